/*
 * Builds a scrollable shop list from the furniture definitions that
 * `mm.user.getNewFurnitureData(type)` returns, and handles buying from it. Each entry draws a card
 * from the layout rectangles in `uiArea`. A card shows the name, icon, GP and EXP rewards and a
 * price button that depends on unlock state and currency. A press followed by a release on that
 * button checks unlock and funds, then creates temporary furniture on the current map. The initial
 * position or selection depends on the furniture type.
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

/**
 * Rebuilds its items in `initData`, and each item reads the outer `ui`, `uiArea`, `scale` and `mm`
 * while drawing and handling touches.
 */
public class ShopNewList extends List {

	public static final int TYPE_RESTAURANT = 0;
	public static final int TYPE_STAFFROOM = 1;
	public static final int TYPE_DECORATE = 2;

	/**
	 * Read once in the constructor; each item's `id` is its index in this list.
	 */
	private ArrayList<FurnitureDefBean> data;

	public Playerr ui;
	private int type;
	/**
	 * True exactly when a map was supplied, in which case a purchase first switches the manager to
	 * `map.type`.
	 */
	private boolean lockMapType;
	public float getScale() {
		return scale;
	}

	/**
	 * Stays 1 unless `initData` raises it to 1.4 on phone type 1, and it is never set back. It
	 * scales item width and drawing, and divides pointer offsets to map them back into unscaled
	 * `uiArea` space.
	 */
	public float scale = 1;

	/**
	 * False when no map was given; the result is passed to `prepareDataBeforeCafeArrangement` on
	 * purchase.
	 */
	public boolean isFamilyFurniture() {
		return map != null && map.type == 3;
	}

	private Map map;// 不为空时锁定switch意味着该List要建到该Map上
	/**
	 * When true, `initData` drops definitions of type 11 or 12 whose `Id` is 0.
	 */
	public boolean couldFold = true;

	public MGC2MapManager mm;

	public ShopNewList(MGC2MapManager mm, CollisionArea listArea, int type, Map map) {
		// Delegates with `couldFold` set to true.
		this(mm, listArea, type, map, true);
	}

	public ShopNewList(MGC2MapManager mm, CollisionArea listArea, int type, Map map, boolean couldFold) {
		super(listArea);
		this.mm = mm;
		this.type = type;

		ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);
		// `uiArea` must be set before `initData` runs, because `initData` sizes items from
		// `uiArea[0]`. Items use rectangles 0 to 5 and 8 to 10.
		uiArea = ui.getAction(24).getFrame(2).getCollisionAreas();

		this.map = map;
		this.couldFold = couldFold;
		if (this.map != null)
			lockMapType = true;

		data = mm.user.getNewFurnitureData(type);

		initData();
	}

	public Notification dialog;

	public void setDialog(Notification dialog) {
		this.dialog = dialog;
	}

	/**
	 * Empties the list and builds one item per kept definition, so calling it again replaces the
	 * old items.
	 */
	public void initData() {
		super.clear();
		if (MGC2Main.phoneType == 1) {
			scale = 1.4f;
		}
		ArrayList<ShopNewListItem> items = new ArrayList<ShopNewListItem>();
		if (couldFold) {
			for (int i = 0; i < data.size(); i++) {
				FurnitureDefBean def = data.get(i);
				// A skipped entry still uses up its index, so the item ids can have gaps. For
				// example, if entry 1 is type 11 with `Id` 0, the items get ids 0, 2, 3.
				if (def.Type == 11 || def.Type == 12) {
					if (def.Id == 0) {
						continue;
					}
				}
				ShopNewListItem item = new ShopNewListItem();
				item.id = i;
				item.setBean(def);
				int groupId = def.GroupId;
				items.add(item);

			}
		} else {

			for (int i = 0; i < data.size(); i++) {
				FurnitureDefBean def = data.get(i);
				ShopNewListItem item = new ShopNewListItem();
				item.id = i;
				item.setBean(def);
				items.add(item);
			}

		}

		// The item width is the card width times `scale`, for example 300 × 1.4 = 420.
		setListItems(items, uiArea[0].getIntWidth() * scale, 0, true);
	}

	/**
	 * Also releases and nulls `ui`, so no item may be drawn after this call.
	 */
	public void clear() {
		super.clear();
		if (ui != null) {
			ui.clear();
			ui = null;
		}
	}

	class ShopNewListItem extends ListItem {

		public FurnitureDefBean bean;
		public boolean multi;

		public void setBean(FurnitureDefBean bean) {
			this.bean = bean;
		}

		public void clear() {
			super.clear();
			bean = null;
		}

		/**
		 * Paints in layers: nine-patch background, fitted name, card frame, clipped icon, reward
		 * badges and values, then the buy button with its price and currency label.
		 */
		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);

			if (MGC2Main.phoneType == 1) {
				ShopNewList.this.transform.setToScaling(ShopNewList.this.scale, ShopNewList.this.scale, 1);
				// The translation keeps the point (`centerX`, `HUDHeight` − `centerY`) fixed under
				// scaling. With `centerX` 100 and scale 1.4, x becomes 100 × 1.4 − 40 = 100.
				ShopNewList.this.transform.setTranslation(centerX * (1 - ShopNewList.this.scale), (Global.HUDHeight - centerY) * (1 - ShopNewList.this.scale), 0);
				g.setTransformMatrix(ShopNewList.this.transform);
			}

			ui.getAction(25).getFrame(3).paintNinePatch(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height, 110, 110);
			mm.font.setSize(32);

			float fontWidth = mm.font.getWidth(bean.Name[Lan.TYPE]);
			// Shrinks names that overflow rectangle 1. A 400-wide name in a 200-wide slot gets
			// font scale 0.5.
			if (fontWidth > uiArea[1].width) {
				float scale = uiArea[1].width / fontWidth;
				mm.font.setScale(scale);
			}
			mm.font.drawString(g, bean.Name[Lan.TYPE], uiArea[1].centerX() + x, uiArea[1].centerY() + y, 3, 0xffffff);

			ui.getAction(24).getFrame(2).paintFrame(g, x, y);

			// Clipping keeps the icon inside rectangle 2, and `clipBack` restores the previous
			// clip.
			g.clipRectF(x + uiArea[2].x, y + uiArea[2].y, uiArea[2].width, uiArea[2].height);
			// Any exception while painting the icon is printed, and the rest of the card still
			// draws.
			try {
				mm.furnitureIcon[bean.Type].getAction(bean.Id).getFrame(0).paintFrame(g, x + uiArea[2].centerX(), y + uiArea[2].centerY());
			} catch (Exception e) {
				e.printStackTrace();

			}
			g.clipBack();

			// display profit
			ui.getAction(22).getFrame(4).paintFrame(g, x + uiArea[3].centerX(), y + uiArea[3].centerY());
			// Rectangles 3 and 4 get the same badge, on which the GP and EXP values are drawn.
			ui.getAction(22).getFrame(4).paintFrame(g, x + uiArea[4].centerX(), y + uiArea[4].centerY());
			// gp,exp图标
			ui.getAction(23).getFrame(0).paintFrame(g, x + uiArea[8].centerX(), y + uiArea[8].centerY());
			ui.getAction(23).getFrame(1).paintFrame(g, x + uiArea[9].centerX(), y + uiArea[9].centerY());

			String suffix = "";
			mm.font.setSize(28);

			mm.font.drawString(g, "+" + bean.GP, x + uiArea[3].centerX(), y + uiArea[3].centerY(), 3, 0x000000);

			mm.font.drawString(g, "+" + bean.EXP, x + uiArea[4].centerX(), y + uiArea[4].centerY(), 3, 0x000000);

			// Unlocked items use button action 16 for currency 1 and 17 otherwise, with frame 1
			// while pressed. The label is green for currency 1 and purple otherwise.
			if (mm.user.isFurnitureUnlocked(bean)) {
				// 购买按钮
				mm.button.getAction(bean.CurrencyType == 1 ? 16 : 17).frames[buttonPressed ? 1 : 0].paintFrame(g, x + uiArea[5].centerX(), y + uiArea[5].centerY());

				// 显示价格
				mm.font.setSize(24);
				// The price moves down by 6 less while pressed (−2 instead of −8), following the
				// pressed button frame.
				mm.font.drawString(g, "" + bean.Price, x + uiArea[5].centerX() - 30, y + uiArea[5].centerY() + (buttonPressed ? -2 : -8), 3, 0x000000);
				if (bean.CurrencyType == 1)
					mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], 77 + (x + uiArea[5].centerX()), y + uiArea[5].centerY() + (buttonPressed ? -2 : -10), 3, 0x138200, 0xffffff, 2);
				else
					mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], 77 + (x + uiArea[5].centerX()), y + uiArea[5].centerY() + (buttonPressed ? -2 : -10), 3, 0x9f278a, 0xffffff, 2);
			} else {
				// Locked items use actions 28 or 29. Only when the restaurant level is below
				// `UnlockLv` is the card dimmed with an "Lv.N" badge and a grey label.
				mm.button.getAction(bean.CurrencyType == 1 ? 28 : 29).frames[buttonPressed ? 1 : 0].paintFrame(g, x + uiArea[5].centerX(), y + uiArea[5].centerY());
				if (!available()) {
					// A semi-transparent black pass over the card frame dims it; the colour is
					// then reset to white.
					g.setColor(0x88000000);
					ui.getAction(24).getFrame(2).paintFrame(g, x, y);
					g.setColor(0xffffff);
					ui.getAction(22).getFrame(5).paintFrame(g, x + uiArea[10].centerX(), y + uiArea[10].centerY() - 20);
					mm.font.setSize(24);
					suffix = "Lv.";
					mm.font.drawBoldString(g, suffix + bean.UnlockLv, x + uiArea[10].centerX(), y + uiArea[10].centerY(), 3, 0x444444);

					mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], 77 + (x + uiArea[5].centerX()), y + uiArea[5].centerY() + (buttonPressed ? -2 : -10), 3, 0x656565, 0xffffff, 2);

				} else {
					mm.font.setSize(24);
					if (bean.CurrencyType == 1)
						mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], 77 + (x + uiArea[5].centerX()), y + uiArea[5].centerY() + (buttonPressed ? -2 : -10), 3, 0x138200, 0xffffff, 2);
					else
						mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], 77 + (x + uiArea[5].centerX()), y + uiArea[5].centerY() + (buttonPressed ? -2 : -10), 3, 0x9f278a, 0xffffff, 2);

				}

				mm.font.drawString(g, "" + bean.Price, x + uiArea[5].centerX() - 30, y + uiArea[5].centerY() + (buttonPressed ? -2 : -8), 3, 0x000000);

			}

			if (MGC2Main.phoneType == 1) {
				// Restores the default matrix so the scaling does not affect whatever is drawn
				// after this item.
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}

		/**
		 * Depends only on restaurant level, while `isFurnitureUnlocked` picks which button set is
		 * shown.
		 */
		private boolean available() {
			// A restaurant at or above UnlockLv counts as available.
			return mm.user.getRestaurantLevel() >= bean.UnlockLv;
		}

		private boolean buttonPressed;

		private float pressX, pressY;

		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			// Pointer offsets from the item centre are divided by `scale`. For example, `centerX`
			// + 140 at scale 1.4 gives 100 in `uiArea` coordinates. A button press counts only
			// while `couldPlaceFurniture` holds.
			if (uiArea[5].contains((x - centerX) / ShopNewList.this.scale, (y - centerY) / ShopNewList.this.scale)) {
				if (mm.couldPlaceFurniture) {
					buttonPressed = true;
					SoundPlayer.play("btn_bubble2");
				}

			} else if (uiArea[10].contains((x - centerX) / ShopNewList.this.scale, (y - centerY) / ShopNewList.this.scale)) {
				mm.tip.setData(bean.Type, bean.Id, 1).setPosition(uiArea[10].centerX() + centerX, uiArea[10].centerY() + centerY);
			}
		}

		/**
		 * Buying runs only when `actionPerformed` is set, the release lies on the button and the
		 * press started there.
		 */
		public void pointerReleased(float x, float y, boolean actionPerformed) {
			if (actionPerformed) {
				if (uiArea[5].contains((x - centerX) / ShopNewList.this.scale, (y - centerY) / ShopNewList.this.scale) && buttonPressed) {
					mm.setActionTriggered();
					if (!mm.user.isFurnitureUnlocked(bean)) {
						ToastMessage.showToast(Lan.info[0][49]);
					} else {

						// Currency 1 is checked against coins and 2 against crystals. Any other
						// currency type matches no branch, so nothing happens.
						if ((bean.CurrencyType == 1 && mm.user.getCoins() >= bean.Price) || (bean.CurrencyType == 2 && mm.user.getCrystals() >= bean.Price)) {
							if (dialog != null) {
								dialog.hide(true);
							}
							// The map switch must happen before `prepareDataBeforeCafeArrangement`
							// and `getCurrentMap` so the furniture is created on that map.
							if (lockMapType) {
								mm.setCurrentMapType(map.type);
							}

							mm.client.prepareDataBeforeCafeArrangement(isFamilyFurniture());

							WallManager wm = mm.getCurrentMap().wallManager;
							StorageFurniture temp = mm.user.createTempFurniture(bean);
							Furniture furniture = mm.getCurrentMap().furnitureManager.createFurniture(temp);

							// Type 8 counts the new piece against the cap. With 3 kitchens and a
							// maximum of 3, 4 > 3 gives a toast and nothing is placed.
							if (furniture.type == 8 && (mm.getCurrentMap().furnitureManager.kitchens.size() + 1 > mm.user.gameData.getMaxKitchenSum())) {
								ToastMessage.showToast(Lan.info[0][36]);
							} else {

								mm.forceSort(false);

								mm.setState(101);
								mm.centerShop();

								// Type 12 faces direction 1 and goes on the last tile of wall 1,
								// and the view is centred there.
								if (furniture.type == 12) {
									furniture.setDirection(1);
									int id = wm.walls[1].length - 1;
									int vx = wm.walls[1][id].getTileX();
									int vy = wm.walls[1][id].getTileY();
									mm.createNewFurnitureFromStorage(furniture, vx, vy, MGC2MapManager.NEW_FURNITURE_SHOP);
									mm.setBlockMapHandle(true);

									float xx = wm.walls[1][id].x;
									float yy = wm.walls[1][id].y;
									mm.centerShopBy(xx, yy);
								} else {
									if (furniture.type == 14) {
										// Wall decoration: use the last free span on wall 1, else the first free span on wall 2
										int length = furniture.getTileLength();
										boolean find = true;
										int vx = 0;
										int d = 1;
										int maxLx = -1;
										// Wall 1 keeps the last free start. For example, with
										// length 6, a piece of length 2 and a one-tile deco at 4,
										// starts 0, 1 and 2 fit. Start 3 hits tile 4, so `vx`
										// jumps to 5 and 5 + 2 > 6 ends the loop with `maxLx` = 2.
										while (vx + length <= wm.walls[d].length) {
											find = true;
											for (int i = vx; i < vx + length; i++) {
												if (wm.walls[d][i].wallDeco.id == -1) {
													continue;
												} else {
													find = false;
													vx = i + wm.walls[d][i].wallDeco.getTileLength();
													break;
												}
											}
											if (find) {
												maxLx = vx;

												vx++;

											}

										}

										if (maxLx == -1) {
											vx = 0;
											d = 2;

											// Wall 2 stops at its first free start.
											while (vx + length <= wm.walls[d].length) {
												find = true;
												for (int i = vx; i < vx + length; i++) {
													if (wm.walls[d][i].wallDeco.id == -1) {
														continue;
													} else {
														find = false;
														vx = i + wm.walls[d][i].wallDeco.getTileLength();
														break;
													}
												}
												if (find) {
													maxLx = vx;
													break;
												}

											}
										}
										// When neither wall has room, the piece goes at the far
										// end of wall 1 even though that span is occupied.
										if (maxLx == -1) {
											maxLx = wm.walls[1].length - length;
											d = 1;
										}

										int vvx = wm.walls[d][maxLx].getTileX();
										int vvy = wm.walls[d][maxLx].getTileY();
										furniture.setDirection(d);
										mm.createNewFurnitureFromStorage(furniture, vvx, vvy, MGC2MapManager.NEW_FURNITURE_SHOP);
										mm.setBlockMapHandle(true);
										float xx = wm.walls[d][maxLx].x;
										float yy = wm.walls[d][maxLx].y;
										mm.centerShopBy(xx, yy);
										// Reset here because the early return skips the final
										// reset.
										buttonPressed = false;
										return;
									}

									if (furniture.type == 10) {
										// Type 10 faces direction 3 at the vending tile of the
										// user's map.
										furniture.setDirection(3);
										mm.createNewFurnitureFromStorage(furniture, mm.user.map.getVendingTileX(), mm.user.map.getVendingTileY(), MGC2MapManager.NEW_FURNITURE_SHOP);
										mm.setBlockMapHandle(true);

									} else {
										if (furniture.type == 8) {
											furniture.setDirection(1);
										}
										// Other types, with type 8 first turned to direction 1, go
										// to `setSelectedFurniture` for positioning.
										mm.setSelectedFurniture(furniture, MGC2MapManager.NEW_FURNITURE_SHOP);
									}
								}

							}
						} else if (bean.CurrencyType == 1) {
							// Each currency shows its own not-enough-funds message.
							ToastMessage.showToast(Lan.info[0][0]);
						} else if (bean.CurrencyType == 2) {
							ToastMessage.showToast(Lan.info[0][1]);
						}
					}
				}
			}

			// Every release clears the pressed state, even when the release was not on the button.
			buttonPressed = false;

		}
	}

}
