/*
 * Shows a scrollable list of board messages from a UserMessageBean and handles taps on each row.
 * setData stores the bean and whether the board is the user's own, and initData must then be
 * called to turn the bean's messages into MessageItem rows. Each row picks one of three
 * collision-area layouts taken from frames of the shared UI_Infos sprite. Those areas place the
 * drawing and act as hit boxes for delete, lock, avatar, block, report, voice and reply actions.
 * Server callbacks that change the list are posted back through Gdx.app.postRunnable before they
 * touch the rows.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.Message;
import com.brivavan.moegirlcafe.bean.archive.UserMessageBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.SensitiveWords;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.dialog.UserInfoDialog;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.Avatar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class MessageList extends List {
  /**
   * True when the board belongs to the current user. Only then are the delete button, the reply
   * prompt and the taller replied-row layout used.
   */
  public boolean own;
  public UserMessageBean messageBean;
  /**
   * Holds three layouts, indexed 0 for an own message with no reply, 1 for a message on someone
   * else's board and 2 for an own message with a reply. Within a layout, drawItem and the pointer
   * handlers use area 2 as delete, 3 as lock, 6 as avatar, 7 as voice play, 8 as block, 9 as
   * report, 10 as reply prompt and 11 as reply panel.
   */
  public CollisionArea[][] itemArea;
  public Playerr ui;
  public MGC2MapManager mm;

  public MessageList(MGC2MapManager mm, CollisionArea button) {
    super(button);
    this.mm = mm;
    ui = new Playerr(Sys.spriteRoot + "UI_Infos" + MGC2MapManager.getDeviceResStr(), true, true);
    // Frames 6, 7 and 13 of action 0 supply layouts 0, 1 and 2, so their order must match the
    // indexes drawItem selects.
    itemArea = new CollisionArea[3][];
    itemArea[0] = ui.getAction(0).getFrame(6).getCollisionAreas();
    itemArea[1] = ui.getAction(0).getFrame(7).getCollisionAreas();
    itemArea[2] = ui.getAction(0).getFrame(13).getCollisionAreas();
  }

  /**
   * Only stores the values; no rows change until initData runs.
   */
  public void setData(UserMessageBean messageBean, boolean own) {
    this.messageBean = messageBean;
    this.own = own;
  }

  /**
   * Rebuilds all rows from messageBean, or leaves the list untouched when the bean is null. The
   * loop runs from the last message to the first, so the last stored message becomes the first
   * row. Each item.id keeps the message's index, which the delete callback later passes to remove.
   */
  public void initData() {
    if (messageBean != null) {
      super.clear();
      ArrayList<Message> messages = messageBean.messageList;
      ArrayList<ListItem> items = new ArrayList<>();
      if (null != messages) {
        for (int i = messages.size() - 1; i > -1; i--) {
          Message m = messages.get(i);
          MessageItem item = new MessageItem();
          item.id = i;
          item.bean = m;
          // Row height follows the layout. An own message with a reply gets 245, and every other
          // row gets 145. For example, an own message whose reply is "ok" is 245 tall.
          if (own) {
            if (m.reply.equals("")) {
              item.itemSize = 145;
            } else {
              item.itemSize = 245;
            }
          } else {
            item.itemSize = 145;
          }
          // The avatar image may still be loading. drawItem covers that case with a placeholder
          // and a spinner.
          item.avatar = Avatar.getAvatar(m.fromUserId, 0, mm.user.tryGetModifyAvatarTime(m.fromUserId), 0, 1, true);
          item.anim = new Playerr(Sys.spriteRoot + "Effects", true, true);
          // Action 44 is the locked animation and action 45 the unlocked one. Both run once at
          // 0.35 scale, and setEnd(true) marks the animation as finished so rows start in their
          // settled state.
          if (m.locked) {
            item.anim.setAction(44, 1);
          } else {
            item.anim.setAction(45, 1);
          }
          item.anim.setEnd(true);
          item.anim.setScale(0.35f);
          items.add(item);
        }
      }
      super.setListItems(items, 145, 1, true);
    }
  }

  /**
   * A fixed frame from lanRes is drawn at the list centre when there are no rows.
   */
  public void paint(Graphics g, float x, float y) {
    super.paint(g, x, y);
    if (items.size() == 0) {
      mm.lanRes.getAction(28).getFrame(1).paintFrame(g, bounds.centerX(), bounds.centerY());
    }
  }

  /**
   * Also releases the UI_Infos sprite shared by every row.
   */
  public void clear() {
    super.clear();
    if (ui != null) {
      ui.clear();
    }
  }

  class MessageItem extends ListItem {
    private boolean visitPressed;
    private boolean playPressed;
    public Date date = new Date();
    public Message bean;
    public Avatar avatar;
    public Playerr anim;
    /**
     * Set by drawItem, so a row ignores presses and releases until it has been drawn once.
     */
    public CollisionArea[] area;
    private float pressX, pressY;
    private boolean buttonPressed;

    public void clear() {
      super.clear();
      if (avatar != null) {
        avatar.clear();
        avatar = null;
      }
    }

    /**
     * Picks the layout from own and the reply state, then draws the background, avatar, lock icon,
     * header, body and buttons. Private messages get a pink-tinted panel and light text, while
     * other messages use brown tones.
     */
    public void drawItem(Graphics g, float x, float y) {
      super.drawItem(g, x, y);
      if (own) {
        if (bean.reply.equals("")) {
          area = itemArea[0];
        } else {
          area = itemArea[2];
        }
      } else {
        area = itemArea[1];
      }

      ui.getAction(2).getFrame(6).paintFrame(g, area[0].centerX() + x, area[0].centerY() + y);
      // There are three avatar states. A ready image is scaled into area 6, a loading avatar shows
      // a gender-based placeholder with a spinner, and anything else shows only the placeholder.
      if (avatar != null && avatar.getImage() != null) {
        g.drawImage(avatar.getImage(), area[6].centerX() + x, area[6].centerY() + y, area[6].width, area[6].height, 3);
      } else if (avatar != null && avatar.loadingAvatar()) {
        mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, area[6].centerX() + x, area[6].centerY() + y, area[6].width, area[6].height);
        // The spinner angle steps by 45 every 15 main-loop ticks. For example, MAIN_LOOP_N of 40
        // gives 40/15 = 2 and an angle of 90.
        mm.bubble.getAction(3).getFrame(0).paintFrame(g, area[6].centerX() + x, area[6].centerY() + y, Global.MAIN_LOOP_N / 15L * 45L, true, 1, 1);
      } else {
        mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, area[6].centerX() + x, area[6].centerY() + y, area[6].width, area[6].height);
      }
      if (bean.vipLevel > 0) {
        mm.dialog.getAction(1).getFrame(121).paintFrame(g, area[6].right() + x + 6.5f, area[6].bottom() + y + 4, 0.8f);
      }
      if (bean.isPrivate) {
        g.setColor(0xFF79BC);
        ui.getAction(1).getFrame(9).paintNinePatch(g, x + area[1].centerX(), y + area[1].centerY(), area[1].width, area[1].height, 60, 50);
        g.setColor(0xFFFFFF);

        if (bean.locked) {
          anim.paint(g, x + area[3].x + 5, y + area[3].centerY());
        } else {
          anim.paint(g, x + area[3].x + 5, y + area[3].centerY());
        }
        date.setTime(bean.time);
        // timeZone is a count of hours turned into milliseconds. A timeZone of 8 adds 8 ×
        // 3,600,000 = 28,800,000 ms before the time is formatted.
        String time = Tool.mmToTimeHHMMSS(bean.time + mm.user.getUserData().timeZone * 3600000L, true);
        // Calendar.MONTH counts from 0, so it is shifted to a calendar value before filling
        // placeholders {0} to {3}. These date parts are read in UTC from the same offset time used
        // for the time.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.setTimeInMillis(bean.time + mm.user.getUserData().timeZone * 3600000L);
        String format = Lan.infos[8][0].replace("{0}", cal.get(Calendar.YEAR) + "").replace("{1}", cal.get(Calendar.MONTH) + 1 + "").replace("{2}", cal.get(Calendar.DAY_OF_MONTH) + "").replace("{3}", time);
        mm.font.setSize(20);
        mm.font.drawString(g, bean.fromUserName, x + area[3].x + 20, y + area[3].centerY(), 0x6, 0xEEEEEE);
        mm.font.drawString(g, format, x + area[4].x, y + area[4].centerY(), 0x6, 0xEEEEEE);
        // Type 0 is text, clipped to two lines inside area 5. Type 1 shows a play icon that
        // shrinks to 0.9 scale while pressed.
        if (bean.type == 0) {
          mm.font.drawStringMultiWithColorMaxLine(g, "#CCFF80" + bean.content, x + area[5].x, y + area[5].y, 20, area[5].width, 2);
        } else if (bean.type == 1) {
          mm.infos.getAction(2).getFrame(17).paintFrame(g, x + area[7].centerX(), y + area[7].centerY(), playPressed ? 0.9f : 1f);
        }
        if (own) {
          if (bean.reply.equals("")) {
            mm.font.setSize(20);
            mm.font.drawString(g, Lan.infos[9][5], x + area[10].centerX(), y + area[10].centerY(), 0x3, 0x222222);
          } else {
            // Only layouts with more than eleven areas contain a reply panel; otherwise the reply
            // is not drawn.
            if (area.length > 11) {
              g.setColor(0xFF79BC);
              ui.getAction(1).getFrame(11).paintNinePatch(g, x + area[11].centerX(), y + area[11].centerY(), area[11].width, area[11].height, 55, 47);
              g.setColor(0xFFFFFF);
              mm.font.setSize(20);
              mm.font.drawStringMultiWithColorMaxLine(g, "#a64f48" + bean.reply, x + area[11].x + 30, y + area[11].centerY(), 0x6, area[5].width, 1);
            }
          }
        }
      } else {
        ui.getAction(1).getFrame(9).paintNinePatch(g, x + area[1].centerX(), y + area[1].centerY(), area[1].width, area[1].height, 60, 50);

        if (bean.locked) {
          if (!anim.isEnd()) {
            anim.paint(g, x + area[3].x + 5, y + area[3].centerY());
          } else {
            // Once the lock animation has ended, its last frame is drawn at the same 0.35 scale so
            // the icon stays in place.
            anim.getAction(44).getLastFrame().paintFrame(g, x + area[3].x + 5, y + area[3].centerY(), 0.35f);
          }
        } else {
          if (!anim.isEnd()) {
            anim.paint(g, x + area[3].x + 5, y + area[3].centerY());
          } else {
            anim.getAction(45).getLastFrame().paintFrame(g, x + area[3].x + 5, y + area[3].centerY(), 0.35f);
          }
        }
        date.setTime(bean.time);
        String time = Tool.mmToTimeHHMMSS(bean.time + mm.user.getUserData().timeZone * 3600000L, true);
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.setTimeInMillis(bean.time + mm.user.getUserData().timeZone * 3600000L);
        String format = Lan.infos[8][0].replace("{0}", cal.get(Calendar.YEAR) + "").replace("{1}", cal.get(Calendar.MONTH) + 1 + "").replace("{2}", cal.get(Calendar.DAY_OF_MONTH) + "").replace("{3}", time);
        mm.font.setSize(20);
        mm.font.drawString(g, bean.fromUserName, x + area[3].x + 20, y + area[3].centerY(), 0x6, 0x593714);
        mm.font.drawString(g, format, x + area[4].x, y + area[4].centerY(), 0x6, 0x938A69);
        if (bean.type == 0) {
          mm.font.drawStringMultiWithColorMaxLine(g, "#a64f48" + bean.content, x + area[5].x, y + area[5].y, 20, area[5].width, 2);
        } else if (bean.type == 1) {
          mm.infos.getAction(2).getFrame(17).paintFrame(g, x + area[7].centerX(), y + area[7].centerY(), playPressed ? 0.9f : 1f);
        }
        if (own) {
          if (bean.reply.equals("")) {
            mm.font.setSize(20);
            mm.font.drawString(g, Lan.infos[9][5], x + area[10].centerX(), y + area[10].centerY(), 0x3, 0x222222);
          } else {
            if (area.length > 11) {
              ui.getAction(1).getFrame(11).paintNinePatch(g, x + area[11].centerX(), y + area[11].centerY(), area[11].width, area[11].height, 55, 47);
              mm.font.setSize(20);
              mm.font.drawStringMultiWithColorMaxLine(g, "#a64f48" + bean.reply, x + area[11].x + 30, y + area[11].centerY(), 0x6, area[5].width, 1);
            }
          }
        }
      }
      // The lock animation advances once per draw until it ends.
      if (!anim.isEnd()) {
        anim.playAction();
      }

      // The delete label sits at -2 while pressed and at -10 otherwise, so it moves down with the
      // pressed button image.
      if (own) {
        mm.button.getAction(2).getFrame(buttonPressed ? 1 : 0).paintFrame(g, area[2].centerX() + x, area[2].centerY() + y);
        mm.font.setSize(32);
        mm.font.drawBorderedStringWidth(g, Lan.infos[9][0], x + area[2].centerX(), y + area[2].centerY() + (buttonPressed ? -2 : -10), 3, 0xD72020, 0xFFFFFF, 2);
      }

      mm.font.setSize(20);
      mm.font.drawString(g, Lan.infos[9][3], x + area[8].centerX(), y + area[8].centerY(), 0x3, 0x888888);
      mm.font.drawString(g, Lan.infos[9][4], x + area[9].centerX(), y + area[9].centerY(), 0x3, 0x888888);
    }

    /**
     * Coordinates are made relative to the row centre. Only the first matching area, checked in
     * the order delete, avatar, voice, sets its pressed flag. Any exception, such as a layout with
     * too few areas, is swallowed and the press is ignored.
     */
    public void pointerPressed(float vx, float vy) {
      if (area != null) {
        pressX = vx;
        pressY = vy;
        try {
          if (area[2].contains(vx - centerX, vy - centerY)) {
            buttonPressed = true;
            SoundPlayer.play("btn_bubble2");
          } else if (area[6].contains(vx - centerX, vy - centerY)) {
            visitPressed = true;
            SoundPlayer.play("btn_bubble2");
          } else if (bean.type == 1 && area[7].contains(vx - centerX, vy - centerY)) {
            playPressed = true;
          }
        } catch (Exception e) {
        }
      }
    }

    public void pointerReleased(float vx, float vy, boolean clicked) {
      if (area == null) {
        return;
      }
      // Actions fire only when the release counts as a click. The pressed flags are cleared at the
      // end either way.
      if (clicked) {
        try {
          // Deletion needs both the press and the release on the button. The row is removed by its
          // index only after the server callback reports 0.
          if (area[2].contains(vx - centerX, vy - centerY) && buttonPressed) {
            mm.setActionTriggered();
            mm.client.removeMessage(bean.uuid, new Callback() {

              @Override
              public void callback(int param) {
                if (param == 0) {
                  Gdx.app.postRunnable(new Runnable() {

                    @Override
                    public void run() {
                      MessageList.this.remove(id);
                    }
                  });
                }

              }

            });
          } else if (area[3].contains(vx - centerX, vy - centerY)) {
            // The lock state flips locally at once, before the server call. This branch needs no
            // press flag. The matching animation replays, and a toast reports the new state.
            bean.locked ^= true;
            if (bean.locked) {
              anim.playAction(44, 1);
              mm.client.lockMessage(bean.uuid, true);
              ToastMessage.showToast(Lan.info[0][141]);
            } else {
              anim.playAction(45, 1);
              mm.client.lockMessage(bean.uuid, false);
              ToastMessage.showToast(Lan.info[0][142]);
            }
          } else if (area[6].contains(vx - centerX, vy - centerY) && visitPressed) {
            // Opens the sender's profile as a notification and hands the message list to the user
            // object.
            UserInfoDialog dialog = new UserInfoDialog(mm);
            dialog.setData(bean.fromUserId);
            dialog.setVisitType(12);
            mm.user.setMessasgeList(messageBean.messageList);
            MGC2MapManager.addNotification(dialog);
          } else if (area[8].contains(vx - centerX, vy - centerY)) {
            // 拉黑
            TextMessage.showTextDialog(new Callback() {
              @Override
              public void callback(int param) {
                // The dialog passes 10 for confirmation. After the server accepts the block, all
                // rows are rebuilt from messageBean on the render thread.
                if (param == 10) {
                  mm.client.addUserToBlockList(bean.fromUserId, new Callback() {
                    @Override
                    public void callback(int param) {
                      if (param == 0) {
                        Gdx.app.postRunnable(new Runnable() {
                          @Override
                          public void run() {
                            MessageList.this.initData();
                          }
                        });
                      }
                    }
                  });
                }
              }
            }, Lan.common[100][0], Lan.common[100][1], Lan.common[100][2]);
          } else if (area[9].contains(vx - centerX, vy - centerY)) {
            // 举报
            TextMessage.showTextDialog(new Callback() {
              @Override
              public void callback(int param) {
                if (param == 10) {
                  // A null input means the dialog was cancelled. Otherwise the report sends the
                  // user's own nickname, the sender's name and the typed text.
                  MGC2Main.instance.handler.showInput(Lan.common[101][3], "", new Callback() {
                    @Override
                    public void callback(Object param) {
                      if (param != null) {
                        String content = param.toString();
                        mm.client.reportUser(bean.fromUserId, mm.user.getNickName(), bean.fromUserName, content);
                      }
                    }
                  });
                }
              }
            }, Lan.common[101][0], Lan.common[101][1], Lan.common[101][2]);
          } else if (bean.type == 1 && area[7].contains(vx - centerX, vy - centerY) && playPressed) {
            // For voice messages, content is passed to downloadVoice as the voice reference.
            mm.client.downloadVoice(bean.content, null);
          } else if (area[10].contains(vx - centerX, vy - centerY) && own && bean.reply.equals("")) {
            // A reply is offered only on the own board and only while the message has none. After
            // one reply is set, this branch no longer matches.
            MGC2Main.instance.handler.showInput("", "", new Callback() {

              @Override
              public void callback(Object param) {
                if (param == null) {
                  return;
                }
                String content = param.toString();
                // Users whose source counts as a China user get illegal words replaced. Everyone
                // else's text is kept as typed.
                String filer = Statics.isChinaSUser(mm.user.gameData.userData.source) ? SensitiveWords.replaceIllegalWord(content) : content;
                bean.reply = filer;
                // The row grows by 100 here, as initData sizes a replied row 100 larger than an
                // unreplied one. syncItems then lays the rows out again.
                itemSize += 100f;
                MessageList.this.syncItems();
                // The reply is sent to the original sender, tied to the message's uuid and keeping
                // its private flag.
                mm.client.sendMessage(bean.reply, null, bean.fromUserId, 0, 0, 0, bean.isPrivate, bean.uuid, true, false);
              }

            });

          }
        } catch (Exception e) {
        }
      }
      // Clearing every flag after each release ensures a later release can only act on a press
      // that started on the same button.
      buttonPressed = false;
      playPressed = false;
      visitPressed = false;
    }
  }

}
