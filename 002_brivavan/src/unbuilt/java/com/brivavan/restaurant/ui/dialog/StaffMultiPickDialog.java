/*
 * A modal panel for choosing several staff cards or book items at once, with one tab for each
 * kind. list0 shows staff and list1 shows books, and both are built by the inner
 * StaffMultiPickList as rows of six slots. Callers configure the panel through setExcept,
 * addExcept, setMinEnergy and setMainCard, then call orderStaffList to build list0; setVisible and
 * the tab switch rebuild list1. Taps toggle per-slot selected flags, with one cap shared by both
 * lists from getMaxAvailable. Releasing OK or the auto button passes an ArrayList of the chosen
 * StaffBean and StorageItem objects to the inherited callback once, clears the callback and hides
 * the panel.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_ExpBookDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.AbstractPanel;
import com.brivavan.restaurant.ui.HTab;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;

/**
 * Layout comes from the UI_StaffDialog sprite. area[0] is the backdrop, area[1] the tab strip,
 * area[5] the list bounds, area[6] and area[7] the inner panel and the close button, area[8] to
 * area[11] the four sort buttons, area[12] OK, area[13] the counter text and area[14] the auto
 * button. Press flags armed in pointerPressed are only acted on in pointerReleased when the
 * release lands in the same area.
 */
public class StaffMultiPickDialog extends AbstractPanel {

    /**
     * Scrollable list whose rows hold up to lineSum cards. A showBook flag fixed at construction
     * decides whether initData fills the rows with staff from staffList or with book items from
     * storage. Staff ordering, exclusion and the minimum energy filter all apply only to the staff
     * mode. Each instance keeps a dialog reference so that its rows can check the cap shared by
     * both lists.
     */
    public class StaffMultiPickList extends List {

        /**
         * Row that holds no slots and has a fixed height. getSelectedSum and the OK and auto loops
         * skip it through their instanceof checks on StaffMultiPickListItem.
         */
        public abstract class Seperator extends ListItem {
            public Seperator(float itemSize) {
                this.itemSize = itemSize;
            }
        }

        /**
         * One row of six slot positions. Slot i is drawn from bean[i] or itemBean[i], hit-tested
         * against uiArea[i] and toggled in selected[i], so all four arrays share the same slot
         * index.
         */
        public class StaffMultiPickListItem extends ListItem {

            /**
             * Written to onShowType when initData builds a row. drawItem and the pointer handlers
             * do not read it; they decide what to draw by which array holds non-null entries.
             */
            public static final int TYPE_EXP_BOOK = 1;
            public static final int TYPE_STAFF = 0;
            /**
             * Holds lineSum entries, with null for an empty slot. Book rows leave every entry
             * null, so the null checks in drawItem and the pointer handlers skip these slots.
             */
            public StaffBean[] bean;
            // Only one will be valid.
            public StorageItem[] itemBean;

            public int onShowType;
            private float pressX;
            private float pressY;
            /**
             * Fixed at six entries to match lineSum. The dialog's getSelectedSum and OK handler
             * scan these flags across every row, so they are the single record of what is picked.
             */
            public boolean[] selected = new boolean[6];
            /**
             * Slot under the finger between press and release, or -1 for none. drawItem shrinks
             * this slot to 0.9 scale as pressed feedback, and pointerReleased only toggles a slot
             * equal to it.
             */
            private int selectedIndex = -1;

            /**
             * Draws each non-null slot centred at x + 80 + (i - 3) * 160. For slot 0 that is x -
             * 400 and for slot 5 it is x + 400, so the six slots sit symmetrically around x.
             * Because lineSum / 2 is 3, the (i - lineSum / 2) and (i - 3) offsets agree. A
             * selection marker is painted on top of every slot.
             */
            @Override
            public void drawItem(Graphics g, float x, float y) {
                super.drawItem(g, x, y);
                for (int i = 0; i < bean.length; i++) {
                    if (bean[i] == null) {
                        continue;
                    }
                    float s = 1.0f;
                    if (selectedIndex == i) {
                        s = 0.9f;
                    }
                    // Reads the enclosing list's orderType. Energy orders (6 and 7) draw the card
                    // variant that shows energy and receives the whole StaffBean. Every other
                    // order draws the normal card from getUserStaff().
                    if ((orderType == 6) || (orderType == 7)) {
                        mm.drawStaffCardEnergyAndWorkType(g, bean[i], false, x + iconWidth / 2 + (i - lineSum / 2) * iconWidth,
                                y, s, bean[i].getWorkTypeOnShow());
                    } else {
                        mm.drawStaffCardNormal(g, bean[i].getUserStaff(), false, x + iconWidth / 2 + (i - lineSum / 2) * iconWidth,
                                y, s, bean[i].getWorkTypeOnShow());
                    }
                    // Frame 5 of action 1 marks a selected slot and frame 4 an unselected one. The
                    // marker is drawn after the card so that it stays visible.
                    ani.getAction(1).getFrame((selected[i]) ? 5 : 4).paintFrame(g, x + iconWidth / 2 + (i - 3) * iconWidth, y,
                            true, s);
                }

                // Same layout as the staff loop, but each slot shows a rect frame, the book icon
                // chosen by the definition's Id, and the definition's Effect value as text.
                for (int i = 0; i < itemBean.length; i++) {
                    if (itemBean[i] == null) {
                        continue;
                    }
                    float s = 1.0f;
                    if (selectedIndex == i) {
                        s = 0.9f;
                    }

                    // Each book id must have an entry in P_ExpBookDef.datas. The result is
                    // dereferenced at once, with no null check.
                    ItemDefBean def = P_ExpBookDef.datas.get(itemBean[i].id);

                    mm.staffIconRect.getAction(8).getFrame(0).paintFrame(g, x + iconWidth / 2 + (i - 3) * iconWidth, y,
                            true, s);
                    expBookIcon.getAction(def.Id).getFrame(0).paintFrame(g, x + iconWidth / 2 + (i - 3) * iconWidth, y - 20
                            * s, true, s);

                    // The Effect value sits 70 * s below the slot centre and 5 * s left of it. Its
                    // size of 0.7 * s shrinks together with the pressed slot.
                    mm.whiteFont.drawString(g, "" + def.Effect, x + iconWidth / 2 + (i - lineSum / 2) * iconWidth - 5 * s, y + 70 * s,
                            3, 0.7f * s);
                    ani.getAction(1).getFrame((selected[i]) ? 5 : 4).paintFrame(g, x + iconWidth / 2 + (i - 3) * iconWidth, y,
                            true, s);
                }

            }

            /**
             * Records which slot the press hit and plays a sound. Nothing is toggled here, so a
             * press that turns into a drag does not change the selection.
             */
            @Override
            public void pointerPressed(float x, float y) {
                pressX = x;
                pressY = y;
                // Indexes bean and itemBean with the same i as uiArea, so uiArea must hold no more
                // than lineSum areas, or the lookup runs past the six-entry arrays.
                for (int i = 0; i < uiArea.length; i++) {
                    if (bean[i] == null && itemBean[i] == null) {
                        continue;
                    }
                    // uiArea comes from sprite frame data relative to the row centre. The touch
                    // point is shifted by centerX and centerY before the test.
                    if (uiArea[i].contains(x - centerX, y - centerY)) {
                        selectedIndex = i;
                        // The sound tells the user in advance which way the release will toggle:
                        // the deselect sound for a slot that is already selected, and the bubble
                        // sound otherwise.
                        if (selected[i]) {
                            SoundPlayer.play("btn_deselect");
                        } else {
                            SoundPlayer.play("btn_bubble2");
                        }
                    }
                }
            }

            /**
             * Toggles a slot only when parentAction is true and the release falls in the same slot
             * that the press recorded in selectedIndex. Pressing one slot and releasing on another
             * does nothing.
             */
            @Override
            public void pointerReleased(float x, float y, boolean parentAction) {
                if (parentAction) {
                    for (int i = 0; i < uiArea.length; i++) {
                        if (bean[i] == null && itemBean[i] == null) {
                            continue;
                        }
                        if (uiArea[i].contains(x - centerX, y - centerY) && selectedIndex == i) {
                            if (selected[i]) {
                                selected[i] = false;
                            } else {
                                // The cap is shared by both lists, since getSelectedSum counts
                                // list0 and list1. For example, with a cap of 6 and four staff
                                // plus two books picked, a seventh tap only shows the toast.
                                // Deselecting is never blocked.
                                if (dialog.getSelectedSum() >= dialog.getMaxAvailable()) {
                                    ToastMessage.showToast(Lan.info[0][43]);
                                } else {
                                    selected[i] = true;
                                }
                            }
                            // Only one slot can match, and the break makes sure that at most one
                            // flag changes per release.
                            break;
                        }
                    }
                }
                // Cleared on every release, whether or not anything toggled, so no slot stays at
                // the pressed 0.9 scale.
                selectedIndex = -1;
            }
        }

        /**
         * Codes accepted by orderStaffList. Each pair maps to one sort button in the dialog's
         * paint: 0-1 star, 2-3 level, 4-5 quality and 6-7 energy. The sort buttons only ever pass
         * the ascending member of each pair.
         */
        public static final int STAFF_ORDER_ENERGY_ASC = 6;

        public static final int STAFF_ORDER_ENERGY_DESC = 7;

        public static final int STAFF_ORDER_LEVEL_ASC = 2;
        public static final int STAFF_ORDER_LEVEL_DESC = 3;
        public static final int STAFF_ORDER_QUALITY_ASC = 4;
        public static final int STAFF_ORDER_QUALITY_DESC = 5;

        public static final int STAFF_ORDER_STAR_ASC = 0;
        public static final int STAFF_ORDER_STAR_DESC = 1;

        /**
         * Separate load of the same UI_StaffDialog sprite that the dialog itself holds. drawItem
         * reads its action 1 for the selection markers, and clear releases it.
         */
        public Playerr ani;
        /**
         * Number of book rows from the last initData. It is 0 whenever the list is in staff mode.
         */
        private int bookLineTotal;

        public MGC2MapManager mm;
        /**
         * Horizontal spacing between slot centres and the row height handed to setListItems.
         */
        public int iconWidth = 160;
        public int iconHeight = 198;

        /**
         * Back reference that rows use to query getSelectedSum and getMaxAvailable for the shared
         * cap.
         */
        public StaffMultiPickDialog dialog;

        public int orderType = STAFF_ORDER_STAR_ASC;
        public Playerr expBookIcon;
        /**
         * Private copies of the caller's exclusion lists. exceptStaffs is matched by uid in
         * orderStaffList; exceptBooks is matched by id and reduces stack counts in initData.
         */
        private ArrayList<StaffBean> exceptStaffs = new ArrayList<>();
        private ArrayList<StorageItem> exceptBooks = new ArrayList<>();

        /**
         * Passed as the second argument to user.getStaffList on each orderStaffList call, so a
         * change only shows after the next rebuild.
         */
        private int minEnergy = 0;

        /**
         * Fixed at construction: false for list0 (staff rows) and true for list1 (book rows).
         */
        public boolean showBook;

        /**
         * Slots per row. It must stay equal to the six-element selected array and must not be less
         * than the number of uiArea cells.
         */
        private int lineSum = 6;

        /**
         * Number of non-main-card staff rows. It is reset to 0 in book mode.
         */
        private int staffLineTotal;

        /**
         * Filtered and sorted staff array built by orderStaffList. The staff branch of initData
         * reads it directly, so orderStaffList must run before any staff-mode initData.
         */
        public StaffBean[] staffList;
        /**
         * Both sprites are loaded here and released in clear. areas become the per-slot hit cells
         * used by every row's pointer handlers.
         */
        public StaffMultiPickList(MGC2MapManager mm, StaffMultiPickDialog dialog, CollisionArea[] areas, CollisionArea bound, boolean showBook) {
            super(bound);
            this.mm = mm;
            this.dialog = dialog;
            ani = new Playerr(Sys.spriteRoot + "UI_StaffDialog", true, true);
            expBookIcon = new Playerr(Sys.spriteRoot + "Icon_ExpBook", true, true);
            uiArea = areas;
            this.showBook = showBook;
        }

        /**
         * Copies the elements into the list's own ArrayLists, so later changes to the caller's
         * lists do not affect this list. Both arguments must be non-null. Earlier exclusions,
         * including those from addExcept, are replaced.
         */
        public void setExcept(ArrayList<StaffBean> except, ArrayList<StorageItem> bExcept) {
            exceptStaffs.clear();
            for (int i = 0; i < except.size(); i++) {
                exceptStaffs.add(except.get(i));
            }
            exceptBooks.clear();
            for (int i = 0; i < bExcept.size(); i++) {
                exceptBooks.add(bExcept.get(i));
            }
        }

        /**
         * Appends one staff exclusion and ignores null. Like every exclusion, it only takes effect
         * on the next orderStaffList.
         */
        public void addExcept(StaffBean sb) {
            if (sb == null) {
                return;
            }
            exceptStaffs.add(sb);
        }

        public void setMinEnergy(int minEnergy) {
            this.minEnergy = minEnergy;
        }

        /**
         * Rebuilds staffList and the rows. It fetches the user's staff with the current minEnergy,
         * drops excluded uids, sorts by the requested code and calls initData. The new rows have
         * fresh selection flags, so any staff picks made so far are discarded.
         */
        public void orderStaffList(int type) {
            orderType = type;

            // The local named mm shadows the manager field, which is why the manager is reached as
            // this.mm. From here on, mm means the fetched staff list.
            ArrayList<StaffBean> mm = this.mm.user.getStaffList(0, minEnergy);
            // For each excluded uid, removes only the first staff entry with that uid, then stops
            // scanning for that uid.
            for (int i = 0; i < exceptStaffs.size(); i++) {
                long uid = exceptStaffs.get(i).getUid();
                for (int j = 0; j < mm.size(); j++) {
                    if (mm.get(j).getUid() == uid) {
                        mm.remove(j);
                        break;
                    }
                }
            }
            // The array is sized after the removals. The contains check below skips any remaining
            // entry whose uid is excluded, and slots past index stay null in that case.
            staffList = new StaffBean[mm.size()];
            int index = 0;
            for (int i = 0; i < mm.size(); i++) {
                StaffBean bean = mm.get(i);
                if ((exceptStaffs != null) && !contains(exceptStaffs, bean)) {
                    if (index < staffList.length) {
                        staffList[index] = bean;
                        index++;
                    }
                }
            }

            // A code outside 0 to 7 matches no branch and leaves staffList in the order
            // getStaffList returned.
            if (type == STAFF_ORDER_STAR_ASC) {
                starOrderAsc(staffList);
            } else if (type == STAFF_ORDER_STAR_DESC) {
                starOrderDesc(staffList);
            } else if (type == STAFF_ORDER_LEVEL_ASC) {
                levelOrderAsc(staffList);
            } else if (type == STAFF_ORDER_LEVEL_DESC) {
                levelOrderDesc(staffList);
            } else if (type == STAFF_ORDER_QUALITY_ASC) {
                qualityOrderAsc(staffList);
            } else if (type == STAFF_ORDER_QUALITY_DESC) {
                qualityOrderDesc(staffList);
            } else if (type == STAFF_ORDER_ENERGY_DESC) {
                energyOrderDesc(staffList);
            } else if (type == STAFF_ORDER_ENERGY_ASC) {
                energyOrderAsc(staffList);
            }

            initData();
        }

        /**
         * Linear uid match against the exclusion list, so two different staff objects with the
         * same uid count as the same staff.
         */
        private boolean contains(ArrayList<StaffBean> except, StaffBean bean) {
            boolean contains = false;
            for (int i = 0; i < except.size(); i++) {
                if (except.get(i).getUid() == bean.getUid()) {
                    contains = true;
                    break;
                }
            }
            return contains;
        }

        /**
         * Sorts by energy ascending, then star, then quality, in three exchange-sort passes of O(n
         * squared) each. Every later pass swaps only pairs that tie on all earlier keys, so it
         * refines order within a tied group and never breaks the order built before. Unlike the
         * star, level and quality sorts, it never calls orderByIds.
         */
        private void energyOrderAsc(StaffBean[] staffList) {
            for (int i = 0; i < staffList.length; i++) {
                for (int j = i + 1; j < staffList.length; j++) {
                    StaffBean b0 = staffList[i];
                    StaffBean b1 = staffList[j];
                    if (b0.getEnergy() > b1.getEnergy()) {
                        staffList[i] = b1;
                        staffList[j] = b0;
                    }
                }
            }
            // Works within equal-energy groups only: the lower star moves first.
            for (int i = 0; i < staffList.length; i++) {
                for (int j = i + 1; j < staffList.length; j++) {
                    StaffBean b0 = staffList[i];
                    StaffBean b1 = staffList[j];
                    if (b0.getEnergy() == b1.getEnergy()) {
                        if (b0.getStar() > b1.getStar()) {
                            staffList[i] = b1;
                            staffList[j] = b0;
                        }
                    }
                }
            }
            // Works within groups that tie on both energy and star: the lower quality moves first.
            for (int i = 0; i < staffList.length; i++) {
                for (int j = i + 1; j < staffList.length; j++) {
                    StaffBean b0 = staffList[i];
                    StaffBean b1 = staffList[j];
                    if (b0.getEnergy() == b1.getEnergy()) {

                        if (b0.getStar() == b1.getStar()) {

                            if (b0.getQuality() > b1.getQuality()) {
                                staffList[i] = b1;
                                staffList[j] = b0;
                            }
                        }
                    }
                }
            }
        }

        /**
         * Mirror of energyOrderAsc with every comparison reversed. Higher energy comes first, then
         * higher star, then higher quality.
         */
        private void energyOrderDesc(StaffBean[] staffList) {
            for (int i = 0; i < staffList.length; i++) {
                for (int j = i + 1; j < staffList.length; j++) {
                    StaffBean b0 = staffList[i];
                    StaffBean b1 = staffList[j];
                    if (b0.getEnergy() < b1.getEnergy()) {
                        staffList[i] = b1;
                        staffList[j] = b0;
                    }
                }
            }
            for (int i = 0; i < staffList.length; i++) {
                for (int j = i + 1; j < staffList.length; j++) {
                    StaffBean b0 = staffList[i];
                    StaffBean b1 = staffList[j];
                    if (b0.getEnergy() == b1.getEnergy()) {
                        if (b0.getStar() < b1.getStar()) {
                            staffList[i] = b1;
                            staffList[j] = b0;
                        }
                    }
                }
            }
            for (int i = 0; i < staffList.length; i++) {
                for (int j = i + 1; j < staffList.length; j++) {
                    StaffBean b0 = staffList[i];
                    StaffBean b1 = staffList[j];
                    if (b0.getEnergy() == b1.getEnergy()) {

                        if (b0.getStar() == b1.getStar()) {

                            if (b0.getQuality() < b1.getQuality()) {
                                staffList[i] = b1;
                                staffList[j] = b0;
                            }
                        }
                    }
                }
            }
        }

        /**
         * Example for the star pass with stars 3, 1, 2. At i=0, 3 > 1 swaps to give 1, 3, 2, and 1
         * > 2 does not swap. At i=1, 3 > 2 swaps to give 1, 2, 3. Quality, then level, break ties
         * within equal stars, and orderByIds settles any tie that still remains.
         */
        private void starOrderAsc(StaffBean[] staffList) {
            for (int i = 0; i < staffList.length; i++) {
                for (int j = i + 1; j < staffList.length; j++) {
                    StaffBean b0 = staffList[i];
                    StaffBean b1 = staffList[j];
                    if (b0.getStar() > b1.getStar()) {
                        staffList[i] = b1;
                        staffList[j] = b0;
                    }
                }
            }
            for (int i = 0; i < staffList.length; i++) {
                for (int j = i + 1; j < staffList.length; j++) {
                    StaffBean b0 = staffList[i];
                    StaffBean b1 = staffList[j];
                    if (b0.getStar() == b1.getStar()) {
                        if (b0.getQuality() > b1.getQuality()) {

                            staffList[i] = b1;
                            staffList[j] = b0;
                        }
                    }
                }
            }
            for (int i = 0; i < staffList.length; i++) {
                for (int j = i + 1; j < staffList.length; j++) {
                    StaffBean b0 = staffList[i];
                    StaffBean b1 = staffList[j];
                    if (b0.getStar() == b1.getStar()) {

                        if (b0.getQuality() == b1.getQuality()) {

                            if (b0.getLevel() > b1.getLevel()) {
                                staffList[i] = b1;
                                staffList[j] = b0;
                            }
                        }
                    }
                }
            }
            // Final pass that orders ties on star, quality and level by id.
            orderByIds(staffList);
        }

        /**
         * Orders by ascending id any pair that ties on star, quality and level. The test only
         * checks that all three are equal, so it works as the last tie-break for the star, level
         * and quality sorts alike, whatever key order they used. Even descending sorts end with
         * ascending ids inside such a tie.
         */
        private void orderByIds(StaffBean[] staffList) {
            for (int i = 0; i < staffList.length; i++) {
                for (int j = i + 1; j < staffList.length; j++) {
                    StaffBean b0 = staffList[i];
                    StaffBean b1 = staffList[j];

                    if (b0.getStar() == b1.getStar()) {

                        if (b0.getQuality() == b1.getQuality()) {

                            if (b0.getLevel() == b1.getLevel()) {

                                if (b0.getId() > b1.getId()) {
                                    staffList[i] = b1;
                                    staffList[j] = b0;
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Same three passes as starOrderAsc with reversed comparisons: higher star, then higher
         * quality, then higher level. The final id tie-break stays ascending.
         */
        private void starOrderDesc(StaffBean[] staffList) {
            for (int i = 0; i < staffList.length; i++) {
                for (int j = i + 1; j < staffList.length; j++) {
                    StaffBean b0 = staffList[i];
                    StaffBean b1 = staffList[j];
                    if (b0.getStar() < b1.getStar()) {
                        staffList[i] = b1;
                        staffList[j] = b0;
                    }
                }
            }
            for (int i = 0; i < staffList.length; i++) {
                for (int j = i + 1; j < staffList.length; j++) {
                    StaffBean b0 = staffList[i];
                    StaffBean b1 = staffList[j];
                    if (b0.getStar() == b1.getStar()) {
                        if (b0.getQuality() < b1.getQuality()) {

                            staffList[i] = b1;
                            staffList[j] = b0;
                        }
                    }
                }
            }
            for (int i = 0; i < staffList.length; i++) {
                for (int j = i + 1; j < staffList.length; j++) {
                    StaffBean b0 = staffList[i];
                    StaffBean b1 = staffList[j];
                    if (b0.getStar() == b1.getStar()) {
                        if (b0.getQuality() == b1.getQuality()) {
                            if (b0.getLevel() < b1.getLevel()) {
                                staffList[i] = b1;
                                staffList[j] = b0;
                            }
                        }
                    }
                }
            }
            orderByIds(staffList);
        }

        /**
         * Sorts by quality ascending, then star, then level, then id through orderByIds. Each pass
         * after the first only swaps pairs that tie on the keys already sorted.
         */
        private void qualityOrderAsc(StaffBean[] staffList) {
            for (int i = 0; i < staffList.length; i++) {
                for (int j = i + 1; j < staffList.length; j++) {
                    StaffBean b0 = staffList[i];
                    StaffBean b1 = staffList[j];
                    if (b0.getQuality() > b1.getQuality()) {
                        staffList[i] = b1;
                        staffList[j] = b0;
                    }
                }
            }
            for (int i = 0; i < staffList.length; i++) {
                for (int j = i + 1; j < staffList.length; j++) {
                    StaffBean b0 = staffList[i];
                    StaffBean b1 = staffList[j];
                    if (b0.getQuality() == b1.getQuality()) {
                        if (b0.getStar() > b1.getStar()) {

                            staffList[i] = b1;
                            staffList[j] = b0;
                        }
                    }
                }
            }
            for (int i = 0; i < staffList.length; i++) {
                for (int j = i + 1; j < staffList.length; j++) {
                    StaffBean b0 = staffList[i];
                    StaffBean b1 = staffList[j];
                    if (b0.getQuality() == b1.getQuality()) {
                        if (b0.getStar() == b1.getStar()) {
                            if (b0.getLevel() > b1.getLevel()) {
                                staffList[i] = b1;
                                staffList[j] = b0;
                            }
                        }
                    }
                }
            }
            orderByIds(staffList);
        }

        /**
         * Descending counterpart of qualityOrderAsc. Higher quality, star and level come first,
         * and the id tie-break is still ascending.
         */
        private void qualityOrderDesc(StaffBean[] staffList) {
            for (int i = 0; i < staffList.length; i++) {
                for (int j = i + 1; j < staffList.length; j++) {
                    StaffBean b0 = staffList[i];
                    StaffBean b1 = staffList[j];
                    if (b0.getQuality() < b1.getQuality()) {
                        staffList[i] = b1;
                        staffList[j] = b0;
                    }
                }
            }
            for (int i = 0; i < staffList.length; i++) {
                for (int j = i + 1; j < staffList.length; j++) {
                    StaffBean b0 = staffList[i];
                    StaffBean b1 = staffList[j];
                    if (b0.getQuality() == b1.getQuality()) {
                        if (b0.getStar() < b1.getStar()) {

                            staffList[i] = b1;
                            staffList[j] = b0;
                        }
                    }
                }
            }
            for (int i = 0; i < staffList.length; i++) {
                for (int j = i + 1; j < staffList.length; j++) {
                    StaffBean b0 = staffList[i];
                    StaffBean b1 = staffList[j];
                    if (b0.getQuality() == b1.getQuality()) {
                        if (b0.getStar() == b1.getStar()) {
                            if (b0.getLevel() < b1.getLevel()) {
                                staffList[i] = b1;
                                staffList[j] = b0;
                            }
                        }
                    }
                }
            }
            orderByIds(staffList);
        }

        /**
         * Sorts by level ascending, then star, then quality, then id through orderByIds.
         */
        private void levelOrderAsc(StaffBean[] staffList) {
            for (int i = 0; i < staffList.length; i++) {
                for (int j = i + 1; j < staffList.length; j++) {
                    StaffBean b0 = staffList[i];
                    StaffBean b1 = staffList[j];
                    if (b0.getLevel() > b1.getLevel()) {
                        staffList[i] = b1;
                        staffList[j] = b0;
                    }
                }
            }
            for (int i = 0; i < staffList.length; i++) {
                for (int j = i + 1; j < staffList.length; j++) {
                    StaffBean b0 = staffList[i];
                    StaffBean b1 = staffList[j];
                    if (b0.getLevel() == b1.getLevel()) {
                        if (b0.getStar() > b1.getStar()) {

                            staffList[i] = b1;
                            staffList[j] = b0;
                        }
                    }
                }
            }
            for (int i = 0; i < staffList.length; i++) {
                for (int j = i + 1; j < staffList.length; j++) {
                    StaffBean b0 = staffList[i];
                    StaffBean b1 = staffList[j];
                    if (b0.getLevel() == b1.getLevel()) {
                        if (b0.getStar() == b1.getStar()) {
                            if (b0.getQuality() > b1.getQuality()) {
                                staffList[i] = b1;
                                staffList[j] = b0;
                            }
                        }
                    }
                }
            }
            orderByIds(staffList);
        }

        /**
         * Descending counterpart of levelOrderAsc, with ascending ids for rows that tie on all
         * three keys.
         */
        private void levelOrderDesc(StaffBean[] staffList) {
            for (int i = 0; i < staffList.length; i++) {
                for (int j = i + 1; j < staffList.length; j++) {
                    StaffBean b0 = staffList[i];
                    StaffBean b1 = staffList[j];
                    if (b0.getLevel() < b1.getLevel()) {
                        staffList[i] = b1;
                        staffList[j] = b0;
                    }
                }
            }
            for (int i = 0; i < staffList.length; i++) {
                for (int j = i + 1; j < staffList.length; j++) {
                    StaffBean b0 = staffList[i];
                    StaffBean b1 = staffList[j];
                    if (b0.getLevel() == b1.getLevel()) {
                        if (b0.getStar() < b1.getStar()) {

                            staffList[i] = b1;
                            staffList[j] = b0;
                        }
                    }
                }
            }
            for (int i = 0; i < staffList.length; i++) {
                for (int j = i + 1; j < staffList.length; j++) {
                    StaffBean b0 = staffList[i];
                    StaffBean b1 = staffList[j];
                    if (b0.getLevel() == b1.getLevel()) {
                        if (b0.getStar() == b1.getStar()) {
                            if (b0.getQuality() < b1.getQuality()) {
                                staffList[i] = b1;
                                staffList[j] = b0;
                            }
                        }
                    }
                }
            }
            orderByIds(staffList);
        }

        /**
         * Rebuilds every row from scratch, from storage in book mode and from staffList in staff
         * mode. New row objects start with all selected flags false, so every rebuild drops the
         * current picks in this list.
         */
        @Override
        public void initData() {
            // Empties the inherited items before rows are appended to them again. It is called
            // through super so that the sprites released by this class's clear survive.
            super.clear();
            if (showBook) {

                // Fetches the storage list with index 31, the same index used for the book tab
                // label Lan.itemName[31]. It is then exchange-sorted in place by ascending id.
                ArrayList<StorageItem> expBook = mm.user.gameData.getStorageItemList(31);
                for (int i = 0; i < expBook.size(); i++) {
                    for (int j = i + 1; j < expBook.size(); j++) {
                        StorageItem b0 = expBook.get(i);
                        StorageItem b1 = expBook.get(j);
                        if (b0.id > b1.id) {
                            expBook.set(i, b1);
                            expBook.set(j, b0);
                        }
                    }
                }

                // Expands each stack into one slot per unit. The same StorageItem reference is
                // repeated, so several slots can point to one object.
                ArrayList<StorageItem> expBookSplit = new ArrayList<>();
                for (int i = 0; i < expBook.size(); i++) {
                    StorageItem storage = expBook.get(i);
                    int sumToSub = 0;
                    for (int j = 0; j < exceptBooks.size(); j++) {
                        StorageItem item = exceptBooks.get(j);
                        if (item.id == storage.id) {
                            sumToSub++;
                        }
                    }
                    // Leaves storage.sum minus the matching exclusions. For example, a stack with
                    // sum 5 and two excluded entries of the same id gives 3 slots. When the
                    // exclusions reach or pass sum, the stack gives none.
                    for (int j = 0; j < storage.sum - sumToSub; j++) {
                        expBookSplit.add(storage);
                    }
                }

                int bookSum = expBookSplit.size();
                int sameCardSum = 0;
                // Rounds up: 13 books give 13 / 6 = 2 full rows plus one more for the remainder,
                // so 3 rows, and the last row fills only slot 0.
                int fullLine = bookSum / lineSum;
                bookLineTotal = fullLine + ((bookSum % lineSum) != 0 ? 1 : 0);
                staffLineTotal = 0;

                int sameLineTotal = sameCardSum / lineSum + ((sameCardSum % lineSum) != 0 ? 1 : 0);
                for (int i = 0; i < bookLineTotal; i++) {
                    StaffMultiPickListItem item = new StaffMultiPickListItem();
                    item.bean = new StaffBean[lineSum];
                    item.itemBean = new StorageItem[lineSum];
                    // Slot j of the flat list goes to row j / 6 at slot j % 6. The break stops at
                    // bookSum so the last row keeps null tails.
                    for (int j = i * lineSum; j < (i + 1) * lineSum; j++) {
                        if (j >= bookSum) {
                            break;
                        }
                        item.itemBean[j % lineSum] = expBookSplit.get(j);
                    }

                    item.onShowType = StaffMultiPickListItem.TYPE_EXP_BOOK;
                    items.add(item);
                }
            } else {

                // In staff mode, rows that share the main card's id come first, then an optional
                // separator, then the rest. Both groups keep staffList's sorted order.
                int bookSum = 0;
                // Reads the dialog's mainCard through the enclosing instance. setMainCard must
                // therefore be called with a non-null card before list0 is built.
                int sameCardSum = getSameCardSum(staffList, mainCard);
                int onShowSum = staffList.length - sameCardSum;
                int fullLine = bookSum / lineSum;
                bookLineTotal = fullLine + ((bookSum % lineSum) != 0 ? 1 : 0);

                fullLine = onShowSum / lineSum;
                // Example: 20 staff with 3 that share the main card's id give onShowSum 17, and so
                // 2 full rows plus 1, for 3 rows.
                staffLineTotal = fullLine + ((onShowSum % lineSum) != 0 ? 1 : 0);

                int sameLineTotal = sameCardSum / lineSum + ((sameCardSum % lineSum) != 0 ? 1 : 0);
                int sum = 0;
                int subIndex = 0;
                // Cards sharing the main card's id come first, then a separator, then the rest.
                for (int i = 0; i < sameLineTotal; i++) {
                    StaffMultiPickListItem item = new StaffMultiPickListItem();
                    item.bean = new StaffBean[lineSum];
                    item.itemBean = new StorageItem[lineSum];
                    int fillIndex = 0;
                    // Continues from subIndex, just past the last card taken, so each row picks up
                    // where the previous row stopped without taking any card twice.
                    for (int j = subIndex; j < staffList.length; j++) {
                        if (isSameCard(mainCard, staffList[j])) {
                            item.bean[fillIndex] = staffList[j];
                            fillIndex++;
                            sum++;
                            subIndex = j + 1;
                            if (fillIndex == lineSum) {
                                break;
                            }
                        }
                    }
                    item.onShowType = StaffMultiPickListItem.TYPE_STAFF;
                    items.add(item);
                }
                // The separator appears only when at least one staff shares the main card's id.
                // That keeps an empty group from leaving a stray divider.
                if (sameCardSum > 0) {
                    items.add(new Seperator(40) {
                        @Override
                        public void drawItem(Graphics g, float x, float y) {
                            super.drawItem(g, x, y);
                            mm.font.drawString(g, "====================================================", x, y, 3, 0xFFFFFF);
                        }
                    });
                }
                // Both counters restart because the second pass scans staffList again from the
                // start, this time taking only the cards that isSameCard rejects.
                sum = 0;
                subIndex = 0;
                for (int i = 0; i < staffLineTotal; i++) {
                    StaffMultiPickListItem item = new StaffMultiPickListItem();
                    item.bean = new StaffBean[lineSum];
                    item.itemBean = new StorageItem[lineSum];
                    int fillIndex = 0;
                    for (int j = subIndex; j < staffList.length; j++) {
                        if (isSameCard(mainCard, staffList[j])) {
                        } else {
                            item.bean[fillIndex] = staffList[j];
                            fillIndex++;
                            sum++;
                            subIndex = j + 1;
                            if (fillIndex == lineSum) {
                                break;
                            }
                        }
                    }
                    item.onShowType = StaffMultiPickListItem.TYPE_STAFF;
                    items.add(item);
                }
            }

            // Hands the assembled rows to the base List with iconHeight as the row size.
            setListItems(items, iconHeight, 1, true);
        }

        /**
         * Counts matches by id only, without the uid check that isSameCard adds. If the main card
         * itself is in staffList it is counted here but placed by the second loop, which can leave
         * the same-card group with a trailing empty row.
         */
        private int getSameCardSum(StaffBean[] total, StaffBean mainCard) {
            int sum = 0;
            for (int i = 0; i < total.length; i++) {
                StaffBean bean = total[i];
                if ((mainCard.getId() == bean.getId())) {
                    sum++;
                }
            }
            return sum;
        }

        private boolean isSameCard(ArrayList<StaffBean> total, StaffBean card) {
            boolean is = false;
            for (int i = 0; i < total.size(); i++) {
                StaffBean bean = total.get(i);
                if ((card.getId() == bean.getId()) && (card.getUid() != bean.getUid())) {
                    is = true;
                    break;
                }
            }
            return is;
        }

        /**
         * True for a different staff object (another uid) that has the same card id as mainCard.
         * The main card itself is never grouped with its copies.
         */
        private boolean isSameCard(StaffBean mainCard, StaffBean bean) {
            return ((bean.getId() == mainCard.getId()) && (bean.getUid() != mainCard.getUid()));
        }

        private boolean isNotSameCard(ArrayList<StaffBean> total, StaffBean card) {
            boolean is = false;
            for (int i = 0; i < total.size(); i++) {
                StaffBean bean = total.get(i);
                if ((card.getId() != bean.getId())) {
                    is = true;
                    break;
                }
            }
            return is;
        }

        /**
         * Draws a placeholder frame in the centre of the bounds when the list has no rows, for
         * example when every staff is excluded or the storage stacks are empty.
         */
        @Override
        public void paint(Graphics g, float x, float y) {
            super.paint(g, x, y);
            if (items.size() == 0) {
                mm.lanRes.getAction(28).getFrame(3).paintFrame(g, bounds.centerX(), bounds.centerY());
            }
        }

        /**
         * Releases both sprites and sets them to null. drawItem and initData's row markers depend
         * on ani, so this list must not be painted again afterwards.
         */
        @Override
        public void clear() {
            super.clear();
            if (expBookIcon != null) {
                expBookIcon.clear();
                expBookIcon = null;
            }
            if (ani != null) {
                ani.clear();
                ani = null;
            }
        }
    }

    /**
     * Card whose id decides the first group in list0's staff rows. It must be set before
     * orderStaffList.
     */
    public StaffBean mainCard;

    private MGC2MapManager mm;

    /**
     * Sort button last pressed on tab 0, from 0 to 3. pointerReleased only runs a sort when the
     * release lands on that same button, and the tab 1 paint uses it to highlight a button.
     */
    public int selectedType;

    /**
     * Set on press and cleared at the end of every release. A button therefore acts only when
     * press and release both land on it.
     */
    private boolean okPressed;

    private boolean closePressed;

    private boolean autoPressed;

    public Playerr ani;
    /**
     * Collision areas taken from the sprite's layout frame. Their indices are listed in the class
     * comment.
     */
    public CollisionArea[] area;

    /**
     * list0 holds staff rows and list1 holds book rows. Both lists are always alive, and their
     * selections together make the result.
     */
    public StaffMultiPickList list0;

    public StaffMultiPickList list1;

    private HTab tab;

    /**
     * Builds both lists over the same slot cells and bounds. It does not build list0's rows; that
     * waits for orderStaffList, once the exclusions and main card have been set.
     */
    public StaffMultiPickDialog(MGC2MapManager mm) {
        this.mm = mm;
        ani = new Playerr(Sys.spriteRoot + "UI_StaffDialog", true, true);
        // Action 3 frame 1 gives the panel areas in adjusted form, and frame 2 gives the per-slot
        // cells as raw collision areas for the rows' own hit tests.
        area = ani.getAction(3).getFrame(1).getReformedCollisionAreas();
        CollisionArea[] itemArea = ani.getAction(3).getFrame(2).getCollisionAreas();
        list0 = new StaffMultiPickList(mm, this, itemArea, area[5], false);
        list1 = new StaffMultiPickList(mm, this, itemArea, area[5], true);

        tab = new HTab(mm, area[1]);
        tab.setContent(new String[] { Lan.combine[1][3], Lan.itemName[31] }, null);
        tab.showAllTabContent(true);
        // Rebuilding list1 whenever tab 1 is opened refreshes the storage counts, but it also
        // clears any book picks made before leaving the tab.
        tab.setOnChanged(new Callback() {
            @Override
            public void callback(int s) {
                if (s == 1) {
                    list1.initData();
                }
            }
        });
        // Uses the inherited bigPanel value to choose the panel's appear behaviour.
        appear = bigPanel;
    }

    /**
     * Scrolls both lists to the top and rebuilds list1 on every visibility change. list0 keeps its
     * rows and selections until orderStaffList runs.
     */
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        list0.toBegin();
        list1.toBegin();
        list1.initData();
    }

    /**
     * Draws the backdrop and the tab strip, then the contents of the active tab. Both tabs draw
     * the sort buttons, close, OK, auto and the shared counter, and only the active list is
     * painted.
     */
    @Override
    public void paint(Graphics g, float x, float y) {
        super.paint(g, x, y);

        ani.getAction(1).getFrame(0).paintNinePatch(g, area[0].centerX(), area[0].centerY(), area[0].width, area[0].height);

        tab.paint(g, x, y);
        if (tab.currTab0 == 0) {
            int select = 0;
            // Maps each ascending/descending pair to its button index: orderType 7 (energy
            // descending) highlights button 3, and 2 or 3 highlight button 1. The highlighted
            // button comes from the real list order, not from the last tap.
            if ((list0.orderType == StaffMultiPickList.STAFF_ORDER_STAR_ASC)
                    || (list0.orderType == StaffMultiPickList.STAFF_ORDER_STAR_DESC)) {
                select = 0;
            } else if ((list0.orderType == StaffMultiPickList.STAFF_ORDER_LEVEL_ASC)
                    || (list0.orderType == StaffMultiPickList.STAFF_ORDER_LEVEL_DESC)) {
                select = 1;
            } else if ((list0.orderType == StaffMultiPickList.STAFF_ORDER_QUALITY_ASC)
                    || (list0.orderType == StaffMultiPickList.STAFF_ORDER_QUALITY_DESC)) {
                select = 2;
            } else if ((list0.orderType == StaffMultiPickList.STAFF_ORDER_ENERGY_ASC)
                    || (list0.orderType == StaffMultiPickList.STAFF_ORDER_ENERGY_DESC)) {
                select = 3;
            }

            // Smaller label text when Lan.TYPE is 2, presumably so longer labels still fit the
            // button.
            if (Lan.TYPE == 2) {
                mm.font.setSize(24);
            } else {
                mm.font.setSize(30);
            }

            // Frame i is the highlighted look of button i and frame i + 4 its normal look. Labels
            // come from Lan.combine[3].
            for (int i = 0; i < 4; i++) {
                ani.getAction(2).getFrame(i + ((select == i) ? 0 : 4)).paintFrame(g, area[8 + i]);
                mm.font.drawString(g, Lan.combine[3][i], area[8 + i].centerX() + 15, area[8 + i].centerY(), 3, 0);
            }

            ani.getAction(1).getFrame(1).paintNinePatch(g, area[6].centerX() + x, area[6].centerY() + y, area[6].width, area[6].height);
            ani.getAction(1).getFrame(2).paintFrame(g, area[7].centerX() + x, area[7].centerY() + y, closePressed ? 0.9f : 1);
            list0.paint(g, x, y);
            mm.button.getAction(24).frames[okPressed ? 1 : 0].paintFrame(g, area[12]);
            mm.font.setSize(28);
            mm.font.drawBorderedStringWidth(g, Lan.common[22][1], area[12].centerX() + 30, area[12].centerY() + (okPressed ? 0 : -8), 3,
                    0x138200, 0xFFFFFF, 2);

            mm.button.getAction(4).frames[autoPressed ? 1 : 0].paintFrame(g, area[14]);
            mm.font.setSize(28);
            mm.font.drawBorderedStringWidth(g, Lan.common[22][2], area[14].centerX(), area[14].centerY() + (autoPressed ? 0 : -8), 3, 0x935400,
                    0xFFFFFF, 2);

            // Fills {0} in the template with picked/max. For example, 3 picks with 4 foods already
            // in mm.food shows 3/6.
            mm.font.drawString(g, Lan.common[22][0].replace("{0}", getSelectedSum() + "/" + getMaxAvailable()), area[13].x, area[13].centerY(),
                    6, 0);

        } else {

            if (Lan.TYPE == 2) {
                mm.font.setSize(24);
            } else {
                mm.font.setSize(30);
            }

            for (int i = 0; i < 4; i++) {
                // On the book tab the highlight follows selectedType, because list0's order has no
                // meaning for books.
                ani.getAction(2).getFrame(i + ((selectedType == i) ? 0 : 4)).paintFrame(g, area[8 + i]);
                mm.font.drawString(g, Lan.combine[3][i], area[8 + i].centerX() + 15, area[8 + i].centerY(), 3, 0);
            }

            ani.getAction(1).getFrame(1).paintNinePatch(g, area[6].centerX() + x, area[6].centerY() + y, area[6].width, area[6].height);
            ani.getAction(1).getFrame(2).paintFrame(g, area[7].centerX() + x, area[7].centerY() + y, closePressed ? 0.9f : 1);
            list1.paint(g, x, y);
            mm.button.getAction(24).frames[okPressed ? 1 : 0].paintFrame(g, area[12]);
            mm.font.setSize(28);
            mm.font.drawBorderedStringWidth(g, Lan.common[22][1], area[12].centerX() + 30, area[12].centerY() + (okPressed ? 0 : -8), 3,
                    0x138200, 0xFFFFFF, 2);

            mm.button.getAction(4).frames[autoPressed ? 1 : 0].paintFrame(g, area[14]);
            mm.font.setSize(28);
            mm.font.drawBorderedStringWidth(g, Lan.common[22][2], area[14].centerX(), area[14].centerY() + (autoPressed ? 0 : -8), 3, 0x935400,
                    0xFFFFFF, 2);

            mm.font.drawString(g, Lan.common[22][0].replace("{0}", getSelectedSum() + "/" + getMaxAvailable()), area[13].x, area[13].centerY(),
                    6, 0);
        }
        // Puts the colour and transform back to their defaults so that later drawing is not
        // affected by the state left here.
        g.setColor(0xFFFFFF);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);

    }

    /**
     * Counts set flags over every slot row of both lists. This one total serves both the row cap
     * check and the on-screen counter.
     */
    public int getSelectedSum() {
        int selectedSum = 0;
        for (int i = 0; i < list0.items.size(); i++) {
            if (list0.items.get(i) instanceof StaffMultiPickList.StaffMultiPickListItem) {
                StaffMultiPickList.StaffMultiPickListItem item = (StaffMultiPickList.StaffMultiPickListItem) list0.items.get(i);
                for (int j = 0; j < item.selected.length; j++) {
                    if (item.selected[j]) {
                        selectedSum++;
                    }
                }
            }
        }

        for (int i = 0; i < list1.items.size(); i++) {
            if (list1.items.get(i) instanceof StaffMultiPickList.StaffMultiPickListItem) {
                StaffMultiPickList.StaffMultiPickListItem item = (StaffMultiPickList.StaffMultiPickListItem) list1.items.get(i);
                for (int j = 0; j < item.selected.length; j++) {
                    if (item.selected[j]) {
                        selectedSum++;
                    }
                }
            }
        }

        return selectedSum;
    }

    /**
     * The cap is ten minus the number of foods held by the manager. For example, 4 foods leave 6.
     * When there are ten or more foods the cap is zero or less, so every selection is refused and
     * auto pick returns an empty list.
     */
    public int getMaxAvailable() {
        return 10 - mm.food.size();
    }

    /**
     * Releases the panel sprite and both lists and sets them to null. After this the panel must
     * not be painted or touched, because every handler uses list0, list1 and ani.
     */
    @Override
    public void clear() {
        if (ani != null) {
            ani.clear();
            ani = null;
        }
        if (list0 != null) {
            list0.clear();
            list0 = null;
        }
        if (list1 != null) {
            list1.clear();
            list1 = null;
        }
    }

    /**
     * The tab always receives the press first so that it can switch tabs. The list on the active
     * tab then records its slot press, and at most one panel button is armed.
     */
    @Override
    public boolean pointerPressed(float x, float y) {
        tab.pointerPressed(x, y);
        if (tab.currTab0 == 0) {
            list0.pointerPressed(x, y);
            if (area[8].contains(x, y)) {
                selectedType = 0;
                SoundPlayer.play("btn_bubble2");
            } else if (area[9].contains(x, y)) {
                selectedType = 1;
                SoundPlayer.play("btn_bubble2");
            } else if (area[10].contains(x, y)) {
                selectedType = 2;
                SoundPlayer.play("btn_bubble2");
            } else if (area[11].contains(x, y)) {
                selectedType = 3;
                SoundPlayer.play("btn_bubble2");
            } else if (area[7].contains(x, y)) {
                closePressed = true;
                SoundPlayer.play("btn_close");
            } else if (area[12].contains(x, y)) {
                okPressed = true;
                SoundPlayer.play("btn_bubble2");
            } else if (area[14].contains(x, y)) {
                autoPressed = true;
                SoundPlayer.play("btn_bubble2");
            }
        } else {
            list1.pointerPressed(x, y);
            // The book tab has no sort buttons, so only close, OK and auto are armed here.
            if (area[7].contains(x, y)) {
                closePressed = true;
                SoundPlayer.play("btn_close");
            } else if (area[12].contains(x, y)) {
                okPressed = true;
                SoundPlayer.play("btn_bubble2");
            } else if (area[14].contains(x, y)) {
                autoPressed = true;
                SoundPlayer.play("btn_bubble2");
            }
        }
        // Always returns true, so the panel takes every touch while it is shown.
        return true;
    }

    /**
     * Mirrors pointerPressed. Each button acts only if its press flag or selectedType shows that
     * the press landed on it too, and the flags are cleared at the end either way.
     */
    @Override
    public boolean pointerReleased(float x, float y) {
        tab.pointerReleased(x, y);
        if (tab.currTab0 == 0) {
            list0.pointerReleased(x, y);

            // Every sort button asks for the ascending variant. Since orderStaffList rebuilds the
            // rows, sorting discards the current staff picks.
            if (area[8].contains(x, y) && selectedType == 0) {
                list0.orderStaffList(StaffMultiPickList.STAFF_ORDER_STAR_ASC);
                list0.toBegin();
            } else if (area[9].contains(x, y) && selectedType == 1) {
                list0.orderStaffList(StaffMultiPickList.STAFF_ORDER_LEVEL_ASC);
                list0.toBegin();
            } else if (area[10].contains(x, y) && selectedType == 2) {
                list0.orderStaffList(StaffMultiPickList.STAFF_ORDER_QUALITY_ASC);
                list0.toBegin();
            } else if (area[11].contains(x, y) && selectedType == 3) {
                list0.orderStaffList(StaffMultiPickList.STAFF_ORDER_ENERGY_ASC);
                list0.toBegin();
            } else if (area[7].contains(x, y) && closePressed) {
                // Close hides the panel without calling the callback, so the caller gets no
                // result.
                hide(false);
            } else if (area[12].contains(x, y) && okPressed) {
                // OK gathers picks from both lists whatever the active tab, staff before books and
                // in row and slot order. A slot gives its StaffBean if present, otherwise its
                // StorageItem.
                ArrayList<Object> selected = new ArrayList<>();
                for (int i = 0; i < list0.items.size(); i++) {
                    if (list0.items.get(i) instanceof StaffMultiPickList.StaffMultiPickListItem) {
                        StaffMultiPickList.StaffMultiPickListItem item = (StaffMultiPickList.StaffMultiPickListItem) list0.items.get(i);
                        for (int j = 0; j < item.selected.length; j++) {
                            if (item.selected[j]) {
                                if (item.bean[j] != null) {
                                    selected.add(item.bean[j]);
                                } else if (item.itemBean[j] != null) {
                                    selected.add(item.itemBean[j]);
                                }
                            }
                        }
                    }
                }
                for (int i = 0; i < list1.items.size(); i++) {
                    if (list1.items.get(i) instanceof StaffMultiPickList.StaffMultiPickListItem) {
                        StaffMultiPickList.StaffMultiPickListItem item = (StaffMultiPickList.StaffMultiPickListItem) list1.items.get(i);
                        for (int j = 0; j < item.selected.length; j++) {
                            if (item.selected[j]) {
                                if (item.bean[j] != null) {
                                    selected.add(item.bean[j]);
                                } else if (item.itemBean[j] != null) {
                                    selected.add(item.itemBean[j]);
                                }
                            }
                        }
                    }
                }
                // The callback is cleared after one call, so a second OK before a new callback is
                // set does nothing more than hide the panel.
                if (callback != null) {
                    callback.callback(selected);
                    callback = null;
                }
                mm.setActionTriggered();
                hide(false);
            } else if (area[14].contains(x, y) && autoPressed) {
                // Auto pick takes the first entries in list order, up to getMaxAvailable().
                ArrayList<Object> selected = new ArrayList<>();
                for (int i = 0; i < list0.items.size(); i++) {
                    if (list0.items.get(i) instanceof StaffMultiPickList.StaffMultiPickListItem) {
                        StaffMultiPickList.StaffMultiPickListItem item = (StaffMultiPickList.StaffMultiPickListItem) list0.items.get(i);
                        // The size check runs before each add. With a cap of zero or less, no
                        // entry is added and the callback receives an empty list.
                        for (int j = 0; j < item.selected.length && selected.size() < getMaxAvailable(); j++) {
                            if (item.bean[j] != null) {
                                selected.add(item.bean[j]);
                            } else if (item.itemBean[j] != null) {
                                selected.add(item.itemBean[j]);
                            }
                            // The inner break ends the slot loop only. The check after the row
                            // also stops the outer loop, so the result never goes beyond
                            // getMaxAvailable() entries.
                            if (selected.size() >= getMaxAvailable()) {
                                break;
                            }
                        }
                    }
                    if (selected.size() >= getMaxAvailable()) {
                        break;
                    }
                }
                if (callback != null) {
                    callback.callback(selected);
                    callback = null;
                }
                mm.setActionTriggered();
                hide(false);
            }
        } else {
            // On the book tab, OK builds the same combined result as on tab 0. Auto, however,
            // fills only from list1.
            list1.pointerReleased(x, y);
            if (area[7].contains(x, y) && closePressed) {
                hide(false);
            } else if (area[12].contains(x, y) && okPressed) {
                ArrayList<Object> selected = new ArrayList<>();
                for (int i = 0; i < list0.items.size(); i++) {
                    if (list0.items.get(i) instanceof StaffMultiPickList.StaffMultiPickListItem) {
                        StaffMultiPickList.StaffMultiPickListItem item = (StaffMultiPickList.StaffMultiPickListItem) list0.items.get(i);
                        for (int j = 0; j < item.selected.length; j++) {
                            if (item.selected[j]) {
                                if (item.bean[j] != null) {
                                    selected.add(item.bean[j]);
                                } else if (item.itemBean[j] != null) {
                                    selected.add(item.itemBean[j]);
                                }
                            }
                        }
                    }
                }
                for (int i = 0; i < list1.items.size(); i++) {
                    if (list1.items.get(i) instanceof StaffMultiPickList.StaffMultiPickListItem) {
                        StaffMultiPickList.StaffMultiPickListItem item = (StaffMultiPickList.StaffMultiPickListItem) list1.items.get(i);
                        for (int j = 0; j < item.selected.length; j++) {
                            if (item.selected[j]) {
                                if (item.bean[j] != null) {
                                    selected.add(item.bean[j]);
                                } else if (item.itemBean[j] != null) {
                                    selected.add(item.itemBean[j]);
                                }
                            }
                        }
                    }
                }
                if (callback != null) {
                    callback.callback(selected);
                    callback = null;
                }
                mm.setActionTriggered();
                hide(false);
            } else if (area[14].contains(x, y) && autoPressed) {
                // Takes book slots in display order, up to the cap, ignoring the selected flags
                // and any staff picked on tab 0.
                ArrayList<Object> selected = new ArrayList<>();
                for (int i = 0; i < list1.items.size(); i++) {
                    if (list1.items.get(i) instanceof StaffMultiPickList.StaffMultiPickListItem) {
                        StaffMultiPickList.StaffMultiPickListItem item = (StaffMultiPickList.StaffMultiPickListItem) list1.items.get(i);
                        for (int j = 0; j < item.selected.length && selected.size() < getMaxAvailable(); j++) {
                            if (item.bean[j] != null) {
                                selected.add(item.bean[j]);
                            } else if (item.itemBean[j] != null) {
                                selected.add(item.itemBean[j]);
                            }
                            if (selected.size() >= getMaxAvailable()) {
                                break;
                            }
                        }
                    }
                    if (selected.size() >= getMaxAvailable()) {
                        break;
                    }
                }
                if (callback != null) {
                    callback.callback(selected);
                    callback = null;
                }
                mm.setActionTriggered();
                hide(false);
            }
        }
        // Runs after every release, so a press that was dragged off its button leaves nothing
        // armed.
        okPressed = false;
        closePressed = false;
        autoPressed = false;
        return true;
    }

    /**
     * Forwards drags to the active list only, so scrolling one tab never moves the other.
     */
    @Override
    public boolean pointerDragged(float x, float y) {
        if (tab.currTab0 == 0) {
            list0.pointerDragged(x, y);
        } else {
            list1.pointerDragged(x, y);
        }
        return true;
    }

    /**
     * Rebuilds list0 with its current order code, which picks up new exclusions, minimum energy
     * and main card, and resets the inherited appearIndex.
     */
    public void orderStaffList() {
        list0.orderStaffList(list0.orderType);
        appearIndex = 0;
    }

    /**
     * Replaces the exclusions in both lists. list0 uses them on its next orderStaffList, while
     * list1 applies the book exclusions on its next initData.
     */
    public void setExcept(ArrayList<StaffBean> except, ArrayList<StorageItem> bExcept) {
        list0.setExcept(except, bExcept);
        list1.setExcept(except, bExcept);
    }

    /**
     * Only list0 gets the extra exclusion, and it shows after the next orderStaffList.
     */
    public void addExcept(StaffBean sb) {
        list0.addExcept(sb);
    }

    /**
     * Staff only: stored in list0 and applied by the next orderStaffList.
     */
    public void setMinEnergy(int minEnergy) {
        list0.setMinEnergy(minEnergy);
    }

    /**
     * Stored on the dialog, where list0's staff branch reads it. Set it before orderStaffList,
     * because that build dereferences it.
     */
    public void setMainCard(StaffBean mainCard) {
        this.mainCard = mainCard;
    }
}
