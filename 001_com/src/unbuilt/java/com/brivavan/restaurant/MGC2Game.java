/*
 * Runs the top level of the game: it picks texture quality and screen layout for the device,
 * builds the font, map manager, cover screen and network client once loading ends, and draws each
 * frame. Each logic tick runs at most one queued task before the base logic; rendering goes
 * through render for the world and renderHUD for overlays. While showLoading is set, the world
 * layer draws only the map HUD and renderHUD draws a loading screen that advances progress by one
 * per frame and drives mm.loadResource. The loading bar is composited in an offscreen frame buffer
 * so the bar fill is clipped by the alpha of a mask frame.
 */
package com.brivavan.restaurant;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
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
	public static MGC2Game instance;
	/**
	 * Tasks queued by postRunnable, run first-in first-out, one per logic call; Vector's methods
	 * are synchronized, so tasks can be added from another thread.
	 */
	public Vector<Runnable> runnables = new Vector<Runnable>();
	public static FairyFont font;
	public MGC2Cover cover;
	public MGC2MapManager mm;
	public MGC2Client client;
	public MGC2DeviceHandler handler;

	public Callback loadingCallback = new Callback();

	private String tips = "";
	/**
	 * Loading-screen sprite, built lazily by drawLoading and rebuilt by onScreenChanged; frame 0
	 * is the background, frame 1 the bar mask and fill, frame 3 the bar tip and frame 4 the tips
	 * nine-patch.
	 */
	public Playerr load;

	/**
	 * Stores the last constructed game in the static instance, which other code reads through
	 * MGC2Game.instance.
	 */
	public MGC2Game(MGC2DeviceHandler handler) {
		this.handler = handler;
		instance = this;
	}

	/**
	 * Buffers and quality flags are set before any sprite or font is created, so assets load at
	 * the chosen scale; the client is then registered as downloader and loader for both animation
	 * group kinds.
	 */
	public void onLoadFinish() {
		super.onLoadFinish();
		startMM = System.currentTimeMillis();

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

	/**
	 * Chooses quality from total RAM: for example 2048 MB gives 2048 > 1536, so high quality,
	 * while 1024 MB gives low. Desktop overrides this with the RAMOver1G flag and iOS always
	 * starts low.
	 */
	private void setupBuffer() {
		boolean highQuality;
		long totalRAMMB = MGC2Main.instance.handler.getTotalMemory() / 1024 / 1024;
		if (totalRAMMB > 1536) {
			highQuality = true;
		} else {
			highQuality = false;
		}
		if (Gdx.app.getType() == ApplicationType.Desktop) {
			if (MGC2Desktop_CN.RAMOver1G) {
				highQuality = true;
			} else {
				highQuality = false;
			}
		} else if (Gdx.app.getType() == ApplicationType.iOS) {
			highQuality = false;
		}

		// Off desktop the shared dynamic texture is always used, and useTimothyBuffer is off.
		if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
			Statics.useBuffer = true;
			Statics.useTimothyBuffer = false;
		}

		// A saved "highQuality" preference wins; the detected value is only the default when none
		// is stored.
		if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
			if (highQuality) {
				highQuality = MGC2Main.getPreferences().getBoolean("highQuality", true);
			} else {
				highQuality = MGC2Main.getPreferences().getBoolean("highQuality", false);
			}
		}

		if (Gdx.app.getType() == Application.ApplicationType.iOS) {
			Statics.antiAlias = MGC2Main.getPreferences().getBoolean("antiAlias", true);
		} else {
			Statics.antiAlias = MGC2Main.getPreferences().getBoolean("antiAlias", highQuality);
		}
		Statics.enableWeather = MGC2Main.getPreferences().getBoolean("enableWeather", true);
		Statics.highQuality = highQuality;

		// With useTimothyBuffer off, as on mobile, high quality gets a 4096x2048 dynamic texture
		// and low quality 2048x2048.
		int w = 2048;
		int h = 2048;
		if (highQuality) {
			if (Statics.useTimothyBuffer) {
				w = 4096;
				h = w;
			} else {
				w = 4096;
				h = 2048;
			}
		} else {
			if (!Statics.useTimothyBuffer) {
				w = 2048;
				h = w;
			} else {
				w = 4096;
				h = 2048;
			}
		}

		if (Statics.useBuffer) {
			if (Statics.highQuality) {
				Global.AVATAR_RES_SCALE = 1f;
				Global.SPRITE_RES_SCALE = 1f;
				Graphics.initDynamicTexture(w, h, Format.RGBA8888, 4, true, 4 * 1024 * 1024, Statics.highQuality);
			} else {
				// Low quality halves avatar and sprite resolution only where the platform offers a
				// resizeImage method; otherwise assets stay at full scale.
				if (MGC2Main.containsMethods("resizeImage")) {
					Global.AVATAR_RES_SCALE = 0.5f;
					Global.SPRITE_RES_SCALE = 0.5f;
				} else {
					Global.AVATAR_RES_SCALE = 1f;
					Global.SPRITE_RES_SCALE = 1f;
				}
				Graphics.initDynamicTexture(w, h, Format.RGBA4444, 4, true, 4 * 1024 * 1024, Statics.highQuality);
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

		setHuazhi();
	}

	/**
	 * Public and static so it can be called again after the quality or anti-alias settings change;
	 * it reapplies Linear or Nearest filtering to the dynamic texture and to every texture the
	 * TextureManager holds.
	 */
	public static void setHuazhi() {
		if (Statics.highQuality) {
			TPlayerr.useRGBA4444 = true;
			Playerr.useRGBA4444 = false;
		} else {
			TPlayerr.useRGBA4444 = true;
			Playerr.useRGBA4444 = true;
		}

		if (Statics.antiAlias) {
			Global.spriteAntiAlias = true;
			Global.avatarAntiAlias = true;
			if (Graphics.dynamic != null && Graphics.dynamic.texture != null) Graphics.dynamic.texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			// Each texture is reread through getTextures(), so textures registered after this call
			// keep whatever filter they were created with.
			for (int i = 0; i < TextureManager.getTextures().size(); i++) {
				Texture t = (Texture) TextureManager.getTextures().get(i);
				t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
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
			if (Graphics.dynamic != null && Graphics.dynamic.texture != null) Graphics.dynamic.texture.setFilter(TextureFilter.Nearest, TextureFilter.Nearest);
			for (int i = 0; i < TextureManager.getTextures().size(); i++) {
				Texture t = (Texture) TextureManager.getTextures().get(i);
				t.setFilter(TextureFilter.Nearest, TextureFilter.Nearest);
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
	 * The task does not run at once; logic runs it on a later tick, after any tasks queued
	 * earlier.
	 */
	public void postRunnable(final Runnable r) {
		runnables.add(r);
	}

	/**
	 * Only one task per tick, so a burst of posted tasks spreads over as many frames; null entries
	 * are removed and skipped.
	 */
	public void logic() {
		if (runnables.size() > 0) {
			Runnable r = runnables.remove(0);
			if (r != null) r.run();
		}
		super.logic();
	}

	/**
	 * Sorts the screen by long side over short side: 1024x768 gives 1.33, so type 1 at 1600x1200
	 * with 12 grid lines; 1920x1080 gives 1.78, so type 0 at 1600x900; 2340x1080 gives 2.17, so
	 * type 2 at 1948x900. Other platforms keep their layout.
	 */
	public void checkScreenChange() {
		if (Gdx.app.getType() == ApplicationType.Android || Gdx.app.getType() == ApplicationType.Desktop) {
			int oldType = MGC2Main.phoneType;

			float rate = (Math.max(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()) + 0f) / (Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight())
					+ 0f);

			if (rate < 1.40f) {
				StageApplicationAdapter.keepAspectRatio = false;
				MGC2Main.phoneType = 1;// 普通抽屉机模式
			} else if (rate < 1.95f) {
				StageApplicationAdapter.keepAspectRatio = false;
				MGC2Main.phoneType = 0;// 入门抽屉机模式
			} else {
				StageApplicationAdapter.keepAspectRatio = false;
				MGC2Main.phoneType = 2;// 宽屏手机模式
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

			// Layout work runs only when the type actually changes, so repeated calls with the
			// same screen shape cost nothing beyond the resolution setters.
			if (oldType != MGC2Main.phoneType) {
				onScreenChanged();

				// Only the map manager and the cover know how to relayout; other subsystems are
				// not notified.
				if (currSubSys instanceof MGC2MapManager) {
					((MGC2MapManager) currSubSys).onScreenChanged();
				} else if (currSubSys instanceof MGC2Cover) {
					((MGC2Cover) currSubSys).onScreenChanged();
				}
			}
		}
	}

	/**
	 * Does nothing until drawLoading has created the sprite. The new device-specific sprite is
	 * built before the old one is cleared, and the mask buffer is dropped so it is recreated at
	 * the new HUD size.
	 */
	public void onScreenChanged() {
		if (load != null) {
			Playerr old = load;
			load = new Playerr(Sys.spriteRoot + "UI_Loading" + MGC2MapManager.getDeviceResStr(), true, true, true, new Format[] { Format.RGB565, Format.RGBA8888});
			load.setAction(1, -1);
			rect = load.getAction(0).getFrame(0).getReformedCollisionAreas();
			old.clear();
			disposeLoadingMaskBuffer();
		}
	}

	public void render(Graphics g) {
		// Render calls are counted as a difference from the Graphics total, giving the calls made
		// by this pass alone; gameRender keeps its last value while loading.
		int cnt = g.totalRenderCalls;
		// While loading the world is skipped; the map HUD still draws once the map has finished
		// loading so it shows behind the loading overlay.
		if (showLoading) {
			if (currSubSys instanceof MGC2MapManager) {
				if (((MGC2MapManager) currSubSys).loadFinished) {
					((MGC2MapManager) currSubSys).paintHUD(g);
				}
			}
			return;
		}
		currSubSys.paint(g, 0, 0);
		gameRender = g.totalRenderCalls - cnt;
	}

	public void renderHUD(Graphics g) {
		int cnt = g.totalRenderCalls;
		if (showLoading) {
			if (currSubSys instanceof MGC2MapManager) {
				if (((MGC2MapManager) currSubSys).loadFinished) {
					((MGC2MapManager) currSubSys).paintHUD(g);
				}
			}
			drawLoading(g);
		} else {
			currSubSys.paintHUD(g);
			hudRender = g.totalRenderCalls - cnt;
		}

		if (Statics.DEBUG_INFO && font.freeType.texture != null) {
			Texture t = font.freeType.texture;
			g.fillRect(0, 20, t.getWidth() / 2f, t.getHeight() / 2f, 0x88888888);
			g.draw(t, 0, 20, t.getWidth() / 2f, t.getHeight() / 2f);
		}

		// average FPS over a window that resets every 10 seconds
		long currTime = System.currentTimeMillis();
		// Every 10 seconds the counters reset; startMM is set one millisecond back so the divisor
		// is never zero. For example 600 frames over 10000 ms gives an average of 60.
		if (currTime - lastResetAverageFPSTime > 10000L) {
			lastResetAverageFPSTime = currTime;
			renderTime = 0;
			startMM = currTime - 1;
		}
		renderTime++;
		averageFPS = renderTime * 1000f / (currTime - startMM);

		if (MGC2Desktop_CN.DESKTOP_TEST_MODE) {
			font.setSize(20);
			font.drawBorderedStringWidth(g, "DEBUG-MODE", 0, 0, 20, 0, 0xEEEEEE, 1, true);
		}
		if (Statics.DEBUG_INFO) {
			if (Graphics.dynamic != null && Graphics.dynamic.texture != null) {
				g.fillRect(Global.HUDWidth - Graphics.dynamic.texture.getWidth() * 0.125f, 0, Graphics.dynamic.texture.getWidth() * 0.125f,
						Graphics.dynamic.texture.getHeight() * 0.125f, 0x88888888);
				g.draw(Graphics.dynamic.texture, Global.HUDWidth - Graphics.dynamic.texture.getWidth() * 0.125f, 0,
						Graphics.dynamic.texture.getWidth() * 0.125f, Graphics.dynamic.texture.getHeight() * 0.125f);
			}
			font.setSize(20);
			font.drawBorderedStringWidth(g, "FPS=" + Gdx.graphics.getFramesPerSecond() + " AverageFPS=" + Tool.scaleNum(1, averageFPS) + " RenderCalls="
					+ MGC2Game.instance.gameRender + "(Game)" + "+" + MGC2Game.instance.hudRender + "(HUD) 不绘制屏幕外="
					+ MGC2MapManager.instance.dontDrawOutside + " STATE=" + MGC2MapManager.instance.state + " 待发送协议数=" + GameClient.msgRow.size()
					+ " SERVER="
					+ (GameClientHelper.lastConnectServer != null ? (GameClientHelper.lastConnectServer.Host + ":" + GameClientHelper.lastConnectServer.logic_port)
							: "null") + " MEM=" + (Gdx.app.getJavaHeap() / 1024 / 1024) + " LOGIN=" + MGC2Client.instance.logined + " KICKED="
					+ MGC2Client.instance.kicked, 0, 0, 20, 0, 0xEEEEEE, 1, true);
			if (MGC2Game.instance.currSubSys.equals(MGC2MapManager.instance)) {
				if (MGC2MapManager.instance.visitOthers) {
					font.drawBorderedStringWidth(
							g,
							"VIP " + MGC2MapManager.instance.visit.getVipLevel() + "/" + MGC2MapManager.instance.visit.gameData.getVipExp() + "  ID="
									+ MGC2MapManager.instance.visit.getUserId() + " Diamond=" + MGC2MapManager.instance.visit.getCrystals() + " Score="
									+ MGC2MapManager.instance.visit.gameData.getRestaurantScore(), 0, 20, 20, 0, 0xff0000, 1, true);
				} else {
					font.drawBorderedStringWidth(g, "VIP " + MGC2MapManager.instance.user.getVipLevel() + "/" + MGC2MapManager.instance.user.gameData.getVipExp()
							+ "  ID=" + MGC2MapManager.instance.user.getUserId(), 0, 20, 20, 0, 0xff0000, 1, true);
				}
			}
		}

		// Logs are drawn newest first from the bottom edge upward, 20 pixels per row.
		if (MGC2Main.showLogs) {
			font.setSize(20);
			int j = MGC2PrintStream.logs.size() - 1;
			int row = 0;
			for (; j > -1; j--) {
				font.drawBorderedStringWidth(g, MGC2PrintStream.logs.get(j), 0, Global.HUDHeight - row * 20, 20, 0, 0xFFFFFF, 2);
				row++;
			}
		}

		if (MGC2MapManager.instance != null && MGC2MapManager.instance.user != null) {

			int dx = 0, dy = 0;
			// Assistant offset per layout: 150 pixels lower on 4:3 screens and 100 pixels left on
			// wide screens, from the HUD centre.
			if (MGC2Main.phoneType == 1) {// 抽屉机器
				dx = 0;
				dy = 150;
			} else if (MGC2Main.phoneType == 2) {// 宽屏手机
				dx = -100;
				dy = 00;
			} else {
				dx = 0;
				dy = 0;
			}
			// An assisatntId of 1 selects the second assistant sprite, any other id the first;
			// nothing is drawn until the deferred load has created that sprite.
			if (MGC2MapManager.instance.user.gameData.assisatntId == 1) {
				if (showAssistant) {
					if (assistant1 != null) assistant1.getAction(0).getFrame(0).paintFrame(g, Global.halfHUDW + dx, Global.halfHUDH + dy);
				}
			} else {
				if (showAssistant) {
					if (assistant != null) assistant.getAction(0).getFrame(0).paintFrame(g, Global.halfHUDW + dx, Global.halfHUDH + dy);
				}
			}
		}

		if (MGC2MapManager.instance != null && MGC2MapManager.instance.user != null) {
			// nearly transparent text carrying the user id
			int id = MGC2MapManager.instance.user.getUserId();
			// Size-7 text at alpha 0.01, made of a fixed digit prefix followed by the user id,
			// drawn near the top centre; the previous alpha is restored afterwards.
			font.setSize(7);
			float a = g.a;
			g.setAlpha(0.01f);
			font.drawString(g, "1324576890" + id, Global.halfHUDW, 72, 40, 0);
			g.setAlpha(a);
		}

		if (Statics.shouldDrawOverlay) {
			g.drawOverlay(0, 0, Global.HUDWidth, Global.HUDHeight, 300);
			g.setColor(1, 1, 1, 1);
		}
	}

	public void setLoadingCallback(Callback loadingCallback) {
		this.loadingCallback = loadingCallback;
	}

	/**
	 * Collision areas of loading frame 0: rect[0] is the progress track and rect[1] the box that
	 * centres the tips text.
	 */
	private CollisionArea[] rect;
	private long lastTipsTime;
	private FrameBuffer loadingMaskBuffer;
	private TextureRegion loadingMaskRegion;
	private int loadingMaskBufferWidth;
	private int loadingMaskBufferHeight;

	/**
	 * Progress is frame-driven, not load-driven: it rises by one per call up to 100, and every
	 * even value calls mm.loadResource unless loadingStop is 100.
	 */
	public void drawLoading(Graphics g) {
		if (showLoading) {
			if (load == null) {
				load = new Playerr(Sys.spriteRoot + "UI_Loading" + MGC2MapManager.getDeviceResStr(), true, true, true, new Format[] { Format.RGB565, Format.RGBA8888});
				load.setAction(1, -1);
				rect = load.getAction(0).getFrame(0).getReformedCollisionAreas();
			}
			// A random tip in the current language is picked every 5 seconds; with no tips loaded
			// the previous text, initially empty, stays.
			if (System.currentTimeMillis() - lastTipsTime > 5000) {
				lastTipsTime = System.currentTimeMillis();
				if (Tips.datas.size() > 0) {
					tips = Tips.datas.get(Tool.getRandom(Tips.datas.size())).Tips[Lan.TYPE];
				}
			}
			if (loadingProgress < 100) {
				loadingProgress++;
			}
			if (loadingProgress % 2 == 0 && loadingStop != 100) {
				mm.loadResource();
			}

			int p = loadingProgress;

			load.getAction(0).getFrame(0).paintFrame(g);
			drawMaskedLoadingProgress(g, p);
			load.playAction();

			// The moving marker stays 50 pixels inside each end of the track: with x 400, width
			// 800 and p 50, px is 400 + 50 + 700 * 0.5 = 800.
			float px = rect[0].x + 50f + (rect[0].width - 100f) * p / 100f;
			load.paint(g, px, rect[0].y);

			font.setSize(26);
			float tipsW = font.getWidth(tips);
			// The tips background nine-patch is drawn only in high quality, 80 pixels wider than
			// the text and 66 tall.
			if (Statics.highQuality) load.getAction(0).getFrame(4)
					.paintNinePatch(g, rect[1].centerX(), rect[1].centerY(), tipsW + 80, 66);
			font.drawBorderedStringWidth(g, tips, rect[1].centerX(), rect[1].centerY(), 3, 0x935400, 0xFFFFFF, 2);

			// At 100 the loading screen closes for good: the title music stops, the map sets its
			// own music and centres on shop 1. The callback still receives the final 100.
			if (loadingProgress == 100) {
				loadingStop = 0;
				showLoading = false;
				MusicPlayer.stop("title");
				MGC2MapManager.instance.setBgm();

				MGC2MapManager.instance.centerShop(1);
			}
			loadingCallback.callback(loadingProgress);
		}
	}

	/**
	 * Composites the bar offscreen. Pending batches are flushed first so they reach the screen
	 * rather than the buffer. With only alpha writable and blending off, frame 1 stores its alpha
	 * as the mask; then with only colour writable, the clipped fill and the frame 3 tip paint
	 * colour under that mask. The result is blended over the HUD with normal alpha blending.
	 */
	private void drawMaskedLoadingProgress(Graphics g, int p) {
		ensureLoadingMaskBuffer();
		g.flush();

		loadingMaskBuffer.begin();
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Writing alpha alone with GL_ONE, GL_ZERO copies frame 1's alpha unchanged into the
		// buffer instead of blending it.
		Gdx.gl.glColorMask(false, false, false, true);
		g.setBlendFunction(GL20.GL_ONE, GL20.GL_ZERO);
		load.getAction(0).getFrame(1).paintFrame(g);
		g.flush();

		// Alpha is now locked, so the fill and tip below cannot widen the mask.
		Gdx.gl.glColorMask(true, true, true, false);
		g.setBlendFunction(GL20.GL_ONE, GL20.GL_ZERO);
		drawLoadingProgressBar(g, p);
		g.flush();

		g.setFilter(true);
		load.getAction(0).getFrame(3).paintFrame(g, rect[0].x + rect[0].width * p / 100f, rect[0].centerY(), 0,
				false, 1, 1);
		g.flush();

		// The colour mask must be restored before end, or later drawing to the screen would lose
		// channels.
		Gdx.gl.glColorMask(true, true, true, true);
		g.setFilter(false);
		loadingMaskBuffer.end();

		g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		g.draw(loadingMaskRegion, 0, 0, Global.HUDWidth, Global.HUDHeight);
	}

	/**
	 * Reuses the buffer while the HUD size is unchanged; any other size disposes it and builds a
	 * new one that matches.
	 */
	private void ensureLoadingMaskBuffer() {
		int w = Global.HUDWidth;
		int h = Global.HUDHeight;
		if (loadingMaskBuffer != null && loadingMaskBufferWidth == w && loadingMaskBufferHeight == h) return;

		disposeLoadingMaskBuffer();
		loadingMaskBuffer = new FrameBuffer(Format.RGBA8888, w, h, false);
		loadingMaskBuffer.getColorBufferTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		loadingMaskRegion = new TextureRegion(loadingMaskBuffer.getColorBufferTexture());
		// Frame buffer textures come out upside down relative to the HUD coordinates, so the
		// region is flipped vertically.
		loadingMaskRegion.flip(false, true);
		loadingMaskBufferWidth = w;
		loadingMaskBufferHeight = h;
	}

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
	 * Draws frame 1's modules cut off at the progress point. Hidden, fully transparent, rotated or
	 * non-positive-scale modules are skipped. Each scales about its own centre, so its left edge
	 * is halfHUDW + locx + halfW - halfW * sx.
	 */
	private void drawLoadingProgressBar(Graphics g, int p) {
		Frame frame = load.getAction(0).getFrame(1);
		float minX = rect[0].x;
		float maxX = rect[0].x + rect[0].width * p / 100f;

		for (int i = 0; i < frame.modules.length; i++) {
			com.brivavan.engine.animation.normal.Module module = frame.modules[i];
			if (!module.visible) continue;
			if (frame.moduleTransparency[i] <= 0) continue;
			if (frame.rotate[i] != 0 || frame.rotateAngle != 0) continue;

			float sx = frame.frameScaleX * frame.moduleScaleX[i];
			float sy = frame.frameScaleY * frame.moduleScaleY[i];
			if (sx <= 0 || sy <= 0) continue;

			float dstX = Global.halfHUDW + frame.locx[i] + module.halfW - module.halfW * sx;
			float dstY = Global.halfHUDH + frame.locy[i] + module.halfH - module.halfH * sy;
			float dstRight = dstX + module.width * sx;

			// Example: module width 200 at sx 1 and locx -300 with halfHUDW 800 spans 500..700;
			// track x 400, width 800, p 25 gives maxX 600, so clip 500..600, srcX 0 and srcW 100.
			float clipLeft = Math.max(dstX, minX);
			float clipRight = Math.min(dstRight, maxX);
			if (clipRight <= clipLeft) continue;

			int srcX = (int) ((clipLeft - dstX) / sx);
			int srcW = (int) Math.ceil((clipRight - clipLeft) / sx);
			if (srcX < 0) {
				srcW += srcX;
				srcX = 0;
			}
			if (srcX + srcW > module.width) srcW = module.width - srcX;
			if (srcW <= 0) continue;

			TextureRegion src = module.getTextureRegion();
			// Source pixels map to the atlas in proportion: if that 200-wide module lives in a
			// 100-wide region at half resolution, srcW 100 becomes atlasW ceil(100 * 100 / 200) =
			// 50, at least 1 and never past the region edge.
			int atlasX = Math.round((float) (srcX * src.getRegionWidth()) / module.width);
			int atlasW = Math.max(1, (int) Math.ceil((float) (srcW * src.getRegionWidth()) / module.width));
			if (atlasX + atlasW > src.getRegionWidth()) atlasW = src.getRegionWidth() - atlasX;
			TextureRegion region = new TextureRegion(src, atlasX, 0, atlasW, src.getRegionHeight());

			// Module transparency multiplies the current alpha only for this draw; the old colour
			// is restored afterwards so later modules are not dimmed.
			float oldR = g.r, oldG = g.g, oldB = g.b, oldA = g.a;
			if (frame.moduleTransparency[i] != 1f) g.setColor(oldR, oldG, oldB, oldA * frame.moduleTransparency[i]);
			g.draw(region, clipLeft, dstY, 0, 0, srcW, module.height, sx, sy, 0);
			if (frame.moduleTransparency[i] != 1f) g.setColor(oldR, oldG, oldB, oldA);
		}
	}

	public void setCurrSys(SubSys subSys, boolean lastClearMem, boolean thsInit) {
		super.setCurrSys(subSys, lastClearMem, thsInit);

		System.out.println("setCurrSys==== " + subSys + " lastClearMem=" + lastClearMem + " thsInit=" + thsInit);

		// Returning from the map to the cover makes the cover check its server again.
		if ((lastSubSys instanceof MGC2MapManager) && subSys instanceof MGC2Cover) {
			MGC2Cover.instance.reCheckServer();
		}
	}

	private long lastResetAverageFPSTime;
	public float averageFPS;
	private boolean showAssistant;
	private int renderTime;
	private long startMM;

	private Playerr assistant = null;
	private Playerr assistant1 = null;
	public int gameRender, hudRender;

	/**
	 * Only off Android: the flag is set at once, and the sprite loads later on the render thread
	 * through Gdx.app.postRunnable, once per id; ids other than 0 and 1 load nothing.
	 */
	public void showLive2DCharacter(final int id) {
		if (Gdx.app.getType() != ApplicationType.Android) {
			showAssistant = true;
			Gdx.app.postRunnable(new Runnable() {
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

	public void hideLive2DCharacter() {
		showAssistant = false;
	}

}
