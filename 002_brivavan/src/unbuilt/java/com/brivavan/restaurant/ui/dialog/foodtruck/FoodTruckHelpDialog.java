/*
 * Lets the player put two staff members on a food truck's promotion and start it. The constructor
 * loads the sprite and the collision areas from frame 130. `setData` must supply the truck before
 * painting, because the countdown reads its finish time directly. Tapping a staff slot opens the
 * shared `staffPickDialog`, whose callback fills that slot. OK starts the promotion through
 * `mm.client.ftStartPromote` only when both slots are filled and more than five minutes remain,
 * with the time check skipped on desktop. Results go to the inherited callback as 10 for started
 * and 11 for closed.
 */
package com.brivavan.restaurant.ui.dialog.foodtruck;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.FoodTruck;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;

public class FoodTruckHelpDialog extends Notification {

	public Playerr anim;
	public CollisionArea[] uiArea;

	public FoodTruck truck;
	/**
	 * Null until a staff member is picked for that slot; both must be non-null to start.
	 */
	public StaffBean staff0, staff1;

	public MGC2MapManager mm;

	/**
	 * Press flags, checked on release so an action needs press and release on the same area.
	 */
	private boolean staff0Selected, staff1Selected;
	private boolean closePressed;
	private boolean okPressed;

	public FoodTruckHelpDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		uiArea = anim.getAction(0).getFrame(130).getReformedCollisionAreas();
		appear = smallPanel;
	}

	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	/**
	 * Returns this for chaining after construction.
	 */
	public FoodTruckHelpDialog setData(FoodTruck truck) {
		this.truck = truck;
		return this;
	}

	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);

		anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[0]);

		anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[3]);
		// The info panel is drawn at 60% of the current alpha, which is then restored.
		float oldAlpha = g.a;
		g.setAlpha(g.a * 0.6f);
		anim.getAction(1).getFrame(39).paintNinePatch(g, uiArea[8]);
		g.setAlpha(oldAlpha);

		anim.getAction(1).getFrame(38).paintNinePatch(g, uiArea[4]);

		anim.getAction(1).getFrame(14).paintFrame(g, uiArea[1], closePressed ? 0.9f : 1f);

		anim.getAction(0).getFrame(130).paint(g);

		anim.getAction(1).getFrame(88).paintNinePatch(g, uiArea[7]);

		// Turns false when either slot is empty. It selects button action 8 or 99 and the green or
		// grey OK label.
		boolean allStaffSelected = true;

		if (staff0 != null) {
			// A pressed slot shrinks to 0.9. Every offset is multiplied by `s` so the badge and
			// level number stay aligned with the icon. Special avatars use the quality frame plus
			// 6.
			float s = staff0Selected ? 0.9f : 1f;
			mm.staffIconRect.getAction(4).getFrame(staff0.getQuality() + (staff0.isSpecialAvatar() ? 6 : 0)).paintFrame(g, uiArea[9], true, s);
			mm.staffIcon.getAction(0).getFrame(staff0.getId()).paintFrame(g, uiArea[9].centerX(), uiArea[9].centerY() - 20 * s, true, s);
			mm.staffIconRect.getAction(2).getFrame(20).paintFrame(g, uiArea[9].centerX() + 50 * s, uiArea[9].centerY() + 69 * s, true, s);
			mm.whiteFont.drawString(g, "" + staff0.getLevel(), uiArea[9].centerX() - 5 * s, uiArea[9].centerY() + 71 * s, 3, s);
		} else {
			allStaffSelected = false;
			// An empty slot shows a placeholder that still reacts to presses.
			mm.lanRes.getAction(17).getFrame(16).paintFrame(g, uiArea[9], staff0Selected ? 0.9f : 1f);
		}

		if (staff1 != null) {
			float s = staff1Selected ? 0.9f : 1f;
			mm.staffIconRect.getAction(4).getFrame(staff1.getQuality() + (staff1.isSpecialAvatar() ? 6 : 0)).paintFrame(g, uiArea[10], true, s);
			mm.staffIcon.getAction(0).getFrame(staff1.getId()).paintFrame(g, uiArea[10].centerX(), uiArea[10].centerY() - 20 * s, true, s);
			mm.staffIconRect.getAction(2).getFrame(20).paintFrame(g, uiArea[10].centerX() + 50 * s, uiArea[10].centerY() + 69 * s, true, s);
			mm.whiteFont.drawString(g, "" + staff1.getLevel(), uiArea[10].centerX() - 5 * s, uiArea[10].centerY() + 71 * s, 3, s);
		} else {
			allStaffSelected = false;
			mm.lanRes.getAction(17).getFrame(16).paintFrame(g, uiArea[10], staff1Selected ? 0.9f : 1f);
		}

		if (truck != null) {
			mm.user.drawIcon(g, 56, truck.id, uiArea[4].centerX(), uiArea[4].centerY() - 30, 0.72f);
			// The level is shown one-based, so stored level 0 appears as "v1".
			mm.familyWishLvFont.drawString(g, "v" + (truck.level + 1), uiArea[6].centerX() + 10, uiArea[6].centerY(), 3);
		}

		mm.button.getAction(allStaffSelected ? 8 : 99).getFrame(okPressed ? 1 : 0).paintFrame(g, uiArea[11]);

		// Titles are skipped while hiding; unlike the other text, they are shifted by
		// `offx`/`offy`.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.foodTruck[0][0], uiArea[2].x + offx, uiArea[2].centerY() + offy, 6, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
			mm.font.setSize(24);
			mm.font.drawBorderedStringWidthGradual(g, Lan.foodTruck[0][1], uiArea[5].x + offx, uiArea[5].centerY() + offy, 6, 0xb75814, 0xfff4ac, 0xffce07, 2, true);
		}
		mm.font.setSize(20);
		mm.font.drawBorderedStringWidth(g, Lan.foodTruck[1][1], uiArea[8].x + 10, uiArea[8].y + 20, 20, 0x794a00, 0xffffff, 2);
		mm.font.drawBorderedStringWidth(g, Lan.foodTruck[1][2], uiArea[8].x + 10, uiArea[8].y + 20 + 33, 20, 0x794a00, 0xffffff, 2);
		mm.font.drawBorderedStringWidth(g, Lan.foodTruck[1][3], uiArea[8].x + 10, uiArea[8].y + 20 + 66, 20, 0x794a00, 0xffffff, 2);

		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.foodTruck[0][2], uiArea[11].centerX(), uiArea[11].centerY() + (okPressed ? 0 : -8), 3, allStaffSelected ? 0x138200 : 0x656565, 0xffffff, 2);

		mm.font.setSize(32);
		// 5 * 60 * 1000 = 300000 ms. Under five minutes left, the timer turns red, matching the
		// threshold that blocks starting in `pointerReleased`.
		if (truck.finish_time - UserBean.getCurrTimeMM() < 5 * 60 * 1000) {
			mm.font.drawBoldString(g, Tool.mmToTimeHHMMSS(truck.finish_time - UserBean.getCurrTimeMM(), false), uiArea[7].centerX(), uiArea[7].centerY(), 3, 0xff0000);
		} else {
			mm.font.drawBoldString(g, Tool.mmToTimeHHMMSS(truck.finish_time - UserBean.getCurrTimeMM(), false), uiArea[7].centerX(), uiArea[7].centerY(), 3, 0xffffff);
		}

		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	public boolean pointerPressed(float x, float y) {
		// OK registers a press even with a slot empty; only the sound differs.
		if (uiArea[11].contains(x, y)) {
			okPressed = true;

			if (staff0 != null && staff1 != null) {
				SoundPlayer.play("btn_bubble2");
			} else {
				SoundPlayer.play("dont_allow");
			}

		} else if (uiArea[9].contains(x, y)) {
			staff0Selected = true;

			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[10].contains(x, y)) {
			staff1Selected = true;

			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[1].contains(x, y)) {
			closePressed = true;

			SoundPlayer.play("btn_close");
		}
		return super.pointerPressed(x, y);
	}

	public boolean pointerReleased(float x, float y) {
		if (okPressed && uiArea[11].contains(x, y)) {

			mm.setActionTriggered();
			if (staff0 != null && staff1 != null) {
				// When less than five minutes remain, a toast replaces the start request, except
				// on the Desktop application type.
				if (truck.finish_time - UserBean.getCurrTimeMM() < 5 * 60 * 1000 && Gdx.app.getType() != Application.ApplicationType.Desktop) {
					ToastMessage.showToast(Lan.foodTruck[1][9]);
				} else {
					mm.client.ftStartPromote(truck, staff0, staff1);
					hide(true);
					// Code 10 is sent after the request is issued and the dialog starts hiding.
					callback.callback(10);
				}
			} else {
				ToastMessage.showToast(Lan.foodTruck[1][0]);
			}
		} else if (staff0Selected && uiArea[9].contains(x, y)) {

			mm.setActionTriggered();
			// Both current picks, including the one in the tapped slot, are excluded so one staff
			// member cannot fill both slots.
			ArrayList<StaffBean> excepts = new ArrayList<>();
			if (staff0 != null) {
				excepts.add(staff0);
			}
			if (staff1 != null) {
				excepts.add(staff1);
			}
			
			mm.staffPickDialog.setExcept(excepts);
			mm.staffPickDialog.setVisible(true);
			// Candidates are limited by the truck's promotion energy requirement.
			mm.staffPickDialog.setMinEnergy(truck.getPromoteEnergy());
			mm.staffPickDialog.setTypeOnShow(0, 7);
			mm.staffPickDialog.orderStaffList(7);
			// `staffPickDialog` is shared, so each tap replaces its callback; the chosen object
			// overwrites this slot.
			mm.staffPickDialog.setCallback(new Callback() {
				@Override
				public void callback(Object obj) {
					FoodTruckHelpDialog.this.staff0 = (StaffBean) obj;
				}
			});
			
			MGC2MapManager.addNotification(mm.staffPickDialog);

		} else if (staff1Selected && uiArea[10].contains(x, y)) {

			mm.setActionTriggered();
			ArrayList<StaffBean> excepts = new ArrayList<>();
			if (staff0 != null) {
				excepts.add(staff0);
			}
			if (staff1 != null) {
				excepts.add(staff1);
			}
			
			mm.staffPickDialog.setExcept(excepts);
			mm.staffPickDialog.setVisible(true);
			mm.staffPickDialog.setMinEnergy(truck.getPromoteEnergy());
			mm.staffPickDialog.setTypeOnShow(0, 7);
			mm.staffPickDialog.orderStaffList(7);
			mm.staffPickDialog.setCallback(new Callback() {
				@Override
				public void callback(Object obj) {
					FoodTruckHelpDialog.this.staff1 = (StaffBean) obj;
				}
			});
			
			MGC2MapManager.addNotification(mm.staffPickDialog);

		} else if (closePressed && uiArea[1].contains(x, y)) {
			
			mm.setActionTriggered();
			hide(true);
			// Code 11 reports that the dialog was closed without starting.
			callback.callback(11);
		}

		// All press flags reset on every release, so a drag off a control cancels it.
		staff0Selected = false;
		staff1Selected = false;
		okPressed = false;
		closePressed = false;
		return super.pointerReleased(x, y);
	}
}
