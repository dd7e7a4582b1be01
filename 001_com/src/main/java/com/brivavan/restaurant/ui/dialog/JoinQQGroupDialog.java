/*
 * Shows a large panel with a scrollable group list, a title, a close button and up and down
 * arrows, all placed from the hit areas of UI_Dialog action 0 frame 34. A press inside the list
 * area goes to the list, and so do the drags and the release that follow it. The arrows and the
 * close button act only when the release lands on the button that was pressed.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.impl.QQGroupList;

public class JoinQQGroupDialog extends Notification {

	public Playerr anim;
	public CollisionArea[] uiArea;
	private boolean closePressed;
	private boolean upPressed;
	private boolean downPressed;
	public QQGroupList groupList;

	public MGC2MapManager mm;
	private boolean listPressed;

	public JoinQQGroupDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		uiArea = anim.getAction(0).getFrame(34).getReformedCollisionAreas();
		groupList = new QQGroupList(mm, uiArea[5]);
		appear = bigPanel;
	}

	@Override
	public void paint(Graphics g, float dx, float dy) {
		super.paint(g, dx, dy);
		anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[1]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[2]);
		// The title is skipped while the panel is hiding.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.infos[20][0], uiArea[6].x + dx, uiArea[6].centerY() + dy, 6,
					0x5a0808, 0xfffd00, 0xff7900, 3, true);
		}
		anim.getAction(1).getFrame(14).paintFrame(g, uiArea[0], closePressed ? 0.9f : 1f);
		anim.getAction(1).getFrame(34).paintFrame(g, uiArea[3], upPressed ? 0.9f : 1f);
		anim.getAction(1).getFrame(35).paintFrame(g, uiArea[4], downPressed ? 0.9f : 1f);
		groupList.paint(g, dx, dy);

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
	public boolean pointerPressed(float px, float py) {
		// Only the first matching area is marked. A list press sets listPressed so that later
		// drags and the release also go to the list.
		if (uiArea[0].contains(px, py)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (uiArea[5].contains(px, py)) {
			listPressed = true;
			groupList.pointerPressed(px, py);
		} else if (uiArea[3].contains(px, py)) {
			upPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[4].contains(px, py)) {
			downPressed = true;
			SoundPlayer.play("btn_bubble2");
		}
		return super.pointerPressed(px, py);
	}

	@Override
	public boolean pointerDragged(float px, float py) {
		if (listPressed) {
			groupList.pointerDragged(px, py);
		}
		return super.pointerDragged(px, py);
	}

	@Override
	public boolean pointerReleased(float px, float py) {
		if (uiArea[0].contains(px, py) && closePressed) {
			hide(true);
		} else if (uiArea[3].contains(px, py) && upPressed) {
			// Each arrow tap scrolls the list by one step.
			groupList.scrollUp(1);
		} else if (uiArea[4].contains(px, py) && downPressed) {
			groupList.scrollDown(1);
		}
		if (listPressed) {
			groupList.pointerReleased(px, py);
		}
		// Marks are reset on every release so a new gesture starts clean.
		closePressed = false;
		listPressed = false;
		upPressed = false;
		downPressed = false;
		return super.pointerReleased(px, py);
	}

}
