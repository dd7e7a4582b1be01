/*
 * Builds a scrolling list of family rows from FamilyInfoBean data and marks each bean as applied
 * when its family id is in the id list of the user's applications. Each row is drawn from
 * collision areas of the UI_Family sprite plus shared sprites and fonts from MGC2MapManager. A
 * press on the apply or visit button only arms that button in pointerPressed. The matching
 * pointerReleased then sends a join or cancel request through MGC2Client, or opens a family.
 * Request callbacks update the bean's isapply flag, so later draws of the row show the new button
 * state.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.FamilyInfoBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.Avatar;

import java.util.ArrayList;

public class FamilyList extends List {

    /**
     * Replaced by the constructor argument; initData calls size() on it without a null check, so a
     * non-null list must be passed in.
     */
    private ArrayList<FamilyInfoBean> familyInfoBeans = new ArrayList<>();
    /**
     * Ids of families the user has applied to; null is allowed and isAppaly then reports every
     * family as not applied.
     */
    private ArrayList<Integer> appalyList = new ArrayList<>();
    private Playerr anim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
    /**
     * Layout boxes for a row, indexed by position: 0 apply button, 1 visit button, 2–5 stat boxes
     * and icons, 6 member count, 7 activity, 8 name, 9 notice, 10 level, 11 avatar, 13 info panel,
     * 14 row background, 16 badge.
     */
    private CollisionArea itemColl[] = anim.getAction(0).getFrame(1).getCollisionAreas();
    private MGC2MapManager mapManager = MGC2MapManager.instance;

    public FamilyList(CollisionArea coll, ArrayList<FamilyInfoBean> familyInfoBeans, ArrayList<Integer> appalyList) {
        super(coll);

        this.familyInfoBeans = familyInfoBeans;
        this.appalyList = appalyList;

    }

    /**
     * Linear scan; get(i) is unboxed to int before == so ids are compared by value, not by Integer
     * identity.
     */
    private boolean isAppaly(int familyid) {

        if (appalyList != null) {

            for (int i = 0; i < appalyList.size(); i++) {
                if (appalyList.get(i) == familyid) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void initData() {
        // Null beans are skipped and get no row. The item keeps the same bean reference, so the
        // isapply value set next is what its drawItem sees.
        for (int i = 0; i < familyInfoBeans.size(); i++) {
            FamilyInfoBean fb = familyInfoBeans.get(i);
            if (fb != null) {
                FamilyItem item = new FamilyItem(fb);
                fb.isapply = isAppaly(fb.getFamilyId());
                items.add(item);
            }
        }

        // Row pitch is the background box height plus a 5 px gap, e.g. a 150 px box gives 155 px
        // per row.
        setListItems(items, itemColl[14].getIntHeight() + 5, 1, true);
    }

    /**
     * The applied-id list is replaced before the scan so new rows are flagged against it; the new
     * beans are added as items only and not stored in familyInfoBeans.
     */
    public void addData(ArrayList<FamilyInfoBean> familyInfoBeans, ArrayList<Integer> appalyList) {
        this.appalyList = appalyList;
        for (int i = 0; i < familyInfoBeans.size(); i++) {
            FamilyInfoBean fb = familyInfoBeans.get(i);
            if (fb != null) {
                FamilyItem item = new FamilyItem(fb);
                fb.isapply = isAppaly(fb.getFamilyId());
                add(item);
            }
        }
    }

    class FamilyItem extends ListItem {

        /**
         * Screen position of the row's last draw; the pointer handlers subtract it to get
         * row-local coordinates, and it stays 0 until the first draw.
         */
        private float drawx, drawy;
        /**
         * Pressed state of the apply (isShenQing) and visit (isBaiFang) buttons; while set, the
         * pressed frame 1 is drawn and the label sits lower.
         */
        private boolean isShenQing = false, isBaiFang = false, isSelfFamily = false;

        private FamilyInfoBean fb;
        private Avatar ownFamilyAvatar;

        public FamilyItem(FamilyInfoBean fb) {
            this.fb = fb;

            if (ownFamilyAvatar != null) {
                ownFamilyAvatar.clear();
                ownFamilyAvatar = null;
            }

            // Avatar is looked up by family id and the bean's last avatar change time.
            ownFamilyAvatar = Avatar.getAvatar(fb.getFamilyId(), 1, fb.last_modify_avatar_time, 0, 1, true);

            // Evaluated once when the row is built, so a later change of the user's family is not
            // reflected in this row.
            isSelfFamily = mapManager.user.getFamilyId() == fb.getFamilyId() ? true : false;
        }

        /**
         * Releases the avatar before the base cleanup so its image is dropped along with the row.
         */
        @Override
        public void clear() {
            if (ownFamilyAvatar != null) {
                ownFamilyAvatar.clear();
                ownFamilyAvatar = null;
            }
            super.clear();
        }

        @Override
        public void drawItem(Graphics g, float x, float y) {
            super.drawItem(g, x, y);
            // Stored every frame so a press after scrolling is tested against where the row
            // actually is.
            this.drawx = x;
            this.drawy = y;

            mapManager.dialog.getAction(1).getFrame(17).paintNinePatch(g, itemColl[14].centerX() + x, itemColl[14].centerY() + y, itemColl[14].width,
                    itemColl[14].height, 40, 20);

            // Three cases: the image is loaded and drawn; it is still loading and a placeholder
            // plus a moving indicator is drawn; or it is absent and only the placeholder is drawn.
            if (ownFamilyAvatar != null && ownFamilyAvatar.getImage() != null) {
                g.drawImage(ownFamilyAvatar.getImage(), itemColl[11].centerX() + drawx,
                        itemColl[11].centerY() + drawy, itemColl[11].width,
                        itemColl[11].height, Graphics.HCENTER | Graphics.VCENTER);
            } else {
                if (ownFamilyAvatar != null && ownFamilyAvatar.loadingAvatar()) {
                    mapManager.bubble.getAction(2).getFrame(0).paintFrame(g, itemColl[11].centerX() + drawx,
                            itemColl[11].centerY() + drawy, itemColl[11].width,
                            itemColl[11].height);

                    // The value passed here steps by 45 every 15 main-loop ticks because of
                    // integer division, e.g. MAIN_LOOP_N 40 gives 40/15*45 = 90.
                    mapManager.bubble.getAction(3).getFrame(0).paintFrame(g, itemColl[11].centerX() + drawx,
                            itemColl[11].centerY() + drawy, Global.MAIN_LOOP_N / 15 * 45,
                            true, 1, 1);
                } else {
                    mapManager.bubble.getAction(2).getFrame(0).paintFrame(g, itemColl[11].centerX() + drawx,
                            itemColl[11].centerY() + drawy, itemColl[11].width,
                            itemColl[11].height);
                }
            }

            anim.getAction(1).getFrame(5).paintFrame(g,
                    itemColl[12].centerX() + x - 2, itemColl[12].centerY() + y + 21, 0.8f);
            anim.getAction(1).getFrame(1).paintFrame(g,
                    itemColl[10].x + x + 18, itemColl[10].centerY() + y, 0.85f);

            mapManager.familyLvFont.drawString(g, String.valueOf(fb.getFamilyLevel()),
                    itemColl[10].x + 42 + x, itemColl[10].centerY() + y, Graphics.HCENTER | Graphics.VCENTER, 0.85f);

            // without the apply button the info area gets wider
            int baseWidth = 0;
            // When the user already belongs to a family the apply button is hidden. Elements shift
            // right by baseWidth/2 and the panel grows by baseWidth, so its left edge stays put.
            // E.g. a 300 px panel becomes 400 px with its center moved 50 px, and all 100 extra
            // pixels go to the right.
            if (mapManager.user.getFamilyId() != 0) {
                baseWidth = 100;
            }

            anim.getAction(1).getFrame(21).paintNinePatch(g, itemColl[13].centerX() + x + baseWidth / 2,
                    itemColl[13].centerY() + y, itemColl[13].width + baseWidth, itemColl[13].height);

            mapManager.dialog.getAction(1).getFrame(54).paintNinePatch(g,
                    itemColl[2].centerX() + x + baseWidth / 2, itemColl[2].centerY() + y, itemColl[2].width, itemColl[2].height);
            anim.getAction(1).getFrame(3).paintFrame(g,
                    itemColl[4].x + x + 5 + baseWidth / 2, itemColl[4].centerY() + y + 1);

            mapManager.dialog.getAction(1).getFrame(54).paintNinePatch(g,
                    itemColl[3].centerX() + x + baseWidth / 2, itemColl[3].centerY() + y, itemColl[3].width, itemColl[3].height);
            anim.getAction(1).getFrame(2).paintFrame(g,
                    itemColl[5].x + x + 5 + baseWidth / 2, itemColl[5].centerY() + y + 1);

            String appStr = "";
            int color = 0;
            int buttonAction = 0;// button per state: applied, family full, level too low, VIP too low, can join
            // The first matching case wins: applied, then family full, then restaurant level too
            // low, then VIP too low, otherwise joinable. E.g. 30/30 members shows the full label
            // even if the level is also too low.
            if (fb.isApply()) {
                buttonAction = 22;
                appStr = Lan.family[1][4];
                color = 0xD72020;
            } else {
                if (fb.getNumber() >= fb.getMaxMemberSum()) {
                    buttonAction = 95;
                    appStr = Lan.family[1][1];
                    color = 0x656565;
                } else {
                    if (mapManager.user.getRestaurantLevel() < fb.con_level) {
                        buttonAction = 95;
                        appStr = "LV" + " " + fb.con_level;
                        color = 0x656565;
                    } else {
                        if (mapManager.user.getVipLevel() < fb.con_vip) {
                            buttonAction = 95;
                            appStr = Lan.family[1][3];
                            appStr = "VIP" + " " + fb.con_vip;
                            color = 0x656565;
                        } else {
                            buttonAction = 129;
                            appStr = Lan.family[1][3];
                            color = 0xAA3167;
                        }
                    }
                }
            }

            // Drawn only for users without a family; pointerPressed uses the same guard, so the
            // hidden button can never be armed.
            if (mapManager.user.getFamilyId() == 0) {
                mapManager.button.getAction(buttonAction).getFrame(isShenQing ? 1 : 0).paintFrame(g,
                        itemColl[0].centerX() + x,
                        itemColl[0].centerY() + y, itemColl[0].width,
                        itemColl[0].height);
            }
            // Label of the second button: a return-to-own-family text for the user's family,
            // otherwise a visit text.
            String targetStr = isSelfFamily ? Lan.family[0][16] : Lan.family[1][2];
            mapManager.button.getAction(93).getFrame(isBaiFang ? 1 : 0).paintFrame(g,
                    itemColl[1].centerX() + x,
                    itemColl[1].centerY() + y, itemColl[1].width,
                    itemColl[1].height);

            // The badge depends on the item id: ids 0–2 each get their own frame (44–46), and the
            // rest share frame 47 with id+1 printed on it, e.g. id 5 shows "6".
            if (id == 0) {
                anim.getAction(1).getFrame(44).paintFrame(g,
                        itemColl[16].centerX() + x,
                        itemColl[16].centerY() + y);
            } else if (id == 1) {
                anim.getAction(1).getFrame(45).paintFrame(g,
                        itemColl[16].centerX() + x,
                        itemColl[16].centerY() + y);
            } else if (id == 2) {
                anim.getAction(1).getFrame(46).paintFrame(g,
                        itemColl[16].centerX() + x,
                        itemColl[16].centerY() + y);
            } else {
                anim.getAction(1).getFrame(47).paintFrame(g,
                        itemColl[16].centerX() + x,
                        itemColl[16].centerY() + y);

                mapManager.font.drawBorderedStringWidth(g, String.valueOf(id + 1),
                        itemColl[16].centerX() + x, itemColl[16].centerY() + y + 5,
                        Graphics.HCENTER | Graphics.VCENTER, 0x964F12, 0xECCA82, 2);
            }

            // Size is set before measuring so the width matches the drawn text. Labels wider than
            // the button minus 20 px are scaled down, e.g. a 200 px button and 240 px text give
            // 180/240 = 0.75.
            mapManager.font.setSize(28);
            float targetWidth = mapManager.font.getWidth(targetStr);
            if (targetWidth > itemColl[1].width - 20) {
                mapManager.font.setScale((itemColl[1].width - 20) / targetWidth);
            }
            // Pressed state lifts the text by 2 px instead of 6 so it follows the pressed button
            // frame.
            mapManager.font.drawBorderedStringWidth(g, targetStr, itemColl[1].centerX() + x,
                    itemColl[1].centerY() + y + (isBaiFang ? -2 : -6), Graphics.HCENTER | Graphics.VCENTER,
                    0x138200, 0xFFFFFF, 2);

            if (mapManager.user.getFamilyId() == 0) {
                mapManager.font.setSize(28);
                float str1Width = mapManager.font.getWidth(appStr);
                if (str1Width > itemColl[0].width - 20) {
                    mapManager.font.setScale((itemColl[0].width - 20) / str1Width);
                }
                mapManager.font.drawBorderedStringWidth(g, appStr, itemColl[0].centerX() + x,
                        itemColl[0].centerY() + y + (isShenQing ? -2 : -6), Graphics.HCENTER | Graphics.VCENTER,
                        color, 0xFFFFFF, 2);
            }

            // Values above 99999 have six or more digits and start 15 px left of the box instead
            // of 7 so they fit.
            if (fb.getFamilyActivity() > 99999) {
                mapManager.font.setSize(28);
                mapManager.font.drawString(g, String.valueOf(fb.getFamilyActivity()),
                        itemColl[7].x + x + baseWidth / 2 - 15, itemColl[7].centerY() + y,
                        Graphics.LEFT | Graphics.VCENTER);
            } else {
                mapManager.font.setSize(28);
                mapManager.font.drawString(g, String.valueOf(fb.getFamilyActivity()),
                        itemColl[7].x + x + baseWidth / 2 - 7, itemColl[7].centerY() + y,
                        Graphics.LEFT | Graphics.VCENTER);
            }
            mapManager.font.setSize(28);
            mapManager.font.drawString(g, String.valueOf(fb.getNumber() + "/" + fb.getMaxMemberSum()),
                    itemColl[6].x + x + baseWidth / 2, itemColl[6].centerY() + y,
                    Graphics.LEFT | Graphics.VCENTER);
            mapManager.font.setSize(29);
            mapManager.font.drawBorderedStringWidth(g, fb.name, itemColl[8].x + x,
                    itemColl[8].centerY() + y, Graphics.LEFT | Graphics.VCENTER, 0xD72020,
                    0xFFFFFF, 2);

            // Notice text is gray and wraps within the box width plus 100 px, or plus 180 px when
            // the apply button is hidden.
            mapManager.font.setSize(19);
            g.setColor(0x656565, g.a);
            String notice = fb.notice;
            if (mapManager.user.getFamilyId() == 0) {
                mapManager.font.drawStringMulti(g, notice, itemColl[9].x + 3 + x,
                        itemColl[9].y + y - 15, Graphics.LEFT | Graphics.TOP,
                        itemColl[9].width + 100, 2);
            } else {
                mapManager.font.drawStringMulti(g, notice, itemColl[9].x + 3 + x,
                        itemColl[9].y + y - 15, Graphics.LEFT | Graphics.TOP,
                        itemColl[9].width + 180, 2);
            }
            // Restores white so later drawing with g is not tinted gray.
            g.setColor(1.0f, 1.0f, 1.0f, g.a);

        }

        @Override
        public void pointerPressed(float x, float y) {
            // Only arms buttons here; the actual action waits for pointerReleased.
            super.pointerPressed(x, y);

            // The pointer is converted to row-local coordinates so the fixed layout boxes can be
            // hit-tested.
            if (itemColl[0].contains(x - drawx, y - drawy)) {
                if (mapManager.user.getFamilyId() == 0) {
                    isShenQing = true;
                }
            }

            if (itemColl[1].contains(x - drawx, y - drawy)) {
                isBaiFang = true;
            }

        }

        @Override
        public void pointerReleased(float x, float y, boolean clicked) {
            super.pointerReleased(x, y, clicked);

            //申请加入按钮
            if (itemColl[0].contains(x - drawx, y - drawy) && isShenQing) {
                // A button acts only when the release lands on it and it was armed by a press on
                // it. If already applied, this cancels the application, and a 1000 result clears
                // the flag so the next draw shows the join state.
                if (fb.isApply()) {  //取消申请
                    MGC2Client.instance.sendFameilyCancelAppaly(fb.familyId, new Callback() {
                        @Override
                        public void callback(int result) {
                            if (result == 1000) {
                                fb.isapply = false;
                                ToastMessage.showToast(Lan.family[13][4]);
                            } else {
                                ToastMessage.showToast(Lan.family[13][1]);
                            }
                        }
                    });
                } else {
                    // Checks run in the same order as the button labels in drawItem, so the toast
                    // explains the same blocking condition the grey button shows.
                    if (fb.getNumber() >= fb.getMaxMemberSum()) {
                        ToastMessage.showToast(Lan.family[1][1]);
                    } else {
                        if (mapManager.user.getRestaurantLevel() < fb.con_level) {
                            ToastMessage.showToast(Lan.family[0][10]);
                        } else {
                            if (mapManager.user.getVipLevel() < fb.con_vip) {
                                ToastMessage.showToast("VIP" + Lan.family[0][10]);
                            } else {
                                // Only reached when every requirement passes; a 1000 result marks
                                // the bean as applied, and any other result only shows the failure
                                // toast.
                                MGC2Client.instance.SendJoinFamily(fb.familyId, new Callback() {

                                    @Override
                                    public void callback(int result) {
                                        if (result == 1000) {
                                            fb.isapply = true;
                                            ToastMessage.showToast(Lan.family[13][0]);
                                        } else {
                                            ToastMessage.showToast(Lan.family[13][1]);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }

            //访问家族或返回家族按钮
            if (itemColl[1].contains(x - drawx, y - drawy) && isBaiFang) {
                // Another family: close the list dialog and visit it. The user's own family: show
                // the hall if already in a family state, otherwise request the user's family data
                // with no callback and leave the dialog open.
                if (!isSelfFamily) {
                    mapManager.familyListDialog.hide(false);
                    mapManager.client.visitFamily(fb.familyId, false);
                } else {
                    if (mapManager.isFamilyState(mapManager.state)) {
                        mapManager.familyListDialog.hide(false);
                        mapManager.family.showFamilyHall();
                    } else {
                        mapManager.client.getMyFamilyData(null);
                    }
                }
            }
            // Both flags are cleared on every release, even outside the buttons, so a press that
            // drags off cannot fire on a later release.
            isShenQing = isBaiFang = false;
        }

    }
}
