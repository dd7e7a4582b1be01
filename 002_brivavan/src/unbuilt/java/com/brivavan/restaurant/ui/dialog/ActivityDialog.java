/*
 * Builds and drives a tabbed activity window: a button list on the left picks which right-hand
 * panel is shown, and rightPanelType records that choice. The constructor carves layout rectangles
 * out of the UI sprite, sizes every scrollable list from them and pairs one ActivityPanelList with
 * each activity button; initData refreshes the lists and reloadData rebuilds the per-activity
 * ones. paint draws the shared frame and then only the branch matching rightPanelType, including
 * tiered progress bars and a reward icon for the single and married daily panels. Input is routed
 * by press flags set in pointerPressed, used on drag and release, then reset; getRewardableSum
 * counts sources with rewards left to claim.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.ActivityBean;
import com.brivavan.moegirlcafe.bean.DailyEventBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActiveRewardDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActiveRewardDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActivityMainDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.CombineHongBaoDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MarryActiveRewardDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.impl.ActivityBtnList;
import com.brivavan.restaurant.ui.list.impl.ActivityPanelCombineHongbaoList;
import com.brivavan.restaurant.ui.list.impl.ActivityPanelDailyActivityList;
import com.brivavan.restaurant.ui.list.impl.ActivityPanelFamilyDailyActivityList;
import com.brivavan.restaurant.ui.list.impl.ActivityPanelList;
import com.brivavan.restaurant.ui.list.impl.ActivityPanelMarryDailyActivityList;
import com.brivavan.restaurant.user.UserBean;

import java.util.ArrayList;

/**
 * Extends Notification, so each paint and pointer handler here also calls the superclass version,
 * after its own work for the pointer handlers and first for paint.
 */
public class ActivityDialog extends Notification {

	/**
	 * Values for rightPanelType; paint and the three pointer handlers each branch on them, and any
	 * other value draws and routes nothing panel-specific.
	 */
	public static final int PANEL_DAILY_NORMAL = 0;
	public static final int PANEL_DAILY_ACTIVITY = 1;
	public static final int PANEL_DAILY_FAMILY_ACTIVITY = 2;
	public static final int PANEL_MARRY_DAILY_ACTIVITY = 3;
	public static final int PANEL_HONGBAO_ACTIVITY = 4;
	public static final int PANEL_RATE_ACTIVITY = 5;

	public int rightPanelType;

	public MGC2MapManager mm;
	public Playerr anim;
	public Playerr icon;

	/**
	 * Rectangles from frame 0 of action 0, used by fixed index: [0] close button, [1] button list,
	 * [3] right panel list, [12] rate button, others as paint backgrounds.
	 */
	public CollisionArea[] uiArea;
	/**
	 * Rectangles from frame 4: [0] daily background, [1] reward icon tap target, [2] daily list
	 * area, [3] progress bar, [4] family list area.
	 */
	public CollisionArea[] dailyUIArea;
	/**
	 * Offset between btnList positions and panelList indices: selectedBtn n maps to
	 * panelList.get(n - 2), so button 2 shows the first activity panel.
	 */
	public static int preFixButtonSum = 2;
	public ActivityBtnList btnList;
	/**
	 * One panel per ActivityBtnItem in btnList, kept in button order so the offset above stays
	 * valid.
	 */
	public ArrayList<ActivityPanelList> panelList = new ArrayList<ActivityPanelList>();
	public ActivityPanelDailyActivityList dailyActivityList;
	public ActivityPanelMarryDailyActivityList marryDailyActivityList;
	public ActivityPanelFamilyDailyActivityList familyDailyActivityList;
	/**
	 * Stays null unless CombineHongBaoDef has data when the dialog is built.
	 */
	public ActivityPanelCombineHongbaoList combineHongbaoList;

	/**
	 * Index into btnList.items; values 0 and 1 come before the activity panels, and initData
	 * resets anything above 1 back to 0.
	 */
	public int selectedBtn;
	/**
	 * Highest tier whose ActivePoint threshold has been reached, recomputed on every paint of a
	 * daily panel; -1 when none is reached.
	 */
	private int rewardPointIcon = -1;

	/**
	 * Loads both sprites, slices the layout areas, builds every list, then picks the starting
	 * panel from the player's marriage state.
	 */
	public ActivityDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Activity", true, true);
		icon = new Playerr(Sys.spriteRoot + "Icon_GamePkg", true, true);

		uiArea = anim.getAction(0).getFrame(0).getReformedCollisionAreas();
		dailyUIArea = anim.getAction(0).getFrame(4).getReformedCollisionAreas();
		btnList = new ActivityBtnList(mm, uiArea[1], ActivityMainDef.datas);
		dailyActivityList = new ActivityPanelDailyActivityList(mm, dailyUIArea[2]);
		marryDailyActivityList = new ActivityPanelMarryDailyActivityList(mm, dailyUIArea[2]);
		familyDailyActivityList = new ActivityPanelFamilyDailyActivityList(mm, dailyUIArea[4]);
		if (CombineHongBaoDef.datas.size() > 0) {
			combineHongbaoList = new ActivityPanelCombineHongbaoList(mm, uiArea[3]);
		}

		// Non-ActivityBtnItem entries get no panel, which is why panel indices trail button
		// indices by preFixButtonSum.
		for (int i = 0; i < btnList.items.size(); i++) {
			if (btnList.items.get(i) instanceof ActivityBtnList.ActivityBtnItem) {
				ActivityBtnList.ActivityBtnItem item = (ActivityBtnList.ActivityBtnItem) btnList.items.get(i);
				ActivityPanelList list = new ActivityPanelList(mm, uiArea[3], item.def);
				panelList.add(list);
			}
		}

		this.appear = bigPanel;
		// Married players open on the married daily panel, and a marry mission score request goes
		// out through the client at the same time.
		if (mm.user.gameData.isMarried()) {
			rightPanelType = PANEL_MARRY_DAILY_ACTIVITY;
			mm.client.getMarryMissionScore();
		} else {
			rightPanelType = PANEL_DAILY_ACTIVITY;
		}

		selectedBtn = 0;

	}

	/**
	 * Refreshes the daily, family and per-activity lists; the married daily and hongbao lists are
	 * not refreshed here. If an activity button was selected (selectedBtn > 1), it falls back to
	 * button 0 and the daily panel for the current marriage state, the same choice the constructor
	 * makes.
	 */
	public void initData() {
		dailyActivityList.initData();
		familyDailyActivityList.initData();
		for (int i = 0; i < panelList.size(); i++) {
			panelList.get(i).initData();
		}

		if (selectedBtn > 1) {
			if (mm.user.gameData.isMarried()) {
				rightPanelType = PANEL_MARRY_DAILY_ACTIVITY;
				mm.client.getMarryMissionScore();
			} else {
				rightPanelType = PANEL_DAILY_ACTIVITY;
			}
			selectedBtn = 0;
		}
	}

	/**
	 * Calls clear on each old panel, then re-reads the buttons and pairs new panels with them in
	 * order. selectedBtn is left as it was, so it must still fit the new button list.
	 */
	public void reloadData() {
		for (int i = 0; i < panelList.size(); i++) {
			panelList.get(i).clear();
		}

		panelList.clear();
		btnList.initData();

		for (int i = 0; i < btnList.items.size(); i++) {
			if (btnList.items.get(i) instanceof ActivityBtnList.ActivityBtnItem) {
				ActivityBtnList.ActivityBtnItem item = (ActivityBtnList.ActivityBtnItem) btnList.items.get(i);
				ActivityPanelList list = new ActivityPanelList(mm, uiArea[3], item.def);
				panelList.add(list);
			}
		}
	}

	/**
	 * Draws the frame backgrounds, close button and button list, then exactly one panel branch
	 * chosen by rightPanelType, then the overlays at uiArea[4] and [5].
	 */
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		anim.getAction(1).getFrame(7).paintNinePatch(g, uiArea[6]);
		anim.getAction(1).getFrame(8).paintNinePatch(g, uiArea[7]);
		anim.getAction(1).getFrame(10).paintNinePatch(g, uiArea[8]);
		anim.getAction(1).getFrame(10).paintNinePatch(g, uiArea[9]);
		// The family panel draws without this background.
		if (rightPanelType != PANEL_DAILY_FAMILY_ACTIVITY) {
			anim.getAction(1).getFrame(9).paintNinePatch(g, uiArea[10]);
		}
		anim.getAction(0).getFrame(0).paint(g);

		mm.lanRes.getAction(6).getFrame(0).paintFrame(g, uiArea[11]);
		anim.getAction(1).getFrame(2).paintFrame(g, uiArea[0], closePressed ? 0.9f : 1f);

		if (btnList != null) {
			btnList.paint(g, offx, offy);
		}

		if (rightPanelType == PANEL_DAILY_NORMAL) {
			// Skips the panel when selectedBtn points past the last panel: with 3 panels,
			// selectedBtn 5 fails 5 < 5 and nothing is drawn.
			if (selectedBtn < panelList.size() + preFixButtonSum) {
				panelList.get(selectedBtn - preFixButtonSum).paint(g, offx, offy);
			}
			mm.font.setSize(32);
			// The cast requires the selected button to be an ActivityBtnItem.
			ActivityMainDef.ActivityMainDefBean def = ((ActivityBtnList.ActivityBtnItem) btnList.items.get(selectedBtn)).def;
			mm.font.drawString(g, def.Name[Lan.TYPE], uiArea[2].centerX(), uiArea[2].centerY(), 3);
			float width = mm.font.getWidth(def.Name[Lan.TYPE]);
			// Ornaments sit 30 pixels beyond each end of the centred title: a 200-wide title puts
			// them at -130 and +130 from centre.
			anim.getAction(1).getFrame(5).paintFrame(g, uiArea[2], -width * .5f - 30f, 0f);
			anim.getAction(1).getFrame(5).paintFrame(g, uiArea[2], width * .5f + 30f, 0f);
		} else if (rightPanelType == PANEL_DAILY_ACTIVITY) {
			anim.getAction(1).getFrame(11).paintNinePatch(g, dailyUIArea[0]);

			// The last tier's threshold is the full scale of the bar, so tiers are read as rising
			// in ActivePoint order.
			float maxActivePoint = ActiveRewardDef.datas.get(ActiveRewardDef.datas.size() - 1).ActivePoint;
			anim.getAction(1).getFrame(3).paintNinePatch(g, dailyUIArea[3].centerXInt(), dailyUIArea[3].centerYInt(), dailyUIArea[3].width, dailyUIArea[3].height);

			// Float division: 45 active points over a 100-point scale fills 0.45 of the bar;
			// points beyond the scale give a value above 1.
			float percent = mm.user.gameData.dailyActive / maxActivePoint;
			TextureRegion region = anim.getAction(1).getFrame(4).modules[0].getTextureRegion();
			g.drawRegionPercent(region, dailyUIArea[3].centerX(), dailyUIArea[3].centerYInt(), 3, percent);

			int nextDailyReward = getDailyNextReward();
			rewardPointIcon = -1;
			// Covers every tier but the last, which gets its own label after the loop. Each pass
			// raises rewardPointIcon to the highest reached tier and draws a tick and a threshold
			// label at the tier's spot on the bar.
			for (int i = 0; i < ActiveRewardDef.datas.size() - 1; i++) {
				ActiveRewardDefBean def = ActiveRewardDef.datas.get(i);
				if (mm.user.gameData.dailyActive >= def.ActivePoint) {
					rewardPointIcon = i;
				}

				// Proportional position: a 40-point tier on a 100-point scale and a 500-wide bar
				// lands 200 from the left edge.
				float posx = def.ActivePoint / maxActivePoint * dailyUIArea[3].width;
				anim.getAction(1).getFrame(6).paintFrame(g, dailyUIArea[3].x + posx, dailyUIArea[3].centerYInt());

				String names = Lan.activity[5][0];
				// Puts the tier threshold into the {0} placeholder of the localized label.
				names = names.replace("{0}", "" + def.ActivePoint);
				mm.font.setSize(20);
				float width = mm.font.getWidth(names) + 20f;
				float height = anim.getAction(1).getFrame(14).modules[0].height;
				anim.getAction(1).getFrame(14).paintNinePatch(g, dailyUIArea[3].x + posx, dailyUIArea[3].y - 30f, width, height);
				mm.font.drawString(g, names, dailyUIArea[3].x + posx, dailyUIArea[3].y - 30f, 3, 0xefefef);
			}
			// Readout such as 45/100, with the scale truncated to int.
			mm.whiteFont.drawString(g, mm.user.gameData.dailyActive + "/" + (int) maxActivePoint, dailyUIArea[3].centerX(), dailyUIArea[3].centerYInt(), 3, 0.8f);
			ActiveRewardDefBean def = ActiveRewardDef.datas.get(ActiveRewardDef.datas.size() - 1);
			if (mm.user.gameData.dailyActive >= def.ActivePoint) {
				rewardPointIcon = ActiveRewardDef.datas.size() - 1;
			}

			String names = Lan.activity[5][0];
			names = names.replace("{0}", "" + def.ActivePoint);
			mm.font.setSize(20);
			float width = mm.font.getWidth(names) + 20f;
			float height = anim.getAction(1).getFrame(14).modules[0].height;
			// Final tier label uses frame 13 and is centred half its width left of the bar's right
			// end, so its right edge meets the end of the bar.
			anim.getAction(1).getFrame(13).paintNinePatch(g, dailyUIArea[3].right() - .5f * width, dailyUIArea[3].y - 30f, width, height);
			mm.font.drawString(g, names, dailyUIArea[3].right() - .5f * width, dailyUIArea[3].y - 30f, 3, 0xefefef);

			// With nothing claimable the icon shows progress: action 0 when no tier is reached,
			// otherwise the reached tier's action, or the next one when the reached tier is
			// claimed and not the last. With 3 tiers, tier 1 reached and claimed draws action 2.
			if (nextDailyReward == -1) {
				if (rewardPointIcon == -1) {
					icon.getAction(0).getFrame(0).paintFrame(g, dailyUIArea[1].centerX(), dailyUIArea[1].centerY());
				} else {
					if (mm.user.gameData.dailyRewardGetted[rewardPointIcon] && rewardPointIcon < ActiveRewardDef.datas.size() - 1) {
						icon.getAction(rewardPointIcon + 1).getFrame(0).paintFrame(g, dailyUIArea[1].centerX(), dailyUIArea[1].centerY());
					} else {
						icon.getAction(rewardPointIcon).getFrame(0).paintFrame(g, dailyUIArea[1].centerX(), dailyUIArea[1].centerY());
					}
				}
			} else {

				// When a tier is claimable and the dialog is not hiding, an effect frame is drawn
				// twice at 0.35 alpha behind the claimable tier's icon, which is drawn twice
				// filtered at 1.05 scale and once unfiltered, with a label below.
				if (!isHiding()) {
					g.setFilter(true);
					// Saves the alpha so the 0.35 used for the effect does not carry into the icon
					// and later drawing.
					float aa = g.a;
					g.setAlpha(0.35f);
					mm.dialog.getAction(1).getFrame(19).paintFrame(g, dailyUIArea[1].centerX(), dailyUIArea[1].centerY(), 0f, false, 0.7f, 0.7f);
					mm.dialog.getAction(1).getFrame(19).paintFrame(g, dailyUIArea[1].centerX(), dailyUIArea[1].centerY(), -Global.MAIN_LOOP_N, false, 0.7f, 0.7f);
					g.setAlpha(aa);
					icon.getAction(nextDailyReward).getFrame(0).paintFrame(g, dailyUIArea[1].centerX(), dailyUIArea[1].centerY(), 1.05f);
					icon.getAction(nextDailyReward).getFrame(0).paintFrame(g, dailyUIArea[1].centerX(), dailyUIArea[1].centerY(), 1.05f);
					g.setFilter(false);
					icon.getAction(nextDailyReward).getFrame(0).paintFrame(g, dailyUIArea[1].centerX(), dailyUIArea[1].centerY());

					mm.font.setSize(22);
					mm.font.drawBorderedStringWidthRGBA(g, Lan.activity[0][1], dailyUIArea[1].centerX(), dailyUIArea[1].centerY() + 40, 3, 0xc73333, 0xffffff, 2);
				}
			}
			dailyActivityList.paint(g, offx, offy);
		} else if (rightPanelType == PANEL_MARRY_DAILY_ACTIVITY) {

			anim.getAction(1).getFrame(11).paintNinePatch(g, dailyUIArea[0]);

			// Married scale comes from the last MarryActiveRewardDef tier instead.
			float maxActivePoint = MarryActiveRewardDef.datas.get(MarryActiveRewardDef.datas.size() - 1).ActivePoint;
			anim.getAction(1).getFrame(3).paintNinePatch(g, dailyUIArea[3].centerXInt(), dailyUIArea[3].centerYInt(), dailyUIArea[3].width, dailyUIArea[3].height);

			int mypoint;
			// mypoint is this player's own share: active_pt1 when isRequest is true for this user
			// id, otherwise active_pt2.
			if (mm.user.getMarryStatusBean().isRequest(mm.user.getUserId())) {
				mypoint = mm.user.getMarryStatusBean().active_pt1;
			} else {
				mypoint = mm.user.getMarryStatusBean().active_pt2;
			}
			// Tiers compare against the couple's combined points, e.g. 30 + 25 = 55.
			int activityPoints = mm.user.getMarryStatusBean().active_pt1 + mm.user.getMarryStatusBean().active_pt2;
			float percent = activityPoints / maxActivePoint;

			// Shared progress of both partners, clipped to the filled part of the bar
			TextureRegion region = mm.mainui.getAction(2).getFrame(28).modules[0].getTextureRegion();
			// Clips the full-width nine-patch to the combined fraction: 55 of 100 on a 500-wide
			// bar shows the left 275. clipBack below must follow to restore the previous clip.
			g.setClipF(dailyUIArea[3].x, dailyUIArea[3].y, dailyUIArea[3].width * percent, dailyUIArea[3].height);
			mm.mainui.getAction(2).getFrame(28).paintNinePatch(g, dailyUIArea[3].centerX(), dailyUIArea[3].centerY(), dailyUIArea[3].width - 8f, region.getRegionHeight() + 1, 10, 12);
			g.clipBack();

			// The player's own share is drawn over the combined fill, e.g. 30 of 100 gives 0.3.
			percent = mypoint / maxActivePoint;
			region = anim.getAction(1).getFrame(4).modules[0].getTextureRegion();
			g.drawRegionPercent(region, dailyUIArea[3].centerX(), dailyUIArea[3].centerYInt(), 3, percent);

			int nextDailyReward = getMarryDailyNextReward();
			rewardPointIcon = -1;
			for (int i = 0; i < MarryActiveRewardDef.datas.size() - 1; i++) {
				ActiveRewardDefBean def = MarryActiveRewardDef.datas.get(i);
				if (activityPoints >= def.ActivePoint) {
					rewardPointIcon = i;
				}

				float posx = def.ActivePoint / maxActivePoint * dailyUIArea[3].width;
				anim.getAction(1).getFrame(6).paintFrame(g, dailyUIArea[3].x + posx, dailyUIArea[3].centerYInt());

				String names = Lan.activity[5][0];
				names = names.replace("{0}", "" + def.ActivePoint);
				mm.font.setSize(20);
				float width = mm.font.getWidth(names) + 20f;
				float height = anim.getAction(1).getFrame(14).modules[0].height;
				anim.getAction(1).getFrame(14).paintNinePatch(g, dailyUIArea[3].x + posx, dailyUIArea[3].y - 30f, width, height);
				mm.font.drawString(g, names, dailyUIArea[3].x + posx, dailyUIArea[3].y - 30f, 3, 0xefefef);
			}
			mm.whiteFont.drawString(g, activityPoints + "/" + (int) maxActivePoint, dailyUIArea[3].centerX(), dailyUIArea[3].centerYInt(), 3, 0.8f);
			ActiveRewardDefBean def = MarryActiveRewardDef.datas.get(MarryActiveRewardDef.datas.size() - 1);
			if (activityPoints >= def.ActivePoint) {
				rewardPointIcon = MarryActiveRewardDef.datas.size() - 1;
			}

			String names = Lan.activity[5][0];
			names = names.replace("{0}", "" + def.ActivePoint);
			mm.font.setSize(20);
			float width = mm.font.getWidth(names) + 20f;
			float height = anim.getAction(1).getFrame(14).modules[0].height;
			anim.getAction(1).getFrame(13).paintNinePatch(g, dailyUIArea[3].right() - .5f * width, dailyUIArea[3].y - 30f, width, height);
			mm.font.drawString(g, names, dailyUIArea[3].right() - .5f * width, dailyUIArea[3].y - 30f, 3, 0xefefef);

			// Same icon choice as the single-player branch, shifted by 3 actions in the icon
			// sprite: no tier reached draws action 3, and tier 0 claimable draws action 3.
			if (nextDailyReward == -1) {
				if (rewardPointIcon == -1) {
					icon.getAction(3).getFrame(0).paintFrame(g, dailyUIArea[1].centerX(), dailyUIArea[1].centerY());
				} else {
					if (mm.user.gameData.marryDailyRewardGetted[rewardPointIcon] && rewardPointIcon < MarryActiveRewardDef.datas.size() - 1) {
						icon.getAction(rewardPointIcon + 1 + 3).getFrame(0).paintFrame(g, dailyUIArea[1].centerX(), dailyUIArea[1].centerY());
					} else {
						icon.getAction(rewardPointIcon + 3).getFrame(0).paintFrame(g, dailyUIArea[1].centerX(), dailyUIArea[1].centerY());
					}
				}
			} else {

				if (!isHiding()) {
					g.setFilter(true);
					float aa = g.a;
					g.setAlpha(0.35f);

					mm.dialog.getAction(1).getFrame(19).paintFrame(g, dailyUIArea[1].centerX(), dailyUIArea[1].centerY(), 0f, false, 0.7f, 0.7f);
					mm.dialog.getAction(1).getFrame(19).paintFrame(g, dailyUIArea[1].centerX(), dailyUIArea[1].centerY(), -Global.MAIN_LOOP_N, false, 0.7f, 0.7f);
					g.setAlpha(aa);
					icon.getAction(nextDailyReward + 3).getFrame(0).paintFrame(g, dailyUIArea[1].centerX(), dailyUIArea[1].centerY(), 1.05f);
					icon.getAction(nextDailyReward + 3).getFrame(0).paintFrame(g, dailyUIArea[1].centerX(), dailyUIArea[1].centerY(), 1.05f);
					g.setFilter(false);
					icon.getAction(nextDailyReward + 3).getFrame(0).paintFrame(g, dailyUIArea[1].centerX(), dailyUIArea[1].centerY());

					mm.font.setSize(22);
					mm.font.drawBorderedStringWidthRGBA(g, Lan.activity[0][1], dailyUIArea[1].centerX(), dailyUIArea[1].centerY() + 40, 3, 0xc73333, 0xffffff, 2);
				}
			}
			marryDailyActivityList.paint(g, offx, offy);
		} else if (rightPanelType == PANEL_DAILY_FAMILY_ACTIVITY) { // Family Activity Panel
			familyDailyActivityList.paint(g, offx, offy);
		} else if (rightPanelType == PANEL_HONGBAO_ACTIVITY) {
			mm.font.setSize(32);
			mm.font.drawString(g, Lan.activity[1][9], uiArea[2].centerX(), uiArea[2].centerY(), 3);
			float width = mm.font.getWidth(Lan.activity[1][9]);
			anim.getAction(1).getFrame(5).paintFrame(g, uiArea[2], -width * .5f - 30f, 0f);
			anim.getAction(1).getFrame(5).paintFrame(g, uiArea[2], width * .5f + 30f, 0f);
			combineHongbaoList.paint(g, offx, offy);
		} else if (rightPanelType == PANEL_RATE_ACTIVITY) {
			mm.lanRes.getAction(47).getFrame(0).paintFrame(g, uiArea[8]);

			mm.button.getAction(3).getFrame(ratePressed ? 1 : 0).paintFrame(g, uiArea[12].centerX(), uiArea[12].centerY());
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, Lan.common[1][0], uiArea[12].centerX(), uiArea[12].centerY() + (ratePressed ? -2 : -8), 3, 0x138200, 0xffffff, 2);
		}

		anim.getAction(1).getFrame(1).paintNinePatch(g, uiArea[4]);
		anim.getAction(1).getFrame(1).paintNinePatch(g, uiArea[5]);
		// Resets colour and transform so whatever paints next starts from defaults.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * Returns the lowest tier that is reached and not yet claimed, or -1. With thresholds
	 * 20/50/100, 60 points and tier 0 claimed, it returns 1. dailyRewardGetted needs an entry for
	 * each tier.
	 */
	public int getDailyNextReward() {
		int rewardID = -1;
		int dailyActive = mm.user.gameData.dailyActive;
		for (int i = 0; i < ActiveRewardDef.datas.size(); i++) {
			ActiveRewardDefBean def = ActiveRewardDef.datas.get(i);
			if (dailyActive >= def.ActivePoint && !mm.user.gameData.dailyRewardGetted[i]) {
				rewardID = i;
				break;
			}
		}
		return rewardID;
	}

	/**
	 * Same search over the married tiers using the couple's combined points and
	 * marryDailyRewardGetted, which needs an entry for each married tier.
	 */
	public int getMarryDailyNextReward() {
		int rewardID = -1;
		int activityPoints = mm.user.getMarryStatusBean().active_pt1 + mm.user.getMarryStatusBean().active_pt2;
		for (int i = 0; i < MarryActiveRewardDef.datas.size(); i++) {
			ActiveRewardDefBean def = MarryActiveRewardDef.datas.get(i);
			if (activityPoints >= def.ActivePoint && !mm.user.gameData.marryDailyRewardGetted[i]) {
				rewardID = i;
				break;
			}
		}

		return rewardID;
	}

	/**
	 * Releases only the two sprites and sets them to null; lists and areas are kept, and paint
	 * must not run afterwards since it uses anim.
	 */
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}

		if (icon != null) {
			icon.clear();
			icon = null;
		}
	}

	/**
	 * Set in pointerPressed to record which element a gesture began on; drag and release forward
	 * only to those, and pointerReleased clears all four.
	 */
	private boolean closePressed, btnListPressed, panelListPressed, ratePressed;

	/**
	 * The close button takes priority; otherwise the first area matching the current panel claims
	 * the gesture. The family panel is hit-tested against uiArea[8], the others against uiArea[3].
	 */
	public boolean pointerPressed(float x, float y) {
		if (uiArea[0].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else {
			if (uiArea[1].contains(x, y)) {
				btnListPressed = true;
				btnList.pointerPressed(x, y);
			} else if (uiArea[8].contains(x, y) && rightPanelType == PANEL_DAILY_FAMILY_ACTIVITY) {
				panelListPressed = true;
				familyDailyActivityList.pointerPressed(x, y);
			} else if (uiArea[3].contains(x, y) && rightPanelType == PANEL_DAILY_NORMAL) {
				panelListPressed = true;
				panelList.get(selectedBtn - preFixButtonSum).pointerPressed(x, y);
			} else if (uiArea[3].contains(x, y) && rightPanelType == PANEL_DAILY_ACTIVITY) {
				panelListPressed = true;
				dailyActivityList.pointerPressed(x, y);
			} else if (uiArea[3].contains(x, y) && rightPanelType == PANEL_MARRY_DAILY_ACTIVITY) {
				panelListPressed = true;
				marryDailyActivityList.pointerPressed(x, y);
			} else if (uiArea[3].contains(x, y) && rightPanelType == PANEL_HONGBAO_ACTIVITY) {
				panelListPressed = true;
				combineHongbaoList.pointerPressed(x, y);
			} else if (uiArea[12].contains(x, y) && rightPanelType == PANEL_RATE_ACTIVITY) {
				ratePressed = true;
			}
		}

		return super.pointerPressed(x, y);
	}

	/**
	 * Forwards drags only to the element pressed at gesture start; a drag after a rate or close
	 * press forwards nothing.
	 */
	public boolean pointerDragged(float x, float y) {
		if (btnListPressed) {
			btnList.pointerDragged(x, y);
		}
		if (panelListPressed) {
			if (rightPanelType == PANEL_DAILY_NORMAL) {
				panelList.get(selectedBtn - preFixButtonSum).pointerDragged(x, y);
			} else if (rightPanelType == PANEL_DAILY_ACTIVITY) {
				dailyActivityList.pointerDragged(x, y);
			} else if (rightPanelType == PANEL_MARRY_DAILY_ACTIVITY) {
				marryDailyActivityList.pointerDragged(x, y);
			} else if (rightPanelType == PANEL_DAILY_FAMILY_ACTIVITY) {
				familyDailyActivityList.pointerDragged(x, y);
			} else if (rightPanelType == PANEL_HONGBAO_ACTIVITY) {
				combineHongbaoList.pointerDragged(x, y);
			}
		}
		return super.pointerDragged(x, y);
	}

	/**
	 * Closing requires both press and release on uiArea[0]. A release on the reward icon of a
	 * daily panel needs no matching press: with nothing claimable it opens the tier dialog,
	 * otherwise it asks the client for the next claimable tier.
	 */
	public boolean pointerReleased(float x, float y) {
		if (uiArea[0].contains(x, y) && closePressed) {
			hide(false);
			mm.refreshMenuStatus();
		}

		if (rightPanelType == PANEL_DAILY_ACTIVITY) {
			int nextDailyReward = getDailyNextReward();
			if (dailyUIArea[1].contains(x, y)) {

				if (nextDailyReward == -1) {
					DailyActiveRewardDialog dialog = new DailyActiveRewardDialog(mm);
					MGC2MapManager.addNotification(dialog);
				} else {
					mm.client.getDailyActivityReward(nextDailyReward);
				}
			}
		} else if (rightPanelType == PANEL_MARRY_DAILY_ACTIVITY) {
			int nextDailyReward = getMarryDailyNextReward();
			if (dailyUIArea[1].contains(x, y)) {

				if (nextDailyReward == -1) {
					MarryDailyActiveRewardDialog dialog = new MarryDailyActiveRewardDialog(mm);
					MGC2MapManager.addNotification(dialog);
				} else {
					mm.client.getMarryDailyActivityReward(nextDailyReward);
				}
			}
		}

		// Acts only when the press began on the rate button, opening the URL from server values,
		// with a built-in default, then calling rateUs.
		if (rightPanelType == PANEL_RATE_ACTIVITY) {
			if (ratePressed) {
				MGC2Main.instance.handler.openUrl(MGC2Client.serverValues.getStringValue("rate_us_url", "http://cafe-game.example/rate_us.html"));
				mm.client.rateUs();
			}
		}

		if (btnListPressed) {
			btnList.pointerReleased(x, y);
		}

		if (panelListPressed) {
			if (rightPanelType == PANEL_DAILY_NORMAL) {
				panelList.get(selectedBtn - preFixButtonSum).pointerReleased(x, y);
			} else if (rightPanelType == PANEL_DAILY_ACTIVITY) {
				dailyActivityList.pointerReleased(x, y);
			} else if (rightPanelType == PANEL_MARRY_DAILY_ACTIVITY) {
				marryDailyActivityList.pointerReleased(x, y);
			} else if (rightPanelType == PANEL_DAILY_FAMILY_ACTIVITY) {
				familyDailyActivityList.pointerReleased(x, y);
			} else if (rightPanelType == PANEL_HONGBAO_ACTIVITY) {
				combineHongbaoList.pointerReleased(x, y);
			}
		}
		// Clears every press flag so no state leaks into the next gesture.
		closePressed = btnListPressed = panelListPressed = ratePressed = false;
		return super.pointerReleased(x, y);
	}

	/**
	 * Changes only the panel; selectedBtn is left as is, and an out-of-range value leaves every
	 * panel branch inactive.
	 */
	public void setRightPanelType(int panelType) {
		rightPanelType = panelType;
	}

	/**
	 * Adds at most one for the daily track (married or single, by marriage state), one for family
	 * events, and one per qualifying activity with unrewarded parts. A married player with a
	 * claimable tier, a finished unrewarded family event and two such activities gives 4.
	 */
	public int getRewardableSum() {
		int sum = 0;

		if (mm.user.gameData.isMarried()) {
			int nextDailyReward = getMarryDailyNextReward();
			if (nextDailyReward != -1) {
				sum++;
			}
		} else {
			int nextDailyReward = getDailyNextReward();
			if (nextDailyReward != -1) {
				sum++;
			}
		}

		if (mm.user.isInFamily()) {
			// One finished, unrewarded event is enough; the break keeps the family count at 1.
			for (int i = 0; i < mm.user.gameData.dailyFamilyEvent.size(); i++) {
				DailyEventBean bean = mm.user.gameData.dailyFamilyEvent.get(i);
				if (bean.isFinished() && !bean.isRewarded()) {
					sum++;
					break;
				}
			}
		}

		for (int i = 0; i < ActivityMainDef.datas.size(); i++) {
			ActivityMainDef.ActivityMainDefBean def = ActivityMainDef.datas.get(i);

			ActivityBean bean = mm.user.gameData.getActivity(def.ID);
			// Long-term activities always qualify; others only when EndTime is still ahead and
			// StartTime is later than 24 hours before now, all in epoch milliseconds, since &&
			// binds tighter than ||.
			if (def.LongTermActivity || def.StartTime.getTime() > UserBean.getCurrTimeMM() - 24 * 60 * 60 * 1000l && def.EndTime.getTime() > UserBean.getCurrTimeMM()) {
				if (bean != null) {
					if (bean.containsUnRewardedActivity()) {
						sum++;
					}
				}
			}
		}
		return sum;
	}
}
