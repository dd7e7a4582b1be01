/*
 * Shows one row per entry in FM_Ingre.datas, where the user fills up to five staff slots, starts a
 * facility run through the client and later collects its reward. Each FamilyIngredientsItem keeps
 * its own slot array, finish time and server record, while the outer staffBeans map is shared by
 * all rows. Layout rectangles are relative to the row: drawItem adds the row origin and stores it,
 * and the pointer handlers subtract that stored origin, so hit tests depend on the row having been
 * drawn first. A press sets a button or slot flag, and the matching release acts on it and then
 * clears every flag.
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
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_FacilityeBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_Ingre;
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

public class FamilyIngredientsList extends List {
	/**
	 * Staff picked in any row of this list, keyed by uid. This map is shared by all rows, so the
	 * pick dialog can leave out staff already placed elsewhere. After a successful start, only
	 * the staff of the started row are removed from it.
	 */
	private HashMap<Long, StaffBean> staffBeans = new HashMap<Long, StaffBean>();
	public MGC2MapManager mm = MGC2MapManager.instance;
	private Playerr anim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
	/**
	 * Row-relative layout rectangles from frame 13 of action 0; the indices used are 0 for the row
	 * background, 1 and 2 for the backings, 3 for the name, 4 for the description, 5 to 9 for the
	 * staff slots, 15 to 19 for pedestals, 20 and 21 for the action button and its label, 22 for
	 * the cost, and 23 and 24 for the timer.
	 */
	private CollisionArea[] areas = anim.getAction(0).getFrame(13).getCollisionAreas();
	private CollisionArea area;
	private CollisionArea collLimitLvBg;
	private CollisionArea numcoll;

	public FamilyIngredientsList(CollisionArea area) {
		super(area);
		this.area = area;
		// Only the size of this box is read later, for the lock text background, which is drawn
		// 200 wide and 100 - 30 = 70 high at the row centre.
		collLimitLvBg = new CollisionArea(areas[0].centerX(), areas[0].centerY(), 200, 100);
		// A 20 by 10 box for the reward count, placed 52 px left of and 40 px above the
		// bottom-right corner of the icon backing; with areas[2] at x 10 and width 120, it starts
		// at x 78.
		numcoll =  new CollisionArea(
				areas[2].x+areas[2].width-52, 
				areas[2].y+areas[2].height-40,
				20, 10);
	}

	@Override
	public void initData() {
		for (int i = 0; i < FM_Ingre.datas.size(); i++) {
			FM_FacilityeBean fm_FacilityeBean = FM_Ingre.datas.get(i);
			// Record of facility type 1 for this id; a non-null record makes the row start as
			// running or collectable, with its staff restored.
			FacilityRecordBean facilityRecordBean = mm.user.getFamilyFacilityRecord(1,fm_FacilityeBean.Id);
			FamilyIngredientsItem fii = new FamilyIngredientsItem(fm_FacilityeBean,facilityRecordBean);
			items.add(fii);
		}
		// Row spacing is the background height plus 10 pixels.
		setListItems(items,areas[0].getIntHeight()+10, 1,true);
	}
	/**
	 * Copies the shared map's values into a new list in HashMap order, which is unspecified;
	 * changing the returned list does not change the map.
	 */
	public ArrayList<StaffBean> getStaffBeans(){
		ArrayList<StaffBean> arraylist = new ArrayList<StaffBean>();
		Iterator<Map.Entry<Long, StaffBean>> iter = staffBeans.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry<Long, StaffBean>entry = iter.next();
			arraylist.add(entry.getValue());
		}
		return arraylist;
	}
	public class FamilyIngredientsItem extends ListItem {
		private float drawx;
		private float drawy;
		private FacilityRecordBean facilityRecordBean;
		/**
		 * Recounted on each draw by drawRoleIcon.
		 */
		private int roleSum;//上场员工数量
		/**
		 * Set only when a press lands on the button after the finish time, in a row with at least
		 * one open slot; pointerReleased acts on the button only if it is set.
		 */
		private boolean isPrass = false;
		private boolean[] explorePressed = new boolean[5];
		/**
		 * True means the slot is open at the facility level read in the constructor; this array is
		 * written only there.
		 */
		private boolean[] explorelock = new boolean[5];
		private StaffBean[] staffs = new StaffBean[5];//5个员工；
		/**
		 * Finish time in the units of UserBean.getCurrTimeMM, or 0 when no run is recorded.
		 */
		private long time = 0;
		private boolean isunlocked = false;
		private FM_FacilityeBean facilityeBean;
		public FamilyIngredientsItem(FM_FacilityeBean fm_FacilityeBean,FacilityRecordBean facilityRecordBean) {
			facilityeBean = fm_FacilityeBean;
			// Only the level of facility type 1 decides which of the five slots are open.
			int level = mm.user.getFamilyData().getFamilyInfo().getFacilityLevel(1);
			explorelock[0] = facilityeBean.isUnlocked(1, level);
			explorelock[1] = facilityeBean.isUnlocked(2, level);
			explorelock[2] = facilityeBean.isUnlocked(3, level);
			explorelock[3] = facilityeBean.isUnlocked(4, level);
			explorelock[4] = facilityeBean.isUnlocked(5, level);
			setFacilityRecordbean(facilityRecordBean);
			// Because == binds before || and ?: binds last, this is true when at least one slot is
			// open.
			isunlocked = explorelock[0]||explorelock[1]||explorelock[2]||explorelock[3]||explorelock[4]==true?true:false;
		}
		/**
		 * With a null record only the time is reset, so callers must empty the slots themselves.
		 * With a record, the slots are emptied and refilled in the record's uid order from the
		 * user's staff list. A uid with no match is skipped and later staff move up, so uids {7,
		 * 9, 4} with 9 missing fill slots 0 and 1 with 7 and 4. Staff restored here are not added
		 * to the shared map.
		 */
		private void setFacilityRecordbean(FacilityRecordBean facilityeBean){
			facilityRecordBean = facilityeBean;
			if(facilityRecordBean==null){
				this.time = 0;
			}else{
				clearStaffs();
				time = facilityeBean.finishTime;
				int index = 0;
				
				for (int i = 0; i < facilityeBean.staffUid.length; i++) {
					long uid = facilityeBean.staffUid[i];
					for (int j = 0; j < mm.user.staffList.size(); j++) {
						StaffBean staffBean = mm.user.staffList.get(j);
						if (uid == staffBean.getUid()) {
							staffs[index]=staffBean;
							index++;
						}
					}
				}
			}
		}
		
		@Override
		public void clear() {
			super.clear();
		}
		/**
		 * A recorded run grays every empty slot. Without a run, an open slot stays untinted, and a
		 * closed slot is gray only when some other slot is open; a fully closed row is covered by
		 * the lock overlay instead.
		 */
		private void setColorGray(Graphics g,boolean unlocked){
			if(facilityRecordBean!=null){
				g.setColor(0x656565, g.a);
			}else if (unlocked){
				g.setColor(1, 1, 1, g.a);
			}else if(!unlocked){
				if(isunlocked){
					g.setColor(0x656565, g.a);
				}else{
					g.setColor(1, 1, 1, g.a);
				}
			}
		}

		@Override
		public void drawItem(Graphics g, float x, float y) {
			long timeRemain = 0;
			// A zero time means no run, so the remaining time stays 0 rather than a large negative
			// value.
			if (time != 0) {
				timeRemain = time - UserBean.getCurrTimeMM();
			}
			
			drawx = x;
			drawy = y;
			super.drawItem(g, x, y);
			//底部背景
			mm.dialog.getAction(1).getFrame(53).paintNinePatch(g,  areas[0].centerX() + x, areas[0].centerY() + y, areas[0].width, areas[0].height);
			//底部背景1
			anim.getAction(1).getFrame(22).paintNinePatch(g, areas[1].centerX() + x, areas[1].centerY()+ y, areas[1].width, areas[1].height);
			//材料名称
			
			String typeName = RewardBean.getItemName(42, facilityeBean.Reward.get(0).id);
			mm.font.setSize(23);
			float fontWidth = mm.font.getWidth(typeName);
			float cardWidth = areas[3].width - 20;
			// Long names are scaled down to fit: a 300-wide name on a 200-wide card gets scale
			// 2/3.
			if (fontWidth > cardWidth) {
				float scale = cardWidth / fontWidth;
				mm.font.setScale(scale);
			}
			mm.font.drawString(g, typeName, areas[3].centerX() + x, areas[3].centerY() + y,3);
			g.setColor(9868950, g.a);
			anim.getAction(1).getFrame(9).paintNinePatch(g, areas[4].centerX() + x, areas[4].centerY() + y, areas[4].width, areas[4].height);
			g.setColor(1, 1, 1, g.a);
			//说明文字
			String info = Lan.family[12][1];
			
			mm.font.setSize(24);
			fontWidth = mm.font.getWidth(info);
			cardWidth = areas[4].width - 40;
			if (fontWidth > cardWidth) {
				float scale = cardWidth / fontWidth;
				mm.font.setScale(scale);
			}
			mm.font.drawBorderedStringWidth(g, info, areas[4].centerX() + x, areas[4].centerY() + y,3,0x656565,0xffffff,2 );
			
			//材料图标底部衬托
			anim.getAction(1).getFrame(23).paintNinePatch(g, areas[2].centerX() + x, areas[2].centerY() + y, areas[2].width, areas[2].height);
			//材料图标
			mm.user.drawIcon(g, 42, facilityeBean.Reward.get(0).id, areas[2].centerX() + x, areas[2].centerY() + y, 0.8f);
			
			//绘制配置人员
			drawRoleIcon(g, x, y);
			
			//计算按钮文字
			String s = Lan.family[12][0];
			// With a record, the button shows the collect label once the finish time has passed,
			// and a gray waiting state before that.
			if (facilityRecordBean != null) {
				s = Lan.family[12][3];
				mm.font.setSize(28);
				float w = mm.font.getWidth(s);
				float fontw = areas[21].width + 60;
				if (w > fontw) {
					float scale = fontw / w;
					mm.font.setScale(scale);
				}
				if (timeRemain <= 0) {//时间结束
					s = Lan.family[0][15];
					//绘制领取按钮
					mm.button.getAction(4).getFrame(isPrass ? 1 : 0).paintFrame(g, areas[20].centerX() + x,   areas[20].centerY() + y -5,areas[20].width,areas[20].height);
					mm.font.drawBorderedStringWidth(g, s, areas[21].centerX() + x, areas[21].centerY() + y+20 + (isPrass ? -2 : -6), 3, 0x935400,0xffffff,3);
				} else {//时间未到
					mm.button.getAction(7).getFrame(isPrass ? 1 : 0).paintFrame(g, areas[20].centerX() + x,   areas[20].centerY() + y -5,areas[20].width,areas[20].height);
					mm.font.drawBorderedStringWidth(g, s, areas[21].centerX() + x, areas[21].centerY() + y+20 + (isPrass ? -2 : -6), 3, 0x656565,0xffffff,3);
				}
			} else {
				// Without a record, the button starts a run. The cost drawn under it is APCost,
				// which the start callback subtracts from the energy of each assigned staff
				// member.
				s = Lan.family[12][5];
				mm.font.setSize(24);
				float w = mm.font.getWidth(s);
				float fontw = areas[21].width + 60;
				if (w > fontw) {
					float scale = fontw / w;
					mm.font.setScale(scale);
				}

				if (timeRemain > 0) {
					//禁用按钮
					mm.button.getAction(125).getFrame(isPrass ? 1 : 0).paintFrame(g, areas[20].centerX() + x,   areas[20].centerY() + y -5,areas[20].width,areas[20].height);
					mm.font.drawBorderedStringWidth(g, s, areas[21].centerX() + x, areas[21].centerY() + y + (isPrass ? -2 : -6), 3,0x656565,0xffffff,3);
				} else {
					if (facilityRecordBean == null) {
						//购买按钮
						mm.button.getAction(21).getFrame(isPrass ? 1 : 0).paintFrame(g, areas[20].centerX() + x,   areas[20].centerY() + y -5,areas[20].width,areas[20].height);
						mm.font.drawBorderedStringWidth(g, s, areas[21].centerX() + x, areas[21].centerY() + y + (isPrass ? -2 : -6), 3, 0x138200,0xffffff,3);
					} else {
						//禁用按钮
						mm.button.getAction(124).getFrame(isPrass ? 1 : 0).paintFrame(g, areas[20].centerX() + x,   areas[20].centerY() + y -5,areas[20].width,areas[20].height);
						mm.font.drawBorderedStringWidth(g, s, areas[21].centerX() + x, areas[21].centerY() + y + (isPrass ? -2 : -6), 3,0x138200,0xffffff,3);
					}
				}
				//绘制体力消耗
				g.setColor(0x0, g.a);
				mm.font.setSize(20);
				mm.font.setSize(24);
				mm.font.drawString(g, facilityeBean.APCost + "", areas[22].centerX() + x, areas[22].centerY() + y +(isPrass?-2:-6), 3);
				g.setColor(1, 1, 1, g.a);
			}

			// A finished run gives a negative remainder; clamping it shows the timer at zero
			// rather than a negative duration.
			if (timeRemain < 0) {
				timeRemain = 0;
			}
			//timer
			anim.getAction(1).getFrame(25).paintFrame(g, areas[23].centerX() + x, areas[23].centerY() + y );
			//绘制时间底部背景容器
			mm.dialog.getAction(1).getFrame(51).paintNinePatch(g, areas[24].centerX() + x, areas[24].centerY() + y, areas[24].width, areas[24].height);
			//绘制时间
			mm.font.drawString(g, Tool.mmToTimeHHMMSS(timeRemain, false), areas[24].centerX() + x, areas[24].centerY() + y, 3,0xffffff);
			//绘制数量
			mm.shop.getAction(22).getFrame(14).paintFrame(g,numcoll.centerX()+x,numcoll.centerY()+y,0.8f);

			// This uses roleSum, which drawRoleIcon computed earlier in this same draw. The count
			// is the base sum times the filled slots, and the base alone when no slot is filled: a
			// base of 3 shows 3 with zero or one staff, and 12 with four.
			int sum = facilityeBean.Reward.get(0).getItemSum();
			if(roleSum>0){
				sum=sum*roleSum;
			}
			mm.whiteFont.drawString(g, sum+"",x+numcoll.centerX() ,y+numcoll.centerY() , 3,0.8f);
			
			// 绘制锁
			if(FamilyIngredientsList.this.isHiding()==false){
				if (explorelock[0] == false && explorelock[1] == false && explorelock[2] == false && explorelock[3] == false && explorelock[4] == false) {
					g.setColor(0, 0, 0, g.a);
					float offw = 14;
					mm.dialog.getAction(1).getFrame(37).paintNinePatch(g, areas[0].centerX() + x, areas[0].centerY() + y, areas[0].width-offw, areas[0].height-offw);
					g.setColor(1, 1, 1, g.a);
					mm.dialog.getAction(1).getFrame(51).paintNinePatch(g, areas[0].centerX() + x, areas[0].centerY() + y, collLimitLvBg.width, collLimitLvBg.height-30);
					mm.font.drawString(g, Lan.family[0][13].replace("{0}", facilityeBean.PUnlockLv[0] + ""),areas[0].centerX()+x,areas[0].centerY()+y,3);
				}
			}
		}
		/**
		 * A filled slot shows its staff and adds to roleSum. An empty slot shows a placeholder at
		 * scale 0.6, or 0.5 while pressed. Closed slots then get a pedestal, and the "Lv." label
		 * appears only if the row has an open slot.
		 */
		private void drawRoleIcon(Graphics g,float x,float y){
			roleSum=0;
			//员工头像
			if(staffs[0]!=null){
				roleSum++;
				drawStaffIcon(g, 0, areas[5],x,y);
			}else{
				setColorGray(g, explorelock[0]);
				mm.lanRes.getAction(17).getFrame(16).paintFrame(g, areas[5].centerX() + x, areas[5].centerY() + y,explorePressed[0]==true?0.5f:0.6f);
			}
			
			if(staffs[1]!=null){
				roleSum++;
				drawStaffIcon(g, 1, areas[6],x,y);
			}else{
				setColorGray(g, explorelock[1]);
				mm.lanRes.getAction(17).getFrame(16).paintFrame(g, areas[6].centerX() + x, areas[6].centerY() + y,explorePressed[1]==true?0.5f:0.6f);
			}
			if(staffs[2]!=null){
				roleSum++;
				drawStaffIcon(g, 2, areas[7],x,y);
			}else{
				setColorGray(g, explorelock[2]);
				mm.lanRes.getAction(17).getFrame(16).paintFrame(g, areas[7].centerX() + x, areas[7].centerY() + y,explorePressed[2]==true?0.5f:0.6f);
			}
			if(staffs[3]!=null){
				roleSum++;
				drawStaffIcon(g, 3, areas[8],x,y);
			}else{
				setColorGray(g, explorelock[3]);
				mm.lanRes.getAction(17).getFrame(16).paintFrame(g, areas[8].centerX() + x, areas[8].centerY() + y,explorePressed[3]==true?0.5f:0.6f);
			}
			if(staffs[4]!=null){
				roleSum++;
				drawStaffIcon(g, 4, areas[9],x,y);
			}else{
				setColorGray(g, explorelock[4]);
				mm.lanRes.getAction(17).getFrame(16).paintFrame(g, areas[9].centerX() + x, areas[9].centerY() + y,explorePressed[4]==true?0.5f:0.6f);
			}
			
			g.setColor(1, 1, 1, g.a);
			
			/**
			 * 绘制人物底座
			 */
			if(explorelock[0]==false){
				setColorGray(g, explorelock[0]);
				anim.getAction(1).getFrame(24).paintFrame(g, areas[15].centerX() + x, areas[15].centerY() + y);
				g.setColor(1, 1, 1, g.a);
				if(isunlocked){
					mm.font.setSize(20);
					mm.font.drawString(g, "Lv."+String.valueOf(facilityeBean.PUnlockLv[0]), areas[15].centerX()+x, areas[15].centerY()+y, 3);
				}
			}
			if(explorelock[1]==false){
				setColorGray(g, explorelock[1]);
				anim.getAction(1).getFrame(24).paintFrame(g, areas[16].centerX() + x, areas[16].centerY() + y);
				g.setColor(1, 1, 1, g.a);
				if(isunlocked){
					mm.font.setSize(20);
					mm.font.drawString(g, "Lv."+String.valueOf(facilityeBean.PUnlockLv[1]), areas[16].centerX()+x, areas[16].centerY()+y, 3);
				}
			}
			if(explorelock[2]==false){
				setColorGray(g, explorelock[2]);
				anim.getAction(1).getFrame(24).paintFrame(g, areas[17].centerX() + x, areas[17].centerY() + y);
				g.setColor(1, 1, 1, g.a);
				if(isunlocked){
					mm.font.setSize(20);
					mm.font.drawString(g, "Lv."+String.valueOf(facilityeBean.PUnlockLv[2]), areas[17].centerX()+x, areas[17].centerY()+y, 3);
				}
			}
			if(explorelock[3]==false){
				setColorGray(g, explorelock[3]);
				anim.getAction(1).getFrame(24).paintFrame(g, areas[18].centerX() + x, areas[18].centerY() + y);
				g.setColor(1, 1, 1, g.a);
				if(isunlocked){
					mm.font.setSize(20);
					mm.font.drawString(g, "Lv."+String.valueOf(facilityeBean.PUnlockLv[3]), areas[18].centerX()+x, areas[18].centerY()+y, 3);
				}
			}
			if(explorelock[4]==false){
				setColorGray(g, explorelock[4]);
				anim.getAction(1).getFrame(24).paintFrame(g, areas[19].centerX() + x, areas[19].centerY() + y);
				g.setColor(1, 1, 1, g.a);
				if(isunlocked){
					mm.font.setSize(20);
					mm.font.drawString(g, "Lv."+String.valueOf(facilityeBean.PUnlockLv[4]), areas[19].centerX()+x, areas[19].centerY()+y, 3);
				}
			}
			g.setColor(1, 1, 1, g.a);
			
		}
		/**
		 * Draws the frame, portrait, work-type badge and level at one scale, so every offset is
		 * multiplied by it. The frame index is quality plus 6 for a special avatar, so a special
		 * quality-2 staff uses frame 8. The badge is fixed at work type 13, the type set on staff
		 * when a run starts.
		 */
		private void drawStaffIcon(Graphics g,int index,CollisionArea coll,float x,float y){
			staffs[index].getUserStaff();
			int workType = 13;
			float scale = explorePressed[index]==true?0.5f:0.6f;
			mm.staffIconRect.getAction(4).getFrame(staffs[index].getQuality() + (staffs[index].isSpecialAvatar() ? 6 : 0)).paintFrame(g, coll.centerX() + x, coll.centerY() + y, true,scale);
			mm.staffIcon.getAction(0).getFrame(staffs[index].getId()).paintFrame(g, coll.centerX() + x, coll.centerY() + y - 20 * scale, true, scale);
			mm.staffIconRect.getAction(2).getFrame(workType).paintFrame(g, coll.centerX() + 50 * scale + x, coll.centerY() + 69 * scale + y, true,scale);
			mm.whiteFont.drawString(g, staffs[index].getLevel() + "", coll.centerX() - 5 * scale + x, coll.centerY() + 71 * scale + y, 3,scale);
		}

		@Override
		public void pointerDragged(float x, float y) {
			super.pointerDragged(x, y);
		}

		@Override
		public void pointerPressed(float x, float y) {
			super.pointerPressed(x, y);
			// With no record, time is 0 and the difference is never positive, so the start button
			// can be armed whenever the row has an open slot.
			if (areas[20].contains(x - drawx, y - drawy) && (time - UserBean.getCurrTimeMM() <= 0)&&isunlocked) {
				isPrass = true;
			}
			
			// Slots respond only while no run is recorded, so the staff of a running or finished
			// row cannot be changed here.
			if(facilityRecordBean==null){
				if (areas[5].contains(x - drawx, y - drawy)&&explorelock[0]) {
					explorePressed[0] = true;
				}
				if (areas[6].contains(x - drawx, y - drawy)&&explorelock[1]) {
					explorePressed[1] = true;
				}
				if (areas[7].contains(x - drawx, y - drawy)&&explorelock[2]) {
					explorePressed[2] = true;
				}
				if (areas[8].contains(x - drawx, y - drawy)&&explorelock[3]) {
					explorePressed[3] = true;
				}
				if (areas[9].contains(x - drawx, y - drawy)&&explorelock[4]) {
					explorePressed[4] = true;
				}
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean actionPerformed) {
			super.pointerReleased(x, y, actionPerformed);
			// The release must also be inside the button, so a press that slides off does nothing.
			if (areas[20].contains(x - drawx, y - drawy) && isPrass) {
				if (facilityRecordBean == null) {//购买业务
					// Collects the filled slots in slot order, skipping empty ones; the callback
					// uses this captured list because setFacilityRecordbean refills the slots.
					final ArrayList<StaffBean> stafflist= new ArrayList<StaffBean>();
					for (int i = 0; i < staffs.length; i++) {
						if(staffs[i]!=null){
							stafflist.add(staffs[i]);
						}
					}
					
					if(stafflist.size()>0){
						// Facility type 1 is the same type initData reads records for.
						mm.client.useFacility(1, facilityeBean.Id, stafflist, new Callback() {
							@Override
							public void callback(Object obj) {
								// On success the returned record switches the row to running. Each
								// sent staff member gets work type 13, loses APCost energy and is
								// removed from the shared map. The record is then added to the
								// user's facility records.
								super.callback(obj);
								FacilityRecordBean bean  = (FacilityRecordBean) obj;
								setFacilityRecordbean(bean);
								for (int i = 0; i < stafflist.size(); i++) {
									stafflist.get(i).setWorkType(13);
									stafflist.get(i).addEnergy(-facilityeBean.APCost);
									staffBeans.remove(stafflist.get(i).getUid());
								}


								System.err.println("bean.facilityType:"+bean.facilityType+" id :"+bean.facilityId);
								mm.user.facilityRecords.add(bean);
							}
						});
					}else{
						ToastMessage.showToast(Lan.family[23][1]);
					}
				} else if ((time - UserBean.getCurrTimeMM() <= 0)) {//领取报酬
					// Codes 0 and 1 both drop the record from the user's list and empty the row;
					// any other code leaves the row showing collect.
					mm.client.getFacilityReward(facilityRecordBean, new Callback() {
						@Override
						public void callback(int code) {
							if (code == 0) {
								mm.user.facilityRecords.remove(facilityRecordBean);
								setFacilityRecordbean(null);
								// Needed because setFacilityRecordbean(null) resets only the time,
								// not the slots.
								clearStaffs();
							} else if (code == 1) {
								mm.user.facilityRecords.remove(facilityRecordBean);
								setFacilityRecordbean(null);
								clearStaffs();
							}
						}
					});
				} else {//请等待经营结束方可领取奖励
					ToastMessage.showToast(Lan.family[23][0]);
				}
			}
			//点击人物
			if (areas[5].contains(x - drawx, y - drawy)&&explorePressed[0]) {//点击第一个人物
				if (staffs[0] != null) {
					staffBeans.remove(staffs[0].getUid());
					staffs[0] = null;
				} else {
					mm.staffPickDialog.setMinEnergy(facilityeBean.APCost);
					mm.staffPickDialog.setExcept(getStaffBeans());
					mm.staffPickDialog.setVisible(true, Lan.family[12][1]);
					mm.staffPickDialog.setTypeOnShow(0, 7);
					mm.staffPickDialog.orderStaffList();
					MGC2MapManager.addNotification(mm.staffPickDialog);

					// Each open replaces the dialog's callback, so the pick goes to the slot
					// opened last. A null result leaves the slot as it was; a pick is stored in
					// the slot and in the shared map, so later dialogs from any row exclude it.
					mm.staffPickDialog.setCallback(new Callback() {
						public void callback(Object obj) {
							mm.staffPickDialog.hide(false);
							if(staffs[0]!=null){
								staffBeans.remove(staffs[0].getUid());
							}
							if (obj != null) {
								staffs[0] = (StaffBean) obj;
								staffBeans.put(staffs[0].getUid(),staffs[0]);
							}

						}
					});
				}
			}
			// Same handling as the first slot, for slot index 1 at areas[6].
			if (areas[6].contains(x - drawx, y - drawy)&&explorePressed[1]) {//点击第二个人物
				if (staffs[1] != null) {
					staffBeans.remove(staffs[1].getUid());
					staffs[1] = null;
				} else {
					mm.staffPickDialog.setMinEnergy(facilityeBean.APCost);
					mm.staffPickDialog.setExcept(getStaffBeans());
					mm.staffPickDialog.setVisible(true, Lan.family[12][1]);
					mm.staffPickDialog.setTypeOnShow(0, 7);
					mm.staffPickDialog.orderStaffList();
					MGC2MapManager.addNotification(mm.staffPickDialog);

					mm.staffPickDialog.setCallback(new Callback() {
						public void callback(Object obj) {
							mm.staffPickDialog.hide(false);
							if(staffs[1]!=null){
								staffBeans.remove(staffs[1].getUid());
							}
							if (obj != null) {
								staffs[1] = (StaffBean) obj;
								staffBeans.put(staffs[1].getUid(),staffs[1]);

							}
						}
					});
				}
			}

			// Same handling, for slot index 2 at areas[7].
			if (areas[7].contains(x - drawx, y - drawy)&&explorePressed[2]) {//点击第三个人物
				if (staffs[2] != null) {
					staffBeans.remove(staffs[2].getUid());
					staffs[2] = null;
				} else {
					mm.staffPickDialog.setMinEnergy(facilityeBean.APCost);
					mm.staffPickDialog.setExcept(getStaffBeans());
					mm.staffPickDialog.setVisible(true, Lan.family[12][1]);
					mm.staffPickDialog.setTypeOnShow(0, 7);
					mm.staffPickDialog.orderStaffList();
					MGC2MapManager.addNotification(mm.staffPickDialog);

					mm.staffPickDialog.setCallback(new Callback() {
						public void callback(Object obj) {
							mm.staffPickDialog.hide(false);
							if(staffs[2]!=null){
								staffBeans.remove(staffs[2].getUid());
							}
							if (obj != null) {
								staffs[2] = (StaffBean) obj;
								staffBeans.put(staffs[2].getUid(),staffs[2]);
							}

						}
					});
				}
			}

			// Same handling, for slot index 3 at areas[8].
			if (areas[8].contains(x - drawx, y - drawy)&&explorePressed[3]) {//点击第四个人物
				if (staffs[3] != null) {
					staffBeans.remove(staffs[3].getUid());
					staffs[3] = null;
				} else {
					mm.staffPickDialog.setMinEnergy(facilityeBean.APCost);
					mm.staffPickDialog.setExcept(getStaffBeans());
					mm.staffPickDialog.setVisible(true, Lan.family[12][1]);
					mm.staffPickDialog.setTypeOnShow(0, 7);
					mm.staffPickDialog.orderStaffList();
					MGC2MapManager.addNotification(mm.staffPickDialog);

					mm.staffPickDialog.setCallback(new Callback() {
						public void callback(Object obj) {
							mm.staffPickDialog.hide(false);
							if(staffs[3]!=null){
								staffBeans.remove(staffs[3].getUid());
							}
							if (obj != null) {
								staffs[3] = (StaffBean) obj;
								staffBeans.put(staffs[3].getUid(),staffs[3]);
							}

						}
					});
				}
			}

			// Same handling, for slot index 4 at areas[9].
			if (areas[9].contains(x - drawx, y - drawy)&&explorePressed[4]) {//点击第五个人物
				if (staffs[4] != null) {
					staffBeans.remove(staffs[4].getUid());
					staffs[4] = null;
				} else {
					mm.staffPickDialog.setMinEnergy(facilityeBean.APCost);
					mm.staffPickDialog.setExcept(getStaffBeans());
					mm.staffPickDialog.setVisible(true, Lan.family[12][1]);
					mm.staffPickDialog.setTypeOnShow(0, 7);
					mm.staffPickDialog.orderStaffList();
					MGC2MapManager.addNotification(mm.staffPickDialog);

					mm.staffPickDialog.setCallback(new Callback() {
						public void callback(Object obj) {
							mm.staffPickDialog.hide(false);
							if(staffs[4]!=null){
								staffBeans.remove(staffs[4].getUid());
							}
							if (obj != null) {
								staffs[4] = (StaffBean) obj;
								staffBeans.put(staffs[4].getUid(),staffs[4]);
							}

						}
					});
				}
			}
			// The flags are cleared on every release, acted on or not, so each action needs a new
			// press.
			explorePressed[0] = false;
			explorePressed[1] = false;
			explorePressed[2] = false;
			explorePressed[3] = false;
			explorePressed[4] = false;
			isPrass = false;
		}
		/**
		 * Empties the slots only; the shared staffBeans map is left unchanged.
		 */
		private void clearStaffs(){
			for (int i = 0; i < staffs.length; i++) {
				staffs[i]=null;
			}
		}
	}

}
