/*
 * Builds and drives a scrolling shop list of furniture definitions, with optional ad entries, and
 * turns a tap on an entry's buy button into either a set dialog or the start of placing a new
 * piece on the map. The constructor copies the input list, drops entries hidden at the current
 * time, sorts the rest by Sequence, groups them by GroupId, and then calls initData to build the
 * list rows. Each row is a ShopListItem that draws itself from the shared ui and furnitureAni
 * sprites and the uiArea layout rectangles. Touches are mapped back into that unscaled layout by
 * dividing by scale. pointerPressed arms the button, and pointerReleased performs the purchase
 * path.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.WallManager;
import com.brivavan.restaurant.map.obj.CObject;
import com.brivavan.restaurant.map.obj.furniture.Furniture;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.dialog.FurnitureSetDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.AdmobNativeAdBean;

import java.util.ArrayList;

public class ShopList extends List {
	public Playerr furnitureAni;

	public Playerr ui;
	public MGC2MapManager mm;
	private Map map;
	private boolean lockMapType;
	private ArrayList<FurnitureDefBean> data;
	private int type;
	/**
	 * Holds one list per GroupId in first-seen order; every inner list has at least one entry, so
	 * set.get(0) is always safe and is the set's representative.
	 */
	public ArrayList<ArrayList<FurnitureDefBean>> itemSets = new ArrayList();
	public Notification dialog;
	/**
	 * When true, each group becomes one row; when false, each definition gets its own row and
	 * scale is forced to 1.
	 */
	public boolean couldFold = true;
	/**
	 * Set to 1.4 in initData on phoneType 1. It widens each row's slot and is divided out of touch
	 * coordinates.
	 */
	public float scale = 1.0F;
	public boolean isFamilyFurniture () {
		// Map type 3 is treated as the family map, matching the sprite-sheet choice made in the
		// constructor.
		return map != null && map.type == 3;
	}

	public ShopList (MGC2MapManager mm, CollisionArea listArea, ArrayList<FurnitureDefBean> data, Map map) {
		this(mm, listArea, data, map, true);
	}

	/**
	 * The input list must be non-empty, because the Type of its first entry picks the sprite sheet
	 * for every row. The list itself is copied, so the filtering and sorting below leave the
	 * caller's list untouched.
	 */
	public ShopList (MGC2MapManager mm, CollisionArea listArea, ArrayList<FurnitureDefBean> temp, Map map, boolean couldFold) {
		super(listArea);
		this.mm = mm;
		this.data = new ArrayList<FurnitureDefBean>(temp);
		type = data.get(0).Type;
		if (map != null && map.type == 3) {
			// Family maps load from the typeFMStr table; all other maps, including a null map, use
			// typeStr with the long-array flag.
			furnitureAni = new Playerr(Sys.spriteRoot + CObject.typeFMStr[type], true, true, CObject.antiAlias[type],Statics.useBuffer);
		} else {
			furnitureAni = new Playerr(Sys.spriteRoot + CObject.typeStr[type], true, true, CObject.antiAlias[type],Statics.useBuffer,CObject.isLongArray[type]);
		}
		ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);
		// These rectangles are the layout slots for every row, such as the background, title,
		// image, stats, button and tip icon, all indexed by drawItem and the pointer handlers.
		uiArea = ui.getAction(24).getFrame(2).getCollisionAreas();
		
		this.map = map;		
		this.couldFold = couldFold;
		// A non-null map means placement must later switch the manager to this map's type before
		// arranging.
		if (map != null)
			lockMapType = true;
		for (int i = 0; i < data.size(); i++) {
			FurnitureDefBean f = data.get(i);
			// Removing in place and stepping i back keeps the element that slides into slot i from
			// being skipped.
			if (!f.isVisible(UserBean.getCurrTimeMM())) {
				data.remove(i);
				i--;
			}
		}
		// This is an in-place exchange sort by ascending Sequence. Each group therefore ends up
		// headed by its lowest-Sequence member, and groups appear in the order of their first
		// member.
		for (int i = 0; i < data.size(); i++) {
			for (int n = i + 1; n < data.size(); n++) {
				FurnitureDefBean left = data.get(i);
				FurnitureDefBean right = data.get(n);
				if (left.Sequence > right.Sequence) {
					data.set(i, right);
					data.set(n, left);
				}
			}
		}

		itemSets.clear();
		for (int i = 0; i < data.size(); i++) {
			FurnitureDefBean def = data.get(i);
			insertIntoItemSet(def);
		}
		initData();
	}

	public float getScale () {
		return scale;
	}

	/**
	 * Does a linear search for a set with the same GroupId and appends to the first match;
	 * otherwise it opens a new set. Calling it twice with the same def adds it twice.
	 */
	public void insertIntoItemSet (FurnitureDefBean def) {
		int id = def.GroupId;
		for (int i = 0; i < itemSets.size(); i++) {
			ArrayList<FurnitureDefBean> set = itemSets.get(i);
			if (set.get(0).GroupId == id) {
				set.add(def);
				return;
			}
		}
		ArrayList<FurnitureDefBean> newSet = new ArrayList<FurnitureDefBean>();
		newSet.add(def);
		itemSets.add(newSet);
	}

	public void setDialog (Notification dialog) {
		this.dialog = dialog;
	}

	/**
	 * Rebuilds every row from itemSets or data. In the folded case a single-member group keeps its
	 * row's set empty, while the unfolded case fills set through setBean, which changes the buy
	 * test in drawItem and pointerReleased.
	 */
	public void initData () {
		super.clear();
		if (MGC2Main.phoneType == 1) {
			scale = 1.4f;
		}
		ArrayList<ShopListItem> items = new ArrayList<ShopListItem>();
		if (couldFold) {
			for (int i = 0; i < itemSets.size(); i++) {
				ArrayList<FurnitureDefBean> set = itemSets.get(i);
				ShopListItem item = new ShopListItem();
				item.id = i;
				if (set.size() > 1) {
					item.multi = true;
					item.set = set;
					item.bean = set.get(0);
				} else {
					item.multi = false;
					item.bean = set.get(0);
				}
				items.add(item);
			}
		} else {
			scale = 1.0f;
			for (int i = 0; i < data.size(); i++) {
				FurnitureDefBean def = data.get(i);
				ShopListItem item = new ShopListItem();
				item.id = i;
				item.setBean(def);
				items.add(item);
			}			
		}
		// The row width is the background slot's width times scale, for example 1.4 times the slot
		// on phoneType 1 when folding.
		setListItems(items, uiArea[0].getIntWidth() * scale, 0, true);
	}
	
	/**
	 * Allows at most one ad row; a second call is ignored while an ad row is present.
	 */
	public void insertItem(AdmobNativeAdBean nativeAdBean, int index) {
		if(!containsAdItem()) {
			ShopListItem item = new ShopListItem();
			item.adBean = nativeAdBean;
			insert(item, index);
		}
	}
	
	/**
	 * Removes only the first ad row. It stops right after the removal, so the cached len never
	 * indexes past the shrunk list.
	 */
	public void removeAdsItem() {
		for(int i = 0, len = items.size(); i < len; i++){
			ShopListItem item = (ShopListItem)items.get(i);
			if(item.adBean != null) {
				remove(i);
				break;
			}
		}
	}
	
	public boolean containsAdItem() {
		for(int i = 0, len = items.size(); i < len; i++){
			ShopListItem item = (ShopListItem)items.get(i);
			if(item.adBean != null) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Only reads state. It returns true if any definition in any group reports isNewUnlocked.
	 */
	public boolean refreshNewStatus() {
		boolean containsNewSet = false;

		for (int i = 0; i < itemSets.size(); i++) {
			ArrayList<FurnitureDefBean> set = itemSets.get(i);
			for (int j = 0; j < set.size(); j++) {
				FurnitureDefBean temp = set.get(j);
				if (temp.isNewUnlocked()) {
					containsNewSet = true;					
					break;
				}
			}
		}

		return containsNewSet;
	}

	/**
	 * Releases both sprite players and nulls them, so a second clear skips them. After this,
	 * drawItem cannot run.
	 */
	public void clear () {
		super.clear();
		if (furnitureAni != null) {
			furnitureAni.clear();
			furnitureAni = null;
		}

		if (ui != null) {
			ui.clear();
			ui = null;
		}
	}

	/**
	 * A row is an ad row when adBean is set, a folded group when multi is set, and otherwise a
	 * single definition in bean.
	 */
	class ShopListItem extends ListItem {
		private boolean tipPressed;
		private boolean buttonPressed;
		public boolean multi;
		public FurnitureDefBean bean;
		public ArrayList<FurnitureDefBean> set = new ArrayList<FurnitureDefBean>();
		private float pressX, pressY;
		public AdmobNativeAdBean adBean;

		public void setBean (FurnitureDefBean bean) {
			this.bean = bean;
			set.add(bean);
		}

		/**
		 * True if the representative bean or any member of set is newly unlocked, so a group is
		 * flagged when only a later member is new.
		 */
		public boolean isNewUnlocked () {
			if (bean == null || !bean.isNewUnlocked()) {
				for (int i = 0; i < set.size(); i++) {
					FurnitureDefBean temp = set.get(i);

					if (temp.isNewUnlocked()) {
						return true;
					}
				}

				return false;
			}
			return true;
		}

		public void clear () {
			super.clear();
			set.clear();
			bean = null;
		}

		public void drawItem (Graphics g, float off_x, float off_y) {
			super.drawItem(g, off_x, off_y);
			// This scales about the row's center, so that point stays fixed. With centerX 100 and
			// scale 1.4, x 100 becomes 140 and the translation of 100 × (1 − 1.4) = −40 brings it
			// back to 100.
			if (couldFold && MGC2Main.phoneType == 1) {
				transform.setToScaling(scale, scale, 1);
				transform.setTranslation(centerX * (1 - scale), (Global.HUDHeight - centerY) * (1 - scale), 0);
				g.setTransformMatrix(transform);
			}
			if(adBean != null) {
				ui.getAction(25).getFrame(3).paintNinePatch(g, off_x + uiArea[0].centerX(), off_y + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height, 110, 110);
				mm.currency.getAction(4).getFrame(0).paintFrame(g, uiArea[0].centerX() + off_x, uiArea[0].centerY() + off_y);

				mm.font.setSize(32);
				float fontWidth = mm.font.getWidth(adBean.NativeHeadline);
				// The headline is shrunk to fit its slot. For example, a width of 300 in a 240
				// slot gives a font scale of 0.8.
				if (fontWidth > uiArea[1].width) {
					float scale = uiArea[1].width / fontWidth;
					mm.font.setScale(scale);
				}
									
				mm.font.drawString(g, adBean.NativeHeadline, uiArea[1].centerX() + off_x, uiArea[1].centerY() + off_y, 3, 0xffffff);
				
				ui.getAction(24).getFrame(2).paintFrame(g, off_x, off_y);
				// The big ad image and its frame overlay are clipped to the image slot, and
				// clipBack restores the previous clip.
				g.clipRectF(uiArea[2].x + off_x, uiArea[2].y + off_y, uiArea[2].width, uiArea[2].height);
				if (adBean.tryGetBigImage() != null)
					g.drawImage(adBean.tryGetBigImage(), uiArea[10].centerX() + off_x, uiArea[10].centerY() + off_y, uiArea[10].width, uiArea[10].height, 3);
				mm.bg.getAction(6).getFrame(1).paintFrame(g, uiArea[10].x + off_x, uiArea[10].y + off_y);
				
				g.clipBack();
				
				mm.button.getAction(9).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + off_x, uiArea[5].centerY() + off_y);

				String str = adBean.NativeAdBody;
				mm.font.setSize(20);
				g.setColor(0x444444, g.a);
				mm.font.drawStringMulti(g, str, uiArea[3].x + off_x, uiArea[3].y + off_y, 20, uiArea[3].width, 3);

				String tt1 = adBean.NativeAdCallToAction;

				g.setColor(0xffffff,g.a);
				mm.font.setSize(28);
				mm.font.drawBorderedStringWidth(g, tt1, uiArea[5].centerX() + off_x,uiArea[5].centerY()+off_y + (buttonPressed ? -2 : -10),
						3, 0x935400,  0xffffff,2);
			}else {
				if (multi) {
					ui.getAction(25).getFrame(3).paintNinePatch(g, off_x + uiArea[0].centerX(), off_y + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height, 110, 110);
					ui.getAction(22).getFrame(17).paintFrame(g, uiArea[10].centerX() + off_x, uiArea[10].centerY() + off_y);
					mm.font.setSize(32);
					float fontWidth = mm.font.getWidth(bean.GroupName[Lan.TYPE]);
					if (fontWidth > uiArea[1].width) {
						float scale = uiArea[1].width / fontWidth;
						mm.font.setScale(scale);
					}
					mm.font.drawString(g, bean.GroupName[Lan.TYPE], uiArea[1].centerX() + off_x, uiArea[1].centerY() + off_y, 3, 0xffffff);

					ui.getAction(24).getFrame(2).paintFrame(g, off_x, off_y);
					g.clipRectF(uiArea[2].x + off_x, uiArea[2].y + off_y, uiArea[2].width, uiArea[2].height);
					// cycle through the set's items, cross-fading during the last 20 ticks of each 60-tick period
					int loop = 60;
					// Worked example with MAIN_LOOP 175: currId is 2 mod the set size, offset is
					// 55, and alpha is (60 − 55) × 0.05 = 0.25. The current piece is drawn at a
					// quarter of the base alpha and the next one at three quarters, and the base
					// alpha is restored afterwards.
					int currId = (int) Global.MAIN_LOOP / loop % set.size();
					int offset = (int) (Global.MAIN_LOOP - (Global.MAIN_LOOP / loop) * loop);
					if (offset > 40) {
						float alpha = (float) (loop - offset) * 0.05f;
						float aa = g.a;
						g.setAlpha(aa * alpha);
						furnitureAni.getAction(set.get(currId).Id).frames[0].paintFrame(g, uiArea[2].centerX() + off_x, uiArea[2].centerY() + off_y);
						g.setAlpha(aa * (1 - alpha));
						furnitureAni.getAction(set.get((currId + 1) % set.size()).Id).frames[0].paintFrame(g, uiArea[2].centerX() + off_x, uiArea[2].centerY() + off_y);
						g.setAlpha(aa);
					} else {
						furnitureAni.getAction(set.get(currId).Id).frames[0].paintFrame(g, uiArea[2].centerX() + off_x, uiArea[2].centerY() + off_y);
					}
					g.clipBack();
				} else {
					ui.getAction(25).getFrame(3).paintNinePatch(g, off_x + uiArea[0].centerX(), off_y + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height, 110, 110);
					mm.font.setSize(32);
					float fontWidth = mm.font.getWidth(bean.Name[Lan.TYPE]);
					if (fontWidth > uiArea[1].width) {
						float scale = uiArea[1].width / fontWidth;
						mm.font.setScale(scale);
					}
					mm.font.drawString(g, bean.Name[Lan.TYPE], uiArea[1].centerX() + off_x, uiArea[1].centerY() + off_y, 3, 0xffffff);

					ui.getAction(24).getFrame(2).paintFrame(g, off_x, off_y);
					g.clipRectF(uiArea[2].x + off_x, uiArea[2].y + off_y, uiArea[2].width, uiArea[2].height);
					furnitureAni.getAction(bean.Id).frames[0].paintFrame(g, uiArea[2].centerX() + off_x, uiArea[2].centerY() + off_y);
					g.clipBack();
					// For definitions of Type 15 or 16, EffectType 2 or 1 selects which badge
					// frame is drawn in slot 12; other EffectType values draw none.
					if (bean.Type == 15 || bean.Type == 16) {
						if (bean.EffectType == 2) {
							mm.dress.getAction(3).getFrame(16).paintFrame(g, uiArea[12].centerX() + off_x, uiArea[12].centerY() + off_y);
						} else if (bean.EffectType == 1) {
							mm.dress.getAction(3).getFrame(17).paintFrame(g, uiArea[12].centerX() + off_x, uiArea[12].centerY() + off_y);
						}
					}
				}

				ui.getAction(22).getFrame(4).paintFrame(g, uiArea[3].centerX() + off_x, uiArea[3].centerY() + off_y);
				ui.getAction(22).getFrame(4).paintFrame(g, uiArea[4].centerX() + off_x, uiArea[4].centerY() + off_y);
				ui.getAction(23).getFrame(0).paintFrame(g, uiArea[8].centerX() + off_x, uiArea[8].centerY() + off_y);
				ui.getAction(23).getFrame(1).paintFrame(g, uiArea[9].centerX() + off_x, uiArea[9].centerY() + off_y);
				if (multi) {
					ui.getAction(22).getFrame(17).paintFrame(g, uiArea[10].centerX() + off_x, uiArea[10].centerY() + off_y);
				}
				// This checks the whole group, so a folded row shows the new badge if any of its
				// members is new.
				if (isNewUnlocked()) {
					ui.getAction(24).getFrame(9).paintFrame(g, uiArea[0].centerX() + off_x, uiArea[0].centerY() + off_y);
				}

				mm.font.setSize(28);
				mm.font.drawString(g, "+" + bean.GP, 10 + (uiArea[3].centerX() + off_x), uiArea[3].centerY() + off_y, 3, 0);
				mm.font.drawString(g, "+" + bean.EXP, 10 + (uiArea[4].centerX() + off_x), uiArea[4].centerY() + off_y, 3, 0);
				// A row counts as buyable when it is a folded multi-member group (its set is
				// filled) or when the user has unlocked bean. Folded single rows have an empty
				// set, so only the unlock check applies to them. Currency types 1 and 50 use one
				// button style and label colour, and 2 and 51 the other.
				if ((couldFold && set.size() > 0) || mm.user.isFurnitureUnlocked(bean)) {
					mm.button.getAction(bean.CurrencyType == 1 || bean.CurrencyType == 50 ? 16 : 17).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + off_x, uiArea[5].centerY() + off_y);

					mm.font.setSize(24);
					mm.font.drawString(g, "" + bean.Price, uiArea[5].centerX() + off_x - 30, uiArea[5].centerY() + off_y + (buttonPressed ? -2 : -8), 3, 0);
					if (bean.CurrencyType == 1 || bean.CurrencyType == 50) {
						mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], 77 + (uiArea[5].centerX() + off_x), uiArea[5].centerY() + off_y + (buttonPressed ? -2 : -10), 3, 0x138200, 0xffffff, 2);
					} else if (bean.CurrencyType == 2 || bean.CurrencyType == 51) {
						mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], 77 + (uiArea[5].centerX() + off_x), uiArea[5].centerY() + off_y + (buttonPressed ? -2 : -10), 3, 0x9f278a, 0xffffff, 2);
					}
				} else {
					mm.button.getAction((bean.CurrencyType == 1 || bean.CurrencyType == 50) ? 28 : 29).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + off_x, uiArea[5].centerY() + off_y);
					// A locked row that the restaurant level does not yet reach is dimmed with a
					// half-alpha black copy of the frame and shows the required level. The
					// colour's alpha is restored to aa afterwards.
					if (!available()) {
						float aa = g.a;
						g.setColor(0x000000, g.a * 0.5f);
						ui.getAction(24).getFrame(2).paintFrame(g, off_x, off_y);
						g.setColor(0xffffff, aa);
						ui.getAction(22).getFrame(5).paintFrame(g, uiArea[10].centerX() + off_x, uiArea[10].centerY() + off_y);
						mm.font.setSize(20);
						String suffix = "Lv.";
						mm.font.drawBoldString(g, suffix + bean.UnlockLv, uiArea[10].centerX() + off_x, 20 + (uiArea[10].centerY() + off_y), 3, 0x444444);
						mm.font.setSize(24);
						mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], 77 + (uiArea[5].centerX() + off_x), uiArea[5].centerY() + off_y + (buttonPressed ? -2 : -10), 3, 0x656565, 0xffffff, 2);
					} else {
						mm.font.setSize(24);
						if (bean.CurrencyType == 1 || bean.CurrencyType == 50) {
							mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], 77 + (uiArea[5].centerX() + off_x), uiArea[5].centerY() + off_y + (buttonPressed ? -2 : -10), 3, 0x138200, 0xffffff, 2);
						} else {
							mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], 77 + (uiArea[5].centerX() + off_x), uiArea[5].centerY() + off_y + (buttonPressed ? -2 : -10), 3, 0x9f278a, 0xffffff, 2);
						}
					}
					mm.font.drawString(g, "" + bean.Price, uiArea[5].centerX() + off_x - 30, uiArea[5].centerY() + off_y + (buttonPressed ? -2 : -8), 3, 0);
				}
			}
			// The default matrix is restored under the same condition that set the scaling, so
			// later rows and UI draw unscaled.
			if (couldFold && MGC2Main.phoneType == 1) {
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}

		/**
		 * The level must be strictly above UnlockLv; level 5 does not unlock an UnlockLv of 5. A
		 * group is available if any member passes.
		 */
		private boolean available () {
			if (multi) {
				boolean aval = false;
				for (int i = 0; i < set.size(); i++) {
					if (mm.user.getRestaurantLevel() > set.get(i).UnlockLv) {
						aval = true;
						break;
					}
				}
				return aval;
			}
			return mm.user.getRestaurantLevel() > bean.UnlockLv;
		}

		public void pointerPressed (float x, float y) {
			pressX = x;
			pressY = y;
			// Touch points are made relative to the row's center and divided by scale, so the
			// unscaled uiArea rectangles still hit-test correctly on scaled rows.
			if (uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale)) {
				if(adBean != null) {
					buttonPressed = true;
				}else if (mm.couldPlaceFurniture) {
					buttonPressed = true;
					if ((couldFold && set.size() > 0) || mm.user.isFurnitureUnlocked(bean)) {
						SoundPlayer.play("btn_bubble2");
					} else {
						SoundPlayer.play("dont_allow");
					}
				}
			} else if (uiArea[10].contains((x - centerX) / scale, (y - centerY) / scale)) {
				tipPressed = true;
				// Ad rows have no bean, so no tip is shown for them.
				if(bean != null)
					mm.tip.setData(bean.Type, bean.Id, 1).setPosition(uiArea[10].centerX() + centerX, uiArea[10].centerY() + centerY);
			}
		}

		public void pointerReleased (float x, float y, boolean actionPerformed) {
			// A purchase needs both a released action and a release inside the button slot after a
			// press that armed it there. buttonPressed is cleared at the end in every case.
			if (actionPerformed) {
				if (uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale)) {
					if (buttonPressed) {
						if(adBean != null) {
							if(mm.nativeInstallAdBean != null && adBean.isInstallAd) {
								mm.showAdmobNativeAds(MGC2MapManager.ADTYPE_INSTALL);
							}else if(mm.nativeInstallAdBean2 != null && !adBean.isInstallAd) {
								mm.showAdmobNativeAds(MGC2MapManager.ADTYPE_CONTENT);
							}
							// The ad row is removed after its tap even when neither stored ad is
							// available to show.
							remove(id);
						} else {
							mm.setActionTriggered();
							if ((couldFold && set.size() > 0) || mm.user.isFurnitureUnlocked(bean)) {
								// Groups with more than one member open a set dialog instead of
								// buying directly.
								if (set.size() > 1) {
									FurnitureSetDialog dialog = new FurnitureSetDialog(mm, set, map);
									MGC2MapManager.addNotification(dialog);
								} else {
									// Each currency type is checked against its own balance: 1
									// coins, 2 crystals, 50 family coins and 51 family crystals.
									// Any other currency type always falls to the refusal branch,
									// which then shows no toast.
									if ((bean.CurrencyType == 1 && mm.user.getCoins() >= bean.Price) || (bean.CurrencyType == 2 && mm.user.getCrystals() >= bean.Price) || (bean.CurrencyType == 50 && mm.user.getFamilyData().getCoins() >= bean.Price) || (bean.CurrencyType == 51 && mm.user.getFamilyData().getCrystals() >= bean.Price)) {

										if (dialog != null)
											dialog.hide(true);
										// The manager is switched to this list's map type before
										// the data is prepared, so the temporary furniture is
										// created on the intended map.
										if (lockMapType) {
											mm.setCurrentMapType(map.type);
										}
										mm.client.prepareDataBeforeCafeArrangement(isFamilyFurniture());							
										
										WallManager wm = mm.getCurrentMap().wallManager;
										StorageFurniture temp = mm.user.createTempFurniture(bean);
										Furniture furniture = mm.getCurrentMap().furnitureManager.createFurniture(temp);
										// A type-8 piece is refused when adding it would exceed
										// the kitchen limit; for example, 3 existing kitchens with
										// a maximum of 3 gives 4 > 3.
										if (furniture.type == 8 &&
											(mm.getCurrentMap().furnitureManager.kitchens.size() + 1) > mm.user.gameData.getMaxKitchenSum()) {
											ToastMessage.showToast(Lan.info[0][36]);
										} else {
											mm.forceSort(false);
											mm.setState(101);
											mm.centerShop();
											if (furniture.type == 12) {
												furniture.setDirection(1);
												// The piece is put facing direction 1 on the last
												// tile of wall 1, and map handling is blocked while
												// it is being placed.
												int id = wm.walls[1].length - 1;
												int tileX = wm.walls[1][id].getTileX();
												int tileY = wm.walls[1][id].getTileY();
												mm.createNewFurnitureFromStorage(furniture, tileX, tileY, MGC2MapManager.NEW_FURNITURE_SHOP);
												mm.setBlockMapHandle(true);
												float xx = wm.walls[1][id].x, yy = wm.walls[1][id].y;
												mm.centerShopBy(xx, yy);
											} else if (furniture.type == 14) {
												// take the last free stretch on wall 1, else the first on wall 2, else the end of wall 1
												int length = furniture.getTileLength(), id = 0, tx = 1, last = -1;
												// Wall tiles whose wallDeco id is not −1 are
												// occupied, and a hit skips past that decoration's
												// length. Example: wall length 6, piece length 2, a
												// one-tile decoration at tile 1. The blocked try at
												// 0 jumps to 2, then 2, 3 and 4 fit, so last ends as
												// 4.
												while (id + length <= wm.walls[1].length) {
													boolean can = true;
													for (int n = id; n < id + length; n++) {
														if (wm.walls[1][n].wallDeco.id != -1) {
															can = false;
															id = n + wm.walls[1][n].wallDeco.getTileLength();
															break;
														}
													}
													if (can) {
														last = id;
														id++;
													}
												}
												if (last == -1) {
													id = 0;
													tx = 2;
													// Wall 2 takes the first fitting stretch rather than
													// the last. If neither wall fits, the piece overlaps
													// the end of wall 1 at length minus piece length.
													while (id + length <= wm.walls[2].length) {
														boolean can = true;
														for (int n = id; n < id + length; n++) {
															if (wm.walls[2][n].wallDeco.id != -1) {
																can = false;
																id = n + wm.walls[2][n].wallDeco.getTileLength();
																break;
															}
														}
														if (can) {
															last = id;
															break;
														}
													}
													if (last == -1) {
														last = wm.walls[1].length - length;
														tx = 1;
													}
												}
												int tileX = wm.walls[tx][last].getTileX();
												int tileY = wm.walls[tx][last].getTileY();
												furniture.setDirection(tx);
												mm.createNewFurnitureFromStorage(furniture, tileX, tileY, MGC2MapManager.NEW_FURNITURE_SHOP);
												mm.setBlockMapHandle(true);
												float xx = wm.walls[tx][last].x, yy = wm.walls[tx][last].y;
												mm.centerShopBy(xx, yy);
											} else if (furniture.type == 10) {
												// Placement at the map's vending tile needs a
												// restaurant of at least 9 by 9 tiles; otherwise
												// only a toast is shown.
												if(mm.user.gameData.restaurantXTileSum >= 9 && mm.user.gameData.restaurantYTileSum >= 9) {
													furniture.setDirection(3);
													mm.createNewFurnitureFromStorage(furniture, mm.user.map.getVendingTileX(), mm.user.map.getVendingTileY(), MGC2MapManager.NEW_FURNITURE_SHOP);
													mm.setBlockMapHandle(true);
													mm.centerShopBy(furniture.x, furniture.y);
												}else {
													ToastMessage.showToast(Lan.shop[23][2]);
												}
											} else {
												if (furniture.type == 8) {
													furniture.setDirection(1);
												}
												// All other types start as the selected furniture at
												// their created position, and type 8 is first turned
												// to direction 1.
												mm.setSelectedFurniture(furniture, MGC2MapManager.NEW_FURNITURE_SHOP);
												mm.centerShopBy(furniture.x, furniture.y);
											}
										}
									} else {
										if (bean.CurrencyType == 1) {
											ToastMessage.showToast(Lan.info[0][0]);
										} else if (bean.CurrencyType == 2) {
											ToastMessage.showToast(Lan.info[0][1]);
										} else if (bean.CurrencyType == 50) {
											ToastMessage.showToast(Lan.errorCode[0][1]);
										} else if (bean.CurrencyType == 51) {
											ToastMessage.showToast(Lan.errorCode[0][2]);
										}
									}
								}
							} else {
								ToastMessage.showToast(Lan.info[0][49]);
							}
						}
					}
				} else if (uiArea[10].contains((x - centerX) / scale, (y - centerY) / scale)) {

				}
			}
			buttonPressed = false;
		}

	}
}
