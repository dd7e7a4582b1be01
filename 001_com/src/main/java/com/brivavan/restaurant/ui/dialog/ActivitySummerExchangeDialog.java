/*
 * Shows a scrollable exchange dialog for the exchange definition at index 1 of
 * ExchangeMainDef.datas. Each row offers one reward from that definition's child entries for a
 * cost in material (38, 10). The outer dialog paints the frame, the owned material count and a
 * scroll thumb, then hands row drawing and touch to the inner list. Every button works by press
 * then release: the press sets a flag and plays a sound, and the action runs only if the release
 * lands in the same area while the flag is set. An exchange request reaches mm.client only after
 * the material count, the per-item limit and the start time all pass.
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

public class ActivitySummerExchangeDialog extends Notification {

	public Playerr anim;
	/**
	 * Taken from frame 95 of action 0. Index 1 is the cancel button, 6 the help button, 7 the list
	 * bounds, 5 the material count, 9 the scroll track and 3 the title panel.
	 */
	public CollisionArea[] area;
	public ActivitySummerist sakuraList;
	/**
	 * These flags are set on press and cleared on every release, so a button acts only when both
	 * press and release fall inside it.
	 */
	private boolean cancelPressed;
	private boolean helpPressed;
	private boolean listPressed;
	public MGC2MapManager mm;

	public ActivitySummerExchangeDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// The areas are read from the animation loaded just above, so anim must exist first.
		area = anim.getAction(0).getFrame(95).getReformedCollisionAreas();
		sakuraList = new ActivitySummerist(mm, area[7]);
		appear = smallPanel;
	}

	/**
	 * Rebuilds the rows from the current definitions; the list constructor already did this once.
	 */
	public void initData() {
		sakuraList.initData();
	}

	@Override
	public void paint(Graphics g, float x, float y) {
		super.paint(g, x, y);

		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);

		anim.getAction(1).getFrame(13).paintNinePatch(g, area[2]);
		anim.getAction(1).getFrame(15).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(125).paintNinePatch(g, area[9]);

		// The cancel button is drawn at 0.9 scale while held down.
		anim.getAction(1).getFrame(14).paintFrame(g, area[1], cancelPressed ? 0.9f : 1f);
		// While held, the help button is tinted grey; the colour is set back to white so later
		// painting is not tinted.
		if (helpPressed) {
			g.setColor(0x888888);
			anim.getAction(1).getFrame(126).paintFrame(g, area[6]);
			g.setColor(0xffffff);
		} else {
			anim.getAction(1).getFrame(126).paintFrame(g, area[6]);
		}

		anim.getAction(0).getFrame(102).paintFrame(g);

		// Shows the owned count of the same item (38, 10) that pointerReleased checks against each
		// row's MaterialNumber.
		int sum = mm.user.getItemSum(38, 10);
		mm.font.setSize(24);
		mm.font.drawString(g, sum + "", area[5].centerX(), area[5].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x444444);

		float percent = sakuraList.scrollPercent;
		// The thumb centre moves from sx inside the left end to sx inside the right end. With
		// track x 100, width 300, sx 10 and percent 0.5, it sits at 100 + 10 + 280 * 0.5 = 250.
		float sx = anim.getAction(1).getFrame(124).modules[0].halfW;
		anim.getAction(1).getFrame(124).paintFrame(g, area[9].x + sx + (area[9].width - sx * 2) * percent, area[9].centerY());

		sakuraList.paint(g, 0, 0);
		mm.font.setSize(28);
		mm.font.drawString(g, Lan.activity[8][0], area[3].centerX(), area[3].centerY(),
				Graphics.HCENTER | Graphics.VCENTER, 0xffffff);

		// Colour and transform are reset so whatever paints next starts from defaults.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		// The null check makes a second clear a no-op, and the list is cleared only on the first
		// call.
		if (anim != null) {
			anim.clear();
			anim = null;
			sakuraList.clear();
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// Only one flag is set per press, with cancel tested before help and help before the list;
		// the base handler runs in every case.
		if (area[1].contains(x, y)) {
			cancelPressed = true;
			SoundPlayer.play("btn_close");
		} else if (area[6].contains(x, y)) {
			helpPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[7].contains(x, y)) {
			listPressed = true;
			sakuraList.pointerPressed(x, y);
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		// Drags are forwarded only when the press began inside the list, so dragging off a button
		// does not scroll.
		if (listPressed) {
			sakuraList.pointerDragged(x, y);
		}
		return super.pointerDragged(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		if (area[1].contains(x, y) && cancelPressed) {
			hide(false);
		} else if (area[6].contains(x, y) && helpPressed) {
			// The help text is split on both "|" and "#" and needs at least four segments. For
			// example, "a|b#c|d" becomes "a#b#c#d", giving [a, b, c, d], and "d" is shown.
			String help = ExchangeMainDef.datas.get(1).Help[Lan.TYPE];

			TextDialogSmall.showTextDialog(null, help.replace("|", "#").split("#")[3],
					Lan.common[1][0]);
		}
		// The release goes to the list whenever the press started there, even if the finger has
		// left the list area.
		if (listPressed) {
			sakuraList.pointerReleased(x, y);
		}
		cancelPressed = false;
		helpPressed = false;
		listPressed = false;
		return super.pointerReleased(x, y);
	}

	public class ActivitySummerist extends List {

		public Playerr ui;

		public MGC2MapManager mm;
		public ExchangeMainDef.ExchangeMainDefBean mainDef;

		public ActivitySummerist(MGC2MapManager mm, CollisionArea a) {
			super(a);
			this.mm = mm;
			ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);

			// Row layout from the shop sprite. Index 0 is the row background and width, 1 the
			// name, 3 the description, 4 the quantity, 6 the icon and 7 the exchange button.
			uiArea = ui.getAction(24).getFrame(8).getCollisionAreas();
			initData();
		}

		@Override
		public void initData() {
			super.clear();
			ArrayList<ListItem> items = new ArrayList<ListItem>();
			// Kept so pointerReleased can compare its StartTime with the current date.
			mainDef = ExchangeMainDef.datas.get(1);
			for (int i = 0; i < ExchangeMainDef.datas.get(1).ChildID.size(); i++) {
				ExchangeChildDef.ExchangeChildDefBean xmas_Child = ExchangeChildDef.datas.get(ExchangeMainDef.datas.get(1).ChildID
						.get(i));
				ActivitySakuraItem item = new ActivitySakuraItem();
				// id is the row's position in ChildID, not the child definition's own ID.
				item.id = i;
				item.def = xmas_Child;
				items.add(item);
			}
			setListItems(items, uiArea[0].getIntWidth(), 0, true);
		}

		class ActivitySakuraItem extends ListItem {

			private float pressX;
			private float pressY;

			private boolean buttonPressed;
			private boolean tipPressed;
			public ExchangeChildDef.ExchangeChildDefBean def;

			@Override
			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);

				// 背景框
				ui.getAction(25).getFrame(3).paintNinePatch(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(),
						uiArea[0].width, uiArea[0].height, 110, 110);

				mm.font.setSize(32);
				// 物品名字
				String itemName = def.Reward.getItemName();
				if (def.Reward.type == 36) {
					// For reward type 36, the thousands digit of finalSum flags the special staff
					// name; for example, 1231 gives 1231 / 1000 % 10 = 1, which is true.
					boolean isSpecial = def.Reward.finalSum / 1000 % 10 == 1;
					itemName = StaffDef.datas.get(def.Reward.id).getName(isSpecial);
				}
				// A name wider than its box is scaled down to fit; a 250-wide name in a 200-wide
				// box gets scale 0.8.
				if (uiArea[1].width < mm.font.getWidth(itemName)) {
					mm.font.setScale(uiArea[1].width / mm.font.getWidth(itemName));
				}
				mm.font.drawString(g, itemName, uiArea[1].centerX() + x, uiArea[1].centerY() + y, Graphics.HCENTER
						| Graphics.VCENTER, 0xffffff);

				// 物品背景
				ui.getAction(24).getFrame(8).paintFrame(g, uiArea[0].centerX() + x, y + uiArea[0].centerY());

				// 物品
				g.clipRectF(uiArea[6].x + x, uiArea[6].y + y, uiArea[6].width, uiArea[6].height);
				// The icon is clipped to uiArea[6], and clipBack below restores the previous clip.
				// finalSum 1231 decodes as advLevel 1, rank 3, star 2 and special true.
				if (def.Reward.type == 36) {
					int advLevel = def.Reward.finalSum % 10;
					int rank = def.Reward.finalSum / 10 % 10;
					int star = def.Reward.finalSum / 100 % 10;
					boolean special = def.Reward.finalSum / 1000 % 10 == 1;
					// Set on the shared user object just before the draw call and not reset here.
					mm.user.staffIconSpecial = special;
					mm.user.drawIcon(g, def.Reward.type, def.Reward.id, uiArea[6].centerX() + x,
							uiArea[6].centerY() + y, 1f);
					// The rank badge is frame 69 + rank, drawn 60 above the icon centre at 0.9
					// scale; rank 3 uses frame 72.
					mm.dialog.getAction(1).getFrame(69 + rank).paintFrame(g, uiArea[6].centerX() + x,
							uiArea[6].centerY() + y - 60, 0f, true, 0.9f, 0.9f);
				} else {
					mm.user.drawIcon(g, def.Reward.type, def.Reward.id, uiArea[6].centerX() + x, uiArea[6].centerY()
							+ y, 1f, 1f);
				}
				g.clipBack();
				// 数量
				ui.getAction(22).getFrame(14).paintFrame(g, uiArea[4].centerX() + x, uiArea[4].centerY() + y);
				mm.whiteFont.drawString(g, def.Reward.getItemSum() + "", uiArea[4].centerX() + x, uiArea[4].centerY()
						+ y, Graphics.HCENTER | Graphics.VCENTER);

				mm.font.setSize(20);
				mm.font.drawStringMultiWithColorMaxLine(g, "#444444" + def.Reward.getItemDesc(), uiArea[3].x + 10 + x,
						uiArea[3].y - 10 + y, 20, uiArea[3].width - 20, 4);

				// 按钮
				mm.button.getAction(123).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[7].centerX() + x,
						uiArea[7].centerY() + y);

				// 花费
				mm.font.setSize(24);
				// The cost is black when the exchange is possible and red otherwise.
				if (couldExchange()) {
					mm.font.drawString(g, def.MaterialNumber + "", uiArea[7].centerX() + x - 20, uiArea[7].centerY()
							+ y + (buttonPressed ? -2 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x000000);
				} else {
					mm.font.drawString(g, def.MaterialNumber + "", uiArea[7].centerX() + x - 20, uiArea[7].centerY()
							+ y + (buttonPressed ? -2 : -8), Graphics.HCENTER | Graphics.VCENTER, 0xff0000);
				}
				// Text on the button moves down while it is held, matching the pressed button
				// frame.
				mm.font.drawBorderedStringWidth(g, Lan.activity[6][4], uiArea[7].centerX() + x + 77, uiArea[7].centerY()
						+ y + (buttonPressed ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);
			}

			@Override
			public void pointerPressed(float x, float y) {
				pressX = x;
				pressY = y;
				// The uiArea coordinates are relative to the row, so the touch point is shifted by
				// the row's centre before testing.
				if (uiArea[7].contains(x - centerX, y - centerY)) {
					buttonPressed = true;

					if (couldExchange()) {
						SoundPlayer.play("btn_bubble2");
					} else {
						SoundPlayer.play("dont_allow");
					}
				} else if (uiArea[6].contains(x - centerX, y - centerY)) {
					tipPressed = true;
					// Opens the reward tip at the icon centre in screen coordinates.
					mm.tip.setData(def.Reward.type, def.Reward.id, 1).setPosition(uiArea[6].centerX() + centerX,
							uiArea[6].centerY() + centerY);
				}
			}

			@Override
			public void pointerReleased(float x, float y, boolean press) {
				// Checks run in order: material count, then couldExchange, then start time. Only
				// the first failure shows a toast.
				if (press) {
					if (uiArea[7].contains(x - centerX, y - centerY) && buttonPressed) {
						mm.setActionTriggered();

						if (mm.user.getItemSum(38, 10) < def.MaterialNumber) {
							ToastMessage.showToast(Lan.activity[8][1]);
						} else if (!couldExchange()) {
							ToastMessage.showToast(Lan.activity[8][2]);
						} else if(mainDef.StartTime.after(new Date()) && !MGC2Main.isDesktopTest()){ //活动尚未开始
							ToastMessage.showToast(Lan.activity[3][2]);
						} else {
							mm.client.exchangeItems(def.Id, null);
						}
					} else if (uiArea[6].contains(x - centerX, y - centerY)) {
					}
				}
				// Cleared on every release, whether or not the list reported a press.
				buttonPressed = false;
			}

			@Override
			public void clear() {
				super.clear();
				// After this, drawItem and couldExchange must not run, because both read def.
				def = null;
			}

			/**
			 * This is true only for material type 38 when the stored item exists, its sum covers
			 * MaterialNumber and fewer than Times exchanges are recorded. Any other material type
			 * always returns false.
			 */
			public boolean couldExchange() {
				if (def.MaterialType == 38) {
					StorageItem storageItem = mm.user.getItem(def.MaterialType, def.MaterialID);
					if (storageItem != null && storageItem.sum >= def.MaterialNumber) {
						ExchangeRecBean rec = mm.user.gameData.getExchangeRecord(def.Id);
						return rec == null || rec.sum < def.Times;
					}
				}
				return false;
			}

		}

		@Override
		public void clear() {
			// The base list is cleared before the shop sprite is released; the null check makes
			// repeat calls harmless.
			super.clear();
			if (ui != null) {
				ui.clear();
				ui = null;
			}
		}

	}
}
