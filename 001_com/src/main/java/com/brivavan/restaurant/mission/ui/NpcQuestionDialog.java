/*
 * Shows a timed multiple-choice quiz overlay in which the assistant asks one question from
 * QuestionsDef, with the right answer and two wrong ones placed in three option boxes by a random
 * permutation. setContent picks the question and resets the timer, answer state and permutation;
 * it has to run before the first paint, because paint reads question without a null check. paint
 * slides the panel in over a darkening backdrop, then draws the speaker layout for the current
 * type, the countdown and the question, and marks the chosen box once the question is answered.
 * The pointer handlers track which box is under the finger. The first release inside a box commits
 * the answer, and the next release, after answering or timing out, requests the reward for a right
 * answer and hides the dialog.
 */
package com.brivavan.restaurant.mission.ui;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.moegirlcafe.cache.cfg.loader.QuestionsDef;
import com.brivavan.restaurant.MGC2Game;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class NpcQuestionDialog extends Notification {

    private int type;
    private int emo;
    private String name;
    private String content;
    /**
     * Half-length portrait, drawn only for type 2; setContent loads it on the render thread, and
     * clearNpcImage or the next load recycles it.
     */
    public Image npc;

    public MGC2MapManager mm;
    public Playerr mission;
    public CollisionArea[] missionArea;
    public CollisionArea[] questionArea;//[0]底框，[1]问题框，[2]~[4]选项框
    public Playerr arrow;

    public int upIndex;
    /**
     * Vertical offsets, one per frame of the slide: index 1 (450) is the first one drawn, the
     * panel reaches 0 at index 6, overshoots to -30 and settles at 0 on the last index, 11.
     */
    public float[] upPanel = new float[]{550, 450, 350, 250, 150, 50, 0, -15, -30, -20, -10, 0};
    public boolean panelIn = true;

    /**
     * Box index 0 to 2 under the pointer, or -1 for none; it is judged by comparing it with
     * order[orderIndex][0].
     */
    private int selectedAnswer;
    /**
     * Set by setContent; paint measures the 31-second limit from it.
     */
    private long startTime;
    private boolean answered = false;
    private int orderIndex;
    /**
     * Each row is one of the six permutations of the three boxes: entry k is the box holding
     * answer k, where answer 0 is the right one, and box b is drawn in questionArea[b + 2].
     */
    private int[][] order = new int[][]{{0, 1, 2}, {0, 2, 1}, {1, 0, 2}, {1, 2, 0}, {2, 0, 1}, {2, 1, 0}};
    private QuestionsDef.QuestionsBean question;
    /**
     * Set by paint when time runs out with no answer; it blocks further selection and makes the
     * next release close the dialog.
     */
    private boolean timeout;

    private boolean closePressed;

    /**
     * Layout comes from collision areas stored in the UI_Mission sprite (the name takes the device
     * resolution suffix): action 8 frame 2 for the speech panel and action 0 frame 6 for the quiz
     * boxes.
     */
    public NpcQuestionDialog(MGC2MapManager mapManager) {
        this.mm = mapManager;
        mission = new Playerr(Sys.spriteRoot + "UI_Mission" + MGC2MapManager.getDeviceResStr(), true, true);
        missionArea = mission.getAction(8).getFrame(2).getReformedCollisionAreas();
        questionArea = mission.getAction(0).getFrame(6).getReformedCollisionAreas();
        arrow = new Playerr(Sys.spriteRoot + "Effects", true, true);
    }

    /**
     * Returns true if any wiki flag is false among indices below both the wiki length and the
     * question count. For example, with 5 flags and 3 questions only flags 0 to 2 count. If either
     * is empty, it returns false.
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

    public void setContent(int type, int emo, String filename, String msg) {
        String name = (mm.user.gameData.assisatntId == 0 ? Lan.assistant[10][2] : Lan.assistant[10][3]);

        // Draws up to 100 random questions and stops at the first whose Id indexes a false wiki
        // flag. If none is found, the last draw is kept, so a question already flagged, or one
        // whose Id lies past the end of wiki, can still be shown.
        for (int i = 0; i < 100; i++) {
            question = QuestionsDef.datas.get(Tool.getRandom(QuestionsDef.datas.size()));
            if (mm.user.gameData.wiki.length > question.Id) {
                if (!mm.user.gameData.wiki[question.Id]) {
                    break;
                }
            }
        }

        // Restarting the clock and clearing answered and timeout lets one dialog instance be
        // reused for a new question.
        startTime = System.currentTimeMillis();
        answered = false;
        timeout = false;

        // A fresh permutation row moves the right answer to a random box.
        orderIndex = Tool.getRandom(order.length);
        selectedAnswer = -1;

        this.type = type;
        this.emo = emo;
        this.name = name;
        this.content = msg;

        content = msg.replace("{nickName}", mm.user.getNickName());

        // Type 0 with an emotion other than -1 shows the assistant's Live2D figure. It goes
        // through the platform handler when high quality and Live2D are both enabled, and through
        // the game otherwise. Every other case hides the figure in both.
        if (type == 0 && emo != -1) {
            if (Statics.highQuality && MGC2Main.instance.enableLive2D()) {
                MGC2Main.instance.handler.showLive2DCharacter(mm.user.getAssistantId());
            } else {
                MGC2Game.instance.showLive2DCharacter(mm.user.getAssistantId());
            }
        } else {
            MGC2Main.instance.handler.hideLive2DCharacter();
            MGC2Game.instance.hideLive2DCharacter();
        }

        if (type == 2) {
            // Gdx.app.postRunnable runs the load on the libGDX render thread. The old image is
            // recycled first, and if the load fails npc stays null, so paint skips the portrait.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (npc != null) {
                        npc.recycle();
                        npc = null;
                    }
                    try {
                        npc = Tool.getImage(Sys.imgRoot + filename + ".png");
                        npc.setLinear();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void setVisible(boolean visible) {
        boolean oldVis = this.visible;

        super.setVisible(visible);

        if (visible) {
            // upIndex is reset only on a hidden-to-visible change, so calling setVisible(true) on
            // a dialog already showing does not restart the slide.
            if (!oldVis) {
                upIndex = 0;
            }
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
        // Reasserted every frame; only setVisible(false) clears it.
        mm.missionManager.showingLive2d = true;

        upPanel = new float[]{550, 450, 350, 250, 150, 50, 0, -15, -30, -20, -10, 0};

        // upIndex advances before it is used, and the backdrop alpha ramps as
        // baseAlpha*upIndex/11; for example, index 3 draws at offset -250 with 3/11 of baseAlpha.
        // Once at the last index, the backdrop is drawn without the ramp and no transform is set.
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
            // Slide-out mirrors the slide-in, stepping back one index per frame, and hides the
            // dialog on reaching 0.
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

        if (type == 0) {//说话+立绘
            // Type 0 shows the Live2D figure again every frame and puts the speaker name in pink
            // at missionArea[5].
            mission.getAction(1).getFrame(3).paintNinePatch(g, missionArea[0].centerX(), missionArea[0].centerY(),
                    missionArea[0].width, missionArea[0].height, 75, 75);
            if (Statics.highQuality && MGC2Main.instance.enableLive2D()) {
                MGC2Main.instance.handler.showLive2DCharacter(mm.user.getAssistantId());
            } else {
                MGC2Game.instance.showLive2DCharacter(mm.user.getAssistantId());
            }

            mm.font.setSize(30);

            mm.font.drawBorderedStringWidth(g, name, missionArea[5].centerX(), missionArea[5].centerY(), 3, 0xFF5792, 0xFFFFFF, 3, true);
        } else if (type == 1) {//说话
            mission.getAction(1).getFrame(4).paintNinePatch(g, missionArea[0].centerX(), missionArea[0].centerY(),
                    missionArea[0].width, missionArea[0].height, 75, 75);

            mission.getAction(8).getFrame(2).paintFrame(g, Global.halfHUDW, Global.halfHUDH);

            mm.font.setSize(30);
            mm.font.drawBorderedStringWidth(g, name, missionArea[1].centerX(), missionArea[1].centerY(), 3, 0x5C92DC, 0xFFFFFF, 3, true);
        } else if (type == 2) {//说话+半身立绘
            mission.getAction(1).getFrame(3).paintNinePatch(g, missionArea[0].centerX(), missionArea[0].centerY(),
                    missionArea[0].width, missionArea[0].height, 75, 75);

            mission.getAction(8).getFrame(2).paintFrame(g, Global.halfHUDW, Global.halfHUDH);

            if (npc != null) {
                g.drawImage(npc, missionArea[6].centerX(), missionArea[6].bottom(), Graphics.HCENTER | Graphics.BOTTOM);
            }

            mm.font.setSize(30);
            mm.font.drawBorderedStringWidth(g, name, missionArea[5].centerX(), missionArea[5].centerY(), 3, 0xFF5792, 0xFFFFFF, 3, true);
        }

        mm.font.setSize(30);

        // Type 1 places the message in missionArea[2]; types 0 and 2 place it in missionArea[4].
        if (type == 1) {
            mm.font.drawStringMultiWithColor(g, content, missionArea[2].x, missionArea[2].y, 0x14, missionArea[2].width, 36);
        } else {
            mm.font.drawStringMultiWithColor(g, content, missionArea[4].x, missionArea[4].y, 0x14, missionArea[4].width, 36);
        }

        // Type 2 draws no arrow.
        if (type == 0) {//箭头
            arrow.playAction(30, -1);
            arrow.paint(g, missionArea[3].centerX(), missionArea[3].centerY());
        } else if (type == 1) {
            arrow.playAction(31, -1);
            arrow.paint(g, missionArea[3].centerX(), missionArea[3].centerY());
        }

        mission.getAction(11).getFrame(2).paintNinePatch(g, questionArea[0]);
        mission.getAction(11).getFrame(4).paintNinePatch(g, questionArea[1]);
        mission.getAction(11).getFrame(3).paintNinePatch(g, questionArea[2]);
        mission.getAction(11).getFrame(3).paintNinePatch(g, questionArea[3]);
        mission.getAction(11).getFrame(3).paintNinePatch(g, questionArea[4]);

        long f = (System.currentTimeMillis() - startTime);
        // Java integer division truncates toward zero. So f=500 shows 31 and f=30500 shows 0, and
        // f=31999 still gives 0 because -999/1000 is 0. remainS turns negative, and the timeout
        // fires, only from f=32000.
        long remainS = (31000 - f) / 1000;
        if (remainS < 0) {
            if (!answered) {
                timeout = true;
                content = Lan.assistant[11][4];
            }
        } else {
            if (!answered) {
                mm.font.setSize(24);
                mm.font.drawStringMultiWithColor(g, Lan.assistant[11][3].replace("{0}", (remainS) + ""),
                        questionArea[1].right() - 10,
                        questionArea[1].bottom() - 10,
                        0x28, questionArea[1].width - 40);

                mm.font.setSize(30);
            }
        }

        // Before answering, the box under the pointer is darkened by drawing it again in black at
        // half the current alpha; afterwards white at the old alpha is restored.
        if (!answered) {
            if (selectedAnswer != -1) {
                float a = g.a;
                g.setColor(0, 0, 0, a * 0.50f);
                mission.getAction(11).getFrame(3).paintNinePatch(g, questionArea[selectedAnswer + 2]);
                g.setColor(1, 1, 1, a);
            }
        }
        // After answering, frame 0 of action 11 marks a right choice and frame 1 a wrong one, 40
        // pixels in from the box's left edge.
        if (answered) {
            if (selectedAnswer == order[orderIndex][0]) {
                mission.getAction(11).getFrame(0).paintFrame(g, questionArea[selectedAnswer + 2].x + 40,
                        questionArea[selectedAnswer + 2].centerY());
            } else {
                mission.getAction(11).getFrame(1).paintFrame(g, questionArea[selectedAnswer + 2].x + 40,
                        questionArea[selectedAnswer + 2].centerY());
            }
        }

        // Question and answers use the language column Lan.TYPE, with a dark grey colour prefix.
        mm.font.drawStringMultiWithColor(g, "#373636" + question.Question[Lan.TYPE],
                questionArea[1].x + 20,
                questionArea[1].y + 20,
                0x14, questionArea[1].width - 40, 36);

        // For example, orderIndex 3 ({1,2,0}) puts RightAnswer in questionArea[3], WrongAnswer1 in
        // questionArea[4] and WrongAnswer2 in questionArea[2].
        mm.font.drawStringMultiWithColor(g, "#373636" + question.RightAnswer[Lan.TYPE],
                questionArea[order[orderIndex][0] + 2].x + 70,
                questionArea[order[orderIndex][0] + 2].centerY(),
                0x06, questionArea[1].width - 40, 36);
        mm.font.drawStringMultiWithColor(g, "#373636" + question.WrongAnswer1[Lan.TYPE],
                questionArea[order[orderIndex][1] + 2].x + 70,
                questionArea[order[orderIndex][1] + 2].centerY(),
                0x06, questionArea[1].width - 40, 36);
        mm.font.drawStringMultiWithColor(g, "#373636" + question.WrongAnswer2[Lan.TYPE],
                questionArea[order[orderIndex][2] + 2].x + 70,
                questionArea[order[orderIndex][2] + 2].centerY(),
                0x06, questionArea[1].width - 40, 36);

        g.setColor(0xffffff);

        // Restoring the default matrix keeps the slide offset out of whatever is drawn next.
        g.setTransformMatrix(Graphics.defaultTransformMatrix);

    }

    /**
     * Kept separate from clear, which releases only the two sprite players.
     */
    public void clearNpcImage() {
        if (npc != null) {
            npc.recycle();
            npc = null;
        }
    }

    /**
     * Afterwards mission and arrow are null, so paint cannot run on this instance again.
     */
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
        if (!answered && !timeout) {
            if (questionArea[2].contains(x, y)) {
                selectedAnswer = 0;
            } else if (questionArea[3].contains(x, y)) {
                selectedAnswer = 1;
            } else if (questionArea[4].contains(x, y)) {
                selectedAnswer = 2;
            }
        }
        return true;
    }

    @Override
    public boolean pointerDragged(float x, float y) {
        if (!answered && !timeout) {
            if (questionArea[2].contains(x, y)) {
                selectedAnswer = 0;
            } else if (questionArea[3].contains(x, y)) {
                selectedAnswer = 1;
            } else if (questionArea[4].contains(x, y)) {
                selectedAnswer = 2;
            }
        }
        return true;
    }

    @Override
    public boolean pointerReleased(float x, float y) {

        // On the first release, a point outside the boxes drops the selection without answering. A
        // point inside commits that box and swaps the message for the right-answer or wrong-answer
        // line.
        if (!answered && !timeout) {
            if (questionArea[2].contains(x, y)) {
                selectedAnswer = 0;
            } else if (questionArea[3].contains(x, y)) {
                selectedAnswer = 1;
            } else if (questionArea[4].contains(x, y)) {
                selectedAnswer = 2;
            } else {
                selectedAnswer = -1;
                return true;
            }

            if (selectedAnswer == order[orderIndex][0]) {
                answered = true;
                content = Lan.assistant[11][1];
            } else {
                answered = true;
                content = Lan.assistant[11][2];
            }
        } else {
            // Any later release, after answering or once timed out, calls getRightAnswerReward
            // with the question Id when the kept selection is the right answer's box. It then
            // hides the dialog directly, without the slide-out.
            if (selectedAnswer == order[orderIndex][0]) {
                mm.client.getRightAnswerReward(question.Id);
            }
            setVisible(false);
        }
        return true;
    }

}
