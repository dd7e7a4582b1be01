/*
 * Shows a confirmation with a name filled into the prompt text, green-style OK and Cancel buttons,
 * and a checkbox-like bubble. Releasing on OK or Cancel reports code 10 or 11 through the
 * inherited callback and hides the dialog. Releasing on the bubble or its label flips MapManager's
 * showFollowBubble flag and saves it to preferences under "follow_bubble". The layout comes from
 * frame 99 of the "UI_Dialog" sprite and is also published in the static latestTextMessageArea.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2Game;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class ConfirmFollowDialog extends Notification {
  /**
   * These are action indices into the "UI_Buttons" sprite for the button images.
   */
  public static final int BUTTON_TYPE_OK = 24;
  public static final int BUTTON_TYPE_CANCEL = 25;

  /**
   * Holds the layout of the most recently built dialog, shared by every instance.
   */
  public static CollisionArea[] latestTextMessageArea;
  /**
   * This width is passed to drawStringMultiWithColor as the wrap width for the prompt and the
   * bubble label.
   */
  private static final int contentLength = 560;
  
  private boolean okPressed;
  private boolean cancelPressed;

  public Playerr anim;
  public Playerr button;
  public CollisionArea[] area;
  public String content;
  public String[] options;

  public int[] buttonType;
  public int[] btnOutline;

  public ConfirmFollowDialog(String name) {
    // Replaces every "{0}" in the localized prompt with the given name.
    this.content = Lan.common[122][0].replace("{0}", name);
    this.options = new String[] { Lan.common[122][1], Lan.common[122][2] };

    MGC2Game.font.setSize(24);
    int offset = (int) MGC2Game.font.getWidth(content);
    int lines = offset / contentLength + (offset % contentLength == 0 ? 0 : 1);

    anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
    area = anim.getAction(0).getFrame(99).getReformedCollisionAreas();
    latestTextMessageArea = area;
    button = new Playerr(Sys.spriteRoot + "UI_Buttons", true, true);
    appear = smallPanel;

    buttonType = new int[options.length];
    btnOutline = new int[options.length];

    // Index 0 is OK and index 1 is Cancel; the outline colours border each button's label.
    buttonType[0] = BUTTON_TYPE_OK;
    buttonType[1] = BUTTON_TYPE_CANCEL;
    btnOutline[0] = 0x138200;
    btnOutline[1] = 0xd72020;
  }

  @Override
  public void paint(Graphics g, float offx, float offy) {
    super.paint(g, offx, offy);
    anim.getAction(1).getFrame(120).paintNinePatch(g, area[0], 0.4f);
    MGC2Game.font.setSize(36);
    MGC2Game.font.drawBorderedStringWidth(g, Lan.common[0][0], area[6].centerX(), area[6].centerY(), Graphics.VCENTER | Graphics.HCENTER, 0xa6230f, 0xffffff, 2);
    anim.getAction(1).getFrame(13).paintNinePatch(g, area[5]);
    // The text panel is drawn 10 smaller than area[1] in each dimension, centred on it.
    anim.getAction(1).getFrame(29).paintNinePatchP(g, area[1].centerX(), area[1].centerY(), area[1].width - 10, area[1].height - 10, 0.3f);
    // 绘制文字
    MGC2Game.font.setSize(26);
    // The "#444444" prefix sets the text colour for the multi-line drawing call.
    MGC2Game.font.drawStringMultiWithColor(g, "#444444" + content, area[1].centerX(), area[1].centerY(), Graphics.VCENTER | Graphics.HCENTER, contentLength);
    // 按钮
    button.getAction(buttonType[0]).frames[okPressed ? 1 : 0].paintFrame(g, area[2]);
    button.getAction(buttonType[1]).frames[cancelPressed ? 1 : 0].paintFrame(g, area[3]);
    MGC2Game.font.setSize(28);
    MGC2Game.font.drawBorderedStringWidth(g, options[0], area[2].centerX() + 40, area[2].centerY() + (okPressed ? 0 : -8), Graphics.HCENTER | Graphics.VCENTER, btnOutline[0], 0xffffff, 2);
    MGC2Game.font.drawBorderedStringWidth(g, options[1], area[3].centerX() + 40, area[3].centerY() + (cancelPressed ? 0 : -8), Graphics.HCENTER | Graphics.VCENTER, btnOutline[1], 0xffffff, 2);
    
    //气泡显示  
    anim.getAction(1).frames[(MGC2MapManager.instance.showFollowBubble?44:45)].paintFrame(g, area[8]);
    MGC2Game.font.setSize(24);
    MGC2Game.font.drawStringMultiWithColor(g, "#444444" + Lan.common[122][3], area[9].x, area[9].centerY(), Graphics.LEFT | Graphics.VCENTER, contentLength);

    g.setColor(0xffffff);
    g.setTransformMatrix(Graphics.defaultTransformMatrix);
  }

  /**
   * Clears both sprites, but the fields still point at them afterwards.
   */
  public void clear() {
    if (anim != null) {
      anim.clear();
    }
    if (button != null) {
      button.clear();
    }
  }

  @Override
  public boolean pointerPressed(float x, float y) {
    if (area[2].contains(x, y)) {
      okPressed = true;
      SoundPlayer.play("btn_bubble2");
    } else if (area[3].contains(x, y)) {
      cancelPressed = true;
      SoundPlayer.play("btn_bubble2");
    }
    return super.pointerPressed(x, y);
  }

  @Override
  public boolean pointerReleased(float x, float y) { 
    // The result fires only when the press started on that same button. A release on the bubble or
    // its label toggles the setting even if the press began elsewhere.
    if (okPressed && area[2].contains(x, y)) {
      callback.callback(10);
      hide(true);
    } else if (cancelPressed && area[3].contains(x, y)) {
      callback.callback(11);
      hide(true);
    } else if (area[8].contains(x, y) || area[9].contains(x, y)){
      MGC2MapManager.instance.showFollowBubble = !MGC2MapManager.instance.showFollowBubble;
      // flush writes the toggled value to storage straight away, so it survives a restart.
      MGC2Main.getPreferences().putBoolean("follow_bubble", MGC2MapManager.instance.showFollowBubble);
      MGC2Main.getPreferences().flush();
    }

    // Both flags are cleared on every release, including releases outside the buttons.
    okPressed = false;
    cancelPressed = false;
    return super.pointerReleased(x, y);
  }
}
