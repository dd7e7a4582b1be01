/*
 * Shows the cost of upgrading one food truck to its next level and sends the upgrade request when
 * the player confirms. paint draws the coin price, up to three required materials with owned and
 * needed counts, and the upgrade time. It also recomputes coinsEnough and materialEnough on every
 * frame, and pointerReleased relies on those two flags, so they only hold real values after a
 * paint. Buttons act on a press then a release: the press sets a flag, and the release acts only
 * if it still lands in the same area.
 */
package com.brivavan.restaurant.ui.dialog.foodtruck;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.freetype.FairyFont;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.FoodTruck;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.FoodTruckDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.dialog.ToastMessage;

import java.util.ArrayList;

public class FoodTruckUpgradeDialog extends Notification {
	public MGC2MapManager mm;
	public FoodTruckPrepareDialog parent;
	public CollisionArea[] uiArea;
	public Playerr anim;
	public FoodTruck truck;
	/**
	 * Each pressed flag is set only by a press inside its own area and is cleared on every
	 * release, so dragging off a button cancels it.
	 */
	private boolean closePressed, okPressed;
	/**
	 * Both flags start false, so a tap before the first paint is treated as lacking materials.
	 */
	private boolean materialEnough;
	private boolean coinsEnough = false;
	
	public FoodTruckUpgradeDialog(MGC2MapManager mm, FoodTruckPrepareDialog parent, FoodTruck truck) {
		this.mm = mm;
		this.parent = parent;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// The collision areas of this frame act as fixed layout slots indexed by number, and paint
		// draws the same frame so graphics and hit areas line up.
		uiArea = anim.getAction(0).getFrame(136).getReformedCollisionAreas();
		this.truck = truck;
		appear = Notification.smallPanel;
	}
	
	@Override
	public void clear() {
		if(anim != null) {
			anim.clear();
			anim = null;
		}
	}
	
	@Override
	public boolean pointerPressed(float x, float y) {
		// The OK area is tested before the close area, so a point inside both counts as OK.
		if(uiArea[22].contains(x, y)) {
			okPressed = true;
		} else if(uiArea[2].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		}
		return super.pointerPressed(x, y);
	}
	
	@Override
	public boolean pointerReleased(float x, float y) {
		if(okPressed && uiArea[22].contains(x, y)) {
			mm.setActionTriggered();
			// Materials are checked before coins, so when both are short only the material toast
			// appears.
			if(materialEnough && coinsEnough) {
				mm.client.ftUpgradeFoodTruck(truck, new Callback() {
					@Override
					public void callback(int code) {
						// Only code 0 closes this dialog and its parent; any other code leaves the
						// dialog open.
						if (code == 0) {
							dismiss();
							if (parent != null)
								parent.dismiss();
						}
					}
				});
			} else if (!materialEnough) {
				ToastMessage.showToast(Lan.foodTruck[1][4]);
			} else if (!coinsEnough) {
				ToastMessage.showToast(Lan.info[0][0]);
			}
		} else if(closePressed && uiArea[2].contains(x, y)) {
			mm.setActionTriggered();
			hide(true);
			// Reports code 11 through the callback after starting the hide.
			callback.callback(11);
		}
		okPressed = false;
		closePressed = false;
		return super.pointerReleased(x, y);
	}
	
	@Override
	public void paint(Graphics g, float dx, float dy) {
		super.paint(g, dx, dy);
		anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[0]);
		anim.getAction(1).getFrame(30).paintNinePatch(g,
				uiArea[3].centerX(), uiArea[3].centerY(),
				uiArea[3].width, uiArea[3].height,
				80, 80);
		
		anim.getAction(1).getFrame(28).paintNinePatch(g, uiArea[8]);
		anim.getAction(1).getFrame(14).paintFrame(g, uiArea[2], closePressed ? 0.9f : 1f);
		anim.getAction(0).getFrame(136).paint(g);
		anim.getAction(1).getFrame(16).paintFrame(g, uiArea[5]);
		anim.getAction(1).getFrame(88).paintNinePatch(g, uiArea[24]);
		anim.getAction(1).getFrame(15).paintNinePatch(g, uiArea[25]);
		
		// The price, materials and time are all indexed by the current level; a truck at level 0
		// is labelled "v1" and uses LvUpCoins[0].
		final FoodTruckDef.FoodTruckDefBean def = FoodTruckDef.datas.get(truck.id);
		mm.user.drawIcon(g, 56, truck.id, uiArea[5].centerX(), uiArea[5].centerY(), 0.5f);
		// food truck level
		mm.familyWishLvFont.drawString(g, "v" + (truck.level + 1), uiArea[7].centerX() + 10, uiArea[7].centerY(), Graphics.HCENTER | Graphics.VCENTER);
		
		// Reset on each frame so the flags follow the user's coin and material totals as they
		// change.
		coinsEnough = false;
		if(mm.user.getCoins() >= def.LvUpCoins[truck.level]) {
			coinsEnough = true;
		}
		
		materialEnough = true;
		ArrayList<RewardBean> mats = def.LvUpMaterials.get(truck.level);
		RewardBean mat;
		// At most three material rows are drawn, each using four slots from i*4+10: for i = 1
		// these are 14 for the backing, 15 for the name, 16 for the icon and 17 for the counts.
		for(int i = 0; i < 3; i++) {
			if(i >= mats.size()) {
				break;
			}
			mat = mats.get(i);
			
			anim.getAction(1).getFrame(30).paintNinePatch(g,
					uiArea[i * 4 + 10].centerX(),
					uiArea[i * 4 + 10].centerY(),
					uiArea[i * 4 + 10].width + 10,
					uiArea[i * 4 + 10].height + 10,
					80, 80);
			
			anim.getAction(1).getFrame(96).paintFrame(g, uiArea[i * 4 + 12]);
			anim.getAction(1).getFrame(97).paintNinePatch(g, uiArea[i * 4 + 13]);
			
			int c = 0;
			if(mm.user.gameData.getAuxiMaterial(mat.id) != null) {
				c = mm.user.gameData.getAuxiMaterial(mat.id).sum;
			}
			// The owned count is capped at 9999 before it is drawn and compared.
			if(c > 9999) c = 9999;
			
			// A row lacking material turns its owned count red and marks the whole upgrade as
			// unaffordable; the color is set back to white after each draw.
			if(c < mat.getItemSum()) {
				materialEnough = false;
				//red
				g.setColor(1, 0, 0, g.a);
				mm.whiteFont.drawString(g, c + "", uiArea[i * 4 + 13].centerX(), uiArea[i * 4 + 13].centerY(),
						10, 0.85f);
				g.setColor(1, 1, 1, g.a);
			} else {
				//green
				g.setColor(0, 1, 0, g.a);
				mm.whiteFont.drawString(g, c + "", uiArea[i * 4 + 13].centerX(), uiArea[i * 4 + 13].centerY(),
						10, 0.85f);
				g.setColor(1, 1, 1, g.a);
			}
			// The slash is centred in the count slot, with the owned count on its left and the
			// required count 5 pixels to its right.
			mm.whiteFont.drawString(g, "/", uiArea[i * 4 + 13].centerX(), uiArea[i * 4 + 13].centerY(),
					Graphics.HCENTER | Graphics.VCENTER, 0.85f);
			mm.whiteFont.drawString(g, mat.getItemSum() + "", 5f + uiArea[i * 4 + 13].centerX(), uiArea[i * 4 + 13].centerY(),
					Graphics.LEFT | Graphics.VCENTER, 0.85f);
			mm.font.setSize(22);
			mm.font.drawString(g, mat.getItemName(), uiArea[i * 4 + 11].centerX(), uiArea[11].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
			
			mm.user.drawIcon(g, mat.type, mat.id, uiArea[i * 4 + 12].centerX(), uiArea[i * 4 + 12].centerY(), 1);
		}
		
		// The button art switches between action 16 and action 28 depending on coins, and its
		// frame 1 is the pressed look.
		mm.button.getAction(coinsEnough ? 16 : 28).getFrame(okPressed ? 1 : 0).paintFrame(g, uiArea[22]);
		
		// The title texts, which include the dx and dy offsets, are skipped while the dialog is
		// hiding.
		if(!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.foodTruck[0][13], uiArea[1].x + dx, uiArea[1].centerY() + dy,
					Graphics.LEFT | Graphics.VCENTER, 0x5a0808, 0xFFFD00, 0xFF7900,3, true);
			mm.font.setSize(24);
			mm.font.drawBorderedStringWidthGradual(g, Lan.foodTruck[0][14], uiArea[6].centerX() + dx, uiArea[6].centerY() + dy,
					Graphics.HCENTER | Graphics.VCENTER, 0xb75814, 0xFFF4AC, 0xFFCE07,2, true);
			mm.font.drawBorderedStringWidthGradual(g, Lan.foodTruck[0][15], uiArea[9].x + dx, uiArea[9].centerY() + dy,
					Graphics.LEFT | Graphics.VCENTER, 0xb75814, 0xFFF4AC, 0xFFCE07,2, true);
		}
		mm.font.setSize(28);
		// The label and the price move from -8 to -2 when pressed, following the pressed button
		// frame.
		mm.font.drawBorderedStringWidth(g, Lan.foodTruck[0][16], 80 + uiArea[22].centerX(), uiArea[22].centerY() + (okPressed ? -2 : -8),
				Graphics.HCENTER | Graphics.VCENTER, coinsEnough ? 0x138200 : 0x656565, 0xffffff, 2);
		mm.font.setSize(28);
		mm.font.drawString(g, Lan.foodTruck[1][14], uiArea[25].centerX(), uiArea[25].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
		mm.font.setSize(24);
		mm.font.drawString(g, def.Name[Lan.TYPE], uiArea[4].centerX(), uiArea[4].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
		
		mm.font.drawString(g, def.LvUpCoins[truck.level] + "", uiArea[22].centerX() - 25, uiArea[22].centerY() + (okPressed ? -2 : -8),
				Graphics.HCENTER | Graphics.VCENTER, 0x444444);
		
		// LvUpTime is multiplied by 60000 before formatting, so a value of 90 becomes 5,400,000
		// ms.
		mm.font.drawBoldString(g, Tool.mmToTimeDDHHMMSSDHMS(def.LvUpTime[truck.level] * 60000) + "", uiArea[24].centerX(), uiArea[24].centerY(),
				Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
		// Resets the color and the transform so later drawing does not inherit this dialog's
		// state.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}
	
}
