/*
 * Shows a text notice over a dimmed screen at a quarter of the screen height and reports every
 * touch as not handled. The text is laid out as one centred line or as wrapped lines up to 640
 * pixels wide.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.ui.Notification;

public class StatusMessage extends Notification {
    public Playerr anim;

    public String content;

    public MGC2MapManager mm;

    private int lineWidth = 640;

    private float lineHeight;

    private int lineSum;

    public CollisionArea[] area;

    public StatusMessage(MGC2MapManager mm, String st) {
	this.mm = mm;
	content = st;

	mm.font.setSize(24);
	int w = (int) mm.font.getWidth(content);
	// The line count rounds up: a 1300 pixel text gives 1300 / 640 = 2, plus 1 for the remainder,
	// so 3 lines; an empty text gives 0.
	lineSum = w / lineWidth + (w % lineWidth != 0 ? 1 : 0);
	lineHeight = mm.font.size + 5;
	w = w + 30;
	// The wrap width shrinks to the text width plus 30 padding when that is under 640, so a 400
	// pixel text gives 430.
	if (w < lineWidth) {
	    lineWidth = w;
	}
	anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
    }

    @Override
    public void paint(Graphics g, float transX, float transY) {
	mm.font.setSize(24);
	// The block height counts one extra line and is at least 113; wrapped text is shifted up by
	// half of it.
	float my = lineHeight * (lineSum + 1);
	if (my < 113) {
	    my = 113;
	}

	g.setColor(0x44000000);
	g.fill();
	g.setColor(0xffffff);
	if (lineSum <= 1) {
	    mm.font.drawString(g, content, Global.halfHUDW, Global.scrHeight * 0.25f, 3);
	} else {
	    mm.font.drawStringMulti(g, content, Global.halfHUDW - lineWidth / 2 + 15, Global.scrHeight * 0.25f - my * 0.5f + 38, 20, lineWidth);
	}
    }

    @Override
    public void clear() {
	if (anim != null) {
	    anim.clear();
	    anim = null;
	}
    }

    @Override
    public boolean pointerDragged(float x, float y) {
	return false;
    }

    @Override
    public boolean pointerPressed(float x, float y) {
	return false;
    }

    @Override
    public boolean pointerReleased(float x, float y) {
	return false;
    }

}
