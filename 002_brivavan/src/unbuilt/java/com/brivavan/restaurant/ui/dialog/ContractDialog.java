/*
 * Shows the contract screen as a two-tab dialog: tab 0 lists contract level rewards next to a
 * preview panel for one milestone level, and tab 1 lists weekly and daily contract missions. The
 * constructor binds three lists to the reward definitions and to the user's weekly and daily
 * mission lists, then seeds the tab badge counts. paint draws the shared frame, the active tab's
 * content, and buttons whose visibility depends on the contract type and the server time window.
 * Touch handling records which button or list took the press, forwards drag and release to that
 * same list, and fires a button action only when the release lands in the area that was pressed.
 * Claims, mission completion and purchases go through mm.client, and most of their callbacks call
 * refreshContractNotify to recount the badges.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.ContractBean;
import com.brivavan.moegirlcafe.bean.DailyEventBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContractMainDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContractMainDef.ContractMainDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContractRewardDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContractRewardDef.ContractRewardDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContractTaskDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContractTaskDef.ContractTaskDefBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.HTab;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;

import java.util.ArrayList;

/**
 * Contract dialog shown as a Notification. It shares the user's ContractBean with its list items,
 * so a change made through a client callback shows up on the next paint.
 */
public class ContractDialog extends Notification {

	public MGC2MapManager mm;
	public UserBean user;
	public ContractBean contract;
	public Playerr anim;
	/**
	 * Main layout areas from frame 0 of action 49, used by index: 1 close, 4 claim-all, 5
	 * purchase, 11 tab strip, 14 help, 26/28/29 preview reward slots, 30 reward list.
	 */
	public CollisionArea[] mainArea;
	/**
	 * Mission-tab layout areas from frame 1 of action 49: 20 holds the weekly list, 21 the daily
	 * list, and 15 to 19 hold headers and the weekly points readout.
	 */
	public CollisionArea[] missionArea;
	/**
	 * Each press flag is set in pointerPressed and cleared at the end of pointerReleased. A button
	 * acts only when both the press and the release hit its area.
	 */
	private boolean closePressed;
	private boolean dailyMissionListAreaPressed;
	private boolean weeklyMissionListAreaPressed;
	private boolean helpPressed;
	private boolean purchaseContractPressed;
	private boolean nextGoodReward0Pressed;
	private boolean nextGoodReward1Pressed;
	private boolean nextGoodReward2Pressed;
	private boolean rewardListAreaPressed;
	private boolean obtainAllRewardPressed;

	public ContractDialog(MGC2MapManager mm) {
		this.mm = mm;
		this.user = mm.user;
		this.contract = user.gameData.contract;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Both layouts come from the same sprite action, so the list areas passed below and the
		// hit tests in pointerPressed share one coordinate space.
		mainArea = anim.getAction(49).getFrame(0).getReformedCollisionAreas();
		missionArea = anim.getAction(49).getFrame(1).getReformedCollisionAreas();

		tab = new HTab(mm, mainArea[11]);
		tab.setStyle(3);
		tab.setTitleSize(28);
		tab.setContent(Lan.contract[1], null);
		// The tab width is 80 plus the rendered width of the first tab title, so a longer
		// translated title widens the tab strip.
		tab.showAllTabContent(true, 80f + mm.font.getWidth(Lan.contract[1][0]));

		rewardList = new ContractRewardList(mm, mainArea[30]);
		// One list item per ContractRewardDef entry. The item's index doubles as the contract
		// level id in every reward query.
		rewardList.setData(ContractRewardDef.datas);
		rewardList.initData();

		weeklyList = new ContractMissionList(mm, missionArea[20], ContractMissionList.LIST_TYPE_WEEKLY);
		weeklyList.setData(user.gameData.contractWeeklyEvent);
		weeklyList.initData();

		dailyList = new ContractMissionList(mm, missionArea[21], ContractMissionList.LIST_TYPE_DAILY);
		dailyList.setData(user.gameData.contractDailyEvent);
		dailyList.initData();
		// Badge 0 counts claimable level rewards. Badge 1 counts missions that are finished but
		// not yet rewarded across both lists, so 2 weekly plus 1 daily gives 3.
		// refreshContractNotify repeats this count and must stay in step with it.
		int BPRewardSum = contract.getAvailableRewardsSum();
		tab.setNotifySum(0, BPRewardSum);
		int BPEventSum = 0;
		int i = 0;
		for (i = 0; i < user.gameData.contractWeeklyEvent.size(); i++) {
			DailyEventBean event = user.gameData.contractWeeklyEvent.get(i);
			if (event.isFinished() && !event.isRewarded()) {
				BPEventSum++;
			}
		}

		for (i = 0; i < user.gameData.contractDailyEvent.size(); i++) {
			DailyEventBean event = user.gameData.contractDailyEvent.get(i);
			if (event.isFinished() && !event.isRewarded()) {
				BPEventSum++;
			}
		}
		tab.setNotifySum(1, BPEventSum);
		this.appear = bigPanel;
	}

	/**
	 * List of contract missions for one period. listType picks which mission type number is sent
	 * to the server when a mission is claimed.
	 */
	public class ContractMissionList extends List {

		public static final int LIST_TYPE_WEEKLY = 0;
		public static final int LIST_TYPE_DAILY = 1;

		public Playerr ui;
		public CollisionArea[] itemArea;
		public ArrayList<DailyEventBean> data;
		public MGC2MapManager mm;
		public int listType;

		public ContractMissionList(MGC2MapManager mm, CollisionArea listArea, int type) {
			super(listArea);
			this.mm = mm;
			listType = type;
			ui = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
			// Item layout from frame 5: 0 background, 1 description text, 2 progress bar, 3 a
			// second panel, 4 point icon, 5 point value, 6 action button.
			itemArea = ui.getAction(49).getFrame(5).getCollisionAreas();
		}

		public void setData(ArrayList<DailyEventBean> data) {
			this.data = data;
		}

		/**
		 * Rebuilds the rows from data, each 88 units tall. item.id is the row's index in data, and
		 * a claim callback uses it to fetch the replacement mission at the same position.
		 */
		public void initData() {
			super.clear();
			ArrayList<MissionListItem> items = new ArrayList<MissionListItem>();
			for (int i = 0; i < data.size(); i++) {
				MissionListItem item = new MissionListItem();
				item.id = i;
				item.bean = data.get(i);
				items.add(item);
			}
			setListItems(items, 88f, 1, true);
		}

		public void paint(Graphics g, float offx, float offy) {
			super.paint(g, offx, offy);
		}

		/**
		 * Frees this list's sprite. Items draw through ui, so the list must not be painted after
		 * this.
		 */
		public void clear() {
			super.clear();
			if (ui != null) {
				ui.clear();
				ui = null;
			}
		}

		/**
		 * One mission row. bean is the mission shown, and nextBean is the mission that replaces it
		 * once the fade-out completes.
		 */
		class MissionListItem extends ListItem {

			public DailyEventBean bean;
			public DailyEventBean nextBean;
			private float pressX;
			private float pressY;
			public boolean sub;
			private boolean gotoPressed;
			/**
			 * Per-row fade factor in 0..1, multiplied into the graphics alpha while the row is
			 * drawn.
			 */
			public float alpha = 1;

			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);
				float orgAlpha = g.a;

				// With sub set, each frame lowers alpha by 0.1 until it reaches zero, which takes
				// about ten frames from 1. The row then swaps bean for nextBean and clears sub, so
				// the following frames raise alpha by 0.1 back to 1 and the new mission fades in.
				if (sub) {
					if (alpha > 0) {
						alpha -= 0.05f;
						alpha -= 0.05f;

					} else {
						alpha = 0;
						sub = false;
						if (nextBean != null) {
							bean = nextBean;
						}

					}
				} else {
					if (alpha < 1) {
						alpha += 0.05f;
						alpha += 0.05f;
					} else {
						alpha = 1;
					}
				}

				// The row's alpha is multiplied onto the current alpha rather than replacing it,
				// so a fading dialog still fades its rows.
				g.setAlpha(g.a * alpha);

				ui.getAction(1).getFrame(17).paintNinePatch(g, x + itemArea[0].centerX(), y + itemArea[0].centerY(), itemArea[0].width, itemArea[0].height);
				ui.getAction(1).getFrame(88).paintNinePatch(g, x + itemArea[3].centerX(), y + itemArea[3].centerY(), itemArea[3].width, itemArea[3].height);
				ui.getAction(1).getFrame(156).paintNinePatch(g, x + itemArea[2].centerXInt(), y + itemArea[2].centerYInt(), itemArea[2].width, itemArea[2].height);

				// Adding 0.0f forces float division: a value of 3 with finishValue 5 gives 0.6,
				// where int division would give 0. The fill frame is read from the outer dialog's
				// anim.
				float progress = (0.0f + bean.value) / bean.finishValue;
				TextureRegion region = anim.getAction(49).getFrame(19).modules[0].getTextureRegion();
				g.drawRegionPercent(region, x + itemArea[2].centerX(), y + itemArea[2].centerYInt(), Graphics.HCENTER | Graphics.VCENTER, progress);
				mm.whiteFont.drawString(g, bean.value + "/" + bean.finishValue, x + itemArea[2].centerX(), y + itemArea[2].centerYInt(), Graphics.HCENTER | Graphics.VCENTER, 0.8f);

				ui.getAction(49).getFrame(16).paintFrame(g, x + itemArea[4].centerX(), y + itemArea[4].centerY());

				// bean.id is used as an index into ContractTaskDef.datas, so mission ids must
				// match positions in that table.
				ContractTaskDefBean def = ContractTaskDef.datas.get(bean.id);
				mm.whiteFont.drawString(g, "" + def.ActivePoint, x + itemArea[5].centerX(), y + itemArea[5].centerYInt(), Graphics.HCENTER | Graphics.VCENTER, 1.0f);
				// Button slot states: no follow-up mission at the current restaurant level and
				// already rewarded gives a small stamp; rewarded gives a full-size stamp; finished
				// gives the claim button; otherwise the go button is shown.
				if (def.findNext(mm.user.getRestaurantLevel()) == null && bean.isRewarded()) {
					mm.lanRes.getAction(17).getFrame(18).paintFrame(g, x + itemArea[6].centerX(), y + itemArea[6].centerY(), 0.6f);
				} else {
					if (bean.isRewarded()) {
						mm.lanRes.getAction(17).getFrame(18).paintFrame(g, x + itemArea[6].centerX(), y + itemArea[6].centerY());
					} else {
						if (bean.isFinished()) {
							mm.button.getAction(50).getFrame(gotoPressed ? 1 : 0).paintFrame(g, x + itemArea[6].centerX(), y + itemArea[6].centerY());
							mm.font.setSize(24);
							float cw = mm.font.getWidth(Lan.contract[3][4]);
							// The label is scaled to fit 80 units: a 100-unit label gets scale
							// 0.8.
							if (cw > 80) {
								mm.font.setScale(80f / cw);
							}
							mm.font.drawBorderedStringWidth(g, Lan.contract[3][4], x + itemArea[6].centerX(), y + itemArea[6].centerY() + (gotoPressed ? -2 : -6),
									Graphics.HCENTER | Graphics.VCENTER, 0x935400, 0xffffff, 2);
						} else {
							mm.button.getAction(42).getFrame(gotoPressed ? 1 : 0).paintFrame(g, x + itemArea[6].centerX(), y + itemArea[6].centerY());
							mm.font.setSize(24);
							float cw = mm.font.getWidth(Lan.contract[3][3]);
							if (cw > 80) {
								mm.font.setScale(80f / cw);
							}
							mm.font.drawBorderedStringWidth(g, Lan.contract[3][3], x + itemArea[6].centerX(), y + itemArea[6].centerY() + (gotoPressed ? -2 : -6),
									Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);
						}
					}
				}
				mm.font.setSize(24);
				float itemWidth = itemArea[1].width;
				// A description wider than area 1 shrinks the font size in proportion. A 500-unit
				// text in a 400-unit area gives size (int)(24 * 0.8) = 19.
				float descLen = mm.font.getWidth(def.Desc[Lan.TYPE]);
				if(descLen>itemWidth) {
					float scale = (itemWidth/descLen);
					mm.font.setSize((int)(24*scale));
				}
				// Debug builds prefix the description with the task id in red.
				if (Statics.DEBUG_ON) {
					mm.font.drawStringWithColor(g, "#ff0000[" + def.Id + "]#444444" + def.Desc[Lan.TYPE], x + itemArea[1].x, y + itemArea[1].centerY(), Graphics.LEFT | Graphics.VCENTER,
							1000);
				} else {
					mm.font.drawString(g, def.Desc[Lan.TYPE], x + itemArea[1].x, y + itemArea[1].centerY(), Graphics.LEFT | Graphics.VCENTER, 0x444444);
				}

				// Restores the alpha saved on entry so the fade factor does not leak into the next
				// row.
				g.setAlpha(orgAlpha);
			}

			public void clear() {
			}

			/**
			 * Hit tests subtract the item centre because itemArea holds coordinates relative to
			 * the item.
			 */
			public void pointerPressed(float x, float y) {
				pressX = x;
				pressY = y;
				if (itemArea[6].contains(x - centerX, y - centerY)) {
					gotoPressed = true;
					if (gotoPressed) {
						SoundPlayer.play("btn_bubble2");
					}
				}
			}

			/**
			 * The button acts only when the list reports actionPerformed, the release is inside
			 * the button, and the press started there.
			 */
			public void pointerReleased(float x, float y, boolean actionPerformed) {
				if (actionPerformed) {
					if (itemArea[6].contains(x - centerX, y - centerY) && gotoPressed) {
						// A finished, unclaimed mission is sent to the server. Any other state,
						// including already rewarded, closes the dialog and jumps to the task's
						// State.
						if (bean.isFinished() && !bean.isRewarded()) {
							if (listType == LIST_TYPE_WEEKLY) {
								// Weekly missions use type 2 and daily missions type 1, and both
								// pass the row index.
								mm.client.finishContractMission(bean, 2, this.id, new Callback() {
									public void callback(int code) {
										super.callback(code);
										// Code 1 marks the mission rewarded in place. Code 0 loads
										// the mission now at this row's index and starts the fade
										// so it replaces the old one. After either outcome the
										// weekly points are checked and the badges are recounted.
										if (code == 1) {
											MissionListItem.this.bean.setRewarded();
										} else if (code == 0) {
											nextBean = user.gameData.contractWeeklyEvent.get(MissionListItem.this.id);
											sub = true;
										}

										// 1000 weekly points is the same cap shown as expWeek/1000
										// in the mission tab. Reaching it shows a toast.
										if(contract.expWeek>=1000){
											ToastMessage.showToast(Lan.contract[7][1]);
										}
										refreshContractNotify();
									}
								});
							} else if (listType == LIST_TYPE_DAILY) {
								mm.client.finishContractMission(bean, 1, this.id, new Callback() {
									public void callback(int code) {
										super.callback(code);
										// The daily branch has no code 1 case. Only code 0 swaps
										// in the replacement mission from the daily list.
										if (code == 0) {
											nextBean = user.gameData.contractDailyEvent.get(MissionListItem.this.id);
											sub = true;
										}
										
										if(contract.expWeek>=1000){
											ToastMessage.showToast(Lan.contract[7][1]);
										}
										refreshContractNotify();
									}
								});
							}
						} else {
							// Hides the contract dialog through mm.contractDialog before jumping,
							// so the target screen is not covered by it.
							mm.contractDialog.hide(false);
							ContractTaskDefBean def = ContractTaskDef.datas.get(bean.id);
							mm.jump(def.State, true);
						}
					}
				}
				// Cleared on every release, whether or not an action fired.
				gotoPressed = false;
			}
		}
	}

	/**
	 * List of contract level rewards, one 162-unit row per level definition.
	 */
	public class ContractRewardList extends List {

		public Playerr ui;
		public CollisionArea[] itemArea;
		public ArrayList<ContractRewardDefBean> data;
		public MGC2MapManager mm;

		public ContractRewardList(MGC2MapManager mm, CollisionArea listArea) {
			super(listArea);
			this.mm = mm;
			ui = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
			// Item layout from frame 4: 0 background, 1/2/3 the normal and two contract reward
			// slots, 4 the level label.
			itemArea = ui.getAction(49).getFrame(4).getCollisionAreas();
		}

		public void setData(ArrayList<ContractRewardDefBean> data) {
			this.data = data;
		}

		/**
		 * id is the row index and is passed as the level to isObtained, rewardAvailable and
		 * getContractReward.
		 */
		public void initData() {
			super.clear();
			ArrayList<CRewardListItem> items = new ArrayList<CRewardListItem>();
			for (int i = 0; i < data.size(); i++) {
				ContractRewardDefBean bean = data.get(i);
				CRewardListItem item = new CRewardListItem();
				item.id = i;
				item.bean = bean;
				items.add(item);
			}
			setListItems(items, 162f, 0, true);
		}

		public void paint(Graphics g, float offx, float offy) {
			super.paint(g, offx, offy);
		}

		public void clear() {
			super.clear();
			if (ui != null) {
				ui.clear();
				ui = null;
			}
		}

		/**
		 * One reward level row with three reward slots. Slot numbers 0, 1 and 2 map to
		 * NormalReward, ContractReward1 and ContractReward2.
		 */
		class CRewardListItem extends ListItem {

			public ContractRewardDefBean bean;
			private float pressX;
			private float pressY;

			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);
				
				
				// Sets the dialog's preview level from the scroll position: the scrolled row count
				// is rounded down to a multiple of 5, then 10 is added. At listPos 0, 328.6/152
				// truncates to 2, rounding gives 0, and next is 10. At listPos -800 it gives 7,
				// then 5, so next is 15. The result is clamped to the table size, and paint reads
				// it right after painting this list.
				int next = (int) (-(listPos - 435 + 106.4f) / 152) / 5 * 5 + 10;
				nextShowLevel = next;
				if (nextShowLevel > ContractRewardDef.datas.size()) {
					nextShowLevel = ContractRewardDef.datas.size();
				}

				int level = id;
				ui.getAction(49).getFrame(23).paintFrame(g, x + itemArea[0].centerX(), y + itemArea[0].centerY());

				ui.getAction(49).getFrame(11).paintFrame(g, x + itemArea[4].centerX(), y + itemArea[4].centerY());


				if (bean.NormalReward.size() > 0) {
					RewardBean rb = bean.NormalReward.get(0);
					ui.getAction(1).getFrame(96).paintFrame(g, x + itemArea[1].centerX(), y + itemArea[1].centerY());
					// Type 36 packs display data into finalSum digits. The tens digit is the star
					// count and a thousands digit of 1 sets the special icon flag. 1032 gives star
					// 3, special true, and star frame 3 + 69 = 72.
					if (rb.type == 36) {
						int unit = rb.finalSum % 10;
						int star = rb.finalSum / 10 % 10;
						int hundred = rb.finalSum / 100 % 10;
						boolean special = rb.finalSum / 1000 % 10 == 1;

						mm.user.staffIconSpecial = special;
						mm.user.drawIcon(g, rb.type, rb.id, x + itemArea[1].centerX(), y + itemArea[1].centerY(), 0.5f);
						mm.dialog.getAction(1).getFrame(star + 68 + 1).paintFrame(g, x + itemArea[1].centerX(), y + itemArea[1].centerY() + 80, 0, true, 0.65f, 0.65f);

					} else {
						// Other reward types show a count badge offset 35 and 24 units in from the
						// slot's bottom-right corner.
						mm.user.drawIcon(g, rb.type, rb.id, x + itemArea[1].centerX(), y + itemArea[1].centerY(), 0.5f);

						ui.getAction(1).getFrame(51).paintFrame(g, x + itemArea[1].right() - 35, y + itemArea[1].bottom() - 24, 0.8f);
						mm.whiteFont.drawString(g, rb.getItemSum() + "", x + itemArea[1].right() - 35, y + itemArea[1].bottom() - 24, Graphics.HCENTER | Graphics.VCENTER, 0.7f);
					}

					// Locked slots are repainted with a black tint at half the current alpha, and
					// white with the saved alpha is restored afterwards. Unlocked slots get an
					// obtained stamp once claimed.
					if (contract.getContractLevel() < id) {// 说明未解锁
						float aa = g.a;
						g.setColor(0x000000, g.a * 0.5f);
						ui.getAction(1).getFrame(96).paintFrame(g, x + itemArea[1].centerX(), y + itemArea[1].centerY());
						g.setColor(0xffffff, aa);
					} else {
						if (contract.isObtained(level, 0)) {
							mm.lanRes.getAction(17).getFrame(26).paintFrame(g, x + itemArea[1].centerX(), y + itemArea[1].centerY());
						}
					}

				}

				if (bean.ContractReward1.size() > 0) {
					RewardBean rb = bean.ContractReward1.get(0);
					ui.getAction(1).getFrame(96).paintFrame(g, x + itemArea[2].centerX(), y + itemArea[2].centerY());
					if (rb.type == 36) {
						int unit = rb.finalSum % 10;
						int star = rb.finalSum / 10 % 10;
						int hundred = rb.finalSum / 100 % 10;
						boolean special = rb.finalSum / 1000 % 10 == 1;

						mm.user.staffIconSpecial = special;
						mm.user.drawIcon(g, rb.type, rb.id, x + itemArea[2].centerX(), y + itemArea[2].centerY(), 0.5f);
						mm.dialog.getAction(1).getFrame(star + 68 + 1).paintFrame(g, x + itemArea[2].centerX(), y + itemArea[2].centerY() + 80, 0, true, 0.65f, 0.65f);

					} else {
						mm.user.drawIcon(g, rb.type, rb.id, x + itemArea[2].centerX(), y + itemArea[2].centerY(), 0.5f);

						ui.getAction(1).getFrame(51).paintFrame(g, x + itemArea[2].right() - 35, y + itemArea[2].bottom() - 24, 0.8f);
						mm.whiteFont.drawString(g, rb.getItemSum() + "", x + itemArea[2].right() - 35, y + itemArea[2].bottom() - 24, Graphics.HCENTER | Graphics.VCENTER, 0.7f);
					}
			
					// The contract reward slots are also locked when contract.type is below 1,
					// even if the level is reached.
					if (contract.getContractLevel() < id || contract.type < 1) {// 说明未解锁
						float aa = g.a;
						g.setColor(0x000000, g.a * 0.5f);
						ui.getAction(1).getFrame(96).paintFrame(g, x + itemArea[2].centerX(), y + itemArea[2].centerY());
						g.setColor(0xffffff, aa);
					} else {
						if (contract.isObtained(level, 1)) {
							mm.lanRes.getAction(17).getFrame(26).paintFrame(g, x + itemArea[2].centerX(), y + itemArea[2].centerY());
						}
					}
				}
				
				if (bean.ContractReward2.size() > 0) {
					RewardBean rb = bean.ContractReward2.get(0);
					ui.getAction(1).getFrame(96).paintFrame(g, x + itemArea[3].centerX(), y + itemArea[3].centerY());
					if (rb.type == 36) {
						int unit = rb.finalSum % 10;
						int star = rb.finalSum / 10 % 10;
						int hundred = rb.finalSum / 100 % 10;
						boolean special = rb.finalSum / 1000 % 10 == 1;

						mm.user.staffIconSpecial = special;
						mm.user.drawIcon(g, rb.type, rb.id, x + itemArea[3].centerX(), y + itemArea[3].centerY(), 0.5f);
						mm.dialog.getAction(1).getFrame(star + 68 + 1).paintFrame(g, x + itemArea[3].centerX(), y + itemArea[3].centerY() + 80, 0, true, 0.65f, 0.65f);

					} else {
						mm.user.drawIcon(g, rb.type, rb.id, x + itemArea[3].centerX(), y + itemArea[3].centerY(), 0.5f);

						ui.getAction(1).getFrame(51).paintFrame(g, x + itemArea[3].right() - 35, y + itemArea[3].bottom() - 24, 0.8f);
						mm.whiteFont.drawString(g, rb.getItemSum() + "", x + itemArea[3].right() - 35, y + itemArea[3].bottom() - 24, Graphics.HCENTER | Graphics.VCENTER, 0.7f);
					}

					if (contract.getContractLevel() < id || contract.type < 1) {// 说明未解锁
						float aa = g.a;
						g.setColor(0x000000, g.a * 0.5f);
						ui.getAction(1).getFrame(96).paintFrame(g, x + itemArea[3].centerX(), y + itemArea[3].centerY());
						g.setColor(0xffffff, aa);
					} else {
						if (contract.isObtained(level, 2)) {
							mm.lanRes.getAction(17).getFrame(26).paintFrame(g, x + itemArea[3].centerX(), y + itemArea[3].centerY());
						}
					}
				}
				mm.font.setSize(24);
				// Level label: {0} in the localized template is replaced with the definition's Lv.
				mm.font.drawString(g, Lan.contract[2][6].replace("{0}", "" + bean.Lv), x + itemArea[4].centerX(), y + itemArea[4].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x444444);
			}

			public void clear() {
			}

			/**
			 * A press on a claimable slot plays a sound. A press on an unclaimable slot that has a
			 * reward schedules a delayed tooltip instead.
			 */
			public void pointerPressed(float x, float y) {
				pressX = x;
				pressY = y;
				if (itemArea[1].contains(x - centerX, y - centerY) && contract.rewardAvailable(id, 0) && bean.NormalReward.size() > 0) {// 说明普通奖励
					SoundPlayer.play("btn_bubble2");
				} else if (itemArea[2].contains(x - centerX, y - centerY) && contract.rewardAvailable(id, 1) && bean.ContractReward1.size() > 0) {// 说明BPReward1
					SoundPlayer.play("btn_bubble2");
				} else if (itemArea[3].contains(x - centerX, y - centerY) && contract.rewardAvailable(id, 2) && bean.ContractReward2.size() > 0) {// 说明BPReward2
					SoundPlayer.play("btn_bubble2");
				}

				if (itemArea[1].contains(x - centerX, y - centerY) && bean.NormalReward.size() > 0&& !contract.rewardAvailable(id, 0)) {
					DelayEvent e = new DelayEvent(300, 2) {

						public void doAction() {
							// The tip appears only if the pointer is still down at least 300 ms
							// after the press and the HUD has not been dragged, so a tap or a
							// scroll shows nothing.
							if (!Global.pointerPressed || System.currentTimeMillis() - MGC2MapManager.pressTime < 300) {
								return;
							}
							if (!MGC2MapManager.isHUDNotDragged(Global.HUDcurrX, Global.HUDcurrY)) {
								return;
							}
							RewardBean rb = bean.NormalReward.get(0);
							// The tip is placed at the slot centre converted back to list
							// coordinates by adding the item centre.
							mm.tip.setData(rb.type, rb.id, 1).setPosition(itemArea[1].centerX() + centerX, itemArea[1].centerY() + centerY);
						}
					};
					mm.user.addEvent(e, false);
				}
				if (itemArea[2].contains(x - centerX, y - centerY) && bean.ContractReward1.size() > 0&& !contract.rewardAvailable(id, 1)) {
					DelayEvent e = new DelayEvent(300, 2) {

						public void doAction() {
							if (!Global.pointerPressed || System.currentTimeMillis() - MGC2MapManager.pressTime < 300) {
								return;
							}
							if (!MGC2MapManager.isHUDNotDragged(Global.HUDcurrX, Global.HUDcurrY)) {
								return;
							}
							RewardBean rb = bean.ContractReward1.get(0);
							mm.tip.setData(rb.type, rb.id, 1).setPosition(itemArea[2].centerX() + centerX, itemArea[2].centerY() + centerY);
						}
					};
					mm.user.addEvent(e, false);
				}
				if (itemArea[3].contains(x - centerX, y - centerY) && bean.ContractReward2.size() > 0&& !contract.rewardAvailable(id, 2)) {
					DelayEvent e = new DelayEvent(300, 2) {

						public void doAction() {
							if (!Global.pointerPressed || System.currentTimeMillis() - MGC2MapManager.pressTime < 300) {
								return;
							}
							if (!MGC2MapManager.isHUDNotDragged(Global.HUDcurrX, Global.HUDcurrY)) {
								return;
							}
							RewardBean rb = bean.ContractReward2.get(0);
							mm.tip.setData(rb.type, rb.id, 1).setPosition(itemArea[3].centerX() + centerX, itemArea[3].centerY() + centerY);
						}
					};
					mm.user.addEvent(e, false);
				}
			}

			/**
			 * Claims one slot of level id, with the all flag false. The callback only recounts the
			 * badges, so the row's obtained stamp depends on whatever state the client call
			 * updates.
			 */
			public void pointerReleased(float x, float y, boolean actionPerformed) {
				if (actionPerformed) {
					if (itemArea[1].contains(x - centerX, y - centerY) && contract.rewardAvailable(id, 0) && bean.NormalReward.size() > 0) {// 说明普通奖励
						mm.client.getContractReward(id, 0, false, new Callback() {
							public void callback(int code) {
								super.callback(code);
								refreshContractNotify();
							}
						});
					} else if (itemArea[2].contains(x - centerX, y - centerY) && contract.rewardAvailable(id, 1) && bean.ContractReward1.size() > 0) {// 说明BPReward1
						mm.client.getContractReward(id, 1, false, new Callback() {
							public void callback(int code) {
								super.callback(code);
								refreshContractNotify();
							}
						});
					} else if (itemArea[3].contains(x - centerX, y - centerY) && contract.rewardAvailable(id, 2) && bean.ContractReward2.size() > 0) {// 说明BPReward2
						mm.client.getContractReward(id, 2, false, new Callback() {
							public void callback(int code) {
								super.callback(code);
								refreshContractNotify();
							}
						});
					}
				}
			}
		}
	}

	public HTab tab;
	public ContractRewardList rewardList;
	/**
	 * The weekly and daily lists share one class and differ by data source and listType.
	 */
	public ContractMissionList weeklyList;
	public ContractMissionList dailyList;

	/**
	 * Rebinds both mission lists to the user's current mission lists and rebuilds their rows. The
	 * reward list is left as built in the constructor.
	 */
	public void initData() {
		weeklyList.setData(user.gameData.contractWeeklyEvent);
		weeklyList.initData();
		dailyList.setData(user.gameData.contractDailyEvent);
		dailyList.initData();
	}

	/**
	 * Preview level for tab 0, 1-based. Reward rows write it while drawing and paint reads it. It
	 * stays 0 until a row is drawn, and paint then treats 0 as 5.
	 */
	public int nextShowLevel;

	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);

		// Definition of the contract the user holds, indexed by contract.no. It supplies the
		// description and date range drawn below.
		ContractMainDefBean def = ContractMainDef.datas.get(contract.no);

		anim.getAction(1).getFrame(2).paintNinePatch(g, mainArea[0]);

		anim.getAction(1).getFrame(17).paintNinePatch(g, mainArea[3]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, mainArea[12]);

		anim.getAction(1).getFrame(15).paintNinePatch(g, mainArea[13]);

		// The badge frame differs between contract type 0 and the other types.
		if (user.getContractType() == 0) {
			anim.getAction(49).getFrame(9).paintFrame(g, mainArea[6]);
		} else {
			anim.getAction(49).getFrame(10).paintFrame(g, mainArea[6]);
		}
		anim.getAction(49).getFrame(6).paintFrame(g, mainArea[7]);

		anim.getAction(1).getFrame(156).paintNinePatch(g, mainArea[10].centerXInt(), mainArea[10].centerYInt(), mainArea[10].width, mainArea[10].height);

		// Level progress is exp modulo 100: exp 1234 gives 34, shown as 0.34 fill and "34/100".
		// From level 99 the bar is forced full and reads "100/100".
		float progress = (0.0f + contract.exp % 100) / 100;
		int level = contract.getContractLevel();
		if(level>=99){
			progress = 1;
		}
		TextureRegion region = anim.getAction(49).getFrame(18).modules[0].getTextureRegion();
		g.drawRegionPercent(region, mainArea[10].centerX(), mainArea[10].centerYInt(), Graphics.HCENTER | Graphics.VCENTER, progress);
		if(level>=99){
			mm.whiteFont.drawString(g, 100+"/"+100, mainArea[10].centerX(), mainArea[10].centerYInt(), Graphics.HCENTER | Graphics.VCENTER, 0.8f);
		}else{
			mm.whiteFont.drawString(g, contract.exp % 100 + "/" + 100, mainArea[10].centerX(), mainArea[10].centerYInt(), Graphics.HCENTER | Graphics.VCENTER, 0.8f);
		}
		if (tab.currTab0 == 0) {
			anim.getAction(49).getFrame(24).paintNinePatch(g, mainArea[30]);
			anim.getAction(49).getFrame(22).paintNinePatch(g, mainArea[27]);

			anim.getAction(49).getFrame(21).paintFrame(g, mainArea[31]);

			// The list is painted before the preview panel because drawing its rows updates
			// nextShowLevel, which the panel reads.
			rewardList.paint(g, offx, offy);

			anim.getAction(49).getFrame(11).paintFrame(g, mainArea[4].centerX(), mainArea[4].centerY());

			anim.getAction(1).getFrame(96).paintFrame(g, mainArea[26]);
			anim.getAction(1).getFrame(96).paintFrame(g, mainArea[28]);
			anim.getAction(1).getFrame(96).paintFrame(g, mainArea[29]);
			anim.getAction(49).getFrame(11).paintFrame(g, mainArea[25]);
			if (nextShowLevel == 0) {
				nextShowLevel = 5;
			}
			// Definitions are indexed by level minus one, so preview level 10 reads entry 9.
			ContractRewardDefBean bean = ContractRewardDef.datas.get(nextShowLevel - 1);
			// The availability flags are rebuilt every paint, and pointerPressed uses the values
			// from the last frame. A preview slot counts as available when contract.type is at
			// least 1 and the slot is not yet obtained; the contract level is not checked here.
			nextGoodReward0Available = false;
			if (bean.NormalReward.size() > 0) {
				RewardBean rb = bean.NormalReward.get(0);
				anim.getAction(1).getFrame(96).paintFrame(g, mainArea[26].centerX(), mainArea[26].centerY());
				if (rb.type == 36) {
					int unit = rb.finalSum % 10;
					int star = rb.finalSum / 10 % 10;
					int hundred = rb.finalSum / 100 % 10;
					boolean special = rb.finalSum / 1000 % 10 == 1;

					mm.user.staffIconSpecial = special;
					mm.user.drawIcon(g, rb.type, rb.id, mainArea[26].centerX(), mainArea[26].centerY(), 0.5f);
					mm.dialog.getAction(1).getFrame(star + 68 + 1).paintFrame(g, mainArea[26].centerX(), mainArea[26].centerY() + 80, 0, true, 0.65f, 0.65f);

				} else {

					mm.user.drawIcon(g, rb.type, rb.id, mainArea[26].centerX(), mainArea[26].centerY(), 0.5f);

					anim.getAction(1).getFrame(51).paintFrame(g, mainArea[26].right() - 35, mainArea[26].bottom() - 24, 0.8f);
					mm.whiteFont.drawString(g, rb.getItemSum() + "", mainArea[26].right() - 35, mainArea[26].bottom() - 24, Graphics.HCENTER | Graphics.VCENTER, 0.7f);
				}

				// With contract type below 1 the slot is drawn without a stamp, and its
				// availability flag stays false.
				if (contract.type < 1) {
					float aa = g.a;
					g.setColor(0x000000, 0.5f);
					g.setColor(0xffffff, aa);
				} else {
					if (contract.isObtained(nextShowLevel - 1, 0)) {
						mm.lanRes.getAction(17).getFrame(26).paintFrame(g, mainArea[26].centerX(), mainArea[26].centerY());
					} else {
						nextGoodReward0Available = true;
					}
				}
			}
			
			nextGoodReward1Available = false;
			if (bean.ContractReward1.size() > 0) {
				RewardBean rb = bean.ContractReward1.get(0);
				anim.getAction(1).getFrame(96).paintFrame(g, mainArea[28].centerX(), mainArea[28].centerY());
				if (rb.type == 36) {
					int unit = rb.finalSum % 10;
					int star = rb.finalSum / 10 % 10;
					int hundred = rb.finalSum / 100 % 10;
					boolean special = rb.finalSum / 1000 % 10 == 1;

					mm.user.staffIconSpecial = special;
					mm.user.drawIcon(g, rb.type, rb.id, mainArea[28].centerX(), mainArea[28].centerY(), 0.5f);
					mm.dialog.getAction(1).getFrame(star + 68 + 1).paintFrame(g, mainArea[28].centerX(), mainArea[28].centerY() + 50, 0, true, 0.65f, 0.65f);

				} else {

					mm.user.drawIcon(g, rb.type, rb.id, mainArea[28].centerX(), mainArea[28].centerY(), 0.5f);

					anim.getAction(1).getFrame(51).paintFrame(g, mainArea[28].right() - 35, mainArea[28].bottom() - 24, 0.8f);
					mm.whiteFont.drawString(g, rb.getItemSum() + "", mainArea[28].right() - 35, mainArea[28].bottom() - 24, Graphics.HCENTER | Graphics.VCENTER, 0.7f);
				}

				if (contract.type < 1) {
					float aa = g.a;
					g.setColor(0x000000, 0.5f);
					g.setColor(0xffffff, aa);
				} else {
					if (contract.isObtained(nextShowLevel - 1, 1)) {
						mm.lanRes.getAction(17).getFrame(26).paintFrame(g, mainArea[28].centerX(), mainArea[28].centerY());
					} else {
						nextGoodReward1Available = true;
					}
				}
			}
			
			nextGoodReward2Available = false;
			if (bean.ContractReward2.size() > 0) {
				RewardBean rb = bean.ContractReward2.get(0);
				anim.getAction(1).getFrame(96).paintFrame(g, mainArea[29].centerX(), mainArea[29].centerY());
				if (rb.type == 36) {
					int unit = rb.finalSum % 10;
					int star = rb.finalSum / 10 % 10;
					int hundred = rb.finalSum / 100 % 10;
					boolean special = rb.finalSum / 1000 % 10 == 1;

					mm.user.staffIconSpecial = special;
					mm.user.drawIcon(g, rb.type, rb.id, mainArea[29].centerX(), mainArea[29].centerY(), 0.5f);
					mm.dialog.getAction(1).getFrame(star + 68 + 1).paintFrame(g, mainArea[29].centerX(), mainArea[29].centerY() + 50, 0, true, 0.65f, 0.65f);

				} else {

					mm.user.drawIcon(g, rb.type, rb.id, mainArea[29].centerX(), mainArea[29].centerY(), 0.5f);

					anim.getAction(1).getFrame(51).paintFrame(g, mainArea[29].right() - 35, mainArea[29].bottom() - 24, 0.8f);
					mm.whiteFont.drawString(g, rb.getItemSum() + "", mainArea[29].right() - 35, mainArea[29].bottom() - 24, Graphics.HCENTER | Graphics.VCENTER, 0.7f);
				}

				if (contract.type < 1) {
					float aa = g.a;
					g.setColor(0x000000, 0.5f);
					g.setColor(0xffffff, aa);
				} else {
					if (contract.isObtained(nextShowLevel - 1, 2)) {
						mm.lanRes.getAction(17).getFrame(26).paintFrame(g, mainArea[29].centerX(), mainArea[29].centerY());
					} else {
						nextGoodReward2Available = true;
					}
				}
			}
			mm.font.setSize(24);
			mm.font.drawString(g, Lan.contract[2][6].replace("{0}", "" + bean.Lv), mainArea[25].centerX(), mainArea[25].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x444444);

			anim.getAction(49).getFrame(9).paintFrame(g, mainArea[19]);
			anim.getAction(49).getFrame(10).paintFrame(g, mainArea[20]);

		} else if (tab.currTab0 == 1) {
			// Mission tab: two list panels plus the weekly points readout.
			anim.getAction(1).getFrame(39).paintNinePatch(g, missionArea[20]);
			anim.getAction(1).getFrame(39).paintNinePatch(g, missionArea[21]);
			anim.getAction(49).getFrame(17).paintNinePatch(g, missionArea[17]);

			anim.getAction(49).getFrame(7).paintFrame(g, missionArea[15]);
			anim.getAction(49).getFrame(8).paintFrame(g, missionArea[19]);
			anim.getAction(49).getFrame(16).paintFrame(g, missionArea[18]);

			mm.font.setSize(24);
			mm.font.drawString(g, Lan.contract[3][0], missionArea[15].centerX(), missionArea[15].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
			mm.font.drawString(g, Lan.contract[3][1], missionArea[19].centerX(), missionArea[19].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xffffff);

			mm.font.drawString(g, Lan.contract[3][2], missionArea[16].centerX(), missionArea[16].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x444444);
			// Weekly contract points against the fixed 1000 cap.
			mm.font.drawString(g, contract.expWeek + "/" + 1000, missionArea[17].centerX(), missionArea[17].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x444444);

			weeklyList.paint(g, offx, offy);
			dailyList.paint(g, offx, offy);

		}

		// The close button is drawn at 0.9 scale while pressed.
		anim.getAction(1).getFrame(14).paintFrame(g, mainArea[1], closePressed ? 0.9f : 1f);

		// The title is skipped once hiding has begun.
		if (!isHiding()) {// 还未开始准备隐藏的时候执行
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.contract[0][0], mainArea[2].x + offx, mainArea[2].centerY() + offy, Graphics.LEFT | Graphics.VCENTER, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
		}

		// The purchase button is visible only inside the current contract's time window from the
		// server definition. pointerReleased repeats this test so the button cannot act while
		// hidden.
		int currContractNo = mm.user.gameData.contract.no;
		long time = UserBean.getCurrTimeMM();
		ContractMainDefBean serverCurrContract = ContractMainDef.datas.get(currContractNo);

		if (user.getContractType() == 0) {
			if (serverCurrContract.StartTime.getTime() < time && serverCurrContract.EndTime.getTime() > time) {
				mm.button.getAction(11).getFrame(purchaseContractPressed ? 1 : 0).paintFrame(g, mainArea[5]);
				mm.font.setSize(28);
				mm.font.drawBorderedStringWidth(g, Lan.contract[2][1], mainArea[5].centerX(), mainArea[5].centerY() + (purchaseContractPressed ? -2 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x935400, 0xffffff, 2);
			}
		}else{
			// Contract types other than 0 get 10800000 ms, which is 3 hours, past EndTime, and
			// show the level-purchase label.
			if (serverCurrContract.StartTime.getTime() < time && serverCurrContract.EndTime.getTime()+10800000L > time) {
				mm.button.getAction(11).getFrame(purchaseContractPressed ? 1 : 0).paintFrame(g, mainArea[5]);
				mm.font.setSize(28);
				mm.font.drawBorderedStringWidth(g, Lan.contract[2][7], mainArea[5].centerX(), mainArea[5].centerY() + (purchaseContractPressed ? -2 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x935400, 0xffffff, 2);
			}
		}
		
		
		// The claim-all button is always drawn. Whether it acts is decided on release by
		// couldObtainAny.
		mm.button.getAction(3).getFrame(obtainAllRewardPressed ? 1 : 0).paintFrame(g, mainArea[4]);
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.contract[2][2], mainArea[4].centerX(), mainArea[4].centerY() + (obtainAllRewardPressed ? -2 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);

		mm.font.drawString(g, def.Desc[Lan.TYPE], mainArea[13].centerX(), mainArea[13].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xffffff);

		mm.font.setSize(24);
		// The contract number and level are 0-based internally and shown plus one.
		mm.font.drawString(g, Lan.contract[2][0].replace("{0}", "" + (user.getCurrContractNo() + 1)), mainArea[7].centerX() - 10, mainArea[7].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
		mm.font.drawString(g, Lan.contract[2][5].replace("{0}", "" + (contract.getContractLevel() + 1)), mainArea[9].x, mainArea[9].centerY(), Graphics.LEFT | Graphics.VCENTER, 0x444444);

		String startTimeStr = "";
		String endTimeStr = "";
		// On Android the dates come from the Date getters: year plus 1900 and 0-based month plus
		// 1. Elsewhere they are cut from the first eight characters of the date strings as 4/2/2
		// digits, which requires those strings to be at least 8 characters long.
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			startTimeStr = (def.StartTime.getYear() + 1900) + "." + (def.StartTime.getMonth() + 1) + "." + def.StartTime.getDate();
			endTimeStr = (def.EndTime.getYear() + 1900) + "." + (def.EndTime.getMonth() + 1) + "." + def.EndTime.getDate();
		} else {
			startTimeStr = (def.StartTimeStr.substring(0, 4)) + "." + def.StartTimeStr.substring(4, 6) + "." + def.StartTimeStr.substring(6, 8);
			endTimeStr = (def.EndTimeStr.substring(0, 4)) + "." + def.EndTimeStr.substring(4, 6) + "." + def.EndTimeStr.substring(6, 8);
		}

		mm.font.drawString(g, Lan.contract[2][4].replace("{0}", startTimeStr).replace("{1}", endTimeStr), mainArea[8].centerX(), mainArea[8].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x444444);

		// The help icon is tinted grey while pressed, then the colour is reset to white.
		if (helpPressed) {
			g.setColor(0x888888);
			anim.getAction(1).getFrame(126).paintFrame(g, mainArea[14]);
			g.setColor(0xffffff);
		} else {
			anim.getAction(1).getFrame(126).paintFrame(g, mainArea[14]);
		}

		// The tab strip is painted last so it sits above the panels.
		tab.paint(g, 0, 0);

		g.setColor(0xffffff);
		// Resets colour and transform so later notifications start from default state.
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * Releases the dialog sprite and each list's sprite. The dialog cannot be painted afterwards.
	 */
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		rewardList.clear();
		weeklyList.clear();
		dailyList.clear();
	}

	/**
	 * Preview slot availability, written by paint and read by the press and release handlers.
	 */
	private boolean nextGoodReward0Available;
	private boolean nextGoodReward1Available;
	private boolean nextGoodReward2Available;
	
	/**
	 * Buttons are hit-tested in a first-match chain. The list test below runs on its own, so a
	 * press can set both a button flag and a list flag.
	 */
	public boolean pointerPressed(float x, float y) {
		if (mainArea[1].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		}else if(mainArea[4].contains(x, y)) {//领取所有奖励
			SoundPlayer.play("btn_bubble2");
			obtainAllRewardPressed = true;
		}else if(mainArea[5].contains(x, y)) {//购买合同
			SoundPlayer.play("btn_bubble2");
			purchaseContractPressed = true;
		}else if(mainArea[11].contains(x, y)) {
			SoundPlayer.play("btn_bubble2");
			tab.pointerPressed(x, y);
		}else if(mainArea[14].contains(x, y)) {
			SoundPlayer.play("btn_bubble2");
			helpPressed = true;
		}else if(mainArea[26].contains(x, y) && nextGoodReward0Available) {
			SoundPlayer.play("btn_bubble2");
			nextGoodReward0Pressed = true;
		}else if(mainArea[28].contains(x, y) && nextGoodReward1Available) {
			SoundPlayer.play("btn_bubble2");
			nextGoodReward1Pressed = true;
		}else if(mainArea[29].contains(x, y) && nextGoodReward2Available) {
			SoundPlayer.play("btn_bubble2");
			nextGoodReward2Pressed = true;
		}
		
		// The list under the pointer for the active tab gets the press and remembers it, so later
		// drags and the release go to the same list.
		if (tab.currTab0 == 0) {
			if(mainArea[30].contains(x, y)) {
				this.rewardListAreaPressed = true;
				rewardList.pointerPressed(x, y);
				SoundPlayer.play("btn_bubble2");
			}
		}else if(tab.currTab0 == 1) {
			if(missionArea[20].contains(x, y)) {
				weeklyList.pointerPressed(x, y);
				weeklyMissionListAreaPressed = true;
				SoundPlayer.play("btn_bubble2");
			}else if(missionArea[21].contains(x, y)) {
				dailyList.pointerPressed(x, y);
				dailyMissionListAreaPressed = true;
				SoundPlayer.play("btn_bubble2");
			}
		}
		
		return super.pointerPressed(x, y);
	}

	/**
	 * Drags go to the list that received the press, even if the pointer leaves its area.
	 */
	public boolean pointerDragged(float x, float y) {
		
		if (rewardListAreaPressed) {
			rewardList.pointerDragged(x, y);
		}else if(weeklyMissionListAreaPressed) {
			weeklyList.pointerDragged(x, y);
		}else if(dailyMissionListAreaPressed) {
			dailyList.pointerDragged(x, y);
		}
		return super.pointerDragged(x, y);
	}

	public void hide(boolean shouldDismiss) {
		super.hide(shouldDismiss);
	}

	/**
	 * Each action needs its press flag, so a press on one button released over another does
	 * nothing.
	 */
	public boolean pointerReleased(float x, float y) {
		if (mainArea[1].contains(x, y) && closePressed) {
			hide(false);
		}else if(mainArea[4].contains(x, y) && obtainAllRewardPressed) {//领取所有奖励
			// Claim-all uses level 0, slot 0 and the all flag. The callback refreshes the
			// contract's available rewards before recounting the badges.
			if(contract.couldObtainAny()) {
				mm.client.getContractReward(0, 0, true, new Callback() {
					public void callback(int code) {
						super.callback(code);
						contract.updateAllAvailableRewards();
						refreshContractNotify();
					}
				});
			}
		}else if(mainArea[5].contains(x, y) && purchaseContractPressed) {//购买合同
			// Repeats the time-window test from paint. Type 0 opens the type purchase dialog.
			// Other types open the level purchase dialog below level 99, and show a toast at level
			// 99 or above.
			int currContractNo = mm.user.gameData.contract.no;
			long time = UserBean.getCurrTimeMM();
			ContractMainDefBean serverCurrContract = ContractMainDef.datas.get(currContractNo);

			if (user.getContractType() == 0) {
				if (serverCurrContract.StartTime.getTime() < time && serverCurrContract.EndTime.getTime() > time) {
					ContractTypePurchaseDialog dialog = new ContractTypePurchaseDialog(mm);
					MGC2MapManager.addNotification(dialog);
				}
			}else{
				if (serverCurrContract.StartTime.getTime() < time && serverCurrContract.EndTime.getTime()+10800000L > time) {
					if(contract.getContractLevel()<99) {
						ContractLevelPurchaseDialog dialog = new ContractLevelPurchaseDialog(mm);
						MGC2MapManager.addNotification(dialog);
					}else {
						ToastMessage.showToast(Lan.contract[6][2]);
					}
				}
			}
			
		}else if(mainArea[14].contains(x, y) &&helpPressed) {
			// The help text is the fourth segment after '|' is turned into '#' and the string is
			// split on '#'. The template must hold at least four segments.
			TextDialogSmall.showTextDialog(null, Lan.contract[2][3].replace("|", "#").split("#")[3],Lan.common[1][0]);
		}else if(mainArea[26].contains(x, y) && nextGoodReward0Pressed && nextGoodReward0Available && tab.currTab0 == 0) {
			// Preview claims also require tab 0, because the preview slots are drawn only there.
			// Their callbacks do not call refreshContractNotify.
			mm.client.getContractReward(nextShowLevel-1, 0, false, new Callback() {
				public void callback(int code) {
					super.callback(code);
				}
			});
		}else if(mainArea[28].contains(x, y) && nextGoodReward1Pressed && nextGoodReward1Available && tab.currTab0 == 0) {
			mm.client.getContractReward(nextShowLevel-1, 1, false, new Callback() {
				public void callback(int code) {
					super.callback(code);
				}
			});
		}else if(mainArea[29].contains(x, y) && nextGoodReward2Pressed && nextGoodReward2Available && tab.currTab0 == 0) {
			mm.client.getContractReward(nextShowLevel-1, 2, false, new Callback() {
				public void callback(int code) {
					super.callback(code);
				}
			});
		}
		
		
		
		// The release is forwarded to the list that took the press, before the flags are cleared.
		if (rewardListAreaPressed) {
			rewardList.pointerReleased(x, y);
		}else if(weeklyMissionListAreaPressed) {
			weeklyList.pointerReleased(x, y);
		}else if(dailyMissionListAreaPressed) {
			dailyList.pointerReleased(x, y);
		}
		
		// Every press flag is cleared so the next gesture starts fresh.
		closePressed = false;
		rewardListAreaPressed = false;
		weeklyMissionListAreaPressed = false;
		dailyMissionListAreaPressed = false;
		obtainAllRewardPressed = false;
		purchaseContractPressed = false;
		nextGoodReward0Pressed = false;
		nextGoodReward1Pressed = false;
		nextGoodReward2Pressed = false;
		
		helpPressed = false;
		return super.pointerReleased(x, y);
	}

	/**
	 * Recounts both badges the same way as the constructor, then tells the map manager to refresh
	 * the contract menu state.
	 */
	public void refreshContractNotify() {
		int BPRewardSum = contract.getAvailableRewardsSum();
		tab.setNotifySum(0, BPRewardSum);
		int BPEventSum = 0;
		int i = 0;
		for (i = 0; i < user.gameData.contractWeeklyEvent.size(); i++) {
			DailyEventBean event = user.gameData.contractWeeklyEvent.get(i);
			if (event.isFinished() && !event.isRewarded()) {
				BPEventSum++;
			}
		}

		for (i = 0; i < user.gameData.contractDailyEvent.size(); i++) {
			DailyEventBean event = user.gameData.contractDailyEvent.get(i);
			if (event.isFinished() && !event.isRewarded()) {
				BPEventSum++;
			}
		}
		tab.setNotifySum(1, BPEventSum);
		this.mm.refreshContractMenuStatus();
	}

}
