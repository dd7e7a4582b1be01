/*
 * Shows a panel of exchange offers built from exchange main definition 1, where the player trades
 * a held material for rewards. The outer dialog paints the frame, the count of item type 38 id 10
 * and a scroll bar driven by the inner list's scrollPercent, then routes touches to the list. A
 * press inside area[7] sets listPressed, so the later drags and the release go to the list as
 * well. Each row wraps one child definition, and its couldExchange result sets the price colour,
 * the press sound and whether a release sends the exchange request.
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
	public MGC2MapManager mm;
	public Playerr anim;
	public CollisionArea[] area;
	public ActivitySummerist sakuraList;
	private boolean cancelPressed, helpPressed;
	private boolean listPressed;

	public ActivitySummerExchangeDialog(MGC2MapManager mapManager) {
		this.mm = mapManager;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Indices as used below: 0 background, 1 close button, 2 and 3 title bar, 5 material
		// count, 6 help button, 7 list bounds, 9 scroll track.
		area = anim.getAction(0).getFrame(95).getReformedCollisionAreas();

		// The list is bounded by area[7], the same rectangle pointerPressed tests before
		// forwarding touches to it.
		sakuraList = new ActivitySummerist(mm, area[7]);

		appear = smallPanel;
	}

	public void initData() {
		sakuraList.initData();
	};

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);

		anim.getAction(1).getFrame(13).paintNinePatch(g, area[2]);
		anim.getAction(1).getFrame(15).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(125).paintNinePatch(g, area[9]);

		anim.getAction(1).getFrame(14).paintFrame(g, area[1], cancelPressed ? 0.9f : 1f);
		if (helpPressed) {
			g.setColor(0x888888);
			anim.getAction(1).getFrame(126).paintFrame(g, area[6]);
			g.setColor(0xffffff);
		} else
			anim.getAction(1).getFrame(126).paintFrame(g, area[6]);

		anim.getAction(0).getFrame(102).paintFrame(g);

		// This count always uses item type 38 id 10, while couldExchange looks up def.MaterialID
		// from each row's definition.
		int sakuraSum = mm.user.getItemSum(38, 10);
		mm.font.setSize(24);
		mm.font.drawString(g, "" + sakuraSum, area[5].centerX(), area[5].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x444444);

		float percentScale = sakuraList.scrollPercent;
		// The thumb centre runs from track left plus half a thumb to track right minus half a
		// thumb. With area[9].x 100, width 300 and halfW 20, percent 0 gives 120 and percent 1
		// gives 380.
		float offx2 = anim.getAction(1).getFrame(126).modules[0].halfW;
		anim.getAction(1).getFrame(124).paintFrame(g, area[9].x + offx2 + (area[9].width - 2 * offx2) * percentScale, area[9].centerY());
		sakuraList.paint(g, 0, 0);

		mm.font.setSize(28);
		mm.font.drawString(g, Lan.activity[8][0], area[3].centerX(), area[3].centerY(), Graphics.VCENTER | Graphics.HCENTER, 0xffffff);

		g.setColor(0xffffff);
		// Restores white colour and the default transform so later painting does not inherit this
		// dialog's state.
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (sakuraList != null) {
			sakuraList.clear();
			sakuraList = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// Only the first matching area takes the press, and the parent Notification still receives
		// every press.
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
		if (listPressed) {
			sakuraList.pointerDragged(x, y);
		}
		return super.pointerDragged(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// A button acts only when both press and release land on it, so sliding off before release
		// cancels it.
		if (area[1].contains(x, y) && cancelPressed) {
			hide(false);
		} else if (area[6].contains(x, y) && helpPressed) {
			// Turns '|' into '#' so both act as separators and shows the fourth segment: "a|b#c|d"
			// splits to [a, b, c, d] and shows "d".
			TextDialogSmall.showTextDialog(null, ExchangeMainDef.datas.get(1).Help[Lan.TYPE].replace("|", "#").split("#")[3], Lan.common[1][0]);
		}
		if (listPressed) {
			sakuraList.pointerReleased(x, y);
		}
		// Flags reset on every release, whether or not an action ran.
		cancelPressed = false;
		helpPressed = false;
		listPressed = false;
		return super.pointerReleased(x, y);
	}

	public class ActivitySummerist extends List {
		public MGC2MapManager mm;
		public Playerr ui;

		public ExchangeMainDef.ExchangeMainDefBean mainDef;

		public ActivitySummerist(MGC2MapManager mm, CollisionArea area2) {
			super(area2);
			this.mm = mm;
			ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);
			// The collision areas of this frame give the row layout; uiArea[0] sets the row width
			// passed to setListItems.
			uiArea = ui.getAction(24).getFrame(8).getCollisionAreas();

			initData();
		}

		@Override
		public void initData() {
			// Calls List's clear rather than this class's own, which would also null the ui sprite
			// that the rows still draw with.
			super.clear();
			ArrayList<ActivitySakuraItem> items = new ArrayList<ActivitySummerExchangeDialog.ActivitySummerist.ActivitySakuraItem>();
			mainDef = ExchangeMainDef.datas.get(1);
			for (int i = 0; i < ExchangeMainDef.datas.get(1).ChildID.size(); i++) {
				ExchangeChildDef.ExchangeChildDefBean def = ExchangeChildDef.datas.get(ExchangeMainDef.datas.get(1).ChildID.get(i));
				ActivitySakuraItem item = new ActivitySakuraItem();
				// id is the row's position in ChildID, not the child definition's Id, which
				// exchanges and records use.
				item.id = i;
				item.def = def;

				items.add(item);
			}

			setListItems(items, uiArea[0].getIntWidth(), 0, true);
		}

		@Override
		public void clear() {
			super.clear();
			if (ui != null) {
				ui.clear();
				ui = null;
			}
		}

		class ActivitySakuraItem extends ListItem {
			private boolean buttonPressed;
			public ExchangeChildDef.ExchangeChildDefBean def;

			private boolean tipPressed;

			private float pressX, pressY;

			public ActivitySakuraItem() {

			}

			@Override
			public void clear() {
				super.clear();
				def = null;
			}

			/**
			 * True only for material type 38 when the held sum reaches MaterialNumber and fewer than
			 * Times exchanges are recorded. Any other type, or no stored item, gives false.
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
							// A missing record means no exchange has been made yet, so the limit
							// has not been reached.
							exceedExchangeMaxTimes = rec != null && rec.sum >= def.Times;
						}
					}
				}

				return couldExchange && !exceedExchangeMaxTimes;
			}

			@Override
			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);
				ui.getAction(25).getFrame(3).paintNinePatch(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height, 110, 110);

				mm.font.setSize(32);
				String name = def.Reward.getItemName();
				if (def.Reward.type == 36) {
					// For reward type 36 the thousands digit of finalSum selects which staff name
					// variant is shown.
					boolean isMom = def.Reward.finalSum / 1000 % 10 == 1 ? true : false;
					name = StaffDef.datas.get(def.Reward.id).getName(isMom);
				}
				// Shrinks the text to fit its slot: a 250-wide name in a 200-wide slot gets scale
				// 0.8.
				if (uiArea[1].width < mm.font.getWidth(name)) {
					mm.font.setScale(uiArea[1].width / mm.font.getWidth(name));
				}
				mm.font.drawString(g, name, uiArea[1].centerX() + x, uiArea[1].centerY() + y, Graphics.HCENTER | Graphics.VCENTER, 0xffffff);

				ui.getAction(24).getFrame(8).paintFrame(g, uiArea[0].centerX() + x, uiArea[0].centerY() + y);

				// The icon is clipped to area[6] until clipBack restores the earlier clip.
				g.clipRectF(uiArea[6].x + x, uiArea[6].y + y, uiArea[6].width, uiArea[6].height);
				if (def.Reward.type == 36) {
					// finalSum packs decimal digits: 1231 gives load 1, star 3, bgLv 2 and isMom
					// true.
					int load = def.Reward.finalSum % 10;
					int star = def.Reward.finalSum / 10 % 10;
					int bgLv = def.Reward.finalSum / 100 % 10;
					boolean isMom = def.Reward.finalSum / 1000 % 10 == 1 ? true : false;

					mm.user.staffIconSpecial = isMom;
					mm.user.drawIcon(g, def.Reward.type, def.Reward.id, uiArea[6].centerX() + x, uiArea[6].centerY() + y, 1f);

					// The star digit picks dialog frame 69 + star, drawn 60 px above the icon
					// centre at 0.9 scale.
					mm.dialog.getAction(1).getFrame(star + 69).paintFrame(g, uiArea[6].centerX() + x, uiArea[6].centerY() + y - 60, 0f, true, 0.9f, 0.9f);
				} else
					mm.user.drawIcon(g, def.Reward.type, def.Reward.id, uiArea[6].centerX() + x, uiArea[6].centerY() + y, 1f, 1f);
				g.clipBack();

				ui.getAction(22).getFrame(14).paintFrame(g, uiArea[4].centerX() + x, uiArea[4].centerY() + y);
				mm.whiteFont.drawString(g, "" + def.Reward.getItemSum(), uiArea[4].centerX() + x, uiArea[4].centerY() + y, Graphics.HCENTER | Graphics.VCENTER);

				mm.font.setSize(20);
				mm.font.drawStringMultiWithColorMaxLine(g, "#444444" + def.Reward.getItemDesc(), uiArea[3].x + 10 + x, uiArea[3].y - 10 + y, 20, uiArea[3].width - 20, 4);

				mm.button.getAction(123).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[7].centerX() + x, uiArea[7].centerY() + y);

				mm.font.setSize(24);
				// The price is drawn black when the exchange is allowed and red otherwise, at the
				// same position.
				if (couldExchange()) {
					mm.font.drawString(g, "" + def.MaterialNumber, uiArea[7].centerX() + x - 20, uiArea[7].centerY() + y + (buttonPressed ? -2 : -8), Graphics.HCENTER | Graphics.VCENTER, 0);
				} else {
					mm.font.drawString(g, "" + def.MaterialNumber, uiArea[7].centerX() + x - 20, uiArea[7].centerY() + y + (buttonPressed ? -2 : -8), Graphics.HCENTER | Graphics.VCENTER, 0xff0000);
				}
				mm.font.drawBorderedStringWidth(g, Lan.activity[6][4], uiArea[7].centerX() + x + 77, uiArea[7].centerY() + y + (buttonPressed ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);
			}

			@Override
			public void pointerPressed(float x, float y) {
				pressX = x;
				pressY = y;
				// Subtracting the row centre turns screen coordinates into row-local ones, the
				// space uiArea is defined in.
				if (uiArea[7].contains(x - centerX, y - centerY)) {
					buttonPressed = true;
					if (couldExchange()) {
						SoundPlayer.play("btn_bubble2");
					} else {
						SoundPlayer.play("dont_allow");
					}
				} else if (uiArea[6].contains(x - centerX, y - centerY)) {
					tipPressed = true;
					mm.tip.setData(def.Reward.type, def.Reward.id, 1).setPosition(uiArea[6].centerX() + centerX, uiArea[6].centerY() + centerY);
				}
			}

			@Override
			public void pointerReleased(float x, float y, boolean doAction) {
				// When doAction is false, the only effect is clearing buttonPressed.
				if (doAction) {
					if (uiArea[7].contains(x - centerX, y - centerY) && buttonPressed) {
						mm.setActionTriggered();
						// Checks run in order so the toast names the first failure: too little of
						// item 38/10, then couldExchange, then a start time still ahead (ignored
						// in desktop test). Only if all pass is the exchange request sent.
						int sakuraSum = mm.user.getItemSum(38, 10);
						if (sakuraSum < def.MaterialNumber) {
							ToastMessage.showToast(Lan.activity[8][1]);
						} else if (!couldExchange()) {
							ToastMessage.showToast(Lan.activity[8][2]);
						} else if (mainDef.StartTime.after(new Date()) && !MGC2Main.isDesktopTest()) {
							ToastMessage.showToast(Lan.activity[3][2]);
						} else {
							mm.client.exchangeItems(def.Id, null);
						}
					} else if (uiArea[6].contains(x - centerX, y - centerY)) {

					}
				}

				buttonPressed = false;
			}

		}
	}
}
