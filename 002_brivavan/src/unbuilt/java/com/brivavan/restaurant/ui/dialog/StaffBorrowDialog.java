/*
 * Shows another user's staff in a scrollable list and lets the current user send a borrow request
 * for one of them. Calls go in this order: construct the dialog, call setData with the staff list,
 * then route paint and pointer events. setData sorts the list in place, passes it to the inner
 * StaffBorrowList, and rebuilds its items. Each StaffListItem gets the pending requester (own
 * user, borrow mail or staff borrow record) and paints a borrow button whose look depends on
 * 4-hour and 22-hour cooldowns held in mm.visit.gameData. Releasing an armed button sends a borrow
 * mail and updates the shared counters when the server answers. After clear(), setData does
 * nothing.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.avatar.TPlayerr;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.HandleAction;
import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.ui.AbstractPanel;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.Avatar;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;

public class StaffBorrowDialog extends AbstractPanel {

	private MGC2MapManager mm;
	public Playerr ani;
	public CollisionArea area[];
	public StaffBorrowList list;
	
	private boolean closePressed;
	
	public StaffBorrowDialog(MGC2MapManager mm) {
		this.mm  = mm;
		ani  = new Playerr(Sys.spriteRoot +"UI_Dialog", true, true);
		// Frame 13 of action 0 gives the layout. Slot 0 is the background, 1 the inner panel, 2
		// the close button, 3 the title and 4 the list bounds.
		area = ani.getAction(0).getFrame(13).getReformedCollisionAreas();
		list = new StaffBorrowList(mm, area[4]);
		appear = bigPanel;
	}
	
	public void setData(ArrayList<StaffBean> data){
		// After clear() the list is null, so a late data delivery must stop here.
		if (cleared) return;
		
		// 员工列表排序
		starOrderDesc(data);
		
		list.setData(data);
		list.initData();
		list.toBegin();
	}
	
	/**
	 * Sorts in place with four exchange-sort passes. Each pass only swaps entries that tie on
	 * every earlier key, so the final order is special star descending, then quality descending,
	 * then level descending, then id ascending. Example: specialStar values [1,3,2] become
	 * [3,2,1]. The caller's list itself is reordered, and each pass costs O(n²).
	 */
	private void starOrderDesc(ArrayList<StaffBean> staffList) {
		int i, j;
		StaffBean bean_i, bean_j;
		
		for(i = 0; i < staffList.size(); ++i){
			for (j = i+1; j < staffList.size(); ++j){
				bean_i = staffList.get(i);
				bean_j = staffList.get(j);
				if (bean_i.getSpecialStar() < bean_j.getSpecialStar()){
					staffList.set(i, bean_j);
					staffList.set(j, bean_i);
				}
			}
		}

		for(i = 0; i < staffList.size(); ++i){
			for (j = i+1; j < staffList.size(); ++j){
				bean_i = staffList.get(i);
				bean_j = staffList.get(j);
				if (bean_i.getSpecialStar() == bean_j.getSpecialStar() && 
						bean_i.getQuality() < bean_j.getQuality()){
					staffList.set(i, bean_j);
					staffList.set(j, bean_i);
				}
			}
		}

		for(i = 0; i < staffList.size(); ++i){
			for (j = i+1; j < staffList.size(); ++j){
				bean_i = staffList.get(i);
				bean_j = staffList.get(j);
				if (bean_i.getSpecialStar() == bean_j.getSpecialStar() && 
						bean_i.getQuality() == bean_j.getQuality()  &&
						bean_i.getLevel() < bean_j.getLevel()){
					staffList.set(i, bean_j);
					staffList.set(j, bean_i);
				}
			}
		}

		for(i = 0; i < staffList.size(); ++i){
			for (j = i+1; j < staffList.size(); ++j){
				bean_i = staffList.get(i);
				bean_j = staffList.get(j);
				if (bean_i.getSpecialStar() == bean_j.getSpecialStar() && 
						bean_i.getQuality() == bean_j.getQuality() &&
						bean_i.getLevel() == bean_j.getLevel() && 
						bean_i.getId() > bean_j.getId()){
					staffList.set(i, bean_j);
					staffList.set(j, bean_i);
				}
			}
		}
	}
	
	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		// Both panels are drawn as nine-patches stretched to their layout slots. The close button
		// is drawn at 0.9 scale while closePressed is set, which gives press feedback.
		ani.getAction(1).getFrame(2).paintNinePatch(g, area[0].centerX()+offx, area[0].centerY()+offy, area[0].width, area[0].height);
		ani.getAction(1).getFrame(13).paintNinePatch(g, area[1].centerX()+offx, area[1].centerY()+offy, area[1].width, area[1].height);
		ani.getAction(1).getFrame(14).paintFrame(g, area[2].centerX()+offx, area[2].centerY()+offy, closePressed?0.9f:1);
		ani.getAction(0).getFrame(13).paint(g);
		mm.lanRes.getAction(17).getFrame(2).paintFrame(g, area[3].centerX()+offx, area[3].centerY()+offy);
		list.paint(g, offx, offy);
		// Resets colour and transform so that panels painted after this one do not inherit state
		// left by the list items.
		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}
	
	@Override
	public void clear() {
		if (ani != null) {
			ani.clear();
			ani = null;
		}
		if (list != null) {
			list.clear();
			list = null;
		}
		cleared = true;
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// The list always receives the event. A press on the close button does not stop scrolling
		// or item presses, and returning true consumes every touch while the dialog is up.
		list.pointerPressed(x, y);
		if (area[2].contains(x, y)){
			closePressed = true;
			SoundPlayer.play("btn_close");
		}
		return true;
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		list.pointerReleased(x, y);
		// The dialog closes only when both the press and the release landed on the close button.
		// The flag is cleared on every release, so dragging off the button cancels the close.
		if (closePressed && area[2].contains(x, y)){
			mm.setActionTriggered();
			hide(false);
		}
		closePressed = false;
		return true;
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		list.pointerDragged(x, y);
		return true;
	}
	
	/**
	 * Returns the screen rectangle of item id's borrow button, computed from the current scroll
	 * position.
	 */
	public CollisionArea getListArea(int id){
		return list.getListBtnArea(id);
	}
	
	public CollisionArea getCloseArea(){
		return area[2];
	}
	
	public class StaffBorrowList extends List {

		public MGC2MapManager mm;
		public TPlayerr body;
		public Playerr ui;
		public Playerr card;
		public CollisionArea area;
		private ArrayList<StaffBean> data;
		
		public StaffBorrowList(MGC2MapManager mm, CollisionArea listArea) {
			super(listArea);
			this.mm = mm;
			body = new TPlayerr(Sys.avatarRoot + Statics.staffBodyPath, Statics.useTimothyBuffer);
			ui   = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
			card = new Playerr(Sys.spriteRoot + "UI_Card", true, true);
			area = listArea;
			// Frame 14 holds the per-item layout. Slot 0 is the card, 1 the name, 2 onward the
			// stars, 7 the requester avatar, 9 the level, 11 the attribute and gift skill, 12 the
			// borrow button and 13 the body.
			uiArea = ui.getAction(0).getFrame(14).getCollisionAreas();
		}
		
		public void setData(ArrayList<StaffBean> data){
			this.data = data;
		}

		/**
		 * Rebuilds every item from data, discarding the previous ones. It needs setData to have
		 * run first.
		 */
		public void initData() {
			super.clear();
			ArrayList<StaffListItem> items = new ArrayList<StaffBorrowDialog.StaffBorrowList.StaffListItem>();

			for (int i = 0; i < data.size(); i++) {
				StaffBean temp = data.get(i);
				StaffListItem item = new StaffListItem();
				
				// For a staff the current user already borrowed, lastRequestBorrowStaffTime is
				// raised to the newest borrow time, never lowered. A later mail or borrow record
				// overrides the requester set here.
				if (mm.user.isBorrowedByMe(temp.getUid())) {
					StaffBean bean = mm.user.getBorrowedStaff(temp.getUid());

					if (mm.visit.gameData.lastRequestBorrowStaffTime < bean.getUserStaff().getBorrowTime()) {
						mm.visit.gameData.lastRequestBorrowStaffTime = bean.getUserStaff().getBorrowTime();
					}

					item.requestingUserId = mm.user.getUserId();
					item.requestingTime = bean.getUserStaff().getBorrowTime();
					item.avatar = Avatar.getAvatar(mm.user.getUserId(), 0, mm.user.getUserData().last_modify_avatar_time, 0, 2, true);
				}
				
				item.id = i;
				item.bean = temp;
				
				// A pending borrow mail takes priority over the staff's own borrow record. When
				// neither exists, requestingUserId and requestingTime stay -1 unless the block
				// above set them.
				Mail mail = mm.visit.getBorrowMail(item.bean.getUid());
				if (mail != null) {
					item.requestingUserId = mail.from_user_id;
					item.requestingTime = mail.time;
					item.avatar = Avatar.getAvatar(mail.from_user_id, 0, mm.user.tryGetModifyAvatarTime(mail.from_user_id), 0, 2, true);
				}
				else if (temp.getUserStaff().getBorrowUserId() >= 0) {
					UserStaff staff = temp.getUserStaff();
					item.requestingUserId = staff.getBorrowUserId();
					item.avatar       = Avatar.getAvatar(staff.getBorrowUserId(), 0, mm.user.tryGetModifyAvatarTime(staff.getBorrowUserId()), 0, 2, true);
					item.requestingTime = staff.getBorrowTime();
					// If the recorded borrower is the current user, the shared last-request time
					// is raised to this borrow time. The item shows the user's own avatar,
					// refreshed through tryGetModifyAvatarTime.
					if (staff.getBorrowUserId() == mm.user.getUserId()) {
						System.out.println("" + mm.visit.gameData.lastRequestBorrowStaffTime + " " + staff.getBorrowTime());
						if (mm.visit.gameData.lastRequestBorrowStaffTime < staff.getBorrowTime()) {
							mm.visit.gameData.lastRequestBorrowStaffTime = staff.getBorrowTime();
						}
						item.requestingUserId = mm.user.getUserId();
						item.requestingTime = staff.getBorrowTime();
						item.avatar = Avatar.getAvatar(mm.user.getUserId(), 0, mm.user.tryGetModifyAvatarTime(mm.user.getUserId()), 0, 2, true);
					}
				}
				items.add(item);
			}

				// Every item is as wide as the card slot, so each step of the list is one card.
				setListItems(items, uiArea[0].getIntWidth(), 0, true);
		}
		
		@Override
		public void paint(Graphics g, float offx, float offy) {
			super.paint(g, offx, offy);
			// When the list has no items, a placeholder frame is drawn at the centre of the list
			// bounds instead.
			if (items.size() == 0){
				mm.lanRes.getAction(28).getFrame(3).paintFrame(g, bounds.centerX(), bounds.centerY());
			}
		}
		
		@Override
		public void clear() {
			super.clear();
			if (body != null){
				body.clear();
				body = null;
			}
			if (ui != null){
				ui.clear();
				ui = null;
			}
			if (card != null){
				card.clear();
				card = null;
			}
		}
	
		public CollisionArea getListBtnArea(int id){
			// Items run horizontally, so item id's left edge is listStart + listPos + itemSize*id.
			// Example: listStart 0, listPos -100, itemSize 300 and id 2 give start 500. The button
			// offset from slot 12 is then added to half the card size.
			float start = listStart + listPos + itemSize*id;
			// A new area object is returned on each call, so callers can keep it without it
			// changing as the list scrolls.
			CollisionArea area = new CollisionArea();
			area.x = uiArea[0].width/2  +start+uiArea[12].x;
			area.y = bounds.y+uiArea[0].height/2+uiArea[12].y;
			area.width  = uiArea[12].width;
			area.height = uiArea[12].height;
			return area;
		}
		
		class StaffListItem extends ListItem {
			
			public Avatar avatar;
			public StaffBean bean;
			private boolean borrowSelected;
			private float pressX;
			private float pressY;
			
			/**
			 * -1 means no requester is known. With requestingTime -1, borrowRequestRemainTime
			 * comes out negative and no request countdown is shown.
			 */
			public int   requestingUserId   = -1;
			public long  requestingTime     = -1; 
			/**
			 * Recomputed on every drawItem and read by pointerReleased, so tap handling follows
			 * the state of the last paint.
			 */
			public boolean cantShowAvatar = false;

			@Override
			public void clear() {
				bean = null;
				if (avatar != null){
					avatar.clear();
					avatar = null;
				}
			}
			
			@Override
			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);
				
				if (bean.isSpecialAvatar()){
					// The card background is picked by quality, using action 1 for special avatars
					// and action 0 otherwise.
					card.getAction(1).getFrame(bean.getQuality()).paintFrame(g, uiArea[0].centerX()+x, uiArea[0].centerY()+y);
				}
				else {
					card.getAction(0).getFrame(bean.getQuality()).paintFrame(g, uiArea[0].centerX()+x, uiArea[0].centerY()+y);
				}
				mm.font.setSize(32);
				float fontWidth = mm.font.getWidth(bean.getName());
				float fontScale;
				// Names wider than 190 px are shrunk to fit. Example: a 380 px name gets scale
				// 190/380 = 0.5.
				if (fontWidth < 190){
					fontScale = 1;
				}
				else {
					fontScale = 190/fontWidth;
				}
				
				mm.font.setScale(fontScale);
				mm.font.drawBorderedStringWidth(g, bean.getName(), uiArea[1].centerX()+x, uiArea[1].centerY()+y, 3, Statics.Color.card_outline[bean.getQuality()], 0xffffff, 2);
				for (int i = 0; i < bean.getStar(); ++i){
					ui.getAction(1).getFrame(6).paintFrame(g, uiArea[i+2].centerX()+x, uiArea[i+2].centerY()+y);
				}
				if (bean.getUserStaff().getGiftSkill() >= 0){
					// The gift-skill badge is drawn 50 px above the attribute slot at 0.8 scale,
					// and only when the skill index is not negative.
					mm.lanRes.getAction(15).getFrame(bean.getUserStaff().getGiftSkill()).paintFrame(g, uiArea[11].centerX()+x, uiArea[11].centerY()+y-50, 0.8f);
				}
				
				// body is one player shared by every item, so each draw resets its schemes and
				// scale before painting this staff.
				resetEmo(body);
				if(bean.isSpecialAvatar()) {
					body.setCurrScheme(6, bean.getId());
				}else {
					body.setCurrScheme(2, bean.getId());
				}
				body.coverScheme(3, bean.getClothesAnim());
				body.coverScheme(4, bean.getHeadwearAnim());
				body.coverScheme(5, bean.getFacewearAnim());
				body.setScale(1.2f);
				body.paint(g, uiArea[13].centerX()+x, uiArea[13].centerY()+y);
				mm.font.setSize(28);
				mm.font.drawString(g, ""+bean.getLevel(), uiArea[9].centerX()+x, uiArea[9].centerY()+y, 3, 0);
				mm.font.drawString(g, ""+bean.getAttr(2), uiArea[11].centerX()+x, uiArea[11].centerY()+y, 3, 0);
				
				// These are remaining milliseconds. 22 h is 79,200,000 ms after the user's last
				// borrow request, and 4 h is 14,400,000 ms after this staff's borrow time.
				// Example: a request made 2 h ago leaves 20 h on the 22-hour counters.
				long myBorrowRefreshTime = 1000 * 60 * 60 * 22 - (UserBean.getCurrTimeMM() - mm.visit.gameData.lastRequestBorrowStaffTime);
				long otherBorrowRemainTime = 1000 * 60 * 60 * 4 + bean.getUserStaff().getBorrowTime() - UserBean.getCurrTimeMM();
				long lastRequestRemainTime = 1000 * 60 * 60 * 22 + mm.visit.gameData.lastRequestBorrowStaffTime - UserBean.getCurrTimeMM();
				long borrowRequestRemainTime = 1000 * 60 * 60 * 22 + this.requestingTime - UserBean.getCurrTimeMM();
				
				
				mm.font.setSize(26);
				cantShowAvatar = false;
				// When mm.visit.couldBorrow() is true, a borrowable staff gets the green active
				// button and hides the avatar bubble. Otherwise the item shows the first running
				// countdown in this order: the 4-hour staff lock, then this item's 22-hour request
				// wait. With neither running, it shows the grey button.
				if (mm.visit.couldBorrow()) {
					if (mm.visit.staffCouldBeBorrow(bean.getUid())) {
						mm.button.getAction(10).getFrame(borrowSelected?1:0).paintFrame(g, uiArea[12].centerX()+x, uiArea[12].centerY()+y);
						mm.font.drawBorderedStringWidth(g, Lan.borrow[0][0], uiArea[12].centerX()+x, uiArea[12].centerY()+y+(borrowSelected?0:-8), 3, 0x138200, 0xFFFFFF, 2);
						cantShowAvatar = true;

					}
					else if (otherBorrowRemainTime > 0){
						mm.button.getAction(47).getFrame(borrowSelected?1:0).paintFrame(g, uiArea[12].centerX()+x, uiArea[12].centerY()+y);
						mm.font.drawBorderedStringWidth(g, "" + Tool.mmToTimeHHMMSS_HMS(otherBorrowRemainTime, false), 
								uiArea[12].centerX()+x + 20, uiArea[12].centerY()+y+(borrowSelected?0:-8), 3, 0x656565, 0xFFFFFF, 2);
					}
					else if (borrowRequestRemainTime > 0){
						mm.button.getAction(47).getFrame(borrowSelected?1:0).paintFrame(g, uiArea[12].centerX()+x, uiArea[12].centerY()+y);
						mm.font.drawBorderedStringWidth(g, "" + Tool.mmToTimeHHMMSS_HMS(borrowRequestRemainTime, false), 
								uiArea[12].centerX()+x + 20, uiArea[12].centerY()+y+(borrowSelected?0:-8), 3, 0x656565, 0xFFFFFF, 2);
					}
					else {
						mm.button.getAction(46).getFrame(borrowSelected?1:0).paintFrame(g, uiArea[12].centerX()+x, uiArea[12].centerY()+y);
						mm.font.drawBorderedStringWidth(g, Lan.borrow[0][0], uiArea[12].centerX()+x, uiArea[12].centerY()+y+(borrowSelected?0:-8), 3, 0x656565, 0xFFFFFF, 2);
					}
				}
				else {
					// When borrowing is not possible right now, a borrowable staff shows the time
					// until the user's own 22-hour wait ends. The 4-hour lock countdown is skipped
					// when the current user is the borrower.
					if (mm.visit.staffCouldBeBorrow(bean.getUid())){
						mm.button.getAction(47).getFrame(borrowSelected?1:0).paintFrame(g, uiArea[12].centerX()+x, uiArea[12].centerY()+y);
						mm.font.drawBorderedStringWidth(g, "" + Tool.mmToTimeHHMMSS_HMS(myBorrowRefreshTime, false), 
								uiArea[12].centerX()+x + 20, uiArea[12].centerY()+y+(borrowSelected?0:-8), 3, 0x656565, 0xFFFFFF, 2);
					}
					else if	(otherBorrowRemainTime > 0 && (bean.getUserStaff().getBorrowUserId() != mm.user.getUserId())){
						mm.button.getAction(47).getFrame(borrowSelected?1:0).paintFrame(g, uiArea[12].centerX()+x, uiArea[12].centerY()+y);
						mm.font.drawBorderedStringWidth(g, "" + Tool.mmToTimeHHMMSS_HMS(otherBorrowRemainTime, false), 
								uiArea[12].centerX()+x + 20, uiArea[12].centerY()+y+(borrowSelected?0:-8), 3, 0x656565, 0xFFFFFF, 2);
					}
					else if (borrowRequestRemainTime > 0){
						mm.button.getAction(47).getFrame(borrowSelected?1:0).paintFrame(g, uiArea[12].centerX()+x, uiArea[12].centerY()+y);
						mm.font.drawBorderedStringWidth(g, "" + Tool.mmToTimeHHMMSS_HMS(borrowRequestRemainTime, false), 
								uiArea[12].centerX()+x + 20, uiArea[12].centerY()+y+(borrowSelected?0:-8), 3, 0x656565, 0xFFFFFF, 2);
					}
					else {
						mm.button.getAction(46).getFrame(borrowSelected?1:0).paintFrame(g, uiArea[12].centerX()+x, uiArea[12].centerY()+y);
						mm.font.drawBorderedStringWidth(g, Lan.borrow[0][0], uiArea[12].centerX()+x, uiArea[12].centerY()+y+(borrowSelected?0:-8), 3, 0x656565, 0xFFFFFF, 2);
					}
				}
					
				ui.getAction(0).getFrame(14).paintFrame(g, uiArea[0].centerX()+x, uiArea[0].centerY()+y);
				// The requester bubble is shown only for staff that cannot be borrowed. It shows
				// the loaded image, a spinner while loading, or a gender-based placeholder
				// otherwise.
				if (!cantShowAvatar && !mm.visit.staffCouldBeBorrow(bean.getUid())) {
					ui.getAction(1).getFrame(42).paintFrame(g, uiArea[7].centerX()+x, uiArea[7].centerY()+y);
					mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0?0:1).paintFrame(g, 
							uiArea[7].centerX() + x, uiArea[7].centerY() + y, uiArea[7].width, uiArea[7].height);
					if (avatar != null) {
						if (avatar.getImage() != null) {
							g.drawImage(avatar.getImage(), uiArea[7].centerX()+x, uiArea[7].centerY()+y, uiArea[7].width, uiArea[7].height, 3);
						}
						else if (avatar.loadingAvatar()){
							mm.bubble.getAction(3).getFrame(0).paintFrame(g, uiArea[7].centerX() + x, uiArea[7].centerY() + y, 
									Global.MAIN_LOOP_N/15*45, true, 1, 1);
						}
						else {
							mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0?0:1).paintFrame(g, 
									uiArea[7].centerX() + x, uiArea[7].centerY() + y, uiArea[7].width, uiArea[7].height);
						}
					}
				}
			}
			
			private void resetEmo(TPlayerr body) {
				// CPerson.emoVisible is static. The first item drawn while it is set switches
				// modules 15 and 53 on the shared body and clears the flag for all later draws.
				if (CPerson.emoVisible) {
					CPerson.emoVisible = false;
					body.ag.modules[15].setVisible(true);
					body.ag.modules[53].setVisible(false);
				}
			}

			private boolean couldBorrow() {
				// True only when the visit allows borrowing now and this particular staff is
				// borrowable.
				return mm.visit.couldBorrow() && mm.visit.staffCouldBeBorrow(bean.getUid());
			}

			@Override
			public void pointerPressed(float x, float y) {
				pressX = x;
				pressY = y;
				// Touch points are turned into item-local coordinates through centerX/centerY
				// before the layout slots are tested.
				if (uiArea[12].contains(x-centerX, y-centerY)){
					borrowSelected = true;
					SoundPlayer.play("btn_bubble2");
				}
			}

			@Override
			public void pointerReleased(float x, float y, boolean actionPerformed) {
				if (bean == null || bean.getUserStaff() == null){
					return;
				}
				
				// Tapping the requester bubble opens that user's info. Its callback code 10 also
				// closes this dialog.
				if (!cantShowAvatar && !mm.visit.staffCouldBeBorrow(bean.getUid()) && uiArea[7].contains(x-centerX, y-centerY)) {
					if (avatar != null){
						final UserInfoDialog dialog = new UserInfoDialog(mm);
						dialog.setData(avatar.getUserId());
						dialog.setCallback(new Callback(){
							@Override
							public void callback(int code) {
								if (code == 10) {
									StaffBorrowDialog.this.hide(true);
								}
							}
						});
						MGC2MapManager.addNotification(dialog);
					}
				}
				else if (actionPerformed) {
					if (uiArea[12].contains(x-centerX, y-centerY)) {
						if (borrowSelected) {
							mm.setActionTriggered();
							// The checks run in order: no borrows left for the user, then the
							// staff is free but mm.visit.couldBorrow() refuses, then send. Any
							// other case gets a generic toast.
							if (mm.user.gameData.userData.userStatus.borrow_staff_available_sum <= 0) {
								ToastMessage.showToast(Lan.info[0][75]);
							}
							else if (!couldBorrow() && mm.visit.staffCouldBeBorrow(bean.getUid())) {
								ToastMessage.showToast(Lan.info[0][115]);
							}
							else if (couldBorrow()) {
								// Type 3 marks a borrow mail. The {0} and {1} placeholders in the
								// body are replaced with the sender's nickname and the staff's
								// name.
								final Mail mail = new Mail(UserBean.getCurrTimeMM());
								mail.type = 3;
								mail.time = UserBean.getCurrTimeMM();
								mail.from_user_id = mm.user.getUserId();
								mail.to_user_id = mm.visit.getUserId();
								mail.from_user_family = mm.user.getFamilyId();
								mail.to_user_family = mm.visit.getFamilyId();
								mail.from_nick = mm.user.getUserData().nick_name;
								mail.to_nick = mm.visit.getUserData().nick_name;
								mail.title = Lan.borrow[1][0];
								mail.content = Lan.borrow[1][1].replace("{0}", mail.from_nick ).replace("{1}",bean.getName());					
								mail.attachment.staff = bean.getUserStaff() ;
								mm.client.sendBorrowMail(mail, mm.visit.isBlocked, new Callback() {
									
									@Override
									public void callback(final int code) {
										// The server reply is handled on the Gdx render thread, so
										// list and user state are changed only from the thread
										// that paints them.
										Gdx.app.postRunnable(new Runnable() {
											
											@Override
											public void run() {
												if (code == 0) {
													ToastMessage.showToast(Lan.borrow[5][0]);	
													// On success, the 22-hour wait restarts, one
													// available borrow is used up and the mail is
													// stored. A type-2 action is recorded for the
													// current user.
													mm.visit.gameData.lastRequestBorrowStaffTime = UserBean.getCurrTimeMM();
													mm.user.gameData.userData.userStatus.borrow_staff_available_sum--;
													requestingTime = UserBean.getCurrTimeMM();
													mm.visit.addMail(mail);
													HandleAction action = new HandleAction();
													action.time = UserBean.getCurrTimeMM();
													action.type = 2;
													action.actionUserId = mm.user.getUserId();
													action.beHandledUserId = mm.visit.getUserId();
													action.uid = bean.getUid();
													mm.user.addAction(action);
													// The avatar swap is posted once more, so it runs on
													// a later frame.
													Gdx.app.postRunnable(new Runnable() {
														@Override
														public void run() {
															avatar = Avatar.getAvatar(mm.user.getUserId(), 0, mm.user.getUserData().last_modify_avatar_time, 0, 2, true);
															requestingUserId = mm.user.getUserId();
															requestingTime = UserBean.getCurrTimeMM();
														}
													});
												}
												else if (code == 1001) {
													System.out.println("无法借用，别人正在请求中");
													ToastMessage.showToast(Lan.borrow[5][1]);
													// Code 1001 means someone else is already requesting
													// this staff. Setting the staff's borrow time to now
													// starts its 4-hour lock, and initData rebuilds
													// every item, including this one.
													StaffBean borrowedStaff = mm.visit.getStaff(mail.attachment.staff.getUid());
													borrowedStaff.getUserStaff().setBorrowTime(UserBean.getCurrTimeMM());
													initData();
												}
												else if (code == 1) {
													System.out.println("无法借用，其他错误");
												}
											}
										});
									}
								 });
							}else{
								ToastMessage.showToast(Lan.info[0][68]);
							}
						}
					}
				}
				// Disarms the button on every path except the early return for missing data.
				borrowSelected = false;
			}
		};
		
	}
}
