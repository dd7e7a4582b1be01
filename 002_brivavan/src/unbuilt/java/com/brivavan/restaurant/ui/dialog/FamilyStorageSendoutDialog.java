/*
 * Lets the player pick something from family storage and queue it as a weekly reward in the owning
 * list dialog. On construction the inner SendoutGoodsList fills a grid, four per row, with what
 * storage still holds after subtracting the rewards already in dialog.datas, then selects the
 * first entry. Selecting an entry resets the per-member amount `sum`. The stepper buttons change
 * `sum` and the weekly contribution `requirement`, and each requirement change recounts
 * `coverMember`. Presses set flags, paint repeats held steppers, and on confirm the release checks
 * coverage and stock, then passes a FamilyWeeklyReward to dialog.addData and hides.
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

	private boolean closePressed;
	/**
	 * Set when a press lands in the list area; while true, drags and the next release are
	 * forwarded to the list.
	 */
	private boolean listPressed;

	private boolean activitySubPressed, activityAddPressed;
	public MGC2MapManager mm;
	public int placeId;
	public SendoutGoodsList list;

	public Playerr anim;
	public CollisionArea[] uiArea, itemArea;
	private boolean sumSubPressed, sumAddPressed, confirmPressed;
	public RewardBean selectedItem;
	/**
	 * requirement is the weekly contribution a member needs (0 to 2000 in steps of 10),
	 * coverMember is how many members currently meet it, and sum is what each of them receives, so
	 * the total sent is sum * coverMember.
	 */
	private int requirement, coverMember, sum;
	/**
	 * Time of the last press on one of the four stepper buttons; paint starts auto-repeat once
	 * that press is more than 600 ms old.
	 */
	private long pressTime;

	/**
	 * Replaced on every paint: the user's price entry when a type 42 item is selected, otherwise
	 * an empty bean.
	 */
	public MarketPriceBean bean = new MarketPriceBean();
	public FamilyStorageSendoutListDialog dialog;

	public FamilyStorageSendoutDialog(MGC2MapManager mm, FamilyStorageSendoutListDialog dialog) {
		listPressed = false;
		this.mm = mm;
		this.placeId = 0;
		// dialog must be assigned before list.initData below, which subtracts the rewards already
		// queued in dialog.datas.
		this.dialog = dialog;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		uiArea = anim.getAction(60).getFrame(10).getReformedCollisionAreas();
		itemArea = anim.getAction(60).getFrame(7).getCollisionAreas();
		// The list is bounded by uiArea[6], the same area pointerPressed uses to route presses to
		// it.
		this.list = new SendoutGoodsList(mm, uiArea[6]);
		this.appear = bigPanel;
		this.list.initData();
		// requirement is still 0 here, so every member whose contri_week is zero or more is
		// counted.
		refreshCoverMember();
	}

	/**
	 * Row index (selectedId) and slot within that row (selectedItemId) of the highlighted reward;
	 * both stay -1 until initData selects the first one.
	 */
	public int selectedItemId = -1;
	public int selectedId = -1;

	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}

	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[3]);
		anim.getAction(1).getFrame(39).paintNinePatch(g, uiArea[4]);
		// The second frame-39 panel is drawn at half the current alpha, and the saved alpha is
		// restored so later drawing is unaffected.
		float aa = g.a;
		g.setAlpha(g.a * 0.5f);
		anim.getAction(1).getFrame(39).paintNinePatch(g, uiArea[5]);
		g.setAlpha(aa);
		anim.getAction(1).getFrame(14).paintFrame(g, uiArea[2], closePressed ? 0.9f : 1f);
		anim.getAction(0).getFrame(80).paintFrame(g);
		if (!this.isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.family[37][11], uiArea[1].x + offx, uiArea[1].centerY() + offy, 6, 0x5a0808, 0xfffd00, 0xFF7900, 3, true);

			mm.font.setSize(24);
			mm.font.drawBorderedStringWidthGradual(g, Lan.family[37][15], uiArea[10].x + offx, uiArea[10].centerY() + offy, 6, 0x5a0808, 0xfffd00, 0xFF7900, 3, true);
			mm.font.drawBorderedStringWidthGradual(g, Lan.family[37][16], uiArea[11].x + offx, uiArea[11].centerY() + offy, 6, 0x5a0808, 0xfffd00, 0xFF7900, 3, true);
		}
		list.paint(g, offx, offy);

		if (selectedItem != null) {
			if (selectedItem.type == 42)
				bean = mm.user.getPriceBean(selectedItem.id);
			else
				bean = new MarketPriceBean();
		} else
			bean = new MarketPriceBean();
		// holding a +/- button repeats its step after a short delay
		if (Global.pointerPressed && System.currentTimeMillis() - pressTime > 600) {
			if (selectedItem == null) {
				// nothing selected, the amount buttons have no effect
			} else if (sumSubPressed) {
				// Each type has its own step: 100 for type 21, 10 for type 42 and 10000 for type
				// 1. sum only moves down while positive, so counting down from one step it stops
				// at 0.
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
			} else if (sumAddPressed) {
				// An increase is applied only while the new value stays strictly below the
				// available amount; e.g. type 42 with 50 available stops at 40, because 50 < 50
				// fails.
				if (selectedItem.type == 21) {
					if (sum + 100 < selectedItem.getItemSum())
						sum += 100;
				} else if (selectedItem.type == 42) {
					if (sum + 10 < selectedItem.getItemSum())
						sum += 10;
				} else if (selectedItem.type == 1) {
					if (sum + 10000 < selectedItem.getItemSum())
						sum += 10000;
				}
			}
			// The requirement stepper works even without a selection and is kept between 0 and
			// 2000 in steps of 10.
			if (activitySubPressed) {
				if (requirement > 0) {
					requirement -= 10;
				}
			} else if (activityAddPressed) {
				if (requirement < 2000) {
					requirement += 10;
				}
			}
			// Recounted on every repeat tick, so the total and member count drawn below follow the
			// new requirement.
			refreshCoverMember();
		}
		if (selectedItem != null) {

			mm.user.drawIcon(g, selectedItem.type, selectedItem.id, uiArea[8].centerX(), uiArea[8].centerY(), 0.8f);

			mm.font.setSize(24);
			// Shows the total to send, sum * coverMember, in red when it exceeds the amount
			// available; e.g. sum 10 with 12 qualifying members needs 120.
			if (selectedItem.getItemSum() >= sum * coverMember) {
				mm.font.drawString(g, sum * coverMember + "", uiArea[9].centerX(), uiArea[9].centerY(), 3, 0x444444);
			} else {
				mm.font.drawString(g, sum * coverMember + "", uiArea[9].centerX(), uiArea[9].centerY(), 3, 0xff0000);
			}

			String name = selectedItem.getItemName();
			// The name is shrunk only when it is wider than the label area plus 50, and scale goes
			// back to 1 afterwards so later text is drawn at full size.
			float scale = (uiArea[7].width + 50) / mm.font.getWidth(name);
			if (scale < 1)
				mm.font.setScale(scale);
			mm.font.drawString(g, selectedItem.getItemName(), uiArea[7].centerX(), uiArea[7].centerY(), 3, 0xB86E61);
			mm.font.setScale(1);

			anim.getAction(1).getFrame(105).paintNinePatch(g, uiArea[12]);
			anim.getAction(1).getFrame(8).paintFrame(g, uiArea[13], activitySubPressed ? 0.9f : 1f);
			anim.getAction(1).getFrame(9).paintFrame(g, uiArea[14], activityAddPressed ? 0.9f : 1f);

			mm.whiteFont.drawString(g, requirement + "", uiArea[12].centerX(), uiArea[12].centerY(), 3);

			anim.getAction(1).getFrame(105).paintNinePatch(g, uiArea[16]);
			anim.getAction(1).getFrame(8).paintFrame(g, uiArea[17], sumSubPressed ? 0.9f : 1f);
			anim.getAction(1).getFrame(9).paintFrame(g, uiArea[18], sumAddPressed ? 0.9f : 1f);

			mm.whiteFont.drawString(g, sum + "", uiArea[16].centerX(), uiArea[16].centerY(), 3);

			mm.button.getAction(10).getFrame(confirmPressed ? 1 : 0).paintFrame(g, uiArea[19]);
			mm.font.setSize(28);
			// The label sits 5 units lower while confirm is pressed, in step with the pressed
			// button frame.
			mm.font.drawBorderedStringWidth(g, Lan.family[37][11], uiArea[19].centerX(), uiArea[19].centerY() + (confirmPressed ? -5 : -10), 3, 0x138200, 0xffffff, 2);
			mm.font.setSize(20);
			// {0} in the caption is replaced with the current number of qualifying members.
			mm.font.drawString(g, Lan.family[37][17].replace("{0}", coverMember + ""), uiArea[20].centerX(), uiArea[20].centerY(), 3, 0x444444);
		}
		g.setColor(0xffffff);
		// Colour and transform are reset before returning so nothing set while drawing this dialog
		// carries over.
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * Counts members whose contri_week reaches requirement; e.g. contributions 50, 120 and 300
	 * with requirement 100 give 2. An empty member list gives 0, which fails every confirm band.
	 */
	private void refreshCoverMember() {
		int coverMember = 0;
		ArrayList<UserInfo> infos = mm.user.getFamilyData().getFamilyInfo().getMemberInfos();
		for (int i = 0; i < infos.size(); i++) {
			if (infos.get(i).contri_week >= requirement)
				coverMember++;
		}
		this.coverMember = coverMember;
	}

	/**
	 * Releases the sprite player and the list and sets both to null; paint and the pointer
	 * handlers use both, so the dialog cannot be used after this.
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

	/**
	 * Grid of storage rewards that can still be sent; it writes the selection directly into the
	 * outer dialog's fields.
	 */
	public class SendoutGoodsList extends List {
		public MGC2MapManager mm;

		public SendoutGoodsList(MGC2MapManager mm, CollisionArea listArea) {
			super(listArea);
			this.mm = mm;
			anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
			uiArea = anim.getAction(0).getFrame(80).getReformedCollisionAreas();
			itemArea = anim.getAction(0).getFrame(79).getCollisionAreas();
		}

		/**
		 * Rebuilds the rows from scratch, with type 1 entries first, then type 42, then type 21,
		 * each group in storage order.
		 */
		public void initData() {
			super.clear();
			ArrayList<RewardBean> data = new ArrayList<RewardBean>();
			int i = 0;
			// storage left after the rewards already queued in the list dialog
			for (i = 0; i < mm.user.familyStorageItemList.size(); i++) {
				FamilyStorageItem item = mm.user.familyStorageItemList.get(i);
				// For type 1 every queued type 1 reward is subtracted regardless of id, and the
				// listed entry always uses id 0.
				if (item.type == 1) {
					int sum = item.sum;
					for (int j = 0; j < dialog.datas.size(); j++) {
						FamilyWeeklyReward fwr = dialog.datas.get(j);
						if (fwr.reward.type == item.type) {
							sum -= fwr.coverMember * fwr.reward.getItemSum();
						}
					}
					// Entries with nothing left after the queued rewards are not shown.
					if (sum > 0) {
						RewardBean reward = new RewardBean(1, 0, sum);
						data.add(reward);
					}
				}
			}
			for (i = 0; i < mm.user.familyStorageItemList.size(); i++) {
				FamilyStorageItem item = mm.user.familyStorageItemList.get(i);
				if (item.type == 42) {
					int sum = item.sum;
					for (int j = 0; j < dialog.datas.size(); j++) {
						FamilyWeeklyReward fwr = dialog.datas.get(j);
						if (fwr.reward.type == item.type && fwr.reward.id == item.id) {
							// A queued reward uses up coverMember times its per-member amount;
							// e.g. storage 500 with a queued reward of 20 for 10 members leaves
							// 300.
							sum -= fwr.coverMember * fwr.reward.getItemSum();
						}
					}
					if (sum > 0) {
						RewardBean reward = new RewardBean(42, item.id, sum);
						data.add(reward);
					}
				}
			}
			for (i = 0; i < mm.user.familyStorageItemList.size(); i++) {
				FamilyStorageItem item = mm.user.familyStorageItemList.get(i);
				if (item.type == 21) {
					mm.user.getDish(item.id);
					int sum = item.sum;
					for (int j = 0; j < dialog.datas.size(); j++) {
						FamilyWeeklyReward fwr = dialog.datas.get(j);
						if (fwr.reward.type == item.type && fwr.reward.id == item.id) {
							sum -= fwr.coverMember * fwr.reward.getItemSum();
						}
					}
					if (sum > 0) {
						// The dish amount is written as the digits of sum with a 5 in front, e.g.
						// 300 becomes 5300, the same form confirm uses when it builds a type 21
						// reward.
						RewardBean reward = new RewardBean(21, item.id, Integer.parseInt("5" + sum));
						data.add(reward);
					}
				}
			}
			// four rewards per list row
			for (i = 0; i < data.size(); i = i + 4) {
				// e.g. 9 rewards give rows of 4, 4 and 1; a short last row simply has fewer slots.
				GoodsItem item = new GoodsItem();
				for (int j = 0; j < 4; j++) {
					if (i + j < data.size())
						item.bean.add(data.get(i + j));
				}
				items.add(item);
			}
			// Each row is given the slot height less 20.
			setListItems(items, itemArea[0].getIntHeight() - 20, 1, true);
			// When there is at least one row, the first reward is highlighted and selected, which
			// also resets sum to that type's starting step.
			if (items.size() > 0) {
				selectedId = 0;
				selectedItemId = 0;
				setupItem(data.get(0));
			}
		}

		public void clear() {
			super.clear();
		}

		/**
		 * One list row holding up to four rewards; slot i is centred (i - 1.5) steps from the row
		 * centre, where a step is the slot width less 30.
		 */
		class GoodsItem extends ListItem {
			public ArrayList<RewardBean> bean = new ArrayList<RewardBean>();
			private float pressX, pressY;
			private boolean publishPressed, dropPressed;

			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);

				for (int i = 0; i < bean.size(); i++) {
					RewardBean item = bean.get(i);
					// e.g. a slot width of 130 gives a step of 100 and offsets of -150, -50, 50
					// and 150 for slots 0 to 3.
					float offx = (i - 1.5f) * (itemArea[0].getIntWidth() - 30);
					float xx = x + offx;
					anim.getAction(1).getFrame(30).paintNinePatch(g, itemArea[0].centerX() + xx, itemArea[0].centerY() + y, itemArea[0].width, itemArea[0].height, 80, 80);
					anim.getAction(0).getFrame(79).paintFrame(g, itemArea[0].centerX() + xx, itemArea[0].centerY() + y);

					mm.user.drawIcon(g, item.type, item.id, itemArea[2].centerX() + xx, itemArea[2].centerY() + y, 0.75f);
					mm.font.setSize(20);
					mm.font.drawBorderedStringWidth(g, "×" + item.getItemSum(), itemArea[3].right() + xx, itemArea[3].bottom() - 5 + y, 40, 0x817B73, 0xffffff, 2, true);
					mm.font.setSize(20);
					String name = RewardBean.getItemName(item.type, item.id);
					// Names wider than the label plus 20 are scaled down to fit; otherwise scale
					// is set back to 1 so an earlier slot's shrink does not carry over.
					float scale = (itemArea[1].width + 20) / mm.font.getWidth(name);
					if (scale < 1) {
						mm.font.setScale(scale);
					} else
						mm.font.setScale(1);
					mm.font.drawString(g, name, itemArea[1].centerX() + xx, itemArea[1].centerY() + y, 3, 0xffffff);

					// Only the slot whose row id and slot index both match the dialog's selection
					// gets the highlight frame.
					if (selectedId == id && selectedItemId == i) {
						anim.getAction(1).getFrame(102).paintFrame(g, itemArea[0].centerX() + xx, itemArea[0].centerY() + y);
					}
				}
			}

			public void pointerPressed(float x, float y) {
				pressX = x;
				pressY = y;

				for (int i = 0; i < bean.size(); i++) {
					float offx = (i - 1.5f) * (itemArea[0].getIntWidth() - 30);
					// Subtracting the row centre and the slot offset puts the pointer in
					// slot-local terms, so one itemArea[0] can test every slot; the first slot hit
					// wins.
					if (itemArea[0].contains(x - centerX - offx, y - centerY)) {
						selectedItemId = i;
						selectedId = id;
						setupItem(bean.get(i));
						break;
					}
				}
			}

			public void pointerReleased(float x, float y, boolean actionPerformed) {
				// Only a release that the list reports as an action reselects the slot under the
				// pointer, this time with a sound.
				if (!actionPerformed)
					return;
				for (int i = 0; i < bean.size(); i++) {
					float offx = (i - 1.5f) * (itemArea[0].getIntWidth() - 30);
					if (itemArea[0].contains(x - centerX - offx, y - centerY)) {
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
		 * Makes item the selection and resets sum to one step for its type; for any other type,
		 * sum keeps its previous value. coverMember is recounted afterwards.
		 */
		public void setupItem(RewardBean item) {
			selectedItem = item;
			if (item.type == 21) {
				sum = 100;
			} else if (item.type == 42)
				sum = 10;
			else if (item.type == 1) {
				sum = 10000;
			}
			refreshCoverMember();
		}
	}

	/**
	 * Regions are tested in order and only the first hit sets a flag; the four steppers also
	 * record pressTime for auto-repeat. super.pointerPressed is called in every case.
	 */
	public boolean pointerPressed(float x, float y) {
		if (uiArea[2].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (uiArea[6].contains(x, y)) {
			list.pointerPressed(x, y);
			listPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[13].contains(x, y)) {
			activitySubPressed = true;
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
		// Each control acts only if the release lands on the area whose flag was set on press; a
		// tap applies one step here, while held buttons repeat in paint.
		if (uiArea[2].contains(x, y) && closePressed) {
			hide(false);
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
				if (sum + 100 < selectedItem.getItemSum())
					sum += 100;
			} else if (selectedItem.type == 42) {
				if (sum + 10 < selectedItem.getItemSum())
					sum += 10;
			} else if (selectedItem.type == 1) {
				if (sum + 10000 < selectedItem.getItemSum())
					sum += 10000;
			}
		} else if (uiArea[19].contains(x, y) && confirmPressed) {
			if (selectedItem != null) {
				// the higher the requirement, the smaller the share of members that must meet it
				boolean conti = true;
				if (requirement >= 1000) {
					// Each band needs both a fixed minimum and a share of all members, using
					// integer division; e.g. 450 members with requirement 300 falls in the 200
					// band and needs at least max(3, 450 / 20 = 22) qualifying members.
					if (coverMember < 1 || coverMember < mm.user.getFamilyData().getFamilyInfo().getMemberInfos().size() / 200) {
						// The toast shows the band's share as a percent (members / 200 is 0.5
						// percent) and its fixed minimum count.
						ToastMessage.showToast(Lan.family[37][18].replace("{0}", "0.5").replace("{1}", "1"));
						conti = false;
					}
				} else if (requirement >= 500) {
					if (coverMember < 2 || coverMember < mm.user.getFamilyData().getFamilyInfo().getMemberInfos().size() / 50) {
						ToastMessage.showToast(Lan.family[37][18].replace("{0}", "2").replace("{1}", "2"));
						conti = false;
					}
				} else if (requirement >= 200) {
					if (coverMember < 3 || coverMember < mm.user.getFamilyData().getFamilyInfo().getMemberInfos().size() / 20) {
						ToastMessage.showToast(Lan.family[37][18].replace("{0}", "5").replace("{1}", "3"));
						conti = false;
					}
				} else if (requirement >= 100) {
					if (coverMember < 4 || coverMember < mm.user.getFamilyData().getFamilyInfo().getMemberInfos().size() / 10) {
						ToastMessage.showToast(Lan.family[37][18].replace("{0}", "10").replace("{1}", "4"));
						conti = false;
					}
				} else {
					if (coverMember < 5 || coverMember < mm.user.getFamilyData().getFamilyInfo().getMemberInfos().size() / 5) {
						ToastMessage.showToast(Lan.family[37][18].replace("{0}", "20").replace("{1}", "5"));
						conti = false;
					}
				}
				if (conti) {
					if (sum <= 0) {
						ToastMessage.showToast(Lan.errorCode[0][3]);
					} else {
						// Same stock check as the red total in paint: the available amount must
						// cover sum for every qualifying member.
						if (selectedItem.getItemSum() < sum * coverMember) {
							ToastMessage.showToast(Lan.family[37][14]);
						} else {
							// The queued reward stores requirement and coverMember as plain ints
							// taken now, so later stepper changes here do not alter it.
							FamilyWeeklyReward reward = new FamilyWeeklyReward();
							reward.requirement = requirement;
							reward.coverMember = coverMember;
							if (selectedItem.type == 21) {
								reward.reward = new RewardBean(selectedItem.type, selectedItem.id, Integer.parseInt("5" + sum));
							} else
								reward.reward = new RewardBean(selectedItem.type, selectedItem.id, sum);
							dialog.addData(reward);
							ToastMessage.showToast(Lan.family[37][19]);
							hide(false);
						}
					}
				}
			} else {
				ToastMessage.showToast(Lan.market[1][2]);
			}

		}
		// The list gets the release only if the press started inside it, even if the pointer has
		// since left its area.
		if (listPressed)
			list.pointerReleased(x, y);
		// All press flags are cleared on every release, so an old flag cannot trigger a later
		// release or keep paint repeating.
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
		// A drag scrolls the list only when the press began inside it; every drag is reported as
		// handled.
		if (listPressed)
			list.pointerDragged(x, y);
		return true;
	}
}
