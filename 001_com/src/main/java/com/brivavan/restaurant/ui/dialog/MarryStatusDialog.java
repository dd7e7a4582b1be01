/*
 * Shows a married couple's status panel with two dressed character bodies, profile avatars,
 * nicknames, names, levels, days married and love points, plus close, share or bless, and collect
 * buttons. setMarryStatusBean must run before paint or any pointer event, since both read the
 * bean, avatars and bodies it fills. pointerPressed records which button was hit in a pressed flag
 * and plays a sound. pointerReleased acts on close, share and collect only when that flag is set,
 * acts on avatar and nickname areas without one, then clears every flag. Sharing in editable mode
 * sets hideButton so the next frames omit buttons, then a background thread posts a screenshot
 * capture back to the render thread.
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

	/**
	 * Pressed flags choose the pressed frame, scale or label offset in paint and gate the matching
	 * release action.
	 */
	private boolean closePressed;
	private boolean sharePressed;
	private boolean collectPressed;

	public Playerr anim;
	public CollisionArea area[];
	public MarryStatusBean bean;
	public Avatar avatar0, avatar1;
	public boolean editable;
	public MGC2MapManager mm;
	/**
	 * Module indices recoloured with each body's stored hair colour just before that body is
	 * painted.
	 */
	public static final int hairModules[] = { 4, 5, 10, 33, 34, 39 };
	public TPlayerr body0, body1;
	/**
	 * Index 0 is the requester and 1 the responder, filled by setAvatar.
	 */
	private int hairColor[] = new int[2];
	/**
	 * True from an editable share release until the posted screenshot runnable finishes; it
	 * suppresses the close and share buttons and the pen icon, while the collect button is still
	 * drawn.
	 */
	private boolean hideButton;

	public MarryStatusDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Layout slots used below: 0 title, 1 days, 2/3 bodies, 4/5 love label and value, 6/7
		// nicknames, 8/9 names, 10/11 levels, 12 share or bless, 13/14 avatars, 17 close, 18
		// collect.
		area = anim.getAction(0).getFrame(127).getReformedCollisionAreas();

		// Two separate players from the same body path, so each side keeps its own schemes and
		// frame colour.
		body0 = new TPlayerr(Sys.avatarRoot + Statics.staffBodyPath,
				Statics.useTimothyBuffer);
		body1 = new TPlayerr(Sys.avatarRoot + Statics.staffBodyPath,
				Statics.useTimothyBuffer);

		appear = smallPanel;
	}

	public void setMarryStatusBean(MarryStatusBean bean, boolean editable) {
		this.bean = bean;
		this.editable = editable;
		avatar0 = Avatar.getAvatar(bean.request_user, 0,
				mm.user.tryGetModifyAvatarTime(bean.request_user), 0,
				1, true);
		avatar1 = Avatar.getAvatar(bean.response_user, 0,
				mm.user.tryGetModifyAvatarTime(bean.response_user), 0,
				1, true);

		// Each side parses its own manager string into a fresh settings object, so one side's
		// values never leak into the other.
		ManagerSettings setting = new ManagerSettings();
		setting.parse(bean.request_manager);
		setAvatar(0, body0, setting);

		ManagerSettings setting1 = new ManagerSettings();
		setting1.parse(bean.response_manager);
		setAvatar(1, body1, setting1);
	}

	public void setAvatar(int index, TPlayerr player, ManagerSettings setting) {
		// Scheme slot 0 picks the body by gender: 0 maps to 0, any other value to 1.
		player.setCurrScheme(0, (index == 0 ? bean.request_gender
				: bean.response_gender) == 0 ? 0 : 1);
		player.coverScheme(8, setting.hair); // 头发
		// Hair colour is only stored here; paint applies it to the current frame through setColor.
		hairColor[index] = setting.getHairColor();
		player.coverScheme(9, setting.face); // 脸形
		player.coverScheme(3, setting.getClothesAnim());
		player.coverScheme(5, setting.getFacewearAnim()); // 脸饰
		player.coverScheme(4, setting.getHeadwearAnim()); // 头饰
	}

	@Override
	public void clear() {
		// The null check lets clear run twice; the bodies and avatars are left as they are.
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public void paint(Graphics g, final float offsetX, final float offsetY) {
		super.paint(g, offsetX, offsetY);

		if(!hideButton){
			// 关闭
			mm.lanRes.getAction(0).getFrame(38)
					.paintFrame(g, area[17], closePressed ? 0.9f : 1);
		}
		anim.getAction(0).getFrame(127).paint(g);

		if (!isHiding()) {
			// 标题
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.marry[0][0],
					area[0].centerX() + offsetX, area[0].centerY() + offsetY,
					3, 0x5a0808, 0xfffd00,
					0xff7900, 3, true);
		}

		// Days are counted inclusively: married on day 100 and now day 102 gives 102 - 100 + 1 =
		// 3, and the wedding day itself shows 1.
		final int marryDay = Tool.mmToDay(bean.marry_time);
		final int now = Tool.mmToDay(UserBean.getCurrTimeMM());
		mm.font.setSize(22);
		// 结婚天数
		mm.font.drawBorderedStringWidthGradual(g, Lan.marry[1][1].replace(
				"{1}", (now - marryDay + 1) + ""), area[1].centerX() + offsetX,
				area[1].centerY() + offsetY, 3,
				0x92431c, 0xfffdf6, 0xe7ad0e, 2, true);

		mm.font.drawBorderedStringWidthGradual(g, Lan.marry[1][2],
				area[4].centerX() + offsetX, area[4].centerY() + offsetY,
				3, 0x92431c, 0xfffdf6, 0xe7ad0e,
				2, true);

		mm.vipFont.drawString(g, bean.love_pt + "", area[5].centerX()
				+ offsetX, area[5].centerY() + offsetY, 3,
				0.8f);

		// Button frames and their labels use raw layout coordinates without offsetX and offsetY,
		// unlike the texts around them.
		mm.font.setSize(28);
		if(!hideButton){
			if (editable) {
				// 分享
				mm.button.getAction(93).frames[sharePressed ? 1 : 0].paintFrame(g,
						area[12]);
				// Inside this branch editable is true, so the label is Lan.marry[1][0]; it sits 10
				// above centre and drops to 5 while pressed.
				mm.font.drawBorderedStringWidth(g,
						Lan.marry[1][editable ? 0 : 15], area[12].centerX(),
						area[12].centerY() + (sharePressed ? -5 : -10),
						3, 0x138200, 0xffffff, 2);
			} else {
				// myBless holds ids of marriages this user already blessed; those get the grey
				// button from action 95 with a grey border.
				if(mm.user.gameData.myBless.contains(bean.id)){
					// 已祝福
					mm.button.getAction(95).frames[sharePressed ? 1 : 0].paintFrame(g,
							area[12]);
					mm.font.drawBorderedStringWidth(g,
							Lan.marry[1][editable ? 0 : 15], area[12].centerX(),
							area[12].centerY() + (sharePressed ? -5 : -10),
							3, 0x656565, 0xffffff, 2);
				}else{
					// 祝福
					mm.button.getAction(93).frames[sharePressed ? 1 : 0].paintFrame(g,
							area[12]);
					mm.font.drawBorderedStringWidth(g,
							Lan.marry[1][editable ? 0 : 15], area[12].centerX(),
							area[12].centerY() + (sharePressed ? -5 : -10),
							3, 0x138200, 0xffffff, 2);
				}
			}
		}

		// 收集爱的祝福按钮
		mm.button.getAction(138).frames[collectPressed ? 1 : 0].paintFrame(g,
				area[18]);
		mm.font.setSize(24);
		// The collectable love amount sits 30 right of and 14 below the collect button centre.
		mm.font.drawBorderedStringWidthGradual(g, "+" + bean.love_pt_collect,
				area[18].centerX() + 30 + offsetX, area[18].centerY() + 14
						+ offsetY + (collectPressed ? -5 : -10),
				3, 0x92431c, 0xfffdf6,
				0xe7ad0e, 2, true);
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.marry[1][16], area[18]
				.centerX(), area[18].centerY() - 20
				+ (collectPressed ? -5 : -10), 3,
				0x935400, 0xffffff, 2);

		// resetEmo runs before each body, but it clears a static flag on first use, so in one
		// paint only body0 can have its modules switched.
		resetEmo(body0);
		body0.getCurrFrame().setColor(hairModules, hairColor[0]);
		body0.setAction(0, -1);
		body0.paintFlipX(g, area[2].centerX(), area[2].centerY() + 20);

		resetEmo(body1);
		body1.getCurrFrame().setColor(hairModules, hairColor[1]);
		body1.setAction(0, -1);
		body1.paint(g, area[3].centerX(), area[3].centerY() + 20);
		// Only body1's frame colour is reset after painting; body0 is drawn mirrored and keeps its
		// colour set.
		body1.getCurrFrame().setColor(null, 0);

		// Avatar fallback: the loaded image if present, otherwise a gender placeholder (frame 0
		// for gender 0, 1 otherwise). While loading, a spinner frame is added whose value steps by
		// 45 every 15 main-loop ticks, e.g. tick 47 gives 3 * 45 = 135.
		if (avatar0 != null) {
			if (avatar0.getImage() != null) {
				g.drawImage(avatar0.getImage(), area[13].centerX(),
						area[13].centerY(), area[13].width, area[13].height,
						3);
			} else {
				if (avatar0.loadingAvatar()) {
					mm.bubble.getAction(2)
							.getFrame((bean.request_gender == 0) ? 0 : 1)
							.paintFrame(g, area[13].centerX(),
									area[13].centerY(), area[13].width,
									area[13].height);

					mm.bubble.getAction(3).getFrame(0)
							.paintFrame(g, area[13].centerX(),
									area[13].centerY(),
									(Global.MAIN_LOOP_N / 15) * 45, true, 1, 1);
				} else {
					mm.bubble.getAction(2)
							.getFrame((bean.request_gender == 0) ? 0 : 1)
							.paintFrame(g, area[13].centerX(),
									area[13].centerY(), area[13].width,
									area[13].height);
				}
			}
		}
		if (avatar1 != null) {
			if (avatar1.getImage() != null) {
				g.drawImage(avatar1.getImage(), area[14].centerX(),
						area[14].centerY(), area[14].width, area[14].height,
						3);
			} else {
				if (avatar1.loadingAvatar()) {
					mm.bubble.getAction(2)
							.getFrame((bean.response_gender == 0) ? 0 : 1)
							.paintFrame(g, area[14].centerX(),
									area[14].centerY(), area[14].width,
									area[14].height);

					mm.bubble.getAction(3).getFrame(0)
							.paintFrame(g, area[14].centerX(),
									area[14].centerY(),
									(Global.MAIN_LOOP_N / 15) * 45, true, 1, 1);
				} else {
					mm.bubble.getAction(2)
							.getFrame((bean.response_gender == 0) ? 0 : 1)
							.paintFrame(g, area[14].centerX(),
									area[14].centerY(), area[14].width,
									area[14].height);
				}
			}
		}

		// The frame 50 overlay is painted after both avatars so it lies on top of them.
		anim.getAction(1).getFrame(50).paintFrame(g, area[13]);
		anim.getAction(1).getFrame(50).paintFrame(g, area[14]);

		if (!isHiding()) {
			mm.font.setSize(20);
			// 名字
			mm.font.drawBorderedStringWithColor(
					g,
					bean.request_nick
							.replace(Lan.marry[1][11], "")
							.replace(bean.response_name, ""),
					area[6].centerX() + offsetX, area[6].centerY() + offsetY,
					3, 0x44888888,
					0x1, 400);

			mm.font.drawBorderedStringWithColor(
					g,
					bean.response_nick
							.replace(Lan.marry[1][11], "")
							.replace(bean.request_name, ""),
					area[7].centerX() + offsetX, area[7].centerY() + offsetY,
					3, 0x44888888,
					0x1, 400);

			// 笔
			if (editable&&!hideButton) {
				// The pen marks only the viewer's own nickname; x = centre + half the text width +
				// 15 places it just right of the centred text.
				if (bean.isRequest(mm.user.getUserId())) {
					float nameLen = mm.font.getWidth(bean.request_nick
							.replace(Lan.marry[1][11], "").replace(
									bean.response_name, ""));
					mm.staff.getAction(5).getFrame(11)
							.paintFrame(g, area[6].centerX() + offsetX +nameLen / 2.0f + 15, area[6].centerY()
									+ offsetY, 0.7f);

				} else {
					float nameLen = mm.font.getWidth(bean.response_nick
							.replace(Lan.marry[1][11], "").replace(
									bean.request_name, ""));
					mm.staff.getAction(5).getFrame(11)
							.paintFrame(g, area[7].centerX() + offsetX + nameLen / 2.0f + 15, area[7].centerY()
									+ offsetY, 0.7f);

				}
			}

			mm.font.setSize(24);
			// 名字
			mm.font.drawBorderedStringRGBA(g, bean.request_name,
					area[8].centerX() + offsetX, area[8].centerY() + offsetY,
					3, 0x33FFFFFF, 0xE0FF98);
			// 名字
			mm.font.drawBorderedStringRGBA(g, bean.response_name,
					area[9].centerX() + offsetX, area[9].centerY() + offsetY,
					3, 0x33FFFFFF, 0xE0FF98);

			mm.friendsLvFont.drawString(g, "Lv." + bean.request_lv + "",
					area[10].centerX() + offsetX + 25, area[10].centerY()
							+ offsetY, 3);
			mm.friendsLvFont.drawString(g, "Lv." + bean.response_lv + "",
					area[11].centerX() + offsetX + 25, area[11].centerY()
							+ offsetY, 3);

		}

		// Resets colour and transform so painting after this dialog starts from defaults.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	public void resetEmo(TPlayerr player) {
		// Modules 15 and 53 are toggled only while CPerson.emoVisible is set, and the flag is
		// cleared here for every later caller.
		if (CPerson.emoVisible) {
			CPerson.emoVisible = false;
			player.ag.modules[15].setVisible(true);
			player.ag.modules[53].setVisible(false);
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {

		// Only one area is taken per press, checked in the order close, share, collect; the result
		// is super's.
		if (area[17].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (area[12].contains(x, y)) {
			sharePressed = true;
			// Already blessed gives the refusal sound, matching the toast shown on release.
			if(mm.user.gameData.myBless.contains(bean.id)){
				SoundPlayer.play("dont_allow");
			}else {
				SoundPlayer.play("btn_bubble2");
			}
			
		} else if (area[18].contains(x, y)) {
			collectPressed = true;
			// No stock of item (38, 29) gives the refusal sound; release then shows a toast
			// instead of calling collectBless.
			if (mm.user.getItemSum(38, 29) <= 0) {
				SoundPlayer.play("dont_allow");
			} else {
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
			// Avatar areas open a profile only for the other user, and need no pressed flag.
			if (bean.request_user != mm.user.getUserId()) {
				// 查看玩家档案
				UserInfoDialog dialog = new UserInfoDialog(mm);
				dialog.setData(bean.request_user);
				MGC2MapManager.addNotification(dialog);
			}
		} else if (area[14].contains(x, y)) {
			if (bean.response_user != mm.user.getUserId()) {
				// 查看玩家档案
				UserInfoDialog dialog = new UserInfoDialog(mm);
				dialog.setData(bean.response_user);
				MGC2MapManager.addNotification(dialog);
			}
		} else if (area[12].contains(x, y) && sharePressed) {
			mm.setActionTriggered();
			// Editable share hides the buttons, waits 100 ms on a new thread, then captures
			// through Gdx.app.postRunnable on the render thread, so frames without buttons can be
			// drawn first.
			if (editable) {
				// 隐藏按钮后截图分享
					hideButton = true;
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								// An interrupted sleep is only printed; the capture still runs.
								e.printStackTrace();
							}
							Gdx.app.postRunnable(new Runnable() {

								@Override
								public void run() {
									String filename = Sys.sdCardRootSuffix
											+ "MGC2_MARRY_SHARE";
									mm.screenshot = MGC2Main.instance.handler
											.makeScreenShot(
													filename,
													0,
													0,
													Global.HUDWidth,
													Global.HUDHeight,
													true, true);
									// After the capture the map state is set to 7, the buttons
									// return and the dialog hides.
									mm.setState(7);
									hideButton = false;
									hide(true);
								}
							});
						}
					}).start();
			} else {
				// A viewer can bless a marriage id once; repeats only show a toast.
				if(mm.user.gameData.myBless.contains(bean.id)){
					ToastMessage.showToast(Lan.marry[2][4]);
				}else {
					mm.client.blessMarry(bean);
				}
			}

		} else if (area[6].contains(x, y)&& bean.isRequest(mm.user.getUserId()) && editable ) {
			MGC2Main.instance.handler.showInput(Lan.marry[1][14], bean.request_nick.replace(Lan.marry[1][11], "").replace(bean.response_name, ""),
					new Callback() {

						@Override
						public void callback(Object data) {
							String r = data.toString();
							// Input over 16 characters is rejected with the template's {0} set to
							// 16, so 17 characters fail and 16 pass. The sensitive-word check runs
							// only when isChinaSUser is true.
							if(r.length() > 16){
								ToastMessage.showToast(Lan.info[0][54].replace("{0}", "16"));
								return;
							}
							if (Statics.isChinaSUser(mm.user.gameData.getUserSource())) {
								if (SensitiveWords.containIllegalWord(r)) {
									ToastMessage.showToast(Lan.errorCode[0][4]);
									return;
								}
							}
							// The bean is updated before the server call, so the next paint shows
							// the new nickname at once.
							bean.request_nick = r;
							mm.client.changeMarryNick(bean.id, bean.isRequest(mm.user.getUserId()), r);
						}
					});
		} else if (area[7].contains(x, y)&& !bean.isRequest(mm.user.getUserId()) && editable) {
			MGC2Main.instance.handler.showInput(Lan.marry[1][14], bean.response_nick.replace(Lan.marry[1][11], "").replace(bean.request_name, ""),
					new Callback() {
						@Override
						public void callback(Object data) {
							String r = data.toString();
							if(r.length() > 16){
								ToastMessage.showToast(Lan.info[0][54].replace("{0}", "16"));
								return;
							}
							if (Statics.isChinaSUser(mm.user.gameData.getUserSource())) {
								if (SensitiveWords.containIllegalWord(r)) {
									ToastMessage.showToast(Lan.errorCode[0][4]);
									return;
								}
							}
							bean.response_nick = r;
							mm.client.changeMarryNick(bean.id, bean.isRequest(mm.user.getUserId()), r);
						}
					});
		} else if (area[18].contains(x, y) && collectPressed) {
			if (mm.user.getItemSum(38, 29) <= 0) {
				ToastMessage.showToast(Lan.marry[2][8]);
			} else {
				mm.client.collectBless();
			}
		}
		// Flags clear on every release, even outside all areas, so a press dragged off a button
		// does nothing.
		sharePressed = false;
		collectPressed = false;
		closePressed = false;
		return super.pointerReleased(x, y);
	}
}
