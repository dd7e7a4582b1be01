/*
 * Shows a confirmation panel for selling an item in a chosen quantity, priced from its SellPrice
 * and SellCurrencyType. setData must run before paint. The layout comes from frame 8 of action 0
 * of the UI_Dialog sprite, using indexes 0 to 9 of its collision areas. pointerPressed marks one
 * button, steps sum once and stamps the press time. paint keeps stepping sum while a selector
 * stays held. pointerReleased clears every mark, hides the panel on OK or cancel, and calls back
 * with 10 on OK.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class SellFortuneCatDialog extends Notification
{
	public Playerr anim;//ui diag
	public MGC2MapManager mm;
	public ItemDefBean data;
	public int sum;
	public int max;
	public boolean editable;
	public CollisionArea[] area;
	
	private boolean addPressed;
	private boolean subPressed;
	private boolean okPressed;
	private boolean cancelPressed;

	/**
	 * Press start times that paint compares with the clock to begin repeating 500 ms after a
	 * selector was pressed.
	 */
	private long addPressTime, subPressTime;
	
	public SellFortuneCatDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(0).getFrame(8).getReformedCollisionAreas();
		appear = smallPanel;
	}
	
	/**
	 * Resets sum on each call, to max when not editable and to 1 otherwise; the pressed marks are
	 * left as they are.
	 */
	public void setData(ItemDefBean data, int max, boolean editable) {
		this.data = data;
		this.max = max;
		this.editable = editable;
		if (!editable) {
			sum = max;
		}else {
			sum = 1;
		}
	}
	
	public void paint(Graphics g,float mx,float my) {
		super.paint(g, mx, my);
		//dialog rectangle
		anim.getAction(1).getFrame(120).paintNinePatchP(g, area[0].centerX(), area[0].centerY(), area[0].width + 32, area[0].height + 32, 0.4f);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[9]);
		anim.getAction(1).getFrame(7).paintNinePatch(g, area[2]);
		
		// The currency icon frame depends on SellCurrencyType: 10 for 1, 11 for 2, and nothing for
		// any other value.
		if (data.SellCurrencyType == 1) {
			anim.getAction(1).getFrame(10).paintFrame(g, area[4]);
		}else if (data.SellCurrencyType == 2) {
			anim.getAction(1).getFrame(11).paintFrame(g, area[4]);
		}
		//dialog logo
		anim.getAction(0).getFrame(8).paint(g);

		if (editable) {
			//sum selector
			anim.getAction(1).getFrame(8).paintFrame(g, area[7], subPressed ? 0.9f : 1);
			anim.getAction(1).getFrame(9).paintFrame(g, area[8], addPressed ? 0.9f : 1);
		}

		// mm.user draws the item icon from its type and id, centred in area 2 at scale 1.
		mm.user.drawIcon(g,data.Type, data.Id, area[2].centerX(), area[2].centerY(),1);
		//ok && cancel button
		mm.button.getAction(24).frames[okPressed ? 1 : 0].paintFrame(g, area[5]);
		mm.button.getAction(25).frames[cancelPressed ? 1 : 0].paintFrame(g, area[6]);
		
		mm.font.setSize(36);
		
		mm.font.drawBorderedStringWidth(g, Lan.common[2][2], area[1].centerX(), area[1].centerY(),3,
				0xA6230F, 0xffffff,2);

		
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.common[1][0], area[5].centerX()+20, area[5].centerY()+(okPressed?0:-8),3,
				0x138200, 0xffffff,2);
		mm.font.drawBorderedStringWidth(g, Lan.common[1][1], area[6].centerX()+20, area[6].centerY()+(cancelPressed?0:-8),3,
				0xD72020, 0xffffff,2);
		mm.font.setSize(24);
		mm.font.drawString(g,""+sum,area[3].centerX(),area[3].centerY(),3, 0xffffff);
		mm.font.drawString(g,data.Name[Lan.TYPE],area[2].centerX(),area[2].y+20,17, 0x000000);
		
		// Both currency codes show SellPrice times sum with no scaling, so 40 with sum 3 shows
		// 120.
		if (data.SellCurrencyType == 1) {
			mm.font.drawString(g,""+data.SellPrice*sum,area[4].centerX()+15,area[4].centerY(),3, 0x000000);
		}else if (data.SellCurrencyType == 2) {
			mm.font.drawString(g,""+data.SellPrice*sum,area[4].centerX()+15,area[4].centerY(),3, 0x000000);
		}
		// holding a selector button for over 500 ms keeps changing the sum
		if (subPressed) {
			// Sub wins if both marks are set. The repeat steps once per paint call, so its rate
			// follows the frame rate: if paint ran 30 times a second, holding add for one second
			// from sum 1 with max 99 would go to 2 on the press and then gain about 15 more,
			// ending near 17.
			if (System.currentTimeMillis() - subPressTime > 500 && sum > 1) {
				sum--;
			}
		}else if (addPressed && System.currentTimeMillis() - addPressTime > 500 && sum < max) {
			sum++;
		}
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * Releases the dialog sprite once; later calls find anim null and do nothing.
	 */
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}


	public boolean pointerPressed(float mx,float my) {
		
		// Only the first matching area is marked, and a selector press changes sum immediately as
		// well as recording its time.
		if (area[5].contains(mx, my)) {
			okPressed = true;
			SoundPlayer.play("btn_bubble2");
		}else if (area[6].contains(mx, my)) {
			cancelPressed = true;
			SoundPlayer.play("btn_close");
		}else if (editable && area[7].contains(mx, my)) {
			subPressTime = System.currentTimeMillis();
			subPressed = true;
			if (sum > 1) {
				sum--;
			}
		}else if (editable && area[8].contains(mx, my)) {
			addPressTime = System.currentTimeMillis();
			addPressed = true;
			if (sum < max) {
				sum++;
			}
		}
		return super.pointerPressed(mx, my);
	}
	
	/**
	 * Dragging keeps the press marks, so sliding off a held selector still repeats until release.
	 */
	public boolean pointerDragged(float mx, float my){
		
		return super.pointerDragged(mx, my);
	}

	public boolean pointerReleased(float mx,float my) {
		// OK or cancel acts only if the release falls inside the same button that was pressed;
		// hide runs before the callback.
		if (okPressed && area[5].contains(mx, my)) {
			mm.setActionTriggered();
			hide(true);
			callback.callback(10);
		}else if (cancelPressed && area[6].contains(mx, my)) {
			mm.setActionTriggered();
			hide(true);
		}
		// Every release clears all marks, which also stops the repeat in paint.
		subPressed = false;
		addPressed = false;
		okPressed = false;
		cancelPressed = false;

		return super.pointerReleased(mx, my);
	}
}
