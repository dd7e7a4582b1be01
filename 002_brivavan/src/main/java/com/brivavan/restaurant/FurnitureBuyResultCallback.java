/*
 * Relays the purchase reply. A returned object triggers placement in FurnitureBuyCallback, code 1
 * drops the selected furniture and restores state 100, and other codes do nothing.
 */
package com.brivavan.restaurant;

import com.brivavan.engine.util.Callback;

class FurnitureBuyResultCallback extends Callback {
    final FurnitureBuyCallback owner;

    FurnitureBuyResultCallback(FurnitureBuyCallback owner) {
        this.owner = owner;
    }

    public void callback(Object obj) {
        this.owner.placeFurnitures();
    }

    public void callback(int code) {
        if (code == 1) {
            this.owner.manager.selectedFurniture = null;
            this.owner.manager.setState(100);
        }

    }
}
