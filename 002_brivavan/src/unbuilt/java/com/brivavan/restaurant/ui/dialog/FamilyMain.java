/*
 * Shows the family panel as a two-tab notification: a main tab with the family's name, level,
 * member count, activity points, rank, notice, avatar, member list and the viewer's own card, and
 * a setup tab for join requirements, titles and a broadcast notice. initData must run before
 * painting or touch handling, because it creates familyMainList and snapshots the level limits
 * that later decide whether sendSetFamily is sent. Each pointerPressed only raises pressed flags
 * for highlighting, pointerReleased performs the action for the area under the finger, and every
 * release clears all flags. Owner and vice rights are checked on every paint and release against
 * the current family info.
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
 * Layout comes from collision areas baked into the UI_Family animation frames. Drawing and hit
 * testing share the same area arrays, so a moved area moves both its picture and its touch target.
 */
public class FamilyMain extends Notification {
	/**
	 * Pressed flags are set in pointerPressed, read by paint to shrink or swap the button image,
	 * and all reset at the end of pointerReleased.
	 */
	private boolean closePressed = false;
	private boolean textPressed = false;
	private String content = "";
	private boolean addVipLimitLV = false;
	private boolean addLimitLV = false;
	private boolean reduceLimitLV = false;
	private boolean reduceVipLimitLV = false;
	/**
	 * Requirement values edited on the setup tab, kept in 0..100 for limitLV and 0..12 for
	 * limitVipLV by pointerReleased.
	 */
	private int limitLV = 0;
	private int limitVipLV = 0;
	private boolean changeNamePressed = false;
	private boolean isPressed = false;
	public static final int FAMILY_MAIN = 0;
	public static final int FAMILY_SETUP = 1;

	private boolean changeTitlePressed;

	private MGC2MapManager mm = MGC2MapManager.instance;

	private Playerr anim = new Playerr(Sys.spriteRoot + "UI_Family"
			+ MGC2MapManager.getDeviceResStr(), true, true);
	private Avatar icon;
	/**
	 * Main-tab areas in screen coordinates; index 0 is the tab strip, 1 the close button, 22 the
	 * member list region, 28 the family name.
	 */
	private CollisionArea[] areas = anim.getAction(0).getFrame(3)
			.getReformedCollisionAreas();
	/**
	 * Setup-tab areas; indexes 12 and 13 exist only in some layouts, so their use is guarded by
	 * length checks.
	 */
	private CollisionArea[] areasSet = anim.getAction(0).getFrame(6)
			.getReformedCollisionAreas();
	/**
	 * Self-card areas are relative to the card origin, not the screen, so callers add or subtract
	 * that origin.
	 */
	private CollisionArea[] areasSelfInfo = anim.getAction(0).getFrame(4)
			.getCollisionAreas();
	private HTab familyTab;
	public FamilyMainList familyMainList;
	private Avatar ownAvatar;
	private boolean isAvatarEdit;
	public FamilyMain() {
		// Raises the tab strip area by 4 pixels before HTab is built on it; the shifted copy
		// replaces areas[0], so tab taps are tested against the raised area too.
		areas[0] = new CollisionArea(areas[0].x, areas[0].y - 4, areas[0].width, areas[0].height);
		familyTab = new HTab(mm, areas[0]);
	}

	/**
	 * Limit values as last synced or snapshotted; a difference from limitLV or limitVipLV is what
	 * triggers sendSetFamily.
	 */
	private int oldlv, oldviplv;
	/**
	 * Safe to call repeatedly: the list is created only once and reloaded afterwards, and the
	 * limits and snapshots are reread from the family info each time.
	 */
	public void initData() {
		if(familyMainList == null) {
			// The list starts 100 pixels below the top of areas[22], leaving room for the self
			// card drawn at areas[22].y + 50; e.g. y=300, height=500 gives a list spanning 400 to
			// 800.
			CollisionArea coll = new CollisionArea(areas[22].x, areas[22].y + 100, areas[22].width, areas[22].height - 100);
			familyMainList = new FamilyMainList(coll);
			familyMainList.initData();
			limitLV = mm.user.getFamilyData().familyInfoBean.con_level;
			limitVipLV = mm.user.getFamilyData().familyInfoBean.con_vip;
			oldlv = limitLV;
			oldviplv = limitVipLV;
		} else {
			familyMainList.initData();
			limitLV = mm.user.getFamilyData().familyInfoBean.con_level;
			limitVipLV = mm.user.getFamilyData().familyInfoBean.con_vip;
			oldlv = limitLV;
			oldviplv = limitVipLV;
		}

		// The previous family avatar is released before a new one is requested, so repeated
		// initData calls don't keep old avatars around.
		if (ownFamilyAvatar != null) {
			ownFamilyAvatar.clear();
			ownFamilyAvatar = null;
		}

		ownFamilyAvatar = Avatar.getAvatar(
				mm.user.getFamilyData().getFamilyId(), 1,
				mm.user.getFamilyData().familyInfoBean.last_modify_avatar_time,
				0, 1, true);
		
		InitHab();
	}

	/**
	 * Members who are neither owner nor vice get a single tab label, so the setup tab is only
	 * reachable by owners and vices.
	 */
	private void InitHab() {
		String[] ss = Lan.family[3];
		String[] strs;
		if(!mm.user.getFamilyData().getFamilyInfo().isOwner(mm.user.getUserId()) && !mm.user.getFamilyData().getFamilyInfo().isVice(mm.user.getUserId())) {
			strs = new String[]{Lan.family[3][0]};
		} else {
			strs = Lan.family[3];
		}
		familyTab.setContent(strs, null);
		familyTab.showAllTabContent(true);
		// Tab change code 0 (back to main) pushes edited limits when they differ from the
		// snapshot; code 1 (entering setup) takes a fresh snapshot so edits are compared against
		// the values at entry.
		familyTab.setOnChanged(new Callback() {
			
			@Override
			public void callback(int code) {
				super.callback(code);
				if(code == 0) {
					if (oldlv != limitLV || oldviplv != limitVipLV) {
						MGC2Client.instance.sendSetFamily(limitLV, limitVipLV);
					}
				} else if(code == 1) {
					oldlv = limitLV;
					oldviplv = limitVipLV;
				}
			}
		});
	}

	public void refreseList() {
		familyMainList.initData();
	}

	/**
	 * Everything is drawn fresh each frame from the current family data; only the family name and
	 * setup titles use the offx and offy offsets.
	 */
	public void paint(Graphics g, float offx, float offy) {
		CollisionArea coll = new CollisionArea(0, 0, Global.scrWidth, Global.scrHeight);
		mm.shop.getAction(25).getFrame(0).paintNinePatch(g, coll);
		mm.shop.getAction(25).getFrame(1).paintNinePatch(g, areas[24]);
		
		familyTab.paint(g, offx, offy);
		
		anim.getAction(1).getFrame(6).paintFrame(g,
				areas[25].centerX(), areas[25].centerY());
		anim.getAction(1).getFrame(0)
				.paintFrame(
						g,
						areas[1].centerX(),
						areas[1].centerY(),
						closePressed ? 0.9f : 1f);

		mm.lanRes
				.getAction(42)

				.getFrame(0)
				.paintFrame(g, areas[26].centerX(), areas[26].centerY());

		mm.dialog.getAction(1).getFrame(28)
				.paintNinePatch(g, areas[23]);
		// currTab0 picks the content: 0 draws the family overview and member list, 1 draws the
		// setup controls.
		if(familyTab.currTab0 == 0) {
			anim.getAction(1).getFrame(7)
					.paintNinePatch(g, areas[27]);
			mm.font.setSize(24);
			mm.font.drawBorderedStringWidthGradual(g, mm.user.getFamilyData().familyInfoBean.name,
					areas[28].centerX(), areas[28].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x026892, 0xdcffff, 0x0dffb6,
					2, true);
			// The rename pencil is drawn only for the owner, matching the owner check in
			// pointerPressed.
			if (mm.user.getFamilyData().getFamilyInfo()
					.isOwner(mm.user.getUserId())) {
				mm.staff.getAction(5)
						.getFrame(11)
						.paintFrame(
								g,
								areas[28].right(),
								areas[28].centerY(),
								changeNamePressed ? 0.7f : 0.8f);
			}

			g.setAlpha(0.5f);
			mm.dialog.getAction(1).getFrame(97)
					.paintNinePatch(g, areas[6]);
			g.setAlpha(1f);

			mm.font.setSize(24);
			mm.font.drawBorderedStringWidth(g, Lan.family[4][0], areas[5].centerX(),
					areas[5].centerY(), Graphics.HCENTER | Graphics.VCENTER,
					0xD955AC, 0xFFFFFF, 2);
			mm.font.setSize(24);
			anim.getAction(1).getFrame(1)
					.paintFrame(g, areas[7].centerX(), areas[7].centerY());

			mm.familyLvFont.drawString(g, String.valueOf(mm.user.getFamilyData().getLevel()), areas[8].centerX(), areas[8].centerY(), Graphics.HCENTER | Graphics.VCENTER);

			g.setAlpha(0.5f);
			mm.dialog.getAction(1).getFrame(97)
					.paintNinePatch(g, areas[12]);
			mm.dialog.getAction(1).getFrame(97)
					.paintNinePatch(g, areas[13]);
			mm.dialog.getAction(1).getFrame(97)
					.paintNinePatch(g, areas[14]);
			g.setColor(1f, 1f, 1f, 1);
			
			// A label wider than its cell is shrunk by cell width over text width; e.g. text 150
			// wide in a 120 cell gives scale 0.8.
			mm.font.setSize(24);
			float fontWidth = mm.font.getWidth(Lan.family[4][2]);
			float cardWidth = areas[10].width;
			if (fontWidth > cardWidth) {
				float scale = cardWidth / fontWidth;
				mm.font.setScale(scale);
			}
			mm.font.drawBorderedStringWidth(g, Lan.family[4][2], areas[9].x, areas[9].centerY(),
					Graphics.LEFT | Graphics.VCENTER, 0xC1774E, 0xFFFFFF, 3);
			
			mm.font.setSize(24);
			fontWidth = mm.font.getWidth(Lan.family[4][3]);
			cardWidth = areas[10].width;
			if (fontWidth > cardWidth) {
				float scale = cardWidth / fontWidth;
				mm.font.setScale(scale);
			}
			mm.font.drawBorderedStringWidth(g, Lan.family[4][3], areas[10].x,
					areas[10].centerY(), Graphics.LEFT | Graphics.VCENTER,
					0xC1774E, 0xFFFFFF, 3);
			mm.font.setSize(24);
			fontWidth = mm.font.getWidth(Lan.family[4][4]);
			cardWidth = areas[11].width;
			if (fontWidth > cardWidth) {
				float scale = cardWidth / fontWidth;
				mm.font.setScale(scale);
			}
			mm.font.drawBorderedStringWidth(
					g,
					Lan.family[4][4],
					areas[11].x,
					areas[11].centerY(),
					Graphics.LEFT | Graphics.VCENTER, 0xC1774E, 0xFFFFFF, 3);

			mm.font.setSize(24);

			// Shown as current members over capacity, e.g. "12/30".
			String str = mm.user.getFamilyData().familyInfoBean.getMemberInfos().size()
					+ "/" + mm.user.getFamilyData().getMaxMemberSum();

			mm.font.drawString(g, str, areas[15].centerX(), areas[15].centerY(),
					Graphics.HCENTER | Graphics.VCENTER);

			mm.font.drawString(g, String
					.valueOf(mm.user.getFamilyData().familyInfoBean.activityPts),
					areas[16].centerX(), areas[16].centerY(), Graphics.HCENTER
							| Graphics.VCENTER);
			mm.font.drawString(g, String.valueOf(mm.user.getFamilyData().familyInfoBean.rank),
					areas[17].centerX(), areas[17].centerY(),
					Graphics.HCENTER | Graphics.VCENTER);

			mm.font.setSize(24);
			mm.font.drawBorderedStringWidthGradual(g, Lan.family[4][1],
					areas[18].x + offx, areas[18].centerY() + offy,
					Graphics.LEFT | Graphics.VCENTER, 0x5A0808, 0xfffd00,
					0xff7900, 3, true);
			mm.dialog.getAction(1).getFrame(3)
					.paintNinePatch(g, areas[20]);
			mm.font.setSize(24);
			g.setColor(0x87726D);
			// The notice wraps inside areas[20] with a 10-pixel inset on the left and top.
			mm.font.drawStringMulti(g, mm.user.getFamilyData().familyInfoBean.notice, areas[20].x + 10,
					areas[20].y + 10, 20, areas[20].width - 10,
					Graphics.LEFT | Graphics.VCENTER);
			g.setColor(1f,1f,1f,1f);
			// Shows the family image when loaded, a placeholder with a loading animation while it
			// is fetched, and the bare placeholder otherwise.
			if (ownFamilyAvatar != null
					&& ownFamilyAvatar.getImage() != null) {
				g.drawImage(ownFamilyAvatar.getImage(),
						areas[3].centerX(), areas[3].centerY(),
						areas[3].width, areas[3].height,
						Graphics.HCENTER | Graphics.VCENTER);
			} else if (ownFamilyAvatar != null
					&& ownFamilyAvatar.loadingAvatar()) {
				mm.bubble.getAction(2).getFrame(0)
						.paintFrame(g, areas[3].centerX(), areas[3].centerY(), areas[3].width, areas[3].height);

				mm.bubble.getAction(3)
						.getFrame(0)
						.paintFrame(g, areas[3].centerX(), areas[3].centerY(), Global.MAIN_LOOP_N / 15 * 45, true, 1f, 1f);
			} else {
				mm.bubble.getAction(2).getFrame(0)
						.paintFrame(g, areas[3].centerX(), areas[3].centerY(), areas[3].width, areas[3].height);
			}

			anim.getAction(1).getFrame(5).paintFrame(g, areas[4].centerX(), areas[4].centerY() + 24);
			// Avatar edit and notice edit icons appear only for the owner or a vice, the same
			// roles pointerReleased requires before acting.
			if (mm.user.getFamilyData().getFamilyInfo().isOwner(mm.user.getUserId())
					|| mm.user.getFamilyData().getFamilyInfo().isVice(mm.user.getUserId())) {
				mm.infos.getAction(2).getFrame(4).paintFrame(g, areas[4].x + areas[4].width - 10, areas[4].y + areas[4].height - 10, isAvatarEdit ? 0.5f : 0.6f);
			}
			if (mm.user.getFamilyData().getFamilyInfo()
					.isOwner(mm.user.getUserId()) || mm.user.getFamilyData().getFamilyInfo().isVice(mm.user.getUserId())) {
				mm.infos.getAction(2).getFrame(19)
						.paintFrame(g, areas[19], textPressed ? 0.9f : 1f);
			}
			anim.getAction(1)
				.getFrame(8)
				.paintFrame(g, areas[21]);
			familyMainList.paint(g, offx, offy);
			drawSelfInfo(g, areas[22].centerX(), areas[22].y + 50);
		} else if(familyTab.currTab0 == 1) {
			anim.getAction(1).getFrame(7)
					.paintNinePatch(g, areasSet[1]);
			mm.font.setSize(36);
			mm.font.drawBorderedStringWidthGradual(g, Lan.family[0][4],
					areasSet[0].x + offx, areasSet[0].centerY() + offy,
					Graphics.LEFT | Graphics.VCENTER, 0x5a0808, 0xfffd00,
					0xff7900, 3, true);
			mm.font.drawBorderedStringWidthGradual(g, Lan.family[0][7],
					areasSet[7].x + offx, areasSet[7].centerY() + offy,
					Graphics.LEFT | Graphics.VCENTER, 0x5a0808, 0xfffd00,
					0xff7900, 3, true);
			// The third title and the notice button only exist when the setup layout has more than
			// 12 areas.
			if(areasSet.length > 12) {
				mm.font.drawBorderedStringWidthGradual(g, Lan.family[0][17],
						areasSet[12].x + offx, areasSet[12].centerY() + offy,
						Graphics.LEFT | Graphics.VCENTER, 0x5a0808, 0xfffd00,
						0xff7900, 3, true);
			}

			mm.font.setSize(36);

			mm.font.setSize(24);
			// Only when Lan.TYPE is 3 are these labels shrunk, and they get 20 pixels of slack
			// beyond the area width.
			if (Lan.TYPE == 3) {
				float fontWidth = mm.font.getWidth(Lan.family[0][5]);
				float cardWidth = areasSet[2].width + 20;
				if (fontWidth > cardWidth) {
					float scale = cardWidth / fontWidth;
					mm.font.setScale(scale);
				}
			}
			mm.font.drawBorderedStringWidth(g, Lan.family[0][5],
					areasSet[2].centerX(), areasSet[2].centerY(),
					Graphics.HCENTER | Graphics.VCENTER, 0xC1774E, 0xFFFFFF, 3);

			mm.dialog.getAction(1).getFrame(105)
					.paintNinePatch(g, areasSet[4]);
			mm.dialog.getAction(1).getFrame(8)
					.paintFrame(g, areasSet[5],
							reduceLimitLV ? 0.9f : 1f);
			mm.dialog.getAction(1).getFrame(9)
					.paintFrame(g, areasSet[6],
							addLimitLV ? 0.9f : 1f);
			mm.font.setSize(24);
			if (Lan.TYPE == 3) {
				float fontWidth = mm.font.getWidth(Lan.family[0][6]);
				float cardWidth = areasSet[3].width + 20;
				if (fontWidth > cardWidth) {
					float scale = cardWidth / fontWidth;
					mm.font.setScale(scale);
				}
			}
			mm.font.drawBorderedStringWidth(g, Lan.family[0][6],
					areasSet[3].centerX(), areasSet[3].centerY(),
					Graphics.HCENTER | Graphics.VCENTER, 0xC1774E, 0xFFFFFF, 3);

			mm.dialog.getAction(1).getFrame(105)
					.paintNinePatch(g, areasSet[9]);
			mm.dialog.getAction(1).getFrame(8)
					.paintFrame(
							g,
							areasSet[10],
							reduceVipLimitLV ? 0.9f : 1f);
			mm.dialog.getAction(1).getFrame(9)
					.paintFrame(g, areasSet[11],
							addVipLimitLV ? 0.9f : 1f);

			mm.font.drawString(g, String.valueOf(limitLV),
					areasSet[4].centerX(), areasSet[4].centerY(),
					Graphics.HCENTER | Graphics.VCENTER);

			mm.font.drawString(g, String.valueOf(limitVipLV),
					areasSet[9].centerX(), areasSet[9].centerY(),
					Graphics.HCENTER | Graphics.VCENTER);
			String str_btn = Lan.family[0][8];
			int color = 0x138200;
			CollisionArea btnArea = areasSet[8];

			mm.button.getAction(42).getFrame(changeTitlePressed ? 1 : 0)
					.paintFrame(g, btnArea);

			mm.font.setSize(28);
			// The label sits 6 pixels above center normally and 2 pixels above when pressed, so it
			// moves down with the pressed button image.
			mm.font.drawBorderedStringWidth(g, str_btn, btnArea.centerX(),
					btnArea.centerY() + (changeTitlePressed ? -2 : -6),
					Graphics.HCENTER | Graphics.VCENTER, color, 0xFFFFFF, 2);
			if(areasSet.length > 12) {
				str_btn = Lan.family[0][18];
				color = 0x138200;
				btnArea = areasSet[13];

				mm.button.getAction(42).getFrame(sendNoticePressed ? 1 : 0)
						.paintFrame(g, btnArea);

				mm.font.setSize(28);
				mm.font.drawBorderedStringWidth(g, str_btn, btnArea.centerX(),
						btnArea.centerY() + (sendNoticePressed ? -2 : -6),
						Graphics.HCENTER | Graphics.VCENTER, color, 0xFFFFFF, 2);
			}
		}
	}

	/**
	 * Drags reach the member list only on the main tab and only inside the list region.
	 */
	public boolean pointerDragged(float x, float y) {
		if(familyTab.currTab0 == 0 && areas[22].contains(x, y)) {
			familyMainList.pointerDragged(x, y);
		}
		return super.pointerDragged(x, y);
	}
	
	public boolean pointerPressed(float x, float y) {
		if (areas[0].contains(x, y)) {
			familyTab.pointerPressed(x, y);
		}
		if (areas[1].contains(x, y)) {
			closePressed = true;
		}
		if(familyTab.currTab0 == 0) {
			if (areas[22].contains(x, y)) {
				familyMainList.pointerPressed(x, y);
			}
			// The self-card button is tested in card-local coordinates by subtracting the card
			// origin; e.g. origin (360, 350) turns a touch at (400, 420) into (40, 70).
			if(areasSelfInfo[16].contains(x - areas[22].centerX(), y - (areas[22].y + 50))) {
				isPressed = true;
			}
			if (areas[4].contains(x, y)) {
				isAvatarEdit = true;
			}
			if(areas[19].contains(x, y)) {
				textPressed = true;
			}
			if(mm.user.getFamilyData().getFamilyInfo().isOwner(mm.user.getUserId())
					&& areas[28].contains(x, y)) {
				changeNamePressed = true;
			}
		} else {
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

	private boolean sendNoticePressed;

	/**
	 * Actions fire on release; most also need the matching pressed flag, so a drag that began
	 * elsewhere does nothing there.
	 */
	public boolean pointerReleased(float x, float y) {
		// Closing hides the panel and sends the limits only if they differ from the last snapshot.
		if (areas[1].contains(x, y)) {
			mm.familyMain.setVisible(false);
			if (oldlv != limitLV || oldviplv != limitVipLV) {
				MGC2Client.instance.sendSetFamily(limitLV, limitVipLV);
			}
		}
		if (areas[0].contains(x, y)) {
			familyTab.pointerReleased(x, y);
		}
		// Avatar upload needs the press to have started on the avatar and the user to be owner or
		// vice; isAvatarEdit supplies the first condition.
		if (areas[4].contains(x, y) && isAvatarEdit
				&& (mm.user.gameData.getFamilyData().getFamilyInfo()
						.isOwner(mm.user.getUserId()) || mm.user.gameData.getFamilyData().getFamilyInfo()
						.isVice(mm.user.getUserId()))) {
			MGC2Main.instance.handler.selectAvatarImage(false, new Callback() {
				@Override
				public void callback(Object obj) {
					if (obj != null) {
						byte[] data = (byte[]) obj;
						try {
							// read the image header; a GIF header gets no special handling
							ByteArrayInputStream in = new ByteArrayInputStream(
									data);
							String id = "";
							for (int i = 0; i < 6; i++) {
								id += (char) in.read();
							}
							if (id.startsWith("GIF")) {

							}
							in.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (data != null) {
							mm.client.uploadFamilyAvatar(data,
									mm.user.getFamilyId(), new Callback() {
										@Override
										public void callback(int code) {
											// On success both the shared family avatar and this
											// panel's copy are reloaded so the new image shows in
											// each.
											if (code == 0) {
												mm.ownFamilyAvatar.reload();
												ownFamilyAvatar.reload();
											}
										}

									});
						}
					}
				}
			});
		}
		// The notice editor opens prefilled with content; the text is trimmed and, for
		// China-source users, passed through the sensitive-word filter before the length check.
		if(areas[19].contains(x, y) && textPressed) {
			if (mm.user.getFamilyData().getFamilyInfo()
					.isOwner(mm.user.getUserId()) || mm.user.getFamilyData().getFamilyInfo().isVice(mm.user.getUserId())) {
				MGC2Client.instance.handler.showInput(Lan.family[4][0], content, new Callback() {
					@Override
					public void callback(Object obj) {
						super.callback(obj);
						String txt = null;
						if (Statics.isChinaSUser(mm.user.gameData.userData.source)) {
							txt = SensitiveWords.replaceIllegalWord(obj.toString().trim());
					    } else {
							txt = obj.toString().trim();
						}
						// Length is measured with Tool.getCharUnicodeLength and capped at 120;
						// over the limit only a toast is shown and nothing is sent.
						if (Tool.getCharUnicodeLength(txt) > 120) {
							ToastMessage.showToast(Lan.info[0][54].replace("{0}", "120"));
						} else {
							final String s = txt;
							mm.client.sendSetFamilyNotice(txt, new Callback() {
								@Override
								public void callback(int code) {
									super.callback(code);
									// The local notice is replaced in the send callback, using the
									// final copy s because the lambda-like inner class needs a
									// final variable.
									mm.user.getFamilyData().getFamilyInfo().notice = s;
								}
							});	
						}
					}
				}); 	
			} 	
		} 
		if(familyTab.currTab0 == 0) {
			if (areasSelfInfo[16].contains(x  - areas[22].centerX(), y - (areas[22].y + 50))
					&& isPressed) {
				selfInfoReleased();
			}
			// Renaming is a two-step flow: a confirmation showing the price of 1000, code 10 to
			// proceed, then an input prefilled with the current name.
			if (areas[28].contains(x, y) && changeNamePressed) {
				TextMessage.showTextDialog(new Callback() {
					@Override
					public void callback(int code) {
						if (code == 10) {
							MGC2Main.instance.handler.showInput(
									Lan.family[2][0], mm.user.getFamilyData().familyInfoBean.name,
									new Callback() {
										@Override
										public void callback(Object obj) {
											String txt = obj.toString();
											// Names over 16 characters and users with fewer than
											// 1000 crystals get a toast instead of the
											// setFamilyName request.
											if (txt.length() > 16) {
												ToastMessage.showToast(Lan.info[0][54].replace("{0}", "16"));
											} else if (mm.user.getCrystals() >= 1000) {
												mm.client.setFamilyName(txt);
											} else {
												ToastMessage.showToast(Lan.info[0][1]);
											}
										}
									});
						}
					}
				}, Lan.common[124][0].replace("{0}", "1000"),
				Lan.common[124][1], Lan.common[124][2]);
			}
			// Cleared here as well as below so a rename press can't carry over to a later release.
			changeNamePressed = false;

		} else {
			// Steppers act on release inside the button, without checking the pressed flag; the
			// bounds stop at 0 and the maxima, e.g. limitLV at 100 ignores another +.
			if (areasSet[10].contains(x, y) && limitVipLV > 0) {
				limitVipLV -= 1;
			}
			if (areasSet[11].contains(x, y) && limitVipLV < 12) {
				limitVipLV += 1;
			}
			if (areasSet[5].contains(x, y) && limitLV > 0) {
				limitLV -= 1;
			}
			if (areasSet[6].contains(x, y) && limitLV < 100) {
				limitLV += 1;
			}
			if (areasSet[8].contains(x, y) ) {
				changeTitlePressed = true;
				// The title editor is a separate notification added to the map manager, not drawn
				// by this panel.
				final FamilyTitleDialog ftd = new FamilyTitleDialog();
				MGC2MapManager.addNotification(ftd);
			}
			if (areasSet.length > 13 && areasSet[13].contains(x, y) ) {
				sendNoticePressed = true;
				// The broadcast asks for text, then shows it in a confirmation; only code 10 sends
				// it through setFamilyNotice.
				MGC2Main.instance.handler.showInput(Lan.family[0][18], "", new Callback() {
					@Override
					public void callback(Object obj) {
						final String txt = obj.toString();
						TextMessage.showTextDialog(new Callback() {
							@Override
							public void callback(int code) {
								if (code == 10) {
									mm.client.setFamilyNotice(txt);
								}
							}
						}, Lan.common[141][0].replace("{0}", txt), Lan.common[141][1],
						Lan.common[141][2]);
					}
				});
			}
		}
		// Every release clears all pressed flags wherever it lands, so a press can't stay
		// highlighted.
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
		// The list sees releases only on the main tab, mirroring pointerPressed and
		// pointerDragged.
		if(familyTab.currTab0 == 0) {
			familyMainList.pointerReleased(x, y);
		}
		return super.pointerReleased(x, y);
	}

	/**
	 * Releases the animation and family avatar and drops the area table; after this the panel must
	 * not be painted or touched, because areas is null.
	 */
	public void clear() {
		super.clear();
		if (anim != null) {
			anim.clear();
		}
		if (areas != null) {
			areas = null;
		}
		if (ownFamilyAvatar != null) {
			ownFamilyAvatar.clear();
			ownFamilyAvatar = null;
		}
	}

	private Avatar ownFamilyAvatar;

	/**
	 * Draws icon centered at (x, y) with a frame border, falling back to a placeholder chosen by
	 * the user's gender while the image is loading or missing.
	 */
	private void drawAvatar(Graphics g, float x, float y, float w, float h) {
		if (icon != null) {
			if (icon.getImage() != null) {
				g.drawImage(icon.getImage(), x, y, w, h,
						Graphics.HCENTER | Graphics.VCENTER);
			} else if (icon.loadingAvatar()) {
				mm.bubble.getAction(2)
						.getFrame(mm.user.getGender() == 0 ? 0
								: 1).paintFrame(g, x, y, w, h);
				mm.bubble
						.getAction(3)
						.getFrame(0)
						.paintFrame(g, x, y, Global.MAIN_LOOP_N / 15 * 45,
								true, 1f, 1f);
							} else {
				mm.bubble.getAction(2)
						.getFrame(
								mm.user.getGender() == 0 ? 0
										: 1).paintFrame(g, x, y, w, h);
			}
			mm.dialog.getAction(1).getFrame(59)
					.paintFrame(g, x, y, w + 2, h + 2);
		}
	}

	/**
	 * Draws the viewer's card with (x, y) as the origin added to every self-card area;
	 * pointerPressed and pointerReleased use the same origin for the card button.
	 */
	private void drawSelfInfo(Graphics g, float x, float y) {
		UserInfo userInfo = mm.user.getMyUserInfo();
		mm.dialog.getAction(1).getFrame(38).paintNinePatch(g, areasSelfInfo[17].centerX() + x, areasSelfInfo[17].centerY() + y, areasSelfInfo[17].width, areasSelfInfo[17].height);
		// Frame 20 is used for the cards of the current user and frame 21 for others.
		int index = 21; 
		if(userInfo.userId == mm.user.getUserId()) {
			index = 20;
		}
		anim.getAction(1).getFrame(index).paintNinePatch(g, areasSelfInfo[4].centerX() + x, areasSelfInfo[4].centerY() + y, areasSelfInfo[4].width, areasSelfInfo[4].height);
		anim.getAction(1).getFrame(index).paintNinePatch(g, areasSelfInfo[6].centerX() + x, areasSelfInfo[6].centerY() + y, areasSelfInfo[6].width, areasSelfInfo[6].height);
		anim.getAction(1).getFrame(index).paintNinePatch(g, areasSelfInfo[9].centerX() + x, areasSelfInfo[9].centerY() + y, areasSelfInfo[9].width, areasSelfInfo[9].height);
		anim.getAction(1).getFrame(9).paintNinePatch(g, areasSelfInfo[12].centerX() + x, areasSelfInfo[12].centerY() + y, areasSelfInfo[12].width, areasSelfInfo[12].height);
		anim.getAction(1).getFrame(9).paintNinePatch(g, areasSelfInfo[15].centerX() + x, areasSelfInfo[15].centerY() + y, areasSelfInfo[15].width, areasSelfInfo[15].height);

		mm.font.setSize(24);
		g.setColor(0x8f4a2b);
		mm.font.drawString(g, userInfo.nick_name, areasSelfInfo[3].centerX() + x, areasSelfInfo[3].centerY() + y, Graphics.HCENTER | Graphics.VCENTER);
		g.setColor(1f,1f,1f,1f);
		int bgcolor = 0xffde00;
		int bordColor = 0xbf6c00;
		mm.font.setSize(24);
		String str = null;
		// The role label and its colors follow the card owner's rank: owner keeps the yellow pair,
		// vice gets pink, any other member gets white with gray.
		if(mm.user.getFamilyData().getFamilyInfo().isOwner(userInfo.userId)) {
			str = Lan.family[5][0];
		} else if(mm.user.getFamilyData().getFamilyInfo().isVice(userInfo.userId)) {
			str = Lan.family[5][1];
			bgcolor = 0xff9ee0;
			bordColor = 0xa10062;
		} else {
			str = Lan.family[5][3];
			bgcolor = 0xFFFFFF;
			bordColor = 0x7F7F7F;
		}

		mm.font.setSize(24);
		float fontWidth = mm.font.getWidth(str);
		// The role label may exceed its area by 25 pixels before it is shrunk.
		float cardWidth = areasSelfInfo[5].width + 25;
		if (fontWidth > cardWidth) {
			float scale = cardWidth / fontWidth;
			mm.font.setScale(scale);
		}
		mm.font.drawBorderedStringWidth(g, str, areasSelfInfo[5].centerX() + x, areasSelfInfo[5].centerY() + y, Graphics.HCENTER | Graphics.VCENTER, bordColor, bgcolor, 3);
		String strLv = "LV." + UserBean.getRestaurantLevel(mm.user.getExp());
		mm.font.setSize(24);
		mm.font.drawBorderedStringWidth(
				g,
				strLv,
				areasSelfInfo[7].centerX() + x + 20,
				areasSelfInfo[7].centerY() + y,
				Graphics.HCENTER | Graphics.VCENTER, 
				0xF17272, 
				0xFFFFFF, 
				3);
		mm.font.drawBorderedStringWidth(
				g,
				Lan.family[6][0],
				areasSelfInfo[10].centerX() + x,
				areasSelfInfo[10].centerY() + y,
				Graphics.HCENTER | Graphics.VCENTER, 
				0xF17272, 
				0xFFFFFF, 
				3);
		mm.font.setSize(24);
		mm.font.drawString(
				g,
				String.valueOf(mm.user.gameData.userData.contri_max),
				areasSelfInfo[11].x + x,
				areasSelfInfo[11].centerY() + y,
				Graphics.LEFT | Graphics.VCENTER);

		mm.font.drawBorderedStringWidth(
				g,
				Lan.family[6][1],
				areasSelfInfo[13].centerX() + x,
				areasSelfInfo[13].centerY() + y,
				Graphics.HCENTER | Graphics.VCENTER, 
				0x0000ff, 
				0xFFFFFF, 
				1);
		mm.font.setSize(24);
		mm.font.drawString(
				g,
				String.valueOf(mm.user.gameData.userData.contri_week),
				areasSelfInfo[14].x + x,
				areasSelfInfo[14].centerY() + y,
				Graphics.LEFT | Graphics.VCENTER);
		String str_btn = Lan.family[6][2];
		int color = 0x138200;
		int butIndex = 8;
		// The owner viewing their own card gets the red style 49 button with Lan.family[6][4];
		// selfInfoReleased treats that case as dissolving the family.
		if (mm.user.gameData.getFamilyData().getFamilyInfo().isOwner(userInfo.userId) && userInfo.userId == mm.user.getUserId()) {
			str_btn = Lan.family[6][4];
			color = 0xD72020;
			butIndex = 49;
			mm.button.getAction(butIndex).getFrame(isPressed ? 1 : 0).paintFrame(g, areasSelfInfo[16].centerX() + x, areasSelfInfo[16].centerY() + y, areasSelfInfo[16].width, areasSelfInfo[16].height);
			mm.font.setSize(24);
			fontWidth = mm.font.getWidth(str_btn);
			cardWidth = areasSelfInfo[16].width - 20f;
			if (fontWidth > cardWidth) {
				float scale = cardWidth / fontWidth;
				mm.font.setScale(scale);
			}
			mm.font.drawBorderedStringWidth(g, str_btn, areasSelfInfo[16].centerX()
					+ x, areasSelfInfo[16].centerY() + (isPressed ? -2 : -6)
					+ y, Graphics.HCENTER | Graphics.VCENTER, color,
					0xFFFFFF, 2);
		} else if (userInfo.userId == mm.user.getUserId()
				|| mm.user.gameData.getFamilyData().getFamilyInfo().isOwner(mm.user.getUserId())
				|| mm.user.gameData.getFamilyData().getFamilyInfo().isVice(mm.user.getUserId())
				&& !mm.user.gameData.getFamilyData().getFamilyInfo().isVice(userInfo.userId)
				&& !mm.user.gameData.getFamilyData().getFamilyInfo().isOwner(userInfo.userId)) {
			if(userInfo.userId == mm.user.getUserId()) {
				str_btn = Lan.family[6][3];
				color = 0xD72020;
				butIndex = 49;
			}
			mm.button.getAction(butIndex).getFrame(isPressed ? 1 : 0).paintFrame(g, areasSelfInfo[16].centerX() + x, areasSelfInfo[16].centerY() + y, areasSelfInfo[16].width, areasSelfInfo[16].height);
			mm.font.setSize(24);
			fontWidth = mm.font.getWidth(str_btn);
			cardWidth = areasSelfInfo[16].width - 20f;
			if (fontWidth > cardWidth) {
				float scale = cardWidth / fontWidth;
				mm.font.setScale(scale);
			}
			mm.font.drawBorderedStringWidth(g, str_btn, areasSelfInfo[16].centerX()
					+ x, areasSelfInfo[16].centerY() + (isPressed ? -2 : -6)
					+ y, Graphics.HCENTER | Graphics.VCENTER, color,
					0xFFFFFF, 2);
		}
		// Same three-state avatar drawing as the family image: loaded picture, placeholder with
		// loading animation, or bare placeholder.
		if (mm.user.getAvatar(0) != null
				&& mm.user.getAvatar(0).getImage() != null) {
			
			g.drawImage(mm.user.getAvatar(0).getImage(),
					areasSelfInfo[2].centerX() + x, areasSelfInfo[2].centerY() + y,
					areasSelfInfo[2].width, areasSelfInfo[2].height,
					Graphics.HCENTER | Graphics.VCENTER);
		} else if (mm.user.getAvatar(0) != null
				&& mm.user.getAvatar(0).loadingAvatar()) {
			mm.bubble.getAction(2)
					.getFrame(0)
					.paintFrame(g, areasSelfInfo[2].centerX() + x, areasSelfInfo[2].centerY() + y,
							areasSelfInfo[2].width, areasSelfInfo[2].height);

			mm.bubble.getAction(3).getFrame(0)
					.paintFrame(g, areasSelfInfo[2].centerX() + x, areasSelfInfo[2].centerY() + y, Global.MAIN_LOOP_N / 15 * 45, true, 1f,1f);

		} else {
			mm.bubble.getAction(2).getFrame(0)
					.paintFrame(g, areasSelfInfo[2].centerX() + x, areasSelfInfo[2].centerY() + y,
							areasSelfInfo[2].width, areasSelfInfo[2].height);
		}
		// With vipLevel set to 12, frame 60 is used for the avatar border and the badge is drawn
		// at the avatar's lower-right corner.
		int vipLevel = 12;
		mm.chatDialog.anim.getAction(1).getFrame(vipLevel > 0 ? 60 : 59)
				.paintNinePatch(g, areasSelfInfo[2].centerX() + x, areasSelfInfo[2].centerY() + y,
						areasSelfInfo[2].width, areasSelfInfo[2].height);
		
		if(vipLevel > 0) {
			mm.dialog.getAction(1).getFrame(121)
					.paintFrame(g, areasSelfInfo[2].right() + x + 13, areasSelfInfo[2].bottom() + y + 7, 0.5f);
		}
	}
	
	 /**
	  * Owners dissolve the family and other members quit it; both paths reset the local family
	  * fields and reload the shop map once the server answers.
	  */
	 private void selfInfoReleased() {
		 UserInfo userInfo = mm.user.getMyUserInfo();
		 if (mm.user.gameData.getFamilyData().getFamilyInfo().isOwner(userInfo.userId)) {
			// Dissolving takes two confirmations: code 10 on the first dialog, then code 11 on the
			// second, whose button texts come in the opposite order.
			TextMessage.showTextDialog(new Callback() {
				public void callback(int code) {
					super.callback(code);
					if (code == 10) {
						TextMessage.showTextDialog(new Callback() {
							public void callback(int code) {
								super.callback(code);
								if (code == 11) {
									 MGC2Client.instance.sendFamilyDissolution(mm.user.getFamilyData().getFamilyId(), new Callback() {
										 @Override
										public void callback(int code) {
											 // The callback zeroes the family id, contribution
											 // totals and family name locally, hides the panel,
											 // and under a loading screen clears the family map
											 // and switches to map type 1 with background 0 and
											 // state 0.
											 mm.user.getFamilyData().familyInfoBean.familyId = 0;
												mm.user.gameData.userData.contribution = 0;
												mm.user.gameData.userData.contri_max = 0;
												mm.user.gameData.userData.contri_week = 0;
												mm.user.gameData.userData.familyId = 0;
												mm.user.gameData.userData.familyName = "";
												mm.familyMain.setVisible(false);
												mm.showLoading(new Callback() {
													@Override
													public void callback(int code) {
														mm.family.clear();
														mm.setCurrentMapType(1);
														mm.setBackgroundId(0);
														mm.setState(0);
														mm.centerShop(1f);
														mm.hideLoading();
													}
												});
												ToastMessage.showToast(Lan.family[14][4]);	
										}
									 });
								}
							}
						}, Lan.family[14][5], Lan.common[1][1],
						Lan.common[1][0]);
					}
				}
			}, Lan.family[14][3], Lan.common[1][0],
			Lan.common[1][1]);
		} else {
			// Quitting needs one confirmation with code 10 and then runs the same local reset as
			// dissolving, ending with a different toast.
			TextMessage.showTextDialog(new Callback() {
				public void callback(int code) {
					super.callback(code);
					if (code == 10) {
						MGC2Client.instance.sendQuitFamily(new Callback() {
							@Override
							public void callback(int code) {
								mm.user.getFamilyData().familyInfoBean.familyId = 0;
								mm.user.gameData.userData.contribution = 0;
								mm.user.gameData.userData.contri_max = 0;
								mm.user.gameData.userData.contri_week = 0;
								mm.user.gameData.userData.familyId = 0;
								mm.user.gameData.userData.familyName = "";
								mm.familyMain.setVisible(false);
								mm.showLoading(new Callback() {
									@Override
									public void callback(int code) {
										mm.family.clear();
										mm.setCurrentMapType(1);
										mm.setBackgroundId(0);
										mm.setState(0);
										mm.centerShop(1f);
										mm.hideLoading();
									}
								});
								ToastMessage.showToast(Lan.family[14][1]);	
							}
						});
					}
				}
			}, Lan.family[14][0], Lan.common[45][1],
			Lan.common[1][1]);
		}
	}
}
