/*
 * Builds a currency selection panel from the UI_Dialog sprite: a horizontal tab row picks a
 * vertical tab set, and the two current tab indices pick which currency list is drawn and gets
 * touches. Layout rectangles come from collision areas on frames 42 and 43 of action 0, and paint
 * and the pointer handlers index them by fixed slot. Flags set on press send later drag and
 * release events to the same list, and each release clears them before passing on to the
 * Notification base.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.Currency;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.HTab;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.VTab;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.impl.CurrencyList;

public class SelectCurrencyDialog extends Notification {
	/**
	 * Shared by all instances and filled only on the first construction, so later dialogs reuse
	 * the first sprite's layout.
	 */
	public static CollisionArea[] area;
	public static CollisionArea[] itemArea;

	public Playerr anim;
	public MGC2MapManager mm;

	private boolean cancelPressed;
	private boolean listPressed;

	public HTab shopTab;
	public VTab[] shopVTab;
	public List[][] shopLists;
	private int selectedGift = -1;
	private int friendId;

	public SelectCurrencyDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		if (area == null) {
			area = anim.getAction(0).getFrame(42).getReformedCollisionAreas();
		}
		// Unlike area, this is reloaded on every construction and overwrites the shared value.
		itemArea = anim.getAction(0).getFrame(43).getReformedCollisionAreas();

		shopTab = new HTab(mm, area[3]);
		// Switching horizontal tab resets that tab's vertical selection to its first entry.
		shopTab.setOnChanged(new Callback() {
			@Override
			public void callback(int arg) {
				shopVTab[arg].currTab1 = 0;
			}
		});
		shopTab.setContent(Lan.topup[0], anim.getAction(27));
		shopTab.setClearNotifyWhenSelect(true);

		// One vertical tab set per horizontal label; set i takes its labels from Lan.topup[i + 1]
		// and its art from action i + 28, because row 0 of Lan.topup holds the horizontal labels.
		shopVTab = new VTab[Lan.topup[0].length];
		for (int i = 0; i < shopVTab.length; i++) {
			shopVTab[i] = new VTab(mm, anim.getAction(0).getFrame(42).getReformedCollisionAreas(5, 9, Global.halfScrW, Global.halfScrH));
			shopVTab[i].setContent(Lan.topup[i + 1], anim.getAction(i + 28));
		}
		shopLists = new List[1][5];
		// phoneType is forced to 0 only while the two currency lists are built and is then
		// restored, so list construction always sees type 0.
		int pt = MGC2Main.phoneType;
		MGC2Main.phoneType = 0;
		// Only row 0, columns 0 and 1 get lists, for currency types 2 and 1; other slots stay
		// null, and paint and pointerPressed skip a null slot.
		shopLists[0][0] = new CurrencyList(mm, area[11], Currency.getType(2));
		shopLists[0][1] = new CurrencyList(mm, area[11], Currency.getType(1));
		MGC2Main.phoneType = pt;
		appear = smallPanel;
	}

	public void setFriendId(int friendId) {
		this.friendId = friendId;
	}

	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(14).paintFrame(g, area[2], cancelPressed ? 0.9f : 1);
		shopTab.paint(g, 0, 0);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[1]);
		shopVTab[shopTab.currTab0].paint(g, 0, 0);
		int t1 = shopVTab[shopTab.currTab0].currTab1;
		if (shopLists[shopTab.currTab0][t1] != null) {
			shopLists[shopTab.currTab0][t1].paint(g, 0, 0);
			mm.shop.getAction(25).getFrame(4).paintNinePatch(g, area[13]);
			mm.shop.getAction(22).getFrame(2).paintFrame(g, area[12]);
			mm.shop.getAction(22).getFrame(3).paintFrame(g, area[14]);
			// m is half the thumb width, so the thumb centre runs from area[13].x + m to the right
			// edge minus m; e.g. x 100, width 200, m 10 and scrollPercent 0.5 give 100 + 10 + 180
			// * 0.5 = 200, the bar's middle.
			float m = mm.shop.getAction(22).getFrame(9).modules[0].halfW;
			mm.shop.getAction(22).getFrame(9).paintFrame(g,
					area[13].x + m + (area[13].width - 2f * m) * (shopLists[shopTab.currTab0][t1].scrollPercent), area[13].centerY());
		}

		// Resets colour and transform so drawing after this dialog starts from defaults.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	public boolean pointerPressed(float x, float y) {
		// Regions are tested in order and only the first hit is handled; the base class still sees
		// every press.
		if (area[2].contains(x, y)) {
			cancelPressed = true;
			SoundPlayer.play("btn_close");
		} else if (area[3].contains(x, y)) {
			shopTab.pointerPressed(x, y);
		} else if (area[4].contains(x, y)) {
			shopVTab[shopTab.currTab0].pointerPressed(x, y);
		} else if (area[11].contains(x, y) && shopLists[shopTab.currTab0][shopVTab[shopTab.currTab0].currTab1] != null) {
			// Remembered so drag and release reach this list even after the pointer leaves
			// area[11].
			listPressed = true;
			shopLists[shopTab.currTab0][shopVTab[shopTab.currTab0].currTab1].pointerPressed(x, y);
		}
		return super.pointerPressed(x, y);
	}

	public boolean pointerDragged(float x, float y) {
		if (listPressed) {
			shopLists[shopTab.currTab0][shopVTab[shopTab.currTab0].currTab1].pointerDragged(x, y);
		}
		return super.pointerDragged(x, y);
	}

	public boolean pointerReleased(float x, float y) {
		// Closes only when both press and release land on the cancel area.
		if (area[2].contains(x, y) && cancelPressed) {
			hide(false);
		}
		if (listPressed) {
			shopLists[shopTab.currTab0][shopVTab[shopTab.currTab0].currTab1].pointerReleased(x, y);
		}
		// Flags clear on every release, so each gesture starts fresh.
		cancelPressed = false;
		listPressed = false;
		selectedGift = -1;
		return super.pointerReleased(x, y);
	}

}
