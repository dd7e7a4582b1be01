/*
 * Shows one card per family facility type in a scrolling list, each card laid out from the
 * collision areas of frame 20 of the UI_Family animation. Each card draws its description, icon,
 * level, name and an upgrade button. The button has three forms: maxed at level 20, upgradable
 * while the facility level is below the family level, or greyed. Pressing the button records a
 * pressed state, and releasing it over the button opens a confirmation dialog. Confirming sends an
 * upgrade request, and the reply's level replaces the cached level and price row.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_Lv;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

public class FamilyBuildList extends List {

	private Playerr anim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
	/**
	 * Layout slots used by every card: 0 card background, 1 icon, 2 level badge, 3 name, 4
	 * description, 5 button, 6 price, 7 button label column.
	 */
	private CollisionArea itemColl[] = anim.getAction(0).getFrame(20).getCollisionAreas();

	private MGC2MapManager mm = MGC2MapManager.instance;

	public FamilyBuildList(CollisionArea area) {
		super(area);
	}

	@Override
	public void initData() {
		for (int i = 0; i < Statics.MAX_FAMILY_FACILITY_TYPE; i++) {
			FamilyBuildItem item = new FamilyBuildItem(i);
			items.add(item);
		}
		// Row height is the card background height plus 10 pixels of spacing.
		setListItems(items, itemColl[0].getIntHeight() + 10, 1, true);
	}

	class FamilyBuildItem extends ListItem {
		private float drawx;
		private float drawy;

		private boolean isUpLv = false;
		private String buildName = "";
		private String buildinfo = "";
		private int iconIndex = 0;

		private int type;
		private int lv;

		private FM_Lv.FM_LvBean fb;

		public FamilyBuildItem(int type) {
			this.type = type;
			buildName = Lan.family[29][type];
			buildinfo = Lan.family[30][type];

			// Type 5 takes its name and description from text column 8 rather than its own column.
			if (type == 5) {
				buildName = Lan.family[29][8];
				buildinfo = Lan.family[30][8];
			}

			lv = mm.user.getFamilyData().getFamilyInfo().getFacilityLevel(type);
			System.err.println("lv[1-N]:" + lv);
			// Level-table rows run up to index 19, so levels of 20 or more are clamped to the last
			// row.
			fb = FM_Lv.datas.get(lv >= 20 ? 19 : lv);

			// Types with no branch below keep icon frame 38.
			iconIndex = 38;
			if (type == 0) {
				iconIndex = 43;
			} else if (type == 1) {
				iconIndex = 41;
			} else if (type == 2) {
				iconIndex = 42;
			} else if (type == 3) {
				iconIndex = 40;
			} else if (type == 4) {
				iconIndex = 39;
			} else if (type == 5) {
				iconIndex = 38;
			} else if (type == 6) {
				iconIndex = 52;
			} else if (type == 7) {
				iconIndex = 53;
			}
		}

		@Override
		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);
			// The draw origin is kept so pointer events can be converted into card-local
			// coordinates for the slot hit tests.
			drawx = x;
			drawy = y;
			float cardWidth = 0;
			float fontWidth = 0;
			// 数据
			g.setColor(1, 1, 1, g.a);
			mm.dialog.getAction(1).getFrame(53).paintNinePatch(
					g,
					itemColl[0].centerX() + x,
					itemColl[0].centerY() + y,
					itemColl[0].width,
					itemColl[0].height);
			// 数据内容
			mm.dialog.getAction(1).getFrame(39).paintNinePatch(
					g,
					itemColl[4].centerX() + x,
					itemColl[4].centerY() + y,
					itemColl[4].width,
					itemColl[4].height);
			mm.font.setSize(24);
			mm.font.drawStringMulti(g,
					buildinfo,
					itemColl[4].centerX() + x,
					itemColl[4].centerY() + y,
					3,
					itemColl[4].width - 10, 3);
			// 建筑物图标
			anim.getAction(1).getFrame(iconIndex).paintFrame(
					g,
					itemColl[1].centerX() + x,
					itemColl[1].centerY() + y,
					0.8f);
			// 等级小框
			mm.friendsLvFont.drawString(g,
					String.valueOf("v " + lv),
					itemColl[2].centerX() + x,
					itemColl[2].centerY() + y,
					3);

			// 名称标签
			mm.font.setSize(24);
			fontWidth = mm.font.getWidth(buildName);
			cardWidth = itemColl[3].width;
			// Shrinks the name to fit its slot, e.g. a 300-wide name in a 200-wide slot gets a
			// scale of about 0.667.
			if (fontWidth > cardWidth) {
				float scale = cardWidth / (float) fontWidth;
				mm.font.setScale(scale);
			}
			mm.font.drawBorderedStringWidth(g,
					buildName,
					itemColl[3].centerX() + x,
					itemColl[3].centerY() + y + 5,
					3,
					0xC1774E, 0xffffff, 2);

			// 升级价格
			int btnIndex = 0;
			String btnStr = Lan.family[31][0];
			// Level 20 is treated as the maximum and shows button frame 11 with no price.
			if (lv >= 20) {
				btnStr = Lan.family[31][3];
				btnIndex = 11;
				mm.font.setSize(28);
				mm.button.getAction(btnIndex).getFrame(0).paintFrame(
						g,
						itemColl[5].centerX() + x,
						itemColl[5].centerY() + y,
						itemColl[5].width,
						itemColl[5].height);
				fontWidth = mm.font.getWidth(btnStr);
				cardWidth = itemColl[5].width - 20;
				if (fontWidth > cardWidth) {
					float scale = cardWidth / (float) fontWidth;
					mm.font.setScale(scale);
				}

				mm.font.drawBorderedStringWidth(g,
						btnStr,
						itemColl[5].centerX() + x,
						itemColl[5].centerY() + y + (isUpLv ? -4 : -10),
						3,
						0x935400, 0xffffff, 2);

			} else {

				// Only facilities below the family level can be upgraded; the others draw the
				// greyed button 29 with the same label.
				if (lv < mm.user.getFamilyData().getFamilyLevel()) {// 可以升级
					btnIndex = 17;
					mm.font.setSize(28);
					// While pressed, the button uses frame 1 and its label sits 6 pixels lower (-4
					// instead of -10) to look pushed in.
					mm.button.getAction(btnIndex).getFrame(isUpLv ? 1 : 0).paintFrame(
							g,
							itemColl[5].centerX() + x,
							itemColl[5].centerY() + y,
							itemColl[5].width,
							itemColl[5].height);
					fontWidth = mm.font.getWidth(btnStr);
					cardWidth = itemColl[1].width + 15;
					if (fontWidth > cardWidth) {
						float scale = cardWidth / (float) fontWidth;
						mm.font.setScale(scale);
					}

					mm.font.drawBorderedStringWidth(g,
							btnStr,
							itemColl[7].centerX() + x,
							itemColl[5].centerY() + y + (isUpLv ? -4 : -10),
							3,
							0x9F278A, 0xffffff, 2);

				} else {
					btnIndex = 29;
					mm.font.setSize(28);
					mm.button.getAction(btnIndex).getFrame(isUpLv ? 1 : 0).paintFrame(
							g,
							itemColl[5].centerX() + x,
							itemColl[5].centerY() + y,
							itemColl[5].width,
							itemColl[5].height);
					fontWidth = mm.font.getWidth(btnStr);
					cardWidth = itemColl[1].width + 15;
					if (fontWidth > cardWidth) {
						float scale = cardWidth / (float) fontWidth;
						mm.font.setScale(scale);
					}

					mm.font.drawBorderedStringWidth(g,
							btnStr,
							itemColl[7].centerX() + x,
							itemColl[5].centerY() + y + (isUpLv ? -4 : -10),
							3,
							0x656565, 0xffffff, 2);

				}

				mm.font.setSize(24);
				// The price is drawn in black, and the white tint is restored afterwards for later
				// drawing.
				g.setColor(0, g.a);
				mm.font.drawString(g,
						String.valueOf(fb.FacilityUpdatePrice[type]),
						itemColl[6].centerX() + x,
						itemColl[6].centerY() + y + (isUpLv ? 1 : -3),
						3);
				g.setColor(1, 1, 1, g.a);
			}

		}

		private CollisionArea getPointerColl(CollisionArea coll) {
			CollisionArea area = new CollisionArea();
			area.set(coll.x, coll.y, coll.width, coll.height);
			return area;
		}

		@Override
		public void pointerPressed(float x, float y) {
			super.pointerPressed(x, y);

			// Only a press inside the button arms it, and only below level 20.
			if (itemColl[5].contains(x - drawx, y - drawy) && lv < 20) {
				isUpLv = true;
			}

		}

		@Override
		public void pointerReleased(float x, float y, boolean actionPerformed) {
			super.pointerReleased(x, y, actionPerformed);

			// An upgrade needs the press and the release both inside the button; releasing
			// elsewhere just clears the pressed state at the end.
			if (itemColl[5].contains(x - drawx, y - drawy)) {
				if (isUpLv) {
					if (lv < mm.user.getFamilyData().getFamilyLevel()) {
						// The price is taken from the current level's row, matching the price
						// shown on the card.
						final int price = FM_Lv.datas.get(lv).FacilityUpdatePrice[type];
						TextMessage.showTextDialog(new Callback() {
							@Override
							public void callback(int value) {
								super.callback(value);
								// Only a dialog result of 10 sends the request; any other result
								// does nothing.
								if (value == 10) {
									mm.client.sendFamilyBuildUpLv(type, lv, new Callback() {
										@Override
										public void callback(final int curlv) {
											// The server's level is written into the shared family
											// info and the card's own fields, so the next draw
											// shows the new level, button and price.
											mm.user.getFamilyData().getFamilyInfo().facilityLevel.set(type, curlv);
											lv = curlv;
											fb = FM_Lv.datas.get(lv >= 20 ? 19 : lv);
										}
									});
								}
							}
						}, Lan.family[31][2].replace("{0}", "" + price).replace("{1}", buildName), Lan.common[1][0], Lan.common[1][1]);
					} else {
						// When the facility has reached the family level, a toast message is shown
						// instead of the dialog.
						ToastMessage.showToast(Lan.family[31][1]);
					}
				}
			}
			// Cleared on every release so the next press starts unarmed.
			isUpLv = false;
		}

	}

}
