/*
 * Wish dialog with a two-tab header that switches one list region between the player's own wishes
 * and friends' wishes. The tab's currTab0 value, 0 or 1, picks which list is painted and which
 * list receives pointer events. A press inside the list region sets listPressed, which routes
 * later drags and the release to the list on the current tab. The region table is static and
 * loaded by the first instance, so all instances share one layout.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.HTab;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.impl.WishFriendList;
import com.brivavan.restaurant.ui.list.impl.WishMyselfList;

public class WishDialog extends Notification {

    /**
     * Shared by all instances and filled only while still null.
     */
    public static CollisionArea[] area;
    /**
     * Item layouts from frames 45 and 46, reloaded by every constructor.
     */
    public static CollisionArea[] itemArea0;
    public static CollisionArea[] itemArea1;
    public Playerr anim;
    public MGC2MapManager mm;
    public HTab wishTab;
    public WishMyselfList myWishList;
    public WishFriendList friendWishList;

    private boolean cancelPressed;

    private boolean listPressed;

    /**
     * Reset to -1 on every release.
     */
    private int selectedGift = -1;

    public WishDialog(MGC2MapManager mm) {
        this.mm = mm;
        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
        if (area == null) {
            area = anim.getAction(0).getFrame(44).getReformedCollisionAreas();
        }
        itemArea0 = anim.getAction(0).getFrame(45).getReformedCollisionAreas();
        itemArea1 = anim.getAction(0).getFrame(46).getReformedCollisionAreas();
        // The tab uses area[0] and both lists share area[5]; only one list is drawn at a time.
        wishTab = new HTab(mm, area[0]);
        wishTab.setContent(Lan.wish[1], null);
        wishTab.showAllTabContent(true);

        myWishList = new WishMyselfList(mm, area[5]);
        friendWishList = new WishFriendList(mm, area[5]);
        appear = smallPanel;
    }

    /**
     * Loads both lists, whatever tab is shown.
     */
    public void initData() {
        myWishList.initData();
        friendWishList.initData();
    }

    /**
     * Left edge of slot num in the own-wish list, offset by the current scroll: x = listStart +
     * listPos + itemSize * num. With listStart 100, listPos -50, itemSize 120 and num 2, x is 290;
     * height and y match the list bounds.
     */
    public CollisionArea getNewWishArea(int num) {
        List wishList = myWishList;
        float x = wishList.listStart + wishList.listPos + wishList.itemSize * (num);

        CollisionArea itema = new CollisionArea();
        itema.x = x;
        itema.y = wishList.bounds.y;
        itema.width = wishList.itemSize;
        itema.height = wishList.bounds.height;
        return itema;
    }

    public CollisionArea getAddWishArea(int num) {
        // Passes 0 to selectGiftDialog whatever num is.
        return mm.selectGiftDialog.getAddWishArea(0);
    }

    @Override
    public void paint(Graphics g, float camX, float camY) {
        super.paint(g, camX, camY);
        anim.getAction(1).getFrame(2).paintNinePatch(g, area[1]);

        anim.getAction(1).getFrame(14).paintFrame(g, area[2], cancelPressed ? 0.9f : 1f);

        // 绘制TAB
        wishTab.paint(g, 0, 0);

        anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);
        anim.getAction(1).getFrame(15).paintNinePatch(g, area[4]);
        mm.font.setSize(28);
        // The header text and the list follow the tab: 0 shows the player's own wishes, 1 shows
        // friends' wishes.
        if (wishTab.currTab0 == 0) {
            mm.font.drawString(g, Lan.wish[0][10], area[4].centerX(), area[4].centerY(), 3, 0xffffff);
            myWishList.paint(g, 0, 0);
        } else if (wishTab.currTab0 == 1) {
            mm.font.drawString(g, Lan.wish[0][11], area[4].centerX(), area[4].centerY(), 3, 0xffffff);
            friendWishList.paint(g, 0, 0);
        }

        // Restores colour and transform for panels drawn afterwards.
        g.setColor(0xffffff);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);

    }

    @Override
    public void clear() {
        // Frees the sprite; the static regions stay for later instances.
        if (anim != null) {
            anim.clear();
            anim = null;
        }
    }

    @Override
    public boolean pointerPressed(float x, float y) {
        // Only one target takes a press, checked in order: close button, then tab strip, then
        // list.
        if (area[2].contains(x, y)) {
            cancelPressed = true;
            SoundPlayer.play("btn_close");
        } else if (area[0].contains(x, y)) {// tab
            wishTab.pointerPressed(x, y);
        } else if (area[5].contains(x, y)) {// list
            listPressed = true;
            if (wishTab.currTab0 == 0) {
                myWishList.pointerPressed(x, y);
            } else if (wishTab.currTab0 == 1) {
                friendWishList.pointerPressed(x, y);
            }
        }

        return super.pointerPressed(x, y);
    }

    @Override
    public boolean pointerDragged(float x, float y) {
        // Drags reach a list only if the press began inside the list region; the list on the
        // current tab gets them.
        if (listPressed) {
            if (wishTab.currTab0 == 0) {
                myWishList.pointerDragged(x, y);
            } else if (wishTab.currTab0 == 1) {
                friendWishList.pointerDragged(x, y);
            }
        }
        return super.pointerDragged(x, y);
    }

    @Override
    public boolean pointerReleased(float x, float y) {
        // Closes only if the press also started on the close button.
        if (area[2].contains(x, y) && cancelPressed) {
            hide(false);
        }

        if (listPressed) {
            if (wishTab.currTab0 == 0) {
                myWishList.pointerReleased(x, y);
            } else if (wishTab.currTab0 == 1) {
                friendWishList.pointerReleased(x, y);
            }
        }

        // Every release clears the press state so the next gesture starts fresh.
        cancelPressed = false;
        listPressed = false;
        selectedGift = -1;
        return super.pointerReleased(x, y);
    }
}
