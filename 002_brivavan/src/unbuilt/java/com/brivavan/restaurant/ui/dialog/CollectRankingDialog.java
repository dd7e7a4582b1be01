/*
 * Shows a two-tab collection ranking dialog: tab 0 lists individual players with the user's own
 * rank, score and bonus, and tab 1 lists families. refresh() fetches one server response and hands
 * its parts to both inner lists, which rebuild their rows on each setData, setVisible or tab
 * change. paint and the pointer handlers branch on tab.currTab0 so drawing, hit tests and list
 * forwarding always target the visible tab. Presses only set flags; pointerReleased acts when the
 * release lands on the same area and then clears every flag. The last methods show order and
 * supply expansion prompts and a length-limited text input.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.CollectFamilyRankBean;
import com.brivavan.moegirlcafe.bean.CollectUserRankBean;
import com.brivavan.moegirlcafe.bean.FamilyInfoBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.A_DishOrderLimitDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.A_DishSupplyLimitDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.AutoExchangeRulesDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ExchangeMainDef;
import com.brivavan.moegirlcafe.cmd.user.GetCollectRankResponse;
import com.brivavan.moegirlcafe.util.ServerTool;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.HTab;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.Avatar;

import java.util.ArrayList;

public class CollectRankingDialog extends Notification
{
	/**
	 * 10 * 1000 milliseconds, i.e. ten seconds.
	 */
	public static long loadAllInteval = 10 * 1000;

	public Avatar avatar;

	/**
	 * Latest own-rank bean from refresh(); stays null until the first response arrives, and paint
	 * substitutes rank 10000 and score 0 for it.
	 */
	public CollectUserRankBean collectUserRankBean;
	public long lastLoadAllOrderTime;
	public MGC2MapManager mm;
	public Playerr anim;
	/**
	 * Layout rectangles from frame 0 of action 57; all hit tests and placements index into this
	 * array, so the indices must match the sprite's collision areas.
	 */
	public CollisionArea[] uiArea;
	public CollisionArea[] itemArea;
	public UserRankList list;
	public FamilyRankList list2;
	public FamilyCollectRankingDialog dialog;
	public HTab tab;
	/**
	 * Pressed flags record which control took the last press; pointerReleased checks them and
	 * clears them all.
	 */
	private boolean closePressed;
	private boolean listPressed = false;
	private boolean helpPressed;
	private boolean myFamilyListPressed;
	private boolean rewardInfosPressed;
	/**
	 * Set once the family tab is first opened, so later switches to that tab skip
	 * list2.initData().
	 */
	private boolean refreshed;
	/**
	 * Timestamp used by refresh() to drop calls made within three seconds of the last request.
	 */
	private long lastRefreshTime;

	public CollectRankingDialog(MGC2MapManager mm)
	{
		this.mm = mm;
		// Both layout arrays come from action 57: frame 0 gives dialog areas, frame 1 gives
		// per-row areas.
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		uiArea = anim.getAction(57).getFrame(0).getReformedCollisionAreas();
		itemArea = anim.getAction(57).getFrame(1).getCollisionAreas();
		// Each list gets its own viewport rectangle: uiArea[6] for players, uiArea[15] for
		// families; pointerPressed picks between the same two indices.
		list = new UserRankList(mm, uiArea[6]);
		list2 = new FamilyRankList(mm, uiArea[15]);
		appear = bigPanel;
		list.initData();
		// The family detail dialog is built and registered now but kept hidden; pointerReleased
		// calls refresh on it and makes it visible.
		dialog = new FamilyCollectRankingDialog(mm);
		dialog.setVisible(false);
		MGC2MapManager.addNotification(dialog);

		tab = new HTab(mm, uiArea[1]);
		tab.setContent(Lan.collectScore[0], null);
		tab.showAllTabContent(true);
		tab.setOnChanged(new Callback()
		{

			// Runs after the tab changes, with the new tab index.
			public void callback(int tab)
			{
				// tab=0 展示个人积分排行
				System.out.println("tab=" + tab);
				// 每次切换到新tab后都要把位置直接拉回到0.0，防止之前的tab的位置影响本tab的文本展示位置
				if (tab == 0)
				{
					// Scroll position is reset before the rebuild so the new tab never starts at
					// the old tab's offset.
					list.setListPos(0.0f);
				} else
				{
					CollectRankingDialog.this.list2.setListPos(0.0f);
				}
				// 家族排行只在第一次切换时刷新
				if (tab == 0)
				{
					list.initData();
				} else
				{
					if (tab == 1)
					{
						if (!refreshed)
						{
							refreshed = true;
							CollectRankingDialog.this.list2.initData();
						}
					}
				}
			}
		});

	}

	/**
	 * Requests fresh ranking data at most once per three seconds; e.g. calls at 0 s and 2.5 s send
	 * one request, and a third call at 3.1 s sends another.
	 */
	public void refresh()
	{
		if (System.currentTimeMillis() - lastRefreshTime >= 3 * 1000)
		{
			// The timestamp is taken before the request is sent, so the throttle holds even while
			// the reply is still pending.
			lastRefreshTime = System.currentTimeMillis();
			mm.client.getCollectRank(new Callback()
			{
				public void callback(Object obj)
				{
					GetCollectRankResponse response = (GetCollectRankResponse) obj;
					CollectRankingDialog.this.collectUserRankBean = response.collectUserRankBean;
					// Loads the user's own avatar from the returned user id and avatar time; paint
					// draws it once its image is available.
					CollectRankingDialog.this.avatar = Avatar.getAvatar(CollectRankingDialog.this.collectUserRankBean.user_id, 0, CollectRankingDialog.this.collectUserRankBean.avatarTime, 0, 2, true);
					// Both setData calls rebuild their rows at once, so the two tabs always show
					// data from the same response.
					list.setData(response.collectUserRankBean, response.userCollectRankList);
					list2.setData(response.familyRankBean, response.familyCollectRankList, response.familyInfoBeans,
							response.myFamilyInfoBean);
				}
			});
		}
	}

	/**
	 * Showing the dialog rebuilds both lists from the data they already hold; new server data only
	 * arrives through refresh().
	 */
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		if (visible)
		{
			list.initData();
			list2.initData();
		}
	}

	public void paint(Graphics g, float offx, float offy)
	{
		super.paint(g, offx, offy);
		anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[0]);

		tab.paint(g, offx, offy);
		anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[3]);
		anim.getAction(1).getFrame(14).paintFrame(g, uiArea[2], closePressed ? 0.90f : 1.0f);
		// Tab 0 draws the own-rank header and then the player list; tab 1 draws the family list.
		if (tab.currTab0 == 0)
		{
			anim.getAction(57).getFrame(2).paintNinePatch(g, uiArea[14]);
			anim.getAction(57).getFrame(0).paintFrame(g);
			anim.getAction(57).getFrame(3).paintFrame(g, uiArea[4]);

			anim.getAction(1).getFrame(126).paintFrame(g, uiArea[5], helpPressed ? 0.90f : 1.0f);

			mm.font.drawString(g, Lan.rank[0][1], uiArea[7].centerX(), uiArea[7].centerY() - 18, 3);
			mm.font.setSize(32);
			mm.font.drawStringWithColor(g, "#9c644b" + mm.user.getNickName(), uiArea[9].centerX(), uiArea[9].centerY(),
					3, 999);
			int myRank;
			// Without a bean the rank falls back to 10000, which takes the "10000+" branch below.
			if (collectUserRankBean == null)
			{
				myRank = 10000;
			} else
			{
				myRank = collectUserRankBean.rank;
			}
			// A rank of 10000 or more, or a score of 0, shows "10000+" rather than the number;
			// e.g. rank 57 with score 120 shows "57".
			if ((myRank >= 10000)
					|| (collectUserRankBean != null && (collectUserRankBean.score == 0)))
			{
				mm.font.drawBorderedStringWidth(g, "10000+", uiArea[7].centerX(), 15 + uiArea[7].centerY(),
						3, 0xffffff, 0, 2);
			} else
			{
				mm.font.drawBorderedStringWidth(g, myRank + "", uiArea[7].centerX(), 15 + uiArea[7].centerY(),
						3, 0xffffff, 0, 2);
			}

			// Falls back to the bubble frame while the image is missing, and adds the spinner
			// while loading is in progress.
			if (avatar != null)
			{
				if (avatar.getImage() != null)
				{
					g.drawImage(avatar.getImage(), uiArea[8].centerX(), uiArea[8].centerY(), uiArea[8].width,
							uiArea[8].height, 3);
				} else
				{
					if (avatar.loadingAvatar())
					{
						mm.bubble.getAction(2).getFrame(0).paintFrame(g, uiArea[8].centerX(), uiArea[8].centerY(),
								uiArea[8].width, uiArea[8].height);
						// Integer division makes the fourth value change in steps of 45 once every
						// 15 main-loop counts; e.g. MAIN_LOOP_N 47 gives 3 * 45 = 135.
						mm.bubble.getAction(3).getFrame(0)
								.paintFrame(g, uiArea[8].centerX(), uiArea[8].centerY(),
										(Global.MAIN_LOOP_N / 15) * 45, true, 1.0f, 1.0f);
					} else
					{
						mm.bubble.getAction(2).getFrame(0).paintFrame(g, uiArea[8].centerX(), uiArea[8].centerY(),
								uiArea[8].width, uiArea[8].height);
					}
				}
				mm.rank.getAction(2).getFrame(7).paintFrame(g, uiArea[8].centerX(), uiArea[8].centerY());
			}
			// Only the first active activity in this fixed order draws its icon, so several active
			// activities still produce one icon.
			if (mm.user.gameData.activitySakura.activityOn)
			{
				mm.user.drawIcon(g, 38, 9, uiArea[10].centerX(),
						uiArea[10].centerY(), 0.75f);
			} else if (mm.user.gameData.activitySummer.activityOn)
			{
				mm.user.drawIcon(g, 38, 10, uiArea[10].centerX(),
						uiArea[10].centerY(), 0.75f);
			} else if (mm.user.gameData.activityHalloween.activityOn)
			{
				mm.user.drawIcon(g, 38, 16, uiArea[10].centerX(),
						uiArea[10].centerY(), 0.75f);
			} else if (mm.user.gameData.activityXmas.activityOn)
			{
				mm.user.drawIcon(g, 38, 19, uiArea[10].centerX(),
						uiArea[10].centerY(), 0.75f);
			} else if (mm.user.gameData.activitySpring.activityOn)
			{
				mm.user.drawIcon(g, 38, 21, uiArea[10].centerX(),
						uiArea[10].centerY(), 0.75f);
			} else if (mm.user.gameData.activitySummer2017.activityOn)
			{
				mm.user.drawIcon(g, 38, 22, uiArea[10].centerX(),
						uiArea[10].centerY(), 0.75f);
			}

			mm.font.setSize(24);
			int score;
			if (collectUserRankBean == null)
			{
				score = 0;
			} else
			{
				score = collectUserRankBean.score;
			}
			mm.font.drawString(g, String.valueOf(score), uiArea[11].centerX(), uiArea[11].centerY(),
					3, 0x444444);
			anim.getAction(57).getFrame(5).paintFrame(g, uiArea[12].centerX(), uiArea[12].centerY());
			// The bonus label is hidden when the score is 0; it is still drawn when no bean
			// exists, using the fallback rank 10000.
			if (collectUserRankBean == null || collectUserRankBean.score != 0)
			{
				// Rank 1 gives "+10", 2 gives "+5", 3 gives "+3", up to 33 gives "+2", up to 233
				// gives "+1", and higher ranks show nothing; e.g. rank 40 shows "+1".
				if (myRank == 1)
				{
					mm.font.drawString(g, "+10", uiArea[13].centerX(), uiArea[13].centerY(), 3,
							0x444444);
				} else if (myRank == 2)
				{
					mm.font.drawString(g, "+5", uiArea[13].centerX(), uiArea[13].centerY(), 3, 0x444444);
				} else if (myRank == 3)
				{
					mm.font.drawString(g, "+3", uiArea[13].centerX(), uiArea[13].centerY(), 3, 0x444444);
				} else if (myRank <= 33)
				{
					mm.font.drawString(g, "+2", uiArea[13].centerX(), uiArea[13].centerY(), 3, 0x444444);
				} else
				{
					if (myRank <= 233)
					{
						mm.font.drawString(g, "+1", uiArea[13].centerX(), uiArea[13].centerY(), 3,
								0x444444);
					}
				}
			}
			list.paint(g, offx, offy);

		} else if (tab.currTab0 == 1)
		{
			list2.paint(g, offx, offy);
			anim.getAction(57).getFrame(4).paintFrame(g, uiArea[4]);
			anim.getAction(1).getFrame(126).paintFrame(g, uiArea[5], helpPressed ? 0.90f : 1.0f);
			// The label over uiArea[16] is drawn only for users in a family, matching the press
			// check on the same area in pointerPressed.
			if (mm.user.getFamilyId() > 0)
			{
				mm.font.setSize(28);
				mm.font.drawBorderedString(g, Lan.collectScore[1][1], uiArea[16].right(), uiArea[16].centerY(),
						10, 0x444444, 0xffffff);
			}

		}
		// Color and transform are reset so drawing done after this dialog starts from default
		// state.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * Releases the sprite player and both lists, including the family sprite player that list2
	 * owns. The fields are set to null afterwards, so the dialog must not be painted after this
	 * call.
	 */
	public void clear()
	{
		if (anim != null)
		{
			anim.clear();
			anim = null;
		}
		if (list != null)
		{
			list.clear();
			list = null;
		}
		if (list2 != null)
		{
			list2.clear();
			if (list2.familyAnim != null)
			{
				list2.familyAnim.clear();
				list2.familyAnim = null;
			}
			list2 = null;
		}
	}

	/**
	 * Hit tests run in order and the first match wins, so overlapping areas resolve toward earlier
	 * checks; the superclass still receives every press.
	 */
	public boolean pointerPressed(float x, float y)
	{
		if (uiArea[1].contains(x, y))
		{
			tab.pointerPressed(x, y);
		} else if (uiArea[2].contains(x, y))
		{
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (uiArea[tab.currTab0 == 0 ? 6 : 15].contains(x, y))
		{
			// 按当前 tab 选择对应的列表
			if (tab.currTab0 == 0)
			{
				list.pointerPressed(x, y);
			} else
			{
				list2.pointerPressed(x, y);
			}
			// listPressed lets later drag and release events reach the list, even when they fall
			// outside the list area.
			listPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[5].contains(x, y))
		{
			helpPressed = true;
		} else if (uiArea[16].contains(x, y) && mm.user.getFamilyId() > 0 && tab.currTab0 == 1)
		{
			myFamilyListPressed = true;
		} else if (uiArea[17].contains(x, y))
		{
			rewardInfosPressed = true;
		} else if (uiArea[18].contains(x, y))
		{
			rewardInfosPressed = true;
		} else if (uiArea[19].contains(x, y))
		{
			rewardInfosPressed = true;
		}
		return super.pointerPressed(x, y);
	}

	/**
	 * A control acts only when the release falls in the area that took the press and its pressed
	 * flag is set; a press moved to another control does nothing.
	 */
	public boolean pointerReleased(float x, float y)
	{
		boolean showRewardInfoDialog = false;
		if (uiArea[1].contains(x, y))
		{
			tab.pointerReleased(x, y);
		} else if (uiArea[2].contains(x, y) && closePressed)
		{
			hide(false);
			mm.resume();
		} else if (uiArea[5].contains(x, y) && helpPressed)
		{
			int index = 0;
			// The window end is widened by 1000 * 60 * 60 * 24 * 7 = 604,800,000 ms, one week,
			// which still fits in an int.
			int activityOnShow = getCurrentCollectActivityId(0, 1000 * 60 * 60 * 24 * 7, mm.user.getTimeZone());
			// IDs 0 to 5 map to the same help index; the -1 returned when no window matches leaves
			// index at 0.
			if (activityOnShow == 0)
			{
				index = 0;
			} else if (activityOnShow == 1)
			{
				index = 1;
			} else if (activityOnShow == 2)
			{
				index = 2;
			} else if (activityOnShow == 3)
			{
				index = 3;
			} else if (activityOnShow == 4)
			{
				index = 4;
			} else if (activityOnShow == 5)
			{
				index = 5;
			}
			// The help text for the visible tab is read from the matching CollectHelp field in the
			// user's language.
			if (tab.currTab0 == 0)
			{
				TextDialogSmall.showTextDialog(new Callback(), ExchangeMainDef.datas.get(index).CollectHelp[Lan.TYPE],
						Lan.common[1][0]);
			} else if (tab.currTab0 == 1)
			{
				TextDialogSmall.showTextDialog(new Callback(), ExchangeMainDef.datas.get(index).CollectHelp2[Lan.TYPE],
						Lan.common[1][0]);
			}
		} else if (myFamilyListPressed && uiArea[16].contains(x, y))
		{
			dialog.refresh();
			dialog.setVisible(true);
			MGC2MapManager.addNotification(dialog);
		} else if (uiArea[17].contains(x, y) && rewardInfosPressed)
		{
			showRewardInfoDialog = true;
		} else if (uiArea[18].contains(x, y) && rewardInfosPressed)
		{
			showRewardInfoDialog = true;
		} else if (uiArea[19].contains(x, y) && rewardInfosPressed)
		{
			showRewardInfoDialog = true;
		}
		// Areas 17, 18 and 19 all lead here; the reward dialog opened depends on the current tab.
		if (showRewardInfoDialog)
		{
			if (tab.currTab0 == 0)
			{
				CollectRankingRewardDialog collectRankingRewardDialog = new CollectRankingRewardDialog(mm);
				MGC2MapManager.addNotification(collectRankingRewardDialog);
			} else if (tab.currTab0 == 1)
			{
				CollectRankingRewardFamilyDialog collectRankingRewardFamilyDialog = new CollectRankingRewardFamilyDialog(
						mm);
				MGC2MapManager.addNotification(collectRankingRewardFamilyDialog);
			}

		}

		// The list gets the release after any dialog handling, so a scroll that started in the
		// list always finishes.
		if (listPressed)
		{
			if (tab.currTab0 == 0)
			{
				list.pointerReleased(x, y);
			} else if (tab.currTab0 == 1)
			{
				list2.pointerReleased(x, y);
			}
		}
		// Every flag is cleared whatever was hit, so the next gesture starts from a clean state.
		closePressed = false;
		helpPressed = false;
		listPressed = false;
		myFamilyListPressed = false;
		rewardInfosPressed = false;
		return super.pointerReleased(x, y);
	}

	/**
	 * Checks six exchange rules (IDs 0 to 5) in order; each window is shifted by the two offsets
	 * and compared with the current time in timeZone. A later match overwrites an earlier one, so
	 * the highest matching ID is returned, and -1 when none matches or no rule is defined.
	 */
	public static int getCurrentCollectActivityId(long startOffset, long endOffset, int timeZone)
	{
		int activityId = -1;
		AutoExchangeRulesDef.AutoExchangeRulesDefBean defSakura = AutoExchangeRulesDef.get(0);
		if (defSakura != null
				&& defSakura.StartTimeMM + startOffset <= ServerTool.getCurrTimeMM(timeZone)
				&& defSakura.EndTimeMM + endOffset >= ServerTool.getCurrTimeMM(timeZone))
		{
			activityId = 0;
		}
		AutoExchangeRulesDef.AutoExchangeRulesDefBean defSummer = AutoExchangeRulesDef.get(1);
		if (defSummer != null
				&& defSummer.StartTimeMM + startOffset <= ServerTool.getCurrTimeMM(timeZone)
				&& defSummer.EndTimeMM + endOffset >= ServerTool.getCurrTimeMM(timeZone))
		{
			activityId = 1;
		}
		AutoExchangeRulesDef.AutoExchangeRulesDefBean defHalloween = AutoExchangeRulesDef.get(2);
		if (defHalloween != null
				&& defHalloween.StartTimeMM + startOffset <= ServerTool.getCurrTimeMM(timeZone)
				&& defHalloween.EndTimeMM + endOffset >= ServerTool.getCurrTimeMM(timeZone))
		{
			activityId = 2;
		}
		AutoExchangeRulesDef.AutoExchangeRulesDefBean defXmas = AutoExchangeRulesDef.get(3);
		if (defXmas != null
				&& defXmas.StartTimeMM + startOffset <= ServerTool.getCurrTimeMM(timeZone)
				&& defXmas.EndTimeMM + endOffset >= ServerTool.getCurrTimeMM(timeZone))
		{
			activityId = 3;
		}
		AutoExchangeRulesDef.AutoExchangeRulesDefBean defSpring = AutoExchangeRulesDef.get(4);
		if (defSpring != null
				&& defSpring.StartTimeMM + startOffset <= ServerTool.getCurrTimeMM(timeZone)
				&& defSpring.EndTimeMM + endOffset >= ServerTool.getCurrTimeMM(timeZone))
		{
			activityId = 4;
		}
		AutoExchangeRulesDef.AutoExchangeRulesDefBean defSummer2017 = AutoExchangeRulesDef.get(5);
		if (defSummer2017 != null
				&& defSummer2017.StartTimeMM + startOffset <= ServerTool.getCurrTimeMM(timeZone)
				&& defSummer2017.EndTimeMM + endOffset >= ServerTool.getCurrTimeMM(timeZone))
		{
			activityId = 5;
		}
		return activityId;
	}

	/**
	 * Moves are forwarded only while a list press is active; returning true means every drag
	 * counts as consumed.
	 */
	public boolean pointerDragged(float x, float y)
	{
		if (listPressed)
		{
			if (tab.currTab0 == 0)
			{
				list.pointerDragged(x, y);
			} else if (tab.currTab0 == 1)
			{
				list2.pointerDragged(x, y);
			}
		}
		return true;
	}

	/**
	 * Player ranking list: shows up to 233 ranked players and, if the user ranks lower, a gap row
	 * followed by the user's own row.
	 */
	public class UserRankList extends List
	{
		public CollectUserRankBean collectUserRankBean = new CollectUserRankBean();
		public ArrayList<CollectUserRankBean> userCollectRankList = new ArrayList<CollectUserRankBean>();
		public MGC2MapManager mm;
		public Playerr anim;

		public UserRankList(MGC2MapManager mm, CollisionArea listArea)
		{
			super(listArea);
			this.mm = mm;
			anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
			// Row geometry comes from frame 1 of action 57, and its first area sets the row
			// height.
			itemArea = anim.getAction(57).getFrame(1).getCollisionAreas();
		}

		public void setData(CollectUserRankBean collectUserRankBean, ArrayList<CollectUserRankBean> userCollectRankList)
		{
			this.collectUserRankBean = collectUserRankBean;
			this.userCollectRankList = userCollectRankList;
			initData();
		}

		/**
		 * Rebuilds rows from the stored data; with no setData call yet, the list is empty except
		 * for any own-rank rows.
		 */
		public void initData()
		{
			clear();
			int maxShow = 233;
			for (int i = 0; i < userCollectRankList.size() && i < maxShow; i++)
			{

				CollectUserRankBean bean = userCollectRankList.get(i);
				CollectUserRankItem item = new CollectUserRankItem();
				item.bean = bean;
				item.avatar = Avatar.getAvatar(bean.user_id, 0, bean.avatarTime, 0, 2, true);
				items.add(item);
			}

			// When the user's rank is past the cut-off, a bean-less row (drawn as "......") and
			// then the user's own row are appended; e.g. rank 500 gives 233 entries plus these two
			// rows.
			if (collectUserRankBean.rank > maxShow)
			{
				CollectUserRankItem item = new CollectUserRankItem();
				items.add(item);
				CollectUserRankItem item1 = new CollectUserRankItem();
				item1.bean = collectUserRankBean;
				item1.avatar = Avatar.getAvatar(collectUserRankBean.user_id, 0, collectUserRankBean.avatarTime, 0, 2, true);
				items.add(item1);
			}
			setListItems(items, itemArea[0].getIntHeight(), 1, true);
		}

		/**
		 * Removes the row at the given position and relayouts; an id at or past the end is
		 * ignored.
		 */
		public void remove(int id)
		{
			if (items.size() > id)
			{
				items.remove(id);
				setListItems(items, itemArea[0].getIntHeight(), 1, true);
			}
		}

		public void clear()
		{
			super.clear();
		}

		class CollectUserRankItem extends ListItem
		{
			public CollectUserRankBean bean;
			public boolean retrievePressed;
			public Avatar avatar;
			private float pressX;
			private float pressY;

			private boolean tipPressed;

			/**
			 * Draws one row; a row without a bean is the gap row and only draws "......".
			 */
			public void drawItem(Graphics g, float x, float y)
			{
				super.drawItem(g, x, y);
				anim.getAction(1).getFrame(162).paintNinePatch(g, itemArea[0].centerX() + x,
						itemArea[0].centerY() + y, itemArea[0].width, itemArea[0].height);
				if (bean != null)
				{
					// The medal frame is chosen by row position: 54 for the first three rows, 55
					// up to row 33, 56 after that. The frames come from list2's family sprite
					// player.
					if (id < 3)
					{
						list2.familyAnim.getAction(1).getFrame(54)
								.paintFrame(g, itemArea[1].centerX() + x + 20, itemArea[1].centerY() + y);
					} else if (id < 33)
					{
						list2.familyAnim.getAction(1).getFrame(55)
								.paintFrame(g, itemArea[1].centerX() + x + 20, itemArea[1].centerY() + y);
					} else
					{
						list2.familyAnim.getAction(1).getFrame(56)
								.paintFrame(g, itemArea[1].centerX() + x + 20, itemArea[1].centerY() + y);
					}
					// Rank text shrinks as the row position grows: full scale for positions below
					// 10, 0.75 below 100, 0.6 after that.
					if (id + 1 < 10)
					{
						mm.activityFont.drawString(g, String.valueOf(bean.rank),
								itemArea[1].centerX() + x + 20, itemArea[1].centerY() + y + 15,
								3, 1.0f);
					} else if (id + 1 < 100)
					{
						// The subWidth(4) is undone right after drawing because the font is shared
						// with every other row and the header.
						mm.activityFont.subWidth(4);
						mm.activityFont.drawString(g, String.valueOf(bean.rank),
								itemArea[1].centerX() + x + 20, itemArea[1].centerY() + y + 15,
								3, 0.75f);
						mm.activityFont.subWidth(-4);
					} else
					{
						mm.activityFont.subWidth(4);
						mm.activityFont.drawString(g, String.valueOf(bean.rank),
								itemArea[1].centerX() + x + 20, itemArea[1].centerY() + y + 15,
								3, 0.6f);
						mm.activityFont.subWidth(-4);
					}
					if (avatar.getImage() != null)
					{
						g.drawImage(avatar.getImage(), itemArea[2].centerX() + x, itemArea[2].centerY() + y,
								itemArea[2].width, itemArea[2].height, 3);
					} else
					{
						if (avatar.loadingAvatar())
						{
							mm.bubble.getAction(2).getFrame(0).paintFrame(g, itemArea[2].centerX() + x, itemArea[2].centerY() + y,
									itemArea[2].width, itemArea[2].height);
							mm.bubble.getAction(3).getFrame(0)
									.paintFrame(g, itemArea[2].centerX() + x, itemArea[2].centerY() + y, (Global.MAIN_LOOP_N / 15) * 45, true, 1.0f, 1.0f);
						} else
						{
							mm.bubble.getAction(2).getFrame(0).paintFrame(g, itemArea[2].centerX() + x, itemArea[2].centerY() + y,
									itemArea[2].width, itemArea[2].height);
						}
					}
					// 头像边框
					mm.rank.getAction(2).getFrame(7).paintFrame(g, itemArea[2].centerX() + x, itemArea[2].centerY() + y);

					mm.font.setSize(32);
					mm.font.drawStringWithColor(g, "#9c644b" + bean.name, x + itemArea[3].centerX(), y + itemArea[3].centerY(),
							3, 999);

					if (mm.user.gameData.activitySakura.activityOn)
					{
						mm.user.drawIcon(g, 38, 9, itemArea[4].centerX()
								+ x, itemArea[4].centerY() + y, 0.75f);
					} else if (mm.user.gameData.activitySummer.activityOn)
					{
						mm.user.drawIcon(g, 38, 10, itemArea[4].centerX()
								+ x, itemArea[4].centerY() + y, 0.75f);
					} else if (mm.user.gameData.activityHalloween.activityOn)
					{
						mm.user.drawIcon(g, 38, 16, itemArea[4].centerX()
								+ x, itemArea[4].centerY() + y, 0.75f);
					} else if (mm.user.gameData.activityXmas.activityOn)
					{
						mm.user.drawIcon(g, 38, 19, itemArea[4].centerX()
								+ x, itemArea[4].centerY() + y, 0.75f);
					} else if (mm.user.gameData.activitySpring.activityOn)
					{
						mm.user.drawIcon(g, 38, 21, itemArea[4].centerX()
								+ x, itemArea[4].centerY() + y, 0.75f);
					} else if (mm.user.gameData.activitySummer2017.activityOn)
					{
						mm.user.drawIcon(g, 38, 22, itemArea[4].centerX()
								+ x, itemArea[4].centerY() + y, 0.75f);
					}
					mm.font.setSize(24);
					mm.font.drawString(g, String.valueOf(bean.score), itemArea[5].centerX() + x,
							itemArea[5].centerY() + y, 3, 0x444444);
					anim.getAction(57).getFrame(5).paintFrame(g, itemArea[6].centerX() + x, itemArea[6].centerY() + y);
					// The bonus label follows the row position with the same tiers as the header:
					// position 0 gets "+10", and positions 33 to 232 get "+1".
					if (id == 0)
					{
						mm.font.drawString(g, "+10", itemArea[7].centerX() + x, itemArea[7].centerY() + y,
								3, 0x444444);
					} else if (id == 1)
					{
						mm.font.drawString(g, "+5", itemArea[7].centerX() + x, itemArea[7].centerY() + y,
								3, 0x444444);
					} else if (id == 2)
					{
						mm.font.drawString(g, "+3", itemArea[7].centerX() + x, itemArea[7].centerY() + y,
								3, 0x444444);
					} else if (id < 33)
					{
						mm.font.drawString(g, "+2", itemArea[7].centerX() + x, itemArea[7].centerY() + y,
								3, 0x444444);
					} else if (id < 233)
					{
						mm.font.drawString(g, "+1", itemArea[7].centerX() + x, itemArea[7].centerY() + y,
								3, 0x444444);
					}

				} else
				{
					mm.font.setSize(28);
					mm.font.drawString(g, "......", x, y, 3, 0x9C644B);
				}
			}

			/**
			 * Positions are taken relative to the row centre before testing the row's areas.
			 */
			@Override
			public void pointerPressed(float x, float y)
			{
				pressX = x;
				pressY = y;

				if (itemArea[6].contains(x - centerX, y - centerY))
				{
					tipPressed = true;
				} else if (itemArea[2].contains(x - centerX, y - centerY))
				{

				}

			}

			/**
			 * Opens the player's profile when the release lands on the avatar area, unless it is
			 * also on area 6 after a press there; gap rows have no bean and open nothing.
			 */
			@Override
			public void pointerReleased(float x, float y, boolean actionPerformed)
			{
				// 点击头像查看玩家信息
				if ((!itemArea[6].contains(x - centerX, y - centerY) || !tipPressed)
						&& itemArea[2].contains(x - centerX, y - centerY))
				{
					if (bean != null)
					{
						UserInfoDialog dialog = new UserInfoDialog(mm);
						dialog.setData(bean.user_id);
						MGC2MapManager.addNotification(dialog);
					}
				}
			}

		}
	}

	/**
	 * Family ranking list: shows up to 33 families with their info and, if the user's family ranks
	 * lower, a gap row followed by that family's row.
	 */
	public class FamilyRankList extends List
	{
		public CollectFamilyRankBean familyRankBean = new CollectFamilyRankBean();
		public ArrayList<CollectFamilyRankBean> familyCollectRankList = new ArrayList<CollectFamilyRankBean>();
		public ArrayList<FamilyInfoBean> familyInfoBeans = new ArrayList<FamilyInfoBean>();
		public FamilyInfoBean myFamilyInfoBean;
		public MGC2MapManager mm;
		public Playerr familyAnim;
		private CollisionArea[] itemColl;

		public FamilyRankList(MGC2MapManager mm, CollisionArea listArea)
		{
			super(listArea);
			this.mm = mm;
			familyAnim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
			// Row geometry comes from the family sprite, frame 1 of action 0; area 14 sets the row
			// height.
			itemColl = this.familyAnim.getAction(0).getFrame(1).getCollisionAreas();
		}

		public void setData(CollectFamilyRankBean familyRankBean,
				ArrayList<CollectFamilyRankBean> familyCollectRankList, ArrayList<FamilyInfoBean> familyInfoBeans,
				FamilyInfoBean myFamilyInfoBean
		)
		{
			this.familyRankBean = familyRankBean;
			this.familyCollectRankList = familyCollectRankList;
			this.familyInfoBeans = familyInfoBeans;
			this.myFamilyInfoBean = myFamilyInfoBean;
			initData();
		}

		/**
		 * Rebuilds rows, attaching to each ranked family the first info bean with the same family
		 * id.
		 */
		public void initData()
		{
			clear();
			int maxShow = 33;
			for (int i = 0; i < familyCollectRankList.size() && i < maxShow; i++)
			{
				CollectFamilyRankBean bean = familyCollectRankList.get(i);
				CollectFamilyRankItem item = new CollectFamilyRankItem();
				item.bean = bean;
				for (int j = 0; j < familyInfoBeans.size(); j++)
				{
					FamilyInfoBean fb = familyInfoBeans.get(j);
					if (fb.familyId == bean.family_id)
					{
						item.fb = fb;
						// The family avatar is loaded only when matching info exists; rows without
						// it draw the bubble frame instead.
						item.ownFamilyAvatar = Avatar.getAvatar(fb.getFamilyId(), 1, fb.last_modify_avatar_time, 0,
								1, true);
						break;
					}
				}
				items.add(item);
			}
			// When the user's family ranks past 33, a gap row and an own-family row are appended;
			// that last row carries myFamilyInfoBean but no avatar.
			if (familyRankBean.rank > maxShow)
			{
				// 这里添加一个...
				CollectFamilyRankItem item = new CollectFamilyRankItem();
				items.add(item);
				CollectFamilyRankItem item1 = new CollectFamilyRankItem();
				item1.bean = familyRankBean;
				item1.fb = myFamilyInfoBean;
				items.add(item1);
			}
			// The extra 5 pixels on the row height leave a gap between rows.
			setListItems(items, itemColl[14].getIntHeight() + 5, 1, true);
		}

		/**
		 * Removes the row at the given position and relayouts with the same 5-pixel spacing; an id
		 * at or past the end is ignored.
		 */
		public void remove(int id)
		{
			if (items.size() > id)
			{
				items.remove(id);
				setListItems(items, itemColl[14].getIntHeight() + 5, 1, true);
			}
		}

		public void clear()
		{
			super.clear();
		}

		class CollectFamilyRankItem extends ListItem
		{
			public CollectFamilyRankBean bean;

			public boolean tipPressed;

			private float pressX;
			private float pressY;

			private Avatar ownFamilyAvatar;
			private float drawx;
			private float drawy;
			private FamilyInfoBean fb;

			private boolean isSelfFamily = false;

			public void drawItem(Graphics g, float x, float y)
			{
				super.drawItem(g, x, y);
				if (bean != null)
				{
					super.drawItem(g, x, y);
					// The row origin is kept in drawx and drawy.
					drawx = x;
					drawy = y;
					mm.dialog.getAction(1).getFrame(17).paintNinePatch(g, itemColl[14].centerX() + x, itemColl[14].centerY()
							+ y, itemColl[14].width - 32, itemColl[14].height, 40, 20);
					if (ownFamilyAvatar != null && ownFamilyAvatar.getImage() != null)
					{
						g.drawImage(ownFamilyAvatar.getImage(), itemColl[11].centerX() + x + 15, itemColl[11].centerY()
								+ y, itemColl[11].width, itemColl[11].height, 3);
					} else
					{
						if (ownFamilyAvatar != null && ownFamilyAvatar.loadingAvatar())
						{
							mm.bubble.getAction(2).getFrame(0).paintFrame(g, itemColl[11].centerX() + x + 15, itemColl[11].centerY() + y,
									itemColl[11].width, itemColl[11].height);
							mm.bubble.getAction(3).getFrame(0).paintFrame(g, itemColl[11].centerX() + x + 15, itemColl[11].centerY() + y,
									(Global.MAIN_LOOP_N / 15) * 45, true, 1f, 1f);
						} else
						{
							mm.bubble.getAction(2).getFrame(0).paintFrame(g, itemColl[11].centerX() + x + 15, itemColl[11].centerY() + y,
									itemColl[11].width, itemColl[11].height);
						}
					}
					familyAnim.getAction(1).getFrame(5)
							.paintFrame(g, itemColl[12].centerX() + x - 2 + 15, itemColl[12].centerY() + y + 21, 0.8f);
					familyAnim.getAction(1).getFrame(1)
							.paintFrame(g, itemColl[10].x + x + 3 * 6 + 15, itemColl[10].centerY() + y, 0.85f);

					if (fb != null)
					{
						mm.familyLvFont.drawString(g, String.valueOf(fb.getFamilyLevel()),
								itemColl[10].x + 7 * 6 + x + 15, itemColl[10].centerY() + y, 3, 0.85f);
					}
					// Users in a family get offx 100. Each box widens by offx and its centre moves
					// by offx / 2, so the left edge stays put; e.g. a 200-wide box becomes 300
					// wide with its centre 50 to the right.
					int offx;
					if (mm.user.getFamilyId() == 0)
					{
						offx = 0;
					} else
					{
						offx = 100;
					}
					familyAnim.getAction(1).getFrame(21).paintNinePatch(g, itemColl[13].centerX() + x + offx / 2,
							itemColl[13].centerY() + y, itemColl[13].width + offx, itemColl[13].height);
					mm.dialog.getAction(1).getFrame(54).paintNinePatch(g, itemColl[2].centerX() + x + offx / 2,
							itemColl[2].centerY() + y, itemColl[2].width, itemColl[2].height);
					familyAnim.getAction(1).getFrame(3)
							.paintFrame(g, itemColl[4].x + x + 5 + offx / 2, itemColl[4].centerY() + y + 1);
					mm.dialog.getAction(1).getFrame(54).paintNinePatch(g, itemColl[3].centerX() + x + offx / 2,
							itemColl[3].centerY() + y, itemColl[3].width, itemColl[3].height);
					familyAnim.getAction(1).getFrame(2)
							.paintFrame(g, itemColl[5].x + x + 5 + offx / 2, itemColl[5].centerY() + y + 1);
					// The label starts as the applied text, then the full-family text, then "LV n"
					// if the user's restaurant level is below the requirement, then "VIP n" if the
					// VIP level is below, and otherwise the join text; it stays empty without
					// info.
					String btnStr = "";
					if (fb == null)
					{

					} else
					{
						if (fb.isApply())
						{
							btnStr = Lan.family[1][4];
						} else
						{
							if (fb.getNumber() >= fb.getMaxMemberSum())
							{
								btnStr = Lan.family[1][1];
							} else
							{
								if (mm.user.getRestaurantLevel() < fb.con_level)
								{
									btnStr = "LV " + fb.con_level;

								} else
								{
									if (mm.user.getVipLevel() < fb.con_vip)
									{
										btnStr = Lan.family[1][3];
										btnStr = "VIP " + fb.con_vip;
									} else
									{
										btnStr = Lan.family[1][3];
									}
								}
							}
						}
					}
					if (isSelfFamily)
					{
						btnStr = Lan.family[0][16];
					} else
					{
						btnStr = Lan.family[1][2];
					}
					if (id < 3)
					{
						familyAnim.getAction(1).getFrame(54)
								.paintFrame(g, itemColl[16].centerX() + x + 20, itemColl[16].centerY() + y);
					} else if (id < 33)
					{
						familyAnim.getAction(1).getFrame(55)
								.paintFrame(g, itemColl[16].centerX() + x + 20, itemColl[16].centerY() + y);
					} else
					{
						familyAnim.getAction(1).getFrame(56)
								.paintFrame(g, itemColl[16].centerX() + x + 20, itemColl[16].centerY() + y);
					}
					// id < 9 is the same test as id + 1 < 10 in the player list, so both lists
					// scale rank text at the same positions.
					if (id < 9)
					{
						mm.activityFont.drawString(g, String.valueOf(bean.rank),
								itemColl[16].centerX() + x + 20, itemColl[16].centerY() + y + 15,
								3, 1.0f);
					} else if (id < 99)
					{
						mm.activityFont.subWidth(4);
						mm.activityFont.drawString(g, String.valueOf(bean.rank),
								itemColl[16].centerX() + x + 20, itemColl[16].centerY() + y + 15,
								3, 0.75f);
						mm.activityFont.subWidth(-4);
					} else
					{
						mm.activityFont.subWidth(4);
						mm.activityFont.drawString(g, String.valueOf(bean.rank),
								itemColl[16].centerX() + x + 20, itemColl[16].centerY() + y + 15,
								3, 0.6f);
						mm.activityFont.subWidth(-4);
					}
					mm.dialog.getAction(57).getFrame(5).paintFrame(g, itemColl[1].x + x - 15,
							itemColl[0].centerY() + y);
					mm.font.setSize(24);
					// The score goes through Tool.scaleNum with 2 before drawing, prefixed by a
					// color code.
					mm.font.drawStringWithColor(g, String.valueOf("#444444" + Tool.scaleNum(2, bean.score)),
							itemColl[1].centerX() + x, itemColl[1].centerY() + y, 3, 9999.0f);
					mm.font.setSize(28);
					// A label wider than the card width minus 20 is scaled down to fit; e.g. a
					// 200-wide label on a 160 card gets scale 0.8.
					float fontWidth = mm.font.getWidth(btnStr);
					float cardWidth = itemColl[1].width - 10 * 2;
					if (fontWidth > cardWidth)
					{
						float scale = cardWidth / fontWidth;
						mm.font.setScale(scale);
					}
					if (fb == null)
					{

					} else
					{
						if (fb.isApply())
						{
							btnStr = Lan.family[1][4];
						} else
						{
							if (fb.getNumber() >= fb.getMaxMemberSum())
							{
								btnStr = Lan.family[1][1];
							} else
							{
								if (mm.user.getRestaurantLevel() < fb.con_level)
								{
									btnStr = "LV " + fb.con_level;

								} else
								{
									if (mm.user.getVipLevel() < fb.con_vip)
									{
										btnStr = Lan.family[1][3];
										btnStr = "VIP " + fb.con_vip;
									} else
									{
										btnStr = Lan.family[1][3];
									}
								}
							}
						}
					}
					if (mm.user.getFamilyId() == 0)
					{
						mm.font.setSize(28);
						float fontWidth1 = mm.font.getWidth(btnStr);
						float cardWidth1 = itemColl[0].width - 10 * 2;
						if (fontWidth1 > cardWidth1)
						{
							float scale = cardWidth1 / fontWidth1;
							mm.font.setScale(scale);
						}
					}
					if (fb != null)
					{
						// Activity values above 99999 start 15 pixels left instead of 7, so wider
						// numbers stay inside the box.
						if (fb.getFamilyActivity() > 99999)
						{
							mm.font.setSize(28);
							mm.font.drawString(g, String.valueOf(fb.getFamilyActivity()),
									itemColl[7].x + x + offx / 2 - 15, itemColl[7].centerY() + y, 6);
						} else
						{
							mm.font.setSize(28);
							mm.font.drawString(g, String.valueOf(fb.getFamilyActivity()),
									itemColl[7].x + x + offx / 2 - 7, itemColl[7].centerY() + y, 6);
						}
						mm.font.setSize(28);
						mm.font.drawString(g, String.valueOf(fb.getNumber() + "/" + fb.getMaxMemberSum()),
								itemColl[6].x + x + offx / 2, itemColl[6].centerY() + y, 6);
						mm.font.setSize(29);
						mm.font.drawBorderedStringWidth(g, fb.name, itemColl[8].x + x, itemColl[8].centerY() + y,
								6, 0xD72020, 0xffffff, 2);
						mm.font.setSize(19);
						g.setColor(0x656565, g.a);
						String str = fb.notice;
						// The notice wraps at the area width plus 100 for users without a family
						// and plus 180 for users in one.
						if (mm.user.getFamilyId() == 0)
						{
							mm.font.drawStringMulti(g, str, itemColl[9].x + 3 + x, itemColl[9].y + y - 15,
									20, itemColl[9].width + 50 * 2, 2);
						} else
						{
							mm.font.drawStringMulti(g, str, itemColl[9].x + 3 + x, itemColl[9].y + y - 15,
									20, itemColl[9].width + 90 * 2, 2);
						}
					}
					// The color is reset to white at the current alpha so later rows and drawing
					// do not inherit the grey text color.
					g.setColor(1.0f, 1.0f, 1.0f, g.a);
				} else
				{
					mm.dialog.getAction(1).getFrame(17).paintNinePatch(g, itemColl[14].centerX() + x, itemColl[14].centerY()
							+ y, itemColl[14].width - 32, itemColl[14].height, 40, 20);
					mm.font.setSize(28);
					mm.font.drawString(g, "......", x, y, 3, 0x9C644B);
				}
			}

			/**
			 * Releases the row's family avatar before the base clear.
			 */
			@Override
			public void clear()
			{
				if (ownFamilyAvatar != null)
				{
					ownFamilyAvatar.clear();
					ownFamilyAvatar = null;
				}
				super.clear();
			}

			@Override
			public void pointerPressed(float x, float y)
			{
				pressX = x;
				pressY = y;
				if (itemArea[6].contains(x - centerX, y - centerY))
				{
					tipPressed = true;
				}
			}

			/**
			 * Every release resets tipPressed.
			 */
			@Override
			public void pointerReleased(float x, float y, boolean actionPerformed)
			{
				if (itemArea[6].contains(x - centerX, y - centerY))
				{

				}
				tipPressed = false;
			}
		}
	}

	/**
	 * Offers to raise the order limit by one level. If no next level exists in the table, it only
	 * shows a toast. The prompt fills {0}, {1} and {2} with the current maximum, the next maximum
	 * and the next level's cost.
	 */
	public void showOrderExpandDialogWhenNotEnough()
	{
		if (mm.user.gameData.order1Level + 1 >= A_DishOrderLimitDef.datas.size())
		{
			ToastMessage.showToast(Lan.storage[27][1]);
			return;
		}
		TextMessage.showTextDialog(new Callback()
		{
			public void callback(int code)
			{
				// Code 10 is the confirm result. Crystals are checked against the next level's
				// cost before the request is sent.
				if (code == 10)
				{

					if (mm.user.getCrystals() < A_DishOrderLimitDef.datas.get(mm.user.gameData.order1Level + 1).Expend)
					{
						ToastMessage.showToast(Lan.info[0][1]);
						return;
					}
					expandOrderLimit(0);
				}
			}
		}, Lan.storage[28][0].replace("{0}", "" + mm.user.gameData.getMaxOrderSum())
				.replace("{1}", "" + mm.user.gameData.getNextMaxOrderSum())
				.replace(
						"{2}",
						""
								+ A_DishOrderLimitDef.datas.get(mm.user.gameData.order1Level + 1).Expend),
				Lan.storage[28][1], Lan.storage[28][2]);
	}

	/**
	 * The same flow as the order prompt, but for the supply limit, paid in coins and sent with
	 * type 1.
	 */
	public void showSupplyExpandDialogWhenNotEnough()
	{
		if (mm.user.gameData.supplyLevel + 1 >= A_DishSupplyLimitDef.datas.size())
		{
			ToastMessage.showToast(Lan.storage[27][1]);
			return;
		}
		TextMessage.showTextDialog(new Callback()
		{

			@Override
			public void callback(int code)
			{
				if (code == 10)
				{

					if (mm.user.getCoins() < A_DishSupplyLimitDef.datas.get(mm.user.gameData.supplyLevel + 1).Expend)
					{
						ToastMessage.showToast(Lan.info[0][0]);
						return;
					}
					expandOrderLimit(1);
				}
			}
		}, Lan.storage[29][0].replace("{0}", "" + mm.user.gameData.getMaxSupplySum())
				.replace("{1}", "" + mm.user.gameData.getNextMaxSupplySum())
				.replace(
						"{2}",
						""
								+ A_DishSupplyLimitDef.datas.get(mm.user.gameData.supplyLevel + 1).Expend),
				Lan.storage[29][1], Lan.storage[29][2]);
	}

	/**
	 * Sends the expansion request: type 0 for the order limit, type 1 for the supply limit.
	 */
	public void expandOrderLimit(int type)
	{
		mm.client.expandOrderLimit(type);
	}

	/**
	 * Shows a text input and passes the entered text to callback; input longer than limit shows a
	 * toast instead.
	 */
	public void input(final String title, final String orgTxt, final int limit,
			final Callback callback)
	{
		MGC2Main.instance.handler.showInput(title, orgTxt, new Callback()
		{

			@Override
			public void callback(Object obj)
			{
				String txt = obj.toString();
				// Too-long text returns the int 1 through the int overload, not the text, so the
				// caller can tell the two outcomes apart; e.g. limit 8 and a 10-character name
				// give 1.
				if (txt.length() > limit)
				{
					ToastMessage.showToast(Lan.info[0][54].replace("{0}", limit + ""));
					callback.callback(1);
				} else
				{
					callback.callback(txt);
				}
			}
		});
	}

}
