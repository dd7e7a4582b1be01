package com.brivavan.restaurant.ui.list;

import com.brivavan.j2me.lcdui.Graphics;

/**
 * 列表项
 */

public abstract class ListItem {
    public float itemSize; // 列表项长度
    public float centerX, centerY;
    public float startPos; // 列表项起始位置
    public int id = 0; // 列表id

    // 设置该列表项长度（如设置宽度，那么该属性值为width；高度则为height）
    public void setSize(float size) {
        itemSize = size;
    }

    // 绘制
    public void drawItem(Graphics g, float x, float y) {
        // The base version only records the center, which List passes already offset and scrolled.
        centerX = x;
        centerY = y;
    }

    public void setCenter(float x, float y) {
        centerX = x;
        centerY = y;
    }

    public void clear() {
    }

    public void pointerDragged(float x, float y) {
    }

    public void pointerPressed(float x, float y) {
    }

    /**
     * clicked is true when List treats the release as a tap.
     */
    public void pointerReleased(float x, float y, boolean clicked) {
    }
}
