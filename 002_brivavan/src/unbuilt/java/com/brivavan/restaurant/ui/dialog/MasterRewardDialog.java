/*
 * Shows a large panel listing each master level with its rewards and an obtain button. initData
 * stores the player's MasterBean and rebuilds the list. Each row's button state then comes from
 * masterRewardObtained and the current master level. Presses inside area[3] set listPressed, and
 * only then are drags and the release passed on to the list. Tapping a reward icon shows a tip.
 * Releasing on an enabled obtain button asks the server for that level's reward.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.MasterBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.MasterLvDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class MasterRewardDialog extends Notification {

	public MGC2MapManager mm;
	public Playerr anim;
	public CollisionArea[] area;
	public CollisionArea[] itemArea;
	private boolean closePressed;
	private boolean listPressed;

	public MasterRewardList list;

	public MasterRewardDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(51).getFrame(1).getReformedCollisionAreas();
		// Raw, item-local areas of the row layout. Reward icon positions and hit tests are both
		// worked out from itemArea[1].
		itemArea = anim.getAction(51).getFrame(2).getCollisionAreas();
		// Must follow the anim assignment, because the inner list's constructor reads anim from
		// this dialog.
		this.list = new MasterRewardList(mm, area[4]);
		this.appear = bigPanel;
	}

	private MasterBean masterBean;

	/**
	 * masterBean has to be set before rows are painted, since drawItem indexes its
	 * masterRewardObtained by def.id.
	 */
	public void initData(MasterBean masterBean) {
		this.masterBean = masterBean;
		list.initData();
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);

		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(14).paintFrame(g, area[1],
				closePressed ? 0.9f : 1);

		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.master[0][4],
					area[2].x + offx, area[2].centerY() + offy,
					Graphics.LEFT | Graphics.VCENTER, 0x5A0808, 0xFFFD00,
					0xFF7900, 3, true);
		}

		list.paint(g, offx, offy);

		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		if (area[1].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (area[3].contains(x, y)) {
			listPressed = true;
			list.pointerPressed(x, y);
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		if (listPressed) {
			list.pointerDragged(x, y);
		}
		return super.pointerDragged(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// Close fires only when both the press and the release happened on the close button.
		if (area[1].contains(x, y) && closePressed) {
			hide(true);
		}
		if (listPressed) {
			list.pointerReleased(x, y);
		}
		// Both flags are cleared on every release, so the next gesture starts clean.
		closePressed = false;
		listPressed = false;
		return super.pointerReleased(x, y);
	}

	public class MasterRewardList extends List {

		public MGC2MapManager mm;

		public int itemWidth = 100;

		public MasterRewardList(MGC2MapManager mm, CollisionArea listArea) {
			super(listArea);
			this.mm = mm;
			uiArea = anim.getAction(51).getFrame(2).getCollisionAreas();
		}

		@Override
		public void initData() {
			super.clear();
			ArrayList<ListItem> items = new ArrayList<ListItem>();

			// Starts at index 1 and stops at whichever is smaller, the table size or
			// MAX_MASTER_LEVEL. With 10 entries and a cap of 8, rows 1..7 are built, and row 1 is
			// labelled level 2.
			for (int i = 1; i < MasterLvDef.datas.size()
					&& i < Statics.MAX_MASTER_LEVEL; i++) {
				MasterLvDef.MasterLvDefBean def = MasterLvDef.datas.get(i);
				MasterRewardItem item = new MasterRewardItem();
				item.id = i;
				item.def = def;
				item.content = Lan.master[3][8].replace("{0}", (i + 1) + "");
				items.add(item);
			}
			// Each row is as tall as uiArea[0].
			setListItems(items, uiArea[0].getHeight(), 1, true);
		}

		class MasterRewardItem extends ListItem {
			public String content;
			public MasterLvDef.MasterLvDefBean def;

			public boolean obtainPressed;

			@Override
			public void clear() {
				super.clear();
			}

			@Override
			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);

				anim.getAction(1)
						.getFrame(17)
						.paintNinePatch(g, x + uiArea[1].centerX(),
								y + uiArea[1].centerY(), uiArea[1].width,
								uiArea[1].height);
				for (int i = 0; i < def.Reward.size(); i++) {
					RewardBean rb = def.Reward.get(i);

					// Icons start 90 px to the right of itemArea[1].x and are spaced itemWidth
					// apart. Example: the third reward (i=2) sits at x + itemArea[1].x + 290.
					float xx = itemArea[1].x + x + 90 + itemWidth * i;
					float yy = itemArea[1].centerY() + y - 10;

					int finalSum = rb.finalSum;

					if (rb.type == 36) {
						// These lines split finalSum into its decimal digits. Example: 1203 gives
						// i1=3, i2=0, i3=2, i4=1, so special is true only when the thousands digit
						// is 1.
						int i1 = finalSum % 10;
						finalSum /= 10;
						int i2 = finalSum % 10;
						finalSum /= 10;
						int i3 = finalSum % 10;
						finalSum /= 10;
						int i4 = finalSum % 10;
						boolean special = i4 == 1 ? true : false;
						// staffIconSpecial lives on the shared mm.user and is set right before
						// each drawIcon call in this branch.
						mm.user.staffIconSpecial = special;
						mm.user.drawIcon(g, rb.type, rb.id, xx, yy, 0.5f);
					} else if (rb.type == 45) {// 扭蛋半身像
						if (rb.getGashaponStaff() != null) {
							int finalSum1 = rb.finalSum;

							int i1 = finalSum1 % 10;
							finalSum1 /= 10;
							int i2 = finalSum1 % 10;
							finalSum1 /= 10;
							int i3 = finalSum1 % 10;
							finalSum1 /= 10;
							int i4 = finalSum1 % 10;
							boolean special = i4 == 1 ? true : false;
							mm.user.staffIconSpecial = rb.getGashaponStaff()
									.isSpecialAvatar();
							mm.user.drawIcon(g, 36,
									rb.getGashaponStaff().getId(), xx, yy, 0.5f);
							// The star count picks frame star+69, drawn 35 px below the icon at
							// 0.65 scale.
							int star = rb.getGashaponStaff().getStar();
							mm.dialog
									.getAction(1)
									.getFrame(star + 69)
									.paintFrame(g, xx, yy + 35, 0, true, 0.65f,
											0.65f);
						} else {
							mm.user.drawIcon(g, rb.type, rb.id, xx, yy, 0.5f);
						}
					} else {
						mm.user.drawIcon(g, rb.type, rb.id, xx, yy, 0.5f);
					}

					mm.activityFont.drawString(g, "x" + rb.getItemSum(), xx, yy
							+ 40, Graphics.HCENTER | Graphics.VCENTER);
				}
				mm.font.setSize(24);
				mm.font.drawString(g, content, x + uiArea[3].centerX(), y
						+ uiArea[3].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x444444);

				// The row is obtainable when its reward is unclaimed and the player's level is at
				// least def.id. Otherwise a greyed button is shown, labelled "level too low"
				// (Lan.master[0][12]) or "claimed" (Lan.master[0][6]).
				if (!masterBean.masterRewardObtained[def.id]
						&& mm.user.gameData.getMasterLevel() >= def.id) {
					mm.button
							.getAction(48)
							.getFrame(obtainPressed ? 1 : 0)
							.paintFrame(g, x + uiArea[2].centerX(),
									y + uiArea[2].centerY());
					mm.font.setSize(28);
					mm.font.drawBorderedStringWidth(g, Lan.master[0][5], x
							+ uiArea[2].centerX(), y + uiArea[2].centerY()
							+ (obtainPressed ? -2 : -8), Graphics.HCENTER | Graphics.VCENTER,
							0x935400, 0xFFFFFF, 2);
				} else {
					mm.button
							.getAction(100)
							.getFrame(obtainPressed ? 1 : 0)
							.paintFrame(g, x + uiArea[2].centerX(),
									y + uiArea[2].centerY());
					mm.font.setSize(28);
					if (mm.user.gameData.getMasterLevel() < def.id) {
						mm.font.drawBorderedStringWidth(g, Lan.master[0][12], x
								+ uiArea[2].centerX(), y + uiArea[2].centerY()
								+ (obtainPressed ? -2 : -8), Graphics.HCENTER | Graphics.VCENTER,
								0x656565, 0xFFFFFF, 2);
					} else {
						mm.font.drawBorderedStringWidth(g, Lan.master[0][6], x
								+ uiArea[2].centerX(), y + uiArea[2].centerY()
								+ (obtainPressed ? -2 : -8), Graphics.HCENTER | Graphics.VCENTER,
								0x656565, 0xFFFFFF, 2);
					}

				}
			}

			private float pressX;
			private float pressY;

			@Override
			public void pointerPressed(float x, float y) {
				pressX = x;
				pressY = y;
				// Touch coordinates are made item-local by subtracting centerX/centerY, which
				// matches the layout drawItem uses.
				if (uiArea[2].contains(x - centerX, y - centerY)) {
					obtainPressed = true;
					SoundPlayer.play("btn_bubble2");
				}

				int i = 0;
				for (i = 0; i < def.Reward.size(); i++) {
					float xx = itemArea[1].x + 90 + itemWidth * i;
					float yy = itemArea[1].centerY() - 10;

					// Uses the same icon positions as drawItem. A hit is any point within
					// itemWidth/2 = 50 px of an icon's centre, and only the first hit shows a tip.
					if (Tool.getDistance(xx, yy, x - centerX, y - centerY) < (itemWidth / 2)) {
						RewardBean rb = def.Reward.get(i);
						// Special-avatar staff rewards show the staff name and description from
						// StaffDef. All other rewards get a generic tip built from type, id and
						// sum.
						if (rb.type == 36
								&& rb.isSpecialAvatar()) {
							StaffDef.StaffDefBean def = StaffDef.datas.get(rb.id);
							mm.tip.setData(def.SpName[Lan.TYPE],
									def.简介[Lan.TYPE]).setPosition(x, y);
						} else {
							mm.tip.setData(rb.type, rb.id, rb.getSum())
									.setPosition(x, y);
						}
						break;
					}
				}
			}

			@Override
			public void pointerReleased(float x, float y, boolean actionPerformed) {
				// Needs the list to report actionPerformed, a release on the button and a press
				// that began there. A level that is too low shows a toast. An already obtained
				// reward does nothing.
				if (actionPerformed && uiArea[2].contains(x - centerX, y - centerY)
						&& obtainPressed) {
					if (mm.user.gameData.getMasterLevel() < def.id) {
						ToastMessage.showToast(Lan.master[3][9]);
					} else if (!masterBean.masterRewardObtained[def.id]) {
						mm.client.obtainMasterLevelReward(def.id,
								new Callback() {

									@Override
									public void callback(int code) {

									}
								});
					}
				}
				// Cleared after every release, so the button does not stay drawn as pressed.
				obtainPressed = false;
			}

		}

	}

}
