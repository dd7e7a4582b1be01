package com.brivavan.restaurant.ui;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;

/**
 * A row of icon buttons on the HUD that slides in and out. The areas are taken from the sprite
 * frames as they are (centred on the HUD), so they are drawn at Global.halfHUDW + area.centerX()
 * and the map manager hands the pointer in with the HUD centre subtracted; reformByScreen gives an
 * area back in HUD coordinates. Each icon is a frame of mm.lanRes action 0 and fires the listener
 * with its index when a press and the following release land on it. This base slides vertically,
 * like a bar at the bottom of the screen; the subclasses slide sideways or lay out their own
 * items.
 */
public class MainBottomMenu {
	public static final int HIDE_TYPE_INVISIBLE = 0;
	public static final int HIDE_TYPE_FORBIDDEN = 1;

	public MGC2MapManager mm;
	public Playerr anim;
	public CollisionArea[] bgArea;
	public CollisionArea[] area;
	public int[] icon;
	public int[] unreadSum;
	public boolean[] itemVisible;
	public boolean[] itemPressed;
	/** Restaurant or VIP level each item needs; null when every item is always shown. */
	public int[] levels;
	public int[] vipLevels;
	/** How a locked item shows: left out, or greyed with the level it needs. */
	public int hideType = HIDE_TYPE_INVISIBLE;

	public boolean menuIn = true;
	public int menuOffsetIndex;
	/** Slide offsets: index 0 is fully out, the last index in place. */
	public int[] menuOffset = { 240, 200, 160, 125, 95, 70, 48, 30, 16, 7, 2, 0 };
	public int selectedMenu = -1;
	/** Where the last press landed, in the menu's own coordinates. */
	public float cx, cy;
	protected ActionAdapter listener;

	public MainBottomMenu() {
	}

	public MainBottomMenu(MGC2MapManager mm, CollisionArea[] bgArea, CollisionArea[] area, int[] icon) {
		this.mm = mm;
		this.bgArea = bgArea;
		this.area = area;
		this.icon = icon;
		init();
	}

	public MainBottomMenu(MGC2MapManager mm, CollisionArea bg, CollisionArea[] area, int[] icon) {
		this(mm, new CollisionArea[] { bg }, area, icon);
	}

	private void init() {
		int n = Math.max(area == null ? 0 : area.length, icon == null ? 0 : icon.length);
		n = Math.max(n, bgArea == null ? 0 : bgArea.length);
		unreadSum = new int[n];
		itemVisible = new boolean[n];
		itemPressed = new boolean[n];
		for (int i = 0; i < n; i++) {
			itemVisible[i] = true;
		}
		menuOffsetIndex = menuOffset.length - 1;
		anim = new Playerr(Sys.spriteRoot + "UI_Menu" + MGC2MapManager.getDeviceResStr(), true, true);
	}

	public void setActionListener(ActionAdapter l) {
		listener = l;
	}

	public void menuIn() {
		if (!menuIn && listener != null) {
			listener.menuIn();
		}
		menuIn = true;
	}

	public void menuOut() {
		if (menuIn && listener != null) {
			listener.menuOut();
		}
		menuIn = false;
		resetStatus();
	}

	/** True while the menu is in or still sliding out. */
	public boolean isShown() {
		return menuIn || menuOffsetIndex > 0;
	}

	public void setUnread(int index, int sum) {
		if (unreadSum != null && index >= 0 && index < unreadSum.length) {
			unreadSum[index] = sum;
		}
	}

	public int getUnreadSum(int index) {
		if (unreadSum != null && index >= 0 && index < unreadSum.length) {
			return unreadSum[index];
		}
		return 0;
	}

	public int getAllUnreadSum() {
		int sum = 0;
		if (unreadSum != null) {
			for (int i = 0; i < unreadSum.length; i++) {
				sum += unreadSum[i];
			}
		}
		return sum;
	}

	public void setLevels(int[] levels, int hideType) {
		this.levels = levels;
		this.hideType = hideType;
	}

	/** Recomputes which items the player's level unlocks. */
	protected void refreshVisible() {
		if (mm == null || mm.user == null) {
			return;
		}
		if (levels != null) {
			int level = mm.user.getRestaurantLevel();
			for (int i = 0; i < levels.length && i < itemVisible.length; i++) {
				itemVisible[i] = level >= levels[i];
			}
		}
		if (vipLevels != null) {
			int vip = mm.user.getVipLevel();
			for (int i = 0; i < vipLevels.length && i < itemVisible.length; i++) {
				itemVisible[i] = vip >= vipLevels[i];
			}
		}
	}

	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	public void paint(Graphics g, float x, float y) {
		if (menuIn && menuOffsetIndex < menuOffset.length - 1) {
			menuOffsetIndex++;
		} else if (!menuIn && menuOffsetIndex > 0) {
			menuOffsetIndex--;
		}
		if (!menuIn && menuOffsetIndex <= 0) {
			return;
		}
		refreshVisible();
		float oy = menuOffset[menuOffsetIndex];
		// One background area is the bar behind all items; several are one plate per item.
		if (bgArea != null) {
			for (int i = 0; i < bgArea.length; i++) {
				if (bgArea.length > 1 && i < itemVisible.length && !itemVisible[i] && hideType == HIDE_TYPE_INVISIBLE) {
					continue;
				}
				anim.getAction(3).getFrame(bgArea.length == 1 ? 1 : 2).paintNinePatch(g, Global.halfHUDW + bgArea[i].centerX(),
						Global.halfHUDH + bgArea[i].centerY() + oy, bgArea[i].width, bgArea[i].height);
			}
		}
		if (icon == null) {
			return;
		}
		for (int i = 0; i < icon.length && i < area.length; i++) {
			float ix = Global.halfHUDW + area[i].centerX();
			float iy = Global.halfHUDH + area[i].centerY() + oy;
			if (itemVisible[i]) {
				if (icon[i] >= 0 && mm.lanRes.getAction(0).frames.length > icon[i]) {
					mm.lanRes.getAction(0).getFrame(icon[i]).paintFrame(g, ix, iy, false, selectedMenu == i ? 0.9f : 1f);
				}
				if (unreadSum[i] > 0) {
					anim.getAction(3).getFrame(0).paintFrame(g, ix + 40, iy - 20);
					mm.font.setSize(26);
					mm.whiteFont.drawString(g, unreadSum[i] + "", ix + 38, iy - 20, 3, 0.8f);
				}
			} else if (hideType == HIDE_TYPE_FORBIDDEN) {
				g.setColor(0.5f, 0.5f, 0.5f, g.a);
				if (icon[i] >= 0 && mm.lanRes.getAction(0).frames.length > icon[i]) {
					mm.lanRes.getAction(0).getFrame(icon[i]).paintFrame(g, ix, iy, false, 1f);
				}
				g.setColor(1f, 1f, 1f, g.a);
				anim.getAction(3).getFrame(5).paintFrame(g, ix, iy);
				mm.font.setSize(26);
				if (levels != null && i < levels.length) {
					mm.font.drawString(g, "Lv." + levels[i], ix, iy + 38, 3);
				} else if (vipLevels != null && i < vipLevels.length) {
					mm.font.drawString(g, "VIP." + vipLevels[i], ix, iy + 38, 3);
				}
			}
		}
	}

	public boolean pointerPressed(float x, float y) {
		if (!menuIn) {
			return false;
		}
		cx = x;
		cy = y;
		for (int i = 0; i < area.length; i++) {
			if (area[i].contains(x, y)) {
				if (i < itemVisible.length && !itemVisible[i]) {
					continue;
				}
				itemPressed[i] = true;
				selectedMenu = i;
				SoundPlayer.play("btn_bubble2");
				return true;
			}
		}
		return false;
	}

	public boolean pointerDragged(float x, float y) {
		if (!menuIn) {
			return false;
		}
		// Sliding off the pressed item shows it unpressed again; the release decides.
		if (selectedMenu >= 0 && selectedMenu < area.length && !area[selectedMenu].contains(x, y)) {
			selectedMenu = -1;
		}
		return false;
	}

	/**
	 * An item fires only when the release lands on the item the press started on. Every pressed
	 * flag is cleared on each release.
	 */
	public boolean pointerReleased(float x, float y) {
		if (!menuIn) {
			return false;
		}
		boolean hit = false;
		for (int i = 0; i < area.length; i++) {
			if (itemPressed[i] && area[i].contains(x, y)) {
				if (mm != null) {
					mm.setActionTriggered();
				}
				if (listener != null) {
					listener.actionPerformed(i);
				}
				hit = true;
			}
			itemPressed[i] = false;
		}
		selectedMenu = -1;
		return hit;
	}

	public void resetStatus() {
		selectedMenu = -1;
		if (itemPressed != null) {
			for (int i = 0; i < itemPressed.length; i++) {
				itemPressed[i] = false;
			}
		}
	}

	/** Whether the point lies on an item that would take a press. */
	public boolean inArea(float x, float y) {
		if (!menuIn || area == null) {
			return false;
		}
		for (int i = 0; i < area.length; i++) {
			if (area[i].contains(x, y) && (i >= itemVisible.length || itemVisible[i])) {
				return true;
			}
		}
		return false;
	}
}
