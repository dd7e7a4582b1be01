/*
 * Shows the event panel for exchange main definition 3: its title, four help segments, the count
 * of item type 38 id 19 and four progress counters from activityXmas against fixed targets.
 * Presses on the exchange or close button set a flag and play a sound. The action runs at release
 * only if the release falls inside the same area: exchange opens an ActivityXmasExchangeDialog as
 * a new notification and close hides this one. Both flags reset on every release.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.ActivityXmasBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ExchangeMainDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

import java.util.ArrayList;

public class ActivityXmasDialog extends Notification {
	public MGC2MapManager mm;
	public Playerr anim;
	public CollisionArea[] area;
	private boolean closePressed;
	private boolean exchangePressed;

	public ActivityXmasDialog(MGC2MapManager mapManager) {
		this.mm = mapManager;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Indices as used below: 0 background, 1 close, 2 title, 5 item count, 6 exchange button,
		// 7 to 10 counters, 11 to 14 help lines, 15 a decoration frame.
		area = anim.getAction(0).getFrame(138).getReformedCollisionAreas();

		appear = smallPanel;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(17).paintNinePatch(g, area[4]);

		anim.getAction(1).getFrame(14).paintFrame(g, area[1], closePressed ? 0.9f : 1f);

		anim.getAction(0).getFrame(138).paintFrame(g);

		anim.getAction(1).getFrame(154).paintFrame(g, area[15]);

		// The title is skipped while the dialog is hiding, and it alone is offset by offx and
		// offy.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, ExchangeMainDef.datas.get(3).Name[Lan.TYPE], area[2].x + offx, area[2].centerY() + offy, Graphics.VCENTER | Graphics.LEFT,
					0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}

		// '|' and '#' both split the help text, which needs at least four segments; fewer would
		// throw when content[3] is read.
		String[] content = ExchangeMainDef.datas.get(3).Help[Lan.TYPE].replace("|", "#").split("#");
		// Lan.TYPE 2 and 3 draw the first two help lines at size 20 and other languages at 22; the
		// branches are otherwise the same.
		if (Lan.TYPE == 2) {
			mm.font.setSize(20);
			mm.font.drawBorderedStringWidthGradual(g, content[0], area[11].x, area[11].centerY(), Graphics.VCENTER | Graphics.LEFT, 0x8044D3, 0x3EFEFF, 0x04DDFF, 2, true);
			mm.font.drawBorderedStringWidthGradual(g, content[1], area[12].x, area[12].centerY(), Graphics.VCENTER | Graphics.LEFT, 0x8625, 0x43FF77, 0x43FF77, 2, true);
		} else if (Lan.TYPE == 3) {
			mm.font.setSize(20);
			mm.font.drawBorderedStringWidthGradual(g, content[0], area[11].x, area[11].centerY(), Graphics.VCENTER | Graphics.LEFT, 0x8044D3, 0x3EFEFF, 0x04DDFF, 2, true);
			mm.font.drawBorderedStringWidthGradual(g, content[1], area[12].x, area[12].centerY(), Graphics.VCENTER | Graphics.LEFT, 0x8625, 0x43FF77, 0x43FF77, 2, true);
		} else {
			mm.font.setSize(22);
			mm.font.drawBorderedStringWidthGradual(g, content[0], area[11].x, area[11].centerY(), Graphics.VCENTER | Graphics.LEFT, 0x8044D3, 0x3EFEFF, 0x04DDFF, 2, true);
			mm.font.drawBorderedStringWidthGradual(g, content[1], area[12].x, area[12].centerY(), Graphics.VCENTER | Graphics.LEFT, 0x8625, 0x43FF77, 0x43FF77, 2, true);
		}

		mm.font.setSize(24);
		mm.font.drawBorderedStringWidthGradual(g, content[2], area[13].x, area[13].centerY(), Graphics.VCENTER | Graphics.LEFT, 0x6C32FF, 0xFAFFFF, 0x30FFFD, 2, true);

		mm.font.setSize(20);

		// The fourth segment wraps to area[14].width + 10, and line i is drawn 28 px lower, so
		// three lines sit at y, y + 28 and y + 56.
		ArrayList<String> chari = mm.font.cutLine(content[3], area[14].width + 10, false);
		for (int i = 0; i < chari.size(); i++)
			mm.font.drawBorderedStringWidthGradual(g, chari.get(i), area[14].x, i * 28 + area[14].y, 20, 0x287CEF, 0xFFFFFF, 0xFFFFFF, 2, true);
		mm.button.getAction(9).getFrame(exchangePressed ? 1 : 0).paintFrame(g, area[6]);

		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.activity[6][3], area[6].centerX(), area[6].centerY() + (exchangePressed ? -5 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x935400, 0xffffff, 2);

		mm.font.setSize(24);
		int sum = mm.user.gameData.getItemSum(38, 19);
		mm.font.drawString(g, "" + sum, area[5].centerX(), area[5].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x444444);
		
		ActivityXmasBean halloween=mm.user.gameData.activityXmas;
		
		mm.font.setSize(24);
		// Each counter shows progress over a fixed target, e.g. cook 7 reads "7/20"; values above
		// the target are shown as they are.
		mm.font.drawBorderedStringWidthGradual(g, ""+halloween.cook+"/20", area[7].centerX(), area[7].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xF57272, 0xffffff, 0xFFBAB9, 2, true);
		mm.font.drawBorderedStringWidthGradual(g, ""+halloween.explore+"/15", area[8].centerX(), area[8].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xF57272, 0xffffff, 0xFFBAB9, 2, true);
		mm.font.drawBorderedStringWidthGradual(g, ""+halloween.online+"/12", area[9].centerX(), area[9].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xF57272, 0xffffff, 0xFFBAB9, 2, true);
		mm.font.drawBorderedStringWidthGradual(g, ""+halloween.visit+"/20", area[10].centerX(), area[10].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xF57272, 0xffffff, 0xFFBAB9, 2, true);

		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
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
		// The exchange dialog is added on top without hiding this one, and each release builds a
		// fresh instance.
		if (area[6].contains(x, y) && exchangePressed) {
			ActivityXmasExchangeDialog halloweenExchangeDialog = new ActivityXmasExchangeDialog(mm);
			MGC2MapManager.addNotification(halloweenExchangeDialog);
		} else if (area[1].contains(x, y) && closePressed) {
			hide(true);
		}
		exchangePressed = false;
		closePressed = false;
		return super.pointerReleased(x, y);
	}

}
