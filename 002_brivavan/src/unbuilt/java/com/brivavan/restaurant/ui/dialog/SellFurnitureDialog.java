/*
 * Shows a sell dialog for one furniture definition with its icon and name, a quantity counter, a
 * total price, and OK and cancel buttons. setData must run before paint, because paint reads data
 * and icon. The minus and plus buttons step the count once on press; while one is held, paint
 * keeps stepping the count once per frame after 500 ms, so repeat speed follows the frame rate.
 * Confirming hides the dialog and calls the stored callback with 10; cancelling only hides it.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.CObject;
import com.brivavan.restaurant.ui.Notification;

public class SellFurnitureDialog extends Notification {
	public Playerr anim, icon;
	public MGC2MapManager mm;
	public CollisionArea[] area;
	private boolean cancelPressed;
	private boolean okPressed;
	private boolean subPressed;
	private boolean addPressed;
	public int sum;
	public int max;
	private long subPressTime;
	private long addPressTime;
	public boolean editable;
	public FurnitureDefBean data;

	public SellFurnitureDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(0).getFrame(8).getReformedCollisionAreas();
		appear = smallPanel;
	}

	/**
	 * A non-editable dialog sells the whole max at once, while an editable one starts at 1.
	 * isFamily picks the sprite path from typeFMStr, otherwise from typeStr, both indexed by the
	 * furniture type.
	 */
	public void setData(FurnitureDefBean f, int max, boolean editable, boolean isFamily) {
		this.data = f;
		this.max = max;
		this.editable = editable;
		if (!editable) {
			sum = max;
		} else {
			sum = 1;
		}
		if (isFamily) {
			icon = new Playerr(Sys.spriteRoot + CObject.typeFMStr[f.Type], true, true, CObject.antiAlias[f.Type], Statics.useBuffer);
		} else {
			icon = new Playerr(Sys.spriteRoot + CObject.typeStr[f.Type], true, true, CObject.antiAlias[f.Type], Statics.useBuffer, CObject.isLongArray[f.Type]);
		}
	}

	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		// Backdrop nine-patch, centred on area[0] and 32 larger in both width and height.
		anim.getAction(1).getFrame(120).paintNinePatchP(g, area[0].centerX(), area[0].centerY(), area[0].width + 32, area[0].height + 32, 0.4f);

		anim.getAction(1).getFrame(13).paintNinePatch(g, area[9]);
		anim.getAction(1).getFrame(7).paintNinePatch(g, area[2]);
		anim.getAction(1).getFrame(10).paintFrame(g, area[4]);
		anim.getAction(0).getFrame(8).paint(g);
		if (editable) {
			anim.getAction(1).getFrame(8).paintFrame(g, area[7], subPressed ? 0.9f : 1);
			anim.getAction(1).getFrame(9).paintFrame(g, area[8], addPressed ? 0.9f : 1);
		}
		// The definition Id chooses which icon action is drawn.
		icon.getAction(data.Id).getFrame(0).paintFrame(g, area[2], 0, 20);
		mm.button.getAction(24).frames[okPressed ? 1 : 0].paintFrame(g, area[5]);
		mm.button.getAction(25).frames[cancelPressed ? 1 : 0].paintFrame(g, area[6]);

		mm.font.setSize(36);
		mm.font.drawBorderedStringWidth(g, Lan.common[2][2], area[1].centerX(), area[1].centerY(), 3, 0xa6230f, 0xffffff, 2);

		mm.font.setSize(28);
		// Button labels sit 8 higher while released and drop to the centre while pressed,
		// following the pressed button frame.
		mm.font.drawBorderedStringWidth(g, Lan.common[1][0], 20 + area[5].centerX(), area[5].centerY() + (okPressed ? 0 : -8), 3, 0x138200, 0xffffff, 2);
		mm.font.drawBorderedStringWidth(g, Lan.common[1][1], 20 + area[6].centerX(), area[6].centerY() + (cancelPressed ? 0 : -8), 3, 0xd72020, 0xffffff, 2);

		mm.font.setSize(24);
		mm.font.drawString(g, "" + sum, area[3].centerX(), area[3].centerY(), 3, 0xffffff);
		mm.font.drawString(g, data.Name[Lan.TYPE], area[2].centerX(), area[2].y + 20, 17, 0);
		// Currency types 2 and 51 show Price * sum * 100, and types 1 and 50 show Price * sum / 10
		// with integer division; e.g. Price 25 and sum 3 give 7500 or 7. Any other type shows no
		// price.
		if (data.CurrencyType == 2 || data.CurrencyType == 51) {
			mm.font.drawString(g, "" + (data.Price * sum * 100), 15 + area[4].centerX(), area[4].centerY(), 3, 0);
		} else if (data.CurrencyType == 1 || data.CurrencyType == 50) {
			mm.font.drawString(g, "" + data.Price * sum / 10, 15 + area[4].centerX(), area[4].centerY(), 3, 0);
		}
		// Hold-to-repeat: after 500 ms each frame moves sum by one, kept within 1 to max.
		if (subPressed) {
			if (System.currentTimeMillis() - subPressTime > 500 && sum > 1) {
				sum--;
			}
		} else if (addPressed) {
			if (System.currentTimeMillis() - addPressTime > 500) {
				if (sum < max) {
					sum++;
				}
			}
		}

		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (icon != null) {
			icon.clear();
			icon = null;
		}
	}

	public boolean pointerPressed(float x, float y) {
		if (area[5].contains(x, y)) {
			okPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[6].contains(x, y)) {
			cancelPressed = true;
			SoundPlayer.play("btn_close");
		} else if (editable && area[7].contains(x, y)) {
			// The press time starts the 500 ms delay that paint checks before repeating.
			subPressTime = System.currentTimeMillis();
			subPressed = true;
			if (sum > 1) {
				sum--;
			}
		} else if (editable && area[8].contains(x, y)) {
			addPressTime = System.currentTimeMillis();
			addPressed = true;
			if (sum < max) {
				sum++;
			}
		}
		return super.pointerPressed(x, y);
	}

	public boolean pointerDragged(float x, float y) {
		return super.pointerDragged(x, y);
	}

	public boolean pointerReleased(float x, float y) {
		if (okPressed && area[5].contains(x, y)) {
			mm.setActionTriggered();
			hide(true);
			// Runs after hide; the base class callback field must be set before the user confirms.
			callback.callback(10);
		} else if (cancelPressed && area[6].contains(x, y)) {
			mm.setActionTriggered();
			hide(true);
		}
		// Every release clears all press flags, which also stops hold-to-repeat.
		subPressed = false;
		addPressed = false;
		okPressed = false;
		cancelPressed = false;
		return super.pointerReleased(x, y);
	}

}
