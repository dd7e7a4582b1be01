/*
 * Runs the takeout-order dialog. On show it resets the selection, picks a default vehicle and an
 * order, and asks the server for fresh orders at most once every 10 seconds. Each paint draws up
 * to six order slots, the selected order's item cells with stock counts, the staff and vehicle,
 * and one action button whose look depends on the order's state. Paint also recomputes
 * couldDeliverId, which pointerReleased and fillOrderItem read later. pointerPressed only sets
 * pressed flags and changes selection; pointerReleased acts only when the release lands in the
 * area that set the flag, then clears every flag.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.TakeoutOrderBean;
import com.brivavan.moegirlcafe.bean.TakeoutOrderRequestBean;
import com.brivavan.moegirlcafe.bean.TakeoutOrderVehicle;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.M_MainIngreDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_VehicleDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.TakeoutOrderDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.StaffBean;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;

/**
 * A full-screen notification whose layout comes from collision areas stored in sprite frames, so
 * moving a button means editing the sprite data rather than this code.
 */
public class TakeoutOrderDialog extends Notification {
	
	/**
	 * Holds the place passed to setDefaultVehiclePlace, but falls back to -1 when no vehicle sits
	 * at that place or that vehicle is unavailable; setVisible(true) also resets it to -1.
	 */
	private int defaultVehiclePlace;
	
	/**
	 * Time in ms when the help-request popup was last scheduled; it limits that popup to once per
	 * 300000 ms (5 minutes).
	 */
	public long lastPopupRequestDialogTime;
	/**
	 * Time in ms of the last order refresh request. It starts at 0, so the first show always
	 * refreshes, and later shows refresh only once more than 10000 ms have passed.
	 */
	public long lastRefreshTakeoutOrderTime;
	
	/**
	 * Staff chosen through StaffPickDialog. selectOrder clears it whenever it selects an order, so
	 * each order needs its own pick, and sending an order is refused while it is null.
	 */
	public StaffBean selectedStaff;
	
	/**
	 * Index into selectedOrder.items of the cell whose popup is open, or -1 for none; cell i is
	 * drawn in uiArea[10+i], so at most ten cells (areas 10 to 19) exist.
	 */
	public int selectedItem = -1;
	/**
	 * Rewards shown in the open item popup; paint rebuilds the list every frame while a popup is
	 * open, and it is set to null when the popup closes.
	 */
	public ArrayList<RewardBean> itemRewards = null;
	
	public MGC2MapManager mm;
	public Playerr anim;
	/**
	 * uiArea holds the dialog's own layout. popRight, popLeft, orderArea and itemArea are used as
	 * offsets from the centre of a slot or cell, which is why hit tests subtract base.centerX()
	 * and base.centerY().
	 */
	public CollisionArea[] uiArea, popRight, popLeft, orderArea, itemArea;
	
	/**
	 * Press flags: pointerPressed sets them and pointerReleased checks them, so a button fires
	 * only when press and release both fall inside it; all six are cleared at the end of every
	 * release.
	 */
	private boolean deliveryPressed,closePressed,selectStaffPressed,selectOrderPressed,helpPressed,fillItemPressed;

	public TakeoutOrderVehicle selectedVehicle;
	public TakeoutOrderBean selectedOrder;
	public UserBean user;
	/**
	 * Index of the first item with status 0 whose stock covers its need, or -1. paint and
	 * refreshItem recompute it; the delivery button and fillOrderItem rely on the last computed
	 * value.
	 */
	private int couldDeliverId = -1;
	
	/**
	 * Loads the dialog sprite and copies the layout areas out of fixed frames: frames 67 to 69 of
	 * action 0 and frames 89 and 90 of action 1.
	 */
	public TakeoutOrderDialog(MGC2MapManager mm) {
		this.mm = mm;
		
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		
		this.uiArea = anim.getAction(0).getFrame(67).getReformedCollisionAreas();
		this.popRight = anim.getAction(0).getFrame(68).getCollisionAreas();
		this.popLeft = anim.getAction(0).getFrame(69).getCollisionAreas();
		this.orderArea = anim.getAction(1).getFrame(89).getCollisionAreas();
		this.itemArea = anim.getAction(1).getFrame(90).getCollisionAreas();
		
		appear =bigPanel;
	}
	
	/**
	 * Reads this.user, so it needs setVisible(true) to have set user first. A missing vehicle
	 * leaves the selection untouched. An unavailable vehicle selects the order that vehicle
	 * carries, or falls back to the first available vehicle. An available vehicle also falls back
	 * to setDefaultVehicle, so the selection comes from that list rather than from this place.
	 */
	public void setDefaultVehiclePlace(int defaultVehiclePlace) {
		this.defaultVehiclePlace = defaultVehiclePlace;
		
		TakeoutOrderVehicle v = this.user.gameData.getVehicleByPlace(defaultVehiclePlace);
		if(v==null)
		{
			this.defaultVehiclePlace = -1;
		}
		else if(!v.isAvailable()) {
			this.defaultVehiclePlace = -1;
			// The vehicle is in use: find the order it carries so that selectOrder can show that
			// order and, through its vehicle_uid, select this vehicle.
			TakeoutOrderBean bean = user.gameData.getTakeoutOrdersByVehicleUid(v.uid);
			if(bean!=null)
			{
				selectOrder(bean.place_id);
			}
			else {
				setDefaultVehicle();
			}
		}
		else {
			setDefaultVehicle();
		}
	}
	
	/**
	 * Opening the dialog resets all selection state, fires the "takeout_open" event and then
	 * chooses an order locally before any server data arrives.
	 */
	@Override
	public void setVisible(boolean val) {
		super.setVisible(val);
		
		if(val) {
			defaultVehiclePlace = -1;
			MGC2Main.instance.handler.notifyEvents("takeout_open");
			// user has to be taken from mm before setDefaultVehicle and the order loops below,
			// because both read user.gameData.
			user = mm.user;
			
			setDefaultVehicle();
			selectedItem = -1;
			selectedOrder = null;
			
			// The first order that reports isPreparing wins. Only if none does is the order at
			// place 0 chosen, and if that is missing too, selectedOrder stays null and paint draws
			// the no-order button.
			for(int i = 0; i < user.gameData.orders.size(); i++)
			{
				TakeoutOrderBean order = user.gameData.orders.get(i);
				if(order.isPreparing())
				{
					selectedOrder = order;
					break;
				}
			}
			if(selectedOrder==null) {
				for(int i = 0; i < user.gameData.orders.size(); i++)
				{
					TakeoutOrderBean order = user.gameData.orders.get(i);
					if(order.place_id == 0)
					{
						selectedOrder = order;
						break;
					}
				}
			}
			// Throttled refresh. For example, if the last refresh was 7000 ms ago the request is
			// skipped; at 12000 ms it is sent and the timestamp is moved forward before the reply
			// arrives.
			if(System.currentTimeMillis()-lastRefreshTakeoutOrderTime>10000) {
				lastRefreshTakeoutOrderTime=System.currentTimeMillis();
				// On success (code 0) the popup is closed and the order at place 0 is selected
				// again, replacing any preparing order chosen above, whenever place 0 exists.
				mm.client.updateAllTakeoutOrders(new Callback() {
					@Override
					public void callback(int code) {
						if(code==0) {
							selectedItem = -1;
							
							for(int i = 0; i < user.gameData.orders.size(); i++)
							{
								TakeoutOrderBean order = user.gameData.orders.get(i);
								if(order.place_id == 0)
								{
									selectedOrder = order;
									break;
								}
							}
							
							// The request popup is scheduled at most once per 5*60*1000 = 300000
							// ms and never while a mission script runs. The timestamp is stamped
							// before posting, so the window starts even when no requests turn out
							// to exist.
							if(System.currentTimeMillis()-lastPopupRequestDialogTime>5*60*1000) {
								if(!mm.missionManager.isScriptRunning()) {
									lastPopupRequestDialogTime=System.currentTimeMillis();
									// postRunnable runs the block on the libGDX render thread; the
									// request dialog is built there only when user.requests is
									// non-empty.
									Gdx.app.postRunnable(new Runnable() {
										
										@Override
										public void run() {
											if(user.requests.size()>0) {
												TakeoutRequestDialog dialog = new TakeoutRequestDialog(mm);
												dialog.initData(user.requests);
												MGC2MapManager.addNotification(dialog);
											}
										}
									});
								}
							}
							
						}
					}
				});
			}
		}
	}
	
	/**
	 * Selects the vehicle by uid from the user's game data; used when an order already has a
	 * vehicle bound to it.
	 */
	private void setVehicle(long uid) {
		selectedVehicle = user.gameData.getVehicle(uid);
	}
	
	/**
	 * Clears the selection, then takes the first vehicle available at the current game time. With
	 * no available vehicle it stays null, and the delivery button then shows takeout[0][6].
	 */
	private void setDefaultVehicle() {
		selectedVehicle = null;
		ArrayList<TakeoutOrderVehicle> vehicles = user.gameData.getAvailableVehicles(UserBean.getCurrTimeMM());
		if(vehicles.size()>0) {
			selectedVehicle = vehicles.get(0);
		}
	}
	
	/**
	 * When an order exists at placeId it becomes selected and the item popup and staff are
	 * cleared. When none exists the old order stays selected, but the vehicle is still reset to
	 * the default.
	 */
	public void selectOrder(int placeId) {
		TakeoutOrderBean bean = user.gameData.getTakeoutOrdersByPlaceId(placeId);
		if(bean!=null)
		{
			selectedOrder = bean;
			selectedItem = -1;
			selectedStaff = null;
		}
		// A vehicle_uid of 0 is treated as no bound vehicle, so the default vehicle is chosen
		// instead.
		if(bean!=null&&bean.vehicle_uid!=0) {
			setVehicle(bean.vehicle_uid);
		}
		else {
			setDefaultVehicle();
		}
	}

	/**
	 * Paint order matters: panels and the close button, then the order slots, item cells, staff
	 * and vehicle, texts and the action button, and the item popup last so that it covers the
	 * cells beneath it.
	 */
	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		
		anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[1]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[2]);
		anim.getAction(1).getFrame(38).paintNinePatch(g, uiArea[3]);
		anim.getAction(1).getFrame(38).paintNinePatch(g, uiArea[8]);
		// Frame 39 in area 4 is drawn at 45% of the current alpha; the old alpha is restored right
		// away so later drawing is unaffected.
		float oldAlpha = g.a;
		g.setAlpha(0.45f*g.a);
		anim.getAction(1).getFrame(39).paintNinePatch(g, uiArea[4]);
		g.setAlpha(oldAlpha);
		anim.getAction(1).getFrame(15).paintNinePatch(g, uiArea[5]);
		anim.getAction(1).getFrame(39).paintNinePatch(g, uiArea[7]);
		anim.getAction(1).getFrame(88).paintNinePatch(g, uiArea[26]);
		anim.getAction(1).getFrame(88).paintNinePatch(g, uiArea[6]);
		anim.getAction(1).getFrame(88).paintNinePatch(g, uiArea[36]);
		
		anim.getAction(1).getFrame(14).paintFrame(g, uiArea[0], closePressed?0.9f:1);
		
		anim.getAction(0).getFrame(67).paintFrame(g);
		
		mm.lanRes.getAction(17).getFrame(3).paintFrame(g, uiArea[39]);
		
		// At most six slots are drawn. Each slot's position comes from bean.place_id rather than
		// the loop index, so place_id has to stay within 0 to 5 to map onto areas 20 to 25.
		for(int i = 0; i < 6; i++) {
			if(i>=this.user.gameData.orders.size()) continue;
			TakeoutOrderBean bean = this.user.gameData.orders.get(i);
			float s = 1;
			// Only the selected slot shrinks to 0.9 while an order-slot press is held.
			if(selectedOrder!=null && selectedOrder.place_id == bean.place_id&&selectOrderPressed) {
				s = 0.9f;
			}
			
			anim.getAction(1).getFrame(89).paintFrame(g, uiArea[20+bean.place_id], s);
			mm.missionIcon.getAction(1).getFrame(bean.customer_id).paintFrame(g, 1+uiArea[20+bean.place_id].centerX(), uiArea[20+bean.place_id].centerY()-10, 0, true, s, s);
			
			
			// Slot label priority: finished first, then total_status -3, then -4 with a countdown
			// to finish_time, then past expire_time, then all prepared, and otherwise the pending
			// label with a possible countdown.
			if(bean.isFinished(UserBean.getCurrTimeMM())) {
				if(Lan.TYPE==2) {
					mm.font.setSize(17);
				}
				else {
					mm.font.setSize(20);
				}
				mm.font.setScale(s);
				mm.font.drawString(g, Lan.takeout[1][7], uiArea[20+bean.place_id].centerX(), uiArea[20+bean.place_id].centerY()+52*s, 3,0x444444);
			}
			else if(bean.total_status==-3) {
				mm.font.setSize(20);
				mm.font.setScale(s);
				mm.font.drawString(g, Lan.takeout[1][23], uiArea[20+bean.place_id].centerX(), uiArea[20+bean.place_id].centerY()+52*s, 3,0x444444);
			}
			else if(bean.total_status==-4) {
				Frame frame = anim.getAction(1).getFrame(97);
				frame.paintNinePatch(g, uiArea[20+bean.place_id].centerX()+orderArea[2].centerX(), uiArea[20+bean.place_id].centerY()+orderArea[2].centerY(), orderArea[2].width, orderArea[2].height);
				mm.font.setSize(20);
				mm.font.drawString(g, Tool.mmToTimeHHMMSS(bean.finish_time-UserBean.getCurrTimeMM(), true), uiArea[20+bean.place_id].centerX()+orderArea[2].centerX(), uiArea[20+bean.place_id].centerY()+orderArea[2].centerY(), 3,0x00ffff00);
				
				mm.font.setSize(20);
				mm.font.setScale(s);
				mm.font.drawString(g, Lan.takeout[1][15], uiArea[20+bean.place_id].centerX(), uiArea[20+bean.place_id].centerY()+52*s, 3,0x444444);
			}
			else if(UserBean.getCurrTimeMM()>bean.expire_time) {
				mm.font.setSize(20);
				mm.font.setScale(s);
				mm.font.drawString(g, Lan.takeout[1][14], uiArea[20+bean.place_id].centerX(), uiArea[20+bean.place_id].centerY()+52*s, 3,0x444444);
			}
			else if(bean.isAllPrepared()) {
				mm.font.setSize(20);
				mm.font.setScale(s);
				mm.font.drawString(g, Lan.takeout[1][3], uiArea[20+bean.place_id].centerX(), uiArea[20+bean.place_id].centerY()+52*s, 3,0x444444);
			}
			else {
				mm.font.setSize(18);
				mm.font.setScale(s);
				mm.font.drawString(g, Lan.takeout[1][4], uiArea[20+bean.place_id].centerX(), uiArea[20+bean.place_id].centerY()+52*s, 3,0x444444);
			
				// Countdown to expiry, shown only under one hour (3600000 ms). For example, 30
				// minutes left gives 1800000 ms and a countdown; 2 hours left gives 7200000 ms and
				// none.
				long time = bean.expire_time-UserBean.getCurrTimeMM();
				if(time<1*3600*1000) {
					Frame frame = anim.getAction(1).getFrame(97);
					frame.paintNinePatch(g, uiArea[20+bean.place_id].centerX()+orderArea[2].centerX(), uiArea[20+bean.place_id].centerY()+orderArea[2].centerY(), orderArea[2].width, orderArea[2].height);
					mm.font.setSize(20);
					mm.font.drawString(g, Tool.mmToTimeHHMMSS(time, true), uiArea[20+bean.place_id].centerX()+orderArea[2].centerX(), uiArea[20+bean.place_id].centerY()+orderArea[2].centerY(), 3,0x00ffff00);
				}
			}
		}
		
		// Recomputed on every frame from live stock, so the value pointerReleased reads is always
		// the one from the last painted frame.
		couldDeliverId = -1;
		// Remaining ms until the order expires, set inside the item loop; with no order or no
		// items it stays 0 for the big timer below.
		long time = 0;
		if(selectedOrder!=null) {
			for(int i = 0; i < selectedOrder.items.size(); i++) {
				RewardBean item = selectedOrder.items.get(i);
				String friendName = "";
				// friendsNames may be shorter than items; a missing entry gives "", which makes
				// the cell show the item name.
				if(selectedOrder.friendsNames.size()>i) {
					friendName = selectedOrder.friendsNames.get(i);
				}
				int star = selectedOrder.getStar(i);
				int status = selectedOrder.status.get(i);
				mm.font.setSize(24);
				float fontWidth = mm.font.getWidth(item.getItemName());
				// Long names are scaled to fit the cell width minus a 40 px margin. For example, a
				// 250 px name in a 200 px cell gets scale 160/250 = 0.64.
				if(fontWidth>uiArea[10+i].width-40) {
					float scale = (uiArea[10+i].width-40)/fontWidth;
					mm.font.setScale(scale);
				}
				time = selectedOrder.expire_time-UserBean.getCurrTimeMM();
				// Cell background by status: 0 and -2 use frame 149 when the star is above 1 and
				// frame 90 otherwise, while -1 and positive statuses use frame 91. Star-bonus
				// status-0 cells also get the gradient label takeout[0][13].
				if(status==0) {
					if(star>1) {
						anim.getAction(1).getFrame(149).paintFrame(g, uiArea[10+i]);
						mm.font.setSize(20);
						mm.font.drawBorderedStringWidthGradual(g, Lan.takeout[0][13], uiArea[10+i].centerX(), uiArea[10+i].centerY()+45, 3,0x5A0808, 0xFFFD00, 0xFF7900, 2,true);
						mm.font.setSize(24);
					}
					else {
						anim.getAction(1).getFrame(90).paintFrame(g, uiArea[10+i]);
					}
					mm.font.drawString(g, item.getItemName(), uiArea[10+i].centerX(), uiArea[10+i].centerY()-75, 3,0xB17668);
				}
				else if(status==-1) {
					anim.getAction(1).getFrame(91).paintFrame(g, uiArea[10+i]);
					mm.font.drawString(g, item.getItemName(), uiArea[10+i].centerX(), uiArea[10+i].centerY()-75, 3,0xffffff);
				}
				else if(status == -2) {
					if(star>1) {
						anim.getAction(1).getFrame(149).paintFrame(g, uiArea[10+i]);
					}
					else {
						anim.getAction(1).getFrame(90).paintFrame(g, uiArea[10+i]);
					}
					mm.font.drawString(g, item.getItemName(), uiArea[10+i].centerX(), uiArea[10+i].centerY()-75, 3,0xB17668);
				}
				else if(status>0) {
					anim.getAction(1).getFrame(91).paintFrame(g, uiArea[10+i]);
					if(friendName.equals("")) {
						mm.font.drawString(g, item.getItemName(), uiArea[10+i].centerX(), uiArea[10+i].centerY()-75, 3,0xffffff);
					}
					else {
						mm.font.drawString(g, friendName, uiArea[10+i].centerX(), uiArea[10+i].centerY()-75, 3,0xffffff);
					}
				}
				
				mm.user.drawIcon(g, item.type, item.id, uiArea[10+i].centerX(), uiArea[10+i].centerY(), 0.75f);
				
				// For type 21, stock is dish storage plus market storage. Statuses -2 and positive
				// count as covered by setting stock equal to need. For an open cell (status 0 or
				// below) whose star exceeds the menu's star, stock is forced to 0. Example: need
				// 3, stock 5, star 1 gives "5/3" in green; the same with star 3 on a 2-star menu
				// gives "0/3" in red.
				if(item.type == 21) {
					int stockSum = user.gameData.getStorageDishSum(item.id) + user.gameData.getMarketStorageSum(item.id);
					int needSum = item.finalSum;
					if(status==-2) {
						stockSum = needSum;
					}
					else if(status>0) {
						stockSum = needSum;
					}
					if(status<=0&&star>1) {
						int minS = mm.user.gameData.getMenu(item.id).getStar();
						if(star>minS) {
							stockSum = 0;
						}
					}
					if(stockSum<needSum) {
						// Draws the whole "stock/need" text in red, then redraws it in white with
						// the stock digits replaced by spaces, so only "/need" comes out white.
						// For example, "12/5" is redrawn as "  /5".
						g.setColor(0xff0000, g.a);
						
						// The scale fits the text to the width of an item area and is capped at 1,
						// so short counts are never enlarged.
						float scale = itemArea[1].width/mm.whiteFont.getWidth(""+stockSum+"/"+needSum);
						if(scale>1) scale = 1;
						mm.whiteFont.drawString(g, ""+stockSum+"/"+needSum, uiArea[10+i].centerX(), 75+uiArea[10+i].centerY(), 3, scale);
						
						g.setColor(0xffffff, g.a);
						String blankStr = "";
						for(int j = 0 ; j < (""+stockSum).length();j++)
						{
							blankStr+=" ";
						}
						mm.whiteFont.drawString(g, blankStr+"/"+needSum, uiArea[10+i].centerX(), 75+uiArea[10+i].centerY(), 3, scale);
					
					
					} else {
						g.setColor(0x00ff00, g.a);
						
						float scale = itemArea[2].width/mm.whiteFont.getWidth(""+stockSum+"/"+needSum);
						if(scale>1) scale = 1;
						mm.whiteFont.drawString(g, ""+stockSum+"/"+needSum, uiArea[10+i].centerX(), 75+uiArea[10+i].centerY(), 3, scale);
						
						g.setColor(0xffffff, g.a);
						String blankStr = "";
						for(int j = 0 ; j < (""+stockSum).length();j++)
						{
							blankStr+=" ";
						}
						mm.whiteFont.drawString(g, blankStr+"/"+needSum, uiArea[10+i].centerX(), 75+uiArea[10+i].centerY(), 3, scale);
					
						// Only a status-0 item with enough stock can be delivered, and the first
						// such index in the loop is kept.
						if(status==0&&couldDeliverId==-1) {
							couldDeliverId = i;
						}
					}
				
					
					// Star row: five dim stars, then `star` bright ones on top, placed 20 px apart
					// at offsets (j-2)*20, from -40 to +40 around the cell centre.
					if(star>1) {
						for(int j = 0; j < 5; j++) {
							anim.getAction(1).getFrame(20).paintFrame(g, uiArea[10+i].centerX()+(j-2)*20, uiArea[10+i].y+75, 0.5f);
						}
						for(int j = 0; j < star; j++)
						{
							anim.getAction(1).getFrame(21).paintFrame(g, uiArea[10+i].centerX()+(j-2)*20, uiArea[10+i].y+75, 0.5f);
						}
					}
				}
				else if(item.type == 42){
					// Type 42 items count stock with getItemSum and have no star rule; the
					// colouring and the couldDeliverId choice follow the type 21 branch.
					int stockSum = user.gameData.getItemSum(item.type, item.id);
					int needSum = item.finalSum;
					if(status==-2) {
						stockSum = needSum;
					}
					else if(status>0) {
						stockSum = needSum;
					}
					if(stockSum<needSum) {
						g.setColor(0xff0000, g.a);
						
						float scale = itemArea[2].width/mm.whiteFont.getWidth(""+stockSum+"/"+needSum);
						if(scale>1) scale = 1;
						mm.whiteFont.drawString(g, ""+stockSum+"/"+needSum, uiArea[10+i].centerX(), 75+uiArea[10+i].centerY(), 3, scale);
						
						g.setColor(0xffffff, g.a);
						String blankStr = "";
						for(int j = 0 ; j < (""+stockSum).length();j++)
						{
							blankStr+=" ";
						}
						mm.whiteFont.drawString(g, blankStr+"/"+needSum, uiArea[10+i].centerX(), 75+uiArea[10+i].centerY(), 3, scale);
					
					
					} else {
						g.setColor(0x00ff00, g.a);
						
						float scale = itemArea[2].width/mm.whiteFont.getWidth(""+stockSum+"/"+needSum);
						if(scale>1) scale = 1;
						mm.whiteFont.drawString(g, ""+stockSum+"/"+needSum, uiArea[10+i].centerX(), 75+uiArea[10+i].centerY(), 3, scale);
						
						g.setColor(0xffffff, g.a);
						String blankStr = "";
						for(int j = 0 ; j < (""+stockSum).length();j++)
						{
							blankStr+=" ";
						}
						mm.whiteFont.drawString(g, blankStr+"/"+needSum, uiArea[10+i].centerX(), 75+uiArea[10+i].centerY(), 3, scale);
					
						if(status==0&&couldDeliverId==-1) {
							couldDeliverId = i;
						}
					}		
				}
				
				// Overlays drawn after the icon: status -1 gets the label takeout[1][6], status -2
				// gets a stamp frame, and a positive status gets the avatar of that user id.
				if(status==-1) {
					mm.font.setSize(20);
					mm.font.drawBorderedStringWidth(g, Lan.takeout[1][6], uiArea[10+i].centerX(), uiArea[10+i].centerY()+45, 3,0x444444,0xffffff,2 );
				}
				else if(status == -2) {
					mm.lanRes.getAction(17).getFrame(6).paintFrame(g, uiArea[10+i]);
				}
				else if(status>0) {
					UserInfoBean bean = user.getUserInfoBean(status);
					if(bean!=null) {
						// The avatar image is drawn when loaded. While it loads, a gender-based
						// placeholder is drawn under a frame whose angle argument grows by 45 for
						// every 15 main-loop ticks; otherwise only the placeholder is drawn.
						if(bean.getAvatar().getImage()!=null) {
							g.drawImage(bean.getAvatar().getImage(), uiArea[10+i].centerX(), uiArea[10+i].centerY(), itemArea[0].width, itemArea[0].height, 3);
						}
						else if(bean.getAvatar().loadingAvatar()) {
							mm.bubble.getAction(2).getFrame(this.mm.user.getGender()==0?0:1).paintFrame(g, uiArea[10+i].centerX(), uiArea[10+i].centerY(), itemArea[0].width, itemArea[0].height);
							mm.bubble.getAction(3).getFrame(0).paintFrame(g, uiArea[10+i].centerX(), uiArea[10+i].centerY(), (Global.MAIN_LOOP_N/15L)*45L, true, 1, 1);
						}
						else {
							mm.bubble.getAction(2).getFrame(this.mm.user.getGender()==0?0:1).paintFrame(g, uiArea[10+i].centerX(), uiArea[10+i].centerY(), itemArea[0].width, itemArea[0].height);
						}
						int vipLv = bean.getVipLevel();
						
						// The border is drawn 4 px larger than the avatar: frame 60 when the VIP
						// level is above 0, else frame 59. VIP users also get a badge at the
						// cell's right edge.
						mm.chatDialog.anim.getAction(1).getFrame(vipLv>0?60:59).paintNinePatch(g, uiArea[10+i].centerX(), uiArea[10+i].centerY(), itemArea[0].width+4, itemArea[0].height+4);
						
						if(vipLv>0) {
							mm.dialog.getAction(1).getFrame(121).paintFrame(g,uiArea[10+i].right()-22,uiArea[10+i].centerY()+itemArea[0].bottom()+7,0.6f);
						}
					}
					else {
						// No user info is cached for this id, so only the placeholder and the
						// plain border frame are shown.
						mm.bubble.getAction(2).getFrame(this.mm.user.getGender()==0?0:1).paintFrame(g, uiArea[10+i].centerX(), uiArea[10+i].centerY(), itemArea[0].width, itemArea[0].height);
						mm.chatDialog.anim.getAction(1).getFrame(59).paintNinePatch(g, uiArea[10+i].centerX(), uiArea[10+i].centerY(), itemArea[0].width, itemArea[0].height);
					}
				}
			
			}
		}
		anim.getAction(1).getFrame(30).paintNinePatch(g, uiArea[28], 0.4f);
		anim.getAction(1).getFrame(96).paintFrame(g, uiArea[30]);
		mm.lanRes.getAction(17).getFrame(7).paintFrame(g, uiArea[27], selectStaffPressed?0.9f:1);
		
		// The staff card shows the picked staff first. Otherwise, for an order with total_status
		// -4, it shows the staff stored on the order under staff_uid.
		if(selectedStaff!=null) {
			mm.drawStaffCardNormal(g, selectedStaff.getUserStaff(), false, uiArea[27].centerX(), uiArea[27].centerY(), selectStaffPressed?0.9f:1, 12);
		}
		else if(selectedOrder!=null&&selectedOrder.total_status==-4) {
			UserStaff staff = this.user.gameData.getStaff(this.selectedOrder.staff_uid);
			if(staff!=null) {
				mm.drawStaffCardNormal(g, staff, false, uiArea[27].centerX(), uiArea[27].centerY(), selectStaffPressed?0.9f:1, 12);
			}
		}
		
		// This local copy shadows the field: for an order in state -4 the vehicle shown is the one
		// bound to the order, and the rest of paint uses this copy.
		TakeoutOrderVehicle selectedVehicle = this.selectedVehicle;
		if(selectedOrder!=null&&selectedOrder.total_status==-4) {
			selectedVehicle = this.user.gameData.getVehicle(selectedOrder.vehicle_uid);
		}
		if(selectedVehicle!=null) {
			mm.vehicleIcon.getAction(selectedVehicle.id).getFrame(0).paintFrame(g, uiArea[30],0.8f);
			mm.font.drawString(g, P_VehicleDef.datas.get(selectedVehicle.id).Name[Lan.TYPE], uiArea[29].centerX(), uiArea[29].centerY(), 3, 0xffffff);
		}
		
		if(Lan.TYPE==3) {
			mm.font.setSize(21);
		}
		else if(Lan.TYPE==2) {
			mm.font.setSize(21);
		}
		else {
			mm.font.setSize(28);
		}
		mm.font.drawString(g, Lan.takeout[1][9], uiArea[5].centerX(), uiArea[5].centerY(), 3, 0xffffff);
		mm.font.setSize(24);
		mm.font.drawString(g, Lan.takeout[1][8], uiArea[26].centerX(), uiArea[26].centerY()-15, 3, 0xFDE800);
		if(selectedOrder!=null) {
			// Delivery time is BaseDeliveryTime minutes times (1 - Effect%) in ms. For example,
			// base 30 with Effect 20 gives 30*0.8*60000 = 1440000 ms, or 24 minutes. With no
			// vehicle, effect stays 0 and the time shown is 0.
			TakeoutOrderDef.TakeoutOrderDefBean def = TakeoutOrderDef.datas.get(selectedOrder.place_id);
			float effect = 0;
			if(selectedVehicle!=null) {
				ItemDefBean vDef = P_VehicleDef.datas.get(selectedVehicle.id);
				effect = 1-vDef.Effect*0.01f;
			}
			long deliveryTime = (long)(def.BaseDeliveryTime*effect*60000.0f);
			mm.font.drawString(g, Tool.mmToTimeHHMMSS(deliveryTime, true), uiArea[26].centerX(), uiArea[26].centerY()+15, 3, 0x00f7ff);
		}
		mm.font.drawString(g, ""+user.gameData.orderRequestLeft, uiArea[36].centerX(), uiArea[36].centerY(), 3, 0xffffff);
		
		anim.getAction(1).getFrame(97).paintNinePatch(g, uiArea[31]);
		if(selectedVehicle!=null) {
			// The vehicle's slot is shown one-based out of 3; for example, placeId 1 is shown as
			// "2/3".
			this.mm.whiteFont.drawString(g, ""+(selectedVehicle.placeId+1)+"/3", uiArea[31].centerX(), uiArea[31].centerY(),3,0.9f);
		}
		
		mm.font.setSize(28);
		// The big timer shows "--:--:--" once every item is prepared or the order is in state -4;
		// otherwise it shows the expiry countdown taken from the item loop.
		if(selectedOrder!=null && (selectedOrder.isAllPrepared()||selectedOrder.total_status==-4)) {
			mm.font.drawString(g, "--:--:--", uiArea[6].centerX(), uiArea[6].centerY(), 3, 0xffffff);
		}
		else {
			mm.font.drawString(g, Tool.mmToTimeHHMMSS(time, true), uiArea[6].centerX(), uiArea[6].centerY(), 3, 0xffffff);
		}
		
		mm.font.setSize(32);
		mm.font.drawBorderedStringWidth(g, Lan.takeout[1][0], uiArea[32].centerX(), uiArea[32].centerY(), 3, 0xF27F6D, 0xffffff, 2);
		
		mm.font.setSize(28);
		
		if(selectedOrder!=null) {
			anim.getAction(1).getFrame(95).paintFrame(g, uiArea[20+selectedOrder.place_id].centerX(), uiArea[20+selectedOrder.place_id].centerY(),0, true, selectOrderPressed?0.9f:1, selectOrderPressed?0.9f:1);
			// Up to three rewards are listed. The third slot is always drawn as icon type 39, id 0
			// with "x1", whatever the reward entry holds.
			for(int i = 0; i < selectedOrder.rewards.size() && i < 3; i++) {
				RewardBean rb = selectedOrder.rewards.get(i);
				
				if(i==2){
					mm.user.drawIcon(g, 39, 0, uiArea[i+33].x+50, uiArea[i+33].centerY(), 0.5f);
					mm.activityFont.drawString(g, "x"+1, uiArea[i+33].x+100, uiArea[i+33].centerY()+20, 3, 0.75f);
				}
				else {
					mm.user.drawIcon(g, rb.type, rb.id, uiArea[i+33].x+50, uiArea[i+33].centerY(), 0.5f);
					mm.activityFont.drawString(g, "x"+rb.finalSum, uiArea[i+33].x+100, uiArea[i+33].centerY()+20, 3, 0.75f);
				}
			}
			
			
			// The action button follows the same branch order as pointerReleased. Total_status -3
			// or expired gives a refresh, free while dailyFreeOrderRemain is above 0 and paid
			// otherwise. Total_status -4 gives a claim or an instant finish. Then comes send when
			// all items are prepared, fill when couldDeliverId is set, and a greyed send
			// otherwise; keep paint and pointerReleased in step.
			if(selectedOrder.total_status == -3 || selectedOrder.isExpired(UserBean.getCurrTimeMM())) {
				if(mm.user.gameData.dailyFreeOrderRemain>0) {
					mm.button.getAction(9).getFrame(deliveryPressed?1:0).paintFrame(g, uiArea[9]);
					mm.font.drawBorderedStringWidth(g, Lan.takeout[1][20]+"("+mm.user.gameData.dailyFreeOrderRemain+")", uiArea[9].centerX(), uiArea[9].centerY()+(deliveryPressed?-4:-10), 3, 0x935400,0xffffff, 2);
				}
				else {
					mm.button.getAction(17).getFrame(deliveryPressed?1:0).paintFrame(g, uiArea[9]);
					mm.font.drawBorderedStringWidth(g, Lan.takeout[1][25], uiArea[9].centerX()+70, uiArea[9].centerY()+(deliveryPressed?-4:-10), 3, 0x9F278A,0xffffff,2);
			
					mm.font.setSize(24);
					mm.font.drawString(g, ""+mm.user.gameData.getRefreshTakeoutCost(), uiArea[9].centerX()-30, uiArea[9].centerY()+(deliveryPressed?-2:-8), 3, 0x444444);
				}
			}
			else if(selectedOrder.total_status == -4) {
				if(selectedOrder.isFinished(UserBean.getCurrTimeMM())) {
					mm.button.getAction(9).getFrame(deliveryPressed?1:0).paintFrame(g, uiArea[9]);
					mm.font.drawBorderedStringWidth(g, Lan.takeout[1][21], uiArea[9].centerX(), uiArea[9].centerY()+(deliveryPressed?-4:-10), 3, 0x935400,0xffffff, 2);
				}
				else {
					// Language type 2 uses button action 121 and shifted text offsets; every other
					// language uses action 17. The cost comes from the remaining time until
					// finish_time.
					if(Lan.TYPE==2) {
						mm.button.getAction(121).getFrame(deliveryPressed?1:0).paintFrame(g, uiArea[9]);
						mm.font.setSize(24);
						mm.font.drawBorderedStringWidth(g, Lan.takeout[1][22], uiArea[9].centerX()+60, uiArea[9].centerY()+(deliveryPressed?-4:-10), 3, 0x9F278A,0xffffff, 2);
					
						mm.font.setSize(28);
						mm.font.drawString(g, ""+this.user.gameData.getImmediatelyCompleteTakeoutCost(selectedOrder.finish_time, UserBean.getCurrTimeMM()), uiArea[9].centerX()-50, uiArea[9].centerY()+(deliveryPressed?-2:-8), 3, 0x444444);
					}
					else {
						mm.button.getAction(17).getFrame(deliveryPressed?1:0).paintFrame(g, uiArea[9]);
						mm.font.setSize(28);
						mm.font.drawBorderedStringWidth(g, Lan.takeout[1][22], uiArea[9].centerX()+70, uiArea[9].centerY()+(deliveryPressed?-4:-10), 3, 0x9F278A,0xffffff, 2);
					
						mm.font.setSize(28);
						mm.font.drawString(g, ""+this.user.gameData.getImmediatelyCompleteTakeoutCost(selectedOrder.finish_time, UserBean.getCurrTimeMM()), uiArea[9].centerX()-30, uiArea[9].centerY()+(deliveryPressed?-2:-8), 3, 0x444444);
					}
				}
			}
			else if(selectedOrder.isAllPrepared()) {
				mm.button.getAction(106).getFrame(deliveryPressed?1:0).paintFrame(g, uiArea[9]);
				mm.font.drawBorderedStringWidth(g, Lan.takeout[1][1], uiArea[9].centerX()+70, uiArea[9].centerY()+(deliveryPressed?-4:-10), 3, 0x138200,0xffffff, 2);
			
				mm.font.drawString(g, ""+selectedOrder.ap_cost, uiArea[9].centerX()-30, uiArea[9].centerY()+(deliveryPressed?-4:-10), 3, 0x444444);
			}
			else if(couldDeliverId!=-1){
				mm.button.getAction(8).getFrame(deliveryPressed?1:0).paintFrame(g, uiArea[9]);
				mm.font.drawBorderedStringWidth(g, Lan.takeout[1][29], uiArea[9].centerX(), uiArea[9].centerY()+(deliveryPressed?-4:-10), 3, 0x138200,0xffffff, 2);
			}
			else {
				mm.button.getAction(107).getFrame(deliveryPressed?1:0).paintFrame(g, uiArea[9]);
				mm.font.drawBorderedStringWidth(g, Lan.takeout[1][1], uiArea[9].centerX()+70, uiArea[9].centerY()+(deliveryPressed?-4:-10), 3, 0x656565,0xffffff, 2);
			
				mm.font.drawString(g, ""+selectedOrder.ap_cost, uiArea[9].centerX()-30, uiArea[9].centerY()+(deliveryPressed?-4:-10), 3, 0x444444);
			}
		}
		else {
			// No order is selected, so the button shows takeout[1][2] with no action;
			// pointerReleased ignores the delivery area when selectedOrder is null.
			mm.button.getAction(99).getFrame(deliveryPressed?1:0).paintFrame(g, uiArea[9]);
			mm.font.drawBorderedStringWidth(g, Lan.takeout[1][2], uiArea[9].centerX(), uiArea[9].centerY()+(deliveryPressed?-4:-10), 3, 0x656565,0xffffff, 2);
		}
		
		
		// The size check keeps a stale selectedItem from indexing past the items of a newly
		// selected order.
		if(selectedItem != -1&&selectedOrder!=null&&selectedOrder.items.size()>selectedItem) {
			int status = selectedOrder.status.get(selectedItem);
			RewardBean item = selectedOrder.items.get(selectedItem);
			
			CollisionArea base = uiArea[10+selectedItem];
			CollisionArea[] popArea = popRight;
			boolean isPopRight = true;
			// Items 3, 4, 8 and 9 open their popup with popLeft. pointerPressed and
			// pointerReleased repeat this same test, so all three copies must change together.
			if(selectedItem==3||selectedItem==4||selectedItem==8||selectedItem==9) {
				popArea = popLeft;
				isPopRight = false;
			}
			if(isPopRight) {
				anim.getAction(1).getFrame(93).paintNinePatchP(g, base.centerX()+popArea[0].centerX(), base.centerY()+popArea[0].centerY(), popArea[0].width, popArea[0].height, 0.4f);
			}
			else {
				anim.getAction(1).getFrame(94).paintNinePatchP(g, base.centerX()+popArea[0].centerX(), base.centerY()+popArea[0].centerY(), popArea[0].width, popArea[0].height, 0.4f);
			}
			mm.font.setSize(24);
			
			// The reward list is rebuilt every frame; the last flag is true when this item's star
			// is above 1.
			itemRewards = user.gameData.getOrderItemReward(selectedOrder.items.get(selectedItem), false, true, selectedOrder.getStar(selectedItem)>1);

			if(status == 0) {
				for(int i = 0; i < itemRewards.size() && i < 3; i++) {
					RewardBean rb = itemRewards.get(i);
					mm.user.drawIcon(g, rb.type, rb.id, base.centerX()+popArea[i+2].x+35, base.centerY()+popArea[i+2].centerY(), 0.4f);
					mm.activityFont.drawString(g, "x"+rb.finalSum, base.centerX()+popArea[i+2].x+50, base.centerY()+popArea[i+2].centerY()+15, 3, 0.5f);
				}
				
				mm.button.getAction(105).getFrame(helpPressed?1:0).paintFrame(g, base.centerX()+popArea[5].centerX(), base.centerY()+popArea[5].centerY());
				// The fill button is active only when stock covers finalSum and, for type 21, the
				// order's star does not exceed the menu's star. The price is the unit price times
				// finalSum and feeds the crystal cost.
				boolean couldFill = true;
				
				float price = 0;
				if(item.type == 21) {
					int stockSum = user.gameData.getStorageDishSum(item.id) + user.gameData.getMarketStorageSum(item.id);
					if(stockSum<item.finalSum) {
						couldFill = false;
					}
					
					int star = selectedOrder.getStar(selectedItem);
					if(star>1) {
						int minS = mm.user.gameData.getMenu(item.id).getStar();
						if(star>minS) {
							couldFill = false;
						}
					}
					
					price = MenuDef.datas.get(item.id).Price*item.finalSum;
				}
				else if(item.type == 42){
					int stockSum = user.gameData.getItemSum(item.type, item.id);
					if(stockSum<item.finalSum) {
						couldFill = false;
					}
					
					price = M_MainIngreDef.datas.get(item.id).Price*item.finalSum;
					
				}
				
				if(couldFill) {
					mm.button.getAction(42).getFrame(fillItemPressed?1:0).paintFrame(g, base.centerX()+popArea[6].centerX(), base.centerY()+popArea[6].centerY());
				}
				else {
					mm.button.getAction(108).getFrame(fillItemPressed?1:0).paintFrame(g, base.centerX()+popArea[6].centerX(), base.centerY()+popArea[6].centerY());
				}

				if(Lan.TYPE==3) {
					mm.font.setSize(21);
				}
				else {
					mm.font.setSize(24);
				}
				if(item.type == 21) {
					mm.font.drawString(g, Lan.takeout[1][10], base.centerX()+popArea[1].centerX(), base.centerY()+popArea[1].centerY(), 3, 0xB46F5F);
				}
				else if(item.type == 42) {
					mm.font.drawString(g, Lan.takeout[1][11], base.centerX()+popArea[1].centerX(), base.centerY()+popArea[1].centerY(), 3, 0xB46F5F);
				}
				mm.font.setSize(24);
				mm.font.drawBorderedStringWidth(g, Lan.takeout[1][12], base.centerX()+popArea[5].centerX(), base.centerY()+popArea[5].centerY()+(helpPressed?-2:-5), 3, 0xAA3167,0xffffff, 2);
				if(couldFill) {					
					mm.font.drawBorderedStringWidth(g, Lan.takeout[1][13], base.centerX()+popArea[6].centerX(), base.centerY()+popArea[6].centerY()+(fillItemPressed?-2:-5), 3, 0x138200,0xffffff, 2);
				
				}
				else {
					Frame frame = mm.rewardIcon.getAction(2).getFrame(0);
					frame.paintFrame(g, base.centerX()+popArea[6].centerX()-25,base.centerY()+popArea[6].centerY()+(fillItemPressed?-2:-5),0.3f);
					// Crystal cost for filling without stock: type 21 is price/40 and type 42 is
					// price/200, with a minimum of 1, rounded half up by (int)(0.5f+x). For
					// example, a price of 100 gives 2.5, shown as 3; a price of 30 gives 1.
					float crystals = 0;
					if(item.type == 21) {
						if(price<40) {
							crystals = 1;
						}
						else {
							crystals = price/40.0f;
						}
					}
					else if(item.type == 42){
						if(price<200) {
							crystals = 1;
						}
						else {
							crystals = price/200.0f;
						}
					}
					mm.font.drawBorderedStringWidth(g, "\u00d7"+(int)(0.5f+crystals), base.centerX()+popArea[6].centerX()+15,base.centerY()+popArea[6].centerY()+(fillItemPressed?-2:-5), 3, 0x9F278A,0xffffff, 2);
				}
			}
			else if(status == -1) {
				for(int i = 0; i < itemRewards.size() && i < 3; i++) {
					RewardBean rb = itemRewards.get(i);
					mm.user.drawIcon(g, rb.type, rb.id, base.centerX()+popArea[i+2].x+35, base.centerY()+popArea[i+2].centerY(), 0.4f);
					mm.activityFont.drawString(g, "x"+rb.finalSum, base.centerX()+popArea[i+2].x+50, base.centerY()+popArea[i+2].centerY()+15, 3, 0.5f);
				}
				if(Lan.TYPE==3) {
					mm.font.setSize(21);
				}
				else {
					mm.font.setSize(24);
				}
				if(item.type == 21) {
					mm.font.drawString(g, Lan.takeout[1][10], base.centerX()+popArea[1].centerX(), base.centerY()+popArea[1].centerY(), 3, 0xB46F5F);
				}
				else if(item.type == 42) {
					mm.font.drawString(g, Lan.takeout[1][11], base.centerX()+popArea[1].centerX(), base.centerY()+popArea[1].centerY(), 3, 0xB46F5F);
				}
				mm.font.setSize(24);
				
				
				boolean couldFill = true;
				float price = 0;
				if(item.type == 21) {
					int stockSum = user.gameData.getStorageDishSum(item.id) + user.gameData.getMarketStorageSum(item.id);
					if(stockSum<item.finalSum) {
						couldFill = false;
					}
					
					int star = selectedOrder.getStar(selectedItem);
					if(star>1) {
						int minS = mm.user.gameData.getMenu(item.id).getStar();
						if(star>minS) {
							couldFill = false;
						}
					}
					
					price = MenuDef.datas.get(item.id).Price*item.finalSum;
				}
				else if(item.type == 42){
					int stockSum = user.gameData.getItemSum(item.type, item.id);
					if(stockSum<item.finalSum) {
						couldFill = false;
					}
					
					price = M_MainIngreDef.datas.get(item.id).Price*item.finalSum;
				}
				if(couldFill) {
					mm.button.getAction(42).getFrame(fillItemPressed?1:0).paintFrame(g, base.centerX()+popArea[6].centerX(), base.centerY()+popArea[6].centerY());
				
					mm.font.drawBorderedStringWidth(g, Lan.takeout[1][13], base.centerX()+popArea[6].centerX(), base.centerY()+popArea[6].centerY()+(fillItemPressed?-2:-5), 3, 0x138200,0xffffff, 2);
				
				}
				else {
					mm.button.getAction(108).getFrame(fillItemPressed?1:0).paintFrame(g, base.centerX()+popArea[6].centerX(), base.centerY()+popArea[6].centerY());
				
					Frame frame = mm.rewardIcon.getAction(2).getFrame(0);
					frame.paintFrame(g, base.centerX()+popArea[6].centerX()-25,base.centerY()+popArea[6].centerY()+(fillItemPressed?-2:-5),0.3f);
					float crystals = 0;
					if(item.type == 21) {
						if(price<40) {
							crystals = 1;
						}
						else {
							crystals = price/40.0f;
						}
					}
					else if(item.type == 42){
						if(price<200) {
							crystals = 1;
						}
						else {
							crystals = price/200.0f;
						}
					}
					mm.font.drawBorderedStringWidth(g, "\u00d7"+(int)(0.5f+crystals), base.centerX()+popArea[6].centerX()+15,base.centerY()+popArea[6].centerY()+(fillItemPressed?-2:-5), 3, 0x9F278A,0xffffff, 2);
				
				}
			}
			else if(status == -2) {
				user.drawIcon(g, item.type, item.id, base.centerX()+popArea[2].centerX(), base.centerY()+popArea[2].centerY(), 0.5f);
				mm.greenFont.drawString(g, "x"+item.finalSum, base.centerX()+popArea[2].right(), base.centerY()+popArea[2].centerY(), 6);
				
				mm.font.setSize(24);
				mm.font.drawString(g, Lan.takeout[1][18], base.centerX()+popArea[1].x+15, base.centerY()+popArea[1].centerY(), 6, 0xB46F5F);
			}
			else if(status > 0) {
				user.drawIcon(g, item.type, item.id, base.centerX()+popArea[2].centerX(), base.centerY()+popArea[2].centerY(), 0.5f);
				mm.greenFont.drawString(g, "x"+item.finalSum, base.centerX()+popArea[2].right(), base.centerY()+popArea[2].centerY(), 6);
				
				mm.button.getAction(105).getFrame(fillItemPressed?1:0).paintFrame(g, base.centerX()+popArea[6].centerX(), base.centerY()+popArea[6].centerY());
				mm.font.setSize(24);
				mm.font.drawString(g, Lan.takeout[1][18], base.centerX()+popArea[1].x+15, base.centerY()+popArea[1].centerY(), 6, 0xB46F5F);
	
				mm.font.drawBorderedStringWidth(g, Lan.takeout[1][19], base.centerX()+popArea[6].centerX(), base.centerY()+popArea[6].centerY()+(fillItemPressed?-2:-5), 3, 0xAA3167,0xffffff, 2);
			
			}
			
			
		}
		// The transform matrix is reset to the default so the next drawing starts untransformed.
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		// Releases the sprite and drops the reference; the null check makes a second call do
		// nothing.
		if(anim!=null) {
			anim.clear();
			anim=null;
		}
	}
	/**
	 * The first area hit in this chain wins. Order slots select their order on press rather than
	 * release, and the areas 37 and 38 show a tip right away.
	 */
	@Override
	public boolean pointerPressed(float x, float y) {
		if(uiArea[9].contains(x, y)) {
			deliveryPressed = true;
			SoundPlayer.play("btn_bubble2");
		}
		else if(uiArea[0].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		}
		else if(uiArea[20].contains(x, y)) {
			selectOrderPressed = true;
			this.selectOrder(0);
			SoundPlayer.play("btn_bubble2");
		}
		else if(uiArea[21].contains(x, y)) {
			selectOrderPressed = true;
			this.selectOrder(1);
			SoundPlayer.play("btn_bubble2");
		}
		else if(uiArea[22].contains(x, y)) {
			selectOrderPressed = true;
			this.selectOrder(2);
			SoundPlayer.play("btn_bubble2");
		}
		else if(uiArea[23].contains(x, y)) {
			selectOrderPressed = true;
			this.selectOrder(3);
			SoundPlayer.play("btn_bubble2");
		}
		else if(uiArea[24].contains(x, y)) {
			selectOrderPressed = true;
			this.selectOrder(4);
			SoundPlayer.play("btn_bubble2");
		}
		else if(uiArea[25].contains(x, y)) {
			selectOrderPressed = true;
			this.selectOrder(5);
			SoundPlayer.play("btn_bubble2");
		}
		else if(uiArea[27].contains(x, y)) {
			selectStaffPressed = true;
			SoundPlayer.play("btn_bubble2");
		}
		else if(uiArea[37].contains(x, y)) {
			mm.tip.setData(Lan.tips[15][0], Lan.tips[15][1]).setPosition(uiArea[37].centerX(), uiArea[37].centerY());
		}
		else if(uiArea[38].contains(x, y)) {
			mm.tip.setData(Lan.tips[16][0], Lan.tips[16][1]).setPosition(uiArea[38].centerX(), uiArea[38].centerY());
		}
		// A press inside the open popup only arms the help or fill button; any other press goes to
		// the cell-selection logic below.
		if(selectedOrder!=null) {
			// a press inside the open item popup must not change the item selection
			boolean block = false;
			if(selectedItem!=-1) {
				CollisionArea base = uiArea[10+selectedItem];
				CollisionArea[] popArea = popRight;
				if(selectedItem==3||selectedItem==4||selectedItem==8||selectedItem==9) {
					popArea = popLeft;
				}
				if(popArea[0].contains(x-base.centerX(), y-base.centerY())) {
					block = true;
					if(popArea[5].contains(x-base.centerX(), y-base.centerY())) {
						int status = selectedOrder.status.get(selectedItem);
						if(status == 0) {
							helpPressed = true;
						}
					}
					else if(popArea[6].contains(x-base.centerX(), y-base.centerY())){
						// Fill is not armed for status -2, which has no fill button.
						if(selectedOrder.status.get(selectedItem) != -2) {
							fillItemPressed = true;
						}
					}
				}
			}
			// Cell selection: a cell within the item count becomes selected. Because selectedItem
			// is unchanged when nothing new is hit, a tap on the open cell or on empty space makes
			// preSelect equal selectedItem and closes the popup. For example, with cell 2 open,
			// tapping area 12 or the background sets it to -1.
			if(block==false) {
				int preSelect = selectedItem;
				for(int i = 10; i < 20; i++) {
					if(this.uiArea[i].contains(x, y)) {
						if(i-10<selectedOrder.items.size()) {
							selectedItem = i-10;
						}
						break;
					}
				}
				if(preSelect!=-1&&preSelect == selectedItem) {
					selectedItem = -1;
					itemRewards = null;
				}
			}
		}
		// The base class always sees the press too, whatever was handled here.
		return super.pointerPressed(x, y);
	}
	@Override
	public boolean pointerReleased(float x, float y) {
		// The delivery button acts only with an order selected. The branches mirror the button
		// look chosen in paint, in the same order.
		if(uiArea[9].contains(x, y)&&deliveryPressed&&selectedOrder!=null) {
			this.mm.setActionTriggered();
			if(selectedOrder.isExpired(UserBean.getCurrTimeMM())||selectedOrder.total_status == -3) {
				if(mm.user.gameData.dailyFreeOrderRemain>0) {
					mm.client.refreshTakeoutOrder(selectedOrder.place_id, false, new Callback() {
						@Override
						public void callback(Object obj) {
							ToastMessage.showToast(Lan.takeout[0][7]);
							selectedOrder = (TakeoutOrderBean)obj;
							selectOrder(selectedOrder.place_id);
						}
					});
				}
				else {
					// A paid refresh needs the crystal total to reach getRefreshTakeoutCost;
					// otherwise a dialog offers the crystal shop, which opens on code 10 after
					// this dialog hides.
					if(mm.user.getTotalCrystalsSum()>=this.user.gameData.getRefreshTakeoutCost()) {
						mm.client.refreshTakeoutOrder(selectedOrder.place_id, true,new Callback() {
							@Override
							public void callback(Object obj) {
								ToastMessage.showToast(Lan.takeout[0][7]);
								selectedOrder = (TakeoutOrderBean)obj;
								selectOrder(selectedOrder.place_id);
							}
						});
					}
					else {
						TextMessage.showTextDialog(new Callback() {
							@Override
							public void callback(int code) {
								if(code==10) {
									hide(false);
									mm.showCrystalsDialog();
								}
							}
						}, Lan.common[23][0], Lan.common[23][1], Lan.common[23][2]);
					}
				}
			}
			else if(selectedOrder.total_status==-4){
				if(this.selectedOrder.isFinished(UserBean.getCurrTimeMM())) {
					TakeoutOrderBean order = selectedOrder;
					mm.client.getTakeoutOrderReward(order, new Callback());
				}
				else {
					// The cost is taken once, when the confirm dialog opens. On confirm (code 10)
					// the player's crystals are checked against that stored cost before the server
					// finishes the order.
					int cost = this.user.gameData.getImmediatelyCompleteTakeoutCost(selectedOrder.finish_time, UserBean.getCurrTimeMM());
					
					TextMessage.showTextDialog(new Callback() {
						@Override
						public void callback(int code) {
							if(code==10) {
								if(mm.user.getCrystals() < cost) {
									ToastMessage.showToast(Lan.info[0][1]);
									return;
								}
						
								mm.client.finishTakeoutOrderImmediately(selectedOrder,null);
							}
						}
					}, Lan.common[76][0].replace("{0}", cost+""), Lan.common[76][1], Lan.common[76][2]);
				}
			}
			else {
				// Sending requires an all-prepared order, a vehicle, a staff and vehicle.status 0,
				// checked in that order with a toast for each failure. On success (code 0) the map
				// centres on the shop and the dialog hides.
				if(selectedOrder.isAllPrepared()) {
					if(selectedVehicle==null) {
						ToastMessage.showToast(Lan.takeout[0][6]);
					}
					else if(selectedStaff==null) {
						ToastMessage.showToast(Lan.takeout[0][10]);
					}
					else if(selectedVehicle.status == 0) {
						mm.client.sendTakeoutOrder(this.selectedOrder, selectedVehicle, new Callback() {
							@Override
							public void callback(int code) {
								if(code==0) {
									mm.missionManager.centerShop(null, mm.bgArea[3],1);
									hide(true);
								}
							}
						});
					}
					else {
						ToastMessage.showToast(Lan.takeout[0][6]);
					}
				}
				else {
					// couldDeliverId is the value from the last painted frame; when set,
					// fillOrderItem starts filling deliverable items.
					if(couldDeliverId != -1) {
						fillOrderItem();
					}
					else {
						ToastMessage.showToast(Lan.takeout[0][3]);
					}
				}
			}
		}
		else if(uiArea[0].contains(x, y)&&closePressed) {
			hide(false);
		}
		else if(uiArea[27].contains(x, y)&&selectStaffPressed) {
			// Staff cannot be changed for an order in state -4. The picker is limited to staff
			// with at least the order's ap_cost energy, and the chosen staff is stored on both the
			// order and this dialog.
			if(selectedOrder!=null&&selectedOrder.total_status!=-4)
			{
				StaffPickDialog dialog = new StaffPickDialog(mm);
				dialog.setTypeOnShow(0, 7);
				dialog.setMinEnergy(selectedOrder.ap_cost);
				dialog.orderStaffList(7);
				MGC2MapManager.addNotification(dialog);
				dialog.setCallback(new Callback(){

					@Override
					public void callback(Object obj) {
						if(obj!=null) {
							StaffBean staffBean = (StaffBean)obj;
							selectedOrder.setUserStaff(staffBean.getUserStaff());
							selectedStaff = staffBean;
						}
					}
					
				});
			}
		}
		
		if(selectedOrder != null && selectedItem != -1) {
			CollisionArea base = uiArea[10+selectedItem];
			CollisionArea[] popArea = popRight;
			if(selectedItem==3||selectedItem==4||selectedItem==8||selectedItem==9) {
				popArea = popLeft;
			}
			// The help request is a single bean with friend_id -1 and item_id set to the cell
			// index; the popup closes straight after sending.
			if(popArea[5].contains(x-base.centerX(), y-base.centerY())&&helpPressed) {
				ArrayList<TakeoutOrderRequestBean> beans = new ArrayList<TakeoutOrderRequestBean>();
				TakeoutOrderRequestBean bean = new TakeoutOrderRequestBean();
				bean.user_id = this.user.getUserId();
				bean.user_family = this.user.getFamilyId();
				bean.expire_time = selectedOrder.expire_time;
				bean.friend_id = -1;
				bean.item_bean = selectedOrder.items.get(selectedItem);
				bean.item_id = selectedItem;
				bean.order_id = selectedOrder.order_id;
				beans.add(bean);
				mm.client.sendTakeoutOrderHelpRequest(selectedOrder,selectedItem, beans);
				selectedItem = -1;
				this.itemRewards = null;
			}
			else if(popArea[6].contains(x-base.centerX(), y-base.centerY())&&fillItemPressed){
				// A positive status is the id of the user who filled the item, so the button opens
				// that user's info.
				if(selectedOrder.status.get(selectedItem) >0) {
					UserInfoDialog dialog = new UserInfoDialog(mm);
					dialog.setData(selectedOrder.status.get(selectedItem));
					MGC2MapManager.addNotification(dialog);
				}
				else {
					RewardBean item = selectedOrder.items.get(selectedItem);
					
					// Same stock and star test as paint. When it fails, the player confirms a
					// crystal payment computed with the same formula; when it passes, the item is
					// filled from stock without payment.
					boolean notEnough = false;
					int price = 0;
					if(item.type == 21) {
						int stockSum = user.gameData.getStorageDishSum(item.id) + user.gameData.getMarketStorageSum(item.id);
						int needSum = item.finalSum;
						if(stockSum<needSum) {
							notEnough = true;
						}
						
						int star = selectedOrder.getStar(selectedItem);
						if(star>1) {
							int minS = mm.user.gameData.getMenu(item.id).getStar();
							if(star>minS) {
								notEnough = true;
							}
						}
						
						price = MenuDef.datas.get(item.id).Price*item.finalSum;
					}
					else if(item.type == 42){
						int stockSum = user.gameData.getItemSum(item.type, item.id);
						int needSum = item.finalSum;
						if(stockSum<needSum) {
							notEnough = true;
						}
						
						price = M_MainIngreDef.datas.get(item.id).Price*item.finalSum;
						
					}
					if(notEnough) {
						float crystals = 0;
						if(item.type == 21) {
							if(price<40) {
								crystals = 1;
							}
							else {
								crystals = price/40.0f;
							}
						}
						else if(item.type == 42){
							if(price<200) {
								crystals = 1;
							}
							else {
								crystals = price/200.0f;
							}
						}
						else {
							crystals = 1;
						}
						// The index is copied into a final local because selectedItem is cleared
						// right after the dialog opens, before the player answers.
						final int selectedItemToFill = selectedItem;
						TextMessage.showTextDialog(new Callback() {
							@Override
							public void callback(int code) {
								if(code==10) {
									if(selectedItemToFill != -1) {
										mm.client.fillTakeoutOrder(selectedOrder, selectedItemToFill, true);
									}
								}
							}
						}, Lan.common[73][0].replace("{0}", ""+(int)(0.5f+crystals)), Lan.common[73][1], Lan.common[73][2]);
						selectedItem = -1;
					}
					else {
						if(selectedItem != -1) {
							mm.client.fillTakeoutOrder(selectedOrder, selectedItem, false);
							selectedItem = -1;
						}
					}
				}
			}
		}
		
		// All press flags are cleared on every release, even when no button fired, so a later
		// release elsewhere cannot trigger a stale press.
		deliveryPressed = false;
		closePressed = false;
		selectStaffPressed = false;
		helpPressed = false;
		fillItemPressed = false;
		selectOrderPressed = false;
		return super.pointerReleased(x, y);
	}
	
	/**
	 * Fills deliverable items one after another. Each successful fill calls refreshItem to
	 * recompute couldDeliverId from the new stock, then calls itself again. Once no item
	 * qualifies, couldDeliverId is -1 and the branch below shows the cached rewards.
	 */
	private void fillOrderItem() {
		selectedItem = couldDeliverId;
		if(selectedItem==-1) {
			// At the end of the chain the rewards cached by the client are shown, and that cache
			// is cleared when the dialog closes.
			RewardDialog dialog = new RewardDialog(mm);
			dialog.setData(mm.client.cachedItems);
			MGC2MapManager.addNotification(dialog);
			dialog.setCloseCallback(new Callback(){

				@Override
				public void callback(int code) {
					mm.client.cachedItems.clear();
				}
				
			});
		}
		else {
			RewardBean item = selectedOrder.items.get(selectedItem);
			
			boolean notEnough = false;
			int price = 0;
			if(item.type == 21) {
				// For type 21 the star is checked first. When the star is too high, stock is never
				// checked and price stays 0, so the crystal formula gives its minimum of 1.
				int star = selectedOrder.getStar(selectedItem);
				if(star>1) {
					int minS = mm.user.gameData.getMenu(item.id).getStar();
					if(star>minS) {
						notEnough = true;
					}
					else {

						int stockSum = user.gameData.getStorageDishSum(item.id) + user.gameData.getMarketStorageSum(item.id);
						int needSum = item.finalSum;
						if(stockSum<needSum) {
							notEnough = true;
						}
						
						price = MenuDef.datas.get(item.id).Price*item.finalSum;
					}
				}
				else {
					int stockSum = user.gameData.getStorageDishSum(item.id) + user.gameData.getMarketStorageSum(item.id);
					int needSum = item.finalSum;
					if(stockSum<needSum) {
						notEnough = true;
					}
					
					price = MenuDef.datas.get(item.id).Price*item.finalSum;
				}
				
			}
			else if(item.type == 42){
				int stockSum = user.gameData.getItemSum(item.type, item.id);
				int needSum = item.finalSum;
				if(stockSum<needSum) {
					notEnough = true;
				}
				
				price = M_MainIngreDef.datas.get(item.id).Price*item.finalSum;
				
			}
			
			if(notEnough) {
				float crystals = 0;
				if(item.type == 21) {
					if(price<40) {
						crystals = 1;
					}
					else {
						crystals = price/40.0f;
					}
				}
				else if(item.type == 42){
					if(price<200) {
						crystals = 1;
					}
					else {
						crystals = price/200.0f;
					}
				}
				else {
					crystals = 1;
				}
				// The index is captured for the confirm callback, since selectedItem is set to -1
				// below before the player answers.
				final int selectedItemToFill = selectedItem;
				TextMessage.showTextDialog(new Callback() {
					@Override
					public void callback(int code) {
						if(code==10) {
							if(selectedItemToFill != -1) {
								mm.client.fillTakeoutOrder(selectedOrder, selectedItemToFill, true);
							}
						}
					}
				}, Lan.common[73][0].replace("{0}", ""+(int)(0.5f+crystals)), Lan.common[73][1], Lan.common[73][2]);
				selectedItem = -1;
			}
			else {
				if(selectedItem != -1) {
					// This overload takes a callback; on success (code 0) the chain continues
					// through refreshItem and another fillOrderItem call.
					mm.client.fillTakeoutOrder(selectedOrder, selectedItem, false,true,new Callback() {
						@Override
						public void callback(int code) {
							if(code==0) {
								refreshItem();
								fillOrderItem();
							}
						}
					});
					// Cleared at once; the next step of the chain takes its index from
					// couldDeliverId again, not from this field.
					selectedItem = -1;
				}
			}

		}
	}
	
	/**
	 * Recomputes couldDeliverId without drawing, using the same status, stock and star rules as
	 * the item loop in paint; change both together so that the button and the fill chain agree.
	 */
	public void refreshItem() {
		couldDeliverId = -1;
		if(selectedOrder!=null) {
			for(int i = 0; i < selectedOrder.items.size(); i++) {
				RewardBean item = selectedOrder.items.get(i);
				String friendName = "";
				if(selectedOrder.friendsNames.size()>i) {
					friendName = selectedOrder.friendsNames.get(i);
				}
				int star = selectedOrder.getStar(i);
				int status = selectedOrder.status.get(i);
				mm.font.setSize(24);
				float fontWidth = mm.font.getWidth(item.getItemName());
				if(fontWidth>uiArea[10+i].width-40) {
					float scale = (uiArea[10+i].width-40)/fontWidth;
					mm.font.setScale(scale);
				}
				long time = selectedOrder.expire_time-UserBean.getCurrTimeMM();
				
				if(item.type == 21) {
					int stockSum = user.gameData.getStorageDishSum(item.id) + user.gameData.getMarketStorageSum(item.id);
					int needSum = item.finalSum;
					if(status==-2) {
						stockSum = needSum;
					}
					else if(status>0) {
						stockSum = needSum;
					}
					if(status<=0&&star>1) {
						int minS = mm.user.gameData.getMenu(item.id).getStar();
						if(star>minS) {
							stockSum = 0;
						}
					}
					
					if(stockSum>=needSum) {
						if(status==0&&couldDeliverId==-1) {
							couldDeliverId = i;
						}
					} 
				
				}
				else if(item.type == 42){
					int stockSum = user.gameData.getItemSum(item.type, item.id);
					int needSum = item.finalSum;
					if(status==-2) {
						stockSum = needSum;
					}
					else if(status>0) {
						stockSum = needSum;
					}
					if(stockSum>=needSum) {
						if(status==0&&couldDeliverId==-1) {
							couldDeliverId = i;
						}
					} 
				}
			}
		}
	}
}
