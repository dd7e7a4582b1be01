/*
 * Shows one friend's market stall as a paged dialog: market holds one goods list per seller, and
 * index picks the page whose goods fill the list. initData is the single entry point that swaps
 * pages; it sets userId and the header tab, then rebuilds FriendsMarketList from the shared goods
 * field. Each list row shows two goods cards, an upper one and a lower one. Tapping a card runs
 * the purchase checks and, if doubleConfirm is set, a password or confirm dialog before the client
 * request. The per-card purchased flags block repeat taps while a request is pending.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.GoodsBean;
import com.brivavan.moegirlcafe.bean.Menu;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cache.cfg.loader.M_AuxiIngreDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.M_MainIngreDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.AvatarHTab;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.Avatar;

import java.util.ArrayList;

public class FriendMarketDialog extends Notification {
	public MGC2MapManager mm;

	private MarketDialog dialog;
	public Playerr anim;
	/**
	 * Both are read from the same sprite's layout frames; the code uses uiArea slot 0 as the close
	 * button, 1 as the header tab, 5 as the list box and 11 and 12 as the prev and next arrows.
	 */
	public CollisionArea uiArea[], itemArea[];
	public FriendsMarketList list;
	public AvatarHTab tab;
	private boolean closePressed;
	private boolean nextPressed;
	private boolean prevPressed;
	/**
	 * Set once by the constructor and dismissed when the seller profile reports result 10; it is a
	 * separate field from dialog, which only setMarketDialog sets.
	 */
	public MarketDialog marketDialog;
	private String defaultName = "";
	private ArrayList<GoodsBean> goods = new ArrayList<GoodsBean>();
	/**
	 * Seller id taken from the first good on the page, or -1 when the page is empty; -1 stops a
	 * tab tap from opening the profile.
	 */
	private int userId;
	private boolean listPressed = false;
	/**
	 * One inner list per seller; initData keeps a reference to the inner list in goods, so the
	 * place_id sort in FriendsMarketList.initData reorders this shared list.
	 */
	private ArrayList<ArrayList<GoodsBean>> market;
	private int index;
	/**
	 * When false, a card tap skips both the password prompt and the confirm dialog and buys at
	 * once.
	 */
	private boolean doubleConfirm = true;

	public FriendMarketDialog(MGC2MapManager mm, MarketDialog marketDialog, ArrayList<ArrayList<GoodsBean>> market, int index) {
		this(mm, marketDialog, market, index, "");
	}

	public FriendMarketDialog(MGC2MapManager mm, MarketDialog marketDialog, ArrayList<ArrayList<GoodsBean>> market, int index, String name) {
		this.mm = mm;
		this.marketDialog = marketDialog;
		this.market = market;
		this.index = index;
		this.defaultName = name;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		uiArea = anim.getAction(0).getFrame(75).getReformedCollisionAreas();
		itemArea = anim.getAction(0).getFrame(76).getReformedCollisionAreas();
		// The list needs uiArea[5] as its frame, so it can only be built after the layout areas
		// are read.
		list = new FriendsMarketList(mm, uiArea[5]);
		tab = new AvatarHTab(mm, uiArea[1]);
		// The tab and list must exist before initData runs, because it writes into both.
		initData(index);
		appear = bigPanel;
	}

	private void initData(int index) {
		userId = -1;
		this.index = index;
		// An index past the end leaves goods as it was, so the previous page or the empty starting
		// list stays in use.
		if (market.size() > index) {
			goods = market.get(index);
		}
		// The old avatar icon is released before a new one is set, so paging does not keep every
		// seller's icon alive.
		if (tab.icon != null) {
			tab.icon.clear();
			tab.icon = null;
		}
		String[] str = new String[1];
		if (goods.size() > 0) {
			userId = goods.get(0).user_id;
			str[0] = Lan.market[3][0].replace("{0}", "" + goods.get(0).user_name);
			tab.setContent(str, Avatar.getAvatar(userId, 0, mm.user.tryGetModifyAvatarTime(userId), 0, 2, true), 52);
		}else if (defaultName != null) {
			str[0] = Lan.market[3][0].replace("{0}", "" + defaultName);
			tab.setContent(str, null, 0);
		}
		list.initData();
	}

	public void setMarketDialog(MarketDialog marketDialog) {
		this.dialog = marketDialog;
		marketDialog.hide(false);
	}

	public void setVisible(boolean v) {
		super.setVisible(v);
		if (v) {
			MGC2Main.instance.handler.notifyEvents("market_open");
		}
	}

	public void paint(Graphics g, float parentX, float parentY) {
		super.paint(g, parentX, parentY);
		anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[2].centerX(), uiArea[2].centerY() - 40, uiArea[2].width, uiArea[2].height - 80);

		tab.paint(g, parentX, parentY);
		anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[3]);
		anim.getAction(1).getFrame(39).paintNinePatch(g, uiArea[4]);

		anim.getAction(1).getFrame(14).paintFrame(g, uiArea[0], closePressed ? 0.9f : 1);

		// The arrows are drawn only when there are at least two sellers, matching the hit tests in
		// pointerPressed.
		if (market.size() > 1) {
			anim.getAction(1).getFrame(108).paintFrame(g, uiArea[11], prevPressed ? 0.9f : 1);
			anim.getAction(1).getFrame(109).paintFrame(g, uiArea[12], nextPressed ? 0.9f : 1);
		}
		list.paint(g, parentX, parentY);
		// An empty list draws a centred placeholder text inside the list area in place of rows.
		if (list.items.size() == 0) {
			mm.font.setSize(28);
			mm.font.drawString(g, Lan.market[1][20], uiArea[5].centerX(), uiArea[5].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x444444);
		}

		// Colour and transform are reset at the end so later painting does not inherit state
		// changed by the rows or the font.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * After this call anim and list are null, so the dialog must not be painted or touched again.
	 */
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		tab.clear();
		list.clear();
		list = null;

	}

	public boolean pointerPressed(float x, float y) {

		// Only one of close, list, prev or next can be armed per press, tested in that order; the
		// tab test below runs on every press regardless.
		if (uiArea[0].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (uiArea[5].contains(x, y)) {
			list.pointerPressed(x, y);
			listPressed = true;
		} else if (uiArea[11].contains(x, y) && market.size() > 1) {
			prevPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[12].contains(x, y) && market.size() > 1) {
			nextPressed = true;
			SoundPlayer.play("btn_bubble2");
		}

		// A tab tap opens the seller profile; if that dialog reports 10, this dialog hides and the
		// outer market dialog is dismissed as well.
		if (tab.pointerPressed(x, y) && userId != -1) {
			UserInfoDialog userInfo = new UserInfoDialog(mm);
			userInfo.setData(userId);
			userInfo.setCallback(new Callback() {
				@Override
				public void callback(int arg0) {
					if (arg0 == 10) {
						hide(true);
						if (marketDialog != null) {
							marketDialog.dismiss();
						}
					}
				}
			});
			MGC2MapManager.addNotification(userInfo);
		}
		return super.pointerPressed(x, y);
	}

	public boolean pointerReleased(float x, float y) {
		// Each action fires only if the release lands in the same area that armed it on press, so
		// sliding off a button cancels it.
		if (uiArea[0].contains(x, y) && closePressed) {
			hide(true);
			if (dialog != null) {
				dialog.setVisible(true);
			}
		} else if (uiArea[11].contains(x, y) && prevPressed) {
			// Paging wraps both ways: with 3 sellers, prev from index 0 goes to 2, and next from
			// index 2 goes to 0.
			if (index > 0) {
				initData(index - 1);
			} else {
				initData(market.size() - 1);
			}
		} else if (uiArea[12].contains(x, y) && nextPressed) {
			if (index < market.size() - 1) {
				initData(index + 1);
			} else {
				initData(0);
			}
		}
		// List releases are forwarded only when the press began inside the list, so a drag that
		// started elsewhere cannot hit a card.
		if (listPressed) {
			list.pointerReleased(x, y);
		}
		closePressed = false;
		listPressed = false;
		prevPressed = false;
		nextPressed = false;
		return super.pointerReleased(x, y);
	}

	public boolean pointerDragged(float x, float y) {
		if (listPressed) {
			list.pointerDragged(x, y);
		}
		// Drags are always reported as handled, even when no list drag is in progress.
		return true;
	}

	public class FriendsMarketList extends List {
		public MGC2MapManager mm;

		public FriendsMarketList(MGC2MapManager mm, CollisionArea area) {
			super(area);
			this.mm = mm;
			anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
			uiArea = anim.getAction(0).getFrame(75).getReformedCollisionAreas();
			itemArea = anim.getAction(0).getFrame(76).getCollisionAreas();
		}

		/**
		 * Rebuilds the rows from the goods field: it sorts goods by place_id, then pairs good i
		 * with good i+5 in row i, so at most 5 rows and 10 goods are shown.
		 */
		public void initData() {
			super.clear();
			// Exchange sort on place_id, ascending, done in place on the shared list; each pair
			// (i, j) with j after i is swapped whenever the earlier one is larger.
			for (int i = 0; i < goods.size(); i++) {
				for (int j = i + 1; j < goods.size(); j++) {
					GoodsBean a = goods.get(i);
					GoodsBean b = goods.get(j);
					if (a.place_id > b.place_id) {
						goods.set(i, b);
						goods.set(j, a);
					}

				}

			}
			// The bound caps the list at 5 rows; row 0 takes goods 0 and 5, and row 4 takes goods
			// 4 and 9.
			for (int i = 0; i < Math.min(5, goods.size()); i++) {
				MarketItem item = new MarketItem();
				item.id = i;
				boolean add = true;
				if (goods.size() > i) {
					GoodsBean bean = goods.get(i);
					// Only types 21, 42 and 43 are kept, and only if their id falls within the
					// matching definition table; any other good leaves its card slot empty.
					if (bean.item.type == 21) {
						if (bean.item.id >= MenuDef.datas.size()) {
							add = false;
						} else {
							item.bean = bean;
						}
					} else if (bean.item.type == 42) {
						if (bean.item.id >= M_MainIngreDef.datas.size()) {
							add = false;
						} else {
							item.bean = bean;
						}
					} else if (bean.item.type == 43) {
						if (bean.item.id >= M_AuxiIngreDef.datas.size()) {
							add = false;
						} else {
							item.bean = bean;
						}
					} else {
						add = false;
					}
				} else {
					add = false;
				}
				// a valid second good keeps the row even if the first one is invalid
				if (goods.size() > i + 5) {
					GoodsBean bean2 = goods.get(i + 5);
					if (bean2.item.type == 21) {
						if (bean2.item.id < MenuDef.datas.size()) {
							item.bean2 = bean2;
							add = true;
						}
					} else if (bean2.item.type == 42) {
						if (bean2.item.id < M_MainIngreDef.datas.size()) {
							item.bean2 = bean2;
							add = true;
						}
					} else if (bean2.item.type == 43) {
						if (bean2.item.id < M_AuxiIngreDef.datas.size()) {
							item.bean2 = bean2;
							add = true;
						}
					}
				}
				// The first row with no valid card ends the build, so rows after it are dropped
				// even if their goods are valid.
				if (!add)
					break;
				items.add(item);
			}
			setListItems(items, itemArea[0].getIntWidth(), 0, false);
		}

		public void clear() {
			super.clear();
		}

		class MarketItem extends ListItem {
			public GoodsBean bean, bean2;
			/**
			 * Vertical shift, in pixels, between a row's centre and each card: the upper card is
			 * drawn at minus offset and the lower at plus offset.
			 */
			public float offset = 135;

			private boolean button0Pressed, button1Pressed;
			private float pressX, pressY;
			/**
			 * Set when a purchase request is sent and cleared if it reports a non-zero result;
			 * while set, pointerPressed ignores taps on that card.
			 */
			private boolean item0Purchased, item1Purchased;

			/**
			 * Draws the upper card from bean and the lower card from bean2, each with its own
			 * translate wrapped around it; if either translate were left unpaired, later rows
			 * would shift.
			 */
			public void drawItem(Graphics g, float parentX, float parentY) {
				super.drawItem(g, parentX, parentY);
				if (bean != null) {
					g.translate(0, -offset);
					GoodsBean goods = bean;
					// The first row's upper card uses a distinct frame and, below, a white name;
					// every other card uses frame 100 and the brown name colour.
					anim.getAction(1).getFrame(id == 0 ? 99 : 100).paintFrame(g, itemArea[0].centerX() + parentX, itemArea[0].centerY() + parentY);
					mm.user.drawIcon(g, goods.item.type, goods.item.id, itemArea[2].centerX() + parentX, itemArea[2].centerY() + parentY, 0.75f);
					mm.font.setSize(24);
					// The label begins with the item count; each # colour code sets the colour of
					// the text that follows it.
					String s = "#ffffff" + "×" + goods.item.getItemSum();
					if (goods.item.type == 21) {
						if (MenuDef.datas.size() > goods.item.id) {
							MenuDef.MenuDefBean menuBean = MenuDef.datas.get(goods.item.id);
							// Integer division gives the price per unit minus the menu's list
							// price; for example price 300 for 3 units with list price 120 gives
							// 100 - 120 = -20, drawn green as (-20), and a positive result gets a
							// red (+n).
							int dif = goods.price / goods.item.getItemSum() - menuBean.Price;
							if (dif <= 0) {
								s += "#00ff00(" + dif + ")";
							} else {
								s += "#ff2200(+" + dif + ")";
							}
						}
					} else if (goods.item.type == 42) {
						// Per-unit price minus 2500, in thousands; for example 9000 for 2 units
						// gives 4500 - 2500 = 2000, shown as (+2K), while 6000 for 2 gives 0.5,
						// shown as (+0.5K).
						float price = (goods.price / goods.item.getItemSum() - 2500) / 1000f;
						// Whole values print without the .0 that Float.toString adds, by casting
						// to int.
						if (Float.toString(price).endsWith(".0")) {
							if (price <= 0) {
								s += "#00ff00(" + (int) price + "K)";
							} else {
								s += "#ff2200(+" + (int) price + "K)";
							}
						} else {
							if (price <= 0) {
								s += "#00ff00(" + price + "K)";
							} else {
								s += "#ff2200(+" + price + "K)";
							}
						}
					}
					mm.font.drawBorderedStringWithColor(g, s, itemArea[2].right() + parentX, itemArea[2].bottom() + parentY - 12, Graphics.RIGHT | Graphics.BOTTOM, 0x69645d, 1, 1000);

					if (goods.item.type == 21) {
						for (int i = 0; i < 5; i++) {
							anim.getAction(1).getFrame(20).paintFrame(g, itemArea[4 + i].centerX() + parentX, itemArea[4 + i].centerY() + parentY, 0.7f);
						}

						// The listed star count is replaced by the player's own menu star when
						// that menu exists, and a zero becomes 1 so at least one star shows.
						int star = goods.item.getItemStar();
						Menu menu = mm.user.gameData.getMenu(goods.item.id);
						if (menu != null) {
							star = menu.getStar();
						}
						if (star == 0)
							star = 1;
						// Stars past five reuse slots through i % 5 with another frame; with 7
						// stars, slots 0 to 4 get the normal star and slots 0 and 1 are then drawn
						// over again.
						for (int i = 0; i < star; i++) {
							int slot = i % 5;
							if (i >= 5) {
								mm.dish.getAction(3).getFrame(2).paintFrame(g, itemArea[4 + slot].centerX() + parentX, itemArea[4 + slot].centerY() + parentY, 0.7f);
							} else {
								anim.getAction(1).getFrame(21).paintFrame(g, itemArea[4 + slot].centerX() + parentX, itemArea[4 + slot].centerY() + parentY, 0.7f);
							}
						}
					}

					// A good with a buyer shows a marker over its icon; otherwise a 4-character
					// password shows a separate marker. The same tests gate purchase below.
					if (goods.buyer_id != -1) {
						mm.lanRes.getAction(17).getFrame(5).paintFrame(g, itemArea[2].centerX() + parentX, itemArea[2].centerY() + parentY);
					} else if (goods.password != null && goods.password.length() == 4) {// 密码
						anim.getAction(1).getFrame(153).paintFrame(g, itemArea[2].centerX() + parentX, itemArea[2].centerY() + parentY);
					}
					anim.getAction(1).getFrame(10).paintFrame(g, itemArea[3].centerX() + parentX, itemArea[3].centerY() + parentY);

					mm.font.setSize(24);
					mm.font.drawString(g, "" + goods.price, itemArea[3].centerX() + parentX + 10, itemArea[3].centerY() + parentY, Graphics.HCENTER | Graphics.VCENTER, 0x444444);

					String name = RewardBean.getItemName(goods.item.type, goods.item.id);
					// Long names are shrunk to fit: width 200 with text 250 wide gives scale 0.8;
					// names that already fit keep scale 1.
					float scale = itemArea[1].width / mm.font.getWidth(name);
					if (scale < 1)
						mm.font.setScale(scale);
					mm.font.drawString(g, name, itemArea[1].centerX() + parentX, itemArea[1].centerY() + parentY, Graphics.HCENTER | Graphics.VCENTER, id == 0 ? 0xffffff : 0xb86e61);

					g.translate(0, offset);
				}
				if (bean2 != null) {
					g.translate(0, offset);
					GoodsBean goods = bean2;
					anim.getAction(1).getFrame(100).paintFrame(g, itemArea[0].centerX() + parentX, itemArea[0].centerY() + parentY);
					mm.user.drawIcon(g, goods.item.type, goods.item.id, itemArea[2].centerX() + parentX, itemArea[2].centerY() + parentY, 0.75f);
					mm.font.setSize(24);
					String s = "#ffffff" + "×" + goods.item.getItemSum();
					if (goods.item.type == 21) {
						if (MenuDef.datas.size() > goods.item.id) {
							MenuDef.MenuDefBean menuBean = MenuDef.datas.get(goods.item.id);
							int dif = goods.price / goods.item.getItemSum() - menuBean.Price;
							if (dif <= 0) {
								s += "#00ff00(" + dif + ")";
							} else {
								s += "#ff2200(+" + dif + ")";
							}
						}
					} else if (goods.item.type == 42) {
						float price = (goods.price / goods.item.getItemSum() - 2500) / 1000f;
						if (Float.toString(price).endsWith(".0")) {
							if (price <= 0) {
								s += "#00ff00(" + (int) price + "K)";
							} else {
								s += "#ff2200(+" + (int) price + "K)";
							}
						} else {
							if (price <= 0) {
								s += "#00ff00(" + price + "K)";
							} else {
								s += "#ff2200(+" + price + "K)";
							}
						}
					}
					mm.font.drawBorderedStringWithColor(g, s, itemArea[2].right() + parentX, itemArea[2].bottom() + parentY - 12, Graphics.RIGHT | Graphics.BOTTOM, 0x69645d, 1, 1000);

					if (goods.item.type == 21) {
						for (int i = 0; i < 5; i++) {
							anim.getAction(1).getFrame(20).paintFrame(g, itemArea[4 + i].centerX() + parentX, itemArea[4 + i].centerY() + parentY, 0.7f);
						}

						int star = goods.item.getItemStar();
						Menu menu = mm.user.gameData.getMenu(goods.item.id);
						if (menu != null) {
							star = menu.getStar();
						}
						if (star == 0)
							star = 1;
						for (int i = 0; i < star; i++) {
							int slot = i % 5;
							if (i >= 5) {
								mm.dish.getAction(3).getFrame(2).paintFrame(g, itemArea[4 + slot].centerX() + parentX, itemArea[4 + slot].centerY() + parentY, 0.7f);
							} else {
								anim.getAction(1).getFrame(21).paintFrame(g, itemArea[4 + slot].centerX() + parentX, itemArea[4 + slot].centerY() + parentY, 0.7f);
							}
						}
					}

					if (goods.buyer_id != -1) {
						mm.lanRes.getAction(17).getFrame(5).paintFrame(g, itemArea[2].centerX() + parentX, itemArea[2].centerY() + parentY);
					} else if (goods.password != null && goods.password.length() == 4) {// 密码
						anim.getAction(1).getFrame(153).paintFrame(g, itemArea[2].centerX() + parentX, itemArea[2].centerY() + parentY);
					}

					anim.getAction(1).getFrame(10).paintFrame(g, itemArea[3].centerX() + parentX, itemArea[3].centerY() + parentY);

					mm.font.setSize(24);
					mm.font.drawString(g, "" + goods.price, itemArea[3].centerX() + parentX + 10, itemArea[3].centerY() + parentY, Graphics.HCENTER | Graphics.VCENTER, 0x444444);
					String name = RewardBean.getItemName(goods.item.type, goods.item.id);
					float scale = itemArea[1].width / mm.font.getWidth(name);
					if (scale < 1)
						mm.font.setScale(scale);
					mm.font.drawString(g, name, itemArea[1].centerX() + parentX, itemArea[1].centerY() + parentY, Graphics.HCENTER | Graphics.VCENTER, 0xb86e61);

					g.translate(0, -offset);
				}
			}

			public void pointerPressed(float x, float y) {
				pressX = x;
				pressY = y;
				// Adding offset undoes the upper card's upward shift so the same itemArea[0] box
				// can test it; the lower card subtracts offset instead.
				if (itemArea[0].contains(x - centerX, y - centerY + offset) && !item0Purchased && bean != null) {
					button0Pressed = true;
					SoundPlayer.play("btn_bubble2");
					return;
				}
				if (itemArea[0].contains(x - centerX, y - centerY - offset) && !item1Purchased && bean2 != null) {
					button1Pressed = true;
					SoundPlayer.play("btn_bubble2");
				}

			}

			/**
			 * Taps that moved (notDrag false) buy nothing but still clear both press flags at the
			 * end.
			 */
			public void pointerReleased(float x, float y, boolean notDrag) {
				if (notDrag) {
					if (itemArea[0].contains(x - centerX, y - centerY + offset) && button0Pressed) {
						// Checks run in a fixed order: already sold, no shelves owned, storage
						// full, not enough coins; only a good that passes all four reaches the
						// purchase step.
						if (bean.buyer_id != -1) {
							ToastMessage.showToast(Lan.market[1][16]);
						} else if (mm.user.map.furnitureManager.shelfs.size() == 0) {
							// When visiting another map the shelf message is only a toast; at home
							// a dialog whose result 10 switches the manager to state 230.
							if (mm.visitOthers) {
								ToastMessage.showToast(Lan.common[94][0]);
							} else {
								TextMessage.showTextDialog(new Callback() {
									@Override
									public void callback(int arg0) {
										if (arg0 == 10) {
											mm.setState(230);
										}
									}
								}, Lan.common[94][0], Lan.common[94][1]);
							}
						} else if (storageExceedLimit(bean)) {
							ToastMessage.showToast(Lan.market[1][17]);
						} else if (mm.user.getCoins() < bean.price) {
							ToastMessage.showToast(Lan.errorCode[0][1]);
						} else {
							mm.setActionTriggered();
							if (doubleConfirm) {
								if (bean.password != null && bean.password.length() == 4) {
									SetMarketPasswordDialog dialog = new SetMarketPasswordDialog(mm, false);
									dialog.setCallback(new Callback() {
										@Override
										public void callback(Object value) {
											String pass = value.toString();
											// The entered text must equal the good's 4-character
											// password exactly; a wrong entry shows a toast and
											// sends nothing.
											if (bean.password.equals(pass)) {
												String name = RewardBean.getItemName(bean.item.type, bean.item.id);
												TextMessage.showTextDialog(new Callback() {
													@Override
													public void callback(int arg0) {
														if (arg0 == 10) {
															// The flag is set before the request goes out, so
															// taps on this card are ignored until the callback
															// reports a non-zero result and clears it.
															item0Purchased = true;
															mm.client.purchaseMarketItem(bean, x, y, new Callback() {
																@Override
																public void callback(int arg0) {
																	// Result 0 keeps the card marked as bought; any
																	// other result clears the flag so the card can be
																	// tapped again.
																	if (arg0 == 0) {
																		return;
																	}
																	item0Purchased = false;
																}
															});
														} else {
															item1Purchased = false;
														}
													}
												}, Lan.common[88][0].replace("{0}", "" + bean.price).replace("{1}", name + "×" + bean.item.getItemSum()), Lan.common[88][1], Lan.common[88][2]);
											} else {
												ToastMessage.showToast(Lan.market[3][3]);
											}
										}
									});
									MGC2MapManager.addNotification(dialog);
								} else {
									String name = RewardBean.getItemName(bean.item.type, bean.item.id);
									TextMessage.showTextDialog(new Callback() {
										@Override
										public void callback(int arg0) {
											if (arg0 == 10) {
												item0Purchased = true;
												mm.client.purchaseMarketItem(bean, x, y, new Callback() {
													@Override
													public void callback(int arg0) {
														if (arg0 == 0) {
															return;
														}
														item0Purchased = false;
													}
												});
											} else {
												item1Purchased = false;
											}
										}
									}, Lan.common[88][0].replace("{0}", "" + bean.price).replace("{1}", name + "×" + bean.item.getItemSum()), Lan.common[88][1], Lan.common[88][2]);
								}
							} else {
								item0Purchased = true;
								mm.client.purchaseMarketItem(bean, x, y, new Callback() {
									@Override
									public void callback(int arg0) {
										if (arg0 == 0) {
											return;
										}
										item0Purchased = false;
									}
								});
							}
						}
					} else if (itemArea[0].contains(x - centerX, y - centerY - offset) && button1Pressed) {
						// The lower card repeats the upper card's checks and dialogs with bean2
						// and item1Purchased.
						if (bean2.buyer_id != -1) {
							ToastMessage.showToast(Lan.market[1][16]);
						} else if (mm.user.map.furnitureManager.shelfs.size() == 0) {
							if (mm.visitOthers) {
								ToastMessage.showToast(Lan.common[94][0]);
							} else {
								TextMessage.showTextDialog(new Callback() {
									@Override
									public void callback(int arg0) {
										if (arg0 == 10) {
											mm.setState(230);
										}
									}
								}, Lan.common[94][0], Lan.common[94][1]);
							}
						} else if (storageExceedLimit(bean2)) {
							ToastMessage.showToast(Lan.market[1][17]);
						} else if (mm.user.getCoins() < bean2.price) {
							ToastMessage.showToast(Lan.errorCode[0][1]);
						} else {
							mm.setActionTriggered();
							if (doubleConfirm) {
								if (bean2.password != null && bean2.password.length() == 4) {
									SetMarketPasswordDialog dialog = new SetMarketPasswordDialog(mm, false);
									dialog.setCallback(new Callback() {
										@Override
										public void callback(Object value) {
											String pass = value.toString();
											if (bean2.password.equals(pass)) {
												String name = RewardBean.getItemName(bean2.item.type, bean2.item.id);
												TextMessage.showTextDialog(new Callback() {
													@Override
													public void callback(int arg0) {
														if (arg0 == 10) {
															item1Purchased = true;
															mm.client.purchaseMarketItem(bean2, x, y, new Callback() {
																@Override
																public void callback(int arg0) {
																	if (arg0 == 0) {
																		return;
																	}
																	item1Purchased = false;
																}
															});
														} else {
															item1Purchased = false;
														}
													}
												}, Lan.common[88][0].replace("{0}", "" + bean2.price).replace("{1}", name + "×" + bean2.item.getItemSum()), Lan.common[88][1], Lan.common[88][2]);
											} else {
												ToastMessage.showToast(Lan.market[3][3]);
											}
										}
									});
									MGC2MapManager.addNotification(dialog);
								} else {
									String name = RewardBean.getItemName(bean2.item.type, bean2.item.id);
									TextMessage.showTextDialog(new Callback() {
										@Override
										public void callback(int arg0) {
											if (arg0 == 10) {
												item1Purchased = true;
												mm.client.purchaseMarketItem(bean2, x, y, new Callback() {
													@Override
													public void callback(int arg0) {
														if (arg0 == 0) {
															return;
														}
														item1Purchased = false;
													}
												});
											} else {
												item1Purchased = false;
											}
										}
									}, Lan.common[88][0].replace("{0}", "" + bean2.price).replace("{1}", name + "×" + bean2.item.getItemSum()), Lan.common[88][1], Lan.common[88][2]);
								}
							} else {
								item1Purchased = true;
								mm.client.purchaseMarketItem(bean2, x, y, new Callback() {
									@Override
									public void callback(int arg0) {
										if (arg0 == 0) {
											return;
										}
										item1Purchased = false;
									}
								});
							}
						}
					}
				}
				button0Pressed = false;
				button1Pressed = false;
			}

		}

		/**
		 * Returns true only when the purchase needs a new storage slot that is not free. With
		 * limit 10 and 9 used, 9 + 1 fits and false returns at once. With 10 used, a good whose
		 * item is already stored keeps the sum at 10 and is allowed, while a new item makes 11 and
		 * is refused.
		 */
		public boolean storageExceedLimit(GoodsBean goods) {
			GameData gameData = mm.user.gameData;
			int sum = gameData.getMarketStorageSum();
			if (sum + 1 <= gameData.getMarketStorageLimit()) {
				return false;
			}
			// a good already in storage takes no new slot
			boolean find = false;
			if (goods.item.type == 21) {
				// Dishes are matched by id in the market dish storage; main and auxiliary
				// ingredients are matched by both type and id in the shared storage item list.
				for (int i = 0; i < gameData.marketDishStorage.size(); i++) {
					if (gameData.marketDishStorage.get(i).id == goods.item.id) {
						find = true;
						break;
					}
				}
			} else if (goods.item.type == 42) {
				for (int i = 0; i < gameData.storageItemList.size(); i++) {
					StorageItem item = gameData.storageItemList.get(i);
					if (item.type == 42 && item.id == goods.item.id) {
						find = true;
						break;
					}
				}
			} else if (goods.item.type == 43) {
				for (int i = 0; i < gameData.storageItemList.size(); i++) {
					StorageItem item = gameData.storageItemList.get(i);
					if (item.type == 43 && item.id == goods.item.id) {
						find = true;
						break;
					}
				}
			}
			if (!find) {
				sum += 1;
			}
			if (sum > gameData.getMarketStorageLimit()) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Sets whether purchases go through the password and confirm dialogs; it can be changed at any
	 * time, and later taps read the new value.
	 */
	public void setDoubleConfirm(boolean doubleConfirm) {
		this.doubleConfirm = doubleConfirm;
	}
}
