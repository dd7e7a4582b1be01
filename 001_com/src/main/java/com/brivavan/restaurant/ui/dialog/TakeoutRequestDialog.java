/*
 * Shows incoming takeout help requests as a scrollable list in which each row can be helped or
 * dismissed, plus a button that dismisses them all. initData stores the request beans and rebuilds
 * the inner list, which turns each bean into a row with an avatar, an item icon and text. Pointer
 * events set press flags on the dialog, which forwards to the list only when the press began
 * inside the list frame. Rows keep their own button flags. Helping runs through a client callback
 * that removes the bean from the shared requests list and posts the row removal through
 * Gdx.app.postRunnable.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.TakeoutOrderRequestBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.Avatar;

import java.util.ArrayList;

public class TakeoutRequestDialog extends Notification {
	private ArrayList<TakeoutOrderRequestBean> requests;
	
	public MGC2MapManager mm;
	public Playerr anim;
	public CollisionArea[] uiArea;
	public CollisionArea[] itemArea;
	
	private boolean closePressed;
	private boolean listPressed;
	private boolean ignoreAllPressed;
	
	public TakeoutRequestList list;
	
	public TakeoutRequestDialog(MGC2MapManager mm) {
		this.mm = mm;
		this.anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// The reformed areas of frame 65 give the dialog layout: [1] is the close button, [2] the
		// list's press area, [5] the list bounds, [6] the helps-left counter and [8] the
		// ignore-all button.
		uiArea = anim.getAction(0).getFrame(65).getReformedCollisionAreas();
		itemArea = anim.getAction(0).getFrame(66).getCollisionAreas();
		
		// Must come after anim is assigned, because the list constructor reads
		// TakeoutRequestDialog.this.anim.
		list = new TakeoutRequestList(mm,uiArea[5]);
		
		appear = bigPanel;
	}

	/**
	 * The list is kept by reference, so the row delete and help actions remove beans from the
	 * caller's own ArrayList. Must be called before the list is rebuilt, because
	 * TakeoutRequestList.initData iterates requests.
	 */
	public void initData(ArrayList<TakeoutOrderRequestBean> result) {
		
		this.requests = result;
		
		list.initData();
	}

	@Override
	public void paint(Graphics g, float cx, float cy) {
		super.paint(g, cx, cy);
		
		anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[2]);
		anim.getAction(1).getFrame(15).paintNinePatch(g, uiArea[3]);
		anim.getAction(1).getFrame(14).paintFrame(g, uiArea[1], closePressed?0.9f:1f);
		// The title is skipped while the dialog is hiding.
		if(!isHiding()){
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.takeout[2][0], cx+uiArea[4].x, cy+uiArea[4].centerY(),6,0x5A0808,0xFFFD00, 0xFF7900,3,true);	
		}
		
		list.paint(g, cx, cy);
		
		mm.font.setSize(28);
		mm.font.drawString(g, Lan.takeout[2][1], uiArea[3].centerX(), uiArea[3].centerY(), Graphics.HCENTER|Graphics.VCENTER, 0xFFFFFF);
		mm.font.setSize(24);
		// The remaining help count is appended straight after the label text.
		mm.font.drawString(g, Lan.takeout[2][5] + mm.user.gameData.orderHelpLeft, uiArea[6].x, uiArea[6].centerY(), Graphics.LEFT|Graphics.VCENTER, 0x444444);
		
		mm.button.getAction(11).getFrame(ignoreAllPressed?1:0).paintFrame(g, uiArea[8]);
		// While pressed, the label moves from -10 to -5 so it follows the pressed button frame.
		mm.font.drawBorderedStringWidth(g, Lan.takeout[2][7], uiArea[8].centerX(), uiArea[8].centerY()+(ignoreAllPressed?-5:-10), Graphics.HCENTER|Graphics.VCENTER, 0x935400,0xFFFFFF,2);
		
		// Resets the colour and transform so whatever paints next starts from the default state.
		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		list.clear();
	}
	
	@Override
	public boolean pointerPressed(float x, float y) {
		// The branches are exclusive and tested in this order, so close wins where areas overlap.
		// Only a press inside uiArea[2] reaches the list.
		if(uiArea[1].contains(x, y)){
			closePressed = true;
			SoundPlayer.play("btn_close");
		}else if(uiArea[2].contains(x, y)){
			listPressed = true;
			list.pointerPressed(x, y);
		}else if(uiArea[8].contains(x, y)){
			ignoreAllPressed = true;
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		// Drags go to the list whenever the press began in it, even if the pointer has since left
		// the list area.
		if(listPressed){
			list.pointerDragged(x, y);
		}
		return super.pointerDragged(x, y);
	}
	
	@Override
	public boolean pointerReleased(float x, float y) {
		// Each button acts only when both the press and the release land inside it.
		if(uiArea[1].contains(x, y)&&closePressed){
			hide(true);
		}else if(uiArea[8].contains(x, y)&&ignoreAllPressed){
			// Ignore-all adds every visible row's bean to the client's excepted requests, then
			// closes. It does not touch the requests list.
			for(int i=0;i<list.items.size();i++){
				TakeoutRequestList.TakeoutRequestItem item = (TakeoutRequestList.TakeoutRequestItem)list.items.get(i);
				mm.client.addExcepted(item.requestBean);
			}
			hide(true);
		}
		
		if(listPressed){
			list.pointerReleased(x, y);
		}
		
		// All press flags reset on every release, whether or not an action fired.
		closePressed = false;
		ignoreAllPressed = false;
		listPressed = false;
		return super.pointerReleased(x, y);
	}


	public class TakeoutRequestList extends List {
		public MGC2MapManager mm;
		
		
		public TakeoutRequestList(MGC2MapManager mm, CollisionArea area) {
			super(area);
			this.mm = mm;
			// Frame 66 gives the row layout: [0] sets the row height, [1] the avatar, [3] the
			// background, [4] the text, [5] the item icon, [6] the help button and [7] the delete
			// button.
			this.uiArea = TakeoutRequestDialog.this.anim.getAction(0).getFrame(66).getCollisionAreas();
		}

		@Override
		public void initData() {
			// super.clear() runs before the rows are rebuilt from the current requests.
			super.clear();

			ArrayList<ListItem> pitems = new ArrayList<ListItem>();
			for (int i=0;i<requests.size();i++) {
				TakeoutOrderRequestBean ob = requests.get(i);

				TakeoutRequestItem item = new TakeoutRequestItem();
				// id is the bean's index at build time; after removals it no longer matches the
				// row's position.
				item.id = i;
				item.requestBean = ob;
				item.avatar = Avatar.getAvatar(ob.user_id, 0, mm.user.tryGetModifyAvatarTime(ob.user_id), 0, 1, true);
				// For example, friend_name "Mia" and an item "Cake" with finalSum 3 fill {0} with
				// "Mia" and {1} with "Cake×3".
				item.content = Lan.takeout[2][2].replace("{0}", ob.friend_name).replace("{1}", ob.item_bean.getItemName()+"×"+ob.item_bean.finalSum);
				pitems.add(item);
			}

			this.setListItems(pitems, uiArea[0].getHeight(), 1, true);
		}
		
		/**
		 * Clears and removes every row whose bean equals obj, then lays the rest out again. i--
		 * re-tests the slot that the next row shifted into.
		 */
		public void remove(TakeoutOrderRequestBean obj) {
			for(int i=0;i<items.size();i++){
				if(((TakeoutRequestItem)items.get(i)).requestBean.equals(obj)){
					items.get(i).clear();
					items.remove(i);
					i--;
				}
			}
			this.setListItems(items, uiArea[0].getHeight(), 1, true);
		}

		class TakeoutRequestItem extends ListItem {
			public TakeoutOrderRequestBean requestBean;
			public String content;
			public Avatar avatar;
			
			public boolean helpPressed;
			public boolean deletePressed;
			
			private float pressX, pressY;
			
			public TakeoutRequestItem(){
			}

			@Override
			public void clear() {
				super.clear();
				if(avatar!=null){
					avatar.clear();
					avatar = null;
				}
			}

			@Override
			public void drawItem(Graphics g, float cx, float cy) {
				super.drawItem(g, cx, cy);
				
				// Rows from users in familyUserIdList get a tinted background; the ids are
				// compared as int values.
				boolean isFriend = false;
				for(int i=0;i<mm.user.familyUserIdList.size();i++){
					if(mm.user.familyUserIdList.get(i).intValue()==requestBean.user_id){
						isFriend = true;
						break;
					}
				}
				if(isFriend){
					g.setColor(0xFF99FF, g.a);
				}
				// The gold tint for more than one star is set after the pink family tint, so it
				// wins when both apply. The colour is reset to white once the background is drawn.
				if(requestBean.star>1){
					g.setColor(0xFFEE00, g.a);
				}
				anim.getAction(1).getFrame(38).paintNinePatch(g, cx+uiArea[3].centerX(), cy+uiArea[3].centerY(), uiArea[3].width, uiArea[3].height);
				if(isFriend||requestBean.star>1){
					g.setColor(0xFFFFFF, g.a);
				}

				// Until the avatar image exists, a gender-based placeholder is drawn, with a
				// spinner on top while loading. The spinner's value grows by 45 every 15 main-loop
				// ticks; tick 30 gives 90.
				if(avatar.getImage()!=null){
					g.drawImage(avatar.getImage(), cx+uiArea[1].centerX(), cy+uiArea[1].centerY(), uiArea[1].width, uiArea[1].height, Graphics.HCENTER | Graphics.VCENTER);
				}else{
					if(avatar.loadingAvatar()){
						mm.bubble.getAction(2).getFrame(mm.user.getGender()==0?0:1).paintFrame(g, cx+uiArea[1].centerX(), cy+uiArea[1].centerY(), uiArea[1].width, uiArea[1].height);
						mm.bubble.getAction(3).getFrame(0).paintFrame(g, cx+uiArea[1].centerX(), cy+uiArea[1].centerY(), Global.MAIN_LOOP_N/15*45, true, 1, 1);
					}else{
						mm.bubble.getAction(2).getFrame(mm.user.getGender()==0?0:1).paintFrame(g, cx+uiArea[1].centerX(), cy+uiArea[1].centerY(), uiArea[1].width, uiArea[1].height);
					}
				}
				anim.getAction(1).getFrame(50).paintFrame(g, cx+uiArea[1].centerX(), cy+uiArea[1].centerY());

				mm.user.drawIcon(g, requestBean.item_bean.type, requestBean.item_bean.id, cx+uiArea[5].centerX(), cy+uiArea[5].centerY(), 0.8f);
				if(requestBean.star>1){
					// Five empty slots are drawn first, then filled stars over them. The offset
					// (i-2)*20 spans -40 to +40 around the icon centre.
					for(int i=0;i<5;i++){
						anim.getAction(1).getFrame(20).paintFrame(g, cx+uiArea[5].centerX()+(i-2)*20, cy+uiArea[5].centerY()-40, 0.5f);
					}
					for(int i=0;i<requestBean.star;i++){
						anim.getAction(1).getFrame(21).paintFrame(g, cx+uiArea[5].centerX()+(i-2)*20, cy+uiArea[5].centerY()-40, 0.5f);
					}
				}
				mm.activityFont.drawString(g, "x"+requestBean.item_bean.finalSum, cx+uiArea[5].right(), cy+uiArea[5].bottom(), Graphics.RIGHT|Graphics.BOTTOM, 0.8f);
				
				mm.button.getAction(93).getFrame(helpPressed?1:0).paintFrame(g, cx+uiArea[6].centerX(), cy+uiArea[6].centerY());
				mm.button.getAction(22).getFrame(deletePressed?1:0).paintFrame(g, cx+uiArea[7].centerX(), cy+uiArea[7].centerY());
				mm.font.setSize(24);
				mm.font.drawStringMultiWithColor(g,content, cx+uiArea[4].x,cy+uiArea[4].y,20,uiArea[4].width);
				mm.font.setSize(28);
				mm.font.drawBorderedStringWidth(g, Lan.takeout[2][3], cx+uiArea[6].centerX(), cy+uiArea[6].centerY()+(helpPressed?-2:-8), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);
				mm.font.drawBorderedStringWidth(g, Lan.takeout[2][4], cx+uiArea[7].centerX(), cy+uiArea[7].centerY()+(deletePressed?-2:-8), Graphics.HCENTER | Graphics.VCENTER, 0xD72020, 0xFFFFFF, 2);
			}

			@Override
			public void pointerPressed(float mx, float my) {
				pressX = mx;
				pressY = my;

				// Touch points are made row-local by subtracting the row centre. A press on the
				// avatar only plays a sound; its action happens on release.
				if (uiArea[1].contains(pressX-centerX, pressY-centerY)) {
					SoundPlayer.play("btn_bubble2");
				}else if (uiArea[6].contains(pressX-centerX, pressY-centerY)) {
					helpPressed = true;
					SoundPlayer.play("btn_bubble2");
				}else if (uiArea[7].contains(pressX-centerX, pressY-centerY)) {
					deletePressed = true;
					SoundPlayer.play("btn_bubble2");
				}
			}

			@Override
			public void pointerReleased(float x, float y, boolean inWin) {
				// Actions fire only when inWin is true. Help and delete also need their own press
				// flag.
				if (inWin) {
					if (uiArea[1].contains(x-centerX, y-centerY)) {
						// Releasing on the avatar opens that user's info dialog.
						UserInfoDialog dialog = new UserInfoDialog(mm);
						dialog.setData(requestBean.user_id);
						MGC2MapManager.addNotification(dialog);
					}else if (uiArea[6].contains(x-centerX, y-centerY)&&helpPressed) {
						// At zero helps left, a toast is shown and no request is sent.
						if(mm.user.gameData.orderHelpLeft<=0){
							ToastMessage.showToast(Lan.takeout[2][6]);
						}else{
							mm.client.helpFriendTakeoutOrder(requestBean,new Callback() {
								
								@Override
								public void callback(int i) {
									// The result code is ignored, so the bean is removed on any
									// callback. The shared list is changed here, while the row
									// removal is deferred to the application thread.
									requests.remove(requestBean);
									
									Gdx.app.postRunnable(new Runnable() {
										
										@Override
										public void run() {
											TakeoutRequestList.this.remove(requestBean);
											
										}
									});
									
								}
							});
						}
					}else if (uiArea[7].contains(x-centerX, y-centerY)&&deletePressed) {
						// Delete removes the bean from both the data and the rows at once, and
						// also marks it excepted on the client.
						requests.remove(requestBean);
						TakeoutRequestList.this.remove(requestBean);
						
						mm.client.addExcepted(requestBean);
					}
				}
				helpPressed = false;
				deletePressed = false;
			}

		}
		
	}
}
