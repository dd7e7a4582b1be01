/*
 * Draws a set of tabs in the same way as VTab, one per title in its own CollisionArea, with
 * optional icons and per-tab badge flags. It defaults to title size 32 and style action 6. When
 * icons are present, the selected tab's title is drawn at a fixed size of 28. setContent must run
 * before paint or any badge method, since it sizes the width and flag arrays. pointerPressed
 * selects a tab through setCurrTab, which notifies onChanged, and paint animates the widths one
 * step per call.
 */
package com.brivavan.restaurant.ui;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Action;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;

public class VTabS extends AbstractPanel {
	public MGC2MapManager mm;
	public Playerr ui;

	public Callback onChanged;
	public CollisionArea[] area;

	private int titleSize = 32;
	/**
	 * Index of the action whose frame 1 draws the selected tab and frame 0 the others; setStyle
	 * replaces it.
	 */
	private int styleActionNo = 6;
	public int currTab1;
	public String[] title;
	/**
	 * paint steps widths by 10 per call, so expanding from 100 to 180 takes 8 paints.
	 */
	public int expandSize = 180;
	public int shrinkSize = 100;

	private float[] currTabSize;
	public Action icon;

	public boolean[] isNew;

	public VTabS(MGC2MapManager mm, CollisionArea[] area) {
		this.mm = mm;
		this.area = area;
		ui = new Playerr(Sys.spriteRoot + "UI_Tab", true, true, true);
	}

	public void setTitleSize(int title) {
		this.titleSize = title;
	}

	public void setContent(String[] title, Action icon) {
		this.title = title;
		this.icon = icon;
		// The selected tab starts at full width, so no animation is shown for it. The badge flags
		// reset to false.
		currTabSize = new float[title.length];
		mm.font.setSize(titleSize);
		for (int i = 0; i < title.length; i++) {
			if (currTab1 == i) {
				currTabSize[i] = expandSize;
			} else {
				currTabSize[i] = shrinkSize;
			}
		}
		isNew = new boolean[title.length];
	}

	public void setOnChanged(Callback onChanged) {
		this.onChanged = onChanged;
	}

	/**
	 * onChanged fires even for the already-current index, and no range check is made here.
	 */
	public void setCurrTab(int currTab) {
		this.currTab1 = currTab;
		if (onChanged != null) {
			onChanged.callback(currTab);
		}
	}

	public void setUnlockStatus(int index, boolean isUnlocked) {
		isNew[index] = isUnlocked;
	}

	public int getNewTabSum() {
		int sum = 0;
		for (int i = 0; i < isNew.length; i++) {
			if (isNew[i]) sum++;
		}
		return sum;
	}

	@Override
	public void logic() {
	}

	public void clearNotify() {
		for (int i = 0; i < isNew.length; i++) {
			isNew[i] = false;
		}
	}

	public void setStyle(int style1) {
		this.styleActionNo = style1;
	}

	@Override
	public void paint(Graphics g, float ax, float ay) {
		for (int i = 0; i < title.length; i++) {
			if (currTab1 == i) {
				boolean showTitle = false;
				// A width reaching 180 on this call still hides the title; the title shows from
				// the following paint, which is the ninth paint starting from 100.
				if (currTabSize[i] < expandSize) {
					currTabSize[i] = currTabSize[i] + 10;
				} else {
					showTitle = true;
				}
				// With no icon, the selected tab is always full width with its title shown.
				if (icon == null) {
					currTabSize[i] = expandSize;
					showTitle = true;
				}

				// Centred at right() - width/2, so the tab keeps its right edge and widens
				// leftward.
				ui.getAction(styleActionNo).getFrame(1).paintNinePatch(g, area[i].right() - currTabSize[i] * 0.5f + ax, area[i].centerYInt() + ay, currTabSize[i], area[i].getHeight());

				if (icon != null) {
					// The x offset is expandSize/2 - width + 40: 30 at width 100, -50 at 180.
					icon.frames[i].paintFrame(g, area[i], expandSize / 2 - currTabSize[i] + 40 + ax, 0 + ay);
					if (showTitle) {
						// The size is fixed at 28 here rather than titleSize, which applies only
						// when there are no icons.
						mm.font.setSize(28);
						mm.font.drawBorderedStringWidth(g, title[i], area[i].centerX() + (currTab1 == i ? 25 : 30) + ax, area[i].centerYInt() + ay, 3, 0x714F29, 0xffffff, 2);
					}
				} else {
					if (showTitle) {
						mm.font.setSize(titleSize);
						mm.font.drawBorderedStringWidth(g, title[i], area[i].centerX() + ax, area[i].centerYInt() + ay, 3, 0x714F29, 0xffffff, 2);
					}
				}
				if (isNew[i]) ui.getAction(2).getFrame(2).paintFrame(g, area[i].right() - currTabSize[i] + 50 + ax, area[i].centerYInt() + ay);
			} else {
				// Shrinks by 10 per paint, stopping at the first value not above shrinkSize.
				if (currTabSize[i] > shrinkSize) {
					currTabSize[i] = currTabSize[i] - 10;
				}
				if (icon != null) {
					ui.getAction(styleActionNo).getFrame(0).paintNinePatch(g, area[i].right() - currTabSize[i] * 0.5f + ax, area[i].centerYInt() + ay, currTabSize[i], area[i].getHeight());
					icon.frames[i].paintFrame(g, area[i], 20 + ax, 0 + ay);
				} else {
					// Icon-less unselected tabs are held at 180 - 23 = 157 wide with titles always
					// drawn.
					currTabSize[i] = expandSize - 23;
					ui.getAction(styleActionNo).getFrame(0).paintNinePatch(g, area[i].right() - currTabSize[i] * 0.5f + ax, area[i].centerYInt() + ay, currTabSize[i], area[i].getHeight());
					mm.font.setSize(titleSize);
					mm.font.drawBorderedStringWidth(g, title[i], area[i].centerX() + ax, area[i].centerYInt() + ay, 3, 0x714F29, 0xffffff, 2);
				}
				// The badge is placed 26 in from the tab's left edge, against 50 for the selected
				// tab.
				if (isNew[i]) ui.getAction(2).getFrame(2).paintFrame(g, area[i].right() - currTabSize[i] + 26 + ax, area[i].centerYInt() + ay);
			}
		}
	}

	public void doFinish() {
		clear();
	}

	@Override
	public void clear() {
		// ui is nulled, so repeated calls do nothing.
		if (ui != null) {
			ui.clear();
			ui = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// Areas beyond the title count are ignored. Every matching area calls setCurrTab, so with
		// overlapping areas the last match wins. The method always returns false.
		for (int i = 0; i < area.length; i++) {
			if (i >= title.length) break;
			if (area[i].contains(x, y)) {
				setCurrTab(i);
				mm.setActionTriggered();
				SoundPlayer.play("btn_bubble2");
			}
		}
		return false;
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		return false;
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		return false;
	}
}
