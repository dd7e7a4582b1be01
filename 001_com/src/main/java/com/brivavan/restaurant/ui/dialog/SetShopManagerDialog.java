/*
 * Shows a dialog where the player names a shop manager and picks a gender, hair, hair color, face
 * and dress, then sends that choice to the server. The constructor picks a starting nickname, a
 * gender and random indexes. paint lays every panel part out in the collision areas taken from
 * frame 55 and draws a live preview on the shared mm.body. A button works as a press-then-release
 * pair: pointerPressed only marks which button went down, and pointerReleased acts only if the
 * release lands on that same button, then clears every mark.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_DressDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_FaceShapeDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HairColorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HairShapeDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.SensitiveWords;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.ui.Notification;

public class SetShopManagerDialog extends Notification {
	/**
	 * Each table has one row per gender, row 0 for male and row 1 for female. The selected* fields
	 * index into the current gender's row, and the table value is looked up only when painting or
	 * submitting.
	 */
	public static final int[][] defaultColor = { { 0, 1, 2, 3, 4, 5 },
		{ 0, 1, 2, 3, 4, 5 } };
	public static final int[][] defaultHair = { { 0, 1, 2, 3, 4, 5 },
		{ 6, 7, 8, 9, 10, 11 } };
	public static final int[][] defaultFace = { { 0, 1, 2, 3 },
		{ 4, 5, 6, 7 } };
	/**
	 * At the same position, defaultDress holds the key passed to C_DressDef.datas and
	 * defaultDressId holds the index into Lan.manager[6] for the dress label. For example, female
	 * dress index 1 gives dress key 218 and label index 4.
	 */
	public static final int[][] defaultDress = {
		{ (214), (215), (216) }, { (217), (218), (219) } };
	public static final int[][] defaultDressId = { { (0), (1), (2) },
		{ (3), (4), (5) } };
	/**
	 * Module ids on the preview body's current frame that get the chosen hair color tint.
	 */
	public static final int[] hairModules = { 4, 5, 10, 33, 34, 39 };
	public String nickname = "";
	public boolean male = false;
	public MGC2MapManager mm;
	public Playerr anim;
	public CollisionArea[] area;
	/**
	 * A flag is set when a press lands in its button area and is checked on release, so a tap that
	 * starts on one button and ends on another does nothing.
	 */
	private boolean okPressed;
	private boolean randomPressed;
	private boolean random2Pressed;
	private boolean[] leftPressed = new boolean[4];
	private boolean[] rightPressed = new boolean[4];

	/**
	 * Compared with Tool.getCharUnicodeLength of an entered nickname. Longer input is rejected.
	 */
	private static int limit = 16;

	public int selectedHair;
	public int selectedColor;
	public int selectedFace;
	public int selectedDress;
	/**
	 * Set to true whenever an instance is constructed.
	 */
	public static boolean managerInited;

	/**
	 * Passed unchanged to client.setManager on submit.
	 */
	public boolean free;

	/**
	 * The nickname is chosen in this order: the Facebook name if it is non-empty, otherwise the
	 * user's nickname, or a random name if that nickname is empty or equals the account name.
	 */
	public SetShopManagerDialog(MGC2MapManager mm, int sex, boolean free) {
		this.mm = mm;
		this.free = free;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Every area[n] index used in this class refers to this list, taken from frame 55 of
		// action 0 of UI_Dialog.
		area = anim.getAction(0).getFrame(55).getReformedCollisionAreas();

		appear = smallPanel;

		if (mm.client.facebookName != null && !mm.client.facebookName.equals("")) {
			nickname = mm.client.facebookName;
		} else {
			if (mm.user.getNickName().equals("")
					|| mm.user.getNickName().equals(mm.client.account)) {
				// A random name joins one random entry from each of the first three rows of
				// Lan.nameList.
				nickname = Lan.nameList[0][Tool
				                           .getRandom(Lan.nameList[0].length)]
				                           + Lan.nameList[1][Tool
				                                             .getRandom(Lan.nameList[1].length)]
				                                             + Lan.nameList[2][Tool
				                                                               .getRandom(Lan.nameList[2].length)];
			} else {
				nickname = mm.user.getNickName();
			}
		}

		// 2: take the gender from the user, 0: male, 1: female
		if (sex == 2) {
			male = (mm.user.getGender() == 0);
		} else if (sex == 0) {
			male = true;
		} else if (sex == 1) {
			male = false;
		}

		// The starting looks are drawn only after the gender is settled, because each index is
		// taken from that gender's row.
		selectedHair = Tool.getRandom(defaultHair[male ? 0 : 1].length);
		selectedColor = Tool.getRandom(defaultColor[male ? 0 : 1].length);
		selectedFace = Tool.getRandom(defaultFace[male ? 0 : 1].length);
		selectedDress = Tool.getRandom(defaultDress[male ? 0 : 1].length);

		managerInited = true;
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}

	}

	@Override
	public void paint(Graphics g, float anchorX, float anchorY) {
		super.paint(g, anchorX, anchorY);

		// Nine-patch backgrounds are stretched over areas 0, 2, 4 and 8; area 8 is the nickname
		// box.
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);

		anim.getAction(1).getFrame(13).paintNinePatch(g, area[2]);

		anim.getAction(1).getFrame(38).paintNinePatch(g, area[4]);

		anim.getAction(1).getFrame(43).paintNinePatch(g, area[8]);

		anim.getAction(0).getFrame(55).paintFrame(g);

		// Only the current gender's button is highlighted: frame 67 in area 10 for male, or frame
		// 68 in area 11 for female.
		anim.getAction(1).getFrame(male ? 67 : 68)
		.paintFrame(g, area[male ? 10 : 11]);

		mm.button.getAction(24).frames[okPressed ? 1 : 0].paintFrame(g,
				area[30]);

		// A pressed button is drawn at 0.9 scale as feedback and returns to full size when
		// released.
		anim.getAction(1).getFrame(69)
		.paintFrame(g, area[9], randomPressed ? 0.9f : 1);

		anim.getAction(1).getFrame(69)
		.paintFrame(g, area[12], random2Pressed ? 0.9f : 1);

		mm.roll.getAction(8).getFrame(3).paintFrame(g, area[13]);

		// The preview is built each frame. The hair scheme is set first, then face (9) and dress
		// (3) are laid over it, and the standby action is chosen. The tint is applied to that
		// action's current frame and cleared after drawing, because the body belongs to mm and is
		// drawn elsewhere too.
		if (!isHiding()) {
			CPerson.setEmo(mm.body, -1, false);
			mm.body.setScale(1f);
			mm.body.setCurrScheme(
					8,
					C_HairShapeDef.datas
					.get(defaultHair[male ? 0 : 1][selectedHair]).AnimID);
			mm.body.coverScheme(
					9,
					C_FaceShapeDef.datas
					.get(defaultFace[male ? 0 : 1][selectedFace]).AnimID);
			mm.body.coverScheme(
					3,
					C_DressDef.datas.get(defaultDress[male ? 0 : 1][selectedDress]).AnimID);
			mm.body.setAction(CPerson.ANIM_STAND_BY, -1);
			mm.body.getCurrFrame().setColor(
					hairModules,
					C_HairColorDef.datas.get(defaultColor[male ? 0 : 1][selectedColor]).HairColor);
			mm.body.paint(g, area[13]);
			mm.body.getCurrFrame().setColor(null, 0);
		}
		// Left arrows sit in areas 18–21 and right arrows in areas 22–25, both in the order hair,
		// color, face, dress, matching the pressed-flag indexes.
		for (int i = 0; i < leftPressed.length; i++) {
			anim.getAction(1).getFrame(63)
			.paintFrame(g, area[i + 18], leftPressed[i] ? 0.9f : 1);
		}
		for (int i = 0; i < rightPressed.length; i++) {
			anim.getAction(1).getFrame(64)
			.paintFrame(g, area[i + 22], rightPressed[i] ? 0.9f : 1);
		}
		mm.font.setSize(32);
		mm.font.drawBorderedStringWidth(g, Lan.manager[0][0], area[3]
		                                                           .centerX(), area[3].centerY(), 3, 0xAF663E,
		                                                           0xFFFFFF, 2);
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.manager[1][0], area[5].x,
				area[5].centerY(), 6, 0xAF663E, 0xFFFFFF, 2);
		mm.font.drawBorderedStringWidth(g, Lan.manager[1][1], area[6].x,
				area[6].centerY(), 6, 0xAF663E, 0xFFFFFF, 2);
		mm.font.drawBorderedStringWidth(g, Lan.manager[1][2], area[7].x,
				area[7].centerY(), 6, 0xAF663E, 0xFFFFFF, 2);
		// When Lan.TYPE is 2, the option titles use a smaller size.
		if (Lan.TYPE == 2) {
			mm.font.setSize(24);
		} else {
			mm.font.setSize(28);
		}
		mm.font.drawBorderedStringWidth(g, Lan.manager[2][0], area[14]
		                                                           .centerX(), area[14].centerY(), 3,
		                                                           0xAF663E, 0xFFFFFF, 2);
		mm.font.drawBorderedStringWidth(g, Lan.manager[2][1], area[15]
		                                                           .centerX(), area[15].centerY(), 3,
		                                                           0xAF663E, 0xFFFFFF, 2);
		mm.font.drawBorderedStringWidth(g, Lan.manager[2][2], area[16]
		                                                           .centerX(), area[16].centerY(), 3,
		                                                           0xAF663E, 0xFFFFFF, 2);

		mm.font.drawBorderedStringWidth(g, Lan.manager[2][3], area[17]
		                                                           .centerX(), area[17].centerY(), 3,
		                                                           0xAF663E, 0xFFFFFF, 2);
		if (Lan.TYPE == 2) {
			mm.font.setSize(18);
		} else if (Lan.TYPE == 3) {
			mm.font.setSize(20);
		} else {
			mm.font.setSize(24);
		}
		// The hair and face labels are indexed by the table value, the color label by
		// selectedColor directly, and the dress label through defaultDressId.
		mm.font.drawString(
				g,
				Lan.manager[3][defaultHair[male ? 0 : 1][selectedHair]],
				area[26].centerX(), area[26].centerY(), 3,
				0x444444);
		mm.font.drawString(g, Lan.manager[4][selectedColor], area[27]
		                                                          .centerX(), area[27].centerY(), 3,
		                                                          0x444444);
		mm.font.drawString(g,
				Lan.manager[5][defaultFace[male ? 0 : 1][selectedFace]],
				area[28].centerX(), area[28].centerY(), 3,
				0x444444);
		mm.font.drawString(
				g,
				Lan.manager[6][defaultDressId[male ? 0 : 1][selectedDress]],
				area[29].centerX(), area[29].centerY(), 3,
				0x444444);

		mm.font.setSize(28);
		// With no nickname, a grey placeholder is shown in its place.
		if (nickname == null || nickname.equals("")) {
			mm.font.drawString(g, Lan.infos[16][2], area[8].centerX(), area[8]
					.centerY(), 3, 0x939393);
		} else {
			float nw = mm.font.getWidth(nickname);
			// The nickname is shrunk to fit the box width minus 40. For example, a 300-wide box
			// and a 520-wide name give a scale of 260/520 = 0.5.
			if (nw > area[8].width - 10 * 2 * 2) {
				mm.font.setScale((area[8].width - 10 * 2 * 2) / nw);
			}
			mm.font.drawString(g, nickname, area[8].centerX(), area[8]
					.centerY(), 3, 0x444444);
		}
		mm.font.setSize(32);
		// The OK label sits 8 pixels higher when not pressed, so it appears to sink with the
		// button when pressed.
		mm.font.drawBorderedStringWidth(g, Lan.manager[0][1], area[30]
				.centerX() + 20, area[30].centerY() + (okPressed ? 0 : -8),
				3, 0x138200, 0xFFFFFF, 2);
		// Color and transform are reset so the next painter starts from the defaults.
		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public boolean pointerPressed(float px, float py) {
		// Only the first matching area in this chain is marked. Only OK and the two random buttons
		// play a sound on press.
		if (area[30].contains(px, py)) {
			this.okPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[9].contains(px, py)) {
			randomPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[12].contains(px, py)) {
			random2Pressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[18].contains(px, py)) {
			leftPressed[0] = true;
		} else if (area[19].contains(px, py)) {
			leftPressed[1] = true;
		} else if (area[20].contains(px, py)) {
			leftPressed[2] = true;
		} else if (area[21].contains(px, py)) {
			leftPressed[3] = true;
		} else if (area[22].contains(px, py)) {
			rightPressed[0] = true;
		}

		else if (area[23].contains(px, py)) {
			rightPressed[1] = true;
		}

		else if (area[24].contains(px, py)) {
			rightPressed[2] = true;
		}

		else if (area[25].contains(px, py)) {
			rightPressed[3] = true;
		}

		return super.pointerPressed(px, py);
	}

	@Override
	public boolean pointerReleased(float px, float py) {
		// The nickname box and the gender buttons act on release alone, with no pressed flag
		// needed.
		if (area[8].contains(px, py)) {
			inputNickname(nickname);
		} else if (area[10].contains(px, py)) {
			// Switching gender keeps the selected indexes. Both rows of each table have the same
			// length, so each index stays in range and now picks the other gender's entry.
			this.male = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[11].contains(px, py)) {
			this.male = false;
			SoundPlayer.play("btn_bubble2");
		} else if (okPressed && area[30].contains(px, py)) {
			// trim makes a whitespace-only name count as empty. The sensitive-word check runs only
			// when Statics.isChinaSUser returns true for the user source.
			if (nickname == null || nickname.trim().equals("")) {
				ToastMessage.showToast(Lan.infos[16][4]);
			} else {
				if (Statics.isChinaSUser(mm.user.gameData.getUserSource())) {
					if (SensitiveWords.containIllegalWord(nickname)) {
						ToastMessage.showToast(Lan.errorCode[0][4]);
					} else {
						setManager();
					}
				} else {
					setManager();
				}

			}
		}
		else if (area[9].contains(px, py) && randomPressed) {
			nickname = Lan.nameList[0][Tool
			                           .getRandom(Lan.nameList[0].length)]
			                           + Lan.nameList[1][Tool
			                                             .getRandom(Lan.nameList[1].length)]
			                                             + Lan.nameList[2][Tool
			                                                               .getRandom(Lan.nameList[2].length)];

		} else if (area[12].contains(px, py) && random2Pressed) {
			// The second random button rerolls all four looks at once but keeps the gender and
			// nickname.
			selectedHair = Tool.getRandom(defaultHair[male ? 0 : 1].length);
			selectedColor = Tool.getRandom(defaultColor[male ? 0 : 1].length);
			selectedFace = Tool.getRandom(defaultFace[male ? 0 : 1].length);
			selectedDress = Tool.getRandom(defaultDress[male ? 0 : 1].length);
		} else if (area[18].contains(px, py) && leftPressed[0]) {
			// The row length is added before subtracting so the result never goes negative. For
			// example, hair 0 with 6 entries gives (0+6-1)%6 = 5.
			selectedHair = (selectedHair + defaultHair[male ? 0 : 1].length - 1)
					% defaultHair[male ? 0 : 1].length;
		} else if (area[19].contains(px, py) && leftPressed[1]) {
			selectedColor = (selectedColor
					+ defaultColor[male ? 0 : 1].length - 1)
					% defaultColor[male ? 0 : 1].length;
		} else if (area[20].contains(px, py) && leftPressed[2]) {
			selectedFace = (selectedFace
					+ defaultFace[male ? 0 : 1].length - 1)
					% defaultFace[male ? 0 : 1].length;
		} else if (area[21].contains(px, py) && leftPressed[3]) {
			selectedDress = (selectedDress
					+ defaultDress[male ? 0 : 1].length - 1)
					% defaultDress[male ? 0 : 1].length;
		}

		else if (area[22].contains(px, py) && rightPressed[0]) {
			// The right arrows wrap forward. For example, hair 5 of 6 gives (5+1)%6 = 0.
			selectedHair = (selectedHair + 1) % defaultHair[male ? 0 : 1].length;
		} else if (area[23].contains(px, py) && rightPressed[1]) {
			selectedColor = (selectedColor + 1) % defaultColor[male ? 0 : 1].length;
		} else if (area[24].contains(px, py) && rightPressed[2]) {
			selectedFace = (selectedFace + 1) % defaultFace[male ? 0 : 1].length;
		} else if (area[25].contains(px, py) && rightPressed[3]) {
			selectedDress = (selectedDress + 1) % defaultDress[male ? 0 : 1].length;
		}

		// Every pressed flag is cleared on each release, wherever it lands, so no press carries
		// over to the next tap.
		okPressed = false;
		randomPressed = false;
		random2Pressed = false;
		for (int i = 0; i < leftPressed.length; i++) {
			leftPressed[i] = false;
		}

		for (int i = 0; i < rightPressed.length; i++) {
			rightPressed[i] = false;
		}
		return super.pointerReleased(px, py);
	}

	/**
	 * Hair, face and dress are sent as table values, while the color is sent as the raw
	 * selectedColor index. Only error 0 closes the dialog and fires the owner's callback with 0;
	 * any other error leaves the dialog open.
	 */
	private void setManager() {
		mm.client.setManager(nickname, male, defaultHair[male ? 0 : 1][selectedHair],
				selectedColor,
				defaultFace[male ? 0 : 1][selectedFace],
				defaultDress[male ? 0 : 1][selectedDress], free, new Callback() {
			@Override
			public void callback(int error) {
				if (error == 0) {
					mm.setActionTriggered();
					SetShopManagerDialog.this.callback.callback(0);
					SetShopManagerDialog.this.hide(true);
				}
			}
		});
	}

	/**
	 * The parameter is passed to showInput as its first argument and the current field as its
	 * second. A null result leaves the nickname unchanged. A flagged word or a length over limit
	 * shows a toast and keeps the old name. The toast shows 16 when Lan.TYPE is 2 and 8 otherwise.
	 */
	private void inputNickname(String nickname) {
		MGC2Main.instance.handler.showInput(nickname, this.nickname, new Callback() {
			@Override
			public void callback(Object value) {
				if (value != null) {
					String v = value.toString();
					if (Statics.isChinaSUser(mm.user.gameData.getUserSource())) {
						if (SensitiveWords.containIllegalWord(v)) {
							ToastMessage.showToast(Lan.cover[3][2]);
							return;
						}

					}

					int len = Tool.getCharUnicodeLength(v);
					if (len > limit) {
						int ll = Lan.TYPE == 2 ? 16 : 8;
						ToastMessage.showToast(Lan.info[0][54].replace(
								"{0}", ll + ""));
					} else {
						SetShopManagerDialog.this.nickname = value.toString();
					}
				}
			}
		});
	}
}
