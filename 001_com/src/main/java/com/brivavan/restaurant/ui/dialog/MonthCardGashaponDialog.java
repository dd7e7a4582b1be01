/*
 * Shows a modal panel for the second month-card tier: background pieces, a pick-point bar, a level
 * bar with its v-level, days left, yesterday's count and a friend list of today's records, all
 * laid out on the rectangles taken from one animation frame. The constructor loads the animation,
 * reads the rectangles and calls initData, which asks the client for user infos and builds the
 * FriendsList on the render thread. Until that list exists, paint shows a connecting message and
 * calls initData again, which sends a request only while dataInited is false. Touch handling pairs
 * pointerPressed, which sets one pressed flag, with pointerReleased, which acts only if the
 * release lands in the same rectangle and then clears every flag.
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

	public MGC2MapManager mm;
	public Playerr anim;
	/**
	 * Rectangles from frame 98 of action 0, used by index both to place drawings and to hit-test
	 * touches, so the same index must keep the same meaning in paint and in the pointer methods.
	 */
	public CollisionArea[] area;

	private boolean extraSelected, sharePressed, closePressed, helpPressed;

	private boolean listPressed;

	public FriendsList list;

	/**
	 * volatile because the network callback may reset it to false on another thread while paint
	 * reads it.
	 */
	private volatile boolean dataInited = false;

	public MonthCardGashaponDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(0).getFrame(98).getReformedCollisionAreas();
		appear = smallPanel;
		setMode(true);
		initData();
	}

	public void initData() {// 收集今天的好友数据
		// The dataInited flag makes the friend request go out only once per dialog, however often
		// initData is called, unless it failed: then paint sends it again.
		if (!dataInited) {
			dataInited = true;
			mm.client.getUserInfos(mm.user.gameData.monthcardRec.todayRec1, false, new Callback() {

				@Override
				public void callback(final Object obj) {
					if (obj != null) {
						// The friend list is built inside postRunnable, so it is created on the
						// render thread, where paint and the touch handlers use it. If the result
						// is null, list stays null and the list area gets no input until a request
						// sent again succeeds.
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								ArrayList<UserInfo> userInformation = (ArrayList<UserInfo>) obj;
								ArrayList<UserInfoBean> friendBeans = new ArrayList<UserInfoBean>();
								for (int i = 0; i < userInformation.size(); i++) {
									UserInfoBean userInfoBean = new UserInfoBean();
									userInfoBean.setUserInfo(userInformation.get(i));
									friendBeans.add(userInfoBean);
								}
								// area[8] gives the list its bounds, and a "visit" result from the
								// list closes this dialog.
								list = new FriendsList(mm, area[8], friendBeans, 0);
								list.initData();
								list.setCallback(new Callback() {
									@Override
									public void callback(Object obj) {
										if (obj != null && obj.toString().equals("visit")) {
											hide(false);
										}
									}
								});
							}
						});
					} else {
						// Leaving list null makes the next paint call initData again, which now
						// sends a fresh request.
						dataInited = false;
					}
				}
			});
		}
	}

	@Override
	public void paint(Graphics g, float x, float y) {
		super.paint(g, x, y);

		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(15).paintNinePatch(g, area[9]);

		// Halving the alpha here and doubling it after the two list backgrounds restores the alpha
		// it had before.
		g.setColor(0xffffff, g.a * 0.5f);
		anim.getAction(1).getFrame(39).paintNinePatch(g, area[7]);
		anim.getAction(1).getFrame(39).paintNinePatch(g, area[8]);
		g.setColor(0xffffff, g.a * 2);

		anim.getAction(1).getFrame(51).paintNinePatch(g, area[4]);
		anim.getAction(1).getFrame(38).paintNinePatch(g, area[13]);

		mm.mainui.getAction(0).getFrame(0).paintNinePatch(g, area[5]);
		// Pick points as a whole percent of ExtraMaxPt, truncated and capped: 59 of 60 points
		// gives 98, and 90 of 60 gives 150, which becomes 100.
		int w_percent = mm.user.gameData.monthcardRec.t1_pick_pt * 100 / P_MonthCardDef.datas.get(1).ExtraMaxPt;
		if (w_percent > 100) {
			w_percent = 100;
		}
		// Clipping to that fraction of area[11]'s width draws only the filled part of the bar, so
		// 50 percent shows the left half.
		g.setClipF(area[11].x, area[11].y, area[11].width * w_percent * 0.01f, area[11].height);
		mm.mainui.getAction(0).getFrame(1).paintNinePatch(g, area[11]);
		g.clipBack();

		anim.getAction(1).getFrame(14).paintFrame(g, area[1], closePressed ? 0.9f : 1f);// 关闭按钮

		// The font size depends on Lan.TYPE: 24, 18 or 28.
		if (Lan.TYPE == 2) {
			mm.font.setSize(24);
		} else if (Lan.TYPE == 3) {
			mm.font.setSize(18);
		} else {
			mm.font.setSize(28);
		}
		mm.font.getWidth(Lan.monthcard[1][10]);
		mm.font.drawStringWithColor(g, Lan.monthcard[1][10], area[9].centerX(), area[9].centerY(), 3, 9999);
		// 本次抽奖经验进度
		anim.getAction(1).getFrame(156).paintNinePatch(g, area[17]);
		anim.getAction(1).getFrame(159).paintFrame(g, area[16]);
		if (helpPressed) {
			g.setColor(0x888888);
			anim.getAction(1).getFrame(126).paintFrame(g, area[19]);
			g.setColor(0xffffff);
		} else {
			anim.getAction(1).getFrame(126).paintFrame(g, area[19]);// ？按钮
		}
		mm.user.drawIcon(g, 18, 2, area[14].centerX(), area[14].centerY(), 1.25f);
		int lv = Statics.GASHAPON_MACHINE_EXP.length; // 等级
		int curExp = mm.user.gameData.monthcardRec.t1_exp;// 当前经验值
		// The level is one more than the index of the first threshold above curExp; with
		// thresholds 100, 300, … and curExp 150, index 1 is the first above, so lv is 2. If no
		// threshold is above, lv stays at the array length.
		for (int i = 0; i < Statics.GASHAPON_MACHINE_EXP.length; i++) {
			if (Statics.GASHAPON_MACHINE_EXP[i] > curExp) {
				lv = i + 1;
				break;
			}
		}
		// 当前等级内的经验进度百分比
		int precente = (curExp - (lv == 1 ? 0 : Statics.GASHAPON_MACHINE_EXP[lv - 2])) * 100 / (Statics.GASHAPON_MACHINE_EXP[lv - 1] - (lv == 1 ? 0 : Statics.GASHAPON_MACHINE_EXP[lv - 2]));
		// The percentage measures progress inside the level, e.g. (150 - 100) * 100 / (300 - 100)
		// = 25, with 0 as the lower bound at level 1; at level 5 the bar is forced full.
		precente = lv == 5 ? 100 : precente;
		g.setClipF(area[18].x, area[18].y, area[18].width * precente / 100f, area[18].height);
		anim.getAction(1).getFrame(155).paintNinePatch(g, area[18]);
		g.clipBack();
		mm.familyWishLvFont.drawString(g, "v" + lv, area[16].centerX() + 10, area[16].centerY(), 3);
		if (lv < 5) {// 如果没有到v5
			mm.whiteFont.drawString(g, curExp + "/" + Statics.GASHAPON_MACHINE_EXP[lv - 1], area[18].centerX(), area[18].centerY(), 3, 0.9f);
		} else {// 已到v5
			mm.whiteFont.drawString(g, Statics.GASHAPON_MACHINE_EXP[3] + "/" + Statics.GASHAPON_MACHINE_EXP[3], area[18].centerX(), area[18].centerY(), 3, 0.9f);
		}
		mm.font.setSize(28);
		// Whole days until the tier's expiry time, shown as 0 once it has passed.
		int lt = Tool.mmToDay(mm.user.gameData.userData.monthCardExpireTime[1] - UserBean.getCurrTimeMM());
		if (lt < 0) {
			lt = 0;
		}
		mm.font.drawStringWithColor(g, Lan.monthcard[1][2].replace("{0}", "" + lt), area[4].centerX(), area[4].centerY(), 3, 9999);
		// The same count of yesterday's records fills both placeholders of the message.
		int yesterdayPart = mm.user.gameData.monthcardRec.yesterdayRec1.size();
		mm.font.setSize(24);
		mm.font.drawStringWithColor(g, Lan.monthcard[1][4].replace("{0}", "" + yesterdayPart).replace("{1}", "" + yesterdayPart), area[10].centerX(), area[10].centerY(), 3, 9999);
		// The empty-list message and the share button appear only after a successful load that
		// returned no friends.
		if (dataInited && list != null && list.items.size() == 0) {
			mm.font.drawStringWithColor(g, "#444444" + Lan.monthcard[1][8], area[8].centerX(), area[8].centerY(), 3, 9999);
		} else if (list == null) {
			mm.font.drawStringWithColor(g, "#444444" + Lan.connecting[0], area[8].centerX(), area[8].centerY(), 3, 9999);
			initData();
		}
		mm.achieveFont.drawString(g, w_percent + "%", area[11].centerX(), area[11].centerY(), 3);
		if (list != null) {
			list.paint(g, 0, 0);
		}
		// Action 93 draws the claim button when the bar is full and 95 when it is not, with frame
		// 1 while pressed.
		mm.button.getAction(w_percent >= 100 ? 93 : 95).getFrame(extraSelected ? 1 : 0).paintFrame(g, area[6]);
		if (dataInited && list != null && list.items.size() == 0) {
			mm.button.getAction(93).getFrame(sharePressed ? 1 : 0).paintFrame(g, area[12]);
		}
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.monthcard[1][6], area[6].centerX(), area[6].centerY() + (extraSelected ? -2 : -8), 3, w_percent >= 100 ? 0x138200 : 0x656565, 0xffffff, 2);
		if (dataInited && list != null && list.items.size() == 0) {
			mm.font.drawBorderedStringWidth(g, Lan.monthcard[1][9], area[12].centerX(), area[12].centerY() + (sharePressed ? -2 : -8), 3, 0x138200, 0xffffff, 2);
		}
		// The title alone is offset by the paint origin x and y, and it is drawn only while the
		// dialog is not hiding.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.monthcard[0][1], area[2].x + x, area[2].centerY() + y, 6, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}
		g.setColor(0xffffff);
		// Resets color and transform so later drawing does not inherit this panel's state.
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		// Releases only the animation, and clears the reference so a second call does nothing.
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// Areas are tested in this order and only the first match sets a flag, so a touch where
		// areas overlap counts for the earlier one; the base class sees every touch.
		if (area[6].contains(x, y)) {
			SoundPlayer.play("btn_bubble2");
			extraSelected = true;
		} else if (area[12].contains(x, y)) {// 分享按钮
			SoundPlayer.play("btn_bubble2");
			sharePressed = true;
		} else if (area[19].contains(x, y)) {// 这是抽奖机的提问按钮
			SoundPlayer.play("btn_bubble2");
			helpPressed = true;
		} else if (area[8].contains(x, y)) {
			if (list != null) {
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
		// Once a press starts in the list, drags go to the list even when they move outside its
		// area.
		if (listPressed) {
			list.pointerDragged(x, y);
		}
		return super.pointerDragged(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// An action runs only when the release falls in the same area that recorded the press, so
		// sliding off a button cancels it.
		if (area[6].contains(x, y) && extraSelected) {// 按钮
			// Recomputed with the same formula as the bar in paint, so the button acts only when
			// the bar shows 100 percent.
			int ptPrecent = mm.user.gameData.monthcardRec.t1_pick_pt * 100 / P_MonthCardDef.datas.get(1).ExtraMaxPt;
			if (ptPrecent >= 100) {// 完成
				mm.client.getMonthCardReward(-1, 1, true, true, new Callback());
			} else {
				// 不够
				ToastMessage.showToast(Lan.monthcard[1][7]);
			}
		} else if (area[12].contains(x, y) && sharePressed) {
			String msg = Lan.friends[9][1].replace("{0}", mm.user.getPromoCode());
			// When MGC2Client.versionInReview is set, fixed phrases are cut from the invite text
			// before it is sent.
			if (MGC2Client.versionInReview) {// 审核模式
				msg = msg.replace("快点击这个地址下载吧 https://m.malink.cn/s/IvEBvq", "");
				msg = msg.replace("點擊這個位址下載吧~http://at.umtrack.com/DOvWTD", "");
				msg = msg.replace(", tap here to download the game~ http://game.publisher.example/qrcode.html", "");
			}
			MGC2Main.instance.handler.inviteFriends(Lan.friends[9][0], msg);
		} else if (area[19].contains(x, y) && helpPressed) {
			TextDialogSmall.showTextDialog(new Callback(), Lan.monthcard[1][14], Lan.monthcard[1][15]);
		} else if (area[1].contains(x, y) && closePressed) {
			hide(false);
		}
		// The list gets the release whenever it got the press, wherever the finger ends up.
		if (listPressed) {
			list.pointerReleased(x, y);
		}
		// Every pressed flag is cleared on each release, so a new press is needed before any
		// action runs again.
		listPressed = false;
		extraSelected = false;
		sharePressed = false;
		helpPressed = false;
		closePressed = false;
		return super.pointerReleased(x, y);
	}
}
