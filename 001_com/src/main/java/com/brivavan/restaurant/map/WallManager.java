/*
 * Keeps the walls around the cafe floor in four arrays indexed by direction, and works out their
 * tile positions, hit tests and paint order. It also handles the stair sprite drawn at the first
 * wall of direction 2. setGrid must run first: it sizes directions 0 and 2 to the grid width and 1
 * and 3 to its height, and addWall or setWallpaper then fill the slots. paint draws walls with
 * nearest filtering, then decorations with linear filtering, and in map type 2 steps the door
 * animation one frame per call toward the frame chosen by openDoor or closeDoor. expand lengthens
 * direction 2 and/or 1 by one wall and renumbers order.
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
     * Collision areas of the stair sprite's first frame, read once in the constructor; their
     * centres, offset by the first direction-2 wall, become the walking path points.
     */
    public CollisionArea[] stairPath;
    /**
     * Indexed by direction: 2 lies on row tileYStart and 1 on column tileXStart, while 0 and 3 lie
     * on the row and column one tile past the grid's far edges (see addWall).
     */
    public Wall[][] walls = new Wall[4][];
    public Map        map;
    /**
     * Grid origin: the shop's bottom corner tile minus the width and height passed to setGrid.
     */
    private int        tileXStart,tileYStart;
    private int        tileXSum,tileYSum;
    private boolean     openDoor;
    /**
     * Door animation frame used in map type 2; paint moves it one step per call toward
     * targetFrame.
     */
    private int         currFrame=0;
    private int         targetFrame=0;
    public Playerr     stair;
    public MGC2MapManager mm;

    /**
     * Loads the stair sprite, sets its action 3 and caches the collision areas of frame 0 as
     * stairPath, so the stair path queries depend on this sprite.
     */
    public WallManager(MGC2MapManager mm,Map map) {
        this.mm = mm;
        this.map = map;
        stair=new Playerr(Sys.spriteRoot + "Obj_Misc",true,true);
        stair.setAction(3,-1);
        stairPath=stair.getFrame(0).getCollisionAreas();
    }

    /**
     * Releases only the stair sprite and leaves the walls in place; paintStair checks for a null
     * stair, while paint and openDoor use it directly.
     */
    public void clear(){
        if (stair != null) {
            stair.clear();
            stair = null;
        }
    }

    /**
     * Clears and drops every existing wall before allocating fresh empty arrays, so slots must be
     * refilled with addWall or setWallpaper afterwards. Example: shopBottomX 20 and w 8 give
     * tileXStart 12 and eight slots in directions 0 and 2.
     */
    public void setGrid(int w, int h) {
        for (int i = 0; i < walls.length; i++) {
            if (walls[i] != null) {
                for (int j = 0; j < walls[i].length; j++) {
                    if (walls[i][j] != null) {
                        walls[i][j].clear();
                        walls[i][j] = null;
                    }
                }
                walls[i] = null;
            }
        }
        walls = new Wall[4][];

        tileXStart = map.shopBottomX - w;
        tileYStart = map.shopBottomY - h;
        tileXSum = w;
        tileYSum = h;

        walls[2] = new Wall[tileXSum];
        walls[1] = new Wall[tileYSum];
        walls[0] = new Wall[tileXSum];
        walls[3] = new Wall[tileYSum];

        System.out.println("set wall grid " + w + " " + h);
    }

    /**
     * When b is true, alpha 0 hides directions 0 and 3; when false, alpha 1 shows them. Directions
     * 1 and 2 are left untouched.
     */
    public void setInCafe(boolean b){
        if(b){
            for(int i=0;i<walls[0].length;i++){
                Wall w=walls[0][i];
                if(w!=null)w.setAlpha(0);
            }
            for(int i=0;i<walls[3].length;i++){
                Wall w=walls[3][i];
                if(w!=null)w.setAlpha(0);
            }
        }else{
            for(int i=0;i<walls[0].length;i++){
                Wall w=walls[0][i];
                if(w!=null)w.setAlpha(1);
            }
            for(int i=0;i<walls[3].length;i++){
                Wall w=walls[3][i];
                if(w!=null)w.setAlpha(1);
            }
        }
    }

    /**
     * Direction 1 walks down column tileXStart and 2 along row tileYStart, each starting one tile
     * past the corner, while 0 and 3 sit on the far row and column. Example: tileXStart 12,
     * tileYStart 4, tileYSum 6, i 0 and x 2 give tile (15, 11).
     */
    public void addWall(Wall wall, int i, int x) {
        if (i == 1) {
            wall.setTile(tileXStart, tileYStart + x + 1);
        } else if (i == 2) {
            wall.setTile(tileXStart + x + 1, tileYStart);
        } else if (i == 0) {
            wall.setTile(tileXStart+x+1, tileYSum+tileYStart+1);
        } else if (i == 3) {
            wall.setTile(tileXStart+tileXSum+1,tileYStart+x+1);
        }
        walls[i][x] = wall;
    }

    public void setWallAlpha(int direction, float alpha) {
        for (int i = 0; i < walls[direction].length; i++) {
            Wall wall = walls[direction][i];
            if (wall != null) {
                wall.setAlpha(alpha);
            }
        }
    }

    /**
     * Only the upper bound of x is checked, and the slot must hold a wall because clear is called
     * on it before the slot is emptied.
     */
    public void removeWall(int direction, int x) {
        if (x < walls[direction].length) {
            walls[direction][x].clear();
            walls[direction][x] = null;
        }
    }

    /**
     * Creates the wall lazily when the slot is empty, setting its direction before its id;
     * otherwise only the existing wall's id changes.
     */
    public void setWallpaper(int direction, int index, int wallpaperType) {
        if (walls[direction][index] == null) {
            walls[direction][index] = new Wall(mm,map);
            walls[direction][index].setDirection(direction);
        }
        walls[direction][index].setId(wallpaperType);
    }

    public Wall getWall(int direction, int index) {
        return walls[direction][index];
    }

    /**
     * Scans directions 0 to 3 in order and returns the first wall whose area covers the tile or
     * whose own tile equals it, with a tile coordinate of -1 treated as 0; returns null when
     * nothing matches.
     */
    public Wall getWallFromTile(int tx, int ty) {
        for (int i = 0; i < walls.length; i++) {
            for (int j = 0; j < walls[i].length; j++) {
                Wall w = walls[i][j];
                if (w == null) continue;
                int xx = w.tileX;
                int yy = w.tileY;
                if (xx == -1) {
                    xx = 0;
                }
                if (yy == -1) {
                    yy = 0;
                }

                if (w != null && (w.inTile(tx, ty) || (tx == xx && ty == yy))) {
                    return w;
                }
            }
        }
        return null;
    }

    /**
     * Same test as getWallFromTile but scans directions 3 down to 0, so when walls of two
     * directions match one tile, the higher direction wins.
     */
    public Wall getRightWallFromTile(int tx, int ty){
        for (int i = walls.length-1; i >-1; i--) {
            for (int j = 0; j < walls[i].length; j++) {
                Wall w = walls[i][j];
                if (w == null) continue;
                int xx = w.tileX;
                int yy = w.tileY;
                if (xx == -1) {
                    xx = 0;
                }
                if (yy == -1) {
                    yy = 0;
                }

                if (w != null && (w.inTile(tx, ty) || (tx == xx && ty == yy))) {
                    return w;
                }
            }
        }
        return null;
    }

    /**
     * Each stair collision area becomes its centre point offset by the position of the first
     * direction-2 wall, in the sprite's order; that wall must exist.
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

    public int[][] getStairPathDown() {
        int[][] path = new int[stairPath.length][2];
        // i walks stairPath backwards while j fills path forwards, so the up path comes out
        // reversed. Example: areas A, B, C give points C, B, A.
        for (int i = stairPath.length - 1,j=0; i >-1; i--,j++) {
            CollisionArea area = stairPath[i];
            path[j][0] = (int) (walls[2][0].x + area.centerX());
            path[j][1] = (int) (walls[2][0].y + area.centerY());
        }
        return path;
    }

    /**
     * Draws frame 0 of stair action 0 at the first direction-2 wall, only in map type 1.
     */
    public void paintStair(Graphics g) {
        if (map.type == 1) {
            if (stair != null && walls[2][0] != null) {
                stair.getAction(0).getFrame(0).paintFrame(g,walls[2][0].x,walls[2][0].y);
            }
        }
    }

    /**
     * Only sets the target to the last frame of action 2; paint plays the frames.
     */
    public void openDoor(){
        openDoor=true;
        targetFrame=stair.getAction(2).frames.length-1;
    }

    public void closeDoor(){
        openDoor=false;
        targetFrame=0;
    }

    /**
     * Walls are drawn with nearest filtering on the shared dynamic texture, then after a flush the
     * filter switches to linear for the decoration pass, so all wall draws must come before any
     * decoration draw.
     */
    public void paint(Graphics g) {

        if (Graphics.dynamic != null && Graphics.dynamic.texture != null){
            Graphics.dynamic.texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        }

        for (int i = 0; i <walls.length; i++) {
            for (int j = 0; j < walls[i].length; j++) {
                Wall w = walls[i][j];
                if (w != null && w.isVisible()) {
                    // In map type 2 the first two direction-2 walls are not drawn, leaving their
                    // place to the stair sprite.
                    if (map.type != 2 || (i != 2 || j>=2)) {
                        w.draw(g);
                    }
                }
                // Drawn right after slot 0 of direction 2, so the stair art is painted before the
                // remaining walls of that row.
                if (map.type == 2 && (i==2) && j == 0) {
                    stair.getAction(1).getFrame(0).paintFrame(g, walls[2][0].x, walls[2][0].y);
                }
            }
        }

        if (Graphics.dynamic != null && Graphics.dynamic.texture != null) {
            // Flush so the queued wall draws are rendered with nearest filtering before the filter
            // changes.
            g.flush();
            Graphics.dynamic.texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        
        for (int i = 0; i < walls.length; i++) {
            for (int j = 0; j < walls[i].length; j++) {
                Wall w = walls[i][j];
                if (w != null && w.isVisible()) {
                    if (w.wallDeco != null) {
                        if (w.wallDeco.id != -1) {
                            w.drawDeco(g);
                        }
                    }
                }
            }
        }

        // Advances or rewinds one frame per paint call and stops at both ends. Example: an action
        // 2 with five frames gives target 4, so opening takes four paints and closing takes four
        // more back to 0.
        if(map.type==2){
            if(openDoor){
                if(currFrame<targetFrame){
                    currFrame++;
                }
            }else {
                if(currFrame>0){
                    currFrame--;
                }
            }
            stair.getAction(2).frames[currFrame].paintFrame(g,walls[2][0].x,walls[2][0].y);
        }

    }


    /**
     * Checks direction 2 first with the point shifted one pixel left, then direction 1 with it
     * shifted one pixel right. In map type 2 the first two direction-2 walls are skipped, as in
     * paint. Returns null if no wall contains the point.
     */
    public Wall getWall(float px, float py) {
        int dir;

        dir = 0;
        if (map.type == 2) {
            dir = 2;
        }

        for (int i = dir; i < walls[2].length; i++) {
            Wall w = walls[2][i];
            if (w != null && w.contains(px - 1, py)) {
                return w;
            }
        }

        for (int i = 0; i < walls[1].length; i++) {
            Wall w = walls[1][i];
            if (w != null && w.contains(px + 1, py)) {
                return w;
            }
        }

        return null;
    }

    /**
     * Same order and one-pixel shifts as getWall(px, py), but tests decorations and skips those
     * with id -1; no slots are skipped in map type 2.
     */
    public WallDeco getWallDeco(float px, float py) {

        for (int i = 0; i < walls[2].length; i++) {
            Wall w = walls[2][i];
            if (w != null && w.wallDeco.id != -1 && w.wallDeco.contains(px - 1, py)) {
                return w.wallDeco;
            }
        }

        for (int i = 0; i < walls[1].length; i++) {
            Wall w = walls[1][i];
            if (w != null && w.wallDeco.id != -1 && w.wallDeco.contains(px + 1, py)) {
                return w.wallDeco;
            }
        }
        return null;
    }

    /**
     * Only x matters, since each wall is tested at its own y. px is nudged one pixel left at or
     * past the first direction-2 wall, or right at or past the first direction-1 wall, then
     * clamped between the last walls of both directions. Example: a last direction-2 wall at x 400
     * turns px 450 into 399.
     */
    public Wall getWall(float px) {
        if (px >= walls[2][0].x) {
            px -= 1;
        } else if (px >= walls[1][0].x) {
            px += 1;
        }

        if (px > walls[2][walls[2].length - 1].x) {
            px = walls[2][walls[2].length - 1].x - 1;
        } else if (px < walls[1][walls[1].length - 1].x) {
            px = walls[1][walls[1].length - 1].x + 1;
        }

        for (int i = 0; i < walls[2].length; i++) {
            Wall w = walls[2][i];
            if (w != null && w.contains(px, w.y))
                return w;
        }

        for (int i = 0; i < walls[1].length; i++) {
            Wall w = walls[1][i];
            if (w != null && w.contains(px, w.y))
                return w;
        }

        return null;
    }

    /**
     * As getWall(px), but the clamp uses the wall dir places from the end of each array; dir 1
     * gives the same result as getWall(px).
     */
    public Wall getWall(float px, int dir) {
        if (px >= walls[2][0].x) {
            px -= 1;
        } else if (px >= walls[1][0].x) {
            px += 1;
        }

        if (px > walls[2][walls[2].length - dir].x) {
            px = walls[2][walls[2].length - dir].x - 1;
        } else if (px < walls[1][walls[1].length - dir].x) {
            px = walls[1][walls[1].length - dir].x + 1;
        }

        for (int i = 0; i < walls[2].length; i++) {
            Wall w = walls[2][i];
            if (w != null && w.contains(px, w.y))
                return w;
        }

        for (int i = 0; i < walls[1].length; i++) {
            Wall w = walls[1][i];
            if (w != null && w.contains(px, w.y))
                return w;
        }

        return null;
    }

    public WallDeco getWallDeco(float px, int dir) {
        return getWall(px, dir).wallDeco;
    }

    /**
     * Exchanges storage beans and ids between the two walls, syncs both and every wall of
     * directions 1 and 2, then renumbers order through the map's wall manager. Every slot of
     * directions 1 and 2 must hold a wall for the sync loops.
     */
    public void swapWall(Wall w1, Wall w2) {
        int w1Type = w1.id;
        int w2Type = w2.id;

        StorageFurniture tmp = w1.storageBean;
        w1.setFurnitureBean(w2.storageBean);
        w2.setFurnitureBean(tmp);

        w1.setId(w2Type);
        w2.setId(w1Type);

        w1.syncStorageBean();
        w2.syncStorageBean();

        for (int i = 0; i < walls[2].length; i++) {
            walls[2][i].syncStorageBean();
        }
        for (int i = 0; i < walls[1].length; i++) {
            walls[1][i].syncStorageBean();
        }

        map.wallManager.orderWalls();

    }

    /**
     * Same bean and id swap as swapWall but for two decorations, and without renumbering wall
     * order.
     */
    public void swapDecotate(WallDeco w1, WallDeco w2) {
        int w3 = w1.id;
        int w4 = w2.id;

        StorageFurniture s = w1.storageBean;
        w1.setFurnitureBean(w2.storageBean);
        w2.setFurnitureBean(s);

        w1.setId(w4);
        w2.setId(w3);

        w1.syncStorageBean();
        w2.syncStorageBean();

        for (int i = 0; i < walls[2].length; i++) {
            walls[2][i].syncStorageBean();
        }
        for (int i = 0; i < walls[1].length; i++) {
            walls[1][i].syncStorageBean();
        }
    }

    /**
     * The new wall's id depends on the map type: 2 gives 1, 3 gives 9, 1 gives 3, and any other
     * type gives 0.
     */
    public void expand(int dirx, int diry) {
        int wallType = 3;
        if (map.type == 2) {
            wallType = 1;
        } else if (map.type == 3) {
            wallType = 9;
        } else if (map.type != 1) {
            wallType = 0;
        }
        // Lengthens direction 2 by one wall: existing walls move one tile lower in x and the new
        // wall takes the tile after the last one. Example: tiles 5, 6, 7 become 4, 5, 6, with the
        // new wall at 7. Direction 1 walls also move one tile lower in x.
        if (dirx != 0) {
            // 原来的占用数值变小
            for (int i = 0; i < walls[1].length; i++) {
                Wall w = walls[1][i];
                w.setTile(w.getTileX() - 1, w.getTileY());
            }

            Wall[] newWalls = new Wall[walls[2].length + 1];

            for (int i = 0; i < walls[2].length; i++) {
                Wall w = walls[2][i];
                newWalls[i] = w;
                w.tileX--;
            }
            newWalls[newWalls.length - 1] = new Wall(mm,map);
            newWalls[newWalls.length - 1].setId(wallType);
            newWalls[newWalls.length - 1].setTile(newWalls[newWalls.length - 2].getTileX() + 1,
                    newWalls[newWalls.length - 2].getTileY());
            newWalls[newWalls.length - 1].setDirection(2);

            // In map type 2 the first two slots stay hidden, matching the stair area skipped in
            // paint and getWall.
            if (map.type == 2) {
                newWalls[0].setVisible(false);
                newWalls[1].setVisible(false);
            }

            walls[2] = newWalls;

            // Repeats setTile with each wall's current tile, since the tileX decrement above
            // changed only the field.
            for (int i = 0; i < walls[2].length; i++) {
                Wall w = walls[2][i];
                w.setTile(w.tileX, walls[2][i].tileY);
            }

        }

        // Same lengthening for direction 1 along y, with direction 2 walls moving one tile lower
        // in y.
        if (diry != 0) {
            // 原来的占用数值变小
            for (int i = 0; i < walls[2].length; i++) {
                Wall w = walls[2][i];
                w.setTile(w.getTileX(), w.getTileY() - 1);
            }

            Wall[] newWalls = new Wall[walls[1].length + 1];

            for (int i = 0; i < walls[1].length; i++) {
                Wall w = walls[1][i];
                newWalls[i] = w;
                w.tileY--;
            }
            newWalls[newWalls.length - 1] = new Wall(mm,map);
            newWalls[newWalls.length - 1].setId(wallType);
            newWalls[newWalls.length - 1].setTile(newWalls[newWalls.length - 2].getTileX(),
                    newWalls[newWalls.length - 2].getTileY() + 1);
            newWalls[newWalls.length - 1].setDirection(1);

            walls[1] = newWalls;

            for (int i = 0; i < walls[1].length; i++) {
                Wall w = walls[1][i];
                w.setTile(w.tileX, walls[1][i].tileY);
            }
        }
        orderWalls();
    }

    /**
     * Sets each wall's order to its index within its direction, so every slot of all four arrays
     * must hold a wall.
     */
    public void orderWalls() {
        for (int i = 0; i < walls.length; i++) {
            for (int j = 0; j < walls[i].length; j++) {
                walls[i][j].order = j;
            }

        }
    }

    /**
     * Picks the wall at a fixed x offset, found through getWall(px): 90 units right for direction
     * 1, 30 for direction 2, and 60 otherwise.
     */
    public Wall getNextWall(Wall wall) {
        float nextPx = wall.x;
        if(wall.direct==1){
            nextPx = wall.x + 30;
        }else if(wall.direct==2){
            nextPx = wall.x - 30;
        }
        return getWall(nextPx + 60);
    }

    /**
     * Steps through p walls; a p of zero or less returns the given wall.
     */
    public Wall getNextWall(Wall wall, int p) {
        for (int i = 0; i < p; i++) {
            wall = getNextWall(wall);
        }
        return wall;
    }

    /**
     * Drops every reference without calling clear on the walls or the stair and leaves walls null,
     * so setGrid must run before any other wall access.
     */
    public void clearAll() {
        if (walls != null) {
            for (int i = 0; i < walls.length; i++) {
                if (walls[i] != null) {
                    for (int j = 0; j < walls[i].length; j++) {
                        if (walls[i][j] != null) {
                            walls[i][j] = null;
                        }
                    }
                    walls[i] = null;
                }
            }
        }
    }

}
