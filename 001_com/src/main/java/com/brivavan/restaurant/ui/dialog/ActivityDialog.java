/*
 * Implements the activity dialog. A button list on the left is built from ActivityMainDef.datas,
 * and a right panel is chosen by rightPanelType: a per-button activity list, daily or marriage
 * daily progress with a reward icon, the family daily list, the combined hongbao list, or a rating
 * prompt. The constructor lays everything out from the collision areas of two sprite frames, and
 * initData and reloadData refresh it later. paint draws the panel for the current rightPanelType
 * and selectedBtn. pointerPressed records which region took the touch so that drags and the
 * release go to the same list, and pointerReleased clears those flags. getRewardableSum counts the
 * categories that still hold an unclaimed reward.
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

public class ActivityDialog extends Notification {

	/**
	 * Set when a press lands on the close area uiArea[0]. The dialog hides only if the release
	 * also lands there, and paint uses the flag to draw the close button in its pressed state.
	 */
	private boolean closePressed;
	public MGC2MapManager mm;
	public Playerr anim;
	public Playerr icon;
	/**
	 * Collision areas of frame 0 of action 0. Index 0 is the close button, 1 the button list, 2
	 * the panel title, 3 the right panel list, 8 the family list, and 12 the rate button; the
	 * other indices only frame nine-patch decorations.
	 */
	public CollisionArea[] uiArea;
	/**
	 * Collision areas of frame 4. Index 0 is the panel background, 1 the reward icon tap target, 2
	 * the list area shared by the daily and marriage lists, 3 the progress bar, and 4 the family
	 * list.
	 */
	public CollisionArea[] dailyUIArea;

	/**
	 * Offset between selectedBtn and panelList when rightPanelType is PANEL_DAILY_NORMAL; the
	 * panel shown is panelList.get(selectedBtn - 2), so selectedBtn 3 maps to panelList index 1.
	 */
	public static int preFixButtonSum = 2;

	/**
	 * These two flags remember which list took the press, so drags and the release still reach it
	 * after the pointer leaves its area.
	 */
	private boolean btnListPressed;
	private boolean panelListPressed;

	public ActivityBtnList btnList;

	public ActivityPanelDailyActivityList dailyActivityList;

	public ActivityPanelMarryDailyActivityList marryDailyActivityList;

	public ActivityPanelFamilyDailyActivityList familyDailyActivityList;

	/**
	 * Holds one list per ActivityBtnItem in btnList.items, in the same order; other item types get
	 * no entry. reloadData rebuilds it.
	 */
	public ArrayList<ActivityPanelList> panelList = new ArrayList<ActivityPanelList>();

	/**
	 * Stays null when CombineHongBaoDef.datas is empty, so PANEL_HONGBAO_ACTIVITY should only be
	 * selected when definitions exist.
	 */
	public ActivityPanelCombineHongbaoList combineHongbaoList;

	/**
	 * These are the values of rightPanelType; paint and all three pointer handlers branch on them.
	 */
	public static final int PANEL_DAILY_NORMAL = 0;
	public static final int PANEL_DAILY_ACTIVITY = 1;
	public static final int PANEL_DAILY_FAMILY_ACTIVITY = 2;
	public static final int PANEL_MARRY_DAILY_ACTIVITY = 3;
	public static final int PANEL_HONGBAO_ACTIVITY = 4;
	public static final int PANEL_RATE_ACTIVITY = 5;

	public int rightPanelType;
	/**
	 * Index of the highest reward tier whose ActivePoint has been reached, or -1 if none. paint
	 * recomputes it on every frame before choosing the reward icon.
	 */
	private int rewardPointIcon = -1;

	/**
	 * Index into btnList.items. It is only used to pick a panel while rightPanelType is
	 * PANEL_DAILY_NORMAL.
	 */
	public int selectedBtn;

	private boolean ratePressed;

	public ActivityDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Activity", true, true);
		icon = new Playerr(Sys.spriteRoot + "Icon_GamePkg", true, true);
		// Areas are read once here, so every later hit test and layout uses these fixed
		// rectangles.
		uiArea = anim.getAction(0).getFrame(0).getReformedCollisionAreas();

		dailyUIArea = anim.getAction(0).getFrame(4).getReformedCollisionAreas();

		btnList = new ActivityBtnList(mm, uiArea[1], ActivityMainDef.datas);

		dailyActivityList = new ActivityPanelDailyActivityList(mm, dailyUIArea[2]);

		marryDailyActivityList = new ActivityPanelMarryDailyActivityList(mm, dailyUIArea[2]);

		// The family list uses its own area, while the daily and marriage lists share
		// dailyUIArea[2].
		familyDailyActivityList = new ActivityPanelFamilyDailyActivityList(mm, dailyUIArea[4]);

		if (CombineHongBaoDef.datas.size() > 0) {
			combineHongbaoList = new ActivityPanelCombineHongbaoList(mm, uiArea[3]);
		}

		// Only ActivityBtnItem entries get a panel, and each panel is bound to its item's def.
		for (int i = 0; i < btnList.items.size(); i++) {
			if (btnList.items.get(i) instanceof ActivityBtnList.ActivityBtnItem) {
				ActivityBtnList.ActivityBtnItem item = (ActivityBtnList.ActivityBtnItem) btnList.items.get(i);
				ActivityPanelList list = new ActivityPanelList(mm, uiArea[3], item.def);
				panelList.add(list);
			}
		}
		appear = bigPanel;

		// Married users open on the marriage panel, and the marriage score is requested from the
		// server because the panel draws from the marriage status points.
		if (mm.user.gameData.isMarried()) {
			rightPanelType = PANEL_MARRY_DAILY_ACTIVITY;
			mm.client.getMarryMissionScore();
		} else {
			rightPanelType = PANEL_DAILY_ACTIVITY;

		}
		selectedBtn = 0;
	}

	public void initData() {
		// The marriage list is not refreshed here; only the daily, family and per-activity panels
		// are.
		dailyActivityList.initData();
		familyDailyActivityList.initData();
		for (int i = 0; i < panelList.size(); i++) {
			panelList.get(i).initData();
		}

		// A selection beyond the first two buttons is reset to the default daily panel, using the
		// same marital-status rule as the constructor. Selections 0 and 1 are kept.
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
	 * Rebuilds panelList after btnList reloads its items. selectedBtn is left unchanged, so it
	 * must still address a valid entry afterwards.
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

	@Override
	public void paint(Graphics g, float mx, float my) {
		// Draw order matters: decorations and frame come first, then buttons, then the right
		// panel, and the borders of uiArea[4] and uiArea[5] last so they sit on top.
		super.paint(g, mx, my);
		anim.getAction(1).getFrame(7).paintNinePatch(g, uiArea[6]);
		anim.getAction(1).getFrame(8).paintNinePatch(g, uiArea[7]);
		anim.getAction(1).getFrame(10).paintNinePatch(g, uiArea[8]);
		anim.getAction(1).getFrame(10).paintNinePatch(g, uiArea[9]);
		// The family panel omits the decoration in uiArea[10].
		if (rightPanelType != PANEL_DAILY_FAMILY_ACTIVITY) {
			anim.getAction(1).getFrame(9).paintNinePatch(g, uiArea[10]);
		}
		anim.getAction(0).getFrame(0).paint(g);
		mm.lanRes.getAction(6).getFrame(0).paintFrame(g, uiArea[11]);

		// Passes 0.9 instead of 1 while closePressed, as feedback that the button is pressed.
		anim.getAction(1).getFrame(2).paintFrame(g, uiArea[0], closePressed ? 0.9f : 1);

		if (btnList != null)
			btnList.paint(g, mx, my);

		if (rightPanelType == PANEL_DAILY_NORMAL) {
			// Only the upper bound is checked. The lower bound relies on selectedBtn being at
			// least preFixButtonSum whenever this panel type is active.
			if (selectedBtn < panelList.size() + preFixButtonSum)
				panelList.get(selectedBtn - preFixButtonSum).paint(g, mx, my);

			mm.font.setSize(32);

			// The cast requires the selected item to be an ActivityBtnItem. The title is taken
			// from Name at the Lan.TYPE index.
			ActivityMainDef.ActivityMainDefBean def = ((ActivityBtnList.ActivityBtnItem) btnList.items.get(selectedBtn)).def;
			mm.font.drawString(g, def.Name[Lan.TYPE], uiArea[2].centerX(), uiArea[2].centerY(), 3);
			float w = mm.font.getWidth(def.Name[Lan.TYPE]);
			// Ornaments sit half the title width plus 30 px to each side of centre; for a 200 px
			// title the offsets are -130 and +130.
			anim.getAction(1).getFrame(5).paintFrame(g, uiArea[2], -w * 0.5f - 30, 0);
			anim.getAction(1).getFrame(5).paintFrame(g, uiArea[2], w * 0.5f + 30, 0);
		} else if (rightPanelType == PANEL_DAILY_ACTIVITY) {
			anim.getAction(1).getFrame(11).paintNinePatch(g, dailyUIArea[0]);
			// The last tier's ActivePoint is the bar maximum. With tiers 20, 50 and 100 and
			// dailyActive 50, progress is 0.5.
			float maxPoint = ActiveRewardDef.datas.get(ActiveRewardDef.datas.size() - 1).ActivePoint;
			anim.getAction(1).getFrame(3).paintNinePatch(g, dailyUIArea[3].centerXInt(), dailyUIArea[3].centerYInt(), dailyUIArea[3].width, dailyUIArea[3].height);
			float progress = mm.user.gameData.dailyActive / maxPoint;
			g.drawRegionPercent(anim.getAction(1).getFrame(4).modules[0].getTextureRegion(), dailyUIArea[3].centerX(), dailyUIArea[3].centerYInt(), 3,
					progress);

			int nextRewardID = getDailyNextReward();

			// Every tier except the last gets a marker and a label bubble. The marker offset is
			// proportional: on a 400 px bar, tier 50 of 100 sits at x + 200. The bubble is 20 px
			// wider than its text.
			rewardPointIcon = -1;
			for (int i = 0; i < ActiveRewardDef.datas.size() - 1; i++) {
				ActiveRewardDefBean def = ActiveRewardDef.datas.get(i);
				if (mm.user.gameData.dailyActive >= def.ActivePoint) {
					rewardPointIcon = i;
				}
				float offset = (def.ActivePoint / maxPoint) * dailyUIArea[3].width;
				anim.getAction(1).getFrame(6).paintFrame(g, dailyUIArea[3].x + offset, dailyUIArea[3].centerYInt());
				String desc = Lan.activity[5][0];
				desc = desc.replace("{0}", "" + def.ActivePoint);
				mm.font.setSize(20);
				float width = mm.font.getWidth(desc) + 20;
				float height = anim.getAction(1).getFrame(14).modules[0].height;
				anim.getAction(1).getFrame(14).paintNinePatch(g, dailyUIArea[3].x + offset, dailyUIArea[3].y - 30, width, height);
				mm.font.drawString(g, desc, dailyUIArea[3].x + offset, dailyUIArea[3].y - 30, 3, 0xefefef);
			}
			mm.whiteFont.drawString(g, mm.user.gameData.dailyActive + "/" + (int) maxPoint, dailyUIArea[3].centerX(), dailyUIArea[3].centerYInt(), 3, 0.8f);

			// The last tier's label uses frame 13 and is placed so that its right side ends at the
			// bar's right edge, with centre at right() - width/2.
			ActiveRewardDefBean def = ActiveRewardDef.datas.get(ActiveRewardDef.datas.size() - 1);
			if (mm.user.gameData.dailyActive >= def.ActivePoint) {
				rewardPointIcon = ActiveRewardDef.datas.size() - 1;
			}
			String desc = Lan.activity[5][0];
			desc = desc.replace("{0}", "" + def.ActivePoint);
			mm.font.setSize(20);
			float width = mm.font.getWidth(desc) + 20;
			float height = anim.getAction(1).getFrame(14).modules[0].height;
			anim.getAction(1).getFrame(13).paintNinePatch(g, dailyUIArea[3].right() - width * 0.5f, dailyUIArea[3].y - 30, width, height);
			mm.font.drawString(g, desc, dailyUIArea[3].right() - width * 0.5f, dailyUIArea[3].y - 30, 3, 0xefefef);

			// When nothing is claimable, the icon shows the highest tier reached, or action 0 if
			// no tier is reached. If that tier is already claimed and is not the last, the next
			// tier's icon is shown instead. Example: with tiers 20, 50, 100 and dailyActive 60,
			// rewardPointIcon is 1, and if tier 1 is claimed action 2 is drawn.
			if (nextRewardID == -1) {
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
				if (!isHiding()) {
					g.setFilter(true);
					// The current alpha is saved so the two glow frames can be drawn at 0.35
					// without changing later drawing.
					float a = g.a;
					g.setAlpha(0.35f);
					mm.dialog.getAction(1).getFrame(19).paintFrame(g, dailyUIArea[1].centerX(), dailyUIArea[1].centerY(), 0, false, 0.7f, 0.7f);
					// The second glow copy passes -Global.MAIN_LOOP_N instead of 0, so it varies
					// with the main loop counter.
					mm.dialog.getAction(1).getFrame(19).paintFrame(g, dailyUIArea[1].centerX(), dailyUIArea[1].centerY(), -Global.MAIN_LOOP_N, false, 0.7f, 0.7f);
					g.setAlpha(a);

					// The claimable icon is drawn twice at 1.05 with filtering, then once at
					// normal size unfiltered. The label Lan.activity[0][1] goes 40 px below it.
					icon.getAction(nextRewardID).getFrame(0).paintFrame(g, dailyUIArea[1].centerX(), dailyUIArea[1].centerY(), 1.05f);
					icon.getAction(nextRewardID).getFrame(0).paintFrame(g, dailyUIArea[1].centerX(), dailyUIArea[1].centerY(), 1.05f);
					g.setFilter(false);
					icon.getAction(nextRewardID).getFrame(0).paintFrame(g, dailyUIArea[1].centerX(), dailyUIArea[1].centerY());
					mm.font.setSize(22);
					mm.font.drawBorderedStringWidthRGBA(g, Lan.activity[0][1], dailyUIArea[1].centerX(), dailyUIArea[1].centerY() + 40, 3, 0xC73333, 0xffffff, 2);
				}
			}

			dailyActivityList.paint(g, mx, my);
		} else if (rightPanelType == PANEL_MARRY_DAILY_ACTIVITY) {
			anim.getAction(1).getFrame(11).paintNinePatch(g, dailyUIArea[0]);
			float maxPoint = MarryActiveRewardDef.datas.get(MarryActiveRewardDef.datas.size() - 1).ActivePoint;
			anim.getAction(1).getFrame(3).paintNinePatch(g, dailyUIArea[3].centerXInt(), dailyUIArea[3].centerYInt(), dailyUIArea[3].width, dailyUIArea[3].height);

			// a is the user's own points: active_pt1 when isRequest matches this user's id,
			// otherwise active_pt2. b is the couple's combined total.
			int a = mm.user.getMarryStatusBean().isRequest(mm.user.getUserId()) ? mm.user.getMarryStatusBean().active_pt1 : mm.user.getMarryStatusBean().active_pt2;
			int b = mm.user.getMarryStatusBean().active_pt1 + mm.user.getMarryStatusBean().active_pt2;

			TextureRegion pb = mm.mainui.getAction(2).getFrame(28).modules[0].getTextureRegion();
			// A clip scaled by b/maxPoint draws the combined fill, then the user's own share is
			// drawn over it. Example: pt1 30, pt2 20, maximum 100, user is the requester: the
			// combined fill covers 50% and the own share 30%.
			g.setClipF(dailyUIArea[3].x, dailyUIArea[3].y, dailyUIArea[3].width * (b / maxPoint), dailyUIArea[3].height);
			mm.mainui.getAction(2).getFrame(28).paintNinePatch(g, dailyUIArea[3].centerX(), dailyUIArea[3].centerY(), dailyUIArea[3].width - 8, pb.getRegionHeight() + 1, 10, 12);
			g.clipBack();

			g.drawRegionPercent(anim.getAction(1).getFrame(4).modules[0].getTextureRegion(), dailyUIArea[3].centerX(), dailyUIArea[3].centerYInt(), 3,
					a / maxPoint);

			int nextRewardID = getMarryDailyNextReward();

			rewardPointIcon = -1;
			// Tier markers follow the same layout as the daily bar but are compared against the
			// combined total b.
			for (int i = 0; i < MarryActiveRewardDef.datas.size() - 1; i++) {
				ActiveRewardDefBean def = MarryActiveRewardDef.datas.get(i);
				if (b >= def.ActivePoint) {
					rewardPointIcon = i;
				}
				float offset = (def.ActivePoint / maxPoint) * dailyUIArea[3].width;
				anim.getAction(1).getFrame(6).paintFrame(g, dailyUIArea[3].x + offset, dailyUIArea[3].centerYInt());
				String desc = Lan.activity[5][0];
				desc = desc.replace("{0}", "" + def.ActivePoint);
				mm.font.setSize(20);
				float width = mm.font.getWidth(desc) + 20;
				float height = anim.getAction(1).getFrame(14).modules[0].height;
				anim.getAction(1).getFrame(14).paintNinePatch(g, dailyUIArea[3].x + offset, dailyUIArea[3].y - 30, width, height);
				mm.font.drawString(g, desc, dailyUIArea[3].x + offset, dailyUIArea[3].y - 30, 3, 0xefefef);
			}
			mm.whiteFont.drawString(g, b + "/" + (int) maxPoint, dailyUIArea[3].centerX(), dailyUIArea[3].centerYInt(), 3, 0.8f);

			ActiveRewardDefBean def = MarryActiveRewardDef.datas.get(MarryActiveRewardDef.datas.size() - 1);
			if (b >= def.ActivePoint) {
				rewardPointIcon = MarryActiveRewardDef.datas.size() - 1;
			}
			String desc = Lan.activity[5][0];
			desc = desc.replace("{0}", "" + def.ActivePoint);
			mm.font.setSize(20);
			float width = mm.font.getWidth(desc) + 20;
			float height = anim.getAction(1).getFrame(14).modules[0].height;
			anim.getAction(1).getFrame(13).paintNinePatch(g, dailyUIArea[3].right() - width * 0.5f, dailyUIArea[3].y - 30, width, height);
			mm.font.drawString(g, desc, dailyUIArea[3].right() - width * 0.5f, dailyUIArea[3].y - 30, 3, 0xefefef);

			// Marriage reward icons start at action 3, so tier i maps to action i + 3, and action
			// i + 4 is the next tier.
			if (nextRewardID == -1) {
				if (rewardPointIcon == -1) {
					icon.getAction(3).getFrame(0).paintFrame(g, dailyUIArea[1].centerX(), dailyUIArea[1].centerY());
				} else {
					if (mm.user.gameData.marryDailyRewardGetted[rewardPointIcon] && rewardPointIcon < MarryActiveRewardDef.datas.size() - 1) {
						icon.getAction(rewardPointIcon + 4).getFrame(0).paintFrame(g, dailyUIArea[1].centerX(), dailyUIArea[1].centerY());
					} else {
						icon.getAction(rewardPointIcon + 3).getFrame(0).paintFrame(g, dailyUIArea[1].centerX(), dailyUIArea[1].centerY());
					}
				}
			} else {
				if (!isHiding()) {
					g.setFilter(true);
					// Named aa because a already holds the user's own points.
					float aa = g.a;
					g.setAlpha(0.35f);
					mm.dialog.getAction(1).getFrame(19).paintFrame(g, dailyUIArea[1].centerX(), dailyUIArea[1].centerY(), 0, false, 0.7f, 0.7f);
					mm.dialog.getAction(1).getFrame(19).paintFrame(g, dailyUIArea[1].centerX(), dailyUIArea[1].centerY(), -Global.MAIN_LOOP_N, false, 0.7f, 0.7f);
					g.setAlpha(aa);

					icon.getAction(nextRewardID + 3).getFrame(0).paintFrame(g, dailyUIArea[1].centerX(), dailyUIArea[1].centerY(), 1.05f);
					icon.getAction(nextRewardID + 3).getFrame(0).paintFrame(g, dailyUIArea[1].centerX(), dailyUIArea[1].centerY(), 1.05f);
					g.setFilter(false);
					icon.getAction(nextRewardID + 3).getFrame(0).paintFrame(g, dailyUIArea[1].centerX(), dailyUIArea[1].centerY());
					mm.font.setSize(22);
					mm.font.drawBorderedStringWidthRGBA(g, Lan.activity[0][1], dailyUIArea[1].centerX(), dailyUIArea[1].centerY() + 40, 3, 0xC73333, 0xffffff, 2);
				}
			}

			marryDailyActivityList.paint(g, mx, my);
		} else if (rightPanelType == PANEL_DAILY_FAMILY_ACTIVITY) {
			// The family panel draws only its list, with no progress bar or reward icon.
			familyDailyActivityList.paint(g, mx, my);
		} else if (rightPanelType == PANEL_HONGBAO_ACTIVITY) {
			// Title and ornaments use the same layout as the per-activity panel, but with fixed
			// text.
			mm.font.setSize(32);
			mm.font.drawString(g, Lan.activity[1][9], uiArea[2].centerX(), uiArea[2].centerY(), 3);
			float w = mm.font.getWidth(Lan.activity[1][9]);
			anim.getAction(1).getFrame(5).paintFrame(g, uiArea[2], -w * 0.5f - 30, 0);
			anim.getAction(1).getFrame(5).paintFrame(g, uiArea[2], w * 0.5f + 30, 0);
			combineHongbaoList.paint(g, mx, my);
		} else if (rightPanelType == PANEL_RATE_ACTIVITY) {
			mm.lanRes.getAction(47).getFrame(0).paintFrame(g, uiArea[8]);
			// While pressed, button frame 1 is used and the label sits 2 px above centre instead
			// of 8, so the text appears to sink with the button.
			mm.button.getAction(3).getFrame(ratePressed ? 1 : 0).paintFrame(g, uiArea[12].centerX(), uiArea[12].centerY());
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, Lan.common[1][0], uiArea[12].centerX(), uiArea[12].centerY() + (ratePressed ? -2 : -8), 3, 0x138200, 0xffffff, 2);
		}

		anim.getAction(1).getFrame(1).paintNinePatch(g, uiArea[4]);
		anim.getAction(1).getFrame(1).paintNinePatch(g, uiArea[5]);

		g.setColor(0xffffff);
		// Colour and transform are reset so that drawing after this dialog starts from defaults.
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * Returns the lowest tier index whose ActivePoint has been reached and is not yet claimed, or
	 * -1. Example: dailyActive 60, tiers 20, 50, 100, claimed [true, false, false] gives 1.
	 * dailyRewardGetted needs an entry for every reached tier.
	 */
	public int getDailyNextReward() {
		int p = mm.user.gameData.dailyActive;
		for (int i = 0; i < ActiveRewardDef.datas.size(); i++) {
			if (p >= ActiveRewardDef.datas.get(i).ActivePoint) {
				if (!mm.user.gameData.dailyRewardGetted[i])
					return i;
			}
		}
		return -1;
	}

	/**
	 * Works like getDailyNextReward but uses the couple's combined points and
	 * marryDailyRewardGetted.
	 */
	public int getMarryDailyNextReward() {
		int p = mm.user.getMarryStatusBean().active_pt1 + mm.user.getMarryStatusBean().active_pt2;
		for (int i = 0; i < MarryActiveRewardDef.datas.size(); i++) {
			if (p >= MarryActiveRewardDef.datas.get(i).ActivePoint) {
				if (!mm.user.gameData.marryDailyRewardGetted[i])
					return i;
			}
		}
		return -1;
	}

	@Override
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

	@Override
	public boolean pointerPressed(float x, float y) {
		// Regions are tested in order and the first match wins. The family list is hit-tested on
		// uiArea[8], while the other panels use uiArea[3] together with the current panel type.
		// super is called whatever matched.
		if (uiArea[0].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (uiArea[1].contains(x, y)) {
			btnListPressed = true;
			btnList.pointerPressed(x, y);
		}

		else if (uiArea[8].contains(x, y) && rightPanelType == PANEL_DAILY_FAMILY_ACTIVITY) {// 家族
			panelListPressed = true;
			familyDailyActivityList.pointerPressed(x, y);
		}

		else if (uiArea[3].contains(x, y) && rightPanelType == PANEL_DAILY_NORMAL) {// 通常活动
			panelListPressed = true;
			panelList.get(selectedBtn - preFixButtonSum).pointerPressed(x, y);
		} else if (uiArea[3].contains(x, y) && rightPanelType == PANEL_DAILY_ACTIVITY) {// 每日活动
			panelListPressed = true;
			dailyActivityList.pointerPressed(x, y);
		} else if (uiArea[3].contains(x, y) && rightPanelType == PANEL_MARRY_DAILY_ACTIVITY) {// 结婚活动
			panelListPressed = true;
			marryDailyActivityList.pointerPressed(x, y);
		} else if (uiArea[3].contains(x, y) && rightPanelType == PANEL_HONGBAO_ACTIVITY) {// 合成红包
			panelListPressed = true;
			combineHongbaoList.pointerPressed(x, y);
		} else if (uiArea[12].contains(x, y) && rightPanelType == PANEL_RATE_ACTIVITY) {
			ratePressed = true;
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		// Drags go to the list chosen at press time, but the panel type is read at drag time.
		if (btnListPressed)
			btnList.pointerDragged(x, y);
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

	@Override
	public boolean pointerReleased(float x, float y) {
		// Closing needs both the press and the release on the close button.
		if (uiArea[0].contains(x, y) && closePressed) {
			hide(false);
			mm.refreshMenuStatus();
		}

		// A tap on the reward icon claims the next reward through the client when one is
		// claimable, otherwise it opens the tier overview dialog. The release alone triggers this,
		// with no matching press flag.
		if (rightPanelType == PANEL_DAILY_ACTIVITY) {
			int reward = getDailyNextReward();
			if (dailyUIArea[1].contains(x, y)) {
				if (reward == -1) {
					MGC2MapManager.addNotification(new DailyActiveRewardDialog(mm));
				} else {
					mm.client.getDailyActivityReward(reward);
				}
			}
		} else if (rightPanelType == PANEL_MARRY_DAILY_ACTIVITY) {
			int reward = getMarryDailyNextReward();
			if (dailyUIArea[1].contains(x, y)) {
				if (reward == -1) {
					MGC2MapManager.addNotification(new MarryDailyActiveRewardDialog(mm));
				} else {
					mm.client.getMarryDailyActivityReward(reward);
				}
			}
		}

		if (rightPanelType == PANEL_RATE_ACTIVITY) {
			// ratePressed only records where the press started, so releasing anywhere still opens
			// the server-provided rating URL (or the built-in default) and reports the rating to
			// the server.
			if (ratePressed) {
				MGC2Main.instance.handler.openUrl(MGC2Client.serverValues.getStringValue("rate_us_url", "http://studio.example/rate_us.html"));
				mm.client.rateUs();
			}
		}

		if (btnListPressed)
			btnList.pointerReleased(x, y);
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

		// All flags are reset on every release so the next gesture starts with no stale routing.
		closePressed = false;
		btnListPressed = false;
		panelListPressed = false;
		ratePressed = false;
		return super.pointerReleased(x, y);
	}

	/**
	 * No validation is done. For PANEL_DAILY_NORMAL the caller must also set selectedBtn to an
	 * index with a panel.
	 */
	public void setRightPanelType(int type) {
		rightPanelType = type;
	}

	/**
	 * Adds one for the daily or marriage reward (only one applies, by marital status), one if any
	 * family event is finished but unrewarded, and one per visible activity holding an unrewarded
	 * entry. The maximum is therefore 2 plus the number of activity definitions.
	 */
	public int getRewardableSum() {
		int sum = 0;

		boolean marryDailyRewardable = false;
		boolean normalDailyRewardable = false;
		boolean familyDailyRewardable = false;

		if (mm.user.gameData.isMarried()) {
			int reward = getMarryDailyNextReward();
			if (reward != -1) {
				marryDailyRewardable = true;
			}
		} else { // 不在结婚中 那就是普通每日了
			int reward = getDailyNextReward();
			if (reward != -1) {
				normalDailyRewardable = true;
			}
		}

		if (mm.user.isInFamily()) { // 家族
			for (int i = 0; i < mm.user.gameData.dailyFamilyEvent.size(); i++) {
				DailyEventBean event = mm.user.gameData.dailyFamilyEvent.get(i);
				if (event.isFinished() && !event.isRewarded()) {
					familyDailyRewardable = true;
					break;
				}
			}
		}

		if (normalDailyRewardable)
			sum += 1;
		if (marryDailyRewardable)
			sum += 1;
		if (familyDailyRewardable)
			sum += 1;

		for (int i = 0; i < ActivityMainDef.datas.size(); i++) {
			ActivityMainDef.ActivityMainDefBean def = ActivityMainDef.datas.get(i);
			boolean show_btn = false;
			ActivityBean bean = mm.user.gameData.getActivity(def.ID);
			if (!def.LongTermActivity) {
				// A time-limited activity counts only if it starts later than one day (86,400,000
				// ms) before now and ends after now; one that started two days ago is skipped.
				// Long-term activities always count.
				if ((def.StartTime.getTime() > UserBean.getCurrTimeMM() - 86400000L) && (def.EndTime.getTime() > UserBean.getCurrTimeMM())) {
					show_btn = true;
				}
			} else {
				show_btn = true;
			}
			if (show_btn) {
				if (bean != null) {
					if (bean.containsUnRewardedActivity()) {
						sum += 1;
					}
				}
			}
		}

		return sum;
	}
}
