/*
 * Collects a name and an ID number on the cover screen and submits them with
 * MGC2Client.bindIDNumber. Results go to coverCallback: 0 after a successful bind, 1 on close or
 * cancel. The layout comes from frame 146 when the sprite has more than 146 frames; this is the v2
 * layout, which adds a cancel button. Otherwise it comes from frame 108. Fields are edited through
 * handler.showInput, and an ID number is stored only after it passes IDNumberVerify.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.IDNumberVerify;
import com.brivavan.restaurant.MGC2Cover;
import com.brivavan.restaurant.MGC2Game;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.Notification;

public class BindIDNumberDialogCover extends Notification {
	public Playerr anim;

	public MGC2Cover mm;

	public CollisionArea[] area;

	private boolean bindPressed;
	private boolean closePressed;
	private boolean cancelPressed;
	/**
	 * True when the frame-146 layout is in use, with cancel at area 9.
	 */
	public boolean v2 = false;
	
	

	/**
	 * Both fields start empty. In paint an empty field is drawn grey, and binding stays blocked
	 * until both are filled.
	 */
	private String name = "";
	private String idNumber = "";

	

	/**
	 * Default instance that receives 0 or 1. Replace it to observe the outcome.
	 */
	public Callback coverCallback = new Callback();

	

	public BindIDNumberDialogCover(MGC2Cover mm) {
		this.mm = mm;

		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// A length over 146 guarantees that index 146 exists.
		if(anim.getAction(0).frames.length > 146){
			area = anim.getAction(0).getFrame(146).getReformedCollisionAreas();
			v2 = true;
		}else{
			area = anim.getAction(0).getFrame(108).getReformedCollisionAreas();
		}

	
		appear = smallPanel;
	}

	

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);

		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);

		anim.getAction(1).getFrame(13).paintNinePatch(g, area[1]);

		anim.getAction(1).getFrame(14).paintFrame(g, area[2], closePressed ? 0.9f : 1.0f);

		// The title is skipped while the hide animation runs.
		if (!isHiding()) {
			MGC2Game.font.setSize(32);

			MGC2Game.font.drawBorderedStringWidthGradual(g, Lan.cover[0][2], area[8].x + offx,
					area[8].centerY() + offy, 6, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
		}
		anim.getAction(1).getFrame(43).paintNinePatch(g, area[5]);
		anim.getAction(1).getFrame(43).paintNinePatch(g, area[6]);
		
		MGC2Game.font.setSize(28);
		MGC2Game.font.drawBorderedStringWidth(g, Lan.cover[2][8], area[3].x + 30,  area[3].centerY(), 6, 0x9b562b, 0xffffff, 2);
		MGC2Game.font.drawBorderedStringWidth(g, Lan.cover[2][9], area[4].x + 30, area[4].centerY(), 6, 0x9b562b, 0xffffff, 2);
		
		
		MGC2Game.font.setSize(28);
		MGC2Game.font.drawString(g, name, area[5].x + 30,  area[5].centerY(), 6, name.equals("") ?
				0xaaaaaa : 0x444444);

		MGC2Game.font.drawString(g, idNumber, area[6].x + 30, area[6].centerY(), 6, idNumber.equals("") ?
				0xaaaaaa : 0x444444);
		
	

		

		mm.button.getAction(8).getFrame(bindPressed ? 1 : 0).paintFrame(g, area[7]);
		MGC2Game.font.drawBorderedStringWidth(g, Lan.cover[0][4], area[7].centerX(),
				area[7].centerY() + (bindPressed ? -2 : -10), 3, 0x138200, 0xFFFFFF, 2);
		
		if(v2){
			mm.button.getAction(22).getFrame(cancelPressed ? 1 : 0).paintFrame(g, area[9]);
			MGC2Game.font.drawBorderedStringWidth(g, Lan.cover[8][2], area[9].centerX(), area[9].centerY() + (cancelPressed ? -2 : -10), 3, 0xD72020, 0xFFFFFF, 2);
		}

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
		// Close is tested first, and cancel is tested only in the v2 layout.
		if (area[2].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (area[7].contains(x, y)) {
			bindPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (v2 && area[9].contains(x, y)) {
			cancelPressed = true;
			SoundPlayer.play("btn_bubble2");
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		if (area[2].contains(x, y) && closePressed) {
			hide(true);
			coverCallback.callback(1);
		} else if (area[5].contains(x, y)) {
			input(Lan.cover[2][8], name, new Callback() {

				@Override
				public void callback(Object txt) {
					String _content = txt.toString();
					
					// The name is stored as typed, without validation.
					name = txt.toString();
					
				}

			});
		} else if (area[6].contains(x, y)) {
			input(Lan.cover[2][9], idNumber, new Callback() {

				@Override
				public void callback(Object txt) {
					String _content = txt.toString();
					// An invalid number shows the message from IDCardValidate and keeps the
					// previous value.
					if(IDNumberVerify.isValidIDNumber(_content)){
						idNumber = txt.toString();
					}else{
						ToastMessage.showToast(IDNumberVerify.IDCardValidate(_content));
					}
					
				}

			});
		} else if (area[7].contains(x, y) && bindPressed) {
			// Both fields must be non-empty. A non-zero state from the server leaves the dialog
			// open and calls no callback.
			if(name.equals("")) {
				ToastMessage.showToast("请输入您的名字");
			}else if(idNumber.equals("")) {
				ToastMessage.showToast("请输入身份证号码");
			}else {
				MGC2Client.instance.bindIDNumber(name, idNumber, new Callback() {
					
					@Override
					public void callback(int state) {
						if (state == 0) {
							hide(true);
							coverCallback.callback(0);
						}
						
					}
				});
			}

		} else if (v2 && area[9].contains(x, y) && cancelPressed) {
			hide(true);
			coverCallback.callback(1);
		}
		// Flags are reset after every release.
		bindPressed = false;
		closePressed = false;
		cancelPressed = false;
		return super.pointerReleased(x, y);
	}

	/**
	 * Delegates to the platform input dialog, which passes the entered text to callback.
	 */
	public void input(String title, String orgTxt , Callback callback) {
		MGC2Main.instance.handler.showInput(title, orgTxt, callback);
	}
}
