/*
 * Shows one row per staff member after family training, comparing stored attribute values with the
 * new ones. The constructor loads three sprite players and reads layout areas from frame 19 of the
 * family UI's first action. initData pairs the new UserStaff list with the old StaffBean list by
 * index to build the rows. Each row draws a panel, the staff icon and level, and the three old
 * attributes against their limit. It also draws a green up or down marker with the change for
 * every attribute that moved.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.avatar.TPlayerr;
import com.brivavan.engine.animation.normal.Action;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;

public class FamilyTrainingRewardList extends List {
	public MGC2MapManager mm;
	private Playerr anim;

	public Playerr train;
	public Playerr effect;

	/**
	 * Layout slots from frame 19: slot 0 is the row panel, slot 1 the icon, slots 2 to 4 the old
	 * attribute texts, 5 to 7 the change arrows and 8 to 10 the change numbers.
	 */
	private CollisionArea[] areas;
	private CollisionArea area;

	private ArrayList<UserStaff> userStaff;
	private ArrayList<StaffBean> olduserStaff;

	public FamilyTrainingRewardList(CollisionArea area, ArrayList<UserStaff> staffs, ArrayList<StaffBean> oldStaffs) {
		super(area);
		this.mm = MGC2MapManager.instance;
		anim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
		train = new Playerr(Sys.spriteRoot + "UI_Train", true, true);
		effect = new Playerr(Sys.spriteRoot + "Effects", true, true);
		areas = anim.getAction(0).getFrame(19).getCollisionAreas();
		this.area = area;
		userStaff = staffs;
		olduserStaff = oldStaffs;
	}

	public void initData() {
		items.clear();
		for (int i = 0; i < userStaff.size(); i++) {
			UserStaff newUser = userStaff.get(i);
			// Rows pair entries by position, so the old list must hold at least as many entries as
			// the new one or get throws.
			StaffBean oldUser = olduserStaff.get(i);
			FamilyRewardItem fri = new FamilyRewardItem(oldUser, newUser);
			items.add(fri);
		}
		// The value passed with the items is the panel slot's height plus 10, so a 120-high panel
		// gives 130.
		setListItems(items, 10 + areas[0].getIntHeight(), 1, true);
	}

	public ArrayList<StaffBean> getStaffBeans() {
		ArrayList<StaffBean> arraylist = new ArrayList<StaffBean>();
		return arraylist;
	}

	public class FamilyRewardItem extends ListItem {
		private StaffBean oldUser;
		private UserStaff newUser;

		public FamilyRewardItem(StaffBean oldUser, UserStaff newUser) {
			this.oldUser = oldUser;
			this.newUser = newUser;
		}

		public void resetEmo(TPlayerr body) {
			// Acts only while the static CPerson.emoVisible flag is set, then clears that shared
			// flag and swaps which of two body modules is shown.
			if (CPerson.emoVisible) {
				CPerson.emoVisible = false;
				body.ag.modules[15].setVisible(true);
				body.ag.modules[53].setVisible(false);
			}
		}

		private void drawStaffIcon(Graphics g, CollisionArea coll, float x, float y) {
			int workType = 17;
			Action action = mm.staffIconRect.getAction(4);
			int quality = newUser.getQuality();
			// The border frame is picked by quality and shifted by 6 for special avatars: quality
			// 2 gives frame 2, or frame 8 when special.
			action.getFrame(quality + (newUser.isSpecialAvatar() ? 6 : 0)).paintFrame(g, coll.centerX() + x,
					coll.centerY() + y, true);

			mm.staffIcon.getAction(0).getFrame(newUser.getId()).paintFrame(g, coll.centerX() + x,
					coll.centerY() - 20 + y, true);

			mm.staffIconRect.getAction(2).getFrame(workType).paintFrame(g, coll.centerX() + 50 + x,
					coll.centerY() + 69 + y, true);

			mm.whiteFont.drawString(g, newUser.getLevel() + "", coll.centerX() - 5 + x, coll.centerY() + 71 + y, 3);

		}

		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);
			mm.dialog.getAction(1).getFrame(53).paintNinePatch(g, areas[0].centerX() + x, areas[0].centerY() + y,
					areas[0].width, areas[0].height);
			drawStaffIcon(g, areas[1], x, y);
			// The frame-19 overlay is painted after the panel and icon so it sits on top of them.
			anim.getAction(0).getFrame(19).paintFrame(g, areas[0].centerX() + x, areas[0].centerY() + y);

			mm.font.setSize(24);
			for (int i = 0; i < 3; i++) {
				// Old value, slash and limit share one anchor point; anchors 10, 3 and 6
				// right-align, centre and left-align them with vertical centring, so each reads as
				// value / limit.
				mm.font.drawString(g, oldUser.getAttr(i) + " ", areas[i + 2].centerX() + x, areas[i + 2].centerY() + y,
						10, 0x4A4B48);

				mm.font.drawString(g, "/", areas[i + 2].centerX() + x, areas[i + 2].centerY() + y, 3, 0x4A4B48);

				mm.font.drawString(g, " " + StaffBean.getPropLimit(oldUser.getUserStaff()),
						areas[i + 2].centerX() + x, areas[i + 2].centerY() + y, 6, 0x4A4B48);
			}
			mm.font.setSize(24);
			int index = 8;
			// Attribute 0 of the new record is compared with the old speed, and no change draws
			// nothing. With old speed 40 and new 45, frame 1 goes in slot 5 and "+5" in slot 8;
			// with new 37, frame 2 and "- 3".
			if (newUser.getAttr(0) - oldUser.getSpeed() != 0) {

				if (newUser.getAttr(0) - oldUser.getSpeed() > 0) {
					train.getAction(3).getFrame(1).paintFrame(g, areas[5].centerX() + x, areas[5].centerY() + y);
					mm.font.drawBoldString(g, "+" + (newUser.getAttr(0) - oldUser.getSpeed()),
							areas[index].centerX() + x, areas[index].centerY() + y, 3, 0x00B236);
				} else {
					train.getAction(3).getFrame(2).paintFrame(g, areas[5].centerX() + x, areas[5].centerY() + y);
					mm.font.drawBoldString(g, "- " + (oldUser.getSpeed() - newUser.getAttr(0)),
							areas[index].centerX() + x, areas[index].centerY() + y, 3, 0x00B236);
				}
			}

			index = 9;
			// Same check for cook, using arrow slot 6 and text slot 9.
			if (newUser.getAttr(1) - oldUser.getCook() != 0) {

				if (newUser.getAttr(1) - oldUser.getCook() > 0) {
					train.getAction(3).getFrame(1).paintFrame(g, areas[6].centerX() + x, areas[6].centerY() + y);
					mm.font.drawBoldString(g, "+" + (newUser.getAttr(1) - oldUser.getCook()),
							areas[index].centerX() + x, areas[index].centerY() + y, 3, 0x00B236);
				} else {
					train.getAction(3).getFrame(2).paintFrame(g, areas[6].centerX() + x, areas[6].centerY() + y);
					mm.font.drawBoldString(g, "-" + (oldUser.getCook() - newUser.getAttr(1)),
							areas[index].centerX() + x, areas[index].centerY() + y, 3, 0x00B236);
				}
			}

			index = 10;
			// Same check for charm, using arrow slot 7 and text slot 10.
			if (newUser.getAttr(2) - oldUser.getCharm() != 0) {

				if (newUser.getAttr(2) - oldUser.getCharm() > 0) {
					train.getAction(3).getFrame(1).paintFrame(g, areas[7].centerX() + x, areas[7].centerY() + y);
					mm.font.drawBoldString(g, "+" + (newUser.getAttr(2) - oldUser.getCharm()),
							areas[index].centerX() + x, areas[index].centerY() + y, 3, 0x00B236);
				} else {
					train.getAction(3).getFrame(2).paintFrame(g, areas[7].centerX() + x, areas[7].centerY() + y);
					mm.font.drawBoldString(g, "-" + (oldUser.getCharm() - newUser.getAttr(2)),
							areas[index].centerX() + x, areas[index].centerY() + y, 3, 0x00B236);
				}
			}
		}

	}
}
