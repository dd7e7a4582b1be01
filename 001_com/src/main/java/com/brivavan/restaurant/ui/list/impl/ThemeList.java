/*
 * Shows the themes on offer as a list of cards, each with a name, an icon, a collection count, a
 * sale label and two buttons: one visits the theme's shop and one opens a gashapon dialog.
 * initData runs from the constructor and picks which themes appear. paint draws a background
 * panel, the list and the shop tab in that order. On phoneType 1 the cards are drawn 1.4 times
 * larger through a graphics transform, and the touch handlers divide by the same scale so their
 * hit tests match the drawn size. A press arms a button and the release fires it.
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

public class ThemeList extends List {

	public CollisionArea[] bgArea;
	public MGC2MapManager mm;
	private ArrayList<Theme.ThemeBean> data;
	public Playerr themeAni;
	public Playerr ui;
	/**
	 * Shared by getScale, the item size, the drawing transform and the touch tests; initData
	 * raises it to 1.4 on phoneType 1.
	 */
	public float scale = 1.0f;
	public ThemeList(MGC2MapManager mm, CollisionArea h, ArrayList<Theme.ThemeBean> data) {
		super(h);
		this.mm = mm;
		this.data = data;
		themeAni = new Playerr(Sys.spriteRoot + "Icon_Theme", true, true);
		ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);
		uiArea = ui.getAction(24).getFrame(10).getCollisionAreas();
		// bgArea[1] sizes the panel that paint draws behind the whole list.
		bgArea = ui.getAction(24).getFrame(0).getReformedCollisionAreas();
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
		ArrayList<ListItem> items = new ArrayList<ListItem>();
		// Walks the list backwards so the last theme comes first. item.id keeps the theme's index
		// in data, not its place in the list.
		for (int i = data.size() - 1; i > -1; i--) {
			Theme.ThemeBean b = data.get(i);
			if (b.Id == 10) {
				continue;
			}
			// A desktop test shows every theme except Id 10; otherwise a theme needs Display set
			// and the current time inside its display range.
			if (MGC2Main.isDesktopTest() || (b.Display && b.inDisplayRange(UserBean.getCurrTimeMM()))) {
				ThemeBeanListItem item = new ThemeBeanListItem();
				item.id = i;
				item.bean = b;
				items.add(item);
			}
		}
		// Item size is the card box width times the scale plus 20, the same 20 that drawItem adds
		// to the card's nine-patch width.
		setListItems(items, uiArea[0].getIntWidth() * scale + 20, 0, true);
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
	public void paint(Graphics g, float parentCX, float parentCY) {
		// Drawn before super.paint so the panel sits under the cards, and the shop tab is drawn
		// last so it covers them.
		ui.getAction(25).getFrame(1).paintNinePatch(g, bgArea[1].centerX(), bgArea[1].centerY(), bgArea[1].width, bgArea[1].height);
		super.paint(g, parentCX, parentCY);
		mm.shopTab.paintCopy(g, 0, 0);
	}

	class ThemeBeanListItem extends ListItem {
		public Theme.ThemeBean bean;

		private float pressX, pressY;
		private boolean buttonPressed;
		private boolean buttonPressed1;

		@Override
		public void drawItem(Graphics g, float parentCX, float parentCY) {
			super.drawItem(g, parentCX, parentCY);

			if (MGC2Main.phoneType == 1) {

				transform.setToScaling(scale, scale, 1);
				// The translation keeps the item centre fixed while scaling: at scale 1.4, x maps
				// to 1.4x − 0.4·centerX, which returns centerX for x = centerX. The y term is
				// measured from HUDHeight.
				transform.setTranslation(centerX * (1 - scale), (Global.HUDHeight - centerY) * (1 - scale), 0);
				g.setTransformMatrix(transform);
			}

			ui.getAction(25).getFrame(3).paintNinePatch(g, parentCX + uiArea[0].centerX(), parentCY + uiArea[0].centerY(), uiArea[0].width + 20, uiArea[0].height, 110, 110);

			mm.font.setSize(32);
			mm.font.drawString(g, bean.Name[Lan.TYPE], parentCX + uiArea[1].centerX(), parentCY + uiArea[1].centerY(), 3, 0xffffff);

			themeAni.getAction(bean.Id).getFrame(0).paintFrame(g, parentCX + uiArea[2].centerX(), parentCY + uiArea[2].centerY());

			// Sale state is checked against StartTimeMM inclusive and EndTimeMM exclusive, and
			// only the exact rates 0.9 and 0.8 get a badge.
			if (UserBean.getCurrTimeMM() >= bean.StartTimeMM && UserBean.getCurrTimeMM() < bean.EndTimeMM) {
				// 折扣
				if (bean.PriceRate == 0.9f || bean.PriceRate == 0.8f) {
					themeAni.getAction(bean.Id).getFrame(1).paintFrame(g, parentCX + uiArea[2].centerXInt(), parentCY + uiArea[2].centerY());
				}
			}

			// 新东西显示
			themeAni.getFrame(1).paintFrame(g, parentCX + uiArea[2].centerXInt(), parentCY + uiArea[2].centerY());

			int num = bean.getThemeCollectedSum(mm.user.gameData);// 个数
			int total = bean.getThemeStorageSum();// 总数
			// A complete collection shows a fixed label instead of the count; otherwise it shows,
			// for example, "3/12".
			if (num == total) {
				if (Lan.TYPE == 3) {
					mm.font.setSize(22);
				} else if (Lan.TYPE == 2) {
					mm.font.setSize(22);
				} else {
					mm.font.setSize(24);
				}
				mm.font.drawBorderedStringWidth(g, Lan.shop[24][1], parentCX + uiArea[2].x + 55, parentCY + uiArea[2].bottom() - 30, 3, 0x855837, 0xffffff, 2);
			} else {
				mm.font.setSize(28);
				mm.font.drawBorderedStringWidth(g, num + "/" + total, parentCX + uiArea[2].x + 55, parentCY + uiArea[2].bottom() - 30, 3, 0x855837, 0xffffff, 2);
			}

			// 访问
			mm.button.getAction(8).getFrame((buttonPressed) ? 1 : 0).paintFrame(g, parentCX + uiArea[3].centerX(), parentCY + uiArea[3].centerY(), uiArea[3].width, uiArea[3].height);
			if (Lan.TYPE == 0 || Lan.TYPE == 1) {
				mm.font.setSize(24);
			} else {
				mm.font.setSize(20);
			}
			// The label sits 8 pixels above the button centre and drops to 2 while the button is
			// held, so it follows the pressed frame.
			mm.font.drawBorderedStringWidth(g, Lan.shop[28][0], parentCX + uiArea[3].centerX(), parentCY + uiArea[3].centerY() + (buttonPressed ? (-2) : (-8)), 3, 0x138200, 0xffffff, 2);

			// 折扣显示
			if (UserBean.getCurrTimeMM() >= bean.StartTimeMM && UserBean.getCurrTimeMM() < bean.EndTimeMM) {
				if (bean.PriceRate == 0.9f) {
					mm.font.drawBorderedStringWidthGradual(g, Lan.shop[30][0], parentCX + uiArea[5].centerX(), parentCY + uiArea[5].centerY(), 3, 0xa62f00, 0xffffff, 0xffea00, 2, true);
				} else if (bean.PriceRate == 0.8f) {
					mm.font.drawBorderedStringWidthGradual(g, Lan.shop[30][1], parentCX + uiArea[5].centerX(), parentCY + uiArea[5].centerY(), 3, 0xa62f00, 0xffffff, 0xffea00, 2, true);
				}
			}

			// 扭蛋
			mm.button.getAction(9).getFrame((buttonPressed1) ? 1 : 0).paintFrame(g, parentCX + uiArea[4].centerX(), parentCY + uiArea[4].centerY(), uiArea[4].width, uiArea[4].height);
			if (Lan.TYPE == 0 || Lan.TYPE == 1) {
				mm.font.setSize(24);
			} else {
				mm.font.setSize(20);
			}
			mm.font.drawBorderedStringWidth(g, Lan.shop[28][1], parentCX + uiArea[4].centerX(), parentCY + uiArea[4].centerY() + (buttonPressed1 ? (-2) : (-8)), 3, 0x935400, 0xffffff, 2);

			// Restores the default matrix so items and drawing after this card are not scaled.
			if (MGC2Main.phoneType == 1) {
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}

		}

		@Override
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			// The offset from the item centre is divided by scale to reach the unscaled layout: a
			// 140-pixel offset at 1.4 tests as 100. Buttons only arm when couldPlaceFurniture is
			// set.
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
		public void pointerReleased(float x, float y, boolean isClick) {
			// An action fires only if the release is a click, lands inside the same button, and
			// that button was armed by the press.
			if (isClick && uiArea[3].contains((x - centerX) / scale, (y - centerY) / scale) && buttonPressed) {
				mm.setActionTriggered();
				// 访问
				System.out.println("访问主题店：" + (id + Statics.THEME_CHINA_USER_ID));
				// The design menus are closed before the visit starts. The visit uses the theme's
				// UserId, while the log line prints the list index plus the constant.
				mm.designSelectGroup.menuOut();
				mm.designMoveGroup.menuOut();
				mm.client.visit(bean.UserId, 17, 3, x, y, new Callback());
			}
			if (isClick && uiArea[4].contains((x - centerX) / scale, (y - centerY) / scale) && buttonPressed1) {
				mm.setActionTriggered();
				// 扭蛋
				System.out.println("点击进入主题扭蛋");
				// The dialog is given this list and the pressed theme, then queued through the map
				// manager's notifications.
				ThemeGashaponDialog r = new ThemeGashaponDialog(mm, ThemeList.this);

				r.setData(bean);

				MGC2MapManager.addNotification(r);
			}
			// Both flags clear on every release, so a press that ends elsewhere does not carry
			// into the next touch.
			buttonPressed1 = false;
			buttonPressed = false;
		}
	}
}
