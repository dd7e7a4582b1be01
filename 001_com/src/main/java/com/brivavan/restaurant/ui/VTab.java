/*
 * Draws a set of tabs, one per title, each in its own CollisionArea, with an optional per-tab icon
 * and a per-tab badge flag. setContent must run before paint, setUnlockStatus, getNewTabSum or
 * clearNotify, because it sizes the width and flag arrays from the titles. pointerPressed picks
 * the tab under the pointer through setCurrTab, which stores the index and passes it to onChanged.
 * paint then moves each tab's width toward its target by one step per call. clear releases the
 * UI_Tab sprite player.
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

public class VTab extends AbstractPanel {
	public MGC2MapManager mm;
	public Playerr ui;

	public Callback onChanged;
	public CollisionArea[] area;

	private int titleSize = 28;
	/**
	 * Index of the action in the UI_Tab player: frame 1 draws the selected tab and frame 0 the
	 * others; setStyle changes it.
	 */
	private int styleActionNo = 1;
	public int currTab1;
	public String[] title;
	/**
	 * Target widths: paint moves a width by 10 per call, so going from 100 to 180 takes 8 paints.
	 */
	public int expandSize = 180;
	public int shrinkSize = 100;

	/**
	 * Current animated width per tab, kept in step with title by setContent.
	 */
	private float[] currTabSize;
	public Action icon;

	public boolean[] isNew;

	public VTab(MGC2MapManager mm, CollisionArea[] area) {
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
		// Widths start at their targets, so the tab already selected appears expanded without
		// animating. Calling setContent again discards the old widths and badge flags.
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
	 * onChanged fires even when the index equals the current tab, and the index is not
	 * range-checked here.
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
				// Trace: a width of 170 grows to 180 on this call with no title. The next call
				// finds 180 and sets showTitle, so starting from 100 the title appears on the
				// ninth paint.
				if (currTabSize[i] < expandSize) {
					currTabSize[i] = currTabSize[i] + 10;
				} else {
					showTitle = true;
				}
				// Without an icon nothing animates: the selected tab snaps to expandSize and
				// always shows its title.
				if (icon == null) {
					currTabSize[i] = expandSize;
					showTitle = true;
				}

				// The centre x is right() minus half the width, so the right edge stays fixed and
				// the tab grows leftward.
				ui.getAction(styleActionNo).getFrame(1).paintNinePatch(g, area[i].right() - currTabSize[i] * 0.5f + ax, area[i].centerYInt() + ay, currTabSize[i], area[i].getHeight());

				if (icon != null) {
					// The icon x offset is expandSize/2 - width + 40, which is 30 at width 100 and
					// -50 at 180, so the icon shifts left as the tab widens.
					icon.frames[i].paintFrame(g, area[i], expandSize / 2 - currTabSize[i] + 40 + ax, 0 + ay);
					if (showTitle) {
						mm.font.setSize(titleSize);
						mm.font.drawBorderedStringWidth(g, title[i], area[i].centerX() + (currTab1 == i ? 25 : 30) + ax, area[i].centerYInt() + ay, 3, 0x714F29, 0xffffff, 2);
					}
				} else {
					if (showTitle) {
						mm.font.setSize(titleSize);
						mm.font.drawBorderedStringWidth(g, title[i], area[i].centerX() + ax, area[i].centerYInt() + ay, 3, 0x714F29, 0xffffff, 2);
					}
				}
				// The badge sits 50 in from the tab's left edge, right() - width.
				if (isNew[i]) ui.getAction(2).getFrame(2).paintFrame(g, area[i].right() - currTabSize[i] + 50 + ax, area[i].centerYInt() + ay);
			} else {
				// Shrinks by 10 per paint and stops at the first value not above shrinkSize.
				if (currTabSize[i] > shrinkSize) {
					currTabSize[i] = currTabSize[i] - 10;
				}
				if (icon != null) {
					ui.getAction(styleActionNo).getFrame(0).paintNinePatch(g, area[i].right() - currTabSize[i] * 0.5f + ax, area[i].centerYInt() + ay, currTabSize[i], area[i].getHeight());
					icon.frames[i].paintFrame(g, area[i], 20 + ax, 0 + ay);
				} else {
					// Without icons, unselected tabs are fixed at expandSize - 23 = 157 wide and
					// always show their titles.
					currTabSize[i] = expandSize - 23;
					ui.getAction(styleActionNo).getFrame(0).paintNinePatch(g, area[i].right() - currTabSize[i] * 0.5f + ax, area[i].centerYInt() + ay, currTabSize[i], area[i].getHeight());
					mm.font.setSize(titleSize);
					mm.font.drawBorderedStringWidth(g, title[i], area[i].centerX() + ax, area[i].centerYInt() + ay, 3, 0x714F29, 0xffffff, 2);
				}
				if (isNew[i]) ui.getAction(2).getFrame(2).paintFrame(g, area[i].right() - currTabSize[i] + 26 + ax, area[i].centerYInt() + ay);
			}
		}
	}

	public void doFinish() {
		clear();
	}

	@Override
	public void clear() {
		// ui is nulled, so a second call does nothing.
		if (ui != null) {
			ui.clear();
			ui = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// Only the first title.length areas are tested. Hits are not exclusive: with overlapping
		// areas, onChanged fires for each match and the last matching index stays selected. The
		// method returns false in every case.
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
