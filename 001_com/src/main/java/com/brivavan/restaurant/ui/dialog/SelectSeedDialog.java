/*
 * Shows a seed-picking dialog for one StaffFlowerDeco, with a title, a cancel button, footer text
 * and a scrolling SeedList built from the user's seeds. SeedList sorts the seeds by staff id and
 * packs them seven to a row. Each row, a SeedItem, tracks which seed slot was pressed. Releasing
 * on that same slot sends a sow request for the deco and closes the dialog. The dialog's press
 * flags decide whether drags and releases reach the list, and every release clears them.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.SeedBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.staffroom.objs.StaffFlowerDeco;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class SelectSeedDialog extends Notification {
	public Playerr anim;
	public CollisionArea[] area;

	private boolean cancelPressed;
	public Playerr icon;

	private StaffFlowerDeco deco;
	public SeedList list;

	private boolean listPressed;

	public MGC2MapManager mm;

	public CollisionArea[] itemArea;

	private int selectedGift = -1;

	public SelectSeedDialog(MGC2MapManager mm,StaffFlowerDeco deco) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Region roles follow from use below: 0 panel, 1 title, 2 cancel, 3 and 4 inner panels (4
		// also holds the footer text), 5 list bounds.
		area = anim.getAction(0).getFrame(115).getReformedCollisionAreas();
		itemArea = anim.getAction(0).getFrame(116).getCollisionAreas();

		icon = new Playerr(Sys.spriteRoot + "Icon_Staff", true, true);

		this.deco=deco;
		list = new SeedList(mm,area[5],itemArea,mm.user.gameData.seeds);
		appear = Notification.smallPanel;
	}

	@Override
	public void paint(Graphics g, float x, float y) {
		super.paint(g, x, y);
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);

		anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(15).paintNinePatch(g, area[4]);
		// The title is drawn at an offset of x and y, but only while the dialog is not hiding.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.social[0][3], area[1].x + x, area[1].centerY() + y,
			Graphics.LEFT | Graphics.VCENTER, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}
		anim.getAction(1).getFrame(14).paintFrame(g, area[2], cancelPressed ? .9f : 1);
		list.paint(g, 0, 0);
		mm.font.setSize(28);
		mm.font.drawString(g, Lan.social[0][4], area[4].centerX(), area[4].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (icon != null) {
			icon.clear();
			icon = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// Cancel is tested before the list; any other press goes only to the parent panel.
		if (area[2].contains(x, y)) {
			cancelPressed = true;
			SoundPlayer.play("btn_close");
		} else if (area[5].contains(x, y)) {
			listPressed = true;
			list.pointerPressed(x, y);
		}

		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		if (area[2].contains(x, y) && cancelPressed) {
			hide(true);
		}
		if (listPressed)
			list.pointerReleased(x, y);
		cancelPressed = false;
		listPressed = false;
		selectedGift = -1;
		return super.pointerReleased(x, y);
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		if (listPressed)
			list.pointerDragged(x, y);
		return super.pointerDragged(x, y);
	}

	public class SeedList extends List{
		/**
		 * Overwritten to 122 in the constructor; also used as the horizontal spacing between seeds
		 * in a row.
		 */
		public float itemHeight = 45;
		public float lineHeight = 45;
		public ArrayList<SeedBean> seeds = new ArrayList<SeedBean>();

		public MGC2MapManager mm;

		public float itemWidth;

		public float rectSize;
		public CollisionArea[] itemArea;

		public SeedList(MGC2MapManager mm,CollisionArea rect, CollisionArea itemArea[], ArrayList<SeedBean> seeds) {
			super(rect);
			this.mm = mm;
			itemWidth = rect.width;
			mm.font.setSize(32);
			itemHeight = 122;
			lineHeight = 0;
			rectSize = 70;
			this.itemArea = itemArea;
			// Orders seeds by ascending staff id, keeping input order within one id; seeds whose
			// id is not below StaffDef.datas.size() are left out. The work is ids × seeds.
			for (int i = 0; i < StaffDef.datas.size(); i++) {
				for (int j = 0; j < seeds.size(); j++) {
					if (seeds.get(j).id == i) {
						this.seeds.add(seeds.get(j));
					}
				}
			}
			this.initData();
		}

		@Override
		public void initData() {
			super.clear();
			ArrayList<ListItem> items = new ArrayList<ListItem>();
			ArrayList<SeedBean> its = new ArrayList<SeedBean>();
			for (int i = 0; i < seeds.size(); i++) {
				if (its.size() < 7)
					its.add(seeds.get(i));
				if (its.size() == 7) {
					SeedItem it = new SeedItem();
					it.itemSeeds = its;
					items.add(it);
					its = new ArrayList<SeedBean>();
				}
			}
			if (its.size() > 0) {
				SeedItem it = new SeedItem();
				it.itemSeeds = its;
				items.add(it);
			}
			setListItems(items,itemHeight, 1, true);
		}

		class SeedItem extends ListItem{
			public ArrayList<SeedBean> itemSeeds = new ArrayList<SeedBean>();
			/**
			 * -1 means no slot is pressed; otherwise it holds the index of the pressed seed slot.
			 */
			private long pressId = -1;

			@Override
			public void clear() {
				itemSeeds.clear();
				itemSeeds = null;
			}

			@Override
			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);
				for (int i = 0; i < itemSeeds.size(); i++) {
					SeedBean b = itemSeeds.get(i);
					// Slot i is drawn at itemHeight·(i − 3) from the row centre, so with 122 the
					// slots of a full row run from -366 through 0 to +366.
					anim.getAction(4).getFrame(0).paintFrame(g, x + itemHeight * (i - 3), y, 0, false, pressId == i ? 0.9f : 1f, pressId == i ? 0.9f
					: 1f);
					if (mm.staffIcon.getAction(0).frames.length > id) {
						// Icons shrink to 0.85 and the pressed one further by 0.9; the portrait is
						// 0.48 of that, e.g. 0.765 × 0.48 ≈ 0.367 when pressed.
						float f = (pressId == i ? 0.9f : 1f) * 0.85f;
						mm.staffIcon.getAction(1).getFrame(0).paintFrame(g, x + itemHeight * (i - 3), y, 0, true, f, f);
						float iconScale = f*0.48f;
						mm.staffIcon.getAction(0).getFrame(b.id).paintFrame(g, x + itemHeight * (i - 3), y, 0, true, iconScale, iconScale);
						mm.staffIcon.getAction(1).getFrame(1).paintFrame(g, x + itemHeight * (i - 3), y, 0, true, f, f);
					}
				}
				// The name label size depends on language: 12 for type 2, 14 otherwise.
				if(Lan.TYPE == 2){
					mm.font.setSize(12);
				}else if(Lan.TYPE == 3){
					mm.font.setSize(14);
				}else{
					mm.font.setSize(14);
				}
				// Draws each seed's staff name and count 40 below its icon.
				for (int i = 0; i < itemSeeds.size(); i++) {
					SeedBean b = itemSeeds.get(i);
					if (mm.staffIcon.getAction(0).frames.length > id) {
						mm.font.drawString(g, StaffDef.datas.get(b.id).Name[Lan.TYPE] +"×"+b.sum,
						x + itemHeight * (i - 3), y + 40, Graphics.HCENTER | Graphics.VCENTER, 0x444444);
					}
				}
			}

			@Override
			public void pointerPressed(float x, float y) {
				// Point is made relative to the row centre; the first matching slot wins, limited
				// by both the hit areas and the seeds in this row.
				for (int i = 0; i < itemArea.length && i < itemSeeds.size(); i++) {
					if (itemArea[i].contains(x - centerX, y - centerY)) {
						pressId = i;
						break;
					}
				}
			}

			@Override
			public void pointerReleased(float x, float y, boolean isItem) {
				// Sowing needs a deco and a release on the very slot that was pressed.
				if (isItem && deco!=null) {
					for (int i = 0; i < itemArea.length && i < itemSeeds.size(); i++) {
						if (itemArea[i].contains(x - centerX, y - centerY) && pressId == i) {
							mm.client.sow(itemSeeds.get(i), deco);
							// the dialog closes: a bare hide here is the list's own (List is a panel too)
							SelectSeedDialog.this.hide(true);
							break;
						}
					}
				}
				// Cleared on every release, so a later release cannot act on an earlier press.
				pressId = -1;
			}

		}
	}

}
