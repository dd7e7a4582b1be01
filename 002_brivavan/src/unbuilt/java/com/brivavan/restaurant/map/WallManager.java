/*
 * Keeps the shop's wall tiles in four rows by side (0 to 3), places each wall on the tile grid,
 * and draws walls, wall decorations and, by map type, a stair sprite with an animated door.
 * setGrid must run first: it sizes the rows and fixes the grid origin that addWall uses. The hit
 * tests turn screen x and y into a wall or decoration, looking only at rows 1 and 2. expand grows
 * rows 1 and 2 by one tile each, and swapWall and swapDecotate exchange ids and storage beans
 * between two walls. The methods that walk whole rows expect each row to have been filled with no
 * null entries.
 */
package com.brivavan.restaurant.map;

import com.badlogic.gdx.graphics.Texture;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.map.obj.furniture.Wall;
import com.brivavan.restaurant.map.obj.furniture.WallDeco;

public class WallManager {

    /**
     * Indexed by side (0 to 3), then by position along that side. setGrid gives rows 0 and 2
     * tileXSum slots and rows 1 and 3 tileYSum slots.
     */
    public Wall[][] walls = new Wall[4][];

    public MGC2MapManager mm;
    public Map map;

    /**
     * Grid tile just before the first wall tile on each axis, set by setGrid as the shop's bottom
     * corner minus the grid size.
     */
    private int tileXStart, tileYStart;
    private int tileXSum, tileYSum;

    public Playerr stair;
    /**
     * Collision areas of frame 0 after setAction(3, -1). Their centres, offset by the position of
     * walls[2][0], become the walking path over the stair.
     */
    public CollisionArea[] stairPath;

    public WallManager(MGC2MapManager mm, Map map) {
        this.mm = mm;
        this.map = map;
        stair = new Playerr(Sys.spriteRoot + "Obj_Misc", true, true);
        stair.setAction(3, -1);
        this.stairPath = stair.getFrame(0).getCollisionAreas();
    }

    public void clear() {
        if (this.stair != null) {
            this.stair.clear();
            this.stair = null;
        }
    }

    /**
     * Clears and drops every wall from the old grid before building the new empty rows, so no wall
     * of the old size survives. Example: shopBottomX 20 and tileXSum 8 give tileXStart 12, and
     * addWall then puts row 2, index 0 at tile column 13.
     */
    public void setGrid(int tileXSum, int tileYSum) {

        for (int j = 0; j < walls.length; j++) {
            if (walls[j] != null) {
                for (int i = 0; i < walls[j].length; i++) {
                    if (walls[j][i] != null) {
                        walls[j][i].clear();
                        walls[j][i] = null;
                    }
                }
                walls[j] = null;
            }
        }
        this.walls = new Wall[4][];
        this.tileXStart = map.shopBottomX - tileXSum;
        this.tileYStart = map.shopBottomY - tileYSum;

        this.tileXSum = tileXSum;
        this.tileYSum = tileYSum;

        walls[2] = new Wall[tileXSum];
        walls[1] = new Wall[tileYSum];

        walls[0] = new Wall[tileXSum];
        walls[3] = new Wall[tileYSum];

        System.out.println("set wall grid " + tileXSum + " " + tileYSum);
    }

    /**
     * Inside the cafe the two far rows (0 and 3) get alpha 0, so they do not hide the room.
     * Outside, both get alpha 1. Rows 1 and 2 are left as they are.
     */
    public void setInCafe(boolean isInCafe) {
        if (isInCafe) {
            for (int i = 0; i < walls[0].length; i++) {
                if (walls[0][i] != null) {
                    walls[0][i].setAlpha(0);
                }
            }
            for (int i = 0; i < walls[3].length; i++) {
                if (walls[3][i] != null) {
                    walls[3][i].setAlpha(0);
                }
            }
        } else {
            for (int i = 0; i < walls[0].length; i++) {
                if (walls[0][i] != null) {
                    walls[0][i].setAlpha(1);
                }
            }
            for (int i = 0; i < walls[3].length; i++) {
                if (walls[3][i] != null) {
                    walls[3][i].setAlpha(1);
                }
            }
        }
    }

    /**
     * Maps a side and an index to a tile. Row 1 runs down column tileXStart and row 2 runs along
     * row tileYStart. Row 0 runs along row tileYStart + tileYSum + 1 and row 3 down column
     * tileXStart + tileXSum + 1. Every index is offset by 1 past the start tile.
     */
    public void addWall(Wall wall, int tag, int index) {
        if (tag == 1) {
            wall.setTile(tileXStart, tileYStart + index + 1);
        } else if (tag == 2) {
            wall.setTile(tileXStart + index + 1, tileYStart);
        } else if (tag == 0) {
            wall.setTile(tileXStart + index + 1, tileYStart + tileYSum + 1);
        } else if (tag == 3) {
            wall.setTile(tileXStart + tileXSum + 1, tileYStart + index + 1);
        }

        walls[tag][index] = wall;
    }

    public void setWallAlpha(int direction, float alpha) {
        for (int i = 0; i < walls[direction].length; i++) {
            if (walls[direction][i] != null) {
                walls[direction][i].setAlpha(alpha);
            }
        }
    }

    /**
     * Only the upper bound is checked. The entry at that index must be non-null, because clear()
     * is called on it.
     */
    public void removeWall(int tag, int index) {

        if (index < walls[tag].length) {
            walls[tag][index].clear();
            walls[tag][index] = null;
        }
    }

    /**
     * Creates the wall on first use and sets its direction from the row it goes in. After that,
     * only the wallpaper id changes.
     */
    public void setWallpaper(int tag, int index, int id) {
        if (walls[tag][index] == null) {
            walls[tag][index] = new Wall(mm, map);
            walls[tag][index].setDirection(tag);
        }
        walls[tag][index].setId(id);
    }

    public Wall getWall(int dir, int index) {
        return walls[dir][index];
    }

    /**
     * Walks the rows from 0 to 3 and returns the first match. A tile coordinate of -1 on a wall
     * counts as 0, so a wall at (-1, 5) also answers a query for (0, 5).
     */
    public Wall getWallFromTile(int tileX, int tileY) {
        for (int j = 0; j < walls.length; j++) {
            for (int i = 0; i < walls[j].length; i++) {
                Wall wall = walls[j][i];
                if (wall == null) {
                    continue;
                }
                int WTileX = wall.tileX;
                int WTileY = wall.tileY;
                if (WTileX == -1) {
                    WTileX = 0;
                }
                if (WTileY == -1) {
                    WTileY = 0;
                }
                if (wall.inTile(tileX, tileY) || (tileX == WTileX && tileY == WTileY)) {
                    return wall;
                }
            }
        }
        return null;
    }

    /**
     * Same test as getWallFromTile, but it walks the rows from 3 down to 0. Where walls of two
     * sides share a tile, the higher-numbered side wins.
     */
    public Wall getRightWallFromTile(int tileX, int tileY) {
        for (int j = walls.length - 1; j > -1; j--) {
            for (int i = 0; i < walls[j].length; i++) {
                Wall wall = walls[j][i];
                if (wall == null) {
                    continue;
                }
                int WTileX = wall.tileX;
                int WTileY = wall.tileY;
                if (WTileX == -1) {
                    WTileX = 0;
                }
                if (WTileY == -1) {
                    WTileY = 0;
                }
                if (wall.inTile(tileX, tileY) || (tileX == WTileX && tileY == WTileY)) {
                    return wall;
                }
            }
        }
        return null;
    }

    /**
     * Turns the stair's collision areas into world points in sprite order. Example: walls[2][0] at
     * (100, 200) and areas centred at (10, 5) and (20, 8) give (110, 205) then (120, 208).
     */
    public int[][] getStairPathUp() {
        int[][] path = new int[stairPath.length][2];
        for (int i = 0; i < stairPath.length; i++) {
            CollisionArea area = stairPath[i];
            path[i][0] = (int) (walls[2][0].x + area.centerX());
            path[i][1] = (int) (walls[2][0].y + area.centerY());
        }
        return path;
    }

    /**
     * Same points as getStairPathUp, filled in reverse. With the example above this gives (120,
     * 208) then (110, 205).
     */
    public int[][] getStairPathDown() {

        int index = 0;
        int[][] path = new int[stairPath.length][2];
        for (int i = stairPath.length - 1; i > -1; i--) {
            CollisionArea area = stairPath[i];
            path[index][0] = (int) (walls[2][0].x + area.centerX());
            path[index][1] = (int) (walls[2][0].y + area.centerY());
            index++;
        }
        return path;
    }

    /**
     * Door animation state. paint moves currFrame one frame per call toward targetFrame when the
     * door is opening, or toward 0 when it is closing.
     */
    private int currFrame = 0;
    private int targetFrame = 0;
    private boolean openDoor;

    /**
     * On type 1 maps the stair is drawn here, anchored at the first wall of row 2, rather than
     * inside paint.
     */
    public void paintStair(Graphics g) {
        if (map.type == 1) {
            if (stair != null && walls[2][0] != null) {
                stair.getAction(0).getFrame(0).paintFrame(g, walls[2][0].x, walls[2][0].y);
            }
        }
    }

    public void openDoor() {
        this.openDoor = true;
        // The target is the last frame of action 2, so the door stops fully open.
        this.targetFrame = stair.getAction(2).frames.length - 1;
    }

    public void closeDoor() {
        this.openDoor = false;
        this.targetFrame = 0;
    }

    public void paint(Graphics g) {
        if (Graphics.dynamic != null && Graphics.dynamic.texture != null) {
            // Walls are drawn with nearest filtering. The filter goes back to linear only after a
            // flush, so the walls drawn so far keep the nearest setting while the decorations
            // after them use linear.
            Graphics.dynamic.texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        }

        for (int j = 0; j < walls.length; j++) {
            for (int i = 0; i < walls[j].length; i++) {
                Wall wall = walls[j][i];
                if (wall != null && wall.isVisible()) {
                    // On type 2 maps the first two slots of row 2 hold the stair, so their walls
                    // are not drawn. Action 1 of the stair sprite is drawn in their place when the
                    // loop reaches slot 0.
                    if (map.type == 2 && j == 2 && i < 2) {
                        //楼梯位置附近
                    } else {
                        wall.draw(g);
                    }
                }
                if (map.type == 2) {
                    if (j == 2 && i == 0) {
                        stair.getAction(1).getFrame(0).paintFrame(g, walls[2][0].x, walls[2][0].y);
                    }
                }
            }
        }

        if (Graphics.dynamic != null && Graphics.dynamic.texture != null) {
            g.flush();
            Graphics.dynamic.texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        // Decorations are drawn in a second pass, after all walls, so a decoration is never
        // covered by a wall drawn later. A decoration id of -1 means the slot is empty.
        for (int j = 0; j < walls.length; j++) {
            for (int i = 0; i < walls[j].length; i++) {
                Wall wall = walls[j][i];
                if (wall != null && wall.isVisible() && wall.wallDeco != null) {
                    if (wall.wallDeco.id != -1) {
                        wall.drawDeco(g);
                    }
                }
            }
        }

        // The door frame steps by at most one per paint call, and it is drawn last, above the
        // walls and decorations.
        if (map.type == 2) {
            if (this.openDoor) {
                if (currFrame < targetFrame) {
                    this.currFrame++;
                }
            } else {
                if (currFrame > 0) {
                    this.currFrame--;
                }
            }
            stair.getAction(2).frames[currFrame].paintFrame(g, walls[2][0].x, walls[2][0].y);
        }
    }

    /**
     * The x is nudged 1 left for row 2 and 1 right for row 1 before the containment test, which
     * keeps a point on a boundary inside the wall. On type 2 maps the two stair slots of row 2 are
     * skipped.
     */
    public Wall getWall(float x, float y) {
        int upWallStart = 0;
        if (map.type == 2) {
            upWallStart = 2;
        }
        for (int i = upWallStart; i < walls[2].length; i++) {
            Wall wall = getWall(2, i);
            if (wall != null && wall.contains(x - 1, y)) {
                return wall;
            }
        }
        for (int i = 0; i < walls[1].length; i++) {
            Wall wall = getWall(1, i);
            if (wall != null && wall.contains(x + 1, y)) {
                return wall;
            }
        }
        return null;
    }

    /**
     * Skips walls whose decoration id is -1. It uses the same ±1 x nudges as getWall(x, y).
     */
    public WallDeco getWallDeco(float x, float y) {
        for (int i = 0; i < walls[2].length; i++) {
            Wall wall = getWall(2, i);
            if (wall == null) {
                continue;
            }
            if (wall.wallDeco.id == -1) {
                continue;
            }
            if (wall.wallDeco.contains(x - 1, y)) {
                return wall.wallDeco;
            }
        }
        for (int i = 0; i < walls[1].length; i++) {
            Wall wall = getWall(1, i);
            if (wall == null) {
                continue;
            }
            if (wall.wallDeco.id == -1) {
                continue;
            }
            if (wall.wallDeco.contains(x + 1, y)) {
                return wall.wallDeco;
            }
        }
        return null;
    }

    /**
     * Only x is tested: each wall is checked at its own y. The x is first nudged, then clamped to
     * the outermost walls of rows 1 and 2, so a point past either end still resolves to the end
     * wall. Example: an x beyond the last wall of row 2 becomes that wall's x minus 1.
     */
    public Wall getWall(float x) {
        if (x >= walls[2][0].x) {
            x -= 1;
        } else if (x >= walls[1][0].x) {
            x += 1;
        }
        if (x > walls[2][walls[2].length - 1].x) {
            x = walls[2][walls[2].length - 1].x - 1;
        } else if (x < walls[1][walls[1].length - 1].x) {
            x = walls[1][walls[1].length - 1].x + 1;
        }
        for (int i = 0; i < walls[2].length; i++) {
            Wall wall = getWall(2, i);
            if (wall != null && wall.contains(x, wall.y)) {
                return wall;
            }
        }
        for (int i = 0; i < walls[1].length; i++) {
            Wall wall = getWall(1, i);
            if (wall != null && wall.contains(x, wall.y)) {
                return wall;
            }
        }
        return null;
    }

    /**
     * Like getWall(x), but the clamp uses the wall decoLen places from each row's end. This keeps
     * the start wall of a decoration decoLen walls wide from running off the row. decoLen must be
     * at least 1 and no more than either row's length.
     */
    public Wall getWall(float x, int decoLen) {
        if (x >= walls[2][0].x) {
            x -= 1;
        } else if (x >= walls[1][0].x) {
            x += 1;
        }
        if (x > walls[2][walls[2].length - decoLen].x) {
            x = walls[2][walls[2].length - decoLen].x - 1;
        } else if (x < walls[1][walls[1].length - decoLen].x) {
            x = walls[1][walls[1].length - decoLen].x + 1;
        }
        for (int i = 0; i < walls[2].length; i++) {
            Wall wall = getWall(2, i);
            if (wall != null && wall.contains(x, wall.y)) {
                return wall;
            }
        }
        for (int i = 0; i < walls[1].length; i++) {
            Wall wall = getWall(1, i);
            if (wall != null && wall.contains(x, wall.y)) {
                return wall;
            }
        }
        return null;
    }

    public WallDeco getWallDeco(float x, int decoLen) {
        Wall wall = getWall(x, decoLen);
        return wall.wallDeco;
    }

    /**
     * Exchanges the wallpaper ids and storage beans of two walls. It then resyncs every wall in
     * rows 1 and 2 and renumbers order, which fails if any of those slots is null.
     */
    public void swapWall(Wall wall1, Wall wall2) {
        int tempId1 = wall1.id;
        int tempId2 = wall2.id;

        StorageFurniture bean1 = wall1.storageBean;
        StorageFurniture bean2 = wall2.storageBean;

        wall1.setFurnitureBean(bean2);
        wall2.setFurnitureBean(bean1);

        wall1.setId(tempId2);
        wall2.setId(tempId1);

        wall1.syncStorageBean();
        wall2.syncStorageBean();

        /**
         * 重生成StorageBean
         */
        for (int i = 0; i < walls[2].length; i++) {
            walls[2][i].syncStorageBean();
        }
        for (int i = 0; i < walls[1].length; i++) {
            walls[1][i].syncStorageBean();
        }

        map.wallManager.orderWalls();
    }

    /**
     * Same exchange as swapWall for two decorations. The order numbers are not renumbered here.
     */
    public void swapDecotate(WallDeco wallDeco1, WallDeco wallDeco2) {
        int tempId1 = wallDeco1.id;
        int tempId2 = wallDeco2.id;

        StorageFurniture bean1 = wallDeco1.storageBean;
        StorageFurniture bean2 = wallDeco2.storageBean;

        wallDeco1.setFurnitureBean(bean2);
        wallDeco2.setFurnitureBean(bean1);

        wallDeco1.setId(tempId2);
        wallDeco2.setId(tempId1);

        wallDeco1.syncStorageBean();
        wallDeco2.syncStorageBean();

        /**
         * 重生成StorageBean
         */
        for (int i = 0; i < walls[2].length; i++) {
            walls[2][i].syncStorageBean();
        }
        for (int i = 0; i < walls[1].length; i++) {
            walls[1][i].syncStorageBean();
        }
    }

    /**
     * Each non-zero axis grows one row by a tile. The default wallpaper id for the new wall comes
     * from map.type: 3 for type 1, 1 for type 2, 9 for type 3, and 0 otherwise.
     */
    public void expand(int x, int y) {
        int id = 0; //0 is default
        if (map.type == 1) {
            id = 3; //3 is default
        } else if (map.type == 2) {
            id = 1; //1 is default
        } else if (map.type == 3) {
            id = 9; //9 is default
        }
        if (x != 0) {
            // A wider room moves row 1 one tile left. Row 2 is rebuilt one longer: every old wall
            // moves one tile left and the new wall goes one tile right of the old last one.
            // Example: columns 13..17 become 12..18.
            for (int i = 0; i < walls[1].length; i++) {
                Wall wall = walls[1][i];
                wall.setTile(wall.getTileX() - 1, wall.getTileY());
            }
            Wall[] lu = new Wall[walls[2].length + 1];
            //墙壁拓展一格
            for (int i = 0; i < walls[2].length; i++) {
                lu[i] = walls[2][i];
                // tileX is changed directly here, not through setTile. The setTile pass after the
                // swap reapplies each wall's own tile so that whatever setTile derives is updated.
                lu[i].tileX -= 1;
            }
            lu[lu.length - 1] = new Wall(mm, map);
            lu[lu.length - 1].setId(id);
            lu[lu.length - 1].setTile(lu[lu.length - 2].getTileX() + 1, lu[lu.length - 2].getTileY());
            lu[lu.length - 1].setDirection(2);
            // The stair slots of type 2 maps stay hidden in the rebuilt row.
            if (map.type == 2) {
                lu[0].setVisible(false);
                lu[1].setVisible(false);
            }
            walls[2] = lu;

            for (int i = 0; i < walls[2].length; i++) {
                walls[2][i].setTile(walls[2][i].tileX, walls[2][i].tileY);
            }
        }
        if (y != 0) {
            // A deeper room moves row 2 up one tile. Row 1 grows by one wall below its old last
            // one, the same way row 2 grows above.
            for (int i = 0; i < walls[2].length; i++) {
                Wall wall = walls[2][i];
                wall.setTile(wall.getTileX(), wall.getTileY() - 1);
            }
            Wall[] lr = new Wall[walls[1].length + 1];
            //墙壁拓展一格
            for (int i = 0; i < walls[1].length; i++) {
                lr[i] = walls[1][i];
                lr[i].tileY -= 1;
            }
            lr[lr.length - 1] = new Wall(mm, map);
            lr[lr.length - 1].setId(id);
            lr[lr.length - 1].setTile(lr[lr.length - 2].getTileX(), lr[lr.length - 2].getTileY() + 1);
            lr[lr.length - 1].setDirection(1);

            walls[1] = lr;

            for (int i = 0; i < walls[1].length; i++) {
                walls[1][i].setTile(walls[1][i].tileX, walls[1][i].tileY);
            }
        }

        this.orderWalls();
    }

    /**
     * Sets each wall's order to its index in its row. All four rows must be fully filled.
     */
    public void orderWalls() {
        for (int i = 0; i < walls.length; i++) {
            for (int j = 0; j < walls[i].length; j++) {
                walls[i][j].order = j;
            }
        }
    }

    /**
     * Shifts the wall's x by +30 for a direction 1 wall or -30 for a direction 2 wall, then looks
     * up the wall at that x plus 60. Example: a direction 2 wall at x 300 looks up x 330.
     */
    public Wall getNextWall(Wall wall) {
        float centerX = wall.x;
        if (wall.direct == 1) {
            centerX = wall.x + 30;
        } else if (wall.direct == 2) {
            centerX = wall.x - 30;
        }
        Wall nextWall = getWall(centerX + 60);
        return nextWall;
    }

    /**
     * Steps nextSum walls onward. With nextSum 0 it returns the wall it was given.
     */
    public Wall getNextWall(Wall wall, int nextSum) {
        Wall nextWall = wall;
        for (int i = 0; i < nextSum; i++) {
            nextWall = getNextWall(nextWall);
        }
        return nextWall;
    }

    /**
     * Drops the references only and calls clear() on no wall. The rows are left null, and setGrid
     * skips null rows when it rebuilds them.
     */
    public void clearAll() {
        if (walls != null) {
            for (int i = 0; i < walls.length; i++) {
                if (walls[i] != null) {
                    for (int k = 0; k < walls[i].length; k++) {
                        if (walls[i][k] != null) {
                            walls[i][k] = null;
                        }
                    }
                    walls[i] = null;
                }

            }
        }
    }
}
