/*
 * Shows the player's stored potions, type 40, as cards, and uses a potion on a staff member the
 * player picks. initData rebuilds the items from storage, and drawItem paints name, effect, count,
 * icon and a use button. A release on the button opens a staff picker filtered by the potion's
 * EffectType. After a choice the client's usePotion callback rebuilds the list and shows energy
 * toasts.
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

public class StoragePotionList
		extends List {

	// 背景动画
	public Playerr ui;

	// 显示图标动画
	public Playerr icon;

	public MGC2MapManager mm;
	public float scale = 1.0f;

	public StoragePotionList(MGC2MapManager mm, CollisionArea area) {
		super(area);
		this.mm = mm;

		ui = new Playerr(Sys.spriteRoot + "UI_Item", true, true);
		icon = new Playerr(Sys.spriteRoot + "Icon_Potion", true, true);

		// Card regions for this layout: 0 background, 1 name, 2 effect value, 3 description, 4
		// count badge, 5 icon, 6 use button.
		uiArea = ui.getAction(3).getFrame(0).getCollisionAreas();

		initData();
	}

	@Override
	public float getScale() {
		return scale;
	}

	@Override
	public void initData() {
		// Only the base list is cleared here, so the sprites stay loaded for the rebuild.
		super.clear();

		if (MGC2Main.phoneType == 1) {
			scale = 1.4f;
		}

		ArrayList<ListItem> items = new ArrayList<ListItem>();
		var data = mm.user.gameData.getStorageItemList(40);

		// id is the index in the storage list, and bean carries the potion id and count.
		for (int i = 0; i < data.size(); i++) {
			StoragePotionItem si = new StoragePotionItem();
			si.id = i;
			si.bean = data.get(i);

			items.add(si);
		}
		// Item width is the card width times scale, so 1.4 times wider on phone type 1.
		setListItems(items, uiArea[0].getIntWidth() * scale, 0, true);
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);

		// The empty-state frame is drawn at the centre when storage holds no potions.
		if (items.size() == 0) {
			mm.lanRes.getAction(28).getFrame(0).paintFrame(g, bounds.centerX(), bounds.centerY());
		}
	}

	@Override
	public void clear() {
		super.clear();

		// Releases both sprites. drawItem checks ui for null, so a later paint skips drawing.
		if (ui != null) {
			ui.clear();
			ui = null;
		}
		if (icon != null) {
			icon.clear();
			icon = null;
		}
	}

	class StoragePotionItem
			extends ListItem {

		public StorageItem bean;

		private float pressX, pressY;
		private boolean buttonPressed;

		@Override
		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);

			// Stops drawing after clear has set ui to null.
			if (ui == null || uiArea == null)
				return;

			// 缩放变换为UI
			if (MGC2Main.phoneType == 1) {
				// Same scaling about the item centre as in the gift list. The matrix is reset at
				// the end of drawItem.
				transform.setToScaling(scale, scale, 1);
				transform.setTranslation(centerX * (1 - scale), (Global.HUDHeight - centerY) * (1 - scale), 0);
				g.setTransformMatrix(transform);
			}

			ItemDefBean itemBean = P_PotionDef.datas.get(bean.id);
			int an = 3;

			ui.getAction(0).getFrame(0).paintNinePatch(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(),
					uiArea[0].width, uiArea[0].height, 110, 110);

			mm.font.setSize(32);
			// Shrink-only fit. A 180 wide area and a 240 wide name give a font scale of 0.75.
			float scale = uiArea[1].width / mm.font.getWidth(itemBean.Name[Lan.TYPE]);
			if (scale > 1.0f)
				scale = 1.0f;

			mm.font.setScale(scale);
			mm.font.drawString(g, itemBean.Name[Lan.TYPE], uiArea[1].centerX() + x, uiArea[1].centerY() + y,
					3, 0xffffff);

			// The card overlay frame is picked by potion id, and the icon action below is picked
			// by the definition's Id.
			ui.getAction(an).frames[bean.id].paintFrame(g, x, y);
			ui.getAction(0).getFrame(1).paintFrame(g, uiArea[4].centerX() + x, uiArea[4].centerY() + y);

			icon.getAction(itemBean.Id).getFrame(0).paintFrame(g, uiArea[5].centerX() + x, uiArea[5].centerY() + y);

			mm.whiteFont.drawString(g, "" + bean.sum, x + uiArea[4].centerX(), y + uiArea[4].centerY(), 3,
					1.0f);

			mm.font.setSize(24);
			// The effect amount is drawn with a plus sign, 20 pixels right of the effect region's
			// centre.
			mm.font.drawString(g, "+" + itemBean.Effect, 20 + (uiArea[2].centerX() + x), uiArea[2].centerY() + y,
					3, 0);

			if (Lan.TYPE == 2) {
				mm.font.setSize(16);
			} else {
				mm.font.setSize(20);
			}

			mm.font.drawStringMultiWithColor(g, "#444444" + itemBean.Desc[Lan.TYPE], uiArea[3].x + 10 + x,
					uiArea[3].y + y, 20, uiArea[3].width - 20);

			mm.font.setSize(28);

			mm.button.getAction(8).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[6].centerX() + x,
					uiArea[6].centerY() + y);

			mm.font.drawBorderedStringWidth(g, Lan.shop[20][2], uiArea[6].centerX() + x,
					uiArea[6].centerY() + y + (buttonPressed ? -2 : -10), 3, 0x138200, 0xffffff, 2);

			if (MGC2Main.phoneType == 1) {
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}

		@Override
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			// Converts the touch to card space as in drawItem: subtract the centre, then divide by
			// scale.
			if (uiArea[6].contains((x - centerX) / scale, (y - centerY) / scale)) {
				buttonPressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if (uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale)) {
				mm.tip.setData(bean.type, bean.id, 1).setPosition(uiArea[5].centerX() + centerX,
						uiArea[5].centerY() + centerY);
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean isInToListItemArea) {
			if (isInToListItemArea) {
				if (uiArea[6].contains((x - centerX) / scale, (y - centerY) / scale)) {
					if (buttonPressed) {
						mm.setActionTriggered();
						StaffEnergyPickDialog d = new StaffEnergyPickDialog(mm);
						ItemDefBean def = P_PotionDef.datas.get(bean.id);
						// EffectType 1 shows staff groups 2, 1, 5 and 3, the same groups listed
						// after use. Any other type shows group 104.
						if (def.EffectType == 1) {
							d.setTypeOnShow(2, 1, 5, 3);
						} else {
							d.setTypeOnShow(104);
						}
						d.orderStaffList();
						MGC2MapManager.addNotification(d);
						d.setCallback(new Callback() {

							@Override
							public void callback(Object obj) {
								// A null object means nothing was picked, so no request is sent.
								if (obj != null) {
									StaffBean staffBean = (StaffBean) obj;
									mm.client.usePotion(staffBean.getUserStaff(), bean.id, new Callback() {

										@Override
										public void callback(int id) {
											// Rebuilds the list so the count reflects the used
											// potion before the toasts appear.
											initData();

											ItemDefBean def = P_PotionDef.datas.get(bean.id);
											if (def.EffectType == 0) {
												// Fills {0} with the name, {1} with energy cut to an
												// int, so 37.9 shows as 37, and {2} with the limit.
												ToastMessage.showToast(
														Lan.info[0][31].replace("{0}", staffBean.getName())
																.replace("{1}", "" + (int) staffBean.getEnergy())
																.replace("{2}", "" + staffBean.getEnergyLimit()));
											} else if (def.EffectType == 1) {
												// One toast for each staff member in the listed
												// groups. Other effect types show no toast.
												var staffs = mm.user.getStaffList(new int[] { 2, 1, 5, 3 }, 0);
												for (int i = 0; i < staffs.size(); i++) {
													StaffBean sb = staffs.get(i);
													ToastMessage.showToast(Lan.info[0][31].replace("{0}", sb.getName())
															.replace("{1}", "" + (int) sb.getEnergy())
															.replace("{2}", "" + sb.getEnergyLimit()));
												}
											}

										}
									});
								}
							}
						});
					}
				}
			}
			// Reset on every release, whether or not the button fired.
			buttonPressed = false;
		}
	}
}
