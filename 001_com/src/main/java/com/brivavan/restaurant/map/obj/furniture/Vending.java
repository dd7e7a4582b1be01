/*
 * Draws a vending-machine furniture piece in one of two facings, with lists of effect animations
 * painted behind and in front of it that step() advances and prunes. In the full draw path it also
 * shows a bubble over the machine for a friend's work request or an active worker, with the
 * sender's avatar and a countdown. setWorkRecord places a Seller next to the machine and starts a
 * working period. draw ends that period once the countdown passes zero by walking the worker off
 * through a callback and a delayed event, and finishWork drops the record, avatar and worker. The
 * static couldBuyItem flag records whether the last full draw showed an active working period.
 */
package com.brivavan.restaurant.map.obj.furniture;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.PlayerCallback;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.WorkRecord;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.effect.Animation;
import com.brivavan.restaurant.effect.BaseBullet;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.map.obj.person.Seller;
import com.brivavan.restaurant.shader.Shaders;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.Avatar;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;

/**
 * Uses direct 3 and 0 as its only two facings, which map to sprite frames 1 and 0 in every drawing
 * method.
 */
public class Vending extends Furniture {
	/**
	 * Static, so it is shared by all instances and the most recent full draw decides its value; it
	 * is reset only in the designMode 1 or 2 path of draw and set true only where a working
	 * countdown is shown.
	 */
	public static boolean couldBuyItem;
	/**
	 * Painted before the machine body in draw, so these effects appear behind it; step() advances
	 * and prunes this list.
	 */
	public ArrayList<BaseBullet> animsBack = new ArrayList();
	/**
	 * Painted after everything else in draw, so these effects appear on top of the machine and its
	 * bubble.
	 */
	public ArrayList<BaseBullet> animsFront = new ArrayList();
	/**
	 * The requesting countdown runs 86,400,000 ms (24 hours) from friendRequestTime.
	 */
	public static final int WORK_TYPE_REQUESTING = 0;
	/**
	 * The working countdown runs 14,400,000 ms (4 hours) from friendRequestTime, the same span
	 * isWorkFinished checks.
	 */
	public static final int WORK_TYPE_WORKING = 1;
	/**
	 * When set and no live worker remains, draw shows the bubble variant without a timer.
	 */
	public WorkRecord record;
	public int workType;
	/**
	 * Start of the current countdown in milliseconds, compared against UserBean.getCurrTimeMM();
	 * setWorkRecord copies it from the record's time.
	 */
	public long friendRequestTime;
	/**
	 * Seller standing one tile to the left of the machine, or null; draw nulls it the moment the
	 * leave sequence starts.
	 */
	public Seller worker;

	/**
	 * The type value 10 set here is the value draw checks on the selected furniture to dim vending
	 * machines, and the height feeds every bubble's vertical position.
	 */
	public Vending(MGC2MapManager mm, Map map) {
		super(mm, map);
		anim = new Playerr(Sys.spriteRoot + "Obj_Vending", true, true, Global.spriteAntiAlias, Statics.useBuffer);
		direct = 3;
		type = 10;
		setHeight(208);
		bubbleHeight = 60;
	}

	@Override
	public void updateArea() {
		// direct % 2 picks frame 1 for direct 3 and frame 0 for direct 0, so the hit area matches
		// the frame drawn; the frame rectangle is moved to the object's position.
		Rectangle p = anim.getAction(id).frames[direct % 2].getRectangle().getRectangle().translate(x, y);
		// Corners run top-left, bottom-left, bottom-right, top-right, giving a rectangle-shaped
		// polygon whose bounds also become rect.
		float[] rr = new float[] { p.x, p.y, p.x, p.bottom(), p.right(), p.bottom(), p.right(), p.y };
		area.setVertices(rr);
		rect.set(area.getBoundingRectangle());
	}

	@Override
	public void draw(Graphics g) {
		int i = 0;
		while (i < this.animsBack.size()) {
			(this.animsBack.get(i)).paint(g, 0.0F, 0.0F);
			++i;
		}

		// In states 100 and 101 the machine is snapped to the map's vending tile on every draw, so
		// it cannot stay anywhere else in those states.
		if (this.map.mm.state == 101 || this.map.mm.state == 100) {
			this.setTile(this.map.getVendingTileX(), this.map.getVendingTileY());
		}

		float a;
		// designMode 0 draws only the logic tile and a half-transparent ghost when selected;
		// designMode 1 or 2 takes the full path below; any other value draws no body here.
		if (MGC2MapManager.designMode != 1 && MGC2MapManager.designMode != 2) {
			if (MGC2MapManager.designMode == 0) {
				this.drawLogicTile(g);
				if (this.selected) {
					a = g.a;
					g.setAlpha(0.5F * a);
					if (this.direct == 3) {
						this.anim.getAction(this.id).frames[1].paintFrame(g, this.x, this.y);
					} else if (this.direct == 0) {
						this.anim.getAction(this.id).frames[0].paintFrame(g, this.x, this.y);
					}

					g.setAlpha(a);
				}
			}
		} else {
			// Alpha is saved before drawing so the 0.2 dimming below can be undone at the end of
			// this path.
			a = g.a;
			super.draw(g);
			// Dims this machine while furniture of type 10 is selected on map type 1 in states 100
			// or 101.
			if ((this.mm.state == 101 || this.mm.state == 100) && MGC2MapManager.instance.mapType == 1
					&& this.mm.selectedFurniture != null && this.mm.selectedFurniture.type == 10) {
				g.setAlpha(0.2F);
			}

			if (this.direct == 3) {
				this.anim.getAction(this.id).frames[1].paintFrame(g, this.x, this.y);
			} else if (this.direct == 0) {
				this.anim.getAction(this.id).frames[0].paintFrame(g, this.x, this.y);
			}

			// On map type 2 an extra frame from mm.fg action 23 is drawn at tile (17, 17), lifted
			// 180 pixels; the count check makes sure action 23 exists.
			if (this.mm.mapType == 2) {
				float x = this.map.getPaintX(17, 17) + this.map.getMapOffX();
				float y = this.map.getPaintY(17, 17) + this.map.getMapOffY() - 180;
				if (this.mm.fg.getActionSum() > 23) {
					this.mm.fg.getAction(23).frames[1].paintFrame(g, x, y);
				}
			}

			g.setAlpha(a);
			// Cleared before the bubble logic so the flag holds only if a working countdown is
			// drawn in this frame.
			couldBuyItem = false;
			if (this.mm.visitOthers) {
				// Visits to system accounts skip the bubble logic, and showBubble keeps its
				// earlier value.
				if (!UserBean.isSystemAccouunt(this.mm.visit.getUserId())) {
					// Centres the bubble over a footprint of several tiles at 60 pixels each:
					// three tiles give (3 - 1) * 60 * 0.5 = 60 pixels to the left, one tile gives
					// 0.
					float wideOffset = (float) (this.tileSpace.length - 1) * 60 * 0.5F;
					CollisionArea[] ca;
					float bubbleScale;
					if (this.handled) {
						this.showBubble = true;
						this.bubbleType = 110;
						bubbleScale = this.getWorldScale();
						// The collision areas of bubble action 1 frame 5 act as anchors: ca[0] for
						// the avatar, ca[1] for the timer text and ca[2] for the label.
						ca = this.bubble.getAction(1).getFrame(5).collides;
						this.bubble.getAction(2).getFrame(this.mm.user.getGender() + 2).paintFrame(g,
								this.x - wideOffset,
								this.y - (float) this.height - (float) this.bubbleHeight
										+ ca[0].centerY() * bubbleScale,
								0.0F, true, bubbleScale, bubbleScale);
						if (this.avatar != null) {
							if (this.avatar.getImage() != null) {
								g.drawImage(this.avatar.getImage(), this.x - wideOffset,
										this.y - (float) this.height - (float) this.bubbleHeight
												+ ca[0].centerY() * bubbleScale,
										77.0F * bubbleScale, 77.0F * bubbleScale, 3);
							} else if (this.avatar.loadingAvatar()) {
								// The fourth argument advances by 45 every 15 main-loop ticks, so
								// at tick 30 it is 90; it is only drawn while the avatar image is
								// still loading.
								this.bubble.getAction(3).getFrame(0).paintFrame(g, this.x - wideOffset,
										this.y - (float) this.height - (float) this.bubbleHeight
												+ ca[0].centerY() * bubbleScale,
										Global.MAIN_LOOP_N / 15L * 45L, true, bubbleScale, bubbleScale);
							}
						}

						this.bubble.getAction(1).getFrame(5).paintFrame(g, this.x - wideOffset,
								this.y - (float) this.height - (float) this.bubbleHeight, 0.0F, true, bubbleScale,
								bubbleScale);
						this.mm.font.setSize(20);
						this.mm.font.setScale(bubbleScale);
						long t;
						if (this.workType == 0) {
							// Remaining time in the 24-hour request window: a request made one
							// hour ago leaves 23 hours; no clamp is applied, so an expired request
							// gives a negative value.
							t = this.friendRequestTime + 86400000L - UserBean.getCurrTimeMM();
							this.mm.font.drawBorderedStringRGBA(g,
									"" + Tool.mmToTimeHHMM_HM(t, false), this.x - wideOffset,
									this.y - (float) this.height - (float) this.bubbleHeight
											+ ca[1].centerY() * bubbleScale,
									3, 1140850688, 16777215);
							this.mm.font.setSize(16);
							this.mm.font.setScale(bubbleScale);
							this.mm.font.drawString(g, Lan.friends[7][0], this.x - wideOffset,
									this.y - (float) this.height - (float) this.bubbleHeight
											+ ca[2].centerY() * bubbleScale,
									3, 16777215);
						} else if (this.workType == 1) {
							couldBuyItem = true;
							// Same for the 4-hour working window; only this branch sets
							// couldBuyItem while visiting.
							t = this.friendRequestTime + 14400000L - UserBean.getCurrTimeMM();
							this.mm.font.drawBorderedStringRGBA(g,
									"" + Tool.mmToTimeHHMM_HM(t, false), this.x - wideOffset,
									this.y - (float) this.height - (float) this.bubbleHeight
											+ ca[1].centerY() * bubbleScale,
									3, 1140850688, 16777215);
							this.mm.font.setSize(16);
							this.mm.font.setScale(bubbleScale);
							this.mm.font.drawString(g, Lan.friends[7][1], this.x - wideOffset,
									this.y - (float) this.height - (float) this.bubbleHeight
											+ ca[2].centerY() * bubbleScale,
									3, 16777215);
						}
					} else if (this.mm.visit.couldRequestWork()) {
						this.showBubble = true;
						this.bubbleType = 5;
						bubbleScale = this.getWorldScale();
						float offX = 1.0F;
						float offY = 1.0F;
						if (!this.handleBubble.isEnd()) {
							this.handleBubble.setScale(bubbleScale);
							this.handleBubble.paint(g, this.x - wideOffset,
									this.y - (float) this.height - (float) this.bubbleHeight);
							offX = this.handleBubble.getCurrFrame().moduleScaleX[0];
							offY = this.handleBubble.getCurrFrame().moduleScaleY[0];
							this.handleBubble.playAction();
						} else {
							this.handleBubble.getCurrAction().getFrame(this.handleBubble.getCurrActionFrameSum() - 1)
									.paintFrame(g, this.x - wideOffset,
											this.y - (float) this.height - (float) this.bubbleHeight, 0.0F,
											true, bubbleScale, bubbleScale);
						}

						this.bubble.getAction(0).getFrame(5).paintFrame(g, this.x - wideOffset,
								this.y - (float) this.height - (float) this.bubbleHeight, 0.0F, true,
								bubbleScale * offX, bubbleScale * offY);
					} else {
						// No handled record and no chance to request work, so the bubble is hidden
						// and its type reset to -1.
						this.showBubble = false;
						this.bubbleType = -1;
					}
				}
			} else if (this.mm.showBubble) {
				float wideOffset = (float) (this.tileSpace.length - 1) * 60 * 0.5F;
				CollisionArea[] ca;
				float bubbleScale;
				long t;
				if (this.handled) {
					this.showBubble = true;
					this.bubbleType = 110;
					bubbleScale = this.getWorldScale();
					ca = this.bubble.getAction(1).getFrame(5).collides;

					long endTime;
					long currTime;
					// t is computed once for all branches below: 24-hour window when requesting,
					// 4-hour window when working, 0 for any other work type.
					if (this.workType == WORK_TYPE_REQUESTING) {
						endTime = this.friendRequestTime + 86400000L;
						currTime = UserBean.getCurrTimeMM();
						t = endTime - currTime;
					} else if (this.workType != WORK_TYPE_WORKING) {
						t = 0L;
					} else {
						endTime = this.friendRequestTime + 14400000L;
						currTime = UserBean.getCurrTimeMM();
						t = endTime - currTime;
					}

					// The request bubble is drawn whatever the sign of t, so an expired request
					// shows its timer too.
					if (this.workType == 0) {
						this.bubble.getAction(2).getFrame(this.mm.user.getGender() + 2).paintFrame(g,
								this.x - wideOffset,
								this.y - (float) this.height - (float) this.bubbleHeight
										+ ca[0].centerY() * bubbleScale,
								0.0F, true, bubbleScale, bubbleScale);
						if (this.avatar != null) {
							if (this.avatar.getImage() != null) {
								g.drawImage(this.avatar.getImage(), this.x - wideOffset,
										this.y - (float) this.height - (float) this.bubbleHeight
												+ ca[0].centerY() * bubbleScale,
										77.0F * bubbleScale, 77.0F * bubbleScale, 3);
							} else if (this.avatar.loadingAvatar()) {
								this.bubble.getAction(3).getFrame(0).paintFrame(g, this.x - wideOffset,
										this.y - (float) this.height - (float) this.bubbleHeight
												+ ca[0].centerY() * bubbleScale,
										Global.MAIN_LOOP_N / 15L * 45L, true, bubbleScale, bubbleScale);
							}
						}

						this.bubble.getAction(1).getFrame(5).paintFrame(g, this.x - wideOffset,
								this.y - (float) this.height - (float) this.bubbleHeight, 0.0F, true,
								bubbleScale, bubbleScale);
						this.mm.font.setSize(20);
						this.mm.font.setScale(bubbleScale);
						this.mm.font.drawBorderedStringRGBA(g, "" + Tool.mmToTimeHHMM_HM(t, false),
								this.x - wideOffset,
								this.y - (float) this.height - (float) this.bubbleHeight
										+ ca[1].centerY() * bubbleScale,
								3, 1140850688, 16777215);
						this.mm.font.setSize(16);
						this.mm.font.setScale(bubbleScale);
						this.mm.font.drawString(g, Lan.friends[7][0], this.x - wideOffset,
								this.y - (float) this.height - (float) this.bubbleHeight
										+ ca[2].centerY() * bubbleScale,
								3, 16777215);
					} else if (t > 0L && this.worker != null) {
						couldBuyItem = true;
						this.bubble.getAction(2).getFrame(this.mm.user.getGender() + 2).paintFrame(g,
								this.x - wideOffset,
								this.y - (float) this.height - (float) this.bubbleHeight
										+ ca[0].centerY() * bubbleScale,
								0.0F, true, bubbleScale, bubbleScale);
						if (this.avatar.getImage() != null) {
							g.drawImage(this.avatar.getImage(), this.x - wideOffset,
									this.y - (float) this.height - (float) this.bubbleHeight
											+ ca[0].centerY() * bubbleScale,
									77.0F * bubbleScale, 77.0F * bubbleScale, 3);
						} else if (this.avatar.loadingAvatar()) {
							this.bubble.getAction(3).getFrame(0).paintFrame(g, this.x - wideOffset,
									this.y - (float) this.height - (float) this.bubbleHeight
											+ ca[0].centerY() * bubbleScale,
									Global.MAIN_LOOP_N / 15L * 45L, true, bubbleScale, bubbleScale);
						}

						this.bubble.getAction(1).getFrame(5).paintFrame(g, this.x - wideOffset,
								this.y - (float) this.height - (float) this.bubbleHeight, 0.0F, true,
								bubbleScale, bubbleScale);
						this.mm.font.setSize(20);
						this.mm.font.setScale(bubbleScale);
						this.mm.font.drawBorderedStringRGBA(g, "" + Tool.mmToTimeHHMM_HM(t, false),
								this.x - wideOffset,
								this.y - (float) this.height - (float) this.bubbleHeight
										+ ca[1].centerY() * bubbleScale,
								3, 1140850688, 16777215);
						this.mm.font.setSize(16);
						this.mm.font.setScale(bubbleScale);
						this.mm.font.drawString(g, Lan.friends[7][this.workType == 0 ? 0 : 1],
								this.x - wideOffset,
								this.y - (float) this.height - (float) this.bubbleHeight
										+ ca[2].centerY() * bubbleScale,
								3, 16777215);
					} else if (this.record != null) {
						this.bubble.getAction(2).getFrame(this.mm.user.getGender() + 2).paintFrame(g,
								this.x - wideOffset,
								this.y - (float) this.height - (float) this.bubbleHeight
										+ ca[0].centerY() * bubbleScale,
								0.0F, true, bubbleScale, bubbleScale);
						if (this.avatar.getImage() != null) {
							g.drawImage(this.avatar.getImage(), this.x - wideOffset,
									this.y - (float) this.height - (float) this.bubbleHeight
											+ ca[0].centerY() * bubbleScale,
									77.0F * bubbleScale, 77.0F * bubbleScale, 3);
						} else if (this.avatar.loadingAvatar()) {
							this.bubble.getAction(3).getFrame(0).paintFrame(g, this.x - wideOffset,
									this.y - (float) this.height - (float) this.bubbleHeight
											+ ca[0].centerY() * bubbleScale,
									Global.MAIN_LOOP_N / 15L * 45L, true, bubbleScale, bubbleScale);
						}

						this.bubble.getAction(1).getFrame(4).paintFrame(g, this.x - wideOffset,
								this.y - (float) this.height - (float) this.bubbleHeight, 0.0F, true,
								bubbleScale, bubbleScale);
					}

					// work time is over: the worker finishes and leaves the map
					if (this.workType != 0 && t < 0L && this.worker != null) {
						this.worker.leaveMap();
						// Captured in a final local because this.worker is nulled below, before
						// the callback and the delayed event run.
						final Seller leavingWorker = this.worker;
						this.worker.doService();
						this.worker.setActionIdModifiedByDirect(CPerson.ANIM_SELECTED, 1);
						this.worker.body.setFinishCallback(new PlayerCallback() {
							@Override
							public void callback() {
								leavingWorker.setActionIdModifiedByDirect(CPerson.ANIM_TRAIN_REN, 1);
								// Queued on mm.user.events rather than run here; when it fires it
								// adds effect 11 at the worker's last position to animsBack and
								// removes the worker from the sprite manager.
								DelayEvent p_event = new DelayEvent(24, 3) {
									@Override
									public void doAction() {
										Vending.this.addAnimationBack(
												Animation.newObject(Sys.spriteRoot + "Effects", 11, leavingWorker.x, leavingWorker.y));
										Vending.this.map.spriteManager.removePerson(leavingWorker);
									}
								};
								Vending.this.mm.user.events.add(p_event);
							}
						});
						// Nulling the worker keeps this block from firing again on the next frame,
						// since its condition requires a worker.
						this.worker = null;
					}
				}
			}
		}

		// Front effects come last so they cover the machine and the bubble.
		i = 0;
		while (i < this.animsFront.size()) {
			(this.animsFront.get(i)).paint(g, 0.0F, 0.0F);
			++i;
		}

	}

	/**
	 * Ignores workType and uses the 4-hour window; at exactly friendRequestTime + 14,400,000 ms
	 * the difference is 0, so this already returns true.
	 */
	public boolean isWorkFinished() {
		return this.friendRequestTime + 14400000L - UserBean.getCurrTimeMM() <= 0L;
	}

	/**
	 * Builds a StaffBean from the record, places a Seller at the tile left of the machine facing
	 * direction 3 with the cook action, then starts the working countdown from the record's time
	 * and marks the machine handled.
	 */
	public void setWorkRecord(WorkRecord r) {
		this.record = r;
		StaffBean staff = new StaffBean();
		staff.setUserStaff(r.staff);
		this.worker = new Seller(this.mm, this.map, staff);
		this.worker.setTile(this.tileX - 1, this.tileY);
		this.worker.setDirection(3);
		this.worker.setActionIdModifiedByDirect(CPerson.ANIM_COOK, -1);
		this.map.spriteManager.addPerson(this.worker);
		this.friendRequestTime = r.time;
		this.workType = Vending.WORK_TYPE_WORKING;
		this.handled = true;
		// The previous avatar is cleared before it is replaced by the record sender's avatar.
		if (this.avatar != null) {
			this.avatar.clear();
		}

		this.avatar = Avatar.getAvatar(r.from_user_id, 0, this.mm.user.tryGetModifyAvatarTime(r.from_user_id), 0,
				2, true);
	}

	/**
	 * Releases the record, avatar and worker, removing the worker from the sprite manager; handled
	 * and workType are left as they were.
	 */
	public void finishWork() {
		this.record = null;
		if (this.avatar != null) {
			this.avatar.clear();
			this.avatar = null;
		}

		if (this.worker != null) {
			this.map.spriteManager.removePerson(this.worker);
			this.worker = null;
		}

	}

	@Override
	public void drawSelect(Graphics g) {
		// Draws a glow by painting the frame eight times, offset by glowSize in every direction,
		// with the glow shader, then paints the normal frame on top; other facings fall back to
		// frame 0.
		g.setShader(glowColor);
		int frameIndex = 0;
		if (this.direct == 3) {
			frameIndex = 1;
		} else if (this.direct == 0) {
			frameIndex = 0;
		}

		this.anim.getAction(this.id).frames[frameIndex].paintFrame(g, this.x - this.glowSize,
				this.y - this.glowSize);
		this.anim.getAction(this.id).frames[frameIndex].paintFrame(g, this.x - this.glowSize, this.y);
		this.anim.getAction(this.id).frames[frameIndex].paintFrame(g, this.x - this.glowSize,
				this.y + this.glowSize);
		this.anim.getAction(this.id).frames[frameIndex].paintFrame(g, this.x, this.y - this.glowSize);
		this.anim.getAction(this.id).frames[frameIndex].paintFrame(g, this.x, this.y + this.glowSize);
		this.anim.getAction(this.id).frames[frameIndex].paintFrame(g, this.x + this.glowSize,
				this.y - this.glowSize);
		this.anim.getAction(this.id).frames[frameIndex].paintFrame(g, this.x + this.glowSize, this.y);
		this.anim.getAction(this.id).frames[frameIndex].paintFrame(g, this.x + this.glowSize,
				this.y + this.glowSize);

		// Restores the shader in use before the glow, or the default one if none was recorded.
		if (g.lastShader == null) {
			g.setShader(Shaders.defaultShader);
		} else {
			g.setShader(g.lastShader);
		}

		this.anim.getAction(this.id).frames[frameIndex].paintFrame(g, this.x, this.y);
	}

	@Override
	public void rotate() {
		// Switches between the two facings; any other direction value is left unchanged.
		if (this.direct == 3) {
			this.setDirection(0);
		} else if (this.direct == 0) {
			this.setDirection(3);
		}

	}

	@Override
	public boolean step() {
		int i = 0;

		// Each effect advances once; dead ones are removed and i steps back so the element that
		// shifts into the slot is not skipped. With [A, B] and A dead, i goes 0 to -1 to 0 and B
		// is processed next.
		while (i < this.animsBack.size()) {
			BaseBullet a = this.animsBack.get(i);
			a.logic();
			if (a.dead) {
				this.animsBack.remove(i);
				--i;
			}

			++i;
		}

		i = 0;

		while (i < this.animsFront.size()) {
			BaseBullet a = this.animsFront.get(i);
			a.logic();
			if (a.dead) {
				this.animsFront.remove(i);
				--i;
			}

			++i;
		}

		// Effects are stepped first, then the parent's result is returned unchanged.
		return super.step();
	}

	@Override
	public void clear() {
		// Each effect is cleared before its list is emptied, so no effect is dropped without its
		// own clear call.
		super.clear();

		int i;
		for (i = 0; i < this.animsBack.size(); ++i) {
			(this.animsBack.get(i)).clear();
		}

		this.animsBack.clear();

		for (i = 0; i < this.animsFront.size(); ++i) {
			(this.animsFront.get(i)).clear();
		}

		this.animsFront.clear();
	}

	/**
	 * Animation is stored in a BaseBullet list, so step and draw treat it through BaseBullet's
	 * logic and paint.
	 */
	public void addAnimationFront(Animation a) {
		this.animsFront.add(a);
	}

	/**
	 * Effects added here are drawn behind the machine; draw's delayed leave event uses this for
	 * the worker's exit effect.
	 */
	public void addAnimationBack(Animation a) {
		this.animsBack.add(a);
	}
}
