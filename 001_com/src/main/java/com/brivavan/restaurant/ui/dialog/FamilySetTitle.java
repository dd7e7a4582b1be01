/*
 * Lets the user edit six title slots and submit them all together through mm.client. The
 * constructor seeds the Str slots from the family info's stored titles. A tap on a field rectangle
 * opens a text input whose callback later writes the filtered text back into that slot. Paint
 * redraws every slot each frame and shows placeholder text for empty ones. Releasing on the OK
 * button first checks that no slot is empty and none is too wide, then sends all six in slot
 * order. The send callback shows a toast and hides the dialog.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.SensitiveWords;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FamilySetTitle extends Notification {

	/**
	 * Press-state flags for the close and OK buttons. They are set in pointerPressed and reset on
	 * release, and they only change how the buttons are drawn.
	 */
	private boolean closePressed;
	private boolean okPressed;
	/**
	 * Six title slots, where slot i is edited and shown in areas[9 + i]. An empty string means
	 * unset, and both paint and validation test for exactly "".
	 */
	private String[] Str = new String[] { "", "", "", "", "", "" };
	/**
	 * Recomputed on every paint: each holds either its slot's text or the placeholder string.
	 */
	private String viewstr1 = "";
	private String viewstr2 = "";
	private String viewstr3 = "";
	private String viewstr4 = "";
	private String viewstr5 = "";
	private String viewstr6 = "";

	private MGC2MapManager mm = MGC2MapManager.instance;
	private Playerr anim;
	private CollisionArea[] areas;

	public FamilySetTitle() {
		anim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
		// Layout by index: 0 outer panel, 1 close button, 2 header strip, 3 to 8 the "lv" labels,
		// 9 to 14 the title fields, 15 the OK button, 16 the heading text, 17 the inner panel.
		areas = anim.getAction(0).getFrame(15).getReformedCollisionAreas();
		ArrayList<String> titlelist = mm.user.getFamilyData().getFamilyInfo().titles;
		// Copies the stored titles by position. A null entry, or a list shorter than six, leaves
		// the matching slots as "".
		for (int i = 0; i < titlelist.size(); i++) {
			String title = titlelist.get(i);
			if (title != null) {
				Str[i] = title;
			}
		}
	}

	@Override
	public void paint(Graphics g, float x, float y) {
		super.paint(g, x, y);
		mm.dialog.getAction(1).getFrame(2).paintNinePatch(g, areas[0]);
		mm.dialog.getAction(1).getFrame(13).paintNinePatch(g, areas[17]);
		anim.getAction(1).getFrame(9).paintNinePatch(g, areas[2]);

		if (!isHiding()) {
			mm.font.setSize(24);
			mm.font.drawBorderedStringRGBA(g, Lan.family[15][4], areas[2].centerX(), areas[2].centerY(), 3, 0x8F4A2B, 0xffffff);
		}

		mm.friendsLvFont.drawString(g, "lv 6", areas[3].centerX(), areas[3].centerY(), 3);
		mm.friendsLvFont.drawString(g, "lv 5", areas[4].centerX(), areas[4].centerY(), 3);
		mm.friendsLvFont.drawString(g, "lv 4", areas[5].centerX(), areas[5].centerY(), 3);
		mm.friendsLvFont.drawString(g, "lv 3", areas[6].centerX(), areas[6].centerY(), 3);
		mm.friendsLvFont.drawString(g, "lv 2", areas[7].centerX(), areas[7].centerY(), 3);
		mm.friendsLvFont.drawString(g, "lv 1", areas[8].centerX(), areas[8].centerY(), 3);

		mm.dialog.getAction(1).getFrame(48).paintNinePatch(g, areas[9]);
		mm.dialog.getAction(1).getFrame(48).paintNinePatch(g, areas[10]);
		mm.dialog.getAction(1).getFrame(48).paintNinePatch(g, areas[11]);
		mm.dialog.getAction(1).getFrame(48).paintNinePatch(g, areas[12]);
		mm.dialog.getAction(1).getFrame(48).paintNinePatch(g, areas[13]);
		mm.dialog.getAction(1).getFrame(48).paintNinePatch(g, areas[14]);

		mm.font.setSize(24);
		// An empty slot shows Lan.family[15][5] in 0x656565, and a filled slot shows its own text
		// in black. Anchor 6 is LEFT|VCENTER, so the text starts 30 px inside the field's left
		// edge.
		if (Str[0].equals("")) {
			g.setColor(0x656565, g.a);
			viewstr1 = Lan.family[15][5];
		} else {
			viewstr1 = Str[0];
			g.setColor(0x000000, g.a);
		}
		mm.font.drawString(g, viewstr1, areas[9].x + 30, areas[9].centerY(), 6);

		if (Str[1].equals("")) {
			g.setColor(0x656565, g.a);
			viewstr2 = Lan.family[15][5];
		} else {
			g.setColor(0x000000, g.a);
			viewstr2 = Str[1];
		}
		mm.font.drawString(g, viewstr2, areas[10].x + 30, areas[10].centerY(), 6);

		if (Str[2].equals("")) {
			g.setColor(0x656565, g.a);
			viewstr3 = Lan.family[15][5];
		} else {
			g.setColor(0x000000, g.a);
			viewstr3 = Str[2];
		}
		mm.font.drawString(g, viewstr3, areas[11].x + 30, areas[11].centerY(), 6);

		if (Str[3].equals("")) {
			g.setColor(0x656565, g.a);
			viewstr4 = Lan.family[15][5];
		} else {
			g.setColor(0x000000, g.a);
			viewstr4 = Str[3];
		}
		mm.font.drawString(g, viewstr4, areas[12].x + 30, areas[12].centerY(), 6);

		if (Str[4].equals("")) {
			g.setColor(0x656565, g.a);
			viewstr5 = Lan.family[15][5];
		} else {
			g.setColor(0x000000, g.a);
			viewstr5 = Str[4];
		}
		mm.font.drawString(g, viewstr5, areas[13].x + 30, areas[13].centerY(), 6);

		if (Str[5].equals("")) {
			g.setColor(0x656565, g.a);
			viewstr6 = Lan.family[15][5];
		} else {
			g.setColor(0x000000, g.a);
			viewstr6 = Str[5];
		}
		mm.font.drawString(g, viewstr6, areas[14].x + 30, areas[14].centerY(), 6);

		// Restores white before the button frame is drawn, so the last title colour does not tint
		// it.
		g.setColor(1f, 1f, 1f, g.a);
		mm.button.getAction(8).getFrame(okPressed ? 1 : 0).paintFrame(g, areas[15]);

		mm.font.setSize(32);
		// Shrinks the label to fit within the button minus 20 px. For example, a 200 px label on a
		// 180 px button gives sw 160 and a scale of 0.8.
		float tw = mm.font.getWidth(Lan.family[15][2]);
		float sw = areas[15].width - 20;
		if (tw > sw) {
			mm.font.setScale(sw / tw);
		}
		// A pressed button draws its label at centerY - 2 instead of - 6, so the text moves down
		// with the pressed frame.
		mm.font.drawBorderedStringWidth(g, Lan.family[15][2], areas[15].centerX(), areas[15].centerY() + (okPressed ? -2 : -6), 3, 0x138200, 0xffffff ,2);

		anim.getAction(1).getFrame(0).paintFrame(g, areas[1], closePressed ? 0.9f : 1);

		if (!isHiding()) {
			mm.font.setSize(36);
			mm.font.drawBorderedStringWidthGradual(g, Lan.family[15][3], areas[16].x, areas[16].centerY() + y, 6, 5900296, 16776448, 16742656, 3, true);
		}
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		super.clear();
		if (anim != null) {
			anim.clear();
		}
		if (areas != null) {
			areas = null;
		}
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		return super.pointerDragged(x, y);
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		if (areas[1].contains(x, y)) {
			closePressed = true;
		}
		if (areas[15].contains(x, y)) {
			okPressed = true;
		}
		return super.pointerPressed(x, y);
	}

	// Chinese characters count as width 2; true if the title is wider than 8
	private boolean regexTitle(String string) {
		boolean flag = false;
		// Counts characters in U+4E00 to U+9FA5 and adds that count to the length, so each such
		// character weighs 2. Two Latin letters plus four such characters give 6 - 4 + 8 = 10 > 8,
		// which is too wide. Two Latin letters plus three give 8, which passes.
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
		int count = 0;
		Matcher m = p.matcher(string);
		while (m.find()) {
			count++;
		}
		if (string.length() - count + count * 2 > 8) {
			flag = true;
		}
		return flag;
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// Hides on any release inside the close rectangle, without checking closePressed, so a
		// press that started elsewhere also closes the dialog.
		if (areas[1].contains(x, y)) {
			hide(true);
		}
		if (areas[15].contains(x, y)) {
			// Cleared here because the validation branches below return early, skipping the resets
			// at the end of the method and skipping super.pointerReleased.
			closePressed = false;
			okPressed = false;
			// The empty check runs first, so a slot that is both empty and short reports the
			// empty-slot toast. Width is checked only once all six slots are filled.
			if (Str[0].equals("") || Str[1].equals("") || Str[2].equals("") || Str[3].equals("") || Str[4].equals("") || Str[5].equals("")) {
				ToastMessage.showToast(Lan.family[15][6]);
				return false;
			} else if (regexTitle(Str[0]) || regexTitle(Str[1]) || regexTitle(Str[2]) || regexTitle(Str[3]) || regexTitle(Str[4]) || regexTitle(Str[5])) {
				ToastMessage.showToast(Lan.family[15][7]);
				return false;
			} else {
				// List index equals slot index, so the order sent matches the order shown on
				// screen.
				ArrayList<String> titlelist = new ArrayList<String>();
				titlelist.add(0, Str[0]);
				titlelist.add(1, Str[1]);
				titlelist.add(2, Str[2]);
				titlelist.add(3, Str[3]);
				titlelist.add(4, Str[4]);
				titlelist.add(5, Str[5]);
				// The int passed to the callback is ignored: any callback shows Lan.family[14][2]
				// and hides this dialog.
				mm.client.setFamilyTitle(titlelist, new Callback() {
					@Override
					public void callback(int arg0) {
						ToastMessage.showToast(Lan.family[14][2]);
						FamilySetTitle.this.hide(true);
					}
				});
			}
		}

		// Opens an input keyed "Title1" with the slot's current value. The result arrives later
		// through the callback, and no width check happens here; titles are validated only when OK
		// is released.
		if (areas[9].contains(x, y)) {
			MGC2Main.instance.handler.showInput("Title1", Str[0], new Callback() {
				@Override
				public void callback(Object data) {
					String str = data.toString();
					// The sensitive-word replacement runs only when Statics.isChinaSUser is true
					// for the user's source; otherwise the text is stored as entered.
					str = Statics.isChinaSUser(mm.user.gameData.userData.source) ? SensitiveWords.replaceIllegalWord(str) : str;
					Str[0] = String.valueOf(str);
				}
			});
		}

		if (areas[10].contains(x, y)) {
			MGC2Main.instance.handler.showInput("Title2", Str[1], new Callback() {
				@Override
				public void callback(Object data) {
					String str = data.toString();
					str = Statics.isChinaSUser(mm.user.gameData.userData.source) ? SensitiveWords.replaceIllegalWord(str) : str;
					Str[1] = String.valueOf(str);
				}
			});
		}

		if (areas[11].contains(x, y)) {
			MGC2Main.instance.handler.showInput("Title3", Str[2], new Callback() {
				@Override
				public void callback(Object data) {
					String str = data.toString();
					str = Statics.isChinaSUser(mm.user.gameData.userData.source) ? SensitiveWords.replaceIllegalWord(str) : str;
					Str[2] = String.valueOf(str);
				}
			});
		}

		if (areas[12].contains(x, y)) {
			MGC2Main.instance.handler.showInput("Title4", Str[3], new Callback() {
				@Override
				public void callback(Object data) {
					String str = data.toString();
					str = Statics.isChinaSUser(mm.user.gameData.userData.source) ? SensitiveWords.replaceIllegalWord(str) : str;
					Str[3] = String.valueOf(str);
				}
			});
		}

		if (areas[13].contains(x, y)) {
			MGC2Main.instance.handler.showInput("Title5", Str[4], new Callback() {
				@Override
				public void callback(Object data) {
					String str = data.toString();
					str = Statics.isChinaSUser(mm.user.gameData.userData.source) ? SensitiveWords.replaceIllegalWord(str) : str;
					Str[4] = String.valueOf(str);
				}
			});
		}

		if (areas[14].contains(x, y)) {
			MGC2Main.instance.handler.showInput("Title6", Str[5], new Callback() {
				@Override
				public void callback(Object data) {
					String str = data.toString();
					str = Statics.isChinaSUser(mm.user.gameData.userData.source) ? SensitiveWords.replaceIllegalWord(str) : str;
					Str[5] = String.valueOf(str);
				}
			});
		}

		// Resets both flags on every release that reaches here, including releases outside any
		// button.
		closePressed = false;
		okPressed = false;
		return super.pointerReleased(x, y);
	}

}
