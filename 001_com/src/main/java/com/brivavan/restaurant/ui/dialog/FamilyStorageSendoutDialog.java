/*
 * Lets a user pick one good from the family storage, set a per-member amount and a
 * weekly-contribution threshold, and queue that as a weekly reward on the parent list dialog.
 * Touches are routed through pointerPressed, pointerReleased and pointerDragged. Each press sets a
 * flag, and the matching release acts only if it lands in the same area; afterwards every flag is
 * cleared. paint draws the panel and also repeats +/- steps while a button is held. The inner
 * SendoutGoodsList builds the selectable goods from storage minus what earlier queued rewards
 * already claim, and calls back into the outer fields to select an item.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.FamilyStorageItem;
import com.brivavan.moegirlcafe.bean.FamilyWeeklyReward;
import com.brivavan.moegirlcafe.bean.MarketPriceBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class FamilyStorageSendoutDialog extends Notification {

	public MGC2MapManager mm;

	public Playerr anim;

	public MarketPriceBean bean = new MarketPriceBean();

	public CollisionArea[] uiArea;

	public CollisionArea[] itemArea;

	public SendoutGoodsList list;

	private boolean closePressed;

	private boolean listPressed = false;

	public RewardBean selectedItem;

	/**
	 * Column index (0 to 3) of the selected good within its list row; -1 until a good is selected.
	 */
	public int selectedItemId = -1;

	/**
	 * Id of the list row holding the selected good; -1 until a good is selected.
	 */
	public int selectedId = -1;

	public int placeId;

	public FamilyStorageSendoutListDialog dialog;

	private boolean activitySubPressed;

	private boolean activityAddPressed;

	private boolean sumSubPressed;

	private boolean sumAddPressed;

	private boolean confirmPressed;

	private long pressTime;

	/**
	 * Amount each qualifying member receives; its step is 100, 10 or 10000 depending on the
	 * selected item's type.
	 */
	private int sum;

	/**
	 * Weekly contribution a member needs to qualify; buttons keep it between 0 and 2000 in steps
	 * of 10.
	 */
	private int requirement;

	/**
	 * Count of family members whose contri_week reaches requirement; sum times this is the total
	 * taken from storage.
	 */
	private int coverMember;

	public FamilyStorageSendoutDialog(MGC2MapManager mm, FamilyStorageSendoutListDialog dialog) {
		this.mm = mm;
		this.placeId = 0;
		this.dialog = dialog;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		uiArea = anim.getAction(60).getFrame(10).getReformedCollisionAreas();
		itemArea = anim.getAction(60).getFrame(7).getCollisionAreas();
		// The list constructor replaces anim, uiArea and itemArea with the areas of action 0 frame
		// 80/79, so the list itself is sized from the earlier frame-10 area 6.
		list = new SendoutGoodsList(mm, uiArea[6]);

		appear = bigPanel;

		// Fills the list and selects its first good, which sets sum before the member count is
		// taken below.
		list.initData();

		refreshCoverMember();
	}

	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}

	public void paint(Graphics g, float dx, float dy) {
		super.paint(g, dx, dy);

		anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[0]);

		anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[3]);

		anim.getAction(1).getFrame(39).paintNinePatch(g, uiArea[4]);

		float alpha = g.a;
		g.setAlpha(g.a * .5f);
		anim.getAction(1).getFrame(39).paintNinePatch(g, uiArea[5]);
		g.setAlpha(alpha);

		anim.getAction(1).getFrame(14).paintFrame(g, uiArea[2], closePressed ? 0.9f : 1);

		anim.getAction(0).getFrame(80).paintFrame(g);

		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.family[37][11], uiArea[1].x + dx, uiArea[1].centerY() + dy, 6, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
			mm.font.setSize(24);
			mm.font.drawBorderedStringWidthGradual(g, Lan.family[37][15], uiArea[10].x + dx, uiArea[10].centerY() + dy, 6, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
			mm.font.drawBorderedStringWidthGradual(g, Lan.family[37][16], uiArea[11].x + dx, uiArea[11].centerY() + dy, 6, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}

		list.paint(g, dx, dy);

		// The price bean is re-read every frame, so it follows whatever item is currently
		// selected; only type 42 items have one.
		if (selectedItem != null && selectedItem.type == 42) {
			bean = mm.user.getPriceBean(selectedItem.id);
		} else {
			bean = new MarketPriceBean();
		}

		// keep stepping while a +/- button is held down
		if (Global.pointerPressed && System.currentTimeMillis() - pressTime > 600) {
			if (sumSubPressed && selectedItem != null) {
				if (selectedItem.type == 21) {
					// Decrements only while sum is positive; because setupItem starts sum at one
					// step and steps are uniform, it bottoms out at 0.
					if (sum > 0) {
						sum -= 100;
					}
				} else if (selectedItem.type == 42) {
					if (sum > 0) {
						sum -= 10;
					}
				} else if (selectedItem.type == 1) {
					if (sum > 0) {
						sum -= 10000;
					}
				}
			} else if (sumAddPressed && selectedItem != null) {
				if (selectedItem.type == 21) {
					// Strict comparison: with 500 available and step 100, sum stops at 400, since
					// 400 + 100 < 500 is false.
					if (sum + 100 < selectedItem.getItemSum()) {
						sum += 100;
					}
				} else if (selectedItem.type == 42) {
					if (sum + 10 < selectedItem.getItemSum()) {
						sum += 10;
					}
				} else if (selectedItem.type == 1) {
					if (sum + 10000 < selectedItem.getItemSum()) {
						sum += 10000;
					}
				}
			}

			if (activitySubPressed) {
				if (requirement > 0) {
					requirement -= 10;
				}
			} else if (activityAddPressed) {
				if (requirement < 2000) {
					requirement += 10;
				}
			}
			refreshCoverMember();
		}
		if (selectedItem != null) {

			mm.user.drawIcon(g, selectedItem.type, selectedItem.id, uiArea[8].centerX(), uiArea[8].centerY(), 0.8f);

			mm.font.setSize(24);
			// Amount shown is the total cost, e.g. sum 100 with 7 covered members shows 700, red
			// when storage holds less than that.
			if (selectedItem.getItemSum() >= sum * coverMember) {
				mm.font.drawString(g, sum * coverMember + "", uiArea[9].centerX(), uiArea[9].centerY(), 3, 0x444444);
			} else {
				mm.font.drawString(g, sum * coverMember + "", uiArea[9].centerX(), uiArea[9].centerY(), 3, 0xFF0000);
			}
			String s = selectedItem.getItemName();
			// Shrinks the name only when it is wider than its area plus 50 pixels; wider areas
			// never scale it up.
			float scale = (uiArea[7].width + 50) / mm.font.getWidth(s);
			if (scale < 1) {
				mm.font.setScale(scale);
			}
			mm.font.drawString(g, selectedItem.getItemName(), uiArea[7].centerX(), uiArea[7].centerY(), 3, 0xB86E61);

			anim.getAction(1).getFrame(105).paintNinePatch(g, uiArea[12]);
			anim.getAction(1).getFrame(8).paintFrame(g, uiArea[13], activitySubPressed ? .9f : 1);
			anim.getAction(1).getFrame(9).paintFrame(g, uiArea[14], activityAddPressed ? .9f : 1);
			mm.whiteFont.drawString(g, requirement + "", uiArea[12].centerX(), uiArea[12].centerY(), 3);

			anim.getAction(1).getFrame(105).paintNinePatch(g, uiArea[16]);
			anim.getAction(1).getFrame(8).paintFrame(g, uiArea[17], sumSubPressed ? .9f : 1);
			anim.getAction(1).getFrame(9).paintFrame(g, uiArea[18], sumAddPressed ? .9f : 1);
			mm.whiteFont.drawString(g, sum + "", uiArea[16].centerX(), uiArea[16].centerY(), 3);

			mm.button.getAction(10).getFrame(confirmPressed ? 1 : 0).paintFrame(g, uiArea[19]);
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, Lan.family[37][11], uiArea[19].centerX(), uiArea[19].centerY() + (confirmPressed ? -5 : -10), 3, 0x138200, 0xFFFFFF, 2);
			
			mm.font.setSize(20);
			mm.font.drawString(g, Lan.family[37][17].replace("{0}", coverMember + ""), uiArea[20].centerX(), uiArea[20].centerY(), 3, 0x444444);
		}

		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	private void refreshCoverMember() {
		// Recounts from the current family member list, so it must run after every change of
		// requirement to keep coverMember in step.
		ArrayList<UserInfo> users = mm.user.getFamilyData().getFamilyInfo().getMemberInfos();
		int cnt = 0;
		for (int i = 0; i < users.size(); i++) {
			// A member qualifies when contri_week is at least requirement; with requirement 0,
			// every member with non-negative contribution counts.
			if (users.get(i).contri_week >= requirement) {
				cnt++;
			}
		}
		coverMember = cnt;
	}

	/**
	 * Nulls each reference after clearing it, so a second call does nothing.
	 */
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (list != null) {
			list.clear();
			list = null;
		}
	}

	public boolean pointerPressed(float x, float y) {
		// Only the first matching area is taken; the list area is checked before the +/- and
		// confirm buttons.
		if (uiArea[2].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (uiArea[6].contains(x, y)) {
			list.pointerPressed(x, y);
			listPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[13].contains(x, y)) {
			activitySubPressed = true;
			// Marks the start of a hold so paint can begin auto-repeat 600 ms later.
			pressTime = System.currentTimeMillis();
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[14].contains(x, y)) {
			activityAddPressed = true;
			pressTime = System.currentTimeMillis();
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[17].contains(x, y)) {
			sumSubPressed = true;
			pressTime = System.currentTimeMillis();
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[18].contains(x, y)) {
			sumAddPressed = true;
			pressTime = System.currentTimeMillis();
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[19].contains(x, y)) {
			confirmPressed = true;
			SoundPlayer.play("btn_bubble2");
		}
		return super.pointerPressed(x, y);
	}

	public boolean pointerReleased(float x, float y) {
		// Each action needs both the release inside the area and the flag set by a press in that
		// same area, so dragging off a button cancels it.
		if (uiArea[2].contains(x, y) && closePressed) {
			hide(false);
			// Resumes the map manager only on close; a successful confirm hides without calling
			// resume.
			mm.resume();
		} else if (uiArea[13].contains(x, y) && activitySubPressed) {
			if (requirement > 0) {
				requirement -= 10;
			}
			refreshCoverMember();
		} else if (uiArea[14].contains(x, y) && activityAddPressed) {
			if (requirement < 2000) {
				requirement += 10;
			}
			refreshCoverMember();
		} else if (uiArea[17].contains(x, y) && sumSubPressed && selectedItem != null) {
			if (selectedItem.type == 21) {
				if (sum > 0) {
					sum -= 100;
				}
			} else if (selectedItem.type == 42) {
				if (sum > 0) {
					sum -= 10;
				}
			} else if (selectedItem.type == 1) {
				if (sum > 0) {
					sum -= 10000;
				}
			}
		} else if (uiArea[18].contains(x, y) && sumAddPressed && selectedItem != null) {
			if (selectedItem.type == 21) {
				if (sum + 100 < selectedItem.getItemSum()) {
					sum += 100;
				}
			} else if (selectedItem.type == 42) {
				if (sum + 10 < selectedItem.getItemSum()) {
					sum += 10;
				}
			} else if (selectedItem.type == 1) {
				if (sum + 10000 < selectedItem.getItemSum()) {
					sum += 10000;
				}
			}
		} else if (uiArea[19].contains(x, y) && confirmPressed) {
			if (selectedItem == null) {
				ToastMessage.showToast(Lan.market[1][2]);
			} else {
				// each requirement tier needs a minimum count and share of covered members
				boolean covered = true;
				if (requirement >= 1000) {
					// For families under 200 members the integer division gives 0, so only the
					// minimum of 1 applies here.
					if (coverMember < 1 || coverMember < mm.user.getFamilyData().getFamilyInfo().getMemberInfos().size() / 200) {
						ToastMessage.showToast(Lan.family[37][18].replace("{0}", "0.5").replace("{1}", "1"));
						covered = false;
					}
				} else if (requirement >= 500) {
					if (coverMember < 2 || coverMember < mm.user.getFamilyData().getFamilyInfo().getMemberInfos().size() / 50) {
						ToastMessage.showToast(Lan.family[37][18].replace("{0}", "2").replace("{1}", "2"));
						covered = false;
					}
				} else if (requirement >= 200) {
					if (coverMember < 3 || coverMember < mm.user.getFamilyData().getFamilyInfo().getMemberInfos().size() / 20) {
						ToastMessage.showToast(Lan.family[37][18].replace("{0}", "5").replace("{1}", "3"));
						covered = false;
					}
				} else if (requirement >= 100) {
					if (coverMember < 4 || coverMember < mm.user.getFamilyData().getFamilyInfo().getMemberInfos().size() / 10) {
						ToastMessage.showToast(Lan.family[37][18].replace("{0}", "10").replace("{1}", "4"));
						covered = false;
					}
				} else {
					if (coverMember < 5 || coverMember < mm.user.getFamilyData().getFamilyInfo().getMemberInfos().size() / 5) {
						ToastMessage.showToast(Lan.family[37][18].replace("{0}", "20").replace("{1}", "5"));
						covered = false;
					}
				}
				if (covered) {
					if (sum <= 0) {
						ToastMessage.showToast(Lan.errorCode[0][3]);
					} else if (selectedItem.getItemSum() < sum * coverMember) {
						ToastMessage.showToast(Lan.family[37][14]);
					} else {
						FamilyWeeklyReward d = new FamilyWeeklyReward();
						d.requirement = requirement;
						d.coverMember = coverMember;
						if (selectedItem.type == 21) {
							// Type 21 amounts are stored with a leading digit 5 added, e.g. sum
							// 300 becomes 5300, matching how initData builds type 21 entries.
							d.reward = new RewardBean(selectedItem.type, selectedItem.id, Integer.parseInt("5" + sum));
						} else {
							d.reward = new RewardBean(selectedItem.type, selectedItem.id, sum);
						}
						// Queues the reward on the parent dialog; the next initData subtracts it
						// from available storage.
						dialog.addData(d);
						ToastMessage.showToast(Lan.family[37][19]);
						hide(false);
					}
				}
			}
		}
		// Forwards the release to the list only when the press began inside it, so the list sees
		// matching press/release pairs.
		if (listPressed) {
			list.pointerReleased(x, y);
		}
		closePressed = false;
		listPressed = false;
		activitySubPressed = false;
		activityAddPressed = false;
		sumSubPressed = false;
		sumAddPressed = false;
		confirmPressed = false;
		return super.pointerReleased(x, y);
	}

	public boolean pointerDragged(float x, float y) {
		if (listPressed) {
			list.pointerDragged(x, y);
		}
		// Always reports the drag as handled, even when it is outside the list.
		return true;
	}

	public class SendoutGoodsList extends List {

		public MGC2MapManager mm;

		public SendoutGoodsList(MGC2MapManager mm, CollisionArea area) {
			super(area);
			this.mm = mm;
			// Replaces the outer dialog's animation with a fresh one, clearing the previous player
			// first.
			if (FamilyStorageSendoutDialog.this.anim != null) {
				FamilyStorageSendoutDialog.this.anim.clear();
			}
			FamilyStorageSendoutDialog.this.anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
			uiArea = FamilyStorageSendoutDialog.this.anim.getAction(0).getFrame(80).getReformedCollisionAreas();
			FamilyStorageSendoutDialog.this.itemArea = FamilyStorageSendoutDialog.this.anim.getAction(0).getFrame(79).getCollisionAreas();
		}

		public void initData() {
			super.clear();
			ArrayList<RewardBean> datas = new ArrayList<RewardBean>();

			// Goods are collected in a fixed order: type 1 first, then type 42, then type 21,
			// which sets their order in the list.
			for (int i = 0; i < mm.user.familyStorageItemList.size(); i++) {
				FamilyStorageItem d = mm.user.familyStorageItemList.get(i);
				if (d.type == 1) {
					int sum = d.sum;

					for (int j = 0; j < dialog.datas.size(); j++) {
						FamilyWeeklyReward data = dialog.datas.get(j);
						if (data.reward.type == 1) {
							// Each queued reward consumes coverMember times its per-member amount,
							// e.g. 10000 to 6 members removes 60000.
							sum -= data.coverMember * data.reward.getItemSum();
						}
					}

					// Goods fully claimed by queued rewards are left out of the list.
					if (sum > 0) {
						datas.add(new RewardBean(1, 0, sum));
					}
				}
			}

			for (int i = 0; i < mm.user.familyStorageItemList.size(); i++) {
				FamilyStorageItem d = mm.user.familyStorageItemList.get(i);
				if (d.type == 42) {
					int sum = d.sum;

					for (int j = 0; j < dialog.datas.size(); j++) {
						FamilyWeeklyReward data = dialog.datas.get(j);
						// Types 42 and 21 subtract only rewards with the same id; type 1 subtracts
						// every type 1 reward regardless of id.
						if (data.reward.type == 42 && data.reward.id == d.id) {
							sum -= data.coverMember * data.reward.getItemSum();
						}
					}

					if (sum > 0) {
						datas.add(new RewardBean(42, d.id, sum));
					}
				}
			}

			for (int i = 0; i < mm.user.familyStorageItemList.size(); i++) {
				FamilyStorageItem d = mm.user.familyStorageItemList.get(i);
				if (d.type == 21) {
					mm.user.getDish(d.id);

					int sum = d.sum;

					for (int j = 0; j < dialog.datas.size(); j++) {
						FamilyWeeklyReward data = dialog.datas.get(j);
						if (data.reward.type == 21 && data.reward.id == d.id) {
							sum -= data.coverMember * data.reward.getItemSum();
						}
					}

					if (sum > 0) {
						datas.add(new RewardBean(21, d.id, Integer.parseInt("5" + sum)));
					}
				}
			}

			// four goods per list row
			for (int i = 0; i < datas.size(); i += 4) {
				GoodsItem bean = new GoodsItem();
				for (int j = 0; j < 4; j++) {
					int index = i + j;
					if (index >= datas.size()) {
						break;
					}
					bean.bean.add(datas.get(index));
				}
				items.add(bean);
			}

			// Rows use the item cell height minus 20 pixels; the last row may hold fewer than four
			// goods.
			setListItems(items, itemArea[0].getIntHeight() - 20, 1, true);

			// Selects the first good so the dialog never opens with a filled list and no
			// selection; with an empty list, selectedItem stays null.
			if (items.size() > 0) {
				selectedId = 0;
				selectedItemId = 0;
				setupItem(datas.get(0));
			}
		}

		public void clear() {
			super.clear();
		}

		class GoodsItem extends ListItem {
			public ArrayList<RewardBean> bean = new ArrayList<RewardBean>();

			public GoodsItem() {

			}

			private boolean dropPressed;
			private boolean publishPressed;
			private float pressX;
			private float pressY;

			public void drawItem(Graphics g, float dx, float dy) {
				super.drawItem(g, dx, dy);

				for (int i = 0; i < bean.size(); i++) {
					RewardBean data = bean.get(i);

					// Centers up to four cells around the row: with a cell width of 130 the step
					// is 100, giving offsets -150, -50, 50 and 150.
					float offsetX = dx + (i - 1.5f) * (itemArea[0].getIntWidth() - 30);
					anim.getAction(1).getFrame(30).paintNinePatch(g, itemArea[0].centerX() + offsetX, itemArea[0].centerY() + dy, itemArea[0].width, itemArea[0].height, 80, 80);

					anim.getAction(0).getFrame(79).paintFrame(g, itemArea[0].centerX() + offsetX, itemArea[0].centerY() + dy);

					mm.user.drawIcon(g, data.type, data.id, itemArea[2].centerX() + offsetX, itemArea[2].centerY() + dy, 0.75f);

					mm.font.setSize(20);
					mm.font.drawBorderedStringWidth(g, "×" + data.getItemSum(), itemArea[3].right() + offsetX, itemArea[3].bottom() - 5 + dy, 40, 0x817B73, 0xFFFFFF, 2, true);

					mm.font.setSize(20);

					String s = RewardBean.getItemName(data.type, data.id);
					float scale = (itemArea[1].width + 20) / mm.font.getWidth(s);
					if (scale < 1) {
						mm.font.setScale(scale);
					} else {
						mm.font.setScale(1);
					}
					mm.font.drawString(g, s, itemArea[1].centerX() + offsetX, itemArea[1].centerY() + dy, 3, 0xFFFFFF);

					// The highlight needs both ids to match, because column indexes repeat in
					// every row.
					if (selectedId == id && selectedItemId == i) {
						anim.getAction(1).getFrame(102).paintFrame(g, itemArea[0].centerX() + offsetX, itemArea[0].centerY() + dy);
					}

				}

			}

			public void pointerPressed(float x, float y) {
				pressX = x;
				pressY = y;
				for (int i = 0; i < bean.size(); i++) {
					float offsetX = (i - 1.5f) * (itemArea[0].getIntWidth() - 30);
					// Converts the touch to the row's local coordinates by removing the row center
					// and the cell offset before hit-testing.
					if (itemArea[0].contains(pressX - centerX - offsetX, pressY - centerY)) {
						selectedItemId = i;
						selectedId = id;
						// Selecting on press gives immediate feedback; a clicked release selects
						// again and plays the sound.
						setupItem(bean.get(i));
						break;
					}
				}
			}

			public void pointerReleased(float x, float y, boolean clicked) {
				// A release that is no click changes nothing.
				if (!clicked) {
					return;
				}
				for (int i = 0; i < bean.size(); i++) {
					float offsetX = (i - 1.5f) * (itemArea[0].getIntWidth() - 30);
					if (itemArea[0].contains(x - centerX - offsetX, y - centerY)) {
						SoundPlayer.play("btn_bubble2");
						selectedItemId = i;
						selectedId = id;
						setupItem(bean.get(i));
						break;
					}
				}
				dropPressed = false;
				publishPressed = false;
			}

		}

		/**
		 * Each selection resets sum to one step of the new item's type; for any other type, sum
		 * keeps its previous value.
		 */
		public void setupItem(RewardBean bean) {
			selectedItem = bean;

			if (selectedItem.type == 21) {
				sum = 100;
			} else if (selectedItem.type == 42) {
				sum = 10;
			} else if (selectedItem.type == 1) {
				sum = 10000;
			}

			refreshCoverMember();
		}
	}

}
