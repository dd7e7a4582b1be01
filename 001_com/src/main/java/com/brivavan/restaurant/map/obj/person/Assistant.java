/*
 * An assistant waiter that wanders the map and sometimes raises one clickable bubble: a turnip
 * sale, a new question, an ad image or unread feedback. randomMove picks an idle animation or a
 * walk, then checks timers and server switches to choose the bubble, setting showBubble,
 * bubbleType and bubbleCountdown. drawBubbles counts that down once per draw and paints the chosen
 * bubble. checkBubble either starts the closing action, after which drawBubbles opens the matching
 * dialog, or acts at once. The question and turnip timestamps are static, so every Assistant
 * instance shares them.
 */
package com.brivavan.restaurant.map.obj.person;

import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.moegirlcafe.cache.cfg.loader.QuestionsDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.mission.ui.NpcQuestionDialog;
import com.brivavan.restaurant.mission.ui.SellTurnipNPCDialog;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.dialog.FeedbackDialog;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.Date;

public class Assistant extends Waiter {
	
	/**
	 * Read and written only as UserBean.getCurrTimeMM() values; because it is static, a newly
	 * built Assistant keeps the same question gap.
	 */
	public static long LAST_ASSISTANT_QUESTION_TIME;
	public static long LAST_ASSISTANT_TURNIP_TIME;
	/**
	 * Both intervals are compared against differences of UserBean.getCurrTimeMM().
	 */
	private static int QUESTION_INTEVAL = 600000;
	private static int TURNIP_INTEVAL = 600000;
	public Image adImage;
	/**
	 * Number of drawBubbles calls left before the bubble hides: 9000 for turnip, 900 for question
	 * and ad, 1800 for feedback.
	 */
	private int bubbleCountdown;
	private long feedbackCheckTime;
	public boolean installAd;
	private long lastActionTime;
	/**
	 * Turnip bubbles raised by this instance; at 3 no more appear, except in desktop test.
	 */
	private int turnipPopupTime;
	/**
	 * Counts randomMove calls; the turnip check runs only when step % 10 == 1, that is on calls 1,
	 * 11, 21 and so on.
	 */
	private int step = 0;

	public Assistant(MGC2MapManager mm, Map map, StaffBean bean) {
		super(mm, map, bean);
		type = 108;
		this.init();
	}

	@Override
	public void init() {
		setLineSpeed(2.5f);
		// Assistant id 1 uses scheme (7, 5) and any other id (7, 1); getStandByAnim and drawName1
		// follow the same split.
		if (map.user.gameData.assisatntId == 1)
			this.body.setCurrScheme(7, 5);
		else
			this.body.setCurrScheme(7, 1);
	}

	public int getStandByAnim() {
		if (map.user.gameData.assisatntId == 1)
			return 172;
		return 156;
	}

	@Override
	public boolean step() {
		return super.step();
	}

	@Override
	public void randomMove() {
		// Incremented before any random branch, so the turnip cadence counts every call, whichever
		// branch runs.
		step++;
		if (Tool.getRandomBoolean()) {
			// c picks an idle animation case; a value with no case, or 10 forced by the cooldown,
			// falls to a plain 90 delay.
			int c = Tool.getRandom(10);
			// no idle action within 5 seconds of the previous one
			if (System.currentTimeMillis()-lastActionTime < 5000) {
				c = 10;
			}
			// Id 1 has cases 0 to 5 and other ids 0 to 6. Each case plays an action a repeat count
			// of times and waits body.getActionTime() times that count plus 90; for example, case
			// 0 plays action 92 ten times.
			if (map.user.getAssistantId() == 1) {
				if (c == 0) {
					setActionIdModifiedByDirect(92, 10,
							false);
					setActionDelay((body.getActionTime() * 10) + 90);
					lastActionTime = System.currentTimeMillis();
				} else if (c == 1) {
					setActionIdModifiedByDirect(120, 5,
							false);
					setActionDelay(body.getActionTime() * 5 + 90);
					lastActionTime = System.currentTimeMillis();
				} else if (c == 2) {
					setActionIdModifiedByDirect(106, 1,
							false);
					setActionDelay(body.getActionTime()*1 + 90);
					lastActionTime = System.currentTimeMillis();
				} else if (c == 3) {
					setActionIdModifiedByDirect(174, 1,
							false);
					setActionDelay(body.getActionTime()*1 + 90);
					lastActionTime = System.currentTimeMillis();
				} else if (c == 4) {
					setActionIdModifiedByDirect(176, 1,
							false);
					setActionDelay(body.getActionTime()*1 + 90);
					lastActionTime = System.currentTimeMillis();
				} else if (c == 5) {
					setActionIdModifiedByDirect(178, 1,
							false);
					setActionDelay(body.getActionTime()*1 + 90);
					lastActionTime = System.currentTimeMillis();
				} else {
					// lastActionTime is not updated here, so the cooldown still counts from the
					// last real animation.
					setActionDelay(90);
				}
			} else {
				if (c == 0) {
					setActionIdModifiedByDirect(92, 10,
							false);
					setActionDelay((body.getActionTime() * 10) + 90);
					lastActionTime = System.currentTimeMillis();
				} else if (c == 1) {
					setActionIdModifiedByDirect(120, 5,
							false);
					setActionDelay(body.getActionTime() * 5 + 90);
					lastActionTime = System.currentTimeMillis();
				} else if (c == 2) {
					setActionIdModifiedByDirect(106, 1,
							false);
					setActionDelay(body.getActionTime()*1 + 90);
					lastActionTime = System.currentTimeMillis();
				} else if (c == 3) {
					setActionIdModifiedByDirect(158, 1,
							false);
					setActionDelay(body.getActionTime()*1 + 90);
					lastActionTime = System.currentTimeMillis();
				} else if (c == 4) {
					setActionIdModifiedByDirect(134, 1,
							false);
					setActionDelay(body.getActionTime()*1 + 90);
					lastActionTime = System.currentTimeMillis();
				} else if (c == 5) {
					setActionIdModifiedByDirect(162, 1,
							false);
					setActionDelay(body.getActionTime()*1 + 90);
					lastActionTime = System.currentTimeMillis();
				} else if (c == 6) {
					setActionIdModifiedByDirect(164, 1,
							false);
					setActionDelay(body.getActionTime()*1 + 90);
					lastActionTime = System.currentTimeMillis();
				} else {
					setActionDelay(90);
				}
			}
		} else if (Tool.getRandomBoolean()) {
			// Half of the remaining calls walk to a point from the map; with no point, it falls
			// back to the standby animation.
			int[] pt = map.getAvailablePts();
			if (pt != null)
				findPath(getTileX(), getTileY(), pt[0], pt[1]);
			else
				animAfterAction();
		} else {
			setActionDelay(90);

			animAfterAction();
		}
		
		// Date.getDay() returns 0 for Sunday, so turnip bubbles are skipped on Sundays unless in
		// desktop test.
		Date c = new Date();
		if ((turnipPopupTime < 3 && c.getDay() != 0) || MGC2Main.isDesktopTest()) {
			if (MGC2Client.serverValues.getBoolean("open_turnip", true)) {
				if (mm.user.getRestaurantLevel() >= 10 && (step % 10 == 1)) {
					boolean flag = false;
					// While visiting: allowed in desktop test, for one fixed user id, or with
					// friendship of at least 1000 or the same family, and a visible price above 0.
					// If visit is null, flag stays false.
					if (mm.visitOthers && mm.visit != null) {
						flag = MGC2Main.isDesktopTest() ||
								mm.user.getUserId() == 741
								|| ((mm.user.getFriendshipPt(mm.visit.getUserId()) >= 1000 || mm.visit.isInFamily(mm.user.getFamilyId())) && mm.visit.getCurrentAvailableTurnipPrice() > 0);
					} else if (!mm.visitOthers) {
						// In the own restaurant, only the shared timestamp limits the turnip
						// bubble.
						flag = UserBean.getCurrTimeMM() - LAST_ASSISTANT_TURNIP_TIME > TURNIP_INTEVAL;
					}
					if (flag) {
						turnipPopupTime ++;
						LAST_ASSISTANT_TURNIP_TIME = UserBean.getCurrTimeMM();
						bubbleCountdown = 150 * 60;
						showBubble = true;
						bubbleType = 114;
						// Restarting action 29 at frame 0 plays the opening animation; checkBubble
						// later switches to action 28.
						handleBubble.currentFrameID = 0;
						handleBubble.currActionId = 29;
					}
				}
			}
		}
		
		
		

		// In the own restaurant, at most one of question, ad or feedback is handled per call, in
		// that order. If one sets the bubble, it replaces a turnip bubble set earlier in the same
		// call.
		if (!mm.visitOthers && mm.user.getRestaurantLevel() >= 10) {
			if (UserBean.getCurrTimeMM() - Assistant.LAST_ASSISTANT_QUESTION_TIME > QUESTION_INTEVAL && (Lan.TYPE == 0 || Lan.TYPE == 1)) {
				// The time is stamped even when there is no new question, so the next check waits
				// a full interval.
				Assistant.LAST_ASSISTANT_QUESTION_TIME = UserBean.getCurrTimeMM();
				if (NpcQuestionDialog.haveNewQuestion()) {
					bubbleCountdown = 15 * 60;
					showBubble = true;
					bubbleType = 111;
					handleBubble.currentFrameID = 0;
					handleBubble.currActionId = 29;
				}
			}else if (UserBean.getCurrTimeMM() - Statics.LAST_ASSISTANT_ADVERTISE_TIME > 300000L && mm.user.getVipLevel() < 1) {
				adImage = null;
				// The first ad source wins; installAd records which source supplied the image.
				if (mm.nativeInstallAdBean != null && 
						mm.nativeInstallAdBean.tryGetSmallImage() != null) {
					adImage = mm.nativeInstallAdBean.tryGetSmallImage();
					installAd = true;
				} else if (mm.nativeInstallAdBean2 != null 
						&& mm.nativeInstallAdBean2.tryGetSmallImage() != null) {
					adImage = mm.nativeInstallAdBean2.tryGetSmallImage();
					installAd = false;
				}
				// With no image, the ad timestamp stays unchanged, so the next call tries again.
				if (adImage != null) {
					Statics.LAST_ASSISTANT_ADVERTISE_TIME = UserBean.getCurrTimeMM();
					bubbleCountdown = 15 * 60;
					showBubble = true;
					bubbleType = 112;
				}
			} else if (feedbackCheckTime + 60000 < UserBean.getCurrTimeMM()) {
				feedbackCheckTime = UserBean.getCurrTimeMM();
				// The default switch applies. iOS users read the iPad or iPhone key instead, and
				// the iPad key when isIPad is unavailable; shouldGoToAliFeedback repeats this
				// choice.
				boolean flag = MGC2Client.serverValues.getBoolean("ali_feedback", false);
				if (Statics.isIOSUser(MGC2Main.instance.handler.getUserSource())) {
					if (MGC2Main.containsMethods("isIPad")) {
						if (MGC2Main.instance.handler.isIPad()) {
							flag = MGC2Client.serverValues.getBoolean("ali_feedback_ipad", false);
						} else {
							flag = MGC2Client.serverValues.getBoolean("ali_feedback_iphone", false);
						}
					} else {
						flag = MGC2Client.serverValues.getBoolean("ali_feedback_ipad", false);
					}
				}
				if (MGC2Main.instance.handler.getVersionCode() > 13399 
						&& flag
						&& MGC2Main.containsMethods("getFeedbackUnreadSum")) {
					// The callback raises the bubble only when the unread count is above 0.
					MGC2Main.instance.handler.getFeedbackUnreadSum(new Callback() {
						@Override
						public void callback(int arg) {
							if (arg > 0) {
								bubbleCountdown = 30*60;
								showBubble = true;
								bubbleType = 113;
								handleBubble.currentFrameID = 0;
								handleBubble.currActionId = 29;
							}
						}});
				}	
			}
		}
	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);

	}

	@Override
	public void drawName0(Graphics g) {

	}

	@Override
	public void drawName1(Graphics g) {
		mm.font.setSize(20);

		// The first string is drawn one pixel lower and before the second, so the white text sits
		// over it as a shadow.
		if (Statics.shadowName) {
			mm.font.drawString(
					g,
					Lan.assistant[10][map.user.gameData.assisatntId == 1 ? 3 : 2],
					x, y - (160) + 2, 3,
					0x66ff0000);
			mm.font.drawString(
					g,
					Lan.assistant[10][map.user.gameData.assisatntId == 1 ? 3 : 2],
					x, y - (160) + 1, 3,
					0xffffff);
		} else {
			mm.font.drawBorderedStringWidthRGBA(
					g,
					Lan.assistant[10][map.user.gameData.assisatntId == 1 ? 3 : 2],
					x, y - (160) + 2, 3,
					0x66ff0000, 0xffffff, 1);
		}
	}

	@Override
	public void drawBubbles(Graphics g) {
		// When not running, nothing is drawn and the countdown does not advance.
		if (!mm.isRunningState())
			return;
		if (showBubble) {
			// Pre-decrement: a countdown of 900 draws 900 times, with values 899 down to 0, and
			// hides on the next call.
			if (--bubbleCountdown < 0) {
				showBubble = false;
				return;
			}

			// These stay 1 once the bubble animation has ended, so the icon then draws at plain
			// bubbleScale.
			float temSizeX = 1, temSizeY = 1;
			float bubbleScale = getWorldScale();
			if (bubbleType == 111) {
				if (handleBubble == null) {
					showBubble = false;
					return;
				}

				// While the action plays, the bubble is painted and advanced; after it ends, its
				// last frame is held.
				if (!handleBubble.isEnd()) {

					handleBubble.setScale(bubbleScale);
					handleBubble.paint(g, x, y - height - bubbleHeight);
					// The first module's scale is copied so the icon grows and shrinks with the
					// bubble.
					temSizeX = handleBubble.getCurrFrame().moduleScaleX[0];
					temSizeY = handleBubble.getCurrFrame().moduleScaleY[0];
					handleBubble.playAction();
					// Only the end of action 28, started by checkBubble, closes the bubble and
					// opens the dialog.
					if (handleBubble.currActionId == 28 && handleBubble.isEnd()) {
						showBubble = false;
						if (Lan.TYPE == 0 || Lan.TYPE == 1) {
							// The question dialog opens only if question data is loaded.
							if (QuestionsDef.datas.size() > 0) {
								NpcQuestionDialog dialog = new NpcQuestionDialog(mm);
								dialog.setContent(0, 0, "", Lan.assistant[11][0]);
								MGC2MapManager.addNotification(dialog);
							}
						}
					}
				} else {
					handleBubble
					.getCurrAction()
					.getFrame(
							handleBubble.getCurrActionFrameSum() - 1)
					.paintFrame(g,
							x,
							y - height
							- bubbleHeight, 0,
							true, bubbleScale, bubbleScale);

				}
				// The icon is drawn only during action 29, so it vanishes once action 28 starts.
				if (handleBubble.currActionId == 29) {
					bubble.getAction(0).getFrame(23)
					.paintFrame(g, x, y - height - bubbleHeight, 0,
							true, bubbleScale * temSizeX, bubbleScale * temSizeY);
				}
			} else if (bubbleType == 114) {
				if (handleBubble == null) {
					showBubble = false;
					return;
				}

				if (!handleBubble.isEnd()) {

					handleBubble.setScale(bubbleScale);
					handleBubble.paint(g, x, y - height - bubbleHeight);
					temSizeX = handleBubble.getCurrFrame().moduleScaleX[0];
					temSizeY = handleBubble.getCurrFrame().moduleScaleY[0];
					handleBubble.playAction();
					if (handleBubble.currActionId == 28 && handleBubble.isEnd()) {
						showBubble = false;
						UserBean bean = mm.user;
						// When visiting, the dialog is built for the visited user.
						if (mm.visitOthers) {
							bean = mm.visit;
						}
						MGC2MapManager.addNotification(new SellTurnipNPCDialog(mm, bean));
					}
				} else {
					handleBubble
					.getCurrAction()
					.getFrame(
							handleBubble.getCurrActionFrameSum() - 1)
					.paintFrame(g,
							x,
							y - height
							- bubbleHeight, 0,
							true, bubbleScale, bubbleScale);
				}
				if (handleBubble.currActionId == 29) {
					bubble.getAction(0).getFrame(28)
					.paintFrame(g, x, y - height - bubbleHeight, 0,
							true, bubbleScale * temSizeX, bubbleScale * temSizeY);
				}
			} else if (bubbleType == 112) {
				// The ad image is drawn as a square 77 times the world scale, with two overlay
				// frames on top.
				float bubbleSize = bubbleScale * 77;
				g.drawImage(adImage, x, y - height - bubbleHeight - 5, bubbleSize, bubbleSize, 3);
				mm.bg.getAction(6).getFrame(1).paintFrame(g, x - 40 * bubbleScale, y - 45 * bubbleScale - height - bubbleHeight, 0, true, bubbleScale, bubbleScale);
				bubble.getAction(1).getFrame(0)
				.paintFrame(g, x, y - height - bubbleHeight, 0,
						true, bubbleScale, bubbleScale);
			} else if (bubbleType == 113) {
				if (handleBubble == null) {
					showBubble = false;
					return;
				}

				// This type has no closing step here; checkBubble hides it directly.
				if (!handleBubble.isEnd()) {
					handleBubble.setScale(bubbleScale);
					handleBubble.paint(g, x, y - height - bubbleHeight);
					temSizeX = handleBubble.getCurrFrame().moduleScaleX[0];
					temSizeY = handleBubble.getCurrFrame().moduleScaleY[0];
					handleBubble.playAction();
					
				} else {
					handleBubble
					.getCurrAction()
					.getFrame(
							handleBubble.getCurrActionFrameSum() - 1)
					.paintFrame(g,
							x,
							y - height
							- bubbleHeight, 0,
							true, bubbleScale, bubbleScale);
				}
				if (handleBubble.currActionId == 29) {
					bubble.getAction(0).getFrame(13)
					.paintFrame(g, x, y - height - bubbleHeight, 0,
							true, bubbleScale * temSizeX, bubbleScale * temSizeY);
				}
			}
		}
	}
	
	/**
	 * For 111 and 114, showBubble stays true so drawBubbles can play action 28 and then open the
	 * dialog. For 113 and 112, the bubble hides at once and the action runs.
	 */
	public void checkBubble() {
		if (showBubble) {
			if (bubbleType == 111) {
				handleBubble.setAction(28, 1);
			} else if (bubbleType == 114) {
				handleBubble.setAction(28, 1);
			} else if (bubbleType == 113) {
				showBubble = false;
				shouldGoToAliFeedback();
			} else if (bubbleType == 112) {
				showBubble = false;
				mm.showAdmobNativeAds(MGC2MapManager.ADTYPE_INSTALL);
			}
		}
	}
	
	private void shouldGoToAliFeedback() {
		boolean flag = MGC2Client.serverValues.getBoolean("ali_feedback", false);
		if (Statics.isIOSUser(MGC2Main.instance.handler.getUserSource())) {
			if (MGC2Main.containsMethods("isIPad")) {
				if (MGC2Main.instance.handler.isIPad()) {
					flag = MGC2Client.serverValues.getBoolean("ali_feedback_ipad", false);
				} else {
					flag = MGC2Client.serverValues.getBoolean("ali_feedback_iphone", false);
				}
			} else {
				flag = MGC2Client.serverValues.getBoolean("ali_feedback_ipad", false);
			}
		}
		if (flag) {
			MGC2Main.instance.handler.feedback();
		} else {
			// One FeedbackDialog is created lazily and kept on mm, then reused on later calls.
			if (mm.feedbackSimpleDialog == null) {
				mm.feedbackSimpleDialog = new FeedbackDialog(mm);
			}
			mm.feedbackSimpleDialog.setVisible(true);
			MGC2MapManager.addNotification(mm.feedbackSimpleDialog);
		}
	}

}
