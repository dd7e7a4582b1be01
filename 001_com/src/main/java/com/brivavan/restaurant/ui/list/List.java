/*
 * Scrolls a row or column of ListItem objects laid end to end along one axis, with dragging,
 * flinging and swing-back at the ends. Each item's startPos is its offset from listStart, and
 * listPos is the scroll offset added to it: 0 puts the first item at the leading edge, and
 * negative values scroll toward the end, whose limit is -itemsTotalSize() + listPaneSize. Pointer
 * events set listPos, speed and the selected item. paint() draws the visible items and also
 * advances the fling and swing-back by one frame, so those motions only progress while paint is
 * called. listStart and listPaneSize are set only by setDirection, which setListItems calls.
 */
package com.brivavan.restaurant.ui.list;

import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.ui.AbstractPanel;

import java.util.ArrayList;

/**
 * 列表基类
 */

public abstract class List extends AbstractPanel {
    /**
     * Any direction value other than HORIZONTAL is treated as vertical by setDirection and
     * isHorizontal.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    /**
     * Screen coordinate of the leading edge along the scroll axis: bounds.x or bounds.y.
     */
    public float listStart = 0;
    public float listPaneSize; // 列表长度
    /**
     * Fling velocity in pixels per painted frame; set on release and decayed in paint.
     */
    private float speed = 0;
    /**
     * Index of the item hit by the last press, or -1 when the press missed every item.
     */
    private int selectedItem = -1;
    /**
     * Default item length from setListItems; setListPos, scrollToLine and scrollDown compute the
     * end limit as count times this value, not from the real item sizes.
     */
    public float itemSize = 0; // 每一个item的长度（统一按长度计算）
    public ArrayList<ListItem> items = new ArrayList<ListItem>();
    public int direction; // 列表方向（水平与垂直）
    /**
     * setDirection turns on clipping only along the scroll axis.
     */
    private boolean clipRectX = true, clipRectY = true;
    public float listPos = 0;
    public CollisionArea[] uiArea;
    private boolean dragged; // 表示本次点击拖动过的状态

    /**
     * @param ui_area 列表区域
     */
    public List(CollisionArea ui_area) {
        setBounds(ui_area.x, ui_area.y, ui_area.width, ui_area.height);
    }

    /**
     * Each item's clear hook runs before the array is emptied.
     */
    public void clear() {
        if (items != null) {
            ListItem item;
            for (int i = 0; i < items.size(); i++) {
                item = items.get(i);
                item.clear();
            }
            items.clear();
        }
    }

    /**
     * 调整每个item的起始点位置
     */
    public void syncItems() {
        // Rebuilds ids and running start offsets; sizes 40, 60, 40 give startPos 0, 40, 100.
        float start = 0;
        ListItem item;
        for (int i = 0; i < items.size(); i++) {
            item = items.get(i);
            item.id = i;
            item.startPos = start;
            start += item.itemSize;
        }
    }

    public void setBounds(CollisionArea area) {
        setBounds(area.x, area.y, area.width, area.height);
    }

    /**
     * This only forces scrollable to false when the content is strictly shorter than the pane;
     * otherwise it keeps the value the caller set.
     */
    public void setDirection(int direction) {
        this.direction = direction;
        if (direction == HORIZONTAL) {
            listStart = bounds.x;
            listPaneSize = bounds.width;
            if (bounds.width > itemsTotalSize()) {
                scrollable = false;
            }
            clipRectX = true;
            clipRectY = false;
        } else {
            listStart = bounds.y;
            listPaneSize = bounds.height;
            if (bounds.height > itemsTotalSize()) {
                scrollable = false;
            }
            clipRectX = false;
            clipRectY = true;
        }
    }

    // 根据itemSize计算总共多长
    public float itemsTotalSize() {
        // Null entries add nothing to the total.
        float itemsTotalSize = 0;
        ListItem li;
        for (int i = 0; i < items.size(); i++) {
            li = items.get(i);
            if (li != null) itemsTotalSize += li.itemSize;
        }
        return itemsTotalSize;
    }

    /**
     * @param listTxt
     * @param itemSize 列表项的长度（宽或高）
     * @param direction 方向
     * @param scrollable 是否可滚动
     */
    public void setListItems(ArrayList listTxt, float itemSize, int direction, boolean scrollable) {
        // The passed list becomes items directly. An item whose itemSize is 0 gets the default;
        // with default 50 and sizes 0 and 80 the items end up as 50 and 80, at startPos 0 and 50.
        speed = 0;
        items = listTxt;
        ListItem li;
        for (int i = 0; i < listTxt.size(); i++) {
            li = (ListItem) listTxt.get(i);
            li.id = i;
            if (li.itemSize == 0) li.setSize(itemSize);
        }
        float start = 0;
        for (int i = 0; i < listTxt.size(); i++) {
            li = (ListItem) listTxt.get(i);
            li.id = i;
            li.startPos = start;
            start += li.itemSize;
        }
        this.itemSize = itemSize;
        // Assigned before setDirection so that setDirection can override it to false when the
        // content fits.
        this.scrollable = scrollable;
        float itemPos;
        setDirection(direction);
        // Centers are set here so that items have positions before the first paint; paint passes
        // fresh centers to drawItem each frame.
        if (isHorizontal()) {
            for (int i = 0; i < items.size(); i++) {
                li = items.get(i);
                itemPos = listStart + li.startPos + (scrollable ? listPos : 0);
                li.setCenter(itemPos + li.itemSize / 2, bounds.centerY());

            }
        } else {
            for (int i = items.size() - 1; i >= 0; i--) {
                li = items.get(i);
                itemPos = listStart + li.startPos + (scrollable ? listPos : 0);
                li.setCenter(bounds.centerX(), itemPos + li.itemSize / 2);

            }
        }
    }


    // 根据id删除列表项
    public void remove(int id) {
        // An id at or past the end is ignored. Later items move back by the removed one's length;
        // with sizes 40, 60, 40, removing id 1 moves the last item to startPos 40.
        if (id >= items.size()) return;
        ListItem item = items.remove(id);
        float startPos = item.startPos;
        for (int i = id; i < items.size(); i++) {
            ListItem next = items.get(i);
            next.id = i;
            next.startPos = startPos;
            startPos += next.itemSize;
        }
        item.clear();
    }

    // 添加列表项到末尾
    public void add(ListItem li) {
        // The first item keeps its own size and fields. Each later item takes the last item's
        // size, so its own itemSize is replaced.
        if (this.items.size() == 0) {
            this.items.add(li);
        } else {
            ListItem listItem = this.items.get(this.items.size() - 1);
            li.id = listItem.id + 1;
            li.itemSize = listItem.itemSize;
            li.startPos = listItem.startPos + listItem.itemSize;
            this.items.add(li);
        }
        // The list scrolls once the total length reaches the pane length.
        if (direction == HORIZONTAL) {
            if (bounds.width > itemsTotalSize()) {
                scrollable = false;
            } else {
                scrollable = true;
            }
        } else {
            if (bounds.height > itemsTotalSize()) {
                scrollable = false;
            } else {
                scrollable = true;
            }
        }
    }

    // 添加列表项到指定位置
    public void insert(ListItem li, int id) {
        ListItem listItem;
        // An index at or past the end appends through add. Otherwise the new item takes the
        // displaced item's id, size and start, and every later item is pushed back; with sizes 40
        // and 60, inserting at 1 gives sizes 40, 60, 60 at 0, 40, 100.
        if (this.items.size() == 0 || this.items.size() <= id) {
            add(li);
        } else {
            listItem = this.items.get(id);
            li.id = listItem.id;
            li.itemSize = listItem.itemSize;
            li.startPos = listItem.startPos;
            this.items.add(id, li);
            for (int i = id + 1; i < this.items.size(); i++) {
                ListItem pre = this.items.get(i - 1);
                listItem = this.items.get(i);
                listItem.id = i;
                listItem.startPos = pre.startPos + pre.itemSize;
            }
        }
        if (direction == HORIZONTAL) {
            if (bounds.width > itemsTotalSize()) {
                scrollable = false;
            } else {
                scrollable = true;
            }
        } else {
            if (bounds.height > itemsTotalSize()) {
                scrollable = false;
            } else {
                scrollable = true;
            }
        }
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    /**
     * @return 列表项ArrayList
     */
    public ArrayList<ListItem> getListItems() {
        return items;
    }

    /**
     * @param g
     * @param offsetX 横坐标偏移量
     * @param offsetY 纵坐标偏移量
     */
    public void paint(Graphics g, float offsetX, float offsetY) {
        // Swing-back runs only after release, once the fling has stopped. The first frame sets
        // swingBackSpeed to the overshoot divided by 3.5, and each frame then scales it by 0.8;
        // with listPos 35, speed -10 becomes -8 and listPos becomes 27.
        if (released && speed == 0 && enableSwingBack && scrollable) {
            if (swingBackSpeed == 0) {
                if (listPos > 0) {
                    swingBackSpeed = -listPos / 3.5f;
                } else if (listPos < (-itemsTotalSize() + listPaneSize)) {
                    swingBackSpeed = (-itemsTotalSize() + listPaneSize - listPos) / 3.5f;
                }
            }
            if (listPos >= 0) {
                swingBackSpeed *= 0.8f;
                listPos += swingBackSpeed;
                // Clamps to 0 instead of overshooting the start, then calls the hook.
                if (listPos < 0) {
                    listPos = 0;
                    swingBackSpeed = 0;
                    notifySwingBackFinish();
                }
            } else if (listPos < (-itemsTotalSize() + listPaneSize)) {
                swingBackSpeed *= 0.8f;
                listPos += swingBackSpeed;
                // Clamps at the end limit instead of passing it.
                if (listPos > (-itemsTotalSize() + listPaneSize)) {
                    listPos = (-itemsTotalSize() + listPaneSize);
                    notifySwingBackFinish();
                }
            }
        }
        // A list that cannot scroll is always drawn from offset 0.
        if (!scrollable) {
            listPos = 0;
        }

        float itemPos;
        // On the axis it does not scroll, the clip spans the whole screen, so items may draw
        // outside bounds in that direction.
        if (clipRectX && clipRectY) {
            g.setClipF(bounds.x + offsetX, bounds.y + offsetY, bounds.width, bounds.height);
        } else if (clipRectX) {// 水平方向裁剪
            g.setClipF(bounds.x + offsetX, 0, bounds.width, Global.scrHeight);
        } else if (clipRectY) {// 垂直方向裁剪
            g.setClipF(0, bounds.y + offsetY, Global.scrWidth, bounds.height);
        }
        ListItem li;
        if (isHorizontal()) { // 水平绘制
            for (int i = 0; i < items.size(); i++) {
                li = items.get(i);
                itemPos = listStart + li.startPos + (scrollable ? listPos : 0);
                // Skips items lying wholly before or after the visible span.
                if (itemPos + li.itemSize < bounds.x) continue;
                if (itemPos > bounds.right()) continue;
                if (items.size() <= i) continue;
                items.get(i).drawItem(g, itemPos + li.itemSize / 2 + offsetX, bounds.centerY() + offsetY);
            }
        } else { // 垂直绘制
            for (int i = 0; i < items.size(); i++) {
                li = items.get(i);
                itemPos = listStart + li.startPos + (scrollable ? listPos : 0);
                if (itemPos + li.itemSize < bounds.y) continue;
                if (itemPos > bounds.bottom()) continue;
                if (items.size() <= i) continue;
                items.get(i).drawItem(g, bounds.centerX() + offsetX, itemPos + li.itemSize / 2 + offsetY);
            }
        }
        if (clipRectX || clipRectY) g.resetClip();
        // Fling decay: a magnitude above 3 shrinks by 0.9 per frame, a smaller one by 0.8, and
        // below 1 it stops. Speed 10 runs 9, 8.1, and so on. Past either end an extra factor of
        // 0.6 slows it sooner.
        if (scrollable && speed != 0) {
            if (speed > 3) {
                speed *= 0.9f;
            } else if (speed < -3) {
                speed *= 0.9f;
            } else {
                speed *= 0.8f;
                if (Math.abs(speed) < 1) {
                    speed = 0;
                }
            }
            if (listPos > 0) {
                speed *= 0.6f;
            } else if (listPos < (-itemsTotalSize() + listPaneSize)) {
                speed *= 0.6f;
            }
            listPos += speed;
        }
        // 0 at the start and 1 at the end; with total 500, pane 200 and listPos -150 this gives
        // 0.5. It is forced to 0 when the content fits, which also covers a zero or negative
        // denominator.
        scrollPercent = -listPos / (itemsTotalSize() - listPaneSize);
        if (itemsTotalSize() <= listPaneSize) {
            scrollPercent = 0;
        }
        if (scrollPercent < 0) {
            scrollPercent = 0;
        } else if (scrollPercent > 1) {
            scrollPercent = 1;
        }
    }

    public boolean isHorizontal() {
        return direction == HORIZONTAL;
    }

    // 是否支持拖动滚动
    private boolean scrollable;

    public void setScrollable(boolean b) {
        scrollable = b;
    }

    public void toBegin() {
        listPos = 0;
        tempBufferPos = 0;
        speed = 0;
        swingBackSpeed = 0;
    }

    /**
     * When the content is shorter than the pane, this offset is positive.
     */
    public void toEnd() {
        listPos = -itemsTotalSize() + listPaneSize;
        tempBufferPos = 0;
        speed = 0;
        swingBackSpeed = 0;
    }

    public float getDistanceToEnd() {
        return Math.abs(-itemsTotalSize() + listPaneSize - listPos);
    }

    /**
     * Scroll-axis coordinate at press, at release, and at the previous drag event.
     */
    public float pressPos;
    public float releasePos;
    public float dragPos;
    private float swingBackSpeed;
    public boolean enableSwingBack = true;
    private long pressDownTime = 0;
    private long pressUpTime = 0;
    public long lastDragTime;
    /**
     * Set on release when the overscroll is more than 10 pixels past the start or the end.
     */
    public boolean exceedUpLimit = false;//是否超过上边界
    public boolean exceedDownLimit = false;//是否超过下边界
    private float pressX, pressY;

    /**
     * A press stops any fling or swing-back and records where the gesture began.
     */
    public boolean pointerPressed(float x, float y) {
        exceedUpLimit = false;//是否超过上边界
        exceedDownLimit = false;//是否超过下边界
        pressX = x;
        pressY = y;
        released = false;
        pressPos = isHorizontal() ? x : y;
        speed = 0;
        swingBackSpeed = 0;
        if (scrollable) {
            dragPos = isHorizontal() ? x : y;
            tempBufferPos = listPos;
        }
        pressDownTime = System.currentTimeMillis();

        // A press on or outside the border clears the selection but still returns true.
        if (x <= bounds.x || x >= bounds.right() || y <= bounds.y || y >= bounds.bottom()) {
            this.selectedItem = -1;
            return true;
        }

        // Position relative to the first item under the current scroll. The selection is the item
        // just before the first one whose startPos exceeds it; with starts 0, 50, 100 and pos 70
        // that is item 1.
        float pos = (isHorizontal() ? x : y) - listStart - listPos;
        int selectedItem = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).startPos > pos) {
                selectedItem = i - 1;
                break;
            }
        }
        // If no start exceeds pos, the last item is chosen, unless pos lies before the first item.
        if (selectedItem == -1) {
            if (items.size() > 0 && items.get(0).startPos > pos) {
                this.selectedItem = -1;
            } else {
                selectedItem = items.size() - 1;
            }
        }
        if (selectedItem >= 0 && selectedItem < items.size()) {
            this.selectedItem = selectedItem;
            items.get(selectedItem).pointerPressed(x, y);
        }
        return true;
    }

    private float tempBufferPos;

    /**
     * Drags after a release are ignored.
     */
    public boolean pointerDragged(float x, float y) {
        if (released) return false;
        lastDragTime = System.currentTimeMillis();
        if (scrollable) {
            float dPos = 0;
            dPos = isHorizontal() ? x - dragPos : y - dragPos;
            dragPos = isHorizontal() ? x : y;

            // Moves in 0.1-pixel steps so the resistance can change during one move. Inside the
            // range, each step moves 0.1. Past an end, each step is scaled by 0.5 times 0.9 raised
            // to ceil(overshoot/50); at listPos 120 the loop runs three times, k is 0.3645, and
            // each dragged pixel moves the list about 0.36.
            if (dPos > 0) {
                while (dPos > 0) {
                    dPos -= 0.1f;
                    if (listPos > 0 && enableSwingBack) {
                        float k = 0.5f;
                        for (int i = 0; i < (listPos / 50); i++) {
                            k *= 0.9f;
                        }
                        listPos += k * 0.1f;
                    } else {
                        listPos += 0.1f;
                    }
                }
            } else {
                while (dPos < 0) {
                    dPos += 0.1f;
                    if (listPos < (-itemsTotalSize() + listPaneSize) && enableSwingBack) {
                        float k = 0.5f;
                        float dd = (-itemsTotalSize() + listPaneSize - listPos);
                        for (int i = 0; i < (dd / 50); i++) {
                            k *= 0.9f;
                        }
                        listPos -= k * 0.1f;
                    } else {
                        // Dragging back toward the range while past the start is damped in the
                        // same way.
                        if (listPos > 0 && enableSwingBack) {
                            float k = 0.5f;
                            for (int i = 0; i < (listPos / 50); i++) {
                                k *= 0.9f;
                            }
                            listPos -= k * 0.1f;
                        } else {
                            listPos -= 0.1f;
                        }
                    }
                }
            }
        }

        // The drag is passed on to the pressed item, whether or not the list scrolled.
        if (selectedItem >= 0 && selectedItem < items.size()) {
            items.get(selectedItem).pointerDragged(x, y);
        }
        return true;
    }

    private boolean released;

    /**
     * A move of more than 15 pixels is a swipe and the item gets clicked=false. It becomes a fling
     * if it averaged more than 0.8 px/ms, took under 1800 ms, and the last drag was under 200 ms
     * ago.
     */
    public boolean pointerReleased(float x, float y) {
        exceedUpLimit = false;//是否超过上边界
        exceedDownLimit = false;//是否超过下边界
        released = true;
        pressUpTime = System.currentTimeMillis();
        releasePos = isHorizontal() ? x : y;
        if (listPos > 10) {
            exceedUpLimit = true;
        } else if (listPos < -itemsTotalSize() + listPaneSize - 10) {
            exceedDownLimit = true;
        }
        float dPos = releasePos - pressPos;
        int dTime = (int) (pressUpTime - pressDownTime);
        // A press and release in the same millisecond gives dTime 0, so this float division yields
        // Infinity or NaN rather than an exception.
        float dSpeed = dPos / dTime;
        if (Math.abs(dPos) > 15) {
            if (Math.abs(dSpeed) > 0.8f && dTime < 1800 && System.currentTimeMillis() - lastDragTime < 200) {
                // 1000/(dTime+1) is integer division. With dPos 300 and dTime 249 this gives 4, so
                // speed is 300/28*4*2, about 85.7.
                speed = (dPos / 28) * (1000 / (dTime + 1));
                speed *= 2;
                if (selectedItem >= 0 && selectedItem < items.size()) {
                    items.get(selectedItem).pointerReleased(x, y, false);
                }
            } else {
                speed = 0;
                if (selectedItem >= 0 && selectedItem < items.size()) {
                    items.get(selectedItem).pointerReleased(x, y, false);

                }
            }

        } else if (dragged == false) {
            if (selectedItem >= 0 && selectedItem < items.size()) {
                items.get(selectedItem).pointerReleased(x, y, true);
            }
        }
        return true;
    }

    /**
     * Called when a swing-back reaches a limit; empty here, for subclasses to override.
     */
    public void notifySwingBackFinish() {
    }

    public float getScale() {
        return 1;
    }

    /**
     * Clamps the offset between the estimated end limit and 0.
     */
    public void setListPos(float i) {
        if (i > 0) {
            i = 0;
        } else if (i < -items.size() * itemSize + listPaneSize) {
            i = -items.size() * itemSize + listPaneSize;
        }
        listPos = i;
    }

    /**
     * Places line num at the leading edge; with itemSize 40, num 3 gives -120, then clamped to the
     * range.
     */
    public void scrollToLine(int num) {
        if (itemSize == 0) {
            listPos = 0;
        } else {
            listPos = (int) listPos / itemSize * itemSize;
        }
        listPos = -(num * itemSize);
        if (listPos > 0) {
            listPos = 0;
        }
        if (listPos < -items.size() * itemSize + listPaneSize) {
            listPos = -items.size() * itemSize + listPaneSize;
        }
    }

    /**
     * The cast applies to listPos alone, so this line only drops the fractional pixels: -130.6
     * becomes -130. scrollUp then moves toward the start and clamps only at 0.
     */
    public void scrollUp(int num) {
        if (itemSize == 0) {
            listPos = 0;
        } else {
            listPos = (int) listPos / itemSize * itemSize;
        }
        listPos += (num * itemSize);
        if (listPos > 0) {
            listPos = 0;
        }
    }

    public void scrollDown(int num) {
        if (itemSize == 0) {
            listPos = 0;
        } else {
            listPos = (int) listPos / itemSize * itemSize;
        }
        // Moves toward the end and clamps only at the end limit.
        listPos -= (num * itemSize);
        if (listPos < -items.size() * itemSize + listPaneSize) {
            listPos = -items.size() * itemSize + listPaneSize;
        }
    }

    /**
     * Recomputed on every paint and kept within 0 to 1.
     */
    public float scrollPercent = 0;

    /**
     * Implemented by each concrete list to fill its items.
     */
    abstract public void initData();
}
