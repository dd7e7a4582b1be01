package com.brivavan.restaurant.net;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.moegirlcafe.bean.FoodTruck;
import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.bean.UserMailBean;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.WorkRecord;
import com.brivavan.moegirlcafe.bean.archive.UserBorrowedStaffs;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetRequestMailsRequest;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetRequestMailsResponse;
import com.brivavan.moegirlcafe.cmd.msg.AllMailRequest;
import com.brivavan.moegirlcafe.cmd.msg.AllMailResponse;
import com.brivavan.moegirlcafe.cmd.user.LoginResponse;
import com.brivavan.moegirlcafe.kaptcha.KaptchaBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.furniture.Vending;
import com.brivavan.restaurant.ui.dialog.NotifyMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import com.brivavan.restaurant.userdata.StaffBean;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MGC2Client implements DynamicResDownloader, DynamicResLoader {
   public CommonUserBean bean;
   public UserBean user;
   public MGC2MapManager mm;
   public KaptchaBean kbean = null;
   public static boolean shouldVerifyCode = false;
   public NettyCallback getMailCallback = null;
   public NettyCallback getFamilyMailCallback = null;

   /**
    * Stores the captcha and raises shouldVerifyCode at once, but writes and decodes the images
    * later on the render thread, so kbean.setImg runs after this method has returned. A response
    * without a captcha, or with codeTime of zero or less, clears the flag.
    */
   private void updateKaptcha(final LoginResponse response) {
      if (response.kbean != null && response.kbean.codeTime > 0) {
         this.kbean = response.kbean;
         shouldVerifyCode = true;
         Gdx.app.postRunnable(new Runnable() {
            public void run() {
               for(int index = 0; index < MGC2Client.this.kbean.codeTime; ++index) {
                  FileHandle handle = Gdx.files.external(Statics.mainArchivePath + "kaptcha" + index + ".jpg");
                  // Each index overwrites its own kaptcha<index>.jpg, because append is false, and
                  // the image is then decoded from that file.
                  handle.writeBytes(response.kbean.getData(index), false);

                  try {
                     Image image = Image.createImage(handle);
                     MGC2Client.this.kbean.setImg(index, image);
                  } catch (IOException e) {
                     e.printStackTrace();
                  }
               }

            }
         });
      } else {
         shouldVerifyCode = false;
      }

   }

   /**
    * Codes sent for the platform: Android 0, iOS 1, WebGL 2, anything else 3.
    */
   public int getDeviceType() {
      if (Gdx.app.getType() == Application.ApplicationType.Android) {
         return 0;
      } else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
         return 1;
      } else if (Gdx.app.getType() == Application.ApplicationType.WebGL) {
         return 2;
      } else {
         return 3;
      }
   }

   /**
    * Asks the server for new mails and passes it the uuids of the system and borrow/request mails
    * already held. Statuses for those mails come back in the same order.
    */
   public void getMailList() {
      final ArrayList exceptMails = new ArrayList();
      // excepts and exceptMails are parallel lists filled in the same order, so index i of each
      // names the same mail. Changing the order of either loop would give status values to the
      // wrong mails.
      final ArrayList excepts = new ArrayList();

      for(int i = 0; i < this.user.systemMails.size(); ++i) {
         excepts.add(this.user.systemMails.get(i).mail.uuid);
         exceptMails.add(this.user.systemMails.get(i).mail);
      }

      for(int i = 0; i < this.user.borrowAndRequestMails.size(); ++i) {
         excepts.add(this.user.borrowAndRequestMails.get(i).mail.uuid);
         exceptMails.add(this.user.borrowAndRequestMails.get(i).mail);
      }

      // The callback is held strongly before the request is sent. It is released here on an error
      // code, and on success at the end of the runnable in getNewMails.
      this.addStrongRef(this.getMailCallback = new NettyCallback() {
         public void callback(Object o) {
            final AllMailResponse response = (AllMailResponse)o;
            if (response.code == 1000) {
               Gdx.app.postRunnable(new Runnable() {
                  public void run() {
                     if (excepts.size() > 0) {
                        // status[i] belongs to the i-th mail sent as an exception; 3 means removed on the server
                        for(int i = 0; i < response.status.length; ++i) {
                           int status = response.status[i];
                           ((Mail)exceptMails.get(i)).status = status;
                           if (status == 3) {
                              MGC2Client.this.user.removeMail((String)excepts.get(i));
                           }
                        }
                     }

                     MGC2Client.this.user.setFlower(response.flowers);
                  }
               });
               if (response.mails.size() > 0) {
                  MGC2Client.this.getNewMails(response.mails);
               }
            } else {
               System.out.println("同步邮件出错");
               MGC2Client.this.removeStrongRef(MGC2Client.this.getMailCallback);
            }

         }
      });

      try {
         AllMailRequest request = new AllMailRequest(this.getMailCallback.callbackId, this.user.getUserId(), excepts);
         GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), this.getMailCallback);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Runs entirely on the render thread, because it changes user, staff and map state that the UI
    * reads.
    */
   public void getNewMails(final ArrayList<Mail> mails) {
      Gdx.app.postRunnable(new Runnable() {
         public void run() {
            System.out.println("读取到邮件" + mails.size());
            if (MGC2Client.this.user.addMails(mails)) {
               SoundPlayer.play("new_msg");
               NotifyMessage.showNotify(null, 1.0F, Lan.info[0][122]);
            }

            MGC2Client.this.mm.rightMenuOwn.setUnread(0, MGC2Client.this.user.getAllUnreadMailSum());
            // The merged list is saved before the per-type handling below, which changes staff and
            // trucks but not the stored mails.
            MGC2Client.this.saveLocalMails();
            ArrayList workMails = new ArrayList();
            int type10MailSum = 0;
            int workMailSum = 0;
            boolean hasWorkMails = false;
            boolean borrowedChanged = false;

            // Type 5, 7 and 10 mails are only counted or queued here. Their follow-up work runs
            // once after the loop, however many such mails arrived. Type 9 and any type not listed
            // are ignored.
            for(int i = 0; i < mails.size(); ++i) {
               Mail mail = (Mail)mails.get(i);
               if (mail.type == 0) {
                  if (mail.title.equals(Lan.serverMails[49][0])) {
                     MGC2Client.this.refreshMasterInfo(false);
                  }
               } else if (mail.type == 5) {
                  borrowedChanged = true;
               } else if (mail.type == 7) {
                  ++workMailSum;
                  hasWorkMails = true;
                  workMails.add(mail);
               } else if (mail.type == 8) {
                  hasWorkMails = true;
                  workMails.add(mail);
               } else if (mail.type == 10) {
                  ++type10MailSum;
               } else if (mail.type == 21) {
                  MGC2Client.this.ftRefreshParkingPlace();
               } else if (mail.type != 9) {
                  if (mail.type == 2) {
                     String extraValue;
                     if (!mail.getExtraInfo("worker", "0").equals("0")) {
                        extraValue = mail.getExtraInfo("time", "0");
                        long changeWorkTime = Long.parseLong(extraValue);
                        String workerText = mail.getExtraInfo("worker", "0");
                        long workerUid = Long.parseLong(workerText);
                        UserStaff worker = MGC2Client.this.user.gameData.getStaff(workerUid);
                        // Only a staff still in work type 10 whose change time equals the mail's
                        // time is reset. A mail about an older assignment leaves a newer one
                        // alone.
                        if (worker != null && worker.getChangeWorkTime() == changeWorkTime && worker.getWorkType() == 10) {
                           worker.setWorkType(0);
                        }
                     }

                     if (!mail.getExtraInfo("ft-sell", "0").equals("0")) {
                        extraValue = mail.getExtraInfo("ft-remain", "0");
                        int remain = Integer.parseInt(extraValue);
                        String truckUidText = mail.getExtraInfo("ft-sell", "0");
                        int truckUid = Integer.parseInt(truckUidText);
                        FoodTruck foodTruck = MGC2Client.this.user.gameData.getFoodTruckByUid(truckUid);
                        if (foodTruck != null) {
                           // Every staff on the sold truck goes back to work type 0 before the
                           // truck's work status is reset with the remaining amount.
                           for(int j = 0; j < foodTruck.staff.length; ++j) {
                              StaffBean staff = MGC2Client.this.user.getStaff(foodTruck.staff[j]);
                              if (staff != null) {
                                 staff.setWorkType(0);
                              }
                           }

                           foodTruck.resetWorkStatus(remain);
                        }
                     }

                     if (!mail.getExtraInfo("ft-pr", "0").equals("0")) {
                        String parkingUidText = mail.getExtraInfo("ft-pr", "0");
                        int parkingTruckUid = Integer.parseInt(parkingUidText);
                        FoodTruck parkingTruck = MGC2Client.this.user.gameData.getParkingTruckByTruckUid(parkingTruckUid);
                        if (parkingTruck != null) {
                           StaffBean staff = MGC2Client.this.user.getStaff(parkingTruck.promote_staff0);
                           if (staff != null) {
                              staff.setWorkType(0);
                           }

                           staff = MGC2Client.this.user.getStaff(parkingTruck.promote_staff1);
                           if (staff != null) {
                              staff.setWorkType(0);
                           }

                           MGC2Client.this.user.gameData.removeParkingPlaceTruck(parkingTruck.sell_place);
                           // -1 in parking_place and parking_time marks the slot as empty.
                           MGC2Client.this.user.gameData.getUserStatus().parking_place[parkingTruck.sell_place] = -1;
                           MGC2Client.this.user.gameData.getUserStatus().parking_time[parkingTruck.sell_place] = -1L;
                        }
                     }
                  }
               }
            }

            if (type10MailSum > 0) {
               MGC2Client.this.syncMonitor(58, -1, type10MailSum);
            }

            if (workMailSum > 0) {
               MGC2Client.this.syncMonitor(64, -1, workMailSum);
            }

            if (borrowedChanged) {
               MGC2Client.this.getBorrowedStaffs(MGC2Client.this.user.getUserId(), new Callback() {
                  public void callback(Object result) {
                     if (result != null) {
                        UserBorrowedStaffs staffs = (UserBorrowedStaffs)result;
                        MGC2Client.this.user.initBorrowedStaff(staffs);
                     }

                  }
               });
            }

            if (hasWorkMails && workMails.size() > 0) {
               for(int i = 0; i < workMails.size(); ++i) {
                  Mail mail = (Mail)workMails.get(i);
                  if (mail.attachment.staff != null) {
                     StaffBean staff = MGC2Client.this.user.getStaff(mail.attachment.staff.getUid());
                     if (staff != null) {
                        if (mail.type == 7) {
                           // work stays active for four hours after the mail time
                           if (mail.time + 14400000L > UserBean.getCurrTimeMM()) {
                              staff.setWorkType(11, mail.time);
                              // This applies only while visiting the sender's restaurant, which is
                              // the map now on screen.
                              if (MGC2Client.this.mm.visitOthers && MGC2Client.this.mm.visit.getUserId() == mail.from_user_id) {
                                 WorkRecord record = new WorkRecord();
                                 record.id = 0;
                                 // The record is built from the recipient to the sender, the
                                 // reverse of the mail.
                                 record.from_user_id = mail.to_user_id;
                                 record.to_user_id = mail.from_user_id;
                                 record.device_type = 0;
                                 record.staff = mail.attachment.staff;
                                 record.staff_name = mail.attachment.staff.getName();
                                 record.time = UserBean.getCurrTimeMM();
                                 record.from_user_nick = mail.from_nick;
                                 record.to_user_nick = MGC2Client.this.mm.user.getNickName();

                                 for(int j = 0; j < MGC2Client.this.mm.visit.map.furnitureManager.vendings.size(); ++j) {
                                    Vending vending = MGC2Client.this.mm.visit.map.furnitureManager.vendings.get(j);
                                    vending.tileX = 18;
                                    // The row is counted from 18 minus the visited restaurant's
                                    // row count. With restaurantYTileSum 6 the row is 12.
                                    vending.tileY = (byte)(18 - MGC2Client.this.mm.visit.gameData.restaurantYTileSum);
                                    vending.setWorkRecord(record);
                                 }
                              }
                           } else if (staff.getWorkType() == 11 || staff.getWorkType() == 10) {
                              staff.setWorkType(0);
                           }
                        } else if (mail.type == 8 && staff.getWorkType() == 10) {
                           staff.setWorkType(0);
                        }
                     } else {
                        System.out.println("注意打工找不到UID！！！！！！！！");
                     }
                  }
               }
            }

            if (MGC2Client.this.mm.mailDialog != null) {
               MGC2Client.this.mm.mailDialog.refreshMailStatus();
            }

            // Success path release of the strong reference taken in getMailList.
            MGC2Client.this.removeStrongRef(MGC2Client.this.getMailCallback);
         }
      });
   }

   /**
    * Same flow as getMailList, but for family request mails. Here the callback is released inside
    * the runnable on success and at once on failure.
    */
   public void getFamilyMailList() {
      this.addStrongRef(this.getFamilyMailCallback = new NettyCallback() {
         public void callback(Object o) {
            final FamilyGetRequestMailsResponse response = (FamilyGetRequestMailsResponse)o;
            if (response.code == 1000) {
               Gdx.app.postRunnable(new Runnable() {
                  public void run() {
                     System.out.println("读取到邮件" + response.mails.size());
                     if (MGC2Client.this.user.addMails(response.mails)) {
                        SoundPlayer.play("new_msg");
                        NotifyMessage.showNotify(null, 1.0F, Lan.info[0][122]);
                     }

                     MGC2Client.this.mm.familyRequestMenu.setUnread(0, MGC2Client.this.user.getUnreadSum(MGC2Client.this.user.familyMails));
                     MGC2Client.this.removeStrongRef(MGC2Client.this.getFamilyMailCallback);
                  }
               });
            } else {
               System.out.println("同步邮件出错");
               MGC2Client.this.removeStrongRef(MGC2Client.this.getFamilyMailCallback);
            }

         }
      });

      try {
         FamilyGetRequestMailsRequest request = new FamilyGetRequestMailsRequest(this.getFamilyMailCallback.callbackId, this.user.getUserId(), this.user.getFamilyId());
         GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), this.getFamilyMailCallback);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   private void loadLocalMails() {
      DataBase base = new DataBase(Statics.mainArchivePath + this.user.getUserId() + "/", "userMailsV110");
      // Anti-crack must be set the same way as in saveLocalMails, or the stored record will not
      // read back.
      base.setAntiCrack(true);
      UserMailBean mailBean = new UserMailBean();
      if (base.exists()) {
         try {
            mailBean.read(base.getDataInputStream());
         } catch (Exception e) {
            e.printStackTrace();
            // A read that fails partway discards everything it read, so no partial list is merged.
            mailBean.userMails.clear();
         }
      }

      // drop hidden mails and expired mails of type 3 (22 hours) and type 4 (24 hours)
      for(int i = 0; i < mailBean.userMails.size(); ++i) {
         Mail mail = mailBean.userMails.get(i);
         if (Mail.isInVisibleStatus(mail.status)) {
            mailBean.userMails.remove(i);
            // Stepping back keeps the element that shifted into slot i from being skipped.
            --i;
         } else {
            if (mail.type == 3) {
               // A mail exactly at its limit gives zero and is kept. For example, a type 3 mail 23
               // hours old gives 79200000 − 82800000 < 0 and is dropped.
               if (79200000L - (UserBean.getCurrTimeMM() - mail.time) < 0L) {
                  mailBean.userMails.remove(i);
                  --i;
               }
            } else if (mail.type == 4 && 86400000L - (UserBean.getCurrTimeMM() - mail.time) < 0L) {
               mailBean.userMails.remove(i);
               --i;
            }
         }
      }

      this.user.addMails(mailBean.userMails);
   }

   public void saveLocalMails() {
      try {
         DataBase base = new DataBase(Statics.mainArchivePath + this.user.getUserId() + "/", "userMailsV110");
         base.setAntiCrack(true);
         UserMailBean mailBean = new UserMailBean();

         int i;
         for(i = 0; i < this.user.systemMails.size(); ++i) {
            mailBean.add(this.user.systemMails.get(i).mail);
         }

         for(i = 0; i < this.user.borrowAndRequestMails.size(); ++i) {
            mailBean.add(this.user.borrowAndRequestMails.get(i).mail);
         }

         // Every held mail is written whatever its status. Hidden and expired ones are filtered
         // only on load.
         for(i = 0; i < this.user.userMails.size(); ++i) {
            mailBean.add(this.user.userMails.get(i).mail);
         }

         System.out.println("保存本地邮件：" + mailBean.userMails.size());
         ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
         DataOutputStream dataStream = new DataOutputStream(byteStream);
         mailBean.write(dataStream);
         // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns all the
         // written bytes.
         byteStream.close();
         dataStream.close();
         base.putByteArray(byteStream.toByteArray());
         base.storeRec();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

}
