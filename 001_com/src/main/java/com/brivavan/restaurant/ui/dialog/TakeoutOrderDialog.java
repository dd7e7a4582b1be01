/*
 * Runs a takeout order dialog: a row of up to six order slots, the item grid of the selected
 * order, a staff card, a vehicle card, a reward strip and one main button whose action depends on
 * the state of the selected order. Calling setVisible(true) binds the user from the map manager
 * and picks a default order and vehicle. It may also ask the client to reload every order, at most
 * once per ten seconds. paint recomputes couldDeliverId on every frame and pointerReleased reads
 * it, so the main button acts on what was last drawn; refreshItem recomputes the same value
 * without drawing. Order slots switch the selection on press, while the other buttons only set
 * pressed flags that the matching release turns into client calls before clearing every flag.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.TakeoutOrderBean;
import com.brivavan.moegirlcafe.bean.TakeoutOrderRequestBean;
import com.brivavan.moegirlcafe.bean.TakeoutOrderVehicle;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cache.cfg.loader.M_MainIngreDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_VehicleDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.TakeoutOrderDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.StaffBean;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;

/**
 * Extends Notification. paint calls the base paint first, and both pointer handlers return the
 * base handler's result after their own work, so the base behaviour wraps every frame and tap of
 * the dialog.
 */
public class TakeoutOrderDialog extends Notification {

    /**
     * Index of the first item in the selected order that has status 0 and whose held amount covers
     * its need, or -1 when there is none. paint and refreshItem rebuild it from scratch.
     * pointerReleased uses it to choose between filling items and showing a toast, and
     * fillOrderItem fills the item at this index.
     */
    private int couldDeliverId = -1;
    public Playerr anim;
    public UserBean user;
    public MGC2MapManager mm;
    public TakeoutOrderBean selectedOrder;
    public StaffBean selectedStaff;
    public TakeoutOrderVehicle selectedVehicle;
    /**
     * Set by setDefaultVehiclePlace and reset to -1 on every opening, when the place has no
     * vehicle, or when that vehicle is busy; -1 means no default place.
     */
    private int defaultVehiclePlace;


    /**
     * Main layout rectangles from frame 67 of action 0. In this class index 0 is the close button,
     * 9 the main button, 10 to 19 the item cells, 20 to 25 the order slots (20 + place_id), 27 the
     * staff card, 29 and 30 the vehicle name and icon, 33 to 35 the reward cells, and 37 and 38
     * the tip triggers.
     */
    public CollisionArea uiArea[];

    /**
     * Popup layouts given as offsets from the centre of an item cell. Entry 0 is the popup body,
     * used for the nine-patch and for hit tests. Entry 1 is the caption, entries 2 to 4 the reward
     * slots, 5 the help button and 6 the fill button. Hit tests subtract the cell centre from the
     * pointer before calling contains.
     */
    public CollisionArea popRight[];
    public CollisionArea popLeft[];
    /**
     * Offsets from the centre of an order slot; only entry 2 is used, to place the countdown box.
     * In itemArea, entry 0 sizes a friend's avatar and entry 2 caps the width of the hold/need
     * text.
     */
    public CollisionArea orderArea[];
    public CollisionArea itemArea[];

    /**
     * Each flag is set by pointerPressed, shown by paint as a 0.9 scale or as the pressed button
     * frame, and needed by pointerReleased before an action runs. pointerReleased clears all six
     * at its end, so a release outside the pressed control cancels that action.
     */
    private boolean deliveryPressed;
    private boolean closePressed;
    private boolean helpPressed;
    private boolean fillItemPressed;
    private boolean selectOrderPressed;
    private boolean selectStaffPressed;

    /**
     * Rewards of the open item popup. paint rebuilds the list on every frame while an item is
     * selected, and it is set to null whenever the popup closes.
     */
    public ArrayList<RewardBean> itemRewards = null;

    /**
     * Index of the item whose popup is open, or -1. It indexes items, status and uiArea[10 +
     * index], so it must stay below the item count of the selected order.
     */
    public int selectedItem = -1;

    /**
     * Wall-clock millis of the last full order reload requested on opening. It starts at 0, so the
     * first opening always reloads.
     */
    public long lastRefreshTakeoutOrderTime;


    /**
     * Wall-clock millis when the request dialog was last offered; it limits that offer to one per
     * five minutes.
     */
    public long lastPopupRequestDialogTime;

    /**
     * Loads the dialog sprite and caches layout rectangles from it. Action 0 gives the main layout
     * (frame 67) and the right and left popups (frames 68 and 69); action 1 gives the offsets for
     * order slots and item cells (frames 89 and 90). Every other method reads these arrays, and
     * paint also needs anim, so paint must not run after clear().
     */
    public TakeoutOrderDialog(final MGC2MapManager mm) {
        super();
        this.mm = mm;
        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);

        uiArea = anim.getAction(0).getFrame(67).getReformedCollisionAreas();

        popRight = anim.getAction(0).getFrame(68).getCollisionAreas();

        popLeft = anim.getAction(0).getFrame(69).getCollisionAreas();

        orderArea = anim.getAction(1).getFrame(89).getCollisionAreas();

        itemArea = anim.getAction(1).getFrame(90).getCollisionAreas();

        this.appear = bigPanel;
    }

    /**
     * Needs user to be set, so setVisible(true) must run first. -1 means no default place. An
     * available vehicle at that place is selected. If it is unavailable and bound to an order, that
     * order is selected together with its vehicle. Otherwise the first available vehicle is used.
     */
    public void setDefaultVehiclePlace(int defaultVehiclePlace) {
        this.defaultVehiclePlace = defaultVehiclePlace;
        // A null result clears the default place and leaves the current vehicle and order
        // selection unchanged.
        TakeoutOrderVehicle vv = user.gameData.getVehicleByPlace(defaultVehiclePlace);
        if (vv == null) {
            this.defaultVehiclePlace = -1;
            return;
        }
        if (!vv.isAvailable()) {
            this.defaultVehiclePlace = -1;
            TakeoutOrderBean tr = user.gameData.getTakeoutOrdersByVehicleUid(vv.uid);
            if (tr != null) {
                // selectOrder resets the item popup and the staff, then takes the order's own
                // vehicle when its vehicle_uid is non-zero, otherwise the first available vehicle.
                selectOrder(tr.place_id);
            } else {
                setDefaultVehicle();
            }
        } else {
            setVehicle(vv.uid);
        }
    }


    /**
     * The order of steps matters here: user must be taken from mm before setDefaultVehicle runs,
     * because that method reads user.gameData. The first order whose isPreparing() is true is
     * chosen, else the order at place 0. If neither exists, selectedOrder stays null and the main
     * button shows its empty state. selectedStaff is not reset here and keeps its earlier value.
     */
    @Override
    public void setVisible(boolean b) {
        super.setVisible(b);
        if (b) {
            defaultVehiclePlace = -1;
            MGC2Main.instance.handler.notifyEvents("takeout_open");
            user = mm.user;
            setDefaultVehicle();
            selectedItem = -1;
            selectedOrder = null;

            for (int j = 0; j < user.gameData.orders.size(); j++) {
                TakeoutOrderBean tr = user.gameData.orders.get(j);
                if (tr.isPreparing()) {
                    selectedOrder = tr;
                    break;
                }
            }
            if (selectedOrder == null) {
                for (int j = 0; j < user.gameData.orders.size(); j++) {
                    TakeoutOrderBean tr = user.gameData.orders.get(j);
                    if (tr.place_id == 0) {
                        selectedOrder = tr;
                        break;
                    }
                }
            }

            // Reload every order only if more than 10 000 ms have passed since the last request;
            // reopening after 4 s keeps the cached list. The stamp is written before the request
            // is sent, so a failed request also blocks a retry for ten seconds.
            if (System.currentTimeMillis() - lastRefreshTakeoutOrderTime > 10 * 1000) {
                lastRefreshTakeoutOrderTime = System.currentTimeMillis();
                mm.client.updateAllTakeoutOrders(new Callback() {
                    @Override
                    public void callback(int res) {
                        // Only res 0 changes the selection. The callback closes any item popup and
                        // then selects the order at place 0, even if the opening had picked a
                        // preparing order. If no order has place 0, the earlier choice stays.
                        if (res == 0) {
                            selectedItem = -1;

                            for (int j = 0; j < user.gameData.orders.size(); j++) {
                                TakeoutOrderBean tr = user.gameData.orders.get(j);
                                if (tr.place_id == 0) {
                                    selectedOrder = tr;
                                    break;
                                }
                            }

                            // The request dialog is offered at most once per 300 000 ms and never
                            // while a mission script runs. The stamp is written before the
                            // runnable checks user.requests, so an empty request list still uses
                            // up the five-minute window.
                            if (System.currentTimeMillis() - lastPopupRequestDialogTime > 5 * 60 * 1000 && !mm.missionManager.isScriptRunning()) {
                                lastPopupRequestDialogTime = System.currentTimeMillis();
                                // postRunnable moves the creation and adding of the request dialog
                                // onto the libGDX application thread, where it runs on a later
                                // frame.
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (user.requests.size() > 0) {
                                            TakeoutRequestDialog mtrd = new TakeoutRequestDialog(mm);
                                            mtrd.initData(user.requests);
                                            MGC2MapManager.addNotification(mtrd);
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Selects a vehicle by uid without checking whether it is available; the vehicle's status is
     * checked only when the order is sent.
     */
    private void setVehicle(long uid) {
        selectedVehicle = user.gameData.getVehicle(uid);
    }

    /**
     * Clears the selection first, so it ends null when no vehicle is available at
     * UserBean.getCurrTimeMM(); otherwise the first entry of the available list is chosen.
     */
    private void setDefaultVehicle() {
        selectedVehicle = null;
        ArrayList<TakeoutOrderVehicle> ar = user.gameData.getAvailableVehicles(UserBean.getCurrTimeMM());
        if (ar.size() > 0) {
            selectedVehicle = ar.get(0);
        }
    }

    /**
     * Selects the order at a place id and closes the item popup and the staff choice, so a staff
     * picked for one order does not carry over to another. An unknown place leaves the order
     * selection as it was but still resets the vehicle to the default. Example: place 2 with
     * vehicle_uid 0 selects that order and the first available vehicle.
     */
    public void selectOrder(int placeId) {
        TakeoutOrderBean or = user.gameData.getTakeoutOrdersByPlaceId(placeId);
        if (or != null) {
            selectedOrder = or;
            selectedItem = -1;
            selectedStaff = null;
        }
        if (or != null && or.vehicle_uid != 0) {
            setVehicle(or.vehicle_uid);
        } else {
            setDefaultVehicle();
        }
    }

    /**
     * Draws in layers: panels, order slots, the item grid of the selected order, the staff and
     * vehicle cards, the estimate and counters, the rewards and the main button, and last the item
     * popup so it covers the grid. As a side effect, drawing sets couldDeliverId, which the next
     * release reads.
     */
    @Override
    public void paint(Graphics g, float mx, float my) {
        super.paint(g, mx, my);

        //big panel
        anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[1]);
        //left panel
        anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[2]);
        //center panel
        anim.getAction(1).getFrame(38).paintNinePatch(g, uiArea[3]);
        //order panel
        anim.getAction(1).getFrame(38).paintNinePatch(g, uiArea[8]);
        // crystalBG
        float oldA = g.a;
        // The background is drawn at 45% of the current alpha, and the alpha is restored right
        // after so later layers are not faded; an alpha of 1.0 becomes 0.45.
        g.setAlpha(oldA * 0.45f);
        anim.getAction(1).getFrame(39).paintNinePatch(g, uiArea[4]);
        g.setAlpha(oldA);

        //time Remain
        anim.getAction(1).getFrame(15).paintNinePatch(g, uiArea[5]);

        anim.getAction(1).getFrame(39).paintNinePatch(g, uiArea[7]);

        anim.getAction(1).getFrame(88).paintNinePatch(g, uiArea[26]);

        anim.getAction(1).getFrame(88).paintNinePatch(g, uiArea[6]);
        //req left
        anim.getAction(1).getFrame(88).paintNinePatch(g, uiArea[36]);


        // The close button shrinks to 0.9 while it is pressed.
        anim.getAction(1).getFrame(14).paintFrame(g, uiArea[0], closePressed ? 0.9f : 1.0f);

        anim.getAction(0).getFrame(67).paintFrame(g);

        mm.lanRes.getAction(17).getFrame(3).paintFrame(g, uiArea[39]);

        //order
        for (int j = 0; j < 6; j++) {
            if (j < user.gameData.orders.size()) {
                TakeoutOrderBean tr = user.gameData.orders.get(j);

                float sc = 1f;
                // Only the selected slot shrinks to 0.9, and only while a slot press is held; the
                // same scale also applies to its icon and label.
                if (selectedOrder != null && selectedOrder.place_id == tr.place_id && selectOrderPressed)
                    sc = 0.9f;
                anim.getAction(1).getFrame(89).paintFrame(g, uiArea[tr.place_id + 20], sc);

                mm.missionIcon.getAction(1).getFrame(tr.customer_id).paintFrame(g, uiArea[tr.place_id + 20].centerX() + 1, uiArea[tr.place_id + 20].centerY() - 10, 0, true, sc, sc);

                // Label precedence: finished first, then rewarded, then sending (with a countdown
                // to finish_time), then past expire_time, then all prepared. Anything else gets
                // label 4, with a countdown only when less than 3 600 000 ms remain. Example: 45
                // minutes to expiry shows label 4 plus the countdown; two hours shows label 4
                // alone.
                if (tr.isFinished(UserBean.getCurrTimeMM())) {
                    if (Lan.TYPE == 2) {
                        mm.font.setSize(17);
                    } else {
                        mm.font.setSize(20);
                    }
                    mm.font.setScale(sc);
                    mm.font.drawString(g, Lan.takeout[1][7], uiArea[tr.place_id + 20].centerX(), uiArea[tr.place_id + 20].centerY() + 52 * sc, 3, 0x444444);
                } else if (tr.total_status == TakeoutOrderBean.STATUS_TOTAL_REWARDED) {
                    mm.font.setSize(20);
                    mm.font.setScale(sc);
                    mm.font.drawString(g, Lan.takeout[1][23], uiArea[tr.place_id + 20].centerX(), uiArea[tr.place_id + 20].centerY() + 52 * sc, 3, 0x444444);
                } else if (tr.total_status == TakeoutOrderBean.STATUS_TOTAL_SENDING) {
                    anim.getAction(1).getFrame(97).paintNinePatch(g, uiArea[tr.place_id + 20].centerX() + orderArea[2].centerX(), uiArea[tr.place_id + 20].centerY() + orderArea[2].centerY(), orderArea[2].width, orderArea[2].height);
                    mm.font.setSize(20);
                    mm.font.drawString(g, Tool.mmToTimeHHMMSS(tr.finish_time - UserBean.getCurrTimeMM(), true), uiArea[tr.place_id + 20].centerX() + orderArea[2].centerX(), uiArea[tr.place_id + 20].centerY() + orderArea[2].centerY(), 3, 0xffff00);

                    mm.font.setSize(20);
                    mm.font.setScale(sc);
                    mm.font.drawString(g, Lan.takeout[1][15], uiArea[tr.place_id + 20].centerX(), uiArea[tr.place_id + 20].centerY() + 52 * sc, 3, 0x444444);
                } else if (UserBean.getCurrTimeMM() > tr.expire_time) {
                    mm.font.setSize(20);
                    mm.font.setScale(sc);
                    mm.font.drawString(g, Lan.takeout[1][14], uiArea[tr.place_id + 20].centerX(), uiArea[tr.place_id + 20].centerY() + 52 * sc, 3, 0x444444);
                } else if (tr.isAllPrepared()) {
                    mm.font.setSize(20);
                    mm.font.setScale(sc);
                    mm.font.drawString(g, Lan.takeout[1][3], uiArea[tr.place_id + 20].centerX(), uiArea[tr.place_id + 20].centerY() + 52 * sc, 3, 0x444444);
                } else {
                    mm.font.setSize(18);
                    mm.font.setScale(sc);
                    mm.font.drawString(g, Lan.takeout[1][4], uiArea[tr.place_id + 20].centerX(), uiArea[tr.place_id + 20].centerY() + 52 * sc, 3, 0x444444);
                    long remain = tr.expire_time - UserBean.getCurrTimeMM();
                    if (remain < 3600000L) {
                        anim.getAction(1).getFrame(97).paintNinePatch(g, uiArea[tr.place_id + 20].centerX() + orderArea[2].centerX(), uiArea[tr.place_id + 20].centerY() + orderArea[2].centerY(), orderArea[2].width, orderArea[2].height);
                        mm.font.setSize(20);
                        mm.font.drawString(g, Tool.mmToTimeHHMMSS(remain, true), uiArea[tr.place_id + 20].centerX() + orderArea[2].centerX(), uiArea[tr.place_id + 20].centerY() + orderArea[2].centerY(), 3, 0xffff00);
                    }
                }
            }
        }
        // couldDeliverId is rebuilt from scratch on every frame. minTime stays 0 when no order is
        // selected or the order has no items, and the timer then shows zero.
        couldDeliverId = -1;
        long minTime = 0;
        //goods
        if (selectedOrder != null) {
            // Item j is drawn in cell uiArea[10 + j], and cells 10 to 19 give room for ten items.
            // friendsNames may be shorter than items; the missing name is then empty and the item
            // name is shown instead.
            for (int j = 0; j < selectedOrder.items.size(); j++) {
                RewardBean rr = selectedOrder.items.get(j);
                String friendName = "";
                if (selectedOrder.friendsNames.size() > j) {
                    friendName = selectedOrder.friendsNames.get(j);
                }
                int star = selectedOrder.getStar(j);
                int status = selectedOrder.status.get(j);
                mm.font.setSize(24);
                float nameW = mm.font.getWidth(rr.getItemName());
                if (nameW > uiArea[10 + j].width - 40) {
                    // A long name is shrunk to fit the cell width minus 40 px. Example: a cell 200
                    // wide and a name 200 wide give a scale of 160 / 200 = 0.8.
                    float sc1 = (uiArea[10 + j].width - 40) / nameW;
                    mm.font.setScale(sc1);
                }

                // Time to expiry is the same for every item; the loop only keeps the last value
                // for the timer.
                minTime = selectedOrder.expire_time - UserBean.getCurrTimeMM();
                // Cell background by status: 0 and -2 use frame 90, or frame 149 when the item
                // asks for more than one star (with status 0, label 13 is also drawn). Status -1
                // and positive values use frame 91. A positive status shows the friend's name when
                // there is one.
                if (status == 0) {
                    if (star > 1) {
                        anim.getAction(1).getFrame(149).paintFrame(g, uiArea[10 + j]);
                        mm.font.setSize(20);
                        mm.font.drawBorderedStringWidthGradual(g, Lan.takeout[0][13], uiArea[10 + j].centerX(), uiArea[10 + j].centerY() + 45, 3, 0x5A0808, 0xFFFD00, 0xFF7900, 2, true);
                        mm.font.setSize(24);
                    } else {
                        anim.getAction(1).getFrame(90).paintFrame(g, uiArea[10 + j]);
                    }
                    mm.font.drawString(g, rr.getItemName(), uiArea[10 + j].centerX(), uiArea[10 + j].centerY() - 75, 3, 0xB17668);
                } else if (status == -1) {
                    anim.getAction(1).getFrame(91).paintFrame(g, uiArea[10 + j]);
                    mm.font.drawString(g, rr.getItemName(), uiArea[10 + j].centerX(), uiArea[10 + j].centerY() - 75, 3, 0xffffff);
                } else if (status == -2) {
                    if (star > 1) {
                        anim.getAction(1).getFrame(149).paintFrame(g, uiArea[10 + j]);
                    } else {
                        anim.getAction(1).getFrame(90).paintFrame(g, uiArea[10 + j]);
                    }
                    mm.font.drawString(g, rr.getItemName(), uiArea[10 + j].centerX(), uiArea[10 + j].centerY() - 75, 3, 0xB17668);
                } else if (status > 0) {
                    anim.getAction(1).getFrame(91).paintFrame(g, uiArea[10 + j]);

                    if (friendName.equals("")) {
                        mm.font.drawString(g, rr.getItemName(), uiArea[10 + j].centerX(), uiArea[10 + j].centerY() - 75, 3, 0xffffff);
                    } else {
                        mm.font.drawString(g, friendName, uiArea[10 + j].centerX(), uiArea[10 + j].centerY() - 75, 3, 0xffffff);
                    }
                }




                mm.user.drawIcon(g, rr.type, rr.id, uiArea[10 + j].centerX(), uiArea[10 + j].centerY(), 0.75f);

                // Type 21 counts held stock as dish storage plus market storage, and status -2 or
                // a positive status counts as fully held. When status is 0 or below, an item
                // asking for more than one star counts as 0 held if its star is above the menu's
                // current star. Example: need 5 and hold 3 shows 3/5 in red; hold 7 shows 7/5 in
                // green and, with status 0, can become couldDeliverId.
                if (rr.type == 21) {
                    int hold = user.gameData.getStorageDishSum(rr.id)
                            + user.gameData.getMarketStorageSum(rr.id);
                    int need = rr.finalSum;
                    if (status == -2
                            || status > 0) {
                        hold = need;
                    }
                    if (status <= 0) {
                        if (star > 1) {
                            if (star > mm.user.gameData.getMenu(rr.id).getStar()) {
                                hold = 0;
                            }
                        }
                    }
                    if (hold < need) {
                        g.setColor(0xff0000, g.a);
                        // The scale fits the hold/need text into itemArea[2].width and is capped
                        // at 1, so short text is never enlarged. The coloured text is then redrawn
                        // in white as one space per digit of hold plus "/need", which paints the
                        // slash and the need in white over it.
                        float so = itemArea[2].width / mm.whiteFont.getWidth(hold + "/" + need);
                        if (so > 1) so = 1;
                        mm.whiteFont.drawString(g, hold + "/" + need, uiArea[10 + j].centerX(), uiArea[10 + j].centerY() + 75, 3, so);
                        g.setColor(0xffffff, g.a);
                        String add = "";
                        for (int t = 0; t < ("" + hold).length(); t++) {
                            add += " ";
                        }
                        mm.whiteFont.drawString(g, add + "/" + need, uiArea[10 + j].centerX(), uiArea[10 + j].centerY() + 75, 3, so);
                    } else {
                        g.setColor(0x00ff00, g.a);
                        float so = itemArea[2].width / mm.whiteFont.getWidth(hold + "/" + need);
                        if (so > 1) so = 1;
                        mm.whiteFont.drawString(g, hold + "/" + need, uiArea[10 + j].centerX(), uiArea[10 + j].centerY() + 75, 3, so);
                        g.setColor(0xffffff, g.a);
                        String add = "";
                        for (int t = 0; t < ("" + hold).length(); t++) {
                            add += " ";
                        }
                        mm.whiteFont.drawString(g, add + "/" + need, uiArea[10 + j].centerX(), uiArea[10 + j].centerY() + 75, 3, so);

                        // Only the first deliverable item is kept, because later items find
                        // couldDeliverId already set.
                        if (status == 0) {
                            if (couldDeliverId == -1) {
                                couldDeliverId = j;
                            }
                        }
                    }
                    // Five empty star frames are drawn 20 px apart at offsets -40 to +40 from the
                    // cell centre, then the first star of them are overdrawn with filled frames; a
                    // 3-star item fills offsets -40, -20 and 0.
                    if (star > 1) {
                        for (int t = 0; t < 5; t++) {
                            anim.getAction(1).getFrame(20).paintFrame(g, uiArea[10 + j].centerX() + (t - 2) * 20,
                                    uiArea[10 + j].y + 75,
                                    0.5f);
                        }
                        for (int t = 0; t < star; t++) {
                            anim.getAction(1).getFrame(21).paintFrame(g, uiArea[10 + j].centerX() + (t - 2) * 20,
                                    uiArea[10 + j].y + 75,
                                    0.5f);
                        }
                    }
                } else if (rr.type == 42) {
                    int hold = user.gameData.getItemSum(rr.type, rr.id);
                    int need = rr.finalSum;
                    if (status == -2
                            || status > 0) {
                        hold = need;
                    }
                    if (hold < need) {
                        g.setColor(0xff0000, g.a);
                        float so = itemArea[2].width / mm.whiteFont.getWidth(hold + "/" + need);
                        if (so > 1) so = 1;
                        mm.whiteFont.drawString(g, hold + "/" + need, uiArea[10 + j].centerX(), uiArea[10 + j].centerY() + 75, 3, so);
                        g.setColor(0xffffff, g.a);
                        String add = "";
                        for (int t = 0; t < ("" + hold).length(); t++) {
                            add += " ";
                        }
                        mm.whiteFont.drawString(g, add + "/" + need, uiArea[10 + j].centerX(), uiArea[10 + j].centerY() + 75, 3, so);
                    } else {
                        g.setColor(0x00ff00, g.a);
                        float so = itemArea[2].width / mm.whiteFont.getWidth(hold + "/" + need);
                        if (so > 1) so = 1;
                        mm.whiteFont.drawString(g, hold + "/" + need, uiArea[10 + j].centerX(), uiArea[10 + j].centerY() + 75, 3, so);
                        g.setColor(0xffffff, g.a);
                        String add = "";
                        for (int t = 0; t < ("" + hold).length(); t++) {
                            add += " ";
                        }
                        mm.whiteFont.drawString(g, add + "/" + need, uiArea[10 + j].centerX(), uiArea[10 + j].centerY() + 75, 3, so);

                        if (status == 0) {
                            if (couldDeliverId == -1) {
                                couldDeliverId = j;
                            }
                        }
                    }
                }

                // Status overlays: -1 draws bordered label 6, -2 draws frame 6 of the language
                // sprite, and a positive status draws the avatar of the user whose id equals that
                // status.
                if (status == -1) {
                    mm.font.setSize(20);
					mm.font.drawBorderedStringWidth(g, Lan.takeout[1][6], uiArea[10+j].centerX(), uiArea[10+j].centerY()+45, 3, 0x444444, 0xffffff, 2);
                } else if (status == -2) {
                    mm.lanRes.getAction(17).getFrame(6).paintFrame(g, uiArea[10 + j]);
                } else if (status > 0) {
                    UserInfoBean userInfoBean = user.getUserInfoBean(status);
                    // Without a loaded image, a placeholder chosen by the current user's gender is
                    // drawn. While the avatar is loading, a second frame is drawn with MAIN_LOOP_N
                    // / 15 * 45 as its fourth argument; with integer division this steps by 45
                    // every 15 ticks, so tick 47 gives 3 * 45 = 135.
                    if (userInfoBean != null) {
                            //head
                        if (userInfoBean.getAvatar().getImage() != null) {
                            g.drawImage(userInfoBean.getAvatar().getImage(), uiArea[10 + j].centerX(), uiArea[10 + j].centerY(), itemArea[0].width, itemArea[0].height, 3);
                        } else {
                            if (userInfoBean.getAvatar().loadingAvatar()) {
                                mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, uiArea[10 + j].centerX(), uiArea[10 + j].centerY(), itemArea[0].width, itemArea[0].height);
                                mm.bubble.getAction(3).getFrame(0).paintFrame(g, uiArea[10 + j].centerX(), uiArea[10 + j].centerY(), Global.MAIN_LOOP_N / 15 * 45, true, 1f, 1f);
                            } else {
                                mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, uiArea[10 + j].centerX(), uiArea[10 + j].centerY(), itemArea[0].width, itemArea[0].height);
                            }
                        }
                        //border frame
                        int vipLv = userInfoBean.getVipLevel();
                        // Users with a VIP level above 0 get border frame 60 and a badge at the
                        // lower right of the cell; the others get frame 59.
                        mm.chatDialog.anim.getAction(1).getFrame(vipLv > 0 ? 60 : 59).paintNinePatch(g, uiArea[10 + j].centerX(), uiArea[10 + j].centerY(), 4 + itemArea[0].width, 4 + itemArea[0].height);
                        if (vipLv > 0) {
                            mm.dialog.getAction(1).getFrame(121).paintFrame(g, uiArea[10 + j].right() - 22, uiArea[10 + j].centerY() + itemArea[0].bottom() + 7, 0.6f);
                        }
                    } else {
                        mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, uiArea[10 + j].centerX(), uiArea[10 + j].centerY(), itemArea[0].width, itemArea[0].height);
                        mm.chatDialog.anim.getAction(1).getFrame(59).paintNinePatch(g, uiArea[10 + j].centerX(), uiArea[10 + j].centerY(), itemArea[0].width, itemArea[0].height);
                    }
                }
            }
        }
        anim.getAction(1).getFrame(30).paintNinePatch(g, uiArea[28], 0.4f);

        anim.getAction(1).getFrame(96).paintFrame(g, uiArea[30]);


        // Shows the staff chosen in this dialog. When none is chosen and the order is sending, it
        // shows the staff bound to the order by staff_uid instead.
        mm.lanRes.getAction(17).getFrame(7).paintFrame(g, uiArea[27], selectStaffPressed ? 0.9f : 1.0f);
        if (selectedStaff != null) {
            mm.drawStaffCardNormal(g, selectedStaff.getUserStaff(), false, uiArea[27].centerX() + 0, uiArea[27].centerY(), selectStaffPressed ? 0.9f : 1.0f, 12);
        } else if (selectedOrder != null && selectedOrder.total_status == TakeoutOrderBean.STATUS_TOTAL_SENDING) {
            UserStaff ss = user.gameData.getStaff(selectedOrder.staff_uid);
            if (ss != null) {
                mm.drawStaffCardNormal(g, ss, false, uiArea[27].centerX() + 0, uiArea[27].centerY(), selectStaffPressed ? 0.9f : 1.0f, 12);
            }
        }

        // The displayed vehicle is the selected one, except while the order is sending, when it is
        // the order's own vehicle_uid.
        TakeoutOrderVehicle va = selectedVehicle;
        if (selectedOrder != null && selectedOrder.total_status == TakeoutOrderBean.STATUS_TOTAL_SENDING) {
            va = user.gameData.getVehicle(selectedOrder.vehicle_uid);
        }
        if (va != null) {
            mm.vehicleIcon.getAction(va.id).getFrame(0).paintFrame(g, uiArea[30], 0.8f);
            mm.font.drawString(g, P_VehicleDef.datas.get(va.id).Name[Lan.TYPE], uiArea[29].centerX() + 0, uiArea[29].centerY(), 3, 0xffffff);
        }
        // Lan.TYPE 2 and 3 use a smaller title size, 21 instead of 28.
        if (Lan.TYPE == 3) {
            mm.font.setSize(21);
        } else if (Lan.TYPE == 2) {
            mm.font.setSize(21);
        } else {
            mm.font.setSize(28);
        }
        mm.font.drawString(g, Lan.takeout[1][9], uiArea[5].centerX(), uiArea[5].centerY(), 3, 0xffffff);

        mm.font.setSize(24);
        mm.font.drawString(g, Lan.takeout[1][8], uiArea[26].centerX(), uiArea[26].centerY() - 15, 3, 0xFDE800);
        // Estimate = BaseDeliveryTime minutes × (1 − Effect / 100), converted to ms. Example: base
        // 30 and Effect 20 give 30 × 0.8 = 24 minutes = 1 440 000 ms. With no vehicle, buyScale
        // stays 0 and the estimate shows zero.
        if (selectedOrder != null) {
            TakeoutOrderDef.TakeoutOrderDefBean or = TakeoutOrderDef.datas.get(selectedOrder.place_id);
            float buyScale = 0;
            if (va != null) {
                buyScale = (1 - P_VehicleDef.datas.get(va.id).Effect * 0.01f);
            }
            float est_time = (float) or.BaseDeliveryTime * buyScale;
            mm.font.drawString(g, Tool.mmToTimeHHMMSS((long) (est_time * 60000f), true), uiArea[26].centerX(), uiArea[26].centerY() + 15, 3, 0x00F7FF);
        }
        mm.font.drawString(g, user.gameData.orderRequestLeft + "", uiArea[36].centerX(), uiArea[36].centerY(), 3, 0xffffff);

        anim.getAction(1).getFrame(97).paintNinePatch(g, uiArea[31]);

        // The vehicle place is shown counting from 1 against a fixed 3, so placeId 0 shows 1/3.
        if (va != null) {
            mm.whiteFont.drawString(g, (va.placeId + 1) + "/3", uiArea[31].centerX(), uiArea[31].centerY(), 3, 0.9f);
        }

        mm.font.setSize(28);
        // Shows --:--:-- once every item is prepared or the order is sending; otherwise shows the
        // time to expiry held in minTime.
        if (selectedOrder != null && (selectedOrder.isAllPrepared() || selectedOrder.total_status == TakeoutOrderBean.STATUS_TOTAL_SENDING)) {
            mm.font.drawString(g, "--:--:--", uiArea[6].centerX(), uiArea[6].centerY(), 3, 0xffffff);
        } else {
            mm.font.drawString(g, Tool.mmToTimeHHMMSS(minTime, true), uiArea[6].centerX(), uiArea[6].centerY(), 3, 0xffffff);
        }

        mm.font.setSize(32);
        mm.font.drawBorderedStringWidth(g, Lan.takeout[1][0], uiArea[32].centerX(), uiArea[32].centerY(), 3, 0xF27F6D, 0xffffff, 2);


        mm.font.setSize(28);
        //reward
        if (selectedOrder != null) {
            // Frame 95 highlights the selected slot and shrinks with it while a slot press is
            // held.
            anim.getAction(1).getFrame(95).paintFrame(g, uiArea[20 + selectedOrder.place_id].centerX(), uiArea[20 + selectedOrder.place_id].centerY(), 0, true, selectOrderPressed ? 0.9f : 1.0f, selectOrderPressed ? 0.9f : 1.0f);
            //reward
            for (int t = 0; t < selectedOrder.rewards.size(); t++) {
                if (t >= 3) break;
                RewardBean rb = selectedOrder.rewards.get(t);
                if (t == 2) {
                    mm.user.drawIcon(g, 39, 0, uiArea[33 + t].x + 50, uiArea[33 + t].centerY(), 0.5f);
                    mm.activityFont.drawString(g, "x1", uiArea[33 + t].x + 100, uiArea[33 + t].centerY() + 20, 3, 0.75f);
                } else {
                    mm.user.drawIcon(g, rb.type, rb.id, uiArea[33 + t].x + 50, uiArea[33 + t].centerY(), 0.5f);
                    mm.activityFont.drawString(g, "x" + rb.finalSum, uiArea[33 + t].x + 100, uiArea[33 + t].centerY() + 20, 3, 0.75f);
                }
            }

            // The main button branches in the same order as pointerReleased. A rewarded or expired
            // order gets a refresh, free while dailyFreeOrderRemain > 0 (count in brackets), else
            // priced at getRefreshTakeoutCost. A sending order gets a collect button once
            // finished, otherwise a priced instant finish. An all-prepared order gets send with
            // ap_cost. If some item is deliverable there is a fill button; otherwise a grey-text
            // send button.
            if (selectedOrder.total_status == TakeoutOrderBean.STATUS_TOTAL_REWARDED
                    || selectedOrder.isExpired(UserBean.getCurrTimeMM())) {
                if (mm.user.gameData.dailyFreeOrderRemain > 0) {
                    mm.button.getAction(9).getFrame(deliveryPressed ? 1 : 0).paintFrame(g, uiArea[9]);
                    mm.font.drawBorderedStringWidth(g, Lan.takeout[1][20] + "(" + mm.user.gameData.dailyFreeOrderRemain + ")", uiArea[9].centerX(), uiArea[9].centerY() + (deliveryPressed ? -4 : -10), 3, 0x935400, 0xffffff, 2);
                } else {
                    mm.button.getAction(17).getFrame(deliveryPressed ? 1 : 0).paintFrame(g, uiArea[9]);
                    mm.font.drawBorderedStringWidth(g, Lan.takeout[1][25], uiArea[9].centerX() + 70, uiArea[9].centerY() + (deliveryPressed ? -4 : -10), 3, 0x9F278A, 0xffffff, 2);
                    mm.font.setSize(24);
                    mm.font.drawString(g, "" + mm.user.gameData.getRefreshTakeoutCost(), uiArea[9].centerX() - 30 + mx, uiArea[9].centerY() + my + (deliveryPressed ? -2 : -8), 3, 0x444444);
                }
            } else if (selectedOrder.total_status == TakeoutOrderBean.STATUS_TOTAL_SENDING) {
                if (selectedOrder.isFinished(UserBean.getCurrTimeMM())) {
                    mm.button.getAction(9).getFrame(deliveryPressed ? 1 : 0).paintFrame(g, uiArea[9]);
                    mm.font.drawBorderedStringWidth(g, Lan.takeout[1][21], uiArea[9].centerX(), uiArea[9].centerY() + (deliveryPressed ? -4 : -10), 3, 0x935400, 0xffffff, 2);
                } else {
                    // Lan.TYPE 2 uses button 121 with its own offsets and label size; the other
                    // languages use button 17.
                    if (Lan.TYPE == 2) {
                        mm.button.getAction(121).getFrame(deliveryPressed ? 1 : 0).paintFrame(g, uiArea[9]);
                        mm.font.setSize(24);
                        mm.font.drawBorderedStringWidth(g, Lan.takeout[1][22], uiArea[9].centerX() + 60, uiArea[9].centerY() + (deliveryPressed ? -4 : -10), 3, 0x9F278A, 0xffffff, 2);
                        mm.font.setSize(28);
                        mm.font.drawString(g, "" + user.gameData.getImmediatelyCompleteTakeoutCost(selectedOrder.finish_time, UserBean.getCurrTimeMM()), uiArea[9].centerX() - 50, uiArea[9].centerY() + (deliveryPressed ? -2 : -8), 3, 0x444444);
                    } else {
                        mm.button.getAction(17).getFrame(deliveryPressed ? 1 : 0).paintFrame(g, uiArea[9]);
                        mm.font.setSize(28);
                        mm.font.drawBorderedStringWidth(g, Lan.takeout[1][22], uiArea[9].centerX() + 70, uiArea[9].centerY() + (deliveryPressed ? -4 : -10), 3, 0x9F278A, 0xffffff, 2);
                        mm.font.setSize(28);
                        mm.font.drawString(g, "" + user.gameData.getImmediatelyCompleteTakeoutCost(selectedOrder.finish_time, UserBean.getCurrTimeMM()), uiArea[9].centerX() - 30, uiArea[9].centerY() + (deliveryPressed ? -2 : -8), 3, 0x444444);
                    }
                }
            } else if (selectedOrder.isAllPrepared()) {
                mm.button.getAction(106).getFrame(deliveryPressed ? 1 : 0).paintFrame(g, uiArea[9]);
                mm.font.drawBorderedStringWidth(g, Lan.takeout[1][1], uiArea[9].centerX() + 70, uiArea[9].centerY() + (deliveryPressed ? -4 : -10), 3, 0x138200, 0xffffff, 2);
                mm.font.drawString(g, "" + selectedOrder.ap_cost, uiArea[9].centerX() - 30, uiArea[9].centerY() + (deliveryPressed ? -4 : -10), 3, 0x444444);
            } else if (couldDeliverId != -1) {
                mm.button.getAction(8).getFrame(deliveryPressed ? 1 : 0).paintFrame(g, uiArea[9]);
                mm.font.drawBorderedStringWidth(g, Lan.takeout[1][29], uiArea[9].centerX(), uiArea[9].centerY() + (deliveryPressed ? -4 : -10), 3, 0x138200, 0xffffff, 2);
            } else {
                mm.button.getAction(107).getFrame(deliveryPressed ? 1 : 0).paintFrame(g, uiArea[9]);
                mm.font.drawBorderedStringWidth(g, Lan.takeout[1][1], uiArea[9].centerX() + 70, uiArea[9].centerY() + (deliveryPressed ? -4 : -10), 3, 0x656565, 0xffffff, 2);
                mm.font.drawString(g, "" + selectedOrder.ap_cost, uiArea[9].centerX() - 30, uiArea[9].centerY() + (deliveryPressed ? -4 : -10), 3, 0x444444);
            }

        } else {
            // With no order selected, only button 99 with label 2 is drawn, and release does
            // nothing because it needs selectedOrder.
            mm.button.getAction(99).getFrame(deliveryPressed ? 1 : 0).paintFrame(g, uiArea[9]);
            mm.font.drawBorderedStringWidth(g, Lan.takeout[1][2], uiArea[9].centerX(), uiArea[9].centerY() + (deliveryPressed ? -4 : -10), 3, 0x656565, 0xffffff, 2);
        }

        // The popup is drawn only when selectedItem indexes an existing item of the selected
        // order, so a stale index left after the order list changes draws nothing.
        if (selectedItem != -1) {
            if (selectedOrder != null) {
                if (selectedOrder.items.size() > selectedItem) {
                    int status = selectedOrder.status.get(selectedItem);
                    RewardBean rr = selectedOrder.items.get(selectedItem);
                    CollisionArea itemAre = uiArea[10 + selectedItem];
                    CollisionArea popArea[] = popRight;
                    boolean poR = true;
                    // items in these slots open their popup to the left
                    if (selectedItem == 3 || selectedItem == 4 || selectedItem == 8 || selectedItem == 9) {
                        popArea = popLeft;
                        poR = false;
                    }
                    if (poR) {
                        anim.getAction(1).getFrame(93).paintNinePatchP(g, itemAre.centerX() + popArea[0].centerX(), itemAre.centerY() + popArea[0].centerY(), popArea[0].width, popArea[0].height, 0.4f);
                    } else {
                        anim.getAction(1).getFrame(94).paintNinePatchP(g, itemAre.centerX() + popArea[0].centerX(), itemAre.centerY() + popArea[0].centerY(), popArea[0].width, popArea[0].height, 0.4f);
                    }

                    mm.font.setSize(24);

                    // itemRewards is rebuilt on every frame from getOrderItemReward, with the star
                    // flag true for items asking for more than one star.
                    itemRewards = user.gameData.getOrderItemReward(selectedOrder.items.get(selectedItem),
                            false, true, selectedOrder.getStar(selectedItem) > 1);
                    // Status 0 popup: up to three rewards, a help button and a fill button. Fill
                    // uses button 42 with label 13 when stock covers the need and the star rule
                    // passes; otherwise it uses button 108 with a crystal price.
                    if (status == 0) {
                        //reward
                        for (int t = 0; t < itemRewards.size(); t++) {
                            if (t >= 3) break;
                            RewardBean rb = itemRewards.get(t);
                            mm.user.drawIcon(g, rb.type, rb.id, itemAre.centerX() + popArea[2+t].x + 35, itemAre.centerY() + popArea[2+t].centerY(), 0.4f);
                            mm.activityFont.drawString(g, "x" + rb.finalSum, itemAre.centerX() + popArea[2+t].x + 50, itemAre.centerY() + popArea[2+t].centerY() + 15, 3, 0.5f);
                        }


                        //help button
                        mm.button.getAction(105).getFrame(helpPressed ? 1 : 0).paintFrame(g, itemAre.centerX() + popArea[5].centerX(), itemAre.centerY() + popArea[5].centerY());
                        boolean canFill = true;
                        int stock = 0;
                        int cost = 0;
                        // The stock and star rules match the grid check above, so the popup's fill
                        // button agrees with the hold/need colour of the cell.
                        if (rr.type == 21) {
                            stock = user.gameData.getStorageDishSum(rr.id) +
                                    user.gameData.getMarketStorageSum(rr.id);
                            if (stock < rr.finalSum) {
                                canFill = false;
                            }
                            int star = selectedOrder.getStar(selectedItem);
                            if (star > 1) {
                                if (star > mm.user.gameData.getMenu(rr.id).getStar()) {
                                    canFill = false;
                                }
                            }
                            // Cost = unit Price × finalSum.
                            cost = MenuDef.datas.get(rr.id).Price *
                                    rr.finalSum;
                        } else if (rr.type == 42) {
                            stock = user.gameData.getItemSum(rr.type, rr.id);
                            if (stock < rr.finalSum) {
                                canFill = false;
                            }
                            cost = M_MainIngreDef.datas.get(rr.id).Price *
                                    rr.finalSum;
                        }
                        if (canFill) {
                            mm.button.getAction(42).getFrame(fillItemPressed ? 1 : 0).paintFrame(g, itemAre.centerX() + popArea[6].centerX(), itemAre.centerY() + popArea[6].centerY());
                        } else {
                            mm.button.getAction(108).getFrame(fillItemPressed ? 1 : 0).paintFrame(g, itemAre.centerX() + popArea[6].centerX(), itemAre.centerY() + popArea[6].centerY());
                        }
                        if (Lan.TYPE == 3) {
                            mm.font.setSize(21);
                        } else {
                            mm.font.setSize(24);
                        }
                        if (rr.type == 21) {
                            mm.font.drawString(g, Lan.takeout[1][10], itemAre.centerX() + popArea[1].centerX(), itemAre.centerY() + popArea[1].centerY(), 3, 0xB46F5F);
                        } else if (rr.type == 42) {
                            mm.font.drawString(g, Lan.takeout[1][11], itemAre.centerX() + popArea[1].centerX(), itemAre.centerY() + popArea[1].centerY(), 3, 0xB46F5F);
                        }
                        mm.font.setSize(24);
                        mm.font.drawBorderedStringWidth(g, Lan.takeout[1][12], itemAre.centerX() + popArea[5].centerX(), itemAre.centerY() + popArea[5].centerY() + (helpPressed ? -2 : -5), 3, 0xAA3167, 0xffffff, 2);

                        if (canFill) {
                            mm.font.drawBorderedStringWidth(g, Lan.takeout[1][13], itemAre.centerX() + popArea[6].centerX(), itemAre.centerY() + popArea[6].centerY() + (fillItemPressed ? -2 : -5), 3, 0x138200, 0xffffff, 2);
                        } else {
                            mm.rewardIcon.getAction(2).getFrame(0).paintFrame(g, itemAre.centerX() + popArea[6].centerX() - 25, itemAre.centerY() + popArea[6].centerY() + (fillItemPressed ? -2 : -5), 0.3f);
                            // Crystal price = cost / 40 for type 21 or cost / 200 for type 42, at
                            // least 1, rounded half up. Example: price 30 × 5 = 150 gives 3.75,
                            // shown as ×4; an ingredient cost of 150 gives ×1. pointerReleased
                            // computes the same number for its confirmation text.
                            float crystalNum = 0;
                            if (rr.type == 21) {
                                if (cost < 40) {
                                    crystalNum = 1;
                                } else {
                                    crystalNum = cost / 40f;
                                }
                            } else if (rr.type == 42) {
                                if (cost < 200) {
                                    crystalNum = 1;
                                } else {
                                    crystalNum = cost / 200f;
                                }
                            }
                            mm.font.drawBorderedStringWidth(g, "×" + (int) (crystalNum + 0.5f), itemAre.centerX() + popArea[6].centerX() + 15, itemAre.centerY() + popArea[6].centerY() + (fillItemPressed ? -2 : -5), 3, 0x9F278A, 0xffffff, 2);
                        }
                    } else if (status == -1) {
                        //reward
                        for (int t = 0; t < itemRewards.size(); t++) {
                            if (t >= 3) break;
                            RewardBean rb = itemRewards.get(t);
                            mm.user.drawIcon(g, rb.type, rb.id, itemAre.centerX() + popArea[2+t].x + 35, itemAre.centerY() + popArea[2+t].centerY(), 0.4f);
                            mm.activityFont.drawString(g, "x" + rb.finalSum, itemAre.centerX() + popArea[2+t].x + 50, itemAre.centerY() + popArea[2+t].centerY() + 15, 3, 0.5f);
                        }

                        if (Lan.TYPE == 3) {
                            mm.font.setSize(21);
                        } else {
                            mm.font.setSize(24);
                        }
                        if (rr.type == 21) {
                            mm.font.drawString(g, Lan.takeout[1][10], itemAre.centerX() + popArea[1].centerX(), itemAre.centerY() + popArea[1].centerY(), 3, 0xB46F5F);
                        } else if (rr.type == 42) {
                            mm.font.drawString(g, Lan.takeout[1][11], itemAre.centerX() + popArea[1].centerX(), itemAre.centerY() + popArea[1].centerY(), 3, 0xB46F5F);
                        }
                        //Fill order
                        mm.font.setSize(24);
                        boolean canFill = true;
                        int stock = 0;
                        int cost = 0;
                        if (rr.type == 21) {
                            stock = user.gameData.getStorageDishSum(rr.id) +
                                    user.gameData.getMarketStorageSum(rr.id);
                            if (stock < rr.finalSum) {
                                canFill = false;
                            }
                            int star = selectedOrder.getStar(selectedItem);
                            if (star > 1) {
                                if (star > mm.user.gameData.getMenu(rr.id).getStar()) {
                                    canFill = false;
                                }
                            }
                            cost = MenuDef.datas.get(rr.id).Price *
                                    rr.finalSum;
                        } else if (rr.type == 42) {
                            stock = user.gameData.getItemSum(rr.type, rr.id);
                            if (stock < rr.finalSum) {
                                canFill = false;
                            }
                            cost = M_MainIngreDef.datas.get(rr.id).Price *
                                    rr.finalSum;
                        }
                        if (canFill) {
                            mm.button.getAction(42).getFrame(fillItemPressed ? 1 : 0).paintFrame(g, itemAre.centerX() + popArea[6].centerX(), itemAre.centerY() + popArea[6].centerY());
                            mm.font.drawBorderedStringWidth(g, Lan.takeout[1][13], itemAre.centerX() + popArea[6].centerX(), itemAre.centerY() + popArea[6].centerY() + (fillItemPressed ? -2 : -5), 3, 0x138200, 0xffffff, 2);

                        } else {
                            mm.button.getAction(108).getFrame(fillItemPressed ? 1 : 0).paintFrame(g, itemAre.centerX() + popArea[6].centerX(), itemAre.centerY() + popArea[6].centerY());

                            mm.rewardIcon.getAction(2).getFrame(0).paintFrame(g, itemAre.centerX() + popArea[6].centerX() - 25, itemAre.centerY() + popArea[6].centerY() + (fillItemPressed ? -2 : -5), 0.3f);

                            float crystalNum = 0;
                            if (rr.type == 21) {
                                if (cost < 40) {
                                    crystalNum = 1;
                                } else {
                                    crystalNum = cost / 40f;
                                }
                            } else if (rr.type == 42) {
                                if (cost < 200) {
                                    crystalNum = 1;
                                } else {
                                    crystalNum = cost / 200f;
                                }
                            }
                            mm.font.drawBorderedStringWidth(g, "×" + (int) (crystalNum + 0.5f), itemAre.centerX() + popArea[6].centerX() + 15, itemAre.centerY() + popArea[6].centerY() + (fillItemPressed ? -2 : -5), 3, 0x9F278A, 0xffffff, 2);
                        }

                    } else if (status == -2) {
                        //friend
                        user.drawIcon(g, rr.type, rr.id, itemAre.centerX() + popArea[2].centerX(), itemAre.centerY() + popArea[2].centerY(), 0.5f);
                        mm.greenFont.drawString(g, "x" + rr.finalSum, itemAre.centerX() + popArea[2].right(), itemAre.centerY() + popArea[2].centerY(), 6);
                        //helping
                        mm.font.setSize(24);
                        mm.font.drawString(g, Lan.takeout[1][18], itemAre.centerX() + popArea[1].x + 15, itemAre.centerY() + popArea[1].centerY(), 6, 0xB46F5F);
                    } else if (status > 0) {
                        //friend
                        user.drawIcon(g, rr.type, rr.id, itemAre.centerX() + popArea[2].centerX(), itemAre.centerY() + popArea[2].centerY(), 0.5f);
                        mm.greenFont.drawString(g, "x" + rr.finalSum, itemAre.centerX() + popArea[2].right(), itemAre.centerY() + popArea[2].centerY(), 6);
                        mm.button.getAction(105).getFrame(fillItemPressed ? 1 : 0).paintFrame(g, itemAre.centerX() + popArea[6].centerX(), itemAre.centerY() + popArea[6].centerY());
                        //helping
                        mm.font.setSize(24);
                        mm.font.drawString(g, Lan.takeout[1][18], itemAre.centerX() + popArea[1].x + 15, itemAre.centerY() + popArea[1].centerY(), 6, 0xB46F5F);
                        //fill
                        mm.font.drawBorderedStringWidth(g, Lan.takeout[1][19], itemAre.centerX() + popArea[6].centerX(), itemAre.centerY() + popArea[6].centerY() + (fillItemPressed ? -2 : -5), 3, 0xAA3167, 0xffffff, 2);
                    }
                }
            }
        }
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    /**
     * Recomputes couldDeliverId with the same hold, need and star rules as paint, but without
     * drawing. fillOrderItem calls it right after a fill succeeds, so it can chain to the next
     * deliverable item without waiting for a frame.
     */
    public void refreshItem() {
        couldDeliverId = -1;
        if (selectedOrder != null) {
            for (int j = 0; j < selectedOrder.items.size(); j++) {
                RewardBean rr = selectedOrder.items.get(j);
                String friendName = "";
                if (selectedOrder.friendsNames.size() > j) {
                    friendName = selectedOrder.friendsNames.get(j);
                }
                int star = selectedOrder.getStar(j);
                int status = selectedOrder.status.get(j);
                mm.font.setSize(24);
                float nameW = mm.font.getWidth(rr.getItemName());
                if (nameW > uiArea[10 + j].width - 40) {
                    float sc1 = (uiArea[10 + j].width - 40) / nameW;
                    mm.font.setScale(sc1);
                }

                long timeRemain = selectedOrder.expire_time - UserBean.getCurrTimeMM();

                if (rr.type == 21) {
                    int hold = user.gameData.getStorageDishSum(rr.id)
                            + user.gameData.getMarketStorageSum(rr.id);
                    int need = rr.finalSum;
                    if (status == -2
                            || status > 0) {
                        hold = need;
                    }
                    if (status <= 0) {
                        if (star > 1) {
                            if (star > mm.user.gameData.getMenu(rr.id).getStar()) {
                                hold = 0;
                            }
                        }
                    }
                    if (hold >= need) {
                        if (status == 0) {
                            if (couldDeliverId == -1) {
                                couldDeliverId = j;
                            }
                        }
                    }
                } else if (rr.type == 42) {
                    int hold = user.gameData.getItemSum(rr.type, rr.id);
                    int need = rr.finalSum;
                    if (status == -2
                            || status > 0) {
                        hold = need;
                    }
                    if (hold >= need) {
                        if (status == 0) {
                            if (couldDeliverId == -1) {
                                couldDeliverId = j;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void clear() {
        if (anim != null) {
            anim.clear();
            anim = null;
        }
    }


    /**
     * Hit tests follow a fixed priority: main button, close, the six order slots, the staff card,
     * then the two tip areas, and only the first match acts. With an order selected, a tap inside
     * the open popup sets the help or fill flag and returns at once, so the item grid below is not
     * hit-tested.
     */
    @Override
    public boolean pointerPressed(float mx, float my) {
        if (uiArea[9].contains(mx, my)) {
            deliveryPressed = true;
            SoundPlayer.play("btn_bubble2");
        } else if (uiArea[0].contains(mx, my)) {
            closePressed = true;
            SoundPlayer.play("btn_close");
        } else if (uiArea[20].contains(mx, my)) {
            selectOrderPressed = true;
            selectOrder(0);
            SoundPlayer.play("btn_bubble2");
        } else if (uiArea[21].contains(mx, my)) {
            selectOrderPressed = true;
            selectOrder(1);
            SoundPlayer.play("btn_bubble2");
        } else if (uiArea[22].contains(mx, my)) {
            selectOrderPressed = true;
            selectOrder(2);
            SoundPlayer.play("btn_bubble2");
        } else if (uiArea[23].contains(mx, my)) {
            selectOrderPressed = true;
            selectOrder(3);
            SoundPlayer.play("btn_bubble2");
        } else if (uiArea[24].contains(mx, my)) {
            selectOrderPressed = true;
            selectOrder(4);
            SoundPlayer.play("btn_bubble2");
        } else if (uiArea[25].contains(mx, my)) {
            selectOrderPressed = true;
            selectOrder(5);
            SoundPlayer.play("btn_bubble2");
        } else if (uiArea[27].contains(mx, my)) {
            selectStaffPressed = true;
            SoundPlayer.play("btn_bubble2");
        } else if (uiArea[37].contains(mx, my)) {
            // Tip areas act on press and show the tip at the area's centre; release has nothing to
            // do for them.
            mm.tip.setData(Lan.tips[15][0], Lan.tips[15][1]).setPosition(uiArea[37].centerX(), uiArea[37].centerY());
        } else if (uiArea[38].contains(mx, my)) {
            mm.tip.setData(Lan.tips[16][0], Lan.tips[16][1]).setPosition(uiArea[38].centerX(), uiArea[38].centerY());
        }
        if (selectedOrder != null) {
            if (selectedItem != -1) {
                CollisionArea itemAre = uiArea[10 + selectedItem];
                CollisionArea popArea[] = popRight;
                if (selectedItem == 3 || selectedItem == 4 || selectedItem == 8 || selectedItem == 9) {
                    popArea = popLeft;
                }
                // Popup rectangles are relative to the item cell's centre, so the pointer is moved
                // by that centre first. Help is set only for items whose status equals
                // STATUS_NOT_FINISH; fill is set for any status.
                if (popArea[0].contains(mx - itemAre.centerX(), my - itemAre.centerY())) {
                    if (popArea[5].contains(mx - itemAre.centerX(), my - itemAre.centerY())) {
                        if (selectedOrder.status.get(selectedItem) == TakeoutOrderBean.STATUS_NOT_FINISH) {
                            helpPressed = true;
                        }
                    } else if (popArea[6].contains(mx - itemAre.centerX(), my - itemAre.centerY())) {
                        fillItemPressed = true;
                    }
                    return super.pointerPressed(mx, my);
                }
            }
            // A tap on an item cell selects that item when the order has that many. Any tap that
            // misses the popup and does not land on a different item leaves selectedItem equal to
            // oldItem, which then closes the popup. Example: with item 2 open, tapping cell 12, an
            // empty cell or the close button closes it; tapping cell 13 opens item 3.
            int oldItem = selectedItem;
            for (int j = 10; j < 20; j++) {
                if (uiArea[j].contains(mx, my)) {
                    int i = j - 10;
                    if (i < selectedOrder.items.size()) {
                        selectedItem = i;
                    }
                    break;
                }
            }
            if (oldItem != -1 && oldItem == selectedItem) {
                selectedItem = -1;
                itemRewards = null;
            }
        }

        return super.pointerPressed(mx, my);
    }

    /**
     * An action runs only when the release lands on the same control that was pressed, checked by
     * its area and its pressed flag. The main button follows the same state order as in paint.
     */
    @Override
    public boolean pointerReleased(float mx, float my) {
        if (uiArea[9].contains(mx, my) && deliveryPressed && selectedOrder != null) {
            // setActionTriggered is called before any branch, including those that only show a
            // toast.
            mm.setActionTriggered();
            if (selectedOrder.isExpired(UserBean.getCurrTimeMM()) || selectedOrder.total_status == TakeoutOrderBean.STATUS_TOTAL_REWARDED) {
                // A free refresh needs no confirmation. The callback takes the returned order,
                // then selectOrder looks it up again by place id in gameData, which resets the
                // item, the staff and the vehicle.
                if (mm.user.gameData.dailyFreeOrderRemain > 0) {
                    mm.client.refreshTakeoutOrder(selectedOrder.place_id, false, new Callback() {
                        @Override
                        public void callback(Object res) {
                            ToastMessage.showToast(Lan.takeout[0][7]);
                            selectedOrder = (TakeoutOrderBean) res;
                            selectOrder(selectedOrder.place_id);
                        }
                    });
                } else {
                    // A paid refresh first compares total crystals with the refresh cost, then
                    // asks for confirmation; only result 10 sends the paid refresh. Without enough
                    // crystals, a second dialog on result 10 closes this dialog and opens the
                    // crystals dialog.
                    if (mm.user.getTotalCrystalsSum() >= user.gameData.getRefreshTakeoutCost()) {
                        TextMessage.showTextDialog(new Callback() {
                            @Override
                            public void callback(int res) {
                                if (res == 10) {
                                    mm.client.refreshTakeoutOrder(selectedOrder.place_id, true, new Callback() {
                                        @Override
                                        public void callback(Object res) {
                                            ToastMessage.showToast(Lan.takeout[0][7]);
                                            selectedOrder = (TakeoutOrderBean) res;
                                            selectOrder(selectedOrder.place_id);
                                        }
                                    });
                                }
                            }
                        }, Lan.common[151][0].replace("{0}", user.gameData.getRefreshTakeoutCost() + ""),
                                Lan.common[151][1],
                                Lan.common[151][2]);
                    } else {
                        TextMessage.showTextDialog(new Callback() {
                            @Override
                            public void callback(int res) {
                                if (res == 10) {
                                    hide(false);
                                    mm.showCrystalsDialog();
                                }
                            }
                        }, Lan.common[23][0],
                                Lan.common[23][1],
                                Lan.common[23][2]);
                    }
                }
            } else if (selectedOrder.total_status == TakeoutOrderBean.STATUS_TOTAL_SENDING) {
                // A finished delivery claims its reward with an empty Callback. Otherwise the
                // instant-finish cost is fixed when the button is tapped, shown in the prompt, and
                // checked against getCrystals only after result 10.
                if (selectedOrder.isFinished(UserBean.getCurrTimeMM())) {
                    TakeoutOrderBean order = selectedOrder;
                    mm.client.getTakeoutOrderReward(order, new Callback());
                } else {
                    final int cost = user.gameData.getImmediatelyCompleteTakeoutCost(selectedOrder.finish_time, UserBean.getCurrTimeMM());
                    TextMessage.showTextDialog(new Callback() {
                        @Override
                        public void callback(int res) {
                            if (res == 10) {
                                if (mm.user.getCrystals() < cost) {
                                    ToastMessage.showToast(Lan.info[0][1]);
                                } else {
                                    mm.client.finishTakeoutOrderImmediately(selectedOrder, null);
                                }
                            }
                        }
                    }, Lan.common[76][0].replace("{0}", cost + ""),
                            Lan.common[76][1],
                            Lan.common[76][2]);
                }
            } else if (selectedOrder.isAllPrepared()) {
                // Sending needs a vehicle and then a staff, checked in that order, and the
                // vehicle's status must be 0. On res 0 the map centres on the shop and this dialog
                // hides.
                if (selectedVehicle == null) {
                    ToastMessage.showToast(Lan.takeout[0][6]);
                } else if (selectedStaff == null) {
                    ToastMessage.showToast(Lan.takeout[0][10]);
                } else {
                    if (selectedVehicle.status == 0) {
                        mm.client.sendTakeoutOrder(selectedOrder,
                                selectedVehicle, new Callback() {
                                    @Override
                                    public void callback(int res) {
                                        if (res == 0) {
                                            mm.missionManager.centerShop(null, mm.bgArea[3], 1);
                                            hide(true);
                                        }
                                    }
                                });
                    } else {
                        ToastMessage.showToast(Lan.takeout[0][6]);
                    }
                }
            } else if (couldDeliverId != -1) {
                // Fills the first deliverable item found by the last paint and then keeps chaining
                // while fills succeed.
                fillOrderItem();
            } else {
                ToastMessage.showToast(Lan.takeout[0][3]);
            }
        } else if (uiArea[0].contains(mx, my) && closePressed) {
            hide(false);
        } else if (uiArea[27].contains(mx, my) && selectStaffPressed) {
            // The staff picker opens only for an order that is not sending and receives the
            // order's ap_cost as its minimum energy. A non-null pick is written to both the order,
            // through setUserStaff, and selectedStaff.
            if (selectedOrder != null) {
                if (selectedOrder.total_status != TakeoutOrderBean.STATUS_TOTAL_SENDING) {
                    StaffPickDialog spd = new StaffPickDialog(mm);
                    spd.setTypeOnShow(0, 7);
                    spd.setMinEnergy(selectedOrder.ap_cost);
                    spd.orderStaffList(7);
                    MGC2MapManager.addNotification(spd);
                    spd.setCallback(new Callback() {
                        @Override
                        public void callback(Object res) {
                            if (res != null) {
                                StaffBean staff = (StaffBean) res;
                                selectedOrder.setUserStaff(staff.getUserStaff());
                                selectedStaff = staff;
                            }
                        }
                    });
                }
            }
        }
        // This block runs after any main-button action too, but helpPressed and fillItemPressed
        // are set only by taps inside the popup, so at most one path acts.
        if (selectedOrder != null) {
            if (selectedItem != -1) {
                CollisionArea itemAre = uiArea[10 + selectedItem];
                CollisionArea popArea[] = popRight;
                if (selectedItem == 3 || selectedItem == 4 || selectedItem == 8 || selectedItem == 9) {
                    popArea = popLeft;
                }
                // Builds one help request for the selected item, with friend_id -1, the order's
                // expire_time and the item's index as item_id, sends it and closes the popup.
                if (popArea[5].contains(mx - itemAre.centerX(), my - itemAre.centerY()) && helpPressed) {
                    ArrayList<TakeoutOrderRequestBean> rs = new ArrayList<>();
                    TakeoutOrderRequestBean tr = new TakeoutOrderRequestBean();
                    tr.user_id = user.getUserId();
                    tr.user_family = user.getFamilyId();
                    tr.expire_time = selectedOrder.expire_time;
                    tr.friend_id = -1;
                    tr.item_bean = selectedOrder.items.get(selectedItem);
                    tr.item_id = selectedItem;
                    tr.order_id = selectedOrder.order_id;
                    rs.add(tr);
                    mm.client.sendTakeoutOrderHelpRequest(selectedOrder, selectedItem, rs);
                    selectedItem = -1;
                    itemRewards = null;
                } else if (popArea[6].contains(mx - itemAre.centerX(), my - itemAre.centerY()) && fillItemPressed) {
                    // A positive status opens the info dialog of the user whose id equals that
                    // status. Any status other than STATUS_FILLED goes through the same stock and
                    // star checks that paint uses.
                    if (selectedOrder.status.get(selectedItem) > 0) {
                        UserInfoDialog ud = new UserInfoDialog(mm);
                        ud.setData(selectedOrder.status.get(selectedItem));
                        MGC2MapManager.addNotification(ud);
                    } else if (selectedOrder.status.get(selectedItem) != TakeoutOrderBean.STATUS_FILLED) {
                        RewardBean rr = selectedOrder.items.get(selectedItem);
                        boolean canFill = true;
                        int stock = 0;
                        int cost = 0;
                        if (rr.type == 21) {
                            stock = user.gameData.getStorageDishSum(rr.id) +
                                    user.gameData.getMarketStorageSum(rr.id);
                            if (stock < rr.finalSum) {
                                canFill = false;
                            }
                            int star = selectedOrder.getStar(selectedItem);
                            if (star > 1) {
                                if (star > mm.user.gameData.getMenu(rr.id).getStar()) {
                                    canFill = false;
                                }
                            }
                            cost = MenuDef.datas.get(rr.id).Price *
                                    rr.finalSum;
                        } else if (rr.type == 42) {
                            stock = user.gameData.getItemSum(rr.type, rr.id);
                            if (stock < rr.finalSum) {
                                canFill = false;
                            }
                            cost = M_MainIngreDef.datas.get(rr.id).Price *
                                    rr.finalSum;
                        }
                        // not enough in stock: offer to fill the item with crystals
                        if (!canFill) {
                            // Only types 21 and 42 can reach this branch, because canFill is set
                            // false nowhere else, so price is always 40 or 200 here.
                            int price=0;
                            if (rr.type == 21) {
                                price= 40;
                            } else if (rr.type == 42) {
                                price = 200;
                            }

                            float crystalNum =1f;
                            if(cost < price) {
                            	 crystalNum =1f;
                                }
                            else {
                            	crystalNum = cost / (float)price;
                            }
                            // selectedItem is copied into a final local because it is set to -1
                            // right after the dialog opens, before the user answers.
                            final int selectedItem_ = selectedItem;
                            TextMessage.showTextDialog(new Callback() {
                                @Override
                                public void callback(int res) {
                                    if (res == 10) {
                                        if (selectedItem_ != -1) {
                                            mm.client.fillTakeoutOrder(selectedOrder, selectedItem_, true);
                                        }
                                    }
                                }
                            }, Lan.common[73][0].replace("{0}", "" + (int) (crystalNum + 0.5f)),
                                    Lan.common[73][1],
                                    Lan.common[73][2]);
                            selectedItem = -1;
                        } else if (selectedItem != -1) {
                            // With enough stock the fill is sent without a prompt, and the popup
                            // closes at once.
                            mm.client.fillTakeoutOrder(selectedOrder, selectedItem, false);
                            selectedItem = -1;
                        }
                    }
                }
            }
        }
        deliveryPressed = false;
        closePressed = false;
        selectStaffPressed = false;
        helpPressed = false;
        fillItemPressed = false;
        selectOrderPressed = false;
        return super.pointerReleased(mx, my);
    }

    /**
     * Fills the first deliverable item. After a successful fill from stock, it refreshes
     * couldDeliverId and calls itself again, so consecutive deliverable items are filled one after
     * another. When couldDeliverId is -1, including after the last chained fill, it shows the
     * client's cached items in a RewardDialog and clears that cache when the dialog closes.
     */
    private void fillOrderItem() {
        selectedItem = couldDeliverId;
        if (selectedItem == -1) {
            RewardDialog rd = new RewardDialog(mm);
            rd.setData(mm.client.cachedItems);
            MGC2MapManager.addNotification(rd);
            rd.setCloseCallback(new Callback() {
                @Override
                public void callback(int res) {
                    mm.client.cachedItems.clear();
                }
            });
        } else {
            RewardBean rr = selectedOrder.items.get(selectedItem);
            boolean canFill = true;
            int stock = 0;
            int cost = 0;
            // Unlike paint, the star rule is checked first, and stock and cost are skipped when it
            // fails; cost then stays 0 and the crystal price falls to its minimum of 1.
            if (rr.type == 21) {
                int star = selectedOrder.getStar(selectedItem);
                if (star > 1) {
                    if (star > mm.user.gameData.getMenu(rr.id).getStar()) {
                        canFill = false;
                    }
                }
                if (canFill) {
                    stock = user.gameData.getStorageDishSum(rr.id) +
                            user.gameData.getMarketStorageSum(rr.id);
                    if (stock < rr.finalSum) {
                        canFill = false;
                    }
                    cost = MenuDef.datas.get(rr.id).Price *
                            rr.finalSum;
                }
            } else if (rr.type == 42) {
                stock = user.gameData.getItemSum(rr.type, rr.id);
                if (stock < rr.finalSum) {
                    canFill = false;
                }
                cost = M_MainIngreDef.datas.get(rr.id).Price *
                        rr.finalSum;
            }
            // not enough in stock: offer to fill the item with crystals
            if (!canFill) {
                int price=0;
                if (rr.type == 21) {
                    price=40;
                } else if (rr.type == 42) {
                    price =200;
                }

                float crystalNum =1f;
                if(cost < price) {
                     crystalNum =1f;
                    }
                else {
                    crystalNum = cost / (float)price;
                }
                // As in pointerReleased, the index is copied before selectedItem is set to -1, so
                // the confirmation still fills the right item.
                final int selectedItem_ = selectedItem;
                TextMessage.showTextDialog(new Callback() {
                    @Override
                    public void callback(int res) {
                        if (res == 10) {
                            if (selectedItem_ != -1) {
                                mm.client.fillTakeoutOrder(selectedOrder, selectedItem_, true);
                            }
                        }
                    }
                }, Lan.common[73][0].replace("{0}", "" + (int) (crystalNum + 0.5f)),
                        Lan.common[73][1],
                        Lan.common[73][2]);
                selectedItem = -1;
            } else if (selectedItem != -1) {
                // Only data 0 from this request continues the chain; any other result stops it
                // without showing the cached items. selectedItem is cleared at once, so the popup
                // stays closed while the request is pending.
                mm.client.fillTakeoutOrder(selectedOrder, selectedItem, false, true, new Callback() {
                    @Override
                    public void callback(int data) {
                        if(data==0)
                        {
                            refreshItem();
                            fillOrderItem();
                        }
                    }
                });
                selectedItem = -1;
            }
        }
    }
}
