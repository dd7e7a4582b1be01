/*
 * Lets the player choose how many of one stored package to open, from 1 up to the stored count,
 * and then sends the open request. The constructor starts the count at the full stack and loads
 * the item definition: type 39 reads P_PackDef and type 29 reads P_GiftPackageDef. A press on
 * minus or plus steps the count once right away. While the button stays held past 500 ms, paint
 * keeps stepping it. Releasing on OK sends the request and passes the count to the callback;
 * cancel passes 0.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_GiftPackageDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_PackDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class OpenBatchPackageDialog extends Notification {
	public MGC2MapManager mm;
	public Playerr anim;
	public Playerr icon;
	public CollisionArea[] area;
	/**
	 * Chosen count; the press handlers and the hold-repeat in paint never step it below 1 or above
	 * bean.sum.
	 */
	public int sum;
	public StorageItem bean;
	public ItemDefBean itemDef;

	private boolean addPressed;
	private boolean subPressed;
	/**
	 * Press times that paint compares against to start auto-repeat after 500 ms.
	 */
	private long addPressTime;
	private long subPressTime;
	private boolean okPressed;
	private boolean cancelPressed;

	public OpenBatchPackageDialog(MGC2MapManager mm, StorageItem bean) {
		this.mm = mm;
		this.bean = bean;

		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Layout areas as used here: 0 panel bounds, 1 title, 2 icon, 3 count box, 4 description,
		// 5 OK, 6 cancel, 7 minus, 8 plus, 9 background.
		area = anim.getAction(0).getFrame(149).getReformedCollisionAreas();
		icon = new Playerr(Sys.spriteRoot + "Icon_GiftPkg", true, true);

		// Only these two types get a definition lookup, keyed by the stored item id.
		if (bean.type == 39) {
			itemDef = P_PackDef.datas.get(bean.id);
		} else if (bean.type == 29) {
			itemDef = P_GiftPackageDef.datas.get(bean.id);
		}
		sum = bean.sum;

		appear = smallPanel;
	}

	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);

		// Drawn 32 px wider and taller than area[0] and centred on it, so it frames the panel
		// edges.
		anim.getAction(1).getFrame(120)
				.paintNinePatchP(g, area[0].centerX(), area[0].centerY(), 32 + area[0].width,
						32 + area[0].height, 0.4f);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[9]); // background
		anim.getAction(1).getFrame(7).paintNinePatch(g, area[2]); // icon
		anim.getAction(1).getFrame(17).paintNinePatch(g, area[3]); // count
		anim.getAction(0).getFrame(149).paint(g); // panel
		// A held button is drawn with 0.9 instead of 1.0, which gives visual press feedback.
		anim.getAction(1).getFrame(8).paintFrame(g, area[7], subPressed ? 0.9f : 1.0f); // sub
		anim.getAction(1).getFrame(9).paintFrame(g, area[8], addPressed ? 0.9f : 1.0f); // add
		mm.user.drawIcon(g, bean.type, bean.id, area[2].centerX(), area[2].centerY(), 1.0f);
		mm.button.getAction(24).frames[okPressed ? 1 : 0].paintFrame(g, area[5]);
		mm.button.getAction(25).frames[cancelPressed ? 1 : 0].paintFrame(g, area[6]);

		mm.font.setSize(36);
		mm.font.drawBorderedStringWidth(g, Lan.common[137][0], area[1].centerX(), area[1].centerY(),
				3, 0xa6230f, 0xffffff, 2);
		mm.font.setSize(28);
		// The label sits 8 px higher when unpressed and drops with the button when pressed.
		mm.font.drawBorderedStringWidth(g, Lan.common[1][0], area[5].centerX() + 20,
				area[5].centerY() + (okPressed ? 0 : -8), 3, 0x138200,
				0xffffff, 2);// ok
		mm.font.drawBorderedStringWidth(g, Lan.common[1][1], area[6].centerX() + 20,
				area[6].centerY() + (cancelPressed ? 0 : -8), 3, 0xd72020,
				0xffffff, 2);// cancel
		mm.font.setSize(24);
		mm.font.drawStringWithColor(g,
				"#444444" + Lan.common[137][1].replace("{0}", "" + sum).replace("{1}", itemDef.Name[Lan.TYPE]),
				area[4].x + 20, area[4].y + 20, Graphics.LEFT | Graphics.TOP, area[4].width - 20);
		mm.font.drawString(g, "" + sum, area[3].centerX(), area[3].centerY(), Graphics.VCENTER | Graphics.HCENTER, 0xffffff);

		// Runs once per painted frame, so after the 500 ms delay the count moves by one every
		// frame until release clears the flag or a bound is hit. For example, with bean.sum 5 and
		// plus pressed at 3, the press gives 4, the first frame after 500 ms gives 5, and then it
		// stops.
		if (subPressed) {
			if (System.currentTimeMillis() - subPressTime > 500 && sum > 1) {
				sum--;
			}
		} else if (addPressed) {
			if (System.currentTimeMillis() - addPressTime > 500 && sum < bean.sum) {
				sum++;
			}
		}

		// Resets colour and transform so drawing after this dialog is not affected.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * Nulling each player after clearing it makes a repeated call skip it.
	 */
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

	/**
	 * OK and cancel only set flags here and act on release; minus and plus act at once and record
	 * the time for auto-repeat.
	 */
	public boolean pointerPressed(float x, float y) {
		if (area[5].contains(x, y)) {
			okPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[6].contains(x, y)) {
			cancelPressed = true;
			SoundPlayer.play("btn_close");
		} else if (area[7].contains(x, y)) {
			subPressTime = System.currentTimeMillis();
			subPressed = true;
			if (sum > 1) {
				sum--;
			}
		} else if (area[8].contains(x, y)) {
			addPressTime = System.currentTimeMillis();
			addPressed = true;
			if (sum < bean.sum) {
				sum++;
			}
		}
		return super.pointerPressed(x, y);
	}

	/**
	 * OK or cancel fires only when both the press and the release land on that button; the flag
	 * reset at the end also stops auto-repeat.
	 */
	public boolean pointerReleased(float x, float y) {
		if (okPressed && area[5].contains(x, y)) {
			mm.setActionTriggered();

			hide(true);
			if (bean.type == 39) {
				mm.client.openGamePackage(bean.id, -1, sum);
			} else if (bean.type == 29) {
				mm.client.openGiftPackage(bean.id, sum);
			}
			callback.callback(sum);
		} else if (cancelPressed && area[6].contains(x, y)) {
			mm.setActionTriggered();
			hide(true);
			callback.callback(0);
		}
		subPressed = false;
		addPressed = false;
		okPressed = false;
		cancelPressed = false;
		return super.pointerReleased(x, y);
	}

	/**
	 * Closes the dialog and reports 10 to the callback without sending any open request.
	 */
	public void execute() {
		hide(true);
		callback.callback(10);
	}
}
