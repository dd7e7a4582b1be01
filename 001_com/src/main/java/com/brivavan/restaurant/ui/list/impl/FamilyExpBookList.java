/*
 * Shows one list row per FM_ExpBook.datas entry of family facility 3. Each row lets the player
 * fill up to five staff slots, start the facility through the client, watch its countdown and
 * collect its reward. initData builds each FamilyExpItem from a config entry plus the user's
 * existing record for it, and that record, if any, fills the row's slots and finish time. All rows
 * share the outer staffBeans map as the set of staff picked but not yet sent, which every pick
 * dialog is told to exclude. drawItem must run before touch handling, because it stores the row
 * position that pointer coordinates are made relative to and recounts roleSum for the reward
 * figure.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.FacilityRecordBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_ExpBook;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_FacilityeBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FamilyExpBookList extends List {

	/**
	 * Staff picked into any row's slots but not yet sent to the server, keyed by uid so each staff
	 * member appears at most once; every row's pick dialog excludes these, so the same staff can't
	 * sit in two rows. Entries leave the map when their slot is emptied or when useFacility
	 * succeeds.
	 */
	private HashMap<Long, StaffBean> staffBeans = new HashMap<Long, StaffBean>();

	public MGC2MapManager mm = MGC2MapManager.instance;
	private Playerr anim;
	/**
	 * Collision areas of frame 13 of action 0 in the UI_Family sprite, used as row-local
	 * rectangles: 0 background, 1 and 3 name box and text, 2 icon, 4 title, 5 to 9 staff slots, 15
	 * to 19 their lock icons, 20 to 22 button, its text and cost, 23 arrow, 24 countdown.
	 */
	private CollisionArea[] areas;
	private CollisionArea area;
	private CollisionArea collLimitLvBg;
	private CollisionArea numcoll;

	public FamilyExpBookList(CollisionArea area) {
		super(area);
		this.anim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
		this.areas = anim.getAction(0).getFrame(13).getCollisionAreas();
		this.area = area;
		// Only the width and height of this box are used, giving a 200 by 70 unlock-level frame
		// once drawItem trims 30 from the height.
		collLimitLvBg = new CollisionArea(areas[0].centerX(), areas[0].centerY(), 200, 100);
		// Small 20 by 10 box for the reward count, placed from the icon box's bottom-right corner,
		// 52 to the left and 40 up.
		numcoll = new CollisionArea(areas[2].x + areas[2].width - 52,areas[2].y + areas[2].height - 40 ,20, 10);
	}

	@Override
	public void initData(){
		// One row per config entry, in config order; a null record from the lookup gives an idle
		// row with empty slots and no countdown.
		for (int i = 0; i < FM_ExpBook.datas.size(); i++) {
			FM_FacilityeBean fmd = FM_ExpBook.datas.get(i);
			FacilityRecordBean facilityRecordbean = mm.user.getFamilyFacilityRecord(3,fmd.Id);
			FamilyExpItem iten = new FamilyExpItem(fmd,facilityRecordbean);
			items.add(iten);
		}
		// Row height is the background box height plus 10 pixels of spacing.
		setListItems(items,areas[0].getIntHeight() + 10, 1, true);
	}

	/**
	 * Builds a new list of the map's values, so the pick dialog is given a snapshot of the current
	 * exclusions.
	 */
	public ArrayList<StaffBean> getStaffBeans() {
		ArrayList<StaffBean> staffBeans2 = new ArrayList<StaffBean>();
		Iterator<Map.Entry<Long, StaffBean>> iterator = staffBeans.entrySet().iterator();
		while (iterator.hasNext()) {
			staffBeans2.add(iterator.next().getValue());
		}
		return staffBeans2;
	}

	public class FamilyExpItem extends ListItem {

		/**
		 * Row position from the last drawItem call; the pointer handlers subtract it to test
		 * touches against the row-local areas.
		 */
		private float drawx;
		private float drawy;
		private FM_FacilityeBean facilityeBean;
		private FacilityRecordBean facilityRecordBean;
		/**
		 * Number of filled slots, recounted by drawRoleIcon on each draw and used as the reward
		 * multiplier.
		 */
		private int roleSum;
		/**
		 * Set when a press lands on the button while it is usable; pointerReleased acts on the
		 * button only when this is set, then resets it.
		 */
		private boolean isPrass = false;
		/**
		 * Per-slot press flags, indexed like staffs and explorelock; a slot acts on release only
		 * if it was pressed first.
		 */
		private boolean[] explorePressed = new boolean[5];
		/**
		 * True means the slot is open at the current facility level: presses on it are accepted,
		 * getAvailable counts it and no lock icon is drawn over it.
		 */
		private boolean[] explorelock = new boolean[5];
		/**
		 * The five slots, filled from the record's staff uids or from the pick dialog; null marks
		 * an empty slot.
		 */
		private StaffBean[] staffs = new StaffBean[5];
		/**
		 * Record finish time on the same clock as UserBean.getCurrTimeMM; 0 when the row has no
		 * record, which makes the button count as ready.
		 */
		private long time = 0;
		/**
		 * True if at least one slot is open; a row with none gets the locked overlay and its
		 * button can't be armed.
		 */
		boolean isunlocked = false;

		public FamilyExpItem(FM_FacilityeBean facilityeBean,FacilityRecordBean fractBean) {
			this.facilityeBean = facilityeBean;
			// Each slot n from 1 to 5 is checked against this level of family facility 3.
			int lv = mm.user.getFamilyData().getFamilyInfo().getFacilityLevel(3);// 设施3的等级
			explorelock[0] = this.facilityeBean.isUnlocked(1, lv);
			explorelock[1] = this.facilityeBean.isUnlocked(2, lv);
			explorelock[2] = this.facilityeBean.isUnlocked(3, lv);
			explorelock[3] = this.facilityeBean.isUnlocked(4, lv);
			explorelock[4] = this.facilityeBean.isUnlocked(5, lv);
			setFacilityRecordbean(fractBean);
			isunlocked = (explorelock[0] || explorelock[1] || explorelock[2] || explorelock[3] || explorelock[4]) ? true : false;
		}

		private void setFacilityRecordbean( FacilityRecordBean facilityRecordBean) {
			this.facilityRecordBean = facilityRecordBean;
			
			// A null record resets only the time and leaves the slots as they are, which is why
			// the reward callback also calls clearStaffs.
			if(facilityRecordBean == null) {
				time = 0;
				return;
			}else {
				// Clearing first keeps slots from an earlier record or selection out of the new
				// one.
				clearStaffs();
				time = facilityRecordBean.finishTime;
			}
			
			// Staff are matched by uid against the user's staff list and packed from slot 0 in the
			// record's order; uids with no match are skipped. Example: record uids 7 and 9 where
			// only 9 is in the list gives staffs[0] as staff 9 and slots 1 to 4 empty.
			int ip = 0;
			for (int i = 0; i < facilityRecordBean.staffUid.length; i++) {
				long uid = facilityRecordBean.staffUid[i];
				for (int j = 0; j < mm.user.staffList.size(); j++) {
					StaffBean sb = mm.user.staffList.get(j);
					if (uid == sb.getUid()) {
						staffs[ip] = sb;
						ip++;
					}
				}
			}
			
		}

		@Override
		public void clear() {
			super.clear();
		}

		/**
		 * Tint for an empty slot: with no record, (1,1,1) when the flag passed is true (callers
		 * pass the slot's explorelock value) or when the row has no open slot, and grey 0x656565
		 * otherwise; with a record every empty slot is grey.
		 */
		private void setColorGray(Graphics g,boolean islock){
			if(facilityRecordBean == null){
				if(islock || !isunlocked)
					g.setColor(1, 1, 1,g.a);
				else
					g.setColor(0x656565, g.a);
			}else{
				g.setColor(0x656565, g.a);
			}
		}

		@Override
		public void drawItem(Graphics g, float drawx, float drawy) {
			long delta = 0;
			
			// delta is the time left until finish; it stays 0 with no record and turns negative
			// once the finish time has passed.
			if(time != 0)
				delta = time - UserBean.getCurrTimeMM();
			
			this.drawx = drawx;
			this.drawy = drawy;
			super.drawItem(g, drawx, drawy);

			mm.dialog.getAction(1).getFrame(53).paintNinePatch(g, drawx + areas[0].centerX(), drawy + areas[0].centerY(), areas[0].width, areas[0].height); // 背景白色的框
			anim.getAction(1).getFrame(22).paintNinePatch(g, drawx + areas[1].centerX(), drawy + areas[1].centerY(), areas[1].width, areas[1].height);// 名字的框
			String facilityName = RewardBean.getItemName(31, facilityeBean.Id);
			mm.font.setSize(23);
			float sw = mm.font.getWidth(facilityName);// 名字
			float maxw = areas[3].width-20;
			// Long names are shrunk to fit 20 pixels inside the name box; a 300-wide name against
			// a 260 limit is drawn at scale 260/300, about 0.87.
			if (sw > maxw) {
				float scale = maxw / sw;
				mm.font.setScale(scale);
			}
			mm.font.drawString(g, facilityName, drawx + areas[3].centerX(), drawy + areas[3].centerY(), 3);
							
			g.setColor(0x969696, g.a);
			anim.getAction(1).getFrame(9).paintNinePatch(g, drawx + areas[4].centerX(), drawy + areas[4].centerY(), areas[4].width, areas[4].height);// 标题的蒙版
			g.setColor(1, 1, 1,g.a);
			String info25 = Lan.family[25][1];
			mm.font.setSize(24);
			float expWidth25 = mm.font.getWidth(info25);
			float maxWidth25 = areas[4].width -40;
			if (expWidth25 > maxWidth25) {
				mm.font.setScale(maxWidth25/expWidth25);
			}
			mm.font.drawBorderedStringWidth(g, info25, areas[4].centerX() + drawx, areas[4].centerY() + drawy, 3, 0x656565, 0xffffff, 2);

			anim.getAction(1).getFrame(23).paintNinePatch(g, drawx + areas[2].centerX(), drawy + areas[2].centerY(), areas[2].width, areas[2].height);// （左）图标
			mm.user.drawIcon(g, 31, facilityeBean.Id, drawx + areas[2].centerX(), drawy+ areas[2].centerY(), 0.5f);
			
			// drawRoleIcon also recounts roleSum, so it has to run before the reward count further
			// down is computed.
			drawRoleIcon(g, drawx, drawy);// 员工
			String info0 = Lan.family[25][0];

			// With a record, the button shows Lan.family[0][15] in button style 4 once delta
			// reaches 0, and info3 in style 7 while time remains; without a record it shows info5
			// and the AP cost.
			if(facilityRecordBean != null) {
				String info3 = Lan.family[25][3];
				mm.font.setSize(28);
				float expWidth3 = mm.font.getWidth(info3);
				float maxWidth3 = areas[21].width + 60;
				if (expWidth3 > maxWidth3) {
					mm.font.setScale(maxWidth3/expWidth3);
				}
				if(delta <= 0){
					String buttonInfo0 = Lan.family[0][15];
					// Labels sit at an offset of -2 instead of -6 while pressed, so the text moves
					// with the pressed button frame.
					mm.button.getAction(4).getFrame(isPrass ? 1 : 0).paintFrame(g, drawx + areas[20].centerX(), drawy + areas[20].centerY()-5, areas[20].width, areas[20].height); // 按鈕的底框
					mm.font.drawBorderedStringWidth(g, buttonInfo0, drawx + areas[21].centerX(), drawy + areas[21].centerY() + 20 + (isPrass ? -2 : -6), 3,0x935400,0xffffff,3);	
				}else{
					mm.button.getAction(7).getFrame(isPrass ? 1 : 0).paintFrame(g, drawx + areas[20].centerX(), drawy + areas[20].centerY()-5, areas[20].width, areas[20].height); // 按鈕的底框
					mm.font.drawBorderedStringWidth(g, info3, drawx + areas[21].centerX(), drawy + areas[21].centerY() + 20 + (isPrass ? -2 : -6), 3,0x656565,0xffffff,3);		
				}
			}else{
				String info5 = Lan.family[25][5];
				mm.font.setSize(24);
				float expWidth5 = mm.font.getWidth(info5);
				float maxWidth5 = areas[21].width + 60;
				if (expWidth5 > maxWidth5) {
					mm.font.setScale(maxWidth5/expWidth5);
				}
				if(delta > 0){
					mm.button.getAction(125).getFrame(isPrass ? 1 : 0).paintFrame(g, drawx + areas[20].centerX(), drawy + areas[20].centerY()-5, areas[20].width, areas[20].height); 
					mm.font.drawBorderedStringWidth(g, info5, drawx + areas[21].centerX(), drawy + areas[21].centerY() + ( isPrass ? -2 : -6), 3,0x656565,0xffffff,3);	
				}else if(facilityRecordBean == null){
					mm.button.getAction(21).getFrame(isPrass ? 1 : 0).paintFrame(g, drawx + areas[20].centerX(), drawy + areas[20].centerY()-5, areas[20].width, areas[20].height); // 按鈕的底框
					mm.font.drawBorderedStringWidth(g, info5, drawx + areas[21].centerX(), drawy + areas[21].centerY() + (isPrass ? -2 : -6), 3,0x138200,0xffffff,3);
				}else {
					mm.button.getAction(124).getFrame(isPrass ? 1 : 0).paintFrame(g, drawx + areas[20].centerX(), drawy + areas[20].centerY()-5, areas[20].width, areas[20].height); // 按鈕的底框
					mm.font.drawBorderedStringWidth(g, info5, drawx + areas[21].centerX(), drawy + areas[21].centerY() + (isPrass ? -2 : -6), 3,0x138200,0xffffff,3);
				}
				g.setColor(0, g.a);
				mm.font.setSize(20);
				mm.font.setSize(24);
				// APCost is also the energy each slotted staff member loses when the facility
				// starts, and the minimum energy the pick dialog asks for.
				mm.font.drawString(g, String.valueOf(facilityeBean.APCost), drawx + areas[22].centerX(), drawy + areas[22].centerY() + (isPrass ? -2 : -6), 3);// 按鈕的精力數量
				g.setColor(1, 1, 1,g.a);
			}
			// Negative time left is clamped to 0, so a finished row shows zero on the countdown.
			long remain = (delta < 0 ? 0 : delta);
			anim.getAction(1).getFrame(25).paintFrame(g, drawx + areas[23].centerX(), drawy + areas[23].centerY()); // 箭頭
			mm.dialog.getAction(1).getFrame(51).paintNinePatch(g, drawx + areas[24].centerX(), drawy + areas[24].centerY(), areas[24].width, areas[24].height); // 倒數時間的框
			mm.font.drawString(g, Tool.mmToTimeHHMMSS(remain, false), drawx + areas[24].centerX(), drawy + areas[24].centerY(),3,0xffffff);// 字
			
			mm.shop.getAction(22).getFrame(14).paintFrame(g, drawx +numcoll.centerX(), drawy +numcoll.centerY(), 0.8f);
			// The shown reward is the first reward's count times the number of filled slots, or
			// the bare count when none is filled: 3 per staff with 2 staff shows 6, with none it
			// shows 3.
			int itemSum = facilityeBean.Reward.get(0).getItemSum();
			if(roleSum > 0) itemSum *= roleSum;
			mm.whiteFont.drawString(g,itemSum+"", drawx +numcoll.centerX(), drawy +numcoll.centerY(),3,0.8f);
				
			// The overlay is skipped while the list is hiding; it covers a row with no open slot
			// and names PUnlockLv[0], the first slot's unlock level.
			if(!FamilyExpBookList.this.isHiding()){
				if(!(explorelock[0] || explorelock[1] || explorelock[2] || explorelock[3] || explorelock[4])){
					g.setColor(0,0,0,g.a);
					mm.dialog.getAction(1).getFrame(37).paintNinePatch(g, drawx + areas[0].centerX(), drawy + areas[0].centerY(), areas[0].width - 14,areas[0].height - 14); // 未解锁的遮罩
					g.setColor(1,1,1,g.a);
					mm.dialog.getAction(1).getFrame(51).paintNinePatch(g, drawx + areas[0].centerX(), drawy + areas[0].centerY(),collLimitLvBg.width, collLimitLvBg.height - 30); // 解锁等级的底框
					mm.font.drawString(g,Lan.family[0][13].replace("{0}", String.valueOf(facilityeBean.PUnlockLv[0])),drawx + areas[0].centerX(), drawy + areas[0].centerY(),3);// 字
				}
			}
		}

		private void drawRoleIcon(Graphics g, float drawx, float drawy) {
			// roleSum restarts at 0 on each draw and gains one per filled slot.
			roleSum = 0;
			if (staffs[0] != null) {
				roleSum = 1;
				drawStaffIcon(g, 0, areas[5],drawx,drawy);
			}else{
				// Empty slots draw a placeholder, scaled to 0.5 instead of 0.6 while pressed.
				setColorGray(g,explorelock[0]);
				mm.lanRes.getAction(17).getFrame(16).paintFrame(g, drawx+ areas[5].centerX(), drawy+ areas[5].centerY(),explorePressed[0] ? 0.5f : 0.6f);	
			}
			if (staffs[1] != null) {
				roleSum += 1;
				drawStaffIcon(g, 1, areas[6],drawx,drawy);
			}else{
				setColorGray(g,explorelock[1]);
				mm.lanRes.getAction(17).getFrame(16).paintFrame(g, drawx+ areas[6].centerX(), drawy+ areas[6].centerY(),explorePressed[1] ? 0.5f : 0.6f);	
			}
			if (staffs[2] != null) {
				roleSum += 1;
				drawStaffIcon(g, 2, areas[7],drawx,drawy);
			}else{
				setColorGray(g,explorelock[2]);
				mm.lanRes.getAction(17).getFrame(16).paintFrame(g, drawx+ areas[7].centerX(), drawy+ areas[7].centerY(),explorePressed[2] ? 0.5f : 0.6f);	
			}
			if (staffs[3] != null) {
				roleSum += 1;
				drawStaffIcon(g, 3, areas[8],drawx,drawy);
			}else{
				setColorGray(g,explorelock[3]);
				mm.lanRes.getAction(17).getFrame(16).paintFrame(g, drawx+ areas[8].centerX(), drawy+ areas[8].centerY(),explorePressed[3] ? 0.5f : 0.6f);	
			}
			if (staffs[4] != null) {
				roleSum += 1;
				drawStaffIcon(g, 4, areas[9],drawx,drawy);
			}else{
				setColorGray(g,explorelock[4]);
				mm.lanRes.getAction(17).getFrame(16).paintFrame(g, drawx+ areas[9].centerX(), drawy+ areas[9].centerY(),explorePressed[4] ? 0.5f : 0.6f);	
			}
			
			g.setColor(1,1,1,g.a);
			
			// Closed slots get a lock icon; the required level is printed on it only when the row
			// has some open slot, since a fully closed row shows the overlay from drawItem
			// instead.
			if(!explorelock[0]){
				setColorGray(g,explorelock[0]);
				anim.getAction(1).getFrame(24).paintFrame(g, drawx+ areas[15].centerX(), drawy+ areas[15].centerY());// 锁的图标
				g.setColor(1,1,1,g.a);
				if(isunlocked){
					mm.font.setSize(20);
					mm.font.drawString(g,"Lv." + String.valueOf(facilityeBean.PUnlockLv[0]),drawx + areas[15].centerX(), drawy + areas[15].centerY(),3);// 字
				}
			}
			
			if(!explorelock[1]){
				setColorGray(g,explorelock[1]);
				anim.getAction(1).getFrame(24).paintFrame(g, drawx+ areas[16].centerX(), drawy+ areas[16].centerY());// 锁的图标
				g.setColor(1,1,1,g.a);
				if(isunlocked){
					mm.font.setSize(20);
					mm.font.drawString(g,"Lv." + String.valueOf(facilityeBean.PUnlockLv[1]),drawx + areas[16].centerX(), drawy + areas[16].centerY(),3);// 字
				}
			}
			
			if(!explorelock[2]){
				setColorGray(g,explorelock[2]);
				anim.getAction(1).getFrame(24).paintFrame(g, drawx+ areas[17].centerX(), drawy+ areas[17].centerY());// 锁的图标
				g.setColor(1,1,1,g.a);
				if(isunlocked){
					mm.font.setSize(20);
					mm.font.drawString(g,"Lv." + String.valueOf(facilityeBean.PUnlockLv[2]),drawx + areas[17].centerX(), drawy + areas[17].centerY(),3);// 字
				}
			}
			
			if(!explorelock[3]){
				setColorGray(g,explorelock[3]);
				anim.getAction(1).getFrame(24).paintFrame(g, drawx+ areas[18].centerX(), drawy+ areas[18].centerY());// 锁的图标
				g.setColor(1,1,1,g.a);
				if(isunlocked){
					mm.font.setSize(20);
					mm.font.drawString(g,"Lv." + String.valueOf(facilityeBean.PUnlockLv[3]),drawx + areas[18].centerX(), drawy + areas[18].centerY(),3);// 字
				}
			}
			
			if(!explorelock[4]){
				setColorGray(g,explorelock[4]);
				anim.getAction(1).getFrame(24).paintFrame(g, drawx+ areas[19].centerX(), drawy+ areas[19].centerY());// 锁的图标
				g.setColor(1,1,1,g.a);
				if(isunlocked){
					mm.font.setSize(20);
					mm.font.drawString(g,"Lv." + String.valueOf(facilityeBean.PUnlockLv[4]),drawx + areas[19].centerX(), drawy + areas[19].centerY(),3);// 字
				}
			}
			
			g.setColor(1,1,1,g.a);
		}

		private void drawStaffIcon(Graphics g, int staffIndex,CollisionArea area,float drawx,float drawy) {
			StaffBean staffB = staffs[staffIndex];
			staffB.getUserStaff();
			// Pressed slots shrink from 0.6 to 0.5 and every offset below scales with them: at 0.6
			// the level badge sits 30 right and about 41 down from the slot centre.
			float s = explorePressed[staffIndex] ? 0.5f : 0.6f;
			// Frame index is the quality, raised by 6 for special avatars.
			mm.staffIconRect.getAction(4).getFrame(staffB.getQuality() + (staffB.isSpecialAvatar() ? 6 : 0)).paintFrame(g, drawx+area.centerX(), drawy+area.centerY(), true, s);	
			mm.staffIcon.getAction(0).getFrame(staffB.getId()).paintFrame(g, drawx+area.centerX(), drawy+area.centerY() - 20 * s, true, s);
			mm.staffIconRect.getAction(2).getFrame(15).paintFrame(g, drawx + area.centerX() + 50*s, drawy +area.centerY() + 69*s, true, s);
			mm.whiteFont.drawString(g, "" + staffB.getLevel(), drawx + area.centerX() - 5*s, drawy + area.centerY() + 71*s, 3, s);
		}
		
		@Override
		public void pointerDragged(float x, float y) {
			super.pointerDragged(x, y);
		}

		@Override
		public void pointerPressed(float x, float y) {
			super.pointerPressed(x, y);

			// Touches are made row-local with the position stored by the last drawItem. The button
			// arms only once the finish time has passed, which holds whenever time is 0, and only
			// on a row with an open slot.
			if (areas[20].contains(x - drawx, y - drawy)) {
				if(time - UserBean.getCurrTimeMM() <= 0){
					if(isunlocked) isPrass = true;
				}
			 }
			 // Slots can be pressed only while the row has no record and only if they are open, so
			 // the staff of a running or finished record can't be changed.
			 if(facilityRecordBean == null){
				 if (areas[5].contains(x - drawx, y - drawy) && explorelock[0]) { // 第一个员工位
					explorePressed[0] = true;
				}

				 if (areas[6].contains(x - drawx, y - drawy) && explorelock[1] ) { // 第二个员工位
					explorePressed[1] = true;
				}

				 if (areas[7].contains(x - drawx, y - drawy) && explorelock[2]) { // 第三个员工位
					explorePressed[2] = true;
				}

				 if (areas[8].contains(x - drawx, y - drawy) && explorelock[3]) { // 第四个员工位
					explorePressed[3] = true;
				}

				 if (areas[9].contains(x - drawx, y - drawy) && explorelock[4]) { // 第五个员工位
					explorePressed[4] = true;
				}
			 }
		}

		@Override
		public void pointerReleased(final float x, final float y,boolean onItem) {
			super.pointerReleased(x, y,onItem);
			
			// The release must land in the same area the press armed; the press flags are cleared
			// at the end whatever happens here.
			if (areas[20].contains(x - drawx, y - drawy)) {
				if (isPrass) { 
					if(facilityRecordBean == null){
						// Filled slots are gathered in slot order; at least one staff is needed to
						// start, otherwise a toast is shown.
						final ArrayList<StaffBean> stafflist = new ArrayList<StaffBean>();
						for(int i = 0;i<staffs.length;i++){
							StaffBean staffB = staffs[i];
							if (staffB != null) {
								stafflist.add(staffB);
							}
						}
						if(stafflist.size()>0){
							// On success the returned record becomes this row's record, which
							// refills the slots from its uids and sets the finish time; each staff
							// is then marked as working here, loses APCost energy, and the record
							// joins the user's list.
							mm.client.useFacility(3, facilityeBean.Id, stafflist, new Callback() {
								@Override
								public void callback(Object result) {
									super.callback(result);
									FacilityRecordBean bean = (FacilityRecordBean) result;
									setFacilityRecordbean(bean);
									for (int i = 0; i < stafflist.size(); i++) {
										stafflist.get(i).setWorkType(UserStaff.TYPE_FACILITY_EXPBOOK);
										stafflist.get(i).addEnergy(-facilityeBean.APCost);
									}
									System.err.println("bean.facilityType:"+bean.facilityType+" id :"+bean.facilityId);
									mm.user.facilityRecords.add(bean);
									// The selections are now held by the record, so this item's
									// staff are removed from the list-wide exclusion set.
									for (int i = 0; i < stafflist.size(); i++) {
										staffBeans.remove(stafflist.get(i).getUid());
									}
								}
							});
						}else{
							ToastMessage.showToast(Lan.family[23][1]);
						}
					}else if(facilityRecordBean != null ){
						// The reward is requested only once the finish time has passed; before
						// that a toast is shown instead.
						if(time - UserBean.getCurrTimeMM() <= 0 ){
							mm.client.getFacilityReward(facilityRecordBean, new Callback() {
								@Override
								public void callback(int type) {
									// Result types 0 and 1 both drop the record from the user's
									// list and empty the row; any other type leaves everything as
									// it was.
									if(type == 0){
										mm.user.facilityRecords.remove(facilityRecordBean);
										setFacilityRecordbean(null);
										clearStaffs();
									}else if(type == 1){
										mm.user.facilityRecords.remove(facilityRecordBean);
										setFacilityRecordbean(null);
										clearStaffs();
									}
								}
							});
						}else{
							ToastMessage.showToast(Lan.family[23][0]);
						}
					}
				}
			}
			 // Each of the five slot blocks below does the same for its own index and area: a
			 // release on a filled slot empties it and frees that staff for other rows, and on an
			 // empty slot opens the pick dialog.
			 if (areas[5].contains(x - drawx, y - drawy) && explorePressed[0]) { // 第一个员工位
				if (staffs[0] != null) {
					staffBeans.remove(staffs[0].getUid());
					staffs[0] = null;
				} else {
					// The dialog offers only staff with at least APCost energy who are not already
					// picked in any row of this list.
					mm.staffPickDialog.setMinEnergy(facilityeBean.APCost);
					mm.staffPickDialog.setExcept(getStaffBeans());
					mm.staffPickDialog.setMultiSelect(true);
					mm.staffPickDialog.setVisible(true, Lan.family[25][1]);
					mm.staffPickDialog.setTypeOnShow(0, 7);

					// The pick limit is open slots minus filled slots; for example 3 open and 1
					// filled allow 2 more.
					int sc0 = getSelected();
					int sc1 = getAvailable();
					mm.staffPickDialog.setMaxAvailable(sc1 - sc0);
					mm.staffPickDialog.orderStaffList();
					MGC2MapManager.addNotification(mm.staffPickDialog);

					mm.staffPickDialog.setCallback(new Callback() {
						@Override
						public void callback(Object result) {
							// Picks fill empty slots from index 0 upward, taken off the front of
							// the result list, and each is added to the shared exclusion map;
							// picks beyond the empty slots are left unused.
							ArrayList<StaffBean> beans = (ArrayList<StaffBean>) result;
							for (int i = 0; i < staffs.length; i++) {
								if (staffs[i] == null && beans.size() > 0) {
									staffs[i] = beans.remove(0);
									staffBeans.put( staffs[i].getUid(), staffs[i]);
								}
							}
							mm.staffPickDialog.hide(false);
						}
					});
				}
			}

			 if (areas[6].contains(x - drawx, y - drawy) && explorePressed[1]) { // 第二个员工位
				if (staffs[1] != null) {
					staffBeans.remove(staffs[1].getUid());
					staffs[1] = null;
				} else {
					mm.staffPickDialog.setMinEnergy(facilityeBean.APCost);
					mm.staffPickDialog.setExcept(getStaffBeans());
					mm.staffPickDialog.setMultiSelect(true);
					mm.staffPickDialog.setVisible(true, Lan.family[25][1]);
					mm.staffPickDialog.setTypeOnShow(0, 7);

					int sc2 = getSelected();
					int sc3 = getAvailable();
					mm.staffPickDialog.setMaxAvailable(sc3 - sc2);
					mm.staffPickDialog.orderStaffList();
					MGC2MapManager.addNotification(mm.staffPickDialog);
					mm.staffPickDialog.setCallback(new Callback() {
						@Override
						public void callback(Object result) {
							ArrayList<StaffBean> beans = (ArrayList<StaffBean>) result;
							for (int i = 0; i < staffs.length; i++) {
								if (staffs[i] == null && beans.size() > 0) {
									staffs[i] = beans.remove(0);
									staffBeans.put(staffs[i].getUid(), staffs[i]);
								}
							}
							mm.staffPickDialog.hide(false);
						}
					});
				}
			}

			 if (areas[7].contains(x - drawx, y - drawy) && explorePressed[2]) { // 第三个员工位
				if (staffs[2] != null) {
					staffBeans.remove(staffs[2].getUid());
					staffs[2] = null;
				} else {
					mm.staffPickDialog.setMinEnergy(facilityeBean.APCost);
					mm.staffPickDialog.setExcept(getStaffBeans());
					mm.staffPickDialog.setMultiSelect(true);
					mm.staffPickDialog.setVisible(true, Lan.family[25][1]);
					mm.staffPickDialog.setTypeOnShow(0, 7);
					int sc4 = getSelected();
					int sc5 = getAvailable();
					mm.staffPickDialog.setMaxAvailable(sc5 - sc4);
					mm.staffPickDialog.orderStaffList();
					MGC2MapManager.addNotification(mm.staffPickDialog);
					mm.staffPickDialog.setCallback(new Callback() {
						@Override
						public void callback(Object result) {
							ArrayList<StaffBean> beans = (ArrayList<StaffBean>) result;
							for (int i = 0; i < staffs.length; i++) {
								if (staffs[i] == null && beans.size() > 0) {
									staffs[i] = beans.remove(0);
									staffBeans.put(staffs[i].getUid(), staffs[i]);
								}
							}
							mm.staffPickDialog.hide(false);
						}
					});
				}
			}

			 if (areas[8].contains(x - drawx, y - drawy) && explorePressed[3]) { // 第四个员工位
				if (staffs[3] != null) {
					staffBeans.remove(staffs[3].getUid());
					staffs[3] = null;
				} else {
					mm.staffPickDialog.setMinEnergy(facilityeBean.APCost);
					mm.staffPickDialog.setExcept(getStaffBeans());
					mm.staffPickDialog.setMultiSelect(true);
					mm.staffPickDialog.setVisible(true, Lan.family[25][1]);
					mm.staffPickDialog.setTypeOnShow(0, 7);
					int sc6 = getSelected();
					int sc7 = getAvailable();
					mm.staffPickDialog.setMaxAvailable(sc7 - sc6);
					mm.staffPickDialog.orderStaffList();
					MGC2MapManager.addNotification(mm.staffPickDialog);
					mm.staffPickDialog.setCallback(new Callback() {
						@Override
						public void callback(Object result) {
							ArrayList<StaffBean> beans = (ArrayList<StaffBean>) result;
							for (int i = 0; i < staffs.length; i++) {
								if (staffs[i] == null && beans.size() > 0) {
									staffs[i] = beans.remove(0);
									staffBeans.put(staffs[i].getUid(), staffs[i]);
								}
							}
							mm.staffPickDialog.hide(false);
						}
					});
				}
			}

			 if (areas[9].contains(x - drawx, y - drawy) && explorePressed[4]) { // 第五个员工位
				if (staffs[4] != null) {
					staffBeans.remove(staffs[4].getUid());
					staffs[4] = null;
				} else {
					mm.staffPickDialog.setMinEnergy(facilityeBean.APCost);
					mm.staffPickDialog.setExcept(getStaffBeans());
					mm.staffPickDialog.setMultiSelect(true);
					mm.staffPickDialog.setVisible(true, Lan.family[25][1]);
					mm.staffPickDialog.setTypeOnShow(0, 7);
					int sc8 = getSelected();
					int sc9 = getAvailable();
					mm.staffPickDialog.setMaxAvailable(sc9 - sc8);
					mm.staffPickDialog.orderStaffList();
					MGC2MapManager.addNotification(mm.staffPickDialog);
					mm.staffPickDialog.setCallback(new Callback() {
						@Override
						public void callback(Object result) {
							ArrayList<StaffBean> beans = (ArrayList<StaffBean>) result;
							for (int i = 0; i < staffs.length; i++) {
								if (staffs[i] == null && beans.size() > 0) {
									staffs[i] = beans.remove(0);
									staffBeans.put(staffs[i].getUid(), staffs[i]);
								}
							}
							mm.staffPickDialog.hide(false);
						}
					});
				}
			}
			 // Every press flag is cleared on any release, so a press that ends outside its area
			 // does nothing.
			 explorePressed[0] = false;
			 explorePressed[1] = false;
			 explorePressed[2] = false;
			 explorePressed[3] = false;
			 explorePressed[4] = false;
			 isPrass = false;
		}

		/**
		 * Counts open slots; together with getSelected it bounds how many staff the dialog may
		 * return.
		 */
		private int getAvailable() {
			int count = 0;
			for (int i = 0; i < explorelock.length; i++) {
				if (explorelock[i]) {
					count += 1;
				}
			}
			return count;
		}

		private int getSelected() {
			int sc = 0;
			for (int i = 0; i < staffs.length; i++) {
				StaffBean bean = staffs[i];
				if (bean != null) {
					sc += 1;
				}
			}
			return sc;
		}

		/**
		 * Empties all five slots without touching the shared exclusion map.
		 */
		private void clearStaffs(){
			for(int i = 0; i < staffs.length; i++) {
				staffs[i] = null;
			}
		}
	}
}
