/*
 * Lets the player enter a cafe name in a field. Tapping the field opens the platform text input
 * through MGC2Main's handler, and the typed text replaces cafeName; for China S users, sensitive
 * words are replaced first. OK rejects an empty name, and for those users also a name with illegal
 * words. Otherwise it calls the callback with 0 and hides, and the result stays in the public
 * cafeName field.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.SensitiveWords;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class SetCafeNameDialog extends Notification {
	public String cafeName = "";

	public MGC2MapManager mm;

	public Playerr anim;
	public CollisionArea[] area;

	private boolean okPressed;

	public SetCafeNameDialog(MGC2MapManager mm, String cafeName) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Main" + MGC2MapManager.getDeviceResStr(), true, true);
		area = anim.getAction(1).getFrame(7).getReformedCollisionAreas();
		appear = smallPanel;
		this.cafeName = cafeName;
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public void paint(Graphics g, float x, float y) {
		super.paint(g, x, y);

		// 繪製底板
		anim.getAction(5).getFrame(0).paintNinePatch(g, area[0]);

		anim.getAction(5).getFrame(1).paintNinePatch(g, area[1]);

		anim.getAction(5).getFrame(2).paintNinePatch(g, area[4]);

		anim.getAction(1).getFrame(7).paintFrame(g);

		// 標題
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.infos[20][1], x + area[9].x, y + area[9].centerY(), 6, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}

		mm.button.getAction(24).frames[okPressed ? 1 : 0].paintFrame(g, area[7]);

		mm.font.setSize(32);
		mm.font.drawBorderedStringWidth(g, Lan.infos[18][0], area[2].centerX(), area[2].centerY(), 3, 0xAF663E, 0xFFFFFF, 2);

		mm.font.setSize(32);
		// A null or empty name shows a grey placeholder instead.
		if (cafeName == null || cafeName.equals("")) {
			mm.font.drawString(g, Lan.infos[18][1], area[4].centerX(), area[4].centerY(), 3, 0x939393);
		} else {
			float w = mm.font.getWidth(cafeName);
			// Shrinks the font so the name fits inside the field with 40 units of margin; a
			// 340-wide field and a 400-wide name give a scale of 300/400 = 0.75.
			if (w > area[4].width - 40) {
				mm.font.setScale((area[4].width - 40) / w);
			}
			mm.font.drawString(g, cafeName, area[4].centerX(), area[4].centerY(), 3, 0x444444);
		}

		// 確定
		mm.font.setSize(32);
		// The label sits 20 units right of the button centre and rises 8 units when not pressed,
		// matching the raised button frame.
		mm.font.drawBorderedStringWidth(g, Lan.infos[18][2], 20 + area[7].centerX(), area[7].centerY() + (okPressed ? 0 : -8), 3, 0x138200, 0xFFFFFF, 2);

		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		if (area[7].contains(x, y)) {
			okPressed = true;
			SoundPlayer.play("btn_bubble2");
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// Opening the input needs no prior press, while OK below requires okPressed.
		if (area[4].contains(x, y)) {
			// 點擊輸入新的餐廳名稱
			inputCafeName(cafeName);
		} else if (area[6].contains(x, y)) {

		} else if (okPressed && area[7].contains(x, y)) {
			// 確定
			if (cafeName == null || cafeName.equals("")) {
				ToastMessage.showToast(Lan.infos[18][3]);
			} else {

				// Only users from the China S source are checked for illegal words; other users go
				// straight to the callback.
				if (Statics.isChinaSUser(mm.user.gameData.getUserSource()) && SensitiveWords.containIllegalWord(cafeName)) {
					ToastMessage.showToast(Lan.errorCode[0][4]);
				} else {
					mm.setActionTriggered();
					callback.callback(0);
					hide(true);
				}

			}
		}

		okPressed = false;

		return super.pointerReleased(x, y);
	}

	/**
	 * A null result leaves cafeName unchanged; the only caller passes cafeName as both arguments.
	 */
	private void inputCafeName(String initString) {

		MGC2Main.instance.handler.showInput(initString, cafeName, new Callback() {
			@Override
			public void callback(Object obj) {
				if (obj != null) {
					String str = obj.toString();
					if (Statics.isChinaSUser(mm.user.gameData.userData.source)) {
						// 替換敏感詞
						str = SensitiveWords.replaceIllegalWord(str);
					}
					cafeName = str;
				}
			}
		});
	}
}
