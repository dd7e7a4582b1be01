/*
 * Shows a modal Notification with wrapped, scrollable text and one or two labelled buttons. The
 * constructor sets the font size, wraps the content at contentLength into lines and loads the
 * dialog and button sprites. It takes its layout rectangles from one sprite frame's collision
 * areas, and the inner TextList turns each line into a fixed-height row. showTextDialog builds the
 * dialog on the libGDX thread and queues it with MGC2MapManager. A button acts only when both
 * press and release land on it: the first option passes 10 to the callback, the second passes 11,
 * and the dialog then hides.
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

public class TextDialogMM extends Notification {

    public Playerr anim;
    public Playerr button;
    public CollisionArea[] area;

    public String content;
    public ArrayList<String> lines;
    public String[] options;

    private FairyFont font;

    private TextList list;

    /**
     * Wrap width handed to cutLine, in the same units that font.getWidth returns.
     */
    private static final int contentLength = 990;

    public TextDialogMM(FairyFont font, int fontSize, String content, String... options) {
        this.content = content;
        this.options = options;
        this.font = font;
        // The size is set before measuring and wrapping so that cutLine breaks lines at fontSize;
        // the passed font keeps this size afterwards.
        font.setSize(fontSize);
        int length = (int) font.getWidth(content);
        int w = (length / contentLength);
        int l = (length % contentLength);
        lines = font.cutLine(content, contentLength, true);

        anim = new Playerr((Sys.spriteRoot + "UI_Dialog"), true, true);
        // Indices used below: area[0], area[1] and area[5] get nine-patch backgrounds, area[2] and
        // area[3] are the two-button slots, area[4] is the single-button slot, and area[5] also
        // bounds the text.
        area = anim.getAction(0).getFrame(28).getReformedCollisionAreas();

        button = new Playerr((Sys.spriteRoot + "UI_Buttons"), true, true);

        // The list region is derived from area[5] with bigger(-36, -36), and each row is fontSize
        // + 3 tall, so fontSize 24 gives rows of 27.
        list = new TextList(area[5].bigger(-36, -36), lines, fontSize);

        appear = smallPanel;
    }

    public static void showTextDialog(final Callback callback, final int fontSize, final String content, final String... options) {
        // postRunnable runs the body on the libGDX rendering thread, so callers on other threads
        // may use this; the dialog exists only once that runnable has run.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                TextDialogMM tmd = new TextDialogMM(MGC2MapManager.instance.font, fontSize, content, options);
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

        anim.getAction(1).getFrame(38).paintNinePatch(g, area[5]);
        g.setColor(0x444444, g.a);
        list.paint(g, 0, 0);
        g.setColor(0xffffff, g.a);

        // Buttons exist only for one or two options; with any other count nothing is drawn here
        // and the pointer handlers hit-test no button.
        if (options.length == 1) {
            button.getAction(24).frames[okPressed ? 1 : 0].paintFrame(g, area[4]);
            font.setSize(28);
            // The label is drawn 40 right of the slot centre and raised 8 while unpressed, so
            // pressing drops it by 8; the first option is green-bordered, the second red.
            font.drawBorderedStringWidth(g, options[0], area[4].centerX() + 20 * 2, area[4].centerY() + (okPressed ? 0 : -8), 3, 0x138200, 0xffffff, 2);
        } else if (options.length == 2) {
            button.getAction(24).frames[okPressed ? 1 : 0].paintFrame(g, area[2]);
            button.getAction(25).frames[cancelPressed ? 1 : 0].paintFrame(g, area[3]);
            font.setSize(28);
            font.drawBorderedStringWidth(g, options[0], area[2].centerX() + 20 * 2, area[2].centerY() + (okPressed ? 0 : -8), 3, 0x138200, 0xffffff, 2);
            font.drawBorderedStringWidth(g, options[1], area[3].centerX() + 20 * 2, area[3].centerY() + (cancelPressed ? 0 : -8), 3, 0xd72020, 0xffffff, 2);
        }

        g.setColor(0xffffff);
        // Colour and transform are reset so that whatever paints next starts from defaults.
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
        // The flags set here persist until the next release, which lets pointerReleased insist
        // that the same button was pressed.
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

        // Presses, drags and releases reach the list only when the press lands in area[5].
        listPressed = area[5].contains(gx, gy);
        if (listPressed) {
            list.pointerPressed(gx, gy);
        }

        return super.pointerPressed(gx, gy);
    }

    @Override
    public boolean pointerReleased(float gx, float gy) {
        if (options.length == 1) {
            // Sliding off a button before release cancels it; when release lands on the pressed
            // button, the callback runs with 10 (or 11 for the second option), the manager is told
            // an action happened, and the dialog hides.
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
        // listPressed is left set after release; the next press overwrites it.
        if (listPressed) {
            list.pointerReleased(gx, gy);
        }

        // Cleared on every release, whether or not a button fired, so a later release never acts
        // on an old press.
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
     * A scrolling list with one row per wrapped line; its rows are as wide as the region it is
     * given.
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
            // Registers all rows at once, each itemHeight tall.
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

                // The font object is shared with the button labels, which set size 28, so each row
                // sets fontSize again before drawing.
                font.setSize(fontSize);
                // (gx, gy) is treated as the row centre: for a 600-wide, 27-tall row the text
                // starts 300 left and 13.5 up; the "#444444" prefix matches the grey set on g
                // before list.paint.
                font.drawStringWithColor(g, "#444444" + content, gx - itemWidth * 0.5f, gy - itemHeight * 0.5f, 20, 99999f);

            }

        }

    }

}
