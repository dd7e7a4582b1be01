/*
 * Builds a gift-picking dialog from the UI_Dialog sprite, where a horizontal tab picks a category
 * and that category's vertical tab picks a subcategory. The pair of tab indices, shopTab.currTab0
 * and shopVTab[currTab0].currTab1, selects one cell of shopLists, and both painting and pointer
 * routing read the same pair, so the list shown is the one that gets input. setUser stores the
 * recipient's heart cap and restaurant tile totals, then rebuilds every list that exists. Press
 * flags set in pointerPressed decide whether drags and releases reach the list, and every release
 * clears them.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_DressDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_FacewearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HeadwearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_ChairDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_ContainerDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_DecoDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_FloorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_KitchenDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_TableDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_VendingDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_WallDecoDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_WallDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.R_IndoorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.R_OutdoorDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.HTab;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.VTab;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.impl.GiftDressList;
import com.brivavan.restaurant.ui.list.impl.GiftFurnitureList;
import com.brivavan.restaurant.ui.list.impl.GiftStaffList;

public class SelectGiftDialog extends Notification {
	public Playerr anim;
	/**
	 * Static and filled only while null, so the first dialog built picks the layout frame for
	 * every later instance (frame 100 when Lan.TYPE is 2, else 42); itemArea, also static, is
	 * instead reassigned on each construction.
	 */
	public static CollisionArea[] area;
	private boolean cancelPressed;

	public int maxHeart;

	public int restaurantXTileSum;
	public int restaurantYTileSum;

	public String addBtnText=Lan.sendGift[0][5];

	public HTab shopTab;
	public VTab[] shopVTab;
	public List[][] shopLists;
	private boolean listPressed;

	public MGC2MapManager mm;

	public static CollisionArea[] itemArea;

	private int selectedGift = -1;

	public SelectGiftDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		if (area == null) {
			if (Lan.TYPE == 2) {
				area = anim.getAction(0).getFrame(100).getReformedCollisionAreas();
			} else {
				area = anim.getAction(0).getFrame(42).getReformedCollisionAreas();
			}
		}
		itemArea = anim.getAction(0).getFrame(43).getReformedCollisionAreas();
		shopTab = new HTab(mm, area[3]);
		// On a category change, the chosen category's vertical tab goes back to its first
		// subcategory, so cell [id][0] is shown next.
		shopTab.setOnChanged(new Callback() {

			@Override
			public void callback(int id) {
				shopVTab[id].currTab1 = 0;
			}
		});
		shopTab.setContent(Lan.sendGift[1], anim.getAction(16));
		shopTab.setClearNotifyWhenSelect(true);
		// One VTab per category label; category i takes its labels from Lan.sendGift[i + 2] and
		// its art from action i + 17, e.g. category 0 uses sendGift[2] and action 17.
		shopVTab = new VTab[Lan.sendGift[1].length];
		for (int i = 0; i < shopVTab.length; i++) {
			if (Lan.TYPE == 2) {
				shopVTab[i] = new VTab(mm,anim.getAction(0).getFrame(100).getReformedCollisionAreas(5, 9, Global.halfScrW, Global.halfScrH));
			} else {
				shopVTab[i] = new VTab(mm,anim.getAction(0).getFrame(42).getReformedCollisionAreas(5, 9, Global.halfScrW, Global.halfScrH));
			}

			shopVTab[i].setContent(Lan.sendGift[i + 2], anim.getAction(i + 17));
			if (Lan.TYPE == 2) {
				shopVTab[i].expandSize=220;
			} else {
				shopVTab[i].expandSize=180;
			}
		}
		// Only rows 0–4 are filled and only some columns per row; the remaining cells stay null,
		// which setUser and paint skip.
		shopLists = new List[7][5];
		shopLists[0][0] = new GiftStaffList(mm,area[11]);
		shopLists[1][0] = new GiftDressList(mm, area[11], C_DressDef.datas);
		shopLists[1][1] = new GiftDressList(mm, area[11], C_HeadwearDef.datas);
		shopLists[1][2] = new GiftDressList(mm, area[11], C_FacewearDef.datas);
		shopLists[2][0] = new GiftFurnitureList(mm, area[11], F_KitchenDef.datas);
		shopLists[2][1] = new GiftFurnitureList(mm, area[11], F_ContainerDef.datas);
		shopLists[2][2] = new GiftFurnitureList(mm, area[11], F_TableDef.datas);
		shopLists[2][3] = new GiftFurnitureList(mm, area[11], F_ChairDef.datas);
		shopLists[2][4] = new GiftFurnitureList(mm, area[11], F_VendingDef.datas);
		shopLists[3][0] = new GiftFurnitureList(mm, area[11], R_IndoorDef.datas);
		shopLists[3][1] = new GiftFurnitureList(mm, area[11], R_OutdoorDef.datas);
		shopLists[4][0] = new GiftFurnitureList(mm, area[11], F_FloorDef.datas);
		shopLists[4][1] = new GiftFurnitureList(mm, area[11], F_WallDef.datas);
		shopLists[4][2] = new GiftFurnitureList(mm, area[11], F_WallDecoDef.datas);
		shopLists[4][3] = new GiftFurnitureList(mm, area[11], F_DecoDef.datas);
		appear = Notification.smallPanel;
	}
	/**
	 * Calls initData on every list, so it must run after construction and whenever the recipient
	 * changes.
	 */
	public void setUser(int maxHeart, int restaurantXTileSum, int restaurantYTileSum) {
		this.maxHeart = maxHeart;
		this.restaurantXTileSum = restaurantXTileSum;
		this.restaurantYTileSum = restaurantYTileSum;
		for (int i = 0; i < shopLists.length; i++) {
			for (int j = 0; j < shopLists[i].length; j++) {
				if (shopLists[i][j] != null)
					shopLists[i][j].initData();
			}
		}
	}

	@Override
	public void paint(Graphics g, float x, float y) {
		super.paint(g, x, y);
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(14).paintFrame(g, area[2], cancelPressed ? .9f : 1);
		shopTab.paint(g, 0, 0);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[1]);
		shopVTab[shopTab.currTab0].paint(g, 0, 0);
		// Subcategory index within the current category, used to pick the list cell and its
		// scrollbar.
		final int currTab = shopVTab[shopTab.currTab0].currTab1;
		if (shopLists[shopTab.currTab0][currTab] != null) {
			shopLists[shopTab.currTab0][currTab].paint(g, 0, 0);
			mm.shop.getAction(25).getFrame(4).paintNinePatch(g, area[13]);
			{
				mm.shop.getAction(22).getFrame(2).paintFrame(g, area[12]);
				mm.shop.getAction(22).getFrame(3).paintFrame(g, area[14]);
				// The scroll thumb's centre is kept inside the track by half its width: with
				// area[13].x 100, width 300 and ori 10, minX is 110, maxX 390 and dis 280, so
				// scrollPercent 0.5 puts the thumb at 250.
				float ori = mm.shop.getAction(22).getFrame(9).modules[0].halfW;
				float minX = area[13].x + ori, maxX = area[13].x + area[13].width - ori, dis = maxX - minX;
				mm.shop.getAction(22).getFrame(9).paintFrame(g, minX + dis * shopLists[shopTab.currTab0][currTab].scrollPercent, area[13].centerY());
			}
		}
		// Resets colour and transform after painting, so later drawing starts from white and the
		// default matrix.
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

	public void setAddBtnText(String addBtnText) {
		this.addBtnText = addBtnText;
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// Checked in order and only the first matching region is handled: cancel, category tabs,
		// subcategory tabs, then the list. The event is always passed on to the parent panel.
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
		if (listPressed)
			shopLists[shopTab.currTab0][shopVTab[shopTab.currTab0].currTab1].pointerDragged(x, y);
		return super.pointerDragged(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// Closes only when the press also began on cancel and the release lands inside it.
		if (area[2].contains(x, y) && cancelPressed) {
			hide(false);
		}
		if (listPressed)
			shopLists[shopTab.currTab0][shopVTab[shopTab.currTab0].currTab1].pointerReleased(x, y);
		cancelPressed = false;
		listPressed = false;
		selectedGift = -1;
		return super.pointerReleased(x, y);
	}

	/**
	 * Hit box of the add-wish control for staff-list item i, in screen space: x is listStart +
	 * listPos + itemSize·i plus the control's centre offset; e.g. listStart 0, listPos -50,
	 * itemSize 120 and i 2 give 190 + uiArea[5].centerX(). A new area is made on each call.
	 */
	public CollisionArea getAddWishArea(int i) {
		List l = shopLists[0][0];
		float it = l.listStart + l.listPos + (l.itemSize) * i;
		CollisionArea ca = new CollisionArea();
		ca.x = it + l.uiArea[5].centerX();
		ca.y = l.bounds.centerY() + l.uiArea[5].y;
		ca.width = l.uiArea[5].width;
		ca.height = l.uiArea[5].height;
		return ca;
	}

}
