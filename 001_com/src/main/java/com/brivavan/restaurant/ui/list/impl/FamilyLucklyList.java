/*
 * Shows lottery records as a scrolling list of rows inside the family lucky dialog, each row with
 * the winner's avatar, a prize line, a count badge, five stars, the staff type and a visit button.
 * The constructor loads the UI_Family sprite and takes the row layout rectangles from one of its
 * frames. initData then turns each record into a row, and every row draws and hit-tests against
 * those same shared rectangles. drawItem stores the row's screen origin, which the pointer
 * handlers need in order to map taps to row-local coordinates, so a row has to be drawn before its
 * taps are checked.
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

	/**
	 * The constructor replaces this empty list with the caller's list by reference, so initData
	 * reads whatever that list holds when it runs.
	 */
	private ArrayList<LotteryRecordBean> lotteryRecordBeans = new ArrayList<LotteryRecordBean>();

	private Playerr anim;
	private CollisionArea[] itemColl;
	private MGC2MapManager mm;

	public FamilyLuckyListDialog dialog;

	public FamilyLucklyList(FamilyLuckyListDialog dialog, CollisionArea coll, ArrayList<LotteryRecordBean> lotteryRecordBeans) {
		super(coll);

		mm = MGC2MapManager.instance;

		anim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
		// These are row-local layout rectangles. Index 0 sizes the row; 1 and 3 to 8 place text,
		// badge and stars; 9 is the background, 10 the avatar and 11 the visit button.
		itemColl = anim.getAction(0).getFrame(27).getCollisionAreas();

		this.lotteryRecordBeans = lotteryRecordBeans;
		this.dialog = dialog;
	}

	@Override
	public void clear() {
		super.clear();
		// The null check lets clear run more than once without touching a released sprite.
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public void initData() {

		for (int i = 0; i < lotteryRecordBeans.size(); i++) {
			LotteryRecordBean lotteryRecordBean = lotteryRecordBeans.get(i);
			FamilyLucklyItem item = new FamilyLucklyItem(lotteryRecordBean);
			items.add(item);
		}
		// Row height is the layout row height plus a 10 px gap, so a 120 px row is laid out every
		// 130 px.
		setListItems(items, itemColl[0].getIntHeight() + 10, 1, true);
	}

	class FamilyLucklyItem extends ListItem {

		private CollisionArea coll;

		private float drawx, drawy;

		private boolean visitPressed;

		private LotteryRecordBean lotteryRecordBean;

		private Avatar winAvatar;

		public FamilyLucklyItem(LotteryRecordBean lotteryRecordBean) {
			this.lotteryRecordBean = lotteryRecordBean;
			// The avatar is requested once per row when the list is built, so drawItem must cope
			// with an image that is not there yet.
			this.winAvatar = Avatar.getAvatar(lotteryRecordBean.user_id, 0, mm.user.tryGetModifyAvatarTime(lotteryRecordBean.user_id), 0, 1, true);
		}

		@Override
		public void drawItem(Graphics g, float tmpx, float tmpy) {

			super.drawItem(g, tmpx, tmpy);
			// Kept for pointerPressed and pointerReleased, which subtract them from screen
			// coordinates before testing the layout rectangles.
			drawx = tmpx;
			drawy = tmpy;

			final LotteryRecordBean lotteryRecordBean = this.lotteryRecordBean;

			if (null != lotteryRecordBean) {

				// 绘制Bg
				mm.dialog.getAction(1).getFrameId(38)
				        .paintNinePatch(g, itemColl[9].centerX() + tmpx, itemColl[9].centerY() + tmpy, itemColl[9].width, itemColl[9].height);

				// 绘制头像
				if (null != winAvatar && null != winAvatar.getImage()) {
					// The avatar image is scaled to fill the avatar rectangle, centred on it.
					g.drawImage(winAvatar.getImage(), itemColl[10].centerX() + tmpx, itemColl[10].centerY() + tmpy, itemColl[10].width,
					        itemColl[10].height, Graphics.HCENTER | Graphics.VCENTER);
				} else {
					// While the avatar loads, an empty frame is drawn with a spinner on top. Its
					// angle is MAIN_LOOP_N / 15 * 45 in integer steps, so at tick 30 it is 90 and
					// it advances 45 every 15 ticks.
					if (null != winAvatar && winAvatar.loadingAvatar()) {
						// 绘制底框
						mm.bubble.getAction(2).getFrame(0)
								.paintFrame(g, itemColl[10].centerX() + tmpx, itemColl[10].centerY() + tmpy, itemColl[10].width, itemColl[10].height);
						// 绘制loading
						mm.bubble.getAction(3).getFrame(0)
						        .paintFrame(g, itemColl[10].centerX() + tmpx, itemColl[10].centerY() + tmpy, Global.MAIN_LOOP_N / 15L * 45L, true, 1.0f, 1.0f);
					} else {
						// With no avatar, or one that is not loading and has no image, only the
						// empty frame is drawn.
						mm.bubble.getAction(2).getFrame(0)
						        .paintFrame(g, itemColl[10].centerX() + tmpx, itemColl[10].centerY() + tmpy, itemColl[10].width, itemColl[10].height);
					}
				}
				// 绘制头像擦边框
				anim.getAction(1).getFrame(5).paintFrame(g, itemColl[10].centerX() + tmpx, itemColl[10].centerY() + 20 + tmpy);

				g.setColor(0, g.a);
				// 名字过长时缩小字体
				mm.font.setSize(24);
				// Names wider than 150 px are shrunk to fit. A 200 px name gives 150 / 200 = 0.75.
				// The scale stays set on the shared font for the rest of this row's text.
				float scale = 1.0f;
				float w = mm.font.getWidth(lotteryRecordBean.name);
				if (w > 150) {
					scale = 150f / w;
				}
				mm.font.setScale(scale);

				// The localized template gets the winner's name in {1} and the lottery id in {0}.
				String letter = Lan.family[32][13].replace("{1}", lotteryRecordBean.name).replace("{0}", String.valueOf(lotteryRecordBean.lottery_id));
				g.setColor(0x818181, g.a);
				mm.font.drawStringWithColor(g, letter, itemColl[1].x + tmpx, itemColl[1].centerY() + tmpy,
				        Graphics.LEFT | Graphics.VCENTER, itemColl[1].width);

				g.setColor(0x818181, g.a);
				mm.font.setSize(24);
				mm.font.drawString(g, Lan.family[32][9], itemColl[3].x + tmpx, itemColl[3].centerY() + tmpy, Graphics.LEFT | Graphics.VCENTER);

				g.setColor(1.0f, 1.0f, 1.0f, g.a);
				// 绘制抽奖次数Bg
				mm.dialog.getAction(1).getFrame(23).paintNinePatch(g, itemColl[4].centerX() + tmpx, itemColl[4].centerY() + tmpy, itemColl[4].width,
				        itemColl[4].height);
				// 绘制次数
				mm.font.drawString(g, String.valueOf(lotteryRecordBean.sum), itemColl[4].centerX() + tmpx, itemColl[4].centerY() + tmpy,
				        Graphics.HCENTER | Graphics.VCENTER);

				// 绘制简图
				anim.getAction(1).getFrame(16).paintFrame(g, itemColl[4].x + 12 + tmpx, itemColl[4].centerY() + tmpy);

				g.setColor(0x818181, g.a);
				mm.font.drawString(g, Lan.family[32][14], itemColl[5].centerX() + tmpx, itemColl[5].centerY() + tmpy, Graphics.HCENTER | Graphics.VCENTER);

				g.setColor(1.0f, 1.0f, 1.0f, g.a);

				g.setColor(0xFF4B7E, g.a);
				mm.font.drawString(g, Lan.family[32][15], itemColl[6].centerX() + tmpx, itemColl[6].centerY() + tmpy, Graphics.HCENTER | Graphics.VCENTER);
				g.setColor(1.0f, 1.0f, 1.0f, g.a);

				// 绘制星
				for (int i = 0; i < 5; i++) {
					// Five stars at 0.7 scale, 35 px apart, starting 15 px into the star
					// rectangle: offsets 15, 50, 85, 120, 155.
					mm.staff.getAction(5).getFrame(8).paintFrame(g, itemColl[7].x + i * 35 + 15 + tmpx, itemColl[7].centerY() + tmpy, 0.7f);
				}
				// 绘制草泥马类型
				g.setColor(0xFF4B7E, g.a);
				// The staff type name is looked up by staff_id and picked for the current language
				// by Lan.TYPE.
				mm.font.drawString(g, "【" + StaffDef.datas.get(lotteryRecordBean.staff_id).SpName[Lan.TYPE] + "】", itemColl[8].x + tmpx,
				        itemColl[8].centerY() + tmpy, Graphics.LEFT | Graphics.VCENTER);

				// While pressed, the button shows frame 1 and its label sits 3 px lower (offset -3
				// instead of -6).
				g.setColor(1.0f, 1.0f, 1.0f, g.a);
				// 绘制榨取按钮
				mm.button.getAction(41).getFrame(visitPressed ? 1 : 0)
				        .paintFrame(g, itemColl[11].centerX() + tmpx, itemColl[11].centerY() + tmpy);

				// 绘制榨取
				mm.font.drawBorderedStringWidth(g, Lan.family[1][2], itemColl[11].centerX() + tmpx, itemColl[11].centerY() + tmpy + (visitPressed ? -3 : -6),
				        Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);
			}

		}

		private CollisionArea getPointerColl(CollisionArea collisionArea) {
			CollisionArea pointerArea = new CollisionArea();
			pointerArea.set(collisionArea.x, collisionArea.y, collisionArea.width, collisionArea.height);
			return pointerArea;
		}

		@Override
		public void pointerPressed(float x, float y) {
			super.pointerPressed(x, y);
			// Pressing only arms the visit button; the action waits for the release.
			if (itemColl[11].contains(x - drawx, y - drawy)) {
				visitPressed = true;
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean accepted) {
			super.pointerReleased(x, y, accepted);
			// A tap on the avatar opens the winner's profile and is checked before the visit
			// button; a drag of the list released on it opens nothing.
			if (accepted && itemColl[10].contains(x - drawx, y - drawy)) {
				if (null != lotteryRecordBean) {
					UserInfoDialog dialog = new UserInfoDialog(mm);
					dialog.setData(lotteryRecordBean.user_id);
					MGC2MapManager.addNotification(dialog);
				}
			} else if (itemColl[11].contains(x - drawx, y - drawy) && visitPressed) {
				if (null != lotteryRecordBean) {
					// Both dialogs are hidden before the visit request is sent.
					mm.familyLucky.hide(false);
					dialog.hide(true);

					mm.client.visit(lotteryRecordBean.user_id, 11, 43, x, y, null);
				}
			}
			// Cleared on every release, so a press dragged off the button does not leave it drawn
			// pressed or armed for a later tap.
			visitPressed = false;
		}

	}
}
