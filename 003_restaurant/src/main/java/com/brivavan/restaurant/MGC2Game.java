/*
 * Runs the game's top-level lifecycle: after loading it picks texture quality and buffer sizes
 * from memory, platform and saved preferences, builds the font, the map manager, the cover screen
 * and the network client, and sets that client as downloader and loader for both animation group
 * classes. Each logic tick first runs one queued task, then the inherited logic. render and
 * renderHUD delegate to the current subsystem, or, while the loading flag is set, draw a loading
 * screen that drives map resource loading and clears the flag at 100. The loading bar is composed
 * in an offscreen frame buffer that is rebuilt when the HUD size or screen type changes.
 */
package com.brivavan.restaurant;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.MusicPlayer;
import com.brivavan.android.resource.TextureManager;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.SubSys;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.avatar.TActionGroup;
import com.brivavan.engine.animation.avatar.TPlayerr;
import com.brivavan.engine.animation.normal.ActionGroup;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Module;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.freetype.FairyFont;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.Tips;
import com.brivavan.moegirlcafe.client.GameClient;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;

import java.util.Vector;

public class MGC2Game extends SimpleGame {
    /**
     * Set by the constructor, so it refers to the most recently constructed game; renderHUD reads
     * the render counters through it.
     */
    public static MGC2Game instance;
    public static FairyFont font;
    public MGC2Cover cover;
    public MGC2MapManager mm;

    public MGC2Client client;

    public Playerr load;
    /**
     * Collision areas of frame 0 of the loading sprite's action 0: entry 0 bounds the progress bar
     * and entry 1 gives the centre of the tip text; refreshed whenever load is rebuilt.
     */
    private CollisionArea[] rect;
    public MGC2DeviceHandler handler;
    /**
     * Called from drawLoading on every frame the loading screen is drawn, with the current
     * progress from 1 to 100.
     */
    public Callback loadingCallback = new Callback();
    private String tips = "";
    /**
     * Time of the last tip change, compared against a 5000 ms interval in drawLoading; starting at
     * 0 makes the first loading frame pick a tip.
     */
    private long lastTipsTime;
    /**
     * Offscreen target for the masked progress bar; its size is kept in the two fields below so
     * ensureLoadingMaskBuffer can tell when the HUD size changed.
     */
    private FrameBuffer loadingMaskBuffer;
    private TextureRegion loadingMaskRegion;
    private int loadingMaskBufferWidth;
    private int loadingMaskBufferHeight;

    /**
     * Set by showLive2DCharacter and cleared by hideLive2DCharacter; the picture is drawn only
     * while this is true and the matching sprite has been created.
     */
    private boolean showAssistant;
    private Playerr assistant;
    private Playerr assistant1;


    public MGC2Game(MGC2DeviceHandler handler) {
        super();
        this.handler = handler;
        instance = this;
    }

    @Override
    public void onLoadFinish() {
        super.onLoadFinish();

        // Starts the averaging window for averageFPS; renderHUD restarts it every 10 seconds.
        startMM = System.currentTimeMillis();

        //setup buffer
        setupBuffer();

        font = new FairyFont(Sys.rootSuffix + "DroidSansFallback.ttf", 32, 1024, 1024, true);
        font.freeType.setCouldExpandBuff(true);

        mm = new MGC2MapManager();

        cover = new MGC2Cover();
        this.setCurrSys(cover, true, true);

        client = new MGC2Client(mm, true);


        ActionGroup.setDownloader(client);
        TActionGroup.setDownloader(client);

        ActionGroup.setLoader(client);
        TActionGroup.setLoader(client);
    }

    private void setupBuffer() {
        boolean RAMOver2G = false;

        // The total memory value is divided by 1024 twice and compared with 1536, so a result of
        // 2048 counts as high memory while exactly 1536 does not.
        if (MGC2Main.instance.handler.getTotalMemory() / 1024 / 1024 > 1536) {
            RAMOver2G = true;
        }

        // Platform overrides the memory test: on desktop the MGC2Desktop_CN.RAMOver1G flag
        // decides, and on iOS the result is always false.
        if (Gdx.app.getType() == ApplicationType.Desktop) {
            if (MGC2Desktop_CN.RAMOver1G) {
                RAMOver2G = true;
            } else {
                RAMOver2G = false;
            }
        } else if (Gdx.app.getType() == ApplicationType.iOS) {
            RAMOver2G = false;
        }

        boolean highQuality = RAMOver2G;

        // Outside desktop the dynamic buffer is always used and the Timothy layout is always off,
        // so the size table below only yields 4096x2048 or 2048x2048 there.
        if (Gdx.app.getType() != ApplicationType.Desktop) {
            Statics.useBuffer = true;
            Statics.useTimothyBuffer = false;
        }

        // Outside desktop the saved "highQuality" preference wins and the memory test only
        // supplies its default; on desktop highQuality stays equal to the memory flag.
        if (Gdx.app.getType() != ApplicationType.Desktop) {
            //RAM>=2G 默认开启高清
            if (RAMOver2G) {//RAM>=2G
                highQuality =
                        MGC2Main.getPreferences().getBoolean("highQuality", true);
            } else {
                highQuality =
                        MGC2Main.getPreferences().getBoolean("highQuality", false);
            }
        }

        // On iOS anti-aliasing defaults to on; elsewhere its default follows highQuality, so a
        // low-memory Android device starts with it off unless the preference says otherwise.
        if (Gdx.app.getType() == ApplicationType.iOS) {
            Statics.antiAlias = MGC2Main.getPreferences().getBoolean("antiAlias", true);
        } else {
            //抗锯齿默认跟着highQuality
            Statics.antiAlias = MGC2Main.getPreferences().getBoolean("antiAlias", highQuality);
        }

        Statics.enableWeather = MGC2Main.getPreferences().getBoolean("enableWeather", true);
        Statics.highQuality = highQuality;


        // Size table: high quality gives 4096x4096 with the Timothy buffer or 4096x2048 without;
        // low quality gives 4096x2048 with it or 2048x2048 without.
        int bufW = 2048;
        int bufH = 2048;

        if (highQuality) {
            if (Statics.useTimothyBuffer) {
                bufW = 4096;
                bufH = 4096;
            } else {
                bufW = 4096;
                bufH = 2048;
            }
        } else {
            if (Statics.useTimothyBuffer) {
                bufW = 4096;
                bufH = 2048;
            } else {
                bufW = 2048;
                bufH = 2048;
            }
        }

        // High quality keeps resources at full scale with an RGBA8888 dynamic texture; low quality
        // uses RGBA4444 and halves avatar and sprite scale only when MGC2Main reports a
        // "resizeImage" method, otherwise scale stays 1.
        if (Statics.useBuffer) {
            if (Statics.highQuality) {
                Global.AVATAR_RES_SCALE = 1f;
                Global.SPRITE_RES_SCALE = 1f;
                Graphics.initDynamicTexture(bufW, bufH, Format.RGBA8888, 4, true, 4 * 1024 * 1024, Statics.highQuality);
            } else {
                if (MGC2Main.containsMethods("resizeImage")) {
                    Global.AVATAR_RES_SCALE = 0.5f;
                    Global.SPRITE_RES_SCALE = 0.5f;
                } else {
                    Global.AVATAR_RES_SCALE = 1f;
                    Global.SPRITE_RES_SCALE = 1f;
                }

                Graphics.initDynamicTexture(bufW, bufH, Format.RGBA4444, 4, true, 4 * 1024 * 1024, Statics.highQuality);
            }
        } else {
            if (Statics.highQuality) {
                Global.AVATAR_RES_SCALE = 1f;
                Global.SPRITE_RES_SCALE = 1f;
            } else {
                if (MGC2Main.containsMethods("resizeImage")) {
                    Global.AVATAR_RES_SCALE = 0.5f;
                    Global.SPRITE_RES_SCALE = 0.5f;
                } else {
                    Global.AVATAR_RES_SCALE = 1f;
                    Global.SPRITE_RES_SCALE = 1f;
                }
            }
        }

        // Applies the chosen quality and anti-aliasing to sprite pixel formats and texture
        // filters.
        setHuazhi();
    }

    /**
     * Public and static so it can run again after settings change; besides setting flags for later
     * loads it re-filters the dynamic texture and every texture TextureManager already holds.
     */
    public static void setHuazhi() {
        // TPlayerr uses RGBA4444 in both branches; only Playerr switches to full RGBA8888 in high
        // quality.
        if (Statics.highQuality) {
            TPlayerr.useRGBA4444 = true;
            Playerr.useRGBA4444 = false;
        } else {
            TPlayerr.useRGBA4444 = true;
            Playerr.useRGBA4444 = true;
        }

        // Linear filtering smooths scaled sprites while Nearest in the else branch keeps hard
        // pixel edges. The dynamic texture and map manager parts are null-checked since
        // setupBuffer calls this before onLoadFinish constructs the map manager.
        if (Statics.antiAlias) {
            Global.spriteAntiAlias = true;
            Global.avatarAntiAlias = true;

            if (Graphics.dynamic != null) {
                if (Graphics.dynamic.texture != null) {
                    Graphics.dynamic.texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
                }
            }
            for (int i = 0; i < TextureManager.getTextures().size(); i++) {
                Texture texture = TextureManager.getTextures().get(i);
                texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            }

            if (MGC2MapManager.instance != null) {
                if (MGC2MapManager.instance.floor != null) {
                    MGC2MapManager.instance.floor.setLinear(false);
                }
                if (MGC2MapManager.instance.wall != null) {
                    MGC2MapManager.instance.wall.setLinear(false);
                }
                if (MGC2MapManager.instance.progress != null) {
                    MGC2MapManager.instance.progress.setLinear(false);
                }
            }
        } else {
            Global.spriteAntiAlias = false;
            Global.avatarAntiAlias = false;

            if (Graphics.dynamic != null) {
                if (Graphics.dynamic.texture != null) {
                    Graphics.dynamic.texture.setFilter(TextureFilter.Nearest, TextureFilter.Nearest);
                }
            }
            for (int i = 0; i < TextureManager.getTextures().size(); i++) {
                Texture texture = TextureManager.getTextures().get(i);
                texture.setFilter(TextureFilter.Nearest, TextureFilter.Nearest);
            }

            if (MGC2MapManager.instance != null) {
                if (MGC2MapManager.instance.fg != null) {
                    MGC2MapManager.instance.fg.ag.imgSource[0].setLinear(false);
                    MGC2MapManager.instance.fg.ag.imgSource[1].setLinear(true);
                }
            }
        }
    }

    /**
     * A Vector is synchronized, so postRunnable may be called from other threads while logic takes
     * tasks off the front.
     */
    public Vector<Runnable> runnables = new Vector<Runnable>();

    public void postRunnable(Runnable runnable) {
        runnables.add(runnable);
    }

    @Override
    public void logic() {
        // Only one task is taken per tick, oldest first, so a burst of posted tasks is spread over
        // consecutive ticks; a null entry is dropped. It runs before the inherited logic of that
        // tick.
        if (runnables.size() > 0) {
            Runnable runnable = runnables.remove(0);
            if (runnable != null) {
                runnable.run();
            }
        }

        super.logic();
    }

    /**
     * Classifies the screen by long side over short side, so orientation does not matter:
     * 2048x1536 gives 1.33 and type 1, 1920x1080 gives 1.78 and type 0, 2340x1080 gives 2.17 and
     * type 2. Only Android and desktop are checked.
     */
    public void checkScreenChange() {
        if (Gdx.app.getType() == ApplicationType.Android
                || Gdx.app.getType() == ApplicationType.Desktop) {
            int lastPhoneType = MGC2Main.phoneType;

            float ww = Math.max(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            float hh = Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            float sceenRatio = (ww + 0f) / (hh + 0f);

            if (sceenRatio < 1.4f) {
                StageApplicationAdapter.keepAspectRatio = false;
                MGC2Main.phoneType = 1;
            } else if (sceenRatio < 1.95f) {
                StageApplicationAdapter.keepAspectRatio = false;
                MGC2Main.phoneType = 0;
            } else {
                StageApplicationAdapter.keepAspectRatio = false;
                MGC2Main.phoneType = 2;
            }

            // Each type fixes the world and HUD resolution and the grid line count: type 1 is
            // 1600x1200 with 12, type 2 is 1948x900 with 9, type 0 is 1600x900 with 9.
            if (MGC2Main.phoneType == 1) {
                Global.setScreenResolution(1600, 1200);
                Global.setHUDResolution(1600, 1200);
                MGC2Main.gridLine = 12;
            } else if (MGC2Main.phoneType == 2) {
                Global.setScreenResolution(1948, 900);
                Global.setHUDResolution(1948, 900);
                MGC2Main.gridLine = 9;
            } else {
                Global.setScreenResolution(1600, 900);
                Global.setHUDResolution(1600, 900);
                MGC2Main.gridLine = 9;
            }

            // The change handlers run only when the type actually changes; repeated calls with the
            // same shape only reset the resolution.
            if (lastPhoneType != MGC2Main.phoneType) {
                onScreenChanged();

                if (currSubSys instanceof MGC2MapManager) {
                    ((MGC2MapManager) currSubSys).onScreenChanged();
                } else if (currSubSys instanceof MGC2Cover) {
                    ((MGC2Cover) currSubSys).onScreenChanged();
                }
            }
        }
    }

    /**
     * Rebuilds the loading sprite only if it already exists, so it picks up the resource suffix
     * for the new screen; the old sprite is cleared after the new one is built, and the mask
     * buffer is disposed so the next frame recreates it at the new HUD size.
     */
    public void onScreenChanged() {
        if (load != null) {
            Playerr tempLoad = load;
            load = new Playerr(Sys.spriteRoot + "UI_Loading" + MGC2MapManager.getDeviceResStr(), true, true, true, new Pixmap.Format[]{Pixmap.Format.RGB565, Pixmap.Format.RGBA8888});
            load.setAction(1, -1);
            rect = load.getAction(0).getFrame(0).getReformedCollisionAreas();
            tempLoad.clear();
            disposeLoadingMaskBuffer();
        }
    }

    private int renderTime;
    public float averageFPS;
    private long startMM;
    public int gameRender;
    public int hudRender;

    public void render(Graphics g) {
        // gameRender is the number of render calls the subsystem added in this frame, shown in the
        // debug line of renderHUD.
        int startRenderCall = g.totalRenderCalls;

        // While loading, the map is drawn only after the map finished loading. Render counts
        // update only outside loading.
        if (showLoading) {
            if (currSubSys instanceof MGC2MapManager) {
                if (((MGC2MapManager) currSubSys).loadFinished) {
                    ((MGC2MapManager) currSubSys).paint(g, 0, 0);
                }
            }
        } else {
            currSubSys.paint(g, 0, 0);

            gameRender = g.totalRenderCalls - startRenderCall;
        }

    }

    /**
     * While loading, the map HUD appears under the loading screen only once the map finished
     * loading; hudRender is updated only outside loading.
     */
    public void renderHUD(Graphics g) {
        int startRenderCall = g.totalRenderCalls;

        if (showLoading) {
            if (currSubSys instanceof MGC2MapManager) {
                if (((MGC2MapManager) currSubSys).loadFinished) {
                    ((MGC2MapManager) currSubSys).paintHUD(g);
                }
            }
            drawLoading(g);
        } else {
            currSubSys.paintHUD(g);

            hudRender = g.totalRenderCalls - startRenderCall;
        }

        if (Statics.DEBUG_INFO) {
            // Shows the font's glyph texture at half size at the top left, over a translucent grey
            // box.
            if (font.freeType.texture != null) {
                Texture texture = font.freeType.texture;

                float zoom = 2;
                g.fillRect(0, 20, texture.getWidth() / zoom, texture.getHeight() / zoom, 0x88888888);
                g.draw(texture, 0, 20, texture.getWidth() / zoom, texture.getHeight() / zoom);
            }
        }

        // lastResetAverageFPSTime starts at 0, so the first call restarts the window at once.
        // Setting startMM one millisecond back keeps the elapsed time at least 1 so the division
        // is defined; 300 frames over 10000 ms gives 30.
        long now = System.currentTimeMillis();
        if ((now - lastResetAverageFPSTime) > 10000) {
            lastResetAverageFPSTime = now;
            renderTime = 0;
            startMM = now - 1;
        }

        renderTime++;

        long time = (now - startMM);

        averageFPS = renderTime * 1000f / time;

        if (MGC2Desktop_CN.DESKTOP_TEST_MODE) {
            font.setSize(20);
            font.drawBorderedStringWidth(g,
                    "DEBUG-MODE",
                    0,
                    0,
                    20,
                    0,
                    0xEEEEEE,
                    1,
                    true);
        }

        if (Statics.DEBUG_INFO) {


            if (Graphics.dynamic != null) {
                if (Graphics.dynamic.texture != null) {

                    // Shows the dynamic texture at one eighth size in the top right corner, so a
                    // 4096x2048 texture appears as 512x256.
                    float shrink = 128f / 1024f;

                    g.fillRect(Global.HUDWidth - Graphics.dynamic.texture.getWidth() * shrink,
                            0,
                            Graphics.dynamic.texture.getWidth() * shrink,
                            Graphics.dynamic.texture.getHeight() * shrink,
                            0x88888888);
                    g.draw(Graphics.dynamic.texture,
                            Global.HUDWidth - Graphics.dynamic.texture.getWidth() * shrink
                            , 0
                            , Graphics.dynamic.texture.getWidth() * shrink
                            , Graphics.dynamic.texture.getHeight() * shrink);
                }
            }

            font.setSize(20);
            // Debug line: frame rate, average frame rate, render calls split between game and HUD,
            // map flags, queued messages, last server, Java heap in MB and login state.
            font.drawBorderedStringWidth(g,
                    "FPS=" + Gdx.graphics.getFramesPerSecond()
                            + " AverageFPS=" + Tool.scaleNum(1, averageFPS)
                            + " RenderCalls=" + instance.gameRender + "(Game)+" + instance.hudRender + "(HUD)"
                            + " 不绘制屏幕外=" + MGC2MapManager.instance.dontDrawOutside
                            + " STATE=" + MGC2MapManager.instance.state
                            + " 待发送协议数=" + GameClient.msgRow.size()
                            + " SERVER=" + ((GameClientHelper.lastConnectServer != null) ? GameClientHelper.lastConnectServer.Host + ":" + GameClientHelper.lastConnectServer.logic_port : "null")
                            + " MEM=" + (Gdx.app.getJavaHeap() / 1024 / 1024)
                            + " LOGIN=" + MGC2Client.instance.logined + " KICKED=" + MGC2Client.instance.kicked,
                    0,
                    0,
                    20,
                    0,
                    0xEEEEEE,
                    1,
                    true);
            // When visiting another player, that player's VIP, id, crystals and score are shown in
            // red; otherwise only the current user's VIP and id.
            if (instance.currSubSys.equals(MGC2MapManager.instance)) {
                if (MGC2MapManager.instance.visitOthers) {
                    font.drawBorderedStringWidth(g,
                            "VIP " + MGC2MapManager.instance.visit.getVipLevel()
                                    + "/" + MGC2MapManager.instance.visit.gameData.getVipExp()
                                    + "  ID=" + MGC2MapManager.instance.visit.getUserId()
                                    + " Diamond=" + MGC2MapManager.instance.visit.getCrystals()
                                    + " Score=" + MGC2MapManager.instance.visit.gameData.getRestaurantScore(),
                            0,
                            20,
                            20,
                            0,
                            0xFF0000,
                            1,
                            true);
                } else {
                    font.drawBorderedStringWidth(g,
                            "VIP " + MGC2MapManager.instance.user.getVipLevel()
                                    + "/" + MGC2MapManager.instance.user.gameData.getVipExp()
                                    + "  ID=" + MGC2MapManager.instance.user.getUserId(),
                            0,
                            20,
                            20,
                            0,
                            0xFF0000,
                            1,
                            true);
                }
            }
        }

        // Logs are drawn newest first from the bottom of the HUD upward, 20 pixels apart.
        if (MGC2Main.showLogs) {
            font.setSize(20);
            int index = 0;
            for (int i = MGC2PrintStream.logs.size() - 1; i > -1; i--) {
                font.drawBorderedStringWidth(g,
                        MGC2PrintStream.logs.get(i),
                        0,
                        Global.HUDHeight - index * 20,
                        20,
                        0,
                        0xFFFFFF,
                        2);
                index++;
            }
        }

        if (MGC2MapManager.instance != null) {
            if (MGC2MapManager.instance.user != null) {
                // Assistant offset by screen type: type 1 moves it 150 down, type 2 moves it 100
                // left, type 0 keeps it centred.
                int tx = 0;
                int ty = 0;
                if (MGC2Main.phoneType == 1) {
                    ty = 150;
                } else if (MGC2Main.phoneType == 2) {
                    tx = -100;
                }
                // assisatntId 1 selects assistant1; any other value selects assistant.
                if (MGC2MapManager.instance.user.gameData.assisatntId == 1) {
                    if (showAssistant && assistant1 != null) {
                        assistant1.getAction(0).getFrame(0).paintFrame(g, Global.halfHUDW + tx, Global.halfHUDH + ty);
                    }
                } else {
                    if (showAssistant && assistant != null) {
                        assistant.getAction(0).getFrame(0).paintFrame(g, Global.halfHUDW + tx, Global.halfHUDH + ty);
                    }
                }
            }
        }

        if (MGC2MapManager.instance != null) {
            if (MGC2MapManager.instance.user != null) {
                // nearly invisible user id watermark
                int userid = MGC2MapManager.instance.user.getUserId();
                font.setSize(7);
                // The alpha is saved and restored so HUD drawing after this is not left at 0.01.
                float a = g.a;
                g.setAlpha(0.01f);
                font.drawString(g, "1324576890" + userid, Global.halfHUDW, 72, 40, 0);
                g.setAlpha(a);
            }
        }

        // Drawn last so the overlay covers everything else in the HUD; the color is reset to
        // opaque white afterwards.
        if (Statics.shouldDrawOverlay) {
            g.drawOverlay(0, 0, Global.HUDWidth, Global.HUDHeight, 300);
            g.setColor(1, 1, 1, 1);
        }
    }

    /**
     * Start time of the current 10 second window for averageFPS.
     */
    private long lastResetAverageFPSTime;

    public void setLoadingCallback(Callback loadingCallback) {
        this.loadingCallback = loadingCallback;
    }

    /**
     * Each call advances progress by one up to 100, so the loading screen lasts at least 100
     * frames; on even progress values it asks mm to load resources unless loadingStop is 100.
     */
    public void drawLoading(Graphics g) {
        if (showLoading) {
            // Created lazily on the first loading frame.
            if (load == null) {
                load = new Playerr(Sys.spriteRoot
                        + "UI_Loading" + MGC2MapManager.getDeviceResStr(), true, true, true, new Pixmap.Format[]{Pixmap.Format.RGB565, Pixmap.Format.RGBA8888});
                load.setAction(1, -1);
                rect = load.getAction(0).getFrame(0).getReformedCollisionAreas();
            }
            // Picks a random tip in the current language every 5 seconds; with no tip data the
            // previous text stays.
            if (System.currentTimeMillis() - lastTipsTime > 5000) {
                lastTipsTime = System.currentTimeMillis();

                if (Tips.datas.size() > 0) {
                    tips = Tips.datas.get(Tool.getRandom(Tips.datas.size())).Tips[Lan.TYPE];
                }
            }
            if (loadingProgress < 100) {
                loadingProgress++;
            }
            if (loadingProgress % 2 == 0) {
                if (loadingStop != 100) {
                    mm.loadResource();
                }
            }
            int progress = loadingProgress;

            load.getAction(0).getFrame(0).paintFrame(g);
            drawMaskedLoadingProgress(g, progress);

            load.playAction();
            // The bar head moves from 50 pixels inside the left of rect[0] to 50 inside the right:
            // with x 200, width 1000 and progress 40 it sits at 50 + 200 + 900*40/100 = 610.
            float f = (50 + rect[0].x + (rect[0].width - 100) * progress / 100);
            load.paint(g, f, rect[0].y);

            font.setSize(26);

            float w = font.getWidth(tips);
            float h = 66;

            // The nine-patch backdrop behind the tip is drawn only in high quality, 80 wider than
            // the text and 66 high.
            if (Statics.highQuality) {
                load.getAction(0).getFrame(4).paintNinePatch(g, rect[1].centerX(), rect[1].centerY(), w + 80, h);
            }

            font.drawBorderedStringWidth(g, tips, rect[1].centerX(), rect[1].centerY(), 3, 0x935400, 0xFFFFFF, 2);

            // At 100 the loading screen closes: loadingStop is reset, title music stops, the map's
            // music starts and the view centres on the shop; the callback below still receives
            // 100.
            if (loadingProgress == 100) {
                //now 100%
                loadingStop = 0;
                showLoading = false;
                MusicPlayer.stop("title");
                MGC2MapManager.instance.setBgm();
                MGC2MapManager.instance.centerShop(1f);
            }
            loadingCallback.callback(loadingProgress);
        }
    }

    /**
     * Composes the bar offscreen: frame 1 is written only into the alpha channel as a mask, then
     * the clipped bar only into color with alpha untouched, then frame 3 marks the bar end. The
     * result is drawn over the whole HUD with normal alpha blending, so the bar shows only where
     * the mask is opaque.
     */
    private void drawMaskedLoadingProgress(Graphics g, int progress) {
        ensureLoadingMaskBuffer();

        // Each flush sends batched drawing before the target, color mask, blend or filter changes;
        // without it earlier sprites would be drawn with the later state.
        g.flush();
        loadingMaskBuffer.begin();
        Gdx.gl.glClearColor(0f, 0f, 0f, 0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl.glColorMask(false, false, false, true);
        // ONE, ZERO replaces destination values instead of blending, so the written alpha and
        // color are exact.
        g.setBlendFunction(GL20.GL_ONE, GL20.GL_ZERO);
        load.getAction(0).getFrame(1).paintFrame(g);
        g.flush();
        Gdx.gl.glColorMask(true, true, true, false);
        g.setBlendFunction(GL20.GL_ONE, GL20.GL_ZERO);
        drawLoadingProgressBar(g, progress);
        g.flush();
        g.setFilter(true);
        Frame frame = load.getAction(0).getFrame(3);
        float x = rect[0].x;
        frame.paintFrame(g, x + rect[0].width * progress / 100f, rect[0].centerY(), 0, false, 1f, 1f);
        g.flush();
        // Color mask and filter are restored before leaving the buffer so later drawing writes all
        // channels again.
        Gdx.gl.glColorMask(true, true, true, true);
        g.setFilter(false);
        loadingMaskBuffer.end();

        g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        g.draw(loadingMaskRegion, 0, 0, Global.HUDWidth, Global.HUDHeight);
    }

    /**
     * Keeps the buffer while the HUD size is unchanged; otherwise disposes it and creates one the
     * size of the HUD with linear filtering.
     */
    private void ensureLoadingMaskBuffer() {
        int width = Global.HUDWidth;
        int height = Global.HUDHeight;

        if (loadingMaskBuffer != null
                && loadingMaskBufferWidth == width
                && loadingMaskBufferHeight == height) {
            return;
        }

        disposeLoadingMaskBuffer();
        loadingMaskBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
        loadingMaskBuffer.getColorBufferTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        loadingMaskRegion = new TextureRegion(loadingMaskBuffer.getColorBufferTexture());
        // libGDX frame buffer textures are upside down relative to screen drawing, so the region
        // is flipped vertically.
        loadingMaskRegion.flip(false, true);
        loadingMaskBufferWidth = width;
        loadingMaskBufferHeight = height;
    }

    /**
     * Resetting the sizes to 0 makes ensureLoadingMaskBuffer rebuild on its next call.
     */
    private void disposeLoadingMaskBuffer() {
        if (loadingMaskBuffer != null) {
            loadingMaskBuffer.dispose();
            loadingMaskBuffer = null;
            loadingMaskRegion = null;
            loadingMaskBufferWidth = 0;
            loadingMaskBufferHeight = 0;
        }
    }

    /**
     * Draws each module of frame 1 cut to the part left of the progress point, so the bar fills
     * from left to right without stretching its art.
     */
    private void drawLoadingProgressBar(Graphics g, int progress) {
        Frame frame = load.getAction(0).getFrame(1);
        float progressLeft = rect[0].x;
        float progressRight = rect[0].x + rect[0].width * progress / 100f;

        for (int i = 0; i < frame.modules.length; i++) {
            Module module = frame.modules[i];
            // Hidden, fully transparent, rotated or non-positively scaled modules are skipped, as
            // the column clipping below only holds for unrotated modules with positive scale.
            if (!module.visible || frame.moduleTransparency[i] <= 0) {
                continue;
            }
            if (frame.rotate[i] != 0 || frame.rotateAngle != 0) {
                continue;
            }

            float scaleX = frame.frameScaleX * frame.moduleScaleX[i];
            float scaleY = frame.frameScaleY * frame.moduleScaleY[i];
            if (scaleX <= 0 || scaleY <= 0) {
                continue;
            }

            // Scaling is about the module centre, hence the halfW - halfW*scaleX shift; offsets
            // are relative to the HUD centre.
            float moduleX = Global.halfHUDW + frame.locx[i] + module.halfW - module.halfW * scaleX;
            float moduleY = Global.halfHUDH + frame.locy[i] + module.halfH - module.halfH * scaleY;
            float moduleRight = moduleX + module.width * scaleX;
            // Example: moduleX 100, width 200, scale 1 and a bar from 100 to 250 give drawLeft
            // 100, drawRight 250 and source columns 0 to 150.
            float drawLeft = Math.max(moduleX, progressLeft);
            float drawRight = Math.min(moduleRight, progressRight);
            if (drawRight <= drawLeft) {
                continue;
            }

            int logicalSrcX = (int) ((drawLeft - moduleX) / scaleX);
            int logicalSrcW = (int) Math.ceil((drawRight - drawLeft) / scaleX);
            // Clamps the source columns to the module width so rounding cannot read past either
            // edge.
            if (logicalSrcX < 0) {
                logicalSrcW += logicalSrcX;
                logicalSrcX = 0;
            }
            if (logicalSrcX + logicalSrcW > module.width) {
                logicalSrcW = module.width - logicalSrcX;
            }
            if (logicalSrcW <= 0) {
                continue;
            }

            // The texture region can be narrower than the module's logical width, for example when
            // loaded at half scale, so columns are mapped proportionally: region width 100 and
            // module width 200 turn 150 logical columns into 75 texture pixels. At least one pixel
            // is kept.
            TextureRegion src = module.getTextureRegion();
            int texSrcX = Math.round(src.getRegionWidth() * logicalSrcX / (float) module.width);
            int texSrcW = Math.max(1, (int) Math.ceil(src.getRegionWidth() * logicalSrcW / (float) module.width));
            if (texSrcX + texSrcW > src.getRegionWidth()) {
                texSrcW = src.getRegionWidth() - texSrcX;
            }

            TextureRegion part = new TextureRegion(src, texSrcX, 0, texSrcW, src.getRegionHeight());
            // The current tint is saved so a module's own transparency can multiply the alpha and
            // be undone after drawing.
            float red = g.r;
            float green = g.g;
            float blue = g.b;
            float alpha = g.a;

            if (frame.moduleTransparency[i] != 1) {
                g.setColor(red, green, blue, frame.moduleTransparency[i] * alpha);
            }

            // Drawn at logical size and then scaled, so a partial region keeps the same on-screen
            // proportions as the full module.
            g.draw(part,
                    drawLeft,
                    moduleY,
                    0,
                    0,
                    logicalSrcW,
                    module.height,
                    scaleX,
                    scaleY,
                    0);

            if (frame.moduleTransparency[i] != 1) {
                g.setColor(red, green, blue, alpha);
            }
        }
    }

    /**
     * Going back from the map to the cover makes the cover check the server again.
     */
    @Override
    public void setCurrSys(SubSys newSys, boolean lastClearMem, boolean thsInit) {
        super.setCurrSys(newSys, lastClearMem, thsInit);
        System.out.println("setCurrSys==== " + newSys + " lastClearMem=" + lastClearMem + " thsInit=" + thsInit);
        if (lastSubSys instanceof MGC2MapManager && newSys instanceof MGC2Cover) {
            MGC2Cover.instance.reCheckServer();
        }
    }

    /**
     * Only off Android: the flag is set at once, while the sprite is created later on the render
     * thread through Gdx.app.postRunnable, once per id; ids other than 0 and 1 load nothing.
     * renderHUD skips drawing until the sprite exists.
     */
    public void showLive2DCharacter(final int id) {
        if (Gdx.app.getType() != ApplicationType.Android) {
            showAssistant = true;
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (id == 0) {
                        if (assistant == null) {
                            assistant = new Playerr(Sys.spriteRoot + "UI_Assistant", true, true);
                        }
                    } else if (id == 1) {
                        if (assistant1 == null) {
                            assistant1 = new Playerr(Sys.spriteRoot + "UI_Assistant1", true, true);
                        }
                    }
                }
            });
        }
    }

    /**
     * Only hides; created sprites are kept for the next show.
     */
    public void hideLive2DCharacter() {
        showAssistant = false;
    }
}
