/*
 * Draws a strip of tabs, one per title, each inside its own collision area, and lets a tap select
 * one. `setContent` must run before `paint` or the notification methods, because it sizes the
 * per-tab width and notification arrays. On each `paint` call the selected tab's background grows
 * 10 units toward `expandSize`, and the others shrink toward `shrinkSize`. The right edge of each
 * background stays fixed while its width changes. A tap goes through `setCurrTab`, which stores
 * the index and calls `onChanged`.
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

/**
 * TabS = Expand / Shrink
 */
public class VTabS extends AbstractPanel {

	public Playerr ui;
	public CollisionArea[] area;
	public MGC2MapManager mm;

	public String[] title;
	public Action icon;
	public int currTab1;

	private int titleSize = 32;
	private int styleActionNo = 6;

	public Callback onChanged;

	/**
	 * Current animated width of each tab, indexed like `title`; `paint` moves each entry by 10
	 * units per frame.
	 */
	private float[] currTabSize;
	public int expandSize = 180;
	public int shrinkSize = 100;

	public boolean[] isNew;

	public VTabS(MGC2MapManager mm, CollisionArea[] area) {
		this.mm = mm;
		this.area = area;
		ui = new Playerr(Sys.spriteRoot + "UI_Tab", true, true, true);
	}

	public void setTitleSize(int size) {
		titleSize = size;
	}

	public void setContent(String[] title, Action icon) {
		this.title = title;
		this.icon = icon;
		// Starts the current tab at full width and every other tab at the shrunk width, so the
		// first paint does not animate.
		currTabSize = new float[title.length];
		mm.font.setSize(titleSize);
		for (int i = 0; i < title.length; ++i) {
			if (currTab1 == i) {
				currTabSize[i] = expandSize;
			} else {
				currTabSize[i] = shrinkSize;
			}

		}

		isNew = new boolean[title.length];
	}

	public void setOnChanged(Callback cb) {
		onChanged = cb;
	}

	/**
	 * Calls back even when `curr` is already selected. Widths are not touched here; `paint`
	 * animates them toward their new targets.
	 */
	public void setCurrTab(int curr) {
		currTab1 = curr;

		if (onChanged != null) {
			onChanged.callback(currTab1);
		}
	}

	public void setUnlockStatus(int id, boolean isUnlock) {
		// `id` must be below `title.length`, the array size set by `setContent`.
		isNew[id] = isUnlock;
	}

	public int getNewTabSum() {
		int sum = 0;
		for (int i = 0; i < isNew.length; ++i) {
			if (isNew[i]) {
				++sum;
			}
		}
		return sum;
	}

	public void clearNotify() {
		for (int i = 0; i < this.isNew.length; ++i) {
			isNew[i] = false;
		}
	}

	public void setStyle(int No) {
		styleActionNo = No;
	}

	@Override
	public void paint(Graphics g, float offsetX, float offsetY) {

		// With the defaults a tab goes from 100 to 180 in 8 frames.
		int expandSPD = 10;

		// 当前选中的页显示为展开状态，其他为收缩状态
		for (int i = 0; i < title.length; ++i) {
			if (currTab1 == i) {
				// The title is only drawn once the tab has reached full width, so text never
				// overlaps a background that is still growing.
				boolean isShowT = false;
				if (currTabSize[i] < expandSize) {
					currTabSize[i] += expandSPD;
				} else {
					isShowT = true;
				}
				// Without icons there is no animation: the selected tab snaps to full width and
				// shows its title at once.
				if (icon == null) {
					isShowT = true;
					currTabSize[i] = expandSize;
				}
				ui.getAction(styleActionNo).getFrame(1)
						.paintNinePatch(g, area[i].right() - currTabSize[i] * 0.5f + offsetX, area[i].centerYInt() + offsetY, currTabSize[i], area[i].getHeight());

				if (icon != null) {
					// The icon offset slides as the tab grows: at width 100 it is 90 - 100 + 40 =
					// 30, and at 180 it is 90 - 180 + 40 = -50.
					icon.frames[i].paintFrame(g, area[i], expandSize / 2 - currTabSize[i] + 40.f + offsetX, 0 + offsetY);
					if (isShowT) {
						mm.font.setSize(28);
						mm.font.drawBorderedStringWidth(g, title[i], area[i].centerX() + (currTab1 == i ? 25 : 30) + offsetX, area[i].centerYInt() + offsetY, 3, 0x714f29, 0xffffff, 2);

					}
				} else if (isShowT) {
					mm.font.setSize(titleSize);
					mm.font.drawBorderedStringWidth(g, title[i], area[i].centerX() + offsetX, area[i].centerYInt() + offsetY, 3, 0x714f29, 0xffffff, 2);
				}
				if (isNew[i]) {
					ui.getAction(2).getFrame(2).paintFrame(g, area[i].right() - currTabSize[i] + 50.f + offsetX, area[i].centerYInt() + offsetY);
				}
			} else {
				if (currTabSize[i] > shrinkSize) {
					currTabSize[i] -= expandSPD;
				}
				if (icon != null) {
					ui.getAction(styleActionNo).getFrame(0).paintNinePatch(g, area[i].right() - currTabSize[i] * 0.5f + offsetX, area[i].centerYInt() + offsetY, currTabSize[i], area[i].getHeight());
					icon.frames[i].paintFrame(g, area[i], 20.f + offsetX, 0 + offsetY);
				} else {
					// Without icons an unselected tab is a fixed width, 157 with the defaults, and
					// always shows its title.
					currTabSize[i] = expandSize - 23;
					ui.getAction(styleActionNo).getFrame(0).paintNinePatch(g, area[i].right() - currTabSize[i] * 0.5f + offsetX, area[i].centerYInt() + offsetY, currTabSize[i], area[i].getHeight());
					mm.font.setSize(titleSize);
					mm.font.drawBorderedStringWidth(g, title[i], area[i].centerX() + offsetX, area[i].centerYInt() + offsetY, 3, 0x714f29, 0xffffff, 2);
				}
				if (isNew[i]) {
					ui.getAction(2).getFrame(2).paintFrame(g, area[i].right() - currTabSize[i] + 26.f + offsetX, area[i].centerYInt() + offsetY);
				}
			}
		}
	}

	@Override
	public void logic() {

	}
	
	public void doFinish() {
		// Releases the sprite; `paint` must not run afterwards, because it uses `ui`.
		clear();
		
	}

	@Override
	public void clear() {
		// The null check lets `clear` run more than once.
		if (ui != null) {
			ui.clear();
			ui = null;
		}
	}

	@Override
	public boolean pointerPressed(float px, float py) {
		// There is no break, so if several areas contain the point, each one selects in turn and
		// the highest index ends up current. The loop stops at the shorter of the two arrays.
		// Returning false reports the touch as not consumed.
		for (int i = 0; i < area.length && i < title.length; ++i) {
			if (area[i].contains(px, py)) {
				setCurrTab(i);
				this.mm.setActionTriggered();
				SoundPlayer.play("btn_bubble2");
			}
		}
		return false;
	}

	@Override
	public boolean pointerReleased(float px, float py) {
		return false;
	}

	@Override
	public boolean pointerDragged(float px, float py) {
		return false;
	}
}
