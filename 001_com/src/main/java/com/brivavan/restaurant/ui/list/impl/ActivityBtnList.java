package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActivityMainDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.ActivityDialog;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;

import java.util.ArrayList;

/**
 * The button column on the left of the activity dialog. The first ActivityDialog.preFixButtonSum
 * buttons are fixed: the daily log (the couple's log for a married player) and the family log.
 * After them comes one ActivityBtnItem per activity that runs now, in table order; the dialog
 * builds one panel per such item, in the same order. Tapping a button selects it and switches the
 * dialog's right panel.
 */
public class ActivityBtnList extends List {
	public MGC2MapManager mm;
	public Playerr anim;
	public ArrayList<ActivityMainDef.ActivityMainDefBean> datas;

	public ActivityBtnList(MGC2MapManager mm, CollisionArea area, ArrayList<ActivityMainDef.ActivityMainDefBean> datas) {
		super(area);
		this.mm = mm;
		this.datas = datas;
		anim = new Playerr(Sys.spriteRoot + "UI_Activity", true, true);
		uiArea = anim.getAction(0).getFrame(3).getCollisionAreas();
		initData();
	}

	@Override
	public void initData() {
		super.clear();
		ArrayList<ListItem> list = new ArrayList<ListItem>();
		list.add(new FixedBtnItem(0));
		list.add(new FixedBtnItem(1));
		long now = UserBean.getCurrTimeMM();
		for (int i = 0; i < datas.size(); i++) {
			ActivityMainDef.ActivityMainDefBean def = datas.get(i);
			if (def.ActivityType == ActivityMainDef.TYPE_DAILY) {
				continue;
			}
			if (def.LongTermActivity || (def.StartTime.getTime() <= now && now <= def.EndTime.getTime())) {
				ActivityBtnItem item = new ActivityBtnItem();
				item.def = def;
				list.add(item);
			}
		}
		setListItems(list, uiArea[0].height, VERTICAL, true);
	}

	@Override
	public void clear() {
		super.clear();
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	private boolean isSelected(ListItem item) {
		return mm.activityDialog != null && mm.activityDialog.selectedBtn == item.id;
	}

	/** Draws one button: its plate, pressed or selected, and its name. */
	private void drawButton(Graphics g, float x, float y, String name, boolean selected, boolean pressed) {
		anim.getAction(2).getFrame(selected ? 1 : 0).paintFrame(g, x, y, false, pressed ? 0.95f : 1f);
		mm.font.setSize(24);
		mm.font.drawBorderedStringWidth(g, name, x, y, 3, selected ? 0xC73333 : 0x935400, 0xffffff, 2);
	}

	/** Selects the button and shows its panel on the right of the dialog. */
	private void select(int index, int panelType) {
		ActivityDialog dialog = mm.activityDialog;
		if (dialog == null) {
			return;
		}
		SoundPlayer.play("btn_bubble2");
		dialog.selectedBtn = index;
		dialog.setRightPanelType(panelType);
		mm.setActionTriggered();
	}

	/** A button: pressed, then released on it, selects it and shows its panel. */
	private abstract class BtnItem extends ListItem {
		private boolean pressed;

		abstract String name();

		abstract int panelType();

		@Override
		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);
			drawButton(g, x, y, name(), isSelected(this), pressed);
		}

		@Override
		public void pointerPressed(float x, float y) {
			pressed = true;
		}

		@Override
		public void pointerReleased(float x, float y, boolean tap) {
			if (pressed && tap) {
				select(id, panelType());
			}
			pressed = false;
		}
	}

	/** A fixed button: 0 the daily log, 1 the family log. */
	public class FixedBtnItem extends BtnItem {
		public int kind;

		public FixedBtnItem(int kind) {
			this.kind = kind;
		}

		String name() {
			return kind == 0 ? Lan.activity[0][5] : Lan.family[0][3];
		}

		int panelType() {
			if (kind == 1) {
				return ActivityDialog.PANEL_DAILY_FAMILY_ACTIVITY;
			}
			return mm.user.gameData.isMarried() ? ActivityDialog.PANEL_MARRY_DAILY_ACTIVITY : ActivityDialog.PANEL_DAILY_ACTIVITY;
		}
	}

	/** The button of one running activity. */
	public class ActivityBtnItem extends BtnItem {
		public ActivityMainDef.ActivityMainDefBean def;

		String name() {
			return def.Name[Lan.TYPE];
		}

		int panelType() {
			return ActivityDialog.PANEL_DAILY_NORMAL;
		}

		@Override
		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);
			if (def.Label != ActivityMainDef.LABEL_NONE && uiArea.length > 1) {
				anim.getAction(2).getFrame(1 + def.Label).paintFrame(g, x + uiArea[1].centerX(), y + uiArea[1].centerY());
			}
		}
	}
}
