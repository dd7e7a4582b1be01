/*
 * Lists followed users who currently have at least one wish, one row per user with avatar,
 * nickname, wish icons and a help button. initData filters mm.user.follow into rows, drawItem
 * renders each row and may request fresh wishes, and pointerReleased opens a WishHelpDialog for
 * the row's user or shows a toast. A tap that begins and ends on the avatar opens a
 * UserInfoDialog. The constructor replaces uiArea with the collision areas of one dialog frame,
 * and every row shares those indices.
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

	public MGC2MapManager mm;
	public Playerr ui;

	public WishFriendList(MGC2MapManager mm, CollisionArea uiArea) {
		super(uiArea);
		this.mm = mm;
		ui = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// The constructor does not call initData, so the list stays empty until initData runs.
		this.uiArea = ui.getAction(0).getFrame(46).getCollisionAreas();
	}

	@Override
	public void initData() {
		super.clear();

		ArrayList<UserInfoBean> familiars = mm.user.follow;
		ArrayList<UserInfoBean> haveWishes = new ArrayList<UserInfoBean>();
		// Only users with at least one wish at the time of the call become rows; later wish
		// changes show up only after initData runs again.
		for (int i = 0; i < familiars.size(); i++) {
			UserInfoBean curUser = familiars.get(i);
			if (curUser.getWishes().size() > 0) {
				haveWishes.add(curUser);
			}
		}
		ArrayList<UserInfoBean> allFriends = new ArrayList<UserInfoBean>();
		allFriends.addAll(haveWishes);

		ArrayList<FriendWishItem> itemsOfFriendWishes = new ArrayList<WishFriendList.FriendWishItem>();

		for (int i = 0; i < allFriends.size(); i++) {
			FriendWishItem item = new FriendWishItem();
			// Row ids are positions in the filtered list.
			item.id = i;
			item.bean = allFriends.get(i);
			itemsOfFriendWishes.add(item);
		}

		setListItems(itemsOfFriendWishes, uiArea[0].getIntWidth(), 0, true);
	}

	@Override
	public void paint(Graphics g, float offsetX, float offsetY) {
		super.paint(g, offsetX, offsetY);

	}

	@Override
	public void clear() {
		super.clear();
		if (ui != null) {
			ui.clear();
			ui = null;
		}
	}

	class FriendWishItem extends ListItem {
		private float pressX;
		private float pressY;

		public UserInfoBean bean;
		private boolean buttonPressed;

		public FriendWishItem() {
		}

		public void drawItem(Graphics g, float offsetX, float offsetY) {
			super.drawItem(g, offsetX, offsetY);

			ui.getAction(1).getFrame(53).paintNinePatch(g, offsetX + uiArea[1].centerX(), offsetY + uiArea[1].centerY(),
					uiArea[1].width, uiArea[1].height);
			ui.getAction(1).getFrame(54).paintNinePatch(g, offsetX + uiArea[7].centerX(), offsetY + uiArea[7].centerY(),
					uiArea[7].width, uiArea[7].height);

			ui.getAction(0).getFrame(46).paintFrame(g, offsetX + uiArea[0].centerX(), offsetY + uiArea[0].centerY());

			// Three cases: with no wishes and a refresh pending, a wish request is sent on each
			// draw and a waiting text shows; with wishes, wish i is drawn in slot 3 + i, e.g. two
			// wishes use slots 3 and 4; otherwise a no-wishes text shows. Both texts are centred
			// horizontally on slot 4 and vertically on slot 3.
			if (bean.getWishes().size() == 0 && bean.isRefreshingWishes()) {
				mm.client.getFriendWishes(bean, null);
				mm.font.setSize(24);
				mm.font.drawString(g, Lan.wish[0][5], offsetX + uiArea[4].centerX(),
						offsetY + uiArea[3].centerY(), 3, 0x444444);
			} else if (bean.getWishes().size() > 0) {

				for (int i = 0; i < bean.getWishes().size(); i++) {

					RewardBean currR = bean.getWishes().get(i);
					mm.user.drawIcon(g, currR.type, currR.id, uiArea[3 + i].centerX() + offsetX,
							uiArea[3 + i].centerY() + offsetY, 0.5f);
				}
			} else {
				mm.font.setSize(24);
				mm.font.drawString(g, Lan.wish[0][4], offsetX + uiArea[4].centerX(),
						offsetY + uiArea[3].centerY(), 3, 0x444444);
			}
			// A loaded avatar is drawn scaled into slot 8; while loading, a placeholder picked by
			// gender plus a spinner driven by Global.MAIN_LOOP_N is drawn, and on failure only the
			// placeholder.
			if (bean.getAvatar().getImage() != null) {
				g.drawImage(bean.getAvatar().getImage(), offsetX + uiArea[8].centerX(),
						offsetY + uiArea[8].centerY(), uiArea[8].width, uiArea[8].height,
						3);
			} else if (bean.getAvatar().loadingAvatar()) {

				mm.bubble.getAction(2).getFrame(bean.getUserInfo().gender == 0 ? 0 : 1).paintFrame(g,
						offsetX + uiArea[8].centerX(), offsetY + uiArea[8].centerY(),
						uiArea[8].width,
						uiArea[8].height);

				mm.bubble.getAction(3).getFrame(0).paintFrame(g, offsetX + uiArea[6].centerX(),
						offsetY + uiArea[6].centerY(), Global.MAIN_LOOP_N / 15 * 45, true, 1, 1);

			} else {
				mm.bubble.getAction(2).getFrame(bean.getUserInfo().gender == 0 ? 0 : 1).paintFrame(g,
						offsetX + uiArea[8].centerX(), offsetY + uiArea[8].centerY(),
						uiArea[8].width,
						uiArea[8].height);
			}
			ui.getAction(1).getFrame(50).paintFrame(g, offsetX + uiArea[6].centerX(),
					offsetY + uiArea[6].centerY());

			// The nickname plate is painted again after the avatar so it stays on top.
			ui.getAction(1).getFrame(54).paintNinePatch(g, offsetX + uiArea[7].centerX(), offsetY + uiArea[7].centerY(),
					uiArea[7].width, uiArea[7].height);

			mm.font.setSize(21);
			mm.font.drawString(g, bean.getUserInfo().nick_name, offsetX + uiArea[7].centerX(),
					offsetY + uiArea[7].centerY(), 3, 0xffffff);

			mm.button.getAction(8).frames[buttonPressed ? 1 : 0].paintFrame(g,
					offsetX + uiArea[2].centerX(),
					offsetY + uiArea[2].centerY());
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, Lan.wish[0][1], offsetX + uiArea[2].centerX(),
					offsetY + uiArea[2].centerY()
							+ (buttonPressed ? -2 : -10),
					3, 1278464, 16777215, 2);
		}

		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			// Only the help button is tracked on press; the avatar check uses the stored press
			// point at release.
			if (uiArea[2].contains(pressX - centerX, pressY - centerY)) {
				buttonPressed = true;
				SoundPlayer.play("btn_bubble2");
			}
		}

		public void pointerReleased(float x, float y, boolean accepted) {
			if (accepted) {
				if (uiArea[2].contains(x - centerX, y - centerY) && buttonPressed) {
					mm.setActionTriggered();
					// With wishes, the wish dialog is hidden and a help dialog for this user is
					// queued; without them, the toast depends on whether a refresh is still
					// pending.
					if (bean.getWishes().size()>0) {
						mm.wishDialog.hide(false);
						WishHelpDialog helpDialog = new WishHelpDialog(mm);
						helpDialog.setShowWishDialog(true);
						helpDialog.setVisibleCallback(mm.menuOutCallback);
						helpDialog.setData(this.bean);
						MGC2MapManager.addNotification(helpDialog);
					} else {
						if (bean.isRefreshingWishes())
							ToastMessage.showToast(Lan.wish[0][0]);
						else
							ToastMessage.showToast(Lan.wish[0][4]);
					}
				}
			}
			// The avatar acts only on a tap that both began and ended on it.
			if (accepted && uiArea[8].contains(x - centerX, y - centerY)
					&& uiArea[8].contains(pressX - centerX, pressY - centerY)) {
				UserInfoDialog dlg = new UserInfoDialog(mm);
				dlg.setData(this.bean.getUserId());
				MGC2MapManager.addNotification(dlg);
			}

			// Cleared on every release, accepted or not.
			buttonPressed = false;
		}

	}

}
