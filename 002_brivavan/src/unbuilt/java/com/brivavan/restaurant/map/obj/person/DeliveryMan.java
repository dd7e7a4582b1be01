/*
 * A delivery staff member carries a takeout order from the back of the map out to a parked vehicle
 * and later walks back in. startWorkflow and startGoBack each build a chain of path segments:
 * every finish-path callback sets the next path and registers the next callback, so the segments
 * run one after another. The route, animation and drawing depend on the vehicle id found through
 * order.vehicle_uid. The fields order, inTheCar and smoke are set by these workflows and read by
 * draw to choose between the staff body, a vehicle icon frame or broom smoke.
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
import com.brivavan.restaurant.map.obj.Vehicle;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.userdata.StaffBean;

public class DeliveryMan extends Staff {

	/**
	 * Set by startWorkflow. getSendOrderAnim and draw look up the vehicle through it, and while it
	 * is null draw paints no body or vehicle.
	 */
	public TakeoutOrderBean order;

	// bgArea indices, one entry per vehicle place
	public final int[] areaIndex0 = { 3, 4, 5, 29, 30 };
	/**
	 * These arrays are indexed by vehicle.placeId, so the place must be 0 to 4. For example, place
	 * 2 uses bgArea 5 (areaIndex0), 8 (areaIndex1), 14 (areaIndex2) and 19 (areaIndex3).
	 */
	public final int[] areaIndex1 = { 6, 7, 8, 31, 32 };
	public final int[] areaIndex2 = { 12, 13, 14, 33, 34 };
	public final int[] areaIndex3 = { 17, 18, 19, 35, 36 };

	/**
	 * Created only in the vehicle id 2 branch, and only when the Broom.par particle file can be
	 * read. clear releases it.
	 */
	private BroomSmoke smoke;

	public DeliveryMan(MGC2MapManager mm, Map map, StaffBean stuff) {
		super(mm, map, stuff);
		this.type = 109;
		// Runs after type is set to 109, so init sees the final type.
		init();
	}

	@Override
	public void clear() {
		super.clear();
		if (smoke != null) {
			smoke.clear();
			smoke = null;
		}
	}

	/**
	 * Set true on reaching the vehicle and false at the start of each workflow and on the way
	 * back. For vehicle ids 1 and 2, draw uses it to choose what is painted.
	 */
	public boolean inTheCar = false;

	/**
	 * The branch is chosen from the vehicle looked up by order.vehicle_uid, while the vehicle
	 * parameter supplies placeId and receives the status change. For any id other than 0, 1 or 2,
	 * only order and inTheCar are set.
	 */
	public void startWorkflow(TakeoutOrderBean order, final TakeoutOrderVehicle vehicle) {
		this.order = order;
		inTheCar = false;
		TakeoutOrderVehicle v = mm.user.gameData.getVehicle(order.vehicle_uid);
		// The id 0 and id 1 branches run the same steps. They differ only in how draw paints the
		// figure once inTheCar is true.
		if (v.id == 0) {
			setBehindWall(true);
			final int position = vehicle.placeId;
			setState(0);
			setDirection(0);
			setActionIdModifiedByDirect(0);
			// The figure starts at bgArea 1, so the first path point matches its position. The
			// first leg to bgArea 15 is walked behind the wall.
			this.setPosition(map.mm.bgArea[1].centerX(), map.mm.bgArea[1].centerY());
			int[][] path = { { map.mm.bgArea[1].centerXInt(), map.mm.bgArea[1].centerYInt() }, { map.mm.bgArea[15].centerXInt(), map.mm.bgArea[15].centerYInt() } };
			this.setPath(path);
			willContinueWalk = true;
			// The segments run as 1→15, then 2→areaIndex2→areaIndex0, then areaIndex0→areaIndex1,
			// then areaIndex1→9. Each one starts from its own callback.
			this.setFinishPathCallback(new Callback() {

				@Override
				public void callback(int code) {
					DeliveryMan.this.setBehindWall(false);
					int[][] path = { { map.mm.bgArea[2].centerXInt(), map.mm.bgArea[2].centerYInt() }, { map.mm.bgArea[areaIndex2[position]].centerXInt(), map.mm.bgArea[areaIndex2[position]].centerYInt() },
							{ map.mm.bgArea[areaIndex0[position]].centerXInt(), map.mm.bgArea[areaIndex0[position]].centerYInt() } };
					setPath(path);
					willContinueWalk = true;
					DeliveryMan.this.setFinishPathCallback(new Callback() {

						@Override
						public void callback(int code) {
							// On reaching the vehicle, its status becomes 1 and the figure
							// switches to the carrying animation.
							DeliveryMan.this.inTheCar = true;
							vehicle.setStatus(1);
							DeliveryMan.this.setActionIdModifiedByDirect(getSendOrderAnim());
							int[][] path = { { map.mm.bgArea[areaIndex0[position]].centerXInt(), map.mm.bgArea[areaIndex0[position]].centerYInt() },
									{ map.mm.bgArea[areaIndex1[position]].centerXInt(), map.mm.bgArea[areaIndex1[position]].centerYInt() } };
							setPath(path);
							DeliveryMan.this.setFinishPathCallback(new Callback() {

								@Override
								public void callback(int code) {
									// Direction 3 is what draw checks to paint the id 1 vehicle
									// icon mirrored on this final leg.
									setDirection(3);
									setActionIdModifiedByDirect(getSendOrderAnim());
									int[][] path = { { map.mm.bgArea[areaIndex1[position]].centerXInt(), map.mm.bgArea[areaIndex1[position]].centerYInt() }, { map.mm.bgArea[9].centerXInt(), map.mm.bgArea[9].centerYInt() } };
									setPath(path);
								}

							});
						}
					});
				}
			});
		} else if (v.id == 1) {
			setBehindWall(true);
			final int position = vehicle.placeId;
			setState(0);
			setDirection(0);
			setActionIdModifiedByDirect(0);
			this.setPosition(map.mm.bgArea[1].centerX(), map.mm.bgArea[1].centerY());
			int[][] path = { { map.mm.bgArea[1].centerXInt(), map.mm.bgArea[1].centerYInt() }, { map.mm.bgArea[15].centerXInt(), map.mm.bgArea[15].centerYInt() } };
			this.setPath(path);
			willContinueWalk = true;
			this.setFinishPathCallback(new Callback() {

				@Override
				public void callback(int code) {
					DeliveryMan.this.setBehindWall(false);
					int[][] path = { { map.mm.bgArea[2].centerXInt(), map.mm.bgArea[2].centerYInt() }, { map.mm.bgArea[areaIndex2[position]].centerXInt(), map.mm.bgArea[areaIndex2[position]].centerYInt() },
							{ map.mm.bgArea[areaIndex0[position]].centerXInt(), map.mm.bgArea[areaIndex0[position]].centerYInt() } };
					setPath(path);
					willContinueWalk = true;
					DeliveryMan.this.setFinishPathCallback(new Callback() {

						@Override
						public void callback(int code) {
							DeliveryMan.this.inTheCar = true;
							vehicle.setStatus(1);
							DeliveryMan.this.setActionIdModifiedByDirect(getSendOrderAnim());
							int[][] path = { { map.mm.bgArea[areaIndex0[position]].centerXInt(), map.mm.bgArea[areaIndex0[position]].centerYInt() },
									{ map.mm.bgArea[areaIndex1[position]].centerXInt(), map.mm.bgArea[areaIndex1[position]].centerYInt() } };
							setPath(path);
							DeliveryMan.this.setFinishPathCallback(new Callback() {

								@Override
								public void callback(int code) {
									setDirection(3);
									setActionIdModifiedByDirect(getSendOrderAnim());
									int[][] path = { { map.mm.bgArea[areaIndex1[position]].centerXInt(), map.mm.bgArea[areaIndex1[position]].centerYInt() }, { map.mm.bgArea[9].centerXInt(), map.mm.bgArea[9].centerYInt() } };
									setPath(path);
								}

							});
						}
					});
				}
			});
		} else if (v.id == 2) {
			// The smoke object is created only when the particle file reads back non-null.
			// Otherwise draw skips the smoke.
			if (CatFileReader.read(Sys.particleRoot + "Broom.par") != null) {
				smoke = new BroomSmoke();
			}
			setBehindWall(true);
			final int position = vehicle.placeId;
			setState(0);
			setDirection(0);
			setActionIdModifiedByDirect(0);
			this.setPosition(map.mm.bgArea[1].centerX(), map.mm.bgArea[1].centerY());
			int[][] path = { { map.mm.bgArea[1].centerXInt(), map.mm.bgArea[1].centerYInt() }, { map.mm.bgArea[15].centerXInt(), map.mm.bgArea[15].centerYInt() } };
			this.setPath(path);
			willContinueWalk = true;
			this.setFinishPathCallback(new Callback() {

				@Override
				public void callback(int code) {
					DeliveryMan.this.setBehindWall(false);
					int[][] path = { { map.mm.bgArea[2].centerXInt(), map.mm.bgArea[2].centerYInt() }, { map.mm.bgArea[areaIndex2[position]].centerXInt(), map.mm.bgArea[areaIndex2[position]].centerYInt() },
							{ map.mm.bgArea[areaIndex0[position]].centerXInt(), map.mm.bgArea[areaIndex0[position]].centerYInt() - 20 } };
					setPath(path);
					willContinueWalk = true;
					DeliveryMan.this.setFinishPathCallback(new Callback() {

						@Override
						public void callback(int code) {
							DeliveryMan.this.inTheCar = true;
							// Action 180 plays first, and the speed is tripled. When the body
							// animation finishes, the callback switches to action 181 and drives
							// toward areaIndex3 instead of the area 1 then area 9 legs.
							setActionId(180, 1);
							vehicle.setStatus(1);
							setLineSpeed(lineSpeed * 3f);
							body.setFinishCallback(new PlayerCallback() {

								public void callback() {
									setActionIdModifiedByDirect(181);
									int[][] path = { { map.mm.bgArea[areaIndex0[position]].centerXInt(), map.mm.bgArea[areaIndex0[position]].centerYInt() },
											{ map.mm.bgArea[areaIndex3[position]].centerXInt(), map.mm.bgArea[areaIndex3[position]].centerYInt() } };
									setPath(path);
								}
							});
						}
					});
				}
			});
		}
	}

	/**
	 * Returns 181 only when the order's vehicle exists with id 2. With no order, a missing vehicle
	 * or any other id, it returns 160.
	 */
	private int getSendOrderAnim() {
		if (order != null) {
			TakeoutOrderVehicle v = mm.user.gameData.getVehicle(order.vehicle_uid);
			if (v != null && v.id == 2) {
				return 181;
			}
		}
		return 160;
	}

	/**
	 * Puts the figure idle at bgArea 10 in the carrying pose, with no path or callbacks set.
	 */
	public void backupWorkflow(TakeoutOrderVehicle v) {
		setState(0);
		setPosition(map.mm.bgArea[10].centerX(), map.mm.bgArea[10].centerY());
		setDirection(0);
		setActionIdModifiedByDirect(getSendOrderAnim());
	}

	/**
	 * The return trip goes 10→11 behind the wall, then 11→areaIndex0, then out on foot through
	 * areaIndex2, 2 and 15, and finally behind the wall to bgArea 1. At the end the figure takes
	 * itself out of mm.deliveries.
	 */
	public void startGoBack(final TakeoutOrderVehicle v) {
		setBehindWall(true);
		final int position = v.placeId;
		setState(0);
		setDirection(0);
		setActionIdModifiedByDirect(getSendOrderAnim());
		this.setPosition(map.mm.bgArea[10].centerX(), map.mm.bgArea[10].centerY());
		int[][] path = { { map.mm.bgArea[10].centerXInt(), map.mm.bgArea[10].centerYInt() }, { map.mm.bgArea[11].centerXInt(), map.mm.bgArea[11].centerYInt() } };
		this.setPath(path);
		this.setFinishPathCallback(new Callback() {

			@Override
			public void callback(int code) {
				// This sets an absolute speed of 3, which replaces the tripled speed from the id 2
				// branch rather than scaling it.
				setLineSpeed(3f);
				DeliveryMan.this.inTheCar = false;
				setDirection(3);
				setActionIdModifiedByDirect(getSendOrderAnim());
				int[][] path = { { map.mm.bgArea[11].centerXInt(), map.mm.bgArea[11].centerYInt() }, { map.mm.bgArea[areaIndex0[position]].centerXInt(), map.mm.bgArea[areaIndex0[position]].centerYInt() } };
				setPath(path);
				DeliveryMan.this.setFinishPathCallback(new Callback() {

					@Override
					public void callback(int code) {
						DeliveryMan.this.setBehindWall(false);
						// map must hold a Vehicle for v.uid, because its field is written without
						// a null check. The vehicle status goes back to 0, so it can show its
						// bubble again.
						Vehicle vehicle = map.getVehicle(v.uid);
						vehicle.couldShowBubble = true;
						v.status = 0;
						setDirection(2);
						setActionIdModifiedByDirect(2);
						int[][] path = { { map.mm.bgArea[areaIndex0[position]].centerXInt(), map.mm.bgArea[areaIndex0[position]].centerYInt() }, { map.mm.bgArea[areaIndex2[position]].centerXInt(), map.mm.bgArea[areaIndex2[position]].centerYInt() },
								{ map.mm.bgArea[2].centerXInt(), map.mm.bgArea[2].centerYInt() }, { map.mm.bgArea[15].centerXInt(), map.mm.bgArea[15].centerYInt() } };
						setPath(path);
						DeliveryMan.this.setFinishPathCallback(new Callback() {

							@Override
							public void callback(int code) {
								DeliveryMan.this.setBehindWall(true);
								// The path starts from the current coordinates truncated to int,
								// so it begins where the last leg actually ended.
								int[][] path = { { (int) DeliveryMan.this.x, (int) DeliveryMan.this.y }, { map.mm.bgArea[15].centerXInt(), map.mm.bgArea[15].centerYInt() },
										{ map.mm.bgArea[1].centerXInt(), map.mm.bgArea[1].centerYInt() } };
								setPath(path);
								DeliveryMan.this.setFinishPathCallback(new Callback() {

									@Override
									public void callback(int code) {
										// Removal comes before clear, which also frees the smoke.
										DeliveryMan.this.mm.deliveries.remove(DeliveryMan.this);
										DeliveryMan.this.clear();
									}
								});
							}
						});
					}
				});
			}
		});
		// The toast appears as soon as the return starts, not when it ends.
		ToastMessage.showToast(Lan.takeout[0][9]);
	}

	/**
	 * Starts true. The workflows set it true on the legs between bgArea 1 and 15 and on the 10→11
	 * leg, and false elsewhere.
	 */
	public boolean behindWall = true;

	public void setBehindWall(boolean is) {
		behindWall = is;
	}

	@Override
	public boolean step() {
		// Passes super.step's result through unchanged.
		boolean stepOk = super.step();
		if (stepOk) {
			return true;
		}
		return false;
	}

	@Override
	public void draw(Graphics g) {
		// At energy 10 or below, the figure shows an emotion while in walk action 42 or 2. The
		// bubble action 29 is set only while lastCheckLowEnergy is false, and that flag is set at
		// the end of this draw.
		if (staffBean.getEnergy() <= 10) {
			if (body.currActionId == getActionByDir(42) || body.currActionId == getActionByDir(2)) {
				this.setEmo(1, 17);
			}
			if (!lastCheckLowEnergy) {
				handleBubble.setAction(29, 1);
			}
		}
		if (order != null) {
			TakeoutOrderVehicle v = mm.user.gameData.getVehicle(order.vehicle_uid);
			if (v != null) {
				// Id 0 draws the body. Id 1 hides the body while inTheCar and paints frame 1 of
				// vehicleIcon action 1, 60 pixels above, mirrored when direct is 3. Id 2 always
				// draws the body, adding smoke 80 pixels right and 60 up while in action 181.
				if (v.id == 0) {
					super.draw(g);
				} else if (v.id == 1) {
					if (inTheCar) {
						if (direct == 3) {
							mm.vehicleIcon.getAction(1).getFrame(1).paintFrameFlipX(g, x, y - 60f, 1f, 1f);
						} else {
							mm.vehicleIcon.getAction(1).getFrame(1).paintFrame(g, x, y - 60f);
						}
					} else {
						super.draw(g);
					}
				} else if (v.id == 2) {
					if (inTheCar && body.currActionId == 181) {
						if (smoke != null) {
							smoke.setPosition(x + 80f, y - 60f);
							smoke.paint(g, 0, 0);
						}
					}
					super.draw(g);
				}
			}
		}
		if (staffBean.getEnergy() <= 10) {
			this.lastCheckLowEnergy = true;
		}
		drawDebug(g);
	}

	@Override
	public void drawBubbles(Graphics g) {
		super.drawBubbles(g);
	}

	/**
	 * The tile highlight needs DEBUG_TILE_ON. The text needs DEBUG_ON and shows
	 * speed/cook/charm[energy/limit] 120 pixels above the figure.
	 */
	private void drawDebug(Graphics g) {
		if (Statics.DEBUG_TILE_ON) {
			final int tilePosX = map.getPaintX(getTileX(), getTileY()) + map.getMapOffX();
			final int tilePosY = map.getPaintY(getTileX(), getTileY()) + map.getMapOffY();
			g.setColor(0x88ff8888);
			map.floorManager.drawBlock(g, 0, 0, tilePosX, tilePosY);
			g.setColor(0xffffff);
		}
		if (Statics.DEBUG_ON) {
			mm.font.setSize(20);
			mm.font.drawBorderedString(g, staffBean.getSpeed() + "/" + staffBean.getCook() + "/" + staffBean.getCharm() + "[" + (int) staffBean.getEnergy() + "/" + staffBean.getEnergyLimit() + "]", x, y - 120f, 3, 0, 0x00ff00);
		}
	}

}
