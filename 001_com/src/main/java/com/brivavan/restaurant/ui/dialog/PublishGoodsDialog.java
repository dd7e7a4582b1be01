/*
 * Lets the player put one stored dish or ingredient up for sale on a market place. An inner
 * scrolling list gathers the player's stock into rows of four. Tapping an entry calls setupItem,
 * which writes the selection, base price and quantity tier into the dialog's fields, and those
 * shared fields drive both painting and input. Pointer presses only mark which control was hit;
 * releases perform the action and clear every mark, and paint also acts as the repeat timer for
 * held price buttons. Publishing builds a GoodsBean and hands it to the client, whose callback
 * replaces the player's market goods list.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.GoodsBean;
import com.brivavan.moegirlcafe.bean.MarketPriceBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.cache.cfg.loader.M_MainIngreDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.furniture.DishContainer;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

/**
 * Throughout the dialog, type 21 entries are dishes and type 42 entries are ingredients; no other
 * type gets price handling.
 */
public class PublishGoodsDialog extends Notification {

    /**
     * pointerPressed sets these marks and pointerReleased reads them, so an action fires only when
     * press and release land on the same control; every release clears them all at its end.
     */
    private boolean closePressed;
    private boolean listPressed;
    private boolean subPressed;
    private boolean addPressed;
    private boolean publishPressed;
    /**
     * Time of the last +/- press; paint starts repeating the step once more than 600 ms have
     * passed.
     */
    private long pressTime;
    public Playerr anim;
    public CollisionArea[] uiArea;
    public CollisionArea[] itemArea;
    public PublishGoodsList list;
    /**
     * Index 0 to 3 into Statics.marketDishSum or Statics.marketMaterialSum, choosing how many
     * units go up for sale.
     */
    private int selectedSumIndex;
    /**
     * Unit price; the total box shows this times the chosen count.
     */
    private int price;
    /**
     * Column of the selected entry within its row (0 to 3). selectedId holds that row's list id,
     * and both must match for drawItem to draw the highlight.
     */
    public int selectedItemId = -1;
    public int selectedId = -1;
    public RewardBean selectedItem;
    public MGC2MapManager mm;
    /**
     * Place to publish into. -1 means the first free place is chosen at publish time; any other
     * value also makes a successful publish close the dialog.
     */
    public int placeId;
    /**
     * Toggled by the switch at uiArea[21]; setupItem turns it off and clears password whenever a
     * new entry is picked.
     */
    private boolean withPassword;
    private String password = "";
    /**
     * Price bounds for ingredients. paint replaces this every frame, and pointerReleased reads the
     * copy from the last frame.
     */
    public MarketPriceBean bean = new MarketPriceBean();
    /**
     * Truncated copies of the constructor's float position, passed on to publishMarketGoods.
     */
    private int cx;
    private int cy;

    /**
     * Layout indices used across the dialog come from frame 80's reformed collision areas, and the
     * per-entry cell layout comes from frame 79. initData runs only after the list exists, and it
     * may select the first stock entry through setupItem.
     */
    public PublishGoodsDialog(MGC2MapManager mm, int placeId, float cx, float cy) {
        listPressed = false;
        selectedItemId = -1;
        selectedId = -1;
        this.mm = mm;
        this.placeId = placeId;
        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
        uiArea = anim.getAction(0).getFrame(80).getReformedCollisionAreas();
        itemArea = anim.getAction(0).getFrame(79).getCollisionAreas();
        // The list occupies uiArea[6]; presses and drags in that area are forwarded to it.
        list = new PublishGoodsList(mm, uiArea[6]);
        appear = bigPanel;
        list.initData();
        this.cx = (int) cx;
        this.cy = (int) cy;
    }

    @Override
    public void setVisible(boolean b) {
        // The open event fires only when the dialog is shown, not when it is hidden.
        super.setVisible(b);
        if (b) {
            MGC2Main.instance.handler.notifyEvents("publish_goods_open");
        }
    }

    @Override
    public void paint(Graphics g, float offsetX, float offsetY) {
        super.paint(g, offsetX, offsetY);
        anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[0]);
        anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[3]);
        anim.getAction(1).getFrame(39).paintNinePatch(g, uiArea[4]);
        // uiArea[5] is painted at half alpha, and the previous alpha is restored right after so
        // the rest of the dialog stays opaque.
        float cr = g.a;
        g.setAlpha(g.a * 0.5f);
        anim.getAction(1).getFrame(39).paintNinePatch(g, uiArea[5]);
        g.setAlpha(cr);
        anim.getAction(1).getFrame(14).paintFrame(g, uiArea[2], closePressed ? 0.9f : 1);
        anim.getAction(0).getFrame(80).paintFrame(g);
        int sum = 0;
        // Titles are skipped while the dialog is hiding.
        if (!isHiding()) {
            mm.font.setSize(32);
            mm.font.drawBorderedStringWidthGradual(g, Lan.market[0][2], uiArea[1].x + offsetX, uiArea[1].centerY() + offsetY, 6,
                    0x5a0808, 0xfffd00, 0xff7900, 3, true);
            mm.font.setSize(24);
            mm.font.drawBorderedStringWidthGradual(g, Lan.market[2][2], uiArea[10].x + offsetX, uiArea[10].centerY() + offsetY, 6,
                    0x5a0808, 0xfffd00, 0xff7900, 3, true);
            mm.font.drawBorderedStringWidthGradual(g, Lan.market[2][3], uiArea[11].x + offsetX, uiArea[11].centerY() + offsetY, 6,
                    0x5a0808, 0xfffd00, 0xff7900, 3, true);
            mm.font
                    .drawBorderedStringWidthGradual(g, Lan.market[3][1], uiArea[20].x + offsetX, uiArea[20].centerY() + offsetY, 6,
                            0x5a0808, 0xfffd00, 0xff7900, 3, true);
        }
        // The switch graphic reflects the current password state.
        anim.getAction(1).getFrame(withPassword ? 152 : 151).paintFrame(g, uiArea[21]);
        list.paint(g, offsetX, offsetY);

        // Ingredients take their low/high bounds from the player's price bean for that id. Dishes
        // get an empty bean, since their bounds come from the single price instead.
        if (selectedItem != null && selectedItem.type == 42) {
            bean = mm.user.getPriceBean(selectedItem.id);
        } else {
            bean = new MarketPriceBean();
        }
        // holding the +/- buttons keeps changing the price
        if (Global.pointerPressed && (System.currentTimeMillis() - pressTime > 600)) {
            // Because paint runs every frame, once 600 ms have passed the price moves one step per
            // frame until a release clears the flags.
            if (subPressed) {
                if (selectedItem.type == 21) {

                    // The dish floor is half the single price, truncated. A single price of 15
                    // gives a floor of 7, and the step runs only while price is above it, so price
                    // stops at 7.
                    int min = (int) (selectedItem.getSinglePrice() * 0.5);
                    if (min < price) {
                        price -= 1;
                    }
                } else if (selectedItem.type == 42) {
                    // Ingredients move in steps of 100 between bean.low_price and bean.high_price,
                    // and the bound is checked before each step.
                    if (bean.low_price < price) {
                        price -= 100;
                    }
                }
            } else if (addPressed) {
                if (selectedItem.type == 21) {

                    // The dish ceiling is the single price times
                    // Statics.MAX_DISH_PRICE_MULTI_TIMES; price climbs by 1 while below it.
                    if (selectedItem.getSinglePrice() * Statics.MAX_DISH_PRICE_MULTI_TIMES > price) {
                        price += 1;
                    }
                } else if (selectedItem.type == 42) {
                    if (bean.high_price > price) {
                        price += 100;
                    }
                }

            }
        }
        // sum is set only for the highlighted tier, so the total in uiArea[9] is price times that
        // tier's count; for example, price 12 with a tier of 10 shows 120.
        if (selectedItem != null) {
            for (int i = 0; i < 4; i++) {
                mm.font.setSize(24);
                // The highlighted tier uses frame 104 and red text; the other tiers use frame 103
                // and grey text.
                if (i == selectedSumIndex) {
                    anim.getAction(1).getFrame(104).paintFrame(g, uiArea[12 + i]);
                    if (selectedItem.type == 21) {
                        sum = Statics.marketDishSum[i];
                    } else {
                        sum = Statics.marketMaterialSum[i];
                    }
                    mm.font.drawBorderedStringWidth(g, "" + sum, uiArea[12 + i].centerX(), uiArea[12 + i].centerY(), 3,
                            0xf45456, 0xffffff, 2, true);
                } else {
                    anim.getAction(1).getFrame(103).paintFrame(g, uiArea[12 + i]);
                    int s = 0;
                    if (selectedItem.type == 21) {
                        s = Statics.marketDishSum[i];
                    } else {
                        s = Statics.marketMaterialSum[i];
                    }
                    mm.font.drawBorderedStringWidth(g, "" + s, uiArea[12 + i].centerX(), uiArea[12 + i].centerY(), 3,
                            0x727272, 0xffffff, 2, true);
                }
            }
            mm.user.drawIcon(g, selectedItem.type, selectedItem.id, uiArea[8].centerX(), uiArea[8].centerY(), 0.8f);
            mm.font.setSize(24);
            mm.font.drawString(g, "" + (price * sum), uiArea[9].centerX(), uiArea[9].centerY(), 3,
                    0x444444);
            String str = selectedItem.getItemName();
            // Long names shrink to fit: the ratio of the area width plus 50 to the text width is
            // applied only when it is below 1.
            float sc = (uiArea[7].width + 50) / mm.font.getWidth(str);
            if (sc < 1) {
                mm.font.setScale(sc);
            }
            mm.font.drawString(g, selectedItem.getItemName(), uiArea[7].centerX(), uiArea[7].centerY(), 3,
                    0xb86e61);
            anim.getAction(1).getFrame(105).paintNinePatch(g, uiArea[16]);
            anim.getAction(1).getFrame(8).paintFrame(g, uiArea[17], subPressed ? 0.9f : 1f);
            anim.getAction(1).getFrame(9).paintFrame(g, uiArea[18], addPressed ? 0.9f : 1f);
            mm.whiteFont.drawString(g, "" + price, uiArea[16].centerX(), uiArea[16].centerY(), 3);
            mm.button.getAction(10).getFrame(publishPressed ? 1 : 0).paintFrame(g, uiArea[19]);
            mm.font.setSize(28);
            // The label sits 5 px lower while the button is pressed.
            mm.font.drawBorderedStringWidth(g, Lan.market[2][4], uiArea[19].centerX(), uiArea[19].centerY() + (publishPressed ? -5 : -10),
                    3, 0x138200, 0xffffff, 2);
        }
        // Resets the colour and the transform so painting after this dialog does not inherit state
        // set here.
        g.setColor(0xffffff);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    @Override
    public void clear() {
        // Both releases are null-guarded, so a second clear does nothing.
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
    public boolean pointerPressed(float px, float py) {
        // Only the first matching area in this chain reacts. The event is always passed on to the
        // superclass, whose result is returned.
        if (uiArea[2].contains(px, py)) {
            closePressed = true;
            SoundPlayer.play("btn_close");
        } else if (uiArea[6].contains(px, py)) {
            list.pointerPressed(px, py);
            listPressed = true;
            SoundPlayer.play("btn_bubble2");
        } else if (selectedItem != null && uiArea[12].contains(px, py)) {
            int sum = 0;
            if (selectedItem.type == 21) {
                sum = Statics.marketDishSum[0];
            } else {
                sum = Statics.marketMaterialSum[0];
            }
            if (selectedItem.getItemSum() >= sum) {
                selectedSumIndex = 0;
                SoundPlayer.play("btn_bubble2");
            } else {
                ToastMessage.showToast(Lan.market[1][10]);
                SoundPlayer.play("dont_allow");
            }
        } else if (selectedItem != null && uiArea[13].contains(px, py)) {
            int sum = 0;
            if (selectedItem.type == 21) {
                sum = Statics.marketDishSum[1];
            } else {
                sum = Statics.marketMaterialSum[1];
            }
            if (selectedItem.getItemSum() >= sum) {
                selectedSumIndex = 1;
                SoundPlayer.play("btn_bubble2");
            } else {
                ToastMessage.showToast(Lan.market[1][10]);
                SoundPlayer.play("dont_allow");
            }
        } else if (selectedItem != null && uiArea[14].contains(px, py)) {
            int sum = 0;
            if (selectedItem.type == 21) {
                sum = Statics.marketDishSum[2];
            } else {
                sum = Statics.marketMaterialSum[2];
            }
            if (selectedItem.getItemSum() >= sum) {
                selectedSumIndex = 2;
                SoundPlayer.play("btn_bubble2");
            } else {
                ToastMessage.showToast(Lan.market[1][10]);
                SoundPlayer.play("dont_allow");
            }
        } else if (selectedItem != null && uiArea[15].contains(px, py)) {
            int sum = 0;
            if (selectedItem.type == 21) {
                sum = Statics.marketDishSum[3];
            } else {
                sum = Statics.marketMaterialSum[3];
            }
            if (selectedItem.getItemSum() >= sum) {
                selectedSumIndex = 3;
                SoundPlayer.play("btn_bubble2");
            } else {
                ToastMessage.showToast(Lan.market[1][10]);
                SoundPlayer.play("dont_allow");
            }
        } else if (selectedItem != null && uiArea[17].contains(px, py)) {
            // Records the start time so paint can begin repeating after 600 ms; the single step
            // for a tap happens on release.
            subPressed = true;
            pressTime = System.currentTimeMillis();
            SoundPlayer.play("btn_bubble2");
        } else if (selectedItem != null && uiArea[18].contains(px, py)) {
            addPressed = true;
            pressTime = System.currentTimeMillis();
            SoundPlayer.play("btn_bubble2");
        } else if (uiArea[19].contains(px, py)) {
            publishPressed = true;
            SoundPlayer.play("btn_bubble2");
        } else if (uiArea[21].contains(px, py)) {
            // The switch flips on press, so pointerReleased sees the new state and opens the
            // password dialog only when the switch has just turned on.
            withPassword = !withPassword;
            SoundPlayer.play("btn_bubble2");
        }
        return super.pointerPressed(px, py);
    }

    @Override
    public boolean pointerReleased(float px, float py) {
        // Closing hides the dialog and resumes the map manager.
        if (uiArea[2].contains(px, py) && closePressed) {
            hide(false);
            mm.resume();
        } else if (uiArea[17].contains(px, py) && subPressed) {
            // A tap on - or + moves the price one step within the same bounds paint uses, and
            // shows a toast when the bound is reached. selectedItem is non-null here, because
            // subPressed and addPressed are set only while an entry is selected.
            if (selectedItem.type == 21) {

                int min = (int) (selectedItem.getSinglePrice() * 0.5);
                if (min < price) {
                    price -= 1;
                } else {
                    ToastMessage.showToast(Lan.market[1][8]);
                }
            } else if (selectedItem.type == 42) {
                if (bean.low_price < price) {
                    price -= 100;
                } else {
                    ToastMessage.showToast(Lan.market[1][8]);
                }
            }

        } else if (uiArea[18].contains(px, py) && addPressed) {
            if (selectedItem.type == 21) {

                if (selectedItem.getSinglePrice() * Statics.MAX_DISH_PRICE_MULTI_TIMES > price) {
                    price += 1;
                } else {
                    ToastMessage.showToast(Lan.market[1][9]);
                }
            } else if (selectedItem.type == 42) {
                if (bean.high_price > price) {
                    price += 100;
                } else {
                    ToastMessage.showToast(Lan.market[1][9]);
                }
            }

        } else if (uiArea[19].contains(px, py) && publishPressed) {
            if (selectedItem != null) {
                // free market places: available and not already holding goods
                boolean[] test = new boolean[10];
                // Availability comes from availablePlace indices 0 to 9, and the place_id of each
                // existing good indexes this same array to mark that place taken.
                for (int i = 0; i < 10; i++) {
                    if (mm.user.gameData.availablePlace[i]) {
                        test[i] = true;
                    }
                }
                for (int i = 0; i < mm.user.gameData.getMyMarketGoods().size(); i++) {
                    test[mm.user.gameData.getMyMarketGoods().get(i).place_id] = false;
                }
                int placeId = -1;
                // A place given to the constructor is used as is, without checking test.
                // Otherwise, for example, places 0 to 2 available with goods already on place 0
                // make place 1 the pick.
                if (this.placeId != -1) {
                    placeId = this.placeId;
                } else {
                    for (int i = 0; i < 10; i++) {
                        if (test[i]) {
                            placeId = i;
                            break;
                        }
                    }
                }
                if (placeId != -1) {

                    GoodsBean bean = new GoodsBean();
                    // Star level of the selected entry, placed in front of the count when building
                    // bean.item.
                    int sc = selectedItem.getItemStar();

                    int sum = 0;
                    if (selectedItem.type == 21) {
                        sum = Statics.marketDishSum[selectedSumIndex];
                    } else {
                        sum = Statics.marketMaterialSum[selectedSumIndex];
                    }
                    // Stock is checked again here, because setupItem sets tier 0 without any stock
                    // check.
                    if (selectedItem.getItemSum() < sum) {
                        ToastMessage.showToast(Lan.market[1][19]);
                    } else {
                        // the sum is encoded as star digit followed by the count
                        bean.item = new RewardBean(selectedItem.type, selectedItem.id, Integer.parseInt("" + sc + sum));
                        bean.user_id = mm.user.getUserId();
                        bean.user_name = mm.user.getNickName();

                        bean.place_id = placeId;
                        // The listed price is the total: unit price times the count of bean.item.
                        bean.price = price * bean.item.getItemSum();

                        // A password is attached only while its switch is on and it is exactly
                        // four characters; otherwise the goods go up without one.
                        if (withPassword && password != null && password.length() == 4) {
                            bean.password = password;
                        }
                        // A non-null result signals success; a null result leaves the dialog and
                        // the local goods list unchanged.
                        mm.client.publishMarketGoods(bean, cx, cy, new Callback() {

                            @Override
                            public void callback(Object obj) {
                                if (obj != null) {
                                    mm.user.gameData.setMyMarketGoods((ArrayList) obj);
                                    ToastMessage.showToast(Lan.market[1][4]);
                                    // Only a dialog opened for a specific place closes after
                                    // success; otherwise it stays open for another listing.
                                    if (PublishGoodsDialog.this.placeId != -1) {
                                        closeCallback.callback(0);
                                        hide(true);
                                        mm.resume();
                                    }
                                }
                            }
                        });
                    }

                } else {
                    // Reached when no place is both available and free.
                    ToastMessage.showToast(Lan.market[1][3]);
                }
            } else {
                ToastMessage.showToast(Lan.market[1][2]);
            }

        } else if (uiArea[21].contains(px, py) && withPassword) {
            // Turning the switch on discards any earlier password and asks for a new one; the
            // callback stores whatever the password dialog returns, as text.
            password = "";
            SetMarketPasswordDialog dialog = new SetMarketPasswordDialog(mm, true);
            dialog.setCallback(new Callback() {

                @Override
                public void callback(Object obj) {
                    password = obj.toString();
                }
            });
            MGC2MapManager.addNotification(dialog);
        }
        // The release goes to the list only when the press began inside it, so a drag that merely
        // ends inside the list does not select.
        if (listPressed) {
            list.pointerReleased(px, py);
        }
        // Clearing every mark here means an interrupted press never fires on a later release.
        closePressed = false;
        listPressed = false;
        subPressed = false;
        addPressed = false;
        publishPressed = false;
        return super.pointerReleased(px, py);
    }

    @Override
    public boolean pointerDragged(float px, float py) {
        // Drags scroll the list only if the press started in it; the event is always reported as
        // handled.
        if (listPressed) {
            list.pointerDragged(px, py);
        }
        return true;
    }

    public class PublishGoodsList extends List {
        public MGC2MapManager mm;

        public PublishGoodsList(MGC2MapManager mm, CollisionArea area) {
            super(area);
            this.mm = mm;
            anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
            uiArea = anim.getAction(0).getFrame(80).getReformedCollisionAreas();
            itemArea = anim.getAction(0).getFrame(79).getCollisionAreas();
        }

        @Override
        public void initData() {
            // Stock is gathered in this order: ingredients from storageItemList, then market
            // dishes, then dishes still in containers.
            super.clear();
            ArrayList<RewardBean> allData = new ArrayList<RewardBean>();
            for (int i = 0; i < mm.user.gameData.storageItemList.size(); i++) {
                StorageItem item = mm.user.gameData.storageItemList.get(i);
                if (item.type == 42) {
                    RewardBean bean = new RewardBean(42, item.id, item.sum);
                    allData.add(bean);
                }
            }
            for (int i = 0; i < mm.user.gameData.marketDishStorage.size(); i++) {
                StorageDish dish = mm.user.gameData.marketDishStorage.get(i);
                // The star falls back from the player's dish star, to the stored dish star, to 1,
                // so a zero star is never used as the prefix.
                int sc = mm.user.getDish(dish.id).getStar();
                if (sc == 0) {
                    sc = dish.star;
                }
                if (sc == 0) {
                    sc = 1;
                }
                RewardBean bean = new RewardBean(21, dish.id, Integer.parseInt("" + sc + dish.getSum()));

                allData.add(bean);
            }
            // dishes left in containers are merged into existing entries of the same dish
            for (int i = 0; i < mm.user.map.furnitureManager.containers.size(); i++) {
                DishContainer container = mm.user.map.furnitureManager.containers.get(i);
                if (container.getRemainDishSum() > 0) {
                    int sc = container.storageDishBean.dishBean.getStar();
                    if (sc == 0) {
                        sc = 1;
                    }
                    sc = Integer.parseInt("" + sc + container.getRemainDishSum());
                    RewardBean bean = new RewardBean(21, container.storageDishBean.dishBean.getId(), sc);
                    boolean add = true;
                    for (int j = 0; j < allData.size(); j++) {
                        RewardBean b = allData.get(j);
                        if (b.type == bean.type && b.id == bean.id) {
                            add = false;
                            // Merging keeps the existing star and adds the counts. If getItemStar
                            // gives 2 and getItemSum gives 5, adding 3 container dishes rebuilds
                            // finalSum as 28.
                            b.finalSum = Integer.parseInt("" + b.getItemStar() + (b.getItemSum() + bean.getItemSum()));
                            break;
                        }
                    }
                    if (add) {
                        allData.add(bean);
                    }
                }
            }

            // Entries are packed four per row: nine entries give rows of 4, 4 and 1, and the inner
            // loop stops at the end of the data.
            for (int i = 0; i < allData.size(); i += 4) {
                GoodsItem item = new GoodsItem();
                for (int k = 0; k < 4; k++) {
                    if (i + k < allData.size()) {
                        RewardBean bean = allData.get(i + k);
                        item.bean.add(bean);
                    } else {
                        break;
                    }
                }
                items.add(item);
            }
            // Row height is the cell height less 20.
            setListItems(items, itemArea[0].getIntHeight() - 20, 1, true);
            // With any stock, row 0 column 0 is selected and set up, which also sets the initial
            // price.
            if (items.size() > 0) {
                selectedId = 0;
                selectedItemId = 0;
                setupItem(allData.get(0));
            }
        }

        /**
         * One list row holding up to four entries side by side; column i sits (i - 1.5) times the
         * cell width less 30 from the row centre.
         */
        class GoodsItem extends ListItem {
            public ArrayList<RewardBean> bean;
            private float pressX;
            private float pressY;
            private boolean dropPressed;
            private boolean publishPressed;

            public GoodsItem() {
                bean = new ArrayList<RewardBean>();
            }

            @Override
            public void drawItem(Graphics g, float offsetX, float offsetY) {
                super.drawItem(g, offsetX, offsetY);
                for (int i = 0; i < bean.size(); i++) {
                    RewardBean b = bean.get(i);
                    // For example, a cell width of 130 spaces the columns 100 apart, at -150, -50,
                    // 50 and 150 around the centre.
                    float dx = offsetX + (i - 1.5f) * (itemArea[0].getIntWidth() - 30);
                    anim.getAction(1).getFrame(30).paintNinePatch(g, itemArea[0].centerX() + dx, itemArea[0].centerY() + offsetY, itemArea[0].width,
                            itemArea[0].height, 80, 80);
                    anim.getAction(0).getFrame(79).paintFrame(g, itemArea[0].centerX() + dx, itemArea[0].centerY() + offsetY);
                    mm.user.drawIcon(g, b.type, b.id, itemArea[2].centerX() + dx, itemArea[2].centerY() + offsetY, 0.75f);
                    if (b.type == 21) {
                        // Dishes show five empty stars, then filled stars drawn over them up to
                        // the star level, capped at five.
                        for (int j = 0; j < 5; j++) {
                            anim.getAction(1).getFrame(20)
                                    .paintFrame(g, itemArea[4 + j].centerX() + dx, itemArea[4 + j].centerY() + offsetY, 0.7f);
                        }
                        for (int j = 0; j < b.getItemStar() && j < 5; j++) {
                            anim.getAction(1).getFrame(21)
                                    .paintFrame(g, itemArea[4 + j].centerX() + dx, itemArea[4 + j].centerY() + offsetY, 0.7f);
                        }
                    }
                    mm.font.setSize(20);
                    mm.font.drawBorderedStringWidth(g, "×" + b.getItemSum(), itemArea[3].right() + dx, itemArea[3].bottom() - 5f + offsetY,
                            40, 0x817b73, 0xffffff, 2, true);
                    mm.font.setSize(20);
                    String name = RewardBean.getItemName(b.type, b.id);
                    // The name is scaled down to fit the width plus 20, and the scale is reset to
                    // 1 otherwise, so one long name does not shrink the next.
                    float sc = (itemArea[1].width + 20) / mm.font.getWidth(name);
                    if (sc < 1) {
                        mm.font.setScale(sc);
                    } else {
                        mm.font.setScale(1);
                    }
                    mm.font.drawString(g, name, itemArea[1].centerX() + dx, itemArea[1].centerY() + offsetY,
                            3, 0xffffff);
                    if (selectedId == id && selectedItemId == i) {
                        anim.getAction(1).getFrame(102).paintFrame(g, itemArea[0].centerX() + dx, itemArea[0].centerY() + offsetY);
                    }
                }
            }

            @Override
            public void pointerPressed(float px, float py) {
                pressX = px;
                pressY = py;
                for (int i = 0; i < bean.size(); i++) {
                    float cx = (i - 1.5f) * (itemArea[0].getIntWidth() - 30);
                    // The hit test moves the pointer into cell-local space by removing the row
                    // centre and the column offset. The entry is selected on press, so the panel
                    // updates immediately.
                    if (itemArea[0].contains(px - centerX - cx, py - centerY)) {
                        selectedItemId = i;
                        selectedId = id;

                        setupItem(bean.get(i));
                        break;
                    }
                }
            }

            @Override
            public void pointerReleased(float px, float py, boolean inside) {
                // The release repeats the selection only when it ends inside the row, this time
                // with a sound.
                if (inside) {
                    for (int i = 0; i < bean.size(); i++) {
                        float cx = (i - 1.5f) * (itemArea[0].getIntWidth() - 30);
                        if (itemArea[0].contains(px - centerX - cx, py - centerY)) {
                            SoundPlayer.play("btn_bubble2");
                            selectedItemId = i;
                            selectedId = id;

                            setupItem(bean.get(i));
                            break;
                        }
                    }
                    dropPressed = false;
                    publishPressed = false;
                }
            }
        }

        @Override
        public void clear() {
            super.clear();
        }

        /**
         * Picking a new entry resets the password state and the tier to 0, and loads the base
         * price from MenuDef for dishes or M_MainIngreDef for ingredients; for any other type,
         * price keeps its previous value.
         */
        public void setupItem(RewardBean bean) {
            selectedItem = bean;
            password = "";
            withPassword = false;
            if (bean.type == 21) {
                bean.getItemStar();
                price = MenuDef.datas.get(bean.id).Price;
            } else if (bean.type == 42) {

                price = M_MainIngreDef.datas.get(bean.id).Price;
            }
            selectedSumIndex = 0;
        }
    }

}
