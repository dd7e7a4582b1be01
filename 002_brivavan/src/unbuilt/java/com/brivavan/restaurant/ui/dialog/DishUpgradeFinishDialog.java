/*
 * Shows the outcome of a dish star upgrade, either success or failure, with the dish's EXP and
 * Number values and star rows before and after. setData must run before the first paint, because
 * paint reads def and the star indices it sets. Sprites and layout areas load lazily on the first
 * paint through initRes. clear releases them, so a later paint loads them again. The pointer
 * handlers track a press on the close area and hide the dialog only when the release also lands
 * there.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.Menu;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class DishUpgradeFinishDialog extends Notification {

	public Playerr anim;

	public MGC2MapManager mm;

	private Menu menu;

	private MenuDef.MenuDefBean def;

	private boolean success;

	int lastStar;

	int currStar;

	public Playerr dishIcon, arrow;

	public CollisionArea[] uiArea;

	private boolean closePressed;

	private String randomFail = "";

	private float glowAlpha = 0;

	public DishUpgradeFinishDialog(MGC2MapManager mm) {
		this.mm = mm;
		appear = smallPanel;
	}

	public void initRes() {
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		dishIcon = new Playerr(Sys.spriteRoot + "Icon_Dish", true, true);
		arrow = new Playerr(Sys.spriteRoot + "UI_Staff" + MGC2MapManager.getDeviceResStr(), true, true);

		// The reformed collision areas of this frame act as the layout rectangles, and every
		// uiArea index in paint and the pointer handlers refers to them.
		uiArea = anim.getAction(0).getFrame(25).getReformedCollisionAreas();
	}

	public void setData(Menu menu, boolean success) {
		this.menu = menu;
		this.success = success;
		// Stars are 1-based and become zero-based indices into def.EXP and def.Number. For
		// example, star 3 gives lastStar 1 and currStar 2 on success, and lastStar 2 and currStar
		// 2 on failure. A lastStar of -1 means there is no previous level.
		lastStar = menu.star - (success ? 2 : 1);
		if (lastStar < -1) {
			lastStar = -1;
		}
		currStar = menu.star - 1;
		if (currStar < 0) {
			currStar = 0;
		}
		def = MenuDef.datas.get(menu.id);
		if (success) {
			SoundPlayer.play("dish_lup_success");
		} else {
			SoundPlayer.play("dish_lup_fail");
			// Picks a random line from Lan.dish[6] and puts the dish name, in the current
			// language, in place of "{0}".
			randomFail = Lan.dish[6][Tool.getRandom(Lan.dish[6].length)].replace("{0}", def.Name[Lan.TYPE]);
		}
	}

	@Override
	public void paint(final Graphics g, final float offx, final float offy) {
		if (cleared) {
			return;
		}
		super.paint(g, offx, offy);
		if (anim == null) {
			initRes();
		}

		// The glow fades in by 0.1 per paint, so it reaches full strength after about ten frames,
		// clamped at 1.
		if (glowAlpha < 1.0f) {
			glowAlpha += 0.1f;
			if (glowAlpha > 1) {
				glowAlpha = 1;
			}
		}
		if (success) {
			// Saves the current alpha so the glow's scaled alpha does not carry over into the
			// panels drawn after it.
			float alpha = g.a;
			g.setAlpha(g.a * glowAlpha);
			anim.getAction(1).getFrame(19).paintFrame(g, uiArea[0].centerX(), uiArea[0].centerY(), Global.MAIN_LOOP_N, false, 5f, 5f);
			g.setAlpha(alpha);
		}
		anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[1]);

		anim.getAction(1).getFrame(1).paintNinePatch(g, uiArea[4]);

		anim.getAction(1).getFrame(1).paintNinePatch(g, uiArea[6]);

		anim.getAction(0).getFrame(25).paintFrame(g);

		mm.lanRes.getAction(17).getFrame(success ? 0 : 1).paintFrame(g, uiArea[26]);

		arrow.playAction(12, -1);
		arrow.paint(g, uiArea[5]);

		dishIcon.getFrame(def.Id).paintFrame(g, uiArea[7].centerX(), uiArea[7].centerY() + 30);
		if (success) {
			dishIcon.getFrame(def.Id).paintFrame(g, uiArea[8].centerX(), uiArea[8].centerY() + 30);
		} else {
			dishIcon.getAction(0).getFrame(1).paintFrame(g, uiArea[8].centerX(), uiArea[8].centerY() + 30);
		}

		// With no previous level (lastStar -1), both "before" values are shown as 0.
		if (lastStar >= 0) {
			mm.font.drawBoldString(g, def.EXP[lastStar] + "", 65 + uiArea[9].x, uiArea[9].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x514a44);
			mm.font.drawBoldString(g, def.Number[lastStar] + "", 65 + uiArea[11].x, uiArea[11].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x514a44);
		} else {
			mm.font.drawBoldString(g, "0", 65 + uiArea[9].x, uiArea[9].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x514a44);
			mm.font.drawBoldString(g, "0", 65 + uiArea[11].x, uiArea[11].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x514a44);
		}

		mm.font.drawBoldString(g, def.EXP[currStar] + "", 65 + uiArea[10].x, uiArea[10].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x514a44);
		mm.font.drawBoldString(g, def.Number[currStar] + "", 65 + uiArea[12].x, uiArea[12].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x514a44);

		// Draws five empty star slots and fills the first lastStar+1 of them.
		for (int i = 0; i < 5; i++) {
			anim.getAction(1).getFrame(20).paintFrame(g, uiArea[i + 13]);
			if (i < lastStar + 1) {
				anim.getAction(1).getFrame(21).paintFrame(g, uiArea[i + 13]);
			}
		}
		// Past five stars, an extra frame is overlaid on the same slots. For example, lastStar 6
		// gives 7 stars, so slots 0 and 1 get the overlay.
		for (int i = 0; i < 5; i++) {
			if (i < lastStar + 1 - 5) {
				mm.dish.getAction(3).getFrame(2).paintFrame(g, uiArea[i + 13]);
			}
		}

		for (int i = 0; i < 5; i++) {
			anim.getAction(1).getFrame(20).paintFrame(g, uiArea[i + 18]);
			if (i < currStar + 1) {
				anim.getAction(1).getFrame(21).paintFrame(g, uiArea[i + 18]);
			}
		}
		for (int i = 0; i < 5; i++) {
			if (i < currStar + 1 - 5) {
				mm.dish.getAction(3).getFrame(2).paintFrame(g, uiArea[i + 18]);
			}
		}

		// When the name is wider than area 24, it is scaled down by the ratio of widths. For
		// example, 250 px of text in a 200 px area gives a scale of 0.8.
		mm.font.setSize(36);
		float fontWidth = mm.font.getWidth(def.Name[Lan.TYPE]);
		if (fontWidth > uiArea[24].width) {
			mm.font.setScale(uiArea[24].width / fontWidth);
		}
		mm.font.drawString(g, def.Name[Lan.TYPE], uiArea[23].centerX(), uiArea[23].centerY(), Graphics.VCENTER | Graphics.HCENTER,
				0xffffff);

		String resultName;
		if (success) {
			resultName = def.Name[Lan.TYPE];
		} else {
			resultName = randomFail;
		}
		fontWidth = mm.font.getWidth(resultName);
		if (fontWidth > uiArea[24].width) {
			mm.font.setScale(uiArea[24].width / fontWidth);
		}
		mm.font.drawString(g, resultName, uiArea[24].centerX(), uiArea[24].centerY(), Graphics.VCENTER | Graphics.HCENTER, 0xffffff);

		// The close button switches frames while pressed, and its label below moves from -10 to -2
		// so it appears pushed in.
		mm.button.getAction(24).getFrame(closePressed ? 1 : 0).paintFrame(g, uiArea[3].centerX(), uiArea[3].centerY());
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.dish[2][1], uiArea[3].centerX() + 30, uiArea[3].centerY() + (closePressed ? -2 : -10),
				Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);

		// Resets colour and transform so later drawing starts from defaults.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (dishIcon != null) {
			dishIcon.clear();
			dishIcon = null;
		}
		if (arrow != null) {
			arrow.clear();
			arrow = null;
		}
	}

	@Override
	public boolean pointerPressed(float px, float py) {
		// Until the first paint has loaded resources, uiArea is null, so hit testing is skipped.
		if (anim == null) {
			return super.pointerPressed(px, py);
		}
		if (uiArea[3].contains(px, py)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		}
		return super.pointerPressed(px, py);
	}

	@Override
	public boolean pointerReleased(float px, float py) {
		if (anim == null) {
			return super.pointerReleased(px, py);
		}
		// Hides only when both the press and the release fell inside the close area.
		if (uiArea[3].contains(px, py)) {
			if (closePressed) {
				hide(true);
			}
		}

		// Cleared on every release, so a press that is dragged away does not close the dialog
		// later.
		closePressed = false;
		return super.pointerReleased(px, py);
	}
}
