/*
 * Records an x, y position together with a time that is read as milliseconds for java.util.Date.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

import java.util.Date;

public class UAction extends SerializableBean {
   public int x;
   public int y;
   public long time;

   public UAction() {
   }

   @Override
   public String toString() {
      // Prints the time as a GMT date followed by the position in brackets, for example "[3, 4]".
      return (new Date(this.time)).toGMTString() + "[" + this.x + ", " + this.y + "]";
   }
}
