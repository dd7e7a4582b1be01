/*
 * Shows the player's cafe theme save slots in a scrolling panel and lets them load, unlock or
 * rename a slot. The constructor loads the dialog and theme-icon sprites, reads the panel layout
 * from frame 154 and the per-slot layout from frame 155, then builds a ThemeList over area[3].
 * Pointer events go either to the list, when the press began inside area[3], or to the close
 * button. Each ThemeItem picks its button art, labels and tap action from the slot's unlock flag,
 * the user's VIP level and the grid price table, and hands loading, unlocking and renaming to
 * mm.client.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.CafeTheme;
import com.brivavan.moegirlcafe.cache.cfg.loader.Theme;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.shader.Shaders;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

public class LoadThemeDialog2 extends Notification {
	/**
	 * Static and reassigned by every constructor, so all instances share the layout of the most
	 * recently built dialog; index 0 is the close button, 3 the list viewport, 4 the title
	 * position.
	 */
	public static CollisionArea[] area;
	/**
	 * Slot-relative layout shared by every row: 1 is the cover, 2 the load/unlock button, 3 the
	 * rename icon.
	 */
	public static CollisionArea[] itemArea;
	public Playerr anim, themeAni;
	public MGC2MapManager mm;
	public ThemeList list;

	private boolean closePressed;
	private boolean listPressed;

	public LoadThemeDialog2(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		themeAni = new Playerr(Sys.spriteRoot + "Icon_Theme", true, true);
		area = anim.getAction(0).getFrame(154).getReformedCollisionAreas();
		itemArea = anim.getAction(0).getFrame(155).getCollisionAreas();

		// initData indexes mm.user.themes by slot number, so the array must cover every slot the
		// user's VIP level reaches.
		list = new ThemeList(mm, area[3], itemArea, mm.user.themes);

		appear = smallPanel;
	}

	public void paint(Graphics g, float lt, float tp) {
		super.paint(g, lt, tp);
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[1]);
		anim.getAction(1).getFrame(15).paintNinePatch(g, area[2]);
		anim.getAction(0).getFrame(37).paintFrame(g);

		// The title is skipped while the dialog is hiding.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.storage[22][1], area[4].x + lt, area[4].centerY() + tp, 6,
					0x5a0808, 0xfffd00, 0xff7900, 3, true);
		}
		// The close button shrinks to 0.9 scale while held.
		anim.getAction(1).getFrame(14).paintFrame(g, area[0], closePressed ? 0.9f : 1);

		list.paint(g, lt, tp);

		mm.font.setSize(28);
		mm.font.drawString(g, Lan.storage[23][2], area[2].centerX(), area[2].centerY(), 3, 0xffffff);
		g.setColor(0xffffff);
		// Colour and transform are reset so whatever paints next starts from the defaults.
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * Nulls both sprite players, so paint must not run after clear.
	 */
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (themeAni != null) {
			themeAni.clear();
			themeAni = null;
		}
	}

	public boolean pointerPressed(float x, float y) {
		// A press inside the list takes priority; listPressed then routes the drag and release to
		// the list wherever the pointer goes.
		if (area[3].contains(x, y)) {
			list.pointerPressed(x, y);
			listPressed = true;
		} else if (area[0].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		}
		return super.pointerPressed(x, y);
	}

	public boolean pointerDragged(float x, float y) {
		if (listPressed) {
			list.pointerDragged(x, y);
		}
		return super.pointerDragged(x, y);
	}

	public boolean pointerReleased(float x, float y) {
		if (listPressed) {
			list.pointerReleased(x, y);
		} else {
			// Closing needs both press and release on the close button, so sliding off cancels it.
			if (area[0].contains(x, y) && closePressed) {
				hide(true);
			}
		}

		listPressed = false;

		closePressed = false;

		return super.pointerReleased(x, y);
	}

	public class ThemeList extends List {
		public MGC2MapManager mm;

		public CafeTheme[] themes;

		public CollisionArea[] itemArea;

		public float itemWidth;
		public float itemHeight = 45;
		public float lineHeight = 45;
		public float rectSize;

		public ThemeList(MGC2MapManager mm, CollisionArea area, CollisionArea[] itemArea, CafeTheme[] themes) {
			super(area);
			this.mm = mm;
			this.itemWidth = area.width;
			mm.font.setSize(32);
			// Each row is 280 pixels tall, and a lineHeight of 0 leaves no extra gap between rows.
			itemHeight = 260 + 20;
			lineHeight = 0;
			rectSize = 70;
			this.itemArea = itemArea;
			this.themes = themes;
			initData();
		}

		public void initData() {
			super.clear();

			// Add every slot the vip level allows, plus the first locked one
			for (int i = 0; i < Statics.THEME_GRID_UNLOCK_VIP.length; i++) {
				// Example: with unlock levels {0, 0, 3, 5} and VIP level 2, slots 0 and 1 get
				// their themes, slot 2 is added with a null theme and the loop stops, so slot 3 is
				// never listed.
				if (mm.user.getVipLevel() >= Statics.THEME_GRID_UNLOCK_VIP[i]) {
					ThemeItem ti = new ThemeItem();
					ti.theme = themes[i];
					ti.saveId = i;
					items.add(ti);
				} else {
					ThemeItem ti = new ThemeItem();
					ti.theme = null;
					ti.saveId = i;
					items.add(ti);
					break;
				}
			}

			setListItems(items, itemHeight, 0, true);
		}

		/**
		 * One slot row; saveId indexes themeUnlocked, the unlock tables and the user's themes.
		 */
		class ThemeItem extends ListItem {
			public CafeTheme theme;

			public int saveId;

			private boolean loadPressed;
			private boolean renamePressed;

			public void clear() {
				theme = null;
			}

			public void drawItem(Graphics g, float lt, float tp) {
				super.drawItem(g, lt, tp);
				// Button art: unlocked slots use action 11 with a theme and 99 when empty; locked
				// but reachable slots use 11 if free and 17 if priced; slots above the VIP level
				// use 99. Frame 1 is the held state.
				if (mm.user.gameData.themeUnlocked[saveId]) {
					if (theme == null) {
						mm.button.getAction(99).getFrame(loadPressed ? 1 : 0).paintFrame(g,
								itemArea[2].centerX() + lt, itemArea[2].centerY() + tp);
					} else
						mm.button.getAction(11).getFrame(loadPressed ? 1 : 0).paintFrame(g,
								itemArea[2].centerX() + lt, itemArea[2].centerY() + tp);
				} else if (mm.user.getVipLevel() >= Statics.THEME_GRID_UNLOCK_VIP[saveId]) {
					if (Statics.THEME_GRID_UNLOCK_PRICE[saveId] == 0)
						mm.button.getAction(11).getFrame(loadPressed ? 1 : 0).paintFrame(g,
								itemArea[2].centerX() + lt, itemArea[2].centerY() + tp);
					else
						mm.button.getAction(17).getFrame(loadPressed ? 1 : 0).paintFrame(g,
								itemArea[2].centerX() + lt, itemArea[2].centerY() + tp);
				} else {
					mm.button.getAction(99).getFrame(loadPressed ? 1 : 0).paintFrame(g,
							itemArea[2].centerX() + lt, itemArea[2].centerY() + tp);
				}

				if (!LoadThemeDialog2.this.isHiding()) {
					if (theme != null) {
						// A negative cover_id draws the generic cover from frame 2; otherwise the
						// action at cover_id.
						if (theme.cover_id < 0) {
							LoadThemeDialog2.this.themeAni.getFrame(2).paintFrame(g, itemArea[1].centerX() + lt,
									itemArea[1].centerY() + tp - 20, 0.65f);
						} else {
							LoadThemeDialog2.this.themeAni.getAction(theme.cover_id).getFrame(0).paintFrame(g,
									itemArea[1].centerX() + lt, itemArea[1].centerY() + tp - 20, 0.65f);
						}
						// The weather badge is drawn only when the dialog sprite has an action 58,
						// and its frame is picked by theme.weather.
						if (mm.dialog.getActionSum() > 58)
							mm.dialog.getAction(58).getFrame(theme.weather).paintFrame(g, itemArea[1].right() - 10,
									itemArea[1].top() + 40);
					} else {

						g.setShader(Shaders.grayShader);
						LoadThemeDialog2.this.themeAni.getFrame(2).paintFrame(g, itemArea[1].centerX() + lt,
								itemArea[1].centerY() + tp - 20, 0.65f);
						// The shader is restored so later drawing is not grayed.
						g.setShader(Shaders.defaultShader);

						mm.font.setSize(24);
						mm.font.drawString(g, Lan.storage[26][17], itemArea[1].centerX() + lt,
								itemArea[1].bottom() + tp - 30, 3, 0x444444);
					}
				}
				if (theme != null) {
					mm.font.setSize(24);
					if (theme.cover_id >= 0) {
						// A non-empty custom_name wins; otherwise the name comes from the Theme
						// table in the current language, so custom_name must be non-null.
						if (theme.custom_name.equals(""))
							mm.font.drawString(g, Theme.datas.get(theme.cover_id).Name[Lan.TYPE],
									itemArea[1].centerX() + lt, itemArea[1].bottom() + tp - 30, 3, 0x444444);
						else
							mm.font.drawString(g, theme.custom_name, itemArea[1].centerX() + lt,
									itemArea[1].bottom() + tp - 30, 3, 0x444444);
					} else {
						if (theme.custom_name.equals(""))
							mm.font.drawString(g, Lan.storage[22][7], itemArea[1].centerX() + lt,
									itemArea[1].bottom() + tp - 30, 3, 0x444444);
						else
							mm.font.drawString(g, theme.custom_name, itemArea[1].centerX() + lt,
									itemArea[1].bottom() + tp - 30, 3, 0x444444);
					}
					// The rename icon appears only on slots with a theme and shrinks to 0.72 while
					// held.
					LoadThemeDialog2.this.anim.getAction(1).getFrame(169).paintFrame(g, itemArea[3].centerX() + lt, itemArea[3].centerY() + tp,
							renamePressed ? 0.72f : 0.8f);
				}

				// Language type 2 gets a smaller label font.
				if (Lan.TYPE == 2)
					mm.font.setSize(22);
				else
					mm.font.setSize(28);

				// If this theme is already unlocked
				if (mm.user.gameData.themeUnlocked[saveId]) {
					// Labels sit 5 pixels lower while pressed (offset -3 instead of -8), following
					// the held button frame; empty slots get a gray outline.
					if (theme == null)
						mm.font.drawBorderedStringWidth(g, Lan.storage[22][3], itemArea[2].centerX() + lt,
								itemArea[2].centerY() + tp + (loadPressed ? -3 : -8), 3, 0x656565, 0xffffff, 2);
					else
						mm.font.drawBorderedStringWidth(g, Lan.storage[22][3], itemArea[2].centerX() + lt,
								itemArea[2].centerY() + tp + (loadPressed ? -3 : -8), 3, 0x935400, 0xffffff, 2);
				} else {
					// If wasn't unlocked
					// And the vip level is reached
					if (mm.user.getVipLevel() >= Statics.THEME_GRID_UNLOCK_VIP[saveId]) {
						// Free themes
						if (0 == Statics.THEME_GRID_UNLOCK_PRICE[saveId]) {
							if (theme == null)
								mm.font.drawBorderedStringWidth(g, Lan.storage[22][3], itemArea[2].centerX() + lt,
										itemArea[2].centerY() + tp + (loadPressed ? -3 : -8), 3, 0x656565, 0xffffff, 2);
							else
								mm.font.drawBorderedStringWidth(g, Lan.storage[22][3], itemArea[2].centerX() + lt,
										itemArea[2].centerY() + tp + (loadPressed ? -3 : -8), 3, 0x935400, 0xffffff, 2);
							// And unlock price
						} else {
							// Price is drawn left of centre, with the currency label 75 pixels to
							// the right.
							mm.font.drawString(g, "" + Statics.THEME_GRID_UNLOCK_PRICE[saveId],
									itemArea[2].centerX() + lt - 30, itemArea[2].centerY() + tp + (loadPressed ? -3 : -8), 3, 0x444444);
							mm.font.drawBorderedStringWidth(g, Lan.storage[10][0],
									itemArea[2].centerX() + lt + 75, itemArea[2].centerY() + tp + (loadPressed ? -3 : -8), 3,
									0x9f278a, 0xffffff, 2);
						}
						// And doesn't reach the vip level
					} else {
						// The {0} placeholder becomes the VIP level the slot needs.
						String msg = Lan.storage[22][5].replace("{0}",
								"" + Statics.THEME_GRID_UNLOCK_VIP[saveId]);

						mm.font.drawBorderedStringWidth(g, msg, itemArea[2].centerX() + lt,
								itemArea[2].centerY() + tp + (loadPressed ? -3 : -8), 3, 0x656565, 0xffffff, 2);
					}
				}
			}

			public void pointerPressed(float x1, float y1) {

				// Touch points are made slot-relative by subtracting the row centre before testing
				// the layout; the load button wins over rename, which is armed only when a theme
				// exists.
				if (itemArea[2].contains(x1 - centerX, y1 - centerY)) {
					loadPressed = true;
				} else if (itemArea[3].contains(x1 - centerX, y1 - centerY)) {
					if (theme != null)
						renamePressed = true;
				}
			}

			/**
			 * Actions run only when the release lands on this row.
			 */
			public void pointerReleased(float x, float y, boolean isOnMe) {
				if (isOnMe) {

					if (loadPressed) {

						// 如果等级不够不能解锁的话
						if (mm.user.getVipLevel() < Statics.THEME_GRID_UNLOCK_VIP[saveId]) {
							if (0 == Statics.THEME_GRID_UNLOCK_PRICE[saveId]) {
								ToastMessage.showToast(Lan.storage[23][3]);
							} else {
								ToastMessage.showToast(Lan.storage[23][4]);
							}
						} else {
							// An unlocked slot loads immediately and closes the dialog; otherwise
							// a confirmation shows the price.
							if (mm.user.gameData.themeUnlocked[saveId]) {
								mm.client.loadTheme(saveId);
								LoadThemeDialog2.this.hide(true);
							} else {
								TextMessage.showTextDialog(new Callback() {

									public void callback(int type) {
										// Only result 10 acts; the crystal balance is checked
										// locally before asking the client to unlock.
										switch (type) {
										case 10:
											int crystals = Statics.THEME_GRID_UNLOCK_PRICE[saveId];
											if (mm.user.getCrystals() >= crystals) {
												mm.client.unlockTheme(saveId);
											} else {
												ToastMessage.showToast(Lan.info[9][1]);
											}
											break;
										}
									}
								}, Lan.common[147][0].replace("{0}", "" + Statics.THEME_GRID_UNLOCK_PRICE[saveId]),
										Lan.common[147][1], Lan.common[147][2]);
							}
						}
					} else if (renamePressed) {
						MGC2Main.instance.handler.showInput(Lan.storage[22][8], "", new Callback() {
							public void callback(Object returnValue) {
								String name = returnValue.toString();

								// Languages 0 and 1 allow 8 characters, all others 16; for
								// example, a 10-character name in language 0 is rejected with a
								// toast.
								int maxLength = Lan.TYPE != 0 && Lan.TYPE != 1 ? 16 : 8;

								if (name.length() > maxLength) {
									ToastMessage.showToast(Lan.info[0][54].replace("{0}", "" + maxLength));
									return;
								}

								mm.client.nameCafeTheme(theme, saveId, name);
							}
						});
					}
				}
				// Both flags reset on every release, even one that lands outside the row.
				loadPressed = false;
				renamePressed = false;
			}
		}
	}
}
