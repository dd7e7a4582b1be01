/*
 * Keeps every placed furniture object of one map in a master list plus per-type lists, and derives
 * the map's occupancy grids from them. addFurniture validates a spot with canAddFurniture, records
 * the object, then calls updateTile, which rebuilds map.data (and map.dataOut for type 16) from
 * scratch; removeFurniture updates the lists and rebuilds the same way, so after either call the
 * grids match the lists. Tile lookups, table–chair pairing and path checks all read these same
 * lists and grids, while createFurniture builds unplaced objects from stored records.
 */
package com.brivavan.restaurant.map;

import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.map.obj.familyroom.FamilyDeco;
import com.brivavan.restaurant.map.obj.furniture.Chair;
import com.brivavan.restaurant.map.obj.furniture.Decorate;
import com.brivavan.restaurant.map.obj.furniture.DishContainer;
import com.brivavan.restaurant.map.obj.furniture.Floor;
import com.brivavan.restaurant.map.obj.furniture.Furniture;
import com.brivavan.restaurant.map.obj.furniture.Kitchen;
import com.brivavan.restaurant.map.obj.furniture.MonthCardDeco;
import com.brivavan.restaurant.map.obj.furniture.Shelf;
import com.brivavan.restaurant.map.obj.furniture.Table;
import com.brivavan.restaurant.map.obj.furniture.Vending;
import com.brivavan.restaurant.map.obj.furniture.Wall;
import com.brivavan.restaurant.map.obj.furniture.WallDeco;
import com.brivavan.restaurant.map.obj.staffroom.RIndoor;
import com.brivavan.restaurant.map.obj.staffroom.ROutdoor;

import java.util.ArrayList;

public class FurnitureManager {
    private String mapName;
    private int row;
    private int line;
    public MGC2MapManager mm;
    /**
     * Master list of placed objects in placement order; it drives step, the tile lookups and
     * updateTile, while each typed list below holds the same instances again, so a piece of a
     * listed type sits in both.
     */
    public ArrayList<Furniture> blocks=new ArrayList<Furniture>();
    public ArrayList<Chair> chairs=new ArrayList<Chair>();
    public ArrayList<Decorate> decos=new ArrayList<Decorate>();
    public ArrayList<MonthCardDeco> monthcards=new ArrayList<MonthCardDeco>();
    public ArrayList<DishContainer> containers=new ArrayList<DishContainer>();
    public ArrayList<Kitchen> kitchens=new ArrayList<Kitchen>();
    public ArrayList<Table> tables=new ArrayList<Table>();
    public ArrayList<Vending> vendings=new ArrayList<Vending>();
    public ArrayList<Shelf> shelfs=new ArrayList<Shelf>();
    public ArrayList<Wall> walls=new ArrayList<Wall>();
    public ArrayList<RIndoor> rIndoor = new ArrayList<>();
    public ArrayList<ROutdoor> rOutdoor = new ArrayList<>();
    public Map map;
    public FurnitureManager(MGC2MapManager mm ,Map map){
        this.mm=mm;
        this.map=map;
    }
    /**
     * Ticks each placed object in list order; size is reread on every pass, so objects appended
     * during a tick are also stepped in the same call.
     */
    public void step() {
        for (int i = 0; i < blocks.size(); i++) {
            blocks.get(i).step();
        }
    }

    /**
     * With force false, rejects a uid that is already placed and a spot failing canAddFurniture
     * (padded by the object's own minimum gap), printing the reason and returning false; force
     * true skips both checks.
     */
    public boolean addFurniture(Furniture furniture, int tx, int ty,boolean force) {
        if (!force) {
            for (int i = 0; i < blocks.size(); i++) {
                if (blocks.get(i).getUid() == furniture.getUid()) {
                    System.out.println("重复摆放，无法添加 ！" + furniture.storageBean.uid + " " + furniture);
                    return false;
                }
            }
            if (!canAddFurniture(furniture, tx, ty,furniture.getMinGap())) {
                System.out.println("位置错误，无法添加 ！" + furniture.storageBean.uid + " " + furniture);
                return false;
            }
        }
        // The tile must be set before updateTile runs, because updateTile reads tileX and tileY to
        // mark the footprint.
        furniture.setTile(tx, ty);
        // The type code selects the typed list and the cast; a type with no branch here (for
        // example 11 or 14, which createFurniture can produce) gets its tile set but joins no
        // list, so it is not stepped, marked in the grids or found by lookups, and true is still
        // returned.
        if (furniture.type == 7) {
            blocks.add(furniture);
            chairs.add((Chair) furniture);
            ((Chair) furniture).tryBindTable();//绑定桌椅
        } else if (furniture.type == 13) {
            blocks.add(furniture);
            decos.add((Decorate) furniture);
        } else if (furniture.type == 18) {
                blocks.add(furniture);
                monthcards.add((MonthCardDeco) furniture);
        } else if (furniture.type == 9) {
            blocks.add(furniture);
            containers.add((DishContainer) furniture);
        } else if (furniture.type == 8) {
            blocks.add(furniture);
            kitchens.add((Kitchen) furniture);
        } else if (furniture.type == 6) {
            blocks.add(furniture);
            tables.add((Table) furniture);
        } else if (furniture.type == 10) {
            blocks.add(furniture);
            vendings.add((Vending) furniture);
        } else if (furniture.type == 17) {
            blocks.add(furniture);
            shelfs.add((Shelf) furniture);
        } else if (furniture.type == 12) {
            blocks.add(furniture);
            walls.add((Wall) furniture);
        } else if (furniture.type == 15) {
            blocks.add(furniture);
            rIndoor.add((RIndoor) furniture);
        } else if (furniture.type == 16) {
            blocks.add(furniture);
            rOutdoor.add((ROutdoor) furniture);
        }
        // Rebuild the occupancy grid so the new footprint blocks later placements and paths.
        updateTile();
        return true;
    }

    /**
     * Returns true when every cell of the footprint, widened by range tiles on each side, lies
     * inside the grid and is 0. For a 2-row by 1-column footprint at (5,5) with range 1, y runs
     * -1..2 and x -1..1, so the twelve cells from (4,4) to (6,7) are checked. Type 16 is tested
     * against map.dataOut instead of map.data.
     */
    public boolean canAddFurniture(Furniture furniture, int tx, int ty,int range) {
        // A vending machine on the map's designated vending tile is accepted without any occupancy
        // check; anywhere else it falls through to the normal test.
        if (furniture.type == 10) {
            //零售售货机只能放到指定位置
            if (tx == map.getVendingTileX() && ty == map.getVendingTileY()) {
                return true;
            }
        }

        int[][] tiles = furniture.getTileSpace();
        int direct = furniture.direct;
        int[][] mapData = map.data;
        if (furniture.type == 16) {
            mapData = map.dataOut;
        }
        // Width comes from tiles[0].length, so the footprint is treated as a rectangle; the first
        // out-of-range or occupied cell ends the scan.
        for (int y=0-range; y<tiles.length+range; y++) {
            for (int x=0-range; x<tiles[0].length+range; x++) {
                int _x = x+tx;
                int _y = y+ty;

                if (_x < 0 || _x > mapData[0].length - 1 || _y < 0 || _y > mapData.length - 1) {
                    System.out.println("摆放位置错误");
                    return false;
                }
                if (mapData[_y][_x] != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Calls clear on the object, drops it from the master list and its typed list, then rebuilds
     * the grids so its tiles become free; a null argument does nothing.
     */
    public void removeFurniture(Furniture furniture) {
        if (furniture != null) {
            furniture.clear();
            blocks.remove(furniture);
            if (furniture.type == 7) {
                Chair item = (Chair) furniture;
                chairs.remove(item);
            } else if (furniture.type == 13) {
                Decorate item = (Decorate) furniture;
                decos.remove(item);
            } else if (furniture.type == 18) {
                MonthCardDeco item = (MonthCardDeco) furniture;
                monthcards.remove(item);
            } else if (furniture.type == 9) {
                DishContainer item = (DishContainer) furniture;
                containers.remove(item);
            } else if (furniture.type == 8) {
                Kitchen item = (Kitchen) furniture;
                kitchens.remove(item);
            } else if (furniture.type == 6) {
                Table item = (Table) furniture;
                tables.remove(item);
            } else if (furniture.type == 10) {
                Vending item = (Vending) furniture;
                vendings.remove(item);
            } else if (furniture.type == 17) {
                Shelf item = (Shelf) furniture;
                shelfs.remove(item);
            } else if (furniture.type == 12) {
                Wall item = (Wall) furniture;
                walls.remove(item);
            } else if(furniture.type==15){
                RIndoor item = (RIndoor) furniture;
                rIndoor.remove(item);
            } else if(furniture.type==16){
                ROutdoor item = (ROutdoor) furniture;
                rOutdoor.remove(item);
            }
            updateTile();
        }
    }
    /**
     * side is the target column and shortSide the target row, as m[shortSide][side] shows;
     * negative values give false without searching. When done is true and the target cell is
     * occupied, that cell is cleared only for the search so a path may end on it, and is set back
     * to 1 right after because m is the shared map.data array. The result is true only if getPath
     * returns a non-null path.
     */
    public boolean havePath(int nextTileX, int nextTileY, int side, int shortSide, boolean done) {
        boolean b = false;
        if (side < 0 || shortSide < 0) {
            return false;
        }
        int[][] m = map.data;
        int[][] path;
        if (done) {
            if (m[shortSide][side] == 1) {
                m[shortSide][side] = 0;
                path = MapUtils.getPath(nextTileX, nextTileY, side, shortSide, m);
                m[shortSide][side] = 1;
            } else {
                path = MapUtils.getPath(nextTileX, nextTileY, side, shortSide, m);
            }
        } else {
            path = MapUtils.getPath(nextTileX, nextTileY, side, shortSide, m);
        }

        if (path != null) {
            b = true;
        }
        return b;
    }
    public ArrayList<Furniture> getFurnitures() {
        return blocks;
    }

    /**
     * -1 means no uid and returns null at once; otherwise returns the first object whose stored
     * record has this uid, or null.
     */
    public Furniture getFurniture(long uid) {
        Furniture t = null;
        if (uid == -1) {
            return null;
        }
        for (int i = 0; i < blocks.size(); i++) {
            Furniture target = blocks.get(i);
            if (target.storageBean.uid == uid) {
                t = target;
                return t;
            }
        }
        return t;
    }

    /**
     * Returns the first object in list order whose rectangular footprint, anchored at tileX/tileY,
     * covers (tx, ty). Visibility and the indoor/outdoor grid are not considered, so hidden
     * objects and type 16 objects match too.
     */
    public Furniture getFurniture(int tx, int ty) {
        Furniture t = null;
        int size = blocks.size();
        for (int i = 0; i < size; i++) {
            Furniture target = blocks.get(i);
            int[][] targetTiles = target.getTileSpace();
            for (int y=0; y<targetTiles.length; y++) {
                for (int x=0; x<targetTiles[0].length; x++) {
                    int _x = target.tileX+x;
                    int _y = target.tileY+y;
                    if (tx == _x && ty == _y) {
                        t = target;
                        return t;
                    }
                }
            }
        }
        return t;
    }

    /**
     * Same scan as the two-argument lookup, but an object only matches if its type equals type, so
     * a covering object of another type is skipped rather than returned.
     */
    public Furniture getFurniture(int tx, int ty, int type) {
        Furniture t = null;
        int size = blocks.size();
        for (int i = 0; i < size; i++) {
            Furniture target = blocks.get(i);
            int[][] targetTiles = target.getTileSpace();
            for (int y=0; y<targetTiles.length; y++) {
                for (int x=0; x<targetTiles[0].length; x++) {
                    int _x = target.tileX+x;
                    int _y = target.tileY+y;
                    if (tx == _x && ty == _y && target.type == type) {
                        t = target;
                        return t;
                    }
                }
            }
        }
        return t;
    }

    /**
     * Rebuilds occupancy from nothing: after map.clearMapData, every cell of each visible object's
     * footprint is set to 1, whatever value getTileSpace holds there, while hidden objects leave
     * their tiles free. Type 16 marks map.dataOut, all others map.data; cells off the grid are
     * skipped.
     */
    public void updateTile() {
        map.clearMapData();
        int size = blocks.size();
        for (int i = 0; i < size; i++) {
            Furniture target = blocks.get(i);
            if (!target.isVisible()) {
                //暂未显示的
                continue;
            }
            int[][] targetTiles = target.getTileSpace();
            for (int y=0; y<targetTiles.length; y++) {
                for (int x=0; x<targetTiles[y].length; x++) {
                    int defaultUid = target.tileX+x;
                    int defaultY = target.tileY+y;
                    if (target.type == 16) {
                        if (defaultY >= 0 && defaultY < map.dataOut.length && defaultUid >= 0 && defaultUid < map.dataOut[0].length) {
                            map.dataOut[defaultY][defaultUid] = 1;
                        }
                    } else {
                        if (defaultY >= 0 && defaultY < map.data.length && defaultUid >= 0 && defaultUid < map.data[0].length) {
                            map.data[defaultY][defaultUid] = 1;
                        }
                        // kitchens also block the tile in front of them
                        if (target.type == 8) {
                            // For each footprint cell, direct picks the extra neighbour: 2 marks
                            // the row above, 0 the row below, 1 the column to the left and 3 the
                            // column to the right. A one-cell kitchen at (4,4) with direct 0 thus
                            // blocks (4,4) and (4,5).
                            if (target.direct == 2) {
                                defaultY = defaultY-1;
                                if (defaultY >= 0) {
                                    map.data[defaultY][defaultUid] = 1;
                                }
                            } else if (target.direct == 0) {
                                defaultY = defaultY+1;
                                if (defaultY < map.data.length) {
                                    map.data[defaultY][defaultUid] = 1;
                                }
                            } else if (target.direct == 1) {
                                defaultUid = defaultUid-1;
                                if (defaultUid >= 0) {
                                    map.data[defaultY][defaultUid] = 1;
                                }
                            } else if (target.direct == 3) {
                                defaultUid = defaultUid+1;
                                if (defaultUid < map.data[0].length) {
                                    map.data[defaultY][defaultUid] = 1;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only type 10 objects change: they fade to 0.3 alpha while inCafe is true and return to full
     * opacity otherwise.
     */
    public void setInCafe(boolean inCafe) {
        if (inCafe) {
            for(int i=0;i<blocks.size();i++) {
                if(blocks.get(i).type == 10){
                    blocks.get(i).setAlpha(0.3f);
                }
            }
        } else {
            for(int i=0;i<blocks.size();i++) {
                if(blocks.get(i).type == 10){
                    blocks.get(i).setAlpha(1f);
                }
            }
        }
    }

    /**
     * Empties every list but calls neither clear on the objects nor updateTile, so the occupancy
     * grids keep their last marks until updateTile runs again.
     */
    public void clearAll() {
        blocks.clear();
        chairs.clear();
        decos.clear();
        containers.clear();
        kitchens.clear();
        tables.clear();
        vendings.clear();
        walls.clear();
        monthcards.clear();
        shelfs.clear();
        rIndoor.clear();
        rOutdoor.clear();
    }

    /**
     * Walks chairs only; each chair pairing also writes the table side, so tables get re-linked
     * through their chairs.
     */
    public void refreshAllRelations() {
        for (int i = 0; i < chairs.size(); i++) {
            Chair target = chairs.get(i);
            refreshRelations(target);
        }
    }

    /**
     * A table drops its current chair and that chair's person, then probes the tiles above, below,
     * left and right of its anchor tile in that order, binding to the first chair that is unbound
     * or already bound to this table by uid. A chair drops its table and person, then binds only
     * to a table on its facing tile that has no chair yet.
     */
    public void refreshRelations(Furniture furniture) {
        if (furniture.type == 6) {
            Table myTable = (Table) furniture;
            Chair myChair = myTable.myChair;
            myTable.setMyChair(null);
            if (myChair != null) {
                map.spriteManager.removePerson(myChair.person);
                myChair.setPersonOff();
                myChair.setMyTable(null);
            }
            // Only the anchor tile's neighbours are probed, so for a table larger than one tile
            // the neighbours of its other footprint cells are never checked.
            Furniture t1 = getFurniture(furniture.getTileX(), furniture.getTileY()-1);
            if (t1 != null && t1.type == 7) {
                Chair chair = (Chair) t1;
                if (chair.myTable == null || chair.myTable.storageBean.uid == myTable.storageBean.uid) {
                    myTable.setMyChair(chair);
                    myTable.myChair.setMyTable(myTable);
                    return;
                }
            }
            t1 = getFurniture(furniture.getTileX(), furniture.getTileY()+1);
            if (t1 != null && t1.type == 7) {
                Chair chair = (Chair) t1;
                if (chair.myTable == null || chair.myTable.storageBean.uid == myTable.storageBean.uid) {
                    myTable.setMyChair(chair);
                    myTable.myChair.setMyTable(myTable);
                    return;
                }
            }
            t1 = getFurniture(furniture.getTileX()-1, furniture.getTileY());
            if (t1 != null && t1.type == 7) {
                Chair chair = (Chair) t1;
                if (chair.myTable == null || chair.myTable.storageBean.uid == myTable.storageBean.uid) {
                    myTable.setMyChair(chair);
                    myTable.myChair.setMyTable(myTable);
                    return;
                }
            }
            t1 = getFurniture(furniture.getTileX()+1, furniture.getTileY());
            if (t1 != null && t1.type == 7) {
                Chair chair = (Chair) t1;
                if (chair.myTable == null || chair.myTable.storageBean.uid == myTable.storageBean.uid) {
                    myTable.setMyChair(chair);
                    myTable.myChair.setMyTable(myTable);
                    return;
                }
            }
        } else if (furniture.type == 7) {//找到椅子对面的桌子
            Chair myChair = (Chair) furniture;
            Table myTable = myChair.myTable;
            myChair.setMyTable(null);
            // Unlike the table branch, the person is removed even when the chair had no table.
            map.spriteManager.removePerson(myChair.person);
            myChair.setPersonOff();
            if (myTable != null) {
                myTable.setMyChair(null);
            }
            int[] face = furniture.getFaceToTile();
            Furniture t1 = getFurniture(face[0], face[1]);
            if (t1 != null && t1.type == 6) {
                Table table = (Table) t1;
                if (table.myChair == null) {
                    myChair.setMyTable(table);
                    myChair.myTable.setMyChair(myChair);
                }
            }
        }
    }

    /**
     * Builds an unplaced object for a stored record: the type code picks the class, the record's
     * id is set, then the record itself and its direction are applied. Type 13 is built through
     * FamilyDeco when map.type is 3; types 15 and 16 come from their classes' factories and get no
     * setId call here. Any other type leaves furniture null, so setFurnitureBean throws
     * NullPointerException.
     */
    public Furniture createFurniture(StorageFurniture storageFurniture) {
        Furniture furniture = null;
        int type = storageFurniture.type;
        int id = storageFurniture.id;
        if (type == 7) {
            furniture = new Chair(mm,map);
            furniture.setId(id);
        } else if (type == 9) {
            furniture = new DishContainer(mm,map);
            furniture.setId(id);
        } else if (type == 13) {
            if(map.type==3) {
                furniture = FamilyDeco.getFurniture(id,mm,map);
                furniture.setId(id);
            } else{
                furniture = new Decorate(mm,map);
                furniture.setId(id);
            }
        }else if (type == 18) {
            furniture = new MonthCardDeco(mm,map);
            furniture.setId(id);
        } else if (type == 11) {
            furniture = new Floor(mm,map);
            furniture.setId(id);
        } else if (type == 8) {
            furniture = new Kitchen(mm,map);
            furniture.setId(id);
        } else if (type == 6) {
            furniture = new Table(mm,map);
            furniture.setId(id);
        } else if (type == 10) {
            furniture = new Vending(mm,map);
            furniture.setId(id);
        } else if (type == 17) {
            furniture = new Shelf(mm,map);
            furniture.setId(id);
        } else if (type == 12) {
            furniture = new Wall(mm,map);
            furniture.setId(id);
            ((Wall) furniture).setDecorateId(-1);
        } else if (type == 14) {
            furniture = new WallDeco(mm,map);
            furniture.setId(id);
        } else if (type == 15) {
            furniture = RIndoor.getRFurniture(id,mm,map);
        } else if (type == 16) {
            furniture = ROutdoor.getRPlay(storageFurniture,mm,map,map.user);
        }
        furniture.setFurnitureBean(storageFurniture);
        furniture.setDirection(storageFurniture.direct);
        return furniture;
    }

    /**
     * Returns a new list, in container order, of the containers whose haveDishToServe is true; it
     * may be empty but is never null.
     */
    public ArrayList<DishContainer> getContainersWithDish() {
        ArrayList<DishContainer> dfbs = new ArrayList<DishContainer>();
        for (int i = 0; i < containers.size(); i++) {
            DishContainer container = containers.get(i);
            if (container.haveDishToServe()) {
                dfbs.add(container);
            }
        }
        return dfbs;
    }

}
