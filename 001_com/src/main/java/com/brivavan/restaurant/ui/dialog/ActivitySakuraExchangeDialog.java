/*
 * Shows an exchange panel that lists one row for each ChildID of the first ExchangeMainDef record.
 * It paints the player's count of item type 38, id 9 and a scroll marker, and sends each touch
 * either to its own cancel and help buttons or to the embedded list. The dialog owns the UI_Dialog
 * animation and the list, and clear releases both. The list and its rows take their layout from a
 * separate UI_Shop animation. A press sets a flag that the matching release checks, so a button
 * acts only when the press and the release both fall inside it, and a row's tapped release posts
 * the exchange through mm.client once every check passes.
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

public class ActivitySakuraExchangeDialog extends Notification {
	public MGC2MapManager mm;
	public Playerr anim;
	/**
	 * Reformed collision areas of action 0, frame 95: 0, 2, 3 and 9 are nine-patch panels, 1 is
	 * cancel, 5 is the count label, 6 is help, 7 bounds the list and 9 is also the scroll track.
	 */
	public CollisionArea[] area;
	/**
	 * Each flag is set on a press that starts inside its area and is cleared on every release, so
	 * a touch that begins elsewhere and ends on a button does nothing.
	 */
	private boolean cancelPressed, helpPressed, listPressed;
	public ActivitySakuraList sakuraList;

	public ActivitySakuraExchangeDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Has to run before the list is built, because the list takes area[7] as its bounds.
		area = anim.getAction(0).getFrame(95).getReformedCollisionAreas();
		sakuraList = new ActivitySakuraList(mm, area[7]);
		appear = smallPanel;
	}

	/**
	 * Rebuilds the list rows from the current config; the list constructor has already built them
	 * once.
	 */
	public void initData() {
		sakuraList.initData();
	}

	@Override
	public void paint(Graphics g, float offX, float offY) {
		super.paint(g, offX, offY);
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[2]);
		anim.getAction(1).getFrame(15).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(125).paintNinePatch(g, area[9]);

		anim.getAction(1).getFrame(14).paintFrame(g, area[1], cancelPressed ? 0.9f : 1);
		if (helpPressed) {
			g.setColor(0x888888);
			anim.getAction(1).getFrame(126).paintFrame(g, area[6]);
			g.setColor(0xffffff);
		} else {
			anim.getAction(1).getFrame(126).paintFrame(g, area[6]);
		}
		// The frame 95 overlay is painted after the panels and buttons but before the count,
		// marker, list and title, which sit on top of it.
		anim.getAction(0).getFrame(95).paintFrame(g);

		// The same type and id pair that a row's release compares against MaterialNumber.
		int sakuraNum = mm.user.getItemSum(38, 9);
		mm.font.setSize(24);
		mm.font.drawString(g, "" + sakuraNum, area[5].centerX(), area[5].centerY(), Graphics.HCENTER | Graphics.VCENTER,
				0x444444);

		// The marker centre travels from area[9].x + markW to area[9].x + width - markW; e.g. x
		// 100, width 300, markW 10, scrollPercent 0.5 gives 100 + 10 + 280 * 0.5 = 250.
		float progressScale = sakuraList.scrollPercent;
		float markW = anim.getAction(1).getFrame(124).modules[0].halfW;
		anim.getAction(1).getFrame(124).paintFrame(g,
				area[9].x + markW + (area[9].width - 2 * markW) * progressScale, area[9].centerY());

		sakuraList.paint(g, 0, 0);
		mm.font.setSize(28);
		mm.font.drawString(g, Lan.activity[7][0], area[3].centerX(), area[3].centerY(),
				Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
		g.setColor(0xffffff);
		// Leaves the default transform and white colour, so whatever paints after this dialog
		// starts from that state.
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

		// The branches are tested in order (cancel, then help, then list), so one press sets at
		// most one flag even where areas overlap.
		if (area[1].contains(x, y)) {
			cancelPressed = true;
			SoundPlayer.play("btn_close");
		} else if (area[6].contains(x, y)) {
			helpPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[7].contains(x, y)) {
			listPressed = true;
			// The list gets the press only when it starts inside its bounds; drags and the release
			// reach it only while listPressed holds.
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
		if (area[1].contains(x, y) && cancelPressed) {
			this.hide(false);
		} else if (area[6].contains(x, y) && helpPressed) {
			// '|' is treated as a '#' separator in the current language's Help text, and piece
			// index 3 is shown, so that text needs at least four pieces.
			TextDialogSmall.showTextDialog(null,
					ExchangeMainDef.datas.get(0).Help[Lan.TYPE].replace("|", "#").split("#")[3], Lan.common[1][0]);
		}
		if (listPressed) {
			sakuraList.pointerReleased(x, y);
		}

		cancelPressed = helpPressed = listPressed = false;
		return super.pointerReleased(x, y);
	}

	/**
	 * A scrolling list of exchange rows, with its own UI_Shop animation; the collision areas of
	 * action 24, frame 8 lay out every row.
	 */
	public class ActivitySakuraList extends List {
		public Playerr ui;
		public MGC2MapManager mm;
		public ExchangeMainDef.ExchangeMainDefBean mainDef;

		public ActivitySakuraList(MGC2MapManager mm, CollisionArea area) {
			super(area);
			this.mm = mm;
			ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);
			// Must be set before initData, which sizes the rows from uiArea[0].
			uiArea = ui.getAction(24).getFrame(8).getCollisionAreas();
			initData();
		}

		@Override
		public void initData() {
			// Called first so that a rebuild starts from the base list's cleared state, not on top
			// of the old rows.
			super.clear();
			ArrayList<ListItem> list = new ArrayList<ListItem>();
			mainDef = ExchangeMainDef.datas.get(0);
			// Each ChildID indexes ExchangeChildDef.datas; item.id is the row's position in
			// ChildID, not the child's Id.
			for (int i = 0; i < ExchangeMainDef.datas.get(0).ChildID.size(); i++) {
				ExchangeChildDef.ExchangeChildDefBean def = ExchangeChildDef.datas
						.get(ExchangeMainDef.datas.get(0).ChildID.get(i).intValue());
				ActivitySakuraItem item = new ActivitySakuraItem();
				item.id = i;
				item.def = def;
				list.add(item);
			}
			setListItems(list, uiArea[0].getIntWidth(), 0, true);
		}

		@Override
		public void clear() {
			// The base list is cleared before the row animation is released.
			super.clear();
			if (ui != null) {
				ui.clear();
				ui = null;
			}
		}

		/**
		 * One row: it draws the reward icon, name, sum, description and priced button, and sends
		 * the exchange on a tapped release of that button.
		 */
		class ActivitySakuraItem extends ListItem {
			private boolean buttonPressed, tipPressed;
			private float pressX, pressY;
			public ExchangeChildDef.ExchangeChildDefBean def;

			@Override
			public void clear() {
				super.clear();
				def = null;
			}

			/**
			 * True only for MaterialType 38 when the held sum reaches MaterialNumber and fewer than
			 * Times exchanges are recorded. Every other material type gives false.
			 */
			public boolean couldExchange() {
				if (def.MaterialType == 38) {
					StorageItem item = mm.user.getItem(def.MaterialType, def.MaterialID);
					if (item != null && item.sum >= def.MaterialNumber) {
						ExchangeRecBean rec = mm.user.gameData.getExchangeRecord(def.Id);
						// No record means nothing has been exchanged yet; e.g. Times 3 with
						// rec.sum 2 still allows one more.
						return rec == null || rec.sum < def.Times;
					}
				}
				return false;
			}

			@Override
			public void drawItem(Graphics g, float offX, float offY) {
				super.drawItem(g, offX, offY);

				ui.getAction(25).getFrame(3).paintNinePatch(g, offX + uiArea[0].centerX(),
						offY + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height, 110, 110);
				mm.font.setSize(32);
				String itemName = def.Reward.getItemName();
				if (def.Reward.type == 36) {
					// For reward type 36, finalSum packs decimal digits: thousands 1 marks
					// special, hundreds is grade, tens is zGrade and units is level. For example,
					// 1203 gives special true, grade 2, zGrade 0 and level 3.
					boolean special = (def.Reward.finalSum / 1000 % 10 == 1);
					itemName = StaffDef.datas.get(def.Reward.id).getName(special);
				}
				// Shrinks an overlong name to fit uiArea[1]; e.g. a width of 200 and text of 250
				// gives scale 0.8.
				if (uiArea[1].width < mm.font.getWidth(itemName)) {
					mm.font.setScale(uiArea[1].width / mm.font.getWidth(itemName));
				}
				mm.font.drawString(g, itemName, uiArea[1].centerX() + offX, uiArea[1].centerY() + offY,
						Graphics.HCENTER | Graphics.VCENTER, 0xFFFFFF);

				ui.getAction(24).getFrame(8).paintFrame(g, uiArea[0].centerX() + offX, offY + uiArea[0].centerY());

				// Keeps the icon and badge inside uiArea[6]; clipBack below restores the earlier
				// clip.
				g.clipRectF(uiArea[6].x + offX, uiArea[6].y + offY, uiArea[6].width, uiArea[6].height);
				if (def.Reward.type == 36) {
					int level = def.Reward.finalSum % 10;
					int zGrade = (def.Reward.finalSum / 10) % 10;
					int grade = (def.Reward.finalSum / 100) % 10;
					boolean special = (def.Reward.finalSum / 1000 % 10 == 1);
					mm.user.staffIconSpecial = special;
					mm.user.drawIcon(g, def.Reward.type, def.Reward.id, uiArea[6].centerX() + offX,
							uiArea[6].centerY() + offY, 1);
					// The badge frame is picked as 69 + zGrade and drawn 60 above the icon centre
					// at 0.9 scale.
					mm.dialog.getAction(1).getFrame(69 + zGrade).paintFrame(g, uiArea[6].centerX() + offX,
							uiArea[6].centerY() + offY - 60, 0.0f, true, 0.9f, 0.9f);
				} else {
					mm.user.drawIcon(g, def.Reward.type, def.Reward.id, uiArea[6].centerX() + offX,
							uiArea[6].centerY() + offY, 1, 1);
				}
				g.clipBack();
				ui.getAction(22).getFrame(14).paintFrame(g, uiArea[4].centerX() + offX, uiArea[4].centerY() + offY);
				mm.whiteFont.drawString(g, "" + def.Reward.getItemSum(), uiArea[4].centerX() + offX,
						uiArea[4].centerY() + offY, Graphics.HCENTER | Graphics.VCENTER);

				mm.font.setSize(20);
				// The "#444444" prefix gives the description its colour for the multi-colour draw;
				// it is laid inside uiArea[3], 10 in from its left edge.
				mm.font.drawStringMultiWithColorMaxLine(g, ("#444444") + def.Reward.getItemDesc(), uiArea[3].x + 10
						+ offX, uiArea[3].y - 10 + offY, 20, uiArea[3].width - 20, 4);
				mm.button.getAction(119).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[7].centerX() + offX,
						uiArea[7].centerY() + offY);

				mm.font.setSize(24);

				// The price is drawn black when couldExchange holds and red otherwise, and its
				// offset follows the pressed button frame.
				boolean couldExchange = couldExchange();
				if (couldExchange) {
					mm.font.drawString(g, "" + def.MaterialNumber, uiArea[7].centerX() + offX - 30, uiArea[7].centerY()
							+ offY + (buttonPressed ? -2 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x000000);
				} else {
					mm.font.drawString(g, "" + def.MaterialNumber, uiArea[7].centerX() + offX - 30, uiArea[7].centerY()
							+ offY + (buttonPressed ? -2 : -8), Graphics.HCENTER | Graphics.VCENTER, 0xFF0000);
				}
				mm.font.drawBorderedStringWidth(g, Lan.activity[6][4], 77 + uiArea[7].centerX() + offX,
						uiArea[7].centerY() + offY + (buttonPressed ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER,
						0x138200, 0xFFFFFF, 2);

			}

			@Override
			public void pointerPressed(float x, float y) {
				pressX = x;
				pressY = y;
				// Touches are shifted by the row centre, because uiArea is laid out around the row
				// origin.
				if (uiArea[7].contains(x - centerX, y - centerY)) {
					buttonPressed = true;
					// Only picks the sound; nothing is sent on a press.
					boolean couldExchange = couldExchange();
					if (couldExchange) {
						SoundPlayer.play("btn_bubble2");
					} else {
						SoundPlayer.play("dont_allow");
					}
				} else if (uiArea[6].contains(x - centerX, y - centerY)) {
					tipPressed = true;
					// The tip is placed in screen space by adding the row centre back to the icon
					// area's centre.
					mm.tip.setData(def.Reward.type, def.Reward.id, 1).setPosition(uiArea[6].centerX() + centerX,
							uiArea[6].centerY() + centerY);
				}
			}

			@Override
			public void pointerReleased(float x, float y, boolean clicked) {
				if (clicked) {
					if (uiArea[7].contains(x - centerX, y - centerY) && buttonPressed) {
						mm.setActionTriggered();
						// The checks run in order, so the first one that fails picks the toast.
						// MGC2Main.isDesktopTest() lets a row skip the start-time check.
						if (mm.user.getItemSum(38, 9) < def.MaterialNumber) {
							ToastMessage.showToast(Lan.activity[7][1]);
						} else if (!couldExchange()) {
							ToastMessage.showToast(Lan.activity[7][2]);
						} else if (mainDef.StartTime.after(new Date()) && !MGC2Main.isDesktopTest()) {
							ToastMessage.showToast(Lan.activity[3][2]);
						} else {
							// Only sends the request; this row changes no local state here.
							mm.client.exchangeItems(def.Id, null);
						}
					}
				}
				buttonPressed = false;
			}
		}
	}
}
