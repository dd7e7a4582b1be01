/*
 * Runs the family map screen. init loads the background sprite and builds building and name hit
 * areas from its frames 0 and 1, shifted by offsets that centre the 1920×1080 map on the HUD. It
 * then sets the camera bounds, zoom and drag. paint draws the background, a name plate for each
 * building (with a facility or family level) and a marker when a facility record of that type has
 * finished. A tap counts only when pointerPressed and pointerReleased land in the same building
 * with no more than 20 px of movement; it then opens that building's dialog, some after a server
 * request. clear releases the sprites so the next init reloads them.
 */
package com.brivavan.restaurant;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.BaseSystem;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.FacilityRecordBean;
import com.brivavan.moegirlcafe.bean.archive.FamilyGameData;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetLotteryStatusResponse;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.AbstractPanel;
import com.brivavan.restaurant.ui.dialog.FamilyDonateDialog;
import com.brivavan.restaurant.ui.dialog.FamilyExpBookDialog;
import com.brivavan.restaurant.ui.dialog.FamilyIngredientsDialog;
import com.brivavan.restaurant.ui.dialog.FamilyKitchenDialog;
import com.brivavan.restaurant.ui.dialog.FamilyPowerDialog;
import com.brivavan.restaurant.ui.dialog.FamilyStorageDialog;
import com.brivavan.restaurant.ui.dialog.FamilyTrainingDialog;
import com.brivavan.restaurant.ui.dialog.FamilyWishDialog;
import com.brivavan.restaurant.user.UserBean;

import java.util.ArrayList;

public class FamilyWorldMap extends BaseSystem {
	private static final int WORLD_NORMAL = 0;
	private static final int WORLD_UPGRADE = 1;
	/**
	 * These building indices are used together to index buildingArea, nameArea, Lan.family[28] and
	 * buildType.
	 */
	public static final int FBUILDING_MAIN = 0;
	public static final int FBUILDING_WISH = 1;
	public static final int FBUILDING_STAFF = 2;
	public static final int FBUILDING_HELI = 3;
	public static final int FBUILDING_SHOP = 4;
	public static final int FBUILDING_INGRE = 5;
	public static final int FBUILDING_POTION = 6;
	public static final int FBUILDING_LOTTERY = 7;
	public static final int FBUILDING_EXPBOOK = 8;// 魔导书
	public static final int FBUILDING_KITCHEN = 9;// 厨房
	public static final int FBUILDING_STORAGE = 10;// 仓库
	public static final int FBUILDING_DONATE = 11;// 捐图纸
	// 建筑索引对应的设施类型，-1 表示没有设施等级
	public static final int[] buildType = new int[] {
			-1,
			0,
			4,
			-1,
			5,
			1,
			2,
			-1,
			3,
			7,
			6,
			-1
	};
	/**
	 * Static, so every instance shares it. clear() empties it.
	 */
	public static ArrayList<AbstractPanel> notifications = new ArrayList<AbstractPanel>();

	/**
	 * pointerPressed sets these flags; pointerReleased checks them and then resets them.
	 */
	public boolean buildingIngrePressed;
	public boolean buildingPotionPressed;
	public boolean buildingWishPressed;
	public boolean buildingExpBookPressed;
	public boolean buildingStaffPressed;
	public boolean buildingMainPressed;
	public boolean lotteryPressed;
	public boolean shopPressed;
	public boolean donatePressed;
	public boolean storagePressed;
	public boolean kitchenPresesed;

	public int state;

	public MGC2MapManager mm;
	/**
	 * Map size in map pixels. It is used both to centre the map and as the camera's limit
	 * rectangle.
	 */
	public int mapWidth = 1920;
	public int mapHeight = 1080;

	public Playerr familyMap;

	public Playerr tab;
	public Playerr dialog;

	/**
	 * Tap regions come from frame 0 of the background sprite, and name-plate regions from frame 1.
	 * Both are indexed by the FBUILDING_* constants.
	 */
	public CollisionArea[] buildingArea;
	public CollisionArea[] nameArea;
	private boolean menuPressed;
	/**
	 * Negative half of the overflow beyond the HUD. For example, a HUDWidth of 1280 gives
	 * -(1920-1280)/2 = -320.
	 */
	public float mapOffx, mapOffy;

	public FamilyWorldMap(MGC2MapManager mm) {
		this.mm = mm;
	}

	public void init() {
		// The offsets are recomputed on every call, but the hit areas below are built only when
		// the sprite is first loaded, using that call's offsets.
		mapOffx = -(mapWidth - Global.HUDWidth) / 2;
		mapOffy = -(mapHeight - Global.HUDHeight) / 2;
		// Loaded lazily. clear() sets these to null, so init after clear reloads them.
		if (familyMap == null) {
			familyMap = new Playerr(Sys.spriteRoot + "UI_FamilyBg", true, true);
			familyMap.setLinear();
			buildingArea = familyMap.getFrame(0).getReformedCollisionAreas(mapOffx, mapOffy);
			nameArea = familyMap.getFrame(1).getReformedCollisionAreas(mapOffx, mapOffy);
		}

		if (tab == null) {
			tab = new Playerr(Sys.spriteRoot + "UI_Tab", true, true, true);
		}
		if (dialog == null) {
			dialog = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true, true);
		}

		int x = (int) mapOffx;
		int y = (int) mapOffy;

		StageApplicationAdapter.instance.setEnableLimitRect(true);
		// The camera is confined to exactly the rectangle where the map is drawn.
		StageApplicationAdapter.instance.setLimitRect(x, y, mapWidth, mapHeight);

		boolean forceScale = false;
		if (forceScale) {
			int newViewWidth = mapWidth;
			int newViewHeight = mapHeight;
			if ((float) mapWidth / Global.scrWidth > (float) mapHeight / Global.scrHeight) {
				newViewWidth = (int) ((float) mapHeight / Global.scrHeight * Global.scrWidth);
			} else if ((float) mapWidth / Global.scrWidth < (float) mapHeight / Global.scrHeight) {
				newViewHeight = (int) ((float) mapWidth / Global.scrWidth * Global.scrHeight);
			}
			StageApplicationAdapter.instance.setLimitRect(x + (mapWidth - newViewWidth) / 2, y
					+ (mapHeight - newViewHeight) / 2, newViewWidth, newViewHeight);
		}
		StageApplicationAdapter.instance.setPinchZoomSettings(StageApplicationAdapter.instance.minPinchZoom, 1.5f,
				0.5f);
		// Starts fully zoomed out.
		StageApplicationAdapter.instance.targetPinchZoom = StageApplicationAdapter.instance.minPinchZoom;
		StageApplicationAdapter.instance.setEnableDrag(true);
		// Since the map is drawn centred on the HUD, this points the camera at the map's centre.
		StageApplicationAdapter.instance.setCameraPos(Global.halfHUDW, Global.halfHUDH);
	}

	/**
	 * Must be called before leaving the screen. It frees the three sprites and also empties the
	 * shared notifications list.
	 */
	public void clear() {
		if (familyMap != null) {
			familyMap.clear();
			familyMap = null;
		}
		if (tab != null) {
			tab.clear();
			tab = null;
		}
		if (dialog != null) {
			dialog.clear();
			dialog = null;
		}
		notifications.clear();
	}

	// 大地图坐标系
	@Override
	public void paint(Graphics g, float offx, float offy) {
		// Drawn in map coordinates, at the same offsets used for the hit areas.
		familyMap.getFrame(0).paintFrame(g, mapOffx, mapOffy);

		mm.font.setSize(32);
		// 设施名字
		for (int i = 0; i < Lan.family[28].length; i++) {
			if (!Lan.family[28][i].equals("")) {
				int lv = mm.user.getFamilyData().familyInfoBean.getFamilyLevel();
				String content = "";
				// Buildings with a facility type show that facility's level. Among those without
				// one, only the main hall (index 0) shows the family level; the others show just
				// the name.
				if (buildType[i] >= 0) {
					lv = mm.user.getFamilyData().familyInfoBean.getFacilityLevel(buildType[i]);
					content = "Lv. " + lv + "  " + Lan.family[28][i];
				} else {
					if (i == 0) {
						content = "Lv. " + lv + "  " + Lan.family[28][i];
					} else {
						content = Lan.family[28][i];
					}
				}
				// The plate is the text width plus 60 px, and its height comes from the name area.
				float fontWidth = mm.font.getWidth(content) + 60;
				familyMap.getAction(0).getFrame(0).paintNinePatch(g, nameArea[i].centerX(), nameArea[i].centerY(),
						fontWidth, nameArea[i].height);
				mm.font.drawBorderedStringWidthGradual(g, content, nameArea[i].centerX(), nameArea[i].centerY(), 3,
						0x5a0808, 0xfffd00, 0xff7900, 3, true);

				// 提示解锁
				try {
					// Draws the marker at the plate's right edge, raised 20 px and at 0.6 scale,
					// for the first record of this facility type that has finished now. Any
					// exception is swallowed, so one bad record does not stop the rest of the
					// painting.
					for (int j = 0; j < mm.user.facilityRecords.size(); j++) {
						FacilityRecordBean bean = mm.user.facilityRecords.get(j);
						if (bean.facilityType == buildType[i] && bean.isFinished(UserBean.getCurrTimeMM())) {
							tab.getAction(2)
									.getFrame(0)
									.paintFrame(g, nameArea[i].centerX() + fontWidth / 2 - 10,
											nameArea[i].centerY() - 20, 0, true, 0.6f, 0.6f);
							break;
						}
					}
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public void paintHUD(Graphics g) {

	}

	/**
	 * The HUD layer handles no input here; building taps come through pointerPressed and
	 * pointerReleased.
	 */
	public void HUDPointerPressed(float mx, float my, int pointer) {

	}

	public void HUDPointerDragged(float mx, float my, int pointer) {

	}

	public void HUDPointerReleased(float mx, float my, int pointer) {

	}

	public void pointerPressed(float mx, float my, int pointer) {
		// The first area in this order that contains the point wins, so only one flag is set per
		// press, even if areas overlap.
		if (buildingArea[FBUILDING_MAIN].contains(mx, my)) {
			buildingMainPressed = true;
		} else if (buildingArea[FBUILDING_POTION].contains(mx, my)) {
			buildingPotionPressed = true;
		} else if (buildingArea[FBUILDING_INGRE].contains(mx, my)) {
			buildingIngrePressed = true;
		} else if (buildingArea[FBUILDING_STAFF].contains(mx, my)) {
			buildingStaffPressed = true;
		} else if (buildingArea[FBUILDING_WISH].contains(mx, my)) {
			buildingWishPressed = true;
		} else if (buildingArea[FBUILDING_LOTTERY].contains(mx, my)) {
			lotteryPressed = true;
		} else if (buildingArea[FBUILDING_DONATE].contains(mx, my)) {// 捐图纸
			donatePressed = true;
		} else if (buildingArea[FBUILDING_EXPBOOK].contains(mx, my)) {
			buildingExpBookPressed = true;
		} else if (buildingArea[FBUILDING_SHOP].contains(mx, my)) {
			shopPressed = true;
		} else if (buildingArea[FBUILDING_STORAGE].contains(mx, my)) {
			storagePressed = true;

		} else if (buildingArea[FBUILDING_KITCHEN].contains(mx, my)) {
			kitchenPresesed = true;
		}
	}

	public void pointerDragged(float mx, float my, int pointer) {
	}

	public void pointerReleased(float mx, float my, int pointer) {
		// Movement over 20 px on either axis counts as a drag. Returning here skips the reset at
		// the end, so the press flags stay set.
		if (Math.abs(Global.HUDpressX - Global.HUDReleasedX) > 20 || Math.abs(Global.HUDpressY - Global.HUDReleasedY) > 20) {
			return;
		}

		// A dialog opens only if the release is in the same building that was pressed.
		if (buildingArea[FBUILDING_MAIN].contains(mx, my) && buildingMainPressed) {
			showFamilyHall();
		} else if (buildingArea[FBUILDING_POTION].contains(mx, my) && buildingPotionPressed) {
			showPotionDialog();
		} else if (buildingArea[FBUILDING_INGRE].contains(mx, my) && buildingIngrePressed) {
			showIngreDialog();
		} else if (buildingArea[FBUILDING_STAFF].contains(mx, my) && buildingStaffPressed) {
			showTrainingDialog();
		} else if (buildingArea[FBUILDING_EXPBOOK].contains(mx, my) && buildingExpBookPressed) {
			showExpBookDialog();
		} else if (buildingArea[FBUILDING_WISH].contains(mx, my) && buildingWishPressed) {
			showFamilyWishDialog();
		} else if (buildingArea[FBUILDING_LOTTERY].contains(mx, my) && lotteryPressed) {
			showLotteryDialog();
		} else if (buildingArea[FBUILDING_DONATE].contains(mx, my) && donatePressed) {
			showFamilyDonateDialog();
		} else if (buildingArea[FBUILDING_SHOP].contains(mx, my) && shopPressed) {
			showFamilyShop();
		} else if (buildingArea[FBUILDING_STORAGE].contains(mx, my) && storagePressed) {
			// The request is made only when the dialog sprite reports more than 60 actions;
			// otherwise this tap does nothing.
			if (dialog.getActionSum() > 60) {
				mm.client.getFamilyStorage(new Callback() {

					@Override
					public void callback(int finish) {
						if (finish == 0) {
							// A finish of 0 leads here. The dialog is built through postRunnable,
							// so it is created on the libGDX render thread rather than the thread
							// running the callback.
							Gdx.app.postRunnable(new Runnable() {

								@Override
								public void run() {
									FamilyStorageDialog dialog = new FamilyStorageDialog(mm);
									MGC2MapManager.addNotification(dialog);
								}
							});
						}
					}
				});
			}
		} else if (buildingArea[FBUILDING_KITCHEN].contains(mx, my) && kitchenPresesed) {
			if (dialog.getActionSum() > 60) {
				mm.client.getFamilyMenuStatus(new Callback() {

					@Override
					public void callback(int finish) {
						if (finish == 0) {
							Gdx.app.postRunnable(new Runnable() {

								@Override
								public void run() {
									FamilyKitchenDialog dialog = new FamilyKitchenDialog(mm);
									MGC2MapManager.addNotification(dialog);
								}
							});
						}
					}
				});
			}
		}
		// The flags are cleared after every tap that passed the movement check, whether or not any
		// building matched.
		buildingMainPressed = false;
		buildingPotionPressed = false;
		buildingIngrePressed = false;
 		buildingStaffPressed = false;
		buildingWishPressed = false;
		buildingExpBookPressed = false;
        lotteryPressed = false;
        donatePressed = false;
        shopPressed = false;
        storagePressed = false;
        kitchenPresesed = false;
	}

	public void showFamilyHall() {
		// If the server returns null, nothing happens. Otherwise the loading screen runs the
		// switch, and clear() is called first so this map's sprites and notifications are released
		// before the state changes.
		mm.client.getOwnFamilyData(new Callback() {

			@Override
			public void callback(final Object obj) {
				if (obj != null) {
					final FamilyGameData familyData = (FamilyGameData) obj;
					mm.showLoading(new Callback() {

						@Override
						public void callback(int finish) {
							// 关闭当前世界
							clear();
							mm.setCurrentMapType(3);
							mm.setBackgroundId(1);
							mm.setState(38);
							MGC2Game.instance.mm.initFamilyData(familyData, true);
							mm.hideLoading();
						}
					});
				}
			}
		});

	}

	public float getWorldScale() {
		// Inverse of the adapter scale, clamped to at least 1. A scale of 0.5 gives 2, and a scale
		// of 2 gives 0.5, which is raised to 1.
		float scale = (1 / StageApplicationAdapter.instance.scale);
		if (scale < 1) {
			scale = 1;
		}
		return scale;
	}

	public void showFamilyRankList() {
		// The first call only requests the ranking and shows nothing here. Once the list is
		// initialised, the dialog held by mm is reused.
		if (!mm.familyListDialog.listInited()) {
			mm.client.getFamilyRank(0, 10, true);
		} else {
			mm.familyListDialog.setVisible(true);
			MGC2MapManager.addNotification(mm.familyListDialog);
		}
	}

	public void showLotteryDialog() {
		mm.client.getLotteryStatus(new Callback() {

			@Override
			public void callback(final Object obj) {
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						FamilyGetLotteryStatusResponse response = (FamilyGetLotteryStatusResponse) obj;
						// The response is applied on the render thread, and the shared
						// mm.familyLucky dialog is reused.
						mm.familyLucky.refreState(response.winner, response.mySum, response.winnerPaySum);
						mm.familyLucky.setVisible(true);
						MGC2MapManager.addNotification(mm.familyLucky);
					}
				});
			}
		});

	}

	public void showExpBookDialog() {
		// This dialog, like the others below except the shop, is newly created on every tap. The
		// shop reuses mm's dialog.
		FamilyExpBookDialog dialog = new FamilyExpBookDialog();
		MGC2MapManager.addNotification(dialog);
	}

	public void showTrainingDialog() {
		FamilyTrainingDialog ftd = new FamilyTrainingDialog();
		MGC2MapManager.addNotification(ftd);
	}

	public void showFamilyShop() {// 神秘商店
		mm.familyMysticShopDialog.setVisible(true);
		MGC2MapManager.addNotification(mm.familyMysticShopDialog);
	}

	public void showIngreDialog() {// 食材仓库
		FamilyIngredientsDialog fii = new FamilyIngredientsDialog();
		MGC2MapManager.addNotification(fii);
	}

	public void showPotionDialog() {// 药水
		FamilyPowerDialog fpd = new FamilyPowerDialog();
		MGC2MapManager.addNotification(fpd);
	}

	// 心愿关卡
	public void showFamilyWishDialog() {
		FamilyWishDialog fwd = new FamilyWishDialog();
		MGC2MapManager.addNotification(fwd);
	}

	public void showFamilyDonateDialog() {
		FamilyDonateDialog fdd = new FamilyDonateDialog();
		MGC2MapManager.addNotification(fdd);
	}
}
