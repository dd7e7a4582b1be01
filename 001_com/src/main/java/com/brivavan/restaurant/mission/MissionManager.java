/*
 * Runs scripted tutorials and missions. Script text comes from a packed resource, and one script
 * manager is kept per script name. The scripts call back into the methods here to show NPC
 * dialogs, lock or highlight parts of the screen, move a guide pointer, pan and zoom the camera,
 * and query game state. Most of these methods call the script's "waiting" function and store a
 * callback that later calls "continue", so the script pauses until a tap, a state change or an
 * animation finishes. paintHUD runs every frame: it advances camera focus, pointer motion and
 * overlays and fires the stored callbacks, while the HUD pointer handlers decide which touches may
 * pass while a lock is active.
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
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cache.cfg.loader.Expand_Restaurant;
import com.brivavan.moegirlcafe.cache.cfg.loader.Explore;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_VendingDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.moegirlcafe.sequence.DishUpgradeSequence;
import com.brivavan.restaurant.MGC2Game;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.CObject;
import com.brivavan.restaurant.map.obj.furniture.Kitchen;
import com.brivavan.restaurant.map.obj.furniture.Shelf;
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
     * While either flag is set, paintHUD keeps stepping the camera toward targetScale and
     * targetX/targetY, and every pointer handler reports the touch as taken, so the player cannot
     * drag against the animation.
     */
    private boolean focusingScale, focusingMove;

    /**
     * Guide pointer position and destination, in HUD coordinates; paintHUD moves pointerX/pointerY
     * toward the target by at most pointerSpeed per frame.
     */
    private float pointerX, pointerY, pointerTargetX, pointerTargetY;
    /**
     * Each callback fires once and is then nulled. unlockCallback is one shared slot used by area
     * locks, action locks, camera focus and rollStaff, so setting a new one replaces any pending
     * one.
     */
    private Callback pointerTargetCallback, unlockCallback;
    /**
     * Taken from frame 4 of action 0 of the mission sprite: index 0 is the usual skip button box,
     * index 1 the one used when a lock overlaps index 0.
     */
    public CollisionArea[] skipArea;
    /**
     * True only while sleep() blocks its thread; paintHUD hides the skip button meanwhile.
     */
    private boolean sleep;
    public MGC2MapManager mm;

    /**
     * Assigned in the constructor, so it refers to the most recently built manager.
     */
    public static MissionManager instance;

    // 动画
    public Playerr mission;
    public Playerr click;
    public Playerr skipTut;
    /**
     * Non-null while the player must tap this HUD rectangle: the screen is dimmed around it and
     * touches outside it are swallowed by the HUD handlers.
     */
    public CollisionArea lockedHudArea;
    /**
     * Set by a press inside lockedHudArea; a release only unlocks when the press was also inside.
     */
    public boolean pressOnLockedArea;
    public CollisionArea highLightHudArea;
    /**
     * Wall-clock time in milliseconds after which paintHUD drops highLightHudArea and hides the
     * tips.
     */
    public long highLightFinishTime;

    public NpcDialog npcDialog;
    public TipsDialog tipsDialog;
    /**
     * With lockingAction set, HUD presses and releases only count on the furniture buttons whose
     * names are in lockActions, and only in state 101.
     */
    private boolean lockingAction;
    private ArrayList<String> lockActions;
    /**
     * Multiplies the lock ring size. Each lock sets it to 3, and paintHUD lowers it by 0.15 per
     * frame down to 1, so the ring shrinks onto its target in 14 frames (3 - 0.15 * 13 = 1.05,
     * then clamped to 1).
     */
    public float lockScale = 1.0f;
    /**
     * Alpha of the black dimming: it rises by 0.05 per frame while a lock is shown until it
     * reaches about 0.5, and falls back to 0 once the lock is gone.
     */
    private float lockShadow;

    public String highLightTip = "";
    /**
     * Records whether the last press hit the trigger action's button; a release fires the callback
     * only when this is true.
     */
    private boolean lockActionPressed;

    /**
     * Static, so every instance shares it. This is a separate list from
     * MGC2MapManager.notifications, which the dialog helpers further down search and add to.
     */
    private static ArrayList<AbstractPanel> notifications = new ArrayList<AbstractPanel>();
    private float targetScale;
    private float targetX, targetY;
    /**
     * The mm.state value that must be reached after the locked area is tapped before the script
     * continues; -1 continues straight away.
     */
    public int unlockState;

    public String lockTips;
    private boolean pointerVisible;
    private boolean scriptRunning;
    private String currScript;
    /**
     * Keyed by script name without ".lua". Every access synchronizes on the map because
     * stopMission, the lock pollers and tryRecoveryAll use it from worker threads.
     */
    public HashMap<String, LuaScriptManager> scripts = new HashMap<>();
    /**
     * Stepped once per frame while an overlay is shown, and used as the alpha of the second ring
     * pass so the ring pulses.
     */
    private CycleNumF alpha;
    /**
     * Written by notifyAction and polled by the waitAction thread, hence volatile; -1 means no
     * action is pending.
     */
    public volatile int missionAction = -1;
    /**
     * When true, a release inside the lock only runs unlockCallback if mm.isActionTriggered()
     * reports the action happened.
     */
    public boolean needTriggerAction;
    private String triggerAction;
    public static MGC2PackReader reader = new MGC2PackReader();
    /**
     * Raised around synthetic clicks so couldPass lets them through whatever lock is active.
     */
    private boolean allPass;
    /**
     * Lets paintHUD check whether the character display should be hidden at most once per second.
     */
    private long lastCheckTime;
    public boolean showingLive2d;
    private float lockFlash = 0.f;
    private boolean lockFlashAdd = true;
    private boolean blockDrag;
    private boolean blockHUDDrag;

    /**
     * Loads the language-specific script pack from the Lua root, named "lua" plus the language
     * suffix plus ".bin". A failure is only printed, so construction goes on and later lookups
     * read whatever the reader holds.
     */
    public static void initSource() {
        try {
            reader.load(Sys.sdCardLuaRoot + "lua" + MGC2MapManager.getLanResStr() + ".bin", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * mission and click load the same sprite file as separate players, so the click animation can
     * run without changing the frames that the overlays paint. Both dialogs are registered hidden
     * in the shared notification list up front, so they are painted and receive input as soon as
     * they are shown.
     */
    public MissionManager(MGC2MapManager mm) {
        this.mm = mm;
        mission = new Playerr(Sys.spriteRoot + "UI_Mission" + MGC2MapManager.getDeviceResStr(), true, true);
        skipTut = new Playerr(Sys.spriteRoot + "UI_Lan" + MGC2MapManager.getLanResStr(), true, true);
        click = new Playerr(Sys.spriteRoot + "UI_Mission" + MGC2MapManager.getDeviceResStr(), true, true);
        // The skip button boxes come from the sprite's own frame geometry, so they follow the
        // device-specific sprite file.
        skipArea = mission.getAction(0).getFrame(4).getReformedCollisionAreas();
        
        npcDialog = new NpcDialog(mm);
        npcDialog.setVisible(false);
        addNotification(npcDialog);

        tipsDialog = new TipsDialog(mm);
        tipsDialog.setVisible(false);
        addNotification(tipsDialog);

        alpha = new CycleNumF(true, true, 0, 0, 0.2f, 0.01f);
        lockActions = new ArrayList<>();
        MissionManager.instance = this;
        initSource();
    }

    /**
     * Normalizes the name so "tut_start" and "tut_start.lua" both load the pack entry
     * "tut_start.lua" under the key "tut_start". A script that is already registered is not loaded
     * again.
     */
    public void startMission(String _name) {
        // The analytics call comes before the duplicate check, so it is sent even when the script
        // is already loaded.
        if (_name.equals("tut_start")) {
            mm.client.updateAnalysis("init_tutorial");
        }
        if (!_name.endsWith(".lua")) {
            _name += ".lua";
        }

        String name = _name.replace(".lua", "");
        LuaScriptManager lsm;
        synchronized (scripts) {
            lsm = scripts.get(name);
        }
        if (lsm != null) {
            System.out.println("脚本重复载入！！");
            return;
        }
        // The mystic shop tip needs a Businessman on the map. One is spawned only while that
        // script is unfinished and none is present, and the spawn is posted to the render thread
        // because it changes the sprite manager.
        if (name.equals("sm_tips_mystic_shop")) {
            if (!mm.user.isScriptFinished("sm_tips_mystic_shop") && mm.user.map.spriteManager.getBusinessmanSum() == 0) {
                //在此拉取神秘商人
                mm.client.executeScript("sm_tips_mystic_shop");
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        Businessman businessman = new Businessman(mm, mm.user.map);
                        businessman.startWorkflow();
                        mm.user.map.spriteManager.addPerson(businessman);
                        mm.mysticShopDialog.initData();
                    }
                });
            }
        }
        // The manager is built from the pack text of the ".lua" name and stored under the bare
        // name, which is the key that execFunc uses later.
        LuaScriptManager lsm2 = new LuaScriptManager(reader.getString(_name), name, "start");
        synchronized (scripts) {
            scripts.put(name, lsm2);
        }
    }

    /**
     * Runs on a new thread. It drops any area lock, clears and unregisters the script, then calls
     * endScript. If the name is not registered, only the lock is cleared. If an exception occurs,
     * it tries once more to remove and clear the entry.
     */
    public void stopMission(final String _name) {
        if (_name == null) {
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                String name = _name.replace(".lua", "");
                lockedHudArea = null;
                try {
                    LuaScriptManager lsm;
                    synchronized (scripts) {
                        lsm = scripts.get(name);
                    }
                    if (lsm != null) {
                        lsm.clear();
                        synchronized (scripts) {
                            scripts.remove(name);
                        }
                        endScript(name);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        LuaScriptManager lsm;
                        synchronized (scripts) {
                            lsm = scripts.remove(name);
                        }
                        lsm.clear();
                    } catch (Exception _e) {
                        _e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Releases the three sprite players; each is null-checked before clear is called.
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
     * Walks the shared list by index. A dismissed panel is removed and the index stepped back so
     * the next panel is not skipped: with [A, B, C] and A dismissed, i goes 0 → -1 → 0 and B is
     * handled next. Dismissal is checked whether or not the panel is visible.
     */
    public void logic() {
        for (int i = 0; i < notifications.size(); i++) {
            AbstractPanel ap = notifications.get(i);
            if (ap.visible) {
                ap.logic();
            }
            if (ap.dismissed) {
                removeNotification(ap);
                i--;
            }
        }
    }


    /**
     * Per-frame HUD pass, in this order: camera focus, focus-end callback, debug list, lock
     * overlay, highlight overlay, pointer motion and drawing, notifications, skip button. Any
     * exception is printed and the rest of the frame is skipped.
     */
    public void paintHUD(Graphics g) {
        if (System.currentTimeMillis() - lastCheckTime > 1000) {
            lastCheckTime = System.currentTimeMillis();
            // While the NPC dialog is hidden and showingLive2d is false, the character display is
            // hidden on both the handler and the game, once per second.
            if (npcDialog != null && !npcDialog.isVisible() && !showingLive2d) {
                MGC2Main.instance.handler.hideLive2DCharacter();
                MGC2Game.instance.hideLive2DCharacter();
            }
        }
        try {
            // Captured before the updates below, so the callback check further down fires only on
            // the frame in which focusing actually ends.
            boolean focusing = focusingScale || focusingMove;
            // Zoom moves by zoomSpeed per frame and snaps to the target once within one step. From
            // 1.0 toward 1.5 at 0.2 per step: 1.2, then 1.4, and at 1.4 neither comparison holds,
            // so it snaps to 1.5.
            if (focusingScale) {
                float currScale = StageApplicationAdapter.instance.targetPinchZoom;
                if (targetScale > currScale + zoomSpeed) {
                    StageApplicationAdapter.instance.targetPinchZoom += zoomSpeed;
                } else if (targetScale < currScale - zoomSpeed) {
                    StageApplicationAdapter.instance.targetPinchZoom -= zoomSpeed;
                } else {
                    focusingScale = false;
                    StageApplicationAdapter.instance.targetPinchZoom = targetScale;
                }
            }

            if (focusingMove) {
                float x = StageApplicationAdapter.instance.camera.position.x;
                // Camera y is flipped into HUD space so it can be compared with targetY.
                float y = Global.HUDHeight - StageApplicationAdapter.instance.camera.position.y;

                float tX = x, tY = y;
                // The step is normalized by |dx| + |dy| rather than the straight-line length, so a
                // diagonal step is shorter than moveSpeed. From (0,0) toward (300,400) at speed
                // 100 the step is (42.9, 57.1), about 71 long. The move ends once the remaining
                // straight-line distance is at most moveSpeed + 1.
                if (Tool.getDistanceF(x, y, targetX, targetY) > moveSpeed + 1) {
                    tX = x + (targetX - x) / (Math.abs(targetX - x) + Math.abs(targetY - y)) * moveSpeed;
                    tY = y + (targetY - y) / (Math.abs(targetX - x) + Math.abs(targetY - y)) * moveSpeed;
                } else {
                    focusingMove = false;
                    tX = targetX;
                    tY = targetY;
                }
                // A true result from centerShopBy also ends the move, after one more call that
                // centers on the final target.
                if (mm.centerShopBy(tX, tY)) {
                    focusingMove = false;
                    mm.centerShopBy(targetX, targetY);
                }
            }

            // Fires the pending callback once, when both zoom and move have finished in this
            // frame; centerShop and centerShopManually rely on this to resume the script.
            if (focusing && !focusingMove && !focusingScale) {
                if (unlockCallback != null) {
                    unlockCallback.callback(0);
                    unlockCallback = null;
                }
            }
            // Debug overlay: script state and mm.state at the top right, with one line per
            // registered script key below it.
            if (DEBUG_INFO) {
                if (scripts.size() > 0) {
                    mm.font.setSize(20);
                    mm.font.drawBorderedStringWidth(g, "脚本" + (scriptRunning ? "进行中(" + currScript + ")" : "准备中") + ", state="+mm.state, Global.HUDWidth, 0, 24, 0, 0xffffff, 2);
                    try {
                        Iterator it = scripts.entrySet().iterator();
                        int yy = 0;
                        while (it.hasNext()) {
                            Map.Entry entry = (Map.Entry) it.next();
                            Object key = entry.getKey();
                            mm.font.drawBorderedStringWidth(g, key + "", Global.HUDWidth, yy += 20, 24, 0, 0xffffff, 2);
                        }
                    } catch (Exception e) {
                    }
                }
            }

            // An area with zero or negative size is widened to the full HUD, so the ring covers
            // the screen. Ring scale = area width / width of the first module of frame 5 of action
            // 1, times lockScale: a 200-wide area with a 100-wide module gives 2, starting at 6
            // while lockScale is 3.
            if (lockedHudArea != null) {
                if(lockedHudArea.width <= 0 || lockedHudArea.height <= 0) {
                    lockedHudArea.set(0,0,Global.HUDWidth,Global.HUDHeight);
                }
                float s = lockedHudArea.width / mission.getAction(1).getFrame(5).modules[0].width;
                s *= lockScale;
                if (lockShadow < 0.5) {
                    lockShadow += 0.05f;
                }

                if (lockScale > 1.0f) {
                    lockScale -= 0.15f;
                    if (lockScale < 1.0f) lockScale = 1.0f;
                }
                g.setColor(0x000000, lockShadow);
                g.fillRect(0, 0, Global.HUDWidth, Global.HUDHeight);
                g.setColor(0xffffff);

                // The ring is drawn twice with color dodge: once at full alpha, then with
                // filtering at the pulsing alpha.
                g.setColorDodge(true);
                mission.getAction(1).getFrame(5).paintFrame(g, lockedHudArea.centerX(), lockedHudArea.centerY(), s);
                g.setFilter(true);
                alpha.step();
                g.setAlpha(alpha.value);
                mission.getAction(1).getFrame(5).paintFrame(g, lockedHudArea.centerX(), lockedHudArea.centerY(), s);
                g.setAlpha(1);
                g.setColorDodge(false);
            } else {
                // With no lock, the dimming fades out by 0.05 per frame and is clamped at 0 so the
                // alpha never goes negative.
                if (lockShadow > 0) {
                    lockShadow -= 0.05f;
                    if (lockShadow < 0) {
                        lockShadow = 0;
                    }
                }
                g.setColor(0x000000, lockShadow);
                g.fillRect(0, 0, Global.HUDWidth, Global.HUDHeight);
                g.setColor(0xffffff);
            }

            // Highlights reuse the ring drawing with a fixed 0.5 dimming and no shrink animation,
            // and they are not tied to any script callback; they expire only by time.
            if (highLightHudArea != null) {
                if(highLightHudArea.width <= 0 || highLightHudArea.height <= 0) {
                    highLightHudArea.set(0,0,Global.HUDWidth,Global.HUDHeight);
                }
                float s = highLightHudArea.width / mission.getAction(1).getFrame(5).modules[0].width;
                g.setColor(0x000000, 0.5f);
                g.fillRect(0, 0, Global.HUDWidth, Global.HUDHeight);
                g.setColor(0xffffff);
                g.setColorDodge(true);
                mission.getAction(1).getFrame(5).paintFrame(g, highLightHudArea.centerX(), highLightHudArea.centerY(), s);
                g.setFilter(true);
                alpha.step();
                g.setAlpha(alpha.value);
                mission.getAction(1).getFrame(5).paintFrame(g, highLightHudArea.centerX(), highLightHudArea.centerY(), s);
                g.setAlpha(1);
                g.setColorDodge(false);
                if (System.currentTimeMillis() > highLightFinishTime) {
                    highLightHudArea = null;
                    tipsDialog.hide();
                }
            }


            // The pointer moves like the camera: Manhattan-normalized steps of pointerSpeed,
            // snapping when within pointerSpeed + 1. Arrival fires pointerTargetCallback once,
            // even when the pointer is hidden.
            if (Tool.getDistanceF(pointerX, pointerY, pointerTargetX, pointerTargetY) > pointerSpeed + 1) {
                float dx = pointerTargetX - pointerX;
                float dy = pointerTargetY - pointerY;
                pointerX += dx / (Math.abs(dx) + Math.abs(dy)) * pointerSpeed;
                pointerY += dy / (Math.abs(dx) + Math.abs(dy)) * pointerSpeed;
            } else {
                pointerX = pointerTargetX;
                pointerY = pointerTargetY;
                if (pointerTargetCallback != null) {
                    pointerTargetCallback.callback(0);
                    pointerTargetCallback = null;
                }
            }
            // Once the click animation has finished, frame 0 of action 10 is drawn still;
            // otherwise the animation is painted and advanced.
            if (pointerVisible) {
                if (click.isEnd()) {
                    click.getAction(10).getFrame(0).paintFrame(g, pointerX, pointerY);
                } else {
                    click.paint(g, pointerX, pointerY);
                    click.playAction();
                }
            }
            // Notifications are painted after the dimming, so dialogs appear over the overlay.
            drawNotifications(g);
            // The skip button is shown for a running script except while sleep() is blocking.
            if(scriptRunning && !sleep && couldSkip(currScript)) {
                skipTut.playAction(13, -1);
                skipTut.paint(g,getSkipArea());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the locked area overlaps the usual skip button, the alternative position is used so the
     * button does not cover the tap target.
     */
    public CollisionArea getSkipArea() {
        if(lockedHudArea != null && lockedHudArea.intersects(skipArea[0])) {
            return skipArea[1];
        }else {
            return skipArea[0];
        }
    }

    /**
     * The moved flags of the four message types are reset every frame before painting. A visible
     * modal panel disables camera drag; this method never re-enables it, which is left to
     * setSceneMoveable.
     */
    private void drawNotifications(Graphics g) {
        NotifyMessage.moved = false;
        AchievementMessage.moved = false;
        ServerNotice.moved = false;
        ChatMessage.moved = false;
        boolean judge = false;
        for (int i = 0; i < notifications.size(); i++) {
            AbstractPanel ap = notifications.get(i);
            if (ap.visible) {
                ap.paint(g, 0, 0);
                if (ap.mode)
                    judge = true;
            }
        }
        if (judge)
            StageApplicationAdapter.instance.setEnableDrag(false);
    }

    /**
     * Any entry equal to the panel is removed before it is appended, so a panel is listed at most
     * once and moves to the end. The end is painted last and offered input first, because the
     * handlers walk the list backwards.
     */
    public static void addNotification(AbstractPanel ap) {
        for (int i = 0; i < notifications.size(); i++) {
            if (notifications.get(i).equals(ap)) {
                notifications.remove(i);
                i--;
            }
        }
        notifications.add(ap);
        setSceneMoveable();
    }

    /**
     * Removes the first matching entry, clears the panel, and recomputes whether the scene can be
     * dragged.
     */
    public static void removeNotification(AbstractPanel ap) {
        notifications.remove(ap);
        ap.clear();
        setSceneMoveable();
    }

    /**
     * Drag is enabled only when no listed panel blocks, so an empty list enables it.
     */
    private static void setSceneMoveable() {
        boolean judge = false;
        for (int i = 0; i < notifications.size(); i++) {
            AbstractPanel ap = notifications.get(i);
            if (ap.block()) {
                judge = true;
            }
        }
        if (judge)
            StageApplicationAdapter.instance.setEnableDrag(false);
        else
            StageApplicationAdapter.instance.setEnableDrag(true);
    }

    /**
     * World-space handlers only take the touch while the camera is being focused.
     */
    public boolean pointerPressed(float x, float y) {
        return focusingScale || focusingMove;
    }

    public boolean pointerReleased(float x, float y) {
        return focusingScale || focusingMove;
    }

    public boolean pointerDragged(float x, float y) {
        return focusingScale || focusingMove;
    }


    /**
     * Checks run in priority order; true means the touch is taken here. The skip button takes the
     * press and acts on release. Panels are asked from the top down. With a lock, a press inside
     * is remembered and passed on, and a press outside is swallowed. With an action lock, only the
     * allowed furniture buttons in state 101 return early; any other press sets blockHUDDrag and
     * falls through.
     */
    public boolean HUDPointerPressed(float x, float y) {
        if (focusingScale || focusingMove) {

        } else {
            if(scriptRunning) {
                if (getSkipArea().contains(x, y)) {
                    return true;
                }
            }
            for (int i = notifications.size() - 1; i > -1; i--) {
                boolean rtn = false;
                AbstractPanel ap = notifications.get(i);
                if (ap.visible) {
                    rtn = ap.pointerPressed(x, y);
                }
                if (rtn) {
                    return true;
                }
            }

            if (lockedHudArea != null) {
                if (lockedHudArea.contains(x, y)) {
                    pressOnLockedArea = true;
                    return false;
                } else {
                    return true;
                }
            }

            if (lockingAction) {
                // Reset on every press so a stale press cannot make a later release count.
                lockActionPressed = false;
                for (int i = 0; i < lockActions.size(); i++) {
                    String action = lockActions.get(i);
                    if (action.equals(ROTATE)) {
                        if (mm.state == 101 && inRotateArea(x, y, 5)) {
                            if (action.equals(triggerAction)) {
                                lockActionPressed = true;
                            }
                            return false;
                        }
                    } else if (action.equals(CONFIRM)) {
                        if (mm.state == 101 && inRotateArea(x, y, 1)) {
                            if (action.equals(triggerAction)) {
                                lockActionPressed = true;
                            }
                            return false;
                        }
                    }
                }
                blockHUDDrag = true;
            }
            return false;
        }
        return true;
    }

    /**
     * Decides whether a touch may reach the game beneath. allPass lets everything through; camera
     * focus and a visible NPC dialog let nothing through; a lock passes only touches inside it. An
     * action lock, unless checkDismiss is set, passes only the allowed furniture buttons in state
     * 101. Everything else passes.
     */
    public boolean couldPass(float x, float y, boolean checkDismiss) {
        if (allPass) {
            return true;
        } else {
            if (focusingScale || focusingMove) {
                return false;
            } else {
                if (npcDialog.isVisible()) {
                    if(getSkipArea().contains(x,y)) {
                        return false;
                    }else {
                        return false;
                    }
                }

                if (lockedHudArea != null) {
                    if (lockedHudArea.contains(x, y)) {
                        return true;
                    } else {
                        return false;
                    }
                }

                if (lockingAction && !checkDismiss) {
                    boolean judge = false;
                    for (int i = 0; i < lockActions.size(); i++) {
                        String action = lockActions.get(i);
                        if (action.equals(ROTATE)) {
                            if (mm.state == 101 && inRotateArea(x, y, 5)) {
                                judge = true;
                            }
                        } else if (action.equals(CONFIRM)) {
                            if (mm.state == 101 && inRotateArea(x, y, 1)) {
                                judge = true;
                            }
                        }
                    }
                    return judge;
                }
            }
            return true;
        }
    }

    /**
     * Mirrors HUDPointerPressed, and this is where unlocks happen. A release on the skip button
     * stops the running script through tryRecovery, after a confirmation dialog for tut_start.
     * Panels are offered the release next, then the lock: pressed and released inside fires the
     * callback, subject to needTriggerAction.
     */
    public boolean HUDPointerReleased(float x, float y) {
        if (focusingScale || focusingMove) {

        } else {
            if(scriptRunning && getSkipArea().contains(x,y) && couldSkip(currScript)) {
                if(doubleComfirmWhenSkip(currScript)){
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // Code 10 from the TextMessage is taken as confirmation. For
                            // tut_start, if no shop manager has been set up yet, the manager
                            // dialog opens, and its success leads to the cafe name prompt with no
                            // script attached.
                            TextMessage tm = new TextMessage(Lan.common[95][0], Lan.common[95][1], Lan.common[95][2]);
                            tm.setCallback(new Callback() {
                                @Override
                                public void callback(int code) {
                                    if(code == 10) {
                                        if(currScript!=null && currScript.equals("tut_start")){
                                            Gdx.app.postRunnable(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if(!SetShopManagerDialog.managerInited) {
                                                        SetShopManagerDialog ssm = new SetShopManagerDialog(mm, mm.client.defaultGender, true);
                                                        ssm.setCallback(new Callback() {
                                                            @Override
                                                            public void callback(int code) {
                                                                if (code == 0) {
                                                                    setCafeName(null, Lan.info[0][118], true);
                                                                }
                                                            }
                                                        });
                                                        MGC2MapManager.addNotification(ssm);
                                                    }
                                                }
                                            });
                                        }
                                        tryRecovery();
                                    }
                                }
                            });
                            // The message is added straight to the list, without the duplicate
                            // removal and drag update that addNotification does.
                            notifications.add(tm);
                        }
                    });
                }else {
                    tryRecovery();
                }
                return true;
            }
            for (int i = notifications.size() - 1; i > -1; i--) {
                boolean rtn = false;
                AbstractPanel ap = notifications.get(i);
                if (ap.visible) {
                    rtn = ap.pointerReleased(x, y);
                }
                if (rtn) {
                    return true;
                }
            }
            if (lockedHudArea != null) {
                if (pressOnLockedArea && lockedHudArea.contains(x, y)) {
                    // lockedHudArea is cleared whether or not the callback ran, and the release is
                    // passed on to the game.
                    if (!needTriggerAction || mm.isActionTriggered()) {
                        if (unlockCallback != null) {
                            unlockCallback.callback(0);
                            unlockCallback = null;
                        }
                    }

                    lockedHudArea = null;
                    return false;
                } else {
                    pressOnLockedArea = false;

                    return true;
                }

            } else {
                // In an action lock, the release must hit the same trigger button the press hit
                // (lockActionPressed). ROTATE leaves lockingAction and unlockCallback in place, so
                // each matching rotate release calls it again. CONFIRM ends the action lock and
                // clears the callback before it fires.
                if (lockingAction) {
                    for (int i = 0; i < lockActions.size(); i++) {
                        String action = lockActions.get(i);
                        if (action.equals(ROTATE)) {
                            if (mm.state == 101 && inRotateArea(x, y, 5)) {
                                if (lockActionPressed && action.equals(triggerAction)) {
                                    unlockCallback.callback(0);
                                }
                                return false;
                            }
                        } else if (action.equals(CONFIRM)) {
                            if (mm.state == 101 && inRotateArea(x, y, 1)) {
                                if (lockActionPressed && action.equals(triggerAction)) {
                                    Callback cb = unlockCallback;
                                    unlockCallback = null;
                                    cb.callback(0);
                                    lockingAction = false;
                                }
                                return false;
                            }
                        }
                    }
                    return true;
                } else {
                    if (unlockCallback != null) {
                        unlockCallback.callback(0);
                        unlockCallback = null;
                    }
                }
            }

            return false;
        }
        return true;
    }

    /**
     * Every script may be skipped.
     */
    private boolean couldSkip(String script) {
        return true;
    }

    /**
     * Only tut_start asks for confirmation before skipping.
     */
    private boolean doubleComfirmWhenSkip(String script) {
        if(script.equals("tut_start")) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * With a lock, drags inside it pass and drags outside are swallowed. With an action lock,
     * drags are passed on without offering them to the panels. Otherwise panels are asked from the
     * top down.
     */
    public boolean HUDPointerDragged(float x, float y) {
        if (focusingScale || focusingMove) {

        } else {
            if (lockedHudArea != null) {
                if (lockedHudArea.contains(x, y)) {
                    return false;
                } else {
                    return true;
                }
            }

            if (lockingAction) {
                return false;
            } else {
                for (int i = notifications.size() - 1; i > -1; i--) {
                    boolean rtn = false;
                    AbstractPanel ap = notifications.get(i);
                    if (ap.visible) {
                        rtn = ap.pointerDragged(x, y);
                    }
                    if (rtn) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Action ids for notifyAction and waitAction, and the action names stored by addAllowAction
     * and lockAction and matched by the HUD handlers.
     */
    public static final int ACTION_DISH_FINISH = 0;
    public static final int ACTION_ROLLF_FLAP_FINISH = 1;
    public static final String CONFIRM = "d-confirm";
    public static final String MOVE = "d-move";
    public static final String ROTATE = "d-rotate";

    /**
     * @param type 1=确认，5=旋转
     */
    private boolean inRotateArea(float x, float y, int type) {
        if (mm.selectedFurniture != null) {
            Vector2 pos = StageApplicationAdapter.instance.convertPt2HUD(mm.selectedFurniture.x, mm.selectedFurniture.y);
            float hudScale = StageApplicationAdapter.instance.scale;
            float bs = mm.buttonScale / hudScale;
            // Furniture shorter than 80 is treated as 80 tall, so the upper buttons keep a minimum
            // clearance.
            float height = (mm.selectedFurniture.height < 80 ? 80 : mm.selectedFurniture.height);
            float[][] dv = new float[][]{{0, 80 * bs}, {120 * bs, 0}, {-120 * bs, 0}, {0, -(120 + height * hudScale) * bs}, {120 * bs, -(80 + height * hudScale) * bs}, {-120 * bs, -(80 + height * hudScale) * bs}, {80 * bs, -(80 + height * hudScale) * bs}, {-80 * bs, -(80 + height * hudScale) * bs}};
            boolean[] judge=new boolean[]{true,true,true,true,true,true,true,true};
           // For types 12 and 14 every slot is shifted 30 units sideways, left for direct 2 and
           // right for direct 1.
           if(mm.selectedFurniture.type==12||mm.selectedFurniture.type==14){
               for(int i=0;i<dv.length;i++){
                   if(mm.selectedFurniture.direct==2){
                       dv[i][0]-=30;
                   }else if(mm.selectedFurniture.direct==1){
                       dv[i][0]+=30;
                   }
               }
           }
            // Layouts depend on where the furniture came from and on its type. In every layout
            // slot 1 carries code 1, and every red-glow branch turns slot 1 off, so confirm cannot
            // be hit while the furniture glows red.
            int a[] = {0, 1, 2, 5, -1, -1, -1, -1};
            if (mm.designFrom == MGC2MapManager.NEW_FURNITURE_SHOP) {
                if (mm.selectedFurniture.type == 11) {
                    a = new int[]{0, 1, 2, -1, 3, 4, -1, -1};
                } else if (mm.selectedFurniture.type == 10) {
                    a = new int[]{-1, 1, 2, -1, -1, -1, -1,-1};
                } else if (mm.selectedFurniture.type == 12) {
                    a = new int[]{0, 1, 2, 3, -1, -1, -1,-1};
                    if (mm.selectedFurniture.glowColor.equals(Shaders.redShader)) {
                        judge[3]=false;
                        judge[1]=false;
                    }
                } else if (mm.selectedFurniture.type == 14) {
                    a = new int[]{0, 1, 2, 4, -1, -1, -1,-1};
                    if (((WallDeco) mm.selectedFurniture).glowColor.equals(Shaders.redShader)) {
                        judge[3]=false;
                        judge[1]=false;
                    }
                } else {
                    a = new int[]{0, 1, 2, 5, -1, -1, -1,-1};
                    if (mm.selectedFurniture.glowColor.equals(Shaders.redShader)) {
                        judge[5]=false;
                        judge[1]=false;
                    }
                }
            } else if (mm.designFrom == MGC2MapManager.NEW_FURNITURE_STORAGE) {
                if (mm.selectedFurniture.type == 11) {
                    a = new int[]{0, 1, 2, -1, -1, -1, 3, 6};
                } else if (mm.selectedFurniture.type == 10) {
                    // This layout has only six entries, so the loop below tests only the first six
                    // slots.
                    a = new int[]{-1, 1, 2, 6, -1, -1};
                } else if (mm.selectedFurniture.type == 12) {
                    a = new int[]{0, 1, 2, -1, -1, -1, 3, 6};
                    if (mm.selectedFurniture.glowColor.equals(Shaders.redShader)) {
                        judge[6]=false;
                        judge[1]=false;
                    }
                } else if (mm.selectedFurniture.type == 14) {
                    a = new int[]{0, 1, 2, -1, -1, -1, 4, 6};
                    if (mm.selectedFurniture.glowColor.equals(Shaders.redShader)) {
                        judge[6]=false;
                        judge[1]=false;
                    }
                } else {
                    a = new int[]{0, 1, 2, -1, -1, -1, 5, 6};
                    if (mm.selectedFurniture.glowColor.equals(Shaders.redShader)) {
                        judge[1]=false;
                    }
                }
            } else if (mm.designFrom == MGC2MapManager.EXIST_FURNITURE) {
                if (mm.selectedFurniture.type == 11) {
                    a = new int[]{0, 1, 2, 3, 4,6, -1, -1};
                } else if (mm.selectedFurniture.type == 10) {
                    a = new int[]{-1, 1, 2,6, -1, -1,-1,-1};
                } else if (mm.selectedFurniture.type == 12) {
                    a = new int[]{0, 1, 2, -1, -1, -1, 3, 6};
                    if (mm.selectedFurniture.glowColor.equals(Shaders.redShader)) {
                        judge[6]=false;
                        judge[1]=false;
                    }
                } else if (mm.selectedFurniture.type == 14) {
                    a = new int[]{0, 1, 2, -1, -1, -1, 4, 6};
                    if (mm.selectedFurniture.glowColor.equals(Shaders.redShader)) {
                        judge[6]=false;
                        judge[1]=false;
                    }
                } else {
                    a = new int[]{0, 1, 2, 4, 5, 6, -1, -1};
                    if (mm.selectedFurniture.glowColor.equals(Shaders.redShader)) {
                        judge[3]=false;
                        judge[1]=false;
                    }
                }
            }
            // Slots with code -1 never match, because type is a button code passed by the handlers
            // (1 or 5).
            for (int i = 0; i < a.length; i++) {
                if (judge[i]&&a[i] == type) {
                    if (Tool.getDistance(x, y, pos.x + dv[i][0] * hudScale, pos.y + dv[i][1] * hudScale) < mm.buttonRadius) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Blocks the calling thread for the given milliseconds while the sleep flag hides the skip
     * button; an interrupt is printed and the flag is still cleared.
     */
    public void sleep(int time) {
        System.out.println("MissionManager.sleep()" + time);

        sleep=true;
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        sleep=false;
    }

    /**
     * Same blocking wait as sleep, but the skip button stays visible.
     */
    public void autoSleep(int time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces every "{0}" in the text with param before showing it: "Lv {0}" with "5" becomes "Lv
     * 5".
     */
    public void showDialogWith1Param(final String script, final String name, final int type, final int event, final String content, String param) {
        String cont = content.replace("{0}", param);
        showDialog(script, name, type, event, cont);
    }

    /**
     * Shows the text in the NPC dialog and pauses the script. The dialog's callback, which resumes
     * the script, is installed before "waiting" is called.
     */
    public void showDialog(final String script, final String name, final int type, final int event, final String content) {
        System.out.println(name + "说：" + content);
        npcDialog.setVisible(true);
        npcDialog.setContent(type, event, name, script, content);
        npcDialog.setCallback(new Callback() {
            @Override
            public void callback(int param) {
                execFunc(script, "continue", MissionManager.this);
            }
        });
        execFunc(script, "waiting", this);
    }

    public void hideDialog() {
        npcDialog.setVisible(false);
    }


    /**
     * The dialog is built on the render thread, but "waiting" is called at once on the caller's
     * thread. Code 0 hands the nickname to the script and resumes it; any other code shows a retry
     * message, and code 10 from that message reruns the whole flow, which calls "waiting" again.
     */
    public void setManager(final String script, final String categorys, final boolean priceIsZero) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                SetShopManagerDialog ssm = new SetShopManagerDialog(mm, mm.client.defaultGender, true);
                ssm.setCallback(new Callback() {
                    @Override
                    public void callback(int code) {
                        if (code == 0) {
                            if (script != null) {
                                execFunc(script, "setNickName", ssm.nickname);
                                execFunc(script, "continue", MissionManager.this);
                            }
                        } else {
                            TextMessage.showTextDialog(new Callback() {
                                @Override
                                public void callback(int code) {
                                    if (code == 10)
                                        setManager(script, categorys, priceIsZero);
                                }
                            }, Lan.common[45][0],
                                    Lan.common[45][1],
                                    Lan.common[45][2]);
                        }
                    }
                });
                MGC2MapManager.addNotification(ssm);
            }
        });
        if (script != null) {
            execFunc(script, "waiting", this);
        }
    }

    /**
     * Same flow as setManager, using the nickname dialog with the given category text and price
     * flag.
     */
    public void setNickName(final String script, final String categorys, final boolean priceIsZero) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                SetNicknameDialog snd = new SetNicknameDialog(mm, categorys, priceIsZero);
                snd.setCallback(new Callback() {

                    @Override
                    public void callback(int code) {
                        if (code == 0) {
                            if (script != null) {
                                execFunc(script, "setNickName", snd.nickname);
                                execFunc(script, "continue", MissionManager.this);
                            }
                        } else {
                            TextMessage.showTextDialog(new Callback() {
                                @Override
                                public void callback(int code) {
                                    if (code == 10)
                                        setNickName(script, categorys, priceIsZero);
                                }
                            }, Lan.common[45][0],
                                    Lan.common[45][1],
                                    Lan.common[45][2]);
                        }
                    }
                });
                MGC2MapManager.addNotification(snd);
            }
        });
        if (script != null) {
            execFunc(script, "waiting", this);
        }
    }

    /**
     * Any result code from the dialog goes on to _setCafeName with the entered name. With a null
     * script, as from the skip flow, execFunc finds no manager and only logs.
     */
    public void setCafeName(final String script, final String categorys, final boolean priceIsZero) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                SetCafeNameDialog scn = new SetCafeNameDialog(mm, categorys);
                scn.setCallback(new Callback() {
                    @Override
                    public void callback(int code) {
                        _setCafeName(script, scn.cafeName, priceIsZero);
                    }
                });
                MGC2MapManager.addNotification(scn);
            }
        });
        execFunc(script, "waiting", this);
    }

    /**
     * Sends the name to the server. On code 0, a real script receives the name and is resumed; a
     * null script or the literal "null" only shows a toast. On failure, a retry message appears,
     * and code 10 resends the same name.
     */
    void _setCafeName(final String script, final String cafeName, final boolean priceIsZero) {
        mm.client.setCafeName(cafeName, priceIsZero, new Callback() {
            @Override
            public void callback(int code) {
                if (code == 0) {
                    if (script != null && !script.equals("null")) {
                        execFunc(script, "setCafeName", cafeName);
                        execFunc(script, "continue", MissionManager.this);
                    } else {
                        ToastMessage.showToast(Lan.info[0][121]);
                    }
                } else {
                    TextMessage.showTextDialog(new Callback() {
                        @Override
                        public void callback(int code) {
                            if (code == 10)
                                _setCafeName(script, cafeName, priceIsZero);
                        }
                    }, Lan.common[45][0],
                            Lan.common[45][1],
                            Lan.common[45][2]);
                }
            }
        });
    }

    /**
     * Switches to state 14 and pauses the script. Opening all cards and resuming happen on the
     * next unlock: a HUD release with no lock active, or the end of a camera focus.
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
     * The lookup is done under the map lock, but the script function runs outside it. An unknown
     * name only logs to stderr.
     */
    public void execFunc(String script, String funcName, Object... args) {
        LuaScriptManager lsm;
        synchronized (scripts) {
            lsm = scripts.get(script);
        }
        if (lsm != null) {
            lsm.execFunc(funcName, args);
        } else {
            System.err.println("找不到脚本【" + script + ":" + funcName + "】");
        }
    }

    private void setUnlockCallback(Callback cb) {
        unlockCallback = cb;
    }

    /**
     * Converts corner coordinates to a box: (100, 200, 300, 260) becomes x 100, y 200, width 200,
     * height 60.
     */
    public void lockArea(final String script, final float x, final float y, final float x2, final float y2, final String tips, final int unlockState, final boolean needTriggerAction) {
        lockArea(script, new CollisionArea(x, y, x2 - x, y2 - y), tips, unlockState, needTriggerAction);
    }

    /**
     * Takes the area in map coordinates and converts both corners to HUD space. The ring starts at
     * triple size, the trigger flag is reset when needed, drag is disabled, and the script waits.
     * After the tap, unlockState -1 resumes at once; otherwise a thread polls every 100 ms until
     * mm.state equals unlockState or no script is running, then re-enables drag and resumes.
     */
    public void lockArea(final String script, final CollisionArea area, final String tips, final int unlockState,
                         final boolean needTriggerAction) {
        hideDialog();
        lockScale = 3f;
        MissionManager.this.lockTips = tips;
        MissionManager.this.unlockState = unlockState;
        this.needTriggerAction = needTriggerAction;
        if (needTriggerAction) {
            mm.resetActionTrigger();
        }

        Vector2 topLeft = StageApplicationAdapter.instance.convertPt2HUD(area.x, area.y);
        Vector2 btmRight = StageApplicationAdapter.instance.convertPt2HUD(area.right(), area.bottom());
        final CollisionArea box = new CollisionArea(topLeft.x, topLeft.y, btmRight.x - topLeft.x, btmRight.y - topLeft.y);
        lockedHudArea = box;
        tipsDialog.setContent(lockTips, box);
        tipsDialog.show();
        StageApplicationAdapter.instance.setEnableDrag(false);
        setUnlockCallback(new Callback() {

            @Override
            public void callback(int code) {
                tipsDialog.hide();
                if (unlockState == -1) {
                    StageApplicationAdapter.instance.setEnableDrag(true);
                    execFunc(script, "continue", MissionManager.this);
                    return;
                }
                new Thread(new Runnable() {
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
        });
        execFunc(script, "waiting", this);
    }

    public void lockHUDArea(final String script, final float x, final float y, final float x2, final float y2, final String tips, final int unlockState, final boolean needTriggerAction) {
        lockHUDArea(script, new CollisionArea(x, y, x2 - x, y2 - y), tips, unlockState, needTriggerAction);
    }

    /**
     * Same as lockArea, but the area is already in HUD coordinates and is stored as the given
     * object without conversion.
     */
    public void lockHUDArea(final String script, final CollisionArea area, final String tips, final int unlockState, final boolean needTriggerAction) {
        hideDialog();
        lockScale = 3f;
        MissionManager.this.lockedHudArea = area;
        MissionManager.this.lockTips = tips;
        MissionManager.this.unlockState = unlockState;
        this.needTriggerAction = needTriggerAction;
        if (needTriggerAction) {
            mm.resetActionTrigger();
        }

        tipsDialog.setContent(lockTips, area);
        tipsDialog.show();
        StageApplicationAdapter.instance.setEnableDrag(false);

        setUnlockCallback(new Callback() {
            @Override
            public void callback(int code) {
                tipsDialog.hide();
                if (unlockState == -1) {
                    StageApplicationAdapter.instance.setEnableDrag(true);
                    execFunc(script, "continue", MissionManager.this);
                    return;
                }
                new Thread(new Runnable() {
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
        });
        execFunc(script, "waiting", this);
    }

    /**
     * Shows a timed ring without pausing the script; the tips are shown only for non-empty text.
     * With timeout 3000 the ring is dropped on the first frame more than 3 s later.
     */
    public void highLightHUDArea(CollisionArea area, String tips, long timeout) {
        highLightHudArea = area;
        highLightTip = tips;
        if (tips != null && !tips.equals("")) {
            tipsDialog.setContent(highLightTip, highLightHudArea);
            tipsDialog.show();
        }
        highLightFinishTime = System.currentTimeMillis() + timeout;
    }

    /**
     * Map-coordinate version of highLightHUDArea; the corners are converted to HUD space first.
     */
    public void highLightArea(CollisionArea area, String tips, long timeout) {
        Vector2 topLeft = StageApplicationAdapter.instance.convertPt2HUD(area.x, area.y);
        Vector2 btmRight = StageApplicationAdapter.instance.convertPt2HUD(area.right(), area.bottom());
        final CollisionArea box = new CollisionArea(topLeft.x, topLeft.y, btmRight.x - topLeft.x, btmRight.y - topLeft.y);
        highLightHudArea = box;
        highLightTip = tips;
        if (tips != null && !tips.equals("")) {
            tipsDialog.setContent(highLightTip, highLightHudArea);
            tipsDialog.show();
        }
        highLightFinishTime = System.currentTimeMillis() + timeout;
    }

    /**
     * Moves the pointer at once without changing its target, so if the target differs, paintHUD
     * walks it back toward the stored target on later frames.
     */
    public void setPointer(float pointerX, float pointerY, boolean visible) {
        this.pointerX = pointerX;
        this.pointerY = pointerY;
        this.pointerVisible = visible;
    }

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
     * Per-frame step sizes. pointerSpeed is fixed, while moveSpeed and zoomSpeed are overwritten
     * by centerShop and centerShopManually.
     */
    private float pointerSpeed = 50, zoomSpeed = 0.025f, moveSpeed = 100;


    /**
     * On the render thread, starts the click animation and at once sends a synthetic HUD press and
     * release with allPass raised, so the tap gets through any lock.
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
     * Starts the click animation and, when it finishes, taps the pointer's position at that moment
     * with allPass raised.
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
     * Taps the world, not the HUD, at the given point once the click animation ends; allPass is
     * not raised here.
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
     * Shows the pointer and glides it to the target; on arrival the script resumes. With a null or
     * empty script there is no waiting and no resume. A pointer already at the target fires on the
     * next frame.
     */
    public void moveTo(final String script, float targetX, float targetY) {
        pointerVisible = true;
        pointerTargetX = targetX;
        pointerTargetY = targetY;
        setPointerTargetCallback(new Callback() {
            @Override
            public void callback(int code) {
                if (script != null && !script.equals(""))
                    execFunc(script, "continue", MissionManager.this);
            }
        });
        if (script != null && !script.equals("")) {
            execFunc(script, "waiting", this);
        }
    }


    /**
     * Same as moveTo with a point, aiming at the area's center.
     */
    public void moveTo(final String script, CollisionArea area) {
        pointerVisible = true;
        pointerTargetX = area.centerX();
        pointerTargetY = area.centerY();
        setPointerTargetCallback(new Callback() {
            @Override
            public void callback(int code) {
                if (script != null && !script.equals(""))
                    execFunc(script, "continue", MissionManager.this);
            }
        });
        if (script != null && !script.equals("")) {
            execFunc(script, "waiting", this);
        }
    }

    private void setPointerTargetCallback(Callback callback) {
        pointerTargetCallback = callback;
    }

    public Kitchen getReadyKitchen() {
        return com.brivavan.restaurant.map.Map.findReadyKitchen(mm.user.map, 0);
    }

    public CollisionArea getReadyKitchenBubbleArea(Kitchen k) {
        return k.getBubbleArea();
    }

    /**
     * Copy of the area moved 175 units down.
     */
    public CollisionArea getReadyKitchenArea(CollisionArea kArea) {
        return new CollisionArea(kArea.x, kArea.y + 175, kArea.width, kArea.height);
    }

    /**
     * A box 120 wide centered on the cook's x, one cook height tall, ending 40 units above cook.y:
     * a cook at (500, 800) and 150 tall gives (440, 610, 120, 150). Without a cook the whole HUD
     * is returned, so a lock on it accepts any tap.
     */
    public CollisionArea getReadyKitchenCookArea(Kitchen k) {
        if (k.myCook != null) {
            Cook cook = k.myCook;
            return new CollisionArea(cook.x - 60, cook.y - cook.height - 40, 120, cook.height);
        }
        return new CollisionArea(0, 0, Global.HUDWidth, Global.HUDHeight);
    }

    /**
     * Uses the first cook, then the first waiter, then the first promoter; null when the shop has
     * none of them.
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
     * Same box shape as the cook box, for the first waiter; null when there are none.
     */
    public CollisionArea getWaiterArea() {
        if (mm.user.map.spriteManager.waiterList.size() > 0) {
            Waiter waiter = mm.user.map.spriteManager.waiterList.get(0);
            return new CollisionArea(waiter.x - 60, waiter.y - waiter.height - 40, 120, waiter.height);
        }
        return null;
    }

    /**
     * Box around the first cook; unlike the kitchen variant it returns null when there is no cook.
     */
    public CollisionArea getCookArea() {
        if (mm.user.map.spriteManager.cookList.size() > 0) {
            Cook cook = mm.user.map.spriteManager.cookList.get(0);
            return new CollisionArea(cook.x - 60, cook.y - cook.height - 40, 120, cook.height);
        }
        return null;
    }

    /**
     * Box around the first promoter, or null.
     */
    public CollisionArea getPromoterArea() {
        if (mm.user.map.spriteManager.promoterList.size() > 0) {
            Promoter promoter = mm.user.map.spriteManager.promoterList.get(0);
            return new CollisionArea(promoter.x - 60, promoter.y - promoter.height - 40, 120, promoter.height);
        }
        return null;
    }

    public Cook getCook() {
        if (mm.user.map.spriteManager.cookList.size() > 0) {
            Cook cook = mm.user.map.spriteManager.cookList.get(0);
            return cook;
        }
        return null;
    }

    public void pause() {
        mm.pause();
    }

    public void resume() {
        mm.resume();
    }

    public void centerShop(final String script, CollisionArea area, float targetScale) {
        centerShop(script, area.centerX(), area.centerY(), targetScale);
    }

    /**
     * Sets both focus flags and sizes the zoom step so zoom and move end together. The frame count
     * is distance / 50: 500 units gives 10 frames, so zooming 1.0 → 1.5 steps 0.05. At zero
     * distance the step is infinite or NaN; both comparisons in paintHUD then fail and the zoom
     * snaps on the first frame. With an empty script, any pending unlockCallback stays and fires
     * when focus ends.
     */
    public void centerShop(final String script, float targetX, float targetY, float targetScale) {
        moveSpeed = 50f;
        focusingScale = true;
        focusingMove = true;
        this.targetScale = targetScale;
        this.targetX = targetX;
        this.targetY = targetY;
        float time = Tool.getDistanceF(StageApplicationAdapter.instance.camera.position.x, Global.HUDHeight - StageApplicationAdapter.instance.camera.position.y, this.targetX, this.targetY) / moveSpeed;

        zoomSpeed = Math.abs((this.targetScale - StageApplicationAdapter.instance.targetPinchZoom) / time);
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
     * Same camera focus without a script; the given callback runs when focus ends.
     */
    public void centerShopManually(float targetX, float targetY, float targetScale, Callback callback) {
        moveSpeed = 50f;
        focusingScale = true;
        focusingMove = true;
        this.targetScale = targetScale;
        this.targetX = targetX;
        this.targetY = targetY;
        float time = Tool.getDistanceF(StageApplicationAdapter.instance.camera.position.x, Global.HUDHeight - StageApplicationAdapter.instance.camera.position.y, this.targetX, this.targetY) / moveSpeed;

        zoomSpeed = Math.abs((this.targetScale - StageApplicationAdapter.instance.targetPinchZoom) / time);
        setUnlockCallback(callback);
    }

    /**
     * lockActions is the whitelist the HUD handlers check. Actions must be added here before
     * lockAction, and the trigger action must be among them, or no release can fire the callback.
     */
    public void clearActions() {
        lockActions.clear();
    }

    public void addAllowAction(String action) {
        lockActions.add(action);
    }

    /**
     * Starts an action lock. Only a press and release on the trigger action's button resumes the
     * script. A matching ROTATE release resumes it each time and keeps the lock; CONFIRM ends it.
     */
    public void lockAction(final String script, String action) {
        lockingAction = true;
        triggerAction = action;
        setUnlockCallback(new Callback() {
            @Override
            public void callback(int code) {
                execFunc(script, "continue", MissionManager.this);
            }
        });
        execFunc(script, "waiting", this);
    }

    /**
     * Searches MGC2MapManager's notification list, not this class's, and hides every level-up
     * dialog found.
     */
    public void closeLevelUpDialog() {
        for (int i = 0; i < MGC2MapManager.notifications.size(); i++) {
            AbstractPanel ap = MGC2MapManager.notifications.get(i);
            if ((ap instanceof RestaurantLevelUpDialog)) {
                ((RestaurantLevelUpDialog) ap).hide(true);
            }
        }
    }

    /**
     * Same search, hiding every reward dialog.
     */
    public void closeRewardDialog() {
        for (int i = 0; i < MGC2MapManager.notifications.size(); i++) {
            AbstractPanel ap = MGC2MapManager.notifications.get(i);
            if ((ap instanceof RewardDialog)) {
                ((RewardDialog) ap).hide(true);
            }
        }
    }

    /**
     * Reports the script to the server and records it as the current one, which the skip button
     * and tryRecovery use.
     */
    public void executeScript(String currScript) {
        mm.client.executeScript(currScript);
        this.currScript = currScript;
        scriptRunning = true;
    }
    /**
     * Records the script as running without contacting the server.
     */
    public void executeScriptLocal(String currScript) {
        this.currScript = currScript;
        scriptRunning = true;
    }
    /**
     * Marks no script as running. The NPC image is cleared on the render thread because it belongs
     * to UI state.
     */
    public void endScript(String scriptName) {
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

    /**
     * num counts the expansion steps left, taking 18 as the largest tile count per axis: a 12 x 12
     * shop gives (6 + 6) * 2 = 24. Among the last num entries of the expansion table, the first
     * with PriceType 3 gives the price. A fully expanded shop has num 0, so the loop is empty and
     * 999999 is returned.
     */
    public int getNextExpandFriendShipValue() {
        int num = (18 - mm.user.map.shopTileXSum + (18 - mm.user.map.shopTileYSum)) * 2;
        for (int i = Expand_Restaurant.datas.size() - num; i < Expand_Restaurant.datas.size(); i++) {
            Expand_Restaurant.Expand_RestaurantBean b = Expand_Restaurant.datas.get(i);
            if (b.PriceType == 3) {
                return b.Price;
            }
        }
        return 999999;
    }

    /**
     * Counts staff who are resting or in the staff room and have at least the AP cost of the first
     * explore entry.
     */
    public int getAvailableExploreStaffSum() {
        int apCost = Explore.datas.get(0).get(0).APCost;
        int sum = 0;
        for (int i = 0; i < mm.user.staffList.size(); i++) {
            StaffBean sb = mm.user.staffList.get(i);
            if (sb.getEnergy() >= apCost && (sb.getWorkType() == UserStaff.TYPE_REST || sb.getWorkType() == UserStaff.TYPE_STAFFROOM)) {
                sum++;
            }
        }
        return sum;
    }

    /**
     * True when any SPUnlockDialog is listed in MGC2MapManager's notifications, visible or not.
     */
    public boolean unlockStaffDialogOnShow() {
        for (int i = 0; i < MGC2MapManager.notifications.size(); i++) {
            AbstractPanel ap = MGC2MapManager.notifications.get(i);
            if ((ap instanceof SPUnlockDialog)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the first customer asking for a gift, excluding ids -1, 86, 87 and 88, and returns a
     * 120-wide box centered on it and raised 146 units above its height; null if there is none.
     */
    public CollisionArea getAskForGiftCustomerBubbleArea() {
        for (int i = 0; i < mm.user.map.spriteManager.customerList.size(); i++) {
            Customer c = mm.user.map.spriteManager.customerList.get(i);
            if ((c.customerId != -1) && (c.customerId != 86) && (c.customerId != 87) && (c.customerId != 88) && (c.isAskingForGift())) {
                return new CollisionArea(c.x - 60, c.y - c.height - 150 + 4, 120, c.height);
            }
        }
        return null;
    }

    /**
     * Unlike the bubble lookup, no customer ids are excluded here.
     */
    public boolean isSPCustomerAskingGift() {
        for (int i = 0; i < mm.user.map.spriteManager.customerList.size(); i++) {
            Customer c = mm.user.map.spriteManager.customerList.get(i);
            if (c.isAskingForGift()) {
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
     * Requires, in turn: the dish exists and can be upgraded, its star is at most 1, its exp is
     * full, both upgrade materials are set and held in the needed amounts for the current star
     * index, and some cook staff is idle at a kitchen with empty storage and has enough energy for
     * research.
     */
    public boolean couldResearchDish(int menuType) {
        DishBean wb = mm.user.getDish(menuType);
        if (wb != null) {
            Menu menu = wb.getMenu();
            if (wb.couldUpgrade() && (menu.getStar() <= 1)) {
                int materialType0 = MenuDef.datas.get(wb.getDishId()).UpgradeMainMaterial0;
                int materialType1 = MenuDef.datas.get(wb.getDishId()).UpgradeMainMaterial1;
                int materialSum0 = MenuDef.datas.get(wb.getDishId()).UpgradeNeedSum0[wb.getStarIndex()];
                int materialSum1 = MenuDef.datas.get(wb.getDishId()).UpgradeNeedSum1[wb.getStarIndex()];
                if (menu.isExpFull()) {
                    if ((materialType0 >= 0) && (mm.user.getItemSum(42, materialType0) >= materialSum0)) {
                        if ((materialType1 >= 0) && (mm.user.getItemSum(42, materialType1) >= materialSum1)) {
                            int researchApCost = wb.getResearchApCost();
                            for (int j = 0; j < mm.user.staffList.size(); j++) {
                                StaffBean sb = mm.user.staffList.get(j);
                                if (sb.getWorkType() == UserStaff.TYPE_COOK) {
                                    Staff staff = mm.user.map.spriteManager.getStaff(sb.getUid());
                                    if ((staff != null) && ((staff instanceof Cook))) {
                                        Cook cook = (Cook) staff;
                                        if ((cook.myKitchen != null) && (cook.myKitchen.storageDishBean == null) && (!cook.isCooking()) && (!cook.isResearching()) && (sb.getEnergy() >= researchApCost)) {
                                            return true;
                                        }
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

    public void setDishResearchTab(int i) {
        mm.dishResearchTab.setCurrTab(i);
    }

    /**
     * A looser check than couldResearchDish. Exp does not have to be full, and any staff member
     * with enough energy counts, whatever its job or kitchen. Returns the dish or null.
     */
    public DishBean getCouldResearchDish(int menuType) {
        DishBean wb = mm.user.getDish(menuType);
        if (wb != null) {
            Menu menu = wb.getMenu();
            if (wb.couldUpgrade() && (menu.getStar() <= 1)) {
                int materialType0 = MenuDef.datas.get(wb.getDishId()).UpgradeMainMaterial0;
                int materialType1 = MenuDef.datas.get(wb.getDishId()).UpgradeMainMaterial1;
                int materialSum0 = MenuDef.datas.get(wb.getDishId()).UpgradeNeedSum0[wb.getStarIndex()];
                int materialSum1 = MenuDef.datas.get(wb.getDishId()).UpgradeNeedSum1[wb.getStarIndex()];
                if ((materialType0 >= 0) && (mm.user.getItemSum(42, materialType0) >= materialSum0)) {
                    if ((materialType1 >= 0) && (mm.user.getItemSum(42, materialType1) >= materialSum1)) {
                        int researchApCost = wb.getResearchApCost();
                        for (int i = 0; i < mm.user.staffList.size(); i++) {
                            StaffBean sb = mm.user.staffList.get(i);
                            if (sb.getEnergy() >= researchApCost) {
                                return wb;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Uses the kitchen of the first upgrade sequence for this dish; the whole HUD is returned when
     * none is found.
     */
    public CollisionArea getResearchKitchenArea(DishBean wb) {
        for (int i = 0; i < mm.user.gameData.dishUpgradeSequenceList.size(); i++) {
            DishUpgradeSequence duq = mm.user.gameData.dishUpgradeSequenceList.get(i);
            if (duq.dishId == wb.getDishId()) {
                return ((Kitchen) mm.user.map.furnitureManager.getFurniture(duq.kitchenUid)).getBubbleArea();
            }
        }
        return new CollisionArea(0, 0, Global.HUDWidth, Global.HUDHeight);
    }

    /**
     * Finds the list item holding the dish and moves button area 14 to it. The extra vertical term
     * follows the list's scale: centerY 500, half HUD height 400 and scale 1.1 add 100 * 0.1 * 2 =
     * 20. The whole HUD is returned when no item matches.
     */
    public CollisionArea getDishResearchButtonArea(DishBean wb) {
        for (int i = 0; i < mm.dishResearchList.length; i++) {
            for (int j = 0; j < ((mm.dishResearchList[i]).items).size(); j++) {
                DishResearchList.DishResearchListItem item = (DishResearchList.DishResearchListItem) mm.dishResearchList[i].items.get(j);
                if ((item.dishBean.getId() == wb.getId())) {
                    CollisionArea area = mm.dishResearchList[i].uiArea[14].clone();
                    float sy = (mm.dishResearchList[i]).getScale();
                    area.translate(item.centerX, item.centerY + (item.centerY - Global.halfHUDH) * (sy - 1) * 2);
                    return area;
                }
            }
        }
        return new CollisionArea(0, 0, Global.HUDWidth, Global.HUDHeight);
    }

    /**
     * A missing dish counts as star 0.
     */
    public int getMenuStar(int menuType) {
        DishBean wb = mm.user.getDish(menuType);
        if (wb != null) {
            Menu menu = wb.getMenu();
            return menu.getStar();
        }
        return 0;
    }

    /**
     * True only while visiting a followed or same-family shop that allows work requests and has at
     * least one visible, unhandled front-wall object of type 10.
     */
    public boolean couldRequestWork() {
        if ((mm.visit != null) && ((mm.visit.isMyFollow()) || (mm.visit.isInFamily(mm.user.getFamilyId()))) && (mm.visit.couldRequestWork())) {
            for (int i = mm.visit.map.frontWallObjs.size() - 1; i > -1; i--) {
                CObject c = mm.visit.map.frontWallObjs.get(i);
                if ((c.isVisible()) && (!c.handled) && (c.type == 10)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when some Businessman shows its bubble and has started selling.
     */
    public boolean couldEnterMysticShop() {
        for (int i = 0; i < mm.user.map.spriteManager.personList.size(); i++) {
            CPerson p = mm.user.map.spriteManager.personList.get(i);
            if ((p instanceof Businessman)) {
                Businessman b = (Businessman) p;
                if ((b.showBubble) && (b.startSellThings)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Box above the selling Businessman, raised 195 units; the whole HUD is returned when there is
     * none.
     */
    public CollisionArea getMysticShopBubble() {
        for (int i = 0; i < mm.user.map.spriteManager.personList.size(); i++) {
            CPerson p = mm.user.map.spriteManager.personList.get(i);
            if ((p instanceof Businessman)) {
                Businessman b = (Businessman) p;
                if ((b.showBubble) && (b.startSellThings)) {
                    return new CollisionArea(b.x - 60, b.y - b.height - 195, 120, b.height);
                }
            }
        }
        return new CollisionArea(0, 0, Global.HUDWidth, Global.HUDHeight);
    }

    /**
     * Needs a shop of at least 9 x 9 tiles with no vending yet, the required restaurant level, and
     * enough coins (currency 1) or crystals (currency 2). Other currency types are treated as
     * affordable.
     */
    public boolean couldPlaceVending(int id) {
        if ((mm.user.map.shopTileXSum >= 9) && (mm.user.map.shopTileYSum >= 9)) {
            if (mm.user.map.furnitureManager.vendings.size() == 0) {
                FurnitureDefBean furnitureDefBean = F_VendingDef.datas.get(id);

                boolean enoughMoney = true;
                if (((furnitureDefBean.CurrencyType == 1) && (mm.user.getCoins() < furnitureDefBean.Price)) || ((furnitureDefBean.CurrencyType == 2) && (mm.user.getCrystals() < furnitureDefBean.Price))) {
                    enoughMoney = false;
                }
                if ((mm.user.getRestaurantLevel() >= furnitureDefBean.UnlockLv) && enoughMoney) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Posted to the render thread because scripts call this from their own thread.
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
     * Selects the tab and sub-tab and scrolls the list back to the top, on the render thread.
     */
    public void setShopTab(final int type, final int so) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                mm.shopTab.setCurrTab(type);
                mm.shopVTab[type].setCurrTab(so);
                mm.shopLists[type][so].listPos = 0;
            }
        });
    }

    /**
     * Storage counterpart of setShopTab.
     */
    public void setStorageTab(final int type, final int so) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                mm.storageTab.setCurrTab(type);
                mm.storageVTab[type].setCurrTab(so);
                mm.storageLists[type][so].listPos = 0;
            }
        });
    }

    /**
     * Moves button area 5 of the list to the given item, with the same scale correction as
     * getDishResearchButtonArea.
     */
    public CollisionArea getShopButtonArea(int type, int so, int item) {
        List l = mm.shopLists[type][so];
        float sy = (mm.shopLists[type][so]).getScale();
        CollisionArea area = l.uiArea[5].clone();
        area.translate(l.items.get(item).centerX, l.items.get(item).centerY + (l.items.get(item).centerY - Global.halfHUDH) * (sy - 1) * 2);
        return area;
    }

    public void showToast(String content) {
        ToastMessage.showToast(content);
    }

    public String getItemName(int type, int id) {
        return RewardBean.getItemName(type, id);
    }

    /**
     * Bubble of the visited shop's first vending machine, or null when it has none or work
     * requests are not allowed.
     */
    public CollisionArea getFriendVendingBubbleArea() {
        if ((mm.visit.couldRequestWork()) && (mm.visit.map.furnitureManager.vendings.size() > 0)) {
            return mm.visit.map.furnitureManager.vendings.get(0).getBubbleArea();
        }
        return null;
    }

    public int getMyVendingSum() {
        return mm.user.map.furnitureManager.vendings.size();
    }

    /**
     * Linear search of the follow list by user id.
     */
    public boolean isMyFollow(int userId) {
        for (int i = 0; i < mm.user.follow.size(); i++) {
            if (mm.user.follow.get(i).getUserId() == userId) {
                return true;
            }
        }
        return false;
    }


    /**
     * First checks the general gates: the home map (type 1), no running script, no visit loading,
     * an existing activity dialog, none of the listed dialogs visible, and no blocking panel in
     * MGC2MapManager's list. Then each script adds its own conditions. Names not listed here pass
     * the general gates alone.
     */
    public boolean couldTriggerTutorial(String script) {
        if (mm.mapType != 1) {
            return false;
        } else if (scriptRunning) {
            return false;
        } else if (mm.isVisitLoading()) {
            return false;
        } else if (mm.activityDialog == null) {
            return false;
        } else if ((mm.checkinDialog.isVisible()) || (mm.offlineDialog.isVisible()) || (mm.connectingDialog.isVisible()) || (mm.activityDialog.isVisible()) || (mm.rollWheelDialog.isVisible()) || (mm.missionDialog.isVisible()) || (mm.mailDialog.isVisible())) {
            return false;
        } else {
            for (int i = 0; i < MGC2MapManager.notifications.size(); i++) {
                AbstractPanel ap = MGC2MapManager.notifications.get(i);
                if (!ap.block()) {
                    continue;
                }
                return false;
            }
            // Needs tut_explore finished, a visited shop that allows borrowing, staff with the
            // first explore entry's AP cost, and no running explore sequence in slot 0.
            if (script.equals("tut_explore_with_help")) {
                if (!mm.user.isScriptFinished("tut_explore")) {
                    return false;
                } else if (!mm.visit.couldBorrow()) {
                    return false;
                } else {
                    Explore.ExploreBean b = Explore.datas.get(0).get(0);
                    if (mm.user.getStaffList(new int[]{0, 7}, b.APCost).size() == 0) {
                        return false;
                    } else if (mm.user.getExploreSequence(0) != null) {
                        return false;
                    }
                }
            } else if (script.equals("tut_buy_vending")) {
                // Needs at least 10000 coins, room for vending 0, and the idle state 0.
                if (mm.user.getCoins() < 10000L) {
                    return false;
                } else if (!couldPlaceVending(0)) {
                    return false;
                } else if (mm.state != 0) {
                    return false;
                }
            } else if (script.equals("tut_expand_with_friendship")) {
                // Needs enough friendship for the next expansion and at least one staff member
                // free to explore.
                if (getFriendshipValue() < getNextExpandFriendShipValue()) {
                    return false;
                } else if (getAvailableExploreStaffSum() <= 0) {
                    return false;
                } else if (mm.state != 0) {
                    return false;
                }
            } else if (script.equals("tut_start_backup")) {
                // Offered only after tut_start is finished and while the restaurant is still below
                // level 2.
                if (!mm.user.isScriptFinished("tut_start")) {
                    return false;
                }
                if (mm.user.getRestaurantLevel() >= 2) {
                    return false;
                } else if (mm.state != 0) {
                    return false;
                }
            } else if (script.equals("tut_novicepkg")) {
                // Skipped once package 20 has been claimed; otherwise needs level 8.
                if (mm.user.gameData.packageGetted(20)) {
                    return false;
                }
                if (mm.user.getRestaurantLevel() < 8) {
                    return false;
                } else if (mm.state != 0) {
                    return false;
                }
            } else if (script.equals("tut_request_work")) {
                if (!mm.user.isScriptFinished("tut_get_friendship")) {
                    return false;
                }
            } else if (script.equals("tut_order")) {
                if (mm.user.getRestaurantLevel() < 15) {
                    return false;
                } else if (mm.state != 0) {
                    return false;
                }
            } else if (script.equals("tut_market")) {
                if (mm.user.getRestaurantLevel() < 18) {
                    return false;
                } else if (mm.state != 0) {
                    return false;
                }
            } else if (script.equals("tut_foodtruck")) {
                if (mm.user.getRestaurantLevel() < 25) {
                    return false;
                } else if (mm.state != 0) {
                    return false;
                }
            } else {
                // These two return at once, so their result rests only on these conditions and the
                // general gates.
                if (script.equals("tut_research_dish")) {
                    return couldResearchDish(0) && mm.state == 0;
                }
                if (script.equals("tut_train_staff")) {
                    return mm.state == 0;
                }
            }
            return true;
        }
    }

    /**
     * Hides six fixed dialogs and every visible blocking panel in MGC2MapManager's list; the
     * panels stay listed.
     */
    public void hideAllDialog() {
        mm.checkinDialog.setVisible(false);
        mm.offlineDialog.setVisible(false);
        mm.connectingDialog.setVisible(false);
        mm.activityDialog.setVisible(false);
        mm.rollWheelDialog.setVisible(false);
        mm.missionDialog.setVisible(false);

        for (int i = 0; i < MGC2MapManager.notifications.size(); i++) {
            AbstractPanel ap = MGC2MapManager.notifications.get(i);
            if ((ap.block()) && (ap.isVisible())) {
                ap.setVisible(false);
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
     * Area 2 of the most recent TextMessage.
     */
    public CollisionArea getTextMessageOKArea() {
        return TextMessage.latestTextMessageArea[2];
    }

    public CollisionArea getStaffListArea(int index) {
        return mm.staffList.getListRect(0, index);
    }

    public CollisionArea getStaffGiftListArea(int index) {
        return SendGiftToStaffDialog.getGiftListArea(index);
    }
    public CollisionArea getCustomerGiftListArea(int index) {
        return SendGiftToCustomerDialog.getGiftListArea(index);
    }
    public CollisionArea getPotionArea(int index) {
        return UsePotionDialog.getPotionArea(index);
    }

    public CollisionArea getDishSelectArea(int index) {
        return mm.dishSelectList[0].getListRect(index);
    }

    public CollisionArea getStaffSelectArea(int col, int row){
        return mm.staffPickDialog.list.getStaffSelectArea(col, row);
    }

    public CollisionArea getRequestWorkStaffSelectArea(int col, int row) {
        return mm.requestWorkDialog.list.getStaffSelectArea(col, row);
    }

    public CollisionArea getBorrowStaffListArea(int index) {
        return mm.borrowDialog.getListArea(index);
    }

    public CollisionArea getBorrowStaffCloseArea() {
        return mm.borrowDialog.getCloseArea();
    }

    public boolean login() {
        return mm.client.logined;
    }

    /**
     * Resets all guidance state after a skip or error. stopMission must be called while currScript
     * still holds the name, before it is nulled; it then finishes on its own thread. NPC and tips
     * dialogs are hidden both through the fields and through any instances in the list.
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
        for (int i = 0; i < notifications.size(); i++) {
            AbstractPanel p = notifications.get(i);
            if (p instanceof TipsDialog || p instanceof NpcDialog) {
                p.setVisible(false);
            }
        }
        lockingAction = false;
        lockedHudArea = null;
        resume();
    }

    /**
     * Snapshots and empties the script map under its lock, so new lookups see no scripts at once.
     * Each script's "stop" function then runs on a worker thread, and an exception in one does not
     * prevent the rest.
     */
    public void tryRecoveryAll() {
        final ArrayList<LuaScriptManager> lst = new ArrayList<>();
        synchronized (scripts) {
            Iterator it = scripts.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry en = (Map.Entry) it.next();
                lst.add((LuaScriptManager) en.getValue());
                System.out.println("stop mission " + en.getKey());
            }
            scripts.clear();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < lst.size(); i++) {
                    LuaScriptManager lsm = lst.get(i);
                    lockedHudArea = null;
                    try {
                        lsm.execFunc("stop", MissionManager.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
        currScript = "";
    }

    /**
     * Opens the assistant picker on the render thread; any result code resumes the script. This
     * method itself does not call "waiting".
     */
    public void selectAssistant(final String script) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    final SelectAssistantDialog sad = new SelectAssistantDialog(mm,true);
                    sad.setCallback(new Callback() {
                        @Override
                        public void callback(int code) {
                            if (script != null) {
                                execFunc(script, "continue", MissionManager.this);
                            }
                        }
                    });
                    MGC2MapManager.addNotification(sad);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Menu areas go through reformByScreen, while the plain area getters below return the stored
     * arrays as they are.
     */
    public CollisionArea getStaffEnterMenu(int index) {
        return mm.staffEnterMenu.area[index].reformByScreen();
    }

    public CollisionArea getStaffContentMenu(int index) {
        return mm.staffContentMenu.area[index].reformByScreen();
    }

    public CollisionArea getRollTypeArea(int index) {
        return mm.rollTypeArea[index];
    }

    public CollisionArea getRollStaffArea(int index) {
        return mm.rollArea[index];
    }

    public CollisionArea getRollResultArea1(int index) {
        return mm.rollResult1Area[index];
    }

    public CollisionArea getStaffContentArea(int index) {
        return mm.staffContentArea[index];
    }

    /**
     * Keeps the icon's position and width but uses the caller's height.
     */
    public CollisionArea getMissionMenuArea(int index, int height) {
        CollisionArea area = mm.missionMenu.iconListArea[index];
        return new CollisionArea(area.x, area.y, area.width, height);
    }

    public CollisionArea getMissionListArea(int index) {
        return mm.missionMenu.listArea[index];
    }

    public CollisionArea getKitchenMenu(int index) {
        return mm.kitchenMenu.area[index].reformByScreen();
    }

    public CollisionArea getStaffMenu(int index) {
        return mm.staffMenu.area[index].reformByScreen();
    }

    public CollisionArea getReturnHomeMenu() {
        return mm.backMenu.area[0].reformByScreen();
    }

    public CollisionArea getBusinessEnterMenu() {
        return mm.businessEnterMenu.area[0].reformByScreen();
    }

    public CollisionArea getBusinessMenu(int index) {
        return mm.businessContentMenu.area[index].reformByScreen();
    }

    public CollisionArea getStaffActionMenu(int index) {
        return mm.staffActionMenu.area[index].reformByScreen();
    }

    public CollisionArea getTrainContentArea(int index) {
        return mm.trainStaffDialog.trainContentArea[index];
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
        if (mm.visit == null) return 0;
        return mm.visit.getUserId();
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
     * Index 0 maps to explore area 27.
     */
    public CollisionArea getExploreAddStaffArea(int index) {
        return mm.exploreDialog.exploreContentArea[0][27 + index];
    }

    public CollisionArea getFreindHandleMenu(int index) {
        return mm.rightMenuFriend2.area[index].reformByScreen();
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
     * Posted to the render thread like setState.
     */
    public void jump(final int state, final boolean close) {
        Gdx.app.postRunnable(new Runnable() {

            @Override
            public void run() {
                mm.jump(state, close);
            }
        });

    }

    /**
     * The value stays set until a waitAction thread consumes it, so a notify that arrives before
     * the waiter starts is still seen.
     */
    public void notifyAction(int action) {
        missionAction = action;
    }
    /**
     * Polls every 100 ms with no timeout until missionAction equals action, resets it to -1 and
     * resumes the script. If another action is notified before the poll, the first value is
     * overwritten.
     */
    public void waitAction(final String script,final int action) {
        new Thread(new Runnable() {
            public void run() {
                do{
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }while(action!=missionAction);
                missionAction = -1;
                execFunc(script,"continue",MissionManager.this);
            }
        }).start();
    }

    public void showStaffContentMenu() {
        mm.staffContentMenu.menuIn();
    }

    public void visitDeveloperShop() {
        mm.client.visit(DEVELOPER_USER_ID,-1, 0, 0, 0, null);
    }

    /**
     * Fills the borrow dialog with the visited shop's staff and shows it.
     */
    public void showBorrowStaffDialog() {
        mm.borrowDialog.setData(mm.visit.staffList);
        mm.borrowDialog.setVisible(true);
        MGC2MapManager.addNotification(mm.borrowDialog);
    }

    public void setFriendTab(int i) {
        mm.friendsDialog.friendsTab.setCurrTab(i);
    }

    public CollisionArea getFriendTabArea(int index) {
        return mm.friendsDialog.getTabArea(index);
    }

    public CollisionArea getShopTabArea(int index) {
        return mm.shopTab.getTabArea(index);
    }

    public CollisionArea getStorageTabArea(int index) {
        return mm.storageTab.getTabArea(index);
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

    public CollisionArea getMainuiLeftTop0(int index) {
        return mm.mainuiLeftTop0[index];
    }
    public CollisionArea getMainuiTop0(int index) {
        return mm.mainuiTop0[index];
    }

    public CollisionArea getRefreshMarketButton() {
        return MarketDialog.uiArea[6];
    }

    public CollisionArea getMarketPosition(int index) {
        return MarketDialog.getMarketItemArea(index);
    }

    public void hideFriendMarket() {
        for (int i = 0; i < MGC2MapManager.notifications.size(); i++) {
            AbstractPanel ap = MGC2MapManager.notifications.get(i);
            if (ap instanceof FriendMarketDialog)
                ap.hide(true);
        }
    }

    public void hideMarket() {
        for (int i = 0; i < MGC2MapManager.notifications.size(); i++) {
            AbstractPanel ap = MGC2MapManager.notifications.get(i);
            if (ap instanceof MarketDialog)
                ap.hide(true);
        }
    }

    public void hideTakeoutOrder() {
        for (int i = 0; i < MGC2MapManager.notifications.size(); i++) {
            AbstractPanel ap = MGC2MapManager.notifications.get(i);
            if (ap instanceof TakeoutOrderDialog)
                ap.hide(true);
        }
    }

    public boolean shelfPlaced() {
        return mm.user.map.furnitureManager.shelfs.size() > 0;
    }

    public CollisionArea getShelfArea() {
        if (mm.user.map.furnitureManager.shelfs.size() > 0) {
            Shelf e = mm.user.map.furnitureManager.shelfs.get(0);
            return new CollisionArea(e.rect.x, e.rect.y, e.rect.width, e.rect.height);
        }
        return null;
    }

    /**
     * Does nothing if a MyMarketDialog is already listed; otherwise a new one is added on the
     * render thread.
     */
    public void enterShelf() {
        for (int i = 0; i < MGC2MapManager.notifications.size(); i++) {
            AbstractPanel ap = MGC2MapManager.notifications.get(i);
            if (ap instanceof MyMarketDialog) {
                return;
            }
        }
        Gdx.app.postRunnable(new Runnable() {

            @Override
            public void run() {
                MGC2MapManager.addNotification(new MyMarketDialog(mm));
            }
        });
    }

    public CollisionArea getWishArea() {
        return mm.wishTreeArea;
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
     * Exp area 18 of the first item in the first research list, with the usual scale correction.
     */
    public CollisionArea getDishResearchExpArea() {
        DishResearchList.DishResearchListItem item = (DishResearchList.DishResearchListItem) mm.dishResearchList[0].items.get(0);
        CollisionArea area = mm.dishResearchList[0].uiArea[18].clone();
        float sy = mm.dishResearchList[0].getScale();
        area.translate(item.centerX, item.centerY + (item.centerY - Global.halfHUDH) * (sy - 1) * 2);
        return area;
    }

    public void setStaffTab(int tab) {
        mm.staffTab.setCurrTab(tab);
    }

    /**
     * Opening the check-in dialog is also where the tutorial-finish analytics event is sent.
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
     * Food truck areas start at background area 24.
     */
    public CollisionArea getFoodTruckArea(int index) {
        return mm.bgArea[index + 24];
    }

    public CollisionArea getBuyFoodTruckArea(int index) {
        return FoodTruckSettingDialog.getInstance().getBuyTruckArea(index);
    }

    public void hideFoodTruckDialog() {
        FoodTruckSettingDialog.getInstance().dismiss();
    }

    /**
     * The package check runs on the render thread, right before the dialog is added.
     */
    public void showNovicePackage() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (!mm.user.gameData.packageGetted(20))
                    MissionManager.addNotification(new NovicePackageDialog(mm));
            }
        });
    }

    /**
     * Fixed level at which staff training unlocks.
     */
    public int getUnlockTrainLv() {
        return 16;
    }
}
