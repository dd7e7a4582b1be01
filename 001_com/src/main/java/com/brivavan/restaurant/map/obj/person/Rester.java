/*
 * Drives an off-duty staff member through idle behaviour in a staff room that has an indoor store
 * area and an outdoor area. step() first cross-checks posture against seating. When the member is
 * in STATE_STAND_BY, it calls randomAction, which either starts a gift or dress QTE or picks a
 * standing animation or a trip to randomly chosen rest furniture. A trip reserves the furniture
 * with setOrdered, paths there with findPath, and registers a finish-path callback that starts the
 * activity. Activities chain animation finish callbacks and DelayEvents queued on map.user, and
 * end by returning to STATE_STAND_BY and walking away. addEnergy and addFavPoint report furniture
 * use to the client and pop a HUD number when the reply id is 0.
 */
package com.brivavan.restaurant.map.obj.person;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.avatar.TPlayerr;
import com.brivavan.engine.animation.normal.PlayerCallback;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.ManagerSettings;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_DressDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_FaceShapeDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HairColorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HairShapeDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.effect.EnergyNumAnim;
import com.brivavan.restaurant.effect.PopRewardAnim;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.CObject;
import com.brivavan.restaurant.map.obj.furniture.Furniture;
import com.brivavan.restaurant.map.obj.staffroom.RIndoor;
import com.brivavan.restaurant.map.obj.staffroom.ROutdoor;
import com.brivavan.restaurant.map.obj.staffroom.objs.ArcadeConsole;
import com.brivavan.restaurant.map.obj.staffroom.objs.CatClimb;
import com.brivavan.restaurant.map.obj.staffroom.objs.CatSofa;
import com.brivavan.restaurant.map.obj.staffroom.objs.DeckChair;
import com.brivavan.restaurant.map.obj.staffroom.objs.DeckChairSmall;
import com.brivavan.restaurant.map.obj.staffroom.objs.DrinkMachine;
import com.brivavan.restaurant.map.obj.staffroom.objs.Easel;
import com.brivavan.restaurant.map.obj.staffroom.objs.MatchTable;
import com.brivavan.restaurant.map.obj.staffroom.objs.NormalSofa;
import com.brivavan.restaurant.map.obj.staffroom.objs.Slide;
import com.brivavan.restaurant.map.obj.staffroom.objs.SnackMachine;
import com.brivavan.restaurant.map.obj.staffroom.objs.TeaTable;
import com.brivavan.restaurant.map.obj.staffroom.unused.TaikoMaster;
import com.brivavan.restaurant.ui.dialog.SetShopManagerDialog;
import com.brivavan.restaurant.userdata.StaffBean;

public class Rester extends Staff {

	/**
	 * Rester states occupy consecutive values starting at 4000, so state - STATE_RESTER_BASE is a
	 * 0-based offset; drawDebug uses that offset to index STATE_STR.
	 */
	public static final int STATE_RESTER_BASE = 4000;
	public static final int STATE_RANDOM_ACTION = STATE_RESTER_BASE;// 随机
	public static final int STATE_WALK_IN = STATE_RESTER_BASE + 1;// 走进屋子
	public static final int STATE_GET_SNACK = STATE_RESTER_BASE + 2;// 获取薯片
	public static final int STATE_GET_DRINK = STATE_RESTER_BASE + 3;// 获取饮料
	public static final int STATE_FIND_NORMAL_SOFA = STATE_RESTER_BASE + 4;//寻找沙发
	public static final int STATE_FIND_CAT_SOFA = STATE_RESTER_BASE + 5;//寻找猫沙发
	public static final int STATE_FIND_TEA_TABLE = STATE_RESTER_BASE + 6;//寻找茶座
	public static final int STATE_FIND_ARCADE_CONSOLE = STATE_RESTER_BASE + 7;//寻找游戏机
	public static final int STATE_FIND_DECK_CHAIR = STATE_RESTER_BASE + 8;//寻找躺椅
	public static final int STATE_FIND_TAIKO_MASTER = STATE_RESTER_BASE + 9;//寻找太鼓达人
	public static final int STATE_VIEW_SCENERY = STATE_RESTER_BASE + 10;//看风景
	public static final int STATE_EAT_LUNCH = STATE_RESTER_BASE + 11;// 吃便当
	public static final int STATE_QTE_DAI = STATE_RESTER_BASE + 12;
	public static final int STATE_QTE_GIFT = STATE_RESTER_BASE + 13;// QTE礼物
	public static final int STATE_QTE_DRESS = STATE_RESTER_BASE + 14;// QTE打扮

	public static final int STATE_FIND_MATCH_TABLE = STATE_RESTER_BASE +15;//寻找桌游
	public static final int STATE_FIND_EASEL = STATE_RESTER_BASE +16;//寻找画架
	public static final int STATE_FIND_SLIDE = STATE_RESTER_BASE +17;//寻找滑梯
	
	/**
	 * Debug labels indexed by state - STATE_RESTER_BASE; the 20 entries cover offsets 0 to 17, and
	 * the entries from offset 12 on are empty, so those states show a blank label.
	 */
	public static final String[] STATE_STR = { "待机", "走进屋子", "获取薯片", "获取饮料", "寻找沙发", "寻找猫沙发", "寻找茶座", "寻找游戏机",
			"寻找躺椅", "寻找太鼓达人", "看风景", "吃便当", "", "", "", "", "","","","" };

	/**
	 * Posture values stored in bodyStatus; BodyStatusStr is indexed by the same numbers.
	 */
	private static final int BS_STAND = 0;
	private static final int BS_SIT = 1;
	private static final int BS_OTHER = 2;// 其他姿态

	/**
	 * Set by setOnSeat, walkAway and each activity, and compared with onSeat by preventMistake on
	 * every step.
	 */
	private int bodyStatus;//身体状态

	/**
	 * Only assigned by the UserInfo constructor; the StaffBean constructor leaves it null.
	 */
	public UserInfo info;

	/**
	 * Snack portions still held: actionEatSnack sets it from Tool.getRandomIn(2, 5) and
	 * actionStand eats one per snack animation; while it is above 0 the stand and walk animations
	 * are swapped for snack-holding variants.
	 */
	public int mySnack;
	public int mySnackId;

	private int emoCountDown = 100;
	private int emoCountDownLimit = 300;

	/**
	 * Colour value read from C_HairColorDef in the UserInfo constructor.
	 */
	private int hairColor;
	public static final int[] hairModules = new int[] { 4, 5, 10, 33, 34, 39 };

	private static final String[] BodyStatusStr = new String[] { "站姿", "坐姿", "其他" };

	/**
	 * Builds a rest-room staff member from saved staff data, leaving appearance setup to the
	 * superclass and init().
	 */
	public Rester(MGC2MapManager manager, Map m, StaffBean obj) {
		super(manager, m, obj);
		type = TYPE_REST_STAFF;
		init();
	}

	/**
	 * Builds a rest-room figure for a user's shop manager, assembling the avatar body from the
	 * user's saved manager settings or, when none are usable, from random default parts.
	 */
	public Rester(MGC2MapManager manager, Map m, UserInfo info) {
		super(manager, m);
		type = TYPE_REST_STAFF;
		this.info = info;

		body = new TPlayerr(Sys.avatarRoot + Statics.staffBodyPath, Statics.useTimothyBuffer);
		ManagerSettings settings = new ManagerSettings();
		// An empty managerStr skips parsing and leaves settings as constructed, so the inited
		// check below decides which branch runs.
		if (!info.managerStr.equals("")) {
			settings.parse(info.managerStr);
		}
		// The flag is inverted: info.gender 0 gives gender 1 (scheme 0 and default row gender ^ 1
		// = 0), and any other value gives gender 0 (scheme 4 and default row 1).
		int gender = info.gender == 0 ? 1 : 0;
		if (settings.inited) {
			body.setCurrScheme(0, gender != 0 ? 0 : 4);
			body.coverScheme(8, C_HairShapeDef.datas.get(settings.hair).AnimID);
			body.coverScheme(9, C_FaceShapeDef.datas.get(settings.face).AnimID);
			body.coverScheme(3, settings.getClothesAnim());
			body.coverScheme(5, settings.getFacewearAnim());
			body.coverScheme(4, settings.getHeadwearAnim());
			hairColor = C_HairColorDef.datas.get(settings.color).HairColor;
		} else {
			// Each appearance part is drawn from the matching gender row of the dialog's default
			// tables, using a random value below the row length as the index.
			int hair = SetShopManagerDialog.defaultHair[gender ^ 1][Tool.getRandom(SetShopManagerDialog.defaultHair[gender ^ 1].length)];
			int face = SetShopManagerDialog.defaultFace[gender ^ 1][Tool.getRandom(SetShopManagerDialog.defaultFace[gender ^ 1].length)];
			int dress = SetShopManagerDialog.defaultDress[gender ^ 1][Tool.getRandom(SetShopManagerDialog.defaultDress[gender ^ 1].length)];
			int color = SetShopManagerDialog.defaultColor[gender ^ 1][Tool.getRandom(SetShopManagerDialog.defaultColor[gender ^ 1].length)];
			body.setCurrScheme(0, gender != 0 ? 0 : 4);
			body.coverScheme(8, C_HairShapeDef.datas.get(hair).AnimID);
			body.coverScheme(9, C_FaceShapeDef.datas.get(face).AnimID);
			body.coverScheme(3, C_DressDef.datas.get(dress).AnimID);
			hairColor = C_HairColorDef.datas.get(color).HairColor;
		}
		// The font size is set before measuring so nameWidth matches text drawn at size 20.
		manager.font.setSize(20);
		nameWidth = manager.font.getWidth(info.nick_name);
	}

	/**
	 * Resets to stand-by, drops the figure on a random shop tile and clears the path so no stale
	 * route from before the move is followed.
	 */
	public void startWorkflow() {// 开始工作

		clearWorkingState();
		int[] loc = map.getRandomTileInShop(false);
		setTile(loc[0], loc[1]);
		clearPath();
	}

	/** 清除工作状态 */
	public void clearWorkingState() {
		// Leaves inService false, so isInService reports the figure as free until a QTE sets it
		// again.
		state = STATE_STAND_BY;
		setActionIdModifiedByDirect(ANIM_STAND_BY);
		inService = false;
	}

	@Override
	public boolean isInService() {
		return inService;
	}

	/**
	 * preventMistake runs before the base step so a bad posture is corrected first. Both a true
	 * result from super.step and beCatched end the step early. Only a figure in STATE_STAND_BY
	 * picks a new random action, and that path returns false.
	 */
	@Override
	public boolean step() {
		preventMistake();
		if (super.step()) {
			return true;
		}
		if (beCatched)
			return true;
		if (state == STATE_STAND_BY) {
			randomAction();
		}
		return false;
	}

	/**
	 * Repairs a mismatch between posture and seating: a sitting posture with no seat makes the
	 * figure walk away (up to 10 tries), and a standing posture with onSeat true just clears
	 * onSeat.
	 */
	private void preventMistake() {// 防止发生错误
		if (bodyStatus == BS_SIT && onSeat == false) {

			// walkAway also forces bodyStatus back to BS_STAND, so this check does not fire again
			// next step even if no path was found.
			walkAway(10);
			return;
		} else if (bodyStatus == BS_STAND && onSeat == true) {

			onSeat = false;// 当前没有坐在椅子上

		}

	}

	@Override
	public void setOnSeat(boolean b, CObject seat) {
		super.setOnSeat(b, seat);
		bodyStatus = b ? BS_SIT : BS_STAND;// 坐姿
	}

	@Override
	public void setActionIdModifiedByDirect(int actionId) {
		if (actionId == 2) {
			if (mySnack > 0) {
				super.setActionIdModifiedByDirect(ANIM_WALK_WITH_FOOD);
				return;
			}
		} else if (actionId == 0) {
			if (mySnack > 0) {
				setActionIdModifiedByDirect(ANIM_STAND_WITH_SNACK);
				return;
			}
		}
		super.setActionIdModifiedByDirect(actionId);
	}

	@Override
	public void setActionIdModifiedByDirect(int actionId, int round, boolean keepTrace) {
		if (actionId == 0) {
			if (mySnack > 0) {
				setActionIdModifiedByDirect(ANIM_STAND_WITH_SNACK, round, keepTrace);
				return;
			}
		}
		super.setActionIdModifiedByDirect(actionId, round, keepTrace);
	}

	/** 随机动作，步态*/
	public void randomAction() {
		if (triggerQTE() == false) {
			if (Tool.getRandomBoolean()) {
				actionStand();
			} else {
				actionMove();
			}
		}
	}

	/**
	 * Tries up to cycles times to path to a random free point in the area the figure is in, store
	 * or outside. A point equal to the current tile, or a null point, uses up a try without
	 * pathing. Posture is set to BS_STAND before the loop, even if every try fails. The result
	 * tells callers whether a route was set; on false they repeat their activity or fall back to
	 * actionStand.
	 */
	private boolean walkAway(int cycles) {// 走开
		bodyStatus = BS_STAND;
		boolean found = false;
		for (int i = 0; i < cycles && !found; i++) {
			if (map.inStoreArea(getTileX(), getTileY())) {// 当前在店面内部
				int[] pts = map.getAvailablePts();
				if (pts != null && (getTileX() != pts[0] || getTileY() != pts[1]))
					found = findPath(getTileX(), getTileY(), pts[0], pts[1]);
			} else {
				int[] pts = map.getAvailablePtsOutside();
				if (pts != null && (getTileX() != pts[0] || getTileY() != pts[1]))
					found = findPath(getTileX(), getTileY(), pts[0], pts[1]);
			}
		}
		return found;
	}

	private void actionMove() {
		// In the store area, values 0 to 9 of Tool.getRandom(20) each choose an indoor activity
		// and any other value just wanders; outside, values 0 to 6 of Tool.getRandom(12) choose an
		// outdoor activity.
		if (map.inStoreArea(getTileX(), getTileY())) {// 当前在店面内部

			int c = Tool.getRandom(20);
			if (c == 0) {
				// The getter has already reserved the sofa for this figure; if no route exists,
				// the reservation is dropped and a 90 delay is set before the next decision.
				final NormalSofa furniture = getNormalSofa();
				if (furniture != null) {
					final boolean done = findPath(getTileX(), getTileY(), furniture.getTileX(), furniture.getTileY(), true);
					if (done) {
						setState(STATE_FIND_NORMAL_SOFA);
						furniture.setOrdered(this);
						setFinishPathCallback(new Callback() {

							@Override
							public void callback(int cbID) {
								actionSit(furniture);

							}
						});
					} else {
						furniture.setOrdered(null);
						setActionDelay(90);
					}
				}
			} else if (c == 1) {
				final CatSofa furniture = getCatSofa();
				if (furniture != null) {
					final boolean done = findPath(getTileX(), getTileY(), furniture.getTileX(), furniture.getTileY(), true);
					if (done) {
						setState(STATE_FIND_CAT_SOFA);
						couldSayHello = false;
						furniture.setOrdered(this);
						setFinishPathCallback(new Callback() {

							@Override
							public void callback(int cbID) {
								actionSitOnCatSofa(furniture);

							}
						});
					} else {
						furniture.setOrdered(null);
						setActionDelay(90);
					}
				}
			} else if (c == 2) {
				final DrinkMachine furniture = getDrinkMachine();
				if (furniture != null) {
					// Machines are approached at their face-to tile rather than their own tile, so
					// the figure ends up standing in front of the machine.
					int[] tmp = furniture.getFaceToTile();
					final boolean done = findPath(getTileX(), getTileY(), tmp[0], tmp[1]);
					if (done) {
						setState(STATE_GET_DRINK);
						setFinishPathCallback(new Callback() {

							@Override
							public void callback(int cbID) {
								actionDrink(furniture);

							}
						});
					} else {
						furniture.setOrdered(null);
						setActionDelay(90);
					}
				}
			} else if (c == 3) {
				final SnackMachine furniture = getSnackMachine();
				if (furniture != null) {
					int[] tmp = furniture.getFaceToTile();
					final boolean done = findPath(getTileX(), getTileY(), tmp[0], tmp[1]);
					if (done) {
						setState(STATE_GET_SNACK);
						setFinishPathCallback(new Callback() {

							@Override
							public void callback(int cbID) {
								actionEatSnack(furniture);

							}
						});
					} else {
						furniture.setOrdered(null);
						setActionDelay(90);
					}
				}
			} else if (c == 4) {
				final ArcadeConsole furniture = getArcadeConsole();
				if (furniture != null) {
					int[] tmp = furniture.getFaceToTile();
					final boolean done = findPath(getTileX(), getTileY(), tmp[0], tmp[1]);
					if (done) {
						setState(STATE_FIND_ARCADE_CONSOLE);
						couldSayHello = false;
						setFinishPathCallback(new Callback() {

							@Override
							public void callback(int cbID) {
								actionPlayArcadeConsole(furniture);

							}
						});
					} else {
						furniture.setOrdered(null);
						setActionDelay(90);
					}
				}
			} else if (c == 5) {
				final TaikoMaster furniture = getTaikoMaster();
				if (furniture != null) {
					int[] tmp = furniture.getFaceToTile();
					final boolean done = findPath(getTileX(), getTileY(), tmp[0], tmp[1]);
					if (done) {
						setState(STATE_FIND_TAIKO_MASTER);
						couldSayHello = false;
						setFinishPathCallback(new Callback() {

							@Override
							public void callback(int cbID) {
								actionPlayTaikoMaster(furniture);

							}
						});
					} else {
						furniture.setOrdered(null);
						setActionDelay(90);
					}
				}
			} else if (c == 6) {
				final TeaTable furniture = getTeaTable();
				if (furniture != null) {
					// orderedPos is true when this figure holds the table's main reservation and
					// false when getTeaTable gave it the second seat. The second seat is two tiles
					// further along y for direct 0 or 2, and along x otherwise; for example, a
					// table at (5,7) with direct 1 gives (7,7).
					final boolean orderedPos = equals(furniture.orderedPerson);
					final boolean done;
					if (orderedPos) {
						done = findPath(getTileX(), getTileY(), furniture.getTileX(), furniture.getTileY(), true);
					} else {
						if (furniture.direct == 0 || furniture.direct == 2) {
							done = findPath(getTileX(), getTileY(), furniture.getTileX(), furniture.getTileY() + 2, true);
						} else {
							done = findPath(getTileX(), getTileY(), furniture.getTileX() + 2, furniture.getTileY(), true);
						}
					}
					if (done) {
						setState(STATE_FIND_TEA_TABLE);
						couldSayHello = false;

						setFinishPathCallback(new Callback() {

							@Override
							public void callback(int cbID) {
								actionSitOnTeaTable(furniture, orderedPos);

							}
						});
					} else {
						// The reservation released on failure matches the slot this figure took:
						// the main one or the second one.
						if (orderedPos) {
							furniture.setOrdered(null);
						} else {
							furniture.setOrdered2(null);
						}
						setActionDelay(90);
					}
				}
			} else if (c == 7) {
				// Walks to the tile two rows above the end tile if it is passable outside, then
				// wanders once on arrival; no state is set, and the findPath result is not
				// checked.
				if (map.passableOutSide(map.getEndXTile(), map.getEndYTile() - 2)) {
					findPath(getTileX(), getTileY(), map.getEndXTile(), map.getEndYTile() - 2, true);
					setFinishPathCallback(new Callback() {

						@Override
						public void callback(int cbID) {
							walkAway(1);
						}
					});
				}
			} else if (c == 8) {
				final CatClimb furniture = getCatClimb();
				if (furniture != null) {
					final int[] xy = new int[2];
					final int direction;
					// The stand tile and facing depend on the climber's orientation: direct 1 or 3
					// uses (x-1, y+1) and faces 3, any other uses (x+1, y-1) and faces 0. For
					// example, a climber at (6,4) with direct 0 is approached from (7,3).
					if (furniture.direct == 1 || furniture.direct == 3) {
						direction = 3;
					} else {
						direction = 0;
					}
					if (furniture.direct == 1 || furniture.direct == 3) {
						xy[0] = furniture.getTileX() - 1;
						xy[1] = furniture.getTileY() + 1;
					} else {
						xy[0] = furniture.getTileX() + 1;
						xy[1] = furniture.getTileY() - 1;
					}
					final boolean done = findPath(getTileX(), getTileY(), xy[0], xy[1]);
					if (done) {
						setState(STATE_GET_SNACK);
						// The facing is applied on arrival, because walking changes direction
						// along the way.
						setFinishPathCallback(new Callback() {
							@Override
							public void callback(int cbID) {
								setDirection(direction);
								actionPlayCatClimb(furniture);

							}
						});
					} else {
						furniture.setOrdered(null);
						setActionDelay(90);
					}
				}
			} else if (c == 9) {
				final MatchTable furniture = getMatchTable();
				if (furniture != null) {
					final boolean orderedPos = equals(furniture.orderedPerson);
					final boolean done;
					if (orderedPos) {
						done = findPath(getTileX(), getTileY(), furniture.getTileX(), furniture.getTileY(), true);
					} else {
						if (furniture.direct == 0 || furniture.direct == 2) {
							done = findPath(getTileX(), getTileY(), furniture.getTileX(), furniture.getTileY() + 2, true);
						} else {
							done = findPath(getTileX(), getTileY(), furniture.getTileX() + 2, furniture.getTileY(), true);
						}
					}
					if (done) {
						setState(STATE_FIND_MATCH_TABLE);
						couldSayHello = false;

						setFinishPathCallback(new Callback() {

							@Override
							public void callback(int cbID) {
								actionSitOnMatchTable(furniture, orderedPos);

							}
						});
					} else {
						// As in the tea table branch, only the reservation slot this figure held
						// is released.
						if (orderedPos) {
							furniture.setOrdered(null);
						} else {
							furniture.setOrdered2(null);
						}
						setActionDelay(90);
					}
				}
			} else {
				walkAway(1);
			}
		} else {// 当前处于店面外部

			int c = Tool.getRandom(12);
			if (c == 0) {//找躺椅
				final DeckChair furniture = getDeckChair();
				if (furniture != null) {
					final boolean done = findPath(getTileX(), getTileY(), furniture.getTileX(), furniture.getTileY(), true);
					if (done) {
						setState(STATE_FIND_DECK_CHAIR);
						furniture.setOrdered(this);
						setFinishPathCallback(new Callback() {

							@Override
							public void callback(int cbID) {
								actionSit(furniture);

							}
						});
					} else {
						furniture.setOrdered(null);
						setActionDelay(90);
					}
				}
			} else if (c == 1) {
				final DeckChairSmall furniture = getDeckChairSmall();
				if (furniture != null) {
					final boolean done = findPath(getTileX(), getTileY(), furniture.getTileX(), furniture.getTileY(), true);
					if (done) {
						setState(STATE_FIND_DECK_CHAIR);
						couldSayHello = false;
						furniture.setOrdered(this);
						setFinishPathCallback(new Callback() {

							@Override
							public void callback(int cbID) {
								actionSit(furniture);

							}
						});
					} else {
						furniture.setOrdered(null);
						setActionDelay(90);
					}
				}
			} else if (c == 2) {//看风景

				// Scenery spots lie either on row y = 15 (facing 0) or on column x = 15 (facing
				// 3), chosen at random.
				if (Tool.getRandomBoolean()) {
					int last = map.tileXSum - 1 - map.getStartXTile();
					int rand = Tool.getRandomIn(0, last);
					// The scan starts at a random offset and wraps by subtracting last. With
					// tileXSum 20 and start 4, last is 15; j = 10 with rand = 12 gives 22, which
					// becomes 7. The first passable, unoccupied tile with a route wins, and break
					// stops the scan.
					for (int j = map.getStartXTile(); j < map.tileXSum; j++) {
						int x = j + rand;
						if (x >= map.tileXSum) {
							x = x - last;
						}
						if (map.passableOutSide(x, 15)) {
							if (map.spriteManager.getPerson(x, 15) == null) {
								if (findPath(getTileX(), getTileY(), x, 15, true)) {
									setState(STATE_VIEW_SCENERY);
									setFinishPathCallback(new Callback() {

										@Override
										public void callback(int cbID) {

											actionSeeGoodView(0);

										}
									});
									break;
								}
							}
						}
					}
				} else {
					int last = map.tileYSum - 1 - map.getStartYTile();
					int rand = Tool.getRandomIn(0, last);
					for (int j = map.getStartYTile(); j < map.tileYSum; j++) {
						int y = j + rand;
						if (y >= map.tileYSum) {
							y = y - last;
						}

						if (map.passableOutSide(15, y)) {
							if (map.spriteManager.getPerson(15, y) == null) {
								if (findPath(getTileX(), getTileY(), 15, y, true)) {
									setState(STATE_VIEW_SCENERY);
									setFinishPathCallback(new Callback() {

										@Override
										public void callback(int cbID) {
											actionSeeGoodView(3);

										}
									});
									break;
								}
							}
						}
					}
				}
			} else if (c == 3) {//吃便当
				// Lunch spots are searched first along row 12, then along column 12. The return
				// after a success skips the column scan. The loop bounds leave out the first and
				// last index of the range.
				int xs = map.tileXSum - 1 - map.getStartXTile();
				int rand = Tool.getRandomIn(0, xs);
				for (int j = map.getStartXTile() + 1; j < map.tileXSum - 1; j++) {
					int x = j + rand;
					if (x >= map.tileXSum) {
						x = x - xs;
					}
					if (map.passableOutSide(x, 12)) {
						if (map.spriteManager.getPerson(x, 12) == null) {
							if (findPath(getTileX(), getTileY(), x, 12, true)) {
								setState(STATE_EAT_LUNCH);
								setFinishPathCallback(new Callback() {

									@Override
									public void callback(int cbID) {

										actionEatLunch(0);

									}
								});
								return;
							}
						}
					}
				}
				int ys = map.tileYSum - 1 - map.getStartYTile();
				rand = Tool.getRandomIn(0, ys);
				for (int j = map.getStartYTile() + 1; j < map.tileYSum - 1; j++) {
					int y = j + rand;
					if (y >= map.tileYSum) {
						y = y - ys;
					}
					if (map.passableOutSide(12, y)) {
						if (map.spriteManager.getPerson(12, y) == null) {
							if (findPath(getTileX(), getTileY(), 12, y, true)) {
								setState(STATE_EAT_LUNCH);
								setFinishPathCallback(new Callback() {

									@Override
									public void callback(int cbID) {

										actionEatLunch(3);

									}
								});
								return;
							}
						}
					}
				}
			} else if (c == 4) {
				// Unlike the other branches, passability is checked with map.passable. Arrival
				// only sets a 90 delay, leaving the state as it was.
				if (map.passable(map.getEndXTile() - 1, map.getEndYTile() - 2)) {
					findPath(getTileX(), getTileY(), map.getEndXTile() - 1, map.getEndYTile() - 2, true);
					setFinishPathCallback(new Callback() {

						@Override
						public void callback(int cbID) {
							setActionDelay(90);
						}
					});
				}
			} else if (c == 5) {//找画架
				final Easel furniture = getEasel();
				if (furniture != null) {
					// Easel orientation sets both the stand tile and the facing: direct 1 or 3
					// stands at (x+1, y) facing 1, any other stands at (x, y+1) facing 2.
					int direction = furniture.direct == 1 || furniture.direct == 3 ? 1 : 2;
					int x = furniture.direct == 1 || furniture.direct == 3 ? furniture.getTileX() + 1
							: furniture.getTileX();
					int y = furniture.direct == 1 || furniture.direct == 3 ? furniture.getTileY()
							: furniture.getTileY() + 1;
					final boolean done = findPath(getTileX(), getTileY(), x, y, true);
					if (done) {
						setState(STATE_FIND_EASEL);
						couldSayHello = false;
						furniture.setOrdered(this);
						// direction is copied into a final local so the anonymous callback can
						// capture it.
						final int resterDir = direction;
						setFinishPathCallback(new Callback() {

							@Override
							public void callback(int cbID) {
								setDirection(resterDir);
								actionPaint(furniture);

							}
						});
					} else {
						furniture.setOrdered(null);
						setActionDelay(90);
					}
				}
			} else if (c == 6) {//找滑梯
				final Slide furniture = getSlide();
				if (furniture != null) {
					// The slide is entered from the tile just before it: (x-1, y) for direct 1 or
					// 3, otherwise (x, y-1). actionPlaySlide later places the figure 3 tiles past
					// the slide's tile on the same axis.
					int x = furniture.direct == 1 || furniture.direct == 3 ? furniture.getTileX() - 1
							: furniture.getTileX();
					int y = furniture.direct == 1 || furniture.direct == 3 ? furniture.getTileY()
							: furniture.getTileY() - 1;
					final boolean done = findPath(getTileX(), getTileY(), x, y, true);
					if (done) {
						setState(STATE_FIND_SLIDE);
						couldSayHello = false;
						furniture.setOrdered(this);
						setFinishPathCallback(new Callback() {

							@Override
							public void callback(int cbID) {
								actionPlaySlide(furniture);

							}
						});
					} else {
						furniture.setOrdered(null);
						setActionDelay(90);
					}
				}
			} else {//走开
				walkAway(1);
			}
		}
	}

	/**
	 * Runs a three-stage play: the ready animation plays once, the play animation 10 rounds, and
	 * the finish animation once. Each stage's finish callback starts the next. The last stage
	 * awards favour, releases the machine, returns to stand-by and wanders once.
	 */
	private void actionPlayTaikoMaster(final TaikoMaster furniture) {// 玩游戏
		couldSayHello = false;
		faceTo(furniture);
		setMyFurniture(furniture);
		furniture.setPersonOn(this);
		setActionIdModifiedByDirect(ANIM_READY_TO_PLAY_GAMAE, 1, true);
		bodyStatus = BS_OTHER;
		body.setFinishCallback(new PlayerCallback() {

			@Override
			public void callback() {
				setActionIdModifiedByDirect(ANIM_PLAY_GAMAE, 10, true);
				body.setFinishCallback(new PlayerCallback() {

					@Override
					public void callback() {
						setActionIdModifiedByDirect(ANIM_PLAY_GAME_FINISH, 1, true);
						body.setFinishCallback(new PlayerCallback() {

							@Override
							public void callback() {
								addFavPoint(furniture);
								couldSayHello = true;
								setState(STATE_STAND_BY);
								furniture.setPersonOff();
								furniture.setOrdered(null);
								walkAway(1);
							}
						});
					}
				});
			}
		});
	}

	/**
	 * Idle animations are allowed only in a standing posture; a seated figure just logs a message.
	 * Each chosen animation sets a delay of its length times rounds plus 90.
	 */
	private void actionStand() {// 站立时候的动作
		if (bodyStatus == BS_STAND) {
			int c = Tool.getRandom(5);
			if (c == 0) {
				int round;
				int destTime = 300;
				// The phone loop is sized to about 300 by dividing by the length of action 92 with
				// integer division; for example, a length of 70 gives 4 rounds.
				int actionTime = body.getAction(92).getActionTime();
				round = destTime / actionTime;
				setActionIdModifiedByDirect(ANIM_PLAY_PHONE, round, false);
				setActionDelay(body.getActionTime() * round + 90);

			} else if (c == 1) {
				setActionIdModifiedByDirect(ANIM_STUPIED, 1, false);
				setActionDelay(body.getActionTime() + 90);

			} else if (c == 2 && mySnack > 0) {// 吃零食
				setActionIdModifiedByDirect(ANIM_EAT_SNACK, 2, false);
				setActionDelay(body.getActionTime() * 2 + 90);
				mySnack--;
			} else if (c == 3) {
				setActionIdModifiedByDirect(ANIM_SLEEPY, 1, false);
				setActionDelay(body.getActionTime() + 90);
			} else {
				// The stand-by case calls the superclass directly and returns before the
				// DelayEvent, so nothing is queued to reset it.
				super.setActionIdModifiedByDirect(ANIM_STAND_BY, 3, false);
				setActionDelay(body.getActionTime() * 3 + 90);
				return;
			}
			// After the animation delay, the figure returns to three rounds of stand-by; the event
			// is kept in e and queued on the user's event list.
			e = new DelayEvent(actionDelay, 4) {

				@Override
				public void doAction() {
					setActionIdModifiedByDirect(ANIM_STAND_BY, 3, false);
					setActionDelay(body.getActionTime() * 3 + 90);
				}
			};
			map.user.events.add(e);
		} else if (bodyStatus == BS_SIT) {
			System.out.println("坐着无法执行站着的动作");
		}
	}

	/**
	 * Sits on reserved furniture using one of three random poses, each sized to about 20 * 60 or
	 * 30 * 60 by dividing by a reference action's length. When the delay ends, a coin flip either
	 * sits again or tries to leave. Leaving successfully grants energy and frees the seat. If no
	 * route is found, the figure sits again, so it stays seated until a path opens.
	 */
	private void actionSit(final Furniture furniture) {
		couldSayHello = false;
		setMyFurniture(furniture);
		furniture.setPersonOn(this);
		setDirection(furniture.direct);
		int round;
		int r = Tool.getRandom(3);
		if (r == 0) {
			int destTime = 20 * 60;
			int actionTime = body.getAction(94).getActionTime();
			round = destTime / actionTime;
			setActionIdModifiedByDirect(ANIM_PLAY_PHONE_SIT, round, false);
			setActionDelay(body.getActionTime() * round + 90);
		} else if (r == 1) {
			int destTime = 30 * 60;
			int actionTime = body.getAction(102).getActionTime();
			round = destTime / actionTime;
			setActionIdModifiedByDirect(ANIM_LAY_DOWN, round, false);
			setActionDelay(body.getActionTime() * round + 90);
		} else {
			int destTime = 20 * 60;
			int actionTime = body.getAction(6).getActionTime();
			round = destTime / actionTime;
			setActionIdModifiedByDirect(ANIM_SITDOWN, round, false);
			setActionDelay(body.getActionTime() * round + 90);
		}

		e = new DelayEvent(actionDelay, 4) {

			@Override
			public void doAction() {
				if (Tool.getRandomBoolean()) {
					actionSit(furniture);
				} else {
					//第一种情况：成功行走离开店面
					//第二种情况：不能离开/无寻找路径，继续坐标不动
					if (walkAway(10)) {
						addEnergy(furniture);
						couldSayHello = true;
						setState(STATE_STAND_BY);
						furniture.setPersonOff();
						setActionIdModifiedByDirect(ANIM_STAND_BY);
					} else {
						actionSit(furniture);
					}
				}
			}
		};
		map.user.addEvent(e, true);
		// Posture is set to sitting only after the event is queued; preventMistake compares it
		// with onSeat on later steps.
		bodyStatus = BS_SIT;
	}

	/**
	 * Repeats the paint loop the same way as actionSit, with a single painting animation.
	 * setActionId is used here, so the direction-based snack remapping does not apply. The posture
	 * is recorded as sitting.
	 */
	private void actionPaint(final Furniture furniture) {// 画画
		couldSayHello = false;
		setMyFurniture(furniture);
		furniture.setPersonOn(this);
		int round;
		int destTime = 20 * 60;
		int actionTime = body.getAction(192).getActionTime();
		round = destTime / actionTime;
		setActionId(ANIM_DRAW_PAINTING, round);
		setActionDelay(body.getActionTime() * round + 90);

		e = new DelayEvent(actionDelay, 4) {

			@Override
			public void doAction() {
				//第一种情况：继续画画
				//第二种情况：不能离开
				//第三种情况：成功行走离开店面
				if (Tool.getRandomBoolean()) {
					actionPaint(furniture);
				} else {
					if (walkAway(10)) {
						addEnergy(furniture);
						couldSayHello = true;
						setState(STATE_STAND_BY);
						furniture.setPersonOff();
						setActionIdModifiedByDirect(ANIM_STAND_BY);
					} else {
						actionPaint(furniture);
					}
				}
			}
		};
		map.user.addEvent(e, true);
		bodyStatus = BS_SIT;
	}

	/**
	 * Three stages like the taiko play, but the machine's playing flag is true from the end of the
	 * ready animation until the final DelayEvent. The play length is 20 * 60 divided by the length
	 * of action 116. If walking away fails, actionStand runs; it finds BS_STAND because walkAway
	 * set it.
	 */
	private void actionPlayArcadeConsole(final ArcadeConsole furniture) {
		couldSayHello = false;
		faceTo(furniture);

		setActionIdModifiedByDirect(ANIM_READY_TO_PLAY_GAMAE, 1, true);
		bodyStatus = BS_OTHER;
		body.setFinishCallback(new PlayerCallback() {

			@Override
			public void callback() {

				furniture.setPlaying(true);
				int round;
				int destTime = 20 * 60;
				int actionTime = body.getAction(116).getActionTime();
				round = destTime / actionTime;

				setActionIdModifiedByDirect(ANIM_PLAY_GAMAE, round, true);
				body.setFinishCallback(new PlayerCallback() {

					@Override
					public void callback() {
						setActionIdModifiedByDirect(ANIM_PLAY_GAME_FINISH, 1, true);
						setActionDelay(body.getActionTime() + 90);
						e = new DelayEvent(actionDelay, 4) {

							@Override
							public void doAction() {
								addFavPoint(furniture);
								couldSayHello = true;
								setState(STATE_STAND_BY);
								furniture.setPlaying(false);
								furniture.setOrdered(null);
								if (!walkAway(10)) {
									actionStand();
								}
							}
						};

						map.user.addEvent(e, true);
					}
				});
			}
		});
	}

	/**
	 * Four slide stages are chained through finish callbacks, and couldSelect stays false
	 * throughout. At the end, the figure is moved 3 tiles past the slide along its axis, gains
	 * favour and releases the slide before walking away.
	 */
	private void actionPlaySlide(final Slide furniture) {// 滑滑梯
		couldSayHello = false;
		couldSelect = false;
		furniture.setPersonOn(this);
		setActionId(ANIM_PLAY_SLIDE_1, -1);
		bodyStatus = BS_OTHER;
		body.setFinishCallback(new PlayerCallback() {

			@Override
			public void callback() {

				setActionId(ANIM_PLAY_SLIDE_2, 1);
				body.setFinishCallback(new PlayerCallback() {

					@Override
					public void callback() {
						setActionId(ANIM_PLAY_SLIDE_3, -1);
						body.setFinishCallback(new PlayerCallback() {

							@Override
							public void callback() {
								setActionId(ANIM_PLAY_SLIDE_4, 1);
								body.setFinishCallback(new PlayerCallback() {

									@Override
									public void callback() {
										furniture.setPersonOff();
										if (furniture.direct == 1 || furniture.direct == 3) {
											setTile(furniture.getTileX() + 3, furniture.getTileY());
										} else {
											setTile(furniture.getTileX(), furniture.getTileY() + 3);
										}
										addFavPoint(furniture);
										couldSayHello = true;
										couldSelect = true;
										setState(STATE_STAND_BY);

										furniture.setOrdered(null);
										if (!walkAway(10)) {
											actionStand();
										}
									}
								});
							}
						});
					}
				});
			}
		});
	}

	/**
	 * Boys use animations 150 to 152 and girls 153 to 155 for the start, loop and end of the meal.
	 * The loop count is always derived from the length of action 151, for both genders.
	 */
	private void actionEatLunch(final int direction) {// 吃便当
		couldSayHello = false;
		setDirection(direction);
		setActionIdModifiedByDirect(staffBean.isBoy() ? 150 : 153, 1, true);
		body.setFinishCallback(new PlayerCallback() {

			@Override
			public void callback() {
				int destTime = 30 * 60;
				int actionTime = body.getAction(151).getActionTime();

				int rount = destTime / actionTime;

				setActionIdModifiedByDirect(staffBean.isBoy() ? 151 : 154, rount, true);
				body.setFinishCallback(new PlayerCallback() {

					@Override
					public void callback() {
						setActionIdModifiedByDirect(staffBean.isBoy() ? 152 : 155, 1, true);
						// The delay covers the end animation exactly, with no 90 margin, before
						// the figure returns to stand-by.
						setActionDelay(body.getActionTime());
						e = new DelayEvent(actionDelay, 4) {

							@Override
							public void doAction() {
								couldSayHello = true;
								setState(STATE_STAND_BY);
								if (!walkAway(10)) {
									actionStand();
								}
							}
						};
						map.user.addEvent(e, true);
					}
				});
			}
		});
		bodyStatus = BS_STAND;
	}

	/**
	 * Holds the view for 60 * 15, either facing the given direction or, at random, turned the
	 * other way with the second animation. Only directions 0 and 3 are swapped with each other;
	 * any other direction is kept as it is.
	 */
	private void actionSeeGoodView(final int direction) {// 看风景

		setActionDelay(60 * 15);

		if (Tool.getRandomBoolean()) {
			setDirection(direction);
			setActionIdModifiedByDirect(ANIM_VIEW_SCENERY, 1, true);
		} else {
			if (direction == 0) {
				setDirection(3);
			} else if (direction == 3) {
				setDirection(0);
			}
			setActionIdModifiedByDirect(ANIM_VIEW_SCENERY2, 1, true);
		}
		e = new DelayEvent(60 * 15, 4) {

			@Override
			public void doAction() {
				couldSayHello = true;
				setState(STATE_STAND_BY);
				if (!walkAway(10)) {
					actionStand();
				}
			}
		};
		map.user.addEvent(e, true);
		bodyStatus = BS_STAND;
	}

	/**
	 * Plays the cat animation 30 rounds. The finish callback then releases the climber, awards
	 * favour and sends the figure off.
	 */
	private void actionPlayCatClimb(final CatClimb furniture) {// 猫爬架
		couldSayHello = false;
		setActionIdModifiedByDirect(ANIM_PLAY_CAT, 30, true);
		furniture.setPersonOn(this);

		body.setFinishCallback(new PlayerCallback() {
			@Override
			public void callback() {
				furniture.setPersonOff();
				addFavPoint(furniture);
				couldSayHello = true;
				setState(STATE_STAND_BY);
				furniture.setOrdered(null);
				if (!walkAway(10)) {
					actionStand();
				}
			}
		});
		bodyStatus = BS_STAND;
	}

	/**
	 * The fetch animation is set before mySnack is filled, so it does not get the snack-holding
	 * swap. Later stand and walk animations do, until actionStand has used up the portions.
	 */
	private void actionEatSnack(final SnackMachine furniture) {// 吃薯片
		couldSayHello = false;
		faceTo(furniture);//转向机器
		setActionIdModifiedByDirect(ANIM_GET_PROMOTE, 1, true);
		mySnack = Tool.getRandomIn(2, 5);
		body.setFinishCallback(new PlayerCallback() {

			@Override
			public void callback() {

				setActionIdModifiedByDirect(ANIM_EAT_SNACK, 1, true);
				setActionDelay(body.getActionTime() + 90);
				e = new DelayEvent(actionDelay, 4) {

					@Override
					public void doAction() {
						addEnergy(furniture);
						couldSayHello = true;
						setState(STATE_STAND_BY);

						furniture.setOrdered(null);
						if (!walkAway(10)) {
							actionStand();
						}
					}
				};
				map.user.addEvent(e, true);
			}
		});
		bodyStatus = BS_STAND;
	}

	/**
	 * Two chained DelayEvents: the first waits out the fetch animation and then sets the drink id
	 * and drink animation; the second waits out the drink, then grants energy and releases the
	 * machine.
	 */
	private void actionDrink(final DrinkMachine furniture) {// 喝饮料
		couldSayHello = false;
		faceTo(furniture);
		setActionIdModifiedByDirect(ANIM_GET_PROMOTE, 1, true);
		setActionDelay(body.getActionTime());
		e = new DelayEvent(actionDelay, 4) {

			@Override
			public void doAction() {
				setEnergyDrinkId(furniture.drinkId);
				setActionIdModifiedByDirect(ANIM_DRINK, 1, true);
				setActionDelay(body.getActionTime());
				e = new DelayEvent(actionDelay, 4) {

					@Override
					public void doAction() {
						addEnergy(furniture);
						couldSayHello = true;
						setState(STATE_STAND_BY);

						furniture.setOrdered(null);
						if (!walkAway(10)) {
							actionStand();
						}
					}
				};
				map.user.addEvent(e, true);
			}
		};
		map.user.addEvent(e, true);
		bodyStatus = BS_STAND;
	}

	/**提升能量*/
	public void addEnergy(final Furniture furniture) {
		final FurnitureDefBean def = mm.user.getFurnitureDefBean(furniture.storageBean, map.type == 3);
		if (def != null) {
			mm.client.useFurniture(furniture.storageBean, staffBean, new Callback() {

				@Override
				public void callback(int id) {
					if (id == 0) {
						// The number animation is posted to the libGDX application thread and
						// placed at the HUD point above the figure's head, (x, y - height).
						Gdx.app.postRunnable(new Runnable() {

							@Override
							public void run() {
								int value = def.EffectSum;
								Vector2 vec = StageApplicationAdapter.instance.convertPt2HUD(x, y - height);
								MGC2MapManager.addAnimation_SR_HUD(new EnergyNumAnim(value, vec.x, vec.y));
							}
						});
					}
				}
			});
		}
	}

	/**提升好感点*/
	public void addFavPoint(final Furniture furniture) {

		final FurnitureDefBean def = mm.user.getFurnitureDefBean(furniture.storageBean, map.type == 3);
		if (def != null) {
			mm.client.useFurniture(furniture.storageBean, staffBean, new Callback() {

				@Override
				public void callback(int id) {
					if (id == 0) {
						int value = def.EffectSum;
						Vector2 vec = StageApplicationAdapter.instance.convertPt2HUD(x, y - height);
						MGC2MapManager.addAnimation_SR_HUD(PopRewardAnim.newObject(20, value, vec.x, vec.y));

					}
				}
			});
		}
	}

	/**
	 * Seats the figure holding the cat for about 30 * 60 and covers avatar scheme 11 with the
	 * sofa's tail id. Unlike actionSit, it never sits again by chance; it repeats only while
	 * walkAway finds no route. The cast needs the furniture to be a CatSofa.
	 */
	private void actionSitOnCatSofa(final Furniture furniture) {// 坐猫沙发
		couldSayHello = false;
		setMyFurniture(furniture);
		furniture.setPersonOn(this);
		setDirection(furniture.direct);
		int destTime = 30 * 60;
		int actionTime = body.getAction(108).getActionTime();
		int rount = destTime / actionTime;
		setActionIdModifiedByDirect(ANIM_HOLD_CAT, rount, true);
		setActionDelay(body.getActionTime() * rount + 90);
		CatSofa catSofa = (CatSofa) furniture;
		body.coverScheme(11, catSofa.tailId);
		e = new DelayEvent(actionDelay, 4) {

			@Override
			public void doAction() {
				//第一种情况：成功行走离开店面
				//第二种情况：不能离开/无寻找路径，继续坐标不动
				if (walkAway(10)) {
					addFavPoint(furniture);
					couldSayHello = true;
					setState(STATE_STAND_BY);
					furniture.setPersonOff();
				} else {
					actionSitOnCatSofa(furniture);
				}
			}
		};
		map.user.addEvent(e, true);
		bodyStatus = BS_OTHER;
	}

	/**
	 * orderedPos picks which seat is taken and later freed: setPersonOn or setPersonOff for the
	 * main reservation, and setPerson2On or setPerson2Off for the second seat. One of three poses
	 * is chosen, sized to about 30 * 60 or 15 * 60. The figure stays seated until walkAway finds a
	 * route.
	 */
	private void actionSitOnTeaTable(final TeaTable furniture, final boolean orderedPos) {
		couldSayHello = false;
		setMyFurniture(furniture);
		if (orderedPos) {
			furniture.setPersonOn(this);
		} else {
			furniture.setPerson2On(this);
		}
		int round;
		int r = Tool.getRandom(3);
		if (r == 0) {
			int destTime = 30 * 60;
			int actionTime = body.getAction(124).getActionTime();
			round = destTime / actionTime;
			setActionIdModifiedByDirect(ANIM_SIT_KNEE, round, true);
			setActionDelay(body.getActionTime() * round + 90);
		} else if (r == 1) {
			int destTime = 15 * 60;
			int actionTime = body.getAction(126).getActionTime();
			round = destTime / actionTime;
			setActionIdModifiedByDirect(ANIM_SIT_KNEE_DRINK_TEA, round, true);
			setActionDelay(body.getActionTime() * round + 90);
		} else if (r == 2) {
			int destTime = 15 * 60;
			int actionTime = body.getAction(130).getActionTime();
			round = destTime / actionTime;
			setActionIdModifiedByDirect(ANIM_SIT_READ_BOOK, round, true);
			setActionDelay(body.getActionTime() * round + 90);
		}
		e = new DelayEvent(actionDelay, 4) {

			@Override
			public void doAction() {
				if (walkAway(10)) {
					addEnergy(furniture);
					couldSayHello = true;
					setState(STATE_STAND_BY);
					if (orderedPos) {
						furniture.setPersonOff();
					} else {
						furniture.setPerson2Off();
					}
				} else {
					actionSitOnTeaTable(furniture, orderedPos);
				}
			}
		};
		map.user.addEvent(e, true);
		bodyStatus = BS_OTHER;
	}

	/**
	 * Same seat handling as the tea table, with two random poses: plain sitting for about 30 * 60
	 * or the match animation for about 15 * 60.
	 */
	private void actionSitOnMatchTable(final MatchTable furniture, final boolean orderedPos) {
		couldSayHello = false;
		setMyFurniture(furniture);
		if (orderedPos) {
			furniture.setPersonOn(this);
		} else {
			furniture.setPerson2On(this);
		}
		int round;
		int r = Tool.getRandom(2);
		if (r == 0) {
			int destTime = 30 * 60;
			int actionTime = body.getAction(6).getActionTime();
			round = destTime / actionTime;
			setActionIdModifiedByDirect(ANIM_SITDOWN, round, true);
			setActionDelay(body.getActionTime() * round + 90);
		} else if (r == 1) {
			int destTime = 15 * 60;
			int actionTime = body.getAction(194).getActionTime();
			round = destTime / actionTime;
			setActionIdModifiedByDirect(ANIM_SIT_MATCH, round, true);
			setActionDelay(body.getActionTime() * round + 90);
		}
		e = new DelayEvent(actionDelay, 4) {

			@Override
			public void doAction() {
				if (walkAway(10)) {
					addEnergy(furniture);
					couldSayHello = true;
					setState(STATE_STAND_BY);
					if (orderedPos) {
						furniture.setPersonOff();
					} else {
						furniture.setPerson2Off();
					}
				} else {
					actionSitOnMatchTable(furniture, orderedPos);
				}
			}
		};
		map.user.addEvent(e, true);
		bodyStatus = BS_OTHER;
	}

	/**
	 * Scans the outdoor list once, starting at a random index and wrapping with i % size; for
	 * example, size 5 and start 3 visits 3, 4, 0, 1, 2. The first deck chair whose tile has no
	 * person and that is usable is reserved for this figure and returned. Otherwise the method
	 * returns null.
	 */
	private DeckChair getDeckChair() {
		int size = map.furnitureManager.rOutdoor.size();
		int tmp = Tool.getRandom(size);
		for (int i = tmp; i < size + tmp; i++) {
			ROutdoor ro = map.furnitureManager.rOutdoor.get(i % size);
			if (ro instanceof DeckChair) {
				if (map.spriteManager.getPerson(ro.tileX, ro.tileY) == null) {
					DeckChair furniture1 = (DeckChair) ro;
					if (furniture1.couldUse()) {
						furniture1.setOrdered(this);
						return furniture1;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Same wrapping scan as getDeckChair, for slides.
	 */
	private Slide getSlide() {
		int size = map.furnitureManager.rOutdoor.size();
		int tmp = Tool.getRandom(size);
		for (int i = tmp; i < size + tmp; i++) {
			ROutdoor ro = map.furnitureManager.rOutdoor.get(i % size);
			if (ro instanceof Slide) {
				if (map.spriteManager.getPerson(ro.tileX, ro.tileY) == null) {
					Slide furniture1 = (Slide) ro;
					if (furniture1.couldUse()) {
						furniture1.setOrdered(this);
						return furniture1;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Same wrapping scan as getDeckChair, for easels.
	 */
	private Easel getEasel() {
		int size = map.furnitureManager.rOutdoor.size();
		int tmp = Tool.getRandom(size);
		for (int i = tmp; i < size + tmp; i++) {
			ROutdoor ro = map.furnitureManager.rOutdoor.get(i % size);
			if (ro instanceof Easel) {
				if (map.spriteManager.getPerson(ro.tileX, ro.tileY) == null) {
					Easel furniture1 = (Easel) ro;
					if (furniture1.couldUse()) {
						furniture1.setOrdered(this);
						return furniture1;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Same wrapping scan as getDeckChair, for small deck chairs.
	 */
	private DeckChairSmall getDeckChairSmall() {
		int size = map.furnitureManager.rOutdoor.size();
		int tmp = Tool.getRandom(size);
		for (int i = tmp; i < size + tmp; i++) {
			ROutdoor ro = map.furnitureManager.rOutdoor.get(i % size);
			if (ro instanceof DeckChairSmall) {
				if (map.spriteManager.getPerson(ro.tileX, ro.tileY) == null) {
					DeckChairSmall furniture1 = (DeckChairSmall) ro;
					if (furniture1.couldUse()) {
						furniture1.setOrdered(this);
						return furniture1;
					}
				}
			}
		}
		return null;
	}

	/**
	 * For each tea table, the main seat is taken if it is usable and its tile is free. Otherwise
	 * the second seat is taken if couldUse2 is true and its offset tile is free; the offset is two
	 * tiles along y for direct 0 or 2 and along x otherwise. The reservation slot used here is
	 * what actionMove detects through orderedPerson.
	 */
	private TeaTable getTeaTable() {
		int size = map.furnitureManager.rIndoor.size();
		int tmp = Tool.getRandom(size);
		for (int i = tmp; i < size + tmp; i++) {
			RIndoor ri = map.furnitureManager.rIndoor.get(i % size);
			if (ri instanceof TeaTable) {
				TeaTable furniture1 = (TeaTable) ri;
				if (furniture1.couldUse() && map.spriteManager.getPerson(ri.tileX, ri.tileY) == null) {
					furniture1.setOrdered(this);
					return furniture1;
				} else if (furniture1.couldUse2()) {
					if (furniture1.direct == 0 || furniture1.direct == 2) {
						if (map.spriteManager.getPerson(ri.tileX, ri.tileY + 2) == null) {
							furniture1.setOrdered2(this);
							return furniture1;
						}
					} else {
						if (map.spriteManager.getPerson(ri.tileX + 2, ri.tileY) == null) {
							furniture1.setOrdered2(this);
							return furniture1;
						}
					}

				}
			}
		}
		return null;
	}

	/**
	 * Same two-seat selection as getTeaTable, applied to match tables.
	 */
	private MatchTable getMatchTable() {
		int size = map.furnitureManager.rIndoor.size();
		int tmp = Tool.getRandom(size);
		for (int i = tmp; i < size + tmp; i++) {
			RIndoor ri = map.furnitureManager.rIndoor.get(i % size);
			if (ri instanceof MatchTable) {
				MatchTable furniture1 = (MatchTable) ri;
				if (furniture1.couldUse() && map.spriteManager.getPerson(ri.tileX, ri.tileY) == null) {
					furniture1.setOrdered(this);
					return furniture1;
				} else if (furniture1.couldUse2()) {
					if (furniture1.direct == 0 || furniture1.direct == 2) {
						if (map.spriteManager.getPerson(ri.tileX, ri.tileY + 2) == null) {
							furniture1.setOrdered2(this);
							return furniture1;
						}
					} else {
						if (map.spriteManager.getPerson(ri.tileX + 2, ri.tileY) == null) {
							furniture1.setOrdered2(this);
							return furniture1;
						}
					}

				}
			}
		}
		return null;
	}

	/**
	 * Unlike the seat getters, only couldUse is checked here, not whether a person stands on the
	 * machine's tile.
	 */
	private ArcadeConsole getArcadeConsole() {
		int size = map.furnitureManager.rIndoor.size();
		int tmp = Tool.getRandom(size);
		for (int i = tmp; i < size + tmp; i++) {
			RIndoor ri = map.furnitureManager.rIndoor.get(i % size);
			if (ri instanceof ArcadeConsole) {
				ArcadeConsole furniture = (ArcadeConsole) ri;
				if (furniture.couldUse()) {
					furniture.setOrdered(this);
					return furniture;
				}
			}
		}
		return null;
	}

	/**
	 * Same scan as getArcadeConsole, reserving the first usable taiko machine.
	 */
	private TaikoMaster getTaikoMaster() {
		int size = map.furnitureManager.rIndoor.size();
		int tmp = Tool.getRandom(size);
		for (int i = tmp; i < size + tmp; i++) {
			RIndoor ri = map.furnitureManager.rIndoor.get(i % size);
			if (ri instanceof TaikoMaster) {
				TaikoMaster furniture = (TaikoMaster) ri;
				if (furniture.couldUse()) {
					furniture.setOrdered(this);
					return furniture;
				}
			}
		}
		return null;
	}

	/**
	 * Same scan as getArcadeConsole, reserving the first usable drink machine.
	 */
	private DrinkMachine getDrinkMachine() {
		int size = map.furnitureManager.rIndoor.size();
		int tmp = Tool.getRandom(size);
		for (int i = tmp; i < size + tmp; i++) {
			RIndoor ri = map.furnitureManager.rIndoor.get(i % size);
			if (ri instanceof DrinkMachine) {
				DrinkMachine furniture = (DrinkMachine) ri;
				if (furniture.couldUse()) {
					furniture.setOrdered(this);
					return furniture;
				}
			}
		}
		return null;
	}

	/**
	 * Same scan as getArcadeConsole, reserving the first usable snack machine.
	 */
	private SnackMachine getSnackMachine() {
		int size = map.furnitureManager.rIndoor.size();
		int tmp = Tool.getRandom(size);
		for (int i = tmp; i < size + tmp; i++) {
			RIndoor ri = map.furnitureManager.rIndoor.get(i % size);
			if (ri instanceof SnackMachine) {
				SnackMachine furniture = (SnackMachine) ri;
				if (furniture.couldUse()) {
					furniture.setOrdered(this);
					return furniture;
				}
			}
		}
		return null;
	}

	/**
	 * Indoor scan with a free-tile check, reserving the first usable cat sofa.
	 */
	private CatSofa getCatSofa() {// 获取猫爪沙发
		int size = map.furnitureManager.rIndoor.size();
		int tmp = Tool.getRandom(size);
		for (int i = tmp; i < size + tmp; i++) {
			RIndoor ri = map.furnitureManager.rIndoor.get(i % size);
			if (ri instanceof CatSofa) {
				if (map.spriteManager.getPerson(ri.tileX, ri.tileY) == null) {
					CatSofa furniture1 = (CatSofa) ri;
					if (furniture1.couldUse()) {
						furniture1.setOrdered(this);
						return furniture1;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Indoor scan with a free-tile check, reserving the first usable normal sofa.
	 */
	private NormalSofa getNormalSofa() {// 获取沙发
		int size = map.furnitureManager.rIndoor.size();
		int tmp = Tool.getRandom(size);
		for (int i = tmp; i < size + tmp; i++) {
			RIndoor ri = map.furnitureManager.rIndoor.get(i % size);
			if (ri instanceof NormalSofa) {
				if (map.spriteManager.getPerson(ri.tileX, ri.tileY) == null) {
					NormalSofa furniture1 = (NormalSofa) ri;
					if (furniture1.couldUse()) {
						furniture1.setOrdered(this);
						return furniture1;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Indoor scan with no tile check, reserving the first usable cat climber.
	 */
	private CatClimb getCatClimb() {
		int size = map.furnitureManager.rIndoor.size();
		int tmp = Tool.getRandom(size);
		for (int i = tmp; i < size + tmp; i++) {
			RIndoor ri = map.furnitureManager.rIndoor.get(i % size);
			if (ri instanceof CatClimb) {
				CatClimb furniture = (CatClimb) ri;
				if (furniture.couldUse()) {
					furniture.setOrdered(this);
					return furniture;
				}
			}
		}
		return null;
	}

	@Override
	public void draw(Graphics g) {
		if (!onSeat && !cleared) {
			super.draw(g);
		}

	}

	/**
	 * Prints stats, state, previous job, snack count and posture above the figure, but only when
	 * Statics.DEBUG_ON is set. States below STATE_RESTER_BASE have no STATE_STR entry, so they are
	 * shown as a raw number.
	 */
	private void drawDebug(Graphics g) {
		if(Statics.DEBUG_ON){
			mm.font.setSize(16);
			mm.font.drawBorderedString(g, staffBean.getSpeed() + "/" + staffBean.getCook() + "/" + staffBean.getCharm() + "["
					+ (int) (staffBean.getEnergy()) + "/" + staffBean.getEnergyLimit() + "]", x, y - 120, 3, 0x0, 0x00ff00);
			if (state - STATE_RESTER_BASE >= 0)
				mm.font.drawBorderedString(g, "状态：" + STATE_STR[(state - STATE_RESTER_BASE)] + " action=" + body.currActionId, x, y - 100, 3,
						0xff0000, 0xffff00);
			else
				mm.font.drawBorderedString(g, "action=" + body.currActionId + " state=" + state, x, y - 100, 3, 0xff0000, 0xffff00);
			mm.font.drawBorderedString(g, "之前职业=" + UserStaff.typeName[staffBean.getUserStaff().getLastWork()], x, y - 80, 3, 0xff0000,
					0xffff00);
			mm.font.drawBorderedString(g, "零食数量：" + mySnack + " 身体姿态：" + BodyStatusStr[bodyStatus] + " 就坐=" + onSeat, x, y - 60, 3,
					0xff0000, 0xffff00);
		}
	}

	// 走进屋子
	public void walkIntoStaffRoom() {
		inService = false;
		couldSayHello = false;
		setState(STATE_WALK_IN);

		setActionIdModifiedByDirect(ANIM_OPEN_DOOR, 1);
		map.openDoor();
		setTile(map.getStartXTile(), map.getStartYTile() - 1);
		body.setFinishCallback(new PlayerCallback() {

			@Override
			public void callback() {
				findPath(getTileX(), getTileY(), map.getStartXTile(), map.getStartYTile(), true);
				setFinishPathCallback(new Callback() {

					@Override
					public void callback(int cbID) {
						setState(STATE_STAND_BY);
						map.closeDoor();
						setDirection(0);

						setActionIdModifiedByDirect(ANIM_TIRED_START, 1);
						System.out.println("body.currActionId=" + body.currActionId);
						// The delay is set to the length of the animation just started, so step
						// waits it out before acting again.
						int oldT = body.getActionTime();
						setActionDelay(oldT);
						if (direct == 0) {
							effect.playAction(3, 1);
						} else if (direct == 3) {
							effect.playAction(17, 1);
						}
						body.playAction();
						body.setFinishCallback(new PlayerCallback() {

							@Override
							public void callback() {
								couldSayHello = true;
								int[] pts = map.getAvailablePts();
								if (pts != null) {
									findPath(getTileX(), getTileY(), pts[0], pts[1]);
								} else {
									setActionIdModifiedByDirect(ANIM_STAND_BY);
								}
							}
						});
					}
				});

			}
		});
	}

	/**
	 * Runs only outside party time; the gift request is checked before the dress request. Each
	 * sets inService, a 300 countdown and an endless ANIM_MAI_MENG loop, and queues a 300
	 * DelayEvent that ends the request and moves the figure on. Returning true stops randomAction
	 * from also choosing a stand or move.
	 */
	public boolean triggerQTE() {
		if (mm.isPartyTime() == false && getAskForGiftProb()) {// 请求礼物
			inService = true;
			QTEClicked = false;
			bubbleType = 102;
			QTECountDownLimit = 300;
			QTECountDown = 300;
			setState(STATE_QTE_GIFT);
			setActionDelay(QTECountDown);
			setActionIdModifiedByDirect(ANIM_MAI_MENG, -1);
			DelayEvent delayEvent = new DelayEvent(QTECountDown, 4) {

				@Override
				public void doAction() {
					inService = false;
					animAfterAction();
					setState(STATE_STAND_BY);
					randomMove();
				}
			};
			map.user.addEvent(delayEvent, false);
			return true;
		} else if (mm.isPartyTime() == false && getAskForDressProb()) {
			inService = true;
			QTEClicked = false;
			bubbleType = 103;
			QTECountDownLimit = 300;
			QTECountDown = 300;
			setState(STATE_QTE_DRESS);
			setActionDelay(QTECountDown);
			setActionIdModifiedByDirect(ANIM_MAI_MENG, -1);
			DelayEvent delayEvent = new DelayEvent(QTECountDown, 4) {

				@Override
				public void doAction() {
					inService = false;
					animAfterAction();
					setState(STATE_STAND_BY);
					randomMove();
				}
			};
			map.user.addEvent(delayEvent, false);
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		return staffBean.getName();
	}

	@Override
	public void animAfterAction() {
		if (cleared || body == null || effect == null) {
			return;
		}

		if (staffBean.getEnergy() <= 0) {
			setActionIdModifiedByDirect(ANIM_STAND_BY_TIRED, -1);
		} else if (staffBean.getEnergy() < 10) {
			if (sighCountdown <= 0) {
				setActionIdModifiedByDirect(ANIM_TIRED_START, 1);
				effect.playAction(3, 1);
				sighCountdown = 900;
			} else {
				setActionIdModifiedByDirect(ANIM_STAND_BY);
			}
		} else {
			setActionIdModifiedByDirect(ANIM_STAND_BY);
		}
	}
}
