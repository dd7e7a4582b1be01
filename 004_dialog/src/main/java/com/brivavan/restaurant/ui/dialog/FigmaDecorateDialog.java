/*
 * Shows a paged grid of staff figures, 21 per page, built from the caller's collection list and
 * the staff definition table. The constructor keeps the chosen five-star entries, sorts them by
 * id, swaps the slots of ids 96 and 97, and works out the page count. paint draws the frame and
 * buttons, then each grid cell in four passes: plate, figure, name plate, name. When visiting
 * others only kept entries appear; otherwise every definition index gets a cell, drawn normally if
 * collected and dark if not. Press arms a button and release acts only on the armed one.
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
 * Dialog holding its own copies of the dialog sprite and the staff body player; grid slots are the
 * collision areas 10 through 30 of one layout frame.
 */
public class FigmaDecorateDialog extends Notification {

    /**
     * Kept entries in ascending id order (with 96 and 97 swapped), used directly as the grid in
     * visit mode and as a lookup table by id in own mode.
     */
    private ArrayList<StaffCollectionInfo> infos = new ArrayList<>();
    /**
     * Cells per page; it matches the 21 areas 10..30 that the loops walk, so changing one without
     * the other misaligns paging and drawing.
     */
    private int pageFigmaSum = 21;
    /**
     * Set on press over a button and cleared on every release, so a click counts only when press
     * and release land on the same button.
     */
    private boolean prevPressed, nextPressed, closePressed;
    public MGC2MapManager  mm;
    /**
     * One shared body player reused for every cell, which is why each cell re-applies scale,
     * emotion and scheme before drawing.
     */
    public TPlayerr body;
    public Playerr anim;
    /**
     * Layout rectangles: 0 panel, 1 close, 2 title, 3 to 6 inner panels, 7 prev, 8 next, 9
     * counter, 10 to 30 grid cells.
     */
    public CollisionArea[] area;
    /**
     * current counts the entries kept in the constructor and total is the size of the staff
     * definition table; both only feed the counter text.
     */
    private int current, total;
    /**
     * Number of pages, rounded up; when it is 1 or less the prev and next buttons are neither
     * drawn nor pressable.
     */
    private int totalPage;
    /**
     * Zero-based page index, wrapped at both ends by pointerReleased.
     */
    private int page;

    /**
     * Builds the visible list from temp, which is only read; ids 86 to 89 need five stars, any
     * other id needs five stars and isSpecial().
     */
    public FigmaDecorateDialog(MGC2MapManager mm, ArrayList<StaffCollectionInfo> temp) {
        this.mm = mm;
        body = new TPlayerr(Sys.avatarRoot + Statics.staffBodyPath, Statics.useTimothyBuffer);
        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
        // All button and cell rectangles come from frame 110 of action 0, so the grid layout is
        // defined by that sprite frame, not by code.
        area = anim.getAction(0).getFrame(110).getReformedCollisionAreas();
        appear = smallPanel;
        page = 0;
        // Captured from temp regardless of the star filter, so either may be set even though it
        // never made it into infos.
        StaffCollectionInfo info96 = null, info97 = null;
        for (int i = 0; i < temp.size(); i++) {
            StaffCollectionInfo info = temp.get(i);
            // These four ids skip the isSpecial() test that every other id must pass.
            if (info.id == 86 || info.id == 87 || info.id == 88 || info.id == 89) {
                if (info.star == 5) {
                    current++;
                    infos.add(info);
                }
            } else if (info.star == 5 && info.isSpecial()) {
                current++;
                infos.add(info);
            }
            // Checked for every entry, not just kept ones, so the later swap must confirm both are
            // really in infos.
            if (info.id == 96) {
                info96 = info;
            } else if (info.id == 97) {
                info97 = info;
            }
        }

        // Selection-style sort: each i is compared with every later m and swapped when larger, so
        // after the inner loop position i holds the smallest remaining id; info1 and info2 are
        // re-read each step so comparisons see earlier swaps, e.g. ids 5,3,4 become 3,5,4 then
        // 3,4,5.
        for (int i = 0; i < infos.size(); i++) {
            for (int m = i + 1; m < infos.size(); m++) {
                StaffCollectionInfo info1 = infos.get(i);
                StaffCollectionInfo info2 = infos.get(m);
                if (info1.getId() > info2.getId()) {
                    infos.set(i, info2);
                    infos.set(m, info1);
                }
            }
        }
        // swap the positions of staff 96 and 97
        if (info96 != null && info97 != null) {
            // After the sort 96 sits before 97, so exchanging their slots shows 97 first; the -1
            // checks cover either one having been filtered out.
            int index96 = infos.indexOf(info96);
            int index97 = infos.indexOf(info97);
            if (index96 != -1 && index97 != -1) {
                infos.set(index97, info96);
                infos.set(index96, info97);
            }
        }

        // total is the whole definition table, so the counter reads kept entries over all defined
        // staff.
        total = StaffDef.datas.size();
        // Visit mode pages only over kept entries; own mode pages over every definition index
        // because uncollected staff still get a cell.
        if (mm.visitOthers) {
            // Ceiling division: 45 entries give 45/21 = 2 plus 1 for the remainder 3, so 3 pages;
            // exactly 42 gives 2.
            totalPage = (infos.size() / pageFigmaSum) + (infos.size() % pageFigmaSum != 0 ? 1 : 0);
        } else {
            totalPage = (StaffDef.datas.size() / pageFigmaSum) + (StaffDef.datas.size() % pageFigmaSum != 0 ? 1 : 0);
        }
    }

    @Override
    public void paint(Graphics g, float offx, float offy) {
        // The base notification paints first so the dialog layers below land on top of it.
        super.paint(g, offx, offy);

        // Frames 140 to 142 are stretched as nine-patches into the panel areas; 142 is reused for
        // areas 4, 5 and 6.
        anim.getAction(1).getFrame(140).paintNinePatch(g, area[0]);
        anim.getAction(1).getFrame(141).paintNinePatch(g, area[3]);
        anim.getAction(1).getFrame(142).paintNinePatch(g, area[4]);

        anim.getAction(1).getFrame(142).paintNinePatch(g, area[5]);
        anim.getAction(1).getFrame(142).paintNinePatch(g, area[6]);

        // The close icon comes from the shared language sprite and shrinks to 0.9 scale while
        // closePressed is armed; prev and next below do the same.
        mm.lanRes.getAction(0).getFrame(38).paintFrame(g, area[1], closePressed ? 0.9f : 1f);

        anim.getAction(1).getFrame(143).paintFrame(g, area[9]);

        // Same totalPage test as pointerPressed, so the arrows are hidden exactly when they cannot
        // be armed.
        if (totalPage > 1) {
            mm.exploreDialog.explore.getAction(2).getFrame(8).paintFrame(g, area[7], prevPressed ? 0.9f : 1f);
            mm.exploreDialog.explore.getAction(2).getFrame(9).paintFrame(g, area[8], nextPressed ? 0.9f : 1f);
        }

        // Skipped while hiding; the title reads the localized label followed by "#" and the
        // one-based page, e.g. page 0 shows "#1".
        if (!isHiding()) {
            mm.font.setSize(32);
            mm.font.drawBorderedStringWidthGradual(g, Lan.infos[23][0] + "#" + (page + 1), area[2].x + offx,
                    area[2].centerY() + offy, 6, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
        }

        // Visit mode draws only kept entries; cell k on page p shows infos[p*21 + k] and cells
        // beyond the list stay empty.
        if (mm.visitOthers) {
            for (int i = 10; i < 31; i++) {
                // Cell area 10 maps to slot 0 of the page, so on page 2 area 30 is slot 2*21 + 20
                // = 62.
                int clickId = (page * pageFigmaSum) + i - 10;
                if (infos.size() > clickId) {
                    StaffCollectionInfo info = infos.get(clickId);
                    // Special entries get plate frame 146 and the rest frame 147, drawn 85 pixels
                    // below the cell centre.
                    if (info.isSpecial()) {
                        anim.getAction(1).getFrame(146).paintFrame(g, area[i].centerX(), area[i].centerY() + 85);
                    } else {
                        anim.getAction(1).getFrame(147).paintFrame(g, area[i].centerX(), area[i].centerY() + 85);
                    }
                }
            }

            // Second pass draws the figures after all plates so no plate overlaps a neighbouring
            // figure.
            for (int i = 10; i < 31; i++) {
                int clickId = (page * pageFigmaSum) + i - 10;
                if (infos.size() > clickId) {
                    StaffCollectionInfo info = infos.get(clickId);
                    {
                        // Scale, emotion and scheme are reset per cell because the body player
                        // still holds whatever the previous cell set.
                        body.setScale(1f);
                        CPerson.setEmo(body, -1, false);
                        body.setCurrScheme(6, info.id);
                        // This paint happens before the module overrides below are written, so
                        // those overrides reach only the cell draw that follows, not this call.
                        body.paint(g, 99999, 99999);
                        // Ids 5, 19 and 32 skip the override table and instead set module 68 to
                        // scheme 1; any id not listed keeps the schemes left by setCurrScheme and
                        // earlier cells.
                        if (info.id != 5 && info.id != 19 && info.id != 32) {
                            if (info.id == 192) {
                                // Per-id table setting scheme numbers on body modules 65, 67, 68
                                // and, for id 246, module 15; the own-mode passes below repeat the
                                // same mapping.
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
                            } else if (info.id == 238) {
                                body.ag.modules[65].currScheme = 13;
                            } else if (info.id == 238) {
                                body.ag.modules[65].currScheme = 13;
                            } else if (info.id == 244) {
                                body.ag.modules[65].currScheme = 25;
                            } else if (info.id == 245) {
                                body.ag.modules[65].currScheme = 24;
                            } else if (info.id == 246) {
                                body.ag.modules[15].currScheme = 378;
                                body.ag.modules[65].currScheme = 26;
                            } else if (info.id == 247) {
                                body.ag.modules[65].currScheme = 34;
                            } else if (info.id == 248) {
                                body.ag.modules[65].currScheme = 40;
                            } else if (info.id == 250) {
                                body.ag.modules[65].currScheme = 50;
                            } else if (info.id == 251) {
                                body.ag.modules[65].currScheme = 45;
                            } else if (info.id == 252) {
                                body.ag.modules[65].currScheme = 47;
                            } else if (info.id == 253) {
                                body.ag.modules[65].currScheme = 37;
                            } else if (info.id == 257) {
                                body.ag.modules[65].currScheme = 42;
                            } else if (info.id == 258) {
                                body.ag.modules[65].currScheme = 43;
                            } else if (info.id == 259) {
                                body.ag.modules[65].currScheme = 46;
                            } else if (info.id == 260) {
                                body.ag.modules[65].currScheme = 29;
                            } else if (info.id == 261) {
                                body.ag.modules[65].currScheme = 28;
                            } else if (info.id == 262) {
                                body.ag.modules[65].currScheme = 30;
                            } else if (info.id == 264) {
                                body.ag.modules[65].currScheme = 56;
                            } else if (info.id == 265) {
                                body.ag.modules[65].currScheme = 48;
                            } else if (info.id == 266) {
                                body.ag.modules[65].currScheme = 39;
                            } else if (info.id == 267) {
                                body.ag.modules[65].currScheme = 41;
                            } else if (info.id == 268) {
                                body.ag.modules[65].currScheme = 36;
                            } else if (info.id == 269) {
                                body.ag.modules[65].currScheme = 44;
                                body.ag.modules[67].currScheme = 3;
                            } else if (info.id == 271) {
                                body.ag.modules[65].currScheme = 33;
                            } else if (info.id == 273) {
                                body.ag.modules[65].currScheme = 32;
                            } else if (info.id == 274) {
                                body.ag.modules[65].currScheme = 49;
                            } else if (info.id == 275) {
                                body.ag.modules[65].currScheme = 35;
                            } else if (info.id == 276) {
                                body.ag.modules[65].currScheme = 51;
                                body.ag.modules[67].currScheme = 4;
                                body.ag.modules[68].currScheme = 2;
                            } else if (info.id == 278) {
                                body.ag.modules[65].currScheme = 38;
                            } else if (info.id == 279) {
                                body.ag.modules[65].currScheme = 31;
                            } else if (info.id == 282) {
                                body.ag.modules[65].currScheme = 66;
                                body.ag.modules[67].currScheme = 6;
                            } else if (info.id == 284) {
                                body.ag.modules[65].currScheme = 69;
                            } else if (info.id == 287) {
                                body.ag.modules[65].currScheme = 70;
                            } else if (info.id == 289) {
                                body.ag.modules[65].currScheme = 61;
                            } else if (info.id == 290) {
                                body.ag.modules[65].currScheme = 52;
                            } else if (info.id == 293) {
                                body.ag.modules[65].currScheme = 53;
                            } else if (info.id == 294) {
                                body.ag.modules[65].currScheme = 65;
                            } else if (info.id == 295) {
                                body.ag.modules[65].currScheme = 58;
                            } else if (info.id == 296) {
                                body.ag.modules[65].currScheme = 64;
                                body.ag.modules[67].currScheme = 5;
                            } else if (info.id == 297) {
                                body.ag.modules[65].currScheme = 57;
                            } else if (info.id == 298) {
                                body.ag.modules[65].currScheme = 55;
                            } else if (info.id == 300) {
                                body.ag.modules[65].currScheme = 54;
                            } else if (info.id == 302) {
                                body.ag.modules[65].currScheme = 67;
                            } else if (info.id == 303) {
                                body.ag.modules[65].currScheme = 63;
                            } else if (info.id == 304) {
                                body.ag.modules[65].currScheme = 59;
                            } else if (info.id == 305) {
                                body.ag.modules[65].currScheme = 68;
                            } else if (info.id == 306) {
                                body.ag.modules[65].currScheme = 62;
                            } else if (info.id == 308) {
                                body.ag.modules[65].currScheme = 60;
                            } else if (info.id == 999) {
                                body.ag.modules[65].currScheme = 1;
                                body.ag.modules[67].currScheme = 1;
                                body.ag.modules[68].currScheme = 1;
                            }
                        } else {
                            body.ag.modules[68].currScheme = 1;
                        }
                    }

                    // Id 97 is the only figure painted mirrored horizontally; every other id uses
                    // the plain frame from action 184 picked by id.
                    if (info.id == 97) {
                        body.getAction(184)
                                .getFrameId(info.id)
                                .paintFrameFlipX(g, area[i].centerX(), area[i].centerY(), 0, true, 1f, 1);
                    } else {
                        body.getAction(184)
                                .getFrameId(info.id)
                                .paintFrame(g, area[i].centerX(), area[i].centerY());
                    }
                }
            }

            // Third pass puts a name plate 123 pixels below each filled cell's centre; info is
            // never null here since it comes from infos.
            for (int i = 10; i < 31; i++) {
                int clickId = (page * pageFigmaSum) + i - 10;
                if (infos.size() > clickId) {
                    StaffCollectionInfo info = infos.get(clickId);
                    if (info != null) {
                        anim.getAction(1).getFrame(144).paintFrame(g, area[i].centerX(), area[i].centerY() + 123);
                    }
                }
            }
            // Name text uses size 16 and the same 123-pixel offset so it sits centred on the plate
            // drawn in the previous pass.
            mm.font.setSize(16);
            for (int i = 10; i < 31; i++) {// 角色名字
                int clickId = (page * pageFigmaSum) + i - 10;
                if (infos.size() > clickId) {
                    StaffCollectionInfo info = infos.get(clickId);
                    if (info != null) {
                        // The definition table is indexed by staff id, and the name is chosen by
                        // the current language index.
                        StaffDef.StaffDefBean def = StaffDef.datas.get(info.id);

                        mm.font.drawBorderedStringWidthGradual(g, def.SpName[Lan.TYPE], area[i].centerX(),
                                area[i].centerY() + 123, 3, 0xbb7209, 0xffffff, 0xfff000, 2, true);
                    }
                }
            }
        } else {
            // Own mode: the slot number itself is the staff id, looked up in infos with getInfo;
            // cells run up to the size of the definition table.
            for (int i = 10; i < 31; i++) {
                int clickId = (page * pageFigmaSum) + i - 10;
                if (StaffDef.datas.size() > clickId) {
                    StaffCollectionInfo info = getInfo(clickId);
                    // Uses the special field rather than isSpecial(), and an uncollected id (info
                    // null) gets the plain plate 147.
                    if (info != null && info.special) {
                        anim.getAction(1).getFrame(146).paintFrame(g, area[i].centerX(), area[i].centerY() + 85);
                    } else {
                        anim.getAction(1).getFrame(147).paintFrame(g, area[i].centerX(), area[i].centerY() + 85);
                    }
                }
            }
            // The figure, name plate and name passes exchange slots 96 and 97 so the own-mode grid
            // matches the swapped order of the kept list.
            for (int i = 10; i < 31; i++) {
                int clickId = (page * pageFigmaSum) + i - 10;
                if (clickId == 97) {
                    clickId = 96;
                } else if (clickId == 96) {
                    clickId = 97;
                }
                // The bound is tested after the swap, so it applies to the id actually drawn.
                if (StaffDef.datas.size() > clickId) {
                    StaffCollectionInfo info = getInfo(clickId);
                    // A collected id is drawn normally; otherwise the else branch draws the same
                    // figure as a dark shape using the slot id.
                    if (info != null) {
                        body.setScale(1f);
                        CPerson.setEmo(body, -1, false);
                        body.setCurrScheme(6, info.id);
                        body.paint(g, 99999, 99999);
                        // Same exemption and override table as in visit mode, keyed on the
                        // collected entry's id.
                        if (info.id != 5 && info.id != 19 && info.id != 32) {
                            if (info.id == 192) {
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
                            } else if (info.id == 244) {
                                body.ag.modules[65].currScheme = 25;
                            } else if (info.id == 245) {
                                body.ag.modules[65].currScheme = 24;
                            } else if (info.id == 246) {
                                body.ag.modules[15].currScheme = 378;
                                body.ag.modules[65].currScheme = 26;
                            } else if (info.id == 247) {
                                body.ag.modules[65].currScheme = 34;
                            } else if (info.id == 248) {
                                body.ag.modules[65].currScheme = 40;
                            } else if (info.id == 250) {
                                body.ag.modules[65].currScheme = 50;
                            } else if (info.id == 251) {
                                body.ag.modules[65].currScheme = 45;
                            } else if (info.id == 252) {
                                body.ag.modules[65].currScheme = 47;
                            } else if (info.id == 253) {
                                body.ag.modules[65].currScheme = 37;
                            } else if (info.id == 257) {
                                body.ag.modules[65].currScheme = 42;
                            } else if (info.id == 258) {
                                body.ag.modules[65].currScheme = 43;
                            } else if (info.id == 259) {
                                body.ag.modules[65].currScheme = 46;
                            } else if (info.id == 260) {
                                body.ag.modules[65].currScheme = 29;
                            } else if (info.id == 261) {
                                body.ag.modules[65].currScheme = 28;
                            } else if (info.id == 262) {
                                body.ag.modules[65].currScheme = 30;
                            } else if (info.id == 264) {
                                body.ag.modules[65].currScheme = 56;
                            } else if (info.id == 265) {
                                body.ag.modules[65].currScheme = 48;
                            } else if (info.id == 266) {
                                body.ag.modules[65].currScheme = 39;
                            } else if (info.id == 267) {
                                body.ag.modules[65].currScheme = 41;
                            } else if (info.id == 268) {
                                body.ag.modules[65].currScheme = 36;
                            } else if (info.id == 269) {
                                body.ag.modules[65].currScheme = 44;
                                body.ag.modules[67].currScheme = 3;
                            } else if (info.id == 271) {
                                body.ag.modules[65].currScheme = 33;
                            } else if (info.id == 273) {
                                body.ag.modules[65].currScheme = 32;
                            } else if (info.id == 274) {
                                body.ag.modules[65].currScheme = 49;
                            } else if (info.id == 275) {
                                body.ag.modules[65].currScheme = 35;
                            } else if (info.id == 276) {
                                body.ag.modules[65].currScheme = 51;
                                body.ag.modules[67].currScheme = 4;
                                body.ag.modules[68].currScheme = 2;
                            } else if (info.id == 278) {
                                body.ag.modules[65].currScheme = 38;
                            } else if (info.id == 279) {
                                body.ag.modules[65].currScheme = 31;
                            } else if (info.id == 282) {
                                body.ag.modules[65].currScheme = 66;
                                body.ag.modules[67].currScheme = 6;
                            } else if (info.id == 284) {
                                body.ag.modules[65].currScheme = 69;
                            } else if (info.id == 287) {
                                body.ag.modules[65].currScheme = 70;
                            } else if (info.id == 289) {
                                body.ag.modules[65].currScheme = 61;
                            } else if (info.id == 290) {
                                body.ag.modules[65].currScheme = 52;
                            } else if (info.id == 293) {
                                body.ag.modules[65].currScheme = 53;
                            } else if (info.id == 294) {
                                body.ag.modules[65].currScheme = 65;
                            } else if (info.id == 295) {
                                body.ag.modules[65].currScheme = 58;
                            } else if (info.id == 296) {
                                body.ag.modules[65].currScheme = 64;
                                body.ag.modules[67].currScheme = 5;
                            } else if (info.id == 297) {
                                body.ag.modules[65].currScheme = 57;
                            } else if (info.id == 298) {
                                body.ag.modules[65].currScheme = 55;
                            } else if (info.id == 300) {
                                body.ag.modules[65].currScheme = 54;
                            } else if (info.id == 302) {
                                body.ag.modules[65].currScheme = 67;
                            } else if (info.id == 303) {
                                body.ag.modules[65].currScheme = 63;
                            } else if (info.id == 304) {
                                body.ag.modules[65].currScheme = 59;
                            } else if (info.id == 305) {
                                body.ag.modules[65].currScheme = 68;
                            } else if (info.id == 306) {
                                body.ag.modules[65].currScheme = 62;
                            } else if (info.id == 308) {
                                body.ag.modules[65].currScheme = 60;
                            }
                        } else {
                            body.ag.modules[68].currScheme = 1;
                        }
                        // As in visit mode, only id 97 is mirrored.
                        if (info.id == 97) {
                            body.getAction(184)
                                    .getFrameId(info.id)
                                    .paintFrameFlipX(g, area[i].centerX(), area[i].centerY(), 0, true, 1f, 1);
                        } else {
                            body.getAction(184)
                                    .getFrameId(info.id)
                                    .paintFrame(g, area[i].centerX(), area[i].centerY());
                        }
                    } else {
                        // Uncollected slot: the body is set up from clickId directly since there
                        // is no entry to read an id from.
                        body.setScale(1f);
                        CPerson.setEmo(body, -1, false);
                        body.setCurrScheme(6, clickId);
                        body.paint(g, 99999, 99999);
                        // Same override table as above, applied to the slot id so the silhouette
                        // matches the outfit a collected figure would show.
                        if (clickId != 5 && clickId != 19 && clickId != 32) {
                            if (clickId == 192) {
                                body.ag.modules[65].currScheme = 2;
                                body.ag.modules[67].currScheme = 2;
                            } else if (clickId == 193) {
                                body.ag.modules[65].currScheme = 3;
                            } else if (clickId == 195) {
                                body.ag.modules[65].currScheme = 1;
                                body.ag.modules[67].currScheme = 1;
                            } else if (clickId == 212) {
                                body.ag.modules[65].currScheme = 4;
                            } else if (clickId == 214) {
                                body.ag.modules[65].currScheme = 12;
                            } else if (clickId == 215) {
                                body.ag.modules[65].currScheme = 17;
                            } else if (clickId == 216) {
                                body.ag.modules[65].currScheme = 5;
                            } else if (clickId == 218) {
                                body.ag.modules[65].currScheme = 19;
                            } else if (clickId == 219) {
                                body.ag.modules[65].currScheme = 10;
                            } else if (clickId == 220) {
                                body.ag.modules[65].currScheme = 23;
                            } else if (clickId == 221) {
                                body.ag.modules[65].currScheme = 7;
                            } else if (clickId == 222) {
                                body.ag.modules[65].currScheme = 16;
                            } else if (clickId == 225) {
                                body.ag.modules[65].currScheme = 21;
                            } else if (clickId == 226) {
                                body.ag.modules[65].currScheme = 20;
                            } else if (clickId == 228) {
                                body.ag.modules[65].currScheme = 14;
                            } else if (clickId == 229) {
                                body.ag.modules[65].currScheme = 22;
                            } else if (clickId == 230) {
                                body.ag.modules[65].currScheme = 9;
                            } else if (clickId == 231) {
                                body.ag.modules[65].currScheme = 18;
                            } else if (clickId == 232) {
                                body.ag.modules[65].currScheme = 15;
                            } else if (clickId == 235) {
                                body.ag.modules[65].currScheme = 11;
                            } else if (clickId == 236) {
                                body.ag.modules[65].currScheme = 6;
                            } else if (clickId == 237) {
                                body.ag.modules[65].currScheme = 8;
                            } else if (clickId == 238) {
                                body.ag.modules[65].currScheme = 13;
                            } else if (clickId == 244) {
                                body.ag.modules[65].currScheme = 25;
                            } else if (clickId == 245) {
                                body.ag.modules[65].currScheme = 24;
                            } else if (clickId == 246) {
                                body.ag.modules[15].currScheme = 378;
                                body.ag.modules[65].currScheme = 26;
                            } else if (clickId == 247) {
                                body.ag.modules[65].currScheme = 34;
                            } else if (clickId == 248) {
                                body.ag.modules[65].currScheme = 40;
                            } else if (clickId == 250) {
                                body.ag.modules[65].currScheme = 50;
                            } else if (clickId == 251) {
                                body.ag.modules[65].currScheme = 45;
                            } else if (clickId == 252) {
                                body.ag.modules[65].currScheme = 47;
                            } else if (clickId == 253) {
                                body.ag.modules[65].currScheme = 37;
                            } else if (clickId == 257) {
                                body.ag.modules[65].currScheme = 42;
                            } else if (clickId == 258) {
                                body.ag.modules[65].currScheme = 43;
                            } else if (clickId == 259) {
                                body.ag.modules[65].currScheme = 46;
                            } else if (clickId == 260) {
                                body.ag.modules[65].currScheme = 29;
                            } else if (clickId == 261) {
                                body.ag.modules[65].currScheme = 28;
                            } else if (clickId == 262) {
                                body.ag.modules[65].currScheme = 30;
                            } else if (clickId == 264) {
                                body.ag.modules[65].currScheme = 56;
                            } else if (clickId == 265) {
                                body.ag.modules[65].currScheme = 48;
                            } else if (clickId == 266) {
                                body.ag.modules[65].currScheme = 39;
                            } else if (clickId == 267) {
                                body.ag.modules[65].currScheme = 41;
                            } else if (clickId == 268) {
                                body.ag.modules[65].currScheme = 36;
                            } else if (clickId == 269) {
                                body.ag.modules[65].currScheme = 44;
                                body.ag.modules[67].currScheme = 3;
                            } else if (clickId == 271) {
                                body.ag.modules[65].currScheme = 33;
                            } else if (clickId == 273) {
                                body.ag.modules[65].currScheme = 32;
                            } else if (clickId == 274) {
                                body.ag.modules[65].currScheme = 49;
                            } else if (clickId == 275) {
                                body.ag.modules[65].currScheme = 35;
                            } else if (clickId == 276) {
                                body.ag.modules[65].currScheme = 51;
                                body.ag.modules[67].currScheme = 4;
                                body.ag.modules[68].currScheme = 2;
                            } else if (clickId == 278) {
                                body.ag.modules[65].currScheme = 38;
                            } else if (clickId == 279) {
                                body.ag.modules[65].currScheme = 31;
                            } else if (clickId == 282) {
                                body.ag.modules[65].currScheme = 66;
                                body.ag.modules[67].currScheme = 6;
                            } else if (clickId == 284) {
                                body.ag.modules[65].currScheme = 69;
                            } else if (clickId == 287) {
                                body.ag.modules[65].currScheme = 70;
                            } else if (clickId == 289) {
                                body.ag.modules[65].currScheme = 61;
                            } else if (clickId == 290) {
                                body.ag.modules[65].currScheme = 52;
                            } else if (clickId == 293) {
                                body.ag.modules[65].currScheme = 53;
                            } else if (clickId == 294) {
                                body.ag.modules[65].currScheme = 65;
                            } else if (clickId == 295) {
                                body.ag.modules[65].currScheme = 58;
                            } else if (clickId == 296) {
                                body.ag.modules[65].currScheme = 64;
                                body.ag.modules[67].currScheme = 5;
                            } else if (clickId == 297) {
                                body.ag.modules[65].currScheme = 57;
                            } else if (clickId == 298) {
                                body.ag.modules[65].currScheme = 55;
                            } else if (clickId == 300) {
                                body.ag.modules[65].currScheme = 54;
                            } else if (clickId == 302) {
                                body.ag.modules[65].currScheme = 67;
                            } else if (clickId == 303) {
                                body.ag.modules[65].currScheme = 63;
                            } else if (clickId == 304) {
                                body.ag.modules[65].currScheme = 59;
                            } else if (clickId == 305) {
                                body.ag.modules[65].currScheme = 68;
                            } else if (clickId == 306) {
                                body.ag.modules[65].currScheme = 62;
                            } else if (clickId == 308) {
                                body.ag.modules[65].currScheme = 60;
                            }
                        } else {
                            body.ag.modules[68].currScheme = 1;
                        }
                        // staff not collected yet are drawn as a black silhouette
                        g.setColor(0x00000000, g.a);
                        // Drawn while the colour is black, so this frame and any repeat below come
                        // out as a silhouette.
                        if (clickId == 97) {
                            body.getAction(184)
                                    .getFrameId(clickId)
                                    .paintFrameFlipX(g, area[i].centerX(), area[i].centerY(), 0, true, 1f, 1);
                        } else {
                            body.getAction(184)
                                    .getFrameId(clickId)
                                    .paintFrame(g, area[i].centerX(), area[i].centerY());
                        }

                        // Id 92 is drawn four more times over the first draw in the same cell,
                        // five layers in all.
                        if (clickId == 92) {
                            body.getAction(184)
                                    .getFrameId(clickId)
                                    .paintFrame(g, area[i].centerX(), area[i].centerY());
                            body.getAction(184)
                                    .getFrameId(clickId)
                                    .paintFrame(g, area[i].centerX(), area[i].centerY());
                            body.getAction(184)
                                    .getFrameId(clickId)
                                    .paintFrame(g, area[i].centerX(), area[i].centerY());
                            body.getAction(184)
                                    .getFrameId(clickId)
                                    .paintFrame(g, area[i].centerX(), area[i].centerY());
                        }

                        // Restores 0xffffff before the next cell, so later figures and the name
                        // passes are not drawn black.
                        g.setColor(0xffffff, g.a);
                    }
                }
            }

            // Plates appear only for collected ids, so an uncollected cell shows just its
            // silhouette with no name.
            for (int i = 10; i < 31; i++) {
                int clickId = (page * pageFigmaSum) + i - 10;
                if (clickId == 97) {
                    clickId = 96;
                } else if (clickId == 96) {
                    clickId = 97;
                }
                if (StaffDef.datas.size() > clickId) {
                    StaffCollectionInfo info = getInfo(clickId);
                    if (info != null) {
                        anim.getAction(1).getFrame(144).paintFrame(g, area[i].centerX(), area[i].centerY() + 123);
                    }
                }
            }
            mm.font.setSize(16);
            for (int i = 10; i < 31; i++) {// 角色名字
                int clickId = (page * pageFigmaSum) + i - 10;
                if (clickId == 97) {
                    clickId = 96;
                } else if (clickId == 96) {
                    clickId = 97;
                }
                if (StaffDef.datas.size() > clickId) {
                    StaffCollectionInfo info = getInfo(clickId);
                    if (info != null) {
                        // info.id equals the swapped clickId here, so the name matches the figure
                        // drawn in the cell.
                        StaffDef.StaffDefBean def = StaffDef.datas.get(info.id);

                        mm.font.drawBorderedStringWidthGradual(g, def.SpName[Lan.TYPE], area[i].centerX(),
                                area[i].centerY() + 123, 3, 0xbb7209, 0xffffff, 0xfff000, 2, true);
                    }
                }
            }
        }

        // Drawn in both modes: kept-entry count over definition count, e.g. "12/300", centred in
        // area 9.
        mm.font.setSize(16);
        mm.font.drawString(g, current + "/" + total, area[9].centerX(), area[9].centerY(), 3);

        // Resets colour and transform so whatever draws after this dialog starts from defaults.
        g.setColor(0xffffff);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    /**
     * Linear search by staff id returning the first match, or null when that id was not kept;
     * own-mode paint calls it once per cell in each pass.
     */
    private StaffCollectionInfo getInfo(int clickId) {
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).id == clickId) {
                return infos.get(i);
            }
        }
        return null;
    }

    @Override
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

    @Override
    public boolean pointerPressed(float x, float y) {
        // The totalPage guard keeps hidden arrows from being armed on single-page grids.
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

    @Override
    public boolean pointerReleased(float x, float y) {
        // Each action needs both the release inside the area and the flag armed by a press on that
        // same area.
        if (area[7].contains(x, y) && prevPressed) {
            page--;
            // Going back from the first page wraps to the last, e.g. with 3 pages 0 becomes 2.
            if (page < 0) {
                page = totalPage - 1;
            }
        } else if (area[8].contains(x, y) && nextPressed) {
            page++;
            // Going past the last page wraps to 0.
            if (page >= totalPage) {
                page = 0;
            }
        } else if (area[1].contains(x, y) && closePressed) {
            // hide(true) is handed to the base notification; the dialog's resources stay until
            // clear is called.
            hide(true);
        } else {
            // Reached when no armed button matches; a release over a grid cell only logs its slot
            // number, page*21 plus the cell offset.
            for (int i = 10; i < 31; i++) {
                if (area[i].contains(x, y)) {
                    int clickId = (page * pageFigmaSum) + i - 10;
                    System.out.println("click " + clickId);
                }
            }
        }
        // Flags reset on every release, whether or not anything happened, so a drag away never
        // fires later.
        prevPressed = false;
        nextPressed = false;
        closePressed = false;
        // The base class still receives the release after this dialog has handled it.
        return super.pointerReleased(x, y);
    }

}
