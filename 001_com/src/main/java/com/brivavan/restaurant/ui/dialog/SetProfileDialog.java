/*
 * Shows a user's profile in a panel and lets the viewer pick an age bracket, toggle per-field
 * visibility, and edit phone, QQ and email, then sends the result back through mm.client. setData
 * starts an asynchronous fetch. Until its callback fills user, paint shows blanks and most presses
 * only show a connecting toast. Button presses set a pressed flag, and the matching release inside
 * the same area performs the action. Age and visibility change immediately on press. Visibility is
 * decoded from and re-encoded to a string where '0' marks a visible field.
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

public class SetProfileDialog extends Notification{
	/**
	 * One flag per toggle area 21–25, where true means visible. setData fills it from
	 * user.visible, and getVisibleStr turns it back into a string for setProfile.
	 */
	public boolean[] visible = new boolean[5];
	public DetailedUserInfo user;
	public MGC2MapManager mm;
	public int userId;
	public Playerr anim;
	/**
	 * Layout and hit rectangles taken from one animation frame. The indices in use are 1 close, 4
	 * OK, 12–13 gender, 14–16 age, 17–19 phone/QQ/email, 20 rename, 21–25 visibility and 26 bind.
	 * The rest are backgrounds and labels.
	 */
	public CollisionArea[] area;
	private boolean okPressed;
	private boolean closePressed;
	public SetProfileDialog(final MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Infos" + MGC2MapManager.getDeviceResStr(), true, true);
		area = anim.getAction(0).getFrame(10).getReformedCollisionAreas();
		appear = smallPanel;
	}
	
	@Override
	public void clear(){
		// Once anim is nulled, paint must not run again, because it dereferences anim on every
		// call.
		if(anim != null) {
			anim.clear();
			anim = null;
		}
	}
	
	public void setData(int userId) {
		this.userId = userId;
		// The result arrives later through the callback. A null param leaves user and visible
		// unchanged. Only indices covered by the string are overwritten, so "01" sets visible[0]
		// true and visible[1] false and keeps the other three as they were.
		mm.client.getDetailedUserInfo(userId, new Callback() {
			
			@Override
			public void callback(Object param) {
				if (param != null) {
					user = (DetailedUserInfo) param;
					if (user.visible != null) {
						// '0' marks a field as visible
						char[] c = user.visible.toCharArray();
						for (int i = 0; i < c.length && i < visible.length; i++) {
							visible[i] = (c[i] == '0');
						}
					}
					
				}
			}
			
		});
	}
	
	@Override
	public void paint(Graphics g, float transX, float transY) {
		super.paint(g, transX, transY);
		// With no user yet, gender and age default to 0, so the panel highlights the first gender
		// option and the under-18 bracket.
		String nick_name = (user==null)?"":user.nick_name;
		int gender = (user ==null)?0:user.gender;
		int age = (user==null)?0:user.age;
		String phoneNumber = (user==null)?"":user.phoneNumber;
		String qq = (user ==null)?"":user.qq;
		String email = (user ==null)?"":user.email;
		
		anim.getAction(1).getFrame(1).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[3]);
		anim.getAction(2).getFrame(0).paintFrame(g, area[1], closePressed?0.9f:1);
		
		// When binding is enabled, the phone background is drawn only while the logged-in user is
		// unbound. Otherwise it is drawn at area 18's horizontal centre and width, using area 17's
		// vertical centre and height.
		if (Statics.COULD_BIND_PHONE) {
			if (!mm.user.getUserData().phone_bind)
				anim.getAction(1).getFrame(6).paintNinePatch(g, area[17]);
		} else {
			anim.getAction(1).getFrame(6).paintNinePatch(g, area[18].centerX(), area[17].centerY(), area[18].width, area[17].height);
		}
		anim.getAction(1).getFrame(6).paintNinePatch(g, area[18]);
		anim.getAction(1).getFrame(6).paintNinePatch(g, area[19]);
		
		// Area 21+k shows visible[k]: frame 4 when the field is visible, frame 5 when it is
		// hidden.
		for (int i = 21; i < 26; i++) {
			mm.lanRes.getAction(22).getFrame((visible[i-21])?4:5).paintFrame(g, area[i]);
		}
		mm.font.setSize(28);
		for (int i = 5; i < 11; i++) {
			mm.font.drawBorderedStringWidth(g, Lan.profile[0][i-5], area[i].centerX(), area[i].centerY(), 3, 0x925526, 0xffffff, 3);
		}
		// Gender values other than 0 and 1 draw nothing in areas 12 and 13.
		if (gender == 0) {
			anim.getAction(10).getFrame(1).paintFrame(g, area[12]);
			anim.getAction(10).getFrame(2).paintFrame(g, area[13]);
		} else if (gender == 1) {
			anim.getAction(10).getFrame(3).paintFrame(g, area[12]);
			anim.getAction(10).getFrame(0).paintFrame(g, area[13]);
		}
		// Frame 4 marks the selected bracket. The ages 16, 22 and 28 written by pointerPressed
		// land in areas 14, 15 and 16 respectively.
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
		mm.font.drawString(g, Lan.profile[2][0], area[14].centerX(), area[14].centerY(), 3, 0x444444);
		mm.font.drawString(g, Lan.profile[2][1], area[15].centerX(), area[15].centerY(), 3, 0x444444);
		mm.font.drawString(g, Lan.profile[2][2], area[16].centerX(), area[16].centerY(), 3, 0x444444);
		
		mm.font.setSize(28);
		mm.font.drawString(g, nick_name, area[11].x + 20, area[11].centerY(), 6, 0x444444);
		// mask the middle digits of the phone number
		String phone_hide;
        try {
            // Keeps the first 3 and everything from index 7, so "13812345678" shows as
            // "138****5678". A number shorter than 7 characters (an unset phone is "") is shown as empty.
            phone_hide = phoneNumber.length() < 7 ? "" : phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7);
        } catch (Exception e) {
            e.printStackTrace();
            phone_hide = "";
        }

		// The bound suffix depends on the logged-in user's bind state, not on the profile being
		// shown.
		mm.font.drawString(g, phone_hide+((mm.user.getUserData().phone_bind)?Lan.profile[0][11]:""), area[17].x + 20, area[17].centerY(), 6, 0x444444);
		mm.font.drawString(g, qq, area[18].x + 20, area[18].centerY(), 6, 0x444444);
		mm.font.drawString(g, email, area[19].x + 20, area[19].centerY(), 6, 0x444444);
		// Frame 1 is the pressed look, and the label below moves from -5 to -3 to follow it.
		mm.button.getAction(3).getFrame(okPressed?1:0).paintFrame(g, area[4]);
		mm.button.getAction(103).getFrame(changeNamePressed?1:0).paintFrame(g, area[20]);
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.profile[1][2], area[4].centerX(), area[4].centerY() + (okPressed?-3:-5), 3, 0x138200, 0xffffff, 2);
		if (Statics.COULD_BIND_PHONE) {
			if (!mm.user.getUserData().phone_bind) {
				// Action 93 is used while unbound and action 23 once bound, each with its own
				// label and colour.
				mm.button.getAction(93).getFrame(bindPressed?1:0).paintFrame(g, area[26]);
			} else {
				mm.button.getAction(23).getFrame(bindPressed?1:0).paintFrame(g, area[26]);
			}
			
			if (!mm.user.getUserData().phone_bind) {
				mm.font.drawBorderedStringWidth(g, Lan.profile[0][12], area[26].centerX(), area[26].centerY() + (bindPressed?-2:-8), 3, 0x138200, 0xffffff, 2);
			} else {
				mm.font.drawBorderedStringWidth(g, Lan.profile[0][13], area[26].centerX(), area[26].centerY() + (bindPressed?-2:-8), 3, 0x935400, 0xffffff, 2);
			}
		}
		
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.profile[1][1], area[20].centerX() + 55, area[20].centerY() + (changeNamePressed?-3:-5), 3, 0x935400, 0xffffff, 2);						
		mm.font.drawString(g, "1", area[20].centerX() - 25, area[20].centerY() + (changeNamePressed?-3:-5), 3, 0x444444);						
		
		
		mm.font.setSize(36);
		mm.font.drawBorderedStringWidth(g, Lan.profile[1][0], area[2].centerX(), area[2].centerY(), 3, 0x925526, 0xffffff, 3, true);
		// Colour and transform are reset so later painting starts from the defaults.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}
	private boolean bindPressed;
	private boolean changeNamePressed;
	private boolean changePhonePressed;
	private boolean changeQQPressed;
	private boolean changeEmailPressed;
	@Override
	public boolean pointerPressed(float x, float y) {
		// Close is checked before the null test so the dialog can be dismissed while loading,
		// though the connecting toast still appears.
		if (area[1].contains(x, y)) {//close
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
		} else if (area[12].contains(x, y)) { //sex
			ToastMessage.showToast(Lan.profile[0][10]);
			SoundPlayer.play("dont_allow");
		} else if (area[13].contains(x, y)) {
			ToastMessage.showToast(Lan.profile[0][10]);
			SoundPlayer.play("dont_allow");
		} else if (area[14].contains(x, y)) {//age
			// Age is stored as a representative value for each bracket rather than the exact age.
			user.age = 16;
			SoundPlayer.play("btn_bubble2");
		} else if (area[15].contains(x, y)) {
			user.age = 22;
			SoundPlayer.play("btn_bubble2");
		} else if (area[16].contains(x, y)) {
			user.age = 28;
			SoundPlayer.play("btn_bubble2");
		} else if (area[21].contains(x, y)) {//visible
			visible[0] = !visible[0];
			SoundPlayer.play("btn_bubble2");
		} else if (area[22].contains(x, y)) {//visible
			visible[1] = !visible[1];
			SoundPlayer.play("btn_bubble2");
		} else if (area[23].contains(x, y)) {//visible
			visible[2] = !visible[2];
			SoundPlayer.play("btn_bubble2");
		} else if (area[24].contains(x, y)) {//visible
			visible[3] = !visible[3];
			SoundPlayer.play("btn_bubble2");
		} else if (area[25].contains(x, y)) {//visible
			visible[4] = !visible[4];
			SoundPlayer.play("btn_bubble2");
		} else if (area[17].contains(x, y) && !mm.user.getUserData().phone_bind) { //phone
			changePhonePressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[18].contains(x, y)) { //qq
			changeQQPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[19].contains(x, y)) { //email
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
	
	@Override
	public boolean pointerReleased(float x, float y) {
		// Closing requires both the press and the release to fall inside area 1.
		if (closePressed) {
			if (area[1].contains(x, y)) {
				mm.setActionTriggered();
				hide(true);
			}
		}
		
		if (user != null) {
			if (okPressed && area[4].contains(x,y)) {
				// setProfile is sent only when viewing one's own profile. For anyone else, OK just
				// closes and local edits are dropped.
				if (user.userId == mm.user.getUserId()) {
					mm.client.setProfile(user.gender, user.age, user.phoneNumber, user.qq, user.email, getVisibleStr());
				}
				hide(true);
			} else if (area[20].contains(x, y) && changeNamePressed) {
				// The rename prompt with a confirm callback opens only when getItemSum(38, 5) is
				// positive, and a callback value of 10 starts setNickName. Otherwise a plain
				// two-line message is shown.
				if (mm.user.getItemSum(38,5)>0) {
					TextMessage.showTextDialog(new Callback() {
						
						@Override
						public void callback(int param) {
							if (param == 10) {
								mm.missionManager.setNickName(null,"", false);
							}
						}
					}, Lan.common[46][0], Lan.common[46][1], Lan.common[46][2]);
				} else {
					TextMessage.showTextDialog(new Callback(), Lan.common[48][0], Lan.common[48][1]);
				}
			} else if (area[17].contains(x, y) && changePhonePressed) { // phone
				// The input field caps entry at 16 characters, and the callback rechecks the
				// length with Tool.getCharUnicodeLength. A longer result shows a toast and keeps
				// the old number. The QQ and email branches follow the same pattern with limits 11
				// and 64.
				mm.input("", user.phoneNumber, 16, new Callback() {
					
					@Override
					public void callback(Object param) {
						String str = param.toString();
						if (Tool.getCharUnicodeLength(str) > 16)  {
							ToastMessage.showToast(Lan.info[0][93]);
							return;
						}
						user.phoneNumber = str;
					}
				});
			} else if (area[18].contains(x, y) && changeQQPressed) {//qq
				mm.input("", user.qq, 11, new Callback() {
					
					@Override
					public void callback(Object param) {
						String str = param.toString();
						if (Tool.getCharUnicodeLength(str) > 11)  {
							ToastMessage.showToast(Lan.info[0][93]);
							return;
						}
						user.qq = str;
					}
				});
			} else if (area[19].contains(x, y) && changeEmailPressed) { //email
				mm.input("", user.email, 64, new Callback() {
					
					@Override
					public void callback(Object param) {
						String str = param.toString();
						if (Tool.getCharUnicodeLength(str) > 64)  {
							ToastMessage.showToast(Lan.info[0][93]);
							return;
						}
						user.email = str;
					}
				});
			} else if (area[26].contains(x, y) && Statics.COULD_BIND_PHONE && bindPressed) { 
				// The device number is tried first, and a failure leaves it empty. A non-empty
				// stored number then takes priority. The result is cut to its last 11 characters,
				// so "+8613812345678" (14 characters) becomes "13812345678".
				String phone_number = "";
				try {
					phone_number = MGC2Main.instance.handler.getPhoneNumber();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (user.phoneNumber != null && !user.phoneNumber.equals("")) {
					phone_number = user.phoneNumber;
				}
				// keep only the last 11 digits
				if (phone_number.length() > 11) {
					phone_number = phone_number.substring(phone_number.length() - 11, phone_number.length());
				}
				SetPhoneNumberDialog dialog = new SetPhoneNumberDialog(mm, 0);
				// The number reaches the new dialog through a static field, set after construction
				// and before the dialog is added.
				SetPhoneNumberDialog.phoneNumber = phone_number;				
				MGC2MapManager.addNotification(dialog);
			}
		} else {
			ToastMessage.showToast(Lan.connecting[0]);
		}
		// Every release clears all pressed flags, so sliding off a button before releasing cancels
		// it.
		bindPressed = false;
		okPressed = false;
		closePressed = false;
		changeNamePressed = false;
		changePhonePressed = false;
		changeQQPressed = false;
		changeEmailPressed = false;
		return super.pointerReleased(x, y);
	}
	
	/**
	 * Inverse of the decoding in setData: visible {true,false,true,true,true} gives "01000". The
	 * length always equals visible.length.
	 */
	private String getVisibleStr() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < visible.length; i++) {
			sb.append(visible[i]?"0":"1");
		}
		return sb.toString();
	}
}
