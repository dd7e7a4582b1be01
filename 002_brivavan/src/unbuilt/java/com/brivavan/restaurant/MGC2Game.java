/*
 * Configures and runs the game shell on top of SimpleGame. After loading finishes, it picks
 * texture buffer sizes, pixel formats and resource scales from device memory and stored
 * preferences. It then creates the shared font, map manager, cover and network client, and makes
 * the cover the current subsystem. Each logic tick runs at most one queued Runnable before the
 * base logic. Rendering goes to the current subsystem, except while showLoading is set, when the
 * HUD pass draws a loading bar that also drives map resource loading and turns loading off once
 * progress reaches 100.
 */
package com.brivavan.restaurant;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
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
     * Set by the constructor, so it refers to the most recently constructed game.
     */
    public static MGC2Game  instance;
    /**
     * Stays null until onLoadFinish creates it; every HUD text drawn here goes through it.
     */
    public static FairyFont font;
    public MGC2Client       client;
    public MGC2MapManager   mm;
    public MGC2Cover        cover;
    public MGC2DeviceHandler handler;
    /**
     * Draw calls used by the last game pass, taken as the change in g.totalRenderCalls across it;
     * it is not updated while loading is shown.
     */
    public int              gameRender;
    public int              hudRender;
    /**
     * Frames of renderHUD per second within the current window of at most 10 seconds, measured
     * from startMM.
     */
    public float            averageFPS;
    private int             renderTime;
    /**
     * A synchronized Vector used as a first-in, first-out queue; logic drains one entry per tick.
     */
    public Vector<Runnable> runnables          = new Vector<Runnable>();
    /**
     * Receives the loading progress (0 to 100) once per drawLoading frame.
     */
    public Callback         loadingCallback    = new Callback();
    public Playerr          load;
    /**
     * Collision areas from frame 0 of the loading sprite: rect[0] is the progress bar area and
     * rect[1] is the box the tip text is centred in.
     */
    private CollisionArea[] rect;
    private String          tips               = "";
    private long            lastTipsTime;
    private long            startMM;
    private long            lastResetAverageFPSTime;
	/**
	 * Assistant sprites are built lazily on the libGDX thread by showLive2DCharacter;
	 * showAssistant decides whether renderHUD draws them.
	 */
	private Playerr assistant = null;
	private Playerr assistant1 = null;
	private boolean showAssistant;

    public MGC2Game(MGC2DeviceHandler handler) {
        this.handler = handler;
        instance = this;
    }

    @Override
    public void onLoadFinish() {
        super.onLoadFinish();
        // Starts the first average-FPS window.
        startMM = System.currentTimeMillis();
        setupBuffer();
        /*
         * 预加载字库
         */
        font = new FairyFont(Sys.rootSuffix + "DroidSansFallback.ttf", 32, 1024, 1024, true);
        font.freeType.setCouldExpandBuff(true);
        mm = new MGC2MapManager();
        cover = new MGC2Cover();
        // The cover becomes the first screen; both flags are passed through as lastClearMem and
        // thsInit.
        setCurrSys(cover, true, true);
        client = new MGC2Client(mm, true);
        // Registers the client as downloader and loader for both action group kinds, so sprite
        // data requests for both go through it.
        ActionGroup.setDownloader(client);
        TActionGroup.setDownloader(client);
        ActionGroup.setLoader(client);
        TActionGroup.setLoader(client);
    }

    private void setupBuffer() {
        // Divides the handler's total memory by 1024 twice and compares it with 1536; with a byte
        // count, 2147483648 gives 2048 (true) and 1073741824 gives 1024 (false).
        boolean RAMOver2G = MGC2Main.instance.handler.getTotalMemory() / 1024 / 1024 > 1024 + 512;
        // On desktop the memory flag comes from MGC2Desktop_CN.RAMOver1G instead; on iOS it is
        // always false.
        if (Gdx.app.getType() == ApplicationType.Desktop) {
            RAMOver2G = MGC2Desktop_CN.RAMOver1G ? true : false;
        }else if (Gdx.app.getType() == ApplicationType.iOS) {
        	RAMOver2G = false;
        }
        boolean highQuality = RAMOver2G;

        // Off desktop the shared buffer is forced on and the Timothy buffer off; on desktop both
        // Statics values are left unchanged.
        if (Gdx.app.getType() != ApplicationType.Desktop) {
            Statics.useBuffer = true;
            Statics.useTimothyBuffer = false;
        }

        // Off desktop the saved highQuality preference wins, defaulting to the memory flag; on
        // desktop highQuality simply equals the memory flag.
        if (Gdx.app.getType() != ApplicationType.Desktop) {
            if (RAMOver2G) {
                highQuality = MGC2Main.getPreferences().getBoolean("highQuality", true);
            } else {
            	highQuality = MGC2Main.getPreferences().getBoolean("highQuality", false);
            }
        }

        // Anti-aliasing defaults to on for iOS and otherwise follows highQuality, unless a saved
        // preference exists.
        if (Gdx.app.getType() == ApplicationType.iOS) {
      	  Statics.antiAlias = MGC2Main.getPreferences().getBoolean("antiAlias", true);
        }  else {
      	  Statics.antiAlias = MGC2Main.getPreferences().getBoolean("antiAlias", highQuality);
        }

        Statics.enableWeather = MGC2Main.getPreferences().getBoolean("enableWeather", true);
        Statics.highQuality = highQuality;

        // Buffer sizes: high quality gets 4096x4096 or 4096x2048, low quality 4096x2048 or
        // 2048x2048. Since non-desktop forces useTimothyBuffer off, those platforms get 4096x2048
        // (high) or 2048x2048 (low).
        int bufW = 0;
        int bufH = 0;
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
        // With the buffer, high quality uses RGBA8888 at resource scale 1, and low quality uses
        // RGBA4444. Low quality halves both scales only when MGC2Main reports a resizeImage
        // method. Without the buffer the same scale rules apply, but no dynamic texture is
        // created.
        if (Statics.useBuffer) {
           if (Statics.highQuality) {/*高清化*/
        	   Global.AVATAR_RES_SCALE = 1f;
        	   Global.SPRITE_RES_SCALE = 1f;
           	   Graphics.initDynamicTexture(bufW, bufH, Pixmap.Format.RGBA8888, 4, true, 4096 * 1024, Statics.highQuality);
           } else {
        	   if (MGC2Main.containsMethods("resizeImage")) { /*可缩放 图片*/
        		   Global.AVATAR_RES_SCALE = 0.5f;
        		   Global.SPRITE_RES_SCALE = 0.5f;
        	   } else {/*不可缩放*/
        		   Global.AVATAR_RES_SCALE = 1f;
        		   Global.SPRITE_RES_SCALE = 1f;
        	   }
           	   Graphics.initDynamicTexture(bufW, bufH, Pixmap.Format.RGBA4444, 4, true, 4096 * 1024, Statics.highQuality);
           }
        } else {
        	if (Statics.highQuality) {
        		Global.AVATAR_RES_SCALE = 1f;
         	   	Global.SPRITE_RES_SCALE = 1f;
        	} else {
        		if (MGC2Main.containsMethods("resizeImage")) { /*可缩放 图片*/
        			Global.AVATAR_RES_SCALE = 0.5f;
        			Global.SPRITE_RES_SCALE = 0.5f;
        		} else {/*不可缩放*/
        			Global.AVATAR_RES_SCALE = 1f;
        			Global.SPRITE_RES_SCALE = 1f;
        		} 
        	}
        }
        // Must run after Statics.highQuality and Statics.antiAlias are set, because it reads both.
        setHuazhi();
    }

    /**
     * Applies the current Statics.highQuality and Statics.antiAlias to sprite pixel formats and
     * texture filters, reading only static state, so it can be called again after either value
     * changes.
     */
    public static void setHuazhi() {
        // TPlayerr uses RGBA4444 in both branches; only Playerr switches to RGBA8888 in high
        // quality.
        if (Statics.highQuality) {
            TPlayerr.useRGBA4444 = true;
            Playerr.useRGBA4444 = false;
        } else {
            TPlayerr.useRGBA4444 = true;
            Playerr.useRGBA4444 = true;
        }
        
        // Anti-aliasing puts Linear filtering on the dynamic texture and on every managed texture.
        // Map floor, wall and progress images still get setLinear(false).
        if (Statics.antiAlias) {
            Global.spriteAntiAlias = true;
            Global.avatarAntiAlias = true;

            // Guarded because setupBuffer calls initDynamicTexture only when useBuffer is set.
            if (Graphics.dynamic != null && Graphics.dynamic.texture != null)
                Graphics.dynamic.texture.setFilter(Texture.TextureFilter.Linear, TextureFilter.Linear);
            for (int i = 0; i < TextureManager.getTextures().size(); i++) {
                Texture texture = (Texture) TextureManager.getTextures().get(i);
                texture.setFilter(Texture.TextureFilter.Linear, TextureFilter.Linear);
            }
            if (MGC2MapManager.instance != null) {
                if (MGC2MapManager.instance.floor != null)
                    MGC2MapManager.instance.floor.setLinear(false);
                if (MGC2MapManager.instance.wall != null)
                    MGC2MapManager.instance.wall.setLinear(false);
                if (MGC2MapManager.instance.progress != null)
                    MGC2MapManager.instance.progress.setLinear(false);
            }
        } else {
            Global.spriteAntiAlias = false;
            Global.avatarAntiAlias = false;

            if (Graphics.dynamic != null && Graphics.dynamic.texture != null)
                Graphics.dynamic.texture.setFilter(Texture.TextureFilter.Nearest, TextureFilter.Nearest);
            for (int i = 0; i < TextureManager.getTextures().size(); i++) {
                Texture texture = (Texture) TextureManager.getTextures().get(i);
                texture.setFilter(Texture.TextureFilter.Nearest, TextureFilter.Nearest);
            }

            // Without anti-aliasing, the foreground layer's first image source is set non-linear
            // and its second linear.
            if (MGC2MapManager.instance != null && MGC2MapManager.instance.fg != null) {
                MGC2MapManager.instance.fg.ag.imgSource[0].setLinear(false);
                MGC2MapManager.instance.fg.ag.imgSource[1].setLinear(true);
            }
        }
    }

    /**
     * The runnable runs on a later logic tick, in posting order.
     */
    public void postRunnable(Runnable r) {
        runnables.add(r);
    }

    @Override
    public void logic() {
        // Only one entry per tick, so five posts take five ticks; a null entry is skipped but
        // still uses up its tick.
        if (runnables.size() > 0) {
            Runnable r = runnables.remove(0);
            if (r != null) {
                r.run();
            }
        }
        super.logic();
    }

    public void checkScreenChange() {
        // Only Android and desktop re-evaluate the screen; other platforms keep their current
        // resolution.
        if (Gdx.app.getType() == ApplicationType.Android || Gdx.app.getType() == ApplicationType.Desktop) {
            int lastPhoneType = MGC2Main.phoneType;

            float ww = Math.max(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            float hh = Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

            // Long side over short side, so orientation does not matter. For example, 2048x1536
            // gives 1.33 (type 1, 1600x1200, 12 grid lines); 1920x1080 gives 1.78 (type 0,
            // 1600x900); 2340x1080 gives 2.17 (type 2, 1948x900).
            float scrrenRatio = (ww + 0f) / (hh + 0f);

            if (scrrenRatio < 1.4f) {// 4:3
                StageApplicationAdapter.keepAspectRatio = false;
                MGC2Main.phoneType = 1;
            } else if (scrrenRatio < 1.95f) {// 16:9
                StageApplicationAdapter.keepAspectRatio = false;
                MGC2Main.phoneType = 0;
            } else {// 2:1
                StageApplicationAdapter.keepAspectRatio = false;
                MGC2Main.phoneType = 2;
            }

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

            // Resources are rebuilt and the active map or cover notified only when the class
            // actually changes, not on every call.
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
     * Rebuilds the loading sprite for the new device resource suffix, but only if one already
     * exists. The new sprite is assigned before the old one is cleared, so load never refers to a
     * cleared sprite, and rect is refreshed to match.
     */
    public void onScreenChanged() {
        if (load != null) {
            Playerr p = new Playerr(Sys.spriteRoot + "UI_Loading" + MGC2MapManager.getDeviceResStr(), true, true, true,
                    new Pixmap.Format[] { Pixmap.Format.RGB565, Pixmap.Format.RGBA8888 });
            p.setAction(1, -1);
            rect = p.getAction(0).getFrame(0).getReformedCollisionAreas();
            Playerr tempLoad = load;
            load = p;
            tempLoad.clear();
        }
    }

    /**
     * While loading, the game pass draws only the map's HUD, and only once the map reports
     * loadFinished; otherwise the current subsystem paints at the origin.
     */
    public void render(Graphics g) {
        int startRenderCall = g.totalRenderCalls;
        if (this.showLoading) {
            if (this.currSubSys instanceof MGC2MapManager && ((MGC2MapManager)this.currSubSys).loadFinished) {
                ((MGC2MapManager)this.currSubSys).paintHUD(g);
            }
        } else {
            this.currSubSys.paint(g, 0, 0);
            gameRender = g.totalRenderCalls - startRenderCall;
        }
    }

    public void renderHUD(Graphics g) {
        int startRenderCall = g.totalRenderCalls;
        if (this.showLoading) {
            if (this.currSubSys instanceof MGC2MapManager && ((MGC2MapManager)this.currSubSys).loadFinished) {
                ((MGC2MapManager)this.currSubSys).paintHUD(g);
            }
            // The loading screen is drawn over the map HUD during loading, which is also what
            // advances loading progress.
            this.drawLoading(g);
        } else {
            this.currSubSys.paintHUD(g);
            hudRender = g.totalRenderCalls - startRenderCall;
        }
        // Debug view of the font's glyph texture at half size, over a translucent grey box.
        if (Statics.DEBUG_INFO) {
            if (font.freeType.texture != null) {
                Texture t = font.freeType.texture;
                float zoom = 2;
                g.fillRect(0, 20, t.getWidth() / zoom, t.getHeight() / zoom, 0x88888888);
                g.draw(t, 0, 20, t.getWidth() / zoom, t.getHeight() / zoom);
            }
        }

        {
            long now = System.currentTimeMillis();
            // lastResetAverageFPSTime starts at 0, so the first frame opens a window. Setting
            // startMM to now-1 keeps the elapsed time at least 1 ms, avoiding division by zero.
            // 600 frames over 10000 ms gives 600*1000/10000 = 60.
            if (now - lastResetAverageFPSTime > 10000) {// 每10s重置AverageFPS
                lastResetAverageFPSTime = now;
                renderTime = 0;
                startMM = now - 1;
            }
            renderTime++;
            long time = now - startMM;
            averageFPS = renderTime * 1000f / time;
        }

        if (MGC2Desktop_CN.DESKTOP_TEST_MODE) {
            font.setSize(20);
            font.drawBorderedStringWidth(g, "DEBUG-MODE", 0, 0, 20, 0, 0xeeeeee, 1, true);
        }

        if (Statics.DEBUG_INFO) {
            {/* 显示纹理 */
                if (Graphics.dynamic != null && Graphics.dynamic.texture != null) {
                    float zoom = (1f / 8f);

                    // Shows the dynamic texture at one eighth size in the top-right corner of the
                    // HUD.
                    g.fillRect(Global.HUDWidth - Graphics.dynamic.texture.getWidth() * zoom, 0, Graphics.dynamic.texture.getWidth() * zoom, Graphics.dynamic.texture.getHeight() * zoom, 0x88888888);
                    g.draw(Graphics.dynamic.texture, Global.HUDWidth - Graphics.dynamic.texture.getWidth() * zoom, 0, Graphics.dynamic.texture.getWidth() * zoom, Graphics.dynamic.texture.getHeight() * zoom);
                }
            }

            font.setSize(20);

            font.drawBorderedStringWidth(g, "FPS=" + Gdx.graphics.getFramesPerSecond() + " AverageFPS=" + Tool.scaleNum(1, averageFPS) + " RenderCalls=" + instance.gameRender + "(Game)+" + instance.hudRender + "(HUD)" + " 不绘制屏幕外=" + MGC2MapManager.instance.dontDrawOutside + " STATE=" + MGC2MapManager.instance.state + " 待发送协议数=" + GameClient.msgRow.size() + " SERVER=" + (GameClientHelper.lastConnectServer != null ? GameClientHelper.lastConnectServer.Host + ":" + GameClientHelper.lastConnectServer.logic_port : "null")
                    + " MEM=" + Gdx.app.getJavaHeap() / 1024 / 1024
                    + " LOGIN=" + MGC2Client.instance.logined
                    + " KICKED=" + MGC2Client.instance.kicked, 0, 0, 20, 0, 0xeeeeee, 1, true);

            // When visiting another player, that player's VIP, id, diamonds and score are shown;
            // otherwise the own user's VIP and id.
            if (instance.currSubSys.equals(MGC2MapManager.instance)) {
                if (MGC2MapManager.instance.visitOthers) {
                    font.drawBorderedStringWidth(g, "VIP " + MGC2MapManager.instance.visit.getVipLevel() + "/" + MGC2MapManager.instance.visit.gameData.getVipExp() + "  ID=" + MGC2MapManager.instance.visit.getUserId() + " Diamond=" + MGC2MapManager.instance.visit.getCrystals() + " Score=" + MGC2MapManager.instance.visit.gameData.getRestaurantScore(), 0, 20, 20, 0, 0xff0000, 1, true);
                } else {
                    font.drawBorderedStringWidth(g, "VIP " + MGC2MapManager.instance.user.getVipLevel() + "/" + MGC2MapManager.instance.user.gameData.getVipExp() + "  ID=" + MGC2MapManager.instance.user.getUserId(), 0, 20, 20, 0, 0xff0000, 1, true);
                }
            }
        }

        if (MGC2Main.showLogs) {
            font.setSize(20);
            int index = 0;
            // Newest log is drawn at the bottom edge, and each older entry 20 pixels higher.
            for (int i = MGC2PrintStream.logs.size() - 1; i > -1; i--) {
                font.drawBorderedStringWidth(g, MGC2PrintStream.logs.get(i), 0, Global.HUDHeight - index * 20, 20, 0, 0xffffff, 2);
                index++;
            }
        }

		// The assistant is drawn at the HUD centre, moved 150 down on 4:3 screens and 100 left on
		// wide ones. assisatntId 1 selects assistant1 and any other value selects assistant.
		// Nothing is drawn until the runnable from showLive2DCharacter has built the sprite.
		if (MGC2MapManager.instance != null && MGC2MapManager.instance.user != null) {
			int x = 0;
			int y = 0;
			if (MGC2Main.phoneType == 1) {//4:3
				y = 150;
			} else if (MGC2Main.phoneType == 2) {//21:9
				x = -100;
			}
			if (MGC2MapManager.instance.user.gameData.assisatntId == 1) {
				if (showAssistant && assistant1 != null) {
					Frame f = assistant1.getAction(0).getFrame(0);
					f.paintFrame(g, Global.halfHUDW + x, Global.halfHUDH + y);					
				}				
			} else {
				if (showAssistant && assistant != null) {
					Frame f = assistant.getAction(0).getFrame(0);
					f.paintFrame(g, Global.halfHUDW + x, Global.halfHUDH + y);					
				}
			}
		}

        if (MGC2MapManager.instance != null && MGC2MapManager.instance.user != null) {
            // nearly transparent user id mark
            int userId = MGC2MapManager.instance.user.getUserId();
            font.setSize(7);
            // Draws the fixed digits followed by the user id at 1% alpha, then restores the
            // previous alpha so later drawing is unaffected.
            float aa = g.a;
            g.setAlpha(0.01f);
            font.drawString(g, "1324576890" + userId, Global.halfHUDW, 72, 40, 0);
            g.setAlpha(aa);
        }

        if (Statics.shouldDrawOverlay) {
            g.drawOverlay(0, 0, Global.HUDWidth, Global.HUDHeight, 300);
            // Resets the colour to opaque white after the overlay so later drawing is not tinted.
            g.setColor(1, 1, 1, 1);
        }
    }

    public void setLoadingCallback(Callback callback) {
        this.loadingCallback = callback;
    }

    /**
     * Creates the loading sprite on first use. The tip is picked at random from Tips every 5
     * seconds, in the language selected by Lan.TYPE. Progress rises by 1 per call until 100.
     */
    public void drawLoading(Graphics g) {
        if (this.showLoading) {
            if (load == null) {
                load = new Playerr(Sys.spriteRoot + "UI_Loading" + MGC2MapManager.getDeviceResStr(), true, true, true,
                        new Pixmap.Format[] { Pixmap.Format.RGB565, Pixmap.Format.RGBA8888 });
                load.setAction(1, -1);
                rect = load.getAction(0).getFrame(0).getReformedCollisionAreas();
            }

            if (System.currentTimeMillis() - lastTipsTime > 5000) {
                lastTipsTime = System.currentTimeMillis();
                if (Tips.datas.size() > 0) {
                    tips = Tips.datas.get(Tool.getRandom(Tips.datas.size())).Tips[Lan.TYPE];
                }
            }

            if (loadingProgress < 100) {
                loadingProgress++;
            }

            // Counting up from 0, progress values 2, 4, … 100 each trigger one map loadResource
            // call, 50 in all, unless loadingStop is 100.
            if (loadingProgress % 2 == 0 && loadingStop != 100) {
                mm.loadResource();
            }

            load.getAction(0).getFrame(0).paintFrame(g);
            // Clips the fill frame to the finished part of the bar; with a bar 800 wide at 25
            // percent, 200 pixels show.
            g.setClipF(rect[0].x, rect[0].y, rect[0].width * loadingProgress / 100f, rect[0].height);
            load.getAction(0).getFrame(1).paintFrame(g);
            g.resetClip();
            {
                g.setFilter(true);
                float offsety = 0;
                float scalex = 1f;
                
                float alpha = 1;
                float aa = g.a;
                g.setAlpha(alpha);
                Frame frame = load.getAction(0).getFrame(3);
                // Frame 3 is drawn with filtering at the leading edge of the fill, vertically
                // centred on the bar.
                frame.paintFrame(g, rect[0].x + rect[0].width * loadingProgress / 100f, rect[0].centerY() + offsety, 0, false, scalex, 1);
                g.setAlpha(aa);
                g.setFilter(false);
            }
            load.getAction(0).getFrame(2).paintFrame(g);
            load.playAction();
            // The running sprite is inset 50 pixels at each end; a bar at x with width 800 at 50
            // percent puts it at x+50+700*0.5 = x+400.
            float position = rect[0].x + 50 + (rect[0].width - 100) * loadingProgress / 100f;
            load.paint(g, position, rect[0].y);

            font.setSize(26);
            float fontWidth = font.getWidth(tips);
            float fontHeight = 66;
            
            {// TipsBG
            	// The tip background nine-patch is drawn only in high quality, sized to the text
            	// width plus 80 by 66.
            	if (Statics.highQuality) {
            		Frame frame = load.getAction(0).getFrame(4);
            		frame.paintNinePatch(g, rect[1].centerX(), rect[1].centerY(), fontWidth + 80, fontHeight);
            	}
            }
            font.drawBorderedStringWidth(g, tips, rect[1].centerX(), rect[1].centerY(), 3, 0x935400, 0xffffff, 2);

            // On reaching 100, loading is hidden, the title music stops, and the map's music and
            // shop centring take over. The callback below still receives 100 on this final frame.
            if (loadingProgress == 100) {
                loadingStop = 0;
                this.showLoading = false;
                MusicPlayer.stop("title");
                MGC2MapManager.instance.setBgm();
                MGC2MapManager.instance.centerShop(1);
            }
            loadingCallback.callback(loadingProgress);
        }
    }

    @Override
    public void setCurrSys(SubSys newSys, boolean lastClearMem, boolean thsInit) {
        super.setCurrSys(newSys, lastClearMem, thsInit);
        System.out.println("setCurrSys==== " + newSys + " lastClearMem=" + lastClearMem + " thsInit=" + thsInit);
        // Going from the map back to the cover makes the cover check the server again.
        if (lastSubSys instanceof MGC2MapManager && newSys instanceof MGC2Cover) {
            MGC2Cover.instance.reCheckServer();
        }
    }

     /**
      * Does nothing on Android. Elsewhere it shows the assistant at once, but the sprite for id 0
      * or 1 is built later on the libGDX thread and kept for reuse; other ids set the flag without
      * loading anything.
      */
     public void showLive2DCharacter(final int id) {
         if(Gdx.app.getType() != ApplicationType.Android) {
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
             				assistant1 = new Playerr(Sys.spriteRoot + "UI_Assistant1",true,true);
             			}
             		}
             	}
             });
         }
     }

     /**
      * Only hides the assistant; loaded sprites are kept for the next showLive2DCharacter.
      */
     public void hideLive2DCharacter() {
    	 showAssistant = false;
     }
}
