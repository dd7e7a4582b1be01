/*
 * Base for furniture placed on the restaurant map. It keeps a StorageFurniture record in step with
 * the piece's tile, direction and use state, builds a polygon hit area for its isometric
 * footprint, plays a short squash animation after jump(), and tests points against a bubble drawn
 * above it. setPosition, setTile and setDirection all write into storageBean, so a bean must be
 * attached with setFurnitureBean before any of them runs. Static helpers choose a DishContainer
 * from a list, and person holds whoever is seated.
 */
package com.brivavan.restaurant.map.obj.furniture;

import com.badlogic.gdx.math.Polygon;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.CObject;
import com.brivavan.restaurant.map.obj.person.CPerson;

import java.util.ArrayList;

public abstract class Furniture extends CObject {
    /**
     * Scale tables for the squash animation, indexed by appearIndex from 0 to 6; only the Y table
     * is read by step().
     */
    public static float[] appearScaleX = {1.0F, 0.9F, 0.8F, 0.9F, 1.0F, 1.1F, 1.0F};

    public static float[] appearScaleY = {1.0F, 1.1F, 1.2F, 1.1F, 1.0F, 0.9F, 1.0F};

    public float jumpOffset;

    public CPerson person;

    public StorageFurniture storageBean;

    public int height = 0;

    public boolean available = true;

    public int appearIndex;

    public float jumpScaleX, jumpScaleY;

    public Polygon area;

    public Playerr logicTile;

    public Playerr bubble;

    public Furniture(MGC2MapManager mm, Map m) {
        super(mm, m);
        // Starting at the last index means step() does nothing until jump() resets the index to 0.
        appearIndex = appearScaleY.length - 1;
        jumpScaleX = 1;
        jumpScaleY = 1;
        area = new Polygon();
        logicTile = new Playerr(Sys.spriteRoot + "Obj_LogicTile", true, true);
        bubble = new Playerr(Sys.spriteRoot + "Effect_Bubble", true, true);

        bubbleHeight = 150;

    }

    public void setAvailable(boolean b) {
        this.available = b;
    }

    public void setFurnitureBean(StorageFurniture bean) {
        this.storageBean = bean;
        if (bean != null) {
            // useType copies map.type only for types 1 to 3; any other map type leaves the bean's
            // useType as it was.
            if (map.type == 1) bean.useType = 1;
            else if (map.type == 2) bean.useType = 2;
            else if (map.type == 3) bean.useType = 3;
            this.setId(bean.id);
        }
    }

    @Override
    public void clear() {

        // Both players are nulled after clearing; drawLogicTile checks logicTile for null, so it
        // is still callable after clear().
        if (logicTile != null) {
            logicTile.clear();
            logicTile = null;
        }
        if (bubble != null) {
            bubble.clear();
            bubble = null;
        }

    }

    public void jump() {
        appearIndex = 0;
    }

    @Override
    public boolean step() {
        // Each call advances one frame, so entry 0 is never shown. For example, with height 100
        // the first step after jump() gives index 1, jumpScaleY 1.1 and jumpOffset 100 * (1 - 1.1)
        // = -10; after six steps the index is 6, the scale is 1.0 and the offset is 0.
        if (appearIndex < appearScaleX.length - 1) {
            appearIndex++;
            jumpScaleX = 1;
            jumpScaleY = appearScaleY[appearIndex];
            jumpOffset = height * (1 - jumpScaleY);
        }
        return super.step();
    }

    @Override
    public boolean behindWall() {
        // The piece counts as hidden only when neither map test returns early,
        // mm.hideObjsBedindWall is set, and rect, refreshed by updateArea, touches none of the
        // behindWallArea rectangles.
        if (mm.getCurrentMap().type == 1 || map.type == 2) return false;
        if (!mm.hideObjsBedindWall) return false;
        for (int i = 0; i < mm.behindWallArea.length; i++) {
            if (mm.behindWallArea[i].intersects(rect)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void draw(Graphics g) {
        super.draw(g);
    }

    public void drawLogicTile(Graphics g) {
        // One logicTile frame is painted per footprint cell, with the frame chosen by type; the
        // column passed to getPaintLoc is shifted left by one.
        for (int y = 0; y < tileSpace.length; y++) {
            for (int x = 0; x < tileSpace[y].length; x++) {
                float[] loc = map.getPaintLoc(x - 1, y);
                if (logicTile != null)
                    logicTile.getAction(0).getFrame(type).paintFrame(g, this.x + loc[0], this.y + loc[1]);
            }
        }
    }

    public void setHeight(int h) {
        this.height = h;
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        updateArea();
        // storageBean must be non-null here; tile coordinates are stored as bytes, so values
        // outside the byte range wrap.
        storageBean.tileX = (byte) getTileX();
        storageBean.tileY = (byte) getTileY();
    }

    @Override
    public boolean inBubbleArea(float x, float y) {
        if (!showBubble) return false;
        // The bubble centre lies (rows - 1) * 30 pixels left of x and height + bubbleHeight above
        // y; with 2 rows, height 0 and bubbleHeight 150, that is 30 left and 150 up. A hit is any
        // point closer than 50 * world scale.
        float off = (tileSpace.length - 1) * 60 * 0.5f;
        float cx = this.x - off;
        float cy = this.y - height;
        cy -= bubbleHeight;
        return Tool.getDistance(x, y, cx, cy) < (50 * getWorldScale());
    }

    /**
     * Same radius test as the instance method, but the caller supplies the centre.
     */
    public static boolean inBubbleArea(float x, float y, float cx, float cy) {
        return Tool.getDistance(cx, cy, x, y) < (50 * Furniture.getWorldScale());
    }

    public CollisionArea getBubbleArea() {
        float off = (tileSpace.length - 1) * 60 * 0.5f;
        float cx = this.x - off;
        float cy = this.y - height;
        cy -= bubbleHeight;
        // The returned square has side 100 * world scale and is centred on the bubble point, so it
        // bounds the circle that inBubbleArea tests.
        return new CollisionArea(cx - 50 * getWorldScale(), cy - 50 * getWorldScale(), 100 * getWorldScale(), 100 * getWorldScale());
    }

    @Override
    public void setTile(int tx, int ty) {
        super.setTile(tx, ty);
        updateArea();
        storageBean.tileX = (byte) tx;
        storageBean.tileY = (byte) ty;
    }

    public void updateArea() {
        // ix is the number of tileSpace rows and iy is the length of the first row. For a 1x1
        // piece with height 0, the vertices reduce to a diamond: (x, y-30), (x-60, y), (x, y+30)
        // and (x+60, y), which is 120 wide and 60 tall. A non-zero height raises the top point and
        // the two upper side points by that amount.
        int ix = tileSpace.length;
        int iy = tileSpace[0].length;
        // six-point outline of the occupied tiles, lifted by the furniture height
        area.setVertices(new float[]{
                x, y - 30 - height,
                x - 60 * ix, y - height + 30 * (ix - 1),
                x - 60 * ix, y + 30 * (ix - 1),
                x - 60 * (ix - 1) + 60 * (iy - 1), y + 30 + 30 * (ix - 1) + 30 * (iy - 1),
                x + 60 + 60 * (iy - 1), y + 30 * (iy - 1),
                x + 60 * (iy - 1) + 60, y - height + 30 * (iy - 1)
        });
        // rect is the bounding box of the polygon; behindWall tests it against the wall areas.
        rect.set(area.getBoundingRectangle());
    }

    public int getMinGap() {
        return minGap;
    }

    @Override
    public void setDirection(int dir) {
        super.setDirection(dir);
        storageBean.direct = (byte) dir;
        // The definition lookup is told whether this map is of type 3.
        FurnitureDefBean def = map.user.getFurnitureDefBean(storageBean, map.type == 3);
        // directions 1 and 3 swap the tile footprint
        boolean side = dir != 2 && dir != 0;
        // Square footprints (1x1, 2x2, 3x3) look the same in every direction, so these branches
        // set tileSpace without recomputing the area; a size not listed here leaves tileSpace
        // unchanged. For example, XTile 2 with YTile 1 gives tile1x2 for direction 1 and tile2x1
        // for direction 0.
        if (def.XTile == 1 && def.YTile == 1) {
            setTileSpace(tile1x1);
        } else if (def.XTile == 2 && def.YTile == 1) {
            if (side) setTileSpace(tile1x2);
            else setTileSpace(tile2x1);
            updateArea();
        } else if (def.XTile == 1 && def.YTile == 2) {
            if (side) setTileSpace(tile2x1);
            else setTileSpace(tile1x2);
            updateArea();
        } else if (def.XTile == 2 && def.YTile == 2) {
            setTileSpace(tile2x2);
        } else if (def.XTile == 3 && def.YTile == 1) {
            if (side) setTileSpace(tile1x3);
            else setTileSpace(tile3x1);
            updateArea();
        } else if (def.XTile == 1 && def.YTile == 3) {
            if (side) setTileSpace(tile3x1);
            else setTileSpace(tile1x3);
            updateArea();
        } else if (def.XTile == 4 && def.YTile == 1) {
            if (side) setTileSpace(tile1x4);
            else setTileSpace(tile4x1);
            updateArea();
        } else if (def.XTile == 1 && def.YTile == 4) {
            if (side) setTileSpace(tile4x1);
            else setTileSpace(tile1x4);
            updateArea();
        } else if (def.XTile == 3 && def.YTile == 2) {
            if (side) setTileSpace(tile2x3);
            else setTileSpace(tile3x2);
            updateArea();
        } else if (def.XTile == 2 && def.YTile == 3) {
            if (side) setTileSpace(tile3x2);
            else setTileSpace(tile2x3);
            updateArea();
        } else if (def.XTile == 3 && def.YTile == 3) {
            setTileSpace(tile3x3);
        } else if (def.XTile == 2 && def.YTile == 4) {
            if (side) setTileSpace(tile4x2);
            else setTileSpace(tile2x4);
            updateArea();
        } else if (def.XTile == 3 && def.YTile == 4) {
            if (side) setTileSpace(tile4x3);
            else setTileSpace(tile3x4);
            updateArea();
        } else if (def.XTile == 4 && def.YTile == 4) {
            setTileSpace(tile4x4);
            updateArea();
        }
    }

    /**
     * There are three passes in priority order. The first returns a container that already holds
     * this dish, whatever the flags. The second returns an available container ordered for this id
     * that still has room. The third returns an unordered container with room, skipping
     * unavailable ones when instantUse is set. In the last two passes, set marks the chosen
     * container as ordered for id. An empty list or no match gives null.
     */
    public static DishContainer getFreeContainer(ArrayList<DishContainer> list, int id, boolean instantUse, boolean set) {
        for (int i = 0; i < list.size(); i++) {
            DishContainer temp = list.get(i);
            // Containers without a stored dish cannot match in this first pass.
            if (temp.storageDishBean == null) continue;
            if (id == temp.storageDishBean.dishBean.getId()) {
                System.out.println(temp.storageBean.uid + "拥有同样的菜");
                return temp;
            }
        }
        for (int i = 0; i < list.size(); i++) {
            DishContainer temp = list.get(i);
            if (temp.available && temp.isOrdered()) {
                if (temp.orderedDishId == id && temp.couldPlaceDish()) {
                    if (set)
                        temp.setOrdered(true, id);
                    return temp;
                }
            }
        }
        for (int i = 0; i < list.size(); i++) {
            DishContainer temp = list.get(i);
            if ((instantUse && !temp.available) || temp.isOrdered()) continue;
            if (temp.couldPlaceDish()) {
                if (set)
                    temp.setOrdered(true, id);
                return temp;
            }
        }
        return null;
    }

    /**
     * Returns the first container whose stored dish has this id, or null; order and availability
     * are not considered.
     */
    public static DishContainer getContainerWithDish(ArrayList<DishContainer> list, int id) {
        for (int i=0;i<list.size();i++) {
            DishContainer temp = list.get(i);
            if (temp.storageDishBean != null) {
                if (temp.storageDishBean.getDishId() == id) {

                    return temp;

                }
            }
        }
        return null;
    }

    /**
     * Availability is not checked here, only the ordered flag and room for a dish.
     */
    public static DishContainer getEmptyContainer(ArrayList<DishContainer> list) {
        for (int i = 0; i < list.size(); i++) {
            DishContainer temp = list.get(i);
            if (!temp.isOrdered() && temp.couldPlaceDish()) {
                return temp;
            }
        }
        return null;
    }

    @Override
    public boolean contains(float x, float y) {
        return area.contains(x, y);
    }

    /**
     * Directions cycle 0, 1, 2, 3 and wrap back to 0; each step rewrites the bean and the
     * footprint through setDirection.
     */
    public void rotate() {
        setDirection((direct + 1) % 4);
    }

    /**
     * Rows of tileSpace run along y and columns along x. For example, with tileX 5, tileY 2 and a
     * 2-row by 3-column footprint, the piece covers tx 5 to 7 and ty 2 to 3.
     */
    public boolean inTile(int tx, int ty) {
        if (tx < tileX) return false;
        if (ty < tileY) return false;
        if (tx >= tileX + tileSpace[0].length) return false;
        if (ty >= tileY + tileSpace.length) return false;
        return true;
    }

    public void setInUse(boolean inUse) {
        // This uses the same mapping from map type to useType as setFurnitureBean; 0 means not in
        // use, which isInUse reads.
        if (inUse) {
            if (map.type == 1) storageBean.useType = 1;
            else if (map.type == 2) storageBean.useType = 2;
            else if (map.type == 3) storageBean.useType = 3;
        } else {
            storageBean.useType = 0;

        }
    }

    public boolean isInUse() {
        return storageBean.useType != 0;
    }

    public void syncStorageBean() {
        // Replaying position and direction rewrites the bean's tile and direct fields and rebuilds
        // the footprint and area.
        this.setPosition(this.x, this.y);
        this.setDirection(this.direct);
    }

    /**
     * Returns the four edge neighbours of the anchor tile only, in the order left, up, right,
     * down, not the cells around the whole footprint.
     */
    public int[][] getAroundPts() {
        int[][] pts = new int[4][2];
        for (int i = 0; i < pts.length; i++) {
            pts[i] = new int[2];
        }
        int cx = this.getTileX();
        int cy = this.getTileY();
        pts[0] = new int[]{cx - 1, cy};
        pts[1] = new int[]{cx, cy - 1};
        pts[2] = new int[]{cx + 1, cy};
        pts[3] = new int[]{cx, cy + 1};
        return pts;
    }

    public float centerX() {
        return x;
    }

    public long getUid() {
        // -1 stands for a piece with no attached bean.
        if (storageBean == null) return -1;
        return storageBean.uid;
    }

    public void setPersonOn(CPerson p) {
        // A seated person is replaced after a console warning; p must be non-null because
        // setOnSeat is called on it.
        if(person!=null)System.out.println("本来就有人！！！");
        person = p;
        p.setOnSeat(false, this);
    }

    public void setPersonOff() {
        if (person != null) {
            person.setOnSeat(false, this);
            person = null;
        }
    }

    /**
     * Unlike setPersonOff, this drops the person without calling setOnSeat.
     */
    public void resetState() {
        this.person = null;
    }
    
    
}
