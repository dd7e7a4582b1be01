/*
 * Shows a training panel for one staff member, lets the player pick one of six training options
 * and starts that training. The constructor loads the sprite players and the touch and paint
 * rectangles, and setStaffBean must be called before the panel is painted, because paint reads the
 * selected staff without a null check. The pointer handlers change the selection and start
 * training. paint draws from that state and counts down the training animation. When the countdown
 * ends, paint moves the pending result into trainResult, which switches the stat rows from effect
 * hints to signed numbers.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.avatar.TPlayerr;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.PlayerCallback;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.freetype.FairyFont;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.UserStaff;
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
	 * One row per training type and one column per attribute. A positive cell draws frame 1 of
	 * action 3 and a negative cell draws frame 2, and a zero draws nothing. For example, type 0
	 * paints frame 1 over attribute 0 and frame 2 over attributes 1 and 2.
	 */
	private int[][] trainEffect = {
			{ 2, -1, -1 }, { -1, 2, -1 }, { -1, -1, 2 },
			{ 3, 0, 0 }, { 0, 3, 0 }, { 0, 0, 3 }
	};
	/**
	 * Gives the attribute each training type targets, so types 0 and 3 both target attribute 0. It
	 * is passed to the cost and energy lookups.
	 */
	public int[] trainAttr = {0,1,2,0,1,2};
	/**
	 * Types 3 to 5 count as crystal trainings when the energy cost is worked out, and types 0 to 2
	 * do not.
	 */
	private boolean[] isCrystalTrain = {
			false, false, false, true, true, true,
	};
	/**
	 * While this is null, paint shows the trainEffect hints. Once it is set, paint shows the
	 * signed per-attribute results. Selecting any option resets it to null.
	 */
	public int[] trainResult = null;
	/**
	 * Holds the pending result, which paint copies into trainResult only after the animation
	 * countdown reaches zero.
	 */
	public int trainResultTemp[] = null;
	public MGC2MapManager mm;
	public Playerr train;
	public Playerr effect;
	public CollisionArea[] trainArea;
	public CollisionArea[] trainContentArea;
	
	public TrainStaffDialog(MGC2MapManager mm){
		this.mm = mm;
		appear = this.bigPanel;
		train = new Playerr(Sys.spriteRoot + "UI_Train",true, true);
		effect = new Playerr(Sys.spriteRoot + "Effects",true, true);
		// Frame 0 of action 0 supplies the panel's background rectangles. Frame 1 supplies every
		// button, text and icon rectangle that both the paint and pointer code index into.
		trainArea = train.getAction(0).getFrame(0).getReformedCollisionAreas();
		trainContentArea = train.getAction(0).getFrame(1).getReformedCollisionAreas();
		trainBody = new TPlayerr(Sys.avatarRoot + Statics.staffBodyPath,Statics.useTimothyBuffer);
	}
	
	public void setStaffBean(StaffBean staffBean) {
		this.selectedStaffBean = staffBean;
	}

	/**
	 * Each time the dialog is shown, it sends the "staff_train_click" event to the main handler.
	 * Hiding it sends nothing.
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible)
			MGC2Main.instance.handler.notifyEvents("staff_train_click");
	}

	@Override
	public void paint(Graphics g, float cx, float cy) {
		super.paint(g, cx, cy);

		mm.dialog.getAction(1).getFrame(2).paintNinePatch(g, trainArea[0]);
		mm.dialog.getAction(1).getFrame(13).paintNinePatch(g, trainArea[3]);
		train.getAction(1).getFrame(1).paintNinePatch(g, trainArea[1]);
		mm.dialog.getAction(1).getFrame(17).paintNinePatch(g, trainArea[2]);
		
		train.getAction(3).getFrame(0).paintFrame(g, trainContentArea[0],trainClosePressed?0.9f:1.0f);
		
		// Special avatars take card action 1 and body scheme 6, and normal avatars take card
		// action 0 and body scheme 2. The card frame is chosen by quality.
		StaffBean staffBean = selectedStaffBean;
		mm.card.getAction(staffBean.isSpecialAvatar()?1:0).frames[staffBean.getQuality()].paintFrame(g, trainContentArea[2]);
		
		resetEmo(mm.body);
		if(staffBean.isSpecialAvatar()){
			mm.body.setCurrScheme(6, staffBean.getId());
		}else
			mm.body.setCurrScheme(2, staffBean.getId());
		// For staff ids 86, 87 and 88, the clothes scheme is covered only when clothesAnim is
		// nonzero. Every other staff always gets it covered, even with 0.
		if(staffBean.getId()==86||staffBean.getId()==87||staffBean.getId()==88){
			if(staffBean.getClothesAnim()!=0)
				mm.body.coverScheme(3, staffBean.getClothesAnim());
		}else{
			mm.body.coverScheme(3, staffBean.getClothesAnim());
		}
		mm.body.coverScheme(4, staffBean.getHeadwearAnim());
		mm.body.coverScheme(5, staffBean.getFacewearAnim());
		mm.body.setScale(1.5f);
		mm.body.paint(g, trainContentArea[2]);

		// Star icons fill consecutive rectangles starting at 17, so three stars use areas 17, 18
		// and 19.
		for (int i = 0; i < staffBean.getStar(); i++) {
			mm.staff.getAction(5).getFrame(8).paintFrame(g, trainContentArea[17 + i]);
		}
		
		train.getAction(0).getFrame(1).paintFrame(g);
		
		// Sets the energy bar's clip width in proportion to energy over limit. For example, energy
		// 30 with a limit of 60 on a 200-wide bar clips at 100. clipBack restores the clip after
		// the bar is drawn.
		float ap = staffBean.getEnergy() * trainContentArea[24].width / staffBean.getEnergyLimit();
		g.setClipF(trainContentArea[24].x, 0, ap, Global.HUDHeight);
		mm.staff.getAction(5).getFrame(6).paintFrame(g, trainContentArea[24]);
		g.clipBack();
		mm.whiteFont.drawString(g, (int) staffBean.getEnergy() + "/" + staffBean.getEnergyLimit(), trainContentArea[23].centerX(), trainContentArea[23].centerY(),
				Graphics.HCENTER | Graphics.VCENTER);
		
		mm.staff.getAction(5).getFrame(5).paintFrame(g, trainContentArea[25]);
		if(staffBean.getUserStaff().getGiftSkill()>=0)
			mm.lanRes.getAction(15).getFrame(staffBean.getUserStaff().getGiftSkill()).paintFrame(g, trainContentArea[26]);
		
		// Names wider than 190 at size 32 are scaled down to fit. A name 380 wide gets a scale of
		// 190/380 = 0.5.
		mm.font.setSize(32);
		float fontw = mm.font.getWidth(staffBean.getName());
		float fontScale = 1;
		if (fontw < 190f){
			fontScale = 1;
		}else{
			fontScale = 190f / fontw;
		}
		mm.font.setScale(fontScale);
		mm.font.drawBorderedStringWidth(g, staffBean.getName(), trainContentArea[16].centerX(), trainContentArea[16].centerY(), Graphics.HCENTER | Graphics.VCENTER,
				Statics.Color.card_outline[staffBean.getQuality()], 0xffffff, 2);
		
		// For each of the six options, the cost shown comes from the coin cost when the config's
		// CurrencyType is 1 and from the crystal cost otherwise. The selected option uses frame
		// i+6 and moves its text down 2 pixels.
		for(int i = 0; i < 6; i++){
			int coinNum = 0;
			if(StaffTrain.datas.get(i).CurrencyType == 1){
				coinNum = staffBean.getUserStaff().getTrainCoinCost(i, trainAttr[i]);
			}else{
				coinNum = staffBean.getUserStaff().getTrainCrystalsCost(i, trainAttr[i]);
			}
			if (selectedTrainType == i) {
				train.getAction(2).getFrame(i + 6).paintFrame(g, trainContentArea[i + 3]);
				if(Lan.TYPE==2)
					mm.font.setSize(18);
				else
				mm.font.setSize(24);
				mm.font.drawString(g, Lan.staff[5][i], trainContentArea[i + 3].centerX() - 30, trainContentArea[i + 3].centerY() + 2,
						Graphics.HCENTER | Graphics.VCENTER, 0x4a4b48);
				mm.font.setSize(20);
				mm.font.drawString(g, "" + coinNum, trainContentArea[i + 3].centerX() + 73, trainContentArea[i + 3].centerY() + 2,
						Graphics.HCENTER | Graphics.VCENTER, 0x4a4b48);
			} else {
				train.getAction(2).getFrame(i).paintFrame(g, trainContentArea[i + 3]);
				if(Lan.TYPE==2)
					mm.font.setSize(18);
				else
				mm.font.setSize(24);
				mm.font.drawString(g, Lan.staff[5][i], trainContentArea[i + 3].centerX() - 30, trainContentArea[i + 3].centerY(), Graphics.HCENTER
						| Graphics.VCENTER, 0x4a4b48);
				mm.font.setSize(20);
				mm.font.drawString(g, "" + coinNum, trainContentArea[i + 3].centerX() + 73, trainContentArea[i + 3].centerY(), Graphics.HCENTER
						| Graphics.VCENTER, 0x4a4b48);
			}
		}
		
		// The confirm button uses frame 1 while pressed, and its label and cost move with it so
		// they appear pushed in.
		mm.button.getAction(21).getFrame(trainConfirmPressed ? 1 : 0).paintFrame(g, trainContentArea[9]);
		if (trainResult == null) {
			for (int i = 0; i < 3; i++) {
				if (trainEffect[selectedTrainType][i] > 0)
					train.getAction(3).getFrame(1).paintFrame(g, trainContentArea[13 + i]);
				else if (trainEffect[selectedTrainType][i] < 0)
					train.getAction(3).getFrame(2).paintFrame(g, trainContentArea[13 + i]);
			}
		} else {
			mm.font.setSize(24);
			for (int i = 0; i < 3; i++) {
				if (trainResult[i] > 0)
					mm.font.drawBoldString(g, "+" + trainResult[i], trainContentArea[13 + i].centerX(), trainContentArea[13 + i].centerY(),
							Graphics.HCENTER | Graphics.VCENTER, 0xb236);
				else if (trainResult[i] < 0)
					mm.font.drawBoldString(g, trainResult[i] + "", trainContentArea[13 + i].centerX(), trainContentArea[13 + i].centerY(),
							Graphics.HCENTER | Graphics.VCENTER, 0xff0000);
			}
		}

		mm.font.setSize(24);
		mm.font.drawBorderedStringWidth(g, Lan.staff[4][1], trainContentArea[9].centerX(), trainContentArea[9].centerY() + (this.trainConfirmPressed ? -20 : -28), Graphics.HCENTER | Graphics.VCENTER, 0x138200,
				0xffffff, 2);
		// The energy cost is drawn in black when the staff has enough energy and in red when it
		// does not. This matches the energy check on release.
		if (selectedStaffBean.getEnergy() >= selectedStaffBean.getUserStaff().getTrainApCost(trainAttr[selectedTrainType], isCrystalTrain[selectedTrainType])){
			mm.font.drawString(g, "" + selectedStaffBean.getUserStaff().getTrainApCost(trainAttr[selectedTrainType], isCrystalTrain[selectedTrainType]),
					trainContentArea[9].centerX() + 10, trainContentArea[9].centerY() + (this.trainConfirmPressed ? 14 : 6), Graphics.HCENTER | Graphics.VCENTER, 0);
		}else{
			mm.font.drawString(g, "" + selectedStaffBean.getUserStaff().getTrainApCost(trainAttr[selectedTrainType], isCrystalTrain[selectedTrainType]),
					trainContentArea[9].centerX() + 10, trainContentArea[9].centerY() + (this.trainConfirmPressed ? 14 : 6), Graphics.HCENTER | Graphics.VCENTER, 0xff0000);
		}
		
		// The title is drawn only while the dialog is not hiding.
		if(!super.isHiding()){
		mm.font.setSize(32);
		mm.font.drawBorderedStringWidthGradual(g, Lan.staff[4][0], trainContentArea[1].centerX(), trainContentArea[1].centerY(), Graphics.HCENTER
				| Graphics.VCENTER, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
		}

		// Each attribute is drawn as "value / limit" around one center point: the value is
		// right-aligned, the slash is centered and the limit is left-aligned.
		mm.font.setSize(24);
		for (int i = 0; i < 3; i++) {
			mm.font.drawString(g, selectedStaffBean.getAttr(i) + " ", trainContentArea[10 + i].centerX(), trainContentArea[10 + i].centerY(), Graphics.RIGHT
					| Graphics.VCENTER, 0x4a4b48);
			
			mm.font.drawString(g, "/", trainContentArea[10 + i].centerX(), trainContentArea[10 + i].centerY(), Graphics.HCENTER |Graphics.VCENTER, 0x4a4b48);
			mm.font.drawString(g, " " + StaffBean.getPropLimit(selectedStaffBean.getUserStaff()), trainContentArea[10 + i].centerX(), trainContentArea[10 + i].centerY(), Graphics.LEFT
					| Graphics.VCENTER, 0x4a4b48);
		}

		// While the countdown is positive, paint dims the screen, plays the body action and the
		// effect, and decrements the counter once per paint call.
		if (trainAnimTime > 0) {
			g.setColor(0x44000000);
			g.fill();
			g.setColor(0xffffff);
			train.getAction(1).getFrame(2).paintNinePatch(g, Global.halfHUDW, Global.halfHUDH, Global.HUDWidth, 300, 0, 9);

			if (!this.trainBody.isEnd())
				trainBody.playAction();
			resetEmo(trainBody);
			if(staffBean.isSpecialAvatar()){
				trainBody.setCurrScheme(6, staffBean.getId());
			}else
				trainBody.setCurrScheme(2, staffBean.getId());
			if(staffBean.getId()==86||staffBean.getId()==87||staffBean.getId()==88){
				if(staffBean.getClothesAnim()!=0)
					trainBody.coverScheme(3, staffBean.getClothesAnim());
			}else
				trainBody.coverScheme(3, staffBean.getClothesAnim());
			trainBody.coverScheme(4, staffBean.getHeadwearAnim());
			trainBody.coverScheme(5, staffBean.getFacewearAnim());
			// these avatars clear scheme entries 65 and 67 during the training animation
			if(selectedStaffBean.getId()==192){
				trainBody.ag.groups[6].schemes[192].schemes[65] = 0;
				trainBody.ag.groups[6].schemes[192].schemes[67] = 0;
			}else if(selectedStaffBean.getId()==193){
				trainBody.ag.groups[6].schemes[193].schemes[65] = 0;
				trainBody.ag.groups[6].schemes[193].schemes[67] = 0;
			}else if(selectedStaffBean.getId()==195){
				trainBody.ag.groups[6].schemes[195].schemes[65] = 0;
				trainBody.ag.groups[6].schemes[195].schemes[67] = 0;
			}else if(selectedStaffBean.getId()==212){
				trainBody.ag.groups[6].schemes[212].schemes[65] = 0;
				trainBody.ag.groups[6].schemes[212].schemes[67] = 0;
			}
			trainBody.setScale(1.0f);
			trainBody.paint(g);

			if (!effect.isEnd()) {
				effect.paint(g, Global.halfHUDW, Global.halfHUDH+70);
				effect.playAction();
			}

			// When both players have finished, the counter is forced to 0, and the decrement below
			// takes it to -1. That ends the animation on this frame instead of waiting out the
			// whole countdown.
			if (trainBody.isEnd() && effect.isEnd()){
				trainAnimTime = 0;
			}
				
			trainAnimTime--;

			// The pending result is published only here, so the numbers appear only after the
			// animation ends.
			if (trainAnimTime <= 0) {
				trainResult = trainResultTemp;
			}
		}
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	public TPlayerr trainBody;

	/**
	 * CPerson.emoVisible is shared static state. The first body to reset it shows module 15 and
	 * hides module 53 and clears the flag, so any later call does nothing until the flag is set
	 * again.
	 */
	public void resetEmo(TPlayerr body) {
		if (CPerson.emoVisible) {
			CPerson.emoVisible = false;
			body.ag.modules[15].setVisible(true);
			body.ag.modules[53].setVisible(false);
		}
	}
	/**
	 * Releases each player and sets it to null, so a second call skips the ones already released.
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
		if(trainBody!=null){
			trainBody.clear();
			trainBody = null;
		}
	}

	private boolean trainClosePressed;
	private boolean trainConfirmPressed;
	/**
	 * The training animation countdown in paint calls. Confirm sets it to 250 * 60, and while it
	 * is positive, both pointer handlers swallow input.
	 */
	private int trainAnimTime;

	@Override
	public boolean pointerPressed(float mx, float my) {

		// Returning true without calling super blocks every touch, including close, until the
		// animation ends.
		if (trainAnimTime > 0)
			return true;

		if (trainContentArea[0].contains(mx, my)) {
			trainClosePressed = true;
			SoundPlayer.play("btn_close");
		} else if (trainContentArea[9].contains(mx, my)) {
			trainConfirmPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else {
			// Rectangles 3 to 8 map to training types 0 to 5. Pressing one selects it at once and
			// clears any shown or pending result.
			for (int i = 3; i < 9; i++) {
				if (trainContentArea[i].contains(mx, my)) {
					SoundPlayer.play("btn_bubble2");
					selectedTrainType = i - 3;
					trainResult = null;
					trainResultTemp = null;
					System.out.println("selectedTrainType=" + selectedTrainType);
				}
			}
		}

		return super.pointerPressed(mx, my);
	}

	@Override
	public boolean pointerReleased(float mx, float my) {

		if (trainAnimTime > 0)
			return true;

		// The selection is applied again on release, so a touch that moves onto another option
		// ends with that option selected.
		for (int i = 3; i < 9; i++) {
			if (trainContentArea[i].contains(mx, my)) {
				selectedTrainType = i - 3;
				trainResult = null;
				trainResultTemp = null;
				mm.setActionTriggered();
			}
		}

		// Closing or confirming needs both the press and the release inside the same button. A
		// press that started elsewhere leaves its flag false.
		if (trainContentArea[0].contains(mx, my) && trainClosePressed) {
			hide(false);
		} else if (trainContentArea[9].contains(mx, my) && trainAnimTime <= 0 && this.trainConfirmPressed) {
			mm.setActionTriggered();
			StaffTrain.StaffTrainBean data = StaffTrain.datas.get(selectedTrainType);
			int coinNum = 0;
			if(data.CurrencyType == 1){
				coinNum = selectedStaffBean.getUserStaff().getTrainCoinCost(selectedTrainType,trainAttr[selectedTrainType]);
			}else{
				coinNum = selectedStaffBean.getUserStaff().getTrainCrystalsCost(selectedTrainType,trainAttr[selectedTrainType]);
			}
			// Coins are checked when CurrencyType is 1, and the combined crystal total when it is
			// 2. Any other currency type skips the funds check.
			if(data.CurrencyType == 1 && mm.user.getCoins() < coinNum){
				ToastMessage.showToast(Lan.info[0][0]);
			}else if(data.CurrencyType == 2 && mm.user.getTotalCrystalsSum() < coinNum){
				ToastMessage.showToast(Lan.info[0][1]);
			}else{
				// The energy check uses the same cost as the number painted on the confirm button.
				// When energy is too low, only the toast with info[0][89] appears.
				if (selectedStaffBean.getEnergy() >= selectedStaffBean.getUserStaff().getTrainApCost(trainAttr[selectedTrainType], isCrystalTrain[selectedTrainType])) {
					trainAnimTime = 250 * 60;
					// Each type picks its own body action. Types 3, 2 and 5 also queue a
					// DelayEvent on the user's events, which resets the effect player and starts
					// effect action 12, 1 or 13 respectively.
					if (selectedTrainType == 1) {
						trainBody.setAction(72, 4);
					} else if (selectedTrainType == 4) {
						trainBody.setAction(73, 2);
					} else if (selectedTrainType == 0) {
						trainBody.setAction(74, 3);
					} else if (selectedTrainType == 3) {
						trainBody.setAction(75, 1);
						DelayEvent de = new DelayEvent(24, 3) {
							@Override
							public void doAction() {
								effect.reset();
								effect.playAction(12, 1);
							}
						};
						mm.user.events.add(de);
					} else if (selectedTrainType == 2) {
						trainBody.setAction(76, 1);
						DelayEvent de = new DelayEvent(20, 3) {
							@Override
							public void doAction() {
								effect.reset();
								effect.playAction(1, 1);
							}
						};
						mm.user.events.add(de);
					} else if (selectedTrainType == 5) {
						trainBody.setAction(77, 1);
						DelayEvent de = new DelayEvent(21, 3) {
							@Override
							public void doAction() {
								effect.reset();
								effect.playAction(13, 1);
							}
						};
						mm.user.events.add(de);
					}
					// The finish sound is played from the body player's callback, not from the
					// countdown, so it follows the body action's own end.
					trainBody.setFinishCallback(new PlayerCallback() {

						@Override
						public void callback() {
							SoundPlayer.play("train_finish");
						}
					});
					// The server request is sent together with the local animation, and its
					// callback only logs whether state was 0 (success) or not. Nothing in this
					// callback sets trainResultTemp.
					mm.client.trainStaff(selectedStaffBean, selectedTrainType, new Callback() {
	
						@Override
						public void callback(int state) {
							if(state==0)
								System.out.println("训练成功");
							else
								System.out.println("训练失败");
						}
					});
				} else {
					ToastMessage.showToast(Lan.info[0][89]);
				}
			}
		}
		// Both press flags are cleared on every release that gets past the animation guard, so a
		// pressed look never carries over to the next touch.
		trainConfirmPressed = false;
		trainClosePressed = false;
		return super.pointerReleased(mx, my);
	}
}
