/*
 * Describes a request for one item of a takeout order; by default it has no friend (-1) and a star
 * of 1.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class TakeoutOrderRequestBean extends SerializableBean {
   public int id;
   public int user_id;
   public int user_family;
   public long expire_time;
   public int item_id;
   public int order_id;
   public int friend_id = -1;
   public String friend_name = "";
   public RewardBean item_bean = new RewardBean();
   public int star = 1;

   public TakeoutOrderRequestBean() {
   }

   public boolean sameAs(TakeoutOrderRequestBean bean) {
      int user_id = bean.user_id;
      int friend_id = bean.friend_id;
      // Two requests match on order_id and item_id alone; the user and friend fields do not affect
      // the result.
      return bean.order_id == this.order_id && bean.item_id == this.item_id;
   }
}
