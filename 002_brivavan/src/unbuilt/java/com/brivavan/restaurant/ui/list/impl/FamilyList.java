/*
 * Shows a scrolling list of families, one row per family, and lets the user apply to join a family
 * or visit it. FamilyList takes the family beans and the ids of families the user has already
 * applied to. Before rows are built, each bean's isapply flag is set from those ids. Each
 * FamilyItem row remembers where it was last drawn. It hit-tests pointer events against the
 * rectangles from the UI_Family sprite, which all rows share. The apply button is drawn and
 * pressable only while the user's family id is 0. Releasing over it either cancels an application,
 * shows why joining is blocked, or sends a join request. Releasing over the visit button opens the
 * chosen family, or the user's own family hall.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.FamilyInfoBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.Avatar;

import java.util.ArrayList;

public class FamilyList extends List {
	private ArrayList<FamilyInfoBean> familyInfoBeans = new ArrayList<FamilyInfoBean>();
	/**
	 * Ids of families the user has applied to. It may be null, and isAppaly then treats it as
	 * empty.
	 */
	private ArrayList<Integer> appalyList=new ArrayList<Integer>();
	private Playerr anim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
	/**
	 * Layout rectangles shared by every row. By their use below, slot 0 is the apply button, 1 the
	 * visit button, 11 the avatar, 14 the row background and 16 the rank badge.
	 */
	private CollisionArea[] itemColl = anim.getAction(0).getFrame(1).getCollisionAreas();
	private MGC2MapManager mm = MGC2MapManager.instance;

	public FamilyList(CollisionArea clip, ArrayList<FamilyInfoBean> familyInfoBeans, ArrayList<Integer> myRequests) {
		super(clip);
		this.familyInfoBeans = familyInfoBeans;
		this.appalyList=myRequests;
	}
    
	/**
	 * Linear scan. Comparing the Integer element with the int unboxes it, so ids are compared by
	 * value, not by reference.
	 */
	private boolean isAppaly(int familyid){//是否申请过
		if(appalyList != null){
			for(int i=0;i<appalyList.size();i++){
				if(appalyList.get(i)== familyid){
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void initData() {
		// Null beans are skipped. The row reads fb.isApply() at draw time, so setting the flag
		// after the item is created is fine.
		for (int i = 0; i < familyInfoBeans.size(); i++) {
			FamilyInfoBean familyInfoBean = familyInfoBeans.get(i);
			if(familyInfoBean!= null){
				FamilyItem item = new FamilyItem(familyInfoBean);
				familyInfoBean.isapply = isAppaly(familyInfoBean.getFamilyId());
				items.add(item);
			}
		}
		// Row height is the background rectangle plus a 5 px gap, so a 150 px background puts rows
		// 155 px apart.
		setListItems(items, itemColl[14].getIntHeight() + 5, 1, true);
	}

	/**
	 * Appends rows after a later page load. Each isapply flag is looked up in the request list
	 * given to the constructor.
	 */
	public void addData(ArrayList<FamilyInfoBean> familyInfoBeans, ArrayList<Integer> myRequests) {
		for (int i = 0; i < familyInfoBeans.size(); i++) {
			FamilyInfoBean familyInfoBean = familyInfoBeans.get(i);
			FamilyItem item = new FamilyItem(familyInfoBean);
			if(familyInfoBean!= null){
				familyInfoBean.isapply = isAppaly(familyInfoBean.getFamilyId());
			}
			this.add(item);
		}
	}

	class FamilyItem extends ListItem {
		/**
		 * Screen origin from the last drawItem call. The pointer handlers subtract it to turn
		 * screen coordinates into row-local ones for the itemColl hit tests.
		 */
		private float drawx, drawy;
		/**
		 * Pressed state of the apply and visit buttons. It selects button frame 1 and moves the
		 * label to 2 px above centre instead of 6 px.
		 */
		private boolean isShenQing = false;
		private boolean isBaiFang = false;
		private boolean isSelfFamily=false;
		private FamilyInfoBean fb;
		private Avatar ownFamilyAvatar;

		public FamilyItem(FamilyInfoBean fb) {
			this.fb = fb;
			if (ownFamilyAvatar != null) {
				ownFamilyAvatar.clear();
				ownFamilyAvatar = null;
			}
			ownFamilyAvatar = Avatar.getAvatar(fb.getFamilyId(), 1, fb.last_modify_avatar_time, 0, 1, true);
			// Computed once, so the row keeps this value even if the user's family changes while
			// the list is open.
			isSelfFamily=mm.user.getFamilyId()==fb.getFamilyId()?true:false;
		}

		@Override
		public void clear() {
			// Releases the avatar before the base class clears the rest of the item.
			if (ownFamilyAvatar != null) {
				ownFamilyAvatar.clear();
				ownFamilyAvatar = null;
			}
			super.clear();
		}

		@Override
		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);
			drawx = x;
			drawy = y;
			mm.dialog.getAction(1).getFrame(17).paintNinePatch(g, itemColl[14].centerX() + x, itemColl[14].centerY() + y, itemColl[14].width, itemColl[14].height, 40, 20);
			// Three avatar states. If the image is loaded it is drawn. If it is still downloading,
			// a background plus a second frame driven by the main loop counter is shown, so it
			// animates. Otherwise only the empty background is shown.
			if (ownFamilyAvatar != null && ownFamilyAvatar.getImage() != null) {
				g.drawImage(ownFamilyAvatar.getImage(), itemColl[11].centerX() + x, itemColl[11].centerY() + y, itemColl[11].width, itemColl[11].height, 3);
			} else if (ownFamilyAvatar != null&&ownFamilyAvatar.loadingAvatar()) {
				// 下载中..
				mm.bubble.getAction(2).getFrame(0).paintFrame(g, itemColl[11].centerX() + x, itemColl[11].centerY() + y, itemColl[11].width,itemColl[11].height);
				mm.bubble.getAction(3).getFrame(0).paintFrame(g, itemColl[11].centerX() + x, itemColl[11].centerY() + y, Global.MAIN_LOOP_N / 15 * 45, true, 1f, 1f);
			}else{
				// 拥有家族头像的背景
				mm.bubble.getAction(2).getFrame(0).paintFrame(g, itemColl[11].centerX() + x, itemColl[11].centerY() + y,itemColl[11].width, itemColl[11].height);
			}
			anim.getAction(1).getFrame(5).paintFrame(g, itemColl[12].centerX() + x - 2, itemColl[12].centerY() + y + 21, 0.8f);// 繁荣度的值
			anim.getAction(1).getFrame(1).paintFrame(g, itemColl[10].x + x + 18, (itemColl[10].centerY() + y), 0.85f);// 等级motto内容
			mm.familyLvFont.drawString(g, String.valueOf(fb.getFamilyLevel()), itemColl[10].x + 42 + x, itemColl[10].centerY() + y, 3, 0.85f);
			// With a family the apply button is hidden. The activity bar then widens by 100 and
			// its centre moves right by 50, so its left edge stays put. A 200 px bar becomes 300
			// px wide with the same left edge.
			int moreLength=mm.user.getFamilyId()==0?0:100;
			anim.getAction(1).getFrame(21).paintNinePatch(g, itemColl[13].centerX() + x+moreLength/2, itemColl[13].centerY() + y, itemColl[13].width+moreLength, itemColl[13].height);//活动底
			
			mm.dialog.getAction(1).getFrame(54).paintNinePatch(g, itemColl[2].centerX() + x+moreLength/2, itemColl[2].centerY() + y, itemColl[2].width, itemColl[2].height);//活动图标底
			anim.getAction(1).getFrame(3).paintFrame(g, itemColl[4].x + x + 5+moreLength/2, itemColl[4].centerY() + y + 1);// 活动图标
			mm.dialog.getAction(1).getFrame(54).paintNinePatch(g, itemColl[3].centerX() + x+moreLength/2, itemColl[3].centerY() + y, itemColl[3].width, itemColl[3].height);//人数图标底
			anim.getAction(1).getFrame(2).paintFrame(g, itemColl[5].x + x + 5+moreLength/2, itemColl[5].centerY() + y + 1);// 人数图标
			String shenqingStr = "";
			int btnBgID = 0;
			// Decides the apply button. The order is: already applied (background 22), then full,
			// then restaurant level too low, then VIP too low (all background 95), else joinable
			// (129). The first match wins.
			if (fb.isApply()) {
				shenqingStr = Lan.family[1][4];
				btnBgID = 22;
			}else if (fb.getNumber() >= fb.getMaxMemberSum()) {
				shenqingStr = Lan.family[1][1];
				btnBgID = 95;
			} else if (mm.user.getRestaurantLevel() < fb.con_level) {
				shenqingStr = "LV " + fb.con_level;
				btnBgID = 95;
			} else if (mm.user.getVipLevel() < fb.con_vip) {
				shenqingStr = Lan.family[1][3];
				shenqingStr = "VIP " + fb.con_vip;
				btnBgID = 95;
			} else {
				shenqingStr = Lan.family[1][3];
				btnBgID = 129;
			}
			// Only users without a family see the apply button, matching the check in
			// pointerPressed.
			if(mm.user.getFamilyId()==0){
			mm.button.getAction(btnBgID).getFrame(isShenQing ? 1 : 0).paintFrame(g, itemColl[0].centerX() + x, itemColl[0].centerY() + y, itemColl[0].width, itemColl[0].height);
			}
			String baifangStr ;
			if(isSelfFamily){
				baifangStr=Lan.family[0][16];
			}else{
				baifangStr=Lan.family[1][2];
			}
			// The visit button always uses background 93. Its label is Lan.family[0][16] for the
			// user's own family and Lan.family[1][2] for others.
			btnBgID = 93;
			mm.button.getAction(btnBgID).getFrame(isBaiFang ? 1 : 0).paintFrame(g, itemColl[1].centerX() + x, itemColl[1].centerY() + y, itemColl[1].width, itemColl[1].height);
			// 排名图标
			if(id==0){
				anim.getAction(1).getFrame(44).paintFrame(g, itemColl[16].centerX() + x, itemColl[16].centerY() + y);
			}else if(id==1){
				anim.getAction(1).getFrame(45).paintFrame(g, itemColl[16].centerX() + x, itemColl[16].centerY() + y);
			}else if(id==2){
				anim.getAction(1).getFrame(46).paintFrame(g, itemColl[16].centerX() + x, itemColl[16].centerY() + y);
			}else{
				anim.getAction(1).getFrame(47).paintFrame(g, itemColl[16].centerX() + x, itemColl[16].centerY() + y);
				mm.font.drawBorderedStringWidth(g, String.valueOf(id+1), itemColl[16].centerX() + x, itemColl[16].centerY()+5 + y, 3, 0x964f12, 0xecca82,2);
			}
			
			mm.font.setSize(28);
			float textWidth = mm.font.getWidth(baifangStr);
			// Labels shrink to fit the button width minus 20 px. In a 120 px button a 125 px label
			// gets scale 100/125 = 0.8.
			float xxxx = 20;
			float fileWidth = itemColl[1].width - xxxx;
			if (textWidth>fileWidth) {
				float scale = fileWidth / textWidth;
				mm.font.setScale(scale);
			}
			mm.font.drawBorderedStringWidth(g, baifangStr, itemColl[1].centerX() + x, itemColl[1].centerY() + y+(isBaiFang ? -2 : -6), 3, 0x138200, 0xffffff,2);
			// Uses the same check order as the button choice above, so colour and background
			// agree. Applied is red, with the label replaced. Each blocked case is grey. A
			// joinable row keeps the default colour.
			int mycolor = 0xaa3167;
			String btntext = shenqingStr;
			if(fb.isApply()){
				mycolor = 0xd72020;
				btntext = Lan.family[1][4];;
			}else if (fb.getNumber() >= fb.getMaxMemberSum()) {
				mycolor = 0x656565;
			} else if (mm.user.getRestaurantLevel() < fb.con_level) {
				mycolor = 0x656565;
			} else if (mm.user.getVipLevel() < fb.con_vip) {
				mycolor = 0x656565;
			}
			if(mm.user.getFamilyId()==0){
				mm.font.setSize(28);
				float shenwidth = mm.font.getWidth(btntext);
				float fileWidth1 = itemColl[0].width - xxxx;
				if (shenwidth > fileWidth1) {
					float scale = fileWidth1 / shenwidth;
					mm.font.setScale(scale);
				}
				mm.font.drawBorderedStringWidth(g, btntext, itemColl[0].centerX() + x, itemColl[0].centerY() + y + (isShenQing ? -2 : -6), 3, mycolor, 0xffffff, 2);
			}
			// Values above 99999 have six or more digits and shift 15 px left instead of 7 to stay
			// inside the bar.
			if (fb.getFamilyActivity() > 99999) {
				mm.font.setSize(28);
				mm.font.drawString(g, String.valueOf(fb.getFamilyActivity()), itemColl[7].x + x+moreLength/2 - 15, itemColl[7].centerY() + y, 6);
			} else {
				mm.font.setSize(28);
				mm.font.drawString(g, String.valueOf(fb.getFamilyActivity()), itemColl[7].x + x+moreLength/2 - 7, itemColl[7].centerY() + y, 6);
			}
			mm.font.setSize(28);
			mm.font.drawString(g, fb.getNumber()+"/"+fb.getMaxMemberSum(), itemColl[6].x + x+moreLength/2, itemColl[6].centerY() + y, 6);
			mm.font.setSize(29);
			mm.font.drawBorderedStringWidth(g, fb.name, itemColl[8].x + x, itemColl[8].centerY() + y, 6, 0xd72020, 0xffffff, 2);
			mm.font.setSize(19);
			g.setColor(0x656565, g.a);
			String str =fb.notice;
			// The notice may wrap wider when the user has a family (width plus 180 instead of plus
			// 100), since the apply button is not drawn then.
			if(mm.user.getFamilyId()==0){
				mm.font.drawStringMulti(g, str, itemColl[9].x + 3 + x, itemColl[9].y + y-15, 20, itemColl[9].width + 100, 2);
			}else{
				mm.font.drawStringMulti(g, str, itemColl[9].x + 3 + x, itemColl[9].y + y-15, 20, itemColl[9].width + 180, 2);
			}
			// Restores white so drawing after this row is not tinted grey.
			g.setColor(1f, 1f, 1f, g.a);
		}

		/**
		 * Only records which button was pressed; the action runs on release. Hit tests use
		 * drawx/drawy, so the row must have been drawn at least once.
		 */
		public void pointerPressed(float xx, float yy) {
			super.pointerPressed(xx, yy);
			if (itemColl[0].contains((float) xx - drawx, (float) yy - drawy)&&mm.user.getFamilyId()==0) {
				isShenQing = true;
			}
			if (itemColl[1].contains((float) xx - drawx, (float) yy - drawy)) {
				isBaiFang = true;
			}
		}

		public void pointerReleased(float xx, float yy, boolean actionPerformed) {
			super.pointerReleased(xx, yy, actionPerformed);
			// Acts only when the press started on the apply button and the release is also inside
			// it.
			if (itemColl[0].contains((float) xx - drawx, (float) yy - drawy)&&isShenQing) {
				if(fb.isApply()){
					// A result of 1000 clears the flag, so the next draw shows the join state
					// again.
					MGC2Client.instance.sendFameilyCancelAppaly(fb.familyId,new Callback() {
						@Override
						public void callback(int msgID) {
							if (msgID == 1000) {
								fb.isapply = false;
								ToastMessage.showToast(Lan.family[13][4]);
							} else {
								ToastMessage.showToast(Lan.family[13][1]);
							}
						}
					});
				}else if (fb.getNumber() >= fb.getMaxMemberSum()) {
					ToastMessage.showToast(Lan.family[1][1]);// "家族已满员!"
				} else if (mm.user.getRestaurantLevel() < fb.con_level) {
					ToastMessage.showToast(Lan.family[0][10]);// 未达到物语级别
				} else if (mm.user.getVipLevel() < fb.con_vip) {
					ToastMessage.showToast( "VIP" + Lan.family[0][10]);// 未达到vip级别
				} else {
					// A result of 1000 marks the family as applied; any other code shows the
					// failure toast.
					MGC2Client.instance.SendJoinFamily(fb.familyId,new Callback() {
						@Override
						public void callback(int msgID) {
							if (msgID == 1000) {
								fb.isapply = true;
								ToastMessage.showToast(Lan.family[13][0]);
							} else {
								ToastMessage.showToast(Lan.family[13][1]);
							}
						}
					});
				}
			}
			if (itemColl[1].contains((float) xx - drawx, (float) yy - drawy)&&isBaiFang) {
				// Another family's row hides the list and visits that family.
				if(!isSelfFamily){//如果不是自己的家族
					mm.familyListDialog.hide(false);
				    mm.client.visitFamily(fb.familyId,false);
				}else{
					// For the user's own family: if the state is already a family state, the list
					// is hidden and the hall shown. Otherwise the user's family data is requested,
					// with no callback.
					if(mm.isFamilyState(mm.state)){//如果在家族主页，否则进入
						mm.familyListDialog.hide(false);
						mm.family.showFamilyHall();
					}else{
						mm.client.getMyFamilyData(null);
					}
				}
			}
			// Cleared on every release, even one outside both buttons, so a drag-off cancels the
			// press.
			isShenQing = false;
			isBaiFang = false;
		}
	}
}
