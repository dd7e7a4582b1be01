/*
 * Lets the player pick a nickname and gender, then submits both to the server. The constructor and
 * the random button build a name from one random entry of each of three name lists. Tapping the
 * input box opens the platform text input, whose callback filters and stores the text.
 * pointerReleased runs one else-if chain, so the first matching area wins, and its OK branch
 * validates before setNickName sends the request. Success reports 0 to the inherited callback and
 * hides the dialog.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.SensitiveWords;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class SetNicknameDialog extends Notification {

	public Playerr anim;
	public CollisionArea[] area;
	public MGC2MapManager mm;
	/**
	 * Passed unchanged to the server request in setNickName; nothing else here reads it.
	 */
	private boolean free;

	private boolean okPressed;
	public String nickname = "";
	public boolean male = false;
	private boolean randomPressed;

	/**
	 * Longest text, as measured by Tool.getCharUnicodeLength, that the input box accepts; it is
	 * also put into the too-long message in place of "{0}".
	 */
	private static int limit = 16;

	public SetNicknameDialog(MGC2MapManager mm, String title, boolean free) {
		this.mm = mm;
		this.free = free;
		anim = new Playerr(Sys.spriteRoot + "UI_Main" + MGC2MapManager.getDeviceResStr(), true, true);
		area = anim.getAction(1).getFrame(6).getReformedCollisionAreas();
		this.appear = smallPanel;

		nickname = Lan.nameList[0][Tool.getRandom(Lan.nameList[0].length)] + Lan.nameList[1][Tool.getRandom(Lan.nameList[1].length)] + Lan.nameList[2][Tool.getRandom(Lan.nameList[2].length)];
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		anim.getAction(5).getFrame(0).paintNinePatch(g, area[0]);
		anim.getAction(5).getFrame(1).paintNinePatch(g, area[1]);
		anim.getAction(5).getFrame(2).paintNinePatch(g, area[4]);

		anim.getAction(1).getFrame(6).paintFrame(g);

		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.infos[20][1], area[9].x + offx, area[9].centerY() + offy, 6,
			        0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}

		// Only the selected gender's marker is drawn: area 5 for male, area 6 for female.
		anim.getAction(5).getFrame(male ? 3 : 4).paintFrame(g, area[male ? 5 : 6]);

		mm.button.getAction(24).frames[okPressed ? 1 : 0].paintFrame(g, area[7]);
		anim.getAction(2).getFrame(23).paintFrame(g, area[8], randomPressed ? .9f : 1f);

		mm.font.setSize(32);
		mm.font.drawBorderedStringWidth(g, Lan.infos[16][0], area[2].centerX(), area[2].centerY(), 3, 0xAF663E, 0xFFFFFF, 2);
		mm.font.drawBorderedStringWidth(g, Lan.infos[16][1], area[3].centerX(), area[3].centerY(), 3, 0xAF663E, 0xFFFFFF, 2);

		// inputArea
		mm.font.setSize(32);

		if (nickname != null && !nickname.equals("")) {
			float width = mm.font.getWidth(nickname);
			// Long names are shrunk to fit the box minus a 40-pixel margin. For example, box width
			// 400 and text width 450 give a scale of 360 / 450 = 0.8.
			if (width > area[4].width - 40) {
				mm.font.setScale((area[4].width - 40) / width);
			}
			mm.font.drawString(g, nickname, area[4].centerX(), area[4].centerY(), 3, 0x444444);
		} else {
			mm.font.drawString(g, Lan.infos[16][2], area[4].centerX(), area[4].centerY(), 3, 0x939393);
		}

		mm.font.setSize(32);
		mm.font.drawBorderedStringWidth(g, Lan.infos[16][3], 20 + area[7].centerX(), area[7].centerY() + (okPressed ? 0 : -8),
		        3, 0x138200, 0xffffff, 2);

		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		if (area[7].contains(x, y)) {
			okPressed = true;
			com.brivavan.android.resource.SoundPlayer.play("btn_bubble2");
		} else if (area[8].contains(x, y)) {
			randomPressed = true;
			com.brivavan.android.resource.SoundPlayer.play("btn_bubble2");
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// Only OK needs a matching earlier press; the input box, the gender areas and the random
		// area act on release alone.
		if (area[4].contains(x, y)) {
			inputNickname(nickname);
		} else if (area[5].contains(x, y)) {
			male = true;
			com.brivavan.android.resource.SoundPlayer.play("btn_bubble2");
		} else if (area[6].contains(x, y)) {
			male = false;
			com.brivavan.android.resource.SoundPlayer.play("btn_bubble2");
		} else if (okPressed && area[7].contains(x, y)) {
			// Whitespace-only names are rejected. The sensitive-word check runs only when
			// Statics.isChinaSUser is true for the user's source.
			if (nickname != null && !nickname.trim().equals("")) {
				if (Statics.isChinaSUser(mm.user.gameData.getUserSource()) && SensitiveWords.containIllegalWord(nickname)) {
					ToastMessage.showToast(Lan.errorCode[0][4]);
				} else {
					mm.setActionTriggered();
					setNickName();
				}
			} else {
				ToastMessage.showToast(Lan.infos[16][4]);
			}
		} else if (area[8].contains(x, y)) {
			nickname = Lan.nameList[0][Tool.getRandom(Lan.nameList[0].length)] + Lan.nameList[1][Tool.getRandom(Lan.nameList[1].length)] + Lan.nameList[2][Tool.getRandom(Lan.nameList[2].length)];
		}

		okPressed = false;
		randomPressed = false;

		return super.pointerReleased(x, y);
	}

	private void setNickName() {
		// Male is sent as 0 and female as 1. A nonzero result leaves the dialog open, and this
		// class shows no message for it.
		mm.client.setNickname(nickname, male ? 0 : 1, free, new Callback() {
			@Override
			public void callback(int valu) {
				if (valu == 0) {
					callback.callback(0);
					hide(true);
				}
			}
		});
	}

	private void inputNickname(String txt) {
		MGC2Main.instance.handler.showInput(txt, nickname, new Callback() {
			@Override
			public void callback(Object content) {
				if (content != null) {
					String txt = content.toString().trim();
					// A rejected entry leaves the previous nickname as it was. The checks test the
					// trimmed text, while an accepted value is stored as entered.
					if (Statics.isChinaSUser(mm.user.gameData.getUserSource()) && SensitiveWords.containIllegalWord(txt)) {
						ToastMessage.showToast(Lan.cover[3][2]);
					} else {
						if (Tool.getCharUnicodeLength(txt) > limit) {
							ToastMessage.showToast((Lan.info[0][54].replace("{0}", limit + "")));
						} else {
							nickname = content.toString();
						}
					}
				}
			}
		});
	}
}
