/*
 * Lets the player pick one held item (capped coins, type 42 materials, or type 21 dishes gathered
 * from the dish storage and from furniture containers) and a preset amount, then sends it to the
 * family storage through mm.client.familyDonateGoods. DonateGoodsList builds and shows the item
 * grid and calls setupItem on selection, which sets the shared selectedItem, price and
 * selectedSumIndex fields read by paint and pointerReleased. The add and sub buttons cycle
 * selectedSumIndex through the step table for the item's type. A successful donation refreshes the
 * parent FamilyStorageDialog and hides this dialog.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.FamilyStorageItem;
import com.brivavan.moegirlcafe.bean.MarketPriceBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.cache.cfg.loader.M_MainIngreDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.furniture.DishContainer;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

/**
 * A Notification subclass whose press flags are set in pointerPressed and acted on in
 * pointerReleased, so a button fires only when press and release both land inside it.
 */
public class FamilyStorageDonateDialog extends Notification {
	public MGC2MapManager mm;
	public Playerr anim;
	public CollisionArea[] uiArea;
	public CollisionArea[] itemArea;
	private int cx, cy;

	public int placeId;

	private boolean donatePressed, subPressed, addPressed, closePressed;
	private long pressTime;

	public MarketPriceBean bean = new MarketPriceBean();

	/**
	 * The three step tables all have ten entries, so one selectedSumIndex is valid for whichever
	 * table the selected item's type picks.
	 */
	public int[] coinStep = { 10000, 20000, 50000, 100000, 200000, 500000,
			1000000, 2000000, 5000000, 10000000 };
	public int[] dishStep = { 100, 200, 500, 1000, 2000, 5000, 10000, 20000,
			50000, 100000 };
	public int[] matStep = { 10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000 };

	public DonateGoodsList list;

	private boolean listPressed = false;

	/**
	 * selectedId is the list row of the current pick and selectedItemId its column (0 to 3) within
	 * that row; paint highlights the cell only where both match.
	 */
	public int selectedItemId = -1, selectedId = -1;
	private int selectedSumIndex;
	public RewardBean selectedItem;

	private int price;
	public FamilyStorageDialog familyStorageDialog;

	/**
	 * The list area is read from this first sprite's frame 6 areas before the list is built, but
	 * the DonateGoodsList constructor then clears and replaces anim and itemArea, so later
	 * painting uses the new sprite.
	 */
	public FamilyStorageDonateDialog(MGC2MapManager mm,
			FamilyStorageDialog familyStorageDialog) {
		this.mm = mm;
		this.familyStorageDialog = familyStorageDialog;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		uiArea = anim.getAction(60).getFrame(6).getReformedCollisionAreas();
		itemArea = anim.getAction(60).getFrame(7).getCollisionAreas();
		list = new DonateGoodsList(mm, uiArea[6]);
		appear = bigPanel;
		// Fills the list and preselects the first entry, so a selection exists as soon as the
		// dialog opens.
		list.initData();
	}

	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}

	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[3]);
		anim.getAction(1).getFrame(39).paintNinePatch(g, uiArea[4]);

		// The alpha is saved and restored so only the two backing panels at areas 5 and 10 are
		// drawn at half opacity.
		float aa = g.a;
		g.setAlpha(g.a * 0.5f);
		anim.getAction(1).getFrame(39).paintNinePatch(g, uiArea[5]);
		anim.getAction(1).getFrame(39).paintNinePatch(g, uiArea[10]);
		g.setAlpha(aa);

		anim.getAction(1).getFrame(14)
				.paintFrame(g, uiArea[2], closePressed ? 0.9f : 1);
		anim.getAction(0).getFrame(80).paintFrame(g);

		// Titles are skipped while the dialog is hiding.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g,
					Lan.family[37][4], uiArea[1].x + offx, uiArea[1].centerY()
							+ offy, 6, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
			mm.font.setSize(24);
			mm.font.drawBorderedStringWidthGradual(g,
					Lan.family[37][5], uiArea[11].x + offx, uiArea[11].centerY()
							+ offy, 6, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
		}

		mm.font.setSize(24);
		mm.font.drawStringMultiWithColor(g, Lan.family[37][7],
				uiArea[10].x + 10, uiArea[10].y + 10, 0x14, uiArea[10].width
						- 20);

		list.paint(g, offx, offy);

		if (selectedItem != null && selectedItem.type == 42)
			bean = mm.user.getPriceBean(selectedItem.id);
		else
			bean = new MarketPriceBean();

		if (selectedItem != null) {
			// 物品图标
			mm.user.drawIcon(g, selectedItem.type, selectedItem.id, uiArea[8]
					.centerX(), uiArea[8].centerY(), 0.8f);
			mm.font.setSize(24);
			mm.font.drawString(g, "" + price, uiArea[9].centerX(),
					uiArea[9].centerY(), 3, 0x444444);
			String name = selectedItem.getItemName();
			// Shrinks the name only when it is wider than the slot plus 50 pixels, e.g. a 150-wide
			// slot and a 250-wide name give (150+50)/250 = 0.8; the scale is reset to 1 afterwards
			// so later text is unaffected.
			float scale = (uiArea[7].width + 50f)
					/ mm.font.getWidth(name);
			if (scale < 1)
				mm.font.setScale(scale);
			mm.font.drawString(g, selectedItem.getItemName(), uiArea[7]
					.centerX(), uiArea[7].centerY(), 3, 0xB86E61);
			mm.font.setScale(1);

			anim.getAction(1).getFrame(105).paintNinePatch(g, uiArea[16]);
			// sub
			anim.getAction(1).getFrame(8)
					.paintFrame(g, uiArea[17], subPressed ? 0.9f : 1);
			// add
			anim.getAction(1).getFrame(9)
					.paintFrame(g, uiArea[18], addPressed ? 0.9f : 1);
			// amount to donate depends on the item type
			int sum = 0;
			// For any type other than 1, 21 or 42 the displayed amount stays 0.
			if (selectedItem.type == 1)
				sum = coinStep[selectedSumIndex];
			else if (selectedItem.type == 21)
				sum = dishStep[selectedSumIndex];
			else if (selectedItem.type == 42)
				sum = matStep[selectedSumIndex];
			mm.whiteFont.drawString(g, "" + sum, uiArea[16]
					.centerX(), uiArea[16].centerY(), 3);

			// 捐赠
			mm.button.getAction(10).getFrame(donatePressed ? 1 : 0)
					.paintFrame(g, uiArea[19]);
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g,
					Lan.family[37][6], uiArea[19].centerX(),
					uiArea[19].centerY() + (donatePressed ? -5 : -10), 3,
					0x138200, 0xffffff, 2);
		}

		// Resets colour and transform so drawing after this dialog starts from defaults.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * Clears and nulls both the sprite and the list.
	 */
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

	public boolean pointerPressed(float x, float y) {
		// Only records which control was pressed; the actual action waits for pointerReleased.
		if (uiArea[2].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (uiArea[6].contains(x, y)) {
			list.pointerPressed(x, y);
			listPressed = true;
			SoundPlayer.play("btn_bubble2");

		} else if (uiArea[17].contains(x, y)) {
			subPressed = true;
			pressTime = System.currentTimeMillis();
			SoundPlayer.play("btn_bubble2");

		} else if (uiArea[18].contains(x, y)) {
			addPressed = true;
			pressTime = System.currentTimeMillis();
			SoundPlayer.play("btn_bubble2");

		} else if (uiArea[19].contains(x, y)) {
			donatePressed = true;
			SoundPlayer.play("btn_bubble2");

		}
		return super.pointerPressed(x, y);
	}

	public boolean pointerReleased(float x, float y) {
		if (uiArea[2].contains(x, y) && closePressed) {
			hide(false);
			mm.resume();
		} else if (uiArea[17].contains(x, y) && subPressed) {
			// Sub wraps from the first step to the last, e.g. index 0 becomes 9.
			selectedSumIndex--;
			if (selectedSumIndex < 0)
				selectedSumIndex = dishStep.length - 1;
		} else if (uiArea[18].contains(x, y) && addPressed) {
			selectedSumIndex++;
			// Add wraps from the last step back to 0.
			if (selectedSumIndex > dishStep.length - 1)
				selectedSumIndex = 0;
		} else if (uiArea[19].contains(x, y) && donatePressed) {
			if (selectedItem != null) {
				int sum = 0;
				// The same type-to-table choice as in paint, so the amount sent matches the amount
				// shown.
				if (selectedItem.type == 1)
					sum = coinStep[selectedSumIndex];
				else if (selectedItem.type == 21)
					sum = dishStep[selectedSumIndex];
				else if (selectedItem.type == 42)
					sum = matStep[selectedSumIndex];
				// A donation whose amount exceeds the held count is refused with a toast and no
				// request is sent.
				if (selectedItem.getItemSum() < sum) {
					ToastMessage.showToast(Lan.info[0][80]);
				} else {
					FamilyStorageItem item = new FamilyStorageItem(
							selectedItem.type, selectedItem.id, sum);
					mm.client.familyDonateGoods(item, new Callback() {

						@Override
						public void callback(int code) {
							// Only code 0 is handled; any other result leaves the dialog open with
							// nothing shown.
							if (code == 0) {
								ToastMessage
										.showToast(Lan.family[37][21]);
								familyStorageDialog.refreshStorage();
								FamilyStorageDonateDialog.this.hide(true);
							}
						}
					});
				}
			} else {
				ToastMessage.showToast(Lan.market[1][2]);
			}
		}
		// The list sees the release only when the press began inside it, even if the finger has
		// since moved out.
		if (listPressed) {
			list.pointerReleased(x, y);
		}

		// Every press flag is cleared on any release, so a release outside a pressed button
		// cancels it.
		closePressed = false;

		listPressed = false;

		subPressed = false;
		addPressed = false;
		donatePressed = false;
		return super.pointerReleased(x, y);
	}

	public boolean pointerDragged(float x, float y) {
		if (listPressed) {
			list.pointerDragged(x, y);
		}
		// Always reports the drag as consumed, forwarding it only to a list that was pressed.
		return true;
	}

	public class DonateGoodsList extends List {
		public MGC2MapManager mm;

		/**
		 * Discards the dialog's current sprite and loads a fresh one, taking itemArea from frame
		 * 79 of action 0 for the grid cells.
		 */
		public DonateGoodsList(MGC2MapManager mm, CollisionArea listArea) {
			super(listArea);
			this.mm = mm;
			if (FamilyStorageDonateDialog.this.anim != null)
				FamilyStorageDonateDialog.this.anim.clear();
			FamilyStorageDonateDialog.this.anim = new Playerr(Sys.spriteRoot
					+ "UI_Dialog", true, true);
			uiArea = FamilyStorageDonateDialog.this.anim.getAction(0)
					.getFrame(80).getReformedCollisionAreas();
			FamilyStorageDonateDialog.this.itemArea = FamilyStorageDonateDialog.this.anim
					.getAction(0).getFrame(79).getCollisionAreas();
		}

		public void initData() {
			super.clear();
			ArrayList<RewardBean> storage = new ArrayList<RewardBean>();
			// coins are capped so they fit the int sum
			long coins = mm.user.getCoins();
			// Example: a balance of 5,000,000,000 coins is listed as 1,000,000,000.
			if (coins > 1000000000L) {
				coins = 1000000000L;
			}
			// Coins always come first, so storage is never empty and entry 0 is what gets
			// preselected.
			RewardBean coin = new RewardBean(1, 0, (int) coins);
			storage.add(coin);

			for (int i = 0; i < mm.user.gameData.storageItemList.size(); i++) {
				StorageItem item = mm.user.gameData.storageItemList.get(i);
				if (item.type == 42) {
					RewardBean rb = new RewardBean(42,
							item.id, item.sum);
					storage.add(rb);
				}
			}
			for (int i = 0; i < mm.user.gameData.marketDishStorage.size(); i++) {
				StorageDish dish = mm.user.gameData.marketDishStorage.get(i);
				// The star comes from the player's dish record, falling back to the stored dish's
				// own star and then to 1, so a leading 0 is never written.
				int star = mm.user.getDish(dish.id).getStar();
				if (star == 0) {
					star = dish.star;
				}
				if (star == 0) {
					star = 1;
				}
				// dish sums carry the star as leading digit
				RewardBean item = new RewardBean(21, dish.id,
						Integer.parseInt(star + "" + dish.getSum()));
				storage.add(item);
			}
			for (int i = 0; i < mm.user.map.furnitureManager.containers.size(); i++) {
				DishContainer container = mm.user.map.furnitureManager.containers
						.get(i);
				// Containers with nothing left are skipped.
				if (container.getRemainDishSum() > 0) {
					int star = container.storageDishBean.dishBean.getStar();
					if (star == 0) {
						star = 1;
					}
					int newSum = Integer.parseInt(star + ""
							+ container.getRemainDishSum());
					RewardBean rb = new RewardBean(21,
							container.storageDishBean.dishBean.getId(), newSum);
					boolean contains = false;
					for (int j = 0; j < storage.size(); j++) {
						RewardBean temp = storage.get(j);
						// A container dish already listed is merged into that entry instead of
						// added twice; the merged value keeps the existing entry's star as leading
						// digit followed by the added counts, e.g. star 3 with 25 plus 10 gives
						// 335.
						if (temp.type == rb.type && temp.id == rb.id) {
							contains = true;
							int itemStar = temp.getItemStar();
							int sum = temp.getItemSum() + rb.getItemSum();
							temp.finalSum = Integer
									.parseInt(itemStar + "" + sum);
							break;
						}
					}
					if (!contains) {
						storage.add(rb);
					}
				}
			}
			// Packs the entries four per row, the last row holding what remains; e.g. 9 entries
			// give rows of 4, 4 and 1.
			for (int i = 0; i < storage.size(); i += 4) {
				GoodsItem item = new GoodsItem();
				for (int j = 0; j < 4 && i + j < storage.size(); j++) {
					item.bean.add(storage.get(i + j));
				}
				items.add(item);
			}
			// Each row is the cell height less 20 pixels.
			setListItems(items, FamilyStorageDonateDialog.this.itemArea[0]
					.getIntHeight() - 20, 1, true);
			if (items.size() > 0) {
				selectedId = 0;
				selectedItemId = 0;
				setupItem(storage.get(0));
			}
		}

		public void clear() {
			super.clear();
		}

		/**
		 * Price comes from the menu table for dishes, the main-ingredient table for materials, and
		 * is 1 per coin; the step index is reset to 0 so it starts at the smallest amount.
		 */
		public void setupItem(RewardBean item) {
			selectedItem = item;
			if (item.type == 21) {
				item.getItemStar();
				price = MenuDef.datas.get(item.id).Price;
			} else if (item.type == 42) {
				price = M_MainIngreDef.datas.get(item.id).Price;
			} else if (item.type == 1) {
				price = 1;
			}
			selectedSumIndex = 0;
		}

		class GoodsItem extends ListItem {

			public ArrayList<RewardBean> bean = new ArrayList<RewardBean>();

			private float pressX, pressY;
			private boolean dropPressed, publishPressed;

			/**
			 * The cells are placed at (i - 1.5) steps from the row centre, each step being the
			 * cell width minus 30; with a 130-wide cell the four offsets are -150, -50, 50 and
			 * 150.
			 */
			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);
				for (int i = 0; i < bean.size(); i++) {
					RewardBean item = bean.get(i);
					float offx = (i - 1.5f)
							* (itemArea[0].getIntWidth() - 30);
					float xx = x + offx;
					anim.getAction(1).getFrame(30).paintNinePatch(g,
							xx + itemArea[0].centerX(),
							y + itemArea[0].centerY(), itemArea[0].width,
							itemArea[0].height, 80, 80);
					anim.getAction(0)
							.getFrame(79)
							.paintFrame(g, xx + itemArea[0].centerX(),
									y + itemArea[0].centerY());
					mm.user.drawIcon(g, item.type, item.id, xx
							+ itemArea[2].centerX(), y + itemArea[2].centerY(),
							0.75f);

					if (item.type == 21) {
						// Dishes show five empty star slots first, then filled stars over them up
						// to the item's star, capped at five.
						for (int j = 0; j < 5; j++) {
							anim.getAction(1).getFrame(20)
									.paintFrame(g,
											xx + itemArea[j + 4].centerX(),
											y + itemArea[j + 4].centerY(), 0.7f);
						}
						for (int j = 0; j < item.getItemStar() && j < 5; j++) {
							anim.getAction(1).getFrame(21)
									.paintFrame(g,
											xx + itemArea[j + 4].centerX(),
											y + itemArea[j + 4].centerY(), 0.7f);
						}
					}
					mm.font.setSize(20);
					mm.font.drawBorderedStringWidth(g, "×" + item.getItemSum(),
							xx + itemArea[3].right(), y + itemArea[3].bottom()
									- 5, 40, 0x817B73, 0xffffff, 2, true);
					mm.font.setSize(20);
					String name = RewardBean.getItemName(item.type, item.id);
					float scale = (itemArea[1].width + 20f)
							/ mm.font.getWidth(name);
					if (scale < 1)
						mm.font.setScale(scale);
					else
						mm.font.setScale(1);
					mm.font.drawString(g, name, xx + itemArea[1].centerX(), y
							+ itemArea[1].centerY(), 3, 0xffffff);

					// Draws the selection frame on the cell the user last picked.
					if (selectedId == this.id && selectedItemId == i) {
						anim.getAction(1).getFrame(102)
								.paintFrame(
										g,
										xx + itemArea[0].centerX(),
										y
												+ itemArea[0].centerY());
					}
				}
			}

			/**
			 * Hit-tests by moving the touch into cell coordinates, subtracting the row centre and
			 * the same column offset drawItem uses, and selects on press so the details update
			 * immediately.
			 */
			public void pointerPressed(float x, float y) {
				pressX = x;
				pressY = y;
				for (int i = 0; i < bean.size(); i++) {
					float offx = (i - 1.5f) * (itemArea[0].getIntWidth() - 30);
					if (itemArea[0].contains(x - centerX - offx, y - centerY)) {
						selectedItemId = i;
						selectedId = this.id;
						setupItem(bean.get(i));
						break;
					}
				}
			}

			public void pointerReleased(float x, float y, boolean actionPerformed) {
				// On a completed action the cell is selected again and the selection sound is
				// played.
				if (actionPerformed) {
					for (int i = 0; i < bean.size(); i++) {
						float offx = (i - 1.5f)
								* (itemArea[0].getIntWidth() - 30);
						if (itemArea[0].contains(x - centerX - offx, y
								- centerY)) {
							// 选定物品,切换物品信息
							SoundPlayer.play("btn_bubble2");
							selectedItemId = i;
							selectedId = this.id;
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
