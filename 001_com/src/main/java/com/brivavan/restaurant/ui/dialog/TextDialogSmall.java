/*
 * Shows a smaller modal Notification with wrapped, scrollable text at font size 28 and one or two
 * labelled buttons. The constructor wraps the content at contentLength into lines, prints each
 * line to standard output, loads the dialog and button sprites, and reads layout rectangles from a
 * sprite frame's collision areas. The inner TextList makes one fixed-height row per line.
 * showTextDialog builds the dialog on the libGDX thread and queues it with MGC2MapManager. Press
 * and release must both land on the same button: the first option calls back with 10, the second
 * with 11, and then the dialog hides.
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
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class TextDialogSmall extends Notification {

    public Playerr anim;
    public Playerr button;
    public CollisionArea[] area;

    public String content;
    public ArrayList<String> lines;
    public String[] options;

    private FairyFont font;

    private TextList list;

    /**
     * Wrap width given to cutLine, measured in font.getWidth units.
     */
    private static int contentLength = 690;

    public TextDialogSmall(FairyFont font, String content, String... options) {
        this.content = content;
        this.options = options;
        this.font = font;
        // The fixed size 28 is applied before wrapping so that line breaks match the size the rows
        // draw at; the shared font keeps this size.
        font.setSize(28);
        int length = (int) font.getWidth(content);
        int w = (length / contentLength);
        int l = (length % contentLength);
        lines = font.cutLine(content, contentLength, true);
        for (int i = 0; i < lines.size(); i++) {
            System.out.println("\"" + lines.get(i) + "\",");
        }
        anim = new Playerr((Sys.spriteRoot + "UI_Dialog"), true, true);
        // Layout: area[0] and area[1] are nine-patch backgrounds, area[2] and area[3] hold two
        // buttons, area[4] holds a single button, and area[5] is the text region.
        area = anim.getAction(0).getFrame(39).getReformedCollisionAreas();

        button = new Playerr((Sys.spriteRoot + "UI_Buttons"), true, true);

        // Unlike the inset region some dialogs use, the list fills area[5] itself; rows are 28 + 3
        // = 31 tall.
        list = new TextList(area[5], lines, 28);

        appear = smallPanel;
    }

    public static void showTextDialog(final Callback callback, final String content, final String... options) {
        // The body runs on the libGDX rendering thread through postRunnable, so this can be called
        // from other threads; construction happens later, not inside this call.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                TextDialogSmall tmd = new TextDialogSmall(MGC2MapManager.instance.font, content, options);
                tmd.setCallback(callback);
                MGC2MapManager.addNotification(tmd);
            }
        });
    }

    @Override
    public void paint(Graphics g, float gx, float gy) {
        super.paint(g, gx, gy);
        anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
        anim.getAction(1).getFrame(13).paintNinePatch(g, area[1]);

        g.setColor(0x444444, g.a);
        list.paint(g, 0, 0);
        g.setColor(0xffffff, g.a);

        // Only option counts of one or two draw buttons; any other count draws none and leaves
        // presses to the list and superclass.
        if (options.length == 1) {
            button.getAction(24).frames[okPressed ? 1 : 0].paintFrame(g, area[4]);
            font.setSize(28);
            // Labels sit 40 right of the slot centre and rise 8 while unpressed, so pressing
            // shifts the text down; green border for the first option, red for the second.
            font.drawBorderedStringWidth(g, options[0], area[4].centerX() + 20 * 2, area[4].centerY() + (okPressed ? 0 : -8), 3, 0x138200, 0xffffff, 2);
        } else if (options.length == 2) {
            button.getAction(24).frames[okPressed ? 1 : 0].paintFrame(g, area[2]);
            button.getAction(25).frames[cancelPressed ? 1 : 0].paintFrame(g, area[3]);
            font.setSize(28);
            font.drawBorderedStringWidth(g, options[0], area[2].centerX() + 20 * 2, area[2].centerY() + (okPressed ? 0 : -8), 3, 0x138200, 0xffffff, 2);
            font.drawBorderedStringWidth(g, options[1], area[3].centerX() + 20 * 2, area[3].centerY() + (cancelPressed ? 0 : -8), 3, 0xd72020, 0xffffff, 2);
        }

        g.setColor(0xffffff);
        // Leaves white colour and the default transform for whatever paints next.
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
    }

    private boolean okPressed = false;
    private boolean cancelPressed = false;
    private boolean listPressed = false;

    @Override
    public boolean pointerPressed(float gx, float gy) {
        // A press only arms a button and plays a sound; the action waits for the release.
        if (options.length == 1) {
            if (area[4].contains(gx, gy)) {
                okPressed = true;
                SoundPlayer.play("btn_bubble2");
            }
        } else if (options.length == 2) {
            if (area[2].contains(gx, gy)) {
                okPressed = true;
                SoundPlayer.play("btn_bubble2");
            } else if (area[3].contains(gx, gy)) {
                cancelPressed = true;
                SoundPlayer.play("btn_bubble2");
            }
        }

        // The list receives input only for gestures that start in its region.
        listPressed = area[5].contains(gx, gy);
        if (listPressed) {
            list.pointerPressed(gx, gy);
        }

        return super.pointerPressed(gx, gy);
    }

    @Override
    public boolean pointerReleased(float gx, float gy) {
        if (options.length == 1) {
            // The action fires only if this button was armed and the release is still inside it;
            // the callback gets 10 (11 for the second option), the manager is told an action was
            // triggered, and the dialog hides.
            if (okPressed && area[4].contains(gx, gy)) {
                if (callback != null) {
                    callback.callback(10);
                }
                if (MGC2MapManager.instance != null) {
                    MGC2MapManager.instance.setActionTriggered();
                }
                hide(true);
            }
        } else if (options.length == 2) {
            if (okPressed && area[2].contains(gx, gy)) {
                if (callback != null) {
                    callback.callback(10);
                }
                if (MGC2MapManager.instance != null) {
                    MGC2MapManager.instance.setActionTriggered();
                }
                hide(true);
            } else if (cancelPressed && area[3].contains(gx, gy)) {
                if (callback != null) {
                    callback.callback(11);
                }
                if (MGC2MapManager.instance != null) {
                    MGC2MapManager.instance.setActionTriggered();
                }
                hide(true);
            }
        }
        // Only drags and releases of a gesture that began in area[5] reach the list.
        if (listPressed) {
            list.pointerReleased(gx, gy);
        }

        // Reset after every release so each gesture is judged on its own press.
        okPressed = false;
        cancelPressed = false;

        return super.pointerReleased(gx, gy);
    }

    @Override
    public boolean pointerDragged(float gx, float gy) {
        if (listPressed) {
            list.pointerDragged(gx, gy);
        }
        return super.pointerDragged(gx, gy);
    }

    /**
     * Scrolling list with one row per wrapped line; rows take the full width of the given region.
     */
    class TextList extends List {

        private ArrayList<String> lines;
        public float itemWidth;
        public float itemHeight;
        public int fontSize;

        public TextList(CollisionArea area, ArrayList<String> lines, int fontSize) {
            super(area);
            itemWidth = area.width;
            this.fontSize = fontSize;
            itemHeight = fontSize + 3;
            this.lines = lines;
            initData();
        }

        @Override
        public void initData() {
            for (int i = 0; i < lines.size(); i++) {
                TextListItem item = new TextListItem();
                item.content = lines.get(i);
                item.itemSize = itemHeight;
                items.add(item);
            }
            // Hands all rows to the base list in one call, using itemHeight as the row size.
            setListItems(items, itemHeight, 1, true);
        }

        class TextListItem extends ListItem {

            public String content;

            @Override
            public void clear() {
            }

            @Override
            public void drawItem(Graphics g, float gx, float gy) {
                super.drawItem(g, gx, gy);

                // The shared font may still be at a label size, so the row size is set again
                // before each draw.
                font.setSize(fontSize);
                // Draws from the row's top-left, taking (gx, gy) as its centre: a 640-wide,
                // 31-tall row starts 320 left and 15.5 up; the "#444444" prefix matches the grey
                // set before list.paint.
                font.drawStringWithColor(g, "#444444" + content, gx - itemWidth * 0.5f, gy - itemHeight * 0.5f, 20, 99999f);

            }

        }

    }

}
