/*
 * Tracks a user's restrictions as a string of '0' and '1' flags, one position per TYPE_ constant,
 * with a single active_time shared by all of them. A restriction applies only while its flag is
 * '1' (char code 49) and active_time is later than the caller's now, so when active_time passes,
 * every flag lapses at once. The instance checks read this bean's type and active_time, and the
 * static twins take the same two values as arguments. The get*Time methods return how long a
 * restriction has left. appendRules merges further flags into type.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class UserBlockStatusBean extends SerializableBean {
   /**
    * Each constant is the index of its flag in type; the checks below use these positions as
    * literals.
    */
   public static final int TYPE_LOGIN = 0;
   public static final int TYPE_PUBLIC_CHAT = 1;
   public static final int TYPE_VISIT = 2;
   public static final int TYPE_MESSAGE = 3;
   public static final int TYPE_PRIVATE_CHAT = 4;
   public static final int TYPE_SEND_FLOWER = 5;
   public static final int TYPE_RATE = 6;
   public static final int TYPE_RANK = 7;
   public static final int TYPE_SIGN = 8;
   public static final int TYPE_MARKET = 9;
   public static final int TYPE_CONTEST = 10;
   public static final int TYPE_AVATAR = 11;
   public static final int TYPE_WATER_FLOWER = 12;
   public static final int TYPE_JIZI_HONGBAO = 13;
   public static final int TYPE_MASTER = 14;
   public static final int TYPE_MESSAGE_BOARD = 15;
   public static final int TYPE_HONGBAO = 16;
   public static final int TYPE_BLOCK_ALL_HONGBAO = 17;
   public static final int TYPE_CONSTRUCT = 18;
   public String remark;
   /**
    * A position beyond the string's length counts as not blocked, so a short string restricts
    * nothing past its end.
    */
   public String type;
   public int id;
   public int userId;
   /**
    * The shared expiry for every flag in type, compared with now in whatever time unit the caller
    * uses.
    */
   public long active_time;
   public long block_time;
   public String reason;

   public UserBlockStatusBean() {
      this.reason = "";
      // Twenty-six zeros: nothing is blocked, and appendRules can merge up to that many positions.
      this.type = "00000000000000000000000000";
      this.remark = "";
   }

   public UserBlockStatusBean(String type, long activeTime) {
      this.reason = "";
      this.remark = "";
      // type is stored as given; if it is null, every check throws.
      this.type = type;
      this.active_time = activeTime;
   }

   public boolean isLoginBlocked(long now) {
      boolean blocked = false;
      // Login uses position 0. With type "1000" and active_time 5000, now 3000 is blocked but now
      // 5000 is not, because the comparison is strict.
      if(this.active_time > now && this.type.length() > 0 && this.type.charAt(0) == 49) {
         blocked = true;
      }

      return blocked;
   }

   public boolean isPublicChatBlocked(long now) {
      boolean blocked = false;
      if(this.active_time > now && this.type.length() > 1 && this.type.charAt(1) == 49) {
         blocked = true;
      }

      return blocked;
   }

   public boolean isPrivateChatBlocked(long now) {
      boolean blocked = false;
      // Private chat reads position 4, TYPE_PRIVATE_CHAT, not the position right after public
      // chat.
      if(this.active_time > now && this.type.length() > 4 && this.type.charAt(4) == 49) {
         blocked = true;
      }

      return blocked;
   }

   public boolean isVisitBlocked(long now) {
      boolean blocked = false;
      // Visit is position 2 and message is position 3, matching TYPE_VISIT and TYPE_MESSAGE.
      if(this.active_time > now && this.type.length() > 2 && this.type.charAt(2) == 49) {
         blocked = true;
      }

      return blocked;
   }

   public boolean isMessageBlocked(long now) {
      boolean blocked = false;
      if(this.active_time > now && this.type.length() > 3 && this.type.charAt(3) == 49) {
         blocked = true;
      }

      return blocked;
   }

   public boolean isSendFlowerBlocked(long now) {
      boolean blocked = false;
      // Positions 5 to 12 follow the TYPE_ constants from TYPE_SEND_FLOWER through
      // TYPE_WATER_FLOWER.
      if(this.active_time > now && this.type.length() > 5 && this.type.charAt(5) == 49) {
         blocked = true;
      }

      return blocked;
   }

   public boolean isRateBlocked(long now) {
      boolean blocked = false;
      if(this.active_time > now && this.type.length() > 6 && this.type.charAt(6) == 49) {
         blocked = true;
      }

      return blocked;
   }

   public boolean isRankBlocked(long now) {
      boolean blocked = false;
      boolean rankBlocked = false;
      if(this.active_time > now && this.type.length() > 7 && this.type.charAt(7) == 49) {
         rankBlocked = true;
      }

      // A login block also counts as a rank block, so rank is restricted when either position 0 or
      // position 7 is '1'.
      if(this.isLoginBlocked(now) || rankBlocked) {
         blocked = true;
      }

      return blocked;
   }

   public boolean isSignBlocked(long now) {
      boolean blocked = false;
      if(this.active_time > now && this.type.length() > 8 && this.type.charAt(8) == 49) {
         blocked = true;
      }

      return blocked;
   }

   public boolean isMarketBlocked(long now) {
      boolean blocked = false;
      if(this.active_time > now && this.type.length() > 9 && this.type.charAt(9) == 49) {
         blocked = true;
      }

      return blocked;
   }

   public boolean isContestBlocked(long now) {
      boolean blocked = false;
      if(this.active_time > now && this.type.length() > 10 && this.type.charAt(10) == 49) {
         blocked = true;
      }

      return blocked;
   }

   public boolean isAvatarBlocked(long now) {
      boolean blocked = false;
      if(this.active_time > now && this.type.length() > 11 && this.type.charAt(11) == 49) {
         blocked = true;
      }

      return blocked;
   }

   public boolean isWaterFlowerBlocked(long now) {
      boolean blocked = false;
      if(this.active_time > now && this.type.length() > 12 && this.type.charAt(12) == 49) {
         blocked = true;
      }

      return blocked;
   }

   public boolean isSendJiziHongbaoBlocked(long now) {
      boolean blocked = false;
      // Position 13 is TYPE_JIZI_HONGBAO.
      if(this.active_time > now && this.type.length() > 13 && this.type.charAt(13) == 49) {
         blocked = true;
      }

      return blocked;
   }

   public boolean isQiangHongbaoDelayBlocked(long now) {
      boolean blocked = false;
      // This check reads position 16, which is TYPE_HONGBAO.
      if(this.active_time > now && this.type.length() > 16 && this.type.charAt(16) == 49) {
         blocked = true;
      }

      return blocked;
   }

   public boolean isMasterBlocked(long now) {
      boolean blocked = false;
      // Master and message board use positions 14 and 15, TYPE_MASTER and TYPE_MESSAGE_BOARD.
      if(this.active_time > now && this.type.length() > 14 && this.type.charAt(14) == 49) {
         blocked = true;
      }

      return blocked;
   }

   public boolean isMessageBoardBlocked(long now) {
      boolean blocked = false;
      if(this.active_time > now && this.type.length() > 15 && this.type.charAt(15) == 49) {
         blocked = true;
      }

      return blocked;
   }

   public boolean isQiangHongbaoAllBlocked(long now) {
      boolean blocked = false;
      // Position 17 is TYPE_BLOCK_ALL_HONGBAO.
      if(this.active_time > now && this.type.length() > 17 && this.type.charAt(17) == 49) {
         blocked = true;
      }

      return blocked;
   }

   public boolean isConstructBlocked(long now) {
      boolean blocked = false;
      // Position 18 is TYPE_CONSTRUCT, the highest constant.
      if(this.active_time > now && this.type.length() > 18 && this.type.charAt(18) == 49) {
         blocked = true;
      }

      return blocked;
   }

   /**
    * Returns active_time minus now while the flag is set, and 0 otherwise; active_time 5000 and
    * now 3000 give 2000.
    */
   public long getLoginBlockedTime(long now) {
      long remaining = 0L;
      if(this.active_time > now && this.type.length() > 0 && this.type.charAt(0) == 49) {
         remaining = this.active_time - now;
      }

      return remaining;
   }

   /**
    * Despite the ActiveTime name, this returns the remaining time like the other getters, not
    * active_time itself.
    */
   public long getPublicChatActiveTime(long now) {
      long remaining = 0L;
      if(this.active_time > now && this.type.length() > 1 && this.type.charAt(1) == 49) {
         remaining = this.active_time - now;
      }

      return remaining;
   }

   public long getPrivateChatActiveTime(long now) {
      long remaining = 0L;
      if(this.active_time > now && this.type.length() > 4 && this.type.charAt(4) == 49) {
         remaining = this.active_time - now;
      }

      return remaining;
   }

   public long getVisitActiveTime(long now) {
      long remaining = 0L;
      if(this.active_time > now && this.type.length() > 2 && this.type.charAt(2) == 49) {
         remaining = this.active_time - now;
      }

      return remaining;
   }

   public long getMessageActiveTime(long now) {
      long remaining = 0L;
      if(this.active_time > now && this.type.length() > 3 && this.type.charAt(3) == 49) {
         remaining = this.active_time - now;
      }

      return remaining;
   }

   public long getSendFlowerActiveTime(long now) {
      long remaining = 0L;
      if(this.active_time > now && this.type.length() > 5 && this.type.charAt(5) == 49) {
         remaining = this.active_time - now;
      }

      return remaining;
   }

   public long getRateActiveTime(long now) {
      long remaining = 0L;
      if(this.active_time > now && this.type.length() > 6 && this.type.charAt(6) == 49) {
         remaining = this.active_time - now;
      }

      return remaining;
   }

   public long getSignActiveTime(long now) {
      long remaining = 0L;
      if(this.active_time > now && this.type.length() > 8 && this.type.charAt(8) == 49) {
         remaining = this.active_time - now;
      }

      return remaining;
   }

   public long getMarketActiveTime(long now) {
      long remaining = 0L;
      if(this.active_time > now && this.type.length() > 9 && this.type.charAt(9) == 49) {
         remaining = this.active_time - now;
      }

      return remaining;
   }

   public long getContestActiveTime(long now) {
      long remaining = 0L;
      if(this.active_time > now && this.type.length() > 10 && this.type.charAt(10) == 49) {
         remaining = this.active_time - now;
      }

      return remaining;
   }

   public long getAvatarActiveTime(long now) {
      long remaining = 0L;
      if(this.active_time > now && this.type.length() > 11 && this.type.charAt(11) == 49) {
         remaining = this.active_time - now;
      }

      return remaining;
   }

   public long getWaterFlowerActiveTime(long now) {
      long remaining = 0L;
      if(this.active_time > now && this.type.length() > 12 && this.type.charAt(12) == 49) {
         remaining = this.active_time - now;
      }

      return remaining;
   }

   /**
    * The static twins apply the same test to a rules string and activeTime supplied by the caller,
    * so no bean is needed; rules must not be null.
    */
   public static boolean isLoginBlocked(String rules, long activeTime, long now) {
      boolean blocked = false;
      if(activeTime > now && rules.length() > 0 && rules.charAt(0) == 49) {
         blocked = true;
      }

      return blocked;
   }

   public static boolean isPublicChatBlocked(String rules, long activeTime, long now) {
      boolean blocked = false;
      if(activeTime > now && rules.length() > 1 && rules.charAt(1) == 49) {
         blocked = true;
      }

      return blocked;
   }

   public static boolean isPrivateChatBlocked(String rules, long activeTime, long now) {
      boolean blocked = false;
      if(activeTime > now && rules.length() > 4 && rules.charAt(4) == 49) {
         blocked = true;
      }

      return blocked;
   }

   public static boolean isVisitBlocked(String rules, long activeTime, long now) {
      boolean blocked = false;
      if(activeTime > now && rules.length() > 2 && rules.charAt(2) == 49) {
         blocked = true;
      }

      return blocked;
   }

   public static boolean isMessageBlocked(String rules, long activeTime, long now) {
      boolean blocked = false;
      if(activeTime > now && rules.length() > 3 && rules.charAt(3) == 49) {
         blocked = true;
      }

      return blocked;
   }

   public static boolean isSendFlowerBlocked(String rules, long activeTime, long now) {
      boolean blocked = false;
      if(activeTime > now && rules.length() > 5 && rules.charAt(5) == 49) {
         blocked = true;
      }

      return blocked;
   }

   public static boolean isRateBlocked(String rules, long activeTime, long now) {
      boolean blocked = false;
      if(activeTime > now && rules.length() > 6 && rules.charAt(6) == 49) {
         blocked = true;
      }

      return blocked;
   }

   public static boolean isRankBlocked(String rules, long activeTime, long now) {
      boolean blocked = false;
      boolean rankBlocked = false;
      if(activeTime > now && rules.length() > 7 && rules.charAt(7) == 49) {
         rankBlocked = true;
      }

      // As in the instance version, a login block in rules also blocks rank.
      if(isLoginBlocked(rules, activeTime, now) || rankBlocked) {
         blocked = true;
      }

      return blocked;
   }

   public static boolean isSignBlocked(String rules, long activeTime, long now) {
      boolean blocked = false;
      if(activeTime > now && rules.length() > 8 && rules.charAt(8) == 49) {
         blocked = true;
      }

      return blocked;
   }

   public static boolean isMarketBlocked(String rules, long activeTime, long now) {
      boolean blocked = false;
      if(activeTime > now && rules.length() > 9 && rules.charAt(9) == 49) {
         blocked = true;
      }

      return blocked;
   }

   public static boolean isContestBlocked(String rules, long activeTime, long now) {
      boolean blocked = false;
      if(activeTime > now && rules.length() > 10 && rules.charAt(10) == 49) {
         blocked = true;
      }

      return blocked;
   }

   public static boolean isAvatarBlocked(String rules, long activeTime, long now) {
      boolean blocked = false;
      if(activeTime > now && rules.length() > 11 && rules.charAt(11) == 49) {
         blocked = true;
      }

      return blocked;
   }

   public static boolean isWaterFlowerBlocked(String rules, long activeTime, long now) {
      boolean blocked = false;
      if(activeTime > now && rules.length() > 12 && rules.charAt(12) == 49) {
         blocked = true;
      }

      return blocked;
   }

   public static boolean isSendJiziHongbaoBlocked(String rules, long activeTime, long now) {
      boolean blocked = false;
      if(activeTime > now && rules.length() > 13 && rules.charAt(13) == 49) {
         blocked = true;
      }

      return blocked;
   }

   public static boolean isQiangHongbaoDelayBlocked(String rules, long activeTime, long now) {
      boolean blocked = false;
      // Reads the same position 16 as the instance check.
      if(activeTime > now && rules.length() > 16 && rules.charAt(16) == 49) {
         blocked = true;
      }

      return blocked;
   }

   public static boolean isMasterBlocked(String rules, long activeTime, long now) {
      boolean blocked = false;
      if(activeTime > now && rules.length() > 14 && rules.charAt(14) == 49) {
         blocked = true;
      }

      return blocked;
   }

   public static boolean isMessageBoardBlocked(String rules, long activeTime, long now) {
      boolean blocked = false;
      if(activeTime > now && rules.length() > 15 && rules.charAt(15) == 49) {
         blocked = true;
      }

      return blocked;
   }

   public static boolean isQiangHongbaoAllBlocked(String rules, long activeTime, long now) {
      boolean blocked = false;
      if(activeTime > now && rules.length() > 17 && rules.charAt(17) == 49) {
         blocked = true;
      }

      return blocked;
   }

   public static boolean isConstructBlocked(String rules, long activeTime, long now) {
      boolean blocked = false;
      if(activeTime > now && rules.length() > 18 && rules.charAt(18) == 49) {
         blocked = true;
      }

      return blocked;
   }

   // merges the given rule flags into the current ones (bitwise OR per position)
   public void appendRules(String rules) {
      // Walks the length of this.type, so rules must be at least that long or charAt throws;
      // positions in rules beyond that length are dropped. Merging "0100" with "0010" gives
      // "0110".
      StringBuffer buffer = new StringBuffer();

      for(int i = 0; i < this.type.length(); ++i) {
         char current = this.type.charAt(i);
         char added = rules.charAt(i);
         if(current == 49 || added == 49) {
            buffer.append('1');
            continue;
         }

         buffer.append('0');
      }

      // active_time is left unchanged, so the merged flags expire at the existing time.
      this.type = buffer.toString();
   }
}
