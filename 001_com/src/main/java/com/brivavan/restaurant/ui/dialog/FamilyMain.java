/*
 * Shows the family screen as a full-screen Notification with two tabs: a main tab and a setup tab.
 * The main tab shows the family's name, emblem, level, member count, activity points, rank and
 * notice, plus the member list and the player's own card; the setup tab edits the join limits, and
 * only the owner or a vice gets that tab. Layout comes from collision areas in the UI_Family
 * sprite: paint draws into them, and the pointer handlers hit-test the same areas, setting pressed
 * flags on press, acting on release, then clearing every flag. initData must run before painting
 * or touch handling, because it builds the member list, loads the level and VIP limits and
 * snapshots them into oldlv and oldviplv. Limit edits stay local until the player switches back to
 * the main tab or closes the screen, and then a changed pair is sent with sendSetFamily.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.cache.cfg.loader.SensitiveWords;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.HTab;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.impl.FamilyMainList;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.Avatar;

import java.io.ByteArrayInputStream;

/**
 * The ...Pressed flags and isAvatarEdit mark a touch that began on a control, so paint can draw
 * that control pressed and pointerReleased can require the matching press before acting.
 */
public class FamilyMain extends Notification {
	public static final int FAMILY_MAIN = 0;
	public static final int FAMILY_SETUP = 1;

	private boolean closePressed = false;
	private boolean textPressed = false;

	private String content = "";
	/**
	 * Pressed flags for the four setup-tab steppers; they only affect how the buttons are drawn,
	 * because the steppers act on release position alone.
	 */
	private boolean addVipLimitLV = false;
	private boolean addLimitLV = false;
	private boolean reduceLimitLV = false;
	private boolean reduceVipLimitLV = false;
	/**
	 * Working join limits edited on the setup tab; pointerReleased keeps the level within 0..100
	 * and the VIP value within 0..12.
	 */
	private int limitLV = 0;
	private int limitVipLV = 0;

	private boolean changeNamePressed = false;
	private boolean isPressed = false;
	private boolean isAvatarEdit;

	private MGC2MapManager mapManager;
	private Playerr anim;
	/**
	 * Member list; null until the first initData, which creates it once and refreshes it on later
	 * calls, as refreseList also does.
	 */
	public FamilyMainList familyMainList;
	/**
	 * Layout rectangles taken from frames 3, 6 and 4 of action 0: shared and main-tab areas,
	 * setup-tab areas, and own-card areas; the own-card set is read without reforming and is used
	 * as offsets from the origin passed to drawSelfInfo.
	 */
	private CollisionArea[] areas;
	private CollisionArea[] areasSet;
	private CollisionArea[] areasSelfInfo;
	private Avatar ownAvatar;
	private Avatar icon;

	private HTab familyTab;

	/**
	 * Family emblem shown on the main tab; replaced on every initData and reloaded after a
	 * successful upload.
	 */
	private Avatar ownFamilyAvatar;

	private boolean sendNoticePressed;

	private boolean changeTitlePressed;

	/**
	 * oldlv and oldviplv hold the limits as last loaded or as snapshot on entering the setup tab;
	 * a difference from limitLV or limitVipLV means there is a change to send.
	 */
	private int oldlv;

	private int oldviplv;

	/**
	 * Loads the UI_Family sprite with the device resource suffix, reads the three area sets and
	 * builds the tab strip.
	 */
	public FamilyMain() {
		mapManager = MGC2MapManager.instance;
		anim = new Playerr(Sys.spriteRoot + "UI_Family" + MGC2MapManager.getDeviceResStr(), true, true);
		areas = anim.getAction(0).getFrame(3).getReformedCollisionAreas();
		areasSet = anim.getAction(0).getFrame(6).getReformedCollisionAreas();
		areasSelfInfo = anim.getAction(0).getFrame(4).getCollisionAreas();
		// Replaces the tab strip rectangle with one moved 4 units up, so the HTab and the areas[0]
		// hit tests both use the shifted position.
		areas[0] = new CollisionArea(areas[0].x, areas[0].y - 4f, areas[0].width, areas[0].height);
		familyTab = new HTab(mapManager, areas[0]);
	}

	/**
	 * Safe to call again while the screen is reused: each call reloads the list, re-reads the
	 * limits from familyInfoBean and resets the snapshot, which discards any setup edits not yet
	 * sent.
	 */
	public void initData() {
		if (familyMainList == null) {
			// The list gets areas[22] with its top pushed down 100 and its height cut by 100,
			// leaving a strip for the own card drawn at areas[22].y + 50; for example, areas[22]
			// at y=200 with height 600 gives a list at y=300 with height 500.
			CollisionArea familyArea = new CollisionArea(areas[22].x, areas[22].y + 100, areas[22].width, areas[22].height - 100);
			familyMainList = new FamilyMainList(familyArea);
			familyMainList.initData();
			this.limitLV = mapManager.user.getFamilyData().familyInfoBean.con_level;
			this.limitVipLV = mapManager.user.getFamilyData().familyInfoBean.con_vip;
			this.oldlv = limitLV;
			this.oldviplv = limitVipLV;
		} else {
			familyMainList.initData();
			this.limitLV = mapManager.user.getFamilyData().familyInfoBean.con_level;
			this.limitVipLV = mapManager.user.getFamilyData().familyInfoBean.con_vip;
			this.oldlv = limitLV;
			this.oldviplv = limitVipLV;
		}
		if (ownFamilyAvatar != null) {
			ownFamilyAvatar.clear();
			ownFamilyAvatar = null;
		}
		// The old emblem is cleared first, and a new one is requested by family id and
		// last_modify_avatar_time.
		ownFamilyAvatar = Avatar.getAvatar(mapManager.user.getFamilyData().getFamilyId(), 1, mapManager.user.getFamilyData().familyInfoBean.last_modify_avatar_time, 0, 1, true);
		InitHab();
	}

	/**
	 * The owner and any vice get every tab title in Lan.family[3]; other members get only the
	 * first title, so they cannot reach the setup tab.
	 */
	private void InitHab() {
		String[] tabs = null;
		String[] tabValues = Lan.family[3];
		if (mapManager.user.getFamilyData().getFamilyInfo().isOwner(mapManager.user.getUserId()) || mapManager.user.getFamilyData().getFamilyInfo().isVice(mapManager.user.getUserId())) {
			tabs = Lan.family[3];
		} else {
			tabs = new String[] { Lan.family[3][0] };
		}
		familyTab.setContent(tabs, null);
		familyTab.showAllTabContent(true);
		// On a tab change, entering tab 0 sends the limits when they differ from the snapshot, and
		// entering tab 1 takes a fresh snapshot to compare against later.
		familyTab.setOnChanged(new Callback() {
			@Override
			public void callback(int index) {
				super.callback(index);
				if (index == 0) {
					if (oldlv != limitLV || oldviplv != limitVipLV) {
						MGC2Client.instance.sendSetFamily(limitLV, limitVipLV);
					}
				} else if (index == 1) {
					oldlv = limitLV;
					oldviplv = limitVipLV;
				}
			}
		});
	}

	/**
	 * Reloads only the member list, so familyMainList must already exist from initData.
	 */
	public void refreseList() {
		familyMainList.initData();
	}

	/**
	 * Draws the backdrop, frame, tab strip, close button and header art, then the content of the
	 * tab in currTab0.
	 */
	@Override
	public void paint(Graphics g, float mx, float my) {
		CollisionArea bg = new CollisionArea(0, 0, Global.scrWidth, Global.scrHeight);
		mapManager.shop.getAction(25).getFrame(0).paintNinePatch(g, bg);
		mapManager.shop.getAction(25).getFrame(1).paintNinePatch(g, areas[24]);
		familyTab.paint(g, mx, my);
		anim.getAction(1).getFrame(6).paintFrame(g, areas[25].centerX(), areas[25].centerY());
		anim.getAction(1).getFrame(0).paintFrame(g, areas[1].centerX(), areas[1].centerY(), closePressed ? 0.9f : 1f);
		mapManager.lanRes.getAction(42).getFrame(0).paintFrame(g, areas[26].centerX(), areas[26].centerY());
		mapManager.dialog.getAction(1).getFrame(28).paintNinePatch(g, areas[23]);
		if (familyTab.currTab0 == 0) {
			anim.getAction(1).getFrame(7).paintNinePatch(g, areas[27]);
			mapManager.font.setSize(24);
			// The family name gets a gradient border; only the owner also sees the rename icon at
			// the right edge of areas[28], the same area pointerPressed checks.
			mapManager.font.drawBorderedStringWidthGradual(g, mapManager.user.getFamilyData().familyInfoBean.name, areas[28].centerX(), areas[28].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x026892, 0xdcffff, 0x0dffb6, 2, true);
			if (mapManager.user.getFamilyData().getFamilyInfo().isOwner(mapManager.user.getUserId())) {
				mapManager.staff.getAction(5).getFrame(11).paintFrame(g, areas[28].right(), areas[28].centerY(), changeNamePressed ? 0.7f : 0.8f);
			}
			g.setAlpha(0.5f);
			mapManager.dialog.getAction(1).getFrame(97).paintNinePatch(g, areas[6]);
			g.setAlpha(1f);
			mapManager.font.setSize(24);
			mapManager.font.drawBorderedStringWidth(g, Lan.family[4][0], areas[5].centerX(), areas[5].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xd955ac, 0xffffff, 2);
			mapManager.font.setSize(24);
			anim.getAction(1).getFrame(1).paintFrame(g, areas[7].centerX(), areas[7].centerY());
			mapManager.familyLvFont.drawString(g, String.valueOf(mapManager.user.getFamilyData().getLevel()), areas[8].centerX(), areas[8].centerY(), Graphics.HCENTER | Graphics.VCENTER);
			g.setAlpha(0.5f);
			mapManager.dialog.getAction(1).getFrame(97).paintNinePatch(g, areas[12]);
			mapManager.dialog.getAction(1).getFrame(97).paintNinePatch(g, areas[13]);
			mapManager.dialog.getAction(1).getFrame(97).paintNinePatch(g, areas[14]);
			g.setColor(1f, 1f, 1f, 1f);
			mapManager.font.setSize(24);
			// Each label is measured at size 24 and, when wider than its area, scaled by area
			// width over text width; for example, a label 300 wide in a 240-wide area gets scale
			// 0.8.
			float w = mapManager.font.getWidth(Lan.family[4][2]);
			if (w > areas[9].width) mapManager.font.setScale(areas[9].width / w);
			mapManager.font.drawBorderedStringWidth(g, Lan.family[4][2], areas[9].x, areas[9].centerY(), Graphics.LEFT | Graphics.VCENTER, 0xc1774e, 0xffffff, 3);
			mapManager.font.setSize(24);
			w = mapManager.font.getWidth(Lan.family[4][3]);
			if (w > areas[10].width) mapManager.font.setScale(areas[10].width / w);
			mapManager.font.drawBorderedStringWidth(g, Lan.family[4][3], areas[10].x, areas[10].centerY(), Graphics.LEFT | Graphics.VCENTER, 0xc1774e, 0xffffff, 3);
			mapManager.font.setSize(24);
			w = mapManager.font.getWidth(Lan.family[4][4]);
			if (w > areas[11].width) mapManager.font.setScale(areas[11].width / w);
			mapManager.font.drawBorderedStringWidth(g, Lan.family[4][4], areas[11].x, areas[11].centerY(), Graphics.LEFT | Graphics.VCENTER, 0xc1774e, 0xffffff, 3);

			mapManager.font.setSize(24);
			// Member count as current members over the maximum, for example 18/30.
			String hero_num = mapManager.user.getFamilyData().familyInfoBean.getMemberInfos().size() + "/" + mapManager.user.getFamilyData().getMaxMemberSum();
			mapManager.font.drawString(g, hero_num, areas[15].centerX(), areas[15].centerY(), Graphics.HCENTER | Graphics.VCENTER);
			mapManager.font.drawString(g, String.valueOf(mapManager.user.getFamilyData().familyInfoBean.activityPts), areas[16].centerX(), areas[16].centerY(), Graphics.HCENTER | Graphics.VCENTER);
			mapManager.font.drawString(g, String.valueOf(mapManager.user.getFamilyData().familyInfoBean.rank), areas[17].centerX(), areas[17].centerY(), Graphics.HCENTER | Graphics.VCENTER);
			mapManager.font.setSize(24);
			// Headings drawn with the mx, my offset move with it, while the fields around them do
			// not.
			mapManager.font.drawBorderedStringWidthGradual(g, Lan.family[4][1], areas[18].x + mx, areas[18].centerY() + my, Graphics.LEFT | Graphics.VCENTER, 0x5a0808, 0xfffd00, 0xff7900, 3, true);

			mapManager.dialog.getAction(1).getFrame(3).paintNinePatch(g, areas[20]);
			mapManager.font.setSize(24);
			g.setColor(0x87726d);
			// The notice text is drawn across several lines, inset by 10 from the top-left corner
			// of its box.
			mapManager.font.drawStringMulti(g, mapManager.user.getFamilyData().familyInfoBean.notice, areas[20].x + 10, areas[20].y + 10, 20, areas[20].width - 10, 6);
			g.setColor(1f, 1f, 1f, 1f);
			// The emblem image is drawn when loaded; otherwise a placeholder bubble appears, plus
			// a spinner whose angle follows Global.MAIN_LOOP_N while loadingAvatar() reports a
			// load in progress.
			if (ownFamilyAvatar != null && ownFamilyAvatar.getImage() != null) {
				g.drawImage(ownFamilyAvatar.getImage(), areas[3].centerX(), areas[3].centerY(), areas[3].width, areas[3].height, Graphics.HCENTER | Graphics.VCENTER);
			} else {
				if (ownFamilyAvatar != null && ownFamilyAvatar.loadingAvatar()) {
					mapManager.bubble.getAction(2).getFrame(0).paintFrame(g, areas[3].centerX(), areas[3].centerY(), areas[3].width, areas[3].height);
					mapManager.bubble.getAction(3).getFrame(0).paintFrame(g, areas[3].centerX(), areas[3].centerY(), (Global.MAIN_LOOP_N / 15) * 45, true, 1f, 1f);
				} else {
					mapManager.bubble.getAction(2).getFrame(0).paintFrame(g, areas[3].centerX(), areas[3].centerY(), areas[3].width, areas[3].height);
				}
			}
			anim.getAction(1).getFrame(5).paintFrame(g, areas[4].centerX(), areas[4].centerY() + 24);
			// The emblem edit mark and the notice edit button are drawn only for the owner or a
			// vice, the same roles pointerReleased checks before acting.
			if (mapManager.user.getFamilyData().getFamilyInfo().isOwner(mapManager.user.getUserId()) || mapManager.user.getFamilyData().getFamilyInfo().isVice(mapManager.user.getUserId())) {
				mapManager.infos.getAction(2).getFrame(4).paintFrame(g, areas[4].x + areas[4].width - 10, areas[4].y + areas[4].height - 10, isAvatarEdit ? 0.5f : 0.6f);
			}
			if (mapManager.user.getFamilyData().getFamilyInfo().isOwner(mapManager.user.getUserId()) || mapManager.user.getFamilyData().getFamilyInfo().isVice(mapManager.user.getUserId())) mapManager.infos.getAction(2).getFrame(19).paintFrame(g, areas[19], textPressed ? 0.9f : 1f);

			anim.getAction(1).getFrame(8).paintFrame(g, areas[21]);
			familyMainList.paint(g, mx, my);
			// The own card's origin is areas[22].centerX() and areas[22].y + 50; the pointer
			// handlers subtract this same origin before testing areasSelfInfo.
			drawSelfInfo(g, areas[22].centerX(), areas[22].y + 50);
		} else if (familyTab.currTab0 == 1) {
			anim.getAction(1).getFrame(7).paintNinePatch(g, areasSet[1]);
			mapManager.font.setSize(36);
			mapManager.font.drawBorderedStringWidthGradual(g, Lan.family[0][4], areasSet[0].x + mx, areasSet[0].centerY() + my, Graphics.LEFT | Graphics.VCENTER, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
			mapManager.font.drawBorderedStringWidthGradual(g, Lan.family[0][7], areasSet[7].x + mx, areasSet[7].centerY() + my, Graphics.LEFT | Graphics.VCENTER, 0x5a0808, 0xfffd00, 0xff7900, 3, true);

			// The extra heading is drawn only when the setup layout has at least 13 areas.
			if (areasSet.length > 12) {
				mapManager.font.drawBorderedStringWidthGradual(g, Lan.family[0][17], areasSet[12].x + mx, areasSet[12].centerY() + my, Graphics.LEFT | Graphics.VCENTER, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
			}

			mapManager.font.setSize(36);
			mapManager.font.setSize(24);

			// With Lan.TYPE 3, a limit label may run 20 past its area before it is scaled down to
			// that wider width.
			if (Lan.TYPE == 3) {
				float tw = mapManager.font.getWidth(Lan.family[0][5]);
				float maxW = areasSet[2].width + 20;
				if (tw > maxW) mapManager.font.setScale(maxW / tw);
			}
			mapManager.font.drawBorderedStringWidth(g, Lan.family[0][5], areasSet[2].centerX(), areasSet[2].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xc1774e, 0xffffff, 3);
			mapManager.dialog.getAction(1).getFrame(105).paintNinePatch(g, areasSet[4]);
			mapManager.dialog.getAction(1).getFrame(8).paintFrame(g, areasSet[5], reduceLimitLV ? 0.9f : 1f);
			mapManager.dialog.getAction(1).getFrame(9).paintFrame(g, areasSet[6], addLimitLV ? 0.9f : 1f);

			mapManager.font.setSize(24);

			if (Lan.TYPE == 3) {
				float tw = mapManager.font.getWidth(Lan.family[0][6]);
				float maxW = areasSet[3].width + 20;
				if (tw > maxW) mapManager.font.setScale(maxW / tw);
			}
			mapManager.font.drawBorderedStringWidth(g, Lan.family[0][6], areasSet[3].centerX(), areasSet[3].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xc1774e, 0xffffff, 3);
			mapManager.dialog.getAction(1).getFrame(105).paintNinePatch(g, areasSet[9]);
			mapManager.dialog.getAction(1).getFrame(8).paintFrame(g, areasSet[10], reduceVipLimitLV ? 0.9f : 1f);
			mapManager.dialog.getAction(1).getFrame(9).paintFrame(g, areasSet[11], addVipLimitLV ? 0.9f : 1f);
			// The counters show the working values, not the snapshot, so the setup tab shows edits
			// that have not been sent.
			mapManager.font.drawString(g, String.valueOf(limitLV), areasSet[4].centerX(), areasSet[4].centerY(), Graphics.HCENTER | Graphics.VCENTER);
			mapManager.font.drawString(g, String.valueOf(limitVipLV), areasSet[9].centerX(), areasSet[9].centerY(), Graphics.HCENTER | Graphics.VCENTER);

			String t = Lan.family[0][8];
			CollisionArea area = areasSet[8];
			mapManager.button.getAction(42).getFrame(changeTitlePressed ? 1 : 0).paintFrame(g, area);
			mapManager.font.setSize(28);
			mapManager.font.drawBorderedStringWidth(g, t, area.centerX(), area.centerY() + (changeTitlePressed ? -2 : -6), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);
			// The send-notice button exists only when the layout has a 14th area; both pointer
			// handlers use the same length guard.
			if (areasSet.length > 13) {
				t = Lan.family[0][18];
				area = areasSet[13];
				mapManager.button.getAction(42).getFrame(sendNoticePressed ? 1 : 0).paintFrame(g, area);
				mapManager.font.setSize(28);
				mapManager.font.drawBorderedStringWidth(g, t, area.centerX(), area.centerY() + (sendNoticePressed ? -2 : -6), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);
			}
		}

	}

	/**
	 * Drags reach the list only on tab 0 and only inside areas[22], which also covers the own-card
	 * strip.
	 */
	@Override
	public boolean pointerDragged(float x, float y) {
		if (familyTab.currTab0 == 0) {
			if (areas[22].contains(x, y)) familyMainList.pointerDragged(x, y);
		}
		return super.pointerDragged(x, y);
	}

	/**
	 * A press only records which control was hit, and the tab strip gets its press forwarded; the
	 * actions themselves happen in pointerReleased.
	 */
	@Override
	public boolean pointerPressed(float x, float y) {
		if (areas[0].contains(x, y)) {
			familyTab.pointerPressed(x, y);
		}
		if (areas[1].contains(x, y)) {
			closePressed = true;
		}
		if (familyTab.currTab0 == 0) {
			if (areas[22].contains(x, y)) {
				familyMainList.pointerPressed(x, y);
			}
			// areasSelfInfo is relative to the own-card origin, so the touch is translated first:
			// with the origin at (360, 250), a touch at (400, 300) is tested as (40, 50).
			if (areasSelfInfo[16].contains(x - areas[22].centerX(), y - (areas[22].y + 50))) {
				isPressed = true;
			}
			if (areas[4].contains(x, y)) {
				isAvatarEdit = true;
			}
			if (areas[19].contains(x, y)) {
				textPressed = true;
			}
			// Only the owner can start a rename press, matching where the rename icon is drawn.
			if (mapManager.user.getFamilyData().getFamilyInfo().isOwner(mapManager.user.getUserId())) {
				if (areas[28].contains(x, y)) {
					changeNamePressed = true;
				}
			}
		} else {
			// On the setup tab, presses only set the stepper, title and send-notice flags used for
			// drawing.
			if (areasSet[10].contains(x, y)) {
				reduceVipLimitLV = true;
			}
			if (areasSet[11].contains(x, y)) {
				addVipLimitLV = true;
			}
			if (areasSet[5].contains(x, y)) {
				reduceLimitLV = true;
			}
			if (areasSet[6].contains(x, y)) {
				addLimitLV = true;
			}

			if (areasSet[8].contains(x, y)) {
				changeTitlePressed = true;
			}
			if (areasSet.length > 13 && areasSet[13].contains(x, y)) {
				sendNoticePressed = true;
			}
		}
		return super.pointerPressed(x, y);
	}

	/**
	 * Acts on the release position; most main-tab actions also need their press flag, while the
	 * close button and the setup-tab controls act on position alone.
	 */
	@Override
	public boolean pointerReleased(float x, float y) {
		if (areas[1].contains(x, y)) {
			mapManager.familyMain.setVisible(false);
			// Closing hides the screen through mapManager.familyMain and sends the limits if they
			// differ from the snapshot.
			if (oldlv != limitLV || oldviplv != limitVipLV) {
				MGC2Client.instance.sendSetFamily(limitLV, limitVipLV);
			}
		}
		if (areas[0].contains(x, y)) {
			familyTab.pointerReleased(x, y);
		}
		// Emblem editing needs both the press flag and the owner or vice role, read here through
		// gameData.
		if (areas[4].contains(x, y) && isAvatarEdit && (mapManager.user.gameData.getFamilyData().getFamilyInfo().isOwner(mapManager.user.getUserId()) || mapManager.user.gameData.getFamilyData().getFamilyInfo().isVice(mapManager.user.getUserId()))) {
			MGC2Main.instance.handler.selectAvatarImage(false, new Callback() {
				@Override
				public void callback(Object data) {
					// A null result from the image picker is ignored.
					if (data != null) {
						byte[] temp = (byte[]) data;
						try {
							// read the first six header bytes of the image
							ByteArrayInputStream bis = new ByteArrayInputStream(temp);
							String header = "";
							for (int i = 0; i < 6; i++) {
								header += (char) bis.read();
							}
							header.startsWith("GIF");
							bis.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (temp != null) {
							// The raw bytes are uploaded for the player's family; result 0 reloads
							// both the map manager's emblem and this screen's, so both show the
							// new image.
							mapManager.client.uploadFamilyAvatar(temp, mapManager.user.getFamilyId(), new Callback() {
								@Override
								public void callback(int result) {
									if (result == 0) {
										mapManager.ownFamilyAvatar.reload();
										ownFamilyAvatar.reload();
									}
								}
							});
						}
					}
				}

			});

		}

		// Notice editing needs the press flag and the owner or vice role, and opens a text input
		// titled with Lan.family[4][0].
		if (areas[19].contains(x, y) && textPressed) {
			if (mapManager.user.getFamilyData().getFamilyInfo().isOwner(mapManager.user.getUserId()) || mapManager.user.getFamilyData().getFamilyInfo().isVice(mapManager.user.getUserId())) {
				MGC2Client.instance.handler.showInput(Lan.family[4][0], content, new Callback() {
					@Override
					public void callback(Object object) {
						super.callback(object);
						String txt;
						// For players whose source passes Statics.isChinaSUser, illegal words are
						// replaced in the trimmed text before the length check.
						if (Statics.isChinaSUser(mapManager.user.gameData.userData.source)) {
							txt = SensitiveWords.replaceIllegalWord(object.toString().trim());
						} else {
							txt = object.toString().trim();
						}
						// Length is counted with Tool.getCharUnicodeLength against 120; longer
						// text shows Lan.info[0][54] with {0} replaced by 120, and nothing is
						// sent.
						int maxlen = 120;
						int len = Tool.getCharUnicodeLength(txt);
						if (len > maxlen) {
							ToastMessage.showToast(Lan.info[0][54].replace("{0}", maxlen + ""));
							return;
						}
						// txt1 carries the final text into the inner callback, which writes it
						// into the local family info when the client calls back, whatever the
						// result.
						final String txt1 = txt;
						mapManager.client.sendSetFamilyNotice(txt, new Callback() {
							@Override
							public void callback(int result) {
								super.callback(result);
								mapManager.user.getFamilyData().getFamilyInfo().notice = txt1;
							}

						});
					}
				});
			}
		}
		if (familyTab.currTab0 == 0) {
			// The own-card button fires on release only when the press also started on it, using
			// the same translated test as pointerPressed.
			if (areasSelfInfo[16].contains(x - areas[22].centerX(), y - (areas[22].y + 50)) && isPressed) {
				selfInfoReleased();
			}
			if (areas[28].contains(x, y) && changeNamePressed) {
				// Rename first shows a confirm whose text carries the 1000 cost; result 10 opens
				// an input prefilled with the current name.
				TextMessage.showTextDialog(new Callback() {
					@Override
					public void callback(int result) {
						if (result == 10)
							MGC2Main.instance.handler.showInput(Lan.family[2][0], mapManager.user.getFamilyData().familyInfoBean.name, new Callback() {
								@Override
								public void callback(Object object) {
									String txt = object.toString();
									// Names longer than 16 String characters are rejected with the
									// same {0} toast; this counts UTF-16 units, unlike the Unicode
									// length used for the notice.
									if (txt.length() > 16) {
										ToastMessage.showToast(Lan.info[0][54].replace("{0}", 16 + ""));
										return;
									}
									// setFamilyName is called only when the player has at least
									// 1000 crystals; otherwise the toast Lan.info[0][1] is shown.
									if (mapManager.user.getCrystals() >= 1000) {
										mapManager.client.setFamilyName(txt);
									} else {
										ToastMessage.showToast(Lan.info[0][1]);
									}
								}
							});
					}
				}, Lan.common[124][0].replace("{0}", 1000 + ""), Lan.common[124][1], Lan.common[124][2]);
			}
			changeNamePressed = false;
		} else {
			// Each stepper changes its working value by one within its bounds: VIP 0..12 and level
			// 0..100; for example, add at level 100 leaves 100, and reduce at 0 leaves 0.
			if (areasSet[10].contains(x, y)) {
				if (limitVipLV > 0) {
					limitVipLV -= 1;
				}
			}
			if (areasSet[11].contains(x, y)) {
				if (limitVipLV < 12) {
					limitVipLV += 1;
				}
			}
			if (areasSet[5].contains(x, y)) {
				if (limitLV > 0) {
					limitLV -= 1;
				}
			}
			if (areasSet[6].contains(x, y)) {
				if (limitLV < 100) {
					limitLV += 1;
				}
			}
			// The title button opens a FamilyTitleDialog as a new notification.
			if (areasSet[8].contains(x, y)) {
				changeTitlePressed = true;
				MGC2MapManager.addNotification(new FamilyTitleDialog());
			}
			if (areasSet.length > 13 && areasSet[13].contains(x, y)) {
				sendNoticePressed = true;
				// Sending a notice starts with an empty input; the entered text goes into the
				// confirm message via {0}, and only result 10 calls setFamilyNotice.
				MGC2Main.instance.handler.showInput(Lan.family[0][18], "", new Callback() {
					@Override
					public void callback(Object data) {
						final String txt = data.toString();
						TextMessage.showTextDialog(new Callback() {
							@Override
							public void callback(int result) {
								if (result == 10) mapManager.client.setFamilyNotice(txt);
							}
						}, Lan.common[141][0].replace("{0}", txt), Lan.common[141][1], Lan.common[141][2]);
					}
				});

			}

		}

		// Every pressed flag is cleared on each release, so a press that ends elsewhere does
		// nothing and the control draws unpressed again.
		addLimitLV = false;
		reduceLimitLV = false;
		addVipLimitLV = false;
		reduceVipLimitLV = false;
		closePressed = false;
		textPressed = false;
		changeTitlePressed = false;
		sendNoticePressed = false;
		isPressed = false;
		isAvatarEdit = false;
		// The list gets releases only on tab 0, matching how presses and drags are routed.
		if (familyTab.currTab0 == 0) {
			familyMainList.pointerReleased(x, y);
		}
		return super.pointerReleased(x, y);
	}

	/**
	 * Frees the sprite and the emblem and drops areas; only the constructor sets areas, so paint
	 * and the pointer handlers need a new instance after this.
	 */
	@Override
	public void clear() {
		super.clear();
		if (anim != null) anim.clear();
		if (areas != null) {
			areas = null;
		}
		if (ownFamilyAvatar != null) {
			ownFamilyAvatar.clear();
			ownFamilyAvatar = null;
		}
	}

	private void drawAvatar(Graphics g, float x, float y, float wid, float hei) {
		if (icon == null) return;
		if (icon.getImage() != null) {
			g.drawImage(icon.getImage(), x, y, wid, hei, Graphics.HCENTER | Graphics.VCENTER);
		} else {
			boolean loading = icon.loadingAvatar();
			if (loading) {
				mapManager.bubble.getAction(2).getFrame(mapManager.user.getGender() == 0 ? 0 : 1).paintFrame(g, x, y, wid, hei);
				mapManager.bubble.getAction(3).getFrame(0).paintFrame(g, x, y, (Global.MAIN_LOOP_N / 15) * 45, true, 1f, 1f);
			} else {
				mapManager.bubble.getAction(2).getFrame(mapManager.user.getGender() != 0 ? 1 : 0).paintFrame(g, x, y, wid, hei);
			}
		}
		mapManager.dialog.getAction(1).getFrame(59).paintFrame(g, x, y, wid + 2, hei + 2);
	}

	/**
	 * Draws the player's own card at origin (x, y), shifting every areasSelfInfo rectangle by that
	 * origin.
	 */
	private void drawSelfInfo(Graphics g, float x, float y) {
		UserInfo userInfo = mapManager.user.getMyUserInfo();
		mapManager.dialog.getAction(1).getFrame(38).paintNinePatch(g, areasSelfInfo[17].centerX() + x, areasSelfInfo[17].centerY() + y, areasSelfInfo[17].width, areasSelfInfo[17].height);
		// Frame 20 backs the fields when the user shown is the player, frame 21 otherwise.
		int index = 20;
		if (userInfo.userId == mapManager.user.getUserId()) {
			index = 20;
		} else {
			index = 21;
		}
		anim.getAction(1).getFrame(index).paintNinePatch(g, areasSelfInfo[4].centerX() + x, areasSelfInfo[4].centerY() + y, areasSelfInfo[4].width, areasSelfInfo[4].height);
		anim.getAction(1).getFrame(index).paintNinePatch(g, areasSelfInfo[6].centerX() + x, areasSelfInfo[6].centerY() + y, areasSelfInfo[6].width, areasSelfInfo[6].height);
		anim.getAction(1).getFrame(index).paintNinePatch(g, areasSelfInfo[9].centerX() + x, areasSelfInfo[9].centerY() + y, areasSelfInfo[9].width, areasSelfInfo[9].height);
		anim.getAction(1).getFrame(9).paintNinePatch(g, areasSelfInfo[12].centerX() + x, areasSelfInfo[12].centerY() + y, areasSelfInfo[12].width, areasSelfInfo[12].height);
		anim.getAction(1).getFrame(9).paintNinePatch(g, areasSelfInfo[15].centerX() + x, areasSelfInfo[15].centerY() + y, areasSelfInfo[15].width, areasSelfInfo[15].height);
		mapManager.font.setSize(24);
		g.setColor(0x8f4a2b);
		mapManager.font.drawString(g, userInfo.nick_name, areasSelfInfo[3].centerX() + x, areasSelfInfo[3].centerY() + y, Graphics.HCENTER | Graphics.VCENTER);
		g.setColor(1f, 1f, 1f, 1f);
		mapManager.font.setSize(24);
		String duty = null;
		int txcol = 0;
		int bcol = 0;
		// The role label and its colours come from the user's role: gold for the owner, pink for a
		// vice, grey for everyone else.
		if (mapManager.user.getFamilyData().getFamilyInfo().isOwner(userInfo.userId)) {
			duty = Lan.family[5][0];
			txcol = 0xffde00;
			bcol = 0xbf6c00;
		} else if (mapManager.user.getFamilyData().getFamilyInfo().isVice(userInfo.userId)) {
			duty = Lan.family[5][1];
			txcol = 0xff9ee0;
			bcol = 0xa10062;
		} else {
			duty = Lan.family[5][3];
			txcol = 0xffffff;
			bcol = 0x7f7f7f;
		}
		mapManager.font.setSize(24);
		float tw = mapManager.font.getWidth(duty);
		// The role label may run 25 past its area before it is scaled down to that width.
		float maxW = areasSelfInfo[5].width + 25;
		if (tw > maxW) mapManager.font.setScale(maxW / tw);
		mapManager.font.drawBorderedStringWidth(g, duty, areasSelfInfo[5].centerX() + x, areasSelfInfo[5].centerY() + y, Graphics.HCENTER | Graphics.VCENTER, bcol, txcol, 3);

		// The level shown is the restaurant level derived from the player's exp.
		String LV = "LV." + UserBean.getRestaurantLevel(mapManager.user.getExp());
		mapManager.font.setSize(24);
		mapManager.font.drawBorderedStringWidth(g, LV, areasSelfInfo[7].centerX() + x + 20, areasSelfInfo[7].centerY() + y, Graphics.HCENTER | Graphics.VCENTER, 0xf17272, 0xffffff, 3);

		mapManager.font.drawBorderedStringWidth(g, Lan.family[6][0], areasSelfInfo[10].centerX() + x, areasSelfInfo[10].centerY() + y, Graphics.HCENTER | Graphics.VCENTER, 0xf17272, 0xffffff, 3);
		mapManager.font.setSize(24);
		mapManager.font.drawString(g, String.valueOf(mapManager.user.gameData.userData.contri_max), areasSelfInfo[11].x + x, areasSelfInfo[11].centerY() + y, Graphics.LEFT | Graphics.VCENTER);

		mapManager.font.drawBorderedStringWidth(g, Lan.family[6][1], areasSelfInfo[13].centerX() + x, areasSelfInfo[13].centerY() + y, Graphics.HCENTER | Graphics.VCENTER, 0x0000ff, 0xffffff, 1);
		mapManager.font.setSize(24);
		mapManager.font.drawString(g, String.valueOf(mapManager.user.gameData.userData.contri_week), areasSelfInfo[14].x + x, areasSelfInfo[14].centerY() + y, Graphics.LEFT | Graphics.VCENTER);

		// Owner on their own card: action 49 with Lan.family[6][4]. Otherwise, on the player's own
		// card, or for an owner viewer, or for a vice viewer when the user shown is neither vice
		// nor owner: the own card gets Lan.family[6][3] in red on action 49, and others get
		// Lan.family[6][2] in green on action 8. In any other case no button is drawn.
		String btStr = Lan.family[6][2];
		int bt_col = 0;
		int bt = 49;
		if (mapManager.user.gameData.getFamilyData().getFamilyInfo().isOwner(userInfo.userId) && userInfo.userId == mapManager.user.getUserId()) {
			btStr = Lan.family[6][4];
			bt_col = 0xd72020;
			bt = 49;
			mapManager.button.getAction(bt).getFrame(isPressed ? 1 : 0).paintFrame(g, areasSelfInfo[16].centerX() + x, areasSelfInfo[16].centerY() + y, areasSelfInfo[16].width, areasSelfInfo[16].height);
			mapManager.font.setSize(24);
			tw = mapManager.font.getWidth(btStr);
			maxW = areasSelfInfo[16].width - 20;
			// Button text is kept at least 20 narrower than the button by scaling.
			if (tw > maxW) mapManager.font.setScale(maxW / tw);
			mapManager.font.drawBorderedStringWidth(g, btStr, areasSelfInfo[16].centerX() + x, areasSelfInfo[16].centerY() + y + (isPressed ? -2 : -6), Graphics.HCENTER | Graphics.VCENTER, bt_col, 0xffffff, 2);
		} else if (userInfo.userId == mapManager.user.getUserId() || mapManager.user.gameData.getFamilyData().getFamilyInfo().isOwner(mapManager.user.getUserId()) || (mapManager.user.gameData.getFamilyData().getFamilyInfo().isVice(mapManager.user.getUserId()) && !mapManager.user.gameData.getFamilyData().getFamilyInfo().isVice(userInfo.userId) && !mapManager.user.gameData.getFamilyData().getFamilyInfo().isOwner(userInfo.userId))) {
			if (userInfo.userId == mapManager.user.getUserId()) {
				btStr = Lan.family[6][3];
				bt_col = 0xd72020;
			} else {
				bt_col = 0x138200;
				bt = 8;
			}
			mapManager.button.getAction(bt).getFrame(isPressed ? 1 : 0).paintFrame(g, areasSelfInfo[16].centerX() + x, areasSelfInfo[16].centerY() + y, areasSelfInfo[16].width, areasSelfInfo[16].height);
			mapManager.font.setSize(24);
			tw = mapManager.font.getWidth(btStr);
			maxW = areasSelfInfo[16].width - 20;
			if (tw > maxW) mapManager.font.setScale(maxW / tw);
			mapManager.font.drawBorderedStringWidth(g, btStr, areasSelfInfo[16].centerX() + x, areasSelfInfo[16].centerY() + y + (isPressed ? -2 : -6), Graphics.HCENTER | Graphics.VCENTER, bt_col, 0xffffff, 2);
		}

		// The avatar falls back to a placeholder and a spinner in the same way as the emblem, then
		// gets a frame overlay and a badge offset from its bottom-right corner.
		if (mapManager.user.getAvatar(0) != null && mapManager.user.getAvatar(0).getImage() != null) {
			g.drawImage(mapManager.user.getAvatar(0).getImage(), areasSelfInfo[2].centerX() + x, areasSelfInfo[2].centerY() + y, areasSelfInfo[2].width, areasSelfInfo[2].height, Graphics.HCENTER | Graphics.VCENTER);
		} else {
			if (mapManager.user.getAvatar(0) != null && mapManager.user.getAvatar(0).loadingAvatar()) {
				mapManager.bubble.getAction(2).getFrame(0).paintFrame(g, areasSelfInfo[2].centerX() + x, areasSelfInfo[2].centerY() + y, areasSelfInfo[2].width, areasSelfInfo[2].height);
				mapManager.bubble.getAction(3).getFrame(0).paintFrame(g, areasSelfInfo[2].centerX() + x, areasSelfInfo[2].centerY() + y, (Global.MAIN_LOOP_N / 15) * 45, true, 1f, 1f);
			} else {
				mapManager.bubble.getAction(2).getFrame(0).paintFrame(g, areasSelfInfo[2].centerX() + x, areasSelfInfo[2].centerY() + y, areasSelfInfo[2].width, areasSelfInfo[2].height);
			}
		}
		mapManager.chatDialog.anim.getAction(1).getFrame(60).paintNinePatch(g, areasSelfInfo[2].centerX() + x, areasSelfInfo[2].centerY() + y, areasSelfInfo[2].width, areasSelfInfo[2].height);
		mapManager.dialog.getAction(1).getFrame(121).paintFrame(g, areasSelfInfo[2].right() + x + 13, areasSelfInfo[2].bottom() + y + 7, 0.5f);
	}

	/**
	 * Handles the own-card button: the owner dissolves the family, and anyone else quits it.
	 */
	private void selfInfoReleased() {
		final UserInfo userInfo = mapManager.user.getMyUserInfo();
		// The owner passes two confirms: result 10 on the first, then result 11 on the second,
		// whose button labels come in the opposite order.
		if (mapManager.user.gameData.getFamilyData().getFamilyInfo().isOwner(userInfo.userId)) {
			TextMessage.showTextDialog(new Callback() {
				@Override
				public void callback(int result) {
					super.callback(result);
					if (result == 10) {
						TextMessage.showTextDialog(new Callback() {
							@Override
							public void callback(int result) {
								super.callback(result);
								if (result == 11) {
									// The dissolution callback runs its reset whatever result it
									// gets.
									MGC2Client.instance.sendFamilyDissolution(mapManager.user.getFamilyData().getFamilyId(), new Callback() {
										@Override
										public void callback(int result) {
											// The family id, contribution counters and family name
											// are cleared locally, this screen is hidden, and
											// under a loading overlay the family map is cleared
											// and the view returns to map type 1, background 0 and
											// state 0 with the shop centred, before the loading
											// overlay is hidden.
											mapManager.user.getFamilyData().familyInfoBean.familyId = 0;
											mapManager.user.gameData.userData.contribution = 0;
											mapManager.user.gameData.userData.contri_max = 0;
											mapManager.user.gameData.userData.contri_week = 0;
											mapManager.user.gameData.userData.familyId = 0;
											mapManager.user.gameData.userData.familyName = "";
											mapManager.familyMain.setVisible(false);
											mapManager.showLoading(new Callback() {
												@Override
												public void callback(int result) {
													mapManager.family.clear();
													mapManager.setCurrentMapType(1);
													mapManager.setBackgroundId(0);
													mapManager.setState(0);
													mapManager.centerShop(1f);
													mapManager.hideLoading();
												}
											});
											// The toast is shown right after the loading overlay
											// is requested, not after it finishes.
											ToastMessage.showToast(Lan.family[14][4]);
										}
									});
								}
							}
						}, Lan.family[14][5], Lan.common[1][1], Lan.common[1][0]);
					}
				}
			}, Lan.family[14][3], Lan.common[1][0], Lan.common[1][1]);
		} else {
			// Non-owners quit after a single confirm with result 10.
			TextMessage.showTextDialog(new Callback() {
				@Override
				public void callback(int result) {
					super.callback(result);
					if (result == 10) {
						MGC2Client.instance.sendQuitFamily(new Callback() {
							@Override
							public void callback(int result) {
								// Same local reset and return to the shop as for dissolution,
								// followed by a different toast.
								mapManager.user.getFamilyData().familyInfoBean.familyId = 0;
								mapManager.user.gameData.userData.contribution = 0;
								mapManager.user.gameData.userData.contri_max = 0;
								mapManager.user.gameData.userData.contri_week = 0;
								mapManager.user.gameData.userData.familyId = 0;
								mapManager.user.gameData.userData.familyName = "";
								mapManager.familyMain.setVisible(false);
								mapManager.showLoading(new Callback() {
									@Override
									public void callback(int result) {
										mapManager.family.clear();
										mapManager.setCurrentMapType(1);
										mapManager.setBackgroundId(0);
										mapManager.setState(0);
										mapManager.centerShop(1f);
										mapManager.hideLoading();
									}
								});
								ToastMessage.showToast(Lan.family[14][1]);
							}
						});
					}
				}
			}, Lan.family[14][0], Lan.common[45][1], Lan.common[1][1]);
		}
	}

}
