/*
 * Shows one dish type as a scrolling row of cards and lets the player start or speed up research
 * on each dish. initData rebuilds the items from the user's dishes, hides dishes not yet on sale
 * or not unlocked, and restores any saved research from the game data. Each item's drawItem paints
 * stars, material counts, a progress or experience bar and a state-dependent button.
 * pointerPressed and pointerReleased on the same item decide, from that state, whether to show
 * tips, toasts or dialogs, finish research early for crystals, or start research. The target
 * kitchen is held on the outer list and shared by all items, and it is filled by setKitchen or on
 * first need.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.moegirlcafe.sequence.DishUpgradeSequence;
import com.brivavan.restaurant.MGC2DeviceHandlerAdapter;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.event.task.DishUpgradeTask;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.furniture.Kitchen;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.DishBean;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;
import java.util.Date;

public class DishResearchList extends List {
	public MGC2MapManager mm;
	public Kitchen kitchen = null;
	/**
	 * dishAni and upgradeAni are two separate players over the same sprite file, so the action set
	 * on upgradeAni in paint does not disturb the frames read from dishAni.
	 */
	public Playerr staffAni, dishAni, upgradeAni;
	/**
	 * Passed to user.getDishesList to pick which dishes the list shows.
	 */
	public int type;
	/**
	 * Stays 1 unless initData sets it to 1.3 when MGC2Main.phoneType is 1, and nothing here sets
	 * it back. It widens item spacing, scales drawing in drawItem and turns touch points back into
	 * unscaled item coordinates.
	 */
	public float scale = 1f;

	public DishResearchList(MGC2MapManager mm, CollisionArea area, int type) {
		super(area);
		this.mm = mm;
		this.type = type;
		staffAni = new Playerr(Sys.spriteRoot + "UI_StaffDialog", true, true);
		dishAni = new Playerr(Sys.spriteRoot + "UI_Dish" + MGC2MapManager.getDeviceResStr(), true, true);
		upgradeAni = new Playerr(Sys.spriteRoot + "UI_Dish" + MGC2MapManager.getDeviceResStr(), true,
				true);
		// Every layout rectangle comes from the collision areas of frame 0 of action 6, the same
		// frame drawn as the card. Index 0 is the card, 1 the name, 2 the dish icon, 3 to 7 the
		// star slots, 9 and 19 the bars, 12 and 13 the material counts, 14 the button and 16 and
		// 17 the material icons.
		uiArea = dishAni.getAction(6).getFrame(0).getCollisionAreas();
	}

	@Override
	public float getScale() {
		return scale;
	}

	/**
	 * With a non-null kitchen it is used as given. With null it picks the idle kitchen whose cook
	 * has the most energy. Idle means it has a cook and no cooking task, research task or stored
	 * dish. The comparison is strictly greater than a start of 0, so cooks with zero energy are
	 * never picked and ties keep the earlier kitchen. For energies 5, 8 and 8 the second kitchen
	 * wins. If none qualifies, kitchen stays null and pointerReleased falls back to
	 * Map.findReadyKitchen.
	 */
	public void setKitchen(Kitchen kitchen) {
		this.kitchen = kitchen;

		if (kitchen == null) {
			Kitchen maxEnergyKitchen = null;
			float maxEnergy = 0;
			for (int i = 0; i < mm.user.map.furnitureManager.kitchens.size(); i++) {
				Kitchen k = mm.user.map.furnitureManager.kitchens.get(i);
				if (k.myCook != null && k.cookingTask == null && k.researchTask == null
						&& k.storageDishBean == null) {
					if (k.myCook.staffBean.getEnergy() > maxEnergy) {
						maxEnergyKitchen = k;
						maxEnergy = k.myCook.staffBean.getEnergy();
					}
				}
			}
			if (maxEnergyKitchen != null) {
				this.kitchen = maxEnergyKitchen;
			}
		}
	}

	@Override
	public void initData() {
		super.clear();

		if (MGC2Main.phoneType == 1) {
			scale = 1.3f;
		}

		// One timestamp serves as the sale-start cutoff for every dish in this pass.
		Date date = new Date();

		ArrayList<DishResearchListItem> items = new ArrayList<DishResearchListItem>();
		for (int i = 0; i < mm.user.getDishesList(type).size(); i++) {
			DishBean bean = (DishBean) mm.user.getDishesList(type).get(i);
			MenuDef.MenuDefBean def = MenuDef.datas.get(bean.getId());
			// A dish is listed only once its MenuDef StartTime is before now. DESKTOP_TEST_MODE
			// skips that check.
			if (MGC2DeviceHandlerAdapter.DESKTOP_TEST_MODE || (def.StartTime.before(date))) { //如果没到这个菜品开始上架时间的话，暂时不显示
				// Re-applies a saved research sequence to the dish with the matching id, restoring
				// its start time and researching staff. Only the first match is used, so drawing
				// and button state show it as researching.
				for (int j = 0; j < mm.user.gameData.dishUpgradeSequenceList.size(); j++) { //更新研究中的菜品
					DishUpgradeSequence sq = mm.user.gameData.dishUpgradeSequenceList.get(j);
					if (sq.dishId == bean.getDishId()) {
						StaffBean staff = mm.user.getStaff(sq.staffUid);
						bean.startResearch(sq.startTime, staff);
						break;
					}
				}

				// An unlock type of -1 gates the dish by restaurant level alone. For example,
				// unlockLv 5 stays hidden at restaurant level 4 and appears at level 5. Any other
				// type relies on isUnlocked.
				if (bean.getUnlockType() == -1) {
					if (bean.getUnlockLv() <= mm.user.getRestaurantLevel()) {
						DishResearchListItem item = new DishResearchListItem();
						item.dishBean = bean;
						items.add(item);
					}
				} else {
					if (bean.isUnlocked()) {
						DishResearchListItem item = new DishResearchListItem();
						item.dishBean = bean;
						items.add(item);
					}
				}
			}
		}

		// Each item is as wide as the card area times scale, so a 300-wide card takes 390 at scale
		// 1.3.
		setListItems(items, uiArea[0].getIntWidth() * scale, 0, true);
	}

	@Override
	public void paint(Graphics g, float offX, float offY) {
		// Put on action 4 in every frame before the items draw, so the badge each item paints with
		// upgradeAni.paint shows that action.
		upgradeAni.playAction(4, -1);
		super.paint(g, offX, offY);
	}

	/**
	 * Releases and nulls all three players, so the list must not be painted again until a new
	 * instance is built.
	 */
	@Override
	public void clear() {
		super.clear();
		if (dishAni != null) {
			dishAni.clear();
			dishAni = null;
		}
		if (staffAni != null) {
			staffAni.clear();
			staffAni = null;
		}
		if (upgradeAni != null) {
			upgradeAni.clear();
			upgradeAni = null;
		}
	}

	/**
	 * True only when a kitchen is chosen, it has a cook, and the cook's energy is at least the
	 * cost. Energy 10 against a cost of 10 passes. drawItem uses this to choose between the
	 * red-cost and green-cost buttons.
	 */
	public boolean couldUpgrade(int upgradeAPCost) {
		return kitchen != null && kitchen.myCook != null && kitchen.myCook.staffBean.getEnergy() >= upgradeAPCost;
	}

	public CollisionArea getListRect(int index) {
		// Items sit side by side at itemSize steps from the scrolled start. With listStart 20,
		// listPos -100, itemSize 390 and index 2 the rectangle starts at x = 700. Its y and height
		// come from the list bounds.
		float startX = listStart + listPos + itemSize * index;
		CollisionArea rect = new CollisionArea();
		rect.x = startX;
		rect.y = bounds.y;
		rect.width = itemSize;
		rect.height = bounds.height;

		return rect;
	}

	/**
	 * Holds one dish plus press state. materialEnough is written in drawItem and read in
	 * pointerReleased, so release decisions rest on the most recent draw of this item.
	 */
	public class DishResearchListItem extends ListItem {
		public DishBean dishBean;
		private float pressX;
		private float pressY;
		private boolean selectStaffPressed;
		/**
		 * Set only by a press inside area 14 and cleared on every release. It selects the pressed
		 * button frame and shifts the label down 3 pixels.
		 */
		private boolean buttonPressed;
		/**
		 * Starts each draw as true and turns false when either material count falls short. It
		 * stays true at star 10 or when the menu lists no materials.
		 */
		private boolean materialEnough;

		@Override
		public void clear() {
			super.clear();
		}

		@Override
		public void drawItem(Graphics g, float offX, float offY) {
			super.drawItem(g, offX, offY);
			
			// Scales around the item's centre. The translation centre*(1 - scale) keeps that point
			// still: with centerX 200 and scale 1.3 the shift is -60, and 200*1.3 - 60 = 200. The
			// vertical fixed point is Global.HUDHeight - centerY. The matrix is reset at the end
			// of drawItem.
			if (MGC2Main.phoneType == 1) {
				transform.setToScaling(scale, scale, 1f);
				transform.setTranslation(centerX * (1f - scale), (Global.HUDHeight - centerY) * (1f - scale), 0f);
				g.setTransformMatrix(transform);
			}
			
			dishAni.getAction(0).getFrame(2).paintNinePatch(g, uiArea[0].centerX() + offX, uiArea[0].centerY() + offY,
					uiArea[0].width, uiArea[0].height, 110, 110);
			dishAni.getAction(6).getFrame(0).paintFrame(g, offX, offY);

			dishBean.drawIcon(g, uiArea[2].centerX() + offX, uiArea[2].centerY() + offY + 30);
			
			// The first pass draws five empty slots and fills as many as the star count. The
			// second pass overlays frame 2 on slots for stars above 5. At 7 stars all five slots
			// are filled and the first two are overlaid.
			int i = 3;
			for (i = 3; i < 3 + 5; i++) {
				dishAni.getAction(3).getFrame(0).paintFrame(g, uiArea[i], offX, offY);
				if (dishBean.getUnlockType() == -1) {
					if (dishBean.getUnlockLv() <= mm.user.getRestaurantLevel()
							&& i - 3 < dishBean.getStar()) {
						dishAni.getAction(3).getFrame(1).paintFrame(g, uiArea[i], offX, offY);
					}
				} else {
					if (i - 3 < dishBean.getStar()) {
						dishAni.getAction(3).getFrame(1).paintFrame(g, uiArea[i], offX, offY);
					}
				}
			}
			for (i = 3; i < 3 + 5; i++) {
				if (dishBean.getUnlockType() == -1) {
					if (dishBean.getUnlockLv() <= mm.user.getRestaurantLevel()
							&& i - 3 < dishBean.getStar() - 5) {
						dishAni.getAction(3).getFrame(2).paintFrame(g, uiArea[i], offX, offY);
					}
				} else {
					if (i - 3 < dishBean.getStar() - 5) {
						dishAni.getAction(3).getFrame(2).paintFrame(g, uiArea[i], offX, offY);
					}
				}
			}

			MenuDef.MenuDefBean menu = dishBean.getMenuDef();

			// Below 10 stars the material counts are shown. UpgradeNeedSum0 and UpgradeNeedSum1
			// are indexed by the current star, so each needs an entry for stars 0 to 9. A material
			// id below 0 means that slot is unused.
			if (dishBean.getStar() < 10) {
				dishAni.getAction(1).getFrame(24).paintFrame(g, uiArea[12], offX, offY);
				dishAni.getAction(1).getFrame(24).paintFrame(g, uiArea[13], offX, offY);

				float mX = 15f;
				float mS = 0.9f;

				String text = "";
				materialEnough = true;
				if (menu.UpgradeMainMaterial0 >= 0) {
					mm.user.drawIcon(g, 42, menu.UpgradeMainMaterial0, uiArea[16].centerX() + offX,
							uiArea[16].centerY() + offY, 0.45f);
					int hasSum = mm.user.getItemSum(42, menu.UpgradeMainMaterial0);
					int needSum = menu.UpgradeNeedSum0[dishBean.getStar()];
					// The text is drawn twice. First the whole "has/need" goes in the status
					// colour, red (0xff0000) when short and green (0x00ff00) otherwise. Then it
					// goes in white with the have count replaced by spaces, so only the count
					// keeps the colour. With 3 of 12 the second pass draws " /12".
					if (hasSum < needSum) {
						g.setColor(0xff << 16);
						mm.whiteFont.drawString(g, hasSum + "/" + needSum, uiArea[12].centerX() + mX + offX,
								uiArea[12].centerY() + offY, 3, mS);
						g.setColor(0xffffff);
						
						text = "";
						for (int m = 0; m < (hasSum + "").length(); m++) {
							text += " ";
						}
						mm.whiteFont.drawString(g, text + "/" + needSum, uiArea[12].centerX() + mX + offX,
								uiArea[12].centerY() + offY, 3, mS);
						materialEnough = false;
					} else {
						g.setColor(0xff << 8);
						mm.whiteFont.drawString(g, hasSum + "/" + needSum, uiArea[12].centerX() + mX + offX,
								uiArea[12].centerY() + offY, 3, mS);
						g.setColor(0xffffff);
						
						text = "";
						for (int m = 0; m < (hasSum + "").length(); m++) {
							text += " ";
						}
						mm.whiteFont.drawString(g, text + "/" + needSum, uiArea[12].centerX() + mX + offX,
								uiArea[12].centerY() + offY, 3, mS);
					}
				}

				if (menu.UpgradeMainMaterial1 >= 0) {
					mm.user.drawIcon(g, 42, menu.UpgradeMainMaterial1, uiArea[17].centerX() + offX,
							uiArea[17].centerY() + offY, 0.45f);
					int hasSum = mm.user.getItemSum(42, menu.UpgradeMainMaterial1);
					int needSum = menu.UpgradeNeedSum1[dishBean.getStar()];
					if (hasSum < needSum) {
						g.setColor(0xff << 16);
						mm.whiteFont.drawString(g, hasSum + "/" + needSum, uiArea[13].centerX() + mX + offX,
								uiArea[13].centerY() + offY, 3, mS);
						g.setColor(0xffffff);
						
						text = "";
						for (int m = 0; m < (hasSum + "").length(); m++) {
							text += " ";
						}
						mm.whiteFont.drawString(g, text + "/" + needSum, uiArea[13].centerX() + mX + offX,
								uiArea[13].centerY() + offY, 3, mS);
						materialEnough = false;
					} else {
						g.setColor(0xff << 8);
						mm.whiteFont.drawString(g, hasSum + "/" + needSum, uiArea[13].centerX() + mX + offX,
								uiArea[13].centerY() + offY, 3, mS);
						g.setColor(0xffffff);
						
						text = "";
						for (int m = 0; m < (hasSum + "").length(); m++) {
							text += " ";
						}
						mm.whiteFont.drawString(g, text + "/" + needSum, uiArea[13].centerX() + mX + offX,
								uiArea[13].centerY() + offY, 3, mS);
					}
				}
			} else {
				// At 10 stars two other frames take the material slots, and the EXP and price
				// values are written over them further down.
				dishAni.getAction(1).getFrame(22).paintFrame(g, uiArea[12], offX, offY);
				dishAni.getAction(1).getFrame(23).paintFrame(g, uiArea[13], offX, offY);
			}

			if (dishBean.isNewUnlocked()) {
				dishAni.getAction(1).getFrame(21).paintFrame(g, offX, offY);
			}

			mm.font.setSize(20);
			// The bar area has four exclusive states, checked in order: maxed, researching,
			// studied (experience bar), or a text message.
			if (dishBean.getStar() == 10) {
				dishAni.getAction(1).getFrame(25).paintFrame(g, uiArea[9].centerXInt() + offX,
						uiArea[9].centerYInt() + offY);
				dishAni.getAction(1).getFrame(15).paintFrame(g, uiArea[9], offX, offY);
				dishAni.getAction(1).getFrame(14).paintFrame(g, uiArea[10], offX, offY);
				mm.font.drawString(g, "MAX", uiArea[9].centerX() + offX, uiArea[9].y - 5 + offY,
						33, 0x514a44);
			} else if (dishBean.isResearching()) {
				mm.exploreDialog.explore.getAction(2).getFrame(1).paintFrame(g, uiArea[9].centerXInt() + offX,
						uiArea[9].centerYInt() + offY);

				// Fraction of research time still left, for example 150000 ms left of 600000 ms
				// gives 0.25. Both the drawn region and the clip shrink toward zero as research
				// finishes.
				long timeLeft = dishBean.finishResearchTime - UserBean.getCurrTimeMM();
				float percent = (float) (timeLeft + 0f) / (float) dishBean.getResearchTimeMM();

				TextureRegion region = mm.exploreDialog.explore.getAction(2).getFrame(2).modules[0].getTextureRegion();
				g.drawRegionPercent(region, uiArea[19].centerXInt() + offX, uiArea[19].centerYInt() + offY,
						3, percent);
				dishAni.getAction(1).getFrame(7).paintFrame(g, uiArea[20], offX, offY, 0.8f);

				mm.font.drawString(g, Tool.mmToTimeHHMMSS_HMS(timeLeft, false), uiArea[19].centerXInt() + offX,
						uiArea[19].centerYInt() + offY, 3, 0xffffff);

				// The time is drawn white over the whole bar, then again in grey clipped to the
				// filled width, so the text contrasts with whichever part it crosses. Under
				// scaling, the clip moves left by width*(scale-1) and its width grows by
				// 2*(scale-1) times. At 1.3 that moves it left 0.3 widths and makes it 1.6 times
				// as wide.
				float clipX = uiArea[19].x + offX;
				float clipW = uiArea[19].width * percent;
				if (MGC2Main.phoneType == 1) {
					clipX = (uiArea[19].x + offX) - uiArea[19].width * (scale - 1f);
					clipW = clipW + (scale - 1f) * clipW * 2;
				}
				
				g.setClipF(clipX, 0f, clipW,
						Global.HUDHeight);
				mm.font.drawString(g, Tool.mmToTimeHHMMSS_HMS(timeLeft, false), uiArea[19].centerXInt() + offX,
						uiArea[19].centerYInt() + offY, 3, 0x444444);
				g.clipBack();

				mm.font.drawString(g, Lan.dish[1][10], uiArea[19].centerX() + offX, uiArea[19].y - 5 + offY,
						33, 0x514a44);
			} else if (dishBean.isStudied()) {
				dishAni.getAction(1).getFrame(25).paintFrame(g, uiArea[9].centerXInt() + offX,
						uiArea[9].centerYInt() + offY);

				// Adding 0.01 to both values keeps the division defined. A dish with 0 of 0
				// experience gives 0.01/0.01 = 1, a full bar, while 50 of 100 gives about half.
				// The label casts back to int, so it still reads 50/100.
				float current = dishBean.getFoodEXP() + 0.01f;
				float limit = dishBean.getFoodEXPLimit() + 0.01f;

				float clipX = uiArea[9].x + offX;
				float clipW = uiArea[9].width * current / limit;
				if (MGC2Main.phoneType == 1) {
					clipX = (uiArea[9].x + offX) - uiArea[9].width * (scale - 1f);
					clipW = clipW + (scale - 1f) * clipW * 2;
				}
				// The fill is drawn only when its clip rectangle meets the current clip. Otherwise
				// it is skipped.
				if (g.inClipArea(clipX, 0f, clipW, Global.HUDHeight)) {
					g.clipRectF(clipX, 0f, clipW, Global.HUDHeight);
					dishAni.getAction(1).getFrame(15).paintFrame(g, uiArea[9], offX, offY);
					g.clipBack();
				}
				dishAni.getAction(1).getFrame(14).paintFrame(g, uiArea[10], offX, offY);

				mm.font.drawString(g, (int) current + "/" + (int) limit, uiArea[9].centerX() + offX,
						uiArea[9].y - 5 + offY, 33, 0x514a44);
			} else {
				mm.font.setSize(24);
				mm.font.drawStringMultiWithColor(g, Lan.dish[1][6], uiArea[18].centerX() + offX, uiArea[18].y + offY,
						17, uiArea[18].width - 20.0f);
			}

			// The upgrade badge depends on the dish's own couldUpgrade, not on the kitchen check
			// in couldUpgrade(int).
			if (dishBean.couldUpgrade()) {
				upgradeAni.paint(g, uiArea[15].centerX() + offX, uiArea[15].centerY() + offY);
			}

			mm.font.setSize(22);
			mm.font.drawBorderedStringWidth(g, "×" + dishBean.getSum(), uiArea[8].right() - 10f + offX,
					uiArea[8].bottom() - 10f + offY, 40, 0x036801, 0x01ff00, 2);

			if (Lan.TYPE == 2) {
				mm.font.setSize(28);
			} else {
				mm.font.setSize(32);
			}
			// This local scale hides the field scale for the rest of drawItem. It fits the name to
			// the area width plus 80: 300 wide against a 400-wide name gives 0.75, and the size
			// becomes (int)(32 * 0.75) = 24. The base is the starting size, 28 when Lan.TYPE == 2.
			float scale = (uiArea[1].width + 80f) / mm.font.getWidth(dishBean.getName());
			if (scale < 1) {
				mm.font.setSize((int) ((Lan.TYPE == 2 ? 28 : 32) * scale));
			}

			mm.font.drawString(g, dishBean.getName(), uiArea[1].centerX() + offX, uiArea[1].centerY() + offY,
					3, 0xffffff);

			mm.font.setSize(24);
			mm.font.drawString(g, "" + Tool.mmToTimeHHMMSS(dishBean.getResearchTimeMM(), false),
					uiArea[11].centerX() + offX + 20f, uiArea[11].centerY() + offY,
					3, 0x514a44);

			if (dishBean.getStar() >= 10) {
				mm.font.drawString(g, dishBean.getEXP() + "", uiArea[12].x + offX + 65f, uiArea[12].centerY() + offY,
						3, 0x514a44);
				mm.font.drawString(g, dishBean.getPrice() + "", uiArea[13].x + offX + 65f, uiArea[13].centerY() + offY,
						3, 0x514a44);
			}

			if (Lan.TYPE == 2) {
				mm.font.setSize(24);
			} else {
				mm.font.setSize(28);
			}
			
			// The button goes through the same order of states as the release handler. Maxed comes
			// first. Researching shows the crystal cost of finishing now, worked out from
			// finishResearchTime and the current time. If experience is not full the button is
			// greyed with its own label. Otherwise the cook's energy decides between a red and a
			// black research-cost label. The label reads Lan.dish[1][1] at 0 stars and
			// Lan.dish[1][0] after that.
			if (dishBean.getStar() >= 10) { // 最大研究等级
				mm.button.getAction(94).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[14], offX, offY);
				mm.font.drawBorderedStringWidth(g, Lan.dish[1][3],
						uiArea[14].centerX() + offX, uiArea[14].centerY() + (buttonPressed ? -5 : -8) + offY,
						3, 0x935400, 0xffffff, 2);
			} else if (dishBean.isResearching()) { // 研究中
				int cost = mm.user.gameData.getImmediatelyCompleteResearchCost(dishBean.finishResearchTime,
						UserBean.getCurrTimeMM());
				mm.button.getAction(55).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[14], offX, offY);
				mm.font.drawBorderedStringWidth(g, Lan.dish[1][2],
						uiArea[14].centerX() + 80f + offX, uiArea[14].centerY() + (buttonPressed ? -5 : -8) + offY,
						3, 0x9f278a, 0xffffff, 2);
				mm.font.drawString(g, cost + "", uiArea[14].centerX() + (-30f) + offX,
						uiArea[14].centerY() + (buttonPressed ? -2 : -5) + offY, 3,
						0);
			} else {
				int upgradeAPCost = dishBean.getResearchApCost();

				if (!dishBean.getMenu().isExpFull()) { // 优先不是最高熟练度条可以点击
					mm.button.getAction(51).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[14], offX, offY);
					mm.font.drawBorderedStringWidth(g, Lan.dish[4][1],
							uiArea[14].centerX() + offX, uiArea[14].centerY() + (buttonPressed ? -5 : -8) + offY,
							3, 0x656565, 0xffffff, 2);
				} else if (!couldUpgrade(upgradeAPCost)) {
					mm.button.getAction(52).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[14], offX, offY);

					mm.font.drawBorderedStringWidth(g,
							dishBean.getStar() == 0 ? Lan.dish[1][1] : Lan.dish[1][0], uiArea[14].centerX() + 80f + offX,
							uiArea[14].centerY() + (buttonPressed ? -5 : -8) + offY,
							3, 0x656565, 0xffffff, 2);
					mm.font.drawString(g, dishBean.getResearchApCost() + "", uiArea[14].centerX() + (-30f) + offX,
							uiArea[14].centerY() + (buttonPressed ? -2 : -5) + offY, 3,
							0xff0000);
				} else {
					mm.button.getAction(54).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[14], offX, offY);

					mm.font.drawBorderedStringWidth(g,
							dishBean.getStar() == 0 ? Lan.dish[1][1] : Lan.dish[1][0], uiArea[14].centerX() + 80f + offX,
							uiArea[14].centerY() + (buttonPressed ? -5 : -8) + offY,
							3, 0x138200, 0xffffff, 2);
					mm.font.drawString(g, dishBean.getResearchApCost() + "", uiArea[14].centerX() + (-30f) + offX,
							uiArea[14].centerY() + (buttonPressed ? -2 : -5) + offY, 3,
							0);
				}
			}
			
			if (MGC2Main.phoneType == 1) {
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}

		@Override
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;

			// Touch points become unscaled item coordinates: x 460 with centerX 200 and scale 1.3
			// gives 200. Only the first matching region is handled, in the order button, dish
			// icon, first material, second material.
			if (uiArea[14].contains((x - centerX) / scale, (y - centerY) / scale)) { // 研发or冷却or升级
				buttonPressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if (uiArea[2].contains((x - centerX) / scale, (y - centerY) / scale)) { // 菜品icon
				// The tip opens only after 300 ms, and only if the pointer is still down, at least
				// 300 ms have passed since MGC2MapManager.pressTime, and the HUD was not dragged.
				// A tap or a scroll therefore never opens it.
				DelayEvent e = new DelayEvent(300L, 2) {
					public void doAction() {
						if (Global.pointerPressed && (System.currentTimeMillis() - MGC2MapManager.pressTime >= 300)
								&& MGC2MapManager.isHUDNotDragged(Global.HUDcurrX, Global.HUDcurrY)) {
							mm.tip.setData(41, dishBean.getId(), 1)
									.setPosition(uiArea[2].centerX() + centerX, uiArea[2].centerY() + centerY);
						}
					}
				};
				mm.user.addEvent(e, false);
			} else if (!dishBean.isStudied() && uiArea[16].contains((x - centerX) / scale, (y - centerY) / scale)
					&& dishBean.getMenuDef().UpgradeMainMaterial0 >= 0) { // 材料icon
				DelayEvent e = new DelayEvent(300L, 2) {
					public void doAction() {
						int materialId = dishBean.getMenuDef().UpgradeMainMaterial0;
						if (Global.pointerPressed && (System.currentTimeMillis() - MGC2MapManager.pressTime >= 300)
								&& MGC2MapManager.isHUDNotDragged(Global.HUDcurrX, Global.HUDcurrY)) {
							mm.tip.setData(42, materialId, 1)
									.setPosition(uiArea[16].centerX() + centerX, uiArea[16].centerY() + centerY);
						}
					}
				};
				mm.user.addEvent(e, false);
			} else if (!dishBean.isStudied() && uiArea[17].contains((x - centerX) / scale, (y - centerY) / scale)
					&& dishBean.getMenuDef().UpgradeMainMaterial1 >= 0) {
				DelayEvent e = new DelayEvent(300L, 2) {
					public void doAction() {
						int materialId = dishBean.getMenuDef().UpgradeMainMaterial1;
						if (Global.pointerPressed && (System.currentTimeMillis() - MGC2MapManager.pressTime >= 300)
								&& MGC2MapManager.isHUDNotDragged(Global.HUDcurrX, Global.HUDcurrY)) {
							mm.tip.setData(42, materialId, 1)
									.setPosition(uiArea[17].centerX() + centerX, uiArea[17].centerY() + centerY);
						}
					}
				};
				mm.user.addEvent(e, false);
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean actionPerformed) {
			// Acts only when the release counts as an action, lands in the button, and the press
			// began there.
			if (actionPerformed) {
				if (uiArea[14].contains((x - centerX) / scale, (y - centerY) / scale)) { // 研发or冷却or升级
					if (buttonPressed) {
						mm.setActionTriggered();

						// Order matters. Experience that is not full blocks every other action. A
						// material shortage while not researching and below 10 stars opens a
						// dialog whose confirm, callback value 10, calls mm.setState(1). Only
						// after those checks do the research paths run.
						if (!dishBean.getMenu().isExpFull()) { // 优先不是最高熟练度条可以点击
							ToastMessage.showToast(Lan.dish[4][1]);
							SoundPlayer.play("dont_allow");
						} else if (!materialEnough && !dishBean.isResearching()
								&& dishBean.getStar() < 10) {
							TextMessage.showTextDialog(new Callback() {
								public void callback(int i) {
									if (i == 10) {
										mm.setState(1);
									}
								}
							}, Lan.common[54][0], Lan.common[54][1], Lan.common[54][2]);
						} else if (!dishBean.isStudied()) {// 可研究
							if (dishBean.isResearching()) {// 在研究中
								int cost = mm.user.gameData.getImmediatelyCompleteResearchCost(dishBean.finishResearchTime,
										UserBean.getCurrTimeMM());
								// The crystal cost is worked out at release and compared at
								// confirm, so the balance is checked against that captured amount.
								// Any exception while finishing is caught and shown as a generic
								// error toast.
								TextMessage.showTextDialog(new Callback() {
									public void callback(int i) {
										if (i == 10) {
											if (mm.user.getCrystals() < cost) {
												ToastMessage.showToast(Lan.info[0][1]);
											} else {
												try {
													DishUpgradeTask task = mm.user
															.getResearchTaskByDishId(dishBean.getId());
													if (task != null && task.kitchen != null) {
														mm.client.finishResearchImmediately(task.kitchen, null);
													} else {
														ToastMessage.showToast(Lan.errorCode[0][0]);
													}
												} catch (Exception e) {
													e.printStackTrace();
													ToastMessage.showToast(Lan.errorCode[0][0]);
												}
											}
										}
									}
								}, Lan.common[27][0].replace("{0}", cost + ""), Lan.common[27][1], Lan.common[27][2]);
							} else {// 没在研究中
								int energyCost = dishBean.getResearchApCost();
								
								// The kitchen found here is kept in the outer list's field, so
								// later taps on any item reuse it without searching again.
								if (kitchen == null) {
									kitchen = Map.findReadyKitchen(mm.user.map, energyCost);
									if (kitchen == null) {
										ToastMessage.showToast(Lan.dish[1][11]);
										SoundPlayer.play("dont_allow");
									}
								}

								if (kitchen != null) {
									if (kitchen.myCook.staffBean.getEnergy() < energyCost) {
										ToastMessage.showToast(Lan.dish[1][8]);
										SoundPlayer.play("dont_allow");
									} else {
										startResearch();
									}
								}
							}
						} else {// 不可研究
							// In this branch a kitchen found by the lookup is only stored.
							// Research starts on a later tap, which reaches the energy check
							// through the else branch.
							if (dishBean.getStar() >= 10) {// 最高研发等级
								ToastMessage.showToast(Lan.dish[1][3]);
							} else if (dishBean.isResearching()) {
								int cost = mm.user.gameData.getImmediatelyCompleteResearchCost(dishBean.finishResearchTime,
										UserBean.getCurrTimeMM());
								TextMessage.showTextDialog(new Callback() {
									public void callback(int i) {
										if (i == 10) {
											if (mm.user.getCrystals() < cost) {
												ToastMessage.showToast(Lan.info[0][1]);
											} else {
												DishUpgradeTask task = mm.user
														.getResearchTaskByDishId(dishBean.getId());
												if (task != null && task.kitchen != null) {
													mm.client.finishResearchImmediately(task.kitchen, null);
												}
											}
										}
									}
								}, Lan.common[27][0].replace("{0}", cost + ""), Lan.common[27][1], Lan.common[27][2]);
							} else {// 没在研究中
								int energyCost = dishBean.getResearchApCost();
								
								if (kitchen == null) {
									kitchen = Map.findReadyKitchen(mm.user.map, energyCost);
									if (kitchen == null) {
										ToastMessage.showToast(Lan.dish[1][8]);
										SoundPlayer.play("dont_allow");
									}
								} else {
									if (!dishBean.getMenu().isExpFull()) { // 优先不是最高熟练度条可以点击
										ToastMessage.showToast(Lan.dish[4][1]);
										SoundPlayer.play("dont_allow");
									} else if (kitchen.myCook.staffBean.getEnergy() < energyCost) {
										ToastMessage.showToast(Lan.dish[1][8]);
										SoundPlayer.play("dont_allow");
									} else {
										startResearch();
									}
								}
							}
						}

					}
				}
			}
			// Press flags are cleared on every release, whether or not an action ran.
			buttonPressed = false;
			selectStaffPressed = false;
		}

		/**
		 * Needs a kitchen with a cook. The cook's energy drop, the staff experience gain of the
		 * same AP cost and the dish's research start are applied locally before the client call.
		 * The task that ties the dish, sequence and kitchen together is created only when the
		 * callback returns 0.
		 */
		private void startResearch() {
			StaffBean staffBean = kitchen.myCook.staffBean;

			// The sequence records the current star, the cook and kitchen ids, and the current
			// time as its start, and that start time also feeds dishBean.startResearch.
			final DishUpgradeSequence sequence = new DishUpgradeSequence(0L, dishBean.getDishId(), staffBean.getUid(),
					kitchen.getUid(), dishBean.getStar(), null,
					UserBean.getCurrTimeMM());

			StaffBean staff = mm.user.getStaff(sequence.staffUid);
			staff.getUserStaff().subEnergy(dishBean.getResearchApCost());
			staff.getUserStaff().addExp(dishBean.getResearchApCost(), false, false);
			dishBean.startResearch(sequence.startTime, staff); // 设置开始研发时间

			mm.client.startResearch(staffBean, sequence, new Callback() {
				public void callback(int i) {
					if (i == 0) {
						DishUpgradeTask task = new DishUpgradeTask();
						task.dishBean = dishBean;
						task.startTime = dishBean.startResearchTime;
						task.finishTime = dishBean.finishResearchTime;
						task.sequence = sequence;
						task.kitchen = kitchen;
						mm.user.events.add(task);
						mm.setState(0);

						// Setting researchTask marks the kitchen busy, which excludes it from
						// setKitchen's idle search.
						kitchen.researchTask = task;

						// 设置厨师状态
						if (kitchen.myCook != null) {
							// The cook is switched to state 1000 with action 14. If the cook is
							// gone, only an error is printed and the task stays attached.
							kitchen.myCook.setState(1000);
							kitchen.myCook.setActionIdModifiedByDirect(14);
						} else {
							System.err.println("MGC2MapManager.initRestaurantData(研发 - 灶台没有厨师！！)");
						}
					}
				}
			});
		}
	}

}
