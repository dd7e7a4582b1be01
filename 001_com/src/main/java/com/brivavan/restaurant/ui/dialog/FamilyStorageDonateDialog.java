/*
 * Builds a dialog that lets the player give coins (type 1), ingredients (type 42) or dishes (type
 * 21) to the family storage. The constructor loads the panel layout and fills an inner list with
 * every donatable good, four per row. Tapping a good makes it `selectedItem` and sets `price`; the
 * minus and plus buttons step through a fixed amount table chosen by the item's type. The donate
 * button checks the held amount, sends the request through `mm.client`, and on success refreshes
 * the parent `FamilyStorageDialog` and hides. Touch handling is split: press only records which
 * control was hit, and release acts only if it lands on that same control.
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

public class FamilyStorageDonateDialog extends Notification {
	public MarketPriceBean bean = new MarketPriceBean();

	/**
	 * Step tables for coins, dishes and ingredients; all three hold ten entries, so one
	 * `selectedSumIndex` is valid for whichever table the selected type uses.
	 */
	public int[] coinStep = { 10000, 20000, 50000, 100000, 200000, 500000, 1000000, 2000000, 5000000, 10000000 };
	public int[] dishStep = { 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 50000, 100000 };
	public int[] matStep = { 10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000 };

	/**
	 * Row id of the list row holding the highlighted good; paired with `selectedItemId`, its
	 * position within that row.
	 */
	public int selectedId = -1;

	public FamilyStorageDonateDialog(MGC2MapManager mm, FamilyStorageDialog f) {
		this.mm = mm;
		this.familyStorageDialog = f;

		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		uiArea = anim.getAction(60).getFrame(6).getReformedCollisionAreas();
		itemArea = anim.getAction(60).getFrame(7).getCollisionAreas();

		// The list is placed in `uiArea[6]`, the same rectangle `pointerPressed` uses to route
		// touches to it.
		list = new DonateGoodsList(mm, uiArea[6]);
		appear = bigPanel;
		// `initData` also selects the first good, so `selectedItem` is set before the first paint.
		list.initData();
	}

	public FamilyStorageDialog familyStorageDialog;
	public MGC2MapManager mm;
	private boolean closePressed;
	private boolean listPressed = false;

	public void setVisible(boolean v) {
		super.setVisible(v);
	}

	public Playerr anim;
	public CollisionArea[] uiArea;
	public CollisionArea[] itemArea;
	private int cx, cy;

	public DonateGoodsList list;

	/**
	 * Good whose icon, price and step amount are shown; set only through `setupItem`.
	 */
	public RewardBean selectedItem;
	public int selectedItemId = -1;
	public int placeId;

	public void paint(Graphics g, float x, float y) {
		super.paint(g, x, y);

		anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[3]);
		anim.getAction(1).getFrame(39).paintNinePatch(g, uiArea[4]);
		float alpha = g.a;
		g.setAlpha(g.a * 0.5f);
		anim.getAction(1).getFrame(39).paintNinePatch(g, uiArea[5]);
		anim.getAction(1).getFrame(39).paintNinePatch(g, uiArea[10]);
		g.setAlpha(alpha);
		anim.getAction(1).getFrame(14).paintFrame(g, uiArea[2], closePressed ? 0.9f : 1);
		anim.getAction(0).getFrame(80).paintFrame(g);

		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.family[37][4], uiArea[1].x + x, uiArea[1].centerY() + y, 6,
					0x5a0808, 0xfffd00, 0xff7900, 3, true);
			mm.font.setSize(24);
			mm.font.drawBorderedStringWidthGradual(g, Lan.family[37][5], uiArea[11].x + x, uiArea[11].centerY() + y, 6,
					0x5a0808, 0xfffd00, 0xff7900, 3, true);
		}
		mm.font.setSize(24);
		mm.font.drawStringMultiWithColor(g, Lan.family[37][7], uiArea[10].x + 10, uiArea[10].y + 10, 20,
				uiArea[10].width - 20);

		list.paint(g, x, y);

		// The price bean is looked up again on every paint for ingredients; other types get a
		// fresh empty bean.
		if (selectedItem != null && selectedItem.type == 42) {
			bean = mm.user.getPriceBean(selectedItem.id);
		} else {
			bean = new MarketPriceBean();
		}

		if (selectedItem != null) {
			mm.user.drawIcon(g, selectedItem.type, selectedItem.id, uiArea[8].centerX(), uiArea[8].centerY(), 0.8f);
			mm.font.setSize(24);
			mm.font.drawString(g, price + "", uiArea[9].centerX(), uiArea[9].centerY(), 3, 0x444444);
			String name = selectedItem.getItemName();
			// Shrinks the name only when it is wider than the slot plus 50; for a 150-wide slot
			// and a 400-wide name the scale is 0.5.
			float scl = (uiArea[7].width + 50) / mm.font.getWidth(name);
			if (scl < 1)
				mm.font.setScale(scl);
			mm.font.drawString(g, selectedItem.getItemName(), uiArea[7].centerX(), uiArea[7].centerY(), 3,
					0xb86e61);

			anim.getAction(1).getFrame(105).paintNinePatch(g, uiArea[16]);
			anim.getAction(1).getFrame(8).paintFrame(g, uiArea[17], subPressed ? 0.9f : 1);
			anim.getAction(1).getFrame(9).paintFrame(g, uiArea[18], addPressed ? 0.9f : 1);

			// amount to donate depends on the selected item's type
			int donateSum = 0;
			// Coins have no held-count check here; the amount shown is whatever step the index
			// points at, and types other than 1, 21 and 42 show 0.
			if (selectedItem.type == 1) {
				donateSum = coinStep[selectedSumIndex];
			} else if (selectedItem.type == 21) {
				donateSum = dishStep[selectedSumIndex];
			} else if (selectedItem.type == 42) {
				donateSum = matStep[selectedSumIndex];
			}
			mm.whiteFont.drawString(g, donateSum + "", uiArea[16].centerX(), uiArea[16].centerY(), 3);

			mm.button.getAction(10).getFrame(donatePressed ? 1 : 0).paintFrame(g, uiArea[19]);
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, Lan.family[37][6], uiArea[19].centerX(),
					uiArea[19].centerY() + (donatePressed ? -5 : -10), 3, 0x138200, 0xffffff, 2);
		}
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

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

	/**
	 * Index into the step tables; `setupItem` resets it to 0 whenever a different good is chosen.
	 */
	private int selectedSumIndex;
	private long pressTime;
	private boolean subPressed;
	private boolean addPressed;
	private boolean donatePressed;
	private int price;

	/**
	 * Checks controls in a fixed order (close, list, minus, plus, donate) and flags only the first
	 * hit, then still passes the touch to the base class.
	 */
	public boolean pointerPressed(float px, float py) {
		if (uiArea[2].contains(px, py)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (uiArea[6].contains(px, py)) {
			list.pointerPressed(px, py);
			listPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[17].contains(px, py)) {
			subPressed = true;
			pressTime = System.currentTimeMillis();
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[18].contains(px, py)) {
			addPressed = true;
			pressTime = System.currentTimeMillis();
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[19].contains(px, py)) {
			donatePressed = true;
			SoundPlayer.play("btn_bubble2");
		}

		return super.pointerPressed(px, py);
	}

	/**
	 * A control acts only when both press and release fall inside it; all press flags are cleared
	 * at the end whatever happened.
	 */
	public boolean pointerReleased(float px, float py) {
		if (uiArea[2].contains(px, py) && closePressed) {
			hide(false);
			mm.resume();
		} else if (uiArea[17].contains(px, py) && subPressed) {
			// Wraps below zero to the last step, so from index 0 minus goes to 9, and plus from 9
			// returns to 0.
			selectedSumIndex--;
			if (selectedSumIndex < 0) {
				selectedSumIndex = dishStep.length - 1;
			}
		} else if (uiArea[18].contains(px, py) && addPressed) {
			selectedSumIndex++;
			if (selectedSumIndex > dishStep.length - 1) {
				selectedSumIndex = 0;
			}
		} else if (uiArea[19].contains(px, py) && donatePressed) {
			if (selectedItem != null) {
				int donateSum = 0;
				if (selectedItem.type == 1) {
					donateSum = coinStep[selectedSumIndex];
				} else if (selectedItem.type == 21) {
					donateSum = dishStep[selectedSumIndex];
				} else if (selectedItem.type == 42) {
					donateSum = matStep[selectedSumIndex];
				}
				// Refuses amounts above what is held; with 15000 coins and step index 1 (20000)
				// the toast is shown and nothing is sent.
				if (selectedItem.getItemSum() < donateSum) {
					ToastMessage.showToast(Lan.info[0][80]);
				} else {
					// The request carries the type, id and the chosen step amount, not the full
					// held count.
					FamilyStorageItem fBean = new FamilyStorageItem(selectedItem.type, selectedItem.id, donateSum);
					mm.client.familyDonateGoods(fBean, new Callback() {
						@Override
						public void callback(int result) {
							// Only result 0 refreshes the parent storage and hides this dialog;
							// any other result leaves it open with no message.
							if (result == 0) {
								ToastMessage.showToast(Lan.family[37][21]);
								familyStorageDialog.refreshStorage();
								hide(true);
							}
						}
					});
				}
			} else {
				ToastMessage.showToast(Lan.market[1][2]);
			}
		}

		// The list gets its release only if the press started inside it, so a drag that began
		// elsewhere cannot select a good.
		if (listPressed) {
			list.pointerReleased(px, py);
		}

		closePressed = false;
		listPressed = false;
		subPressed = false;
		addPressed = false;
		donatePressed = false;

		return super.pointerReleased(px, py);
	}

	/**
	 * Always returns true, consuming every drag, but scrolls the list only while a press that
	 * began in it is held.
	 */
	public boolean pointerDragged(float px, float py) {
		if (listPressed) {
			list.pointerDragged(px, py);
		}
		return true;
	}

	/**
	 * Scrollable list of donatable goods; each row is a `GoodsItem` with up to four goods.
	 */
	public class DonateGoodsList extends List {

		public MGC2MapManager mm;

		class GoodsItem extends ListItem {
			private float pressX;
			private float pressY;
			private boolean publishPressed;
			private boolean dropPressed;

			public GoodsItem() {
			}

			public ArrayList<RewardBean> bean = new ArrayList<>();

			/**
			 * Draws each good's frame, icon, count and name; dishes also get five empty stars
			 * overlaid with filled ones up to their star level.
			 */
			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);

				// up to four goods per row, centered around the row's middle
				for (int i = 0; i < bean.size(); ++i) {
					RewardBean rBean = bean.get(i);
					// Centers up to four slots on the row: offsets are (i - 1.5) times (slot width
					// - 30), so with width 130 they are -150, -50, 50 and 150.
					float px = x + (i - 1.5f) * (itemArea[0].getIntWidth() - 30);

					anim.getAction(1).getFrame(30).paintNinePatch(g, px + itemArea[0].centerX(),
							y + itemArea[0].centerY(), itemArea[0].width, itemArea[0].height, 80, 80);
					anim.getAction(0).getFrame(79).paintFrame(g, px + itemArea[0].centerX(),
							y + itemArea[0].centerY());
					mm.user.drawIcon(g, rBean.type, rBean.id, px + itemArea[2].centerX(), y + itemArea[2].centerY(), 0.75f);
					if (rBean.type == 21) {
						for (int j = 0; j < 5; j++) {
							anim.getAction(1).getFrame(20).paintFrame(g, px + itemArea[j + 4].centerX(),
									y + itemArea[j + 4].centerY(), 0.7f);
						}
						for (int j = 0; j < rBean.getItemStar() && j < 5; j++) {
							anim.getAction(1).getFrame(21).paintFrame(g, px + itemArea[j + 4].centerX(),
									y + itemArea[j + 4].centerY(), 0.7f);
						}
					}
					mm.font.setSize(20);
					mm.font.drawBorderedStringWidth(g, "×" + rBean.getItemSum(), px + itemArea[3].right(),
							y + itemArea[3].bottom() - 5, 40, 0x817b73, 0xffffff, 2,
							true);
					mm.font.setSize(20);
					String name = RewardBean.getItemName(rBean.type, rBean.id);
					// Unlike the title, the scale is reset to 1 when the name fits, so one long
					// name does not shrink the names after it.
					float scl = (itemArea[1].width + 20) / mm.font.getWidth(name);
					if (scl < 1) {
						mm.font.setScale(scl);
					} else {
						mm.font.setScale(1);
					}
					mm.font.drawString(g, name, px + itemArea[1].centerX(), y + itemArea[1].centerY(), 3,
							0xffffff);

					// The highlight needs both the row id and the slot index to match, since every
					// row reuses slot indices 0 to 3.
					if (selectedId == id && selectedItemId == i) {
						anim.getAction(1).getFrame(102).paintFrame(g, px + itemArea[0].centerX(),
								y + itemArea[0].centerY());
					}
				}
			}

			/**
			 * Hit-tests each slot relative to the row center with the same offset as `drawItem`,
			 * and selects on press so the detail pane updates at once.
			 */
			public void pointerPressed(float px, float py) {
				pressX = px;
				pressY = py;

				for (int i = 0; i < bean.size(); ++i) {
					float ixx = (i - 1.5f) * (itemArea[0].getIntWidth() - 30);
					if (itemArea[0].contains(px - centerX - ixx, py - centerY)) {
						selectedItemId = i;
						selectedId = id;
						setupItem(bean.get(i));
						break;
					}
				}
			}

			/**
			 * Repeats the hit-test on release inside the row, adding the tap sound, and clears the
			 * row's button flags.
			 */
			public void pointerReleased(float px, float py, boolean inSelf) {
				if (inSelf) {
					for (int i = 0; i < bean.size(); ++i) {
						float ixx = (i - 1.5f) * (itemArea[0].getIntWidth() - 30);
						if (itemArea[0].contains(px - centerX - ixx, py - centerY)) {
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

		/**
		 * Reads the row layout from sprite frame 80 and the per-slot layout from frame 79.
		 */
		public DonateGoodsList(MGC2MapManager mm, CollisionArea cArea) {
			super(cArea);
			this.mm = mm;
			anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
			uiArea = anim.getAction(0).getFrame(80).getReformedCollisionAreas();
			itemArea = anim.getAction(0).getFrame(79).getCollisionAreas();
		}

		/**
		 * Collects coins first, then ingredients from storage, then stored dishes, then dishes
		 * still in containers, and groups them into rows of four.
		 */
		public void initData() {
			super.clear();

			ArrayList<RewardBean> rBeans = new ArrayList<>();

			// Coins are capped at 1,000,000,000 so the cast to int cannot overflow.
			long coins = mm.user.getCoins();
			if (coins > 1000000000L) {
				coins = 1000000000L;
			}
			rBeans.add(new RewardBean(1, 0, (int) coins));

			for (int i = 0; i < mm.user.gameData.storageItemList.size(); ++i) {
				StorageItem bean = mm.user.gameData.storageItemList.get(i);
				if (bean.type == 42) {
					rBeans.add(new RewardBean(42, bean.id, bean.sum));
				}
			}

			// dish sums are encoded as the star digit followed by the count
			for (int i = 0; i < mm.user.gameData.marketDishStorage.size(); ++i) {
				StorageDish dBean = mm.user.gameData.marketDishStorage.get(i);
				// Star level falls back from the player's dish to the stored dish and then to 1,
				// so the encoded sum always starts with a nonzero digit.
				int star = mm.user.getDish(dBean.id).getStar();
				if (star == 0) {
					star = dBean.star;
				}
				if (star == 0) {
					star = 1;
				}

				// For star 3 and 25 dishes this stores 325.
				rBeans.add(new RewardBean(21, dBean.id, Integer.parseInt("" + star + dBean.getSum())));
			}

			// Dishes left in containers are merged into an existing entry with the same id by
			// adding counts and keeping that entry's star digit: 325 plus a container holding 10
			// becomes 335.
			for (int i = 0; i < mm.user.map.furnitureManager.containers.size(); ++i) {
				DishContainer dc = mm.user.map.furnitureManager.containers.get(i);
				if (dc.getRemainDishSum() > 0) {
					int star = dc.storageDishBean.dishBean.getStar();
					if (star == 0) {
						star = 1;
					}
					RewardBean bean = new RewardBean(21, dc.storageDishBean.dishBean.getId(),
							Integer.parseInt("" + star + dc.getRemainDishSum()));
					boolean newOne = true;
					for (int j = 0; j < rBeans.size(); ++j) {
						RewardBean readBean = rBeans.get(j);
						if (readBean.type == bean.type && readBean.id == bean.id) {
							readBean.finalSum = Integer.parseInt("" + readBean.getItemStar() + (readBean.getItemSum()+bean.getItemSum()));
							newOne = false;
							break;
						}
					}
					if (newOne) {
						rBeans.add(bean);
					}
				}
			}

			// Ten goods make rows of 4, 4 and 2.
			for (int i = 0; i < rBeans.size(); i += 4) {
				GoodsItem item = new GoodsItem();

				for (int j = 0; j < 4; j++) {
					int index = i + j;
					if (index >= rBeans.size()) {
						break;
					}
					item.bean.add(rBeans.get(index));
				}
				items.add(item);
			}
			setListItems(items, itemArea[0].getIntHeight() - 20, 1, true);
			// The coin entry is always added, so there is always at least one row and the first
			// good, coins, becomes the selection.
			if (items.size() > 0) {
				selectedId = 0;
				selectedItemId = 0;
				setupItem(rBeans.get(0));
			}
		}

		public void clear() {
			super.clear();
		}

		/**
		 * Sets the selection and its per-unit price from the menu or ingredient tables; coins are
		 * priced at 1 each.
		 */
		public void setupItem(RewardBean b) {
			selectedItem = b;

			if (b.type == 21) {
				b.getItemStar();
				price = MenuDef.datas.get(b.id).Price;
			} else if (b.type == 42) {
				price = M_MainIngreDef.datas.get(b.id).Price;
			} else if (b.type == 1) {
				price = 1;
			}
			// Resetting the step avoids carrying a large coin step over to a dish or ingredient.
			selectedSumIndex = 0;
		}
	}
}
