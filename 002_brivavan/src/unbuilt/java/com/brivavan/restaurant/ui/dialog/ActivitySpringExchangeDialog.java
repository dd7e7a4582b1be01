/*
 * Shows the exchange list for exchange main entry 4 and trades a held material stack for rewards.
 * The constructor loads the UI_Dialog sprite, takes its layout areas from action 0 frame 113, and
 * builds an inner list inside area[7]; that list makes one row per child ID of the main entry.
 * Paint draws the frame, the count of item 38/21, a scroll thumb driven by the list's
 * scrollPercent, and then the rows. Press records which area was hit; drag and release go to the
 * list only when the press began inside it. A row's button release checks the material count, then
 * the exchange limit, then the start time, before it calls mm.client.exchangeItems.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.ExchangeRecBean;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.cache.cfg.loader.ExchangeChildDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ExchangeMainDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;
import java.util.Date;

public class ActivitySpringExchangeDialog extends Notification {
	public MGC2MapManager mm;
	public Playerr anim;
	/**
	 * Reformed collision areas of UI_Dialog action 0 frame 113. The code uses 1 as the close
	 * button, 5 for the material count, 6 for help, 7 for the list bounds and 9 as the scroll
	 * track.
	 */
	public CollisionArea area[];
	public ActivityCommonList halloweenList;
	/**
	 * Set on press and acted on at release only if the release lands in the same area.
	 * pointerReleased clears both.
	 */
	private boolean cancelPressed, helpPressed;

	public ActivitySpringExchangeDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(0).getFrame(113).getReformedCollisionAreas();

		// The list constructor already calls initData, so the rows are filled once here, before
		// any paint.
		halloweenList = new ActivityCommonList(mm, area[7]);

		appear = smallPanel;
	}

	public void initData() {
		halloweenList.initData();
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);

		// 背景框
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		// 物品内线框
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[2]);
		// 物品列表线框
		anim.getAction(1).getFrame(15).paintNinePatch(g, area[3]);
		// Frame 125 fills area[9], the track that the scroll thumb is drawn over further down.
		anim.getAction(1).getFrame(125).paintNinePatch(g, area[9]);

		// 按钮-close
		anim.getAction(1).getFrame(14).paintFrame(g, area[1], cancelPressed ? 0.9f : 1f);

		// 帮助按钮
		if (helpPressed) {
			// The help button is drawn under colour 0x888888 while pressed, and white is restored
			// before anything else is drawn.
			g.setColor(0x888888);
			anim.getAction(1).getFrame(126).paintFrame(g, area[6]);
			g.setColor(0xffffff);
		} else {
			anim.getAction(1).getFrame(126).paintFrame(g, area[6]);
		}

		// 标题底排文字
		anim.getAction(0).getFrame(113).paintFrame(g);

		anim.getAction(1).getFrame(160).paintFrame(g, area[4]);
		// 材料数目
		int candySum = mm.user.getItemSum(38, 21);
		mm.font.setSize(24);
		mm.font.drawString(g, "" + candySum, area[5].centerX(), area[5].centerY(), 3, 0x444444);
		// 滚动条
		float percent = halloweenList.scrollPercent;
		float miniScrollOffX = anim.getAction(1).getFrame(124).modules[0].halfW;
		// Thumb centre is track x + halfW + (track width − 2·halfW)·percent, which keeps the thumb
		// inside the track. With x=100, width=300, halfW=20: percent 0 gives 120, 0.5 gives 250
		// and 1 gives 380.
		anim.getAction(1).getFrame(124).paintFrame(g, area[9].x + miniScrollOffX + (area[9].width - 2 * miniScrollOffX) * percent, area[9].centerY());

		// Rows are painted after the frame and thumb so they sit on top.
		halloweenList.paint(g, 0, 0);

		// 兑换
		mm.font.setSize(28);
		mm.font.drawString(g, Lan.activity[11][0], area[3].centerX(), area[3].centerY(), 3, 0xffffff);

		g.setColor(0xffffff);
		// Colour and transform are reset so the next drawing starts from the default state.
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		// Guarding on anim makes repeated clear calls harmless; the list and its sprite are
		// released together with anim.
		if (anim != null) {
			halloweenList.clear();
			anim.clear();
			anim = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {

		// Only the first matching area counts, checked in the order close, help, list. The event
		// is always passed to super afterwards.
		if (area[1].contains(x, y)) {
			cancelPressed = true;
			SoundPlayer.play("btn_close");
		} else if (area[6].contains(x, y)) {
			helpPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[7].contains(x, y)) {
			listPressed = true;
			halloweenList.pointerPressed(x, y);
		}
		return super.pointerPressed(x, y);
	}

	/**
	 * Set when a press starts inside area[7]. It gates the forwarding of drag and release to the
	 * list.
	 */
	private boolean listPressed;

	@Override
	public boolean pointerDragged(float x, float y) {
		if (listPressed) {
			halloweenList.pointerDragged(x, y);
		}
		return super.pointerDragged(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// Close hides only when the press also started on it. The help branch takes entry 4's help
		// text for Lan.TYPE, turns '|' into '#', splits on '#' and shows part 3, so the text needs
		// at least four parts.
		if (area[1].contains(x, y) && cancelPressed) {
			hide(false);
		} else if (area[6].contains(x, y) && helpPressed) {
			// 帮助
			TextDialogSmall.showTextDialog(null, ExchangeMainDef.datas.get(4).Help[Lan.TYPE].replace("|", "#").split("#")[3], Lan.common[1][0]);
		}

		if (listPressed) {
			// Release goes to the list even if the pointer has left area[7], so the pressed row
			// always gets its release.
			halloweenList.pointerReleased(x, y);
		}
		// Every release clears all three flags, whichever branch ran.
		cancelPressed = helpPressed = listPressed = false;
		return super.pointerReleased(x, y);
	}

	/**
	 * One row per child ID of exchange main entry 4, laid out from the UI_Shop sprite.
	 */
	public class ActivityCommonList extends List {
		public MGC2MapManager mm;
		public ExchangeMainDef.ExchangeMainDefBean mainDef;
		public Playerr ui;

		public ActivityCommonList(MGC2MapManager mm, CollisionArea listArea) {
			super(listArea);
			this.mm = mm;
			ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);
			// uiArea must be assigned before initData runs, because the row width comes from
			// uiArea[0]. Rows use 1 for the name, 3 for the description, 4 for the count, 6 for
			// the icon and 7 for the button.
			uiArea = ui.getAction(24).getFrame(8).getCollisionAreas();

			initData();
		}

		@Override
		public void clear() {
			super.clear();
			if (ui != null) {
				ui.clear();
				ui = null;
			}
		}

		@Override
		public void initData() {
			// super.clear drops the old rows but not this class's clear, so the ui sprite survives
			// a rebuild.
			super.clear();
			ArrayList<ActivityHalloweenItem> items = new ArrayList<ActivityHalloweenItem>();
			mainDef = ExchangeMainDef.datas.get(4);
			// item.id is the row's position i, not the child def's Id; exchanges use def.Id.
			for (int i = 0; i < ExchangeMainDef.datas.get(4).ChildID.size(); i++) {
				ExchangeChildDef.ExchangeChildDefBean def = ExchangeChildDef.datas.get(ExchangeMainDef.datas.get(4).ChildID.get(i).intValue());
				ActivityHalloweenItem item = new ActivityHalloweenItem();
				item.id = i;
				item.def = def;
				items.add(item);
			}
			setListItems(items, uiArea[0].getIntWidth(), 0, true);
		}

		class ActivityHalloweenItem extends ListItem {

			public ExchangeChildDef.ExchangeChildDefBean def;
			private boolean buttonPressed, tipPressed;

			private float pressX, pressY;

			@Override
			public void clear() {
				super.clear();
				// After clear, def is null, so the row must not be drawn or pressed again.
				def = null;
			}

			@Override
			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);

				ui.getAction(25).getFrame(3).paintNinePatch(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height, 110, 110);
				mm.font.setSize(32);
				String name = def.Reward.getItemName();
				// For type 36 the name comes from StaffDef, and the thousands digit of finalSum
				// selects the special name. For example, 1321 gives digit 1, so special.
				if (def.Reward.type == 36) {
					boolean special = (def.Reward.finalSum / 1000) % 10 == 1;
					name = StaffDef.datas.get(def.Reward.id).getName(special);
				}
				// A name wider than uiArea[1] scales the font down to fit: width 200 with a name
				// of 250 gives scale 0.8.
				if (uiArea[1].width < mm.font.getWidth(name)) {
					mm.font.setScale(uiArea[1].width / mm.font.getWidth(name));
				}
				mm.font.drawString(g, name, uiArea[1].centerX() + x, uiArea[1].centerY() + y, 3, 0xffffff);

				ui.getAction(24).getFrame(8).paintFrame(g, uiArea[0].centerX() + x, uiArea[0].centerY() + y);
				// Clipped to the icon area so the icon and star badge cannot spill over the row;
				// clipBack undoes it.
				g.clipRectF(uiArea[6].x + x, uiArea[6].y + y, uiArea[6].width, uiArea[6].height);
				if (def.Reward.type == 36) {
					int good = def.Reward.finalSum % 10;
					// finalSum packs decimal digits; star is the tens digit and picks frame
					// 69+star, drawn 60 px above the icon centre. staffIconSpecial is set before
					// drawIcon is called.
					int star = (def.Reward.finalSum / 10) % 10;
					int age = (def.Reward.finalSum / 100) % 10;
					boolean special = (def.Reward.finalSum / 1000) % 10 == 1;
					mm.user.staffIconSpecial = special;
					mm.user.drawIcon(g, def.Reward.type, def.Reward.id, uiArea[6].centerX() + x, uiArea[6].centerY() + y, 1.0f);
					mm.dialog.getAction(1).getFrame(star + 69).paintFrame(g, uiArea[6].centerX() + x, uiArea[6].centerY() + y - 60, 0, true, 0.9f, 0.9f);
				} else {
					mm.user.drawIcon(g, def.Reward.type, def.Reward.id, uiArea[6].centerX() + x, uiArea[6].centerY() + y, 1.0f, 1.0f);
				}
				g.clipBack();

				ui.getAction(22).getFrame(14).paintFrame(g, uiArea[4].centerX() + x, uiArea[4].centerY() + y);
				mm.whiteFont.drawString(g, "" + def.Reward.getItemSum(), uiArea[4].centerX() + x, uiArea[4].centerY() + y, 3);

				mm.font.setSize(20);
				// The '#444444' prefix colours the description, drawn at most 4 lines within
				// uiArea[3] minus 20 px.
				mm.font.drawStringMultiWithColorMaxLine(g, "#444444" + def.Reward.getItemDesc(), uiArea[3].x + 10 + x, uiArea[3].y - 10 + y, 20, uiArea[3].width - 20, 4);

				// 兑换按钮
				mm.button.getAction(134).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[7].centerX() + x, uiArea[7].centerY() + y);
				mm.font.setSize(24);
				if (couldExchange()) {
					// MaterialNumber shows black when couldExchange is true and red otherwise. Its
					// y offset (−2 pressed, −8 not) follows the pressed button frame.
					mm.font.drawString(g, "" + def.MaterialNumber, uiArea[7].centerX() + x - 20, uiArea[7].centerY() + y + (buttonPressed ? -2 : -8), 3, 0x000000);
				} else {
					mm.font.drawString(g, "" + def.MaterialNumber, uiArea[7].centerX() + x - 20, uiArea[7].centerY() + y + (buttonPressed ? -2 : -8), 3, 0xff0000);
				}
				mm.font.drawBorderedStringWidth(g, Lan.activity[6][4], uiArea[7].centerX() + x + 77, uiArea[7].centerY() + y + (buttonPressed ? -2 : -10), 3, 0x138200, 0xffffff, 2);
			}

			/**
			 * Returns true only when the material type is 38, the held stack is at least
			 * MaterialNumber and fewer than Times exchanges are recorded. Any other material type,
			 * or no stack, gives false.
			 */
			public boolean couldExchange() {
				boolean couldExchange = false;
				boolean exceedExchangeMaxTimes = false;
				if (def.MaterialType == 38) {
					StorageItem item = mm.user.getItem(def.MaterialType, def.MaterialID);
					if (item != null) {
						if (item.sum >= def.MaterialNumber) {
							couldExchange = true;
							ExchangeRecBean rec = mm.user.gameData.getExchangeRecord(def.Id);
							// A missing record means no exchanges yet, so the limit is not
							// reached.
							exceedExchangeMaxTimes = rec != null && rec.sum >= def.Times;
						}
					}
				}

				return couldExchange && !exceedExchangeMaxTimes;
			}

			@Override
			public void pointerPressed(float x, float y) {

				pressX = x;
				pressY = y;

				// Row areas are relative, so the touch is shifted by the row's centerX/centerY. A
				// press only plays a sound; the exchange happens on release.
				if (uiArea[7].contains(x - centerX, y - centerY)) {
					buttonPressed = true;// 按钮
					if (couldExchange()) {
						SoundPlayer.play("btn_bubble2");
					} else {
						SoundPlayer.play("dont_allow");
					}
				} else if (uiArea[6].contains(x - centerX, y - centerY)) {
					tipPressed = true;// checkRewardTip
					// The reward tip opens on press, at the icon centre in list coordinates.
					mm.tip.setData(def.Reward.type, def.Reward.id, 1).setPosition(uiArea[6].centerX() + centerX, uiArea[6].centerY() + centerY);
				}

			}

			@Override
			public void pointerReleased(float x, float y, boolean actionPerformed) {

				// Without actionPerformed nothing fires, but buttonPressed is still cleared.
				if (actionPerformed) {
					if (uiArea[7].contains(x - centerX, y - centerY) && buttonPressed) {// 按钮
						// 是否满足需求
						mm.setActionTriggered();
						int candySum = mm.user.getItemSum(38, 21);
						// Checks run in a fixed order, so a short stack reports
						// Lan.activity[11][1] even when the limit is also reached. For example, 5
						// held against MaterialNumber 10 gives that message. The start time is
						// skipped in a desktop test.
						if (candySum < def.MaterialNumber) {
							// 材料不足
							ToastMessage.showToast(Lan.activity[11][1]);
						} else if (!couldExchange()) {
							// 兑换上限
							ToastMessage.showToast(Lan.activity[11][2]);
						} else if (mainDef.StartTime.after(new Date()) && !MGC2Main.isDesktopTest()) {
							// 活动尚未开始
							ToastMessage.showToast(Lan.activity[3][2]);
						} else {
							// 兑换
							mm.client.exchangeItems(def.Id, null);
						}
					} else if (uiArea[6].contains(x - centerX, y - centerY)) {// checkTip
					}
				}
				buttonPressed = false;
			}

		}
	}
}
