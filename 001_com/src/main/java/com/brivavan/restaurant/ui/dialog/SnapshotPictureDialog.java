/*
 * Shows one staff snapshot with its note, and lets the player edit the note. paint and both touch
 * handlers read the bean directly, so setData must be called before the dialog is shown. A tap in
 * the note area opens text input, and the edited note is stored in the bean and sent through
 * client.changePictureLoc. A release anywhere outside the note area closes the dialog.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.StaffSnapshotBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.SensitiveWords;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class SnapshotPictureDialog extends Notification {
	/**
	 * Maximum note length, compared with String.length of the entered text.
	 */
	public static final int limit = 12;
	public MGC2MapManager mm;
	public Playerr ui,roll;
	public CollisionArea[] uiArea;
	private StaffSnapshotBean bean;

	public SnapshotPictureDialog(MGC2MapManager mm) {
		this.mm = mm;

		ui = new Playerr(Sys.spriteRoot + "UI_Shot", true, true);
		// Every uiArea index used below refers to this list, taken from frame 1 of action 1 of
		// UI_Shot.
		uiArea = ui.getAction(1).getFrame(1).getReformedCollisionAreas();
		roll = new Playerr(Sys.spriteRoot + "UI_Gashapon" + MGC2MapManager.getDeviceResStr(),
				true, true);
		appear = smallPanel;
	}

	public void setData(StaffSnapshotBean bean) {
		this.bean = bean;
	}

	@Override
	public void paint(Graphics g, float anchorX, float anchorY) {
		super.paint(g, anchorX, anchorY);
		
		g.setFilter(true);

		// This frame is drawn centered on the HUD with filtering on, and its animation follows
		// Global.MAIN_LOOP_N.
		roll.getAction(5).getFrame(16).paintFrame(g, Global.halfHUDW,
				Global.halfHUDH, Global.MAIN_LOOP_N, false, 1, 1);
		g.setFilter(false);

		// With no image, the same frame is drawn again and area 0 is filled grey at the current
		// alpha, so the photo slot is never left blank.
		if (bean.getImg() != null) {
			g.drawImage(bean.getImg(), uiArea[0].centerX(), uiArea[0].centerY(), 3);
		} else {
			roll.getAction(5).getFrame(16).paintFrame(g, Global.halfHUDW,
					Global.halfHUDH, Global.MAIN_LOOP_N, false, 1, 1);
			float a = g.a;
			g.setColor(0x444444,a);
			g.fillRect(uiArea[0].x, uiArea[0].y, uiArea[0].width, uiArea[0].height);
			g.setColor(0xffffff,a);
		}

		ui.getAction(1).getFrame(1).paintFrame(g, Global.halfHUDW,
				Global.halfHUDH, 0, false, 1, 1);

		
		mm.font.setSize(24);
		
		// An empty note shows a dimmed placeholder, drawn at a quarter and then half of the
		// current alpha, and the alpha is restored afterwards.
		if (bean.note.equals("")) {
			float a = g.a;
			g.setColor(0x000000, 0.25f*a);
			g.fillRect(uiArea[2].x, uiArea[2].y, uiArea[2].width, uiArea[2].height);
			g.setColor(0x000000, 0.5f*a);
			mm.font.drawString(g, Lan.shot[2][0], uiArea[2].x + 5, uiArea[2].centerY(), 6, 0x000000);
			g.setColor(0xffffff, a);
		} else {
			float nw = mm.font.getWidth(bean.note);
			// The note is scaled against the width of area 1, the tap target, although it is drawn
			// in area 2.
			if (nw > uiArea[1].width) {
				mm.font.setScale((uiArea[1].width) / nw);
			}
			mm.font.drawString(g, bean.note, uiArea[2].x, uiArea[2].centerY(), 6, 0x444444);
		}

		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		if (ui != null) {
			ui.clear();
			ui = null;
		}
		if(roll != null){
			roll.clear();
			roll = null;
		}
		
	}

	@Override
	public boolean pointerPressed(float px, float py) {
		if (uiArea[1].contains(px, py)) {
			MGC2Main.instance.handler.showInput(Lan.shot[2][0], bean.note,
					new Callback() {
						@Override
						public void callback(Object value) {
							
							String newMessage = value.toString();
							
							
							// Here illegal words are replaced rather than rejected, and the length
							// check runs on the replaced text.
							if(Statics.isChinaSUser(mm.user.gameData.userData.source)){
								newMessage = SensitiveWords.replaceIllegalWord(newMessage);
							}
							
							
							// A note over 12 characters only shows a toast and is not saved.
							// Otherwise the bean's note is set and changePictureLoc is called with
							// 2 and no callback.
							if (newMessage.length() > limit) {
								ToastMessage.showToast(Lan.info[0][54].replace("{0}", limit + ""));
							}else if(bean != null && newMessage != null){
								bean.note = newMessage;
								mm.client.changePictureLoc(bean,
										2, null);
							}
						
						}
					});
		}
		return super.pointerPressed(px, py);
	}

	@Override
	public boolean pointerReleased(float px, float py) {
		// Any release outside the note area marks the action and hides the dialog.
		if (!uiArea[1].contains(px, py)) {
			mm.setActionTriggered();
			hide(true);
	
		}

		return super.pointerReleased(px, py);
	}
}
