/*
 * Drives a manager character on the restaurant and staff-room maps: it idles with random in-place
 * actions or short walks, walks between the two maps by stair paths, greets the player and can
 * hold one Business order. Multi-step walks are built as chains: each finish-path callback or body
 * finish callback sets up the next path or animation. The inService flag is shared state. Callers
 * set it when a chain starts, and the last callback clears it; while it is set, step stops before
 * random idling and couldSayHello() reports false. A map change removes the manager from one map's
 * sprite list, reassigns map, adds it to the other map and forces both scenes to re-sort.
 */
package com.brivavan.restaurant.map.obj.person;

import com.badlogic.gdx.graphics.Color;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.avatar.TPlayerr;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.PlayerCallback;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.FamilyInfoBean;
import com.brivavan.moegirlcafe.bean.ManagerSettings;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_FaceShapeDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HairShapeDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.business.Business;
import com.brivavan.restaurant.map.obj.furniture.Furniture;

public class Manager extends CPerson {
	/**
	 * drawDebug subtracts this base to index STATE_STR, so STATE_RANDOM_ACTION (4000) reads entry
	 * 0 and STATE_WALK_IN (4001) reads entry 1.
	 */
	public static final int STATE_RESTER_BASE = 4000;
	public static final int STATE_RANDOM_ACTION = 4000;
	public static final int STATE_WALK_IN = STATE_RESTER_BASE + 1;
	/**
	 * Debug labels indexed by state minus 4000; the ten entries cover states 4000 through 4009.
	 */
	public static final String[] STATE_STR = new String[] { "待机", "", "", "", "", "", "", "", "", "" };

	private FamilyInfoBean info;
	public String familyName = "";
	/**
	 * Pixel width of familyName measured at font size 20; drawName0 and drawName1 use half of it
	 * to centre the name and to place icons at both ends.
	 */
	public float familyNameWidth;

	private int emoCountDown = 100;
	private int emoCountDownLimit = 300;
	public ManagerSettings settings;
	/**
	 * Tint applied to the hairModules parts of the current frame while drawing; setAvatar takes it
	 * from the settings.
	 */
	public int hairColor;
	public boolean couldSayHello = true;
	public boolean couldHideBehindWall = true;
	/**
	 * Set while a scripted walk runs. step returns early so randomMove cannot replace the walk's
	 * path, and couldSayHello() turns greeting off.
	 */
	public boolean inService;

	/**
	 * Wall-clock time of the last in-place idle action; randomMove blocks another one for 5000 ms
	 * after it.
	 */
	private long lastActionTime;
	/**
	 * Snacks left for the eating idle actions; each eating action takes one, and the drink-bar
	 * branch refills the count.
	 */
	public int mySnack;

	public boolean interrupted;

	/**
	 * Set by helloPlayer: true when a greeting came in while a path was still being walked, false
	 * when the greeting played at once.
	 */
	public boolean breaking;

	/**
	 * Held order; any non-null value makes isInService() true whatever inService holds.
	 */
	public Business business;

	public Callback finishServiceCallback;

	/**
	 * Loads the avatar body from Sys.avatarRoot plus the staff body path and marks this person as
	 * TYPE_MANAGER.
	 */
	public Manager(MGC2MapManager mm, Map map) {
		super(mm, map);
		body = new TPlayerr(Sys.avatarRoot + Statics.staffBodyPath, Statics.useTimothyBuffer);
		type = TYPE_MANAGER;
	}

	public void init() {
		// Sets walking speed to 2.5 and resets the hair, face and clothes slots (8, 9, 3) to
		// scheme 0 as defaults.
		setLineSpeed(2.5f);
		body.setCurrScheme(8, 0);// 发型
		body.coverScheme(9, 0);// 表情
		body.coverScheme(3, 0);// 服装
	}

	public void setAvatar(ManagerSettings settings) {
		this.settings = settings;

		boolean male = mm.user.getGender() == 0;
		// Base slot 0 follows the user's gender: 0 selects scheme 0, any other value scheme 1.
		body.setCurrScheme(0, male ? 0 : 1);
		// Hair and face indices are applied only when below the size of their definition lists, so
		// an out-of-range index keeps the previous scheme.
		if (C_HairShapeDef.datas.size() > settings.hair) {
			body.coverScheme(8, settings.hair);// 发型
		}
		hairColor = settings.getHairColor();
		if (C_FaceShapeDef.datas.size() > settings.face) {
			body.coverScheme(9, settings.face);// 表情
		}
		body.coverScheme(3, settings.getClothesAnim());// 服装
		body.coverScheme(5, settings.getFacewearAnim());// 口罩
		body.coverScheme(4, settings.getHeadwearAnim());// 头饰
	}

	public void startWorkflow() {
		// Resets to standby, moves onto a random tile inside the shop and drops any pending path,
		// so idling resumes from a fresh spot.
		clearWorkingState();
		int[] pos = map.getRandomTileInShop(false);
		setTile(pos[0], pos[1]);
		clearPath();
	}

	public void clearWorkingState() {
		state = STATE_STAND_BY;
		setActionIdModifiedByDirect(getStandByAnim());
	}

	public void setFamilyInfo(FamilyInfoBean info) {
		// A null info is ignored and keeps the previous name and width; the font is set to size 20
		// before measuring so the width matches the size drawName1 draws at.
		if (info != null) {
			this.info = info;
			this.familyName = info.name;
			mm.font.setSize(20);
			familyNameWidth = mm.font.getWidth(familyName);
		}
	}

	/**
	 * return true 不再执行其他逻辑
	 */
	@Override
	public boolean step() {
		// The base class returning true means it has already used this tick.
		if (super.step())
			return true;
		if (inService) {
			return true;
		}

		// Random idling starts only from standby; other states leave the current action alone.
		if (state == STATE_STAND_BY) {
			randomMove();
		}
		return false;
	}

	public void randomMove() {
		// Half the time an in-place action is picked, otherwise a walk. Each half draws a round
		// from Tool.getRandom(10), and rounds with no matching case go to the final else.
		if (Tool.getRandomBoolean() == true) {
			int round = Tool.getRandom(10);
			// Forcing round to 10 matches no in-place case, so only the 90-tick delay is set. For
			// example, an action at t=0 and a call at t=3000 ms just waits, while a call at t=6000
			// ms may start another action.
			if (System.currentTimeMillis() - lastActionTime < 5000) {// 间隔5秒
				round = 10;
			}

			if (round == 0) {// 公共一体机
				this.setActionIdModifiedByDirect(ANIM_PLAY_PHONE, 10, false);
				// The delay covers the animation played 10 times plus a 90 base: with an action
				// time of 20, 90 + 20*10 = 290.
				this.setActionDelay(90 + body.getActionTime() * 10);
				lastActionTime = System.currentTimeMillis();
			} else if (round == 1) {// 阅读
				this.setActionIdModifiedByDirect(ANIM_STUPIED, 5, false);
				this.setActionDelay(90 + body.getActionTime() * 5);
				lastActionTime = System.currentTimeMillis();
			} else if (round == 2 && mySnack > 0) {// 吃东西
				this.setActionIdModifiedByDirect(ANIM_EAT_SNACK, 3, false);
				this.setActionDelay(90 + body.getActionTime() * 3);
				lastActionTime = System.currentTimeMillis();
				mySnack--;
			}else if(round==3) {
				this.setActionIdModifiedByDirect(ANIM_SLEEPY, 1, false);
				this.setActionDelay(90 + body.getActionTime());
				lastActionTime = System.currentTimeMillis();
			} else if (round == 4 && mySnack > 0) {// 吃东西
				this.setActionIdModifiedByDirect(ANIM_STAND_WITH_SNACK, 3, false);
				this.setActionDelay(90 + body.getActionTime() * 3);
				lastActionTime = System.currentTimeMillis();
				mySnack--;
			} else {
				this.setActionDelay(90);
			}
		} else {
			int round = Tool.getRandom(10);
			// The furniture branches do nothing when the lookup returns null, so the manager
			// simply keeps standing.
			if (round == 0) {// 普通沙发
				Furniture f = getNormalSofa();
				if (f != null) {
					findPath(getTileX(), getTileY(), f.getTileX(), f.getTileY());
					setActionIdModifiedByDirect(ANIM_PLAY_PHONE_SIT, 1, false);
					setActionDelay(90 + body.getActionTime());
				}
			} else if (round == 1) {// 贵宾沙发
				Furniture f = getNormalSofa();
				if (f != null) {
					findPath(getTileX(), getTileY(), f.getTileX(), f.getTileY());
					setActionIdModifiedByDirect(ANIM_LAY_DOWN, 1, false);
					setActionDelay(90 + body.getActionTime());
				}
			} else if (round == 2) {// 猫抓沙发
				Furniture f = getCatSofa();
				if (f != null) {
					findPath(getTileX(), getTileY(), f.getTileX(), f.getTileY());
					setActionIdModifiedByDirect(ANIM_HOLD_CAT, 1, false);
					setActionDelay(90 + body.getActionTime());
				}
			} else if (round == 3) {// 桌面饮料
				Furniture f = getDrinkCabinet();
				if (f != null) {
					// The walk targets the tile facing the furniture, not the furniture's own
					// tile.
					int[] tiles = f.getFaceToTile();
					findPath(getTileX(), getTileY(), tiles[0], tiles[1]);
					setActionIdModifiedByDirect(ANIM_DRINK, 1, false);
					setActionDelay(90 + body.getActionTime());
				}
			} else if (round == 4) {// 饮料吧
				Furniture f = getDrinkCabinet();
				if (f != null) {
					int[] tiles = f.getFaceToTile();
					findPath(getTileX(), getTileY(), tiles[0], tiles[1]);
					// The snack refill and eating start only when the path ends. The eat animation
					// is queued as the body's finish callback, so it runs after the promote
					// animation.
					setFinishPathCallback(new Callback() {
						public void callback(int id) {
							setActionIdModifiedByDirect(ANIM_GET_PROMOTE, 1, false);
							mySnack = Tool.getRandomIn(2, 5);
							body.setFinishCallback(new PlayerCallback() {

								@Override
								public void callback() {
									setActionIdModifiedByDirect(ANIM_EAT_SNACK, 1, false);
									setActionDelay(90 + body.getActionTime());
								}

							});
						}
					});
				}
			} else if (round == 5) {// 电玩设备
				Furniture f = getArcadeConsole();
				if (f != null) {
					int[] tiles = f.getFaceToTile();
					findPath(getTileX(), getTileY(), tiles[0], tiles[1]);
					setFinishPathCallback(new Callback() {

						@Override
						public void callback(int id) {
							setActionIdModifiedByDirect(ANIM_READY_TO_PLAY_GAMAE, 1, false);
							// Three stages, each queued on the previous one's finish: get ready,
							// play ten times, then finish with a delay.
							body.setFinishCallback(new PlayerCallback() {

								@Override
								public void callback() {
									setActionIdModifiedByDirect(ANIM_PLAY_GAMAE, 10, false);
									body.setFinishCallback(new PlayerCallback() {

										@Override
										public void callback() {
											setActionIdModifiedByDirect(ANIM_PLAY_GAME_FINISH, 1, false);
											setActionDelay(90 + body.getActionTime());
										}
									});
								}
							});
						}
					});
				}
			} else {
				// Any other round walks to a point from getAvailablePts; with no point it falls
				// back to the standby animation.
				int[] pts = map.getAvailablePts();// 店员在门外的自动寻路
				if (pts != null) {
					findPath(getTileX(), getTileY(), pts[0], pts[1]);
				} else {
					setActionIdModifiedByDirect(getStandByAnim());
				}
			}
		}

	}

	/**
	 * Returns null, so the randomMove branches that call it skip their walk.
	 */
	private Furniture getNormalSofa() {
		return null;
	}

	private Furniture getCatSofa() {
		return null;
	}

	private Furniture getDrinkCabinet() {
		return null;
	}

	private Furniture getArcadeConsole() {
		return null;
	}

	public void draw(Graphics g) {
		// Hair modules are tinted only for the duration of super.draw, then the tint is cleared
		// with null so later draws of the frame are untinted.
		body.getCurrFrame().setColor(hairModules, hairColor);
		super.draw(g);
		body.getCurrFrame().setColor(null, 0);
		drawDebug(g);
	}

	/**
	 * Module ids in the current frame that receive hairColor.
	 */
	public static final int[] hairModules = { 4, 5, 10, 33, 34, 39 };

	public void drawName0(Graphics g) {
		// Draws two icons, at the left and right ends of the family name, 185 above the position.
		// Action 12 is used when the visited user is the owner and 13 when the user is vice;
		// nothing is drawn otherwise, or when there is no visit or no family info.
		if (this.mm.visit != null && this.info != null) {
			if (this.info.isOwner(this.mm.visit.getUserId())) {
				Frame f = this.mm.staffIconRect.getAction(12).getFrame(0);
				f.paintFrame(g, this.x - this.familyNameWidth * 0.5f, this.y - 185);
				f = this.mm.staffIconRect.getAction(12).getFrame(1);
				f.paintFrame(g, this.x + this.familyNameWidth * 0.5f, this.y - 185);
			} else if (this.info.isVice(this.mm.visit.getUserId())) {
				Frame f = this.mm.staffIconRect.getAction(13).getFrame(0);
				f.paintFrame(g, this.x - this.familyNameWidth * 0.5f, this.y - 185);
				f = this.mm.staffIconRect.getAction(13).getFrame(1);
				f.paintFrame(g, this.x + this.familyNameWidth * 0.5f, this.y - 185);
			}

		}
	}

	public void drawName1(Graphics g) {
		this.mm.font.setSize(20);
		// Text colour comes from the current graphics ARGB. Without shadowName a bordered string
		// is drawn; with it, two passes are drawn, the second shifted 1 px up and left to form a
		// shadow.
		int argb = Color.argb8888(g.a, g.r, g.g, g.b);
		int mixColor = Graphics.mixColor(1728004079, 1.0f, 1.0f, 1.0f, g.r);
		if (!Statics.shadowName) {
			this.mm.font.drawBorderedStringWidthRGBA(g, this.familyName, this.x - this.familyNameWidth * 0.5f,
					this.y - 185, 6, mixColor, argb, 1);
		} else {
			this.mm.font.drawString(g, this.familyName, this.x - this.familyNameWidth * 0.5f,
					this.y - 185, 6, mixColor);
			this.mm.font.drawString(g, this.familyName, this.x - this.familyNameWidth * 0.5f - 1.0f,
					this.y - 185 - 1.0f, 6, argb);
		}

		this.mm.font.setSize(20);
		if (!Statics.shadowName) {
			// Second line: the user's nickname plus a suffix from Lan.person, centred on x about
			// 25 px below the family name.
			this.mm.font.drawBorderedStringWidthRGBA(g, this.map.user.getNickName() + Lan.person[0][2], this.x,
					this.y - 160 + 2.0f, 3, 1711325439, 16777215, 1);
		} else {
			this.mm.font.drawString(g, this.map.user.getNickName() + Lan.person[0][2], this.x,
					this.y - 160 + 2.0f, 3, 1711325439);
			this.mm.font.drawString(g, this.map.user.getNickName() + Lan.person[0][2], this.x,
					this.y - 160 + 1.0f, 3, 16777215);
		}

	}

	private void drawDebug(Graphics g) {
		// Prints the tile coordinates and highlights the occupied floor tile in a reddish colour,
		// then restores white.
		if (Statics.DEBUG_TILE_ON) {
			mm.font.setSize(18);
			mm.font.drawBorderedString(g, tileX + "," + tileY, x, y, 3, 0, 0xFF00);
			int px = map.getPaintX(getTileX(), getTileY()) + map.getMapOffX();
			int py = map.getPaintY(getTileX(), getTileY()) + map.getMapOffY();
			g.setColor(0xff8888);
			map.floorManager.drawBlock(g, 0, 0, px, py);
			g.setColor(0xffffff);
		}
		if (Statics.DEBUG_ON) {
			// States below 4000 have no label, so only the action id is printed.
			if (state - STATE_RESTER_BASE >= 0) {
				mm.font.drawBorderedString(
						g, "状态：" + STATE_STR[state - STATE_RESTER_BASE] + " action=" + body.currActionId, x, y - 100, 3,
						0xff0000, 0xffff00);
				return;
			} else
				mm.font.drawBorderedString(g, "action=" + body.currActionId, x, y - 100, 3, 0xff0000, 0xffff00);
		}
	}

	public boolean gotoStaffRoom() {
		// Greeting and wall hiding are switched off before the visit check, so they stay off even
		// when this returns false while visiting another user.
		couldHideBehindWall = false;
		couldSayHello = false;
		if (mm.visitOthers)
			return false;
		inService = true;
		if (map.inStoreArea(getTileX(), getTileY())) {
			// Tries the tile above the door first and the door tile itself as a fallback; the
			// result is the return value.
			boolean find = findPath(getTileX(), getTileY(), map.doorTileX, map.doorTileY - 1, true);
			if (find == false) {
				find = findPath(getTileX(), getTileY(), map.doorTileX, map.doorTileY, true);
			}
			if (find) {
				setFinishPathCallback(new Callback() {
					public void callback(int id) {
						// Three-point path: the current tile, one tile right, then up that column
						// to row getStartYTile()-1. For example, at (10,7) with start row 3:
						// (10,7), (11,7), (11,2).
						int[][] tiles = new int[3][2];
						tiles[0][0] = getTileX();
						tiles[0][1] = getTileY();
						tiles[1][0] = getTileX() + 1;
						tiles[1][1] = getTileY();
						tiles[2][0] = getTileX() + 1;
						tiles[2][1] = map.getStartYTile() - 1;

						setTilePath(tiles);

						setFinishPathCallback(new Callback() {
							public void callback(int id) {
								setPath(map.wallManager.getStairPathUp());
								setFinishPathCallback(new Callback() {

									@Override
									public void callback(int id) {
										inService = false;
										couldSayHello = true;
										couldHideBehindWall = true;
										// Removal must happen before map is reassigned to the
										// staff-room map, or the manager would be removed from the
										// wrong list; both scenes then re-sort their draw order.
										map.spriteManager.personList.remove(Manager.this);
										map = map.user.SRMap;
										map.spriteManager.addPerson(Manager.this);
										mm.setForceSortStaffRoom(true);
										mm.setForceSortRestaurant(true);
										walkIntoStaffRoom();// 走进办公室场景
									}

								});
							}
						});
					}
				});
			} else {
				inService = false;
			}
			return find;
		} else {
			// Outside the store, the path is searched on the dataOut grid to the corner at end
			// column minus 1, start row minus 1, and then continues up the stairs.
			inService = true;
			boolean find = findPath(getTileX(), getTileY(), map.getEndXTile() - 1, map.getStartYTile() - 1,
					map.dataOut, true);
			setFinishPathCallback(new Callback() {

				@Override
				public void callback(int id) {
					setPath(map.wallManager.getStairPathUp());
					setFinishPathCallback(new Callback() {

						@Override
						public void callback(int id) {
							inService = false;
							couldSayHello = true;
							couldHideBehindWall = true;
							map.spriteManager.personList.remove(Manager.this);
							map = map.user.SRMap;
							map.spriteManager.addPerson(Manager.this);
							mm.setForceSortStaffRoom(true);
							mm.setForceSortRestaurant(true);
							walkIntoStaffRoom();// 走进办公室场景
						}

					});
				}
			});
			if (find == false) {
				inService = false;
			}
			return find;
		}
	}

	public void goBackToRestaurant() {
		// Reverse of gotoStaffRoom: moves to user.map, places the manager at the first stair-down
		// point, walks the stairs, then walks a tile path to (getEndXTile(), getStartYTile()-1)
		// before heading into the shop.
		couldSayHello = false;
		couldHideBehindWall = false;
		inService = true;
		map.spriteManager.personList.remove(Manager.this);
		map = map.user.map;
		map.spriteManager.addPerson(Manager.this);
		mm.setForceSortStaffRoom(true);
		mm.setForceSortRestaurant(true);
		int[][] paths = map.wallManager.getStairPathDown();
		setPosition(paths[0][0], paths[0][1]);
		setPath(paths);// 沿楼梯走下来
		setFinishPathCallback(new Callback() {

			@Override
			public void callback(int id) {
				int[][] tiles = new int[2][2];
				tiles[0][0] = getTileX();
				tiles[0][1] = getTileY();
				tiles[1][0] = map.getEndXTile();
				tiles[1][1] = map.getStartYTile() - 1;
				setTilePath(tiles);
				setFinishPathCallback(new Callback() {

					@Override
					public void callback(int id) {

						if (type == TYPE_WAITER || type == TYPE_ASSISTANT || type == TYPE_MANAGER) {
							// 暂时放开门口格子以便寻路进店
							map.dataOut[map.doorTileY][map.doorTileX]=0;
							boolean find = findPath(getTileX()+1, getTileY(), map.doorTileX-1, map.doorTileY, map.dataOut, true);
							map.dataOut[map.doorTileY][map.doorTileX]=1;
							if(find==false) {
								map.dataOut[map.doorTileY-1][map.doorTileX]=0;
								find = findPath(getTileX()+1, getTileY(), map.doorTileX-1, map.doorTileY-1, map.dataOut, true);
								map.dataOut[map.doorTileY-1][map.doorTileX]=1;
							}
						}else if (type == TYPE_PROMOTER) {
							// A promoter instead heads to a random tile outside the shop, to the
							// right.
							int[] tiles = map.getRandomTileOutsideShopRight();
							boolean find = findPath(getTileX() + 1, getTileY(), tiles[0], tiles[1], map.dataOut,
									true);
							System.out.println("find="+find);
						}
						// The flags are restored only when this last leg's path ends.
						setFinishPathCallback(new Callback() {

							@Override
							public void callback(int id) {
								inService = false;
								couldSayHello = true;
								couldHideBehindWall = true;
							}
						});
					}
				});
			}
		});// 沿楼梯走下来

	}

	/**
	 * Action id used for standby throughout this class.
	 */
	public int getStandByAnim() {
		return 0;
	}

	public void goToStaffRoomDoor(Callback callback) {
		// If the start tile cannot be reached nothing changes and callback is not called. On
		// arrival the door opens, the manager steps one tile up, then the door closes, inService
		// clears and callback receives 0.
		boolean find = findPath(getTileX(), getTileY(), map.getStartXTile(), map.getStartYTile(), true);
		if (find) {
			inService = true;
			setFinishPathCallback(new Callback() {

				@Override
				public void callback(int id) {
					// open door
					map.openDoor();
					setInPathCallback(null);
					int[][] tiles = new int[2][2];
					tiles[0][0] = getTileX();
					tiles[0][1] = getTileY();
					tiles[1][0] = getTileX();
					tiles[1][1] = getTileY() - 1;
					setTilePath(tiles);
					setFinishPathCallback(new Callback() {
						public void callback(int id) {
							inService = false;
							map.closeDoor();
							callback.callback(0);
						}
					});

				}
			});
		}
	}

	public boolean couldSayHello() {
		// Being in service also clears the field, which stays false until a walk chain sets it
		// back to true.
		if (inService) {
			couldSayHello = false;
		}
		return couldSayHello;
	}

	public void helloPlayer() {
		// While walking, only breaking is set and the path is left running; otherwise the greeting
		// plays at once.
		if (isInService())
			return;
		interrupted = true;
		if (inPath()) {
			breaking = true;
			return;
		} else {
			breaking = false;
			_helloPlayer();
		}
	}

	public boolean isInService() {
		if (business != null)
			return true;
		return inService;
	}

	public void setFinishServiceCallback(Callback finishServiceCallback) {
		this.finishServiceCallback = finishServiceCallback;
	}

	public void holdOrder(Business business) {
		this.business = business;
	}

	public Business getOrderOnHold() {
		return business;
	}

	public Business giveBackOrder() {
		// Returns any held order to the business manager and returns it, or null; inService is
		// cleared even when no order was held.
		Business b = business;
		if (business != null) {
			map.user.businessManager.addBusiness(business);
			business = null;
		}
		inService = false;
		return b;
	}

	public void _helloPlayer() {
		// Stops the path and plays the greeting once. When it ends, a non-cook facing direction 2
		// turns to 0 and one facing 1 turns to 3, then standby loops with count -1.
		clearPath();
		setState(STATE_STAND_BY);
		setActionIdModifiedByDirect(38 * 2 + 66, 1);
		body.setFinishCallback(new PlayerCallback() {

			@Override
			public void callback() {
				if (type != TYPE_COOK) {
					if (direct == 2)
						setDirection(0);
					else if (direct == 1)
						setDirection(3);
				}
				setActionIdModifiedByDirect(getStandByAnim(), -1);
			}
		});
	}

	public void walkIntoStaffRoom() {
		// Places the manager one tile above the start tile with the door open and plays the exit
		// animation once. It then walks onto the start tile, closes the door and wanders to an
		// available point.
		setDirection(0);
		setState(STATE_WALK_IN);
		setActionIdModifiedByDirect(26 * 4, 1);// 走出来
		map.openDoor();
		setTile(map.getStartXTile(), map.getStartYTile() - 1);
		body.setFinishCallback(new PlayerCallback() {

			@Override
			public void callback() {
				findPath(getTileX(), getTileY(), map.getStartXTile(), map.getStartYTile(), true);
				setFinishPathCallback(new Callback() {
					public void callback(int id) {
						map.closeDoor();
						int[] pts = map.getAvailablePts();// 店员在门外的自动寻路
						if (pts != null) {
							findPath(getTileX(), getTileY(), pts[0], pts[1]);
						} else {
							setActionIdModifiedByDirect(getStandByAnim());
						}
					}
				});
			}
		});
	}

}
