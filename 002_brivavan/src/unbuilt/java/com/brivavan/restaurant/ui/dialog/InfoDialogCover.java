/*
 * Builds and runs a settings panel laid out from the "UI_Cover" sprite's collision areas. The
 * constructor loads the sprites and works out which server entry is selected. paint draws every
 * switch from the current static settings. The pointer methods turn a press followed by a release
 * on the same area into a change. Settings are toggled in place on static fields and written to
 * preferences at once. When the layout has at least 46 areas and the user source allows it, a
 * press on a server entry asks for confirmation; if the user accepts, a new custom source is
 * stored and the login state is reset.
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
	public Playerr cover, button;
	public CollisionArea[] settingArea;

	private FairyFont font;

	private boolean closePressed;

	/**
	 * Press flags: slots 0 to 6 are for areas 17 to 23, and slot 7 is for area 28. pointerReleased
	 * acts only when the press set the matching flag.
	 */
	private boolean[] settingToggle = new boolean[8];
	private boolean antiAliasToggle, weatherToggle, settingOkPressed, keepAspectRatioToggle;
	/**
	 * These are fields, not locals, because the confirm callback built in pointerPressed reads
	 * newServer later, when the dialog answers.
	 */
	private int previousServer = 0;
	private int newServer = 0;
	
	public InfoDialogCover(FairyFont font) {
		this.font = font;
		cover = new Playerr(Sys.spriteRoot + "UI_Cover" + MGC2MapManager.getLanResStr(), true, true, true);
		// Every settingArea index used below points into this array, taken from action 5, frame 0
		// of the cover sprite.
		settingArea = cover.getAction(5).getFrame(0).getReformedCollisionAreas();

		button = new Playerr(Sys.spriteRoot + "UI_Buttons", true, true);
		// A stored "custom_source" preference overrides the platform source, so a server chosen
		// earlier wins when the panel is opened again.
		int source = MGC2Main.instance.handler.getUserSource();
		source = MGC2Main.getPreferences().getInteger("custom_source", source);
		// Maps the source to a server entry. For example, source 16 or 19 gives entry 2, and 21 or
		// 17 falls to the else branch and gives 0. This runs after the field initialiser that sets
		// server to CN.
		if(source == 1 || source == 2) {
			server = 1;
		} else if (source == 15 || source == 18) {
			server = 1;
		} else if (source == 16 || source == 19) {
			server = 2;
		} else {
			server = 0;
		}

		appear = smallPanel; // 弹出动画
	}

	/**
	 * Only these eight source values get the server selector. It reads the platform source, not
	 * the stored custom source.
	 */
	public static boolean couldSwitchServer() {
		int source = MGC2Main.instance.handler.getUserSource();
		return source == 1 || source == 2 
		|| source == 15 
		|| source == 18 
		|| source == 16 || source == 19
                || source == 21 || source == 17;
	}

	/**
	 * Reverses the constructor's mapping for each platform. On Android or desktop, entries 0, 1
	 * and 2 give 21, 1 and 16. On iOS, 0 gives 17 and 2 gives 19; entry 1 and any other platform
	 * keep the default 2. Fed back into the constructor, 21 gives entry 0 and 16 gives entry 2.
	 */
	public static int getSourceFromServer(int server) {
		int source = 2;
		if(Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.Desktop) {
			if(server==0) source = 21;
			else if(server==1) source = 1;
			else if(server==2) source = 16;
		} else if(Gdx.app.getType() == Application.ApplicationType.iOS) {
			if(server==0) source = 17;
			else if(server==2) source = 19;
		}

		return source;
	}
	
	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		drawInfos(g);
		// Resets the colour and transform, so painting that follows starts from white and the
		// default matrix.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}
	
	private static final int contentLength = 990;
	private static final int TW = 1;
	private static final int CN = 0;
	private static final int US = 2;
	/**
	 * Index of the selected server entry, 0 to 2. It is also used as an offset into settingArea
	 * (40 + server) and as an index into Lan.common[134].
	 */
	private int server = CN;
	/**
	 * Draws with the shared MGC2Game.font, which hides the font field. The background and close
	 * button go first, so the options and labels sit on top.
	 */
	private void drawInfos(Graphics g) {
		FairyFont font = MGC2Game.font;
		cover.getAction(1).getFrame(1).paintNinePatch(g, settingArea[0]);
		cover.getAction(1).getFrame(3).paintFrame(g, settingArea[33], closePressed ? 0.9f : 1f);
		
		cover.getAction(1).getFrame(2).paintNinePatch(g, settingArea[3]);
		cover.getAction(1).getFrame(6).paintNinePatch(g, settingArea[1]);
		// 设置选项
		cover.getAction(5).getFrame(0).paint(g);

		// Label size depends on the language type: 20 for types 2 and 3, 24 otherwise.
		if (Lan.TYPE == 3) {
			font.setSize(20);
		} else if (Lan.TYPE == 2) {
			font.setSize(20);
		} else {
			font.setSize(24);
		}

		for (int i = 13; i < 17; i++) {

			// For language type 2, the label boxes are stretched around the area's centre by 46 in
			// width and 14 in height, so a 100 by 40 area is painted as 146 by 54.
			if (Lan.TYPE == 2) {
				cover.getAction(2).getFrame(14).paintNinePatch(g, settingArea[i].centerX(), settingArea[i].centerY(),
						34 + 12 + settingArea[i].width, 7 + 7 + settingArea[i].height);
			} else {
				cover.getAction(2).getFrame(14).paintFrame(g, settingArea[i]);
			}

		}

		// Labels 0 to 6 of Lan.infos[14] go to areas 10 to 16 in order.
		for (int i = 10; i < 17; i++) {
			font.drawString(g, Lan.infos[14][i - 10], settingArea[i].centerX(), settingArea[i].centerY(), 3, 0x666666);
		}
		font.drawString(g, Lan.infos[14][16], settingArea[25].centerX(), settingArea[25].centerY(), 3, 0x666666);
		font.drawString(g, Lan.infos[14][17], settingArea[26].centerX(), settingArea[26].centerY(), 3, 0x666666);
		font.drawString(g, Lan.infos[14][22], settingArea[27].centerX(), settingArea[27].centerY(), 3, 0x666666);
		font.drawString(g, Lan.infos[14][25], settingArea[37].centerX(), settingArea[37].centerY(), 3, 0x666666);

		font.setSize(24);
		font.drawString(g, Lan.infos[14][8 ], settingArea[24].centerX(), settingArea[24].centerY(), 3, 0x666666);

		// For the switch frames, 1 means on and 0 off. Quality is the exception: 2 for high, 3
		// otherwise.
		cover.getAction(4).getFrame(MusicPlayer.enableMusic ? 1 : 0).paintFrame(g, settingArea[17]);
		cover.getAction(4).getFrame(SoundPlayer.enableSound ? 1 : 0).paintFrame(g, settingArea[18]);
		cover.getAction(4).getFrame(Statics.highQuality ? 2 : 3).paintFrame(g, settingArea[28]);
		cover.getAction(4).getFrame(Statics.antiAlias ? 1 : 0).paintFrame(g, settingArea[29]);
		cover.getAction(4).getFrame(Statics.enableWeather ? 1 : 0).paintFrame(g, settingArea[30]);
		
		cover.getAction(4).getFrame(StageApplicationAdapter.keepAspectRatio ? 1 : 0).paintFrame(g, settingArea[38]);

		// The server selector uses areas 40 to 45, so layouts with fewer than 46 areas skip it
		// instead of indexing past the array.
		if(settingArea.length >= 46) {
			if(couldSwitchServer()) {
				cover.getAction(1).getFrame(4).paintFrame(g, settingArea[40]);
				cover.getAction(1).getFrame(4).paintFrame(g, settingArea[41]);
				cover.getAction(1).getFrame(4).paintFrame(g, settingArea[42]);
				// Overlays the selected frame on the chosen entry; with server 1 it lands on area
				// 41.
				cover.getAction(1).getFrame(5).paintFrame(g, settingArea[40 + server]);

				font.setSize(24);
				font.drawString(g, Lan.common[134][0], settingArea[43].centerX(), settingArea[43].centerY(), 3, 0x666666);
				font.drawString(g, Lan.common[134][1], settingArea[44].centerX(), settingArea[43].centerY(), 3, 0x666666);
				font.drawString(g, Lan.common[134][2], settingArea[45].centerX(), settingArea[43].centerY(), 3, 0x666666);
			}
		}

		button.getAction(8).getFrame(settingOkPressed ? 1 : 0).paintFrame(g, settingArea[9]);
		font.setSize(28);
		// The OK label is raised 10 pixels normally and 5 when pressed, following the pressed
		// button frame down.
		font.drawBorderedStringWidth(g, Lan.common[1][0], settingArea[9].centerX(), settingArea[9].centerY()+(settingOkPressed?-5:-10), 3, 0x138200, 0xffffff,2);
	}

	/**
	 * Releases both sprites and nulls them, so a second call does nothing.
	 */
	public void clear() {
		if (cover != null) {
			cover.clear();
			cover = null;
		}
		if (button != null) {
			button.clear();
			button = null;
		}
	}

	public boolean pointerPressed(float x, float y) {

		// Only flags 0 and 1 (music and sound) are read on release. This loop runs apart from the
		// else-if chain below.
		for (int i = 17; i < 24; i++) { // 背景音乐，音效
			if (settingArea[i].contains(x, y)) {
				settingToggle[i - 17] = true;
				SoundPlayer.play("btn_bubble2");
			}
		}
		if (settingArea[28].contains(x, y)) {
			settingToggle[7] = true;
			SoundPlayer.play("btn_bubble2");
		} else if (settingArea[29].contains(x, y)) {
			antiAliasToggle = true;
			SoundPlayer.play("btn_bubble2");
		} else if (settingArea[30].contains(x, y)) {
			weatherToggle = true;
			SoundPlayer.play("btn_bubble2");
		} else if (settingArea[9].contains(x, y)) {
			settingOkPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (settingArea[38].contains(x, y)) {
			keepAspectRatioToggle = true;
			SoundPlayer.play("btn_bubble2");
		} else if (settingArea[33].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		}

		// Runs apart from the checks above and starts from the current server. A press outside
		// areas 40 to 42 leaves newServer equal to server, so no dialog is shown.
		if(settingArea.length >= 46 && couldSwitchServer()) {
			previousServer = server;
			newServer = previousServer;
			if(settingArea[40].contains(x, y)) {
				SoundPlayer.play("btn_bubble2");
				newServer = 0;
			} else if(settingArea[41].contains(x, y)) {
				SoundPlayer.play("btn_bubble2");
				newServer = 1;
			} else if(settingArea[42].contains(x, y)) {
				SoundPlayer.play("btn_bubble2");
				newServer = 2;
			}

			// The server does not change on press, only when the confirmation callback receives
			// 10. {0} and {1} in the message are filled with the old and new server names.
			if(newServer != previousServer) {
				// confirm before switching server
				TextMessage.showTextDialog(new Callback() {
					@Override
					public void callback(int val) {
						if (val == 10) {
							hide(true);
							server = newServer;

							// The chosen entry is saved as a source value and flushed, so the
							// constructor picks it up next time. Then the server status and the
							// login setup are reset.
							int customSource = getSourceFromServer(server);
							MGC2Main.getPreferences().putInteger("custom_source", customSource);
							MGC2Main.getPreferences().flush();
							GameClientHelper.resetServerStatus();
							MGC2Cover.instance.reinitWechatLogin();
						}
					}
				}, Lan.common[135][0].replace("{0}", Lan.common[134][previousServer]).replace("{1}", Lan.common[134][newServer]), Lan.common[135][1], Lan.common[135][2]);
			}
		}
		return super.pointerPressed(x, y);
	}

	/**
	 * A change happens only when the release lands in the same area whose flag the press set.
	 * Releasing elsewhere just cancels it.
	 */
	public boolean pointerReleased(float x, float y) {
		if (settingArea[17].contains(x, y) && settingToggle[0]) {
			MusicPlayer.enableMusic = !MusicPlayer.enableMusic;
			// Marks the setting to be sent after login. setBgm then saves it and starts or stops
			// the title music.
			MGC2Client.needUpdateSettingAfterLogin = true;
			setBgm();
		} else if (settingArea[18].contains(x, y) && settingToggle[1]) {
			SoundPlayer.enableSound = !SoundPlayer.enableSound;
			MGC2Client.needUpdateSettingAfterLogin = true;
			setSfx();
		} else if (settingArea[28].contains(x, y) && settingToggle[7]) {
			// Quality and anti-aliasing changes are saved and then MGC2Game.setHuazhi is called.
			// Weather and aspect-ratio changes are only saved.
			Statics.highQuality = Statics.highQuality ? false : true;
			MGC2Main.getPreferences().putBoolean("highQuality", Statics.highQuality);
			MGC2Main.getPreferences().flush();

			MGC2Game.setHuazhi();
		} else if (settingArea[29].contains(x, y) && antiAliasToggle) {
			Statics.antiAlias = Statics.antiAlias ? false : true;
			MGC2Main.getPreferences().putBoolean("antiAlias", Statics.antiAlias);
			MGC2Main.getPreferences().flush();

			MGC2Game.setHuazhi();
		} else if (settingArea[30].contains(x, y) && weatherToggle) {
			Statics.enableWeather = Statics.enableWeather ? false : true;
			MGC2Main.getPreferences().putBoolean("enableWeather", Statics.enableWeather);
			MGC2Main.getPreferences().flush();
		} else if (settingArea[38].contains(x, y) && keepAspectRatioToggle) {
			StageApplicationAdapter.keepAspectRatio = StageApplicationAdapter.keepAspectRatio ? false : true;
			MGC2Main.getPreferences().putBoolean("keepAspectRatio", StageApplicationAdapter.keepAspectRatio);
			MGC2Main.getPreferences().flush();
			
		} else if (settingArea[9].contains(x, y) && settingOkPressed) {
			hide(true);
		} else if (settingArea[33].contains(x, y) && closePressed) {
			hide(true);
		}

		// Every press flag is cleared on each release, matched or not, so a later release without
		// a new press does nothing.
		settingOkPressed = false;
		closePressed = false;
		antiAliasToggle = weatherToggle = keepAspectRatioToggle = false;
		Arrays.fill(settingToggle, false);

		return super.pointerReleased(x, y);
	}

	public boolean pointerDragged(float x, float y) {

		return super.pointerDragged(x, y);
	}


	public void setSfx() {
		MGC2Main.getPreferences().putBoolean("sfx", SoundPlayer.enableSound);
		MGC2Main.getPreferences().flush();
	}

	/**
	 * Saves the music setting and plays or stops the "title" track to match it.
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
