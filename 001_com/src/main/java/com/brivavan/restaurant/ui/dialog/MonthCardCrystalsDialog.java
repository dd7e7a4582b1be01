/*
 * Shows the month-card crystal panel: a percentage bar for extra pick points with a claim button,
 * a level bar derived from a threshold table, the days left on the card, and a list of friends
 * fetched from the server. Showing the dialog calls initData, which requests user infos for the
 * ids in today's and yesterday's records and builds the FriendsList once the reply arrives. paint
 * reads game data every frame and shows either the list, a connecting message, or an empty message
 * with a share button. A press sets a flag for the region it hits, and the release acts only if it
 * lands in a region whose flag is set.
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
   public CollisionArea[] area;
   public FriendsList list;
   private boolean closePressed;
   private boolean extraSelected;
   private boolean sharePressed;
   private boolean helpPressed;
   private boolean listPressed;
   private boolean dataInited = false;

   public MonthCardCrystalsDialog(MGC2MapManager mm) {
      this.mm = mm;
      this.anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
      // The collision areas of frame 98 lay out the whole panel; paint and the pointer handlers
      // all index into this one array.
      this.area = this.anim.getAction(0).getFrame(98).getReformedCollisionAreas();
      this.appear = smallPanel;
      this.setMode(true);
   }

   public void setVisible(boolean m) {
      super.setVisible(m);
      if (m) {
         this.initData();
      }

   }

   public void initData() {
      // The flag is set before the request is sent, so the request goes out once per instance, unless
      // it fails, even if the dialog is shown again while waiting.
      if (!this.dataInited) {
         this.dataInited = true;
         // Builds the query from today's ids followed by yesterday's ids that are not already
         // present; for example, today [3, 5] and yesterday [5, 7] give [3, 5, 7].
         ArrayList<Integer> query = new ArrayList();
         query.addAll(this.mm.user.gameData.monthcardRec.todayRec0);

         for(int i = 0; i < this.mm.user.gameData.monthcardRec.yesterdayRec0.size(); ++i) {
            int friend = this.mm.user.gameData.monthcardRec.yesterdayRec0.get(i);
            if (!query.contains(friend)) {
               query.add(friend);
            }
         }

         this.mm.client.getUserInfos(query, false, new Callback() {
            public void callback(final Object obj) {
               // A null result leaves list null and clears the flag, so the list area shows
               // "connecting" and showing the dialog again sends the request again.
               if (obj == null) {
                  MonthCardCrystalsDialog.this.dataInited = false;
               }
               if (obj != null) {
                  // The reply is handed to the libGDX render thread, so the list is created there
                  // rather than on the thread that ran the network callback.
                  Gdx.app.postRunnable(new Runnable() {
                     public void run() {
                        ArrayList<UserInfo> friends = (ArrayList)obj;
                        ArrayList<UserInfoBean> fs = new ArrayList();

                        for(int i = 0; i < friends.size(); ++i) {
                           UserInfoBean mui = new UserInfoBean();
                           mui.setUserInfo(friends.get(i));
                           fs.add(mui);
                        }

                        // The list is bound to area[8], the same region that paint and
                        // pointerPressed use for it.
                        MonthCardCrystalsDialog.this.list = new FriendsList(MonthCardCrystalsDialog.this.mm, MonthCardCrystalsDialog.this.area[8], fs, 0);
                        MonthCardCrystalsDialog.this.list.initData();
                        // A "visit" event from the list closes this dialog.
                        MonthCardCrystalsDialog.this.list.setCallback(new Callback() {
                           public void callback(Object o) {
                              if (o != null && o.toString().equals("visit")) {
                                 MonthCardCrystalsDialog.this.hide(false);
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

   public void paint(Graphics g, float ax, float ay) {
      super.paint(g, ax, ay);
      this.anim.getAction(1).getFrame(2).paintNinePatch(g, this.area[0]);
      this.anim.getAction(1).getFrame(13).paintNinePatch(g, this.area[3]);
      this.anim.getAction(1).getFrame(15).paintNinePatch(g, this.area[9]);
      // Alpha is halved for the two frame-39 backgrounds and doubled again afterwards, so these
      // two setColor calls must stay paired.
      g.setColor(16777215, g.a * 0.5F);
      this.anim.getAction(1).getFrame(39).paintNinePatch(g, this.area[7]);
      this.anim.getAction(1).getFrame(39).paintNinePatch(g, this.area[8]);
      g.setColor(16777215, g.a * 2.0F);
      this.anim.getAction(1).getFrame(51).paintNinePatch(g, this.area[4]);
      this.anim.getAction(1).getFrame(38).paintNinePatch(g, this.area[13]);
      this.mm.mainui.getAction(0).getFrame(0).paintNinePatch(g, this.area[5]);
      // Integer percentage of extra points against the maximum in the first month-card definition;
      // for example, 37 of 50 gives 74, and any value above 100 is capped below.
      int progress = this.mm.user.gameData.monthcardRec.t0_pick_pt * 100 / P_MonthCardDef.datas.get(0).ExtraMaxPt;
      if (progress > 100) {
         progress = 100;
      }

      // Clipping area[11] to that fraction of its width makes the full-width fill frame show only
      // the progress part; clipBack must follow.
      g.setClipF(this.area[11].x, this.area[11].y, this.area[11].width * (float)progress * 0.01F, this.area[11].height);
      this.mm.mainui.getAction(0).getFrame(1).paintNinePatch(g, this.area[11]);
      g.clipBack();
      this.anim.getAction(1).getFrame(14).paintFrame(g, this.area[1], this.closePressed ? 0.9F : 1.0F);
      this.anim.getAction(1).getFrame(156).paintNinePatch(g, this.area[17]);
      this.anim.getAction(1).getFrame(159).paintFrame(g, this.area[16]);
      if (this.helpPressed) {
         g.setColor(8947848);
         this.anim.getAction(1).getFrame(126).paintFrame(g, this.area[19]);
         g.setColor(16777215);
      } else {
         this.anim.getAction(1).getFrame(126).paintFrame(g, this.area[19]);
      }

      this.mm.user.drawIcon(g, 18, 0, this.area[14].centerX(), this.area[14].centerY(), 1.25F);
      // val starts at the table length, which is the level kept when exp reaches every threshold.
      int val = Statics.DIAMOND_TREE_EXP.length;
      int exp = this.mm.user.gameData.monthcardRec.t0_exp;

      int barProgress;
      for(int v = 0; v < Statics.DIAMOND_TREE_EXP.length; ++v) {
         int levelUpNeedExp = Statics.DIAMOND_TREE_EXP[v];
         // The level is one more than the index of the first threshold above exp, so levels are
         // 1-based.
         if (levelUpNeedExp > exp) {
            val = v + 1;
            break;
         }
      }

      // This value is the exp gained within the current level, and barProgress is that level's
      // span. If the thresholds were 100 and 300 and exp were 150, val would be 2, the gain 50 and
      // the span 200, giving 25 percent.
      int levelUpNeedExp = exp - (val == 1 ? 0 : Statics.DIAMOND_TREE_EXP[val - 2]);
      barProgress = Statics.DIAMOND_TREE_EXP[val - 1] - (val == 1 ? 0 : Statics.DIAMOND_TREE_EXP[val - 2]);
      int expProgress = levelUpNeedExp * 100 / barProgress;
      // Level 5 always shows a full bar.
      if (val == 5) {
         expProgress = 100;
      }

      g.setClipF(this.area[18].x, this.area[18].y, this.area[18].width * (float)expProgress / 100.0F, this.area[18].height);
      this.anim.getAction(1).getFrame(155).paintNinePatch(g, this.area[18]);
      g.clipBack();
      this.mm.familyWishLvFont.drawString(g, "v" + val, this.area[16].centerX() + 10.0F, this.area[16].centerY(), 3);
      // Below level 5 the label shows exp against the current level's threshold; otherwise the
      // text is the fourth threshold over itself.
      if (val < 5) {
         this.mm.whiteFont.drawString(g, exp + "/" + Statics.DIAMOND_TREE_EXP[val - 1], this.area[18].centerX(), this.area[18].centerY(), 3, 0.9F);
      } else {
         this.mm.whiteFont.drawString(g, Statics.DIAMOND_TREE_EXP[3] + "/" + Statics.DIAMOND_TREE_EXP[3], this.area[18].centerX(), this.area[18].centerY(), 3, 0.9F);
      }

      this.mm.font.setSize(28);
      this.mm.font.getWidth(Lan.monthcard[1][0]);
      this.mm.font.drawStringWithColor(g, Lan.monthcard[1][0], this.area[9].centerX(), this.area[9].centerY(), 3, 9999.0F);
      this.mm.font.setSize(24);
      // Remaining card time converted to days, clamped to 0 once the card has expired.
      int expireDays = Tool.mmToDay(this.mm.user.gameData.userData.monthCardExpireTime[0] - UserBean.getCurrTimeMM());
      if (expireDays < 0) {
         expireDays = 0;
      }

      this.mm.font.drawStringWithColor(g, Lan.monthcard[1][1].replace("{0}", "" + expireDays), this.area[4].centerX(), this.area[4].centerY(), 3, 9999.0F);
      // Both placeholders receive the same count, the number of entries in yesterday's record.
      int friendUnclaimedGem = this.mm.user.gameData.monthcardRec.yesterdayRec0.size();
      this.mm.font.setSize(24);
      this.mm.font.drawStringWithColor(g, Lan.monthcard[1][3].replace("{0}", "" + friendUnclaimedGem).replace("{1}", "" + friendUnclaimedGem), this.area[10].centerX(), this.area[10].centerY(), 3, 9999.0F);
      // The list area has three states: loaded and empty shows an empty-list message, plus the
      // share button below; not yet loaded shows the connecting text; otherwise the list paints
      // itself.
      if (this.dataInited && this.list != null && this.list.items.size() == 0) {
         this.mm.font.drawStringWithColor(g, "#444444" + Lan.monthcard[1][8], this.area[8].centerX(), this.area[8].centerY(), 3, 9999.0F);
      } else if (this.list == null) {
         this.mm.font.drawStringWithColor(g, "#444444" + Lan.connecting[0], this.area[8].centerX(), this.area[8].centerY(), 3, 9999.0F);
      }

      this.mm.achieveFont.drawString(g, progress + "%", this.area[11].centerX(), this.area[11].centerY(), 3);
      if (this.list != null) {
         this.list.paint(g, 0.0F, 0.0F);
      }

      // The claim button uses action 93 when progress is full and 95 otherwise, with frame 1 while
      // it is pressed.
      this.mm.button.getAction(progress >= 100 ? 93 : 95).getFrame(this.extraSelected ? 1 : 0).paintFrame(g, this.area[6]);
      if (this.dataInited && this.list != null && this.list.items.size() == 0) {
         this.mm.button.getAction(93).getFrame(this.sharePressed ? 1 : 0).paintFrame(g, this.area[12]);
      }

      this.mm.font.setSize(28);
      // The label sits 2 units up while pressed instead of 8, and its colour also depends on
      // whether progress is full.
      this.mm.font.drawBorderedStringWidth(g, Lan.monthcard[1][6], this.area[6].centerX(), this.area[6].centerY() + (float)(this.extraSelected ? -2 : -8), 3, progress >= 100 ? 1278464 : 6645093, 16777215, 2);
      if (this.dataInited && this.list != null && this.list.items.size() == 0) {
         this.mm.font.drawBorderedStringWidth(g, Lan.monthcard[1][9], this.area[12].centerX(), this.area[12].centerY() + (float)(this.sharePressed ? -2 : -8), 3, 1278464, 16777215, 2);
      }

      // The title is the only element offset by ax and ay, and it is skipped while the dialog is
      // hiding.
      if (!this.isHiding()) {
         this.mm.font.setSize(32);
         this.mm.font.drawBorderedStringWidthGradual(g, Lan.monthcard[0][0], this.area[2].x + ax, this.area[2].centerY() + ay, 6, 5900296, 16776448, 16742656, 3, true);
      }

      // Colour and transform are reset so that later drawing starts from the defaults.
      g.setColor(16777215);
      g.setTransformMatrix(Graphics.defaultTransformMatrix);
   }

   public void clear() {
      if (this.anim != null) {
         this.anim.clear();
         this.anim = null;
      }

   }

   public boolean pointerPressed(float x, float y) {
      // Regions are tested in order, and only the first hit sets a flag. A press in the list area
      // counts only once the list exists, which keeps pointerDragged and pointerReleased from
      // reaching a null list.
      if (this.area[6].contains(x, y)) {
         SoundPlayer.play("btn_bubble2");
         this.extraSelected = true;
      } else if (this.area[12].contains(x, y)) {
         SoundPlayer.play("btn_bubble2");
         this.sharePressed = true;
      } else if (this.area[19].contains(x, y)) {
         SoundPlayer.play("btn_bubble2");
         this.helpPressed = true;
      } else if (this.area[8].contains(x, y)) {
         if (this.list != null) {
            this.listPressed = true;
            this.list.pointerPressed(x, y);
         }
      } else if (this.area[1].contains(x, y)) {
         SoundPlayer.play("btn_close");
         this.closePressed = true;
      }

      return super.pointerPressed(x, y);
   }

   public boolean pointerDragged(float x, float y) {
      if (this.listPressed) {
         this.list.pointerDragged(x, y);
      }

      return super.pointerDragged(x, y);
   }

   public boolean pointerReleased(float x, float y) {
      int progress;
      // Progress is recomputed from current data rather than taken from the last paint; below 100
      // percent only a toast is shown.
      if (this.area[6].contains(x, y) && this.extraSelected) {
         progress = this.mm.user.gameData.monthcardRec.t0_pick_pt * 100 / P_MonthCardDef.datas.get(0).ExtraMaxPt;
         if (progress >= 100) {
            this.mm.client.getMonthCardReward(-1, 0, true, true, new Callback());
         } else {
            ToastMessage.showToast(Lan.monthcard[1][7]);
         }
      } else {
         String cast;
         if (this.area[12].contains(x, y) && this.sharePressed) {
            cast = Lan.friends[9][1].replace("{0}", this.mm.user.getPromoCode());
            // In review mode, fixed download phrases are removed from the invite text before it is
            // passed on.
            if (MGC2Client.versionInReview) {
               cast = cast.replace("快点击这个地址下载吧 https://m.malink.cn/s/IvEBvq", "").replace("點擊這個位址下載吧~http://at.umtrack.com/DOvWTD", "").replace(", tap here to download the game~ http://downloads.example/qrcode.html", "");
            }

            MGC2Main.instance.handler.inviteFriends(Lan.friends[9][0], cast);
         } else if (this.area[19].contains(x, y) && this.helpPressed) {
            TextDialogSmall.showTextDialog(new Callback(), Lan.monthcard[1][13], Lan.monthcard[1][15]);
         } else if (this.area[1].contains(x, y) && this.closePressed) {
            this.hide(false);
         }
      }

      // The list still receives the release after a button action, as long as the gesture began in
      // the list.
      if (this.listPressed) {
         this.list.pointerReleased(x, y);
      }

      // Every press flag is cleared on release, whether or not an action fired.
      this.listPressed = false;
      this.extraSelected = false;
      this.sharePressed = false;
      this.closePressed = false;
      this.helpPressed = false;
      return super.pointerReleased(x, y);
   }
}
