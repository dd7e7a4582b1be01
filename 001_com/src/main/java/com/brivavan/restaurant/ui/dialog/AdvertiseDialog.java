/*
 * Shows a panel listing every advertising campaign from AdsDef.datas, one row each, and lets the
 * player open the purchase dialog for a campaign. The constructor loads the dialog sprite, takes
 * its layout rectangles from action 0 frame 61, and builds a non-scrolling AdvertiseList inside
 * area[5], whose rows use the layout of frame 62. Touches are routed by where the press started: a
 * press on the close button in area[1] sets closePressed, and a press in area[5] sets listPressed
 * and is forwarded to the list along with the later drags and the release. Each row reads the
 * user's game data every time it is drawn to decide whether its campaign is running, blocked by
 * another running campaign or available.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.AdsDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;

public class AdvertiseDialog extends Notification {
    public MGC2MapManager mm;
    /**
     * Layout rectangles from frame 61 as used here: 0 panel body, 1 close button, 2 and 4
     * nine-patch backdrops, 3 title anchor, 5 list bounds.
     */
    public CollisionArea[] area;
    public Playerr anim;
    public Playerr explore;

    private AdvertiseList list;
    /**
     * Set when a press starts on the close button; the release closes the dialog only if this is
     * still set, so a drag that merely ends over the button does nothing.
     */
    private boolean closePressed;
    /**
     * Set when a press starts inside area[5]; drags and the release reach the list only while it
     * is set.
     */
    private boolean listPressed;

    public AdvertiseDialog(MGC2MapManager mm) {
        this.mm = mm;
        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);

        CollisionArea[] ca = anim.getAction(0).getFrame(61).getReformedCollisionAreas();
        area = ca;

        explore = new Playerr(Sys.spriteRoot + "UI_Explore", true, true);

        // The list is placed in area[5] and filled right away, so its rows exist before the first
        // paint.
        list = new AdvertiseList(area[5]);
        list.setScrollable(false);
        list.initData();

        appear = smallPanel;
    }

    public void paint(Graphics g, float x, float y) {
        super.paint(g, x, y);
        anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
        anim.getAction(1).getFrame(13).paintNinePatch(g, area[2]);
        anim.getAction(1).getFrame(15).paintNinePatch(g, area[4]);

        // The close button is drawn with factor 0.9 instead of 1 while it is held, as press
        // feedback.
        anim.getAction(1).getFrame(14).paintFrame(g, area[1], closePressed ? 0.9f : 1f);

        // The gradient title is left out once hiding has begun.
        if (!isHiding()) {
            mm.font.setSize(32);
            mm.font.drawBorderedStringWidthGradual(g, Lan.manager[10][0], area[3].x + x, area[3].centerY() + y, Graphics.LEFT | Graphics.VCENTER, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
        }

        mm.font.setSize(28);
        mm.font.drawString(g, Lan.manager[11][1], area[4].centerX() + x, area[4].centerY() + y, Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
        // list.paint is given no offset, unlike the dialog's own drawing above.
        list.paint(g, 0, 0);
        g.setColor(0xffffff);
        // Colour and transform are reset so later drawing starts from white and the default
        // matrix.
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    /**
     * Releases both sprite players and nulls them; the null checks make a second call do nothing.
     */
    public void clear() {
        if (anim != null) {
            anim.clear();
            anim = null;
        }
        if (explore != null) {
            explore.clear();
            explore = null;
        }
    }

    public boolean pointerPressed(float x, float y) {
        // The close button takes priority; a press in area[5] counts only when it misses area[1].
        if (area[1].contains(x, y)) {
            closePressed = true;
            SoundPlayer.play("btn_close");
        } else if (area[5].contains(x, y)) {
            listPressed = true;
            list.pointerPressed(x, y);
        }
        return super.pointerPressed(x, y);
    }

    public boolean pointerDragged(float x, float y) {
        if (listPressed) list.pointerDragged(x, y);
        return super.pointerDragged(x, y);
    }

    public boolean pointerReleased(float x, float y) {
        // Closing needs both the press and the release on area[1]; hide(false) is followed by
        // mm.setState(0).
        if (area[1].contains(x, y) && closePressed) {
            hide(false);
            mm.setState(0);
        }

        if (listPressed) list.pointerReleased(x, y);

        // Both flags clear on every release, wherever it lands, so each gesture starts fresh.
        listPressed = false;
        closePressed = false;
        return super.pointerReleased(x, y);
    }

    class AdvertiseList extends List {
        public AdvertiseList(CollisionArea ca) {
            super(ca);
            // Row layout comes from frame 62 of action 0; the item hit tests subtract the row's
            // centerX and centerY before testing these rectangles.
            this.uiArea = anim.getAction(0).getFrame(62).getCollisionAreas();
        }

        /**
         * Calls List.clear() first, then adds one AdvertiseItem per AdsDef.datas entry in order,
         * storing index i and its definition; an empty AdsDef.datas yields no rows.
         */
        public void initData() {
            super.clear();
            for (int i = 0; i < AdsDef.datas.size(); i++) {
                AdvertiseItem item = new AdvertiseItem();
                item.id = i;
                item.def = AdsDef.datas.get(i);
                items.add(item);
            }
            setListItems(items, uiArea[6].width, 0, true);
        }

        class AdvertiseItem extends ListItem{
            /**
             * True from a press on this row's button rectangle uiArea[2] until the next release.
             */
            private boolean btnPressed;
            public AdsDef.AdsDefBean def;
            private float pressX, pressY;

            public void drawItem(Graphics g, float x, float y) {
                super.drawItem(g, x, y);

                anim.getAction(1).getFrame(53).paintNinePatch(g, uiArea[0].centerX() + x, uiArea[0].centerY() + y, uiArea[0].width, uiArea[0].height);
                anim.getAction(1).getFrame(39).paintNinePatch(g, uiArea[1].centerX() + x, uiArea[1].centerY() + y, uiArea[1].width, uiArea[1].height);

                // The campaign picture is frame def.ID + 8 of action 17, e.g. ID 2 draws frame 10.
                mm.lanRes.getAction(17).getFrame(def.ID+8).paintFrame(g, uiArea[5].centerX() + x, uiArea[5].centerY() + y);

                // When Lan.TYPE is 2 the text uses size 16 with 5 px side padding; otherwise size
                // 20, 10 px padding and a 5 px top inset.
                if (Lan.TYPE == 2) {
                    mm.font.setSize(16);
                    // {0} becomes the campaign time at the user's current ads level and {1} the
                    // effect plus a percent sign, e.g. Time 30 and Effect 20 give "30" and "20%".
                    mm.font.drawStringMultiWithColor(g, Lan.manager[12][id].replace("{0}", def.Time[mm.user.gameData.currAdsLevel]+"").replace("{1}", def.Effect+"%"), uiArea[1].x + 5 + x, uiArea[1].y + y, Graphics.LEFT | Graphics.TOP, uiArea[1].width - 10);
                } else {
                    mm.font.setSize(20);
                    mm.font.drawStringMultiWithColor(g, Lan.manager[12][id].replace("{0}", def.Time[mm.user.gameData.currAdsLevel]+"").replace("{1}", def.Effect+"%"), uiArea[1].x + 10 + x, uiArea[1].y + 5 + y, Graphics.LEFT | Graphics.TOP, uiArea[1].width - 20);
                }

                // Three button states: an ad is on and it is this campaign (timer bar, action 98
                // button, label 4); an ad is on for another campaign (action 99, grey outline); no
                // ad is on (action 8, green outline).
                if (mm.user.gameData.isAdsOn(UserBean.getCurrTimeMM())){
                    if (mm.user.gameData.currAdsId == def.ID) {
                        explore.getAction(2).getFrame(1).paintFrame(g, uiArea[3].centerX() + x, uiArea[3].centerY() + y);

                        long time = mm.user.gameData.adsFinishTime - UserBean.getCurrTimeMM();
                        // Clamped so a finish time already in the past shows zero and an empty bar
                        // rather than negative values.
                        if (time < 0) time = 0;
                        mm.font.setSize(20);
                        mm.font.drawString(g, Tool.mmToTimeHHMMSS(time, true), uiArea[3].centerX() + x, uiArea[3].centerY() + y, Graphics.HCENTER | Graphics.VCENTER, 0xffffff);

                        // share of the running campaign's duration (minutes) still left
                        float per = (time + 0.0f) / (def.Time[mm.user.gameData.currAdsLevel]*60000L);

                        // Only the left per share of the bar is drawn in the filled frame and
                        // darker text, so the bar shrinks as time runs out; e.g. 9 minutes left of
                        // 30 gives per = 540000 / 1800000 = 0.3, showing 30% of uiArea[3].width.
                        g.setClipF(uiArea[3].x + x, uiArea[3].y + y, uiArea[3].width * per, uiArea[3].height);
                        explore.getAction(2).getFrame(2).paintFrame(g, uiArea[3].centerX() + x, uiArea[3].centerY() + y);
                        mm.font.setSize(20);
                        mm.font.drawString(g, Tool.mmToTimeHHMMSS(time, true), uiArea[3].centerX() + x, uiArea[3].centerY() + y, Graphics.HCENTER | Graphics.VCENTER, 0x444444);
                        g.clipBack();

                        anim.getAction(1).getFrame(87).paintFrame(g, uiArea[4].centerX() + x, uiArea[4].centerY() + y);
                        mm.button.getAction(98).getFrame(btnPressed?1:0).paintFrame(g, uiArea[2].centerX() + x, uiArea[2].centerY() + y);
                        mm.font.setSize(28);
                        // The label sits 10 px above the button centre when up and 2 px when
                        // pressed, moving down 8 px with the pressed frame.
                        mm.font.drawBorderedStringWidth(g, Lan.manager[11][4], uiArea[2].centerX() + x, uiArea[2].centerY() + y + (btnPressed?-2:-10), Graphics.HCENTER | Graphics.VCENTER, 0xd72020, 0xffffff, 2);
                    } else {
                        mm.button.getAction(99).getFrame(btnPressed?1:0).paintFrame(g, uiArea[2].centerX() + x, uiArea[2].centerY() + y);
                        mm.font.setSize(28);
                        mm.font.drawBorderedStringWidth(g, Lan.manager[11][3], uiArea[2].centerX() + x, uiArea[2].centerY() + y + (btnPressed?-2:-10), Graphics.HCENTER | Graphics.VCENTER, 0x656565, 0xffffff, 2);
                    }
                } else {
                    mm.button.getAction(8).getFrame(btnPressed?1:0).paintFrame(g, uiArea[2].centerX() + x, uiArea[2].centerY() + y);
                    mm.font.setSize(28);
                    mm.font.drawBorderedStringWidth(g, Lan.manager[11][3], uiArea[2].centerX() + x, uiArea[2].centerY() + y + (btnPressed?-2:-10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);
                }
            }

            public void pointerPressed(float x, float y) {
                // Subtracting centerX and centerY makes the touch relative to the row before
                // testing the button rectangle.
                if (uiArea[2].contains(x - centerX, y - centerY)) {
                    btnPressed = true;
                }
            }

            public void pointerReleased(float x, float y, boolean inArea) {
                // Acting needs inArea, a press that began on the button and a release on it;
                // btnPressed is cleared afterwards in every case.
                if (inArea) {
                    if (uiArea[2].contains(x - centerX, y - centerY)&&btnPressed){
                        // While any ad is on, a toast replaces opening AdvertiseDialog2 for this
                        // definition.
                        if (mm.user.gameData.isAdsOn(UserBean.getCurrTimeMM())) {
                            ToastMessage.showToast(Lan.manager[11][6]);
                        } else {
                            MGC2MapManager.addNotification(new AdvertiseDialog2(mm, def));
                        }
                    }
                }
                btnPressed = false;
            }
        }
    }
}
