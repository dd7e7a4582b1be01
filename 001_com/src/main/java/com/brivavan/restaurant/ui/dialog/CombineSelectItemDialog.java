/*
 * Runs the item picker used by the combine panel, choosing candidate lists through a horizontal
 * category tab and a vertical sub-tab under each category. shopLists is a grid indexed by category
 * and sub-tab, and cells left null are simply not drawn. Every list is reinitialised when the
 * dialog is shown or when setUser runs. Touches are routed by area to the close button, the tabs
 * or the current list, and a press inside the list also lets drags and the release reach it.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.HTab;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.VTab;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.impl.CombineCardList;
import com.brivavan.restaurant.ui.list.impl.CombineDecoList;
import com.brivavan.restaurant.ui.list.impl.CombineExpBookList;
import com.brivavan.restaurant.ui.list.impl.CombinePieceList;
import com.brivavan.restaurant.ui.list.impl.CombinePotList;
import com.brivavan.restaurant.ui.list.impl.CombinePotionList;
import com.brivavan.restaurant.ui.list.impl.CombineSeedList;

public class CombineSelectItemDialog extends Notification {
	/**
	 * These arrays are static and shared by every instance. area is loaded only by the first
	 * instance, while itemArea is replaced on each construction.
	 */
	public static CollisionArea[] area;
	public static CollisionArea[] itemArea;

	public int maxHeart;
	public int restaurantXTileSum, restaurantYTileSum;
	/**
	 * The level is derived here with the same thresholds as the combine panel, and that panel
	 * overwrites it while painting.
	 */
	public int level = 5;
	private boolean cancelPressed;

	public MGC2MapManager mm;
	public Playerr anim;
	public HTab shopTab;
	public VTab[] shopVTab;
	public List[][] shopLists;

	private boolean listPressed;
	private int selectedGift = -1;
	public String addBtnText = Lan.sendGift[0][5];

	public CombineSelectItemDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		if (area == null) {
			// Language type 2 uses frame 100 for its layout and every other language uses frame
			// 42. The same choice is repeated for the sub-tabs.
			if (Lan.TYPE == 2) {
				area = anim.getAction(0).getFrame(100).getReformedCollisionAreas();
			} else {
				area = anim.getAction(0).getFrame(42).getReformedCollisionAreas();
			}
		}
		itemArea = anim.getAction(0).getFrame(43).getReformedCollisionAreas();

		int combineExp = mm.user.gameData.combineExp;
		level = 5;
		for (int i = 0; i < Statics.COMBINE_POT_EXP.length; i++) {
			if (Statics.COMBINE_POT_EXP[i] > combineExp) {
				level = i + 1;
				break;
			}
		}

		String[] names = new String[5];
		for (int i = 0; i < names.length; i++) {
			names[i] = Lan.storage[16][i];
		}

		shopTab = new HTab(mm, area[3]);
		// Switching category resets that category's sub-tab to its first entry.
		shopTab.setOnChanged(new Callback() {

			@Override
			public void callback(int state) {
				shopVTab[state].currTab1 = 0;
			}
		});
		shopTab.setContent(names, anim.getAction(29));
		shopTab.setClearNotifyWhenSelect(true);
		shopVTab = new VTab[5];
		for (int i = 0; i < shopVTab.length; i++) {
			if (Lan.TYPE == 2) {
				shopVTab[i] = new VTab(mm, anim.getAction(0).getFrame(100).getReformedCollisionAreas(5, 9, Global.halfScrW, Global.halfScrH));
			} else {
				shopVTab[i] = new VTab(mm, anim.getAction(0).getFrame(42).getReformedCollisionAreas(5, 9, Global.halfScrW, Global.halfScrH));
			}

			// Category i takes its sub-tab labels from Lan.storage[i + 17] and its art from action
			// i + 30.
			shopVTab[i].setContent(Lan.storage[i + 17], anim.getAction(i + 30));
			if (Lan.TYPE == 2) {
				shopVTab[i].expandSize = 220;
			} else {
				shopVTab[i].expandSize = 180;
			}
		}

		// Rows follow the horizontal tab and columns follow the sub-tab. Category 4 has a piece
		// list and a pot list, and gets a decoration list only when the server flag
		// show_april_combine is true.
		shopLists = new List[7][5];
		shopLists[0][0] = new CombinePotionList(mm, this, area[11]);
		shopLists[1][0] = new CombineExpBookList(mm, this, area[11]);
		shopLists[2][0] = new CombineCardList(mm, this, area[11]);
		shopLists[3][0] = new CombineSeedList(mm, this, area[11]);
		shopLists[4][0] = new CombinePieceList(mm, this, area[11]);
		((CombinePieceList) shopLists[4][0]).setData(mm.user.gameData.pieces, 2);
		shopLists[4][1] = new CombinePotList(mm, this, area[11]);
		if (MGC2Client.serverValues.getBoolean("show_april_combine", false)) {
			shopLists[4][2] = new CombineDecoList(mm, this, area[11]);
		}
		appear = smallPanel;
	}

	public void setUser(int maxHeart, int restaurantXTileSum, int restaurantYTileSum) {
		this.maxHeart = maxHeart;
		this.restaurantXTileSum = restaurantXTileSum;
		this.restaurantYTileSum = restaurantYTileSum;

		// Each existing list reloads its data, so it reflects the stored values.
		for (int i = 0; i < shopLists.length; i++) {
			for (int j = 0; j < shopLists[i].length; j++) {
				if (shopLists[i][j] != null) {
					shopLists[i][j].initData();
				}
			}
		}
	}

	public void paint(Graphics g, float offX, float offY) {
		super.paint(g, offX, offY);
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(14).paintFrame(g, area[2], cancelPressed ? 0.9f : 1f);
		shopTab.paint(g, 0, 0);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[1]);
		shopVTab[shopTab.currTab0].paint(g, 0, 0);
		int curTab1 = shopVTab[shopTab.currTab0].currTab1;
		// Both the list and its scrollbar are skipped when the selected cell has no list.
		if (shopLists[shopTab.currTab0][curTab1] != null) {
			shopLists[shopTab.currTab0][curTab1].paint(g, 0, 0);

			mm.shop.getAction(25).getFrame(4).paintNinePatch(g, area[13]);
			mm.shop.getAction(22).getFrame(2).paintFrame(g, area[12]);
			mm.shop.getAction(22).getFrame(3).paintFrame(g, area[14]);
			float hw = mm.shop.getAction(22).getFrame(9).modules[0].halfW;
			// The thumb centre moves across the track minus one thumb width. For example, with x
			// 0, width 200, half-width 10 and scrollPercent 0.5, it lands at 10 + 180 * 0.5 = 100.
			mm.shop.getAction(22).getFrame(9).paintFrame(g, area[13].x + hw + (area[13].width - hw * 2) * shopLists[shopTab.currTab0][curTab1].scrollPercent, area[13].centerY());
		}
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	public void setVisible(boolean v) {
		super.setVisible(v);
		// Lists are refreshed only on showing, so each time the picker opens it lists the current
		// inventory.
		if (v) {
			for (int i = 0; i < shopLists.length; i++) {
				for (int j = 0; j < shopLists[i].length; j++) {
					if (shopLists[i][j] != null) {
						shopLists[i][j].initData();
					}
				}
			}
		}
	}

	public void setAddBtnText(String s) {
		addBtnText = s;
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// The areas are tested in order and only the first hit is handled.
		if (area[2].contains(x, y)) {
			cancelPressed = true;
			SoundPlayer.play("btn_close");
		} else if (area[3].contains(x, y)) {
			shopTab.pointerPressed(x, y);
		} else if (area[4].contains(x, y)) {
			shopVTab[shopTab.currTab0].pointerPressed(x, y);
		} else if (area[11].contains(x, y)) {
			// listPressed lets drags and the matching release reach the list even after the
			// pointer leaves area 11.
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
			// Cancel hides the picker without invoking the callback, so the combine panel keeps
			// its slots unchanged.
			hide(false);
		}
		if (listPressed) {
			shopLists[shopTab.currTab0][shopVTab[shopTab.currTab0].currTab1].pointerReleased(x, y);
		}
		// All press state is cleared on every release.
		cancelPressed = false;
		listPressed = false;
		selectedGift = -1;
		return super.pointerReleased(x, y);
	}

	/**
	 * Returns the screen rectangle of element 5 of row index in the first list, taking its current
	 * scroll into account. For example, with listStart 0, listPos -50 and itemSize 120, index 2
	 * gives x = 190 + uiArea[5].centerX().
	 */
	public CollisionArea getAddWishArea(int index) {
		List list = shopLists[0][0];
		float listPos = list.listStart + list.listPos;
		listPos += list.itemSize * index;
		CollisionArea area = new CollisionArea();
		area.x = listPos + list.uiArea[5].centerX();
		area.y = list.bounds.centerY() + list.uiArea[5].y;
		area.width = list.uiArea[5].width;
		area.height = list.uiArea[5].height;
		return area;
	}

}
