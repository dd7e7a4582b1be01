/*
 * Lists the player's seeds for the combine item-selection dialog, one row per seed, each drawn as
 * a card for the staff member the seed belongs to. Rows share the list's layout rectangles and
 * item sprite, and take the staff icons and fonts from the map manager. The select button arms
 * only when the dialog's level is at least 4; a release inside it hands the dialog callback one
 * unit of reward type 54 with this seed's id, hides the dialog and subtracts that unit from the
 * player's items.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.SeedBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.CombineSelectItemDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class CombineSeedList extends List {
	public MGC2MapManager mm;
	public Playerr ui;
	public CombineSelectItemDialog dialog;
	public float scale = 1;

	public CombineSeedList(MGC2MapManager mm, CombineSelectItemDialog dialog, CollisionArea area) {
		super(area);
		this.mm = mm;
		ui = new Playerr(Sys.spriteRoot + "UI_Item", true, true);
		// initData sizes rows from uiArea[0], so the layout has to be read before the call below.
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
		// This uses the base clear so that rebuilding the rows does not release the ui sprite.
		super.clear();
		ArrayList<ListItem> listItems = new ArrayList<>();
		// Row ids are positions in the seeds list, and each row holds the SeedBean found at that
		// position.
		for (int i = 0; i < mm.user.gameData.seeds.size(); i++) {
			CombineSeedItem psi = new CombineSeedItem();
			psi.id = i;
			psi.bean = mm.user.gameData.seeds.get(i);
			listItems.add(psi);
		}
		setListItems(listItems, uiArea[0].getIntWidth() * scale, 0, true);
	}

	@Override
	public void paint(Graphics g, float offsetX, float offsetY) {
		super.paint(g, offsetX, offsetY);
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
	}

	class CombineSeedItem extends ListItem {
		public SeedBean bean;
		public int seedSum;
		private boolean buttonPressed;
		private float pressX, pressY;

		@Override
		public void drawItem(Graphics g, float offsetX, float offsetY) {
			super.drawItem(g, offsetX, offsetY);
			if (MGC2Main.phoneType == 1) {
				transform.setToScaling(scale, scale, 1);
				// The list's scale field is used here, because the local scale is declared further
				// down; the offset keeps the row centre where it was while everything around it
				// shrinks.
				transform.setTranslation(centerX * (1 - scale), (Global.HUDHeight - centerY) * (1 - scale), 0);
				g.setTransformMatrix(transform);
			}
			float scale = 1;
			// The seed's id selects the staff definition, which supplies the name and the
			// description.
			StaffDef.StaffDefBean staff = StaffDef.datas.get(bean.id);
			ui.getAction(0).getFrame(0).paintNinePatch(g, uiArea[0].centerX() + offsetX, uiArea[0].centerY() + offsetY, uiArea[0].width, uiArea[0].height, 110,
					110);
			mm.font.setSize(32);
			String name = staff.Name[Lan.TYPE] + " " + Lan.storage[20][0];
			// The font scale is set only when the name overflows: a 300-wide name in a 240-wide
			// slot gives 240 / 300 = 0.8, while a name that fits leaves the font scale untouched.
			scale = mm.font.getWidth(name);
			if (scale > uiArea[1].width) {
				scale = uiArea[1].width / scale;
				mm.font.setScale(scale);
			} else
				scale = 1;
			mm.font.drawString(g, name, uiArea[1].centerX() + offsetX, uiArea[1].centerY() + offsetY, 3, 16777215);
			ui.getAction(7).getFrame(0).paintFrame(g, offsetX, offsetY);
			// The icon has three layers drawn at the same centre: a back frame, the staff portrait
			// selected by the seed id at a smaller scale, and a front frame on top.
			mm.staffIcon.getAction(1).getFrame(0).paintFrame(g, offsetX + uiArea[4].centerX(), offsetY + uiArea[4].centerY(), 0, true, .85f, .85f);
			mm.staffIcon.getAction(0).getFrame(bean.id).paintFrame(g, offsetX + uiArea[4].centerX(), offsetY + uiArea[4].centerY(), 0, true, 0.408f, 0.408f);
			mm.staffIcon.getAction(1).getFrame(1).paintFrame(g, offsetX + uiArea[4].centerX(), offsetY + uiArea[4].centerY(), 0, true, .85f, .85f);

			ui.getAction(0).getFrame(1).paintFrame(g, uiArea[3].centerX() + offsetX, uiArea[3].centerY() + offsetY);

			mm.whiteFont.drawString(g, "" + this.bean.sum, uiArea[3].centerX() + offsetX, uiArea[3].centerY() + offsetY, 3, .8f);

			float widthSplit = uiArea[2].width - 20;
			if (Lan.TYPE == 2)
				mm.font.setSize(16);
			else
				mm.font.setSize(20);
			// Language 3 gets the small font here as well, and both languages 2 and 3 get 10 more
			// pixels of wrap width than the default.
			if (Lan.TYPE == 2 || Lan.TYPE == 3) {
				mm.font.setSize(16);
				widthSplit = uiArea[2].width - 10;
			}
			// The description is limited to 4 wrapped lines so that it stays inside its box.
			mm.font.drawStringMultiWithColorMaxLine(g, "#444444" + staff.简介[Lan.TYPE], 10 + offsetX + uiArea[2].x, offsetY + uiArea[2].y,
					20, widthSplit, 4);

			mm.font.setSize(28);
			mm.button.getAction(8).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + offsetX, uiArea[5].centerY() + offsetY);
			mm.font.drawBorderedStringWidth(g, Lan.storage[15][3], uiArea[5].centerX() + offsetX, uiArea[5].centerY() + offsetY + (buttonPressed ? -2 : -10),
					3, 1278464, 16777215, 2);

			if (MGC2Main.phoneType == 1) {
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}

		@Override
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			if (uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale)) {
				// Seeds need dialog level 4 or higher; at lower levels the press shows a refusal
				// toast and sound and leaves the button unarmed.
				if (dialog.level>=4) {
					buttonPressed = true;
					SoundPlayer.play("btn_bubble2");
				}else {
					ToastMessage.showToast(Lan.info[0][35]);
					SoundPlayer.play("dont_allow");
				}
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean pressed) {
			if (pressed) {
				if (uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale) && buttonPressed) {
					mm.setActionTriggered();

					// The reward and the storage deduction use the same fixed type 54, so the item
					// given to the callback is the item removed.
					RewardBean reward = new RewardBean(54, bean.id, 1);
					mm.combineSelectItemDialog.callback.callback(reward);
					mm.combineSelectItemDialog.hide(false);

					mm.user.gameData.subItem(54, bean.id, 1);
				}
			}
			buttonPressed = false;
		}
	}
}
