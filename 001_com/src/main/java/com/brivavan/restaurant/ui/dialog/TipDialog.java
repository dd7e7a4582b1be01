/*
 * Shows a fading tooltip bubble either for a reward item, looked up by type and id, or for a free
 * title and description. A setData call fills the name and a description trimmed to a few lines.
 * setPosition then places the bubble above or below a point, clamped to the HUD, and raises it
 * above other notifications. paint fades the bubble in on its own and fades it out once no pointer
 * is held down. A description that splits into the single line "null" marks an invalid tip, and
 * then neither the fade nor the positioning is started.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.MGC2Game;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

import java.util.ArrayList;

public class TipDialog extends Notification {

    public Playerr anim;
    public CollisionArea[] area;
    public MGC2MapManager mm;

    private float x, y;
    private int type, sum, prob;
    private int id;
    private ArrayList<String> content = new ArrayList<String>();
    private float textOffset;
    private float iconOffset;
    private String name;
    private int tipFontSize = 24;
    private int maxLine = 3;//描述文字最大行数
    private boolean upArrow = false;
    private float arrowOffX;
    private float alpha;
    private boolean alphaAdd;

    public TipDialog(MGC2MapManager mm) {
        this.mm = mm;
        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
        // Frame 26 gives the layout: area 0 is the bubble size, 1 the name row, and 2 the
        // description box.
        area = anim.getAction(0).getFrame(26).getReformedCollisionAreas();
        setMode(false);
    }

    public TipDialog setData(int type, int id, int sum) {
        this.type = type;
        this.id = id;
        this.sum = sum;
        this.prob = 0;
        this.setName();
        // An invalid tip still updates type, id, name and content, but does not restart the
        // fade-in.
        if (content.size() == 1 && content.get(0).equals("null")) return this;
        alphaAdd = true;
        alpha = 0;
        return this;
    }

    public TipDialog setData(int type, int id, float prob) {
        this.type = type;
        this.id = id;
        this.sum = 0;
        // The probability is truncated, so 12.9 is kept as 12.
        this.prob = (int) prob;
        this.setName();
        if (content.size() == 1 && content.get(0).equals("null")) return this;
        alphaAdd = true;
        alpha = 0;
        return this;
    }

    public TipDialog setData(String title, String desc) {
        name = title;
        setMaxLine();
        ArrayList<String> tmp = mm.font.cutLine(desc, area[2].width - 10, false);
        boolean longer = false;
        // Keeps the first maxLine lines. When any are dropped, the last kept line loses up to
        // three characters and gets "...", so five lines with maxLine 3 end at line three with an
        // ellipsis. Math.max guards lines shorter than three characters.
        while (tmp.size() > maxLine) {
            tmp.remove(tmp.size() - 1);
            longer = true;
        }
        if (longer) {
            String end = tmp.get(tmp.size() - 1);
            end = end.substring(0, Math.max(0, end.length() - 3)) + "...";
            tmp.remove(tmp.size() - 1);
            tmp.add(end);
        }
        content = tmp;
        // Type 36 marks a text-only tip: paint draws no icon for it and setName reserves no icon
        // width.
        type = 36;
        id = 0;
        mm.font.setSize(32);
        textOffset = iconOffset = -mm.font.getWidth(name) / 2f;
        alphaAdd = true;
        alpha = 0;
        return this;
    }

    public void setMaxLine() {
        // Language type 2 gets size 20 and four lines, and any other gets size 24 and three. paint
        // picks the description size by the same test, so wrapping and drawing match.
        if (Lan.TYPE == 2) {
            mm.font.setSize(20);
            maxLine = 4;
        } else {
            mm.font.setSize(24);
            maxLine = 3;
        }
    }

    private void setName() {
        setMaxLine();
        name = RewardBean.getItemName(type, id);
        String desc = RewardBean.getItemDesc(type, id);
        // A missing description becomes empty so cutLine always receives a string.
        if (desc == null) desc = "";
        ArrayList<String> tmp = mm.font.cutLine(desc, area[2].width - 10, false);
        boolean longer = false;
        while (tmp.size() > maxLine) {
            tmp.remove(tmp.size() - 1);
            longer = true;
        }
        if (longer) {
            String end = tmp.get(tmp.size() - 1);
            end = end.substring(0, Math.max(0, end.length() - 3)) + "...";
            tmp.remove(tmp.size() - 1);
            tmp.add(end);
        }
        content = tmp;
        float width = 0;
        // Name and icon are centred as one block. With a 200 px name and the 45 px icon, the block
        // starts at -122.5, the icon centre sits at -100 and the text starts at -77.5.
        if (type != 36) width = 45;
        mm.font.setSize(32);
        textOffset = iconOffset = -(mm.font.getWidth(name) + width) / 2f;

        textOffset += width;
        iconOffset += width / 2f;

        MGC2Main.instance.handler.hideLive2DCharacter();
        MGC2Game.instance.hideLive2DCharacter();
    }

    public TipDialog setPosition(float x, float y) {
        //无效提示
        if (content.size() == 1 && content.get(0).equals("null")) return this;
        this.x = x;
        // The bubble is first placed above the point, raised by three quarters of its height.
        this.y = y - area[0].height * 0.75f;
        arrowOffX = 0;
        upArrow = false;


        // When the bubble would run off the right edge, it is pulled inside and arrowOffX keeps
        // the arrow over the original x. With half width 200, HUD width 1280 and x 1200, the
        // centre becomes 1080 and the arrow shifts by 120. The left edge works the same way with a
        // negative shift.
        if (this.x + area[0].halfWidth() > Global.HUDWidth) {
            arrowOffX = x - (Global.HUDWidth - area[0].halfWidth());
            this.x = Global.HUDWidth - area[0].halfWidth();
        } else if (this.x - area[0].halfWidth() < 0) {
            arrowOffX = x - area[0].halfWidth();
            this.x = area[0].halfWidth();
        }

        // If the bubble is too low it is clamped to the bottom edge. If it is too high it flips
        // below the point and the arrow points up.
        if (this.y + area[0].halfHeight() > Global.HUDHeight) {
            this.y = Global.HUDHeight - area[0].halfHeight();
        } else if (this.y - area[0].halfHeight() < 0) {
            this.y = y + area[0].height * 0.75f;
            upArrow = true;
        }
        setVisible(true);
        MGC2MapManager.placeOnTop(this);
        return this;
    }

    public void paint(Graphics g, float offX, float offY) {
        // alpha climbs by 0.15 per paint up to 3, while drawing is capped at 1. The tip is opaque
        // after about 7 frames and stays opaque while alpha is above 1, about 13 frames up and 13
        // back down. Fading out pauses while a pointer is down.
        if (alphaAdd) {
            if (alpha < 3F)
                alpha += 0.15f;
            if (alpha >= 3f)
                alphaAdd = false;
        } else if (!Global.pointerPressed) {
            if (alpha > 0) alpha -= 0.15f;
            if (alpha < 0) alpha = 0f;
        }
        // The incoming alpha is saved and restored at the end of paint.
        float curAlpha = g.a;
        float drawAlpha = alpha > 1f ? 1f : alpha;
        g.setAlpha(drawAlpha);

        anim.getAction(1).getFrame(31).paintNinePatch(g, (int) x, (int) y,
                area[0].width, area[0].height);
        anim.getAction(0).getFrame(26).paintFrame(g, x, y);

        if (upArrow)
            anim.getAction(1).getFrame(33).paintFrame(g, (int) (x + arrowOffX), (int) y);
        else
            anim.getAction(1).getFrame(32).paintFrame(g, (int) (x + arrowOffX), (int) y);

        if (type != 36) {
            // Area positions are shifted by the bubble position minus half the HUD size. An id of
            // -1 is drawn with icon 0.
            mm.user.drawIcon(g, type, id == -1 ? 0 : id, area[1].centerX() + iconOffset + x -
                    Global.halfHUDW, area[1].centerY() + y - Global.halfHUDH, 0.3f);
        }
        mm.font.setSize(32);
        mm.font.drawString(g, name, area[1].centerX() + textOffset + x -
                        Global.halfHUDW,
                area[1].centerY() + y - Global.halfHUDH, 6,
                0x3E3E3E);

        // The description colour carries drawAlpha, so the text fades together with the bubble.
        g.setColor(0x63F4, drawAlpha);
        if (Lan.TYPE == 2)
            mm.font.setSize(20);
        else
            mm.font.setSize(24);
        // Lines step down by the font height at the description size just set.
        for (int i = 0; i < content.size(); i++) {
            mm.font.drawString(g, content.get(i), area[2].x + x - Global.halfHUDW,
                    area[2].y +
                            y + mm.font.getHeight() * i - Global.halfHUDH, 20);
        }

        g.setColor(0xFFFFFF, curAlpha);
    }

    public boolean pointerPressed(float x, float y) {
        return false;
    }

    public boolean pointerReleased(float x, float y) {
        return false;
    }

    public boolean pointerDragged(float x, float y) {
        return false;
    }

    /**
     * Releases the sprite and drops the reference.
     */
    public void clear() {
        if (anim != null) {
            anim.clear();
            anim = null;
        }
    }

}
