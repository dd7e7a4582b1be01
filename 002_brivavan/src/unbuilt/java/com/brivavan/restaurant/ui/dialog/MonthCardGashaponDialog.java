/*
 * Shows a monthly-card gashapon dialog: it fetches the users listed in today's record, draws the
 * card's days left, the extra-reward progress bar, the machine level and experience bar, and a
 * friends list or an empty-state share button. The constructor loads the sprite and its collision
 * areas, then starts the fetch. Touch input follows a press/release pattern: a press sets a flag
 * for the area hit, and a release inside the same area runs that button's action. Afterwards every
 * flag is cleared.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_MonthCardDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.impl.FriendsList;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;

public class MonthCardGashaponDialog extends Notification {
	public CollisionArea[] area;
	public Playerr anim;
	public MGC2MapManager mm;
	public FriendsList list;
	private boolean dataInited = false;
	private volatile boolean requesting = false;
	private boolean extraSelected;
	private boolean sharePressed;
	private boolean helpPressed;
	private boolean closePressed;
	private boolean listPressed;

	/**
	 * The areas come from frame 98 of action 0, and every index used below (0–19) names a slot in
	 * that layout. The user fetch starts as soon as the dialog is built.
	 */
	public MonthCardGashaponDialog(MGC2MapManager mm) {
		super();
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(0).getFrame(98).getReformedCollisionAreas();
		appear = smallPanel;
		setMode(true);
		initData();
	}

	public void initData() {
		// The requesting flag is set before the request goes out, so repeated calls never send a
		// second request while the first is still pending.
		if (!dataInited && !requesting) {
			requesting = true;
			mm.client.getUserInfos(mm.user.gameData.monthcardRec.todayRec1, false, new Callback() {
				@Override
				public void callback(Object obj) {
					// A null result resets the requesting flag, so the next paint retries the
					// fetch. A non-null result leaves the flag set, and dataInited then blocks
					// further calls.
					if (obj != null) {
						// The network callback may run off the render thread, so the beans and the
						// list are built on the libGDX main thread instead.
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								ArrayList<UserInfo> u = (ArrayList<UserInfo>) obj;
								ArrayList<UserInfoBean> iBs = new ArrayList<UserInfoBean>();
								for (int i = 0; i < u.size(); i++) {
									UserInfoBean b = new UserInfoBean();
									b.setUserInfo(u.get(i));
									iBs.add(b);
								}
								list = new FriendsList(mm, area[8], iBs, 0);
								list.initData();
								list.setCallback(new Callback() {
									@Override
									public void callback(Object obj) {
										if (obj == null) {
											return;
										}
										// Only a "visit" event from the list closes the dialog;
										// every other non-null event is ignored.
										if (obj.toString().equals("visit")) {
											hide(false);
										}
									}
								});
								// This is set only after the list exists, so paint's dataInited
								// checks never see a half-built list.
								dataInited = true;
							}
						});
					} else {
						requesting = false;
					}
				}
			});
		}
	}

	@Override
	public void paint(Graphics g, float __X, float __Y) {
		//底板
		super.paint(g, __X, __Y);

		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		//月卡背景
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);
		//领取按钮
		anim.getAction(1).getFrame(15).paintNinePatch(g, area[9]);

		g.setColor(0xffffff, g.a * 0.5f);
		//额外奖励列表板子
		anim.getAction(1).getFrame(39).paintNinePatch(g, area[7]);
		//经典扭蛋板子
		anim.getAction(1).getFrame(39).paintNinePatch(g, area[8]);
		g.setColor(0xffffff, g.a * 2);

		//有效天数
		anim.getAction(1).getFrame(51).paintNinePatch(g, area[4]);
		//每日领取的东西
		anim.getAction(1).getFrame(38).paintNinePatch(g, area[13]);

		mm.mainui.getAction(0).getFrame(0).paintNinePatch(g, area[5]);//进度条底板
		// Percentage of the extra-reward points, in integer math, capped at 100. For example, 30
		// points of a 40 maximum gives 75, and the clip below keeps 75% of the bar's width.
		int progress = mm.user.gameData.monthcardRec.t1_pick_pt * 100 / P_MonthCardDef.datas.get(1).ExtraMaxPt;
		if (progress > 100) {
			progress = 100;
		}
		g.setClipF(area[11].x, area[11].y, area[11].width * progress * 0.01f, area[11].height);
		mm.mainui.getAction(0).getFrame(1).paintNinePatch(g, area[11]);//进度条
		g.clipBack();

		//关闭按钮
		anim.getAction(1).getFrame(14).paintFrame(g, area[1], (closePressed ? 0.9f : 1f));

		if (Lan.TYPE == 2) {
			mm.font.setSize(24);
		} else if (Lan.TYPE == 3) {
			mm.font.setSize(18);
		} else {
			mm.font.setSize(28);
		}
		mm.font.getWidth(Lan.monthcard[1][10]);
		mm.font.drawStringWithColor(g, Lan.monthcard[1][10], area[9].centerX(), area[9].centerY(), Graphics.HCENTER | Graphics.VCENTER, 9999);

		//扭蛋机等级
		anim.getAction(1).getFrame(156).paintNinePatch(g, area[17]);
		anim.getAction(1).getFrame(159).paintFrame(g, area[16]);
		//tips
		if (helpPressed) {
			g.setColor(0x888888);
			anim.getAction(1).getFrame(126).paintFrame(g, area[19]);
			g.setColor(0xffffff);
		} else
			anim.getAction(1).getFrame(126).paintFrame(g, area[19]);
		mm.user.drawIcon(g, 18, 2, area[14].centerX(), area[14].centerY(), 1.25f);
		//扭蛋机等级/经验
		int lv = Statics.GASHAPON_MACHINE_EXP.length;
		int myExp = mm.user.gameData.monthcardRec.t1_exp;
		// The level is one past the index of the first threshold above myExp. If the table began
		// 100, 300 and myExp were 150, index 1 matches and lv is 2.
		for (int i = 0; i < Statics.GASHAPON_MACHINE_EXP.length; i++) {
			if (Statics.GASHAPON_MACHINE_EXP[i] > myExp) {
				lv = i + 1;
				break;
			}
		}
		int prevNeed;
		if (lv == 1) {
			prevNeed = 0;
		} else {
			prevNeed = Statics.GASHAPON_MACHINE_EXP[lv - 2];
		}
		// Progress within the current level, as a percentage. In the example above: (150 - 100) *
		// 100 / (300 - 100) = 25.
		int expPt = (myExp - prevNeed) * 100 / (Statics.GASHAPON_MACHINE_EXP[lv - 1] - (lv == 1 ? 0 : Statics.GASHAPON_MACHINE_EXP[lv - 2]));
		if (lv == 5) {
			expPt = 100;
		}
		g.setClipF(area[18].x, area[18].y, area[18].width * expPt / 100f, area[18].height);
		//经验条
		anim.getAction(1).getFrame(155).paintNinePatch(g, area[18]);
		g.clipBack();
		mm.familyWishLvFont.drawString(g, "v" + lv, area[16].centerX() + 10, area[16].centerY(), Graphics.HCENTER | Graphics.VCENTER);
		// Below level 5 the label shows current experience over the next threshold. At level 5 it
		// shows the fourth threshold over itself.
		if (lv < 5) {
			mm.whiteFont.drawString(g, myExp + "/" + Statics.GASHAPON_MACHINE_EXP[lv - 1], area[18].centerX(), area[18].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0.9f);
		} else {
			mm.whiteFont.drawString(g, Statics.GASHAPON_MACHINE_EXP[3] + "/" + Statics.GASHAPON_MACHINE_EXP[3], area[18].centerX(), area[18].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0.9f);
		}

		mm.font.setSize(28);
		// Remaining card time is converted to whole days and clamped at 0, so an expired card
		// shows 0, not a negative count.
		long offset = mm.user.gameData.userData.monthCardExpireTime[1] - UserBean.getCurrTimeMM();
		int days = Tool.mmToDay(offset);
		if (days < 0) {
			days = 0;
		}
		mm.font.drawStringWithColor(g, Lan.monthcard[1][2].replace("{0}", "" + days), area[4].centerX(), area[4].centerY(), Graphics.HCENTER | Graphics.VCENTER, 9999);
		// The count from yesterday's record fills both placeholders of the text.
		int leftExtra = mm.user.gameData.monthcardRec.yesterdayRec1.size();
		mm.font.setSize(24);
		mm.font.drawStringWithColor(g, Lan.monthcard[1][4].replace("{0}", "" + leftExtra).replace("{1}", "" + leftExtra), area[10].centerX(), area[10].centerY(), Graphics.HCENTER | Graphics.VCENTER, 9999);
		// A loaded but empty list gets empty-state text. While loading, paint shows a connecting
		// message and calls initData every frame, which the requesting flag makes harmless.
		if (dataInited && list != null && list.items.size() == 0) {
			mm.font.drawStringWithColor(g, "#444444" + Lan.monthcard[1][8], area[8].centerX(), area[8].centerY(), Graphics.HCENTER | Graphics.VCENTER, 9999);
		} else if (!dataInited) {
			mm.font.drawStringWithColor(g, "#444444" + Lan.connecting[0], area[8].centerX(), area[8].centerY(), Graphics.HCENTER | Graphics.VCENTER, 9999);
			initData();
		}

		mm.achieveFont.drawString(g, progress + "%", area[11].centerX(), area[11].centerY(), Graphics.HCENTER | Graphics.VCENTER);
		if (list != null) {
			list.paint(g, 0, 0);
		}

		//额外领取
		mm.button.getAction((progress >= 100 ? 93 : 95)).getFrame((extraSelected ? 1 : 0)).paintFrame(g, area[6]);
		//分享获取按钮
		if (dataInited && list != null && list.items.size() == 0) {
			mm.button.getAction(93).getFrame((sharePressed ? 1 : 0)).paintFrame(g, area[12]);
		}

		mm.font.setSize(28);
		// The label sits 6 pixels lower while pressed, to follow the pressed button frame. Its
		// colour also switches with progress.
		mm.font.drawBorderedStringWidth(g, Lan.monthcard[1][6], area[6].centerX(), area[6].centerY() + (extraSelected ? -2 : -8), Graphics.HCENTER | Graphics.VCENTER, (progress >= 100 ? 0x138200 : 0x656565), 0xffffff, 2);
		if (dataInited && list != null && list.items.size() == 0) {
			mm.font.drawBorderedStringWidth(g, Lan.monthcard[1][9], area[12].centerX(), area[12].centerY() + (sharePressed ? -2 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);
		}

		// The title is drawn at the dialog offset and skipped while the dialog is hiding.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.monthcard[0][1], area[2].x + __X, area[2].centerY() + __Y, Graphics.LEFT | Graphics.VCENTER, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
		}

		g.setColor(0xffffff);
		// Resets colour and transform so later drawing is not affected by this dialog's state.
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// The first matching area wins, in this order, so overlapping areas resolve toward the
		// extra-reward button.
		if (area[6].contains(x, y)) {
			SoundPlayer.play("btn_bubble2");
			extraSelected = true;
		} else if (area[12].contains(x, y)) {
			SoundPlayer.play("btn_bubble2");
			sharePressed = true;
		} else if (area[19].contains(x, y)) {
			SoundPlayer.play("btn_bubble2");
			helpPressed = true;
		} else if (area[8].contains(x, y)) {
			if (list != null) {
				// Remembers the press began in the list, so drags and the release are forwarded to
				// it even outside area 8.
				listPressed = true;
				list.pointerPressed(x, y);
			}
		} else if (area[1].contains(x, y)) {
			SoundPlayer.play("btn_close");
			closePressed = true;
		}

		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		if (listPressed) {
			list.pointerDragged(x, y);
		}
		return super.pointerDragged(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		if (area[6].contains(x, y) && extraSelected) {
			// Recomputes the same percentage as paint, without the cap. The reward request is sent
			// only at 100 or more, and a toast is shown otherwise.
			int pt = mm.user.gameData.monthcardRec.t1_pick_pt * 100 / P_MonthCardDef.datas.get(1).ExtraMaxPt;
			if (pt >= 100) {
				mm.client.getMonthCardReward(-1, 1, true, true, new Callback());
			} else {
				ToastMessage.showToast(Lan.monthcard[1][7]);
			}
		} else if (area[12].contains(x, y) && sharePressed) {
			String content = Lan.friends[9][1].replace("{0}", mm.user.getPromoCode());
			// While versionInReview is set, the fixed download sentences are stripped from the
			// invite text before it is handed to the platform handler.
			if (MGC2Client.versionInReview) {
				content = content.replace("快点击这个地址下载吧 http://download-site.example/mnct2.html", "").replace("點擊這個位址下載吧~http://at.umtrack.com/DOvWTD", "").replace(", tap here to download the game~ http://game-site.example/qrcode.html", "");
			}
			MGC2Main.instance.handler.inviteFriends(Lan.friends[9][0], content);
		} else if (area[19].contains(x, y) && helpPressed) {
			TextDialogSmall.showTextDialog(new Callback(), Lan.monthcard[1][14], Lan.monthcard[1][15]);
		} else if (area[1].contains(x, y) && closePressed) {
			hide(false);
		}

		if (listPressed) {
			list.pointerReleased(x, y);
		}

		// The flags are always cleared, so a press that slides off its button and is released
		// elsewhere triggers nothing.
		listPressed = false;
		extraSelected = false;
		sharePressed = false;
		helpPressed = false;
		closePressed = false;

		return super.pointerReleased(x, y);
	}
}
