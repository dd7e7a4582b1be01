/*
 * Shows a level-up dialog that walks through up to three pages: newly unlocked furniture, newly
 * unlocked dishes, then level rewards. setData must run before paint. It marks items unlocked
 * between the previous and the new level as new, pushes per-tab counts into the shop tabs,
 * research tabs and menus, builds a list for each non-empty unlock page and picks the first page
 * that has content. Painting and input are skipped while a mission script runs or a reward or
 * check-in dialog is visible. The OK button advances step until the reward page, where it closes
 * the dialog and fires the callback.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.AniFontV2;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.AbstractPanel;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.impl.DishUnlockList;
import com.brivavan.restaurant.ui.list.impl.FurnitureUnlockList;
import com.brivavan.restaurant.ui.list.impl.RewardList;
import com.brivavan.restaurant.ui.list.impl.ShopList;
import com.brivavan.restaurant.userdata.DishBean;

import java.util.ArrayList;

public class RestaurantLevelUpDialog extends Notification {
	/**
	 * The step values also index Lan.levelup[0] for the title shown on each page.
	 */
	private static final int UNLOCK_FURNITURE = 0;
	private static final int UNLOCK_DISH = 1;
	private static final int UPGRADE_REWARD = 2;
	public MGC2MapManager mm;
	public Playerr anim;
	public CollisionArea[] area;
	private boolean okPressed;
	private boolean listPressed;
	private int step;
	public FurnitureUnlockList furnitureUnlockList;
	public DishUnlockList dishUnlockList;
	public RewardList rewardList;
	public ArrayList<RewardBean> data;
	public ArrayList<FurnitureDefBean> furnitures;
	public ArrayList<DishBean> dishes;
	public AniFontV2 fontLv;
	public Playerr effect;
	public Playerr icon;
	public int level;

	public RestaurantLevelUpDialog(MGC2MapManager mapManager) {
		mm = mapManager;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(0).getFrame(5).getReformedCollisionAreas();
		icon = new Playerr(Sys.spriteRoot + "Icon_Reward", true, true);

		Playerr text = new Playerr(Sys.spriteRoot + "UI_Num", true, true);
		// A digit font whose glyphs are 0 to 9 and a space, used to draw the level number.
		fontLv = new AniFontV2(text, 4, new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', ' ' }, 96);

		effect = new Playerr(Sys.spriteRoot + "Effects", true, true);
		// paint advances this effect until isEnd, then holds the last frame of action 19.
		effect.setAction(19, 1);

		appear = bigPanel;
		// The sound plays when the dialog is constructed, not when it is shown.
		SoundPlayer.play("cafe_lup");
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (icon != null) {
			icon.clear();
			icon = null;
		}
		if (fontLv != null) {
			fontLv.clear();
			fontLv = null;
		}
		if (effect != null) {
			effect.clear();
			effect = null;
		}
		// A backing list is emptied only together with the unlock list built from it, so clear
		// touches only data that setData actually used.
		if (furnitureUnlockList != null) {
			furnitureUnlockList.clear();
			furnitureUnlockList = null;
			furnitures.clear();
		}
		if (dishUnlockList != null) {
			dishUnlockList.clear();
			dishUnlockList = null;
			dishes.clear();
		}
		if (rewardList != null) {
			rewardList.clear();
			rewardList = null;
			data.clear();
		}
	}

	public void setData(ArrayList<RewardBean> beans, int level) {
		this.data = beans;
		this.level = level;

		// Asks for items unlocked between level - 1 and level, so reaching level 5 picks up what
		// opens between 4 and 5.
		furnitures = mm.user.getUnlockedFurnituresBetween(level - 1, level);
		for (int i = 0; i < furnitures.size(); i++) {
			FurnitureDefBean d = furnitures.get(i);
			d.setIsNewUnlocked(true);
		}

		dishes = mm.user.getUnlockedDishesBetween(level - 1, level);
		for (int i = 0; i < dishes.size(); i++) {
			DishBean dd = dishes.get(i);
			dd.setIsNewUnlocked(true);
		}

		// step keeps its default UNLOCK_FURNITURE unless there is no furniture to show.
		if (furnitures.size() == 0) {
			step = UNLOCK_DISH;
		} else {
			furnitureUnlockList = new FurnitureUnlockList(mm, area[3], furnitures);
			// count newly unlocked furniture per shop tab
			int sum1 = 0;
			int sum2 = 0;
			int sum3 = 0;
			int sum4 = 0;
			for (int i = 0; i < furnitures.size(); i++) {
				FurnitureDefBean furniture = furnitures.get(i);
				// Furniture type codes are grouped into shop tabs 1 to 4; a type outside these
				// groups is counted in none of them.
				if (furniture.Type == 8 || furniture.Type == 9 || furniture.Type == 6 || furniture.Type == 7) {
					sum1 += 1;
				} else if (furniture.Type == 15 || furniture.Type == 16) {
					sum2 += 1;
				} else if (furniture.Type == 11 || furniture.Type == 12 || furniture.Type == 14 || furniture.Type == 13) {
					sum3 += 1;
				} else if (furniture.Type == 10 || furniture.Type == 17) {
					sum4 += 1;
				}
			}
			mm.shopTab.setNotifySum(1, sum1);
			mm.shopTab.setNotifySum(2, sum2);
			mm.shopTab.setNotifySum(3, sum3);
			mm.shopTab.setNotifySum(4, sum4);

			// Only the first three groups count toward content menu entry 2; sum4 reaches shop tab
			// 4 only.
			int unreadFurnitures = sum1 + sum2 + sum3;
			mm.businessContentMenu.setUnread(2, unreadFurnitures);

			for (int i = 0; i < mm.shopLists.length; i++) {
				for (int j = 0; j < mm.shopLists[i].length; j++) {
					// Each shop list that reports new items marks its entry on the matching
					// vertical tab.
					if (mm.shopLists[i][j] instanceof ShopList && ((ShopList) mm.shopLists[i][j]).refreshNewStatus()) {
						mm.shopVTab[i].setUnlockStatus(j, true);
					}
				}
			}
		}

		if (dishes.size() == 0) {
			// The dish page is skipped here only if the furniture page was already skipped;
			// otherwise the OK handler decides later.
			if (step == UNLOCK_DISH) {
				step = UPGRADE_REWARD;
			}
		} else {
			dishUnlockList = new DishUnlockList(mm, area[3], dishes);
			int unreadDishes = dishes.size();
			mm.businessContentMenu.setUnread(4, unreadDishes);

			int[] sums = new int[6];
			for (int i = 0; i < dishes.size(); i++) {
				DishBean dish = dishes.get(i);
				// Food types are expected to be 1 to 6, stored at index type - 1.
				sums[dish.getFoodType() - 1] += 1;
			}

			// food type shown on each research tab, in tab order
			int[] indexs = { 1, 3, 5, 4, 2, 6 };
			// For example, tab 1 gets the count for food type 3 and tab 4 the count for food type
			// 2.
			for (int i = 0; i < indexs.length; i++) {
				mm.dishResearchTab.setNotifySum(i, sums[indexs[i] - 1]);
			}
		}
		// Runs after both unread updates, so the entry menu gets the combined total.
		mm.businessEnterMenu.setUnread(0, mm.businessContentMenu.getAllUnreadSum());
		// The reward list is always built, even when beans is empty, because every path ends on
		// the reward page.
		rewardList = new RewardList(mm, area[3], beans);
	}

	@Override
	public void paint(Graphics g, float x, float y) {
		if (mm.missionManager.isScriptRunning()) {
			return;
		}

		// The dialog draws nothing while a reward or check-in dialog is visible; each pointer
		// handler repeats the same check, so input is ignored while the dialog is not drawn.
		for (int i = 0; i < MGC2MapManager.notifications.size(); i++) {
            AbstractPanel w = MGC2MapManager.notifications.get(i);
            if (w.isVisible() && (w instanceof RewardDialog || w instanceof CheckInDialog)) {
                return;
            }
        }

		super.paint(g, x, y);

		effect.getAction(36).getFrame(0).paintFrame(g, Global.halfHUDW, Global.halfHUDH, Global.MAIN_LOOP_N, true, 1, 1);
		if (!effect.isEnd()) {
			effect.paint(g, area[5]);
			// The number takes the x scale of the current effect frame's last module, so it grows
			// with the badge animation; after the effect ends it is drawn at scale 1.
			float scaleXY = effect.getCurrFrame().moduleScaleX[effect.getCurrFrame().modules.length - 1];
			fontLv.drawString(g, level + "", area[5].centerX(), area[5].centerY(), 3, scaleXY);

			effect.playAction();
		} else {
			effect.getAction(19).getLastFrame().paintFrame(g, area[5]);
			fontLv.drawString(g, level + "", area[5].centerX(), area[5].centerY(), 3, 1);
		}

		// The backdrop is drawn 32 pixels wider and taller than area[0], around the same centre.
		anim.getAction(1).getFrame(120).paintNinePatchP(g, area[0].centerX(), area[0].centerY(), area[0].width + 32, area[0].height + 32, 0.4f);

		anim.getAction(1).getFrame(13).paintNinePatch(g, area[2]);
		anim.getAction(0).getFrame(5).paint(g);
		if (step == UNLOCK_FURNITURE) {
			furnitureUnlockList.paint(g, 0, 0);
		} else if (step == UNLOCK_DISH) {
			dishUnlockList.paint(g, 0, 0);
		} else if (step == UPGRADE_REWARD) {
			rewardList.paint(g, 0, 0);
		}

		mm.button.getAction(24).frames[okPressed ? 1 : 0].paintFrame(g, area[4]);
		mm.font.setSize(36);
		mm.font.drawBorderedStringWidth(g, Lan.levelup[0][step], area[1].centerX(), area[1].centerY(), 0x3, 0xA32411, 0xffffff, 0x2);
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.levelup[1][0], 20 + area[4].centerX(), area[4].centerY() + (okPressed ? 0 : -8), 0x3, 0x138200, 0xffffff, 0x2);

		g.setColor(0xffffff);

		g.setTransformMatrix(Graphics.defaultTransformMatrix);

	}

	@Override
	public boolean pointerPressed(float x, float y) {
		if (mm.missionManager.isScriptRunning()) {
			return false;
		}

		for (int i = 0; i < MGC2MapManager.notifications.size(); i++) {
            AbstractPanel w = MGC2MapManager.notifications.get(i);
            if (w.isVisible() && (w instanceof RewardDialog || w instanceof CheckInDialog)) {
                return false;
            }
        }

		// A press inside the list area goes only to the list of the current page.
		if (area[3].contains(x, y)) {
			listPressed = true;
			if (step == UNLOCK_FURNITURE) {
				furnitureUnlockList.pointerPressed(x, y);
			} else if (step == UNLOCK_DISH) {
				dishUnlockList.pointerPressed(x, y);
			} else if (step == UPGRADE_REWARD) {
				rewardList.pointerPressed(x, y);
			}
		} else if (area[4].contains(x, y)) {
			okPressed = true;
			SoundPlayer.play("btn_bubble2");
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		if (mm.missionManager.isScriptRunning()) {
			return false;
		}

		for (int i = 0; i < MGC2MapManager.notifications.size(); i++) {
            AbstractPanel w = MGC2MapManager.notifications.get(i);
            if (w.isVisible() && (w instanceof RewardDialog || w instanceof CheckInDialog)) {
                return false;
            }
        }

		if (listPressed) {
			if (step == UNLOCK_FURNITURE) {
				furnitureUnlockList.pointerDragged(x, y);
			} else if (step == UNLOCK_DISH) {
				dishUnlockList.pointerDragged(x, y);
			} else if (step == UPGRADE_REWARD) {
				rewardList.pointerDragged(x, y);
			}
		}
		return super.pointerDragged(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		if (mm.missionManager.isScriptRunning()) {
			return false;
		}

		for (int i = 0; i < MGC2MapManager.notifications.size(); i++) {
            AbstractPanel w = MGC2MapManager.notifications.get(i);
            if (w.isVisible() && (w instanceof RewardDialog || w instanceof CheckInDialog)) {
                return false;
            }
        }

		// The list finishes its gesture before the OK handling below, which may change step.
		if (listPressed) {
			if (step == UNLOCK_FURNITURE) {
				furnitureUnlockList.pointerReleased(x, y);
			} else if (step == UNLOCK_DISH) {
				dishUnlockList.pointerReleased(x, y);
			} else if (step == UPGRADE_REWARD) {
				rewardList.pointerReleased(x, y);
			}
		}
		if (okPressed && area[4].contains(x, y)) {
			// With two new furniture items and no dishes, one OK moves straight to the reward
			// page.
			if (step == UNLOCK_FURNITURE) {
				if (dishes.size() == 0) {
					step = UPGRADE_REWARD;
				} else {
					step = UNLOCK_DISH;
				}
			} else if (step == UNLOCK_DISH) {
				step = UPGRADE_REWARD;
			} else if (step == UPGRADE_REWARD) {
				// The last page closes the dialog and passes 10 to the callback. If the new level
				// appears in EXPLORE_MAP_AVAILABLE_LV, one text dialog is shown; break stops a
				// second one.
				mm.setActionTriggered();
				hide(true);
				callback.callback(10);

				for (int i = 0; i < Statics.EXPLORE_MAP_AVAILABLE_LV.length; i++) {
					if (level == Statics.EXPLORE_MAP_AVAILABLE_LV[i]) {
						TextMessage.showTextDialog(null, Lan.common[32][0], Lan.common[32][1]);
						break;
					}
				}
			}
		}
		// Both flags are cleared on every release, including one that lands outside the button.
		okPressed = false;
		listPressed = false;
		return super.pointerReleased(x, y);
	}
}
