/*
 * Draws items at random, without replacement, from a pool built from the theme configuration, and
 * keeps a tally of everything drawn. types, ids and sums are parallel lists with one entry per
 * drawable unit. roll refills them through fillPool when they are empty or out of step, removes
 * one random position from all three, and adds the draw to rollout, where entries with the same
 * type and id merge by adding their sums. fillPool reads Theme.datas for themeId, so themeId must
 * name a theme present there before the first roll.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe.cache.cfg.loader.Theme;

import java.util.ArrayList;

public class ThemePoolBean extends SerializableBean {
   /**
    * Running totals of all draws, with at most one entry per type and id pair.
    */
   public ArrayList<ThemeRollBean> rollout = new ArrayList();
   public ArrayList<Integer> types = new ArrayList();
   public ArrayList<Integer> ids = new ArrayList();
   public ArrayList<Integer> sums = new ArrayList();
   public int themeId;

   public ThemePoolBean() {
   }

   public ThemeRollBean roll() {
      // A refill also happens when the lists differ in length, and it discards whatever was left
      // in them.
      if(this.types.size() <= 0 || this.types.size() != this.ids.size() || this.types.size() != this.sums.size()) {
         this.fillPool();
      }

      ThemeRollBean bean = new ThemeRollBean();
      // The same random position is removed from all three lists, so they stay parallel and the
      // pool shrinks by one with each roll.
      int random = Tool.getRandom(this.types.size());
      bean.type = this.types.remove(random).intValue();
      bean.id = this.ids.remove(random).intValue();
      bean.sum = this.sums.remove(random).intValue();
      // rollout receives a separate object, so later merges into it change that object's sum and
      // not the returned bean.
      this.addtoRollout(new ThemeRollBean(bean));
      return bean;
   }

   public void addtoRollout(ThemeRollBean bean) {
      for(int i = 0; i < this.rollout.size(); ++i) {
         ThemeRollBean existing = this.rollout.get(i);
         // Drawing type 6, id 101, sum 2 into a rollout that already holds 6/101/2 leaves one
         // entry with sum 4.
         if(existing.type == bean.type && existing.id == bean.id) {
            existing.sum += bean.sum;
            return;
         }
      }

      this.rollout.add(bean);
   }

   public void fillPool() {
      // Clearing first makes a refill replace any leftover pool instead of adding to it.
      this.types.clear();
      this.ids.clear();
      this.sums.clear();
      Theme.ThemeBean bean = Theme.datas.get(this.themeId);

      // Each category adds each of its ids Total times, with its Roll value as the sum. For
      // example, Table [101], Table_Total [3] and Table_Roll [2] add three entries of type 6, id
      // 101, sum 2. Each category's Total and Roll lists must be at least as long as its id list.
      for(int i = 0; i < bean.Table.size(); ++i) {
         int total = bean.Table_Total.get(i).intValue();
         int id = bean.Table.get(i).intValue();
         int roll = bean.Table_Roll.get(i).intValue();

         for(int j = 0; j < total; ++j) {
            this.types.add(Integer.valueOf(6));
            this.ids.add(Integer.valueOf(id));
            this.sums.add(Integer.valueOf(roll));
         }
      }

      // Each category gets a fixed type: Chair 7, Kitchen 8, Container 9, Floor 11, Deco 13, Wall
      // 12, WallDeco 14.
      for(int i = 0; i < bean.Chair.size(); ++i) {
         int total = bean.Chair_Total.get(i).intValue();
         int id = bean.Chair.get(i).intValue();
         int roll = bean.Chair_Roll.get(i).intValue();

         for(int j = 0; j < total; ++j) {
            this.types.add(Integer.valueOf(7));
            this.ids.add(Integer.valueOf(id));
            this.sums.add(Integer.valueOf(roll));
         }
      }

      for(int i = 0; i < bean.Kitchen.size(); ++i) {
         int total = bean.Kitchen_Total.get(i).intValue();
         int id = bean.Kitchen.get(i).intValue();
         int roll = bean.Kitchen_Roll.get(i).intValue();

         for(int j = 0; j < total; ++j) {
            this.types.add(Integer.valueOf(8));
            this.ids.add(Integer.valueOf(id));
            this.sums.add(Integer.valueOf(roll));
         }
      }

      for(int i = 0; i < bean.Container.size(); ++i) {
         int total = bean.Container_Total.get(i).intValue();
         int id = bean.Container.get(i).intValue();
         int roll = bean.Container_Roll.get(i).intValue();

         for(int j = 0; j < total; ++j) {
            this.types.add(Integer.valueOf(9));
            this.ids.add(Integer.valueOf(id));
            this.sums.add(Integer.valueOf(roll));
         }
      }

      for(int i = 0; i < bean.Floor.size(); ++i) {
         int total = bean.Floor_Total.get(i).intValue();
         int id = bean.Floor.get(i).intValue();
         int roll = bean.Floor_Roll.get(i).intValue();

         for(int j = 0; j < total; ++j) {
            this.types.add(Integer.valueOf(11));
            this.ids.add(Integer.valueOf(id));
            this.sums.add(Integer.valueOf(roll));
         }
      }

      for(int i = 0; i < bean.Deco.size(); ++i) {
         int total = bean.Deco_Total.get(i).intValue();
         int id = bean.Deco.get(i).intValue();
         int roll = bean.Deco_Roll.get(i).intValue();

         for(int j = 0; j < total; ++j) {
            this.types.add(Integer.valueOf(13));
            this.ids.add(Integer.valueOf(id));
            this.sums.add(Integer.valueOf(roll));
         }
      }

      for(int i = 0; i < bean.Wall.size(); ++i) {
         int total = bean.Wall_Total.get(i).intValue();
         int id = bean.Wall.get(i).intValue();
         int roll = bean.Wall_Roll.get(i).intValue();

         for(int j = 0; j < total; ++j) {
            this.types.add(Integer.valueOf(12));
            this.ids.add(Integer.valueOf(id));
            this.sums.add(Integer.valueOf(roll));
         }
      }

      for(int i = 0; i < bean.WallDeco.size(); ++i) {
         int total = bean.WallDeco_Total.get(i).intValue();
         int id = bean.WallDeco.get(i).intValue();
         int roll = bean.WallDeco_Roll.get(i).intValue();

         for(int j = 0; j < total; ++j) {
            this.types.add(Integer.valueOf(14));
            this.ids.add(Integer.valueOf(id));
            this.sums.add(Integer.valueOf(roll));
         }
      }

   }
}
