/*
 * A notification that shows one staff member from a UserStaff bean. setData must run before the
 * first paint, because paint reads the bean on every frame. The first paint also loads the sprite
 * and the avatar body. Each paint then stacks these layers: a backdrop, a ring, a star banner, the
 * staff body, five star slots with filled stars on top, and the name scaled to fit its box. A
 * press followed by a release hides the dialog and fires the callback with 10.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.avatar.TPlayerr;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.ui.Notification;

public class GetStaffDialog extends Notification {
	public Playerr roll;
	public UserStaff bean;
	public TPlayerr body;
	public CollisionArea[] area;
	public MGC2MapManager mm;
	/**
	 * Set by a press anywhere on the dialog, so any later release closes it.
	 */
	private boolean okPressed;
	public GetStaffDialog(MGC2MapManager mm) {
		this.mm = mm;
		appear = smallPanel;
	}

	private void initRes() {
		roll = new Playerr(Sys.spriteRoot + "UI_Gashapon" + MGC2MapManager.getDeviceResStr(), true, true);
		body = new TPlayerr(Sys.avatarRoot + Statics.staffBodyPath,Statics.useTimothyBuffer);
		// Areas 0 to 4 place the star slots and area 5 boxes the name, all as offsets from the HUD
		// centre.
		area = roll.getAction(5).getFrame(1).getCollisionAreas();
	}

	/**
	 * Only roll is released; nulling it makes the next paint reload everything and makes the
	 * pointer handlers ignore input until then.
	 */
	public void clear() {
		super.clear();
		if (roll != null) {
			roll.clear();
			roll = null;
		}
	}

	public void setData(UserStaff bean) {
		this.bean = bean;
	}

	public void paint(Graphics g, float x, float y) {
		if (cleared) {
			return;
		}
		super.paint(g, x, y);
		if (roll == null) {
			initRes();
		}
		g.setFilter(true);
		// The backdrop gets Global.MAIN_LOOP_N so it varies with the main loop, while the ring
		// passes a fixed 0.
		roll.getAction(5).getFrame(16).paintFrame(g, Global.halfHUDW, Global.halfHUDH, Global.MAIN_LOOP_N, false, 1, 1);// 底色
		roll.getAction(5).getFrame(13).paintFrame(g, Global.halfHUDW, Global.halfHUDH, 0, false, 1, 1);// 圈
		g.setFilter(false);
		if (bean.isSpecialAvatar()) {
			roll.getAction(8).getFrame(2).paintFrame(g, Global.halfHUDW, Global.halfHUDH, 0, false, 1, 1);
		} else {
			// Special avatars always use banner frame 2; otherwise 5-star staff use frame 1 and
			// every other rating uses frame 0.
			roll.getAction(8).getFrame(bean.getStar() == 5 ? 1 : 0).paintFrame(g, Global.halfHUDW, Global.halfHUDH, 0, false, 1, 1);
		}
		// 画body
		mm.body.setScale(1.0f);
		resetEmo(body);
		if (!bean.isSpecialAvatar()) {
			// Regular staff put their id in scheme 2 and overlay scheme 3 with the StaffDef
			// gender; special avatars use scheme 6 only.
			body.setCurrScheme(2, bean.getId());
			body.coverScheme(3, StaffDef.datas.get(bean.getId()).Gender);
		} else {
			body.setCurrScheme(6, bean.getId());
		}

		body.paint(g, Global.halfHUDW, Global.halfHUDH);
		for (int i = 0; i < 5; i++) {
			roll.getAction(5).getFrame(14).paintFrame(g, area[i].centerX() + Global.halfHUDW, area[i].centerY() + Global.halfHUDH);// 星星
		}
		// Filled stars overlay the first getStar() slots, so a 3-star staff shows slots 0 to 2
		// filled and 3 to 4 empty.
		for (int i = 0; i < bean.getStar(); i++) {
			roll.getAction(5).getFrame(15).paintFrame(g, area[i].centerX() + Global.halfHUDW, area[i].centerY() + Global.halfHUDH);// 星星
		}

		StaffDef.StaffDefBean def = StaffDef.datas.get(bean.getId());
		mm.font.setSize(28);
		String str = def.Name[Lan.TYPE];
		if(this.bean.isSpecialAvatar()){
			str = def.SpName[Lan.TYPE];
		}
		float strw = mm.font.getWidth(str);
		// Long names shrink to fit: a 240-wide name in a 180-wide area gets aimw 200 and scale
		// 200/240, about 0.83.
		float aimw = area[5].width + 20;
		if (strw > aimw) {
			mm.font.setScale(aimw / strw);
		}
		mm.font.drawString(g, str, area[5].centerX() + Global.halfHUDW, area[5].centerY()+Global.halfHUDH, 3, 0);
		
		g.setColor(0xffffff);// 是有背景色的，要去tmd setcolor
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}
	
	/**
	 * Acts only while the shared CPerson.emoVisible flag is set; it clears the flag for every
	 * holder and flips modules 15 on and 53 off.
	 */
	private void resetEmo(TPlayerr body2) {
		if(CPerson.emoVisible){
			CPerson.emoVisible = false;
			body2.ag.modules[15].setVisible(true);
			body2.ag.modules[53].setVisible(false);
		}
	}

	public boolean pointerPressed(float x, float y) {
		// Before resources load, events are swallowed without recording a press.
		if (roll == null) {
			return true;
		}
		okPressed = true;
		SoundPlayer.play("btn_bubble2");
		return super.pointerPressed(x, y);
	}

	public boolean pointerReleased(float x, float y) {
		if (roll == null) {
			return true;
		}
		if (okPressed) {
			hide(true);
			callback.callback(10);
		}
		okPressed = false;
		return super.pointerReleased(x, y);
	}
}
