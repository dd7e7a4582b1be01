/*
 * Shows a two-tab panel where tab 0 lists every configured food truck with its state and an action
 * button, and tab 1 lists the user's auxiliary materials two per row. The constructor builds both
 * lists once from current game data and stores itself as the static instance that getInstance
 * returns. Pointer input is routed by where the press started: the close button, the list area
 * (forwarded to whichever list the current tab shows), or the tab strip. Flags set on press decide
 * what the later drag and release do. After clear, getBuyTruckArea falls back to a full-screen
 * area.
 */
package com.brivavan.restaurant.ui.dialog.foodtruck;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.AuxiMaterial;
import com.brivavan.moegirlcafe.bean.FoodTruck;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.FoodTruckDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.HTab;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;

import java.util.ArrayList;

public class FoodTruckSettingDialog extends Notification {
	/**
	 * Overwritten by every constructor call, so it holds the most recently built dialog; clear
	 * does not reset it.
	 */
	private static FoodTruckSettingDialog instance;
	public TruckList list;
	public MaterialList list2;
	public Playerr anim;
	public HTab tab;
	public MGC2MapManager mm;
	/**
	 * Regions of frame 131 as used here: 0 close button, 1 tab strip, 2 panel background, 3 list
	 * backing, 4 list bounds and touch area, 5 scroll bar track.
	 */
	public CollisionArea[] uiArea;
	/**
	 * True only between a press inside uiArea[4] and the next release; drag and release are
	 * forwarded to a list only while it is set.
	 */
	private boolean listPressed = false;
	/**
	 * Set when a press lands on the close button, so a release there closes the dialog only if the
	 * gesture also started there.
	 */
	private boolean closePressed;

	public FoodTruckSettingDialog(MGC2MapManager mm) {
		this.mm = mm;

		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		uiArea = anim.getAction(0).getFrame(131).getReformedCollisionAreas();

		// Both lists share the same bounds; only the one matching the current tab is painted or
		// fed input.
		list = new TruckList(mm, uiArea[4]);
		list.initData();
		list2 = new MaterialList(mm, uiArea[4]);
		list2.initData();

		tab = new HTab(mm, uiArea[1]);
		tab.setContent(Lan.foodTruck[2], null);
		tab.showAllTabContent(true);

		appear = bigPanel;

		instance = this;
	}

	public static FoodTruckSettingDialog getInstance() {
		return instance;
	}

	@Override
	public void setVisible(boolean v) {
		super.setVisible(v);

	}

	@Override
	public void paint(Graphics g, float cameraX, float cameraY) {
		super.paint(g, cameraX, cameraY);

		anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[2]);

		tab.paint(g, cameraX, cameraY);
		//大关闭按钮
		anim.getAction(1).getFrame(14).paintFrame(g, uiArea[0], closePressed ? .9f : 1f);
		// currTab0 picks which list is drawn; any value other than 0 or 1 draws neither list.
		if (tab.currTab0 == 0) {
			anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[3]);
			list.paint(g, cameraX, cameraY);
		} else if (tab.currTab0 == 1) {
			anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[3]);

			//List滑动条
			anim.getAction(1).getFrame(125).paintNinePatch(g, uiArea[5]);
			anim.getAction(0).getFrame(131).paintFrame(g);
			// The thumb travels inside the track with a 25 px margin on each side, e.g. track x
			// 100, width 300, scrollPercent 0.5 gives 100 + 25 + 250 * 0.5 = 250.
			anim.getAction(1).getFrame(124).paintFrame(g, uiArea[5].x + 25 + (uiArea[5].width - 50) * list2.scrollPercent,
					uiArea[5].centerY());

			list2.paint(g, cameraX, cameraY);

		}

		// Resets color and transform so whatever the lists left behind does not leak into later
		// drawing.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}

		list.clear();
		// Nulling list is what getBuyTruckArea checks to switch to its full-screen fallback.
		list = null;

		list2.clear();
		list2 = null;

	}

	@Override
	public boolean pointerPressed(float px, float py) {
		// The else-if chain lets only the first matching region take the press, with the close
		// button checked first.
		if (uiArea[0].contains(px, py)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (uiArea[4].contains(px, py)) {
			if (tab.currTab0 == 0) {
				list.pointerPressed(px, py);
			} else if (tab.currTab0 == 1) {
				list2.pointerPressed(px, py);
			}

			listPressed = true;
		} else if (uiArea[1].contains(px, py)) {
			tab.pointerPressed(px, py);
			SoundPlayer.play("btn_bubble2");
		}

		return super.pointerPressed(px, py);
	}

	@Override
	public boolean pointerReleased(float px, float py) {
		// Closes only when both the press and the release hit the close button.
		if (uiArea[0].contains(px, py) && closePressed) {
			hide(true);
		} else if (uiArea[1].contains(px, py)) {
			tab.pointerReleased(px, py);
		}

		if (listPressed) {
			if (tab.currTab0 == 0) {
				list.pointerReleased(px, py);
			} else if (tab.currTab0 == 1) {
				list2.pointerReleased(px, py);
			}
		}
		// Both flags are cleared on every release so the next gesture starts fresh.
		closePressed = false;
		listPressed = false;

		return super.pointerReleased(px, py);
	}

	@Override
	public boolean pointerDragged(float px, float py) {
		if (listPressed) {
			if (tab.currTab0 == 0) {
				list.pointerDragged(px, py);
			} else if (tab.currTab0 == 1) {
				list2.pointerDragged(px, py);
			}
		}
		// Always reports the drag as handled and never passes it to the superclass.
		return true;
	}

	/**
	 * Lists every food truck definition as a card showing its icon, level or lock state, estimated
	 * yields and one action button whose meaning depends on ownership and status.
	 */
	public class TruckList extends List {
		public MGC2MapManager mm;
		public int selectedPlaceId = -1;
		/**
		 * Card sub-regions from frame 133: 0 card, 1 name, 2 icon slot, 3 to 6 stat rows, 7 and 8
		 * material badge, 11 action button.
		 */
		public CollisionArea[] itemArea;

		public TruckList(MGC2MapManager mm, CollisionArea bounds) {
			super(bounds);
			this.mm = mm;

			anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
			uiArea = anim.getAction(0).getFrame(131).getReformedCollisionAreas();
			itemArea = anim.getAction(0).getFrame(133).getCollisionAreas();

		}

		@Override
		public void initData() {
			super.clear();
			// Items follow definition order, and id is the position that getBuyTruckArea uses to
			// locate a card.
			for (int i = 0; i < FoodTruckDef.datas.size(); i++) {
				TruckItem truckItem = new TruckItem();
				truckItem.id = i;
				truckItem.def = FoodTruckDef.datas.get(i);
				// A null bean is treated everywhere below as "not owned yet".
				truckItem.bean = mm.user.gameData.getFoodTruckById(truckItem.def.Id);
				items.add(truckItem);
			}
			// Uses the card width from itemArea[0] as the item size.
			setListItems(items, itemArea[0].getIntWidth(), 0, true);
		}

		@Override
		public void paint(Graphics g, float camX, float camY) {
			super.paint(g, camX, camY);
		}

		@Override
		public boolean pointerPressed(float px, float py) {
			return super.pointerPressed(px, py);
		}

		@Override
		public boolean pointerReleased(float px, float py) {
			return super.pointerReleased(px, py);
		}

		@Override
		public void clear() {
			super.clear();
		}

		class TruckItem extends ListItem {

			private float pressX;
			private float pressY;
			private boolean buttonPressed;
			public FoodTruckDef.FoodTruckDefBean def;
			public FoodTruck bean;

			@Override
			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);

				anim.getAction(1).getFrame(30).paintNinePatch(g, x + itemArea[0].centerX(), y + itemArea[0].centerY(), itemArea[0].width + 20, itemArea[0].height, 80, 80);
				anim.getAction(1).getFrame(16).paintFrame(g, x + itemArea[2].centerX(), y + itemArea[2].centerY());

				mm.user.drawIcon(g, 56, def.Id, x + itemArea[2].centerX(), y + itemArea[2].centerY() + 5, .45f);
				if (bean != null) {
					// Levels are stored zero-based and shown one-based, so level 0 reads "v1".
					mm.familyWishLvFont.drawString(g, "v" + (bean.level + 1), x + itemArea[2].x + 25, y + itemArea[2].bottom() - 10, 36);
				} else {
					// An unowned truck above the restaurant's level gets a dimmed slot and a lock
					// overlay.
					if (mm.user.getRestaurantLevel() < def.UnlockLv) {
						float a = g.a;
						// Redraws the slot frame in black at half the current alpha to darken it,
						// then restores white at the saved alpha before the lock.
						g.setColor(0, 0, 0, a * .5f);
						anim.getAction(1).getFrame(16).paintFrame(g, x + itemArea[2].centerX(), y + itemArea[2].centerY());
						g.setColor(1, 1, 1, a);
						anim.getAction(1).getFrame(107).paintFrame(g, x + itemArea[2].centerX(), y + itemArea[2].centerY());
					}
				}

				mm.shop.getAction(22).getFrame(4).paintFrame(g, x + itemArea[3].centerX(), y + itemArea[3].centerY());
				mm.shop.getAction(22).getFrame(4).paintFrame(g, x + itemArea[4].centerX(), y + itemArea[4].centerY());
				mm.shop.getAction(22).getFrame(4).paintFrame(g, x + itemArea[5].centerX(), y + itemArea[5].centerY());
				mm.shop.getAction(22).getFrame(4).paintFrame(g, x + itemArea[6].centerX(), y + itemArea[6].centerY());

				anim.getAction(1).getFrame(87).paintFrame(g, x + itemArea[7].centerX(), y + itemArea[7].centerY(), .8f);
				mm.user.drawIcon(g, 42, def.Number.get(0).id, x + itemArea[8].centerX(), y + itemArea[8].centerY(), .5f);

				mm.shop.getAction(23).getFrame(1).paintFrame(g, x + itemArea[9].centerX(), y + itemArea[9].centerY());

				mm.shop.getAction(23).getFrame(4).paintFrame(g, x + itemArea[10].centerX(), y + itemArea[10].centerY());

				// status 2: upgrading, status 1: selling
				if (bean != null) {
					// Upgrading and selling trucks share the same button art; only the label drawn
					// later tells them apart.
					if (bean.status == 2) {
						mm.button.getAction(9).getFrame(buttonPressed ? 1 : 0).paintFrame(g, x + itemArea[11].centerX(), y + itemArea[11].centerY());
					} else if (bean.status == 1) {
						mm.button.getAction(9).getFrame(buttonPressed ? 1 : 0).paintFrame(g, x + itemArea[11].centerX(), y + itemArea[11].centerY());
					} else {
						mm.button.getAction(8).getFrame(buttonPressed ? 1 : 0).paintFrame(g, x + itemArea[11].centerX(), y + itemArea[11].centerY());
					}
				} else {
					// Unowned trucks show a buy button when unlocked, or a disabled one plus the
					// required "Lv." text when locked.
					if (mm.user.getRestaurantLevel() >= def.UnlockLv) {
						mm.button.getAction(17).getFrame(buttonPressed ? 1 : 0).paintFrame(g, x + itemArea[11].centerX(), y + itemArea[11].centerY());
					} else {
						mm.button.getAction(99).getFrame(buttonPressed ? 1 : 0).paintFrame(g, x + itemArea[11].centerX(), y + itemArea[11].centerY());

						mm.font.setSize(24);
						mm.font.drawBoldString(g, "Lv." + def.UnlockLv, x + itemArea[2].centerX(), y + itemArea[2].centerY() + 20, 3, 0x444444);
					}
				}

				// Size 28 applies to every button label below; the selling branch switches to 20
				// for its timer and back.
				mm.font.setSize(28);
				// Yield estimates use the owned level, or row 0 for trucks not yet bought, so
				// def.Number needs an entry for each reachable level.
				int lv = 0;
				if (bean != null) {
					lv = bean.level;
					if (bean.status == 2) {
						// While upgrade time remains, the label shows a countdown; once it reaches
						// zero the fixed text at index 21 is shown instead.
						if (bean.upgrade_time - UserBean.getCurrTimeMM() > 0) {
							String str = Lan.foodTruck[0][19].replace("{0}", "" + Tool.mmToTimeDDHHMMSSDHMS(bean.upgrade_time - UserBean.getCurrTimeMM()));
							float w = mm.font.getWidth(str);
							// Labels wider than 240 px are scaled down to fit, e.g. width 300
							// gives scale 0.8, and the scale is reset to 1 afterwards.
							if (w > 240) {
								mm.font.setScale(240 / w);
								// The label is drawn 8 px lower while pressed (-2 instead of -10),
								// following the pressed button frame.
								mm.font.drawBorderedStringWidth(g, str, x + itemArea[11].centerX(), y + itemArea[11].centerY() + (buttonPressed ? -2 : -10), 3, 0x935400, 0xffffff, 2);
								mm.font.setScale(1);
							} else {
								mm.font.drawBorderedStringWidth(g, str, x + itemArea[11].centerX(), y + itemArea[11].centerY() + (buttonPressed ? -2 : -10), 3, 0x935400, 0xffffff, 2);
							}

						} else {
							mm.font.drawBorderedStringWidth(g, Lan.foodTruck[0][21], x + itemArea[11].centerX(), y + itemArea[11].centerY() + (buttonPressed ? -2 : -10), 3, 0x935400, 0xffffff, 2);
						}
					} else if (bean.status == 1) {
						// A selling truck shows sell_name in the label, raised 8 px to leave room
						// for the remaining sale time underneath.
						String str = Lan.foodTruck[0][20].replace("{0}", "" + bean.sell_name);
						float w = mm.font.getWidth(str);
						if (w > 240) {
							mm.font.setScale(240 / w);
							mm.font.drawBorderedStringWidth(g, str, x + itemArea[11].centerX(), y + itemArea[11].centerY() - 8 + (buttonPressed ? -2 : -10), 3, 0x935400, 0xffffff, 2);
							mm.font.setScale(1);
						} else {
							mm.font.drawBorderedStringWidth(g, str, x + itemArea[11].centerX(), y + itemArea[11].centerY() - 8 + (buttonPressed ? -2 : -10), 3, 0x935400, 0xffffff, 2);
						}

						mm.font.setSize(20);
						mm.font.drawBorderedStringWidth(g, Tool.mmToTimeDDHHMMSS(bean.finish_time - UserBean.getCurrTimeMM()), x + itemArea[11].centerX(), y + itemArea[11].centerY() + 20 + (buttonPressed ? -2 : -10), 3, 0x935400, 0xffffff, 2);

						mm.font.setSize(28);

					} else {
						mm.font.drawBorderedStringWidth(g, Lan.foodTruck[0][3], x + itemArea[11].centerX(), y + itemArea[11].centerY() + (buttonPressed ? -2 : -10), 3, 0x138200, 0xffffff, 2);
					}
				} else {
					if (mm.user.getRestaurantLevel() >= def.UnlockLv) {
						// Draws the price left of centre and the buy label 80 px right of centre.
						mm.font.drawString(g, "" + def.Price, x + itemArea[11].centerX() - 30, y + itemArea[11].centerY() + (buttonPressed ? 0 : -8), 3, 0x444444);
						mm.font.drawBorderedStringWidth(g, Lan.foodTruck[0][4], x + itemArea[11].centerX() + 80, y + itemArea[11].centerY() + (buttonPressed ? -2 : -10), 3, 0x9f278a, 0xffffff, 2);
					} else {
						mm.font.drawBorderedStringWidth(g, Lan.foodTruck[0][5], x + itemArea[11].centerX(), y + itemArea[11].centerY() + (buttonPressed ? -2 : -10), 3, 0x656565, 0xffffff, 2);
					}
				}

				// def.time is in minutes and is converted to milliseconds, e.g. 30 becomes
				// 1800000.
				mm.font.drawString(g, Tool.mmToTimeHHMMSS(def.time * 60000L, false), x + itemArea[3].centerX() + 10, y + itemArea[3].centerY(), 3, 0x444444);

				mm.font.drawString(g, "≈" + def.Number.get(lv).getItemSum() * 3, x + itemArea[4].centerX() + 10, y + itemArea[4].centerY(), 3, 0x444444);
				// The multiplier grows with restaurant level to the power 1.5, e.g. level 4 gives
				// round(8 * 8) = 64 and level 9 gives round(8 * 27) = 216.
				int e = (int) Math.round(8 * Math.pow(mm.user.getRestaurantLevel(), 1.5));
				mm.font.drawString(g, "≈" + def.Number.get(lv).getItemSum() * 3 * e, x + itemArea[5].centerX() + 10, y + itemArea[5].centerY(), 3, 0x444444);
				mm.font.drawString(g, "≈" + def.Number.get(lv).getItemSum() * 2000, x + itemArea[6].centerX() + 10, y + itemArea[6].centerY(), 3, 0x444444);

				String name = def.Name[Lan.TYPE];
				// The ratio of slot width to text width shrinks only names that overflow; shorter
				// names keep scale 1.
				float w = itemArea[1].width / mm.font.getWidth(name);
				if (w < 1) {
					mm.font.setScale(w);
				}
				mm.font.drawString(g, name, x + itemArea[1].centerX(), y + itemArea[1].centerY(), 3, 0xffffff);
				mm.font.setScale(1);

			}

			@Override
			public void pointerPressed(float px, float py) {
				pressX = px;
				pressY = py;

				// The press is converted to card-local coordinates by subtracting the item centre
				// before testing the button region.
				if (itemArea[11].contains(px - this.centerX, py - this.centerY)) {
					buttonPressed = true;
					// Locked trucks play a refusal sound; every other case plays the same button
					// sound.
					if (mm.user.getRestaurantLevel() >= def.UnlockLv) {
						if (bean != null) {
							if (bean.status == 2) {
								SoundPlayer.play("btn_bubble2");
							} else if (bean.status == 1) {
								SoundPlayer.play("btn_bubble2");
							} else {
								SoundPlayer.play("btn_bubble2");
							}
						} else {
							SoundPlayer.play("btn_bubble2");
						}
					} else {
						SoundPlayer.play("dont_allow");
					}
				}
			}

			@Override
			public void pointerReleased(float px, float py, boolean dragged) {
				// The action runs only when the press began on the button, and the flag is cleared
				// afterwards in every case.
				if (buttonPressed) {
					if (bean == null) {
						if (mm.user.getRestaurantLevel() >= def.UnlockLv) {
							// Truck Id 0 is bought straight away; every other truck first asks for
							// confirmation showing its price.
							if (def.Id == 0) {
								mm.client.ftBuyFoodTruck(def.CurrencyType, def.Price, def.Id, new Callback() {

									@Override
									public void callback(Object obj) {
										// Storing the returned truck makes the next paint show the
										// owned state without rebuilding the list.
										if (obj != null) {
											FoodTruck b = (FoodTruck) obj;
											bean = b;
										}
									}
								});
							} else {
								TextMessage.showTextDialog(new Callback() {

									@Override
									public void callback(int value) {
										// Only the value 10 from the dialog goes ahead with the
										// purchase; any other value does nothing.
										if (value == 10) {
											mm.client.ftBuyFoodTruck(def.CurrencyType, def.Price, def.Id, new Callback() {

												@Override
												public void callback(Object obj) {
													if (obj != null) {
														FoodTruck b = (FoodTruck) obj;
														bean = b;
													}
												}
											});
										}
									}
								}, Lan.common[129][0].replace("{0}", def.Price + ""), Lan.common[129][1], Lan.common[129][2]);

							}
						}
					} else {
						if (bean.status == 2) {
							// Cost of finishing the upgrade now, computed from the stored finish
							// time and the current time.
							final int price = mm.user.gameData.getImmediatelyUpgradeFoodTruckCost(bean.upgrade_time, UserBean.getCurrTimeMM());
							// A positive cost needs confirmation; otherwise the upgrade is
							// finished at once with that price.
							if (price > 0) {
								TextMessage.showTextDialog(new Callback() {

									@Override
									public void callback(int value) {
										if (value == 10) {
											mm.client.ftFinishUpgradeFoodTruck(bean, price);
										}
									}
								}, Lan.common[125][0].replace("{0}", price + ""), Lan.common[125][1], Lan.common[125][2]);
							} else {
								mm.client.ftFinishUpgradeFoodTruck(bean, price);
							}
						} else if (bean.status == 1) {
							// The dialog is dismissed before visiting the user recorded as selling
							// the truck.
							FoodTruckSettingDialog.this.dismiss();
							mm.client.visit(bean.sell_user_id, 15, mm.state, px, py, null);
						} else {
							// An idle owned truck opens the preparation dialog for that truck.
							FoodTruckPrepareDialog dia = new FoodTruckPrepareDialog(mm);
							dia.setData(bean, false, 0);
							MGC2MapManager.addNotification(dia);
						}
					}

				}
				buttonPressed = false;

			}
		}
	}

	/**
	 * Shows the user's auxiliary materials, with each list item holding up to two materials
	 * stacked vertically.
	 */
	public class MaterialList extends List {
		public MGC2MapManager mm;
		public int selectedPlaceId = -1;
		/**
		 * Material cell regions from frame 132: 0 cell, 1 name, 2 icon, 3 count badge.
		 */
		public CollisionArea[] itemArea;

		public MaterialList(MGC2MapManager mm, CollisionArea bounds) {
			super(bounds);
			this.mm = mm;

			anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
			uiArea = anim.getAction(0).getFrame(131).getReformedCollisionAreas();
			itemArea = anim.getAction(0).getFrame(132).getCollisionAreas();
		}

		@Override
		public void initData() {
			super.clear();

			// two materials per list item
			ArrayList<AuxiMaterial> goods = mm.user.gameData.auxiMaterials;
			// Steps by two, so 5 materials give 3 items, and the last item's bean2 stays null.
			for (int i = 0; i < goods.size(); i += 2) {
				MaterialItem item = new MaterialItem();
				// id is the index of the item's first material, so it is always even.
				item.id = i;
				item.bean = goods.get(i);
				if (goods.size() > i + 1) {
					item.bean2 = goods.get(i + 1);
				}
				items.add(item);
			}

			setListItems(items, itemArea[0].getIntWidth(), 0, true);

		}

		@Override
		public void paint(Graphics g, float camX, float camY) {
			super.paint(g, camX, camY);
		}

		@Override
		public boolean pointerPressed(float px, float py) {

			return super.pointerPressed(px, py);
		}

		@Override
		public boolean pointerReleased(float px, float py) {

			return super.pointerReleased(px, py);
		}

		@Override
		public void clear() {
			super.clear();
		}

		class MaterialItem extends ListItem {

			private float pressX;
			private float pressY;
			public AuxiMaterial bean;
			public AuxiMaterial bean2;
			/**
			 * The initial 135 is overwritten at the start of every drawItem call.
			 */
			public float offset = 135;

			@Override
			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);

				// The first material is drawn 145 px above the item position, and the translate is
				// undone after it.
				offset = 158 - 13;
				if (bean != null) {
					g.translate(0, -offset);
					anim.getAction(1).getFrame(30).paintNinePatch(g, x + itemArea[0].centerX(), y + itemArea[0].centerY(), itemArea[0].width + 30, itemArea[0].height + 30, 80, 80);

					anim.getAction(0).getFrame(79).paintFrame(g, x + itemArea[0].centerX(), y + itemArea[0].centerY());
					anim.getAction(1).getFrame(51).paintFrame(g, x + itemArea[3].centerX(), y + itemArea[3].centerY());
					AuxiMaterial auxiMaterial = bean;
					mm.whiteFont.drawString(g, auxiMaterial.sum + "", x + itemArea[3].centerX(), y + itemArea[3].centerY(), 3, 0.85f);
					mm.user.drawIcon(g, auxiMaterial.type, auxiMaterial.id, x + itemArea[2].centerX(), y + itemArea[2].centerY(), .75f);

					String name = RewardBean.getItemName(auxiMaterial.type, auxiMaterial.id);
					float w = itemArea[1].width / mm.font.getWidth(name);
					if (w < 1) {
						mm.font.setScale(w);
					}
					mm.font.drawString(g, name, x + itemArea[1].centerX(), y + itemArea[1].centerY(), 3, 0xffffff);
					mm.font.setScale(1);
					g.translate(0, offset);
				}

				// The second material is drawn 85 px below, again with its translate undone so the
				// caller's graphics state is unchanged.
				offset = 85;
				if (bean2 != null) {
					g.translate(0, offset);
					anim.getAction(1).getFrame(30).paintNinePatch(g, x + itemArea[0].centerX(), y + itemArea[0].centerY(), itemArea[0].width + 30, itemArea[0].height + 30, 80, 80);

					anim.getAction(0).getFrame(79).paintFrame(g, x + itemArea[0].centerX(), y + itemArea[0].centerY());
					anim.getAction(1).getFrame(51).paintFrame(g, x + itemArea[3].centerX(), y + itemArea[3].centerY());
					AuxiMaterial auxiMaterial = bean2;
					mm.whiteFont.drawString(g, auxiMaterial.sum + "", x + itemArea[3].centerX(), y + itemArea[3].centerY(), 3, 0.85f);
					mm.user.drawIcon(g, auxiMaterial.type, auxiMaterial.id, x + itemArea[2].centerX(), y + itemArea[2].centerY(), .75f);

					String name = RewardBean.getItemName(auxiMaterial.type, auxiMaterial.id);
					float w = itemArea[1].width / mm.font.getWidth(name);
					if (w < 1) {
						mm.font.setScale(w);
					}
					mm.font.drawString(g, name, x + itemArea[1].centerX(), y + itemArea[1].centerY(), 3, 0xffffff);
					mm.font.setScale(1);
					g.translate(0, -offset);
				}
			}

			@Override
			public void pointerPressed(float px, float py) {
				pressX = px;
				pressY = py;
			}

			/**
			 * Material cells take no action on release.
			 */
			@Override
			public void pointerReleased(float px, float py, boolean dragged) {

			}
		}
	}

	/**
	 * Returns the on-screen area of the action button on truck card id, or the whole screen once
	 * the list has been cleared.
	 */
	public CollisionArea getBuyTruckArea(int id) {
		CollisionArea area = null;
		if (list == null) {
			area = new CollisionArea(0, 0, Global.scrWidth, Global.scrHeight);
		} else {
			// Cards are laid out horizontally, e.g. listStart 100, listPos -50, itemSize 300 and
			// id 2 give offx = 650.
			float offx = list.listStart + list.listPos + list.itemSize * id;
			area = new CollisionArea();
			area.x = offx + list.itemArea[11].centerX();
			// The vertical position is measured from the list's vertical centre, so it does not
			// depend on the scroll offset.
			area.y = list.bounds.centerY() + list.itemArea[11].y;
			area.width = list.itemArea[11].width;
			area.height = list.itemArea[11].height;
		}
		return area;
	}
}
