/*
 * Shows the player's stored cards as a list inside the combine item-selection dialog. initData
 * builds one row per entry of storage list 28, and each row draws a panel with the card's name,
 * count, icon, description and a select button. Pressing the button arms it only when the dialog
 * level is at least 3. Releasing over the armed button passes a one-unit reward to the dialog
 * callback, hides the dialog and removes one unit from storage. clear frees both sprites and nulls
 * them, after which rows stop drawing.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_CardDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.CombineSelectItemDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class CombineCardList extends List {
    public MGC2MapManager mm;
    public Playerr ui;
	public Playerr icon;
	public float scale = 1f;
	public CombineSelectItemDialog dialog;

	public CombineCardList(MGC2MapManager mm, CombineSelectItemDialog dialog, CollisionArea listArea) {
		super(listArea);
		this.mm = mm;

		ui = new Playerr(Sys.spriteRoot + "UI_Item", true, true);
		icon = new Playerr(Sys.spriteRoot + "Icon_Card", true, true);

		// Each row is laid out from these areas: 0 panel, 1 name, 2 description, 3 count, 4 icon,
		// 5 button.
		uiArea = ui.getAction(7).getFrame(0).getCollisionAreas();

		this.dialog = dialog;
		initData();
	}

	@Override
	public float getScale() {
		return scale;
	}

	@Override
	public void initData() {
		// Calls the base clear directly because the overridden clear would null the sprites that
		// were just loaded in the constructor.
		super.clear();

		ArrayList<StoragePotionItem> items = new ArrayList<StoragePotionItem>();
		ArrayList<StorageItem> data = mm.user.gameData.getStorageItemList(28);
		for (int i = 0; i < data.size(); i++) {
			StoragePotionItem item = new StoragePotionItem();
			// Holds the position in the storage list; the card's own id is in bean.id.
			item.id = i;
			item.bean = data.get(i);

			items.add(item);
		}

		// Row width comes from panel area 0 times scale, for example 300 × 1 = 300.
		setListItems(items, uiArea[0].getIntWidth() * scale, 0, true);
	}

	@Override
	public void paint(Graphics g, float dx, float dy) {
		
		super.paint(g, dx, dy);
		

		// An empty storage list shows a language-resource frame centred in the list bounds instead
		// of rows.
		if (items.size() == 0) {
			mm.lanRes.getAction(28).getFrame(0).paintFrame(g, bounds.centerX(), bounds.centerY());
		}
	}

	class StoragePotionItem extends ListItem {

		public StorageItem bean;
		private float pressX, pressY;
		private boolean buttonPressed;

		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);
			
			if(ui==null||uiArea==null){
				return;
			}
			
			if (MGC2Main.phoneType == 1) {
				// Scales about the row centre: with scale 0.8 and centerX 100, x shifts by 20, so
				// the centre stays put; the y term uses HUDHeight - centerY because the y axis is
				// flipped.
				transform.setToScaling(scale, scale, 1);
				transform.setTranslation(
						(centerX) * (1 - scale),
						(Global.HUDHeight - centerY) * (1 - scale), 0);
				g.setTransformMatrix(transform);
			}
			
			ItemDefBean itemBean = P_CardDef.datas.get(bean.id);
			int animIndex = 7;

			ui.getAction(0).getFrame(0).paintNinePatch(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height, 110, 110);
			mm.font.setSize(32);
			// This local shadows the outer scale and shrinks long names to fit area 1; a width of
			// 200 and a text of 250 give 0.8. Short names are capped at 1, so they are never
			// enlarged.
			float scale = uiArea[1].width/mm.font.getWidth(itemBean.Name[Lan.TYPE]);
			if(scale > 1){
				scale = 1f;
			}
			mm.font.setScale(scale);
			mm.font.drawString(g, itemBean.Name[Lan.TYPE], uiArea[1].centerX() + x, uiArea[1].centerY() + y, 3, 0xffffff);

			ui.getAction(animIndex).frames[0].paintFrame(g, x, y);
			ui.getAction(0).getFrame(1).paintFrame(g, uiArea[3].centerX() + x, uiArea[3].centerY() + y);

			icon.getAction(itemBean.Id).getFrame(0).paintFrame(g, uiArea[4].centerX() + x, uiArea[4].centerY() + y);

			mm.whiteFont.drawString(g, "" + bean.sum, x + uiArea[3].centerX(), y + uiArea[3].centerY(), 3, 1.0F);
			if(Lan.TYPE == 2){
				mm.font.setSize(16);
			}else{
				mm.font.setSize(20);
			}
			mm.font.drawStringMultiWithColor(g, "#444444" + itemBean.Desc[Lan.TYPE], uiArea[2].x + 10 + x, uiArea[2].y + y, 20, uiArea[2].width - 20);

			mm.font.setSize(28);
			
			mm.button.getAction(8).frames[buttonPressed?1:0].paintFrame(g, uiArea[5].centerX() + x, uiArea[5].centerY() + y);
			mm.font.drawBorderedStringWidth(g, Lan.storage[15][3], uiArea[5].centerX() + x, uiArea[5].centerY() + y + (buttonPressed ? -2 : -10), 3, 0x138200, 0xffffff, 2);
			
			// Restores the default matrix so later drawing is not scaled.
			if (MGC2Main.phoneType == 1) {
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}

		

		public void pointerPressed(float px, float py) {
			pressX = px;
			pressY = py;
			
			// Converts the touch to row-local coordinates by subtracting the row centre and
			// dividing by the list scale.
			if(uiArea[5].contains(((px - centerX)/scale), ((py - centerY)/scale))){
				if(dialog.level >= 3){
					buttonPressed = true;
					SoundPlayer.play("btn_bubble2");
				}else{
					ToastMessage.showToast(Lan.info[0][35]);
					SoundPlayer.play("dont_allow");
				}
			}else if(uiArea[4].contains(((px - centerX)/scale), ((py - centerY)/scale))){
				// Tapping the icon opens the tooltip at the icon's centre.
				mm.tip.setData(bean.type, bean.id, 1).setPosition(centerX + uiArea[4].centerX(), centerY + uiArea[4].centerY());
			}
		}

		public void pointerReleased(float px, float py, boolean actionPerformed) {
			// The press must have armed the button and the release must land inside it, so a
			// locked dialog never selects.
			if(actionPerformed && uiArea[5].contains(((px - centerX)/scale), ((py - centerY)/scale))){
				if(buttonPressed){
					mm.setActionTriggered();
					
					RewardBean item = new RewardBean(bean.type, bean.id, 1);
					((CombineSelectItemDialog)mm.combineSelectItemDialog).callback.callback(item);
					mm.combineSelectItemDialog.hide(false);
					
					mm.user.gameData.subItem(bean.type, bean.id, 1);
				}
			}

			// Disarms on every release, whether or not anything was selected.
			buttonPressed = false;
		}

	}

	@Override
	public void clear() {
		super.clear();
		
		// The null checks let clear run more than once without failing.
		if(ui!=null){
			ui.clear();
			ui = null;
		}
		if(icon!=null){
			icon.clear();
			icon = null;
		}
	}

}
