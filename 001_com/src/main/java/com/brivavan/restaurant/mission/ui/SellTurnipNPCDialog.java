/*
 * Shows a two-option turnip sale prompt in the same sliding panel layout as the quiz dialog, with
 * the assistant's name, the Live2D figure and the turnip price of the user passed to the
 * constructor. The constructor fixes the speaker name and the message text. paint animates the
 * panel, draws two option boxes and highlights the one under the pointer. Releasing on the first
 * option queues a SellTurnipDialog for the visited user, or for the own user when not visiting,
 * and hides this prompt; releasing on the second just hides it.
 */
package com.brivavan.restaurant.mission.ui;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.moegirlcafe.cache.cfg.loader.QuestionsDef;
import com.brivavan.restaurant.MGC2Game;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.dialog.SellTurnipDialog;
import com.brivavan.restaurant.user.UserBean;

public class SellTurnipNPCDialog extends Notification {

    private String name;
    private String content;
    public Image npc;

    public MGC2MapManager mm;
    public Playerr mission;
    public CollisionArea[] missionArea;
    public CollisionArea[] questionArea;//[0]底框，[1]问题框，[2]~[3]选项框
    public Playerr arrow;

    public int upIndex;
    /**
     * Slide offsets per frame, as in the quiz dialog: index 1 (450) is the first one drawn and
     * index 11 (0) the resting one.
     */
    public float[] upPanel = new float[]{550, 450, 350, 250, 150, 50, 0, -15, -30, -20, -10, 0};
    public boolean panelIn = true;

    /**
     * 0 or 1 for the option under the pointer, -1 for none.
     */
    private int selectedAnswer;
    private boolean answered = false;

    /**
     * User whose turnip price the prompt shows; set once by the constructor.
     */
    private UserBean userBean;
    private boolean cancelled;

    private boolean closePressed;

    /**
     * Layout areas come from the same UI_Mission sprite frames as the quiz dialog. The speaker
     * name depends only on whether assisatntId is 0.
     */
    public SellTurnipNPCDialog(MGC2MapManager mapManager, UserBean user) {
        this.mm = mapManager;
        this.userBean = user;
        mission = new Playerr(Sys.spriteRoot + "UI_Mission" + MGC2MapManager.getDeviceResStr(), true, true);
        missionArea = mission.getAction(8).getFrame(2).getReformedCollisionAreas();
        questionArea = mission.getAction(0).getFrame(6).getReformedCollisionAreas();
        arrow = new Playerr(Sys.spriteRoot + "Effects", true, true);

        selectedAnswer = -1;

        name = (mm.user.gameData.assisatntId == 0 ? Lan.assistant[10][2] : Lan.assistant[10][3]);
        content = "#373636" + Lan.turnip[4][3];
    }

    /**
     * Same check as NpcQuestionDialog.haveNewQuestion: true if any wiki flag below min(wiki
     * length, question count) is false.
     */
    public static boolean haveNewQuestion() {
        for (int i = 0; i < MGC2MapManager.instance.user.gameData.wiki.length; i++) {
            if (i >= QuestionsDef.datas.size()) {
                break;
            }
            if (!MGC2MapManager.instance.user.gameData.wiki[i]) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setVisible(boolean visible) {
        boolean oldVis = this.visible;

        super.setVisible(visible);

        // Unlike the quiz dialog, upIndex is not reset here. A new instance slides in from 0, but
        // one hidden by a direct setVisible(false) keeps index 11 and reappears without sliding.
        if (visible) {
            panelIn = true;
            mm.missionManager.showingLive2d = true;
        } else {
            mm.missionManager.showingLive2d = false;
            MGC2Main.instance.handler.hideLive2DCharacter();
            MGC2Game.instance.hideLive2DCharacter();
        }
    }

    @Override
    public void paint(Graphics g, float cameraX, float cameraY) {
        // Set every frame; setVisible(false) clears it.
        mm.missionManager.showingLive2d = true;

        upPanel = new float[]{550, 450, 350, 250, 150, 50, 0, -15, -30, -20, -10, 0};

        // Slide-in advances upIndex before use and ramps the backdrop alpha to baseAlpha over 11
        // frames; slide-out steps back one index per frame and hides the prompt at index 0.
        if (panelIn) {
            if (upIndex < upPanel.length - 1) {
                upIndex++;
                transform.setTranslation(0, -upPanel[upIndex], 0);
                g.setTransformMatrix(transform);
                g.setColor(0x44000000, baseAlpha * upIndex / (upPanel.length - 1));
                g.fill();
                g.setColor(0xffffff);
            } else {
                g.setColor(0x44000000);
                g.fill();
                g.setColor(0xffffff);
            }
        } else {
            if (upIndex > 0) {
                upIndex--;
                transform.setTranslation(0, -upPanel[upIndex], 0);
                g.setTransformMatrix(transform);
                g.setColor(0x44000000, baseAlpha * upIndex / (upPanel.length - 1));
                g.fill();
                g.setColor(0xffffff);
            }
            if (upIndex <= 0) {
                setVisible(false);
            }
        }


        // Always uses the speech-with-figure layout: the name in pink at missionArea[5] and the
        // message at missionArea[4].
        mission.getAction(1).getFrame(3).paintNinePatch(g, missionArea[0].centerX(), missionArea[0].centerY(),
                missionArea[0].width, missionArea[0].height, 75, 75);
        if (Statics.highQuality && MGC2Main.instance.enableLive2D()) {
            MGC2Main.instance.handler.showLive2DCharacter(mm.user.getAssistantId());
        } else {
            MGC2Game.instance.showLive2DCharacter(mm.user.getAssistantId());
        }

        mm.font.setSize(30);

        mm.font.drawBorderedStringWidth(g, name, missionArea[5].centerX(), missionArea[5].centerY(), 3, 0xFF5792, 0xFFFFFF, 3, true);

        mm.font.setSize(30);

        mm.font.drawStringMultiWithColor(g, "#373636" + content, missionArea[4].x, missionArea[4].y, 0x14, missionArea[4].width, 36);

        // The base frame is drawn 60 shorter and 30 higher than questionArea[0], with 30-pixel
        // nine-patch corners, and only boxes [2] and [3] follow it.
        mission.getAction(11).getFrame(2).paintNinePatch(g, questionArea[0].centerX(), questionArea[0].centerY() - 30, questionArea[0].width, questionArea[0].height - 60, 30, 30);
        mission.getAction(11).getFrame(4).paintNinePatch(g, questionArea[1]);
        mission.getAction(11).getFrame(3).paintNinePatch(g, questionArea[2]);
        mission.getAction(11).getFrame(3).paintNinePatch(g, questionArea[3]);

        // answered stays false until a release, so while pressing, the box under the pointer is
        // darkened at half alpha and carries the action 11 frame 0 mark.
        if (!answered) {
            if (selectedAnswer != -1) {
                float a = g.a;
                g.setColor(0, 0, 0, a * 0.50f);
                mission.getAction(11).getFrame(3).paintNinePatch(g, questionArea[selectedAnswer + 2]);
                g.setColor(1, 1, 1, a);

                mission.getAction(11).getFrame(0).paintFrame(g, questionArea[selectedAnswer + 2].x + 40,
                        questionArea[selectedAnswer + 2].centerY());

            }
        }

        // Debug builds add the base price, mode and current price of the visited user, or of the
        // own user when not visiting.
        if (Statics.DEBUG_ON) {
            UserBean owner = null;
            String str3 = null;
            if (mm.visitOthers) {
                owner = mm.visit;
                str3 = "基础价：" + owner.gameData.userData.turnip_base_price + ",模式：" + owner.gameData.userData.turnip_type + ",价格：" + owner.gameData.userData.turnip_price;
            } else {
                owner = mm.user;
                str3 = "基础价：" + owner.gameData.userData.turnip_base_price + ",模式：" + owner.gameData.userData.turnip_type + ",价格：" + owner.gameData.userData.turnip_price;
            }
            mm.font.drawStringMultiWithColor(g, "#373636" + Lan.turnip[4][0].replace("{0}", "#ff0000" + userBean.getUserData().turnip_price + "#373636")+"\n\n"+str3
            , questionArea[1].x + 20
                    , questionArea[1].y + 20
                    , 0x14, questionArea[1].width - 40, 36);
        }else {
            // The price sits inside a red colour tag, and the text switches back to dark grey
            // after it.
            mm.font.drawStringMultiWithColor(g, "#373636" + Lan.turnip[4][0].replace("{0}", "#ff0000" + userBean.getUserData().turnip_price + "#373636")
                    , questionArea[1].x + 20
                    , questionArea[1].y + 20
                    , 0x14, questionArea[1].width - 40, 36);
        }

        // Both option labels are placed from questionArea[2], the second 70 pixels below the
        // first.
        mm.font.drawStringMultiWithColor(g, "#373636" + Lan.turnip[4][1]
                , questionArea[2].x + 70
                , questionArea[2].centerY()
                , 0x06, questionArea[1].width - 40, 36);
        mm.font.drawStringMultiWithColor(g, "#373636" + Lan.turnip[4][2]
                , questionArea[2].x + 70
                , questionArea[2].centerY() + 70
                , 0x06, questionArea[1].width - 40, 36);

        g.setColor(0xffffff);

        // Reset so the slide offset does not affect later drawing.
        g.setTransformMatrix(Graphics.defaultTransformMatrix);

    }

    public void clearNpcImage() {
        if (npc != null) {
            npc.recycle();
            npc = null;
        }
    }

    @Override
    public void clear() {
        if (mission != null) {
            mission.clear();
            mission = null;
        }
        if (arrow != null) {
            arrow.clear();
            arrow = null;
        }

    }

    @Override
    public boolean pointerPressed(float x, float y) {
        if (!answered && !cancelled) {
            if (questionArea[2].contains(x, y)) {
                selectedAnswer = 0;
            } else if (questionArea[3].contains(x, y)) {
                selectedAnswer = 1;
            }
        }
        return true;
    }

    @Override
    public boolean pointerDragged(float x, float y) {
        if (!answered && !cancelled) {
            if (questionArea[2].contains(x, y)) {
                selectedAnswer = 0;
            } else if (questionArea[3].contains(x, y)) {
                selectedAnswer = 1;
            }
        }
        return true;
    }

    @Override
    public boolean pointerReleased(float x, float y) {

        // Release is not gated by answered. A point outside both boxes clears the selection and
        // does nothing else.
        if (questionArea[2].contains(x, y)) {
            selectedAnswer = 0;
        } else if (questionArea[3].contains(x, y)) {
            selectedAnswer = 1;
        } else {
            selectedAnswer = -1;
            return true;
        }

        // Option 0 builds the sale dialog for the visited user when visiting and for mm.user
        // otherwise, with the count from mm.user's getItemSum(38, 26). It queues that dialog with
        // addNotification before hiding this prompt.
        if (selectedAnswer == 0) {
            answered = true;
            UserBean owner = mm.user;

            owner = mm.visitOthers ? mm.visit : owner;
            int leftCount = mm.user.gameData.getItemSum(38, 26);

            SellTurnipDialog payDialog = new SellTurnipDialog(mm, owner);
            payDialog.setData(26, leftCount, true);

            MGC2MapManager.addNotification(payDialog);
            setVisible(false);
        } else if (selectedAnswer == 1) {
            answered = true;
            setVisible(false);
        }
        return true;
    }

}
