/*
 * Shows the family shop as a notification dialog with a scrolling list of entries, a close button,
 * a refresh button with a countdown, and the player's contribution total. The entry ids come from
 * mm.user.gameData.familyShopItem, and MysticShopList turns them into two-entry rows. When no ids
 * are cached, it asks the server for a set instead. A press only sets a flag for the refresh,
 * close or list area, and the matching release performs the action, so a tap must start and end on
 * the same control. A purchase marks its entry bought at once and clears the mark if the server
 * reply is not 1000. On success it deducts the price from contribution and opens a RewardDialog
 * with the returned items.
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
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_DonateShop;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;

import java.util.ArrayList;

public class FamilyMysticShopDialog extends Notification {

	public MGC2MapManager mm;

	public Playerr shopanim;
	/**
	 * Areas from frame 11 of action 0 of the family sprite, by their use here: 0 close button, 1
	 * and 2 nine-patch panels, 3 contribution column, 5 refresh button, 6 list bounds, 7 title, 8
	 * icon column.
	 */
	public CollisionArea uiArea[];
	public CollisionArea itemArea[];

	public Playerr anim;

	public MysticShopList list;

	/**
	 * Set when a press lands in the list area, so drags and the release reach the list only for
	 * gestures that began there.
	 */
	private boolean listPressed = false;

	/**
	 * Press flags for close and refresh: while held they change the drawn look, and they gate the
	 * action on release.
	 */
	private boolean closePressed;
	private boolean refreshPressed;

	public FamilyMysticShopDialog(MGC2MapManager mm) {
		this.mm = mm;

		shopanim = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);

		anim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
		uiArea = anim.getAction(0).getFrame(11).getReformedCollisionAreas();
		itemArea = shopanim.getAction(26).getFrame(10).getReformedCollisionAreas();

		// The list is bounded by area 6, the same area pointerPressed uses to route touches to it.
		list = new MysticShopList(mm, uiArea[6]);

		appear = bigPanel;

		// If no shop ids are cached yet, this sends a refresh request instead of building rows.
		initData();
	}

	public void initData() {
		list.initData();
	}

	/**
	 * Rebuilds the rows from the ids now cached, exactly as initData does.
	 */
	public void refreshItems() {
		list.initData();
	}

	public void setVisible(boolean isVisible) {
		super.setVisible(isVisible);
		// Reports the event mystic_open each time the dialog is shown.
		if (isVisible) MGC2Main.instance.handler.notifyEvents("mystic_open");
		// a family joined or created during the run: the empty list asks for its goods now (its first
		// ask, when the dialog was made, had no family to ask for)
		if (isVisible && mm.user.gameData.familyShopItem.isEmpty()) initData();
	}

	public void paint(Graphics g, float x, float y) {
		super.paint(g, x, y);

		shopanim.getAction(25).getFrame(1).paintNinePatch(g, uiArea[1]);
		shopanim.getAction(25).getFrame(2).paintNinePatch(g, uiArea[2]);

		// The close button draws at 90% scale while held.
		shopanim.getAction(22).getFrame(7).paintFrame(g, uiArea[0], closePressed ? 0.9f : 1);

		anim.getAction(0).getFrame(11).paintFrame(g);

		// The title is skipped while the dialog is hiding.
		if (!isHiding()) {
			mm.font.setSize(36);
			mm.font.drawBorderedStringWidthGradual(g, Lan.family[11][0], uiArea[7].x + x,
					uiArea[7].centerY() + y, 6, 0x5A0808,
					0xFFFD00, 0xFF7900, 3, true);
		}

		list.paint(g, x, y);

		// the shop refreshes for free every 4 hours
		long remainMM = mm.user.gameData.familyShopRefreshTime + 14400000L - UserBean.getCurrTimeMM();
		// Example: with familyShopRefreshTime at 10:00:00 and now at 13:00:00, remainMM is
		// 3,600,000, so the countdown and the paid button show. Once remainMM drops below zero,
		// the free button replaces them.
		if (remainMM >= 0) {
			mm.font.drawBorderedStringWidth(g, Lan.family[11][1].replace("{0}", Tool.mmToTimeHHMMSS(remainMM, false)), uiArea[5].x - 100, uiArea[5].centerY(), 3, 0x138200, 0xFFFFFF, 2);

			// Paid state: the action 128 button shows the price 20 next to the cost label. Frame 1
			// and text 2 px lower give the pressed look.
			mm.button.getAction(128).getFrame(refreshPressed ? 1 : 0).paintFrame(g, uiArea[5]);
			mm.font.setSize(28);
			mm.font.drawString(g, "20", uiArea[5].centerX() - 45, uiArea[5].centerY() + (refreshPressed ? -3 : -5), 3, 0x444444);
			mm.font.drawBorderedStringWidth(g, Lan.shop[25][1], uiArea[5].centerX() + 50, uiArea[5].centerY() + (refreshPressed ? -5 : -7), 3, 0x935400, 0xFFFFFF, 2);
		} else {
			// Free state: the action 80 button with its own label and no price.
			mm.button.getAction(80).getFrame(refreshPressed ? 1 : 0).paintFrame(g, uiArea[5]);
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, Lan.family[11][3], uiArea[5].centerX(), uiArea[5].centerY() + (refreshPressed ? -5 : -7), 3, 0x935400, 0xFFFFFF, 2);
		}

		// Both indicators sit on the refresh button's vertical centre, in the columns of areas 8
		// and 3.
		anim.getAction(1).getFrame(16).paintFrame(g, uiArea[8].centerX(), uiArea[5].centerY());

		anim.getAction(1).getFrame(19).paintFrame(g, uiArea[3].centerX(), uiArea[5].centerY());
		mm.font.drawString(g, String.valueOf(mm.user.getContributionValue()), uiArea[3].centerX(), uiArea[5].centerY(), 3);

		// Resets colour and transform so whatever is painted after this dialog starts from
		// defaults, not from what the list or fonts left set.
		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * Releases the sprites and the list and sets them to null. paint and the pointer handlers use
	 * them, so the dialog must not be drawn or touched after this.
	 */
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (shopanim != null) {
			shopanim.clear();
			shopanim = null;
		}
		if (list != null) {
			list.clear();
			list = null;
		}
	}

	public boolean pointerPressed(float px, float py) {
		// Areas are tested in the order refresh, close, list, so one press sets at most one flag.
		// The event still goes to the superclass.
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

	public boolean pointerReleased(float px, float py) {
		// An action needs a press that began on the control and a release still inside it. Sliding
		// off before lifting cancels it.
		if (uiArea[5].contains(px, py) && refreshPressed) {
			mm.setActionTriggered();

			long remainMM = mm.user.gameData.familyShopRefreshTime + 14400000L - UserBean.getCurrTimeMM();
			int contriValue = mm.user.gameData.userData.contribution;
			// Timer run out: a free refresh request (true). Otherwise a paid request (false) goes
			// out only if contribution is at least 20, else a toast shows.
			if (remainMM <= 0) {
				mm.client.sendRefreshFamilyShop(true);
			} else {
				// refreshing early costs 20 contribution
				if (contriValue >= 20) {
					mm.client.sendRefreshFamilyShop(false);
				} else {
					ToastMessage.showToast(Lan.family[11][4]);
				}
			}
		} else if (uiArea[0].contains(px, py) && closePressed) {
			hide(false);
		}
		// Forwarded wherever the finger lifts, so the list can end a drag that left its area.
		if (listPressed) {
			list.pointerReleased(px, py);
		}
		// All three flags clear on every release, so the next gesture starts with no control
		// pressed.
		refreshPressed = closePressed = listPressed = false;
		return super.pointerReleased(px, py);
	}

	/**
	 * Returns true for every drag without calling the superclass. The list sees the drag only when
	 * the press began inside it.
	 */
	public boolean pointerDragged(float px, float py) {
		if (listPressed) {
			list.pointerDragged(px, py);
		}
		return true;
	}

	/**
	 * Scrolling list whose rows each hold two shop entries, built from the cached ids by initData.
	 */
	public class MysticShopList extends List {

		public Playerr ui;
		public MGC2MapManager mm;

		public MysticShopList(MGC2MapManager mm, CollisionArea area) {
			super(area);
			this.mm = mm;

			ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);
			// Item areas by their use in drawing and hit tests: 0 entry panel, 1 name, 2 icon, 3
			// buy button, 4 count badge, 5 category label, 6 marker.
			uiArea = ui.getAction(26).getFrame(10).getCollisionAreas();
		}

		@Override
		public void initData() {
			// Clears the old rows first, so calling again replaces the rows rather than appending.
			super.clear();

			new ArrayList<ListItem>();
			int size = mm.user.gameData.familyShopItem.size();

			// Nothing cached: asks the server for a free refresh and leaves the list empty this
			// time.
			if (size <= 0) {
				mm.client.sendRefreshFamilyShop(true);
			} else {
				// each list row holds two shop entries; a negative id marks a purchased entry
				for (int i = 0; i < size; i = i + 2) {
					Integer donationId_0 = mm.user.gameData.familyShopItem.get(i);
					Integer donationId_1 = mm.user.gameData.familyShopItem.get(i + 1);

					MysticShopItem item = new MysticShopItem();

					item.id = i;
					// Math.abs strips the purchase sign before the bean is looked up by id.
					item.bean = FM_DonateShop.datas.get(Math.abs(donationId_0));
					item.item0Purchased = donationId_0 < 0 ? true : false;

					item.bean2 = FM_DonateShop.datas.get(Math.abs(donationId_1));
					item.item1Purchased = donationId_1 < 0 ? true : false;

					items.add(item);
				}
			}
			// Called even when the list is empty, so old rows disappear at once. Each row is as
			// wide as item area 0.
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
		 * One row. bean is the upper entry and uses the flags ending in 0; bean2 is the lower
		 * entry and uses the flags ending in 1. The upper entry draws offset (165 px) above the
		 * row centre and the lower entry 165 px below it.
		 */
		class MysticShopItem extends ListItem {

			public float offset = 165;
			public FM_DonateShop.FM_DonateShopBean bean;
			public FM_DonateShop.FM_DonateShopBean bean2;
			private float pressX, pressY;
			private boolean button0Pressed;
			private boolean item0Purchased;
			private boolean button1Pressed;
			private boolean item1Purchased;

			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);

				// Moves up by offset for the upper entry. The two translates below undo this and
				// move down by offset for the lower entry, and the last one undoes that, leaving g
				// as it was.
				g.translate(0, -offset);

				FM_DonateShop.FM_DonateShopBean bean = this.bean;

				ui.getAction(25).getFrame(5).paintNinePatch(g, uiArea[0].centerX() + x, uiArea[0].centerY() + y, uiArea[0].width, uiArea[0].height, 80, 80);

				ui.getAction(26).getFrame(10).paintFrame(g, x, y);

				mm.user.drawIcon(g, bean.Type, bean.ItemID, uiArea[2].centerX() + x, uiArea[2].centerY() + y, 0.75f);

				ui.getAction(22).getFrame(14).paintFrame(g, uiArea[4].centerX() + x, uiArea[4].centerY() + y);
				mm.whiteFont.drawString(g, "" + bean.Number, uiArea[4].centerX() + x, uiArea[4].centerY() + y, 3, 1.f);

				// Types 33, 34 and 35 get an extra marker frame over area 6.
				if (bean.Type == 33 || bean.Type == 34 || bean.Type == 35) {
					mm.dress.getAction(3).getFrame(15).paintFrame(g, uiArea[6].centerX() + x, uiArea[6].centerY() + y);
				}

				String desc = RewardBean.getItemName(bean.Type, bean.ItemID);

				mm.font.setSize(28);
				// The button sprites depend on CurrencyType 1, 2 or 53, each with a bought
				// variant. Any other currency draws no button or label, though the price still
				// appears.
				if (bean.CurrencyType == 1) {
					mm.button.getAction(item0Purchased ? 91 : 87).frames[button0Pressed ? 1 : 0].paintFrame(g, uiArea[3].centerX() + x, uiArea[3].centerY() + y);
					mm.font.drawBorderedStringWidth(g, Lan.shop[25][0], uiArea[3].centerX() + x + 80, uiArea[3].centerY() + y + (button0Pressed ? -5 : -7), 3, item0Purchased ? 0x656565 : 0x138200, 0xFFFFFF, 2);
				} else if (bean.CurrencyType == 2) {
					mm.button.getAction(item0Purchased ? 92 : 88).frames[button0Pressed ? 1 : 0].paintFrame(g, uiArea[3].centerX() + x, uiArea[3].centerY() + y);
					mm.font.drawBorderedStringWidth(g, Lan.shop[25][0], uiArea[3].centerX() + x + 80, uiArea[3].centerY() + y + (button0Pressed ? -5 : -7), 3, item0Purchased ? 0x656565 : 0x9F278A, 0xFFFFFF, 2);
				} else if (bean.CurrencyType == 53) {
					mm.button.getAction(item0Purchased ? 126 : 127).frames[button0Pressed ? 1 : 0].paintFrame(g, uiArea[3].centerX() + x, uiArea[3].centerY() + y);
					mm.font.drawBorderedStringWidth(g, Lan.shop[25][0], uiArea[3].centerX() + x + 80, uiArea[3].centerY() + y + (button0Pressed ? -5 : -7), 3, item0Purchased ? 0x656565 : 0x138200, 0xFFFFFF, 2);
				}
				mm.font.drawString(g, "" + bean.Price, uiArea[3].centerX() - 25 + x, uiArea[3].centerY() + y + (button0Pressed ? -3 : -5), 3, 0x444444);

				float stringWidth = mm.font.getWidth(desc);
				// Shrinks the name to fit area 1: a 250 px name in a 200 px area gets scale 0.8. A
				// name that already fits keeps the current scale.
				float needScale = uiArea[1].width / stringWidth;
				if (needScale < 1) {
					mm.font.setScale(needScale);
				}
				mm.font.drawString(g, desc, uiArea[1].centerX() + x, uiArea[1].centerY() + y, 3, 0xffffff);

				if (item0Purchased) {
					mm.lanRes.getAction(17).getFrame(19).paintFrame(g, x, y);
				}

				String Family = RewardBean.getItemName(bean.Type, -1);

				mm.font.setSize(24);
				stringWidth = mm.font.getWidth(Family);
				// The category label is capped at 110 px: a 220 px label draws at scale 0.5.
				if (stringWidth > 110) {
					mm.font.setScale(110.f / stringWidth);
				}
				mm.font.drawBorderedStringWidth(g, Family, uiArea[5].x + x, uiArea[5].centerY() + y, 6, 0x817B73, 0xFFFFFF, 3);

				g.translate(0, offset);
				g.translate(0, offset);

				// The lower entry repeats the same drawing with bean2 and the item1 flags.
				bean = this.bean2;
				ui.getAction(25).getFrame(5).paintNinePatch(g, uiArea[0].centerX() + x, uiArea[0].centerY() + y, uiArea[0].width, uiArea[0].height, 80, 80);

				ui.getAction(26).getFrame(10).paintFrame(g, x, y);

				mm.user.drawIcon(g, bean.Type, bean.ItemID, uiArea[2].centerX() + x, uiArea[2].centerY() + y, 0.75f);

				ui.getAction(22).getFrame(14).paintFrame(g, uiArea[4].centerX() + x, uiArea[4].centerY() + y);
				mm.whiteFont.drawString(g, "" + bean.Number, uiArea[4].centerX() + x, uiArea[4].centerY() + y, 3, 1.f);

				desc = RewardBean.getItemName(bean.Type, bean.ItemID);

				mm.font.setSize(28);
				if (bean.CurrencyType == 1) {
					mm.button.getAction(item1Purchased ? 91 : 87).frames[button1Pressed ? 1 : 0].paintFrame(g, uiArea[3].centerX() + x, uiArea[3].centerY() + y);
					mm.font.drawBorderedStringWidth(g, Lan.shop[25][0], uiArea[3].centerX() + x + 80, uiArea[3].centerY() + y + (button1Pressed ? -5 : -7), 3, item1Purchased ? 0x656565 : 0x138200, 0xFFFFFF, 2);
				} else if (bean.CurrencyType == 2) {
					mm.button.getAction(item1Purchased ? 92 : 88).frames[button1Pressed ? 1 : 0].paintFrame(g, uiArea[3].centerX() + x, uiArea[3].centerY() + y);
					mm.font.drawBorderedStringWidth(g, Lan.shop[25][0], uiArea[3].centerX() + x + 80, uiArea[3].centerY() + y + (button1Pressed ? -5 : -7), 3, item1Purchased ? 0x656565 : 0x9F278A, 0xFFFFFF, 2);
				} else if (bean.CurrencyType == 53) {
					mm.button.getAction(item1Purchased ? 126 : 127).frames[button1Pressed ? 1 : 0].paintFrame(g, uiArea[3].centerX() + x, uiArea[3].centerY() + y);
					mm.font.drawBorderedStringWidth(g, Lan.shop[25][0], uiArea[3].centerX() + x + 80, uiArea[3].centerY() + y + (button1Pressed ? -5 : -7), 3, item1Purchased ? 0x656565 : 0x138200, 0xFFFFFF, 2);
				}
				mm.font.drawString(g, "" + bean.Price, uiArea[3].centerX() - 25 + x, uiArea[3].centerY() + y + (button1Pressed ? -3 : -5), 3, 0x444444);

				stringWidth = mm.font.getWidth(desc);
				needScale = uiArea[1].width / stringWidth;
				if (needScale < 1) {
					mm.font.setScale(needScale);
				}
				mm.font.drawString(g, desc, uiArea[1].centerX() + x, uiArea[1].centerY() + y, 3, 0xffffff);

				if (item1Purchased) {
					mm.lanRes.getAction(17).getFrame(19).paintFrame(g, x, y);
				}

				Family = RewardBean.getItemName(bean.Type, -1);

				mm.font.setSize(24);
				stringWidth = mm.font.getWidth(Family);
				if (stringWidth > 110) {
					mm.font.setScale(110.f / stringWidth);
				}
				mm.font.drawBorderedStringWidth(g, Family, uiArea[5].x + x, uiArea[5].centerY() + y, 6, 0x817B73, 0xFFFFFF, 3);

				g.translate(0, -offset);
			}

			public void pointerPressed(float px, float py) {
				pressX = px;
				pressY = py;
				// Hits are tested in row coordinates. The upper entry sits offset above the
				// centre, so adding offset maps its button onto item area 3, and subtracting
				// offset does the same for the lower entry. Bought entries cannot be pressed.
				if (uiArea[3].contains(px - centerX, py - centerY + offset) && !item0Purchased) {
					button0Pressed = true;
					SoundPlayer.play("btn_bubble2");
				} else if (uiArea[3].contains(px - centerX, py - centerY - offset) && !item1Purchased) {
					button1Pressed = true;
					SoundPlayer.play("btn_bubble2");
				}

				// A press on either entry panel, bought or not, also opens the tip for that entry
				// at the touch point.
				if (uiArea[0].contains(px - centerX, py - centerY + offset)) {
					mm.tip.setData(bean.Type, bean.ItemID, bean.Number).setPosition(px, py);
					return;
				} else if (uiArea[0].contains(px - centerX, py - centerY - offset)) {
					mm.tip.setData(bean2.Type, bean2.ItemID, bean2.Number).setPosition(px, py);
					return;
				}
			}

			/**
			 * Releases outside the list do nothing here.
			 */
			public void pointerReleased(float px, float py, boolean isInsideList) {
				if (isInsideList) {
					if (uiArea[3].contains(px - centerX, py - centerY + offset) && button0Pressed) {
						// Only entries priced in currency 53 are checked against contribution
						// here. On a shortfall a toast shows and no request is sent.
						if (bean.CurrencyType == 53 && mm.user.getContributionValue() < bean.Price) {
							ToastMessage.showToast(Lan.family[11][4]);
						} else {
							mm.setActionTriggered();

							// Marked bought before the reply, so a second tap cannot send another
							// request. A reply other than 1000 clears the mark.
							item0Purchased = true;

							mm.client.sendFamilyBuyItemRequest(bean.Id, new Callback() {
								@Override
								public void callback(int result, Object returnData) {

									if (result == 1000) {
										// On success the price is deducted locally, and the
										// returned items are shown in a new RewardDialog.
										mm.user.subContriValue(bean.Price);

										@SuppressWarnings("unchecked")
										ArrayList<RewardBean> additionItems = (ArrayList<RewardBean>) returnData;

										RewardDialog dialog = new RewardDialog(mm);
										dialog.setData(additionItems);

										MGC2MapManager.addNotification(dialog);
									} else {
										item0Purchased = false;
									}
								}
							});
						}
					} else if (uiArea[3].contains(px - centerX, py - centerY - offset) && button1Pressed) {
						// Same flow for the lower entry, using bean2 and the item1 flags.
						if (bean2.CurrencyType == 53 && mm.user.getContributionValue() < bean2.Price) {
							ToastMessage.showToast(Lan.family[11][4]);
						} else {
							mm.setActionTriggered();

							item1Purchased = true;

							mm.client.sendFamilyBuyItemRequest(bean2.Id, new Callback() {
								@Override
								public void callback(int result, Object returnData) {

									if (result == 1000) {
										mm.user.subContriValue(bean2.Price);

										@SuppressWarnings("unchecked")
										ArrayList<RewardBean> additionItems = (ArrayList<RewardBean>) returnData;
										RewardDialog dialog = new RewardDialog(mm);
										dialog.setData(additionItems);
										MGC2MapManager.addNotification(dialog);
									} else {
										item1Purchased = false;
									}
								}
							});
						}
					}

					// Both pressed flags clear after any release inside the list, whether or not a
					// purchase started.
					button0Pressed = button1Pressed = false;
				}
			}

		}

	}

}
