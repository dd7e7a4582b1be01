/*
 * Holds one takeout order read from a database row. load fills up to ten item slots, a status code
 * for each slot, the reward list and the star digits. The is* methods classify the order from
 * total_status and the two timestamps, measured against a now value the caller passes in. items
 * and friendsNames grow together, one entry per non-empty item slot, while status always receives
 * ten entries, one per slot. copyFrom shares the source's list objects instead of building new
 * ones, so a later change to a list shows up in both beans.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class TakeoutOrderBean extends SerializableBean {
   public int order_id;
   public int user_id;
   public int user_family;
   public int place_id;
   public long vehicle_uid;
   public long expire_time;
   public long finish_time;
   public int ap_cost;
   /**
    * Each entry holds the type, id and finalSum parsed from one order_item column; friendsNames
    * holds the matching friend name, or "", at the same index.
    */
   public ArrayList<RewardBean> items = new ArrayList();
   public ArrayList<String> friendsNames = new ArrayList();
   public ArrayList<Integer> status = new ArrayList();
   public ArrayList<RewardBean> rewards = new ArrayList();
   public long staff_uid;
   public boolean contain_request;
   public String nick_name = "";
   public int total_status;
   public int customer_id;
   /**
    * Holds one digit per item slot, read by getStar. load replaces it with the decimal form of the
    * item_star number, so leading zeros are lost and the string can come out shorter.
    */
   public String item_star_str = "0000000000";
   private long start_time;
   private UserStaff staff;
   /**
    * Per-item codes go into status. The negative TOTAL codes are compared with total_status, where
    * 0 counts as still preparing.
    */
   public static final int STATUS_NOT_FINISH = 0;
   public static final int STATUS_NEED_HELP = -1;
   public static final int STATUS_FILLED = -2;
   public static final int STATUS_TOTAL_REWARDED = -3;
   public static final int STATUS_TOTAL_SENDING = -4;

   public TakeoutOrderBean() {
   }

   public void setStartTime(long startTime) {
      this.start_time = startTime;
   }

   public long getStartTime() {
      return this.start_time;
   }

   /**
    * Calls items.get(index) first, so index must be below items.size(). Items of type 42 and
    * positions past the end of item_star_str rate 1; otherwise the digit at index is parsed, so
    * with item_star_str "3201" index 1 gives 2 and index 5 gives 1.
    */
   public int getStar(int index) {
      if(this.items.get(index).type == 42) {
         return 1;
      } else if(this.item_star_str.length() <= index) {
         return 1;
      } else {
         char star = this.item_star_str.charAt(index);
         return Integer.parseInt("" + star);
      }
   }

   public boolean isExpired(long now) {
      // An order in STATUS_TOTAL_SENDING never counts as expired; any other order expires once
      // expire_time is before now.
      return this.total_status == STATUS_TOTAL_SENDING?false:this.expire_time < now;
   }

   public boolean isFinished(long now) {
      // Only a sending order can finish, and only once finish_time is before now.
      return this.total_status == STATUS_TOTAL_SENDING && this.finish_time < now;
   }

   public boolean isRewarded() {
      return this.total_status == STATUS_TOTAL_REWARDED;
   }

   public boolean isPreparing() {
      return this.total_status == 0;
   }

   public boolean isAllPrepared() {
      // status is read by the same index as items, so the two line up slot for slot only while
      // empty item slots come after all filled ones. An order with no items counts as all
      // prepared.
      for(int i = 0; i < this.items.size(); ++i) {
         if(this.status.get(i).intValue() == STATUS_NOT_FINISH || this.status.get(i).intValue() == STATUS_NEED_HELP) {
            return false;
         }
      }

      return true;
   }

   /**
    * Appends to the list fields without clearing them, so it expects a fresh bean. The timestamp
    * and order_item columns must be non-null: getTimestamp and getString return null for SQL NULL,
    * and getTime or equals would then throw.
    */
   public void load(ResultSet set) throws SQLException {
      this.order_id = set.getInt("order_id");
      this.user_id = set.getInt("user_id");
      this.user_family = set.getInt("user_family");
      this.nick_name = set.getString("nick_name");
      this.place_id = set.getInt("place_id");
      this.expire_time = set.getTimestamp("expire_time").getTime();
      this.vehicle_uid = set.getLong("vehicle_uid");
      this.finish_time = set.getTimestamp("finish_time").getTime();

      // item format: type_id_sum[_friendName]
      for(int i = 0; i < 10; ++i) {
         String item = set.getString("order_item" + i);
         // Empty slots are skipped. "5_12_3_name" becomes type 5, id 12, finalSum 3 and adds name
         // to friendsNames, while "5_12_3" adds "". Pieces after the fourth are ignored, so a name
         // containing an underscore is cut at it.
         if(!item.equals("")) {
            RewardBean bean = new RewardBean();
            String[] parts = item.split("_");
            bean.type = Integer.parseInt(parts[0]);
            bean.id = Integer.parseInt(parts[1]);
            bean.finalSum = Integer.parseInt(parts[2]);
            if(parts.length > 3) {
               this.friendsNames.add(parts[3]);
            } else {
               this.friendsNames.add("");
            }

            this.items.add(bean);
         }
      }

      for(int i = 0; i < 10; ++i) {
         this.status.add(Integer.valueOf(set.getInt("order_status" + i)));
      }

      String rewardsStr = set.getString("order_rewards");
      // Entries may be separated by "|" or by spaces, so "1_2_3|4_5_6" yields two rewards. An
      // empty column splits into one empty piece, which Integer.parseInt rejects.
      String[] rewardParts = rewardsStr.replace("|", " ").split(" ");

      for(int i = 0; i < rewardParts.length; ++i) {
         RewardBean bean = new RewardBean();
         String[] parts = rewardParts[i].split("_");
         bean.type = Integer.parseInt(parts[0]);
         bean.id = Integer.parseInt(parts[1]);
         bean.finalSum = Integer.parseInt(parts[2]);
         this.rewards.add(bean);
      }

      this.ap_cost = set.getInt("ap_cost");
      this.staff_uid = set.getLong("staff_uid");
      this.contain_request = set.getBoolean("contain_request");
      this.total_status = set.getInt("total_status");
      this.customer_id = set.getInt("customer_id");
      this.item_star_str = "" + set.getLong("item_star");
   }

   public void setUserStaff(UserStaff staff) {
      this.staff = staff;
      // Keeps staff_uid in step with the attached staff; passing null throws here.
      this.staff_uid = staff.getUid();
   }

   public UserStaff getUserStaff() {
      return this.staff;
   }

   /**
    * start_time and staff are not copied, so they keep this bean's values.
    */
   public void copyFrom(TakeoutOrderBean bean) {
      this.order_id = bean.order_id;
      this.user_id = bean.user_id;
      this.user_family = bean.user_family;
      this.place_id = bean.place_id;
      this.vehicle_uid = bean.vehicle_uid;
      this.expire_time = bean.expire_time;
      this.finish_time = bean.finish_time;
      this.ap_cost = bean.ap_cost;
      this.staff_uid = bean.staff_uid;
      this.contain_request = bean.contain_request;
      this.items = bean.items;
      this.friendsNames = bean.friendsNames;
      this.status = bean.status;
      this.rewards = bean.rewards;
      this.nick_name = bean.nick_name;
      this.total_status = bean.total_status;
      this.customer_id = bean.customer_id;
      this.item_star_str = bean.item_star_str;
   }
}
