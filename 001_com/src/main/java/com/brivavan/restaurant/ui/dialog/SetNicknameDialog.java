/*
 * Shows a dialog where the player picks a nickname and a gender and submits them. The constructor
 * loads the sprite sheet, takes the layout rectangles from one frame's collision areas and seeds a
 * random name; paint draws every element against those rectangles. Presses only mark the OK or
 * random button as held. Releases do the work: open text input, set gender, reroll the name, or
 * validate and send the name to the client, which hides the dialog on a zero result.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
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

	public String nickname = "";
	public boolean male = false;
	/**
	 * Upper bound checked against Tool.getCharUnicodeLength of the entered text; the same number
	 * is substituted into the too-long toast.
	 */
	private static int limit = 16;

	private boolean okPressed;
	private boolean randomPressed;

	public MGC2MapManager mm;

	public Playerr anim;

	/**
	 * Layout rectangles by index, as used below: 4 is the name field, 5 and 6 the gender choices,
	 * 7 the OK button and 8 the random button.
	 */
	public CollisionArea[] area;

	private boolean free;

	public SetNicknameDialog(MGC2MapManager mm, String title, boolean free) {
		this.mm = mm;
		this.free = free;
		anim = new Playerr(Sys.spriteRoot + "UI_Main" + MGC2MapManager.getDeviceResStr(), true, true);

		// Every paint and hit test indexes into area, so it must be filled here before the dialog
		// is shown.
		area = anim.getAction(1).getFrame(6).getReformedCollisionAreas();
		appear = smallPanel;

		// One piece from each of the three rows of Lan.nameList, concatenated; the random button
		// repeats this draw.
		nickname = Lan.nameList[0][Tool.getRandom(Lan.nameList[0].length)]
				+ Lan.nameList[1][Tool.getRandom(Lan.nameList[1].length)]
				+ Lan.nameList[2][Tool.getRandom(Lan.nameList[2].length)];

	}

	@Override
	public void clear() {
		// The null check lets clear run more than once, but paint must not run afterwards because
		// it dereferences anim.
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);

		int f = 5;
		anim.getAction(f).getFrame(0).paintNinePatch(g, area[0]);
		anim.getAction(f).getFrame(1).paintNinePatch(g, area[1]);
		anim.getAction(f).getFrame(2).paintNinePatch(g, area[4]);
		anim.getAction(1).getFrame(6).paintFrame(g);

		// Only the title is skipped while hiding, and only the title is shifted by offx and offy.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.infos[20][1], area[9].x + offx, area[9].centerY() + offy,
					6, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}

		// Only the selected gender's marker is drawn: frame 3 over area 5 when male, frame 4 over
		// area 6 otherwise.
		anim.getAction(f).getFrame(male ? 3 : 4).paintFrame(g, area[male ? 5 : 6]);
		mm.button.getAction(24).frames[okPressed ? 1 : 0].paintFrame(g, area[7]);

		anim.getAction(2).getFrame(23).paintFrame(g, area[8], randomPressed ? 0.9f : 1.0f);

		mm.font.setSize(32);
		mm.font.drawBorderedStringWidth(g, Lan.infos[16][0], area[2].centerX(), area[2].centerY(),
				3, 0xAF663E, 0xFFFFFF, 2);
		mm.font.drawBorderedStringWidth(g, Lan.infos[16][1], area[3].centerX(), area[3].centerY(),
				3, 0xAF663E, 0xFFFFFF, 2);
		mm.font.setSize(32);

		if (nickname == null || nickname.equals("")) {
			mm.font.drawString(g, Lan.infos[16][2], area[4].centerX(), area[4].centerY(),
					3, 0x939393);
		} else {
			float nicknameW = mm.font.getWidth(nickname);
			// Long names are shrunk to fit with a 40 unit margin, e.g. a 240 wide field and a 250
			// wide name give scale 200 / 250 = 0.8.
			if (nicknameW > area[4].width - 40) {
				mm.font.setScale((area[4].width - 40) / nicknameW);
			}
			mm.font.drawString(g, nickname, area[4].centerX(), area[4].centerY(),
					3, 0x444444);
		}
		mm.font.setSize(32);
		mm.font.drawBorderedStringWidth(g, Lan.infos[16][3], area[7].centerX() + 20,
				area[7].centerY() + (okPressed ? 0 : -8), 3, 0x138200, 0xFFFFFF, 2);

		g.setColor(0xffffff);
		// Restores colour and transform so whatever paints after this dialog starts from defaults.
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		if (area[7].contains(x, y)) {
			okPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[8].contains(x, y)) {
			randomPressed = true;
			SoundPlayer.play("btn_bubble2");
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// Only the first matching area acts. OK needs okPressed, so a press that began elsewhere
		// cannot submit; the random button has no such check.
		if (area[4].contains(x, y)) {
			inputNickname(nickname);
		} else if (area[5].contains(x, y)) {
			male = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[6].contains(x, y)) {
			male = false;
			SoundPlayer.play("btn_bubble2");
		} else if (okPressed && area[7].contains(x, y)) {
			// Trimming first means a name of only spaces is rejected like an empty one.
			if (nickname == null || nickname.trim().equals("")) {
				ToastMessage.showToast(Lan.infos[16][4]);
			} else {
				// The sensitive word check applies only to users whose source Statics.isChinaSUser
				// accepts; others go straight to submission.
				if (Statics.isChinaSUser(mm.user.gameData.getUserSource())) {
					if (SensitiveWords.containIllegalWord(nickname)) {
						ToastMessage.showToast(Lan.errorCode[0][4]);
					} else {
						mm.setActionTriggered();
						setNickName();
					}
				} else {
					mm.setActionTriggered();
					setNickName();
				}

			}
		} else if (area[8].contains(x, y)) {
			nickname = Lan.nameList[0][Tool.getRandom(Lan.nameList[0].length)]
					+ Lan.nameList[1][Tool.getRandom(Lan.nameList[1].length)]
					+ Lan.nameList[2][Tool.getRandom(Lan.nameList[2].length)];
		}
		// Both held flags are cleared on every release, wherever it lands.
		okPressed = false;
		randomPressed = false;
		return super.pointerReleased(x, y);
	}

	private void setNickName() {
		// Gender is sent as 0 for male and 1 otherwise. Only a zero result fires the inherited
		// callback and hides the dialog; any other result leaves it open with nothing shown here.
		mm.client.setNickname(nickname, male ? 0 : 1, free, new Callback() {
			@Override
			public void callback(int res) {
				if (res == 0) {
					callback.callback(0);
					hide(true);
				}
			}
		});
	}

	private void inputNickname(String defaultText) {
		MGC2Main.instance.handler.showInput(defaultText, nickname, new Callback() {

			@Override
			public void callback(Object _obj) {
				// A null result leaves the current nickname unchanged.
				if (_obj != null) {
					String text = _obj.toString().trim();
					if (Statics.isChinaSUser(mm.user.gameData.getUserSource())
							&& SensitiveWords.containIllegalWord(text)) {
						ToastMessage.showToast(Lan.cover[3][2]);
						return;
					}
					// The length check runs only after the word filter passes, and either failure
					// keeps the old name.
					if (Tool.getCharUnicodeLength(text) > limit) {
						ToastMessage.showToast(Lan.info[0][54].replace("{0}", "" + limit));
						return;
					}
					// Checks above run on the trimmed text, and the trimmed text is stored.
					nickname = text;
				}
			}
		});
	}
}
