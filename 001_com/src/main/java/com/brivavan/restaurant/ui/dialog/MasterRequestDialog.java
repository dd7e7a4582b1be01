/*
 * Shows a dialog for asking one user, given to setData, to become this player's master, and sends
 * that request when the request button is released. setData must run before paint, because paint
 * reads avatar without a null check. The user's details arrive later through a client callback, so
 * until then paint skips the nickname and signature and shows level 1. Press handlers only mark
 * which button is down; pointerReleased acts when the release lands on that same button. Text
 * typed into the message box is filtered and kept in msgContent, which is sent with the request.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.DetailedUserInfo;
import com.brivavan.moegirlcafe.bean.MasterBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.MasterLvDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.SensitiveWords;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.userdata.Avatar;

public class MasterRequestDialog extends Notification {

	public MGC2MapManager mm;
	public Playerr anim;
	/**
	 * Layout rectangles from frame 10 of action 51; area[0] is the panel, and a release outside it
	 * closes the dialog.
	 */
	public CollisionArea[] area;
	private boolean closePressed;
	/**
	 * Target user id, compared with the player's own id before a request is sent.
	 */
	public int masterId;
	public DetailedUserInfo user;
	public Avatar avatar;
	private int visitType = 2;
	private boolean requestPressed;
	/**
	 * Null or empty means the prompt text is painted instead; otherwise it is the filtered text
	 * sent with the request.
	 */
	private String msgContent = "";

	public MasterRequestDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(51).frames[10].getReformedCollisionAreas();

		this.appear = smallPanel;
	}

	public void setVisitType(int visitType) {
		this.visitType = visitType;
	}

	/**
	 * Each reference is nulled after release, so calling clear twice is harmless.
	 */
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (avatar != null) {
			avatar.clear();
			avatar = null;
		}
	}

	public void setData(final int uid) {
		this.masterId = uid;
		// The avatar loaded is the master's, shown beside the master's details.
		this.avatar = Avatar.getAvatar(uid, 0, mm.user
				.tryGetModifyAvatarTime(uid), 0, 0, true);
		// The reply fills user asynchronously; paint checks it for null until then.
		mm.client.getDetailedUserInfo(uid, new Callback() {

			public void callback(Object data) {
				DetailedUserInfo u = (DetailedUserInfo) data;
				user = u;
			}
		});
	}

	public void paint(Graphics g, float offsetX, float offsetY) {
		super.paint(g, offsetX, offsetY);
		// Stays 0 without details, so the badge uses frame 0 and the number shown is lv + 1 = 1.
		int lv = 0;
		if (user != null) {

			lv = MasterBean.getMasterLevel(user.masterExp);
		}
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[2]);
		mm.infos.getAction(1).getFrame(3).paintNinePatch(g, area[6]);
		mm.infos.getAction(1).getFrame(9).paintNinePatch(g, area[4],0.47f);
		mm.infos.getAction(1).getFrame(6).paintNinePatch(g, area[11]);
		anim.getAction(1).getFrame(14).paintFrame(g, area[1],
				closePressed ? 0.9f : 1);
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.master[0][13],
					area[3].x + offsetX, area[3].centerY() + offsetY, 6,
					0x5a0808, 0xfffd00, 0xff7900, 3, true);
		}

		if (user != null) {
			mm.font.setSize(24);
			mm.font.drawString(g, Lan.master[0][16]
			               						.replace("{0}", user.nick_name),
			               						area[10].x+offsetX,area[10].centerY()+offsetY,6,0x444444);
			mm.font.drawStringMultiWithColorMaxLine(g, "#555555" + user.masterSign, 50+area[4].x, area[4].y + 20, 20,  area[4].width-70, 6);
		}

		// There are three avatar states: image ready, still loading (placeholder plus spinner), or
		// no image (placeholder only).
		if (avatar.getImage() != null) {
			g.drawImage(avatar.getImage(), area[9].centerX(), area[9].centerY(),
					area[9].width, area[9].height, g.VCENTER | g.HCENTER);
		}else if(avatar.loadingAvatar()){
			mm.bubble.getAction(2).getFrame(0).paintFrame(g, area[9].centerX(),area[9].centerY(),area[9].width,area[9].height);
			// Because of integer division, the fourth argument advances in steps of 45 once every
			// 15 main-loop ticks; for example, tick 30 gives 30/15*45 = 90.
			mm.bubble.getAction(3).getFrame(0).paintFrame(g, area[9].centerX(),area[9].centerY(), Global.MAIN_LOOP_N/15*45, true, 1, 1);
		} else {
			mm.bubble.getAction(2).getFrame(0).paintFrame(g, area[9].centerX(),area[9].centerY(),area[9].width,area[9].height);
		}
		mm.infos.getAction(2).getFrame(6).paintFrame(g, area[9]);
		mm.font.setSize(24);
		// The empty-message prompt is the same text used as the title of the input box opened from
		// this area.
		if(msgContent==null||msgContent.equals("")){
			mm.font.drawStringMultiWithColorMaxLine(g, "#555555" + Lan.master[3][10], area[11].x+20, area[11].centerY(), 6, area[11].width-40, 1);

		}else{
			mm.font.drawStringMultiWithColorMaxLine(g, "#555555" + msgContent, area[11].x+20, area[11].centerY(), 6, area[11].width-40, 1);

		}
		mm.button.getAction(8).frames[requestPressed ? 1 : 0]
				.paintFrame(g, area[5]);
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.master[0][14],
				area[5].centerX(), area[5].centerY()
						+ (requestPressed ? 0 : -8), 3, 0x138200, 0xffffff, 2);

		// MasterLvDef.datas is indexed by the 0-based lv, while the number drawn is lv + 1.
		anim.getAction(53).getFrame(lv).paintFrame(g, area[8], 0.85f);
		mm.yellowFont.drawString(g, (lv + 1) + "", area[13].centerX(),
				area[13].centerY(), 3);
		mm.font.setSize(32);
		mm.font.drawBorderedStringWidth(g, MasterLvDef.datas.get(lv).Desc[Lan.TYPE], 
				area[12].centerX(), area[12].centerY(),
				3, 0xFE7F86, 0xffffff, 3);
		// Resets colour and transform so whatever is drawn after this dialog starts from defaults.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	private boolean couldRate(int targetId) {
		return (mm.user.getRateRemain()>0&&!mm.user
				.rated(user.userId));
	}

	public boolean pointerPressed(float x, float y) {
		// The request button is tested before the close button, so only one flag is set per press.
		if (area[5].contains(x, y)) {
			requestPressed = true;
			SoundPlayer.play("btn_bubble2");
		}else if (area[1].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		}  
		return super.pointerPressed(x, y);
	}

	public boolean pointerReleased(float x, float y) {
		if (!area[0].contains(x, y)) {
			hide(true);
			return super.pointerReleased(x, y);
		}

		// A request needs both the press and the release on the button.
		if (requestPressed&&area[5].contains(x, y)) {
			// A request to yourself shows a toast instead of being sent.
			if (mm.user.getUserId() != masterId) {
				if (callback != null)
					callback.callback(10);
				mm.setActionTriggered();
				mm.client.sendApprenticeRequest(masterId,msgContent);
			} else {
				ToastMessage.showToast(Lan.info[0][71]);
			}
			hide(true);
		} else if (closePressed&&area[1].contains(x, y)) {
			if (callback != null)
				callback.callback(11);
			mm.setActionTriggered();
			hide(true);
		}else if (mm.user.isMobileNetwork()
				&& area[9].contains(x, y)) {// 点击小人图像
			if (avatar.isJpgButHaveGif) {
				avatar.isJpgButHaveGif = false;
				avatar.loadGif();
			}
		} else if(area[11].contains(x, y)){
			// A null result leaves msgContent unchanged. Here the filter applies for every user,
			// unlike input below.
			MGC2Main.instance.handler.showInput(Lan.master[3][10], "", new Callback() {
				
				public void callback(Object data) {
					if(data!=null){

						String new_string = SensitiveWords.replaceIllegalWord(data.toString());
						msgContent = new_string;
					}
				}
			});
		}
		requestPressed = false;
		closePressed = false;
		return super.pointerReleased(x, y);
	}

	/**
	 * Filters only for users whose source passes Statics.isChinaSUser, then checks length after
	 * filtering. With limit 20, 25 characters show the toast with 20 and pass Integer 1 to the
	 * callback instead of the text; a cancel passes null.
	 */
	public void input(String txt, String init, final int limit,
			final Callback callback) {
		MGC2Main.instance.handler.showInput(txt, init, new Callback() {

			public void callback(Object data) {
				if (data == null) {
					callback.callback(null);
					return;
				}
				String dat = data.toString();
				if (Statics.isChinaSUser(mm.user.gameData.userData.source)) {
					String new_string = SensitiveWords.replaceIllegalWord(dat);
					dat = new_string;
				}
				if (dat.length() > limit) {
					ToastMessage.showToast(Lan.info[0][54].replace("{0}",
							limit + ""));
					callback.callback(1);
				} else {
					callback.callback(dat);
				}
			}

		});
	}
}
