/*
 * Shows a paged grid of staff figures, 21 per page, inside a dialog built from UI sprite frames.
 * The constructor filters the passed collection down to qualifying five-star entries, sorts them
 * by id, swaps the entries with ids 96 and 97, and works out the page count. On each call, paint
 * draws the panels, buttons, title, grid and a collected/total counter. In the player's own view
 * every StaffDef index gets a slot, and missing figures are drawn as black silhouettes; when
 * mm.visitOthers is set, only the filtered entries are shown. A press arms the prev, next or close
 * button, and the action runs only when the release lands on that same button.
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
 * A Notification subclass. Both pointer handlers pass the event on to super after their own
 * handling, and clear releases the sprite players this dialog loaded.
 */
public class FigmaDecorateDialog extends Notification{

	/**
	 * Shared manager that supplies the font, the language sprite for the close button, the explore
	 * dialog's arrow frames and the visitOthers flag that picks which grid paint draws.
	 */
	public MGC2MapManager mm;
	
	/**
	 * One avatar player reused for every slot; each slot sets its scheme and module overrides
	 * again before drawing its frame of action 184.
	 */
	public TPlayerr body;
	public Playerr anim;
	/**
	 * Layout rectangles read from frame 110 of action 0: 0 and 3–6 are nine-patch panels, 1 is
	 * close, 2 is the title, 7 and 8 are prev/next, 9 is the counter, and 10–30 are the 21 grid
	 * slots.
	 */
	public CollisionArea[] area;
	
	/**
	 * Filtered entries in ascending id order, except that the 96 and 97 entries are swapped. The
	 * list is emptied by clear.
	 */
	private ArrayList<StaffCollectionInfo> infos=new ArrayList<>();
	
	/**
	 * Zero-based page index, shown as page+1 in the title and kept within [0, totalPage) by the
	 * wrap-around in pointerReleased.
	 */
	private int page=0;
	/**
	 * Number of entries that passed the constructor filter, so it equals infos.size() after
	 * construction; it is painted as the counter's numerator.
	 */
	private int current=0;
	/**
	 * Size of StaffDef.datas, used as the counter's denominator in both views.
	 */
	private int total;
	
	/**
	 * Each flag is set by pointerPressed on its button; pointerReleased acts only while it is set.
	 */
	private boolean prevPressed;
	private boolean nextPressed;
	private boolean closePressed;
	
	/**
	 * Slots per page; it must match the 21 grid areas 10–30 that paint iterates over.
	 */
	private int pageFigmaSum=7*3;
	
	/**
	 * Page count. The prev/next arrows are drawn and can be pressed only when it is above one.
	 */
	private int totalPage=1;
	
	/**
	 * Reads the passed list without keeping it. The body and UI sprites are loaded here and stay
	 * owned by the dialog until clear.
	 */
	public FigmaDecorateDialog(MGC2MapManager mm,ArrayList<StaffCollectionInfo> infos){
		this.mm=mm;
		body = new TPlayerr(Sys.avatarRoot + Statics.staffBodyPath, Statics.useTimothyBuffer);
		// Action 1 of this sprite holds the panel, badge and name-plate frames; action 0 supplies
		// the layout frame.
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		
		area = anim.getAction(0).getFrame(110).getReformedCollisionAreas();
		appear = smallPanel;
		StaffCollectionInfo trains=null;
		StaffCollectionInfo lyrics=null;
		for(int i=0;i<infos.size();i++) {
			StaffCollectionInfo current = infos.get(i);
			// Ids 86–89 qualify on five stars alone; every other id also needs isSpecial().
			if(current.id!=86&&current.id!=87&&current.id!=88&&current.id!=89) {
				if(current.star==5&&current.isSpecial()) {
					this.current++;
					this.infos.add(current);
				}
			}else {
				if(current.star==5) {
					this.current++;
					this.infos.add(current);
				}
			}
			// The 96 and 97 entries are captured from the unfiltered input, so either may still be
			// missing from the filtered list.
			if(current.id==96) {
				trains=infos.get(i);
			}else if(current.id==97) {
				lyrics=infos.get(i);
			}
		}
		
		// Exchange sort: each outer pass leaves the smallest remaining id at position i, giving
		// ascending id order.
		for(int i=0;i<this.infos.size();++i) {
			for(int j=i+1;j<this.infos.size();++j) {
				StaffCollectionInfo a = this.infos.get(i);
				StaffCollectionInfo b = this.infos.get(j);
				if(a.getId()>b.getId()) {
					this.infos.set(i, b);
					this.infos.set(j, a);
				}
			}
		}
		
		// After sorting, the 96 and 97 entries trade places, so 97 comes first in the visitor
		// grid. The own-view grid matches this by swapping those two indexes in paint.
		if(trains!=null && lyrics!=null) {
			int indexOfTrain=this.infos.indexOf(trains);
			int indexOfLyrics=this.infos.indexOf(lyrics);
			
			// Swaps only when both captured entries also passed the filter; otherwise indexOf
			// returns -1 and the order stays as sorted.
			if(indexOfTrain!=-1&&indexOfLyrics!=-1) {
				this.infos.set(indexOfLyrics, trains);
				this.infos.set(indexOfTrain, lyrics);
			}
		}
		
		this.total=StaffDef.datas.size();
		
		// Ceiling division: 45 entries give 45/21 = 2, plus 1 for the remainder 3, so 3 pages,
		// while exactly 42 gives 2. Visitors page over the filtered list and the owner pages over
		// every StaffDef entry. An empty list gives 0 pages, which hides the arrows.
		if(mm.visitOthers) {
			totalPage=this.infos.size()/pageFigmaSum+(this.infos.size()%pageFigmaSum==0?0:1);
		}else {
			totalPage=StaffDef.datas.size()/pageFigmaSum+(StaffDef.datas.size()%pageFigmaSum==0?0:1);
		}
		
	}

	@Override
	public void paint(Graphics g, float xx, float yy) {
		// The parent paints first; then the panels, buttons, title, grid and counter are drawn
		// over it in that order.
		super.paint(g, xx, yy);
		
		anim.getAction(1).getFrame(140).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(141).paintNinePatch(g, area[3]);
		
		anim.getAction(1).getFrame(142).paintNinePatch(g, area[4]);
		anim.getAction(1).getFrame(142).paintNinePatch(g, area[5]);
		anim.getAction(1).getFrame(142).paintNinePatch(g, area[6]);
		
		// The close button comes from the language sprite and is drawn with 0.9 instead of 1 while
		// it is held down.
		mm.lanRes.getAction(0).getFrame(38).paintFrame(g, area[1], closePressed?0.9f:1);
		
		anim.getAction(1).getFrame(143).paintFrame(g, area[9]);
		
		// The arrows are hidden on a single page, which matches pointerPressed ignoring them.
		if(totalPage>1) {
			mm.exploreDialog.explore.getAction(2).getFrame(8).paintFrame(g, area[7],prevPressed?0.9f:1);
			mm.exploreDialog.explore.getAction(2).getFrame(9).paintFrame(g, area[8],nextPressed?0.9f:1);
		}
		
		// The title with the one-based page number is skipped while the dialog is hiding.
		if(!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g,Lan.infos[23][0]+"#"+(page+1), area[2].x+xx, area[2].centerY()+yy, 6, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}
		
		// Own view: one slot per StaffDef index, whether or not the player has that figure.
		if(!mm.visitOthers) {
			/*圖標*/
			for(int i=10;i<31;i++) {
				// Slot i maps to index j = page*21 + (i-10); for example, page 4, slot 15 gives
				// 84+5 = 89. Indexes 96 and 97 are exchanged so these slots follow the order built
				// in the constructor.
				int j=page*pageFigmaSum+i-10;
				if(j==97) j=96;
				else if(j==96) j=97;
				// On the last page, slots past the final StaffDef index are left empty.
				if(!(StaffDef.datas.size()>j)) continue;
				// getInfo returns null for figures missing from the filtered list. Those figures
				// get badge frame 147, as non-special entries do.
				StaffCollectionInfo inf = getInfo(j);
				if(inf!=null&&inf.special) {
					anim.getAction(1).getFrame(146).paintFrame(g, area[i].centerX(), area[i].centerY()+85);
				}else {
					anim.getAction(1).getFrame(147).paintFrame(g, area[i].centerX(), area[i].centerY()+85);
				}
			}
			
			// Each pass covers all 21 slots before the next pass starts, so badges lie under the
			// figures and name plates lie over them.
			for(int i=10;i<31;i++) {
				int j=page*pageFigmaSum+i-10;
				if(j==97) j=96;
				else if(j==96) j=97;
				if(!(StaffDef.datas.size()>j)) continue;
				StaffCollectionInfo inf = getInfo(j);
				if(inf!=null) {
					// Scheme 6 takes the entry id, which equals j because getInfo matched on it.
					// The paint at (99999, 99999), away from every slot, and the module overrides
					// below all happen before the slot's frame is drawn.
					body.setScale(1);
					CPerson.setEmo(body, -1, false);
					body.setCurrScheme(6, inf.getId());
					body.paint(g, 99999, 99999);
					
					// Figures 5, 19 and 32 use scheme 1 of module 68; the empty branch leaves the
					// others unchanged.
					if(j!=5&&j!=19&&j!=32) {
					}else {
						body.ag.modules[68].currScheme=1;
					}
					// per-figure overrides of the body module schemes
					if(j==192) {
						body.ag.modules[65].currScheme=2;
						body.ag.modules[67].currScheme=2;
					}else if(j==193) {
						body.ag.modules[65].currScheme=3;
					}else if(j==195) {
						body.ag.modules[65].currScheme=1;
						body.ag.modules[67].currScheme=1;
					}else if(j==212) {
						body.ag.modules[65].currScheme=4;
					}else if(j==214) {
						body.ag.modules[65].currScheme=12;
					}else if(j==215) {
						body.ag.modules[65].currScheme=17;
					}else if(j==216) {
						body.ag.modules[65].currScheme=5;
					}else if(j==218) {
						body.ag.modules[65].currScheme=19;
					}else if(j==219) {
						body.ag.modules[65].currScheme=10;
					}else if(j==220) {
						body.ag.modules[65].currScheme=23;
					}else if(j==221) {
						body.ag.modules[65].currScheme=7;
					}else if(j==222) {
						body.ag.modules[65].currScheme=16;
					}else if(j==225) {
						body.ag.modules[65].currScheme=21;
					}else if(j==226) {
						body.ag.modules[65].currScheme=20;
					}else if(j==228) {
						body.ag.modules[65].currScheme=14;
					}else if(j==229) {
						body.ag.modules[65].currScheme=22;
					}else if(j==230) {
						body.ag.modules[65].currScheme=9;
					}else if(j==231) {
						body.ag.modules[65].currScheme=18;
					}else if(j==232) {
						body.ag.modules[65].currScheme=15;
					}else if(j==235) {
						body.ag.modules[65].currScheme=11;
					}else if(j==236) {
						body.ag.modules[65].currScheme=6;
					}else if(j==237) {
						body.ag.modules[65].currScheme=8;
					}else if(j==238) {
						body.ag.modules[65].currScheme=13;
					}else if(j==244) {
						body.ag.modules[65].currScheme=25;
					}else if(j==245) {
						body.ag.modules[65].currScheme=24;
					}else if(j==246) {
						// 246 is the only id in this chain that also sets module 15.
						body.ag.modules[15].currScheme=378;
						body.ag.modules[65].currScheme=26;
					}else if(j==247) {
						body.ag.modules[65].currScheme=34;
					}else if(j==248) {
						body.ag.modules[65].currScheme=40;
					}else if(j==250) {
						body.ag.modules[65].currScheme=50;
					}else if(j==251) {
						body.ag.modules[65].currScheme=45;
					}else if(j==252) {
						body.ag.modules[65].currScheme=47;
					}else if(j==253) {
						body.ag.modules[65].currScheme=37;
					}else if(j==257) {
						body.ag.modules[65].currScheme=42;
					}else if(j==258) {
						body.ag.modules[65].currScheme=43;
					}else if(j==259) {
						body.ag.modules[65].currScheme=46;
					}else if(j==260) {
						body.ag.modules[65].currScheme=29;
					}else if(j==261) {
						body.ag.modules[65].currScheme=28;
					}else if(j==262) {
						body.ag.modules[65].currScheme=30;
					}else if(j==264) {
						body.ag.modules[65].currScheme=56;
					}else if(j==265) {
						body.ag.modules[65].currScheme=48;
					}else if(j==266) {
						body.ag.modules[65].currScheme=39;
					}else if(j==267) {
						body.ag.modules[65].currScheme=41;
					}else if(j==268) {
						body.ag.modules[65].currScheme=36;
					}else if(j==269) {
						body.ag.modules[65].currScheme=44;
						body.ag.modules[67].currScheme=3;
					}else if(j==271) {
						body.ag.modules[65].currScheme=33;
					}else if(j==273) {
						body.ag.modules[65].currScheme=32;
					}else if(j==274) {
						body.ag.modules[65].currScheme=49;
					}else if(j==275) {
						body.ag.modules[65].currScheme=35;
					}else if(j==276) {
						// 276 is the only id in this chain that sets modules 65, 67 and 68
						// together.
						body.ag.modules[65].currScheme=51;
						body.ag.modules[67].currScheme=4;
						body.ag.modules[68].currScheme=2;
					}else if(j==278) {
						body.ag.modules[65].currScheme=38;
					}else if(j==279) {
						body.ag.modules[65].currScheme=31;
					}else if(j==282) {
						body.ag.modules[65].currScheme=66;
						body.ag.modules[67].currScheme=6;
					}else if(j==284) {
						body.ag.modules[65].currScheme=69;
					}else if(j==287) {
						body.ag.modules[65].currScheme=70;
					}else if(j==289) {
						body.ag.modules[65].currScheme=61;
					}else if(j==290) {
						body.ag.modules[65].currScheme=52;
					}else if(j==293) {
						body.ag.modules[65].currScheme=53;
					}else if(j==294) {
						body.ag.modules[65].currScheme=65;
					}else if(j==295) {
						body.ag.modules[65].currScheme=58;
					}else if(j==296) {
						body.ag.modules[65].currScheme=64;
						body.ag.modules[67].currScheme=5;
					}else if(j==297) {
						body.ag.modules[65].currScheme=57;
					}else if(j==298) {
						body.ag.modules[65].currScheme=55;
					}else if(j==300) {
						body.ag.modules[65].currScheme=54;
					}else if(j==302) {
						body.ag.modules[65].currScheme=67;
					}else if(j==303) {
						body.ag.modules[65].currScheme=63;
					}else if(j==304) {
						body.ag.modules[65].currScheme=59;
					}else if(j==305) {
						body.ag.modules[65].currScheme=68;
					}else if(j==306) {
						body.ag.modules[65].currScheme=62;
					}else if(j==308) {
						body.ag.modules[65].currScheme=60;
					}
					// Figure 97 is drawn mirrored with paintFrameFlipX; every other figure uses
					// the plain action 184 frame for its id.
					if(j==97) {
						body.getAction(184).getFrameId(inf.getId()).paintFrameFlipX(g, area[i].centerX(), area[i].centerY(),0,true,1,1);
					}else {
						body.getAction(184).getFrameId(inf.getId()).paintFrame(g, area[i].centerX(), area[i].centerY());
					}
				}else {
					// Missing figure: the same setup, but keyed by the index j because there is no
					// entry, then drawn in black.
					body.setScale(1);
					CPerson.setEmo(body, -1, false);
					body.setCurrScheme(6, j);
					body.paint(g, 99999, 99999);
					
					if(j!=5&&j!=19&&j!=32) {
					}else {
						body.ag.modules[68].currScheme=1;
					}
					// per-figure overrides of the body module schemes
					if(j==192) {
						body.ag.modules[65].currScheme=2;
						body.ag.modules[67].currScheme=2;
					}else if(j==193) {
						body.ag.modules[65].currScheme=3;
					}else if(j==195) {
						body.ag.modules[65].currScheme=1;
						body.ag.modules[67].currScheme=1;
					}else if(j==212) {
						body.ag.modules[65].currScheme=4;
					}else if(j==214) {
						body.ag.modules[65].currScheme=12;
					}else if(j==215) {
						body.ag.modules[65].currScheme=17;
					}else if(j==216) {
						body.ag.modules[65].currScheme=5;
					}else if(j==218) {
						body.ag.modules[65].currScheme=19;
					}else if(j==219) {
						body.ag.modules[65].currScheme=10;
					}else if(j==220) {
						body.ag.modules[65].currScheme=23;
					}else if(j==221) {
						body.ag.modules[65].currScheme=7;
					}else if(j==222) {
						body.ag.modules[65].currScheme=16;
					}else if(j==225) {
						body.ag.modules[65].currScheme=21;
					}else if(j==226) {
						body.ag.modules[65].currScheme=20;
					}else if(j==228) {
						body.ag.modules[65].currScheme=14;
					}else if(j==229) {
						body.ag.modules[65].currScheme=22;
					}else if(j==230) {
						body.ag.modules[65].currScheme=9;
					}else if(j==231) {
						body.ag.modules[65].currScheme=18;
					}else if(j==232) {
						body.ag.modules[65].currScheme=15;
					}else if(j==235) {
						body.ag.modules[65].currScheme=11;
					}else if(j==236) {
						body.ag.modules[65].currScheme=6;
					}else if(j==237) {
						body.ag.modules[65].currScheme=8;
					}else if(j==238) {
						body.ag.modules[65].currScheme=13;
					}else if(j==244) {
						body.ag.modules[65].currScheme=25;
					}else if(j==245) {
						body.ag.modules[65].currScheme=24;
					}else if(j==246) {
						body.ag.modules[15].currScheme=378;
						body.ag.modules[65].currScheme=26;
					}else if(j==247) {
						body.ag.modules[65].currScheme=34;
					}else if(j==248) {
						body.ag.modules[65].currScheme=40;
					}else if(j==250) {
						body.ag.modules[65].currScheme=50;
					}else if(j==251) {
						body.ag.modules[65].currScheme=45;
					}else if(j==252) {
						body.ag.modules[65].currScheme=47;
					}else if(j==253) {
						body.ag.modules[65].currScheme=37;
					}else if(j==257) {
						body.ag.modules[65].currScheme=42;
					}else if(j==258) {
						body.ag.modules[65].currScheme=43;
					}else if(j==259) {
						body.ag.modules[65].currScheme=46;
					}else if(j==260) {
						body.ag.modules[65].currScheme=29;
					}else if(j==261) {
						body.ag.modules[65].currScheme=28;
					}else if(j==262) {
						body.ag.modules[65].currScheme=30;
					}else if(j==264) {
						body.ag.modules[65].currScheme=56;
					}else if(j==265) {
						body.ag.modules[65].currScheme=48;
					}else if(j==266) {
						body.ag.modules[65].currScheme=39;
					}else if(j==267) {
						body.ag.modules[65].currScheme=41;
					}else if(j==268) {
						body.ag.modules[65].currScheme=36;
					}else if(j==269) {
						body.ag.modules[65].currScheme=44;
						body.ag.modules[67].currScheme=3;
					}else if(j==271) {
						body.ag.modules[65].currScheme=33;
					}else if(j==273) {
						body.ag.modules[65].currScheme=32;
					}else if(j==274) {
						body.ag.modules[65].currScheme=49;
					}else if(j==275) {
						body.ag.modules[65].currScheme=35;
					}else if(j==276) {
						body.ag.modules[65].currScheme=51;
						body.ag.modules[67].currScheme=4;
						body.ag.modules[68].currScheme=2;
					}else if(j==278) {
						body.ag.modules[65].currScheme=38;
					}else if(j==279) {
						body.ag.modules[65].currScheme=31;
					}else if(j==282) {
						body.ag.modules[65].currScheme=66;
						body.ag.modules[67].currScheme=6;
					}else if(j==284) {
						body.ag.modules[65].currScheme=69;
					}else if(j==287) {
						body.ag.modules[65].currScheme=70;
					}else if(j==289) {
						body.ag.modules[65].currScheme=61;
					}else if(j==290) {
						body.ag.modules[65].currScheme=52;
					}else if(j==293) {
						body.ag.modules[65].currScheme=53;
					}else if(j==294) {
						body.ag.modules[65].currScheme=65;
					}else if(j==295) {
						body.ag.modules[65].currScheme=58;
					}else if(j==296) {
						body.ag.modules[65].currScheme=64;
						body.ag.modules[67].currScheme=5;
					}else if(j==297) {
						body.ag.modules[65].currScheme=57;
					}else if(j==298) {
						body.ag.modules[65].currScheme=55;
					}else if(j==300) {
						body.ag.modules[65].currScheme=54;
					}else if(j==302) {
						body.ag.modules[65].currScheme=67;
					}else if(j==303) {
						body.ag.modules[65].currScheme=63;
					}else if(j==304) {
						body.ag.modules[65].currScheme=59;
					}else if(j==305) {
						body.ag.modules[65].currScheme=68;
					}else if(j==306) {
						body.ag.modules[65].currScheme=62;
					}else if(j==308) {
						body.ag.modules[65].currScheme=60;
					}
					// figures not yet collected are drawn as black silhouettes
					g.setColor(0, g.a);
					if(j==97) {
						body.getAction(184).getFrameId(j).paintFrameFlipX(g, area[i].centerX(), area[i].centerY(),0,true,1,1);
					}else {
						body.getAction(184).getFrameId(j).paintFrame(g, area[i].centerX(), area[i].centerY());
					}
					// Figure 92 gets four more black draws on top, five in all.
					if(j==92) {
						body.getAction(184).getFrameId(j).paintFrame(g, area[i].centerX(), area[i].centerY());
						body.getAction(184).getFrameId(j).paintFrame(g, area[i].centerX(), area[i].centerY());
						body.getAction(184).getFrameId(j).paintFrame(g, area[i].centerX(), area[i].centerY());
						body.getAction(184).getFrameId(j).paintFrame(g, area[i].centerX(), area[i].centerY());
					}
					// Switches back to white, keeping the current alpha, so the following slots
					// and passes are not drawn black.
					g.setColor(0x00FFFFFF, g.a);
				}
			}
			
			// Third pass: frame 144 is drawn 123 px below the slot centre, for collected figures
			// only.
			for(int i=10;i<31;i++) {
				int j=page*pageFigmaSum+i-10;
				if(j==97) j=96;
				else if(j==96) j=97;
				if(!(StaffDef.datas.size()>j)) continue;
				StaffCollectionInfo inf = getInfo(j);
				if(inf!=null) {
					anim.getAction(1).getFrame(144).paintFrame(g,area[i].centerX(), area[i].centerY()+123);//名字背景
				}
			}
			mm.font.setSize(16);
			for(int i=10;i<31;i++) {
				int j=page*pageFigmaSum+i-10;
				if(j==97) j=96;
				else if(j==96) j=97;
				if(!(StaffDef.datas.size()>j)) continue;
				StaffCollectionInfo inf = getInfo(j);
				if(inf!=null) {
					// The name is looked up in StaffDef by the entry id and taken from column
					// Lan.TYPE, then drawn over that slot's plate.
					StaffDef.StaffDefBean staffDef = StaffDef.datas.get(inf.getId());
					mm.font.drawBorderedStringWidthGradual(g,staffDef.SpName[Lan.TYPE], area[i].centerX(), area[i].centerY()+123, 3, 0xBB7209, 0xFFFFFF, 0xFFF000, 2, true);
				}
			}
		}else {
			// Visitor view: j indexes the filtered list, which is already swapped, so there is no
			// 96/97 exchange here, and slots past its size stay empty.
			for(int i=10;i<31;i++) {
				int j=page*pageFigmaSum+i-10;
				if(!(infos.size()>j)) continue;
				StaffCollectionInfo inf = infos.get(j);
				// This view calls isSpecial(), while the own view reads the special field.
				if(inf.isSpecial()) {
					anim.getAction(1).getFrame(146).paintFrame(g, area[i].centerX(), area[i].centerY()+85);
				}else {
					anim.getAction(1).getFrame(147).paintFrame(g, area[i].centerX(), area[i].centerY()+85);
				}
			}
			
			for(int i=10;i<31;i++) {
				int j=page*pageFigmaSum+i-10;
				if(!(infos.size()>j)) continue;
				StaffCollectionInfo inf = infos.get(j);
				body.setScale(1);
				CPerson.setEmo(body, -1, false);
				body.setCurrScheme(6, inf.getId());
				body.paint(g, 99999, 99999);
				
				// Same module 68 rule as the own view, keyed by entry id: ids 5, 19 and 32 use
				// scheme 1.
				if(inf.getId()!=5&&inf.getId()!=19&&inf.getId()!=32) {
				}else {
					body.ag.modules[68].currScheme=1;
				}
				// per-figure overrides of the body module schemes
				if(inf.getId()==192) {
					body.ag.modules[65].currScheme=2;
					body.ag.modules[67].currScheme=2;
				}else if(inf.getId()==193) {
					body.ag.modules[65].currScheme=3;
				}else if(inf.getId()==195) {
					body.ag.modules[65].currScheme=1;
					body.ag.modules[67].currScheme=1;
				}else if(inf.getId()==212) {
					body.ag.modules[65].currScheme=4;
				}else if(inf.getId()==214) {
					body.ag.modules[65].currScheme=12;
				}else if(inf.getId()==215) {
					body.ag.modules[65].currScheme=17;
				}else if(inf.getId()==216) {
					body.ag.modules[65].currScheme=5;
				}else if(inf.getId()==218) {
					body.ag.modules[65].currScheme=19;
				}else if(inf.getId()==219) {
					body.ag.modules[65].currScheme=10;
				}else if(inf.getId()==220) {
					body.ag.modules[65].currScheme=23;
				}else if(inf.getId()==221) {
					body.ag.modules[65].currScheme=7;
				}else if(inf.getId()==222) {
					body.ag.modules[65].currScheme=16;
				}else if(inf.getId()==225) {
					body.ag.modules[65].currScheme=21;
				}else if(inf.getId()==226) {
					body.ag.modules[65].currScheme=20;
				}else if(inf.getId()==228) {
					body.ag.modules[65].currScheme=14;
				}else if(inf.getId()==229) {
					body.ag.modules[65].currScheme=22;
				}else if(inf.getId()==230) {
					body.ag.modules[65].currScheme=9;
				}else if(inf.getId()==231) {
					body.ag.modules[65].currScheme=18;
				}else if(inf.getId()==232) {
					body.ag.modules[65].currScheme=15;
				}else if(inf.getId()==235) {
					body.ag.modules[65].currScheme=11;
				}else if(inf.getId()==236) {
					body.ag.modules[65].currScheme=6;
				}else if(inf.getId()==237) {
					body.ag.modules[65].currScheme=8;
				}else if(inf.getId()==238) {
					body.ag.modules[65].currScheme=13;
				}else if(inf.getId()==238) {
					body.ag.modules[65].currScheme=13;
				}else if(inf.getId()==238) {
					body.ag.modules[65].currScheme=13;
				}else if(inf.getId()==244) {
					body.ag.modules[65].currScheme=25;
				}else if(inf.getId()==245) {
					body.ag.modules[65].currScheme=24;
				}else if(inf.getId()==246) {
					body.ag.modules[15].currScheme=378;
					body.ag.modules[65].currScheme=26;
				}else if(inf.getId()==247) {
					body.ag.modules[65].currScheme=34;
				}else if(inf.getId()==248) {
					body.ag.modules[65].currScheme=40;
				}else if(inf.getId()==250) {
					body.ag.modules[65].currScheme=50;
				}else if(inf.getId()==251) {
					body.ag.modules[65].currScheme=45;
				}else if(inf.getId()==252) {
					body.ag.modules[65].currScheme=47;
				}else if(inf.getId()==253) {
					body.ag.modules[65].currScheme=37;
				}else if(inf.getId()==257) {
					body.ag.modules[65].currScheme=42;
				}else if(inf.getId()==258) {
					body.ag.modules[65].currScheme=43;
				}else if(inf.getId()==259) {
					body.ag.modules[65].currScheme=46;
				}else if(inf.getId()==260) {
					body.ag.modules[65].currScheme=29;
				}else if(inf.getId()==261) {
					body.ag.modules[65].currScheme=28;
				}else if(inf.getId()==262) {
					body.ag.modules[65].currScheme=30;
				}else if(inf.getId()==264) {
					body.ag.modules[65].currScheme=56;
				}else if(inf.getId()==265) {
					body.ag.modules[65].currScheme=48;
				}else if(inf.getId()==266) {
					body.ag.modules[65].currScheme=39;
				}else if(inf.getId()==267) {
					body.ag.modules[65].currScheme=41;
				}else if(inf.getId()==268) {
					body.ag.modules[65].currScheme=36;
				}else if(inf.getId()==269) {
					body.ag.modules[65].currScheme=44;
					body.ag.modules[67].currScheme=3;
				}else if(inf.getId()==271) {
					body.ag.modules[65].currScheme=33;
				}else if(inf.getId()==273) {
					body.ag.modules[65].currScheme=32;
				}else if(inf.getId()==274) {
					body.ag.modules[65].currScheme=49;
				}else if(inf.getId()==275) {
					body.ag.modules[65].currScheme=35;
				}else if(inf.getId()==276) {
					body.ag.modules[65].currScheme=51;
					body.ag.modules[67].currScheme=4;
					body.ag.modules[68].currScheme=2;
				}else if(inf.getId()==278) {
					body.ag.modules[65].currScheme=38;
				}else if(inf.getId()==279) {
					body.ag.modules[65].currScheme=31;
				}else if(inf.getId()==282) {
					body.ag.modules[65].currScheme=66;
					body.ag.modules[67].currScheme=6;
				}else if(inf.getId()==284) {
					body.ag.modules[65].currScheme=69;
				}else if(inf.getId()==287) {
					body.ag.modules[65].currScheme=70;
				}else if(inf.getId()==289) {
					body.ag.modules[65].currScheme=61;
				}else if(inf.getId()==290) {
					body.ag.modules[65].currScheme=52;
				}else if(inf.getId()==293) {
					body.ag.modules[65].currScheme=53;
				}else if(inf.getId()==294) {
					body.ag.modules[65].currScheme=65;
				}else if(inf.getId()==295) {
					body.ag.modules[65].currScheme=58;
				}else if(inf.getId()==296) {
					body.ag.modules[65].currScheme=64;
					body.ag.modules[67].currScheme=5;
				}else if(inf.getId()==297) {
					body.ag.modules[65].currScheme=57;
				}else if(inf.getId()==298) {
					body.ag.modules[65].currScheme=55;
				}else if(inf.getId()==300) {
					body.ag.modules[65].currScheme=54;
				}else if(inf.getId()==302) {
					body.ag.modules[65].currScheme=67;
				}else if(inf.getId()==303) {
					body.ag.modules[65].currScheme=63;
				}else if(inf.getId()==304) {
					body.ag.modules[65].currScheme=59;
				}else if(inf.getId()==305) {
					body.ag.modules[65].currScheme=68;
				}else if(inf.getId()==306) {
					body.ag.modules[65].currScheme=62;
				}else if(inf.getId()==308) {
					body.ag.modules[65].currScheme=60;
				}else if(inf.getId()==999) {
					body.ag.modules[65].currScheme=1;
					body.ag.modules[67].currScheme=1;
					body.ag.modules[68].currScheme=1;
				}
				
				// Id 97 is mirrored here as well, so it faces the same way in both views.
				if(inf.getId()==97) {
					body.getAction(184).getFrameId(inf.getId()).paintFrameFlipX(g, area[i].centerX(), area[i].centerY(),0,true,1,1);
				}else {
					body.getAction(184).getFrameId(inf.getId()).paintFrame(g, area[i].centerX(), area[i].centerY());
				}
			}
			
			// Name plates use the same 123 px offset as the own view.
			for(int i=10;i<31;i++) {
				int j=page*pageFigmaSum+i-10;
				if(!(infos.size()>j)) continue;
				StaffCollectionInfo inf = infos.get(j);
				if(inf!=null) {
					anim.getAction(1).getFrame(144).paintFrame(g,area[i].centerX(), area[i].centerY()+123);//名字背景
				}
			}
			
			mm.font.setSize(16);
			// Names come from StaffDef by entry id in the current language column, the same as in
			// the own view.
			for(int i=10;i<31;i++) {
				int j=page*pageFigmaSum+i-10;
				if(!(infos.size()>j)) continue;
				StaffCollectionInfo inf = infos.get(j);
				if(inf!=null) {
					StaffDef.StaffDefBean staffDef = StaffDef.datas.get(inf.getId());
					mm.font.drawBorderedStringWidthGradual(g,staffDef.SpName[Lan.TYPE], area[i].centerX(), area[i].centerY()+123, 3, 0xBB7209, 0xFFFFFF, 0xFFF000, 2, true);
				}
			}
		}
		
		// Filtered count over all StaffDef entries, for example 12/300, centred on area 9 in both
		// views.
		mm.font.setSize(16);
		mm.font.drawString(g, current+"/"+total, area[9].centerX(), area[9].centerY(), 3);
		
		// Color and transform are reset so that drawing after this dialog starts from white and
		// the default matrix.
		g.setColor(0xFFFFFF);
		
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}
	
	/**
	 * Linear search of the filtered list by id that returns the first match, or null when that id
	 * did not pass the constructor filter. In the own view paint calls it in all four slot passes,
	 * so up to 84 searches per frame.
	 */
	private StaffCollectionInfo getInfo(int id) {
		for(int i=0;i<infos.size();++i) {
			if(infos.get(i).id==id) return infos.get(i);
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
		if(totalPage>1&&area[7].contains(x, y)) {
			SoundPlayer.play("btn_bubble2");
			prevPressed=true;
		}else if(totalPage>1&&area[8].contains(x, y)) {
			SoundPlayer.play("btn_bubble2");
			nextPressed=true;
		}else if(area[1].contains(x, y)) {
			SoundPlayer.play("btn_close");
			closePressed=true;
		}
		return super.pointerPressed(x, y);
	}
	
	@Override
	public boolean pointerReleased(float x, float y) {
		if(area[7].contains(x, y)&&prevPressed) {
			// Paging wraps: with 3 pages, prev from page 0 goes to 2, and next from 2 goes back to
			// 0.
			page--;
			if(page<0) page=totalPage-1;
		}else if(area[8].contains(x, y)&&nextPressed) {
			page++;
			if(page>=totalPage) page=0;
		}else if(area[1].contains(x, y)&&closePressed) {
			hide(true);
		}else {
			// A release that triggers no button is checked against areas 20–30; a hit only prints
			// the index page*21 + (i-20).
			for(int i=20;i<31;i++) {
				if(area[i].contains(x, y)) {
					int j=page*pageFigmaSum+i-20;
					System.out.println("click "+j);
				}
			}
		}
		// All flags clear on every release, so pressing a button and releasing elsewhere cancels
		// it.
		prevPressed=nextPressed=closePressed=false;
		return super.pointerReleased(x, y);
	}
}
