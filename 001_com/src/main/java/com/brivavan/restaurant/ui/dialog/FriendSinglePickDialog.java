/*
 * Shows the player's friends as a scrolling grid of cards, four to a row, and passes the tapped
 * friend to the panel's callback. The layout comes from the collision areas of frame 54 in action
 * 0 of the UI_Dialog sprite: area[0] holds the panel background, area[1] the close button, area[2]
 * bounds the inner list and area[3] anchors the title. Call setFriendList before showing the
 * panel, because the list has no rows until it is called. Each pointer event goes to the list
 * first and is then tested against the close button.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.AbstractPanel;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;

public class FriendSinglePickDialog extends AbstractPanel {
    public Playerr anim;
    public CollisionArea[] area;
    /**
     * Inner grid list, bounded by area[2]; it creates its own UI_Dialog sprite for card layout and
     * painting.
     */
    public FriendSinglePickList list;
    private MGC2MapManager mm;
    // 是否关闭按钮是否按下
    private boolean closePressed;

    public FriendSinglePickDialog(MGC2MapManager mm) {
        this.mm = mm;
        this.anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);

        // The reformed areas are read by index throughout the class, so this frame must keep at
        // least four areas in the order close button, background, list bounds, title.
        this.area = anim.getAction(0).getFrame(54).getReformedCollisionAreas();

        list = new FriendSinglePickList(mm, area[2]);
        appear = bigPanel;
    }

    /**
     * The list keeps the given ArrayList itself rather than a copy, and initData regroups it into
     * rows, so changes to the caller's list show only after another call here.
     */
    public void setFriendList(ArrayList<UserInfoBean> friendList) {
        list.setData(friendList);
        list.initData();
    }

    @Override
    public void paint(Graphics g, float offX, float offY) {
        super.paint(g, offX, offY);

        anim.getAction(1).getFrame(2).paintNinePatch(g, area[0].centerX(), area[0].centerY(), area[0].width, area[0].height);

        // 绘制好友列表背景
        anim.getAction(1).getFrame(13).paintNinePatch(g, area[2].centerX(), area[2].centerY(), area[2].width, area[2].height);

        anim.getAction(0).getFrame(54).paintFrame(g);

        // The title is skipped while the panel is hiding, so no text is left floating during the
        // hide transition.
        if (!isHiding()) {
            mm.font.setSize(32);
            mm.font.drawBorderedStringWidthGradual(g, Lan.wish[0][9],
                    area[3].x + offX, area[3].centerY() + offY, Graphics.LEFT | Graphics.VCENTER,
                    0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
        }

        // 绘制关闭按钮
        anim.getAction(1).getFrame(14).paintFrame(g, area[1], closePressed ? 0.9f : 1f);

        // The list is painted after the frame and background, so its cards sit on top of them.
        list.paint(g, offX, offY);

        // Colour and transform are reset so that later painting does not inherit the state left by
        // the nine-patch and font calls.
        g.setColor(0xffffff);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    /**
     * Nulling each reference after clearing it makes a second call to clear do nothing.
     */
    @Override
    public void clear() {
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
        // The list sees every press, even one on the close button, and returning true consumes the
        // event.
        list.pointerPressed(x, y);
        if (area[1].contains(x, y)) {
            closePressed = true;
            SoundPlayer.play("btn_close");
        }
        return true;
    }

    @Override
    public boolean pointerReleased(float x, float y) {
        list.pointerReleased(x, y);
        // Closing needs both the press and the release inside area[1], so a press that starts
        // elsewhere never closes the panel.
        if (area[1].contains(x, y) && closePressed) {
            mm.setActionTriggered();
            hide(true);
        }
        closePressed = false;
        return true;
    }

    @Override
    public boolean pointerDragged(float x, float y) {
        list.pointerDragged(x, y);
        return true;
    }

    public class FriendSinglePickList extends List {
        public MGC2MapManager mm;
        public Playerr ani;
        public CollisionArea[] itemArea;
        public ArrayList<UserInfoBean> friendList;
        public float iconWidth, iconHeight;
        private int lineSum;

        /**
         * Each card is 168 by 228 (42 and 57 times 4), and iconHeight is also passed as the row
         * height.
         */
        public FriendSinglePickList(MGC2MapManager mm, CollisionArea area) {
            super(area);
            this.iconWidth = 42f * 4;
            this.iconHeight = 57f * 4;
            this.friendList = new ArrayList<UserInfoBean>();
            // Four cards per row; this count drives the row count, the slot arrays and the
            // horizontal card positions.
            this.lineSum = 4;
            this.mm = mm;
            ani = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
            // uiArea gives card parts as offsets from a card's centre (1 button, 2 nickname, 3
            // level, 4 avatar), and itemArea gives one hit box per column, relative to the row's
            // centre.
            uiArea = ani.getAction(0).getFrame(51).getCollisionAreas();
            itemArea = ani.getAction(0).getFrame(50).getCollisionAreas();
        }

        public void setData(ArrayList<UserInfoBean> friendList) {
            this.friendList = friendList;
        }

        @Override
        public void initData() {
            super.clear();

            // Rounds the row count up, so 9 friends give 9/4 = 2 rows plus 1 for the remainder, 3
            // in all; 8 give 2; an empty list gives none. The local lineSum hides the field inside
            // this method.
            int lineSum = (friendList.size() / this.lineSum) + (friendList.size() % this.lineSum == 0 ? 0 : 1);
            ArrayList<FriendsSinglePickItem> listItems = new ArrayList<FriendSinglePickList.FriendsSinglePickItem>();
            for (int i = 0; i < lineSum; i++) {
                FriendsSinglePickItem item = new FriendsSinglePickItem();
                item.bean = new UserInfoBean[this.lineSum];
                // j walks the friend indices that belong to row i, and j % 4 gives the column.
                // With 9 friends, row 2 holds only index 8 in slot 0 and leaves slots 1 to 3 null,
                // which drawing and hit tests skip.
                for (int j = i * this.lineSum; j < (i + 1) * this.lineSum && j < friendList.size(); j++) {
                    item.bean[j % this.lineSum] = friendList.get(j);
                }
                listItems.add(item);
            }
            this.setListItems(listItems, iconHeight, 1, true);
        }

        @Override
        public void paint(Graphics g, float offX, float offY) {
            super.paint(g, offX, offY);
        }

        @Override
        public void clear() {
            super.clear();
            if (ani != null) {
                ani.clear();
                ani = null;
            }
        }


        /**
         * One row of up to four friends; selectedIndex is -1 when no card in the row is pressed.
         */
        class FriendsSinglePickItem extends ListItem {
            public UserInfoBean[] bean;
            private float pressX;
            private float pressY;
            private int selectedIndex = -1;

            @Override
            public void drawItem(Graphics g, float offX, float offY) {
                super.drawItem(g, offX, offY);

                for (int i = 0; i < bean.length; i++) {
                    if (bean[i] != null) {
                        // The pressed card and all of its parts are drawn at 90% size.
                        float scale = selectedIndex == i ? 0.9f : 1f;
                        // Centres the four columns on offX: with lineSum/2 = 2, columns 0 to 3
                        // land at offX - 252, - 84, + 84 and + 252.
                        float x = offX + iconWidth / 2f + (i - lineSum / 2) * iconWidth;
                        ani.getAction(1).getFrame(53).paintNinePatch(g, x, offY, iconWidth * scale, iconHeight * scale);
                        if (bean[i].getAvatar().getImage() != null) {// 尝试加载头像成功
                            g.drawImage(bean[i].getAvatar().getImage(), x + uiArea[4].centerX(), offY + uiArea[4].centerY(), uiArea[4].width * scale,
                                    uiArea[4].height * scale, Graphics.HCENTER | Graphics.VCENTER);
                        } else {// 尝试加载头像失败
                            // With no avatar image, a placeholder is picked by gender (0 gives
                            // frame 0, anything else frame 1). While the avatar is loading, a
                            // spinner is drawn over it, and its value grows by 45 every 15
                            // main-loop ticks because of integer division.
                            if (bean[i].getAvatar().loadingAvatar()) {// 根据是否在载入中绘制头像区域
                                mm.bubble.getAction(2).getFrame(bean[i].getGender() == 0 ? 0 : 1).paintFrame(g, x + uiArea[4].centerX(), offY
                                        + uiArea[4].centerY(), uiArea[4].width * scale, uiArea[4].height * scale);
                                mm.bubble.getAction(3).getFrame(0).paintFrame(g, x + uiArea[4].centerX(), offY + uiArea[4].centerY(),
                                        Global.MAIN_LOOP_N / 15L * 45L, true, scale, scale);
                            } else {// 未载入头像则使用默认头像
                                mm.bubble.getAction(2).getFrame(bean[i].getGender() == 0 ? 0 : 1).paintFrame(g, x + uiArea[4].centerX(), offY
                                        + uiArea[4].centerY(), uiArea[4].width * scale, uiArea[4].height * scale);
                            }
                        }
                        // 绘制按钮
                        ani.getAction(1).getFrame(50).paintFrame(g, x + uiArea[1].centerX(), offY + uiArea[1].centerY(), true, scale);

                        // 绘制昵称
                        mm.font.setSize(20);
                        float width = mm.font.getWidth(bean[i].getUserInfo().nick_name);
                        // Long nicknames are shrunk to fit uiArea[2]: a 200-wide name in a
                        // 150-wide area draws at 0.75, or 0.675 when the card is pressed.
                        if (width > uiArea[2].width) {
                            mm.font.setScale(uiArea[2].width / width * scale);
                        } else {
                            mm.font.setScale(scale);
                        }
                        mm.font.drawString(g, bean[i].getUserInfo().nick_name, x + uiArea[2].centerX(), offY + uiArea[2]
                                .centerY() * scale, Graphics.HCENTER | Graphics.VCENTER, 0x444444);

                        // 绘制餐厅等级
                        mm.friendsLvFont.drawString(g, "v" + bean[i].getUserInfo().getRestaurantLevel(), x, offY + uiArea[3].centerY() * scale,
                                Graphics.HCENTER | Graphics.VCENTER, scale);
                    }
                }
            }

            @Override
            public void pointerPressed(float x, float y) {
                pressX = x;
                pressY = y;

                for (int i = 0; i < itemArea.length; i++) {
                    // Hit boxes are tested in row-relative coordinates. If boxes overlap, the last
                    // matching slot is selected, and a sound plays for each match.
                    if (bean[i] != null && itemArea[i].contains(x - centerX, y - centerY)) {
                        selectedIndex = i;
                        SoundPlayer.play("btn_bubble2");
                    }
                }
            }

            @Override
            public void pointerReleased(float x, float y, boolean isValidClick) {
                if (isValidClick) {
                    // 根据释放位置判断是否有效选择
                    for (int i = 0; i < itemArea.length; i++) {
                        // A friend is chosen only when the list reports a valid click and the
                        // release lands on the same slot that was pressed. The UserInfoBean goes
                        // to the outer dialog's callback.
                        if (bean[i] != null && itemArea[i].contains(x - centerX, y - centerY) && selectedIndex == i) {
                            FriendSinglePickDialog.this.callback.callback(bean[i]);
                            break;
                        }
                    }
                }
                // Cleared on every release, so a later press starts with no selection.
                selectedIndex = -1;
            }
        }
    }
}
