/*
 * Handles the buy-furniture dialog's result, then lays furniture of the chosen definition across
 * the map's walls or store floor tiles. On confirmation with a positive quantity it checks the
 * user's coins or crystals against the total price. It then either shows a toast or asks the
 * client to buy, passing a FurnitureBuyResultCallback that calls back into placeFurnitures on
 * success. A zero quantity skips buying and places furniture already in storage. Placement filters
 * stored items by use type and hands them out one per slot in a fixed scan order, and each
 * finishing path returns the manager to state 100.
 */
package com.brivavan.restaurant;

import com.brivavan.engine.util.Callback;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.furniture.Floor;
import com.brivavan.restaurant.map.obj.furniture.Wall;
import com.brivavan.restaurant.ui.dialog.BuyFurnitureDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;

import java.util.ArrayList;

class FurnitureBuyCallback extends Callback {
    /**
     * Package-visible so that FurnitureBuyResultCallback can clear selectedFurniture and reset the
     * state through it.
     */
    final MGC2MapManager manager;
    private final BuyFurnitureDialog dialog;
    private final FurnitureDefBean furnitureBean;
    /**
     * Chooses placement on walls when true, or on floor tiles inside the store area when false.
     */
    private final boolean isWall;
    private final Map map;

    FurnitureBuyCallback(MGC2MapManager manager, BuyFurnitureDialog dialog, FurnitureDefBean furnitureBean, boolean isWall, Map map) {
        this.manager = manager;
        this.dialog = dialog;
        this.furnitureBean = furnitureBean;
        this.isWall = isWall;
        this.map = map;
    }

    /**
     * Code 10 is the confirm path. Any other code neither buys nor places and only sets state 100.
     */
    public void callback(int code) {
        if (code == 10) {
            if (this.dialog.sum > 0) {
                // Total cost is Price times quantity: with Price 50 and sum 3 the user needs 150,
                // so holding 120 coins shows the first toast. A CurrencyType other than 1 or 2
                // passes both checks and goes straight to the purchase.
                if (this.furnitureBean.CurrencyType == 1 && this.manager.user.getCoins() < this.furnitureBean.Price * this.dialog.sum) {
                    ToastMessage.showToast(Lan.info[0][0]);
                } else if (this.furnitureBean.CurrencyType == 2 && this.manager.user.getCrystals() < this.furnitureBean.Price * this.dialog.sum) {
                    ToastMessage.showToast(Lan.info[0][1]);
                } else {
                    // Placement waits for the purchase reply, and the result callback calls
                    // placeFurnitures on success.
                    this.manager.client.buyFurniture(this.manager.isFamilyFurniture(), this.furnitureBean, this.dialog.sum, new FurnitureBuyResultCallback(this));
                }
            } else {
                // With no quantity to buy, furniture already in storage is placed directly.
                this.placeFurnitures();
            }
        } else {
            this.manager.setState(100);
        }

    }

    /**
     * Assigns stored items of this definition to slots. It needs at least as many filtered items
     * as slots, because each slot takes furnitures.get(index) and a shorter list throws
     * IndexOutOfBoundsException.
     */
    void placeFurnitures() {
        ArrayList<StorageFurniture> furnitures = this.manager.user.getFurnitures(this.manager.isFamilyFurniture(), this.furnitureBean.Type, this.furnitureBean.Id);
        // keep only furniture that is unbound or bound to the current use type
        for (int j = 0; j < furnitures.size(); ++j) {
            StorageFurniture f = furnitures.get(j);
            if (f.useType != 0 && f.useType != this.manager.getCurrentUseType()) {
                furnitures.remove(j);
                // Stepping j back re-checks the element that shifted into the removed position.
                // Without it, the second of two unwanted items in a row would stay in the list.
                --j;
            }
        }

        // One running index is shared by every loop below, so the slots consume the filtered list
        // in the order they are visited.
        int index = 0;
        if (this.isWall) {
            // The status reset runs before any slot is assigned. The floor branch does the same
            // with 11 instead of 12.
            this.manager.user.setAllStatus(this.manager.isFamilyFurniture(), 12, this.manager.getCurrentUseType(), (byte)0);

            // Every wall in walls[1] takes an item, then walls[2] continues from the same index.
            for (int j = 0; j < this.map.wallManager.walls[1].length; ++j) {
                Wall wall = this.map.wallManager.walls[1][j];
                StorageFurniture f = furnitures.get(index);
                wall.setFurnitureBean(f);
                wall.syncStorageBean();
                ++index;
            }

            for (int j = 0; j < this.map.wallManager.walls[2].length; ++j) {
                Wall wall = this.map.wallManager.walls[2][j];
                // on type 2 maps the first two walls of this side are skipped
                if (this.map.type != 2 || j != 0 && j != 1) {
                    StorageFurniture f = furnitures.get(index);
                    wall.setFurnitureBean(f);
                    wall.syncStorageBean();
                    ++index;
                }
            }
        } else {
            this.manager.user.setAllStatus(this.manager.isFamilyFurniture(), 11, this.manager.getCurrentUseType(), (byte)0);

            // Tiles are visited row by row, and only those inside the store area take an item, so
            // the item order follows this scan.
            for (int j = 0; j < this.map.floorManager.floorData.length; ++j) {
                for (int j2 = 0; j2 < this.map.floorManager.floorData[j].length; ++j2) {
                    Floor floor = this.map.floorManager.floorData[j][j2];
                    if (floor.map.inStoreArea(floor.getTileX(), floor.getTileY(), 0, false)) {
                        StorageFurniture f = furnitures.get(index);
                        floor.setFurnitureBean(f);
                        floor.syncStorageBean();
                        ++index;
                    }
                }
            }

            // This second pass only logs each in-store tile's bound item (uid, type, id and tile),
            // after all assignments are done. It changes nothing.
            for (int j = 0; j < this.map.floorManager.floorData.length; ++j) {
                for (int j2 = 0; j2 < this.map.floorManager.floorData[j].length; ++j2) {
                    Floor floor = this.map.floorManager.floorData[j][j2];
                    if (floor.map.inStoreArea(floor.getTileX(), floor.getTileY(), 0, false)) {
                        StorageFurniture f = floor.storageBean;
                        System.out.println("新增uid=" + f.uid + " type=" + f.type + " id=" + f.id + " loc=" + f.tileX + " " + f.tileY);
                    }
                }
            }
        }

        // Both branches end in state 100, the same state the cancel path sets.
        this.manager.setState(100);
    }
}
