/*
 * Shows one food truck's preparation state and handles taps on it, either to send the truck out to
 * a parking place or just to inspect it. setData must come before paint or any touch, because both
 * read the truck and its FoodTruckDef entry. paint draws the frame, the five level tiles, the
 * ingredient panel, the staff slots and the projected sales. While painting it recomputes
 * allStaffSelected, which the touch handlers read. Touches use a press/release pair:
 * pointerPressed marks the hit control and plays a sound, pointerReleased acts only when the
 * release lands on a marked control, and then every mark is cleared.
 */
package com.brivavan.restaurant.ui.dialog.foodtruck;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Action;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.FoodTruck;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cache.cfg.loader.FoodTruckDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;

public class FoodTruckPrepareDialog extends Notification {

	/** 停车场ID */
	public int parkingPlaceId;
	
	public MGC2MapManager mm;

	/**
	 * Sprite set whose action 0 frames give the layout and whose other actions give the images;
	 * clear() nulls it, so paint cannot run afterwards.
	 */
	public Playerr anim;

	/**
	 * uiArea holds the layout rectangles, addressed by fixed slot numbers; menuArea holds offsets
	 * applied inside each level tile (0 for background and icon, 1 for the name, 2 for the badge).
	 */
	public CollisionArea[] uiArea, menuArea;
	
	public FoodTruck truck;
	
	/**
	 * When true the ok button sends the truck out to sell; when false it only closes the dialog.
	 */
	public boolean goAfterPrepare;

	/**
	 * Set in pointerPressed, read by paint to draw the pressed look (0.9 scale or the pressed
	 * frame), and cleared at the end of pointerReleased.
	 */
	private boolean okPressed, upgradePressed, fillMaterialPressed, closePressed;
	
	/**
	 * Rebuilt on every paint, so the touch handlers see the value from the last drawn frame; false
	 * when any unlocked staff slot is still empty.
	 */
	private boolean allStaffSelected;

	/**
	 * Staff picked in this dialog, one per slot, filled by the staff-picker callbacks; setData
	 * does not reset them, so picks stay when the dialog is reused.
	 */
	private StaffBean[] staffs = new StaffBean[4];
	private boolean[] staffSelected = new boolean[4];

	/**
	 * Layout comes from action 0: frame 134 gives the reformed collision areas used as uiArea, and
	 * frame 135 gives the raw areas used as menuArea offsets.
	 */
	public FoodTruckPrepareDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		uiArea = anim.getAction(0).getFrame(134).getReformedCollisionAreas();
		menuArea = anim.getAction(0).getFrame(135).getCollisionAreas();

		super.appear = super.bigPanel;
	}
	
	/**
	 * Must be called before the dialog is shown, since paint and the touch handlers dereference
	 * truck without a null check.
	 */
	public void setData(FoodTruck truck, boolean goAfterPrepare, int parkingPlaceId) {
		this.goAfterPrepare = goAfterPrepare;
		this.truck = truck;
		this.parkingPlaceId = parkingPlaceId;
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}

	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);

		// frame
		anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[0]);

		// close
		anim.getAction(1).getFrame(14).paintFrame(g, uiArea[1], closePressed ? 0.9f : 1);

		// title
		anim.getAction(1).getFrame(28).paintNinePatch(g, uiArea[3]);
		anim.getAction(1).getFrame(38).paintNinePatch(g, uiArea[4]);
		
		// The alpha is saved and restored so that only frame 39 is drawn at 60% opacity and later
		// drawing stays at the original alpha.
		float oriA = g.a;
		g.setAlpha(g.a * 0.6f);
		anim.getAction(1).getFrame(39).paintNinePatch(g, uiArea[34]);
		g.setAlpha(oriA);
		// Titles and labels are drawn only while the dialog is not hiding.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.foodTruck[0][6], uiArea[2].x + offx, 9 + (uiArea[2].centerY()
					+ offy), 6, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
			
			mm.font.setSize(24);
			mm.font.drawBorderedStringWidthGradual(g, Lan.foodTruck[0][10], uiArea[31].x + offx,
					uiArea[31].centerY() + offy, 6, 0xB75814, 0xFFF4AC, 0xFFCE07, 2, true);
			mm.font.drawBorderedStringWidthGradual(g, Lan.foodTruck[0][11], uiArea[32].x + offx,
					uiArea[32].centerY() + offy, 6, 0xB75814, 0xFFF4AC, 0xFFCE07, 2, true);
			mm.font.drawBorderedStringWidthGradual(g, Lan.foodTruck[0][12], uiArea[33].x + offx,
					uiArea[33].centerY() + offy, 6, 0xB75814, 0xFFF4AC, 0xFFCE07, 2, true);
		}
		
		// Static definition for this truck type; its Number list is indexed by truck level and
		// gives the ingredient item and its amount.
		FoodTruckDef.FoodTruckDefBean def = FoodTruckDef.datas.get(truck.id);
		
		// icon
		mm.user.drawIcon(g, 56, truck.id, uiArea[6].centerX(), uiArea[6].centerY(), 0.7f);
		
		// level
		mm.familyWishLvFont.drawString(g, "v" + (truck.level + 1), 10 + uiArea[7].centerX(), uiArea[7].centerY(),
				3);
		
		// background
		anim.getAction(1).getFrame(54).paintNinePatch(g, uiArea[8]);
		anim.getAction(1).getFrame(54).paintNinePatch(g, uiArea[9]);
		anim.getAction(1).getFrame(54).paintNinePatch(g, uiArea[10]);
		
		anim.getAction(1).getFrame(54).paintNinePatch(g, uiArea[11]);
		
		anim.getAction(1).getFrame(54).paintNinePatch(g, uiArea[36]);
		// The item icon for level 0 is always shown here, whatever the current level.
		mm.user.drawIcon(g, 42, def.Number.get(0).id, uiArea[35].centerX(),
				uiArea[35].centerY(), 0.5f);
		
		anim.getAction(1).getFrame(87).paintFrame(g, uiArea[12].centerX(), uiArea[12].centerY(), 0.8f);
		
		anim.getAction(40).getFrame(5).paintFrame(g, uiArea[13].centerX(), uiArea[13].centerY(), 1);
		
		mm.shop.getAction(23).getFrame(1).paintFrame(g, uiArea[14].centerX(), uiArea[14].centerY());
		mm.shop.getAction(23).getFrame(4).paintFrame(g, uiArea[15].centerX(), uiArea[15].centerY());
		
		// getFoodTruckSellSum also writes staff values and the cafe level into the truck as a side
		// effect of being drawn.
		int[] sum = getFoodTruckSellSum();
		mm.font.setSize(28);
		// time
		mm.font.drawString(g, Tool.mmToTimeHHMMSS(def.time * 60000L, false), 10 + uiArea[8].centerX(), uiArea[8]
				.centerY(), 3, 0xFFFFFF);
		
		// The color tags give a white base value followed by a pink "+bonus"; for example sum {21,
		// 20, ...} draws "21+20".
		mm.font.drawStringWithColor(g, "#ffffff" + sum[0] + "#ff85de+" + sum[1],
				10 + uiArea[9].centerX(), uiArea[9].centerY(), 3,
				99999);

		mm.font.setSize(24);
		// exp
		mm.font.drawStringWithColor(g, "#00ff00" + sum[2] + "#ff85de+" + sum[3],10 + uiArea[10].centerX(), uiArea[10]
				.centerY(), 3,
				99999);
		// coins
		mm.font.drawStringWithColor(g, "#00ff00" + sum[4] + "#ff85de+" + sum[5],10 + uiArea[11].centerX(), uiArea[11]
				.centerY(), 3,
				99999);
		// current food truck ingredient sum
		int ingreSum = def.Number.get(truck.level).getItemSum() * 3;
		// The required amount is three times the level's item sum; for example an item sum of 20
		// needs 60, so 45 in the truck shows red "45/60" and 60 or more shows green.
		if (ingreSum > truck.ingre_sum) {
			mm.font.drawStringWithColor(g, "#ff0000" + truck.ingre_sum + "/" + ingreSum,
					10 + uiArea[36].centerX(), uiArea[36].centerY(), 3, 99999);
		} else {
			mm.font.drawStringWithColor(g, "#00ff00" + truck.ingre_sum + "/" + ingreSum,
					10 + uiArea[36].centerX(), uiArea[36].centerY(), 3, 99999);
			
		}
		
		// 5 levels & icon
		for (int i = 0; i < 5; i++) {
			// background
			anim.getAction(1).getFrame(30).paintNinePatch(g,
					uiArea[17 + i].centerX() + menuArea[0].centerX() + offx,
					uiArea[17 + i].centerY() + menuArea[0].centerY() - 10 + offy, uiArea[22].width + 30,
					uiArea[22].height + 30, 80, 80);
			// Each tile is placed at uiArea[17+i] plus a menuArea offset, so all five tiles share
			// one relative layout.
			anim.getAction(1).getFrame(96).paintFrame(g, uiArea[17 + i].centerX() + menuArea[2].centerX() + offx,
					uiArea[17 + i].centerY() + menuArea[2].centerY() + offy);

			// icon
			anim.getAction(def.Id + 41).getFrame(i).paintFrame(g,
					uiArea[17 + i].centerX() + menuArea[0].centerX() + offx,
					uiArea[17 + i].centerY() + menuArea[0].centerY() + 20 + offy, 0.8f);

			// Tiers above the current level (level 1 dims tiers 2 to 4) get a 50% black overlay on
			// the badge, then a lock frame and a 1-based "Lv." label; the color is set back to
			// white at the saved alpha.
			if (truck.level < i) {
				oriA = g.a;
				g.setColor(0, 0, 0, g.a * 0.5f);
				anim.getAction(1).getFrame(96).paintFrame(g,
						uiArea[17 + i].centerX() + menuArea[2].centerX() + offx,
						uiArea[17 + i].centerY() + menuArea[2].centerY() + offy);
				g.setColor(1, 1, 1, oriA);
				anim.getAction(1).getFrame(107).paintFrame(g,
						uiArea[17 + i].centerX() + menuArea[2].centerX() + offx,
						uiArea[17 + i].centerY() + menuArea[2].centerY() + offy);
				mm.font.setSize(24);
				mm.font.drawBoldString(g, "Lv." + ((i + 1)),
						uiArea[17 + i].centerX() + menuArea[2].centerX() + offx,
						uiArea[17 + i].centerY() + menuArea[2].centerY() + offy + 20, 3, 0x444444);
			}
			
			// name
			String name = Lan.foodTruck[truck.id + 3][i];
	        // The name is only ever shrunk to fit the width of uiArea[1], never enlarged, and the
	        // scale is reset to 1 after the draw so it does not leak into later text.
	        float sc = uiArea[1].width / mm.font.getWidth(name);
	        if (sc < 1) {
	            mm.font.setScale(sc);
	        }
	        mm.font.drawString(g, name, uiArea[17 + i].centerX()
	        		+ menuArea[1].centerX() + offx,
	                uiArea[17 + i].centerY() + menuArea[1].centerY() + offy, Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
	        mm.font.setScale(1);
		}
		
		// background and icon
		anim.getAction(1).getFrame(30).paintNinePatch(g, uiArea[22].centerX() + offx, uiArea[22].centerY() + offy, uiArea[22].width + 30, uiArea[22].height + 30, 80, 80);
		anim.getAction(1).getFrame(96).paintFrame(g, uiArea[24].centerX() + offx, uiArea[24].centerY() + offy);
		anim.getAction(1).getFrame(51).paintFrame(g, uiArea[25].centerX() + offx, uiArea[25].centerY() + offy);
		
		anim.getAction(40).getFrame(0).paintFrame(g, uiArea[26].centerX() + offx, uiArea[26].centerY() + offy, fillMaterialPressed ? 0.9f : 1);
		
		mm.whiteFont.drawString(g, "" + truck.ingre_sum, uiArea[25].centerX() + offx, uiArea[25].centerY() + offy, Graphics.HCENTER | Graphics.VCENTER,
                0.9f);
		mm.user.drawIcon(g, 42, def.Number.get(truck.level).id, uiArea[24].centerX() + offx,
				uiArea[24].centerY() + offy, 0.9f);
		
		// name
		String name = RewardBean.getItemName(42, def.Number.get(truck.level).id);
        float sc = uiArea[1].width / mm.font.getWidth(name);
        if (sc < 1) {
            mm.font.setScale(sc);
        }
		mm.font.drawString(g, name, uiArea[23].centerX() + offx, uiArea[23].centerY() + offy, Graphics.HCENTER | Graphics.VCENTER, 0xFFFFFF);
		mm.font.setScale(1);
		
		// Starts true and is cleared by any unlocked slot without a picked staff member.
		allStaffSelected = true;
		
		// staffs
		for (int i = 0; i < 4; i++) {
			// Slots below LvStaff[level] are unlocked; the others show the level at which they
			// open.
			if (i < def.LvStaff[truck.level]) {
				StaffBean staff = staffs[i];
				if (staff != null) {
					float staffScale = staffSelected[i] ? 0.9f : 1;
							
					Action action = mm.staffIconRect.getAction(4);
					int q = staff.getQuality();
					// The card frame follows the staff member's quality, and special avatars use
					// the frame six higher.
					action.getFrame(staff.isSpecialAvatar() ? q + 6 : q).paintFrame(g, uiArea[27 + i], true, staffScale);
					
					mm.staffIcon.getAction(0).getFrame(staff.getId())
							.paintFrame(g, uiArea[27 + i].centerX(), uiArea[27 + i].centerY() - 20 * staffScale, true, staffScale);
					
					mm.staffIconRect.getAction(2).getFrame(19)
							.paintFrame(g, uiArea[27 + i].centerX() + 50 * staffScale, uiArea[27 + i].centerY() + 69 * staffScale, true, staffScale);
					
					mm.whiteFont.drawString(g, "" + staff.getLevel(), uiArea[27 + i].centerX() - 5 * staffScale, uiArea[27 + i].centerY()
							+ 71 * staffScale, Graphics.HCENTER | Graphics.VCENTER, staffScale);
				} else {
					allStaffSelected = false;
					// select staff button
					mm.lanRes.getAction(17).getFrame(16).paintFrame(g, uiArea[27 + i], staffSelected[i] ? 0.9f : 1);
				}
			} else { // must show level
				// content in frame
				mm.lanRes.getAction(17).getFrame(16).paintFrame(g, uiArea[27 + i], staffSelected[i] ? 0.9f : 1);
				// The same slot frame is drawn again under a half-alpha black color to dim it
				// before the lock and the "Lv." label are added.
				oriA = g.a;
				g.setColor(0, 0, 0, g.a * 0.5f);
				mm.lanRes.getAction(17).getFrame(16).paintFrame(g, uiArea[27 + i], staffSelected[i] ? 0.9f : 1);
				g.setColor(1, 1, 1, oriA);
				anim.getAction(1).getFrame(107).paintFrame(g, uiArea[27 + i].centerX(), uiArea[27 + i]
						.centerY(), staffSelected[i] ? 0.9f : 1);
				mm.font.setSize(24);
				mm.font.setScale(staffSelected[i] ? 0.9f : 1);
				mm.font.drawBoldString(g, "Lv." + (i + 1), uiArea[27 + i].centerX(), uiArea[27 + i].centerY() + 20,
						3, 0x444444);
			}
		}
		
		// ok & upgrage
		if (goAfterPrepare) {
			// When staffing is incomplete, action 7 and a grey label are used in place of action 3
			// and green to show that ok is unavailable.
			mm.button.getAction(allStaffSelected ? 3 : 7).getFrame(okPressed ? 1 : 0).paintFrame(g, uiArea[16]);
			mm.button.getAction(11).getFrame(upgradePressed ? 1 : 0).paintFrame(g, uiArea[5]);
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, Lan.foodTruck[0][9], uiArea[16].centerX(), uiArea[16].centerY()
					+ (okPressed ? -2 : -8), Graphics.HCENTER | Graphics.VCENTER, allStaffSelected ? 0x138200
					: 0x656565, 0xffffff, 2);
		} else {
			mm.button.getAction(3).getFrame(okPressed ? 1 : 0).paintFrame(g, uiArea[16]);
			mm.button.getAction(11).getFrame(upgradePressed ? 1 : 0).paintFrame(g, uiArea[5]);
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, Lan.foodTruck[0][8], uiArea[16].centerX(), uiArea[16].centerY()
					+ (okPressed ? -2 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);
		}
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.foodTruck[0][13], uiArea[5].centerX(), uiArea[5].centerY()
				+ (upgradePressed ? -2 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x935400, 0xffffff, 2);


		// Color and transform are reset so that drawing after this dialog is not tinted or
		// transformed.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * Result layout is {count, count bonus, exp, exp bonus, coins, coins bonus}. Only staff that
	 * are found and report isRest() update truck.value[i]; the others keep their earlier value.
	 * For star 2, quality 1 and level 8 the value is (0.8 + 10 + 2*4 + 2) / 400 = 0.052.
	 */
	public int[] getFoodTruckSellSum() {// count, count bonus, exp, exp bonus, coins, coins bonus
		int[] sum = new int[6];

		UserStaff[] staffs = { mm.user.gameData.getStaff(truck.staff[0]),
				mm.user.gameData.getStaff(truck.staff[1]),
				mm.user.gameData.getStaff(truck.staff[2]), mm.user.gameData.getStaff(truck.staff[3]) };

		for (int i = 0; i < staffs.length; i++) {
			UserStaff staff = staffs[i];
			if (staff == null || !staff.isRest()) {
				continue;
			}

			truck.value[i] = (float) ((0.8 + staff.getStar() * 5 + (staff.getQuality() + 1)
					* (staff.getStar() + 2) + staff.getLevel() / 4.0) / 400);
		}
		
		FoodTruckDef.FoodTruckDefBean def = FoodTruckDef.datas.get(truck.id);

		// Both bases use the same item sum of the current level.
		int coinb = def.Number.get(truck.level).getItemSum();
		int expb = def.Number.get(truck.level).getItemSum();
		// The exp multiplier grows with restaurant level, bl = round(10 * L^1.65); level 1 gives
		// 10 and level 0 gives 0.
		truck.cafe_level = mm.user.getRestaurantLevel();
		// exp
		int bl = (int) Math.round(10 * Math.pow(truck.cafe_level, 1.65));

		float extra_value_0 = truck.value[0] + truck.value[1] + truck.value[2] + truck.value[3];
		float extra_value_1 = truck.promo_value0 + truck.promo_value1;
		
		// Example: base 20, staff total 0.052, bl 10 gives count round(21.04)=21, coins
		// 21*2000=42000 (bonus 40000), and exp (int)(210.4)=210 (bonus 200).
		int coin = Math.round(coinb * (1.00f + extra_value_0)) * 2000;
		int coin_boost = expb * 2000;
		
		int exp = (int) (coinb * (1.00f + extra_value_0) * bl);
		int exp_boost = expb * bl;
		
		
		sum[0] = Math.round(coinb * (1.00f + extra_value_0));
		sum[1] = expb;
		sum[2] = exp;
		sum[3] = exp_boost;
		sum[4] = coin;
		sum[5] = coin_boost;

		return sum;
	}

	/**
	 * Releases the sprite set and drops the reference; safe to call twice.
	 */
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		if (uiArea[1].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (uiArea[16].contains(x, y)) {
			okPressed = true;
			if (allStaffSelected) {
				SoundPlayer.play("btn_bubble2");
			} else {
				SoundPlayer.play("dont_allow");
			}
		} else if (uiArea[5].contains(x, y)) {
			upgradePressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[26].contains(x, y)) {
			fillMaterialPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[27].contains(x, y)) {// staff
			FoodTruckDef.FoodTruckDefBean def = FoodTruckDef.datas.get(truck.id);
			if (def.LvStaff[truck.level] > 0) {
				staffSelected[0] = true;
				SoundPlayer.play("btn_bubble2");
			} else {
				SoundPlayer.play("dont_allow");
			}
		} else if (uiArea[28].contains(x, y)) {// staff
			FoodTruckDef.FoodTruckDefBean def = FoodTruckDef.datas.get(truck.id);
			if (def.LvStaff[truck.level] > 1) {
				staffSelected[1] = true;
				SoundPlayer.play("btn_bubble2");
			} else {
				SoundPlayer.play("dont_allow");
			}
		} else if (uiArea[29].contains(x, y)) {// staff
			FoodTruckDef.FoodTruckDefBean def = FoodTruckDef.datas.get(truck.id);
			if (def.LvStaff[truck.level] > 2) {
				staffSelected[2] = true;
				SoundPlayer.play("btn_bubble2");
			} else {
				SoundPlayer.play("dont_allow");
			}
		} else if (uiArea[30].contains(x, y)) {// staff
			FoodTruckDef.FoodTruckDefBean def = FoodTruckDef.datas.get(truck.id);
			if (def.LvStaff[truck.level] > 3) {
				staffSelected[3] = true;
				SoundPlayer.play("btn_bubble2");
			} else {
				SoundPlayer.play("dont_allow");
			}
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		if (uiArea[0].contains(x, y) && closePressed) {
			hide(true);
		} else if (uiArea[16].contains(x, y) && okPressed) {
			if (goAfterPrepare) {
				if (allStaffSelected) {
					FoodTruckDef.FoodTruckDefBean def = FoodTruckDef.datas.get(truck.id);
					// Units still missing; zero or less means the truck is full enough to leave.
					int fillSum = def.Number.get(truck.level).getItemSum()
						* 3 - truck.ingre_sum;
					
					if (fillSum <= 0) {
						// Picked staff uids are copied into the truck before the request, and
						// empty picks leave the truck's existing uid in place.
						for (int i = 0; i < staffs.length; i++) {
							if (staffs[i] != null) {
								truck.staff[i] = staffs[i].getUid();
							}
						}
						
						// out truck
						truck.sell_user_id = mm.visit.getUserId();
						truck.sell_place = parkingPlaceId;
						// The truck is added to the visited user's parking list only when the
						// server answers with error code 0. The dialog hides right away without
						// waiting for that answer.
						mm.client.ftStartSell(truck, mm.visit.getUserId(), mm.visit.getNickName(), parkingPlaceId,
								new Callback() {
							
							@Override
							public void callback(int errorCode) {
								if (errorCode == 0) {
									mm.visit.gameData.parkingTruck.add(truck);
								}
							}
						});
						
						hide(true);
					} else {
						// Reached when ingredients are short; with staffing incomplete, the
						// release does nothing besides clearing the marks.
						ToastMessage.showToast(Lan.foodTruck[1][15]);
					}
				}
			} else {
				hide(true);
			}
		} else if (uiArea[5].contains(x, y) && upgradePressed) {
			// Level 4 is the highest of the five tiers (0 to 4), so upgrading is refused there
			// with a toast.
			if (truck.level == 4) {
				ToastMessage.showToast(Lan.foodTruck[1][18]);
			} else {
				FoodTruckUpgradeDialog dialog = new FoodTruckUpgradeDialog(mm, this, truck);
				MGC2MapManager.addNotification(dialog);
			}
		} else if (uiArea[26].contains(x, y) && fillMaterialPressed) {
			final FoodTruckDef.FoodTruckDefBean def = FoodTruckDef.datas.get(truck.id);
			// Declared final so the confirm callbacks can read it; for example 60 needed and 45
			// held gives 15.
			final int fillSum = def.Number.get(truck.level).getItemSum() * 3 - truck.ingre_sum;
			if (fillSum > 0) {
				TextMessage.showTextDialog(new Callback() {
					
					@Override
					public void callback(int errorCode) {
						// Only result code 10 goes on. The fill is sent when the player owns at
						// least fillSum of the level's item; otherwise a second dialog offers the
						// market, again on code 10.
						if (errorCode == 10) {
							if (fillSum <= mm.user.getItemSum(42, def.Number.get(truck.level).id)) {
								mm.client.ftFillIngres(truck, fillSum);
							} else {
								TextMessage.showTextDialog(new Callback() {
									
									@Override
									public void callback(int errorCode) {
										if (errorCode == 10) {
											mm.showMarketDialog();
										}
									}
								}, Lan.common[127][0], Lan.common[127][1], Lan.common[127][2]);
							}
						}
					}
				}, Lan.common[126][0].replace("{0}", "" + fillSum), Lan.common[126][1], Lan.common[126][2]);
			}
		} else if (uiArea[27].contains(x, y) && staffSelected[0]) {
			// The shared staff picker is set up for slot 0: staff already picked in any slot are
			// excluded, and the minimum energy comes from the truck.
			mm.setActionTriggered();
			ArrayList<StaffBean> excepts = new ArrayList<StaffBean>();
			for (int i = 0; i < staffs.length; i++) {
				if (staffs[i] != null) {
					excepts.add(staffs[i]);
				}
			}
			mm.staffPickDialog.setExcept(excepts);
			mm.staffPickDialog.setVisible(true);
			mm.staffPickDialog.setMinEnergy(truck.getPromoteEnergy());
			mm.staffPickDialog.setTypeOnShow(0, 7);
			mm.staffPickDialog.orderStaffList(7);
			mm.staffPickDialog.setCallback(new Callback() {

				@Override
				public void callback(Object obj) {
					// The pick is written into both the dialog and truck.staff at once, so it
					// reaches the truck even if ok is never pressed.
					staffs[0] = (StaffBean) obj;
					truck.staff[0] = staffs[0].getUid();
				}
			});
			MGC2MapManager.addNotification(mm.staffPickDialog);
		} else if (uiArea[28].contains(x, y) && staffSelected[1]) {
			// Same picker setup as slot 0, with the result stored in slot 1.
			mm.setActionTriggered();
			ArrayList<StaffBean> excepts = new ArrayList<StaffBean>();
			for (int i = 0; i < staffs.length; i++) {
				if (staffs[i] != null) {
					excepts.add(staffs[i]);
				}
			}
			mm.staffPickDialog.setExcept(excepts);
			mm.staffPickDialog.setVisible(true);
			mm.staffPickDialog.setMinEnergy(truck.getPromoteEnergy());
			mm.staffPickDialog.setTypeOnShow(0, 7);
			mm.staffPickDialog.orderStaffList(7);
			mm.staffPickDialog.setCallback(new Callback() {

				@Override
				public void callback(Object obj) {
					staffs[1] = (StaffBean) obj;
					truck.staff[1] = staffs[1].getUid();
				}
			});
			MGC2MapManager.addNotification(mm.staffPickDialog);
		} else if (uiArea[29].contains(x, y) && staffSelected[2]) {
			// Same picker setup as slot 0, with the result stored in slot 2.
			mm.setActionTriggered();
			ArrayList<StaffBean> excepts = new ArrayList<StaffBean>();
			for (int i = 0; i < staffs.length; i++) {
				if (staffs[i] != null) {
					excepts.add(staffs[i]);
				}
			}
			mm.staffPickDialog.setExcept(excepts);
			mm.staffPickDialog.setVisible(true);
			mm.staffPickDialog.setMinEnergy(truck.getPromoteEnergy());
			mm.staffPickDialog.setTypeOnShow(0, 7);
			mm.staffPickDialog.orderStaffList(7);
			mm.staffPickDialog.setCallback(new Callback() {

				@Override
				public void callback(Object obj) {
					staffs[2] = (StaffBean) obj;
					truck.staff[2] = staffs[2].getUid();
				}
			});
			MGC2MapManager.addNotification(mm.staffPickDialog);
		} else if (uiArea[30].contains(x, y) && staffSelected[3]) {
			// Same picker setup as slot 0, with the result stored in slot 3.
			mm.setActionTriggered();
			ArrayList<StaffBean> excepts = new ArrayList<StaffBean>();
			for (int i = 0; i < staffs.length; i++) {
				if (staffs[i] != null) {
					excepts.add(staffs[i]);
				}
			}
			mm.staffPickDialog.setExcept(excepts);
			mm.staffPickDialog.setVisible(true);
			mm.staffPickDialog.setMinEnergy(truck.getPromoteEnergy());
			mm.staffPickDialog.setTypeOnShow(0, 7);
			mm.staffPickDialog.orderStaffList(7);
			mm.staffPickDialog.setCallback(new Callback() {

				@Override
				public void callback(Object obj) {
					staffs[3] = (StaffBean) obj;
					truck.staff[3] = staffs[3].getUid();
				}
			});
			MGC2MapManager.addNotification(mm.staffPickDialog);
		}
		
		// Every mark is cleared after any release, whether or not an action ran.
		closePressed = false;
		okPressed = false;
		upgradePressed = false;
		fillMaterialPressed = false;
		for (int i = 0; i < staffSelected.length; i++) {
			staffSelected[i] = false;
		}

		return super.pointerReleased(x, y);
	}

	/**
	 * Drags are consumed with no effect.
	 */
	public boolean pointerDragged(float x, float y) {
		return true;
	}
}
