/*
 * Builds a character-creation panel where the player picks a shop manager's nickname, gender and
 * four appearance options, then submits them. The constructor seeds the nickname and random picks.
 * paint lays out everything from the collision areas of one sprite frame and draws a live preview
 * of the character. pointerPressed only marks which control is held. pointerReleased acts when the
 * release lands on the control that was pressed, then clears every press flag. Selections are
 * indexes into per-gender rows of the default tables and are resolved to config ids at paint and
 * submit time; submission runs through setManager.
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
	 * Static flag set to true at the end of every construction and never cleared in this class.
	 */
	public static boolean managerInited;
	/**
	 * Each default table has one row per gender: row 0 is used while male is true, row 1
	 * otherwise. The selected* fields index into that row, and the stored value is the config id
	 * looked up in the matching *Def table.
	 */
	public static final int[][] defaultColor = new int[][] {
			new int[] { 0, 1, 2, 3, 4, 5 }, new int[] { 0, 1, 2, 3, 4, 5 } };
	public static final int[][] defaultHair = new int[][] {
			new int[] { 0, 1, 2, 3, 4, 5 },
			new int[] { 6, 7, 8, 9, 10, 11 } };
	public static final int[][] defaultFace = new int[][] { new int[] { 0, 1, 2, 3 },
			new int[] { 4, 5, 6, 7 } };
	public static final int[][] defaultDress = new int[][] {
			new int[] { 214, 215, 216 }, new int[] { 217, 218, 219 } };
	/**
	 * Parallel to defaultDress, giving the Lan.manager[6] label index for the same pick; for
	 * example, female dress slot 1 is config 218 but label 4.
	 */
	public static final int[][] defaultDressId = new int[][] {
			new int[] { 0, 1, 2 }, new int[] { 3, 4, 5 } };

	/**
	 * Module ids of the body frame tinted with the chosen hair color during paint.
	 */
	public static final int[] hairModules = new int[] { 4, 5, 10, 33, 34, 39 };
	public MGC2MapManager mm;
	public Playerr anim;
	public CollisionArea[] area;

	public boolean free;
	public int selectedHair;
	public int selectedColor;
	public int selectedFace;
	public int selectedDress;
	public String nickname = "";
	public boolean male = false;
	/**
	 * Maximum nickname length as measured by Tool.getCharUnicodeLength; longer input is rejected
	 * in inputNickname.
	 */
	private static int limit = 16;

	/**
	 * Press flags are set in pointerPressed, read by paint for the pressed look, and read by
	 * pointerReleased so a button fires only when press and release hit the same control. All are
	 * cleared on every release.
	 */
	private boolean okPressed;
	private boolean randomPressed;
	private boolean random2Pressed;
	private boolean[] leftPressed = new boolean[4];
	private boolean[] rightPressed = new boolean[4];

	/**
	 * gender 2 copies the profile gender (0 means male), 0 forces male and 1 forces female; any
	 * other value leaves male false.
	 */
	public SetShopManagerDialog(MGC2MapManager mg2m, int gender, boolean free) {
		mm = mg2m;
		this.free = free;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Every hit test and layout position below indexes this array, so its order must match the
		// sprite data: 30 is OK, 9 and 12 are the two random buttons, 18 to 21 are left arrows and
		// 22 to 25 are right arrows.
		area = anim.getAction(0).getFrame(55).getReformedCollisionAreas();
		appear = smallPanel;
		
		// Nickname priority: the client's linked-account name if non-empty; else the profile
		// nickname when it is non-empty and differs from the account id; else a random name joined
		// from one entry of each of the three name lists.
		if (mm.client.facebookName != null && !mm.client.facebookName.equals("")) {
			nickname = mm.client.facebookName;
		} else if (!mm.user.getNickName().equals("")
				&& !mm.user.getNickName().equals(mm.client.account)) {
			nickname = mm.user.getNickName();
		} else {
			nickname = Lan.nameList[0][Tool.getRandom(Lan.nameList[0].length)]
					+ Lan.nameList[1][Tool.getRandom(Lan.nameList[1].length)]
					+ Lan.nameList[2][Tool.getRandom(Lan.nameList[2].length)];
		}

		if (gender == 2) {
			male = mm.user.getGender() == 0;	// from the user's profile
		} else if (gender == 0){
			male = true;	// boy
		} else if (gender == 1){
			male = false;	// girl
		}
		
		// Random starting picks within the chosen gender's row. Both rows of each table have equal
		// lengths (6, 6, 4, 3), so these indexes stay valid when gender is toggled later.
		selectedHair = Tool.getRandom(defaultHair[male ? 0 : 1].length);
		selectedColor = Tool.getRandom(defaultColor[male ? 0 : 1].length);
		selectedFace = Tool.getRandom(defaultFace[male ? 0 : 1].length); 
		selectedDress = Tool.getRandom(defaultDress[male ? 0 : 1].length);
		
		managerInited = true;
	}

	/**
	 * Drops the sprite; paint dereferences anim without a check, so the dialog must not be painted
	 * after clear.
	 */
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
		// Nine-patch backgrounds are stretched to their areas first, then frame 55 is drawn on top
		// as the fixed layout.
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[2]);
		anim.getAction(1).getFrame(38).paintNinePatch(g, area[4]);
		anim.getAction(1).getFrame(43).paintNinePatch(g, area[8]);
		anim.getAction(0).getFrame(55).paintFrame(g);
		// Only the current gender's icon is drawn, at area 10 for male or 11 for female, the same
		// areas pointerReleased tests.
		anim.getAction(1).getFrame(male ? 67 : 68)
				.paintFrame(g, area[male ? 10 : 11]);
		// Held controls are drawn with a pressed frame or at 0.9 scale as feedback.
		mm.button.getAction(24).frames[okPressed ? 1 : 0].paintFrame(g, area[30]);
		anim.getAction(1).getFrame(69)
				.paintFrame(g, area[9], randomPressed ? 0.9f : 1.0f);
		anim.getAction(1).getFrame(69)
				.paintFrame(g, area[12], random2Pressed ? 0.9f : 1.0f);
		mm.roll.getAction(8).getFrame(3).paintFrame(g, area[13]);
		// The preview body is rebuilt from the current selections on every paint: set the hair
		// scheme, cover face and dress over it, then tint hairModules with the chosen hair color
		// for this draw only.
		if (!isHiding()) {
			CPerson.setEmo(mm.body, -1, false);
			mm.body.setScale(1);
			mm.body.setCurrScheme(8,
					C_HairShapeDef.datas
							.get(defaultHair[male ? 0 : 1][selectedHair]).AnimID);
			mm.body.coverScheme(9,
					C_FaceShapeDef.datas
							.get(defaultFace[male ? 0 : 1][selectedFace]).AnimID);
			mm.body.coverScheme(3,
					C_DressDef.datas.get(defaultDress[male ? 0 : 1][selectedDress]).AnimID);
			mm.body.setAction(0, -1);
			mm.body.getCurrFrame().setColor(hairModules,
					C_HairColorDef.datas.get(defaultColor[male ? 0 : 1][selectedColor]).HairColor);
			mm.body.paint(g, area[13]);
			// Removes the tint so the shared body frame is not left recolored for other drawing.
			mm.body.getCurrFrame().setColor(null, 0);
		}
		
		// Arrow i sits at area i+18 on the left and i+22 on the right, in the order hair, color,
		// face, dress, matching pointerReleased.
		for (int i = 0; i < leftPressed.length; i++) {
			anim.getAction(1).getFrame(63).paintFrame(g, area[i + 18], leftPressed[i] ? 0.9f : 1.0f);
		}
		for (int i = 0; i < rightPressed.length; i++) {
			anim.getAction(1).getFrame(64).paintFrame(g, area[i + 22], rightPressed[i] ? 0.9f : 1.0f);
		}
		
		mm.font.setSize(32);
		mm.font.drawBorderedStringWidth(g, Lan.manager[0][0], area[3].centerX(),
				area[3].centerY(), 3, 0xAF663E, 0xFFFFFF, 2);

		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.manager[1][0],
				area[5].x, area[5].centerY(), 6, 0xAF663E, 0xFFFFFF, 2);
		mm.font.drawBorderedStringWidth(g, Lan.manager[1][1],
				area[6].x, area[6].centerY(), 6, 0xAF663E, 0xFFFFFF, 2);
		mm.font.drawBorderedStringWidth(g, Lan.manager[1][2],
				area[7].x, area[7].centerY(), 6, 0xAF663E, 0xFFFFFF, 2);

		// Language type 2 gets smaller fonts here and for the option labels below.
		if (Lan.TYPE == 2) {
			mm.font.setSize(24);
		} else {
			mm.font.setSize(28);
		}
		mm.font.drawBorderedStringWidth(g, Lan.manager[2][0],
				area[14].centerX(), area[14].centerY(), 3, 0xAF663E,
				0xFFFFFF, 2);
		mm.font.drawBorderedStringWidth(g, Lan.manager[2][1],
				area[15].centerX(), area[15].centerY(), 3, 0xAF663E,
				0xFFFFFF, 2);
		mm.font.drawBorderedStringWidth(g, Lan.manager[2][2],
				area[16].centerX(), area[16].centerY(), 3, 0xAF663E,
				0xFFFFFF, 2);
		mm.font.drawBorderedStringWidth(g, Lan.manager[2][3],
				area[17].centerX(), area[17].centerY(), 3, 0xAF663E,
				0xFFFFFF, 2);

		if (Lan.TYPE == 2) {
			mm.font.setSize(18);
		} else if (Lan.TYPE == 3) {
			mm.font.setSize(20);
		} else {
			mm.font.setSize(24);
		}

		// Hair and face labels are indexed by the config value taken from the default tables, the
		// dress label through defaultDressId, and the color label directly by selectedColor.
		mm.font.drawString(
				g,
				Lan.manager[3][defaultHair[male ? 0 : 1][selectedHair]],
				area[26].centerX(), area[26].centerY(), 3, 0x444444);
		mm.font.drawString(g, Lan.manager[4][selectedColor],
				area[27].centerX(), area[27].centerY(), 3, 0x444444);
		mm.font.drawString(
				g,
				Lan.manager[5][defaultFace[male ? 0 : 1][selectedFace]],
				area[28].centerX(), area[28].centerY(), 3, 0x444444);
		mm.font.drawString(
				g,
				Lan.manager[6][defaultDressId[male ? 0 : 1][selectedDress]],
				area[29].centerX(), area[29].centerY(), 3, 0x444444);

		mm.font.setSize(28);
		if (nickname != null && !nickname.equals("")) {

			// A long name is shrunk to fit with 40 px of margin; for example, area width 240 and
			// text width 400 give scale 200/400 = 0.5.
			float w = mm.font.getWidth(nickname);
			if (w > area[8].width - 40) {
				mm.font.setScale((area[8].width - 40) / w);
			}
			mm.font.drawString(g, nickname, area[8].centerX(),
					area[8].centerY(), 3, 0x444444);
		} else {
			// An empty nickname shows a gray placeholder instead.
			mm.font.drawString(g, Lan.infos[16][2],
					area[8].centerX(), area[8].centerY(), 3, 0x939393);
		}

		mm.font.setSize(32);
		// The OK label sits 8 px higher while unpressed and drops when pressed, so the button
		// looks pushed in.
		mm.font.drawBorderedStringWidth(g, Lan.manager[0][1],
				area[30].centerX() + 20, area[30].centerY()
						+ (okPressed ? 0 : -8), 3, 0x138200, 0xFFFFFF, 2);

		// Restores the color and the default transform for whatever is drawn next.
		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public boolean pointerPressed(float px, float py) {

		// The first matching area wins. Only the OK and random buttons play a sound on press; the
		// arrows are silent.
		if (area[30].contains(px, py)) {
			okPressed = true;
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
		} else if (area[23].contains(px, py)) {
			rightPressed[1] = true;
		} else if (area[24].contains(px, py)) {
			rightPressed[2] = true;
		} else if (area[25].contains(px, py)) {
			rightPressed[3] = true;
		}

		// The parent still receives every press.
		return super.pointerPressed(px, py);
	}

	@Override
	public boolean pointerReleased(float px, float py) {
		
		// The nickname field and gender icons act on release alone, with no press flag needed.
		if (area[8].contains(px, py)) {
			inputNickname(nickname);
		} else if (area[10].contains(px, py)) {
			male = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[11].contains(px, py)) {
			male = false;
			SoundPlayer.play("btn_bubble2");
		} else if (okPressed && area[30].contains(px, py)) {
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
		} else if (area[9].contains(px, py) && randomPressed) {
			nickname = Lan.nameList[0][Tool.getRandom(Lan.nameList[0].length)]
					+ Lan.nameList[1][Tool.getRandom(Lan.nameList[1].length)]
					+ Lan.nameList[2][Tool.getRandom(Lan.nameList[2].length)];
		} else if (area[12].contains(px, py) && random2Pressed) {
			selectedHair = Tool.getRandom(defaultHair[male ? 0 : 1].length);
			selectedColor = Tool.getRandom(defaultColor[male ? 0 : 1].length);
			selectedFace = Tool.getRandom(defaultFace[male ? 0 : 1].length); 
			selectedDress = Tool.getRandom(defaultDress[male ? 0 : 1].length);
		} else if (area[18].contains(px, py) && leftPressed[0]) {
			// Steps back with wrap-around; adding the length before subtracting 1 keeps the value
			// non-negative, e.g. hair 0 of 6 gives (0+6-1)%6 = 5.
			selectedHair = (selectedHair + defaultHair[male ? 0 : 1].length - 1)
					% defaultHair[male ? 0 : 1].length;
		} else if (area[19].contains(px, py) && leftPressed[1]) {
			selectedColor = (selectedColor + defaultColor[male ? 0 : 1].length - 1)
					% defaultColor[male ? 0 : 1].length;
		} else if (area[20].contains(px, py) && leftPressed[2]) {
			selectedFace = (selectedFace + defaultFace[male ? 0 : 1].length - 1)
					% defaultFace[male ? 0 : 1].length; 
		} else if (area[21].contains(px, py) && leftPressed[3]) {
			selectedDress = (selectedDress + defaultDress[male ? 0 : 1].length - 1)
					% defaultDress[male ? 0 : 1].length;
		} else if (area[22].contains(px, py) && rightPressed[0]) {
			// Steps forward with wrap-around, e.g. dress 2 of 3 gives (2+1)%3 = 0.
			selectedHair = (selectedHair + 1)
					% defaultHair[male ? 0 : 1].length;
		} else if (area[23].contains(px, py) && rightPressed[1]) {
			selectedColor = (selectedColor + 1)
					% defaultColor[male ? 0 : 1].length;
		} else if (area[24].contains(px, py) && rightPressed[2]) {
			selectedFace = (selectedFace + 1) % defaultFace[male ? 0 : 1].length; 
		} else if (area[25].contains(px, py) && rightPressed[3]) {
			selectedDress = (selectedDress + 1)
					% defaultDress[male ? 0 : 1].length;
		}

		// Cleared after every release, so pressing one control and releasing elsewhere does
		// nothing.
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
	 * Sends the resolved hair, face and dress config ids, the raw color index and the free flag.
	 * The dialog closes only on result code 0; any other code leaves it open for another try.
	 */
	private void setManager() {
		mm.client.setManager(nickname, male, defaultHair[male ? 0 : 1][selectedHair], selectedColor, 
				defaultFace[male ? 0 : 1][selectedFace], defaultDress[male ? 0 : 1][selectedDress], free, new Callback() {
			
				@Override
				public void callback(int code) {
					if (code == 0) {
						mm.setActionTriggered();
						// The dialog's own callback is told of success before the dialog hides.
						SetShopManagerDialog.this.callback.callback(0);
						SetShopManagerDialog.this.hide(true);
					}
				}
			}
		);
	}
	
	/**
	 * title is passed through as the input prompt, with the current nickname as the starting text.
	 */
	private void inputNickname(String title) {
		MGC2Main.instance.handler.showInput(title, nickname, new Callback() {

			@Override
			public void callback(Object data) {
				// Null data leaves the nickname unchanged.
				if (data != null) {
					String txt = data.toString();
					if (Statics.isChinaSUser(mm.user.gameData.getUserSource())) {
						if (SensitiveWords.containIllegalWord(txt)) {
							ToastMessage.showToast(Lan.cover[3][2]);
							return;
						}
					} 
					// Rejected input keeps the old nickname; the toast fills {0} with 8, or 16
					// when Lan.TYPE is 2.
					if (Tool.getCharUnicodeLength(txt) > limit) {
						int limit = 8;
						if (Lan.TYPE == 2) {
							limit = 16;
						}
						ToastMessage.showToast(Lan.info[0][54].replace("{0}", limit+""));
					} else {
						nickname = data.toString();
					}
				}
			}
		});
	}
}
