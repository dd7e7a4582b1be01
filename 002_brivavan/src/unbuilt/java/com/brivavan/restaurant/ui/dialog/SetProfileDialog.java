/*
 * Shows a user's profile in a notification panel and lets the player edit it locally before
 * saving. setData fetches the profile asynchronously into user and the visible flags, and paint
 * draws sprite frames and text at positions taken from the collision areas of one animation frame.
 * Each touch control works as a press/release pair: pointerPressed sets a flag for the touched
 * area, and pointerReleased acts only when that flag is set and the release lands in the same
 * area, then clears every flag. Edits change only the fetched user object and visible array until
 * OK sends them through setProfile.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.DetailedUserInfo;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class SetProfileDialog extends Notification {

	public MGC2MapManager mm;

	/**
	 * Press flags are set in pointerPressed and all reset at the end of pointerReleased, so an
	 * action fires only when press and release hit the same control.
	 */
	private boolean okPressed;
	private boolean changePhonePressed;
	private boolean changeEmailPressed;
	private boolean changeQQPressed;
	private boolean changeNamePressed;
	private boolean closePressed;
	private boolean bindPressed;

	public int userId;
	public DetailedUserInfo user;

	public Playerr anim;

	/**
	 * Five privacy flags, one per toggle in areas 21 to 25; true corresponds to the character '0'
	 * in the profile's visible string and false to '1'.
	 */
	public boolean[] visible = new boolean[5];

	/**
	 * Layout rectangles by index, as used below: 1 close, 2 title, 4 OK, 12-13 gender, 14-16 age
	 * brackets, 17-19 phone, QQ and email fields, 20 rename, 21-25 visibility toggles, 26 bind
	 * button.
	 */
	public CollisionArea[] area;

	public SetProfileDialog(MGC2MapManager mm) {
		this.mm = mm;

		anim = new Playerr(Sys.spriteRoot + "UI_Infos"
				+ MGC2MapManager.getDeviceResStr(), true, true);

		// paint reads up to area[26], so this frame must supply at least 27 areas.
		area = anim.getAction(0).getFrame(10).getReformedCollisionAreas();

		appear = smallPanel;
	}

	@Override
	public void clear() {
		// The null check makes repeated clear calls harmless.
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	/**
	 * Stores the id and requests the profile; the callback replaces user only on a non-null result
	 * and copies at most five characters of user.visible into the flags, e.g. "01011" gives true,
	 * false, true, false, false. A shorter string leaves the remaining flags unchanged.
	 */
	public void setData(int userId) {
		this.userId = userId;
		mm.client.getDetailedUserInfo(userId, new Callback() {
			public void callback(Object obj) {
				if (obj != null) {
					user = (DetailedUserInfo) obj;

					if (user.visible != null) {
						char[] visibleChr = user.visible.toCharArray();
						for (int i = 0; i < visibleChr.length
								&& i < visible.length; i++) {
							visible[i] = visibleChr[i] == '0' ? true : false;
						}
					}
				}
			}
		});
	}

	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		// Until the fetch completes user is null, so blank text and zero gender and age are drawn.
		String name = user == null ? "" : user.nick_name;
		int gender = user == null ? 0 : user.gender;
		int age = user == null ? 0 : user.age;
		String phone = user == null ? "" : user.phoneNumber;
		String qq = user == null ? "" : user.qq;
		String email = user == null ? "" : user.email;
		anim.getAction(1).getFrame(1).paintNinePatch(g, area[0]);

		anim.getAction(1).getFrame(2).paintNinePatch(g, area[3]);

		anim.getAction(2).getFrame(0).paintFrame(g, area[1],
				closePressed ? 0.9f : 1);

		// With binding enabled, the phone background is drawn only while unbound; otherwise it
		// takes area 18's x centre and width with area 17's y centre and height.
		if (Statics.COULD_BIND_PHONE) {
			if (!mm.user.getUserData().phone_bind) {
				anim.getAction(1).getFrame(6).paintNinePatch(g, area[17]);
			}
		} else {
			anim.getAction(1)
					.getFrame(6)
					.paintNinePatch(g, area[18].centerX(), area[17].centerY(),
							area[18].width, area[17].height);
		}

		anim.getAction(1).getFrame(6).paintNinePatch(g, area[18]);
		anim.getAction(1).getFrame(6).paintNinePatch(g, area[19]);

		// Toggle i in 21..25 reads visible[i - 21]; frame 4 marks visible, frame 5 hidden.
		for (int i = 21; i < 26; i++) {
			mm.lanRes.getAction(22).getFrame(visible[i - 21] ? 4 : 5)
					.paintFrame(g, area[i]);
		}

		mm.font.setSize(28);
		for (int i = 5; i < 11; i++) {
			// 个人信息
			mm.font.drawBorderedStringWidth(g, Lan.profile[0][i - 5],
					area[i].centerX(), area[i].centerY(),
					Graphics.HCENTER | Graphics.VCENTER, 0x925526, 0xffffff,
					3);
		}
		// Only gender values 0 and 1 draw the selector frames; any other value leaves both empty.
		if (gender == 0) {
			anim.getAction(10).getFrame(1).paintFrame(g, area[12]);
			anim.getAction(10).getFrame(2).paintFrame(g, area[13]);
		} else if (gender == 1) {
			anim.getAction(10).getFrame(3).paintFrame(g, area[12]);
			anim.getAction(10).getFrame(0).paintFrame(g, area[13]);
		}
		// Frame 4 marks the selected age bracket. An age of 22 fails the first test and highlights
		// area 15, and the zero fallback highlights area 14.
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
		// 18岁以下
		mm.font.drawString(g, Lan.profile[2][0], area[14].centerX(),
				area[14].centerY(), Graphics.HCENTER | Graphics.VCENTER,
				0x444444);
		// 18-24岁
		mm.font.drawString(g, Lan.profile[2][1], area[15].centerX(),
				area[15].centerY(), Graphics.HCENTER | Graphics.VCENTER,
				0x444444);
		// 25岁以上
		mm.font.drawString(g, Lan.profile[2][2], area[16].centerX(),
				area[16].centerY(), Graphics.HCENTER | Graphics.VCENTER,
				0x444444);

		mm.font.setSize(28);
		mm.font.drawString(g, name, area[11].x + 20, area[11].centerY(),
				Graphics.LEFT | Graphics.VCENTER, 0x444444);

		// mask the middle digits of the phone number
		if (phone != null && phone.length() >= 7) {
			phone = phone.substring(0, 3) + "****" + phone.substring(7);
		}

		// A bound phone gets the suffix text Lan.profile[0][11].
		mm.font.drawString(g,
				phone
						+ (mm.user.getUserData().phone_bind ? Lan.profile[0][11]
								: ""), 20 + area[17].x, area[17].centerY(),
				Graphics.LEFT | Graphics.VCENTER, 0x444444);

		mm.font.drawString(g, qq, area[18].x + 20, area[18].centerY(),
				Graphics.LEFT | Graphics.VCENTER, 0x444444);
		mm.font.drawString(g, email, area[19].x + 20, area[19].centerY(),
				Graphics.LEFT | Graphics.VCENTER, 0x444444);

		mm.button.getAction(3).getFrame(okPressed ? 1 : 0)
				.paintFrame(g, area[4]);

		// 更换昵称
		mm.button.getAction(103).getFrame(changeNamePressed ? 1 : 0)
				.paintFrame(g, area[20]);

		mm.font.setSize(28);
		// 确定
		mm.font.drawBorderedStringWidth(g, Lan.profile[1][2], area[4].centerX(),
				area[4].centerY() + (okPressed ? -3 : -5),
				Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);

		// Bound and unbound states use different button frames, labels and outline colours.
		if (Statics.COULD_BIND_PHONE) {
			if (!mm.user.getUserData().phone_bind) {
				mm.button.getAction(93).getFrame(bindPressed ? 1 : 0)
						.paintFrame(g, area[26]);
			} else {
				mm.button.getAction(23).getFrame(bindPressed ? 1 : 0)
						.paintFrame(g, area[26]);
			}

			if (!mm.user.getUserData().phone_bind) {
				// 绑定手机号
				mm.font.drawBorderedStringWidth(g, Lan.profile[0][12],
						area[26].centerX(), area[26].centerY()
								+ (bindPressed ? -2 : -8),
						Graphics.HCENTER | Graphics.VCENTER, 0x138200,
						0xffffff, 2);
			} else {
				// 解绑手机号
				mm.font.drawBorderedStringWidth(g, Lan.profile[0][13],
						area[26].centerX(), area[26].centerY()
								+ (bindPressed ? -2 : -8),
						Graphics.HCENTER | Graphics.VCENTER, 0x935400,
						0xffffff, 2);
			}
		}

		mm.font.setSize(28);
		// 修改
		mm.font.drawBorderedStringWidth(g, Lan.profile[1][1],
				55 + area[20].centerX(), area[20].centerY()
						+ (changeNamePressed ? -3 : -5), Graphics.HCENTER
						| Graphics.VCENTER, 0x935400, 0xffffff, 2);
		mm.font.drawString(g, "1", area[20].centerX() - 25,
				area[20].centerY() + (changeNamePressed ? -3 : -5),
				Graphics.HCENTER | Graphics.VCENTER, 0x444444);

		// 设置个人信息
		mm.font.setSize(36);
		mm.font.drawBorderedStringWidth(g, Lan.profile[1][0],
				area[2].centerX(), area[2].centerY(), Graphics.HCENTER
						| Graphics.VCENTER, 0x925526, 0xffffff, 3, true);

		// Leaves default colour and transform on the graphics for whatever draws next.
		g.setColor(0xffffff);

		g.setTransformMatrix(Graphics.defaultTransformMatrix);

	}

	/**
	 * Close is checked outside the chain, so it still works while user is null; every other touch
	 * then only shows the connecting toast. Gender cannot be changed here and only shows a
	 * refusal.
	 */
	public boolean pointerPressed(float x, float y) {
		if (area[1].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		}
		if (user == null) {
			ToastMessage.showToast(Lan.connecting[0]);
		} else if (area[4].contains(x, y)) {
			okPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[20].contains(x, y)) {
			changeNamePressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[12].contains(x, y)) {
			ToastMessage.showToast(Lan.profile[0][10]);
			SoundPlayer.play("dont_allow");
		} else if (area[13].contains(x, y)) {
			ToastMessage.showToast(Lan.profile[0][10]);
			SoundPlayer.play("dont_allow");
		} else if (area[14].contains(x, y)) {
			// Each age bracket stores a representative age that paint maps back to it: 16 is below
			// 18, 22 is in 18-24, 28 is 25 or over.
			user.age = 16;
			SoundPlayer.play("btn_bubble2");
		} else if (area[15].contains(x, y)) {
			user.age = 22;
			SoundPlayer.play("btn_bubble2");
		} else if (area[16].contains(x, y)) {
			user.age = 28;
			SoundPlayer.play("btn_bubble2");
		} else if (area[21].contains(x, y)) {
			// Visibility toggles flip on press, not on release.
			visible[0] = !visible[0] ? true : false;
			SoundPlayer.play("btn_bubble2");
		} else if (area[22].contains(x, y)) {
			visible[1] = !visible[1] ? true : false;
			SoundPlayer.play("btn_bubble2");
		} else if (area[23].contains(x, y)) {
			visible[2] = !visible[2] ? true : false;
			SoundPlayer.play("btn_bubble2");
		} else if (area[24].contains(x, y)) {
			visible[3] = !visible[3] ? true : false;
			SoundPlayer.play("btn_bubble2");
		} else if (area[25].contains(x, y)) {
			visible[4] = !visible[4] ? true : false;
			SoundPlayer.play("btn_bubble2");
		} else if (area[17].contains(x, y)
				&& mm.user.getUserData().phone_bind == false) {
			changePhonePressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[18].contains(x, y)) {
			changeQQPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[19].contains(x, y)) {
			changeEmailPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[26].contains(x, y)) {
			if (Statics.COULD_BIND_PHONE) {
				bindPressed = true;
				SoundPlayer.play("btn_bubble2");
			}
		}
		return super.pointerPressed(x, y);
	}

	public boolean pointerReleased(float x, float y) {
		// Close hides only if the release is still inside the close button.
		if (closePressed) {
			if (area[1].contains(x, y)) {
				mm.setActionTriggered();
				hide(true);
			}
		}
		if (user == null) {
			ToastMessage.showToast(Lan.connecting[0]);
		} else if (okPressed && area[4].contains(x, y)) {
			// Changes are sent only when the profile belongs to the current player; for another
			// user's profile OK just hides the dialog.
			if (user.userId == mm.user.getUserId()) {
				mm.client.setProfile(user.gender, user.age, user.phoneNumber,
						user.qq, user.email, getVisibleStr());
			}
			hide(true);
		} else if (area[20].contains(x, y) && changeNamePressed) {

			// Renaming needs a positive count from getItemSum(38, 5); result code 10 from the
			// confirmation dialog starts setNickName, otherwise an information dialog is shown.
			if (mm.user.getItemSum(38, 5) > 0) {
				TextMessage.showTextDialog(new Callback() {
					public void callback(int code) {
						if (code == 10) {
							mm.missionManager.setNickName(null, "", false);
						}
					}
				}, Lan.common[46][0], Lan.common[46][1], Lan.common[46][2]);

			} else {
				TextMessage.showTextDialog(new Callback(), Lan.common[48][0],
						Lan.common[48][1]);
			}
		} else if (area[17].contains(x, y) && changePhonePressed) {
			// The edited value is length-checked with Tool.getCharUnicodeLength against the same
			// limit passed to input, then stored in user only; it reaches the server when OK is
			// pressed.
			mm.input("", user.phoneNumber, 16, new Callback() {

				@Override
				public void callback(Object obj) {
					String content = obj.toString();

					if (Tool.getCharUnicodeLength(content) > 16) {
						ToastMessage.showToast(Lan.info[0][93]);
					} else {
						user.phoneNumber = content;
					}
				}

			});
		} else if (area[18].contains(x, y) && changeQQPressed) {
			mm.input("", user.qq, 11, new Callback() {
				@Override
				public void callback(Object obj) {

					String content = obj.toString();

					if (Tool.getCharUnicodeLength(content) > 11) {
						ToastMessage.showToast(Lan.info[0][93]);
					} else {
						user.qq = content;
					}
				}
			});
		} else if (area[19].contains(x, y) && changeEmailPressed) {
			mm.input("", user.email, 64, new Callback() {
				@Override
				public void callback(Object obj) {
					String content = obj.toString();

					if (Tool.getCharUnicodeLength(content) > 64) {
						ToastMessage.showToast(Lan.info[0][93]);
					} else {
						user.email = content;
					}
				}
			});
		} else if (area[26].contains(x, y) && Statics.COULD_BIND_PHONE
				&& bindPressed) {
			// Starts from the device number, where any exception is logged and leaves "", then
			// prefers a non-empty profile number.
			String phone = "";
			try {
				phone = MGC2Main.instance.handler.getPhoneNumber();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (user.phoneNumber != null
					&& !user.phoneNumber.equals("")) {
				phone = user.phoneNumber;
			}
			// Keeps the last 11 characters, e.g. "8613812345678" becomes "13812345678".
			if (phone.length() > 11) {
				phone = phone.substring(phone.length() - 11,
						phone.length());
			}

			SetPhoneNumberDialog dialog = new SetPhoneNumberDialog(mm, 0);
			// The number is passed to the new dialog through a static field set after construction
			// and before the dialog is added.
			SetPhoneNumberDialog.phoneNumber = phone;

			MGC2MapManager.addNotification(dialog);
		}
		// Clearing every flag whatever happened means releasing outside the pressed control
		// cancels it.
		bindPressed = okPressed = closePressed = changeNamePressed = changePhonePressed = changeQQPressed = changeEmailPressed = false;
		return super.pointerReleased(x, y);
	}

	/**
	 * Reverses the setData parsing, always giving five characters: {true, false, true, true, true}
	 * becomes "01000".
	 */
	private String getVisibleStr() {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < visible.length; i++) {
			buf.append(visible[i] ? "0" : "1");
		}
		return buf.toString();
	}
}
