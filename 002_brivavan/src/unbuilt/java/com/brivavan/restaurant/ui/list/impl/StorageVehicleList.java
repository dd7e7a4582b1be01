/*
 * Shows the user's takeout vehicles as a list with one row per entry of the user's vehicle list,
 * built again on each initData call. Every row draws with the outer list's shared sprite players
 * and the uiArea rectangles from frame 0 of action 4, so clear, which releases those players, must
 * come after the last paint. A press and release on a row's button either puts the vehicle into a
 * parking place, offers to unlock a place, or takes it back out, through the map manager's client.
 * The 1.4 scale on phoneType 1 applies to both drawing and hit-testing.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.TakeoutOrderBean;
import com.brivavan.moegirlcafe.bean.TakeoutOrderVehicle;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_VehicleDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;

import java.util.ArrayList;

public class StorageVehicleList extends List {
	public float scale = 1f;
	public MGC2MapManager mm;
	public Playerr ui;
	public Playerr icon;

	public StorageVehicleList(MGC2MapManager mm, CollisionArea listArea) {
		super(listArea);
		this.mm = mm;
		ui = new Playerr(Sys.spriteRoot + "UI_Item", true, true);
		icon = new Playerr(Sys.spriteRoot + "Icon_Vehicle", true, true);
		// Rows index these rectangles as 0 background, 1 name, 2 description, 4 icon and 5 button.
		this.uiArea = ui.getAction(4).getFrame(0).getCollisionAreas();
		initData();
	}
	
	@Override
	public float getScale() {
		return scale;
	}

	@Override
	public void initData() {
		super.clear();
		// Scale is set before setListItems so the size passed there already includes it; nothing
		// here sets it back to 1.
		if (MGC2Main.phoneType == 1) {
			scale = 1.4f;
		}
		ArrayList<StoragePotionItem> items = new ArrayList<StorageVehicleList.StoragePotionItem>();
		ArrayList<TakeoutOrderVehicle> data = mm.user.gameData.vehicles;
		for (int i = 0; i < data.size(); i++) {
			StoragePotionItem item = new StoragePotionItem();
			item.id = i;
			item.bean = data.get(i);
			items.add(item);
		}
		// Item ids are positions in the vehicle list, not vehicle ids.
		setListItems(items, uiArea[0].getIntWidth() * scale, 0, true);
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		// With no vehicles, a placeholder frame is drawn at the list's centre.
		if (items.size() == 0) {
			mm.lanRes.getAction(28).getFrame(0).paintFrame(g, bounds.centerX(), bounds.centerY());
		}
	}

	@Override
	public void clear() {
		super.clear();
		if (ui != null) {
			ui.clear();
			ui = null;
		}
		if (icon != null) {
			icon.clear();
			icon = null;
		}
	}

	class StoragePotionItem extends ListItem {
		public TakeoutOrderVehicle bean;
		private float pressX;
		private float pressY;

		@Override
		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);
			if (MGC2Main.phoneType == 1) {
				// Scales about the row centre: for scale 1.4 and centerX 100 the x translation is
				// -40, so 100*1.4-40 leaves the centre at 100; y is measured from HUDHeight.
				transform.setToScaling(scale, scale, 1);
				transform.setTranslation(this.centerX*(1-scale), (Global.HUDHeight-this.centerY)*(1-scale), 0);
				g.setTransformMatrix(transform);
			}
			ItemDefBean itemBean = P_VehicleDef.datas.get(bean.id);

			int animIndex = 4;
			ui.getAction(0).getFrame(0).paintNinePatch(g, x + uiArea[0].centerX(),
					y + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height, 110, 110);

			// This local shadows the list's scale and only fits the name into uiArea[1], e.g. a
			// 200 wide box with 250 wide text gives 0.8, and it never goes above 1.
			float scale;

			mm.font.setSize(32);
			scale = uiArea[1].width / mm.font.getWidth(itemBean.Name[Lan.TYPE]);
			if (scale > 1) {
				scale = 1f;
			}

			mm.font.setScale(scale);
			mm.font.drawString(g, itemBean.Name[Lan.TYPE], uiArea[1].centerX() + x, uiArea[1].centerY() + y, 3,
					0xffffff);

			// The overlay frame is chosen by the vehicle's id, so action 4 needs a frame for each
			// id.
			ui.getAction(animIndex).frames[bean.id].paintFrame(g, x, y);
			icon.getAction(itemBean.Id).getFrame(0).paintFrame(g, uiArea[4].centerX() + (float) x, uiArea[4].centerY() + (float) y);
			
			mm.font.setSize(20);
			mm.font.drawStringMultiWithColor(g, 
					"#444444"+itemBean.Desc[Lan.TYPE],
					uiArea[2].x + 10 + (float) x,
					uiArea[2].y + (float) y,
					Graphics.TOP | Graphics.LEFT, uiArea[2].width - 20);
			
			// A placeId of -1 means the vehicle has no parking place, and the button invites
			// placing it; otherwise the text shows the place number starting at 1.
			if(bean.placeId == -1){
				mm.button.getAction(8).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + (float) x,
						uiArea[5].centerY() + (float) y);
				mm.font.setSize(28);
				mm.font.drawBorderedStringWidth(g, Lan.takeout[1][28],
						uiArea[5].centerX() + (float) x,
						uiArea[5].centerY() + (float) y + (buttonPressed ? -2 : -10), 3, 0x138200, 0xffffff, 2);						
			}else{
				mm.button.getAction(9).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + (float) x,
						uiArea[5].centerY() + (float) y);
				mm.font.setSize(28);
				mm.font.drawBorderedStringWidth(g, Lan.takeout[1][27].replace("{0}", (bean.placeId + 1)+""),
						uiArea[5].centerX() + (float) x,
						uiArea[5].centerY() + (float) y + (buttonPressed ? -2 : -10), 3, 0x935400, 0xffffff, 2);						
			}
			
			// The transform is reset so later drawing is not scaled.
			if (MGC2Main.phoneType == 1) {
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}

		private boolean buttonPressed;

		@Override
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			// Touch offsets from the row centre are divided by the list's scale to match unscaled
			// uiArea, e.g. 70 to the right at 1.4 tests 50.
			if (uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale)) {
				buttonPressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if (uiArea[4].contains((x - centerX) / scale, (y - centerY) / scale)) {
				mm.tip.setData(19, bean.id, 1).setPosition(uiArea[4].centerX() + centerX,
						uiArea[4].centerY() + centerY);
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean actionPerformed) {
			// Only acts if the release is inside the button and the press began there.
			if (actionPerformed && uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale)) {
				if (buttonPressed) {
					mm.setActionTriggered();
					if(bean.placeId == -1){
						int placeId = mm.user.gameData.getUnusedParkingPlace();
						// With no free place, true entries in parkingPlace are counted: at the
						// maximum a toast shows, and below it unlocking costs used*500, so 3 gives
						// 1500.
						if(placeId == -1){
							int used=0;
							for(int i = 0;i<mm.user.gameData.parkingPlace.length;i++){
								if(mm.user.gameData.parkingPlace[i]){
									used++;
								}
							}
							if(used>=Statics.MAX_TAKEOUT_PLACE){
								ToastMessage.showToast(Lan.info[0][135]);
								buttonPressed = false;
								return;
							}else{
								final int price = used*500;
								TextMessage.showTextDialog(new Callback() {
									@Override
									public void callback(int index) {
										// Only choice 10 in the dialog unlocks the place.
										if (index == 10) {
											mm.client.unlockParkingPlace(price);
										}
									}
								}, Lan.common[108][0].replace("{0}", price+""),Lan.common[108][1],Lan.common[108][2]);
								buttonPressed = false;
								return;
							}
						}
						mm.client.useVehicle(bean.uid, placeId);
					}else{
						// A vehicle can't be taken back while its order is unfinished at the
						// current time; otherwise it is sent with place -1.
						TakeoutOrderBean order = mm.user.gameData.getTakeoutOrdersByVehicleUid(bean.uid);
						if(order!=null && !order.isFinished(UserBean.getCurrTimeMM()))
							ToastMessage.showToast(Lan.info[0][136]);
						else
							mm.client.useVehicle(bean.uid,-1);
					}
				}
			}
			// Reached on every path except the early returns, which reset the flag themselves.
			buttonPressed = false;
		}
	}
}
