/*
 * Offers two assistant choices, each as a tappable image, with captions and a title drawn over a
 * panel from the dialog sprite sheet. A press on either image sets its flag. A release inside the
 * same image sends choice 0 or 1 to the server through mm.client.setAssistant, together with the
 * free flag, and hides the dialog at once. When free is set, the dialog's callback gets 0
 * immediately and the server result is ignored. Otherwise the callback gets whatever value the
 * server passes back.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class SelectAssistantDialog extends Notification {
	public MGC2MapManager mm;
	public Playerr anim;
	public CollisionArea[] area;
	public boolean free;
	private boolean mishuSelected;
	private boolean zhishiSelected;
	private boolean closePressed;

	public SelectAssistantDialog(MGC2MapManager mapManager, boolean free) {
		mm = mapManager;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Frame 97 holds the layout: 0 to 9 are panels, captions, title and the two choice areas 7
		// and 8.
		area = anim.getAction(0).getFrame(97).getReformedCollisionAreas();
		appear = smallPanel;
		this.free = free;

		setMode(true);
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);

		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(17).paintNinePatch(g, area[6]);
		anim.getAction(1).getFrame(15).paintNinePatch(g, this.area[9]);

		mm.font.setSize(30);
		mm.font.drawBorderedStringWidth(g, Lan.assistant[10][2], area[4].centerX(), area[4].centerY(),
				Graphics.HCENTER | Graphics.VCENTER, 0xFF5792, 0xFFFFFF, 3, true);

		mm.font.setSize(30);
		mm.font.drawBorderedStringWidth(g, Lan.assistant[10][3], area[5].centerX(), area[5].centerY(),
				Graphics.HCENTER | Graphics.VCENTER, 0x5C92DC, 0xFFFFFF, 3, true);

		mm.font.setSize(28);
		// Shrinks the note text to fit the panel with 10 px of padding on each side. For example,
		// a 300 px string in a 220 px area gets scale 200/300, about 0.67. Text that already fits
		// is drawn at the current scale.
		float w = mm.font.getWidth(Lan.assistant[10][1]);
		float band = area[9].width - 20;
		if (w > band) {
			mm.font.setScale(band / w);
		}
		mm.font.drawString(g, Lan.assistant[10][1], area[9].centerX(), area[9].centerY(),
				Graphics.HCENTER | Graphics.VCENTER, 0xFFFFFF);

		anim.getAction(1).getFrame(127).paintFrame(g, area[7], mishuSelected ? 0.9f : 1F);
		anim.getAction(1).getFrame(128).paintFrame(g, area[8], zhishiSelected ? 0.9f : 1F);

		// The title is skipped while hiding. It is the only element shifted by offx/offy.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.assistant[10][0], area[2].x + offx, area[2].centerY() + offy,
					Graphics.LEFT | Graphics.VCENTER, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}

		g.setColor(0xFFFFFF);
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
		if (area[7].contains(x, y)) {
			SoundPlayer.play("btn_bubble2");
			mishuSelected = true;
		} else if (area[8].contains(x, y)) {
			SoundPlayer.play("btn_bubble2");
			zhishiSelected = true;
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		if (area[7].contains(x, y) && mishuSelected) {
			mm.client.setAssistant(0, free, new Callback() {
				@Override
				public void callback(int param) {
					if (!free) {
						SelectAssistantDialog.this.callback.callback(param);
					}
				}
			});
			if (free) {
				callback.callback(0);
			}
			// The dialog hides without waiting for the server reply, so the callback may run after
			// it is gone.
			hide(true);
		} else if (area[8].contains(x, y) && zhishiSelected) {
			mm.client.setAssistant(1, free, new Callback() {
				@Override
				public void callback(int param) {
					if (!free) {
						SelectAssistantDialog.this.callback.callback(param);
					}
				}
			});
			if (free) {
				callback.callback(0);
			}
			hide(true);
		}
		// Selection flags reset on every release, so a press that ends outside its image does
		// nothing.
		mishuSelected = false;
		zhishiSelected = false;
		closePressed = false;

		return super.pointerReleased(x, y);
	}
}
