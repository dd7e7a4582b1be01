/*
 * Offers three choices for one borrowed staff member: place her in the shop, send her to work at
 * the screen edge as a borrowed Waiter, or return her. setData must supply the staff before a
 * release acts on it. Each button is a press-then-release pair: pointerPressed sets a flag and
 * plays a sound, and pointerReleased acts only if the release lands in the same area with that
 * flag set. Edge work is capped at three borrowed waiters, counted live from the map, and is
 * recorded in local preferences and through the client.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.CatBase64;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.BorrowedStaffs;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.person.Waiter;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.userdata.StaffBean;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class SendStaffToWorkDialog extends Notification {
	public MGC2MapManager mm;

	public Playerr anim;
	/**
	 * Static, so every construction overwrites it for all instances. The indices used are 0 close,
	 * 1 panel, 2 to 4 the three actions, 6 the worker count badge, 8 the hint text backing and 9
	 * the title anchor.
	 */
	public static CollisionArea[] area;
	private boolean closePressed;
	private boolean action0Pressed;// 在店內工作
	private boolean action1Pressed;// 螢幕邊緣工作
	private boolean action2Pressed;// 返回女僕哥
	private UserStaff staff;

	public SendStaffToWorkDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(0).getFrame(27).getReformedCollisionAreas();
		appear = smallPanel;
	}

	public void setData(UserStaff s) {
		staff = s;
	}

	@Override
	public void paint(Graphics g, float x, float y) {
		super.paint(g, x, y);
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[1]);// 底圖

		anim.getAction(1).getFrame(15).paintNinePatch(g, area[8]);// 文字底圖

		anim.getAction(0).getFrame(27).paintFrame(g);// 實際對話框
		// A pressed button draws at 0.9 scale as touch feedback, and the three action buttons
		// below do the same.
		anim.getAction(1).getFrame(14).paintFrame(g, area[0], closePressed ? 0.9f : 1f);// 關閉按鈕

		mm.lanRes.getAction(17).getFrame(11).paintFrame(g, area[2], action0Pressed ? 0.9f : 1f);// 在店內工作
		mm.lanRes.getAction(17).getFrame(12).paintFrame(g, area[3], action1Pressed ? 0.9f : 1f);// 螢幕邊緣工作
		mm.lanRes.getAction(17).getFrame(13).paintFrame(g, area[4], action2Pressed ? 0.9f : 1f);// 返回女僕哥

		anim.getAction(1).getFrame(23).paintFrame(g, area[6]);// 打工人數底圖

		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.borrow[3][2], x + area[9].x, y + area[9].centerY(), 6, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}

		mm.font.setSize(24);
		// Shows the current number of borrowed waiters against the fixed cap, for example "2/3".
		mm.font.drawBorderedStringWidth(g, getBorroredStaffOnWork() + "/3", area[6].centerX(), area[6].centerY(), 3, 11896926, 0xFFFFFF, 2);

		mm.font.setSize(28);
		mm.font.drawString(g, Lan.borrow[3][3], area[8].centerX(), area[8].centerY(), 3, 0xFFFFFF);

		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * Scans every waiter in the map's sprite manager and counts those flagged borrowed; the
	 * edge-work branch compares this count with 3.
	 */
	private int getBorroredStaffOnWork() {
		int count = 0;
		for (int j = 0; j < mm.user.map.spriteManager.waiterList.size(); j++) {
			if (mm.user.map.spriteManager.waiterList.get(j).isBorrowed()) {
				count++;
			}
		}
		return count;
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		if (area[2].contains(x, y)) {
			action0Pressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[3].contains(x, y)) {
			action1Pressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[4].contains(x, y)) {
			action2Pressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[0].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		if (area[2].contains(x, y) && action0Pressed) {
			mm.setActionTriggered();

			mm.setState(1);
			hide(true);
		} else if (area[3].contains(x, y) && action1Pressed) {
			// With three borrowed waiters already on the map, a toast is shown instead and the
			// dialog stays open.
			mm.setActionTriggered();

			// 送去打工(螢幕邊緣)
			if (getBorroredStaffOnWork() < 3) {
				// The staff leaves the borrowed list and the selection is cleared. A Waiter is
				// then built from a fresh StaffBean, flagged borrowed and timed from the staff's
				// change-work time.
				mm.user.removeBorrowedStaff(staff);
				mm.staffList.reload();
				mm.selectedStaffBean = null;

				StaffBean bean = new StaffBean();
				bean.setUserStaff(staff);
				bean.setWorkType(UserStaff.TYPE_WAITER);
				Waiter w = new Waiter(mm, mm.user.map, bean);
				w.setBorrowed(true);
				w.setStartWorkTime(bean.getUserStaff().getChangeWorkTime());
				w.startWorkflow();
				mm.user.map.spriteManager.addPerson(w);
				// Reads the user's stored borrowed-waiter list, a Base64 form of BorrowedStaffs
				// bytes, appends this staff and writes the list back; flush persists the change.
				byte[] data = CatBase64.decode(Gdx.app.getPreferences("borrowed_staff_" + mm.user.getUserId()).getString("waiter"));
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dais = new DataInputStream(bais);

				BorrowedStaffs staffs = new BorrowedStaffs();
				staffs.read(dais);
				staffs.staffs.add(staff);

				String newData = CatBase64.encode(staffs.getData());
				Preferences prefs = Gdx.app.getPreferences("borrowed_staff_" + mm.user.getUserId());
				prefs.putString("waiter", newData);
				prefs.flush();
				// The second argument is 0 for edge work and 1 for the return branch below.
				mm.client.sendBorrowedStaffToWork(staff, 0);

				hide(true);
			} else {
				ToastMessage.showToast(Lan.info[0][112]);
			}
		} else if (area[4].contains(x, y) && action2Pressed) {
			mm.setActionTriggered();

			// 還給女僕哥
			mm.user.removeBorrowedStaff(staff);
			mm.staffList.reload();
			mm.selectedStaffBean = null;
			mm.client.sendBorrowedStaffToWork(staff, 1);
			hide(true);
		} else if (area[0].contains(x, y) && closePressed) {
			hide(true);
		}

		// Every flag is cleared after each release, so pressing one button and releasing on
		// another triggers nothing.
		action1Pressed = action0Pressed = action2Pressed = closePressed = false;

		return super.pointerReleased(x, y);
	}

}
