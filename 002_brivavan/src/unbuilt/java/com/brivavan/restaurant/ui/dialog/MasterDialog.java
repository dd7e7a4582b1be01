/*
 * Shows the master-and-apprentice panel: a level, experience and reward summary, a tabbed area of
 * mission and apprentice lists, and a card for the player's master. The constructor loads the
 * sprite layouts and caches their collision areas once. initData must run before paint, because
 * paint reads the tab and masterBean that it sets. initData fills the lists and the master's
 * profile through server callbacks, which are handed back to the render thread with
 * Gdx.app.postRunnable. paint picks a master or an apprentice layout from isMaster. The pointer
 * methods keep one pressed flag per button, set it on press, act on release only when the release
 * falls in the same area, and then clear all flags.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.MasterBean;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.cache.cfg.loader.MasterLvDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.SensitiveWords;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.AbstractPanel;
import com.brivavan.restaurant.ui.HTab;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.impl.ApprenticeList;
import com.brivavan.restaurant.ui.list.impl.MasterMissionList;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;

public class MasterDialog extends Notification {

	/**
	 * Guards initData so the tab, the lists and the server requests are built once; initData(true)
	 * clears it to rebuild, and repeat calls without it return at once.
	 */
	private boolean dataInited = false;

	public MGC2MapManager mm;

	public Playerr anim;

	/**
	 * Layout slots from frame 0 of action 51. Each index is a fixed slot shared by paint and the
	 * pointer handlers, so a change to the sprite layout moves both a drawn element and its hit
	 * test.
	 */
	public CollisionArea[] area;

	private MasterBean masterBean;	//数据
	/**
	 * Profile of this player's master, filled on the render thread when the server reply arrives.
	 * It stays null when there is no master or the reply is pending, and paint then shows a
	 * placeholder card.
	 */
	private UserInfoBean masterUserBean;

	public HTab apprenticeTab;

	public MasterMissionList masterMissionlist;	//徒弟任务列表
	public ApprenticeList currApprenticelist;
	public ApprenticeList finishApprenticelist;

	private boolean isMaster;	//自己是否为师傅
	/**
	 * Toggled by the edit button on release. Turning it on reaches only the list on the current
	 * tab, while turning it off resets both apprentice lists.
	 */
	private boolean editMode;

	//点中状态
	private boolean listPressed;
	/**
	 * Each flag is set in pointerPressed when the press lands in its button. pointerReleased reads
	 * it and acts only if the release is inside the same area.
	 */
	private boolean masterRewardPressed;
	private boolean obtainExpPressed;
	private boolean obtainCoinsPressed;
	private boolean editApprenticeListPressed;
	private boolean editSignPressed;
	private boolean rebellionPressed;
	private boolean closePressed;
	private boolean helpPressed;
	private boolean masterInfoPressed;

	/**
	 * Slots for the apprentice-side layout, taken from frame 6 of the same action.
	 */
	public CollisionArea[] apprenticeArea;

	public Playerr friendsAnim;
	private int expProgress;
	private int coinsProgress;
	/**
	 * Friend-card slots; paint offsets them by the centre of area[30] to place the master card.
	 */
	public CollisionArea[] friendCardArea;

	/**
	 * Loads the dialog sprite and the device-specific friends sprite and caches their collision
	 * areas. paint and the pointer handlers dereference these sprites and arrays on every call.
	 */
	public MasterDialog(MGC2MapManager mm) {
		this.mm = mm;

		anim = new Playerr(Sys.spriteRoot+"UI_Dialog", true, true);
		area = anim.getAction(51).getFrame(0).getReformedCollisionAreas();

		apprenticeArea = anim.getAction(51).getFrame(6).getReformedCollisionAreas();

		friendsAnim = new Playerr(Sys.spriteRoot+"UI_Friends" + MGC2MapManager.getDeviceResStr(), true, true);
		friendCardArea = friendsAnim.getAction(0).getFrame(1).getCollisionAreas();

		appear = bigPanel;
		setMode(true);
	}

	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	public void initData(boolean forceUpdate) {
		if(forceUpdate) {
			dataInited = false;
		}

		if(!dataInited) {
			dataInited = true;

			masterBean = mm.user.gameData.masterBean;
			isMaster = masterBean.isMaster();
			apprenticeTab = new HTab(mm, area[32]);
			apprenticeTab.setStyle(3);
			// The master and apprentice branches differ only in the title set. Within each, the
			// language type picks the title size and the extra width added to the measured width
			// of the first title.
			if(this.isMaster) {
				if(Lan.TYPE == 3) {
					apprenticeTab.setTitleSize(27);
					apprenticeTab.setContent(Lan.master[1], anim.getAction(52));
					apprenticeTab.showAllTabContent(true, 110F+mm.font.getWidth(Lan.master[1][0]));

				} else if(Lan.TYPE == 2) {
					apprenticeTab.setTitleSize(26);
					apprenticeTab.setContent(Lan.master[1], anim.getAction(52));
					apprenticeTab.showAllTabContent(true, 180F+mm.font.getWidth(Lan.master[1][0]));

				} else {
					apprenticeTab.setTitleSize(28);
					apprenticeTab.setContent(Lan.master[1], anim.getAction(52));
					apprenticeTab.showAllTabContent(true, 160F+mm.font.getWidth(Lan.master[1][0]));
				}

				// The change callback does nothing, because paint and the pointer handlers read
				// apprenticeTab.currTab0 directly to pick the active list.
				apprenticeTab.setOnChanged(new Callback() {
					@Override
					public void callback(int currTab) {
					}
				});
			} else {
				if(Lan.TYPE == 3) {
					apprenticeTab.setTitleSize(27);
					apprenticeTab.setContent(Lan.master[4], anim.getAction(52));
					apprenticeTab.showAllTabContent(true, 110F+mm.font.getWidth(Lan.master[1][0]));

				} else if(Lan.TYPE == 2) {
					apprenticeTab.setTitleSize(26);
					apprenticeTab.setContent(Lan.master[4], anim.getAction(52));
					apprenticeTab.showAllTabContent(true, 150F+mm.font.getWidth(Lan.master[1][0]));

				} else {
					apprenticeTab.setTitleSize(28);
					apprenticeTab.setContent(Lan.master[4], anim.getAction(52));
					apprenticeTab.showAllTabContent(true, 160F+mm.font.getWidth(Lan.master[1][0]));
				}
			}

			//徒弟任务列表
			masterMissionlist = new MasterMissionList(mm, area[37]);
			masterMissionlist.setData(masterBean);

			//初始化拜师数据
			if(masterBean.myInfo.masterId > 0) {
				// Only a positive masterId counts as having a master; any other value leaves
				// masterUserBean null.
				mm.client.getUserInfo(masterBean.myInfo.masterId, false, new Callback() {
					@Override
					public void callback(final Object obj) {
						if(obj == null)
							return;
						// The bean is built and assigned inside postRunnable so the field changes
						// on the render thread. A null reply or an empty list leaves
						// masterUserBean as it was.
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								@SuppressWarnings("unchecked")
								ArrayList<UserInfo> masterUserInfo = (ArrayList<UserInfo>) obj;
								if(masterUserInfo.size() > 0) {
									UserInfoBean masterUserInfoBean = new UserInfoBean();
									masterUserInfoBean.setUserInfo(masterUserInfo.get(0));
									masterUserBean = masterUserInfoBean;	//师傅信息
								}
							}
						});
					}
				});
			} else {
				masterUserBean = null;
			}

			if(this.isMaster) {

				//徒弟列表
				ArrayList<Integer> currApprentices = new ArrayList<Integer>();
				// Collects only the user ids of the current apprentices, which is what the profile
				// request takes.
				for(int i = 0; i < masterBean.currApprentices.size(); i++) {
					currApprentices.add(masterBean.currApprentices.get(i).userId);
				}
				if(currApprentices.size()==0) {
					//没有徒弟时直接建空列表，不请求服务器
					ArrayList<UserInfoBean> currBean = new ArrayList<UserInfoBean>();

					currApprenticelist = new ApprenticeList(mm, area[38], currBean, 0, 19);

					currApprenticelist.initData();
					currApprenticelist.setCallback(new Callback() {
						@Override
						public void callback(Object obj) {
						}
					});
				}else {
					// With apprentices, currApprenticelist stays null until this reply is
					// processed, and paint and the pointer handlers skip it in the meantime.
					mm.client.getUserInfos(currApprentices, false, new Callback() {
						@Override
						public void callback(final Object obj) {

							if(obj == null)
								return;

							Gdx.app.postRunnable(new Runnable() {
								@SuppressWarnings("unchecked")
								@Override
								public void run() {

									ArrayList<UserInfo> list = (ArrayList<UserInfo>) obj;
									ArrayList<UserInfoBean> currBean = new ArrayList<UserInfoBean>();
									for(int i = 0; i < list.size(); i++) {
										UserInfoBean bean = new UserInfoBean();
										bean.setUserInfo(list.get(i));
										currBean.add(bean);
									}

									// The raw profiles are also stored on the user before the list
									// view is built from UserInfoBean wrappers.
									mm.user.setApprenticeList(list);
									currApprenticelist = new ApprenticeList(mm, area[38], currBean, 0, 19);

									currApprenticelist.initData();
									currApprenticelist.setCallback(new Callback() {
										@Override
										public void callback(Object obj) {
										}
									});
								}
							});
						}
					});
				}

				// Finished apprentices are fetched separately, starting at 0 with
				// MGC2Client.initApprentice. The reply is wrapped like the current ones, and
				// setOrderType(-1) gives this list its own ordering.
				mm.client.getApprenticeList(new Callback() {
					@Override
					public void callback(final Object obj) {
						Gdx.app.postRunnable(new Runnable() {
							@SuppressWarnings("unchecked")
							@Override
							public void run() {
								ArrayList<UserInfo> list = (ArrayList<UserInfo>) obj;
								ArrayList<UserInfoBean> beans = new ArrayList<UserInfoBean>();
								for(int i = 0; i < list.size(); i++) {
									UserInfoBean bean = new UserInfoBean();
									bean.setUserInfo(list.get(i));
									beans.add(bean);
								}

								mm.user.setFinishApprenticeList(list);
								finishApprenticelist = new ApprenticeList(mm, area[38], beans, 0, 20);
								finishApprenticelist.setOrderType(-1);
								finishApprenticelist.initData();
								finishApprenticelist.setCallback(new Callback() {
									@Override
									public void callback(Object obj) {
									}
								});
							}
						});
					}
				}, 0, MGC2Client.initApprentice, false);
			}	
		}

	}

	@Override
	public void paint(Graphics g, float offX, float offY) {
		super.paint(g, offX, offY);
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);//背景
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);//背景
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[31]);
		anim.getAction(1).getFrame(15).paintNinePatch(g, area[5]);
		anim.getAction(1).getFrame(38).paintNinePatch(g, area[13]);
		anim.getAction(1).getFrame(38).paintNinePatch(g, area[14]);
		anim.getAction(51).getFrame(12).paintFrame(g, area[29]);
		anim.getAction(1).getFrame(14).paintFrame(g, area[1], closePressed?0.9f:1f);

		// While pressed, the help icon is drawn with a grey tint, and the colour is then set back
		// to white.
		if(helpPressed) {
			g.setColor(0x888888);
			anim.getAction(1).getFrame(126).paintFrame(g, area[4]);
			g.setColor(0xffffff);
		} else {
			anim.getAction(1).getFrame(126).paintFrame(g, area[4]);
		}

		MasterLvDef.MasterLvDefBean def = null;

		if(isMaster) {//自己为师傅的套装	
			anim.getAction(1).getFrame(38).paintNinePatch(g, area[8]);
			anim.getAction(1).getFrame(156).paintNinePatch(g, area[10]);
			// Halves the current alpha for the description panel, then doubles it to return to the
			// earlier value.
			g.setColor(0xffffff, g.a*0.5f);
			anim.getAction(1).getFrame(39).paintNinePatch(g, area[12]);
			g.setColor(0xffffff, g.a*2f);
			mm.infos.getAction(1).getFrame(3).paintNinePatch(g, area[39]);

			mm.infos.getAction(2).getFrame(7).paintFrame(g, area[40]);//编辑

			// The level is the first table entry whose Exp exceeds masterExp; if none does, maxLv
			// stays on the last entry. Example: with thresholds 100, 300 and 600 and masterExp
			// 150, maxLv is 1, currExpMin is 100, the bar reads 50/200 at 25%, and the label shows
			// 2.
			int maxLv = MasterLvDef.datas.size()-1;
			int currExpTotal = mm.user.gameData.userData.masterExp;
			int currExpMin = 0;
			for(int i=0; i<MasterLvDef.datas.size(); i++) {
				MasterLvDef.MasterLvDefBean temp = MasterLvDef.datas.get(i);
				if(temp.Exp>mm.user.gameData.userData.masterExp) {
					maxLv = i;
					break;
				}
			}

			if(maxLv>0) {
				currExpMin = MasterLvDef.datas.get(maxLv-1).Exp;
			}
			def = MasterLvDef.datas.get(maxLv);

			// The badge frame is indexed by maxLv, so action 53 needs one frame per table entry.
			anim.getAction(53).getFrame(maxLv).paintFrame(g, area[6]);

			mm.yellowFont.drawString(g, ""+(maxLv+1), area[7].centerX()
					, area[7].centerY(), 3);

			float percent = (currExpTotal-currExpMin+0f)/(def.Exp-currExpMin+0f);
			// Clips the fill to the filled fraction of area[10]'s width; clipBack restores the
			// previous clip before the text is drawn.
			g.setClipF(area[10].x, area[10].y, area[10].width*percent, area[10].height);
			anim.getAction(1).getFrame(155).paintNinePatch(g, area[36]);//经验
			g.clipBack();

			mm.whiteFont.drawString(g, (currExpTotal-currExpMin)+"/"+(def.Exp-currExpMin), area[10].centerX()
					, area[10].centerY(), 3);

			// Fits the description into 250 units, measured at size 36. Example: a width of 500
			// gives a factor of 0.5, so the text is drawn at size 18.
			mm.font.setSize(36);
			float width = mm.font.getWidth(def.Desc[Lan.TYPE]);
			float tmp = 250f/width;
			if(tmp<1f) {
				mm.font.setSize((int)(36*tmp));
			}
			mm.font.drawBorderedStringWidth(g, def.Desc[Lan.TYPE], area[9].centerX()
					, area[9].centerY(), 3, 0xf37f6c, 0xffffff, 3);

			//奖励
			mm.button.getAction(8).getFrame(masterRewardPressed?1:0)
			.paintFrame(g, area[11]);

			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, Lan.master[0][4], area[11].centerX()
					, area[11].centerY()+(masterRewardPressed?-2:-8), 3, 0x138200, 0xffffff, 2);


			// Fills in the maximum apprentice count and the level's ExpEff and GoldEff as whole
			// percentages; for example, 0.15 becomes 15.
			if(def!=null) {
				//每个徒弟的奖励额度参照master等级配置
				mm.font.setSize(24);
				mm.font.drawBorderedStringMulti(g, Lan.master[3][7].replace("{0}", ""+mm.user.gameData.getMaxApprenticeSum())
						.replace("{1}", ""+(int)(def.ExpEff*100f)).replace("{2}", ""+(int)(def.GoldEff*100f))
						, area[12].x+10, area[12].y+10
						, 20, 0x7c4c00, 0xffffff, area[12].width-15f);
			}

			//签名区域
			mm.font.setSize(24);

			// An empty sign is replaced by a prompt text; either text is limited to two lines.
			if(mm.user.gameData.masterBean.myInfo.masterSign.equals("")) {
				mm.font.drawStringMultiWithColorMaxLine(g, "#555555"+Lan.master[0][18], area[39].x+20
						, area[39].y+15, 20, area[39].width-40, 2);
			} else{
				mm.font.drawStringMultiWithColorMaxLine(g, "#555555"+mm.user.gameData.masterBean.myInfo.masterSign, area[39].x+20
						, area[39].y+15, 20, area[39].width-40, 2);
			}

		} else {//自己为徒弟时的套装

			// For an apprentice, def comes from the master's own masterExp, so the reward bars
			// below appear only once the master profile has loaded.
			if(masterUserBean!=null) {
				def = MasterLvDef.datas.get(MasterBean.getMasterLevel(masterUserBean.getUserInfo().masterExp));
			}

			mm.font.setSize(36);
			mm.font.drawBorderedStringWidth(g, Lan.master[0][20], apprenticeArea[0].centerX()
					, apprenticeArea[0].centerY(), 3, 0xf37f6c, 0xffffff, 3);

			//自己的餐厅等级

			mm.mainui.getAction(0).getFrame(4).paintNinePatch(g, apprenticeArea[3]);

			TextureRegion region = mm.mainui.getAction(0).getFrame(5).modules[0].getTextureRegion();
			// Restaurant level progress arrives on a 0 to 100 scale and is turned into a 0..1
			// fraction for drawRegionPercent.
			g.drawRegionPercent(region, apprenticeArea[3].centerX()
					, apprenticeArea[3].centerY(), 3, mm.user.getRestaurantLevelPercent()*0.01f);

			mm.mainui.getAction(2).getFrame(1).paintFrame(g, apprenticeArea[2]);

			mm.friendsLvFont.drawString(g, "v"+mm.user.getRestaurantLevel(), apprenticeArea[1].x
					, apprenticeArea[1].centerY(), 6);

			anim.getAction(1).getFrame(39).paintNinePatch(g, apprenticeArea[6]);
			anim.getAction(1).getFrame(39).paintNinePatch(g, apprenticeArea[7]);

			//文字内容
			mm.font.setSize(24);
			mm.font.drawStringMultiWithColorMaxLine(g, "#eeeeee"+Lan.master[3][16], apprenticeArea[7].x+20
					, apprenticeArea[7].y+15, 20, apprenticeArea[7].width-40, 3);

			mm.font.drawStringMultiWithColorMaxLine(g, "#eeeeee"+Lan.master[3][17], apprenticeArea[6].x+20
					, apprenticeArea[6].y+15, 20, apprenticeArea[6].width-40, 7);
		}

		//经验和金币奖励
		if(!isHiding()) {
			mm.font.setSize(28);
			// These headings add offX and offY, unlike most of the panel, and are not drawn while
			// isHiding() is true.
			mm.font.drawBorderedStringWidthGradual(g, Lan.master[0][1], area[15].x+offX
					, area[15].centerY()+offY, 6, 0x5a0808, 0xfffd00, 0xff7900, 3, true);

			mm.font.drawBorderedStringWidthGradual(g, Lan.master[0][2], area[16].x+offX
					, area[16].centerY()+offY, 6, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
		}


		// Language type 2 uses a smaller font size for these labels.
		if(Lan.TYPE==2) {
			mm.font.setSize(26);
		} else {
			mm.font.setSize(28);
		}

		mm.font.drawString(g, Lan.master[0][3], area[21].centerX()
				, area[21].centerY(), 3, 0x5a0303);

		mm.font.drawString(g, Lan.master[0][3], area[22].centerX()
				, area[22].centerY(), 3, 0x5a0303);

		anim.getAction(51).getFrame(13).paintFrame(g, area[23]);	
		anim.getAction(51).getFrame(14).paintFrame(g, area[24]);

		mm.mainui.getAction(0).getFrame(2).paintNinePatch(g, area[19]);//经验条

		if(def != null) {
			// Fills the bar by expReward over the level's MasterExpLimit. For example, 300 of 1200
			// fills a quarter and shows 25%, with the int cast truncating the percentage.
			float percent = (mm.user.gameData.masterBean.myInfo.expReward+0f)/((float)def.MasterExpLimit);	
			g.setClipF(area[19].x, area[19].y, area[19].width*percent, area[19].height);
			mm.mainui.getAction(0).getFrame(3).paintNinePatch(g, area[34]);
			g.clipBack();
			mm.achieveFont.drawString(g, (int)(percent*100)+"%", area[19].centerX(), area[19].centerY(), 3);
		}

		float scale=1f;
		// Shrinks the amount text by 0.1 for each digit from six upward. For example, 2,500,000
		// has seven digits and is drawn at 0.8; below 100,000 the scale stays 1.
		if(masterBean.myInfo.expReward>= 100000000) {
			scale = 0.6f;
		} else if(masterBean.myInfo.expReward>= 10000000) {
			scale = 0.7f;
		} else if(masterBean.myInfo.expReward>= 1000000) {
			scale = 0.8f;
		} else if(masterBean.myInfo.expReward>=100000) {
			scale = 0.9f;
		}
		mm.activityFont.drawString(g, "x"+masterBean.myInfo.expReward, area[25].centerX()
				, area[25].centerY(), 3, scale);

		// The button frame switches to its pressed image while the flag is set, and the label is
		// raised less in that state.
		mm.button.getAction(93).getFrame(obtainExpPressed?1:0)
		.paintFrame(g, area[27]);	
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.master[0][11], area[27].centerX()
				, area[27].centerY()+(obtainExpPressed?-2:-8), 3, 0x138200, 0xffffff, 2);

		mm.mainui.getAction(0).getFrame(2).paintNinePatch(g, area[20]);//金币条
		if(def != null) {	
			// Same fill rule as the experience bar, using coinReward against MasterGoldLimit.
			float percent = (mm.user.gameData.masterBean.myInfo.coinReward+0f)/((float)def.MasterGoldLimit);
			g.setClipF(area[20].x, area[20].y
					, area[20].width*percent, area[20].height);

			mm.mainui.getAction(0).getFrame(3).paintNinePatch(g, area[35]);
			g.clipBack();

			mm.achieveFont.drawString(g, (int)(percent*100)+"%", area[20].centerX()
					, area[20].centerY(), 3);
		}

		scale=1f;
		if(masterBean.myInfo.coinReward>= 100000000) {
			scale = 0.6f;
		} else if(masterBean.myInfo.coinReward>= 10000000) {
			scale = 0.7f;
		} else if(masterBean.myInfo.coinReward>= 1000000) {
			scale = 0.8f;
		} else if(masterBean.myInfo.coinReward>=100000) {
			scale = 0.9f;
		}
		mm.activityFont.drawString(g, "x"+masterBean.myInfo.coinReward, area[26].centerX()
				, area[26].centerY(), 3, scale);

		mm.button.getAction(93).getFrame(obtainCoinsPressed?1:0)
		.paintFrame(g, area[28]);
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.master[0][11], area[28].centerX()
				, area[28].centerY()+(obtainCoinsPressed?-2:-8), 3, 0x138200, 0xffffff, 2);

		//标题
		mm.font.setSize(28);
		mm.font.getWidth(Lan.master[3][isMaster?0:19]);
		// The title uses entry 0 for a master and entry 19 for an apprentice.
		mm.font.drawStringWithColor(g, Lan.master[3][isMaster?0:19], area[5].centerX()
				, area[5].centerY(), 3, 9999F);

		if(!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.master[0][0], area[2].x+offX, area[2].centerY()+offY
					, 6, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
		}

		// The tab is painted at zero offset. The list below it follows currTab0, and a list still
		// waiting for its server reply is skipped.
		apprenticeTab.paint(g, 0, 0);//TAB

		if(apprenticeTab.currTab0 == 0) {
			if(masterMissionlist != null)
				masterMissionlist.paint(g, offX, offY);

		} else if(apprenticeTab.currTab0 == 1) {

			if(currApprenticelist!=null)
				currApprenticelist.paint(g, offX, offY);
		} else if(apprenticeTab.currTab0 ==2) {

			if(finishApprenticelist!=null)
				finishApprenticelist.paint(g, offX, offY);
		}

		// The shared slot area[33] holds the list edit button for a master and the leave button
		// for an apprentice who has a master; otherwise nothing is drawn there.
		if(isMaster) {
			//类型[list]  徒弟列表编辑按钮
			mm.button.getAction(41).getFrame(editApprenticeListPressed?1:0)
			.paintFrame(g, area[33]);	

			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, Lan.master[0][10], area[33].centerX()
					, area[33].centerY()+(editApprenticeListPressed?-2:-8), 3, 0x138200, 0xffffff, 2);

		}  else if(masterBean.haveMaster()){
			//类型[rebel]  叛逆按钮
			mm.button.getAction(48).getFrame(rebellionPressed?1:0)
			.paintFrame(g, area[33]);

			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, Lan.master[0][19], area[33].centerX()
					, area[33].centerY()+(rebellionPressed?-2:-8), 3, 0x935400, 0xffffff, 2);
		}

		//师傅的个人资料框
		float xx = area[30].centerX();
		float yy = area[30].centerY();

		friendsAnim.getAction(2).getFrame(5).paintNinePatch(g, friendCardArea[0].centerX()+xx, friendCardArea[0].centerY()+yy, friendCardArea[0].width, friendCardArea[0].height);//列表单元背景

		UserInfoBean bean = masterUserBean;
		if(bean != null) {
			friendsAnim.getAction(0).getFrame(1).paintFrame(g, friendCardArea[0].centerX()+xx, friendCardArea[0].centerY()+yy);//头像框背景


			if(bean.getAvatar() != null) {

				if(bean.getAvatar().getImage() != null) {
					g.drawImage(bean.getAvatar().getImage(), friendCardArea[1].centerX()+xx, friendCardArea[1].centerY()+yy, friendCardArea[1].width, friendCardArea[1].height, 3);
				} else {

					// While the avatar loads, a default face chosen by mm.user.getGender() is
					// drawn under a spinner whose value advances by 45 every 15 main-loop ticks.
					// After a failed load, only the default face remains.
					if(bean.getAvatar().loadingAvatar()) {
						//头像加载中
						mm.bubble.getAction(2).getFrame(mm.user.getGender()==0?0:1).paintFrame(g, friendCardArea[1].centerX()+xx, friendCardArea[1].centerY()+yy, friendCardArea[1].width, friendCardArea[1].height);
						mm.bubble.getAction(3).getFrame(0).paintFrame(g, friendCardArea[1].centerX()+xx, friendCardArea[1].centerY()+yy, (Global.MAIN_LOOP_N/15L)*45L, true, 1f, 1f);

					} else {
						//头像加载失败
						mm.bubble.getAction(2).getFrame(mm.user.getGender()==0?0:1).paintFrame(g, friendCardArea[1].centerX()+xx, friendCardArea[1].centerY()+yy, friendCardArea[1].width, friendCardArea[1].height);
					}
				}
			}

			if(bean.getUserInfo()!=null) {

				mm.friendsLvFont.drawString(g, "v"+UserBean.getRestaurantLevel(bean.getUserInfo().getExp()), friendCardArea[4].centerX()+xx, friendCardArea[4].centerY()+yy, 3);

				mm.font.setSize(24);
				mm.font.drawString(g, bean.getUserInfo().nick_name, friendCardArea[5].centerX()+xx, friendCardArea[5].centerY()+yy, 3, 0xffffff);
			}


		} else{
			// Without master info, the card shows the default face, level v0 and a placeholder
			// name.
			friendsAnim.getAction(0).getFrame(1).paintFrame(g, friendCardArea[0].centerX()+xx, friendCardArea[0].centerY()+yy);//头像框背景

			mm.bubble.getAction(2).getFrame(mm.user.getGender()==0?0:1).paintFrame(g, friendCardArea[1].centerX()+xx, friendCardArea[1].centerY()+yy, friendCardArea[1].width, friendCardArea[1].height);//默认头像

			mm.friendsLvFont.drawString(g, "v0", friendCardArea[4].centerX()+xx, friendCardArea[4].centerY()+yy, 3);

			mm.font.setSize(24);
			mm.font.drawString(g, Lan.master[3][11], friendCardArea[5].centerX()+xx, friendCardArea[5].centerY()+yy, 3, 0xffffff);

		}

		// Resets the colour and transform so that later panels start from the defaults.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		if(anim != null) {
			anim.clear();
			anim = null;
		}
		if(friendsAnim != null) {
			friendsAnim.clear();
			friendsAnim = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {

		if(area[11].contains(x, y)) {
			SoundPlayer.play("btn_bubble2");
			masterRewardPressed = true;
		} else if(area[27].contains(x, y)) {
			SoundPlayer.play("btn_bubble2");
			obtainExpPressed = true;
		} else if(area[28].contains(x, y)) {
			SoundPlayer.play("btn_bubble2");
			obtainCoinsPressed = true;
		} else if(area[33].contains(x, y)) {
			if(isMaster) {
				SoundPlayer.play("btn_bubble2");
				editApprenticeListPressed = true;
			} else {
				// For an apprentice without a master the press is ignored, matching paint, which
				// draws no button there.
				if(masterBean.haveMaster()) {
					SoundPlayer.play("btn_bubble2");
					rebellionPressed = true;
				}
			}}else if(area[4].contains(x, y)) {
				SoundPlayer.play("btn_bubble2");
				helpPressed = true;
			} else if(area[30].contains(x, y)) {
				SoundPlayer.play("btn_bubble2");
				masterInfoPressed = true;
			} else if(area[32].contains(x, y)) {
				SoundPlayer.play("btn_bubble2");
				apprenticeTab.pointerPressed(x, y);
			} else if(area[39].contains(x, y)) {
				// The sound plays for any press in the sign area, but only a master can start
				// editing.
				SoundPlayer.play("btn_bubble2");
				if(isMaster)
					editSignPressed = true;
			} else if(area[31].contains(x, y)) {
				// listPressed is set only when the active tab's list exists. pointerReleased
				// relies on this when it forwards the release without null checks.
				if(apprenticeTab.currTab0 == 0) {
					//masterMissionlist
					if(masterMissionlist != null) {
						listPressed = true;
						masterMissionlist.pointerPressed(x, y);
					}
				} else if(apprenticeTab.currTab0 == 1) {
					//currApprenticelist
					if(currApprenticelist != null) {
						listPressed = true;
						currApprenticelist.pointerPressed(x, y);
					}
				} else if(apprenticeTab.currTab0 == 2) {
					//finishApprenticelist
					if(finishApprenticelist != null) {
						listPressed = true;
						finishApprenticelist.pointerPressed(x, y);
					}
				}
			} else if(area[1].contains(x, y)) {
				SoundPlayer.play("btn_close");
				closePressed = true;
			}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		// Drags are forwarded only for a press that began in the list area, so dragging from a
		// button does not scroll a list.
		if(this.listPressed) {

			if(apprenticeTab.currTab0 == 0) {
				//masterMissionlist
				if(masterMissionlist != null) {
					masterMissionlist.pointerDragged(x, y);

				}
			} else if(apprenticeTab.currTab0 == 1) {
				//currApprenticelist
				if(currApprenticelist != null) {
					currApprenticelist.pointerDragged(x, y);
				}
			} else if(apprenticeTab.currTab0 == 2) {
				//finishApprenticelist
				if(finishApprenticelist != null) {
					finishApprenticelist.pointerDragged(x, y);
				}
			}
		}
		return super.pointerDragged(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {

		// An action fires only when the release is inside the area whose flag was set on press, so
		// sliding off a button cancels it.
		if(area[11].contains(x, y) && this.masterRewardPressed){
			MasterRewardDialog masterRewardDialog = new MasterRewardDialog(mm);

			masterRewardDialog.initData(masterBean);
			masterRewardDialog.setVisible(true);
			MGC2MapManager.addNotification(masterRewardDialog);
		} else if(area[27].contains(x, y) && obtainExpPressed){
			//经验领取 expReward
			if(mm.user.gameData.masterBean.myInfo.expReward>0) {
				mm.client.obtainApprenticeReward(new Callback(), (byte)1, mm.user.gameData.masterBean.myInfo.expReward);
			}
		}else if(area[28].contains(x, y) && obtainCoinsPressed){
			//金币领取 coinReward
			if(mm.user.gameData.masterBean.myInfo.coinReward>0) {
				mm.client.obtainApprenticeReward(new Callback(), (byte)0, mm.user.gameData.masterBean.myInfo.coinReward);
			}
		} else if(area[39].contains(x, y) && this.editSignPressed){
			// A cancelled input (null) sends nothing. The new sign is stored locally only when the
			// server answers 0.
			MGC2Main.instance.handler.showInput(Lan.master[0][18], masterBean.myInfo.masterSign, new Callback() {
				@Override
				public void callback(Object obj) {
					if(obj != null) {
						final String content = obj.toString();

						mm.client.updateMasterSign(content, new Callback() {
							@Override
							public void callback(int result) {
								if(result == 0) {
									masterBean.myInfo.masterSign = content;									
								}
							}
						});
					}
				}
			});

		} else if(area[33].contains(x, y) && rebellionPressed){
			if(!isMaster && masterBean.haveMaster()) {
				// Asks for confirmation first, and result 10 is taken as yes. When the server then
				// returns 0, masterId becomes -1, which the positive-id checks in this class treat
				// as no master, and the dialog closes.
				TextMessage.showTextDialog(new Callback() {
					@Override
					public void callback(int result) {
						if(result==10) {
							mm.client.rebellion(masterBean.myInfo.masterId, new Callback() {
								@Override
								public void callback(int result) {
									if(result==0) {
										masterBean.myInfo.masterId = -1;
										setVisible(false);

									}
								}
							});
						}
					}
				}, Lan.master[3][18], Lan.master[3][14], Lan.master[3][15]);
			}
		} else if(area[33].contains(x, y) && editApprenticeListPressed){
			if(isMaster) {
				editMode = !editMode;

				// Turning edit mode on reaches only the list on the current tab; turning it off
				// resets both, so no list stays in edit mode after a tab switch.
				if(editMode) {

					if(apprenticeTab.currTab0 == 1) {
						if(currApprenticelist!=null) {
							currApprenticelist.setEditMode(editMode);
						}
					} else if(apprenticeTab.currTab0 ==2) {
						if(finishApprenticelist!=null) {
							finishApprenticelist.setEditMode(editMode);
						}
					}
				} else {
					if(currApprenticelist!=null) {
						currApprenticelist.setEditMode(false);
					}

					if(finishApprenticelist!=null) {
						finishApprenticelist.setEditMode(false);
					}
				}
			}
		} else if(area[30].contains(x, y) && masterInfoPressed){
			// The profile dialog opens only when a master exists, meaning a positive masterId.
			if(masterBean.myInfo.masterId>0) {

				UserInfoDialog dialog = new UserInfoDialog(mm);
				dialog.setData(masterBean.myInfo.masterId);
				MGC2MapManager.addNotification(dialog);
			}
		} else if(area[4].contains(x, y) && helpPressed){
			TextDialogSmall.showTextDialog(new Callback(), Lan.master[3][6], Lan.common[1][0]);//帮助
		} else if(area[1].contains(x, y) && this.closePressed){
			hide(false);
		}

		if(this.listPressed) {
			if(apprenticeTab.currTab0 == 0) {
				//masterMissionlist
				masterMissionlist.pointerReleased(x, y);
			} else if(apprenticeTab.currTab0 == 1) {
				//currApprenticelist

				currApprenticelist.pointerReleased(x, y);
			} else if(apprenticeTab.currTab0 == 2) {
				//finishApprenticelist
				finishApprenticelist.pointerReleased(x, y);
				// When the finished list has been dragged past its lower end, the next page of 10
				// apprentices is requested.
				if(finishApprenticelist.exceedDownLimit) {
					//加载下一页
					mm.client.getNextApprenticePage(10);
				}
			}
		}

		// All flags are cleared after every release, whether or not a button was hit, so a press
		// never carries over into the next gesture.
		listPressed = false;
		masterRewardPressed = false;
		obtainExpPressed = false;
		obtainCoinsPressed = false;
		editApprenticeListPressed = false;
		editSignPressed = false;
		rebellionPressed = false;
		closePressed = false;
		helpPressed = false;
		masterInfoPressed = false;

		return super.pointerReleased(x, y);
	}

	/**
	 * Prompts for text and passes the result to callback: the string when it fits, or the integer
	 * 1 after a toast when it is longer than limit. For users accepted by Statics.isChinaSUser,
	 * illegal words are replaced before the length check, so the check sees the replaced text. A
	 * cancelled input calls nothing back.
	 */
	public void input(String title, String orgTxt, final int limit, final Callback callback) {
		MGC2Main.instance.handler.showInput(title, orgTxt, new Callback() {
			@Override
			public void callback(Object obj) {
				if(obj == null)
					return;
				String txt = obj.toString();
				if(Statics.isChinaSUser(mm.user.gameData.userData.source))
					txt = SensitiveWords.replaceIllegalWord(txt);
				if(txt.length()>limit) {
					ToastMessage.showToast(Lan.info[0][54].replace("{0}", ""+limit));
					callback.callback(1);
				} else {
					callback.callback(txt);
				}
			}
		});
	}

	/**
	 * Removes the apprentice from the data bean and from the visible list. currApprenticelist must
	 * already exist, which, when there are apprentices, means their profile reply has been
	 * handled.
	 */
	public void removeCurrApprentice(int id) {
		masterBean.removeCurrApprentice(id);
		currApprenticelist.remove(id);
	}

	/**
	 * Removes the apprentice from the data bean and the finished list. It needs
	 * finishApprenticelist, which exists only after the server reply to initData's request.
	 */
	public void removeFinishApprentice(int id) {
		masterBean.removeFinishApprentice(id);
		finishApprenticelist.remove(id);
	}

	//关闭所有礼包购买界面
	public void hidePurchase() {
		// Hides every MasterPackagePurchaseDialog among the open notifications and leaves other
		// panels alone.
		for(int i=0; i<MGC2MapManager.notifications.size(); i++) {
			AbstractPanel p = MGC2MapManager.notifications.get(i);
			if(p instanceof MasterPackagePurchaseDialog) {
				p.hide(false);
			}
		}
	}
}
