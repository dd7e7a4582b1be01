/*
 * Shows the exchange list for the exchange definition with key 5. The inner ActivityCommonList
 * builds one ActivityCommonItem per child id of that definition. Each item draws a reward, its
 * icon, amount, description and a cost button, and sends an exchange request to the client when
 * every check passes. The outer dialog routes pointer events: a press inside area 7 sets
 * listPressed, so later drags and the release go to the list. The close button hides the dialog,
 * the help button opens a text dialog, and a bubble on the track in area 9 follows the list's
 * scroll percentage.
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

public class ActivitySummerExchange2017Dialog extends Notification {

	public MGC2MapManager mm;

	public Playerr anim;
	public CollisionArea[] area;

	public ActivityCommonList halloweenList;

	private boolean cancelPressed, listPressed, helpPressed;

	public ActivitySummerExchange2017Dialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(0).getFrame(113).getReformedCollisionAreas();
		// The list is built inside area 7, and its constructor already calls initData, so it is
		// filled here; initData() on the dialog rebuilds it.
		halloweenList = new ActivityCommonList(mm, area[7]);
		appear = smallPanel;
	}

	public void initData() {
		halloweenList.initData();
	}

	public void paint(Graphics g, float offX, float offY) {
		super.paint(g, offX, offY);

		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[2]);
		anim.getAction(1).getFrame(15).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(125).paintNinePatch(g, area[9]);
		anim.getAction(1).getFrame(14).paintFrame(g, area[1], cancelPressed ? 0.9f : 1);

		// While help is pressed, its frame is painted with the colour set to 0x888888, and the
		// colour is then put back to white.
		if (helpPressed) {
			g.setColor(0x888888);
			anim.getAction(1).getFrame(126).paintFrame(g, area[6]);
			g.setColor(0xffffff);
		} else
			anim.getAction(1).getFrame(126).paintFrame(g, area[6]);

		anim.getAction(0).getFrame(113).paintFrame(g);
		anim.getAction(1).getFrame(164).paintFrame(g, area[4]);
		// This is the same item (38, 22) whose sum the list items compare with MaterialNumber
		// before exchanging.
		int num = mm.user.getItemSum(38, 22);
		mm.font.setSize(24);
		mm.font.drawString(g, num + "", area[5].centerX(), area[5].centerY(), 3, 0x444444);

		float p = halloweenList.scrollPercent;
		float bubbleW = anim.getAction(1).getFrame(124).modules[0].halfW;
		// The bubble centre runs from x + halfW to x + width - halfW, so it stays inside the
		// track. For example, width 200, halfW 10 and p 0.5 give x + 10 + 180 * 0.5 = x + 100.
		anim.getAction(1).getFrame(124).paintFrame(g, area[9].x + bubbleW + (area[9].width - 2 * bubbleW) * p, area[9].centerY());

		halloweenList.paint(g, 0, 0);

		mm.font.setSize(28);
		mm.font.drawString(g, Lan.activity[12][0], area[3].centerX(), area[3].centerY(), 3, 0xffffff);

		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (halloweenList != null) {
			halloweenList.clear();
			halloweenList = null;
		}
	}

	public boolean pointerPressed(float x, float y) {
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

	public boolean pointerDragged(float x, float y) {
		// Drags are forwarded only when the press began inside the list area.
		if (listPressed) {
			halloweenList.pointerDragged(x, y);
		}

		return super.pointerDragged(x, y);
	}

	public boolean pointerReleased(float x, float y) {
		if (area[1].contains(x, y) && cancelPressed) {
			hide(false);
		} else if (area[6].contains(x, y) && helpPressed) {
			// The help text is the fourth piece of definition 5's Help, split on "|" and "#".
			TextDialogSmall.showTextDialog(null, ExchangeMainDef.datas.get(5).Help[Lan.TYPE].replace("|", "#").split("#")[3], Lan.common[1][0]);
		}
		// The release goes to the list whenever the press began there, even if the finger left
		// area 7; the list gets to decide.
		if (listPressed) {
			halloweenList.pointerReleased(x, y);
		}

		cancelPressed = false;
		helpPressed = false;
		listPressed = false;
		return super.pointerReleased(x, y);
	}

	public class ActivityCommonList extends List {

		public ExchangeMainDef.ExchangeMainDefBean mainDef;
		public MGC2MapManager mm;
		public Playerr ui;

		public ActivityCommonList(MGC2MapManager mm, CollisionArea area) {
			super(area);
			this.mm = mm;
			this.ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);
			// Item layout uses this frame's collision areas, which are relative to each item's
			// centre.
			uiArea = ui.getAction(24).getFrame(8).getCollisionAreas();
			initData();
		}

		public void initData() {
			super.clear();
			ArrayList<ListItem> items = new ArrayList<ListItem>();
			mainDef = ExchangeMainDef.datas.get(5);
			// One item per ChildID, in order. item.id is the loop index, not the child id, and
			// each item's width comes from uiArea[0].
			for (int i = 0; i < ExchangeMainDef.datas.get(5).ChildID.size(); i++) {
				ExchangeChildDef.ExchangeChildDefBean bean = ExchangeChildDef.datas.get(ExchangeMainDef.datas.get(5).ChildID.get(i).intValue());
				ActivityCommonItem item = new ActivityCommonItem();
				item.id = i;
				item.def = bean;

				items.add(item);
			}

			setListItems(items, uiArea[0].getIntWidth(), 0, true);
		}

		public void clear() {
			super.clear();
			if (ui != null) {
				ui.clear();
				ui = null;
			}
		}

		class ActivityCommonItem extends ListItem {

			private float pressX, pressY;
			private boolean tipPressed, buttonPressed;

			public ExchangeChildDef.ExchangeChildDefBean def;

			public ActivityCommonItem() {
			}

			public void clear() {
				super.clear();
				this.def = null;
			}

			/**
			 * True only when the material type is 38, the user holds that material with sum >=
			 * MaterialNumber, and the record for def.Id is missing or below Times. With Times 3, a
			 * record sum of 2 passes and 3 fails; a missing item also fails.
			 */
			public boolean couldExchange() {
				if (def.MaterialType == 38) {
					StorageItem i = mm.user.getItem(def.MaterialType, def.MaterialID);
					if (i != null) {
						if (i.sum >= def.MaterialNumber) {
							ExchangeRecBean rec = mm.user.gameData.getExchangeRecord(def.Id);
							return rec == null || rec.sum < def.Times;
						}
					}
				}
				return false;
			}

			public void drawItem(Graphics g, float offX, float offY) {
				super.drawItem(g, offX, offY);

				ui.getAction(25).getFrame(3).paintNinePatch(g, offX + uiArea[0].centerX(), offY + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height, 110, 110);

				mm.font.setSize(32);
				String s = def.Reward.getItemName();
				// For type 36 rewards the name comes from StaffDef, with the special flag taken
				// from the thousands digit: 1205 / 1000 = 1, and 1 % 10 = 1, so special is true.
				if (def.Reward.type == 36) {
					boolean special = (def.Reward.finalSum / 1000) % 10 == 1;
					s = StaffDef.datas.get(def.Reward.id).getName(special);
				}
				// A name wider than area 1 is scaled down to fit: area width 200 and text width
				// 250 give scale 0.8.
				if (uiArea[1].width < mm.font.getWidth(s)) {
					mm.font.setScale(uiArea[1].width / mm.font.getWidth(s));
				}
				mm.font.drawString(g, s, offX + uiArea[1].centerX(), offY + uiArea[1].centerY(), 3, 0xffffff);

				ui.getAction(24).getFrame(8).paintFrame(g, offX + uiArea[0].centerX(), offY + uiArea[0].centerY());

				// Icon drawing is clipped to area 6 until clipBack().
				g.clipRectF(offX + uiArea[6].x, offY + uiArea[6].y, uiArea[6].width, uiArea[6].height);
				if (def.Reward.type == 36) {
					// finalSum packs digits: 1231 gives quality 1, lv 3, awake 2 and special true.
					// lv picks frame 69 + lv, drawn 60 px above the icon centre at 0.9 scale.
					int quality = def.Reward.finalSum % 10;
					int lv = (def.Reward.finalSum / 10) % 10;
					int awake = (def.Reward.finalSum / 100) % 10;
					boolean special = (def.Reward.finalSum / 1000) % 10 == 1;
					mm.user.staffIconSpecial = special;
					mm.user.drawIcon(g, def.Reward.type, def.Reward.id, offX + uiArea[6].centerX(), offY + uiArea[6].centerY(), 1);
					mm.dialog.getAction(1).getFrame(69 + lv).paintFrame(g, offX + uiArea[6].centerX(), offY + uiArea[6].centerY() - 60, 0, true,
							0.9f, 0.9f);
				} else {
					mm.user.drawIcon(g, def.Reward.type, def.Reward.id, offX + uiArea[6].centerX(), offY + uiArea[6].centerY(), 1, 1);
				}
				g.clipBack();

				ui.getAction(22).getFrame(14).paintFrame(g, offX + uiArea[4].centerX(), offY + uiArea[4].centerY());
				mm.whiteFont.drawString(g, def.Reward.getItemSum() + "", offX + uiArea[4].centerX(), offY + uiArea[4].centerY(), 3);

				mm.font.setSize(20);

				mm.font.drawStringMultiWithColorMaxLine(g, "#444444" + def.Reward.getItemDesc(), offX + uiArea[3].x + 10, offY + uiArea[3].y - 10, 20, uiArea[3].width - 20, 4);

				// 领取按钮
				mm.button.getAction(135).frames[buttonPressed ? 1 : 0].paintFrame(g, offX + uiArea[7].centerX(), offY + uiArea[7].centerY());
				mm.font.setSize(24);
				// The cost is drawn black when the exchange is possible and red when it is not.
				if (couldExchange()) {
					mm.font.drawString(g, def.MaterialNumber + "", offX + uiArea[7].centerX() - 20, offY + uiArea[7].centerY() + (buttonPressed ? -2 : -8), 3, 0);
				} else {
					mm.font.drawString(g, def.MaterialNumber + "", offX + uiArea[7].centerX() - 20, offY + uiArea[7].centerY() + (buttonPressed ? -2 : -8), 3, 0xff0000);
				}
				mm.font.drawBorderedStringWidth(g, Lan.activity[6][4], offX + uiArea[7].centerX() + 77, offY + uiArea[7].centerY() + (buttonPressed ? -2 : -10), 3, 0x138200, 0xffffff, 2);
			}

			public void pointerPressed(float x, float y) {
				this.pressX = x;
				this.pressY = y;

				// Touches are shifted by the item centre into item-local space, to match uiArea.
				if (uiArea[7].contains(x - centerX, y - centerY)) {
					buttonPressed = true;
					if (couldExchange()) {
						SoundPlayer.play("btn_bubble2");
					} else {
						SoundPlayer.play("dont_allow");
					}
				} else if (uiArea[6].contains(x - centerX, y - centerY)) {
					tipPressed = true;
					// The tip is placed at the icon centre, converted back to list coordinates.
					mm.tip.setData(def.Reward.type, def.Reward.id, 1).setPosition(uiArea[6].centerX() + centerX, uiArea[6].centerY() + centerY);
				}
			}

			public void pointerReleased(float x, float y, boolean touchInListArea) {
				if (touchInListArea) {
					// The checks run in order. If item (38, 22) is short, one toast is shown; if
					// couldExchange() fails (record limit or material mismatch), a second;
					// otherwise the request is sent once the start time is not after now, or in
					// desktop test mode, and before that a third toast is shown.
					if (uiArea[7].contains(x - centerX, y - centerY) && buttonPressed) {
						mm.setActionTriggered();
						if (mm.user.getItemSum(38, 22) < def.MaterialNumber) {
							ToastMessage.showToast(Lan.activity[12][1]);
						} else if (!couldExchange()) {
							ToastMessage.showToast(Lan.activity[12][2]);
						} else {
							if (!mainDef.StartTime.after(new Date()) || MGC2Main.isDesktopTest()) {
								mm.client.exchangeItems(def.Id, null);
							} else {
								ToastMessage.showToast(Lan.activity[3][2]);
							}
						}
					} else if (uiArea[6].contains(x - centerX, y - centerY)) {
					}
				}

				// Nothing fires when the release falls outside the list area; only the button flag
				// is reset.
				buttonPressed = false;
			}

		}
	}

}
