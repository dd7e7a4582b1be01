/*
 * Shows up to four family shop expansion offers, taken from the tail of the supplied list
 * according to how far the shop map has already grown. Each row draws the offer name, a currency
 * icon, the price and a buy button. The button's sprite and text colour depend on price type 50 or
 * 51 and on whether the family level reaches the offer's unlock level. Locked rows are dimmed and
 * carry a level badge. Only the first two rows can be bought. On release, the currency is checked
 * first, then the client's expandFamily is called, and its callback rebuilds the rows on success.
 * The constructor does not call initData, so the rows appear only once the caller runs it.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.Expand_Family;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class ExpandFamilyList extends List {
	public MGC2MapManager mm;
	/**
	 * Kept so that initData can rebuild the rows after each expansion.
	 */
	private ArrayList<Expand_Family.Expand_FamilyBean> data;
	public Playerr ui;
	public float scale = 1.f;

	class ExpandFamilyListItem extends ListItem {
		public Expand_Family.Expand_FamilyBean bean;
		private float pressX, pressY;
		private boolean buttonPressed;

		@Override
		public void drawItem(Graphics g, float offx, float offy) {
			super.drawItem(g, offx, offy);

			if (MGC2Main.phoneType == 1) {
				transform.setToScaling(scale, scale, 1);
				transform.setTranslation(centerX * (1 - scale), (Global.HUDHeight - centerY) * (1 - scale), 0);
				g.setTransformMatrix(transform);
			}
			/* item bg */
			ui.getAction(25).getFrame(3).paintNinePatch(g, offx + uiArea[0].centerX(), offy + uiArea[0].centerY(), uiArea[0].width,
					uiArea[0].height, 110, 110);
			// name
			mm.font.setSize(32);
			mm.font.drawString(g, bean.Name, uiArea[1].centerX() + offx, uiArea[1].centerY() + offy, 3, 0xffffff);
			ui.getAction(24).getFrame(4).paintFrame(g, offx, offy);

			ui.getAction(22).getFrame(4).paintFrame(g, uiArea[4].centerX() + offx, uiArea[4].centerY() + offy);
			ui.getAction(23).getFrame(3).paintFrame(g, uiArea[9].centerX() + offx, uiArea[9].centerY() + offy);

			mm.font.setSize(28);
			// The currency icon is drawn in area 5: frame 2 for type 51 and frame 1 for type 50.
			// Any other price type gets no icon.
			if(bean.PriceType == 51){
				ui.getAction(21).getFrame(2).paintFrame(g, uiArea[5].centerX() + offx, uiArea[5].centerY() + offy);
			}else if(bean.PriceType == 50){
				ui.getAction(21).getFrame(1).paintFrame(g, uiArea[5].centerX() + offx, uiArea[5].centerY() + offy);
			}

			// button

			mm.font.setSize(24);
			// Only rows 0 and 1 can get a coloured button. Rows from 2 on always show the grey
			// button and grey text, whatever the family level.
			if (this.id < 2) {
				if (bean.PriceType == 50) {
					if (available()) {
						mm.button.getAction(18).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + offx, uiArea[5].centerY()
								+ offy);
						// The label sits 77 px right of area 5's centre, and the price is drawn 30
						// px left of it.
						mm.font.drawBorderedStringWidth(g, Lan.shop[21][0], uiArea[5].centerX() + 77 + offx, uiArea[5].centerY()
								+ offy
								+ (buttonPressed ? -2 : -10), 3, 0x935400, 0xFFFFFF, 2);
					} else {
						mm.button.getAction(28).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + offx, uiArea[5].centerY()
								+ offy);
						mm.font.drawBorderedStringWidth(g, Lan.shop[21][0], uiArea[5].centerX() + 77 + offx, uiArea[5].centerY()
								+ offy
								+ (buttonPressed ? -2 : -10), 3, 0x656565, 0xFFFFFF, 2);
					}
				} else if (bean.PriceType == 51) {
					if (available()) {
						mm.button.getAction(17).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + offx, uiArea[5].centerY()
								+ offy);
						mm.font.drawBorderedStringWidth(g, Lan.shop[21][0], uiArea[5].centerX() + 77 + offx, uiArea[5].centerY()
								+ offy
								+ (buttonPressed ? -2 : -10), 3, 0x9F278A, 0xFFFFFF, 2);
					} else {
						mm.button.getAction(29).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + offx, uiArea[5].centerY()
								+ offy);
						mm.font.drawBorderedStringWidth(g, Lan.shop[21][0], uiArea[5].centerX() + 77 + offx, uiArea[5].centerY()
								+ offy
								+ (buttonPressed ? -2 : -10), 3, 0x656565, 0xFFFFFF, 2);
					}
				}
			} else {
				if (bean.PriceType == 50) {
						mm.button.getAction(28).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + offx, uiArea[5].centerY()
								+ offy);
				} else if (bean.PriceType == 51) {
						mm.button.getAction(29).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + offx, uiArea[5].centerY()
								+ offy);
				}
					mm.font.drawBorderedStringWidth(g, Lan.shop[21][0], uiArea[5].centerX() + 77 + offx, uiArea[5].centerY()
							+ offy
							+ (buttonPressed ? -2 : -10), 3, 0x656565, 0xFFFFFF, 2);
			}

			mm.font.drawString(g, bean.Price + "", uiArea[5].centerX() + offx - 30, uiArea[5].centerY() + offy
					+ (buttonPressed ? 0 : -8), 3, 0x0);

			// Locked overlay: the row frame is painted again with a translucent black colour set,
			// then the colour goes back to white before the badge in area 10 shows "Lv." plus
			// UnlockLv.
			if (!available()) {
				g.setColor(0x88000000);
				ui.getAction(24).getFrame(4).paintFrame(g, offx, offy);
				g.setColor(0xFFFFFF);
				ui.getAction(22).getFrame(5).paintFrame(g, uiArea[10].centerX() + offx, uiArea[10].centerY() + offy);
				mm.font.setSize(20);
				String suffix = "Lv.";
				mm.font.drawBoldString(g, suffix + bean.UnlockLv, uiArea[10].centerX() + offx, 20 + (uiArea[10].centerY() + offy),
						3, 0x444444);
			}
			if (MGC2Main.phoneType == 1) {
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}

		private boolean available() {
			// Equal levels count as unlocked.
			return mm.user.getFamilyData().getFamilyLevel() >= bean.UnlockLv;
		}

		@Override
		public void pointerPressed(float x, float y) {
			this.pressX = x;
			this.pressY = y;

			if (uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale)) {
				// Unlike the seed list, a press arms the button even when the row is locked; only
				// the sound differs.
				buttonPressed = true;
				if (available()) {
					SoundPlayer.play("btn_bubble2");
				} else
					SoundPlayer.play("dont_allow");
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean actionPerformed) {

			if (actionPerformed) {

				// A locked row shows the toast on any performed release, even one outside the
				// button.
				if (!available()) {
					ToastMessage.showToast(Lan.info[0][10]);
				} else if (actionPerformed && uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale)){
					if (buttonPressed) {
						if (this.id == 0 || this.id == 1) {
							boolean couldPurchase = false;
							// For any price type other than 50 or 51, couldPurchase stays false
							// and the coin error toast is shown.
							if (bean.PriceType == 50) {
								if (mm.user.getFamilyData().getCoins() >= bean.Price) {
									couldPurchase = true;
								}
							} else if (bean.PriceType == 51) {
								if (mm.user.getFamilyData().getCrystals() >= bean.Price) {
									couldPurchase = true;
								}
							}

							if (couldPurchase) {
								mm.setActionTriggered();
								mm.client.expandFamily(bean, new Callback() {
									@Override
									public void callback(int args) {
										// Result 0 means success. Rebuilding reads the new tile
										// sums, so the offer just bought drops out of the window.
										if (args == 0) {
											ExpandFamilyList.this.initData();
											ToastMessage.showToast(Lan.info[0][8]);
										} else {
											ToastMessage.showToast(Lan.info[0][9]);
										}
									}
								});
							} else {
								// Error index 2 is used for crystal prices and index 1 for coin
								// prices.
								ToastMessage.showToast(Lan.errorCode[0][bean.PriceType == 51 ? 2 : 1]);
							}
						} else {
							ToastMessage.showToast(Lan.info[0][10]);
						}
					}
				}
			}

			buttonPressed = false;
		}
	}

	@Override
	public float getScale() {
		return scale;
	}

	public ExpandFamilyList(MGC2MapManager mm, CollisionArea bounds, ArrayList<Expand_Family.Expand_FamilyBean> data) {
		super(bounds);
		this.mm = mm;
		this.data = data;
		this.ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);
		uiArea = ui.getAction(24).getFrame(4).getCollisionAreas();
	}

	@Override
	public void initData() {
		super.clear();

		// Scale is set here, not in the constructor, and it feeds the row width and the touch
		// mapping.
		if (MGC2Main.phoneType == 1) {
			scale = 1.4f;
		}

		// Number of offers left: with shopTileXSum 16 and shopTileYSum 18 it is
		// ((20-16)+(20-18))*2 = 12. With 30 offers, offid is 18, and rows come from indexes 18 to
		// 21.
		int sum = ((20-mm.user.FAMap.shopTileXSum)+(20-mm.user.FAMap.shopTileYSum))*2;
		
		int offid = (data.size() - sum); 
		
		ArrayList<ExpandFamilyListItem> items = new ArrayList<ExpandFamilyListItem>();
		for (int i = offid; i < data.size(); i++) {
			ExpandFamilyListItem item = new ExpandFamilyListItem();
			// Ids count from offid, so the first remaining offer is row 0, which makes it one of
			// the two purchasable rows.
			item.id = i-offid;
			item.bean = data.get(i);
			items.add(item);
			// At most four rows are shown.
			if(items.size()>=4){
				break;
			}
		}
		setListItems(items, uiArea[0].getIntWidth() * scale, 0, true);
		
		// Scrolls back to the first row after each rebuild.
		listPos = 0;

	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);

		// When no offers are left, a message is drawn in place of the list.
		if (items.size() == 0) {
			mm.font.setSize(28);
			mm.font.drawString(g, Lan.shop[23][3], bounds.centerX(), bounds.centerY(), 3, 0x444444);
		}
	}

	@Override
	public void clear() {
		super.clear();
		// The null check lets clear run more than once; initData calls List.clear, so it keeps the
		// sprite.
		if (ui != null) {
			ui.clear();
			ui = null;
		}
	}

}
