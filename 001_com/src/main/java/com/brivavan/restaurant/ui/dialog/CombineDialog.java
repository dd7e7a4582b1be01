/*
 * Runs the combine panel, where the player fills three numbered slots with rewards and then merges
 * them through the game client. Picked rewards are kept in the parallel lists items and uids;
 * empty slots are filled through the shared item-picker dialog held by mm, and a tapped filled
 * slot hands its reward back to the user's inventory. paint draws the combine level and experience
 * bar from mm.user.gameData.combineExp, plus the daily combine count and the slots. Touches only
 * set press flags in pointerPressed, and pointerReleased acts on them only when the release lands
 * in the same area.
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
	private boolean closePressed;

	private boolean combinePressed;
	/**
	 * Holds up to three picked rewards in slot order. uids holds each one's getUid at the same
	 * index, so both lists are always added to and removed from together.
	 */
	private ArrayList<RewardBean> items = new ArrayList<RewardBean>();
	public ArrayList<Long> uids = new ArrayList<Long>();

	public MGC2MapManager mm;
	public Playerr anim;
	public CollisionArea[] area;
	private boolean addItemPressed;

	public CombineDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Layout rectangles come from frame 120 of action 0. The handlers and paint rely on this
		// numbering: 1 is close, 5 is the combine button, 7 to 9 are the slot hit areas, 10 to 12
		// are the icons and 13 to 15 are the slot labels.
		area = anim.getAction(0).getFrame(120).getReformedCollisionAreas();
		appear = smallPanel;
	}

	public void paint(Graphics g, float offX, float offY) {
		super.paint(g, offX, offY);
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[2]);
		anim.getAction(1).getFrame(38).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(15).paintNinePatch(g, area[6]);
		anim.getAction(1).getFrame(156).paintNinePatch(g, area[22]);

		anim.getAction(1).getFrame(88).paintNinePatch(g, area[24]);

		anim.getAction(0).getFrame(120).paint(g);

		anim.getAction(1).getFrame(14).paintFrame(g, area[1], closePressed ? 0.9f : 1f);

		// The combine button uses action 3 only when all three slots are filled and action 7
		// otherwise, and frame 1 is its pressed look.
		if (items.size() == 3) {
			mm.button.getAction(3).getFrame(combinePressed ? 1 : 0).paintFrame(g, area[5]);
		} else {
			mm.button.getAction(7).getFrame(combinePressed ? 1 : 0).paintFrame(g, area[5]);
		}

		int combineExp = mm.user.gameData.combineExp;
		// The level is one more than the index of the first threshold above combineExp. For
		// example, if the first larger threshold sits at index 2, the level is 3. If no threshold
		// is larger, the level stays 5.
		int level = 5;
		for (int i = 0; i < Statics.COMBINE_POT_EXP.length; i++) {
			if (Statics.COMBINE_POT_EXP[i] > combineExp) {
				level = i + 1;
				break;
			}
		}
		// The level is copied to the picker dialog on every frame, so the picker always sees the
		// current value.
		mm.combineSelectItemDialog.level = level;
		int currMin = level == 1 ? 0 : Statics.COMBINE_POT_EXP[level - 2];
		int currMAX = Statics.COMBINE_POT_EXP[level - 1];
		// This is integer math, so the fraction is truncated. For example, with bounds 100 and 300
		// and combineExp 250, the percent is 150 * 100 / 200 = 75. At level 1 the lower bound is
		// 0.
		int percent = (combineExp - currMin) * 100 / (currMAX - (level == 1 ? 0 : Statics.COMBINE_POT_EXP[level - 2]));
		// At the top level the bar is drawn full, whatever the computed percent is.
		if (level == 5) {
			percent = 100;
		}
		// Clipping the frame to percent of the bar's width shows progress without scaling the
		// nine-patch. At 75 percent only the left three quarters are drawn. clipBack restores the
		// previous clip.
		g.setClipF(area[23].x, area[23].y, area[23].width * percent / 100f, area[23].height);
		anim.getAction(1).getFrame(155).paintNinePatch(g, area[23]);
		g.clipBack();

		mm.familyWishLvFont.drawString(g, "v" + (level), area[21].centerX() + 10, area[21].centerY(), Graphics.VCENTER | Graphics.HCENTER);

		if (level < 5) {
			mm.whiteFont.drawString(g, combineExp + "/" + (Statics.COMBINE_POT_EXP[level - 1]), area[22].centerX(), area[22].centerY(), Graphics.VCENTER | Graphics.HCENTER, 0.9f);
		} else {
			// At the top level the text shows threshold 3 on both sides instead of the raw
			// experience.
			mm.whiteFont.drawString(g, Statics.COMBINE_POT_EXP[3] + "/" + (Statics.COMBINE_POT_EXP[3]), area[22].centerX(), area[22].centerY(), Graphics.VCENTER | Graphics.HCENTER, 0.9f);
		}

		// The remaining daily combines are shown against a fixed 5.
		mm.whiteFont.drawString(g, mm.user.gameData.dailyCombineItemRemain + "/5", area[24].centerX(), area[24].centerY(), Graphics.VCENTER | Graphics.HCENTER);

		// Slot i uses area 7+i as its background, 10+i as its icon and 13+i as its name.
		for (int i = 0; i < items.size(); i++) {
			RewardBean rb = items.get(i);
			anim.getAction(1).getFrame(30).paintNinePatch(g, area[7 + i], 0.4f);
			anim.getAction(1).getFrame(16).paintFrame(g, area[10 + i]);

			// The icon is drawn at half scale for types 54 and 37, at 0.7 for type 40, and at full
			// size for every other type.
			if (rb.type != 54 && rb.type != 37) {
				if (rb.type == 40) {
					mm.user.drawIcon(g, rb.type, rb.id, area[10 + i].centerX(), area[10 + i].centerY(), 0.7f);
				} else {
					mm.user.drawIcon(g, rb.type, rb.id, area[10 + i].centerX(), area[10 + i].centerY(), 1f);
				}
			} else {
				mm.user.drawIcon(g, rb.type, rb.id, area[10 + i].centerX(), area[10 + i].centerY(), 0.5f);
			}
			mm.font.setSize(28);
			mm.font.drawString(g, rb.getItemName(), area[13 + i].centerX(), area[13 + i].centerY(), Graphics.VCENTER | Graphics.HCENTER, 0xffffff);
		}
		// Only the next empty slot, at index items.size(), gets the add frame and prompt, so slots
		// fill strictly in order.
		if (items.size() < 3) {
			anim.getAction(1).getFrame(30).paintNinePatch(g, area[7 + items.size()], 0.4f);
			anim.getAction(1).getFrame(157).paintFrame(g, area[10 + items.size()], addItemPressed ? 1.2f : 1.25f);
			mm.font.setSize(28);
			mm.font.drawString(g, Lan.storage[15][4], area[13 + items.size()].centerX(), area[13 + items.size()].centerY(), Graphics.VCENTER | Graphics.HCENTER, 0xffffff);
		}

		// Titles and button captions are skipped while the panel hides. Only the two titles are
		// shifted by offX and offY.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.storage[15][0], area[4].x + offX, area[4].centerY() + offY, Graphics.VCENTER | Graphics.LEFT, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
			mm.font.setSize(22);
			mm.font.drawBorderedStringWidthGradual(g, Lan.storage[15][4], area[20].centerX() + offX, area[20].centerY() + offY, Graphics.VCENTER | Graphics.HCENTER, 0xc25a1b, 0xfff1bb, 0xffce0a, 3, true);
			// The caption font size depends on Lan.TYPE: 24 for type 2, 22 for type 3 and 28 for
			// any other type.
			if (Lan.TYPE == 2) {
				mm.font.setSize(24);
			} else if (Lan.TYPE == 3) {
				mm.font.setSize(22);
			} else {
				mm.font.setSize(28);
			}
			mm.font.drawString(g, Lan.storage[15][1], area[6].centerX(), area[6].centerY(), Graphics.VCENTER | Graphics.HCENTER, 0xffffff);

			if (items.size() == 3) {
				mm.font.drawBorderedStringWidth(g, Lan.storage[15][2], area[5].centerX(), area[5].centerY() + (combinePressed ? -4 : -10), Graphics.VCENTER | Graphics.HCENTER, 0x138200,
						0xffffff, 2);
			} else {
				mm.font.drawBorderedStringWidth(g, Lan.storage[15][2], area[5].centerX(), area[5].centerY() + (combinePressed ? -4 : -10), Graphics.VCENTER | Graphics.HCENTER, 0x656565,
						0xffffff, 2);
			}
		}
		// Colour and transform are reset so that later painting starts from defaults.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * After clear, anim is null, so paint must not run again on this instance.
	 */
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// A press only records which control was hit and plays a sound. The action waits for a
		// release inside the same area.
		if (area[7].contains(x, y)) { // 1
			SoundPlayer.play("btn_bubble2");
			addItemPressed = true;
		} else if (area[8].contains(x, y)) {// 2
			SoundPlayer.play("btn_bubble2");
			addItemPressed = true;
		} else if (area[9].contains(x, y)) {// 3
			SoundPlayer.play("btn_bubble2");
			addItemPressed = true;
		} else if (area[5].contains(x, y)) { // 合成
			combinePressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[1].contains(x, y)) { // 关闭
			closePressed = true;
			SoundPlayer.play("btn_close");
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// Combining needs all three slots filled. With fewer items the release does nothing.
		if (area[5].contains(x, y) && combinePressed) { // 合成
			if (items.size() == 3) {
				// The daily limit is checked on the client before the request is sent. When it is
				// 0, only a toast is shown.
				if (mm.user.gameData.dailyCombineItemRemain > 0) {
					mm.client.combineProp(items, uids, new Callback() {
						@Override
						public void callback(int state) {
							// The slots are emptied only when the request reports state 0. With
							// any other state the three picks stay in place.
							if (state == 0) {
								items.clear();
								uids.clear();
							}
						}
					});
				} else {
					ToastMessage.showToast(Lan.errorCode[0][8]);// 提示今日合成次数已用尽
				}

			}
		} else if (area[7].contains(x, y) && addItemPressed) {// 1
			// Slot 1 opens the picker only while it is the next empty slot. If it is filled, the
			// tap removes its item instead.
			if (items.size() == 0) {
				mm.combineSelectItemDialog.setVisible(true);
				mm.combineSelectItemDialog.setCallback(new Callback() {
					@Override
					public void callback(Object data) {
						// A null result from the picker is ignored and leaves the picker open. A
						// reward is appended, its uid is stored at the same index, and the picker
						// is hidden.
						if (data != null) {
							items.add((RewardBean) data);
							uids.add(((RewardBean) data).getUid());
							mm.combineSelectItemDialog.hide(false);
						}
					}
				});
				// The picker is pushed as another notification, so it shows above this panel.
				MGC2MapManager.addNotification(mm.combineSelectItemDialog);
			} else if (items.size() > 0) {
				// Removing index 0 shifts any later picks left, so slot 2's item moves into slot
				// 1.
				RewardBean remove = items.remove(0);
				uids.remove(0);

				// Types 16 and 13 carry a StorageFurniture object, which goes back into the
				// outdoor or decoration set and the storage list. Any other type is returned as
				// one unit through addItem.
				if (remove.type == 16) {
					StorageFurniture furniture = (StorageFurniture) remove.getUserObject();
					mm.user.fillFurnitureSet(mm.user.rOutdoor, furniture);
					mm.user.gameData.storageFurnitureList.add(furniture);
				} else if (remove.type == 13) {
					StorageFurniture furniture = (StorageFurniture) remove.getUserObject();
					mm.user.fillFurnitureSet(mm.user.decos, furniture);
					mm.user.gameData.storageFurnitureList.add(furniture);
				} else {
					mm.user.addItem(remove.type, remove.id, 1);
				}
			}
		} else if (area[8].contains(x, y) && addItemPressed) {// 2
			// Slot 2 opens the picker only when exactly one item is present. A tap on slot 2 while
			// the list is empty does nothing.
			if (items.size() == 1) {
				mm.combineSelectItemDialog.setVisible(true);
				mm.combineSelectItemDialog.setCallback(new Callback() {
					@Override
					public void callback(Object data) {
						if (data != null) {
							items.add((RewardBean) data);
							uids.add(((RewardBean) data).getUid());
							mm.combineSelectItemDialog.hide(false);
						}
					}
				});
				MGC2MapManager.addNotification(mm.combineSelectItemDialog);
			} else if (items.size() > 1) {
				// With three picks, removing index 1 moves the third pick into slot 2.
				RewardBean remove = items.remove(1);
				uids.remove(1);
				if (remove.type == 16) {
					StorageFurniture furniture = (StorageFurniture) remove.getUserObject();
					mm.user.fillFurnitureSet(mm.user.rOutdoor, furniture);
					mm.user.gameData.storageFurnitureList.add(furniture);
				} else if (remove.type == 13) {
					StorageFurniture furniture = (StorageFurniture) remove.getUserObject();
					mm.user.fillFurnitureSet(mm.user.decos, furniture);
					mm.user.gameData.storageFurnitureList.add(furniture);
				} else {
					mm.user.addItem(remove.type, remove.id, 1);
				}
			}
		} else if (area[9].contains(x, y) && addItemPressed) {// 3
			// Slot 3 opens the picker only when two items are present, and removes index 2 when
			// all three are filled.
			if (items.size() == 2) {
				mm.combineSelectItemDialog.setVisible(true);
				mm.combineSelectItemDialog.setCallback(new Callback() {
					@Override
					public void callback(Object data) {
						if (data != null) {
							items.add((RewardBean) data);
							uids.add(((RewardBean) data).getUid());
							mm.combineSelectItemDialog.hide(false);
						}
					}
				});
				MGC2MapManager.addNotification(mm.combineSelectItemDialog);
			} else if (items.size() > 2) {
				RewardBean remove = items.remove(2);
				uids.remove(2);
				if (remove.type == 16) {
					StorageFurniture furniture = (StorageFurniture) remove.getUserObject();
					mm.user.fillFurnitureSet(mm.user.rOutdoor, furniture);
					mm.user.gameData.storageFurnitureList.add(furniture);
				} else if (remove.type == 13) {
					StorageFurniture furniture = (StorageFurniture) remove.getUserObject();
					mm.user.fillFurnitureSet(mm.user.decos, furniture);
					mm.user.gameData.storageFurnitureList.add(furniture);
				} else {
					mm.user.addItem(remove.type, remove.id, 1);
				}
			}
		} else if (area[1].contains(x, y) && closePressed) { // 关闭
			// Closing returns every picked reward through the same per-type paths before hiding.
			for (int i = 0; i < items.size(); i++) {
				RewardBean remove = items.get(i);
				if (remove.type == 16) {
					StorageFurniture furniture = (StorageFurniture) remove.getUserObject();
					mm.user.fillFurnitureSet(mm.user.rOutdoor, furniture);
					mm.user.gameData.storageFurnitureList.add(furniture);
				} else if (remove.type == 13) {
					StorageFurniture furniture = (StorageFurniture) remove.getUserObject();
					mm.user.fillFurnitureSet(mm.user.decos, furniture);
					mm.user.gameData.storageFurnitureList.add(furniture);
				} else {
					mm.user.addItem(remove.type, remove.id, 1);
				}
			}
			hide(true);
		}
		// Every release clears all press flags, so a press that is dragged off its control never
		// fires.
		combinePressed = false;
		addItemPressed = false;
		closePressed = false;
		return super.pointerReleased(x, y);
	}

}
