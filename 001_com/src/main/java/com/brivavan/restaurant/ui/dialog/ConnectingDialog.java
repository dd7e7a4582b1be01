/*
 * Paints a modal busy overlay: a dimmed screen, a loading icon frame from the dialog sprite sheet,
 * and a message of one or more lines. An optional nested re-login message is drawn over it. All
 * timing runs inside paint, measured from the inherited visibleTime. After lastTime ms the overlay
 * hides itself and shows a toast. Once 5000 ms have passed, a cancellable overlay appends an extra
 * hint line and closes on any tap.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2Game;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class ConnectingDialog extends Notification {
	
	private String content = "";
	private boolean couldCancel;
	public long delayTime = 1000;
	/**
	 * Milliseconds after becoming visible before paint hides the overlay on its own; setContent
	 * replaces this default.
	 */
	public long lastTime = 5000;
	private float msgOffY;
	public TextMessage reLoginMessage;
	public int showRetryTime = 2;
	public Playerr loadingIcon = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);

	public ConnectingDialog() {
	}
	
	public void setContent(String content,long delayTime,long lastTime,boolean couldCancel) {
		this.content = content;
		this.delayTime = delayTime;
		this.lastTime = lastTime;
		this.couldCancel = couldCancel;
	}
	
	@Override
	public void paint(Graphics g, float transX, float transY) {
		
		// Checked only on paint, so the timeout can fire only while frames are being drawn.
		if(visible && System.currentTimeMillis() - visibleTime > lastTime) {
			ToastMessage.showToast(Lan.info[0][40]);
			setVisible(false);
		}
		
		String msgContent = content;
		
		// The hint is appended to a local copy each frame, so content itself never grows.
		if(visible && couldCancel && System.currentTimeMillis() - visibleTime > 5000) {
			msgContent += Lan.connecting[9];
		}
		
		if(visible) {
			g.setColor(0x44000000);
			g.fill();
			g.setColor(0xffffff);
			loadingIcon.getAction(0).getFrame(33).paintFrame(g, Global.halfHUDW, Global.halfHUDH - 80, Global.MAIN_LOOP*3L, true, 1f,1f);
			MGC2Game.font.setSize(24);
			String[] contents = msgContent.split("\n");
			float msgY = Global.halfHUDH;
			// slide the text up while the re-login message is shown, back down otherwise
			if(reLoginMessage != null && reLoginMessage.visible) {
				// Moves 10 px per paint, up to -300 while the re-login message shows and back
				// toward 0 otherwise.
				if(msgOffY > -300) msgOffY -= 10;
			} else {
				if(msgOffY < 0) msgOffY += 10;
			}
			msgY += msgOffY;
			// Lines are 30 px apart and centred on msgY. For 3 lines the top is msgY - 45, so msgY
			// is pushed down to 55 whenever that top would fall above 10.
			if(msgY - 0.5f*contents.length*30 < 10) {
				msgY = 0.5f*contents.length*30+10;
			}
			
			for(int i = 0;i < contents.length;i++) {
				MGC2Game.font.drawBorderedStringWidth(g, contents[i], Global.halfHUDW, msgY - 0.5f*contents.length*30+i*30, 3, 0xB5885E, 0xffffff, 2);
			}
			
			if(reLoginMessage != null && reLoginMessage.visible) {
				reLoginMessage.paint(g, transX, transY);
			}
			
		}
		

	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Hiding the overlay also hides the nested re-login message.
		if(visible == false) {
			if(reLoginMessage != null) {
				reLoginMessage.setVisible(false);
			}
		}
	}

	@Override
	public void clear() {
	
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// The touch goes to the re-login message first, and the overlay's own cancel check still
		// runs on the same press.
		if(reLoginMessage != null && reLoginMessage.visible) reLoginMessage.pointerPressed(x, y);
		
		if(visible && couldCancel && System.currentTimeMillis() - visibleTime > 5000) {
			setVisible(false);
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		if(reLoginMessage != null && reLoginMessage.visible) reLoginMessage.pointerReleased(x, y);
		return super.pointerReleased(x, y);
	}
	
	public void setShowRetryTime(int showRetryTime) {
		this.showRetryTime = showRetryTime;
	}
	
}
