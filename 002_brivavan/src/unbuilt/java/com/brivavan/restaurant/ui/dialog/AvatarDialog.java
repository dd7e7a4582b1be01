/*
 * Shows a dialog for one avatar slot: it paints a panel, the slot's picture or a gender
 * placeholder, and buttons whose layout depends on isMain and the server flag show_share_qrcode.
 * Presses only arm a flag, and the matching release runs the action. The actions are use
 * (changeAvatar), modify (pick an image, check for a GIF header, upload), delete, and random (a
 * background thread downloads an image, deletes the slot and uploads it). setData must run before
 * paint, because paint reads avatar without a null check.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.userdata.Avatar;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AvatarDialog extends Notification {

	/**
	 * URL templates whose {0} placeholder is replaced with a random id in getRandomAvatar.
	 */
	public static String randomAvatar_CN = "http://avatars-cn.example/avatar-anime/{0}.jpg";
	public static String randomAvatar_TW = "http://avatars-hk.example/avatar-anime/{0}.jpg";



	public Playerr anim;

	public MGC2MapManager mm;

	/**
	 * Taken from frame 8 of action 0. Indexes 0 and 2 are the backgrounds, 1 is close, 3 is the
	 * picture, 4 to 7 are use/modify/delete/random, 8 is the title and 9 is the modify button used
	 * when isMain.
	 */
	public CollisionArea[] area;

	/**
	 * Press flags are set in pointerPressed, drawn as pressed frames in paint, and all cleared at
	 * the end of pointerReleased.
	 */
	private boolean usePressed;
	private boolean modifyPressed;
	private boolean deletePressed;
	private boolean randomPressed;

	private boolean closePressed;


	public Avatar avatar;

	/**
	 * Slot index passed to every client call. isMain switches to the layout with the single modify
	 * button.
	 */
	public int location;
	public boolean isMain;

	// Picks the avatar download host by the user's account source
	private static String getAvatarHost() {
		// Source 0 chooses by server URL prefix, and each listed source code maps to one template.
		// Any code not listed falls through to the CN template at the end.
		int source = MGC2Main.instance.handler.getUserSource();
		if (source == 0) {
			String serverUrl = MGC2Main.instance.handler.getServerUrl();
			if (serverUrl.startsWith("jp-server.example")) {
				return randomAvatar_TW;
			} else {
				return randomAvatar_CN;
			}
		}
		if (source == 20) {
			return randomAvatar_TW;
		}
		if (source == 17
				|| source == 6
				|| source == 8
				|| source == 12
				|| source == 10
				|| source == 25
				|| source == 27
				|| source == 26
				|| source == 3
				|| source == 7
				|| source == 5
				|| source == 11
				|| source == 9
				|| source == 4) {
			return randomAvatar_CN;
		}
		if (source == 1
				|| source == 15
				|| source == 16
				|| source == 18
				|| source == 2
				|| source == 19) {
			return randomAvatar_TW;
		}
				
		return randomAvatar_CN;
	}

	/**
	 * Runs on a new thread so the network read does not block the caller. The id bound drops from
	 * 10000 to 10 when show_share_qrcode is false.
	 */
	public void getRandomAvatar() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {

					int ranId = Tool.getRandom(10000);
					if(!mm.client.serverValues.getBoolean("show_share_qrcode", true)) ranId = Tool.getRandom(10);

					// For example, with id 42 the placeholder becomes 42, so the path ends in
					// /42.jpg.
					String urlStr = getAvatarHost().replace("{0}", "" + ranId);
					System.out.println(urlStr);
					URL url = new URL(urlStr);
					conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					conn.setDoOutput(false);
					conn.setDoInput(true);

					conn.connect();

					InputStream in = conn.getInputStream();

					DataInputStream din = new DataInputStream(in);
					int total = 0;

					int read = 0;
					ByteArrayOutputStream bou = new ByteArrayOutputStream();
					// Reads 1024-byte chunks until read returns -1, appending each chunk to bou.
					while (read != -1) {
						byte[] b = new byte[1024];
						read = din.read(b);

						if (read != -1) {
							bou.write(b, 0, read);
							total += read;
						}
					}
					din.close();
					byte[] data = bou.toByteArray();
					if (data != null) {
						// Overwrites a single tempAvatar file under the archive path with each
						// download.
						FileHandle file = Gdx.files
								.external(Statics.mainArchivePath + "assets/tempAvatar");
						file.writeBytes(data, false);

						// The slot is deleted before the upload starts, so a failed upload can
						// leave the slot empty.
						mm.client.deleteAvatar(location);
						mm.client.uploadAvatar(data, location, false, new Callback() {

							@Override
							public void callback(int state) {
								if (state == 0) {
									// Checked because clear() may have nulled avatar if the dialog
									// was closed before the upload finished.
									if (avatar != null) {
										avatar.reload();
									}
									if (isMain) {
										mm.client.changeAvatar(location);
									} else {
										// For a non-main slot, the new picture becomes current and
										// the dialog closes only when slot 0 has no avatar.
										if (mm.user.avatarList[0].isNoAvatar()) {
											mm.client.changeAvatar(location);
											hide(true);
										}
									}
								}
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}

		}).start();
	}

	/**
	 * Reads mm.client.serverValues, so the client must already exist when the dialog is built.
	 */
	public AvatarDialog(MGC2MapManager mm) {
		this.mm = mm;

		anim = new Playerr(Sys.spriteRoot + "UI_Infos" + MGC2MapManager.getDeviceResStr(), true,
				true);
		area = anim.getAction(0).getFrame(8).getReformedCollisionAreas();
		appear = smallPanel;
		// With the flag off, the modify button is not drawn. Use moves right by 68 and delete and
		// random move left by 68 to close the gap, and area[5] is pushed far to the right, away
		// from the other buttons.
		if(!mm.client.serverValues.getBoolean("show_share_qrcode", true)){
			area[4].x+=68;
			area[5].x+=6800;
			area[6].x-=68;
			area[7].x-=68;
		}
	}

	/**
	 * Returns this so it can be chained after construction, for example new
	 * AvatarDialog(mm).setData(a, 2, false).
	 */
	public AvatarDialog setData(Avatar avatar, int location,boolean isMain) {
		this.avatar = avatar;
		this.location = location;
		this.isMain = isMain;
		return this;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);

		// Backgrounds are painted before the frame overlay. The close button is then scaled to 0.9
		// while pressed.
		anim.getAction(1).getFrame(1).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[2]);

		anim.getAction(0).getFrame(8).paint(g);

		anim.getAction(2).frames[0].paintFrame(g, area[1], closePressed ? 0.9f : 1.0f);

		// Anchor 3 is the J2ME HCENTER|VCENTER combination, so the image is centred in area 3 and
		// stretched to its size.
		if (avatar.getImage() != null) {
			g.drawImage(avatar.getImage(), area[3].centerX(), area[3].centerY(), area[3].width,
					area[3].height, 3);
		} else {
			// While the image loads, a spinner sits over the placeholder. Its angle is MAIN_LOOP_N
			// / 15 * 45 with integer division, so loop 30 gives 90 and it steps 45 degrees every
			// 15 ticks.
			if (avatar.loadingAvatar()) {
				mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1)
						.paintFrame(g, area[3].centerX(), area[3].centerY(), area[3].width,
								area[3].height);
				mm.bubble.getAction(3).getFrame(0).paintFrame(g, area[3].centerX(),
						area[3].centerY(), Global.MAIN_LOOP_N / 15 * 45, true, 1.0f, 1f);
			} else {
				mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1)
						.paintFrame(g, area[3].centerX(), area[3].centerY(), area[3].width,
								area[3].height);
			}

		}

		mm.font.setSize(36);
		mm.font.drawBorderedStringWidth(g, Lan.infos[10][0], area[8].centerX(), area[8].centerY(), 3, 11896926, 0xFFFFFF, 2);

		mm.font.setSize(24);
		// Labels sit 8 units above centre when the button is up and 5 when pressed, so they follow
		// the sunken button face.
		if (isMain) {
			mm.button.getAction(50).frames[modifyPressed ? 1 : 0].paintFrame(g, area[9]);
			mm.font.drawBorderedStringWidth(g, Lan.infos[10][2], area[9].centerX(),
					area[9].centerY() + (modifyPressed ? -5 : -8), 3, 9655296, 0xFFFFFF, 2);
		} else {
			if (mm.client.serverValues.getBoolean("show_share_qrcode", true)) {
				mm.button.getAction(42).frames[usePressed ? 1 : 0].paintFrame(g, area[4]);
				mm.button.getAction(50).frames[modifyPressed ? 1 : 0].paintFrame(g, area[5]);
				mm.button.getAction(49).frames[deletePressed ? 1 : 0].paintFrame(g, area[6]);
				mm.button.getAction(50).frames[randomPressed ? 1 : 0].paintFrame(g, area[7]);

				mm.font.drawBorderedStringWidth(g, Lan.infos[10][1], area[4].centerX(),
						area[4].centerY() + (usePressed ? -5 : -8), 3, 1278464, 0xFFFFFF, 2);
				mm.font.drawBorderedStringWidth(g, Lan.infos[10][2], area[5].centerX(),
						area[5].centerY() + (modifyPressed ? -5 : -8), 3, 9655296, 0xFFFFFF, 2);
				mm.font.drawBorderedStringWidth(g, Lan.infos[10][3], area[6].centerX(),
						area[6].centerY() + (deletePressed ? -5 : -8), 3, 14098464, 0xFFFFFF, 2);
				mm.font.drawBorderedStringWidth(g, Lan.infos[10][4], area[7].centerX(),
						area[7].centerY() + (randomPressed ? -5 : -8), 3, 9655296, 0xFFFFFF, 2);
			} else {
				mm.button.getAction(42).frames[usePressed ? 1 : 0].paintFrame(g, area[4]);
				mm.button.getAction(49).frames[deletePressed ? 1 : 0].paintFrame(g, area[6]);
				mm.button.getAction(50).frames[randomPressed ? 1 : 0].paintFrame(g, area[7]);

				mm.font.drawBorderedStringWidth(g, Lan.infos[10][1], area[4].centerX(),
						area[4].centerY() + (usePressed ? -5 : -8), 3, 1278464, 0xFFFFFF, 2);
				mm.font.drawBorderedStringWidth(g, Lan.infos[10][3], area[6].centerX(),
						area[6].centerY() + (deletePressed ? -5 : -8), 3, 14098464, 0xFFFFFF, 2);
				mm.font.drawBorderedStringWidth(g, Lan.infos[10][4], area[7].centerX(),
						area[7].centerY() + (randomPressed ? -5 : -8), 3, 9655296, 0xFFFFFF, 2);
			}
		}
		// Restores colour and transform so later painting starts from the defaults.
		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * Releases and nulls both resources, so setData must be called again before the dialog is
	 * painted again.
	 */
	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (avatar != null) {
			avatar.clear();
			avatar = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// The first matching branch wins. Buttons 4 to 7 respond only when isMain is false, while
		// close responds in both layouts.
		if (area[4].contains(x, y) && !isMain) {
			usePressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (!isMain && area[5].contains(x, y)) {
			modifyPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (isMain && area[9].contains(x, y)) {
			modifyPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[6].contains(x, y) && !isMain) {
			deletePressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[7].contains(x, y) && !isMain) {
			randomPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[1].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// An action fires only when the release lands inside the same button whose flag was armed
		// on press.
		if (area[4].contains(x, y) && usePressed) {
			// Use is accepted while the picture is loaded or still loading; otherwise a toast is
			// shown. The dialog hides in both cases.
			if(avatar.getImage() != null || avatar.loadingAvatar()){
				mm.client.changeAvatar(location);
			} else {
				ToastMessage.showToast(Lan.info[0][44]);;
			}
			hide(true);
		} else if ((area[5].contains(x, y) || area[9].contains(x, y)) && modifyPressed) {
			// b is true from VIP level 4 upward and is passed on to the image picker.
			boolean b = false;
			if (MGC2MapManager.instance.user.getVipLevel() < 4) {
				b = false;
			}else{
				b = true;
			}
			MGC2Main.instance.handler.selectAvatarImage(b,new Callback() {
				
				@Override
				public void callback(Object obj) {
					// A null result means the picker returned nothing, so there is nothing to
					// upload.
					if(obj == null) return;
					byte[] data = (byte[]) obj;
					
					boolean isGif = false;
					try {
						ByteArrayInputStream in = new ByteArrayInputStream(data);
						String tag = "";
						// Reads the first six bytes as characters and flags GIF data by its ASCII
						// prefix. Bytes past the end read as -1 and cannot make the prefix match.
						for (int i = 0; i < 6; i++) {
							int u = in.read();
							char c = (char) u;
							tag += c;
						}
						if (tag.startsWith("GIF")) {
							isGif = true;
						}
						in.close();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					
					mm.client.uploadAvatar(data, location, isGif, new Callback() {
						@Override
						public void callback(int state) {
							if (state == 0) {
								avatar.reload();
								if (isMain) {
									mm.client.changeAvatar(location);
								} else {
									if (mm.user.avatarList[0].isNoAvatar()) {
										mm.client.changeAvatar(location);
										hide(true);
									}
								}
							}
						}
					});
					
				}
			});
			
		} else if (area[6].contains(x, y) && deletePressed) {
			// Deletes on the server without closing the dialog.
			mm.client.deleteAvatar(location);
		} else if (area[7].contains(x, y) && randomPressed) {
			getRandomAvatar();
		} else if (area[1].contains(x, y) && closePressed) {
			hide(true);
		}
		// Every flag is cleared whatever branch ran, so a press followed by a release elsewhere
		// does nothing.
		usePressed = false;
		deletePressed = false;
		modifyPressed = false;
		randomPressed = false;
		closePressed = false;
		return super.pointerReleased(x, y);
	}

}
