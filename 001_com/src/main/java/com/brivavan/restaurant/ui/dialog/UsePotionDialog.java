/*
 * A dialog that shows one staff member's card (energy bar, level bar, stars, skill, name) next to
 * a row of potion slots taken from the user's storage, plus a "buy one" slot. When it is opened
 * for a staff member on the map, it also shows rest and change-work buttons. paint rebuilds the
 * potions list on every frame, and the press and release handlers look up that same list by slot
 * position, so slot i is always drawn and hit-tested at area[4 + i]. A press only sets a flag and
 * plays a sound; the action runs on release inside the same area while its flag is set, and then
 * every flag is cleared. Using a potion calls the client, and on success plays energy and drinking
 * animations either for one staff member or for every working staff member on the restaurant map
 * and every resting one in the dorm.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.PlayerCallback;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_PotionDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.effect.Animation;
import com.brivavan.restaurant.effect.EnergyAnim;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.CObject;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.map.obj.person.Cook;
import com.brivavan.restaurant.map.obj.person.Rester;
import com.brivavan.restaurant.map.obj.person.Staff;
import com.brivavan.restaurant.map.obj.person.Waiter;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;

public class UsePotionDialog extends Notification {

	/**
	 * True only after setData(Staff). It gates the rest and change-work buttons and their hit
	 * tests, and when it is true the staff field is non-null.
	 */
	private boolean couldSetWork;

	public Playerr anim;
	public Playerr icon;

	/**
	 * Static, so every instance shares these layouts. area is first filled from frame 8 of action
	 * 5 and then replaced by each setData call, so the last setData decides the layout for
	 * drawing, hit testing and getPotionArea.
	 */
	public static CollisionArea[] area;
	public static CollisionArea[] itemArea;
	public static CollisionArea[] staffArea;

	public MGC2MapManager mm;

	/**
	 * Press flags. Each is set in pointerPressed and checked and cleared in pointerReleased, so an
	 * action only fires when press and release both land on the same control.
	 */
	private boolean closePressed;
	private boolean restPressed;
	private boolean changeWorkPressed;
	private boolean buyOnePressed;

	public StaffBean staffBean;

	/**
	 * Rebuilt on every paint, and index i matches slot area[4 + i].
	 */
	public ArrayList<StorageItem> potions = new ArrayList<StorageItem>();
	public Staff staff;
	/**
	 * The slot just after the last shown potion. paint moves it, so its position follows how many
	 * potions are visible.
	 */
	public CollisionArea buyOneArea;

	public UsePotionDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		icon = new Playerr(Sys.spriteRoot + "Icon_Potion", true, true);
		// The layouts are static, so they are read from the sprite only for the first instance.
		if (area == null) {
			area = anim.getAction(5).getFrame(8).getReformedCollisionAreas();
			itemArea = anim.getAction(5).getFrame(9).getReformedCollisionAreas();
			staffArea = anim.getAction(5).getFrame(10).getReformedCollisionAreas();
		}
		// Until the first paint this assumes no potions, so the buy slot sits in the first potion
		// slot.
		buyOneArea = area[4];
		appear = smallPanel;
	}

	public void setData(StaffBean staffBean) {
		this.staffBean = staffBean;
		this.couldSetWork = false;
		// Staff known only by its bean: the frame 8 layout, with no work buttons.
		area = anim.getAction(5).getFrame(8).getReformedCollisionAreas();
	}

	public void setData(Staff staff) {
		this.staff = staff;
		this.staffBean = staff.staffBean;
		this.couldSetWork = true;
		// Staff on a map: the frame 13 layout, in which area[13] and area[14] hold the rest and
		// change-work buttons.
		area = anim.getAction(5).getFrame(13).getReformedCollisionAreas();
	}

	@Override
	public void paint(Graphics g, float dx, float dy) {
		super.paint(g, dx, dy);

		anim.getAction(1).getFrame(2).paintNinePatch(g, area[1]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(15).paintNinePatch(g, area[15]);
		anim.getAction(5).getFrame(8).paintFrame(g);
		// The gradient title is skipped while the hide animation runs.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.shop[26][1], area[12].x + dx, area[12].centerY() + dy, 6,
					0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}
		mm.font.setSize(32);
		mm.font.drawString(g, Lan.shop[26][4], area[15].centerX() + 10,
				area[15].centerY(), 3, 0xFFFFFF);

		anim.getAction(1).getFrame(14).paintFrame(g, area[2], closePressed ? 0.9f : 1);

		// drawStaff takes offsets from the HUD centre, so the centre of area[0] minus half the HUD
		// size moves the staffArea positions into that panel.
		drawStaff(g, staffBean, area[0].centerX() - Global.halfHUDW, area[0].centerY() - Global.halfHUDH);
		// Clearing and refilling each frame means a potion whose sum reaches 0 disappears, and the
		// potions after it shift down one slot.
		potions.clear();
		int index = 0;
		for (int i = 0; i < 8; i++) {
			StorageItem item = mm.user.getItem(40, i);
			// A potion is kept when its sum is above 0 and either the staff works as waiter, cook,
			// research or promoter, or the potion's EffectType is not 1. For example, a staff
			// member of any other work type holding EffectType 0 and 1 potions sees only the
			// EffectType 0 one.
			if (item != null && (staffBean.getWorkType() == UserStaff.TYPE_WAITER || staffBean.getWorkType() == UserStaff.TYPE_COOK || staffBean.getWorkType() == UserStaff.TYPE_RESEARCH
					|| staffBean.getWorkType() == UserStaff.TYPE_PROMOTER || P_PotionDef.datas.get(item.id).EffectType != 1) && item.sum > 0) {
				potions.add(item);
				anim.getAction(1).getFrame(30).paintNinePatch(g, area[4 + index], 0.4f);
				CollisionArea c = area[4 + index];
				drawPotion(g, item, c.centerX() - Global.halfHUDW, c.centerY() - Global.halfHUDH);
				index++;
			}
		}

		// The buy slot follows the potions: with three potions shown it is area[7].
		buyOneArea = area[4 + index];
		anim.getAction(1).getFrame(30).paintNinePatch(g, area[4 + index], 0.4f);
		if (Lan.TYPE == 2) {
			mm.font.setSize(20);
		} else {
			mm.font.setSize(24);
		}
		// itemArea holds part positions relative to a slot centre, so adding the slot's offset
		// from the HUD centre places the label inside the buy slot.
		mm.font.drawString(g, Lan.shop[26][0], itemArea[1].centerX() + buyOneArea.centerX() - Global.halfHUDW,
				itemArea[1].centerY() + buyOneArea.centerY() - Global.halfHUDH, 3, 0xFFFFFF);
		anim.getAction(5).getFrame(7).paintFrame(g,// 显示加号
				itemArea[4].centerX() + buyOneArea.centerX() - Global.halfHUDW,
				itemArea[4].centerY() + buyOneArea.centerY() - Global.halfHUDH);

		if (couldSetWork) {
			// The rest button appears only for work types 1, 2 and 3 on show. The change-work
			// button appears whenever couldSetWork is set.
			if (staff.staffBean.getWorkTypeOnShow() == 2 || staff.staffBean.getWorkTypeOnShow() == 3 || staff.staffBean.getWorkTypeOnShow() == 1) {

				mm.font.setSize(28);
				mm.button.getAction(9).getFrame(restPressed ? 1 : 0).paintFrame(g, area[13]);
				mm.font.drawBorderedStringWidth(g, Lan.shop[26][2], area[13].centerX(), area[13].centerY() + (restPressed ? -5 : -10),// 休息
						3, 0x935400, 0xFFFFFF, 2);

			}
			mm.font.setSize(28);
			mm.button.getAction(8).getFrame(changeWorkPressed ? 1 : 0).paintFrame(g, area[14]);
			mm.font.drawBorderedStringWidth(g, Lan.shop[26][3], area[14].centerX(), area[14].centerY() + (changeWorkPressed ? -5 : -10),// 换工作
					3, 0x138200, 0xFFFFFF, 2);

		}

		// Resets colour and transform so that later drawing does not inherit this dialog's state.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * Draws one potion card. dx and dy are the slot centre's offset from the HUD centre, and each
	 * part is placed at an itemArea position. The icon action and the frame of action 5 are both
	 * chosen by the item id.
	 */
	public void drawPotion(Graphics g, StorageItem item, float dx, float dy) {
		ItemDefBean data = P_PotionDef.datas.get(item.id);
		anim.getAction(5).getFrame(11).paintFrame(g, itemArea[4].centerX() + dx, itemArea[4].centerY() + dy);// 底色框

		icon.getAction(item.id).getFrame(0).paintFrame(g, itemArea[4].centerX() + dx, itemArea[4].centerY() + dy);// 药水、底图

		anim.getAction(5).getFrame(item.id).paintFrame(g, itemArea[4].centerX() + dx, itemArea[4].centerY() + dy);// 书法文字

		// For Lan.TYPE 2 the name uses a smaller size and has " Potion" removed. Other languages
		// show the full name at size 24.
		if (Lan.TYPE == 2) {
			mm.font.setSize(20);
			mm.font.drawString(g, data.Name[Lan.TYPE].replace(" Potion", ""), itemArea[1].centerX() + dx, // 药水文本
					itemArea[1].centerY() + dy, 3, 0xFFFFFF);
		} else {
			mm.font.setSize(24);
			mm.font.drawString(g, data.Name[Lan.TYPE], itemArea[1].centerX() + dx, // 药水文本
					itemArea[1].centerY() + dy, 3, 0xFFFFFF);
		}
		mm.font.setSize(24);
		mm.font.drawString(g, "+" + data.Effect, itemArea[2].centerX() + dx, // 药水效果
				itemArea[2].centerY() + dy, 3, 0x00FF00);

		mm.whiteFont.drawString(g, "" + item.sum, itemArea[3].centerX() + dx, itemArea[3].centerY() + dy, 3, 0.8f);// 药水个数
	}

	/**
	 * Draws the staff card from the bean alone, so it works whether or not the staff member is on
	 * a map. The order matters: the frames first, then the clipped bars with their numbers, then
	 * the body, stars, skill and name on top.
	 */
	private void drawStaff(Graphics g, StaffBean staff, float dx, float dy) {
		mm.card.getAction(staff.isSpecialAvatar() ? 1 : 0).frames[staff.getQuality()].paintFrame(g, staffArea[0].centerX() + dx, staffArea[0].centerY() + dy);// 图像底框
		anim.getAction(5).frames[10].paintFrame(g, staffArea[0].centerX() + dx, staffArea[0].centerY() + dy);// 图像底框

		// The green bar is cut to the energy share of the bar width. Energy 30 of limit 120 on a
		// 200-wide bar gives 50.
		float hpWidth = staff.getEnergy() * staffArea[12].width / staff.getEnergyLimit();
		// The clip only limits the width. It starts at dy and spans the full HUD height, so it
		// never cuts the bar vertically.
		g.setClipF(staffArea[12].x + dx, dy, hpWidth, Global.HUDHeight);
		mm.staff.getAction(5).getFrame(6).paintFrame(g, staffArea[12].centerX() + dx, staffArea[12].centerY() + dy);// 绿条
		g.clipBack();
		mm.whiteFont.drawString(g, (int) staff.getEnergy() + "/" + staff.getEnergyLimit(), staffArea[12].centerX() + dx,
				staffArea[12].centerY() + dy, 3, 0.8f);
		mm.staff.getAction(5).getFrame(5).paintFrame(g, staffArea[10].centerX() + dx, staffArea[10].centerY() + dy);// 经验底条
		// getLevelPercent is used as a 0 to 100 value: 45 gives 0.45 of the bar width.
		float expWidth = staff.getLevelPercent() * staffArea[11].width * 0.01f;
		g.setClipF(staffArea[11].x + dx, dy, expWidth, Global.HUDHeight);
		mm.staff.getAction(5).getFrame(7).paintFrame(g, staffArea[11].centerX() + dx, staffArea[11].centerY() + dy);// 经验条
		g.clipBack();
		mm.staff.getAction(5).getFrame(15).paintFrame(g, staffArea[9].centerX() + dx, staffArea[9].centerY() + dy);// LV
		mm.whiteFont.drawString(g, staff.getLevel() + "/" + staff.getLevelLimit(), staffArea[11].centerX() + dx, staffArea[11].centerY() + dy,
				3, 0.8f);// 级别数字

		// The shared body player is reset and given this staff member's scheme. It comes from set
		// 6 for special avatars and set 2 otherwise, keyed by the staff id.
		mm.resetEmo(mm.body);
		if (staff.isSpecialAvatar()) {
			mm.body.setCurrScheme(6, staff.getId());
		} else {
			mm.body.setCurrScheme(2, staff.getId());
		}
		// For ids 86, 87 and 88 the clothes layer is applied only when it is non-zero. For every
		// other id it is always applied.
		if (staff.getId() == 86 || staff.getId() == 87 || staff.getId() == 88) {
			if (staff.getClothesAnim() != 0) {
				mm.body.coverScheme(3, staff.getClothesAnim());
			}
		} else {
			mm.body.coverScheme(3, staff.getClothesAnim());
		}
		mm.body.coverScheme(4, staff.getHeadwearAnim());
		mm.body.coverScheme(5, staff.getFacewearAnim());

		mm.body.setScale(1.5f);
		mm.body.paint(g, staffArea[8].centerX() + dx, staffArea[8].centerY() + dy);
		// One star per level of getStar, each in its own area starting at staffArea[3].
		for (int i = 0; i < staff.getStar(); i++) {
			mm.staff.getAction(5).getFrame(8).paintFrame(g, staffArea[3 + i].centerX() + dx, staffArea[3 + i].centerY() + dy);// 星星
		}
		// A negative gift skill means no skill icon is drawn.
		if (staff.getUserStaff().getGiftSkill() >= 0)
			mm.lanRes.getAction(15).getFrame(staff.getUserStaff().getGiftSkill())
					.paintFrame(g, staffArea[13].centerX() + dx, staffArea[13].centerY() + dy);// 员工技能
		mm.font.setSize(32);
		float wid = mm.font.getWidth(staff.getName());
		// Long names shrink to fit 170 wide. A name measuring 212.5 gets a scale of 0.8, and
		// shorter names stay at 1.
		float scale = wid < 170 ? 1 : 170f / wid;
		mm.font.setScale(scale);
		mm.font.drawBorderedStringWidth(g, staff.getName(), staffArea[1].centerX() + dx,// 员工名字

				staffArea[1].centerY() + dy, 3, Statics.Color.card_outline[staff.getQuality()], 0xffffff, 2);
	}

	/**
	 * Reads the shared static layout, so the result depends on which setData ran last.
	 */
	public static CollisionArea getPotionArea(int index) {
		return UsePotionDialog.area[4 + index];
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

		// Only the first matching control in this order is marked: close, rest, change work, buy,
		// then the potion slots.
		if (area[2].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (couldSetWork && area[13].contains(x, y)) {
			restPressed = true;
		} else if (couldSetWork && area[14].contains(x, y)) {
			changeWorkPressed = true;
		} else if (buyOneArea.contains(x, y)) {
			buyOnePressed = true;
			SoundPlayer.play("btn_bubble2");
		} else {
			// Pressing a potion does no work and only gives sound feedback. It plays "dont_allow"
			// when the energy, truncated to an int, has already reached the limit.
			for (int i = 0; i < potions.size(); i++) {
				if (area[4 + i].contains(x, y)) {
					StorageItem potion = potions.get(i);
					if ((int) staffBean.getEnergy() >= staffBean.getEnergyLimit()) {
						SoundPlayer.play("dont_allow");
					} else {
						SoundPlayer.play("btn_bubble2");
					}
				}
			}
		}

		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// While the dialog is hiding, releases pass straight to the superclass and trigger
		// nothing.
		if (isHiding()) {
			return super.pointerReleased(x, y);
		}

		if (area[2].contains(x, y) && closePressed) {// 关闭
			this.hide(true);
		} else if (area[13].contains(x, y) && restPressed) {
			// For work types 2 and 3 the staff member can rest only while the maximum rest count
			// is above getStaffSum(7). The member then stands by, gives back its order, drops any
			// dish a waiter carries and walks to the staff room. Otherwise a message with an empty
			// callback appears.
			if (staff.staffBean.getWorkTypeOnShow() == 2 || staff.staffBean.getWorkTypeOnShow() == 3) {
				int staffNum = mm.user.getStaffSum(7);
				if (mm.user.gameData.getMaxRestStaffSum() > staffNum) {
					staff.setState(CPerson.STATE_STAND_BY);
					staff.setActionIdModifiedByDirect(CPerson.ANIM_STAND_BY, -1);
					staff.giveBackOrder();
					if (staff.type == CObject.TYPE_WAITER) {
						((Waiter) staff).storageDishBean = null;
					}
					staff.gotoStaffRoom();
					hide(true);
				} else {
					TextMessage.showTextDialog(new Callback() {
						@Override
						public void callback(int action_id) {

						}
					}, Lan.common[71][0], Lan.common[71][1]);
				}
			} else if (staff.staffBean.getWorkTypeOnShow() == 1) {
				final int staffNum = mm.user.getStaffSum(7);
				if (mm.user.gameData.getMaxRestStaffSum() > staffNum) {
					// Work type 1 is treated as a Cook.
					final Cook cook = (Cook) staff;
					// A cook who is cooking needs confirmation, and action_id 10 is the confirm. A
					// cook who is not cooking switches at once: an effect plays, the change to
					// work type 7 is pushed, and changeStaffWorkType is called.
					if (cook.isCooking()) {
						TextMessage.showTextDialog(new Callback() {
							@Override
							public void callback(int action_id) {
								if (action_id == 10) {// 确定
									cook.stopCooking();
									MGC2MapManager.addAnimationNormal(Animation.newObject(Sys.spriteRoot + "Effects", 11, staff.x, staff.y));
									mm.client.pushWorkChange(staff.staffBean.getUid(), staff.staffBean.getWorkType(), 7);
									mm.client.changeStaffWorkType(new Callback(), false, 2, null);
									hide(true);
								}
							}
						}, Lan.common[10][0], Lan.common[10][1], Lan.common[10][2]);
					} else {
						MGC2MapManager.addAnimationNormal(Animation.newObject(Sys.spriteRoot + "Effects", 11, staff.x, staff.y));
						mm.client.pushWorkChange(staff.staffBean.getUid(), staff.staffBean.getWorkType(), 7);
						mm.client.changeStaffWorkType(new Callback(), false, 2, null);
						hide(true);
					}
				} else {
					TextMessage.showTextDialog(new Callback() {
						@Override
						public void callback(int action_id) {

						}
					}, Lan.common[71][0], Lan.common[71][1]);
				}
			}

		} else if (couldSetWork && area[14].contains(x, y) && changeWorkPressed) {
			// The dialog hides first. The view then centres on the staff member, and only after
			// that does the callback pause the map and open the change-work dialog.
			hide(true);

			mm.missionManager.centerShopManually(staff.x, staff.y, 1, new Callback() {
				@Override
				public void callback(int action_id) {
					mm.pause();
					MGC2MapManager.addNotification(new ChangeWorkDialog(mm, staff));
				}
			});
		} else if (buyOneArea.contains(x, y) && buyOnePressed) {
			mm.setActionTriggered();
			// The buy action hides this dialog with setVisible(false) instead of hide, then opens
			// the potion dialog.
			this.setVisible(false);

			mm.showPotionDialog();
		} else {
			for (int i = 0; i < potions.size(); i++) {
				if (area[4 + i].contains(x, y)) {
					mm.setActionTriggered();
					final StorageItem potion = potions.get(i);
					// At full energy only a toast is shown, and the client is not called.
					if ((int) staffBean.getEnergy() >= staffBean.getEnergyLimit()) {
						ToastMessage.showToast(Lan.info[0][41]);// 体力已经满了，不需要使用药水
					} else {
						// The request runs asynchronously, and action_id 0 in the callback is the
						// success path.
						mm.client.usePotion(staffBean.getUserStaff(), potion.id, new Callback() {
							@Override
							public void callback(int action_id) {
								if (action_id == 0) {
									hide(true);
									ItemDefBean def = P_PotionDef.datas.get(potion.id);
									// EffectType 0 applies to one staff member. It is looked up
									// first on the restaurant map and then in the dorm. If it is
									// on neither, no animation plays.
									if (def.EffectType == 0) {// 单个使用的
										Staff staff = mm.user.map.spriteManager.getStaff(staffBean.getUid());// 看看这个员工是否在餐厅里

										if (staff == null) {
											staff = mm.user.SRMap.spriteManager.getStaff(staffBean.getUid());// 看看这个员工是否在员工宿舍里
										}
										if (staff != null) {
											EnergyAnim ea = new EnergyAnim(staff.staffBean.getEnergy() / staff.staffBean.getEnergyLimit(), staff);
											// Map type 1 uses the restaurant animation list and
											// type 2 uses the dorm list.
											if (staff.map.type == 1) {
												MGC2MapManager.addAnimationNormal(ea);
											} else if (staff.map.type == 2) {
												MGC2MapManager.addAnimation_SR_normal(ea);
											}

											// A staff member in service drinks only after the
											// service finishes, through the finish callback.
											// Otherwise its path is cleared and it drinks at once.
											// In both cases animAfterAction runs when the drinking
											// animation ends.
											if (staff.inService) {
												final Staff s1 = staff;
												staff.setFinishServiceCallback(new Callback() {
													@Override
													public void callback(int action_id) {
														ToastMessage.showToast(Lan.info[0][31].replace("{0}", staffBean.getName())
																.replace("{1}", (int) staffBean.getEnergy() + "").replace("{2}", staffBean.getEnergyLimit() + ""));
														s1.setEnergyDrinkId(potion.id);
														s1.setActionIdModifiedByDirect(CPerson.ANIM_DRINK_MEDC, 1);
														s1.body.setFinishCallback(new PlayerCallback() {
															@Override
															public void callback() {
																s1.animAfterAction();
															}
														});
													}
												});
											} else {
												ToastMessage.showToast(Lan.info[0][31].replace("{0}", staffBean.getName()).replace("{1}",
														(int) staffBean.getEnergy() + "").replace("{2}", staffBean.getEnergyLimit() + ""));

												staff.clearPath();
												staff.setEnergyDrinkId(potion.id);
												staff.setActionIdModifiedByDirect(CPerson.ANIM_DRINK_MEDC, 1);
												final Staff s1 = staff;
												staff.body.setFinishCallback(new PlayerCallback() {
													@Override
													public void callback() {
														s1.animAfterAction();
													}
												});
											}
										}

									} else if (def.EffectType == 1) {// 使用到所有在地图上的员工上面
										// EffectType 1 covers every waiter, promoter and cook on
										// the restaurant map. delay grows by 10 for each one, so
										// their toasts appear at 10, 20, 30 and so on.
										int delay = 0;
										for (int i = 0; i < mm.user.map.spriteManager.personList.size(); i++) {
											CPerson p = mm.user.map.spriteManager.personList.get(i);
											if (p.type == CObject.TYPE_WAITER || p.type == CObject.TYPE_PROMOTER || p.type == CObject.TYPE_COOK) {
												final Staff staff = (Staff) p;
												EnergyAnim ea = new EnergyAnim(staff.staffBean.getEnergy() / staff.staffBean.getEnergyLimit(), staff);
												MGC2MapManager.addAnimationNormal(ea);
												delay += 10;
												DelayEvent event = new DelayEvent(delay, 3) {
													@Override
													public void doAction() {
														ToastMessage.showToast(Lan.info[0][31].replace("{0}", staff.staffBean.getName()).replace("{1}",
																(int) staff.staffBean.getEnergy() + "")
																.replace("{2}", staff.staffBean.getEnergyLimit() + ""));
													}
												};
												mm.user.events.add(event);

												// Staff in service still get the bar animation and
												// the toast, but skip the drinking animation.
												if (!staff.inService) {
													staff.setEnergyDrinkId(potion.id);
													staff.setActionIdModifiedByDirect(CPerson.ANIM_DRINK_MEDC, 1);
													staff.body.setFinishCallback(new PlayerCallback() {
														@Override
														public void callback() {
															staff.animAfterAction();
														}
													});
												}
											}
										}
										for (int i = 0; i < mm.user.SRMap.spriteManager.personList.size(); i++) {
											CPerson p = mm.user.SRMap.spriteManager.personList.get(i);
											if (p.type == CObject.TYPE_REST_STAFF) {
												final Rester staff = (Rester) p;
												EnergyAnim ea = new EnergyAnim(staff.staffBean.getEnergy() / staff.staffBean.getEnergyLimit(), staff);
												MGC2MapManager.addAnimation_SR_normal(ea);
												// Dorm resters reuse the final delay without adding
												// to it. After three map staff, every rester's toast
												// fires at 30, and with no map staff they all fire
												// at 0.
												DelayEvent event = new DelayEvent(delay, 3) {
													@Override
													public void doAction() {
														ToastMessage.showToast(Lan.info[0][31].replace("{0}", staff.staffBean.getName()).replace("{1}",
																(int) staff.staffBean.getEnergy() + "")
																.replace("{2}", staff.staffBean.getEnergyLimit() + ""));
													}
												};
												mm.user.events.add(event);

												// Only resters standing by play the drinking
												// animation.
												if (staff.state == CPerson.STATE_STAND_BY) {
													staff.setEnergyDrinkId(potion.id);
													staff.setActionIdModifiedByDirect(CPerson.ANIM_DRINK_MEDC, 1);
													staff.body.setFinishCallback(new PlayerCallback() {
														@Override
														public void callback() {
															staff.animAfterAction();
														}
													});
												}
											}
										}
									}
								}
							}
						});
					}
				}
			}
		}

		// Flags are cleared after every release, including releases outside any control, so a drag
		// off a button cancels it.
		closePressed = false;
		buyOnePressed = false;
		restPressed = false;
		changeWorkPressed = false;
		return super.pointerReleased(x, y);
	}
}
