/*
 * Offers one dress item to a given staff member at a discounted price and, on confirmation, sends
 * the purchase through the client. setData stores the item and staff and picks a random preview
 * pose. paint draws the panel, the staff in their current outfit, a second figure wearing the
 * offered dress, the description and the reduced price. Pressing OK or Close also sets an emote on
 * the staff. Releasing on OK hides this panel and opens a text confirmation that leads to the
 * purchase, while Close sends 11 through the inherited callback.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.DressDefBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.effect.TalkAnim;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.map.obj.person.Staff;
import com.brivavan.restaurant.ui.Notification;

public class BuyDressDiscountDialog extends Notification {

    public Playerr anim;
	public CollisionArea area[];
	public DressDefBean data;
	public Playerr icon;

	public Staff staff;
	public int pose;
	
	public MGC2MapManager mm;
	
	private boolean addPressed,subPressed,okPressed,closePressed;
	
	public BuyDressDiscountDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(0).getFrame(36).getReformedCollisionAreas();
		icon = new Playerr(Sys.spriteRoot+"Icon_Dress",true,true);
		appear = smallPanel;
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (icon != null) {
			icon.clear();
			icon = null;
		}
	}
	
	public void setData(DressDefBean data, Staff staff) {
		this.data = data;
		this.staff = staff;
		// One of four action ids is drawn per setData call, so the pose stays fixed while the
		// panel is open.
		int[] a = new int[]{138,139,140,141};
		pose = a[Tool.getRandom(4)];
	}

	@Override
	public void paint(Graphics g, float transX, float transY) {
		super.paint(g, transX, transY);
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[2]);
		anim.getAction(1).getFrame(17).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(31).paintNinePatch(g, area[5]);
		anim.getAction(0).getFrame(36).paint(g);
		// The close button's frame shrinks to 90% scale while it is held.
		anim.getAction(1).getFrame(14).paintFrame(g, area[1], closePressed ? 0.9f:1.0f);
		mm.lanRes.getAction(17).getFrame(14).paintFrame(g, area[9]);
		mm.button.getAction(98).frames[closePressed ? 1 : 0].paintFrame(g, area[1].centerX(), area[1].centerY());
		if (data.CurrencyType == 1 || data.CurrencyType == 50)
			mm.button.getAction(16).frames[okPressed ? 1 : 0].paintFrame(g, area[6].centerX(), area[6].centerY());
		else if (data.CurrencyType == 2 || data.CurrencyType == 51)
			mm.button.getAction(17).frames[okPressed ? 1 : 0].paintFrame(g, area[6].centerX(), area[6].centerY());
		icon.getAction(getAnimId(data.Type)).getFrame(data.Id).paintFrame(g, area[4], 0, 15);
		// mm.body is shared, so each paint rebuilds it from the staff's bean before drawing and
		// sets it back to standby at the end.
		CPerson.setEmo(mm.body, -1, false);
		mm.body.setScale(1);
		// Slot 3 takes the gender and then the clothes over it, slot 4 the headwear and slot 5 the
		// facewear; getSchemeId maps dress types onto these same slots.
		mm.body.setCurrScheme(staff.staffBean.isSpecialAvatar()?6:2, staff.getId());
		mm.body.coverScheme(3, staff.staffBean.getGender());
		mm.body.coverScheme(3, staff.staffBean.getClothesAnim());
		mm.body.coverScheme(4, staff.staffBean.getHeadwearAnim());
		mm.body.coverScheme(5, staff.staffBean.getFacewearAnim());
		mm.body.setAction(CPerson.ANIM_MAI_MENG, -1);
		mm.body.paint(g, area[7]);
		// The second figure uses the random pose with the offered dress covering its slot and is
		// held on the pose's last frame.
		mm.body.setAction(pose, 1);
		mm.body.coverScheme(getSchemeId(data.Type), data.AnimID);
		mm.body.currentFrameID = mm.body.getCurrAction().frames.length - 1;
		mm.body.paint(g, area[8].centerX(), area[8].centerY());
		mm.body.setAction(CPerson.ANIM_STAND_BY, -1);
		mm.font.setSize(20);
		// The description wraps with a 40-pixel margin, or a 20-pixel margin when Lan.TYPE is 2.
		float w_ = area[5].width- 40;
		if(Lan.TYPE == 2){
			w_ = area[5].width- 20;
		}
		mm.font.drawStringMultiWithColor(g, "#444444"+"        "+data.Desc[Lan.TYPE]+"\n        "+Lan.dressup[4][0], area[5].x + 20, area[5].y + 15, 0x14,w_);
		mm.font.setSize(24);
		float ww_ = mm.font.getWidth(data.Name[Lan.TYPE]);
		w_ = area[4].width- 20;
		if(ww_>w_){
			mm.font.setScale(w_/ww_);
		}
		mm.font.drawString(g, data.Name[Lan.TYPE], area[4].centerX(), area[4].y + 15, 0x11, 0x444444);
		
		// The discounted price is 80% of Price, truncated to an int: 125 gives 100 and 99 gives
		// 79. The crystal check and the confirmation text use the same expression.
		mm.font.drawString(g, (int)(data.Price*0.8f) + "", area[6].centerX() - 30, area[6].centerY() + (okPressed ? -2 : -8),
				Graphics.HCENTER | Graphics.VCENTER, 0x444444);
		mm.font.setSize(24);
		if (data.CurrencyType == 1 || data.CurrencyType == 50)
			mm.font.drawBorderedStringWidth(g, Lan.dressup[4][1], area[6].centerX() + 77, area[6].centerY() + (okPressed ? -2 : -10), Graphics.HCENTER| Graphics.VCENTER, 0x138200, 0xffffff, 2);
		else if (data.CurrencyType == 2 || data.CurrencyType == 51)
			mm.font.drawBorderedStringWidth(g, Lan.dressup[4][1], area[6].centerX() + 77, area[6].centerY() + (okPressed ? -2 : -10), Graphics.HCENTER| Graphics.VCENTER, 0x9f278a, 0xffffff, 2);
		mm.font.drawBorderedStringWidth(g, Lan.dressup[4][2], area[1].centerX(), area[1].centerY() + (!closePressed ? -10 : -2), Graphics.HCENTER| Graphics.VCENTER, 0xd72020, 0xffffff, 2);
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public boolean pointerPressed(float xf, float yf) {
		// The sound and the staff emote fire on press, before it is known whether the release will
		// confirm.
		if (area[6].contains(xf, yf)) {
			okPressed = true;
			SoundPlayer.play("btn_bubble2");
			staff.setEmo(90, 6);
			staff.setEmoBubble(7);
		} else if (area[1].contains(xf, yf)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
			staff.setEmo(90, 16);
			staff.setEmoBubble(23);
		}

		return super.pointerPressed(xf, yf);
	}

	@Override
	public boolean pointerReleased(float xf, float yf) {

		if (okPressed && area[6].contains(xf, yf)) {
			mm.setActionTriggered();
			hide(true);
			// OK sends nothing through this dialog's own callback. The purchase runs from the
			// confirmation dialog's callback, where 10 means accepted.
			TextMessage.showTextDialog(new Callback(){

				@Override
				public void callback(int i) {
					switch (i) {
					case 10:{
						// The player's crystals are compared with the discounted price; if they
						// fall short, only a toast is shown and no request is sent.
						if(mm.user.getCrystals()>=(int)(data.Price*0.8f)){
							// Passes the scheme slot rather than the icon action, along with the
							// item id and the staff.
							mm.client.buyClothes(getSchemeId(data.Type), data.Id, staff, true, new Callback() {
								@Override
								public void callback(int i) {
									switch (i) {
										// Client results 1002, 1003 and 1004 all show the same
										// staff speech; any other result is ignored here.
										case 1002:
										case 1003:
										case 1004:{
											// postRunnable queues the work on the libGDX render
											// thread, so the animation is added there rather than
											// on the thread that runs the client callback.
											Gdx.app.postRunnable(new Runnable() {
												public void run() {
													TalkAnim anim = TalkAnim.newObject(Lan.tucao[0], staff);
										            // Map type 1 and map type 2 use different animation
										            // lists; any other type adds nothing.
										            if(staff.map.type==1)MGC2MapManager.addAnimationNormal(anim);
										            else if(staff.map.type==2)MGC2MapManager.addAnimation_SR_normal(anim);
												}
											});
										}break;
									}
								}
							});
						}
						else ToastMessage.showToast(Lan.info[0][1]);
					}break;
					}
				}
			}
			, 
			Lan.common[87][0].replace("{0}", (int)(data.Price*0.8f)+"").replace("{1}", data.Name[Lan.TYPE]),
			Lan.common[87][1],Lan.common[87][2]);
		} else if (closePressed && area[1].contains(xf, yf)) {
			mm.setActionTriggered();
			hide(true);
			callback.callback(11);
		}

		subPressed = false;
		addPressed = false;
		okPressed = false;
		closePressed = false;
		return super.pointerReleased(xf, yf);
	}
	
	/**
	 * Types 33, 34 and 35 map to icon actions 1, 2 and 3; other types fall back to 1.
	 */
	private int getAnimId(int type){
		if(type == 33) return 1;
		else if(type == 34) return 2;
		else if(type == 35) return 3;
		return 1;
	}
	/**
	 * Types 33, 34 and 35 map to body slots 3, 4 and 5 (clothes, headwear, facewear in paint);
	 * other types fall back to 3.
	 */
	private int getSchemeId(int type){
		if(type == 33) return 3;
		else if(type == 34) return 4;
		else if(type == 35) return 5;
		return 3;
	}
}
