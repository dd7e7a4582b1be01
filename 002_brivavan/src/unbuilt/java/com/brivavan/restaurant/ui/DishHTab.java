/*
 * Draws a horizontal strip of tabs in which the selected tab widens to fit its title while the
 * others shrink to a base width, animated over successive paint calls. setContent must run before
 * paint or pointerPressed, because it sizes every per-tab array (widths, badge counts, delay
 * counters, badge positions, master flags) to the title count. setStyle picks the sprite action
 * that supplies tab backgrounds. paint advances the widths one step per call and records badge
 * positions for a second badge pass. pointerPressed hit-tests the settled layout, updates currTab0
 * and fires onChanged.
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

public class DishHTab extends AbstractPanel {
	public Playerr ui;
	public String[] title;
	public int currTab0;
	/**
	 * Drawn width of each tab, animated between the base width (width of module 0 in frame 0 of
	 * the style action) and the selected tab's expanded width.
	 */
	private float[] currTabSize;
	public Action icon;
	public float iconWidth = 0;
	/**
	 * Padding added to the selected tab's measured title width: 120 without an icon, 160 with one;
	 * in show-all mode it is instead the width of every tab.
	 */
	private float tabWidth;

	private boolean showAllTabContent = false;

	
	public CollisionArea area;
	public Callback onChanged;
	private int styleActionNo;
	/**
	 * Badge count per tab; a badge is drawn only when its count is above zero.
	 */
	public int[] notifySum;
	/**
	 * Per-tab paint counter; with clearNotifyWhenSelect on, the selected tab's badge is cleared
	 * once its counter reaches 30.
	 */
	public int[] notifyClearelay;
	/**
	 * Badge x for each tab, filled during the tab pass of paint and read in the badge pass that
	 * follows.
	 */
	private float[] notifyPaintX;
	/**
	 * Per tab, chooses the icon source: lanRes action 8 when true, dish action 2 otherwise.
	 */
	public boolean[] master;

	public MGC2MapManager mm;
	private boolean clearNotifyWhenSelect = false;

	public void setOnChanged(Callback onChanged) {
		this.onChanged = onChanged;
	}

	/**
	 * Clamps only the upper end to the last tab, and calls onChanged even if the index did not
	 * change.
	 */
	public void setCurrTab(int currTab0) {
		if (currTab0 >= title.length)
			currTab0 = title.length - 1;
		this.currTab0 = currTab0;
		if (onChanged != null)
			onChanged.callback(currTab0);
		// Titles are measured at font size 32, the same size paint uses, so widths set here match
		// the widths paint aims for.
		mm.font.setSize(32);
		float backTabWidth = ui.getAction(styleActionNo).getFrame(0).modules[0].width;
		// Snaps widths instead of animating them: e.g. padding 160 and a 64-pixel title set the
		// selected tab to 224 at once, and every other tab drops straight to base width.
		for (int i = 0; i < currTabSize.length; i++) {

			if (currTab0 == i) {
				float tabLen = tabWidth + mm.font.getWidth(title[i]);
				if (currTabSize[i] < tabLen) {
					currTabSize[i] = tabLen;
				}
			} else {
				if (currTabSize[i] > backTabWidth) {
					currTabSize[i] = backTabWidth;
				}
			}
		}
	}

	public DishHTab(MGC2MapManager mm, CollisionArea area) {
		this.mm = mm;
		this.area = area;
		// Only the tab sprite is loaded here; the title and per-tab arrays stay null until
		// setContent.
		ui = new Playerr(Sys.spriteRoot + "UI_Tab", true, true, true);
	}

	/**
	 * 显示所有子项
	 */
	public void showAllTabContent(boolean show) {
		// Every tab gets one width derived from title[0], so title must already be set; e.g.
		// padding 160 and a 90-pixel first title give 250 per tab.
		showAllTabContent = show;
		mm.font.setSize(32);
		tabWidth = (icon == null ? 120 : 160) + mm.font.getWidth(title[0]);
	}

	/**
	 * 显示所有子项
	 */
	public void showAllTabContent(boolean show, float tabWidth) {
		showAllTabContent = show;
		this.tabWidth = tabWidth;
	}

	public void setNotifySum(int tabNo, int sum) {
		notifySum[tabNo] = sum;
	}

	public void clearNotify() {
		for (int i = 0; i < notifySum.length; i++) {
			notifySum[i] = 0;
		}
	}

	public void setMasterDish(int id, boolean master) {
		this.master[id] = master;
	}

	public void setClearNotifyWhenSelect(boolean clear) {
		this.clearNotifyWhenSelect = clear;
	}

	public void setContent(String[] title, Action icon) {
		this.title = title;
		this.icon = icon;

		if (icon != null) {
			iconWidth = icon.frames[0].getRectangle().width;
		}

		// Resets the padding, replacing any width passed to the two-argument showAllTabContent.
		tabWidth = icon == null ? 120 : 160;
		notifySum = new int[title.length];
		notifyClearelay = new int[title.length];
		currTabSize = new float[title.length];
		notifyPaintX = new float[title.length];
		mm.font.setSize(32);
		// The currently selected tab starts at full width and the rest at base width, so the first
		// paint shows no transition.
		for (int i = 0; i < title.length; i++) {
			if (currTab0 == i) {
				float tabLen = (icon == null ? 120 : 160) + mm.font.getWidth(title[i]);
				currTabSize[i] = tabLen;
			}
			else {
				currTabSize[i] = ui.getAction(styleActionNo).getFrame(0).modules[0].width;
			}

		}
		// A fresh array, so every master flag is false after new content.
		master = new boolean[title.length];
	}

	public void setStyle(int style) {
		styleActionNo = style;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {

		// The counter is never reset, so after a tab has once reached 30, any count later set on
		// it is cleared on the next paint while it stays selected.
		if (clearNotifyWhenSelect && currTab0 != -1) {
			if (notifyClearelay[currTab0] < 30) {
				notifyClearelay[currTab0]++;
			}
			else {
				notifySum[currTab0] = 0;
			}
		}

		int styleActionNo = this.styleActionNo;
		float offsetX = area.x + offx;
		float offsetY = 10 + offy;
		float tabY = area.centerY() + offy;
		float tab0Height = ui.getAction(styleActionNo).getFrame(0).modules[0].height;
		float tab1Height = ui.getAction(styleActionNo).getFrame(1).modules[0].height;
		float speed;
		// number of frames for a tab to grow or shrink
		float inteval = 8;

		mm.font.setSize(32);
		float backTabWidth = ui.getAction(styleActionNo).getFrame(0).modules[0].width;
		for (int i = 0; i < currTabSize.length; i++) {
			boolean showTitle = false;
			if (currTab0 == i) {
				float tabLen = tabWidth + mm.font.getWidth(title[i]);
				if (currTabSize[i] < tabLen) {
					speed = (tabLen - backTabWidth) / inteval;
					currTabSize[i] += speed;
					if (currTabSize[i] >= tabLen) {
						currTabSize[i] = tabLen;
						// The title appears only once the tab has reached full width, so text is
						// never drawn over a background that is still growing.
						showTitle = true;
					}
				}
				else {
					showTitle = true;
				}

				// Half the growth still to go; the centre works out to offsetX + currTabSize/2,
				// keeping the background's left edge at offsetX as it grows.
				float offset2 = (tabLen - currTabSize[i]) * 0.5f;

				ui.getAction(styleActionNo).getFrame(1).paintNinePatchP(g, offsetX + 0.5f * tabLen - offset2, tabY, currTabSize[i] - 5, tab1Height, 0.45f);

				notifyPaintX[i] = offsetX + tabLen - offset2;
				// The second assignment wins: badge x is offsetX + currTabSize − 2.5, the right
				// edge of the drawn background.
				notifyPaintX[i] = offsetX + 0.5f * tabLen - offset2 + (currTabSize[i] - 5) * 0.5f;
				if (icon != null) {
					if (master[i]) {
						// The icon frame is picked by tab index, so the icon action needs one
						// frame per tab; it sits 68 pixels in, with the title to its right.
						mm.lanRes.getAction(8).frames[i].paintFrame(g, 68 + offsetX, tabY + offsetY);
					}
					else {
						mm.dish.getAction(2).frames[i].paintFrame(g, 68 + offsetX, tabY + offsetY);
					}
					if (showTitle) {
						mm.font.drawString(g, title[i], 68 + offsetX + iconWidth * 0.5f + 15, tabY + offsetY, 6, 0x5e4800);
					}
				}
				else {
					if (showTitle) {
						mm.font.drawString(g, title[i], 0.5f * tabLen + offsetX - offset2, tabY + offsetY, 3, 0x5e4800);
					}
				}
				// Advancing by the current width makes the following tabs slide as widths animate.
				offsetX += currTabSize[i];
			}
			else {
				if (currTabSize[i] > backTabWidth) {
					// The shrink step always uses 160 padding, whatever tabWidth is.
					float tabLen = 160 + mm.font.getWidth(title[i]);
					speed = (tabLen - backTabWidth) / inteval;
					currTabSize[i] -= speed;
					if (currTabSize[i] <= backTabWidth) {
						currTabSize[i] = backTabWidth;
					}

				}
				// Width minus 5 leaves a gap between neighbouring backgrounds.
				ui.getAction(styleActionNo).getFrame(0).paintNinePatchP(g, offsetX + currTabSize[i] * 0.5f, tabY, currTabSize[i] - 5, tab0Height, 0.45f);
				notifyPaintX[i] = currTabSize[i] + offsetX;
				if (icon != null) {
					if (master[i]) {
						mm.lanRes.getAction(8).frames[i].paintFrame(g, currTabSize[i] * 0.5f + offsetX, tabY + offsetY);
					}
					else {
						mm.dish.getAction(2).frames[i].paintFrame(g, currTabSize[i] * 0.5f + offsetX, tabY + offsetY);
					}
				}
				offsetX += currTabSize[i];
			}
		}

		// Badges are drawn in a separate pass after all tabs, so no later tab background covers
		// them.
		mm.font.setSize(26);
		for (int i = 0; i < currTabSize.length; i++) {
			if (notifySum[i] > 0) {
				ui.getAction(2).getFrame(0).paintFrame(g, notifyPaintX[i] - 10, tabY - 40);
				mm.font.drawString(g, "" + notifySum[i], notifyPaintX[i] - 10, tabY - 40, 3, 0xffffff);
			}
		}
	}

	/**
	 * Same layout as paint but never moves currTabSize; widths only change through setCurrTab,
	 * setContent or pointerPressed.
	 */
	public void paintCopy(Graphics g, float offx, float offy) {

		float offsetX = area.x + offx;
		float offsetY = 10 + offy;
		float tabY = area.centerY() + offy;
		float tab0Height = ui.getAction(styleActionNo).getFrame(0).modules[0].height;
		float tab1Height = ui.getAction(styleActionNo).getFrame(1).modules[0].height;
		float speed;
		float inteval = 8;
		if (showAllTabContent) {
			mm.font.setSize(32);
			for (int i = 0; i < currTabSize.length; i++) {
				// Tab i spans area.x + tabWidth*i to tabWidth*(i+1); e.g. with width 250, tab 2 is
				// centred at area.x + 625.
				ui.getAction(styleActionNo).getFrame(currTab0 == i ? 1 : 0).paintNinePatchP(g, offsetX + tabWidth * (0.5f + i), tabY, tabWidth - 5, currTab0 == i ? tab1Height : tab0Height, 0.45f);
				if (icon != null) {
					if (master[i]) {
						mm.lanRes.getAction(8).frames[i].paintFrame(g, tabWidth * i + offsetX + 60, tabY + offsetY);
					}
					else {
						mm.dish.getAction(2).frames[i].paintFrame(g, tabWidth * i + offsetX + 60, tabY + offsetY);
					}
					mm.font.drawString(g, title[i], tabWidth * i + offsetX + (tabWidth - 80) * 0.5f, tabY + offsetY, 6, 0x5e4800);
				}
				else {
					mm.font.drawString(g, title[i], tabWidth * i + offsetX + tabWidth * 0.5f, tabY + offsetY, 3, 0x5e4800);
				}
			}

			mm.font.setSize(26);
			for (int i = 0; i < currTabSize.length; i++) {
				if (notifySum[i] > 0) {
					// Badge sits 10 pixels left of the tab's right edge and 20 above centre.
					ui.getAction(2).getFrame(0).paintFrame(g, tabWidth * (i + 1) + offsetX - 10, tabY - 20);
					mm.font.drawString(g, "" + notifySum[i], tabWidth * (i + 1) + offsetX - 10, tabY - 20, 3, 0xffffff);
				}
			}

			return;
		}

		mm.font.setSize(32);
		float backTabWidth = ui.getAction(styleActionNo).getFrame(0).modules[0].width;
		for (int i = 0; i < currTabSize.length; i++) {
			boolean showTitle = false;
			if (currTab0 == i) {
				float tabLen = tabWidth + mm.font.getWidth(title[i]);
				if (currTabSize[i] < tabLen) {
					speed = (tabLen - backTabWidth) / inteval;
					if (currTabSize[i] >= tabLen) {
						currTabSize[i] = tabLen;
						showTitle = true;
					}
				}
				else {
					showTitle = true;
				}

				float offset2 = (tabLen - currTabSize[i]) * 0.5f;

				ui.getAction(styleActionNo).getFrame(1).paintNinePatchP(g, offsetX + 0.5f * tabLen - offset2, tabY, currTabSize[i] - 5, tab1Height, 0.45f);

				notifyPaintX[i] = offsetX + tabLen - offset2;
				if (icon != null) {
					if (master[i]) {
						mm.lanRes.getAction(8).frames[i].paintFrame(g, 68 + offsetX, tabY + offsetY);
					}
					else {
						mm.dish.getAction(2).frames[i].paintFrame(g, 68 + offsetX, tabY + offsetY);
					}
					if (showTitle) {
						mm.font.drawString(g, title[i], 68 + offsetX + iconWidth * 0.5f + 15, tabY + offsetY, 6, 0x5e4800);
					}
				}
				else {
					if (showTitle) {
						mm.font.drawString(g, title[i], 0.5f * tabLen + offsetX - offset2, tabY + offsetY, 3, 0x5e4800);
					}
				}
				offsetX += currTabSize[i];
			}
			else {
				if (currTabSize[i] > backTabWidth) {
					float tabLen = 160 + mm.font.getWidth(title[i]);
					speed = (tabLen - backTabWidth) / inteval;
					if (currTabSize[i] <= backTabWidth) {
						currTabSize[i] = backTabWidth;
					}

				}
				ui.getAction(styleActionNo).getFrame(0).paintNinePatchP(g, offsetX + currTabSize[i] * 0.5f, tabY, currTabSize[i] - 5, tab0Height, 0.45f);
				notifyPaintX[i] = currTabSize[i] + offsetX;
				if (icon != null) {
					if (master[i]) {
						mm.lanRes.getAction(8).frames[i].paintFrame(g, currTabSize[i] * 0.5f + offsetX, tabY + offsetY);
					}
					else {
						mm.dish.getAction(2).frames[i].paintFrame(g, currTabSize[i] * 0.5f + offsetX, tabY + offsetY);
					}
				}
				offsetX += currTabSize[i];
			}
		}
		mm.font.setSize(26);
		for (int i = 0; i < currTabSize.length; i++) {
			if (notifySum[i] > 0) {
				ui.getAction(2).getFrame(0).paintFrame(g, notifyPaintX[i] - 10, tabY - 40);
				mm.font.drawString(g, "" + notifySum[i], notifyPaintX[i] - 10, tabY - 40, 3, 0xffffff);
			}
		}
	}

	@Override
	public void logic() {

	}

	public void doFinish() {
		// After this ui is null, and paint, paintCopy and pointerPressed all read ui, so none
		// should run afterwards.
		clear();

	}
	@Override
	public void clear() {
		if(ui!=null){
			ui.clear();
			ui=null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// Touches outside the strip's vertical band are ignored; x is checked per tab below.
		if (y >= area.bottom() || y <= area.y) {
			return false;
		}

		// Kept so onChanged fires only when the selection really changes.
		int last = currTab0;

		if (showAllTabContent) {
			for (int i = 0; i < currTabSize.length; i++) {
				float startX = area.x + i * tabWidth;
				if (x > startX && x < startX + tabWidth) {
					if (currTab0 != i) {
						currTab0 = i;
						mm.setActionTriggered();
						SoundPlayer.play("btn_bubble2");
					}
					break;
				}
			}
		}
		else {

			// Hit zones use settled widths (selected 160 plus title width, others base width), not
			// the animated currTabSize.
			float offsetX = area.x;
			float tabWidth = ui.getAction(styleActionNo).getFrame(0).modules[0].width;
			mm.font.setSize(32);
			for (int i = 0; i < currTabSize.length; i++) {
				float startX = offsetX;
				if (currTab0 == i) {
					float tabLen = 160 + mm.font.getWidth(title[i]);
					offsetX += tabLen;
				}
				else {
					offsetX += tabWidth;
				}
				if (x < offsetX && x > startX) {
					if (currTab0 != i) {
						// The newly selected tab restarts from base width so paint grows it from
						// there.
						currTabSize[i] = ui.getAction(styleActionNo).getFrame(0).modules[0].width;
						currTab0 = i;
						mm.setActionTriggered();
						SoundPlayer.play("btn_bubble2");
					}
					break;
				}
			}
		}
		if (currTab0 != last) {
			if (onChanged != null) {
				onChanged.callback(currTab0);
			}
		}
		// Returns false in every case, including a tab hit.
		return false;
	}

}
