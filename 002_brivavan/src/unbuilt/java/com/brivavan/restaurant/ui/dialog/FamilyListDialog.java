/*
 * Shows a list of families with a name search box, a search button and, for users not in a family,
 * a create button. setData or addData builds the FamilyList inside the list area, and paint and
 * the pointer handlers delegate to that list. A search sends the typed name to the server and sets
 * searchData, and a search with an empty name rebuilds the list from the user's cached families.
 * Reaching the bottom of the list requests the next page, but only outside search mode.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.FamilyInfoBean;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.impl.FamilyList;

import java.util.ArrayList;

public class FamilyListDialog extends Notification {
	/**
	 * Set to true once setData has built the list. It is never cleared here.
	 */
	private boolean listInited;
	private MGC2MapManager mm;
	private String strFamilyName = "";
	private boolean closePressed = false;
	private boolean seachPressed = false;
	private boolean createPressed = false;
	private boolean inputPressed;
	private Playerr anim;
	private CollisionArea[] areas;
	public FamilyList familyList;
	private ArrayList<FamilyInfoBean> familyInfoBeans;
	private ArrayList<Integer> myRequests;
	/**
	 * True while the list shows search results. It blocks paging and makes listInited() return
	 * false.
	 */
	public boolean searchData;

	public FamilyListDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
		areas = anim.getAction(0).getFrame(0).getReformedCollisionAreas();
	}

	public void setData(ArrayList<FamilyInfoBean> familyInfoBeans,
			ArrayList<Integer> myRequests) {
		this.familyInfoBeans = familyInfoBeans;
		this.myRequests = myRequests;
		// The list area is inset by 20 at the top and bottom and by 5 on the right. For example, a
		// height of 500 becomes 460, starting 20 lower.
		CollisionArea coll = new CollisionArea(areas[5].x, areas[5].y + 20, areas[5].width - 5, areas[5].height - 40);
		familyList = new FamilyList(coll,
				familyInfoBeans, myRequests);
		familyList.initData();
		listInited = true;
	}

	/**
	 * Showing the dialog leaves search mode.
	 */
	public void setVisible(boolean visi) {
		super.setVisible(visi);
		if (visi) {
			searchData = false;
		}
	}

	/**
	 * Returns true only when the list has been built and is not showing search results.
	 */
	public boolean listInited() {
		return listInited && !searchData;
	}

	/**
	 * The first call builds the list through setData, and later calls append to the existing list.
	 */
	public void addData(ArrayList<FamilyInfoBean> familyInfoBeans,
			ArrayList<Integer> myRequests) {
		if (familyList == null) {
			setData(familyInfoBeans, myRequests);
		} else {
			familyList.addData(familyInfoBeans, myRequests);
		}
	}

	/**
	 * paint draws familyList unconditionally, so setData or addData must run before the first
	 * paint.
	 */
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);

		mm.dialog.getAction(1).getFrame(2).paintNinePatch(g, areas[6]);
		mm.dialog.getAction(1).getFrame(13).paintNinePatch(g, areas[5]);

		anim.getAction(1).getFrame(0).paintFrame(g, areas[1], closePressed ? 0.9f : 1f);

		// search button
		mm.button.getAction(42).getFrame(seachPressed ? 1 : 0).paintFrame(g, areas[3]);
		// Labels wider than the button minus 20 are scaled down to fit.
		float fontWidth = mm.font.getWidth(Lan.family[0][0]);
		float cardWidth = areas[3].width - 20;
		if (fontWidth > cardWidth) {
			float scale = cardWidth / fontWidth;
			mm.font.setScale(scale);
		}
		mm.font.drawBorderedStringWidth(g, Lan.family[0][0],
				areas[3].centerX(),
				areas[3].centerY() + (seachPressed ? -2 : -6), 3,
				1278464, 16777215, 2);

		// create button, only when not in a family
		if (!mm.user.isInFamily()) {
			mm.button.getAction(9).getFrame(createPressed ? 1 : 0).paintFrame(g, areas[4]);
			mm.font.setSize(32);
			fontWidth = mm.font.getWidth(Lan.family[0][1]);
			cardWidth = areas[4].width - 20;
			if (fontWidth > cardWidth) {
				float scale = cardWidth / fontWidth;
				mm.font.setScale(scale);
			}

			mm.font.drawBorderedStringWidth(g, Lan.family[0][1],
					areas[4].centerX(),
					areas[4].centerY() + (createPressed ? -4 : -10), 3,
					9655296, 16777215, 2);
		}

		mm.dialog.getAction(1).getFrame(48)
				.paintNinePatch(g, areas[2].centerX(), areas[2].centerY(),
						areas[2].width, areas[2].height, 20, 20);

		mm.font.setSize(24);
		// When no name has been typed, the placeholder is drawn in grey. Otherwise the typed name
		// is drawn in black.
		if (strFamilyName.equals("")) {
			fontWidth = mm.font.getWidth(Lan.family[0][2]);
			cardWidth = areas[2].width - 20;
			if (fontWidth > cardWidth) {
				float scale = cardWidth / fontWidth;
				mm.font.setScale(scale);
			}
			mm.font.drawString(g, Lan.family[0][2], 10 + areas[2].x, areas[2].centerY() - 8, 20, 6645093);
		} else {
			g.setColor(0, g.a);
			fontWidth = mm.font.getWidth(strFamilyName);
			cardWidth = areas[2].width - 20;
			if (fontWidth > cardWidth) {
				float scale = cardWidth / fontWidth;
				mm.font.setScale(scale);
			}
			mm.font.drawString(g, strFamilyName, 10 + areas[2].x, areas[2].centerY() - 8, 20);
			g.setColor(1f, 1f, 1f, g.a);
		}
		familyList.paint(g, offx, offy);

		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.family[0][3], areas[0].x, areas[0].centerY() + offy, 6,
					5900296, 16776448, 16742656, 3, true);
		}
		g.setColor(16777215);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	public boolean pointerDragged(float x, float y) {
		// Drags are forwarded to the list only inside its area.
		if (areas[5].contains(x, y)) {
			familyList.pointerDragged(x, y);
		}
		return super.pointerDragged(x, y);
	}

	public boolean pointerPressed(float x, float y) {
		if (areas[1].contains(x, y)) {
			closePressed = true;
		}
		if (areas[2].contains(x, y)) {
			inputPressed = true;
		}

		if (areas[3].contains(x, y)) {
			seachPressed = true;
		}
		if (areas[4].contains(x, y)) {
			// The create button responds only when the user is not in a family, matching paint.
			if (!mm.user.isInFamily()) {
				createPressed = true;
			}
		}

		if (areas[5].contains(x, y)) {
			familyList.pointerPressed(x, y);
		}

		return super.pointerPressed(x, y);
	}

	/**
	 * Search, input, create and close respond on release. Search and close do not check their
	 * pressed flags, so a release inside their area is enough.
	 */
	public boolean pointerReleased(float x, float y) {
		if (areas[1].contains(x, y)) {
			hide(false);
		}

		if (areas[3].contains(x, y)) {
			// The typed name is cleared once the search request is sent, so the next search with
			// an empty field restores the cached families.
			if (!strFamilyName.equals("")) {
				searchData = true;
				MGC2Client.instance.SendSeachFamily(strFamilyName, null);
				strFamilyName = "";
			} else {
				searchData = false;
				// Resetting goes through mm.familyListDialog, and myRequests are kept.
				mm.familyListDialog.setData(mm.user.familyBeans, myRequests);
			}
		}

		if (areas[4].contains(x, y)) {
			if (createPressed) {
				FamilyCreateDialog fcd = new FamilyCreateDialog(mm, this);
				MGC2MapManager.addNotification(fcd);
			}
		}

		// The input box opens only when it was also the pressed area. A null result keeps the
		// current name.
		if (areas[2].contains(x, y) && inputPressed) {
			MGC2Main.instance.handler.showInput(Lan.family[0][1], strFamilyName, new Callback() {
				public void callback(Object obj) {
					if (obj != null)
						strFamilyName = obj.toString();
				}
			});
		}
		familyList.pointerReleased(x, y);
		// Reaching the bottom of the list fetches 10 more families, except while showing search
		// results.
		if (familyList.exceedDownLimit) {
			if (!searchData)
				mm.client.getNextFamilyPage(10);
		}
		// Pressed flags are cleared on every release.
		inputPressed = false;
		createPressed = false;
		seachPressed = false;
		closePressed = false;
		return super.pointerReleased(x, y);
	}

	/**
	 * Releases the sprite and the list and drops the layout areas, after which the dialog cannot
	 * paint or take input.
	 */
	public void clear() {
		super.clear();
		if (anim != null) {
			anim.clear();
		}
		if (areas != null) {
			areas = null;
		}
		if(familyList != null) {
			familyList.clear();
		}
	}
}
