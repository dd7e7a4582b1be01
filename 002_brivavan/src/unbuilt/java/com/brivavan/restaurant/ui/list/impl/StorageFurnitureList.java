/*
 * Shows the player's stored furniture of one type as a scrolling list whose rows are drawn from
 * one UI sprite frame. The row boxes come from that frame's collision areas, and both the row
 * drawing and the touch handling use them. The constructor loads the sprites and calls initData,
 * which builds one row for each furniture set that still has available pieces. Each row has a sell
 * button and a place button. Selling opens a dialog that sends the chosen uids to the client.
 * Placing creates the furniture on the current map and puts it at a start position that depends on
 * its type.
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
	 * Sprite with one action per furniture id. Rows paint the first frame of action def.Id as the
	 * preview.
	 */
	public Playerr furnitureAni;
	public Playerr ui;
	public MGC2MapManager mm;
	private int type;
	/**
	 * Definitions indexed by furniture id. The list type is read from element 0, so the
	 * constructor needs a non-empty list.
	 */
	private ArrayList<FurnitureDefBean> defList;
	/**
	 * Set whenever a map is given. Placing then switches the current map type to that map's type
	 * before the furniture is created.
	 */
	private boolean lockMapType;
	private Map map;
	/**
	 * Row zoom. It stays at 1 unless initData raises it to 1.4 for phoneType 1. Touch points are
	 * divided by it and the row width is multiplied by it.
	 */
	public float scale = 1f;

	public StorageFurnitureList(MGC2MapManager mm, CollisionArea listArea, ArrayList<FurnitureDefBean> defList, Map map) {
		super(listArea);
		this.mm = mm;
		this.defList = defList;
		type = defList.get(0).Type;
		// A map of type 3 loads the typeFMStr sprite path. Any other map, or no map, loads typeStr
		// with the long-array flag.
		if(map != null && map.type == 3) {
			furnitureAni = new Playerr(Sys.spriteRoot+CObject.typeFMStr[type], true, true, CObject.antiAlias[type], Statics.useBuffer);
		} else {
			furnitureAni = new Playerr(Sys.spriteRoot+CObject.typeStr[type], true, true, CObject.antiAlias[type], Statics.useBuffer, CObject.isLongArray[type]);
		}
		ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);
		// Row layout boxes. The code uses indices 0 to 12, in the frame's local coordinates: 0
		// background, 1 name, 2 preview clip, 3 to 4 value icons, 5 sell, 6 place, 7 count, 8 to 9
		// decor, 10 tip, 12 effect icon.
		uiArea = ui.getAction(24).getFrame(3).getCollisionAreas();
		this.map = map;
		if(map != null) {
			lockMapType = true;
		}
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
		super.clear();
		if(MGC2Main.phoneType == 1) {
			scale = 1.4f;
		}
		ArrayList<StorageFurnitureSet> data = null;
		// Picks the same set list that isFamilyFurniture selects: family data for map type 3,
		// otherwise the user's list for that flag and type.
		if(map != null && map.type == 3) {
			data = mm.user.getFamilyData().getFurnitureSetList(type);
		} else {
			data = mm.user.getFurnitureSetList(isFamilyFurniture(), type);
		}

		ArrayList<FurnitureListItem> items = new ArrayList<FurnitureListItem>();
		// Walks the sets from last to first, so the last set shows at the top. A set with zero
		// available pieces gets no row. item.id keeps the set's index in data.
		for(int i = data.size() - 1; i > -1; i--) {
			StorageFurnitureSet f = data.get(i);
			if(f.getAvailableSum() > 0) {
				FurnitureListItem item = new FurnitureListItem();
				item.id = i;
				item.bean = data.get(i);
				// Precondition: each set id must be a valid index into defList.
				item.def = defList.get(item.bean.getId());
				items.add(item);
			}
		}

		// Row width is the background box width times scale. For example, 300 becomes 420 at scale
		// 1.4.
		setListItems(items, uiArea[0].getIntWidth() * scale, 0, true);
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		// Paints a placeholder frame in the middle of the list when no set had available pieces.
		if(items.size() == 0) {
			mm.lanRes.getAction(28).getFrame(0).paintFrame(g, bounds.centerX(), bounds.centerY());
		}
	}

	class FurnitureListItem extends ListItem {
		public FurnitureDefBean def;

		public StorageFurnitureSet bean;
		private boolean button1Pressed;
		private boolean button2Pressed;
		private float pressX, pressY;

		@Override
		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);
			if(MGC2Main.phoneType == 1) {
				// Scales about the point (centerX, HUDHeight - centerY) so that point stays put.
				// With scale 1.4 and centerX 200, the x translation is 200 × (1 - 1.4) = -80. The
				// matrix is reset to the default at the end of the method.
				transform.setToScaling(scale, scale, 1f);
				transform.setTranslation(centerX * (1 - scale), (Global.HUDHeight - centerY) * (1 - scale), 0);
				g.setTransformMatrix(transform);
			}
			ui.getAction(25).getFrame(3).paintNinePatch(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height, 110, 110);

			mm.font.setSize(32);
			float fontWidth = mm.font.getWidth(def.Name[Lan.TYPE]);
			// Shrinks the name to fit its box. A name 300 wide in a 240-wide box is drawn at 0.8.
			float scale = 1f;
			if(fontWidth > uiArea[1].width) {
				scale = uiArea[1].width / fontWidth;
				mm.font.setScale(scale);
			}
			mm.font.drawString(g, def.Name[Lan.TYPE], x + uiArea[1].centerX(), y + uiArea[1].centerY(), Graphics.VCENTER | Graphics.HCENTER, 0xffffff);

			ui.getAction(24).getFrame(3).paintFrame(g, x, y);

			// Clips the preview sprite to its box. clipBack must follow before anything else is
			// drawn.
			g.clipRectF(x + uiArea[2].x, y + uiArea[2].y, uiArea[2].width, uiArea[2].height);
			furnitureAni.getAction(def.Id).frames[0].paintFrame(g, x + uiArea[2].centerX(), y + uiArea[2].centerY());
			g.clipBack();

			ui.getAction(22).getFrame(4).paintFrame(g, x + uiArea[3].centerX(), y + uiArea[3].centerY());
			ui.getAction(22).getFrame(4).paintFrame(g, x + uiArea[4].centerX(), y + uiArea[4].centerY());

			ui.getAction(23).getFrame(0).paintFrame(g, x + uiArea[8].centerX(), y + uiArea[8].centerY());
			ui.getAction(23).getFrame(4).paintFrame(g, x + uiArea[9].centerX(), y + uiArea[9].centerY());

			// Only types 15 and 16 get an effect icon, with frame 16 or 17 chosen by EffectType.
			// Other effect values draw nothing.
			if(def.Type == 15 || def.Type == 16) {
				if(def.EffectType == 2) {
					mm.dress.getAction(3).getFrame(16).paintFrame(g, x + uiArea[12].centerX(), y + uiArea[12].centerY());
				} else if(def.EffectType == 1){
					mm.dress.getAction(3).getFrame(17).paintFrame(g, x + uiArea[12].centerX(), y + uiArea[12].centerY());
				}
			}
			
			ui.getAction(22).getFrame(14).paintFrame(g, x + uiArea[7].centerX(), y + uiArea[7].centerY());

			mm.whiteFont.drawString(g, "" + bean.getAvailableSum(), x + uiArea[7].centerX(), y + uiArea[7].centerY(), Graphics.VCENTER | Graphics.HCENTER, 1f);

			mm.font.setSize(28);
			mm.font.drawString(g, "+" + def.GP, x + uiArea[3].centerX() + 15f, y + uiArea[3].centerY(), Graphics.VCENTER | Graphics.HCENTER, 0x444444);
			// The second value uses integer math. For currency 1 or 50, a price of 95 shows +9.
			// For currency 2 or 51, a price of 3 shows +300. Any other currency leaves the text
			// blank.
			if(def.CurrencyType == 1  || def.CurrencyType == 50) {
				mm.font.drawString(g, "+" + (def.Price / 10), x + uiArea[4].centerX() + 15f, y + uiArea[4].centerY(), Graphics.VCENTER | Graphics.HCENTER, 0x444444);
			} else if(def.CurrencyType == 2  || def.CurrencyType == 51) {
				mm.font.drawString(g, "+" + (def.Price * 100), x + uiArea[4].centerX() + 15f, y + uiArea[4].centerY(), Graphics.VCENTER | Graphics.HCENTER, 0x444444);
			}
			// Sellable or family items get the normal sell button and red label. Other items get a
			// different button and a grey label.
			if(isFamilyFurniture() || GameData.couldSell(def)) {
				mm.button.getAction(22).frames[button1Pressed ? 1 : 0].paintFrame(g, x + uiArea[5].centerX(), y + uiArea[5].centerY());
			} else {
				mm.button.getAction(95).frames[button1Pressed ? 1 : 0].paintFrame(g, x + uiArea[5].centerX(), y + uiArea[5].centerY());
			}
			mm.button.getAction(23).frames[button2Pressed ? 1 : 0].paintFrame(g, x + uiArea[6].centerX(), y + uiArea[6].centerY());

			mm.font.setSize(28);
			if(isFamilyFurniture() || GameData.couldSell(def)) {
				mm.font.drawBorderedStringWidth(g, Lan.storage[10][2], x + uiArea[5].centerX(), y + uiArea[5].centerY() + (button1Pressed ? -2 : -10), Graphics.VCENTER | Graphics.HCENTER, 0xD72020, 0xffffff, 2);
			} else {
				mm.font.drawBorderedStringWidth(g, Lan.storage[10][2], x + uiArea[5].centerX(), y + uiArea[5].centerY() + (button1Pressed ? -2 : -10), Graphics.VCENTER | Graphics.HCENTER, 0x656565, 0xffffff, 2);
			}
			mm.font.drawBorderedStringWidth(g, Lan.storage[10][3], x + uiArea[6].centerX(), y + uiArea[6].centerY() + (button2Pressed ? -2 : -10), Graphics.VCENTER | Graphics.HCENTER, 0x935400, 0xffffff, 2);
			if(MGC2Main.phoneType == 1) {
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}

		@Override
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			// Converts screen coordinates to the row's unscaled local space. An offset of 140 from
			// centerX at scale 1.4 tests as 100.
			if(uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale)) {
				if(isFamilyFurniture() || GameData.couldSell(def)) {
					if(mm.couldPlaceFurniture) {
						button1Pressed = true;
						SoundPlayer.play("btn_bubble2");
					} else {
						SoundPlayer.play("dont_allow");
					}
				} else {
					SoundPlayer.play("dont_allow");
					button1Pressed = true;
				}
			} else if(uiArea[6].contains((x - centerX) / scale, (y - centerY) / scale)) {
				if(mm.couldPlaceFurniture) {
					button2Pressed = true;
					SoundPlayer.play("btn_bubble2");
				} else {
					SoundPlayer.play("dont_allow");
				}
			} else if(uiArea[10].contains((x - centerX) / scale, (y - centerY) / scale)) {
				// A tap on the tip box fills the shared tip with this item's type and id and
				// places it over that box.
				mm.tip.setData(def.Type, def.Id, 1).setPosition(centerX + uiArea[10].centerX(), centerY + uiArea[10].centerY());
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean actionPerformed) {
			// An action fires only if the release lands on the same button that set the pressed
			// flag, with actionPerformed true. Both flags are cleared at the end either way.
			if(actionPerformed && uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale) && button1Pressed) {
				mm.setActionTriggered();
				if(isFamilyFurniture() || GameData.couldSell(def)) {
					SellFurnitureDialog dialog = new SellFurnitureDialog(mm);
					dialog.setData(def, mm.user.getFurnitureSum(isFamilyFurniture(), def.Type, def.Id), true, isFamilyFurniture());
					dialog.setCallback(new Callback() {
						
						@Override
						public void callback(int code) {
							// For code 10, collects uids of pieces whose useType is 0, up to
							// dialog.sum. For example, with sum 2 and useTypes [1,0,0,0], it sends
							// the uids at indices 1 and 2.
							if(code == 10) {
								int sum = dialog.sum;
								ArrayList<Long> sellUids = new ArrayList<Long>();
								for(int i = 0; i < bean.furnitures.size(); i++) {
									StorageFurniture furniture = bean.furnitures.get(i);
									if(furniture.useType == 0) {
										sellUids.add(furniture.uid);
										sum--;
										if(sum <= 0) {
											break;
										}
									}
								}
								mm.client.sellFurnitures(isFamilyFurniture(), sellUids);
							}
						}
					});
					MGC2MapManager.addNotification(dialog);
				}
			} else if(actionPerformed && uiArea[6].contains((x - centerX) / scale, (y - centerY) / scale) && button2Pressed) {
					mm.setActionTriggered();
					// Runs before any placement check, so it runs even when the kitchen limit then
					// blocks placement.
					mm.client.prepareDataBeforeCafeArrangement(isFamilyFurniture());
					StorageFurniture storageFurnitureBean = bean.getAvailableStorageFurnitureBean();
					// A type 8 piece is blocked when the current map already has the maximum
					// number of kitchens that gameData allows. The user gets a toast instead.
					if(storageFurnitureBean.type == 8 && mm.getCurrentMap().furnitureManager.kitchens.size() >= mm.user.gameData.getMaxKitchenSum()) {
						ToastMessage.showToast(Lan.info[0][36]);
					} else {
						if(lockMapType) {
							mm.setCurrentMapType(map.type);
						}
						Furniture furniture = mm.getCurrentMap().furnitureManager.createFurniture(storageFurnitureBean);
						mm.forceSort(false);
						mm.setState(101);
						mm.centerShop();
						int wallId, id;
						WallManager wm = mm.getCurrentMap().wallManager;
						// Type 12 starts at the last tile of wall 1, faces direction 1, and the
						// view centers on that tile.
						if(furniture.type == 12) {
							wallId = 1;
							id = wm.walls[wallId].length - 1;
							
							int tileX = wm.walls[wallId][id].getTileX();
							int tileY = wm.walls[wallId][id].getTileY();
							
							furniture.setDirection(wallId);
							mm.createNewFurnitureFromStorage(furniture, tileX, tileY, MGC2MapManager.NEW_FURNITURE_STORAGE);
							mm.setBlockMapHandle(true);
							float xx = wm.walls[wallId][id].x;
							float yy = wm.walls[wallId][id].y;
							mm.centerShopBy(xx, yy);
						} else if(furniture.type == 14) {
							// last free stretch on wall 1, else first free stretch on wall 2, else end of wall 1
							wallId = 1;
							int length = furniture.getTileLength();
							id = 0;
							int lastFitWallId = -1;
							// The scan jumps past any decoration it meets, to i plus that
							// decoration's length. On a free fit it records the start and moves on
							// by one. On a wall 6 long, with length 2 and a 1-tile decoration at
							// 2, the fits are 0, 3 and 4, so the start is 4.
							while(id + length <= wm.walls[wallId].length) {
								boolean findEmptyWall = true;
								for(int i = id; i < id + length; i++) {
									if(wm.walls[wallId][i].wallDeco.id != -1) {
										findEmptyWall = false;
										int decoLen = wm.walls[wallId][i].wallDeco.getTileLength();
										id = i + decoLen;
										break;
									}
								}
								
								if(findEmptyWall) {
									lastFitWallId = id;
									id++;
								}
							}
							
							if(lastFitWallId == -1) {
								wallId = 2;
							}
							id = 0;
							// The lastFitWallId test ends this scan at the first fit on wall 2. It
							// also skips the scan entirely when wall 1 already had a fit.
							while(lastFitWallId == -1 && id + length <= wm.walls[wallId].length) {
								boolean findEmptyWall = true;
								for(int i = id; i < id + length; i++) {
									if(wm.walls[wallId][i].wallDeco.id != -1) {
										findEmptyWall = false;
										int decoLen = wm.walls[wallId][i].wallDeco.getTileLength();
										id = i + decoLen;
										break;
									}
								}
								
								if(findEmptyWall) {
									lastFitWallId = id;
									id++;
								}
							}
							
							if(lastFitWallId == -1) {
								wallId = 1;
								lastFitWallId = wm.walls[1].length - length;
							}
							int tileX = wm.walls[wallId][lastFitWallId].getTileX();
							int tileY = wm.walls[wallId][lastFitWallId].getTileY();
							
							furniture.setDirection(wallId);
							mm.createNewFurnitureFromStorage(furniture, tileX, tileY, MGC2MapManager.NEW_FURNITURE_STORAGE);
							mm.setBlockMapHandle(true);
							float xx = wm.walls[wallId][lastFitWallId].x;
							float yy = wm.walls[wallId][lastFitWallId].y;
							mm.centerShopBy(xx, yy);
						} else if(furniture.type == 10) {
							// Type 10 faces direction 3 and is placed at the map's vending tile.
							furniture.setDirection(3);
							mm.createNewFurnitureFromStorage(furniture, mm.user.map.getVendingTileX(), mm.user.map.getVendingTileY(), MGC2MapManager.NEW_FURNITURE_SHOP);
							mm.setBlockMapHandle(true);
							mm.user.map.getPaintLoc(mm.user.map.getVendingTileX(), mm.user.map.getVendingTileY());
							mm.centerShopBy(furniture.x, furniture.y);
						} else if(furniture.type == 8) {
							// Type 8 and all other types are not given a tile. They become the
							// selected furniture at the position createFurniture gave them, and
							// type 8 faces direction 1 first.
							furniture.setDirection(1);
							mm.setSelectedFurniture(furniture, MGC2MapManager.NEW_FURNITURE_STORAGE);
							mm.centerShopBy(furniture.x, furniture.y);
						} else {
							mm.setSelectedFurniture(furniture, MGC2MapManager.NEW_FURNITURE_STORAGE);
							mm.centerShopBy(furniture.x, furniture.y);
						}
					}
			}
			button1Pressed = false;
			button2Pressed = false;
		}

	}

	@Override
	public void clear() {
		super.clear();
		if(furnitureAni != null) {
			furnitureAni.clear();
			furnitureAni = null;
		}
		if(ui != null) {
			ui.clear();
			ui = null;
		}
	}

}
