/*
 * Shows a paged grid of staff figures, 21 per page, laid out in collision areas read from frame
 * 110 of the UI_Dialog animation. The constructor copies the StaffDef entries into infos, skipping
 * a fixed set of ids, and works out the page count. paint draws the panel, the buttons and the
 * title, then makes four passes over the current page's slots: backgrounds, body sprites, name
 * plates and names. pointerPressed records which button went down, and pointerReleased acts only
 * when the release lands on that same button.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.avatar.TPlayerr;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.StaffCollectionInfo;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.ui.Notification;

import java.util.ArrayList;

public class FigmaExchangeDialog extends Notification {

    public MGC2MapManager mm;
    public TPlayerr body;
    public Playerr anim;
    /**
     * Indices as used here: 0 and 3 to 6 are panel pieces, 1 is close, 2 is the title, 7 and 8 are
     * previous and next, 9 is the counter, and 10 to 30 are the 21 figure slots.
     */
    public CollisionArea[] area;
    /**
     * Zero-based page number; pointerReleased wraps it so it stays between 0 and totalPage minus
     * 1.
     */
    private int page;
    /**
     * current counts the entries kept in infos, and total counts every StaffDef entry; the pair is
     * drawn as the current/total counter.
     */
    private int current, total, totalPage;
    // 定义列表与数据
    private ArrayList<StaffCollectionInfo> infos = new ArrayList<StaffCollectionInfo>();
    // 每页显示的数量
    private int pageFigmaSum = 21;
    /**
     * Each flag is set by pointerPressed and cleared on every pointerReleased.
     */
    private boolean nextPressed, prevPressed, closePressed;// 按钮是否已经按下

    public FigmaExchangeDialog(MGC2MapManager mm) {
	this.mm = mm;
	body = new TPlayerr(Sys.avatarRoot + Statics.staffBodyPath, Statics.useTimothyBuffer);
	anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
	area = anim.getAction(0).getFrame(110).getReformedCollisionAreas();
	appear = smallPanel;
	page = 0;
	for (int i = 0; i < StaffDef.datas.size(); i++) {
	    StaffCollectionInfo info = new StaffCollectionInfo();
	    info.id = StaffDef.datas.get(i).Id;
	    // Every entry is built with five stars and the special flag set.
	    info.star = 5;
	    info.special = true;
	    // Skipped ids are neither counted in current nor shown on any page.
	    if (info.id == 14 || info.id == 86 || info.id == 87 || info.id == 88 || info.id == 89 || info.id == 95 || info.id == 100) {
		continue;
	    }
	    current++;
	    infos.add(info);
	}
	// Skipped entries are included here, so current is total minus the number of ids skipped
	// above.
	total = StaffDef.datas.size();
	// Page count is a rounded-up division over infos, which paint reads, e.g. 50 entries at 21 per
	// page gives 2 + 1 = 3 pages.
	if (!mm.visitOthers)
	    totalPage = infos.size() / pageFigmaSum + (infos.size() % pageFigmaSum == 0 ? 0
		    : 1);
	else
	    totalPage = infos.size() / pageFigmaSum + (infos.size() % pageFigmaSum == 0 ? 0
		    : 1);
    }

    @Override
    public void paint(Graphics g, float offX, float offY) {
	super.paint(g, offX, offY);
	// Panels are drawn first so that buttons, slots and text are layered on top of them.
	anim.getAction(1).getFrame(140).paintNinePatch(g, area[0]);
	anim.getAction(1).getFrame(141).paintNinePatch(g, area[3]);
	anim.getAction(1).getFrame(142).paintNinePatch(g, area[4]);
	anim.getAction(1).getFrame(142).paintNinePatch(g, area[5]);
	anim.getAction(1).getFrame(142).paintNinePatch(g, area[6]);
	// 退出按钮
	mm.lanRes.getAction(0).getFrame(38).paintFrame(g, area[1], closePressed ? 0.9f : 1f);
	anim.getAction(1).getFrame(143).paintFrame(g, area[9]);
	// 两个切换按钮
	if (totalPage > 1) {
	    // The page buttons are drawn only when there is more than one page, which matches
	    // pointerPressed ignoring them otherwise.
	    mm.exploreDialog.explore.getAction(2).getFrame(8).paintFrame(g, area[7],
		    prevPressed ? 0.9f : 1f);
	    mm.exploreDialog.explore.getAction(2).getFrame(9).paintFrame(g, area[8],
		    nextPressed ? 0.9f : 1f);
	}
	if (!isHiding()) {
	    mm.font.setSize(32);
	    // The title adds 1 to page because page is zero-based, so the first page reads #1.
	    mm.font.drawBorderedStringWidthGradual(g, Lan.infos[23][0] + "#"
		    + (page + 1), area[2].x + offX,
		    area[2].centerY() + offY, 6,
		    5900296, 0xfffd00, 0xff7900, 3, true);

	}
	// Slot i maps to index page * 21 + (i - 10); for example, page 2 and slot 12 give 44. Slots
	// past infos.size() on the last page stay empty.
	for (int i = 10; i < 10 + 21; i++) {
	    int index = page * pageFigmaSum + i - 10;
	    if (infos.size() > index) {
		if (infos.get(index).isSpecial()) {
		    anim.getAction(1).getFrame(146)
			    .paintFrame(g, area[i].centerX(), area[i].centerY() + 85);
		} else {
		    anim.getAction(1).getFrame(147)
			    .paintFrame(g, area[i].centerX(), area[i].centerY() + 85);
		}
	    }
	}
	for (int i = 10; i < 10 + 21; i++) {
	    int index = page * pageFigmaSum + i - 10;
	    if (infos.size() > index) {
		StaffCollectionInfo info = infos.get(index);
		// body is one shared TPlayerr, reset and reconfigured for each entry, then painted at a
		// far off-screen point before the module overrides below.
		body.setScale(1f);
		CPerson.setEmo(body, -1, false);
		body.setCurrScheme(6, info.id);
		body.paint(g, 99999, 99999);
		// These overrides are keyed on the staff id.
		if (info.id == 5 || info.id == 19 || info.id == 32) {
		    body.ag.modules[68].currScheme = 1;
		} else if (info.id == 192) {
		    body.ag.modules[65].currScheme = 2;
		    body.ag.modules[67].currScheme = 2;
		} else if (info.id == 193) {
		    body.ag.modules[65].currScheme = 3;
		} else if (info.id == 195) {
		    body.ag.modules[65].currScheme = 1;
		    body.ag.modules[67].currScheme = 1;
		} else if (info.id == 212) {
		    body.ag.modules[65].currScheme = 4;
		} else if (info.id == 214) {
		    body.ag.modules[65].currScheme = 12;
		} else if (info.id == 215) {
		    body.ag.modules[65].currScheme = 17;
		} else if (info.id == 216) {
		    body.ag.modules[65].currScheme = 5;
		} else if (info.id == 218) {
		    body.ag.modules[65].currScheme = 19;
		} else if (info.id == 219) {
		    body.ag.modules[65].currScheme = 10;
		} else if (info.id == 220) {
		    body.ag.modules[65].currScheme = 23;
		} else if (info.id == 221) {
		    body.ag.modules[65].currScheme = 7;
		} else if (info.id == 222) {
		    body.ag.modules[65].currScheme = 16;
		} else if (info.id == 225) {
		    body.ag.modules[65].currScheme = 21;
		} else if (info.id == 226) {
		    body.ag.modules[65].currScheme = 20;
		} else if (info.id == 228) {
		    body.ag.modules[65].currScheme = 14;
		} else if (info.id == 229) {
		    body.ag.modules[65].currScheme = 22;
		} else if (info.id == 230) {
		    body.ag.modules[65].currScheme = 9;
		} else if (info.id == 231) {
		    body.ag.modules[65].currScheme = 18;
		} else if (info.id == 232) {
		    body.ag.modules[65].currScheme = 15;
		} else if (info.id == 235) {
		    body.ag.modules[65].currScheme = 11;
		} else if (info.id == 236) {
		    body.ag.modules[65].currScheme = 6;
		} else if (info.id == 237) {
		    body.ag.modules[65].currScheme = 8;
		} else if (info.id == 238) {
		    body.ag.modules[65].currScheme = 13;
		}
		// Id 97 is drawn mirrored horizontally, while all other ids are drawn normally.
		if (info.id == 97) {
		    body.getAction(184)
			    .getFrameId(info.id)
			    .paintFrameFlipX(g, area[i].centerX(), area[i].centerY(), 0, true,
				    1f, 1f);
		} else {
		    body.getAction(184)
			    .getFrameId(info.id)
			    .paintFrame(g, area[i].centerX(), area[i].centerY());
		}
	    }
	}
	for (int i = 10; i < 10 + 21; i++) {
	    int index = page * pageFigmaSum + i - 10;
	    if (infos.size() > index) {
		if (infos.get(index) != null) {
		    // The plate sits 123 below the slot centre, the same offset the name text uses, so
		    // each name is drawn over its plate.
		    anim.getAction(1).getFrame(144)
			    .paintFrame(g, area[i].centerX(),
				    area[i].centerY() + 123);
		}
	    }
	}
	mm.font.setSize(16);
	for (int i = 10; i < 10 + 21; i++) {
	    int index = page * pageFigmaSum + i - 10;
	    if (infos.size() > index) {
		StaffCollectionInfo info = infos.get(index);
		if (info != null) {
		    // The bean is fetched by using info.id as the position in StaffDef.datas.
		    StaffDef.StaffDefBean bean = StaffDef.datas.get(info.id);
		    mm.font.drawBorderedStringWidthGradual(g, bean.SpName[Lan.TYPE],
			    area[i].centerX(),
			    area[i].centerY() + 123, 3, 0xbb7209,
			    0xffffff, 0xfff000, 2, true);
		}
	    }
	}
	mm.font.setSize(16);
	// The counter is drawn at size 16 in the centre of area 9, over frame 143.
	mm.font.drawString(g, "" + current + "/" + total, area[9].centerX(), area[9].centerY(),
		3);
	g.setColor(0xffffff);
	// Colour and transform are reset after drawing, so later painters start from the default
	// matrix.
	g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    /**
     * Linear search that returns the first entry with the given id, or null if there is none.
     */
    private StaffCollectionInfo getInfo(int id) {
	for (int i = 0; i < infos.size(); i++) {
	    if (infos.get(i).id == id) {
		return infos.get(i);
	    }
	}
	return null;
    }

    @Override
    public void clear() {
	// The null checks let clear run more than once, because anim and body are set to null after
	// they are released.
	if (anim != null) {
	    anim.clear();
	    anim = null;
	}
	if (body != null) {
	    body.clear();
	    body = null;
	}
	infos.clear();
    }

    /**
     * 检测是否按下翻页按钮或关闭按钮
     *
     * @param x
     * @param y
     */
    @Override
    public boolean pointerPressed(float x, float y) {
	// Only one flag is set per press, tested in the order previous, next, close, and the event is
	// always passed on to super.
	if (totalPage > 1 && area[7].contains(x, y)) {
	    SoundPlayer.play("btn_bubble2");
	    prevPressed = true;
	} else if (totalPage > 1 && area[8].contains(x, y)) {
	    SoundPlayer.play("btn_bubble2");
	    nextPressed = true;
	} else if (area[1].contains(x, y)) {
	    SoundPlayer.play("btn_close");
	    closePressed = true;
	}
	return super.pointerPressed(x, y);
    }

    /**
     * 检测是否点击了翻页按钮 如果是 根据相关按钮是否处于按下状态来确定上一页还是下一页
     *
     * @param x
     * @param y
     */
    @Override
    public boolean pointerReleased(float x, float y) {
	// A page change needs both the press flag and a release inside the same area; for example,
	// with 3 pages, next on page 2 wraps to 0 and previous on page 0 wraps to 2.
	if (area[7].contains(x, y) && prevPressed) {
	    // 上一页->减
	    page--;
	    // 已经是第一页,跳到最后一页
	    if (page < 0) {
		page = totalPage - 1;
	    }
	} else if (area[8].contains(x, y) && nextPressed) {
	    // 下一页->加
	    page++;
	    // 已经是最后一页,跳到第一页
	    if (page >= totalPage) {
		page = 0;
	    }
	} else if (area[1].contains(x, y) && closePressed) {
	    hide(true);
	} else {
	    // Releasing over a figure slot only prints the computed index.
	    for (int i = 10; i < 10 + 21; i++) {
		if (area[i].contains(x, y)) {
		    int index = page * pageFigmaSum + i - 10;
		    System.out.println("click " + index);
		}
	    }
	}
	// Clearing every flag here means that dragging off a button before release cancels it.
	prevPressed = false;
	nextPressed = false;
	closePressed = false;
	return super.pointerReleased(x, y);
    }

}
