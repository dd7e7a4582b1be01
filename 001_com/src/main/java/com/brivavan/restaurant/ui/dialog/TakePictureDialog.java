/*
 * Shows a captured staff screenshot with an editable note and a title naming the staff member,
 * then uploads the picture when the player releases outside the note field. setData must run
 * before the first paint, since paint reads the screenshot texture and the bean. Pressing the note
 * field opens a text input whose callback writes the note back into the bean, and the next paint
 * shows it.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.StaffSnapshotBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.SensitiveWords;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class TakePictureDialog extends Notification{
	/**
	 * Maximum note length in characters; longer input is rejected with a toast and the old note is
	 * kept.
	 */
	public static final int limit = 12;
	
	public MGC2MapManager mm;
	public Playerr ui;
	public CollisionArea[] uiArea;
	
	public Playerr roll;
	
	private StaffSnapshotBean bean;
	private FileHandle file;
	private Texture screenshotSmall;
	
	private boolean closePressed;
	
	public TakePictureDialog(MGC2MapManager mm){
		this.mm = mm;
		ui = new Playerr(Sys.spriteRoot + "UI_Shot", true, true);
		// Area 0 centres the screenshot, area 1 is the note tap and fit area, and area 2 is where
		// the note text is drawn.
		uiArea = ui.getAction(1).getFrame(1).getReformedCollisionAreas();
		
		roll = new Playerr(Sys.spriteRoot + "UI_Gashapon" + MGC2MapManager.getDeviceResStr(), true, true);
		appear = smallPanel;
	}
	
	public void setData(Texture screenshotSmall, FileHandle file,StaffSnapshotBean bean){
		this.screenshotSmall = screenshotSmall;
		this.file = file;
		this.bean = bean;
	}
	
	@Override
	public void paint(Graphics g, float transX, float transY) {
		super.paint(g, transX, transY);
		//paint roller
		g.setFilter(true);
		roll.getAction(5).getFrame(16).paintFrame(g, Global.halfHUDW, Global.halfHUDH, Global.MAIN_LOOP_N, false, 1f, 1f);
		g.setFilter(false);
		//draw picture
		g.draw(screenshotSmall, uiArea[0].centerX() - screenshotSmall.getWidth() * 0.5f, uiArea[0].centerY() - screenshotSmall.getHeight() * 0.5f);
		//paint ui panel
		ui.getAction(1).getFrame(1).paintFrame(g, Global.halfHUDW, Global.halfHUDH, 0f, false, 1f, 1f);
		//paint picture note text
		mm.font.setSize(24);
		// An empty note shows the input hint at half alpha over a quarter-alpha box, then the
		// original alpha is restored.
		if(bean.note.equals("")){
			float a = g.a;
			g.setColor(0x000000, a * 0.25f);
			g.fillRect(uiArea[2].x, uiArea[2].y, uiArea[2].width, uiArea[2].height);
			g.setColor(0x000000, a * 0.5f);
			mm.font.drawString(g, Lan.shot[2][0], uiArea[2].x + 5, uiArea[2].centerY(), 6, 0);
			g.setColor(0xFFFFFF, a);
		} else {
			float w = mm.font.getWidth(bean.note);
			// A note wider than area 1 is scaled down to fit; a 300 pixel note in a 200 pixel area
			// uses scale 0.667.
			if(w > uiArea[1].width){
				mm.font.setScale(uiArea[1].width/w);
			}
			mm.font.drawString(g, bean.note, uiArea[2].x, uiArea[2].centerY(), 6, 0x444444);
		}
		mm.lanRes.getAction(0).getFrame(38).paintFrame(g, mm.shotArea[3], closePressed ? 0.9f : 1f);
		//paint title
		mm.font.setSize(36);
		// The title replaces {0} with the staff member's name in the current language, looked up
		// by staffId.
		mm.font.drawBorderedStringWidth(g, Lan.shot[2][1].replace("{0}", StaffDef.datas.get(bean.staffId).Name[Lan.TYPE]), Global.halfHUDW, 150, 3, 0x444444, 0xFFFFFF, 3, true);
		
		
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}
	
	@Override
	public void clear() {
		if(ui != null){
			ui.clear();
			ui = null;
		}
		if(roll != null){
			roll.clear();
			roll = null;
		}
	}
	
	@Override
	public boolean pointerPressed(float x, float y) {
		if(uiArea[1].contains(x, y)){
			MGC2Main.instance.handler.showInput(Lan.shot[2][0], bean.note, new Callback(){
				
				@Override
				public void callback(Object result) {
					String text = result.toString();
					// Filtering comes before the length check, so the limit applies to the text
					// after replacement.
					if(Statics.isChinaSUser(mm.user.gameData.userData.source)){
						text = SensitiveWords.replaceIllegalWord(text);
					}
					if(text.length() > limit){
						ToastMessage.showToast(Lan.info[0][54].replace("{0}", limit+""));
						return;
					}
					if(bean != null && text != null){
						bean.note = text;						
					}
				}
			});
		} else if (mm.shotArea[3].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		}
		return super.pointerPressed(x, y);
	}
	
	@Override
	public boolean pointerReleased(float x, float y) {
		// Any release outside the note field, not only one on the close button, uploads the file
		// with the bean and hides the dialog.
		if(!uiArea[1].contains(x, y)){
			// 拍照退出
			mm.setActionTriggered();
			mm.client.uploadPicture(file, bean);
			hide(true);
		}
		closePressed = false;
		return super.pointerReleased(x, y);
	}
}
