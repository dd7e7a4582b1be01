/*
 * Builds a scrolling list of chat groups from the user's group records and draws each one as a row
 * with an icon, a name and number, a description and a status-dependent join button. initData
 * starts at a random position in the user's group list and walks it circularly. It holds back the
 * group whose name contains the marker text, appends that group last and renumbers circled digits
 * to match row positions. Every row draws from the one dialog sprite and layout areas that the
 * constructor loads. Tapping the button on a row with status 0 or 1 asks the platform handler to
 * join that group and notifies the client; any other status shows a toast instead.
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

public class QQGroupList extends List   {

	public MGC2MapManager mm;
	public Playerr ui;
	
	public QQGroupList(MGC2MapManager menu, CollisionArea uiArea) {
		super(uiArea);
		mm = menu;
		ui = new Playerr(Sys.spriteRoot+"UI_Dialog", true, true);
		// The row layout replaces the area passed to super. Index 0 is the row box, whose height
		// becomes the row height; 1 is the button hit area; 2 is the icon; 3 is a second
		// nine-patch; 4 anchors the title; 5 anchors the description.
		this.uiArea = ui.getAction(0).getFrame(35).getCollisionAreas();
		initData();
	}

	public void initData() {
		super.clear();

		String[] num = { "①", "②", "③", "④", "⑤", "⑥", "⑦", "⑧", "⑨", "⑩" };
		ArrayList<QQGroupBean> gList = mm.user.groups;
		QQGroupBean cs = null;
		// The start index rotates the order between builds. With 4 groups and offset 2, the modulo
		// below visits indices 2, 3, 0 and 1.
		int offset = Tool.getRandom(gList.size());
		for (int i = 0; i < gList.size(); i++) {
			QQGroupBean g = gList.get((i+offset) % gList.size());
			// the customer service group is always placed last
			if (g.name.contains("客服")) {
				// If more than one name matches, only the last one visited is kept and appended.
				cs = g;
				continue;
			}
			
			// renumber the circled digit in the name to match the list position
			for (int j = 0; j < num.length; j++) {
				if (g.name.contains(num[j])) {
					// items.size() is the row index this group is about to take. A group named
					// with ③ that lands in row 0 becomes ①. The bean's own name is rewritten, so
					// later rebuilds start from the renumbered text.
					g.name = g.name.replace(num[j], num[items.size()]);
					break;
				}
			}
			
			QQGroupListItem item = new QQGroupListItem();
			item.id = items.size();
			item.bean = g;
			items.add(item);
		}
		// The held-back group takes the next id after all the others, so it is always the final
		// row.
		if (cs != null) {
			QQGroupListItem item = new QQGroupListItem();
			item.id = items.size();
			item.bean = cs;
			items.add(item);
		}
		setListItems(items, uiArea[0].getIntHeight(), 1, true);
	}

	public void clear() {
		// Also releases the shared dialog sprite that every row's drawItem paints from.
		super.clear();
		if (ui != null) {
			ui.clear();
			ui = null;
		}
	}

	class QQGroupListItem extends ListItem {
		public QQGroupBean bean;
		private boolean button0Pressed;
		private float pressX;
		private float pressY;

		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			// Touches are shifted into row-local coordinates by subtracting the item's centerX and
			// centerY before the button area is tested.
			if (uiArea[1].contains(pressX - centerX, pressY - centerY)) {
				button0Pressed = true;
				SoundPlayer.play("btn_bubble2");
			}
		}

		public void pointerReleased(float x, float y, boolean clicked) {
			if (clicked) {
				// Both the press and the release must fall inside the button. Sliding onto the
				// button from elsewhere does nothing.
				if (uiArea[1].contains(x - centerX, y - centerY) && button0Pressed) {
					if (bean.groupStatus == 0 || bean.groupStatus == 1) {
						MGC2Main.instance.handler.joinQQGroup(bean.number,bean.groupKeyAndroid);
						QQGroupList.this.mm.client.syncMonitor(160, -1, 1);
						QQGroupList.this.mm.setActionTriggered();
					}else{
						// Entry 4 sits in the same text row as the status labels drawn in
						// drawItem.
						ToastMessage.showToast(Lan.infos[17][4]);
					}
				}
			}
			// Reset on every release, clicked or not, so the button never stays drawn as pressed.
			button0Pressed = false;
		}

		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);

			ui.getAction(1).getFrame(38)
					.paintNinePatch(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height);

			ui.getAction(1).getFrame(37)
					.paintNinePatch(g, x + uiArea[3].centerX(), y + uiArea[3].centerY(), uiArea[3].width, uiArea[3].height);

			// The icon frame index comes directly from bean.groupIcon.
			ui.getAction(6).getFrame(bean.groupIcon).paintFrame(g, x + uiArea[2].centerX(), y + uiArea[2].centerY());

			mm.font.setSize(28);

			// The status picks the button sprite and text color, and also indexes the label in
			// Lan.infos[17]. Statuses 2 and 3 share the gray action 95, and any other value draws
			// no button. A pressed button lowers its label from -7 to -5 so the text follows the
			// sunken sprite.
			if (bean.groupStatus == 0) {
				mm.button.getAction(93).frames[button0Pressed ? 1 : 0].paintFrame(g, x + uiArea[1].centerX(), y
						+ uiArea[1].centerY());
				mm.font.drawBorderedStringWidth(g, Lan.infos[17][bean.groupStatus], x + uiArea[1].centerX(), y
						+ uiArea[1].centerY() + (button0Pressed ? -5 : -7), 3, 0x138200, 0xffffff, 2);
			}else if (bean.groupStatus == 1) {
				mm.button.getAction(23).frames[button0Pressed ? 1 : 0].paintFrame(g, x + uiArea[1].centerX(), y
						+ uiArea[1].centerY());
				mm.font.drawBorderedStringWidth(g, Lan.infos[17][bean.groupStatus], x + uiArea[1].centerX(), y
						+ uiArea[1].centerY() + (button0Pressed ? -5 : -7), 3, 0x935400, 0xffffff,2);
			}
			else if (bean.groupStatus == 3) {
				mm.button.getAction(95).frames[button0Pressed ? 1 : 0].paintFrame(g, x + uiArea[1].centerX(), y
						+ uiArea[1].centerY());
				mm.font.drawBorderedStringWidth(g, Lan.infos[17][bean.groupStatus], x + uiArea[1].centerX(), y
						+ uiArea[1].centerY() + (button0Pressed ? -5 : -7), 3, 0x656565, 0xffffff, 2);
			}
			else if (bean.groupStatus == 2) {
				mm.button.getAction(95).frames[button0Pressed ? 1 : 0].paintFrame(g, x + uiArea[1].centerX(), y
						+ uiArea[1].centerY());
				mm.font.drawBorderedStringWidth(g, Lan.infos[17][bean.groupStatus], x + uiArea[1].centerX(), y
						+ uiArea[1].centerY() + (button0Pressed ? -5 : -7), 3, 0x656565, 0xffffff, 2);
			}

			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, bean.name + "(" + bean.number + ")", x + uiArea[4].x, y
					+ uiArea[4].centerY(), 6, 0xdf7b64, 0xffffff, 2);

			mm.font.setSize(24);
			mm.font.drawString(g, bean.info, x + uiArea[5].x, y + uiArea[5].centerY(), 6, 0x444444);
		}
	}

}
