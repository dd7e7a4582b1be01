/*
 * A dialog that draws four rows of master gift packages and turns taps on their buttons into
 * purchases for one apprentice. The constructor loads the dialog sprite and its layout rectangles,
 * and paint lays out panels, labels, diamond counts and prices in those rectangles. pointerPressed
 * marks a button as pressed, and pointerReleased runs its action only when the release lands in
 * the same area. The first row sends a graduate-package request; the other three re-check the
 * apprentice and call buyPacakge with 24, 25 or 26. buyPacakge picks a payment type from the user
 * source and platform, gets an order number from the server, and hands it to the matching handler
 * payment call; on success it asks the server to check the payment and hides the dialog.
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

/**
 * Shown as a Notification. initData must set the apprentice id before any purchase tap, because
 * each purchase path sends apprenticeId to the server.
 */
public class MasterPackagePurchaseDialog extends Notification {

	/**
	 * Sprite set built from UI_Dialog. paint draws every panel and button from it, and clear
	 * releases it and sets it to null.
	 */
	public Playerr anim;

	public UserBean user;
	/**
	 * Layout and hit rectangles taken from action 51, frame 11. paint and the pointer handlers
	 * index entries up to 28, so that frame must supply at least 29 areas.
	 */
	public CollisionArea[] mainArea;
	/**
	 * Apprentice the packages are bought for. It goes with the graduate request, is used for the
	 * status check before a package purchase, and is added after a dash to the order name sent to
	 * createOrderNo.
	 */
	public int apprenticeId;
	/**
	 * Set when a press starts inside the close area (mainArea[1]) and cleared on every release.
	 * The dialog closes only if both the press and the release fall inside that area.
	 */
	private boolean closePressed = false;

	/**
	 * Press flags for the four purchase buttons in row order: areas 24, 13, 14 and 20. A set flag
	 * selects the pressed button frame in paint and removes the 8 px upward shift of that button's
	 * texts.
	 */
	private boolean purchase0Pressed = false;
	private boolean purchase1Pressed = false;
	private boolean purchase2Pressed = false;
	private boolean purchase3Pressed = false;

	/**
	 * Map manager that supplies the user, the font, the button sprite and the network client used
	 * throughout.
	 */
	public MGC2MapManager mm;

	public MasterPackagePurchaseDialog(MGC2MapManager mm) {
		this.mm = mm;
		this.user = mm.user;

		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// The same frame is painted near the end of paint, so these rectangles match the artwork
		// drawn on screen.
		mainArea = anim.getAction(51).getFrame(11).getReformedCollisionAreas();
		// Uses the big-panel appearance from the Notification base.
		appear = bigPanel;
	}

	/**
	 * Only stores the id. Nothing is fetched until a purchase button is released.
	 */
	public void initData(int apprenticeId) {
		this.apprenticeId = apprenticeId;
	}

	public void paint(Graphics g, float offx, float offy) {

		// The base paints first, so everything below is drawn on top of what Notification draws.
		super.paint(g, offx, offy);

		// Requires MasterGiftDef.datas to hold entries 0 to 3. Gift i fills the description box
		// and diamond box of row i: areas 10/25, 11/26, 12/27 and 21/28.
		MasterGiftDef.MasterGiftDefBean gift0 = MasterGiftDef.datas.get(0);
		MasterGiftDef.MasterGiftDefBean gift1 = MasterGiftDef.datas.get(1);
		MasterGiftDef.MasterGiftDefBean gift2 = MasterGiftDef.datas.get(2);
		MasterGiftDef.MasterGiftDefBean gift3 = MasterGiftDef.datas.get(3);

		// Background panels go first, then the row panels (areas 4, 5, 6, 19), the description and
		// diamond boxes (frame 38), and the header strip. Later calls draw over earlier ones, so
		// this order sets the layering.
		anim.getAction(1).getFrame(2).paintNinePatch(g, mainArea[0]);

		anim.getAction(1).getFrame(13)
				.paintNinePatch(g, mainArea[3]);

		anim.getAction(1).getFrame(1).paintNinePatch(g, mainArea[4]);
		anim.getAction(1).getFrame(1).paintNinePatch(g, mainArea[5]);
		anim.getAction(1).getFrame(1).paintNinePatch(g, mainArea[6]);
		anim.getAction(1).getFrame(1)
				.paintNinePatch(g, mainArea[19]);

		anim.getAction(1).getFrame(38)
				.paintNinePatch(g, mainArea[10]);
		anim.getAction(1).getFrame(38)
				.paintNinePatch(g, mainArea[11]);
		anim.getAction(1).getFrame(38)
				.paintNinePatch(g, mainArea[12]);
		anim.getAction(1).getFrame(38)
				.paintNinePatch(g, mainArea[21]);

		anim.getAction(1).getFrame(38)
				.paintNinePatch(g, mainArea[25]);
		anim.getAction(1).getFrame(38)
				.paintNinePatch(g, mainArea[26]);
		anim.getAction(1).getFrame(38)
				.paintNinePatch(g, mainArea[27]);
		anim.getAction(1).getFrame(38)
				.paintNinePatch(g, mainArea[28]);

		anim.getAction(1).getFrame(15).paintNinePatch(g, mainArea[18]);
		// The close button is drawn at 90% scale while it is held down.
		anim.getAction(1).getFrame(14).paintFrame(g, mainArea[1],
				closePressed ? 0.9f : 1.0f);

		// Row icons for the four rows.
		anim.getAction(1).getFrame(16).paintFrame(g, mainArea[7]);
		anim.getAction(1).getFrame(16).paintFrame(g, mainArea[8]);
		anim.getAction(1).getFrame(16).paintFrame(g, mainArea[9]);
		anim.getAction(1).getFrame(16).paintFrame(g, mainArea[22]);

		anim.getAction(51).getFrame(11).paintFrame(g);

		// The gradient title is skipped while the dialog is hiding. It is drawn left-anchored at
		// the vertical centre of area 2.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.master[0][9],
					mainArea[2].x + offx,
					mainArea[2].centerY() + offy, 6, 0x5A0808, 0xFFFD00,
					0xFF7900, 3, true);
		}

		mm.font.setSize(28);
		mm.font.drawString(g, Lan.master[3][5],
				mainArea[18].centerX(),
				mainArea[18].centerY(), 3, 0xFFFFFF);

		// Row 0 button. The sprite action is picked by the current currency type and the frame by
		// the press flag. The label is drawn 77 px right of centre and the price text 20 px left
		// of centre, both raised 8 px unless pressed.
		mm.button.getAction(Statics.CURRENCY_BTN_INDEX[Statics
				.getCurrencyType()]).getFrame(purchase0Pressed ? 1 : 0)
				.paintFrame(g, mainArea[24]);
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.master[2][4],
				mainArea[24].centerX() + 77,
				mainArea[24].centerY() + (purchase0Pressed ? 0 : -8), 3,
				0x138200, 0xFFFFFF, 2);
		// Row 0 shows a fixed price text instead of a value from packagePrice.
		mm.font.drawString(g, "0.00",
				mainArea[24].centerX() - 20,
				mainArea[24].centerY() + (purchase0Pressed ? 0 : -8), 3,
				0x444444);
		
		mm.button.getAction(Statics.CURRENCY_BTN_INDEX[Statics
				.getCurrencyType()]).getFrame(purchase1Pressed ? 1 : 0)
				.paintFrame(g, mainArea[13]);
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.master[2][5],
				mainArea[13].centerX() + 77,
				mainArea[13].centerY() + (purchase1Pressed ? 0 : -8), 3,
				0x138200, 0xFFFFFF, 2);
		// Row 1 shows the exchanged price of package 24. For user sources 0 and 29 it is cut to
		// 90% and passed through Tool.scaleNum(2, ...). For example, 30.0 is shown as 27.0. This
		// matches the 0.9 factor buyPacakge charges in its payment-choice branch for those
		// sources.
		double price = Statics.getExchangedPrice(Statics.packagePrice[24]);
		if ((MGC2Main.instance.handler.getUserSource() == 0
				|| MGC2Main.instance.handler.getUserSource() == 29)) {
			price = Tool.scaleNum(2, price * 0.9);
		}
		mm.font.drawString(g, ""
				+ price,
				mainArea[13].centerX() - 20,
				mainArea[13].centerY() + (purchase1Pressed ? 0 : -8), 3,
				0x444444);

		mm.button.getAction(Statics.CURRENCY_BTN_INDEX[Statics
				.getCurrencyType()]).getFrame(purchase2Pressed ? 1 : 0)
				.paintFrame(g, mainArea[14]);
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.master[2][5],
				mainArea[14].centerX() + 77,
				mainArea[14].centerY() + (purchase2Pressed ? 0 : -8), 3,
				0x138200, 0xFFFFFF, 2);
		// Same price rule as row 1, applied to package 25.
		double price2 = Statics.getExchangedPrice(Statics.packagePrice[25]);
		if ((MGC2Main.instance.handler.getUserSource() == 0
				|| MGC2Main.instance.handler.getUserSource() == 29)) {
			price2 = Tool.scaleNum(2, price2 * 0.9);
		}
		mm.font.drawString(
				g,
				""
						+ price2,
				mainArea[14].centerX() - 20,
				mainArea[14].centerY() + (purchase2Pressed ? 0 : -8), 3,
				0x444444);

		mm.button.getAction(Statics.CURRENCY_BTN_INDEX[Statics
				.getCurrencyType()]).getFrame(purchase3Pressed ? 1 : 0)
				.paintFrame(g, mainArea[20]);
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.master[2][5],
				mainArea[20].centerX() + 77,
				mainArea[20].centerY() + (purchase3Pressed ? 0 : -8), 3,
				0x138200, 0xFFFFFF, 2);
		// Same price rule as row 1, applied to package 26.
		double price3 = Statics.getExchangedPrice(Statics.packagePrice[26]);
		if ((MGC2Main.instance.handler.getUserSource() == 0
				|| MGC2Main.instance.handler.getUserSource() == 29)) {
			price3 = Tool.scaleNum(2, price3 * 0.9);
		}
		mm.font.drawString(
				g,
				""
						+ price3,
				mainArea[20].centerX() - 20,
				mainArea[20].centerY() + (purchase3Pressed ? 0 : -8), 3,
				0x444444);
				
		// Row titles, centred in areas 15, 16, 17 and 23.
		mm.font.setSize(28);
		mm.font.drawString(g, Lan.master[2][0],
				mainArea[15].centerX(),
				mainArea[15].centerY(), 3, 0xFFFFFF);
		mm.font.drawString(g, Lan.master[2][1],
				mainArea[16].centerX(),
				mainArea[16].centerY(), 3, 0xFFFFFF);
		mm.font.drawString(g, Lan.master[2][2],
				mainArea[17].centerX(),
				mainArea[17].centerY(), 3, 0xFFFFFF);
		mm.font.drawString(g, Lan.master[2][3],
				mainArea[23].centerX(),
				mainArea[23].centerY(), 3, 0xFFFFFF);

		// Diamond amount for each row, read from the first MasterDiamonds entry of its gift, so
		// each gift needs at least one entry. Drawn 20 px right of the box centre.
		mm.font.drawString(g, "+" + gift0.MasterDiamonds.get(0).getSum(),
				20 + mainArea[25].centerX(),
				mainArea[25].centerY(), 3, 0x444444);
		mm.font.drawString(g, "+" + gift1.MasterDiamonds.get(0).getSum(),
				20 + mainArea[26].centerX(),
				mainArea[26].centerY(), 3, 0x444444);
		mm.font.drawString(g, "+" + gift2.MasterDiamonds.get(0).getSum(),
				20 + mainArea[27].centerX(),
				mainArea[27].centerY(), 3, 0x444444);
		mm.font.drawString(g, "+" + gift3.MasterDiamonds.get(0).getSum(),
				20 + mainArea[28].centerX(),
				mainArea[28].centerY(), 3, 0x444444);

		// Small captions placed 12 px above the diamond boxes and the description boxes, offset 10
		// px from their left edges.
		mm.font.setSize(24);
		mm.font.drawString(g, Lan.master[2][6],
				10 + mainArea[25].x, mainArea[25].y - 12, 6, 0xFFFFFF);
		mm.font.drawString(g, Lan.master[2][6],
				10 + mainArea[26].x, mainArea[26].y - 12, 6, 0xFFFFFF);
		mm.font.drawString(g, Lan.master[2][6],
				10 + mainArea[27].x, mainArea[27].y - 12, 6, 0xFFFFFF);
		mm.font.drawString(g, Lan.master[2][6],
				10 + mainArea[28].x, mainArea[28].y - 12, 6, 0xFFFFFF);

		mm.font.drawString(g, Lan.master[2][7],
				10 + mainArea[10].x, mainArea[10].y - 12, 6, 0xFFFFFF);
		mm.font.drawString(g, Lan.master[2][7],
				10 + mainArea[11].x, mainArea[11].y - 12, 6, 0xFFFFFF);
		mm.font.drawString(g, Lan.master[2][7],
				10 + mainArea[12].x, mainArea[12].y - 12, 6, 0xFFFFFF);
		mm.font.drawString(g, Lan.master[2][7],
				10 + mainArea[21].x, mainArea[21].y - 12, 6, 0xFFFFFF);

		// Gift descriptions in language Lan.TYPE, drawn from 10 px inside each box and wrapped to
		// the box width minus 10.
		mm.font.setSize(18);
		mm.font.drawStringWithColor(g, gift0.Descnormal[Lan.TYPE],
				10 + mainArea[10].x, 10 + mainArea[10].y, 20,
				mainArea[10].width - 10);
		mm.font.drawStringWithColor(g, gift1.Descnormal[Lan.TYPE],
				10 + mainArea[11].x, 10 + mainArea[11].y, 20,
				mainArea[11].width - 10);
		mm.font.drawStringWithColor(g, gift2.Descnormal[Lan.TYPE],
				10 + mainArea[12].x, 10 + mainArea[12].y, 20,
				mainArea[12].width - 10);
		mm.font.drawStringWithColor(g, gift3.Descnormal[Lan.TYPE],
				10 + mainArea[21].x, 10 + mainArea[21].y, 20,
				mainArea[21].width - 10);
		// Resets the colour and transform so drawing that follows this dialog does not inherit its
		// state.
		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * Frees the sprite set. paint depends on anim, so it must not run after clear.
	 */
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	/**
	 * The else-if chain checks the close area first, so one press sets at most one flag. The
	 * result is always the base class's result, whether or not a button was hit.
	 */
	public boolean pointerPressed(float x, float y) {
		if (mainArea[1].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		}

		else if (mainArea[24].contains(x, y)) {
			purchase0Pressed = true;
			SoundPlayer.play("btn_bubble2");
		}
		else if (mainArea[13].contains(x, y)) {
			purchase1Pressed = true;
			SoundPlayer.play("btn_bubble2");
		}
		else if (mainArea[14].contains(x, y)) {
			purchase2Pressed = true;
			SoundPlayer.play("btn_bubble2");
		}  else if (mainArea[20].contains(x, y)) {
			purchase3Pressed = true;
			SoundPlayer.play("btn_bubble2");
		}

		return super.pointerPressed(x, y);
	}

	public boolean pointerDragged(float x, float y) {
		return super.pointerDragged(x, y);
	}

	public void hide(boolean shouldDismiss) {
		super.hide(shouldDismiss);
	}

	/**
	 * An action runs only when the release is inside an area whose flag was set on press, so a
	 * press that is dragged off its button does nothing.
	 */
	public boolean pointerReleased(float x, float y) {
		if (mainArea[1].contains(x, y) && closePressed) {
			hide(false);
		}
		else if (mainArea[24].contains(x, y) && purchase0Pressed) {
			// The first row uses sendGraduatePackage with index 0 instead of the store flow. On
			// result 0 it hides the dialog and posts refreshMasterInfo through
			// Gdx.app.postRunnable, which runs it on the libGDX render thread.
			mm.client.sendGraduatePackage(apprenticeId, 0, new Callback() {
				public void callback(int v) {
					if(v==0){
						hide(true);
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								mm.client.refreshMasterInfo(true);
							}
						});
					}
				}
			});
		}
		else if (mainArea[13].contains(x, y) && purchase1Pressed) {
			// The apprentice is fetched again before buying, and package 24 is bought only when
			// its status is 0. Any other status leaves the dialog as it is.
			mm.client.getApprenticeBean(apprenticeId, new Callback() {
				public void callback(Object param) {
					ApprenticeBean bean = (ApprenticeBean) param;
					if (bean.status == 0) {
						buyPacakge(24);
					}
				}
			});
		}
		else if (mainArea[14].contains(x, y) && purchase2Pressed) {
			mm.client.getApprenticeBean(apprenticeId, new Callback() {
				public void callback(Object param) {
					ApprenticeBean bean = (ApprenticeBean) param;
					if (bean.status == 0) {
						buyPacakge(25);
					}
				}
			});
		} else if (mainArea[20].contains(x, y) && purchase3Pressed) {
			mm.client.getApprenticeBean(apprenticeId, new Callback() {
				public void callback(Object param) {
					ApprenticeBean bean = (ApprenticeBean) param;
					if (bean.status == 0) {
						buyPacakge(26);
					}
				}
			});
		}

		// All flags are cleared after every release, including releases that fired no action, so
		// the next press starts from a clean state.
		closePressed = false;
		
		purchase0Pressed = false;
		purchase1Pressed = false;
		purchase2Pressed = false;
		purchase3Pressed = false;
		return super.pointerReleased(x, y);
	}

	/**
	 * Sends the player through one of several payment paths for packageId. The path is chosen by
	 * the payment type and the user source, and most paths follow the same steps: createOrderNo on
	 * the server, a handler payment call with the returned order number, then checkPayment and
	 * hide(true) when the call reports success.
	 */
	public void buyPacakge(final int packageId) {

		// pick the payment channel for the current user source
		int paymentType = 1;
		// paymentType starts at 1, which covers sources listed here as 1 and any source matched by
		// none of the branches.
		if (MGC2Main.instance.handler.getUserSource() == 1
				|| MGC2Main.instance.handler.getUserSource() == 15
				|| MGC2Main.instance.handler.getUserSource() == 16) {
			paymentType = 2;
		} else if (MGC2Main.instance.handler.getUserSource() == 2
				|| MGC2Main.instance.handler.getUserSource() == 18
				|| MGC2Main.instance.handler.getUserSource() == 19
				|| MGC2Main.instance.handler.getUserSource() == 17) {
			paymentType = 0;
		} else if (MGC2Main.instance.handler.getUserSource() == 0
				|| MGC2Main.instance.handler.getUserSource() == 29
				|| MGC2Main.instance.handler.getUserSource() == 3
				|| MGC2Main.instance.handler.getUserSource() == 9) {
			paymentType = 1;
		} else if (MGC2Main.instance.handler.getUserSource() == 4) {
			paymentType = 5;
		} else if (MGC2Main.instance.handler.getUserSource() == 5) {
			paymentType = 6;
		} else if (MGC2Main.instance.handler.getUserSource() == 6) {
			paymentType = 7;
		} else if (MGC2Main.instance.handler.getUserSource() == 8) {
			paymentType = 8;
		}
		else if(MGC2Main.instance.handler.getUserSource() == 10||
				MGC2Main.instance.handler.getUserSource() == 7 ||
				MGC2Main.instance.handler.getUserSource() == 26 ||
				MGC2Main.instance.handler.getUserSource() == 25 ||
				MGC2Main.instance.handler.getUserSource() == 27){
			paymentType = 9;
		}
		else if(MGC2Main.instance.handler.getUserSource() == 20){
			paymentType = 14;
		}
		else if(MGC2Main.instance.handler.getUserSource() == 11){
			paymentType = 12;
		}
		else if(MGC2Main.instance.handler.getUserSource() == 12){
			paymentType = 13;
		}
		else if(MGC2Main.instance.handler.getUserSource() == 22){
			paymentType = 15;
		}

		// On desktop the type is forced to 3 whatever the source. This makes the first and third
		// dispatch branches below fail, so a desktop user goes to the source-17 branch or the
		// final branch.
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			paymentType = 3;
		}

		// The first group: non-desktop sources 1, 15, 16, 2, 18, 19 and 20.
		if(paymentType!=3 &&
				(MGC2Main.instance.handler.getUserSource()==1 ||
				MGC2Main.instance.handler.getUserSource()==15 ||
				MGC2Main.instance.handler.getUserSource() == 1 ||
				MGC2Main.instance.handler.getUserSource() == 16 ||
				MGC2Main.instance.handler.getUserSource() == 2 ||
				MGC2Main.instance.handler.getUserSource() == 18 ||
				MGC2Main.instance.handler.getUserSource() == 19 ||
				MGC2Main.instance.handler.getUserSource()==20)){
			// The order is created with the unconverted packagePrice. A non-null result is the
			// order number string, and it is passed with the package SKU to googlePurchase. A null
			// result stops the purchase silently.
			mm.client.createOrderNo(paymentType, "" + packageId,
					Statics.packageName[0][packageId] + "-" + apprenticeId,
					Statics.packagePrice[packageId], new Callback() {
                        public void callback(Object param) {
                            if (param != null) {
                                final String out_trade_no = (String) param;
                                MGC2Main.instance.handler.googlePurchase(Statics.packageSku[packageId],
                                        out_trade_no);
                            }

                        }
                    });
		} else if(MGC2Main.instance.handler.getUserSource() == 17){
			if(!mm.user.gameData.account_bind){
				MGC2MapManager.addNotification(new BindAccountAndIDNumberDialog(mm));
			}
			else if(mm.user.gameData.userData.userExtraInfo.name.equals("")){
				MGC2MapManager.addNotification(new BindIDNumberDialog(mm));
			}else if(mm.user.topupExceedLimit(Statics.getExchangedPrice(Statics.packagePrice[packageId], 1)*0.9)){
				// A dialog with the user's month total, formatted by Tool.scaleNum(2, ...),
				// explaining the monthly top-up limits.
				TextDialogMM.showTextDialog(null, 32, "尊敬的店长大人，您本月已经充值"+Tool.scaleNum(2,mm.user.gameData.cMonthTopup)+"元。根据国家要求"
						+ "，您已超过每月充值限制。\r\n\r\n充值额度限制："
						+ "\r\n\r\n不满 8 岁，无法在游戏内进行充值。\r\n满 8 岁，不满 16 岁，单次充值 ≤ 50 元 "
						+ "，单月充值 ≤ 200 元\r\n满 16 岁，不满 18 岁，单次充值 ≤ 100 元 "
						+ "，单月充值 ≤ 400 元。", "确定");
			}
			else{
				// Same order-then-googlePurchase flow as the first group.
				mm.client.createOrderNo(paymentType, "" + packageId,
						Statics.packageName[0][packageId] + "-" + apprenticeId,
						Statics.packagePrice[packageId], new Callback() {
					public void callback(Object param) {
						if(param!=null){
							final String out_trade_no = (String) param;
							MGC2Main.instance.handler.googlePurchase(Statics.packageSku[packageId], out_trade_no);
						}
					}
				});
			}
		} else if (paymentType != 3 && MGC2Main.instance.handler.getUserSource() != 0
				&& MGC2Main.instance.handler.getUserSource() != 29) {
			if (MGC2Main.instance.handler.getUserSource() == 4) {
				if (paymentType == 5) {
					// miPayment receives the order number, SKU, crystal total, VIP and restaurant
					// levels, nickname and account. No completion callback is passed, so this path
					// does not call checkPayment or hide the dialog itself.
					mm.client.createOrderNo(paymentType, "" + packageId,
							Statics.packageName[0][packageId] + "-" + apprenticeId,
							Statics.packagePrice[packageId], new Callback() {
                        public void callback(Object param) {
                            if (param != null) {
                                final String out_trade_no = (String) param;

                                System.out.println("item id=" + packageId);

                                MGC2Main.instance.handler.miPayment(out_trade_no,
                                        Statics.packageSku[packageId], mm.user.getTotalCrystalsSum(),
                                        mm.user.getVipLevel(), mm.user.getRestaurantLevel(),
                                        "无", mm.user.getNickName(),
                                        mm.client.account);
                            }
                        }
                    });
				}
			} else if (MGC2Main.instance.handler.getUserSource() == 5) {
				if (paymentType == 6) {
					mm.client.createOrderNo(paymentType, "" + packageId,
							Statics.packageName[0][packageId] + "-" + apprenticeId,
							Statics.packagePrice[packageId], new Callback() {
						public void callback(Object param) {
							if (param != null) {
								final String out_trade_no = (String) param;
								System.out.println("item id=" + packageId);
								String itemId = Statics.packageSku[packageId];
								mm.user.getTotalCrystalsSum();
								mm.user.getVipLevel();
								mm.user.getRestaurantLevel();
								mm.user.getNickName();
								String account = mm.client.account;
								double price = Statics.getExchangedPrice(Statics.packagePrice[packageId], 1);
								// The price is cast to int, which drops any fraction: 6.5 is sent
								// as 6. Any non-null result triggers the payment check and closes
								// the dialog.
								MGC2Main.instance.handler.ucPayment(out_trade_no, itemId, (int) price,
										new Callback() {
									public void callback(Object param) {
										if (param != null) {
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
				if (paymentType == 7) {
					mm.client.createOrderNo(paymentType, "" + packageId,
							Statics.packageName[0][packageId] + "-" + apprenticeId,
							Statics.packagePrice[packageId], new Callback() {
						public void callback(Object param) {
							if (param != null) {
								final String out_trade_no = (String) param;
								System.out.println("item id=" + packageId);
								String itemId = Statics.packageSku[packageId];
								mm.user.getTotalCrystalsSum();
								mm.user.getVipLevel();
								mm.user.getRestaurantLevel();
								mm.user.getNickName();
								String account = mm.client.account;
								double price = Statics.getExchangedPrice(Statics.packagePrice[packageId], 1);
								// The amount is sent as text in hundredths, so a price of 6.0
								// becomes "600". Only code 0 triggers the payment check.
								MGC2Main.instance.handler.qihooPayment(mm.client.qihooUserId,
										out_trade_no, "" + mm.user.getUserId(),
										mm.user.getNickName(), packageId,
										Statics.packageName[0][packageId] + "-" + apprenticeId,
										"" + (int) (100.0 * price), new Callback() {
									@Override
									public void callback(int code) {
										if (code == 0) {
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
				if (paymentType == 8) {
					mm.client.createOrderNo(paymentType, "" + packageId,
							Statics.packageName[0][packageId] + "-" + apprenticeId,
							Statics.packagePrice[packageId], new Callback() {
						public void callback(Object param) {
							if (param != null) {
								final String out_trade_no = (String) param;
								System.out.println("item id=" + packageId);
								String itemId = Statics.packageSku[packageId];
								mm.user.getTotalCrystalsSum();
								mm.user.getVipLevel();
								mm.user.getRestaurantLevel();
								mm.user.getNickName();
								String account = mm.client.account;
								double price = Statics.getExchangedPrice(Statics.packagePrice[packageId], 1);
								// Sends the name of the last connected server and the price
								// truncated to an int.
								MGC2Main.instance.handler.baiduPayment(out_trade_no,
										GameClientHelper.lastConnectServer.Name, "" + (int) price, new Callback() {
									@Override
									public void callback(int code) {
										if (code == 0) {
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
				if (paymentType == 12) {
					// The exchanged price is computed once and used both for the order and for the
					// vivo call. In this path the order callback receives a CreateOrderNoResponse
					// rather than a String.
					final double price = Statics.getExchangedPrice(Statics.packagePrice[packageId], 1);
					mm.client.createOrderNo(paymentType, ""+packageId, Statics.packageName[0][packageId]+"-"+apprenticeId, price, new Callback() {
						public void callback(Object param) {
							if (param != null) {
								final CreateOrderNoResponse resp = (CreateOrderNoResponse)param;
								String out_trade_no = resp.orderNo;
								System.out.println("item id="+packageId);
								// Uses the newest vivo handler method the runtime has, V3 then V2,
								// and falls back to the original vivoPayment. V3 also receives an
								// empty map.
								if(MGC2Main.containsMethods("vivoPaymentV3")){
									HashMap<String, String> cooperatorOrderSerialList = new HashMap<String, String>();
									MGC2Main.instance.handler.vivoPaymentV3(Statics.packageName[0][packageId], 
											resp.orderNo, resp.spOrderNo, resp.accessKey, (int)price, mm.user.getUserId(), mm.user.getVipLevel(), mm.user.getRestaurantLevel(), 
											"", mm.user.getNickName(), mm.client.account, cooperatorOrderSerialList, new Callback() {
												
												@Override
												public void callback(int code) {
													if(code == 0){
														MGC2Client.instance.checkPayment(out_trade_no, 0);
														hide(true);
													}
												}
											});
								}else if(MGC2Main.containsMethods("vivoPaymentV2")){
									MGC2Main.instance.handler.vivoPaymentV2(Statics.packageName[0][packageId], 
											resp.orderNo, resp.spOrderNo, resp.accessKey, (int)price, mm.user.getUserId(), mm.user.getVipLevel(), mm.user.getRestaurantLevel(), 
											"", mm.user.getNickName(), mm.client.account, new Callback() {
												
												@Override
												public void callback(int code) {
													if(code == 0){
														MGC2Client.instance.checkPayment(out_trade_no, 0);
														hide(true);
													}
												}
											});
								}else{
									MGC2Main.instance.handler.vivoPayment(resp.spOrderNo, resp.accessKey, (int)price, mm.user.getUserId(), 
											mm.user.getRestaurantLevel(), "", mm.user.getNickName(), mm.client.account, new Callback() {
												
												@Override
												public void callback(int code) {
													if(code == 0){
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
				if (paymentType == 13) {
					final double price = Statics.getExchangedPrice(Statics.packagePrice[packageId], 1);
					mm.client.createOrderNo(paymentType, ""+packageId, Statics.packageName[0][packageId]+"-"+apprenticeId, price, new Callback() {
						public void callback(Object param) {
							if (param != null) {
								String out_trade_no = (String)param;
								System.out.println("item id="+packageId);
								MGC2Main.instance.handler.hwPayment(out_trade_no, (int)price, new Callback() {
									
									@Override
									public void callback(int code) {
										if(code == 0){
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
				if (paymentType == 15) {
					// This path creates its order with a fixed price instead of the package's
					// price.
					double price = 5.0;
					mm.client.createOrderNo(paymentType, ""+packageId, Statics.packageName[0][packageId]+"-"+apprenticeId, price, new Callback() {
						public void callback(Object param) {
							if (param != null) {
								String out_trade_no = (String)param;
								System.out.println("item id="+packageId);
								String notifyUrl;
								// The payment notification address is built from the host of the
								// last connected server on port 6002. A fixed fallback is used
								// when no server has been recorded.
								if (GameClientHelper.lastConnectServer != null) {
									notifyUrl = "http://" + GameClientHelper.lastConnectServer.Host
											+ ":6002/HWGlobalPayment";
								} else {
									notifyUrl = "http://payment.example:6002/HWGlobalPayment";
								}
								MGC2Main.instance.handler.hwGlobalPayment(notifyUrl, out_trade_no, 0, new Callback() {

									@Override
									public void callback(int code) {
										if(code == 0){
											MGC2Client.instance.checkPayment(out_trade_no, 0);
											hide(true);
										}
									}
								});
							}
						}
					});
				}
			} else if (MGC2Main.instance.handler.getUserSource() == 10
					|| MGC2Main.instance.handler.getUserSource() == 7
					|| MGC2Main.instance.handler.getUserSource() == 26
					|| MGC2Main.instance.handler.getUserSource() == 25
					|| MGC2Main.instance.handler.getUserSource() == 27) {
				// AnySdk group, sources 10, 7, 26, 25 and 27. The user id is sent as the account
				// instead of the client account.
				mm.client.createOrderNo(paymentType, "" + packageId,
						Statics.packageName[0][packageId] + "-" + apprenticeId,
						Statics.packagePrice[packageId], new Callback() {
                        public void callback(Object param) {
                            if (param != null) {
                                final String out_trade_no = (String) param;
                                System.out.println("item id=" + packageId);
                                final String itemId = Statics.packageSku[packageId];
                                final String itemname = Statics.packageName[0][packageId];
                                final int crystals = mm.user
                                        .getTotalCrystalsSum();
                                final int vipLevel = mm.user.getVipLevel();
                                final int restaurantLevel = mm.user
                                        .getRestaurantLevel();
                                final String userName = mm.user.getNickName();
                                final String userAccount = mm.user
                                        .getUserId() + "";
                                final double cnyPrice;
                                // Source 7 sends ten times the exchanged price. For example, 6.0
                                // is sent as "60", while the other sources send "6".
                                if (MGC2Main.instance.handler
                                        .getUserSource() == 7) {
                                    cnyPrice = Statics.getExchangedPrice(
                                            Statics.packagePrice[packageId],
                                            1)
                                            * 10;
                                } else {
                                    cnyPrice = Statics.getExchangedPrice(
                                            Statics.packagePrice[packageId],
                                            1);
                                }

                                MGC2Main.instance.handler.AnySdkPayment(out_trade_no,
                                        itemname, itemId, "" + (int) cnyPrice,
                                        userAccount, userName, new Callback() {
                                            @Override
                                            public void callback(int code, Object param) {
                                                if (code == 0) {
                                                    final String mOrderId = String.valueOf(param);
                                                    // On success the SDK's returned order id is saved to
                                                    // the server first. The payment check and hide run
                                                    // in its callback whatever code that save returns.
                                                    MGC2Client.instance.saveAnySdkOrderState(
                                                            mOrderId,
                                                            itemname,
                                                            0,
                                                            System.currentTimeMillis(),
                                                            "", "", "", "", "",
                                                            cnyPrice,
                                                            0,
                                                            new Callback() {

                                                                @Override
                                                                public void callback(
                                                                        int code) {
                                                                    MGC2Client.instance.checkPayment(
                                                                            out_trade_no, 0);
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
			// The final branch is reached on desktop for sources other than 17, and on non-desktop
			// devices for sources 0 and 29. It logs a generic click event and one with the package
			// id attached, such as user_package_click24.
			MGC2Main.instance.handler.notifyEvents("user_package_click");
			MGC2Main.instance.handler.notifyEvents("user_package_click"+packageId);
			// The desktop path goes through the same bind, ID and limit gates as source 17 before
			// creating a type-3 order.
			if(Gdx.app.getType() == Application.ApplicationType.Desktop){
				if(!mm.user.gameData.account_bind){
					MGC2MapManager.addNotification(new BindAccountAndIDNumberDialog(mm));
				}
				else if(mm.user.gameData.userData.userExtraInfo.name.equals("")){
					MGC2MapManager.addNotification(new BindIDNumberDialog(mm));
				}else if(mm.user.topupExceedLimit(Statics.getExchangedPrice(Statics.packagePrice[packageId], 1)*0.9)){
					TextDialogMM.showTextDialog(null, 32, "尊敬的店长大人，您本月已经充值"+Tool.scaleNum(2,mm.user.gameData.cMonthTopup)+"元。根据国家要求"
							+ "，您已超过每月充值限制。\r\n\r\n充值额度限制："
							+ "\r\n\r\n不满 8 岁，无法在游戏内进行充值。\r\n满 8 岁，不满 16 岁，单次充值 ≤ 50 元 "
							+ "，单月充值 ≤ 200 元\r\n满 16 岁，不满 18 岁，单次充值 ≤ 100 元 "
							+ "，单月充值 ≤ 400 元。", "确定");
				}
				else{
					// Re-sets paymentType to 3 for this order. The desktop override above already
					// set it.
					paymentType = 3;

					double price = Statics.getExchangedPrice(
							Statics.packagePrice[packageId], 1);

					mm.client.createOrderNo(paymentType, "" + packageId,
							Statics.packageName[0][packageId] + "-"
									+ apprenticeId, price, new Callback() {
								public void callback(Object param) {
									if (param != null) {
										String out_trade_no = (String) param;
										// The server's order number is built into an order string
										// by createAlipayOrder, using the host of the last
										// connected server. The server then signs that string
										// through signOrder. A null signature shows an error toast
										// and stops the purchase.
										String order = MGC2Main.instance.handler
												.createAlipayOrder(
														out_trade_no,
														""
																+ mm.user
																		.getUserId(),
														Statics.packageName[Lan.TYPE][packageId],
														Statics.packageName[Lan.TYPE][packageId],
														"" + price,
														GameClientHelper.lastConnectServer.Host);
										System.out.println("order=" + order);

										mm.client.signOrder(order, new Callback() {
											public void callback(Object param) {
												
												if (param == null) {
													ToastMessage
															.showToast(Lan.errorCode[0][0]);
												} else {
													String sign = param
															.toString();
													System.out.println("sign="
															+ sign);

													MGC2Main.instance.handler
															.makePaymentAlipay(
																	order,
																	sign,
																	new Callback() {
																		public void callback(
																				Object param) {
																			if (param != null) {
																				// Reads the order number back from the payment
																				// result, which is split on & and then on =. For
																				// example, a=1&out_trade_no="X9" gives X9 once the
																				// quotes are stripped. A malformed entry is caught
																				// and printed; if the key is never found, the empty
																				// string is checked.
																				String out_trade_no = "";
																				String msg = param
																						.toString();
																				String[] results = msg
																						.split("&");

																				for (int i = 0; i < results.length; i++) {
																					try {
																						String[] div = results[i]
																								.split("=");
																						if (div[0]
																								.equals("out_trade_no")) {
																							out_trade_no = div[1]
																									.replace(
																											"\"",
																											"");
																						}
																					} catch (Exception e) {
																						e.printStackTrace();
																					}
																				}

																				System.out
																						.println("支付成功，向服务器取订单结果, out_trade_no="
																								+ out_trade_no);
																				mm.client
																						.checkPayment(
																								out_trade_no,
																								0);
																				hide(true);
																			} else {
																				ToastMessage
																						.showToast(Lan.payment[0][0]);
																			}
																		}
																	});

												}
											}
										});
									}
								}
							});
				}
			} else{
				// Non-desktop sources 0 and 29 pass the same three gates, then choose a payment
				// method.
				if(!mm.user.gameData.account_bind){
					MGC2MapManager.addNotification(new BindAccountAndIDNumberDialog(mm));
				}
				else if(mm.user.gameData.userData.userExtraInfo.name.equals("")){
					MGC2MapManager.addNotification(new BindIDNumberDialog(mm));
				}else if(mm.user.topupExceedLimit(Statics.getExchangedPrice(Statics.packagePrice[packageId], 1)*0.9)){
					TextDialogMM.showTextDialog(null, 32, "尊敬的店长大人，您本月已经充值"+Tool.scaleNum(2,mm.user.gameData.cMonthTopup)
							+"元。根据国家要求"
							+ "，您已超过每月充值限制。\r\n\r\n充值额度限制："
							+ "\r\n\r\n不满 8 岁，无法在游戏内进行充值。\r\n满 8 岁，不满 16 岁，单次充值 ≤ 50 元 "
							+ "，单月充值 ≤ 200 元\r\n满 16 岁，不满 18 岁，单次充值 ≤ 100 元 "
							+ "，单月充值 ≤ 400 元。", "确定");
				} else{
					// Choice dialog: code 10 means the first option (createAlipayOrder flow) and
					// code 11 the second (createWXOrder flow).
					TextMessage.showTextDialog(new Callback() {
						public void callback(int param) {
							if(param == 10){
								int paymentType = 1;
								// These sources are charged 90% of the exchanged price, matching
								// the reduced price paint shows for them.
								double price = Statics.getExchangedPrice(Statics.packagePrice[packageId], 1)*0.9;
								mm.client.createOrderNo(paymentType, ""+packageId, Statics.packageName[0][packageId]+"-"+apprenticeId, price, new Callback() {
									public void callback(Object param) {
										if (param != null) {
											String out_trade_no = (String)param;
											String order = MGC2Main.instance.handler.createAlipayOrder(
													out_trade_no, ""+mm.user.getUserId(), 
													Statics.packageName[Lan.TYPE][packageId], 
													Statics.packageName[Lan.TYPE][packageId], 
													""+price, GameClientHelper.lastConnectServer.Host);
											System.out.println("order="+order);
											mm.client.signOrder(order, new Callback() {
												public void callback(Object param) {
													if(param==null){
														ToastMessage.showToast(Lan.errorCode[0][0]);
													}
													else{
														String sign = param.toString();
														System.out.println("sign="+sign);
														MGC2Main.instance.handler.makePaymentAlipay(order,sign,new Callback() {
															public void callback(Object param) {
																if(param!=null){
																	String out_trade_no = "";
																	String msg = param.toString();
																	String[] results = msg.split("&");
																	
																	for (int i = 0; i < results.length; i++) {
																		try {
																			String[] div = results[i].split("=");
																			if(div[0].equals("out_trade_no")){
																				out_trade_no = div[1].replace("\"", ""); 
																			}
																		} catch (Exception e) {
																			e.printStackTrace();
																		}
																	}
																	
																	System.out.println("支付成功，向服务器取订单结果, out_trade_no="+out_trade_no);
																	mm.client.checkPayment(out_trade_no, 0);
																	hide(true);
																}
																else{
																	ToastMessage.showToast(Lan.payment[0][0]);
																}
															}
														});
														
													}
												}
											});
										}
									}
								});
							}else if(param == 11){
								// The apprentice is locked on the server first, and the WX order
								// is created only when the lock returns 0.
								mm.client.lockApprenticeToPurchase(apprenticeId, new Callback() {
									public void callback(int param) {
										if(param == 0){
											MGC2Main.instance.handler.createWXOrder(mm.user.getUserId(), packageId, new Callback(){

												@Override
												public void callback(Object param) {
													if(param!=null){
														final String out_trade_no = (String) param;
														// After the order goes out, the user confirms the
														// result. Code 10 checks the payment and hides the
														// dialog; code 11 shows a help dialog and leaves the
														// order unchecked.
														TextMessage.showTextDialog(new Callback(){

															@Override
															public void callback(int param) {
																if(param == 11){
																	TextDialogSmall.showTextDialog(null, "支付失败的话请检查：\n" +
																			"1. 网络是否畅通\n"+
																			"2. 微信账号是否拥有足够的余额或者正确绑定银行卡\n" +
																			"3. 是否屏蔽了微信支付权限\n" +
																			"如果仍然有问题，请致信support@mail.example，或者加入我们的客服QQ群：10000000，我们将有专人为您处理。", "确定");
																}
																else if(param == 10){
																	mm.client.checkPayment(out_trade_no, 0);
																	hide(true);
																}
															}
															
														},"店长大人的订单已经发出去啦~付费完毕就可以点击下面的按钮了哦。", "付费成功", "付费失败");
													}
												}
												
											});
										}
									}
								});
								
							}
						}
					},"请选择付费方式", new String[]{"支付宝","微信支付"}, new int[]{24, 24},true);
				}
			}
		}
	}

	/**
	 * Builds a tag-prefixed key from the ten digits of MMddHHmmss and the text of a random int,
	 * cut to the first 15 characters. That is the date digits plus the first five characters of
	 * the int, which may include a minus sign. substring needs the joined key to hold at least 15
	 * characters.
	 */
	public String getOutTradeNo(String gameTag) {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);
		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return gameTag + "-" + key;
	}
}
