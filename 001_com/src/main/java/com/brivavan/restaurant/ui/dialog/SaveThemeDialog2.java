/*
 * A dialog that lists the theme save slots, where the player can save the current cafe theme into
 * a slot, unlock a slot with crystals, or rename a saved theme. The constructor loads two sprite
 * sets, reads layout rectangles from fixed frames of the dialog sprite, and builds the nested
 * ThemeList from the user's saved themes. Touches go from the dialog's pointer handlers into the
 * list, which passes them to each ThemeItem. On release, the item decides whether to save, ask to
 * unlock, or open a name input. clear() releases both sprite sets and sets them to null, so it
 * belongs at the end of the dialog's life.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.CafeTheme;
import com.brivavan.moegirlcafe.cache.cfg.loader.Theme;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.shader.Shaders;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

public class SaveThemeDialog2 extends Notification {

    public Playerr anim;
    public Playerr themeAni;

    public MGC2MapManager mm;

    public ThemeList list;
    /**
     * Static, so every instance reads the layout of the dialog built most recently. Index 0 is the
     * close button, 1 and 2 are nine-patch backgrounds (2 also centers a caption), 3 bounds the
     * scrolling list, and 4 anchors the title.
     */
    public static CollisionArea[] area;
    /**
     * Rectangles inside one list row, measured from the row's center: 1 holds the cover icon and
     * name, 2 the save or unlock button, and 3 the rename button.
     */
    public static CollisionArea[] itemArea;
    /**
     * These two flags record where the current touch began, so that drag and release go to the
     * same target.
     */
    private boolean closePressed;
    private boolean listPressed;

    private boolean couldSave;

    public SaveThemeDialog2(MGC2MapManager mm) {
        this.mm = mm;
        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
        themeAni = new Playerr(Sys.spriteRoot + "Icon_Theme", true, true);

        area = anim.getAction(0).getFrame(154).getReformedCollisionAreas();
        itemArea = anim.getAction(0).getFrame(155).getCollisionAreas();

        // The list takes the theme for slot i from themes[i], so the array must reach every slot
        // the VIP level opens.
        list = new ThemeList(mm, area[3], itemArea, mm.user.themes);

        this.appear = smallPanel;
    }

    public void paint(Graphics g, float dx, float dy) {
        super.paint(g, dx, dy);
        anim.getAction(1).getFrame(2).paintNinePatch(g, area[1]);
        anim.getAction(1).getFrame(15).paintNinePatch(g, area[2]);
        anim.getAction(0).getFrame(37).paintFrame(g);
        // The title is skipped while the panel is hiding.
        if (!isHiding()) {
            mm.font.setSize(32);
            mm.font.drawBorderedStringWidthGradual(g, Lan.storage[22][0], area[4].x + dx, area[4].centerY() + dy, 6, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
        }

        // The close button shrinks to 90% while it is held.
        anim.getAction(1).getFrame(14).paintFrame(g, area[0], closePressed ? 0.9f : 1.0f);

        list.paint(g, dx, dy);

        mm.font.setSize(28);
        mm.font.drawString(g, Lan.storage[23][1], area[2].centerX(), area[2].centerY(), 3, 0xffffff);

        // Resets color and transform so drawing after this panel does not inherit state left by
        // the font or the frames.
        g.setColor(0xffffff);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    public void clear() {
        if (anim != null) {
            anim.clear();
            anim = null;
        }
        if (themeAni != null) {
            themeAni.clear();
            themeAni = null;
        }
    }

    public boolean pointerPressed(float x, float y) {
        couldSave = false;
        // The list region is tested first, so a touch where it overlaps the close rectangle goes
        // to the list.
        if (area[3].contains(x, y)) {
            list.pointerPressed(x, y);
            listPressed = true;
        } else if (area[0].contains(x, y)) {
            closePressed = true;
            SoundPlayer.play("btn_close");
        }
        // The base class always receives the press as well, whatever region was hit.
        return super.pointerPressed(x, y);
    }

    public boolean pointerDragged(float x, float y) {
        if (listPressed) {
            list.pointerDragged(x, y);
        }
        return super.pointerDragged(x, y);
    }

    public boolean pointerReleased(float x, float y) {
        // A touch that began in the list is released to the list even if the finger has moved off
        // it.
        if (listPressed) {
            list.pointerReleased(x, y);
        } else if (area[0].contains(x, y)) {
            // The dialog closes only when the touch both began and ended on the close button.
            if (closePressed) {
                hide(true);
            }
        }
        // Both flags are cleared on every release so the next touch starts fresh.
        listPressed = false;
        closePressed = false;
        return super.pointerReleased(x, y);
    }

    public class ThemeList extends List {

        public float lineHeight = 45;
        public float itemHeight = 45;
        public float rectSize;
        public float itemWidth;
        public CollisionArea[] itemArea;
        public CafeTheme[] themes;
        public MGC2MapManager mm;

        public ThemeList(MGC2MapManager mm, CollisionArea area, CollisionArea[] itemArea, CafeTheme[] themes) {
            super(area);
            this.mm = mm;
            itemWidth = area.width;
            mm.font.setSize(32);
            // Each row is 280 high with no gap between rows, replacing the field defaults of 45.
            itemHeight = 280;
            lineHeight = 0;
            rectSize = 70;
            this.itemArea = itemArea;
            this.themes = themes;
            initData();
        }

        /**
         * Rebuilds the rows from the VIP unlock table. Rows are added while the VIP level meets
         * each slot's requirement, then one placeholder row is added with a null theme and the
         * loop stops. Example: with requirements {0,0,3,5} and VIP 2, slots 0 and 1 get themes[0]
         * and themes[1], slot 2 is a placeholder, and slot 3 is not listed.
         */
        public void initData() {
            // Empties the existing items first so a rebuild does not duplicate rows.
            super.clear();
            for (int i = 0; i < Statics.THEME_GRID_UNLOCK_VIP.length; i++) {
                if (mm.user.getVipLevel() >= Statics.THEME_GRID_UNLOCK_VIP[i]) {
                    ThemeItem item = new ThemeItem();
                    item.theme = themes[i];
                    item.saveId = i;
                    items.add(item);
                } else {
                    // first slot still locked by VIP level is shown as a placeholder, the rest are hidden
                    ThemeItem item = new ThemeItem();
                    item.theme = null;
                    item.saveId = i;
                    items.add(item);
                    break;
                }
            }
            setListItems(items, itemHeight, 0, true);
        }

        class ThemeItem extends ListItem {

            public CafeTheme theme;
            public int saveId;
            private boolean savePressed;
            private boolean renamePressed;

            /**
             * Drops only the theme reference; saveId and the press flags stay.
             */
            public void clear() {
                theme = null;
            }

            public void drawItem(Graphics g, float dx, float dy) {
                super.drawItem(g, dx, dy);

                // Picks the button sprite. An unlocked slot, or a VIP-eligible slot with price 0,
                // uses action 11. A VIP-eligible slot with a price uses action 17, and a slot
                // above the player's VIP level uses action 99. Frame 1 is the pressed look.
                if (mm.user.gameData.themeUnlocked[saveId]) {
                    if (theme == null) {
                        mm.button.getAction(11).getFrame(savePressed ? 1 : 0).paintFrame(g, itemArea[2].centerX() + dx, itemArea[2].centerY() + dy);
                    } else {
                        mm.button.getAction(11).getFrame(savePressed ? 1 : 0).paintFrame(g, itemArea[2].centerX() + dx, itemArea[2].centerY() + dy);
                    }
                } else {
                    if (mm.user.getVipLevel() >= Statics.THEME_GRID_UNLOCK_VIP[saveId]) {
                        if (Statics.THEME_GRID_UNLOCK_PRICE[saveId] == 0) {
                            mm.button.getAction(11).getFrame(savePressed ? 1 : 0).paintFrame(g, itemArea[2].centerX() + dx, itemArea[2].centerY() + dy);
                        } else {
                            mm.button.getAction(17).getFrame(savePressed ? 1 : 0).paintFrame(g, itemArea[2].centerX() + dx, itemArea[2].centerY() + dy);
                        }
                    } else {
                        mm.button.getAction(99).getFrame(savePressed ? 1 : 0).paintFrame(g, itemArea[2].centerX() + dx, itemArea[2].centerY() + dy);
                    }
                }

                // The cover art and weather badge are skipped while the dialog is hiding.
                if (!SaveThemeDialog2.this.isHiding()) {
                    if (theme != null) {
                        // A negative cover_id falls back to frame 2 of the default icon action
                        // instead of a per-cover action.
                        if (theme.cover_id < 0) {
                            themeAni.getFrame(2).paintFrame(g, itemArea[1].centerX() + dx, itemArea[1].centerY() + dy - 20, 0.65f);
                        } else {
                            themeAni.getAction(theme.cover_id).getFrame(0).paintFrame(g, itemArea[1].centerX() + dx, itemArea[1].centerY() + dy - 20, 0.65f);
                        }
                        // Checks the action count before reading action 58, whose frame is chosen
                        // by the theme's weather value.
                        if (mm.dialog.getActionSum() > 58) {
                            mm.dialog.getAction(58).getFrame(theme.weather).paintFrame(g, itemArea[1].right() + dx - 10, itemArea[1].top() + dy + 40);
                        }
                    } else {
                        // An empty slot shows the default icon in grey; the default shader is
                        // restored right after so later drawing is not tinted.
                        g.setShader(Shaders.grayShader);
                        themeAni.getFrame(2).paintFrame(g, itemArea[1].centerX() + dx, itemArea[1].centerY() + dy - 20, 0.65f);
                        g.setShader(Shaders.defaultShader);

                        mm.font.setSize(24);
                        mm.font.drawString(g, Lan.storage[26][17], itemArea[1].centerX() + dx, itemArea[1].bottom() + dy - 30, 3, 0x444444);
                    }

                }

                // The name shown is custom_name when it is non-empty. Otherwise it is the
                // configured name for the cover in the current language, or a fixed label when
                // cover_id is negative. custom_name must not be null, since equals is called on
                // it.
                if (theme != null) {
                    mm.font.setSize(24);
                    //动态名字
                    if (theme.cover_id >= 0) {
                        if (theme.custom_name.equals("")) {
                            mm.font.drawString(g, Theme.datas.get(theme.cover_id).Name[Lan.TYPE], itemArea[1].centerX() + dx, itemArea[1].bottom() + dy - 30, 3, 0x444444);
                        } else {
                            mm.font.drawString(g, theme.custom_name, itemArea[1].centerX() + dx, itemArea[1].bottom() + dy - 30, 3, 0x444444);
                        }
                    } else {
                        if (theme.custom_name.equals("")) {
                            mm.font.drawString(g, Lan.storage[22][7], itemArea[1].centerX() + dx, itemArea[1].bottom() + dy - 30, 3, 0x444444);
                        } else {
                            mm.font.drawString(g, theme.custom_name, itemArea[1].centerX() + dx, itemArea[1].bottom() + dy - 30, 3, 0x444444);
                        }
                    }

                    // The rename icon is drawn only for slots holding a theme and shrinks from 0.8
                    // to 0.72 scale while pressed.
                    anim.getAction(1).getFrame(169).paintFrame(g, itemArea[3].centerX() + dx, itemArea[3].centerY() + dy, renamePressed ? 0.72f : 0.8f);

                }

                // Language type 2 gets a smaller button font, 22 instead of 28.
                if (Lan.TYPE == 2) {
                    mm.font.setSize(22);
                } else {
                    mm.font.setSize(28);
                }
                if (mm.user.gameData.themeUnlocked[saveId]) {
                    if (theme == null) {
                        // The label sits 8 px above center and drops to 3 px while pressed,
                        // sinking 5 px with the button.
                        mm.font.drawBorderedStringWidth(g, Lan.storage[22][2], itemArea[2].centerX() + dx, itemArea[2].centerY() + dy + (savePressed ? -3 : -8), 3, 0x935400, 0xffffff, 2);
                    } else {
                        mm.font.drawBorderedStringWidth(g, Lan.storage[22][2], itemArea[2].centerX() + dx, itemArea[2].centerY() + dy + (savePressed ? -3 : -8), 3, 0x935400, 0xffffff, 2);
                    }
                } else {
                    if (mm.user.getVipLevel() >= Statics.THEME_GRID_UNLOCK_VIP[saveId]) {
                        if (Statics.THEME_GRID_UNLOCK_PRICE[saveId] == 0) {
                            mm.font.drawBorderedStringWidth(g, Lan.storage[22][2], itemArea[2].centerX() + dx, itemArea[2].centerY() + dy + (savePressed ? -3 : -8), 3, 0x935400, 0xffffff, 2);

                        } else {
                            // A priced slot shows the price 30 px left of center and a currency
                            // label 75 px right of it.
                            mm.font.drawString(g, "" + Statics.THEME_GRID_UNLOCK_PRICE[saveId], itemArea[2].centerX() + dx - 30, itemArea[2].centerY() + dy + (savePressed ? -3 : -8), 3, 0x444444);
                            mm.font.drawBorderedStringWidth(g, Lan.storage[10][0], itemArea[2].centerX() + dx + 75, itemArea[2].centerY() + dy + (savePressed ? -3 : -8), 3, 0x9f278a, 0xffffff, 2);
                        }
                    } else {
                        // The locked-by-VIP label has the required VIP level put in place of {0}.
                        mm.font.drawBorderedStringWidth(g, Lan.storage[22][5].replace("{0}", "" + Statics.THEME_GRID_UNLOCK_VIP[saveId]), itemArea[2].centerX() + dx, itemArea[2].centerY() + dy + (savePressed ? -3 : -8), 3, 0x656565, 0xffffff, 2);
                    }
                }
            }

            public void pointerPressed(float x, float y) {
                // The touch point is shifted by the row center because itemArea is relative to it.
                // The save button wins over rename, and rename is armed only when a theme exists.
                if (itemArea[2].contains(x - centerX, y - centerY)) {
                    savePressed = true;
                }
                //rename
                else if (itemArea[3].contains(x - centerX, y - centerY)) {
                    if (theme != null) {
                        renamePressed = true;
                    }
                }

            }

            public void pointerReleased(float x, float y, boolean valid) {
                // Actions run only when the list reports a valid release. The press flags are
                // cleared either way.
                if (valid) {
                    if (savePressed) {
                        // Going by initData, only the trailing placeholder row can fail this VIP
                        // check. Its toast text depends on whether the slot also has a price.
                        if (mm.user.getVipLevel() < Statics.THEME_GRID_UNLOCK_VIP[saveId]) {
                            if (Statics.THEME_GRID_UNLOCK_PRICE[saveId] == 0) {
                                ToastMessage.showToast(Lan.storage[23][3]);
                            } else {
                                ToastMessage.showToast(Lan.storage[23][4]);
                            }
                        } else {
                            // An unlocked slot saves straight away and closes the dialog. A locked
                            // slot the player's VIP level allows asks for confirmation of the
                            // crystal price first.
                            if (mm.user.gameData.themeUnlocked[saveId]) {//已解锁
                                mm.client.saveTheme(saveId);
                                SaveThemeDialog2.this.hide(true);
                            } else {//未解锁
                                TextMessage.showTextDialog(new Callback() {
                                    public void callback(int cmd) {
                                        // 10: confirm button
                                        if (cmd == 10) {
                                            // Crystals are checked here before the unlock request
                                            // is sent. When the player has too few, only a toast
                                            // is shown and no request is made.
                                            int crystal = Statics.THEME_GRID_UNLOCK_PRICE[saveId];
                                            if (mm.user.getCrystals() >= crystal) {
                                                mm.client.unlockTheme(saveId);
                                            } else {
                                                ToastMessage.showToast(Lan.info[9][1]);
                                            }
                                        }
                                    }
                                }, Lan.common[147][0].replace("{0}", "" + Statics.THEME_GRID_UNLOCK_PRICE[saveId]), Lan.common[147][1], Lan.common[147][2]);
                            }
                        }
                    } else if (renamePressed) {
                        MGC2Main.instance.handler.showInput(Lan.storage[22][8], "", new Callback() {
                            public void callback(Object msg) {
                                String name = msg.toString();
                                // The name limit is 8 characters for language types 0 and 1 and 16
                                // otherwise. For example, a 10-character name is sent under type 2
                                // but rejected with a toast under type 0. Length counts Java
                                // chars, and an empty entry passes the check.
                                int borderCount = 16;
                                if (Lan.TYPE == 0 || Lan.TYPE == 1) {
                                    borderCount = 8;
                                }
                                if (name.length() > borderCount) {
                                    ToastMessage.showToast(Lan.info[0][54].replace("{0}", borderCount + ""));
                                } else {
                                    mm.client.nameCafeTheme(theme, saveId, name);
                                }
                            }
                        });
                    }
                }
                savePressed = false;
                renamePressed = false;
            }

        }
        ;
    }
}
