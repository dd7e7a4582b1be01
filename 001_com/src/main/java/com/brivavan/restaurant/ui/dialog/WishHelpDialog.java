/*
 * Shows a friend's wish list in a small notification panel, alongside the player's bought-crystal
 * count and a button that opens the currency dialog. setData passes the friend into the inner
 * list, which builds one row per wish. Each row's button opens a price confirmation, then calls
 * the server's wishHelp. On a success code the matching wish is removed from the friend's list and
 * the rows are rebuilt. Press, drag and release are routed through flags, so a release acts only
 * on the control where the press began.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;

public class WishHelpDialog extends Notification {
	public MGC2MapManager mm;
	/**
	 * Static, so it is read once, from frame 47 of the first instance's sprite, and every later
	 * dialog reuses it; index 1 is the close button, 6 is buy-crystal and 7 is the list bounds.
	 */
	public static CollisionArea[] area;
	public Playerr anim;

	public WishHelpList wishList;
	/**
	 * These three flags are set in pointerPressed and cleared at the end of every pointerReleased.
	 */
	private boolean cancelPressed;
	private boolean buyCrystalPressed;
	private boolean listPressed;
	/**
	 * When true, closing this dialog makes mm.wishDialog visible again.
	 */
	public boolean showWishDialog;
	private UserInfoBean friend;
	private ArrayList<RewardBean> wishes = new ArrayList<>();
	private int selectedGift = -1;

	public WishHelpDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);

		if (area == null) {
			area = anim.getAction(0).getFrame(47).getReformedCollisionAreas();
		}

		wishList = new WishHelpList(mm, area[7]);
		appear = Notification.smallPanel;
	}

	/**
	 * Must run before the dialog is shown, because the list has no rows until initData builds them
	 * from the friend's wishes.
	 */
	public void setData(UserInfoBean friend) {
		this.friend = friend;
		this.wishes = friend.getWishes();
		wishList.initData(friend);
	}

	public void setShowWishDialog(boolean b) {
		showWishDialog = b;
	}

	public void paint(Graphics g, float x, float y) {
		super.paint(g, x, y);
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[2]);
		// The frame is painted over the two nine-patch backgrounds; the title is drawn after it,
		// so it sits on top.
		anim.getAction(0).getFrame(47).paintFrame(g);

		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.sendGift[0][10], area[8].x + x, area[8].centerY() + y, 6, 5900296, 16776448, 16742656, 3, true);
		}

		anim.getAction(1).getFrame(14).paintFrame(g, area[1], cancelPressed ? 0.9f : 1f);
		anim.getAction(1).getFrame(48).paintFrame(g, area[5]);

		mm.font.setSize(28);
		mm.font.drawString(g, "" + mm.user.gameData.getBoughtCrystals(), area[5].centerX(), area[5].centerY(), 3, 4473924);
		anim.getAction(1).getFrame(47).paintFrame(g, area[4]);
		anim.getAction(1).getFrame(49).paintFrame(g, area[6], !buyCrystalPressed ? 1f : 0.9f);

		anim.getAction(1).getFrame(15).paintNinePatch(g, area[3]);
		mm.font.setSize(24);
		mm.font.drawString(g, Lan.sendGift[0][0], area[3].centerX(), area[3].centerY(), 3, 16777215);

		wishList.paint(g, 0, 0);

		// With no rows, placeholder text is centred in the list area.
		if (wishList.items.size() == 0) {
			mm.font.setSize(28);
			mm.font.drawString(g, Lan.sendGift[0][11], area[7].centerX(), area[7].centerY(), 3, 4473924);
		}

		// Resets colour and transform so drawing that follows this panel is not tinted or shifted.
		g.setColor(16777215);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		wishList.clear();
	}

	/**
	 * The else-if chain lets only the first matching area take the press; a list press is
	 * forwarded at once so the list can track the drag.
	 */
	public boolean pointerPressed(float x, float y) {
		if (area[1].contains(x, y)) {
			cancelPressed = true;
			SoundPlayer.play("btn_close");
		} else if (area[6].contains(x, y)) {
			buyCrystalPressed = true;
			SoundPlayer.play("btn_close");
		} else if (area[7].contains(x, y)) {
			listPressed = true;
			wishList.pointerPressed(x, y);
		}
		return super.pointerPressed(x, y);
	}

	public boolean pointerDragged(float x, float y) {
		// Drags reach the list only if the press started inside it.
		if (listPressed) {
			wishList.pointerDragged(x, y);
		}
		return super.pointerDragged(x, y);
	}

	public boolean pointerReleased(float x, float y) {
		// Each action needs both a press and a release on the same area, so sliding off a button
		// cancels it.
		if (area[1].contains(x, y) && cancelPressed) {
			if (showWishDialog) {
				mm.wishDialog.setVisible(true);
			}
			hide(false);
		} else if (area[6].contains(x, y) && buyCrystalPressed) {
			MGC2MapManager.addNotification(new SelectCurrencyDialog(mm));
		}

		// The release goes to the list even outside its area, so the list can always end its press
		// state.
		if (listPressed) {
			wishList.pointerReleased(x, y);
		}

		cancelPressed = false;
		listPressed = false;
		buyCrystalPressed = false;
		selectedGift = -1;

		return super.pointerReleased(x, y);
	}

	/**
	 * Holds its own sprite; frame 48's collision areas give the row layout, and uiArea[0]'s width
	 * is the row width.
	 */
	public class WishHelpList extends List {
		private ArrayList<RewardBean> wishes = new ArrayList<>();
		private UserInfoBean friend;
		public MGC2MapManager mm;
		public Playerr ui;

		public WishHelpList(MGC2MapManager mm, CollisionArea area) {
			super(area);
			this.mm = mm;
			ui = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
			uiArea = ui.getAction(0).getFrame(48).getCollisionAreas();
		}

		public void initData(UserInfoBean friend) {
			this.friend = friend;
			this.wishes = friend.getWishes();
			initData();
		}

		@Override
		public void initData() {
			// Calls super.clear() rather than this.clear(), because the override would also free
			// and null the ui sprite that the rows still draw with.
			super.clear();

			ArrayList<ListItem> items = new ArrayList<>();

			for (int i = 0; i < wishes.size(); i++) {
				RewardBean wish = wishes.get(i);
				WishItem item = new WishItem();
				// The id is the wish's index at build time, so ids shift after a wish is removed
				// and the list is rebuilt.
				item.id = i;
				item.rb = wish;
				items.add(item);
			}

			setListItems(items, uiArea[0].getIntWidth(), 0, true);
		}

		public void paint(Graphics g, float x, float y) {
			super.paint(g, x, y);
		}

		public void clear() {
			super.clear();
			if (ui != null) {
				ui.clear();
				ui = null;
			}
		}

		class WishItem extends ListItem {
			public RewardBean rb;
			private float pressX, pressY;
			private boolean buttonPressed;

			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);
				ui.getAction(1).getFrame(1).paintNinePatch(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height, 110, 110);

				mm.font.setSize(32);
				float newFontSize = 1;
				float fontWidth = mm.font.getWidth(rb.getItemName());
				// Long names are scaled to fit: a name 300 wide in a 200-wide slot gets scale
				// 200/300, about 0.67.
				if (fontWidth > uiArea[1].width) {
					newFontSize = (uiArea[1].width) / fontWidth;
					mm.font.setScale(newFontSize);
				}

				mm.font.drawString(g, rb.getItemName(), x + uiArea[1].centerX(), y + uiArea[1].centerY(), 3, 16777215);
				ui.getAction(0).getFrame(45).paintFrame(g, x, y);

				mm.user.drawIcon(g, rb.type, rb.id, x + uiArea[2].centerX(), y + uiArea[2].centerY(), 1f);
				// A badge 60 right and 67 below the icon centre shows rb.finalSum.
				mm.dialog.getAction(1).getFrame(51).paintFrame(g, x + uiArea[2].centerX() + 60, y + uiArea[2].centerY() + 67);
				mm.whiteFont.drawString(g, rb.finalSum + "", x + uiArea[2].centerX() + 60, y + uiArea[2].centerY() + 67, 3, 1f);

				mm.button.getAction(17).frames[buttonPressed ? 1 : 0].paintFrame(g, x + uiArea[3].centerX(), y + uiArea[3].centerY());

				mm.font.setSize(24);
				// The text shifts between the up and pressed offsets (-8 and -2) to follow the
				// pressed button frame.
				mm.font.drawString(g, rb.getPrice() + "", x + uiArea[3].centerX() - 30, y + uiArea[3].centerY() + (buttonPressed ? -2 : -8), 3, 0);
				mm.font.drawBorderedStringWidth(g, Lan.wish[2][4], x + uiArea[3].centerX() + 77, y + uiArea[3].centerY() + (buttonPressed ? -2 : -10), 3, 10430346, 16777215, 2);
			}

			public void pointerPressed(float x, float y) {
				pressX = x;
				pressY = y;
				// Row areas are in row-local coordinates, so the screen point is offset by the
				// row's centre before testing.
				if (uiArea[3].contains(x - centerX, y - centerY)) {
					SoundPlayer.play("btn_bubble2");

					buttonPressed = true;
				} else if (uiArea[2].contains(x - centerX, y - centerY)) {
					// long press on the icon shows the item tip
					mm.user.addEvent(new DelayEvent(300L, 2) {
						@Override
						public void doAction() {
							// Runs after 300 ms; the tip shows only if the pointer is still down,
							// at least 300 ms have passed since MGC2MapManager.pressTime, and the
							// HUD was not dragged.
							if (Global.pointerPressed) {
								if (System.currentTimeMillis() - MGC2MapManager.pressTime >= 300 && MGC2MapManager.isHUDNotDragged(Global.HUDcurrX, Global.HUDcurrY)) {
									mm.tip.setData(rb.type, rb.id, 1).setPosition(uiArea[2].centerX() + centerX, uiArea[2].centerY() + centerY);
								}
							}
						}
					}, false);
				}
			}

			public void pointerReleased(float x, float y, boolean inCollision) {
				// Acts only when the release is inside the row, lands on the button, and the press
				// also started there.
				if (inCollision && uiArea[3].contains(x - centerX, y - centerY)) {
					if (buttonPressed) {
						mm.setActionTriggered();
						TextMessage.showTextDialog(new Callback() {
							@Override
							public void callback(int r) {
								// Code 10 from the confirmation dialog means the player accepted.
								if (r == 10) {
									// send gift to user
									{
										// server call
										mm.client.wishHelp(friend.getUserId(), rb, new Callback() {
											public void callback(int r) {
												// On code 0 the first wish matching rb by sameAs is
												// removed, then the rows are rebuilt from the
												// shortened list.
												if (r == 0) {
													for (int x = 0; x < friend.getWishes().size(); x++) {
														if (friend.getWishes().get(x).sameAs(rb)) {
															friend.getWishes().remove(x);
															break;
														}
													}
													initData();
												}
											}
										});
									}

								}
							}
						}, Lan.common[116][0].replace("{0}", rb.getPrice() + ""), Lan.common[116][1], Lan.common[116][2]);
					}
				}
				// Cleared on every release so the button never stays drawn as pressed.
				buttonPressed = false;
			}
		}
	}
}
