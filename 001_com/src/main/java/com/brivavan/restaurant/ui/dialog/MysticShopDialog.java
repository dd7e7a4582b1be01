/*
 * Shows a shop popup that offers six randomly rolled offers, a refresh button, a countdown and two
 * buy buttons per list row. The constructor loads the UI_Shop sprite and reads hit areas from its
 * frames. initData sets the countdown end and rolls the stock through MysticShopList; refreshItems
 * rerolls without touching the timer. The dialog's pointer handlers mark a press on the refresh
 * button, the close button or the list, then act on release only inside the same area. Each list
 * row draws and handles two offers, priced through the enclosing dialog's getPrice, and buys them
 * through mm.client after a confirm dialog.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.MysticShopDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;

import java.util.ArrayList;

public class MysticShopDialog extends Notification {
	private boolean refreshPressed;
	private boolean closePressed;
	private boolean listPressed = false;
	private boolean fromLala = false;

	public MGC2MapManager mm;
	public Playerr anim;
	public CollisionArea[] uiArea;
	public CollisionArea[] itemArea;

	public MysticShopList list;

	/**
	 * Countdown end time, compared against UserBean.getCurrTimeMM() in paint; shown as "--:--"
	 * instead when fromLala is set.
	 */
	private long leaveTime;
	private long lastRefreshTime;

	public MysticShopDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);
		uiArea = anim.getAction(26).getFrame(9).getReformedCollisionAreas();
		itemArea = anim.getAction(26).getFrame(10).getReformedCollisionAreas();

		list = new MysticShopList(mm, uiArea[6]);
		appear = this.bigPanel;
	}

	/**
	 * Applies a VIP discount by checking thresholds from the highest down, so the first match
	 * wins: level 24 or more pays 30%, 21 to 23 pay 35%, 20 pays 40%, 19 pays 50%, 18 pays 60%, 16
	 * and 17 pay 70%, 15 pays 80%, and anything below pays full price. For example, VIP 17 with
	 * price 99 gives round(69.3) = 69.
	 */
	public int getPrice(int p) {
		return Math.round(p
				* (mm.user.getVipLevel() >= 24 ? .3f : mm.user.getVipLevel() >= 21 ? .35f : mm.user.getVipLevel() >= 20 ? .4f
						: mm.user.getVipLevel() >= 19 ? .5f : mm.user.getVipLevel() >= 18 ? .6f : mm.user.getVipLevel() >= 16 ? .7f
								: mm.user.getVipLevel() >= 15 ? .8f : 1));
	}

	public void initData() {
		// Sets the end 600000 units of the getCurrTimeMM clock ahead, then rolls a new stock.
		leaveTime = UserBean.getCurrTimeMM() + 600000;
		list.initData();
	}

	/**
	 * Rerolls the offers but leaves leaveTime unchanged, so the countdown keeps running.
	 */
	public void refreshItems() {
		list.initData();
	}

	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			MGC2Main.instance.handler.notifyEvents("mystic_open");
		}
	}

	/**
	 * Draws the panel, title, list and refresh area. The refresh button has two modes: with
	 * fromLala it shows a plain refresh and no countdown. Otherwise its label shows a cost of "1"
	 * when the player holds item (38, 4), or "20" when they do not; pointerReleased applies the
	 * same two cases.
	 */
	public void paint(Graphics g, float px, float py) {
		super.paint(g, px, py);
		anim.getAction(25).getFrame(1).paintNinePatch(g, uiArea[1]);
		anim.getAction(25).getFrame(2).paintNinePatch(g, uiArea[2]);

		anim.getAction(22).getFrame(7).paintFrame(g, uiArea[0], closePressed ? .9f : 1f);

		anim.getAction(26).getFrame(9).paintFrame(g);

		// The title is skipped while the dialog is hiding.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.shop[25][4], px + uiArea[7].x, py + uiArea[7].centerY(), Graphics.LEFT | Graphics.VCENTER,
					0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}
		list.paint(g, px, py);

		if (fromLala) {
			mm.button.getAction(41).getFrame(refreshPressed ? 1 : 0).paintFrame(g, uiArea[5]);
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, Lan.shop[25][1], uiArea[5].centerX(), uiArea[5].centerY() + (refreshPressed ? -5 : -7),
					Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);
			// Language type 2 uses a smaller font for the timer caption.
			if (Lan.TYPE == 2) {
				mm.font.setSize(27);
			} else {
				mm.font.setSize(32);
			}
			mm.font.drawString(g, Lan.shop[25][2], uiArea[3].centerX(), uiArea[3].centerY() + 5, Graphics.HCENTER | Graphics.VCENTER, 0x784C29);
			mm.font.drawString(g, "--:--", uiArea[4].centerX(), uiArea[4].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xFFFFFF);

		} else {
			// Checks the count of item type 38 id 4; any positive count switches the button art
			// and cost label to the one-item refresh.
			int totalNum = mm.user.getItemSum(38, 4);
			if (totalNum > 0) {
				mm.button.getAction(89).getFrame(refreshPressed ? 1 : 0).paintFrame(g, uiArea[5]);
				mm.font.setSize(28);
				mm.font.drawString(g, "1", uiArea[5].centerX() - 45, uiArea[5].centerY() + (refreshPressed ? -3 : -5), Graphics.HCENTER | Graphics.VCENTER, 0x444444);
				mm.font.drawBorderedStringWidth(g, Lan.shop[25][1], uiArea[5].centerX() + 50, uiArea[5].centerY() + (refreshPressed ? -5 : -7),
						Graphics.HCENTER | Graphics.VCENTER, 0x935400, 0xFFFFFF, 2);
			} else {
				mm.button.getAction(90).getFrame(refreshPressed ? 1 : 0).paintFrame(g, uiArea[5]);
				mm.font.setSize(28);
				mm.font.drawString(g, "20", uiArea[5].centerX() - 45, uiArea[5].centerY() + (refreshPressed ? -3 : -5), Graphics.HCENTER | Graphics.VCENTER, 0x444444);
				mm.font.drawBorderedStringWidth(g, Lan.shop[25][1], uiArea[5].centerX() + 50, uiArea[5].centerY() + (refreshPressed ? -5 : -7),
						Graphics.HCENTER | Graphics.VCENTER, 0x9F278A, 0xFFFFFF, 2);
			}
			if (Lan.TYPE == 2) {
				mm.font.setSize(27);
			} else {
				mm.font.setSize(32);
			}
			mm.font.drawString(g, Lan.shop[25][2], uiArea[3].centerX(), uiArea[3].centerY() + 5, Graphics.HCENTER | Graphics.VCENTER, 0x784C29);
			long remain = leaveTime - UserBean.getCurrTimeMM();
			// Clamps the remainder so the clock stops at zero rather than showing a negative time
			// once leaveTime has passed.
			if (remain < 0) {
				remain = 0;
			}
			mm.font.drawString(g, Tool.mmToTimeMMSS((int) remain), uiArea[4].centerX(), uiArea[4].centerY(), Graphics.HCENTER | Graphics.VCENTER,
					0xFFFFFF);
		}

		// Restores the colour and the default transform, so drawing after this dialog is not
		// affected by the state left by the font and frame calls above.
		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * Releases both sprite holders and nulls them. After this call, paint and the pointer handlers
	 * must not run, because they dereference anim and list.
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

	/**
	 * Only one press flag is set, in the priority order refresh, close, list, even where the areas
	 * overlap. The event is always passed on to Notification.
	 */
	public boolean pointerPressed(float px, float py) {
		if (uiArea[5].contains(px, py)) {
			refreshPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[0].contains(px, py)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (uiArea[6].contains(px, py)) {
			list.pointerPressed(px, py);
			listPressed = true;
		}
		return super.pointerPressed(px, py);
	}

	/**
	 * An action fires only when the release lands in the same area that set the press flag.
	 * Refresh without fromLala works in three cases. With the item (38, 4) it refreshes directly.
	 * With fewer than 20 crystals it shows a toast. Otherwise it asks for confirmation and
	 * refreshes with the first argument false when the dialog returns index 10.
	 */
	public boolean pointerReleased(float px, float py) {
		if (uiArea[5].contains(px, py) && refreshPressed) {
			mm.setActionTriggered();
			if (fromLala) {
				mm.client.refreshMysticShop(true,fromLala);
			} else {
				if (mm.user.getItemSum(38, 4) > 0) {
					mm.client.refreshMysticShop(true,fromLala);
				} else {
					if (mm.user.getTotalCrystalsSum() < 20) {
						ToastMessage.showToast(Lan.info[0][1]);
					} else {
						TextMessage.showTextDialog(new Callback() {
							public void callback(int index) {
								if (index == 10) {
									mm.client.refreshMysticShop(false,fromLala);
								}
							}
						}, Lan.common[112][0], Lan.common[112][1], Lan.common[112][2]);
					}
				}
			}
		} else if (uiArea[0].contains(px, py) && closePressed) {
			this.hide(false);
		}
		// Forwarded only when the press began in the list, so a drag that enters the list from
		// outside does not get a stray release.
		if (listPressed) {
			list.pointerReleased(px, py);
		}
		// All press flags are cleared on every release, so each action needs a fresh press.
		refreshPressed = closePressed = listPressed = false;
		return super.pointerReleased(px, py);
	}

	/**
	 * Always reports the drag as consumed. It reaches the list only when the press started inside
	 * the list area.
	 */
	public boolean pointerDragged(float px, float py) {
		if (listPressed) {
			list.pointerDragged(px, py);
		}
		return true;
	}

	/**
	 * Switches the mode that paint and pointerReleased branch on: the free refresh and no
	 * countdown.
	 */
	public void setFromLaLa(boolean fromLaLa) {
		this.fromLala = fromLaLa;
	}

	/**
	 * Scrollable list whose rows each hold two offers. As an inner class, it reads the enclosing
	 * dialog's getPrice.
	 */
	public class MysticShopList extends List {

		public MGC2MapManager mm;
		public Playerr ui;

		public MysticShopList(MGC2MapManager mm, CollisionArea r) {
			super(r);
			this.mm = mm;
			ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);
			// Hit areas come from action 26 frame 10 in raw form. That is the single-offer card
			// layout used to place and hit-test both cards in a row.
			uiArea = ui.getAction(26).getFrame(10).getCollisionAreas();
		}

		/**
		 * Rolls six distinct offers by rejection sampling, then packs them into three rows. The
		 * loop only ends once six beans pass every filter, so MysticShopDef must always hold at
		 * least six beans that this player can be offered.
		 */
		public void initData() {
			super.clear();
			ArrayList<MysticShopDef.MysticShopDefBean> cache = new ArrayList<MysticShopDef.MysticShopDefBean>();
			int totalNum = MysticShopDef.maxRange;
			while (cache.size() < 6) {
				// The random id is matched against each bean's range in list order, and the first
				// bean that covers it wins. If no bean matches, index stays 0 and the first bean
				// is used.
				int id = Tool.getRandom(totalNum);
				int index = 0;
				for (int i = 0; i < MysticShopDef.datas.size(); i++) {
					MysticShopDef.MysticShopDefBean bean = MysticShopDef.datas.get(i);
					if (bean.inRange(id)) {
						index = i;
						break;
					}
				}
				MysticShopDef.MysticShopDefBean bean = MysticShopDef.datas.get(index);
				if (!bean.available(mm.user.getRestaurantLevel(),mm.user.getVipLevel())) {
					continue;
				} else {
					// Offer type 38 id 18 is rejected on getProb(80, 100) for non-VIP players.
					// This thins it out rather than removing it.
					if (bean.Type == 38 && bean.Id == 18) {
						if (mm.user.getVipLevel() == 0 && Tool.getProb(80, 100)) {
							continue;
						}
					} else if (bean.Id >= 308 && bean.Id<=322) { //limited by VIP and restaurant level
						if (mm.user.getVipLevel()==0 || mm.user.getRestaurantLevel()<30) {
							continue;
						}
					}
				}
				// Duplicates are rejected through ArrayList.contains. Type 41 offers are skipped
				// when that menu is already unlocked, so owned recipes are never offered.
				if(cache.contains(bean)){
					continue;
				} else if (bean.Type==41 && mm.user.isMenuUnlocked(bean.ItemID)) {
					continue;
				}
				cache.add(bean);
			}

			// Pairs consecutive offers into rows: i = 0, 2, 4 gives rows (0,1), (2,3) and (4,5).
			// Because the cache always holds exactly six beans, i + 1 is always in bounds.
			for (int i = 0; i < cache.size(); i += 2) {
				MysticShopItem item = new MysticShopItem();
				item.id = i;
				item.bean = cache.get(i);
				item.bean2 = cache.get(i + 1);
				items.add(item);
			}

			setListItems(items, uiArea[0].getIntWidth(), 0, false);
		}

		public void clear() {
			super.clear();
			if (ui != null) {
				ui.clear();
				ui = null;
			}
		}

		/**
		 * One row holding two stacked offer cards. bean is drawn offset above the row centre and
		 * bean2 offset below it.
		 */
		class MysticShopItem extends ListItem {

			public MysticShopDef.MysticShopDefBean bean;
			public MysticShopDef.MysticShopDefBean bean2;

			private float pressX, pressY;
			/**
			 * Vertical distance, in pixels, from the row centre to each card's centre. drawItem
			 * and the hit tests must use the same value.
			 */
			public float offset = 165;

			private boolean button0Pressed;
			private boolean button1Pressed;
			private boolean item0Purchased;
			private boolean item1Purchased;

			/**
			 * Draws the top card, then the bottom card. The translate calls net to zero: -offset
			 * for the top card, +offset back to the centre, +offset for the bottom card, and
			 * -offset at the end. The later rows are then not shifted.
			 */
			public void drawItem(Graphics g, float px, float py) {
				super.drawItem(g, px, py);

				g.translate(0, -offset);
				{
					MysticShopDef.MysticShopDefBean bean = this.bean;
					ui.getAction(25).getFrame(5).paintNinePatch(g, px + uiArea[0].centerX(), py + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height, 80, 80);
					ui.getAction(26).getFrame(10).paintFrame(g, px, py);

					mm.user.drawIcon(g, bean.Type, bean.ItemID, px + uiArea[2].centerX(), py + uiArea[2].centerY(), .75f);

					ui.getAction(22).getFrame(14).paintFrame(g, px + uiArea[4].centerX(), py + uiArea[4].centerY());
					mm.whiteFont.drawString(g, "" + bean.Sum, px + uiArea[4].centerX(), py + uiArea[4].centerY(), Graphics.HCENTER | Graphics.VCENTER, 1f);

					if (Statics.DEBUG_ON) {
						mm.font.setSize(28);
						mm.font.drawString(g, "[" + bean.Id + "]", px + uiArea[1].centerX(), py + uiArea[1].centerY() + 50, Graphics.HCENTER | Graphics.VCENTER,
								0x888888);
					}
					// Offer types 33, 34 and 35 get an extra overlay frame from mm.dress.
					if (bean.Type == 33 || bean.Type == 34
							|| bean.Type == 35) {
						mm.dress.getAction(3).getFrame(15).paintFrame(g, px + uiArea[6].centerX(), py + uiArea[6].centerY());
					}
					String itemName = RewardBean.getItemName(bean.Type, bean.ItemID);
					mm.font.setSize(28);
					// The button art depends on the currency (1 for coins, 2 for crystals) and
					// switches to a greyed frame once bought. Any other currency type draws no
					// button, only the price.
					if (bean.CurrencyType == 1) { // coins
						mm.button.getAction(item0Purchased ? 91 : 87).frames[button0Pressed ? 1 : 0].paintFrame(g, px + uiArea[3].centerX(), py + uiArea[3].centerY());
						mm.font.drawBorderedStringWidth(g, Lan.shop[25][0], px + uiArea[3].centerX() + 80, py + uiArea[3].centerY() + (button0Pressed ? -5 : -7),
								Graphics.HCENTER | Graphics.VCENTER, item0Purchased ? 0x656565 : 0x138200, 0xFFFFFF, 2);
					} else if (bean.CurrencyType == 2) { // crystals
						mm.button.getAction(item0Purchased ? 92 : 88).frames[button0Pressed ? 1 : 0].paintFrame(g, px + uiArea[3].centerX(), py + uiArea[3].centerY());
						mm.font.drawBorderedStringWidth(g, Lan.shop[25][0], px + uiArea[3].centerX() + 80, py + uiArea[3].centerY() + (button0Pressed ? -5 : -7),
								Graphics.HCENTER | Graphics.VCENTER, item0Purchased ? 0x656565 : 0x9F278A, 0xFFFFFF, 2);
					}
					// Shows the discounted price from getPrice, not the raw bean.Price.
					mm.font.drawString(g, "" + getPrice(bean.Price), px + uiArea[3].centerX() - 25, py + uiArea[3].centerY() + (button0Pressed ? -3 : -5),
							Graphics.HCENTER | Graphics.VCENTER, 0x444444);

					// Shrinks only long names to fit the name area. For example, an area 200 wide
					// and a name 250 wide give scale 0.8, while shorter names keep scale 1.
					float scaleB = uiArea[1].width / mm.font.getWidth(itemName);
					if (scaleB < 1) {
						mm.font.setScale(scaleB);
					}
					mm.font.drawString(g, itemName, px + uiArea[1].centerX(), py + uiArea[1].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xFFFFFF);
					if (item0Purchased) {
						mm.lanRes.getAction(17).getFrame(19).paintFrame(g, px, py);
					}

					// Passing -1 as the item id gets the category name, which is capped at 110 px
					// wide. For example, a 220 px label is drawn at scale 0.5.
					itemName = RewardBean.getItemName(bean.Type, -1);
					mm.font.setSize(24);
					float wName = mm.font.getWidth(itemName);
					if (wName > 110) {
						mm.font.setScale(110 / wName);
					}
					mm.font.drawBorderedStringWidth(g, itemName, px + uiArea[5].x, py + uiArea[5].centerY(), Graphics.LEFT | Graphics.VCENTER, 0x817B73,
							0xFFFFFF, 3);
				}

				g.translate(0, offset);
				{
					// Moves the bottom card offset below the row centre. The first translate only
					// undid the top card's shift.
					g.translate(0, offset);
					MysticShopDef.MysticShopDefBean bean = this.bean2;
					ui.getAction(25).getFrame(5).paintNinePatch(g, px + uiArea[0].centerX(), py + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height, 80, 80);
					ui.getAction(26).getFrame(10).paintFrame(g, px, py);

					mm.user.drawIcon(g, bean.Type, bean.ItemID, px + uiArea[2].centerX(), py + uiArea[2].centerY(), .75f);

					ui.getAction(22).getFrame(14).paintFrame(g, px + uiArea[4].centerX(), py + uiArea[4].centerY());
					mm.whiteFont.drawString(g, "" + bean.Sum, px + uiArea[4].centerX(), py + uiArea[4].centerY(), Graphics.HCENTER | Graphics.VCENTER, 1f);

					String itemName = RewardBean.getItemName(bean.Type, bean.ItemID);
					mm.font.setSize(28);
					if (bean.CurrencyType == 1) { // coins
						mm.button.getAction(item1Purchased ? 91 : 87).frames[button1Pressed ? 1 : 0].paintFrame(g, px + uiArea[3].centerX(), py + uiArea[3].centerY());
						mm.font.drawBorderedStringWidth(g, Lan.shop[25][0], px + uiArea[3].centerX() + 80, py + uiArea[3].centerY() + (button1Pressed ? -5 : -7),
								Graphics.HCENTER | Graphics.VCENTER, item1Purchased ? 0x656565 : 0x138200, 0xFFFFFF, 2);
					} else if (bean.CurrencyType == 2) { // crystals
						mm.button.getAction(item1Purchased ? 92 : 88).frames[button1Pressed ? 1 : 0].paintFrame(g, px + uiArea[3].centerX(),
								py + uiArea[3].centerY());
						mm.font.drawBorderedStringWidth(g, Lan.shop[25][0], px + uiArea[3].centerX() + 80, py + uiArea[3].centerY() + (button1Pressed ? -5 : -7),
								Graphics.HCENTER | Graphics.VCENTER, item1Purchased ? 0x656565 : 0x9F278A, 0xFFFFFF, 2);
					}
					mm.font.drawString(g, "" + getPrice(bean.Price), px + uiArea[3].centerX() - 25, py + uiArea[3].centerY() + (button1Pressed ? -3 : -5),
							Graphics.HCENTER | Graphics.VCENTER, 0x444444);

					float scaleB = uiArea[1].width / mm.font.getWidth(itemName);
					if (scaleB < 1) {
						mm.font.setScale(scaleB);
					}
					mm.font.drawString(g, itemName, px + uiArea[1].centerX(), py + uiArea[1].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xFFFFFF);
					if (item1Purchased) {
						mm.lanRes.getAction(17).getFrame(19).paintFrame(g, px, py);
					}

					itemName = RewardBean.getItemName(bean.Type, -1);
					mm.font.setSize(24);
					float wName = mm.font.getWidth(itemName);
					if (wName > 110) {
						mm.font.setScale(110 / wName);
					}
					mm.font.drawBorderedStringWidth(g, itemName, px + uiArea[5].x, py + uiArea[5].centerY(), Graphics.LEFT | Graphics.VCENTER, 0x817B73,
							0xFFFFFF, 3);
					g.translate(0, -offset);
				}

			}

			/**
			 * Maps the touch into card coordinates. Subtracting the row centre and adding offset
			 * lands on the top card; subtracting offset lands on the bottom card. For example, a
			 * touch at centerY - 165 maps to y 0 on the top card. Buy buttons of offers already
			 * bought cannot be pressed. A touch anywhere on either card shows its tooltip.
			 */
			public void pointerPressed(float px, float py) {
				pressX = px;
				pressY = py;
				if (uiArea[3].contains(px - centerX, py - centerY + offset) && !item0Purchased) {
					button0Pressed = true;
					SoundPlayer.play("btn_bubble2");
				} else if (uiArea[3].contains(px - centerX, py - centerY - offset) && !item1Purchased) {
					button1Pressed = true;
					SoundPlayer.play("btn_bubble2");
				}
				if (uiArea[0].contains(px - centerX, py - centerY + offset)) {
					mm.tip.setData(bean.Type, bean.ItemID, bean.Sum).setPosition(px, py);
				} else if (uiArea[0].contains(px - centerX, py - centerY - offset)) {
					mm.tip.setData(bean2.Type, bean2.ItemID, bean2.Sum).setPosition(px, py);
				}
			}

			/**
			 * Acts only on a click that ends on the same buy button that was pressed.
			 * Affordability is checked against the discounted price in the offer's currency, and a
			 * toast is shown if the player cannot pay. Otherwise a confirm dialog appears: the
			 * Lan.common[87] text for crystals, [88] for coins, with [87] button labels in both
			 * cases.
			 */
			public void pointerReleased(float x, float y, boolean clicked) {
				if (clicked) {
					if (uiArea[3].contains(x - centerX, y - centerY + offset) && button0Pressed) {
						if (bean.CurrencyType == 2 && mm.user.getCrystals() < getPrice(bean.Price)) {
							ToastMessage.showToast(Lan.errorCode[0][2]);
						} else if (bean.CurrencyType == 1 && mm.user.getCoins() < getPrice(bean.Price)) {
							ToastMessage.showToast(Lan.errorCode[0][1]);
						} else {
							mm.setActionTriggered();
							if (bean.CurrencyType == 2) {
								String itemName = RewardBean.getItemName(bean.Type, bean.ItemID);
								TextMessage.showTextDialog(new Callback() {
									public void callback(int index) {
										// Index 10 is the confirm choice. The purchased flag is
										// set only when buyMysticItem reports index 0; any other
										// result, or a cancel, leaves the button usable.
										if (index == 10) {
											mm.client.buyMysticItem(bean, x, y, new Callback() {
												public void callback(int index) {
													if (index == 0) {
														item0Purchased = true;
													} else {
														item0Purchased = false;
													}
												}
											});
										} else {
											item0Purchased = false;
										}
									}
								}, Lan.common[87][0].replace("{0}", getPrice(bean.Price) + "").replace("{1}", itemName), Lan.common[87][1], Lan.common[87][2]);
							} else {
								String itemName = RewardBean.getItemName(bean.Type, bean.ItemID);
								TextMessage.showTextDialog(new Callback() {
									public void callback(int index) {
										if (index == 10) {
											mm.client.buyMysticItem(bean, x, y, new Callback() {
												public void callback(int index) {
													if (index == 0) {
														item0Purchased = true;
													} else {
														item0Purchased = false;
													}
												}
											});
										} else {
											item0Purchased = false;
										}
									}
								}, Lan.common[88][0].replace("{0}", getPrice(bean.Price) + "").replace("{1}", itemName), Lan.common[87][1], Lan.common[87][2]);
							}
						}
					} else if (uiArea[3].contains(x - centerX, y - centerY - offset) && button1Pressed) {
						// Mirrors the top-card branch for bean2 and item1Purchased.
						if (bean2.CurrencyType == 2 && mm.user.getCrystals() < getPrice(bean2.Price)) {
							ToastMessage.showToast(Lan.errorCode[0][2]);
						} else if (bean2.CurrencyType == 1 && mm.user.getCoins() < getPrice(bean2.Price)) {
							ToastMessage.showToast(Lan.errorCode[0][1]);
						} else {
							mm.setActionTriggered();
							if (bean2.CurrencyType == 2) {
								String itemName = RewardBean.getItemName(bean2.Type, bean2.ItemID);
								TextMessage.showTextDialog(new Callback() {
									public void callback(int index) {
										if (index == 10) {
											mm.client.buyMysticItem(bean2, x, y, new Callback() {
												public void callback(int index) {
													if (index == 0) {
														item1Purchased = true;
													} else {
														item1Purchased = false;
													}
												}
											});
										} else {
											item1Purchased = false;
										}
									}
								}, Lan.common[87][0].replace("{0}", getPrice(bean2.Price) + "").replace("{1}", itemName), Lan.common[87][1], Lan.common[87][2]);
							} else {
								String itemName = RewardBean.getItemName(bean2.Type, bean2.ItemID);
								TextMessage.showTextDialog(new Callback() {
									public void callback(int index) {
										if (index == 10) {
											mm.client.buyMysticItem(bean2, x, y, new Callback() {
												public void callback(int index) {
													if (index == 0) {
														item1Purchased = true;
													} else {
														item1Purchased = false;
													}
												}
											});
										} else {
											item1Purchased = false;
										}
									}
								}, Lan.common[88][0].replace("{0}", getPrice(bean2.Price) + "").replace("{1}", itemName), Lan.common[87][1], Lan.common[87][2]);
							}
						}
					}
					// Press flags reset only on a click release. A release that is not a click
					// leaves them set until the next click.
					button0Pressed = button1Pressed = false;
				}
			}

		}

	}

}
