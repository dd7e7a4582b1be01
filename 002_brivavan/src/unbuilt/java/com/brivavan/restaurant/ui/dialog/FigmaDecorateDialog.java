/*
 * Shows a paged gallery of staff figures, 21 slots per page, drawn over slot areas 10 to 30 of one
 * dialog frame. The constructor filters the given collection into infos, sorts it by id, exchanges
 * the entries for ids 96 and 97, and fixes the page count. paint draws the chrome and then the
 * slots in one of two modes. When mm.visitOthers is set, slots walk infos by position; otherwise a
 * slot's number is a staff id looked up through getInfo, and ids with no entry are drawn as black
 * silhouettes. pointerPressed arms a button and pointerReleased acts on it, turning pages with
 * wrap-around or hiding the dialog.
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
 * @category figma
 * 
 */
public class FigmaDecorateDialog extends Notification {
	/**
	 * Kept entries in ascending id order, apart from the 96/97 exchange; filled once by the
	 * constructor and emptied by clear.
	 */
	private ArrayList<StaffCollectionInfo> infos;
	private int page, total;
	private int totalPage;

	public MGC2MapManager mm;
	public TPlayerr body;
	public Playerr anim;
	public CollisionArea[] area;

	/**
	 * Set by pointerPressed and reset by every pointerReleased; paint passes 0.9 instead of 1.0
	 * when drawing the armed button.
	 */
	private boolean prevPressed;
	private boolean nextPressed;
	private boolean closePressed;

	/**
	 * Number of entries kept by the constructor; shown on the left side of the count at area 9.
	 */
	private int current = 0;

	public FigmaDecorateDialog(MGC2MapManager mm,
			ArrayList<StaffCollectionInfo> temp) {
		this.infos = new ArrayList<StaffCollectionInfo>();
		this.mm = mm;
		body = new TPlayerr(Sys.avatarRoot + Statics.staffBodyPath,
				Statics.useTimothyBuffer);
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(0).getFrame(110).getReformedCollisionAreas();
		appear = smallPanel;
		page = 0;
		int i;
		StaffCollectionInfo id96 = null;
		StaffCollectionInfo id97 = null;
		// An entry is kept only with star 5: ids 86 to 89 need nothing else, while any other id
		// must also be special. Entries 96 and 97 are remembered whether or not they were kept.
		for (i = 0; i < temp.size(); i++) {
			StaffCollectionInfo info = temp.get(i);
			if (info.id == 86 | info.id == 87 | info.id == 88 | info.id == 89) {
				if (info.star == 5) {
					current++;
					this.infos.add(info);
				}
			} else {
				if (info.star == 5 && info.isSpecial()) {
					current++;
					this.infos.add(info);
				}
			}

			if (info.id == 96) {
				id96 = info;
			} else if (info.id == 97) {
				id97 = info;
			}
		}

		// Exchange sort by getId: after each pass over j, position i holds the smallest remaining
		// id. For ids [5, 3, 4], i=0 swaps 5 and 3 giving [3, 5, 4], then i=1 swaps 5 and 4 giving
		// [3, 4, 5].
		for (i = 0; i < infos.size(); i++) {
			for (int j = i + 1; j < infos.size(); j++) {
				// Both are read again on each step because a swap may have just changed position
				// i.
				StaffCollectionInfo a = infos.get(i);
				StaffCollectionInfo b = infos.get(j);
				if (a.getId() > b.getId()) {
					infos.set(i, b);
					infos.set(j, a);
				}
			}
		}

		// 96 and 97 swap places in the list
		if (id96 != null && id97 != null) {
			// Both positions are tested because either entry may have been filtered out; if one is
			// missing, nothing moves.
			int i96 = infos.indexOf(id96);
			int i97 = infos.indexOf(id97);
			if (i96 >= 0 && i97 >= 0) {
				infos.set(i97, id96);
				infos.set(i96, id97);
			}
		}

		// total counts every staff definition, collected or not, and is shown after current.
		total = StaffDef.datas.size();
		// Ceiling division: 45 entries give 45/21 = 2, plus 1 for the remainder 3, so 3 pages.
		// Visiting mode pages over infos only; the own mode pages over every definition, since its
		// slots also show uncollected ids.
		if (mm.visitOthers) {
			totalPage = (infos.size() / pageFigmaSum)
					+ ((infos.size() % pageFigmaSum != 0) ? 1 : 0);
		} else {
			totalPage = (StaffDef.datas.size() / pageFigmaSum)
					+ ((StaffDef.datas.size() % pageFigmaSum != 0) ? 1 : 0);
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

		// Page arrows are drawn only with more than one page, matching the checks in
		// pointerPressed.
		if (totalPage > 1) {
			// 左翻页
			mm.exploreDialog.explore.getAction(2).getFrame(8)
					.paintFrame(g, area[7], prevPressed ? 0.9f : 1.0f);
			// 右翻页
			mm.exploreDialog.explore.getAction(2).getFrame(9)
					.paintFrame(g, area[8], nextPressed ? 0.9f : 1.0f);

		}

		// The title shows the zero-based page as one-based and is skipped while the dialog is
		// hiding.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.infos[23][0] + "#"
					+ (page + 1), area[2].x + offx, area[2].centerY() + offy, 6,
					0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}

		int i;
		// Each mode runs four passes over the same 21 slots, so all backings are drawn before all
		// figures, and name plates and names go on top.
		if (mm.visitOthers) {
			// DIY底板
			for (i = 10; i < 31; i++) {
				// Slot i maps to index page * 21 + (i - 10); on page 1, slot 12 gives 23. The
				// first index past the end of infos ends the pass, since later slots only go
				// higher.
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
				// The one body instance is shared by every slot, so scale, expression and scheme 6
				// for this id are set again before each figure.
				body.setScale(1.0f);
				CPerson.setEmo(body, -1, false);
				body.setCurrScheme(6, info.id);
				body.paint(g, 99999, 99999);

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
				// Id 97 is painted mirrored horizontally; every other id is painted as is, centred
				// on the slot.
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
					mm.font.drawBorderedStringWidthGradual(g,
							def.SpName[Lan.TYPE], area[i].centerX(), area[i]
									.centerY() + 123, 3, 0xBB7209, 0xFFFFFF,
							0xFFF000, 2, true);
				}
			}
		} else {

			// DIY底板
			for (i = 10; i < 31; i++) {
				// Own mode: the slot number itself is the staff id. getInfo returns null for ids
				// not in infos, and those slots get the backing of frame 147.
				int clickId = page * pageFigmaSum + i - 10;
				if (StaffDef.datas.size() <= clickId) {
					break;
				}
				StaffCollectionInfo info = getInfo(clickId);
				if (info != null && info.special) {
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
				// Slots 96 and 97 exchange ids, matching the exchange the constructor made in
				// infos.
				if (clickId == 97) {
					clickId = 96;
				} else if (clickId == 96) {
					clickId = 97;
				}
				// Uses continue rather than break because the exchange lets a later slot map to a
				// smaller id. With 97 definitions, slot 96 maps to 97 and is skipped, but slot 97
				// maps to 96 and is drawn.
				if (StaffDef.datas.size() <= clickId) {
					continue;
				}
				StaffCollectionInfo info = getInfo(clickId);
				if (info != null) {
					body.setScale(1.0f);
					CPerson.setEmo(body, -1, false);
					body.setCurrScheme(6, info.id);
					body.paint(g, 99999, 99999);

					if (clickId != 5 && clickId != 19 && clickId != 32) {
						if (clickId == 192) {
							body.ag.modules[65].currScheme = 2;
							body.ag.modules[67].currScheme = 2;
						} else if (clickId == 195) {
							body.ag.modules[65].currScheme = 1;
							body.ag.modules[67].currScheme = 1;
						} else if (clickId == 193) {
							body.ag.modules[65].currScheme = 3;
						}
					} else {
						body.ag.modules[68].currScheme = 1;
					}
					if (info.id == 97) {
						body.getAction(184)
								.getFrameId(info.id)
								.paintFrameFlipX(g, area[i].centerX(),
										area[i].centerY(), 0, true, 1.0f, 1.0f);
					} else {
						body.getAction(184).getFrameId(info.id)
								.paintFrame(g, area[i].centerX(), area[i].centerY());
					}
				} else {
					// Without an entry, the figure is built from the slot id alone and drawn while
					// the color is black, then the color is set back to white.
					body.setScale(1.0f);
					CPerson.setEmo(body, -1, false);
					body.setCurrScheme(6, clickId);
					body.paint(g, 99999, 99999);
					if (clickId != 5 && clickId != 19 && clickId != 32) {
						if (clickId == 192) {
							body.ag.modules[65].currScheme = 2;
							body.ag.modules[67].currScheme = 2;
						} else if (clickId == 195) {
							body.ag.modules[65].currScheme = 1;
							body.ag.modules[67].currScheme = 1;
						} else if (clickId == 193) {
							body.ag.modules[65].currScheme = 3;
						}
					} else {
						body.ag.modules[68].currScheme = 1;
					}
					// not collected: draw as a black silhouette
					g.setColor(0, g.a);
					if (clickId == 97) {
						body.getAction(184).getFrameId(clickId)
								.paintFrameFlipX(g, area[i].centerX(),
										area[i].centerY(), 0, true, 1.0f, 1.0f);
					} else {
						body.getAction(184).getFrameId(clickId)
								.paintFrame(g, area[i].centerX(), area[i].centerY());
					}
					// Id 92 gets four more paints of the same frame in the same place while the
					// color is still black.
					if (clickId == 92) {
						body.getAction(184).getFrameId(clickId)
								.paintFrame(g, area[i].centerX(), area[i].centerY());
						body.getAction(184).getFrameId(clickId)
								.paintFrame(g, area[i].centerX(), area[i].centerY());
						body.getAction(184).getFrameId(clickId)
								.paintFrame(g, area[i].centerX(), area[i].centerY());
						body.getAction(184).getFrameId(clickId)
								.paintFrame(g, area[i].centerX(), area[i].centerY());
					}
					g.setColor(0xFFffff, g.a);
				}

			}

			for (i = 10; i < 31; i++) {
				int clickId = page * pageFigmaSum + i - 10;
				if (clickId == 97) {
					clickId = 96;
				} else if (clickId == 96) {
					clickId = 97;
				}
				// Same id exchange and skip as in the figure pass, so name plates line up with the
				// figures.
				if (StaffDef.datas.size() <= clickId) {
					continue;
				}
				StaffCollectionInfo info = getInfo(clickId);
				if (info != null) {
					anim.getAction(1).getFrame(144)
							.paintFrame(g, area[i].centerX(), area[i].centerY() + 123);
				}
			}
			mm.font.setSize(16);
			for (i = 10; i < 31; i++) {
				int clickId = page * pageFigmaSum + i - 10;
				if (clickId == 97) {
					clickId = 96;
				} else if (clickId == 96) {
					clickId = 97;
				}
				if (StaffDef.datas.size() <= clickId) {
					continue;
				}
				StaffCollectionInfo info = getInfo(clickId);
				// Names are drawn only for collected ids; silhouettes get no name.
				if (info != null) {
					StaffDef.StaffDefBean def = StaffDef.datas.get(info.id);
					mm.font.drawBorderedStringWidthGradual(g,
							def.SpName[Lan.TYPE], area[i].centerX(), area[i]
									.centerY() + 123, 3, 0xBB7209, 0xFFFFFF,
							0xFFF000, 2, true);
				}
			}
		}
		mm.font.setSize(16);
		// Shows the kept count over the number of all staff definitions.
		mm.font.drawString(g, current + "/" + total, area[9].centerX(), area[9]
				.centerY(), 3);

		// 重置回DEF
		g.setColor(0xFFFFFF);
		// Restores white color and the default transform, so whatever draws next starts from them.
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * Linear search by staff id; returns the first match, or null when the id isn't in infos.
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
	 * Releases both players and empties infos; paint dereferences anim and body, so it must not
	 * run after this.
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
	 * Arms at most one button per press, checked in the order previous, next, close; the page
	 * arrows count only with more than one page. The event is always passed on to the superclass.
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
	 * A button acts only when the release lands in the area the press armed. Pages wrap: with 3
	 * pages, previous from page 0 goes to 2, and next from page 2 goes to 0.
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
			// Other releases over areas 20 to 30 only print page * 21 + (i - 20).
			for (int i = 20; i < 31; i++) {
				if (area[i].contains(x, y)) {
					int clickId = page * pageFigmaSum + i - 20;
					System.out.println("click " + clickId);
				}
			}
		}
		// All flags clear on every release, so a press released outside its button does nothing.
		prevPressed = false;
		nextPressed = false;
		closePressed = false;
		return super.pointerReleased(x, y);
	}

	/**
	 * Slots per page. Field initializers run before the constructor body, so this is already 21
	 * when the constructor divides by it.
	 */
	private int pageFigmaSum = 21;
}
