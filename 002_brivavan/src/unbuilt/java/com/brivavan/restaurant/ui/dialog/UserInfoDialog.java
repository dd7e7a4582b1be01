/*
 * Shows a profile card for another player and lets the viewer act on them: visit, follow, rate,
 * send a flower, view their market, message, report, or ask them to be a master. setData starts
 * loading the avatar and asks the client for the detailed user record. That record arrives through
 * a callback and fills user and isMyFollow; until then paint draws placeholders and the buttons do
 * nothing. pointerPressed only records which button went down, and pointerReleased acts for most
 * buttons only when the release lands on the same area as a recorded press, then clears every
 * pressed flag.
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

public class UserInfoDialog extends Notification {

	/**
	 * Sprite loaded with the device resource suffix; frame 9 of action 0 supplies the layout
	 * areas, and actions 1, 2 and 9 supply the panels, icons and private toggle.
	 */
	public Playerr anim;

	/**
	 * Each pressed flag is set in pointerPressed and read in pointerReleased; paint passes 0.9
	 * instead of 1 for a held button, or picks frame 1 for the visit and send buttons.
	 */
	private boolean cancelPressed;
	
	private boolean visitPressed;
	private boolean followPressed;
	private boolean likePressed;
	private boolean flowerPressed;
	private boolean marketPressed;
	private boolean sendPressed;
	private boolean masterPressed;

	/**
	 * Flipped by a tap on area 26, passed to sendMessage, and used to pick the toggle frame and
	 * the pink or grey label colour.
	 */
	public boolean isPrivate;
	
	/**
	 * Passed unchanged to client.visit, so setVisitType must be called before the visit button is
	 * released.
	 */
	private int visitType = 2;
	
	/**
	 * Message draft, replaced by the input callback, drawn clipped inside area 23 and reset to
	 * empty after a successful send.
	 */
	private String msgContent = "";

	/**
	 * Set at once in setData, while user only arrives later, so the self-visit and self-follow
	 * checks compare against this id rather than user.
	 */
	public int visitId;
	public Avatar avatar;
	public DetailedUserInfo user;
	
	/**
	 * Set from the local follow list when the record arrives, and to true after addFollow returns
	 * 1000; it decides which of the follow and flower buttons are greyed.
	 */
	private boolean isMyFollow;
	
	public MGC2MapManager mm;
	
	/**
	 * Layout rectangles indexed by fixed numbers, e.g. 0 the whole panel, 1 close, 16 visit, 17
	 * avatar, 19 to 22 follow, market, flower, like, 23 message box, 24 send.
	 */
	public CollisionArea[] area;
	
	/**
	 * Set to true when a voice sign download starts and back to false when its callback runs.
	 */
	private boolean playing;
	
	public UserInfoDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Infos" + MGC2MapManager.getDeviceResStr(), true, true);
		// Every area index used by paint and the touch handlers refers into this array, so the
		// sprite's frame 9 must carry at least the highest index used.
		area = anim.getAction(0).frames[9].getReformedCollisionAreas();
		appear = smallPanel;
	}
	
	public void setVisitType(int type) {
		this.visitType = type;
	}

	/**
	 * Releases the sprite and avatar and nulls them, so the dialog must not be painted afterwards
	 * because paint reads anim.
	 */
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (avatar != null) {
			avatar.clear();
			avatar = null;
		}
	}

	public void setData(int userId) {
		this.visitId = userId;
		// The avatar request starts before the user record, using the modify time the local user
		// holds for this id, so the picture can load in parallel.
		avatar = Avatar.getAvatar(visitId, 0, mm.user.tryGetModifyAvatarTime(visitId), 0, 0, true);
		// A null reply leaves user null, so the card stays in its placeholder state and the
		// buttons stay inactive.
		mm.client.getDetailedUserInfo(userId, new Callback() {
			@Override
			public void callback(Object obj) {
				if (obj != null) {
					user = (DetailedUserInfo) obj;
					isMyFollow = mm.user.isMyFollow(user.userId);
				}
			}
		});
	}

	/**
	 * Draws back to front: panels and frames first, then the avatar, buttons, labels and finally
	 * the user's own numbers and sign text.
	 */
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		anim.getAction(1).getFrame(1).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[2]);
		mm.dialog.getAction(1).getFrame(17).paintNinePatch(g, area[6]);
		anim.getAction(1).getFrame(3).paintNinePatch(g, area[15]);
		anim.getAction(1).getFrame(6).paintNinePatch(g, area[23]);
		anim.getAction(2).getFrame(0).paintFrame(g, area[1], cancelPressed ? 0.9f : 1);
		if (user != null) {
			// Gender 0 picks frame 2 and any other value frame 3.
			anim.getAction(2).getFrame(user.gender == 0 ? 2 : 3).paintFrame(g, area[11]);
		}
		anim.getAction(1).getFrame(5).paintFrame(g, area[5]);
		anim.getAction(0).getFrame(9).paintFrame(g);
		anim.getAction(2).getFrame(1).paintFrame(g, area[4]);
		
		if (area.length >= 26) {
			anim.getAction(9).getFrame(isPrivate ? 1 : 0).paintFrame(g, area[26]);
		}
		
		// Three avatar states: a loaded image fills area 17; while loading, a gender placeholder
		// plus a spinner frame; otherwise the placeholder alone.
		if (user != null) {
			if (avatar.getImage() != null) {
				g.drawImage(avatar.getImage(), area[17].centerX(), area[17].centerY(), area[17].width, area[17].height, Graphics.HCENTER | Graphics.VCENTER);
			} else if (avatar.loadingAvatar()) {
				mm.bubble.getAction(2).getFrame(user.gender == 0 ? 0 : 1).paintFrame(g, area[17].centerX(), area[17].centerY(), area[17].width, area[17].height);
				// Integer division makes the value step by 45 every 15 main-loop ticks, e.g.
				// MAIN_LOOP_N 40 gives 40/15=2, so 90.
				mm.bubble.getAction(3).getFrame(0).paintFrame(g, area[17].centerX(), area[17].centerY(), Global.MAIN_LOOP_N / 15 * 45, true, 1, 1);
			} else {
				mm.bubble.getAction(2).getFrame(user.gender == 0 ? 0 : 1).paintFrame(g, area[17].centerX(), area[17].centerY(), area[17].width, area[17].height);
			}
		} else {
			// No record yet, so the frame-0 placeholder is drawn regardless of gender.
			mm.bubble.getAction(2).getFrame(0).paintFrame(g, area[17].centerX(), area[17].centerY(), area[17].width, area[17].height);
		}
		
		if (user != null) {
			mm.infos.getAction(2).getFrame(user.gender == 0 ? 2 : 3).paintFrame(g, area[17].left() + 18, area[17].bottom() - 27);
		}
		mm.button.getAction(3).frames[visitPressed ? 1 : 0].paintFrame(g, area[16]);
		
		mm.button.getAction(93).frames[sendPressed ? 1 : 0].paintFrame(g, area[24]);
		
		mm.lanRes.getAction(46).getFrame(1).paintFrame(g, area[20], marketPressed ? 0.9f : 1);
		mm.dialog.getAction(51).getFrame(17).paintFrame(g, area[29]);
		// Action buttons are drawn only once the record exists and while the dialog is not hiding.
		if (user != null && !this.isHiding()) {
			// When following, the follow button is grey and the flower button normal; otherwise
			// the reverse, matching the flower rule in pointerReleased. The like button is drawn
			// once in each branch, grey exactly when couldRate is false.
			if (isMyFollow) {
				g.setShader(Shaders.grayShader);
				mm.lanRes.getAction(46).getFrame(0).paintFrame(g, area[19], followPressed ? 0.9f : 1);
				if (!couldRate(user.userId)) {
					mm.lanRes.getAction(46).getFrame(3).paintFrame(g, area[22], likePressed ? 0.9f : 1);
				}
				g.setShader(Shaders.defaultShader);

				mm.lanRes.getAction(46).getFrame(2).paintFrame(g, area[21], flowerPressed ? 0.9f : 1);
				if (couldRate(user.userId)) {
					mm.lanRes.getAction(46).getFrame(3).paintFrame(g, area[22], likePressed ? 0.9f : 1);
				}
			} else {
				mm.lanRes.getAction(46).getFrame(0).paintFrame(g, area[19], followPressed ? 0.9f : 1);
				if (couldRate(user.userId)) {
					mm.lanRes.getAction(46).getFrame(3).paintFrame(g, area[22], likePressed ? 0.9f : 1);
				}
				g.setShader(Shaders.grayShader);
				if (!couldRate(user.userId)) {
					mm.lanRes.getAction(46).getFrame(3).paintFrame(g, area[22], likePressed ? 0.9f : 1);
				}
				mm.lanRes.getAction(46).getFrame(2).paintFrame(g, area[21], flowerPressed ? 0.9f : 1);
				g.setShader(Shaders.defaultShader);
				
			}
			// Master button is active when the viewer has no master (-1) and either the target can
			// take more apprentices or the viewer is level 50 or more; pointerPressed uses the
			// same test, so a grey button never sets masterPressed.
			if (mm.user.getMasterId() == -1 && (user.couldAcceptMoreApprentices() || mm.user.getRestaurantLevel() >= 50)) {
				mm.lanRes.getAction(46).getFrame(4).paintFrame(g, area[28], masterPressed ? 0.9f : 1);
			} else {
				g.setShader(Shaders.grayShader);
				mm.lanRes.getAction(46).getFrame(4).paintFrame(g, area[28], masterPressed ? 0.9f : 1);
				g.setShader(Shaders.defaultShader);
			}
			mm.font.setSize(24);
			// A target with masterId -1 shows a fixed language string instead of a master name.
			mm.font.drawString(g, user.masterId == -1 ? Lan.master[3][11] : user.masterName, area[29].centerX(), area[29].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x666666);
		}
		
		mm.font.setSize(20);
		mm.font.drawString(g, Lan.infos[9][4], area[27].centerX(), area[27].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x888888);
		if (Statics.DEBUG_INFO && user != null) mm.font.drawString(g, user.userId + "       ", area[27].centerX() - 50, area[27].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x888888);
				
		
		mm.font.setSize(36);
		mm.font.drawBorderedStringWidth(g, Lan.infos[12][0], area[3].centerX(), area[3].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xA6230F, 0xFFFFFF, 2);
		
		mm.font.setSize(28);
		// An unpressed label sits 8 pixels higher, so it moves down with the pressed button frame.
		mm.font.drawBorderedStringWidth(g, Lan.infos[12][1], area[16].centerX(), area[16].centerY() + (visitPressed ? 0 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);
		mm.font.drawBorderedStringWidth(g, Lan.infos[9][1], area[24].centerX(), area[24].centerY() + (sendPressed ? 0 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);
		
		mm.font.setSize(24);
		mm.font.drawString(g, Lan.infos[2][0], area[7].x, area[7].centerY(), Graphics.LEFT | Graphics.VCENTER, 0x666666);
		mm.font.drawString(g, Lan.infos[2][1], area[8].x, area[8].centerY(), Graphics.LEFT | Graphics.VCENTER, 0x666666);
		mm.font.drawString(g, Lan.infos[2][2], area[9].x, area[9].centerY(), Graphics.LEFT | Graphics.VCENTER, 0x666666);
		if (area.length >= 26)mm.font.drawString(g, Lan.infos[2][6], 50 + area[26].centerX(), area[26].centerY(), Graphics.LEFT | Graphics.VCENTER, isPrivate ? 0xFF33DD : 0x666666);

		// The clip keeps a long draft 10 pixels inside each side of the box; clipBack restores the
		// previous clip.
		g.setClipF(area[23].x + 10, area[23].y, area[23].width - 20, area[23].height);
		mm.font.drawString(g, msgContent, 20 + area[23].x, area[23].centerY(), Graphics.LEFT | Graphics.VCENTER, 0x666666);
		g.clipBack();
		
		mm.font.drawBorderedStringWidth(g, Lan.infos[1][1] + "：", area[25].x, area[25].centerY(), Graphics.LEFT | Graphics.VCENTER, 0x935400, 0xFFFFFF, 2);
		if (user != null) {
			// The level is derived from the target's experience rather than stored in the record.
			mm.friendsLvFont.drawString(g, "v" + UserBean.getRestaurantLevel(user.getExp()), area[13].x, area[13].centerY(), Graphics.LEFT | Graphics.VCENTER);
			mm.font.drawString(g, user.nick_name, area[14].x, area[14].centerY(), Graphics.LEFT | Graphics.VCENTER, 0x666666);
			mm.font.drawString(g, "" + user.visitorSum, area[7].right(), area[7].centerY(), Graphics.RIGHT | Graphics.VCENTER, 0x666666);
			mm.font.drawString(g, "" + user.followSum, area[8].right(), area[8].centerY(), Graphics.RIGHT | Graphics.VCENTER, 0x666666);
			mm.font.drawString(g, "" + user.fansSum, area[9].right(), area[9].centerY(), Graphics.RIGHT | Graphics.VCENTER, 0x666666);
			
			if (!this.isHiding()) {
				// signType 1 draws a fixed text and an icon at area 18; tapping area 18 downloads
				// the file named voiceSign_ plus the user id.
				if (user.signType == 1) {
					mm.font.drawStringMulti(g, Lan.infos[9][2], area[15].x + 30, area[15].y + 20, Graphics.LEFT | Graphics.TOP, 0x666666, area[15].width - 60);
					anim.getAction(2).getFrame(17).paintFrame(g, area[18]);
				} else {
					// Lines that fit below the 20-pixel top margin, e.g. height 200 and font
					// height 30 give 180/30 = 6 lines.
					int maxLine = (int) ((area[15].height - 20) / mm.font.getHeight());
					float a = g.a;
					mm.font.drawStringMultiWithColorMaxLine(g, "#666666" + user.sign, area[15].x + 30, area[15].y + 20, Graphics.LEFT | Graphics.TOP, area[15].width - 60 , maxLine);
				}
			}
		}

		// Colour and transform are reset so drawing after this dialog starts from defaults.
		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * True only when the viewer has rates left and has not yet rated the shown user.
	 */
	private boolean couldRate(int userId) {
		return mm.user.getRateRemain() > 0 && !mm.user.rated(user.userId);
	}
	
	/**
	 * The else-if chain lets one press mark at most one button. Disabled actions still set their
	 * flag but play the refusal sound; pointerReleased checks their conditions again.
	 */
	public boolean pointerPressed(float x, float y) {
		if (user == null) return super.pointerPressed(x, y);
		if (area[16].contains(x, y)) {
			visitPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[1].contains(x, y)) {
			cancelPressed = true;
			SoundPlayer.play("btn_close");
		} else if (area[19].contains(x, y)) {
			followPressed = true;
			if (isMyFollow) SoundPlayer.play("dont_allow");
			else SoundPlayer.play("btn_bubble2");
		} else if (area[20].contains(x, y)) {
			marketPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[21].contains(x, y)) {
			flowerPressed = true;
			if (isMyFollow) SoundPlayer.play("btn_bubble2");
			else SoundPlayer.play("dont_allow");
		} else if (area[22].contains(x, y)) {
			likePressed = true;
			if (couldRate(user.userId)) SoundPlayer.play("btn_bubble2");
			else SoundPlayer.play("dont_allow");
		} else if (area[24].contains(x, y)) {
			sendPressed = true;
		} else if (area[28].contains(x, y) && mm.user.getMasterId() == -1 && (user.couldAcceptMoreApprentices() || mm.user.getRestaurantLevel() >= 50)) {
			masterPressed = true;
			SoundPlayer.play("btn_bubble2");
		}
		return super.pointerPressed(x, y);
	}

	/**
	 * Any release outside the panel area closes the dialog.
	 */
	public boolean pointerReleased(float x, float y) {
		if (!area[0].contains(x, y)) {
			hide(true);
			return super.pointerReleased(x, y);
		}
		
		if (user == null) return super.pointerReleased(x, y);
		if (visitPressed && area[16].contains(x, y)) {
			// Visiting your own id shows a toast instead, and the dialog hides either way.
			if (mm.user.getUserId() != visitId) {
				// The owner's callback receives 10 for a visit and 11 for a cancel.
				if (callback != null) callback.callback(10);
				mm.setActionTriggered();
				mm.client.visit(visitId, visitType, 0, x, y, new Callback());
				
				mm.masterDialog.setVisible(false);
			} else {
				ToastMessage.showToast(Lan.info[0][71]);
			}
			hide(true);
		} else if (cancelPressed && area[1].contains(x, y)) {
			if (callback != null) callback.callback(11);
			mm.setActionTriggered();
			hide(true);
		} else if (area[18].contains(x, y)) {
			try {
				if (user != null && user.signType == 1) {
					playing = true;
					mm.client.downloadVoice("voiceSign_" + user.userId, new Callback() {
						@Override
						public void callback(int r) {
							playing = false;
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else 
			if (mm.user.isMobileNetwork() && area[17].contains(x, y)) {
			if (avatar.isJpgButHaveGif) {
				avatar.isJpgButHaveGif = false;
				avatar.loadGif();
			}
		} else if (area[19].contains(x, y) && followPressed) {
				// Follows only someone else who is not already followed.
				if (mm.user.getUserId() != visitId && user != null && !isMyFollow) {
					UserInfoBean bean = new UserInfoBean();
					bean.setUserInfo(user);
					mm.client.addFollow(bean, true, new Callback() {
						@Override
						public void callback(int r) {
							// 1000 is the success code
							if (r == 1000) {
								isMyFollow = true;
							}
						}
					});
				}
		} else if (area[20].contains(x, y) && marketPressed) {
			if (mm.user.getUserId() != visitId && user != null) {
				// Captured now because the goods arrive asynchronously.
				final String name = user.nick_name;
				mm.client.viewFriendMarketGoods(user.userId, new Callback(){
					@Override
					public void callback(Object obj) {
						// The dialog is built inside libGDX's postRunnable, so it is created on
						// the render thread.
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								ArrayList<GoodsBean> goods = (ArrayList<GoodsBean>) obj;
								// The goods list is wrapped as a single page and opened at index
								// 0.
								ArrayList<ArrayList<GoodsBean>> market=new ArrayList<ArrayList<GoodsBean>>();
								market.add(goods);
								FriendMarketDialog dialog = new FriendMarketDialog(mm, null, market, 0, name);
								dialog.setDoubleConfirm(true);
								MGC2MapManager.addNotification(dialog);
							}
						});
					}
				});
			}
		} else if (area[21].contains(x, y) && flowerPressed) {
			// Flowers go only to a followed player other than yourself.
			if (mm.user.getUserId() != visitId && user != null && isMyFollow) {
				final int friendUserId = user.userId;
				int remain = mm.user.getFreeFlowerSum();
				 // With free flowers left, level 10 is needed and a confirmed send uses id 0; with
				 // none left, level 25 is needed and the first flower definition is bought. E.g.
				 // remain 0, level 30, crystals 5, Price 10 shows the shortage toast.
				 if (remain > 0) {
					if (mm.user.getRestaurantLevel() >= 10) {
						String content = Lan.common[30][0].replace("{0}", user.nick_name);
						TextMessage.showTextDialog(new Callback() {
							@Override
							public void callback(int r) {
								// 10 is the confirm result of the text dialog, as in the other
								// confirmations here.
								if (r == 10) {
									mm.client.sendFlower(friendUserId, 0, true, x, y);
									mm.setActionTriggered();
								}
							}
						}, content, Lan.common[30][1], Lan.common[30][2]);
					} else {
						TextMessage.showTextDialog(null, Lan.common[113][0].replace("{0}", "10"), Lan.common[113][1]);
					}
				 } else {
					if (mm.user.getRestaurantLevel() < 25) {
						TextMessage.showTextDialog(null, Lan.common[113][0].replace("{0}", "25"), Lan.common[113][1]);
					} else {
						ItemDefBean bean = P_FlowerDef.datas.get(0);
						String content = Lan.common[28][0].replace("{0}", bean.Price + "")
								.replace("{1}", bean.Effect + "").replace("{2}", user.nick_name);
						if (mm.user.getCrystals() >= bean.Price) {
							TextMessage.showTextDialog(new Callback() {
								@Override
								public void callback(int r) {
									if (r == 10) {
										mm.client.sendFlower(friendUserId, bean.Id, false, x, y);
										mm.setActionTriggered();
									}
								}
							}, content, Lan.common[28][1], Lan.common[28][2]);
						} else {
							ToastMessage.showToast(Lan.info[0][1]);
						}
					}
				 }
				
			}
		} else if (area[22].contains(x, y) && likePressed) {
			if (mm.user.getUserId() != visitId && user != null && couldRate(user.userId)) {
				// The toast is shown at once, since no callback is passed.
				mm.client.rate(user.userId, true, null);
				ToastMessage.showToast(Lan.info[0][130]);
			}
		} else if (area[23].contains(x, y)) {
			if (mm.user.getUserId() != visitId) {
				// Drafts longer than 128 characters are refused by input.
				input(Lan.infos[1][1], msgContent, 128, new Callback() {
					@Override
					public void callback(Object obj) {
						msgContent = obj.toString();
					}
				});
			}
		} else if (area[24].contains(x, y) && sendPressed) {
			if (mm.user.getUserId() != visitId && user != null) {
				boolean illegal = false;
				// Only users from that source are checked; a refused draft stays in msgContent for
				// editing.
				if (Statics.isChinaSUser(mm.user.gameData.getUserSource())) {
					illegal = SensitiveWords.containIllegalWord(msgContent);
				}
				if (!illegal) {
					mm.client.sendMessage(msgContent, null, user.userId, 0, 0, 0, isPrivate, "", false, false);
					msgContent = "";
				} else {
					ToastMessage.showToast(Lan.errorCode[0][4]);
				}
			}
		} else if (area.length >= 26 && area[26].contains(x, y)) {
			isPrivate = !isPrivate;
		} else if (area.length >= 27 && area[27].contains(x, y)) {
			TextMessage.showTextDialog(new Callback() {
				@Override
				public void callback(int r) {
					if (r == 10) {
						MGC2Main.instance.handler.showInput(Lan.common[101][3], "", new Callback() {
							@Override
							public void callback(Object obj) {
								if (obj != null) {
									String reason = obj.toString();
									if (user != null) {
										mm.client.reportUser(visitId, mm.user.getNickName(), user.nick_name, reason);
									}
								}
							}
						});
					}
				}
			}, Lan.common[101][0], Lan.common[101][1], Lan.common[101][2]);
		} else if (area[28].contains(x, y) && masterPressed) {
			MasterRequestDialog m = new MasterRequestDialog(mm);
			m.setData(visitId);
			MGC2MapManager.addNotification(m);
		} else if (area[29].contains(x, y) && user != null && user.masterId > 0) {
			// Opens a second card for the master on top of this one; only ids above 0 qualify.
			UserInfoDialog dialog = new UserInfoDialog(mm);
			dialog.setData(user.masterId);
			MGC2MapManager.addNotification(dialog);
		}
		// Cleared after every handled release inside the panel, so the next press starts fresh.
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
	 * Shows the platform text input, filters words for that user source, then checks the limit.
	 * E.g. limit 128 and 130 characters show a toast and pass 1 to the callback instead of the
	 * text.
	 */
	public void input(final String title, final String orgTxt, final int limit, final Callback callback) {
		MGC2Main.instance.handler.showInput(title, orgTxt, new Callback() {
			@Override
			public void callback(Object obj) {
				String txt = obj.toString();
				if (Statics.isChinaSUser(mm.user.gameData.userData.source)) {
					txt = SensitiveWords.replaceIllegalWord(txt);
				}
				if (txt.length() > limit) {
					ToastMessage.showToast(Lan.info[0][54].replace("{0}", "" + limit));
					callback.callback(1);
				} else {
					callback.callback(txt);
				}
			}
		});
	}

}
