/*
 * Draws a mission panel that slides in from the left and holds a scrollable mission icon list with
 * up and down arrow buttons. Each paint call moves the slide one step through a fixed offset
 * table. The list is told to show its contents only while the slide is not moving. Touches are
 * routed by region: presses in the list area go to the list, while presses on the arrows only mark
 * them, and the release performs the scroll. menuIn and menuOut set the slide direction that paint
 * follows.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.impl.MissionIconList;

public class MissionMenu extends Notification {
   public MGC2MapManager mm;
   public Playerr anim;
   public CollisionArea[] listArea;
   public CollisionArea[] iconListArea;
   public MissionIconList missionIconList;
   public int[] menuOffset;
   public int menuOffsetIndex;
   public boolean menuIn = true;
   private boolean closePressed;
   private boolean listPressed;
   private boolean upBtnPressed;
   private boolean downBtnPressed;
   private int pressRewardId = -1;
   private boolean rewardPressed;

   public MissionMenu(MGC2MapManager mm) {
      // Horizontal offsets for the slide, from 140 units left of rest at index 0 to rest at the
      // last entry. The steps shrink near the end so the panel eases into place. With seventeen
      // entries, a full slide takes sixteen paint calls.
      this.menuOffset = new int[]{-140, -130, -120, -110, -100, -90, -80, -70, -60, -50, -40, -30, -20, -12, -8, -4, 0};
      this.mm = mm;
      this.anim = new Playerr(Sys.spriteRoot + "UI_Mission" + MGC2MapManager.getDeviceResStr(), true, true);
      this.listArea = this.anim.getAction(0).getFrame(2).getReformedCollisionAreas();
      // Frame 0 supplies the regions used below: index 0 is the up arrow, 1 the down arrow and 2
      // the list bounds, which the list is also built on.
      this.iconListArea = this.anim.getAction(0).getFrame(0).getReformedCollisionAreas();
      this.missionIconList = new MissionIconList(mm, this.iconListArea[2]);
   }

   public void initData() {
      this.missionIconList.initData();
   }

   public boolean block() {
      return false;
   }

   public void paint(Graphics g, float ax, float ay) {
      this.missionIconList.setShowStatus(false);
      // The index is advanced before it is used, so the first paint after menuIn from index 0
      // already draws at -130, and the sixteenth paint reaches the resting offset 0.
      if (this.menuIn && this.menuOffsetIndex < this.menuOffset.length - 1) {
         this.menuOffsetIndex++;
      } else if (!this.menuIn) {
         if (this.menuOffsetIndex > 0) {
            this.menuOffsetIndex--;
         } else {
            this.missionIconList.setShowStatus(true);
         }
      } else {
         this.missionIconList.setShowStatus(true);
      }

      // After sliding out to index 0 with menuIn false, neither the panel nor the list is drawn.
      if (this.menuIn || this.menuOffsetIndex > 0) {
         ax += (float)this.menuOffset[this.menuOffsetIndex];
         // The arrows are drawn only when the list has items, and a pressed arrow is drawn with
         // factor 0.9 instead of 1.0.
         if (this.missionIconList.items.size() > 0) {
            this.anim.getAction(2).getFrame(3).paintFrame(g, this.iconListArea[0], ax, ay, this.upBtnPressed ? 0.9F : 1.0F);
            this.anim.getAction(2).getFrame(4).paintFrame(g, this.iconListArea[1], ax, ay, this.downBtnPressed ? 0.9F : 1.0F);
         }

         this.missionIconList.paint(g, ax, ay);
      }
   }

   public void clear() {
      if (this.anim != null) {
         this.anim.clear();
         this.anim = null;
      }

   }

   public boolean pointerPressed(float x, float y) {
      // Regions are tested in the order list, up, down, so a point inside overlapping regions goes
      // to the list.
      if (this.iconListArea[2].contains(x, y)) {
         this.listPressed = true;
         this.missionIconList.pointerPressed(x, y);
      } else if (this.iconListArea[0].contains(x, y)) {
         this.upBtnPressed = true;
         SoundPlayer.play("btn_bubble2");
      } else if (this.iconListArea[1].contains(x, y)) {
         this.downBtnPressed = true;
         SoundPlayer.play("btn_bubble2");
      }

      // Global dragging stays off from any press, whatever was hit, until pointerReleased turns it
      // back on.
      StageApplicationAdapter.instance.setEnableDrag(false);
      return false;
   }

   public boolean pointerDragged(float x, float y) {
      if (this.listPressed) {
         this.missionIconList.pointerDragged(x, y);
      }

      return false;
   }

   public boolean pointerReleased(float x, float y) {
      this.mm.setActionTriggered();
      // The list scrolls by one only if the release lands on the same arrow that was pressed, so
      // sliding off a button cancels it.
      if (this.iconListArea[0].contains(x, y) && this.upBtnPressed) {
         this.missionIconList.scrollUp(1);
      } else if (this.iconListArea[1].contains(x, y) && this.downBtnPressed) {
         this.missionIconList.scrollDown(1);
      }

      if (this.listPressed) {
         this.missionIconList.pointerReleased(x, y);
      }

      // Every press flag is cleared on each release, so the next gesture starts from a clean
      // state.
      this.closePressed = false;
      this.listPressed = false;
      this.upBtnPressed = false;
      this.downBtnPressed = false;
      this.rewardPressed = false;
      StageApplicationAdapter.instance.setEnableDrag(true);
      return false;
   }

   public void menuIn() {
      this.menuIn = true;
   }

   public void menuOut() {
      this.menuIn = false;
   }
}
