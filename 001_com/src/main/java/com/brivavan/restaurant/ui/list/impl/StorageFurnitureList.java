/*
 * A scrollable storage list that shows one furniture type from the user's stock as cards, each
 * with a sell button and a place button. The constructor loads the furniture and shop sprites,
 * reads the card layout from the collision areas of one shop frame into uiArea, and then calls
 * initData. initData builds one item for each stored set that still has pieces available. Each
 * item paints its card in drawItem and records which button was pressed in pointerPressed.
 * pointerReleased then either opens a sell dialog that sends the chosen uids to the client, or
 * creates the furniture on the current map and picks its starting spot by furniture type.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.StorageFurnitureSet;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.WallManager;
import com.brivavan.restaurant.map.obj.CObject;
import com.brivavan.restaurant.map.obj.furniture.Furniture;
import com.brivavan.restaurant.ui.dialog.SellFurnitureDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class StorageFurnitureList extends List {

	/**
	 * Indexed by furniture id, because initData looks up each set's definition with
	 * defList.get(bean.getId()).
	 */
	private ArrayList<FurnitureDefBean> defList;

	public Playerr furnitureAni;

	public Playerr ui;

	/**
	 * Stays 1 unless phoneType is 1, when initData sets it to 1.4; drawItem scales by it and the
	 * pointer handlers divide by it.
	 */
	public float scale = 1f;

	public MGC2MapManager mm;

	/**
	 * Taken from the first definition; it selects the sprite table and which stored sets are
	 * loaded.
	 */
	private int type;

	private Map map;

	/**
	 * Set when a map is given, so placing a piece first switches the current map to that map's
	 * type.
	 */
	private boolean lockMapType;

	public StorageFurnitureList(MGC2MapManager mm, CollisionArea area, ArrayList<FurnitureDefBean> defList, Map map) {
		super(area);
		this.mm = mm;

		this.defList = defList;
		// defList must be non-empty, otherwise get(0) throws IndexOutOfBoundsException.
		type = defList.get(0).Type;

		// Map type 3, the case isFamilyFurniture reports, uses the typeFMStr sprite table; every
		// other case uses typeStr with the isLongArray flag.
		if (map != null && map.type == 3) {
			furnitureAni = new Playerr(Sys.spriteRoot + CObject.typeFMStr[this.type], true, true, CObject.antiAlias[this.type], Statics.useBuffer);
		} else {
			furnitureAni = new Playerr(Sys.spriteRoot + CObject.typeStr[this.type], true, true, CObject.antiAlias[this.type], Statics.useBuffer, CObject.isLongArray[this.type]);
		}

		ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);
		// The areas are addressed by index later: 0 is the card, 1 the name, 2 the preview, 3 and
		// 4 the values, 5 and 6 the buttons, 7 the count, 10 the tooltip spot and 12 the badge.
		uiArea = ui.getAction(24).getFrame(3).getCollisionAreas();

		this.map = map;

		if (map != null) {
			lockMapType = true;
		}
		// Runs last because it needs mm, type, defList, map and uiArea to be set.
		initData();
	}

	@Override
	public float getScale() {
		return scale;
	}

	public boolean isFamilyFurniture() {
		return map != null && map.type == 3;
	}

	@Override
	public void initData() {
		// Calls List's clear rather than this class's override, so the list can be rebuilt without
		// releasing the sprites.
		super.clear();
		if (MGC2Main.phoneType == 1) {
			scale = 1.4f;
		}
		ArrayList<StorageFurnitureSet> furnitureSetList;
		if (map != null && map.type == 3) {
			furnitureSetList = mm.user.getFamilyData().getFurnitureSetList(type);
		} else {
			// This branch runs only when the map is null or not type 3, so isFamilyFurniture() is
			// false here.
			furnitureSetList = mm.user.getFurnitureSetList(isFamilyFurniture(), type);
		}
		ArrayList<ListItem> list = new ArrayList<ListItem>();
		// Walks backwards so the last sets come first, keeping the original index in item.id. For
		// example, available sums 2, 0, 1 give items for indices 2 and then 0.
		for (int i = furnitureSetList.size() - 1; i > -1; i--) {
			if (furnitureSetList.get(i).getAvailableSum() > 0) {
				FurnitureListItem item = new FurnitureListItem();
				item.id = i;
				item.bean = furnitureSetList.get(i);
				item.def = defList.get(item.bean.getId());
				list.add(item);
			}
		}
		// Each item is as wide as card area 0 after scaling; a width of 200 becomes 280 when scale
		// is 1.4.
		setListItems(list, uiArea[0].getIntWidth() * scale, 0, true);
	}

	@Override
	public void paint(Graphics g, float offX, float offY) {
		super.paint(g, offX, offY);

		// With no items, a placeholder frame is drawn at the centre of the list.
		if (items.size() == 0) {
			mm.lanRes.getAction(28).getFrame(0).paintFrame(g, bounds.centerX(), bounds.centerY());
		}
	}

	@Override
	public void clear() {
		super.clear();
		// The null checks let clear run twice; after it runs, the list cannot paint its items.
		if (furnitureAni != null) {
			furnitureAni.clear();
			furnitureAni = null;
		}
		if (ui != null) {
			ui.clear();
			ui = null;
		}

	}

	/**
	 * One stored set with its definition; the two pressed flags link a press to the release that
	 * follows it.
	 */
	class FurnitureListItem extends ListItem {
		public StorageFurnitureSet bean;
		public FurnitureDefBean def;

		private float pressX;

		private float pressY;

		private boolean button1Pressed;

		private boolean button2Pressed;

		@Override
		public void drawItem(Graphics g, float offX, float offY) {
			super.drawItem(g, offX, offY);

			if (MGC2Main.phoneType == 1) {
				transform.setToScaling(scale, scale, 1);
				// Scales about the item centre: with scale 1.4 and centerX 100 the x shift is -40,
				// so 100*1.4-40 keeps x at 100. The y term uses HUDHeight - centerY in place of
				// centerY.
				transform.setTranslation(centerX * (1 - scale), (Global.HUDHeight - centerY) * (1 - scale), 0);
				g.setTransformMatrix(transform);
			}

			ui.getAction(25).getFrame(3).paintNinePatch(g, uiArea[0].centerX() + offX, uiArea[0].centerY() + offY, uiArea[0].width, uiArea[0].height, 110, 110);

			mm.font.setSize(32);
			float w = mm.font.getWidth(def.Name[Lan.TYPE]);
			// Shrinks a name that is too long to fit area 1; for example, 300 wide in a 200 wide
			// area gives a font scale of about 0.67.
			if (w > uiArea[1].width) {
				float dScale = uiArea[1].width / w;
				mm.font.setScale(dScale);
			}

			mm.font.drawString(g, def.Name[Lan.TYPE], uiArea[1].centerX() + offX, uiArea[1].centerY() + offY, 3, 0xffffff);
			ui.getAction(24).getFrame(3).paintFrame(g, offX, offY);
			// The preview sprite is clipped to area 2, and clipBack removes the clip before the
			// rest is drawn.
			g.clipRectF(uiArea[2].x + offX, uiArea[2].y + offY, uiArea[2].width, uiArea[2].height);
			furnitureAni.getAction(def.Id).frames[0].paintFrame(g, uiArea[2].centerX() + offX, uiArea[2].centerY() + offY);
			g.clipBack();

			ui.getAction(22).getFrame(4).paintFrame(g, uiArea[3].centerX() + offX, uiArea[3].centerY() + offY);
			ui.getAction(22).getFrame(4).paintFrame(g, uiArea[4].centerX() + offX, uiArea[4].centerY() + offY);
			ui.getAction(23).getFrame(0).paintFrame(g, uiArea[8].centerX() + offX, uiArea[8].centerY() + offY);
			ui.getAction(23).getFrame(4).paintFrame(g, uiArea[9].centerX() + offX, uiArea[9].centerY() + offY);

			// Only types 15 and 16 get a badge, one frame for effect 2 and another for effect 1.
			if (def.Type == 15 || def.Type == 16) {
				if (def.EffectType == 2) {
					mm.dress.getAction(3).getFrame(16).paintFrame(g, uiArea[12].centerX() + offX, uiArea[12].centerY() + offY);
				} else if (def.EffectType == 1) {
					mm.dress.getAction(3).getFrame(17).paintFrame(g, uiArea[12].centerX() + offX, uiArea[12].centerY() + offY);
				}
			}

			ui.getAction(22).getFrame(14).paintFrame(g, uiArea[7].centerX() + offX, uiArea[7].centerY() + offY);
			mm.whiteFont.drawString(g, bean.getAvailableSum() + "", uiArea[7].centerX() + offX, uiArea[7].centerY() + offY, 3, 1f);

			mm.font.setSize(28);
			mm.font.drawString(g, "+" + def.GP, uiArea[3].centerX() + offX + 15, uiArea[3].centerY() + offY, 3, 0x444444);

			// Currencies 1 and 50 show Price / 10 (250 gives 25), currencies 2 and 51 show Price *
			// 100, and any other currency shows no value line.
			if (def.CurrencyType == 1 || def.CurrencyType == 50) {
				mm.font.drawString(g, "+" + def.Price / 10, uiArea[4].centerX() + offX + 15, uiArea[4].centerY() + offY, 3, 0x444444);
			} else if (def.CurrencyType == 2 || def.CurrencyType == 51) {
				mm.font.drawString(g, "+" + def.Price * 100, uiArea[4].centerX() + offX + 15, uiArea[4].centerY() + offY, 3, 0x444444);
			}

			// Sellable pieces use button action 22 with a red label; others use action 95 with a
			// grey label.
			if (isFamilyFurniture() || GameData.couldSell(def)) {
				mm.button.getAction(22).frames[(button1Pressed ? 1 : 0)].paintFrame(g, uiArea[5].centerX() + offX, uiArea[5].centerY() + offY);
			} else {
				mm.button.getAction(95).frames[(button1Pressed ? 1 : 0)].paintFrame(g, uiArea[5].centerX() + offX, uiArea[5].centerY() + offY);
			}
			mm.button.getAction(23).frames[(button2Pressed ? 1 : 0)].paintFrame(g, uiArea[6].centerX() + offX, uiArea[6].centerY() + offY);

			mm.font.setSize(28);
			if (isFamilyFurniture() || GameData.couldSell(def)) {
				mm.font.drawBorderedStringWidth(g, Lan.storage[10][2], uiArea[5].centerX() + offX, uiArea[5].centerY() + offY + (button1Pressed ? -2 : -10), 3, 0xd72020, 16777215, 2);
			} else {
				mm.font.drawBorderedStringWidth(g, Lan.storage[10][2], uiArea[5].centerX() + offX, uiArea[5].centerY() + offY + (button1Pressed ? -2 : -10), 3, 0x656565, 16777215, 2);
			}
			mm.font.drawBorderedStringWidth(g, Lan.storage[10][3], uiArea[6].centerX() + offX, uiArea[6].centerY() + offY + (button2Pressed ? -2 : -10), 3, 0x935400, 16777215, 2);

			// Resets the transform so that anything drawn later is not scaled.
			if (MGC2Main.phoneType == 1) {
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}

		@Override
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;

			// Moves the point into unscaled item space: with centerX 100 and scale 1.4, x 240 maps
			// to (240-100)/1.4 = 100.
			if (uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale)) {
				if (isFamilyFurniture() || GameData.couldSell(def)) {
					if (mm.couldPlaceFurniture) {
						button1Pressed = true;
						SoundPlayer.play("btn_bubble2");
					} else {
						SoundPlayer.play("dont_allow");
					}
				} else {
					// An unsellable press still sets the pressed frame, but release opens nothing
					// because the sell check fails again.
					SoundPlayer.play("dont_allow");
					button1Pressed = true;
				}
			} else if (uiArea[6].contains((x - centerX) / scale, (y - centerY) / scale)) {
				if (mm.couldPlaceFurniture) {
					button2Pressed = true;
					SoundPlayer.play("btn_bubble2");
				} else {
					SoundPlayer.play("dont_allow");
				}
			} else if (uiArea[10].contains((x - centerX) / scale, (y - centerY) / scale)) {
				// The tooltip spot only opens a tip and sets no pressed flag.
				mm.tip.setData(def.Type, def.Id, 1).setPosition(uiArea[10].centerX() + centerX, uiArea[10].centerY() + centerY);
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean inBound) {
			// An action fires only when press and release land on the same button and the release
			// is inside the bounds.
			if (inBound && uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale) && button1Pressed) {
				mm.setActionTriggered();
				if (isFamilyFurniture() || GameData.couldSell(def)) {
					final SellFurnitureDialog dialog = new SellFurnitureDialog(mm);
					dialog.setData(def, mm.user.getFurnitureSum(isFamilyFurniture(), def.Type, def.Id), true, isFamilyFurniture());
					dialog.setCallback(new Callback() {
						@Override
						public void callback(int command) {
							switch (command) {
							case 10:
								// Collects uids of pieces with useType 0 in list order until
								// sellSum reaches zero. With a sum of 2 and useTypes [1,0,0,0], it
								// collects pieces 1 and 2. A sum of 0 or less still collects the
								// first free piece.
								int sellSum = dialog.sum;
								ArrayList<Long> uids = new ArrayList<Long>();
								for (int i = 0; i < bean.furnitures.size(); i++) {
									StorageFurniture furniture = bean.furnitures.get(i);
									if (furniture.useType != 0) {
										continue;
									}
									uids.add(furniture.uid);
									sellSum--;
									if (sellSum <= 0) {
										break;
									}
								}
								mm.client.sellFurnitures(isFamilyFurniture(), uids);
								break;
							}
						}
					});
					MGC2MapManager.addNotification(dialog);
				}
			} else if (inBound && uiArea[6].contains((x - centerX) / scale, (y - centerY) / scale) && button2Pressed) {
				mm.setActionTriggered();
				mm.client.prepareDataBeforeCafeArrangement(isFamilyFurniture());
				StorageFurniture furnitureBean = bean.getAvailableStorageFurnitureBean();
				// Kitchens (type 8) stop at the maximum from gameData and show a toast in place of
				// placement.
				if (furnitureBean.type == 8 && mm.getCurrentMap().furnitureManager.kitchens.size() >= mm.user.gameData.getMaxKitchenSum()) {
					ToastMessage.showToast(Lan.info[0][36]);
				} else {

					// The map type is switched before createFurniture so that the current map's
					// furnitureManager builds the piece.
					if (lockMapType)
						mm.setCurrentMapType(map.type);
					Furniture furniture = mm.getCurrentMap().furnitureManager.createFurniture(furnitureBean);
					mm.forceSort(false);
					mm.setState(101);
					mm.centerShop();
					WallManager mgr = mm.getCurrentMap().wallManager;

					// Type 12 starts at the last tile of wall 1, facing direction 1.
					if (furniture.type == 12) {
						int idx = mgr.walls[1].length - 1;
						int a = mgr.walls[1][idx].getTileX();
						int b = mgr.walls[1][idx].getTileY();
						furniture.setDirection(1);
						mm.createNewFurnitureFromStorage(furniture, a, b, MGC2MapManager.NEW_FURNITURE_STORAGE);
						mm.setBlockMapHandle(true);
						float tmpX = mgr.walls[1][idx].x;
						float tmpY = mgr.walls[1][idx].y;
						mm.centerShopBy(tmpX, tmpY);
					} else if (furniture.type == 14) {
						int count = furniture.getTileLength();
						int idx = -1;
						// last free span on the back wall, otherwise the first free span on the left wall
						for (int i = 0; i + count <= mgr.walls[1].length;) {
							boolean availableSpace = true;
							for (int j = i; j < i + count; j++) {
								if (mgr.walls[1][j].wallDeco.id != -1) {
									availableSpace = false;
									// When a span hits a decoration, the scan skips past that
									// decoration's length. For example, with wall length 6, span 2
									// and a 2-tile decoration at tile 1, it jumps to 3, records 3
									// and then 4, and stops at 5.
									i = j + mgr.walls[1][j].wallDeco.getTileLength();
									break;
								}
							}
							if (availableSpace) {
								idx = i;
								i++;
							}
						}

						// This local reuses the field's name but holds the wall index, which is
						// also the facing direction.
						int type = 1;
						if (idx == -1) {
							for (int i = 0; i + count <= mgr.walls[2].length;) {
								boolean availableSpace = true;
								for (int j = i; j < i + count; j++) {
									if (mgr.walls[2][j].wallDeco.id != -1) {
										availableSpace = false;
										i = j + mgr.walls[2][j].wallDeco.getTileLength();
										break;
									}
								}
								if (availableSpace) {
									idx = i;
									break;
								}
							}
							if (idx == -1) {
								type = 1;
								// If neither wall has a free span, it falls back to the last span
								// on wall 1 even though that span is taken.
								idx = mgr.walls[1].length - count;
							} else {
								type = 2;
							}
						}
						int a = mgr.walls[type][idx].getTileX();
						int b = mgr.walls[type][idx].getTileY();
						furniture.setDirection(type);
						mm.createNewFurnitureFromStorage(furniture, a, b, MGC2MapManager.NEW_FURNITURE_STORAGE);
						mm.setBlockMapHandle(true);
						float tmpX = mgr.walls[type][idx].x;
						float tmpY = mgr.walls[type][idx].y;
						mm.centerShopBy(tmpX, tmpY);
					} else if (furniture.type == 10) {
						// Type 10 goes on the map's vending tile, facing direction 3, in
						// NEW_FURNITURE_SHOP mode.
						furniture.setDirection(3);
						mm.createNewFurnitureFromStorage(furniture, mm.user.map.getVendingTileX(), mm.user.map.getVendingTileY(), MGC2MapManager.NEW_FURNITURE_SHOP);
						mm.setBlockMapHandle(true);
						mm.user.map.getPaintLoc(mm.user.map.getVendingTileX(), mm.user.map.getVendingTileY());
						mm.centerShopBy(furniture.x, furniture.y);
					} else if (furniture.type == 8) {
						furniture.setDirection(1);
						// Kitchens and all other types are selected where the manager created
						// them, with no wall search.
						mm.setSelectedFurniture(furniture, MGC2MapManager.NEW_FURNITURE_STORAGE);
						mm.centerShopBy(furniture.x, furniture.y);
					} else {
						mm.setSelectedFurniture(furniture, MGC2MapManager.NEW_FURNITURE_STORAGE);
						mm.centerShopBy(furniture.x, furniture.y);
					}
				}
			}
			// Both flags are cleared on every release, whether or not an action fired.
			button1Pressed = false;
			button2Pressed = false;
		}
	}

}
