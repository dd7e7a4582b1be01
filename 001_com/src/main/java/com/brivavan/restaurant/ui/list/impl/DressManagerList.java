/*
 * Builds a scrolling list of dress entries for the manager's avatar, filtering and ordering the
 * definitions once in the constructor and turning them into list items each time initData runs.
 * Each item draws an icon, a name and one action button whose look depends on whether the row is a
 * take-off row, owned and in use, owned, or unowned with a price. A press records whether it began
 * on the button or the icon, and a release in the same area either previews the entry or sends a
 * dress change through the client, after a purchase confirmation for unowned entries. On success
 * the shared manager settings, manager avatar and dress body are updated, so the sprites and mm
 * must stay live until clear releases them.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.avatar.TPlayerr;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.ManagerSettings;
import com.brivavan.moegirlcafe.cache.cfg.loader.DressDefBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class DressManagerList extends List {

    /**
     * Shared map manager that supplies user data, the client, font, buttons, tip, preview avatar
     * and dress body used by every item.
     */
    public MGC2MapManager mm;

    /**
     * clothAni icons are picked by action from getAnimId and by frame from def.Id; colorAni icons
     * are picked by frame from def.AnimID.
     */
    public Playerr clothAni, colorAni;
    /**
     * Action 1 gives the row background nine-patch and action 2 the row frame whose collision
     * areas become uiArea: index 0 row bounds, 1 name, 2 icon, 5 button.
     */
    public Playerr ui;
    /**
     * Avatar renderer used to draw the entries of types 46 and 47 through setCurrScheme.
     */
    public TPlayerr body;

    /**
     * Filtered, sorted copy of the definitions; an item's id is its index in this list.
     */
    public ArrayList<DressDefBean> data;

    public DressManagerList(MGC2MapManager mm, CollisionArea hotArea, ArrayList<DressDefBean> data) {
        super(hotArea);
        this.mm = mm;
        clothAni = new Playerr(Sys.spriteRoot + "Icon_Dress", true, true);
        colorAni = new Playerr(Sys.spriteRoot + "Icon_HairColor", true, true);
        ui = new Playerr(Sys.spriteRoot + "UI_Dressup" + MGC2MapManager.getDeviceResStr(), true, true);
        // Hit tests and drawing both use this same frame's areas, so they share one coordinate
        // system relative to the item centre.
        uiArea = ui.getAction(2).getFrame(0).getCollisionAreas();
        body = new TPlayerr(Sys.avatarRoot + Statics.staffBodyPath, Statics.useTimothyBuffer);
        // Copied so the removals and swaps below leave the caller's list untouched.
        this.data = new ArrayList(data);

        // drop hidden entries and those with scope 1
        for (int i = 0; i < this.data.size(); i++) {
            if (!this.data.get(i).Visible || this.data.get(i).Scope == 1) {
                this.data.remove(i);
                // Steps back so the element shifted into slot i is checked as well; removing index
                // 2 moves the old index 3 to 2, which is tested next.
                i--;
            }
        }

        // sort by Order
        for (int i = 0; i < this.data.size(); i++) {
            // Compares every pair i < j and swaps when out of order, so after all n² checks the
            // list is ascending by Order.
            for (int j = i + 1; j < this.data.size(); j++) {
                DressDefBean d1 = this.data.get(i);
                DressDefBean d2 = this.data.get(j);
                if (d1.Order > d2.Order) {
                    this.data.set(i, d2);
                    this.data.set(j, d1);
                }
            }
        }
    }

    @Override
    public void initData() {
        // Only the base list is reset here; this class's clear would also release the sprites that
        // drawItem still needs.
        super.clear();

        ManagerSettings managerSettings = mm.user.gameData.managerSettings;
        ArrayList<ListItem> items = new ArrayList();
        // The entry with the lowest Order decides whether a take-off row is prepended; it reuses
        // that definition and keeps the default id. data must be non-empty, since get(0) on an
        // empty list throws IndexOutOfBoundsException.
        if (data.get(0).Type == 34 || data.get(0).Type == 35) {
            DressListItem item = new DressListItem();
            item.def = data.get(0);
            item.isTakeoff = true;
            items.add(item);
        }
        for (int i = 0; i < data.size(); i++) {
            DressDefBean def = data.get(i);
            // Entries are kept when Gender equals the user's gender or is 2.
            if (def.Gender == mm.user.getGender() || def.Gender == 2) {
                DressListItem item = new DressListItem();
                item.id = i;
                item.def = data.get(i);
                item.owned = managerSettings.isOwned(mm.user.gameData, item.def.Type, item.def.Id);
                items.add(item);
            }
        }
        // Item size comes from the width of the row bounds area.
        setListItems(items, uiArea[0].getIntWidth(), 0, true);
    }

    @Override
    public void paint(Graphics g, float dx, float dy) {
        super.paint(g, dx, dy);

    }

    @Override
    public void clear() {
        // Releases every sprite and nulls it; after this the items can no longer be drawn until a
        // new list is built.
        super.clear();
        if (clothAni != null) {
            clothAni.clear();
            clothAni = null;
        }
        if (colorAni != null) {
            colorAni.clear();
            colorAni = null;
        }
        if (ui != null) {
            ui.clear();
            ui = null;
        }
        if (body != null) {
            body.clear();
            body = null;
        }
    }

    /**
     * Maps the entry's type onto one of six preview slots, passing -1 for the rest; type 48 passes
     * HairColor rather than Id, and any other type sends no preview.
     */
    public void preview(DressDefBean def) {

        if (def.Type == 46) {
            mm.setPreview(def.Id, -1, -1, -1, -1, -1);
        } else if (def.Type == 48) {
            mm.setPreview(-1, def.HairColor, -1, -1, -1, -1);
        } else if (def.Type == 47) {
            mm.setPreview(-1, -1, def.Id, -1, -1, -1);
        } else if (def.Type == 33) {
            mm.setPreview(-1, -1, -1, def.Id, -1, -1);
        } else if (def.Type == 34) {
            mm.setPreview(-1, -1, -1, -1, def.Id, -1);
        } else if (def.Type == 35) {
            mm.setPreview(-1, -1, -1, -1, -1, def.Id);
        }
    }

    /**
     * One row of the list; buttonPressed and changePressed mark a press that began on the button
     * or on the icon.
     */
    class DressListItem extends ListItem {
        public DressDefBean def;
        public boolean buttonPressed, changePressed;
        public boolean isTakeoff;
        public boolean owned;
        private float pressX;
        private float pressY;

        @Override
        public void drawItem(Graphics g, float drawX, float drawY) {
            super.drawItem(g, drawX, drawY);
            // Background is stretched to the size of the row bounds area and centred on it.
            ui.getAction(1).getFrame(0).paintNinePatch(g, drawX + uiArea[0].centerX(),
                    drawY + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height, 110, 110);
            ui.getAction(2).getFrame(0).paintFrame(g, drawX, drawY);

            // Types 46 and 47 draw the avatar body with schemes 8 and 9, shifted 30 down; type 48
            // draws a hair colour swatch; every other type draws a cloth icon.
            if (def.Type == 46) {
                body.setCurrScheme(8, def.AnimID);
                body.paint(g, uiArea[2].centerX() + drawX, uiArea[2].centerY() + drawY + 30);
            } else if (def.Type == 47) {
                body.setCurrScheme(9, def.AnimID);
                body.paint(g, uiArea[2].centerX() + drawX, uiArea[2].centerY() + drawY + 30);
            } else if (def.Type == 48) {
                colorAni.getAction(0).frames[def.AnimID].paintFrame(g, uiArea[2].centerX() + drawX, uiArea[2].centerY() + drawY);
            } else {
                clothAni.getAction(getAnimId(def.Type)).frames[def.Id].paintFrame(g, uiArea[2].centerX() + drawX, uiArea[2].centerY() + drawY);
            }

            // A take-off row overdraws the row frame and replaces the icon with frame 0 of action
            // 0, then draws its label on the name area and the button.
            if (isTakeoff) {
                mm.font.setSize(32);
                mm.font.drawString(g, Lan.dressup[3][2], uiArea[1].centerX() + drawX, uiArea[1].centerY() + drawY, 3, 0xffffff);
                ui.getAction(2).getFrame(0).paintFrame(g, drawX, drawY);
                clothAni.getAction(0).frames[0].paintFrame(g, uiArea[2].centerX() + drawX, uiArea[2].centerY() + drawY);
                mm.button.getAction(9).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5], drawX, drawY);
                mm.font.setSize(28);
                // The label sits 2 up when pressed and 10 up otherwise, so it follows the button
                // face.
                mm.font.drawBorderedStringWidth(g, Lan.dressup[3][2], uiArea[5].centerX() + drawX, uiArea[5].centerY() + drawY + (buttonPressed ? -2 : -10),
                        3, 0x935400, 0xffffff, 2);
            } else {
                mm.font.setSize(32);
                float width = mm.font.getWidth(def.Name[Lan.TYPE]);
                float scale = 1f;
                // Long names are shrunk to fit; a width of 300 in an area of 240 gives a scale of
                // 0.8.
                if (width > uiArea[1].width) {
                    scale = uiArea[1].width / width;
                    mm.font.setScale(scale);
                }
                mm.font.drawString(g, def.Name[Lan.TYPE], uiArea[1].centerX() + drawX, uiArea[1].centerY() + drawY, 3, 0xffffff);
                if (owned) {
                    mm.font.setSize(28);
                    // The in-use button always shows its pressed frame with the fixed pressed
                    // offset, so it reads as held down.
                    if (mm.user.gameData.managerSettings.isUsing(def)) {
                        mm.button.getAction(9).frames[1].paintFrame(g, uiArea[5].centerX() + drawX, uiArea[5].centerY() + drawY);
                        mm.font.drawBorderedStringWidth(g, Lan.shop[20][5], uiArea[5].centerX() + drawX, uiArea[5].centerY() + drawY - 2,
                                3, 0x935400, 0xffffff, 2);
                    } else {
                        mm.button.getAction(8).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + drawX, uiArea[5].centerY() + drawY);
                        mm.font.drawBorderedStringWidth(g, Lan.shop[20][6], uiArea[5].centerX() + drawX, uiArea[5].centerY() + drawY + (buttonPressed ? -2 : -10),
                                3, 0x138200, 0xffffff, 2);
                    }
                } else {
                    // Currency 1 uses button 16 and any other currency button 17; the price is
                    // drawn 30 left of the centre and the label 77 right, in a colour that also
                    // depends on the currency.
                    mm.button.getAction(def.CurrencyType == 1 ? 16 : 17).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + drawX, uiArea[5].centerY() + drawY);
                    mm.font.setSize(24);
                    mm.font.drawString(g, def.Price + "", uiArea[5].centerX() + drawX - 30, uiArea[5].centerY() + drawY + (buttonPressed ? -2 : -8),
                            3, 0);
                    if (def.CurrencyType == 1)
                        mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], uiArea[5].centerX() + drawX + 77, uiArea[5].centerY() + drawY + (buttonPressed ? -2 : -10),
                                3, 0x138200, 0xffffff, 2);
                    else
                        mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], uiArea[5].centerX() + drawX + 77, uiArea[5].centerY() + drawY + (buttonPressed ? -2 : -10),
                                3, 0x9f278a, 0xffffff, 2);
                }
            }

        }

        @Override
        public void pointerPressed(float px, float py) {
            pressX = px;
            pressY = py;
            SoundPlayer.play("btn_bubble2");
            // Points are made relative to the item centre; the button area is checked first, so an
            // overlap counts as a button press, and take-off rows ignore icon presses.
            if (uiArea[5].contains(px - centerX, py - centerY)) {
                buttonPressed = true;
            } else if (uiArea[2].contains(px - centerX, py - centerY) && !isTakeoff) {

                changePressed = true;
                // show the item tip after a long press
                DelayEvent clothTip = new DelayEvent(300L, 2) {

                    @Override
                    public void doAction() {
                        // The tip only opens if the pointer is still down, at least 300 ms have
                        // passed since the press and the HUD was not dragged; it is placed at the
                        // icon centre in list coordinates.
                        if (Global.pointerPressed && System.currentTimeMillis() - MGC2MapManager.pressTime >= 300
                                && MGC2MapManager.isHUDNotDragged(Global.HUDcurrX, Global.HUDcurrY))
                            mm.tip.setData(def.Type, def.Id, 1).setPosition(uiArea[2].centerX() + DressListItem.this.centerX, uiArea[2].centerY() + DressListItem.this.centerY);
                    }
                };
                mm.user.addEvent(clothTip, false);
            }
        }

        @Override
        public void pointerReleased(float px, float py, boolean isIN) {
            if (isIN) {
                // An action needs both the press and the release to fall inside the button area.
                if (uiArea[5].contains(px - centerX, py - centerY) && buttonPressed) {
                    mm.setActionTriggered();
                    if (isTakeoff) {
                        // Take-off sends id -1; buttonPressed is cleared only in the callback, so
                        // the button stays pressed while the request is pending.
                        mm.client.changeManagerDress(def.Type, -1, false, new Callback() {
                            @Override
                            public void callback(int result) {
                                if (result == 0) {
                                    changeAvatar(def.Type, -1);
                                }
                                buttonPressed = false;
                            }
                        });
                    } else {
                        if (owned) {
                            // An entry already in use sends nothing and just releases the button.
                            if (mm.user.gameData.managerSettings.isUsing(def)) {
                                buttonPressed = false;
                            } else {
                                mm.client.changeManagerDress(def.Type, def.Id, false, new Callback() {
                                    @Override
                                    public void callback(int result) {
                                        if (result == 0) {
                                            preview(def);
                                            changeAvatar(def.Type, def.Id);
                                        }
                                        buttonPressed = false;
                                    }
                                });
                            }
                        } else {

                            if (def.CurrencyType == 1) {
                                // Currency 1 and 2 use different confirmation texts with the price
                                // in {0} and the name in {1}; only result 10 sends the request
                                // with the purchase flag set, and any other result releases the
                                // button.
                                TextMessage.showTextDialog(new Callback() {
                                    @Override
                                    public void callback(int result) {
                                        if (result == 10) {
                                            mm.client.changeManagerDress(def.Type, def.Id, true, new Callback() {
                                                @Override
                                                public void callback(int result) {
                                                    if (result == 0) {
                                                        preview(def);
                                                        changeAvatar(def.Type, def.Id);
                                                    }
                                                    buttonPressed = false;
                                                }
                                            });
                                        } else {
                                            buttonPressed = false;
                                        }
                                    }
                                }, Lan.common[88][0].replace("{0}", "" + def.Price).replace("{1}", def.Name[Lan.TYPE]),
                                        Lan.common[88][1], Lan.common[88][2]);

                            } else if (def.CurrencyType == 2) {
                                TextMessage.showTextDialog(new Callback() {
                                    @Override
                                    public void callback(int result) {
                                        if (result == 10) {
                                            mm.client.changeManagerDress(def.Type, def.Id, true, new Callback() {
                                                @Override
                                                public void callback(int result) {
                                                    if (result == 0) {
                                                        preview(def);
                                                        changeAvatar(def.Type, def.Id);
                                                    }
                                                    buttonPressed = false;
                                                }
                                            });
                                        } else {
                                            buttonPressed = false;
                                        }
                                    }
                                }, Lan.common[87][0].replace("{0}", "" + def.Price).replace("{1}", def.Name[Lan.TYPE]),
                                        Lan.common[87][1], Lan.common[87][2]);

                            }
                        }
                    }

                } else if (uiArea[2].contains(px - centerX, py - centerY) && changePressed) {

                    // An icon tap only previews the entry locally and restarts the dress body
                    // action; no request is sent.
                    preview(def);
                    mm.dressBody.setAction(0, -1);

                }
            }

            // Cleared on every release, inside the item or not.
            changePressed = false;
        }

        /**
         * Applies a confirmed change: updates the settings, marks the row owned so it redraws as
         * owned after a purchase, pushes the settings to the manager avatar and restarts the dress
         * body action.
         */
        public void changeAvatar(int type, int id) {
            mm.user.gameData.managerSettings.changeAvatar(type, id);
            owned = true;
            mm.manager.setAvatar(mm.user.gameData.managerSettings);
            mm.dressBody.setAction(0, -1);
        }

        /**
         * Types 33, 34 and 35 map to actions 1, 2 and 3; any other type uses action 0, the same
         * action that holds the take-off icon.
         */
        private int getAnimId(int type) {
            if (type == 33)
                return 1;
            else if (type == 34)
                return 2;
            else if (type == 35)
                return 3;
            else
                return 0;
        }
    }

}
