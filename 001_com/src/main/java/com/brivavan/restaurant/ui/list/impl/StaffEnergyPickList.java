/*
 * Builds and shows a pickable grid of staff cards whose energy is below its limit, for the energy
 * pick dialog. Callers set the excluded staff, the minimum energy and the staff types, then call
 * orderStaffList. That method gathers candidates from mm.user, drops excluded ones into staffList,
 * sorts it by the chosen key and calls initData to cut it into rows of lineSum cards. Each row is
 * a StaffPickListItem that draws its cards and shrinks the one under a press. When press and
 * release land on the same card area, the row hands that staff to the dialog callback and hides
 * the dialog. Sorting uses one exchange pass per key, so later passes only reorder ties left by
 * earlier keys.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.ui.dialog.StaffEnergyPickDialog;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;

/**
 * A List whose rows each hold up to lineSum staff cards. The shared uiArea hit boxes are reused by
 * every row, so slot j of any row is tested against uiArea[j].
 */
public class StaffEnergyPickList extends List {

    /**
     * 按评级降序
     */
    public static final int STAFF_ORDER_STAR_DESC = 1;
    /**
     * 按评级升序
     */
    public static final int STAFF_ORDER_STAR_ASC = 0;
    /**
     * 按等级升序
     */
    public static final int STAFF_ORDER_LEVEL_ASC = 2;
    /**
     * 按等级降序
     */
    public static final int STAFF_ORDER_LEVEL_DESC = 3;
    /**
     * 按资质升序
     */
    public static final int STAFF_ORDER_QUALITY_ASC = 4;
    /**
     * 按资质降序
     */
    public static final int STAFF_ORDER_QUALITY_DESC = 5;

    /**
     * 按能量值升序
     */
    public static final int STAFF_ORDER_ENERGY_ASC = 6;
    /**
     * 按能量值降序
     */
    public static final int STAFF_ORDER_ENERGY_DESC = 7;

    public MGC2MapManager mm;

    /**
     * Sorted candidates from the latest orderStaffList; initData reads it, so it must be set
     * before initData runs.
     */
    public StaffBean[] staffList;
    /**
     * iconWidth is the horizontal step between cards in a row; iconHeight is handed to
     * setListItems with the rows.
     */
    public int iconWidth = 160,
            iconHeight = 198;
    /**
     * Last order passed to orderStaffList; the sort itself reads the argument, not this field.
     */
    public int orderType = STAFF_ORDER_STAR_DESC;
    /**
     * Staff left out of staffList, matched with Tool.contains; kept across calls until setExcept
     * replaces it.
     */
    private ArrayList<StaffBean> exceptStaffs = new ArrayList<StaffBean>();
    /**
     * Passed to both user list queries as their energy bound; 0 until set.
     */
    private int minEnergy = 0;
    /**
     * Distinct staff types queried by orderStaffList, in insertion order; if empty, staffList ends
     * up empty.
     */
    private ArrayList<Integer> staffTypes = new ArrayList<Integer>();
    /**
     * Card slots per row; initData splits staffList by it and drawItem centres cards around
     * lineSum / 2.
     */
    private int lineSum = 6;
    public StaffEnergyPickDialog dialog;
    /**
     * Sprite player loaded from Sys.spriteRoot; clear releases it and sets it to null.
     */
    public Playerr ani;

    /**
     * itemAreas become the per-slot hit boxes, tested against points offset by the row's centerX
     * and centerY. It should have no more entries than lineSum, since the pointer handlers index
     * the row's lineSum-slot bean array with the same j.
     */
    public StaffEnergyPickList(MGC2MapManager mm, StaffEnergyPickDialog dialog, CollisionArea[] itemAreas, CollisionArea bounds) {
        super(bounds);
        this.mm = mm;
        this.dialog = dialog;
        this.ani = new Playerr(Sys.spriteRoot + "UI_StaffDialog", true, true);
        this.uiArea = itemAreas;
    }

    /**
     * Replaces the exclusions with the elements of except, copied one by one into this list, so
     * later adds or removals on the caller's list do not affect it; except must not be null.
     */
    public void setExcept(ArrayList<StaffBean> except) {
        this.exceptStaffs.clear();
        for (int i = 0; i < except.size(); i++) {
            this.exceptStaffs.add(except.get(i));
        }
    }

    /**
     * Null is ignored. A staff added twice is skipped in orderStaffList like any other excluded staff.
     */
    public void addExcept(StaffBean except) {
        if (except != null) {
            this.exceptStaffs.add(except);
        }
    }

    /**
     * Takes effect at the next orderStaffList.
     */
    public void setMinEnergy(int minEnergy) {
        this.minEnergy = minEnergy;
    }

    /**
     * Adds type once; a repeated type is ignored so its staff are not queried twice. Unboxing
     * makes the Integer comparison by value.
     */
    public void addType(int type) {
        for (int i = 0; i < staffTypes.size(); i++) {
            if (staffTypes.get(i) == type) {
                return;
            }
        }
        staffTypes.add(type);
    }

    /**
     * Call before adding a new set of types; the next orderStaffList then queries only those.
     */
    public void clearType() {
        staffTypes.clear();
    }

    /**
     * Rebuilds staffList and the rows; changes to the filters above only show after this runs.
     */
    public void orderStaffList(int order) {
        this.orderType = order;
        int size = 0;
        if (exceptStaffs != null) {
            size = exceptStaffs.size();
        }
        ArrayList<StaffBean> temp = new ArrayList<StaffBean>();
        // Gathers candidates from every type in staffTypes, in type order.
        for (int i = 0; i < staffTypes.size(); i++) {
            ArrayList<StaffBean> beans = null;
            int type = staffTypes.get(i);
            // type 9 lists borrowed staff
            if (type == 9) {
                beans = mm.user.getBorrowedStaffList(type, minEnergy);
            } else {
                beans = mm.user.getStaffList(type, minEnergy);
            }
            for (int j = 0; j < beans.size(); j++) {
                StaffBean bean = beans.get(j);
                // Only staff below their energy limit are kept, so staff already at the limit
                // never appear; e.g. energy 50 of limit 50 is dropped, 49 of 50 kept.
                if (bean.getEnergy() < bean.getEnergyLimit()) {
                    temp.add(bean);
                }
            }
        }
        // The array holds the collected candidates that are not excluded, e.g. 8 candidates of
        // which 2 are excluded gives 6 slots; the k check keeps writes inside that length.
        int count = 0;
        for (int i = 0; i < temp.size(); i++) {
            if (exceptStaffs != null && !Tool.contains(exceptStaffs, temp.get(i))) {
                count++;
            }
        }
        staffList = new StaffBean[count];
        int k = 0;
        // Second pass copies the same survivors in the order they were collected.
        for (int i = 0; i < temp.size(); i++) {
            StaffBean ss = temp.get(i);
            if (exceptStaffs != null && !Tool.contains(exceptStaffs, ss)) {
                if (k < staffList.length) {
                    staffList[k++] = ss;
                }
            }
        }
        // An order matching none of the constants leaves staffList in collection order, though
        // orderType still records it.
        if (order == STAFF_ORDER_STAR_ASC) {
            starOrderAsc(staffList);
        } else if (order == STAFF_ORDER_STAR_DESC) {
            starOrderDesc(staffList);
        } else if (order == STAFF_ORDER_LEVEL_ASC) {
            levelOrderAsc(staffList);
        } else if (order == STAFF_ORDER_LEVEL_DESC) {
            levelOrderDesc(staffList);
        } else if (order == STAFF_ORDER_QUALITY_ASC) {
            qualityOrderAsc(staffList);
        } else if (order == STAFF_ORDER_QUALITY_DESC) {
            qualityOrderDesc(staffList);
        } else if (order == STAFF_ORDER_ENERGY_ASC) {
            energyOrderAsc(staffList);
        } else if (order == STAFF_ORDER_ENERGY_DESC) {
            energyOrderDesc(staffList);
        }
        // Rows are rebuilt from the new staffList.
        initData();
    }

    /**
     * Three exchange-sort passes, all ascending: energy, then star among equal energy, then
     * quality among equal energy and star. Each later pass only swaps pairs tied on the earlier
     * keys, and those are adjacent after the earlier pass, so the result is sorted by energy,
     * star, quality. It does not call orderByIds, so full ties keep whatever order the passes
     * leave. Example: (energy, star) (5,2) (3,4) (5,1) becomes (3,4) (5,2) (5,1) after pass one
     * and (3,4) (5,1) (5,2) after pass two.
     */
    private void energyOrderAsc(StaffBean[] beans) {
        for (int i = 0; i < beans.length; i++) {
            for (int j = i + 1; j < beans.length; j++) {
                StaffBean ii = beans[i];
                StaffBean jj = beans[j];
                if (ii.getEnergy() > jj.getEnergy()) {
                    beans[i] = jj;
                    beans[j] = ii;
                }
            }
        }

        for (int i = 0; i < beans.length; i++) {
            for (int j = i + 1; j < beans.length; j++) {
                StaffBean ii = beans[i];
                StaffBean jj = beans[j];
                if (ii.getEnergy() == jj.getEnergy()) {
                    if (ii.getStar() > jj.getStar()) {
                        beans[i] = jj;
                        beans[j] = ii;
                    }
                }
            }
        }

        for (int i = 0; i < beans.length; i++) {
            for (int j = i + 1; j < beans.length; j++) {
                StaffBean ii = beans[i];
                StaffBean jj = beans[j];
                if (ii.getEnergy() == jj.getEnergy()) {
                    if (ii.getStar() == jj.getStar()) {
                        if (ii.getQuality() > jj.getQuality()) {
                            beans[i] = jj;
                            beans[j] = ii;
                        }
                    }
                }
            }
        }
    }

    /**
     * Mirror of energyOrderAsc with every comparison reversed: energy, then star, then quality,
     * all descending, with no id tie-break.
     */
    private void energyOrderDesc(StaffBean[] beans) {
        for (int i = 0; i < beans.length; i++) {
            for (int j = i + 1; j < beans.length; j++) {
                StaffBean ii = beans[i];
                StaffBean jj = beans[j];
                if (ii.getEnergy() < jj.getEnergy()) {
                    beans[i] = jj;
                    beans[j] = ii;
                }
            }
        }

        for (int i = 0; i < beans.length; i++) {
            for (int j = i + 1; j < beans.length; j++) {
                StaffBean ii = beans[i];
                StaffBean jj = beans[j];
                if (ii.getEnergy() == jj.getEnergy()) {
                    if (ii.getStar() < jj.getStar()) {
                        beans[i] = jj;
                        beans[j] = ii;
                    }
                }
            }
        }

        for (int i = 0; i < beans.length; i++) {
            for (int j = i + 1; j < beans.length; j++) {
                StaffBean ii = beans[i];
                StaffBean jj = beans[j];
                if (ii.getEnergy() == jj.getEnergy()) {
                    if (ii.getStar() == jj.getStar()) {
                        if (ii.getQuality() < jj.getQuality()) {
                            beans[i] = jj;
                            beans[j] = ii;
                        }
                    }
                }
            }
        }
    }

    /**
     * Sorts ascending by star, then quality, then level, with the same tie-only later passes;
     * orderByIds then puts full ties in ascending id.
     */
    private void starOrderAsc(StaffBean[] beans) {
        for (int i = 0; i < beans.length; i++) {
            for (int j = i + 1; j < beans.length; j++) {
                StaffBean ii = beans[i];
                StaffBean jj = beans[j];
                if (ii.getStar() > jj.getStar()) {
                    beans[i] = jj;
                    beans[j] = ii;
                }
            }
        }

        for (int i = 0; i < beans.length; i++) {
            for (int j = i + 1; j < beans.length; j++) {
                StaffBean ii = beans[i];
                StaffBean jj = beans[j];
                if (ii.getStar() == jj.getStar()) {
                    if (ii.getQuality() > jj.getQuality()) {
                        beans[i] = jj;
                        beans[j] = ii;
                    }
                }
            }
        }

        for (int i = 0; i < beans.length; i++) {
            for (int j = i + 1; j < beans.length; j++) {
                StaffBean ii = beans[i];
                StaffBean jj = beans[j];
                if (ii.getStar() == jj.getStar()) {
                    if (ii.getQuality() == jj.getQuality()) {
                        if (ii.getLevel() > jj.getLevel()) {
                            beans[i] = jj;
                            beans[j] = ii;
                        }
                    }
                }
            }
        }
        orderByIds(beans);
    }

    /**
     * Star, quality and level descending. E.g. (star, quality) (3,1) (5,2) (5,4): pass one gives
     * (5,2) (5,4) (3,1), and pass two swaps the tied stars to (5,4) (5,2) (3,1). Ties on all three
     * still go to ascending id through orderByIds, not descending.
     */
    private void starOrderDesc(StaffBean[] beans) {
        for (int i = 0; i < beans.length; i++) {
            for (int j = i + 1; j < beans.length; j++) {
                StaffBean ii = beans[i];
                StaffBean jj = beans[j];
                if (ii.getStar() < jj.getStar()) {
                    beans[i] = jj;
                    beans[j] = ii;
                }
            }
        }

        for (int i = 0; i < beans.length; i++) {
            for (int j = i + 1; j < beans.length; j++) {
                StaffBean ii = beans[i];
                StaffBean jj = beans[j];
                if (ii.getStar() == jj.getStar()) {
                    if (ii.getQuality() < jj.getQuality()) {
                        beans[i] = jj;
                        beans[j] = ii;
                    }
                }
            }
        }

        for (int i = 0; i < beans.length; i++) {
            for (int j = i + 1; j < beans.length; j++) {
                StaffBean ii = beans[i];
                StaffBean jj = beans[j];
                if (ii.getStar() == jj.getStar()) {
                    if (ii.getQuality() == jj.getQuality()) {
                        if (ii.getLevel() < jj.getLevel()) {
                            beans[i] = jj;
                            beans[j] = ii;
                        }
                    }
                }
            }
        }
        orderByIds(beans);
    }

    /**
     * Quality first, then star, then level, all ascending, then ascending id for full ties.
     */
    private void qualityOrderAsc(StaffBean[] beans) {
        for (int i = 0; i < beans.length; i++) {
            for (int j = i + 1; j < beans.length; j++) {
                StaffBean ii = beans[i];
                StaffBean jj = beans[j];
                if (ii.getQuality() > jj.getQuality()) {
                    beans[i] = jj;
                    beans[j] = ii;
                }
            }
        }

        for (int i = 0; i < beans.length; i++) {
            for (int j = i + 1; j < beans.length; j++) {
                StaffBean ii = beans[i];
                StaffBean jj = beans[j];
                if (ii.getQuality() == jj.getQuality()) {
                    if (ii.getStar() > jj.getStar()) {
                        beans[i] = jj;
                        beans[j] = ii;
                    }
                }
            }
        }

        for (int i = 0; i < beans.length; i++) {
            for (int j = i + 1; j < beans.length; j++) {
                StaffBean ii = beans[i];
                StaffBean jj = beans[j];
                if (ii.getQuality() == jj.getQuality()) {
                    if (ii.getStar() == jj.getStar()) {
                        if (ii.getLevel() > jj.getLevel()) {
                            beans[i] = jj;
                            beans[j] = ii;
                        }
                    }
                }
            }
        }
        orderByIds(beans);
    }

    /**
     * Quality, then star, then level, all descending; full ties still end in ascending id.
     */
    private void qualityOrderDesc(StaffBean[] beans) {
        for (int i = 0; i < beans.length; i++) {
            for (int j = i + 1; j < beans.length; j++) {
                StaffBean ii = beans[i];
                StaffBean jj = beans[j];
                if (ii.getQuality() < jj.getQuality()) {
                    beans[i] = jj;
                    beans[j] = ii;
                }
            }
        }

        for (int i = 0; i < beans.length; i++) {
            for (int j = i + 1; j < beans.length; j++) {
                StaffBean ii = beans[i];
                StaffBean jj = beans[j];
                if (ii.getQuality() == jj.getQuality()) {
                    if (ii.getStar() < jj.getStar()) {
                        beans[i] = jj;
                        beans[j] = ii;
                    }
                }
            }
        }

        for (int i = 0; i < beans.length; i++) {
            for (int j = i + 1; j < beans.length; j++) {
                StaffBean ii = beans[i];
                StaffBean jj = beans[j];
                if (ii.getQuality() == jj.getQuality()) {
                    if (ii.getStar() == jj.getStar()) {
                        if (ii.getLevel() < jj.getLevel()) {
                            beans[i] = jj;
                            beans[j] = ii;
                        }
                    }
                }
            }
        }
        orderByIds(beans);
    }

    /**
     * Level, then star, then quality, ascending. orderByIds still finds full ties because it
     * compares the same three keys in another order, and such ties are adjacent after the third
     * pass.
     */
    private void levelOrderAsc(StaffBean[] beans) {
        for (int i = 0; i < beans.length; i++) {
            for (int j = i + 1; j < beans.length; j++) {
                StaffBean ii = beans[i];
                StaffBean jj = beans[j];
                if (ii.getLevel() > (jj.getLevel())) {
                    beans[i] = jj;
                    beans[j] = ii;
                }
            }
        }

        for (int i = 0; i < beans.length; i++) {
            for (int j = i + 1; j < beans.length; j++) {
                StaffBean ii = beans[i];
                StaffBean jj = beans[j];
                if (ii.getLevel() == (jj.getLevel())) {
                    if (ii.getStar() > jj.getStar()) {
                        beans[i] = jj;
                        beans[j] = ii;
                    }
                }
            }
        }

        for (int i = 0; i < beans.length; i++) {
            for (int j = i + 1; j < beans.length; j++) {
                StaffBean ii = beans[i];
                StaffBean jj = beans[j];
                if (ii.getLevel() == (jj.getLevel())) {
                    if (ii.getStar() == (jj.getStar())) {
                        if (ii.getQuality() > jj.getQuality()) {
                            beans[i] = jj;
                            beans[j] = ii;
                        }
                    }
                }
            }
        }
        orderByIds(beans);
    }

    /**
     * Level, then star, then quality, descending, then ascending id for full ties.
     */
    private void levelOrderDesc(StaffBean[] beans) {
        for (int i = 0; i < beans.length; i++) {
            for (int j = i + 1; j < beans.length; j++) {
                StaffBean ii = beans[i];
                StaffBean jj = beans[j];
                if (ii.getLevel() < (jj.getLevel())) {
                    beans[i] = jj;
                    beans[j] = ii;
                }
            }
        }

        for (int i = 0; i < beans.length; i++) {
            for (int j = i + 1; j < beans.length; j++) {
                StaffBean ii = beans[i];
                StaffBean jj = beans[j];
                if (ii.getLevel() == (jj.getLevel())) {
                    if (ii.getStar() < jj.getStar()) {
                        beans[i] = jj;
                        beans[j] = ii;
                    }
                }
            }
        }

        for (int i = 0; i < beans.length; i++) {
            for (int j = i + 1; j < beans.length; j++) {
                StaffBean ii = beans[i];
                StaffBean jj = beans[j];
                if (ii.getLevel() == (jj.getLevel())) {
                    if (ii.getStar() == (jj.getStar())) {
                        if (ii.getQuality() < jj.getQuality()) {
                            beans[i] = jj;
                            beans[j] = ii;
                        }
                    }
                }
            }
        }
        orderByIds(beans);
    }

    /**
     * Final pass for the star, quality and level sorts: among staff equal on star, quality and
     * level it orders by id ascending, whatever direction the main sort used. Such staff are
     * already adjacent, so the rest of the order is untouched. E.g. two staff equal on all three
     * keys with ids 12 and 7 end as 7 then 12.
     */
    private void orderByIds(StaffBean[] beans) {
        for (int i = 0; i < beans.length; i++) {
            for (int j = i + 1; j < beans.length; j++) {
                StaffBean ii = beans[i];
                StaffBean jj = beans[j];
                if (ii.getStar() == jj.getStar()) {
                    if (ii.getQuality() == jj.getQuality()) {
                        if (ii.getLevel() == jj.getLevel()) {
                            if (ii.getId() > jj.getId()) {
                                beans[i] = jj;
                                beans[j] = ii;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void initData() {
        // super.clear is used instead of this class's clear, so rebuilding rows does not release
        // ani.
        super.clear();
        // Rows needed, rounded up: 13 staff with lineSum 6 give 2 + 1 = 3 rows, the last holding
        // one card. No staff gives no rows, which makes paint show its empty placeholder.
        int paneSum = staffList.length / lineSum + ((staffList.length % lineSum) != 0 ? 1 : 0);
        ArrayList<ListItem> listItems = new ArrayList<ListItem>();
        for (int j = 0; j < paneSum; j++) {
            StaffPickListItem listItem = new StaffPickListItem();
            // Each row gets lineSum slots; unfilled slots of the last row stay null and are
            // skipped when drawing and hit-testing.
            listItem.bean = new StaffBean[lineSum];
            for (int i = j * lineSum; i < (j + 1) * lineSum && i < staffList.length; i++) {
                // i % lineSum maps the global index to its slot, e.g. index 8 goes to row 1, slot
                // 2.
                listItem.bean[i % lineSum] = staffList[i];
            }
            listItems.add(listItem);
        }
        // Replaces the base list's items with the new rows, passing iconHeight alongside them.
        setListItems(listItems, iconHeight, 1, true);
    }

    /**
     * One row of up to lineSum staff cards. overIndex holds the pressed slot, -1 when none, and is
     * shared by drawing and release handling.
     */
    class StaffPickListItem extends ListItem {

        /**
         * lineSum slots, null where the row has no staff.
         */
        public StaffBean[] bean;
        private float pressX,
                pressY;
        private int overIndex = -1;

        @Override
        public void drawItem(Graphics g, float px, float py) {
            super.drawItem(g, px, py);
            int xx = (iconHeight / 2);
            int yy = (iconWidth / 2);
            for (int j = 0; j < bean.length; j++) {
                if (bean[j] != null) {
                    float scale = 1;
                    // The pressed card is drawn at 90% size as press feedback until release resets
                    // overIndex.
                    if (overIndex == j) {
                        scale = 0.9f;
                    }
                    // Card x is px + iconWidth / 2 + (j - lineSum / 2) * iconWidth. With width 160
                    // and lineSum 6, slot 0 lands at px - 400 and slot 5 at px + 400, so the row
                    // is centred on px in steps of 160.
                    mm.drawStaffCardEnergy(g, bean[j].getUserStaff(), false, px + iconWidth / 2 + (j - lineSum / 2) * iconWidth, py, scale, bean[j].getWorkTypeOnShow());
                    // borrowed staff: show the time left of the one-day loan
                    if (bean[j].getWorkType() == UserStaff.TYPE_BORROWED) {
                        // Time left is borrow time plus 86,400,000 ms minus the current time; e.g.
                        // a loan made 3,600,000 ms ago leaves 82,800,000 ms, that is 23 hours.
                        long delta = bean[j].getUserStaff().getBorrowTime() + 86400000L - UserBean.getCurrTimeMM();
                        // Font size and scale are set before each label so the text shrinks with a
                        // pressed card; the label sits 30 * scale below py.
                        mm.font.setSize(24);
                        mm.font.setScale(scale);
                        mm.font.drawBorderedStringWidth(g, Tool.mmToTimeHHMMSS(delta, false), px + iconWidth / 2 + (j - lineSum / 2) * iconWidth, py + 30 * scale, 3, 0, 0x00ff00, 2);
                    }
                }
            }
        }

        @Override
        public void pointerPressed(float x, float y) {
            this.pressX = x;
            this.pressY = y;
            // Every area is tested, so if areas overlap the last matching slot wins. Slots without
            // staff cannot be pressed.
            for (int j = 0; j < uiArea.length; j++) {
                if (bean[j] != null && uiArea[j].contains(x - centerX, y - centerY)) {
                    overIndex = j;
                    SoundPlayer.play("btn_bubble2");
                }
            }
        }

        @Override
        public void pointerReleased(float x, float y, boolean clicked) {
            // Selection needs clicked true and a release inside the same slot that was pressed, so
            // sliding from one card to another selects nothing.
            if (clicked) {
                for (int j = 0; j < uiArea.length; j++) {
                    if (bean[j] != null && uiArea[j].contains(x - centerX, y - centerY) && overIndex == j) {
                        // Hands the chosen staff to the dialog's callback first, then hides the
                        // dialog and reports the action to mm; break stops after the first match.
                        dialog.callback.callback(bean[j]);
                        dialog.hide(false);
                        mm.setActionTriggered();
                        break;
                    }
                }
            }
            // Reset on every release, clicked or not, so the shrunken card returns to full size.
            this.overIndex = -1;
        }
    }

    @Override
    public void paint(Graphics g, float offsetX, float offsetY) {
        super.paint(g, offsetX, offsetY);
        // With no rows, a fixed frame from mm.lanRes is drawn at the centre of bounds in place of
        // the list.
        if (items.size() == 0) {
            mm.lanRes.getAction(28).getFrame(3).paintFrame(g, bounds.centerX(), bounds.centerY());
        }
    }

    @Override
    public void clear() {
        // Releases the base list first, then the sprite player; the null check lets clear run
        // twice.
        super.clear();
        if (this.ani != null) {
            this.ani.clear();
            this.ani = null;
        }
    }
}
