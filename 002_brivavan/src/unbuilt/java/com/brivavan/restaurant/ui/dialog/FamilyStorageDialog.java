/*
 * Shows a family's shared storage as a panel: three running totals checked against capacity
 * limits, a scrolling grid of stored items five to a row, and buttons for records, distribution,
 * donation and help. The constructor turns sprite frame collision areas into layout rectangles and
 * builds the tab and the grid. paint recomputes the totals from mm.user.familyStorageItemList each
 * frame, and the grid is rebuilt from that same list by initData. Input follows press, then
 * release: a press only arms a flag for the area it hits, and the release acts only if it lands in
 * that same area. The outer dialog and the rows share the selection pair
 * selectedId/selectedItemId, which the tab callback and initData reset.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.FamilyStorageItem;
import com.brivavan.moegirlcafe.bean.FamilyStorageRec;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_StorageLimit;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.HTab;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class FamilyStorageDialog extends Notification {
	/**
	 * Sprite source for the panel's frames; released and nulled by clear().
	 */
	public Playerr anim;
	private boolean closePressed;
	private boolean helpPressed;

	/**
	 * Layout rectangles addressed by fixed index in paint and the pointer handlers: 0 close, 1 tab
	 * strip, 6 list, 7 to 9 totals, 11 to 13 buttons, 15 help.
	 */
	public CollisionArea[] uiArea;
	public HTab tab;

	public FamilyStorageList list;
	public MGC2MapManager mm;

	/**
	 * Set when a press lands in the list area, so later drags and the release still reach the list
	 * even if the pointer has left it.
	 */
	private boolean listPressed = false;

	public CollisionArea[] popLeft;
	public CollisionArea[] popRight;

	/**
	 * Row id of the selected grid cell, paired with selectedItemId (column 0 to 4 within that
	 * row); -1 in both means nothing is selected and no popup is drawn.
	 */
	public int selectedId = -1;
	public int selectedItemId = -1;

	private boolean distributePressed;
	private boolean donatePressed;

	private boolean recordPressed;

	/**
	 * Flat copy of the storage items, replaced as a whole on each initData call.
	 */
	public ArrayList<Object> storage = new ArrayList<Object>();

	public FamilyStorageDialog(MGC2MapManager mm) {
		this.mm = mm;

		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		uiArea = anim.getAction(60).getFrame(4).getReformedCollisionAreas();

		list = new FamilyStorageList(mm, uiArea[6]);
		list.initData();

		tab = new HTab(mm, uiArea[1]);
		tab.setContent(Lan.family[38], null);
		tab.showAllTabContent(true);
		// Clearing the selection on tab change keeps a popup from one tab from being drawn on
		// another.
		tab.setOnChanged(new Callback() {

			@Override
			public void callback(int code) {
				selectedId = -1;
				selectedItemId = -1;
			}
		});

		appear = bigPanel;
	}
	
	/**
	 * Rebuilds the grid from the user's current storage list and drops any selection; needed after
	 * that list changes, since the rows keep their own copies.
	 */
	public void refreshStorage() {
		list.initData();
	}

	public void setVisible(boolean flag) {
		super.setVisible(flag);
	}

	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[2]);

		tab.paint(g, offx, offy);

		// The close button is drawn at 0.9 scale while pressed as touch feedback.
		anim.getAction(1).getFrame(14).paintFrame(g, uiArea[0], closePressed ? 0.9f : 1.0f);
		anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[14]);

		anim.getAction(1).getFrame(39).paintNinePatch(g, uiArea[10]);
		anim.getAction(1).getFrame(23).paintNinePatch(g, uiArea[7]);
		anim.getAction(1).getFrame(23).paintNinePatch(g, uiArea[8]);
		anim.getAction(1).getFrame(23).paintNinePatch(g, uiArea[9]);

		mm.user.drawIcon(g, 1, 0, uiArea[7].x + 20, uiArea[7].centerY(), 0.6f);
		mm.rewardIcon.getAction(21).getFrame(0).paintFrame(g, uiArea[8].x + 20, uiArea[8].centerY(), 0.64f);
		mm.rewardIcon.getAction(42).getFrame(0).paintFrame(g, uiArea[9].x + 20, uiArea[9].centerY(), 0.64f);

		// The help icon is tinted grey only while pressed; the colour goes back to white so later
		// frames are not tinted.
		if (helpPressed) {
			g.setColor(0x888888);
			anim.getAction(1).getFrame(126).paintFrame(g, uiArea[15]);
			g.setColor(0xffffff);
		} else {
			anim.getAction(1).getFrame(126).paintFrame(g, uiArea[15]);
		}

		// Capacity limits come from the FM_StorageLimit row for the level of family facility 6; a
		// row must exist for that level or the def reads below fail.
		FM_StorageLimit.FM_StorageLimitDefBean def = FM_StorageLimit.datas.get(mm.user.getFamilyData().familyInfoBean.getFacilityLevel(6));

		long coins = 0;
		long dish = 0;
		long mat = 0;

		// Quantities are summed by type: 1 counts as coins, 21 as dishes, 42 as materials; any
		// other type is left out of the totals.
		for (int i = 0; i < mm.user.familyStorageItemList.size(); i++) {
			FamilyStorageItem item = mm.user.familyStorageItemList.get(i);
			if (item.type == 1) {
				coins += item.sum;
			} else if (item.type == 21) {
				dish += item.sum;
			} else if (item.type == 42) {
				mat += item.sum;
			}
		}

		mm.font.setSize(24);

		// Language types 0 and 1 use 亿 (10^8) and 万 (10^4) units, others M and K; the limit is
		// divided by the same unit as the coins. For example, 25000 coins is over 10000 and under
		// 10^8, so 25000/10000 = 2.5 goes through Tool.scaleNum(2, ...) with 万. The tests use
		// strict >, so exactly 10000 is shown unscaled.
		if (Lan.TYPE == 0 || Lan.TYPE == 1) {
			if (coins > 100000000) {
				mm.font.drawString(g, Tool.scaleNum(2, coins / 100000000.0f) + "亿" + "/" + Tool.scaleNum(2, def.GoldStorage / 100000000.0f) + "亿", uiArea[7].centerX() + 20, uiArea[7].centerY(), 3);
			} else if (coins > 10000) {
				mm.font.drawString(g, Tool.scaleNum(2, coins / 10000.0f) + "万" + "/" + Tool.scaleNum(2, def.GoldStorage / 10000.0f) + "万", uiArea[7].centerX() + 20, uiArea[7].centerY(), 3);
			} else {
				mm.font.drawString(g, coins + "/" + def.GoldStorage, uiArea[7].centerX() + 20, uiArea[7].centerY(), 3);
			}
		} else {
			if (coins > 1000000) {
				mm.font.drawString(g, Tool.scaleNum(2, coins / 1000000.0f) + "M" + "/" + Tool.scaleNum(2, def.GoldStorage / 1000000.0f) + "M", uiArea[7].centerX() + 20, uiArea[7].centerY(), 3);

			} else if (coins > 1000) {
				mm.font.drawString(g, Tool.scaleNum(2, coins / 1000.0f) + "K" + "/" + Tool.scaleNum(2, def.GoldStorage / 1000.0f) + "K", uiArea[7].centerX() + 20, uiArea[7].centerY(), 3);
			} else {
				mm.font.drawString(g, coins + "/" + def.GoldStorage, uiArea[7].centerX() + 20, uiArea[7].centerY(), 3);
			}
		}

		// Dish and material totals are always shown as raw numbers against their limits.
		mm.font.drawString(g, "" + dish + "/" + def.DishStorage, uiArea[8].centerX() + 20, uiArea[8].centerY(), 3);
		mm.font.drawString(g, "" + mat + "/" + def.FGStorage, uiArea[9].centerX() + 20, uiArea[9].centerY(), 3);

		// The grid is painted after the totals and before the buttons, so the buttons are drawn
		// over it.
		list.paint(g, offx, offy);

		mm.button.getAction(8).getFrame(recordPressed ? 1 : 0).paintFrame(g, uiArea[11].centerX(), uiArea[11].centerY());
		// Distribute and donate are drawn only for the family owner or vice, the same check
		// pointerPressed uses before arming them.
		if (mm.user.isFamilyOwner() || mm.user.isFamilyVice()) {
			mm.button.getAction(9).getFrame(distributePressed ? 1 : 0).paintFrame(g, uiArea[12].centerX(), uiArea[12].centerY());
			mm.button.getAction(9).getFrame(donatePressed ? 1 : 0).paintFrame(g, uiArea[13].centerX(), uiArea[13].centerY());
		}

		mm.font.setSize(28);
		// Labels rise 10 px normally and only 5 px when pressed, so the text sinks with the
		// pressed button frame.
		mm.font.drawBorderedStringWidth(g, Lan.family[37][1], uiArea[11].centerX(), uiArea[11].centerY() + (recordPressed ? -5 : -10), 3, 0x138200, 0xffffff, 1);
		if (mm.user.isFamilyOwner() || mm.user.isFamilyVice()) {
			mm.font.drawBorderedStringWidth(g, Lan.family[37][2], uiArea[12].centerX(), uiArea[12].centerY() + (distributePressed ? -5 : -10), 3, 0x935400, 0xffffff, 1);
			mm.font.drawBorderedStringWidth(g, Lan.family[37][3], uiArea[13].centerX(), uiArea[13].centerY() + (donatePressed ? -5 : -10), 3, 0x935400, 0xffffff, 1);
		}

		// Colour and transform are reset so anything painted after this panel starts from
		// defaults.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}
	

	/**
	 * After this runs, anim and list are null, so the dialog must not be painted or given input
	 * again.
	 */
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}

		list.clear();
		list = null;
	}

	/**
	 * Only the first area that contains the point is armed, in the order checked here; the press
	 * is always passed on to super as well.
	 */
	public boolean pointerPressed(float x, float y) {
		if (uiArea[0].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (uiArea[6].contains(x, y)) {
			// The list gets the press only on tab 0, but listPressed is set on any tab so drags
			// are still routed.
			if (tab.currTab0 == 0) {
				list.pointerPressed(x, y);
			}
			listPressed = true;
		} else if (uiArea[1].contains(x, y)) {
			tab.pointerPressed(x, y);
		} else if (uiArea[11].contains(x, y)) {
			recordPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[12].contains(x, y)) {
			if (mm.user.isFamilyOwner() || mm.user.isFamilyVice()) {
				distributePressed = true;
				SoundPlayer.play("btn_bubble2");
			}
		} else if (uiArea[13].contains(x, y)) {
			if (mm.user.isFamilyOwner() || mm.user.isFamilyVice()) {
				donatePressed = true;
				SoundPlayer.play("btn_bubble2");
			}
		} else if (uiArea[15].contains(x, y)) {
			helpPressed = true;
			SoundPlayer.play("btn_bubble2");
		}
		return super.pointerPressed(x, y);
	}

	/**
	 * Each action fires only if the release is in the same area as the press and that area's flag
	 * is set, so sliding off a button cancels it.
	 */
	public boolean pointerReleased(float x, float y) {
		if (uiArea[0].contains(x, y) && closePressed) {
			hide(true);
		} else if (uiArea[11].contains(x, y) && recordPressed) {
			// Fetches storage records (arguments 0 and 100); postRunnable makes the record dialog
			// and registers it on the libGDX render thread.
			mm.client.getFamilyStorageRec(new Callback() {

				@SuppressWarnings("unchecked")
				@Override
				public void callback(final Object obj) {
					Gdx.app.postRunnable(new Runnable() {
						
						@Override
						public void run() {
							ArrayList<FamilyStorageRec> rec = (ArrayList<FamilyStorageRec>) obj;
							FamilyStorageRecordDialog dialog = new FamilyStorageRecordDialog(mm,rec);
							MGC2MapManager.addNotification(dialog);
						}
					});
				}
			}, 0, 100);
		} else if (uiArea[12].contains(x, y) && distributePressed) {
			// Storage is fetched again first, and the send-out dialog opens only when the fetch
			// reports code 0; it is handed this dialog.
			mm.client.getFamilyStorage(new Callback() {
				
				@Override
				public void callback(int code) {
					if (code == 0) {
						Gdx.app.postRunnable(new Runnable() {
							
							@Override
							public void run() {
								FamilyStorageSendoutListDialog dialog = new FamilyStorageSendoutListDialog(mm, FamilyStorageDialog.this);
								MGC2MapManager.addNotification(dialog);
							}
						});
					}
				}
			});
		} else if (uiArea[13].contains(x, y) && donatePressed) {
			// Donation opens at once with no server fetch and is handed this dialog.
			FamilyStorageDonateDialog dialog = new FamilyStorageDonateDialog(mm,this);
			MGC2MapManager.addNotification(dialog);
		} else if (uiArea[15].contains(x, y) && helpPressed) {
			TextDialogSmall.showTextDialog(new Callback(), Lan.family[37][10], Lan.common[1][0]);
		}

		// The list gets the release only if the press began inside it and tab 0 is shown.
		if (listPressed && tab.currTab0 == 0) {
			list.pointerReleased(x, y);
		}
		// Every flag is cleared on each release, so one press and release can fire at most one
		// action.
		donatePressed = false;
		distributePressed = false;
		recordPressed = false;
		closePressed = false;
		listPressed = false;
		helpPressed = false;
		return super.pointerReleased(x, y);
	}

	/**
	 * Drags go to the list on tab 0 or 1 when the press began in it; the method always returns
	 * true and never calls super.
	 */
	public boolean pointerDragged(float x, float y) {
		if (listPressed) {
			if (tab.currTab0 == 0) {
				list.pointerDragged(x, y);
			} else if (tab.currTab0 == 1) {
				list.pointerDragged(x, y);
			}
		}
		return true;
	}

	/**
	 * Grid of storage cells, one ListItem row per five items, drawn and hit-tested in the outer
	 * dialog's coordinate frame.
	 */
	public class FamilyStorageList extends List {

		public MGC2MapManager mm;
		public CollisionArea[] itemArea;

		public FamilyStorageList(MGC2MapManager mm, CollisionArea listArea) {
			super(listArea);
			this.mm = mm;
			anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
			// Layout comes from sprite frames: 75 for areas, 79 for one cell's parts (0 cell, 1
			// name, 2 icon, 3 count), 77 and 78 for the right and left popup bubbles.
			uiArea = anim.getAction(0).getFrame(75).getReformedCollisionAreas();
			itemArea = anim.getAction(0).getFrame(79).getCollisionAreas();

			popRight = anim.getAction(0).getFrame(77).getCollisionAreas();
			popLeft = anim.getAction(0).getFrame(78).getCollisionAreas();
		}

		/**
		 * Clears the rows and the selection, copies the user's items and cuts them into rows of
		 * five. For example, 12 items give row ids 0 (items 0 to 4), 1 (5 to 9) and 2 (10 to 11).
		 * Row height is the cell height less 20.
		 */
		public void initData() {
			super.clear();
			selectedId = -1;
			selectedItemId = -1;

			ArrayList<Object> storage = new ArrayList<Object>();
			for (int i = 0; i < mm.user.familyStorageItemList.size(); i++) {
				FamilyStorageItem item = mm.user.familyStorageItemList.get(i);
				storage.add(item);
			}

			// five storage items per list row
			for (int i = 0; i < storage.size(); i += 5) {
				MyStorageItem item = new MyStorageItem();
				item.id = i / 5;
				for (int j = 0; j < 5; j++) {
					// The last row may hold fewer than five entries.
					if (i + j < storage.size()) {
						Object obj = storage.get(i + j);
						item.bean.add(obj);
						// bean holds every entry and drives hit testing; items holds only the
						// FamilyStorageItem ones and drives drawing; they line up because every
						// entry added above is a FamilyStorageItem.
						if (obj instanceof FamilyStorageItem) {
							FamilyStorageItem st = (FamilyStorageItem) obj;
							item.items.add(st);
						}
					}
				}
				items.add(item);
			}
			FamilyStorageDialog.this.storage = storage;
			setListItems(items, itemArea[0].getIntHeight() - 20, 1, true);
		}

		public void paint(Graphics g, float offx, float offy) {
			super.paint(g, offx, offy);
			// With no rows, a placeholder graphic is centred in the list bounds.
			if (items.size() == 0) {

				mm.lanRes.getAction(28).getFrame(0).paintFrame(g, bounds.centerX(), bounds.centerY());
			}
		}

		public void clear() {
			super.clear();
		}

		/**
		 * One grid row; id is its row index, and drawing and hit tests use the same column
		 * offsets.
		 */
		class MyStorageItem extends ListItem {

			public ArrayList<Object> bean = new ArrayList<Object>();

			public ArrayList<FamilyStorageItem> items = new ArrayList<FamilyStorageItem>();

			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);
				for (int i = 0; i < items.size(); i++) {
					FamilyStorageItem item = items.get(i);
					// Column i is offset (i - 2) * (cell width - 20) from the row centre, so cells
					// overlap by 20 px; for a 120 px cell, i = 0 gives -200 and i = 4 gives +200.
					float offx = (i - 2) * (itemArea[0].getIntWidth() - 20);
					float xx = x + offx;
					anim.getAction(1).getFrame(30).paintNinePatch(g, itemArea[0].centerX() + xx, itemArea[0].centerY() + y, itemArea[0].width, itemArea[0].height, 80, 80);
					anim.getAction(0).getFrame(79).paintFrame(g, itemArea[0].centerX() + xx, itemArea[0].centerY() + y);
					mm.user.drawIcon(g, item.type, item.id, itemArea[2].centerX() + xx, itemArea[2].centerY() + y, 0.75f);
					// All three branches format the count the same way, as a × amount at the
					// bottom-right of the cell, with the same unit rules as the panel totals.
					if (item.type == 21) {
						long sum = item.sum;
						mm.font.setSize(24);
						if (Lan.TYPE == 0 || Lan.TYPE == 1) {
							if (sum > 100000000) {
								mm.font.drawBorderedStringWidth(g, "×" + Tool.scaleNum(2, sum / 100000000.0f) + "亿", itemArea[3].right() - 3 + xx, itemArea[3].bottom() - 5 + y, 40, 0x817b73, 0xffffff, 2, true);
							} else if (sum > 10000) {
								mm.font.drawBorderedStringWidth(g, "×" + Tool.scaleNum(2, sum / 10000.0f) + "万", itemArea[3].right() - 3 + xx, itemArea[3].bottom() - 5 + y, 40, 0x817b73, 0xffffff, 2, true);
							} else {
								mm.font.drawBorderedStringWidth(g, "×" + sum, itemArea[3].right() - 3 + xx, itemArea[3].bottom() - 5 + y, 40, 0x817b73, 0xffffff, 2, true);
							}
						} else {
							if (sum > 1000000) {
								mm.font.drawBorderedStringWidth(g, "×" + Tool.scaleNum(2, sum / 1000000.0f) + "M", itemArea[3].right() - 3 + xx, itemArea[3].bottom() - 5 + y, 40, 0x817b73, 0xffffff, 2, true);
							} else if (sum > 1000) {
								mm.font.drawBorderedStringWidth(g, "×" + Tool.scaleNum(2, sum / 1000.0f) + "K", itemArea[3].right() - 3 + xx, itemArea[3].bottom() - 5 + y, 40, 0x817b73, 0xffffff, 2, true);
							} else {
								mm.font.drawBorderedStringWidth(g, "×" + sum, itemArea[3].right() - 3 + xx, itemArea[3].bottom() - 5 + y, 40, 0x817b73, 0xffffff, 2, true);
							}
						}
					} else if (item.type == 1) {
						long sum = item.sum;
						mm.font.setSize(24);
						if (Lan.TYPE == 0 || Lan.TYPE == 1) {
							if (sum > 100000000) {
								mm.font.drawBorderedStringWidth(g, "×" + Tool.scaleNum(2, sum / 100000000.0f) + "亿", itemArea[3].right() - 3 + xx, itemArea[3].bottom() - 5 + y, 40, 0x817b73, 0xffffff, 2, true);
							} else if (sum > 10000) {
								mm.font.drawBorderedStringWidth(g, "×" + Tool.scaleNum(2, sum / 10000.0f) + "万", itemArea[3].right() - 3 + xx, itemArea[3].bottom() - 5 + y, 40, 0x817b73, 0xffffff, 2, true);
							} else {
								mm.font.drawBorderedStringWidth(g, "×" + sum, itemArea[3].right() - 3 + xx, itemArea[3].bottom() - 5 + y, 40, 0x817b73, 0xffffff, 2, true);
							}
						} else {
							if (sum > 1000000) {
								mm.font.drawBorderedStringWidth(g, "×" + Tool.scaleNum(2, sum / 1000000.0f) + "M", itemArea[3].right() - 3 + xx, itemArea[3].bottom() - 5 + y, 40, 0x817b73, 0xffffff, 2, true);
							} else if (sum > 1000) {
								mm.font.drawBorderedStringWidth(g, "×" + Tool.scaleNum(2, sum / 1000.0f) + "K", itemArea[3].right() - 3 + xx, itemArea[3].bottom() - 5 + y, 40, 0x817b73, 0xffffff, 2, true);
							} else {
								mm.font.drawBorderedStringWidth(g, "×" + sum, itemArea[3].right() - 3 + xx, itemArea[3].bottom() - 5 + y, 40, 0x817b73, 0xffffff, 2, true);
							}
						}
					} else {
						long sum = item.sum;
						mm.font.setSize(24);
						if (Lan.TYPE == 0 || Lan.TYPE == 1) {
							if (sum > 100000000) {
								mm.font.drawBorderedStringWidth(g, "×" + Tool.scaleNum(2, sum / 100000000.0f) + "亿", itemArea[3].right() - 3 + xx, itemArea[3].bottom() - 5 + y, 40, 0x817b73, 0xffffff, 2, true);
							} else if (sum > 10000) {
								mm.font.drawBorderedStringWidth(g, "×" + Tool.scaleNum(2, sum / 10000.0f) + "万", itemArea[3].right() - 3 + xx, itemArea[3].bottom() - 5 + y, 40, 0x817b73, 0xffffff, 2, true);
							} else {
								mm.font.drawBorderedStringWidth(g, "×" + sum, itemArea[3].right() - 3 + xx, itemArea[3].bottom() - 5 + y, 40, 0x817b73, 0xffffff, 2, true);
							}
						} else {
							if (sum > 1000000) {
								mm.font.drawBorderedStringWidth(g, "×" + Tool.scaleNum(2, sum / 1000000.0f) + "M", itemArea[3].right() - 3 + xx, itemArea[3].bottom() - 5 + y, 40, 0x817b73, 0xffffff, 2, true);
							} else if (sum > 1000) {
								mm.font.drawBorderedStringWidth(g, "×" + Tool.scaleNum(2, sum / 1000.0f) + "K", itemArea[3].right() - 3 + xx, itemArea[3].bottom() - 5 + y, 40, 0x817b73, 0xffffff, 2, true);
							} else {
								mm.font.drawBorderedStringWidth(g, "×" + sum, itemArea[3].right() - 3 + xx, itemArea[3].bottom() - 5 + y, 40, 0x817b73, 0xffffff, 2, true);
							}
						}
					}

					mm.font.setSize(24);

					String name = RewardBean.getItemName(item.type, item.id);

					// Long names are shrunk to fit: a 125 px name in a 100 px area gets scale 0.8,
					// and names that fit are drawn at scale 1.
					float scale = itemArea[1].width / mm.font.getWidth(name);
					if (scale < 1.0f) {
						mm.font.setScale(scale);
					} else {
						mm.font.setScale(1);
					}
					mm.font.drawString(g, name, itemArea[1].centerX() + xx, itemArea[1].centerY() + y, 3, 0xffffff);
				}

				// The popup is drawn only in the row whose id matches the selection, after all the
				// cells, so it sits above them.
				if (selectedId == id && selectedItemId != -1) {
					FamilyStorageItem item = items.get(selectedItemId);
					float offx = (selectedItemId - 2) * (itemArea[0].getIntWidth() - 20);
					float xx = x + offx;
					CollisionArea[] popArea = null;
					// Columns 0 to 2 use the right bubble (frame 93) and columns 3 and 4 the left
					// one (frame 94), placed relative to the selected cell.
					if (selectedItemId % 5 < 3) {
						popArea = popRight;
						anim.getAction(1).getFrame(93)
								.paintNinePatch(g, itemArea[0].centerX() + popArea[0].centerX() + xx, itemArea[0].centerY() + popArea[0].centerY() + y, popArea[0].width, popArea[0].height);
					} else {
						popArea = popLeft;
						anim.getAction(1).getFrame(94)
								.paintNinePatch(g, itemArea[0].centerX() + popArea[0].centerX() + xx, itemArea[0].centerY() + popArea[0].centerY() + y, popArea[0].width, popArea[0].height);
					}

					// Popup font size depends on language type: 17 for type 2, 20 for type 3, 22
					// for the rest.
					if (Lan.TYPE == 2) {
						mm.font.setSize(17);
					} else if (Lan.TYPE == 3) {
						mm.font.setSize(20);
					} else {
						mm.font.setSize(22);
					}
					// The popup text is the amount plus a description: coins use Lan.itemDesc,
					// dishes use the MenuDef name, type 42 uses RewardBean's name; other types get
					// a bubble with no text.
					if (item.type == 1) {
						mm.font.drawStringMultiWithColor(g, "#b3684b【×" + item.sum + "】\n" + Lan.itemDesc[item.type], itemArea[0].centerX() + popArea[1].x + xx, itemArea[0].centerY() + popArea[1].y + y - 5, 20, 280, 24);
					} else if (item.type == 21) {
						mm.font.drawStringMultiWithColor(g, "#b3684b【×" + item.sum + "】\n" + MenuDef.datas.get(item.id).Name[Lan.TYPE], itemArea[0].centerX() + popArea[1].centerX() + xx, itemArea[0].centerY() + popArea[1].y + y - 5, 17, 280, 24);
					} else if (item.type == 42) {
						String name = RewardBean.getItemName(item.type, item.id);
						mm.font.drawStringMultiWithColor(g, "#b3684b【×" + item.sum + "】\n" + name, itemArea[0].centerX() + popArea[1].centerX() + xx, itemArea[0].centerY() + popArea[1].y + y - 5, 17, 280, 24);
					}
				}
			}

			private float pressX;
			private float pressY;

			public void pointerPressed(float x, float y) {
				// The press position is kept in pressX and pressY.
				pressX = x;
				pressY = y;
				if (selectedItemId != -1) {
					CollisionArea[] popArea;
					if (selectedItemId < 3) {
						popArea = popRight;
					} else {
						popArea = popLeft;
					}
				}
			}

			/**
			 * Acts only when the base list reports actionPerformed; points are made row-local by
			 * subtracting the row centre and the column offset before testing a cell.
			 */
			public void pointerReleased(float x, float y, boolean actionPerformed) {
				if (actionPerformed) {
					// With no selection, the first column whose cell contains the point becomes
					// selected.
					if (selectedItemId == -1) {
						for (int i = 0; i < bean.size(); i++) {
							float offx = (i - 2) * (itemArea[0].getIntWidth() - 20);
							if (itemArea[0].contains(x - centerX - offx, y - centerY)) {
								SoundPlayer.play("btn_bubble2");
								selectedId = id;
								selectedItemId = i;
								break;
							}
						}
					} else {
						// With a selection, a tap inside the popup bubble, checked in this row's
						// coordinates, keeps the selection; any other tap runs the cell hit test
						// again.
						CollisionArea[] popArea = popRight;
						if (selectedItemId >= 3) {
							popArea = popLeft;
						}
						float offx = (selectedItemId - 2) * (itemArea[0].getIntWidth() - 20);
						if (!popArea[0].contains(x - centerX - offx, y - centerY)) {
							int preSelect = selectedItemId;
							int preSelectId = selectedId;

							for (int i = 0; i < bean.size(); i++) {
								offx = (i - 2) * (itemArea[0].getIntWidth() - 20);
								if (itemArea[0].contains(x - centerX - offx, y - centerY)) {
									SoundPlayer.play("btn_bubble2");
									selectedId = id;
									selectedItemId = i;
									break;
								}
							}

							// tapping the already selected item again deselects it
							if (preSelect != -1) {
								// If the hit test changed nothing, the selection is cleared. This
								// covers a tap on the selected cell and a tap on empty space,
								// since both leave the pair as it was; a tap on the same column in
								// another row moves the selection, because the row id differs.
								if (preSelect == selectedItemId && preSelectId == selectedId) {
									selectedId = -1;
									selectedItemId = -1;
								}
							}
						}
					}

					if (selectedId == id && selectedItemId != -1) {
						CollisionArea[] popArea = popRight;
						if (selectedItemId >= 3) {
							popArea = popLeft;
						}
					}
				}
			}
		}
	}
}
