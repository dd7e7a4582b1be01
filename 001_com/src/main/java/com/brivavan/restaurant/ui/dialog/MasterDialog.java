/*
 * Shows the master–apprentice panel and handles its input. It lays out every widget from collision
 * areas in sprite frames and draws one set of content when the current user is a master and
 * another when they are an apprentice. initData loads the data once, or again when reset is true.
 * It starts client requests whose replies are posted with Gdx.app.postRunnable before they set
 * masterUserBean and the apprentice lists, so those fields can still be null while the panel is
 * painted or touched. paint reads masterBean and apprenticeTab, which initData creates, so
 * initData has to run before the first paint. Touch input works in two steps: pointerPressed sets
 * a flag for the region it hit, and pointerReleased acts only if the release lands in that same
 * region while the flag is set.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Gdx;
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

/**
 * Each pointer override ends by calling the Notification version, so the base panel still handles
 * the event after the dialog's own hit tests; appear, hide and isHiding also come from the base
 * class.
 */
public class MasterDialog extends Notification {
  /**
   * Its currTab0 picks which list is painted and gets touch input: 0 is the mission list, 1 the
   * current apprentices and 2 the finished apprentices.
   */
  public HTab apprenticeTab;
  public MasterMissionList masterMissionlist;
  /**
   * Built only for a master, and only once the client reply has been posted, so paint and
   * pointerPressed check it for null first.
   */
  public ApprenticeList currApprenticelist;
  public ApprenticeList finishApprenticelist;
  /**
   * Holds the same object as mm.user.gameData.masterBean, so the writes to masterSign and masterId
   * in pointerReleased change the user's game data directly.
   */
  private MasterBean masterBean;
  /**
   * Read once in initData; paint, pointerPressed and pointerReleased all branch on this cached
   * value rather than asking the bean again.
   */
  private boolean isMaster;
  /**
   * One flag per button, set in pointerPressed and needed by pointerReleased, so an action runs
   * only when press and release land in the same region.
   */
  private boolean masterRewardPressed;
  private boolean obtainExpPressed;
  private boolean obtainCoinsPressed;
  private boolean closePressed;
  private boolean editApprenticeListPressed;
  private boolean editSignPressed;
  private boolean helpPressed;
  private boolean rebellionPressed;
  /**
   * Set only when a press starts inside the list region while the current tab's list exists; drags
   * and the release are forwarded to that list only while it is set.
   */
  private boolean listPressed;
  private boolean masterInfoPressed;

  /**
   * Profile of this user's master, shown on the card at area[30]. It is null when there is no
   * master or the reply has not arrived yet, and paint then draws an empty card with level v0.
   */
  private UserInfoBean masterUserBean;

  /**
   * Toggled by the master's edit button. Turning it on marks only the list on the visible tab;
   * turning it off clears both lists.
   */
  private boolean editMode;

  private int expProgress;
  private int coinsProgress;
  public Playerr anim;
  /**
   * Layout rectangles from frame 0 of action 51, used by index throughout paint and the pointer
   * methods; apprenticeArea comes from frame 6 and is used only for the non-master layout.
   */
  public CollisionArea[] area;
  public CollisionArea[] apprenticeArea;
  /**
   * Makes initData build the tab and lists once; passing reset=true clears it so everything is
   * rebuilt and requested again.
   */
  private boolean dataInited = false;
  public MGC2MapManager mm;
  public Playerr friendsAnim;
  /**
   * Added to the centre of area[30] when drawing, so these rectangles act as offsets inside the
   * card and not as screen positions.
   */
  public CollisionArea[] friendCardArea;

  /**
   * Loads only the graphics and layout; no user data is read here, so initData must follow before
   * the dialog is painted.
   */
  public MasterDialog(MGC2MapManager mm) {
    this.mm = mm;
    anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
    area = anim.getAction(51).getFrame(0).getReformedCollisionAreas();
    apprenticeArea = anim.getAction(51).getFrame(6).getReformedCollisionAreas();

    friendsAnim = new Playerr(Sys.spriteRoot + "UI_Friends" + MGC2MapManager.getDeviceResStr(), true, true);
    friendCardArea = friendsAnim.getAction(0).getFrame(1).getCollisionAreas();

    appear = bigPanel;
    setMode(true);
  }


  @Override
  public void setVisible(boolean vibile) {
    super.setVisible(vibile);
  }

  /**
   * When reset is false and data was already loaded, the call does nothing. Replies from earlier
   * requests can still arrive after a reset and overwrite the fields.
   */
  public void initData(boolean reset) {
    if (reset) {
      dataInited = false;
    }
    if (!dataInited) {
      dataInited = true;
      masterBean = mm.user.gameData.masterBean;
      isMaster = masterBean.isMaster();
      // The tab header sits in area[32], which pointerPressed also uses to forward taps to it.
      apprenticeTab = new HTab(mm, area[32]);
      apprenticeTab.setStyle(3);
      // Masters get the tab titles from Lan.master[1] and apprentices from Lan.master[4]. Each
      // language type has its own title size and extra padding, added to the measured width of
      // Lan.master[1][0].
      if (isMaster) {
        if (Lan.TYPE == 3) {
          apprenticeTab.setTitleSize(27);
          apprenticeTab.setContent(Lan.master[1], anim.getAction(52));
          apprenticeTab.showAllTabContent(true, mm.font.getWidth(Lan.master[1][0]) + 110);
        } else if (Lan.TYPE == 2) {
          apprenticeTab.setTitleSize(26);
          apprenticeTab.setContent(Lan.master[1], anim.getAction(52));
          apprenticeTab.showAllTabContent(true, mm.font.getWidth(Lan.master[1][0]) + 180);
        } else {
          apprenticeTab.setTitleSize(28);
          apprenticeTab.setContent(Lan.master[1], anim.getAction(52));
          apprenticeTab.showAllTabContent(true, mm.font.getWidth(Lan.master[1][0]) + 160);
        }
        apprenticeTab.setOnChanged(new Callback() {
          @Override
          public void callback(int status) {
          }
        });
      } else {
        if (Lan.TYPE == 3) {
          apprenticeTab.setTitleSize(27);
          apprenticeTab.setContent(Lan.master[4], anim.getAction(52));
          apprenticeTab.showAllTabContent(true, mm.font.getWidth(Lan.master[1][0]) + 110);
        } else if (Lan.TYPE == 2) {
          apprenticeTab.setTitleSize(26);
          apprenticeTab.setContent(Lan.master[4], anim.getAction(52));
          apprenticeTab.showAllTabContent(true, mm.font.getWidth(Lan.master[1][0]) + 150);
        } else {
          apprenticeTab.setTitleSize(28);
          apprenticeTab.setContent(Lan.master[4], anim.getAction(52));
          apprenticeTab.showAllTabContent(true, mm.font.getWidth(Lan.master[1][0]) + 160);
        }
      }
      //导师任务
      masterMissionlist = new MasterMissionList(mm, area[37]);
      // The mission list is built at once from the bean, so unlike the apprentice lists it exists
      // as soon as initData returns.
      masterMissionlist.setData(masterBean);
      //师傅
      if (masterBean.myInfo.masterId > 0) {
        mm.client.getUserInfo(masterBean.myInfo.masterId, false, new Callback() {
          @Override
          public void callback(final Object obj) {
            if (obj != null) {
              // The reply is handed to the render loop with postRunnable, so masterUserBean is
              // written on the same thread that paint reads it from. Only the first returned
              // profile is used.
              Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                  ArrayList<UserInfo> list = (ArrayList<UserInfo>) obj;
                  if (list.size() > 0) {
                    UserInfoBean b = new UserInfoBean();
                    b.setUserInfo(list.get(0));
                    masterUserBean = b;
                  }
                }
              });
            }
          }
        });
      } else {
        masterUserBean = null;
      }
      //当前徒弟列表
      if (isMaster) {
        // Collects the user ids of the current apprentices so their profiles can be fetched in a
        // single request.
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < masterBean.currApprentices.size(); i++) {
          ids.add(masterBean.currApprentices.get(i).userId);
        }
        // With no apprentices an empty list is built at once, with no request, so the tab has
        // something to draw right away.
        if (ids.size() == 0) {
          ArrayList<UserInfoBean> list = new ArrayList<UserInfoBean>();
          currApprenticelist = new ApprenticeList(mm, area[38], list, 0, 19);
          currApprenticelist.initData();
          currApprenticelist.setCallback(new Callback() {
            @Override
            public void callback(Object object) {
            }
          });
        } else {
          mm.client.getUserInfos(ids, false, new Callback() {
            @Override
            public void callback(final Object obj) {
              if (obj != null) {
                Gdx.app.postRunnable(new Runnable() {
                  @Override
                  public void run() {
                    ArrayList<UserInfo> list = (ArrayList<UserInfo>) obj;
                    ArrayList<UserInfoBean> users = new ArrayList<UserInfoBean>();
                    for (int i = 0; i < list.size(); i++) {
                      UserInfoBean b = new UserInfoBean();
                      b.setUserInfo(list.get(i));
                      users.add(b);
                    }
                    // The raw replies are also stored on mm.user, and the shown list is replaced
                    // by a new ApprenticeList built from the wrapped profiles.
                    mm.user.setApprenticeList(list);
                    currApprenticelist = new ApprenticeList(mm, area[38], users, 0, 19);
                    currApprenticelist.initData();
                    currApprenticelist.setCallback(new Callback() {
                      @Override
                      public void callback(Object object) {
                      }
                    });
                  }
                });
              }
            }
          });
        }
        //完成后的徒弟列表
        mm.client.getApprenticeList(new Callback() {
          @Override
          public void callback(final Object obj) {
            Gdx.app.postRunnable(new Runnable() {
              @Override
              public void run() {
                ArrayList<UserInfo> list = (ArrayList<UserInfo>) obj;
                ArrayList<UserInfoBean> users = new ArrayList<UserInfoBean>();
                for (int i = 0; i < list.size(); i++) {
                  UserInfoBean b = new UserInfoBean();
                  b.setUserInfo(list.get(i));
                  users.add(b);
                }
                mm.user.setFinishApprenticeList(list);
                finishApprenticelist = new ApprenticeList(mm, area[38], users, 0, 20);
                // The finished list is given order type -1 before initData, while the current list
                // keeps its default order.
                finishApprenticelist.setOrderType(-1);
                finishApprenticelist.initData();
                finishApprenticelist.setCallback(new Callback() {
                  @Override
                  public void callback(Object object) {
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
  public void paint(Graphics g, float xOff, float yOff) {
    super.paint(g, xOff, yOff);
    anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
    anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);

    anim.getAction(1).getFrame(13).paintNinePatch(g, area[31]);
    anim.getAction(1).getFrame(15).paintNinePatch(g, area[5]);

    anim.getAction(1).getFrame(38).paintNinePatch(g, area[13]);
    anim.getAction(1).getFrame(38).paintNinePatch(g, area[14]);

    anim.getAction(51).getFrame(12).paintFrame(g, area[29]);
    anim.getAction(1).getFrame(14).paintFrame(g, area[1], closePressed ? 0.9f : 1.0f);

    // While help is held, the icon is drawn with a grey tint as pressed feedback; the tint is set
    // back to white so later drawing is not darkened.
    if (helpPressed) {
      g.setColor(0x888888);
      anim.getAction(1).getFrame(126).paintFrame(g, area[4]);
      g.setColor(0xffffff);
    } else {
      anim.getAction(1).getFrame(126).paintFrame(g, area[4]);
    }

    MasterLvDef.MasterLvDefBean bean = null;
    if (isMaster) {
      anim.getAction(1).getFrame(38).paintNinePatch(g, area[8]);
      anim.getAction(1).getFrame(156).paintNinePatch(g, area[10]);

      // Alpha is halved for the description panel and then doubled back, e.g. 1.0 → 0.5 → 1.0, so
      // later drawing keeps its full opacity.
      g.setColor(0xffffff, g.a * 0.5f);
      anim.getAction(1).getFrame(39).paintNinePatch(g, area[12]);
      g.setColor(0xffffff, g.a * 2.0f);
      mm.infos.getAction(1).getFrame(3).paintNinePatch(g, area[39]);
      //签名按钮
      mm.infos.getAction(2).getFrame(7).paintFrame(g, area[40]);

      // lv is the first level whose Exp threshold is above the master's exp, or the last level if
      // none is. For example, with thresholds 100, 300 and 600 and masterExp 150, lv is 1 and the
      // label shows level 2.
      int lv = MasterLvDef.datas.size() - 1;
      int masterexp = mm.user.gameData.userData.masterExp;
      for (int i = 0; i < MasterLvDef.datas.size(); i++) {
        if (MasterLvDef.datas.get(i).Exp > mm.user.gameData.userData.masterExp) {
          lv = i;
          break;
        }
      }
      // lowExp is the threshold of the level below, or 0 at the first level, so the bar and text
      // show progress inside the current level only.
      int lowExp = 0;
      if (lv > 0) {
        lowExp = MasterLvDef.datas.get(lv - 1).Exp;
      }

      bean = MasterLvDef.datas.get(lv);

      anim.getAction(53).getFrame(lv).paintFrame(g, area[6]);
      mm.yellowFont.drawString(g, (lv + 1) + "", area[7].centerX(), area[7].centerY(), Graphics.HCENTER | Graphics.VCENTER);

      // The fill is clipped to the progress fraction. With lowExp 100, threshold 300 and exp 150
      // that is 50/200, so a quarter of area[10] is filled and "50/200" is drawn on it.
      g.setClipF(area[10].x, area[10].y,
        area[10].width * (((masterexp - lowExp) + 0.0f) / (bean.Exp - lowExp + 0f)), area[10].height);
      anim.getAction(1).getFrame(155).paintNinePatch(g, area[36]);
      g.clipBack();

      mm.whiteFont.drawString(g, (masterexp - lowExp) + "/" + (bean.Exp - lowExp), area[10].centerX(), area[10].centerY(), Graphics.HCENTER | Graphics.VCENTER);

      // Shrinks the title to fit 250 px. If it measures 400 px at size 36, the scale is 0.625 and
      // it is redrawn at size 22; titles already narrow enough keep size 36.
      mm.font.setSize(36);
      float w = mm.font.getWidth(bean.Desc[Lan.TYPE]);
      float s = 250.0f / w;
      if (s < 1.0f) {
        mm.font.setSize((int) (36.0f * s));
      }
      mm.font.drawBorderedStringWidth(g, bean.Desc[Lan.TYPE], area[9].centerX(), area[9].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xf37f6c, 0xffffff, 3);

      //师徒收获按钮
      mm.button.getAction(8).getFrame(masterRewardPressed ? 1 : 0).paintFrame(g, area[11]);
      mm.font.setSize(28);
      mm.font.drawBorderedStringWidth(g, Lan.master[0][4], area[11].centerX(), area[11].centerY() + (masterRewardPressed ? -2 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);

      //说明1
      if (bean != null) {
        mm.font.setSize(24);
        // {0} is the maximum number of apprentices, and {1} and {2} are the experience and gold
        // bonuses as whole percents. A bonus of 0.157 is cast down to 15.
        String s1 = Lan.master[3][7].replace("{0}", "" + (mm.user.gameData.getMaxApprenticeSum()))
          .replace("{1}", "" + (int) (bean.ExpEff * 100))
          .replace("{2}", "" + (int) (bean.GoldEff * 100));
        mm.font.drawBorderedStringMulti(g, s1, area[12].x + 10, area[12].y + 10, Graphics.LEFT | Graphics.TOP, 0x7c4c00, 0xffffff, area[12].width - 15);
      }
      //签名
      mm.font.setSize(24);
      // An empty signature shows the hint text Lan.master[0][18] instead. Either way the text is
      // prefixed with #555555 and limited to two lines inside area[39].
      if (mm.user.gameData.masterBean.myInfo.masterSign.equals("")) {
        mm.font.drawStringMultiWithColorMaxLine(g, "#555555" + Lan.master[0][18], area[39].x + 20, area[39].y + 15, Graphics.LEFT | Graphics.TOP, area[39].width - 40, 2);
      } else {
        mm.font.drawStringMultiWithColorMaxLine(g, "#555555" + mm.user.gameData.masterBean.myInfo.masterSign, area[39].x + 20, area[39].y + 15, Graphics.LEFT | Graphics.TOP, area[39].width - 40, 2);
      }
    } else {
      //非师父
      if (masterUserBean != null) {
        int masterLv = MasterBean.getMasterLevel(masterUserBean.getUserInfo().masterExp);
        bean = MasterLvDef.datas.get(masterLv);
      }
      mm.font.setSize(36);
      mm.font.drawBorderedStringWidth(g, Lan.master[0][20], apprenticeArea[0].centerX(), apprenticeArea[0].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xf37f6c, 0xffffff, 3);

      mm.mainui.getAction(0).getFrame(4).paintNinePatch(g, apprenticeArea[3]);
      // getRestaurantLevelPercent is scaled by 0.01, so a value of 40 draws 40 % of the level bar
      // region.
      g.drawRegionPercent(mm.mainui.getAction(0).getFrame(5).modules[0].getTextureRegion(), apprenticeArea[3].centerX(), apprenticeArea[3].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0.01f * mm.user.getRestaurantLevelPercent());
      mm.mainui.getAction(2).getFrame(1).paintFrame(g, apprenticeArea[2]);

      mm.friendsLvFont.drawString(g, "v" + mm.user.getRestaurantLevel(), apprenticeArea[1].x, apprenticeArea[1].centerY(), Graphics.LEFT | Graphics.VCENTER);

      //康师傅说明
      anim.getAction(1).getFrame(39).paintNinePatch(g, apprenticeArea[6]);
      anim.getAction(1).getFrame(39).paintNinePatch(g, apprenticeArea[7]);
      mm.font.setSize(24);
      mm.font.drawStringMultiWithColorMaxLine(g, "#eeeeee" + Lan.master[3][16], apprenticeArea[7].x + 20, apprenticeArea[7].y + 15, Graphics.LEFT | Graphics.TOP, apprenticeArea[7].width - 40, 3);
      mm.font.drawStringMultiWithColorMaxLine(g, "#eeeeee" + Lan.master[3][17], apprenticeArea[6].x + 20, apprenticeArea[6].y + 15, Graphics.LEFT | Graphics.TOP, apprenticeArea[6].width - 40, 7);
    }
    // The titles are skipped while the panel is hiding. Unlike most text they add xOff and yOff,
    // so they follow the panel's offset.
    if (!isHiding()) {
      mm.font.setSize(28);
      mm.font.drawBorderedStringWidthGradual(g, Lan.master[0][1], area[15].x + xOff, area[15].centerY() + yOff, Graphics.LEFT | Graphics.VCENTER, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
      mm.font.drawBorderedStringWidthGradual(g, Lan.master[0][2], area[16].x + xOff, area[16].centerY() + yOff, Graphics.LEFT | Graphics.VCENTER, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
    }

    if (Lan.TYPE == 2)
      mm.font.setSize(26);
    else
      mm.font.setSize(28);

    mm.font.drawString(g, Lan.master[0][3], area[21].centerX(), area[21].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x5a0303);
    mm.font.drawString(g, Lan.master[0][3], area[22].centerX(), area[22].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x5a0303);

    anim.getAction(51).getFrame(13).paintFrame(g, area[23]);
    anim.getAction(51).getFrame(14).paintFrame(g, area[24]);

    mm.mainui.getAction(0).getFrame(2).paintNinePatch(g, area[19]);
    if (bean != null) {
      // Fill fraction of the experience reward against the level's MasterExpLimit. For example,
      // 500 of 2000 clips the bar to a quarter and prints "25%", the percent being cast down to a
      // whole number.
      float inc = (mm.user.gameData.masterBean.myInfo.expReward / (bean.MasterExpLimit + 0f));
      g.setClipF(area[19].x, area[19].y, area[19].width * inc, area[19].height);
      mm.mainui.getAction(0).getFrame(3).paintNinePatch(g, area[34]);
      g.clipBack();
      mm.achieveFont.drawString(g, (int) (inc * 100) + "%", area[19].centerX(), area[19].centerY(), Graphics.HCENTER | Graphics.VCENTER);
    }
    // Larger rewards are drawn smaller so they fit. For example, 1,234,567 is at least 1,000,000
    // but below 10,000,000, so it is drawn at 0.8; anything below 100,000 stays at full size.
    float scale = 1;
    if (masterBean.myInfo.expReward >= 100000000) {
      scale = 0.6f;
    } else if (masterBean.myInfo.expReward >= 10000000) {
      scale = 0.7f;
    } else if (masterBean.myInfo.expReward >= 1000000) {
      scale = 0.8f;
    } else if (masterBean.myInfo.expReward >= 100000) {
      scale = 0.9f;
    }
    mm.activityFont.drawString(g, "x" + masterBean.myInfo.expReward, area[25].centerX(), area[25].centerY(), Graphics.HCENTER | Graphics.VCENTER, scale);
    mm.button.getAction(93).getFrame(obtainExpPressed ? 1 : 0).paintFrame(g, area[27]);
    mm.font.setSize(28);
    mm.font.drawBorderedStringWidth(g, Lan.master[0][11], area[27].centerX(), area[27].centerY() + (obtainExpPressed ? -2 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);

    mm.mainui.getAction(0).getFrame(2).paintNinePatch(g, area[20]);
    if (bean != null) {
      // Same fill as the experience bar, but the coin reward is compared with MasterGoldLimit and
      // drawn in area[20].
      float inc = (mm.user.gameData.masterBean.myInfo.coinReward / (bean.MasterGoldLimit + 0f));
      g.setClipF(area[20].x, area[20].y, area[20].width * inc, area[20].height);
      mm.mainui.getAction(0).getFrame(3).paintNinePatch(g, area[35]);
      g.clipBack();
      mm.achieveFont.drawString(g, (int) (inc * 100) + "%", area[20].centerX(), area[20].centerY(), Graphics.HCENTER | Graphics.VCENTER);
    }
    scale = 1;
    if (masterBean.myInfo.coinReward >= 100000000) {
      scale = 0.6f;
    } else if (masterBean.myInfo.coinReward >= 10000000) {
      scale = 0.7f;
    } else if (masterBean.myInfo.coinReward >= 1000000) {
      scale = 0.8f;
    } else if (masterBean.myInfo.coinReward >= 100000) {
      scale = 0.9f;
    }
    mm.activityFont.drawString(g, "x" + masterBean.myInfo.coinReward, area[26].centerX(), area[26].centerY(), Graphics.HCENTER | Graphics.VCENTER, scale);
    mm.button.getAction(93).getFrame(obtainCoinsPressed ? 1 : 0).paintFrame(g, area[28]);
    mm.font.setSize(28);
    mm.font.drawBorderedStringWidth(g, Lan.master[0][11], area[28].centerX(), area[28].centerY() + (obtainCoinsPressed ? -2 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);
    //师傅说明
    mm.font.setSize(28);
    float width = mm.font.getWidth(Lan.master[3][isMaster ? 0 : 19]);
    // Masters see description Lan.master[3][0] and apprentices Lan.master[3][19], centred in
    // area[5].
    mm.font.drawStringWithColor(g, Lan.master[3][isMaster ? 0 : 19], area[5].centerX(), area[5].centerY(), Graphics.HCENTER | Graphics.VCENTER, 9999);
    if (!isHiding()) {
      mm.font.setSize(32);
      mm.font.drawBorderedStringWidthGradual(g, Lan.master[0][0], area[2].x + xOff, area[2].centerY() + yOff, Graphics.LEFT | Graphics.VCENTER, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
    }
    // The tab header is painted at zero offset, while the lists below get xOff and yOff.
    apprenticeTab.paint(g, 0, 0);
    if (apprenticeTab.currTab0 == 0) {
      //师傅任务列表
      if (masterMissionlist != null) {
        masterMissionlist.paint(g, xOff, yOff);
      }
    }
    //当前徒弟列表
    else if (apprenticeTab.currTab0 == 1) {
      if (currApprenticelist != null) {
        currApprenticelist.paint(g, xOff, yOff);
      }
    }
    //完成的徒弟列表
    else if (apprenticeTab.currTab0 == 2) {
      if (finishApprenticelist != null) {
        finishApprenticelist.paint(g, xOff, yOff);
      }
    }

    // area[33] is shared: masters get the edit button, apprentices with a master get the leave
    // button, and other users get nothing. pointerPressed checks the same conditions.
    if (isMaster) {
      mm.button.getAction(41).getFrame(editApprenticeListPressed ? 1 : 0).paintFrame(g, area[33]);
      mm.font.setSize(28);
      mm.font.drawBorderedStringWidth(g, Lan.master[0][10], area[33].centerX(), area[33].centerY() + (editApprenticeListPressed ? -2 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);
    } else if (masterBean.haveMaster()) {
      mm.button.getAction(48).getFrame(rebellionPressed ? 1 : 0).paintFrame(g, area[33]);
      mm.font.setSize(28);
      mm.font.drawBorderedStringWidth(g, Lan.master[0][19], area[33].centerX(), area[33].centerY() + (rebellionPressed ? -2 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x935400, 0xffffff, 2);
    }

    // draw friend card
    float x = area[30].centerX();
    float y = area[30].centerY();
    friendsAnim.getAction(2).getFrame(5).paintNinePatch(g, x + friendCardArea[0].centerX(), y + friendCardArea[0].centerY(), friendCardArea[0].width, friendCardArea[0].height);
    if (masterUserBean != null) {
      friendsAnim.getAction(0).getFrame(1).paintFrame(g, x + friendCardArea[0].centerX(), y + friendCardArea[0].centerY());

      UserInfoBean b = masterUserBean;
      // If the avatar image is loaded, it is drawn. While it is still loading, a placeholder
      // picked by the current user's gender is drawn with a spinner whose angle follows
      // Global.MAIN_LOOP_N. Otherwise only the placeholder is drawn.
      if (b.getAvatar() != null) {
        if (b.getAvatar().getImage() != null) {
          g.drawImage(b.getAvatar().getImage(), x + friendCardArea[1].centerX(), y + friendCardArea[1].centerY(), friendCardArea[1].width, friendCardArea[1].height, Graphics.HCENTER | Graphics.VCENTER);
        } else if (b.getAvatar().loadingAvatar()) {
          mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, x + friendCardArea[1].centerX(), y + friendCardArea[1].centerY(), friendCardArea[1].width, friendCardArea[1].height);
          mm.bubble.getAction(3).getFrame(0).paintFrame(g, x + friendCardArea[1].centerX(), y + friendCardArea[1].centerY(), Global.MAIN_LOOP_N / 15 * 45, true, 1, 1);
        } else {
          mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, x + friendCardArea[1].centerX(), y + friendCardArea[1].centerY(), friendCardArea[1].width, friendCardArea[1].height);
        }
      }
      if (b.getUserInfo() != null) {

        mm.friendsLvFont.drawString(g, "v" + UserBean.getRestaurantLevel(b.getUserInfo().getExp()), x + friendCardArea[4].centerX(), y + friendCardArea[4].centerY(), Graphics.HCENTER | Graphics.VCENTER);
        mm.font.setSize(24);
        mm.font.drawString(g, b.getUserInfo().nick_name, x + friendCardArea[5].centerX(), y + friendCardArea[5].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
      }
    } else {
      friendsAnim.getAction(0).getFrame(1).paintFrame(g, x + friendCardArea[0].centerX(), y + friendCardArea[0].centerY());
      mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, x + friendCardArea[1].centerX(), y + friendCardArea[1].centerY(), friendCardArea[1].width, friendCardArea[1].height);

      // With no master profile the card shows level v0 and the text Lan.master[3][11] in place of
      // a nickname.
      mm.friendsLvFont.drawString(g, "v0", x + friendCardArea[4].centerX(), y + friendCardArea[4].centerY(), Graphics.HCENTER | Graphics.VCENTER);
      mm.font.setSize(24);
      mm.font.drawString(g, Lan.master[3][11], x + friendCardArea[5].centerX(), y + friendCardArea[5].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
    }

    // Resets the tint and the transform so panels drawn after this one start from defaults.
    g.setColor(0xffffff);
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
    if (area[11].contains(x, y)) {
      SoundPlayer.play("btn_bubble2");
      masterRewardPressed = true;
    } else if (area[27].contains(x, y)) {
      SoundPlayer.play("btn_bubble2");
      obtainExpPressed = true;
    } else if (area[28].contains(x, y)) {
      SoundPlayer.play("btn_bubble2");
      obtainCoinsPressed = true;
    } else if (area[33].contains(x, y)) {
      if (isMaster) {
        SoundPlayer.play("btn_bubble2");
        editApprenticeListPressed = true;
      } else if (masterBean.haveMaster()) {
        SoundPlayer.play("btn_bubble2");
        rebellionPressed = true;
      }
    } else if (area[4].contains(x, y)) {
      SoundPlayer.play("btn_bubble2");
      helpPressed = true;
    } else if (area[30].contains(x, y)) {
      SoundPlayer.play("btn_bubble2");
      masterInfoPressed = true;
    } else if (area[32].contains(x, y)) {
      SoundPlayer.play("btn_bubble2");
      apprenticeTab.pointerPressed(x, y);
    } else if (area[39].contains(x, y)) {
      SoundPlayer.play("btn_bubble2");
      if (isMaster) {
        editSignPressed = true;
      }
    } else if (area[31].contains(x, y)) {
      // No sound plays for list presses. The press goes to the current tab's list, and listPressed
      // is set only if that list already exists.
      if (apprenticeTab.currTab0 == 0) {
        if (masterMissionlist != null) {
          listPressed = true;
          masterMissionlist.pointerPressed(x, y);
        }
      } else if (apprenticeTab.currTab0 == 1) {
        if (currApprenticelist != null) {
          listPressed = true;
          currApprenticelist.pointerPressed(x, y);
        }
      } else if (apprenticeTab.currTab0 == 2) {
        if (finishApprenticelist != null) {
          listPressed = true;
          finishApprenticelist.pointerPressed(x, y);
        }
      }
    } else if (area[1].contains(x, y)) {
      SoundPlayer.play("btn_close");
      closePressed = true;
    }
    return super.pointerPressed(x, y);
  }

  @Override
  public boolean pointerDragged(float x, float y) {
    // Drags reach the list only after a press that started in the list region, so dragging
    // elsewhere cannot scroll it.
    if (listPressed) {
      if (apprenticeTab.currTab0 == 0) {
        if (masterMissionlist != null) {
          masterMissionlist.pointerDragged(x, y);
        }
      } else if (apprenticeTab.currTab0 == 1) {
        if (currApprenticelist != null) {
          currApprenticelist.pointerDragged(x, y);
        }
      } else if (apprenticeTab.currTab0 == 2) {
        if (finishApprenticelist != null) {
          finishApprenticelist.pointerDragged(x, y);
        }
      }
    }
    return super.pointerDragged(x, y);
  }

  @Override
  public boolean pointerReleased(float x, float y) {
    if (area[11].contains(x, y) && masterRewardPressed) {
      MasterRewardDialog d = new MasterRewardDialog(mm);
      d.initData(masterBean);
      d.setVisible(true);
      MGC2MapManager.addNotification(d);
    } else if (area[27].contains(x, y) && obtainExpPressed) {
      // A claim is sent only when there is something to claim. The second argument is 1 for
      // experience and 0 for coins, and the empty Callback ignores the result.
      if (mm.user.gameData.masterBean.myInfo.expReward > 0) {
        mm.client.obtainApprenticeReward(new Callback(), 1, mm.user.gameData.masterBean.myInfo.expReward);
      }
    } else if (area[28].contains(x, y) && obtainCoinsPressed) {
      if (mm.user.gameData.masterBean.myInfo.coinReward > 0) {
        mm.client.obtainApprenticeReward(new Callback(), 0, mm.user.gameData.masterBean.myInfo.coinReward);
      }
    } else if (area[39].contains(x, y) && editSignPressed) {
      // The input box starts with the current signature. The new text is stored locally only when
      // the server answers with code 0, so a failed update leaves the old signature showing.
      MGC2Main.instance.handler.showInput(Lan.master[0][18], masterBean.myInfo.masterSign, new Callback() {
        @Override
        public void callback(Object object) {
          if (object != null) {
            final String content = object.toString();
            mm.client.updateMasterSign(content, new Callback() {
              @Override
              public void callback(int code) {
                if (code == 0) {
                  masterBean.myInfo.masterSign = content;
                }
              }
            });
          }
        }
      });
    } else if (area[33].contains(x, y) && rebellionPressed) {
      if (!isMaster && masterBean.haveMaster()) {
        TextMessage.showTextDialog(new Callback() {
          @Override
          public void callback(int status) {
            // Only status 10 from the confirm dialog sends the request. On code 0, masterId is set
            // to -1, which makes the masterId > 0 checks false, and the dialog is hidden.
            if (status == 10) {
              //叛逃
              mm.client.rebellion(masterBean.myInfo.masterId, new Callback() {
                @Override
                public void callback(int code) {
                  if (code == 0) {
                    //成功叛逃
                    masterBean.myInfo.masterId = -1;
                    MasterDialog.this.setVisible(false);
                  }
                }
              });

            }
          }
        }, Lan.master[3][18], Lan.master[3][14], Lan.master[3][15]);
      }
    } else if (area[33].contains(x, y) && editApprenticeListPressed) {
      if (isMaster) {
        // Each release on the button flips the mode, so two taps turn it on and off again.
        editMode = !editMode;
        if (editMode) {
          if (apprenticeTab.currTab0 == 1) {
            if (currApprenticelist != null) {
              currApprenticelist.setEditMode(editMode);
            }
          } else if (apprenticeTab.currTab0 == 2) {
            if (finishApprenticelist != null) {
              finishApprenticelist.setEditMode(editMode);
            }
          }
        } else {
          if (currApprenticelist != null) {
            currApprenticelist.setEditMode(false);
          }
          if (finishApprenticelist != null) {
            finishApprenticelist.setEditMode(false);
          }
        }
      }
    } else if (area[30].contains(x, y) && masterInfoPressed) {
      // The profile dialog opens only when a master exists; on an empty card the tap does nothing.
      if (masterBean.myInfo.masterId > 0) {
        UserInfoDialog d = new UserInfoDialog(mm);
        d.setData(masterBean.myInfo.masterId);
        MGC2MapManager.addNotification(d);
      }
    } else if (area[4].contains(x, y) && helpPressed) {
      TextDialogSmall.showTextDialog(new Callback(), Lan.master[3][6], Lan.common[1][0]);
    } else if (area[1].contains(x, y) && closePressed) {
      hide(false);
    }
    // The release is passed to the list that got the press. If the finished list reports
    // exceedDownLimit afterwards, another page is requested from the client.
    if (listPressed) {
      if (apprenticeTab.currTab0 == 0) {
        masterMissionlist.pointerReleased(x, y);
      } else if (apprenticeTab.currTab0 == 1) {
        currApprenticelist.pointerReleased(x, y);
      } else if (apprenticeTab.currTab0 == 2) {
        finishApprenticelist.pointerReleased(x, y);
        if (finishApprenticelist.exceedDownLimit) {
          //请求下一页面
          mm.client.getNextApprenticePage(10);
        }
      }
    }

    // All press flags are cleared on every release, whichever branch ran.
    listPressed = false;
    masterInfoPressed = false;
    masterRewardPressed = false;
    obtainExpPressed = false;
    obtainCoinsPressed = false;
    editApprenticeListPressed = false;
    editSignPressed = false;
    rebellionPressed = false;
    closePressed = false;
    helpPressed = false;
    return super.pointerReleased(x, y);
  }

  /**
   * Asks the platform for text and passes the result to callback. When Statics.isChinaSUser
   * accepts the user's source, sensitive words are replaced before the length is checked. Text
   * longer than limit shows a toast and the callback gets the int 1 instead of a string. For
   * example, with limit 10, a 12-character entry gives callback(1).
   */
  public void input(String title, String hint, final int limit, final Callback callback) {
    MGC2Main.instance.handler.showInput(title, hint, new Callback() {
      @Override
      public void callback(Object object) {
        String str = object.toString();
        if (Statics.isChinaSUser(mm.user.gameData.userData.source)) {
          str = SensitiveWords.replaceIllegalWord(str);
        }
        if (str.length() > limit) {
          ToastMessage.showToast(Lan.info[0][54].replace("{0}", "" + limit));
          callback.callback(1);
        } else {
          callback.callback(str);
        }
      }
    });
  }

  /**
   * Removes from the bean and from the shown list by the same value, the apprentice's user id.
   */
  public void removeCurrApprentice(int index) {
    // The bean is updated before the shown list. currApprenticelist must already exist, which for
    // a master with apprentices happens only once the client reply has been posted.
    masterBean.removeCurrApprentice(index);
    currApprenticelist.remove(index);
  }

  /**
   * Same as removeCurrApprentice, for the finished list; finishApprenticelist exists only after
   * the getApprenticeList reply has been posted.
   */
  public void removeFinishApprentice(int index) {
    masterBean.removeFinishApprentice(index);
    finishApprenticelist.remove(index);
  }

  /**
   * Goes through the global notification list and hides every MasterPackagePurchaseDialog in it;
   * other panels are left alone.
   */
  public void hidePurchase() {
    for (int i = 0; i < MGC2MapManager.notifications.size(); i++) {
      AbstractPanel p = MGC2MapManager.notifications.get(i);
      if (p instanceof MasterPackagePurchaseDialog) {
        p.hide(false);
      }
    }
  }
}
