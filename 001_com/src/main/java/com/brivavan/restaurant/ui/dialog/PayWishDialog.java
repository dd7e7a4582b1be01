/*
 * Shows a mail asking the player to pay the price of another user's wish item. The dialog displays
 * the item's icon, count and name, the player's bought-crystal balance, and buttons to close, buy
 * crystals, ignore or pay. setData must supply the mail and the wish before the first paint, since
 * painting and releasing read both. Presses only mark which button is held; a release inside that
 * same button acts on it, and every release clears all the marks. Ignoring deletes the mail, while
 * paying hides the dialog and calls wishHelp, deleting the mail only when that reports 0; each of
 * these paths then re-initialises the first mail list.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class PayWishDialog extends Notification {
    public MGC2MapManager mm;
    public Playerr anim;
    /**
     * This is static, so the rectangles come from frame 86 of the first instance's sprite and
     * every later instance reuses them.
     */
    public static CollisionArea area[];
    private boolean OKPressed;
    private boolean ignorePressed;
    private boolean cancelPressed;
    private boolean buyCrystalPressed;
    public Mail mail;
    public RewardBean wish;

    private int selectedGift = -1;

    public PayWishDialog(MGC2MapManager mm) {
        this.mm = mm;
        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
        if (area == null) {
            area = anim.getAction(0).getFrame(86).getReformedCollisionAreas();
        }
        appear = smallPanel;
    }

    public void setData(Mail m, RewardBean wish) {
        this.wish = wish;
        this.mail = m;
    }

    public void paint(Graphics g, float px, float py) {
        super.paint(g, px, py);

        anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
        anim.getAction(1).getFrame(13).paintNinePatch(g, area[2]);
        anim.getAction(0).getFrame(47).paintFrame(g);
        anim.getAction(1).getFrame(14).paintFrame(g, area[1], cancelPressed ? 0.9f : 1f);

        // bought crystals balance
        anim.getAction(1).getFrame(48).paintFrame(g, area[5]);
        mm.font.setSize(28);
        // The number drawn is the bought-crystal count from the user's game data.
        mm.font.drawString(g, mm.user.gameData.getBoughtCrystals() + "", area[5].centerX(), area[5].centerY(), 3, 0x444444);
        anim.getAction(1).getFrame(47).paintFrame(g, area[4]);
        anim.getAction(1).getFrame(49).paintFrame(g, area[6], !buyCrystalPressed ? 1f : 0.9f);

        anim.getAction(1).getFrame(15).paintNinePatch(g, area[3]);
        mm.font.setSize(24);
        float width = mm.font.getWidth(Lan.sendGift[0][0]);
        // The title is scaled down to fit 20 pixels inside area[3]: a 250-wide title in a 220-wide
        // area gets scale 200 / 250 = 0.8.
        if (width > area[3].width - 20) {
            mm.font.setScale((area[3].width - 20) / width);
        }
        mm.font.drawString(g, Lan.sendGift[0][0], area[3].centerX(), area[3].centerY(), 3, 0xffffff);

        anim.getAction(1).getFrame(30).paintNinePatch(g, area[7].centerX(), area[7].centerY(), area[7].width, area[7].height, 80, 80);
        anim.getAction(1).getFrame(16).paintFrame(g, area[8]);

        anim.getAction(1).getFrame(38).paintNinePatch(g, area[11]);
        // The icon is centred on area[8] and drawn by type and id from the wish.
        mm.user.drawIcon(g, wish.type, wish.id, area[8].centerX(), area[8].centerY(), 1.0f);

        anim.getAction(1).getFrame(51).paintFrame(g, area[10]);
        mm.whiteFont.drawString(g, wish.getItemSum() + "", area[10].centerX(), area[10].centerY(), 3);
        mm.font.setSize(24);
        mm.font.drawString(g, wish.getItemName(), area[9].centerX(), area[9].centerY(), 3, 0xffffff);

        // The leading colour tag tints the text. {0} becomes the price and {1} becomes the item
        // name, a multiplication sign and finalSum, wrapped 20 pixels inside area[11].
        mm.font.drawStringMultiWithColor(g,
                "#444444" + Lan.common[69][0].replace("{0}", wish.getPrice() + "").replace("{1}", wish.getItemName() + "\u00d7" + wish.finalSum), area[11].x + 20, area[11].y + 20,
                20, area[11].width - 40);

        mm.button.getAction(22).getFrame(ignorePressed ? 1 : 0).paintFrame(g, area[12].centerX(), area[12].centerY());
        mm.button.getAction(17).frames[OKPressed ? 1 : 0].paintFrame(g, area[13].centerX(), area[13].centerY());
        mm.font.setSize(24);
        // When pressed, the OK label and the price shift down to follow the button frame; the
        // price is drawn left of the label.
        mm.font.drawBorderedStringWidth(g, Lan.sendGift[0][4], area[13].centerX() + 77, area[13].centerY() + (OKPressed ? -2 : -10), 3, 0x9f278a, 0xffffff, 2);
        mm.font.drawString(g, wish.getPrice() + "", area[13].centerX() - 30, area[13].centerY() + (OKPressed ? -2 : -8), 3, 0x000000);
        mm.font.setSize(28);
        mm.font.drawBorderedStringWidth(g, Lan.mail[3][8], area[12].centerX(), area[12].centerY() + (!ignorePressed ? -8 : -2), 3, 0xd72020, 0xffffff, 2);

        g.setColor(0xffffff);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }


    /**
     * Only the sprite is released, and the static area array stays for later instances.
     */
    public void clear() {
        if (anim != null) {
            anim.clear();
            anim = null;
        }
    }

    /**
     * The chain is else-if, so only the first matching button is marked, and only close and buy
     * crystals play a sound.
     */
    public boolean pointerPressed(float x, float y) {
        if (area[1].contains(x, y)) {
            cancelPressed = true;
            SoundPlayer.play("btn_close");
        } else if (area[6].contains(x, y)) {
            buyCrystalPressed = true;
            SoundPlayer.play("btn_bubble2");
        } else if (area[12].contains(x, y)) {
            ignorePressed = true;
        } else if (area[13].contains(x, y)) {
            OKPressed = true;
        }

        return super.pointerPressed(x, y);
    }

    public boolean pointerReleased(float x, float y) {
        if (area[1].contains(x, y) && cancelPressed) {
            hide(false);
        } else if (area[6].contains(x, y) && buyCrystalPressed) {
            // The currency dialog is queued on top of this one, which stays open.
            MGC2MapManager.addNotification(new SelectCurrencyDialog(mm));
        } else if (area[12].contains(x, y) && ignorePressed) {
            // The dialog hides only after the client's delete callback runs, and then the first
            // mail list is rebuilt.
            mm.client.updateMail(mail, Mail.STATUS_DELETED, new Callback() {
                @Override
                public void callback(int val) {
                    hide(false);
                    mm.mailDialog.mailList[0].initData();
                }
            });
        } else if (area[13].contains(x, y) && OKPressed) {
            // The dialog hides before the request. Any result other than 0 leaves the mail in
            // place and the list unchanged.
            hide(false);
            mm.client.wishHelp(mail.from_user_id, wish, new Callback() {
                @Override
                public void callback(int val) {
                    if (val == 0) {
                        mm.client.updateMail(mail, Mail.STATUS_DELETED, new Callback() {
                            @Override
                            public void callback(int val) {
                                mm.mailDialog.mailList[0].initData();
                            }
                        });
                    }
                }
            });
        }
        // All marks clear on every release, so a press dragged off its button triggers nothing.
        ignorePressed = false;
        OKPressed = false;
        cancelPressed = false;
        buyCrystalPressed = false;
        selectedGift = -1;
        return super.pointerReleased(x, y);
    }


}
