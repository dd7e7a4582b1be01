/*
 * Shows the shop's themes as scrollable items in reverse data order, skipping the theme with Id
 * 10. Each item draws a background, the name, an icon, an optional discount badge, the
 * collected-to-stored count and two buttons. On phoneType 1 the items are drawn enlarged by 1.4,
 * and pointer coordinates are divided by the same scale for hit testing. Buttons follow a
 * press-then-release protocol. pointerPressed arms a flag only when furniture placement is
 * allowed. pointerReleased acts only on a performed action that is inside the same button and
 * armed, and it then disarms both flags. The first button visits the theme's user. The second
 * opens a ThemeGashaponDialog owned by this list.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.Theme;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.ThemeGashaponDialog;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;

import java.util.ArrayList;

/**
 * 主题列表
 * */
public class ThemeList extends List {

	public Playerr ui;
	public Playerr themeAni;

	public CollisionArea[] bgArea;
	public MGC2MapManager mm;
	private ArrayList<Theme.ThemeBean> data;

	public float scale = 1;

	public ThemeList(MGC2MapManager mm, CollisionArea listArea, ArrayList<Theme.ThemeBean> data) {
		super(listArea);
		this.mm = mm;
		this.data = data;
		this.themeAni = new Playerr(Sys.spriteRoot + "Icon_Theme", true, true);
		this.ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);
		// Item layout: area 0 is the background, 1 the name, 2 the icon, 3 the visit button, 4 the
		// gashapon button and 5 the discount text.
		this.uiArea = ui.getAction(24).getFrame(10).getCollisionAreas();
		this.bgArea = ui.getAction(24).getFrame(0).getReformedCollisionAreas();
		// This must run after uiArea is set, because the item spacing is derived from it.
		initData();
	}

	@Override
	public float getScale() {
		return scale;
	}

	@Override
	public void initData() {
		super.clear();
		if (MGC2Main.phoneType == 1) {
			scale = 1.4f;
		}
		ArrayList<ThemeBeanListItem> items = new ArrayList<ThemeBeanListItem>();
		// Walking backwards puts the last theme first. Each item keeps its original index as id.
		for (int i = data.size() - 1; i > -1; i--) {
			if (data.get(i).Id == 10) {
				continue;
			}
			ThemeBeanListItem item = new ThemeBeanListItem();
			item.id = i;
			item.bean = data.get(i);
			items.add(item);
		}
		// The spacing is the scaled item width plus 20. For example, a width of 200 at scale 1.4
		// gives 300.
		super.setListItems(items, uiArea[0].getIntWidth() * scale + 20, 0, true);
	}

	@Override
	public void clear() {
		super.clear();

		if (themeAni != null) {
			themeAni.clear();
			themeAni = null;
		}

		if (ui != null) {
			ui.clear();
			ui = null;
		}
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		// The panel background is painted before the items, and the shop tab is painted over them
		// afterwards.
		ui.getAction(25).getFrame(1).paintNinePatch(g, bgArea[1].centerX(), bgArea[1].centerY(), bgArea[1].width,
				bgArea[1].height);

		super.paint(g, offx, offy);
		mm.shopTab.paintCopy(g, 0, 0);
	}

	class ThemeBeanListItem extends ListItem {
		public Theme.ThemeBean bean;
		private float pressX;
		private float pressY;
		private boolean buttonPressed;
		private boolean buttonPressed1;

		@Override
		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);

			// 按比例缩放列表项
			if (MGC2Main.phoneType == 1) {
				transform.setToScaling(scale, scale, 1);
				// The translation makes the scaling pivot on the item centre. With centerX 100 and
				// scale 1.4, 100 × 1.4 + 100 × (−0.4) = 100, so that point stays fixed. The
				// vertical pivot is measured from HUDHeight.
				transform.setTranslation(centerX * (1 - scale), (Global.HUDHeight - centerY) * (1 - scale), 0);
				g.setTransformMatrix(transform);
			}

			ui.getAction(25).getFrame(3).paintNinePatch(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(),
					uiArea[0].width + 20, uiArea[0].height, 110, 110);// 背景

			mm.font.setSize(32);
			mm.font.drawString(g, bean.Name[Lan.TYPE], x + uiArea[1].centerX(), y + uiArea[1].centerY(),
					3, 0xffffff);// 主题名字

			themeAni.getAction(bean.Id).getFrame(0).paintFrame(g, x + uiArea[2].centerX(), y + uiArea[2].centerY());

			// 如果有打折展示折扣，否则就没有吧
			if (UserBean.getCurrTimeMM() >= bean.StartTimeMM && UserBean.getCurrTimeMM() < bean.EndTimeMM) {
				if (bean.PriceRate == 0.9f || bean.PriceRate == 0.8f) {
					themeAni.getAction(bean.Id).getFrame(1).paintFrame(g, x + uiArea[2].centerXInt(),
							y + uiArea[2].centerY());
				}

			}

			themeAni.getFrame(1).paintFrame(g, x + uiArea[2].centerXInt(), y + uiArea[2].centerY());

			int collect = bean.getThemeCollectedSum(mm.user.gameData);
			int all = bean.getThemeStorageSum();
			// A completed theme shows the text in Lan.shop[24][1] instead of the count, with a
			// smaller font for languages 2 and 3.
			if (collect == all) {
				if (Lan.TYPE == 3) {
					mm.font.setSize(22);
				} else if (Lan.TYPE == 2) {
					mm.font.setSize(22);
				} else {
					mm.font.setSize(24);
				}
				mm.font.drawBorderedStringWidth(g, Lan.shop[24][1], x + uiArea[2].x + 55, y + uiArea[2].bottom() - 30,
						3, 0x855837, 0xffffff, 2);// 主題數量
			} else {
				mm.font.setSize(28);
				mm.font.drawBorderedStringWidth(g, collect + "/" + all, x + uiArea[2].x + 55,
						y + uiArea[2].bottom() - 30, 3, 0x855837, 0xffffff, 2);// 主題數量
			}

			mm.button.getAction(8).getFrame(buttonPressed == true ? 1 : 0).paintFrame(g, x + uiArea[3].centerX(),
					y + uiArea[3].centerY(), uiArea[3].width, uiArea[3].height);// 访问主题店

			if (Lan.TYPE == 0 || Lan.TYPE == 1) {
				mm.font.setSize(24);
			} else {
				mm.font.setSize(20);
			}
			// The label sits 6 pixels lower while the button is pressed, so it moves with the
			// pressed frame.
			mm.font.drawBorderedStringWidth(g, Lan.shop[28][0], x + uiArea[3].centerX(),
					y + uiArea[3].centerY() + (buttonPressed == true ? -2 : -8), 3, 0x138200, 0xffffff, 2);// 访问主题店

			// The same time window and rates as the badge above select the discount text.
			if (UserBean.getCurrTimeMM() >= bean.StartTimeMM && UserBean.getCurrTimeMM() < bean.EndTimeMM) {
				if (bean.PriceRate == 0.9f) {
					mm.font.drawBorderedStringWidthGradual(g, Lan.shop[30][0], x + uiArea[5].centerX(),
							y + uiArea[5].centerY(), 3, 0xa62f00, 0xffffff, 0xffea00, 2, true);// 9折
				} else if (bean.PriceRate == 0.8f) {
					mm.font.drawBorderedStringWidthGradual(g, Lan.shop[30][1], x + uiArea[5].centerX(),
							y + uiArea[5].centerY(), 3, 0xa62f00, 0xffffff, 0xffea00, 2, true);// 8折
				}

			}

			mm.button.getAction(9).getFrame(buttonPressed1 == true ? 1 : 0).paintFrame(g, x + uiArea[4].centerX(),
					y + uiArea[4].centerY(), uiArea[4].width, uiArea[4].height);// 主题机

			if (Lan.TYPE == 0 || Lan.TYPE == 1) {
				mm.font.setSize(24);
			} else {
				mm.font.setSize(20);
			}
			mm.font.drawBorderedStringWidth(g, Lan.shop[28][1], x + uiArea[4].centerX(),
					y + uiArea[4].centerY() + (buttonPressed1 == true ? -2 : -8), 3, 0x935400, 0xffffff, 2);// 主题机

			if (MGC2Main.phoneType == 1) {
				// This restores the default matrix so that later drawing is not scaled.
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}

		@Override
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			// Dividing by scale maps the touch back into the unscaled layout. At scale 1.4, a
			// touch 140 pixels from the centre tests as 100.
			if (uiArea[3].contains((x - centerX) / scale, (y - centerY) / scale)) {
				if (mm.couldPlaceFurniture) {
					buttonPressed = true;
					SoundPlayer.play("btn_bubble2");
				}
			}
			if (uiArea[4].contains((x - centerX) / scale, (y - centerY) / scale)) {
				if (mm.couldPlaceFurniture) {
					buttonPressed1 = true;
					SoundPlayer.play("btn_bubble2");
				}
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean actionPerformed) {
			if (actionPerformed) {
				if (uiArea[3].contains((x - centerX) / scale, (y - centerY) / scale)) {
					if (buttonPressed == true) {
						mm.setActionTriggered();
						System.out.println("访问主题店："+(id + Statics.THEME_CHINA_USER_ID));
						// Both design menus are closed before the visit starts.
						mm.designSelectGroup.menuOut();
						mm.designMoveGroup.menuOut();
						// The visit targets the theme's UserId, not the id printed above.
						mm.client.visit(bean.UserId, 17, 3, x, y, new Callback());
					}
				}
			}

			if (actionPerformed) {
				if (uiArea[4].contains((x - centerX) / scale, (y - centerY) / scale)) {
					if (buttonPressed1 == true) {
						mm.setActionTriggered();
						System.out.println("点击进入主题扭蛋");
						ThemeGashaponDialog tg = new ThemeGashaponDialog(mm, ThemeList.this);
						tg.setData(bean);
						mm.addNotification(tg);
					}
				}
			}

			// Both flags are cleared on every release, so a drag that ends outside a button leaves
			// nothing armed.
			buttonPressed1 = buttonPressed = false;
		}
	}
}
