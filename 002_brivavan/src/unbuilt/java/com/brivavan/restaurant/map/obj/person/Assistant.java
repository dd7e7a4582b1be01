/*
 * Drives the shop assistant on the map: its idle animations and wandering, plus one speech bubble
 * that can offer a question, a turnip sale, an install ad or unread feedback. randomMove, an
 * override of a Waiter hook, picks an animation or path and then may raise a bubble by writing
 * bubbleType, bubbleCountdown and showBubble. drawBubbles reads those fields on each draw, counts
 * the bubble down and plays its animation. checkBubble either starts closing action 28, after
 * which drawBubbles opens the question or turnip dialog, or acts at once for ad and feedback
 * bubbles. The static timestamps are shared by every Assistant instance.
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
	 * Static, so the last question-bubble time is shared by all Assistant instances; it is
	 * compared with UserBean.getCurrTimeMM() against QUESTION_INTEVAL.
	 */
	public static long LAST_ASSISTANT_QUESTION_TIME = 0;
	public static long LAST_ASSISTANT_TURNIP_TIME = 0;
	/**
	 * 10分钟一次
	 */
	private static int QUESTION_INTEVAL = 600000;
	/**
	 * Minimum gap between turnip bubbles on one's own restaurant, in the same millisecond units as
	 * UserBean.getCurrTimeMM().
	 */
	private static int TURNIP_INTEVAL = 600000;
	public Image adImage;
	/**
	 * Remaining lifetime of the visible bubble, decremented once per drawBubbles call while the
	 * manager is running; the bubble hides when it drops below zero.
	 */
	private int bubbleCountdown;
	private long feedbackCheckTime;
	public boolean installAd;
	/**
	 * Counts turnip bubbles raised by this instance; once it reaches 3, no more are raised unless
	 * in desktop test mode.
	 */
	private int turnipPopupTime;
	/**
	 * Number of randomMove calls so far; the turnip check runs only when step % 10 == 1, that is
	 * on the 1st, 11th, 21st call and so on.
	 */
	private int step = 0;

	public Assistant(MGC2MapManager mm, Map map, StaffBean bean) {
		super(mm, map, bean);
		type = 108;
		init();
	}

	@Override
	public void init() {
		this.setLineSpeed(2.5f);
		// The body scheme depends on which assistant the user chose: id 1 passes 5 as the second
		// argument, any other id passes 1.
		if (map.user.gameData.assisatntId == 1) {
			body.setCurrScheme(7, 5);
		} else {
			body.setCurrScheme(7, 1);
		}
	}

	/**
	 * Returns the standby animation id, using the same id-1 test as init.
	 */
	public int getStandByAnim() {
		if (map.user.gameData.assisatntId == 1)
			return 172;
		else
			return 156;
	}

	/**
	 * Time of the last special idle action, used to keep such actions at least 5000 ms apart.
	 */
	private long lastActionTime;

	@Override
	public boolean step() {
		boolean block = super.step();
		return block;
	}

	@Override
	public void randomMove() {
		step++;
		if (Tool.getRandomBoolean()) {
			int ran = Tool.getRandom(10);
			// Within 5000 ms of the last action, ran is forced to 10, which matches no action
			// branch and falls through to the plain 90 delay.
			if (System.currentTimeMillis() - lastActionTime < 5000)
				ran = 10;

			if (map.user.getAssistantId() == 1) {
				if (ran == 0) {
					this.setActionIdModifiedByDirect(92, 10, false);
					// The delay scales with the count passed to the action, e.g. an action time of
					// 100 with count 10 gives 100*10+90 = 1090 before the next move.
					this.setActionDelay(body.getActionTime() * 10 + 90);
					lastActionTime = System.currentTimeMillis();
				} else if (ran == 1) {
					this.setActionIdModifiedByDirect(120, 5, false);
					this.setActionDelay(body.getActionTime() * 5 + 90);
					lastActionTime = System.currentTimeMillis();
				} else if (ran == 2) {
					this.setActionIdModifiedByDirect(106, 1, false);
					this.setActionDelay(body.getActionTime() + 90);
					lastActionTime = System.currentTimeMillis();
				} else if (ran == 3) {
					this.setActionIdModifiedByDirect(174, 1, false);
					this.setActionDelay(body.getActionTime() + 90);
					lastActionTime = System.currentTimeMillis();
				} else if (ran == 4) {
					this.setActionIdModifiedByDirect(176, 1, false);
					this.setActionDelay(body.getActionTime() + 90);
					lastActionTime = System.currentTimeMillis();
				} else if (ran == 5) {
					this.setActionIdModifiedByDirect(178, 1, false);
					this.setActionDelay(body.getActionTime() + 90);
					lastActionTime = System.currentTimeMillis();
				} else {
					this.setActionDelay(90);
				}
			} else {
				if (ran == 0) {
					this.setActionIdModifiedByDirect(92, 10, false);
					this.setActionDelay(body.getActionTime() * 10 + 90);
					lastActionTime = System.currentTimeMillis();
				} else if (ran == 1) {
					this.setActionIdModifiedByDirect(120, 5, false);
					this.setActionDelay(body.getActionTime() * 5 + 90);
					lastActionTime = System.currentTimeMillis();
				} else if (ran == 2) {
					this.setActionIdModifiedByDirect(106, 1, false);
					this.setActionDelay(body.getActionTime() + 90);
					lastActionTime = System.currentTimeMillis();
				} else if (ran == 3) {
					this.setActionIdModifiedByDirect(158, 1, false);
					this.setActionDelay(body.getActionTime() + 90);
					lastActionTime = System.currentTimeMillis();
				} else if (ran == 4) {
					this.setActionIdModifiedByDirect(134, 1, false);
					this.setActionDelay(body.getActionTime() + 90);
					lastActionTime = System.currentTimeMillis();
				} else if (ran == 5) {
					this.setActionIdModifiedByDirect(162, 1, false);
					this.setActionDelay(body.getActionTime() + 90);
					lastActionTime = System.currentTimeMillis();
				} else if (ran == 6) {
					this.setActionIdModifiedByDirect(164, 1, false);
					this.setActionDelay(body.getActionTime() + 90);
					lastActionTime = System.currentTimeMillis();
				} else {
					this.setActionDelay(90);
				}
			}
		} else {
			// The non-action half: a further coin flip either walks to a point supplied by the map
			// or idles, and it also idles when the map returns no point.
			if (Tool.getRandomBoolean()) {
				int[] availablePts = map.getAvailablePts();
				if (availablePts != null) {
					this.findPath(getTileX(), getTileY(), availablePts[0],
							availablePts[1]);
				} else {
					animAfterAction();
				}
			} else {
				this.setActionDelay(90);
				animAfterAction();
			}
		}

		Date date = new Date();
		// 周日不显示
		if (turnipPopupTime < 3 && date.getDay() != 0 || MGC2Main.isDesktopTest()) {
			if (MGC2Client.serverValues.getBoolean("open_turnip", true) && mm.user.getRestaurantLevel() >= 10) {// 设置10级开启
				if (step % 10 == 1) {
					boolean couldShowAssistantBubble = false;
					// When visiting, the conditions are on the visited user; at home only the
					// shared interval applies.
					if (mm.visitOthers && mm.visit != null) {
						if(MGC2Main.isDesktopTest()){
							couldShowAssistantBubble = true;
						}else{
							// Since && binds tighter than ||, user id 741 passes outright, while
							// any other user needs a turnip price above 0 together with friendship
							// of at least 1000 or the same family.
							if (mm.user.getUserId() == 741 || (mm.user.getFriendshipPt(mm.visit.getUserId()) >= 1000 || mm.visit.isInFamily(mm.user.getFamilyId())) && mm.visit.getCurrentAvailableTurnipPrice() > 0) {
								couldShowAssistantBubble = true;
							}
						}
					} else if (!mm.visitOthers && UserBean.getCurrTimeMM() - Assistant.LAST_ASSISTANT_TURNIP_TIME > TURNIP_INTEVAL) {
						couldShowAssistantBubble = true;
					}
					if (couldShowAssistantBubble) {
						turnipPopupTime++;
						// The shared timestamp is reset on visits too, so a visit bubble also
						// restarts the home interval.
						Assistant.LAST_ASSISTANT_TURNIP_TIME = UserBean.getCurrTimeMM();
						// The turnip bubble lasts 9000 draws, ten times the 900 used for the
						// question and ad bubbles.
						bubbleCountdown = 9000;
						showBubble = true;
						bubbleType = 114;
						// Restarts the handle animation on action 29, the state in which
						// drawBubbles also paints the bubble icon.
						handleBubble.currentFrameID = 0;
						handleBubble.currActionId = 29;
					}

				}
			}
		}
		if (!mm.visitOthers && mm.user.getRestaurantLevel() >= 10) {
			// Only one branch of question, ad or feedback runs per call. The question timestamp is
			// reset even when no new question exists, so until the interval passes again, later
			// calls fall through to the ad and feedback branches.
			if (UserBean.getCurrTimeMM() - Assistant.LAST_ASSISTANT_QUESTION_TIME > QUESTION_INTEVAL&&(Lan.TYPE==0||Lan.TYPE==1)) {
				Assistant.LAST_ASSISTANT_QUESTION_TIME = UserBean.getCurrTimeMM();
				if (NpcQuestionDialog.haveNewQuestion()) {
					bubbleCountdown = 900;
					showBubble = true;
					bubbleType = 111;
					handleBubble.currentFrameID = 0;
					handleBubble.currActionId = 29;
				}
			} else if (UserBean.getCurrTimeMM() - Statics.LAST_ASSISTANT_ADVERTISE_TIME > 300000 && mm.user.getVipLevel()<1) {
				// Cleared first so a stale image is never reused; the first bean that yields a
				// small image wins, and installAd records whether it was the first bean.
				adImage=null;
				if(mm.nativeInstallAdBean!=null && mm.nativeInstallAdBean.tryGetSmallImage()!=null){
					adImage= mm.nativeInstallAdBean.tryGetSmallImage();
					installAd=true;
				} else if(mm.nativeInstallAdBean2!=null && mm.nativeInstallAdBean2.tryGetSmallImage()!=null){
					adImage= mm.nativeInstallAdBean2.tryGetSmallImage();
					installAd=false;
				}
				// With no image, neither the timestamp nor the bubble is set, so the next call
				// tries again.
				if(adImage!=null){
					Statics.LAST_ASSISTANT_ADVERTISE_TIME = UserBean.getCurrTimeMM();
					bubbleCountdown = 900;
					showBubble = true;
					bubbleType = 112;
				} 
			} else {
				// Feedback is polled at most once per 60000 ms per instance.
				if (feedbackCheckTime + 60000 < UserBean.getCurrTimeMM()) {
					feedbackCheckTime = UserBean.getCurrTimeMM();
					boolean useAliFeedback = MGC2Client.serverValues.getBoolean("ali_feedback",false);
					// On iOS the general flag is replaced by a device-specific one; when the
					// handler lacks isIPad, the iPad flag is used.
					if (Statics.isIOSUser(MGC2Main.instance.handler.getUserSource())) {
						if (MGC2Main.containsMethods("isIPad")) { 
							if (MGC2Main.instance.handler.isIPad()) 
								useAliFeedback = MGC2Client.serverValues.getBoolean("ali_feedback_ipad", false);else
								useAliFeedback = MGC2Client.serverValues.getBoolean("ali_feedback_iphone", false);
						} else {							
							useAliFeedback = MGC2Client.serverValues.getBoolean("ali_feedback_ipad", false);
						}
					}

					// The unread count is requested only from handlers whose version code is above
					// 13399 and that expose the method.
					if (MGC2Main.instance.handler.getVersionCode() > 13399 && useAliFeedback && MGC2Main.containsMethods("getFeedbackUnreadSum")) {
						MGC2Main.instance.handler.getFeedbackUnreadSum(new Callback() {

							@Override
							public void callback(int code) {
								// Runs whenever the handler calls back; any count above 0 raises
								// the feedback bubble for 1800 draws.
								if (code > 0) {
									bubbleCountdown = 1800;
									showBubble = true;
									bubbleType = 113;
									handleBubble.currentFrameID = 0;
									handleBubble.currActionId = 29;
								}
							}
						});
					}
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

	/**
	 * Draws the name 160 units above the position, using entry 3 of Lan.assistant[10] for
	 * assistant 1 and entry 2 otherwise. With shadowName it draws the string twice, one pixel
	 * apart, instead of the bordered call. The local height hides the inherited field that
	 * drawBubbles uses.
	 */
	@Override
	public void drawName1(Graphics g) {
		int i=2;
		int height=160;
		mm.font.setSize(20);
		if (!Statics.shadowName)
			mm.font.drawBorderedStringWidthRGBA(g, Lan.assistant[10][map.user.gameData.assisatntId == 1 ? 3 : 2], x, y - height + 2, 3, 0x66ff0000, 0xffffff, 1);
		else {
			mm.font.drawString(g, Lan.assistant[10][map.user.gameData.assisatntId == 1 ? 3 : 2], x, y - height + 2, 3, 0x66ff0000);
			mm.font.drawString(g, Lan.assistant[10][map.user.gameData.assisatntId == 1 ? 3 : i], x, y - height + 1, 3, 0xffffff);
		}
	}

	@Override
	public void drawBubbles(Graphics g) {
		// Nothing counts down or draws while the manager is not running, so the bubble lifetime
		// pauses then.
		if (mm.isRunningState())
			if (showBubble) {
				bubbleCountdown--;
				if (bubbleCountdown < 0)
					showBubble = false;
				else {
					if (bubbleType == 111) {
						float scale = this.getWorldScale();
						float scaleX = 1, scaleY = 1;
						if (handleBubble != null) {
							if (!handleBubble.isEnd()) {
								handleBubble.setScale(scale);
								handleBubble.paint(g, x, y - height - bubbleHeight);
								scaleX = handleBubble.getCurrFrame().moduleScaleX[0];
								scaleY = handleBubble.getCurrFrame().moduleScaleY[0];
								handleBubble.playAction();
								// Action 28 is set by checkBubble; when it ends, the question
								// dialog opens, but only for language type 0 or 1 and when
								// question entries exist.
								if (handleBubble.currActionId == 28 && handleBubble.isEnd()) {
									showBubble = false;
									if((Lan.TYPE==0||Lan.TYPE==1)&&QuestionsDef.datas.size()>0){
										NpcQuestionDialog dialog = new NpcQuestionDialog(mm);
										dialog.setContent(0, 0, "", Lan.assistant[11][0]);
										MGC2MapManager.addNotification(dialog);
									}
								}
							} else {
								// Once the handle animation has ended, its last frame is held on
								// screen.
								handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale, scale);
							}

							// The icon frame is scaled by the handle's current module scale, so it
							// follows the handle animation.
							if (handleBubble.currActionId == 29)
								bubble.getAction(0).getFrame(23).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale * scaleX, scale * scaleY);
						} else
							showBubble = false;
					} 
					else if (bubbleType == 114) {
						float scale = this.getWorldScale();
						float scaleX = 1, scaleY = 1;
						if (handleBubble != null) {
							if (!handleBubble.isEnd()) {
								handleBubble.setScale(scale);
								handleBubble.paint(g, x, y - height - bubbleHeight);
								scaleX = handleBubble.getCurrFrame().moduleScaleX[0];
								scaleY = handleBubble.getCurrFrame().moduleScaleY[0];
								handleBubble.playAction();
								if (handleBubble.currActionId == 28 && handleBubble.isEnd()) {
									showBubble = false;
									UserBean bean=mm.user;
									// When visiting, the sale dialog gets the visited user instead
									// of the own user.
									if(mm.visitOthers)
										bean=mm.visit;
									MGC2MapManager.addNotification(new SellTurnipNPCDialog(mm, bean));
								}
							} else {
								handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale, scale);
							}

							if (handleBubble.currActionId == 29)
								bubble.getAction(0).getFrame(28).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale * scaleX, scale * scaleY);
						} else
							showBubble = false;
					} 
					
					
					else if (bubbleType == 112) {
						float scale = this.getWorldScale();
						// The ad bubble has no handle animation: the ad image is drawn 77 units
						// wide and high at world scale, then an overlay and the bubble frame are
						// drawn over it.
						g.drawImage(adImage, x, y - height - bubbleHeight - (5f), 77f * scale, 77f * scale, 3);
						mm.bg.getAction(6).getFrame(1).paintFrame(g, x - 40 * scale, y - 45 * scale - height - bubbleHeight, 0, true, scale, scale);
						bubble.getAction(1).getFrame(0).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale, scale);
					}
					else if (bubbleType == 113) {
						float scale = this.getWorldScale();
						float scaleX = 1, scaleY = 1;
						if (handleBubble != null) {
							if (!handleBubble.isEnd()) {
								handleBubble.setScale(scale);
								handleBubble.paint(g, x, y - height - bubbleHeight);
								scaleX = handleBubble.getCurrFrame().moduleScaleX[0];
								scaleY = handleBubble.getCurrFrame().moduleScaleY[0];
								handleBubble.playAction();
							} else {
								handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale, scale);
							}
							if (handleBubble.currActionId == 29)
								bubble.getAction(0).getFrame(13).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale * scaleX, scale * scaleY);
						} else
							showBubble = false;
					}
				}
			}
	}

	/**
	 * Acts on the current bubble and does nothing when none shows. Question and turnip bubbles
	 * switch to closing action 28, and drawBubbles opens their dialog when it ends; feedback and
	 * ad bubbles hide and act right away.
	 */
	public void checkBubble() {
		if (showBubble) {
			if (bubbleType == 111) {
				handleBubble.setAction(28, 1);
			} 
			else if (bubbleType == 114) {
				handleBubble.setAction(28, 1);
			} 
			else if (bubbleType == 113) {
				showBubble = false;
				shouldGoToAliFeedback();
			}
			else if (bubbleType == 112) {
				showBubble = false;
				mm.showAdmobNativeAds(MGC2MapManager.ADTYPE_INSTALL);
			}
		}
	}
	
	/**
	 * Repeats the flag choice from randomMove, then either opens the handler's own feedback screen
	 * or shows the map manager's FeedbackDialog, which is created once and reused.
	 */
	private void shouldGoToAliFeedback() {
		boolean useAliFeedback = MGC2Client.serverValues.getBoolean("ali_feedback", false);
		if (Statics.isIOSUser(MGC2Main.instance.handler.getUserSource())) {
			if (MGC2Main.containsMethods("isIPad")) { 
				if (MGC2Main.instance.handler.isIPad()) 
					useAliFeedback = MGC2Client.serverValues.getBoolean("ali_feedback_ipad", false);else
					useAliFeedback = MGC2Client.serverValues.getBoolean("ali_feedback_iphone", false);
			} else {							
				useAliFeedback = MGC2Client.serverValues.getBoolean("ali_feedback_ipad", false);
			}
		}
		if (useAliFeedback) {
			MGC2Main.instance.handler.feedback();
		} else {
			if (mm.feedbackSimpleDialog == null) {
				mm.feedbackSimpleDialog = new FeedbackDialog(mm);
			}
			mm.feedbackSimpleDialog.setVisible(true);
			MGC2MapManager.addNotification(mm.feedbackSimpleDialog);
		}
	}
}
