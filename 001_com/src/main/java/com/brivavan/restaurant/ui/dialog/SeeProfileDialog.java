/*
 * Shows another player's profile in a read-only dialog. setData stores the id and asks mm.client
 * for the detailed info. When the asynchronous callback arrives, it fills user and turns the
 * user's visibility string into the visible flags. Until then, paint draws placeholder text from
 * Lan.profile. The flags decide whether gender, age band, phone, qq and email are drawn or
 * replaced by a hidden marker. Each press on the OK or close button sets a flag, and the matching
 * release acts on it, so a tap only counts if it starts and ends on the same button.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.DetailedUserInfo;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class SeeProfileDialog extends Notification {
	public MGC2MapManager mm;
	public Playerr anim;
	public CollisionArea[] area;
	private boolean closePressed;
	private boolean okPressed;

	/**
	 * Privacy flags in the order paint reads them: 0 gender, 1 age, 2 phone, 3 qq, 4 email. All
	 * start false, so everything is hidden until server data sets them.
	 */
	public boolean[] visible = new boolean[5];
	public DetailedUserInfo user;
	public int userId;

	public SeeProfileDialog(MGC2MapManager mapManager) {
		mm = mapManager;
		anim = new Playerr(Sys.spriteRoot + "UI_Infos" + MGC2MapManager.getDeviceResStr(), true, true);
		// Frame 11 of action 0 holds the layout rectangles that paint and the pointer handlers
		// index by position: 0 panel, 1 close, 2 title, 4 OK, 5 to 10 labels, 11 to 19 values.
		area = anim.getAction(0).getFrame(11).getReformedCollisionAreas();
		appear = smallPanel;
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	public void setData(int friendId) {
		this.userId = friendId;
		// The reply may come after several paint calls, so paint must cope with user being null. A
		// null reply leaves the previous user and flags untouched.
		mm.client.getDetailedUserInfo(userId, new Callback() {
			@Override
			public void callback(Object param) {
				if (param != null) {
					user = (DetailedUserInfo) param;
					if (user.visible != null) {
						// A '0' character means visible. For example, "01100" gives {true, false,
						// false, true, true}. A shorter string leaves the remaining flags at their
						// previous values, and extra characters are ignored.
						char[] vis = user.visible.toCharArray();
						for (int i = 0; i < vis.length && i < visible.length; i++) {
							visible[i] = vis[i] == '0';
						}
					}
				}
			}
		});
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);

		// Fallbacks stack in order. No user yet gives profile[0][9]. An empty field gives
		// profile[0][8]. A hidden field gives profile[0][7], whatever its value.
		String nickName = user == null ? "" : user.nick_name;
		int gender = user == null ? 0 : user.gender;
		int age = user == null ? 0 : user.age;
		String phone = user == null ? Lan.profile[0][9] : user.phoneNumber;
		String qq = user == null ? Lan.profile[0][9] : user.qq;
		String email = user == null ? Lan.profile[0][9] : user.email;
		phone = phone.equals("") ? Lan.profile[0][8] : phone;
		qq = qq.equals("") ? Lan.profile[0][8] : qq;
		email = email.equals("") ? Lan.profile[0][8] : email;
		phone = !visible[2] ? Lan.profile[0][7] : phone;
		qq = !visible[3] ? Lan.profile[0][7] : qq;
		email = !visible[4] ? Lan.profile[0][7] : email;

		anim.getAction(1).getFrame(1).paintNinePatch(g, this.area[0]);
		anim.getAction(1).getFrame(2).paintNinePatch(g, this.area[3]);
		anim.getAction(2).getFrame(0).paintFrame(g, this.area[1], closePressed ? 0.9f : 1F);

		mm.font.setSize(28);
		// Draws the six captions profile[0][0..5] into areas 5..10, so caption i-5 lands in area
		// i.
		for (int i = 5; i < 11; i++) {
			mm.font.drawBorderedStringWidth(g, Lan.profile[0][i - 5], area[i].centerX(), area[i].centerY(),
					Graphics.HCENTER | Graphics.VCENTER, 0x925526, 0xFFFFFF, 3);
		}

		if (visible[0]) {
			// Frames 1/2 and 3/0 are swapped between the two icons, which highlights the chosen
			// gender. A gender value other than 0 or 1 draws neither icon.
			if (gender == 0) {
				anim.getAction(10).getFrame(1).paintFrame(g, area[12]);
				anim.getAction(10).getFrame(2).paintFrame(g, area[13]);
			} else if (gender == 1) {
				anim.getAction(10).getFrame(3).paintFrame(g, area[12]);
				anim.getAction(10).getFrame(0).paintFrame(g, area[13]);
			}
		} else {
			mm.font.setSize(24);
			// The hidden marker is centred horizontally halfway between the two gender icons.
			mm.font.drawString(g, Lan.profile[0][7], area[12].centerX() / 2F + area[13].centerX() / 2F,
					area[12].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x444444);
		}

		if (visible[1]) {
			// Frame 4 marks the chosen band and frame 5 the other two. Under 18 uses area 14, 18
			// to 24 uses area 15, and 25 or more uses area 16. For example, age 20 puts frame 4 on
			// area 15.
			if (age < 18) {
				anim.getAction(10).getFrame(4).paintFrame(g, area[14]);
				anim.getAction(10).getFrame(5).paintFrame(g, area[15]);
				anim.getAction(10).getFrame(5).paintFrame(g, area[16]);
			} else if (age < 25) {
				anim.getAction(10).getFrame(5).paintFrame(g, area[14]);
				anim.getAction(10).getFrame(4).paintFrame(g, area[15]);
				anim.getAction(10).getFrame(5).paintFrame(g, area[16]);
			} else {
				anim.getAction(10).getFrame(5).paintFrame(g, area[14]);
				anim.getAction(10).getFrame(5).paintFrame(g, area[15]);
				anim.getAction(10).getFrame(4).paintFrame(g, area[16]);
			}
			mm.font.setSize(24);
			mm.font.drawString(g, Lan.profile[2][0], area[14].centerX(), area[14].centerY(),
					Graphics.HCENTER | Graphics.VCENTER, 0x444444);
			mm.font.drawString(g, Lan.profile[2][1], area[15].centerX(), area[15].centerY(),
					Graphics.HCENTER | Graphics.VCENTER, 0x444444);
			mm.font.drawString(g, Lan.profile[2][2], area[16].centerX(), area[16].centerY(),
					Graphics.HCENTER | Graphics.VCENTER, 0x444444);
		} else {
			mm.font.setSize(24);
			mm.font.drawString(g, Lan.profile[0][7], area[15].centerX(), area[15].centerY(),
					Graphics.HCENTER | Graphics.VCENTER, 0x444444);
		}

		mm.font.setSize(28);
		mm.font.drawString(g, nickName, area[11].centerX(), area[11].centerY(), Graphics.HCENTER | Graphics.VCENTER,
				0x444444);
		mm.font.drawString(g, phone, area[17].centerX(), area[17].centerY(), Graphics.HCENTER | Graphics.VCENTER,
				0x444444);
		mm.font.drawString(g, qq, area[18].centerX(), area[18].centerY(), Graphics.HCENTER | Graphics.VCENTER,
				0x444444);
		mm.font.drawString(g, email, area[19].centerX(), area[19].centerY(), Graphics.HCENTER | Graphics.VCENTER,
				0x444444);

		mm.button.getAction(3).getFrame(okPressed ? 1 : 0).paintFrame(g, area[4]);
		mm.font.setSize(28);
		// The label sits 3 px above centre when pressed and 5 px when released, so it moves down 2
		// px with the pressed frame.
		mm.font.drawBorderedStringWidth(g, Lan.profile[1][2], area[4].centerX(),
				area[4].centerY() + (okPressed ? -3 : -5), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);

		mm.font.setSize(36);
		mm.font.drawBorderedStringWidth(g, Lan.profile[1][0], this.area[2].centerX(), area[2].centerY(),
				Graphics.HCENTER | Graphics.VCENTER, 0x925526, 0xFFFFFF, 3, true);

		g.setColor(0xFFFFFF);
		// Resets colour and transform so later drawing outside this dialog starts from the
		// defaults.
		g.setTransformMatrix(Graphics.defaultTransformMatrix);

	}

	@Override
	public boolean pointerPressed(float x, float y) {
		if (area[4].contains(x, y)) {
			okPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[1].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		}
		// The press is still passed to the superclass, whether or not it hit a button.
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		if (okPressed && area[4].contains(x, y)) {
			hide(true);
		} else if (closePressed && area[1].contains(x, y)) {
			// Only the close path calls setActionTriggered. OK simply hides the dialog.
			mm.setActionTriggered();
			hide(true);
		}
		// Both flags are cleared on every release, including ones outside the buttons, so a drag
		// off a button cancels it.
		okPressed = false;
		closePressed = false;

		return super.pointerReleased(x, y);
	}

	private String getVisibleStr() {
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < visible.length; i++) {
			sb.append(visible[i] ? "0" : "1");
		}

		return sb.toString();
	}
}
