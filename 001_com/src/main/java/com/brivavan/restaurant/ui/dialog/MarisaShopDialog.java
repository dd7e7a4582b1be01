/*
 * Shows a shop panel whose offers come from the user's gameData.marisaShopItem ids, two offers per
 * scrolling row, and lets the player buy offers and, at VIP level 10 or above, refresh the stock.
 * MarisaShopDialog.initData has MarisaShopList rebuild its rows: each id is resolved to a
 * MarisaShopDef bean, and ids are paired into MarisaShopItem rows that keep per-offer purchased
 * flags. paint draws the panel, title, list and refresh button in that order. Pointer input
 * follows an arm-then-confirm pattern: a press arms a flag for a region, the release acts only if
 * that flag is set and the pointer is still inside, and then every flag is cleared. A purchase
 * checks funds, asks for confirmation, calls mm.client.buyMarisaShopItem and updates the row's
 * purchased flag from the server result.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.MarisaShopDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MarisaShopDef.MarisaShopDefBean;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

/**
 * Modal shop panel built on Notification. It owns the shop sprite and the list, and routes pointer
 * input to one of three regions: refresh button uiArea[5], close button uiArea[0] or list viewport
 * uiArea[6].
 */
public class MarisaShopDialog extends Notification
{
    /**
     * Shop sprite loaded from the language-specific UI_Shop resource. Its action 26 frame 13
     * supplies the dialog's layout regions and is also painted as the panel artwork.
     */
    public Playerr anim;
    /**
     * Reformed collision areas of action 26 frame 13, as this class uses them: 0 close button, 1
     * and 8 the two alternative background panels, 2 a second panel, 5 refresh button, 6 list
     * viewport, 7 title anchor.
     */
    public CollisionArea[] uiArea;
    /**
     * Reformed collision areas of action 26 frame 10, the frame whose areas the list also reads
     * for its card layout.
     */
    public CollisionArea[] itemArea;
    public MGC2MapManager mm;
    /**
     * Armed by a press inside the close button. A release hides the dialog only while this is set,
     * so a press that starts elsewhere and slides onto the button does nothing.
     */
    private boolean closePressed;
    /**
     * Armed only by a press inside the refresh button by a user at VIP level 10 or above.
     * pointerReleased requires it before refreshing.
     */
    private boolean refreshPressed;
    public MarisaShopList list;
    /**
     * Set when a press lands in the list viewport. Drags and the release then go to the list even
     * if the pointer has left the viewport.
     */
    private boolean listPressed = false;

    /**
     * uiArea has to be filled before the list is built, because the list is given uiArea[6] as its
     * viewport.
     */
    public MarisaShopDialog(MGC2MapManager mm)
    {
        this.mm = mm;
        anim = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);
        uiArea = anim.getAction(26).getFrame(13).getReformedCollisionAreas();
        itemArea = anim.getAction(26).getFrame(10).getReformedCollisionAreas();
        list = new MarisaShopList(mm, uiArea[6]);
        appear = bigPanel;
    }

    public void initData()
    {
        // Rebuilds the list rows from the user's current gameData. Call it whenever marisaShopItem
        // changes, or the rows keep showing the old offers and purchased flags.
        list.initData();
    }

    public void refreshItems()
    {
        // Does the same rebuild as initData.
        list.initData();
    }

    public void setVisible(boolean result)
    {
        // Visibility is updated by the superclass first. The marisa_open event is sent only when
        // the dialog is shown, never when it is hidden.
        super.setVisible(result);
        if (result)
        {
            MGC2Main.instance.handler.notifyEvents("marisa_open");
        }
    }

    /**
     * Later layers cover earlier ones: backgrounds, close button, frame artwork, title, list, then
     * the refresh button on top.
     */
    public void paint(Graphics g, float transX, float transY)
    {
        super.paint(g, transX, transY);

        // Users at VIP 10 or above get the background sized to uiArea[1], everyone else uiArea[8].
        // The same threshold gates the refresh button further down.
        if (mm.user.getVipLevel() >= 10)
            anim.getAction(25).getFrame(1).paintNinePatch(g, uiArea[1]);
        else
            anim.getAction(25).getFrame(1).paintNinePatch(g, uiArea[8]);
        anim.getAction(25).getFrame(2).paintNinePatch(g, uiArea[2]);
        // While the close button is armed it is drawn at 0.9 scale as press feedback.
        anim.getAction(22).getFrame(7).paintFrame(g, uiArea[0], closePressed?0.9f:1f);
        anim.getAction(26).getFrame(13).paintFrame(g);

        // The title is left out while isHiding reports true.
        if (!isHiding())
        {
            mm.font.setSize(32);
            mm.font.drawBorderedStringWidthGradual(g, Lan.shop[25][5], uiArea[7].x + transX, uiArea[7].centerY() + transY, 6, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
        }

        list.paint(g, transX, transY);

        if (mm.user.getVipLevel() >= 10)
        {
            // With refreshes left, the green button shows the remaining count in brackets after
            // the label; for example, 3 remaining gives label(3). At zero, a grey button without a
            // count is drawn. It still arms on press, and its release then shows a toast.
            if (mm.user.gameData.marisaShopRefreshRemain > 0)
            {
                mm.button.getAction(79).getFrame(refreshPressed ? 1 : 0).paintFrame(g, uiArea[5]);
                mm.font.setSize(28);
                // The label sits 7 px above the button centre normally and 5 px while pressed, so
                // it moves down with the pressed frame.
                mm.font.drawBorderedStringWidth(g, Lan.shop[25][1] + "(" + mm.user.gameData.marisaShopRefreshRemain + ")", uiArea[5].centerX(),
                        uiArea[5].centerY() + (!refreshPressed ? -7 : -5), 3, 0x138200, 0xFFFFFF, 2);
            }
            else
            {
                mm.button.getAction(82).getFrame(refreshPressed ? 1 : 0).paintFrame(g, uiArea[5]);
                mm.font.setSize(28);
                mm.font.drawBorderedStringWidth(g, Lan.shop[25][1], uiArea[5].centerX(),
                        uiArea[5].centerY() + (!refreshPressed ? -7 : -5), 3, 0x656565, 0xFFFFFF, 2);
            }
        }

        // Restores white colour and the default transform, so drawing done after the dialog does
        // not inherit state left here.
        g.setColor(0xFFFFFF);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    /**
     * Releases the two sprite owners and nulls them. paint and the pointer handlers dereference
     * list, so they must not run after clear. A second call does nothing because of the null
     * checks.
     */
    public void clear()
    {
        if (anim != null)
        {
            anim.clear();
            anim = null;
        }
        if (list != null)
        {
            list.clear();
            list = null;
        }
    }

    /**
     * Regions are checked in the order refresh, close, list, so where they overlap the earlier one
     * wins. The refresh region counts only for VIP 10 or above. Every press, inside a region or
     * not, is also passed to the superclass, and its answer is returned.
     */
    public boolean pointerPressed(float x, float y)
    {
        if (uiArea[5].contains(x, y) && mm.user.getVipLevel() >= 10)
        {
            refreshPressed = true;
            SoundPlayer.play("btn_bubble2");
        }
        else if (uiArea[0].contains(x, y))
        {
            closePressed = true;
            SoundPlayer.play("btn_close");
        }
        else if (uiArea[6].contains(x, y))
        {
            list.pointerPressed(x, y);
            listPressed = true;
        }

        return super.pointerPressed(x, y);
    }

    public boolean pointerReleased(float x, float y)
    {

        // A refresh needs three things: the release is still inside the button, the user is VIP 10
        // or above, and the press armed the button.
        if (uiArea[5].contains(x, y) && mm.user.getVipLevel() >= 10 && refreshPressed)
        {
            mm.setActionTriggered();

            // With refreshes remaining, the server is asked to refresh. At zero, the only effect
            // is an error toast.
            if (mm.user.gameData.marisaShopRefreshRemain > 0)
                mm.client.refreshMarisaShop(false, null);
            else
            {
                ToastMessage.showToast(Lan.errorCode[0][8]);
            }
        }
        else if (uiArea[0].contains(x, y) && closePressed)
            hide(false);

        // Forwarded whether or not the release is inside the viewport, so a gesture begun in the
        // list always ends in the list.
        if (listPressed)
            list.pointerReleased(x, y);
        // All three flags are cleared on every release, so the next gesture starts unarmed.
        refreshPressed = false;
        closePressed = false;
        listPressed = false;
        return super.pointerReleased(x, y);
    }

    /**
     * Drags are always consumed by returning true. They reach the list only during a gesture that
     * started in its viewport.
     */
    public boolean pointerDragged(float x, float y)
    {
        if (listPressed)
            list.pointerDragged(x, y);

        return true;
    }

    /**
     * Scrolling list whose rows each carry two shop offers. It loads its own copy of the shop
     * sprite for drawing the cards.
     */
    public class MarisaShopList extends List
    {
        public MGC2MapManager mm;
        public Playerr ui;

        public MarisaShopList(MGC2MapManager mm, CollisionArea ca)
        {
            super(ca);
            this.mm = mm;
            ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);

            // Un-reformed areas of action 26 frame 10. The rows use slot 0 for the card, 1 for the
            // name, 2 for the icon, 3 for the buy button, 4 for the count badge, 5 for the type
            // label and 6 for the extra marker.
            uiArea = ui.getAction(26).getFrame(10).getCollisionAreas();
        }

        /**
         * Builds rows in two passes: first each id is resolved to its definition, then consecutive
         * entries are paired into one row. The entry count must be even; with an odd count, get(i
         * + 1) in the pairing loop throws IndexOutOfBoundsException.
         */
        public void initData()
        {
            super.clear();

            ArrayList<MarisaShopDef.MarisaShopDefBean> beanList = new ArrayList<MarisaShopDef.MarisaShopDefBean>();
            for (int i = 0; i < mm.user.gameData.marisaShopItem.size(); i++)
            {
                int id = mm.user.gameData.marisaShopItem.get(i);
                // Ids of 10000 and above are brought back below 10000, and the result goes through
                // Math.abs before lookup. For example, 10023 and 23 both resolve to
                // MarisaShopDef.datas.get(23).
                if (id >= 10000)
                    id -= 10000;
                beanList.add(MarisaShopDef.datas.get(Math.abs(id)));
            }

            // items come in pairs; ids of 10000 and above mark purchased items
            for (int i = 0; i < beanList.size(); i += 2)
            {
                // Raw ids are read again here because the 10000 marker was removed before the
                // beans went into beanList.
                int item0ID = mm.user.gameData.marisaShopItem.get(i);
                int item1ID = mm.user.gameData.marisaShopItem.get(i + 1);

                MarisaShopItem si = new MarisaShopItem();
                // id reuses the position of the row's first entry, so rows are numbered 0, 2, 4
                // and so on. place and place2 are the entries' positions in marisaShopItem, and
                // they are what buyMarisaShopItem receives.
                si.id = i;
                si.place = i;
                si.place2 = i + 1;
                si.bean = beanList.get(i);
                si.bean2 = beanList.get(i + 1);
                if (item0ID >= 10000)
                    si.item0Purchased = true;
                if (item1ID >= 10000)
                    si.item1Purchased = true;
                items.add(si);
            }


            // Rows are laid out at the card width taken from uiArea[0].
            setListItems(items, uiArea[0].getIntWidth(), 0, false);
        }

        public void clear()
        {
            // List's own clear runs before the sprite is released and nulled, after which drawItem
            // must not run.
            super.clear();
            if (ui != null)
            {
                ui.clear();
                ui = null;
            }
        }

        /**
         * One list row holding two offers drawn one above the other: bean centred offset above
         * centerY, bean2 offset below. Each half has its own pressed and purchased flags.
         */
        class MarisaShopItem extends ListItem
        {
            // private
            private boolean button0Pressed;
            private boolean button1Pressed;
            private float pressX;
            private float pressY;
            /**
             * Seeded from the id marker in initData and later overwritten by purchase callbacks.
             * While it is true, the upper buy button is drawn greyed and does not arm.
             */
            private boolean item0Purchased;

            private boolean item1Purchased;
            // public
            public MarisaShopDefBean bean;
            public MarisaShopDefBean bean2;
            public int place;
            public int place2;

            /**
             * Vertical distance from the row centre to each card's centre. At 165, the two cards
             * sit 330 px apart.
             */
            public float offset = 165f;

            public void drawItem(Graphics g, float transX, float transY)
            {
                super.drawItem(g, transX, transY);

                // Shifts up by offset so that the card areas, which are relative to the row
                // centre, land on the upper card.
                g.translate(0, -offset);

                int sum = 0;
                MarisaShopDefBean bean = this.bean;
                sum = bean.Sum;

                // Card background nine-patch, stretched to the size of uiArea[0].
                ui.getAction(25).getFrame(5).paintNinePatch(g, uiArea[0].centerX() + transX, uiArea[0].centerY() + transY, uiArea[0].width, uiArea[0].height, 80, 80);
                ui.getAction(26).getFrame(10).paintFrame(g, transX, transY);
                mm.user.drawIcon(g, bean.Type, bean.ItemID, uiArea[2].centerX() + transX, uiArea[2].centerY() + transY, 0.75f);

                ui.getAction(22).getFrame(14).paintFrame(g, uiArea[4].centerX() + transX, uiArea[4].centerY() + transY);
                mm.whiteFont.drawString(g, sum + "", uiArea[4].centerX() + transX, uiArea[4].centerY() + transY, 3, 1f);

                // Types 33, 34 and 35 get an extra marker from the dress sprite at uiArea[6].
                if (bean.Type == 33 || bean.Type == 34 || bean.Type == 35)
                {
                    mm.dress.getAction(3).getFrame(15).paintFrame(g, uiArea[6].centerX() + transX, uiArea[6].centerY() + transY);
                }

                String name = RewardBean.getItemName(bean.Type, bean.ItemID);

                mm.font.setSize(28);
                // Button art depends on currency and state: action 87 or 88 while buyable, 91 or
                // 92 once bought, with frame 1 while pressed. A CurrencyType other than 1 or 2
                // draws no button, but the price below is still drawn.
                if (bean.CurrencyType == 1) // 1金银
                {
                    mm.button.getAction(item0Purchased ? 91 : 87).frames[button0Pressed ? 1 : 0]
                            .paintFrame(g, uiArea[3].centerX() + transX, uiArea[3].centerY() + transY);
                    mm.font.drawBorderedStringWidth(g, Lan.shop[25][0], uiArea[3].centerX() + transX + 80, uiArea[3].centerY() + transY
                            + (button0Pressed ? -5 : -7), 3, item0Purchased ? 0x656565 : 0x138200, 0xFFFFFF, 2);
                }
                else if (bean.CurrencyType == 2) // 2钻石
                {
                    mm.button.getAction(item0Purchased ? 92 : 88).frames[button0Pressed ? 1 : 0]
                            .paintFrame(g, uiArea[3].centerX() + transX, uiArea[3].centerY() + transY);
                    mm.font.drawBorderedStringWidth(g, Lan.shop[25][0], uiArea[3].centerX() + transX + 80, uiArea[3].centerY() + transY
                            + (button0Pressed ? -5 : -7), 3, item0Purchased ? 0x656565 : 0x9F278A, 0xFFFFFF, 2);
                }

                // The upper card's displayed price uses VIP tiers 25→50%, 23→55%, 20→60%, 17→70%
                // and 14→80%. The int cast truncates, so a Price of 15 at VIP 17 shows 10, from 15
                // × 0.7 = 10.5.
                int value = bean.Price;
                if (mm.user.getVipLevel() >= 25)
                {
                    value = (int) (bean.Price * 0.5f);
                }
                else if (mm.user.getVipLevel() >= 23)
                {
                    value = (int) (bean.Price * 0.55f);
                }
                else if (mm.user.getVipLevel() >= 20)
                {
                    value = (int) (bean.Price * 0.6f);
                }
                else if (mm.user.getVipLevel() >= 17)
                {
                    value = (int) (bean.Price * 0.7f);
                }
                else if (mm.user.getVipLevel() >= 14)
                {
                    value = (int) (bean.Price * 0.8f);
                }
                mm.font.drawString(g, value + "", uiArea[3].centerX() - 25 + transX, uiArea[3].centerY() + transY + (button0Pressed ? -3 : -5),
                        3, 0x444444);

                // Names wider than uiArea[1] are scaled down to fit; for example, a 250 px name in
                // a 200 px slot gets scale 0.8. Narrower names leave the font scale as it was.
                float scaleRatio = uiArea[1].width / mm.font.getWidth(name);
                if (scaleRatio < 1f)
                {
                    mm.font.setScale(scaleRatio);
                }
                mm.font.drawString(g, name, uiArea[1].centerX() + transX, uiArea[1].centerY() + transY, 3, 0xFFFFFF);
                if (item0Purchased)
                {
                    // Overlay from lanRes drawn over the upper card once it is purchased.
                    mm.lanRes.getAction(17).getFrame(19).paintFrame(g, transX, transY);
                }

                String typeName = RewardBean.getItemName(bean.Type, -1);
                mm.font.setSize(24);
                float wdd = mm.font.getWidth(typeName);
                // The type label is capped at 110 px. A 132 px label is scaled by 110/132, about
                // 0.83.
                if (wdd > 110)
                {
                    mm.font.setScale(110f / wdd);
                }
                mm.font.drawBorderedStringWidth(g, typeName, uiArea[5].x + transX, uiArea[5].centerY() + transY, 6, 0x817B73, 0xFFFFFF, 3);

                // Two downward shifts of offset undo the first one and put the origin on the lower
                // card. The final upward shift at the end restores the caller's origin, for a net
                // shift of zero.
                g.translate(0, offset);
                g.translate(0, offset);

                {
                    bean = this.bean2;
                    sum = bean.Sum;

                    ui.getAction(25).getFrame(5).paintNinePatch(g, uiArea[0].centerX() + transX, uiArea[0].centerY() + transY, uiArea[0].width, uiArea[0].height, 80,
                            80);
                    ui.getAction(26).getFrame(10).paintFrame(g, transX, transY);
                    mm.user.drawIcon(g, bean.Type, bean.ItemID, uiArea[2].centerX() + transX, uiArea[2].centerY() + transY, 0.75f);

                    ui.getAction(22).getFrame(14).paintFrame(g, uiArea[4].centerX() + transX, uiArea[4].centerY() + transY);
                    mm.whiteFont.drawString(g, sum + "", uiArea[4].centerX() + transX, uiArea[4].centerY() + transY, 3, 1f);

                    if (bean.Type == 33 || bean.Type == 34 || bean.Type == 35)
                    {
                        mm.dress.getAction(3).getFrame(15).paintFrame(g, uiArea[6].centerX() + transX, uiArea[6].centerY() + transY);
                    }

                    name = RewardBean.getItemName(bean.Type, bean.ItemID);

                    mm.font.setSize(28);
                    if (bean.CurrencyType == 1) // 1金银
                    {
                        mm.button.getAction(item1Purchased ? 91 : 87).frames[button1Pressed ? 1 : 0]
                                .paintFrame(g, uiArea[3].centerX() + transX, uiArea[3].centerY() + transY);
                        mm.font.drawBorderedStringWidth(g, Lan.shop[25][0], uiArea[3].centerX() + transX + 80, uiArea[3].centerY() + transY
                                + (button1Pressed ? -5 : -7), 3, item1Purchased ? 0x656565 : 0x138200, 0xFFFFFF, 2);
                    }
                    else if (bean.CurrencyType == 2) // 2钻石
                    {
                        mm.button.getAction(item1Purchased ? 92 : 88).frames[button1Pressed ? 1 : 0]
                                .paintFrame(g, uiArea[3].centerX() + transX, uiArea[3].centerY() + transY);
                        mm.font.drawBorderedStringWidth(g, Lan.shop[25][0], uiArea[3].centerX() + transX + 80, uiArea[3].centerY() + transY
                                + (button1Pressed ? -5 : -7), 3, item1Purchased ? 0x656565 : 0x9F278A, 0xFFFFFF, 2);
                    }

                    // The lower card's displayed price uses only the 20, 17 and 14 tiers (60%,
                    // 70%, 80%). For example, a Price of 200 at VIP 18 shows 140.
                    value = bean.Price;

                    if (mm.user.getVipLevel() >= 20)
                    {
                        value = (int) (bean.Price * 0.6f);
                    }
                    else if (mm.user.getVipLevel() >= 17)
                    {
                        value = (int) (bean.Price * 0.7f);
                    }
                    else if (mm.user.getVipLevel() >= 14)
                    {
                        value = (int) (bean.Price * 0.8f);
                    }
                    mm.font.drawString(g, value + "", uiArea[3].centerX() - 25 + transX, uiArea[3].centerY() + transY + (button1Pressed ? -3 : -5),
                            3, 0x444444);

                    scaleRatio = uiArea[1].width / mm.font.getWidth(name);
                    if (scaleRatio < 1f)
                    {
                        mm.font.setScale(scaleRatio);
                    }
                    mm.font.drawString(g, name, uiArea[1].centerX() + transX, uiArea[1].centerY() + transY, 3, 0xFFFFFF);
                    if (item1Purchased)
                    {
                        mm.lanRes.getAction(17).getFrame(19).paintFrame(g, transX, transY);
                    }

                    typeName = RewardBean.getItemName(bean.Type, -1);
                    mm.font.setSize(24);
                    wdd = mm.font.getWidth(typeName);
                    if (wdd > 110)
                    {
                        mm.font.setScale(110f / wdd);
                    }
                    mm.font.drawBorderedStringWidth(g, typeName, uiArea[5].x + transX, uiArea[5].centerY() + transY, 6, 0x817B73, 0xFFFFFF, 3);
                }

                g.translate(0, -offset);
            }

            /**
             * Turns the absolute point into card-local coordinates by subtracting the row centre
             * moved by offset. With centerY 500, the upper card is tested around 335 and the lower
             * around 665. Only a buy button that is not yet purchased arms, and the upper card is
             * checked first.
             */
            public void pointerPressed(float absX, float absY)
            {
                pressX = absX;
                pressY = absY;

                if (uiArea[3].contains(absX - this.centerX, absY - (this.centerY - offset)) && !item0Purchased)
                {
                    button0Pressed = true;
                    SoundPlayer.play("btn_bubble2");
                }
                else if (uiArea[3].contains(absX - this.centerX, absY - (this.centerY + offset)) && !item1Purchased)
                {
                    button1Pressed = true;
                    SoundPlayer.play("btn_bubble2");
                }

                // A press anywhere on a card, including its button, loads mm.tip with that card's
                // type, item id and count and places the tip at the pointer.
                if (uiArea[0].contains(absX - this.centerX, absY - (this.centerY - offset)))
                    mm.tip.setData(bean.Type, bean.ItemID, bean.Sum).setPosition(absX, absY);
                else if (uiArea[0].contains(absX - this.centerX, absY - (this.centerY + offset)))
                    mm.tip.setData(bean2.Type, bean2.ItemID, bean2.Sum).setPosition(absX, absY);
            }

            /**
             * A buy starts only when isInArea is true, the release is on the same card's button
             * and that button was armed.
             */
            public void pointerReleased(float absX, float absY, boolean isInArea)
            {
                if (isInArea)
                {
                    if (uiArea[3].contains(absX - this.centerX, absY - (this.centerY - offset)) && button0Pressed)
                    {
                        // The price for the funds check uses tiers 20, 17 and 14. For example, a
                        // Price of 200 at VIP 15 gives 160.
                        int value = bean.Price;

                        if (mm.user.getVipLevel() >= 20)
                        {
                            value = (int) (bean.Price * 0.6f);
                        }
                        else if (mm.user.getVipLevel() >= 17)
                        {
                            value = (int) (bean.Price * 0.7f);
                        }
                        else if (mm.user.getVipLevel() >= 14)
                        {
                            value = (int) (bean.Price * 0.8f);
                        }

                        // Funds are compared with the discounted value: crystals for CurrencyType
                        // 2, coins for 1. Any other currency type skips both checks and goes
                        // straight to confirmation.
                        if (bean.CurrencyType == 2 && mm.user.getCrystals() < value)
                        {
                            ToastMessage.showToast(Lan.errorCode[0][2]);
                        }
                        else if (bean.CurrencyType == 1 && mm.user.getCoins() < value)
                        {
                            ToastMessage.showToast(Lan.errorCode[0][1]);
                        }
                        else
                        {
                            mm.setActionTriggered();

                            // Currency 2 uses the confirmation text Lan.common[87][0], other types
                            // Lan.common[88][0]. Both replace {0} with the price and {1} with the
                            // item name, and both use the two button labels of entry 87.
                            if (bean.CurrencyType == 2)
                            {
                                String name = RewardBean.getItemName(bean.Type, bean.ItemID);
                                TextMessage.showTextDialog(new Callback()
                                {
                                    public void callback(int result)
                                    {
                                        // Only a dialog result of 10 sends the purchase with this
                                        // card's bean and place. Any other result leaves
                                        // item0Purchased false.
                                        if (result == 10)
                                        {
                                            mm.client.buyMarisaShopItem(bean, place, new Callback()
                                            {
                                                public void callback(int result)
                                                {
                                                    // Server result 0 marks the upper card purchased,
                                                    // which greys its button. Any other result clears
                                                    // the flag, so the button can be pressed again.
                                                    if (result == 0)
                                                    {
                                                        item0Purchased = true;
                                                    }
                                                    else
                                                    {
                                                        item0Purchased = false;
                                                    }
                                                }
                                            });
                                        }
                                        else
                                        {
                                            item0Purchased = false;
                                        }

                                    }
                                }, Lan.common[87][0].replace("{0}", value + "").replace("{1}", name), Lan.common[87][1], Lan.common[87][2]);

                            }
                            else
                            {
                                String name = RewardBean.getItemName(bean.Type, bean.ItemID);
                                TextMessage.showTextDialog(new Callback()
                                {
                                    public void callback(int result)
                                    {
                                        // Same confirmation handling as the currency 2 branch, for
                                        // coin or other currency types.
                                        if (result == 10)
                                        {
                                            mm.client.buyMarisaShopItem(bean, place, new Callback()
                                            {
                                                public void callback(int result)
                                                {
                                                    if (result == 0)
                                                    {
                                                        item0Purchased = true;
                                                    }
                                                    else
                                                    {
                                                        item0Purchased = false;
                                                    }
                                                }
                                            });
                                        }
                                        else
                                        {
                                            item0Purchased = false;
                                        }

                                    }
                                }, Lan.common[88][0].replace("{0}", value + "").replace("{1}", name), Lan.common[87][1], Lan.common[87][2]);

                            }
                        }
                    }
                    else if (uiArea[3].contains(absX - this.centerX, absY - (this.centerY + offset)) && button1Pressed)
                    {
                        // Lower-card version of the same flow, using bean2, place2, button1Pressed
                        // and item1Purchased, with the same 20, 17 and 14 price tiers.
                        int value = bean2.Price;

                        if (mm.user.getVipLevel() >= 20)
                        {
                            value = (int) (bean2.Price * 0.6f);
                        }
                        else if (mm.user.getVipLevel() >= 17)
                        {
                            value = (int) (bean2.Price * 0.7f);
                        }
                        else if (mm.user.getVipLevel() >= 14)
                        {
                            value = (int) (bean2.Price * 0.8f);
                        }

                        // As for the upper card, only currency types 2 and 1 are checked against
                        // the user's crystals or coins.
                        if (bean2.CurrencyType == 2 && mm.user.getCrystals() < value)
                        {
                            ToastMessage.showToast(Lan.errorCode[0][2]);
                        }
                        else if (bean2.CurrencyType == 1 && mm.user.getCoins() < value)
                        {
                            ToastMessage.showToast(Lan.errorCode[0][1]);
                        }
                        else
                        {
                            mm.setActionTriggered();

                            if (bean2.CurrencyType == 2)
                            {
                                String name = RewardBean.getItemName(bean2.Type, bean2.ItemID);
                                TextMessage.showTextDialog(new Callback()
                                {
                                    public void callback(int result)
                                    {
                                        // A confirmation result of 10 buys bean2 at place2. The
                                        // server result then sets item1Purchased: true on 0, false
                                        // otherwise.
                                        if (result == 10)
                                        {
                                            mm.client.buyMarisaShopItem(bean2, place2, new Callback()
                                            {
                                                public void callback(int result)
                                                {
                                                    if (result == 0)
                                                    {
                                                        item1Purchased = true;
                                                    }
                                                    else
                                                    {
                                                        item1Purchased = false;
                                                    }
                                                }
                                            });
                                        }
                                        else
                                        {
                                            item1Purchased = false;
                                        }

                                    }
                                }, Lan.common[87][0].replace("{0}", value + "").replace("{1}", name), Lan.common[87][1], Lan.common[87][2]);

                            }
                            else
                            {
                                String name = RewardBean.getItemName(bean2.Type, bean2.ItemID);
                                TextMessage.showTextDialog(new Callback()
                                {
                                    public void callback(int result)
                                    {
                                        // Coin or other currency confirmation for the lower card,
                                        // handled the same way as the currency 2 branch above.
                                        if (result == 10)
                                        {
                                            mm.client.buyMarisaShopItem(bean2, place2, new Callback()
                                            {
                                                public void callback(int result)
                                                {
                                                    if (result == 0)
                                                    {
                                                        item1Purchased = true;
                                                    }
                                                    else
                                                    {
                                                        item1Purchased = false;
                                                    }
                                                }
                                            });
                                        }
                                        else
                                        {
                                            item1Purchased = false;
                                        }

                                    }
                                }, Lan.common[88][0].replace("{0}", value + "").replace("{1}", name), Lan.common[87][1], Lan.common[87][2]);

                            }
                        }
                    }
                }

                // Both buttons are disarmed after every release, whether or not a purchase was
                // started.
                button0Pressed = false;
                // Both buttons are cleared here, so an armed button whose release fell outside
                // isInArea cannot fire on a later release.
                button1Pressed = false;
            }
        }
    }
}
