/*
 * Lets the player choose an ingredient or dish, a quantity, a unit price and optional extra
 * crystals, then publishes a purchase order through the map manager's client. The constructor
 * loads the sprite layout and fills the inner list, whose first entry becomes the starting
 * selection through setupItem. Each paint draws the current state, refreshes the market price band
 * used for ingredient limits, and steps the price while a minus or plus button is held. Most
 * buttons arm a flag on press and act on release only inside the same area; quantity and crystal
 * choices take effect on press.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.DishOrderBean;
import com.brivavan.moegirlcafe.bean.MarketPriceBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.M_MainIngreDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;

import java.util.ArrayList;

public class PublishOrderDialog extends Notification {
	public int selectedTab;
	private boolean listPressed;
	private boolean closePressed;

	public MGC2MapManager mm;
	public Playerr anim;
	public CollisionArea[] uiArea;
	public CollisionArea[] itemArea;
	public PublishOrderList list;

	private boolean levelUpPressed;
	/**
	 * Column (0 to 3) of the chosen cell within its list row; selectedId holds that row's id, and
	 * both stay -1 until initData or a tap selects an entry.
	 */
	public int selectedItemId = -1;
	public int selectedId = -1;
	/**
	 * Rebuilt on every paint; pointerReleased reads whatever the last paint computed, so
	 * ingredient price limits depend on paint having run.
	 */
	public MarketPriceBean bean;
	public RewardBean selectedItem;
	/**
	 * Unit price in coins; the order total is price times the chosen quantity, e.g. 30 x 10 = 300.
	 */
	private int price;
	/**
	 * Static, so the chosen quantity index (0 to 3) is shared by all instances and kept between
	 * dialog openings.
	 */
	private static int selectedSumIndex;
	private boolean subPressed;
	private boolean addPressed;
	/**
	 * Time of the last minus or plus press, used by paint to start auto-repeat after 600 ms.
	 */
	private long pressTime;
	private boolean publishPressed;
	/**
	 * Zero means no extra crystals; otherwise it holds one of the three Statics.orderCrystalSum
	 * values.
	 */
	private int extraCrystals = 0;

	public PublishOrderDialog(MGC2MapManager mm) {
		bean = null;
		listPressed = false;
		selectedItemId = -1;
		selectedId = -1;

		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// uiArea indexes used below: 2 close, 6 list, 7 name, 8 icon, 9 total, 12 to 15 quantity
		// options, 16 to 18 price field with minus and plus, 19 publish, 21 to 23 crystal options.
		uiArea = anim.getAction(55).getFrame(0).getReformedCollisionAreas();
		itemArea = anim.getAction(0).getFrame(79).getCollisionAreas();
		list = new PublishOrderList(mm, uiArea[6]);

		appear = bigPanel;

		// Runs last because it selects the first entry and sets selectedItem and price, which
		// paint reads on its first call.
		list.initData();
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[3]);
		anim.getAction(1).getFrame(39).paintNinePatch(g, uiArea[4]);
		// The panel in uiArea[5] is drawn at half the current alpha, and the saved alpha is
		// restored so later drawing is unaffected.
		float aa = g.a;
		g.setAlpha(g.a * 0.5f);
		anim.getAction(1).getFrame(39).paintNinePatch(g, uiArea[5]);
		g.setAlpha(aa);
		anim.getAction(1).getFrame(14).paintFrame(g, uiArea[2], closePressed ? 0.9f : 1.0f);
		anim.getAction(0).getFrame(80).paintFrame(g);
		anim.getAction(1).getFrame(103).paintFrame(g, uiArea[21]);
		anim.getAction(1).getFrame(103).paintFrame(g, uiArea[22]);
		anim.getAction(1).getFrame(103).paintFrame(g, uiArea[23]);
		// Titles are skipped while the dialog is hiding.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.storage[26][1], uiArea[1].x + offx, uiArea[1].centerY() + offy, 6,
					0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
			mm.font.setSize(24);
			mm.font.drawBorderedStringWidthGradual(g, Lan.storage[26][2], uiArea[10].x + offx, uiArea[10].centerY() + offy, 6,
					0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
			mm.font.drawBorderedStringWidthGradual(g, Lan.storage[26][3], uiArea[11].x + offx, uiArea[11].centerY() + offy, 6,
					0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
			mm.font.drawBorderedStringWidthGradual(g, Lan.storage[26][4], uiArea[20].x + offx, uiArea[20].centerY() + offy, 6,
					0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}

		// extra crystal options
		mm.font.drawBorderedStringWidth(g, "" + Statics.orderCrystalSum[0], uiArea[21].centerX(), uiArea[21].centerY(), 3,
				0x727272, 0xFFFFFF, 2, true);
		mm.font.drawBorderedStringWidth(g, "" + Statics.orderCrystalSum[1], uiArea[22].centerX(), uiArea[22].centerY(), 3,
				0x727272, 0xFFFFFF, 2, true);
		mm.font.drawBorderedStringWidth(g, "" + Statics.orderCrystalSum[2], uiArea[23].centerX(), uiArea[23].centerY(), 3,
				0x727272, 0xFFFFFF, 2, true);
		// The chosen option is redrawn highlighted; if two options held the same value, only the
		// first matching one is highlighted.
		if (extraCrystals != 0) {
			if (extraCrystals == Statics.orderCrystalSum[0]) {
				anim.getAction(1).getFrame(104).paintFrame(g, uiArea[21]);
				mm.font.drawBorderedStringWidth(g, "" + extraCrystals, uiArea[21].centerX(), uiArea[21].centerY(), 3, 0xF45456,
						0xFFFFFF, 2, true);
			} else if (extraCrystals == Statics.orderCrystalSum[1]) {
				anim.getAction(1).getFrame(104).paintFrame(g, uiArea[22]);
				mm.font.drawBorderedStringWidth(g, "" + extraCrystals, uiArea[22].centerX(), uiArea[22].centerY(), 3, 0xF45456,
						0xFFFFFF, 2, true);
			} else if (extraCrystals == Statics.orderCrystalSum[2]) {
				anim.getAction(1).getFrame(104).paintFrame(g, uiArea[23]);
				mm.font.drawBorderedStringWidth(g, "" + extraCrystals, uiArea[23].centerX(), uiArea[23].centerY(), 3, 0xF45456,
						0xFFFFFF, 2, true);
			}
		}
		list.paint(g, offx, offy);

		// Only ingredients (type 42) have a market price band; other types get an empty bean.
		if (selectedItem.type == 42) {
			bean = mm.user.getPriceBean(selectedItem.id);
		} else {
			bean = new MarketPriceBean();
		}
		// Auto-repeat: once a press has lasted over 600 ms, each paint moves the price one step,
		// so the repeat speed follows the frame rate. Dishes step by 1, ingredients by 100.
		if (Global.pointerPressed && System.currentTimeMillis() - pressTime > 600) {
			if (subPressed) {
				if (selectedItem.type == 21) {
					// The dish floor is half the single price, truncated: with a single price of
					// 25, (int) 12.5 = 12, so the price stops at 12.
					if ((int) (selectedItem.getSinglePrice() * 0.5) < price) {
						--price;
					}
				} else if (selectedItem.type == 42) {
					if (bean.low_price < price) {
						price -= 100;
					}
				}
			} else if (addPressed) {
				if (selectedItem.type == 21) {
					if (selectedItem.getSinglePrice() * Statics.MAX_DISH_PRICE_MULTI_TIMES > price) {
						++price;
					}
				} else if (selectedItem.type == 42) {
					if (bean.high_price > price) {
						price += 100;
					}
				}
			}
		}

		if (selectedItem != null) {
			int currSum = 0;
			int sum;
			// Draws the four quantity options; dishes take their values from orderDishSum,
			// everything else from orderMaterialSum.
			for (int i = 0; i < 4; i++) {
				mm.font.setSize(20 + 4);
				if (i == selectedSumIndex) {
					anim.getAction(1).getFrame(104).paintFrame(g, uiArea[i + 12]);
					if (selectedItem.type == 21) {
						sum = Statics.orderDishSum[i];
					} else {
						sum = Statics.orderMaterialSum[i];
					}
					mm.font.drawBorderedStringWidth(g, "" + sum, uiArea[i + 12].centerX(), uiArea[i + 12].centerY(), 3, 0xF45456,
							0xFFFFFF, 2, true);

					// Only the selected option sets currSum, which feeds the total drawn below.
					currSum = sum;
				} else {
					anim.getAction(1).getFrame(103).paintFrame(g, uiArea[i + 12]);
					sum = (selectedItem.type == 21 ? Statics.orderDishSum[i] : Statics.orderMaterialSum[i]);
					mm.font.drawBorderedStringWidth(g, "" + sum, uiArea[i + 12].centerX(), uiArea[i + 12].centerY(), 3, 0x727272,
							0xFFFFFF, 2, true);
				}
			}
			mm.user.drawIcon(g, selectedItem.type, selectedItem.id, uiArea[8].centerX(), uiArea[8].centerY(), 0.8f);
			mm.font.setSize(20 + 4);
			mm.font.drawString(g, "" + (price * currSum), uiArea[9].centerX(), uiArea[9].centerY(), 3, 0x444444);
			String name = selectedItem.getItemName();
			// Shrinks the name only when it is wider than the slot plus 50, e.g. slot 150 and text
			// 250 give scale 0.8; the scale is reset after drawing.
			float scale = (uiArea[7].width + 50) / mm.font.getWidth(name);
			if (scale < 1.0f) {
				mm.font.setScale(scale);
			}
			mm.font.drawString(g, selectedItem.getItemName(), uiArea[7].centerX(), uiArea[7].centerY(), 3, 0xB86E61);
			mm.font.setScale(1.0f);
			anim.getAction(1).getFrame(105).paintNinePatch(g, uiArea[16]);
			anim.getAction(1).getFrame(8).paintFrame(g, uiArea[17], (subPressed ? 0.9f : 1.0f));
			anim.getAction(1).getFrame(9).paintFrame(g, uiArea[18], (addPressed ? 0.9f : 1.0f));
			mm.whiteFont.drawString(g, "" + price, uiArea[16].centerX(), uiArea[16].centerY(), 3);
			// The label rises 10 pixels normally and 5 when pressed, following the pressed button
			// frame.
			mm.button.getAction(10).getFrame((publishPressed ? 1 : 0)).paintFrame(g, uiArea[19]);
			mm.font.setSize(24 + 4);
			mm.font.drawBorderedStringWidth(g, Lan.storage[26][6], uiArea[19].centerX(),
					uiArea[19].centerY() + (publishPressed ? -5 : -10), 3, 0x138200, 0xFFFFFF, 2);
		}
		g.setColor(0xffffff);
		// Restores the default transform so later drawing is not affected by this dialog.
		g.setTransformMatrix(Graphics.defaultTransformMatrix);

	}

	@Override
	public void clear() {
		// Fields are nulled after clearing, so the dialog cannot be painted again afterwards.
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (list != null) {
			list.clear();
			list = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// The else-if chain lets only the first matching area react to a press.
		if (uiArea[2].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (uiArea[6].contains(x, y)) {
			list.pointerPressed(x, y);
			listPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[9].contains(x, y)) {
			levelUpPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[12].contains(x, y)) {
			@SuppressWarnings("unused")
			int sum = (selectedItem.type == 21 ? Statics.orderDishSum[0] : Statics.orderMaterialSum[0]);
			SoundPlayer.play("btn_bubble2");
			selectedSumIndex = 0;
		} else if (uiArea[13].contains(x, y)) {
			@SuppressWarnings("unused")
			int sum = (selectedItem.type == 21 ? Statics.orderDishSum[1] : Statics.orderMaterialSum[1]);
			SoundPlayer.play("btn_bubble2");
			selectedSumIndex = 1;
		} else if (uiArea[14].contains(x, y)) {
			@SuppressWarnings("unused")
			int sum = (selectedItem.type == 21 ? Statics.orderDishSum[2] : Statics.orderMaterialSum[2]);
			SoundPlayer.play("btn_bubble2");
			selectedSumIndex = 2;
		} else if (uiArea[15].contains(x, y)) {
			@SuppressWarnings("unused")
			int sum = (selectedItem.type == 21 ? Statics.orderDishSum[3] : Statics.orderMaterialSum[3]);
			SoundPlayer.play("btn_bubble2");
			selectedSumIndex = 3;
		} else if (uiArea[17].contains(x, y)) {
			// Arms the button and records the time that paint uses for auto-repeat.
			subPressed = true;
			pressTime = System.currentTimeMillis();
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[18].contains(x, y)) {
			addPressed = true;
			pressTime = System.currentTimeMillis();
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[19].contains(x, y)) {
			publishPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[21].contains(x, y)) {// crystals
			if (extraCrystals == Statics.orderCrystalSum[0]) {
				extraCrystals = 0;
			} else {
				extraCrystals = Statics.orderCrystalSum[0];
			}
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[22].contains(x, y)) {// crystals
			if (extraCrystals == Statics.orderCrystalSum[1]) {
				extraCrystals = 0;
			} else {
				extraCrystals = Statics.orderCrystalSum[1];
			}
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[23].contains(x, y)) {// crystals
			if (extraCrystals == Statics.orderCrystalSum[2]) {
				extraCrystals = 0;
			} else {
				extraCrystals = Statics.orderCrystalSum[2];
			}
			SoundPlayer.play("btn_bubble2");
		}

		// Always defers to the parent for the return value.
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// Each action needs the release inside the same area that armed its flag, so sliding off a
		// button cancels it.
		if (uiArea[2].contains(x, y) && closePressed) {
			hide(false);
			mm.resume();
		} else if (uiArea[9].contains(x, y) && levelUpPressed) {
		} else if (uiArea[17].contains(x, y) && subPressed) {
			// A tap moves one step, or shows a limit toast at the bound; a held press that
			// auto-repeated also gets this extra step on release.
			if (selectedItem.type == 21) {
				if ((int) (selectedItem.getSinglePrice() * 0.5) < price) {
					--price;
				} else {
					ToastMessage.showToast(Lan.market[1][8]);
				}
			} else if (selectedItem.type == 42) {
				if (bean.low_price < price) {
					price -= 100;
				} else {
					ToastMessage.showToast(Lan.market[1][8]);
				}

			}
		} else if (uiArea[18].contains(x, y) && addPressed) {
			if (selectedItem.type == 21) {
				if (selectedItem.getSinglePrice() * Statics.MAX_DISH_PRICE_MULTI_TIMES > price) {
					++price;
				} else {
					ToastMessage.showToast(Lan.market[1][9]);
				}
			} else if (selectedItem.type == 42) {
				if (bean.high_price > price) {
					price += 100;
				} else {
					ToastMessage.showToast(Lan.market[1][9]);
				}
			}
		} else if (uiArea[19].contains(x, y) && publishPressed) {
			if (selectedItem != null) {
				// In debug mode the same order is sent five times.
				if (Statics.DEBUG_ON) {
					for (int i = 0; i < 5; i++) {
						publish((int) x, (int) y, selectedItem);
					}
				} else {
					publish((int) x, (int) y, selectedItem);
				}
			} else {
				ToastMessage.showToast(Lan.market[1][2]);
			}
		}
		// The list only gets releases for presses that began inside it.
		if (listPressed) {
			list.pointerReleased(x, y);
		}
		// All press flags are cleared on every release, wherever it lands.
		closePressed = false;
		listPressed = false;
		subPressed = false;
		addPressed = false;
		publishPressed = false;
		return super.pointerReleased(x, y);
	}

	/**
	 * Checks in order the remaining daily orders, the bought crystals against extraCrystals, then
	 * coins against the total, and shows a toast for the first check that fails.
	 */
	private void publish(int x, int y, final RewardBean selectedItem) {
		if (mm.user.gameData.dailyOrderRemain > 0) {
			final int sum = (selectedItem.type == 21 ? Statics.orderDishSum[selectedSumIndex] : Statics.orderMaterialSum[selectedSumIndex]);
			if (mm.user.gameData.getBoughtCrystals() < extraCrystals) {
				ToastMessage.showToast(Lan.storage[27][9]);
			} else if (mm.user.getCoins() < (price * sum)) {
				ToastMessage.showToast(Lan.info[0][0]);
			} else {
				final DishOrderBean order = new DishOrderBean();
				order.obj_type = selectedItem.type;
				order.obj_id = selectedItem.id;
				order.obj_sum = sum;
				order.obj_price = price * sum;
				order.crystals = extraCrystals;
				// Relative markup over the single price: price 30 on a single price of 25 gives 30
				// / 25 - 1 = 0.2; adding 0.0f forces float division.
				order.pr = price / (selectedItem.getSinglePrice() + 0.0f) - 1.0f;
				order.time = UserBean.getCurrTimeMM();

				mm.client.publishDishOrder(order, x, y, new Callback() {

					@Override
					public void callback(int code) {
						// Only a zero code counts as success; otherwise the dialog stays open.
						if (code == 0) {
							// An empty order list is reloaded from scratch with its load time
							// reset, otherwise the new order is appended.
							if (mm.myOrderDialog.list.items.size() == 0) {
								mm.myOrderDialog.lastLoadMyOrderTime = 0;
								mm.myOrderDialog.list.initData();
							} else {
								mm.myOrderDialog.list.appendData(order);
							}

							hide(false);
						}
					}
				});
			}
		} else {
			ToastMessage.showToast(Lan.storage[27][0]);
		}
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		// Drags reach the list only when the press began in it, and are always reported as
		// handled.
		if (listPressed) {
			list.pointerDragged(x, y);
		}
		return true;
	}

	/**
	 * Scrolling list of all orderable items, four cells per row; selecting a cell updates the
	 * outer dialog's selection and price.
	 */
	public class PublishOrderList extends List {
		public MGC2MapManager mm;

		public PublishOrderList(MGC2MapManager mm, CollisionArea listArea) {
			super(listArea);
			this.mm = mm;
			anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
			uiArea = anim.getAction(0).getFrame(80).getReformedCollisionAreas();
			itemArea = anim.getAction(0).getFrame(79).getCollisionAreas();
		}

		@Override
		public void initData() {
			// Type 42 entries come from the main ingredient table first, then type 21 entries from
			// the menu table, each with quantity 1.
			super.clear();
			ArrayList<RewardBean> storage = new ArrayList<RewardBean>();
			int i;
			for (i = 0; i < M_MainIngreDef.datas.size(); i++) {
				ItemDefBean def = M_MainIngreDef.datas.get(i);
				RewardBean rb = new RewardBean(42, def.Id, 1);
				storage.add(rb);
			}
			for (i = 0; i < MenuDef.datas.size(); i++) {
				MenuDef.MenuDefBean def = MenuDef.datas.get(i);
				RewardBean rb = new RewardBean(21, def.Id, 1);
				storage.add(rb);
			}
			// Groups entries into rows of four, e.g. 10 entries give rows of 4, 4 and 2.
			for (i = 0; i < storage.size(); i += 4) {
				OrderItem item = new OrderItem();
				for (int j = 0; j < 4; j++) {
					if ((i + j) < storage.size()) {
						item.bean.add(storage.get(i + j));
					} else {
						break;
					}
				}
				items.add(item);
			}
			// Row height is the cell height minus 20.
			setListItems(items, itemArea[0].getIntHeight() - 20, 1, true);
			// Selects the first cell of the first row, which is the first ingredient when that
			// table is not empty.
			if (items.size() > 0) {
				selectedId = 0;
				selectedItemId = 0;
				setupItem(storage.get(0));
			}
		}

		@Override
		public void clear() {
			super.clear();
		}

		/**
		 * Sets the default price by using the item's id as an index into the definition table;
		 * other types leave price unchanged.
		 */
		public void setupItem(RewardBean item) {
			selectedItem = item;
			if (item.type == 21) {
				price = MenuDef.datas.get(item.id).Price;
			} else if (item.type == 42) {
				price = M_MainIngreDef.datas.get(item.id).Price;
			}

		}

		class OrderItem extends ListItem {
			private float pressX;
			private float pressY;
			@SuppressWarnings("unused")
			private boolean dropPressed;
			private boolean publishPressed;
			public ArrayList<RewardBean> bean = new ArrayList<RewardBean>();

			@Override
			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);
				for (int i = 0; i < bean.size(); i++) {
					RewardBean item = bean.get(i);
					// Centres up to four cells on the row: with a cell width of 130 the step is
					// 100, giving offsets -150, -50, 50 and 150.
					float offx = (i - 1.5f) * (itemArea[0].getIntWidth() - 30);

					float xx = x + offx;
					anim.getAction(1).getFrame(30)
							.paintNinePatch(g, itemArea[0].centerX() + xx, itemArea[0].centerY() + y, itemArea[0].width, itemArea[0].height, 80, 80);
					anim.getAction(0).getFrame(79).paintFrame(g, itemArea[0].centerX() + xx, itemArea[0].centerY() + y);
					mm.user.drawIcon(g, item.type, item.id, itemArea[2].centerX() + xx, itemArea[2].centerY() + y, 0.75f);
					mm.font.setSize(16 + 4);
					String name = RewardBean.getItemName(item.type, item.id);
					// Shrinks long names to the slot width plus 20; the scale left by the last
					// cell is not reset here.
					float scale = (itemArea[1].width + 20) / mm.font.getWidth(name);
					if (scale < 1.0f) {
						mm.font.setScale(scale);
					} else {
						mm.font.setScale(1.0f);
					}
					mm.font.drawString(g, name, itemArea[1].centerX() + xx, itemArea[1].centerY() + y, 3, 0xFFFFFF);
					// Highlights the cell whose row and column match the outer dialog's selection.
					if (selectedId == id && selectedItemId == i) {
						anim.getAction(1).getFrame(102).paintFrame(g, itemArea[0].centerX() + xx, itemArea[0].centerY() + y);
					}
				}
			}

			@Override
			public void pointerPressed(float x, float y) {
				pressX = x;
				pressY = y;
				for (int i = 0; i < bean.size(); i++) {
					float offx = (i - 1.5f) * (itemArea[0].getIntWidth() - 30);
					// Translates the point into cell-local coordinates by removing the row centre
					// and the cell offset before testing.
					if (itemArea[0].contains(x - centerX - offx, y - centerY)) {
						selectedItemId = i;
						selectedId = id;
						setupItem(bean.get(i));
						break;
					}
				}
			}

			@Override
			public void pointerReleased(float x, float y, boolean actionPerformed) {
				// A release the list reports as an action repeats the hit test, plays a sound and
				// selects the cell.
				if (actionPerformed) {
					for (int i = 0; i < bean.size(); i++) {
						float offx = (i - 1.5f) * (itemArea[0].getIntWidth() - 30);
						if (itemArea[0].contains(x - centerX - offx, y - centerY)) {
							SoundPlayer.play("btn_bubble2");
							selectedItemId = i;
							selectedId = id;
							setupItem(bean.get(i));
							break;
						}
					}
					dropPressed = false;
					publishPressed = false;
				}
			}
		}
	}
}
