/*
 * Builds the scrolling list for a combine-hongbao activity panel: one description item followed by
 * two button rows, for the server-chosen active type and the type after it. The constructor loads
 * three sprite sets and takes collision areas from frames 4 and 6 of the UI sprite's first action,
 * then calls initData to fill the list. Each button row paints one slot per matching def and a
 * state-dependent button. That state comes from the user's combineHongbao flags and from storage
 * counts looked up by def Id. Releasing the button, once every slot is filled and the time check
 * passes, sends a reward request through the client. clear releases the sprites and must come
 * last, because drawing dereferences them.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.CommonContent;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.bean.TimeDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.CombineHongBaoDef;
import com.brivavan.restaurant.MGC2Desktop_CN;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;

import java.util.ArrayList;

public class ActivityPanelCombineHongbaoList extends List {
    private int itemWidth = 100;

    public MGC2MapManager mm;
    public Playerr icon;
    public Playerr ui;
    public Playerr anim;

    /**
     * Id of the first def whose ActiveType equals the server's hongbao_type; if none matches it
     * keeps its earlier value (0 at first). The debug overlay prints it.
     */
    public int hongbaoId;

    /**
     * Indices used from uiArea: [0] height sizes the list rows, [3] width bounds text wrapping,
     * [4] width is the description panel width.
     */
    public CollisionArea[] uiArea;
    /**
     * Button-row layout: [0] background, [1] button, [2] onward slots, [6] a fixed marker, [7]
     * reward icon.
     */
    public CollisionArea[] btnItemArea;

    public ActivityPanelCombineHongbaoList(MGC2MapManager mm, CollisionArea area) {
        super(area);
        this.mm = mm;
        icon = new Playerr(Sys.spriteRoot + "Icon_Mission", true, true);
        ui = new Playerr(Sys.spriteRoot + "UI_Activity", true, true);
        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
        // These areas must be read before initData, which sizes every item from them.
        uiArea = ui.getAction(0).getFrame(4).getCollisionAreas();
        btnItemArea = ui.getAction(0).getFrame(6).getCollisionAreas();
        // A failure in initData is printed and swallowed, so construction still completes with
        // whatever items were set.
        try {
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        // Calls super.clear rather than this.clear, which would also null the sprites that drawing
        // needs.
        super.clear();
        ArrayList<ListItem> listItems = new ArrayList<>();
        int hongbaoType = 0;
        // Falls back to type 0 when the server sends no hongbao_type.
        hongbaoType = MGC2Client.serverValues.getIntValue("hongbao_type",0);
        for (int i=0;i<CombineHongBaoDef.datas.size();i++)
        {
            CombineHongBaoDef.CombineHongbaoDefBean bean = CombineHongBaoDef.datas.get(i);
            if(bean.ActiveType==hongbaoType)
            {
                hongbaoId=bean.Id;
                break;
            }
        }

        ActivityPanelItem item = new ActivityPanelItem();
        item.id = 0;
        // The def whose Id equals the Id found above supplies the content.
        CombineHongBaoDef.CombineHongbaoDefBean hongbaoDef = null;
        for (int i=0;i<CombineHongBaoDef.datas.size();i++)
        {
            if(CombineHongBaoDef.datas.get(i).Id==hongbaoId)
            {
                hongbaoDef=CombineHongBaoDef.datas.get(i);
                break;
            }
        }
        item.setContent(hongbaoDef);
        listItems.add(item);

        // First button row is for the server type itself. Its height is the background height plus
        // 20, e.g. a 200-high area gives 220.
        ActivityPanelButtonItem item2 = new ActivityPanelButtonItem();
        item2.setSize(uiArea[0].getHeight());
        item2.id = hongbaoType;
        item2.hongbaoType = hongbaoType;
        item2.itemSize = btnItemArea[0].height + 20;
        item2.itemArea = btnItemArea;
        for (int i=0;i<CombineHongBaoDef.datas.size();i++)
        {
            CombineHongBaoDef.CombineHongbaoDefBean bean = CombineHongBaoDef.datas.get(i);
            if(bean.ActiveType==item2.hongbaoType)
            {
                item2.def=bean;
                break;
            }
        }
        listItems.add(item2);
        ActivityPanelButtonItem item3 = new ActivityPanelButtonItem();
        item3.setSize(uiArea[0].getHeight());
        // The second row takes the next type, so server type 0 yields rows for types 0 and 1.
        item3.id = item3.hongbaoType = hongbaoType+1;
        item3.itemSize = btnItemArea[0].height + 20;
        item3.itemArea = btnItemArea;
        for (int i=0;i<CombineHongBaoDef.datas.size();i++)
        {
            CombineHongBaoDef.CombineHongbaoDefBean bean = CombineHongBaoDef.datas.get(i);
            if(bean.ActiveType==item3.hongbaoType)
            {
                item3.def=bean;
                break;
            }
        }
        listItems.add(item3);
        setListItems(listItems,uiArea[0].getHeight(),1,true);
    }

    @Override
    public void clear() {
        // The null checks let clear run more than once without failing.
        super.clear();
        if (ui != null) {
            ui.clear();
            ui = null;
        }
        if (anim != null) {
            anim.clear();
            anim = null;
        }
        if (icon != null) {
            icon.clear();
            icon = null;
        }
    }

    /**
     * Description row whose height is measured from the def's contents in setContent before
     * drawing.
     */
    class ActivityPanelItem extends ListItem {

        public ArrayList<CommonContent> contents;
        //点击判断
        private float pressX;
        private float pressY;
        private boolean buttonPressed;

        public void setContent(CombineHongBaoDef.CombineHongbaoDefBean def) {
            // CRLF is replaced first so it becomes a single two-character backslash-n sequence,
            // not two. Bare LF then gets the same treatment, before parse.
            contents = def.parse(def.ActiveDesc[Lan.TYPE].replaceAll("\r\n", "\\\\n").replaceAll("\n", "\\\\n"));

            // Starts from 48 and adds a height per content. For example, text wrapped to 3 lines
            // adds 20+3*24=92, and one reward adds 80, giving 220. Unknown types add nothing.
            float size = 30 + 18;
            for (int i = 0; i < def.getContents().size(); i++) {
                CommonContent cc = def.getContents().get(i);

                float s = 0;
                // 0: text, 1: image, 2: reward, 3: selection
                if (cc.type == 0) {
                    mm.font.setSize(24);
                    ArrayList<String> strs = new ArrayList<>();
                    try {
                        // If wrapping throws, strs stays empty and the text still adds 20.
                        strs = mm.font.cutLine(cc.content, uiArea[3].width-40, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    s = 20 + strs.size() * 24;
                } else if (cc.type == 1) {
                    s = cc.rect.height;
                } else if (cc.type == 2) {
                    s = 80;
                }else if (cc.type == 3) {
                    s = 100;
                }

                size += s;
            }
            setSize(size);
        }

        @Override
        public void drawItem(Graphics g, float x, float y) {
            super.drawItem(g, x, y);
            float w = uiArea[4].width;
            // Callers pass the row centre: text starts at x - w/2 + 20, so the background is laid
            // out around (x, y).
            ui.getAction(1).getFrame(0).paintNinePatch(g, x, y, w, this.itemSize);

            float oy = 0;

            mm.font.setSize(24);

            for(int i=0;i<contents.size();i++){
                CommonContent cc = contents.get(i);

                if (cc.type == 0) {
                    mm.font.setSize(24);
                    // Only text contents are painted here. The returned line count times font
                    // height moves oy down, so the next text block starts below the previous one.
                    oy += mm.font.drawStringMultiWithColor(g, cc.content, x - w/2 + 20, y - this.itemSize/2 + 10 + oy, 20, w - 40) * mm.font.getHeight();
                }
            }

            //绘制测试数据
            if (Statics.DEBUG_ON) {
                String temp = "#ff0000[红包id]=" + hongbaoId;
                mm.font.setSize(24);
                mm.font.drawStringMultiWithColor(g, temp, x + w / 2 - 20, centerY + this.itemSize / 2 - 42, 24, w - 40);
            }
        }

        @Override
        public void pointerPressed(float x, float y) {
            pressX = x;
            pressY = y;
        }

        @Override
        public void pointerReleased(float x, float y, boolean isClick) {
            buttonPressed = false;
        }
    }

    /**
     * Button row for one ActiveType, used also as the index into gameData.combineHongbao.
     */
    class ActivityPanelButtonItem extends ListItem {
        public int hongbaoType;
        /**
         * First def with this row's ActiveType; its Exchange feeds the reward tip shown on press.
         */
        public CombineHongBaoDef.CombineHongbaoDefBean def;
        public CollisionArea[] itemArea;

        //点击判断
        private float pressX;
        private float pressY;
        private boolean buttonPressed;

        @Override
        public void drawItem(Graphics g, float x, float y) {
            super.drawItem(g, x, y);
            ui.getAction(1).getFrame(0).paintNinePatch(g, x + itemArea[0].centerX(), y + itemArea[0].centerY(), itemArea[0].width, itemArea[0].height);

            // j counts matching defs, so the j-th match goes into slot itemArea[2 + j] in data
            // order.
            int j = 0;
            CombineHongBaoDef.CombineHongbaoDefBean baseDef = null;
            for(int i=0;i<CombineHongBaoDef.datas.size();i++){
                CombineHongBaoDef.CombineHongbaoDefBean def = CombineHongBaoDef.datas.get(i);
                if(def.ActiveType==hongbaoType) {
                    baseDef = def;
                    // A positive stored count shows the collected art (action 47 when Lan.TYPE is
                    // 0, else 48, frame by def Id) with "x" and the count. Otherwise a placeholder
                    // frame is drawn.
                    StorageItem item = mm.user.getItem(57, def.Id);
                    if (item != null && item.sum > 0) {
                        anim.getAction(Lan.TYPE==0?47:48).getFrame(def.Id).paintFrame(g, x + itemArea[2 + j].centerX(), y + itemArea[2 + j].centerY());
                        mm.activityFont.drawString(g, "x" + item.sum, x + itemArea[2 + j].centerX(), y + itemArea[2 + j].bottom(), 3);
                    }else{
                        anim.getAction(46).getFrame(0).paintFrame(g, x + itemArea[2 + j].centerX(), y + itemArea[2 + j].centerY());
                    }
                    j++;
                }
            }

            anim.getAction(46).getFrame(1).paintFrame(g, x + itemArea[6].centerX(), y + itemArea[6].centerY());

            // The slot loop has no break, so baseDef is the last matching def; its Exchange gives
            // the icon drawn at 0.75 scale.
            mm.user.drawIcon(g, baseDef.Exchange.type, baseDef.Exchange.id, x + itemArea[7].centerX(), y + itemArea[7].centerY(), 0.75f);

            mm.font.setSize(24);
            String str = "";
            // Label choice: already claimed uses text 2, not fully collected uses text 0, fully
            // collected uses text 1.
            if (mm.user.gameData.combineHongbao[hongbaoType]) {
                str = Lan.activity[0][2];
            } else {
                if (!hongbaoCollected(hongbaoType))
                    str = Lan.activity[0][0];
                else
                    str = Lan.activity[0][1];

            }
            float width = mm.font.getWidth(str);
            // Shrinks the label to fit the button frame minus 20. For example, a 200-wide label
            // with a 160 limit is scaled by 0.8.
            float maxWidth = mm.button.getAction(41).getFrame(0).modules[0].width - 20;
            if (width > maxWidth) {
                mm.font.setScale(maxWidth / width);
            }
            // Same three states as the label: claimed gets action 100 with grey text, incomplete
            // gets 41 with green, complete gets 48 with orange.
            if (mm.user.gameData.combineHongbao[hongbaoType]) {
                mm.button.getAction(100).getFrame(buttonPressed ? 1 : 0).paintFrame(g, x + itemArea[1].centerX(), y + itemArea[1].centerY());
                // The label sits 6 px above centre, or 3 px when pressed, so it moves with the
                // pressed frame.
                mm.font.drawBorderedStringWidth(g, str, x + itemArea[1].centerX(), y + itemArea[1].centerY() + (buttonPressed ? -3 : -6), 3, 0x656565, 0xffffff, 2);
            } else if (!hongbaoCollected(hongbaoType)) {
                mm.button.getAction(41).getFrame(buttonPressed ? 1 : 0).paintFrame(g, x + itemArea[1].centerX(), y + itemArea[1].centerY());
                mm.font.drawBorderedStringWidth(g, str, x + itemArea[1].centerX(), y + itemArea[1].centerY() + (buttonPressed ? -3 : -6), 3, 0x138200, 0xffffff, 2);
            } else {
                mm.button.getAction(48).getFrame(buttonPressed ? 1 : 0).paintFrame(g, x + itemArea[1].centerX(), y + itemArea[1].centerY());
                mm.font.drawBorderedStringWidth(g, str, x + itemArea[1].centerX(), y + itemArea[1].centerY() + (buttonPressed ? -3 : -6), 3, 0x935400, 0xffffff, 2);
            }
        }

        public boolean hongbaoCollected(int hongbaoType) {
            // Returns true only when each def of the type has a positive stored count. If no def
            // has the type, the loop never runs and it returns true.
            boolean flag = true;

            for (int j = 0; j < CombineHongBaoDef.datas.size(); j++) {
                CombineHongBaoDef.CombineHongbaoDefBean defbase = CombineHongBaoDef.datas.get(j);
                if (defbase.ActiveType == hongbaoType) {
                    StorageItem item = mm.user.getItem(57, defbase.Id);
                    if (item == null || item.sum <= 0) {
                        flag = false;
                        break;
                    }
                }
            }

            return flag;
        }

        @Override
        public void pointerPressed(float x, float y) {
            pressX = x;
            pressY = y;
            // The hit test uses item-local coordinates by subtracting the row centre. An
            // already-claimed button plays the refusal sound but still marks the press.
            if (itemArea[1].contains(x - centerX, y - centerY)) {
                buttonPressed = true;
                if (mm.user.gameData.combineHongbao[hongbaoType]) {
                    SoundPlayer.play("dont_allow");
                } else {
                    SoundPlayer.play("btn_bubble2");
                }
            }
            if (itemArea[7].contains(x - centerX, y - centerY)) {
                // Touching the reward icon opens a tip for this row's exchange at the touch point.
                mm.tip.setData(def.Exchange.type, def.Exchange.id, def.Exchange.getSum()).setPosition(x, y);
            }
        }

        @Override
        public void pointerReleased(float x, float y, boolean isClick) {
            // Acts only for a click that both started and ended on the button.
            if (isClick && itemArea[1].contains(x - centerX, y - centerY) && buttonPressed) {
                mm.setActionTriggered();

                // Claimed shows a toast; all slots filled goes on to the time check. Otherwise the
                // release does nothing but reset the press.
                if (mm.user.gameData.combineHongbao[hongbaoType]) {
                    ToastMessage.showToast(Lan.activity[3][0]);
                } else if (hongbaoCollected(hongbaoType)) {
                    // current time shifted by 10 hours
                    System.out.println(TimeDef.TIME_SPRING_HONGBAO_END.getTime()-(UserBean.getCurrTimeMM()+36000000L));
                    // With the end time at T, the claim opens once the current time reaches T
                    // minus 10 hours. Before that a toast is shown instead.
                    boolean conditionDate = TimeDef.TIME_SPRING_HONGBAO_END.getTime() < UserBean.getCurrTimeMM()+36000000L;
                    // The desktop test mode skips the time check.
                    if (Gdx.app.getType() == Application.ApplicationType.Desktop && MGC2Desktop_CN.DESKTOP_TEST_MODE) {
                        conditionDate = true;
                    }
                    if (conditionDate) {
                        // The reward request is keyed by this row's type.
                        mm.client.getCombineHongbaoReward(hongbaoType);
                    } else {
                        ToastMessage.showToast(Lan.activity[1][10]);
                    }
                }

            }
            // Reset on every release so the next draw shows the unpressed frame.
            buttonPressed = false;
        }
    }
}
