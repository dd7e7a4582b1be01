/*
 * Shows a horizontal strip of dish cards from which the player picks the next dish for a kitchen.
 * initData(Kitchen) first fixes the target kitchen: either the one passed in, or the idle kitchen
 * whose cook has the most energy. initData() then builds one card per listed dish of the chosen
 * type. Each card is laid out with collision areas read from the dish sprite, and every card
 * shares the outer mm, kitchen, dishAni and scale fields. Releasing a card runs a chain of checks
 * (studied, unlocked or level reached, kitchen, cook, energy) and sets the kitchen's menu only
 * when every check passes. A long press on the dish icon schedules a delayed tip.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.AchievementDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.restaurant.MGC2DeviceHandlerAdapter;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.furniture.Kitchen;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.dialog.UsePotionDialog;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.DishBean;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;
import java.util.Date;

/**
 * Cards read the outer fields directly, so initData must run before cards are drawn or pressed,
 * and cards must not be drawn after clear() has nulled dishAni.
 */
public class DishSelectList extends List {

	class DishSelectListItem extends ListItem {

		/**
		 * Set by initData right after the item is built; every card method dereferences it.
		 */
		public DishBean dishBean;
		public StaffBean staffBean;
		public StaffBean selectedStaff;
		private boolean buttonPressed;
		private boolean materialEnough;
		private float pressX;
		private float pressY;

		@Override
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			// Converts the screen point into unscaled card space by subtracting the card centre
			// and dividing by scale, e.g. an offset of 130 at scale 1.3 becomes 100, so hit tests
			// match uiArea whatever the device scale.
			if (uiArea[2].contains((x - centerX) / scale, (y - centerY) / scale)) {
				// long press on the dish icon shows its tip
				DelayEvent e = new DelayEvent(300L, 2) {

					@Override
					public void doAction() {
						if (Global.pointerPressed && System.currentTimeMillis() - MGC2MapManager.pressTime >= 300L && MGC2MapManager.isHUDNotDragged(Global.HUDcurrX, Global.HUDcurrY)) {
							mm.tip.setData(41, dishBean.getId(), 1).setPosition(uiArea[2].centerX() + centerX, uiArea[2].centerY() + centerY);
						}
					}

				};
				mm.user.addEvent(e, false);

			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean actionPerformed) {
			// Only a release that the List reports as an action and that lies inside uiArea[0],
			// the card panel drawn as a nine-patch, can start cooking.
			if (actionPerformed) {
				if (uiArea[0].contains((x - centerX) / scale, (y - centerY) / scale)) {
					if (dishBean.isStudied()) {
						boolean couldCook = true;
						// Unlock type -1 marks a level-gated dish, blocked while its unlock level
						// exceeds the restaurant level; other types rely on isUnlocked and pick
						// the explanation dialog by the MenuDef UnlockType.
						if (dishBean.getUnlockType() == -1) {
							if (dishBean.getUnlockLv() > mm.user.getRestaurantLevel()) {
								ToastMessage.showToast(Lan.info[0][33]);
								couldCook = false;
							}
						} else {
							if (!dishBean.isUnlocked()) {
								SoundPlayer.play("dont_allow");
								MenuDef.MenuDefBean _def = MenuDef.datas.get(dishBean.getId());
								if (_def.UnlockType == 3) {
									AchievementDef.AchievementDefBean achDef = AchievementDef.datas.get(_def.UnlockId);
									TextMessage.showTextDialog(null, Lan.common[91][0].replace("{0}", achDef.Name[Lan.TYPE]), Lan.common[91][1]);
								} else if (_def.UnlockType == 2) {
									TextMessage.showTextDialog(null, Lan.common[92][0], Lan.common[92][1]);
								} else if (_def.UnlockType == 0) {
									TextMessage.showTextDialog(null, Lan.common[93][0], Lan.common[93][1]);
								} else if (_def.UnlockType == 5) {
									TextMessage.showTextDialog(null, Lan.marry[2][3].replace("{0}", "" + _def.UnlockId), Lan.common[93][1]);
								} else {
									TextMessage.showTextDialog(null, Lan.common[55][0], Lan.common[55][1]);
								}
								couldCook = false;
							}
						}
						// The checks run in this order: no kitchen, no cook, the cook's energy
						// limit below the cost (so the dish can never be cooked), then current
						// energy below the cost, which offers a potion instead.
						if (couldCook) {
							if (kitchen == null) {
								ToastMessage.showToast(Lan.info[0][107]);
								SoundPlayer.play("dont_allow");
							} else if (kitchen.myCook == null) {
								ToastMessage.showToast(Lan.info[0][34]);
							} else if (kitchen.myCook.staffBean.getEnergyLimit() < dishBean.getAPCost()) {
								ToastMessage.showToast(Lan.info[0][120]);
								SoundPlayer.play("dont_allow");
							} else if (kitchen.myCook.staffBean.getEnergy() < dishBean.getAPCost()) {
								SoundPlayer.play("dont_allow");
								TextMessage.showTextDialog(new Callback() {

									@Override
									public void callback(int data) {
										// Callback value 10 opens a potion dialog for this
										// kitchen's cook; any other value closes the dialog and
										// does nothing.
										if (data == 10) {
											final UsePotionDialog gotoWorkDialog = new UsePotionDialog(mm);

											gotoWorkDialog.setData(kitchen.myCook.staffBean);

											MGC2MapManager.addNotification(gotoWorkDialog);
										}
									}
								}, Lan.common[11][0], Lan.common[11][1], Lan.common[11][2]);
							} else {
								if (dishBean.getUnlockLv() > mm.user.getRestaurantLevel() && dishBean.getUnlockType() == -1) {
									ToastMessage.showToast(Lan.info[0][53]);
									SoundPlayer.play("dont_allow");
								} else {
									SoundPlayer.play("btn_bubble2");
									// The kitchen receives the dish before the map state switches
									// to 0.
									mm.setActionTriggered();
									kitchen.setMenu(dishBean);
									mm.setState(0);
									if (MGC2Client.enableRandomZoom) {
										// If getRandomFloat yields values in [0,1), the zoom
										// shifts by at most ±0.0375 and is then clamped into the
										// allowed pinch range.
										StageApplicationAdapter.instance.targetPinchZoom += (Tool.getRandomFloat() - 0.5f) * 0.075f;
										if (StageApplicationAdapter.instance.targetPinchZoom < StageApplicationAdapter.instance.minPinchZoom)
											StageApplicationAdapter.instance.targetPinchZoom = StageApplicationAdapter.instance.minPinchZoom;
										else if (StageApplicationAdapter.instance.targetPinchZoom > StageApplicationAdapter.instance.maxPinchZoom)
											StageApplicationAdapter.instance.targetPinchZoom = StageApplicationAdapter.instance.maxPinchZoom;
									}
									if (MGC2Client.enableRandomMove > 0) {
										// If getRandom(n) yields 0..n-1, a value of 10 gives
										// offsets from 5 down to -4 on each axis.
										int tx = MGC2Client.enableRandomMove / 2 - Tool.getRandom(MGC2Client.enableRandomMove);
										int ty = MGC2Client.enableRandomMove / 2 - Tool.getRandom(MGC2Client.enableRandomMove);
										StageApplicationAdapter.instance.camera.translate(tx, ty);
									}

								}
							}
						}
					} else {
						SoundPlayer.play("dont_allow");
						// For a dish that is not yet studied, callback value 10 switches to state
						// 12 and opens the research tab that matches the current selection tab.
						TextMessage.showTextDialog(new Callback() {

							@Override
							public void callback(int data) {
								if (data == 10) {// 去研究菜品
									mm.setState(12);
									mm.dishResearchTab.setCurrTab(mm.dishSelectTab.currTab0);
								}
							}
						}, Lan.common[56][0], Lan.common[56][1], Lan.common[56][2]);
					}
				}
			}
			// Cleared on every release, whether or not an action ran.
			buttonPressed = false;

		}

		@Override
		public void drawItem(Graphics g, float XPos, float YPos) {
			super.drawItem(g, XPos, YPos);
			// Scales the card about its centre: with scale 1.3 and centerX 200 the translation is
			// -60, and 200*1.3-60 keeps the centre at 200. The y axis is measured from HUDHeight,
			// so it is inverted.
			if (MGC2Main.phoneType == 1) {
				transform.setToScaling(scale, scale, 1f);
				transform.setTranslation(centerX * (1 - scale), (Global.HUDHeight - centerY) * (1 - scale), 0);
				g.setTransformMatrix(transform);
			}
			dishAni.getAction(0).getFrame(2).paintNinePatch(g, uiArea[0].centerX() + XPos, uiArea[0].centerY() + YPos, uiArea[0].width, uiArea[0].height, 110, 110);
			dishAni.getAction(1).getFrame(0).paintFrame(g, XPos, YPos);
			dishBean.drawIcon(g, uiArea[2].centerX() + XPos, uiArea[2].centerY() + YPos + 30);

			// Five slots uiArea[3..7] each get an empty star, and the first getStar() slots get a
			// filled one; a level-gated dish above the restaurant level shows none.
			for (int i = 3; i < 8; i++) {
				dishAni.getAction(3).getFrame(0).paintFrame(g, uiArea[i], XPos, YPos);

				if (dishBean.getUnlockType() == -1) {
					if (dishBean.getUnlockLv() <= mm.user.getRestaurantLevel() && i - 3 < dishBean.getStar()) {
						dishAni.getAction(3).getFrame(1).paintFrame(g, uiArea[i], XPos, YPos);
					}
				} else {
					if (i - 3 < dishBean.getStar()) {
						dishAni.getAction(3).getFrame(1).paintFrame(g, uiArea[i], XPos, YPos);
					}
				}

			}
			// Stars beyond five are drawn as a second layer, e.g. star 7 overlays frame 2 on the
			// first two slots.
			for (int i = 3; i < 8; i++) {
				if (dishBean.getUnlockType() == -1) {
					if (dishBean.getUnlockLv() <= mm.user.getRestaurantLevel() && i - 3 < dishBean.getStar() - 5) {
						dishAni.getAction(3).getFrame(2).paintFrame(g, uiArea[i], XPos, YPos);
					}
				} else {
					if (i - 3 < dishBean.getStar() - 5) {
						dishAni.getAction(3).getFrame(2).paintFrame(g, uiArea[i], XPos, YPos);
					}
				}
			}

			dishAni.getAction(1).getFrame(22).paintFrame(g, uiArea[12], XPos, YPos);
			dishAni.getAction(1).getFrame(23).paintFrame(g, uiArea[13], XPos, YPos);
			if (dishBean.isNewUnlocked()) {
				dishAni.getAction(1).getFrame(21).paintFrame(g, XPos, YPos);
			}

			if (dishBean.isStudied()) {
				dishAni.getAction(1).getFrame(25).paintFrame(g, uiArea[9].centerXInt() + XPos, uiArea[9].centerYInt() + YPos);
				// Adding 0.01 to both values keeps the ratio defined when the limit is 0
				// (0.01/0.01 fills the bar); 50 of 100 gives about half the width.
				float _exp = dishBean.getFoodEXP() + 0.01f;
				float _expLimit = dishBean.getFoodEXPLimit() + 0.01f;
				float _drawExpLevelClipX = (uiArea[9].x + XPos);
				float _drawExpLevelClipW = (uiArea[9].width*_exp / _expLimit);
				if(MGC2Main.phoneType == 1){
					// Under the scaled transform, the clip starts width*(scale-1) further left and
					// grows by 2*(scale-1) of its width; at scale 1.3 that is 0.3 width left and
					// 60% wider.
					_drawExpLevelClipX = (uiArea[9].x + XPos) - uiArea[9].width*(scale-1);
					_drawExpLevelClipW += _drawExpLevelClipW*(scale-1)*2;
				}
				// The clip is set only when it overlaps the current clip area, which keeps
				// clipRectF and clipBack paired.
				if(g.inClipArea(_drawExpLevelClipX, 0, _drawExpLevelClipW, Global.HUDHeight)){
					g.clipRectF(_drawExpLevelClipX, 0, _drawExpLevelClipW, Global.HUDHeight);
					dishAni.getAction(1).getFrame(15).paintFrame(g, uiArea[9], XPos, YPos);
					g.clipBack();
				}
				
				dishAni.getAction(1).getFrame(14).paintFrame(g, uiArea[10], XPos, YPos);

				mm.font.setSize(20);
				// Star 10 shows MAX; otherwise the int casts drop the added 0.01 from the shown
				// numbers.
				if (dishBean.getStar() == 10) {
					mm.font.drawString(g, "MAX", uiArea[9].centerX() + XPos, uiArea[9].y - 5 + YPos, Graphics.HCENTER | Graphics.BOTTOM, 0x514A44);
				} else {
					mm.font.drawString(g, "" + (int) _exp + "/" + (int) _expLimit, uiArea[9].centerX() + XPos, uiArea[9].y - 5 + YPos, Graphics.HCENTER | Graphics.BOTTOM, 0x514A44);
				}
			} else {
				mm.font.setSize(24);
				mm.font.drawStringMultiWithColor(g, Lan.dish[1][6], uiArea[18].centerX() + XPos, uiArea[18].y + YPos, Graphics.HCENTER | Graphics.TOP, uiArea[18].width - 20);
			}

			// Language type 2 uses a base name size of 28, all others 32.
			if (Lan.TYPE == 2){
				mm.font.setSize(28);
			}else{
				mm.font.setSize(32);
			}
			
			final float w = mm.font.getWidth(dishBean.getName());
			
			// shrink the name font when the name is too wide
			float scale = (uiArea[1].width+80) / w;
			if(scale < 1){
				mm.font.setSize((int) ((Lan.TYPE == 2 ? 28 : 32) * scale));
			}
			mm.font.drawString(g, dishBean.getName(), uiArea[1].centerX() + XPos, uiArea[1].centerY() + YPos, Graphics.VCENTER | Graphics.HCENTER, 0xffffff);
			mm.font.setSize(24);

			mm.font.drawBorderedStringWidth(g, "×" + dishBean.getSum(), uiArea[8].right() - 10 + XPos, uiArea[8].bottom() - 10 + YPos, Graphics.RIGHT | Graphics.BOTTOM, 0x36801, 0x1FF00, 2);
			
			mm.font.drawString(g, "" + Tool.mmToTimeHHMMSS(dishBean.getCookTimeMM(), false), uiArea[11].centerX() + XPos + 20, uiArea[11].centerY() + YPos,
					Graphics.HCENTER | Graphics.VCENTER, 0x514A44);
			mm.font.drawString(g, "+" + dishBean.getEXP(), uiArea[12].centerX() + XPos + 10, uiArea[12].centerY() + YPos, Graphics.HCENTER | Graphics.VCENTER, 0x514A44);
			mm.font.drawString(g, "+" + dishBean.getPrice(), uiArea[13].centerX() + XPos + 10, uiArea[13].centerY() + YPos, Graphics.HCENTER | Graphics.VCENTER, 0x514A44);

			// Without a kitchen or cook the gauge reads 0/cost with no fill; otherwise the fill
			// fraction is energy divided by cost, which exceeds 1 when energy is above the cost.
			if (kitchen == null || kitchen.myCook == null) {
				dishAni.getAction(1).getFrame(28).paintFrame(g, uiArea[14].centerX() + XPos, uiArea[14].centerY() + YPos);
				dishAni.getAction(1).getFrame(27).paintFrame(g, uiArea[14].x + 50 + XPos, uiArea[14].centerY() + YPos);
				mm.whiteFont.drawString(g, "0/" + dishBean.getAPCost(), uiArea[14].centerX() + XPos + 10, uiArea[14].centerY() + YPos, Graphics.HCENTER | Graphics.VCENTER, 0.8f);
			} else {
				if (kitchen.myCook.staffBean.getEnergy() >= dishBean.getAPCost()) {
					dishAni.getAction(1).getFrame(28).paintFrame(g, uiArea[14].centerX() + XPos, uiArea[14].centerY() + YPos);
					StaffBean staff = kitchen.myCook.staffBean;
					float _v = staff.getEnergy() / dishBean.getAPCost();
					TextureRegion tr = dishAni.getAction(1).getFrame(29).modules[0].getTextureRegion();
					g.drawRegionPercent(tr, uiArea[14].centerX() + XPos, uiArea[14].centerY() + YPos, Graphics.HCENTER | Graphics.VCENTER, _v);
					dishAni.getAction(1).getFrame(27).paintFrame(g, uiArea[14].x + 50 + XPos, uiArea[14].centerY() + YPos);
					mm.whiteFont.drawString(g, "" + (int) kitchen.myCook.staffBean.getEnergy() + "/" + dishBean.getAPCost(), uiArea[14].centerX() + XPos + 10, uiArea[14].centerY() + YPos,
							Graphics.HCENTER | Graphics.VCENTER, 0.8f);
				} else {
					dishAni.getAction(1).getFrame(28).paintFrame(g, uiArea[14].centerX() + XPos, uiArea[14].centerY() + YPos);
					StaffBean staff = kitchen.myCook.staffBean;
					float _v = staff.getEnergy() / dishBean.getAPCost();
					TextureRegion tr = dishAni.getAction(1).getFrame(29).modules[0].getTextureRegion();
					g.drawRegionPercent(tr, uiArea[14].centerX() + XPos, uiArea[14].centerY() + YPos, Graphics.HCENTER | Graphics.VCENTER, _v);
					dishAni.getAction(1).getFrame(27).paintFrame(g, uiArea[14].x + 50 + XPos, uiArea[14].centerY() + YPos);
					mm.whiteFont.drawString(g, "" + (int) kitchen.myCook.staffBean.getEnergy() + "/" + dishBean.getAPCost(), uiArea[14].centerX() + XPos + 10, uiArea[14].centerY() + YPos,
							Graphics.HCENTER | Graphics.VCENTER, 0.8f);
				}
			}

			// Only a dish that can actually be cooked reaches canDraw and shows the owned count; a
			// locked dish gets a dark overlay instead, plus a lock with its unlock level, its
			// UnlockId (type 5) or ???.
			boolean canDraw = false;
			if (dishBean.getUnlockType() == -1) {
				if (dishBean.getUnlockLv() > mm.user.getRestaurantLevel()) {
					// The tint applies to the overlay and is restored to opaque white so it does
					// not carry into later drawing.
					g.setColor(0x44000000);
					dishAni.getAction(1).getFrame(20).paintFrame(g, XPos, YPos);
					g.setColor(0xffffffff);
					dishAni.getAction(1).getFrame(16).paintFrame(g, uiArea[2].centerX() + XPos, uiArea[2].centerY() + YPos);
					mm.font.setSize(20);
					String suffix = "Lv.";
					mm.font.drawBoldString(g, suffix + dishBean.getUnlockLv(), uiArea[2].centerX() + XPos, uiArea[2].centerY() + YPos + 20, Graphics.HCENTER | Graphics.VCENTER, 0x444444);
				} else if (!dishBean.isStudied()) {
					g.setColor(0x44000000);
					dishAni.getAction(1).getFrame(20).paintFrame(g, XPos, YPos);
					g.setColor(0xffffffff);
				} else {
					canDraw = true;
				}
			} else {
				if (!dishBean.isUnlocked()) {
					g.setColor(0x44000000);
					dishAni.getAction(1).getFrame(20).paintFrame(g, XPos, YPos);
					g.setColor(0xffffffff);
					dishAni.getAction(1).getFrame(16).paintFrame(g, uiArea[2].centerX() + XPos, uiArea[2].centerY() + YPos);
					mm.font.setSize(20);

					if (dishBean.getMenuDef().UnlockType == 5) {// 婚礼
						mm.font.drawBoldString(g, "" + dishBean.getMenuDef().UnlockId, uiArea[2].centerX() + XPos, uiArea[2].centerY() + YPos + 20, Graphics.HCENTER | Graphics.VCENTER, 0xff008a);
					} else {
						mm.font.drawBoldString(g, "???", uiArea[2].centerX() + XPos, uiArea[2].centerY() + YPos + 20, Graphics.HCENTER | Graphics.VCENTER, 0x444444);
					}
				} else {
					canDraw = true;
				}
			}

			if (canDraw) {
				mm.font.setSize(20);
				mm.font.drawBorderedStringWidth(g, Lan.dish[1][9] + mm.user.getDishSum(dishBean.getId()) + "", uiArea[2].x + 10 + XPos, uiArea[2].bottom() - 22 + YPos, Graphics.LEFT
						| Graphics.VCENTER, 0x817b73, 0xffffff, 3);
			}

			// Restores the default matrix so the card scale does not leak into the next item.
			if (MGC2Main.phoneType == 1) {
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}

		}

	}

	/**
	 * Sprite whose action 6 frame 1 supplies every uiArea rectangle the cards use.
	 */
	public Playerr dishAni;
	public Playerr staffAni;
	public MGC2MapManager mm;
	/**
	 * Chooses which user dish list is shown; type 7 omits locked dishes that are not level-gated.
	 */
	public int type;
	/**
	 * Target kitchen; it stays null when no idle kitchen exists, and cards then show 0 energy and
	 * refuse to cook.
	 */
	public Kitchen kitchen;
	/**
	 * 1 by default, set to 1.3 on phoneType 1 by initData and used both for hit tests and for
	 * drawing.
	 */
	public float scale = 1f;

	public DishSelectList(MGC2MapManager mm, CollisionArea area, int type) {
		super(area);
		this.mm = mm;
		this.type = type;

		staffAni = new Playerr(Sys.spriteRoot + "UI_StaffDialog", true, true);
		// The dish sprite name carries a device-specific suffix, so uiArea sizes follow the device
		// resources.
		dishAni = new Playerr(Sys.spriteRoot + "UI_Dish" + MGC2MapManager.getDeviceResStr(), true, true);

		uiArea = dishAni.getAction(6).getFrame(1).getCollisionAreas();

	}

	/**
	 * Reports the card scale set by initData.
	 */
	@Override
	public float getScale() {
		return scale;
	}

	/**
	 * Passing null auto-selects a kitchen that has a cook and no research task, stored dish or
	 * cooking task. The strict < keeps the first of equal cooks, so energies 40, 60, 60 pick the
	 * second kitchen.
	 */
	public void initData(Kitchen kitchen) {
		if (kitchen == null) {
			// pick the idle kitchen whose cook has the most energy
			Kitchen _k = null;
			for (int i = 0; i < mm.user.map.furnitureManager.kitchens.size(); i++) {
				Kitchen k = mm.user.map.furnitureManager.kitchens.get(i);
				if (k.myCook != null && k.researchTask == null && k.storageDishBean == null && k.cookingTask == null) {
					if (_k == null) {
						_k = k;
						continue;
					} else if (_k.myCook.staffBean.getEnergy() < k.myCook.staffBean.getEnergy()) {
						_k = k;
						continue;
					}

				}
			}
			this.kitchen = _k;

		} else {
			this.kitchen = kitchen;
		}

		initData();
	}

	@Override
	public void initData() {
		// Calls super.clear() rather than this.clear(), so the sprites loaded in the constructor
		// survive a rebuild.
		super.clear();
		if (MGC2Main.phoneType == 1) {
			scale = 1.3f;
		}

		ArrayList<ListItem> tmp = new ArrayList<ListItem>();
		Date d = new Date();
		// A dish is listed once its MenuDef StartTime has passed (always in desktop test mode).
		// Level-gated dishes are always listed; others only when unlocked, or when locked and the
		// type is not 7.
		for (int i = 0; i < mm.user.getDishesList(type).size(); i++) {
			DishBean dish = (DishBean) mm.user.getDishesList(type).get(i);

			MenuDef.MenuDefBean m = MenuDef.datas.get(dish.getId());
			if (MGC2DeviceHandlerAdapter.DESKTOP_TEST_MODE || m.StartTime.before(d)) {
				if (dish.getUnlockType() == -1) {
					DishSelectListItem item = new DishSelectListItem();
					item.dishBean = dish;
					tmp.add(item);
				} else {
					if (dish.isUnlocked()) {
						DishSelectListItem item = new DishSelectListItem();
						item.dishBean = dish;
						tmp.add(item);
					} else {
						if (type != 7) {
							DishSelectListItem item = new DishSelectListItem();
							item.dishBean = dish;
							tmp.add(item);
						}
					}
				}

			}

		}

		// Each item is as wide as uiArea[0] times scale, e.g. 300*1.3=390.
		setListItems(tmp, (uiArea[0].getIntWidth()) * scale, 0, true);
	}

	@Override
	public void paint(Graphics g, float xPos, float yPos) {
		super.paint(g, xPos, yPos);
	}

	/**
	 * The null checks let clear run more than once; after it, the list holds no sprites.
	 */
	@Override
	public void clear() {
		super.clear();
		if (dishAni != null) {
			dishAni.clear();
			dishAni = null;
		}
		if (staffAni != null) {
			staffAni.clear();
			staffAni = null;
		}
	}

	/**
	 * Returns a new rectangle for item i in list space: start plus scroll offset plus i item
	 * widths, at full list height. For example, start 0, offset -50, size 390 and i 2 give x 730.
	 */
	public CollisionArea getListRect(int i) {
		final float s = listStart + listPos + itemSize * i;
		final CollisionArea r = new CollisionArea();
		r.x = s;
		r.y = bounds.y;
		r.width = itemSize;
		r.height = bounds.height;
		return r;
	}
}
