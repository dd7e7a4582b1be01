/*
 * Lists the followed users who currently have wishes, one row each with avatar, nickname, wish
 * icons and a help button. initData filters mm.user.follow and must be rerun to pick up changes;
 * each row keeps its UserInfoBean and reads its wishes and avatar on every draw. Releasing on the
 * help button opens help for that user's wishes, and a tap on the avatar opens the user's profile
 * dialog.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.dialog.UserInfoDialog;
import com.brivavan.restaurant.ui.dialog.WishHelpDialog;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;

public class WishFriendList extends List {

	public Playerr ui;

	public MGC2MapManager mm;

	public WishFriendList(MGC2MapManager mm,CollisionArea listArea) {
		super(listArea);
		this.mm = mm;
		
		ui = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Row layout comes from this frame's collision areas: 0 is the row, 1 and 7 are panels, 2
		// is the help button, 3 onward are wish slots, 6 is the avatar frame and 8 is the avatar.
		uiArea = ui.getAction(0).getFrame(46).getCollisionAreas();
	}
	
	public void initData() {
		super.clear();
		ArrayList<UserInfoBean> data = mm.user.follow;
		
		ArrayList<UserInfoBean> haveWishes=new ArrayList<UserInfoBean>();
		
		// Only users with at least one wish get a row, so an empty follow list gives an empty
		// list.
		for(int i=0;i<data.size();i++){
			UserInfoBean uib=data.get(i);
			if(uib.getWishes().size()>0){
				haveWishes.add(uib);
			}
		}
		
		data=new ArrayList<UserInfoBean>();
		data.addAll(haveWishes);
		
		ArrayList listItems=new ArrayList();
		for (int i = 0; i < data.size(); i++) {
			FriendWishItem item = new FriendWishItem();
			// id is the position in the filtered list, not a user id.
			item.id = i;
			item.bean = data.get(i);
			listItems.add(item);
		}
		// Row width equals the layout's row area with no added spacing.
		setListItems(listItems, uiArea[0].getIntWidth(), 0, true);
	}
	
	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
	}
	
	@Override
	public void clear() {
		// The sprite player is released and set to null, so rows must not be drawn after clear.
		super.clear();
		if(ui!=null){
			ui.clear();
			ui=null;
		}

	}
	
	class FriendWishItem extends ListItem {

		public UserInfoBean bean;
		
		private float pressX;
		private float pressY;
		private boolean buttonPressed;

		@Override
		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);

			ui.getAction(1).getFrame(53).paintNinePatch(g, x + uiArea[1].centerX(), y + uiArea[1].centerY(), uiArea[1].width,
					uiArea[1].height);
			ui.getAction(1).getFrame(54).paintNinePatch(g, x + uiArea[7].centerX(), y + uiArea[7].centerY(), uiArea[7].width,
					uiArea[7].height);

			ui.getAction(0).getFrame(46).paintFrame(g, uiArea[0].centerX() + x, uiArea[0].centerY() + y);
			
			// Wishes can empty out after initData. While they are refreshing, every frame calls
			// getFriendWishes with no callback and shows the loading text; once refreshing ends
			// with no wishes, the no-wishes text is shown.
			if(bean.getWishes().size()==0&&bean.isRefreshingWishes()){
				mm.client.getFriendWishes(bean, null);
				mm.font.setSize(24);
				mm.font.drawString(g, Lan.wish[0][5], x + uiArea[4].centerX(), y
						+ uiArea[3].centerY(), 3,0x444444);
			}else if(bean.getWishes().size()>0){
				// Each wish icon is drawn at half scale in slot i+3, so the first wish uses area 3
				// and the second area 4.
				for(int i=0;i<bean.getWishes().size();i++){
					RewardBean rw=(RewardBean) bean.getWishes().get(i);
					mm.user.drawIcon(g, rw.type, rw.id, uiArea[i+3].centerX()+x, uiArea[i+3].centerY()+y, 0.5f);
				}
			}else{
				mm.font.setSize(24);
				mm.font.drawString(g, Lan.wish[0][4], x + uiArea[4].centerX(), y
						+ uiArea[3].centerY(), 3,0x444444);
			}
			// A loaded avatar image is drawn as is. Otherwise a placeholder is chosen by gender (0
			// gives frame 0, any other value frame 1), with a rotating indicator added while the
			// image is loading.
			if(bean.getAvatar().getImage()!=null){
				g.drawImage(bean.getAvatar().getImage(), uiArea[8].centerX() + x, uiArea[8].centerY() + y, uiArea[8].width, uiArea[8].height, 3);
			}else if(bean.getAvatar().loadingAvatar()){
				mm.bubble.getAction(2).getFrame(bean.getUserInfo().gender == 0 ? 0 : 1).paintFrame(g, uiArea[8].centerX() + x, uiArea[8].centerY() + y, uiArea[8].width, uiArea[8].height);
				// The rotation comes from the main loop counter: a counter of 30 gives 30 / 15 *
				// 45 = 90.
				mm.bubble.getAction(3).getFrame(0).paintFrame(g, uiArea[6].centerX() + x, uiArea[6].centerY() + y,Global.MAIN_LOOP_N / 15 * 45, true, 1, 1);
			}else{
				mm.bubble.getAction(2).getFrame(bean.getUserInfo().gender == 0 ? 0 : 1).paintFrame(g, uiArea[8].centerX() + x, uiArea[8].centerY() + y, uiArea[8].width, uiArea[8].height);
			}
			ui.getAction(1).getFrame(50).paintFrame(g, uiArea[6].centerX() + x, uiArea[6].centerY() + y);
			ui.getAction(1).getFrame(54).paintNinePatch(g,uiArea[7]);
			mm.font.setSize(21);
			mm.font.drawString(g, bean.getUserInfo().nick_name, x + uiArea[7].centerX(), y + uiArea[7].centerY(),
					3, 0xffffff);
			
			mm.button.getAction(8).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[2].centerX() + x,
					uiArea[2].centerY() + y);
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, Lan.wish[0][1], uiArea[2].centerX() + x, uiArea[2].centerY() + y
					+ (buttonPressed ? -2 : -10), 3, 0x138200, 0xffffff, 2);
		}

		@Override
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			// Only the help button arms a press; avatar taps are handled entirely on release.
			if (uiArea[2].contains(x - centerX, y - centerY)) {
				buttonPressed = true;
				SoundPlayer.play("btn_bubble2");
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean actionPerformed) {
			if (actionPerformed && uiArea[2].contains(x - centerX, y - centerY)&&buttonPressed) {
				mm.setActionTriggered();
				// With wishes, the wish dialog is hidden and a help dialog for this user is queued
				// as a notification. Without wishes, a toast says whether they are still
				// refreshing or there are none.
				if (bean.getWishes().size() > 0) {
					mm.wishDialog.hide(false);

					WishHelpDialog toastNA=new WishHelpDialog(mm);
					toastNA.setShowWishDialog(true);
					toastNA.setVisibleCallback(mm.menuOutCallback);
					toastNA.setData(bean);
					mm.addNotification(toastNA);
				}else{
					if(bean.isRefreshingWishes()){
						ToastMessage.showToast(Lan.wish[0][0]);
					}else{
						ToastMessage.showToast(Lan.wish[0][4]);
					}
				}
			}
			// The avatar acts only on a tap that both began and ended on it.
			if (actionPerformed && uiArea[8].contains(x - centerX, y - centerY)
					&& uiArea[8].contains(pressX - centerX, pressY - centerY)) {
				UserInfoDialog dialog = new UserInfoDialog(mm);
				dialog.setData(bean.getUserId());
				mm.addNotification(dialog);
			}
			// Always disarmed on release, whatever was hit.
			buttonPressed = false;
		}

	}

}
