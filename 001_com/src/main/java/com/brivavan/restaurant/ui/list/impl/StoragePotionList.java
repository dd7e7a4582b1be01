/*
 * Lists the potions held in storage category 40 and lets the player use one on a staff member.
 * initData builds one StoragePotionItem per stored stack and passes the rows to the List base;
 * each row draws the potion's name, sprite, count, effect and description, and handles its use
 * button and icon tooltip. Pressing use opens a StaffEnergyPickDialog filtered by the potion's
 * EffectType; once a staff member is picked, the client is asked to use the potion, and its
 * callback reloads the list and shows energy toasts. On phoneType 1, scale becomes 1.4, and both
 * drawing and hit-testing apply it.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_PotionDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.StaffEnergyPickDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;

public class StoragePotionList extends List {

	public MGC2MapManager mm;
	public Playerr ui;
	public Playerr icon;

	public float scale = 1f;

	public StoragePotionList(MGC2MapManager mm, CollisionArea bounds) {
		super(bounds);
		this.mm = mm;
		ui = new Playerr(Sys.spriteRoot + "UI_Item", true, true);
		icon = new Playerr(Sys.spriteRoot + "Icon_Potion", true, true);
		// Action 3 frame 0 supplies the row layout: 0 is the panel, 1 the name, 2 the effect, 3
		// the description, 4 the count, 5 the icon and 6 the use button.
		uiArea = ui.getAction(3).getFrame(0).getCollisionAreas();
		initData();
	}

	@Override
	public float getScale() {
		return scale;
	}

	@Override
	public void initData() {
		// Clears only the base list and keeps the ui and icon sprites; this is also how the list
		// refreshes after a potion is used.
		super.clear();
		if (MGC2Main.phoneType == 1) {
			scale = 1.4f;
		}
		ArrayList<ListItem> items = new ArrayList<ListItem>();
		ArrayList<StorageItem> item40 = mm.user.gameData.getStorageItemList(40);
		for (int i = 0; i < item40.size(); i++) {
			StoragePotionItem item = new StoragePotionItem();
			item.id = i;
			item.bean = item40.get(i);
			items.add(item);
		}
		// Row spacing is the panel width times scale, e.g. a 400-wide panel gives 560 on phoneType
		// 1.
		setListItems(items, uiArea[0].getIntWidth() * scale, 0, true);
	}

	class StoragePotionItem extends ListItem {
		public StorageItem bean;

		@Override
		public void drawItem(Graphics g, float tran_x, float tran_y) {
			super.drawItem(g, tran_x, tran_y);
			// After clear() has nulled the sprites, rows stop drawing instead of dereferencing
			// them.
			if (ui == null || uiArea == null)
				return;

			if (MGC2Main.phoneType == 1) {
				// Scales about (centerX, HUDHeight - centerY), so the row grows in place; this
				// matches the scale-based hit-testing in pointerPressed.
				transform.setToScaling(scale, scale, 1f);
				transform.setTranslation(centerX * (1 - scale),
						(Global.HUDHeight - centerY) * (1 - scale), 0f);
				g.setTransformMatrix(transform);
			}

			ItemDefBean def = P_PotionDef.datas.get(bean.id);

			ui.getAction(0).getFrame(0).paintNinePatch(g,
					tran_x + uiArea[0].centerX(), tran_y + uiArea[0].centerY(),
					uiArea[0].width, uiArea[0].height, 110, 110);
			mm.font.setSize(32);
			// Long names shrink to fit area 1, e.g. a 300-wide name in a 150-wide area draws at
			// 0.5; shorter names are clamped to 1.
			float realScale = uiArea[1].width
					/ mm.font.getWidth(def.Name[Lan.TYPE]);
			if (realScale > 1f)
				realScale = 1f;
			mm.font.setScale(realScale);
			mm.font.drawString(g, def.Name[Lan.TYPE],
					tran_x + uiArea[1].centerX(), tran_y + uiArea[1].centerY(),
					Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
			// The frame index of action 3 is the potion id, so each id needs a matching frame; the
			// icon below uses the definition Id as its action index.
			ui.getAction(3).frames[bean.id].paintFrame(g, tran_x, tran_y);
			ui.getAction(0).getFrame(1).paintFrame(g,
					tran_x + uiArea[4].centerX(), tran_y + uiArea[4].centerY());
			icon.getAction(def.Id).getFrame(0)
					.paintFrame(g, tran_x + uiArea[5].centerX(), tran_y + uiArea[5].centerY());
			mm.whiteFont.drawString(g, bean.sum + "", tran_x
					+ uiArea[4].centerX(), tran_y + uiArea[4].centerY(),
					Graphics.HCENTER | Graphics.VCENTER, 1f);
			
			mm.font.setSize(24);
			// The effect value is drawn with a leading plus, 20 pixels right of area 2's centre,
			// in colour 0.
			mm.font.drawString(g, "+"+def.Effect, tran_x
					+ uiArea[2].centerX() + 20, tran_y + uiArea[2].centerY(),
					Graphics.HCENTER | Graphics.VCENTER, 0);

			if (Lan.TYPE == 2) {
				mm.font.setSize(16);
			} else
				mm.font.setSize(20);

			// The text starts 10 pixels inside area 3 and wraps within its width minus 10 on each
			// side.
			mm.font.drawStringMultiWithColor(g, "#444444" + def.Desc[Lan.TYPE],
					uiArea[3].x + 10 + tran_x, uiArea[3].y + tran_y,
					Graphics.TOP | Graphics.LEFT,
					uiArea[3].width - 10 * 2);

			mm.font.setSize(28);

			mm.button.getAction(8).frames[buttonPressed ? 1 : 0].paintFrame(g,
					tran_x + uiArea[6].centerX(), tran_y + uiArea[6].centerY());
			mm.font.drawBorderedStringWidth(g, Lan.shop[20][2],
					tran_x + uiArea[6].centerX(), tran_y + uiArea[6].centerY()
							+ (buttonPressed ? -2 : -10), Graphics.HCENTER
							| Graphics.VCENTER, 0x138200, 0xffffff, 2);

			if (MGC2Main.phoneType == 1) {
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}

		private boolean buttonPressed;
		private float _x;
		private float _y;

		@Override
		public void pointerPressed(float pointerX, float pointerY) {
			_x = pointerX;
			_y = pointerY;
			// Offsets from the row centre are divided by scale to match the unscaled layout; the
			// button is tested before the icon, so a button press never opens the tooltip.
			if (uiArea[6].contains((_x - centerX) / scale,
					(_y - centerY) / scale)) {
				buttonPressed = true;
				SoundPlayer.play("btn_bubble2");
				return;
			}
			
			if (uiArea[5].contains((_x - centerX) / scale,
					(_y - centerY) / scale)) {
				mm.tip.setData(bean.type, bean.id, 1).setPosition(
						uiArea[5].centerX() + centerX,
						uiArea[5].centerY() + centerY);
				return;
			}
		}

		@Override
		public void pointerReleased(float pointerX, float pointerY,
				boolean pressedInside) {
			// Three conditions are all needed: the press began inside the row, the release is over
			// the use button, and the press was on the button.
			if (pressedInside
					&& uiArea[6].contains((pointerX - centerX) / scale,
					(pointerY - centerY) / scale)
					&& buttonPressed) {
				mm.setActionTriggered();
				StaffEnergyPickDialog dialog = new StaffEnergyPickDialog(mm);
				ItemDefBean def = P_PotionDef.datas.get(bean.id);
				// EffectType 1 offers staff of types 2, 1, 5 and 3 in the picker; any other value
				// uses the single type 104.
				if(def.EffectType == 1){
					dialog.setTypeOnShow(2, 1, 5, 3);
				}else{
					dialog.setTypeOnShow(104);
				}
				dialog.orderStaffList();
				MGC2MapManager.addNotification(dialog);
				// The callback is attached after the dialog is queued; a null selection does
				// nothing.
				dialog.setCallback(new Callback() {
					@Override
					public void callback(Object staff) {
						if (staff != null) {
							final StaffBean staffBean = ((StaffBean) staff);
							mm.client.usePotion(staffBean.getUserStaff(),
									bean.id, new Callback() {
										@Override
										public void callback(int t) {
											// Storage is reloaded first, so the list shows the
											// reduced potion count before the toasts appear.
											initData();
											ItemDefBean def = P_PotionDef.datas.get(bean.id);
											if(def.EffectType == 0){
												// Lan.info[0][31] gets the name as {0}, the energy
												// truncated to int as {1} and the energy limit as
												// {2}; EffectType 0 reports only the chosen staff
												// member.
												ToastMessage.showToast(Lan.info[0][31].replace("{0}", staffBean.getName())
														.replace("{1}", (int) staffBean.getEnergy()+"")
														.replace("{2}", staffBean.getEnergyLimit()+""));
											}else if(def.EffectType == 1){
												// EffectType 1 reports every staff member returned
												// for types 2, 1, 5 and 3, one toast each, matching
												// the types offered in the picker.
												ArrayList<StaffBean> staffList = mm.user.getStaffList(new int[]{
														2, 1, 5, 3}, 0);
												for (int i = 0; i < staffList.size(); i++) {
													StaffBean bean = staffList.get(i);
													ToastMessage.showToast(Lan.info[0][31].replace("{0}", bean.getName())
															.replace("{1}", (int) bean.getEnergy()+"")
															.replace("{2}", bean.getEnergyLimit()+""));
												
												}
											}
										}
									});
						} 
					}
				});
			}
			// Reset on every release, whether or not the potion was used.
			buttonPressed = false;
		}

	}

	@Override
	public void paint(Graphics g, float tranX, float tranY) {
		super.paint(g, tranX, tranY);
		// With no rows, frame 0 of lanRes action 28 is drawn at the centre of the bounds instead.
		if (items.size() == 0) {
			mm.lanRes.getAction(28).getFrame(0)
					.paintFrame(g, bounds.centerX(), bounds.centerY());
		}
	}

	@Override
	public void clear() {
		super.clear();
		// Nulling the sprites is what makes drawItem return early once the list has been cleared.
		if (ui != null) {
			ui.clear();
			ui = null;
		}
		if (icon != null) {
			icon.clear();
			icon = null;
		}
	}

}
