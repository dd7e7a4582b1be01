/*
 * Collects account, password, real name and ID number through the platform input prompt, checks
 * each value as it is entered, and submits all four together. Press and release follow the flag
 * pattern for close and bind, but the four text fields open their prompt on release alone. After a
 * successful bind the dialog hides, marks the account as bound and reports event 252 to the user
 * monitor.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.IDNumberVerify;
import com.brivavan.restaurant.MGC2Cover;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class BindAccountAndIDNumberDialog extends Notification {

    /**
     * An empty string means not yet entered. Paint then shows a placeholder or grey colour, and
     * bind refuses to submit.
     */
    private String account = "";
    private String password = "";
    private String name = "";
    private String idNumber = "";

    private boolean bindPressed;
    private boolean closePressed;
    public Playerr anim;
    public CollisionArea[] area;

    public MGC2MapManager mm;

    public BindAccountAndIDNumberDialog(MGC2MapManager mm) {
        this.mm = mm;
        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
        // Areas from frame 137: 0 and 1 are backgrounds, 2 is close, 3, 4, 9 and 10 are labels, 5,
        // 6, 11 and 12 are input fields, 7 is bind, and 8 is the title.
        area = anim.getAction(0).getFrame(137).getReformedCollisionAreas();
        appear = smallPanel;
    }

    @Override
    public void paint(Graphics g, float offX, float offY) {
        super.paint(g, offX, offY);
        anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
        anim.getAction(1).getFrame(13).paintNinePatch(g, area[1]);
        anim.getAction(1).getFrame(14).paintFrame(g, area[2], closePressed ? 0.9f : 1f);
        // The title is skipped while the hide animation plays.
        if (!isHiding()) {
            mm.font.setSize(32);
            mm.font.drawBorderedStringWidthGradual(g, Lan.cover[0][3], area[8].x + offX, area[8].centerY() + offY, Graphics.VCENTER | Graphics.LEFT, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
        }
        anim.getAction(1).getFrame(43).paintNinePatch(g, area[5]);
        anim.getAction(1).getFrame(43).paintNinePatch(g, area[6]);
        anim.getAction(1).getFrame(43).paintNinePatch(g, area[11]);
        anim.getAction(1).getFrame(43).paintNinePatch(g, area[12]);
        mm.font.setSize(28);
        mm.font.drawBorderedStringWidth(g, Lan.cover[2][0], area[3].x + 30, area[3].centerY(), Graphics.VCENTER | Graphics.LEFT, 0x9B562B, 0xFFFFFF, 2);
        mm.font.drawBorderedStringWidth(g, Lan.cover[2][1], area[4].x + 30, area[4].centerY(), Graphics.VCENTER | Graphics.LEFT, 0x9B562B, 0xFFFFFF, 2);
        mm.font.drawBorderedStringWidth(g, Lan.cover[2][8], area[9].x + 30, area[9].centerY(), Graphics.VCENTER | Graphics.LEFT, 0x9B562B, 0xFFFFFF, 2);
        mm.font.drawBorderedStringWidth(g, Lan.cover[2][9], area[10].x + 30, area[10].centerY(), Graphics.VCENTER | Graphics.LEFT, 0x9B562B, 0xFFFFFF, 2);

        mm.font.setSize(28);
        mm.font.drawString(g, this.account.equals("") ? Lan.cover[2][3] : this.account, area[5].x + 30, area[5].centerY(), Graphics.VCENTER | Graphics.LEFT, this.account.equals("") ? 0xAAAAAA : 0x444444);
        mm.font.drawString(g, this.password.equals("") ? Lan.cover[2][4] : this.password, area[6].x + 30, area[6].centerY(), Graphics.VCENTER | Graphics.LEFT, this.password.equals("") ? 0xAAAAAA : 0x444444);
        // Name and ID have no placeholder text, so an empty field draws an empty string.
        mm.font.drawString(g, this.name, area[11].x + 30, area[11].centerY(), Graphics.VCENTER | Graphics.LEFT, this.name.equals("") ? 0xAAAAAA : 0x444444);
        mm.font.drawString(g, this.idNumber, area[12].x + 30, area[12].centerY(), Graphics.VCENTER | Graphics.LEFT, this.idNumber.equals("") ? 0xAAAAAA : 0x444444);

        mm.button.getAction(32).getFrame(bindPressed ? 1 : 0).paintFrame(g, area[7]);
        mm.font.drawBorderedStringWidth(g, Lan.cover[0][5], area[7].centerX(), area[7].centerY() + (bindPressed ? -3 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);

        g.setColor(0xFFFFFF);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    @Override
    public void clear() {
        if (anim != null) {
            anim.clear();
            anim = null;
        }
    }

    @Override
    public boolean pointerPressed(float x, float y) {
        if (area[2].contains(x, y)) {
            closePressed = true;
            SoundPlayer.play("btn_close");
        } else if (area[7].contains(x, y)) {
            bindPressed = true;
            SoundPlayer.play("btn_bubble2");
        }
        return super.pointerPressed(x, y);
    }

    @Override
    public boolean pointerReleased(float x, float y) {
        // Field areas need no earlier press flag, so a release over a field opens its prompt.
        if (area[2].contains(x, y) && closePressed) {
            hide(true);
        } else if (area[5].contains(x, y)) {
            input(Lan.cover[2][0], this.account, new Callback() {
                @Override
                public void callback(Object result) {
                    // Trimmed and checked with accLegal. Invalid input keeps the previous value
                    // and shows a toast.
                    String input = result.toString().trim();
                    if (MGC2Cover.accLegal(input) == true) {
                        account = input;
                    } else {
                        ToastMessage.showToast(Lan.cover[3][0]);
                    }
                }
            });
        } else if (area[6].contains(x, y)) {
            input(Lan.cover[2][1], this.password, new Callback() {
                @Override
                public void callback(Object result) {
                    String input = result.toString().trim();
                    if (MGC2Cover.pwdLegal(input) == true) {
                        password = input;
                    } else {
                        ToastMessage.showToast(Lan.cover[3][1]);
                    }
                }
            });
        } else if (area[11].contains(x, y)) {
            input(Lan.cover[2][8], this.name, new Callback() {
                @Override
                public void callback(Object result) {
                    String input = result.toString();
                    // The name is taken as typed, untrimmed and unchecked.
                    name = result.toString();
                }
            });
        } else if (area[12].contains(x, y)) {
            input(Lan.cover[2][9], this.idNumber, new Callback() {
                @Override
                public void callback(Object result) {
                    String input = result.toString();
                    // On failure the toast text comes from IDCardValidate for the same input, and
                    // the stored value stays unchanged.
                    if (IDNumberVerify.isValidIDNumber(input)) {
                        idNumber = result.toString();
                    } else {
                        ToastMessage.showToast(IDNumberVerify.IDCardValidate(input));
                    }
                }
            });
        } else if (area[7].contains(x, y) && bindPressed) {
            // Fields are checked in order, and only the first empty one is reported.
            if (this.account.equals("")) {
                ToastMessage.showToast(Lan.cover[2][3]);
            } else if (this.password.equals("")) {
                ToastMessage.showToast(Lan.cover[2][4]);
            } else if (this.name.equals("")) {
                ToastMessage.showToast("请输入您的名字");
            } else if (this.idNumber.equals("")) {
                ToastMessage.showToast("请输入身份证号码");
            } else {
                mm.client.bindAccountAndIDNumber(this.account, this.password, this.name, this.idNumber, new Callback() {
                    @Override
                    public void callback(int result) {
                        // Only result 0 hides the dialog and sets the bound flag. Other results
                        // leave the dialog open with the entered values.
                        if (result == 0) {
                            hide(true);
                            mm.user.gameData.account_bind = true;
                            mm.user.callMonitor(252, -1, 1);
                        }
                    }
                });
            }
        }
        // Flags are reset after every release, whichever branch ran.
        closePressed = false;
        bindPressed = false;
        return super.pointerReleased(x, y);
    }

    /**
     * Delegates to the handler's showInput, with defVal prefilled. The callback receives the
     * entered text as an Object.
     */
    public void input(String title, String defVal, final Callback cb) {
        MGC2Main.instance.handler.showInput(title, defVal, cb);
    }
}
