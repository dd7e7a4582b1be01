/*
 * Shows another player's master profile in a small panel and lets the current user send that
 * master an apprentice request with an optional message. setData must run before the first paint,
 * because paint reads avatar without a null check. It starts the avatar load and an asynchronous
 * details fetch, whose callback fills user. paint redraws every frame from whatever state exists,
 * so the nickname, signature and level appear once user arrives. The press handlers only record
 * which button went down. The release handler acts only when the release lands on that same
 * button, then resets the flags.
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

public class MasterRequestDialog extends Notification{

	public MGC2MapManager mm;
	public Playerr anim;
	public CollisionArea[] area;
	private boolean requestPressed;
	private boolean closePressed;
	private boolean playing;

	private String msgContent="";
	public MasterRequestDialog(MGC2MapManager mm){
		this.mm=mm;
		anim=new Playerr(Sys.spriteRoot+"UI_Dialog",true,true);
		// The indexes below refer to these areas: 0 is the panel bounds, 1 close, 5 request, 9
		// avatar and 11 the message field.
		area=anim.getAction(51).frames[10].getReformedCollisionAreas();
		appear=smallPanel;
	}
	
	
	public DetailedUserInfo user;

	public Avatar avatar;

	public int masterId;
	
	private int visitType=2;
	public void setVisitType(int type){
		visitType = type;
	}
	

	@Override
	public void clear() {
		if(anim!=null){
			anim.clear();
			anim=null;
		}
		if(avatar!=null){
			avatar.clear();
			avatar=null;
		}
	}
	/**
	 * The avatar is loaded for masterId. The master's details
	 * arrive asynchronously, and until then user stays null.
	 */
	public void setData(int masterId){
		this.masterId = masterId;
		// Passes the cached avatar modify time for masterId so the avatar loader can tell which
		// version to fetch.
		avatar=Avatar.getAvatar(masterId, 0, mm.user.tryGetModifyAvatarTime(masterId), 0, 0, true);
		mm.client.getDetailedUserInfo(masterId, new Callback() {
			
			@Override
			public void callback(Object obj) {
				user=(DetailedUserInfo) obj;
			}
		});
	}
	

	@Override
	public void paint(Graphics g,float offx,float offy) {
		super.paint(g, offx, offy);
		
		// Stays 0 until the details arrive. It is used as the frame index for the level badge and
		// as the key into MasterLvDef.datas, and it is shown as masterLevel+1, so level 0 reads
		// "1".
		int masterLevel=0;
		if(user!=null)
			masterLevel=MasterBean.getMasterLevel(user.masterExp);
		
		anim.getAction(1).getFrame(2).paintNinePatch(g,area[0]);
		
		anim.getAction(1).getFrame(13).paintNinePatch(g,area[2]);
		
		mm.infos.getAction(1).getFrame(3).paintNinePatch(g,area[6]);
		mm.infos.getAction(1).getFrame(9).paintNinePatch(g,area[4],0.47f);
		
		mm.infos.getAction(1).getFrame(6).paintNinePatch(g,area[11]);
		
		anim.getAction(1).getFrame(14).paintFrame(g,area[1],closePressed?0.9f:1);
		
		if(!isHiding()){
			mm.font.setSize(32);
			// Only the title is shifted by offx/offy. Every other element in this method is drawn
			// at its area's own position.
			mm.font.drawBorderedStringWidthGradual(g,Lan.master[0][13],area[3].x+offx,area[3].centerY()+offy,Graphics.LEFT|Graphics.VCENTER,0x5A0808,0xFFFD00,0xFF7900,3,true);
		}
		
		if(user!=null){
			
			mm.font.setSize(24);
			mm.font.drawString(g, Lan.master[0][16].replace("{0}", user.nick_name), area[10].x+offx, area[10].centerY()+offy, Graphics.LEFT|Graphics.VCENTER, 0x444444);
			
			mm.font.drawStringMultiWithColorMaxLine(g,
					"#555555"+user.masterSign,
					50+area[4].x, 20+area[4].y,
					Graphics.LEFT | Graphics.TOP, area[4].width-70,
					6);
		}
		

		
		// Draws the image scaled into area[9] if one is loaded. While it is loading, a placeholder
		// and a second frame are drawn. That frame's fourth argument, MAIN_LOOP_N/15*45, uses
		// integer division and moves in steps of 45 every 15 loop ticks: 47/15*45 = 135.
		if(avatar.getImage()!=null){
			g.drawImage(avatar.getImage(), area[9].centerX(), area[9].centerY(), area[9].width, area[9].height, Graphics.HCENTER | Graphics.VCENTER);
		}else if(avatar.loadingAvatar()){
			mm.bubble.getAction(2).getFrame(0).paintFrame(g,area[9].centerX(),area[9].centerY(),area[9].width,area[9].height);
			mm.bubble.getAction(3).getFrame(0).paintFrame(g,area[9].centerX(),area[9].centerY(), Global.MAIN_LOOP_N/15*45, true, 1.0f, 1.0f);
		}else{
			mm.bubble.getAction(2).getFrame(0).paintFrame(g,area[9].centerX(),area[9].centerY(),area[9].width,area[9].height);
		}
		
		
		mm.infos.getAction(2).getFrame(6).paintFrame(g,area[9]);
		
		mm.font.setSize(24);
		// When no message has been typed, the prompt Lan.master[3][10] is shown in its place,
		// limited to one line.
		if(msgContent!=null&&!msgContent.equals("")){
			mm.font.drawStringMultiWithColorMaxLine(g,
					"#555555"+msgContent,
					20+area[11].x,area[11].centerY(),
					Graphics.LEFT | Graphics.VCENTER, area[11].width-40,
					1);
		}else{
			mm.font.drawStringMultiWithColorMaxLine(g,
					"#555555"+Lan.master[3][10],
					20+area[11].x,area[11].centerY(),
					Graphics.LEFT | Graphics.VCENTER, area[11].width-40,
					1);
		}
		
		
		mm.button.getAction(8).frames[requestPressed?1:0].paintFrame(g, area[5]);
		
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g,
				Lan.master[0][14],area[5].centerX(), area[5].centerY()+(requestPressed?0:-8), Graphics.HCENTER | Graphics.VCENTER, 0x138200,0xFFFFFF,2);
		
		anim.getAction(53).getFrame(masterLevel).paintFrame(g,area[8],0.85f);
		mm.yellowFont.drawString(g, (masterLevel+1)+"", area[13].centerX(), area[13].centerY(), Graphics.HCENTER | Graphics.VCENTER);
		mm.font.setSize(32);
		mm.font.drawBorderedStringWidth(g, MasterLvDef.datas.get(masterLevel).Desc[Lan.TYPE],
				area[12].centerX(), area[12].centerY(),
				Graphics.HCENTER | Graphics.VCENTER, 0xFE7F86,0xFFFFFF,3);
		
		
		 // Resets the colour and transform so that drawing after this dialog is not affected by
		 // them.
		 g.setColor(0xFFFFFF);
		 g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}
	
	/**
	 * True only when rates remain and user.userId has not been rated. It reads user, so the
	 * details must already be loaded.
	 */
	private boolean couldRate(int userId) {
		return (mm.user.getRateRemain() > 0)
				&& !mm.user.rated(user.userId);
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// Only the request and close buttons are tracked here. The release handler acts on a
		// button only if its flag was set by this press.
		if(area[5].contains(x, y)){
			requestPressed=true;
			SoundPlayer.play("btn_bubble2");
		}else if(area[1].contains(x, y)){
			closePressed=true;
			SoundPlayer.play("btn_close");
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		
		// A release outside the panel bounds closes the dialog.
		if(area[0].contains(x, y)){
			if(requestPressed&&area[5].contains(x, y)){
				// Sending a request to yourself shows a toast instead. The dialog hides in both
				// cases.
				if(mm.user.getUserId()!=masterId){
					if(callback!=null){
						callback.callback(10);
					}
					mm.setActionTriggered();
					mm.client.sendApprenticeRequest(masterId,msgContent);
				}else{
					ToastMessage.showToast(Lan.info[0][71]);
				}
				hide(true);
			}else if(closePressed&&area[1].contains(x, y)){
				if(callback!=null){
					callback.callback(11);
				}
				mm.setActionTriggered();
				hide(true);
			}else if(mm.user.isMobileNetwork()&&area[9].contains(x, y)){
				if(avatar.isJpgButHaveGif){
					avatar.isJpgButHaveGif=false;
					avatar.loadGif();
				}
			}else if(area[11].contains(x, y)){
				MGC2Main.instance.handler.showInput(Lan.master[3][10],"",new Callback(){

					@Override
					public void callback(Object obj) {
						// A null result leaves the earlier message unchanged. Accepted text is run
						// through the sensitive-word filter before it is stored.
						if(obj!=null){
							String content = obj.toString();
							content = SensitiveWords.replaceIllegalWord(content);
							msgContent=content;
						}
					}
					
				});
			}
			requestPressed=false;
			closePressed=false;
		}else{
			hide(true);
		}
		return super.pointerReleased(x, y);
	}
	
	/**
	 * Opens text input and applies the sensitive-word filter only for users whose source
	 * isChinaSUser accepts. The length check runs after that filter. If the text is too long,
	 * callback gets the Integer 1 instead of the String, so callers must check the type. Example:
	 * with limit 20, 25 characters show a toast and call callback(1).
	 */
	public void input(String title,String orgTxt,final int limit, final Callback callback){
		MGC2Main.instance.handler.showInput(title, orgTxt, new Callback() {
			
			@Override
			public void callback(Object obj) {
				// input may be cancelled
				if(obj==null){
					return;
				}
				String txt = obj.toString();
				if(Statics.isChinaSUser(mm.user.gameData.userData.source)){
					txt = SensitiveWords.replaceIllegalWord(txt);
				}
				if(txt.length()>limit){
					ToastMessage.showToast(Lan.info[0][54].replace("{0}", limit+""));
					callback.callback(1);
				}else{
					callback.callback(txt);
				}
				
			}
		});
	}
	
}
