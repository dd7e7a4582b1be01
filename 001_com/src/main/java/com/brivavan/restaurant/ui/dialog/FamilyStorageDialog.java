/*
 * Shows the family storage as a modal panel: used against capacity for three resource types in the
 * header, the stored items in a five-per-row scrolling grid, and buttons for records,
 * distribution, donation and help. The constructor builds the tab bar and the nested list from
 * collision areas of the dialog sprite, and the list reads the user's familyStorageItemList each
 * time initData runs. Selection lives in the outer fields selectedId (row) and selectedItemId
 * (column), shared by every row, and is reset by the tab callback and by initData. Press handlers
 * only set flags; each release acts only when the press flag for that same area is still set, then
 * clears all flags.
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
	public Playerr anim;
	public CollisionArea[] uiArea;
	public CollisionArea[] popLeft;
	public CollisionArea[] popRight;
	public HTab tab;
	public MGC2MapManager mm;
	/**
	 * A value of -1 means nothing is selected. selectedId holds a list row id and selectedItemId a
	 * column from 0 to 4 within that row, so both must be set together and cleared together.
	 */
	public int selectedId = -1;
	public int selectedItemId = -1;
	private boolean closePressed;
	private boolean recordPressed;
	private boolean distributePressed;
	private boolean donatePressed;
	private boolean helpPressed;
	private boolean listPressed = false;

	/**
	 * Flat copy of the storage entries taken by the last initData; paint reads
	 * mm.user.familyStorageItemList directly instead.
	 */
	public ArrayList<Object> storage = new ArrayList<Object>();

	public FamilyStorageDialog(MGC2MapManager mm) {
		this.mm = mm;

		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Indexes used below: 0 close, 1 tab bar, 2 panel background, 6 list bounds, 7 to 9 the
		// three header counters, 10 and 14 decorative panels, 11 to 13 record, distribute and
		// donate buttons, 15 help.
		uiArea = anim.getAction(60).getFrame(4)
				.getReformedCollisionAreas();

		// The list must exist before initData, and initData needs mm.user to be filled in, because
		// it rebuilds rows from the user's storage.
		list = new FamilyStorageList(mm, uiArea[6]);
		list.initData();

		tab = new HTab(mm, uiArea[1]);
		tab.setContent(Lan.family[38], null);
		tab.showAllTabContent(true);
		// Switching tabs drops any open item bubble, so a stale row or column index is not drawn
		// against other content.
		tab.setOnChanged(new Callback() {

			@Override
			public void callback(int args) {
				selectedId = -1;
				selectedItemId = -1;
			}
		});
		appear = bigPanel;
	}

	/**
	 * Call this after the storage changes, for example after a donation or a distribution. Any
	 * open selection is cleared as a side effect.
	 */
	public void refreshStorage() {
		list.initData();
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}

	@Override
	public void paint(Graphics g, float sx, float sy) {
		super.paint(g, sx, sy);
		anim.getAction(1).getFrame(2).paintNinePatch(g,
				uiArea[2]);
		tab.paint(g, sx, sy);

		anim.getAction(1).getFrame(14)
				.paintFrame(g, uiArea[0],
						closePressed ? 0.9f : 1);
		anim.getAction(1).getFrame(13)
				.paintNinePatch(g, uiArea[14]);
		anim.getAction(1).getFrame(39)
				.paintNinePatch(g, uiArea[10]);

		anim.getAction(1).getFrame(23)
				.paintNinePatch(g, uiArea[7]);
		anim.getAction(1).getFrame(23)
				.paintNinePatch(g, uiArea[8]);
		anim.getAction(1).getFrame(23)
				.paintNinePatch(g, uiArea[9]);

		mm.user.drawIcon(g, 1, 0,
				uiArea[7].x + 20, uiArea[7]
						.centerY(), 0.6f);

		mm.rewardIcon.getAction(21).getFrame(0)
				.paintFrame(g, uiArea[8].x + 20,
						uiArea[8].centerY(), 0.64f);
		mm.rewardIcon.getAction(42).getFrame(0)
				.paintFrame(g, uiArea[9].x + 20,
						uiArea[9].centerY(), 0.64f);
		// The colour is set to grey before the help frame is drawn and set back to white after it,
		// so only the pressed icon is dimmed.
		if (helpPressed) {
			g.setColor(0x888888);
			anim.getAction(1).getFrame(126)
					.paintFrame(g, uiArea[15]);
			g.setColor(0xffffff);
		} else {
			anim.getAction(1).getFrame(126)
					.paintFrame(g, uiArea[15]);
		}
		// The capacity row is chosen by the level of family facility 6. The lookup is done on
		// every frame, so a level change shows up without a refresh.
		FM_StorageLimit.FM_StorageLimitDefBean bean = FM_StorageLimit.datas.get(
				mm.user.getFamilyData().familyInfoBean
						.getFacilityLevel(6));
		long gold = 0;
		long dish = 0;
		long card = 0;
		// The totals are recomputed from the raw list on each paint: type 1 is summed as gold, 21
		// as dishes and 42 as cards. Other types are ignored here even though they still appear in
		// the grid.
		for (int i = 0; i < mm.user.familyStorageItemList.size(); i++) {
			FamilyStorageItem item = mm.user.familyStorageItemList.get(i);
			if (item.type == 1) {
				gold += item.sum;
			} else if (item.type == 21) {
				dish += item.sum;
			} else if (item.type == 42) {
				card += item.sum;
			}
		}
		mm.font.setSize(24);
		// Languages 0 and 1 group digits in units of ten thousand. For example, gold 250000 is
		// above 10000 and not above 100000000, so it becomes Tool.scaleNum(2, 25.0f) followed by
		// the 万 suffix. The capacity is scaled by the same divisor even if it falls in a different
		// range.
		if (Lan.TYPE == 0 || Lan.TYPE == 1) {
			if (gold > 100000000)
				mm.font.drawString(g, Tool.scaleNum(2,(gold) / 100000000f)
						+ "亿/" + Tool.scaleNum(2,(bean.GoldStorage) / 100000000f) + "亿",
						uiArea[7].centerX() + 20,
						uiArea[7].centerY(), 3);
			else if (gold > 10000)
				mm.font.drawString(g, Tool.scaleNum(2,(gold) / 10000f) + "万/"
						+ Tool.scaleNum(2,(bean.GoldStorage) / 10000f) + "万",
						uiArea[7].centerX() + 20,
						uiArea[7].centerY(), 3);
			else
				mm.font.drawString(g, gold + "/" + bean.GoldStorage, uiArea[7].centerX() + 20, uiArea[7]
						.centerY(), 3);
		} else {
			// Other languages use thousands and millions. For example, gold 2500 becomes
			// Tool.scaleNum(2, 2.5f) with a K suffix, while 1000 exactly stays raw because the
			// test is strictly greater.
			if (gold > 1000000)
				mm.font.drawString(g, Tool.scaleNum(2,(gold) / 1000000f) + "M/"
						+ Tool.scaleNum(2,(bean.GoldStorage) / 1000000f) + "M",
						uiArea[7].centerX() + 20,
						uiArea[7].centerY(), 3);
			else if (gold > 1000)
				mm.font.drawString(g, Tool.scaleNum(2,(gold) / 1000f) + "K/"
						+ Tool.scaleNum(2,(bean.GoldStorage) / 1000f) + "K",
						uiArea[7].centerX() + 20,
						uiArea[7].centerY(), 3);
			else
				mm.font.drawString(g, gold + "/" + bean.GoldStorage,
						uiArea[7].centerX() + 20,
						uiArea[7].centerY(), 3);
		}
		// Dish and card counts are always shown as plain numbers, unscaled.
		mm.font.drawString(g, dish + "/" + bean.DishStorage, uiArea[8].centerX() + 20, uiArea[8].centerY(), 3);
		mm.font.drawString(g, card + "/" + bean.FGStorage, uiArea[9].centerX() + 20, uiArea[9].centerY(), 3);

		list.paint(g, sx, sy);
		mm.button.getAction(8).getFrame(recordPressed ? 1 : 0).paintFrame(g, uiArea[11].centerX(), uiArea[11].centerY());
		// Distribute and donate are drawn only for the family owner or vice. pointerPressed
		// applies the same test, so the hidden buttons cannot be armed.
		if (mm.user.isFamilyOwner() || mm.user.isFamilyVice()) {
			mm.button.getAction(9).getFrame(distributePressed ? 1 : 0).paintFrame(g, uiArea[12].centerX(), uiArea[12].centerY());
			mm.button.getAction(9).getFrame(donatePressed ? 1 : 0).paintFrame(g, uiArea[13].centerX(), uiArea[13].centerY());
		}
		mm.font.setSize(28);
		
		// A pressed button's label moves down 5 pixels, from -10 to -5, to follow the pressed
		// frame.
		mm.font.drawBorderedStringWidth(g, Lan.family[37][1], uiArea[11].centerX(), uiArea[11].centerY() + (recordPressed ? -5 : -10),
				3,
						0x138200,
						0xffffff, 1);
		if (mm.user.isFamilyOwner() || mm.user.isFamilyVice()) {
			
			mm.font.drawBorderedStringWidth(g, Lan.family[37][2], uiArea[12].centerX(), uiArea[12].centerY() + (distributePressed ? -5 : -10),
					3,
							0x935400,
							0xffffff, 1);			

			mm.font.drawBorderedStringWidth(g, Lan.family[37][3], uiArea[13].centerX(), uiArea[13].centerY() + (donatePressed ? -5 : -10),
					3,
							0x935400,
							0xffffff, 1);
		}

		g.setColor(0xffffff);
		// Resets the colour and transform so later notifications do not inherit the state left by
		// this paint.
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * After clear, anim and list are null. Calling paint, refreshStorage or a pointer handler
	 * would then dereference null, so clear must be the last call on the dialog.
	 */
	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		list.clear();
		list = null;
	}
	
	public FamilyStorageList list;

	/**
	 * Grid of storage items inside uiArea[6]. Each ListItem is one row of up to five cells, and
	 * cell geometry comes from the collision areas of frame 79.
	 */
	public class FamilyStorageList extends List {
		public MGC2MapManager mm;
		public CollisionArea[] itemArea;

		public FamilyStorageList(MGC2MapManager mm, CollisionArea bounds) {
			super(bounds);
			this.mm = mm;

			anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);

			uiArea = anim.getAction(0).getFrame(
					75).getReformedCollisionAreas();

			itemArea = anim.getAction(0).getFrame(
					79).getCollisionAreas();

			popRight = anim.getAction(0).getFrame(
					77).getCollisionAreas();

			popLeft = anim.getAction(0).getFrame(
					78).getCollisionAreas();
		}

		@Override
		public void initData() {
			// Drops the old rows and the selection before rebuilding. Otherwise a selectedItemId
			// could point past the end of a shorter new row.
			super.clear();
			selectedId = -1;
			selectedItemId = -1;
			ArrayList<Object> items = new ArrayList<Object>();
				for (int i = 0; i < mm.user.familyStorageItemList.size(); i++) {
					items.add(mm.user.familyStorageItemList.get(i));
				}
			// five storage items per list row
			for (int j = 0; j < items.size(); j += 5) {
				ListItem item = new MyStorageItem();
				// The row id is the start index divided by five. With 12 entries there are rows 0,
				// 1 and 2, and row 2 holds only entries 10 and 11.
				item.id = j / 5;
				for (int i = 0; i < 5; i++) {
					if (j + i < items.size()) {
						Object o = items.get(j + i);

						((MyStorageItem) item).bean.add(o);
						if (o instanceof FamilyStorageItem) {
							FamilyStorageItem it = (FamilyStorageItem) o;
							((MyStorageItem) item).items.add(it);
						}
					} else {
						break;
					}
				}
				this.items.add(item);
			}
			// storage is replaced by this pass's flat list rather than merged with the old one.
			storage = items;
			// Row height is the cell height minus 20, so vertically adjacent cells overlap by 20
			// pixels, the same overlap used horizontally.
			setListItems(this.items, itemArea[0].getIntHeight() - 20, 1, true);
		}

		@Override
		public void paint(Graphics g, float sx, float sy) {
			super.paint(g, sx, sy);
			// With no rows, only a placeholder frame from lanRes is drawn at the centre of the
			// list.
			if (items.size() == 0) {
				mm.lanRes.getAction(28).getFrame(0)
						.paintFrame(g, bounds.centerX(), bounds.centerY());
			}
		}

		@Override
		public void clear() {
			super.clear();
		}

		/**
		 * bean keeps every entry of the row, whatever its class, and is used for hit tests. items
		 * keeps only the FamilyStorageItem entries and is used for drawing and for the bubble.
		 */
		class MyStorageItem extends ListItem {
			public ArrayList<Object> bean = new ArrayList<Object>();
			public ArrayList<FamilyStorageItem> items = new ArrayList<FamilyStorageItem>();
			private float pressX, pressY;

			@Override
			public void drawItem(Graphics g, float centerX, float centerY) {
				super.drawItem(g, centerX, centerY);
				for (int i = 0; i < items.size(); i++) {
					FamilyStorageItem item = items.get(i);
					// Column i is offset by i - 2 steps, so column 2 is centred. With a cell width
					// of 120, the step is 100 and the columns sit at -200, -100, 0, 100 and 200.
					float scx = centerX + (i - 2) * (itemArea[0].getIntWidth() - 20);
					anim.getAction(1).getFrame(30)
							.paintNinePatch(g,
									itemArea[0].centerX() + scx,
									itemArea[0].centerY() + centerY, itemArea[0].width,
									itemArea[0].height, 80, 80);

					anim.getAction(0).getFrame(79)
							.paintFrame(g,
									itemArea[0].centerX() + scx,
									itemArea[0].centerY() + centerY);
					mm.user.drawIcon(g, item.type, item.id,
							itemArea[2].centerX() + scx, itemArea[2].centerY() + centerY, 0.75f);
					// All three branches apply the same unit thresholds as the header to the count
					// shown at the bottom right of the cell.
					long sum = item.sum;
					if (item.type == 21) {
						mm.font.setSize(24);
						if (Lan.TYPE == 0 || Lan.TYPE == 1) {
							if (sum > 100000000)
								mm.font.drawBorderedStringWidth(g, "×" + Tool.scaleNum(2,sum / 100000000f) + "亿", itemArea[3].right() - 3 + scx, itemArea[3].bottom() - 5 + centerY, 40, 0x817b73,
										0xffffff, 2, true);
							else if (sum > 10000)
								mm.font.drawBorderedStringWidth(g, "×" + Tool.scaleNum(2,sum / 10000f) + "万", itemArea[3].right() - 3 + scx, itemArea[3].bottom() - 5 + centerY, 40, 0x817b73,
										0xffffff, 2, true);
							else
								mm.font.drawBorderedStringWidth(g, "×" + sum, itemArea[3].right() - 3 + scx, itemArea[3].bottom() - 5 + centerY, 40, 0x817b73,
										0xffffff, 2, true);
						} else {
							if (sum > 1000000)
								mm.font.drawBorderedStringWidth(g, "×" + Tool.scaleNum(2,sum / 1000000f) + "M", itemArea[3].right() - 3 + scx, itemArea[3].bottom() - 5 + centerY, 40, 0x817b73,
										0xffffff, 2, true);
							else if (sum > 1000)
								mm.font.drawBorderedStringWidth(g, "×" + Tool.scaleNum(2,sum / 1000f) + "K", itemArea[3].right() - 3 + scx, itemArea[3].bottom() - 5 + centerY, 40, 0x817b73,
										0xffffff, 2, true);
							else
								mm.font.drawBorderedStringWidth(g, "×" + sum, itemArea[3].right() - 3 + scx, itemArea[3].bottom() - 5 + centerY, 40, 0x817b73,
										0xffffff, 2, true);
						}
					} else if (item.type == 1) {
						mm.font.setSize(24);
						if (Lan.TYPE == 0 || Lan.TYPE == 1) {
							if (sum > 100000000)
								mm.font.drawBorderedStringWidth(g, "×" + Tool.scaleNum(2,sum / 100000000f) + "亿", itemArea[3].right() - 3 + scx, itemArea[3].bottom() - 5 + centerY, 40, 0x817b73,
										0xffffff, 2, true);
							else if (sum > 10000)
								mm.font.drawBorderedStringWidth(g, "×" + Tool.scaleNum(2,sum / 10000f) + "万", itemArea[3].right() - 3 + scx, itemArea[3].bottom() - 5 + centerY, 40, 0x817b73,
										0xffffff, 2, true);
							else
								mm.font.drawBorderedStringWidth(g, "×" + sum, itemArea[3].right() - 3 + scx, itemArea[3].bottom() - 5 + centerY, 40, 0x817b73,
										0xffffff, 2, true);
						} else {
							if (sum > 1000000)
								mm.font.drawBorderedStringWidth(g, "×" + Tool.scaleNum(2,sum / 1000000f) + "M", itemArea[3].right() - 3 + scx, itemArea[3].bottom() - 5 + centerY, 40, 0x817b73,
										0xffffff, 2, true);
							else if (sum > 1000)
								mm.font.drawBorderedStringWidth(g, "×" + Tool.scaleNum(2,sum / 1000f) + "K", itemArea[3].right() - 3 + scx, itemArea[3].bottom() - 5 + centerY, 40, 0x817b73,
										0xffffff, 2, true);
							else
								mm.font.drawBorderedStringWidth(g, "×" + sum, itemArea[3].right() - 3 + scx, itemArea[3].bottom() - 5 + centerY, 40, 0x817b73,
										0xffffff, 2, true);
						}
					} else {
						mm.font.setSize(24);
						if (Lan.TYPE == 0 || Lan.TYPE == 1) {
							if (sum > 100000000)
								mm.font.drawBorderedStringWidth(g, "×" + Tool.scaleNum(2,sum / 100000000f) + "亿", itemArea[3].right() - 3 + scx, itemArea[3].bottom() - 5 + centerY, 40, 0x817b73,
										0xffffff, 2, true);
							else if (sum > 10000)
								mm.font.drawBorderedStringWidth(g, "×" + Tool.scaleNum(2,sum / 10000f) + "万", itemArea[3].right() - 3 + scx, itemArea[3].bottom() - 5 + centerY, 40, 0x817b73,
										0xffffff, 2, true);
							else
								mm.font.drawBorderedStringWidth(g, "×" + sum, itemArea[3].right() - 3 + scx, itemArea[3].bottom() - 5 + centerY, 40, 0x817b73,
										0xffffff, 2, true);
						} else {
							if (sum > 1000000)
								mm.font.drawBorderedStringWidth(g, "×" + Tool.scaleNum(2,sum / 1000000f) + "M", itemArea[3].right() - 3 + scx, itemArea[3].bottom() - 5 + centerY, 40, 0x817b73,
										0xffffff, 2, true);
							else if (sum > 1000)
								mm.font.drawBorderedStringWidth(g, "×" + Tool.scaleNum(2,sum / 1000f) + "K", itemArea[3].right() - 3 + scx, itemArea[3].bottom() - 5 + centerY, 40, 0x817b73,
										0xffffff, 2, true);
							else
								mm.font.drawBorderedStringWidth(g, "×" + sum, itemArea[3].right() - 3 + scx, itemArea[3].bottom() - 5 + centerY, 40, 0x817b73,
										0xffffff, 2, true);
						}
					}
					mm.font.setSize(24);
					String name = RewardBean.getItemName(item.type, item.id);
					// The name is only ever shrunk to fit. A 125-pixel name in a 100-pixel area
					// gets scale 0.8, and a short name stays at scale 1.
					float sc = itemArea[1].width / mm.font.getWidth(name);
					if (sc < 1) {
						mm.font.setScale(sc);
					} else {
						mm.font.setScale(1);
					}
					mm.font.drawString(g, name, itemArea[1].centerX() + scx, itemArea[1].centerY() + centerY,
							3, 0xffffff);
				}
				// Only the row whose id matches selectedId draws the bubble, and it is drawn after
				// all cells so it appears above them.
				if (selectedId == id && selectedItemId != -1) {
					FamilyStorageItem item = items.get(selectedItemId);
					float scx = centerX
							+ (selectedItemId - 2) * (itemArea[0].getIntWidth() - 20);
					CollisionArea[] area;
					// Columns 0 to 2 open the bubble to the right and columns 3 and 4 to the left,
					// so it stays inside the list. The release handler uses the same split with
					// selectedItemId >= 3.
					if (selectedItemId % 5 < 3) {
						area = popRight;
						anim.getAction(1).getFrame(93)
								.paintNinePatch(
										g,
										itemArea[0].centerX() + area[0].centerX()
												+ scx,
										itemArea[0].centerY() + area[0].centerY()
												+ centerY, area[0].width,
										area[0].height);
					} else {
						area = popLeft;
						anim.getAction(1).getFrame(94)
								.paintNinePatch(
										g,
										itemArea[0].centerX() + area[0].centerX()
												+ scx,
										itemArea[0].centerY() + area[0].centerY()
												+ centerY, area[0].width,
										area[0].height);
					}
					// Language 2 gets 17, language 3 gets 20, and all others 22, so the
					// description fits the 280-wide text box.
					if (Lan.TYPE == 2) {
						mm.font.setSize(17);
					} else if (Lan.TYPE == 3) {
						mm.font.setSize(20);
					} else {
						mm.font.setSize(22);
					}
					// Type 1 shows the language's item description, left-aligned. Types 21 and 42
					// show the menu or reward name, centred. Any other type shows an empty bubble.
					if (item.type == 1) {
						mm.font.drawStringMultiWithColor(
								g,
								"#b3684b【×"+item.sum+"】\n"
										+ Lan.itemDesc[item.type],
								itemArea[0].centerX() + area[1].x + scx,
								itemArea[0].centerY() + area[1].y + centerY - 5, 20,
								280, 24);
					} else if (item.type == 21) {
						mm.font.drawStringMultiWithColor(
								g,
								"#b3684b【×"+item.sum+"】\n"
										+ MenuDef.datas.get(item.id).Name[Lan.TYPE],
								itemArea[0].centerX() + area[1].centerX() + scx,
								itemArea[0].centerY() + area[1].y + centerY - 5, 17,
								280, 24);
					} else if (item.type == 42) {
						String name = RewardBean.getItemName(item.type, item.id);
						mm.font.drawStringMultiWithColor(
								g,
								"#b3684b【×"+item.sum+"】\n"
										+ name,
								itemArea[0].centerX() + area[1].centerX() + scx,
								itemArea[0].centerY() + area[1].y + centerY - 5, 17,
								280, 24);
					}
				}
			}

			@Override
			public void pointerPressed(float px, float py) {
				// The press position is only recorded here. Selection changes happen on release,
				// and only when the list reports a click.
				pressX = px;
				pressY = py;
				if(selectedItemId!=-1){
					CollisionArea[] area;
					if (selectedItemId >= 3) {
						area = popLeft;
					} else {
						area = popRight;
					}
				}
			}

			@Override
			public void pointerReleased(float px, float py, boolean clicked) {
				if(clicked){
					// Coordinates are made relative to the row centre and the column offset before
					// testing cell 0's area, so a single collision area serves all five cells.
					if (selectedItemId == -1) {
						for (int i = 0; i < bean.size(); i++) {
							float scx = (i - 2) * (itemArea[0].getIntWidth() - 20);

							if (itemArea[0].contains(px - centerX - scx, py
									- centerY)) {
								SoundPlayer.play("btn_bubble2");
								selectedId = id;
								selectedItemId = i;
								break;
							}
						}
					} else {
						CollisionArea[] area = popRight;
						if (selectedItemId >= 3) {
							area = popLeft;
						} else {
							area = popRight;
						}
						float scx = (selectedItemId - 2) * (itemArea[0].getIntWidth() - 20);

						// outside pop
						if (!area[0].contains(px - centerX - scx, py - centerY)) {
							// The old selection is saved so the test below can tell whether the
							// tap picked a different cell. Tapping the same cell or empty space
							// leaves the values unchanged, and the selection is then cleared.
							int index = selectedItemId;
							int row = selectedId;
							// out pop, select another item
							for (int i = 0; i < bean.size(); i++) {
								float scx1 = (i - 2) * (itemArea[0].getIntWidth() - 20);
								if (itemArea[0].contains(px - centerX - scx1, py
										- centerY)) {
									SoundPlayer.play("btn_bubble2");
									selectedId = id;
									selectedItemId = i;
									break;
								}
							}
							// out pop, same item or no item tapped, reset selecting
							if (index != -1 && index == selectedItemId && row == selectedId) {
								selectedId = -1;
								selectedItemId = -1;
							}
						}
					}
					if (selectedId == id && selectedItemId != -1) {
						CollisionArea[] area;
						if (selectedItemId >= 3) {
							area = popLeft;
						} else {
							area = popRight;
						}
					}
				}
			}
		}

	}

	@Override
	public boolean pointerPressed(float px, float py) {
		// Only the first matching area reacts. Close is tested before the list, and the list
		// forwards presses only on tab 0, though listPressed is set on either tab.
		if (uiArea[0].contains(px, py)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} 
		else if (uiArea[6].contains(px, py)) {
			if(tab.currTab0 == 0) {
				list.pointerPressed(px, py);
			}
			listPressed = true;
		} 
		else if (uiArea[1].contains(px, py)){
			tab.pointerPressed(px, py);
		}
		else if (uiArea[11].contains(px, py)) {
			recordPressed = true;
			SoundPlayer.play("btn_bubble2");
		} 
		else if (uiArea[12].contains(px, py)) {
			// The area is still tested here, so a press on a hidden button does nothing instead of
			// falling through to the help test.
			if(mm.user.isFamilyOwner()||mm.user.isFamilyVice()){
				distributePressed = true;
				SoundPlayer.play("btn_bubble2");
			}
		} 
		else if (uiArea[13].contains(px, py)) {
			if(mm.user.isFamilyOwner()||mm.user.isFamilyVice()){
				donatePressed = true;
				SoundPlayer.play("btn_bubble2");
			}
		}
		else if (uiArea[15].contains(px, py)) {
			helpPressed = true;
			SoundPlayer.play("btn_bubble2");
		} 
		
		
		// The parent handler runs for every press, whichever branch matched.
		return super.pointerPressed(px, py);
	}

	@Override
	public boolean pointerReleased(float px, float py) {
		// An action fires only if the release lands on the same area whose flag the press set.
		// Sliding off a button cancels it.
		if(uiArea[0].contains(px, py) && closePressed){
			hide(true);
		}else if (uiArea[11].contains(px, py)&&recordPressed) {
			mm.client.getFamilyStorageRec(new Callback(){
				@Override
				public void callback(final Object obj) {
					// The record list arrives through the callback, and the new dialog is created
					// inside Gdx.app.postRunnable, which runs it on the libGDX render thread.
					Gdx.app.postRunnable(new Runnable() {
						
						@Override
						public void run() {
							ArrayList items=(ArrayList) obj;							
							MGC2MapManager.addNotification(new FamilyStorageRecordDialog(mm,items));
						}
					});
				}}, 0,100);
		} else if (uiArea[12].contains(px, py)&&distributePressed) {
			mm.client.getFamilyStorage(new Callback(){
				@Override
				public void callback(int args) {
					if(args==0){
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								MGC2MapManager.addNotification(new FamilyStorageSendoutListDialog(mm,FamilyStorageDialog.this));
							}
						});
					}
				}

			});
		} else if (uiArea[13].contains(px, py)&& donatePressed) {
			// Donation needs no server call first and opens straight away.
			MGC2MapManager.addNotification(new FamilyStorageDonateDialog(mm,this));
		} else if(uiArea[15].contains(px, py)&&helpPressed) {
			TextDialogSmall.showTextDialog(new Callback(),Lan.family[37][10],Lan.common[1][0]);
		}
		// The list gets the release only when the press began inside it and tab 0 is showing. This
		// check runs after the button branches, not instead of them.
		if(listPressed)
		if(tab.currTab0 == 0) {
			list.pointerReleased(px, py);
		}
		// Every flag is cleared on any release, so a pressed state never outlives one gesture.
		donatePressed = false;
		distributePressed = false;
		recordPressed = false;
		closePressed = false;
		listPressed=false;
		helpPressed=false;
		return super.pointerReleased(px, py);
	}

	@Override
	public boolean pointerDragged(float px, float py) {
		// Drags reach the list only during a press that began inside it. Both tab indices forward
		// to the same list, and true is returned even when nothing is forwarded.
		if(listPressed)
		if(tab.currTab0 == 0) {
			list.pointerDragged(px, py);
		} else if(tab.currTab0 == 1) {
			list.pointerDragged(px, py);
		}
		return true;
	}

}
