/*
 * Confirms buying a quantity of one furniture item, or buying it again, and reports the choice
 * through the inherited callback. The constructor loads the dialog sprite and layout rectangles.
 * setData stores the item, quantity and mode and loads the icon sprite for the item's type, so it
 * must run before paint. paint shows the title, message, icon and total price. A press arms OK or
 * Cancel, and the release fires only inside the same rectangle, sending 10 or 11. execute sends 10
 * without any touch.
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
	public CollisionArea area[];
	public FurnitureDefBean data;
	
	public Playerr icon;
	
	/**
	 * Quantity being bought; it multiplies the displayed price and fills the message.
	 */
	public int sum;
	public MGC2MapManager mm;
	
	private boolean addPressed,subPressed,okPressed,cancelPressed;
	
	/**
	 * Picks the title and message variant: when true, the repeat-purchase text is shown without
	 * the quantity.
	 */
	public boolean buyAgain;
	public BuyFurnitureDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(0).getFrame(7).getReformedCollisionAreas();
		appear = smallPanel;
	}
	
	public void setData(FurnitureDefBean data,int sum, boolean buyAgain, boolean modulizableType) {
		this.data = data;
		this.sum = sum;
		this.buyAgain = buyAgain;
		// The sprite path comes from typeFMStr for modulizable types and from typeStr plus the
		// isLongArray flag otherwise. Both paths index per-type arrays by data.Type, so Type must
		// be a valid index into them.
		if(modulizableType){
			icon = new Playerr(Sys.spriteRoot+CObject.typeFMStr[data.Type],true,true,CObject.antiAlias[data.Type], Statics.useBuffer);
		}else{
			icon = new Playerr(Sys.spriteRoot+CObject.typeStr[data.Type],true,true,CObject.antiAlias[data.Type], Statics.useBuffer, CObject.isLongArray[data.Type]);
		}
	}

	@Override
	public void paint(Graphics g, float transX, float transY) {
		super.paint(g, transX, transY);
		anim.getAction(1).getFrame(120).paintNinePatchP(g, area[0].centerX(), area[0].centerY(), area[0].width + 32, area[0].height + 32, 0.4f);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[7]);
		anim.getAction(1).getFrame(7).paintNinePatch(g, area[2]);
		anim.getAction(1).getFrame(17).paintNinePatch(g, area[3]);
		anim.getAction(0).getFrame(7).paint(g);
		if (data.CurrencyType == 1 || data.CurrencyType == 50)
			anim.getAction(1).getFrame(10).paintFrame(g, area[4]);
		else if (data.CurrencyType == 2 || data.CurrencyType == 51)
			anim.getAction(1).getFrame(11).paintFrame(g, area[4]);
		// Furniture icons are found by action data.Id, frame 0, unlike dress icons, which use the
		// type for the action and the id for the frame.
		icon.getAction(data.Id).getFrame(0).paintFrame(g, area[2], 0, 20);
		mm.button.getAction(24).frames[okPressed?1:0].paintFrame(g, area[5]);
		mm.button.getAction(25).frames[cancelPressed?1:0].paintFrame(g, area[6]);
		mm.font.setSize(36);
		mm.font.drawBorderedStringWidth(g, Lan.common[2][buyAgain?1:0], area[1].centerX(), area[1].centerY(), Graphics.HCENTER| Graphics.VCENTER, 0xa6230f, 0xffffff, 2);
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.common[1][0], area[5].centerX() + 20, area[5].centerY() + (okPressed ? 0 : -8), 
				Graphics.HCENTER| Graphics.VCENTER, 0x138200, 0xffffff, 2);
		mm.font.drawBorderedStringWidth(g, Lan.common[1][1], area[6].centerX() + 20, area[6].centerY() + (cancelPressed ? 0 : -8), 
				Graphics.HCENTER| Graphics.VCENTER, 0xd72020, 0xffffff, 2);
		mm.font.setSize(24);
		if(buyAgain)mm.font.drawStringMulti(g, Lan.common[3][1].replace("{0}", data.Name[Lan.TYPE]), area[3].x + 15, area[3].y + 20, 0x14, 0,area[3].width - 20);
		else mm.font.drawStringMulti(g, Lan.common[3][0].replace("{0}",sum+"").replace("{1}", data.Name[Lan.TYPE]), area[3].x + 15, area[3].y + 20, 0x14, 0,area[3].width - 20);
		mm.font.drawString(g, data.Name[Lan.TYPE], area[2].centerX(), area[2].y + 20, 0x11, 0x444444);
		// The total is the unit price times sum: 150 × 3 shows "450".
		mm.font.drawString(g, data.Price * sum + "", area[4].centerX() + 10, area[4].centerY(),
				Graphics.HCENTER | Graphics.VCENTER, 0x444444);
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}
	
	@Override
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

	@Override
	public boolean pointerPressed(float xf, float yf) {
		if (area[5].contains(xf, yf)) {
			okPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[6].contains(xf, yf)) {
			cancelPressed = true;
			SoundPlayer.play("btn_close");
		}

		return super.pointerPressed(xf, yf);
	}

	@Override
	public boolean pointerReleased(float xf, float yf) {

		// This fires only when both press and release land on the same button; hide runs before
		// the callback.
		if (okPressed && area[5].contains(xf, yf)) {
			mm.setActionTriggered();
			hide(true);
			callback.callback(10);
		} else if (cancelPressed && area[6].contains(xf, yf)) {
			mm.setActionTriggered();
			hide(true);
			callback.callback(11);
		}

		subPressed = false;
		addPressed = false;
		okPressed = false;
		cancelPressed = false;
		return super.pointerReleased(xf, yf);
	}

	/**
	 * Confirms without a touch: it hides the panel and sends 10 just as an OK release does,
	 * skipping the press check and the sound.
	 */
	public void execute() {
		hide(true);
		callback.callback(10);
	}
}
