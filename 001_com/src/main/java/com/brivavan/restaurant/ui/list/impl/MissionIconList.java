/*
 * Builds and draws a strip of mission icons. initData walks every mission definition and adds an
 * item for each opened, unrewarded mission within its level cap, plus at most one locked main
 * mission whose prerequisite has been rewarded, then orders them. Each item's drawItem recomputes
 * child progress every frame, animates a progress ring and a status badge, and flags the list for
 * re-sorting when a count changes; paint re-sorts whenever that flag is set. A release inside an
 * icon selects that mission, moves the mission dialog's second list to it, opens the dialog,
 * clears every "new" mark and reorders the items.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.MissionBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.MissionChildDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MissionDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class MissionIconList extends List {
   /**
    * Stays -1 until a release picks an item; after that it holds the mission definition's Id, not
    * the item's position in the list.
    */
   public int selectedMission = -1;
   public Playerr ui;
   public Playerr icon;
   public boolean showStatus;
   /**
    * Set through notifySortItems by items whose child counts changed while drawing; paint checks
    * it and re-sorts first.
    */
   private boolean notifySortItems = false;
   public MGC2MapManager mm;

   public MissionIconList(MGC2MapManager mm, CollisionArea area) {
      super(area);
      this.mm = mm;
      // The sprite file name takes a device-specific suffix. Frame 5 of action 0 supplies the
      // layout areas read on the next line.
      this.ui = new Playerr(Sys.spriteRoot + "UI_Mission" + MGC2MapManager.getDeviceResStr(), true, true);
      this.icon = new Playerr(Sys.spriteRoot + "Icon_Mission", true, true);
      // uiArea[0] is the icon area, used for item height, icon centring and hit tests; uiArea[1]
      // anchors the status badge.
      this.uiArea = this.ui.getAction(0).getFrame(5).getCollisionAreas();
   }

   public void initData() {
      // This calls super.clear rather than this.clear, because this.clear would release and null
      // ui and icon, which every later draw needs.
      super.clear();
      int userRestaurantLevel = this.mm.user.getRestaurantLevel();
      ArrayList<ListItem> list = new ArrayList();
      MissionDef.MissionDefBean nextMission = null;

      int index;
      for(index = 0; index < MissionDef.datas.size(); ++index) {
         float progress = 0.0F;
         MissionDef.MissionDefBean def = MissionDef.datas.get(index);
         MissionBean mission = this.mm.user.gameData.getMission(def.Id);
         // A null bean means the user has no record of this mission yet, so it is still locked.
         if (mission == null) {
            // first locked main mission whose prerequisite has been rewarded
            if (nextMission == null && def.Type == 0 && userRestaurantLevel <= def.MaxLv && this.preMissionOnGoing(this.mm.user.gameData.missions, def.UnlockID)) {
               nextMission = def;
            }
         } else if (!mission.rewarded && userRestaurantLevel <= def.MaxLv) {
            MissionIconList.MissionIconItem item = new MissionIconList.MissionIconItem();
            // For now this is the definition's index; sortItems renumbers every item by its sorted
            // position.
            item.id = index;
            item.def = def;
            item.bean = mission;
            item.isNew = mission.isNewOpened();

            int child;
            for(child = 0; child < def.ChildMissionID.size(); ++child) {
               MissionChildDef.MissionChildDefBean childDef = MissionChildDef.datas.get(def.ChildMissionID.get(child).intValue());
               item.childDefs.add(childDef);
            }

            // There is one slot per child, in ChildMissionID order, and childMissionValue is read
            // with the same index.
            item.progresses = new float[def.ChildMissionID.size()];

            for(child = 0; child < item.progresses.length; ++child) {
               // Each child's share is its current count over its target, as a percentage. The
               // overall figure is the mean of the shares; for example, 30/60 and 5/5 give 50 and
               // 100, so 75. A child over its target counts as 100.
               item.progresses[child] = mission.childMissionValue.get(child).intValue() * 100.0F / item.childDefs.get(child).Value;
               progress += Math.min(item.progresses[child], 100.0F) / item.progresses.length;
            }

            if (progress > 100.0F) {
               progress = 100.0F;
            }

            // Both values start equal, so the ring shows the full value at once instead of filling
            // up on first display.
            item.progressOnShow = progress;
            item.targetProgress = progress;
            list.add(item);
         }
      }

      if (nextMission != null) {
         MissionIconList.MissionIconItem item = new MissionIconList.MissionIconItem();
         item.id = list.size();
         item.def = nextMission;
         // A null bean marks the locked preview: drawItem then skips progress and draws the lock
         // overlay.
         item.bean = null;

         for(index = 0; index < nextMission.ChildMissionID.size(); ++index) {
            MissionChildDef.MissionChildDefBean childDef = MissionChildDef.datas.get(nextMission.ChildMissionID.get(index).intValue());
            item.childDefs.add(childDef);
         }

         // All slots stay zero because a locked mission has no counts.
         item.progresses = new float[nextMission.ChildMissionID.size()];
         item.progressOnShow = 0.0F;
         item.targetProgress = 0.0F;
         list.add(item);
      }

      // Each item's size is the height of the icon area.
      this.setListItems(list, this.uiArea[0].getHeight(), 1, true);
      this.sortItems();
   }

   /**
    * Returns true only when a mission with this id is in the user's list and is rewarded. An empty
    * list or an absent id gives false.
    */
   private boolean preMissionOnGoing(ArrayList<MissionBean> missions, int missionId) {
      for(int i = 0; i < missions.size(); ++i) {
         if (missions.get(i).id == missionId && missions.get(i).rewarded) {
            return true;
         }
      }

      return false;
   }

   /**
    * Exchange sort, largest first, by targetProgress plus type weight. For example, a main mission
    * at 20% scores 120 and a Type 1 mission at 90% scores 140, so the Type 1 mission comes first.
    */
   public void sortItems() {
      for(int i = 0; i < this.items.size(); ++i) {
         for(int j = i + 1; j < this.items.size(); ++j) {
            if (((MissionIconList.MissionIconItem)this.items.get(i)).targetProgress + ((MissionIconList.MissionIconItem)this.items.get(i)).getWeight() < ((MissionIconList.MissionIconItem)this.items.get(j)).targetProgress + ((MissionIconList.MissionIconItem)this.items.get(j)).getWeight()) {
               ListItem temp = this.items.get(i);
               this.items.set(i, this.items.get(j));
               this.items.set(j, temp);
            }
         }
      }

      // Items are renumbered and laid end to end. Each startPos is the sum of the earlier itemSize
      // values, so sizes of 80 give 0, 80 and 160.
      float pos = 0.0F;

      for(int i = 0; i < this.items.size(); ++i) {
         ListItem item = this.items.get(i);
         item.id = i;
         item.startPos = pos;
         pos += item.itemSize;
      }

   }

   /**
    * Releases both sprite players and nulls them. Drawing items after this would dereference null
    * until a new list is built.
    */
   public void clear() {
      super.clear();
      if (this.ui != null) {
         this.ui.clear();
         this.ui = null;
      }

      if (this.icon != null) {
         this.icon.clear();
         this.icon = null;
      }

   }

   /**
    * Only raises the flag; the sort waits until the next paint call.
    */
   public void notifySortItems() {
      this.notifySortItems = true;
   }

   public void paint(Graphics graphics, float x, float y) {
      if (this.notifySortItems) {
         this.sortItems();
      }

      super.paint(graphics, x, y);
   }

   public void setShowStatus(boolean showStatus) {
      this.showStatus = showStatus;
   }

   class MissionIconItem extends ListItem {
      public MissionDef.MissionDefBean def;
      public MissionBean bean;
      public ArrayList<MissionChildDef.MissionChildDefBean> childDefs = new ArrayList();
      public int showSubMissionSum = 0;
      public float[] progresses;
      public float targetProgress;
      public float progressOnShow;
      public boolean isNew;
      private float pressX;
      private float pressY;
      public boolean showProgress;
      private float progressAlpha;
      private boolean buttonPressed;

      /**
       * The index argument is ignored. Alpha starts at 1 here, so the badge is fully visible at
       * once while it climbs toward 2.
       */
      public void showProgress(int index) {
         this.progressAlpha = 1.0F;
         this.showProgress = true;
      }

      /**
       * Sort bonus: Type 0 adds 100 and Type 1 adds 50; any other type adds 0. So a main mission
       * at 0% (100) outranks a Type 1 mission at 40% (90).
       */
      public float getWeight() {
         if (this.def.Type == 0) {
            return 100.0F;
         } else if (this.def.Type == 1) {
            return 50.0F;
         } else {
            return this.def.Type == 2 ? 0.0F : 0.0F;
         }
      }

      public void drawItem(Graphics graphics, float x, float y) {
         super.drawItem(graphics, x, y);
         float progress = 0.0F;
         // The badge icon defaults to the first child's icon. Each child whose share changed this
         // frame replaces it, so the last changed child wins.
         int changedIcon = this.childDefs.get(0).Icon;
         // The locked preview keeps progress at 0.
         if (this.bean != null) {
            progress = 0.0F;

            for(int i = 0; i < this.progresses.length; ++i) {
               float childProgress = this.bean.childMissionValue.get(i).intValue() * 100.0F / this.childDefs.get(i).Value;
               // Any difference from the share stored on the previous frame counts as a new
               // increment. It records the raw count for the "x" label and asks the list to
               // re-sort.
               if (this.progresses[i] != childProgress) {
                  MissionIconList.this.notifySortItems();
                  changedIcon = this.childDefs.get(i).Icon;
                  this.showSubMissionSum = this.bean.childMissionValue.get(i).intValue();
                  // large targets only pop the progress badge at round steps
                  if (this.childDefs.get(i).Value > 1000) {
                     if (this.showSubMissionSum % 100 == 0) {
                        this.showProgress = true;
                     }
                  } else if (this.childDefs.get(i).Value > 100) {
                     if (this.showSubMissionSum % 10 == 0) {
                        this.showProgress = true;
                     }
                  } else {
                     this.showProgress = true;
                  }
               }

               // Stored so that the next frame compares against this frame's value.
               this.progresses[i] = childProgress;
               progress += Math.min(this.progresses[i], 100.0F) / this.progresses.length;
            }

            if (progress > 100.0F) {
               progress = 100.0F;
            }
         }

         // sortItems reads the value updated here.
         this.targetProgress = progress;
         // The ring creeps up one percentage point per draw and never moves back. Going from 40 to
         // 75 takes 35 frames.
         if (this.progressOnShow < this.targetProgress) {
            this.progressOnShow += 1.0F;
         }

         // Alpha rises by 0.05 per frame to 2, then falls by 0.05 to 0. The badge caps it at 1, so
         // from 0 it takes about 20 frames to fade in, stays opaque for about 40 and takes about
         // 20 to fade out.
         if (this.showProgress) {
            if (this.progressAlpha < 2.0F) {
               this.progressAlpha += 0.05F;
            }

            if (this.progressAlpha >= 2.0F) {
               this.progressAlpha = 2.0F;
               this.showProgress = false;
            }
         } else if (this.progressAlpha > 0.0F && (this.progressAlpha -= 0.05F) < 0.0F) {
            this.progressAlpha = 0.0F;
         }

         // Each percent is 3.6 degrees, so 100% makes a full 360.
         float progressAngle = this.progressOnShow * 3.6F;

         MissionIconList.this.ui.getAction(2).getFrame(5).paintFrame(graphics, x, y, 0.8F);

         // The ring is one progress segment per 3.6 degrees, each rotated by -angle; 50% draws 50
         // segments.
         for(float angle = 0.0F; angle < progressAngle; angle += 3.6F) {
            MissionIconList.this.mm.progress.getAction(0).getFrame(1).paintFrame(graphics, x, y, -angle, true, 0.8F, 0.8F);
         }

         // The backing frame is picked by Type. Types 0 and 2 then take the icon frame from
         // def.Icon, and Type 1 takes it from def.StaffId in action 1.
         MissionIconList.this.ui.getAction(4).getFrame(this.def.Type).paintFrame(graphics, x + MissionIconList.this.uiArea[0].centerX(), y + MissionIconList.this.uiArea[0].centerY(), 0.8F);
         if (this.def.Type == 0) {
            MissionIconList.this.icon.getAction(0).getFrame(this.def.Icon).paintFrame(graphics, x + MissionIconList.this.uiArea[0].centerX(), y + MissionIconList.this.uiArea[0].centerY(), 0.8F);
         } else if (this.def.Type == 1) {
            MissionIconList.this.icon.getAction(1).getFrame(this.def.StaffId).paintFrame(graphics, x + MissionIconList.this.uiArea[0].centerX(), y + MissionIconList.this.uiArea[0].centerY(), 0.8F);
         } else if (this.def.Type == 2) {
            MissionIconList.this.icon.getAction(0).getFrame(this.def.Icon).paintFrame(graphics, x + MissionIconList.this.uiArea[0].centerX(), y + MissionIconList.this.uiArea[0].centerY(), 0.8F);
         }

         // The locked preview gets a half-transparent cover. If UnlockLv is above the current
         // level it also shows the required level; otherwise it shows frame 9.
         if (this.bean == null) {
            float oldAlpha = graphics.a;
            graphics.setAlpha(0.5F);
            MissionIconList.this.ui.getAction(2).getFrame(5).paintFrame(graphics, x + MissionIconList.this.uiArea[0].centerX(), y + MissionIconList.this.uiArea[0].centerY(), 0.71999997F);
            graphics.setAlpha(oldAlpha);
            if (this.def.UnlockLv > MissionIconList.this.mm.user.getRestaurantLevel()) {
               MissionIconList.this.ui.getAction(2).getFrame(8).paintFrame(graphics, x + MissionIconList.this.uiArea[0].centerX(), y + MissionIconList.this.uiArea[0].centerY(), 0.8F);
               MissionIconList.this.mm.font.setSize(21);
               MissionIconList.this.mm.font.drawBoldString(graphics, "LV." + this.def.UnlockLv, x + MissionIconList.this.uiArea[0].centerX(), y + MissionIconList.this.uiArea[0].centerY() + 6.0F, 3, 4473924);
            } else {
               MissionIconList.this.ui.getAction(2).getFrame(9).paintFrame(graphics, x + MissionIconList.this.uiArea[0].centerX(), y + MissionIconList.this.uiArea[0].centerY(), 0.8F);
            }
         }

         // Badge priority: complete first, then "new", then the fading progress pop with the
         // changed child's icon and count.
         if (MissionIconList.this.showStatus) {
            if (progress >= 100.0F) {
               MissionIconList.this.ui.getAction(3).getFrame(0).paintFrame(graphics, x + MissionIconList.this.uiArea[1].centerX(), y + MissionIconList.this.uiArea[1].centerY());
            } else if (this.isNew) {
               MissionIconList.this.ui.getAction(3).getFrame(1).paintFrame(graphics, x + MissionIconList.this.uiArea[1].centerX(), y + MissionIconList.this.uiArea[1].centerY());
            } else if (this.progressAlpha > 0.0F) {
               float oldAlpha = graphics.a;
               // Alpha above 1 is only a hold period, so it is capped at full opacity.
               graphics.setAlpha(this.progressAlpha < 1.0F ? this.progressAlpha : 1.0F);
               MissionIconList.this.ui.getAction(3).getFrame(2).paintFrame(graphics, x + MissionIconList.this.uiArea[1].centerX(), y + MissionIconList.this.uiArea[1].centerY());
               MissionIconList.this.icon.getAction(0).getFrame(changedIcon).paintFrame(graphics, x + MissionIconList.this.uiArea[1].centerX() + 70.0F, y + MissionIconList.this.uiArea[1].centerY(), 0.7F);
               MissionIconList.this.mm.whiteFont.drawString(graphics, "x" + this.showSubMissionSum, x + MissionIconList.this.uiArea[1].centerX() + 120.0F, y + MissionIconList.this.uiArea[1].centerY(), 6);
               MissionIconList.this.ui.getAction(3).getFrame(3).paintFrame(graphics, x + MissionIconList.this.uiArea[1].centerX(), y + MissionIconList.this.uiArea[1].centerY());
               graphics.setAlpha(oldAlpha);
            }
         }

      }

      public void pointerPressed(float pressX, float pressY) {
         this.pressX = pressX;
         this.pressY = pressY;
         // The press is tested relative to the item's centre. buttonPressed is set only on a hit
         // and is not cleared by a miss.
         if (MissionIconList.this.uiArea[0].contains(pressX - this.centerX, pressY - this.centerY)) {
            this.buttonPressed = true;
         }

      }

      public void pointerReleased(float releaseX, float releaseY, boolean inside) {
         // Selection needs the release inside the item and inside the icon area; buttonPressed is
         // not consulted.
         if (inside && MissionIconList.this.uiArea[0].contains(releaseX - this.centerX, releaseY - this.centerY)) {
            MissionIconList.this.selectedMission = this.def.Id;
            // The dialog's second list is pointed at the same mission by definition Id.
            MissionIconList.this.mm.missionDialog.missionIconList2.selectedMission = this.def.Id;
            int line = 0;

            // line stays 0 if no item there has this Id, so the scroll goes to the top.
            for(int i = 0; i < MissionIconList.this.mm.missionDialog.missionIconList2.items.size(); ++i) {
               if (((MissionIconList2.MissionIcon2Item)MissionIconList.this.mm.missionDialog.missionIconList2.items.get(i)).def.Id == this.def.Id) {
                  line = i;
                  break;
               }
            }

            MissionIconList.this.mm.missionDialog.missionIconList2.scrollToLine(line);
            MissionIconList.this.mm.missionDialog.missionIconList2.showProgress = true;
            MissionIconList.this.mm.missionDialog.appearIndex = 0;
            MissionIconList.this.mm.missionDialog.setMission(this.def, this.bean);
            MissionIconList.this.mm.missionDialog.setVisible(true);

            // Opening any mission clears the "new" mark on every item and its bean, so the new
            // badge disappears everywhere.
            for(int i = 0; i < MissionIconList.this.items.size(); ++i) {
               ((MissionIconList.MissionIconItem)MissionIconList.this.items.get(i)).isNew = false;
               if (((MissionIconList.MissionIconItem)MissionIconList.this.items.get(i)).bean != null) {
                  ((MissionIconList.MissionIconItem)MissionIconList.this.items.get(i)).bean.setNewOpened(false);
               }
            }

            // After reordering, the same item list goes back through setListItems with the icon
            // height, as in initData.
            MissionIconList.this.sortItems();
            MissionIconList.this.setListItems(MissionIconList.this.items, MissionIconList.this.uiArea[0].getHeight(), 1, true);
         }

         // Cleared after every release, whether or not it selected anything.
         this.buttonPressed = false;
      }
   }
}
