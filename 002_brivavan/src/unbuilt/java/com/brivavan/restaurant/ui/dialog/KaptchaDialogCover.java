/*
 * Shows a captcha dialog. setData supplies a KaptchaBean and an id, and paint draws the bean's
 * image for that id at twice its size above an input box. Tapping the image or the box opens the
 * platform text input, which writes the answer into inputStr. On OK the answer is compared with
 * the code that MGC2Client.instance.kbean holds for the id. A match reports 0 through
 * coverCallback; close and the optional cancel button report 1.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.kaptcha.KaptchaBean;
import com.brivavan.restaurant.MGC2Cover;
import com.brivavan.restaurant.MGC2Game;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.Notification;

public class KaptchaDialogCover extends Notification {
	public Playerr anim;
	public CollisionArea[] area;
	
	public MGC2Cover mm;
	private boolean closePressed, okPressed,cancelPressed;

	/**
	 * When true, a cancel button on area 9 is drawn and can be pressed; otherwise only close and
	 * OK exist.
	 */
	public boolean v2 = false;
	
	public KaptchaDialogCover(MGC2Cover mm) {
		this.mm=mm;
		anim=new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Layout areas come from action 0, frame 108 of "UI_Dialog". Buttons are drawn with the
		// button sprite of the MGC2Cover passed in.
		area=anim.getAction(0).getFrame(108).getReformedCollisionAreas();
		
		appear=smallPanel; // 弹出动画
	}
	
	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[1]);
		anim.getAction(1).getFrame(14).paintFrame(g, area[2],closePressed?0.9f:1f);
		
		// The title is left out while the dialog is hiding.
		if(!isHiding()){
			MGC2Game.font.setSize(32);
			MGC2Game.font.drawBorderedStringWidthGradual(g, Lan.cover[11][0], area[8].x+offx, area[8].centerY()+offy, Graphics.LEFT|Graphics.VCENTER, 0x5a0808, 0xfffd00, 0xff7900,3,true);
		}
		anim.getAction(1).getFrame(43).paintNinePatch(g, area[6]);
		MGC2Game.font.setSize(28);
		MGC2Game.font.drawBorderedStringWidth(g, Lan.cover[11][1], area[4].x+30, area[4].centerY(), Graphics.LEFT | Graphics.VCENTER, 0x9b562b, 0xffffff,2);
		
		// paint reads kbean, so setData has to run before the first paint. The image is drawn
		// centred on area 5 at double width and height.
		if(kbean.getImage(verifyId)!=null)
			g.drawImage(kbean.getImage(verifyId), area[5].centerX(), area[5].centerY(),kbean.getImage(verifyId).getWidth()*2, kbean.getImage(verifyId).getHeight()*2, Graphics.HCENTER|Graphics.VCENTER);
		
		MGC2Game.font.setSize(28);
		// Empty input is drawn grey (0xaaaaaa) and typed input darker (0x444444).
		MGC2Game.font.drawString(g, inputStr, area[6].x+30, area[6].centerY(), Graphics.LEFT | Graphics.VCENTER, inputStr.equals("")?0xaaaaaa:0x444444);
		mm.button.getAction(8).getFrame(okPressed?1:0).paintFrame(g, area[7]);
		MGC2Game.font.drawBorderedStringWidth(g, Lan.cover[11][2], area[7].centerX(), area[7].centerY()+(okPressed?-2:-10), 3, 0x138200, 0xffffff,2);
		
		if(v2){
			mm.button.getAction(22).getFrame(cancelPressed?1:0).paintFrame(g, area[9]);
			MGC2Game.font.drawBorderedStringWidth(g, Lan.cover[8][2], area[9].centerX(), area[9].centerY()+(cancelPressed?-2:-10), 3, 0xd72020, 0xffffff,2);
		}
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}
	
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}
	
	public boolean pointerPressed(float x, float y) {
		if (area[2].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		}else if (area[7].contains(x, y)) {
			okPressed = true;
			SoundPlayer.play("btn_bubble2");
		}else if (v2 && area[9].contains(x, y)) {
			cancelPressed = true;
			SoundPlayer.play("btn_bubble2");
		}
		return super.pointerPressed(x, y);
	}

	/**
	 * A button acts only if the release lands on it after its press flag was set. The image and
	 * input areas open input on release alone.
	 */
	public boolean pointerReleased(float x, float y) {
		if(area[2].contains(x, y)&&closePressed){
			hide(true);
			coverCallback.callback(1);
		}else if(area[5].contains(x, y)){
			// The image and the input box open the same input under different titles, and the
			// callback replaces inputStr with the text returned.
			input(Lan.cover[2][8], inputStr, new Callback() {
				public void callback(Object obj) {
					String name=obj.toString();
					inputStr = obj.toString();
				}
			});
		}else if(area[6].contains(x, y)){
			input(Lan.cover[2][9], inputStr, new Callback() {
				public void callback(Object obj) {
					String name=obj.toString();
					inputStr = obj.toString();
				}
			});
		}else if(area[7].contains(x, y)&&okPressed){
			// An empty answer gets the error toast without comparing codes.
			if(inputStr.equals("")){
				ToastMessage.showToast("验证码输入错误哦，店长大人重新试试吧~");
			}else{
				// Checked against the client's shared bean, not the one given to setData. On a
				// match the callback gets 0 before the dialog hides.
				if(inputStr.equals( MGC2Client.instance.kbean.getCode(verifyId))){
					coverCallback.callback(0);
					hide(true);
				}else{
					ToastMessage.showToast("验证码输入错误哦，店长大人重新试试吧~");
				}
			}
		}else if (v2 && area[9].contains(x, y) && cancelPressed) {
			hide(true);
			coverCallback.callback(1);
		}
		
		// The flags are reset on every release, so only a fresh press can arm a button.
		okPressed=false;
		closePressed=false;
		cancelPressed=false;
		return super.pointerReleased(x, y);
	}

	private String inputStr="";
	/**
	 * Passes the title, current text and callback to the platform handler, which does the input.
	 */
	public void input(String title, String initText, final Callback callback) {
		MGC2Main.instance.handler.showInput(title, initText, callback);
	}

	private KaptchaBean kbean;
	private int verifyId;
	public void setData(KaptchaBean bean,int id){
		kbean=bean;
		verifyId=id;
	}

	/**
	 * Receives 0 for a correct code and 1 for close or cancel. It is a public field, so a handler
	 * can be assigned in its place.
	 */
	public Callback coverCallback = new Callback();
	
	
}
