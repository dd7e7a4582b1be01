/*
 * Builds a list of groups from mm.user.groups, starting at a rotating offset so the order changes
 * between builds. The one group whose name holds a marker string is moved to the end. Marker
 * characters in names are renumbered to match each group's position, and this changes the shared
 * beans' names. Each item draws its panels, icon, name with number, info line and a status button.
 * A press and release on that button either passes the group number and key to the platform
 * handler's join call, or shows a toast. The constructor builds the data at once.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.QQGroupBean;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class QQGroupList extends List {

	public Playerr ui;

	public MGC2MapManager mm;

	public QQGroupList(MGC2MapManager mm, CollisionArea listArea) {
		super(listArea);
		this.mm = mm;
		ui = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		uiArea = ui.getAction(0).getFrame(35).getCollisionAreas();
		initData();
	}

	@Override
	public void initData() {
		super.clear();
		// The first of these characters found in a name is replaced by the entry at the item's
		// index, so the n-th listed group shows the n-th character.
		String[] num = { "\u2460", "\u2461", "\u2462", "\u2463", "\u2464", "\u2465", "\u2466", "\u2467", "\u2468", "\u2469", };
		ArrayList<QQGroupBean> beans = mm.user.groups;
		// The rotation offset comes from Tool.getRandom, and each group is read at (i + offset)
		// modulo the count.
		int randomStart = Tool.getRandom(beans.size());
		QQGroupBean serviceGroup = null;
		for (int i = 0; i < beans.size(); i++) {
			QQGroupBean temp = (QQGroupBean) beans.get((i + randomStart) % beans.size());
			// If several names hold the marker, only the last one reached is kept and the earlier
			// ones are left out.
			if (temp.name.contains("\u5ba2\u670d")) {
				serviceGroup = temp;
				continue;
			}
			for (int j = 0; j < num.length; j++) {
				if (temp.name.contains(num[j])) {
					// items.size() is the index this item is about to receive. The third group
					// added, for example, gets num[2].
					temp.name = temp.name.replace(num[j], num[items.size()]);
					break;
				}
			}
			QQGroupListItem item = new QQGroupListItem();
			item.id = items.size();
			item.bean = temp;
			items.add(item);
		}
		if (serviceGroup != null) {
			QQGroupListItem item = new QQGroupListItem();
			item.id = items.size();
			item.bean = serviceGroup;
			items.add(item);
		}
		setListItems(items, uiArea[0].getIntHeight(), 1, true);
	}

	@Override
	public void clear() {
		super.clear();
		if (ui != null) {
			ui.clear();
			ui = null;
		}
	}

	class QQGroupListItem extends ListItem {

		private boolean button0Pressed;
		public QQGroupBean bean;

		@Override
		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);
			ui.getAction(1).getFrame(38).paintNinePatch(g, (x + uiArea[0].centerX()), y + uiArea[0].centerY(), uiArea[0].width,
					uiArea[0].height);
			ui.getAction(1).getFrame(37).paintNinePatch(g, (x + uiArea[3].centerX()), y + uiArea[3].centerY(), uiArea[3].width,
					uiArea[3].height);
			ui.getAction(6).getFrame(bean.groupIcon).paintFrame(g, uiArea[2].centerX() + x, uiArea[2].centerY() + y);
			mm.font.setSize(28);
			// Statuses 0 and 1 use their own button and text colour, while 2 and 3 share a grey
			// button. Any other status draws no button. The label moves from -7 to -5 while
			// pressed to follow the pressed frame.
			if (bean.groupStatus == 0) {
				mm.button.getAction(93).frames[button0Pressed ? 1 : 0].paintFrame(g, uiArea[1].centerX() + x,
						uiArea[1].centerY() + y);
				mm.font.drawBorderedStringWidth(g, Lan.infos[17][bean.groupStatus], uiArea[1].centerX() + x,
						uiArea[1].centerY() + y + (button0Pressed ? -5 : -7), 3, 0x138200, 0xffffff, 2);
			} else if (bean.groupStatus == 1) {
				mm.button.getAction(23).frames[button0Pressed ? 1 : 0].paintFrame(g, uiArea[1].centerX() + x,
						uiArea[1].centerY() + y);
				mm.font.drawBorderedStringWidth(g, Lan.infos[17][bean.groupStatus], uiArea[1].centerX() + x,
						uiArea[1].centerY() + y + (button0Pressed ? -5 : -7), 3, 0x935400, 0xffffff, 2);
			} else if (bean.groupStatus == 3) {
				mm.button.getAction(95).frames[button0Pressed ? 1 : 0].paintFrame(g, uiArea[1].centerX() + x,
						uiArea[1].centerY() + y);
				mm.font.drawBorderedStringWidth(g, Lan.infos[17][bean.groupStatus], uiArea[1].centerX() + x,
						uiArea[1].centerY() + y + (button0Pressed ? -5 : -7), 3, 0x656565, 0xffffff, 2);
			} else if (bean.groupStatus == 2) {
				mm.button.getAction(95).frames[button0Pressed ? 1 : 0].paintFrame(g, uiArea[1].centerX() + x,
						uiArea[1].centerY() + y);
				mm.font.drawBorderedStringWidth(g, Lan.infos[17][bean.groupStatus], uiArea[1].centerX() + x,
						uiArea[1].centerY() + y + (button0Pressed ? -5 : -7), 3, 0x656565, 0xffffff, 2);
			}
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, bean.name + "(" + bean.number + ")", uiArea[4].x + x,
					uiArea[4].centerY() + y, 6, 0xdf7b64, 0xffffff, 2);
			mm.font.setSize(24);
			mm.font.drawString(g, bean.info, uiArea[5].x + x, uiArea[5].centerY() + y, 6, 0x444444);
		}

		private float pressX, pressY;

		@Override
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			if (uiArea[1].contains(x - centerX, y - centerY)) {
				button0Pressed = true;
				SoundPlayer.play("btn_bubble2");
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean actionPerformed) {
			// The join happens only when the press began on the button, the release lands on it,
			// and actionPerformed is set. Statuses 0 and 1 join and report to the client; every
			// other status shows the message at Lan.infos[17][4].
			if (actionPerformed) {
				if (uiArea[1].contains(x - centerX, y - centerY)) {
					if (button0Pressed) {
						if (bean.groupStatus == 0 || bean.groupStatus == 1) {
							MGC2Main.instance.handler.joinQQGroup(bean.number, bean.groupKeyAndroid);
							mm.client.syncMonitor(160, -1, 1);
							mm.setActionTriggered();
						} else {
							ToastMessage.showToast(Lan.infos[17][4]);
						}
					}
				}
			}
			// Cleared on every release so the button redraws unpressed.
			button0Pressed = false;
		}
	}
}
