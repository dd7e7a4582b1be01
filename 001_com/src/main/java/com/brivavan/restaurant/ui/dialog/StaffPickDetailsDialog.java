/*
 * Shows a panel where the player picks staff from a six-column grid, sorts the grid by star,
 * level, quality or energy, and previews the last staff tapped. paint draws the frame, the sort
 * tabs, the inner list and a detail card for selectedBean. Each touch event goes to the list
 * first, then to the tabs, close and confirm buttons. The inner list gathers candidates for each
 * configured type above a minimum energy, drops excepted staff, sorts them and packs them six to a
 * row, each row keeping one selected flag per slot. Types, exceptions and minimum energy must be
 * set before orderStaffList runs; confirming hands the picked beans to the panel callback and
 * hides the dialog.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.AbstractPanel;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;

public class StaffPickDetailsDialog extends AbstractPanel {

	public Playerr ani;
	/**
	 * Static, so every dialog shares the layout loaded by the first one built. The code uses index
	 * 0 for the background, 1 for the title, 2 to 4 for attributes, 5 for the list bounds, 7 for
	 * close, 8 to 11 for the sort tabs, 12 for confirm, 13 for the count, 15 to 28 for the detail
	 * card.
	 */
	public static CollisionArea[] area;
	private MGC2MapManager	mm;
	public StaffPickDetailsList list;
	/**
	 * Set on press and cleared on every release; the confirm button and the close button each draw
	 * a pressed look from their flag.
	 */
	private boolean okPressed;
	private boolean closePressed;
	private String title = "";
	/**
	 * Cap on picks. At the default 0, every tap on an unpicked slot plays the refusal sound and
	 * toggles nothing, so setMaxAvailable must be called first.
	 */
	private int maxAvailable = 0;
	/**
	 * Tab index 0 to 3 pressed, or -1. A release sorts only when it lands on the same tab the
	 * press hit.
	 */
	public int selectedType = -1;
	
	/**
	 * Last staff tapped in the grid, even when the cap blocked the toggle. Only the one-argument
	 * setVisible clears it.
	 */
	private StaffBean selectedBean;

	public StaffPickDetailsDialog(MGC2MapManager mm) {
		this.mm = mm;
		ani = new Playerr(Sys.spriteRoot + "UI_StaffDialog",true,true);
		// Loaded only when still null, so later instances reuse the first layout.
		if(area == null)area = ani.getAction(3).getFrame(3).getReformedCollisionAreas();
		// Per-slot hit areas. Row items test them against touch points taken relative to the row
		// centre.
		CollisionArea[] uis = ani.getAction(3).getFrame(2).getCollisionAreas();

		list = new StaffPickDetailsList(mm, this, uis,area[5]);
		appear = bigPanel;
	}

	@Override
	public void setVisible(boolean visible) {
		// Rows and their picks are kept here, because only orderStaffList rebuilds rows.
		super.setVisible(visible);
		title = "";
		list.toBegin();
		selectedBean = null;
	}
	
	/**
	 * Unlike the one-argument overload, this keeps selectedBean, so the previous preview stays
	 * shown.
	 */
	public void setVisible(boolean visible,String title){
		super.setVisible(visible);
		this.title  = title ;
		list.toBegin();
	}

	@Override
	public void paint(Graphics g, float ctrlX, float ctrlY) {
		super.paint(g, ctrlX, ctrlY);
		// Maps the order to the tab drawn highlighted, so ascending and descending of one key
		// light the same tab. Any other value keeps tab 0.
		int sortedIndex = 0;
		if (list.orderType == StaffPickDetailsList.STAFF_ORDER_STAR_ASC || list.orderType == StaffPickDetailsList.STAFF_ORDER_STAR_DESC) {
			sortedIndex = 0;
		} else if (list.orderType == StaffPickDetailsList.STAFF_ORDER_LEVEL_ASC
				|| list.orderType == StaffPickDetailsList.STAFF_ORDER_LEVEL_DESC) {
			sortedIndex = 1;
		} else if (list.orderType == StaffPickDetailsList.STAFF_ORDER_QUALITY_ASC || list.orderType == StaffPickDetailsList.STAFF_ORDER_QUALITY_DESC) {
			sortedIndex = 2;
		} else if (list.orderType == StaffPickDetailsList.STAFF_ORDER_ENERGY_ASC || list.orderType == StaffPickDetailsList.STAFF_ORDER_ENERGY_DESC) {
			sortedIndex = 3;
		}
		ani.getAction(1).getFrame(0).paintNinePatch(g, area[0].centerX(), area[0].centerY(), area[0].width, area[0].height);

		// The title is skipped when empty or while the panel is hiding.
		if (title != null && !title.equals("") && !isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, title, area[1].x + ctrlX, area[1].centerY() + ctrlY + 3, 6,
					0x5a0808, 0xfffd00, 0xff7900,3 , true);
		}
		if(Lan.TYPE == 2)mm.font.setSize(24);
		else mm.font.setSize(30);
		for (int i = 0; i < 4; i++) {
			// The active tab uses frame i and the others frame i + 4. Under level order, tab 1
			// draws frame 1 and tabs 0, 2 and 3 draw frames 4, 6 and 7.
			ani.getAction(2).getFrame(sortedIndex == i ? i : i + 4).paintFrame(g, area[i + 8]);
			mm.font.drawString(g, Lan.combine[3][i], area[i + 8].centerX() + 15, area[i + 8].centerY(),
					3,0);
		}

		ani.getAction(1).getFrame(1).paintNinePatch(g, area[6].centerX() + ctrlX, area[6].centerY() + ctrlY,
				area[6].width, area[6].height);

		// The close button shrinks to 0.9 while pressed.
		ani.getAction(1).getFrame(2)
				.paintFrame(g, area[7].centerX() + ctrlX, area[7].centerY() + ctrlY, closePressed ? 0.9f : 1);

		list.paint(g, ctrlX, ctrlY);
		// Drawn over the list here and again after the card below, so it stays on top of both.
		ani.getAction(3).getFrame(3).paintFrame(g);
		if(selectedBean != null){
			mm.staff.getAction(5).getFrame(11).paintFrame(g, area[17]);
			mm.card.getAction(selectedBean.isSpecialAvatar()?1:0).getFrame(selectedBean.getQuality()).paintFrame(g, area[15]);
			ani.getAction(3).getFrame(3).paintFrame(g);
			// Fill width is energy over limit times bar width. With energy 30, limit 120 and a 200
			// px bar, f = 6000 / 120 = 50 px.
			float f = selectedBean.getEnergy() * area[27].width / selectedBean.getEnergyLimit();
			// The clip starts at y 0 and spans the HUD height, so only its horizontal extent trims
			// the fill. clipBack restores the previous clip.
			g.setClipF(area[27].x, 0, f, Global.HUDHeight);
			mm.staff.getAction(5).getFrame(6).paintFrame(g, area[27].centerXInt(), area[27].centerYInt());
			g.clipBack();
			mm.whiteFont.drawString(g, ((int)selectedBean.getEnergy()) + "/" + selectedBean.getEnergyLimit(), area[27].centerX(), area[27].centerY(), 3, 0.8f);
			mm.staff.getAction(5).getFrame(5).paintFrame(g, area[25]);
			// The level percentage is scaled by 0.01. At 40 percent of a 200 px bar, f = 80 px.
			f = selectedBean.getLevelPercent() * area[26].width * 0.01f;
			g.setClipF(area[26].x, 0, f, Global.HUDHeight);
			mm.staff.getAction(5).getFrame(7).paintFrame(g, area[26].centerXInt(), area[26].centerYInt());
			g.clipBack();
			mm.staff.getAction(5).getFrame(15).paintFrame(g, area[24]);
			mm.whiteFont.drawString(g, ""+selectedBean.getLevel() + "/" + selectedBean.getLevelLimit(), area[26].centerX(), area[26].centerY(), 3, 0.8f);
			// The gift icon is drawn only when the skill index is not negative.
			if(selectedBean.getUserStaff().getGiftSkill() >= 0)mm.lanRes.getAction(15).getFrame(selectedBean.getUserStaff().getGiftSkill()).paintFrame(g, area[28]);
			mm.resetEmo(mm.body);
			if(selectedBean.isSpecialAvatar()) mm.body.setCurrScheme(6, selectedBean.getId());
			else mm.body.setCurrScheme(2, selectedBean.getId());
			// Entries 10 and 39 are saved because worn headwear blanks them for this draw. They
			// are restored after paint, so later draws with mm.body see the scheme unchanged.
			int hidHead = mm.body.currScheme[10];
			int hidFace = mm.body.currScheme[39];
			// For these three ids the clothes layer is covered only when the clothes animation is
			// non-zero; for every other id it is always covered.
			if(selectedBean.getId() == 86 || selectedBean.getId() == 87 || selectedBean.getId() == 88){
				if(selectedBean.getClothesAnim() != 0)mm.body.coverScheme(3, selectedBean.getClothesAnim());
			}else{
				mm.body.coverScheme(3, selectedBean.getClothesAnim());			
			}
			mm.body.coverScheme(4, selectedBean.getHeadwearAnim());
			mm.body.coverScheme(5, selectedBean.getFacewearAnim());
			if(selectedBean.getHeadwearId() != -1){
				mm.body.currScheme[10] = -1;
				mm.body.currScheme[39] = -1;
			}
			mm.body.setScale(1.5f);
			mm.body.paint(g, area[23]);
			mm.body.currScheme[10] = hidHead;
			mm.body.currScheme[39] = hidFace;
			// One star icon per star, starting at area 18. Area 23 is the body, so slots 18 to 22
			// hold the stars.
			for(int i = 0; i < selectedBean.getStar(); i++){
				mm.staff.getAction(5).getFrame(8).paintFrame(g, area[18 + i]);
			}
			mm.font.setSize(32);
			float width = mm.font.getWidth(selectedBean.getName());
			float ss = 1;
			// Long names are scaled to fit 170 px. A 255 px name gets 170 / 255, about 0.67.
			if(width < 170){
				ss = 1f;
			}else{
				ss = 170/width;
			}
			mm.font.setScale(ss);
			mm.font.drawBorderedStringWidth(g, selectedBean.getName(), area[16].centerX(), area[16].centerY(), 3, 
					Statics.Color.card_outline[selectedBean.getQuality()],0xffffff,2);
			mm.font.setSize(24);
			// Each of the three attributes is drawn as value, slash and the shared property limit,
			// staggered by 4 px vertically.
			for(int i = 0; i < 3; i ++){
				mm.font.drawBoldString(g, ""+selectedBean.getAttr(i), area[i + 2].centerX(), area[i +2].centerY() - 4, 10, 0xffffff);
				mm.font.drawBoldString(g, "/", area[i + 2].centerX(), area[i +2].centerY(), 6, 0xffffff);
				mm.font.drawBoldString(g, "" + StaffBean.getPropLimit(selectedBean.getUserStaff()), area[i + 2].centerX() + 15, area[i +2].centerY() + 4, 6, 0xffffff);
			}
		}else{
			// With nothing previewed, only an empty card frame is shown.
			mm.card.getAction(0).getFrame(0).paintFrame(g,area[15]);
		}
		// select button
		mm.button.getAction(24).frames[okPressed ? 1 : 0].paintFrame(g, area[12]);
		mm.font.setSize(28);
		// The label sits 8 px higher when unpressed, so it follows the button when the button is
		// drawn pressed.
		mm.font.drawBorderedStringWidth(g, Lan.common[22][1], area[12].centerX() + 30, area[12].centerY() + (okPressed ? 0 : -8), 3, 0x138200, 0xffffff, 2);

		// selected count / maximum
		mm.font.drawString(g, Lan.common[22][0].replace("{0}", getSelectedSum() + "/" + getMaxAvailable()), area[13].x,
				area[13].centerY(), 6,0);

		// Resets colour and transform so later painters start from the defaults.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	} // end of paint

	@Override
	public void clear() {
		// Releases the sprites and the list and nulls them, so the dialog must not be painted or
		// touched afterwards.
		if(ani != null){
			ani.clear();
			ani = null;
		}
		if(list != null){
			list.clear();
			list = null;
		}
	}

	private int getMaxAvailable() {
		return maxAvailable;
	}

	public void setMaxAvailable(int max) {
		this.maxAvailable = max;
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		list.pointerPressed(x, y);
		if(area[8].contains(x, y)){
			selectedType = 0;
			SoundPlayer.play("btn_bubble2");
		}else if(area[9].contains(x, y)){
			selectedType = 1;
			SoundPlayer.play("btn_bubble2");
		}else if(area[10].contains(x, y)){
			selectedType = 2;
			SoundPlayer.play("btn_bubble2");
		}else if(area[11].contains(x, y)){
			selectedType = 3;
			SoundPlayer.play("btn_bubble2");
		}else if (area[7].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		}else if(area[12].contains(x, y)){
			okPressed = true;
			SoundPlayer.play("btn_bubble2");
		}
		return true;
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		list.pointerReleased(x, y);
		// Each branch needs the release inside the same control the press marked. Tabs always sort
		// descending.
		if(area[8].contains(x, y)&& selectedType == 0){
			orderKeepingPicks(StaffPickDetailsList.STAFF_ORDER_STAR_DESC);
			list.toBegin();
		}else if(area[9].contains(x, y) && selectedType == 1){
			orderKeepingPicks(StaffPickDetailsList.STAFF_ORDER_LEVEL_DESC);
			list.toBegin();
		}else if(area[10].contains(x, y) && selectedType == 2){
			orderKeepingPicks(StaffPickDetailsList.STAFF_ORDER_QUALITY_DESC);
			list.toBegin();
		}else if(area[11].contains(x, y) && selectedType == 3){
			orderKeepingPicks(StaffPickDetailsList.STAFF_ORDER_ENERGY_DESC);
			list.toBegin();
		}else if (area[7].contains(x, y) && closePressed) {
			mm.setActionTriggered();
			hide(false);
		}else if(area[12].contains(x, y) && okPressed){
			// picked() is rebuilt at this moment, so the callback gets the staff in on-screen row
			// order.
			callback.callback(picked());
			hide(false);
			mm.setActionTriggered();
		}
		// Cleared on every release, including releases that hit nothing, so a drag off a button
		// cancels it.
		closePressed = false;
		okPressed = false;
		selectedType = -1;
		return true;
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		list.pointerDragged(x, y);
		return true;
	}

	/**
	 * Scans every row on each call, and runs on every paint and on each slot press.
	 */
	private int getSelectedSum() {
		return picked().size();
	}

	/**
	 * Rebuilds all rows with fresh selected arrays, so existing picks are dropped.
	 * orderKeepingPicks keeps them instead.
	 */
	public void orderStaffList() {
		list.orderStaffList(list.orderType);		
	}

	public void orderStaffList(int orderType) {
		list.orderStaffList(orderType);		
	}

	/**
	 * Rows are read in order and slots left to right. Empty slots are never flagged, so no null is
	 * added.
	 */
	private ArrayList<StaffBean> picked() {
		ArrayList<StaffBean> resultList = new ArrayList<StaffBean>();
		for (int i = 0; i < list.getListItems().size(); i++) {
			StaffPickDetailsList.StaffPickListItem li = (StaffPickDetailsList.StaffPickListItem) list.items.get(i);
			for (int j = 0; j < li.selected.length; j++) {
				if (li.selected[j]) {
					resultList.add(li.bean[j]);
				}
			}
		}
		return resultList;
	}

	/**
	 * Re-sorts the rows and keeps the picks on the staff that remain listed.
	 */
	private void orderKeepingPicks(int orderType) {
		// The snapshot must come first, because orderStaffList replaces the rows and their flags.
		ArrayList<StaffBean> picked = picked();
		list.orderStaffList(orderType);
		for (int i = 0; i < list.getListItems().size(); i++) {
			StaffPickDetailsList.StaffPickListItem li = (StaffPickDetailsList.StaffPickListItem) list.items.get(i);
			for (int j = 0; j < li.selected.length; j++) {
				// Empty slots stay unflagged. A pick whose staff no longer appears is lost.
				li.selected[j] = li.bean[j] != null && Tool.contains(picked, li.bean[j]);
			}
		}
	}

	/**
	 * Takes effect at the next orderStaffList.
	 */
	public void setExcept(ArrayList<StaffBean> exlist) {
		list.setExcept(exlist);
	}

	public void setMinEnergy(int energy) {
		list.setMinEnergy(energy);
	}
	
	public void addExcept(StaffBean staff) {
		list.addExcept(staff);
	}
	
	/**
	 * Replaces the type set, with duplicate types ignored. The grid is unchanged until
	 * orderStaffList runs.
	 */
	public void setTypeOnShow(int... types){
		list.clearType();
		for(int i = 0; i < types.length; i++) list.addType(types[i]);
	}
	
	
	public class StaffPickDetailsList extends List {

		/**
		 * Even values sort ascending and odd values descending. The tabs only ever request the odd
		 * ones.
		 */
		public static final int STAFF_ORDER_STAR_ASC = 0;
		public static final int STAFF_ORDER_STAR_DESC = 1;
		public static final int STAFF_ORDER_LEVEL_ASC = 2;
		public static final int STAFF_ORDER_LEVEL_DESC = 3;
		public static final int STAFF_ORDER_QUALITY_ASC = 4;
		public static final int STAFF_ORDER_QUALITY_DESC = 5;
		public static final int STAFF_ORDER_ENERGY_ASC = 6;
		public static final int STAFF_ORDER_ENERGY_DESC = 7;
		public Playerr ani;

		public MGC2MapManager mm;
		/**
		 * Integer math gives 160 px per slot and 198 px per row; the row height is passed to
		 * setListItems.
		 */
		public int iconWidth = 107 * 3 / 2;
		public int iconHeight = 66 * 3;
		public int orderType = STAFF_ORDER_STAR_DESC;

		/**
		 * Filtered and sorted candidates, replaced by each orderStaffList and read by initData.
		 */
		public StaffBean[] staffList;
		private ArrayList<StaffBean> exceptStaffs = new ArrayList<StaffBean>();
		private int minEnergy = 0;
		private ArrayList<Integer> staffTypes = new ArrayList<Integer>();
		/**
		 * Slots per row. drawItem centres slots with lineSum / 2, and the row arrays use this
		 * length.
		 */
		private int lineSum = 6;

		public StaffPickDetailsDialog dialog;

		public StaffPickDetailsList(MGC2MapManager mm, StaffPickDetailsDialog dialog, CollisionArea[] areas,CollisionArea cArea) {
			super(cArea);
			this.mm = mm;
			this.dialog = dialog;
			ani = new Playerr(Sys.spriteRoot + "UI_StaffDialog", true,true);
			uiArea = areas;
		}

		/**
		 * Copies the entries, so later changes to the caller's list have no effect. A null
		 * argument just empties the exceptions.
		 */
		public void setExcept(ArrayList<StaffBean> exlist) {
			exceptStaffs.clear();
			if(exlist != null){
				for(int i = 0; i < exlist.size(); i++)exceptStaffs.add(exlist.get(i));
			}
		}
		
		/**
		 * Null is ignored. Duplicates are kept, which is harmless for the contains checks.
		 */
		public void addExcept(StaffBean staff) {
			if(staff != null)exceptStaffs.add(staff);
		}
		
		public void setMinEnergy(int energy) {
			this.minEnergy = energy;
		}
		
		/**
		 * Skips a type already present, so each type is fetched only once.
		 */
		public void addType(int type){
			for(int i = 0; i < staffTypes.size(); i++){
				if(staffTypes.get(i) == type)return;
			}
			staffTypes.add(type);
		}
		
		public void clearType(){
			staffTypes.clear();
		}

		/**
		 * orderType is stored before any early return, so the highlighted tab follows the request
		 * even when nothing is listed.
		 */
		public void orderStaffList(int type) {
			this.orderType = type;
			int exceptNum = 0;
			ArrayList<StaffBean> uss = new ArrayList<StaffBean>();
			for(int i = 0; i < staffTypes.size(); i++){
				int type2 = staffTypes.get(i);
				// Type 9 is fetched with getBorrowedStaffList; every other type is fetched with
				// getStaffList. Both receive minEnergy.
				if(type2 == 9){
					uss.addAll(mm.user.getBorrowedStaffList(type2,minEnergy));
				}else{
					uss.addAll(mm.user.getStaffList(type2,minEnergy));
				}

			}
			// The array is sized as candidates minus the excepted candidates. When that is zero or
			// less, the list is emptied and no sort or initData runs.
			for(int i = 0; i < uss.size(); i++){
				if(exceptStaffs != null && Tool.contains(exceptStaffs, uss.get(i)))exceptNum++;
			}
			if(uss.size() - exceptNum > 0){
				staffList = new StaffBean[uss.size() - exceptNum];
			}else{
				super.clear();
				return;
			}
			int j = 0;
			for(int i = 0; i < uss.size(); i++){
				StaffBean bean = uss.get(i);

				// The length check stops writes past the array if more beans pass than were
				// counted.
				if(exceptStaffs != null && !Tool.contains(exceptStaffs,bean)
						&& j < staffList.length){
					staffList[j] = bean;
					j++;
				}
			}
			// An unknown order leaves the collection order unsorted, but initData still runs.
			if (type == STAFF_ORDER_STAR_ASC) {
				starOrderAsc(staffList);
			} else if (type == STAFF_ORDER_STAR_DESC) {
				starOrderDesc(staffList);
			} else if (type == STAFF_ORDER_LEVEL_ASC) {
				levelOrderAsc(staffList);
			} else if (type == STAFF_ORDER_LEVEL_DESC) {
				levelOrderDesc(staffList);
			} else if (type == STAFF_ORDER_QUALITY_ASC) {
				qualityOrderAsc(staffList);
			} else if (type == STAFF_ORDER_QUALITY_DESC) {
				qualityOrderDesc(staffList);
			} else if (type == STAFF_ORDER_ENERGY_ASC) {
				energyOrderAsc(staffList);
			} else if (type == STAFF_ORDER_ENERGY_DESC) {
				energyOrderDesc(staffList);
			}
			initData();
		}

		/**
		 * Three exchange-sort passes. Later passes swap only pairs tied on the earlier keys, so
		 * the result orders by energy, then star, then quality. Energy sorts skip orderByIds.
		 */
		private void energyOrderAsc(StaffBean[] l) {
			for (int i = 0; i < l.length; i++) {
				for (int j = i + 1; j < l.length; j++) {
					StaffBean temp1 = l[i];
					StaffBean temp2 = l[j];
					if (temp1.getEnergy() > temp2.getEnergy()) {
						l[i] = temp2;
						l[j] = temp1;
					}
				}
			}
			for (int i = 0; i < l.length; i++) {
				for (int j = i + 1; j < l.length; j++) {
					StaffBean temp1 = l[i];
					StaffBean temp2 = l[j];
					if (temp1.getEnergy() == temp2.getEnergy() && temp1.getStar() > temp2.getStar()) {
						l[i] = temp2;
						l[j] = temp1;
					}
				}
			}
			for (int i = 0; i < l.length; i++) {
				for (int j = i + 1; j < l.length; j++) {
					StaffBean temp1 = l[i];
					StaffBean temp2 = l[j];
					if (temp1.getEnergy() == temp2.getEnergy() && temp1.getStar() == temp2.getStar()
							&& temp1.getQuality() > temp2.getQuality()) {
						l[i] = temp2;
						l[j] = temp1;
					}
				}
			}
		}
		
		/**
		 * Same three passes as the ascending version with each comparison flipped: energy, then
		 * star, then quality, all descending.
		 */
		private void energyOrderDesc(StaffBean[] l) {
			for (int i = 0; i < l.length; i++) {
				for (int j = i + 1; j < l.length; j++) {
					StaffBean temp1 = l[i];
					StaffBean temp2 = l[j];
					if (temp1.getEnergy() < temp2.getEnergy()) {
						l[i] = temp2;
						l[j] = temp1;
					}
				}
			}
			for (int i = 0; i < l.length; i++) {
				for (int j = i + 1; j < l.length; j++) {
					StaffBean temp1 = l[i];
					StaffBean temp2 = l[j];
					if (temp1.getEnergy() == temp2.getEnergy() && temp1.getStar() < temp2.getStar()) {
						l[i] = temp2;
						l[j] = temp1;
					}
				}
			}
			for (int i = 0; i < l.length; i++) {
				for (int j = i + 1; j < l.length; j++) {
					StaffBean temp1 = l[i];
					StaffBean temp2 = l[j];
					if (temp1.getEnergy() == temp2.getEnergy() && temp1.getStar() == temp2.getStar()
							&& temp1.getQuality() < temp2.getQuality()) {
						l[i] = temp2;
						l[j] = temp1;
					}
				}
			}
		}

		/**
		 * Star, then quality, then level, all ascending. Remaining ties go to orderByIds.
		 */
		private void starOrderAsc(StaffBean[] l) {
			for (int i = 0; i < l.length; i++) {
				for (int j = i + 1; j < l.length; j++) {
					StaffBean temp1 = l[i];
					StaffBean temp2 = l[j];
					if (temp1.getStar() > temp2.getStar()) {
						l[i] = temp2;
						l[j] = temp1;
					}
				}
			}
			for (int i = 0; i < l.length; i++) {
				for (int j = i + 1; j < l.length; j++) {
					StaffBean temp1 = l[i];
					StaffBean temp2 = l[j];
					if (temp1.getStar() == temp2.getStar() && temp1.getQuality() > temp2.getQuality()) {
						l[i] = temp2;
						l[j] = temp1;
					}
				}
			}
			for (int i = 0; i < l.length; i++) {
				for (int j = i + 1; j < l.length; j++) {
					StaffBean temp1 = l[i];
					StaffBean temp2 = l[j];
					if (temp1.getStar() == temp2.getStar() && temp1.getQuality() == temp2.getQuality()
							&& temp1.getLevel() > temp2.getLevel()) {
						l[i] = temp2;
						l[j] = temp1;
					}
				}
			}
			orderByIds(l);
		}

		/**
		 * Star, then quality, then level, all descending. Remaining ties are still ordered by
		 * ascending id.
		 */
		private void starOrderDesc(StaffBean[] l) {
			for (int i = 0; i < l.length; i++) {
				for (int j = i + 1; j < l.length; j++) {
					StaffBean temp1 = l[i];
					StaffBean temp2 = l[j];
					if (temp1.getStar() < temp2.getStar()) {
						l[i] = temp2;
						l[j] = temp1;
					}
				}
			}
			for (int i = 0; i < l.length; i++) {
				for (int j = i + 1; j < l.length; j++) {
					StaffBean temp1 = l[i];
					StaffBean temp2 = l[j];
					if (temp1.getStar() == temp2.getStar() && temp1.getQuality() < temp2.getQuality()) {
						l[i] = temp2;
						l[j] = temp1;
					}
				}
			}
			for (int i = 0; i < l.length; i++) {
				for (int j = i + 1; j < l.length; j++) {
					StaffBean temp1 = l[i];
					StaffBean temp2 = l[j];
					if (temp1.getStar() == temp2.getStar() && temp1.getQuality() == temp2.getQuality()
							&& temp1.getLevel() < temp2.getLevel()) {
						l[i] = temp2;
						l[j] = temp1;
					}
				}
			}
			orderByIds(l);
		}

		/**
		 * Quality, then star, then level, ascending, finished by ascending id.
		 */
		private void qualityOrderAsc(StaffBean[] l) {
			for (int i = 0; i < l.length; i++) {
				for (int j = i + 1; j < l.length; j++) {
					StaffBean temp1 = l[i];
					StaffBean temp2 = l[j];
					if (temp1.getQuality() > temp2.getQuality()) {
						l[i] = temp2;
						l[j] = temp1;
					}
				}
			}
			for (int i = 0; i < l.length; i++) {
				for (int j = i + 1; j < l.length; j++) {
					StaffBean temp1 = l[i];
					StaffBean temp2 = l[j];
					if (temp1.getQuality() == temp2.getQuality() && temp1.getStar() > temp2.getStar()) {
						l[i] = temp2;
						l[j] = temp1;
					}
				}
			}
			for (int i = 0; i < l.length; i++) {
				for (int j = i + 1; j < l.length; j++) {
					StaffBean temp1 = l[i];
					StaffBean temp2 = l[j];
					if (temp1.getQuality() == temp2.getQuality() && temp1.getStar() == temp2.getStar()
							&& temp1.getLevel() > temp2.getLevel()) {
						l[i] = temp2;
						l[j] = temp1;
					}
				}
			}
			orderByIds(l);
		}

		/**
		 * Quality, then star, then level, descending. Ties on all three keep ascending id.
		 */
		private void qualityOrderDesc(StaffBean[] l) {
			for (int i = 0; i < l.length; i++) {
				for (int j = i + 1; j < l.length; j++) {
					StaffBean temp1 = l[i];
					StaffBean temp2 = l[j];
					if (temp1.getQuality() < temp2.getQuality()) {
						l[i] = temp2;
						l[j] = temp1;
					}
				}
			}
			for (int i = 0; i < l.length; i++) {
				for (int j = i + 1; j < l.length; j++) {
					StaffBean temp1 = l[i];
					StaffBean temp2 = l[j];
					if (temp1.getQuality() == temp2.getQuality() && temp1.getStar() < temp2.getStar()) {
						l[i] = temp2;
						l[j] = temp1;
					}
				}
			}
			for (int i = 0; i < l.length; i++) {
				for (int j = i + 1; j < l.length; j++) {
					StaffBean temp1 = l[i];
					StaffBean temp2 = l[j];
					if (temp1.getQuality() == temp2.getQuality() && temp1.getStar() == temp2.getStar()
							&& temp1.getLevel() < temp2.getLevel()) {
						l[i] = temp2;
						l[j] = temp1;
					}
				}
			}
			orderByIds(l);
		}

		/**
		 * Level, then star, then quality, ascending, finished by ascending id.
		 */
		private void levelOrderAsc(StaffBean[] l) {
			for (int i = 0; i < l.length; i++) {
				for (int j = i + 1; j < l.length; j++) {
					StaffBean temp1 = l[i];
					StaffBean temp2 = l[j];
					if (temp1.getLevel() > temp2.getLevel()) {
						l[i] = temp2;
						l[j] = temp1;
					}
				}
			}
			for (int i = 0; i < l.length; i++) {
				for (int j = i + 1; j < l.length; j++) {
					StaffBean temp1 = l[i];
					StaffBean temp2 = l[j];
					if (temp1.getLevel() == temp2.getLevel() && temp1.getStar() > temp2.getStar()) {
						l[i] = temp2;
						l[j] = temp1;
					}
				}
			}
			for (int i = 0; i < l.length; i++) {
				for (int j = i + 1; j < l.length; j++) {
					StaffBean temp1 = l[i];
					StaffBean temp2 = l[j];
					if (temp1.getLevel() == temp2.getLevel() && temp1.getStar() == temp2.getStar()
							&& temp1.getQuality() > temp2.getQuality()) {
						l[i] = temp2;
						l[j] = temp1;
					}
				}
			}
			orderByIds(l);
		}

		/**
		 * Level, then star, then quality, descending, with ascending id as the last tiebreak.
		 */
		private void levelOrderDesc(StaffBean[] l) {
			for (int i = 0; i < l.length; i++) {
				for (int j = i + 1; j < l.length; j++) {
					StaffBean temp1 = l[i];
					StaffBean temp2 = l[j];
					if (temp1.getLevel() < temp2.getLevel()) {
						l[i] = temp2;
						l[j] = temp1;
					}
				}
			}
			for (int i = 0; i < l.length; i++) {
				for (int j = i + 1; j < l.length; j++) {
					StaffBean temp1 = l[i];
					StaffBean temp2 = l[j];
					if (temp1.getLevel() == temp2.getLevel() && temp1.getStar() < temp2.getStar()) {
						l[i] = temp2;
						l[j] = temp1;
					}
				}
			}
			for (int i = 0; i < l.length; i++) {
				for (int j = i + 1; j < l.length; j++) {
					StaffBean temp1 = l[i];
					StaffBean temp2 = l[j];
					if (temp1.getLevel() == temp2.getLevel() && temp1.getStar() == temp2.getStar()
							&& temp1.getQuality() < temp2.getQuality()) {
						l[i] = temp2;
						l[j] = temp1;
					}
				}
			}
			orderByIds(l);
		}

		/**
		 * Swaps only when star, quality and level all match, so earlier keys are kept and full
		 * ties run from low id to high id.
		 */
		private void orderByIds(StaffBean[] l) {
			for (int i = 0; i < l.length; i++) {
				for (int j = i + 1; j < l.length; j++) {
					StaffBean temp1 = l[i];
					StaffBean temp2 = l[j];
					if (temp1.getStar() == temp2.getStar() && temp1.getQuality() == temp2.getQuality()
							&& temp1.getLevel() == temp2.getLevel() && temp1.getId() > temp2.getId()) {
						l[i] = temp2;
						l[j] = temp1;
					}
				}
			}
		}

		@Override
		public void initData() {
			super.clear();
			// Row count is staffList.length / lineSum rounded up. Fourteen staff give 2 + 1 = 3
			// rows, and the last row holds two beans and four null slots.
			int line = staffList.length / lineSum + (staffList.length % lineSum != 0 ? 1 : 0);
			ArrayList<StaffPickListItem> lis = new ArrayList<StaffPickListItem>();
			for (int i = 0; i < line; i++) {
				StaffPickListItem li = new StaffPickListItem();
				li.bean = new StaffBean[lineSum];
				li.selected = new boolean[lineSum];
				for (int j = i * lineSum; j < (i + 1) * lineSum && j < staffList.length; j++) {
					// j % lineSum is the slot within the row; staff 13 goes to row 2, slot 1.
					li.bean[j % lineSum] = staffList[j];
				}

				lis.add(li);
			}

			setListItems(lis, iconHeight, 1, true);
		}

		@Override
		public void paint(Graphics g, float ctrlX, float ctrlY) {
			super.paint(g, ctrlX, ctrlY);
			// When there are no rows, an empty-state image is drawn at the list centre.
			if (items.size() == 0) {
				mm.lanRes.getAction(28).getFrame(3).paintFrame(g, bounds.centerX(), bounds.centerY());
			}
		}

		@Override
		public void clear() {
			super.clear();
			if(ani != null){
				ani.clear();
				ani = null;
			}
		}

		/**
		 * Slot rectangle for row i, column j. Column 2 starts at bounds.x + 325, from 160 times 2
		 * plus 5.
		 */
		public CollisionArea getStaffSelectArea(int i, int j) {
			float y = listStart + 0 + i * itemSize;
			CollisionArea area = new CollisionArea();
			area.x = bounds.x + iconWidth * j + 5;
			area.y = y;
			area.width = iconWidth;
			area.height = iconHeight;
			return area;
		}

		/**
		 * One grid row. bean and selected are parallel arrays of lineSum entries, and a null bean
		 * marks an empty slot.
		 */
		class StaffPickListItem extends ListItem {

			public StaffBean[] bean;
			public boolean[] selected;
			private float pressX, pressY;
			/**
			 * Slot currently held down, or -1. It is drawn at 0.9 scale.
			 */
			private int selectedIndex = -1;

			@Override
			public void drawItem(Graphics g, float ctrlX, float ctrlY) {

				super.drawItem(g, ctrlX, ctrlY);
				int h = iconHeight / 2;
				int middle = iconWidth / 2;
				for (int i = 0; i < bean.length; i++) {
					if(bean[i] == null)continue;
					float scale = selectedIndex == i ? 0.9f : 1;
					if(orderType == STAFF_ORDER_ENERGY_ASC || orderType == STAFF_ORDER_ENERGY_DESC){
						// A slot centre is ctrlX + 80 + (i - 3) * 160, so slot 0 sits at ctrlX -
						// 400 and slot 5 at ctrlX + 400.
						mm.drawStaffCardEnergyAndWorkType(g, bean[i], false, ctrlX + iconWidth / 2 + (i - lineSum / 2)
								* iconWidth, ctrlY, scale,bean[i].getWorkTypeOnShow());
					}else{
						mm.drawStaffCardNormal(g, bean[i].getUserStaff(), false, ctrlX + iconWidth / 2 + (i - lineSum / 2)
								* iconWidth, ctrlY, scale, bean[i].getWorkTypeOnShow());	
					}
					// The gift icon shows only when the work type on show is 0, and its offset
					// changes with the pressed scale.
					if(bean[i].getWorkTypeOnShow() == 0 && bean[i].getUserStaff().getGiftSkill() >= 0){
						if(scale == 0.9f){
							mm.lanRes.getAction(15).getFrame(bean[i].getUserStaff().getGiftSkill()).paintFrame(g, ctrlX + iconWidth - 35 + (i - lineSum / 2)
									* iconWidth, ctrlY + 22, true, scale * 0.5f);
						}else{
							mm.lanRes.getAction(15).getFrame(bean[i].getUserStaff().getGiftSkill()).paintFrame(g, ctrlX + iconWidth - 31 + (i - lineSum / 2)
									* iconWidth, ctrlY + 25, true, scale * 0.5f);
						}
					}
					if(bean[i].getWorkType() == UserStaff.TYPE_BORROWED){
						// Time left is 24 hours in milliseconds plus the borrow time minus now. A
						// loan made 2 hours ago shows 22:00:00.
						long time = 24 * 3600 * 1000 + bean[i].getUserStaff().getBorrowTime() - UserBean.getCurrTimeMM();
						mm.font.setSize(24);
						mm.font.setScale(scale);
						mm.font.drawBorderedStringWidth(g, Tool.mmToTimeHHMMSS(time, false), ctrlX + iconWidth / 2  + (i - lineSum / 2)
								* iconWidth, ctrlY + 30 * scale, 3, 0, 0x00ff00, 2);
					}
					// Frame 5 marks a picked slot and frame 4 an unpicked one. The 3 here equals
					// lineSum / 2 at six slots.
					ani.getAction(1).getFrame(selected[i] ? 5 : 4).paintFrame(g, ctrlX + iconWidth / 2 + (i - 3)
							* iconWidth, ctrlY, true ,scale);
				}
			}

			@Override
			public void pointerPressed(float x, float y) {
				// A press only records the slot and plays a sound. The refusal sound means picking
				// it would pass the cap; the toggle itself waits for release.
				pressX = x;
				pressY = y;
				for (int i = 0; i < uiArea.length; i++) {
					if(bean[i] == null)continue;
					CollisionArea area = uiArea[i];
					if (area.contains(pressX - centerX, pressY - centerY)) {
						selectedIndex = i;
						if(!selected[i] && getSelectedSum() >= getMaxAvailable())SoundPlayer.play("dont_allow");
						else SoundPlayer.play("btn_bubble2");
					}
				}
			}

			@Override
			public void pointerReleased(float x, float y, boolean selectedOn) {
				if (selectedOn) {
					for (int i = 0; i < uiArea.length; i++) {
						if(bean[i] == null)continue;
						CollisionArea area = uiArea[i];
						if (area.contains(x - centerX, y - centerY)) {
							if (selectedIndex == i) {
								// Unpicking is always allowed, but picking only below the cap.
								// With a cap of 3 and 3 picked, tapping an unpicked slot changes
								// no flag yet still previews that staff.
								if (selected[i] || getSelectedSum() < getMaxAvailable())selected[i] = !selected[i];
								StaffPickDetailsDialog.this.selectedBean = bean[i];
								break;
							}
						}
					}

				}
				// Cleared on every release so no slot stays drawn pressed.
				selectedIndex = -1;
			}
		}
	}

}
