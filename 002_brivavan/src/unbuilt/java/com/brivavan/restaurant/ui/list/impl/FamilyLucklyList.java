/*
 * Shows lottery records as a scrolling list, one row per record, with the winner's avatar, a name
 * line, a sum, a staff name and a visit button placed by the collision areas of one animation
 * frame. initData builds the rows from the record list, and every row gets the same height. Each
 * row keeps the position it was last drawn at, and the pointer handlers subtract it to get
 * row-relative touch points. A press on the button arms it and a release on it starts a visit,
 * while a release on the avatar opens a user info dialog.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.LotteryRecordBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.FamilyLuckyListDialog;
import com.brivavan.restaurant.ui.dialog.UserInfoDialog;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.Avatar;

import java.util.ArrayList;

public class FamilyLucklyList extends List {
	private ArrayList<LotteryRecordBean> lotteryRecordBeans = new ArrayList<LotteryRecordBean>();
	private Playerr anim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
	/**
	 * Read once at construction; indices 0 to 11 are the layout slots used by drawItem and the
	 * pointer handlers, in coordinates relative to the row origin.
	 */
	private CollisionArea[] itemColl = anim.getAction(0).getFrame(27).getCollisionAreas();

	private MGC2MapManager mm = MGC2MapManager.instance;

	public FamilyLuckyListDialog dialog;

	public FamilyLucklyList(FamilyLuckyListDialog dialog, CollisionArea coll,
			ArrayList<LotteryRecordBean> lotteryRecordBeans) {
		super(coll);
		// The caller's list replaces the initial empty one and is kept as given.
		this.lotteryRecordBeans = lotteryRecordBeans;
		this.dialog = dialog;
	}

	@Override
	public void clear() {
		super.clear();
		// After the first call anim is null, so a second call leaves the animation alone; drawItem
		// needs anim, so rows must not be drawn after clear.
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public void initData() {
		for (int i = 0; i < lotteryRecordBeans.size(); ++i) {
			LotteryRecordBean lotteryRecordBean = lotteryRecordBeans.get(i);
			FamilyLucklyItem visitItem = new FamilyLucklyItem(lotteryRecordBean);
			items.add(visitItem);
		}

		// Row height is slot 0's height plus 10, so a slot 120 tall gives rows of 130.
		setListItems(items, itemColl[0].getIntHeight() + 10, 1, true);
	}

	class FamilyLucklyItem extends ListItem {
		private float drawx, drawy;
		private boolean visitPressed;
		private LotteryRecordBean lotteryRecordBean;
		private CollisionArea coll;
		private Avatar winAvatar;

		public FamilyLucklyItem(LotteryRecordBean lotteryRecordBean) {
			this.lotteryRecordBean = lotteryRecordBean;

			// The avatar is requested once, when the row is built, using the modify time the user
			// data holds for this winner.
			winAvatar = Avatar.getAvatar(lotteryRecordBean.user_id, 0,
					mm.user.tryGetModifyAvatarTime(lotteryRecordBean.user_id), 0, 1, true);
		}

		@Override
		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);
			// Saved so pointerPressed and pointerReleased can test touches against itemColl in row
			// coordinates.
			drawx = x;
			drawy = y;

			if (lotteryRecordBean != null) {

				mm.dialog.getAction(1).getFrameId(38)
						.paintNinePatch(g, itemColl[9].centerX() + x, itemColl[9].centerY() + y, itemColl[9].width,
								itemColl[9].height);

				// A ready image fills slot 10; an avatar still loading gets the empty bubble plus
				// an overlay driven by the main loop counter; otherwise only the empty bubble is
				// drawn.
				if (winAvatar != null && winAvatar.getImage() != null) {
					g.drawImage(winAvatar.getImage(), itemColl[10].centerX() + x,
							itemColl[10].centerY() + y, itemColl[10].width,
							itemColl[10].height, 3);
				} else if (winAvatar != null && winAvatar.loadingAvatar()) {

					mm.bubble.getAction(2).getFrame(0)
							.paintFrame(g, itemColl[10].centerX() + x, itemColl[10].centerY() + y,
									itemColl[10].width, itemColl[10].height);
					mm.bubble.getAction(3).getFrame(0)
							.paintFrame(g, itemColl[10].centerX() + x, itemColl[10].centerY() + y,
									Global.MAIN_LOOP_N / 15 * 45, true, 1.0F, 1.0F);

				} else {
					mm.bubble.getAction(2).getFrame(0)
							.paintFrame(g, itemColl[10].centerX() + x, itemColl[10].centerY() + y,
									itemColl[10].width, itemColl[10].height);
				}

				anim.getAction(1).getFrame(5)
						.paintFrame(g, itemColl[10].centerX() + x, itemColl[10].centerY() + 20 + y);

				g.setColor(0x000000, g.a);
				mm.font.setSize(24);
				float width = mm.font.getWidth(lotteryRecordBean.name);
				float scale = 1;
				// Names wider than 150 at size 24 are shrunk to fit, so a width of 200 gives a
				// scale of 0.75.
				if (width > 150) {
					scale = 150 / width;
				}
				mm.font.setScale(scale);

				// In this template {1} takes the winner's name and {0} takes the lottery id.
				String str = Lan.family[32][13].replace("{1}", lotteryRecordBean.name);
				str = str.replace("{0}", String.valueOf(lotteryRecordBean.lottery_id));

				g.setColor(0x818181, g.a);
				mm.font.drawStringWithColor(g, str, itemColl[1].x + x, itemColl[1].centerY() + y, 6,
						itemColl[1].width);

				g.setColor(0x818181, g.a);
				mm.font.setSize(24);
				mm.font.drawString(g, Lan.family[32][9], itemColl[3].x + x, itemColl[3].centerY() + y, 6);

				g.setColor(1.0F, 1.0F, 1.0F, g.a);
				mm.dialog.getAction(1).getFrame(23)
						.paintNinePatch(g, itemColl[4].centerX() + x, itemColl[4].centerY() + y,
								itemColl[4].width, itemColl[4].height);
				mm.font.drawString(g, String.valueOf(lotteryRecordBean.sum), itemColl[4].centerX() + x,
						itemColl[4].centerY() + y, 3);

				anim.getAction(1).getFrame(16)
						.paintFrame(g, itemColl[4].x + 12 + x, itemColl[4].centerY() + y);

				g.setColor(0x818181, g.a);
				mm.font.drawString(g, Lan.family[32][14], itemColl[5].centerX() + x, itemColl[5].centerY() + y,
						3);
				g.setColor(1.0F, 1.0F, 1.0F, g.a);

				g.setColor(0xFF4B7E, g.a);
				mm.font.drawString(g, Lan.family[32][15], itemColl[6].centerX() + x, itemColl[6].centerY() + y,
						3);
				g.setColor(1.0F, 1.0F, 1.0F, g.a);

				// Five copies of the same frame, 35 apart, starting 15 into slot 7.
				for (int i = 0; i < 5; ++i) {
					mm.staff.getAction(5).getFrame(8).paintFrame(g, itemColl[7].x + i * 35 + 15 + x,
							itemColl[7].centerY() + y, 0.7f);
				}

				g.setColor(0xFF4B7E, g.a);
				mm.font.drawString(g,
						"【" + StaffDef.datas.get(lotteryRecordBean.staff_id).SpName[Lan.TYPE] + "】",
						itemColl[8].x + x,
						itemColl[8].centerY() + y, 6);
				g.setColor(1.0F, 1.0F, 1.0F, g.a);

				// When pressed the button shows frame 1 and its label sits 3 higher than it does
				// at rest, at -3 instead of -6.
				mm.button.getAction(41).getFrame(visitPressed ? 1 : 0)
						.paintFrame(g, itemColl[11].centerX() + x, itemColl[11].centerY() + y);
				mm.font.drawBorderedStringWidth(g, Lan.family[1][2], itemColl[11].centerX() + x,
						itemColl[11].centerY() + y + (visitPressed ? -3 : -6), 3, 0x138200, 0xFFFFFF, 2);
			}
		}

		private CollisionArea getPointerColl(CollisionArea coll) {
			CollisionArea collision = new CollisionArea();
			collision.set(coll.x, coll.y, coll.width, coll.height);
			return collision;
		}

		@Override
		public void pointerPressed(float p_x, float p_y) {
			super.pointerPressed(p_x, p_y);

			// 探遊
			if (itemColl[11].contains(p_x - drawx, p_y - drawy)) {
				// Only arms the button; the visit itself starts on release.
				visitPressed = true;
			}
		}

		@Override
		public void pointerReleased(float p_x, float p_y, boolean top) {
			super.pointerReleased(p_x, p_y, top);

			// The avatar slot is tested first, so a release where it overlaps the button opens
			// user info rather than a visit.
			if (itemColl[10].contains(p_x - drawx, p_y - drawy)) {
				if (lotteryRecordBean != null) {
					UserInfoDialog userInfo = new UserInfoDialog(mm);
					userInfo.setData(lotteryRecordBean.user_id);
					MGC2MapManager.addNotification(userInfo);
				}
			} else if (itemColl[11].contains(p_x - drawx, p_y - drawy)) {
				// A release on the button counts only if the press began on it too.
				if (visitPressed) {
					if (lotteryRecordBean != null) {
						mm.familyLucky.hide(false);
						dialog.hide(true);
						mm.client.visit(lotteryRecordBean.user_id, 11, 43, p_x, p_y, null);
					}
				}
			}

			// Cleared on every release, so a press dragged off the button is dropped.
			visitPressed = false;
		}
	}
}
