/*
 * Holds shared static settings: two dates set when the class loads and a run of consecutive ID
 * values.
 */
package com.brivavan.moegirlcafe.bean;

import java.util.Date;

public class TimeDef {
   public static Date TIME_SPRING_HONGBAO_START = new Date();
   public static Date TIME_SPRING_HONGBAO_END = new Date();
   public static int START_OFFSET = 56;
   public static int ID_2;
   public static int ID_0;
   public static int ID_1;
   public static int ID_9;
   public static int ID_zhu;
   public static int ID_nian;
   public static int ID_da;
   public static int ID_ji;

   static {
      // Each ID is the literal 56 plus its place in this list, giving 56 through 63. The sums use
      // the literal rather than START_OFFSET.
      ID_2 = 56 + 0;
      ID_0 = 56 + 1;
      ID_1 = 56 + 2;
      ID_9 = 56 + 3;
      ID_zhu = 56 + 4;
      ID_nian = 56 + 5;
      ID_da = 56 + 6;
      ID_ji = 56 + 7;
   }

   public TimeDef() {
   }
}
