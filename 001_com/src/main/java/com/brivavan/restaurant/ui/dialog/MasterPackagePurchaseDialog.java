/*
 * Shows a dialog that offers four packages for one apprentice: a free one and three paid ones. It
 * starts a purchase only when a button is pressed and then released on the same area. paint lays
 * out panels and text using the hit areas of one animation frame, gift data from
 * MasterGiftDef.datas entries 0 to 3, and prices from Statics.packagePrice entries 24 to 26.
 * pointerPressed marks the button under the pointer, and pointerReleased acts on that mark and
 * then clears every mark. buyPacakge turns the user source into a payment type and creates a
 * server order. It hands the order to a handler payment call and, in most paths, asks the server
 * to check the payment once the handler reports success.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.ApprenticeBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.MasterGiftDef;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.logic.CreateOrderNoResponse;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.user.UserBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

public class MasterPackagePurchaseDialog extends Notification{
	/**
	 * Supplies the user, the network client, the font and the button sprites used for painting and
	 * purchasing.
	 */
	public MGC2MapManager mm;
	/**
	 * Set by initData. It is passed to sendGraduatePackage, getApprenticeBean and
	 * lockApprenticeToPurchase, and is appended to most order names, so it must be set before any
	 * button is released.
	 */
	public int apprenticeId;
	/**
	 * pointerPressed sets at most one of these flags. paint reads them to draw the pressed look,
	 * pointerReleased requires them, and every release resets all five.
	 */
	private boolean closePressed, purchase0Pressed, purchase1Pressed, purchase2Pressed, purchase3Pressed;
	
	public Playerr anim;
	/**
	 * Hit areas read once from action 51 frame 11. The areas used as buttons are: 1 for close, 24
	 * for the free package, and 13, 14 and 20 for paid packages 24, 25 and 26. The other indexes
	 * only place panels and text.
	 */
	public CollisionArea[] mainArea;
	public UserBean user;

	/**
	 * Loads the UI_Dialog animation and takes the layout from it once, so the button positions
	 * stay fixed for the life of the dialog.
	 */
	public MasterPackagePurchaseDialog(MGC2MapManager mapManager) {
		this.mm = mapManager;
		user = mapManager.user;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);

		mainArea = anim.getAction(51).getFrame(11).getReformedCollisionAreas();
				
		// Selects the inherited bigPanel showing style for this notification.
		this.appear = bigPanel;
	}
	
	/**
	 * Only stores the id. Nothing is reloaded, so painted content does not depend on it; only the
	 * purchase calls do.
	 */
	public void initData(int apprenticeId) {
		this.apprenticeId = apprenticeId;
	}

	@Override
	public void paint(Graphics g, float x, float y) {
		// The base class paints first, so every panel and string below is drawn over its output.
		super.paint(g, x, y);
		
		// Each gift entry feeds one column: entry 0 uses areas 25 and 10, entry 1 uses 26 and 11,
		// entry 2 uses 27 and 12, and entry 3 uses 28 and 21. MasterGiftDef.datas therefore needs
		// at least four entries.
		MasterGiftDef.MasterGiftDefBean gift0 = MasterGiftDef.datas.get(0);
		MasterGiftDef.MasterGiftDefBean gift1 = MasterGiftDef.datas.get(1);
		MasterGiftDef.MasterGiftDefBean gift2 = MasterGiftDef.datas.get(2);
		MasterGiftDef.MasterGiftDefBean gift3 = MasterGiftDef.datas.get(3);
		
		// Frame numbers in action 1 pick the panel style for each area. Later draws cover earlier
		// ones, so the background panels come first and the buttons come after.
		anim.getAction(1).getFrame(2).paintNinePatch(g, mainArea[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, mainArea[3]);
		
		anim.getAction(1).getFrame(1).paintNinePatch(g, mainArea[4]);
		anim.getAction(1).getFrame(1).paintNinePatch(g, mainArea[5]);
		anim.getAction(1).getFrame(1).paintNinePatch(g, mainArea[6]);
		anim.getAction(1).getFrame(1).paintNinePatch(g, mainArea[19]);
		
		anim.getAction(1).getFrame(38).paintNinePatch(g, mainArea[10]);
		anim.getAction(1).getFrame(38).paintNinePatch(g, mainArea[11]);
		anim.getAction(1).getFrame(38).paintNinePatch(g, mainArea[12]);
		anim.getAction(1).getFrame(38).paintNinePatch(g, mainArea[21]);
		
		anim.getAction(1).getFrame(38).paintNinePatch(g, mainArea[25]);
		anim.getAction(1).getFrame(38).paintNinePatch(g, mainArea[26]);
		anim.getAction(1).getFrame(38).paintNinePatch(g, mainArea[27]);
		anim.getAction(1).getFrame(38).paintNinePatch(g, mainArea[28]);
		
		anim.getAction(1).getFrame(15).paintNinePatch(g, mainArea[18]);
		// The close button is drawn at 0.9 scale while it is held, giving press feedback without a
		// separate frame.
		anim.getAction(1).getFrame(14).paintFrame(g, mainArea[1],closePressed?0.9f:1f);
		
		anim.getAction(1).getFrame(16).paintFrame(g, mainArea[7]);
		anim.getAction(1).getFrame(16).paintFrame(g, mainArea[8]);
		anim.getAction(1).getFrame(16).paintFrame(g, mainArea[9]);
		anim.getAction(1).getFrame(16).paintFrame(g, mainArea[22]);
		
		// The layout frame itself is drawn after the panels, so its art sits above them.
		anim.getAction(51).getFrame(11).paintFrame(g);
		
		// The title is skipped while the dialog is hiding. It is the only string here that adds
		// the x and y paint offsets.
		if(!isHiding()){
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.master[0][9], mainArea[2].x + x, mainArea[2].centerY() + y, 6, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}
		
		mm.font.setSize(28);
		mm.font.drawString(g, Lan.master[3][5], mainArea[18].centerX(), mainArea[18].centerY(), 3, 0xFFFFFF);
		
		// The currency type selects the button action, and frame 1 is the pressed look. Labels sit
		// 8 pixels higher when the button is not pressed (offset -8, versus 0 when pressed), so
		// the text moves down with the button. The free package always shows the fixed text 0.00.
		mm.button.getAction(Statics.CURRENCY_BTN_INDEX[Statics.getCurrencyType()]).getFrame(purchase0Pressed?1:0).paintFrame(g, mainArea[24]);
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.master[2][4], mainArea[24].centerX() + 77, mainArea[24].centerY() + (purchase0Pressed ? 0 : -8), 3, 0x138200, 0xFFFFFF, 2);
		mm.font.drawString(g, "0.00", mainArea[24].centerX() - 20, mainArea[24].centerY() + (purchase0Pressed ? 0 : -8), 3, 0x444444);
		
		// official channels show the price with a 10% discount
		mm.button.getAction(Statics.CURRENCY_BTN_INDEX[Statics.getCurrencyType()]).getFrame(purchase1Pressed?1:0).paintFrame(g, mainArea[13]);
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.master[2][5], mainArea[13].centerX() + 77, mainArea[13].centerY() + (purchase1Pressed ? 0 : -8), 3, 0x138200, 0xFFFFFF, 2);
		// The displayed price of package 24 is its table price run through getExchangedPrice. For
		// sources 0 and 29 it is scaled by 0.9 and passed to Tool.scaleNum with 2. For example,
		// 30.0 becomes 27.0, and string concatenation of the double prints "27.0".
		double p13 = Statics.getExchangedPrice(Statics.packagePrice[24]);
		if(MGC2Main.instance.handler.getUserSource() == 0 || MGC2Main.instance.handler.getUserSource() == 29){
			p13 = Tool.scaleNum(2, p13*0.9d);
		}
		mm.font.drawString(g, p13+"", mainArea[13].centerX() - 20, mainArea[13].centerY() + (purchase1Pressed ? 0 : -8), 3, 0x444444);
		
		mm.button.getAction(Statics.CURRENCY_BTN_INDEX[Statics.getCurrencyType()]).getFrame(purchase2Pressed?1:0).paintFrame(g, mainArea[14]);
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.master[2][5], mainArea[14].centerX() + 77, mainArea[14].centerY() + (purchase2Pressed ? 0 : -8), 3, 0x138200, 0xFFFFFF, 2);
		// Uses packagePrice entry 25, the same package that pointerReleased buys from area 14.
		double p14 = Statics.getExchangedPrice(Statics.packagePrice[25]);
		if(MGC2Main.instance.handler.getUserSource() == 0 || MGC2Main.instance.handler.getUserSource() == 29){
			p14 = Tool.scaleNum(2, p14*0.9d);
		}
		mm.font.drawString(g, p14+"", mainArea[14].centerX() - 20, mainArea[14].centerY() + (purchase2Pressed ? 0 : -8), 3, 0x444444);
		
		
		mm.button.getAction(Statics.CURRENCY_BTN_INDEX[Statics.getCurrencyType()]).getFrame(purchase3Pressed?1:0).paintFrame(g, mainArea[20]);
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.master[2][5], mainArea[20].centerX() + 77, mainArea[20].centerY() + (purchase3Pressed ? 0 : -8), 3, 0x138200, 0xFFFFFF, 2);
		// Uses packagePrice entry 26, the same package that pointerReleased buys from area 20.
		double p20 = Statics.getExchangedPrice(Statics.packagePrice[26]);
		if(MGC2Main.instance.handler.getUserSource() == 0 || MGC2Main.instance.handler.getUserSource() == 29){
			p20 = Tool.scaleNum(2, p20*0.9d);
		}
		mm.font.drawString(g, p20+"", mainArea[20].centerX() - 20, mainArea[20].centerY() + (purchase3Pressed ? 0 : -8), 3, 0x444444);

		
		mm.font.setSize(28);
		// Column headings, one per package, drawn centred in areas 15, 16, 17 and 23.
		mm.font.drawString(g, Lan.master[2][0], mainArea[15].centerX(), mainArea[15].centerY(), 3, 0xFFFFFF);
		mm.font.drawString(g, Lan.master[2][1], mainArea[16].centerX(), mainArea[16].centerY(), 3, 0xFFFFFF);
		mm.font.drawString(g, Lan.master[2][2], mainArea[17].centerX(), mainArea[17].centerY(), 3, 0xFFFFFF);
		mm.font.drawString(g, Lan.master[2][3], mainArea[23].centerX(), mainArea[23].centerY(), 3, 0xFFFFFF);
		
		// Shows the sum of the first MasterDiamonds entry of each gift with a leading plus sign,
		// shifted 20 pixels right of the area centre.
		mm.font.drawString(g, "+" + gift0.MasterDiamonds.get(0).getSum(), mainArea[25].centerX() + 20, mainArea[25].centerY(), 3, 0x444444);
		mm.font.drawString(g, "+" + gift1.MasterDiamonds.get(0).getSum(), mainArea[26].centerX() + 20, mainArea[26].centerY(), 3, 0x444444);
		mm.font.drawString(g, "+" + gift2.MasterDiamonds.get(0).getSum(), mainArea[27].centerX() + 20, mainArea[27].centerY(), 3, 0x444444);
		mm.font.drawString(g, "+" + gift3.MasterDiamonds.get(0).getSum(), mainArea[28].centerX() + 20, mainArea[28].centerY(), 3, 0x444444);
		
		mm.font.setSize(24);
		// Labels placed 12 pixels above the top edge of each diamond area and each description
		// area, using anchor 6 instead of the centred anchor 3.
		mm.font.drawString(g, Lan.master[2][6], mainArea[25].x + 10, mainArea[25].y - 12, 6, 0xFFFFFF);
		mm.font.drawString(g, Lan.master[2][6], mainArea[26].x + 10, mainArea[26].y - 12, 6, 0xFFFFFF);
		mm.font.drawString(g, Lan.master[2][6], mainArea[27].x + 10, mainArea[27].y - 12, 6, 0xFFFFFF);
		mm.font.drawString(g, Lan.master[2][6], mainArea[28].x + 10, mainArea[28].y - 12, 6, 0xFFFFFF);
		
		mm.font.drawString(g, Lan.master[2][7], mainArea[10].x + 10, mainArea[10].y - 12, 6, 0xFFFFFF);
		mm.font.drawString(g, Lan.master[2][7], mainArea[11].x + 10, mainArea[11].y - 12, 6, 0xFFFFFF);
		mm.font.drawString(g, Lan.master[2][7], mainArea[12].x + 10, mainArea[12].y - 12, 6, 0xFFFFFF);
		mm.font.drawString(g, Lan.master[2][7], mainArea[21].x + 10, mainArea[21].y - 12, 6, 0xFFFFFF);
		
		mm.font.setSize(18);
		// Descriptions in the current language index Lan.TYPE, wrapped to the area width minus the
		// 10-pixel left inset.
		mm.font.drawStringWithColor(g, gift0.Descnormal[Lan.TYPE], mainArea[10].x + 10, mainArea[10].y + 10, 20, mainArea[10].width - 10);
		mm.font.drawStringWithColor(g, gift1.Descnormal[Lan.TYPE], mainArea[11].x + 10, mainArea[11].y + 10, 20, mainArea[11].width - 10);
		mm.font.drawStringWithColor(g, gift2.Descnormal[Lan.TYPE], mainArea[12].x + 10, mainArea[12].y + 10, 20, mainArea[12].width - 10);
		mm.font.drawStringWithColor(g, gift3.Descnormal[Lan.TYPE], mainArea[21].x + 10, mainArea[21].y + 10, 20, mainArea[21].width - 10);
		
		
		// Resets the colour and the transform so that anything drawn after this dialog starts from
		// defaults.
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
		if (mainArea[1].contains(x, y)) { 
			closePressed = true;
			SoundPlayer.play("btn_close");
		}else if(mainArea[24].contains(x,y)){
			purchase0Pressed  = true;
			SoundPlayer.play("btn_bubble2");
		}else if(mainArea[13].contains(x,y)){
			purchase1Pressed  = true;
			SoundPlayer.play("btn_bubble2");
		}else if(mainArea[14].contains(x,y)){
			purchase2Pressed  = true;
			SoundPlayer.play("btn_bubble2");
		}else if(mainArea[20].contains(x,y)){
			purchase3Pressed  = true;
			SoundPlayer.play("btn_bubble2");
		}
		return super.pointerPressed(x, y);
	}
	
	@Override
	public boolean pointerDragged(float x, float y) {
		
		return super.pointerDragged(x, y);
	}
	
	@Override
	public void hide(boolean immediate) {
		super.hide(immediate);

	}

	@Override
	public boolean pointerReleased(float x, float y) {
		if (mainArea[1].contains(x, y) && closePressed) {
			this.hide(false);
		} else if(mainArea[24].contains(x,y) && purchase0Pressed){
			// The free package goes straight to the server with 0 as the second argument. On a
			// return of 0 the dialog hides at once, and the master info refresh is posted with
			// Gdx.app.postRunnable so it runs on the application thread.
			mm.client.sendGraduatePackage(apprenticeId, 0, new Callback() {
				@Override
				public void callback(int ret) {
					if(ret == 0) {
						MasterPackagePurchaseDialog.this.hide(true);
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								mm.client.refreshMasterInfo(true);
							}
						});
					}
				}
			});
		} else if(mainArea[13].contains(x,y) && purchase1Pressed){
			// Paid packages first fetch the apprentice and buy only while its status is
			// STATUS_NOT_FINISH; any other status silently does nothing.
			mm.client.getApprenticeBean(apprenticeId, new Callback() {
				@Override
				public void callback(Object result) {
					if(((ApprenticeBean)result).status == ApprenticeBean.STATUS_NOT_FINISH) buyPacakge(24);
				}
			});
		}else if(mainArea[14].contains(x,y) && purchase2Pressed){
			mm.client.getApprenticeBean(apprenticeId, new Callback() {
				@Override
				public void callback(Object result) {
					if(((ApprenticeBean)result).status == ApprenticeBean.STATUS_NOT_FINISH) buyPacakge(25);
				}
			});
		}else if(mainArea[20].contains(x,y) && purchase3Pressed){
			mm.client.getApprenticeBean(apprenticeId, new Callback() {
				@Override
				public void callback(Object result) {
					if(((ApprenticeBean)result).status == ApprenticeBean.STATUS_NOT_FINISH) buyPacakge(26);
				}
			});
		}
		// Flags are cleared after every release, even one that hit nothing, so an old press cannot
		// trigger a later release.
		closePressed = false;
		purchase0Pressed = false;
		purchase1Pressed = false;
		purchase2Pressed = false;
		purchase3Pressed = false;
		return super.pointerReleased(x, y);
	}
	
	/**
	 * packageId indexes packageName[0], packagePrice and packageSku together; this dialog passes
	 * 24, 25 or 26.
	 */
	public void buyPacakge(final int packageId) {
		// The source-to-type mapping is a chain where the first match wins. For example, source 18
		// gives type 0, source 4 gives 5, source 13 gives 23, and any source not listed, such as
		// 14, falls to type 1.
		int type;

		// payment channel for the current user source
		if (MGC2Main.instance.handler.getUserSource() == 1 || MGC2Main.instance.handler.getUserSource() == 15
				|| MGC2Main.instance.handler.getUserSource() == 16) {
			type = 2;
		} else if (MGC2Main.instance.handler.getUserSource() == 2 || MGC2Main.instance.handler.getUserSource() == 18
				|| MGC2Main.instance.handler.getUserSource() == 19
				|| MGC2Main.instance.handler.getUserSource() == 17) {
			type = 0;
		} else if (MGC2Main.instance.handler.getUserSource() == 0 || MGC2Main.instance.handler.getUserSource() == 29
				|| MGC2Main.instance.handler.getUserSource() == 3 || 
				MGC2Main.instance.handler.getUserSource() == 9) {
			type = 1;
		} else if (MGC2Main.instance.handler.getUserSource() == 4) {
			type = 5;
		} else if (MGC2Main.instance.handler.getUserSource() == 13) {
			type = 23;
		} else if (MGC2Main.instance.handler.getUserSource() == 5) {
			type = 6;
		} else if (MGC2Main.instance.handler.getUserSource() == 6) {
			type = 7;
		} else if (MGC2Main.instance.handler.getUserSource() == 8) {
			type = 8;
		} else if (MGC2Main.instance.handler.getUserSource() == 10 
				|| MGC2Main.instance.handler.getUserSource() == 7
				|| MGC2Main.instance.handler.getUserSource() == 26 
				|| MGC2Main.instance.handler.getUserSource() == 25
				|| MGC2Main.instance.handler.getUserSource() == 27) {
			type = 9;
		} else if (MGC2Main.instance.handler.getUserSource() == 20) {
			type = 14;
		} else if (MGC2Main.instance.handler.getUserSource() == 11) {
			type = 12;
		} else if (MGC2Main.instance.handler.getUserSource() == 12) {
			type = 13;
		} else if (MGC2Main.instance.handler.getUserSource() == 22) {
			type = 15;
		} else {
			type = 1;
		}
		// Desktop overrides every mapping with type 3. Type 3 rules out the first and third
		// branches below, but a desktop user with source 17 still takes the second branch, which
		// does not test the type.
		if(Gdx.app.getType() == Application.ApplicationType.Desktop) {
			type = 3;
		}

		// Non-desktop sources 1, 15, 16, 2, 18, 19 and 20 share this path; source 20 arrives here
		// with type 14. The order price is the raw table price. No dialog hide or payment check
		// follows the handler call in this path.
		if (type != 3
				&& (MGC2Main.instance.handler.getUserSource() == 1 || MGC2Main.instance.handler.getUserSource() == 15
						|| MGC2Main.instance.handler.getUserSource() == 1
						|| MGC2Main.instance.handler.getUserSource() == 16
						|| MGC2Main.instance.handler.getUserSource() == 2
						|| MGC2Main.instance.handler.getUserSource() == 18
						|| MGC2Main.instance.handler.getUserSource() == 19
						|| MGC2Main.instance.handler.getUserSource() == 20)) {
			// A null result means the order was not created, so the handler purchase is never
			// started.
			mm.client.createOrderNo(type, packageId+"", Statics.packageName[0][packageId] + "-" + apprenticeId, Statics.packagePrice[packageId], new Callback() {
				@Override
				public void callback(Object result) {
					if (result != null) {
						String outTradeNo = (String) result;
						MGC2Main.instance.handler.googlePurchase(Statics.packageSku[packageId], outTradeNo);
					}
				}
			});
		}
		else if(MGC2Main.instance.handler.getUserSource() == 17) {
			if(!mm.user.gameData.account_bind) {
				MGC2MapManager.addNotification(new BindAccountAndIDNumberDialog(mm));
				return;
			}
			// An empty name in userExtraInfo is treated as identity not yet bound.
			if(mm.user.gameData.userData.userExtraInfo.name.equals("")) {
				MGC2MapManager.addNotification(new BindIDNumberDialog(mm));
				return;
			}
			// The limit test uses the exchanged price from the two-argument getExchangedPrice
			// times 0.9; a price of 30.0 is tested as 27.0. The dialog text includes cMonthTopup
			// passed through Tool.scaleNum with 2.
			if(mm.user.topupExceedLimit(Statics.getExchangedPrice(Statics.packagePrice[packageId],1)*0.9d)){
				TextDialogMM.showTextDialog(null, 32, "尊敬的店长大人，您本月已经充值"+Tool.scaleNum(2, mm.user.gameData.cMonthTopup)+"元。根据国家要求，您已超过每月充值限制。\r\n\r\n充值额度限制：\r\n\r\n不满 8 岁，无法在游戏内进行充值。\r\n满 8 岁，不满 16 岁，单次充值 ≤ 50 元 ，单月充值 ≤ 200 元\r\n满 16 岁，不满 18 岁，单次充值 ≤ 100 元 ，单月充值 ≤ 400 元。", "确定");
				return;
			}
			mm.client.createOrderNo(type, packageId+"", Statics.packageName[0][packageId] + "-" + apprenticeId, Statics.packagePrice[packageId], new Callback() {
				@Override
				public void callback(Object result) {
					if (result != null) {
						String outTradeNo = (String) result;
						MGC2Main.instance.handler.googlePurchase(Statics.packageSku[packageId], outTradeNo);
					}
				}
			});
		} else if (type != 3 && MGC2Main.instance.handler.getUserSource() != 0
				&& MGC2Main.instance.handler.getUserSource() != 29) {
			// Reached for non-desktop sources other than 0, 29, 17 and the first group. The inner
			// type checks match the mapping above, so they hold whenever their source is reached.
			// Sources 3, 9 and unlisted sources match no inner branch and do nothing.
			if (MGC2Main.instance.handler.getUserSource() == 4) {
				if (type == 5) {
					// After the order is created, the user's crystal total, VIP level, restaurant
					// level, nickname and account are passed to the handler. This path neither
					// checks the payment nor hides the dialog.
					mm.client.createOrderNo(type, packageId+"", Statics.packageName[0][packageId] + "-" + apprenticeId, Statics.packagePrice[packageId], new Callback() {
						@Override
						public void callback(Object result) {
							if (result != null) {
								String outTradeNo = (String) result;
								System.out.println("item id=" + packageId);
								String itemId = Statics.packageSku[packageId];
								int totalCrystal = mm.user.getTotalCrystalsSum();
								int vipLevel = mm.user.getVipLevel();
								int restaurantLevel = mm.user.getRestaurantLevel();
								String nickName = mm.user.getNickName();
								String userId = mm.client.account;

								MGC2Main.instance.handler.miPayment(outTradeNo, itemId, totalCrystal, vipLevel, restaurantLevel, "无", nickName, userId);

							}
						}
					});
				}
			} else if (MGC2Main.instance.handler.getUserSource() == 13) {
				if (type == 23) {
					// This order name omits the apprentice id. The handler amount is in
					// hundredths: an exchanged price of 6.0 becomes 600. A non-null pay result
					// triggers the server payment check, but the dialog stays open.
					mm.client.createOrderNo(type, packageId+"", Statics.packageName[0][packageId], Statics.packagePrice[packageId], new Callback() {
						@Override
						public void callback(Object result) {
							if (result != null) {
								final String outTradeNo = (String) result;
								int amount = (int)(Statics.getExchangedPrice(Statics.packagePrice[packageId],1) * 100);
								MGC2Main.instance.handler.hwPayment(outTradeNo, amount, new Callback() {
									@Override
									public void callback(Object payResult) {
										if(payResult != null) {
											MGC2Client.instance.checkPayment(outTradeNo, 0);
										}
									}
								});
							}
						}
					});
				}
			} else if (MGC2Main.instance.handler.getUserSource() == 5) {
				if (type == 6) {
					// The handler gets the exchanged price truncated to an int, so 6.5 is passed
					// as 6. A non-null pay result checks the payment and hides the dialog.
					mm.client.createOrderNo(type, packageId+"", Statics.packageName[0][packageId] + "-" + apprenticeId, Statics.packagePrice[packageId], new Callback() {
						@Override
						public void callback(Object result) {
							if (result != null) {
								final String out_trade_no = (String) result;
								System.out.println("item id=" + packageId);
								String itemId = Statics.packageSku[packageId];
								int totalCrystal = mm.user.getTotalCrystalsSum();
								int vipLevel = mm.user.getVipLevel();
								int restaurantLevel = mm.user.getRestaurantLevel();
								String nickName = mm.user.getNickName();
								String userId = mm.client.account;

								double price = Statics.getExchangedPrice(Statics.packagePrice[packageId],1);

								MGC2Main.instance.handler.ucPayment(out_trade_no, itemId, (int) price, new Callback() {
									@Override
									public void callback(Object payResult) {
										if (payResult != null) {
											MGC2Client.instance.checkPayment(out_trade_no, 0);
											hide(true);
										}
									}
								});
							}
						}
					});
				}
			} else if (MGC2Main.instance.handler.getUserSource() == 6) {
				if (type == 7) {
					mm.client.createOrderNo(type, packageId+"", Statics.packageName[0][packageId] + "-" + apprenticeId, Statics.packagePrice[packageId], new Callback() {
						@Override
						public void callback(Object result) {
							if (result != null) {
								final String out_trade_no = (String) result;
								System.out.println("item id=" + packageId);
								String itemId = Statics.packageSku[packageId];
								int totalCrystal = mm.user.getTotalCrystalsSum();
								int vipLevel = mm.user.getVipLevel();
								int restaurantLevel = mm.user.getRestaurantLevel();
								String nickName = mm.user.getNickName();
								String userId = mm.client.account;

								double price = Statics.getExchangedPrice(Statics.packagePrice[packageId],1);
								String gameUserId = "" + mm.user.getUserId();
								String roleUd = mm.user.getNickName();
								String roleName = Statics.packageName[0][packageId] + "-" + apprenticeId;
								// The amount is sent as a string in hundredths, so 6.0 becomes
								// "600". roleName repeats the order name built for createOrderNo,
								// and a return of 0 counts as success.
								MGC2Main.instance.handler.qihooPayment(mm.client.qihooUserId, out_trade_no, gameUserId, roleUd, packageId, roleName, "" + (int) (price * 100), new Callback() {
									@Override
									public void callback(int ret) {
										if (ret == 0) {
											MGC2Client.instance.checkPayment(out_trade_no, 0);
											hide(true);
										}
									}
								});
							}
						}
					});
				}
			} else if (MGC2Main.instance.handler.getUserSource() == 8) {
				if (type == 8) {
					mm.client.createOrderNo(type, packageId+"", Statics.packageName[0][packageId] + "-" + apprenticeId, Statics.packagePrice[packageId], new Callback() {
						@Override
						public void callback(Object result) {
							if (result != null) {
								final String out_trade_no = (String) result;
								System.out.println("item id=" + packageId);
								String itemId = Statics.packageSku[packageId];
								int totalCrystal = mm.user.getTotalCrystalsSum();
								int vipLevel = mm.user.getVipLevel();
								int restaurantLevel = mm.user.getRestaurantLevel();
								String nickName = mm.user.getNickName();
								String userId = mm.client.account;

								double price = Statics.getExchangedPrice(Statics.packagePrice[packageId],1);

								// Passes the name of the last connected server and the price
								// truncated to an int as a string, so 6.9 becomes "6".
								MGC2Main.instance.handler.baiduPayment(out_trade_no, GameClientHelper.lastConnectServer.Name, "" + (int) price, new Callback() {
									@Override
									public void callback(int ret) {
										if (ret == 0) {
											MGC2Client.instance.checkPayment(out_trade_no, 0);
											hide(true);
										}
									}
								});
							}
						}
					});
				}
			} else if (MGC2Main.instance.handler.getUserSource() == 11) {
				if (type == 12) {
					// Unlike most branches, the order price here is already exchanged. The result
					// is a CreateOrderNoResponse rather than a plain string, and it carries
					// orderNo, spOrderNo and accessKey for the handler.
					final double price = Statics.getExchangedPrice(Statics.packagePrice[packageId],1);
					mm.client.createOrderNo(type, packageId+"", Statics.packageName[0][packageId] + "-" + apprenticeId, price, new Callback() {
						@Override
						public void callback(Object result) {
							if (result != null) {
								final CreateOrderNoResponse resp = (CreateOrderNoResponse)result;
								final String out_trade_no = resp.orderNo;
								System.out.println("item id=" + packageId);
								String itemId = Statics.packageSku[packageId];
								int totalCrystal = mm.user.getTotalCrystalsSum();
								int vipLevel = mm.user.getVipLevel();
								int restaurantLevel = mm.user.getRestaurantLevel();
								String nickName = mm.user.getNickName();
								String userId = mm.client.account;

								double p = Statics.getExchangedPrice(Statics.packagePrice[packageId],1);
								
								// Picks the newest handler method present, trying V3, then V2,
								// then the base call. Only V3 receives the extra-data map, which
								// is sent empty.
								if(MGC2Main.containsMethods("vivoPaymentV3")) {
									HashMap<String, String> extraData = new HashMap<String, String>();
									MGC2Main.instance.handler.vivoPaymentV3(
											Statics.packageName[0][packageId],
											resp.orderNo,
											resp.spOrderNo,
											resp.accessKey,
											(int)p,
											mm.user.getUserId(),
											mm.user.getVipLevel(),
											mm.user.getRestaurantLevel(),
											"",
											nickName,
											userId,
											extraData,
											new Callback() {							
										@Override
										public void callback(int ret) {
											if(ret == 0) {
												MGC2Client.instance.checkPayment(out_trade_no, 0);
												hide(true);
											}
										}
									});
								} else if(MGC2Main.containsMethods("vivoPaymentV2")) {
									MGC2Main.instance.handler.vivoPaymentV2(
											Statics.packageName[0][packageId],
											resp.orderNo,
											resp.spOrderNo,
											resp.accessKey,
											(int)p,
											mm.user.getUserId(),
											mm.user.getVipLevel(),
											mm.user.getRestaurantLevel(),
											"",
											nickName,
											userId,
											new Callback() {							
										@Override
										public void callback(int ret) {
											if(ret == 0) {
												MGC2Client.instance.checkPayment(out_trade_no, 0);
												hide(true);
											}
										}
									});
								} else {
									MGC2Main.instance.handler.vivoPayment(resp.spOrderNo, resp.accessKey, (int)p, mm.user.getUserId(), mm.user.getRestaurantLevel(), "",nickName, userId, new Callback() {							
										@Override
										public void callback(int ret) {
											if(ret == 0) {
												MGC2Client.instance.checkPayment(out_trade_no, 0);
												hide(true);
											}
										}
									});
								}
							}
						}
					});
				}
			} else if (MGC2Main.instance.handler.getUserSource() == 12) {
				if (type == 13) {
					// The order uses the exchanged price, and the handler gets it truncated to an
					// int. A return of 0 checks the payment and hides the dialog.
					final double price = Statics.getExchangedPrice(Statics.packagePrice[packageId],1);
					mm.client.createOrderNo(type, packageId+"", Statics.packageName[0][packageId] + "-" + apprenticeId, price, new Callback() {
						@Override
						public void callback(Object result) {
							if (result != null) {
								final String out_trade_no = (String) result;
								System.out.println("item id=" + packageId);
								String itemId = Statics.packageSku[packageId];
								int totalCrystal = mm.user.getTotalCrystalsSum();
								int vipLevel = mm.user.getVipLevel();
								int restaurantLevel = mm.user.getRestaurantLevel();
								String nickName = mm.user.getNickName();
								String userId = mm.client.account;

								double p = Statics.getExchangedPrice(Statics.packagePrice[packageId],1);

								MGC2Main.instance.handler.hwPayment(out_trade_no, (int)p,new Callback() {							
									@Override
									public void callback(int ret) {
										if(ret == 0) {
											MGC2Client.instance.checkPayment(out_trade_no, 0);
											hide(true);
										}
									}
								});
							}
						}
					});
				}
			} else if (MGC2Main.instance.handler.getUserSource() == 22) {
				if (type == 15) {
					// The order amount is the fixed value 5.0, not a table price.
					mm.client.createOrderNo(type, packageId+"", Statics.packageName[0][packageId] + "-" + apprenticeId, 5.0, new Callback() {
						@Override
						public void callback(Object result) {
							if (result != null) {
								final String out_trade_no = (String) result;
								System.out.println("item id=" + packageId);

								// The payment URL defaults to a fixed host. When a last connected
								// server is known, its host on port 6002 is used instead.
								String url = "http://payment.example:6002/HWGlobalPayment";
								if(GameClientHelper.lastConnectServer != null)
								url = "http://"+GameClientHelper.lastConnectServer.Host+":6002/HWGlobalPayment";

								MGC2Main.instance.handler.hwGlobalPayment(url, out_trade_no, 0,new Callback() {							
									@Override
									public void callback(int ret) {
										if(ret == 0) {
											MGC2Client.instance.checkPayment(out_trade_no, 0);
											hide(true);
										}
									}
								});
							}
						}
					});
				}
			} else if (MGC2Main.instance.handler.getUserSource() == 10 || MGC2Main.instance.handler.getUserSource() == 7
					|| MGC2Main.instance.handler.getUserSource() == 26 || MGC2Main.instance.handler.getUserSource() == 25
					|| MGC2Main.instance.handler.getUserSource() == 27) {
				// Sources 10, 7, 26, 25 and 27 take this path with type 9, without an inner type
				// test.
				mm.client.createOrderNo(type, packageId+"", Statics.packageName[0][packageId] + "-" + apprenticeId, Statics.packagePrice[packageId], new Callback() {
					@Override
					public void callback(Object result) {
						if (result != null) {
							final String out_trade_no = (String) result;
							System.out.println("item id=" + packageId);
							String itemId = Statics.packageSku[packageId];
							final String itemName = Statics.packageName[0][packageId];
							int totalCrystal = mm.user.getTotalCrystalsSum();
							int vipLevel = mm.user.getVipLevel();
							int restaurantLevel = mm.user.getRestaurantLevel();
							String nickName = mm.user.getNickName();
							String gameUserId = "" + mm.user.getUserId();

							final double price;
							// Only source 7 multiplies the exchanged price by 10, so 6.0 becomes
							// 60. The handler gets the int part as a string.
							if(MGC2Main.instance.handler.getUserSource() == 7) {
								price = Statics.getExchangedPrice(Statics.packagePrice[packageId],1) * 10;
							} else {
								price = Statics.getExchangedPrice(Statics.packagePrice[packageId],1);
							}

							MGC2Main.instance.handler.AnySdkPayment(out_trade_no, itemName, itemId, "" + (int) price, gameUserId, nickName, new Callback() {
								@Override
								public void callback(int ret, Object data) {
									if (ret == 0) {
										final String orderStateId = String.valueOf(data);
										// On a return of 0, the handler's data is saved as an
										// order-state id together with the same price. The payment
										// check and hide then run whatever saveResult is.
										MGC2Client.instance.saveAnySdkOrderState(orderStateId, itemName, 0, System.currentTimeMillis(), "", "", "", "", "", price, 0, new Callback() {
											@Override
											public void callback(int saveResult) {
												MGC2Client.instance.checkPayment(out_trade_no, 0);
												hide(true);
											}
										});
									}
								}
							});
						}
					}
				});
			}
		} else {
			// Reached on desktop for any source except 17, and on other platforms for sources 0
			// and 29. Two click events are reported before any gate, one of them suffixed with the
			// package id.
			MGC2Main.instance.handler.notifyEvents("user_package_click");
			MGC2Main.instance.handler.notifyEvents("user_package_click" + packageId);
			// Desktop uses the same three gates as source 17, then orders with type 3 at the full
			// exchanged price with no 0.9 factor.
			if(Gdx.app.getType() == Application.ApplicationType.Desktop){
				if(!mm.user.gameData.account_bind) {
					MGC2MapManager.addNotification(new BindAccountAndIDNumberDialog(mm));
					return;
				}
				if(mm.user.gameData.userData.userExtraInfo.name.equals("")) {
					MGC2MapManager.addNotification(new BindIDNumberDialog(mm));
					return;
				}
				if(mm.user.topupExceedLimit(Statics.getExchangedPrice(Statics.packagePrice[packageId],1)*0.9d)){
					TextDialogMM.showTextDialog(null, 32, "尊敬的店长大人，您本月已经充值"+Tool.scaleNum(2, mm.user.gameData.cMonthTopup)+"元。根据国家要求，您已超过每月充值限制。\r\n\r\n充值额度限制：\r\n\r\n不满 8 岁，无法在游戏内进行充值。\r\n满 8 岁，不满 16 岁，单次充值 ≤ 50 元 ，单月充值 ≤ 200 元\r\n满 16 岁，不满 18 岁，单次充值 ≤ 100 元 ，单月充值 ≤ 400 元。", "确定");
					return;
				}
				final double p = Statics.getExchangedPrice(Statics.packagePrice[packageId],1);
				mm.client.createOrderNo(3, packageId+"", Statics.packageName[0][packageId]+"-"+apprenticeId, p, new Callback() {
					@Override
					public void callback(Object result) {
						if(result != null){
							final String orderId = (String)result;
							// The handler builds an order string from the server order id, the
							// user id, the package name in the current language, the price and the
							// last connected host. The server must sign it before payment can
							// start.
							final String order = MGC2Main.instance.handler.createAlipayOrder(orderId, mm.user.getUserId()+"", Statics.packageName[Lan.TYPE][packageId], Statics.packageName[Lan.TYPE][packageId], p+"", GameClientHelper.lastConnectServer.Host);
							System.out.println("order="+order);
							mm.client.signOrder(order, new Callback() {
								@Override
								public void callback(Object signResult) {
									// A null signature or a null pay result shows a toast and
									// stops, so no payment check is requested.
									if(signResult == null){
										ToastMessage.showToast(Lan.errorCode[0][0]);
										return;
									}
									String sign = signResult.toString();
									System.out.println("sign="+sign);
					
									MGC2Main.instance.handler.makePaymentAlipay(order, sign, new Callback() {
										@Override
										public void callback(Object payResult) {
											if(payResult == null){
												ToastMessage.showToast(Lan.payment[0][0]);
												return;
											}
											String out_trade_no = "";
											
											// The pay result is read as key=value pairs joined by
											// &, and the value of out_trade_no is kept with its
											// quotes removed. For example, a=1&out_trade_no="x9"
											// gives x9. A bare out_trade_no with no = throws on
											// index 1 and is caught. If the key is absent, an
											// empty string is checked.
											String[] rets = payResult.toString().split("&");
											for(int i=0;i<rets.length;i++){
												try{
													String[] pressures = rets[i].split("=");
													if(pressures[0].equals("out_trade_no")){
														out_trade_no = pressures[1].replace("\"", "");
													}
												}catch(Exception e){
													e.printStackTrace();
												}
											}
											System.out.println("支付成功，向服务器取订单结果, out_trade_no="+out_trade_no);
											
											mm.client.checkPayment(out_trade_no, 0);
											
											hide(true);
											
										}
									});
								}
							});
						}
					}
				});
				// Returns so the desktop flow never reaches the method-choice dialog below.
				return;
			}
			
			// The same three gates as source 17, applied to non-desktop sources 0 and 29 before
			// the payment method is chosen.
			if(!mm.user.gameData.account_bind) {
				MGC2MapManager.addNotification(new BindAccountAndIDNumberDialog(mm));
				return;
			}
			if(mm.user.gameData.userData.userExtraInfo.name.equals("")) {
				MGC2MapManager.addNotification(new BindIDNumberDialog(mm));
				return;
			}
			if(mm.user.topupExceedLimit(Statics.getExchangedPrice(Statics.packagePrice[packageId],1)*0.9d)){
				TextDialogMM.showTextDialog(null, 32, "尊敬的店长大人，您本月已经充值"+Tool.scaleNum(2, mm.user.gameData.cMonthTopup)+"元。根据国家要求，您已超过每月充值限制。\r\n\r\n充值额度限制：\r\n\r\n不满 8 岁，无法在游戏内进行充值。\r\n满 8 岁，不满 16 岁，单次充值 ≤ 50 元 ，单月充值 ≤ 200 元\r\n满 16 岁，不满 18 岁，单次充值 ≤ 100 元 ，单月充值 ≤ 400 元。", "确定");
				return;
			}
			// Shows the two method buttons. The callback gets choice 10 or 11, with 11 being the
			// second method.
			TextMessage.showTextDialog(new Callback() {
				@Override
				public void callback(int choice) {
					if (choice == 10) {
						// The charged amount is the exchanged price times 0.9, which matches the
						// reduced price painted for sources 0 and 29. The order uses type 1 and
						// then follows the same sign-and-pay sequence as desktop.
						final double p = Statics.getExchangedPrice(Statics.packagePrice[packageId],1)*0.9d;
						mm.client.createOrderNo(1, packageId+"", Statics.packageName[0][packageId]+"-"+apprenticeId, p, new Callback() {
							@Override
							public void callback(Object result) {
								if(result != null){
									final String orderId = (String)result;
									final String order = MGC2Main.instance.handler.createAlipayOrder(orderId, mm.user.getUserId()+"", Statics.packageName[Lan.TYPE][packageId], Statics.packageName[Lan.TYPE][packageId], p+"", GameClientHelper.lastConnectServer.Host);
									System.out.println("order="+order);
									mm.client.signOrder(order, new Callback() {
										@Override
										public void callback(Object signResult) {
											if(signResult == null){
												ToastMessage.showToast(Lan.errorCode[0][0]);
												return;
											}
											String sign = signResult.toString();
											System.out.println("sign="+sign);
							
											MGC2Main.instance.handler.makePaymentAlipay(order, sign, new Callback() {
												@Override
												public void callback(Object payResult) {
													if(payResult == null){
														ToastMessage.showToast(Lan.payment[0][0]);
														return;
													}
													String out_trade_no = "";
													
													String[] rets = payResult.toString().split("&");
													for(int i=0;i<rets.length;i++){
														try{
															String[] pressures = rets[i].split("=");
															if(pressures[0].equals("out_trade_no")){
																out_trade_no = pressures[1].replace("\"", "");
															}
														}catch(Exception e){
															e.printStackTrace();
														}
													}
													System.out.println("支付成功，向服务器取订单结果, out_trade_no="+out_trade_no);
													
													mm.client.checkPayment(out_trade_no, 0);
													
													hide(true);
													
												}
											});
										}
									});
								}
							}
						});
					} else if (choice == 11) {
						// wx payment
						mm.client.lockApprenticeToPurchase(apprenticeId, new Callback() {
							@Override
							public void callback(int ret) {
								// The apprentice must be locked on the server, with a return of 0,
								// before the handler creates the order from the user id and
								// package id. No createOrderNo call is made in this path.
								if(ret == 0) {
									MGC2Main.instance.handler.createWXOrder(mm.user.getUserId(), packageId, new Callback() {
										@Override
										public void callback(Object result) {
											if(result != null) {
												final String outTradeNo = (String)result;
												TextMessage.showTextDialog(new Callback() {
													@Override
													public void callback(int id) {
														// In the confirmation dialog, button id 10 means the
														// user reports paying, which checks the payment and
														// hides. Id 11 only shows a help message and leaves
														// the dialog open.
														if(id == 11) {
															TextDialogSmall.showTextDialog(null, "支付失败的话请检查：\n1. 网络是否畅通\n2. 微信账号是否拥有足够的余额或者正确绑定银行卡\n3. 是否屏蔽了微信支付权限\n如果仍然有问题，请致信support@studio.example，或者加入我们的客服QQ群：100000000，我们将有专人为您处理。", "确定");
														} else if(id == 10) {
															mm.client.checkPayment(outTradeNo, 0);
															hide(true);
														}
													}
												}, "店长大人的订单已经发出去啦~付费完毕就可以点击下面的按钮了哦。", "付费成功", "付费失败");
											}
										}
									});
								}
							}
						});
					}
				}
			}, "请选择付费方式", new String[] { "支付宝", "微信支付" }, new int[] { 24, 24 }, true);
		}
	}

	/**
	 * Builds userId, a dash, then the first 15 characters of a ten-digit MMddHHmmss stamp joined
	 * with a random int. With a random value of -42, the 15 characters are the stamp followed by
	 * "-42". With a long value, only the first five characters of the random part remain.
	 */
	public String getOutTradeNo(String userId) {
		// Uses the default locale, so the digits follow that locale's formatting.
		SimpleDateFormat df = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
		String date = df.format(new Date());
		Random random = new Random();
		String key = (date + random.nextInt()).substring(0, 15);
		key = userId + "-" + key;
		return key;
	}
	
	
	

}
