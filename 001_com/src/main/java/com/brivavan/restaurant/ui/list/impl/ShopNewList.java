/*
 * Shows a scrollable shop list of the furniture definitions the user data returns for one
 * category. Each row draws its name, icon, GP and EXP rewards, and a price button whose look
 * depends on currency and unlock state. Pressing and then releasing on that button starts a
 * purchase: a locked item gets a toast. When the user has enough coins or crystals, a temporary
 * storage furniture is built and the map manager switches into placement. Wall-hung types, vending
 * machines and other furniture each get their own start position. Layout slots come from one
 * sprite frame and are multiplied by scale, which becomes 1.4 when phoneType is 1.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.WallManager;
import com.brivavan.restaurant.map.obj.furniture.Furniture;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class ShopNewList extends List {

	/**
	 * Category values for the type argument, which the constructor passes to getNewFurnitureData
	 * to choose the definitions listed.
	 */
	public static final int TYPE_RESTAURANT = 0;
	public static final int TYPE_STAFFROOM = 1;
	public static final int TYPE_DECORATE = 2;

	/**
	 * Shop sprite sheet; the collision areas of its action 24 frame 2 become uiArea, the slots
	 * each row draws into and hit-tests (0 row box, 1 name, 2 icon, 3 GP, 4 EXP, 5 buy button, 10
	 * lock/tip spot).
	 */
	public Playerr ui;

	public MGC2MapManager mm;

	private int type;

	private ArrayList<FurnitureDefBean> data;
	public Notification dialog;
	private Map map;
	/**
	 * Set only when a map was given; a purchase then switches the current map to that map's type
	 * first.
	 */
	private boolean lockMapType;

	public float scale = 1;

	@Override
	public float getScale() {
		return scale;
	}

	/**
	 * True only for a list built for a map of type 3; the result is passed to
	 * prepareDataBeforeCafeArrangement before a purchase is placed.
	 */
	public boolean isFamilyFurniture() {
		return map != null && map.type == 3;
	}

	/**
	 * When true, initData drops definitions of Type 11 or 12 whose Id is 0; when false every
	 * definition is listed.
	 */
	public boolean couldFold = true;

	public ShopNewList(MGC2MapManager mm, CollisionArea ca, int type, Map map) {
		this(mm, ca, type, map, true);
	}

	/**
	 * Order matters: ui must load before uiArea is read, and couldFold and data must be set before
	 * initData, which reads both.
	 */
	public ShopNewList(MGC2MapManager mm, CollisionArea ca, int type, Map map, boolean couldFold) {
		super(ca);
		this.mm = mm;
		this.type = type;
		ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);
		uiArea = ui.getAction(24).getFrame(2).getCollisionAreas();
		this.map = map;
		this.couldFold = couldFold;
		if (map != null) {
			lockMapType = true;
		}
		data = mm.user.getNewFurnitureData(type);
		initData();
	}

	public void setDialog(Notification dialog) {
		this.dialog = dialog;
	}

	@Override
	public void initData() {
		// Scale is set before setListItems because the row width given to it is multiplied by
		// scale.
		super.clear();
		if (MGC2Main.phoneType == 1) {
			scale = 1.4f;
		}
		ArrayList<ListItem> listItems = new ArrayList<ListItem>();

			if (couldFold) {
				for (int i = 0; i < data.size(); i++) {
				FurnitureDefBean bean = data.get(i);
				// Skipped entries leave gaps in item ids, since ids are data indices: skipping
				// index 2 gives ids 0, 1, 3.
				if ((bean.Type == 11 || bean.Type == 12) && bean.Id == 0) {
					continue;
				}
					ShopNewListItem newItem = new ShopNewListItem();
					newItem.id = i;
					newItem.setBean(bean);
					int groupId = bean.GroupId;
					listItems.add(newItem);
				}
			} else {
				for (int i = 0; i < data.size(); i++) {
				FurnitureDefBean bean = data.get(i);
					ShopNewListItem newItem = new ShopNewListItem();
					newItem.id = i;
					newItem.setBean(bean);
					listItems.add(newItem);
				}
			}
		// Row width is the row box width times scale, e.g. 500 becomes 700 when scale is 1.4.
		setListItems(listItems, uiArea[0].getIntWidth() * scale, 0, true);

	}

	@Override
	public void clear() {
		// ui is released and nulled, so the items must not be drawn after this list is cleared.
		super.clear();
		if (ui != null) {
			ui.clear();
			ui = null;
		}
	}

	/**
	 * Non-static, so each row reads the outer list's ui, uiArea, mm, scale, map and dialog
	 * directly.
	 */
	class ShopNewListItem extends ListItem {
		public FurnitureDefBean bean;
		private float pressX, pressY;

		public boolean multi;

		public void setBean(FurnitureDefBean bean) {
			this.bean = bean;
		}

		@Override
		public void clear() {
			super.clear();
			bean = null;
		}

		@Override
		public void drawItem(Graphics g, float dx, float dy) {
			super.drawItem(g, dx, dy);
			if (MGC2Main.phoneType == 1) {
				// Scaling about (centerX, HUDHeight - centerY) keeps that point fixed: with scale
				// 1.4 and centerX 100 the x offset is -40, and 100 * 1.4 - 40 = 100. The matrix is
				// reset at the end of drawItem.
				transform.setToScaling(scale, scale, 1);
				transform.setTranslation(centerX * (1 - scale), (Global.HUDHeight - centerY) * (1 - scale), 0);
				g.setTransformMatrix(transform);
			}
			ui.getAction(25).getFrame(3).paintNinePatch(g, dx + uiArea[0].centerX(), dy + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height, 110, 110);
			mm.font.setSize(32);
			float labelWid = mm.font.getWidth(bean.Name[Lan.TYPE]);
			// Long names are shrunk to fit the name slot: a 300-wide label in a 240-wide slot gets
			// font scale 0.8.
			if (labelWid > uiArea[1].width) {
				float scale = uiArea[1].width / labelWid;
				mm.font.setScale(scale);
			}

			mm.font.drawString(g, bean.Name[Lan.TYPE], dx + uiArea[1].centerX(), dy + uiArea[1].centerY(), Graphics.VCENTER | Graphics.HCENTER, 0xffffff);
			ui.getAction(24).getFrame(2).paintFrame(g, dx, dy);

			// The icon is clipped to its slot; a failing icon lookup is only printed, so the rest
			// of the row still draws and clipBack still runs.
			g.clipRectF(dx + uiArea[2].x, dy + uiArea[2].y, uiArea[2].width, uiArea[2].height);
			try {
				mm.furnitureIcon[bean.Type].getAction(bean.Id).getFrame(0).paintFrame(g, dx + uiArea[2].centerX(), dy + uiArea[2].centerY());
			} catch (Exception e) {
				e.printStackTrace();
			}
			g.clipBack();

			ui.getAction(22).getFrame(4).paintFrame(g, dx + uiArea[3].centerX(), dy + uiArea[3].centerY());
			ui.getAction(22).getFrame(4).paintFrame(g, dx + uiArea[4].centerX(), dy + uiArea[4].centerY());

			ui.getAction(23).getFrame(0).paintFrame(g, dx + uiArea[8].centerX(), dy + uiArea[8].centerY());
			ui.getAction(23).getFrame(1).paintFrame(g, dx + uiArea[9].centerX(), dy + uiArea[9].centerY());
			mm.font.setSize(28);

			mm.font.drawString(g, "+" + bean.GP, dx + uiArea[3].centerX(), dy + uiArea[3].centerY(),
					Graphics.VCENTER | Graphics.HCENTER, 0x000000);
			mm.font.drawString(g, "+" + bean.EXP, dx + uiArea[4].centerX(), dy + uiArea[4].centerY(),
					Graphics.VCENTER | Graphics.HCENTER, 0x000000);

			// button
			if (mm.user.isFurnitureUnlocked(bean)) {

				// Unlocked items use button action 16 for coins (CurrencyType 1) and 17 otherwise;
				// frame 1 while pressed, and the price text moves down with it (-2 instead of -8).
				mm.button.getAction(bean.CurrencyType == 1 ? 16 : 17).frames[buttonPressed ? 1
						: 0].paintFrame(g, dx + uiArea[5].centerX(), dy + uiArea[5].centerY());
				mm.font.setSize(24);
				mm.font.drawString(g, "" + bean.Price, dx + uiArea[5].centerX() - 30, dy + uiArea[5].centerY() + (buttonPressed ? -2 : -8), Graphics.VCENTER | Graphics.HCENTER, 0);
				if (bean.CurrencyType == 1) {
				mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], dx + uiArea[5].centerX() + 77, dy + uiArea[5].centerY() + (buttonPressed ? -2 : -10),
						Graphics.VCENTER | Graphics.HCENTER, 0x138200, 0xffffff, 2);
				} else {
				mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], dx + uiArea[5].centerX() + 77, dy + uiArea[5].centerY() + (buttonPressed ? -2 : -10),
						Graphics.VCENTER | Graphics.HCENTER, 0x9f278a, 0xffffff, 2);
				}

			} else {
				// Locked items use actions 28 or 29; if the restaurant level is also below
				// UnlockLv the row is darkened with a translucent overlay and shows the level
				// needed.
				mm.button.getAction(bean.CurrencyType == 1 ? 28 : 29).frames[buttonPressed ? 1
						: 0].paintFrame(g, dx + uiArea[5].centerX(), dy + uiArea[5].centerY());
				if (!available()) {
					g.setColor(0x88000000);
					ui.getAction(24).getFrame(2).paintFrame(g, dx, dy);
					g.setColor(0xffffff);
					ui.getAction(22).getFrame(5).paintFrame(g, dx + uiArea[10].centerX(), dy + uiArea[10].centerY() - 20);
					mm.font.setSize(24);
					mm.font.drawBoldString(g, "Lv." + bean.UnlockLv, dx + uiArea[10].centerX(), dy + uiArea[10].centerY(), Graphics.VCENTER | Graphics.HCENTER, 0x444444);
					mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], dx + uiArea[5].centerX() + 77, dy + uiArea[5].centerY() + (buttonPressed ? -2 : -10),
							Graphics.VCENTER | Graphics.HCENTER, 0x656565, 0xffffff, 2);
				} else {
					mm.font.setSize(24);
					if (bean.CurrencyType == 1) {
					mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], dx + uiArea[5].centerX() + 77, dy + uiArea[5].centerY() + (buttonPressed ? -2 : -10),
							Graphics.VCENTER | Graphics.HCENTER, 0x138200, 0xffffff, 2);
					} else {
					mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], dx + uiArea[5].centerX() + 77, dy + uiArea[5].centerY() + (buttonPressed ? -2 : -10),
							Graphics.VCENTER | Graphics.HCENTER, 0x9f278a, 0xffffff, 2);
					}
				}
				mm.font.drawString(g, "" + bean.Price, dx + uiArea[5].centerX() - 30, dy + uiArea[5].centerY() + (buttonPressed ? -2 : -8), Graphics.VCENTER | Graphics.HCENTER, 0);
			}

			if (MGC2Main.phoneType == 1) {
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}

		private boolean available() {
			// Level UnlockLv itself unlocks the item, as isFurnitureUnlocked has it: UnlockLv 5 needs level 5.
			return mm.user.getRestaurantLevel() >= bean.UnlockLv;
		}

		private boolean buttonPressed;

		@Override
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			// Touch points become slot coordinates by removing the row center and dividing by
			// scale: x at centerX + 140 with scale 1.4 tests as 100.
			if (uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale)) {
				// Returning before buttonPressed is set means the matching release cannot buy
				// anything.
				if (!mm.couldPlaceFurniture) {
					return;
				}
				buttonPressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if (uiArea[10].contains((x - centerX) / scale, (y - centerY) / scale)) {
				// Touching the lock spot opens the tip for this furniture at that spot on screen.
				mm.tip.setData(bean.Type, bean.Id,1).setPosition(centerX + uiArea[10].centerX(), centerY + uiArea[10].centerY());
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean isIn) {
			// A purchase needs both press and release on the button; every path not returning
			// early clears buttonPressed at the end.
			if (isIn && uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale)) {
				if (buttonPressed) {
					mm.setActionTriggered();
					if (!mm.user.isFurnitureUnlocked(bean)) {
						ToastMessage.showToast(Lan.info[0][49]);
						buttonPressed = false;
						return;
					}

					// CurrencyType 1 is checked against coins and 2 against crystals; any other
					// value never passes and, matching neither toast branch below, shows nothing.
					if (bean.CurrencyType == 1? mm.user.getCoins() >= bean.Price : (bean.CurrencyType == 2? mm.user.getCrystals() >= bean.Price : false)) {
						// Kept so the kitchen refusal below can switch back to the map type in use
						// before the purchase.
						int prevMapType = mm.getCurrentMap().type;
						if (lockMapType) {
							mm.setCurrentMapType(map.type);
						}
						mm.client.prepareDataBeforeCafeArrangement(isFamilyFurniture());

						WallManager wallManager = mm.getCurrentMap().wallManager;

						StorageFurniture sf = mm.user.createTempFurniture(bean);
						Furniture f = mm.getCurrentMap().furnitureManager.createFurniture(sf);
						// The new kitchen is counted with the ones already placed, so this refuses
						// it when the total would exceed the maximum. It runs before the state
						// change and before the shop is hidden; a switched map type is restored.
						if (f.type == 8
								&& mm.getCurrentMap().furnitureManager.kitchens.size() + 1 > mm.user.gameData.getMaxKitchenSum()) {
							if (lockMapType) {
								mm.setCurrentMapType(prevMapType);
							}
							ToastMessage.showToast(Lan.info[0][36]);
							buttonPressed = false;
							return;
						}
						// From here the purchase is committed: the shop dialog hides, the map is
						// re-sorted, state 101 is entered and the view centers.
						if (dialog != null) {
							dialog.hide(true);
						}
						mm.forceSort(false);
					mm.setState(101);
					mm.centerShop();
						// Type 12 faces direction 1 and starts on the last tile of wall 1, with
						// the view centered on that tile.
						if (f.type == 12) {
							f.setDirection(1);
						int index = wallManager.walls[1].length - 1;
						int x2 = wallManager.walls[1][index].getTileX();
							int y2 = wallManager.walls[1][index].getTileY();
						mm.createNewFurnitureFromStorage(f, x2, y2, MGC2MapManager.NEW_FURNITURE_SHOP);
						mm.setBlockMapHandle(true);
						float wx = wallManager.walls[1][index].x;
						float wy = wallManager.walls[1][index].y;
						mm.centerShopBy(wx, wy);
						} else if (f.type == 14) {
							int roomLength = f.getTileLength();
							int index = -1;
							int posStart = 0;
							// 先尝试寻找彩灯的位置
							boolean success = false;
							while (posStart + roomLength <= wallManager.walls[1].length) {
								success = true;
								for (int i = posStart; i < posStart + roomLength; i++) {
									if (wallManager.walls[1][i].wallDeco.id != -1) {
										success = false;
										posStart = i + wallManager.walls[1][i].wallDeco.getTileLength();
										break;
									}
								}
								// On wall 1 the search goes on after a fit, so the last fitting
								// start wins: wall length 6, roomLength 2 and one decoration at
								// tile 0 leave index 4.
								if (success) {
									index = posStart;
									posStart += 1;
								}
							}
							// 看墙上有没有位置摆放了
							int dir = 1;
							if (index == -1) {
								posStart = 0;
								success = false;
								while (posStart + roomLength <= wallManager.walls[2].length) {
									success = true;
									for (int i = posStart; i < posStart + roomLength; i++) {
										if (wallManager.walls[2][i].wallDeco.id != -1) {
											success = false;
											posStart = i + wallManager.walls[2][i].wallDeco.getTileLength();
											break;
										}
									}
									// On wall 2 the first fit is taken and the furniture faces
									// direction 2.
									if (success) {
										index = posStart;
										dir = 2;
										break;
									}
								}
								// 两面墙都没有空位时放在第一面墙的末端
								if (index == -1) {
									index = wallManager.walls[1].length - roomLength;
								}

							}
							int x2 = wallManager.walls[dir][index].getTileX();
							int y2 = wallManager.walls[dir][index].getTileY();
							f.setDirection(dir);
							mm.createNewFurnitureFromStorage(f, x2, y2, MGC2MapManager.NEW_FURNITURE_SHOP);
							mm.setBlockMapHandle(true);
							float wx = wallManager.walls[dir][index].x;
							float wy = wallManager.walls[dir][index].y;
							mm.centerShopBy(wx, wy);
						} else if (f.type == 10) {
							f.setDirection(3);
							mm.createNewFurnitureFromStorage(f, mm.user.map.getVendingTileX(), mm.user.map.getVendingTileY(), MGC2MapManager.NEW_FURNITURE_SHOP);
							mm.setBlockMapHandle(true);
						} else {
							if (f.type == 8) {
								f.setDirection(1);
							}
							mm.setSelectedFurniture(f, MGC2MapManager.NEW_FURNITURE_SHOP);
						}
					} else if (bean.CurrencyType == 1) {
						ToastMessage.showToast(Lan.info[0][0]);
					} else if (bean.CurrencyType == 2) {
						ToastMessage.showToast(Lan.info[0][1]);
					}
				}
			}
			buttonPressed = false;
		}
	}

}
