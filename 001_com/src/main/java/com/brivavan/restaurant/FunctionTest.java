/*
 * Debug hook that opens the food-truck screens from a key press. Key code 33 queues the upgrade,
 * prepare, select, setting and help dialogs in that order, all built for truck 0. A new empty
 * FoodTruck is used when the user has no truck with that id. Any other key does nothing.
 */
package com.brivavan.restaurant;

import com.brivavan.moegirlcafe.bean.FoodTruck;
import com.brivavan.restaurant.ui.dialog.foodtruck.FoodTruckHelpDialog;
import com.brivavan.restaurant.ui.dialog.foodtruck.FoodTruckPrepareDialog;
import com.brivavan.restaurant.ui.dialog.foodtruck.FoodTruckSelectDialog;
import com.brivavan.restaurant.ui.dialog.foodtruck.FoodTruckSettingDialog;
import com.brivavan.restaurant.ui.dialog.foodtruck.FoodTruckUpgradeDialog;

public class FunctionTest {

	public static void keyDown(MGC2MapManager mm, int key){
		
		switch(key){
		
		case 33:
			FoodTruck truck = mm.user.gameData.getFoodTruckById(0);
			// Falls back to a blank truck so the dialogs can still be built without a saved truck.
			if(truck == null){
				truck = new FoodTruck();
			}
			
			FoodTruckUpgradeDialog upgrade = new FoodTruckUpgradeDialog(mm,null,truck);
			MGC2MapManager.addNotification(upgrade);
			
			FoodTruckPrepareDialog prepare = new FoodTruckPrepareDialog(mm);
			prepare.setData(truck, true, 0);
			MGC2MapManager.addNotification(prepare);
			
			FoodTruckSelectDialog select = new FoodTruckSelectDialog(mm,0);
			MGC2MapManager.addNotification(select);
			
			FoodTruckSettingDialog setting = new FoodTruckSettingDialog(mm);
			MGC2MapManager.addNotification(setting);
			
			FoodTruckHelpDialog help = new FoodTruckHelpDialog(mm).setData(truck);
			MGC2MapManager.addNotification(help);
			
			break;
		
		
		}
		
	}
	
}
