/*
 * Shows a shop panel of six randomly drawn offers, laid out as three list rows of two cards each,
 * with VIP-tiered discounted prices, a refresh button and a countdown. The outer dialog paints the
 * frame and routes touches to its refresh and close buttons or to the inner list, and it holds the
 * leave deadline. The inner list picks and filters offers from MysticShopDef, and each row item
 * paints its two cards and runs the confirm-then-buy flow through mm.client. initData fills the
 * list and starts the countdown, while refreshItems refills the list and keeps the deadline.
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

	public MGC2MapManager mm;
	public Playerr anim;

	public CollisionArea[] uiArea;// 0:close 1.bg 2.title 3.flashButton 4.flashTime 5.refresh 6.itemsList
	public CollisionArea[] itemArea;// item

	public MysticShopList list;
	/**
	 * Set when a press lands in the list area, so later drag and release events still reach the
	 * list even if the finger leaves it.
	 */
	private boolean listPressed = false;

	private boolean closePressed;
	private boolean refreshPressed;

	private long lastRefreshTime;

	/**
	 * Absolute deadline in the same milliseconds as UserBean.getCurrTimeMM, set by initData and
	 * counted down in paint.
	 */
	private long leaveTime;

	private boolean fromLala = false;// 来自啦啦队的神秘商店

	/**
	 * Both layout arrays come from action 26 of the shop sprite: frame 9 gives the dialog slots
	 * and frame 10 the card slots. The list is bounded by slot 6, and the panel uses the bigPanel
	 * appear effect.
	 */
	public MysticShopDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);

		uiArea = anim.getAction(26).getFrame(9).getReformedCollisionAreas();
		itemArea = anim.getAction(26).getFrame(10).getReformedCollisionAreas();

		list = new MysticShopList(mm, uiArea[6]);

		appear = bigPanel;
	}

	/**
	 * Applies the highest VIP tier the user reaches, checked top-down so the first match wins, and
	 * levels below 15 pay full price. Example: price 100 at VIP 19 gives 100 * 0.5 = 50, and price
	 * 33 at VIP 24 gives 9.9, which rounds to 10. Both the shown card price and the affordability
	 * check in the list go through here.
	 */
	public int getPrice(int price) {
		float discount = 1.0F;
		if (mm.user.getVipLevel() >= 24) {
			discount = 0.3F;
		} else if (mm.user.getVipLevel() >= 21) {
			discount = 0.35f;
		} else if (mm.user.getVipLevel() >= 20) {
			discount = 0.4f;
		} else if (mm.user.getVipLevel() >= 19) {
			discount = 0.5f;
		} else if (mm.user.getVipLevel() >= 18) {
			discount = 0.6f;
		} else if (mm.user.getVipLevel() >= 16) {
			discount = 0.7f;
		} else if (mm.user.getVipLevel() >= 15) {
			discount = 0.8f;
		}
		return Math.round(price * discount);
	}

	public void initData() {
		// 10 * 60 * 1000 is ten minutes in milliseconds, the span the countdown in paint shows.
		leaveTime = UserBean.getCurrTimeMM() + 10 * 60 * 1000;

		list.initData();
	}

	/**
	 * Draws a new set of offers without touching leaveTime, so a refresh keeps the running
	 * countdown.
	 */
	public void refreshItems() {
		list.initData();
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Fires only when the panel is shown, not when it is hidden.
		if(visible) MGC2Main.instance.handler.notifyEvents("mystic_open");
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		/********* 背景 ***********/
		anim.getAction(25).getFrame(1).paintNinePatch(g, uiArea[1]);
		anim.getAction(25).getFrame(2).paintNinePatch(g, uiArea[2]);

		// The close button is drawn at 90% scale while held, as press feedback.
		anim.getAction(22).getFrame(7).paintFrame(g, uiArea[0], closePressed ? 0.9f : 1);

		anim.getAction(26).getFrame(9).paintFrame(g);

		// The title is skipped while the hide animation runs.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.shop[25][4], uiArea[7].x + offx, uiArea[7].centerY() + offy, 6,
					0x5A0808, 0xFFFD00, 0xFF7900, 3, true);

		}

		list.paint(g, offx, offy);

		// In the fromLala mode the refresh button carries no cost figure and the timer shows a
		// fixed placeholder instead of a countdown.
		if (fromLala) {
			/************ 刷新 ***************/
			mm.button.getAction(41).getFrame(refreshPressed ? 1 : 0).paintFrame(g, uiArea[5]);
			mm.font.setSize(28);
			// While pressed, the label sits 2 px lower (-5 instead of -7), so the text follows the
			// pressed button art.
			mm.font.drawBorderedStringWidth(g, Lan.shop[25][1], uiArea[5].centerX(),
					uiArea[5].centerY() + (refreshPressed ? -5 : -7), 3, 0x138200, 0xffffff, 2);

			// Lan.TYPE 2 gets a smaller label size, 27 instead of 32.
			if (Lan.TYPE == 2) {
				mm.font.setSize(27);
			} else {
				mm.font.setSize(32);
			}
			mm.font.drawString(g, Lan.shop[25][2], uiArea[3].centerX(), uiArea[3].centerY() + 5f, 3, 0x784C29);

			mm.font.drawString(g, "--:--", uiArea[4].centerX(), uiArea[4].centerY(), 3, 0xffffff);
		} else {
			// A positive holding of item type 38, id 4 selects the button art labelled with a cost
			// of 1. Otherwise the button shows 20, matching the 20-crystal check in
			// pointerReleased.
			int magicCatSum = mm.user.getItemSum(38, 4);
			if(magicCatSum > 0) {
				mm.button.getAction(89).getFrame(refreshPressed ? 1 : 0).paintFrame(g, uiArea[5]);
				mm.font.setSize(28);
				mm.font.drawString(g, "1", uiArea[5].centerX() - 45,
						uiArea[5].centerY() + (refreshPressed ? -3 : -5), 3,
						0x444444);
				mm.font.drawBorderedStringWidth(g, Lan.shop[25][1], uiArea[5].centerX() + 50,
						uiArea[5].centerY() + (refreshPressed ? -5 : -7), 3, 0x935400, 0xffffff, 2);
			} else {
				mm.button.getAction(90).getFrame(refreshPressed ? 1 : 0).paintFrame(g, uiArea[5]);
				mm.font.setSize(28);
				mm.font.drawString(g, "20", uiArea[5].centerX() - 45,
						uiArea[5].centerY() + (refreshPressed ? -3 : -5), 3,
						0x444444);
				mm.font.drawBorderedStringWidth(g, Lan.shop[25][1], uiArea[5].centerX() + 50,
						uiArea[5].centerY() + (refreshPressed ? -5 : -7), 3, 0x9F278A, 0xffffff, 2);
			}

			if (Lan.TYPE == 2) {
				mm.font.setSize(27);
			} else {
				mm.font.setSize(32);
			}
			mm.font.drawString(g, Lan.shop[25][2], uiArea[3].centerX(), uiArea[3].centerY() + 5f, 3, 0x784C29);
			// Clamped at zero so an expired deadline does not show a negative time. The int cast
			// holds because the deadline is set at most 600000 ms ahead.
			long remainTime = leaveTime - UserBean.getCurrTimeMM();
			if (remainTime < 0)
				remainTime = 0;
			mm.font.drawString(g, Tool.mmToTimeMMSS((int) remainTime), uiArea[4].centerX(), uiArea[4].centerY(), 3,
					0xffffff);
		}

		// Resets colour and transform so later painters start from the default state whatever the
		// sprite and font calls left behind.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		// The null checks let clear run more than once; after it the dialog holds neither its
		// sprite nor its list.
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
		// Checked in the order refresh, close, list, so an overlap goes to the first match. The
		// flags record where the press began, and release and drag check them.
		if (uiArea[5].contains(x, y)) {
			refreshPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[0].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (uiArea[6].contains(x, y)) {
			list.pointerPressed(x, y);
			listPressed = true;
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// Acts only if the press also began on refresh, so sliding onto the button and lifting
		// does nothing.
		if (uiArea[5].contains(x, y) && refreshPressed) {
			mm.setActionTriggered();

			if (fromLala) {
				// Passes true, the same flag as the no-cost branch below, while the 20-crystal
				// path passes false after confirmation.
				mm.client.refreshMysticShop(true, fromLala);
			} else {
				int magicCatSum = mm.user.getItemSum(38, 4);
				if (magicCatSum > 0) {
					// 直接免费刷新
					mm.client.refreshMysticShop(true, fromLala);
				} else {
					// 花钻石 20
					if (mm.user.getTotalCrystalsSum() >= 20) {
						// Dialog code 10 is the confirm result; any other code leaves the shop
						// unchanged.
						TextMessage.showTextDialog(new Callback() {

							@Override
							public void callback(int code) {
								if (code == 10) {
									mm.client.refreshMysticShop(false, fromLala);
								}
							}
						}, Lan.common[112][0], Lan.common[112][1], Lan.common[112][2]);
					} else {
						// Shown when the user holds fewer than 20 crystals in total.
						ToastMessage.showToast(Lan.info[0][1]);
					}
				}

			}// end if(fromLala) else
		} else if (uiArea[0].contains(x, y) && closePressed) {
			hide(false);
		}
		// Forwarded wherever the release lands, so the list can end a gesture it started.
		if (listPressed) {
			list.pointerReleased(x, y);
		}
		// Every release clears all three flags, so no press state carries into the next gesture.
		refreshPressed = false;
		closePressed = false;
		listPressed = false;
		return super.pointerReleased(x, y);
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		// Drags reach the list only for gestures that began inside it, and returning true claims
		// every drag.
		if (listPressed) {
			list.pointerDragged(x, y);
		}
		return true;
	}

	/**
	 * Inner (non-static) class, so each row can call the dialog's getPrice when it draws and
	 * checks prices.
	 */
	public class MysticShopList extends List {

		public MGC2MapManager mm;
		public Playerr ui;

		public MysticShopList(MGC2MapManager mm, CollisionArea listArea) {
			super(listArea);
			this.mm = mm;
			// Loads its own copy of the shop sprite, which clear releases.
			ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);

			// 0:itemBg 1:toolName 2:toolIcon 3:price 4:ownerSum 5:toolType 6:tongzhan
			uiArea = ui.getAction(26).getFrame(10).getCollisionAreas();
		}

		@Override
		public void initData() {
			// Empties the previous rows first, so repeated calls replace the offers rather than
			// append to them.
			super.clear();

			int random;

			int id = 0;

			ArrayList<MysticShopDef.MysticShopDefBean> beans = new ArrayList<MysticShopDef.MysticShopDefBean>();
			// Draws until six distinct offers pass the filters, so the table must hold at least
			// six entries this user can receive or the loop does not end.
			while (beans.size() < 6) {
				id = 0;
				// Weighted pick: the first def whose range holds the random value wins. If none
				// does, id stays 0 and the first def is used.
				random = Tool.getRandom(MysticShopDef.maxRange);
				for (int i = 0; i < MysticShopDef.datas.size(); i++) {
					if ((MysticShopDef.datas.get(i)).inRange(random)) {
						id = i;
						break;
					}
				}

				MysticShopDef.MysticShopDefBean def = MysticShopDef.datas.get(id);
				if (def.available(mm.user.getRestaurantLevel(), mm.user.getVipLevel())) {
					// For VIP 0 users, type 38 id 18 is dropped with probability 80/100, and the
					// draw simply repeats.
					if (def.Type == 38 && def.Id == 18 && mm.user.getVipLevel() == 0 && Tool.getProb(80, 100)) {
						// mostly skipped for players without VIP
					} else if (def.Id >= 308 && def.Id <= 322
							&& ((mm.user.getVipLevel() == 0) || (mm.user.getRestaurantLevel() < 30))) {
						// only for VIP players at restaurant level 30 or above
					} else if (!beans.contains(def)) {
						boolean couldAdd = true;
						if (def.Type == 41) {
							// Type 41 offers are skipped once the menu they name is already
							// unlocked.
							if (mm.user.isMenuUnlocked(def.ItemID)) {
								couldAdd = false;
							}
						}
						if (couldAdd) {
							beans.add(def);
						}
					}
				}
			}

			// Pairs the six offers into three rows: beans 0 and 1, 2 and 3, 4 and 5. item.id takes
			// the first index, so the ids are 0, 2 and 4, and the even count keeps i + 1 in range.
			for (int i = 0; i < beans.size(); i += 2) {
				MysticShopItem item = new MysticShopItem();
				item.id = i;
				item.bean = beans.get(i);
				item.bean2 = beans.get(i + 1);
				items.add(item);
			}

			// Row width comes from the card background slot.
			setListItems(items, uiArea[0].getIntWidth(), 0, false);
		}

		@Override
		public void clear() {
			super.clear();
			if (ui != null) {
				ui.clear();
				ui = null;
			}
		}

		/**
		 * One list row holding two offers, stacked above and below the row centre.
		 */
		class MysticShopItem extends ListItem {

			public MysticShopDef.MysticShopDefBean bean;

			public MysticShopDef.MysticShopDefBean bean2;

			/**
			 * Vertical shift in pixels: the first card is drawn this far up and the second this
			 * far down.
			 */
			public float offset = 165f;

			private float pressX, pressY;

			private boolean button0Pressed;
			/**
			 * Per-card purchased flags grey out the button, add the sold overlay and block further
			 * presses on that card.
			 */
			private boolean item0Purchased;
			private boolean button1Pressed;
			private boolean item1Purchased;

			@Override
			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);

				// 上半部分

				g.translate(0, -offset);

				// The translations net to zero over this method (-offset, +offset, +offset,
				// -offset), so g leaves as it came.
				MysticShopDef.MysticShopDefBean bean = this.bean;
				// bg
				ui.getAction(25).getFrame(5).paintNinePatch(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(),
						uiArea[0].width, uiArea[0].height, 80, 80);
				// border
				ui.getAction(26).getFrame(10).paintFrame(g, x, y);

				// item
				MysticShopList.this.mm.user.drawIcon(g, bean.Type, bean.ItemID, x + uiArea[2].centerX(),
						y + uiArea[2].centerY(), 0.75f);

				// 已有

				ui.getAction(22).getFrame(14).paintFrame(g, x + uiArea[4].centerX(), y + uiArea[4].centerY());
				MysticShopList.this.mm.whiteFont.drawString(g, bean.Sum + "", x + uiArea[4].centerX(),
						y + uiArea[4].centerY(), 3, 1.0f);

				// Debug builds also print the offer id under the name.
				if (Statics.DEBUG_ON) {
					mm.font.setSize(28);
					MysticShopList.this.mm.font.drawString(g, "[" + bean.Id + "]", x + uiArea[1].centerX(),
							y + uiArea[1].centerY() + 50f, 3, 0x888888);
				}

				// Types 33 to 35 get an extra badge from the dress sprite in slot 6.
				if (bean.Type == 33 || bean.Type == 34 || bean.Type == 35) {
					MysticShopList.this.mm.dress.getAction(3).getFrame(15).paintFrame(g, x + uiArea[6].centerX(),
							y + uiArea[6].centerY());
				}

				String name = RewardBean.getItemName(bean.Type, bean.ItemID);

				mm.font.setSize(28);

				// Currency 1 and 2 pick different button art and label colours; once the card is
				// bought, art 91 or 92 and a grey label replace them. Any other currency draws no
				// button.
				if (bean.CurrencyType == 1) {
					MysticShopList.this.mm.button.getAction(item0Purchased ? 91 : 87).frames[button0Pressed ? 1 : 0]
							.paintFrame(g, x + uiArea[3].centerX(), y + uiArea[3].centerY());
					MysticShopList.this.mm.font.drawBorderedStringWidth(g, Lan.shop[25][0],
							x + uiArea[3].centerX() + 80, y + uiArea[3].centerY() + (button0Pressed ? -5 : -7), 3,
							item0Purchased ? 0x656565 : 0x138200, 0xffffff, 2);
				} else if (bean.CurrencyType == 2) {
					MysticShopList.this.mm.button.getAction(item0Purchased ? 92 : 88).frames[button0Pressed ? 1 : 0]
							.paintFrame(g, x + uiArea[3].centerX(), y + uiArea[3].centerY());
					MysticShopList.this.mm.font.drawBorderedStringWidth(g, Lan.shop[25][0],
							x + uiArea[3].centerX() + 80, y + uiArea[3].centerY() + (button0Pressed ? -5 : -7), 3,
							item0Purchased ? 0x656565 : 0x9F278A, 0xffffff, 2);
				}

				/**** A价格 ****/
				int price = getPrice(bean.Price);
				// The label shows the VIP-discounted value, not the table price.
				MysticShopList.this.mm.font.drawString(g, price + "", x + uiArea[3].centerX() - 25,
						y + uiArea[3].centerY() + (button0Pressed ? -3 : -5), 3, 0x444444);

				// Shrinks long names to fit slot 1: a 250 px name in a 200 px slot gets scale 0.8,
				// while shorter names are drawn unscaled.
				float scale = uiArea[1].width / mm.font.getWidth(name);
				if (scale < 1) {
					mm.font.setScale(scale);
				}
				mm.font.drawString(g, name, x + uiArea[1].centerX(), y + uiArea[1].centerY(), 3, 0xffffff);
				if (item0Purchased) {
					mm.lanRes.getAction(17).getFrame(19).paintFrame(g, x, y);
				}

				String type = RewardBean.getItemName(bean.Type, -1);
				mm.font.setSize(24);
				float fontWidth = mm.font.getWidth(type);
				// Type labels are capped at 110 px, so a 220 px label is drawn at scale 0.5.
				if (fontWidth > 110) {
					mm.font.setScale(110 / fontWidth);
				}
				mm.font.drawBorderedStringWidth(g, type, x + uiArea[5].x, y + uiArea[5].centerY(), 6, 0x817B73,
						0xffffff, 3);

				g.translate(0, offset);

				// 分隔一下
				g.translate(0, offset);

				// Same drawing for the second card, now shifted below the row centre.
				bean = this.bean2;
				// bg
				ui.getAction(25).getFrame(5).paintNinePatch(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(),
						uiArea[0].width, uiArea[0].height, 80, 80);
				// border
				ui.getAction(26).getFrame(10).paintFrame(g, x, y);

				// item
				MysticShopList.this.mm.user.drawIcon(g, bean.Type, bean.ItemID, x + uiArea[2].centerX(),
						y + uiArea[2].centerY(), 0.75f);

				// 已有
				ui.getAction(22).getFrame(14).paintFrame(g, x + uiArea[4].centerX(), y + uiArea[4].centerY());
				MysticShopList.this.mm.whiteFont.drawString(g, bean.Sum + "", x + uiArea[4].centerX(),
						y + uiArea[4].centerY(), 3, 1.0f);

				name = RewardBean.getItemName(bean.Type, bean.ItemID);
				mm.font.setSize(28);

				if (bean.CurrencyType == 1) {
					MysticShopList.this.mm.button.getAction(item1Purchased ? 91 : 87).frames[button1Pressed ? 1 : 0]
							.paintFrame(g, x + uiArea[3].centerX(), y + uiArea[3].centerY());
					MysticShopList.this.mm.font.drawBorderedStringWidth(g, Lan.shop[25][0],
							x + uiArea[3].centerX() + 80, y + uiArea[3].centerY() + (button1Pressed ? -5 : -7), 3,
							item1Purchased ? 0x656565 : 0x138200, 0xffffff, 2);
				} else if (bean.CurrencyType == 2) {
					MysticShopList.this.mm.button.getAction(item1Purchased ? 92 : 88).frames[button1Pressed ? 1 : 0]
							.paintFrame(g, x + uiArea[3].centerX(), y + uiArea[3].centerY());
					MysticShopList.this.mm.font.drawBorderedStringWidth(g, Lan.shop[25][0],
							x + uiArea[3].centerX() + 80, y + uiArea[3].centerY() + (button1Pressed ? -5 : -7), 3,
							item1Purchased ? 0x656565 : 0x9F278A, 0xffffff, 2);
				}

				/**** A价格 ****/
				price = getPrice(bean.Price);
				MysticShopList.this.mm.font.drawString(g, price + "", x + uiArea[3].centerX() - 25,
						y + uiArea[3].centerY() + (button1Pressed ? -3 : -5), 3, 0x444444);

				scale = uiArea[1].width / mm.font.getWidth(name);
				if (scale < 1) {
					mm.font.setScale(scale);
				}
				mm.font.drawString(g, name, x + uiArea[1].centerX(), y + uiArea[1].centerY(), 3, 0xffffff);
				if (item1Purchased) {
					mm.lanRes.getAction(17).getFrame(19).paintFrame(g, x, y);
				}

				type = RewardBean.getItemName(bean.Type, -1);
				mm.font.setSize(24);
				fontWidth = mm.font.getWidth(type);
				if (fontWidth > 110) {
					mm.font.setScale(110 / fontWidth);
				}
				mm.font.drawBorderedStringWidth(g, type, x + uiArea[5].x, y + uiArea[5].centerY(), 6, 0x817B73,
						0xffffff, 3);

				g.translate(0, -offset);
			}

			@Override
			public void pointerPressed(float x, float y) {
				pressX = x;
				pressY = y;

				// The hit tests undo the drawing shifts: adding offset maps a touch on the upper
				// card back to slot space, and subtracting it does the same for the lower card.
				// Purchased cards ignore presses.
				if (uiArea[3].contains(x - centerX, y - centerY + offset) && !item0Purchased) {
					button0Pressed = true;
					SoundPlayer.play("btn_bubble2");
				} else if (uiArea[3].contains(x - centerX, y - centerY - offset) && !item1Purchased) {
					button1Pressed = true;
					SoundPlayer.play("btn_bubble2");
				}

				// Touching either card's background also opens the item tip at the touch point.
				if (uiArea[0].contains(x - centerX, y - centerY + offset)) {

					mm.tip.setData(bean.Type, bean.ItemID, bean.Sum).setPosition(x, y);
				} else if (uiArea[0].contains(x - centerX, y - centerY - offset)) {
					mm.tip.setData(bean2.Type, bean2.ItemID, bean2.Sum).setPosition(x, y);
				}

			}

			@Override
			public void pointerReleased(final float x, final float y, boolean actionPerformed) {
				// Handled only when the list reports an action, and the button flags are cleared
				// at the end of this branch.
				if (actionPerformed) {

					if (uiArea[3].contains(x - centerX, y - centerY + offset) && button0Pressed) {
						// Affordability uses the discounted price: currency 2 checks crystals and
						// currency 1 checks coins, with a matching toast when short.
						if (bean.CurrencyType == 2 && mm.user.getCrystals() < getPrice(bean.Price)) {
							ToastMessage.showToast(Lan.errorCode[0][2]);
						} else if (bean.CurrencyType == 1 && mm.user.getCoins() < getPrice(bean.Price)) {
							ToastMessage.showToast(Lan.errorCode[0][1]);
						} else {
							mm.setActionTriggered();

							if (bean.CurrencyType == 2) {
								String name = RewardBean.getItemName(bean.Type, bean.ItemID);
								// Asks for confirmation first. Code 10 sends the buy request with
								// the tap point, and a server result of 0 marks the card purchased
								// while any other result clears the mark.
								TextMessage.showTextDialog(new Callback() {

									@Override
									public void callback(int code) {
										if (code == 10) {
											mm.client.buyMysticItem(bean, x, y, new Callback() {

												@Override
												public void callback(int code) {
													if (code == 0) {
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
								}, Lan.common[87][0].replace("{0}", getPrice(bean.Price) + "").replace("{1}", name),
										Lan.common[87][1], Lan.common[87][2]);
							} else {
								// Currency 1 takes its prompt text from entry 88 but its buttons
								// from entry 87, with {0} filled by the discounted price and {1}
								// by the item name.
								String name = RewardBean.getItemName(bean.Type, bean.ItemID);
								TextMessage.showTextDialog(new Callback() {

									@Override
									public void callback(int code) {
										if (code == 10) {
											mm.client.buyMysticItem(bean, x, y, new Callback() {

												@Override
												public void callback(int code) {
													if (code == 0) {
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
								}, Lan.common[88][0].replace("{0}", getPrice(bean.Price) + "").replace("{1}", name),
										Lan.common[87][1], Lan.common[87][2]);

							}
						}
					} else if (uiArea[3].contains(x - centerX, y - centerY - offset) && button1Pressed) {

						// Same flow as the upper card, applied to bean2 and item1Purchased.
						if (bean2.CurrencyType == 2 && mm.user.getCrystals() < getPrice(bean2.Price)) {
							ToastMessage.showToast(Lan.errorCode[0][2]);
						} else if (bean2.CurrencyType == 1 && mm.user.getCoins() < getPrice(bean2.Price)) {
							ToastMessage.showToast(Lan.errorCode[0][1]);
						} else {
							mm.setActionTriggered();
							if (bean2.CurrencyType == 2) {
								String name = RewardBean.getItemName(bean2.Type, bean2.ItemID);
								TextMessage.showTextDialog(new Callback() {

									@Override
									public void callback(int code) {
										if (code == 10) {
											mm.client.buyMysticItem(bean2, x, y, new Callback() {

												@Override
												public void callback(int code) {
													if (code == 0) {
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
								}, Lan.common[87][0].replace("{0}", getPrice(bean2.Price) + "").replace("{1}", name),
										Lan.common[87][1], Lan.common[87][2]);
							} else {
								String name = RewardBean.getItemName(bean2.Type, bean2.ItemID);
								TextMessage.showTextDialog(new Callback() {

									@Override
									public void callback(int code) {
										if (code == 10) {
											mm.client.buyMysticItem(bean2, x, y, new Callback() {

												@Override
												public void callback(int code) {
													if (code == 0) {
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
								}, Lan.common[88][0].replace("{0}", getPrice(bean2.Price) + "").replace("{1}", name),
										Lan.common[87][1], Lan.common[87][2]);

							}
						}
					}

					button0Pressed = false;
					button1Pressed = false;
				}
			}

		}
	}

	/**
	 * Chooses which branch paint and pointerReleased take for the refresh button and the timer.
	 */
	public void setFromLaLa(boolean b) {
		fromLala = b;
	}

}
