/*
 * A pop-up panel shows one marriage record: both partners' dressed bodies, avatars, nicknames,
 * names, levels, the days married and the love points. setMarryStatusBean must run before paint,
 * because paint reads bean without a null check; it loads both avatars and builds each body from
 * that partner's manager settings through setAvatar. Touches pair a press with a release: close
 * hides the dialog, an avatar tap opens that other user's info dialog, the share button either
 * takes a screenshot (editable) or sends a blessing, and tapping one's own nickname opens an input
 * that checks and sends a new one. The hideButton flag links paint to the screenshot path so the
 * buttons stay out of the capture.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.avatar.TPlayerr;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.ManagerSettings;
import com.brivavan.moegirlcafe.bean.MarryStatusBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.SensitiveWords;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.Avatar;

public class MarryStatusDialog extends Notification {

	private boolean closePressed;
	private boolean sharePressed;

	public Avatar avatar0, avatar1;
	public MarryStatusBean bean;

	public boolean editable;
	
	/**
	 * Module indices tinted with the partner's hair color every frame; paint passes this array to
	 * setColor on each body's current frame.
	 */
	public static final int[] hairModules = { 4, 5, 10, 33, 34, 39 };
	/**
	 * Hair color per partner, index 0 for the requester and 1 for the responder, filled by
	 * setAvatar.
	 */
	private int[] hairColor = new int[2];

	public Playerr anim;
	public CollisionArea[] area;
	public TPlayerr body0;
	public TPlayerr body1;

	public MGC2MapManager mm;

	public MarryStatusDialog(MGC2MapManager mm) {
		this.mm = mm;

		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(0).getFrame(127).getReformedCollisionAreas();

		// Two separate players, so each partner keeps its own set of schemes.
		body0 = new TPlayerr(Sys.avatarRoot + Statics.staffBodyPath, Statics.useTimothyBuffer);
		body1 = new TPlayerr(Sys.avatarRoot + Statics.staffBodyPath, Statics.useTimothyBuffer);

		appear = smallPanel;
	}

	public void setMarryStatusBean(MarryStatusBean bean, boolean editable) {
		this.bean = bean;
		this.editable = editable;
		this.avatar0 = Avatar.getAvatar(bean.request_user, 0,
				mm.user.tryGetModifyAvatarTime(bean.request_user), 0, 1, true);
		this.avatar1 = Avatar.getAvatar(bean.response_user, 0,
				mm.user.tryGetModifyAvatarTime(bean.response_user), 0, 1, true);

		// Each partner's look is parsed from the manager string stored on the record.
		ManagerSettings settings = new ManagerSettings();
		settings.parse(bean.request_manager);
		setAvatar(0, body0, settings);

		ManagerSettings settings2 = new ManagerSettings();
		settings2.parse(bean.response_manager);
		setAvatar(1, body1, settings2);
	}

	public void setAvatar(int id, TPlayerr td, ManagerSettings settings) {
		// The body gender comes from the partner's gender in the bean, not from the settings, and
		// both branches set the same hair.
		boolean male = (id == 0 ? bean.request_gender : bean.response_gender) == 0 ? true : false;
		// Slot 0 picks the base body (0 for gender 0, else 1); slots 8 hair, 9 face, 3 clothes, 5
		// facewear and 4 headwear are then laid over it.
		td.setCurrScheme(0, male ? 0 : 1);
		if (male)
			td.coverScheme(8, settings.hair);
		else
			td.coverScheme(8, settings.hair);
		// The hair color is only stored here; paint applies it to the hair modules each frame.
		hairColor[id] = settings.getHairColor();
		td.coverScheme(9, settings.face);
		td.coverScheme(3, settings.getClothesAnim());

		td.coverScheme(5, settings.getFacewearAnim());
		td.coverScheme(4, settings.getHeadwearAnim());
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);

		// The close button is left out while hideButton is set, i.e. during the share screenshot.
		if (!hideButton) {
			mm.lanRes.getAction(0).getFrame(38).paintFrame(g, area[17], closePressed ? 0.9f : 1);
		}
		// Draws the whole layout frame 127, the same frame whose collision areas give the slots
		// used here.
		anim.getAction(0).getFrame(127).paint(g);

		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.marry[0][0], area[0].centerX() + offx,
					area[0].centerY() + offy, Graphics.HCENTER | Graphics.VCENTER, 5900296, 16776448, 16742656, 3,
					true);
		}

		mm.font.setSize(22);
		// The day count includes both ends: marrying and viewing on the same day shows 1, and a
		// marriage on day 100 viewed on day 102 shows 102-100+1 = 3 in place of {1}.
		int marryDay = Tool.mmToDay(bean.marry_time);
		int todayDay = Tool.mmToDay(UserBean.getCurrTimeMM());
		mm.font.drawBorderedStringWidthGradual(g,
				Lan.marry[1][1].replace("{1}", "" + (todayDay - marryDay + 1)), area[1].centerX() + offx,
				area[1].centerY() + offy, Graphics.HCENTER | Graphics.VCENTER, 9585436, 16776694, 15183118, 2, true);

		mm.font.drawBorderedStringWidthGradual(g, Lan.marry[1][2], area[4].centerX() + offx, area[4].centerY() + offy,
				Graphics.HCENTER | Graphics.VCENTER, 9585436, 16776694, 15183118, 2, true);
		// Love points are drawn with vipFont at scale 0.8.
		mm.vipFont.drawString(g, "" + bean.love_pt, area[5].centerX() + offx, area[5].centerY() + offy,
				Graphics.HCENTER | Graphics.VCENTER, 0.8f);

		mm.font.setSize(28);
		if (!hideButton) {
			// The label is Lan.marry[1][0] when editable, else [1][15]. Viewers who have already
			// blessed this record (bean.id in myBless) get button 95 with grey text; everyone else
			// gets button 93 with the default label color.
			if (editable) {
				mm.button.getAction(93).frames[sharePressed ? 1 : 0].paintFrame(g, area[12]);
				mm.font.drawBorderedStringWidth(g, Lan.marry[1][editable ? 0 : 15], area[12].centerX(),
						area[12].centerY() + (sharePressed ? -5 : -10), Graphics.HCENTER | Graphics.VCENTER, 1278464,
						0xffffff, 2);
			} else {
				if (mm.user.gameData.myBless.contains(bean.id)) {
					mm.button.getAction(95).frames[sharePressed ? 1 : 0].paintFrame(g, area[12]);
					mm.font.drawBorderedStringWidth(g, Lan.marry[1][editable ? 0 : 15], area[12].centerX(),
							area[12].centerY() + (sharePressed ? -5 : -10), Graphics.HCENTER | Graphics.VCENTER,
							0x656565, 0xffffff, 2);
				} else {
					mm.button.getAction(93).frames[sharePressed ? 1 : 0].paintFrame(g, area[12]);
					mm.font.drawBorderedStringWidth(g, Lan.marry[1][editable ? 0 : 15], area[12].centerX(),
							area[12].centerY() + (sharePressed ? -5 : -10), Graphics.HCENTER | Graphics.VCENTER,
							1278464, 0xffffff, 2);
				}
			}
		}

		// Each body is prepared again every frame: the emotion modules are reset, the hair is
		// tinted and action 0 is set. The requester's body is drawn flipped on X, and both are
		// drawn 20 px below their slot center.
		resetEmo(body0);
		body0.getCurrFrame().setColor(hairModules, hairColor[0]);
		body0.setAction(0, -1);
		body0.paintFlipX(g, area[2].centerX(), area[2].centerY() + 20);
		resetEmo(body1);
		body1.getCurrFrame().setColor(hairModules, hairColor[1]);
		body1.setAction(0, -1);
		body1.paint(g, area[3].centerX(), area[3].centerY() + 20);
		body1.getCurrFrame().setColor(null, 0);

		// 头像
		if (avatar0 != null) {
			// Same fallback as in the responder block: the loaded image, else a gender
			// placeholder, plus a spinner while loading.
			if (avatar0.getImage() != null) {
				g.drawImage(avatar0.getImage(), area[13].centerX(), area[13].centerY(), area[13].width, area[13].height,
						Graphics.HCENTER | Graphics.VCENTER);
			} else {
				if (avatar0.loadingAvatar()) {
					mm.bubble.getAction(2).getFrame(bean.request_gender == 0 ? 0 : 1)
							.paintFrame(g, area[13].centerX(), area[13].centerY(), area[13].width, area[13].height);
					mm.bubble.getAction(3).getFrame(0).paintFrame(g, area[13].centerX(), area[13].centerY(),
							45 * (Global.MAIN_LOOP_N / 15), true, 1, 1);
				} else {
					mm.bubble.getAction(2).getFrame(bean.request_gender == 0 ? 0 : 1)
							.paintFrame(g, area[13].centerX(), area[13].centerY(), area[13].width, area[13].height);
				}
			}
		}
		if (avatar1 != null) {
			if (avatar1.getImage() != null) {
				g.drawImage(avatar1.getImage(), area[14].centerX(), area[14].centerY(), area[14].width, area[14].height,
						Graphics.HCENTER | Graphics.VCENTER);
			} else {
				if (avatar1.loadingAvatar()) {
					mm.bubble.getAction(2).getFrame(bean.response_gender == 0 ? 0 : 1)
							.paintFrame(g, area[14].centerX(), area[14].centerY(), area[14].width, area[14].height);
					mm.bubble.getAction(3).getFrame(0).paintFrame(g, area[14].centerX(), area[14].centerY(),
							45 * (Global.MAIN_LOOP_N / 15), true, 1, 1);
				} else {
					mm.bubble.getAction(2).getFrame(bean.response_gender == 0 ? 0 : 1)
							.paintFrame(g, area[14].centerX(), area[14].centerY(), area[14].width, area[14].height);
				}
			}
		}

		// Frame 50 is drawn over both avatar slots whether or not an image is loaded.
		anim.getAction(1).getFrame(50).paintFrame(g, area[13]);
		anim.getAction(1).getFrame(50).paintFrame(g, area[14]);

		if (!isHiding()) {
			mm.font.setSize(20);
			// The shown nickname has Lan.marry[1][11] and the partner's name removed; the same
			// stripped text is measured for the edit icon and preset in the edit box.
			mm.font.drawBorderedStringRGBA(g, bean.request_nick.replace(Lan.marry[1][11], "").replace(bean.response_name, ""), area[6].centerX() + offx,
					area[6].centerY() + offy, Graphics.HCENTER | Graphics.VCENTER, 0x44888888, 0xffffff);
			mm.font.drawBorderedStringRGBA(g, bean.response_nick.replace(Lan.marry[1][11], "").replace(bean.request_name, ""), area[7].centerX() + offx,
					area[7].centerY() + offy, Graphics.HCENTER | Graphics.VCENTER, 0x44888888, 0xffffff);
			if (editable && !hideButton) {
				// The edit icon goes next to the viewer's own nickname, at center + half the text
				// width + 15, e.g. a 120 px nickname centered at 300 puts it at 375.
				if (bean.isRequest(mm.user.getUserId())) {
					float len = mm.font.getWidth(bean.request_nick.replace(Lan.marry[1][11], "").replace(bean.response_name, ""));
					mm.staff.getAction(5).getFrame(11).paintFrame(g, area[6].centerX() + offx + len / 2 + 15, area[6].centerY() + offy, 0.7f);
				} else {
					float len = mm.font.getWidth(bean.response_nick.replace(Lan.marry[1][11], "").replace(bean.request_name, ""));
					mm.staff.getAction(5).getFrame(11).paintFrame(g, area[7].centerX() + offx + len / 2 + 15, area[7].centerY() + offy, 0.7f);
				}
			}

			mm.font.setSize(24);
			mm.font.drawBorderedStringRGBA(g, bean.request_name, area[8].centerX() + offx, area[8].centerY() + offy,
					Graphics.HCENTER | Graphics.VCENTER, 0x33FFFFFF, 0xE0FF98);

			mm.font.drawBorderedStringRGBA(g, bean.response_name, area[9].centerX() + offx, area[9].centerY() + offy,
					Graphics.HCENTER | Graphics.VCENTER, 0x33FFFFFF, 0xE0FF98);

			// Level labels sit 25 px right of their slot center.
			mm.friendsLvFont.drawString(g, "Lv." + bean.request_lv, area[10].centerX() + offx + 25,
					area[10].centerY() + offy, Graphics.HCENTER | Graphics.VCENTER);
			mm.friendsLvFont.drawString(g, "Lv." + bean.response_lv, area[11].centerX() + offx + 25,
					area[11].centerY() + offy, Graphics.HCENTER | Graphics.VCENTER);
		}

		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * Acts only while CPerson.emoVisible is set: it clears that shared flag, shows module 15 and
	 * hides module 53 on the given body. Once the flag is false, later calls change nothing, so
	 * body1 is only touched if something set the flag again.
	 */
	public void resetEmo(TPlayerr body2) {
		boolean emoV = CPerson.emoVisible;
		if (emoV) {
			CPerson.emoVisible = false;
			body2.ag.modules[15].setVisible(true);
			body2.ag.modules[53].setVisible(false);
		}
	}

	/**
	 * True only during the share screenshot delay; paint then skips the close button, the share
	 * button and the edit icon.
	 */
	private boolean hideButton;

	@Override
	public boolean pointerPressed(float x, float y) {
		if (area[17].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (area[12].contains(x, y)) {
			sharePressed = true;
			// The sound shows whether a blessing was already sent: dont_allow when bean.id is in
			// myBless.
			if(mm.user.gameData.myBless.contains(bean.id)){
				SoundPlayer.play("dont_allow");
			}else{
				SoundPlayer.play("btn_bubble2");
			}
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		if (area[17].contains(x, y) && closePressed) {
			mm.setActionTriggered();
			hide(true);
		} else if (area[13].contains(x, y)) {
			if (bean.request_user != mm.user.getUserId()) {
				UserInfoDialog diag = new UserInfoDialog(mm);
				diag.setData(bean.request_user);
				MGC2MapManager.addNotification(diag);
			}
		} else if (area[14].contains(x, y)) {
			if (bean.response_user != mm.user.getUserId()) {
				UserInfoDialog diag = new UserInfoDialog(mm);
				diag.setData(bean.response_user);
				MGC2MapManager.addNotification(diag);
			}
		} else if (area[12].contains(x, y) && sharePressed) {

			mm.setActionTriggered();
			if (editable) {
				// hide the buttons for a moment so they are not captured in the screenshot
				hideButton = true;
				// A background thread waits 100 ms to give paint time to draw without the buttons.
				// The capture then runs on the rendering thread through postRunnable, followed by
				// state 7, restoring the buttons and hiding the dialog.
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}

						Gdx.app.postRunnable(new Runnable() {

							@Override
							public void run() {
								String path = Sys.sdCardRootSuffix + "MGC2_MARRY_SHARE";
								// The capture covers the whole HUD area and is kept in
								// mm.screenshot under that path.
								mm.screenshot = MGC2Main.instance.handler.makeScreenShot(path, 0, 0, Global.HUDWidth,
										Global.HUDHeight, true, true);
								mm.setState(7);
								hideButton = false;
								hide(true);
							}
						});
					}
				}).start();

			} else {
				// A record can be blessed once; later taps only show a toast.
				if(mm.user.gameData.myBless.contains(bean.id)){
					ToastMessage.showToast(Lan.marry[2][4]);
				}else{
					mm.client.blessMarry(bean);
				}
			}
		} else if (area[6].contains(x, y) && bean.isRequest(mm.user.getUserId()) && editable) {
			// The callback turns down text longer than 16 characters (17 fails). When isChinaSUser
			// holds for the user's source, it also turns down text with an illegal word, each time
			// with a toast. Otherwise it updates the local record at once and sends the change to
			// the server.
			MGC2Main.instance.handler.showInput(Lan.marry[1][14], bean.request_nick.replace(Lan.marry[1][11], "").replace(bean.response_name, ""), new Callback() {

				@Override
				public void callback(Object obj) {
					String txt = obj.toString();
					if(txt.length() > 16){
						ToastMessage.showToast(Lan.info[0][54].replace("{0}", "16"));
						return;
					}
					if (Statics.isChinaSUser(mm.user.gameData.getUserSource())&&SensitiveWords.containIllegalWord(txt)) {
						ToastMessage.showToast(Lan.errorCode[0][4]);
						return;
					}
					bean.request_nick = txt;
					mm.client.changeMarryNick(bean.id, bean.isRequest(mm.user.getUserId()), txt);
				}
			});
		} else if (area[7].contains(x, y) && !bean.isRequest(mm.user.getUserId()) && editable) {
			// This is the responder's side: the tap only counts on the responder's slot when the
			// viewer is not the requester.
			MGC2Main.instance.handler.showInput(Lan.marry[1][14], bean.response_nick.replace(Lan.marry[1][11], "").replace(bean.request_name, ""), new Callback() {

				@Override
				public void callback(Object obj) {
					String txt = obj.toString();
					if(txt.length() > 16){
						ToastMessage.showToast(Lan.info[0][54].replace("{0}", "16"));
						return;
					}
					if (Statics.isChinaSUser(mm.user.gameData.getUserSource())&&SensitiveWords.containIllegalWord(txt)) {
						ToastMessage.showToast(Lan.errorCode[0][4]);
						return;
					}
					bean.response_nick = txt;
					mm.client.changeMarryNick(bean.id, bean.isRequest(mm.user.getUserId()), txt);
				}
			});
		}
		// Both flags are cleared after every release, including releases that landed on no button.
		closePressed = sharePressed = false;
		return super.pointerReleased(x, y);
	}

}
