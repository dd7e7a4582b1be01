/*
 * Builds a two-button dialog that shows a title, a wrapped message, and a price plus an option
 * label on each button, and reports the released button through a callback. showTextDialog posts
 * construction to the libGDX render thread and adds the dialog to the notification list of
 * whichever of the cover or map manager is the current subsystem. The layout comes from collision
 * areas of a sprite frame picked by how many lines the message needs, and paint and the pointer
 * handlers index into that same area array. A press only sets a flag, the matching release inside
 * the same area fires the action, and then every flag is reset.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2Cover;
import com.brivavan.restaurant.MGC2Game;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class TextMessageWithPrice extends Notification {
    /**
     * Wrap width for the body text in paint. The constructor's line count uses the same literal
     * 560, so the two must change together.
     */
    private static final int contentLength = 560;
    public static CollisionArea[] latestTextMessageArea;
    private boolean cancelPressed;
    public boolean closePressed;
    public String content;
    private boolean okPressed;
    private int price1;
    private int price2;
    private String title;

    public Playerr anim;
    public CollisionArea[] area;

    public Playerr button;
    //0:ok,1:cancel
    public int[] buttonType;
    public String option;
    //0:ok,1:cancel
    public int[] btnOutline;
    public boolean containsCloseButton = true;

    public TextMessageWithPrice(String content, int type1, int price1, int type2, int price2, String option) {
        this.content = content;
        this.price1 = price1;
        this.price2 = price2;
        this.option = option;
        MGC2Game.font.setSize(24);
        int textLength = (int) MGC2Game.font.getWidth(content);
        // Ceiling division of the measured width by 560. A 1200 px message gives 2 full lines plus
        // an 80 px remainder, so 3 lines.
        int line = textLength / 560 + (textLength % 560 != 0 ? 1 : 0);
        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
        // One or two lines use the layout of frame 0, and three or more use the layout of frame 1.
        if (line < 3) {
            area = anim.getAction(0).getFrame(0).getReformedCollisionAreas();
        } else {
            area = anim.getAction(0).getFrame(1).getReformedCollisionAreas();
        }
        // Static, so it holds only the layout of the most recently constructed dialog.
        latestTextMessageArea = area;
        button = new Playerr(Sys.spriteRoot + "UI_Buttons", true, true);
        appear = smallPanel;
        buttonType = new int[2];
        btnOutline = new int[2];
        // Types 1 to 3 choose the button sprite action and the outline colour of its label. Any
        // other type leaves both entries at 0.
        if (type1 == 1) {
            buttonType[0] = 18;
            btnOutline[0] = 0x138200;
        } else if (type1 == 2) {
            buttonType[0] = 17;
            btnOutline[0] = 0x9F278A;
        } else if (type1 == 3) {
            buttonType[0] = 27;
            btnOutline[0] = 0xAA3167;
        }
        if (type2 == 1) {
            buttonType[1] = 18;
            btnOutline[1] = 0x138200;
        } else if (type2 == 2) {
            buttonType[1] = 17;
            btnOutline[1] = 0x9F278A;
        } else if (type2 == 3) {
            buttonType[1] = 27;
            btnOutline[1] = 0xAA3167;
        }
        // Default title, which setTitle can replace before the dialog is shown.
        title = Lan.common[0][0];
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public static void showTextDialog(final Callback callback, final String content, final int type1, final int price1, final int type2, final int price2, final String option) {
        // Construction and registration run later on the rendering thread through postRunnable, so
        // this can be called from another thread. If the current subsystem is neither the cover
        // nor the map manager, the dialog is built but never added.
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                TextMessageWithPrice tmp = new TextMessageWithPrice(content, type1, price1, type2, price2,
                        option);
                tmp.setCallback(callback);
                if (MGC2Game.instance.currSubSys.equals(MGC2Cover.instance)) {
                    MGC2Cover.addNotification(tmp);
                } else if (MGC2Game.instance.currSubSys.equals(MGC2MapManager.instance)) {
                    MGC2MapManager.addNotification(tmp);
                }
            }
        });
    }

    public void paint(Graphics g, float offX, float offY) {
        super.paint(g, offX, offY);
        // Area roles in paint: 0 is the panel, 6 the title, 5 a further frame, 1 the message box,
        // 2 and 3 the two buttons, and 7 the optional close button.
        anim.getAction(1).getFrame(120).paintNinePatch(g, area[0], 0.4f);
        MGC2Game.font.setSize(36);
        MGC2Game.font.drawBorderedStringWidth(g, title, area[6].centerX(),
                area[6].centerY(), 3, 0xA6230F, 0xffffff, 2);
        anim.getAction(1).getFrame(13).paintNinePatch(g, area[5]);

        anim.getAction(1).getFrame(29).paintNinePatchP(g, area[1].centerX(), area[1].centerY(),
                area[1].width - 10, area[1].height - 10, 0.3f);
        MGC2Game.font.setSize(24);

        MGC2Game.font.drawStringMultiWithColor(g, "#000000" + content, area[1].x + 20, area[1].y + 20, 20,
                contentLength);

        // Each button shows frame 1 of its action while pressed and frame 0 otherwise.
        button.getAction(buttonType[0]).frames[okPressed ? 1 : 0].paintFrame(g, area[2]);
        button.getAction(buttonType[1]).frames[cancelPressed ? 1 : 0].paintFrame(g, area[3]);

        MGC2Game.font.setSize(24);
        // The price sits 35 px left of the button centre and 8 px higher while released. It drops
        // to the centre when pressed, so it moves with the button art.
        MGC2Game.font.drawString(g, "" + price1, area[2].centerX() - 35, area[2].centerY() + (okPressed ? 0 : -8), 3, 0x444444);
        MGC2Game.font.drawString(g, "" + price2, area[3].centerX() - 35, area[3].centerY() +
                        (cancelPressed ? 0 : -8), 3,
                0x444444);
        // The same option text labels both buttons; only the outline colour differs.
        MGC2Game.font.drawBorderedStringWidth(g, option, area[2].centerX() + 75, area[2].centerY() +
                        (okPressed ? 0 : -8), 3, btnOutline[0],
                0xffffff, 2);
        MGC2Game.font.drawBorderedStringWidth(g, option, area[3].centerX() + 75, area[3].centerY() +
                        (cancelPressed ? 0 : -8), 3, btnOutline[1],
                0xffffff, 2);
        //关闭按钮
        if (area.length > 7 && containsCloseButton)
            anim.getAction(1).getFrame(14).paintFrame(g, area[7], (closePressed ? 0.9f : 1f));

        // Resets the colour and transform so later drawing does not inherit this dialog's state.
        g.setColor(0xFFFFFF);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    public void clear() {
        if (anim != null) {
            anim.clear();
        }
        if (button != null) {
            button.clear();
        }
    }

    public boolean pointerPressed(float x, float y) {
        if (area == null) return false;
        // The close check is separate from the button check, so one press can set closePressed and
        // a button flag if the areas overlap.
        if (area.length > 7 && area[7].contains(x, y)) {
            closePressed = true;
            SoundPlayer.play("btn_close");
        }
        // At most one of the two button flags is set per press, and button 2 wins.
        if (area[2].contains(x, y)) {
            okPressed = true;
            SoundPlayer.play("btn_bubble2");
        } else if (area[3].contains(x, y)) {
            cancelPressed = true;
            SoundPlayer.play("btn_bubble2");
        }
        return super.pointerPressed(x, y);
    }

    public boolean pointerReleased(float x, float y) {
        if (area == null) return false;

        //处理关闭按钮
        if (area.length > 7 && area[7].contains(x, y) && closePressed) {
            // Closes only when the press also began on the close area, and no callback is made.
            hide(true);
        }

        // Button 2 reports 10 and button 3 reports 11. The callback is cleared after use, so it
        // fires at most once.
        if (okPressed && area[2].contains(x, y)) {
            MGC2MapManager.instance.setActionTriggered();
            if (callback != null) {
                callback.callback(10);
                callback = null;
            }
            hide(true);
        } else if (cancelPressed && area[3].contains(x, y)) {
            MGC2MapManager.instance.setActionTriggered();
            if (callback != null) {
                callback.callback(11);
                callback = null;
            }
            hide(true);
        }
        // Flags are reset on every release, so dragging off a button and back requires a new
        // press.
        okPressed = cancelPressed = closePressed = false;
        return super.pointerReleased(x, y);
    }
}
