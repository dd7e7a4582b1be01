/*
 * Runs scripted tutorials and missions. It loads Lua script text from a language-specific pack,
 * keeps one LuaScriptManager per script name, and offers the calls those scripts make: NPC
 * dialogs, locking or highlighting a HUD region, gliding a guide pointer, panning and zooming the
 * camera, simulated clicks, and queries of game state and screen areas. Most guided steps follow
 * the same handshake. The method stores a completion callback and calls the script's "waiting"
 * function, and later a pointer handler, the frame loop or a polling thread runs the callback,
 * which calls "continue". Each frame, paintHUD advances the camera focus, the dim-and-frame
 * overlays and the pointer, then draws the notification panels. The HUD pointer handlers filter
 * input so that only the locked area or the allowed furniture buttons reach the game. A static
 * panel list, shared by all instances, sets paint order and input order and decides whether the
 * scene can be dragged.
 */
package com.brivavan.restaurant.mission;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.PlayerCallback;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.CycleNumF;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.Menu;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.Expand_Restaurant;
import com.brivavan.moegirlcafe.cache.cfg.loader.Explore;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_VendingDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.moegirlcafe.sequence.DishUpgradeSequence;
import com.brivavan.moegirlcafe.sequence.ExploreSequence;
import com.brivavan.restaurant.MGC2Game;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.CObject;
import com.brivavan.restaurant.map.obj.furniture.Furniture;
import com.brivavan.restaurant.map.obj.furniture.Kitchen;
import com.brivavan.restaurant.map.obj.furniture.Shelf;
import com.brivavan.restaurant.map.obj.furniture.Vending;
import com.brivavan.restaurant.map.obj.furniture.WallDeco;
import com.brivavan.restaurant.map.obj.person.Businessman;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.map.obj.person.Cook;
import com.brivavan.restaurant.map.obj.person.Customer;
import com.brivavan.restaurant.map.obj.person.Promoter;
import com.brivavan.restaurant.map.obj.person.Staff;
import com.brivavan.restaurant.map.obj.person.Waiter;
import com.brivavan.restaurant.mission.script.LuaScriptManager;
import com.brivavan.restaurant.mission.ui.NpcDialog;
import com.brivavan.restaurant.mission.ui.TipsDialog;
import com.brivavan.restaurant.shader.Shaders;
import com.brivavan.restaurant.ui.AbstractPanel;
import com.brivavan.restaurant.ui.dialog.AchievementMessage;
import com.brivavan.restaurant.ui.dialog.ChatMessage;
import com.brivavan.restaurant.ui.dialog.FriendMarketDialog;
import com.brivavan.restaurant.ui.dialog.MarketDialog;
import com.brivavan.restaurant.ui.dialog.MyMarketDialog;
import com.brivavan.restaurant.ui.dialog.NotifyMessage;
import com.brivavan.restaurant.ui.dialog.NovicePackageDialog;
import com.brivavan.restaurant.ui.dialog.RestaurantLevelUpDialog;
import com.brivavan.restaurant.ui.dialog.RewardDialog;
import com.brivavan.restaurant.ui.dialog.SPUnlockDialog;
import com.brivavan.restaurant.ui.dialog.SelectAssistantDialog;
import com.brivavan.restaurant.ui.dialog.SendGiftToCustomerDialog;
import com.brivavan.restaurant.ui.dialog.SendGiftToStaffDialog;
import com.brivavan.restaurant.ui.dialog.ServerNotice;
import com.brivavan.restaurant.ui.dialog.SetCafeNameDialog;
import com.brivavan.restaurant.ui.dialog.SetNicknameDialog;
import com.brivavan.restaurant.ui.dialog.SetShopManagerDialog;
import com.brivavan.restaurant.ui.dialog.TakeoutOrderDialog;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.dialog.UsePotionDialog;
import com.brivavan.restaurant.ui.dialog.foodtruck.FoodTruckSettingDialog;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.impl.DishResearchList;
import com.brivavan.restaurant.userdata.DishBean;
import com.brivavan.restaurant.userdata.StaffBean;
import com.brivavan.restaurant.utils.MGC2PackReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MissionManager extends Statics {

    /**
     * Action name for the furniture confirm button. HUDPointerPressed, HUDPointerReleased and
     * couldPass match it against lockActions and triggerAction, then hit-test it as button id 1 in
     * inRotateArea.
     */
    public static final String CONFIRM = "d-confirm";

    public static final String MOVE = "d-move";

    /**
     * Action name for the furniture rotate button, hit-tested as button id 5 in inRotateArea.
     */
    public static final String ROTATE = "d-rotate";

    /**
     * Pack shared by all instances. initSource loads it, and startMission reads each script's
     * source from it by file name.
     */
    public static MGC2PackReader reader = new MGC2PackReader();

    /**
     * The most recently constructed manager, assigned in the constructor before the pack is
     * loaded.
     */
    public static MissionManager instance;

    /**
     * Running scripts keyed by name without the ".lua" suffix. startMission, stopMission, execFunc
     * and tryRecoveryAll lock this map, because stopMission and tryRecoveryAll reach it from
     * worker threads.
     */
    public HashMap<String, LuaScriptManager> scripts = new HashMap<String, LuaScriptManager>();

    public MGC2MapManager mm;

    /**
     * Single pending step-completion callback. Each lock, focus, rollStaff or lockAction call
     * overwrites it. It is fired by a HUD release, or by paintHUD when a camera focus ends, and is
     * nulled once fired, except on the ROTATE path.
     */
    private Callback unlockCallback;

    /**
     * Mission sprite sheet. Frame 4 of action 0 supplies the skip-button areas, and frame 5 of
     * action 1 is the frame drawn around locked and highlighted areas.
     */
    public Playerr mission;

    /**
     * Sprite for the skip-tutorial button, played as action 13 in paintHUD.
     */
    public Playerr skipTut;

    /**
     * Guide pointer sprite. It loads the same sheet as mission but is a separate player, so its
     * click animation (action 10) runs independently of the overlay frames.
     */
    public Playerr click;

    public NpcDialog npcDialog;

    public TipsDialog tipsDialog;

    /**
     * HUD-space rectangle the player must tap. While it is non-null, paintHUD dims the screen
     * around it and the HUD handlers swallow input that falls outside it.
     */
    public CollisionArea lockedHudArea;

    private float lockFlash = 0;

    private boolean lockFlashAdd = true;

    /**
     * Opacity of the dimming layer. It rises 0.05 per frame to 0.5 while an area is locked and
     * falls back to 0 afterwards, so a lock fades in over about ten frames.
     */
    private float lockShadow = 0;

    /**
     * Pulsing alpha for the second, additive pass of the lock or highlight frame. It is stepped
     * once per overlay drawn, so it advances twice per frame when both a lock and a highlight are
     * active.
     */
    private CycleNumF alpha = new CycleNumF(true, true, 0, 0, 0.2f, 0.01f);

    /**
     * True while sleep() blocks its caller; paintHUD hides the skip button during that time.
     */
    private boolean sleep = false;

    /**
     * Zoom-in factor of the lock frame. lockArea and lockHUDArea set it to 3, and paintHUD
     * subtracts 0.15 per frame and clamps at 1, so the frame shrinks onto the area in 14 frames (3
     * − 13×0.15 = 1.05, then clamped).
     */
    public float lockScale = 1;

    public String lockTips;

    public String highLightTip = "";

    /**
     * Camera-focus goal in HUD coordinates together with targetY; targetScale is the pinch-zoom
     * goal. All three are set by centerShop and centerShopManually.
     */
    private float targetX;

    private float targetY;

    private float targetScale;

    /**
     * Where the guide pointer is gliding to; pointerX and pointerY hold its current HUD position,
     * which paintHUD steps toward this target every frame.
     */
    private float pointerTargetX;

    private float pointerTargetY;

    private float pointerX;

    private float pointerY;

    /**
     * While focusingMove or focusingScale is true, every pointer handler reports the event as
     * taken. When both have turned false, paintHUD fires unlockCallback.
     */
    private boolean focusingMove;

    private boolean focusingScale;

    /**
     * Pointer glide step in HUD units per frame.
     */
    private float pointerSpeed = 50;

    /**
     * Pinch-zoom step per frame. centerShop recomputes it so the zoom finishes with the move.
     */
    private float zoomSpeed = 0.025f;

    /**
     * Camera pan step per frame. It starts at 100, and both centerShop variants set it to 50.
     */
    private float moveSpeed = 100;

    /**
     * Fired once by paintHUD when the pointer reaches its target, then cleared.
     */
    private Callback pointerTargetCallback;

    /**
     * Set by executeScript and executeScriptLocal; cleared by endScript and tryRecovery. It drives
     * the skip button and blocks couldTriggerTutorial.
     */
    private boolean scriptRunning = false;

    private String currScript = null;

    /**
     * Two candidate skip-button areas. getSkipArea uses the second when the locked area overlaps
     * the first.
     */
    public CollisionArea[] skipArea;

    private boolean pointerVisible;

    /**
     * When true, the once-a-second check in paintHUD does not hide the Live2D characters while the
     * NPC dialog is hidden.
     */
    public boolean showingLive2d;

    public MissionManager(MGC2MapManager mm) {
        this.mm = mm;
        mission = new Playerr(Sys.spriteRoot + "UI_Mission" + MGC2MapManager.getDeviceResStr(), true, true);
        skipTut = new Playerr(Sys.spriteRoot + "UI_Lan" + MGC2MapManager.getLanResStr(), true, true);
        click = new Playerr(Sys.spriteRoot + "UI_Mission" + MGC2MapManager.getDeviceResStr(), true, true);
        // Needs mission to be loaded on the line above, since the skip areas come from its frame
        // data.
        skipArea = mission.getAction(0).getFrame(4).getReformedCollisionAreas();
        // Both dialogs are created hidden and registered as notifications, so they are painted and
        // receive input through the shared panel list like any other panel.
        npcDialog = new NpcDialog(mm);
        npcDialog.setVisible(false);
        addNotification(npcDialog);
        tipsDialog = new TipsDialog(mm);
        tipsDialog.setVisible(false);
        addNotification(tipsDialog);
        instance = this;
        // Reloads the script pack on every construction.
        initSource();
    }

    /**
     * Loads the script pack for the current language. A failure is printed and swallowed, so later
     * startMission calls read from a pack that did not load.
     */
    public static void initSource() {
        try {
            reader.load(Sys.sdCardLuaRoot + "lua" + MGC2MapManager.getLanResStr() + ".bin", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Normalises the name twice. The file name gets ".lua" appended if missing, and the map key
     * has ".lua" removed. For example, "tut_start" reads "tut_start.lua" and is stored as
     * "tut_start". A name that is already running only logs a warning and keeps the existing
     * manager.
     */
    public void startMission(String _name) {
        // Reports the tutorial start to the client's analysis call.
        if (_name.equals("tut_start")) {
            mm.client.updateAnalysis("init_tutorial");
        }
        String scriptFileName = _name;
        if (!scriptFileName.endsWith(".lua")) {
            scriptFileName = scriptFileName + ".lua";
        }
        String name = _name.replace(".lua", "");
        LuaScriptManager test;
        synchronized (scripts) {
            test = scripts.get(name);
        }
        if (test != null) {
            System.out.println("脚本重复载入！！");
        } else {
            // Mystic-shop tip case. If that script is unfinished and no businessman is on the map,
            // the run is reported to the client and a businessman is spawned on the render thread,
            // so the tip has one to point at.
            if (name.equals("sm_tips_mystic_shop") && !mm.user.isScriptFinished("sm_tips_mystic_shop")
                    && mm.user.map.spriteManager.getBusinessmanSum() == 0) {
                mm.client.executeScript("sm_tips_mystic_shop");
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        Businessman manager = new Businessman(mm, mm.user.map);
                        manager.startWorkflow();
                        mm.user.map.spriteManager.addPerson(manager);
                        mm.mysticShopDialog.initData();
                    }
                });

            }

            // The manager is built from the pack text with "start" as its third argument, and is
            // registered only after construction.
            LuaScriptManager sm = new LuaScriptManager(reader.getString(scriptFileName), name, "start");
            synchronized (scripts) {
                scripts.put(name, sm);
            }
        }
    }

    /**
     * The teardown runs on a new thread, so the caller returns at once. A null name does nothing.
     */
    public void stopMission(final String _name) {
        if (_name != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String name = _name.replace(".lua", "");
                    // Clears the lock before the script is torn down, so the overlay disappears
                    // even if clearing fails.
                    lockedHudArea = null;
                    try {
                        LuaScriptManager sm;
                        synchronized (scripts) {
                            sm = scripts.get(name);
                        }
                        if (sm != null) {
                            sm.clear();
                            synchronized (scripts) {
                                scripts.remove(name);
                            }
                            // endScript resets scriptRunning and currScript and clears the NPC
                            // image on the render thread.
                            endScript(name);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Fallback cleanup after a failure: it removes the entry and clears it. If
                        // nothing was registered, the null dereference throws inside the inner try
                        // and is swallowed.
                        try {
                            LuaScriptManager removed;
                            synchronized (scripts) {
                                removed = scripts.remove(name);
                            }
                            removed.clear();
                        } catch (Exception ex) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Releases the three sprite players; each is null-checked so a partly built manager can be
     * cleared.
     */
    public void clear() {
        if (mission != null) {
            mission.clear();
        }
        if (click != null) {
            click.clear();
        }
        if (skipTut != null) {
            skipTut.clear();
        }
    }

    /**
     * Runs logic for visible panels and removes dismissed ones. The index steps back after a
     * removal so the panel that slid into slot i is not skipped; with panels [A, B] and A
     * dismissed, B moves to slot 0 and is processed next.
     */
    public void logic() {
        for (int i = 0; i < notifications.size(); i++) {
            AbstractPanel panel = notifications.get(i);
            if (panel.visible) {
                panel.logic();
            }
            if (panel.dismissed) {
                removeNotification(panel);
                i--;
            }
        }
    }

    /**
     * Time of the last Live2D visibility check, which limits that check to once per second.
     */
    private long lastCheckTime;

    /**
     * Per-frame HUD pass, in order: Live2D check, camera focus step, focus-completion callback,
     * debug text, lock overlay, highlight overlay, pointer glide and sprite, notification panels,
     * skip button. Any exception is printed and the rest of the frame is skipped.
     */
    public void paintHUD(Graphics g) {
        if (System.currentTimeMillis() - lastCheckTime > 1000) {
            lastCheckTime = System.currentTimeMillis();
            if (npcDialog != null && !npcDialog.isVisible() && !showingLive2d) {
                MGC2Main.instance.handler.hideLive2DCharacter();
                MGC2Game.instance.hideLive2DCharacter();
            }
        }

        try {

            // Records whether a focus was active at the start of the frame, so the frame in which
            // both flags turn false can fire unlockCallback exactly once.
            boolean focusing = false;
            if (focusingScale || focusingMove) {
                focusing = true;
            }

            // Moves the target pinch zoom one zoomSpeed step toward targetScale and snaps when
            // within one step. From 1.0 toward 1.5 with step 0.25: 1.25, then 1.5 is not above
            // 1.5, so it snaps to 1.5 and zoom focus ends.
            if (focusingScale) {
                float scale = StageApplicationAdapter.instance.targetPinchZoom;
                if (targetScale > scale + zoomSpeed) {
                    StageApplicationAdapter.instance.targetPinchZoom += zoomSpeed;
                } else if (targetScale < scale - zoomSpeed) {
                    StageApplicationAdapter.instance.targetPinchZoom -= zoomSpeed;
                } else {
                    focusingScale = false;
                    StageApplicationAdapter.instance.targetPinchZoom = targetScale;
                }
            }

            if (focusingMove) {
                // These locals shadow the pointer fields. They hold the camera centre in HUD
                // coordinates, with y flipped against HUDHeight, and do not move the guide
                // pointer.
                float pointerX = StageApplicationAdapter.instance.camera.position.x;
                float pointerY = Global.HUDHeight - StageApplicationAdapter.instance.camera.position.y;

                // Steps the camera toward the target with each axis scaled by the Manhattan
                // distance, so the straight-line step is at most moveSpeed. With dx=300, dy=400
                // and speed 50: tdis=700, the step is (21.4, 28.6), about 35.7 units. tdis cannot
                // be zero here because the distance exceeds moveSpeed+1.
                if (Tool.getDistanceF(pointerX, pointerY, targetX, targetY) > moveSpeed + 1) {
                    float xdis = targetX - pointerX;
                    float ydis = targetY - pointerY;

                    float tdis = Math.abs(xdis) + Math.abs(ydis);
                    float speedX = xdis / tdis * moveSpeed;
                    float speedY = ydis / tdis * moveSpeed;
                    pointerX += speedX;
                    pointerY += speedY;
                } else {
                    focusingMove = false;
                    pointerX = targetX;
                    pointerY = targetY;
                }
                // If centring reports that the camera hit the map edge, the move is ended and the
                // camera is centred on the target directly.
                boolean touchEdge = mm.centerShopBy(pointerX, pointerY);
                if (touchEdge) {
                    focusingMove = false;
                    mm.centerShopBy(targetX, targetY);
                }
            }

            // Fires the pending callback on the frame a focus finishes. centerShop relies on this
            // to continue its script.
            if (focusing) {
                if (focusingMove || focusingScale) {
                } else {
                    if (unlockCallback != null) {
                        unlockCallback.callback(0);
                        unlockCallback = null;
                    }
                }
            }

            // Debug overlay: the running state, current script and mm.state, followed by one line
            // per registered script. It iterates without the map lock, and any concurrent-change
            // exception is swallowed.
            if (DEBUG_INFO) {
                if (scripts.size() > 0) {
                    mm.font.setSize(20);
                    mm.font.drawBorderedStringWidth(g,
                            "脚本" + (scriptRunning ? "进行中(" + currScript + ")" : "准备中") + ", state="
                                    + mm.state,
                            Global.HUDWidth, 0, 24, 0, 0xffffff, 2);
                    try {
                        int offy = 0;
                        Iterator<Map.Entry<String, LuaScriptManager>> iter = scripts.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry<String, LuaScriptManager> entry = iter.next();
                            Object key = entry.getKey();
                            mm.font.drawBorderedStringWidth(g, key + "", Global.HUDWidth, offy += 20, 24, 0,
                                    0xffffff, 2);
                        }
                    } catch (Exception e) {
                    }

                }
            }

            // A zero or negative-size lock covers the whole HUD.
            if (lockedHudArea != null) {
                if (lockedHudArea.width <= 0 || lockedHudArea.height <= 0) {
                    lockedHudArea.set(0, 0, Global.HUDWidth, Global.HUDHeight);
                }
                // Sizes the frame so its module spans the area, then applies the zoom-in. An area
                // 200 wide over a 100-wide module gives 2×3 = 6 right after locking, settling to
                // 2.
                float scale = lockedHudArea.width / mission.getAction(1).getFrame(5).modules[0].width * lockScale;

                if (lockShadow < 0.5f) {
                    lockShadow += 0.05f;
                }
                if (lockScale > 1) {
                    lockScale -= 0.15f;
                    if (lockScale < 1) {
                        lockScale = 1;
                    }
                }

                // Dims the whole HUD, then draws the frame twice: once with colour dodge, and once
                // more at the pulsing alpha.
                g.setColor(0, lockShadow);
                g.fillRect(0, 0, Global.HUDWidth, Global.HUDHeight);
                g.setColor(0xffffff);
                g.setColorDodge(true);
                mission.getAction(1).getFrame(5).paintFrame(g, lockedHudArea.centerX(),
                        lockedHudArea.centerY(), scale);
                g.setFilter(true);
                alpha.step();
                g.setAlpha(alpha.value);
                mission.getAction(1).getFrame(5).paintFrame(g, lockedHudArea.centerX(),
                        lockedHudArea.centerY(), scale);
                g.setAlpha(1);
                g.setColorDodge(false);
            } else {
                // With no lock, the dim fades out 0.05 per frame; at 0 the fill is drawn fully
                // transparent.
                if (lockShadow > 0) {
                    lockShadow -= 0.05f;
                    if (lockShadow < 0) {
                        lockShadow = 0;
                    }
                }
                g.setColor(0, lockShadow);
                g.fillRect(0, 0, Global.HUDWidth, Global.HUDHeight);
                g.setColor(0xffffff);
            }

            // The highlight uses the same two-pass frame with a fixed 0.5 dim and no zoom-in. Once
            // highlightFinishTime passes, it removes itself and hides the tips dialog.
            if (highLightHudArea != null) {
                if (highLightHudArea.width <= 0 || highLightHudArea.height <= 0) {
                    highLightHudArea.set(0, 0, Global.HUDWidth, Global.HUDHeight);
                }
                float scale = highLightHudArea.width / mission.getAction(1).getFrame(5).modules[0].width;

                g.setColor(0, 0.5f);
                g.fillRect(0, 0, Global.HUDWidth, Global.HUDHeight);
                g.setColor(0xffffff);
                g.setColorDodge(true);
                mission.getAction(1).getFrame(5).paintFrame(g, highLightHudArea.centerX(),
                        highLightHudArea.centerY(), scale);
                g.setFilter(true);
                alpha.step();
                g.setAlpha(alpha.value);
                mission.getAction(1).getFrame(5).paintFrame(g, highLightHudArea.centerX(),
                        highLightHudArea.centerY(), scale);
                g.setAlpha(1);
                g.setColorDodge(false);
                if (System.currentTimeMillis() > highLightFinishTime) {
                    highLightHudArea = null;
                    tipsDialog.hide();
                }

            }

            // Glides the pointer with the same Manhattan-scaled step as the camera. On arrival it
            // snaps to the target and fires pointerTargetCallback once, which is how moveTo
            // resumes its script.
            if (Tool.getDistanceF(pointerX, pointerY, pointerTargetX, pointerTargetY) > pointerSpeed + 1) {
                float xdis = pointerTargetX - pointerX;
                float ydis = pointerTargetY - pointerY;
                float tdis = Math.abs(xdis) + Math.abs(ydis);
                float speedX = xdis / tdis * pointerSpeed;
                float speedY = ydis / tdis * pointerSpeed;
                pointerX += speedX;
                pointerY += speedY;
            } else {
                pointerX = pointerTargetX;
                pointerY = pointerTargetY;
                if (pointerTargetCallback != null) {
                    pointerTargetCallback.callback(0);
                    pointerTargetCallback = null;
                }
            }

            // After the click animation has ended, the pointer rests on frame 0 of action 10;
            // otherwise the animation keeps playing.
            if (pointerVisible) {
                if (click.isEnd()) {
                    click.getAction(10).getFrame(0).paintFrame(g, pointerX, pointerY);
                } else {
                    click.paint(g, pointerX, pointerY);
                    click.playAction();
                }
            }

            // Panels are painted after the overlays so dialogs sit above the dim.
            drawNotifications(g);
            // The skip button shows while a script runs, except during sleep(); couldSkip accepts
            // every name.
            if (scriptRunning) {

                if (!sleep) {
                    if (couldSkip(currScript)) {
                        skipTut.playAction(13, -1);
                        skipTut.paint(g, getSkipArea());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the skip button to its alternative spot when it would overlap the area the player must
     * tap.
     */
    public CollisionArea getSkipArea() {
        if (lockedHudArea != null && lockedHudArea.intersects(skipArea[0])) {
            return skipArea[1];
        }
        return skipArea[0];
    }

    /**
     * Resets the static moved flags of the four message types before painting. If any visible
     * panel has mode set, scene drag is turned off. Nothing here turns it back on;
     * setSceneMoveable does that.
     */
    private void drawNotifications(Graphics g) {
        NotifyMessage.moved = false;
        AchievementMessage.moved = false;
        ServerNotice.moved = false;
        ChatMessage.moved = false;

        AbstractPanel panel;
        boolean mode = false;
        for (int i = 0; i < notifications.size(); i++) {
            panel = notifications.get(i);
            if (panel.visible) {
                panel.paint(g, 0, 0);
                if (panel.mode) {
                    mode = true;
                }
            }
        }
        if (mode) {
            StageApplicationAdapter.instance.setEnableDrag(false);
        }
    }

    /**
     * Shared by all instances. List order is paint order: the last panel is drawn on top and is
     * first to receive input.
     */
    private static ArrayList<AbstractPanel> notifications = new ArrayList<AbstractPanel>();

    /**
     * Removes every entry equal to the panel before appending it, so a panel appears once and
     * moves to the top. Drag is then recomputed from all panels.
     */
    public static void addNotification(AbstractPanel panel) {
        for (int i = 0; i < notifications.size(); i++) {
            if (notifications.get(i).equals(panel)) {
                notifications.remove(i);
                i--;
            }
        }
        notifications.add(panel);
        setSceneMoveable();
    }

    /**
     * The panel is cleared as it leaves the list.
     */
    public static void removeNotification(AbstractPanel panel) {
        notifications.remove(panel);
        panel.clear();
        setSceneMoveable();
    }

    /**
     * Scene drag is enabled only when no listed panel reports block(), whether or not that panel
     * is visible.
     */
    private static void setSceneMoveable() {
        boolean blocked = false;
        for (int i = 0; i < notifications.size(); i++) {
            if (notifications.get(i).block()) {
                blocked = true;
            }
        }
        if (blocked) {
            StageApplicationAdapter.instance.setEnableDrag(false);
        } else {
            StageApplicationAdapter.instance.setEnableDrag(true);
        }
    }

    /**
     * This handler and the two scene handlers below take every event while the camera is focusing,
     * so the player cannot interrupt an automatic pan or zoom.
     */
    public boolean pointerPressed(float x, float y) {
        if (focusingScale || focusingMove) {
            return true;
        }
        return false;
    }

    public boolean pointerReleased(float x, float y) {
        if (focusingScale || focusingMove) {
            return true;
        }
        return false;
    }

    public boolean pointerDragged(float x, float y) {
        if (focusingScale || focusingMove) {
            return true;
        }
        return false;
    }

    /**
     * True from lockAction until CONFIRM on the trigger completes. While set, only the actions in
     * lockActions are hit-tested.
     */
    private boolean lockingAction;

    /**
     * Records that the press began inside the locked area. A release completes the lock only after
     * such a press.
     */
    public boolean pressOnLockedArea;

    public long highLightFinishTime;

    public CollisionArea highLightHudArea;

    private boolean blockDrag;

    /**
     * Set by a press on the button of triggerAction; HUDPointerReleased requires it before firing
     * the callback.
     */
    private boolean lockActionPressed;

    private boolean blockHUDDrag;

    /**
     * Returns true when the press is taken here: during focus, on the skip button, by a panel, or
     * outside a locked area. It returns false when the press lies inside the locked area or on an
     * allowed furniture button; in action-lock mode every other press also returns false.
     */
    public boolean HUDPointerPressed(float x, float y) {
        boolean result = true;
        if (focusingScale || focusingMove) {
            return result;
        } else if (scriptRunning) {
            // The skip press is only swallowed here; skipping happens on release.
            if (getSkipArea().contains(x, y)) {
                return result;
            }
        }

        // Panels get the press from the topmost down, and the first one that returns true stops
        // it.
        for (int i = notifications.size() - 1; i > -1; i--) {
            AbstractPanel panel = notifications.get(i);
            boolean block = false;
            if (panel.visible) {
                block = panel.pointerPressed(x, y);
            }
            if (block) {
                return result;
            }
        }
        // While an area is locked, action locks below are not checked.
        if (lockedHudArea != null) {
            if (lockedHudArea.contains(x, y)) {
                pressOnLockedArea = true;
                result = false;
            }
            return result;
        }

        // Only in map state 101 are furniture buttons hit-tested: ROTATE as id 5 and CONFIRM as id
        // 1. lockActionPressed is set only when the hit action is the trigger.
        if (lockingAction) {
            lockActionPressed = false;
            for (int i = 0; i < lockActions.size(); i++) {
                String action = lockActions.get(i);
                if (action.equals(ROTATE)) {
                    if (mm.state == 101) {
                        if (inRotateArea(x, y, 5)) {
                            if (action.equals(triggerAction)) {
                                lockActionPressed = true;
                            }
                            return false;
                        }
                    }
                } else if (action.equals(CONFIRM)) {
                    if (mm.state == 101) {
                        if (inRotateArea(x, y, 1)) {
                            if (action.equals(triggerAction)) {
                                lockActionPressed = true;
                            }
                            return false;
                        }
                    }
                }
            }
            blockHUDDrag = true;
            return false;
        }
        return false;
    }

    /**
     * Allows skipping for every script name.
     */
    private boolean couldSkip(String scriptName) {
        return true;
    }

    /**
     * Only tut_start asks for confirmation before skipping.
     */
    private boolean doubleComfirmWhenSkip(String scriptName) {
        return scriptName.equals("tut_start");
    }

    /**
     * Set around the synthetic presses of clickHUD and clickHere so couldPass lets them through
     * whatever lock is active.
     */
    private boolean allPass;

    /**
     * Decides whether an input at (x, y) may reach the game. It is false during focus, while the
     * NPC dialog shows, or outside a locked area. During an action lock, a non-press event passes
     * only on an allowed button in state 101; presses are not filtered by the action lock.
     */
    public boolean couldPass(float x, float y, boolean press) {
        boolean result = false;
        if (allPass) {
            return true;
        }
        if (focusingScale || focusingMove) {
            return result;
        } else if (npcDialog.isVisible()) {
            if (getSkipArea().contains(x, y)) {
                return result;
            }
        }

        result = true;
        if (npcDialog.isVisible()) {
            result = false;
            return result;
        } else if (lockedHudArea != null) {
            result = false;
            if (lockedHudArea.contains(x, y)) {
                result = true;
            }
            return result;
        }

        if (lockingAction && !press) {
            result = false;
            for (int i = 0; i < lockActions.size(); i++) {
                String action = lockActions.get(i);
                if (action.equals(ROTATE)) {
                    if (mm.state == 101) {
                        if (inRotateArea(x, y, 5)) {
                            result = true;
                        }
                    }
                } else if (action.equals(CONFIRM)) {
                    if (mm.state == 101) {
                        if (inRotateArea(x, y, 1)) {
                            result = true;
                        }
                    }
                }
            }
            return result;
        }

        return result;
    }

    /**
     * Mirrors HUDPointerPressed, and it is also where guided steps complete: the skip button, the
     * locked area, the action-lock trigger, or any other release that finds a pending callback.
     */
    public boolean HUDPointerReleased(float x, float y) {
        boolean result = true;
        if (focusingScale || focusingMove) {
            return result;
        } else if (scriptRunning) {
            // Skip on release. For tut_start a confirm message is shown first; other scripts
            // recover at once.
            if (getSkipArea().contains(x, y)) {
                if (couldSkip(currScript)) {
                    if (doubleComfirmWhenSkip(currScript)) {
                        Gdx.app.postRunnable(new Runnable() {
                            public void run() {
                                TextMessage msg = new TextMessage(Lan.common[0x5f][0], Lan.common[0x5f][1],
                                        Lan.common[0x5f][2]);
                                msg.setCallback(new Callback() {
                                    @Override
                                    public void callback(int code) {
                                        // Code 10 is the accepting answer. If the shop manager was
                                        // never set, the manager dialog is opened next, and its
                                        // success opens the cafe-name dialog with no script.
                                        // There, waiting and continue only log that the script is
                                        // missing, and success shows a toast.
                                        if (code == 10) {
                                            // Reads currScript before tryRecovery nulls it, so
                                            // this check must stay ahead of the recovery call.
                                            if (currScript != null && currScript.equals("tut_start")) {
                                                Gdx.app.postRunnable(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (!SetShopManagerDialog.managerInited) {
                                                            SetShopManagerDialog dialog = new SetShopManagerDialog(
                                                                    mm,
                                                                    mm.client.defaultGender,
                                                                    true);
                                                            dialog.setCallback(new Callback() {
                                                                @Override
                                                                public void callback(int code) {
                                                                    if (code == 0) {
                                                                        setCafeName(null, Lan.info[0][118], true);
                                                                    }
                                                                }
                                                            });
                                                            MGC2MapManager.addNotification(dialog);
                                                        }
                                                    }
                                                });
                                            }
                                            tryRecovery();
                                            return;
                                        }
                                    }
                                });
                                // The confirm message is appended to the list directly rather than
                                // through addNotification, so the drag state is not recomputed.
                                notifications.add(msg);
                            }
                        });

                    } else {
                        tryRecovery();
                    }
                    return result;
                }
            }
        }

        for (int i = notifications.size() - 1; i > -1; i--) {
            AbstractPanel panel = notifications.get(i);
            boolean block = false;
            if (panel.visible) {
                block = panel.pointerReleased(x, y);
            }
            if (block) {
                return result;
            }
        }

        // A release inside the locked area completes the step only if the press also began inside.
        // When needTriggerAction is set, the map must also report the action as triggered, or the
        // callback is not fired. Either way, such a release removes the lock.
        if (lockedHudArea != null) {
            if (pressOnLockedArea) {
                if (lockedHudArea.contains(x, y)) {
                    if (!needTriggerAction || mm.isActionTriggered()) {
                        if (unlockCallback != null) {
                            unlockCallback.callback(0);
                            unlockCallback = null;
                        }
                    }
                    lockedHudArea = null;
                    return false;
                }
            }
            // Any other release under a lock is taken and resets the press flag.
            pressOnLockedArea = false;
            result = true;
            return result;
        }

        // Action-lock release. The trigger fires only after a matching press (lockActionPressed)
        // on the same button. For ROTATE the callback stays set, so it can fire on every rotate.
        if (lockingAction) {
            for (int i = 0; i < lockActions.size(); i++) {
                String action = lockActions.get(i);
                if (action.equals(ROTATE)) {
                    if (mm.state == 101) {
                        if (inRotateArea(x, y, 5)) {
                            if (lockActionPressed) {
                                if (action.equals(triggerAction)) {
                                    unlockCallback.callback(0);
                                }
                            }
                            return false;
                        }
                    }
                } else if (action.equals(CONFIRM)) {
                    if (mm.state == 101) {
                        if (inRotateArea(x, y, 1)) {
                            if (lockActionPressed) {
                                if (action.equals(triggerAction)) {
                                    Callback callback = unlockCallback;
                                    unlockCallback = null;
                                    callback.callback(0);
                                    // CONFIRM ends the action lock. ROTATE keeps it and keeps the
                                    // callback, so the player can rotate repeatedly. CONFIRM
                                    // clears the callback before it fires.
                                    lockingAction = false;
                                }
                            }
                            return false;
                        }
                    }
                }
            }
            return result;
        }

        // With no lock and no action lock, the next release that gets this far fires any pending
        // callback. rollStaff relies on this to continue its script.
        if (lockedHudArea == null) {
            if (unlockCallback != null) {
                unlockCallback.callback(0);
                unlockCallback = null;
            }
        }
        return false;
    }

    /**
     * A drag inside a locked area returns false and one outside returns true. During an action
     * lock every drag returns false. Otherwise panels see the drag from the top down.
     */
    public boolean HUDPointerDragged(float x, float y) {
        boolean result = false;
        if (focusingScale || focusingMove) {
            result = true;
            return result;
        }
        if (lockedHudArea != null) {
            if (!lockedHudArea.contains(x, y)) {
                result = true;
            }
            return result;
        }
        if (lockingAction) {
            if (!blockHUDDrag) {
            }
            return result;
        }

        for (int i = notifications.size() - 1; i > -1; i--) {
            AbstractPanel panel = notifications.get(i);
            boolean block = false;
            if (panel.visible) {
                block = panel.pointerDragged(x, y);
            }
            if (block) {
                return true;
            }
        }

        return result;
    }

    /**
     * Hit-tests the selected furniture's floating buttons. Eight slot offsets are laid out around
     * the furniture and each slot maps to a button id by table. The point matches if it lies
     * within buttonRadius of an enabled slot whose id equals the parameter, which is a button id
     * (1 or 5 from this class) and shadows the string field of the same name. With no selection,
     * the result is false.
     */
    private boolean inRotateArea(float x, float y, int triggerAction) {
        Furniture furniture = mm.selectedFurniture;
        if (furniture != null) {
            // Furniture position converted from map to HUD coordinates.
            Vector2 pos = StageApplicationAdapter.instance.convertPt2HUD(furniture.x, furniture.y);
            float scale = StageApplicationAdapter.instance.scale;
            // buttonScale is divided by the view scale here and multiplied back at the hit test,
            // so offsets keep a fixed HUD size at any zoom. With buttonScale 1 and view scale 2,
            // the right slot is 120×0.5×2 = 120 HUD units away.
            float buttonScale = mm.buttonScale / scale;
            float height = furniture.height;
            // Furniture shorter than 80 is treated as 80 tall, which keeps the top slots clear of
            // the bottom ones.
            if (height < 80) {
                height = 80;
            }
            // Slot order: 0 below, 1 right, 2 left, 3 above, 4 to 7 at the upper corners, with the
            // upper slots placed by the furniture's on-screen height.
            float[][] offset = new float[][] { { 0, (80) * (buttonScale) },
                    { (120) * (buttonScale), 0 },
                    { (-120) * (buttonScale), 0 },
                    { 0, (-((float) (height * scale) + 120)) * (buttonScale) },
                    { (120) * (buttonScale),
                            (-((float) (height * scale) + 80)) * (buttonScale) },
                    { (-120) * (buttonScale),
                            (-((float) (height * scale) + 80)) * (buttonScale) },
                    { (80) * (buttonScale),
                            (-((float) (height * scale) + 80)) * (buttonScale) },
                    { (-80) * (buttonScale),
                            (-((float) (height * scale) + 80)) * (buttonScale) } };

            boolean[] enable = new boolean[8];
            for (int i = 0; i < enable.length; i++) {
                enable[i] = true;
            }

            // Furniture types 12 and 14 shift every slot 30 units sideways, in the direction given
            // by direct 1 or 2.
            if (furniture.type == 12 || furniture.type == 14) {
                for (int i = 0; i < offset.length; i++) {
                    if (furniture.direct == 2) {
                        offset[i][0] = offset[i][0] - 30;
                    } else if (furniture.direct == 1) {
                        offset[i][0] = offset[i][0] + 30;
                    }
                }
            }

            // Default slot-to-button table. A -1 slot never matches the ids passed here. Tables
            // with no 5 make ROTATE unreachable for that furniture, as with type 11.
            int[] id = new int[] { 0, 1, 2, 5, -1, -1, -1, -1 };
            if (mm.designFrom == MGC2MapManager.NEW_FURNITURE_SHOP) {
                if (furniture.type == 11) {
                    id = new int[] { 0, 1, 2, -1, 3, 4, -1, -1 };
                } else if (furniture.type == 10) {
                    id = new int[] { -1, 1, 2, -1, -1, -1, -1, -1 };
                } else if (furniture.type == 12) {
                    id = new int[] { 0, 1, 2, 3, -1, -1, -1, -1 };
                    // A red glow disables slot 1. Slot 1 maps to button 1 in every table, so
                    // CONFIRM cannot be hit on red-glowing furniture; a second slot is disabled
                    // per case as well.
                    if (furniture.glowColor.equals(Shaders.redShader)) {
                        enable[3] = false;
                        enable[1] = false;
                    }
                } else if (furniture.type == 14) {
                    id = new int[] { 0, 1, 2, 4, -1, -1, -1, -1 };
                    if (((WallDeco) furniture).glowColor.equals(Shaders.redShader)) {
                        enable[3] = false;
                        enable[1] = false;
                    }
                } else {
                    id = new int[] { 0, 1, 2, 5, -1, -1, -1, -1 };
                    if (furniture.glowColor.equals(Shaders.redShader)) {
                        enable[5] = false;
                        enable[1] = false;
                    }
                }
            } else if (mm.designFrom == MGC2MapManager.NEW_FURNITURE_STORAGE) {
                if (furniture.type == 11) {
                    id = new int[] { 0, 1, 2, -1, -1, -1, 3, 6 };
                } else if (furniture.type == 10) {
                    // This table has six entries, so only six slots are tested for type 10
                    // furniture from storage.
                    id = new int[] { -1, 1, 2, 6, -1, -1 };
                } else if (furniture.type == 12) {
                    id = new int[] { 0, 1, 2, -1, -1, -1, 3, 6 };
                    if (furniture.glowColor.equals(Shaders.redShader)) {
                        enable[6] = false;
                        enable[1] = false;
                    }
                } else if (furniture.type == 14) {
                    id = new int[] { 0, 1, 2, -1, -1, -1, 4, 6 };
                    if (furniture.glowColor.equals(Shaders.redShader)) {
                        enable[6] = false;
                        enable[1] = false;
                    }
                } else {
                    id = new int[] { 0, 1, 2, -1, -1, -1, 5, 6 };
                    if (furniture.glowColor.equals(Shaders.redShader)) {
                        enable[1] = false;
                    }
                }
            } else if (mm.designFrom == MGC2MapManager.EXIST_FURNITURE) {
                if (furniture.type == 11) {
                    id = new int[] { 0, 1, 2, 3, 4, 6, -1, -1 };
                } else if (furniture.type == 10) {
                    id = new int[] { -1, 1, 2, 6, -1, -1, -1, -1 };
                } else if (furniture.type == 12) {
                    id = new int[] { 0, 1, 2, -1, -1, -1, 3, 6 };
                    if (furniture.glowColor.equals(Shaders.redShader)) {
                        enable[6] = false;
                        enable[1] = false;
                    }
                } else if (furniture.type == 14) {
                    id = new int[] { 0, 1, 2, -1, -1, -1, 4, 6 };
                    if (furniture.glowColor.equals(Shaders.redShader)) {
                        enable[6] = false;
                        enable[1] = false;
                    }
                } else {
                    id = new int[] { 0, 1, 2, 4, 5, 6, -1, -1 };
                    if (furniture.glowColor.equals(Shaders.redShader)) {
                        enable[3] = false;
                        enable[1] = false;
                    }
                }
            }

            for (int i = 0; i < id.length; i++) {
                if (!enable[i]) {
                    continue;
                }
                if (id[i] != triggerAction) {
                    continue;
                }
                // Slot centres are scaled by the view scale before the distance check against
                // buttonRadius.
                if (Tool.getDistance(x, y, pos.x + offset[i][0] * scale, pos.y + offset[i][1] * scale) < mm.buttonRadius) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Blocks the calling thread for the given time. While it sleeps, paintHUD hides the skip
     * button.
     */
    public void sleep(final int millis) {
        System.out.println("MissionManager.sleep()" + millis);
        sleep = true;
        long time = millis;
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        sleep = false;
    }

    /**
     * Same blocking wait, but without hiding the skip button.
     */
    public void autoSleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void showDialogWith1Param(final String script, final String name, final int type, final int emo,
                                     String content, String param) {
        // Replaces every "{0}" in the text with the parameter.
        content = content.replace("{0}", param);
        showDialog(script, name, type, emo, content);
    }

    /**
     * Shows the NPC line, arranges for the dialog's callback to call the script's continue, then
     * calls waiting. The callback is in place before the script pauses.
     */
    public void showDialog(final String script, final String name, final int type, final int emo, final String content) {
        System.out.println(name + "说：" + content);
        npcDialog.setVisible(true);
        npcDialog.setContent(type, emo, name, script, content);
        npcDialog.setCallback(new Callback() {
            @Override
            public void callback(int code) {
                execFunc(script, "continue", MissionManager.this);
            }
        });
        execFunc(script, "waiting", this);
    }

    public void hideDialog() {
        npcDialog.setVisible(false);
    }

    /**
     * The dialog is built on the render thread, while waiting is called at once on the caller's
     * thread. Success passes the entered nickname to the script's setNickName and then continues.
     * Failure offers a retry, and code 10 reruns the whole call, which calls waiting again.
     */
    public void setManager(final String script, final String title, final boolean isFree) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                final SetShopManagerDialog dialog = new SetShopManagerDialog(mm, mm.client.defaultGender, true);
                dialog.setCallback(new Callback() {
                    @Override
                    public void callback(int code) {
                        if (code == 0) {
                            if (script != null) {
                                execFunc(script, "setNickName", dialog.nickname);
                                execFunc(script, "continue", MissionManager.this);
                            }
                        } else {
                            TextMessage.showTextDialog(new Callback() {
                                @Override
                                public void callback(int code) {
                                    if (code == 10) {
                                        setManager(script, title, isFree);
                                    }
                                }
                            }, Lan.common[0x2d][0], Lan.common[0x2d][1], Lan.common[0x2d][2]);
                        }
                    }
                });
                MGC2MapManager.addNotification(dialog);
            }
        });

        if (script != null) {
            execFunc(script, "waiting", this);
        }
    }

    /**
     * Same flow as setManager, using the nickname dialog with the given title and free flag.
     */
    public void setNickName(final String script, final String title, final boolean isFree) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                final SetNicknameDialog dialog = new SetNicknameDialog(mm, title, isFree);
                dialog.setCallback(new Callback() {
                    @Override
                    public void callback(int code) {
                        if (code == 0) {
                            if (script != null) {
                                execFunc(script, "setNickName", dialog.nickname);
                                execFunc(script, "continue", MissionManager.this);
                            }
                        } else {
                            TextMessage.showTextDialog(new Callback() {
                                @Override
                                public void callback(int code) {
                                    if (code == 10) {
                                        setNickName(script, title, isFree);
                                    }
                                }
                            }, Lan.common[0x2d][0], Lan.common[0x2d][1], Lan.common[0x2d][2]);
                        }
                    }
                });
                MGC2MapManager.addNotification(dialog);
            }
        });
        if (script != null) {
            execFunc(script, "waiting", this);
        }
    }

    /**
     * Opens the cafe-name dialog on the render thread. Whatever code the dialog returns,
     * _setCafeName submits the name. Waiting is called even when script is null, which then only
     * logs a missing script.
     */
    public void setCafeName(final String script, final String title, final boolean priceIsFree) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                final SetCafeNameDialog dialog = new SetCafeNameDialog(mm, title);
                dialog.setCallback(new Callback() {
                    @Override
                    public void callback(int code) {
                        _setCafeName(script, dialog.cafeName, priceIsFree);
                    }
                });
                MGC2MapManager.addNotification(dialog);
            }
        });
        execFunc(script, "waiting", this);
    }

    /**
     * Sends the name to the server. On code 0, a null script or the literal "null" only shows a
     * toast; otherwise the script gets the name and continues. Other codes show a retry message,
     * and code 10 resubmits the same name.
     */
    void _setCafeName(final String script, final String cafeName, final boolean isFree) {
        mm.client.setCafeName(cafeName, isFree, new Callback() {
            @Override
            public void callback(int code) {
                if (code == 0) {
                    if (script == null || script.equals("null")) {
                        ToastMessage.showToast(Lan.info[0][0x79]);
                    } else {
                        execFunc(script, "setCafeName", cafeName);
                        execFunc(script, "continue", MissionManager.this);
                    }
                } else {
                    TextMessage.showTextDialog(new Callback() {
                        @Override
                        public void callback(int code) {
                            if (code == 10) {
                                _setCafeName(script, cafeName, isFree);
                            }
                        }
                    }, Lan.common[0x2d][0], Lan.common[0x2d][1], Lan.common[0x2d][2]);
                }
            }
        });
    }

    /**
     * Switches the map to state 14 and waits. The next HUD release that reaches the generic path
     * in HUDPointerReleased opens all cards and continues the script.
     */
    public void rollStaff(final String script) {
        mm.setState(14);
        setUnlockCallback(new Callback() {
            @Override
            public void callback(int code) {
                mm.openAllCard();
                execFunc(script, "continue", MissionManager.this);
            }
        });

        execFunc(script, "waiting", this);

    }

    /**
     * Looks up the manager under the lock but calls it outside it. An unknown script, including
     * null, only prints an error.
     */
    public void execFunc(final String script, final String funcName, final Object... param) {
        final LuaScriptManager scriptManager;
        synchronized (scripts) {
            scriptManager = scripts.get(script);
        }
        if (scriptManager != null) {
            scriptManager.execFunc(funcName, param);
        } else {
            System.err.println("找不到脚本【" + script + ":" + funcName + "】");
        }
    }

    private void setUnlockCallback(Callback callback) {
        this.unlockCallback = callback;
    }

    /**
     * Map state that must be reached after the tap before the script resumes; -1 resumes right
     * after the tap.
     */
    public int unlockState;

    /**
     * When true, tapping the locked area counts only if the map also reports its action as
     * triggered; the trigger is reset when the lock starts.
     */
    public boolean needTriggerAction;

    public void lockArea(final String script, float x, float y, float right, float bottom, String tips,
                         final int unlockState, boolean needTriggerAction) {
        // Converts right and bottom edges to a size; x=100 with right=300 gives width 200.
        CollisionArea hudArea = new CollisionArea(x, y, right - x, bottom - y);
        lockArea(script, hudArea, tips, unlockState, needTriggerAction);
    }

    /**
     * Locks a region given in map coordinates. It hides the NPC dialog, starts the zoom-in,
     * converts both corners to HUD space, shows the tip, disables scene drag and waits. The stored
     * callback hides the tip and, for unlockState -1, re-enables drag and continues at once.
     */
    public void lockArea(final String script, CollisionArea hudArea, String tips, final int unlockState,
                         boolean needTriggerAction) {
        hideDialog();
        lockScale = 3;
        lockTips = tips;
        this.unlockState = unlockState;
        this.needTriggerAction = needTriggerAction;
        if (needTriggerAction) {
            mm.resetActionTrigger();
        }
        Vector2 leftTop = StageApplicationAdapter.instance.convertPt2HUD(hudArea.x, hudArea.y);
        Vector2 rightBottom = StageApplicationAdapter.instance.convertPt2HUD(hudArea.right(), hudArea.bottom());
        lockedHudArea = new CollisionArea(leftTop.x, leftTop.y, rightBottom.x - leftTop.x, rightBottom.y - leftTop.y);

        tipsDialog.setContent(lockTips, lockedHudArea);
        tipsDialog.show();

        StageApplicationAdapter.instance.setEnableDrag(false);

        setUnlockCallback(new Callback() {
            @Override
            public void callback(int code) {
                tipsDialog.hide();
                if (unlockState == -1) {
                    StageApplicationAdapter.instance.setEnableDrag(true);
                    execFunc(script, "continue", MissionManager.this);
                } else {
                    // Otherwise a thread polls every 100 ms until mm.state equals unlockState or
                    // the script stops, then clears the lock, re-enables drag and continues. With
                    // unlockState 14, a tap that moves the map to state 14 resumes the script
                    // within about 100 ms.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            do {
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } while (mm.state != unlockState && isScriptRunning());
                            lockedHudArea = null;
                            StageApplicationAdapter.instance.setEnableDrag(true);
                            execFunc(script, "continue", MissionManager.this);
                        }
                    }).start();
                }
            }
        });

        execFunc(script, "waiting", this);
    }

    public void lockHUDArea(final String script, float x, float y, float right, float bottom, String tips,
                            final int unlockState, boolean needTriggerAction) {
        CollisionArea hudArea = new CollisionArea(x, y, right - x, bottom - y);
        lockHUDArea(script, hudArea, tips, unlockState, needTriggerAction);
    }

    /**
     * Same as lockArea, but the area is already in HUD space and the caller's object is stored as
     * is. paintHUD's full-screen fix for an empty size therefore changes that object.
     */
    public void lockHUDArea(final String script, CollisionArea hudArea, String tips, final int unlockState,
                            boolean needTriggerAction) {
        hideDialog();

        lockScale = 3;
        lockedHudArea = hudArea;
        lockTips = tips;
        this.unlockState = unlockState;
        this.needTriggerAction = needTriggerAction;

        if (needTriggerAction) {
            mm.resetActionTrigger();
        }

        tipsDialog.setContent(lockTips, hudArea);
        tipsDialog.show();

        StageApplicationAdapter.instance.setEnableDrag(false);

        setUnlockCallback(new Callback() {
            @Override
            public void callback(int code) {
                tipsDialog.hide();
                if (unlockState == -1) {
                    StageApplicationAdapter.instance.setEnableDrag(true);
                    execFunc(script, "continue", MissionManager.this);
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            do {
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } while (mm.state != unlockState && isScriptRunning());
                            lockedHudArea = null;
                            StageApplicationAdapter.instance.setEnableDrag(true);
                            execFunc(script, "continue", MissionManager.this);
                        }
                    }).start();
                }
            }
        });

        execFunc(script, "waiting", this);

    }

    /**
     * Highlights a HUD area for time milliseconds without pausing any script. The tip is shown
     * only when non-empty, and paintHUD removes the highlight after the deadline.
     */
    public void highLightHUDArea(CollisionArea area, String tip, long time) {
        highLightHudArea = area;
        highLightTip = tip;

        if (highLightTip != null && !highLightTip.equals("")) {
            tipsDialog.setContent(highLightTip, highLightHudArea);
            tipsDialog.show();
        }

        highLightFinishTime = System.currentTimeMillis() + time;
    }

    /**
     * Map-coordinate version; both corners are converted to HUD space.
     */
    public void highLightArea(CollisionArea area, String tip, long time) {
        Vector2 leftTop = StageApplicationAdapter.instance.convertPt2HUD(area.x, area.y);
        Vector2 rightBottom = StageApplicationAdapter.instance.convertPt2HUD(area.right(), area.bottom());
        highLightHudArea = new CollisionArea(leftTop.x, leftTop.y, rightBottom.x - leftTop.x, rightBottom.y - leftTop.y);
        highLightTip = tip;

        if (highLightTip != null && !highLightTip.equals("")) {
            tipsDialog.setContent(highLightTip, highLightHudArea);
            tipsDialog.show();
        }

        highLightFinishTime = System.currentTimeMillis() + time;
    }

    /**
     * Moves the pointer at once but leaves its target, so the next frames glide it back toward the
     * previous target unless moveTo sets a new one.
     */
    public void setPointer(float x, float y, boolean visible) {
        this.pointerX = x;
        this.pointerY = y;
        this.pointerVisible = visible;
    }

    /**
     * Centres and shows the pointer; like setPointer, it does not change the glide target.
     */
    public void centerPointer() {
        this.pointerX = Global.halfHUDW;
        this.pointerY = Global.halfHUDH;
        this.pointerVisible = true;
    }

    public void hidePointer() {
        this.pointerVisible = false;
    }

    public void showPointer() {
        this.pointerVisible = true;
    }

    /**
     * Starts the click animation and, on the render thread, sends a HUD press and release at (x,
     * y). allPass is on only around those two calls.
     */
    public void clickHUD(final float x, final float y) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                click.setAction(10, 1);
                allPass = true;
                mm.HUDPointerPressed(x, y, 0);
                mm.HUDPointerReleased(x, y, 0);
                allPass = false;
            }
        });
    }

    /**
     * Sends the press and release only when the click animation finishes, at the pointer's
     * position at that moment.
     */
    public void clickHere() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                click.setAction(10, 1);
                click.setFinishCallback(new PlayerCallback() {
                    @Override
                    public void callback() {
                        allPass = true;
                        mm.HUDPointerPressed(pointerX, pointerY, 0);
                        mm.HUDPointerReleased(pointerX, pointerY, 0);
                        allPass = false;
                    }
                });
            }
        });
    }

    /**
     * Same delayed click, but sent as a scene pointer event without allPass.
     */
    public void click(final float x, final float y) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                click.setAction(10, 1);
                click.setFinishCallback(new PlayerCallback() {
                    @Override
                    public void callback() {
                        mm.pointerPressed(x, y, 0);
                        mm.pointerReleased(x, y, 0);
                    }
                });
            }
        });
    }

    /**
     * Glides the visible pointer to (x, y). The script's continue runs on arrival. An empty or
     * null script moves the pointer without pausing anything.
     */
    public void moveTo(final String script, float x, float y) {
        this.pointerVisible = true;
        this.pointerTargetX = x;
        this.pointerTargetY = y;
        setPointerTargetCallback(new Callback() {
            @Override
            public void callback(int code) {
                if (script != null && !script.equals("")) {
                    execFunc(script, "continue", MissionManager.this);
                }
            }
        });
        if (script != null && !script.equals("")) {
            execFunc(script, "waiting", this);
        }
    }

    /**
     * Targets the centre of the area.
     */
    public void moveTo(final String script, CollisionArea area) {
        this.pointerVisible = true;
        this.pointerTargetX = area.centerX();
        this.pointerTargetY = area.centerY();
        setPointerTargetCallback(new Callback() {
            @Override
            public void callback(int code) {
                if (script != null && !script.equals("")) {
                    execFunc(script, "continue", MissionManager.this);
                }
            }
        });
        if (script != null && !script.equals("")) {
            execFunc(script, "waiting", this);
        }
    }

    private void setPointerTargetCallback(Callback callback) {
        this.pointerTargetCallback = callback;
    }

    public Kitchen getReadyKitchen() {
        return com.brivavan.restaurant.map.Map.findReadyKitchen(mm.user.map, 0);
    }

    public CollisionArea getReadyKitchenBubbleArea(Kitchen kitchen) {
        return kitchen.getBubbleArea();
    }

    /**
     * Kitchen tap area: the bubble rectangle moved 175 units down.
     */
    public CollisionArea getReadyKitchenArea(CollisionArea bubbleArea) {
        CollisionArea area = new CollisionArea(bubbleArea.x, bubbleArea.y + 175, bubbleArea.width,
                bubbleArea.height);
        return area;
    }

    /**
     * A 120-wide box centred on the cook, with its top at y − height − 40. With no cook, the whole
     * HUD is returned.
     */
    public CollisionArea getReadyKitchenCookArea(Kitchen kitchen) {
        Cook cook = kitchen.myCook;
        if (cook != null) {
            CollisionArea area = new CollisionArea(cook.x - 60, cook.y - cook.height - 40, 120, cook.height);
            return area;
        }
        return new CollisionArea(0, 0, Global.HUDWidth, Global.HUDHeight);
    }

    /**
     * Tries cooks first, then waiters, then promoters; null if the map has none of them.
     */
    public CollisionArea getStaffArea() {
        CollisionArea area = getCookArea();
        if (area == null) {
            area = getWaiterArea();
        }
        if (area == null) {
            area = getPromoterArea();
        }
        return area;
    }


    /**
     * Uses the first waiter only; the loop breaks after one pass.
     */
    public CollisionArea getWaiterArea() {
        CollisionArea area = null;
        for (int i = 0; i < mm.user.map.spriteManager.waiterList.size(); i++) {
            Waiter waiter = mm.user.map.spriteManager.waiterList.get(i);
            area = new CollisionArea(waiter.x - 60, waiter.y - waiter.height - 40, 120,
                    waiter.height);
            break;
        }
        return area;
    }

    public CollisionArea getCookArea() {
        CollisionArea area = null;
        for (int i = 0; i < mm.user.map.spriteManager.cookList.size(); i++) {
            Cook cook = mm.user.map.spriteManager.cookList.get(i);
            area = new CollisionArea(cook.x - 60, cook.y - cook.height - 40, 120, cook.height);
            break;
        }
        return area;
    }

    public CollisionArea getPromoterArea() {
        CollisionArea area = null;
        for (int i = 0; i < mm.user.map.spriteManager.promoterList.size(); i++) {
            Promoter promoter = mm.user.map.spriteManager.promoterList.get(i);
            area = new CollisionArea(promoter.x - 60, promoter.y - promoter.height - 40, 120, promoter.height);
            break;
        }

        return area;
    }

    /**
     * First cook, or null when there are none.
     */
    public Cook getCook() {
        for (int i = 0; i < mm.user.map.spriteManager.cookList.size(); i++) {
            return mm.user.map.spriteManager.cookList.get(i);
        }
        return null;
    }

    public void pause() {
        mm.pause();
    }

    public void resume() {
        mm.resume();
    }

    public void centerShop(String script, CollisionArea area, float scale) {
        centerShop(script, area.centerX(), area.centerY(), scale);
    }

    /**
     * Starts an automatic pan and zoom. zoomSpeed is chosen so both finish together: a 500-unit
     * move at 50 per frame takes 10 steps, so zooming 1.0 to 1.5 uses 0.05 per frame. At distance
     * 0 the division gives Infinity or NaN, and the zoom then snaps on the first frame.
     */
    public void centerShop(final String script, float x, float y, final float scale) {
        moveSpeed = 50;
        focusingScale = true;
        focusingMove = true;

        targetScale = scale;
        targetX = x;
        targetY = y;

        float pointerX = StageApplicationAdapter.instance.camera.position.x;
        float pointerY = Global.HUDHeight - StageApplicationAdapter.instance.camera.position.y;
        float distance = Tool.getDistanceF(pointerX, pointerY, targetX, targetY);
        float moveStep = distance / moveSpeed;
        zoomSpeed = Math
                .abs((targetScale - StageApplicationAdapter.instance.targetPinchZoom) / moveStep);

        // With a script, paintHUD's end-of-focus check continues it; with none, no callback is set
        // here.
        if (script != null && !script.equals("")) {
            setUnlockCallback(new Callback() {
                @Override
                public void callback(int code) {
                    execFunc(script, "continue", MissionManager.this);
                }
            });
            execFunc(script, "waiting", this);
        }
    }

    /**
     * Same pan and zoom for code outside scripts; the given callback runs when both finish.
     */
    public void centerShopManually(float x, float y, float scale, Callback callback) {
        moveSpeed = 50;
        focusingScale = true;
        focusingMove = true;
        targetScale = scale;
        targetX = x;
        targetY = y;

        float pointerX = StageApplicationAdapter.instance.camera.position.x;
        float pointerY = Global.HUDHeight - StageApplicationAdapter.instance.camera.position.y;
        float distance = Tool.getDistanceF(pointerX, pointerY, targetX, targetY);
        float moveStep = distance / moveSpeed;
        zoomSpeed = Math
                .abs((targetScale - StageApplicationAdapter.instance.targetPinchZoom) / moveStep);

        setUnlockCallback(callback);

    }

    /**
     * Actions allowed during lockAction. lockAction itself does not reset this list, so callers
     * empty it with clearActions and fill it with addAllowAction; duplicates are kept.
     */
    private ArrayList<String> lockActions = new ArrayList<String>();

    /**
     * The allowed action whose press and release complete the step.
     */
    private String triggerAction;

    public void clearActions() {
        lockActions.clear();
    }

    public void addAllowAction(String action) {
        lockActions.add(action);
    }

    /**
     * Enters action-lock mode and waits. The callback continues the script, on every rotate for
     * ROTATE and once for CONFIRM.
     */
    public void lockAction(final String script, String triggerAction) {
        lockingAction = true;
        this.triggerAction = triggerAction;

        setUnlockCallback(new Callback() {
            @Override
            public void callback(int code) {
                execFunc(script, "continue", MissionManager.this);
            }
        });
        execFunc(script, "waiting", this);
    }

    public void closeLevelUpDialog() {
        for (int i = 0; i < MGC2MapManager.notifications.size(); i++) {
            AbstractPanel panel = MGC2MapManager.notifications.get(i);
            if (panel instanceof RestaurantLevelUpDialog) {
                ((RestaurantLevelUpDialog) panel).hide(true);
            }
        }
    }

    public void closeRewardDialog() {
        for (int i = 0; i < MGC2MapManager.notifications.size(); i++) {
            AbstractPanel panel = MGC2MapManager.notifications.get(i);
            if (panel instanceof RewardDialog) {
                ((RewardDialog) panel).hide(true);
            }
        }
    }

    /**
     * Action codes used with notifyAction and waitAction.
     */
    public static final int ACTION_DISH_FINISH = 0;

    public static final int ACTION_ROLLF_FLAP_FINISH = 1;

    /**
     * Reports the script run to the client and marks it current. executeScriptLocal does the same
     * without the report.
     */
    public void executeScript(String script) {
        mm.client.executeScript(script);
        currScript = script;
        scriptRunning = true;
    }

    public void executeScriptLocal(String script) {
        currScript = script;
        scriptRunning = true;
    }

    /**
     * currScript becomes an empty string here, whereas tryRecovery sets it to null.
     */
    public void endScript(String script) {
        scriptRunning = false;
        currScript = "";
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (npcDialog != null) {
                    npcDialog.clearNpcImage();
                }
            }
        });
    }

    public int getFriendshipValue() {
        return mm.user.getFriendshipValue();
    }

    public int getNextExpandFriendShipValue() {
        // Counts remaining expansion rows: each axis can grow to 18 tiles and each missing tile is
        // two rows. It returns the price of the first friendship-priced row (PriceType 3) among
        // them. A 16×17 shop scans the last (2+1)×2 = 6 rows. When fully expanded, or with no such
        // row, it returns 999999.
        int sum = 18 - mm.user.map.shopTileXSum + (18 - mm.user.map.shopTileYSum);
        sum *= 2;
        int start = Expand_Restaurant.datas.size() - sum;
        int i = 999999;
        for (int index = start; index < Expand_Restaurant.datas.size(); index++) {
            Expand_Restaurant.Expand_RestaurantBean bean = Expand_Restaurant.datas.get(index);
            if (bean.PriceType == 3) {
                i = bean.Price;
                break;
            }
        }

        return i;
    }

    public int getAvailableExploreStaffSum() {
        // The first explore entry's AP cost is the threshold. Staff count if they have that much
        // energy and work type 0 or 7.
        int minAp = Explore.datas.get(0).get(0).APCost;
        int sum = 0;
        for (int i = 0; i < mm.user.staffList.size(); i++) {
            StaffBean staffBean = mm.user.staffList.get(i);
            if (staffBean.getEnergy() >= minAp) {
                if (staffBean.getWorkType() == 0 || staffBean.getWorkType() == 7) {
                    sum++;
                }
            }
        }
        return sum;
    }

    public boolean unlockStaffDialogOnShow() {
        for (int i = 0; i < MGC2MapManager.notifications.size(); i++) {
            AbstractPanel p = MGC2MapManager.notifications.get(i);
            if (p instanceof SPUnlockDialog) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the first gift-asking customer, skipping ids -1, 86, 87 and 88. The box sits 146 units
     * above the head line, higher than the staff boxes.
     */
    public CollisionArea getAskForGiftCustomerBubbleArea() {
        CollisionArea area = null;
        for (int i = 0; i < mm.user.map.spriteManager.customerList.size(); i++) {
            Customer customer = mm.user.map.spriteManager.customerList.get(i);
            if (customer.customerId == -1 || customer.customerId == 86 || customer.customerId == 87
                    || customer.customerId == 88) {
                continue;
            }
            if (customer.isAskingForGift()) {
                area = new CollisionArea(customer.x - 60, customer.y - customer.height - 150 + 4, 120,
                        customer.height);
                break;
            }
        }
        return area;
    }

    /**
     * Unlike the bubble lookup, every customer is checked here.
     */
    public boolean isSPCustomerAskingGift() {
        for (int i = 0; i < mm.user.map.spriteManager.customerList.size(); i++) {
            Customer customer = mm.user.map.spriteManager.customerList.get(i);
            if (customer.isAskingForGift()) {
                return true;
            }
        }
        return false;
    }

    public int getCookSum() {
        return mm.user.map.spriteManager.cookList.size();
    }

    public int getStaffSum() {
        return mm.user.map.spriteManager.getStaffSum();
    }

    /**
     * True when the dish exists and can upgrade. It also needs star ≤ 1, full experience, and both
     * materials (item type 42) in the amounts set by the dish row for its current star. Last, a
     * cook-type staff member must be idle at a kitchen holding no dish, with energy at least the
     * research AP cost.
     */
    public boolean couldResearchDish(int id) {
        DishBean bean = mm.user.getDish(id);
        if (bean != null) {
            Menu menu = bean.getMenu();
            if (bean.couldUpgrade()) {
                if (menu.getStar() <= 1) {
                    int material0 = MenuDef.datas.get(bean.getDishId()).UpgradeMainMaterial0;
                    int material1 = MenuDef.datas.get(bean.getDishId()).UpgradeMainMaterial1;
                    int sum0 = MenuDef.datas.get(bean.getDishId()).UpgradeNeedSum0[bean.getStarIndex()];
                    int sum1 = MenuDef.datas.get(bean.getDishId()).UpgradeNeedSum1[bean.getStarIndex()];
                    if (menu.isExpFull() && material0 >= 0
                            && mm.user.getItemSum(42, material0) >= sum0
                            && material1 >= 0
                            && mm.user.getItemSum(42, material1) >= sum1) {
                        int apCost = bean.getResearchApCost();
                        for (int j = 0; j < mm.user.staffList.size(); j++) {
                            StaffBean staffBean = mm.user.staffList.get(j);
                            if (staffBean.getWorkType() != 1) {
                                continue;
                            }
                            Staff staff = mm.user.map.spriteManager.getStaff(staffBean.getUid());
                            if (staff != null && staff instanceof Cook) {
                                Cook cook = (Cook) staff;
                                Kitchen kitchen = cook.myKitchen;
                                if (kitchen != null
                                        && kitchen.storageDishBean == null
                                        && !cook.isCooking()
                                        && !cook.isResearching()) {
                                    if (staffBean.getEnergy() >= apCost) {
                                        return true;
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    public void setDishResearchTab(int tab) {
        mm.dishResearchTab.setCurrTab(tab);
    }

    /**
     * A looser check than couldResearchDish: experience need not be full, and any staff member
     * with enough energy qualifies.
     */
    public DishBean getCouldResearchDish(int id) {
        DishBean bean = mm.user.getDish(id);
        if (bean != null) {
            Menu menu = bean.getMenu();
            if (bean.couldUpgrade()) {
                if (menu.getStar() <= 1) {
                    int material0 = MenuDef.datas.get(bean.getDishId()).UpgradeMainMaterial0;
                    int material1 = MenuDef.datas.get(bean.getDishId()).UpgradeMainMaterial1;
                    int sum0 = MenuDef.datas.get(bean.getDishId()).UpgradeNeedSum0[bean.getStarIndex()];
                    int sum1 = MenuDef.datas.get(bean.getDishId()).UpgradeNeedSum1[bean.getStarIndex()];
                    if (material0 >= 0
                            && mm.user.getItemSum(42, material0) >= sum0
                            && material1 >= 0
                            && mm.user.getItemSum(42, material1) >= sum1) {
                        int apCost = bean.getResearchApCost();
                        for (int j = 0; j < mm.user.staffList.size(); j++) {
                            StaffBean staffBean = mm.user.staffList.get(j);
                            if (staffBean.getEnergy() >= apCost) {
                                return bean;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the bubble of the kitchen running this dish's upgrade, or the whole HUD if none is
     * running.
     */
    public CollisionArea getResearchKitchenArea(DishBean dish) {
        for (int i = 0; i < mm.user.gameData.dishUpgradeSequenceList.size(); i++) {
            DishUpgradeSequence sq = mm.user.gameData.dishUpgradeSequenceList.get(i);
            if (sq.dishId == dish.getDishId()) {
                Kitchen k = (Kitchen) mm.user.map.furnitureManager.getFurniture(sq.kitchenUid);
                CollisionArea area = k.getBubbleArea();
                return area;
            }
        }

        CollisionArea area = new CollisionArea(0, 0, Global.HUDWidth, Global.HUDHeight);
        return area;
    }

    /**
     * Takes the button rectangle from the list's template area 14 and moves it to the item. Its y
     * is corrected for the list scale: centreY 400, halfH 360 and scale 1.1 add 40×0.1×2 = 8. It
     * falls back to the whole HUD.
     */
    public CollisionArea getDishResearchButtonArea(DishBean bean) {
        for (int i = 0; i < mm.dishResearchList.length; i++) {
            for (int j = 0; j < mm.dishResearchList[i].items.size(); j++) {
                DishResearchList.DishResearchListItem item = (DishResearchList.DishResearchListItem) mm.dishResearchList[i].items.get(j);
                if (item.dishBean.getId() == bean.getId()) {
                    CollisionArea area = ((DishResearchList) mm.dishResearchList[i]).uiArea[14].clone();
                    float scale = mm.dishResearchList[i].getScale();
                    area.translate(item.centerX, item.centerY + ((item.centerY - Global.halfHUDH) * (scale - 1)) * 2);
                    return area;
                }
            }
        }
        CollisionArea area = new CollisionArea(0, 0, Global.HUDWidth, Global.HUDHeight);
        return area;
    }

    public int getMenuStar(int id) {
        DishBean bean = mm.user.getDish(id);
        if (bean != null) {
            Menu menu = bean.getMenu();
            return menu.getStar();
        }
        return 0;
    }

    /**
     * Only while visiting a followed user or a family member who accepts requests. It is then true
     * if a visible, unhandled front-wall object of type 10 exists.
     */
    public boolean couldRequestWork() {
        boolean result = true;
        if (mm.visit != null) {
            boolean couldRequest = false;
            if (mm.visit.isMyFollow() || mm.visit.isInFamily(mm.user.getFamilyId())) {
                if (mm.visit.couldRequestWork()) {
                    couldRequest = true;
                }
            }
            if (couldRequest) {
                for (int i = mm.visit.map.frontWallObjs.size() - 1; i > -1; i--) {
                    CObject obj = mm.visit.map.frontWallObjs.get(i);
                    if (!obj.isVisible()) {
                        continue;
                    }
                    if (obj.handled) {
                        continue;
                    }
                    if (obj.type == 10) {
                        return result;
                    }
                }
            }
        }
        return false;
    }

    public boolean couldEnterMysticShop() {
        for (int i = 0; i < mm.user.map.spriteManager.personList.size(); i++) {
            CPerson person = mm.user.map.spriteManager.personList.get(i);
            if (person instanceof Businessman) {
                Businessman b = (Businessman) person;
                if (b.showBubble) {
                    if (b.startSellThings) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Box 195 units above the head of the first selling businessman with a bubble; otherwise the
     * whole HUD.
     */
    public CollisionArea getMysticShopBubble() {
        for (int i = 0; i < mm.user.map.spriteManager.personList.size(); i++) {
            CPerson person = mm.user.map.spriteManager.personList.get(i);
            if (person instanceof Businessman) {
                Businessman b = (Businessman) person;
                if (b.showBubble) {
                    if (b.startSellThings) {
                        return new CollisionArea(b.x - 60, b.y - b.height - 195, 120, b.height);
                    }
                }
            }
        }
        return new CollisionArea(0, 0, Global.HUDWidth, Global.HUDHeight);
    }

    /**
     * Requires a shop of at least 9×9 tiles and no vending machine yet. Currency 1 checks coins
     * and 2 checks crystals; other types count as affordable. The restaurant level must also reach
     * the unlock level.
     */
    public boolean couldPlaceVending(int id) {
        boolean result = true;
        if (mm.user.map.shopTileXSum >= 9 && mm.user.map.shopTileYSum >= 9) {
            if (mm.user.map.furnitureManager.vendings.size() == 0) {
                FurnitureDefBean def = F_VendingDef.datas.get(id);
                boolean enoughMoney = true;
                if (def.CurrencyType == 1) {
                    if (mm.user.getCoins() < def.Price) {
                        enoughMoney = false;
                    }
                } else if (def.CurrencyType == 2) {
                    if (mm.user.getCrystals() < def.Price) {
                        enoughMoney = false;
                    }
                }

                if (mm.user.getRestaurantLevel() >= def.UnlockLv && enoughMoney) {
                    return result;
                }
            }
        }
        return false;
    }

    /**
     * Posted to the render thread, so the state changes on a later frame rather than during this
     * call.
     */
    public void setState(final int state) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                mm.setState(state);
            }
        });
    }

    /**
     * Selects the tab and sub-tab and scrolls that list back to the top.
     */
    public void setShopTab(final int tab, final int subTab) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                mm.shopTab.setCurrTab(tab);
                mm.shopVTab[tab].setCurrTab(subTab);
                mm.shopLists[tab][subTab].listPos = 0;
            }
        });
    }

    public void setStorageTab(final int tab, final int subTab) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                mm.storageTab.setCurrTab(tab);
                mm.storageVTab[tab].setCurrTab(subTab);
                mm.storageLists[tab][subTab].listPos = 0;
            }
        });
    }

    /**
     * Button area 5 of the list, moved to item id with the same scale correction as the dish
     * button; id must be a valid index in that list.
     */
    public CollisionArea getShopButtonArea(int tab, int subTab, int id) {
        List list = mm.shopLists[tab][subTab];
        float scale = mm.shopLists[tab][subTab].getScale();
        CollisionArea area = list.uiArea[5].clone();
        float centerX = list.items.get(id).centerX;
        float centerY = list.items.get(id).centerY;
        area.translate(centerX, centerY + ((list.items.get(id).centerY - Global.halfHUDH) * (scale - 1)) * 2);
        return area;
    }

    public void showToast(String content) {
        ToastMessage.showToast(content);
    }

    public String getItemName(int type, int id) {
        return RewardBean.getItemName(type, id);
    }

    /**
     * Needs an active visit; returns the first vending machine's bubble, or null.
     */
    public CollisionArea getFriendVendingBubbleArea() {
        if (mm.visit.couldRequestWork()) {
            for (int i = 0; i < mm.visit.map.furnitureManager.vendings.size(); i++) {
                Vending v = mm.visit.map.furnitureManager.vendings.get(i);
                CollisionArea area = v.getBubbleArea();
                return area;
            }
        }
        return null;
    }

    public int getMyVendingSum() {
        return mm.user.map.furnitureManager.vendings.size();
    }

    public boolean isMyFollow(int userId) {
        for (int i = 0; i < mm.user.follow.size(); i++) {
            if (mm.user.follow.get(i).getUserId() == userId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks shared gates first: own map (type 1), no running script, no visit loading, the
     * activity dialog created, the seven main dialogs hidden and no blocking panel. Then per-name
     * rules apply; names without a rule pass.
     */
    public boolean couldTriggerTutorial(String name) {
        boolean result = true;
        if (mm.mapType != 1) {
            result = false;
            return result;
        } else if (scriptRunning) {
            result = false;
            return result;
        } else if (mm.isVisitLoading()) {
            result = false;
            return result;
        }

        if (mm.activityDialog == null) {
            result = false;
            return result;
        }

        if (mm.checkinDialog.isVisible() || mm.offlineDialog.isVisible() || mm.connectingDialog.isVisible()
                || mm.activityDialog.isVisible() || mm.rollWheelDialog.isVisible() || mm.missionDialog.isVisible()
                || mm.mailDialog.isVisible()) {
            result = false;
            return result;
        }

        for (int i = 0; i < MGC2MapManager.notifications.size(); i++) {
            AbstractPanel panel = MGC2MapManager.notifications.get(i);
            if (panel.block()) {
                result = false;
                return result;
            }
        }

        if (name.equals("tut_explore_with_help")) {
            if (!mm.user.isScriptFinished("tut_explore")) {
                result = false;
                return result;
            }
            if (!mm.visit.couldBorrow()) {
                result = false;
                return result;
            }
            ArrayList<StaffBean> staff;

            // A helper is offered only if tut_explore is done, the visited user lends staff, some
            // staff of type 0 or 7 can afford the first explore cost, and explore slot 0 is free.
            Explore.ExploreBean bean = Explore.datas.get(0).get(0);
            staff = mm.user.getStaffList(new int[] { 0, 7 }, bean.APCost);

            if (staff.size() == 0) {
                result = false;
                return result;
            }
            ExploreSequence sq = mm.user.getExploreSequence(0);
            if (sq != null) {
                result = false;
                return result;
            }
        } else if (name.equals("tut_buy_vending")) {
            // Needs 10000 coins, a placeable vending machine and map state 0.
            if (mm.user.getCoins() >= 10000) {
                if (couldPlaceVending(0) && mm.state == 0) {
                    return true;
                }
            }
            return false;
        } else if (name.equals("tut_expand_with_friendship")) {
            // Friendship must cover the next friendship-priced expansion, with at least one
            // explore-ready staff member.
            if (getFriendshipValue() >= getNextExpandFriendShipValue() && getAvailableExploreStaffSum() > 0) {
                return mm.state == 0;
            } else {
                return false;
            }
        } else if (name.equals("tut_start_backup")) {
            if (mm.user.isScriptFinished("tut_start")) {
                if (mm.user.getRestaurantLevel() < 2 && mm.state == 0) {
                    return true;
                }
            }
            return false;
        } else if (name.equals("tut_novicepkg")) {
            if (!mm.user.gameData.packageGetted(20)) {
                if (mm.user.getRestaurantLevel() >= 8) {
                    if (mm.state == 0) {
                        return true;
                    }
                }
            }
            return false;
        } else if (name.equals("tut_request_work")) {
            if (!mm.user.isScriptFinished("tut_get_friendship")) {
                result = false;
                return result;
            }
        } else if (name.equals("tut_order")) {
            if (mm.user.getRestaurantLevel() < 15 || mm.state != 0) {
                result = false;
                return result;
            }
        } else if (name.equals("tut_market")) {
            if (mm.user.getRestaurantLevel() < 18 || mm.state != 0) {
                result = false;
                return result;
            }
        } else if (name.equals("tut_foodtruck")) {
            if (mm.user.getRestaurantLevel() < 25 || mm.state != 0) {
                result = false;
                return result;
            }
        } else if (name.equals("tut_research_dish")) {
            if (couldResearchDish(0) && mm.state == 0) {
                return true;
            }
            return false;
        } else if (name.equals("tut_train_staff")) {
            if (mm.state == 0) {
                return true;
            }
            return false;
        }

        return result;
    }

    /**
     * Hides six fixed dialogs and every visible blocking panel, leaving them in the list.
     */
    public void hideAllDialog() {
        mm.checkinDialog.setVisible(false);
        mm.offlineDialog.setVisible(false);
        mm.connectingDialog.setVisible(false);
        mm.activityDialog.setVisible(false);
        mm.rollWheelDialog.setVisible(false);
        mm.missionDialog.setVisible(false);
        for (int i = 0; i < MGC2MapManager.notifications.size(); i++) {
            AbstractPanel panel = MGC2MapManager.notifications.get(i);
            if (panel.block() && panel.isVisible()) {
                panel.setVisible(false);
            }
        }
    }

    public void setViewMode(int mode) {
        MGC2MapManager.viewMode = mode;

    }

    public boolean isScriptRunning() {
        return scriptRunning;
    }

    /**
     * Button area 2 of the latest text message.
     */
    public CollisionArea getTextMessageOKArea() {
        return TextMessage.latestTextMessageArea[2];
    }

    public CollisionArea getStaffListArea(int id) {
        return mm.staffList.getListRect(0, id);
    }

    public CollisionArea getStaffGiftListArea(int id) {
        return SendGiftToStaffDialog.getGiftListArea(id);
    }

    public CollisionArea getCustomerGiftListArea(int id) {
        return SendGiftToCustomerDialog.getGiftListArea(id);
    }

    public CollisionArea getPotionArea(int id) {
        return UsePotionDialog.getPotionArea(id);
    }

    public CollisionArea getDishSelectArea(int id) {
        return mm.dishSelectList[0].getListRect(id);
    }

    public CollisionArea getStaffSelectArea(int itemId, int id) {
        return mm.staffPickDialog.list.getStaffSelectArea(itemId, id);
    }

    public CollisionArea getRequestWorkStaffSelectArea(int itemId, int id) {
        return mm.requestWorkDialog.list.getStaffSelectArea(itemId, id);
    }

    public CollisionArea getBorrowStaffListArea(int id) {
        return mm.borrowDialog.getListArea(id);
    }

    public CollisionArea getBorrowStaffCloseArea() {
        return mm.borrowDialog.getCloseArea();
    }

    public boolean login() {
        return mm.client.logined;
    }

    /**
     * Aborts the current script and resets every guidance state: focus, callbacks, highlight,
     * pointer, dialogs, action and area locks. It then resumes the map. stopMission reads
     * currScript before it is nulled below, so that call must stay first.
     */
    public void tryRecovery() {
        stopMission(currScript);

        focusingMove = false;
        focusingScale = false;
        unlockCallback = null;
        pointerTargetCallback = null;
        highLightHudArea = null;
        pointerVisible = false;
        currScript = null;
        scriptRunning = false;

        npcDialog.setVisible(false);
        tipsDialog.setVisible(false);

        AbstractPanel panel;
        // TipsDialog and NpcDialog panels in the list are hidden too, not only this manager's two
        // dialogs.
        for (int i = 0; i < notifications.size(); i++) {
            panel = notifications.get(i);
            if (panel instanceof TipsDialog || panel instanceof NpcDialog) {
                panel.setVisible(false);
            }
        }

        lockingAction = false;
        lockedHudArea = null;
        resume();
    }

    /**
     * Copies and clears the script map under the lock, then calls each manager's "stop" directly
     * on a new thread. execFunc could not find them once the map is cleared.
     */
    public void tryRecoveryAll() {
        final ArrayList<LuaScriptManager> managers = new ArrayList<LuaScriptManager>();
        synchronized (scripts) {
            Iterator<Map.Entry<String, LuaScriptManager>> iter = scripts.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, LuaScriptManager> entry = iter.next();
                managers.add(entry.getValue());
                System.out.println("stop mission " + entry.getKey());
            }
            scripts.clear();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < managers.size(); i++) {
                    LuaScriptManager manager = managers.get(i);
                    lockedHudArea = null;
                    try {
                        manager.execFunc("stop", MissionManager.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        currScript = "";
    }

    /**
     * Opens the assistant picker on the render thread and continues the script on any callback
     * code. No waiting call is made here.
     */
    public void selectAssistant(final String script) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    SelectAssistantDialog dialog = new SelectAssistantDialog(MissionManager.this.mm, true);
                    dialog.setCallback(new Callback() {
                        @Override
                        public void callback(int code) {
                            if (script != null) {
                                execFunc(script, "continue", MissionManager.this);
                            }
                        }
                    });
                    MGC2MapManager.addNotification(dialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * This and the menu getters below return the stored menu area converted by reformByScreen.
     */
    public CollisionArea getStaffEnterMenu(int id) {
        return mm.staffEnterMenu.area[id].reformByScreen();
    }

    public CollisionArea getStaffContentMenu(int id) {
        return mm.staffContentMenu.area[id].reformByScreen();
    }

    public CollisionArea getRollTypeArea(int id) {
        return mm.rollTypeArea[id];
    }

    public CollisionArea getRollStaffArea(int id) {
        return mm.rollArea[id];
    }

    public CollisionArea getRollResultArea1(int id) {
        return mm.rollResult1Area[id];
    }

    public CollisionArea getStaffContentArea(int id) {
        return mm.staffContentArea[id];
    }

    /**
     * Keeps the icon's position and width and uses the given height.
     */
    public CollisionArea getMissionMenuArea(int id, int height) {
        CollisionArea area = mm.missionMenu.iconListArea[id];
        CollisionArea ret = new CollisionArea(area.x, area.y, area.width, height);
        return ret;
    }

    public CollisionArea getMissionListArea(int id) {
        return mm.missionMenu.listArea[id];
    }

    public CollisionArea getKitchenMenu(int id) {
        return mm.kitchenMenu.area[id].reformByScreen();
    }

    public CollisionArea getStaffMenu(int id) {
        return mm.staffMenu.area[id].reformByScreen();
    }

    public CollisionArea getReturnHomeMenu() {
        return mm.backMenu.area[0].reformByScreen();
    }

    public CollisionArea getBusinessEnterMenu() {
        return mm.businessEnterMenu.area[0].reformByScreen();
    }

    public CollisionArea getBusinessMenu(int id) {
        return mm.businessContentMenu.area[id].reformByScreen();
    }

    public CollisionArea getStaffActionMenu(int id) {
        return mm.staffActionMenu.area[id].reformByScreen();
    }

    public CollisionArea getTrainContentArea(int id) {
        return mm.trainStaffDialog.trainContentArea[id];
    }

    public CollisionArea getFriendMenu() {
        return mm.friendMenu.area[0].reformByScreen();
    }

    public int getState() {
        return mm.state;
    }

    public int getRestaurantLevel() {
        return mm.user.getRestaurantLevel();
    }

    public CollisionArea getPartyArea() {
        return mm.mainuiLeftTop0[3];
    }

    public int getFeverProgress() {
        return mm.user.getFeverProgress();
    }

    public CollisionArea getFollowArea() {
        return mm.mainuiLeftTop1[4];
    }

    public int getVisitId() {
        return mm.visit == null ? 0 : mm.visit.getUserId();
    }

    public int getFoundSPCustomerSum() {
        return mm.user.gameData.foundSpCustomers.size();
    }

    public String getCurrUnlockedSpCustomer() {
        return mm.exploreDialog.getCurrUnlockedSpCustomer();
    }

    public CollisionArea getExploreOKArea() {
        return mm.exploreDialog.exploreContentArea[0][32];
    }

    /**
     * The add-staff buttons are consecutive entries starting at 27.
     */
    public CollisionArea getExploreAddStaffArea(int index) {
        return mm.exploreDialog.exploreContentArea[0][27 + index];
    }

    public CollisionArea getFreindHandleMenu(int id) {
        return mm.rightMenuFriend2.area[id].reformByScreen();
    }

    public CollisionArea getExploreMenu() {
        return mm.rightMenuOwn.area[1].reformByScreen();
    }

    public CollisionArea getTakeoutMenu() {
        return mm.rightMenuOwn.area[3].reformByScreen();
    }

    public CollisionArea getMarketMenu() {
        return mm.rightMenuOwn.area[2].reformByScreen();
    }

    /**
     * Posted to the render thread.
     */
    public void jump(final int state, final boolean fromMissionOrActivity) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                mm.jump(state, fromMissionOrActivity);
            }
        });
    }

    public void notifyAction(int missionAction) {
        this.missionAction = missionAction;
    }

    public int missionAction = -1;

    /**
     * Polls every 100 ms on a new thread until notifyAction reports the action, with no timeout.
     * It then resets missionAction to -1 and continues the script.
     */
    public void waitAction(final String script, final int action) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (action == missionAction) {
                        break;
                    }
                }
                missionAction = -1;
                execFunc(script, "continue", MissionManager.this);
            }
        }).start();
    }

    public void showStaffContentMenu() {
        mm.staffContentMenu.menuIn();
    }

    public void visitDeveloperShop() {
        mm.client.visit(DEVELOPER_USER_ID, -1, 0, 0, 0, null);
    }

    /**
     * Needs an active visit; the dialog shows the visited user's staff.
     */
    public void showBorrowStaffDialog() {
        mm.borrowDialog.setData(mm.visit.staffList);
        mm.borrowDialog.setVisible(true);
        MGC2MapManager.addNotification(mm.borrowDialog);
    }

    public void setFriendTab(int tab) {
        mm.friendsDialog.friendsTab.setCurrTab(tab);
    }

    public CollisionArea getFriendTabArea(int tab) {
        return mm.friendsDialog.getTabArea(tab);
    }

    public CollisionArea getShopTabArea(int tab) {
        return mm.shopTab.getTabArea(tab);
    }

    public CollisionArea getStorageTabArea(int tab) {
        return mm.storageTab.getTabArea(tab);
    }

    public CollisionArea getWishFoxArea() {
        return mm.wishTreeArea;
    }

    public CollisionArea getFriendDeveloperArea() {
        return mm.friendsDialog.getDeveloperArea();
    }

    public CollisionArea getMainUIAvatarArea() {
        return mm.mainuiLeftTop0[7];
    }

    public CollisionArea getMainuiLeftTop0(int id) {
        return mm.mainuiLeftTop0[id];
    }

    public CollisionArea getMainuiTop0(int id) {
        return mm.mainuiTop0[id];
    }

    public CollisionArea getRefreshMarketButton() {
        return MarketDialog.uiArea[6];
    }

    public CollisionArea getMarketPosition(int id) {
        return MarketDialog.getMarketItemArea(id);
    }

    public void hideFriendMarket() {
        for (int i = 0; i < MGC2MapManager.notifications.size(); i++) {
            AbstractPanel panel = MGC2MapManager.notifications.get(i);
            if (panel instanceof FriendMarketDialog) {
                panel.hide(true);
            }
        }
    }

    public void hideMarket() {
        for (int i = 0; i < MGC2MapManager.notifications.size(); i++) {
            AbstractPanel panel = MGC2MapManager.notifications.get(i);
            if (panel instanceof MarketDialog) {
                panel.hide(true);
            }
        }
    }

    public void hideTakeoutOrder() {
        for (int i = 0; i < MGC2MapManager.notifications.size(); i++) {
            AbstractPanel panel = MGC2MapManager.notifications.get(i);
            if (panel instanceof TakeoutOrderDialog) {
                panel.hide(true);
            }
        }
    }

    public boolean shelfPlaced() {
        return mm.user.map.furnitureManager.shelfs.size() > 0;
    }

    /**
     * Rectangle of the first shelf only, or null when none is placed.
     */
    public CollisionArea getShelfArea() {
        CollisionArea area = null;
        for (int i = 0; i < mm.user.map.furnitureManager.shelfs.size(); i++) {
            Shelf shelf = mm.user.map.furnitureManager.shelfs.get(i);
            area = new CollisionArea(shelf.rect.x, shelf.rect.y, shelf.rect.width, shelf.rect.height);
            break;
        }
        return area;
    }

    /**
     * Does nothing if a MyMarketDialog is already listed; otherwise the new one is created on the
     * render thread.
     */
    public void enterShelf() {
        for (int i = 0; i < MGC2MapManager.notifications.size(); i++) {
            if (MGC2MapManager.notifications.get(i) instanceof MyMarketDialog) {
                return;
            }
        }
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                MyMarketDialog dialog = new MyMarketDialog(mm);
                MGC2MapManager.addNotification(dialog);
            }
        });
    }

    public CollisionArea getWishArea() {
        CollisionArea area = mm.wishTreeArea;
        return area;
    }

    public CollisionArea getNewWishArea() {
        return mm.wishDialog.getNewWishArea(0);
    }

    public CollisionArea getAddWishArea() {
        return mm.wishDialog.getAddWishArea(0);
    }

    public CollisionArea getDanmuInputArea() {
        return mm.inputMenu.getInputArea();
    }

    public CollisionArea getCombineStaffArea() {
        return mm.staffContentArea[35];
    }

    public CollisionArea getStaffEnergyArea() {
        return mm.staffContentArea[33];
    }

    public CollisionArea getStaffTrainArea() {
        return mm.staffContentArea[36];
    }

    public CollisionArea getStaffDressArea() {
        return mm.staffContentArea[34];
    }

    /**
     * Experience area (template 18) of the first item in the first research list, with the same
     * scale correction as the button lookups.
     */
    public CollisionArea getDishResearchExpArea() {
        DishResearchList.DishResearchListItem item = (DishResearchList.DishResearchListItem) mm.dishResearchList[0].items.get(0);
        CollisionArea area = ((DishResearchList) mm.dishResearchList[0]).uiArea[18].clone();
        float scale = mm.dishResearchList[0].getScale();
        area.translate(item.centerX, item.centerY + ((item.centerY - Global.halfHUDH) * (scale - 1)) * 2);
        return area;
    }

    public void setStaffTab(int tab) {
        mm.staffTab.setCurrTab(tab);
    }

    /**
     * Also reports tutorial completion to the client's analysis call.
     */
    public void showCheckin() {
        mm.checkinDialog.setVisible(true);
        MGC2MapManager.addNotification(mm.checkinDialog);
        mm.client.updateAnalysis("finish_tutorial");
    }

    public CollisionArea getCombineAddStaffArea() {
        return mm.combineContentArea0[16];
    }

    /**
     * Truck areas start at index 24 of the background areas.
     */
    public CollisionArea getFoodTruckArea(int id) {
        return mm.bgArea[id + 24];
    }

    public CollisionArea getBuyFoodTruckArea(int id) {
        return FoodTruckSettingDialog.getInstance().getBuyTruckArea(id);
    }

    public void hideFoodTruckDialog() {
        FoodTruckSettingDialog.getInstance().dismiss();
    }

    public int getUnlockTrainLv() {
        return 16;
    }

    /**
     * The package check is repeated on the render thread, so the dialog is not added if package 20
     * was claimed in between.
     */
    public void showNovicePackage() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (!mm.user.gameData.packageGetted(20)) {
                    NovicePackageDialog dialog = new NovicePackageDialog(mm);
                    addNotification(dialog);
                }
            }
        });
    }

}
