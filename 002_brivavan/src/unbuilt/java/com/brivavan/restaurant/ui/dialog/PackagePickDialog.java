/*
 * Shows the entries of a package item definition as a scrolling list of cards, and lets the player
 * pick one entry to open. The constructor takes layout rectangles from frame 13 of the dialog
 * sprite and builds the list from packDef's three parallel lists. Pointer events go to the list
 * first and then to the close button. A card's select button asks for confirmation; on button 10
 * it asks the client to open the package with that entry's index and then hides the dialog.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.avatar.TPlayerr;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.ui.AbstractPanel;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class PackagePickDialog extends AbstractPanel {
	public Playerr ani;
	public CollisionArea[] area;
	public StaffPickList list;
	private ItemDefBean packDef;
	private MGC2MapManager mm;
	private boolean closePressed;

	public PackagePickDialog(MGC2MapManager mm, ItemDefBean def) {
		this.mm = mm;
		packDef = def;
		ani = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Indexes used: 0 and 1 are the two nine-patch backgrounds, 2 is the close button and 4 is
		// the list's bounds.
		area = ani.getAction(0).getFrame(13).getReformedCollisionAreas();
		// packDef must already be set, because initData in the inner list reads it through the
		// outer instance.
		list = new StaffPickList(mm, area[4]);
		list.initData();
		appear = bigPanel;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		ani.getAction(1).getFrame(2).paintNinePatch(g, area[0].centerX() + offx, area[0].centerY() + offy,
				area[0].width, area[0].height);
		ani.getAction(1).getFrame(13).paintNinePatch(g, area[1].centerX() + offx, area[1].centerY() + offy,
				area[1].width, area[1].height);

		// The close button is drawn at 90% scale while it is held down.
		ani.getAction(1).getFrame(14).paintFrame(g, area[2].centerX() + offx, area[2].centerY() + offy,
				closePressed ? 0.9F : 1F);

		list.paint(g, offx, offy);

		// Restores a white colour and the default transform so that whatever paints next does not
		// inherit state left by the frames or the list.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		// Each resource is nulled after it is released, so calling clear twice does nothing
		// further.
		if (ani != null) {
			ani.clear();
			ani = null;
		}
		if (list != null) {
			list.clear();
			list = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// The list sees every press, even one on the close button, and returning true consumes the
		// event.
		list.pointerPressed(x, y);
		if (area[2].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		}
		return true;
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		list.pointerReleased(x, y);
		// Closing needs both the press and the release to land on area[2].
		if (area[2].contains(x, y) && closePressed) {
			mm.setActionTriggered();
			hide(false);
		}
		// Reset after every release, so a press from an earlier gesture can never close the dialog
		// later.
		closePressed = false;
		return true;
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		list.pointerDragged(x, y);
		return true;
	}

	public class StaffPickList extends List {
		public MGC2MapManager mm;
		public TPlayerr body;

		public Playerr ui;
		public Playerr card;
		public CollisionArea area;

		public StaffPickList(MGC2MapManager mm, CollisionArea listArea) {
			super(listArea);
			this.mm = mm;
			body = new TPlayerr(Sys.avatarRoot + Statics.staffBodyPath, Statics.useTimothyBuffer);
			ui = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
			card = new Playerr(Sys.spriteRoot + "UI_Card", true, true);
			area = listArea;
			// These rectangles are relative to an item's centre: 0 is the card, 1 the name, 2
			// onward the stars, 12 the select button and 13 the body.
			uiArea = ui.getAction(0).getFrame(14).getCollisionAreas();
		}

		@Override
		public void initData() {
			super.clear();
			ArrayList<StaffPickListItem> items = new ArrayList<>();
			// PackID, PackType and PackSum are read by the same index, so they are expected to
			// have equal lengths.
			for (int i = 0; i < packDef.PackID.size(); i++) {
				int id = packDef.PackID.get(i);
				StaffPickListItem item = new StaffPickListItem();
				// The id is the entry's position in the package, not the staff id, and that
				// position is what gets sent when the entry is opened.
				item.id = i;
				item.rw = new RewardBean(packDef.PackType.get(i), packDef.PackID.get(i), packDef.PackSum.get(i));
				item.def = StaffDef.datas.get(id);
				items.add(item);
			}
			super.setListItems(items, uiArea[0].getIntWidth(), 0, true);
		}

		@Override
		public void paint(Graphics g, float offx, float offy) {
			super.paint(g, offx, offy);
			// When there are no entries, a placeholder frame is painted at the centre of the list.
			if (items.size() == 0) {
				mm.lanRes.getAction(28).getFrame(3).paintFrame(g, bounds.centerX() + offx, bounds.centerY() + offy);
			}
		}

		@Override
		public void clear() {
			super.clear();
			if (body != null) {
				body.clear();
				body = null;
			}
			if (ui != null) {
				ui.clear();
				ui = null;
			}
			if (card != null) {
				card.clear();
				card = null;
			}
		}

		class StaffPickListItem extends ListItem {
			public StaffDef.StaffDefBean def;
			public RewardBean rw;
			private float pressX;
			private float pressY;
			private boolean selectPressed;

			@Override
			public void drawItem(Graphics g, float offx, float offy) {
				super.drawItem(g, offx, offy);
				// Type 54 uses card frame 0 and covers scheme 3. Any other type chooses the card
				// frame from the hundreds digit of finalSum: 1234 gives 12 % 10 = 2, so frame 2.
				if (rw.type == 54) {
					card.getAction(0).getFrame(0).paintFrame(g, uiArea[0].centerX() + offx,
							uiArea[0].centerY() + offy);

					mm.font.setSize(32);
					float scale;
					float width = mm.font.getWidth(def.getName(rw.isSpecialAvatar()));
					// At size 32, names under 190 wide are drawn at full size; a name 380 wide
					// gets scale 190/380 = 0.5, so it always fits in 190.
					if (width < 190) {
						scale = 1F;
					} else {
						scale = 190F / width;
					}

					mm.font.setScale(scale);
					mm.font.drawBorderedStringWidth(g, def.getName(rw.isSpecialAvatar()),
							uiArea[1].centerX() + offx, uiArea[1].centerY() + offy, 3,
							Statics.Color.card_outline[rw.getItemQuality()], 0xffffff, 2);

					// One star is drawn per rank, at uiArea[2], uiArea[3] and so on.
					for (int i = 0; i < rw.getItemStar(); i++) {
						ui.getAction(1).getFrame(6).paintFrame(g, uiArea[i + 2].centerX() + offx,
								uiArea[i + 2].centerY() + offy);
					}

					resetEmo(body);
					body.setCurrScheme(2, def.Id);
					body.coverScheme(3, 1);
					body.setScale(1.2F);
					body.paint(g, uiArea[13].centerX() + offx, uiArea[13].centerY() + offy);

					// When not pressed, the label is raised by 8 so it sits on the raised button
					// frame; when pressed it drops with frame 1.
					mm.button.getAction(10).getFrame(selectPressed ? 1 : 0).paintFrame(g,
							uiArea[12].centerX() + offx, uiArea[12].centerY() + offy);
					mm.font.setSize(28);
					mm.font.drawBorderedStringWidth(g, Lan.shop[20][4], uiArea[12].centerX() + offx,
							uiArea[12].centerY() + offy + (selectPressed ? 0 : -8), 3, 0x138200, 0xffffff, 2);
				} else {
					int color = (rw.finalSum / 100) % 10;
					card.getAction(1).getFrame(color).paintFrame(g, uiArea[0].centerX() + offx,
							uiArea[0].centerY() + offy);

					mm.font.setSize(32);
					float scale;
					float width = mm.font.getWidth(def.getName(rw.isSpecialAvatar()));
					if (width < 190) {
						scale = 1F;
					} else {
						scale = 190F / width;
					}

					mm.font.setScale(scale);
					mm.font.drawBorderedStringWidth(g, def.getName(rw.isSpecialAvatar()),
							uiArea[1].centerX() + offx, uiArea[1].centerY() + offy, 3,
							Statics.Color.card_outline[rw.getItemQuality()], 0xffffff, 2);

					for (int i = 0; i < rw.getItemStar(); i++) {
						ui.getAction(1).getFrame(6).paintFrame(g, uiArea[i + 2].centerX() + offx,
								uiArea[i + 2].centerY() + offy);
					}

					resetEmo(body);
					// Special avatars are drawn with scheme 6 instead of 2, and this branch also
					// lays frame 14 over the card.
					if (rw.isSpecialAvatar()) {
						body.setCurrScheme(6, def.Id);
					} else {
						body.setCurrScheme(2, def.Id);
					}
					body.setScale(1.2F);
					body.paint(g, uiArea[13].centerX() + offx, uiArea[13].centerY() + offy);

					mm.button.getAction(10).getFrame(selectPressed ? 1 : 0).paintFrame(g,
							uiArea[12].centerX() + offx, uiArea[12].centerY() + offy);
					mm.font.setSize(28);
					mm.font.drawBorderedStringWidth(g, Lan.shop[20][4], uiArea[12].centerX() + offx,
							uiArea[12].centerY() + offy + (selectPressed ? 0 : -8), 3, 0x138200, 0xffffff, 2);

					ui.getAction(0).getFrame(14).paintFrame(g, uiArea[0].centerX() + offx,
							uiArea[0].centerY() + offy);
				}
			}

			/**
			 * CPerson.emoVisible is static and shared. Once it is cleared, later calls leave the
			 * body untouched until other code sets the flag again.
			 */
			private void resetEmo(TPlayerr body) {
				if (CPerson.emoVisible) {
					CPerson.emoVisible = false;
					body.ag.modules[15].setVisible(true);
					body.ag.modules[53].setVisible(false);
				}

			}

			@Override
			public void pointerPressed(float x, float y) {
				pressX = x;
				pressY = y;
				// The item's centre is subtracted to turn screen coordinates into the
				// item-relative space of uiArea.
				if (uiArea[12].contains(x - centerX, y - centerY)) {
					selectPressed = true;
					SoundPlayer.play("btn_bubble2");
				}
			}

			@Override
			public void pointerReleased(float x, float y, boolean actionPerformed) {
				// The entry is chosen only when both the press and the release land on the select
				// button.
				if (uiArea[12].contains(x - centerX, y - centerY) && selectPressed) {
					mm.setActionTriggered();

					// The prompt puts the entry's display name in place of {0}.
					TextMessage.showTextDialog(new Callback() {

						@Override
						public void callback(int selectedButton) {

							// Only button 10 confirms; any other button leaves the package
							// unopened and the dialog open.
							if (selectedButton == 10) {
								// StaffPickListItem.this.id is the index from initData, sent with
								// the package id and a count of 1.
								mm.client.openGamePackage(packDef.Id, StaffPickListItem.this.id, 1);
								PackagePickDialog.this.hide(true);
							}

						}
					}, Lan.common[119][0].replace("{0}", def.getName(rw.isSpecialAvatar())),
							Lan.common[119][1], Lan.common[119][2]);

				}
				// Cleared on every release, whether or not the release hit the button.
				selectPressed = false;
			}
		}

	}
}
