/*
 * Drives one staff member on the restaurant map: it derives walk speed and outfit layers from the
 * staff's data bean, runs a per-step update for random speech, attached effects and countdowns,
 * and draws the body with effects, a countdown bubble, a rank icon and the name. Walking commands
 * chain path-finish callbacks, so each leg begins only when the previous one ends, and the flags
 * onPlayerCommand, inService, couldSayHello and couldHideBehindWall are raised at the start of a
 * command and lowered when it ends or its first path fails. Three time-based probability checks
 * decide whether the staff asks for rest, a gift or clothing, and checkQTE reacts to a click on
 * the resulting bubble.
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
	/**
	 * Counts down by one per step while above zero and then stays at zero.
	 */
	public int sighCountdown;
	/**
	 * Pending delayed event; removeDelayEvent marks it finished instead of dropping the reference.
	 */
	public DelayEvent e;

	/**
	 * Set by helloPlayer and cleared when the staff is deselected; while set, step reports the
	 * staff as blocked.
	 */
	public boolean interrupted;
	/**
	 * Set when a greeting arrives while a path is being walked, so that callInPath can start it
	 * later.
	 */
	public boolean breaking;

	public Business business;

	public Furniture myFurniture;

	/**
	 * Effects drawn before the body; step runs their logic and drops each one once it is dead.
	 */
	public ArrayList<BaseBullet> animsBack = new ArrayList<BaseBullet>();
	/**
	 * Effects drawn after the body, between a saved and a restored graphics colour.
	 */
	public ArrayList<BaseBullet> animsFront = new ArrayList<BaseBullet>();

	public boolean inService;

	public boolean isWalkingOut;

	public boolean lastCheckLowEnergy = false;

	public boolean couldSayHello = true;

	public boolean couldSelect = true;
	public boolean couldHideBehindWall = true;

	public boolean QTEClicked = false;

	private boolean borrowed;

	public Callback finishServiceCallback;

	/**
	 * Parallel to backIds: setEnergyDrinkId swaps the id at an index here for the id at the same
	 * index in backIds.
	 */
	public int[] frontIds = { 0, 1, 2, 3, 4, 5, 6, 14, 16, 18, 20, };

	public int[] backIds = { 7, 8, 9, 10, 11, 12, 13, 15, 17, 19, 21, };

	private long lastCheckFaDaiTime;

	private long lastCheckGiftTime;

	private long lastCheckDressTime;

	/**
	 * Decremented on every step without a floor, so it can go negative; the bubble is drawn and
	 * clickable only while it is above zero.
	 */
	public int QTECountDown;
	public int QTECountDownLimit;

	public boolean onPlayerCommand;

	public StaffBean staffBean;
	/**
	 * Outfit scheme values saved in init so that setDaiMao(true) can restore what hiding the
	 * headgear replaced with -1.
	 */
	private int previousDaiId;
	private int previousDaiBackId;

	public boolean daimaoAvailable;

	public boolean isSetManualy;

	public long startWorkTime;

	public float nameWidth;

	public Staff(MGC2MapManager mm, Map map) {
		super(mm, map);
	}

	public Staff(MGC2MapManager mm, Map map, StaffBean staffBean) {
		super(mm, map);
		this.body = new TPlayerr(Sys.avatarRoot + Statics.staffBodyPath,
				Statics.useTimothyBuffer);
		this.staffBean = staffBean;
	}

	public void init() {

		int speed = staffBean.getSpeed();
		int speedMax = 615;
		// Worked example at speed 615: 615*0.15/615 = 0.15, plus 615/1230*0.35*2 = 0.35, so
		// speedMulti is 0.5 and the line speed is 1.5 times the base. At speed 0 both terms are 0
		// and the base speed is used unchanged.
		float speedMulti = speed * 0.15f / speedMax + (float) speed / (speed + speedMax) * 0.35f * 2.0f;
		float lineSpeed = getBaseMoveSpeed() * (1 + speedMulti);

		setLineSpeed(lineSpeed);

		if (staffBean.getUserStaff().isSpecialAvatar()) {
			this.body.setCurrScheme(6, this.staffBean.getId());
		} else {
			this.body.setCurrScheme(2, this.staffBean.getId());
		}
		// Captured before syncClothes runs, because syncClothes may overwrite these slots with -1
		// through setDaiMao.
		previousDaiId = this.body.currScheme[10];

		previousDaiBackId = this.body.currScheme[39];

		// daimaoAvailable is only ever set to true here, and only when that module is visible.
		if (body.ag.modules[10].visible) {
			daimaoAvailable = true;
		}
		syncClothes();
		int id = staffBean.getId();
		StaffDef.StaffDefBean staffDef = StaffDef.datas.get(id);
		if (staffDef.Id == 92) {
			this.showEmo(false);
		}

		mm.font.setSize(20);
		// Measured at size 20, the same size drawName1 sets, so the centring offsets used by both
		// drawName methods agree with the drawn text.
		this.nameWidth = mm.font.getWidth(staffBean.getName());
	}

	public void updateAvatar() {
		if (staffBean.getUserStaff().isSpecialAvatar()) {
			this.body.setCurrScheme(6, this.staffBean.getId());
		} else {
			this.body.setCurrScheme(2, this.staffBean.getId());
		}
	}

	/**
	 * Reapplies the base scheme before covering it, so overlays from an earlier call do not
	 * remain.
	 */
	public void syncClothes() {
		if (staffBean.getUserStaff().isSpecialAvatar()) {
			this.body.setCurrScheme(6, this.staffBean.getId());
		} else {
			this.body.setCurrScheme(2, this.staffBean.getId());
		}
		int id = staffBean.getId();
		// For these three ids a zero clothes value leaves the base clothes alone; every other
		// staff has the clothes overlay applied whatever the value.
		if (id == 86 || id == 87 || id == 88) {
			if (staffBean.getClothesAnim() != 0) {
				this.body.coverScheme(3, staffBean.getClothesAnim());
			}
		} else {
			this.body.coverScheme(3, staffBean.getClothesAnim());
		}
		this.body.coverScheme(4, staffBean.getHeadwearAnim());
		this.body.coverScheme(5, staffBean.getFacewearAnim());
		// Equipped headwear (id other than -1) clears the saved head slots, and no headwear
		// restores them.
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

	public void setMyFurniture(Furniture furniture) {
		this.myFurniture = furniture;
	}

	private float getBaseMoveSpeed() {
		// Star is 1-based while the grade table is indexed from 0; getStar returns 1 when there is
		// no bean.
		StaffGrads.StaffGradsBean staffGradsBean = StaffGrads.datas.get(getStar() - 1);
		return staffGradsBean.BaseSpeed;
	}

	/**
	 * A staff in service is ignored. Otherwise the greeting plays now when standing still, or is
	 * deferred through breaking until the next callInPath call while walking.
	 */
	public void helloPlayer() {
		if (!isInService()) {// 在服务的不打招呼
			interrupted = true;
			if (inPath()) {
				breaking = true;
			} else {
				breaking = false;
				_helloPlayer();
			}
		}
	}

	/**
	 * Drops any path, plays the greeting action, and once it finishes turns from direction 2 to 0
	 * or from 1 to 3 (not for type 103) and goes back to action 0.
	 */
	public void _helloPlayer() {
		clearPath();
		setActionIdModifiedByDirect(142, 1);
		body.setFinishCallback(new PlayerCallback() {
			@Override
			public void callback() {
				if (type != 103) {
					if (direct == 2) {
						setDirection(0);
					} else if (direct == 1) {
						setDirection(3);
					}
				}
				setActionIdModifiedByDirect(0, -1);
			}
		});
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		if (!selected)
			interrupted = false;
	}

	@Override
	public void callInPath() {
		super.callInPath();
		// Runs the greeting that helloPlayer put off because a path was being walked.
		if (breaking) {
			breaking = false;
			_helloPlayer();
		}
	}

	@Override
	public void clear() {
		super.clear();
		// Each effect is cleared before the list is emptied, so attached animations release their
		// own state as well.
		for (int i = 0; i < animsBack.size(); i++) {
			animsBack.get(i).clear();
		}
		animsBack.clear();
		for (int i = 0; i < animsFront.size(); i++) {
			animsFront.get(i).clear();
		}
		animsFront.clear();
	}

	public void addAnimationFront(Animation anim) {
		this.animsFront.add(anim);
	}

	public void addAnimationBack(Animation anim) {
		this.animsBack.add(anim);
	}

	@Override
	public boolean step() {
		boolean b = false;
		// 派对时间不自动说话
		if (!mm.isPartyTime()) {
			if (staffBean != null) {
				// 员工随机自言自语
				if (Tool.getProb(1, 2700)
						&& mm.getCurrentMap().type == map.type) {
					// Word category: a 1-in-10 chance gives 3; otherwise energy of 10 or less
					// gives 2, being in service gives 1, and anything else gives 0.
					int rc = 0;
					if (Tool.getProb(1, 10)) {
						rc = 3;
					} else if (staffBean.getEnergy() <= 10) {
						rc = 2;
					} else if (inService) {
						rc = 1;
					} else {
						rc = 0;
					}
					String content = StaffDef.getRandomWords(
							staffBean.getId(), rc);
					if (!(content == null || content.equals(""))) {
						TalkAnim talkAnim = TalkAnim.newObject(content, this);
						// The bubble goes to the normal animation layer on map type 1 and to the
						// staff-room layer on type 2; other map types show nothing.
						if (map.type == 1) {
							MGC2MapManager.addAnimationNormal(talkAnim);
						} else if (map.type == 2) {
							MGC2MapManager.addAnimation_SR_normal(talkAnim);
						}
					}
				}
			}
		}

		QTECountDown--;

		for (int i = 0; i < animsBack.size(); i++) {
			BaseBullet ab = animsBack.get(i);
			ab.logic();
			if (ab.dead) {
				// Stepping i back after a removal keeps the element that moved into slot i from
				// being skipped.
				animsBack.remove(i);
				i--;
			}
		}
		for (int i = 0; i < animsFront.size(); i++) {
			BaseBullet ab = animsFront.get(i);
			ab.logic();
			if (ab.dead) {
				animsFront.remove(i);
				i--;
			}
		}

		if (sighCountdown > 0) {
			sighCountdown--;
		}

		boolean block = super.step();
		// True means this staff should not take new automatic work this step: the base step
		// blocked, a greeting is under way, or a player command is running.
		if (block || interrupted || onPlayerCommand) {
			b = true;
		}
		return b;
	}

	/**
	 * Counts as in service whenever energy is below 1 or an order is held, whatever the inService
	 * flag says.
	 */
	public boolean isInService() {
		boolean b = true;
		if (staffBean.getEnergy() >= 1 && business == null) {
			b = inService;
		}
		return b;
	}

	@Override
	public void draw(Graphics g) {
		for (int i = 0; i < animsBack.size(); i++) {
			BaseBullet ab = animsBack.get(i);
			ab.paint(g, 0, 0);
		}
		super.draw(g);
		if (effect != null && !effect.isEnd()) {
			// For directions 2 and 3, effect actions 3 and 9 are mirrored horizontally.
			if ((this.direct == 3 || this.direct == 2)
					&& (this.effect.currActionId == 3
							|| this.effect.currActionId == 9)) {
				effect.paintFlipX(g, x, y);
			} else {
				effect.paint(g, x, y);
			}
			effect.playAction();
		}
		if (!mm.visitOthers) {
			if (QTECountDown > 0) {
				float scale = getWorldScale();
				qte.getAction(0).getFrame(0)
						.paintFrame(g, x, y - height - bubbleHeight, 0, true,
								scale, scale);

				g.storeColor();
				g.setColor(0x404040);
				float radius = 54 * scale;

				// Integer sweep of the countdown dial. Example: limit 100 and countdown 75 give
				// (25*360)/100 = 90 degrees. The limit must not be zero here.
				int angle = ((QTECountDownLimit - QTECountDown) * 360)
						/ QTECountDownLimit;
				g.fillArc(x, y - height - bubbleHeight, radius, radius, 90,
						90 + angle);
				g.setStoredColor();

				qte.getAction(0).getFrame(2)
						.paintFrame(g, x, y - height - bubbleHeight, 0, true,
								scale, scale);

				// The icon over the dial follows bubbleType; checkQTE gives the same three values
				// their click behaviour.
				if (bubbleType == 101) {
					qte.getAction(1).getFrame(3)
							.paintFrame(g, x, y - height - bubbleHeight, 0,
									true, scale, scale);
				} else if (bubbleType == 102) {
					qte.getAction(1).getFrame(4)
							.paintFrame(g, x, y - height - bubbleHeight, 0,
									true, scale, scale);
				} else if (bubbleType == 103) {
					qte.getAction(1).getFrame(5)
							.paintFrame(g, x, y - height - bubbleHeight, 0,
									true, scale, scale);
				}
			}
		}
		if (animsFront.size() > 0) {
			g.storeColor();
			for (int i = 0; i < animsFront.size(); i++) {
				BaseBullet ab = animsFront.get(i);
				ab.paint(g, 0, 0);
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
		int height = 160;
		{
			// Borrowed staff show one fixed icon frame; others show the frame indexed by star
			// rank, placed at the left edge of the centred name.
			if (isBorrowed()) {
				mm.staffIconRect
						.getAction(2)
						.getFrame(9)
						.paintFrame(g, x - this.nameWidth * 0.5f + 4, y - height + 4, 0.8f);
			} else {
				mm.staffIconRect
						.getAction(5)
						.getFrame(staffBean.getStar())
						.paintFrame(g, x - this.nameWidth * 0.5f, y - height, 0.8f);
			}
		}
	}

	// 在名字的层上绘制文本部分
	@Override
	public void drawName1(Graphics g) {
		super.drawName1(g);
		{
			int height = 160;
			// 绘制名字
			int nameColor = Color.argb8888(g.a, g.r, g.g, g.b);
			// The border colour comes from bgColor indexed by quality, so quality must fall in
			// 0..5, the six entries of that table.
			int borderColor = Graphics.mixColor(bgColor[staffBean.getQuality()],
					1, 1, 1, g.r);

			mm.font.setSize(20);// 基准是20

			if (!Statics.shadowName) {
				mm.font.drawBorderedStringWidthRGBA(g, staffBean.getName(), x
						+ 20 - this.nameWidth * 0.5f, y - height + 2, 6,
						borderColor, nameColor, 1);
			} else {
				// Shadow mode draws the name twice, first in the border colour and then in the
				// name colour one pixel up and to the left.
				mm.font.drawString(g, staffBean.getName(), x + 20
						- this.nameWidth * 0.5f, y - height + 2, 6,
						borderColor);

				mm.font.drawString(g, staffBean.getName(), x + 19
						- this.nameWidth * 0.5f, y - height + 1, 6,
						nameColor);

			}
		}
	}

	private static int[] bgColor = new int[] { 0x66333333, 0x6600AA00,
			0x660077BB, 0x66BB22BB, 0x66FF3300, 0x66FF69CC };

	private void drawDebug(Graphics g) {
		if (Statics.DEBUG_TILE_ON && staffBean != null) {
			mm.font.setSize(18);

			mm.font.drawBorderedString(g, "uid=" + staffBean.getUid(), x, y
					- 120, 3, 0, 0xff00);

		}
	}

	@Override
	public boolean behindWall() {
		// While a command sets this flag false, the staff stays visible even where the base class
		// would hide it behind a wall.
		if (!couldHideBehindWall) {// 不允许隐身在墙后面
			return false;
		}

		return super.behindWall();
	}

	// 去员工室
	public boolean gotoStaffRoom() {
		// 不允许员工过去
		if (mm.visitOthers)
			return false;

		// All four flags are raised before path-finding, and each failure branch lowers them again
		// before returning false.
		boolean success = false;
		onPlayerCommand = true;

		couldHideBehindWall = false;
		couldSayHello = false;
		inService = true;

		// 如果员工还在店里
		if (map.inStoreArea(getTileX(), getTileY())) {
			// 如果能走到门口
			success = findPath(getTileX(), getTileY(), map.doorTileX,
					map.doorTileY - 1, true);
			if (!success) {
				success = findPath(getTileX(), getTileY(), map.doorTileX,
						map.doorTileY, true);
			}
			if (success) {
				willContinueWalk = true;
				staffBean.setWorkTypeOnShow(7);
				setFinishPathCallback(new Callback() {
					@Override
					public void callback(int command) {
						// Second leg: one tile right, then up to the row just above the map's
						// start row, and then the stair path up.
						int endX = getTileX() + 1;
						int endY = map.getStartYTile() - 1;
						int[][] path = new int[][] { { getTileX(), getTileY() },
								{ getTileX() + 1, getTileY() }, { endX, endY } };
						setTilePath(path);
						willContinueWalk = true;
						setFinishPathCallback(new Callback() {
							@Override
							public void callback(int command) {
								setPath(map.wallManager.getStairPathUp());
								setFinishPathCallback(new Callback() {
									@Override
									public void callback(int command) {
										inService = false;
										staffBean
												.setWorkTypeOnShow(7);
										// On reaching the top, the new work type 7 is sent to the
										// client along with the previous work type.
										mm.client
												.pushWorkChange(
														staffBean.getUid(),
														staffBean.getWorkType(),
														7);
										mm.client
												.changeStaffWorkType(
														new Callback(), false,
														1, null);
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
				return false;
			}
		} else {
			inService = true;
			staffBean.setWorkTypeOnShow(7);
			// Outside the store the path is searched on the outdoor grid dataOut; the finish
			// callback is set before success is checked.
			success = findPath(getTileX(), getTileY(), map.getEndXTile() - 1,
					map.getStartYTile() - 1, map.dataOut, true);
			setFinishPathCallback(new Callback() {
				@Override
				public void callback(int command) {
					int[][] path = map.wallManager.getStairPathUp();
					setPath(path);
					setFinishPathCallback(new Callback() {
						@Override
						public void callback(int command) {
							inService = false;
							onPlayerCommand = false;
							staffBean
									.setWorkTypeOnShow(7);
							mm.client.pushWorkChange(
									staffBean.getUid(),
									staffBean.getWorkType(),
									7);
							mm.client.changeStaffWorkType(new Callback(),
									false, 1, null);
						}
					});
				}
			});
			if (!success) {
				inService = false;
				couldSayHello = true;
				couldHideBehindWall = true;
				onPlayerCommand = false;
				return false;
			}
		}
		return true;
	}

	// 结束在员工室工作，回来
	public void goBackToRestaurant() {
		// 不允许员工过去
		if (mm.visitOthers)
			return;

		onPlayerCommand = true;
		couldSayHello = false;
		couldHideBehindWall = false;
		inService = true;
		// Places the staff at the first point of the stair path down before walking it, so the
		// descent starts at the top of the stairs.
		int[][] path = map.wallManager.getStairPathDown();
		setPosition(path[0][0], path[0][1]);
		setPath(path);
		willContinueWalk = true;
		setFinishPathCallback(new Callback() {
			@Override
			public void callback(int command) {
				int[][] path;
				int endX = map.getEndXTile();
				int endY = map.getStartYTile() - 1;
				path = new int[][] { { getTileX(), getTileY() }, { endX, endY } };
				setTilePath(path);
				willContinueWalk = true;
				setFinishPathCallback(new Callback() {
					@Override
					public void callback(int command) {
						int[] ptOutShop = null;
						// For types 102, 105 and 108 the door cell is set to 0 just for the search
						// and set back to 1 right after, so the outdoor grid keeps the door
						// blocked. If no path reaches the tile left of the door, the row above is
						// tried the same way.
						if (type == 102
								|| type == 108
								|| type == 105) {
							map.dataOut[map.doorTileY][map.doorTileX] = 0;
							boolean rt = findPath(getTileX() + 1, getTileY(),
									map.doorTileX - 1, map.doorTileY,
									map.dataOut, true);
							map.dataOut[map.doorTileY][map.doorTileX] = 1;
							if (!rt) {
								map.dataOut[map.doorTileY - 1][map.doorTileX] = 0;
								findPath(getTileX() + 1, getTileY(),
										map.doorTileX - 1, map.doorTileY - 1,
										map.dataOut, true);
								map.dataOut[map.doorTileY - 1][map.doorTileX] = 1;
							}
						} else if (type == 104) {
							// Type 104 heads for a random tile outside the shop's right side
							// instead.
							ptOutShop = map.getRandomTileOutsideShopRight();
							findPath(getTileX() + 1, getTileY(), ptOutShop[0],
									ptOutShop[1], map.dataOut, true);
						}
						setFinishPathCallback(new Callback() {
							@Override
							public void callback(int command) {
								// Runs only when the last leg ends; the command flags are lowered
								// here.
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

	/**
	 * Walks to the map's start tile, opens the door, takes one tile up, closes the door and calls
	 * callback with 0. If the start tile can't be reached directly, it first goes to two rows
	 * above the bottom-right corner and tries again from there. When both searches fail, only
	 * onPlayerCommand is lowered and callback is never called.
	 */
	public void goToStaffRoomDoor(final Callback callback, final int lastWork) {
		onPlayerCommand = true;
		boolean success = findPath(getTileX(), getTileY(), map.getStartXTile(),
				map.getStartYTile(), true);
		if (success) {
			willContinueWalk = true;
			prepareWalkout();
			// The displayed work type switches to lastWork as soon as the walk begins.
			staffBean.setWorkTypeOnShow(lastWork);
			setFinishPathCallback(new Callback() {
				@Override
				public void callback(int command) {
					map.openDoor();
					// Clears the in-path callback before the final step, so the callInPath
					// greeting hook does not start during the door exit.
					setInPathCallback(null);
					int[][] path = { { getTileX(), getTileY() },// 点
							{ getTileX(), getTileY() - 1 } };// 点
					setTilePath(path);
					setFinishPathCallback(new Callback() {
						@Override
						public void callback(int command) {
							onPlayerCommand = false;
							map.closeDoor();
							callback.callback(0);
						}
					});
				}
			});
		} else {
			boolean sr;
			sr = findPath(getTileX(), getTileY(), map.getEndXTile() - 1,
					map.getEndYTile() - 2, true);
			if (sr) {
				willContinueWalk = true;
				prepareWalkout();
				staffBean.setWorkTypeOnShow(lastWork);
				setFinishPathCallback(new Callback() {
					@Override
					public void callback(int command) {
						// isWalkingOut is lowered while the second search runs and raised again
						// only if it succeeds.
						isWalkingOut = false;
						boolean sr = findPath(map.getEndXTile() - 1,
								map.getEndYTile() - 2, map.getStartXTile(),
								map.getStartYTile(), true);
						if (sr) {
							isWalkingOut = true;
							willContinueWalk = true;
							setFinishPathCallback(new Callback() {
								@Override
								public void callback(int command) {
									map.openDoor();
									setInPathCallback(null);
									int[][] path = { { getTileX(), getTileY() },// 点
											{ getTileX(), getTileY() - 1 } };// 点
									setTilePath(path);
									setFinishPathCallback(new Callback() {
										@Override
										public void callback(int command) {
											onPlayerCommand = false;
											map.closeDoor();
											callback.callback(0);
										}
									});
								}
							});
						} else {
							onPlayerCommand = false;
						}
					}
				});
			} else {
				onPlayerCommand = false;
			}
		}
	}

	/**
	 * Frees whichever seat of myFurniture this staff holds: the main seat, or the second seat of a
	 * tea table. Then it cancels the pending delay event and any action delay.
	 */
	private void prepareWalkout() {
		if (myFurniture != null) {
			if (this.equals(myFurniture.person)) {
				myFurniture.setPersonOff();
			} else if (myFurniture instanceof TeaTable) {
				TeaTable t = (TeaTable) myFurniture;
				if (this.equals(t.person2)) {
					t.setPerson2Off();
				}
			}
		}
		removeDelayEvent();
		actionDelay = 0;
		isWalkingOut = true;
	}

	/**
	 * Being in service clears the flag permanently, not just for this call; it becomes true again
	 * only where a command ends.
	 */
	public boolean couldSayHello() {
		if (inService) {
			couldSayHello = false;
		}
		return couldSayHello;
	}

	// 鼠标点了qte的区域返回true
	@Override
	public boolean inBubbleArea(float tX, float tY) {
		boolean b = false;
		if (showBubble || QTECountDown > 0) {
			float dx = this.x;
			// Hit area is a circle of radius 50*scale centred 100 units above the top of the body.
			float dy = this.y - height - 100;
			float scale = getWorldScale();
			if (Tool.getDistance(tX, tY, dx, dy) < (50 * scale)) {
				b = true;
			}
		}
		return b;
	}

	public void randomMove() {

	}

	// 开始服务业务
	public void doService() {
		inService = true;
	}

	// 形象还显示服务中，但不处理完全结束
	public void stopService() {
		business = null;
		inService = false;
	}

	// 完全结束
	public void finishService() {
		business = null;
		inService = false;
		if (finishServiceCallback != null) {
			finishServiceCallback.callback(0);
			finishServiceCallback = null;
		}
	}

	public void setFinishServiceCallback(Callback callback) {
		finishServiceCallback = callback;
	}

	public void holdOrder(Business business) {
		this.business = business;
	}

	public Business getOrderOnHold() {
		return business;
	}

	// 放弃订单
	public Business giveBackOrder() {
		Business bak = business;
		if (business != null) {
			map.user.businessManager.addBusiness(business);
			business = null;
		}
		inService = false;
		return bak;
	}

	@Override
	public void setDirection(int direct) {
		super.setDirection(direct);
		// Replays the current base action so the sprite matches the new facing.
		setActionIdModifiedByDirect(baseAction);
	}

	public void cancelAction() {
		cancelActionDelay();
		setState(0);
		setActionIdModifiedByDirect(0);
	}

	/**
	 * true restores the head slots saved in init; false hides both by writing -1.
	 */
	public void setDaiMao(boolean b) {
		if (b) {
			this.body.currScheme[10] = previousDaiId;
			this.body.currScheme[39] = previousDaiBackId;
		} else {
			this.body.currScheme[10] = -1;
			this.body.currScheme[39] = -1;
		}
	}

	// 视而不见状态
	public boolean noEnergy() {
		return this.staffBean.getEnergy() <= 0;
	}

	public boolean getAskForGiftProb() {
		boolean rec = false;
		// No check happens within 60 seconds of the last one or while borrowed. The first call
		// only records the time (timeWaited 0, so the chance is 0).
		if (UserBean.getCurrTimeMM() - lastCheckGiftTime < 60000
				|| isBorrowed()) {
			return false;
		}
		if (lastCheckGiftTime == 0) {
			lastCheckGiftTime = UserBean.getCurrTimeMM();
		}
		long timeWaited = (long) ((UserBean.getCurrTimeMM() - lastCheckGiftTime) / 1000L);
		lastCheckGiftTime = UserBean.getCurrTimeMM();
		// Chance = 0.002/(1+heart) per second waited, capped at 0.01. Example: heart 19 and 60 s
		// give 0.0001*60 = 0.006, passed as 60 out of 10000. With 60 s or more, any heart of 11 or
		// less reaches the cap.
		float prob = (2.0f) / ((1 + staffBean.getFavorablityHeart())) * 0.01f
				/ 10.0f * timeWaited;
		if (prob > 0.01f) {
			prob = 0.01f;
		}
		rec = Tool.getProb((int) (prob * 10000), 10000);
		return rec;
	}

	public boolean getAskForDressProb() {
		boolean rec = false;

		if (isBorrowed() || staffBean.isSpecialAvatar()) {
			return false;
		}
		if (staffBean.getId() == 86 || staffBean.getId() == 87
				|| staffBean.getId() == 88)
			return false;

		StaffClothesDef.StaffClothesDefBean staffClothesDefXmlBean = StaffClothesDef.datas
				.get(getId());

		// Returns false when every slot is filled (clothes anim at least 2, face and head anim at
		// least 0), no slot uses currency type 1, and each slot holds the staff's preferred item
		// or the staff has no preference (-1).
		if ((staffBean.getClothesAnim() >= 2
				&& C_DressDef.datas.get(staffBean.getClothesId()).CurrencyType != 1
				&& (staffClothesDefXmlBean.Dress == -1
						|| staffBean.getClothesId() == staffClothesDefXmlBean.Dress))
				&& (staffBean.getFacewearAnim() >= 0
						&& C_FacewearDef.datas.get(staffBean.getFacewearId()).CurrencyType != 1
						&& (staffClothesDefXmlBean.Face == -1
								|| staffBean.getFacewearId() == staffClothesDefXmlBean.Face))
				&& (staffBean.getHeadwearAnim() >= 0
						&& C_HeadwearDef.datas.get(staffBean.getHeadwearId()).CurrencyType != 1
						&& (staffClothesDefXmlBean.Head == -1
								|| staffBean.getHeadwearId() == staffClothesDefXmlBean.Head))) {

			// 已经穿着员工的饰物，不会再索取
			return false;
		}

		if (lastCheckDressTime == 0) {
			lastCheckDressTime = UserBean.getCurrTimeMM();
		}

		// There is no 60-second gate here, so calls close together wait few seconds and get small
		// chances.
		long timeWaited = (long) ((UserBean.getCurrTimeMM() - lastCheckDressTime) / 1000);
		lastCheckDressTime = UserBean.getCurrTimeMM();
		// Chance = (1+heart)/5000 per second, capped at 0.01. Example: heart 0 after 10 s gives
		// 0.002, that is 20 out of 10000; heart 0 reaches the cap after 50 s.
		float prob = ((1 + staffBean.getFavorablityHeart())) / 5000.0f
				* (timeWaited);
		if (prob > 0.01f) {
			prob = 0.01f;
		}
		rec = Tool.getProb((int) (prob * 10000), 10000);

		return rec;
	}

	public boolean getFaDaiProb() {
		boolean rec = false;
		if (UserBean.getCurrTimeMM() - lastCheckFaDaiTime < 60000
				|| isBorrowed()) {
			return false;
		}
		if (lastCheckFaDaiTime == 0) {
			lastCheckFaDaiTime = UserBean.getCurrTimeMM();
		}
		long timeWaited = (long) ((UserBean.getCurrTimeMM() - lastCheckFaDaiTime) / 1000);
		lastCheckFaDaiTime = UserBean.getCurrTimeMM();

		// Example: limit 100 and energy 50 give b = 10 and p = 0.1 + 0.1 = 0.2. After the
		// 60-second gate timeWaited is at least 60, so whenever energy is not above the limit the
		// product is at least 0.2 and the 0.1 cap applies.
		float b = (staffBean.getEnergyLimit() - staffBean.getEnergy()) / 5.0f;
		float p = b / staffBean.getEnergyLimit();
		p += 0.1f;
		float prob = p / 30f * timeWaited;
		if (prob > 0.1f) {
			prob = 0.1f;
		}
		rec = Tool.getProb((int) (prob * 10000), 10000);
		return rec;
	}

	/**
	 * Sets all three check clocks to now, so the next gift and rest checks must wait a full 60
	 * seconds.
	 */
	public void resetQTE() {
		this.lastCheckFaDaiTime = UserBean.getCurrTimeMM();
		this.lastCheckGiftTime = UserBean.getCurrTimeMM();
		this.lastCheckDressTime = UserBean.getCurrTimeMM();
	}

	public int getStar() {
		return staffBean == null ? 1 : staffBean.getStar();
	}

	/**
	 * Handles a click on the countdown bubble. Type 101 plays one of two effect chains, picked at
	 * random, ending in a reward on the HUD and a return to idle. Type 102 opens the gift dialog,
	 * and type 103 opens the discounted clothing dialog for the item getFavDress picks.
	 */
	public void checkQTE() {
		QTECountDown = 0;
		QTEClicked = true;
		if (bubbleType == 101) {
			mm.client.syncMonitor(99, -1, 1);
			actionDelay = 0;
			boolean b = Tool.getRandomBoolean();
			if (b) {
				Animation anim = Animation.newObject(Sys.spriteRoot
						+ "Effects", 26, x, y, flipX);
				this.addAnimationFront(anim);
				// The action delay of 99 holds the staff in place until the effect's finish
				// callback replaces it with the action's own delay.
				this.setActionDelay(99);
				anim.setFinishCallback(new Callback() {
					@Override
					public void callback(int command) {
						// The reward animation is placed in HUD coordinates converted from the
						// staff's map position.
						Vector2 vec2 = StageApplicationAdapter.instance
								.convertPt2HUD(x, y);
						RewardAnim ra = RewardAnim.newObject(26, vec2.x,
								vec2.y, 3, true);
						ra.setMode(1);
						ra.setRotate(true);
						MGC2MapManager.addAnimationHUD(ra);

						setActionIdModifiedByDirect(136, 1);
						setActionDelay(getActionDelay());

						body.setFinishCallback(new PlayerCallback() {

							@Override
							public void callback() {
								Animation anim = Animation.newObject(
										Sys.spriteRoot + "Effects", 5, 4,
										x, y);
								addAnimationFront(anim);
								setActionIdModifiedByDirect(20, 2);

								body.setFinishCallback(new PlayerCallback() {

									@Override
									public void callback() {
										// Final stage: idle state, the subclass hook, then
										// inService is cleared so the staff can be given work
										// again.
										setState(0);
										animAfterAction();
										randomMove();
										inService = false;
									}

								});

							}

						});

					}
				});
			} else {
				Animation anim = Animation.newObject(Sys.spriteRoot
						+ "Effects", 4, x, y, flipX);
				this.addAnimationFront(anim);
				this.setActionDelay(99);
				anim.setFinishCallback(new Callback() {
					@Override
					public void callback(int command) {
						Vector2 vec2 = StageApplicationAdapter.instance
								.convertPt2HUD(x, y);
						RewardAnim ra = RewardAnim.newObject(26, vec2.x,
								vec2.y, 3, true);
						ra.setMode(1);
						ra.setRotate(true);
						MGC2MapManager.addAnimationHUD(ra);
						setActionIdModifiedByDirect(18, 1);
						setActionDelay(getActionDelay());

						body.setFinishCallback(new PlayerCallback() {

							@Override
							public void callback() {
								Animation anim = Animation.newObject(
										Sys.spriteRoot + "Effects", 5, 4,
										x, y);
								addAnimationFront(anim);
								setActionIdModifiedByDirect(20, 2);

								body.setFinishCallback(new PlayerCallback() {

									@Override
									public void callback() {
										setState(0);
										animAfterAction();
										randomMove();
										inService = false;
									}

								});

							}

						});

					}
				});
			}
		}

		else if (bubbleType == 102) {
			MGC2Main.instance.handler.notifyEvents("qte_send_gift_clicked_staff");

			inService = false;
			actionDelay = 0;

			setState(0);
			setActionIdModifiedByDirect(0, -1);
			SendGiftToStaffDialog dialog = new SendGiftToStaffDialog(mm);
			dialog.setStaff(this);
			dialog.setExtraEffect(5);
			MGC2MapManager.addNotification(dialog);
		} else if (bubbleType == 103) {
			MGC2Main.instance.handler.notifyEvents("qte_buy_dress_clicked");

			inService = false;
			actionDelay = 0;

			setState(0);
			setActionIdModifiedByDirect(0, -1);

			DressDefBean xmlBean = getFavDress();
			// If every slot is already satisfied, getFavDress returns null and no dialog opens.
			if (xmlBean != null) {
				BuyDressDiscountDialog dialog = new BuyDressDiscountDialog(mm);
				dialog.setData(xmlBean, this);
				MGC2MapManager.addNotification(dialog);
			}
		}
	}

	/**
	 * Checks clothes, then facewear, then headwear, and stops at the first slot that is empty, too
	 * low, or currency type 1. If the staff has no preference or already wears the preferred item
	 * there, a random item comes from the list for the staff's gender (0 uses the men's lists);
	 * otherwise the preferred item is chosen. The result is null when no slot qualifies.
	 */
	public DressDefBean getFavDress() {
		StaffClothesDef.StaffClothesDefBean staffClothesDefXmlBean = StaffClothesDef.datas
				.get(getId());

		DressDefBean favDef = null;

		if (staffBean.getClothesAnim() < 2
				|| C_DressDef.datas.get(staffBean.getClothesId()).CurrencyType == 1) {
			if (staffClothesDefXmlBean.Dress == -1
					|| (staffBean.getClothesId() == staffClothesDefXmlBean.Dress)) {
				ArrayList<DressDefBean> datas;
				if (staffBean.getGender() == 0) {
					datas = C_DressDef.datasMenCrystalsZeroFavor;
				} else {
					datas = C_DressDef.datasWomenCrystalsZeroFavor;
				}

				favDef = datas.get(Tool.getRandom(datas.size()));

			} else {
				favDef = C_DressDef.datas.get(staffClothesDefXmlBean.Dress);
			}
		} else if (staffBean.getFacewearAnim() < 0
				|| C_FacewearDef.datas.get(staffBean.getFacewearId()).CurrencyType == 1) {
			if (staffClothesDefXmlBean.Face == -1
					|| (staffBean.getFacewearId() == staffClothesDefXmlBean.Face)) {
				ArrayList<DressDefBean> datas;
				if (staffBean.getGender() == 0) {
					datas = C_FacewearDef.datasMenCrystalsZeroFavor;
				} else {
					datas = C_FacewearDef.datasWomenCrystalsZeroFavor;
				}

				favDef = datas.get(Tool.getRandom(datas.size()));
			} else {
				favDef = C_FacewearDef.datas.get(staffClothesDefXmlBean.Face);
			}
		} else if (staffBean.getHeadwearAnim() < 0
				|| C_HeadwearDef.datas.get(staffBean.getHeadwearId()).CurrencyType == 1) {
			if (staffClothesDefXmlBean.Head == -1
					|| (staffBean.getHeadwearId() == staffClothesDefXmlBean.Head)) {
				ArrayList<DressDefBean> datas;
				if (staffBean.getGender() == 0) {
					datas = C_HeadwearDef.datasMenCrystalsZeroFavor;
				} else {
					datas = C_HeadwearDef.datasWomenCrystalsZeroFavor;
				}

				favDef = datas.get(Tool.getRandom(datas.size()));
			} else {
				favDef = C_HeadwearDef.datas.get(staffClothesDefXmlBean.Head);
			}
		}
		return favDef;
	}

	// 某些员工完成动作后会有其他效果
	public void animAfterAction() {

	}

	@Override
	public int getCharacter() {
		StaffDef.StaffDefBean staffDef = StaffDef.datas.get(staffBean.getId());
		return staffDef.Character;
	}

	public boolean isBorrowed() {
		return borrowed;
	}

	public void setBorrowed(boolean borrowed) {
		this.borrowed = borrowed;
	}

	public void setStartWorkTime(long startWorkTime) {
		this.startWorkTime = startWorkTime;
	}

	public void setEnergyDrinkId(int id) {
		// Directions 0 and 3 use the id as given; other directions use the matching back-facing
		// id. For example, 14 sits at index 7 of frontIds, so backIds[7] = 15 is stored. An id not
		// found in frontIds leaves the slot unchanged.
		if (direct == 0 || direct == 3) {
			body.currScheme[85] = id;
		} else {
			for (int i = 0; i < frontIds.length; i++) {
				if (frontIds[i] == id) {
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
