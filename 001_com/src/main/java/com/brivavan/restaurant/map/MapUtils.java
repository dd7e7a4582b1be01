/*
 * Helpers for tile geometry: ordering map objects, running A* searches on an occupancy grid, and
 * turning world pixel coordinates into isometric tile coordinates. getTile splits the world into
 * 120×60 cells, takes the cell's anchor tile, then uses transToTilePos to shift to a neighbouring
 * tile when the point falls in one of the four corner triangles, recording the side in the static
 * P_LOC.
 */
package com.brivavan.restaurant.map;

import com.brivavan.engine.util.Point;
import com.brivavan.engine.util.Tool;
import com.brivavan.restaurant.map.astar.AStar;
import com.brivavan.restaurant.map.obj.CObject;

import java.util.ArrayList;

public class MapUtils {
    /**
     * Each pair (the ...1 array for x, the ...2 array for y) lists three triangle vertices inside
     * a 120×60 cell; LT1/LT2 give (0,0), (60,0), (0,30), the top-left corner.
     */
    public static int[] LT1 = new int[] {0, 60, 0};
    public static int[] LT2 = new int[] {0, 0, 30};

    public static int[] RT1 = new int[] {60, 120, 120};
    public static int[] RT2 = new int[] {0, 0, 30};

    public static int[] RB1 = new int[] {120, 120, 60};
    public static int[] RB2 = new int[] {30, 60, 60};

    public static int[] LB1 = new int[] {0, 60, 0};
    public static int[] LB2 = new int[] {30, 60, 60};

    public static int P_UP = 0;
    public static int P_LEFT = 1;
    public static int P_RIGHT = 2;
    public static int P_DOWN = 3;

    /**
     * Written only when getTile hits a corner triangle, so otherwise it keeps the value from an
     * earlier call.
     */
    public static int P_LOC = 0;

    /**
     * Scratch points reused by every transToTilePos call; concurrent calls would overwrite each
     * other's vertices.
     */
    private static Point probe = new Point();
    private static Point vertex1 = new Point();
    private static Point vertex2 = new Point();
    private static Point vertex3 = new Point();

    /**
     * Builds a new list by insertion: each object goes before the first already-placed object for
     * which compare(existing, new) is true, else at the end; the input list is left unchanged.
     */
    public static ArrayList<CObject> sortAllItem(ArrayList<CObject> objects) {
        ArrayList<CObject> temp = new ArrayList<CObject>();
        for (int i = 0; i < objects.size(); i++) {
            if (temp.size() == 0) {
                temp.add(objects.get(i));
            } else {
                insert(temp, objects.get(i));
            }
        }
        return temp;
    }

    public static boolean insert(ArrayList<CObject> objects, CObject drawable) {
        boolean ret = false;
        for (int i = 0; i < objects.size(); i++) {
            CObject drawable2 = objects.get(i);
            if (compare(drawable2, drawable)) {//哪个在后面
                objects.add(i, drawable);
                ret = true;
                break;
            }
        }
        if (!ret) {
            objects.add(drawable);
        }
        return ret;
    }

    /**
     * True when fbs2 must precede fbs1. On the same bottom tile, fbs1 with the larger y goes
     * after, and equal y falls back to getDepth; otherwise fbs2 precedes when its tileX and tileY
     * are both below fbs1's bottom tile, or its own bottom tile is no larger on either axis.
     */
    public static boolean compare(CObject fbs1, CObject fbs2) {
        boolean front = false;
        int stackUid = fbs1.btmTileX;
        int stackY = fbs1.btmTileY;
        int _stackUid = fbs2.btmTileX;
        int _stackY = fbs2.btmTileY;
        if (_stackUid == stackUid && _stackY == stackY) {
            if (fbs1.y > fbs2.y) {//y值大的，在后
                front = true;
            } else if (fbs1.y == fbs2.y) {
                if (fbs1.getDepth() > fbs2.getDepth()) {
                    front = true;
                }
            }
        } else {
            if (fbs2.tileX < stackUid && fbs2.tileY < stackY) {
                front = true;
            } else if (_stackUid <= stackUid && _stackY <= stackY) {
                front = true;
            }
        }
        return front;
    }

    /**
     * The obstacle grid is handed to AStar.getInstance on every call; a null result means no path,
     * which is how havePath reads it.
     */
    public static int[][] getPath(int fromTileX, int fromTileY, int targetX, int targetY, int[][] obstacle) {
        AStar astar = AStar.getInstance(obstacle);
        int[][] arr = astar.getPath(fromTileX, fromTileY, targetX, targetY, 0);
        return arr;
    }

    public static int[][] getPath(ArrayList<Integer> nodes1, ArrayList<Integer> nodes2, int[][] obstacle) {
        AStar astar = AStar.getInstance(obstacle);
        int[][] arr = astar.getPath(nodes1, nodes2, 0);
        return arr;
    }

    public static int[] getTile(float wx, float wy){
        //根据世界坐标来
        return getTile((int)wx, (int)wy);
    }

    /**
     * Example: (130,70) lies in cell (1,1), so the anchor tile is (1+1, 1-1) = (2,0) and the
     * offset is (10,10); that offset is inside the triangle (0,0),(60,0),(0,30), so the tile
     * becomes (1,0) with P_LOC set to P_RIGHT.
     */
    public static int[] getTile(int wx, int wy){
        //根据世界坐标来
        int[] world = new int[2];
        world[0] = wx/120;
        world[1] = wy/60;
        if(wx<0){
            world[0] -= 1;
        }
        if(wy<0){
            world[1] -= 1;
        }
        int wtx = world[0];//世界瓦片X
        int wty = world[1];//世界瓦片Y

        int tx = wtx+wty;
        int ty = wty-wtx;

        int _wx = wx%120;
        if(wtx<0){
            _wx = wx-wtx*120;
        }
        int _wy = wy%60;
        if(wty<0){
            _wy = wy-wty*60;
        }
        int[] tile = new int[2];
        tile[0] = tx; tile[1] = ty;//确定 锚点瓦片

        System.out.println(tile[0]+" "+tile[1]);

        // the corner triangles of the cell belong to the neighbouring tiles
        if( transToTilePos(_wx, _wy, LT1, LT2) ){
            tile[0] -= 1;
            P_LOC = P_RIGHT;
        }else if( transToTilePos(_wx, _wy, RT1, RT2) ){
            tile[1] -= 1;
            P_LOC = P_DOWN;
        }else if( transToTilePos(_wx, _wy, RB1, RB2) ){
            tile[0] += 1;
            P_LOC = P_LEFT;
        }else if( transToTilePos(_wx, _wy, LB1, LB2) ){
            tile[1] += 1;
            P_LOC = P_UP;
        }

        System.out.println("P_LOC="+P_LOC);

        return tile;
    }

    public static boolean transToTilePos(int x, int y, int[] arrX2Y, int[] arrX2Y2){
        probe.setPosition(x, y);
        vertex1.setPosition(arrX2Y[0], arrX2Y2[0]);
        vertex2.setPosition(arrX2Y[1], arrX2Y2[1]);
        vertex3.setPosition(arrX2Y[2], arrX2Y2[2]);
        return Tool.inTriangle(probe, vertex1, vertex2, vertex3);
    }
}
