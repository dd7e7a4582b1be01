/*
 * Debug key handler: key code 33 opens five food-truck dialogs at once, all using the user's truck
 * 0.
 */
package com.brivavan.restaurant;

import com.brivavan.moegirlcafe.bean.FoodTruck;
import com.brivavan.restaurant.ui.dialog.foodtruck.FoodTruckHelpDialog;
import com.brivavan.restaurant.ui.dialog.foodtruck.FoodTruckPrepareDialog;
import com.brivavan.restaurant.ui.dialog.foodtruck.FoodTruckSelectDialog;
import com.brivavan.restaurant.ui.dialog.foodtruck.FoodTruckSettingDialog;
import com.brivavan.restaurant.ui.dialog.foodtruck.FoodTruckUpgradeDialog;

public class FunctionTest {
	public static void keyDown(MGC2MapManager mm, int keyCode) {
		if (keyCode == 33) {
			// Falls back to a fresh FoodTruck when the user has no truck 0, so each dialog gets a
			// non-null truck.
			FoodTruck truck = mm.user.gameData.getFoodTruckById(0);
			if (truck == null) {
				truck = new FoodTruck();
			}
			FoodTruckUpgradeDialog dialog = new FoodTruckUpgradeDialog(mm, null, truck);
			MGC2MapManager.addNotification(dialog);

			FoodTruckPrepareDialog dialog1 = new FoodTruckPrepareDialog(mm);
			// The truck data must be set before the dialog is queued.
			dialog1.setData(truck, true, 0);
			MGC2MapManager.addNotification(dialog1);

			FoodTruckSelectDialog dialog2 = new FoodTruckSelectDialog(mm, 0);
			MGC2MapManager.addNotification(dialog2);

			FoodTruckSettingDialog dialog3 = new FoodTruckSettingDialog(mm);
			MGC2MapManager.addNotification(dialog3);

			// setData's return value is passed straight to addNotification.
			MGC2MapManager.addNotification(new FoodTruckHelpDialog(mm).setData(truck));
		}
	}
}
