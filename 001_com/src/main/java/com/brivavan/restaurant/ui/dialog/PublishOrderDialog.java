/*
 * Builds a dialog for publishing a buy order for either a main ingredient (type 42) or a dish
 * already on the menu (type 21). An inner list shows every such item in rows of four, and tapping
 * a cell makes it the selected item and loads its base price. The dialog then lets the player set
 * the unit price with the minus and plus buttons, choose one of four quantities and optionally one
 * of three crystal bonuses. A tap on the publish button checks the daily limit, the player's
 * crystals and the coin cost before sending the order. When the server accepts it, the order is
 * added to the player's order dialog and this dialog hides.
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
import java.util.Date;

public class PublishOrderDialog extends Notification {
	/**
	 * Market price range for the selected ingredient, re-read on every paint; for dishes it is a
	 * fresh MarketPriceBean that the price logic does not use.
	 */
	public MarketPriceBean bean = null;
	private boolean listPressed = false;
	public PublishOrderList list;
	/**
	 * Item the order is built for; initData sets it to the first list entry, and paint reads its
	 * type before any null check.
	 */
	public RewardBean selectedItem;
	/**
	 * Column (0 to 3) of the selected cell within its row; it pairs with selectedId, which holds
	 * the row index.
	 */
	public int selectedItemId = -1;
	/**
	 * Static, so the chosen quantity tab (0 to 3) is shared by every instance and survives
	 * reopening the dialog.
	 */
	private static int selectedSumIndex;
	/**
	 * Unit price being offered, in coins; setupItem resets it and the minus and plus buttons move
	 * it.
	 */
	private int price;
	public int selectedId = -1;
	public int selectedTab;
	public MGC2MapManager mm;
	public Playerr anim;
	public CollisionArea[] uiArea;
	public CollisionArea[] itemArea;
	/**
	 * Time the minus or plus button went down, used by paint to start auto-repeat after 600 ms.
	 */
	private long pressTime;
	private boolean addPressed;
	private boolean subPressed;
	private boolean levelUpPressed;
	private boolean publishPressed;

	public class PublishOrderList extends List {
		public MGC2MapManager mm;

		/**
		 * Clears the outer dialog's anim and replaces anim, uiArea and itemArea. Because the
		 * dialog constructor builds this list after setting those fields, the dialog ends up using
		 * uiArea from action 0, frame 80, not action 55.
		 */
		public PublishOrderList(MGC2MapManager mm, CollisionArea area) {
			super(area);
			this.mm = mm;
			if (anim != null) {
				anim.clear();
			}
			anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
			uiArea = anim.getAction(0).getFrame(80).getReformedCollisionAreas();
			itemArea = anim.getAction(0).getFrame(79).getCollisionAreas();
		}

		@Override
		public void initData() {
			super.clear();
			ArrayList<RewardBean> beans = new ArrayList<>();
			for (int i = 0; i < M_MainIngreDef.datas.size(); i++) {
				ItemDefBean def = M_MainIngreDef.datas.get(i);
				RewardBean r = new RewardBean(42, def.Id, 1);
				beans.add(r);
			}
			for (int i = 0; i < MenuDef.datas.size(); i++) {
				MenuDef.MenuDefBean bean = MenuDef.datas.get(i);
				if (bean.StartTime.before(new Date())) {
					RewardBean r = new RewardBean(21, bean.Id, 1);
					beans.add(r);
				}
			}
			for (int i = 0; i < beans.size(); i += 4) {
				OrderItem p = new OrderItem();
				for (int k = 0; k < 4; k++) {
					if (i + k >= beans.size()) {
						break;
					}
					p.bean.add(beans.get(i + k));
				}
				items.add(p);
			}
			// Row height is the cell height minus 20, so neighbouring rows overlap slightly.
			setListItems(items, itemArea[0].getIntHeight() - 20, 1, true);
			if (items.size() > 0) {
				selectedId = 0;
				selectedItemId = 0;
				setupItem(beans.get(0));
			}
		}

		@Override
		public void clear() {
			super.clear();
		}

		/**
		 * Loads the base price by using bean.id as an index into the definition list for its type.
		 * Any type other than 21 or 42 keeps the previous price.
		 */
		public void setupItem(RewardBean bean) {
			selectedItem = bean;
			if (bean.type == 21) {
				price = MenuDef.datas.get(bean.id).Price;
			} else if (bean.type == 42) {
				price = M_MainIngreDef.datas.get(bean.id).Price;
			}
		}

		/**
		 * One list row holding up to four items, which are laid out side by side around the row
		 * centre.
		 */
		class OrderItem extends ListItem {

			public ArrayList<RewardBean> bean = new ArrayList<>();
			private float pressX;
			private float pressY;
			private boolean dropPressed;
			private boolean publishPressed;

			@Override
			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);
				for (int k = 0; k < bean.size(); k++) {
					RewardBean bean = this.bean.get(k);
					// bg
					float offX = x + (k - 1.5f) * (itemArea[0].getIntWidth() - 30);
					anim.getAction(1).getFrame(30).paintNinePatch(g, offX + itemArea[0].centerX(), y + itemArea[0].centerY(), itemArea[0].width, itemArea[0].height, 80, 80);
					anim.getAction(0).getFrame(79).paintFrame(g, itemArea[0].centerX() + offX, itemArea[0].centerY() + y);
					// icon
					mm.user.drawIcon(g, bean.type, bean.id, (itemArea[2].centerX() + offX), (itemArea[2].centerY() + y), 0.75f);
					mm.font.setSize(20);
					String str = RewardBean.getItemName(bean.type, bean.id);
					// Shrinks only names that are too wide. For example, a 100 px label area
					// allows 120 px, so a 150 px name is drawn at 0.8 scale. Otherwise the scale
					// is reset to 1.
					float scale = (itemArea[1].width + 20) / mm.font.getWidth(str);
					if (scale < 1) {
						mm.font.setScale(scale);
					} else {
						mm.font.setScale(1);
					}
					mm.font.drawString(g, str, itemArea[1].centerX() + offX, itemArea[1].centerY() + y, Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
					// Draws the selection frame only on the cell whose row and column both match
					// the stored selection.
					if (selectedId == id && selectedItemId == k) {
						anim.getAction(1).getFrame(102).paintFrame(g, itemArea[0].centerX() + offX, itemArea[0].centerY() + y);
					}
				}
			}

			@Override
			public void pointerPressed(float px, float py) {
				pressX = px;
				pressY = py;
				for (int k = 0; k < bean.size(); k++) {
					float offX = (k - 1.5f) * (itemArea[0].getIntWidth() - 30);
					// Moves the point into the cell's local frame by subtracting the row centre
					// and the cell offset, so the same itemArea[0] test works for every column.
					// Only the first matching cell is taken.
					if (itemArea[0].contains(px - centerX - offX, py - centerY)) {
						selectedItemId = k;
						selectedId = id;
						setupItem(bean.get(k));
						break;
					}
				}
			}

			@Override
			public void pointerReleased(float px, float py, boolean b) {
				// b is passed in by the list. Only when it is true does the release reselect the
				// cell under the pointer, play the sound and reset the row's flags.
				if (b) {
					for (int k = 0; k < bean.size(); k++) {
						float offX = (k - 1.5f) * (itemArea[0].getIntWidth() - 30);
						if (itemArea[0].contains(px - centerX - offX, py - centerY)) {
							SoundPlayer.play("btn_bubble2");
							selectedItemId = k;
							selectedId = id;
							setupItem(bean.get(k));
							break;
						}
					}
					dropPressed = false;
					publishPressed = false;
				}
			}

		}

	}

	/**
	 * Builds the list after loading the layout, then fills it at once, so selectedItem and price
	 * are set before the first paint.
	 */
	public PublishOrderDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		uiArea = anim.getAction(55).getFrame(0).getReformedCollisionAreas();
		itemArea = anim.getAction(0).getFrame(79).getCollisionAreas();
		list = new PublishOrderList(mm, uiArea[6]);
		appear = bigPanel;
		list.initData();
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (list != null) {
			list.clear();
			list = null;
		}
	}

	private boolean closePressed;
	private int extraCrystals = 0;

	@Override
	public void paint(Graphics g, float offX, float offY) {
		super.paint(g, offX, offY);
		anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[0]);

		anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[3]);
		anim.getAction(1).getFrame(39).paintNinePatch(g, uiArea[4]);

		// Draws the third panel at half the current alpha, then restores the saved alpha so later
		// drawing is unaffected.
		float a = g.a;
		g.setAlpha(a * .5f);
		anim.getAction(1).getFrame(39).paintNinePatch(g, uiArea[5]);
		g.setAlpha(a);

		anim.getAction(1).getFrame(14).paintFrame(g, uiArea[2], closePressed ? .9f : 1);
		anim.getAction(0).getFrame(80).paintFrame(g);

		anim.getAction(1).getFrame(103).paintFrame(g, uiArea[21]);
		anim.getAction(1).getFrame(103).paintFrame(g, uiArea[22]);
		anim.getAction(1).getFrame(103).paintFrame(g, uiArea[23]);
		// The headings are drawn only while the dialog is not hiding; the rest keeps drawing
		// during the hide transition.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.storage[26][1], uiArea[1].x + offX, uiArea[1].centerY() + offY, Graphics.LEFT | Graphics.VCENTER, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
			mm.font.setSize(24);
			mm.font.drawBorderedStringWidthGradual(g, Lan.storage[26][2], uiArea[10].x + offX, uiArea[10].centerY() + offY, Graphics.LEFT | Graphics.VCENTER, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
			mm.font.drawBorderedStringWidthGradual(g, Lan.storage[26][3], uiArea[11].x + offX, uiArea[11].centerY() + offY, Graphics.LEFT | Graphics.VCENTER, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
			mm.font.drawBorderedStringWidthGradual(g, Lan.storage[26][4], uiArea[20].x + offX, uiArea[20].centerY() + offY, Graphics.LEFT | Graphics.VCENTER, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}
		mm.font.drawBorderedStringWidth(g, "" + Statics.orderCrystalSum[0], uiArea[21].centerX(), uiArea[21].centerY(), Graphics.VCENTER | Graphics.HCENTER, 0x727272, 0xffffff, 2, true);
		mm.font.drawBorderedStringWidth(g, "" + Statics.orderCrystalSum[1], uiArea[22].centerX(), uiArea[22].centerY(), Graphics.VCENTER | Graphics.HCENTER, 0x727272, 0xffffff, 2, true);
		mm.font.drawBorderedStringWidth(g, "" + Statics.orderCrystalSum[2], uiArea[23].centerX(), uiArea[23].centerY(), Graphics.VCENTER | Graphics.HCENTER, 0x727272, 0xffffff, 2, true);
		// Shows the chosen crystal bonus by checking the three options in order. If two options
		// hold the same value, the first match is highlighted.
		if (extraCrystals != 0) {
			if (extraCrystals == Statics.orderCrystalSum[0]) {
				anim.getAction(1).getFrame(104).paintFrame(g, uiArea[21]);
				mm.font.drawBorderedStringWidth(g, "" + extraCrystals, uiArea[21].centerX(), uiArea[21].centerY(), Graphics.VCENTER | Graphics.HCENTER, 0xf45456, 0xffffff, 2, true);
			} else if (extraCrystals == Statics.orderCrystalSum[1]) {
				anim.getAction(1).getFrame(104).paintFrame(g, uiArea[22]);
				mm.font.drawBorderedStringWidth(g, "" + extraCrystals, uiArea[22].centerX(), uiArea[22].centerY(), Graphics.VCENTER | Graphics.HCENTER, 0xf45456, 0xffffff, 2, true);
			} else if (extraCrystals == Statics.orderCrystalSum[2]) {
				anim.getAction(1).getFrame(104).paintFrame(g, uiArea[23]);
				mm.font.drawBorderedStringWidth(g, "" + extraCrystals, uiArea[23].centerX(), uiArea[23].centerY(), Graphics.VCENTER | Graphics.HCENTER, 0xf45456, 0xffffff, 2, true);
			}
		}
		list.paint(g, offX, offY);
		if (selectedItem.type == 42) {
			bean = mm.user.getPriceBean(selectedItem.id);
		} else {
			bean = new MarketPriceBean();
		}
		// Auto-repeat: once a minus or plus press has been held past 600 ms, each painted frame
		// moves the price one step. For a dish the step is 1, with a floor of half the single
		// price (truncated) and a ceiling of single price times MAX_DISH_PRICE_MULTI_TIMES. For an
		// ingredient the step is 100, bounded by the market low and high prices.
		if (Global.pointerPressed) {
			if (System.currentTimeMillis() - pressTime > 600) {
				if (subPressed) {
					if (selectedItem.type == 21) {
						if ((int) (selectedItem.getSinglePrice() * 0.5) < price) {
							price--;
						}
					} else if (selectedItem.type == 42) {
						if (bean.low_price < price) {
							price -= 100;
						}
					}
				} else if (addPressed) {
					if (selectedItem.type == 21) {
						if (selectedItem.getSinglePrice() * Statics.MAX_DISH_PRICE_MULTI_TIMES > price) {
							price++;
						}
					} else if (selectedItem.type == 42) {
						if (bean.high_price > price) {
							price += 100;
						}
					}
				}
			}
		}
		if (selectedItem != null) {
			int sum = 0;
			// Draws the four quantity tabs from the dish or material table, and keeps the selected
			// tab's amount in sum for the total cost below.
			for (int i = 0; i < 4; i++) {
				mm.font.setSize(24);
				if (i == selectedSumIndex) {
					anim.getAction(1).getFrame(104).paintFrame(g, uiArea[i + 12]);
					if (selectedItem.type == 21) {
						sum = Statics.orderDishSum[i];
					} else {
						sum = Statics.orderMaterialSum[i];
					}
					mm.font.drawBorderedStringWidth(g, "" + sum, uiArea[i + 12].centerX(), uiArea[i + 12].centerY(), Graphics.VCENTER | Graphics.HCENTER, 0xf45456, 0xffffff, 2, true);
				} else {
					anim.getAction(1).getFrame(103).paintFrame(g, uiArea[i + 12]);
					int otherSum;
					if (selectedItem.type == 21) {
						otherSum = Statics.orderDishSum[i];
					} else {
						otherSum = Statics.orderMaterialSum[i];
					}
					mm.font.drawBorderedStringWidth(g, "" + otherSum, uiArea[i + 12].centerX(), uiArea[i + 12].centerY(), Graphics.VCENTER | Graphics.HCENTER, 0x727272, 0xffffff, 2, true);
				}
			}
			mm.user.drawIcon(g, selectedItem.type, selectedItem.id, uiArea[8].centerX(), uiArea[8].centerY(), 0.8f);

			mm.font.setSize(24);
			// Total cost is unit price times quantity. For example, 150 coins times 20 gives 3000.
			mm.font.drawString(g, "" + price * sum, uiArea[9].centerX(), uiArea[9].centerY(), Graphics.VCENTER | Graphics.HCENTER, 0x444444);
			String str = selectedItem.getItemName();
			// Shrinks the name only when it is wider than the label area plus 50. When it fits,
			// the scale left over from earlier drawing is used.
			float scale = (uiArea[7].width + 50) / mm.font.getWidth(str);
			if (scale < 1) {
				mm.font.setScale(scale);
			}
			mm.font.drawString(g, selectedItem.getItemName(), uiArea[7].centerX(), uiArea[7].centerY(), Graphics.VCENTER | Graphics.HCENTER, 0xB86E61);

			anim.getAction(1).getFrame(105).paintNinePatch(g, uiArea[16]);
			anim.getAction(1).getFrame(8).paintFrame(g, uiArea[17], subPressed ? .9f : 1);
			anim.getAction(1).getFrame(9).paintFrame(g, uiArea[18], addPressed ? .9f : 1);
			mm.whiteFont.drawString(g, price + "", uiArea[16].centerX(), uiArea[16].centerY(), Graphics.HCENTER | Graphics.VCENTER);

			mm.button.getAction(10).getFrame(publishPressed ? 1 : 0).paintFrame(g, uiArea[19]);
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, Lan.storage[26][6], uiArea[19].centerX(), uiArea[19].centerY() + ((publishPressed) ? -5 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);
		}
		// Resets the colour and transform so later drawing starts from the defaults.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public boolean pointerPressed(float px, float py) {
		if (uiArea[2].contains(px, py)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (uiArea[6].contains(px, py)) {
			list.pointerPressed(px, py);
			listPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[9].contains(px, py)) {
			levelUpPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[12].contains(px, py)) {
			if (selectedItem.type == 21) {
				int sum = Statics.orderDishSum[0];
			} else {
				int sum = Statics.orderMaterialSum[0];
			}
			SoundPlayer.play("btn_bubble2");
			// Picks the quantity tab; the amount itself is read from the tables when painting and
			// publishing.
			selectedSumIndex = 0;
		} else if (uiArea[13].contains(px, py)) {
			if (selectedItem.type == 21) {
				int sum = Statics.orderDishSum[1];
			} else {
				int sum = Statics.orderMaterialSum[1];
			}
			SoundPlayer.play("btn_bubble2");
			selectedSumIndex = 1;
		} else if (uiArea[14].contains(px, py)) {
			if (selectedItem.type == 21) {
				int sum = Statics.orderDishSum[2];
			} else {
				int sum = Statics.orderMaterialSum[2];
			}
			SoundPlayer.play("btn_bubble2");
			selectedSumIndex = 2;
		} else if (uiArea[15].contains(px, py)) {
			if (selectedItem.type == 21) {
				int sum = Statics.orderDishSum[3];
			} else {
				int sum = Statics.orderMaterialSum[3];
			}
			SoundPlayer.play("btn_bubble2");
			selectedSumIndex = 3;
		} else if (uiArea[17].contains(px, py)) {
			subPressed = true;
			// The press time starts the 600 ms delay before paint begins repeating the step.
			pressTime = System.currentTimeMillis();
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[18].contains(px, py)) {
			addPressed = true;
			pressTime = System.currentTimeMillis();
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[19].contains(px, py)) {
			publishPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[21].contains(px, py)) {
			// Tapping the bonus already chosen turns the bonus off; tapping another option
			// switches to it.
			if (extraCrystals == Statics.orderCrystalSum[0]) {
				extraCrystals = 0;
			} else {
				extraCrystals = Statics.orderCrystalSum[0];
			}
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[22].contains(px, py)) {
			if (extraCrystals == Statics.orderCrystalSum[1]) {
				extraCrystals = 0;
			} else {
				extraCrystals = Statics.orderCrystalSum[1];
			}
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[23].contains(px, py)) {
			if (extraCrystals == Statics.orderCrystalSum[2]) {
				extraCrystals = 0;
			} else {
				extraCrystals = Statics.orderCrystalSum[2];
			}
			SoundPlayer.play("btn_bubble2");
		}
		return super.pointerPressed(px, py);
	}

	@Override
	public boolean pointerReleased(float px, float py) {
		if (uiArea[2].contains(px, py) && closePressed) {
			hide(false);
			mm.resume();
		} else if (!uiArea[9].contains(px, py) || !levelUpPressed) {
			// A short tap moves the price one step with the same limits as the auto-repeat, and
			// shows a toast when the limit is reached.
			if (uiArea[17].contains(px, py) && subPressed) {
				if (selectedItem.type == 21) {
					if ((int) (selectedItem.getSinglePrice() * 0.5) < price) {
						price--;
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
			} else if (uiArea[18].contains(px, py) && addPressed) {
				if (selectedItem.type == 21) {
					if (selectedItem.getSinglePrice() * Statics.MAX_DISH_PRICE_MULTI_TIMES > price) {
						price++;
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
			} else if (uiArea[19].contains(px, py) && publishPressed) {
				if (selectedItem != null) {
					// In debug builds one tap publishes the same order five times.
					if (Statics.DEBUG_ON) {
						for (int i = 0; i < 5; i++) {
							publish((int) px, (int) py, selectedItem);
						}
					} else {
						publish((int) px, (int) py, selectedItem);
					}
				} else {
					ToastMessage.showToast(Lan.market[1][2]);
				}
			}
		}
		// Passes the release to the list only if the press began there, then clears every press
		// flag so the next gesture starts fresh.
		if (listPressed) {
			list.pointerReleased(px, py);
		}
		closePressed = false;
		listPressed = false;
		subPressed = false;
		addPressed = false;
		publishPressed = false;
		return super.pointerReleased(px, py);
	}

	private void publish(final int screenX, int screenY, final RewardBean bean) {
		// Checks run in order: daily orders left, bought crystals covering the bonus, then coins
		// covering price times quantity. The first failure shows a toast and nothing is sent.
		if (mm.user.gameData.dailyOrderRemain > 0) {
			int sum = 0;
			if (bean.type == 21) {
				sum = Statics.orderDishSum[selectedSumIndex];
			} else {
				sum = Statics.orderMaterialSum[selectedSumIndex];
			}
			if (mm.user.gameData.getBoughtCrystals() < extraCrystals) {
				ToastMessage.showToast(Lan.storage[27][9]);
				return;
			}
			if (mm.user.getCoins() < price * sum) {
				ToastMessage.showToast(Lan.info[0][0]);
				return;
			}
			final DishOrderBean order = new DishOrderBean();
			order.obj_type = bean.type;
			order.obj_id = bean.id;
			order.obj_sum = sum;
			order.obj_price = sum * price;
			order.crystals = extraCrystals;
			// Price ratio above the base price. Adding .0f forces float division, so 150 over a
			// single price of 100 gives 0.5, and a price of 50 gives -0.5.
			order.pr = price / ((bean.getSinglePrice() + .0f)) - 1;
			order.time = UserBean.getCurrTimeMM();
			mm.client.publishDishOrder(order, screenX, screenY, new Callback() {

				@Override
				public void callback(int rlt) {
					// Only a result of 0 updates the order dialog. An empty list is reloaded after
					// its load time is reset to 0; otherwise the new order is appended. This
					// dialog then hides.
					if (rlt == 0) {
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
		} else {
			ToastMessage.showToast(Lan.storage[27][0]);
		}
	}

	@Override
	public boolean pointerDragged(float px, float py) {
		if (listPressed) {
			list.pointerDragged(px, py);
		}
		return true;
	}

}
