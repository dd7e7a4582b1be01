/*
 * Shows a confirmation panel for buying a furniture item and reports the player's choice through
 * the inherited callback. setData stores the item, quantity and wording and loads the item's icon
 * sprite; it must run before paint, which reads data and icon. paint lays everything out inside
 * collision areas taken from frame 7 of action 0 of the dialog sprite. The pointer handlers arm OK
 * or Cancel on press and act on release, hiding the panel and sending code 10 for OK or 11 for
 * Cancel. execute sends 10 without any touch.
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

public class BuyFurnitureDialog extends Notification {

	public Playerr anim;
	public CollisionArea[] area;
	public MGC2MapManager mm;
	public FurnitureDefBean data;
	public Playerr icon;
	private boolean subPressed;
	private boolean addPressed;
	private boolean okPressed;
	private boolean cancelPressed;
	public int sum;
	public boolean buyAgain;

	public BuyFurnitureDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Areas are indexed by their position in that frame; paint and the pointer handlers use
		// indices 0 to 7, with 5 as the OK button and 6 as Cancel.
		area = anim.getAction(0).getFrame(7).getReformedCollisionAreas();
		appear = smallPanel;
	}

	public void setData(FurnitureDefBean data, int sum, boolean buyAgain,
			boolean isFamily) {
		this.data = data;
		this.sum = sum;
		this.buyAgain = buyAgain;
		// isFamily selects the typeFMStr sprite table, otherwise typeStr is used and the
		// isLongArray flag is also passed; both look up by data.Type, so Type must index the
		// CObject arrays.
		if (isFamily) {
			icon = new Playerr(Sys.spriteRoot
					+ CObject.typeFMStr[data.Type], true, true,
					CObject.antiAlias[data.Type], Statics.useBuffer);
		} else {
			icon = new Playerr(Sys.spriteRoot
					+ CObject.typeStr[data.Type], true, true,
					CObject.antiAlias[data.Type], Statics.useBuffer,
					CObject.isLongArray[data.Type]);
		}

	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		// The panel background is drawn 32 px wider and 32 px taller than area 0, centred on it.
		anim.getAction(1)
				.getFrame(120)
				.paintNinePatchP(g, area[0].centerX(), area[0].centerY(),
						32 + area[0].width, 32 + area[0].height, 0.4f);
		anim.getAction(1).getFrame(13)
				.paintNinePatch(g, area[7]);
		anim.getAction(1).getFrame(7)
				.paintNinePatch(g, area[2]);
		anim.getAction(1).getFrame(17)
				.paintNinePatch(g, area[3]);
		anim.getAction(0).getFrame(7).paint(g);
		// Currency types 1 and 50 share the icon in frame 10, and 2 and 51 share frame 11; any
		// other currency type draws no icon.
		if (data.CurrencyType == 1 || data.CurrencyType == 50)
			anim.getAction(1).getFrame(10)
					.paintFrame(g, area[4]);
		else if (data.CurrencyType == 2 || data.CurrencyType == 51) {
			anim.getAction(1).getFrame(11)
					.paintFrame(g, area[4]);
		}
		// The icon sprite's action is chosen by the item Id, so Id must be a valid action index in
		// that sprite.
		icon.getAction(data.Id).getFrame(0)
				.paintFrame(g, area[2], 0, 20);
		mm.button.getAction(24).frames[okPressed ? 1
				: 0].paintFrame(g, area[5]);
		mm.button.getAction(25).frames[cancelPressed ? 1
				: 0].paintFrame(g, area[6]);
		mm.font.setSize(36);
		// The title switches on buyAgain: entry 1 of Lan.common[2] when buying again, entry 0
		// otherwise.
		mm.font.drawBorderedStringWidth(g,
				Lan.common[2][buyAgain ? 1 : 0], area[1].centerX(), area[1]
						.centerY(), Graphics.HCENTER | Graphics.VCENTER,
				0xA6230F, 0xFFFFFF, 2);
		mm.font.setSize(28);
		// Labels sit 8 px higher while the button is up and drop to the centre while it is held,
		// following the pressed button frame.
		mm.font.drawBorderedStringWidth(g, Lan.common[1][0],
				20 + area[5].centerX(),
				area[5].centerY() + (okPressed ? 0 : -8), Graphics.HCENTER
						| Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);
		mm.font.drawBorderedStringWidth(g, Lan.common[1][1],
				20 + area[6].centerX(),
				area[6].centerY() + (cancelPressed ? 0 : -8), Graphics.HCENTER
						| Graphics.VCENTER, 0xD72020, 0xFFFFFF, 2);
		mm.font.setSize(24);
		// The buy-again text fills only {0} with the item name; the first-purchase text fills {0}
		// with sum and {1} with the name.
		if (buyAgain) {
			mm.font.drawStringMulti(
					g,
					Lan.common[3][1].replace("{0}", data.Name[Lan.TYPE]),
					15 + area[3].x, 20 + area[3].y, Graphics.LEFT
							| Graphics.TOP, 0, area[3].width - 20);
		} else
			mm.font.drawStringMulti(
					g,
					Lan.common[3][0].replace("{0}", "" + sum).replace("{1}",
							data.Name[Lan.TYPE]), 15 + area[3].x,
					20 + area[3].y, Graphics.LEFT | Graphics.TOP, 0,
					area[3].width - 20);

		mm.font.drawString(g, data.Name[Lan.TYPE],
				area[2].centerX(), 20 + area[2].y, Graphics.HCENTER
						| Graphics.TOP, 0x444444);
		// The total is Price times sum, for example a price of 200 and a sum of 3 shows "600".
		mm.font.drawString(g, data.Price * sum + "",
				10 + area[4].centerX(), area[4].centerY(), Graphics.HCENTER
						| Graphics.VCENTER, 0x444444);
		g.setColor(0xffffff);
		// Colour and transform are reset so painting that follows starts from the defaults.
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		// The null checks let clear run more than once, but paint cannot run after it because anim
		// is gone.
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (icon != null) {
			icon.clear();
			icon = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// A press only arms a button and plays its sound; the action waits for the release.
		if (area[5].contains(x, y)) {
			okPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[6].contains(x, y)) {
			cancelPressed = true;
			SoundPlayer.play("btn_close");
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// A button fires only when both press and release land inside it, so sliding off before
		// letting go cancels the tap.
		if (okPressed && area[5].contains(x, y)) {
			mm.setActionTriggered();
			hide(true);
			callback.callback(10);
		} else if (cancelPressed && area[6].contains(x, y)) {
			mm.setActionTriggered();
			hide(true);
			callback.callback(11);
		}
		subPressed = false;
		addPressed = false;
		okPressed = false;
		cancelPressed = false;
		return super.pointerReleased(x, y);
	}

	/**
	 * Confirms as OK does, with code 10, but plays no sound and does not call setActionTriggered.
	 */
	public void execute() {
		hide(true);
		callback.callback(10);
	}
}
