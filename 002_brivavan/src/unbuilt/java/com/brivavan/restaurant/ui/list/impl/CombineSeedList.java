/*
 * Builds a scrollable list of the player's seeds, one row for each entry in
 * mm.user.gameData.seeds, shown inside a CombineSelectItemDialog. Each row paints its background,
 * name, description, staff icon, count and a select button from one shared UI sprite. The layout
 * comes from collision areas read once from action 7, frame 0. A press on the button arms it only
 * when the dialog level is at least 4. Releasing on an armed button hands a type-54 reward for
 * that seed to the dialog's callback, hides the dialog and takes one seed out of the game data.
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
	public float scale = 1.f;

	class CombineSeedItem extends ListItem {
		public SeedBean bean;
		public int seedSum;
		private float pressX, pressY;
		private boolean buttonPressed;

		@Override
		public void drawItem(Graphics g, float offx, float offy) {
			super.drawItem(g, offx, offy);

			// On phoneType 1 the row is drawn through a scale transform whose translation keeps
			// the row centre in place: with scale 1.4 and centerX 100, x shifts by 100*(1-1.4) =
			// -40, and y is measured from HUDHeight.
			if (MGC2Main.phoneType == 1) {
				transform.setToScaling(scale, scale, 1);
				transform.setTranslation(centerX * (1 - scale), (Global.HUDHeight - centerY) * (1 - scale), 0);
				g.setTransformMatrix(transform);
			}

			// The seed's id is used as the key into StaffDef, so name, icon frame and description
			// all come from that staff entry.
			StaffDef.StaffDefBean itemBean = StaffDef.datas.get(bean.id);

			int frameID = 7;
			/* item bg */
			ui.getAction(0).getFrame(0).paintNinePatch(g, offx + uiArea[0].centerX(), offy + uiArea[0].centerY(), uiArea[0].width,
					uiArea[0].height, 110, 110);

			// name
			mm.font.setSize(32);
			String name = itemBean.Name[Lan.TYPE] + " " + Lan.storage[20][0];
			float namew = mm.font.getWidth(name);
			// A name wider than area 1 is shrunk to fit, e.g. a 300 px name in a 240 px area gets
			// scale 0.8.
			if (namew > uiArea[1].width) {
				float scaleF = uiArea[1].width / namew;
				mm.font.setScale(scaleF);
			}
			mm.font.drawString(g, name, uiArea[1].centerX() + offx, uiArea[1].centerY() + offy, 3, 0xffffff);
			// item bg ui
			ui.getAction(frameID).getFrame(0).paintFrame(g, offx, offy);

			// staff icon background
			float staffIconScale = 0.85f;
			mm.staffIcon.getAction(1).getFrame(0).paintFrame(g, offx + uiArea[4].centerX(), offy + uiArea[4].centerY(), 0, true,
					staffIconScale, staffIconScale);
			// staff icon and id
			mm.staffIcon.getAction(0).getFrame(bean.id).paintFrame(g, offx + uiArea[4].centerX(), offy + uiArea[4].centerY(), 0, true,
					0.48f * staffIconScale, 0.48f * staffIconScale);

			// staff icon frame
			mm.staffIcon.getAction(1).getFrame(1).paintFrame(g, offx + uiArea[4].centerX(), offy + uiArea[4].centerY(), 0, true,
					staffIconScale, staffIconScale);

			// number
			ui.getAction(0).getFrame(1).paintFrame(g, uiArea[3].centerX() + offx, uiArea[3].centerY() + offy);
			mm.whiteFont.drawString(g, "" + bean.sum, offx + uiArea[3].centerX(), offy + uiArea[3].centerY(), 3,
					0.8f);

			// info
			String info = itemBean.简介[Lan.TYPE];
			// Wrap width for the description: language types 2 and 3 use a 16 px font with a 10 px
			// margin, and all others use 20 px with a 20 px margin.
			namew = uiArea[2].width - 20;
			if (Lan.TYPE == 2) {
				mm.font.setSize(16);
				namew = uiArea[2].width - 10;
			} else if (Lan.TYPE == 3) {
				mm.font.setSize(16);
				namew = uiArea[2].width - 10;
			} else {
				mm.font.setSize(20);
			}
			// The colour prefix is passed along with the text to the colour-aware multi-line
			// drawer, which limits the text to 4 lines starting 10 px inside area 2.
			info = "#444444" + info;
			mm.font.drawStringMultiWithColorMaxLine(g, info, uiArea[2].x + 10 + offx, uiArea[2].y + offy, 20, namew, 4);

			// Button
			mm.font.setSize(28);
			// Frame 1 is the pressed look, and the label moves from -10 to -2 so it follows the
			// pressed-down button.
			mm.button.getAction(8).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + offx, uiArea[5].centerY() + offy);
			mm.font.drawBorderedStringWidth(g, Lan.storage[15][3], uiArea[5].centerX() + offx, uiArea[5].centerY()
					+ offy
					+ (buttonPressed ? -2 : -10), 3, 0x138200, 0xFFFFFF, 2);

			// Restores the default matrix so that later drawing is not scaled.
			if (MGC2Main.phoneType == 1) {
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}

		@Override
		public void pointerPressed(float x, float y) {
			this.pressX = x;
			this.pressY = y;

			// Touch points are turned into row-local coordinates and divided by scale so they
			// match the unscaled collision areas.
			if (uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale)) {
				if (dialog.level >= 4) {
					buttonPressed = true;
					SoundPlayer.play("btn_bubble2");
				} else {
					ToastMessage.showToast(Lan.info[0][35]);
					SoundPlayer.play("dont_allow");
				}
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean actionPerformed) {

			// A selection needs a performed action, a release inside the button and a press that
			// was armed there, which required dialog level 4 or more.
			if (actionPerformed && uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale)) {
				if (buttonPressed) {
					mm.setActionTriggered();
					// The callback gets the reward before the dialog hides and before the seed
					// count is reduced.
					RewardBean reward = new RewardBean(54, bean.id, 1);
					((CombineSelectItemDialog) mm.combineSelectItemDialog).callback.callback(reward);
					mm.combineSelectItemDialog.hide(false);
					mm.user.gameData.subItem(54, bean.id, 1);
				}
			}

			// Reset on every release so a press outside the button never leaves it armed.
			buttonPressed = false;
		}
	}

	public CombineSeedList(MGC2MapManager mm, CombineSelectItemDialog dialog, CollisionArea bounds) {
		super(bounds);
		this.mm = mm;
		this.ui = new Playerr(Sys.spriteRoot + "UI_Item", true, true);
		// Area indexes used by the rows: 0 background, 1 name, 2 description, 3 count, 4 icon, 5
		// button.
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
		// Calls List.clear rather than this class's clear, so the ui sprite survives a rebuild.
		super.clear();

		ArrayList<CombineSeedItem> items = new ArrayList<CombineSeedItem>();
		for (int i = 0; i < mm.user.gameData.seeds.size(); i++) {
			CombineSeedItem item = new CombineSeedItem();
			item.id = i;
			item.bean = mm.user.gameData.seeds.get(i);
			items.add(item);
		}
		// Row width is area 0's width times scale.
		setListItems(items, uiArea[0].getIntWidth() * scale, 0, true);
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);

		// A placeholder image is drawn at the list centre when the player has no seeds.
		if (items.size() == 0) {
			mm.lanRes.getAction(28).getFrame(0).paintFrame(g, bounds.centerX(), bounds.centerY());
		}
	}

	@Override
	public void clear() {
		super.clear();
		// The null check lets clear run more than once.
		if (ui != null) {
			ui.clear();
			ui = null;
		}
	}

	public CombineSelectItemDialog dialog;
}
