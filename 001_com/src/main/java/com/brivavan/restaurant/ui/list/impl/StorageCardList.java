/*
 * Lists the player's storage items of type 28 as cards, each showing name, picture, count,
 * description and a use button. The constructor loads the item and card-icon sprites, takes its
 * layout areas from a sprite frame, and fills the rows at once through initData. Each CardItem
 * draws itself at a larger scale on phoneType 1. It also handles touches: a press on the icon
 * shows a tip, and a press and release on the button set mm.rollMainType and switch the manager to
 * state 14.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_CardDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class StorageCardList extends List {

	public Playerr ui;
	public MGC2MapManager mm;
	public Playerr icon;
	public float scale = 1;

	public StorageCardList(MGC2MapManager mm, CollisionArea uiArea) {
		super(uiArea);
		this.mm = mm;
		ui = new Playerr(Sys.spriteRoot + "UI_Item", true, true);
		icon = new Playerr(Sys.spriteRoot + "Icon_Card", true, true);
		// Replaces the areas passed to super with the card frame's collision areas, which each row
		// uses by index (0 background, 1 name, 2 description, 3 count, 4 icon, 5 button).
		this.uiArea = ui.getAction(4).getFrame(0).getCollisionAreas();
		initData();
	}

	public float getScale() {
		return scale;
	}

	@Override
	public void initData() {
		super.clear();
		if (MGC2Main.phoneType == 1) {
			scale = 1.4f;
		}
		ArrayList<ListItem> li = new ArrayList<ListItem>();
		// Rebuilt from the user's game data each time, so calling initData again picks up current
		// counts.
		ArrayList<StorageItem> list = mm.user.gameData.getStorageItemList(28);
		for (int i = 0; i < list.size(); i++) {
			CardItem item = new CardItem();
			item.id = i;
			item.bean = list.get(i);
			li.add(item);
		}
		// Row width is the card width times scale, for example 300 × 1.4 = 420 on phoneType 1.
		setListItems(li, (uiArea[0].getIntWidth()) * scale, 0, true);
	}

	public void paint(Graphics g, float ox, float oy) {
		super.paint(g, ox, oy);
		// With no cards, a placeholder frame from the language sprite is drawn in the middle of
		// the list bounds.
		if (items.size() == 0) {
			mm.lanRes.getAction(28).getFrame(0).paintFrame(g, bounds.centerX(), bounds.centerY());
		}
	}

	@Override
	public void clear() {
		super.clear();
		if (ui != null) {
			ui.clear();
			ui = null;
		}
		if (icon != null) {
			icon.clear();
			icon = null;
		}
	}

	class CardItem extends ListItem {
		public StorageItem bean;
		private boolean buttonPressed;
		private float pressX;
		private float pressY;

		public void drawItem(Graphics g, float ox, float oy) {
			super.drawItem(g, ox, oy);
			if (MGC2Main.phoneType == 1) {
				transform.setToScaling(scale, scale, 1);
				transform.setTranslation(centerX * (1 - scale), (Global.HUDHeight - centerY) * (1 - scale), 0);
				g.setTransformMatrix(transform);
			}
			ItemDefBean item = P_CardDef.datas.get(bean.id);
			// Draws a nine-patch background stretched to the full card area, keeping 110-pixel
			// edges unstretched.
			ui.getAction(0).getFrame(0).paintNinePatch(g, uiArea[0].centerX() + ox, uiArea[0].centerY() + oy,
					uiArea[0].width, uiArea[0].height, 110, 110);
			mm.font.setSize(32);
			float fontW = mm.font.getWidth(item.Name[Lan.TYPE]);
			// Long names are shrunk to fit: a 250-pixel name in a 200-pixel area gets font scale
			// 0.8.
			if (fontW > uiArea[1].width) {
				float fontScale = uiArea[1].width / fontW;
				mm.font.setScale(fontScale);
			}
			mm.font.drawString(g, item.Name[Lan.TYPE], uiArea[1].centerX() + ox, uiArea[1].centerY() + oy,
					3, 0xffffff);

			// Picks the frame by the card's id, so each id needs its own frame in action 4.
			ui.getAction(4).frames[bean.id].paintFrame(g, ox, oy);
			ui.getAction(0).getFrame(1).paintFrame(g, uiArea[3].centerX() + ox, uiArea[3].centerY() + oy);
			icon.getAction(item.Id).getFrame(0).paintFrame(g, uiArea[4].centerX() + ox, uiArea[4].centerY() + oy);
			mm.whiteFont.drawString(g, bean.sum + "", uiArea[3].centerX() + ox, uiArea[3].centerY() + oy, 3, 1);

			if (Lan.TYPE == 2) {
				mm.font.setSize(16);
			} else {
				mm.font.setSize(20);
			}

			// The colour prefix is placed before the description, wrapped to the area width minus
			// 20 and starting 10 pixels in.
			mm.font.drawStringMultiWithColor(g, "#444444" + item.Desc[Lan.TYPE], uiArea[2].x + 10 + ox, uiArea[2].y
					+ oy, 20, uiArea[2].width - 20);
			mm.font.setSize(28);

			mm.button.getAction(8).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + ox,
					uiArea[5].centerY() + oy);
			mm.font.drawBorderedStringWidth(g, Lan.shop[20][2], uiArea[5].centerX() + ox, uiArea[5].centerY() + oy
					+ (buttonPressed ? -2 : -10), 3, 0x138200, 0xffffff, 2);

			if (MGC2Main.phoneType == 1) {
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}

		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			// The button is tested first, so a touch on both areas only presses the button;
			// coordinates are made row-local and divided by scale.
			if (uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale)) {
				buttonPressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if (uiArea[4].contains((x - centerX) / scale, (y - centerY) / scale)) {
				// The tip is placed at the icon's centre plus the row's centre, not scaled.
				mm.tip.setData(bean.type, bean.id, 1).setPosition(uiArea[4].centerX() + centerX,
						uiArea[4].centerY() + centerY);
			}
		}

		public void pointerReleased(float x, float y, boolean onSelf) {
			if (onSelf && uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale) && buttonPressed) {
				mm.setActionTriggered();
				// Card ids 0, 1 and 2 set rollMainType to the same number; any other id leaves it
				// as it was before the state change.
				if (bean.id == 0) {
					mm.rollMainType = 0;
				} else if (bean.id == 1) {
					mm.rollMainType = 1;
				} else if (bean.id == 2) {
					mm.rollMainType = 2;
				}
				mm.setState(14);
			}
			// Cleared on every release so the button drawing goes back to its raised frame.
			buttonPressed = false;
		}

	}
}
