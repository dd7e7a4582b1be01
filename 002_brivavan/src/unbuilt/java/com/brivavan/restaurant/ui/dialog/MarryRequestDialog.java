/*
 * Builds and sends a marriage request: the user picks a partner from followed users with high
 * friendship, writes an optional oath, chooses whether it is visible, and confirms.
 * setUserInfoBean holds the chosen partner in bean and its avatar in avatar; taps on their areas
 * edit oath and oathVisible. On confirm, a MarryStatusBean with status 1 is filled from this state
 * and passed to mm.client.requestMarry, and then the dialog hides.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.MarryStatusBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.SensitiveWords;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.Avatar;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;

public class MarryRequestDialog extends Notification{
	public Playerr anim;
	public MGC2MapManager mm;
	/**
	 * area comes from action 0 frame 128: 1 close, 5 avatar, 6 nick name, 7 pick button, 9 oath
	 * box, 10 confirm, 11 cancel, 12 oath visibility toggle.
	 */
	public CollisionArea[] area, area2;
	private boolean closePressed, selectPressed, okPressed, cancelPressed;
	
	private UserInfoBean bean;//对方
	private Avatar avatar;
	private String oath = "";
	private boolean oathVisible;
	public MarryRequestDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(0).getFrame(128).getReformedCollisionAreas();
		appear = smallPanel;
	}
	
	/**
	 * Sets the partner and starts fetching their avatar, passing the stored avatar-change time for
	 * that user id. bean must not be null, since its user id is read at once.
	 */
	public void setUserInfoBean(UserInfoBean bean){
		this.bean = bean;
		avatar = Avatar.getAvatar(bean.getUserId(), 0,mm.user.tryGetModifyAvatarTime(bean.getUserId()), 0, 1, true);
	}
	
	@Override
	public void clear() {
		if(anim != null){
			anim.clear();
			anim = null;
		}
	}
	
	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(28).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(43).paintNinePatch(g, area[9]);
		anim.getAction(1).getFrame(14).paintFrame(g, area[1], closePressed ? 0.9f : 1);
		anim.getAction(1).getFrame(oathVisible ? 152 : 151).paintFrame(g, area[12]);
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.marry[0][0], area[2].x+offx, area[2].centerY()+offy, Graphics.LEFT | Graphics.VCENTER, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}
		// Nothing is drawn here until a partner is chosen. Without a loaded image, a gender
		// placeholder from bubble action 2 is shown instead, frame 0 when gender is 0 and frame 1
		// otherwise.
		if(avatar != null){
			if (avatar.getImage() != null) {
				g.drawImage(avatar.getImage(), area[5].centerX(), area[5].centerY(), area[5].width, area[5].height, Graphics.HCENTER | Graphics.VCENTER);
			}else if(avatar.loadingAvatar()){
				mm.bubble.getAction(2).getFrame(bean.getGender() == 0 ? 0 : 1).paintFrame(g, area[5].centerX(), area[5].centerY(), area[5].width, area[5].height);
				// The fifth argument is MAIN_LOOP_N / 15 * 45 in long integer maths, so it changes
				// in steps of 45 every 15 ticks; for example, tick 40 gives 90.
				mm.bubble.getAction(3).getFrame(0).paintFrame(g, area[5].centerX(), area[5].centerY(), Global.MAIN_LOOP_N / 15L * 45L, true, 1, 1);
			}else{
				mm.bubble.getAction(2).getFrame(bean.getGender() == 0 ? 0 : 1).paintFrame(g, area[5].centerX(), area[5].centerY(), area[5].width, area[5].height);
			}
		}
		
		// Frame 50 is drawn over the avatar area in every state, including when no partner is
		// chosen.
		anim.getAction(1).getFrame(50).paintFrame(g, area[5]);

		if(bean != null){
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, bean.getUserInfo().nick_name, area[6].centerX(), area[6].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x935400, 0xFFFFFF, 2);
		}
		
		mm.font.drawString(g, Lan.marry[1][6], area[8].x, area[8].centerY(), Graphics.LEFT | Graphics.VCENTER, 0x444444, 22);
		mm.font.drawString(g, Lan.marry[1][10], area[12].right(), area[12].centerY(), Graphics.LEFT | Graphics.VCENTER, 0x444444, 22);
		
		mm.font.setSize(22);
		// The oath is drawn on one line, 15 px inside the box on each side, with the #555555
		// string in front of it.
		mm.font.drawStringMultiWithColorMaxLine(g, "#555555"+oath, 15 + area[9].x, 15 + area[9].y, 20, area[9].width-30, 1);
		
		mm.font.setSize(28);
		mm.button.getAction(41).frames[selectPressed ? 1 : 0].paintFrame(g, area[7]);
		mm.font.drawBorderedStringWidth(g, Lan.marry[1][4], area[7].centerX(), area[7].centerY() + (selectPressed ? -5 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);
		
		mm.button.getAction(8).frames[okPressed ? 1 : 0].paintFrame(g, area[10]);
		mm.font.drawBorderedStringWidth(g, Lan.marry[1][3], area[10].centerX(), area[10].centerY() + (okPressed ? -5 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);
		
		mm.button.getAction(22).frames[cancelPressed ? 1 : 0].paintFrame(g, area[11]);
		mm.font.drawBorderedStringWidth(g, Lan.marry[1][5], area[11].centerX(), area[11].centerY() + (cancelPressed ? -5 : -10), Graphics.HCENTER | Graphics.VCENTER, 0xD72020, 0xFFFFFF, 2);
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}
	@Override
	public boolean pointerPressed(float x, float y) {
		if (area[1].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		}else if (area[7].contains(x, y)) {
			selectPressed = true;
			SoundPlayer.play("btn_bubble2");
		}else if(area[10].contains(x, y)){
			okPressed = true;
			SoundPlayer.play("btn_bubble2");
		}else if(area[11].contains(x, y)){
			cancelPressed = true;
			SoundPlayer.play("btn_bubble2");
		}
		return super.pointerPressed(x, y);
	}
	@Override
	public boolean pointerReleased(float x, float y) {
		// Close, pick, confirm and cancel need their press flag; the oath box and the visibility
		// toggle act on release alone.
		if (area[1].contains(x, y) && closePressed) {
			mm.setActionTriggered();
			hide(true);
		}else if(area[7].contains(x, y) && selectPressed){
			// The picker gets only followed users whose friendship is at least 1000. Its callback
			// closes the picker and makes the chosen user the partner.
			final FriendSinglePickDialog dialog = new FriendSinglePickDialog(mm);
			ArrayList<UserInfoBean> infos = new ArrayList<UserInfoBean>();
			for(int i=0; i<mm.user.follow.size(); i++){
				UserInfoBean t = mm.user.follow.get(i);
				if(t.getUserInfo().friendship >= 1000){//好感等级这么高才能求婚
					infos.add(t);
				}
			}
			dialog.setFriendList(infos);
			MGC2MapManager.addNotification(dialog);
			dialog.setCallback(new Callback() {
				@Override
				public void callback(Object obj) {
					dialog.hide(true);
					UserInfoBean bean = (UserInfoBean)obj;
					setUserInfoBean(bean);
				}
			});
		}else if(area[9].contains(x, y)){
			// The input starts with the current oath. A result over 100 characters is rejected
			// with a toast and the oath is kept, as is one with a banned word when
			// Statics.isChinaSUser holds for the user's source.
			MGC2Main.instance.handler.showInput(Lan.marry[1][6], oath, new Callback() {
				@Override
				public void callback(Object obj) {
					String txt = obj.toString();
					if(txt.length() > 100){
		                ToastMessage.showToast(Lan.info[0][54].replace("{0}", "100"));
					}else if(Statics.isChinaSUser(mm.user.gameData.getUserSource()) && SensitiveWords.containIllegalWord(txt)){
						ToastMessage.showToast(Lan.errorCode[0][4]);
					}
					else{
						oath = txt;
					}
				}
			});
		}else if(area[10].contains(x, y) && okPressed && this.bean != null){
			MarryStatusBean bean = new MarryStatusBean();
			bean.request_user = mm.user.getUserId();
			bean.response_user = this.bean.getUserId();
			bean.oath = oath;
			// Both nick fields get the same text from Lan.marry[1][12], not the users' names.
			bean.request_nick = Lan.marry[1][12];
			bean.response_nick = Lan.marry[1][12];
			bean.request_time = UserBean.getCurrTimeMM();
			bean.oath_visible = oathVisible;
			bean.status = 1;
			mm.client.requestMarry(bean);
			mm.setActionTriggered();
			hide(true);
		}else if(area[11].contains(x, y) && cancelPressed){
			mm.setActionTriggered();
			hide(true);
		}
		else if(area[12].contains(x, y)){
			oathVisible = !oathVisible;
		}
		// Every release clears the press flags, so a press that ends outside its button is
		// dropped.
		selectPressed = false;
		okPressed = false;
		cancelPressed = false;
		closePressed = false;
		return super.pointerReleased(x, y);
	}
}
