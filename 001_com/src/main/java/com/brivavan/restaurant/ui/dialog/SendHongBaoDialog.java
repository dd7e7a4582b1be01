/*
 * Runs a dialog for sending crystal packages into chat. The user picks a package count and a
 * crystal total, either freely (type 0) or as a fixed amount per package (type 1, where total =
 * count × crystalSingleSum). paint draws the widgets from one set of layout areas, refreshes the
 * limits through setLimit, and also runs held-button auto-repeat and slider dragging every frame.
 * pointerPressed records which control was touched in pressed flags and plays a sound.
 * pointerReleased acts on the control under the finger, then clears every flag. Confirming builds
 * a ChatRecordBean, hands it to the client and deducts the crystals.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.ChatRecordBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.SensitiveWords;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.user.UserBean;

import java.util.Date;

/**
 * State shared between paint and the pointer handlers lives in these fields, and each handler
 * keeps the count, total and per-package amount consistent itself rather than through setters.
 */
public class SendHongBaoDialog extends Notification {

	public SendHongBaoDialog(MGC2MapManager mapM) {
		this.mm = mapM;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// The collision areas of frame 103 of action 0 give the whole layout; later code indexes
		// up to area[26], so this frame must supply at least 27 areas.
		area = anim.getAction(0).getFrame(103).getReformedCollisionAreas();

		appear = smallPanel;
		// On desktop, two specific user ids get a test setup with a larger starting count and
		// total and a prefilled message.
		if(Gdx.app.getType() == Application.ApplicationType.Desktop && (mm.user.getUserId() == 741 || mm.user.getUserId() == 724)){
			this.testMode = true;
			this.packageSum = 100;
			this.crystalSum = 499;
			
			this.content = "新春大吉@03";
		}else{
			this.packageSum = 5;
			this.crystalSum = 10;
		}
		// These caps are static fields of Statics, so raising them here also affects every dialog
		// created afterwards.
		if (this.testMode) {
			Statics.MAX_HONGBAO_CRYSTAL_SUM = 2050;
			Statics.MIN_PER_HONGBAO_CRYSTAL_SUM = 1;
		}
		// This is the starting per-package amount for type 1; with the default 5 packages and 10
		// crystals, switching to type 1 gives 10 / 5 = 2.
		this.crystalSingleSum = 2;
		
		
		// setLimit reads mm.user, so it must run after mm is assigned.
		setLimit();
	}

	public boolean testMode;
	public MGC2MapManager mm;
	public Playerr anim;
	public CollisionArea[] area;
	/**
	 * This is the top of slider 0's value mapping in paint; the +/- buttons use a fixed 100
	 * instead, and setLimit resets this field to 100 or 200.
	 */
	public int maxPackageSum = 100;
	public int minPackageSum;
	public int packageSum;

	/**
	 * This is the top of slider 0's drawn range: the smaller of 100 and half the bought crystals,
	 * so each package can get at least 2 crystals.
	 */
	public int maxpackageSum;
	public int maxTotalCrystalsSum;
	public int minTotalCrystalSum;
	public int crystalSum;
	public int crystalSingleSum;
	public String content = "";
	/**
	 * 0 means a free total and 1 means a fixed amount per package; releasing on area 11 or 12
	 * selects it.
	 */
	public int type;
	
	
	/**
	 * Bounds are recomputed from the current bought-crystal balance, and paint calls this every
	 * frame, so they follow purchases. Example: with 30 bought crystals and a cap of at least 30,
	 * the result is maxpackageSum 15, minPackageSum 5, maxTotalCrystalsSum 30 and
	 * minTotalCrystalSum 10.
	 */
	public void setLimit(){
		maxpackageSum = Math.min(100, mm.user.gameData.getBoughtCrystals()/2);
		// Below 10 crystals the maximum falls under 5 and the minimum follows it (6 crystals gives
		// 3 and 3), so the range is never negative.
		minPackageSum = Math.min(maxpackageSum, 5);
		minTotalCrystalSum = 10;
		if(Gdx.app.getType() == Application.ApplicationType.Desktop && (mm.user.getUserId() == 741 || mm.user.getUserId() == 724 || mm.user.getUserId() == 4)){
			// For these desktop ids the crystal cap becomes the current year number, since
			// Date.getYear counts from 1900.
			Statics.MAX_HONGBAO_CRYSTAL_SUM = new Date().getYear()+1900;
			this.maxPackageSum = 200;
			
			maxpackageSum = Math.min(100, mm.user.gameData.getBoughtCrystals()/2);
			maxTotalCrystalsSum = Math.min(mm.user.gameData.getBoughtCrystals(), Statics.MAX_HONGBAO_CRYSTAL_SUM);
			// The minimum is clamped to the maximum, so a balance under 10 gives a zero-width
			// range, which paint draws with the knob at the slider's left edge.
			minTotalCrystalSum = Math.min(maxTotalCrystalsSum, 10);
		}else{
			this.maxPackageSum = 100;

			maxTotalCrystalsSum = Math.min(mm.user.gameData.getBoughtCrystals(), Statics.MAX_HONGBAO_CRYSTAL_SUM);
			minTotalCrystalSum = Math.min(maxTotalCrystalsSum, 10);
		}
	}

	/**
	 * paint reads these flags to shrink buttons and drive auto-repeat, pointerReleased uses them
	 * to confirm that press and release happened on the same control, and then clears them all.
	 */
	private boolean cancelPressed;
	private boolean OKPressed;
	private boolean buyCrystalPressed;
	public boolean addPackageSumPressed;
	public boolean subPackageSumPressed;
	public boolean addCrystalSumPressed;
	public boolean subCrystalSumPressed;
	private boolean slider0Pressed;
	private boolean slider1Pressed;
	public boolean helpPressed;

	/**
	 * These are the knob x positions from the last paint; pointerPressed grabs a knob within 25
	 * units of them.
	 */
	private float locX0;
	private float locX1;

	private int selectedGift = -1;

	@Override
	public void paint(Graphics g, float fx, float fy) {

		super.paint(g, fx, fy);

		// From the pointer handlers: area 0 is the background, 1 close, 9 message box, 10 help,
		// 11/12 type toggles, 14/15 package -/+, 16 package slider, 19/20 crystal -/+, 21 crystal
		// slider, 23 confirm and 26 buy.
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);// 背景
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(15).paintNinePatch(g, area[4]);
		anim.getAction(1).getFrame(88).paintNinePatch(g, area[5]);
		anim.getAction(1).getFrame(37).paintNinePatch(g, area[6]);

		anim.getAction(1).getFrame(29).paintNinePatch(g, area[7]);
		anim.getAction(1).getFrame(29).paintNinePatch(g, area[8]);
		anim.getAction(1).getFrame(43).paintNinePatch(g, area[9]);

		anim.getAction(1).getFrame(125).paintNinePatch(g, area[16]);
		anim.getAction(1).getFrame(125).paintNinePatch(g, area[21]);
		anim.getAction(1).getFrame(105).paintNinePatch(g, area[17]);
		anim.getAction(1).getFrame(105).paintNinePatch(g, area[22]);

		// While held, the help icon is drawn tinted grey, and the shared Graphics color is set
		// back to white afterwards.
		if(helpPressed){
			g.setColor(0x888888);
			anim.getAction(1).getFrame(126).paintFrame(g, area[10], 1);
			g.setColor(0xFFFFFF);
		}else{
			anim.getAction(1).getFrame(126).paintFrame(g, area[10], 1);
		}

		// The title is skipped while the notification is hiding.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.chat[3][0], area[2].x + fx, area[2].centerY()+fy, 6, 0x5A0708, 0xFFFB40, 0xFF6900, 3, true);
		}

		anim.getAction(1).getFrame(14).paintFrame(g, area[1], cancelPressed ? 0.9f : 1);

		anim.getAction(1).getFrame(48).paintFrame(g, area[25]);
		mm.font.setSize(28);
		mm.font.drawString(g, mm.user.gameData.getBoughtCrystals() + "", area[25].centerX(), area[25].centerY(), 3, 0x444444);
		anim.getAction(1).getFrame(47).paintFrame(g, area[24]);
		anim.getAction(1).getFrame(49).paintFrame(g, area[26], buyCrystalPressed ? 0.9f : 1);

		// Areas 11 and 12 swap frames 138 and 139 with the type: area 11 shows 138 when type is 1,
		// and area 12 shows it when type is 0.
		anim.getAction(1).getFrame(type == 1? 138 : 139).paintFrame(g, area[11].centerX(), area[11].centerY());
		anim.getAction(1).getFrame(type == 0? 138 : 139).paintFrame(g, area[12].centerX(), area[12].centerY());

		anim.getAction(1).getFrame(8).paintFrame(g, area[14], subPackageSumPressed ? 0.9f : 1);
		anim.getAction(1).getFrame(9).paintFrame(g, area[15], addPackageSumPressed ? 0.9f : 1);

		anim.getAction(1).getFrame(8).paintFrame(g, area[19], subCrystalSumPressed ? 0.9f : 1);

		anim.getAction(1).getFrame(9).paintFrame(g, area[20], (addCrystalSumPressed ? 0.9f : 1));

		// The knob x is linear in the value: with a range of 5..15, a width of 200 and a
		// packageSum of 10, locX0 = x + 200·5/10 = x + 100. A zero range is drawn at the left
		// edge, which avoids dividing by zero.
		if(maxpackageSum-minPackageSum ==0){
			anim.getAction(1).getFrame(124).paintFrame(g, area[16].x, area[16].centerY());
		}else{
			locX0 = area[16].x + area[16].width * (this.packageSum - minPackageSum) / (maxpackageSum-minPackageSum);
			anim.getAction(1).getFrame(124).paintFrame(g, locX0, area[16].centerY());
		}
		
		if(maxTotalCrystalsSum-minTotalCrystalSum == 0){
			anim.getAction(1).getFrame(124).paintFrame(g, area[21].x, area[21].centerY());
		}else{
			locX1 = area[21].x + area[21].width * (this.crystalSum - minTotalCrystalSum) / (maxTotalCrystalsSum-minTotalCrystalSum);
			anim.getAction(1).getFrame(124).paintFrame(g, locX1, area[21].centerY());
		}

		if(Lan.TYPE == 2){
			mm.font.setSize(22);
		}else if(Lan.TYPE == 3){
			mm.font.setSize(20);
		}else{
			mm.font.setSize(28);
		}
		mm.font.drawString(g, Lan.chat[3][6], area[4].centerX(), area[4].centerY(), 3, 0xffffff);
		mm.font.setSize(20);
		// The per-package amount is substituted for {0} in the type label.
		mm.font.drawString(g, Lan.chat[3][type  == 1 ? 7 :8].replace("{0}", ""+ this.crystalSingleSum), area[5].centerX(), area[5].centerY(), 3, 0xffffff);
		
		mm.font.setSize(24);
		mm.font.drawString(g, ""+packageSum , area[17].centerX(), area[17].centerY(), 3, 0xffffff);
		mm.font.drawString(g, ""+crystalSum , area[22].centerX(), area[22].centerY(), 3, 0xffffff);
		
		if(Lan.TYPE == 2){
			mm.font.setSize(18);
		}else{
			mm.font.setSize(24);
		}
		mm.font.drawString(g, Lan.chat[3][4], area[7].centerX(), area[7].centerY(), 3, 0x444444);
		mm.font.drawString(g, Lan.chat[3][5], area[8].centerX(), area[8].centerY(), 3, 0x444444);
		
		mm.font.setSize(24);
		// An empty message shows a grey placeholder; otherwise the message is drawn on one line.
		// The leading #rrggbb prefix gives the colour to these font calls.
		if(content.equals("")){
			mm.font.drawStringWithColor(g, "#888888"+Lan.chat[3][9], area[9].x+20, area[9].centerY(), 6, area[9].width-40);
		}else{
			mm.font.drawStringMultiWithColorMaxLine(g, "#444444"+content, area[9].x+20, area[9].centerY(), 6, area[9].width-40, 1);
		}

		// The confirm button shows the crystal total; its text sits 6 units lower while pressed,
		// matching the pressed frame.
		mm.button.getAction(17).frames[OKPressed ? 1 : 0].paintFrame(g, area[23].centerX(), area[23].centerY());
		mm.font.setSize(24);
		mm.font.drawString(g, this.crystalSum+"", area[23].centerX()-30, area[23].centerY() + (OKPressed ? -2 : -8), 3, 0x444444);
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.chat[3][1], area[23].centerX()+75, area[23].centerY() + (OKPressed ? -2 : -8), 3, 0x9f266a, 0xffffff,2);

		if(Lan.TYPE == 2){
			mm.font.setSize(16);
		}else{
			mm.font.setSize(24);
		}
		mm.font.drawBorderedStringWidth(g, Lan.chat[3][2], area[13].x, area[13].centerY(), 6, 0xc26b4f, 0xffffff,2);
		mm.font.drawBorderedStringWidth(g, Lan.chat[3][3], area[18].x, area[18].centerY(), 6, 0xc26b4f, 0xffffff,2);

		g.setColor(0xffffff);
		// Resetting the transform keeps later painting unaffected by this dialog.
		g.setTransformMatrix(Graphics.defaultTransformMatrix);

		// The limits are refreshed here, before the auto-repeat and slider code below uses them.
		setLimit();
		
		
		
		
		// Auto-repeat: once a +/- button has been held more than 1000 ms, the same step as its
		// release runs on every second main-loop tick. These branches mirror pointerReleased, so
		// change both together.
		if (Global.MAIN_LOOP % 2 == 0) {
			if(Global.pointerPressed && System.currentTimeMillis() - ballPressTime > 1000){
				if (subPackageSumPressed) {
					if(type == 0){
						// The package count never drops below 5; type 1 also takes one package's
						// amount off the total, so total stays count × single.
						if(this.packageSum > 5){
							this.packageSum --;
						}
					}else{
						if(this.packageSum > 5){
							this.packageSum --;
							this.crystalSum -= this.crystalSingleSum;
						}
					}
				} else if (addPackageSumPressed) {
					if(type == 0){
						if(this.packageSum < 100){
							this.packageSum ++;
							// In type 0, raising the count may lift the total up to count ×
							// MIN_PER_HONGBAO_CRYSTAL_SUM.
							while(this.crystalSum < this.packageSum * Statics.MIN_PER_HONGBAO_CRYSTAL_SUM){
								this.crystalSum ++;
							}
						}
					}else{
						// In type 1, the new total (count+1) × single must fit both the balance
						// and the cap; for example, single 2 and count 10 need 22 within both.
						if(this.packageSum < 100 && (this.packageSum+1)*this.crystalSingleSum <= mm.user.gameData.getBoughtCrystals() && (this.packageSum+1)*this.crystalSingleSum <= Statics.MAX_HONGBAO_CRYSTAL_SUM){
							this.packageSum ++;
							this.crystalSum += this.crystalSingleSum;
						}
					}
				} else if (subCrystalSumPressed) {
					if(type == 0){
						int bc = Math.min(mm.user.gameData.getBoughtCrystals(), Statics.MAX_HONGBAO_CRYSTAL_SUM);
						if(this.packageSum * Statics.MIN_PER_HONGBAO_CRYSTAL_SUM < this.crystalSum){
							this.crystalSum --;
						}
					}else{
						// Type 1 lowers the per-package amount by one: with a minimum of 1, count
						// 5 and total 20 become total 15 and single 3. Near the minimum, the total
						// snaps to count × minimum.
						if(this.crystalSum >= this.packageSum*(Statics.MIN_PER_HONGBAO_CRYSTAL_SUM +1)){
							this.crystalSum -= this.packageSum;
							this.crystalSingleSum = this.crystalSum/this.packageSum;
						}else if(this.crystalSum >= this.packageSum*Statics.MIN_PER_HONGBAO_CRYSTAL_SUM){
							this.crystalSum = this.packageSum * Statics.MIN_PER_HONGBAO_CRYSTAL_SUM;
							this.crystalSingleSum = this.crystalSum/this.packageSum;
						}
					}
				} else if (addCrystalSumPressed) {
					if(type == 0){
						if(this.crystalSum < mm.user.gameData.getBoughtCrystals() && this.crystalSum < Statics.MAX_HONGBAO_CRYSTAL_SUM){
							this.crystalSum ++;
						}
					}else{
						// Type 1 adds one crystal to each package; the loop trims to a multiple of
						// the count, and it does nothing when the total already was one.
						if(this.crystalSum + this.packageSum <= mm.user.gameData.getBoughtCrystals() && this.crystalSum + this.packageSum <= Statics.MAX_HONGBAO_CRYSTAL_SUM){
							this.crystalSum += this.packageSum;
							while(this.crystalSum % this.packageSum != 0){
								this.crystalSum--;
							}
							this.crystalSingleSum = this.crystalSum/this.packageSum;
						}
					}
				}
			}
		}

		// Slider 0 maps the knob x to 5..maxPackageSum: a = 0.5 with maxPackageSum 100 gives
		// (int)(0.5·95) + 5 = 52.
		if (slider0Pressed) {
			locX0 = Global.HUDcurrX;
			if (locX0 > area[16].right()) {
				locX0 = area[16].right();
			} else if (locX0 < area[16].x) {
				locX0 = area[16].x;
			}
			float a = (locX0 - area[16].x) / area[16].width;
			this.packageSum = (int) (a * (maxPackageSum - 5)) + 5;
			if(type == 0){
				// Type 0 caps the count at total/2, then moves the knob to match using the fixed
				// 5..100 span.
				int tc = this.crystalSum / 2;
				if(tc < this.packageSum){
					this.packageSum = tc;
					a = (this.packageSum-5f)/95f;
					locX0 = area[16].x + a * area[16].width;
				}
			}else if(type == 1){
				// Type 1 caps the count at what the balance or cap can fund at the current single
				// amount, and at least 1. Otherwise total = count × single, lowering single until
				// the total is at most 1000; for example, count 100 and single 12 end at single 10
				// and total 1000.
				int bc = Math.min(mm.user.gameData.getBoughtCrystals(), Statics.MAX_HONGBAO_CRYSTAL_SUM);
				if(bc/this.crystalSingleSum < this.packageSum){
					this.packageSum = Math.max(1, bc/this.crystalSingleSum);
					a = (this.packageSum-5f)/95f;
					locX0 = area[16].x + a*area[16].width;
				}else{
					this.crystalSum = this.packageSum * this.crystalSingleSum;
					while(this.crystalSum > 1000){
						this.crystalSingleSum--;
						this.crystalSum = this.packageSum * this.crystalSingleSum;
					}
				}
			}
		} else if (slider1Pressed) {
			// Slider 1 maps the x to 10..min(balance, cap): with a balance of 110 and a = 0.5, the
			// total is 0.5·100 + 10 = 60.
			locX1 = Global.HUDcurrX;
			if (locX1 > area[21].right()) {
				locX1 = area[21].right();
			} else if (locX1 < area[16].x) {
				locX1 = area[21].x;
			}
			float a = (locX1 - area[21].x) / area[21].width;
			this.crystalSum = (int) (a * (Math.min(mm.user.gameData.getBoughtCrystals(), Statics.MAX_HONGBAO_CRYSTAL_SUM)-10)) + 10;
			if(type == 0){
				int bc = Math.min(mm.user.gameData.getBoughtCrystals(), Statics.MAX_HONGBAO_CRYSTAL_SUM);
				// Type 0 lifts the total to count × minimum and moves the knob back to that value.
				if(this.packageSum * Statics.MIN_PER_HONGBAO_CRYSTAL_SUM > this.crystalSum){
					this.crystalSum = this.packageSum * Statics.MIN_PER_HONGBAO_CRYSTAL_SUM;
					a = ((this.crystalSum-10f)/(bc-10f));
					locX1 = area[21].x + a*area[21].width;
				}
			}else if(type == 1){
				// Type 1 rounds the total down to a multiple of the count, then raises single
				// until it reaches the minimum; for example, count 7 and total 60 give 56 and
				// single 8.
				while(this.crystalSum % this.packageSum != 0){
					this.crystalSum--;
				}
				this.crystalSingleSum = this.crystalSum/this.packageSum;
				while(this.crystalSingleSum < Statics.MIN_PER_HONGBAO_CRYSTAL_SUM){
					this.crystalSingleSum ++;
					this.crystalSum = this.crystalSingleSum * this.packageSum;
				}
			}
		}
	}

	@Override
	public void clear() {
		// anim is set to null after release, so the null check lets clear run more than once.
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	/**
	 * This is the time of the last +/- press; paint starts auto-repeat 1000 ms after it.
	 */
	private long ballPressTime;
	@Override
	public boolean pointerPressed(float vpx, float vpy) {
		// The order of these checks decides priority, and only one flag is set per press. The
		// sliders are tested last, by distance from their knobs.
		if (area[1].contains(vpx, vpy)) {
			cancelPressed = true;
			SoundPlayer.play("btn_close");
		} else if (area[10].contains(vpx, vpy)) {
			helpPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[26].contains(vpx, vpy)) {
			buyCrystalPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[11].contains(vpx, vpy)) {
			SoundPlayer.play("btn_bubble2");
		} else if (area[12].contains(vpx, vpy)) {
			SoundPlayer.play("btn_bubble2");
		} else if (area[14].contains(vpx, vpy)) {
			SoundPlayer.play("btn_bubble2");
			subPackageSumPressed = true;
			ballPressTime = System.currentTimeMillis();
		} else if (area[15].contains(vpx, vpy)) {
			SoundPlayer.play("btn_bubble2");
			addPackageSumPressed = true;
			ballPressTime = System.currentTimeMillis();
		} else if (area[19].contains(vpx, vpy)) {
			SoundPlayer.play("btn_bubble2");
			subCrystalSumPressed = true;
			ballPressTime = System.currentTimeMillis();
		} else if (area[20].contains(vpx, vpy)) {
			SoundPlayer.play("btn_bubble2");
			addCrystalSumPressed = true;
			ballPressTime = System.currentTimeMillis();
		} else if (area[23].contains(vpx, vpy)) {
			OKPressed = true;
		} else if (Tool.getDistanceF(vpx, vpy, locX0, area[16].centerY()) < 25) {
			slider0Pressed = true;
		} else if (Tool.getDistanceF(vpx, vpy, locX1, area[21].centerY()) < 25) {
			slider1Pressed = true;
		}
		

		// The super handler still runs for every press, and its result is returned.
		return super.pointerPressed(vpx, vpy);
	}

	@Override
	public boolean pointerDragged(float vpx, float vpy) {
		return super.pointerDragged(vpx, vpy);
	}

	@Override
	public boolean pointerReleased(float vpx, float vpy) {
		// Most actions need the release inside the same area that was pressed; the message box and
		// the type toggles act on release alone.
		if (area[1].contains(vpx, vpy) && cancelPressed) {
			hide(false);
		} else if (area[9].contains(vpx, vpy)){
			// The callback strips '#' so typed text cannot carry colour codes, filters words for
			// users whose source isChinaSUser, and clears the text with a toast if its unicode
			// length exceeds 64.
			MGC2Main.instance.handler.showInput("", content, new Callback() {
				@Override
				public void callback(Object obj) {
					content = obj.toString();
					content = content.replace("#", "");
					if(Statics.isChinaSUser(mm.user.gameData.userData.source)){
						content = SensitiveWords.replaceIllegalWord(content);
					}
					if(Tool.getCharUnicodeLength(content) > 64){
						content = "";
						ToastMessage.showToast(Lan.errorCode[0][9]);
					}
				}
			});
		}else if(area[10].contains(vpx, vpy) && helpPressed){
			//新建弹框
			TextMessage.showTextDialog(null, Lan.chat[3][10], "OK");
		}else if(area[11].contains(vpx, vpy)){
			type = 0;
		}else if(area[12].contains(vpx, vpy)){
			// Switching to type 1 rounds the total down to a multiple of the count and derives
			// single, with one step up if that is below the minimum; for example, count 5 and
			// total 12 give 10 and single 2.
			type = 1;
			while(this.crystalSum % this.packageSum != 0){
				this.crystalSum--;
			}
			this.crystalSingleSum = this.crystalSum/this.packageSum;
			if(this.crystalSingleSum < Statics.MIN_PER_HONGBAO_CRYSTAL_SUM){
				this.crystalSingleSum ++;
				this.crystalSum = this.crystalSingleSum * this.packageSum;
			}
		}else if(area[14].contains(vpx, vpy) && subPackageSumPressed){
			// These are single-step versions of the auto-repeat branches in paint.
			if(type == 0){
				if(this.packageSum > 5){
					this.packageSum --;
				}
			}else{
				if(this.packageSum > 5){
					this.packageSum --;
					this.crystalSum -= this.crystalSingleSum;
				}
			}
		}else if(area[15].contains(vpx, vpy) && addPackageSumPressed){
			if(type == 0){
				if(this.packageSum < 100){
					this.packageSum ++;
					while(this.crystalSum < this.packageSum * Statics.MIN_PER_HONGBAO_CRYSTAL_SUM){
						this.crystalSum ++;
					}
				}
			}else{
				if(this.packageSum < 100 && (this.packageSum+1)*this.crystalSingleSum <= mm.user.gameData.getBoughtCrystals() && (this.packageSum+1)*this.crystalSingleSum <= Statics.MAX_HONGBAO_CRYSTAL_SUM){
					this.packageSum ++;
					this.crystalSum += this.crystalSingleSum;
				}
			}
		}else if(area[19].contains(vpx, vpy) && subCrystalSumPressed){
			if(type == 0){
				int bc = Math.min(mm.user.gameData.getBoughtCrystals(), Statics.MAX_HONGBAO_CRYSTAL_SUM);
				if(this.packageSum * Statics.MIN_PER_HONGBAO_CRYSTAL_SUM < this.crystalSum){
					this.crystalSum --;
				}
			}else{
				if(this.crystalSum >= this.packageSum*(Statics.MIN_PER_HONGBAO_CRYSTAL_SUM +1)){
					this.crystalSum -= this.packageSum;
					this.crystalSingleSum = this.crystalSum/this.packageSum;
				}else if(this.crystalSum >= this.packageSum*Statics.MIN_PER_HONGBAO_CRYSTAL_SUM){
					this.crystalSum = this.packageSum * Statics.MIN_PER_HONGBAO_CRYSTAL_SUM;
					this.crystalSingleSum = this.crystalSum/this.packageSum;
				}
			}
		}else if(area[20].contains(vpx, vpy) && addCrystalSumPressed){
			if(type == 0){
				if(this.crystalSum < mm.user.gameData.getBoughtCrystals() && this.crystalSum < Statics.MAX_HONGBAO_CRYSTAL_SUM){
					this.crystalSum ++;
				}
			}else{
				if(this.crystalSum + this.packageSum <= mm.user.gameData.getBoughtCrystals() && this.crystalSum + this.packageSum <= Statics.MAX_HONGBAO_CRYSTAL_SUM){
					this.crystalSum += this.packageSum;
					while(this.crystalSum % this.packageSum != 0){
						this.crystalSum--;
					}
					this.crystalSingleSum = this.crystalSum/this.packageSum;
				}
			}
		}else if(area[26].contains(vpx, vpy) && buyCrystalPressed){
			// The currency dialog is added on top, and this dialog stays open.
			MGC2MapManager.addNotification(new SelectCurrencyDialog(mm));
		}else if(area[23].contains(vpx, vpy) && OKPressed){
			// The total is checked against the balance here; otherwise a chat record is built.
			if(this.crystalSum > mm.user.gameData.getBoughtCrystals()){
				ToastMessage.showToast(Lan.errorCode[0][2]);
			}else{
				ChatRecordBean c = new ChatRecordBean();
				c.id = 0;
				c.time = UserBean.getCurrTimeMM();
				c.from_user_id = mm.user.getUserId();
				c.from_user_nick = mm.user.getNickName();
				c.content = "#ffffff"+this.content;
				mm.user.getVipLevel();
				c.type = ChatRecordBean.TYPE_USER_HONGBAO;
				// only the world tab (0) and the family tab (2) can send
				if(mm.chatDialog.chatTab.currTab0 == 0 || mm.chatDialog.chatTab.currTab0 == 2){
					// The public channel takes the selected sub-channel, with 4 mapped to 0; the
					// family channel carries the family id.
					if(mm.chatDialog.chatTab.currTab0 == 0){
						c.channel = ChatRecordBean.CHANNEL_PUBLIC;
						c.subChannel = mm.chatDialog.selectedChannel;
						if(c.subChannel == 4){
							c.subChannel = 0;
						}
					}else{
						c.channel = ChatRecordBean.CHANNEL_FAMILY;
						c.family = mm.user.getFamilyId();
					}
					
					// The record carries the type, package count and total.
					c.hbType = this.type;
					c.hbSum = this.packageSum;
					c.hbTC = this.crystalSum;
					
					mm.client.addChatRecord(c);

					// Crystals are deducted locally after the record goes to the client. Other
					// tabs send nothing and deduct nothing, yet the dialog still clears the
					// message and closes.
					if(c.type == ChatRecordBean.TYPE_USER_HONGBAO){
						mm.user.subBoughtCrystals(crystalSum, false);
					}
				}

				content = "";
				hide(false);
			}
		}
		
		// Every flag is cleared whatever the outcome, so auto-repeat stops and no stale press
		// survives to the next touch.
		subPackageSumPressed = false;
		addPackageSumPressed = false;
		subCrystalSumPressed = false;
		addCrystalSumPressed = false;
		slider0Pressed = false;
		slider1Pressed = false;
		helpPressed = false;
		OKPressed = false;
		cancelPressed = false;
		buyCrystalPressed = false;
		
		selectedGift = -1;
		
		return super.pointerReleased(vpx, vpy);
	}
}
