/*
 * Lets the player pick two staff members to start a food truck promotion, showing the truck's
 * icon, level and remaining time. setData must supply the truck before painting, because paint
 * reads truck.finish_time without a null check. Tapping a staff slot opens the shared staff
 * picker, whose callback writes the chosen staff into staff0 or staff1. OK calls ftStartPromote
 * only when both slots are filled and, except on desktop, at least 300000 remain before
 * finish_time. The dialog then hides and the caller's callback gets 10; closing gives 11.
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
	public MGC2MapManager mm;
	public Playerr anim;
	/**
	 * Layout from frame 130 of action 0: 9 and 10 are the staff slots, 11 is OK, 1 is close and 7
	 * is the timer box.
	 */
	public CollisionArea[] uiArea;

	private boolean closePressed, okPressed, staff0Selected, staff1Selected;

	public FoodTruck truck;
	/**
	 * Filled only through the staff picker callbacks; both must be non-null for OK to start a
	 * promotion.
	 */
	public StaffBean staff0, staff1;

	public FoodTruckHelpDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		uiArea = anim.getAction(0).getFrame(130).getReformedCollisionAreas();

		appear = Notification.smallPanel;
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	/**
	 * Returns this for chaining; the chosen staff are left unchanged.
	 */
	public FoodTruckHelpDialog setData(FoodTruck _truck) {
		truck = _truck;
		return this;
	}

	@Override
	public void paint(Graphics g, float x, float y) {
		super.paint(g, x, y);
		anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[3]);
		// Draws the hint panel at 60% of the current alpha, then restores the alpha so later
		// drawing is unaffected.
		float alpha = g.a;
		g.setAlpha(0.6f * g.a);
		anim.getAction(1).getFrame(39).paintNinePatch(g, uiArea[8]);
		g.setAlpha(alpha);

		anim.getAction(1).getFrame(38).paintNinePatch(g, uiArea[4]);
		anim.getAction(1).getFrame(14).paintFrame(g, uiArea[1], closePressed ? 0.9f : 1f);

		anim.getAction(0).getFrame(130).paint(g);
		anim.getAction(1).getFrame(88).paintNinePatch(g, uiArea[7]);
		float scale;
		// Ends true only when both slots are filled: slot 0 sets it, and either empty slot clears
		// it.
		boolean staffOk = false;

		if (staff0 != null) {
			scale = staff0Selected ? 0.9f : 1f;
			// The frame is the quality, plus 6 for special avatars; quality 2 with a special
			// avatar uses frame 8.
			mm.staffIconRect.getAction(4).getFrame(staff0.getQuality() + (staff0.isSpecialAvatar() ? 6 : 0)).paintFrame(g, uiArea[9], true, scale);
			// A pressed slot is drawn at 0.9 scale, and the icon and level offsets are scaled to
			// match.
			mm.staffIcon.getAction(0).getFrame(staff0.getId()).paintFrame(g, uiArea[9].centerX(), uiArea[9].centerY() - scale * 20, true, scale);
			mm.staffIconRect.getAction(2).getFrame(20).paintFrame(g, uiArea[9].centerX() + 50 * scale, uiArea[9].centerY() + 69 * scale, true, scale);
			mm.whiteFont.drawString(g, staff0.getLevel() + "", uiArea[9].centerX() - 5 * scale, uiArea[9].centerY() + 71 * scale, 3, scale);
			staffOk = true;
		} else {
			mm.lanRes.getAction(17).getFrame(16).paintFrame(g, uiArea[9], staff0Selected ? 0.9f : 1f);
			staffOk = false;
		}

		if (staff1 != null) {
			scale = staff1Selected ? 0.9f : 1f;
			mm.staffIconRect.getAction(4).getFrame(staff1.getQuality() + (staff1.isSpecialAvatar() ? 6 : 0)).paintFrame(g, uiArea[10], true, scale);
			mm.staffIcon.getAction(0).getFrame(staff1.getId()).paintFrame(g, uiArea[10].centerX(), uiArea[10].centerY() - scale * 20, true, scale);
			mm.staffIconRect.getAction(2).getFrame(20).paintFrame(g, uiArea[10].centerX() + 50 * scale, uiArea[10].centerY() + 69 * scale, true, scale);
			mm.whiteFont.drawString(g, staff1.getLevel() + "", uiArea[10].centerX() - 5 * scale, uiArea[10].centerY() + 71 * scale, 3, scale);
		} else {
			mm.lanRes.getAction(17).getFrame(16).paintFrame(g, uiArea[10], staff1Selected ? 0.9f : 1f);
			staffOk = false;
		}

		if (truck != null) {
			mm.user.drawIcon(g, 56, truck.id, uiArea[4].centerX(), uiArea[4].centerY() - 30, 0.72f);
			// The level is shown one-based, so level 0 reads "v1".
			mm.familyWishLvFont.drawString(g, "v" + (truck.level + 1), uiArea[6].centerX() + 10, uiArea[6].centerY(), 3);
		}

		// Button action 8 when both staff are set, otherwise 99; frame 1 while pressed.
		mm.button.getAction(staffOk ? 8 : 99).getFrame(okPressed ? 1 : 0).paintFrame(g, uiArea[11]);

		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.foodTruck[0][0], uiArea[2].x + x, uiArea[2].centerY() + y, 6, 5900296, 16776448, 16742656, 3, true);

			mm.font.setSize(24);
			mm.font.drawBorderedStringWidthGradual(g, Lan.foodTruck[0][1], uiArea[5].x + x, uiArea[5].centerY() + y, 6, 12015636, 16774316, 16764423, 2, true);
		}

		mm.font.setSize(20);
		mm.font.drawBorderedStringWidth(g, Lan.foodTruck[1][1], uiArea[8].x + 10, uiArea[8].y + 20, 20, 7948800, 16777215, 2);
		mm.font.drawBorderedStringWidth(g, Lan.foodTruck[1][2], uiArea[8].x + 10, uiArea[8].y + 20 + 33, 20, 7948800, 16777215, 2);
		mm.font.drawBorderedStringWidth(g, Lan.foodTruck[1][3], uiArea[8].x + 10, uiArea[8].y + 20 + 66, 20, 7948800, 16777215, 2);

		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.foodTruck[0][2], uiArea[11].centerX(), uiArea[11].centerY() + (okPressed ? 0 : -8), 3, staffOk ? 1278464 : 6645093, 16777215, 2);

		mm.font.setSize(32);
		// Under 300000 remaining, the timer switches colour; the same threshold blocks starting in
		// pointerReleased.
		if ((truck.finish_time - UserBean.getCurrTimeMM()) < 300000) {
			mm.font.drawBoldString(g, Tool.mmToTimeHHMMSS(truck.finish_time - UserBean.getCurrTimeMM(), false), uiArea[7].centerX(), uiArea[7].centerY(), 3, 16711680);
		} else {
			mm.font.drawBoldString(g, Tool.mmToTimeHHMMSS(truck.finish_time - UserBean.getCurrTimeMM(), false), uiArea[7].centerX(), uiArea[7].centerY(), 3, 16777215);
		}

		g.setColor(16777215);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// First match wins; the OK press plays a refusal sound unless both staff are chosen.
		if (uiArea[11].contains(x, y)) {
			okPressed = true;
			if (staff0 != null && staff1 != null)
				SoundPlayer.play("btn_bubble2");
			else
				SoundPlayer.play("dont_allow");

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

			if (this.staff0 != null && this.staff1 != null) {
				// The time limit is skipped when the application type is Desktop.
				if (truck.finish_time - UserBean.getCurrTimeMM() < 300000 && Gdx.app.getType() != Application.ApplicationType.Desktop) {
					ToastMessage.showToast(Lan.foodTruck[1][9]);
				} else {
					mm.client.ftStartPromote(truck, staff0, staff1);
					hide(true);
					callback.callback(10);
				}
			} else {
				ToastMessage.showToast(Lan.foodTruck[1][0]);
			}

		} else if (staff0Selected && uiArea[9].contains(x, y)) {
			mm.setActionTriggered();
			// Both current picks go to setExcept, whichever slot is being changed.
			ArrayList<StaffBean> except = new ArrayList<>();
			if (staff0 != null) {
				except.add(staff0);
			}
			if (staff1 != null) {
				except.add(staff1);
			}
			mm.staffPickDialog.setMultiSelect(false);
			mm.staffPickDialog.setExcept(except);
			mm.staffPickDialog.setVisible(true);
			// The picker gets the truck's promote energy as its minimum energy.
			mm.staffPickDialog.setMinEnergy(truck.getPromoteEnergy());
			mm.staffPickDialog.setTypeOnShow(0, 7);
			mm.staffPickDialog.orderStaffList(7);
			mm.staffPickDialog.setCallback(new Callback() {
				@Override
				public void callback(Object obj) {
					// Replaces whatever was in slot 0 with the picked staff.
					staff0 = (StaffBean) obj;
				}
			});
			MGC2MapManager.addNotification(mm.staffPickDialog);
		} else if (staff1Selected && uiArea[10].contains(x, y)) {
			mm.setActionTriggered();
			ArrayList<StaffBean> except = new ArrayList<>();
			if (staff0 != null) {
				except.add(staff0);
			}
			if (staff1 != null) {
				except.add(staff1);
			}
			mm.staffPickDialog.setMultiSelect(false);
			mm.staffPickDialog.setExcept(except);
			mm.staffPickDialog.setVisible(true);
			mm.staffPickDialog.setMinEnergy(truck.getPromoteEnergy());
			mm.staffPickDialog.setTypeOnShow(0, 7);
			mm.staffPickDialog.orderStaffList(7);
			mm.staffPickDialog.setCallback(new Callback() {
				@Override
				public void callback(Object obj) {
					staff1 = (StaffBean) obj;
				}
			});
			MGC2MapManager.addNotification(mm.staffPickDialog);
		} else if (closePressed && uiArea[1].contains(x, y)) {
			mm.setActionTriggered();
			hide(true);
			callback.callback(11);
		}

		// All press flags are cleared on every release, whether or not an action ran.
		staff0Selected = false;
		staff1Selected = false;
		okPressed = false;
		closePressed = false;
		return super.pointerReleased(x, y);
	}
}
