/*
 * Models one staff member on the restaurant or staff-room map, built on CPerson and driven by a
 * StaffBean that supplies speed, star, quality, energy, clothes and favour. init must run before
 * use: it sets walking speed, picks the avatar scheme, saves the two scheme slots that setDaiMao
 * later restores, and caches the name width used when drawing the name. Each frame, step advances
 * random talk, the QTE countdown and the back and front effect lists, which draw paints around the
 * body. The walk commands chain finish-path callbacks, holding onPlayerCommand, inService and the
 * hello and wall flags until the last callback. The three probability methods turn elapsed time
 * into the QTE bubble chance that checkQTE resolves.
 */
package com.brivavan.restaurant.map.obj.person;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.avatar.TPlayerr;
import com.brivavan.engine.animation.normal.PlayerCallback;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_DressDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_FacewearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HeadwearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.DressDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffClothesDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffGrads;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.effect.Animation;
import com.brivavan.restaurant.effect.BaseBullet;
import com.brivavan.restaurant.effect.RewardAnim;
import com.brivavan.restaurant.effect.TalkAnim;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.business.Business;
import com.brivavan.restaurant.map.obj.furniture.Furniture;
import com.brivavan.restaurant.map.obj.staffroom.objs.TeaTable;
import com.brivavan.restaurant.ui.dialog.BuyDressDiscountDialog;
import com.brivavan.restaurant.ui.dialog.SendGiftToStaffDialog;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;

public class Staff extends CPerson {
	public StaffBean staffBean;
	/**
	 * Stored only through setStartWorkTime.
	 */
	public long startWorkTime;

	/**
	 * Scheme slots 10 and 39 as they are right after the base scheme is applied in init;
	 * setDaiMao(true) writes them back.
	 */
	private int previousDaiId, previousDaiBackId;
	/**
	 * Effects painted behind the body; step runs their logic and drops dead ones, and clear
	 * empties both lists.
	 */
	public ArrayList<BaseBullet> animsBack = new ArrayList<BaseBullet>();
	public ArrayList<BaseBullet> animsFront = new ArrayList<BaseBullet>();

	public boolean lastCheckLowEnergy = false;
	/**
	 * Counted down by one per step and held at zero.
	 */
	public int sighCountdown;
	private boolean borrowed; // 是否被借调过

	public boolean couldSayHello = true;
	public boolean couldSelect = true;
	public boolean couldHideBehindWall = true;
	public boolean breaking;
	public boolean isSetManualy;// 是否手动定位

	/**
	 * ARGB fills for the name, all with alpha 0x66, indexed by staffBean.getQuality(), so quality
	 * must be 0 to 5.
	 */
	private static int[] bgColor = { 0x66333333, 0x6600AA00, 0x660077BB, 0x66BB22BB, 0x66FF3300, 0x66FF69CC, };
	/**
	 * Name width measured at font size 20 in init, used to centre the star icon and the name.
	 */
	public float nameWidth;

	public Staff(MGC2MapManager mm, Map map) {
		super(mm, map);
	}

	public Staff(MGC2MapManager mm, Map map, StaffBean staffBean) {
		super(mm, map);
		body = new TPlayerr(Sys.avatarRoot + Statics.staffBodyPath, Statics.useTimothyBuffer);
		this.staffBean = staffBean;
	}

	public void init() {
		int speed = staffBean.getSpeed();
		// Float arithmetic throughout. Example: speed 615 gives 0.15 + 0.5 * 0.7 = 0.5, so the
		// grade base speed is multiplied by 1.5; speed 0 leaves it unchanged.
		float ratio = 0.15f * speed / 615 + speed / (speed + 615f) * 0.35f * 2;
		setLineSpeed(getBaseMoveSpeed() * (1 + ratio));

		if (staffBean.getUserStaff().isSpecialAvatar()) {
			body.setCurrScheme(6, staffBean.getId());
		} else {
			body.setCurrScheme(2, staffBean.getId());
		}

		// Read after setCurrScheme and before syncClothes covers the scheme, so the saved values
		// come from the base avatar.
		previousDaiId = body.currScheme[10];
		previousDaiBackId = body.currScheme[39];

		if (body.ag.modules[10].visible) {
			daimaoAvailable = true;
		}
		syncClothes();

		int id = staffBean.getId();
		// Staff definition 92 is shown without emotes.
		if (StaffDef.datas.get(id).Id == 92) {
			showEmo(false);
		}
		// Size must be set before measuring, since drawName1 draws at the same size 20.
		mm.font.setSize(20);
		nameWidth = mm.font.getWidth(staffBean.getName());
	}

	private float getBaseMoveSpeed() {
		// Grades are indexed by star minus one; getStar falls back to 1 when there is no bean,
		// which gives index 0.
		return StaffGrads.datas.get(getStar() - 1).BaseSpeed;
	}

	/**
	 * Reapplies only the base scheme; clothes and wear are not re-covered here, unlike
	 * syncClothes.
	 */
	public void updateAvatar() {
		if (staffBean.getUserStaff().isSpecialAvatar()) {
			body.setCurrScheme(6, staffBean.getId());
		} else {
			body.setCurrScheme(2, staffBean.getId());
		}
	}

	public void syncClothes() {
		if (staffBean.getUserStaff().isSpecialAvatar()) {
			body.setCurrScheme(6, staffBean.getId());
		} else {
			body.setCurrScheme(2, staffBean.getId());
		}

		int id = staffBean.getId();
		// For ids 86, 87 and 88 a clothes anim of 0 leaves the base clothes in place; every other
		// staff always gets slot 3 covered.
		if (id == 86 || id == 87 || id == 88) {
			if (staffBean.getClothesAnim() != 0) {
				body.coverScheme(3, staffBean.getClothesAnim());
			}
		} else {
			body.coverScheme(3, staffBean.getClothesAnim());
		}
		body.coverScheme(4, staffBean.getHeadwearAnim());
		body.coverScheme(5, staffBean.getFacewearAnim());

		// Any headwear hides the two saved slots; with no headwear (-1) they are restored.
		if (staffBean.getHeadwearId() != -1) {
			setDaiMao(false);
		} else {
			setDaiMao(true);
		}
	}

	public void removeDelayEvent() {
		if (e != null) {
			e.setFinished(true);
		}
	}

	public void setMyFurniture(Furniture myMachine) {
		this.myFurniture = myMachine;
	}

	public void helloPlayer() {
		// Busy staff (out of energy, holding an order or in service) ignore the greeting.
		if (isInService()) {
			return;
		}
		// Keeps step returning true until setSelected(false) clears it.
		interrupted = true;
		// While walking, the greeting is deferred: callInPath sees breaking and runs _helloPlayer
		// then.
		if (inPath()) {
			breaking = true;
		} else {
			breaking = false;
			_helloPlayer();
		}
	}

	/**
	 * Drops the path and plays the selected animation once; when it ends, non-cooks turn from
	 * direction 2 to 0 or from 1 to 3, then all go to stand-by.
	 */
	public void _helloPlayer() {
		clearPath();
		setActionIdModifiedByDirect(ANIM_SELECTED, 1);
		body.setFinishCallback(new PlayerCallback() {
			@Override
			public void callback() {
				if (type != TYPE_COOK) {
					if (direct == 2) {
						setDirection(0);
					} else if (direct == 1) {
						setDirection(3);
					}
				}
				setActionIdModifiedByDirect(ANIM_STAND_BY, -1);
			}
		});
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		if (!selected) {
			interrupted = false;
		}
	}

	@Override
	public void callInPath() {
		super.callInPath();
		if (breaking) {
			breaking = false;
			_helloPlayer();
		}
	}

	@Override
	public void clear() {
		super.clear();
		for (int i = 0; i < animsBack.size(); i++) {
			animsBack.get(i).clear();
		}
		animsBack.clear();

		for (int i = 0; i < animsFront.size(); i++) {
			animsFront.get(i).clear();
		}
		animsFront.clear();
	}

	public void addAnimationFront(Animation a) {
		animsFront.add(a);
	}

	public void addAnimationBack(Animation a) {
		animsBack.add(a);
	}

	public boolean onPlayerCommand;
	public boolean inService;
	public Furniture myFurniture;

	private long lastCheckGiftTime;
	private long lastCheckDressTime;
	private long lastCheckFaDaiTime;
	public DelayEvent e;
	public boolean isWalkingOut;
	public Business business;
	public int[] frontIds = { 0, 1, 2, 3, 4, 5, 6, 14, 16, 18, 20 };
	public int[] backIds = { 7, 8, 9, 10, 11, 12, 13, 15, 17, 19, 21 };
	public int QTECountDown;
	public int QTECountDownLimit;
	public boolean interrupted;
	public Callback finishServiceCallback;
	public boolean daimaoAvailable;

	@Override
	public boolean step() {
		// 随机说话
		if (!mm.isPartyTime()) {
			// Talk is tried only outside party time, on a Tool.getProb(1, 2700) roll, and only
			// when the current map has this staff member's map type.
			if (staffBean != null && Tool.getProb(1, 2700) && mm.getCurrentMap().type == map.type) {
				String s = null;
				// Word category: 3 when Tool.getProb(1, 10) passes, else 2 for energy at or below
				// 10, else 1 while in service, else 0.
				int workType = Tool.getProb(1, 10) ? 3 : (staffBean.getEnergy() <= 10 ? 2 : (inService ? 1 : 0));
				if ((s = StaffDef.getRandomWords(staffBean.getId(), workType)) != null && !s.equals("")) {
					TalkAnim talkAnim = TalkAnim.newObject(s, this);
					// Map type 1 uses the normal animation list and type 2 the staff-room list;
					// other types show nothing.
					if (map.type == 1) {
						MGC2MapManager.addAnimationNormal(talkAnim);
					} else if (map.type == 2) {
						MGC2MapManager.addAnimation_SR_normal(talkAnim);
					}
				}
			}
		}
		// Drops below zero once expired; draw and inBubbleArea only act while it is above zero.
		QTECountDown--;

		for (int i = 0; i < this.animsBack.size(); i++) {
			BaseBullet anim = animsBack.get(i);
			anim.logic();
			if (anim.dead) {
				// After removal the index steps back so the element that slid into slot i is not
				// skipped.
				animsBack.remove(i);
				i--;
			}
		}

		for (int i = 0; i < this.animsFront.size(); i++) {
			BaseBullet anim = animsFront.get(i);
			anim.logic();
			if (anim.dead) {
				animsFront.remove(i);
				i--;
			}
		}
		if (sighCountdown > 0) {
			sighCountdown--;
		}
		// super.step() is evaluated first, so it runs every frame; the staff also reports true
		// while interrupted or under a player command.
		return super.step() || interrupted || onPlayerCommand;
	}

	public boolean isInService() {
		// Energy below 1 counts as busy, as does holding an order; only then does the inService
		// flag decide.
		if (staffBean.getEnergy() < 1) {
			return true;
		}
		if (business != null) {
			return true;
		} else {
			return inService;
		}
	}

	@Override
	public void draw(Graphics g) {
		for (int i = 0; i < this.animsBack.size(); i++) {
			animsBack.get(i).paint(g, 0, 0);
		}

		super.draw(g);

		if (effect != null && !effect.isEnd()) {
			// Effect actions 3 and 9 are mirrored when facing directions 2 or 3.
			if ((direct == 3 || direct == 2) && (effect.currActionId == 3 || effect.currActionId == 9)) {
				effect.paintFlipX(g, x, y);
			} else {
				effect.paint(g, x, y);
			}
			effect.playAction();
		}

		// Skipped while visiting others. The bubble is a base frame, a dark pie and an overlay
		// frame, then an icon for bubble types 101 to 103.
		if (!mm.visitOthers && QTECountDown > 0) {
			float scale = getWorldScale();
			qte.getAction(0).getFrame(0).paintFrame(g, x, y - this.height - bubbleHeight, 0, true, scale, scale);
			g.storeColor();
			g.setColor(0x404040);
			float arcSize = 54 * scale;
			// Integer arithmetic. Example: limit 300, countdown 225 gives 75 * 360 / 300 = 90
			// degrees filled.
			int degree = (QTECountDownLimit - QTECountDown) * 360 / QTECountDownLimit;
			g.fillArc(x, y - this.height - bubbleHeight, arcSize, arcSize, 90, 90 + degree);
			g.setStoredColor();
			qte.getAction(0).getFrame(2).paintFrame(g, x, y - this.height - bubbleHeight, 0, true, scale, scale);
			if (bubbleType == 101) {
				qte.getAction(1).getFrame(3).paintFrame(g, x, y - this.height - bubbleHeight, 0, true, scale, scale);
			} else if (bubbleType == 102) {
				qte.getAction(1).getFrame(4).paintFrame(g, x, y - this.height - bubbleHeight, 0, true, scale, scale);
			} else if (bubbleType == 103) {
				qte.getAction(1).getFrame(5).paintFrame(g, x, y - this.height - bubbleHeight, 0, true, scale, scale);
			}
		}

		// Front effects may change the colour, so it is saved and restored around them.
		if (animsFront.size() > 0) {
			g.storeColor();
			for (int i = 0; i < this.animsFront.size(); i++) {
				animsFront.get(i).paint(g, 0, 0);
			}
			g.setStoredColor();
		}
	}

	@Override
	public void drawBubbles(Graphics g) {
		super.drawBubbles(g);
	}

	@Override
	public void drawName0(Graphics g) {
		super.drawName0(g);
		// Borrowed staff show icon frame 9 of action 2, offset by 4 pixels, instead of the star
		// frame.
		if (isBorrowed()) {
			mm.staffIconRect.getAction(2).getFrame(9).paintFrame(g, x - nameWidth * 0.5f + 4, y - 160 + 4, 0.8f);
		} else {
			mm.staffIconRect.getAction(5).getFrame(staffBean.getStar()).paintFrame(g, x - nameWidth * 0.5f, y - 160, 0.8f);
		}
	}

	@Override
	public void drawName1(Graphics g) {
		super.drawName1(g);
		// Border takes the current graphics colour; fill mixes the quality colour with g.r.
		int border = Color.argb8888(g.a, g.r, g.g, g.b);
		int fill = Graphics.mixColor(bgColor[staffBean.getQuality()], 1, 1, 1, g.r);

		mm.font.setSize(20);
		// In shadow mode the fill is drawn one pixel right and down, then the border colour over
		// it, instead of a bordered string.
		if (!Statics.shadowName) {
			mm.font.drawBorderedStringWidthRGBA(g, staffBean.getName(), x + 20 - nameWidth * 0.5f, y - 160 + 2, 6, fill, border, 1);
		} else {
			mm.font.drawString(g, staffBean.getName(), x + 20 - nameWidth * 0.5f, y - 160 + 2, 6, fill);
			mm.font.drawString(g, staffBean.getName(), x + 19 - nameWidth * 0.5f, y - 160 + 1, 6, border);
		}
	}

	private void drawDebug(Graphics g) {
		if (Statics.DEBUG_TILE_ON) {
			if (staffBean != null) {
				mm.font.setSize(18);
				mm.font.drawBorderedString(g, "uid=" + staffBean.getUid(), x, y - 120, 3, 0x000000, 0x00ff00);
			}
		}
	}

	@Override
	public boolean behindWall() {
		// Cleared during commanded walks so the staff is never hidden behind a wall on the way.
		if (!couldHideBehindWall) {
			return false;
		}
		return super.behindWall();
	}

	public boolean gotoStaffRoom() {
		if (mm.visitOthers) {
			return false;
		}
		// These flags stay set for the whole walk and are restored by the last callback in the
		// chain, or at once when no path is found.
		onPlayerCommand = true;
		couldHideBehindWall = false;
		couldSayHello = false;
		boolean succ = false;
		inService = true;
		// Inside the store the target is the tile above the door, or the door itself if that
		// fails; the callbacks then step one tile right, up to the row above the map's start row,
		// and finally take the stairs up.
		if (map.inStoreArea(getTileX(), getTileY())) {
			if (!(succ = findPath(getTileX(), getTileY(), map.doorTileX, map.doorTileY - 1, true))) {
				succ = findPath(getTileX(), getTileY(), map.doorTileX, map.doorTileY, true);
			}
			if (succ) {
				willContinueWalk = true;
				// Work type 7 is shown from the start of the walk but only pushed to the client
				// when the stairs are done.
				staffBean.setWorkTypeOnShow(7);
				setFinishPathCallback(new Callback() {
					@Override
					public void callback(int result) {
						int[][] paths = new int[3][2];
						paths[0][0] = getTileX();
						paths[0][1] = getTileY();
						paths[1][0] = getTileX() + 1;
						paths[1][1] = getTileY();
						paths[2][0] = getTileX() + 1;
						paths[2][1] = map.getStartYTile() - 1;
						// Three tiles: current, one right, then straight up to the row above
						// getStartYTile().
						setTilePath(paths);
						willContinueWalk = true;
						setFinishPathCallback(new Callback() {
							@Override
							public void callback(int result) {
								// 到达员工室办公室门口
								Staff.this.setPath(map.wallManager.getStairPathUp());
								setFinishPathCallback(new Callback() {
									@Override
									public void callback(int result) {
										inService = false;
										staffBean.setWorkTypeOnShow(7);
										// The change is reported from the server-side work type to
										// 7, then a work type sync is requested.
										mm.client.pushWorkChange(staffBean.getUid(), staffBean.getWorkType(), 7);
										mm.client.changeStaffWorkType(new Callback(), false, 1, null);
										
										couldSayHello = true;
										couldHideBehindWall = true;
										onPlayerCommand = false;
									}
								});
							}
						});
					}
				});
			} else {
				inService = false;
				couldSayHello = true;
				couldHideBehindWall = true;
				onPlayerCommand = false;
			}
		} else {
			inService = true;
			staffBean.setWorkTypeOnShow(7);
			// Outside the store the path uses the dataOut grid to the tile left of the end column,
			// one row above the start row.
			succ = findPath(getTileX(), getTileY(), map.getEndXTile() - 1, map.getStartYTile() - 1, map.dataOut, true);
			// Set even when findPath failed; the flags are then reset just below.
			setFinishPathCallback(new Callback() {
				@Override
				public void callback(int result) {
					Staff.this.setPath(Staff.this.map.wallManager.getStairPathUp());
					setFinishPathCallback(new Callback() {
						@Override
						public void callback(int result) {
							inService = false;
							onPlayerCommand = false;
							couldSayHello = true;
							couldHideBehindWall = true;
							staffBean.setWorkTypeOnShow(7);
							mm.client.pushWorkChange(staffBean.getUid(), staffBean.getWorkType(), 7);
							mm.client.changeStaffWorkType(new Callback(), false, 1, null);
							
						}
					});
				}
			});
			if (!succ) {
				inService = false;
				couldSayHello = true;
				couldHideBehindWall = true;
				onPlayerCommand = false;
			}
		}
		return succ;
	}

	public void goBackToRestaurant() {
		if (mm.visitOthers) {
			return;
		}
		onPlayerCommand = true;
		couldSayHello = false;
		couldHideBehindWall = false;
		inService = true;
		// The staff is placed on the first stair tile before walking the stair path down.
		int[][] p = map.wallManager.getStairPathDown();
		setPosition(p[0][0], p[0][1]);
		setPath(p);
		willContinueWalk = true;
		setFinishPathCallback(new Callback() {
			@Override
			public void callback(int result) {
				// 下楼后走到店外
				int[][] paths = new int[2][2];
				paths[0][0] = getTileX();
				paths[0][1] = getTileY();
				paths[1][0] = map.getEndXTile();
				paths[1][1] = map.getStartYTile() - 1;
				setTilePath(paths);
				willContinueWalk = true;

				setFinishPathCallback(new Callback() {
					@Override
					public void callback(int result) {
						if (type == TYPE_WAITER || type == TYPE_ASSISTANT || type == TYPE_MANAGER) {
							// 从后门走
							map.dataOut[map.doorTileY][map.doorTileX] = 0;
							boolean succ = findPath(getTileX() + 1, getTileY(), map.doorTileX - 1, map.doorTileY, map.dataOut, true);
							map.dataOut[map.doorTileY][map.doorTileX] = 1;
							if (!succ) {
								map.dataOut[map.doorTileY - 1][map.doorTileX] = 0;
								succ = findPath(getTileX() + 1, getTileY(), map.doorTileX - 1, map.doorTileY - 1, map.dataOut, true);
								map.dataOut[map.doorTileY - 1][map.doorTileX] = 1;
							}
						} else if (type == TYPE_PROMOTER) {
							// Promoters wander to a random tile outside the shop on the right
							// instead of entering.
							int[] randomTile = map.getRandomTileOutsideShopRight();
							findPath(getTileX() + 1, getTileY(), randomTile[0], randomTile[1], map.dataOut, true);
						}
						// Registered for every type; for types that set no new path it is left to
						// CPerson when it fires.
						setFinishPathCallback(new Callback() {
							@Override
							public void callback(int result) {
								inService = false;
								couldSayHello = true;
								couldHideBehindWall = true;
								onPlayerCommand = false;
							}
						});
					}
				});
			}
		});
	}

	public void goToStaffRoomDoor(final Callback callback, final int viewType) {
		onPlayerCommand = true;
		// First try a direct path to the map's start tile; otherwise go through the tile at end X
		// minus 1, end Y minus 2 and path on from there.
		if (findPath(getTileX(), getTileY(), map.getStartXTile(), map.getStartYTile(), true)) {
			willContinueWalk = true;
			prepareWalkout();
			staffBean.setWorkTypeOnShow(viewType);
			setFinishPathCallback(new Callback() {

				@Override
				public void callback(int result) {
					// At the start tile the door opens, the in-path callback is dropped and the
					// staff steps one tile up; the door closes and the caller's callback gets 0
					// only after that step.
					map.openDoor();
					setInPathCallback(null);
					int[][] path = new int[2][2];
					path[0][0] = getTileX();
					path[0][1] = getTileY();
					path[1][0] = getTileX();
					path[1][1] = getTileY() - 1;
					setTilePath(path);
					setFinishPathCallback(new Callback() {
						@Override
						public void callback(int result) {
							onPlayerCommand = false;
							map.closeDoor();
							callback.callback(0);
						}
					});
				}
			});
		} else if (findPath(getTileX(), getTileY(), map.getEndXTile() - 1, map.getEndYTile() - 2, true)) {
			willContinueWalk = true;
			prepareWalkout();
			staffBean.setWorkTypeOnShow(viewType);
			setFinishPathCallback(new Callback() {
				@Override
				public void callback(int result) {
					isWalkingOut = false;
					if (findPath(map.getEndXTile() - 1, map.getEndYTile() - 2, map.getStartXTile(), map.getStartYTile(), true)) {
						isWalkingOut = true;
						willContinueWalk = true;
						setFinishPathCallback(new Callback() {
							@Override
							public void callback(int result) {
								map.openDoor();
								setInPathCallback(null);
								int[][] path = new int[2][2];
								path[0][0] = getTileX();
								path[0][1] = getTileY();
								path[1][0] = getTileX();
								path[1][1] = getTileY() - 1;
								setTilePath(path);
								setFinishPathCallback(new Callback() {
									@Override
									public void callback(int result) {
										onPlayerCommand = false;
										map.closeDoor();
										callback.callback(0);
									}
								});
							}
						});
					} else {
						// If the second leg fails, onPlayerCommand is cleared but the caller's
						// callback is never run.
						onPlayerCommand = false;
					}
				}
			});
		} else {
			onPlayerCommand = false;
		}
	}

	/**
	 * Frees whichever seat this staff holds (the furniture's person, or person2 of a TeaTable),
	 * cancels the pending delay event and delay, and marks the walk out.
	 */
	private void prepareWalkout() {
		if (myFurniture != null) {
			if (equals(myFurniture.person)) {
				myFurniture.setPersonOff();
			} else if (myFurniture instanceof TeaTable) {
				TeaTable teaTable = (TeaTable) myFurniture;
				if (equals(teaTable.person2)) {
					teaTable.setPerson2Off();
				}
			}
		}

		removeDelayEvent();
		this.actionDelay = 0;
		isWalkingOut = true;

	}

	public boolean couldSayHello() {
		// Being in service clears the flag for good; only the end of a commanded walk sets it true
		// again.
		if (inService) {
			couldSayHello = false;
		}
		return couldSayHello;
	}

	@Override
	public boolean inBubbleArea(float x, float y) {
		// Hit test only while a bubble or QTE is showing: within 50 times the world scale of a
		// point 100 units above the head, e.g. under 50 units at scale 1.
		if (!showBubble && QTECountDown <= 0) {
			return false;
		} else {
			float px = this.x;
			float py = this.y - this.height - 100;
			float d = getWorldScale() * 50;
			if (Tool.getDistance(x, y, px, py) < d) {
				return true;
			} else {
				return false;
			}
		}
	}

	public void doService() {
		inService = true;
	}

	public void stopService() {
		business = null;
		inService = false;
	}

	/**
	 * The finish callback runs at most once and is cleared after.
	 */
	public void finishService() {
		business = null;
		inService = false;
		if (finishServiceCallback != null) {
			finishServiceCallback.callback(0);
			finishServiceCallback = null;
		}
	}

	public void setFinishServiceCallback(Callback callback) {
		this.finishServiceCallback = callback;
	}

	public void holdOrder(Business business) {
		this.business = business;
	}

	public Business getOrderOnHold() {
		return business;
	}

	public Business giveBackOrder() {
		// A held order goes back to the business manager; inService is cleared even when there was
		// none.
		Business order = business;
		if (order != null) {
			map.user.businessManager.addBusiness(order);
			business = null;
		}
		inService = false;
		return order;
	}

	@Override
	public void setDirection(int d) {
		super.setDirection(d);
		// Reapplies the current base action so the animation matches the new facing.
		setActionIdModifiedByDirect(baseAction);
	}

	public void cancelAction() {
		cancelActionDelay();
		setState(STATE_STAND_BY);
		setActionIdModifiedByDirect(ANIM_STAND_BY);
	}

	public void setDaiMao(boolean have) {
		if (have) {
			body.currScheme[10] = previousDaiId;
			body.currScheme[39] = previousDaiBackId;
		} else {
			body.currScheme[10] = -1;
			body.currScheme[39] = -1;

		}
	}

	public boolean noEnergy() {
		return staffBean.getEnergy() <= 0;
	}

	public boolean getAskForGiftProb() {
		// Checks are at least a minute apart. On the first call the time is 0, so the stamp is set
		// to now and the duration is 0.
		if (UserBean.getCurrTimeMM() - lastCheckGiftTime < 60000) {
			return false;
		}
		if (isBorrowed()) {
			return false;
		}
		if (lastCheckGiftTime == 0) {
			lastCheckGiftTime = UserBean.getCurrTimeMM();
		}
		long duration = (UserBean.getCurrTimeMM() - lastCheckGiftTime) / 1000;// 秒为单位
		lastCheckGiftTime = UserBean.getCurrTimeMM();
		int maxProb = 10000;
		// 0.002 * seconds / (hearts + 1), capped at 0.01, then scaled to 10000. Example: 0 hearts
		// over 60 s gives 0.12, capped to 100 in 10000; 19 hearts over 60 s gives 0.006, so 60 in
		// 10000.
		float prob = 2f / (staffBean.getFavorablityHeart() + 1) * 0.01f / 10 * duration;
		if (prob > 0.01f) {
			prob = 0.01f;
		}
		prob *= maxProb;
		return Tool.getProb((int) prob, maxProb);
	}

	public boolean getAskForDressProb() {
		if (isBorrowed()) {
			return false;
		}
		if (staffBean.isSpecialAvatar()) {
			return false;
		}
		// 这几位员工不出现要换装气泡
		if (staffBean.getId() == 86 || staffBean.getId() == 87 || staffBean.getId() == 88) {
			return false;
		}

		{// 判断是够满足穿套装的条件
			// No bubble when clothes (anim at least 2), face and head wear each have a currency
			// type other than 1 and either match the staff's preferred piece or the staff has no
			// preference (-1).
			StaffClothesDef.StaffClothesDefBean dresses = StaffClothesDef.datas.get(getId());
			if (staffBean.getClothesAnim() >= 2 && C_DressDef.datas.get(staffBean.getClothesId()).CurrencyType != 1) {
				if (dresses.Dress == -1 || staffBean.getClothesId() == dresses.Dress) {
					if (staffBean.getFacewearAnim() >= 0 && C_FacewearDef.datas.get(staffBean.getFacewearId()).CurrencyType != 1) {
						if (dresses.Face == -1 || staffBean.getFacewearId() == dresses.Face) {
							if (staffBean.getHeadwearAnim() >= 0 && C_HeadwearDef.datas.get(staffBean.getHeadwearId()).CurrencyType != 1) {
								if (dresses.Head == -1 || staffBean.getHeadwearId() == dresses.Head) {
									return false;
								}
							}
						}
					}
				}
			}
		}

		// No minute gate here; the chance grows with hearts and the time since the last call.
		if (lastCheckDressTime == 0) {
			lastCheckDressTime = UserBean.getCurrTimeMM();
		}
		long duration = (UserBean.getCurrTimeMM() - lastCheckDressTime) / 1000;// 秒为单位
		lastCheckDressTime = UserBean.getCurrTimeMM();
		int maxProb = 10000;
		// (hearts + 1) / 5000 per second, capped at 0.01. Example: 4 hearts over 10 s gives 0.01,
		// so 100 in 10000; 0 hearts over 1 s gives 2 in 10000.
		float prob = (staffBean.getFavorablityHeart() + 1) / 5000f * duration;
		if (prob > 0.01f) {
			prob = 0.01f;
		}
		prob *= maxProb;
		return Tool.getProb((int) prob, maxProb);
	}

	public boolean getFaDaiProb() {
		if (UserBean.getCurrTimeMM() - lastCheckFaDaiTime < 60000) {
			return false;
		}
		if (isBorrowed()) {
			return false;
		}
		if (lastCheckFaDaiTime == 0) {
			lastCheckFaDaiTime = UserBean.getCurrTimeMM();
		}
		long duration = (UserBean.getCurrTimeMM() - lastCheckFaDaiTime) / 1000;// 秒为单位
		lastCheckFaDaiTime = UserBean.getCurrTimeMM();
		int maxProb = 10000;
		// Missing energy share / 5, plus 0.1, over 30 per second, capped at 0.1. Example: limit
		// 100, energy 50 gives 0.2 / 30 per second; over 60 s that is 0.4, capped to 1000 in
		// 10000.
		float prob = ((staffBean.getEnergyLimit() - staffBean.getEnergy()) / (5f) / staffBean.getEnergyLimit() + 0.1f) / 30f * duration;
		if (prob > 0.1f) {
			prob = 0.1f;
		}
		prob *= maxProb;
		return Tool.getProb((int) prob, maxProb);
	}

	public void resetQTE() {
		// Restarts all three timers so the next durations count from now and the minute gates
		// start again.
		lastCheckFaDaiTime = UserBean.getCurrTimeMM();
		lastCheckGiftTime = UserBean.getCurrTimeMM();
		lastCheckDressTime = UserBean.getCurrTimeMM();

	}

	public boolean QTEClicked = false;

	public int getStar() {
		if (staffBean == null) {
			return 1;
		}
		return staffBean.getStar();
	}

	public void checkQTE() {
		// Clicking ends the countdown; bubble type 101 plays a hit, 102 opens the gift dialog and
		// 103 the dress offer.
		QTECountDown = 0;
		QTEClicked = true;
		if (bubbleType == 101) {
			mm.client.syncMonitor(99, -1, 1);
			actionDelay = 0;
			// Two outcomes: effect 26 with the hit-by-hand animation or effect 4 with the plain
			// hit; both pay out the same reward and end in hold-head, stand-by, animAfterAction
			// and randomMove.
			if (Tool.getRandomBoolean()) {
				Animation anim = Animation.newObject(Sys.spriteRoot + "Effects", 26, x, y, flipX);
				addAnimationFront(anim);
				// Holds the staff still while the effect plays; the effect's finish callback
				// carries the rest.
				setActionDelay(99);
				anim.setFinishCallback(new Callback() {
					@Override
					public void callback(int id) {
						// The reward starts at the staff's point converted to HUD space.
						Vector2 pt = StageApplicationAdapter.instance.convertPt2HUD(x, y);
						RewardAnim moneyAnim = RewardAnim.newObject(26, pt.x, pt.y, 3, true);
						moneyAnim.setMode(1);
						moneyAnim.setRotate(true);
						MGC2MapManager.addAnimationHUD(moneyAnim);

						setActionIdModifiedByDirect(ANIM_HIT_BY_HAND, 1);
						setActionDelay(getActionDelay());
						body.setFinishCallback(new PlayerCallback() {
							@Override
							public void callback() {
								Animation anim2 = Animation.newObject(Sys.spriteRoot + "Effects", 5, 4, x, y);
								addAnimationFront(anim2);
								setActionIdModifiedByDirect(ANIM_HOLD_HEAD, 2);
								body.setFinishCallback(new PlayerCallback() {
									@Override
									public void callback() {
										setState(STATE_STAND_BY);
										animAfterAction();
										randomMove();
										inService = false;
									}
								});
							}
						});
					}
				});
				return;
			}

			Animation anim = Animation.newObject(Sys.spriteRoot + "Effects", 4, x, y, flipX);
			addAnimationFront(anim);
			setActionDelay(99);
			anim.setFinishCallback(new Callback() {
				@Override
				public void callback(int id) {
					Vector2 pt = StageApplicationAdapter.instance.convertPt2HUD(x, y);
					RewardAnim moneyAnim = RewardAnim.newObject(26, pt.x, pt.y, 3, true);
					moneyAnim.setMode(1);
					moneyAnim.setRotate(true);
					MGC2MapManager.addAnimationHUD(moneyAnim);

					setActionIdModifiedByDirect(ANIM_HIT, 1);
					setActionDelay(getActionDelay());
					body.setFinishCallback(new PlayerCallback() {
						@Override
						public void callback() {
							Animation anim2 = Animation.newObject(Sys.spriteRoot + "Effects", 5, 4, x, y);
							addAnimationFront(anim2);
							setActionIdModifiedByDirect(ANIM_HOLD_HEAD, 2);
							body.setFinishCallback(new PlayerCallback() {
								@Override
								public void callback() {
									setState(STATE_STAND_BY);
									animAfterAction();
									randomMove();
									inService = false;
								}
							});
						}
					});
				}
			});
		} else if (bubbleType == 102) {
			MGC2Main.instance.handler.notifyEvents("qte_send_gift_clicked_staff");
			inService = false;
			actionDelay = 0;
			setState(STATE_STAND_BY);
			setActionIdModifiedByDirect(ANIM_STAND_BY, -1);

			SendGiftToStaffDialog diag = new SendGiftToStaffDialog(mm);
			diag.setStaff(this);
			diag.setExtraEffect(5);
			MGC2MapManager.addNotification(diag);
		} else if (bubbleType == 103) {
			MGC2Main.instance.handler.notifyEvents("qte_buy_dress_clicked");
			inService = false;
			actionDelay = 0;
			setState(STATE_STAND_BY);
			setActionIdModifiedByDirect(ANIM_STAND_BY, -1);
			// No dialog opens when getFavDress finds nothing to suggest.
			DressDefBean dress = getFavDress();
			if (dress != null) {
				BuyDressDiscountDialog diag = new BuyDressDiscountDialog(mm);
				diag.setData(dress, this);
				MGC2MapManager.addNotification(diag);
			}
		}
	}

	/**
	 * Each slot is judged as in getAskForDressProb but without its preference check: a failing
	 * slot suggests the preferred piece when one is set and not worn, or else a random piece from
	 * the gender 0 (men) or other (women) list.
	 */
	public DressDefBean getFavDress() {
		// 按衣服、脸饰、头饰的顺序找到第一个不合适的部位，推荐喜欢的或随机的装扮
		StaffClothesDef.StaffClothesDefBean dresses = StaffClothesDef.datas.get(getId());
		if (staffBean.getClothesAnim() >= 2 && C_DressDef.datas.get(staffBean.getClothesId()).CurrencyType != 1) {
			if (staffBean.getFacewearAnim() >= 0 && C_FacewearDef.datas.get(staffBean.getFacewearId()).CurrencyType != 1) {
				if (staffBean.getHeadwearAnim() >= 0 && C_HeadwearDef.datas.get(staffBean.getHeadwearId()).CurrencyType != 1) {
					return null;
				} else if (dresses.Head != -1 && staffBean.getHeadwearId() != dresses.Head) {
					return C_HeadwearDef.datas.get(dresses.Head);
				} else {
					ArrayList<DressDefBean> list;
					if (staffBean.getGender() == 0) {
						list = C_HeadwearDef.datasMenCrystalsZeroFavor;
					} else {
						list = C_HeadwearDef.datasWomenCrystalsZeroFavor;
					}
					return list.get(Tool.getRandom(list.size()));
				}
			} else if (dresses.Face != -1 && staffBean.getFacewearId() != dresses.Face) {
				return C_FacewearDef.datas.get(dresses.Face);
			} else {
				ArrayList<DressDefBean> list;
				if (staffBean.getGender() == 0) {
					list = C_FacewearDef.datasMenCrystalsZeroFavor;
				} else {
					list = C_FacewearDef.datasWomenCrystalsZeroFavor;
				}
				return list.get(Tool.getRandom(list.size()));
			}
		} else if (dresses.Dress != -1 && staffBean.getClothesId() != dresses.Dress) {
			return C_DressDef.datas.get(dresses.Dress);
		} else {
			ArrayList<DressDefBean> list;
			if (staffBean.getGender() == 0) {
				list = C_DressDef.datasMenCrystalsZeroFavor;
			} else {
				list = C_DressDef.datasWomenCrystalsZeroFavor;
			}
			return list.get(Tool.getRandom(list.size()));
		}
	}

	/**
	 * Empty hook run at the end of a type 101 QTE.
	 */
	public void animAfterAction() {
	}

	/**
	 * Empty hook run after animAfterAction in a type 101 QTE.
	 */
	public void randomMove() {
	}

	@Override
	public int getCharacter() {
		return StaffDef.datas.get(staffBean.getId()).Character;
	}

	public boolean isBorrowed() {
		return borrowed;
	}

	public void setBorrowed(boolean isBorrowed) {
		this.borrowed = isBorrowed;
	}

	public void setStartWorkTime(long t) {
		startWorkTime = t;
	}

	public void setEnergyDrinkId(int energyId) {
		// Facing 0 or 3 uses the id as is; otherwise it is mapped through the matching index of
		// frontIds to backIds, e.g. 14 is at index 7 and becomes 15. An id not in frontIds leaves
		// slot 85 unchanged.
		if (direct == 0 || direct == 3) {
			body.currScheme[85] = energyId;
		} else {
			for (int i = 0; i < frontIds.length; i++) {
				if (frontIds[i] == energyId) {
					body.currScheme[85] = backIds[i];
					break;
				}
			}
		}
	}

	@Override
	public int getId() {
		return staffBean.getId();
	}
}
