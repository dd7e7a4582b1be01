/*
 * Runs a two-tab panel: tab 0 lists every configured food truck with its stats and an action
 * button, and tab 1 lists the player's auxiliary materials two per row with a scrollbar. The
 * dialog routes pointer events by screen region: a press records whether it hit the close button
 * or the list area, and the matching release then closes the dialog or forwards to the list of the
 * current tab, so a drag or release only reaches a list when the press started inside it. Layout
 * rectangles come from one sprite frame and are shared by the dialog and both lists, and the most
 * recently built dialog is kept in a static for outside lookup.
 */
package com.brivavan.restaurant.ui.dialog.foodtruck;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.AuxiMaterial;
import com.brivavan.moegirlcafe.bean.FoodTruck;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.FoodTruckDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.HTab;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;

import java.util.ArrayList;

public class FoodTruckSettingDialog extends Notification {
	public MGC2MapManager mm;
	public HTab tab;
	public TruckList list;
	public MaterialList list2;
	public Playerr anim;
	private boolean closePressed;
	/**
	 * Set at the end of each constructor call, so getInstance returns the last dialog built, or
	 * null before any is built.
	 */
	private static FoodTruckSettingDialog instance;
	/**
	 * Layout rectangles read from sprite frame 131. As this class uses them, index 0 is the close
	 * button, 1 the tab strip, 2 the background, 3 the list frame, 4 the list hit and clip bounds,
	 * and 5 the scrollbar track.
	 */
	public CollisionArea[] uiArea;

	/**
	 * True only between a press that landed in uiArea[4] and the next release, so drags and
	 * releases are forwarded to a list only when the gesture began there.
	 */
	private boolean listPressed = false;

	/**
	 * Both lists are built on the same bounds, uiArea[4], and only the list of the current tab is
	 * painted or receives input, so they can share the region.
	 */
	public FoodTruckSettingDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		uiArea = anim.getAction(0).getFrame(131).getReformedCollisionAreas();
		list = new TruckList(mm, uiArea[4]);
		list.initData();

		list2 = new MaterialList(mm, uiArea[4]);
		list2.initData();

		tab = new HTab(mm, uiArea[1]);
		tab.setContent(Lan.foodTruck[2], null);
		tab.showAllTabContent(true);
		appear = bigPanel;
		instance = this;
	}

	public static FoodTruckSettingDialog getInstance() {
		return instance;
	}

	@Override
	public void setVisible(boolean v) {
		super.setVisible(v);
	}

	@Override
	public void paint(Graphics g, float transX, float transY) {
		super.paint(g, transX, transY);
		// 背景
		anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[2]);
		// 标题
		tab.paint(g, transX, transY);
		// 关闭按钮
		anim.getAction(1).getFrame(14).paintFrame(g, uiArea[0], closePressed ? 0.9f : 1f);
		// 列表框
		if (tab.currTab0 == 0) {
			anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[3]);
			list.paint(g, transX, transY);
		} else if (tab.currTab0 == 1) {
			anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[3]);
			// 滚动条背景
			anim.getAction(1).getFrame(125).paintNinePatch(g, uiArea[5]);
			// 滚动条
			anim.getAction(0).getFrame(131).paintFrame(g);
			// The thumb runs along the track with a 25-unit margin at each end. For example, with
			// a track width of 450 and scrollPercent 0.5, x = track.x + 25 + 400 * 0.5 = track.x +
			// 225, the track centre.
			anim.getAction(1).getFrame(124).paintFrame(g, uiArea[5].x + 25 + (uiArea[5].width - 50) * list2.scrollPercent, uiArea[5].centerY());
			list2.paint(g, transX, transY);
		}
		// Resets colour and transform to defaults after all children have drawn, so whatever
		// paints next does not inherit state they left behind.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		list.clear();
		list = null;
		list2.clear();
		list2 = null;
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		if (uiArea[0].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (uiArea[4].contains(x, y)) {
			if (tab.currTab0 == 0) {
				list.pointerPressed(x, y);
			} else if (tab.currTab0 == 1) {
				list2.pointerPressed(x, y);
			}
			listPressed = true;
		} else if (uiArea[1].contains(x, y)) {
			tab.pointerPressed(x, y);
			SoundPlayer.play("btn_bubble2");
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// Closing needs both the press and the release inside the close button, so sliding off the
		// button cancels it. Both press flags are cleared at the end whatever was hit.
		if (uiArea[0].contains(x, y) && closePressed) {
			hide(true);
		} else if (uiArea[1].contains(x, y)) {
			tab.pointerReleased(x, y);
		}
		if (listPressed) {
			if (tab.currTab0 == 0) {
				list.pointerReleased(x, y);
			} else if (tab.currTab0 == 1) {
				list2.pointerReleased(x, y);
			}
		}
		closePressed = false;
		listPressed = false;
		return super.pointerReleased(x, y);
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		if (listPressed) {
			if (tab.currTab0 == 0) {
				list.pointerDragged(x, y);
			} else if (tab.currTab0 == 1) {
				list2.pointerDragged(x, y);
			}
		}
		return true;
	}

	public class MaterialList extends List {

		/**
		 * Per-item rectangles from sprite frame 132. Index 0 is the card, 1 the name, 2 the icon
		 * and 3 the count badge.
		 */
		public CollisionArea[] itemArea;
		public int selectedPlaceId = -1;
		public MGC2MapManager mm;

		public MaterialList(MGC2MapManager mm, CollisionArea bounds) {
			super(bounds);
			this.mm = mm;
			anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
			uiArea = anim.getAction(0).getFrame(131).getReformedCollisionAreas();
			itemArea = anim.getAction(0).getFrame(132).getCollisionAreas();
		}

		/**
		 * Groups materials in pairs, one list row per pair. With 5 materials, rows start at i = 0,
		 * 2 and 4, and the last row has bean2 null. The item id is the index of its first
		 * material, not the row number.
		 */
		public void initData() {
			super.clear();
			ArrayList<AuxiMaterial> materials = mm.user.gameData.auxiMaterials;
			// 每个列表项显示两个材料
			for (int i = 0; i < materials.size(); i+=2) {
				MaterialItem item = new MaterialItem();
				item.id = i;
				item.bean = materials.get(i);
				if(materials.size() > i+1) {
					item.bean2 = materials.get(i+1);
				}
				items.add(item);
			}
			setListItems(items, itemArea[0].getIntWidth(), 0, true);
		}

		class MaterialItem extends ListItem {

			public AuxiMaterial bean;
			public AuxiMaterial bean2;
			public float offset = 135;

			@Override
			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);
				offset = 145;
				if (bean != null) {
				g.translate(0, -145);
				anim.getAction(1).getFrame(30).paintNinePatch(g, x + itemArea[0].centerX(), y + itemArea[0].centerY(), itemArea[0].width+30, itemArea[0].height+30, 80, 80);
				anim.getAction(0).getFrame(79).paintFrame(g, x + itemArea[0].centerX(), y + itemArea[0].centerY());
				anim.getAction(1).getFrame(51).paintFrame(g, x + itemArea[3].centerX(), y + itemArea[3].centerY());
				mm.whiteFont.drawString(g, "" + bean.sum, x + itemArea[3].centerX(), y + itemArea[3].centerY(), 3, 0.85f);
				mm.user.drawIcon(g, bean.type, bean.id, x + itemArea[2].centerX(), y + itemArea[2].centerY(), 0.75f);
				String name = RewardBean.getItemName(bean.type, bean.id);
				// Shrinks long names to fit the name slot. For example, a slot 200 wide and a name
				// 250 wide give scale 0.8, while names that already fit keep the current scale.
				float ss1 = itemArea[1].width / mm.font.getWidth(name);
				if (ss1 < 1) {
					mm.font.setScale(ss1);
				}
				mm.font.drawString(g, name, x + itemArea[1].centerX(), y + itemArea[1].centerY(), 3, 0xffffff);

				g.translate(0, offset);
				}
				offset = 85;
				if (bean2 != null) {
					g.translate(0, 85);
					anim.getAction(1).getFrame(30).paintNinePatch(g, x + itemArea[0].centerX(), y + itemArea[0].centerY(), itemArea[0].width+30, itemArea[0].height+30, 80, 80);
					anim.getAction(0).getFrame(79).paintFrame(g, x + itemArea[0].centerX(), y + itemArea[0].centerY());
					anim.getAction(1).getFrame(51).paintFrame(g, x + itemArea[3].centerX(), y + itemArea[3].centerY());
					mm.whiteFont.drawString(g, "" + bean2.sum, x + itemArea[3].centerX(), y + itemArea[3].centerY(), 3, 0.85f);
					mm.user.drawIcon(g, bean2.type, bean2.id, x + itemArea[2].centerX(), y + itemArea[2].centerY(), 0.75f);
					String name2 = RewardBean.getItemName(bean2.type, bean2.id);
					float ss2 = itemArea[1].width / mm.font.getWidth(name2);
					if (ss2 < 1) {
						mm.font.setScale(ss2);
					}
					mm.font.drawString(g, name2, x + itemArea[1].centerX(), y + itemArea[1].centerY(), 3, 0xffffff);
					g.translate(0, -offset);
				}

			}

			private float pressX, pressY;

			@Override
			public void pointerPressed(float x, float y) {
				this.pressX = x;
				this.pressY = y;
			}

			@Override
			public void pointerReleased(float x, float y, boolean isShortTapped) {

			}
		}

		@Override
		public void paint(Graphics g, float offsetX, float offsetY) {
			super.paint(g, offsetX, offsetY);
		}

		@Override
		public boolean pointerPressed(float x, float y) {
			return super.pointerPressed(x, y);
		}

		@Override
		public boolean pointerReleased(float x, float y) {
			return super.pointerReleased(x, y);
		}

		@Override
		public void clear() {
			super.clear();
		}

	}

	/**
	 * Returns the screen rectangle of the action button on truck row id. Rows are laid out along
	 * the list's scroll axis at listStart + listPos + id * itemSize: with listStart 0, listPos
	 * -100 and itemSize 300, row 2 starts at 500, and the button centre offset is added to that.
	 * With no list, the whole screen is returned.
	 */
	public CollisionArea getBuyTruckArea(int id) {
		if(list == null) {
			return new CollisionArea(0, 0, Global.scrWidth, Global.scrHeight);
		}
		
		float startY = list.listStart + list.listPos + id * list.itemSize;
		CollisionArea b = new CollisionArea();
		b.x = startY + list.itemArea[11].centerX();
		b.y = list.bounds.centerY() + list.itemArea[11].y;
		b.width = list.itemArea[11].width;
		b.height = list.itemArea[11].height;
		return b;
	}
	public class TruckList extends List {
		/**
		 * Per-item rectangles from sprite frame 133, indexed 0 to 11 as used in drawItem. Index 11
		 * is the action button, which pointerPressed also tests for hits.
		 */
		public CollisionArea[] itemArea;
		public int selectedPlaceId = -1;
		public MGC2MapManager mm;

		public TruckList(MGC2MapManager mm, CollisionArea bounds) {
			super(bounds);
			this.mm = mm;
			anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
			uiArea = anim.getAction(0).getFrame(131).getReformedCollisionAreas();
			itemArea = anim.getAction(0).getFrame(133).getCollisionAreas();
		}

		/**
		 * Builds one row per entry of FoodTruckDef.datas, in config order. bean is looked up in
		 * the user's game data by definition id, and drawItem and the input handlers treat a null
		 * bean as a truck the player does not own yet.
		 */
		public void initData() {
			super.clear();
			for (int i = 0; i < FoodTruckDef.datas.size(); i++) {
				TruckItem item = new TruckItem();
				item.id = i;
				item.def = FoodTruckDef.datas.get(i);
				item.bean = mm.user.gameData.getFoodTruckById(item.def.Id);
				items.add(item);
			}
			setListItems(items, itemArea[0].getIntWidth(), 0, true);
		}


		class TruckItem extends ListItem {

			public FoodTruckDef.FoodTruckDefBean def;
			public FoodTruck bean;
			private boolean buttonPressed;

			@Override
			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);
				anim.getAction(1).getFrame(30).paintNinePatch(g, x + itemArea[0].centerX(), y + itemArea[0].centerY(), itemArea[0].width+20, itemArea[0].height, 80, 80);
				anim.getAction(1).getFrame(16).paintFrame(g, x + itemArea[2].centerX(), y + itemArea[2].centerY());
				mm.user.drawIcon(g, 56, def.Id, x + itemArea[2].centerX(), 5 + (y + itemArea[2].centerY()), 0.45f);
				if(bean != null) {
					// Displayed level is one-based: a stored bean.level of 0 shows as "v1".
					mm.familyWishLvFont.drawString(g, "v" + (bean.level+1), 25 + (x + itemArea[2].x), y + itemArea[2].bottom() - 10, 36);
				} else {
					if(mm.user.getRestaurantLevel() < def.UnlockLv) {
						// 未解锁：半透明遮罩加锁图标
						float a = g.a;
						g.setColor(0, 0, 0, g.a * 0.5f);
						anim.getAction(1).getFrame(16).paintFrame(g, x + itemArea[2].centerX(), y + itemArea[2].centerY());
						g.setColor(1, 1, 1, a);
						anim.getAction(1).getFrame(107).paintFrame(g, x + itemArea[2].centerX(), y + itemArea[2].centerY());
					}
				}
				// 时间图标
				mm.shop.getAction(22).getFrame(4).paintFrame(g, x + itemArea[3].centerX(), y + itemArea[3].centerY());
				// 经验图标
				mm.shop.getAction(22).getFrame(4).paintFrame(g, x + itemArea[4].centerX(), y + itemArea[4].centerY());
				// 售价图标
				mm.shop.getAction(22).getFrame(4).paintFrame(g, x + itemArea[5].centerX(), y + itemArea[5].centerY());
				// 收入图标
				mm.shop.getAction(22).getFrame(4).paintFrame(g, x + itemArea[6].centerX(), y + itemArea[6].centerY());
				// 钱图标
				anim.getAction(1).getFrame(87).paintFrame(g, x + itemArea[7].centerX(), y + itemArea[7].centerY(), 0.8f);
				// 建造消耗道具
				mm.user.drawIcon(g, 42, def.Number.get(0).id, x + itemArea[8].centerX(), y + itemArea[8].centerY(), 0.5f);
				// 制作时间
				mm.shop.getAction(23).getFrame(1).paintFrame(g, x + itemArea[9].centerX(), y + itemArea[9].centerY());
				// 升级时间
				mm.shop.getAction(23).getFrame(4).paintFrame(g, x + itemArea[10].centerX(), y + itemArea[10].centerY());
				// 按钮
				if(bean != null){
					if(bean.status == FoodTruck.STATUS_UPGRADING) {
						mm.button.getAction(9).getFrame(buttonPressed ? 1 : 0).paintFrame(g, x + itemArea[11].centerX(), y + itemArea[11].centerY());
					} else if(bean.status == FoodTruck.STATUS_WORKING) {
						mm.button.getAction(9).getFrame(buttonPressed ? 1 : 0).paintFrame(g, x + itemArea[11].centerX(), y + itemArea[11].centerY());
					} else {
						mm.button.getAction(8).getFrame(buttonPressed ? 1 : 0).paintFrame(g, x + itemArea[11].centerX(), y + itemArea[11].centerY());
					}
				} else {
					if(mm.user.getRestaurantLevel() >= def.UnlockLv) {
						mm.button.getAction(17).getFrame(buttonPressed ? 1 : 0).paintFrame(g, x + itemArea[11].centerX(), y + itemArea[11].centerY());
					} else {
						mm.button.getAction(99).getFrame(buttonPressed ? 1 : 0).paintFrame(g, x + itemArea[11].centerX(), y + itemArea[11].centerY());
						mm.font.setSize(24);
						mm.font.drawBoldString(g, "Lv." + def.UnlockLv, x + itemArea[2].centerX(), y + itemArea[2].centerY() + 20, 3, 0x444444);
					}
				}
				mm.font.setSize(28);
				// Owned trucks index def.Number by their own level, and unowned ones use entry 0,
				// so the stats show what the current or first level yields.
				int level = 0;
				if (bean != null) {
					level = bean.level;
					if(bean.status == FoodTruck.STATUS_UPGRADING) {
						// Shows a countdown while upgrade time remains. Once it has passed but the
						// status is still upgrading, a fixed label is shown instead.
						if(bean.upgrade_time - UserBean.getCurrTimeMM() > 0) {
							String name = Lan.foodTruck[0][19].replace("{0}" , "" +  Tool.mmToTimeDDHHMMSSDHMS((bean.upgrade_time-UserBean.getCurrTimeMM())));
							float ss = mm.font.getWidth(name);
							// Labels wider than 240 are scaled to fit exactly 240, then scale is
							// reset to 1 so the next text is not shrunk.
							if(ss > 240) {
								mm.font.setScale(240f/ss);
								mm.font.drawBorderedStringWidth(g, name , x + itemArea[11].centerX(), y + itemArea[11].centerY() + (buttonPressed ? -2 : -10), 3, 0x935400, 0xffffff, 2);
								mm.font.setScale(1f);
							} else {
								mm.font.drawBorderedStringWidth(g, name , x + itemArea[11].centerX(), y + itemArea[11].centerY() + (buttonPressed ? -2 : -10), 3, 0x935400, 0xffffff, 2);
							}
						} else {
							mm.font.drawBorderedStringWidth(g, Lan.foodTruck[0][21] , x + itemArea[11].centerX(), y + itemArea[11].centerY() + (buttonPressed ? -2 : -10), 3, 0x935400, 0xffffff, 2);
						}
					} else if(bean.status == FoodTruck.STATUS_WORKING){
						String name = Lan.foodTruck[0][20].replace("{0}" , "" +  bean.sell_name);
						float ss = mm.font.getWidth(name);
						if(ss > 240) {
							mm.font.setScale(240f/ss);
							mm.font.drawBorderedStringWidth(g, name , x + itemArea[11].centerX(), y + itemArea[11].centerY() - 8 + (buttonPressed ? -2 : -10), 3, 0x935400, 0xffffff, 2);
							mm.font.setScale(1f);
						} else {
							mm.font.drawBorderedStringWidth(g, name , x + itemArea[11].centerX(), y + itemArea[11].centerY() - 8 + (buttonPressed ? -2 : -10), 3, 0x935400, 0xffffff, 2);
						}
						// The finish countdown is drawn smaller under the seller label, and the
						// size goes back to 28 for the stat texts that follow.
						mm.font.setSize(20);
						mm.font.drawBorderedStringWidth(g, Tool.mmToTimeDDHHMMSS(bean.finish_time-UserBean.getCurrTimeMM()) , x + itemArea[11].centerX(), y + itemArea[11].centerY() + 20 + (buttonPressed ? -2 : -10), 3, 0x935400, 0xffffff, 2);
						mm.font.setSize(28);
					} else {
						mm.font.drawBorderedStringWidth(g, Lan.foodTruck[0][3] , x + itemArea[11].centerX(), y + itemArea[11].centerY() + (buttonPressed ? -2 : -10), 3, 0x138200, 0xffffff, 2);
					}
				} else {
					if(mm.user.getRestaurantLevel() >= def.UnlockLv) {
						mm.font.drawString(g, "" + def.Price, x + itemArea[11].centerX() - 30, y + itemArea[11].centerY() + (buttonPressed ? 0 : -8), 3, 0x444444);
						mm.font.drawBorderedStringWidth(g, Lan.foodTruck[0][4] , 80 + (x + itemArea[11].centerX()), y + itemArea[11].centerY() + (buttonPressed ? -2 : -10), 3, 0x9f278a, 0xffffff, 2);
					} else {
						mm.font.drawBorderedStringWidth(g, Lan.foodTruck[0][5] , x + itemArea[11].centerX(), y + itemArea[11].centerY() + (buttonPressed ? -2 : -10), 3, 0x656565, 0xffffff, 2);
					}
				}
				// 显示时间
				mm.font.drawString(g, Tool.mmToTimeHHMMSS(def.time * 60000L, false), x + itemArea[3].centerX() + 10, y + itemArea[3].centerY(), 3, 0x444444);
				// 显示经验
				mm.font.drawString(g, "≈" + (def.Number.get(level).getItemSum() * 3), x + itemArea[4].centerX() + 10, y + itemArea[4].centerY(), 3, 0x444444);
				// 显示售价
				int price = (int) Math.round(8 * Math.pow(mm.user.getRestaurantLevel(), 1.5));
				mm.font.drawString(g, "≈" + (def.Number.get(level).getItemSum() * 3 * price), x + itemArea[5].centerX() + 10, y + itemArea[5].centerY(), 3,
						0x444444);
				// 显示收入
				mm.font.drawString(g, "≈" + (def.Number.get(level).getItemSum() * 2000), x + itemArea[6].centerX() + 10, y + itemArea[6].centerY(), 3, 0x444444);
				// 名字
				String name = def.Name[Lan.TYPE];
				float ss = itemArea[1].width / mm.font.getWidth(name);
				if (ss < 1)
					mm.font.setScale(ss);
				mm.font.drawString(g, name, x + itemArea[1].centerX(), y + itemArea[1].centerY(), 3, 0xffffff);
			}

			private float pressX, pressY;

			@Override
			public void pointerPressed(float x, float y) {
				this.pressX = x;
				this.pressY = y;
				// Item coordinates are relative to the item centre, so the pointer is offset by
				// centerX and centerY before testing the button rectangle. Any press on the button
				// marks it pressed, but a truck above the restaurant level plays the refusal sound
				// instead.
				if (itemArea[11].contains(x - centerX, y - centerY)) {
					buttonPressed = true;
					if(mm.user.getRestaurantLevel() >= def.UnlockLv) {
						if(bean != null) {
							if(bean.status == FoodTruck.STATUS_UPGRADING) {
								SoundPlayer.play("btn_bubble2");
							}
							else if(bean.status == FoodTruck.STATUS_WORKING){
								SoundPlayer.play("btn_bubble2");
							} else {
								SoundPlayer.play("btn_bubble2");
							}
						} else {
							SoundPlayer.play("btn_bubble2");
						}
					} else {
						SoundPlayer.play("dont_allow");
					}
				}
			}

			@Override
			public void pointerReleased(float x, float y, boolean isShortTapped) {
				// Acts only if the press began on the button, and buttonPressed is always cleared
				// at the end. Actions depend on the truck's state: buy if unowned and unlocked,
				// finish the upgrade if upgrading, visit the seller if working, otherwise open the
				// preparation dialog.
				if(buttonPressed) {
					if(bean == null) {
						if(mm.user.getRestaurantLevel() >= def.UnlockLv) {
							// Definition id 0 is bought without a confirmation dialog. A non-null
							// result replaces bean, so the row redraws as owned on the next paint.
							if(def.Id == 0) { // 0号餐车直接购买，无需确认
								mm.client.ftBuyFoodTruck(def.CurrencyType, def.Price, def.Id, new Callback() {
									@Override
									public void callback(Object arg0) {
										if (arg0!=null) {
											FoodTruck truck = (FoodTruck) arg0;
											bean = truck;
										}
									}});
							} else {
								TextMessage.showTextDialog(new Callback() {
									@Override
									public void callback(int ret) {
										// A return code of 10 from the text dialog is taken as
										// confirmation, and any other code leaves the truck
										// unbought.
										if (ret == 10) {
											mm.client.ftBuyFoodTruck(def.CurrencyType, def.Price, def.Id, new Callback() {
												@Override
												public void callback(Object arg0) {
													if (arg0!=null) {
														FoodTruck truck = (FoodTruck) arg0;
														bean = truck;
													}
												}});
										}
									}
								}, Lan.common[129][0].replace("{0}", "" + def.Price), Lan.common[129][1], Lan.common[129][2]);
							}
						}
						
					} else {
						// 升级中
						if(bean.status == FoodTruck.STATUS_UPGRADING) {
							// The cost to finish now comes from the remaining upgrade time. A
							// positive cost asks for confirmation first, while zero or less
							// completes at once with that cost.
							int cost = mm.user.gameData.getImmediatelyUpgradeFoodTruckCost(bean.upgrade_time, UserBean.getCurrTimeMM());
							if(cost > 0) {
								TextMessage.showTextDialog(new Callback() {
									@Override
									public void callback(int ret) {
										if (ret == 10) {
											mm.client.ftFinishUpgradeFoodTruck(bean, cost);
										}
									}
								}, Lan.common[125][0].replace("{0}", "" + cost), Lan.common[125][1], Lan.common[125][2]);
							} else {
								mm.client.ftFinishUpgradeFoodTruck(bean, cost);
							}
						} else if(bean.status == FoodTruck.STATUS_WORKING){
							// Closes this dialog before starting the visit to the seller's map,
							// passing the release point as the visit position.
							FoodTruckSettingDialog.this.dismiss();
							mm.client.visit(bean.sell_user_id, 15, mm.state, x, y, null);
						} else {
							// Opens the preparation dialog on top of this one. This dialog stays
							// open underneath.
							FoodTruckPrepareDialog ftd = new FoodTruckPrepareDialog(mm);
							ftd.setData(bean, false, 0);
							MGC2MapManager.addNotification(ftd);
						}
					}
				}
				buttonPressed = false;
			}
		}

		@Override
		public void paint(Graphics g, float offsetX, float offsetY) {
			super.paint(g, offsetX, offsetY);
		}

		@Override
		public boolean pointerPressed(float x, float y) {
			return super.pointerPressed(x, y);
		}

		@Override
		public boolean pointerReleased(float x, float y) {
			return super.pointerReleased(x, y);
		}

		@Override
		public void clear() {
			super.clear();
		}

	}
}
