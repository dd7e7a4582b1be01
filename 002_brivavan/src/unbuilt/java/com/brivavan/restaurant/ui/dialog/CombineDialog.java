/*
 * Lets the player fill three slots with items and send them to the server to be combined, while
 * showing a level and progress bar derived from the stored combine experience. items and uids are
 * parallel lists kept in slot order: each item picked through mm.combineSelectItemDialog is
 * appended to both, and removing a slot removes the same index from both. Tapping the first empty
 * slot opens the selector, and tapping a filled slot returns its item to the user's storage. The
 * combine button sends both lists when all three slots are full, and closing returns every item
 * before hiding. paint also writes the computed level into the selector dialog.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

import java.util.ArrayList;

public class CombineDialog extends Notification {
	public Playerr							anim;

	public CollisionArea[]					area;

	public MGC2MapManager					mm;

	/**
	 * Item uids in the same order as items; the pair is passed together to combineProp.
	 */
	public ArrayList<Long>					uids	= new ArrayList<Long>();
	private boolean							combinePressed;
	private boolean							closePressed;
	private boolean							addItemPressed;
	private ArrayList<RewardBean>	items	= new ArrayList<RewardBean>();
	
	public CombineDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Layout index map: 1 close, 5 combine, 7 to 9 slot backgrounds and hit areas, 10 to 12
		// slot icons, 13 to 15 slot names, 21 level text, 22 and 23 experience box and bar, 24
		// daily count, 4 and 20 titles, 6 hint.
		area = anim.getAction(0).getFrame(120).getReformedCollisionAreas();
		appear = smallPanel;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[2]);
		anim.getAction(1).getFrame(38).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(15).paintNinePatch(g, area[6]);
		anim.getAction(1).getFrame(156).paintNinePatch(g, area[22]);
		anim.getAction(1).getFrame(88).paintNinePatch(g, area[24]);
		anim.getAction(0).getFrame(120).paint(g);

		anim.getAction(1).getFrame(14).paintFrame(g, area[1], closePressed ? 0.9f : 1.0f);

		// The combine button uses action 3 and a green label border only when all three slots are
		// filled; otherwise it uses action 7 and a grey label border.
		if (items.size() == 3) {
			mm.button.getAction(3).getFrame(combinePressed ? 1 : 0).paintFrame(g, area[5]);
		} else
			mm.button.getAction(7).getFrame(combinePressed ? 1 : 0).paintFrame(g, area[5]);

		int treeExp = mm.user.gameData.combineExp;
		// level starts at 5 and becomes one more than the index of the first threshold above
		// treeExp. With thresholds 100 and 300 and treeExp 150, index 1 is the first above, so
		// level is 2.
		int level = 5;
		for (int i = 0; i < Statics.COMBINE_POT_EXP.length; i++) {
			if (Statics.COMBINE_POT_EXP[i] > treeExp) {
				level = i + 1;
				break;
			}
		}
		mm.combineSelectItemDialog.level = level;
		int startExp;
		if (level == 1) {
			startExp = 0;
		} else {
			startExp = Statics.COMBINE_POT_EXP[level - 2];
		}
		// Percent is progress within the current level. Continuing the example, startExp is 100,
		// and (150 - 100) * 100 / (300 - 100) gives 25; integer division truncates.
		int percent = level == 5 ? 100 : ((treeExp - startExp) * 100) / (Statics.COMBINE_POT_EXP[level - 1] - (level == 1 ? 0 : Statics.COMBINE_POT_EXP[level - 2]));
		if (level == 5) {
			percent = 100;
		}
		// Clipping the bar to percent of its width draws a partial fill, and clipBack restores the
		// previous clip before the text is drawn.
		g.setClipF(area[23].x, area[23].y, (area[23].width * percent) / 100.0f, area[23].height);
		anim.getAction(1).getFrame(155).paintNinePatch(g, area[23]);
		g.clipBack();
		mm.familyWishLvFont.drawString(g, "v" + level, 10 + area[21].centerX(), area[21].centerY(), 3);

		// Below level 5 the text is experience over the next threshold; at level 5 it shows the
		// fourth threshold over itself.
		if (level < 5)
			mm.whiteFont.drawString(g, treeExp + "/" + Statics.COMBINE_POT_EXP[level - 1], area[22].centerX(), area[22].centerY(), 3, 0.9f);
		else
			mm.whiteFont.drawString(g, Statics.COMBINE_POT_EXP[3] + "/" + Statics.COMBINE_POT_EXP[3], area[22].centerX(), area[22].centerY(), 3,
					0.9f);
		mm.whiteFont.drawString(g, mm.user.gameData.dailyCombineItemRemain + "/" + 5, area[24].centerX(), area[24].centerY(), 3);

		for (int i = 0; i < items.size(); i++) {
			RewardBean item = items.get(i);

			anim.getAction(1).getFrame(30).paintNinePatch(g, area[i + 7], 0.4f);
			anim.getAction(1).getFrame(16).paintFrame(g, area[i + 10]);
			// Icons are scaled by item type: types 54 and 37 at half size, type 40 at 0.7, and all
			// others at full size.
			if(item.type == 54 || item.type == 37)
				mm.user.drawIcon(g, item.type, item.id, area[i + 10].centerX(), area[i + 10].centerY(), 0.5f);
			else if (item.type == 40)
				mm.user.drawIcon(g, item.type, item.id, area[i + 10].centerX(), area[i + 10].centerY(), 0.7f);
			else
				mm.user.drawIcon(g, item.type, item.id, area[i + 10].centerX(), area[i + 10].centerY(), 1.0f);

			mm.font.setSize(28);
			mm.font.drawString(g, item.getItemName(), area[i + 13].centerX(), area[i + 13].centerY(), 3, 0xffffff);
		}
		// Only the first empty slot gets the add marker; later empty slots stay blank. The marker
		// shrinks slightly, from 1.25 to 1.2, while pressed.
		if (items.size() < 3) {
			anim.getAction(1).getFrame(30).paintNinePatch(g, area[items.size() + 7], 0.4f);
			anim.getAction(1).getFrame(157).paintFrame(g, area[items.size() + 10], addItemPressed ? 1.2f : 1.25f);
			mm.font.setSize(28);
			mm.font.drawString(g, Lan.storage[15][4], area[items.size() + 13].centerX(), area[items.size() + 13].centerY(), 3,
					0xffffff);
		}

		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.storage[15][0], area[4].x + offx, area[4].centerY() + offy, 6, 0x5a0808, 0xfffd00,
					0xff7900, 3, true);

			mm.font.setSize(22);
			mm.font.drawBorderedStringWidthGradual(g, Lan.storage[15][4], area[20].centerX() + offx, area[20].centerY() + offy, 3, 0xc25a1b,
					0xfff1bb, 0xffce0a, 3, true);

			if (Lan.TYPE == 2)
				mm.font.setSize(24);
			else if (Lan.TYPE == 3)
				mm.font.setSize(22);
			else
				mm.font.setSize(28);

			mm.font.drawString(g, Lan.storage[15][1], area[6].centerX(), area[6].centerY(), 3, 0xffffff);

			if (items.size() == 3) {
				mm.font.drawBorderedStringWidth(g, Lan.storage[15][2], area[5].centerX(), area[5].centerY() + (combinePressed ? -4 : -10), 3, 0x138200, 0xffffff, 2);
			} else {
				mm.font.drawBorderedStringWidth(g, Lan.storage[15][2], area[5].centerX(), area[5].centerY() + (combinePressed ? -4 : -10), 3, 0x656565, 0xffffff, 2);
			}
		}

		g.setColor(0xffffff);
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
		// One addItemPressed flag covers all three slots, and the release decides which slot acts.
		if (area[7].contains(x, y)) {
			SoundPlayer.play("btn_bubble2");
			addItemPressed = true;
		} else if (area[8].contains(x, y)) {
			SoundPlayer.play("btn_bubble2");
			addItemPressed = true;
		} else if (area[9].contains(x, y)) {
			SoundPlayer.play("btn_bubble2");
			addItemPressed = true;
		} else if (area[5].contains(x, y)) {
			combinePressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[1].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		}

		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// Combining needs three items and a positive daily remainder. The lists are cleared only
		// when the server callback reports code 0, so on any other code the slots keep their
		// items.
		if (area[5].contains(x, y) && combinePressed) {
			if (items.size() == 3) {
				if (mm.user.gameData.dailyCombineItemRemain > 0) {
					mm.client.combineProp(items, uids, new Callback() {
						@Override
						public void callback(int code) {
							if (code == 0) {
								items.clear();
								uids.clear();
							}
						}
					});
				} else {
					ToastMessage.showToast(Lan.errorCode[0][8]);
				}
			}
		} else if (area[7].contains(x, y) && addItemPressed) {
			// Slot 0: when empty, the selector opens, and its callback appends the chosen item and
			// uid, then hides the selector; a null pick adds nothing. When filled, the item is
			// removed from both lists and returned to storage.
			if (items.size() == 0) {
				mm.combineSelectItemDialog.setVisible(true);
				mm.combineSelectItemDialog.setCallback(new Callback() {
					@Override
					public void callback(Object obj) {
						if (obj != null) {
							items.add((RewardBean) obj);
							uids.add(((RewardBean) obj).getUid());
							mm.combineSelectItemDialog.hide(false);
						}
					}
				});
				MGC2MapManager.addNotification(mm.combineSelectItemDialog);
			} else if (items.size() > 0) {
				RewardBean bean = items.remove(0);
				uids.remove(0);
				// Types 16 and 13 carry a StorageFurniture as user object, which goes back into
				// rOutdoor or decos and into the storage furniture list; any other type is
				// returned as one unit through addItem.
				if (bean.type == 16) {
					StorageFurniture f = (StorageFurniture) bean.getUserObject();
					mm.user.fillFurnitureSet(mm.user.rOutdoor, f);
					mm.user.gameData.storageFurnitureList.add(f);
				} else if (bean.type == 13) {
					StorageFurniture f = (StorageFurniture) bean.getUserObject();
					mm.user.fillFurnitureSet(mm.user.decos, f);
					mm.user.gameData.storageFurnitureList.add(f);
				} else
					mm.user.addItem(bean.type, bean.id, 1);
			}
		} else if (area[8].contains(x, y) && addItemPressed) {
			// Slot 1 opens the selector only when exactly one item is present, so slots fill in
			// order; with no items a tap here does nothing.
			if (items.size() == 1) {
				mm.combineSelectItemDialog.setVisible(true);
				mm.combineSelectItemDialog.setCallback(new Callback() {
					@Override
					public void callback(Object obj) {
						if (obj != null) {
							items.add((RewardBean) obj);
							uids.add(((RewardBean) obj).getUid());
							mm.combineSelectItemDialog.hide(false);
						}
					}
				});
				MGC2MapManager.addNotification(mm.combineSelectItemDialog);
			} else if (items.size() > 1) {
				RewardBean bean = items.remove(1);
				uids.remove(1);
				if (bean.type == 16) {
					StorageFurniture f = (StorageFurniture) bean.getUserObject();
					mm.user.fillFurnitureSet(mm.user.rOutdoor, f);
					mm.user.gameData.storageFurnitureList.add(f);
				} else if (bean.type == 13) {
					StorageFurniture f = (StorageFurniture) bean.getUserObject();
					mm.user.fillFurnitureSet(mm.user.decos, f);
					mm.user.gameData.storageFurnitureList.add(f);
				} else
					mm.user.addItem(bean.type, bean.id, 1);
			}
		} else if (area[9].contains(x, y) && addItemPressed) {
			// Slot 2 opens the selector only at two items and removes index 2 when all three are
			// set.
			if (items.size() == 2) {
				mm.combineSelectItemDialog.setVisible(true);
				mm.combineSelectItemDialog.setCallback(new Callback() {
					@Override
					public void callback(Object obj) {
						if (obj != null) {
							items.add((RewardBean) obj);
							uids.add(((RewardBean) obj).getUid());
							mm.combineSelectItemDialog.hide(false);
						}
					}
				});
				MGC2MapManager.addNotification(mm.combineSelectItemDialog);
			} else if (items.size() > 2) {
				RewardBean bean = items.remove(2);
				uids.remove(2);
				if (bean.type == 16) {
					StorageFurniture f = (StorageFurniture) bean.getUserObject();
					mm.user.fillFurnitureSet(mm.user.rOutdoor, f);
					mm.user.gameData.storageFurnitureList.add(f);
				} else if (bean.type == 13) {
					StorageFurniture f = (StorageFurniture) bean.getUserObject();
					mm.user.fillFurnitureSet(mm.user.decos, f);
					mm.user.gameData.storageFurnitureList.add(f);
				} else
					mm.user.addItem(bean.type, bean.id, 1);
			}
		} else if (area[1].contains(x, y) && closePressed) {
			// Closing returns every held item to storage with the same per-type rule, then hides
			// the dialog.
			for (int i = 0; i < items.size(); i++) {
				RewardBean bean = items.get(i);
				if (bean.type == 16) {
					StorageFurniture f = (StorageFurniture) bean.getUserObject();
					mm.user.fillFurnitureSet(mm.user.rOutdoor, f);
					mm.user.gameData.storageFurnitureList.add(f);
				} else if (bean.type == 13) {
					StorageFurniture f = (StorageFurniture) bean.getUserObject();
					mm.user.fillFurnitureSet(mm.user.decos, f);
					mm.user.gameData.storageFurnitureList.add(f);
				} else
					mm.user.addItem(bean.type, bean.id, 1);
			}
			// the items went back to storage, so the slots are empty again
			items.clear();
			uids.clear();

			hide(true);
		}
		combinePressed = false;
		addItemPressed = false;
		closePressed = false;
		return super.pointerReleased(x, y);
	}

}
