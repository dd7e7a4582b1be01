/*
 * Builds a scrollable shop of furniture definitions and turns a tap on an entry's buy button into
 * either a set dialog or a new piece of furniture placed on the current map. The constructor
 * copies the definitions, drops those not visible at the current time, sorts them by Sequence and
 * groups them by GroupId into itemSets. initData then makes one list item per group when folding,
 * or one per definition otherwise. Each ShopListItem draws itself as an ad, a group or a single
 * entry. Its press and release handlers share buttonPressed, so a purchase only fires when the
 * press set that flag and the release lands on the button. Two sprite players are loaded per list
 * and released by clear.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.WallManager;
import com.brivavan.restaurant.map.obj.CObject;
import com.brivavan.restaurant.map.obj.furniture.Furniture;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.dialog.FurnitureSetDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.AdmobNativeAdBean;

import java.util.ArrayList;

public class ShopList extends List {

    /**
     * Type of the first definition passed in. It picks the one sprite sheet used for every item,
     * so every furniture image is looked up in that sheet.
     */
    private int type;
    /**
     * True whenever a map was given. On purchase the current map type is switched to map.type, and
     * it is switched back if a kitchen is refused.
     */
    private boolean lockMapType;
    public Playerr furnitureAni;
    public Playerr ui;
    /**
     * May be null; then isFamilyFurniture is false and the map type is never switched.
     */
    private Map map;

    /**
     * Hidden with hide(true) once a purchase has passed the currency and kitchen checks; it may
     * stay null.
     */
    public Notification dialog;
    /**
     * Private copy, so the visibility filter and the sort do not change the caller's list.
     */
    private ArrayList<FurnitureDefBean> data;

    /**
     * Groups of definitions in Sequence order. Each inner list is non-empty, and its first element
     * supplies the GroupId that insertIntoItemSet matches on.
     */
    public ArrayList<ArrayList<FurnitureDefBean>> itemSets = new ArrayList<>();

    public MGC2MapManager mm;

    public boolean couldFold = true;

    /**
     * 1.4 exactly when phoneType is 1 and the list folds, otherwise 1. That is the same condition
     * under which drawItem applies its transform, and the pointer handlers divide by this value to
     * map touches back into item space.
     */
    public float scale = 1;

    /**
     * A map of type 3 selects the family sprite sheets in the constructor and is passed to
     * prepareDataBeforeCafeArrangement on purchase.
     */
    public boolean isFamilyFurniture() {
        return map != null && map.type == 3;
    }

    /**
     * Same as the full constructor with folding enabled.
     */
    public ShopList(MGC2MapManager mm, CollisionArea uiArea, ArrayList<FurnitureDefBean> data, Map map) {
        this(mm, uiArea, data, map, true);
    }

    /**
     * data must hold at least one definition: get(0) throws IndexOutOfBoundsException on an empty
     * list, even before invisible entries are filtered out.
     */
    public ShopList(MGC2MapManager mm, CollisionArea uiArea, ArrayList<FurnitureDefBean> data, Map map, boolean couldFold) {
        super(uiArea);
        this.mm = mm;
        this.data = new ArrayList<FurnitureDefBean>(data);
        this.type = this.data.get(0).Type;
        // Family maps load the FM sheet for this type, without the isLongArray flag.
        if (map != null && map.type == 3) {
            furnitureAni = new Playerr(Sys.spriteRoot + CObject.typeFMStr[this.type], true, true, CObject.antiAlias[type], Statics.useBuffer);
        } else {
            furnitureAni = new Playerr(Sys.spriteRoot + CObject.typeStr[this.type], true, true, CObject.antiAlias[type], Statics.useBuffer, CObject.isLongArray[type]);
        }
        ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);
        // Replaces the area passed to super with the collision areas of action 24 frame 2.
        // drawItem and the pointer handlers index into these areas, for example 5 for the buy
        // button and 10 for the tip area.
        this.uiArea = ui.getAction(24).getFrame(2).getCollisionAreas();
        this.map = map;

        this.couldFold = couldFold;
        if (map != null) {
            this.lockMapType = true;
        }

        // After a removal the next element shifts into slot i, so i-- makes it get checked. With
        // [A, B, C] and A hidden, A is removed, B moves to 0, and i returns to 0.
        for (int i = 0; i < this.data.size(); i++) {
            if (!this.data.get(i).isVisible(UserBean.getCurrTimeMM())) {
                this.data.remove(i);
                i--;
            }
        }

        FurnitureDefBean dataBean1, dataBean2;
        int dataSize = this.data.size();
        // Exchange sort into ascending Sequence. Each i is swapped with any later entry that has a
        // smaller Sequence, so slot i ends up holding the minimum of the rest. Sequences 3, 1, 2
        // become 1, 3, 2 after i=0 and 1, 2, 3 after i=1.
        for (int i = 0; i < dataSize; i++) {
            for (int j = i + 1; j < dataSize; j++) {
                dataBean1 = this.data.get(i);
                dataBean2 = this.data.get(j);
                if (dataBean1.Sequence > dataBean2.Sequence) {
                    this.data.set(i, dataBean2);
                    this.data.set(j, dataBean1);
                }
            }
        }

        // Cleared so the groups are rebuilt only from the filtered, sorted data.
        itemSets.clear();
        for (int i = 0; i < this.data.size(); i++) {
            insertIntoItemSet(this.data.get(i));
        }

        initData();
    }

    @Override
    public float getScale() {
        return scale;
    }

    /**
     * Linear search by the first member's GroupId, so groups keep the order in which they first
     * appear and members keep the sorted order. A(g5), B(g2), C(g5) gives [[A, C], [B]].
     */
    public void insertIntoItemSet(FurnitureDefBean bean) {
        int group = bean.GroupId;
        for (int i = 0; i < itemSets.size(); i++) {
            ArrayList<FurnitureDefBean> itemSet = itemSets.get(i);
            if (itemSet.get(0).GroupId == group) {
                itemSet.add(bean);
                return;
            }
        }
        ArrayList<FurnitureDefBean> itemSet = new ArrayList<FurnitureDefBean>();
        itemSet.add(bean);
        itemSets.add(itemSet);
    }

    public void setDialog(Notification dialog) {
        this.dialog = dialog;
    }

    @Override
    public void initData() {
        // Rebuilds the list items from itemSets or data, depending on couldFold, and recomputes
        // scale each time.
        super.clear();
        if (MGC2Main.phoneType == 1) {
            scale = 1.4f;
        }
        ArrayList<ListItem> items = new ArrayList<ListItem>();
        ShopListItem item;
        FurnitureDefBean bean;
        // Folded: one item per group, whose id is the group index.
        if (couldFold) {
            for (int i = 0; i < itemSets.size(); i++) {
                ArrayList<FurnitureDefBean> itemSet = itemSets.get(i);
                item = new ShopListItem();
                item.id = i;
                // A group item draws and reports its first member but keeps the whole set for the
                // FurnitureSetDialog. A single folded item keeps set empty.
                if (itemSet.size() > 1) {
                    item.multi = true;
                    item.set = itemSet;
                    item.bean = itemSet.get(0);
                } else {
                    item.multi = false;
                    item.bean = itemSet.get(0);
                }
                items.add(item);
            }
        } else {
            // Unfolded lists never scale, even on phoneType 1.
            scale = 1f;
            for (int i = 0; i < data.size(); i++) {
                bean = data.get(i);
                item = new ShopListItem();
                item.id = i;
                // setBean also puts the bean into set, so every unfolded item has a set of size 1
                // and buys directly.
                item.setBean(bean);
                items.add(item);
            }
        }

        // The item width is the backdrop width times scale; for example 300 becomes 420 at 1.4.
        setListItems(items, uiArea[0].getIntWidth() * scale, 0, true);
    }

    /**
     * Adds at most one ad item: if any item already carries an adBean, the call does nothing.
     */
    public void insertItem(AdmobNativeAdBean adBean, int index) {
        if (containsAdItem()) {
            return;
        }
        ShopListItem item = new ShopListItem();
        item.adBean = adBean;
        insert(item, index);
    }

    /**
     * Removes only the first ad item found. Items are cast to ShopListItem, so every entry in the
     * list is expected to be one.
     */
    public void removeAdsItem() {
        for (int i = 0; i < this.items.size(); i++) {
            ShopListItem item = (ShopListItem) this.items.get(i);
            if (item.adBean != null) {
                remove(i);
                return;
            }
        }
    }

    /**
     * True when any item carries an adBean; insertItem uses this to keep ads to one.
     */
    public boolean containsAdItem() {
        for (int i = 0; i < this.items.size(); i++) {
            ShopListItem item = (ShopListItem) this.items.get(i);
            if (item.adBean != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true as soon as any group holds a definition whose isNewUnlocked is true. Nothing is
     * modified, and break leaves only the inner loop.
     */
    public boolean refreshNewStatus() {
        boolean changed = false;
        for (int i = 0; i < itemSets.size(); i++) {
            ArrayList<FurnitureDefBean> itemSet = itemSets.get(i);
            for (int j = 0; j < itemSet.size(); j++) {
                if (itemSet.get(j).isNewUnlocked()) {
                    changed = true;
                    break;
                }
            }
        }
        return changed;
    }

    /**
     * Frees both sprite players and nulls them, on top of the base clearing of items.
     */
    @Override
    public void clear() {
        super.clear();
        if (furnitureAni != null) {
            furnitureAni.clear();
            furnitureAni = null;
        }
        if (ui != null) {
            ui.clear();
            ui = null;
        }
    }

    /**
     * One list entry in one of three shapes: an ad when adBean is set, a group when multi is true,
     * otherwise a single definition in bean.
     */
    class ShopListItem extends ListItem {

        public FurnitureDefBean bean;

        public boolean multi;
        /**
         * Empty for single folded items, the full group for multi items, and exactly one bean for
         * unfolded items. Draw and release logic distinguish the cases by this size.
         */
        public ArrayList<FurnitureDefBean> set = new ArrayList<FurnitureDefBean>();

        public AdmobNativeAdBean adBean;

        private boolean buttonPressed;
        private boolean tipPressed;

        private float pressX, pressY;

        /**
         * Used only on unfolded lists, so set mirrors bean.
         */
        public void setBean(FurnitureDefBean bean) {
            this.bean = bean;
            this.set.add(bean);
        }

        /**
         * Flags the item as new when its own bean or any member of its set is newly unlocked.
         */
        public boolean isNewUnlocked() {
            if (this.bean != null && this.bean.isNewUnlocked()) {
                return true;
            }
            for (int i = 0; i < set.size(); i++) {
                if (set.get(i).isNewUnlocked()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Also drops the definitions so the item holds no references after clearing.
         */
        @Override
        public void clear() {
            super.clear();
            set.clear();
            bean = null;
        }

        /**
         * Draws the item at offset (x, y) from the ui, button, font and furniture sprites, in one
         * of three layouts. Every layout clips the picture to area 2, and the lock, price and
         * label are drawn on top of the frame.
         */
        @Override
        public void drawItem(Graphics g, float x, float y) {
            super.drawItem(g, x, y);
            // Scales about the item's centre: scale * p + c * (1 - scale) equals c + scale * (p -
            // c). y is taken from HUDHeight, matching the graphics coordinates. The transform is
            // reset at the end under the same condition.
            if (couldFold && MGC2Main.phoneType == 1) {
                transform.setToScaling(scale, scale, 1f);
                transform.setTranslation(centerX * (1f - scale), (Global.HUDHeight - centerY) * (1f - scale), 0f);
                g.setTransformMatrix(transform);
            }
            // Ad layout: headline in area 1, image clipped to area 2, body text in area 3 and
            // call-to-action on the area 5 button.
            if (adBean != null) {
                ui.getAction(25).getFrame(3).paintNinePatch(g, uiArea[0].centerX() + x, uiArea[0].centerY() + y, uiArea[0].width, uiArea[0].height, 110, 110);
                mm.currency.getAction(4).getFrame(0).paintFrame(g, uiArea[0].centerX() + x, uiArea[0].centerY() + y);
                mm.font.setSize(32);
                float nameWidth = mm.font.getWidth(adBean.NativeHeadline);
                // Shrinks over-long text to fit. A 250-wide name in a 200-wide area gets scale
                // 0.8.
                if (nameWidth > uiArea[1].width) {
                    float scale = uiArea[1].width / nameWidth;
                    mm.font.setScale(scale);
                }
                mm.font.drawString(g, adBean.NativeHeadline, uiArea[1].centerX() + x, uiArea[1].centerY() + y, 3, 0xffffff);
                ui.getAction(24).getFrame(2).paintFrame(g, x, y);
                g.clipRectF(uiArea[2].x + x, uiArea[2].y + y, uiArea[2].width, uiArea[2].height);
                if (adBean.tryGetBigImage() != null) {
                    g.drawImage(adBean.tryGetBigImage(), uiArea[10].centerX() + x, uiArea[10].centerY() + y, uiArea[10].width, uiArea[10].height, 3);
                }
                mm.bg.getAction(6).getFrame(1).paintFrame(g, uiArea[10].x + x, uiArea[10].y + y);
                g.clipBack();
                mm.button.getAction(9).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + x, uiArea[5].centerY() + y);
                mm.font.setSize(20);
                g.setColor(0x444444, g.a);
                mm.font.drawStringMulti(g, adBean.NativeAdBody, uiArea[3].x + x, uiArea[3].y + y, 20, uiArea[3].width, 3);
                g.setColor(0xffffff, g.a);
                mm.font.setSize(28);
                mm.font.drawBorderedStringWidth(g, adBean.NativeAdCallToAction, uiArea[5].centerX() + x, uiArea[5].centerY() + y + (buttonPressed ? -2 : -10), 3, 0x935400, 0xffffff, 2);
            } else {
                // Group layout: shows the GroupName of the first member and rotates through the
                // members' images.
                if (multi) {
                    ui.getAction(25).getFrame(3).paintNinePatch(g, uiArea[0].centerX() + x, uiArea[0].centerY() + y, uiArea[0].width, uiArea[0].height, 110, 110);
                    ui.getAction(22).getFrame(17).paintFrame(g, uiArea[10].centerX() + x, uiArea[10].centerY() + y);
                    mm.font.setSize(32);
                    float nameWidth = mm.font.getWidth(bean.GroupName[Lan.TYPE]);
                    if (nameWidth > uiArea[1].width) {
                        float scale = uiArea[1].width / nameWidth;
                        mm.font.setScale(scale);
                    }
                    mm.font.drawString(g, bean.GroupName[Lan.TYPE], uiArea[1].centerX() + x, uiArea[1].centerY() + y, 3, 0xffffff);
                    ui.getAction(24).getFrame(2).paintFrame(g, x, y);
                    g.clipRectF(uiArea[2].x + x, uiArea[2].y + y, uiArea[2].width, uiArea[2].height);
                    {
                        // cycle through the set every 60 loops, cross-fading during the last 20
                        int index = Global.MAIN_LOOP / 60 % set.size();
                        // timer is MAIN_LOOP mod 60 and index advances once per 60 loops. With 3
                        // members and MAIN_LOOP 170, index is 2 % 3 = 2 and timer is 50, so the
                        // fade toward member 0 is halfway.
                        int timer = Global.MAIN_LOOP - Global.MAIN_LOOP / 60 * 60;
                        if (timer > 40) {
                            // For timer 41..59 the weight falls from 0.95 to 0.05. The current
                            // image is drawn at that share of the alpha and the next at the rest,
                            // then the original alpha is restored.
                            float alptha = (60 - timer) * 0.05f;
                            float alpha = g.a;
                            g.setAlpha(alpha * alptha);
                            furnitureAni.getAction(set.get(index).Id).frames[0].paintFrame(g, uiArea[2].centerX() + x, uiArea[2].centerY() + y);
                            g.setAlpha((1f - alptha) * alpha);
                            furnitureAni.getAction(set.get((index + 1) % set.size()).Id).frames[0].paintFrame(g, uiArea[2].centerX() + x, uiArea[2].centerY() + y);
                            g.setAlpha(alpha);
                        } else {
                            furnitureAni.getAction(set.get(index).Id).frames[0].paintFrame(g, uiArea[2].centerX() + x, uiArea[2].centerY() + y);
                        }
                    }
                    g.clipBack();
                } else {
                    ui.getAction(25).getFrame(3).paintNinePatch(g, uiArea[0].centerX() + x, uiArea[0].centerY() + y, uiArea[0].width, uiArea[0].height, 110, 110);
                    mm.font.setSize(32);
                    float nameWidth = mm.font.getWidth(bean.Name[Lan.TYPE]);
                    if (nameWidth > uiArea[1].width) {
                        float scale = uiArea[1].width / nameWidth;
                        mm.font.setScale(scale);
                    }
                    mm.font.drawString(g, bean.Name[Lan.TYPE], uiArea[1].centerX() + x, uiArea[1].centerY() + y, 3, 0xffffff);
                    ui.getAction(24).getFrame(2).paintFrame(g, x, y);
                    g.clipRectF(uiArea[2].x + x, uiArea[2].y + y, uiArea[2].width, uiArea[2].height);
                    furnitureAni.getAction(bean.Id).frames[0].paintFrame(g, uiArea[2].centerX() + x, uiArea[2].centerY() + y);
                    g.clipBack();
                    // Types 15 and 16 get a badge in area 12 for EffectType 2 or 1. Other effect
                    // types show none.
                    if (bean.Type == 15 || bean.Type == 16) {
                        if (bean.EffectType == 2) {
                            mm.dress.getAction(3).getFrame(16).paintFrame(g, uiArea[12].centerX() + x, uiArea[12].centerY() + y);
                        } else if (bean.EffectType == 1) {
                            mm.dress.getAction(3).getFrame(17).paintFrame(g, uiArea[12].centerX() + x, uiArea[12].centerY() + y);
                        }
                    }
                }
                // The GP and EXP boxes and their icons are drawn for both group and single items.
                ui.getAction(22).getFrame(4).paintFrame(g, uiArea[3].centerX() + x, uiArea[3].centerY() + y);
                ui.getAction(22).getFrame(4).paintFrame(g, uiArea[4].centerX() + x, uiArea[4].centerY() + y);
                ui.getAction(23).getFrame(0).paintFrame(g, uiArea[8].centerX() + x, uiArea[8].centerY() + y);
                ui.getAction(23).getFrame(1).paintFrame(g, uiArea[9].centerX() + x, uiArea[9].centerY() + y);
                if (multi) {
                    ui.getAction(22).getFrame(17).paintFrame(g, uiArea[10].centerX() + x, uiArea[10].centerY() + y);
                }
                // The "new" mark covers any newly unlocked bean in the item, including group
                // members.
                if (isNewUnlocked()) {
                    ui.getAction(24).getFrame(9).paintFrame(g, uiArea[0].centerX() + x, uiArea[0].centerY() + y);
                }
                mm.font.setSize(28);
                // GP and EXP come from bean, which for groups is the first member.
                mm.font.drawString(g, "+" + bean.GP, uiArea[3].centerX() + x + 10, uiArea[3].centerY() + y, 3, 0);
                mm.font.drawString(g, "+" + bean.EXP, uiArea[4].centerX() + x + 10, uiArea[4].centerY() + y, 3, 0);
                // True for every non-group item: unfolded items, and folded items whose set is
                // empty. Only these show the lock state. Folded groups skip it.
                if (!couldFold || set.size() <= 0) {
                    if (!mm.user.isFurnitureUnlocked(bean)) {
                        // Locked buttons use action 28 for currency 1 or 50 and 29 otherwise.
                        // frames[1] is the pressed look.
                        mm.button.getAction(bean.CurrencyType == 1 || bean.CurrencyType == 50 ? 28 : 29).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + x, uiArea[5].centerY() + y);
                        // Below the unlock level: a dark overlay at half the current alpha, a lock
                        // icon and "Lv." plus UnlockLv in area 10, and a grey label.
                        if (!available()) {
                            // 1 - 0.5 gives an overlay alpha factor of 0.5.
                            float c = 1 - 0.5f;
                            float alpha = g.a;
                            g.setColor(0, g.a * c);
                            ui.getAction(24).getFrame(2).paintFrame(g, x, y);
                            g.setColor(0xffffff, alpha);
                            ui.getAction(22).getFrame(5).paintFrame(g, uiArea[10].centerX() + x, uiArea[10].centerY() + y);
                            mm.font.setSize(20);
                            mm.font.drawBoldString(g, "Lv." + bean.UnlockLv, uiArea[10].centerX() + x, uiArea[10].centerY() + y + 20, 3, 0x444444);
                            mm.font.setSize(24);
                            mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], uiArea[5].centerX() + x + 77, uiArea[5].centerY() + y + (buttonPressed ? -2 : -10), 3, 0x656565, 0xffffff, 2);
                        } else {
                            mm.font.setSize(24);
                            if (bean.CurrencyType == 1 || bean.CurrencyType == 50) {
                                mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], uiArea[5].centerX() + x + 77, uiArea[5].centerY() + y + (buttonPressed ? -2 : -10), 3, 0x138200, 0xffffff, 2);
                            } else {
                                mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], uiArea[5].centerX() + x + 77, uiArea[5].centerY() + y + (buttonPressed ? -2 : -10), 3, 0x9F278A, 0xffffff, 2);
                            }
                        }
                        // The price sits 30 left of the button centre and the label 77 right. Both
                        // move down when buttonPressed.
                        mm.font.drawString(g, "" + bean.Price, uiArea[5].centerX() + x - 30, uiArea[5].centerY() + y + (buttonPressed ? -2 : -8), 3, 0);
                    } else {
                        // Unlocked buttons use action 16 or 17. The green label is for currencies
                        // 1 and 50, purple for 2 and 51, and any other currency gets no label.
                        mm.button.getAction(bean.CurrencyType == 1 || bean.CurrencyType == 50 ? 16 : 17).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + x, uiArea[5].centerY() + y);
                        mm.font.setSize(24);
                        mm.font.drawString(g, "" + bean.Price, uiArea[5].centerX() + x - 30, uiArea[5].centerY() + y + (buttonPressed ? -2 : -8), 3, 0);
                        if (bean.CurrencyType == 1 || bean.CurrencyType == 50) {
                            mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], uiArea[5].centerX() + x + 77, uiArea[5].centerY() + y + (buttonPressed ? -2 : -10), 3, 0x138200, 0xffffff, 2);
                        } else if (bean.CurrencyType == 2 || bean.CurrencyType == 51) {
                            mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], uiArea[5].centerX() + x + 77, uiArea[5].centerY() + y + (buttonPressed ? -2 : -10), 3, 0x9F278A, 0xffffff, 2);
                        }
                    }
                } else {
                    // Groups always show the first member's price and the unlocked button,
                    // whatever their lock state.
                    mm.button.getAction(bean.CurrencyType == 1 || bean.CurrencyType == 50 ? 16 : 17).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + x, uiArea[5].centerY() + y);
                    mm.font.setSize(24);
                    mm.font.drawString(g, "" + bean.Price, uiArea[5].centerX() + x - 30, uiArea[5].centerY() + y + (buttonPressed ? -2 : -8), 3, 0);
                    if (bean.CurrencyType == 1 || bean.CurrencyType == 50) {
                        mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], uiArea[5].centerX() + x + 77, uiArea[5].centerY() + y + (buttonPressed ? -2 : -10), 3, 0x138200, 0xffffff, 2);
                    } else if (bean.CurrencyType == 2 || bean.CurrencyType == 51) {
                        mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], uiArea[5].centerX() + x + 77, uiArea[5].centerY() + y + (buttonPressed ? -2 : -10), 3, 0x9F278A, 0xffffff, 2);
                    }
                }
            }
            // Undoes the scaling set at the start, so items drawn after this one are not scaled.
            if (couldFold && MGC2Main.phoneType == 1) {
                g.setTransformMatrix(Graphics.defaultTransformMatrix);
            }
        }

        /**
         * A restaurant level equal to UnlockLv counts as unlocked. A group is available if any of
         * its members is.
         */
        private boolean available() {
            // Matches the lock shown in drawItem: a group is drawn locked only when no member's
            // UnlockLv is reached.
            if (multi) {
                for (int i = 0; i < set.size(); i++) {
                    if (mm.user.getRestaurantLevel() >= set.get(i).UnlockLv) {
                        return true;
                    }
                }
                return false;
            } else {
                return mm.user.getRestaurantLevel() >= bean.UnlockLv;
            }
        }

        /**
         * Records the touch and arms buttonPressed for area 5, or shows the tip for area 10. The
         * point is made item-relative and divided by scale to undo drawItem's scaling.
         */
        @Override
        public void pointerPressed(float x, float y) {
            this.pressX = x;
            this.pressY = y;
            if (uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale)) {
                if (adBean != null) {
                    buttonPressed = true;
                    return;
                }
                // Outside furniture placement the button is not armed, so the release does
                // nothing. Ads are armed regardless.
                if (mm.couldPlaceFurniture) {
                    buttonPressed = true;
                    // For single items the sound tells in advance whether the release will be
                    // refused. Groups always play the accept sound.
                    if (!couldFold || set.size() <= 0) {
                        if (mm.user.isFurnitureUnlocked(bean)) {
                            SoundPlayer.play("btn_bubble2");
                        } else {
                            SoundPlayer.play("dont_allow");
                        }
                    } else {
                        SoundPlayer.play("btn_bubble2");
                    }
                }
            } else if (uiArea[10].contains((x - centerX) / scale, (y - centerY) / scale)) {
                // The tip shows the item's bean, the first member for groups, anchored at area 10
                // in list coordinates. Ads have no bean and show no tip.
                tipPressed = true;
                if (bean != null) {
                    mm.tip.setData(bean.Type, bean.Id, 1).setPosition(uiArea[10].centerX() + centerX, uiArea[10].centerY() + centerY);
                }
            }
        }

        /**
         * Acts only when the release is inside the item, on area 5, and after a press that armed
         * the button. buttonPressed is cleared on every path.
         */
        @Override
        public void pointerReleased(float x, float y, boolean inside) {
            if (inside) {
                if (uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale)) {
                    if (buttonPressed) {
                        if (adBean != null) {
                            // Install ads open the install native ad and other ads the content ad,
                            // each only if its bean is loaded. The item is then removed either
                            // way.
                            if (mm.nativeInstallAdBean != null && adBean.isInstallAd) {
                                mm.showAdmobNativeAds(MGC2MapManager.ADTYPE_INSTALL);
                            } else if (mm.nativeInstallAdBean2 != null && !adBean.isInstallAd) {
                                mm.showAdmobNativeAds(MGC2MapManager.ADTYPE_CONTENT);
                            }
                            ShopList.this.remove(this.id);
                        } else {
                            // Marked as triggered before the lock and price checks, so it also
                            // happens on refusals.
                            mm.setActionTriggered();
                            // Groups pass regardless of lock. Single items must be unlocked, or
                            // else toast info 49.
                            if (couldFold && set.size() > 0 || mm.user.isFurnitureUnlocked(bean)) {
                                // Only groups of two or more open the set dialog. Unfolded items
                                // have a set of one and buy directly.
                                if (set.size() > 1) {
                                    MGC2MapManager.addNotification(new FurnitureSetDialog(mm, set, map));
                                } else {
                                    // Passes if the balance of the bean's currency covers the
                                    // price: 1 coins, 2 crystals, 50 family coins, 51 family
                                    // crystals. With currency 2, 50 crystals and price 80, all
                                    // four conditions hold, so the crystal toast shows. Any other
                                    // currency also stops here, without a toast.
                                    if (bean.CurrencyType != 1 || mm.user.getCoins() < bean.Price) {
                                        if (bean.CurrencyType != 2 || mm.user.getCrystals() < bean.Price) {
                                            if (bean.CurrencyType != 50 || mm.user.getFamilyData().getCoins() < bean.Price) {
                                                if (bean.CurrencyType != 51 || mm.user.getFamilyData().getCrystals() < bean.Price) {
                                                    if (bean.CurrencyType == 1) {
                                                        ToastMessage.showToast(Lan.info[0][0]);
                                                    } else if (bean.CurrencyType == 2) {
                                                        ToastMessage.showToast(Lan.info[0][1]);
                                                    } else if (bean.CurrencyType == 50) {
                                                        ToastMessage.showToast(Lan.errorCode[0][1]);
                                                    } else if (bean.CurrencyType == 51) {
                                                        ToastMessage.showToast(Lan.errorCode[0][2]);
                                                    }
                                                    buttonPressed = false;
                                                    return;
                                                }
                                            }
                                        }
                                    }

                                    // Saved before switching, so a refused kitchen can restore it.
                                    int prevMapType = mm.getCurrentMap().type;
                                    if (lockMapType) {
                                        mm.setCurrentMapType(map.type);
                                    }
                                    // Prepared before the temporary storage furniture is made,
                                    // passing whether the list is on a family map.
                                    mm.client.prepareDataBeforeCafeArrangement(isFamilyFurniture());
                                    WallManager wall = mm.getCurrentMap().wallManager;
                                    StorageFurniture temp = mm.user.createTempFurniture(bean);
                                    // Created on whatever map is current, so the map type switch
                                    // above must come first.
                                    Furniture furniture = mm.getCurrentMap().furnitureManager.createFurniture(temp);
                                    // The furniture has already been created by this point. A new
                                    // kitchen is refused when it would exceed the cap, before the
                                    // dialog is hidden; a switched map type is restored. For
                                    // example, with 3 kitchens and a maximum of 3, 3 + 1 > 3
                                    // refuses.
                                    if ((furniture.type == 8) && (mm.getCurrentMap().furnitureManager.kitchens.size() + 1 > mm.user.gameData.getMaxKitchenSum())) {
                                        if (lockMapType) {
                                            mm.setCurrentMapType(prevMapType);
                                        }
                                        ToastMessage.showToast(Lan.info[0][36]);
                                        buttonPressed = false;
                                        return;
                                    }
                                    // The dialog is hidden only after all refusals that return
                                    // early.
                                    if (dialog != null) {
                                        dialog.hide(true);
                                    }
                                    mm.forceSort(false);
                                    mm.setState(101);
                                    mm.centerShop();
                                    // Type 12 is placed facing 1 on the last tile of wall side 1,
                                    // and map handling is blocked.
                                    if (furniture.type == 12) {
                                        furniture.setDirection(1);
                                        int whichWallSide = 1;
                                        int tileX = wall.walls[whichWallSide][wall.walls[whichWallSide].length - 1].getTileX();
                                        int tileY = wall.walls[whichWallSide][wall.walls[whichWallSide].length - 1].getTileY();
                                        mm.createNewFurnitureFromStorage(furniture, tileX, tileY, MGC2MapManager.NEW_FURNITURE_SHOP);
                                        mm.setBlockMapHandle(true);
                                        mm.centerShopBy(wall.walls[1][wall.walls[1].length - 1].x, wall.walls[1][wall.walls[1].length - 1].y);
                                    } else if (furniture.type == 14) {
                                        // Type 14 needs a run of tileLength wall tiles with no
                                        // decoration.
                                        int whichWallSide = 1;
                                        int tileLength = furniture.getTileLength();
                                        // Scans wall 1 to its end, keeping the last fit. With wall
                                        // length 5, tileLength 2 and a one-tile decoration at 0,
                                        // the fits are 1, 2 and 3, so 3 is chosen.
                                        int spaceFound = -1;
                                        // take the last free slot on wall 1
                                        for (int tile = 0; tile + tileLength <= wall.walls[whichWallSide].length; ) {
                                            int t;
                                            boolean emptySlotFound = true;
                                            for (t = tile; t < tile + tileLength; t++) {
                                                if (wall.walls[whichWallSide][t].wallDeco.id != -1) {
                                                    // Jumps past the decoration found, using the
                                                    // decoration's own length, instead of testing each
                                                    // start inside it.
                                                    tile = t + wall.walls[whichWallSide][t].wallDeco.getTileLength();
                                                    emptySlotFound = false;
                                                    break;
                                                }
                                            }
                                            if (emptySlotFound) {
                                                // tile++ advances the scan by one after a fit, so
                                                // later fits overwrite earlier ones.
                                                spaceFound = tile++;
                                            }
                                        }
                                        // Wall 2 is tried only when wall 1 has no fit.
                                        if (spaceFound == -1) {
                                            whichWallSide = 2;
                                            spaceFound = -1;
                                            // otherwise the first free slot on wall 2
                                            for (int tile = 0; tile + tileLength <= wall.walls[whichWallSide].length; ) {
                                                // Same scan as wall 1, but the break keeps the first
                                                // fit.
                                                int t;
                                                boolean emptySlotFound = true;
                                                for (t = tile; t < tile + tileLength; t++) {
                                                    if (wall.walls[whichWallSide][t].wallDeco.id != -1) {
                                                        tile = t + wall.walls[whichWallSide][t].wallDeco.getTileLength();
                                                        emptySlotFound = false;
                                                        break;
                                                    }
                                                }
                                                if (emptySlotFound) {
                                                    spaceFound = tile++;
                                                    break;
                                                }
                                            }
                                            // With neither wall free, it falls back to the last
                                            // run of wall 1, which may be occupied.
                                            if (spaceFound == -1) {
                                                whichWallSide = 1;
                                                spaceFound = wall.walls[whichWallSide].length - tileLength;
                                            }
                                        }
                                        int tileX = wall.walls[whichWallSide][spaceFound].getTileX();
                                        int tileY = wall.walls[whichWallSide][spaceFound].getTileY();
                                        // The wall side number doubles as the facing direction.
                                        furniture.setDirection(whichWallSide);
                                        mm.createNewFurnitureFromStorage(furniture, tileX, tileY, MGC2MapManager.NEW_FURNITURE_SHOP);
                                        mm.setBlockMapHandle(true);
                                        mm.centerShopBy(wall.walls[whichWallSide][spaceFound].x, wall.walls[whichWallSide][spaceFound].y);
                                    } else if (furniture.type == 10) {
                                        // The vending machine needs a restaurant of at least 9 by
                                        // 9 tiles. By this branch the dialog has already been
                                        // hidden and state 101 set.
                                        if (mm.user.gameData.restaurantXTileSum >= 9 && mm.user.gameData.restaurantYTileSum >= 9) {
                                            furniture.setDirection(3);
                                            mm.createNewFurnitureFromStorage(furniture, mm.user.map.getVendingTileX(), mm.user.map.getVendingTileY(), MGC2MapManager.NEW_FURNITURE_SHOP);
                                            mm.setBlockMapHandle(true);
                                            mm.centerShopBy(furniture.x, furniture.y);
                                        } else {
                                            ToastMessage.showToast(Lan.shop[23][2]);
                                        }
                                    } else {
                                        // Kitchens face direction 1. All types other than 12, 14
                                        // and 10 are handed to the selection for the player to
                                        // place.
                                        if (furniture.type == 8) {
                                            furniture.setDirection(1);
                                        }
                                        mm.setSelectedFurniture(furniture, MGC2MapManager.NEW_FURNITURE_SHOP);
                                        mm.centerShopBy(furniture.x, furniture.y);
                                    }
                                }
                            } else {
                                // Non-group item still locked.
                                ToastMessage.showToast(Lan.info[0][49]);
                            }
                        }

                    }
                } else if (uiArea[10].contains((x - centerX) / scale, (y - centerY) / scale)) {

                }
            }
            // Reached after every release that does not return early, so the next press starts
            // unarmed.
            buttonPressed = false;
        }

    }

}
