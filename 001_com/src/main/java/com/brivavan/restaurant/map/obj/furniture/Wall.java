/*
 * Models a wall piece of furniture that owns a WallDeco and keeps it in step with itself:
 * direction, tile, position and visibility changes go to the base class first and are then
 * forwarded to the deco. The constructor picks a sprite set from the map type, fixes the height at
 * 240 and creates a storage bean of type 12 with uid -1. updateArea turns the anchor, direction
 * and height into a four-point hit area, and draw paints the frame for the current action id and
 * direction using the wall's alpha. The deco is not painted by draw; drawDeco paints it in a
 * separate call.
 */
package com.brivavan.restaurant.map.obj.furniture;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.shader.Shaders;

public class Wall extends Furniture {

    public WallDeco wallDeco;
    public int order;

    public Wall(MGC2MapManager mm, Map map) {
        super(mm, map);
        type = 12;

        // Map type 3 loads the "Obj_fm_wall" sprite; every other map type loads "Obj_Wall".
        if (map.type == 3) {
            anim = new Playerr(Sys.spriteRoot + "Obj_fm_wall", true, true, Global.spriteAntiAlias, Statics.useBuffer);
        } else {
            anim = new Playerr(Sys.spriteRoot + "Obj_Wall", true, true, Global.spriteAntiAlias, Statics.useBuffer);
        }
        setHeight(240);

        wallDeco = new WallDeco(mm, map);
        // An id of -1 means no decoration, which is what containsWallDeco and getDecorateId
        // report.
        wallDeco.setId(-1);
        storageBean = new StorageFurniture(0, -1L, (byte) 12, (byte) map.type, (byte) 0, (byte) 0, (byte) 0);
    }

    public void updateArea() {
        float[] vertices = null;
        // Each direction builds a quad whose bottom edge rises 30 px across 60 px and whose top
        // edge is the bottom raised by height. For example, direct 1 at (100, 200) with height 240
        // gives (100,230), (160,200), (160,-40), (100,-10). Directions 0 and 2 build the same
        // leftward quad, direction 3 shifts it 120 px further left, and any other value leaves
        // vertices null.
        if (direct == 1) {
            vertices = new float[]{
                    x, y + 30,
                    x + 60, y,
                    x + 60, y - height,
                    x, y + 30 - height,
            };

        } else if (direct == 2) {
            vertices = new float[]{
                    x, y + 30,
                    x - 60, y,
                    x - 60, y - height,
                    x, y + 30 - height,
            };
        } else if (direct == 3) {
            vertices = new float[]{
                    x - 120, y + 30,
                    x - 60, y,
                    x - 60, y - height,
                    x - 120, y + 30 - height,
            };
        } else if (direct == 0) {
            vertices = new float[]{
                    x, y + 30,
                    x - 60, y,
                    x - 60, y - height,
                    x, y + 30 - height,
            };
        }
        area.setVertices(vertices);
        // The bounding rectangle is read from the area, so it must follow setVertices to match the
        // new quad.
        rect.set(area.getBoundingRectangle());
    }

    public void setDirection(int direct) {
        super.setDirection(direct);
        wallDeco.setDirection(direct);
    }

    public void setTile(int tX, int tY) {
        super.setTile(tX, tY);
        wallDeco.setTile(tX, tY);
    }

    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        wallDeco.setPosition(x, y);
    }

    public void setVisible(boolean visible) {
        super.setVisible(visible);
        wallDeco.setVisible(visible);
    }

    public void setDecorateId(int id) {
        wallDeco.setId(id);
    }

    public int getDecorateId() {
        return wallDeco.id;
    }

    public void draw(Graphics g) {
        // Nothing is drawn when alpha falls outside (0, 1], or when id is negative, because id
        // selects the animation action.
        if (alpha <= 0.0f || alpha > 1.0f)
            return;
        if (id < 0)
            return;
        super.draw(g);

        // In debug mode the colour is green when the deco has a uid and yellow when it has only an
        // id.
        if (Statics.DEBUG_FURNITURE_ON) {
            if (wallDeco.getUid() != -1L) {
                g.setColor(0xff00);
            } else if (wallDeco.id != -1) {
                g.setColor(0xffff00);
            }
        }

        g.setAlpha(alpha);

        // Direction 1 paints 1 px right and 1 px down of the anchor; other directions paint only 1
        // px down.
        if (direct == 1) {
            if (storageBean.uid == -1L) {
                anim.getAction(id).frames[direct].paintFrame(g, x + 1, y + 1);
            } else {
                anim.getAction(id).frames[direct].paintFrame(g, x + 1, y + 1);
            }
        } else {
            if (storageBean.uid == -1L) {
                anim.getAction(id).frames[direct].paintFrame(g, x, y + 1);
            } else {
                anim.getAction(id).frames[direct].paintFrame(g, x, y + 1);
            }
        }
        // Alpha is reset so that later drawing on the same Graphics is not faded.
        g.setAlpha(1.0f);
    }

    public void drawDeco(Graphics g) {
        if (wallDeco != null) {
            wallDeco.draw(g);
        }
    }

    public void drawSelect(Graphics g) {
        // A glow outline is made by painting the frame eight times, offset by glowSize in each
        // direction around the anchor, with the glow shader; the previous shader, or the default
        // one, is restored afterwards.
        g.setShader(glowColor);

        anim.getAction(id).frames[direct].paintFrame(g, x - glowSize, y - glowSize);

        anim.getAction(id).frames[direct].paintFrame(g, x - glowSize, y);

        anim.getAction(id).frames[direct].paintFrame(g, x - glowSize, y + glowSize);

        anim.getAction(id).frames[direct].paintFrame(g, x, y - glowSize);

        anim.getAction(id).frames[direct].paintFrame(g, x, y + glowSize);

        anim.getAction(id).frames[direct].paintFrame(g, x + glowSize, y - glowSize);

        anim.getAction(id).frames[direct].paintFrame(g, x + glowSize, y);

        anim.getAction(id).frames[direct].paintFrame(g, x + glowSize, y + glowSize);

        if (g.lastShader == null) {
            g.setShader(Shaders.defaultShader);
        } else {
            g.setShader(g.lastShader);
        }
    }

    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    public void setDecoSelected(boolean selected) {
        wallDeco.setSelected(selected);
    }


    public void syncStorageBean() {
        // Setting the direction again also pushes it to the deco. The tile coordinates are cast to
        // byte, so values outside -128..127 wrap.
        setDirection(direct);
        storageBean.tileX = (byte) tileX;
        storageBean.tileY = (byte) tileY;

        wallDeco.setPosition(x, y);
    }


    public float centerX() {
        // The result is 30 px, half the 60 px wall width, to the right for direction 1 or to the
        // left for direction 2. Other directions return 0, not a coordinate.
        if (direct == 1) {
            return x + 30;
        } else if (direct == 2) {
            return x - 30;
        }
        return 0;
    }

    public static final int[] decoAnimId = {-1, 0, 1, -1};

    public boolean containsWallDeco() {
        return wallDeco.id != -1;
    }
}
