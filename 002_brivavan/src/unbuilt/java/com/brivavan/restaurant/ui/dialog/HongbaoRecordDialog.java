/*
 * Shows the claim record of one red-packet: the sender's avatar, a summary line of total and
 * remaining crystals and packages, a scrolling list of claimants, and visit buttons for the sender
 * and for each claimant. initData must run before the first paint, because paint lazily calls
 * initRes, which builds the inner list straight from the stored beans. Pointer handlers set a
 * pressed flag on press and act on release only if the pointer is still inside the same area, then
 * reset every flag. Until resources are loaded, every pointer event is swallowed by returning
 * true.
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

	public MGC2MapManager mm;
	private Avatar avatar;
	public Playerr anim;
	public CollisionArea[] uiArea, itemArea;
	public HongbaoRecordList list;
	private String name;
	private int sender;
	private ArrayList<HongbaoRecBean> beans;
	private boolean closePressed, listPressed, visitPressed;
	private ArrayList<UserInfoBean> userBeans;
	/**
	 * Filled by initData: unclaimed packages count toward both crystal totals, claimed ones only
	 * toward totalCrystals.
	 */
	private int remainCrystals, totalCrystals,remainPackage;

	public HongbaoRecordDialog(MGC2MapManager mm) {
		this.mm = mm;
		this.appear = bigPanel;
	}

	/**
	 * Example: sums 5 (userId -1), 3 (user 7) and 2 (user 9) give totalCrystals 10, remainCrystals
	 * 5, remainPackage 1, and two userBeans holding ids 7 and 9.
	 */
	public void initData(int sender, String name, ArrayList<HongbaoRecBean> beans) {
		this.sender = sender;
		this.name = name;
		this.beans = beans;
		// A fresh list and zeroed counters on each call keep a second call from adding to the
		// first call's results.
		userBeans=new ArrayList<UserInfoBean>();
		remainCrystals = 0;
		totalCrystals = 0;
		remainPackage = 0;
				for(int i=0;i<beans.size();i++){
					HongbaoRecBean bean=beans.get(i);
					// userId -1 marks a package nobody has claimed yet
					if(bean.userId==-1){
						remainCrystals+=bean.sum;
						totalCrystals+=bean.sum;
						remainPackage++;
					}else{
						totalCrystals+=bean.sum;
						UserInfoBean temp=new UserInfoBean();
						temp.setUserInfo(new UserInfo());
						temp.getUserInfo().userId=bean.userId;
						userBeans.add(temp);
					}
				}
		
	}

	/**
	 * Frame 104 holds the dialog layout, used here as 1 close, 2 title, 4 avatar, 5 text panel, 6
	 * list, 7 visit button; frame 105 holds the per-item layout.
	 */
	private void initRes() {
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		uiArea = anim.getAction(0).getFrame(104).getReformedCollisionAreas();
		itemArea = anim.getAction(0).getFrame(105).getCollisionAreas();
		// The list constructor reads the outer anim, so anim must be assigned before this line.
		list = new HongbaoRecordList(mm, uiArea[6]);
		list.initData();
		avatar = Avatar.getAvatar(sender, 0, mm.user.tryGetModifyAvatarTime(sender), 0, 1, true);
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		if (cleared)
			return;

		super.paint(g, offx, offy);
		if (anim == null)
			initRes();
		anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[3]);
		// Alpha is halved for the text panel and doubled again right after, which restores the
		// earlier value.
		g.setColor(0xffffff, g.a * .5f);
		anim.getAction(1).getFrame(39).paintNinePatch(g, uiArea[5]);
		g.setColor(0xffffff, g.a * 2f);
		anim.getAction(1).getFrame(14).paintFrame(g, uiArea[1], closePressed ? .9F : 1.0F);
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.chat[3][0], uiArea[2].x + offx, uiArea[2].centerY() + offy, 6, 0x5A0808, 0xfffd00, 0xff7900, 3, true);
		}

		if (avatar.getImage() != null) {
			g.drawImage(avatar.getImage(), uiArea[4].centerX(), uiArea[4].centerY(), uiArea[4].width, uiArea[4].height, 3);
		} else {
			if (avatar.loadingAvatar()) {
				mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1)
						.paintFrame(g, uiArea[4].centerX(), uiArea[4].centerY(), uiArea[4].width, uiArea[4].height);
				mm.bubble.getAction(3).getFrame(0)
						.paintFrame(g, uiArea[4].centerX(), uiArea[4].centerY(), (Global.MAIN_LOOP_N / 15L) * 45L, true, 1F, 1F);
			} else {
				mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1)
						.paintFrame(g, uiArea[4].centerX(), uiArea[4].centerY(), uiArea[4].width, uiArea[4].height);
			}
		}
		anim.getAction(1).getFrame(50).paintFrame(g, uiArea[4].centerX(), uiArea[4].centerY());

		mm.button.getAction(93).getFrame(visitPressed ? 1 : 0).paintFrame(g, uiArea[7].centerX(), uiArea[7].centerY());
		mm.font.setSize(28);
		// Placeholders {0} to {3} take total crystals, sender name, remaining crystals and
		// remaining packages.
		mm.font.drawStringMultiWithColor(g, Lan.chat[3][12].replace("{0}", totalCrystals+"").replace("{1}", name).replace("{2}", remainCrystals+"").replace("{3}", remainPackage+""), 20 + uiArea[5].x, 20 + uiArea[5].y, 20, uiArea[5].width - 40);
		mm.font.drawBorderedStringWidth(g, Lan.infos[12][1], uiArea[7].centerX(), uiArea[7].centerY() + (visitPressed ? -2 : -8), 3, 0x138200,
				0xffffff, 2);
		list.paint(g, offx, offy);
		g.setColor(0xffffff);
		// Colour and transform are reset so later drawing is not affected.
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		// Nulling anim makes the pointer handlers return early, so nothing reacts to input after
		// clearing.
		super.clear();
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (list != null) {
			list.clear();
			list = null;
		}
		if (avatar != null) {
			avatar.clear();
			avatar = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		if (anim == null)
			return true;

		// The checks run in order close, visit, list, so a point lying in several areas counts
		// only for the first match.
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

	@Override
	public boolean pointerDragged(float x, float y) {
		if (anim == null)
			return true;

		if (listPressed) {
			list.pointerDragged(x, y);
		}
		return super.pointerDragged(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		if (anim == null)
			return true;

		// The press must have started on the same button, so dragging onto a button and releasing
		// there does nothing.
		if (uiArea[1].contains(x, y) && closePressed) {
			hide(true);
		} else if (uiArea[7].contains(x, y) && visitPressed) {
			hide(true);
			mm.client.visit(sender, 9, mm.state, x, y, new Callback());
		}
		if(listPressed)
		{
			list.pointerReleased(x, y);
		}
		// Flags are reset on every release, including releases outside any button.
		closePressed = false;
		listPressed = false;
		visitPressed = false;
		return super.pointerReleased(x, y);
	}

	/**
	 * Reads the outer dialog's anim, beans and userBeans, so it only works as a member of a dialog
	 * whose initData and initRes have run.
	 */
	public class HongbaoRecordList extends List {
		public MGC2MapManager mm;

		public HongbaoRecordList(MGC2MapManager m, CollisionArea a) {
			super(a);
			mm = m;
			// Areas from frame 105, the per-item layout.
			uiArea = anim.getAction(0).getFrame(105).getCollisionAreas();
		}

		@Override
		public void initData() {
			super.clear();
			ArrayList<ListItem> items = new ArrayList<ListItem>();
			int k = 0;
			int max = 0;
			for (int i = 0; i < beans.size(); i++) {
				HongbaoRecBean r = beans.get(i);
				max = Math.max(r.sum, max);
			}
			for (int i = 0; i < beans.size(); i++) {
				HongbaoRecBean r = beans.get(i);
				if(r.userId==-1)
				{
					continue;
				}
				HongbaoRecordItem item = new HongbaoRecordItem();
				if (r.sum == max) {
					item.luckKing = true;
					k++;
				}
				// id is the index into beans, so skipped unclaimed entries leave gaps in the ids.
				item.id = i;
				item.recBean = r;
				item.avatar = Avatar.getAvatar(item.recBean.userId, 0, mm.user.tryGetModifyAvatarTime(r.userId), 0, 1, true);
				if (item.luckKing) {
					item.content = Lan.chat[3][14].replace("{0}", r.name).replace("{1}", r.sum + "");
				} else {
					item.content = Lan.chat[3][13].replace("{0}", r.name).replace("{1}", r.sum + "");
				}
				items.add(item);
			}
			// a tie for the biggest sum means there is no luck king
			if (k > 1) {
				for (int m = 0; m < items.size(); m++) {
					((HongbaoRecordItem) items.get(m)).luckKing = false;
				}
			}
			// Each row is as tall as the item background area.
			super.setListItems(items, uiArea[0].getHeight(), 1, true);
		}

		class HongbaoRecordItem extends ListItem {
			public boolean luckKing;
			public HongbaoRecBean recBean;
			public Avatar avatar;
			public String content;
			private float pressX, pressY;
			public boolean visitPressed;

			@Override
			public void clear() {
				super.clear();
				if (avatar != null) {
					avatar.clear();
					avatar = null;
				}
			}

			@Override
			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);
				// A luck king row gets a yellow-tinted background; the tint is set back to white
				// afterwards.
				if (luckKing) {
					g.setColor(0xffee00, g.a);
					anim.getAction(1).getFrame(38).paintNinePatch(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(), uiArea[0].width,
							uiArea[0].height);
					g.setColor(0xffffff, g.a);
				} else {
					anim.getAction(1).getFrame(38).paintNinePatch(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(), uiArea[0].width,
							uiArea[0].height);
				}

				if (avatar.getImage() != null) {
					g.drawImage(avatar.getImage(), x + uiArea[1].centerX(), y + uiArea[1].centerY(), uiArea[1].width, uiArea[1].height, 3);
				} else {
					if (avatar.loadingAvatar()) {
						mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1)
								.paintFrame(g, x + uiArea[1].centerX(), y + uiArea[1].centerY(), uiArea[1].width, uiArea[1].height);
						mm.bubble.getAction(3).getFrame(0)
								.paintFrame(g, x + uiArea[1].centerX(), y + uiArea[1].centerY(), (Global.MAIN_LOOP_N / 15L) * 45L, true, 1F, 1F);
					} else {
						mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1)
								.paintFrame(g, x + uiArea[1].centerX(), y + uiArea[1].centerY(), uiArea[1].width, uiArea[1].height);
					}
				}
				// The same overlay frame as the dialog's avatar, scaled to 0.54 for the smaller
				// row avatar.
				anim.getAction(1).getFrame(50).paintFrame(g, uiArea[1].centerX() + x, uiArea[1].centerY() + y, .54F);
				mm.button.getAction(42).getFrame(visitPressed ? 1 : 0).paintFrame(g, uiArea[3].centerX() + x, uiArea[3].centerY() + y);
				mm.font.setSize(28);
				mm.font.drawStringMultiWithColor(g, content, x + uiArea[2].x, y + uiArea[2].centerY(), 6, uiArea[2].width);
				mm.font.setSize(24);
				mm.font.drawBorderedStringWidth(g, Lan.infos[12][1], x + uiArea[3].centerX(), y + uiArea[3].centerY() + (visitPressed ? -2 : -5),
						3, 0x138200, 0xffffff, 2);
			}

			@Override
			public void pointerPressed(float x, float y) {
				pressX = x;
				pressY = y;
				// Subtracting the item's centre turns screen coordinates into the item-local ones
				// used by the layout areas.
				if (uiArea[3].contains(x - centerX, y - centerY)) {
					visitPressed = true;
					SoundPlayer.play("btn_bubble2");
				}

			}

			@Override
			public void pointerReleased(float x, float y, boolean actionPerformed) {
				// The visit acts only when the list passes actionPerformed as true.
				if (actionPerformed) {
					if (uiArea[3].contains(x - centerX, y - centerY) && visitPressed) {
						mm.chatDialog.hide(false);
						HongbaoRecordDialog.this.hide(true);
						// All claimants are stored as the temporary user list before the
						// claimant's place is visited.
						mm.user.setTempUserList(userBeans);
						mm.client.visit(recBean.userId, 15, mm.state, x, y, new Callback());

					}
				}
				// Cleared on every release so the button never stays drawn as pressed.
				visitPressed = false;
			}

		}
	}

}
