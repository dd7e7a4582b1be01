/*
 * Builds and paints one decoration piece of furniture. The constructor picks a sprite set by map
 * type and version, setId sets the height from the decoration table for that map type, and draw
 * and drawSelect paint the frame for the current id and direction. Map type 3 has one sprite path
 * and the other map types have three. One of those three loads the older data and registers it
 * again under the newer path, so later instances reuse it. A static lamp table is shared by every
 * instance and built once, on the first construction outside map type 3.
 */
package com.brivavan.restaurant.map.obj.furniture;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_DecoDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_DecoDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.shader.Shaders;

public class Decorate extends Furniture {

    public CollisionArea lampArea;
    /**
     * Shared across all instances and indexed by decoration id; it stays null until a decoration
     * is built on a map whose type is not 3.
     */
    public static boolean[] isLamp;

    public Decorate(MGC2MapManager mm, Map map) {
        super(mm, map);
        if (map.type == 3) {
            anim = new Playerr(Sys.spriteRoot + "Obj_fm_deco", true, true, Global.spriteAntiAlias, Statics.useBuffer);
        } else {
            if (MGC2Main.instance.handler.getVersionCode() > 13350) {
                anim = new Playerr(Sys.spriteRoot + "Obj_Deco2", true, true, Global.spriteAntiAlias,
                        Statics.useBuffer, true);
            } else if (Playerr.loadedActionFile.indexOf(Sys.spriteRoot + "Obj_Deco2.bin") == -1) {
                // Old data: load Obj_Deco, then reload it under the Obj_Deco2 path
                anim = new Playerr(Sys.spriteRoot + "Obj_Deco", true, true, Global.spriteAntiAlias, Statics.useBuffer);
                // Relies on the constructor above having recorded Obj_Deco.bin in the loaded list,
                // since an index of -1 would make set fail; renaming the entry lets the next
                // construction find Obj_Deco2.bin and take the last branch instead of loading
                // again.
                int i = Playerr.loadedActionFile.indexOf(Sys.spriteRoot + "Obj_Deco.bin");
                Playerr.loadedActionFile.set(i, Sys.spriteRoot + "Obj_Deco2.bin");
                // The already loaded data is pointed at the new path and reloaded with
                // longImageArray set.
                anim.ag.path = Sys.spriteRoot + "Obj_Deco2.bin";
                anim.ag.longImageArray = true;
                anim.ag.reload();
            } else {
                anim = new Playerr(Sys.spriteRoot + "Obj_Deco2", true, true, Global.spriteAntiAlias, Statics.useBuffer);
            }
            // Filled only once, and F_DecoDef must hold at least 16 entries because index 15 is
            // written.
            if (isLamp == null) {
                isLamp = new boolean[F_DecoDef.datas.size()];
                isLamp[9] = true;
                isLamp[11] = true;
                isLamp[14] = true;
                isLamp[15] = true;
            }
        }
        direct = 0;
        type = 13;
    }

    public void setId(int id) {
        super.setId(id);
        if (map.type == 3) {
            // Uses the same map-type split as the constructor's sprite choice, so id must be a
            // valid index into the table matching the map type.
            setHeight(FM_DecoDef.datas.get(id).Height);
        } else {
            setHeight(F_DecoDef.datas.get(id).Height);
        }
        int ids = map.type;
    }

    public void updateArea() {
        super.updateArea();
    }

    public void draw(Graphics g) {
        if (mm.designMode == 1 || mm.designMode == 2) {// 家装模式
            super.draw(g);
            // Design mode 2 or view mode 1 forces a faint 0.2 alpha; otherwise the piece's own
            // alpha applies.
            if (mm.designMode == 2 || mm.viewMode == 1) {
                g.setAlpha(0.2f);
            } else {
                g.setAlpha(alpha);
            }
            anim.getAction(id).frames[direct].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
            // Reset so anything drawn after this piece is not faded.
            g.setAlpha(1);
            if (Statics.DEBUG_FURNITURE_AREA_ON) {
                g.setColor(1, 1, 0, 0.5f);
                g.fillPolygon(area);
                g.setColor(1, 1, 1, 1);
            }
        } else if (mm.designMode == 0) {// 逻辑模式
            drawLogicTile(g);
            if (selected) {
                // The current alpha is saved and restored so the half-transparent selected sprite
                // leaves later drawing unchanged.
                float alpha = g.a;
                g.setAlpha(alpha * 0.5f);
                anim.getAction(id).frames[direct].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
                g.setAlpha(alpha);
            }
        }
        if (Statics.DEBUG_DEPTH_ON) {
            mm.font.setSize(18);
            mm.font.drawBorderedString(g, "" + depth, x, y - 10, 3, 0, 0x00ff00);
        }
        if (Statics.DEBUG_ON) {
            mm.font.setSize(18);
            mm.font.drawBorderedString(g, "" + storageBean.uid, x, y - 10, 3, 0, 0x00ff00);
        }
    }

    public void drawSelect(Graphics g) {
        // Paints the frame eight times in the glow shader, shifted by glowSize to each side and
        // corner, to form an outline, then restores the last shader or the default one when there
        // is none.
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
}
