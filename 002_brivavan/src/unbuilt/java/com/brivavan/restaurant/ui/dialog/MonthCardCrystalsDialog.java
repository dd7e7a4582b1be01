/*
 * Shows a month-card crystal panel: it paints progress toward an extra reward, a level bar from
 * the user's month-card experience, the days left on the card and a friend list. Taps become
 * reward claims, invites, help text or closing. Layout comes from the collision areas of one
 * sprite frame, indexed by slot. Making the dialog visible starts a one-time fetch of the friends
 * in today's and yesterday's records, and the list is built later on the render thread. Each
 * button acts on release only if it was pressed first, and press flags are cleared after every
 * release.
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

public class MonthCardCrystalsDialog extends Notification {
	public MGC2MapManager mm;
	public Playerr anim;
	/**
	 * Layout rectangles read from sprite frame 98; each index is one fixed slot, e.g. 1 close, 6
	 * extra reward button, 8 friend list, 12 share, 19 help.
	 */
	public CollisionArea[] area;

	private boolean closePressed;
	private boolean extraSelected;
	private boolean sharePressed;
	private boolean helpPressed;

	/**
	 * Set at the start of initData, so the fetch runs only once per dialog instance, even if the
	 * dialog is shown again or the request returns null.
	 */
	private boolean dataInited = false;
	/**
	 * Stays null until the user info request returns a non-null result; paint checks for null, and
	 * input reaches it only through listPressed, which is set only when the list exists.
	 */
	public FriendsList list;
	/**
	 * Set when a press lands in the list area, so the following drags and the release are
	 * forwarded to the list even if the pointer leaves it.
	 */
	private boolean listPressed;

	public MonthCardCrystalsDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(0).getFrame(98).getReformedCollisionAreas();
		this.appear = smallPanel;
		setMode(true);
	}

	public void setVisible(boolean visible) {
		super.setVisible(visible);

		if (visible) {
			initData();
		}
	}

	public void initData() {
		if (!dataInited) {
			dataInited = true;
			
			// 合并今日与昨日记录中的朋友，拉取其信息用于展示
			ArrayList<Integer> recs = new ArrayList<Integer>();
			// Today's ids go in unchanged; only yesterday's ids not already present are appended,
			// so today [3,5] and yesterday [5,7] request [3,5,7].
			recs.addAll(mm.user.gameData.monthcardRec.todayRec0);
			for(int i = 0; i<mm.user.gameData.monthcardRec.yesterdayRec0.size(); ++i) {
				int id = mm.user.gameData.monthcardRec.yesterdayRec0.get(i);
				if(!recs.contains(id)) {
					recs.add(id);
				}
			}
			// 获取用户信息
			mm.client.getUserInfos(recs, false, new Callback() {
				public void callback(final Object obj) {
					if (obj != null) {
						// The list is built inside postRunnable so it is created on the render
						// thread; a null result skips this and leaves list null.
						Gdx.app.postRunnable(new Runnable() {
							public void run() {
								ArrayList<UserInfo> infos = (ArrayList<UserInfo>) obj;
								ArrayList<UserInfoBean> beans = new ArrayList<UserInfoBean>();
								UserInfoBean bean;
								for (int i = 0; i < infos.size(); i++) {
									bean = new UserInfoBean();
									bean.setUserInfo(infos.get(i));
									beans.add(bean);
								}
								list = new FriendsList(mm, area[8], beans, 0);
								list.initData();
								list.setCallback(new Callback() {
									public void callback(Object obj) {
										if (obj == null) {
											return;
										}
										// Visiting a friend from the list closes this dialog.
										if (obj.toString().equals("visit")) {
											hide(false);
										}
									}
								});
							}
						});
					}
				}
			});
		}
	}

	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(15).paintNinePatch(g, area[9]);
		
		// Alpha is halved for the two translucent panels and doubled back afterward, restoring the
		// earlier opacity.
		g.setColor(0xffffff, g.a * .5f);
		anim.getAction(1).getFrame(39).paintNinePatch(g, area[7]);
		anim.getAction(1).getFrame(39).paintNinePatch(g, area[8]);
		g.setColor(0xffffff, g.a * 2f);
		
		
		anim.getAction(1).getFrame(51).paintNinePatch(g, area[4]);
		anim.getAction(1).getFrame(38).paintNinePatch(g, area[13]);
		
		mm.mainui.getAction(0).getFrame(0).paintNinePatch(g, area[5]);
		
		// Integer percent of the extra reward points: 30 of 40 gives 75, and anything past the
		// maximum is clamped to 100.
		int progress = mm.user.gameData.monthcardRec.t0_pick_pt*100/P_MonthCardDef.datas.get(0).ExtraMaxPt;
		
		if(progress > 100) {
			progress = 100;
		}
		
		
		// Clipping to that share of the bar's width draws it filled only up to progress; clipBack
		// restores the clip.
		g.setClipF(area[11].x, area[11].y, area[11].width * progress * .01f, area[11].height);
		mm.mainui.getAction(0).getFrame(1).paintNinePatch(g, area[11]);
		g.clipBack();
		
		anim.getAction(1).getFrame(14).paintFrame(g, area[1], closePressed?0.9f:1);
		
		
		anim.getAction(1).getFrame(156).paintNinePatch(g, area[17]);
		anim.getAction(1).getFrame(159).paintFrame(g, area[16]);
		
		if (helpPressed) {
			g.setColor(0x888888);
			anim.getAction(1).getFrame(126).paintFrame(g, area[19]);
			g.setColor(0xFFFFFF);
		} else {
			anim.getAction(1).getFrame(126).paintFrame(g, area[19]);
		}
		
		mm.user.drawIcon(g, 18, 0, area[14].centerX(), area[14].centerY(), 1.25f);
		
		// 等级为第一个超过当前经验的门槛序号，全部达到则为最高级
		int level = Statics.DIAMOND_TREE_EXP.length;
		int exp = mm.user.gameData.monthcardRec.t0_exp;
		for (int i = 0; i < Statics.DIAMOND_TREE_EXP.length; i++) {
			if (Statics.DIAMOND_TREE_EXP[i] > exp) {
				level = i + 1;
				break;
			}
		}
		
		// Percent within the current level: with sample thresholds 100 and 300 and exp 150, level
		// is 2, lastExp is 100, and percent is 100*50/200 = 25.
		int lastExp = level==1?0:Statics.DIAMOND_TREE_EXP[level - 2];
		int percent = 100*(exp-lastExp)/(Statics.DIAMOND_TREE_EXP[level - 1] - (level==1?0:Statics.DIAMOND_TREE_EXP[level - 2]));
		// Level 5 always shows a full bar.
		if (level == 5) {
			percent = 100;
		}
		
		
		g.setClipF(area[18].x, area[18].y, area[18].width * percent / 100f, area[18].height);
		anim.getAction(1).getFrame(155).paintNinePatch(g, area[18]);
		g.clipBack();
		
		mm.familyWishLvFont.drawString(g, "v"+level, area[16].centerX()+10, area[16].centerY(), Graphics.HCENTER|Graphics.VCENTER);
		
		if(level < 5) {
			mm.whiteFont.drawString(g, ""+exp+"/"+Statics.DIAMOND_TREE_EXP[level - 1], area[18].centerX(), area[18].centerY(), Graphics.HCENTER|Graphics.VCENTER, .9f);
		} else {
			mm.whiteFont.drawString(g, ""+Statics.DIAMOND_TREE_EXP[3]+"/"+Statics.DIAMOND_TREE_EXP[3], area[18].centerX(), area[18].centerY(), Graphics.HCENTER|Graphics.VCENTER, .9f);
		}
		
		mm.font.setSize(28);
		mm.font.getWidth(Lan.monthcard[1][0]);
		mm.font.drawStringWithColor(g, Lan.monthcard[1][0], area[9].centerX() , area[9].centerY(), Graphics.HCENTER|Graphics.VCENTER, 9999);
		
		mm.font.setSize(24);
		// Days left on the first month card, never shown below zero once it has expired.
		int remain = Tool.mmToDay(mm.user.gameData.userData.monthCardExpireTime[0] - UserBean.getCurrTimeMM());
		if(remain < 0) {
			remain = 0;
		}
		mm.font.drawStringWithColor(g, Lan.monthcard[1][1].replace("{0}", ""+remain), area[4].centerX(), area[4].centerY(), Graphics.HCENTER|Graphics.VCENTER, 9999);
		
		int sum = mm.user.gameData.monthcardRec.yesterdayRec0.size();
		mm.font.setSize(24);
		mm.font.drawStringWithColor(g, Lan.monthcard[1][3].replace("{0}", ""+sum).replace("{1}", ""+sum), area[10].centerX(), area[10].centerY(), Graphics.HCENTER|Graphics.VCENTER, 9999);
		
		// The empty-list hint, and below it the share button, appear only after the list was built
		// with no entries.
		if(dataInited && list != null && list.items.size() == 0) {
			mm.font.drawStringWithColor(g, "#444444"+Lan.monthcard[1][8], area[8].centerX(), area[8].centerY(), Graphics.HCENTER|Graphics.VCENTER, 9999);
		} else if(!dataInited){
			mm.font.drawStringWithColor(g, "#444444"+Lan.connecting[0], area[8].centerX(), area[8].centerY(), Graphics.HCENTER|Graphics.VCENTER, 9999);
		}
		
		mm.achieveFont.drawString(g, "" + progress+"%", area[11].centerX(), area[11].centerY(), Graphics.HCENTER| Graphics.VCENTER);
		
		if (list != null) {
			list.paint(g, 0, 0);
		}
		
		// The claim button uses action 93 once progress reaches 100 and 95 before that; frame 1
		// draws it pressed.
		mm.button.getAction(progress >= 100? 93:95).getFrame(extraSelected?1:0).paintFrame(g, area[6]);
		if(dataInited && list != null && list.items.size() == 0) {
			mm.button.getAction(93).getFrame(sharePressed?1:0).paintFrame(g, area[12]);
		}
		
		mm.font.setSize(28);
		// The label rises less while pressed and turns green only when the reward can be claimed.
		mm.font.drawBorderedStringWidth(g, Lan.monthcard[1][6], area[6].centerX(), area[6].centerY()+(extraSelected?-2:-8), Graphics.HCENTER | Graphics.VCENTER, (progress >= 100)? 0x138200:0x656565, 0xFFFFFF, 2);
		if(dataInited && list != null && list.items.size() == 0) {
			mm.font.drawBorderedStringWidth(g, Lan.monthcard[1][9], area[12].centerX(), area[12].centerY()+(sharePressed?-2:-8), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);
		}
		
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.monthcard[0][0], area[2].x + offx, area[2].centerY()
					+ offy, 6, 0x5a0808, 0xfffd00, 0xff7900,
					Graphics.HCENTER | Graphics.VCENTER, true);
		}
		
		// Resets color and transform so later painting starts from defaults.
		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		// Frees the sprite and drops the reference.
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public boolean pointerPressed(float px, float py) {
		// Only the first matching area in this order takes the press; the base class still
		// receives every press.
		if (area[6].contains(px, py)) {
			SoundPlayer.play("btn_bubble2");
			extraSelected = true;
		} else if (area[12].contains(px, py)) {
			SoundPlayer.play("btn_bubble2");
			sharePressed = true;
		} else if(area[19].contains(px, py)){
			SoundPlayer.play("btn_bubble2");
			helpPressed = true;
		} else if (area[8].contains(px, py)) {
			if (list != null) {
				listPressed = true;
				list.pointerPressed(px, py);
			}
		} else if (area[1].contains(px, py)) {
			SoundPlayer.play("btn_close");
			closePressed = true;
		}
		return super.pointerPressed(px, py);
	}

	@Override
	public boolean pointerDragged(float px, float py) {
		if (listPressed) {
			list.pointerDragged(px, py);
		}
		return super.pointerDragged(px, py);
	}

	@Override
	public boolean pointerReleased(float px, float py) {
		// Progress is recomputed the same way as in paint; the claim request is sent only at 100,
		// otherwise a toast is shown.
		if (area[6].contains(px, py) && extraSelected) {
			int progress = mm.user.gameData.monthcardRec.t0_pick_pt*100/P_MonthCardDef.datas.get(0).ExtraMaxPt;
			if(progress >= 100) {
				mm.client.getMonthCardReward(-1, 0, true, true, new Callback());
			} else {
				ToastMessage.showToast(Lan.monthcard[1][7]);
			}
		} else if (area[12].contains(px, py) && sharePressed) {
			String content = Lan.friends[9][1].replace("{0}",mm.user.getPromoCode());
			// In review builds, fixed phrases are removed from the share text before it goes to
			// the platform invite handler.
			if(MGC2Client.versionInReview){
				content = content.replace("快点击这个地址下载吧 http://mobile.example/download.html", "")
						.replace("點擊這個位址下載吧~http://at.umtrack.com/DOvWTD", "").
						replace(", tap here to download the game~ http://game.example/qrcode.html", "");
			}
			MGC2Main.instance.handler.inviteFriends(Lan.friends[9][0], content);
		} else if(area[19].contains(px, py) && helpPressed){
			TextDialogSmall.showTextDialog(new Callback(), Lan.monthcard[1][13], Lan.monthcard[1][15]);
		} else if (area[1].contains(px, py) && closePressed) {
			hide(false);
		}
		
		// The release is forwarded to the list only when the press started there.
		if (listPressed) {
			list.pointerReleased(px, py);
		}
		// All press flags are cleared on every release, so a press released outside its area does
		// nothing.
		listPressed = false;
		extraSelected = false;
		sharePressed = false;
		closePressed = false;
		helpPressed = false;
		return super.pointerReleased(px, py);
	}
}
