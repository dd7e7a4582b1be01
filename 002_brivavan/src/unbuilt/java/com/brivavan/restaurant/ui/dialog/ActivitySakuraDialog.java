/*
 * Shows the sakura activity panel: exchange entry 0's title and help text, the player's count of
 * item 38/9, four progress counters against fixed targets, and an exchange button. Unlike the
 * promote dialog, it loads its sprite and layout areas in the constructor, so the pointer handlers
 * can use area at once. Releasing on the exchange button adds an ActivitySakuraExchangeDialog as a
 * notification without hiding this one.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.ActivitySakuraBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ExchangeMainDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

import java.util.ArrayList;

public class ActivitySakuraDialog extends Notification {

	/**
	 * Set by a press on area[1]; release hides only if it is still set, and every release clears
	 * it.
	 */
	private boolean closePressed;

	public Playerr anim;

	public CollisionArea[] area;

	/**
	 * Set by a press on the exchange button; it picks the pressed button frame and moves the label
	 * from 10 up to 5 up.
	 */
	private boolean exchangePressed;

	public MGC2MapManager mm;

	public ActivitySakuraDialog(MGC2MapManager mm) {
		this.mm = mm;

		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(0).getFrame(96).getReformedCollisionAreas();
		appear = smallPanel;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);

		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(17).paintNinePatch(g, area[4]);
		anim.getAction(1).getFrame(14).paintFrame(g, area[1], closePressed ? 0.9f : 1.0f);
		// Draws the whole layout frame on top of the panels as artwork.
		anim.getAction(0).getFrame(96).paintFrame(g);

		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, ExchangeMainDef.datas.get(0).Name[Lan.TYPE], area[2].x + offx, area[2].centerY() + offy, 6, 5900296, 16776448, 16742656, 3, true);
		}

		// Turns "|" into "#" so that both act as separators; "A|B#C|D" gives [A, B, C, D]. The
		// code needs at least four pieces: three headlines and a body.
		String[] content = ExchangeMainDef.datas.get(0).Help[Lan.TYPE].replace("|", "#").split("#");
		mm.font.setSize(24);
		mm.font.drawBorderedStringWidthGradual(g, content[0], area[11].x, area[11].centerY(), 6, 8406227, 4128511, 318975, 2, true);
		mm.font.drawBorderedStringWidthGradual(g, content[1], area[12].x, area[12].centerY(), 6, 34341, 4456311, 4456311, 2, true);
		mm.font.drawBorderedStringWidthGradual(g, content[2], area[13].x, area[13].centerY(), 6, 7090943, 16449535, 3211261, 2, true);

		mm.font.setSize(20);
		// The body wraps to area[14].width + 10, and each line is drawn 28 pixels below the one
		// before it, starting at area[14].y.
		ArrayList<String> lines = mm.font.cutLine(content[3], area[14].width + 10, false);
		for (int i = 0; i < lines.size(); i++) {
			mm.font.drawBorderedStringWidthGradual(g, lines.get(i), area[14].x, i * 28 + area[14].y, 20, 2653423, 0xffffff, 0xffffff, 2, true);

		}

		mm.button.getAction(9).getFrame(exchangePressed ? 1 : 0).paintFrame(g, area[6]);

		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.activity[6][3], area[6].centerX(), area[6].centerY() + (exchangePressed ? -5 : -10), 3, 9655296, 0xffffff, 2);
		mm.font.setSize(24);
		int sum = mm.user.gameData.getItemSum(38, 9);
		mm.font.drawString(g, "" + sum, area[5].centerX(), area[5].centerY(), 3, 0x444444);

		ActivitySakuraBean sakura = mm.user.gameData.activitySakura;
		mm.font.setSize(24);
		// Each counter is shown as current/target, with targets fixed here; cook 7 shows "7/20".
		mm.font.drawBorderedStringWidthGradual(g, sakura.cook + "/" + 20, area[7].centerX(), area[7].centerY(), 3, 16085618, 0xffffff, 16759481, 2, true);
		mm.font.drawBorderedStringWidthGradual(g, sakura.explore + "/" + 15, area[8].centerX(), area[8].centerY(), 3, 16085618, 0xffffff, 16759481, 2, true);
		mm.font.drawBorderedStringWidthGradual(g, sakura.online + "/" + 12, area[9].centerX(), area[9].centerY(), 3, 16085618, 0xffffff, 16759481, 2, true);
		mm.font.drawBorderedStringWidthGradual(g, sakura.visit + "/" + 20, area[10].centerX(), area[10].centerY(), 3, 16085618, 0xffffff, 16759481, 2, true);

		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * Releases the sprite without calling the base clear.
	 */
	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// The exchange button is tested before the close button.
		if (area[6].contains(x, y)) {
			SoundPlayer.play("btn_bubble2");
			exchangePressed = true;
		} else if (area[1].contains(x, y)) {
			SoundPlayer.play("btn_close");
			closePressed = true;
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// Each action fires only if the press began on the same control; both flags are reset
		// afterwards.
		if (area[6].contains(x, y) && exchangePressed) {
			ActivitySakuraExchangeDialog dialog = new ActivitySakuraExchangeDialog(mm);
			MGC2MapManager.addNotification(dialog);
		} else if (area[1].contains(x, y) && closePressed) {
			hide(true);
		}
		exchangePressed = false;
		closePressed = false;
		return super.pointerReleased(x, y);
	}

}
