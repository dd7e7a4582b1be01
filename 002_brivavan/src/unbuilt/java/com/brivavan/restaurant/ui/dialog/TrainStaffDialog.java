/*
 * Shows a dialog for training one staff member and starts a training run when the player confirms.
 * The constructor loads the sprites and the hit areas. paint draws the staff card, the six
 * training options with their costs, and the confirm button, and while a run is active it also
 * draws an overlay animation. pointerPressed and pointerReleased share the pressed flags, the
 * selected training type and the trainAnimTime counter. A confirmed run checks money and energy,
 * starts the body and effect animations, and sends the request through mm.client. setStaffBean
 * must be called before the first paint.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.avatar.TPlayerr;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.PlayerCallback;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffTrain;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.userdata.StaffBean;

public class TrainStaffDialog extends Notification {
	private StaffBean selectedStaffBean;
	private int selectedTrainType = 0;
	/**
	 * Row i is training type i and its columns are the three attributes. A positive value draws
	 * the up marker and a negative value draws the down marker. For example, row 0 {2,-1,-1} puts
	 * an up marker in area 13 and down markers in areas 14 and 15.
	 */
	private int[][] trainEffect = { { 2, -1, -1 }, { -1, 2, -1 }, { -1, -1, 2 }, { 3, 0, 0 }, { 0, 3, 0 },
			{ 0, 0, 3 } };
	/**
	 * Maps each training type to the attribute index passed to the cost and energy methods. Types
	 * 0 and 3 both train attribute 0.
	 */
	public int[] trainAttr = { 0, 1, 2, 0, 1, 2 };
	/**
	 * Passed to getTrainApCost with trainAttr, so the coin and crystal versions of one attribute
	 * can cost different energy.
	 */
	private boolean[] isCrystalTrain = { false, false, false, true, true, true };
	private boolean trainConfirmPressed;
	private boolean trainClosePressed;
	/**
	 * Set to 15000 on confirm and reduced by one per paint call. While it is positive, all input
	 * is swallowed and the overlay is drawn.
	 */
	private int trainAnimTime;
	/**
	 * trainResult is shown in place of the effect markers once the countdown finishes. Both are
	 * cleared whenever a different option is selected.
	 */
	public int[] trainResult = null, trainResultTemp = null;

	public MGC2MapManager mm;
	public Playerr train;
	public Playerr effect;
	public CollisionArea[] trainArea;
	public CollisionArea[] trainContentArea;
	public TPlayerr trainBody;

	public TrainStaffDialog(MGC2MapManager mm) {
		this.mm = mm;
		this.appear = bigPanel;
		train = new Playerr(Sys.spriteRoot + "UI_Train", true, true);
		effect = new Playerr(Sys.spriteRoot + "Effects", true, true);
		// Frame 0 gives the panel rectangles. Frame 1 gives the content slots that paint and the
		// pointer handlers index by number: 0 close, 3 to 8 options, 9 confirm, 13 to 15 change
		// markers.
		trainArea = train.getAction(0).getFrame(0).getReformedCollisionAreas();
		trainContentArea = train.getAction(0).getFrame(1).getReformedCollisionAreas();
		trainBody = new TPlayerr(Sys.avatarRoot+Statics.staffBodyPath, Statics.useTimothyBuffer);
	}

	public void setStaffBean(StaffBean staffBean) {
		selectedStaffBean = staffBean;
	}

	@Override
	public void setVisible(boolean visible) {
		// A hub event is raised only when the dialog is shown, not when it is hidden.
		super.setVisible(visible);
		if (visible)
			MGC2Main.instance.handler.notifyEvents("staff_train_click");
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);

		// The panel backgrounds are nine-patch frames stretched over the four panel areas.
		mm.dialog.getAction(1).getFrame(2).paintNinePatch(g, trainArea[0]);
		mm.dialog.getAction(1).getFrame(13).paintNinePatch(g, trainArea[3]);
		train.getAction(1).getFrame(1).paintNinePatch(g, trainArea[1]);
		mm.dialog.getAction(1).getFrame(17).paintNinePatch(g, trainArea[2]);

		// 关闭
		train.getAction(3).getFrame(0).paintFrame(g, trainContentArea[0], trainClosePressed ? 0.9f : 1f);

		// Dereferenced without a null check, so a staff bean must be set before painting.
		StaffBean bean = selectedStaffBean;
		// The card background frame is chosen by quality, and the action is chosen by whether the
		// staff uses a special avatar.
		mm.card.getAction(bean.isSpecialAvatar() ? 1 : 0).frames[bean.getQuality()].paintFrame(g, trainContentArea[2]);
		// The shared mm.body is reconfigured on every paint: its scheme, clothes, headwear and
		// facewear all come from the current bean.
		resetEmo(mm.body);
		if (bean.isSpecialAvatar()) {
			mm.body.setCurrScheme(6, bean.getId());
		} else {
			mm.body.setCurrScheme(2, bean.getId());
		}
		// For these three ids, clothes are covered only when the clothes anim is nonzero. Every
		// other id always gets its clothes scheme covered.
		if (bean.getId() == 86 || bean.getId() == 87 || bean.getId() == 88) {
			if (bean.getClothesAnim() != 0)
				mm.body.coverScheme(3, bean.getClothesAnim());
		} else {
			mm.body.coverScheme(3, bean.getClothesAnim());
		}

		mm.body.coverScheme(4, bean.getHeadwearAnim());
		mm.body.coverScheme(5, bean.getFacewearAnim());
		mm.body.setScale(1.5f);
		mm.body.paint(g, trainContentArea[2]);

		for (int i = 0; i < bean.getStar(); i++) {
			mm.staff.getAction(5).getFrame(8).paintFrame(g, trainContentArea[17 + i]);
		}
		// 能量条背景
		train.getAction(0).getFrame(1).paintFrame(g);
		// The bar is clipped to the energy fraction of the slot width. For example, energy 30 of
		// limit 60 in a 200-wide slot clips at 100, so half the bar shows.
		float w = bean.getEnergy() * trainContentArea[24].width / bean.getEnergyLimit();
		g.setClipF(trainContentArea[24].x, 0, w, Global.HUDHeight);
		mm.staff.getAction(5).getFrame(6).paintFrame(g, trainContentArea[24]);
		g.clipBack();
		// 能量数字值
		mm.whiteFont.drawString(g, (int) bean.getEnergy() + "/" + bean.getEnergyLimit(), trainContentArea[23].centerX(),
				trainContentArea[23].centerY(), Graphics.HCENTER | Graphics.VCENTER);
		// 能量图标
		mm.staff.getAction(5).getFrame(5).paintFrame(g, trainContentArea[25]);
		// 特殊技能图标
		if (bean.getUserStaff().getGiftSkill() >= 0)
			mm.lanRes.getAction(15).getFrame(bean.getUserStaff().getGiftSkill()).paintFrame(g, trainContentArea[26]);

		// 名字
		mm.font.setSize(32);
		// Names wider than 190 are scaled down to fit. For example, a 380-wide name gets scale
		// 190/380 = 0.5.
		float fw = mm.font.getWidth(bean.getName());
		float sc = 1.0f;
		if (fw < 190)
			sc = 1.0f;
		else
			sc = 190f / (float) fw;
		mm.font.setScale(sc);
		mm.font.drawBorderedStringWidth(g, bean.getName(), trainContentArea[16].centerX(),
				trainContentArea[16].centerY(), Graphics.HCENTER | Graphics.VCENTER,
				Statics.Color.card_outline[bean.getQuality()], 0xffffff, 2);
		// Costs come from the StaffTrain config, which needs at least six entries. Currency type 1
		// means coins; any other type uses the crystal cost.
		for (int i = 0; i < 6; i++) {
			StaffTrain.StaffTrainBean stbean = StaffTrain.datas.get(i);
			int cost;
			if (stbean.CurrencyType == 1) {
				cost = bean.getUserStaff().getTrainCoinCost(i, trainAttr[i]);
			} else {
				cost = bean.getUserStaff().getTrainCrystalsCost(i, trainAttr[i]);
			}

			// The selected option uses frames 6 to 11 in place of 0 to 5, and its text is drawn 2
			// pixels lower.
			if (selectedTrainType == i) {
				train.getAction(2).getFrame(i + 6).paintFrame(g, trainContentArea[3 + i]);

				// The font size is reset before each text because mm.font is shared and earlier
				// draws have changed it.
				if (Lan.TYPE == 2) {
					mm.font.setSize(18);
				} else {
					mm.font.setSize(24);
				}

				mm.font.drawString(g, Lan.staff[5][i], trainContentArea[3 + i].centerX() - 30,
						trainContentArea[3 + i].centerY() + 2, Graphics.HCENTER | Graphics.VCENTER, 0x4a4b48);
				mm.font.setSize(20);
				mm.font.drawString(g, cost + "", trainContentArea[3 + i].centerX() + 73,
						trainContentArea[3 + i].centerY() + 2, Graphics.HCENTER | Graphics.VCENTER, 0x4a4b48);
			} else {
				train.getAction(2).getFrame(i).paintFrame(g, trainContentArea[3 + i]);
				if (Lan.TYPE == 2) {
					mm.font.setSize(18);
				} else {
					mm.font.setSize(24);
				}

				mm.font.drawString(g, Lan.staff[5][i], trainContentArea[3 + i].centerX() - 30,
						trainContentArea[3 + i].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x4a4b48);
				mm.font.setSize(20);
				mm.font.drawString(g, cost + "", trainContentArea[3 + i].centerX() + 73,
						trainContentArea[3 + i].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x4a4b48);
			}

		}

		mm.button.getAction(21).getFrame(trainConfirmPressed ? 1 : 0).paintFrame(g, trainContentArea[9]);
		// Before a result exists, markers preview the effect of the selected type. Afterwards,
		// signed numbers show the actual change, green when positive and red when negative, with
		// zero left blank.
		if (trainResult == null) {
			for (int i = 0; i < 3; i++) {
				if (trainEffect[selectedTrainType][i] > 0) {
					train.getAction(3).getFrame(1).paintFrame(g, trainContentArea[13 + i]);
				} else if (trainEffect[selectedTrainType][i] < 0) {
					train.getAction(3).getFrame(2).paintFrame(g, trainContentArea[13 + i]);
				}
			}
		} else {
			mm.font.setSize(24);
			for (int i = 0; i < 3; i++) {
				if (trainResult[i] > 0) {
					mm.font.drawBoldString(g, "+" + trainResult[i], trainContentArea[13 + i].centerX(),
							trainContentArea[13 + i].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xb236);
				} else if (trainResult[i] < 0) {
					mm.font.drawBoldString(g, trainResult[i] + "", trainContentArea[13 + i].centerX(),
							trainContentArea[13 + i].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xff0000);
				}
			}
		}

		mm.font.setSize(24);
		// The label and the cost text move with trainConfirmPressed, matching the pressed button
		// frame.
		mm.font.drawBorderedStringWidth(g, Lan.staff[4][1], trainContentArea[9].centerX(),
				trainContentArea[9].centerY() + (trainConfirmPressed ? -20 : -28), Graphics.HCENTER | Graphics.VCENTER,
				0x138200, 0xffffff, 2);
		// The energy cost is shown in black when the staff can afford it and in red otherwise. The
		// same check gates the run in pointerReleased.
		if (selectedStaffBean.getEnergy() >= selectedStaffBean.getUserStaff()
				.getTrainApCost(trainAttr[selectedTrainType], isCrystalTrain[selectedTrainType])) {
			mm.font.drawString(g,
					"" + bean.getUserStaff().getTrainApCost(trainAttr[selectedTrainType],
							isCrystalTrain[selectedTrainType]),
					10 + trainContentArea[9].centerX(),
					trainContentArea[9].centerY() + (trainConfirmPressed ? 14 : 6),
					Graphics.HCENTER | Graphics.VCENTER, 0x000000);
		} else {
			mm.font.drawString(g,
					"" + bean.getUserStaff().getTrainApCost(trainAttr[selectedTrainType],
							isCrystalTrain[selectedTrainType]),
					10 + trainContentArea[9].centerX(),
					trainContentArea[9].centerY() + (trainConfirmPressed ? 14 : 6),
					Graphics.HCENTER | Graphics.VCENTER, 0xff0000);
		}

		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.staff[4][0], trainContentArea[1].centerX(),
					trainContentArea[1].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x5A0808, 0xFFFD00, 0xFF7900, 3,
					true);
		}

		mm.font.setSize(24);
		for (int i = 0; i < 3; i++) {

			// Each attribute row draws value, slash and limit all anchored on one center point,
			// using right, center and left anchors.
			mm.font.drawString(g, bean.getAttr(i) + " ", trainContentArea[10 + i].centerX(),
					trainContentArea[10 + i].centerY(), Graphics.RIGHT | Graphics.VCENTER, 0x4a4b48);
			mm.font.drawString(g, "/", trainContentArea[10 + i].centerX(), trainContentArea[10 + i].centerY(),
					Graphics.HCENTER | Graphics.VCENTER, 0x4a4b48);
			mm.font.drawString(g, " " + StaffBean.getPropLimit(bean.getUserStaff()), trainContentArea[10 + i].centerX(),
					trainContentArea[10 + i].centerY(), Graphics.LEFT | Graphics.VCENTER, 0x4a4b48);

		}

		// The overlay dims the whole screen and then plays the body animation with the same
		// dress-up as the card.
		if (trainAnimTime > 0) {
			g.setColor(0x44000000);
			g.fill();
			g.setColor(0xffffff);
			train.getAction(1).getFrame(2).paintNinePatch(g, Global.halfHUDW, Global.halfHUDH, Global.HUDWidth, 300, 0,
					Graphics.RIGHT | Graphics.HCENTER);

			if (!trainBody.isEnd())
				trainBody.playAction();

			resetEmo(trainBody);

			if (bean.isSpecialAvatar()) {
				trainBody.setCurrScheme(6, bean.getId());
			} else {
				trainBody.setCurrScheme(2, bean.getId());
			}

			// Same clothes rule as the card body above.
			if (bean.getId() == 86 || bean.getId() == 87 || bean.getId() == 88) {
				if (bean.getClothesAnim() != 0)
					trainBody.coverScheme(3, bean.getClothesAnim());
			} else {
				trainBody.coverScheme(3, bean.getClothesAnim());
			}

			trainBody.coverScheme(4, bean.getHeadwearAnim());
			trainBody.coverScheme(5, bean.getFacewearAnim());

			// For these three ids, scheme entries 65 and 67 of group 6 are set to 0 before
			// painting.
			if (selectedStaffBean.getId() == 192) {
				trainBody.ag.groups[6].schemes[192].schemes[65] = 0;
				trainBody.ag.groups[6].schemes[192].schemes[67] = 0;
			} else if (selectedStaffBean.getId() == 193) {
				trainBody.ag.groups[6].schemes[193].schemes[65] = 0;
				trainBody.ag.groups[6].schemes[193].schemes[67] = 0;
			} else if (selectedStaffBean.getId() == 195) {
				trainBody.ag.groups[6].schemes[195].schemes[65] = 0;
				trainBody.ag.groups[6].schemes[195].schemes[67] = 0;
			}

			trainBody.setScale(1f);

			trainBody.paint(g);

			// The effect player is started later by the DelayEvent queued on confirm, so it may
			// still be idle here.
			if (!effect.isEnd()) {
				effect.paint(g, Global.halfHUDW, Global.halfHUDH + 70);
				effect.playAction();
			}
			// Once both animations have ended, the counter is forced to zero. The decrement that
			// follows then drops it to -1, and the result is published.
			if (trainBody.isEnd() && effect.isEnd()) {
				trainAnimTime = 0;
			}
			trainAnimTime--;
			if (trainAnimTime <= 0) {
				trainResult = trainResultTemp;
			}
		}

		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * Acts only while the static CPerson.emoVisible flag is set, and clears that flag. Because the
	 * flag is shared, only the first body passed after it was set gets module 15 shown and module
	 * 53 hidden.
	 */
	public void resetEmo(TPlayerr body) {
		if (CPerson.emoVisible) {
			CPerson.emoVisible = false;
			body.ag.modules[15].setVisible(true);
			body.ag.modules[53].setVisible(false);
		}
	}

	/**
	 * The null checks make repeated calls harmless. After clear, paint and the confirm path can no
	 * longer use the players.
	 */
	@Override
	public void clear() {
		if (train != null) {
			train.clear();
			train = null;
		}

		if (effect != null) {
			effect.clear();
			effect = null;
		}

		if (trainBody != null) {
			trainBody.clear();
			trainBody = null;
		}
	}

	@Override
	public boolean pointerPressed(float px, float py) {
		// A tap on the close or confirm button only records a pressed flag. The action happens on
		// release, and only if the press started on that same button.
		if (trainAnimTime <= 0) {
			if (trainContentArea[0].contains(px, py)) {
				trainClosePressed = true;
				SoundPlayer.play("btn_close");
			} else if (trainContentArea[9].contains(px, py)) {
				trainConfirmPressed = true;
				SoundPlayer.play("btn_bubble2");
			} else {
				// A tap on an option selects it immediately, and any shown result is dropped.
				for (int i = 3; i < 9; i++) {
					if (trainContentArea[i].contains(px, py)) {
						SoundPlayer.play("btn_bubble2");
						selectedTrainType = i - 3;
						trainResult = null;
						trainResultTemp = null;
						System.out.println("selectedTrainType=" + selectedTrainType);
					}
				}
			}
			return super.pointerPressed(px, py);
		}
		// Returning true while the animation runs consumes the event without passing it to the
		// superclass.
		return true;
	}

	@Override
	public boolean pointerReleased(float px, float py) {
		if (trainAnimTime <= 0) {
			for (int i = 3; i < 9; i++) {
				if (trainContentArea[i].contains(px, py)) {
					selectedTrainType = i - 3;
					trainResult = null;
					trainResultTemp = null;
					mm.setActionTriggered();
				}
			}

			// The close button hides the dialog only when the press also started on it.
			if (trainContentArea[0].contains(px, py) && trainClosePressed) {
				hide(false);
			} else if (trainContentArea[9].contains(px, py) && trainAnimTime <= 0 && trainConfirmPressed) {
				mm.setActionTriggered();
				StaffTrain.StaffTrainBean stbean = StaffTrain.datas.get(selectedTrainType);
				int cost;
				// The cost is chosen the same way as in paint. Currency 1 is checked against coins
				// and currency 2 against the crystal total. Any other currency type skips the
				// funds check and goes straight to the energy check.
				if (stbean.CurrencyType == 1) {
					cost = selectedStaffBean.getUserStaff().getTrainCoinCost(selectedTrainType,
							trainAttr[selectedTrainType]);
				} else {
					cost = selectedStaffBean.getUserStaff().getTrainCrystalsCost(selectedTrainType,
							trainAttr[selectedTrainType]);
				}

				if (stbean.CurrencyType == 1 && mm.user.getCoins() < cost) {
					ToastMessage.showToast(Lan.info[0][0]);
				} else if (stbean.CurrencyType == 2 && mm.user.getTotalCrystalsSum() < cost) {
					ToastMessage.showToast(Lan.info[0][1]);
				} else {
					if (selectedStaffBean.getEnergy() >= selectedStaffBean.getUserStaff()
							.getTrainApCost(trainAttr[selectedTrainType], isCrystalTrain[selectedTrainType])) {
						// Each training type picks its own body action. Types 2, 3 and 5 also
						// queue a DelayEvent on mm.user.events that resets the effect player and
						// starts one of its actions.
						trainAnimTime = 1000 * 15;
						if (selectedTrainType == 1) {
							trainBody.setAction(72, 4);
						} else if (selectedTrainType == 4) {
							trainBody.setAction(73, 2);
						} else if (selectedTrainType == 0) {
							trainBody.setAction(74, 3);
						} else if (selectedTrainType == 3) {
							trainBody.setAction(75, 1);

							DelayEvent event = new DelayEvent(24, 3) {
								@Override
								public void doAction() {
									effect.reset();
									effect.playAction(12, 1);
								}
							};
							mm.user.events.add(event);
						} else if (selectedTrainType == 2) {
							trainBody.setAction(76, 1);

							DelayEvent event = new DelayEvent(20, 3) {
								@Override
								public void doAction() {
									effect.reset();
									effect.playAction(1, 1);
								}
							};
							mm.user.events.add(event);
						} else if (selectedTrainType == 5) {
							trainBody.setAction(77, 1);

							DelayEvent event = new DelayEvent(21, 3) {
								@Override
								public void doAction() {
									effect.reset();
									effect.playAction(13, 1);
								}
							};
							mm.user.events.add(event);
						}
						// The finish sound plays when the body animation ends, independently of
						// the server reply.
						trainBody.setFinishCallback(new PlayerCallback() {
							@Override
							public void callback() {
								SoundPlayer.play("train_finish");
							}
						});
						// The request is sent when the animation starts. Its callback only logs
						// success or failure, and trainResultTemp is not set in this method.
						mm.client.trainStaff(selectedStaffBean, selectedTrainType, new Callback() {
							@Override
							public void callback(int i) {
								if (i == 0) {
									System.out.println("训练成功");
								} else {
									System.out.println("训练失败");
								}
							}
						});
					} else {
						ToastMessage.showToast(Lan.info[0][89]);
					}
				}
			}
			// Both pressed flags are cleared on every release, so a press and release on different
			// buttons does nothing.
			trainConfirmPressed = false;
			trainClosePressed = false;
			return super.pointerReleased(px, py);
		}
		return true;
	}
}
