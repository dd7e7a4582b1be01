/*
 * Runs a placeable decoration that picks its sprite sheet by map type and app version, draws
 * itself according to the design and view modes, and, while the player visits another user's map,
 * shows a tap bubble whose finished animation asks the client to add merit for that user. Tap
 * timing lives in static fields shared by every instance: addMeritAndCheck records each tap and
 * may raise the cheating flag, which drawBubbles reads before sending the merit request.
 */
package com.brivavan.restaurant.map.obj.furniture.sp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_DecoDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.furniture.Decorate;
import com.brivavan.restaurant.shader.Shaders;

import java.util.ArrayList;

public class Muyu extends Decorate {

    /**
     * Shared by all instances; while it is true, drawBubbles prints a notice instead of requesting
     * merit, and addMeritAndCheck neither plays the sound nor returns true.
     */
    public static boolean cheating;
    /**
     * Tap times in milliseconds, oldest first; addMeritAndCheck keeps the list at 100 entries or
     * fewer.
     */
    public static ArrayList<Long> muyuSpeed = new ArrayList<Long>();
    /**
     * Created on the first tap that is not flagged, then reused for every later tap.
     */
    public static Sound sound;

    public Muyu(MGC2MapManager mm, Map activityMap) {
        super(mm, activityMap);
        // Map type 3 has its own sheet; other maps use the Obj_Deco family and also build the lamp
        // table.
        if (activityMap.type == 3) {
            this.anim = new Playerr(Sys.spriteRoot + "Obj_fm_deco", true,
                    true, Global.spriteAntiAlias, Statics.useBuffer);
        } else {
            if (MGC2Main.instance.handler.getVersionCode() > 13350) {
                this.anim = new Playerr(Sys.spriteRoot + "Obj_Deco2", true,
                        true, Global.spriteAntiAlias, Statics.useBuffer, true);
            } else {
                // If Obj_Deco2.bin is not registered yet, Obj_Deco is loaded and its entry, path
                // and image layout are switched to Obj_Deco2.bin before reloading, so later
                // instances find that name and take the else branch.
                if (Playerr.loadedActionFile.indexOf(Sys.spriteRoot + "Obj_Deco2.bin") == -1) {
                    this.anim = new Playerr(Sys.spriteRoot + "Obj_Deco", true,
                            true, Global.spriteAntiAlias, Statics.useBuffer);
                    int index = Playerr.loadedActionFile.indexOf(Sys.spriteRoot + "Obj_Deco.bin");
                    Playerr.loadedActionFile.set(index, Sys.spriteRoot + "Obj_Deco2.bin");
                    this.anim.ag.path = Sys.spriteRoot + "Obj_Deco2.bin";
                    this.anim.ag.longImageArray = true;
                    this.anim.ag.reload();
                } else {
                    this.anim = new Playerr(Sys.spriteRoot + "Obj_Deco2", true,
                            true, Global.spriteAntiAlias, Statics.useBuffer);
                }
            }
            // Built only while null, with one flag per decoration definition, so F_DecoDef.datas
            // must hold at least 16 entries for indices 9, 11, 14 and 15.
            if (isLamp == null) {
                isLamp = new boolean[F_DecoDef.datas.size()];
                isLamp[9] = true;
                isLamp[11] = true;
                isLamp[14] = true;
                isLamp[15] = true;
            }
        }
        direct = 0;
        type = 13;
    }

    /**
     * id must be a valid F_DecoDef.datas index; draw also uses it as the animation action index.
     */
    public void setId(int i) {
        id = i;
        setHeight(F_DecoDef.datas.get(id).Height);
    }


    public void drawBubbles(Graphics g) {
        super.drawBubbles(g);
        if (mm.isRunningState()) {
            if (!handled && mm.visitOthers) {
                //显示气泡
                showBubble = true;
                bubbleType = 29;
                float gs = getWorldScale();
                float moduleScaleX, moduleScaleY;
                // While the bubble plays, the first module's scale in the current frame is
                // captured, so the icon drawn below follows the bubble's animation.
                if (!handleBubble.isEnd()) {
                    handleBubble.setScale(gs);
                    handleBubble.paint(g, x, y - height - bubbleHeight);
                    moduleScaleX = handleBubble.getCurrFrame().moduleScaleX[0];
                    moduleScaleY = handleBubble.getCurrFrame().moduleScaleY[0];
                    handleBubble.playAction();
                    // Only the end of action 28 completes a tap; the callback then switches to
                    // action 29 and shows the bubble again, ready for the next tap.
                    if (handleBubble.currActionId == 28 && handleBubble.isEnd()) {
                        handled = true;
                        showBubble = false;
                        if (!cheating) {
                            mm.client.addMerit(mm.visit.getUserId(), new Callback() {
                                @Override
                                public void callback(int result) {
                                    handleBubble.setAction(29, 1);
                                    handled = false;
                                    showBubble = true;
                                }
                            });
                        } else System.out.println("敲太快了！");
                    }
                } else {
                    // After the animation ends, its last frame stays on screen and the icon is
                    // drawn at plain world scale.
                    handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x, y - height - bubbleHeight, 0, true, gs, gs);
                    moduleScaleX = moduleScaleY = 1;
                }
                if (handleBubble.currActionId == 29) {
                    bubble.getAction(0).getFrame(29).paintFrame(g, x, y - height - bubbleHeight, 0, true, gs * moduleScaleX, gs * moduleScaleY);
                }
            }
        }
    }

    public void draw(Graphics g) {
        // In design modes 1 and 2 the piece is drawn faded to 0.2 in mode 2 or when viewMode is 1,
        // otherwise at its own alpha; alpha is reset to 1 afterwards.
        if (MGC2MapManager.designMode == 1 || MGC2MapManager.designMode == 2) {
            if (selected) {
                drawSelect(g);
            }
            if (MGC2MapManager.designMode == 2 || MGC2MapManager.viewMode == 1) {
                g.setAlpha(0.2f);
            } else {
                g.setAlpha(alpha);
            }
            anim.getAction(id).frames[direct].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
            g.setAlpha(1f);
        } else if (MGC2MapManager.designMode == 0) {
            // Mode 0 draws the piece only when selected, as a ghost at half the current alpha, and
            // restores that alpha afterwards.
            drawLogicTile(g);
            if (selected) {
                float a = g.a;
                g.setAlpha(0.5f * a);
                anim.getAction(id).frames[direct].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
                g.setAlpha(a);
            }
        }
    }


    /**
     * Eight copies offset by glowSize around the position form the glow outline; the centre copy
     * comes from draw. The previous shader, or the default one, is restored.
     */
    public void drawSelect(Graphics g) {
        g.setShader(glowColor);
        anim.getAction(id).frames[direct].paintFrame(g, x - glowSize, y - glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
        anim.getAction(id).frames[direct].paintFrame(g, x - glowSize, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
        anim.getAction(id).frames[direct].paintFrame(g, x - glowSize, y + glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
        anim.getAction(id).frames[direct].paintFrame(g, x, y - glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
        anim.getAction(id).frames[direct].paintFrame(g, x, y + glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
        anim.getAction(id).frames[direct].paintFrame(g, x + glowSize, y - glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
        anim.getAction(id).frames[direct].paintFrame(g, x + glowSize, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
        anim.getAction(id).frames[direct].paintFrame(g, x + glowSize, y + glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
        if (g.lastShader == null) {
            g.setShader(Shaders.defaultShader);
        } else {
            g.setShader(g.lastShader);
        }
    }

    /**
     * 判断一下是不是点得太快了
     *
     * @return 是否应该加功德
     */
    public static boolean addMeritAndCheck() {
        muyuSpeed.add(System.currentTimeMillis());
        long intevel;
        // The rate is judged only from the eleventh tap on. One removal per call is enough because
        // each call adds just one entry.
        if (muyuSpeed.size() > 10) {
            if (muyuSpeed.size() > 100) {
                muyuSpeed.remove(0);
            }
            // Mean gap = span from the oldest tap to now, divided by the list size; for example,
            // 11 taps over 2000 ms give 181 ms, which is under 233, so the flag is set.
            intevel = (System.currentTimeMillis() - muyuSpeed.get(0)) / muyuSpeed.size();
            if (intevel < 200 + 33) {
                System.out.println("inteval=" + intevel);
                cheating = true;
            }
        }
        if (!cheating) {
            if (sound == null)
                sound = Gdx.audio.newSound(Gdx.files.external(Sys.sdCarddefRoot + "muyu.mp3"));
            sound.play();
        }
        // true means the tap counts and the sound has played.
        return !cheating;
    }

}
