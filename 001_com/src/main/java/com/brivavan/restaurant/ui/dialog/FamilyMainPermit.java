/*
 * Shows one family member's detail dialog. It draws their avatar and name, contribution figures
 * and join date, and a month calendar that marks check-in days. It also offers buttons to change
 * their vice status, remove them, or hand ownership to them. The constructor loads the UI_Family
 * animation and its collision areas, formats the join date and splits the member's check-in string
 * into two month rows. paint redraws everything each frame from these fields and the shared
 * MGC2MapManager state. pointerPressed records which button is held, and pointerReleased acts only
 * when the release lands on that same button. Confirmed actions go through TextMessage and
 * MGC2Client, then update local family data and dismiss the dialog.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_Lv;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.userdata.Avatar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class FamilyMainPermit extends Notification {

    /**
     * Shared map manager singleton. It supplies the user and family data, fonts, button and dialog
     * sprites, and the network client used throughout.
     */
    private MGC2MapManager mm;


    private Playerr anim;
    /**
     * Collision areas of frame 28 of action 0. Every layout rectangle and hit test below indexes
     * into this array, so the indices must match that frame.
     */
    private CollisionArea[] areas;
    private boolean isFuZuZhang;
    /**
     * True only when the viewing user is the family owner. It is set once in the constructor and
     * gates the vice button's enabled look and its action.
     */
    private boolean isViewFuZuZhang;
    private boolean isOut;
    private boolean isClose;
    private boolean isZuanRang;
    private UserInfo userInfo;
    private Date joinDate;
    private String joinStrDate;
    private Avatar userAvatar;
    /**
     * Pressed-state flags. pointerPressed sets them and pointerReleased clears all of them at its
     * end.
     */
    private boolean btnAddMonth = false;
    private boolean btnReduceMonth = false;
    /**
     * Month offset of the displayed calendar: 0 is the current month and -1 the previous one. The
     * two arrow handlers keep it to those values, which keeps the checkIns row index at 0 or 1.
     */
    private int addMonth;
    /**
     * Year offset that pairs with addMonth. paint sets it when the displayed month falls before
     * January, and the next-month handler resets it.
     */
    private int addYear;
    private String strCheckIn = "1000000000100000011111111111111111111111100000011111101010101";
    /**
     * Row 1 holds the current month and row 0 the previous month, one character per day starting
     * at day 1, with 32 slots each.
     */
    private char[][] checkIns = new char[2][32];

    public FamilyMainPermit(UserInfo userInfo) {
        isFuZuZhang = false;
        isViewFuZuZhang = false;
        isOut = false;
        isClose = false;
        isZuanRang = false;
        // The dialog reads from this shared instance instead of receiving the state as arguments.
        mm = MGC2MapManager.instance;
        anim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
        // Taking the areas from one fixed frame means paint and the pointer handlers share the
        // same rectangles.
        areas = anim.getAction(0).getFrame(28).getReformedCollisionAreas();
        this.userInfo = userInfo;

        // Compares the viewer's id with the stored owner id, so the flag reflects ownership as it
        // stands when the dialog opens.
        if (mm.user.getUserId() == mm.user.getFamilyData().getFamilyInfo().owner) {
            isViewFuZuZhang = true;
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Date(long) reads join_family_time as milliseconds since the epoch. The formatted
        // yyyy-MM-dd string is drawn later as the join date.
        joinDate = new Date(userInfo.join_family_time);
        joinStrDate = simpleDateFormat.format(joinDate);
        addMonth = 0;
        addYear = 0;
        if (this.userAvatar != null) {
            userAvatar.clear();
            userAvatar = null;
        }

        // The member's own check-in string replaces the field's initial value before it is split
        // below.
        strCheckIn = userInfo.checkin_2month;
        this.userAvatar = Avatar.getAvatar(userInfo.userId, 0, mm.user.tryGetModifyAvatarTime(userInfo.userId), 0, 1,
                true);

        // The first 31 characters (0 to 30) fill the current-month row. Later characters go to the
        // previous-month row at i - 31, so character 31 lands at index 0. A string longer than 63
        // characters would index past the 32-slot row, and a null string fails on length().
        for (int i = 0; i < strCheckIn.length(); i++) {
            char j = strCheckIn.charAt(i);
            if (i <= 30) {
                checkIns[1][i] = j;
            } else {
                checkIns[0][i - 31] = j;
            }
        }
    }

    @Override
    public void clear() {
        // Runs the base cleanup first, then releases the sprite player, drops the area array and
        // frees the avatar image.
        super.clear();
        if (anim != null) {
            anim.clear();
        }
        if (areas != null) {
            areas = null;
        }
        if (userAvatar != null) {
            userAvatar.clear();
            userAvatar = null;
        }
    }

    /**
     * The four helpers below ask the family info whether the viewer or the shown member is owner
     * or vice. paint and pointerReleased combine them into the removal permission.
     */
    private boolean isSelfVice() {
        return mm.user.gameData.getFamilyData().getFamilyInfo().isVice(mm.user.getUserId());
    }

    private boolean isSelfOwner() {
        return mm.user.gameData.getFamilyData().getFamilyInfo().isOwner(mm.user.getUserId());
    }

    private boolean isUserInfoVice() {
        return mm.user.gameData.getFamilyData().getFamilyInfo().isVice(userInfo.userId);
    }

    private boolean isUserInfoOwner() {
        return mm.user.gameData.getFamilyData().getFamilyInfo().isOwner(userInfo.userId);
    }

    @Override
    public void paint(Graphics g, float xx, float yy) {
        // The base class paints first, so everything below draws over it.
        super.paint(g, xx, yy);

        mm.dialog.getAction(1).getFrame(2).paintNinePatch(g, areas[0]);
        // The panel behind areas[22] is drawn 30 units taller and 10 units higher than the area
        // itself.
        anim.getAction(1).getFrame(51).paintNinePatch(g, areas[22].centerX(),
                areas[22].centerY() - 10, areas[22].width, areas[22].height + 30);
        mm.dialog.getAction(1).getFrame(13).paintNinePatch(g, areas[7]);

        // Default vice-button label. It is replaced when the member is already vice, and given a
        // count suffix when the viewer is owner.
        String strFuZuZhang = Lan.family[7][1];
        int fuzuzhangCount = mm.user.getFamilyData().getFamilyInfo().vice.size();
        // Family level 1 maps to index 0 of FM_Lv.datas, so the level must be at least 1.
        int fuzuzhangLimit = FM_Lv.datas.get(mm.user.getFamilyData().getFamilyLevel() - 1).ViceSum;
        boolean isOutGray = false;

        if (mm.user.gameData.getFamilyData().getFamilyInfo().isVice(userInfo.userId)) {
            strFuZuZhang = Lan.family[7][5];
        } else {
            if (mm.user.getFamilyData().getFamilyInfo().isOwner(mm.user.getUserId())) {
                fuzuzhangCount = mm.user.getFamilyData().getFamilyInfo().vice.size();
                fuzuzhangLimit = FM_Lv.datas.get(mm.user.getFamilyData().getFamilyLevel() - 1).ViceSum;
                strFuZuZhang += "(" + fuzuzhangCount + "/" + fuzuzhangLimit + ")";
                // With the vice list full, the button is drawn gray for the owner too. For
                // example, 3 of 3 vices gives the label suffix "(3/3)" and the gray style.
                if (fuzuzhangCount == fuzuzhangLimit) {
                    isOutGray = true;
                }
            }
        }

        // Gray text on button action 99 is the inactive look. Green text on action 8 is used only
        // when the viewer is owner and the limit is not reached.
        int fuzuzhangFontColor = 0x656565;
        int buttonK = 99;
        if (isViewFuZuZhang && !isOutGray) {
            fuzuzhangFontColor = 0x138200;
            buttonK = 8;
        }

        CollisionArea ca = areas[3];

        // Frame 1 is the pressed image. The text offset of -2 instead of -6 moves the label down
        // with it.
        mm.button.getAction(buttonK).getFrame(isFuZuZhang ? 1 : 0).paintFrame(g, ca);
        mm.font.setSize(28);
        float fontwidth = mm.font.getWidth(strFuZuZhang);
        // Shrinks the font when the label is wider than the button less 20 units of padding. For
        // example, a 270-wide label on a 200-wide button gets scale 180/270, about 0.67.
        if (fontwidth > ca.width - 20) {
            mm.font.setScale((ca.width - 20) / fontwidth);
        }
        mm.font.drawBorderedStringWidth(g, strFuZuZhang, ca.centerX(),
                ca.centerY() + (isFuZuZhang ? -2 : -6), 3,
                fuzuzhangFontColor, 0xffffff, 2);

        String strOut = Lan.family[7][4];
        int fontColor = 0x656565;
        buttonK = 99;

        // && binds tighter than ||, so removal is enabled for an owner viewing anyone, or for a
        // vice viewing someone who is neither vice nor owner. pointerReleased checks the same
        // condition.
        if (isSelfOwner() || isSelfVice() && !isUserInfoVice()
                && !isUserInfoOwner()) {
            fontColor = 0xD72020;
            buttonK = 98;
        }

        CollisionArea ca2 = areas[6];

        mm.button.getAction(buttonK).getFrame(isOut ? 1 : 0).paintFrame(g,
                areas[6]);
        mm.font.setSize(28);
        fontwidth = mm.font.getWidth(strOut);
        if (fontwidth > ca2.width - 20) {
            mm.font.setScale((ca2.width - 20) / fontwidth);
        }
        mm.font.drawBorderedStringWidth(g, strOut, ca2.centerX(),
                ca2.centerY() + (isOut ? -2 : -6), 3,
                fontColor, 0xffffff, 2);

        // The close button shrinks to 90% while it is held.
        anim.getAction(1).getFrame(0).paintFrame(g, areas[2], isClose ? 0.9f : 1f);

        // Calendar
        anim.getAction(1).getFrame(48).paintNinePatch(g, areas[20]);
        // The calendar area is split into a 7 by 7 grid. Row 0 holds the weekday names and rows 1
        // to 6 hold up to six weeks of days.
        float wiSp = areas[20].width;
        float hiSp = areas[20].height;
        float wi = wiSp / 7;
        float hi = hiSp / 7;
        float posX = areas[20].centerX();
        float posY = areas[20].centerY();
        float sx = areas[20].x;
        float sy = areas[20].y;

        // Line
        for (int i = 0; i < 6; i++) {
            // Six horizontal and six vertical 2-unit lines separate the seven rows and seven
            // columns.
            anim.getAction(1).getFrame(49).paintFrame(g, posX, sy + (i + 1) * hi, wiSp, 2);
        }
        for (int i = 0; i < 6; i++) {
            anim.getAction(1).getFrame(49).paintFrame(g, sx + (i + 1) * wi, posY, 2, hiSp);
        }

        g.setColor(0x8F4A2B, g.a);
        // Lan.family[35] entries 0 to 6 are the column headers, drawn centered in the first row.
        for (int i = 0; i < 7; i++) {
            String week = Lan.family[35][i];
            mm.font.setSize(24);
            mm.font.drawString(g, week, sx + wi * i + wi / 2, sy + hi / 2, 3);
        }
        g.setColor(1f, 1f, 1f, g.a);

        // Date
        int k = 0;
        Calendar c = MGC2Client.getCalendar();
        Date now = new Date();
        c.set(now.getYear(), 1, 1);
        // m is the displayed month, 1-based, because Date.getMonth() is 0-based.
        int m = now.getMonth() + 1 + addMonth;
        if (m <= 0) {
            // Wraps a month at or before zero into the prior year. For January with addMonth -1, m
            // is 0, so addYear becomes 0/12 - 1 = -1 and m becomes 12 - (12 % 12) = 12, which is
            // December of the previous year.
            addYear = m / 12 - 1;
            m = 12 - Math.abs((Math.abs(m) + 12) % 12);
            if (m == 0) {
                m = 12;
            }
        }
        // Date.getYear() counts from 1900, so subtracting 100 and adding 2000 gives the full year
        // plus the offset. Day 1 of the displayed month is set so its weekday can be read.
        c.set(now.getYear() - 100 + addYear + 2000, m - 1, 1);
        // accountDays gets the 1900-based year, not the full year.
        int days = accountDays(now.getYear() + addYear, m);
        // DAY_OF_WEEK counts Sunday as 1, so begin is the number of blank cells before day 1 in a
        // Sunday-first week.
        int begin = c.get(Calendar.DAY_OF_WEEK) - 1;
        // The first begin slots stay null as blanks. The rest hold the day numbers 1 to days.
        String[] dates = new String[begin + days];
        int dd = 1;
        for (int i = begin; i < dates.length; i++, dd++) {
            dates[i] = String.valueOf(dd);
        }
        k = 0;
        for (int i = 0; i < dates.length; i++) {
            // Blank slots are skipped, so k counts only real days: k is 0 for day 1, 4 for day 5,
            // and so on.
            if (!(dates[i] == null || dates[i] == "")) {
                float x = i % 7 * wi + sx;
                // i / 7 + 1 moves each week one row down, past the weekday header row.
                float posDY = sy + hi / 2 + (i / 7 + 1) * hi;
                mm.familyriliFont.drawString(g, dates[i], x + wi / 2,
                        posDY, 3);
                // addMonth + 1 selects the row: 1 for the current month and 0 for the previous
                // one. A '1' at position k draws the check-in mark on day k + 1.
                if (checkIns[addMonth + 1][k]=='1') {
                    anim.getAction(1).getFrame(50).paintFrame(g, x + wi / 2,
                            posDY);
                }
                k++;
            }
        }

        anim.getAction(1).getFrame(9).paintNinePatch(g, areas[10].centerX(),
                areas[10].centerY(), areas[10].width, areas[10].height);
        anim.getAction(1).getFrame(9).paintNinePatch(g, areas[11].centerX(),
                areas[11].centerY(), areas[11].width, areas[11].height);
        anim.getAction(1).getFrame(9).paintNinePatch(g, areas[12].centerX(),
                areas[12].centerY(), areas[12].width, areas[12].height);

        // One x position, taken from areas[17], is shared by the three value columns drawn below.
        float posXNumer = areas[17].x + areas[17].width / 2 - 20;

        mm.font.setSize(24);
        // The label is scaled against the width of areas[10], but drawn at the left edge of
        // areas[13].
        float width = mm.font.getWidth(Lan.family[6][0]);
        if (width > areas[10].width) {
            mm.font.setScale(areas[10].width / width);
        }
        mm.font.drawBorderedStringWidth(g, Lan.family[6][0], areas[13].x,
                areas[13].centerY(), 6, 0xF17272, 0xffffff, 3);
        mm.font.setSize(24);
        mm.font.drawString(g, String.valueOf(userInfo.contri_max), posXNumer,
                areas[16].centerY(), 3);

        mm.font.drawBorderedStringWidth(g, Lan.family[6][1], areas[14].x,
                areas[14].centerY(), 6, 0xFF, 0xffffff, 1);
        mm.font.setSize(24);
        mm.font.drawString(g, String.valueOf(userInfo.contri_week), posXNumer,
                areas[17].centerY(), 3);

        mm.font.drawBorderedStringWidth(g, Lan.family[35][7], areas[15].x,
                areas[15].centerY(), 6, 0xFF, 0xffffff, 1);
        mm.font.setSize(24);
        mm.font.drawString(g, String.valueOf(joinStrDate), posXNumer,
                areas[18].centerY(), 3);

        anim.getAction(1).getFrame(8).paintFrame(g, areas[19].centerX(),
                areas[19].centerY(), 3, areas[19].height);

        // The title puts the full year (1900 + getYear + addYear) and the 1-based month m into the
        // {0} and {1} placeholders.
        String strCalendar = Lan.family[35][8] + "   "
                + Lan.family[35][10].replace("{0}", String.valueOf(1900 + now.getYear() + addYear)).replace("{1}",String.valueOf(m));
        mm.font.setSize(32);
        // The scale is based on the width of the first part of the title alone.
        width = mm.font.getWidth(Lan.family[35][8]);
        if (width > areas[9].width) {
            mm.font.setScale(areas[9].width / width);
        }
        mm.font.drawBorderedStringWidth(g, strCalendar, areas[9].x,
                areas[9].centerY(), 6, 0xC1774E, 0xffffff, 3);

        strCalendar = Lan.family[35][9];
        mm.font.setSize(32);
        width = mm.font.getWidth(strCalendar);
        if (width > areas[8].width) {
            mm.font.setScale(areas[8].width / width);
        }
        mm.font.drawBorderedStringWidth(g, strCalendar, areas[8].x,
                areas[8].centerY(), 6, 0xC1774E, 0xffffff, 3);

        // Uses the loaded avatar image if there is one. Otherwise it shows a placeholder, plus a
        // spinner while the avatar is still loading.
        if (userAvatar != null && userAvatar.getImage() != null) {
            g.drawImage(userAvatar.getImage(), areas[21].centerX(),
                    areas[21].centerY(),
                    areas[21].width,
                    areas[21].height,
                    3);
        } else {
            if (userAvatar != null && userAvatar.loadingAvatar()) {
                mm.bubble.getAction(2).getFrame(0).paintFrame(g, areas[21].centerX(), areas[21]
                        .centerY(), areas[21].width, areas[21].height);
                // The spinner value steps by 45 every 15 main-loop ticks, so it changes in fixed
                // jumps, not smoothly.
                mm.bubble.getAction(3)
                        .getFrame(0)
                        .paintFrame(g, areas[21].centerX(), areas[21]
                                .centerY(), (Global.MAIN_LOOP_N / 15L) * 45, true, 1f, 1f);
            } else {
                mm.bubble.getAction(2).getFrame(0).paintFrame(g, areas[21].centerX(), areas[21]
                        .centerY(), areas[21].width, areas[21].height);
            }
        }
        // A decorative frame is drawn over the avatar slot either way, slightly offset and 15
        // units larger.
        anim.getAction(1).getFrame(5).paintFrame(g, areas[21].centerX() - 5,
                areas[21].centerY() + 20, areas[21].width + 15, areas[21].height + 15);

        strCalendar = Lan.family[35][11].replace("{0}", userInfo.nick_name);
        mm.font.setSize(32);
        width = mm.font.getWidth(strCalendar);
        if (width > areas[1].width) {
            mm.font.setScale(areas[1].width / width);
        }
        mm.font.drawStringWithColor(g, strCalendar, areas[1].centerX() - 20,
                areas[1].centerY(), 3, areas[1].width - 10);
        // The joined-year check equals the displayed year, so the previous-month arrow is hidden
        // when the displayed month is the join month. It is also drawn only while the current
        // month is shown.
        if (!((joinDate.getYear() - addYear) == now.getYear()
                && m == (joinDate.getMonth() + 1))) {
            if (addMonth == 0) {
                mm.dialog.getAction(1).getFrame(108)
                        .paintFrame(g, areas[23].centerX(),
                                areas[23].centerY() + 5, btnReduceMonth ? 0.6f
                                        : 0.8f);
            }
        }

        // The next-month arrow appears only while an earlier month is shown.
        if (addMonth < 0) {
            mm.dialog.getAction(1).getFrame(109)
                    .paintFrame(g, areas[24].centerX(),
                            areas[24].centerY() + 5, btnAddMonth ? 0.6f : 0.8f);
        }

        strCalendar = Lan.family[35][12];
        ca2 = areas[25];
        // Only the owner gets the active transfer button, action 9 with brown text. Everyone else
        // sees action 99 with gray text.
        int btnKey = 9;
        fontColor = 0x656565;
        if (!mm.user.getFamilyData().getFamilyInfo().isOwner(mm.user.getUserId())) {
            btnKey = 99;
        } else {
            fontColor = 0x935400;
        }
        mm.button.getAction(btnKey).getFrame(isZuanRang ? 1 : 0).paintFrame(g, ca2);
        mm.font.setSize(28);
        fontwidth = mm.font.getWidth(strCalendar);
        if (fontwidth > ca2.width - 20) {
            mm.font.setScale((ca2.width - 20) / fontwidth);
        }
        mm.font.drawBorderedStringWidth(g, strCalendar, ca2.centerX(),
                ca2.centerY() + (isZuanRang ? -2 : -6), 3,
                fontColor, 0xffffff, 2);

        // Resets the color and transform so the paint code after this dialog starts from defaults.
        g.setColor(0xffffff);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    /**
     * Gives the day count for a 1-based month. Months 1, 3, 5, 7, 8, 10 and 12 give 31. Month 2
     * gives 29 when y is divisible by 4 and nonzero, or when y is 0, and 28 otherwise. All other
     * months give 30.
     */
    private int accountDays(int y, int m){
        int days = 0;
        if(m==1 || m==3 || m==5 || m==10 || m==12 || m==7 || m==8)
            days = 31;
        else if(m==2){
            if((y%4==0&&y!=0)||(y==0&&y==0))
                days = 29;
            else
                days = 28;
        }else
            days = 30;

        return days;
    }

    @Override
    public boolean pointerDragged(float x, float y) {
        return super.pointerDragged(x, y);
    }

    @Override
    public boolean pointerPressed(float xx, float yy) {

        // Each check only records which button is under the pointer. The action happens in
        // pointerReleased, so a press that slides off a button does nothing.
        if (areas[2].contains(xx, yy))
            isClose = true;

        if (areas[3].contains(xx, yy))
            isFuZuZhang = true;

        if (areas[6].contains(xx, yy))
            isOut = true;
        if (areas[24].contains(xx, yy))
            btnAddMonth = true;
        if (areas[23].contains(xx, yy))
            btnReduceMonth = true;
        if (areas[25].contains(xx, yy))
            isZuanRang = true;

        return super.pointerPressed(xx, yy);
    }

    @Override
    public boolean pointerReleased(float x, float y) {

        // Every action below needs the release inside the same area that was pressed.
        if (areas[2].contains(x, y) && isClose) {
            dismiss();
        }
        // The label lets the full-vice-list case show a toast and leave this block without opening
        // the dialog.
        fuZuZhang:
        if (areas[3].contains(x, y) && isFuZuZhang) {
            if (isViewFuZuZhang) {

                final boolean vice = mm.user.gameData.getFamilyData()
                        .getFamilyInfo().isVice(userInfo.userId);
                // The limit only matters when promoting someone. Demoting an existing vice skips
                // the check.
                if (!vice) {
                    int viceSum = mm.user.getFamilyData().getFamilyInfo().vice
                            .size();
                    int viceLimit = FM_Lv.datas.get(mm.user
                            .getFamilyData().getFamilyLevel() - 1).ViceSum;
                    // For example, with ViceSum 3 and 3 vices already, 3 - 3 = 0, so the toast is
                    // shown.
                    if (viceLimit - viceSum <= 0) {
                        ToastMessage.showToast(Lan.family[7][6]);
                        break fuZuZhang;
                    }
                }

                // The confirmation dialog reports status 10 for the confirm choice. Any other
                // status does nothing.
                TextMessage.showTextDialog(new Callback() {
                    @Override
                    public void callback(int statusCode) {
                        super.callback(statusCode);
                        final int confirm = 10;
                        if (statusCode == confirm) {
                            // Sends !vice, so the call demotes a vice and promotes anyone else.
                            mm.client.sendFamilySetPermit(
                                    userInfo.userId, !vice,
                                    new Callback() {
                                        @Override
                                        public void callback(int statusCode) {
                                            mm.familyMain.refreseList();
                                            FamilyMainPermit.this.dismiss();
                                        }
                                    });
                        }
                    }
                }, Lan.family[6][vice ? 7 : 6].replace("{0}", userInfo.nick_name),
                        Lan.common[45][1],
                        Lan.common[1][1]

                );
            } else {
                ToastMessage.showToast(Lan.errorCode[0][10]);
            }
        }
        if (areas[6].contains(x, y) && isOut) {
            // Same permission rule as the red removal button in paint.
            if (isSelfOwner() || isSelfVice() && !isUserInfoVice()
                    && !isUserInfoOwner()) {
                TextMessage.showTextDialog(new Callback() {
                    @Override
                    public void callback(int statusCode) {
                        super.callback(statusCode);
                        final int confirm = 10;
                        if (statusCode == confirm) {
                            mm.client.sendFamilyKickResquest(
                                    userInfo.userId,
                                    new Callback() {
                                        @Override
                                        public void callback(int statusCode) {
                                            ArrayList<UserInfo> data = mm.user
                                                    .getFamilyData()
                                                    .getFamilyInfo()
                                                    .getMemberInfos();
                                            // Removes the member's entry from the local member
                                            // list so the refreshed list no longer shows them.
                                            for (int i = 0; i < data.size(); i++) {
                                                if (data.get(i).userId == userInfo.userId) {
                                                    mm.user.getFamilyData()
                                                            .getFamilyInfo()
                                                            .getMemberInfos()
                                                            .remove(i);
                                                }
                                            }
                                            mm.familyMain.refreseList();
                                            FamilyMainPermit.this.dismiss();
                                        }
                                    });
                        }
                    }
                }, Lan.family[6][5].replace("{0}", userInfo.nick_name),
                        Lan.common[45][1],
                        Lan.common[1][1]

                );
            } else {
                ToastMessage.showToast(Lan.errorCode[0][10]);
            }
        }

        if (areas[24].contains(x, y) && btnAddMonth) {
            Date now = new Date();
            // Steps forward one month, but never past the current month (offset 0).
            if (addMonth < 0) {
                addMonth++;
            }
            // m is the 0-based month of the new view. With addMonth at -1 or 0 it is never above
            // 11, so addYear returns to 0.
            int m = now.getMonth() + addMonth;
            if (m >= 0) {
                addYear = m / 12;
            }
        }

        if (areas[23].contains(x, y) && btnReduceMonth) {
            Date now = new Date();
            int m = now.getMonth() + addMonth;
            // Stepping back is allowed only from the current month, which keeps addMonth at 0 or
            // -1.
            if (addMonth > -1) {
                if (m < 0) {
                    addYear = m / 12 - 1;
                    m = 12 - Math.abs((Math.abs(m) + 12) % 12);
                }

                // An earlier join year always allows stepping back. In the join year it is allowed
                // only if the current 0-based month is after the join month: joining in month
                // index 2 and viewing index 4 allows it, while joining in index 4 does not.
                if (joinDate.getYear() - addYear < now.getYear()) {
                    addMonth--;
                } else {
                    if (m > joinDate.getMonth()) {
                        addMonth--;
                    }
                }
            }
        }

        if (areas[25].contains(x, y) && isZuanRang) {
            // The owner check is repeated here so a non-owner gets the error toast and never sees
            // the prompt.
            if (mm.user.getFamilyData().getFamilyInfo()
                    .isOwner(mm.user.getUserId())) {
                TextMessage.showTextDialog(new Callback() {
                    @Override
                    public void callback(int statusCode) {
                        super.callback(statusCode);
                        final int confirm = 10;
                        if (statusCode == confirm) {
                            mm.client.sendFamilyChangeOwnerResquest(
                                    userInfo.userId, new Callback() {
                                        @Override
                                        public void callback(int statusCode) {
                                            // On the reply, the new owner leaves the vice list,
                                            // becomes the stored owner, and this dialog, the
                                            // family panel and its two menus are closed.
                                            ArrayList<UserInfo> data = mm.user
                                                    .getFamilyData()
                                                    .getFamilyInfo()
                                                    .getMemberInfos();
                                            if (mm.user
                                                    .getFamilyData()
                                                    .getFamilyInfo()
                                                    .isVice(userInfo.userId)) {
                                                mm.user.getFamilyData()
                                                        .getFamilyInfo()
                                                        .removeVice(userInfo.userId);
                                            }
                                            mm.user.getFamilyData()
                                                    .getFamilyInfo().owner = userInfo.userId;
                                            FamilyMainPermit.this.dismiss();
                                            mm.familyMain.setVisible(false);
                                            mm.familyUpgradeMenu.menuOut();
                                            mm.familyRequestMenu.menuOut();
                                        }
                                    });
                        }
                    }
                }, Lan.family[35][13].replace("{0}", userInfo.nick_name),
                        Lan.common[45][1],
                        Lan.common[1][1]

                );

            } else {
                ToastMessage.showToast(Lan.errorCode[0][10]);
            }
        }

        // Clears every pressed flag whatever the outcome, so a later release cannot reuse an
        // earlier press.
        isClose = false;
        btnAddMonth = false;
        btnReduceMonth = false;
        isOut = false;
        isFuZuZhang = false;
        isZuanRang = false;
        return super.pointerReleased(x, y);
    }

}
