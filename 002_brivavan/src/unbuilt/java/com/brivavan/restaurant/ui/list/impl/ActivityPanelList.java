/*
 * Shows one activity as a scrolling list: a first entry holding the activity's description, time
 * range and progress bar, then one row per sub-task with its rewards and a claim or jump button.
 * The constructor looks up the player's ActivityBean for the activity, which may be null, and
 * loads the UI and reward-icon sprites. It reads the layout rectangles from fixed sprite frames
 * before initData builds the rows. Rows read shared state from the enclosing list: mm, def, bean,
 * ui and the area arrays. Description text passes through changeDescription, which fills the time
 * and progress placeholders, before the definition parses it into content blocks that setContent
 * measures and drawItem paints.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.ActivityBean;
import com.brivavan.moegirlcafe.bean.CommonContent;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActivityChildDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActivityMainDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;

import java.util.ArrayList;
import java.util.Date;

public class ActivityPanelList extends List {
	public MGC2MapManager mm;
	public ActivityMainDef.ActivityMainDefBean def;
	/**
	 * Player record for def.ID, fetched once in the constructor; null puts every button row into
	 * the no-activity state for labels and clicks.
	 */
	public ActivityBean bean;
	
	public Playerr ui;
	public Playerr icon;

	/**
	 * Panel layout rectangles; index 3 supplies the description panel width, which also sets the
	 * text wrap width.
	 */
	public CollisionArea[] uiArea;
	/**
	 * item0Area[0] height sets the base list item size; item1Area goes to each button row, where
	 * index 0 is the row background, 1 the button hit box and 2 the description label.
	 */
	public CollisionArea[] item0Area;
	public CollisionArea[] item1Area;
	/**物品大小*/
	private int itemWidth = 100;
	
	public ActivityPanelList(MGC2MapManager mm, CollisionArea listArea, ActivityMainDef.ActivityMainDefBean def) {
		super(listArea);
		this.mm = mm;
		this.def = def;
		this.bean = mm.user.gameData.getActivity(def.ID);
		ui = new Playerr(Sys.spriteRoot + "UI_Activity", true, true);
		icon = new Playerr(Sys.spriteRoot + "Icon_Reward", true, true);

		uiArea = ui.getAction(0).getFrame(0).getReformedCollisionAreas();
		item0Area = ui.getAction(0).getFrame(1).getCollisionAreas();
		item1Area = ui.getAction(0).getFrame(2).getCollisionAreas();
		// Runs last because initData reads item0Area and item1Area, which are still null before
		// the two lines above.
		initData();
	}

	@Override
	public void initData() {
		// Drops previous rows so that calling initData again rebuilds the list instead of
		// appending to it.
		super.clear();
		ArrayList<ListItem> itemList = new ArrayList<ListItem>();

		// The description panel goes first, so it sits at index 0 and the sub-task rows follow in
		// ChildID order.
		ActivityPanelItem item = new ActivityPanelItem();
		item.setContent(def);
		itemList.add(item);

		for (int i = 0; i < def.ChildID.size(); i++) {
			ActivityChildDef.ActivityChildDefBean childDef = ActivityChildDef.datas.get(def.ChildID.get(i).intValue());
			ActivityPanelButtonItem Bitem = new ActivityPanelButtonItem();
			// Button rows are 10 taller than the size passed to setListItems below; e.g. a 120
			// high area gives 130 high rows.
			Bitem.setSize(item0Area[0].getHeight() + 10);
			// id is the row's position in ChildID, not the child definition's ID.
			Bitem.id = i;
			Bitem.childDef = childDef;
			Bitem.itemArea = item1Area;
			itemList.add(Bitem);
		}

		setListItems(itemList, item0Area[0].getHeight(), 1, true);
	}
	
	public void refreshActivityPanel() {
		try {
			// Re-runs setContent on the description panel so its text is substituted again and its
			// height recomputed; button rows need no refresh because they read user state each
			// time they draw.
			for (int i=0; i<items.size(); i++) {
				if (items.get(i) instanceof ActivityPanelItem) {
					ActivityPanelItem item = (ActivityPanelItem) items.get(i);
					item.setContent(item.def);
				}
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void clear() {
		// ui and icon are null afterwards, so the list must not be drawn after clear.
		super.clear();
		if (ui != null) {
			ui.clear();
			ui = null;
		}
		if (icon != null) {
			icon.clear();
			icon = null;
		}
	}

	class ActivityPanelItem extends ListItem {
		private float pressX, pressY;
		private boolean buttonPressed;
		public ActivityMainDef.ActivityMainDefBean def;

		public void setContent(ActivityMainDef.ActivityMainDefBean def) {
			this.def = def;
			String desc = def.Desc[Lan.TYPE];
			desc = changeDescription(desc, bean);
			// Both CRLF and bare LF turn into the two characters backslash and n; CRLF is replaced
			// first so no stray CR is left behind.
			desc = desc.replaceAll("\r\n", "\\\\n").replaceAll("\n", "\\\\n");
			def.parse(desc);
			
			// Height is a 48 base plus each block: text adds 24 per wrapped line plus 20, type 1
			// its rect height, type 2 80 and type 3 100; e.g. one 3-line text block and a progress
			// bar give 48 + 92 + 100 = 240.
			float itemHeight = 48;
			for (int i = 0; i < def.getContents().size(); i++) {
				CommonContent content = (CommonContent) def.getContents().get(i);
				if (content.type == 0) {
					mm.font.setSize(24);
					ArrayList<String> descLines = new ArrayList<String>();
					try {
						// If cutLine throws, the empty list makes the block count as 20 high
						// instead of stopping the layout.
						descLines = mm.font.cutLine(content.content, uiArea[3].width - 40, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
					itemHeight += (descLines.size() * 24 + 20);
				} else if (content.type == 1) {
					itemHeight += content.rect.height;
				} else if (content.type == 2) {
					itemHeight += 80;
				}else if (content.type == 3) {
					itemHeight += 100;
				}
			}
			setSize(itemHeight);
		}

		@Override
		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);

			float frameWidth = uiArea[3].width;

			// The background is painted before the load check so that an unparsed definition still
			// shows an empty frame.
			ui.getAction(1).getFrame(0).paintNinePatch(g, x, y, frameWidth, itemSize);

			if (!def.isLoaded()) {
				return;
			}

			float startOffY = 0;
			for (int i = 0; i < def.getContents().size(); i++) {
				CommonContent content = (CommonContent) def.getContents().get(i);
				if (content.type == 0) {
					mm.font.setSize(24);
					int lines = mm.font.drawStringMultiWithColor(g, content.content, x - frameWidth * 0.5f + 20, y - itemSize * 0.5f
							+ 10, 20, frameWidth - 40);
					// Each text block pushes the running offset down by its drawn line count times
					// the font height.
					startOffY += lines * mm.font.getHeight();
				} else if (content.type == 1) {
					startOffY += content.rect.height;
				} else if (content.type == 2) {
					startOffY += 100;
				}else if (content.type == 3) {
					int min = content.min;
					int max = content.max;
					ArrayList<Integer> splits = content.splits;
					//	进度条位置坐标
					float startY = (int) (y - itemSize * 0.5f + startOffY + 40);
					float progressHeight = ui.getAction(1).getFrame(3).modules[0].height;
					// The bar is 156 narrower than the panel and centred on x.
					float progressWidth = frameWidth - 156;
					//	进度基础条图标
					ui.getAction(1).getFrame(3).paintNinePatch(g, x, startY, progressWidth, progressHeight);
					//	获取活动进度数据
					ActivityBean actBean = mm.user.gameData.getActivity(def.ID);
					//	进度
					int value = 0;
					// Progress is the highest value over all child entries, capped at max; without
					// a record it stays 0.
					if (actBean != null) {
						for (int j = 0; j < actBean.childValue.size(); j++) {
							value = Math.max(actBean.getChildValue(j), value);
						}
						if (value > max) {
							value = max;
						}
					}
					/**进度条百分比 = 	（已完成分组数目 + 当前进度占下一分组百分比） / 总分组数目*/
					/**已完成分组数目 + 当前进度占下一分组百分比*/
					float cell = 0;
					/**当前进度占下一分组百分比*/
					float cellProgress = 0;
					//	计算进度位置
					for (int j = 0; j < splits.size(); j++) {
						//	获取第一个大于当前进度的下标
						if (splits.get(j) < value) {
							// Only splits strictly below value are skipped, so a value equal to a
							// split stops there and counts the segment ending at it as full.
							continue;
						}
						//	第一个大于当前进度的下标
						cell = j - 1;
						// When the first split already reaches value, cell is -1 and cellProgress
						// is value divided by splits[0].
						if (j == 0) {
							//	没有下标为0的分组，当前进度小于下标为0的分组
							cellProgress = (0 + value) / (float) splits.get(j);
						} else {
							//	当前进度占下一分组百分比 = (当前进度-上一分组) / （下一分组-上一分组）
							cellProgress = (0 + (value - splits.get(j - 1))) / (float) (splits.get(j) - splits.get(j - 1));
						}
						break;
					}
					//	进度条百分比
					float progress = (cell + cellProgress + 0) / (float) (splits.size() - 1);
					//	绘制完成进度
					TextureRegion region = ui.getAction(1).getFrame(4).modules[0].getTextureRegion();
					// The fraction is divided by the segment count, splits.size() - 1; with splits
					// 0, 100, 300, 600 and value 200 the loop stops at j = 2, giving cell 1 and
					// cellProgress (200 - 100) / (300 - 100) = 0.5, so 1.5 / 3 = 0.5 of the region
					// is drawn.
					g.drawRegionPercent(region, x, startY, 3, progress);
					//	绘制分组中间格子
					for (int j = 1; j < splits.size() - 1; j++) {
						// Ticks go only at interior splits and are spaced evenly, whatever the
						// split values; with 4 splits they fall at 1/3 and 2/3 of the bar.
						float posX = x - progressWidth * 0.5f + (j / (float) (splits.size() - 1)) * progressWidth;
						ui.getAction(1).getFrame(6).paintFrame(g, posX, startY);
					}
					//	绘制分组数目
					for (int j = 0; j < splits.size(); j++) {
						// Labels go at every split, both ends included, 30 below the bar.
						float posX = x - progressWidth * 0.5f + (j / (float) (splits.size() - 1)) * progressWidth;
						// Each label is drawn twice at the same spot, tinted black and then
						// yellow, and the colour is reset to white so that later drawing is not
						// tinted.
						g.setColor(0, 0, 0, g.a);
						mm.whiteFont.drawString(g, "" + splits.get(j), posX, startY + 30, 3, 0.8f);
						g.setColor(1, 1, 0, g.a);
						mm.whiteFont.drawString(g, "" + splits.get(j), posX, startY + 30, 3, 0.8f);
						g.setColor(1, 1, 1, g.a);
					}
					// A progress block advances the offset by 120.
					startOffY += 120;
				}
			}

			// Debug builds print the main activity id in red near the panel's bottom edge.
			if (Statics.DEBUG_ON) {
				String content = "#ff0000[main_id]=" + def.ID;
				mm.font.setSize(24);
				mm.font.drawStringMultiWithColor(g, content, x + frameWidth / 2f - 20, centerY + itemSize / 2f - 42,
						24, frameWidth - 40);
			}
		}

		@Override
		public void pointerPressed(float x, float y) {
			// The press position is only stored; this panel has no button, so release just clears
			// the flag.
			pressX = x;
			pressY = y;
		}

		@Override
		public void pointerReleased(float x, float y, boolean actionPerformed) {
			buttonPressed = false;
		}

	}

	class ActivityPanelButtonItem extends ListItem {
		private float pressX, pressY;
		private boolean buttonPressed;
		public ActivityChildDef.ActivityChildDefBean childDef;
		public boolean rewarded;
		public CollisionArea[] itemArea;

		@Override
		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);
			// The row background is centred on itemArea[0], offset by the row position.
			ui.getAction(1).getFrame(0).paintNinePatch(g, x + itemArea[0].centerX(), y + itemArea[0].centerY(), itemArea[0].width, itemArea[0].height);

			for (int i = 0; i < childDef.Reward.size(); i++) {
				RewardBean rb = childDef.Reward.get(i);
				// Reward icons run left to right from 90 past the area's left edge, itemWidth
				// (100) apart; pointerPressed hit-tests against the same centres.
				float xx = itemArea[0].x + x + 90 + itemWidth * i;
				float yy = itemArea[0].centerY() + y - 10;
				int finalSum = rb.finalSum;
				//	是否特殊头像
				if (rb.type == 36) {
					int digit1 = rb.finalSum % 10;
					int digit2 = (rb.finalSum / 10) % 10;
					int digit3 = (rb.finalSum / 100) % 10;
					boolean special;
					special = ((rb.finalSum / 1000) % 10) == 1;
					// The flag is set on the shared user object right before drawIcon draws this
					// reward.
					mm.user.staffIconSpecial = special;
					mm.user.drawIcon(g, rb.type, rb.id, xx, yy, 0.5f);
				} else if (rb.type == 45) {
					if (rb.getGashaponStaff() != null) {
						int sum = rb.finalSum;
						boolean special = ((rb.finalSum / 1000) % 10) == 1;
						if (special) {
						}
						//	是否美样
						mm.user.staffIconSpecial = rb.getGashaponStaff().isSpecialAvatar();
						// Gashapon rewards with a resolved staff are drawn as a staff icon (type
						// 36) plus the dialog sprite frame 69 + star, so 3 stars use frame 72.
						mm.user.drawIcon(g, 36, rb.getGashaponStaff().getId(), xx, yy, 0.5f);
						int star = rb.getGashaponStaff().getStar();
						mm.dialog.getAction(1).getFrame(69 + star).paintFrame(g, xx, yy + 35, 0, true, 0.65f, 0.65f);
					} else {
						mm.user.drawIcon(g, rb.type, rb.id, xx, yy, 0.5f);
					}
				} else if (rb.type == 18) {
					// Id 1 is rewritten to 2 on the RewardBean itself, so the change stays in
					// childDef for later draws and taps.
					if (rb.id == 1) {
						rb.id = 2;
					}
					mm.user.drawIcon(g, rb.type, rb.id, xx, yy, 0.5f);
				} else {
					mm.user.drawIcon(g, rb.type, rb.id, xx, yy, 0.5f);
				}
				// The quantity label sits 40 below the icon centre.
				mm.activityFont.drawString(g, "x" + rb.getItemSum(), xx, yy + 40, 3);
			}

			mm.font.setSize(24);
			// rewarded is refreshed on every draw, and both pointer handlers rely on this stored
			// value.
			rewarded = mm.user.activityRewarded(def.ID, childDef.ID);
			String content;
			// Checks run in a fixed order: no record, already rewarded, unfinished, then
			// claimable; the same order picks the button frame below and the outcome in
			// pointerReleased.
			if (bean == null) {
				content = Lan.activity[0][3];
			} else if (rewarded) {
				content = Lan.activity[0][2];
			} else if (!mm.user.activityFinished(def.ID, childDef.ID)) {
				content = Lan.activity[0][0];
			} else {
				content = Lan.activity[0][1];
			}
			// A label wider than the button width minus 20 is scaled down to fit; e.g. 200 wide
			// against 160 gives a scale of 0.8.
			float width = mm.font.getWidth(content);
			float btnWidth = mm.button.getAction(41).getFrame(0).modules[0].width - 20;
			if (width > btnWidth) {
				mm.font.setScale(btnWidth / width);
			}
			if (bean == null) {
				// The pressed state uses frame 1 and moves the label offset from -6 to -3 so the
				// text follows the button; the no-record and rewarded states share action 100.
				mm.button.getAction(100).getFrame(buttonPressed ? 1 : 0).paintFrame(g, itemArea[1].centerX() + x,
						itemArea[1].centerY() + y);
				mm.font.drawBorderedStringWidth(g, content, itemArea[1].centerX() + x, itemArea[1].centerY() + y
						+ (buttonPressed ? -3 : -6), 3, 0x656565, 0xffffff, 2);
			} else if (rewarded) {
				mm.button.getAction(100).getFrame(buttonPressed ? 1 : 0).paintFrame(g, itemArea[1].centerX() + x,
						itemArea[1].centerY() + y);
				mm.font.drawBorderedStringWidth(g, content, itemArea[1].centerX() + x, itemArea[1].centerY() + y
						+ (buttonPressed ? -3 : -6), 3, 0x656565, 0xffffff, 2);
			} else if (!mm.user.activityFinished(def.ID, childDef.ID)) {
				mm.button.getAction(41).getFrame(buttonPressed ? 1 : 0).paintFrame(g, itemArea[1].centerX() + x,
						itemArea[1].centerY() + y);
				mm.font.drawBorderedStringWidth(g, content, itemArea[1].centerX() + x, itemArea[1].centerY() + y
						+ (buttonPressed ? -3 : -6), 3, 0x138200, 0xffffff, 2);
			} else {
				mm.button.getAction(48).getFrame(buttonPressed ? 1 : 0).paintFrame(g, itemArea[1].centerX() + x,
						itemArea[1].centerY() + y);
				mm.font.drawBorderedStringWidth(g, content, itemArea[1].centerX() + x, itemArea[1].centerY() + y
						+ (buttonPressed ? -3 : -6), 3, 0x935400, 0xffffff, 2);
			}

			mm.font.setSize(24);
			// The sub-task description is fitted against the same button width limit.
			width = mm.font.getWidth(childDef.desc[Lan.TYPE]);
			btnWidth = mm.button.getAction(41).getFrame(0).modules[0].width - 20;
			if (width > btnWidth) {
				mm.font.setScale(btnWidth / width);
			}
			mm.font.drawString(g, childDef.desc[Lan.TYPE], itemArea[2].centerX() + x, itemArea[2].centerY() + y,
					3, 0x444444);
		}

		@Override
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			// Touch points are made relative to the row centre because itemArea is in row-local
			// coordinates.
			if (itemArea[1].contains(x - centerX, y - centerY)) {
				buttonPressed = true;
				// An already rewarded button plays a refusal sound; any other state plays the
				// normal click.
				if (rewarded) {
					SoundPlayer.play("dont_allow");
				} else {
					SoundPlayer.play("btn_bubble2");
				}
			}
			for (int i = 0; i < childDef.Reward.size(); i++) {
				// Any touch within 50 (itemWidth / 2) of an icon centre counts, and only the first
				// matching icon opens a tip.
				if (Tool.getDistance(itemArea[0].x + 90 + itemWidth * i, itemArea[0].centerY() - 10, x - centerX, y
						- centerY) < itemWidth / 2) {
					RewardBean rb = childDef.Reward.get(i);
					// A special-avatar staff reward shows the staff's SpName and 简介 text from
					// StaffDef instead of the generic reward tip.
					if (rb.type == 36 && rb.isSpecialAvatar()) {
						StaffDef.StaffDefBean def = StaffDef.datas.get(rb.id);
						mm.tip.setData(def.SpName[Lan.TYPE], def.简介[Lan.TYPE]).setPosition(x, y);
					} else {
						mm.tip.setData(rb.type, rb.id, rb.getSum()).setPosition(x, y);
					}

					break;
				}
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean actionPerformed) {
			// A click needs all three: the list reports an action, the release lands on the
			// button, and the press started on it.
			if (actionPerformed && itemArea[1].contains(x - centerX, y - centerY) && buttonPressed) {
				mm.setActionTriggered();
				
				//	当前没有活动
				if (bean == null) {
					ToastMessage.showToast(Lan.activity[3][2]);
					//	已领取奖励
				} else if (rewarded) {
					ToastMessage.showToast(Lan.activity[3][0]);
					//	未达成
				} else if(!mm.user.activityFinished(def.ID, childDef.ID)) {
					//	特殊判断，每日充值，每日只能领取一次
					if (childDef.MonitorType == 250) {
						Date oldDay = new Date(mm.user.gameData.lastTopupTime);
						Date newDay = new Date(UserBean.getCurrTimeMM());
						//	今日已领取，取消点击效果
						if (newDay.getYear() == oldDay.getYear() && newDay.getMonth() == oldDay.getMonth()
								&& newDay.getDate() == oldDay.getDate()) {
							buttonPressed = false;
							ToastMessage.showToast(Lan.topup[3][0]);
							return;
						}
					}
					//	子活动跳转按钮
					if (childDef.ButtonState != -1) {
						// The dialog is shown when visiting another cafe, and the jump below is
						// skipped. Status 10 from the dialog returns home.
						if (mm.visitOthers) {
							TextMessage.showTextDialog(new Callback() {
								@Override
								public void callback(int status) {
									if (status == 10) {
										mm.client.comeBack();
									}
								}
							}, Lan.common[63][0], Lan.common[63][1], Lan.common[63][2]);
							buttonPressed = false;
							return;
						}
						// In a family state, a target that is also a family state is jumped to
						// directly; any other target first returns to the player's own cafe and
						// jumps from its callback. Each path hides the activity dialog after
						// jumping.
						if (mm.isFamilyState(mm.state)) {
							if (mm.isFamilyState(childDef.ButtonState)) {
								mm.jump(childDef.ButtonState, true);
								mm.activityDialog.hide(false);
							}else {
								mm.backToOwnCafe(new Callback() {
									@Override
									public void callback(int status) {
										mm.jump(childDef.ButtonState, true);
										mm.activityDialog.hide(false);
									}
								});
							}
						} else {
							mm.jump(childDef.ButtonState, true);
							mm.activityDialog.hide(false);
						}
					}
				} else {
					// Finished but not yet rewarded: the claim is sent through mm.client.
					mm.client.checkActivityReward(def.ID, childDef.ID);
				}
			}
			// Reached on every path except the early returns, which clear the flag themselves.
			buttonPressed = false;
		}
	}

	/**
	 * Fills the {start_time} placeholder from the player's record, {time} from the record or the
	 * definition, and {value} with the best child progress.
	 */
	public String changeDescription(String desc, ActivityBean bean) {
		String timeStr = "";
		if (bean != null) {
			timeStr = Lan.activity[2][0];
			Date start = new Date(bean.startTime);
			Date end = new Date(bean.endTime);
			String startHHMM = "";
			// Hours and minutes are shown only when nonzero: 9:30 gives "9时30分", 14:00 gives
			// "14时", and midnight gives nothing, leaving only the date.
			if (start.getMinutes() != 0) {
				startHHMM = start.getHours() + "时" + start.getMinutes() + "分";
			} else if (start.getHours() != 0) {
				startHHMM = start.getHours() + "时";
			}
			String endHHMM = "";
			if (end.getMinutes() != 0) {
				endHHMM = end.getHours() + "时" + end.getMinutes() + "分";
			} else if (end.getHours() != 0) {
				endHHMM = end.getHours() + "时";
			}
			// getYear counts from 1900 and getMonth from 0, hence the +1900 and +1; every field
			// uses the default time zone.
			timeStr = timeStr.replace("{0}", "" + (start.getYear() + 1900));
			timeStr = timeStr.replace("{1}", "" + (start.getMonth() + 1));
			timeStr = timeStr.replace("{2}", "" + start.getDate()).replace("{3}", startHHMM);
			timeStr = timeStr.replace("{4}", "" + (end.getYear() + 1900));
			timeStr = timeStr.replace("{5}", "" + (end.getMonth() + 1));
			timeStr = timeStr.replace("{6}", "" + end.getDate()).replace("{7}", endHHMM);
		}
		
		desc = desc.replace("{start_time}", timeStr);

		// These two are never assigned below, so {3} and {7} always come out empty in the {time}
		// text.
		String time = "";
		String startHHMM = "";
		String endHHMM = "";
		// Type 4 activities take their times from the player's record, or a fixed no-activity text
		// without one; all other types use the definition's times.
		if (def.ActivityType == 4) {
			if (bean != null) {
				Date start = new Date(bean.startTime);
				Date end = new Date(bean.endTime);
				time = Lan.activity[2][0];
				time = time.replace("{0}", "" + (start.getYear() + 1900));
				time = time.replace("{1}", "" + (start.getMonth() + 1));
				time = time.replace("{2}", "" + start.getDate()).replace("{3}", startHHMM);
				time = time.replace("{4}", "" + (end.getYear() + 1900));
				time = time.replace("{5}", "" + (end.getMonth() + 1));
				time = time.replace("{6}", "" + end.getDate()).replace("{7}", endHHMM);
			} else {
				time = Lan.activity[0][3];
			}
		} else {
			
			// Android uses the parsed Date fields. Elsewhere the first 4, next 2 and next 2
			// characters of the raw strings fill year, month and day, keeping any leading zero
			// that the Date branch does not print; strings shorter than 8 characters make
			// substring throw.
			if (Gdx.app.getType() == Application.ApplicationType.Android) {
				time = Lan.activity[2][0];
				time = time.replace("{0}", "" + (def.StartTime.getYear() + 1900));
				time = time.replace("{1}", "" + (def.StartTime.getMonth() + 1));
				time = time.replace("{2}", "" + def.StartTime.getDate()).replace("{3}", startHHMM);
				time = time.replace("{4}", "" + (def.EndTime.getYear() + 1900));
				time = time.replace("{5}", "" + (def.EndTime.getMonth() + 1));
				time = time.replace("{6}", "" + def.EndTime.getDate()).replace("{7}", endHHMM);
			} else {
				time = Lan.activity[2][0];
				time = time.replace("{0}", "" + def.StartTimeStr.substring(0, 4));
				time = time.replace("{1}", "" + def.StartTimeStr.substring(4, 6));
				time = time.replace("{2}", "" + def.StartTimeStr.substring(6, 8)).replace("{3}", startHHMM);
				time = time.replace("{4}", "" + def.EndTimeStr.substring(0, 4));
				time = time.replace("{5}", "" + def.EndTimeStr.substring(4, 6));
				time = time.replace("{6}", "" + def.EndTimeStr.substring(6, 8)).replace("{7}", endHHMM);
			}
		}
		desc = desc.replace("{time}", time);
		
		if (bean != null) {
			// This local def shadows the field and is looked up by the record's own id.
			ActivityMainDef.ActivityMainDefBean def = ActivityMainDef.datas.get(bean.id);
			// {value} becomes the largest child value and never drops below 0; e.g. child values
			// 30, 80 and 50 give 80.
			int maxValue = 0;
			for (int i = 0; i < def.ChildID.size(); i++) {
				ActivityChildDef.ActivityChildDefBean childDef = ActivityChildDef.datas.get(def.ChildID.get(i).intValue());
				if (bean.getChildValue(i) > maxValue) {
					maxValue = bean.getChildValue(i);
				}
			}
			desc = desc.replace("{value}", "" + maxValue);
		} else {
			desc = desc.replace("{value}", "0");
		}
		return desc;
	}
}
