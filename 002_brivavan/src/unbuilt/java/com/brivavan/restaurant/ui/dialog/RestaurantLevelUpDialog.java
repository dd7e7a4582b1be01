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

/**
 * Shown on restaurant level-up. Depending on step, it shows newly unlocked furniture, newly
 * unlocked dishes or level rewards, and OK moves through them before closing.
 */
public class RestaurantLevelUpDialog extends Notification {
	public ArrayList<RewardBean> data;
	public ArrayList<FurnitureDefBean> furnitures;
	public ArrayList<DishBean> dishes;
	public MGC2MapManager mm;
	public Playerr anim;
	public Playerr icon;
	public Playerr effect;
	public CollisionArea[] area;

	public FurnitureUnlockList furnitureUnlockList;
	public DishUnlockList dishUnlockList;
	public RewardList rewardList;

	public AniFontV2 fontLv;

	private boolean okPressed;
	private boolean listPressed;
	public int level;
	/**
	 * Also indexes Lan.levelup[0] for the title, so it must stay within 0..2.
	 */
	private int step;
	private static final int UNLOCK_FURNITURE = 0;
	private static final int UNLOCK_DISH = 1;
	private static final int UPGRADE_REWARD = 2;

	public RestaurantLevelUpDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(0).getFrame(5).getReformedCollisionAreas();

		icon = new Playerr(Sys.spriteRoot + "Icon_Reward", true, true);
		Playerr ani = new Playerr(Sys.spriteRoot + "UI_Num", true, true);
		fontLv = new AniFontV2(ani, 4, new char[]{'0', '1', '2', '3', '4', '5', '6', '7',
				'8', '9', ' '}, 96);

		effect = new Playerr(Sys.spriteRoot + "Effects", true, true);
		effect.setAction(19, 1);

		appear = bigPanel;
		// The level-up sound plays as soon as the dialog is built, not when it is shown.
		SoundPlayer.play("cafe_lup");
	}

	/**
	 * Also empties the furniture, dish and reward lists passed in or fetched in setData. Each is
	 * emptied only if its list widget was built.
	 */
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

	public void setData(ArrayList<RewardBean> data, int level) {
		this.data = data;
		this.level = level;

		// Between level - 1 and level selects only what this level-up unlocked; each entry is
		// flagged as new for the shop.
		furnitures = mm.user.getUnlockedFurnituresBetween(level - 1, level);
		for (int i = 0; i < furnitures.size(); i++) {
			furnitures.get(i).setIsNewUnlocked(true);
		}
		dishes = mm.user.getUnlockedDishesBetween(level - 1, level);
		for (int i = 0; i < dishes.size(); i++) {
			dishes.get(i).setIsNewUnlocked(true);
		}
		int unreadRestaurantSum = 0;
		int unreadStaffroomSum = 0;
		int unreadDecorateSum = 0;
		int unreadShelfSum = 0;
		if (furnitures.size() == 0) {
			step = UNLOCK_DISH;
		} else {
			furnitureUnlockList = new FurnitureUnlockList(mm, area[3], furnitures);
			for (int i = 0; i < furnitures.size(); i++) {
				FurnitureDefBean def = furnitures.get(i);
				// Furniture type codes are grouped into shop tabs 1 to 4. Types not listed here
				// are not counted in any tab.
				if (def.Type == 8 || def.Type == 9
						|| def.Type == 6 || def.Type == 7) {
					unreadRestaurantSum++;
				} else if (def.Type == 15 || def.Type == 16) {
					unreadStaffroomSum++;
				} else if (def.Type == 11 || def.Type == 12
						|| def.Type == 14 || def.Type == 13) {
					unreadDecorateSum++;
				} else if (def.Type == 10 || def.Type == 17) {
					unreadShelfSum++;
				}
			}

			mm.shopTab.setNotifySum(1, unreadRestaurantSum);
			mm.shopTab.setNotifySum(2, unreadStaffroomSum);
			mm.shopTab.setNotifySum(3, unreadDecorateSum);
			mm.shopTab.setNotifySum(4, unreadShelfSum);

			mm.businessContentMenu.setUnread(2, unreadDecorateSum + unreadRestaurantSum + unreadStaffroomSum);

			// Only sets the unlock mark on tabs with new items and never clears one.
			for (int i = 0; i < mm.shopLists.length; i++) {
				for (int j = 0; j < mm.shopLists[i].length; j++) {
					if (mm.shopLists[i][j] instanceof ShopList) {
						boolean containsNew = ((ShopList) mm.shopLists[i][j]).refreshNewStatus();
						if (containsNew) {
							mm.shopVTab[i].setUnlockStatus(j, true);
						}
					}
				}

			}
		}

		if (dishes.size() == 0) {
			step = UPGRADE_REWARD;
		} else {
			dishUnlockList = new DishUnlockList(mm, area[3], dishes);
			int unreadDishSum = dishes.size();
			mm.businessContentMenu.setUnread(4, unreadDishSum);

			int[] newDishSum = new int[6];
			for (int i = 0; i < dishes.size(); i++) {
				DishBean bean = dishes.get(i);
				// Food types are expected to be 1..6; type 1 counts into slot 0. Any other value
				// would index outside the array.
				newDishSum[bean.getFoodType() - 1]++;
			}
			// Tab i shows the count for food type order[i]; for example, tab 1 shows type 3 and
			// tab 4 shows type 2.
			int[] order = new int[]{1, 3, 5, 4, 2, 6};

			for (int i = 0; i < newDishSum.length; i++) {
				mm.dishResearchTab.setNotifySum(i, newDishSum[order[i] - 1]);
			}
		}

		// Runs after both unread updates above, so the entry menu gets the combined total.
		mm.businessEnterMenu.setUnread(0, mm.businessContentMenu.getAllUnreadSum());

		rewardList = new RewardList(mm, area[3], data);
	}

	public void paint(Graphics g, float offx, float offy) {
		// Nothing is drawn while a script runs or a reward or check-in dialog is visible, so those
		// stay in front. The input handlers use the same guard.
		if (mm.missionManager.isScriptRunning()) {
			return;
		}

		for (int i = 0; i < MGC2MapManager.notifications.size(); i++) {
			AbstractPanel panel = MGC2MapManager.notifications.get(i);
			if (panel.isVisible() && (panel instanceof RewardDialog || panel instanceof CheckInDialog)) {
				return;
			}
		}

		super.paint(g, offx, offy);

		effect.getAction(36).getFrame(0).paintFrame(g, Global.halfHUDW, Global.halfHUDH, Global.MAIN_LOOP_N, true, 1, 1);

		float scaleX;

		// While the badge effect plays, the level number is scaled by the last module's x-scale so
		// it pulses with the badge. Afterwards, the final frame of action 19 is drawn static at
		// scale 1.
		if (!effect.isEnd()) {
			effect.paint(g, area[5]);

			scaleX = effect.getCurrFrame().moduleScaleX[effect.getCurrFrame().modules.length - 1];
			fontLv.drawString(g, level + "", area[5].centerX(), area[5].centerY(), Graphics.HCENTER | Graphics.VCENTER, scaleX);

			// Advances the effect only after the current frame is drawn.
			effect.playAction();
		} else {
			effect.getAction(19).getLastFrame().paintFrame(g, area[5]);
			scaleX = 1;
			fontLv.drawString(g, level + "", area[5].centerX(), area[5].centerY(), Graphics.HCENTER | Graphics.VCENTER, scaleX);
		}

		anim.getAction(1).getFrame(120).paintNinePatchP(g, area[0].centerX(), area[0].centerY(),
				area[0].width + 32, area[0].height + 32, 0.4f);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[2]);
		anim.getAction(0).getFrame(5).paint(g);

		// Only the list for the current step is drawn and receives input.
		if (step == UNLOCK_FURNITURE) {
			furnitureUnlockList.paint(g, 0, 0);
		} else if (step == UNLOCK_DISH) {
			dishUnlockList.paint(g, 0, 0);
		} else if (step == UPGRADE_REWARD) {
			rewardList.paint(g, 0, 0);
		}

		mm.button.getAction(24).frames[okPressed ? 1 : 0].paintFrame(g, area[4]);

		mm.font.setSize(36);
		mm.font.drawBorderedStringWidth(g, Lan.levelup[0][step], area[1].centerX(), area[1].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xA32411, 0xffffff, 2);
		mm.font.setSize(28);
		// The label sits 8 px higher when not pressed, so it follows the raised button art.
		mm.font.drawBorderedStringWidth(g, Lan.levelup[1][0], area[4].centerX() + 20, area[4].centerY() + (okPressed ? 0 : -8), Graphics.HCENTER
				| Graphics.VCENTER, 0x138200, 0xffffff, 2);

		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	public boolean pointerPressed(float x, float y) {
		if (mm.missionManager.isScriptRunning()) {
			return false;
		}

		for (int i = 0; i < MGC2MapManager.notifications.size(); i++) {
			AbstractPanel panel = MGC2MapManager.notifications.get(i);
			if (panel.isVisible() && (panel instanceof RewardDialog || panel instanceof CheckInDialog)) {
				return false;
			}
		}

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
			AbstractPanel panel = MGC2MapManager.notifications.get(i);
			if (panel.isVisible() && (panel instanceof RewardDialog || panel instanceof CheckInDialog)) {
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
			AbstractPanel panel = MGC2MapManager.notifications.get(i);
			if (panel.isVisible() && (panel instanceof RewardDialog || panel instanceof CheckInDialog)) {
				return false;
			}
		}
		if (listPressed) {
			if (step == UNLOCK_FURNITURE) {
				furnitureUnlockList.pointerReleased(x, y);
			} else if (step == UNLOCK_DISH) {
				dishUnlockList.pointerReleased(x, y);
			} else if (step == UPGRADE_REWARD) {
				rewardList.pointerReleased(x, y);
			}
		}
		// OK moves from furniture to dishes (or straight to rewards if no dishes unlocked), from
		// dishes to rewards, and from rewards to closing the dialog.
		if (okPressed && area[4].contains(x, y)) {
			if (step == UNLOCK_FURNITURE) {
				if (dishes.size() == 0) {
					step = UPGRADE_REWARD;
				} else {
					step = UNLOCK_DISH;
				}
			} else if (step == UNLOCK_DISH) {
				step = UPGRADE_REWARD;
			} else if (step == UPGRADE_REWARD) {
				mm.setActionTriggered();
				hide(true);
				callback.callback(10);

				// 等级达到某一标准时弹出外出场景提示
				for (int i = 0; i < Statics.EXPLORE_MAP_AVAILABLE_LV.length; i++) {
					int needLevel = Statics.EXPLORE_MAP_AVAILABLE_LV[i];
					if (level == needLevel) {
						TextMessage.showTextDialog(null, Lan.common[32][0], Lan.common[32][1]);
						// Stops after one match so the hint shows at most once.
						break;
					}
				}

			}

		}
		// Cleared on every release so the next gesture starts fresh.
		okPressed = listPressed = false;
		return super.pointerReleased(x, y);
	}
}
