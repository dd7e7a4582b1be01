/*
 * Builds and drives a contest dialog with four tabs (rules, ranking, rewards and medal counts),
 * all laid out from collision areas of one "UI_Dialog" sprite. Callers set the contest data with
 * setInfo before paint runs, because paint and the reward hit-testing both read it. Switching to
 * tab 1 asks the client for ranking data at most once a minute; the reply is sorted and turned
 * into a ranking list of top, nearby and placeholder rows by the inner ContestRankList. Touch
 * events go first to the close button, the tab strip or the list, and the dialog's own flags are
 * reset on release.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.freetype.FairyFont;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.ContestInfoBean;
import com.brivavan.moegirlcafe.bean.ContestScoreBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.UserStatus;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContestDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContestRewardDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.HTab;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.Avatar;

import java.util.ArrayList;

public class ContestDialog extends Notification {

	public MGC2MapManager mm;
	public Playerr anim;
	/**
	 * From its use: [0] main frame, [1] title, [2] close button, [3] tab strip, [4] countdown
	 * background, [5] time panel, [6] ranking list bounds, [7]..[11] the five row slots shared by
	 * the rules and rewards tabs.
	 */
	public CollisionArea area[];
	/**
	 * Offsets relative to a row slot's centre, used by the rules tab: [0] threshold text, [1] rule
	 * name, [2] value, [3] points label.
	 */
	public CollisionArea itemArea0[];
	public CollisionArea itemArea1[];
	public CollisionArea itemArea2[];
	/**
	 * Absolute positions of the four medal counters drawn on tab 3.
	 */
	public CollisionArea itemArea3[];

	public HTab contestTab;
	public ContestRankList rankList;
	/**
	 * Starts at 0, so the first switch to the ranking tab always fetches.
	 */
	public long lastGetRankTime;
	private ContestInfoBean info;

	public ContestDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(0).getFrame(121).getReformedCollisionAreas();// 0主框
		itemArea0 = anim.getAction(0).getFrame(122).getCollisionAreas();
		itemArea1 = anim.getAction(0).getFrame(123).getCollisionAreas();
		itemArea2 = anim.getAction(0).getFrame(124).getCollisionAreas();
		itemArea3 = anim.getAction(0).getFrame(125).getReformedCollisionAreas();

		contestTab = new HTab(mm, area[3]);
		contestTab.setContent(Lan.contest[1], null);
		contestTab.setStyle(3);
		// Only tab 1 triggers network work; the 60000 ms gap throttles ranking requests, and the
		// timestamp is stored before the request so repeated switches within a minute do nothing
		// even while a reply is pending.
		contestTab.setOnChanged(new Callback() {

			@Override
			public void callback(int tab) {
				if (tab == 1) {
					if ((UserBean.getCurrTimeMM() - lastGetRankTime) > 60000) {
						lastGetRankTime = UserBean.getCurrTimeMM();
						mm.client.getContestRankingData(new Callback() {

							@Override
							public void callback(Object obj) {
								ArrayList<ContestScoreBean> data = (ArrayList<ContestScoreBean>) obj;
								rankList.setRankingData(data);
							}
						});
					}
				}
			}
		});

		// The three branches differ only in title size (27, 26 or 32); in each one the tab width
		// is the rendered width of the first tab label plus 90.
		if (Lan.TYPE == 3) {
			contestTab.setTitleSize(27);
			contestTab.setContent(Lan.contest[1], null);
			contestTab.showAllTabContent(true, mm.font.getWidth(Lan.contest[1][0]) + 90);
		} else if (Lan.TYPE == 2) {
			contestTab.setTitleSize(26);
			contestTab.setContent(Lan.contest[1], null);
			contestTab.showAllTabContent(true, 90 + mm.font.getWidth(Lan.contest[1][0]));
		} else {
			contestTab.setTitleSize(32);
			contestTab.setContent(Lan.contest[1], null);
			contestTab.showAllTabContent(true, 90 + mm.font.getWidth(Lan.contest[1][0]));
		}

		// The list lives inside area[6], the same region pointerPressed uses to route touches to
		// it.
		rankList = new ContestRankList(mm, area[6]);
		appear = smallPanel;
	}

	public void setInfo(ContestInfoBean obj) {
		info = obj;
	}

	public void initData() {
		rankList.initData();
	}

	/**
	 * Returns a rectangle for the id-th list slot, taken along the current scroll: x = listStart +
	 * listPos + id * itemSize, with the list's own y and height. For example, with listStart 100,
	 * listPos -40 and itemSize 89, id 2 starts at x = 238.
	 */
	public CollisionArea getNewWishArea(int id) {
		CollisionArea  area = new CollisionArea();
		float start = rankList.listStart +rankList.listPos+id*rankList.itemSize;
		area.x =start;
		area.y = rankList.bounds.y;
		area.width = rankList.itemSize;
		area.height = rankList.bounds.height;;
		return area;
	}
	public CollisionArea getAddWishArea(int id) {
	
		return   mm.selectGiftDialog.getAddWishArea(0);
	}
	

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		// Milliseconds until the contest ends; negative once the end time has passed.
		long timeRemain = info.end_time - UserBean.getCurrTimeMM();

		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		// 主题
		anim.getAction(0).getFrame(121).paintFrame(g);
		// 标题
		if (!isHiding()) {
			// The title is skipped while the dialog is hiding.
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.contest[0][0], area[1].x + offx, area[1].centerY() + offy, 6, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
		}
		// 关闭按钮
		anim.getAction(1).getFrame(14).paintFrame(g, area[2], cancelPressed ? 0.9f : 1f);
		// 时间图
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[5]);
		// 标签
		contestTab.paint(g, 0, 0);
		// 时间背景
		anim.getAction(1).getFrame(51).paintNinePatch(g, area[4]);
		mm.font.setSize(28);
		if (contestTab.currTab0 == 0) {
			// After the end time the panel counts down within a 24-hour window instead: one hour
			// past the end gives timeRemain = -3600000, so 86400000 - 3600000 = 82800000 ms is
			// formatted, which is 23:00:00.
			if (timeRemain < 0) {
				mm.font.setSize(32);
				mm.font.drawString(g, Lan.contest[0][2].replace("{0}", Tool.mmToTimeHHMMSS(86400000L + timeRemain, false)), area[5].centerX(), area[5].centerY(), 3, 0x9C644B);
			} else {
				mm.font.setSize(28);
				ArrayList<Integer> rules = null;
				ArrayList<Integer> multi = null;

				// The user's contest group (0 to 3) chooses which pair of rule and multiplier
				// lists to show; the two lists are read by the same index i.
				if (mm.user.getContestGroup() == 0) {
					rules = info.match_rules0;
					multi = info.match_multi0;
				} else if (mm.user.getContestGroup() == 1) {
					rules = info.match_rules1;
					multi = info.match_multi1;
				} else if (mm.user.getContestGroup() == 2) {
					rules = info.match_rules2;
					multi = info.match_multi2;
				} else if (mm.user.getContestGroup() == 3) {
					rules = info.match_rules3;
					multi = info.match_multi3;
				}

				// Five slots: one per rule, then one threshold line at index rules.size(), then
				// empty panels on high-quality devices only. With three rules, slots 0-2 show
				// rules, slot 3 shows match_line[2], and slot 4 is an empty panel.
				for (int i = 0; i < 5; i++) {
					if (i < rules.size()) {
						ContestDef.ContestDefBean def = ContestDef.getRuleById(rules.get(i));
						anim.getAction(1).getFrame(162).paintNinePatch(g, area[i + 7]);
						mm.font.drawString(g, def.Name[Lan.TYPE], area[i + 7].centerX() + itemArea0[1].centerX(), area[i + 7].centerY() + itemArea0[1].centerY(), 6, 0x9C644B);
						// The value shown is multiplier times the rule's base value, for example 3
						// * 50 draws "150".
						mm.font.drawString(g, (multi.get(i) * def.BaseValue) + "", area[i + 7].centerX() + itemArea0[2].centerX(), area[i + 7].centerY() + itemArea0[2].centerY(), 6, 0x9C644B);
						mm.font.drawBorderedStringWidth(g, Lan.contest[0][1], area[i + 7].centerX() + itemArea0[3].centerX(), area[i + 7].centerY() + itemArea0[3].centerY(), 6, 0xee7071, 0xffffff, 2, true);
					} else if (i == rules.size()) {
						anim.getAction(1).getFrame(162).paintNinePatch(g, area[i + 7]);
						mm.font.drawString(g, Lan.contest[0][5].replace("{0}", info.match_line[2] + ""), area[i + 7].centerX() + itemArea0[0].centerX(), area[i + 7].centerY() + itemArea0[0].centerY(), 3, 0x9C644B);
					} else if (Statics.highQuality) {
						anim.getAction(1).getFrame(161).paintNinePatch(g, area[i + 7]);
					}
				}
			}
		} else if (contestTab.currTab0 == 1) {
			rankList.paint(g, 0, 0);
		} else if (contestTab.currTab0 == 2) {
			// Rewards tab: rows 0-3 are first, gold, silver and bronze, each showing a medal
			// frame, a label and its reward icons; row 4 is only an empty panel.
			mm.font.setSize(28);
			for (int i = 0; i < 5; i++) {
				if (i < 4) {
					anim.getAction(1).getFrame(162).paintNinePatch(g, area[i + 7]);
					anim.getAction(35).getFrame(i).paintFrame(g, area[i + 7].centerX() + itemArea2[1].centerX(), area[i + 7].centerY() + itemArea2[1].centerY());
					mm.font.drawString(g, Lan.contest[2][i], area[i + 7].centerX() + itemArea2[2].centerX() + 50, area[i + 7].centerY() + itemArea2[2].centerY(), 6, 0x9C644B);
					ArrayList<RewardBean> rewards = null;
					if (i == 0) {
						rewards = ContestRewardDef.datas.get(info.first_reward).Reward;
					} else if (i == 1) {
						rewards = ContestRewardDef.datas.get(info.gold_reward).Reward;
					} else if (i == 2) {
						rewards = ContestRewardDef.datas.get(info.silver_reward).Reward;
					} else if (i == 3) {
						rewards = ContestRewardDef.datas.get(info.bronze_reward).Reward;
					}
					// Reward j is placed at offset itemArea2[j + 3]; pointerPressed hit-tests
					// these same positions, so both layouts have to change together.
					for (int j = 0; j < rewards.size(); j++) {
						RewardBean rw = rewards.get(j);
						// The special-icon flag is switched on only around this one drawIcon call,
						// so other icon drawing is not affected.
						mm.user.staffIconSpecial = true;
						mm.user.drawIcon(g, rw.type, rw.id, area[i + 7].centerX() + itemArea2[j + 3].centerX(), area[i + 7].centerY() + itemArea2[j + 3].centerY(), 0.5f);
						mm.font.drawString(g, "+" + rw.getItemSum(), area[i + 7].centerX() + itemArea2[j + 3].centerX() + 50, area[i + 7].centerY() + itemArea2[j + 3].centerY(), 6, 0x9C644B);
						mm.user.staffIconSpecial = false;
					}
				} else if (Statics.highQuality) {
					anim.getAction(1).getFrame(161).paintNinePatch(g, area[i + 7]);
				}
			}

		} else if (contestTab.currTab0 == 3) {
			// Medal-count tab: counts above 99 are drawn at 0.65 scale so three digits fit.
			anim.getAction(0).getFrame(125).paintFrame(g);

			UserStatus status = mm.user.getUserStatus();
			mm.yellowFont.drawString(g, "" + status.match_first_sum, itemArea3[0].centerX(), itemArea3[0].centerY(), 3, status.match_first_sum > 99 ? 0.65f : 1);
			mm.yellowFont.drawString(g, "" + status.match_gold_sum, itemArea3[1].centerX(), itemArea3[1].centerY(), 3, status.match_gold_sum > 99 ? 0.65f : 1);
			mm.yellowFont.drawString(g, "" + status.match_silver_sum, itemArea3[2].centerX(), itemArea3[2].centerY(), 3, status.match_silver_sum > 99 ? 0.65f : 1);
			mm.yellowFont.drawString(g, "" + status.match_bronze_sum, itemArea3[3].centerX(), itemArea3[3].centerY(), 3, status.match_bronze_sum > 99 ? 0.65f : 1);

		}
		// The countdown in area[4] is drawn on every tab, after the tab content.
		mm.font.setSize(28);
		mm.font.drawString(g, Tool.mmToTimeHHMMSS(timeRemain, false), area[4].centerX(), area[4].centerY(), 3);
		g.setColor(0xffffff);
		// Resets colour and transform so later drawing does not inherit this dialog's state.
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	public void clear() {
		// The null check on anim lets clear run twice without harm; the ranking list's sprite is
		// released as well.
		if (anim != null) {
			anim.clear();
			anim = null;
			rankList.clear();
		}
	}

	private boolean cancelPressed;
	private boolean listPressed;
	private int selectedGift = -1;

	@Override
	public boolean pointerPressed(float x, float y) {
		// Hit areas are checked in order close, tab strip, list; only the first one that contains
		// the point gets the press.
		if (area[2].contains(x, y)) {
			cancelPressed = true;
			SoundPlayer.play("btn_close");
		} else if (area[3].contains(x, y)) {
			contestTab.pointerPressed(x, y);
		} else if (area[6].contains(x, y)) {
			// listPressed is set even when the ranking tab is not shown, but drags and releases
			// reach the list only on tab 1.
			listPressed = true;
			if (contestTab.currTab0 == 1) {
				rankList.pointerPressed(x, y);
			}
		}

		// On the rewards tab a touch within itemArea2[0].halfHeight of a reward icon centre opens
		// the item tip there; the reward lists are looked up with the same four branches paint
		// uses.
		if (contestTab.currTab0 == 2) {

			for (int i = 0; i < 4; i++) {
				ArrayList<RewardBean> rewards = null;
				if (i == 0) {
					rewards = ContestRewardDef.datas.get(info.first_reward).Reward;
				} else if (i == 1) {
					rewards = ContestRewardDef.datas.get(info.gold_reward).Reward;
				} else if (i == 2) {
					rewards = ContestRewardDef.datas.get(info.silver_reward).Reward;
				} else if (i == 3) {
					rewards = ContestRewardDef.datas.get(info.bronze_reward).Reward;
				}
				for (int j = 0; j < rewards.size(); j++) {
					RewardBean rw = rewards.get(j);
					if (Tool.getDistance(x, y, area[i + 7].centerX() + itemArea2[j + 3].centerX(), area[i + 7].centerY() + itemArea2[j + 3].centerY()) < itemArea2[0].halfHeight()) {
						// Rewards of type 36 that are special avatars show the staff's name and
						// description in place of the generic item tip.
						if (rw.type == 36 && rw.isSpecialAvatar()) {
							StaffDef.StaffDefBean def = StaffDef.datas.get(rw.id);
							mm.tip.setData(def.SpName[Lan.TYPE], def.简介[Lan.TYPE]).setPosition(area[i + 7].centerX() + itemArea2[j + 3].centerX(), area[i + 7].centerY() + itemArea2[j + 3].centerY()).setVisible(true);
						} else {
							mm.tip.setData(rw.type, rw.id, rw.getItemSum()).setPosition(area[i + 7].centerX() + itemArea2[j + 3].centerX(), area[i + 7].centerY() + itemArea2[j + 3].centerY()).setVisible(true);
						}
						return super.pointerPressed(x, y);
					}
				}
			}

		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		if (listPressed) {
			if (contestTab.currTab0 == 1) {
				rankList.pointerDragged(x, y);
			}
		}
		return super.pointerDragged(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// The dialog closes only when the press started on the close button and the release is
		// also inside it.
		if (area[2].contains(x, y)) {
			if (cancelPressed) hide(false);
		}
		if (listPressed) {
			if (contestTab.currTab0 == 1) {
				rankList.pointerReleased(x, y);
			}
		}
		// All press state is cleared on every release, whatever was pressed.
		cancelPressed = false;
		listPressed = false;
		selectedGift = -1;
		return super.pointerReleased(x, y);
	}

	/**
	 * Ranking list: setRankingData sorts the server reply, initData assigns ranks and picks which
	 * rows to show, and each RankListItem draws one row and handles taps on it.
	 */
	public class ContestRankList extends List {
		public ArrayList<ContestScoreBean> data;
		public long lastInitDataTime = 0;
		/**
		 * Points of the 11th and 31st place, plus the contest's third line; used by the hint a
		 * user sees when tapping their own row.
		 */
		public int[] scoreLine = new int[3];
		public MGC2MapManager mm;
		public Playerr ui;

		public ContestRankList(MGC2MapManager mm, CollisionArea listArea) {
			super(listArea);
			this.mm = mm;
			ui = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
			// uiArea offsets are relative to a row's centre: [0] row panel, [1] rank badge, [2]
			// avatar, [3] nickname, [4] points.
			uiArea = ui.getAction(0).getFrame(123).getCollisionAreas();
		}

		public void setRankingData(ArrayList<ContestScoreBean> data) {
			this.data = data;

			// Exchange sort by total points, highest first: each pair (i, j) with j after i is
			// swapped when the later entry scores more. The list passed in is reordered in place
			// and kept as data.
			for (int i = 0; i < data.size(); i++) {
				for (int j = i + 1; j < data.size(); j++) {
					ContestScoreBean score0 = data.get(i);
					ContestScoreBean score1 = data.get(j);
					if (score0.getTotalPts() < score1.getTotalPts()) {
						data.set(i, score1);
						data.set(j, score0);
					}
				}
			}

			ContestDialog.this.rankList.initData();
		}

		/**
		 * Needs data to be set already, since it reads data.size() right away.
		 */
		public void initData() {
			lastInitDataTime = System.currentTimeMillis();
			super.clear();

			// 1-based rank of the current user; stays data.size() when the user is not in the
			// data.
			int myRank = data.size();
			for (int i = 0; i < data.size(); i++) {
				ContestScoreBean temp = data.get(i);
				temp.setRank(i + 1);
				if (temp.user_id == mm.user.getUserId()) {
					myRank = i + 1;
				}
				// Index 10 is 11th place and index 30 is 31st place; with fewer entries those
				// slots keep their previous values.
				if (i == 10) {
					scoreLine[0] = temp.getTotalPts();
				} else if (i == 30) {
					scoreLine[1] = temp.getTotalPts();
				}
				scoreLine[2] = mm.user.getContestInfoBean().match_line[2];

			}

			ArrayList<RankListItem> items = new ArrayList<RankListItem>();
			boolean dotAdded = false;
			boolean myScoreAdded = false;
			int rank = 1;
			// Indices 0 to 10 (the top 11) are always added. If the user is among them, the
			// following entries are added until index myRank + 10 has been passed; with myRank 5
			// the rows end at index 16.
			for (int i = 0; i < data.size(); i++) {
				if (i <= 10) {
					RankListItem item = new RankListItem();
					item.id = i;
					item.bean = data.get(i);
					item.avatar = Avatar.getAvatar(data.get(i).user_id, 0, mm.user.tryGetModifyAvatarTime(data.get(i).user_id), 0, 2, true);
					item.rank = rank;
					items.add(item);
					if (data.get(i).user_id == mm.user.getUserId()) {
						myScoreAdded = true;
					}
				} else {
					// User below the top 11: index 11 becomes the user's own row when the user is
					// there, otherwise a null-bean row that draws as "......".
					if (!myScoreAdded) {
						if (!dotAdded) {
							if (data.get(i).user_id == mm.user.getUserId()) {
								RankListItem item = new RankListItem();
								item.id = i;
								item.bean = data.get(i);
								item.avatar = Avatar.getAvatar(data.get(i).user_id, 0, mm.user.tryGetModifyAvatarTime(data.get(i).user_id), 0, 2, true);
								item.rank = rank;
								items.add(item);
							} else {
								RankListItem item = new RankListItem();
								item.id = i;
								item.bean = null;
								item.rank = rank;
								items.add(item);
							}
							dotAdded = true;
						} else {
							// entries around the user's own rank
							if (i > myRank - 4 && i < myRank + 2) {
								RankListItem item = new RankListItem();
								item.id = i;
								item.bean = data.get(i);
								item.avatar = Avatar.getAvatar(data.get(i).user_id, 0, mm.user.tryGetModifyAvatarTime(data.get(i).user_id), 0, 2, true);
								item.rank = rank;
								items.add(item);
							}
							if (i > myRank + 5) {
								break;
							}
						}
					} else {
						RankListItem item = new RankListItem();
						item.id = i;
						item.bean = data.get(i);
						item.avatar = Avatar.getAvatar(data.get(i).user_id, 0, mm.user.tryGetModifyAvatarTime(data.get(i).user_id), 0, 2, true);
						item.rank = rank;
						items.add(item);

						if (i > myRank + 10) {
							break;
						}
					}
				}

			}
			setListItems(items, 89, 1, true);
		}

		/**
		 * Frees the shared row sprite after the base list is cleared; the null check makes a
		 * second call do nothing.
		 */
		public void clear() {
			super.clear();
			if (ui != null) {
				ui.clear();
				ui = null;
			}
		}

		/**
		 * Frees avatar images but keeps the Avatar objects, unlike clear which drops them.
		 */
		public void clearAvatar() {
			for (int i = 0; i < items.size(); i++) {
				RankListItem item = (RankListItem) items.get(i);
				item.clearAvatar();
			}
		}

		class RankListItem extends ListItem {
			public Avatar avatar;
			public ContestScoreBean bean;
			public int rank;

			/**
			 * Rows with a null bean are the "......" separator; every other row draws a badge by
			 * rank tier, avatar, nickname and points.
			 */
			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);

				if (bean != null) {
					ui.getAction(1).getFrame(162).paintNinePatch(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height);
					ui.getAction(0).getFrame(123).paintFrame(g, uiArea[0].centerX() + x, uiArea[0].centerY() + y);

					// Tiers by rank: 1, 2-11, 12-31 and beyond, using medal frames 0 to 3 and
					// thresholds match_line[0], [0], [1] and [2]. A medal is drawn only when the
					// score reaches its tier's threshold, except that rank 1 always gets frame 0
					// for other users.
					if ((bean.getRank() - 1) == 0) {
						// The user's own row adds a marker and label and draws the medal smaller
						// at 0.45 scale with the number under it; without the threshold it shows a
						// plain number.
						if (bean.user_id == mm.user.getUserId()) {
							ui.getAction(35).getFrame(4).paintFrame(g, uiArea[1].centerX() + x + 10, uiArea[1].centerY() + y);
							mm.font.setSize(24);
							mm.font.drawString(g, "" + Lan.rank[0][1], x + uiArea[1].centerX(), uiArea[1].centerY() + y - 17, 3, 0);

							if (bean.getTotalPts() >= info.match_line[0]) {
								ui.getAction(35).getFrame(0).paintFrame(g, uiArea[1].centerX() + x, uiArea[1].centerY() + y + 16, 0.45f);
								mm.font.setSize(20);
								mm.font.drawBorderedStringWidth(g, bean.getRank() + "", x + uiArea[1].centerX(), 20f + (uiArea[1].centerY() + y), 3, 0xffffff, 0, 1, false);
							} else {
								mm.font.setSize(28);
								mm.font.drawString(g, "" + bean.getRank(), x + uiArea[1].centerX(), 17f + (uiArea[1].centerY() + y), 3, 0);
							}
						} else {
							ui.getAction(35).getFrame(0).paintFrame(g, uiArea[1].centerX() + x, uiArea[1].centerY() + y);
							mm.font.setSize(28);
							mm.font.drawBorderedStringWidth(g, bean.getRank() + "", x + uiArea[1].centerX(), 10f + (uiArea[1].centerY() + y), 3, 0xffffff, 0, 1, false);

						}
					} else if ((bean.getRank() - 1) <= 10) {
						if (bean.user_id == mm.user.getUserId()) {
							ui.getAction(35).getFrame(4).paintFrame(g, uiArea[1].centerX() + x + 10, uiArea[1].centerY() + y);
							mm.font.setSize(24);
							mm.font.drawString(g, "" + Lan.rank[0][1], x + uiArea[1].centerX(), uiArea[1].centerY() + y - 17, 3, 0);
							if (bean.getTotalPts() >= info.match_line[0]) {
								ui.getAction(35).getFrame(1).paintFrame(g, uiArea[1].centerX() + x, uiArea[1].centerY() + y + 16, 0.45f);
								mm.font.setSize(20);
								mm.font.drawBorderedStringWidth(g, bean.getRank() + "", x + uiArea[1].centerX(), 20f + (uiArea[1].centerY() + y), 3, 0xffffff, 0, 1, false);
							} else {
								mm.font.setSize(28);
								mm.font.drawString(g, "" + bean.getRank(), x + uiArea[1].centerX(), 17f + (uiArea[1].centerY() + y), 3, 0);
							}
						} else {
							if (bean.getTotalPts() >= info.match_line[0]) {
								ui.getAction(35).getFrame(1).paintFrame(g, uiArea[1].centerX() + x, uiArea[1].centerY() + y);
								mm.font.setSize(28);
								mm.font.drawBorderedStringWidth(g, bean.getRank() + "", x + uiArea[1].centerX(), 10f + (uiArea[1].centerY() + y), 3, 0xffffff, 0, 1, false);
							} else {
								mm.font.setSize(28);
								mm.font.drawBorderedStringWidth(g, bean.getRank() + "", x + uiArea[1].centerX(), 10f + (uiArea[1].centerY() + y), 3, 0xffffff, 0, 1, false);
							}
						}

					} else if ((bean.getRank() - 1) <= 30) {
						if (bean.user_id == mm.user.getUserId()) {
							ui.getAction(35).getFrame(4).paintFrame(g, uiArea[1].centerX() + x + 10, uiArea[1].centerY() + y);
							mm.font.setSize(24);
							mm.font.drawString(g, "" + Lan.rank[0][1], x + uiArea[1].centerX(), uiArea[1].centerY() + y - 17, 3, 0);
							if (bean.getTotalPts() >= info.match_line[1]) {
								ui.getAction(35).getFrame(2).paintFrame(g, uiArea[1].centerX() + x, uiArea[1].centerY() + y + 16, 0.45f);
								mm.font.setSize(20);
								mm.font.drawBorderedStringWidth(g, bean.getRank() + "", x + uiArea[1].centerX(), 20f + (uiArea[1].centerY() + y), 3, 0xffffff, 0, 1, false);
							} else {
								mm.font.setSize(28);
								mm.font.drawString(g, "" + bean.getRank(), x + uiArea[1].centerX(), 17f + (uiArea[1].centerY() + y), 3, 0);
							}
						} else {
							if (bean.getTotalPts() >= info.match_line[1]) {
								ui.getAction(35).getFrame(2).paintFrame(g, uiArea[1].centerX() + x, uiArea[1].centerY() + y);
								mm.font.setSize(28);
								mm.font.drawBorderedStringWidth(g, bean.getRank() + "", x + uiArea[1].centerX(), 10f + (uiArea[1].centerY() + y), 3, 0xffffff, 0, 1, false);
							} else {
								mm.font.setSize(28);
								mm.font.drawBorderedStringWidth(g, bean.getRank() + "", x + uiArea[1].centerX(), 10f + (uiArea[1].centerY() + y), 3, 0xffffff, 0, 1, false);
							}
						}

					} else {
						if (bean.user_id == mm.user.getUserId()) {
							ui.getAction(35).getFrame(4).paintFrame(g, uiArea[1].centerX() + x + 10, uiArea[1].centerY() + y);
							mm.font.setSize(24);
							mm.font.drawString(g, "" + Lan.rank[0][1], x + uiArea[1].centerX(), uiArea[1].centerY() + y - 17, 3, 0);
							if (bean.getTotalPts() >= info.match_line[2]) {
								ui.getAction(35).getFrame(3).paintFrame(g, uiArea[1].centerX() + x, uiArea[1].centerY() + y + 16, 0.45f);
								mm.font.setSize(20);
								mm.font.drawBorderedStringWidth(g, bean.getRank() + "", x + uiArea[1].centerX(), 20f + (uiArea[1].centerY() + y), 3, 0xffffff, 0, 1, false);
							} else {
								mm.font.setSize(28);
								mm.font.drawString(g, "" + bean.getRank(), x + uiArea[1].centerX(), 17f + (uiArea[1].centerY() + y), 3, 0);
							}
						} else {
							if (bean.getTotalPts() >= info.match_line[2]) {
								ui.getAction(35).getFrame(3).paintFrame(g, uiArea[1].centerX() + x, uiArea[1].centerY() + y);
								mm.font.setSize(28);
								mm.font.drawBorderedStringWidth(g, bean.getRank() + "", x + uiArea[1].centerX(), 10f + (uiArea[1].centerY() + y), 3, 0xffffff, 0, 1, false);
							} else {
								mm.font.setSize(28);
								mm.font.drawBorderedStringWidth(g, bean.getRank() + "", x + uiArea[1].centerX(), 10f + (uiArea[1].centerY() + y), 3, 0xffffff, 0, 1, false);
							}
						}
					}

					if (avatar.getImage() != null) {
						g.drawImage(avatar.getImage(), uiArea[2].centerX() + x, uiArea[2].centerY() + y, uiArea[2].width, uiArea[2].height, 3);
					} else if (avatar.loadingAvatar()) {
						mm.bubble.getAction(2).getFrame(0).paintFrame(g, uiArea[2].centerX() + x, uiArea[2].centerY() + y, uiArea[2].width, uiArea[2].height);
						// The loading spinner's angle comes from integer division, so it steps by
						// 45 every 15 main-loop ticks instead of turning smoothly.
						mm.bubble.getAction(3).getFrame(0).paintFrame(g, uiArea[2].centerX() + x, uiArea[2].centerY() + y, ((Global.MAIN_LOOP_N / 15 * (3 * 15))), true, 1f, 1f);
					} else {
						mm.bubble.getAction(2).getFrame(0).paintFrame(g, uiArea[2].centerX() + x, uiArea[2].centerY() + y, uiArea[2].width, uiArea[2].height);
					}

					ui.getAction(1).getFrame(163).paintFrame(g, uiArea[2].centerX() + x, uiArea[2].centerY() + y);

					mm.font.setSize(28);
					mm.font.drawString(g, "" + bean.nick_name, x + uiArea[3].centerX(), y + uiArea[3].centerY(), 3, 0x9C644B);

					mm.font.setSize(24);
					mm.font.drawBorderedStringWidth(g, Lan.contest[0][1], uiArea[4].x + 20 + x, y + uiArea[4].centerY(), 6, 0xee7071, 0xffffff, 2, true);
					mm.whiteFont.drawString(g, "" + bean.getTotalPts(), uiArea[4].right() + x - 30, y + uiArea[4].centerY(), 10);
				} else {
					ui.getAction(1).getFrame(162).paintNinePatch(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height);
					mm.font.setSize(28);
					mm.font.drawString(g, "......", x, y, 3, 0x9C644B);
				}
			}

			public void clear() {
				super.clear();
				bean = null;
				if (avatar != null) {
					avatar.clear();
					avatar = null;
				}
			}

			public void clearAvatar() {
				if (avatar != null) {
					avatar.recycleImage();
				}
			}

			private float pressX, pressY;
			private boolean avatarPressed;
			private boolean buttonPressed;

			/**
			 * x and y are made relative to the row centre by subtracting centerX and centerY
			 * before hit-testing uiArea.
			 */
			public void pointerPressed(float x, float y) {
				pressX = x;
				pressY = y;
				if (uiArea[2].contains(x - centerX, y - centerY)) {
					SoundPlayer.play("btn_bubble2");
					avatarPressed = true;
				} else if (bean != null && bean.user_id == mm.user.getUserId()) {
					int lineId = -1;
					if (bean.getTotalPts() < 500) {
						lineId = 2;
					} else if (bean.getRank() > 30) {
						lineId = 1;
					} else if (bean.getRank() > 10) {
						lineId = 0;
					}
					if (lineId >= 0) {
						mm.tip.setData(Lan.contest[0][1], Lan.contest[0][4].replace("{0}", scoreLine[lineId] + "")).setPosition(uiArea[0].centerX() + centerX, uiArea[0].centerY() + centerY).setVisible(true);
					}
				}
			}

			/**
			 * A visit starts only if the avatar was pressed, the release lands on it, the list
			 * reports an action, and the row is not the user's own; the dialog is then hidden.
			 */
			public void pointerReleased(float x, float y, boolean actionPerformed) {
				if (actionPerformed) {
					if (uiArea[2].contains(x - centerX, y - centerY)) {
						if (avatarPressed && bean != null) {
							if (bean.user_id != mm.user.getUserId()) {// 点自己不点头像
								mm.setActionTriggered();
								mm.client.visit(bean.user_id, 16, 0, x, y, new Callback());
								ContestDialog.this.hide(true);
							}
						}
					}
				}
				avatarPressed = false;
			}

		}

	}

}
