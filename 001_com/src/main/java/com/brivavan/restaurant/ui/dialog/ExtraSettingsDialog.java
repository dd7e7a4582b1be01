/*
 * Draws and drives an account-settings panel. The constructor picks one of two collision-area
 * layouts from the UI_Dialog sprite, depending on whether the handler's user source counts as a
 * China user, and paint and both pointer handlers index into that same area array. Each button
 * uses a press-then-release pattern: pointerPressed marks which area was touched and plays a
 * sound, and pointerReleased acts only when the release lands in the same area with its flag still
 * set, then clears every flag. Button looks and actions depend on the user's social_type string
 * and bind flags. Actions open further dialogs, start client link or delete calls, or show toasts.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.Notification;

public class ExtraSettingsDialog extends Notification {
	public MGC2MapManager mm;
	public Playerr anim;
	/**
	 * Layout and hit rectangles from one sprite frame: 0 and 1 are nine-patch backgrounds, 2 is
	 * the close button, 3 anchors the title, and higher indexes are buttons and labels. The two
	 * frames can yield arrays of different lengths, so optional buttons are guarded with
	 * area.length checks.
	 */
	public CollisionArea[] area;

	/**
	 * One press flag per button, set in pointerPressed and all reset at the end of
	 * pointerReleased; paint reads them to draw frame 1 and lift the label less.
	 */
	private boolean closePressed;

	private boolean languagePressed;
	private boolean linkGooglePressed;
	private boolean linkFacebookPressed;
	private boolean linkWXOrStorePressed;
	private boolean bindAccountPressed;
	private boolean bindPhonePressed;
	private boolean changePassPressed;
	private boolean changeIDPressed;
	private boolean deleteAccountPressed;

	/**
	 * Set only in the constructor, true for China users; it gates the password label and the phone
	 * and password buttons at indexes 10 to 12 in paint.
	 */
	private boolean couldBindPhone = false;
	
	/**
	 * Counts taps on the WX/store button while unbinding is allowed and a phone is bound; in this
	 * class it is reset only on reaching 10, and it lasts for the life of the dialog.
	 */
	private int clickTime;

	public ExtraSettingsDialog(MGC2MapManager inmm) {
		mm = inmm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// China users get the frame-106 layout, everyone else frame 83; the same check decides
		// which indexes later serve as the delete button.
		if (Statics.isChinaSUser(MGC2Main.instance.handler.getUserSource())) {
			area = anim.getAction(0).getFrame(106).getReformedCollisionAreas();
			couldBindPhone = true;
		} else {
			area = anim.getAction(0).getFrame(83).getReformedCollisionAreas();
			couldBindPhone = false;
		}
		appear = smallPanel;
	}

	@Override
	public void paint(com.brivavan.j2me.lcdui.Graphics g, float offX, float offY) {
		// The base notification paints first so the panel is drawn on top of it.
		super.paint(g, offX, offY);

		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[1]);
		// The close button shrinks to 90% scale while held.
		anim.getAction(1).getFrame(14).paintFrame(g, area[2], closePressed ? 0.9f : 1f);// x

		// The title is left out while the dialog is hiding.
		if (!isHiding()) {
			// title
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.infos[14][9], area[3].x + offX, area[3].centerY() + offY,
					Graphics.LEFT | Graphics.VCENTER, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}

		mm.font.setSize(26);

		mm.font.drawBorderedStringWidth(g, Lan.infos[21][0], area[4].x, area[4].centerY(),
				Graphics.LEFT | Graphics.VCENTER, 0x935400, 0xFFFFFF, 2);// account

		mm.font.drawBorderedStringWidth(g, Lan.infos[21][1], area[6].x, area[6].centerY(),
				Graphics.LEFT | Graphics.VCENTER, 0x935400, 0xFFFFFF, 2);// linked to ?
		if (couldBindPhone)
			mm.font.drawBorderedStringWidth(g, Lan.infos[21][5], area[10].x, area[10].centerY(),
					Graphics.LEFT | Graphics.VCENTER, 0x935400, 0xFFFFFF, 2);// password

		mm.font.setSize(24);
		mm.button.getAction(10).getFrame(languagePressed ? 1 : 0).paintFrame(g, area[5]);// language
		// Button labels sit 10 px above the area centre, or 5 px when pressed, so the text drops
		// with the pressed frame; for example a centreY of 200 puts the text at 190, or at 195
		// while held.
		mm.font.drawBorderedStringWidth(g, Lan.language[Lan.TYPE], area[5].centerX(),
				area[5].centerY() + (languagePressed ? -5 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff,
				2);

		// For China users, the pair at 7 and 8 depends on social_type. A store code is checked
		// first, then neither FB nor WX gives the active link buttons, and anything else gives the
		// grey-bordered linked set.
		if (Statics.isChinaSUser(MGC2Main.instance.handler.getUserSource())) {

			if (haveStoreBind()) {
				mm.button.getAction(114).getFrame(linkFacebookPressed ? 1 : 0).paintFrame(g, area[7]);// Facebook
				mm.font.drawBorderedStringWidth(g, Lan.infos[21][2], area[7].centerX() + 20, area[7].centerY()
						+ (linkFacebookPressed ? -5 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x656565, 0xffffff, 2);

				mm.button.getAction(46).getFrame(linkWXOrStorePressed ? 1 : 0).paintFrame(g, area[8]);// store
				// The store name is appended only when Lan.TYPE is 0; for other languages
				// getStoreName returns an empty string and only the base label shows.
				mm.font.drawBorderedStringWidth(g, Lan.infos[21][9] + getStoreName(), area[8].centerX() + 20,
						area[8].centerY() + (linkWXOrStorePressed ? -5 : -10), Graphics.HCENTER | Graphics.VCENTER,
						0x656565, 0xffffff, 2);

			} else if (!haveFBBind() && !haveWXBind()) {
				mm.button.getAction(113).getFrame(linkFacebookPressed ? 1 : 0).paintFrame(g, area[7]);// Facebook
				mm.font.drawBorderedStringWidth(g, Lan.infos[21][2], area[7].centerX() + 20,
						area[7].centerY() + (linkFacebookPressed ? -5 : -10), Graphics.HCENTER | Graphics.VCENTER,
						0x935400, 0xffffff, 2);

				mm.button.getAction(136).getFrame(linkWXOrStorePressed ? 1 : 0).paintFrame(g, area[8]);// 微信
				mm.font.drawBorderedStringWidth(g, Lan.infos[21][6], area[8].centerX() + 20,
						area[8].centerY() + (linkWXOrStorePressed ? -5 : -10), Graphics.HCENTER | Graphics.VCENTER,
						0x935400, 0xffffff, 2);
			} else {
				// 绑定了FB
				mm.button.getAction(114).getFrame(linkFacebookPressed ? 1 : 0).paintFrame(g, area[7]);// Facebook
				mm.font.drawBorderedStringWidth(g, Lan.infos[21][2], area[7].centerX() + 20,
						area[7].centerY() + (linkFacebookPressed ? -5 : -10), Graphics.HCENTER | Graphics.VCENTER,
						0x656565, 0xffffff, 2);
				mm.button.getAction(137).getFrame(linkWXOrStorePressed ? 1 : 0).paintFrame(g, area[8]);

				// In the linked branch the WX-bound label appears only when social_type is exactly
				// "WX"; an FB binding keeps the plain WX label on a linked-style button.
				if (MGC2Client.instance.user.getUserData().social_type.equals("WX"))
					mm.font.drawBorderedStringWidth(g, Lan.infos[21][8], area[8].centerX() + 20,
							area[8].centerY() + (linkWXOrStorePressed ? -5 : -10), Graphics.HCENTER | Graphics.VCENTER,
							0x656565, 0xffffff, 2);
				else
					mm.font.drawBorderedStringWidth(g, Lan.infos[21][6], area[8].centerX() + 20, area[8].centerY()
							+ (linkWXOrStorePressed ? -5 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x656565, 0xffffff,
							2);
			}
		} else {

			// For other users, an FB or GG social_type draws both buttons in the grey linked
			// style; any other value offers both links.
			if ((!MGC2Client.instance.user.getUserData().social_type.equals("FB"))
					&& (!MGC2Client.instance.user.getUserData().social_type.equals("GG"))) {
				mm.button.getAction(113).getFrame(linkFacebookPressed ? 1 : 0).paintFrame(g, area[7]);// Facebook
				mm.font.drawBorderedStringWidth(g, Lan.infos[21][2], area[7].centerX() + 20,
						area[7].centerY() + (linkFacebookPressed ? -5 : -10), Graphics.HCENTER | Graphics.VCENTER,
						0x935400, 0xffffff, 2);

				mm.button.getAction(115).getFrame(linkGooglePressed ? 1 : 0).paintFrame(g, area[8]);// Google
				mm.font.drawBorderedStringWidth(g, Lan.infos[21][4], area[8].centerX() + 20,
						area[8].centerY() + (linkGooglePressed ? -5 : -10), Graphics.HCENTER | Graphics.VCENTER,
						0x935400, 0xffffff, 2);

			} else {// 绑定了FB
				mm.button.getAction(114).getFrame(linkFacebookPressed ? 1 : 0).paintFrame(g, area[7]);// Facebook
				mm.font.drawBorderedStringWidth(g, Lan.infos[21][2], area[7].centerX() + 20,
						area[7].centerY() + (linkFacebookPressed ? -5 : -10), Graphics.HCENTER | Graphics.VCENTER,
						0x656565, 0xffffff, 2);
				mm.button.getAction(116).getFrame(linkGooglePressed ? 1 : 0).paintFrame(g, area[8]);// google
				mm.font.drawBorderedStringWidth(g, Lan.infos[21][4], area[8].centerX() + 20,
						area[8].centerY() + (linkGooglePressed ? -5 : -10), Graphics.HCENTER | Graphics.VCENTER,
						0x656565, 0xffffff, 2);
			}
		}

		// account_bind picks between the grey bound button and the active bind button, each with
		// its own label.
		if (mm.user.gameData.account_bind) {
			mm.button.getAction(46).getFrame(bindAccountPressed ? 1 : 0).paintFrame(g, area[9]);// account
			// binded
			mm.font.drawBorderedStringWidth(g, Lan.infos[21][7], area[9].centerX(), area[9].centerY()
					+ (bindAccountPressed ? -5 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x656565, 0xffffff, 2);
		} else {
			mm.button.getAction(11).getFrame(bindAccountPressed ? 1 : 0).paintFrame(g, area[9]);// account
			// not
			// binded
			mm.font.drawBorderedStringWidth(g, Lan.infos[21][3], area[9].centerX(), area[9].centerY()
					+ (bindAccountPressed ? -5 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x935400, 0xffffff, 2);
		}

		// Only the label at index 11 changes with phone_bind; both states draw button action 11.
		if (couldBindPhone) {
			if (mm.user.gameData.userData.phone_bind) {
			mm.button.getAction(11).getFrame( bindPhonePressed ? 1 : 0 ).paintFrame( g, area[ 11 ] );
			mm.font.drawBorderedStringWidth(g, Lan.infos[20][6], area[ 11 ].centerX(),
			area[ 11 ].centerY() + ( bindPhonePressed ? - 5 : - 10 ) ,
			Graphics.HCENTER | Graphics.VCENTER, 0x935400, 0xffffff, 2);
			} else {
			mm.button.getAction(11).getFrame( bindPhonePressed ? 1 : 0 ).paintFrame( g, area[ 11 ] );

			mm.font.drawBorderedStringWidth(g, Lan.infos[20][2], area[ 11 ].centerX(),
			area[ 11 ].centerY() + ( bindPhonePressed ? - 5 : - 10 ) ,
			Graphics.HCENTER | Graphics.VCENTER, 0x935400, 0xffffff, 2);
			}
			// The change-password button is drawn whenever phones can be bound, whatever
			// phone_bind is; pointerReleased shows a toast in the unbound case.
			mm.button.getAction(11).getFrame( changePassPressed ? 1 : 0 ).paintFrame( g, area[ 12 ] );
			mm.font.drawBorderedStringWidth(g, Lan.infos[20][3], area[ 12 ].centerX(),
			area[ 12 ].centerY() + ( changePassPressed ? - 5 : - 10 ) ,
			Graphics.HCENTER | Graphics.VCENTER, 0x935400, 0xffffff, 2);

		}

		if (Statics.isChinaSUser(MGC2Main.instance.handler.getUserSource())) {

			// The index 13 button is drawn only if the chosen frame supplied enough areas.
			if (area.length > 13) {
				mm.button.getAction(11).getFrame(changeIDPressed ? 1 : 0).paintFrame(g, area[13]);
				mm.font.drawBorderedStringWidth(g, Lan.infos[14][26], area[13].centerX(),
						area[13].centerY() + (changeIDPressed ? -5 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x935400,
						0xffffff, 2);
			}
		}
		if (Statics.isChinaSUser(MGC2Main.instance.handler.getUserSource())) {
			if (area.length > 14) {
				mm.button.getAction(11).getFrame(deleteAccountPressed ? 1 : 0).paintFrame(g, area[14]);// delete
				// account
				mm.font.drawBorderedStringWidth(g, Lan.infos[14][27], area[14].centerX(),
						area[14].centerY() + (deleteAccountPressed ? -5 : -10), Graphics.HCENTER | Graphics.VCENTER,
						0x935400, 0xffffff, 2);
			}
		} else {
			// For other users the delete button takes index 10, the slot that China users use for
			// the password label.
			if (area.length > 10) {
				mm.button.getAction(11).getFrame(deleteAccountPressed ? 1 : 0).paintFrame(g, area[10]);// delete
				// account
				mm.font.drawBorderedStringWidth(g, Lan.infos[14][27], area[10].centerX(),
						area[10].centerY() + (deleteAccountPressed ? -5 : -10), Graphics.HCENTER | Graphics.VCENTER,
						0x935400, 0xffffff, 2);
			}
		}

		// Colour and transform are reset so later painting starts from defaults.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * True when social_type matches any of the fourteen listed codes. Since "GG" is among them, a
	 * China user with GG gets the store look, not the Google one.
	 */
	private boolean haveStoreBind() {// 是否绑定了商店ID
		return (MGC2Client.instance.user.getUserData().social_type.equals("AA")
				|| MGC2Client.instance.user.getUserData().social_type.equals("GG")
				|| MGC2Client.instance.user.getUserData().social_type.equals("MI")
				|| MGC2Client.instance.user.getUserData().social_type.equals("UC")
				|| MGC2Client.instance.user.getUserData().social_type.equals("BD")
				|| MGC2Client.instance.user.getUserData().social_type.equals("QH")
				|| MGC2Client.instance.user.getUserData().social_type.equals("AS")
				|| MGC2Client.instance.user.getUserData().social_type.equals("VV")
				|| MGC2Client.instance.user.getUserData().social_type.equals("TX")
				|| MGC2Client.instance.user.getUserData().social_type.equals("OP")
				|| MGC2Client.instance.user.getUserData().social_type.equals("MZ")
				|| MGC2Client.instance.user.getUserData().social_type.equals("LN")
				|| MGC2Client.instance.user.getUserData().social_type.equals("HW")
				|| MGC2Client.instance.user.getUserData().social_type.equals("HN"));
	}

	/**
	 * Maps social_type to a display name only for language type 0; any other language, or a code
	 * not listed, gives an empty string.
	 */
	private String getStoreName() {
		if (Lan.TYPE != 0)
			return "";
		if (MGC2Client.instance.user.getUserData().social_type.equals("AA"))
			return "App Store";
		if (MGC2Client.instance.user.getUserData().social_type.equals("GG"))
			return "Google Play";
		if (MGC2Client.instance.user.getUserData().social_type.equals("MI"))
			return "小米";
		if (MGC2Client.instance.user.getUserData().social_type.equals("UC"))
			return "九游";
		if (MGC2Client.instance.user.getUserData().social_type.equals("BD"))
			return "百度";
		if (MGC2Client.instance.user.getUserData().social_type.equals("QH"))
			return "360";
		// For "AS" the name comes from the package name; if none of the four packages match, every
		// later check fails and the method ends with "".
		if (MGC2Client.instance.user.getUserData().social_type.equals("AS")) {
			if (MGC2Main.instance.handler.getPackageName().equals("com.brivavan.moegirlcafe2.nearme.gamecenter")) {
				return "OPPO";
			}
			if (MGC2Main.instance.handler.getPackageName().equals("com.tencent.tmgp.brivavan.moegirlcafe2")) {
				return "应用宝";
			}
			if (MGC2Main.instance.handler.getPackageName().equals("com.brivavan.moegirlcafe2.mz")) {
				return "魅族";
			}
			if (MGC2Main.instance.handler.getPackageName().equals("com.brivavan.moegirlcafe2.lenovo")) {
				return "联想";
			}
		}
		if (MGC2Client.instance.user.getUserData().social_type.equals("VV"))
			return "vivo";
		if (MGC2Client.instance.user.getUserData().social_type.equals("TX"))
			return "应用宝";
		if (MGC2Client.instance.user.getUserData().social_type.equals("OP"))
			return "OPPO";
		if (MGC2Client.instance.user.getUserData().social_type.equals("MZ"))
			return "魅族";
		if (MGC2Client.instance.user.getUserData().social_type.equals("LN"))
			return "联想";
		if (MGC2Client.instance.user.getUserData().social_type.equals("HW"))
			return "华为";
		if (MGC2Client.instance.user.getUserData().social_type.equals("HN"))
			return "荣耀";

		return "";
	}

	private boolean haveFBBind() {// 是否绑定了Facebook

		if (MGC2Client.instance.user.getUserData().social_type.equals("FB"))
			return true;
		else
			return false;
	}

	private boolean haveWXBind() {// 是否绑定了微信

		if (MGC2Client.instance.user.getUserData().social_type.equals("WX"))
			return true;
		else
			return false;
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
		// Only the first matching area in this else-if chain sets its flag. The delete check below
		// runs on its own, so a point inside both the delete area and an earlier one sets two
		// flags.
		if (area[2].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (area[5].contains(x, y)) {
			languagePressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[7].contains(x, y)) {
			linkFacebookPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[8].contains(x, y)) {
			// Area 8 is the WX/store button for China users and the Google button otherwise, so
			// the same touch sets a different flag.
			if (Statics.isChinaSUser(MGC2Main.instance.handler.getUserSource())) {
				linkWXOrStorePressed = true;
			} else {
				linkGooglePressed = true;
			}
			SoundPlayer.play("btn_bubble2");
		} else if (area[9].contains(x, y)) {
			bindAccountPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area.length > 11 && area[11].contains(x, y)) {
			bindPhonePressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area.length > 12 && area[12].contains(x, y)) {
			changePassPressed = true;
			SoundPlayer.play("btn_bubble2");
		}else if (area.length > 13 && area[13].contains(x, y)) {
			changeIDPressed = true;
			SoundPlayer.play("btn_bubble2");
		}

		if (Statics.isChinaSUser(MGC2Main.instance.handler.getUserSource())) {
			if (area.length > 14 && area[14].contains(x, y)) {
				deleteAccountPressed = true;
				SoundPlayer.play("btn_bubble2");
			}
		} else {
			if (area.length > 10 && area[10].contains(x, y)) {
				deleteAccountPressed = true;
				SoundPlayer.play("btn_bubble2");
			}
		}

		// The base handler runs after any flag is set, and its result is what the caller gets.
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// Each action needs both a release inside the area and the flag from the matching press,
		// so a drag that began on another button does nothing.
		if (area[2].contains(x, y) && closePressed) {
			hide(true);
		} else if (area[5].contains(x, y) && languagePressed) {
			MGC2MapManager.addNotification(new LanguageSettingsDialog(mm));
		} else if (area[8].contains(x, y) && linkWXOrStorePressed) {
			// Users whose source counts as a China market get a toast instead of any link or
			// unbind step.
			if (Statics.isChinaMarketSUser(MGC2Main.instance.handler.getUserSource())) {
				ToastMessage.showToast(Lan.errorCode[4][4]);
			} else {
				// With no WX or store binding, WX linking starts. Otherwise unbinding is
				// considered only if the server value for that binding type is true, and it
				// defaults to false.
				if (!haveWXBind() && !haveStoreBind())
					mm.client.linkWXAccount();
				else {
					if ((haveWXBind() && MGC2Client.serverValues.getBoolean("allow_unbind_wx", false))
							|| (haveStoreBind() && MGC2Client.serverValues.getBoolean("allow_unbind_store", false))) {
						// If no phone is bound, or the account string contains '#', the tap shows
						// a toast instead of counting.
						if (!mm.user.gameData.userData.phone_bind || mm.client.account.contains("#")) {// 没有绑定手机
							ToastMessage.showToast(Lan.errorCode[4][0]);
						} else {
							// repeated taps open the phone-unbind dialog
							clickTime++;
							// Taps 1 to 4 show the plain toast, 5 to 9 append the remaining count
							// (tap 7 appends " 3"), and tap 10 resets the counter and opens the
							// phone dialog in mode 2.
							if (clickTime >= 10) {
								clickTime = 0;
								MGC2MapManager.addNotification(new SetPhoneNumberDialog(mm, 2));
							} else if (clickTime >= 5) {
								ToastMessage.showToast(Lan.errorCode[4][0] + " " + (10 - clickTime));
							} else {
								ToastMessage.showToast(Lan.errorCode[4][0]);
							}
						}
					}
				}
			}

		} else if (area[7].contains(x, y) && linkFacebookPressed) {
			if (Statics.isChinaMarketSUser(MGC2Main.instance.handler.getUserSource())) {
				ToastMessage.showToast(Lan.errorCode[4][4]);
			} else {
				// Facebook linking starts only when neither WX nor FB is bound; both of those
				// cases show the same toast.
				if (haveWXBind()) {
					ToastMessage.showToast(Lan.errorCode[4][0]);
				} else if (!haveFBBind())
					mm.client.linkFacebookAccount();
				else {
					ToastMessage.showToast(Lan.errorCode[4][0]);
				}
			}
		} else if (area[8].contains(x, y) && linkGooglePressed) {
			if (Statics.isChinaMarketSUser(MGC2Main.instance.handler.getUserSource())) {
				ToastMessage.showToast(Lan.errorCode[4][4]);
			} else {
				// Google linking is offered unless social_type is already GG.
				if (!mm.user.getUserData().social_type.equals("GG"))
					mm.client.linkGoogleAccount();
				else {
					ToastMessage.showToast(Lan.errorCode[4][0]);
				}

			}
		} else if (area[9].contains(x, y) && bindAccountPressed) {
			// An already bound account gets a toast rather than the bind dialog.
			if (mm.user.gameData.account_bind) {
				ToastMessage.showToast(Lan.errorCode[4][1]);
			} else {
				MGC2MapManager.addNotification(new BindAccountDialog(mm));
			}
		} else if (area.length > 11 && area[11].contains(x, y) && bindPhonePressed) {
			// Mode 1 is passed when a phone is already bound, and 0 otherwise.
			MGC2MapManager.addNotification(
					new SetPhoneNumberDialog(mm, mm.user.gameData.userData.phone_bind ? 1 : 0));
		} else if (area.length > 12 && area[12].contains(x, y) && changePassPressed) {
			// Changing the password needs a bound phone; without one only a toast shows.
			if(!mm.user.gameData.userData.phone_bind) {
				ToastMessage.showToast(Lan.infos[20][5]);
			} else {
				MGC2MapManager.addNotification(new ChangePasswordDialog(mm));
			}
		}  else if (area.length > 13 && area[13].contains(x, y) && changeIDPressed) {
			// Only users whose game-data source counts as official get the ID dialog; for others
			// the tap does nothing.
			if (Statics.isOfficalUser(mm.user.gameData.getUserSource())) {
				MGC2MapManager.addNotification(new BindIDNumberDialog(mm));
			}

		}
		// Delete is checked outside the chain and uses the same index choice by user type as
		// pointerPressed.
		if (Statics.isChinaSUser(MGC2Main.instance.handler.getUserSource())) {
			if (area.length > 14 && area[14].contains(x, y) && deleteAccountPressed) {
				this.deleteAccount();
			}
		} else {
			if (area.length > 10 && area[10].contains(x, y) && deleteAccountPressed) {
				this.deleteAccount();
			}
		}

		// Every flag clears on every release, whether or not an action ran, so a press cannot
		// carry over to a later release.
		closePressed = false;
		languagePressed = false;
		linkFacebookPressed = false;
		linkGooglePressed = false;
		linkWXOrStorePressed = false;
		bindAccountPressed = false;
		bindPhonePressed = false;
		changePassPressed = false;
		changeIDPressed = false;
		deleteAccountPressed = false;
		return super.pointerReleased(x, y);
	}

	/**
	 * Deletion takes three steps: a confirmation text dialog, an input prompt, then the client
	 * call. Only callback param 10 continues, and only input equal to "delete", ignoring case,
	 * sends the request.
	 */
	public void deleteAccount() {
		TextMessage.showTextDialog(new Callback() {
			public void callback(int param) {
				if (param == 10) {
					MGC2Main.instance.handler.showInput(Lan.common[138][3], "", new Callback() {
						public void callback(Object input) {
							if (input.toString().equalsIgnoreCase("delete")) {
								// Accounts whose string contains "AA#" refresh a token first and
								// delete only when the refresh reports 0. If the handler lacks
								// refreshAppleIdToken, nothing is sent.
								if (mm.client.account.contains("AA#")) {
									if (MGC2Main.containsMethods("refreshAppleIdToken")) {
										MGC2Main.instance.handler.refreshAppleIdToken(new Callback() {
											public void callback(int param) {
												if (param == 0) {
													// 刷新成功
													String token = "";
													if (MGC2Main.containsMethods("getAppleUserToken")) {
														token = MGC2Main.instance.handler.getAppleUserToken();
													}
													mm.client.deleteAccount(token);

												}
											}
										});
									}
								} else {
									// Other accounts are deleted at once, with getAppleUserToken's
									// value if the handler has that method and an empty token
									// otherwise.
									String token = "";
									if (MGC2Main.containsMethods("getAppleUserToken")) {
										token = MGC2Main.instance.handler.getAppleUserToken();
									}
									mm.client.deleteAccount(token);
								}
							}
						}
					});
				}
			}
		}, Lan.common[138][0], Lan.common[138][1], Lan.common[138][2]);
	}
}
