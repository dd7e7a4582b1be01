/*
 * Builds and runs a modal picker for choosing items to combine, laid out from frames of the
 * "UI_Dialog" sprite. A horizontal tab picks one of five categories, and each category has its own
 * vertical tab for the sub-category. Both indices select a cell of shopLists, the grid of list
 * widgets. Painting and pointer events go to whichever list those two indices select, and every
 * list reloads its data through initData when setUser runs or the dialog is shown. The constructor
 * also turns the user's combine experience into a level between 1 and 5.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.HTab;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.VTab;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.impl.CombineCardList;
import com.brivavan.restaurant.ui.list.impl.CombineDecoList;
import com.brivavan.restaurant.ui.list.impl.CombineExpBookList;
import com.brivavan.restaurant.ui.list.impl.CombinePieceList;
import com.brivavan.restaurant.ui.list.impl.CombinePotList;
import com.brivavan.restaurant.ui.list.impl.CombinePotionList;
import com.brivavan.restaurant.ui.list.impl.CombineSeedList;

public class CombineSelectItemDialog extends Notification {
  /**
   * area is static, so every instance shares the first layout loaded. itemArea is reloaded by
   * every constructor call.
   */
  public static CollisionArea[] area, itemArea;

  public MGC2MapManager mm;

  public Playerr anim;
  private boolean cancelPressed;
  private boolean listPressed;
  private int selectedGift = -1;

  public HTab shopTab;
  public VTab[] shopVTab;
  public List[][] shopLists;

  /**
   * level keeps its default of 5 when the experience reaches every threshold in
   * Statics.COMBINE_POT_EXP.
   */
  public int maxHeart, restaurantXTileSum, restaurantYTileSum, level = 5;

  public String addBtnText = Lan.sendGift[0][5];

  public CombineSelectItemDialog(MGC2MapManager mm) {
    this.mm = mm;
    anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
    // The layout frame depends on Lan.TYPE, and it is read only while area is still null.
    if (area == null) {
      if (Lan.TYPE == 2) {
        area = anim.getAction(0).getFrame(100).getReformedCollisionAreas();
      } else {
        area = anim.getAction(0).getFrame(42).getReformedCollisionAreas();
      }
    }
    itemArea = anim.getAction(0).getFrame(43).getReformedCollisionAreas();

    int treeExp = mm.user.gameData.combineExp;
    // level is one more than the index of the first threshold above the experience. With
    // thresholds {100, 300, ...} and 150 experience, index 1 is the first that exceeds it, so
    // level becomes 2.
    for (int i = 0; i < Statics.COMBINE_POT_EXP.length; i++) {
      if (Statics.COMBINE_POT_EXP[i] > treeExp) {
        level = i + 1;
        break;
      }
    }

    // The five labels from Lan.storage[16] name the horizontal tabs, and their count also sets how
    // many vertical tabs are built.
    String[] name = new String[5];
    for (int i = 0; i < name.length; i++) {
      name[i] = Lan.storage[16][i];
    }
    shopTab = new HTab(mm, area[3]);
    shopTab.setOnChanged(new Callback() {
      public void callback(int tab) {
        // Switching horizontal tabs resets that tab's vertical selection to its first entry, so
        // the row and column used to index shopLists start from column 0.
        shopVTab[tab].currTab1 = 0;
      }
    });
    shopTab.setContent(name, anim.getAction(29));
    shopTab.setClearNotifyWhenSelect(true);

    shopVTab = new VTab[name.length];
    // Each category gets its own VTab, with content taken from Lan.storage row i+17 and sprite
    // action i+30. The expanded width depends on Lan.TYPE.
    for (int i = 0; i < shopVTab.length; i++) {
      if (Lan.TYPE == 2) {
        shopVTab[i] = new VTab(mm, anim.getAction(0).getFrame(100).getReformedCollisionAreas(5, 9, Global.halfScrW, Global.halfScrH));
      } else {
        shopVTab[i] = new VTab(mm, anim.getAction(0).getFrame(42).getReformedCollisionAreas(5, 9, Global.halfScrW, Global.halfScrH));
      }
      shopVTab[i].setContent(Lan.storage[i + 17], anim.getAction(i + 30));
      if (Lan.TYPE == 2)
        shopVTab[i].expandSize = 220;
      else
        shopVTab[i].expandSize = 180;
    }

    // 提前初始化所有列表
    shopLists = new List[7][5];
    // The row is the horizontal tab index and the column is the vertical tab index. Only the cells
    // filled below exist; the rest stay null and are skipped by paint, setUser and setVisible.
    shopLists[0][0] = new CombinePotionList(mm, this, area[11]);
    shopLists[1][0] = new CombineExpBookList(mm, this, area[11]);
    shopLists[2][0] = new CombineCardList(mm, this, area[11]);
    shopLists[3][0] = new CombineSeedList(mm, this, area[11]);
    shopLists[4][0] = new CombinePieceList(mm, this, area[11]);
    ((CombinePieceList) shopLists[4][0]).setData(mm.user.gameData.pieces, 2);
    shopLists[4][1] = new CombinePotList(mm, this, area[11]);

    // The decoration list exists only when the server value "show_april_combine" is true;
    // otherwise cell [4][2] stays null.
    if (MGC2Client.serverValues.getBoolean("show_april_combine", false)) {
      shopLists[4][2] = new CombineDecoList(mm, this, area[11]);
    }
    appear = smallPanel;
  }

  /**
   * Stores the user limits and then rebuilds the data of every list that exists.
   */
  public void setUser(int maxHeart, int restaurantXTileSum, int restaurantYTileSum) {
    this.maxHeart = maxHeart;
    this.restaurantXTileSum = restaurantXTileSum;
    this.restaurantYTileSum = restaurantYTileSum;

    for (int i = 0; i < shopLists.length; i++) {
      for (int j = 0; j < shopLists[i].length; j++) {
        if (shopLists[i][j] != null)
          shopLists[i][j].initData();
      }
    }
  }

  /**
   * Painting goes in order: panel, close button, horizontal tabs, inner panel, vertical tab, then
   * the selected list and its scroll bar on top.
   */
  public void paint(Graphics g, float offx, float offy) {
    super.paint(g, offx, offy);

    anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
    // While the close button is held it is drawn with 0.9 instead of 1, as press feedback.
    anim.getAction(1).getFrame(14).paintFrame(g, area[2], cancelPressed ? 0.9f : 1);

    shopTab.paint(g, 0, 0);

    anim.getAction(1).getFrame(13).paintNinePatch(g, area[1]);
    shopVTab[shopTab.currTab0].paint(g, 0, 0);

    // The selected list comes from the current horizontal tab and that tab's vertical selection.
    // An empty cell draws no list and no scroll bar.
    int currTab1 = shopVTab[shopTab.currTab0].currTab1;
    if (shopLists[shopTab.currTab0][currTab1] != null) {
      shopLists[shopTab.currTab0][currTab1].paint(g, 0, 0);

      // 绘制滑动块
      mm.shop.getAction(25).getFrame(4).paintNinePatch(g, area[13]);
      mm.shop.getAction(22).getFrame(2).paintFrame(g, area[12]);
      mm.shop.getAction(22).getFrame(3).paintFrame(g, area[14]);

      float blockOffx = mm.shop.getAction(22).getFrame(9).modules[0].halfW;
      // The thumb centre moves inside the track, inset by half the thumb width at each end. With
      // track x = 50, width 200, halfW 10 and scrollPercent 0.5, the centre is at 50 + 10 + 180 ×
      // 0.5 = 150.
      mm.shop.getAction(22).getFrame(9).paintFrame(g, area[13].x + blockOffx + (area[13].width - 2 * blockOffx) * shopLists[shopTab.currTab0][currTab1].scrollPercent, area[13].centerY());
    }
    // Resets the colour and the transform so that later drawing does not inherit this dialog's
    // state.
    g.setColor(0xffffff);
    g.setTransformMatrix(Graphics.defaultTransformMatrix);
  }

  /**
   * Releases only the dialog sprite. The shop sprite read through mm.shop is left alone.
   */
  public void clear() {
    if (anim != null) {
      anim.clear();
      anim = null;
    }
  }

  public void setVisible(boolean visible) {
    super.setVisible(visible);
    // Showing the dialog reloads every existing list, so its contents match the current user data.
    if (visible) {
      for (int i = 0; i < shopLists.length; i++) {
        for (int j = 0; j < shopLists[i].length; j++) {
          if (shopLists[i][j] != null)
            shopLists[i][j].initData();
        }
      }
    }
  }

  public void setAddBtnText(String addBtnText) {
    this.addBtnText = addBtnText;
  }

  public boolean pointerPressed(float x, float y) {
    // Only the first matching area handles the press. A press on the list sets listPressed, which
    // routes the drags and the release that follow.
    if (area[2].contains(x, y)) {
      cancelPressed = true;
      SoundPlayer.play("btn_close");
    } else if (area[3].contains(x, y)) {
      shopTab.pointerPressed(x, y);
    } else if (area[4].contains(x, y)) {
      shopVTab[shopTab.currTab0].pointerPressed(x, y);
    } else if (area[11].contains(x, y)) {
      listPressed = true;
      shopLists[shopTab.currTab0][shopVTab[shopTab.currTab0].currTab1].pointerPressed(x, y);
    }
    return super.pointerPressed(x, y);
  }

  public boolean pointerDragged(float x, float y) {
    // Drags reach the list only when the press began inside it, even if the pointer has since left
    // the list area.
    if (listPressed) {
      shopLists[shopTab.currTab0][shopVTab[shopTab.currTab0].currTab1].pointerDragged(x, y);
    }
    return super.pointerDragged(x, y);
  }

  public boolean pointerReleased(float x, float y) {
    // The dialog closes only when both the press and the release land on the close button.
    if (area[2].contains(x, y) && (cancelPressed)) {
      hide(false);
    }
    if (listPressed) {
      shopLists[shopTab.currTab0][shopVTab[shopTab.currTab0].currTab1].pointerReleased(x, y);
    }
    // Each release clears every press flag, so the next gesture starts fresh.
    cancelPressed = false;
    listPressed = false;
    selectedGift = -1;
    return super.pointerReleased(x, y);
  }

  /**
   * Returns the on-screen box of item id in the first list (tab 0, sub-tab 0). With listStart 0,
   * listPos -50, itemSize 120 and id 2, start is 190, which is added to the centre x of the list's
   * sixth UI area.
   */
  public CollisionArea getAddWishArea(int id) {
    int type = 0;
    List list = shopLists[type][0];
    float start = list.listStart + list.listPos + list.itemSize * (id);
    CollisionArea area = new CollisionArea();
    area.x = list.uiArea[5].centerX() + start;
    area.y = list.bounds.centerY() + list.uiArea[5].y;
    area.width = list.uiArea[5].width;
    area.height = list.uiArea[5].height;
    return area;
  }

}
