/*
 * A dialog for one sender's record list of HongbaoRecBean entries, where userId -1 marks an
 * unclaimed share. initData must run first: it tallies total and unclaimed sums and builds a
 * placeholder user list of claimers. The first paint loads the sprite, the layout areas, the inner
 * list and the sender's avatar, and only then is input handled. Paint draws the panels, the close
 * button, the title, the sender avatar with loading fallbacks, a summary line, a visit button and
 * the list. A press remembers which region it hit, and the release acts only if it lands in that
 * same region.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.HongbaoRecBean;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.Avatar;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;

public class HongbaoRecordDialog extends Notification {
	public HongbaoRecordList list;
	public Playerr anim;
	public CollisionArea[] uiArea, itemArea;
	public MGC2MapManager mm;
	/**
	 * Each flag records where the current press began; pointerReleased resets all three together.
	 */
	private boolean closePressed, listPressed, visitPressed;
	private ArrayList<HongbaoRecBean> beans;
	private ArrayList<UserInfoBean> userBeans;
	private Avatar avatar;
	private String name;
	private int sender, totalCrystals, remainCrystals, remainPackage;

	public HongbaoRecordDialog(MGC2MapManager mm) {
		this.mm = mm;
		appear = bigPanel;
	}

	/**
	 * Example: sums 5 (user 7), 3 (-1) and 2 (-1) give totalCrystals 10, remainCrystals 5,
	 * remainPackage 2 and one user bean with userId 7.
	 */
	public void initData(int sender, String name, ArrayList<HongbaoRecBean> beans) {
		this.sender = sender;
		this.name = name;
		this.beans = beans;
		userBeans = new ArrayList<UserInfoBean>();
		for (int i = 0; i < beans.size(); i++) {
			HongbaoRecBean bean = beans.get(i);
			if (bean.userId == -1) {
				remainCrystals += bean.sum;
				totalCrystals += bean.sum;
				remainPackage++;
			} else {
				totalCrystals += bean.sum;
				UserInfoBean bb = new UserInfoBean();
				// Each placeholder UserInfo carries only the userId; it later becomes the temp
				// user list when a row's visit button is used.
				bb.setUserInfo(new UserInfo());
				bb.getUserInfo().userId = bean.userId;
				userBeans.add(bb);
			}
		}
	}

	private void initRes() {
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Areas are used as 0 background, 1 close, 2 title, 3 inner panel, 4 sender avatar, 5
		// summary, 6 list, 7 visit button.
		uiArea = anim.getAction(0).getFrame(104).getReformedCollisionAreas();
		itemArea = anim.getAction(0).getFrame(105).getCollisionAreas();
		// Must follow the anim assignment, because the list constructor reads frame 105 from anim.
		list = new HongbaoRecordList(mm, uiArea[6]);
		list.initData();
		avatar = Avatar.getAvatar(sender, 0, mm.user.tryGetModifyAvatarTime(sender), 0,1,true);
	}

	public void paint(Graphics g, float x, float y) {
		if (cleared) {
			return;
		}
		super.paint(g, x, y);

		if (anim == null) {
			initRes();
		}

		anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[3]);

		// Alpha is halved for the summary panel and doubled back afterwards, so later drawing uses
		// the original alpha.
		g.setColor(0xffffff, g.a * .5f);
		anim.getAction(1).getFrame(39).paintNinePatch(g, uiArea[5]);
		g.setColor(0xffffff, g.a * 2);

		anim.getAction(1).getFrame(14).paintFrame(g, uiArea[1], closePressed ? .9f : 1.0f);

		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.chat[3][0], uiArea[2].x + x, uiArea[2].centerY() + y, 6, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
		}

		// A loaded image is drawn directly; otherwise a gender-based placeholder is shown, plus a
		// spinner while loading.
		if (avatar.getImage() != null) {
			g.drawImage(avatar.getImage(), uiArea[4].centerX(), uiArea[4].centerY(), uiArea[4].width, uiArea[4].height, 3);
		} else if (avatar.loadingAvatar()) {
			mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, uiArea[4].centerX(), uiArea[4].centerY(), uiArea[4].width, uiArea[4].height);
			mm.bubble.getAction(3).getFrame(0).paintFrame(g, uiArea[4].centerX(), uiArea[4].centerY(), Global.MAIN_LOOP_N / 15 * 45, true, 1, 1);
		} else {
			mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, uiArea[4].centerX(), uiArea[4].centerY(), uiArea[4].width, uiArea[4].height);
		}
		anim.getAction(1).getFrame(50).paintFrame(g, uiArea[4].centerX(), uiArea[4].centerY());

		mm.button.getAction(93).getFrame(visitPressed ? 1 : 0).paintFrame(g, uiArea[7].centerX(), uiArea[7].centerY());

		mm.font.setSize(28);
		// The template's {0} to {3} receive the total sum, the sender name, the unclaimed sum and
		// the unclaimed count.
		mm.font.drawStringMultiWithColor(g, Lan.chat[3][12].replace("{0}", totalCrystals + "").replace("{1}", name).replace("{2}", remainCrystals + "").replace("{3}", remainPackage + ""), uiArea[5].x + 20, uiArea[5].y + 20, 20, uiArea[5].width - 40);

		mm.font.drawBorderedStringWidth(g, Lan.infos[12][1], uiArea[7].centerX(), uiArea[7].centerY() + (visitPressed ? -2 : -8), 3, 0x138200, 0xffffff, 2);

		list.paint(g, x, y);

		g.setColor(0xffffff);// 是有背景色的，要去tmd setcolor
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	public void clear() {
		super.clear();
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (avatar != null) {
			avatar.clear();
			avatar = null;
		}
		if (list != null) {
			list.clear();
			list = null;
		}
	}

	/**
	 * Close is checked before visit, and both before the list, so only presses outside those
	 * buttons reach the list.
	 */
	public boolean pointerPressed(float x, float y) {
		if (anim == null) {
			return true;
		}
		if (uiArea[1].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (uiArea[7].contains(x, y)) {
			visitPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[6].contains(x, y)) {
			listPressed = true;
			list.pointerPressed(x, y);
		}
		return super.pointerPressed(x, y);
	}

	public boolean pointerDragged(float x, float y) {
		if (anim == null) {
			return true;
		}
		if (listPressed) {
			list.pointerDragged(x, y);
		}
		return super.pointerDragged(x, y);
	}

	public boolean pointerReleased(float x, float y) {
		if (anim == null) {
			return true;
		}
		// A release closes or visits only when it lands on the same button the press started on.
		if (uiArea[1].contains(x, y) && closePressed) {
			hide(true);
		} else if (uiArea[7].contains(x, y) && visitPressed) {
			hide(true);
			// Visits the sender with code 9.
			mm.client.visit(sender, 9, mm.state, x, y, new Callback());
		}
		// The list gets the release whenever the press began in it, even if the pointer has moved
		// outside.
		if (listPressed) {
			list.pointerReleased(x, y);
		}
		closePressed = listPressed = visitPressed = false;
		return super.pointerReleased(x, y);
	}

	public class HongbaoRecordList extends List {
		public MGC2MapManager mm;

		public HongbaoRecordList(MGC2MapManager mm, CollisionArea area) {
			super(area);
			this.mm = mm;
			uiArea = anim.getAction(0).getFrame(105).getCollisionAreas();
		}

		/**
		 * maxSum is taken over all records, unclaimed ones included. Claimed records whose sum
		 * equals it are marked luck king. Example: claimed sums 8, 8 and 3 give luckNum 2, so both
		 * are reverted to the plain template.
		 */
		public void initData() {
			super.clear();
			ArrayList list = new ArrayList();
			int maxSum = 0;
			for (int i = 0; i < beans.size(); i++) {
				maxSum = Math.max(beans.get(i).sum, maxSum);
			}
			int luckNum = 0;
			for (int i = 0; i < beans.size(); i++) {
				HongbaoRecBean bean = beans.get(i);
				if (bean.userId == -1) {
					continue;
				}
				HongbaoRecordItem item = new HongbaoRecordItem();
				if (bean.sum == maxSum) {
					item.luckKing = true;
					luckNum++;
				}
				// id is the index into beans, so it skips the numbers of unclaimed entries.
				item.id = i;
				item.recBean = bean;
				item.avatar = Avatar.getAvatar(bean.userId, 0, mm.user.tryGetModifyAvatarTime(bean.userId), 0,1,true);
				if (item.luckKing) {
					item.content = Lan.chat[3][14].replace("{0}", bean.name).replace("{1}", bean.sum + "");
				} else {
					item.content = Lan.chat[3][13].replace("{0}", bean.name).replace("{1}", bean.sum + "");
				}
				list.add(item);
			}
			// a shared top sum means no single luck king
			if (luckNum > 1) {
				for (int i = 0; i < list.size(); i++) {
					HongbaoRecordItem item = (HongbaoRecordItem) list.get(i);
					item.luckKing = false;
					item.content = Lan.chat[3][13].replace("{0}", item.recBean.name).replace("{1}", item.recBean.sum + "");
				}
			}
			// Row height comes from item area 0.
			setListItems(list, uiArea[0].getHeight(), 1, true);
		}

		class HongbaoRecordItem extends ListItem {
			public Avatar avatar;
			private float pressX, pressY;
			public String content;
			public boolean visitPressed, luckKing;
			public HongbaoRecBean recBean;

			public void clear() {
				super.clear();
				if (avatar != null) {
					avatar.clear();
					avatar = null;
				}
			}

			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);
				if (luckKing) {
					// The luck-king row tints its nine-patch yellow, then resets the colour to
					// white.
					g.setColor(0xffee00, g.a);
					anim.getAction(1).getFrame(38).paintNinePatch(g, uiArea[0].centerX() + x, uiArea[0].centerY() + y, uiArea[0].width, uiArea[0].height);
					g.setColor(0xffffff, g.a);
				} else {
					anim.getAction(1).getFrame(38).paintNinePatch(g, uiArea[0].centerX() + x, uiArea[0].centerY() + y, uiArea[0].width, uiArea[0].height);
				}
				if (avatar.getImage() != null) {
					g.drawImage(avatar.getImage(), x + uiArea[1].centerX(), y + uiArea[1].centerY(), uiArea[1].width, uiArea[1].height, 3);
				} else if (avatar.loadingAvatar()) {
					mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, x + uiArea[1].centerX(), y + uiArea[1].centerY(), uiArea[1].width, uiArea[1].height);
					mm.bubble.getAction(3).getFrame(0).paintFrame(g, x + uiArea[1].centerX(), y + uiArea[1].centerY(), Global.MAIN_LOOP_N / 15 * 45, true, 1.0f, 1.0f);
				} else {
					mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, x + uiArea[1].centerX(), y + uiArea[1].centerY(), uiArea[1].width, uiArea[1].height);
				}
				anim.getAction(1).getFrame(50).paintFrame(g, uiArea[1].centerX() + x, uiArea[1].centerY() + y, .54f);
				mm.button.getAction(42).getFrame(visitPressed ? 1 : 0).paintFrame(g, uiArea[3].centerX() + x, uiArea[3].centerY() + y);
				mm.font.setSize(28);
				mm.font.drawStringMultiWithColor(g, content, uiArea[2].x + x, uiArea[2].centerY() + y, 6, uiArea[2].width);
				mm.font.setSize(24);
				mm.font.drawBorderedStringWidth(g, Lan.infos[12][1], x + uiArea[3].centerX(), y + uiArea[3].centerY() + (visitPressed ? -2 : -5), 3, 0x138200, 0xffffff, 2);
			}

			public void pointerPressed(float x, float y) {
				pressX = x;
				pressY = y;
				// Touch points are converted to item-local coordinates by subtracting the item
				// centre.
				if (uiArea[3].contains(x - centerX, y - centerY)) {
					visitPressed = true;
					SoundPlayer.play("btn_bubble2");
				}
			}

			public void pointerReleased(float x, float y, boolean inside) {
				if (inside) {
					// Hides the chat dialog and this dialog, stores the claimer list as temp
					// users, then visits this claimer with code 15.
					if (uiArea[3].contains(x - centerX, y - centerY) && visitPressed) {
						mm.chatDialog.hide(false);
						HongbaoRecordDialog.this.hide(true);
						mm.user.setTempUserList(userBeans);
						mm.client.visit(recBean.userId, 15, mm.state, x, y, new Callback());
					}
				}
				visitPressed = false;
			}
		}
	}
}
