/*
 * Shows a pop-up list of family storage records, newest first. Each row shows the user's avatar
 * with a VIP frame, name, role, record type, reward icon with count and a timestamp. The
 * constructor reads layout rectangles from a dialog sprite and builds a FamilyRecordList clipped
 * to uiArea[4]. Touch handling splits by where a press lands. A press on the close rectangle
 * closes the dialog only if the release lands there too. A press inside the list sends that
 * gesture's drags and release to the list, whose rows open a user info dialog when their avatar or
 * name panel is tapped. clear releases the sprites.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.FamilyStorageRec;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.Avatar;

import java.util.ArrayList;
import java.util.Date;

public class FamilyStorageRecordDialog extends Notification {

    /**
     * Set by a press on the close rectangle, uiArea[2]. It draws the button at 0.9 scale and is
     * needed at release time before the dialog will close.
     */
    private boolean closePressed;

    /**
     * Layout rectangles from frame 8 of action 60. Index 0 is the background, 1 anchors the title,
     * 2 is the close button, 3 is a second panel and 4 clips the list.
     */
    public CollisionArea[] uiArea;

    public Playerr anim;

    public MGC2MapManager mm;

    public int placeId;
    private int cx, cy;
    private int price;

    public FamilyRecordList list;
    /**
     * Marks a gesture that began inside the list area, so only that gesture's drags and release
     * reach the list.
     */
    private boolean listPressed = false;
    private int selectedSumIndex;
    public CollisionArea[] itemArea;

    public int selectedItemId = -1;
    public int selectedId = -1;

    /**
     * uiArea must be loaded before the list is built, because the list's clip is uiArea[4].
     * initData then turns the caller's record list, kept by reference, into rows.
     */
    public FamilyStorageRecordDialog(MGC2MapManager mm, ArrayList<FamilyStorageRec> rec) {
        this.mm = mm;

        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);

        uiArea = anim.getAction(60).getFrame(8).getReformedCollisionAreas();
        itemArea = anim.getAction(60).getFrame(7).getCollisionAreas();

        list = new FamilyRecordList(mm, uiArea[4], rec);
        appear = bigPanel;
        list.initData();
    }

    @Override
    public void setVisible(boolean b) {
        super.setVisible(b);
    }

    @Override
    public void paint(Graphics g, float anchorX, float anchorY) {
        // The inherited panel is painted first so the dialog content sits on top of it.
        super.paint(g, anchorX, anchorY);
        //绘制背景图片
        anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[0]);
        anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[3]);
        anim.getAction(1).getFrame(14).paintFrame(g, uiArea[2], closePressed ? 0.9f : 1.0f);
        // While the dialog is hiding, the title and list are skipped, but the background and close
        // button are still drawn.
        if (!this.isHiding()) {
            mm.font.setSize(32);
            mm.font.drawBorderedStringWidthGradual(g, Lan.family[37][1], uiArea[1].x + anchorX, uiArea[1].centerY() + anchorY, 6, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
        }
        if (!this.isHiding()) {
            list.paint(g, anchorX, anchorY);
        }
        // Resets the color and transform so state left by the font and list drawing does not carry
        // into later painting.
        g.setColor(0xFFFFFF);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    @Override
    public void clear() {
        // Both fields are nulled after release, so a second call to clear does nothing.
        if (anim != null) {
            anim.clear();
            anim = null;
        }
        if (list != null) {
            list.clear();
            list = null;
        }
    }

    @Override
    public boolean pointerPressed(float x, float y) {
        // The close button is tested first. The base class still receives every press, whatever it
        // hit.
        if (uiArea[2].contains(x, y)) {
            closePressed = true;
            SoundPlayer.play("btn_close");
        } else if (uiArea[4].contains(x, y)) {
            list.pointerPressed(x, y);
            listPressed = true;
            SoundPlayer.play("btn_bubble2");
        }


        return super.pointerPressed(x, y);
    }

    @Override
    public boolean pointerReleased(float x, float y) {
        // Closing needs both the press and the release on the close button. After hiding, the map
        // manager is resumed.
        if (uiArea[2].contains(x, y) && closePressed) {
            hide(false);
            mm.resume();
        }
        if (listPressed) {
            list.pointerReleased(x, y);
        }

        // Both flags are cleared on every release, so each gesture starts fresh.
        closePressed = false;
        listPressed = false;
        return super.pointerReleased(x, y);
    }


    @Override
    public boolean pointerDragged(float x, float y) {
        // Always reports the drag as handled and never passes it to the base class.
        if (listPressed) {
            list.pointerDragged(x, y);
        }
        return true;
    }


    /**
     * Scrolling list of record rows with its own dialog and family sprites. Row layout comes from
     * frame 9 of action 60, where areas[0] is the row background and sets the row height.
     */
    class FamilyRecordList extends List {
        private ArrayList<FamilyStorageRec> rec = new ArrayList<FamilyStorageRec>();
        private MGC2MapManager mm;
        private Playerr anim;
        private Playerr content;
        private CollisionArea[] areas;

        public FamilyRecordList(MGC2MapManager mm, CollisionArea clip, ArrayList<FamilyStorageRec> rec) {
            super(clip);
            this.mm = mm;
            anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
            content = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
            areas = anim.getAction(60).getFrame(9).getCollisionAreas();
            // Replaces the empty starting list with the caller's list, without copying it.
            this.rec = rec;
        }

        public void clear() {
            super.clear();
            if (anim != null) {
                anim.clear();
                anim = null;
            }
            if (content != null) {
                content.clear();
                content = null;
            }
        }

        @Override
        public void initData() {
            ArrayList<ListItem> items = new ArrayList<ListItem>();
            // newest records first
            for (int i = rec.size() - 1; i > -1; i--) {
                FamilyStorageRec rec = this.rec.get(i);
                FamilyRecordItem item = new FamilyRecordItem(rec);
                items.add(item);
            }
            // Each row's height is the height of areas[0]. For three records at indices 0, 1 and
            // 2, the rows are records 2, 1 and 0. An empty record list gives no rows.
            setListItems(items, areas[0].getIntHeight(), 1, true);
        }

        class FamilyRecordItem extends ListItem {
            private FamilyStorageRec rec;
            private float drawx, drawy;
            private Avatar userAvatar;

            public FamilyRecordItem(FamilyStorageRec rec) {
                this.rec = rec;
                if (userAvatar != null) {
                    userAvatar.clear();
                    userAvatar = null;
                }
                // Starts fetching the avatar of the record's user, keyed by that user's
                // avatar-change time as known to the current user.
                userAvatar = Avatar.getAvatar(rec.userId, 0, mm.user.tryGetModifyAvatarTime(rec.userId), 0, 1, true);
            }

            @Override
            public void drawItem(Graphics g, float drawX, float drawY) {
                // Keeps the draw origin so pointerReleased can turn screen coordinates into
                // coordinates within the row.
                this.drawx = drawX;
                this.drawy = drawY;
                super.drawItem(g, drawX, drawY);
                //小条背景
                anim.getAction(1).getFrame(38).paintNinePatch(g, areas[0].centerX() + drawX, areas[0].centerY() + drawY, areas[0].width, areas[0].height);

                // Frame 20 marks rows made by the current user and frame 21 marks all others. It
                // is used for both the name panel, areas[5], and areas[7].
                int typeIdx = 21;
                if (rec.userId == mm.user.getUserId()) {
                    typeIdx = 20;
                }
                content.getAction(1).getFrame(typeIdx).paintNinePatch(g, areas[5].centerX() + drawX, areas[5].centerY() + drawY, areas[5].width, areas[5].height);
                content.getAction(1).getFrame(typeIdx).paintNinePatch(g, areas[7].centerX() + drawX, areas[7].centerY() + drawY, areas[7].width, areas[7].height);
                mm.font.setSize(24);
                g.setColor(0x8F4A2B);
                mm.font.drawString(g, rec.name, areas[4].centerX() + drawX, areas[4].centerY() + drawY, 0x03);
                g.setColor(1f, 1f, 1f, 1f);
                mm.font.setSize(24);
                String postion;
                int color1;
                int color2;
                // The owner is checked before vice, so a user who passes both checks is shown as
                // owner. Anyone else gets the third label.
                if (mm.user.getFamilyData().getFamilyInfo().isOwner(rec.userId)) {
                    postion = Lan.family[5][0];
                    color1 = 0xFFDE00;
                    color2 = 0xBF6C00;
                } else if (mm.user.getFamilyData().getFamilyInfo().isVice(rec.userId)) {
                    postion = Lan.family[5][1];
                    color1 = 0xFF9EE0;
                    color2 = 0xA10062;
                } else {
                    postion = Lan.family[5][3];
                    color1 = 0xFFFFFF;
                    color2 = 0x7F7F7F;
                }
                mm.font.setSize(24);
                float sw = mm.font.getWidth(postion);
                // Labels wider than the slot plus 25 are shrunk to fit. For a slot 80 wide, the
                // limit is 105, so a label 140 wide is drawn at 0.75 scale.
                float mw = areas[6].width + 25;
                if (sw > mw) {
                    mm.font.setScale(mw / sw);
                }
                mm.font.drawBorderedStringWidth(g, postion, areas[6].centerX() + drawX, areas[6].centerY() + drawY, 0x03, color2, color1, 0x03);
                // rec.type indexes both this five-entry color array and Lan.family[39], so it must
                // be between 0 and 4.
                int[] color = new int[]{0xBC9B00, 0xD767BB, 0xF17272, 0x923E, 0xA000C8};
                int coinType = rec.type;
                String typeStr = Lan.family[39][coinType];
                mm.font.setSize(24);
                mm.font.drawBorderedStringWidth(g, typeStr, areas[8].centerX() + drawX, areas[8].centerY() + drawY, 0x03, color[rec.type], 0xFFFFFF, 0x03);
                RewardBean bean;
                // rec.data is split on underscores and its third field is shown as the count. For
                // example, "x_y_5" is shown as "×5". Types 1 to 4 also decode the same string into
                // a RewardBean for the icon. Type 0 gets no icon and no count.
                String[] array = rec.data.split("_");
                if (rec.type == 1) {
                    bean = RewardBean.decode(rec.data);
                    mm.user.drawIcon(g, bean.type, bean.id, areas[9].centerX() + drawX, areas[9].centerY() + drawY, 0.5f);
                    mm.font.drawBorderedStringWidth(g, "×" + array[2], areas[10].x + drawX, areas[10].centerY() + drawY, 0x03, color[rec.type], 0xFFFFFF, 0x02);
                } else if (rec.type == 2) {
                    bean = RewardBean.decode(rec.data);
                    mm.user.drawIcon(g, bean.type, bean.id, areas[9].centerX() + drawX, areas[9].centerY() + drawY, 0.5f);
                    mm.font.drawBorderedStringWidth(g, "×" + array[2], areas[10].x + drawX, areas[10].centerY() + drawY, 0x03, color[rec.type], 0xFFFFFF, 0x02);
                } else if (rec.type == 3) {
                    bean = RewardBean.decode(rec.data);
                    mm.user.drawIcon(g, bean.type, bean.id, areas[9].centerX() + drawX, areas[9].centerY() + drawY, 0.5f);
                    mm.font.drawBorderedStringWidth(g, "×" + array[2], areas[10].x + drawX, areas[10].centerY() + drawY, 0x03, color[rec.type], 0xFFFFFF, 0x02);
                } else if (rec.type == 4) {
                    bean = RewardBean.decode(rec.data);
                    mm.user.drawIcon(g, bean.type, bean.id, areas[9].centerX() + drawX, areas[9].centerY() + drawY, 0.5f);
                    mm.font.drawBorderedStringWidth(g, "×" + array[2], areas[10].x + drawX, areas[10].centerY() + drawY, 0x03, color[rec.type], 0xFFFFFF, 0x02);
                }
                mm.font.setSize(24);
                // The current color is saved and restored so the gray used for the timestamp does
                // not leak into later drawing.
                int old = g.hexColor;
                g.setColor(0x444444);
                // The record time is shifted by the client's time offset, then formatted in the
                // device locale.
                mm.font.drawString(g, new Date(rec.time - mm.client.timeOffset).toLocaleString(), areas[11].x + drawX, areas[11].centerY() + drawY, 0x06);
                g.setColor(old);
                //绘制图像
                String name = Lan.family[6][2];
                // Draws the avatar image if it has loaded. While it is still loading, a
                // placeholder is drawn with a spinner. The spinner's angle is MAIN_LOOP_N / 15 *
                // 45 using integer division, so a loop count of 30 gives 90 and the angle moves in
                // 45-degree steps. Otherwise only the placeholder is drawn.
                if (userAvatar != null && userAvatar.getImage() != null) {
                    g.drawImage(userAvatar.getImage(), areas[3].centerX() + drawX, areas[3].centerY() + drawY, areas[3].width, areas[3].height, 0x3);
                } else if (userAvatar != null && userAvatar.loadingAvatar()) {
                    mm.bubble.getAction(2).getFrame(0).paintFrame(g, areas[3].centerX() + drawX, areas[3].centerY() + drawY, areas[3].width, areas[3].height);
                    mm.bubble.getAction(3).getFrame(0).paintFrame(g, areas[3].centerX() + drawX, areas[3].centerY() + drawY, Global.MAIN_LOOP_N / 15L * 45L, true, 1f, 1f);
                } else {
                    mm.bubble.getAction(2).getFrame(0).paintFrame(g, areas[3].centerX() + drawX, areas[3].centerY() + drawY, areas[3].width, areas[3].height);
                }


                //Vip
                int vipLevel = GameData.getVipLevel(rec.vip);
                // VIP users get frame 60 and others frame 59, drawn over the avatar. VIP users
                // also get a half-scale badge offset 13 right and 7 down from the avatar's
                // bottom-right corner.
                int vipIdx = vipLevel > 0 ? 60 : 59;
                mm.chatDialog.anim.getAction(1).getFrame(vipIdx).paintNinePatch(g, areas[3].centerX() + drawX, areas[3].centerY() + drawY, areas[3].width, areas[3].height);
                if (vipLevel > 0) {
                    mm.dialog.getAction(1).getFrame(121).paintFrame(g, areas[3].right() + drawX + 13, areas[3].bottom() + drawY + 7, 0.5f);
                }
            }

            /**
             * Releases this row's avatar and nulls it, so a second call does nothing.
             */
            public void clear() {
                if (userAvatar != null) {
                    userAvatar.clear();
                    userAvatar = null;
                }
            }

            public void pointerReleased(float x, float y, boolean inRegion) {
                super.pointerReleased(x, y, inRegion);
                // A tap on the avatar or the name panel opens a user info dialog for the record's
                // user, with visit type 10, as a new notification.
                if (areas[3].contains(x - drawx, y - drawy)
                        || areas[5].contains(x - drawx, y - drawy)) {
                    UserInfoDialog dialog = new UserInfoDialog(mm);
                    dialog.setData(rec.userId);
                    dialog.setVisitType(10);
                    MGC2MapManager.addNotification(dialog);
                }


            }
        }

    }


}
