/*
 * Models a dish counter that holds one stored dish stack at a time, shows it with star and shine
 * effects, and hands dishes to waiters one at a time. setDish fills, replaces or merges the stack.
 * haveDishToServe and getRemainDishSum report what is left, and sendDishTo takes one dish off and
 * reports the change to the client unless mm.visitOthers is set. The stack lives in
 * storageDishBean, and its storageBean sum and shinningDishSum are the counts the other methods
 * read and change. removeDish empties the counter.
 */
package com.brivavan.restaurant.map.obj.furniture;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.person.Waiter;
import com.brivavan.restaurant.shader.Shaders;
import com.brivavan.restaurant.userdata.StorageDishBean;

public class DishContainer extends Furniture {

    public Playerr shinningEffect;
    public Playerr starEffect;

    public StorageDishBean storageDishBean;

    private boolean ordered;

    public int orderedDishId;

    public DishContainer(MGC2MapManager mm, Map map) {
        super(mm, map);
        anim = new Playerr(Sys.spriteRoot + "Obj_DishContainer", true, true, Global.spriteAntiAlias, Statics.useBuffer);
        // Two separate players are built from the same effect file so the star and shine effects
        // can run different actions at the same time.
        shinningEffect = new Playerr(Sys.spriteRoot + "Effects_Cook", true, true, Global.spriteAntiAlias,
                Statics.useBuffer);
        starEffect = new Playerr(Sys.spriteRoot + "Effects_Cook", true, true, Global.spriteAntiAlias, Statics.useBuffer);
        direct = 0;
        type = 9;
        setHeight(63);
    }

    public void clear() {
        super.clear();
        // Both effect players are released and set to null, and draw paints with them, so draw
        // must not run on a counter with a stack after clear.
        if (shinningEffect != null) {
            shinningEffect.clear();
            shinningEffect = null;
        }
        if (starEffect != null) {
            starEffect.clear();
            starEffect = null;
        }
    }

    public void draw(Graphics g) {
        if (mm.designMode == 1 || mm.designMode == 2) {// 家装模式
            super.draw(g);
            if (mm.designMode == 2 || mm.viewMode == 1) {
                g.setAlpha(0.2f);
            } else {
                g.setAlpha(alpha);
            }
            anim.getAction(id).frames[direct].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
            if (storageDishBean != null) {
                // Star 10 plays action 62 and any other star of 5 or more plays action 33, while
                // lower stars show no effect; both are painted at the counter top, y - height,
                // without jumpOffset.
                if (storageDishBean.dishBean.getStar() == 10) {
                    starEffect.playAction(62, -1);
                    starEffect.paint(g, x, y - height);
                } else if (storageDishBean.dishBean.getStar() >= 5) {
                    starEffect.playAction(33, -1);
                    starEffect.paint(g, x, y - height);
                }
            }
            if (storageDishBean != null && storageDishBean.dishBean != null && storageDishBean.storageBean != null
                    && storageDishBean.storageBean.sum.getValue() > 0) {
                // The dish is drawn only when the stack holds at least one dish, and the current
                // count is passed along with the jump scale.
                storageDishBean.dishBean.drawContainerDish(g, x, y - height + jumpOffset,
                        storageDishBean.storageBean.sum.getValue(), jumpScaleX, jumpScaleY);
                if (storageDishBean.storageBean.shinningDishSum > 0) {
                    shinningEffect.playAction(20, -1);
                    shinningEffect.paint(g, x, y - height);
                }
            }
            // Marks an unavailable counter with frame 0 of logic tile action 1, but only in design
            // mode 1 while mm.state is 100.
            if (!available && mm.state == 100
                    && mm.designMode == 1) {
                logicTile.getAction(1).getFrame(0).paintFrame(g, x, y - height);
            }
            g.setAlpha(1);
            if (Statics.DEBUG_FURNITURE_AREA_ON) {
                g.setColor(1, 1, 0, 0.5f);
                g.fillPolygon(area);
                g.setColor(1, 1, 1, 1);
            }
        } else if (mm.designMode == 0) {// 逻辑模式
            drawLogicTile(g);
            if (selected) {
                float alpha = g.a;
                g.setAlpha(alpha * 0.5f);
                anim.getAction(id).frames[direct].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
                g.setAlpha(alpha);
            }
        }
    }

    public void drawSelect(Graphics g) {
        // Same eight-copy glow outline as the other furniture, followed by restoring the last or
        // default shader.
        g.setShader(glowColor);
        anim.getAction(id).frames[direct].paintFrame(g, x - glowSize, y - glowSize + jumpOffset, 0, true, jumpScaleX,
                jumpScaleY);
        anim.getAction(id).frames[direct].paintFrame(g, x - glowSize, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
        anim.getAction(id).frames[direct].paintFrame(g, x - glowSize, y + glowSize + jumpOffset, 0, true, jumpScaleX,
                jumpScaleY);
        anim.getAction(id).frames[direct].paintFrame(g, x, y - glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
        anim.getAction(id).frames[direct].paintFrame(g, x, y + glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
        anim.getAction(id).frames[direct].paintFrame(g, x + glowSize, y - glowSize + jumpOffset, 0, true, jumpScaleX,
                jumpScaleY);
        anim.getAction(id).frames[direct].paintFrame(g, x + glowSize, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
        anim.getAction(id).frames[direct].paintFrame(g, x + glowSize, y + glowSize + jumpOffset, 0, true, jumpScaleX,
                jumpScaleY);
        if (g.lastShader == null) {
            g.setShader(Shaders.defaultShader);
        } else {
            g.setShader(g.lastShader);
        }
    }

    public void setDish(StorageDishBean dishStorageBean) {
        // Example: a counter holding 3 of dish 7 that receives 2 more of dish 7 ends with 5, and
        // the incoming entry is removed from the user's storage. A different dish or an empty
        // counter takes the incoming bean as it is, and null clears the counter.
        if (dishStorageBean != null && storageDishBean != null
                && storageDishBean.dishBean.getId() == dishStorageBean.dishBean.getId()) {
            // Same dish: merge the counts and drop the incoming storage entry
            int num = storageDishBean.storageBean.sum.getValue();
            int num0 = dishStorageBean.storageBean.sum.getValue();
            storageDishBean.storageBean.sum.setValue(num + num0);
            map.user.removeStorageDish(dishStorageBean.storageBean.uid);
        } else {
            this.storageDishBean = dishStorageBean;
        }
    }

    public boolean couldPlaceDish() {
        // True when the counter is empty or its stack has run down to zero or below.
        return storageDishBean == null || storageDishBean.storageBean.getSum() <= 0;
    }

    public boolean haveDishToServe() {
        if (!this.available) {
            return false;
        }
        // Unavailable counters never serve; otherwise the stack sum minus the ordered count must
        // be positive.
        return storageDishBean != null && storageDishBean.storageBean.sum.getValue() - getOrderedDishSum() > 0;
    }

    public int getRemainDishSum() {
        if (storageDishBean == null) {
            return 0;
        }
        // An empty counter reports 0; otherwise this is the same difference haveDishToServe tests,
        // and it can be zero or negative.
        return storageDishBean.storageBean.sum.getValue() - getOrderedDishSum();
    }

    public void sendDishTo(Waiter waiter) {
        // storageDishBean must be set, as both paths read it. When visiting, the waiter gets the
        // dish and the shine flag, but no count changes and the client is not told.
        if (mm.visitOthers) {
            waiter.setStorageDishBean(storageDishBean, storageDishBean.storageBean.shinningDishSum > 0);
            return;
        }
        boolean hasShinin = false;
        // A shining dish is used up first while any remain. Example: with a sum of 4 and 1
        // shining, the call hands over a shining dish and leaves a sum of 3 with 0 shining; the
        // next call hands over a plain dish and leaves a sum of 2.
        if (storageDishBean.storageBean.shinningDishSum > 0) {
            storageDishBean.storageBean.shinningDishSum--;
            hasShinin = true;
        }
        waiter.setStorageDishBean(storageDishBean, hasShinin);
        storageDishBean.storageBean.sum.subValue(1);
        // The client is told that one dish left this counter.
        mm.client.subDish(this, storageDishBean.storageBean, 1, 0);

    }

    public void removeDish() {
        storageDishBean = null;
        // Switches from state 27 to state 0 only when this counter is the selected one, so
        // emptying any other counter leaves the state alone.
        if (mm.state == 27 && this.equals(mm.selectedContainer)) {
            mm.setState(0);
        }
    }

    public void setOrdered(boolean ordered, int dishId) {
        this.ordered = ordered;
        orderedDishId = dishId;
    }

    public boolean isOrdered() {
        return ordered;
    }

    public int getOrderedDishSum() {
        // Always 0, so the remaining and servable counts rest on the stack sum alone.
        return 0;
    }

}
