/*
 * Shows a popup profile card for another player and acts on taps on its buttons: visit, follow,
 * flower, like, market, message, private toggle, report, master request and the master's own card.
 * The constructor loads the sprite and takes the widget rectangles from one frame. setData starts
 * the avatar load and an asynchronous fetch that fills user; until that arrives, paint shows
 * placeholders and most touch handling is skipped. pointerPressed records which button went down
 * and plays a sound. pointerReleased runs the action, in most cases only when the release lands in
 * the same rectangle that was pressed, and then clears all pressed flags.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.DetailedUserInfo;
import com.brivavan.moegirlcafe.bean.GoodsBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_FlowerDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.SensitiveWords;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.shader.Shaders;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.Avatar;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;

/**
 * The touch rectangles in area are shared by paint, pointerPressed and pointerReleased, so each
 * index must mean the same widget in all three.
 */
public class UserInfoDialog extends Notification {

	/**
	 * Id of the player whose card this is; it is compared with the current user's id to block
	 * actions on one's own profile.
	 */
	public int visitId;
	/**
	 * Stays null until the detailed-info request returns a non-null result.
	 */
	public DetailedUserInfo user;
	public Playerr anim;
	/**
	 * Rectangles from frame 9 of action 0, indexed by widget: 0 is the whole panel, 16 visit, 19
	 * follow, 21 flower, 22 like, 23 message input, 24 send and so on.
	 */
	public CollisionArea[] area;
	/**
	 * The pressed flags link a press to the matching release so that a drag from one button to
	 * another does nothing.
	 */
	private boolean visitPressed;
	private boolean cancelPressed;
	private boolean followPressed;
	private boolean marketPressed;
	private boolean flowerPressed;
	private boolean likePressed;
	private boolean sendPressed;
	private boolean masterPressed;
	/**
	 * Passed unchanged as the type argument of the visit request.
	 */
	private int visitType = 2;
	public MGC2MapManager mm;
	/**
	 * Decides which of follow and flower is greyed out, and gates the follow and flower actions.
	 */
	private boolean isMyFollow;
	public Avatar avatar;
	/**
	 * Text typed for the chat message; it is cleared after a send.
	 */
	private String msgContent = "";
	/**
	 * Flipped by tapping area 26, passed to sendMessage, and also selects the toggle frame and
	 * label colour.
	 */
	public boolean isPrivate;
	/**
	 * Set true when a voice sign download starts and set back to false by that download's
	 * callback.
	 */
	private boolean playing;

	public UserInfoDialog(MGC2MapManager m) {
		mm = m;
		anim = new Playerr(Sys.spriteRoot + "UI_Infos" + MGC2MapManager.getDeviceResStr(), true, true);
		// Reformed collision areas of this frame give the on-screen rectangles used for every
		// widget below.
		area = anim.getAction(0).frames[9].getReformedCollisionAreas();
		appear = smallPanel;
	}

	public void setVisitType(int t) {
		visitType = t;
	}

	@Override
	public void clear() {
		// Each resource is nulled after clearing, so a second clear call skips it.
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (avatar != null) {
			avatar.clear();
			avatar = null;
		}
	}

	public void setData(int uid) {
		visitId = uid;
		// The avatar load starts at once with the cached modify time for this uid, without waiting
		// for the profile data.
		avatar = Avatar.getAvatar(uid, 0, mm.user.tryGetModifyAvatarTime(uid), 0, 0, true);
		mm.client.getDetailedUserInfo(uid, new Callback() {
			@Override
			public void callback(Object param) {
				// A null result keeps user null, so the dialog stays in its loading state.
				if (param == null) {
					return;
				}
				user = (DetailedUserInfo) param;
				// Follow state comes from the local user's follow list, not from the fetched
				// profile.
				isMyFollow = mm.user.isMyFollow(user.userId);
			}
		});

	}

	@Override
	public void paint(Graphics g, float x, float y) {

		// The base notification is painted first so that the panel is drawn over it.
		super.paint(g, x, y);
		/**
		 * Background;
		 * */
		anim.getAction(1).getFrame(1).paintNinePatch(g, area[0]);
		/**
		 * Visit information area;
		 */
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[2]);
		mm.dialog.getAction(1).getFrame(17).paintNinePatch(g, area[6]);
		/**
		 * User sign;
		 */
		anim.getAction(1).getFrame(3).paintNinePatch(g, area[15]);
		/**
		 * Chat input;
		 */
		anim.getAction(1).getFrame(6).paintNinePatch(g, area[23]);
		/**
		 * Cancel button;
		 */
		anim.getAction(2).getFrame(0).paintFrame(g, area[1], cancelPressed ? 0.9f : 1f);

		/**
		 * Gender;
		 */
		if (user != null)
			anim.getAction(2).getFrame(user.gender == 0 ? 2 : 3).paintFrame(g, area[11]);
		
		
		anim.getAction(1).getFrame(5).paintFrame(g, area[5]);
		/**
		 * User level,user nick name;
		 */
		anim.getAction(0).getFrame(9).paintFrame(g);
		/**
		 * Icons;
		 */
		anim.getAction(2).getFrame(1).paintFrame(g, area[4]);
		// The private toggle is drawn only when the sprite defines enough rectangles.
		if(area.length>=26)
		anim.getAction(9).getFrame(isPrivate?1:0).paintFrame(g,area[26]);


		if (user != null) {
			/**
			 * User image;
			 */
			if (avatar.getImage() != null) {
				// A loaded avatar is scaled to fill area 17, centred on it.
				g.drawImage(avatar.getImage(), area[17].centerX(), area[17].centerY(), area[17].width, area[17].height, Graphics.HCENTER | Graphics.VCENTER);
			} else {
				/**
				 * AvatarImg bg;
				 */
				if (avatar.loadingAvatar()) {
					mm.bubble.getAction(2).getFrame(user.gender == 0 ? 0 : 1).paintFrame(g, area[17].centerX(), area[17].centerY(), area[17].width, area[17].height);
					// Integer division steps the value by 45 every 15 main-loop ticks, e.g. N=29
					// gives 45 and N=30 gives 90, so the loading marker turns in jumps.
					mm.bubble.getAction(3).getFrame(0).paintFrame(g, area[17].centerX(), area[17].centerY(), Global.MAIN_LOOP_N / 15 * 45, true, 1, 1);

				} else {
					// Not loading and no image: only the gender-based placeholder is shown.
					mm.bubble.getAction(2).getFrame(user.gender == 0 ? 0 : 1).paintFrame(g, area[17].centerX(), area[17].centerY(), area[17].width, area[17].height);
				}
			}
		} else
			mm.bubble.getAction(2).getFrame(0).paintFrame(g, area[17].centerX(), area[17].centerY(), area[17].width, area[17].height);
		// The gender badge sits near the avatar's bottom-left corner, 18 right and 27 up.
		if (user != null)
			mm.infos.getAction(2).getFrame(user.gender == 0 ? 2 : 3).paintFrame(g, area[17].left() + 18, area[17].bottom() - 27);
		/**
		 * Visit button;
		 */
		mm.button.getAction(3).frames[visitPressed ? 1 : 0].paintFrame(g, area[16]);

		/**
		 * Send button;
		 */
		mm.button.getAction(93).frames[sendPressed ? 1 : 0].paintFrame(g, area[24]);

		/**
		 * Market;
		 */
		mm.lanRes.getAction(46).getFrame(1).paintFrame(g, area[20], marketPressed ? 0.9f : 1f);

		/**
		 * Master nick;
		 */
		mm.dialog.getAction(51).getFrame(17).paintFrame(g, area[29]);

		// Action buttons and the master name wait for the profile data and are not drawn while the
		// dialog is hiding.
		if (user != null && !isHiding()) {

			// Already following: follow is greyed and flower is active. Not following: follow is
			// active and flower is greyed. Like is drawn once either way, greyed when couldRate is
			// false.
			if (isMyFollow) {
				g.setShader(Shaders.grayShader);
				/**
				 * Follow;
				 */
				mm.lanRes.getAction(46).getFrame(0).paintFrame(g, area[19], followPressed ? 0.9f : 1f);

				/**
				 * Like;
				 */
				if (!couldRate(user.userId))
					mm.lanRes.getAction(46).getFrame(3).paintFrame(g, area[22], likePressed ? 0.9f : 1f);

				// The shader is restored after each greyed part so that later drawing is not
				// tinted.
				g.setShader(Shaders.defaultShader);

				/**
				 * Flower;
				 */
				mm.lanRes.getAction(46).getFrame(2).paintFrame(g, area[21], flowerPressed ? 0.9f : 1f);

				/**
				 * Like;
				 */
				if (couldRate(user.userId))
					mm.lanRes.getAction(46).getFrame(3).paintFrame(g, area[22], likePressed ? 0.9f : 1f);

			} else {
				/**
				 * Follow;
				 */
				mm.lanRes.getAction(46).getFrame(0).paintFrame(g, area[19], followPressed ? 0.9f : 1f);

				/**
				 * Like;
				 */
				if (couldRate(user.userId))
					mm.lanRes.getAction(46).getFrame(3).paintFrame(g, area[22], likePressed ? 0.9f : 1f);

				g.setShader(Shaders.grayShader);
				/**
				 * Like;
				 */
				if (!couldRate(user.userId))
					mm.lanRes.getAction(46).getFrame(3).paintFrame(g, area[22], likePressed ? 0.9f : 1f);
				/**
				 * Flower;
				 */
				mm.lanRes.getAction(46).getFrame(2).paintFrame(g, area[21], flowerPressed ? 0.9f : 1f);
				g.setShader(Shaders.defaultShader);

			}
			/**
			 * 用户可接收数超标
			 */
			if (mm.user.getMasterId() == -1 && (user.couldAcceptMoreApprentices() || mm.user.getRestaurantLevel() >= 50)) {
				mm.lanRes.getAction(46).getFrame(4).paintFrame(g, area[28], masterPressed ? 0.9f : 1f);
			} else {
				g.setShader(Shaders.grayShader);
				mm.lanRes.getAction(46).getFrame(4).paintFrame(g, area[28], masterPressed ? 0.9f : 1f);
				g.setShader(Shaders.defaultShader);
			}

			mm.font.setSize(24);

			// A masterId of -1 shows a fixed label in place of the master's name.
			mm.font.drawString(g, user.masterId == -1 ? Lan.master[3][11] : user.masterName, area[29].centerX(), area[29].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x666666);

		}

		/**
		 * Report;
		 */
		mm.font.setSize(20);

		mm.font.drawString(g, Lan.infos[9][4], area[27].centerX(), area[27].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x888888);

		// In debug builds the target's user id is drawn beside the report label.
		if (Statics.DEBUG_INFO && user != null)
			mm.font.drawString(g, user.userId + "       ", area[27].centerX() - 50, area[27].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x888888);
		/**
		 * Title;
		 */
		mm.font.setSize(36);

		mm.font.drawBorderedStringWidth(g, Lan.infos[12][0], area[3].centerX(), area[3].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xA6230F, 0xffffff, 2);
		/**
		 * Label;
		 */
		mm.font.setSize(28);

		// Labels sit 8 pixels higher when not pressed and drop to centre when pressed, following
		// the pressed button frame.
		mm.font.drawBorderedStringWidth(g, Lan.infos[12][1], area[16].centerX(), area[16].centerY() + (visitPressed ? 0 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);
		mm.font.drawBorderedStringWidth(g, Lan.infos[9][1], area[24].centerX(), area[24].centerY() + (sendPressed ? 0 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);
		/**
		 * Other label;
		 */
		mm.font.setSize(24);

		mm.font.drawString(g, Lan.infos[2][0], area[7].x, area[7].centerY(), Graphics.LEFT | Graphics.VCENTER, 0x666666);
		mm.font.drawString(g, Lan.infos[2][1], area[8].x, area[8].centerY(), Graphics.LEFT | Graphics.VCENTER, 0x666666);
		mm.font.drawString(g, Lan.infos[2][2], area[9].x, area[9].centerY(), Graphics.LEFT | Graphics.VCENTER, 0x666666);
		if(area.length>=26)
		mm.font.drawString(g, Lan.infos[2][6], 50 + area[26].centerX(), area[26].centerY(), Graphics.LEFT | Graphics.VCENTER, isPrivate ? 0xff33dd : 0x666666);

		// The clip is inset 10 pixels on each side so a long message cannot spill outside the
		// input box; clipBack restores the previous clip.
		g.setClipF(area[23].x + 10, area[23].y, area[23].width - 20, area[23].height);
		mm.font.drawString(g, msgContent, area[23].x + 20, area[23].centerY(), Graphics.LEFT | Graphics.VCENTER, 0x666666);
		g.clipBack();
		/**
		 * Label;
		 * */
		mm.font.drawBorderedStringWidth(g, Lan.infos[1][1] + "：", area[25].x, area[25].centerY(), Graphics.LEFT | Graphics.VCENTER, 0x935400, 0xFFFFFF, 2);


		if (user != null) {
			float alpha = g.a;

			// The level shown is derived from the profile's experience value, not read directly.
			mm.friendsLvFont.drawString(g, "v" + UserBean.getRestaurantLevel(user.getExp()), area[13].x, area[13].centerY(), Graphics.LEFT | Graphics.VCENTER);
			mm.font.drawString(g, user.nick_name, area[14].x, area[14].centerY(), Graphics.LEFT | Graphics.VCENTER, 0x666666);
			mm.font.drawString(g, user.visitorSum + "", area[7].right(), area[7].centerY(), Graphics.RIGHT | Graphics.VCENTER, 0x666666);
			mm.font.drawString(g, user.followSum + "", area[8].right(), area[8].centerY(), Graphics.RIGHT | Graphics.VCENTER, 0x666666);
			mm.font.drawString(g, user.fansSum + "", area[9].right(), area[9].centerY(), Graphics.RIGHT | Graphics.VCENTER, 0x666666);
			/**
			 * Sign info;
			 */
			if (!isHiding()) {
				// signType 1 is handled as a voice sign: a fixed text and a play icon in area 18
				// are shown in place of the sign text.
				if (user.signType == 1) {
					/**
					 * 从左上角开始；
					 */
					mm.font.drawStringMulti(g, Lan.infos[9][2], 30 + area[15].x, area[15].y + 20, Graphics.LEFT | Graphics.TOP, 0x666666, area[15].width - 60);

					anim.getAction(2).getFrame(17).paintFrame(g, area[18]);

				} else if (user.signType != 1) {
					// Lines that fit below the 20-pixel top offset, e.g. height 200 and font
					// height 30 give 6 lines, so a long sign is cut off rather than overflowing.
					int lineCount=(int) ((area[15].height-20)/mm.font.getHeight());
					mm.font.drawStringMultiWithColorMaxLine(g,  "#666666"+ user.sign, 30 + area[15].x, area[15].y + 20, Graphics.LEFT | Graphics.TOP, area[15].width - 60,lineCount);
				}

			}
		}
		// Colour and transform are reset so that whatever draws after this dialog starts from
		// defaults.
		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * True while the current user has rates left and has not yet rated this profile's user.
	 */
	private boolean couldRate(int uid) {
		return mm.user.getRateRemain() > 0 && !mm.user.rated(user.userId);
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// Before the profile arrives no button flag is set, so releases cannot trigger button
		// actions.
		if (user == null)
			return super.pointerPressed(x, y);
		// Only the first matching rectangle in this order is marked pressed.
		if (area[16].contains(x, y)) {/* Visit; */
			visitPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[1].contains(x, y)) {/* Cancel; */
			cancelPressed = true;
			SoundPlayer.play("btn_close");
		} else if (area[19].contains(x, y)) {// Follow;
			followPressed = true;
			// The sound signals in advance whether the release will act: follow is refused when
			// already followed, flower when not followed, like when couldRate is false.
			if (isMyFollow)
				SoundPlayer.play("dont_allow");
			else
				SoundPlayer.play("btn_bubble2");
		} else if (area[20].contains(x, y)) {
			marketPressed = true;
			SoundPlayer.play("btn_bubble2");

		} else if (area[21].contains(x, y)) {// Flower;
			flowerPressed = true;
			if (isMyFollow)
				SoundPlayer.play("btn_bubble2");
			else
				SoundPlayer.play("dont_allow");
		} else if (area[22].contains(x, y)) {// Like;
			likePressed = true;
			if (couldRate(user.userId))
				SoundPlayer.play("btn_bubble2");
			else
				SoundPlayer.play("dont_allow");
		} else if (area[24].contains(x, y)) {// Send;
			// Send is marked without a sound.
			sendPressed = true;
		} else if (area[28].contains(x, y) && mm.user.getMasterId() == -1 && (user.couldAcceptMoreApprentices() || mm.user.getRestaurantLevel() >= 50)) {
			masterPressed = true;
			SoundPlayer.play("btn_bubble2");
		}

		// The base class always gets the event, whether or not a button matched.
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// A release outside the panel closes the dialog and skips the flag reset below.
		if (!area[0].contains(x, y)) {
			hide(true);
			return super.pointerReleased(x, y);
		}
		if (user == null)
			return super.pointerReleased(x, y);

		if (visitPressed && area[16].contains(x, y)) {// Visit;
			// Visiting oneself is refused with a toast; in both cases the dialog hides.
			if (mm.user.getUserId() != visitId) {
				// Code 10 tells the owner a visit was started, and code 11 below means cancel.
				if (callback != null)
					callback.callback(10);
				mm.setActionTriggered();
				mm.client.visit(visitId, visitType, 0, x, y, new Callback());
				mm.masterDialog.setVisible(false);
			} else {
				ToastMessage.showToast(Lan.info[0][71]);
			}
			hide(true);
		} else if (cancelPressed && area[1].contains(x, y)) {// Cancel;
			if (callback != null)
				callback.callback(11);
			mm.setActionTriggered();
			hide(true);
		} else if (area[18].contains(x, y)) {/* Sign voice; */
			// Exceptions while starting the download are printed and swallowed so that touch
			// handling goes on.
			try {
				if (user != null && user.signType == 1) {
					playing = true;
					mm.client.downloadVoice("voiceSign_" + user.userId, new Callback() {
						@Override
						public void callback(int param) {
							playing = false;
						};
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (mm.user.isMobileNetwork() && area[17].contains(x, y)) {// User head;
			if (avatar.isJpgButHaveGif) {
				avatar.isJpgButHaveGif = false;
				avatar.loadGif();
			}

		} else if (area[19].contains(x, y) && followPressed) {
			if (mm.user.getUserId() != visitId && user != null && !isMyFollow) {
				UserInfoBean u = new UserInfoBean();
				u.setUserInfo(user);

				mm.client.addFollow(u, true, new Callback() {
					@Override
					public void callback(int param) {
						// Only result code 1000 marks the user as followed, which regreys the
						// buttons on the next paint.
						if (param == 1000) {
							isMyFollow = true;
						}
					}
				});
			}

		}

		else if (area[20].contains(x, y) && marketPressed) {// Market;
			if (mm.user.getUserId() != visitId && user != null) {
				final String name = user.nick_name;
				mm.client.viewFriendMarketGoods(user.userId, new Callback() {
					@Override
					public void callback(final Object obj) {
						// The dialog is built on the libGDX render thread, since the market data
						// callback may arrive on another thread.
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								ArrayList<GoodsBean> gbs = (ArrayList<GoodsBean>) obj;
								ArrayList<ArrayList<GoodsBean>> data = new ArrayList<ArrayList<GoodsBean>>();
								data.add(gbs);
								FriendMarketDialog d = new FriendMarketDialog(mm, null, data, 0, name);
								d.setDoubleConfirm(true);
								MGC2MapManager.addNotification(d);
							}
						});

					}
				});
			}

		} else if (area[21].contains(x, y) && flowerPressed) {// Flower;
			if (mm.user.getUserId() != visitId && user != null && isMyFollow) {
				final int friendUserId = user.userId;
				// With a free flower the user needs restaurant level 10 or more; without one,
				// level 25 or more and enough crystals to buy the first flower item.
				if (mm.user.getFreeFlowerSum() > 0) {

					if (mm.user.getRestaurantLevel() >= 10) {
						String flowerContent = Lan.common[30][0].replace("{0}", user.nick_name);
						TextMessage.showTextDialog(new Callback() {
							@Override
							public void callback(int param) {
								// The flower is sent only when the confirmation dialog returns 10.
								if (param == 10) {
									mm.client.sendFlower(friendUserId, 0, true, x,y);
									mm.setActionTriggered();
								}
							}
						}, flowerContent, Lan.common[30][1], Lan.common[30][2]);

					} else {
						TextMessage.showTextDialog(null, Lan.common[113][0].replace("{0}", "10"), Lan.common[113][1]);
					}
				} else {
					if (mm.user.getRestaurantLevel() < 25) {
						TextMessage.showTextDialog(null, Lan.common[113][0].replace("{0}", "25"), Lan.common[113][1]);
					} else {

						// Price and effect come from the first flower definition, which is also
						// the item id sent.
						final ItemDefBean bean = P_FlowerDef.datas.get(0);

						String flowerContent = Lan.common[28][0].replace("{0}", bean.Price + "").replace("{1}", bean.Effect + "").replace("{2}", user.nick_name);
						if (mm.user.getCrystals() >= bean.Price) {
							TextMessage.showTextDialog(new Callback() {
								@Override
								public void callback(int param) {
									if (param == 10) {
										mm.client.sendFlower(friendUserId, bean.Id, false, x,y);
										mm.setActionTriggered();
									}
								}
							}, flowerContent, Lan.common[28][1], Lan.common[28][2]);
						} else {
							ToastMessage.showToast(Lan.info[0][1]);
						}
					}

				}
			}
		} else if (area[22].contains(x, y) && likePressed) {// Like;
			if (mm.user.getUserId() != visitId && user != null && couldRate(user.userId)) {
				// The toast is shown straight away, without waiting for a server reply.
				mm.client.rate(user.userId, true, null);
				ToastMessage.showToast(Lan.info[0][130]);
			}
		} else if (area[23].contains(x, y)) {// Message input;
			if (mm.user.getUserId() != visitId) {
				input(Lan.infos[1][1], msgContent, 128, new Callback() {
					@Override
					public void callback(Object param) {
						msgContent = param.toString();

					};
				});
			}
		} else if (area[24].contains(x, y) && sendPressed) {// Send;
			if (mm.user.getUserId() != visitId && user != null) {
				// For China-source users a message with a banned word is refused and kept in the
				// box; otherwise it is sent and the box is cleared.
				if (Statics.isChinaSUser(mm.user.gameData.getUserSource()) && SensitiveWords.containIllegalWord(msgContent)) {
					ToastMessage.showToast(Lan.errorCode[0][4]);
				} else {
					mm.client.sendMessage(msgContent, null, user.userId, 0, 0, 0, isPrivate, "", false, false);
					msgContent = "";
				}
			}
		} else if (area.length >= 26 && area[26].contains(x, y)) {// isPrivate;
			isPrivate = !isPrivate;
		}else if (area.length >= 27 && area[27].contains(x, y)) {// Report;
			// Reporting needs a confirmation and then a text input; a null input sends nothing,
			// and user is checked again when the text arrives.
			TextMessage.showTextDialog(new Callback() {
				@Override
				public void callback(int param) {
					if (param == 10) {
						MGC2Main.instance.handler.showInput( Lan.common[101][3],"", new Callback() {
							@Override
							public void callback(Object param) {
								if(param!=null){
									String content=param.toString();
									if(user!=null){
										mm.client.reportUser(visitId, mm.user.getNickName(), user.nick_name, content);
									}
								}
							}
						});
					}
				};
			}, Lan.common[101][0],Lan.common[101][1], Lan.common[101][2]);
		}else if (area[28].contains(x, y) && masterPressed) {
			MasterRequestDialog mrd=new MasterRequestDialog(mm);
			mrd.setData(visitId);
			MGC2MapManager.addNotification(mrd );
		} else if (area[29].contains(x, y) && user!=null&&user.masterId>0) {
			UserInfoDialog userInfoDialog = new UserInfoDialog(mm);
			userInfoDialog.setData(user.masterId);
			MGC2MapManager.addNotification(userInfoDialog);
		}

		// The flags are cleared after every dispatched release so that the next press starts
		// fresh.
		visitPressed = false;
		cancelPressed = false;
		followPressed = false;
		marketPressed = false;
		flowerPressed = false;
		likePressed = false;
		sendPressed = false;
		masterPressed = false;
		return super.pointerReleased(x, y);
	}

	/**
	 * For China-source users banned words are replaced before the length check. Text over limit
	 * gets a toast and the callback receives the integer 1 instead of the text.
	 */
	public void input(String title, String content, final int limit, final Callback callback) {
		MGC2Main.instance.handler.showInput(title, content, new Callback() {
			@Override
			public void callback(Object param) {
				String content = param.toString();

				if (Statics.isChinaSUser(mm.user.gameData.userData.source)) {
					content = SensitiveWords.replaceIllegalWord(content);
				}
				if (content.length() > limit) {
					ToastMessage.showToast(Lan.info[0][54].replace("{0}", limit + ""));
					callback.callback(1);
				} else {
					callback.callback(content);
				}
			}
		});
	}

}
