/*
 * Lists staff after a family training, with one row per staff, comparing each staff's new
 * attributes with a before snapshot. The constructor stores both lists, loads the UI_Family,
 * UI_Train and Effects sprites, and reads the row layout slots from frame 19 of UI_Family action
 * 0. initData pairs userStaff and olduserStaff by index, so the old list must be at least as long
 * as the new one or get throws IndexOutOfBoundsException. Each row draws the staff portrait and
 * the three attribute values against a limit. For every attribute that changed, it also draws an
 * up or down marker with the difference.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.avatar.TPlayerr;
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

	private CollisionArea[] areas;

	private ArrayList<UserStaff> userStaff;
	private ArrayList<StaffBean> olduserStaff;

	private CollisionArea area;
	public FamilyTrainingRewardList(CollisionArea paintArea,ArrayList<UserStaff> userStaff,ArrayList<StaffBean> oldStaffBeans) {
		super(paintArea);
		mm = MGC2MapManager.instance;
		anim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
		train = new Playerr(Sys.spriteRoot + "UI_Train", true, true);
		effect = new Playerr(Sys.spriteRoot + "Effects", true, true);
		areas = anim.getAction(0).getFrame(19).getCollisionAreas();
		
		area = paintArea;

		this.userStaff = userStaff;
		this.olduserStaff = oldStaffBeans;
	}

	@Override
	public void initData() {
		// Clearing first means a second initData call rebuilds the rows instead of appending to
		// them.
		items.clear();
		for (int i = 0; i < userStaff.size(); i++) {
			UserStaff staff = userStaff.get(i);
			StaffBean bean = olduserStaff.get(i);
			FamilyRewardItem item = new FamilyRewardItem(bean, staff);
			items.add(item);
		}
		// Row height is slot 0's height plus 10 pixels.
		setListItems(items, areas[0].getIntHeight()+10, 1, true);

	}
	
	public ArrayList<StaffBean> getStaffBeans() {
		return new ArrayList<>();
		
	}
	
	public class FamilyRewardItem extends ListItem {

		private StaffBean oldUser;
		private UserStaff newUser;

		public FamilyRewardItem(StaffBean oldUser, UserStaff newUser) {
			this.oldUser = oldUser;
			this.newUser = newUser;
		}

		/**
		 * Only acts when the shared CPerson.emoVisible flag is set. It resets the flag, shows
		 * module 15 and hides module 53 on the given body.
		 */
		public void resetEmo(TPlayerr body) {
			if (CPerson.emoVisible) {
				CPerson.emoVisible = false;
				body.ag.modules[15].setVisible(true);
				body.ag.modules[53].setVisible(false);
			}
		}

		private void drawStaffIcon(Graphics g, CollisionArea collisionArea, float x, float y) {
			// The border frame is the quality plus 6 for special avatars, so quality 2 with a
			// special avatar gives frame 8. The portrait frame is the staff id, drawn 20 pixels
			// above the slot centre. The level sits beside badge frame 17, offset by (50, 69).
			mm.staffIconRect.getAction(4).getFrame(newUser.getQuality()+(newUser.isSpecialAvatar()?6:0)).paintFrame(g, collisionArea.centerX()+x, collisionArea.centerY()+y, true);
			mm.staffIcon.getAction(0).getFrame(newUser.getId()).paintFrame(g, collisionArea.centerX()+x, collisionArea.centerY()-20+y, true);
			mm.staffIconRect.getAction(2).getFrame(17).paintFrame(g, collisionArea.centerX()+x+50,collisionArea.centerY()+69+y, true);
			mm.whiteFont.drawString(g, newUser.getLevel()+"",
					collisionArea.centerX()-5+x, collisionArea.centerY() +71+ y, 3);
		}

		@Override
		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);
			
			mm.dialog.getAction(1).getFrame(53).paintNinePatch(g, areas[0].centerX()+x, areas[0].centerY()+y,areas[0].width,areas[0].height);
			// drawStaffIcon adds the slot centre itself, so the icon lands on slot 1.
			drawStaffIcon(g, areas[1], x, y);
			anim.getAction(0).getFrame(19).paintFrame(g, areas[0].centerX()+x, areas[0].centerY()+y);
			
			mm.font.setSize(24);
			// Slots 2 to 4 each show value, slash and limit as three strings around one centre
			// with different anchors. The limit comes from the old snapshot and is the same for
			// all three attributes.
			for (int i = 0; i < 3; i++) {
				mm.font.drawString(g, newUser.getAttr(i) + " ", areas[i+2].centerX() + x, areas[i+2].centerY() + y,10,0x4a4b48);
				mm.font.drawString(g, "/", areas[i+2].centerX() + x, areas[i+2].centerY() + y,3,0x4a4b48);
				mm.font.drawString(g, " " + StaffBean.getPropLimit(oldUser.getUserStaff()), 
						areas[i+2].centerX() + x, areas[i+2].centerY() + y,6,0x4a4b48);
			}
			
			mm.font.setSize(24);
			//升级时具体属性的增加
			if(newUser.getAttr(0) - oldUser.getSpeed()!= 0){
				if(newUser.getAttr(0) - oldUser.getSpeed() > 0){
					train.getAction(3).getFrame(1).paintFrame(g,areas[5].centerX()+x,areas[5].centerY()+y);
					mm.font.drawBoldString(g, "+" + (newUser.getAttr(0) - oldUser.getSpeed()),areas[8].centerX()+x,areas[8].centerY()+y,3,0x00b236);
				}
				else{
					train.getAction(3).getFrame(2).paintFrame(g,areas[5].centerX()+x,areas[5].centerY()+y);
					mm.font.drawBoldString(g, "- " + (oldUser.getSpeed() - newUser.getAttr(0)),areas[8].centerX()+x,areas[8].centerY()+y,3,0x00b236);
				}
			}
			// Same pattern for cooking: marker in slot 6, difference in slot 9, with the gain or
			// loss always written as a positive number after its sign.
			if(newUser.getAttr(1) - oldUser.getCook() != 0){
				if(newUser.getAttr(1) - oldUser.getCook() > 0){
					train.getAction(3).getFrame(1).paintFrame(g,areas[6].centerX()+x,areas[6].centerY()+y);
					mm.font.drawBoldString(g, "+" + (newUser.getAttr(1) - oldUser.getCook()),areas[9].centerX()+x,areas[9].centerY()+y,3,0x00b236);
				}
				else{
					train.getAction(3).getFrame(2).paintFrame(g,areas[6].centerX()+x,areas[6].centerY()+y);
					mm.font.drawBoldString(g, "-" + (oldUser.getCook() - newUser.getAttr(1)),areas[9].centerX()+x,areas[9].centerY()+y,3,0x00b236);
				}
			}
			// Same pattern for charm, using slots 7 and 10. An unchanged attribute draws nothing
			// here.
			if(newUser.getAttr(2) - oldUser.getCharm() != 0){
				if(newUser.getAttr(2) - oldUser.getCharm() > 0){
					train.getAction(3).getFrame(1).paintFrame(g,areas[7].centerX()+x,areas[7].centerY()+y);
					mm.font.drawBoldString(g, "+" + (newUser.getAttr(2) - oldUser.getCharm()),areas[10].centerX()+x,areas[10].centerY()+y,3,0x00b236);
				}
				else{
					train.getAction(3).getFrame(2).paintFrame(g,areas[7].centerX()+x,areas[7].centerY()+y);
					mm.font.drawBoldString(g, "-" + (oldUser.getCharm() - newUser.getAttr(2)),areas[10].centerX()+x,areas[10].centerY()+y,3,0x00b236);
				}
			}
		}
	}
}
