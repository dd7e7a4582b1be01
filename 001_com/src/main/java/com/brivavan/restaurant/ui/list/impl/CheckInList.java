package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.MonthReward;
import com.brivavan.moegirlcafe.cache.cfg.loader.VIP;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CheckInList extends List {
	public int daySum;
	public int month;
	public MGC2MapManager mm;
	public Playerr ui;
	public int listType;
	public RewardBean data[];
	public CheckInList(MGC2MapManager mm, CollisionArea uiArea,int listType) {
		super(uiArea);
		this.mm = mm;
		this.listType = listType;
		this.uiArea = (this.ui = new Playerr(Sys.spriteRoot + "UI_LoginReward", true, true)).getAction(0).getFrame(1).getCollisionAreas();
	}
	public void setData(RewardBean bean[],int month,int daySum) {
		this.data = bean;
		this.month = month;
		this.daySum = daySum;
	}
	public static int getLastDay(int year, int month) {
		Calendar cal = MGC2Client.getCalendar();
		cal.set(year,month-1, 1);
		int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		return days-1;
	}
	public void initData() {
		super.clear();
		Date date = new Date(UserBean.getCurrTimeMM());
		int month = date.getMonth();
		int year = date.getYear() + 1900;
		int month2 = date.getMonth();
		int day = CheckInList.getLastDay(year,month2+1);
		setData(MonthReward.datas.get(month).Reward,month,day);
		ArrayList<ListItem> contents = new ArrayList<ListItem>();
		int fullLineSum = daySum/5;
		int remainLineSum = daySum%5;
		int monthDaySum = CheckInList.getDaySum();
		int totalLineSum = monthDaySum/5+(monthDaySum%5==0?0:1);
		int dayId = 0;
		for( int i = 0; i < totalLineSum; i++) {
			LoginRewardItem item = new LoginRewardItem();
			item.id = i;
			for(int j=0;j<item.bean.length;j++){
				if(dayId<monthDaySum){
					item.bean[j] = data[dayId];
					item.totalIndex[j] = dayId;
					for(int k=0;k<VIP.datas.size();k++){
						VIP.VIPBean vipBean = VIP.datas.get(k);
						if(vipBean.MonthRewardMulti[dayId]>1){
							item.minVipLevel[j] = vipBean.ID+1;
							break;
						}
					}
					dayId+=1;
				}else{
					break;
				}
			}
			contents.add(item);
		}
		super.setListItems(contents, uiArea[0].height+4, 1, true);
		int checkInDaySum = mm.user.gameData.getCheckInDaySum();
		int currScrY = checkInDaySum/5+(checkInDaySum%5==0?0:1)-2;
		super.setListPos(-currScrY*itemSize);
	}
	public static int getDaySum() {
		Date date = new Date(UserBean.getCurrTimeMM());
		int month = date.getMonth();
		int year = date.getYear() + 1900;
		Calendar cal = MGC2Client.getCalendar();
		cal.set(year,month, 1);
		int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		return days;
	}
	@Override
	public void clear() {
		super.clear();
		if (ui != null) {
			ui.clear();
			ui = null;
		}
	}
	class LoginRewardItem extends ListItem {
		public RewardBean bean[] = new RewardBean[5];
		public int totalIndex[] = new int[5];
		public int selectedIndex = -1;
		public int minVipLevel[] = new int[5];
		public void drawItem(Graphics g, float curX, float curY) {
			super.drawItem(g, curX, curY);
			int checkInDaySum = mm.user.gameData.getCheckInDaySum();
			for( int i = 0; i < bean.length; i++) {
				if(bean[i] == null) continue;
				ui.getAction(2).getFrame(2).paintFrame(g, curX + uiArea[i].centerX(), curY + uiArea[i].centerY());
				mm.user.drawIcon(g, bean[i].type, bean[i].id, curX + uiArea[i].centerX(), curY + uiArea[i].centerY() - 10, 0.5f);
				mm.activityFont.drawString(g, "x" + bean[i].finalSum, curX + uiArea[i].centerX(), curY + uiArea[i].bottom() - 20, Graphics.HCENTER | Graphics.VCENTER,0.8f);
				if(totalIndex[i]<checkInDaySum){
					ui.getAction(2).getFrame(3).paintFrame(g, curX + uiArea[i].centerX(), curY + uiArea[i].centerY());
				}
				mm.lanRes.getAction(12).getFrame(minVipLevel[i]).paintFrame(g, curX + uiArea[i].centerX(), curY + uiArea[i].centerY());
			}
		}
		public void clear() {
			super.clear();
			
		}
		private float pressX, pressY;
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			for( int i = 0; i < uiArea.length; i++) {
				if(bean[i] == null) continue;
				if (uiArea[i].contains(pressX - centerX, pressY - centerY)) {
					selectedIndex = i;
					mm.tip.setData(bean[i].type, bean[i].id,bean[i].finalSum).setPosition(uiArea[i].centerX() + centerX, uiArea[i].centerY() + centerY);
				}
			}
		}

		public void pointerDragged(float x, float y) {
			selectedIndex = -1;
		}

		public void pointerReleased(float x, float y, boolean inArea) {
			if(inArea) {
				for( int i = 0; i < uiArea.length; i++) {
					if(this.bean[i] == null) continue;
					if (uiArea[i].contains(x - centerX, y - centerY) && this.selectedIndex == i) {
						break;
					}
				}
			}
			selectedIndex = -1;
		}
	}
}
