/*
 * Shows every staff definition as a five-star special figure in the same 21-slot paged grid,
 * leaving out ids 14, 86 to 89, 95 and 100. The constructor builds infos from StaffDef.datas and
 * fixes the page count. paint walks infos by position, drawing backings, figures, name plates and
 * names in four passes, then the count. pointerPressed arms a page or close button, and
 * pointerReleased acts on it by wrapping pages or hiding the dialog.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.avatar.TPlayerr;
import com.brivavan.engine.animation.normal.CollisionArea;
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

/**
 * @category figma交换系统
 * 
 */
public class FigmaExchangeDialog extends Notification {
	/**
	 * Built once by the constructor in StaffDef.datas order, with ids taken from each definition;
	 * emptied by clear.
	 */
	private ArrayList<StaffCollectionInfo> infos;
	private int page, total;
	private int totalPage;

	public MGC2MapManager mm;
	public TPlayerr body;
	public Playerr anim;
	public CollisionArea[] area;

	private boolean prevPressed;
	private boolean nextPressed;
	private boolean closePressed;

	/**
	 * Number of definitions kept after the exclusions; shown on both sides of the count at area 9.
	 */
	private int current = 0;

	public FigmaExchangeDialog(MGC2MapManager mm) {
		this.infos = new ArrayList<StaffCollectionInfo>();
		this.mm = mm;
		body = new TPlayerr(Sys.avatarRoot + Statics.staffBodyPath,
				Statics.useTimothyBuffer);
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(0).getFrame(110).getReformedCollisionAreas();
		appear = smallPanel;
		page = 0;

		// Each info is created fresh with star 5 and special set, whatever the player has
		// collected.
		for (int i = 0; i < StaffDef.datas.size(); i++) {
			StaffCollectionInfo info = new StaffCollectionInfo();
			info.id = StaffDef.datas.get(i).Id;
			info.star = 5;
			info.special = true;
			if(info.id != 14 && info.id != 86 && info.id != 87 && info.id != 88 && info.id != 89 && info.id != 95 && info.id != 100) {
				current++;
				infos.add(info);
			}
		}
		
		// total counts all definitions, the excluded ones included.
		total = StaffDef.datas.size();
		// Pages are counted over infos, which is what paint reads. Slots past the end of infos
		// on the last page stay empty. For example, 120 entries give 5 full pages plus 1, so 6.
		if (mm.visitOthers) {
			totalPage = (infos.size() / pageFigmaSum)
					+ ((infos.size() % pageFigmaSum != 0) ? 1 : 0);
		} else {
			totalPage = (infos.size() / pageFigmaSum)
					+ ((infos.size() % pageFigmaSum == 0) ? 0 : 1);
		}
	}

	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		// 画背景
		anim.getAction(1).getFrame(140)
				.paintNinePatch(g, area[0]);
		// 标题
		anim.getAction(1).getFrame(141).paintNinePatch(g, area[3]);
		// 界面
		anim.getAction(1).getFrame(142).paintNinePatch(g, area[4]);
		anim.getAction(1).getFrame(142).paintNinePatch(g, area[5]);
		anim.getAction(1).getFrame(142).paintNinePatch(g, area[6]);
		// 关闭
		mm.lanRes.getAction(0).getFrame(38)
				.paintFrame(g, area[1], closePressed ? 0.9f : 1.0f);

		// 页数背景
		anim.getAction(1).getFrame(143).paintFrame(g, area[9]);

		if (totalPage > 1) {
			// 左翻页
			mm.exploreDialog.explore.getAction(2).getFrame(8)
					.paintFrame(g, area[7], prevPressed ? 0.9f : 1.0f);
			// 右翻页
			mm.exploreDialog.explore.getAction(2).getFrame(9)
					.paintFrame(g, area[8], nextPressed ? 0.9f : 1.0f);

		}

		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.infos[23][0] + "#"
					+ (page + 1), area[2].x + offx, area[2].centerY() + offy, 6,
					0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}

		int i;

		// DIY底板
		for (i = 10; i < 31; i++) {
			// Slot i maps to position page * 21 + (i - 10) in infos; on page 2, slot 15 gives 47.
			// The first position past the end stops the pass, since later slots only go higher.
			int clickId = page * pageFigmaSum + i - 10;
			if (infos.size() <= clickId) {
				break;
			}
			StaffCollectionInfo info = infos.get(clickId);
			if (info.isSpecial()) {
				anim.getAction(1).getFrame(146)
						.paintFrame(g, area[i].centerX(), area[i].centerY() + 85);
			} else {
				anim.getAction(1).getFrame(147)
						.paintFrame(g, area[i].centerX(), area[i].centerY() + 85);
			}
		}
		// Figma
		for (i = 10; i < 31; i++) {
			int clickId = page * pageFigmaSum + i - 10;
			if (infos.size() <= clickId) {
				break;
			}
			StaffCollectionInfo info = infos.get(clickId);
			// The one body instance is shared by every slot, so scale, expression and scheme are
			// set again before each figure.
			body.setScale(1.0f);
			CPerson.setEmo(body, -1, false);
			body.setCurrScheme(6, info.id);
			body.paint(g, 99999, 99999);

			// The tweaks are keyed on the staff id, not the position in infos.
			if (info.id != 5 && info.id != 19 && info.id != 32) {
				if (info.id == 192) {
					body.ag.modules[65].currScheme = 2;
					body.ag.modules[67].currScheme = 2;
				} else if (info.id == 195) {
					body.ag.modules[65].currScheme = 1;
					body.ag.modules[67].currScheme = 1;
				} else if (info.id == 193) {
					body.ag.modules[65].currScheme = 3;
				}
			} else {
				body.ag.modules[68].currScheme = 1;
			}
			// Id 97 is drawn mirrored horizontally; every other id is drawn as is at the slot
			// centre.
			if (info.id == 97) {
				body.getAction(184)
						.getFrameId(info.id)
						.paintFrameFlipX(g, area[i].centerX(),
								area[i].centerY(), 0, true, 1.0f, 1.0f);
			} else {
				body.getAction(184).getFrameId(info.id)
						.paintFrame(g, area[i].centerX(), area[i].centerY());
			}
		}
		// 名字底板
		for (i = 10; i < 31; i++) {
			int clickId = page * pageFigmaSum + i - 10;
			if (infos.size() <= clickId) {
				break;
			}
			StaffCollectionInfo info = infos.get(clickId);
			if (info != null) {
				anim.getAction(1).getFrame(144)
						.paintFrame(g, area[i].centerX(), area[i].centerY() + 123);
			}
		}

		mm.font.setSize(16);
		for (i = 10; i < 31; i++) {
			int clickId = page * pageFigmaSum + i - 10;
			if (infos.size() <= clickId) {
				break;
			}
			StaffCollectionInfo info = infos.get(clickId);
			if (info != null) {
				// The staff id doubles as the index into StaffDef.datas.
				StaffDef.StaffDefBean def = StaffDef.datas.get(info.id);
				mm.font.drawBorderedStringWidthGradual(g, def.SpName[Lan.TYPE],
						area[i].centerX(), area[i].centerY() + 123, 3,
						0xBB7209, 0xFFFFFF, 0xFFF000, 2, true);
			}
		}
		
		mm.font.setSize(16);
		mm.font.drawString(g, current + "/" + current, area[9].centerX(), area[9]
				.centerY(), 3);

		// 重置回DEF
		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * Linear search by staff id; returns the first match, or null when none has that id.
	 */
	private StaffCollectionInfo getInfo(int clickId) {
		for (int i = 0; i < infos.size(); i++) {
			if (infos.get(i).id == clickId) {
				return infos.get(i);
			}
		}
		return null;
	}

	/**
	 * Releases both players and empties infos; paint must not run afterwards, as it dereferences
	 * anim and body.
	 */
	public void clear() {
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
	 * Arms at most one button per press, checked in the order previous, next, close; the arrows
	 * count only when there is more than one page.
	 */
	@Override
	public boolean pointerPressed(float x, float y) {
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
	 * Acts only when the release lands on the button the press armed. Pages wrap: with 6 pages,
	 * previous from page 0 goes to 5. All flags reset on every release.
	 */
	public boolean pointerReleased(float x, float y) {
		if (area[7].contains(x, y) && prevPressed) {
			page--;
			if (page < 0) {
				page = totalPage - 1;
			}
		} else if (area[8].contains(x, y) && nextPressed) {
			page++;
			if (page >= totalPage) {
				page = 0;
			}
		} else if (area[1].contains(x, y) && closePressed) {
			hide(true);
		} else {
			for (int i = 20; i < 31; i++) {
				if (area[i].contains(x, y)) {
					int clickId = page * pageFigmaSum + i - 20;
					System.out.println("click " + clickId);
				}
			}
		}
		prevPressed = false;
		nextPressed = false;
		closePressed = false;
		return super.pointerReleased(x, y);
	}

	/**
	 * Slots per page. Its initializer runs before the constructor body, so the page count already
	 * sees 21.
	 */
	private int pageFigmaSum = 21;
}
