/*
 * Shows a modal text dialog with a title, wrapped body text, up to two buttons and an optional
 * close button, drawn from UI_Dialog and UI_Buttons sprites. The constructor measures the text at
 * size 24 to choose between two layout frames. Those frames' collision areas decide both where
 * paint draws each part and which taps the pointer handlers accept. Static show methods post
 * creation to the render thread and add the dialog to the cover or map screen if either is
 * current. A release on the same button that was pressed reports 10 or 11 to the callback and
 * hides the dialog.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.freetype.FairyFont;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2Cover;
import com.brivavan.restaurant.MGC2Game;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class TextMessageMirror extends Notification {

    /**
     * UI_Buttons action given by default to the first button. BUTTON_TYPE_CANCEL is given to the
     * second of two.
     */
    public static final int BUTTON_TYPE_OK = 24;

    public static final int BUTTON_TYPE_CANCEL = 25;

    public String content;

    public String[] options;

    /**
     * Width unit for wrapping the body. It is used both to count lines in the constructor and as
     * the wrap width in paint, so layout and drawing agree.
     */
    private static final int contentLength = 560;

    private boolean okPressed;

    /**
     * True between a press on the second button and the next release. paint shows frame 1 for that
     * button while it is set.
     */
    private boolean cancelPressed;

    public boolean closePressed;

    public Playerr anim, button;

    /**
     * Areas from the chosen layout frame. Index 0 is the faded nine-patch, 1 the text box, 4 the
     * lone button, 2 and 3 the pair of buttons, 5 and 6 the title plate and title centre, and 7,
     * when present, the close button.
     */
    public CollisionArea[] area;

    private String title;

    /**
     * Static, so each new dialog overwrites it with its own areas, whether or not that dialog is
     * ever shown.
     */
    public static CollisionArea[] latestTextMessageArea;

    public int[] buttonType;

    public boolean containsCloseButton;

    /**
     * Outline color of each button label, set alongside buttonType.
     */
    public int[] btnOutline;

    /**
     * Controls whether the callback is nulled after its first report. Turning it off lets the same
     * callback receive later taps.
     */
    public boolean clearCallback = true;

    public TextMessageMirror(final String content, final String... options) {
        this.content = content;
        this.options = options;

        MGC2Game.font.setSize(24);
        int n = (int) MGC2Game.font.getWidth(content);
        // Ceiling division. For example, a width of 1680 gives exactly 3 lines and frame 1, while
        // 600 gives 1 plus 1 for the remainder, 2 lines and frame 0.
        n = n / contentLength + (n % contentLength == 0 ? 0 : 1);
        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
        if (n < 3) {
            area = anim.getAction(0).getFrame(0).getReformedCollisionAreas();
        } else {
            area = anim.getAction(0).getFrame(1).getReformedCollisionAreas();
        }
        latestTextMessageArea = area;
        // The button sprite is loaded separately from the dialog sprite, and clear releases both.
        this.button = new Playerr(Sys.spriteRoot + "UI_Buttons", true, true);
        this.appear = Notification.smallPanel;
        buttonType = new int[options.length];
        btnOutline = new int[options.length];
        // Only one- and two-option dialogs get button actions and outlines. Other counts leave
        // zeros, and no button is drawn or hit-tested.
        if (options.length == 1) {
            buttonType[0] = BUTTON_TYPE_OK;
            btnOutline[0] = 0x138200;
        } else if (options.length == 2) {
            buttonType[0] = BUTTON_TYPE_OK;
            buttonType[1] = BUTTON_TYPE_CANCEL;
            btnOutline[0] = 0x138200;
            btnOutline[1] = 0xD72020;
        }

        title = Lan.common[0][0];
    }

    public void setTitle(String t) {
        this.title = t;
    }

    /**
     * Takes the given array as buttonType. It recolors btnOutline only where an entry is OK or
     * CANCEL, leaving other slots as the constructor set them.
     */
    public void setButtonType(int[] types) {
        this.buttonType = types;
        for (int i = 0; i < types.length; i++) {
            int t = types[i];
            if (t == BUTTON_TYPE_OK) {
                btnOutline[i] = 0x138200;
            } else if (t == BUTTON_TYPE_CANCEL) {
                btnOutline[i] = 0xD72020;
            }
        }
    }

    /**
     * Creation is deferred with Gdx.app.postRunnable, so the constructor, which reads the shared
     * font, runs on the render thread. The dialog is dropped if neither the cover nor the map
     * manager is the current subsystem.
     */
    public static void showTextDialog(final Callback callback, final String content, final String... options) {

        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                TextMessageMirror msg = new TextMessageMirror(content, options);
                msg.setCallback(callback);
                if (MGC2Game.instance.currSubSys.equals(MGC2Cover.instance)) {
                    MGC2Cover.addNotification(msg);
                } else if (MGC2Game.instance.currSubSys.equals(MGC2MapManager.instance)) {
                    MGC2MapManager.addNotification(msg);
                }
            }
        });

    }

    /**
     * Same as the plain variant but overrides the default language-table title before the dialog
     * is added.
     */
    public static void showTextDialogWithTitle(final Callback callback, final String title, final String content, final String... options) {

        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                TextMessageMirror msg = new TextMessageMirror(content, options);
                msg.setTitle(title);
                msg.setCallback(callback);
                if (MGC2Game.instance.currSubSys.equals(MGC2Cover.instance)) {
                    MGC2Cover.addNotification(msg);
                } else if (MGC2Game.instance.currSubSys.equals(MGC2MapManager.instance)) {
                    MGC2MapManager.addNotification(msg);
                }
            }
        });

    }

    /**
     * Passes explicit sprite actions and the close-button switch. paint reads buttonType once per
     * button, so it must cover every option.
     */
    public static void showTextDialog(final Callback callback, final String content, final String[] options, final int[] buttonType, final boolean closeBtn) {

        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                TextMessageMirror msg = new TextMessageMirror(content, options);
                msg.setCallback(callback);
                msg.setButtonType(buttonType);
                msg.containsCloseButton = closeBtn;
                if (MGC2Game.instance.currSubSys.equals(MGC2Cover.instance)) {
                    MGC2Cover.addNotification(msg);
                } else if (MGC2Game.instance.currSubSys.equals(MGC2MapManager.instance)) {
                    MGC2MapManager.addNotification(msg);
                }
            }
        });

    }

    @Override
    public void paint(Graphics g, float x, float y) {
        super.paint(g, x, y);
        // Nothing after super.paint runs once cleared, since clear has nulled both players.
        if (cleared) {
            return;
        }
        anim.getAction(1).getFrame(120).paintNinePatch(g, area[0], 0.4f);

        FairyFont font = MGC2Game.font;

        // The font is shared, so each section sets its own size: 36 for the title, 24 for the body
        // and 28 for the button labels.
        font.setSize(36);
        font.drawBorderedStringWidth(g, title, area[6].centerX(), area[6].centerY(), 3, 0xA6230F, 0xFFFFFF, 2);

        anim.getAction(1).getFrame(13).paintNinePatch(g, area[5]);

        anim.getAction(1).getFrame(29).paintNinePatchP(g, area[1].centerX(), area[1].centerY(), area[1].width - 10, area[1].height - 10, 0.3f);

        MGC2Game.font.setSize(24);
        // Body text gets the #000000 color prefix and starts 20 pixels inside the text box,
        // wrapping at contentLength.
        MGC2Game.font.drawStringMultiWithColor(g, "#000000" + content, area[1].x + 20, area[1].y + 20, 20, contentLength);

        if (options.length == 1) {
            // Frame 1 while pressed, frame 0 otherwise. The label is raised 8 pixels when
            // unpressed so it drops onto the button when pressed.
            button.getAction(buttonType[0]).frames[okPressed ? 1 : 0].paintFrame(g, area[4]);
            font.setSize(28);
            font.drawBorderedStringWidth(g, options[0], area[4].centerX() + 40, area[4].centerY() + (okPressed ? 0 : -8), 3, btnOutline[0], 0xFFFFFF, 2);
        } else if (options.length == 2) {
            // mirrored layout: first option on area[3], second on area[2]
            button.getAction(buttonType[0]).frames[okPressed ? 1 : 0].paintFrame(g, area[3]);
            button.getAction(buttonType[1]).frames[cancelPressed ? 1 : 0].paintFrame(g, area[2]);
            font.setSize(28);
            font.drawBorderedStringWidth(g, options[0], area[3].centerX() + 40, area[3].centerY() + (okPressed ? 0 : -8), 3, btnOutline[0], 0xFFFFFF, 2);
            font.drawBorderedStringWidth(g, options[1], area[2].centerX() + 40, area[2].centerY() + (cancelPressed ? 0 : -8), 3, btnOutline[1], 0xFFFFFF, 2);
        }

        if (area.length > 7 && containsCloseButton) {
            // Requires both an eighth layout area and containsCloseButton, and draws at 0.9 scale
            // while pressed.
            anim.getAction(1).getFrame(14).paintFrame(g, area[7], closePressed ? 0.9f : 1.0f);
        }

        g.setColor(0xFFFFFF);
        // Leaves color white and the default transform in place for whatever draws next.
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    @Override
    public void clear() {
        if (anim != null) {
            anim.clear();
            anim = null;
        }
        if (button != null) {
            button.clear();
            button = null;
        }

        cleared = true;
    }

    @Override
    public boolean pointerPressed(float x, float y) {
        if (cleared) {
            return super.pointerPressed(x, y);
        }
        // Returns false without passing the event to the base class.
        if (area == null) {
            return false;
        }
        if (area.length > 7 && containsCloseButton && area[7].contains(x, y)) {
            closePressed = true;
            SoundPlayer.play("btn_close");
        }

        if (options.length == 1) {
            if (area[4].contains(x, y)) {
                okPressed = true;
                SoundPlayer.play("btn_bubble2");
            }
        } else if (options.length == 2) {
            // The else-if means a press can mark only one of the two buttons.
            if (area[3].contains(x, y)) {
                okPressed = true;
                SoundPlayer.play("btn_bubble2");
            } else if (area[2].contains(x, y)) {
                cancelPressed = true;
                SoundPlayer.play("btn_bubble2");
            }
        }

        return super.pointerPressed(x, y);
    }

    @Override
    public boolean pointerReleased(float x, float y) {
        if (cleared) {
            return super.pointerReleased(x, y);
        }
        if (area == null) {
            return false;
        }
        // No containsCloseButton test is needed here, since this class sets closePressed only when
        // it is on.
        if (area.length > 7 && area[7].contains(x, y) && closePressed) {
            hide(true);
        }

        if (options.length == 1) {
            // Needs both the press and the release inside area 4. Sliding off before release
            // cancels the tap.
            if (okPressed && area[4].contains(x, y)) {
                // Called on each confirmed tap before the callback runs.
                MGC2MapManager.instance.setActionTriggered();
                if (callback != null) {
                    callback.callback(10);
                    if (clearCallback)
                        callback = null;
                }
                hide(true);
            }
        } else if (options.length == 2) {
            if (okPressed && area[3].contains(x, y)) {
                MGC2MapManager.instance.setActionTriggered();
                if (callback != null) {
                    // As in TextMessage, the first option reports 10 and the second 11, though
                    // here the first stands on area 3 and the second on area 2.
                    callback.callback(10);
                    if (clearCallback)
                        callback = null;
                }
                hide(true);
            } else if (cancelPressed && area[2].contains(x, y)) {
                MGC2MapManager.instance.setActionTriggered();
                if (callback != null) {
                    // Second-option code, following 10 for the first.
                    callback.callback(11);
                    if (clearCallback)
                        callback = null;
                }
                hide(true);
            }
        }
        // Cleared on every release, hit or not, so stale press flags never carry into the next
        // tap.
        okPressed = false;
        cancelPressed = false;
        closePressed = false;

        return super.pointerReleased(x, y);
    }

}
