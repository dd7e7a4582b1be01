/*
 * Scripts the walk of one takeout delivery worker across the map by chaining path legs. Each
 * setPath is followed by setFinishPathCallback, so the callback runs when that leg ends and starts
 * the next leg. startWorkflow takes the worker from area 1 to the vehicle's parking place and away
 * by vehicle or broom. startGoBack runs the return trip and ends by removing the worker from
 * mm.deliveries. The vehicle's placeId indexes the areaIndex tables, and draw reads inTheCar and
 * the order's vehicle type to choose what is painted.
 */
package com.brivavan.restaurant.map.obj.person;

import com.brivavan.android.resource.CatFileReader;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.PlayerCallback;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.TakeoutOrderBean;
import com.brivavan.moegirlcafe.bean.TakeoutOrderVehicle;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.effect.BroomSmoke;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.userdata.StaffBean;

public class DeliveryMan extends Staff {

	/**
	 * Each table maps a placeId from 0 to 4 to a bgArea index: table 2 is the approach area, 0 the
	 * vehicle spot, 1 the end of the drive and 3 the end of the broom flight. For example, placeId
	 * 1 walks via 13 to 4, drives to 7, or flies to 18.
	 */
	public final int[] areaIndex0 = new int[] { 3, 4, 5, 29, 30 };
	public final int[] areaIndex1 = new int[] { 6, 7, 8, 31, 32 };
	public final int[] areaIndex2 = new int[] { 12, 13, 14, 33, 34 };
	public final int[] areaIndex3 = new int[] { 17, 18, 19, 35, 36 };

	/**
	 * Set when the worker reaches the vehicle and cleared when it steps out on the return; draw
	 * uses it to swap the body for a vehicle frame or to add smoke.
	 */
	public boolean inTheCar = false;
	public boolean behindWall = true;

	/**
	 * Its vehicle_uid picks the vehicle type in startWorkflow, getSendOrderAnim and draw; while it
	 * is null, draw paints no body.
	 */
	public TakeoutOrderBean order;

	public DeliveryMan(MGC2MapManager mm, Map map, StaffBean sb) {
		super(mm, map, sb);
		this.type = TYPE_DELIVERYMAN;
		init();
	}

	@Override
	public void clear() {
		super.clear();
		// Releases the broom smoke that startWorkflow creates for vehicle type 2.
		if (smoke != null) {
			smoke.clear();
			smoke = null;
		}
	}

	/**
	 * The vehicle found by order.vehicle_uid picks the script by its id, while v supplies the
	 * parking place and gets status 1 on boarding. Ids other than 0, 1 and 2 only store the order
	 * and reset inTheCar.
	 */
	public void startWorkflow(final TakeoutOrderBean order, final TakeoutOrderVehicle v) {
		this.order = order;
		inTheCar = false;
		final TakeoutOrderVehicle vc = mm.user.gameData.getVehicle(order.vehicle_uid);

		// Type 0 and type 1 run identical legs: area 1 to 15 behind the wall, then area 2 and the
		// approach area to the vehicle, then a drive to areaIndex1, then a drive to area 9. They
		// differ only in draw.
		if (vc.id == 0) {
			setBehindWall(true);
			final int position = v.placeId;
			setState(STATE_STAND_BY);
			setDirection(0);
			setActionIdModifiedByDirect(ANIM_STAND_BY);
			// Moving to area 1 first makes the position match the first point of the opening leg.
			setPosition(map.mm.bgArea[1].centerX(), map.mm.bgArea[1].centerY());
			setPath(new int[][] { { map.mm.bgArea[1].centerXInt(), map.mm.bgArea[1].centerYInt() }, { map.mm.bgArea[15].centerXInt(), map.mm.bgArea[15].centerYInt() } });
			// willContinueWalk is raised before each walking leg whose callback starts another
			// leg.
			willContinueWalk = true;
			setFinishPathCallback(new Callback() {
				public void callback(int arg) {
					setBehindWall(false);
					int path[][] = new int[][] { 
							{ map.mm.bgArea[2].centerXInt(), map.mm.bgArea[2].centerYInt() }, 
							{ map.mm.bgArea[areaIndex2[position]].centerXInt(), map.mm.bgArea[areaIndex2[position]].centerYInt() }, 
							{ map.mm.bgArea[areaIndex0[position]].centerXInt(), map.mm.bgArea[areaIndex0[position]].centerYInt() } };
					setPath(path);
					willContinueWalk = true;
					setFinishPathCallback(new Callback() {
						public void callback(int arg) {
							inTheCar = true;
							// startGoBack resets this status to 0 once the worker is back at the
							// vehicle.
							v.setStatus(1);
							setActionIdModifiedByDirect(getSendOrderAnim());
							int[][] p = new int[][] { { map.mm.bgArea[areaIndex0[position]].centerXInt(), map.mm.bgArea[areaIndex0[position]].centerYInt() }, { map.mm.bgArea[areaIndex1[position]].centerXInt(), map.mm.bgArea[areaIndex1[position]].centerYInt() } };
							setPath(p);
							setFinishPathCallback(new Callback() {
								@Override
								public void callback(int arg) {
									// Direction 3 is the facing for the last drive; draw mirrors
									// the type-1 vehicle frame in this direction.
									setDirection(3);
									setActionIdModifiedByDirect(getSendOrderAnim());
									int[][] path1 = new int[][] { { map.mm.bgArea[areaIndex1[position]].centerXInt(), map.mm.bgArea[areaIndex1[position]].centerYInt() }, { map.mm.bgArea[9].centerXInt(), map.mm.bgArea[9].centerYInt() } };
									setPath(path1);
								}
							});
						}
					});
				}
			});
		} else if (vc.id == 1) {
			// Same script as type 0; while inTheCar, draw paints the vehicle icon instead of the
			// body.
			setBehindWall(true);
			final int position = v.placeId;
			setState(STATE_STAND_BY);
			setDirection(0);
			setActionIdModifiedByDirect(ANIM_STAND_BY);
			setPosition(map.mm.bgArea[1].centerX(), map.mm.bgArea[1].centerY());
			setPath(new int[][] { { map.mm.bgArea[1].centerXInt(), map.mm.bgArea[1].centerYInt() }, { map.mm.bgArea[15].centerXInt(), map.mm.bgArea[15].centerYInt() } });
			willContinueWalk = true;
			setFinishPathCallback(new Callback() {
				public void callback(int arg) {
					setBehindWall(false);
					int path[][] = new int[][] { 
							{ map.mm.bgArea[2].centerXInt(), map.mm.bgArea[2].centerYInt() }, 
							{ map.mm.bgArea[areaIndex2[position]].centerXInt(), map.mm.bgArea[areaIndex2[position]].centerYInt() }, 
							{ map.mm.bgArea[areaIndex0[position]].centerXInt(), map.mm.bgArea[areaIndex0[position]].centerYInt() } };
					setPath(path);

					willContinueWalk = true;
					setFinishPathCallback(new Callback() {
						public void callback(int arg) {
							inTheCar = true;
							v.setStatus(1);
							setActionIdModifiedByDirect(getSendOrderAnim());
							int[][] p = new int[][] { { map.mm.bgArea[areaIndex0[position]].centerXInt(), map.mm.bgArea[areaIndex0[position]].centerYInt() }, { map.mm.bgArea[areaIndex1[position]].centerXInt(), map.mm.bgArea[areaIndex1[position]].centerYInt() } };
							setPath(p);
							setFinishPathCallback(new Callback() {
								@Override
								public void callback(int arg) {
									setDirection(3);
									setActionIdModifiedByDirect(getSendOrderAnim());
									int[][] path1 = new int[][] { { map.mm.bgArea[areaIndex1[position]].centerXInt(), map.mm.bgArea[areaIndex1[position]].centerYInt() }, { map.mm.bgArea[9].centerXInt(), map.mm.bgArea[9].centerYInt() } };
									setPath(path1);
								}
							});
						}
					});
				}
			});
		} else if (vc.id == 2) {
			// Smoke exists only if the particle file reads; without it the flight still runs and
			// draw skips the smoke.
			if(CatFileReader.read(Sys.particleRoot+"Broom.par")!=null)smoke = new BroomSmoke();
			setBehindWall(true);
			final int position = v.placeId;
			setState(STATE_STAND_BY);
			setDirection(0);
			setActionIdModifiedByDirect(ANIM_STAND_BY);
			setPosition(map.mm.bgArea[1].centerX(), map.mm.bgArea[1].centerY());
			setPath(new int[][] { { map.mm.bgArea[1].centerXInt(), map.mm.bgArea[1].centerYInt() }, { map.mm.bgArea[15].centerXInt(), map.mm.bgArea[15].centerYInt() } });
			willContinueWalk = true;
			setFinishPathCallback(new Callback() {
				public void callback(int arg) {
					setBehindWall(false);
					// The last point sits 20 pixels above the vehicle spot, where take-off starts.
					int path[][] = new int[][] { 
							{ map.mm.bgArea[2].centerXInt(), map.mm.bgArea[2].centerYInt() }, 
							{ map.mm.bgArea[areaIndex2[position]].centerXInt(), map.mm.bgArea[areaIndex2[position]].centerYInt() }, 
							{ map.mm.bgArea[areaIndex0[position]].centerXInt(), map.mm.bgArea[areaIndex0[position]].centerYInt()-20 } };
					setPath(path);

					willContinueWalk = true;
					setFinishPathCallback(new Callback() {
						public void callback(int arg) {
							inTheCar = true;
							// The flight path is set only in the body's finish callback, so
							// movement waits for the take-off animation to end. Line speed triples
							// here, for example from 2 to 6.
							setActionId(ANIM_READY_TO_FLY, 1);
							v.setStatus(1);
							setLineSpeed(lineSpeed * 3);
							body.setFinishCallback(new PlayerCallback() {
								public void callback() {
									setActionIdModifiedByDirect(ANIM_FLY_BY_BROOM);
									// Flies straight to the areaIndex3 area; no finish callback
									// follows.
									int[][] p = new int[][] { { map.mm.bgArea[areaIndex0[position]].centerXInt(), map.mm.bgArea[areaIndex0[position]].centerYInt() }, { map.mm.bgArea[areaIndex3[position]].centerXInt(), map.mm.bgArea[areaIndex3[position]].centerYInt() } };
									setPath(p);
								}
							});
						}
					});
				}
			});
		}

	}

	/**
	 * 获取运送订单时的人物动画
	 * @return 人物动画ID
	 */
	private int getSendOrderAnim() {
		// Only vehicle type 2 gives 181; a null order, a missing vehicle or any other type gives
		// 160.
		if (order != null) {
			TakeoutOrderVehicle ve = mm.user.gameData.getVehicle(order.vehicle_uid);
			if (ve != null) {
				if (ve.id == 2) {
					return 181;
				}
			}
		}
		return 160;
	}
	
	/**
	 * Parks the worker at area 10, the same place startGoBack starts from, showing the send-order
	 * action and with no path.
	 */
	public void backupWorkflow(TakeoutOrderVehicle v) {
		setState(STATE_STAND_BY);
		setPosition(map.mm.bgArea[10].centerX(), map.mm.bgArea[10].centerY());
		setDirection(0);
		setActionIdModifiedByDirect(getSendOrderAnim());
	}

	/**
	 * v.placeId must be 0 to 4 to index the areaIndex tables.
	 */
	public void startGoBack(final TakeoutOrderVehicle v) {
		setBehindWall(true);
		final int position = v.placeId;
		setState(STATE_STAND_BY);
		setDirection(0);
		setActionIdModifiedByDirect(getSendOrderAnim());
		setPosition(map.mm.bgArea[10].centerX(), map.mm.bgArea[10].centerY());
		setPath(new int[][] { { map.mm.bgArea[10].centerXInt(), map.mm.bgArea[10].centerYInt() }, { map.mm.bgArea[11].centerXInt(), map.mm.bgArea[11].centerYInt() } });
		setFinishPathCallback(new Callback() {
			public void callback(int arg) {
				// The drive back runs at a fixed line speed of 3, whatever speed the outbound trip
				// ended with.
				setLineSpeed(3);
				inTheCar = true;
				setDirection(3);
				setActionIdModifiedByDirect(getSendOrderAnim());
				int[][] p = new int[][] { { map.mm.bgArea[11].centerXInt(), map.mm.bgArea[11].centerYInt() }, { map.mm.bgArea[areaIndex0[position]].centerXInt(), map.mm.bgArea[areaIndex0[position]].centerYInt() } };
				setPath(p);

				setFinishPathCallback(new Callback() {
					public void callback(int arg) {
						setBehindWall(false);

						inTheCar = false;
						// map.getVehicle must find the vehicle by uid; its bubble is re-enabled
						// and its status reset for the next order.
						map.getVehicle(v.uid).couldShowBubble = true;
						v.status = 0;
						setDirection(2);
						setActionIdModifiedByDirect(ANIM_WALK);
						int[][] p = new int[][] { { map.mm.bgArea[areaIndex0[position]].centerXInt(), map.mm.bgArea[areaIndex0[position]].centerYInt() }, 
								{ map.mm.bgArea[areaIndex2[position]].centerXInt(), map.mm.bgArea[areaIndex2[position]].centerYInt() }, 
								{ map.mm.bgArea[2].centerXInt(), map.mm.bgArea[2].centerYInt() }, 
								{ map.mm.bgArea[15].centerXInt(), map.mm.bgArea[15].centerYInt() } };
						setPath(p);
						setFinishPathCallback(new Callback() {
							public void callback(int arg) {
								setBehindWall(true);

								// Starting from the current position covers any drift from area
								// 15's centre before the worker heads back to area 1.
								int[][] pa = new int[][] { { (int)x,(int) y }, 
										{ map.mm.bgArea[15].centerXInt(), map.mm.bgArea[15].centerYInt() },
										{ map.mm.bgArea[1].centerXInt(), map.mm.bgArea[1].centerYInt() } };

								setPath(pa);

								setFinishPathCallback(new Callback() {
									public void callback(int arg) {
										// The final arrival removes the worker from the delivery
										// list and releases its resources, including the smoke.
										mm.deliveries.remove(DeliveryMan.this);
										clear();
									}
								});

							}
						});
					}
				});
			}
		});
		// The toast appears as soon as the return is scheduled, not on arrival.
		ToastMessage.showToast(Lan.takeout[0][9]);
	}

	public void setBehindWall(boolean behindWall) {
		this.behindWall = behindWall;
	}

	@Override
	public boolean step() {
		// Movement and animation advance in Staff.step, and a true result there is passed straight
		// back.
		if (super.step()) return true;
		final int state = this.state;

		return false;
	}

	private BroomSmoke smoke;

	@Override
	public void draw(Graphics g) {
		if (staffBean.getEnergy() <= 10) {
			// The emotion is set only while the current action is the direction variant of 42 or
			// 2.
			if (body.currActionId == getActionByDir(42) || body.currActionId == getActionByDir(2)) {
				setEmo(1, 17);
			}
			// lastCheckLowEnergy is never cleared in this class, so the bubble action is set only
			// on the first low-energy frame.
			if (!lastCheckLowEnergy) {
				handleBubble.setAction(29, 1);
			}
		}

		// If the order or its vehicle is missing, only the debug overlay is painted.
		if (order != null) {
			TakeoutOrderVehicle v = mm.user.gameData.getVehicle(order.vehicle_uid);
			if (v != null) {
				if (v.id == 0) {
					super.draw(g);
				} else if (v.id == 1) {
					// Frame 1 of vehicle icon action 1 replaces the body, 60 pixels above the
					// worker's position.
					if (inTheCar) {
						if (direct == 3) {
							mm.vehicleIcon.getAction(1).getFrame(1).paintFrameFlipX(g, x, y - 60, 1, 1);
						} else {
							mm.vehicleIcon.getAction(1).getFrame(1).paintFrame(g, x, y - 60);
						}
					} else {
						super.draw(g);
					}
				} else if (v.id == 2) {
					// The smoke is painted before the body, 80 right and 60 up, so the worker is
					// drawn over it.
					if (inTheCar && body.currActionId == ANIM_FLY_BY_BROOM) {
						if (smoke != null) {
							smoke.setPosition(x + 80, y - 60);
							smoke.paint(g, 0, 0);
						}
					}
					super.draw(g);
				}
			}
		}

		if (staffBean.getEnergy() <= 10) {
			lastCheckLowEnergy = true;
		}

		drawDebug(g);
	}

	@Override
	public void drawBubbles(Graphics g) {
		super.drawBubbles(g);
	}

	/**
	 * Shades the occupied tile when tile debugging is on, and writes
	 * speed/cook/charm[energy/limit] 120 pixels above the worker when debugging is on.
	 */
	private void drawDebug(Graphics g) {
		if (Statics.DEBUG_TILE_ON) {
			int x = map.getPaintX(getTileX(), getTileY()) + map.getMapOffX();
			int y = map.getPaintY(getTileX(), getTileY()) + map.getMapOffY();
			g.setColor(0x88ff8888);
			map.floorManager.drawBlock(g, 0, 0, x, y);
			g.setColor(0xffffff);
		}
		if (Statics.DEBUG_ON) {
			mm.font.setSize(20);
			mm.font.drawBorderedString(g, staffBean.getSpeed() + "/" + staffBean.getCook() + "/" + staffBean.getCharm() + "[" + (int) staffBean.getEnergy() + "/" + staffBean.getEnergyLimit() + "]", x, y - 120, 3, 0x0, 0x00ff00);
		}
	}
}
