/*
 * A pop-up panel shows one incoming marriage request: the requester's avatar and nickname, two
 * fixed text lines, the oath text, and close, accept and decline buttons. setUserInfoBean supplies
 * the requester, the status record and the mail; the avatar is only created there. Touches work in
 * two steps: pointerPressed marks the button under the finger and plays a sound, and
 * pointerReleased acts only if the release lands on that same button, then clears all pressed
 * flags. Accept and decline both send the answer through mm.client and hide the dialog at once; on
 * result code 0 the callback reloads the first mail list.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.bean.MarryStatusBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.userdata.Avatar;
import com.brivavan.restaurant.userdata.UserInfoBean;

public class MarryResponseDialog extends Notification {
	
	/**
	 * Each pressed flag is set when a press lands on its button and cleared on every release;
	 * paint uses it to draw the pressed look (scale 0.9 for close, frame 1 for accept and
	 * decline).
	 */
	private boolean closePressed;
	private boolean okPressed;
	private boolean cancelPressed;
	
	private Avatar avatar;
	private UserInfoBean bean;
	private MarryStatusBean status;
	
	private Mail mail;
	
	public CollisionArea[] area2;
	
	public Playerr anim;
	public CollisionArea[] area;
	public MGC2MapManager mm;
	
	public MarryResponseDialog(MGC2MapManager mm){
		this.mm = mm;
		
		anim = new Playerr(Sys.spriteRoot+"UI_Dialog",true,true);
		// The collision areas of layout frame 129 give every slot used below by index: 0, 3 and 9
		// backgrounds, 1 close, 2 title, 5 avatar, 6 nickname, 8 label, 9 oath box, 10 accept, 11
		// decline.
		area = anim.getAction(0).getFrame(129).getReformedCollisionAreas();
		
		appear = smallPanel;
	}
	
	public void setUserInfoBean(UserInfoBean bean,MarryStatusBean status,Mail mail){
		this.bean = bean;
		// The avatar is looked up by the bean's user id and the modify time mm.user holds for that
		// id, so bean must not be null here.
		avatar = Avatar.getAvatar(this.bean.getUserId(), 0, mm.user.tryGetModifyAvatarTime(this.bean.getUserId()),0,1,true);
		this.status = status;
		this.mail = mail;
	}
	@Override
	public void clear() {
		// Only the dialog sprite is released, and anim becomes null, so paint must not run after
		// clear.
		if (anim!=null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(28).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(17).paintNinePatch(g, area[9]);
		
		anim.getAction(1).getFrame(14).paintFrame(g, area[1],closePressed?0.9f:1);
		// The title is skipped while the dialog is hiding, and it is the only element shifted by
		// offx and offy.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.marry[0][0], area[2].x+offx, area[2].centerY()+offy, Graphics.LEFT|Graphics.VCENTER, 5900296, 16776448, 16742656, 3, true);
		}
		// Shows the loaded image if there is one, otherwise a gender placeholder (frame 0 for
		// gender 0, else 1), plus a spinner while loading whose angle argument steps by 45 every
		// 15 ticks, e.g. MAIN_LOOP_N 37 gives 45*(37/15) = 90.
		if (avatar!=null) {
			if (avatar.getImage()!=null) {
				g.drawImage(avatar.getImage(), area[5].centerX(), area[5].centerY(), area[5].width, area[5].height, Graphics.HCENTER|Graphics.VCENTER);
			} else {
				if (avatar.loadingAvatar()) {
					mm.bubble.getAction(2).getFrame(bean.getGender()==0?0:1).paintFrame(g, area[5].centerX(), area[5].centerY(), area[5].width, area[5].height);
					mm.bubble.getAction(3).getFrame(0).paintFrame(g, area[5].centerX(), area[5].centerY(), 45*(Global.MAIN_LOOP_N/15),true,1,1);
				} else {
					mm.bubble.getAction(2).getFrame(bean.getGender()==0?0:1).paintFrame(g, area[5].centerX(), area[5].centerY(), area[5].width, area[5].height);
				}
			}
		}
		anim.getAction(1).getFrame(50).paintFrame(g, area[5]);
		
		if (bean!=null) {
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, bean.getUserInfo().nick_name, area[6].centerX(), area[6].centerY(), Graphics.HCENTER|Graphics.VCENTER, 9655296, 0xffffff,2);
		}
		mm.font.drawString(g, Lan.marry[1][7], area[8].x, area[8].centerY(), Graphics.LEFT|Graphics.VCENTER, 0x444444,22);

		if (status!=null) {
			mm.font.setSize(22);
			// The color tag in front makes the wrapped oath draw in grey, starting 20 px and 10 px
			// inside the box and wrapping at its width minus 30.
			mm.font.drawStringMultiWithColor(g, "#444444"+status.oath, 20+area[9].x, 10+area[9].y, 20, area[9].width-30);
		}
		mm.font.setSize(28);
		mm.button.getAction(8).frames[okPressed?1:0].paintFrame(g, area[10]);
		// The label sits 10 px above the button center, or 5 px when pressed, so it sinks with the
		// pressed frame.
		mm.font.drawBorderedStringWidth(g, Lan.marry[1][8], area[10].centerX(), area[10].centerY()+(okPressed?-5:-10), Graphics.HCENTER|Graphics.VCENTER, 1278464, 0xffffff, 2);
		mm.button.getAction(22).frames[cancelPressed?1:0].paintFrame(g, area[11]);
		mm.font.drawBorderedStringWidth(g, Lan.marry[1][9], area[11].centerX(), area[11].centerY()+(cancelPressed?-5:-10), Graphics.HCENTER|Graphics.VCENTER, 14098464, 0xffffff, 2);
		
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		if (area[1].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (area[10].contains(x, y)) {
			okPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[11].contains(x, y)) {
			cancelPressed = true;
			SoundPlayer.play("btn_bubble2");
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// Each branch needs both the release inside the button and the matching pressed flag, so
		// sliding off a button before release cancels it.
		if (area[1].contains(x, y)&&closePressed) {
			mm.setActionTriggered();
			hide(true);
		} else if (area[10].contains(x, y)&&okPressed) {
			// Sends the reply as accepted; on code 0 the mail list reload is posted through
			// Gdx.app.postRunnable so it runs on the rendering thread.
			mm.client.handleMarryRequest(status, true,mail,new Callback() {

				@Override
				public void callback(int code) {
					if (code==0) {
						Gdx.app.postRunnable(new Runnable() {

							@Override
							public void run() {
								mm.mailDialog.mailList[0].initData();
								
							}
						});
					}
					
				}
			});
			
			// The dialog closes without waiting for the server's answer.
			mm.setActionTriggered();
			hide(true);
		} else if (area[11].contains(x, y)&&cancelPressed) {
			// Same request as accept but with false, so the reply is a refusal.
			mm.client.handleMarryRequest(status, false,mail,new Callback() {
				

				@Override
				public void callback(int code) {
					if (code==0) {
						Gdx.app.postRunnable(new Runnable() {

							@Override
							public void run() {
								mm.mailDialog.mailList[0].initData();
								
							}
						});
					}
					
				}
			});
			
			mm.setActionTriggered();
			hide(true);
		}
		// All flags are cleared after every release, so a press never carries over to the next
		// touch.
		okPressed = cancelPressed = closePressed = false;
		return super.pointerReleased(x, y);
	}

}
