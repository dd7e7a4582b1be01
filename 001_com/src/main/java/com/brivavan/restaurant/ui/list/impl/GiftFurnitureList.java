/*
 * Shows a list of furniture gifts of one furniture type for the gift selection dialog. The
 * constructor copies the definitions and uses the first one's Type to load the matching sprite
 * sheet. It keeps the definitions that are visible at the current time and paid with CurrencyType
 * 2, sorts them by Sequence and groups them into itemSets by GroupId. initData derives floor and
 * wall tile counts from the dialog's restaurant size and builds one row per kept definition. For
 * types 11 and 12, the rows use those counts to scale the shown GP, the price and the reward
 * quantity. clear releases both sprite sheets.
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

public class GiftFurnitureList extends List {

	public MGC2MapManager mm;

	public Playerr furnitureAni;
	public Playerr ui;

	private ArrayList<FurnitureDefBean> data;
	/**
	 * Holds groups of definitions that share a GroupId, each group in Sequence order and the
	 * groups in order of first appearance. refreshNewStatus reads it; initData does not.
	 */
	public ArrayList<ArrayList<FurnitureDefBean>> itemSets = new ArrayList<ArrayList<FurnitureDefBean>>();

	private int type;

	public GiftFurnitureList(MGC2MapManager mm, CollisionArea area, ArrayList<FurnitureDefBean> data) {
		super(area);
		this.mm = mm;
		this.data = new ArrayList<FurnitureDefBean>(data);
		// Index 0 is read here, so data must be non-empty. Only the first entry's Type chooses the
		// sprite sheet, and every row draws its icon from that sheet.
		type = this.data.get(0).Type;
		// type indexes CObject.typeStr, antiAlias and isLongArray alike, so it must be a valid
		// index into all three.
		furnitureAni = new Playerr(Sys.spriteRoot + CObject.typeStr[type], true, true,
				CObject.antiAlias[type], Statics.useBuffer, CObject.isLongArray[type]);
		ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);
		// These areas lay out every row: 0 is the background, 1 the name, 2 the clipped icon, 3
		// the GP, 4 the price, 5 the add button and 10 the tile-count badge.
		uiArea = ui.getAction(24).getFrame(2).getCollisionAreas();

		for (int i = 0; i < this.data.size(); i++) {
			FurnitureDefBean bean = this.data.get(i);
			if (!bean.isVisible(UserBean.getCurrTimeMM()) || bean.CurrencyType != 2) {
				// The i-- makes the loop check index i again, which now holds the shifted-in next
				// entry.
				this.data.remove(i);
				i--;
			}
		}
		// This is an exchange sort, ascending by Sequence. For [4,2,3], i=0 gives [2,4,3] and i=1
		// gives [2,3,4]; equal values are never swapped.
		for (int i = 0; i < this.data.size(); i++) {// 简单的排序
			for (int j = i + 1; j < this.data.size(); j++) {
				FurnitureDefBean a = this.data.get(i);
				FurnitureDefBean b = this.data.get(j);
				if (a.Sequence > b.Sequence) {
					this.data.set(i, b);
					this.data.set(j, a);
				}
			}
		}
		// The list is emptied first so the loop below builds the groups from the filtered, sorted
		// data alone.
		itemSets.clear();
		for (int i = 0; i < this.data.size(); i++) {
			FurnitureDefBean bean = this.data.get(i);
			insertIntoItemSet(bean);
		}
	}

	/**
	 * The method finds a group by comparing with each group's first bean, or else opens a new
	 * group. Every group is created holding a bean, so get(0) always finds one. GroupIds [5,7,5]
	 * give [[first,third],[second]].
	 */
	public void insertIntoItemSet(FurnitureDefBean bean) {
		int groupId = bean.GroupId;
		for (int i = 0; i < itemSets.size(); i++) {
			ArrayList<FurnitureDefBean> set = itemSets.get(i);
			FurnitureDefBean firstBean = set.get(0);
			if (firstBean.GroupId == groupId) {
				set.add(bean);
				return;
			}
		}
		ArrayList<FurnitureDefBean> set = new ArrayList<FurnitureDefBean>();
		set.add(bean);
		itemSets.add(set);
	}

	/**
	 * floorSum and wallSum stay 0 until initData runs; rows read them when drawing and when the
	 * add button is released.
	 */
	private int floorSum;
	private int wallSum;

	@Override
	public void initData() {
		super.clear();
		ArrayList<ListItem> items = new ArrayList<ListItem>();

		int ytiles = mm.selectGiftDialog.restaurantXTileSum;
		int utiles = mm.selectGiftDialog.restaurantYTileSum;

		// A 6 by 8 restaurant gives floorSum 48 and wallSum 14. Product and sum do not depend on
		// which variable holds which axis.
		floorSum = ytiles * utiles;
		wallSum = ytiles + utiles;

		for (int i = 0; i < data.size(); i++) {
			FurnitureDefBean bean = data.get(i);
			GiftFurnitureItem item = new GiftFurnitureItem();
			// id is the position in data; every kept definition gets a row, with no favor filter.
			item.id = i;
			item.setBean(bean);
			items.add(item);
		}

		setListItems(items, uiArea[0].getIntWidth(), 0, true);

	}

	public boolean refreshNewStatus() {
		// 更新是否有新的Set
		boolean hasNewSet = false;
		// The method returns true when any definition in any group reports isNewUnlocked; the
		// break ends only the scan of the current group.
		for (int i = 0; i < itemSets.size(); i++) {
			ArrayList<FurnitureDefBean> is = itemSets.get(i);
			for (int j = 0; j < is.size(); j++) {
				if (is.get(j).isNewUnlocked()) {
					hasNewSet = true;
					break;
				}
			}
		}
		return hasNewSet;
	}

	@Override
	public void clear() {
		super.clear();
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
			ui.getAction(25).getFrame(3).paintNinePatch(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(),
					uiArea[0].width, uiArea[0].height, 110, 110);

			mm.font.setSize(32);
			float sc = 1;
			float w = mm.font.getWidth(def.Name[Lan.TYPE]);
			if (w > uiArea[1].width) {
				sc = uiArea[1].width / w;
				mm.font.setScale(sc);
			}
			mm.font.drawString(g, def.Name[Lan.TYPE], uiArea[1].centerX() + x, uiArea[1].centerY()
					+ y, 3, 0xffffff);

			ui.getAction(24).getFrame(2).paintFrame(g, x, y);

			// The clip keeps large furniture sprites inside the icon slot, and clipBack restores
			// the previous clip before the rest of the row is drawn.
			g.clipRectF(uiArea[2].x + x, uiArea[2].y + y, uiArea[2].width, uiArea[2].height);
			// def.Id selects the action in the type's sheet, and frame 0 is drawn.
			furnitureAni.getAction(def.Id).frames[0].paintFrame(g, uiArea[2].centerX() + x,
					uiArea[2].centerY() + y);
			g.clipBack();

			// 单价
			ui.getAction(22).getFrame(4).paintFrame(g, uiArea[3].centerX() + x, uiArea[3].centerY() + y);

			// 花费
			ui.getAction(22).getFrame(4).paintFrame(g, uiArea[4].centerX() + x, uiArea[4].centerY() + y);

			// 带来
			ui.getAction(23).getFrame(0).paintFrame(g, uiArea[8].centerX() + x, uiArea[8].centerY() + y);

			ui.getAction(23).getFrame(5).paintFrame(g, uiArea[9].centerX() + x, uiArea[9].centerY() + y);

			mm.font.setSize(28);
			// 楼板格子
			if (def.Type == 11) {
				mm.dialog.getAction(1).getFrame(51)
						.paintFrame(g, uiArea[10].centerX() + x + 60, uiArea[10].centerY() + y + 67);
				mm.whiteFont.drawString(g, "" + floorSum, uiArea[10].centerX() + x + 60, uiArea[10].centerY()
						+ y + 67, 3, 1.0F);

				mm.font.drawString(g, "" + def.GP * floorSum, uiArea[3].centerX() + x, uiArea[3].centerY()
						+ y, 3, 0);

				mm.font.drawString(g, "" + def.Price * floorSum, uiArea[4].centerX() + x, uiArea[4].centerY()
						+ y, 3, 0);
			} else if (def.Type == 12) {
				mm.dialog.getAction(1).getFrame(51)
						.paintFrame(g, uiArea[10].centerX() + x + 60, uiArea[10].centerY() + y + 67);
				mm.whiteFont.drawString(g, "" + wallSum, uiArea[10].centerX() + x + 60, uiArea[10].centerY()
						+ y + 67, 3, 1.0F);
				mm.font.drawString(g, "" + def.GP * wallSum, uiArea[3].centerX() + x, uiArea[3].centerY()
						+ y, 3, 0);

				mm.font.drawString(g, "" + def.Price * wallSum, uiArea[4].centerX() + x, uiArea[4].centerY()
						+ y, 3, 0);
			} else {
				mm.font.drawString(g, "" + def.GP, uiArea[3].centerX() + x, uiArea[3].centerY() + y,
						3, 0);

				mm.font.drawString(g, "" + def.Price, uiArea[4].centerX() + x, uiArea[4].centerY() + y,
						3, 0);
			}

			mm.button.getAction(8).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX()
					+ x, uiArea[5].centerY() + y);

			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, mm.selectGiftDialog.addBtnText, uiArea[5].centerX()
					+ x, uiArea[5].centerY() + y + (buttonPressed ? -2 : -10), 3, 0x138200,
					0xffffff, 2);
		}

		private float pressX, pressY;
		private boolean buttonPressed;
		private boolean tipPressed;

		@Override
		public void pointerPressed(float x, float y) {
			this.pressX = x;
			this.pressY = y;
			// Here the click sound plays only for a press on the add button.
			if (uiArea[5].contains(x - centerX, y - centerY)) {
				this.buttonPressed = true;
				SoundPlayer.play("btn_bubble2");
				return;
			}
			// Pressing the tile-count badge schedules the tip, which appears only if, after 300
			// ms, the pointer is still held, pressTime is at least 300 ms old and the HUD was not
			// dragged.
			if (uiArea[10].contains(x - centerX, y - centerY)) {
				tipPressed = true;
				DelayEvent e = new DelayEvent(300, 2) {
					@Override
					public void doAction() {
						if (Global.pointerPressed
								&& System.currentTimeMillis() - MGC2MapManager.pressTime >= 300
								&& MGC2MapManager.isHUDNotDragged(Global.HUDcurrX, Global.HUDcurrY)) {
							mm.tip.setData(def.Type, def.Id, 1).setPosition(
									uiArea[10].centerX() + centerX, uiArea[10].centerY() + centerY);
						}
					}
				};
				mm.user.addEvent(e, false);
				return;
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean clicked) {
			// A bean is added only when the release is a click inside the button and the press
			// began on it.
			if (clicked && uiArea[5].contains(x - centerX, y - centerY) && buttonPressed) {
				mm.setActionTriggered();
				// The selection holds at most 8 beans; at 8, a toast is shown instead.
				if (mm.sendGiftDialog.beans.size()<8){
					RewardBean bean;
					// The reward quantity matches the multiplier shown on the row, so 48 floor
					// tiles give a count of 48.
					if (def.Type == 11) {
						bean = new RewardBean(def.Type, def.Id, floorSum);
					} else if (def.Type == 12) {
						bean = new RewardBean(def.Type, def.Id, wallSum);
					} else {
						bean = new RewardBean(def.Type, def.Id, 1);
					}
					mm.selectGiftDialog.callback.callback(bean);
				}else{
					ToastMessage.showToast(Lan.sendGift[12][1]);
				}
			}
			// The flag is cleared on every release so the button is redrawn unpressed.
			this.buttonPressed = false;
		}
	}

}
