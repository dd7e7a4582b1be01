/*
 * Builds the scrollable list of furniture gifts shown in the gift-selection dialog. The
 * constructor keeps only definitions that are visible now and have CurrencyType 2, sorts them by
 * Sequence and groups them by GroupId into itemSets. initData then makes one GiftFurnitureItem per
 * kept definition and computes the floor and wall tile counts from the dialog's restaurant size.
 * Each item draws itself from collision areas of one UI_Shop frame, shows a tip after a long
 * press, and passes a RewardBean to the dialog's callback when its add button is released.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.CObject;
import com.brivavan.restaurant.ui.dialog.SelectGiftDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;

import java.util.ArrayList;

/**
 * 家具列表
 */
public class GiftFurnitureList extends List {

	private ArrayList<FurnitureDefBean> data;
	public MGC2MapManager mm;
	public ArrayList<ArrayList<FurnitureDefBean>> itemSets = new ArrayList<>();
	public Playerr furnitureAni;
	public Playerr ui;

	private int type;
	private int floorSum;
	private int wallSum;

	public GiftFurnitureList(MGC2MapManager mm, CollisionArea listArea, ArrayList<FurnitureDefBean> temp) {
		super(listArea);
		this.mm = mm;
		data = new ArrayList<>(temp);
		// The sprite sheet is picked from the first definition's Type, so temp must not be empty.
		// drawItem looks up every item's preview by def.Id in this one sheet.
		type = data.get(0).Type;
		furnitureAni = new Playerr(Sys.spriteRoot + CObject.typeStr[type], true, true, CObject.antiAlias[type], Statics.useBuffer,
				CObject.isLongArray[type]);
		ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);
		// drawItem and the pointer handlers rely on these areas: index 0 is the card, 1 the name,
		// 2 the preview, 3 and 4 the prices, 5 the add button and 10 the tip badge.
		uiArea = ui.getAction(24).getFrame(2).getCollisionAreas();

		int i = 0;
		FurnitureDefBean f;
		// keep only visible items paid in currency type 2
		for (i = 0; i < data.size(); i++) {
			f = data.get(i);
			if (!f.isVisible(UserBean.getCurrTimeMM()) || f.CurrencyType != 2) {
				// Decrementing i after the removal rechecks the entry that shifted into slot i.
				// With three entries where entry 1 is removed, the old entry 2 is tested next at
				// index 1.
				data.remove(i);
				i--;
			}
		}

		// sort by Sequence
		for (i = 0; i < data.size(); i++) {
			// After pass i, slot i holds the smallest Sequence among positions i to the end. Equal
			// values are never swapped.
			for (int j = i + 1; j < data.size(); j++) {
				FurnitureDefBean def0 = data.get(i);
				FurnitureDefBean def1 = data.get(j);
				if (def0.Sequence > def1.Sequence) {
					data.set(i, def1);
					data.set(j, def0);
				}
			}
		}

		itemSets.clear();
		for (i = 0; i < data.size(); i++) {
			FurnitureDefBean def = data.get(i);
			insertIntoItemSet(def);
		}
	}

	/**
	 * Groups are appended in the order their first member arrives. Because data is already sorted,
	 * each group starts with its lowest-Sequence entry.
	 */
	public void insertIntoItemSet(FurnitureDefBean def) {
		int id = def.GroupId;
		for (int i = 0; i < itemSets.size(); i++) {
			ArrayList<FurnitureDefBean> set = itemSets.get(i);
			if (set.get(0).GroupId == id) {
				set.add(def);
				return;
			}
		}

		ArrayList<FurnitureDefBean> newSet = new ArrayList<>();
		newSet.add(def);
		itemSets.add(newSet);
	}

	@Override
	public void initData() {
		super.clear();
		ArrayList<GiftFurnitureItem> items = new ArrayList<>();
		// These tile counts are read from selectGiftDialog here, so initData must run after the
		// dialog has set them. For a 10 by 8 restaurant, floorSum is 80 and wallSum is 18.
		int restaurantXTileSum = mm.selectGiftDialog.restaurantXTileSum;
		int restaurantYTileSum = mm.selectGiftDialog.restaurantYTileSum;
		this.floorSum = restaurantXTileSum * restaurantYTileSum;
		this.wallSum = (restaurantXTileSum + restaurantYTileSum);
		for (int i = 0; i < data.size(); i++) {
			FurnitureDefBean def = data.get(i);
			GiftFurnitureItem item = new GiftFurnitureItem();
			// id is the position in the filtered, sorted data, not the definition's Id.
			item.id = i;
			item.setBean(def);
			items.add(item);
		}

		setListItems(items, uiArea[0].getIntWidth(), 0, true);
	}

	public boolean refreshNewStatus() {
		boolean containsNewSet = false;
		for (int i = 0; i < itemSets.size(); i++) {
			ArrayList<FurnitureDefBean> set = itemSets.get(i);
			for (int j = 0; j < set.size(); j++) {
				// The break leaves only the inner loop, so the remaining sets are still scanned,
				// although the result can no longer change.
				if (set.get(j).isNewUnlocked()) {
					containsNewSet = true;
					break;
				}
			}
		}
		return containsNewSet;
	}

	@Override
	public void clear() {
		super.clear();
		// The null checks let a second clear call skip the players that were already released.
		if (furnitureAni != null) {
			furnitureAni.clear();
			furnitureAni = null;
		}
		if (ui != null) {
			ui.clear();
			ui = null;
		}
	}

	class GiftFurnitureItem extends ListItem {
		public FurnitureDefBean def;

		public void setBean(FurnitureDefBean def) {
			this.def = def;
		}

		@Override
		public void clear() {
			super.clear();
			def = null;
		}

		@Override
		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);
			ui.getAction(25).getFrame(3).paintNinePatch(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(), uiArea[0].width,
					uiArea[0].height, 110, 110);
			mm.font.setSize(32);
			float fontWidth = mm.font.getWidth(def.Name[Lan.TYPE]);
			if (fontWidth > uiArea[1].width) {
				// A name measuring 300 against an area 200 wide gives a scale of about 0.667, so
				// it fits on one line.
				float scale = uiArea[1].width / fontWidth;
				mm.font.setScale(scale);
			}
			mm.font.drawString(g, def.Name[Lan.TYPE], uiArea[1].centerX() + x, uiArea[1].centerY() + y, 3, 0x00FFFFFF);

			ui.getAction(24).getFrame(2).paintFrame(g, x, y);
			// The clip keeps the preview inside area 2, and clipBack restores the previous clip.
			g.clipRectF(uiArea[2].x + x, uiArea[2].y + y, uiArea[2].width, uiArea[2].height);
			furnitureAni.getAction(def.Id).frames[0].paintFrame(g, uiArea[2].centerX() + x, uiArea[2].centerY() + y);
			g.clipBack();
			ui.getAction(22).getFrame(4).paintFrame(g, uiArea[3].centerX() + x, uiArea[3].centerY() + y);
			ui.getAction(22).getFrame(4).paintFrame(g, uiArea[4].centerX() + x, uiArea[4].centerY() + y);

			ui.getAction(23).getFrame(0).paintFrame(g, uiArea[8].centerX() + x, uiArea[8].centerY() + y);
			ui.getAction(23).getFrame(5).paintFrame(g, uiArea[9].centerX() + x, uiArea[9].centerY() + y);
			mm.font.setSize(28);
			// Type 11 is charged per floor tile and type 12 per wall tile. With floorSum 80 and
			// Price 5, the badge shows 80 and the price shows 400.
			if (def.Type == 11) {
				mm.dialog.getAction(1).getFrame(51).paintFrame(g, uiArea[10].centerX() + x + 60, uiArea[10].centerY() + y + 67);
				mm.whiteFont.drawString(g, floorSum + "", uiArea[10].centerX() + x + 60, uiArea[10].centerY() + y + 67,
						3, 1.0F);
				mm.font.drawString(g, (def.GP * floorSum) + "", uiArea[3].centerX() + x, uiArea[3].centerY() + y, 3, 0);
				mm.font.drawString(g, (def.Price * floorSum) + "", uiArea[4].centerX() + x, uiArea[4].centerY() + y, 3, 0);
			} else if (def.Type == 12) {
				mm.dialog.getAction(1).getFrame(51).paintFrame(g, uiArea[10].centerX() + x + 60, uiArea[10].centerY() + y + 67);
				mm.whiteFont.drawString(g, wallSum + "", uiArea[10].centerX() + x + 60, uiArea[10].centerY() + y + 67, 3, 1.0F);
				mm.font.drawString(g, (def.GP * wallSum) + "", uiArea[3].centerX() + x, uiArea[3].centerY() + y, 3, 0);
				mm.font.drawString(g, (def.Price * wallSum) + "", uiArea[4].centerX() + x, uiArea[4].centerY() + y, 3, 0);
			} else {
				mm.font.drawString(g, def.GP + "", uiArea[3].centerX() + x, uiArea[3].centerY() + y, 3, 0);
				mm.font.drawString(g, def.Price + "", uiArea[4].centerX() + x, uiArea[4].centerY() + y, 3, 0);
			}

			// The pressed art uses frame 1, and the label offset changes from -10 to -2, so the
			// text moves down 8 pixels with it.
			mm.button.getAction(8).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + x, uiArea[5].centerY() + y);
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, mm.selectGiftDialog.addBtnText, uiArea[5].centerX() + x, uiArea[5].centerY() + y + (buttonPressed ? -2 : -10), 3,
					0x138200, 0xFFFFFF, 2);

		}

		private float pressX, pressY;
		private boolean buttonPressed, tipPressed;

		@Override
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;

			// Touch points are tested relative to the item's centre. Each branch returns, so one
			// press reacts to only one area.
			if (uiArea[5].contains(x - centerX, y - centerY)) {
				buttonPressed = true;
				SoundPlayer.play("btn_bubble2");
				return;
			} else if (uiArea[10].contains(x - centerX, y - centerY)) {
				tipPressed = true;
				// show the tip after a long press
				DelayEvent e = new DelayEvent(300, 2) {

					@Override
					public void doAction() {
						// The tip opens only while the pointer is still down, at least 300 ms have
						// passed since pressTime and the HUD has not been dragged. A plain tap or
						// a scroll therefore shows no tip.
						if (Global.pointerPressed && System.currentTimeMillis() - MGC2MapManager.pressTime >= 300
								&& MGC2MapManager.isHUDNotDragged(Global.HUDcurrX, Global.HUDcurrY)) {
							mm.tip.setData(def.Type, def.Id, 1).setPosition(uiArea[10].centerX() + centerX, uiArea[10].centerY() + centerY);
						}
					}

				};
				mm.user.addEvent(e, false);
				return;
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean actionPerformed) {
			if (actionPerformed) {
				// The reward is sent only if the press began on the button and the release lands
				// inside it.
				if (uiArea[5].contains(x - centerX, y - centerY) && buttonPressed) {
					mm.setActionTriggered();
					// The gift being sent holds at most 8 rewards. Past that, a toast is shown
					// instead.
					if (mm.sendGiftDialog.beans.size() < 8) {
						RewardBean rb;
						if (def.Type == 11) {
							// The quantity matches the count drawn on the badge, so the gift
							// covers the whole floor or wall.
							rb = new RewardBean(def.Type, def.Id, floorSum);
						} else if (def.Type == 12) {
							rb = new RewardBean(def.Type, def.Id, wallSum);
						} else {
							rb = new RewardBean(def.Type, def.Id, 1);
						}
						((SelectGiftDialog) mm.selectGiftDialog).callback.callback(rb);
					} else {
						ToastMessage.showToast(Lan.sendGift[12][1]);
					}
				}
			}

			// The flag is cleared even when no action was performed, so the button is drawn
			// unpressed again.
			buttonPressed = false;
		}
	}
}
