/*
 * Shows a settings panel over the cover screen where the player toggles music, sound, picture
 * quality, anti-aliasing, weather, aspect ratio and, for some user sources, the game server. The
 * constructor loads the sprites and reads the hit areas from action 5 frame 0. It then picks the
 * current server from the saved "custom_source" preference, falling back to the handler's user
 * source. paint draws each control from shared static flags. pointerPressed only marks which
 * control was touched, and pointerReleased acts only when the release lands on that same control,
 * then clears every mark.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.MusicPlayer;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.freetype.FairyFont;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.restaurant.MGC2Cover;
import com.brivavan.restaurant.MGC2Game;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.Notification;

import java.util.Arrays;

public class InfoDialogCover extends Notification {
	private static final int contentLength = 990;
	public Playerr cover;
	public CollisionArea[] settingArea;
	public Playerr button;

	private FairyFont font;

	private boolean closePressed;
	/**
	 * Press marks indexed by hit area minus 17, so index 0 is music (area 17) and 1 is sound (area
	 * 18); index 7 is used by the quality control at area 28.
	 */
	private boolean[] settingToggle = new boolean[8];
	private boolean settingOkPressed;
	private boolean antiAliasToggle;
	private boolean weatherToggle;
	private boolean keepAspectRatioToggle;

	/**
	 * Server index CN, TW or US; it is also the offset into areas 40 to 42 and the column of
	 * Lan.common[134] that holds the server name.
	 */
	private int server = CN;
	private static final int CN = 0;
	private static final int TW = 1;
	private static final int US = 2;

	/**
	 * Both are reset to server on each press while switching is shown. The confirm callback reads
	 * newServer when it runs, not when the dialog opens.
	 */
	private int previousServer = CN;
	private int newServer = CN;

	public InfoDialogCover(FairyFont font) {
		this.font = font;
		cover = new Playerr(Sys.spriteRoot + "UI_Cover" + MGC2MapManager.getLanResStr(), true, true, true);
		settingArea = cover.getAction(5).getFrame(0).getReformedCollisionAreas();

		button = new Playerr(Sys.spriteRoot + "UI_Buttons", true, true);
		int source = MGC2Main.instance.handler.getUserSource();
		// A saved custom_source overrides the handler's value; for example, a stored 16 maps to US
		// below, and any unlisted source, such as 21, gives CN.
		source = MGC2Main.getPreferences().getInteger("custom_source", source);
		if (source == 1 || source == 2 || source == 15 || source == 18) {
			server = TW;
		} else if (source == 16 || source == 19) {
			server = US;
		} else {
			server = CN;
		}

		appear = smallPanel;
	}

	/**
	 * Server buttons are offered only for the eight user sources listed; this checks the handler's
	 * source, not the saved custom_source.
	 */
	public static boolean couldSwitchServer() {
		int userSource = MGC2Main.instance.handler.getUserSource();
		if (userSource == 1 || userSource == 2 || userSource == 15 || userSource == 18 || userSource == 16
				|| userSource == 19 || userSource == 21 || userSource == 17) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Maps a server index to a source number that the constructor maps back to the same server.
	 * For example, TW gives 1 on Android or desktop and 2 on iOS; any other platform or index
	 * gives 2.
	 */
	public static int getSourceFromServer(int server) {
		if (Gdx.app.getType() == Application.ApplicationType.Android
				|| Gdx.app.getType() == Application.ApplicationType.Desktop) {
			if (server == CN) {
				return 21;
			} else if (server == TW) {
				return 1;
			} else if (server == US) {
				return 16;
			}
		} else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
			if (server == CN) {
				return 17;
			} else if (server == TW) {
				return 2;
			} else if (server == US) {
				return 19;
			}
		}
		return 2;
	}

	@Override
	public void paint(Graphics g, float dx, float dy) {
		// The final color and matrix reset leave the Graphics in its default state for whatever
		// paints next.
		super.paint(g, dx, dy);
		drawInfos(g);
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	private void drawInfos(Graphics g) {
		FairyFont f = MGC2Game.font;

		// Area indices are fixed slots in the sprite's collision list: 0 is the panel, 33 the
		// close button, 3 and 1 the inner boxes, and 9 the OK button.
		cover.getAction(1).getFrame(1).paintNinePatch(g, settingArea[0]);
		int close = 3;
		cover.getAction(1).getFrame(close).paintFrame(g, settingArea[33], closePressed ? 0.9f : 1);
		cover.getAction(1).getFrame(2).paintNinePatch(g, settingArea[3]);

		cover.getAction(1).getFrame(6).paintNinePatch(g, settingArea[1]);
		cover.getAction(5).getFrame(0).paint(g);

		// Language types 2 and 3 use size 20 for the labels; all others use 24.
		if (Lan.TYPE == 3) {
			f.setSize(20);
		} else if (Lan.TYPE == 2) {
			f.setSize(20);
		} else {
			f.setSize(24);
		}

		// Label backgrounds for areas 13 to 16; language type 2 stretches them 46 wider and 14
		// taller than the area instead of drawing the frame at its own size.
		for (int i = 13; i < 17; i++) {
			if (Lan.TYPE == 2) {
				cover.getAction(2).getFrame(14).paintNinePatch(g, settingArea[i].centerX(), settingArea[i].centerY(),
						settingArea[i].width + 46, settingArea[i].height + 14);
			} else {
				cover.getAction(2).getFrame(14).paintFrame(g, settingArea[i]);
			}
		}

		// Areas 10 to 16 take labels 0 to 6 of Lan.infos[14]; for example, area 12 shows
		// Lan.infos[14][2].
		for (int i = 10; i < 17; i++) {
			f.drawString(g, Lan.infos[14][i - 10], settingArea[i].centerX(), settingArea[i].centerY(), 3,
					0x666666);
		}

		f.drawString(g, Lan.infos[14][16], settingArea[25].centerX(), settingArea[25].centerY(), 3,
				0x666666);
		f.drawString(g, Lan.infos[14][17], settingArea[26].centerX(), settingArea[26].centerY(), 3,
				0x666666);
		f.drawString(g, Lan.infos[14][22], settingArea[27].centerX(), settingArea[27].centerY(), 3,
				0x666666);
		f.drawString(g, Lan.infos[14][25], settingArea[37].centerX(), settingArea[37].centerY(), 3,
				0x666666);
		f.setSize(24);

		f.drawString(g, Lan.infos[14][8], settingArea[24].centerX(), settingArea[24].centerY(), 3,
				0x666666);

		// Switch art uses frame 1 for on and 0 for off, except quality, which uses frame 2 for
		// high and 3 for low.
		cover.getAction(4).getFrame(MusicPlayer.enableMusic ? 1 : 0).paintFrame(g, settingArea[17]);
		cover.getAction(4).getFrame(SoundPlayer.enableSound ? 1 : 0).paintFrame(g, settingArea[18]);
		cover.getAction(4).getFrame(Statics.highQuality ? 2 : 3).paintFrame(g, settingArea[28]);
		cover.getAction(4).getFrame(Statics.antiAlias ? 1 : 0).paintFrame(g, settingArea[29]);
		cover.getAction(4).getFrame(Statics.enableWeather ? 1 : 0).paintFrame(g, settingArea[30]);
		cover.getAction(4).getFrame(StageApplicationAdapter.keepAspectRatio ? 1 : 0).paintFrame(g, settingArea[38]);

		// The length check guards the reads of areas 40 to 45, which a layout with fewer than 46
		// areas lacks.
		if (settingArea.length >= 46 && couldSwitchServer()) {
			cover.getAction(1).getFrame(4).paintFrame(g, settingArea[40]);
			cover.getAction(1).getFrame(4).paintFrame(g, settingArea[41]);
			cover.getAction(1).getFrame(4).paintFrame(g, settingArea[42]);
			// Overlays the selected mark on the current server's button; for example, US (2) marks
			// area 42.
			cover.getAction(1).getFrame(5).paintFrame(g, settingArea[server + 40]);
			f.setSize(24);
			f.drawString(g, Lan.common[134][0], settingArea[43].centerX(), settingArea[43].centerY(), 3,
					0x666666);
			f.drawString(g, Lan.common[134][1], settingArea[44].centerX(), settingArea[43].centerY(), 3,
					0x666666);
			f.drawString(g, Lan.common[134][2], settingArea[45].centerX(), settingArea[43].centerY(), 3,
					0x666666);
		}

		// The OK label sits 10 pixels above centre normally and 5 when pressed, so it follows the
		// pressed button art.
		button.getAction(8).getFrame(settingOkPressed ? 1 : 0).paintFrame(g, settingArea[9]);
		f.setSize(28);
		f.drawBorderedStringWidth(g, Lan.common[1][0], settingArea[9].centerX(),
				settingArea[9].centerY() + (settingOkPressed ? -5 : -10), 3, 0x138200, 0xffffff, 2);
	}

	@Override
	public void clear() {
		// The null checks make a second clear call harmless, but paint and the pointer handlers
		// must not run after clear, since they use the sprites.
		if (cover != null) {
			cover.clear();
			cover = null;
		}
		if (button != null) {
			button.clear();
			button = null;
		}
	}

	@Override
	public boolean pointerPressed(float px, float py) {
		// Areas 17 to 23 set settingToggle 0 to 6. The chain below is separate, so a point inside
		// both groups marks both.
		for (int i = 17; i < 24; i++) {
			if (settingArea[i].contains(px, py)) {
				settingToggle[i - 17] = true;
				SoundPlayer.play("btn_bubble2");
			}
		}
		if (settingArea[28].contains(px, py)) {
			settingToggle[7] = true;

			SoundPlayer.play("btn_bubble2");
		} else if (settingArea[29].contains(px, py)) {
			antiAliasToggle = true;
			SoundPlayer.play("btn_bubble2");
		} else if (settingArea[30].contains(px, py)) {
			weatherToggle = true;
			SoundPlayer.play("btn_bubble2");
		} else if (settingArea[9].contains(px, py)) {
			settingOkPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (settingArea[38].contains(px, py)) {
			keepAspectRatioToggle = true;
			SoundPlayer.play("btn_bubble2");
		} else if (settingArea[33].contains(px, py)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		}

		// Recomputes the pending choice on every press. A tap on a server button other than the
		// current one opens a confirmation whose text fills {0} with the old server name and {1}
		// with the new one.
		if (settingArea.length >= 46 && couldSwitchServer()) {
			previousServer = newServer = server;
			if (settingArea[40].contains(px, py)) {
				SoundPlayer.play("btn_bubble2");
				newServer = CN;
			} else if (settingArea[41].contains(px, py)) {
				SoundPlayer.play("btn_bubble2");
				newServer = TW;
			} else if (settingArea[42].contains(px, py)) {
				SoundPlayer.play("btn_bubble2");
				newServer = US;
			}
			if (newServer != previousServer) {
				TextMessage.showTextDialog(new Callback() {
					@Override
					public void callback(int id) {
						// 10: the dialog was confirmed
						if (id == 10) {
							// On confirm, the panel closes and the new server's source is saved as
							// custom_source so the constructor picks it up next time. Server
							// status and the cover's login are then reset.
							InfoDialogCover.this.hide(true);
							server = newServer;
							int source_tw = getSourceFromServer(server);
							MGC2Main.getPreferences().putInteger("custom_source", source_tw);
							MGC2Main.getPreferences().flush();
							GameClientHelper.resetServerStatus();
							MGC2Cover.instance.reinitWechatLogin();
						}
					}
				}, Lan.common[135][0].replace("{0}", Lan.common[134][previousServer]).replace("{1}",
						Lan.common[134][newServer]), Lan.common[135][1], Lan.common[135][2]);
			}
		}

		return super.pointerPressed(px, py);
	}

	@Override
	public boolean pointerReleased(float px, float py) {
		// Each branch needs both a release inside the area and the matching press mark, so a press
		// that slides off a control does nothing; only the first matching branch runs.
		if (settingArea[17].contains(px, py) && settingToggle[0]) {
			MusicPlayer.enableMusic = !MusicPlayer.enableMusic;
			// Only music and sound also flag the settings for update after login; the other
			// toggles go only to preferences.
			MGC2Client.needUpdateSettingAfterLogin = true;
			setBgm();
		} else if (settingArea[18].contains(px, py) && settingToggle[1]) {
			SoundPlayer.enableSound = !SoundPlayer.enableSound;
			MGC2Client.needUpdateSettingAfterLogin = true;
			setSfx();
		} else if (settingArea[28].contains(px, py) && settingToggle[7]) {
			Statics.highQuality = !Statics.highQuality;
			MGC2Main.getPreferences().putBoolean("highQuality", Statics.highQuality);
			MGC2Main.getPreferences().flush();
			// Quality and anti-aliasing both reapply graphics settings after saving; weather and
			// aspect ratio only save.
			MGC2Game.setHuazhi();
		} else if (settingArea[29].contains(px, py) && antiAliasToggle) {
			Statics.antiAlias = !Statics.antiAlias;
			MGC2Main.getPreferences().putBoolean("antiAlias", Statics.antiAlias);
			MGC2Main.getPreferences().flush();
			MGC2Game.setHuazhi();
		} else if (settingArea[30].contains(px, py) && weatherToggle) {
			Statics.enableWeather = !Statics.enableWeather;
			MGC2Main.getPreferences().putBoolean("enableWeather", Statics.enableWeather);
			MGC2Main.getPreferences().flush();
		} else if (settingArea[38].contains(px, py) && keepAspectRatioToggle) {
			StageApplicationAdapter.keepAspectRatio = !StageApplicationAdapter.keepAspectRatio;
			MGC2Main.getPreferences().putBoolean("keepAspectRatio", StageApplicationAdapter.keepAspectRatio);
			MGC2Main.getPreferences().flush();
		} else if (settingArea[9].contains(px, py) && settingOkPressed) {
			hide(true);
		} else if (settingArea[33].contains(px, py) && closePressed) {
			hide(true);
		}

		// Every mark is cleared on each release, wherever it lands, so the next gesture starts
		// fresh.
		settingOkPressed = false;
		closePressed = false;
		Arrays.fill(settingToggle, false);
		antiAliasToggle = false;
		weatherToggle = false;
		keepAspectRatioToggle = false;

		return super.pointerReleased(px, py);
	}

	@Override
	public boolean pointerDragged(float px, float py) {
		return super.pointerDragged(px, py);
	}

	/**
	 * Saves the current sound flag under "sfx"; the caller flips the flag first.
	 */
	public void setSfx() {
		MGC2Main.getPreferences().putBoolean("sfx", SoundPlayer.enableSound);
		MGC2Main.getPreferences().flush();
	}

	/**
	 * Saves the music flag under "bgm" and starts or stops the title track to match it.
	 */
	public void setBgm() {
		MGC2Main.getPreferences().putBoolean("bgm", MusicPlayer.enableMusic);
		MGC2Main.getPreferences().flush();
		if (MusicPlayer.enableMusic) {
			MusicPlayer.play("title");
		} else {
			MusicPlayer.stop("title");
		}
	}
}
