/*
 * Currency top-up dialog built as two levels of tabs. An HTab along the top picks a row, a VTab
 * per top tab picks a column, and the pair indexes shopLists to find the list to draw and to
 * forward pointer events to. Only lists [0][0] and [0][1] exist. paint skips any empty slot, but
 * the pointer handlers do not check for one. paint also draws a horizontal scroll bar whose thumb
 * follows the visible list's scrollPercent. area is static and shared across instances, while
 * itemArea is reloaded by each constructor.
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
	public MGC2MapManager mm;
	public Playerr anim;
	
	public static CollisionArea[] area;
	public static CollisionArea[] itemArea;

	private boolean cancelPressed;

	private int selectedGift = -1;
	private int friendId;
	
	public HTab shopTab;
	public VTab[] shopVTab;

	public List[][] shopLists;

	public SelectCurrencyDialog(MGC2MapManager mapManager) {
		mm = mapManager;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Layout areas are loaded only for the first instance. Later dialogs reuse them, including
		// the area[11] passed to each CurrencyList.
		if (area == null) {
			area = anim.getAction(0).getFrame(42).getReformedCollisionAreas();
		}
		itemArea = anim.getAction(0).getFrame(43).getReformedCollisionAreas();
		
		shopTab = new HTab(mm, area[3]);
		shopTab.setOnChanged(new Callback() {
			@Override
			public void callback(int param) {
				// Changing the top tab always resets that tab's vertical selection to its first
				// entry.
				shopVTab[param].currTab1 = 0;
			}
		});
		shopTab.setContent(Lan.topup[0], anim.getAction(27));
		shopTab.setClearNotifyWhenSelect(true);
		shopVTab = new VTab[Lan.topup[0].length];
		for (int i = 0; i < shopVTab.length; i++) {
			// Each VTab gets its own copy of areas 5 to 9 from frame 42, placed relative to half
			// the screen size.
			shopVTab[i] = new VTab(mm, anim.getAction(0).getFrame(42).getReformedCollisionAreas(5, 9,
					Global.halfScrW, Global.halfScrH));
			shopVTab[i].setContent(Lan.topup[i + 1], anim.getAction(28 + i));
		}
		shopLists = new List[1][5];
		
		int realType = MGC2Main.phoneType;
		// phoneType is forced to 0 only while the two CurrencyLists are built, then restored.
		// Anything that reads it during construction sees 0.
		MGC2Main.phoneType = 0;
	
		shopLists[0][0] = new CurrencyList(mm, area[11], Currency.getType(2));
		shopLists[0][1] = new CurrencyList(mm, area[11], Currency.getType(1));
		MGC2Main.phoneType = realType;
		
		appear = smallPanel;
	}

	public void setFriendId(int friendId) {
		this.friendId = friendId;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		anim.getAction(1).getFrame(2).paintNinePatch(g, this.area[0]);
		anim.getAction(1).getFrame(14).paintFrame(g, this.area[2], cancelPressed ? 0.9f : 1F);
		
		shopTab.paint(g, 0, 0);
		
		// 选项卡双重界面
		{
			anim.getAction(1).getFrame(13).paintNinePatch(g, this.area[1]);
			shopVTab[shopTab.currTab0].paint(g, 0, 0);
			int cIndex = shopVTab[shopTab.currTab0].currTab1;
			if (shopLists[shopTab.currTab0][cIndex] != null) {
				shopLists[shopTab.currTab0][cIndex].paint(g, 0, 0);
				// 滚动条
				mm.shop.getAction(25).getFrame(4).paintNinePatch(g, area[13]);
				mm.shop.getAction(22).getFrame(2).paintFrame(g, area[12]);
				mm.shop.getAction(22).getFrame(3).paintFrame(g, area[14]);
				float extraHalfW = mm.shop.getAction(22).getFrame(9).modules[0].halfW;
				// The thumb is inset by its half width at both ends. For example, with track x
				// 100, width 200, halfW 10 and scrollPercent 0.5, it is drawn at 100 + 10 + 180 ×
				// 0.5 = 200.
				mm.shop.getAction(22).getFrame(9).paintFrame(g,
								area[13].x + extraHalfW+ (area[13].width - extraHalfW * 2)
										* shopLists[shopTab.currTab0][cIndex].scrollPercent, area[13].centerY());
			}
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

	/**
	 * Set when a press starts inside the list area. Drags and the release are then forwarded to
	 * the list even if the pointer leaves that area.
	 */
	private boolean listPressed;

	@Override
	public boolean pointerPressed(float x, float y) {
		
		// Hit tests run in order close, top tabs, side tabs, list, so only the first matching area
		// gets the press.
		if (area[2].contains(x, y)) {
			cancelPressed = true;
			SoundPlayer.play("btn_close");
		} else if (area[3].contains(x, y)) {
			shopTab.pointerPressed(x, y);
		} else if (area[4].contains(x, y)) {
			shopVTab[shopTab.currTab0].pointerPressed(x, y);
		} else if (area[11].contains(x, y)) {
			listPressed = true;
			shopLists[shopTab.currTab0][shopVTab[shopTab.currTab0].currTab1].pointerPressed(x, y);
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		if (listPressed) {
			shopLists[shopTab.currTab0][shopVTab[shopTab.currTab0].currTab1].pointerDragged(x, y);
		}
		return super.pointerDragged(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		
		if (area[2].contains(x, y) && cancelPressed) {
			// Cancel needs both the press and the release on the button. It hides with false,
			// unlike the other dialogs' true.
			hide(false);
		}
		if (listPressed) {
			shopLists[shopTab.currTab0][shopVTab[shopTab.currTab0].currTab1].pointerReleased(x, y);
		}
		
		// Every flag is reset on release, so each gesture starts fresh.
		cancelPressed = false;
		listPressed = false;
		selectedGift = -1;

		return super.pointerReleased(x, y);
	}

}
