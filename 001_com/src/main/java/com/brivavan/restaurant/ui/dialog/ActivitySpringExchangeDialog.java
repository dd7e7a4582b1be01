/*
 * Shows a panel for exchange entry 4 of ExchangeMainDef, with backgrounds, the user's count of
 * item type 38 id 21, a scroll bar and a scrolling list that has one row per child exchange of
 * that entry. Pointer events are checked against the close button, then the help button, then the
 * list area. The three pressed flags record where a press began, and a release acts on that
 * region. Each row checks the user's stock and exchange record before it asks mm.client to
 * exchange that child's Id.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.ExchangeRecBean;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.cache.cfg.loader.ExchangeChildDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ExchangeMainDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;
import java.util.Date;

public class ActivitySpringExchangeDialog extends Notification {

	public MGC2MapManager mm;
	public Playerr anim;
	/**
	 * Reformed collision areas of frame 113 of action 0. Indices 0, 2, 3 and 9 place backgrounds
	 * (3 also holds the title and 9 is the scroll track), 1 is the close button, 5 holds the item
	 * count, 6 is the help button and 7 bounds the list.
	 */
	public CollisionArea[] area;

	public ActivityCommonList halloweenList;
	
	private boolean cancelPressed, helpPressed;
	private boolean listPressed;

	public ActivitySpringExchangeDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(0).getFrame(113).getReformedCollisionAreas();
		
		// The list fills its rows inside its own constructor, so it already has rows once the
		// dialog is built.
		halloweenList = new ActivityCommonList(mm, area[7]);
		appear = smallPanel;
	}

	/**
	 * Rebuilds the list rows from the current definitions. The list constructor has already done
	 * this once.
	 */
	public void initData() {
		halloweenList.initData();
	}

	@Override
	public void paint(Graphics g, float transX, float transY) {
		super.paint(g, transX, transY);
		
		// Backgrounds are painted before frame 113's own art and the list, so those later calls
		// draw over them.
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[2]);
		anim.getAction(1).getFrame(15).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(125).paintNinePatch(g, area[9]);
		anim.getAction(1).getFrame(14).paintFrame(g, area[1], cancelPressed ? 0.9f : 1f);
		
		// The help button is tinted grey while held by setting the graphics colour before painting
		// it; white is restored right after.
		if (helpPressed) {
			g.setColor(0x888888);
			anim.getAction(1).getFrame(126).paintFrame(g, area[6]);
			g.setColor(0xffffff);
		} else {
			anim.getAction(1).getFrame(126).paintFrame(g, area[6]);
		}
		
		anim.getAction(0).getFrame(113).paintFrame(g);
		
		anim.getAction(1).getFrame(160).paintFrame(g, area[4]);
		
		int sum = mm.user.getItemSum(38, 21);
		mm.font.setSize(24);
		mm.font.drawString(g, sum + "", area[5].centerX(), area[5].centerY(), 3, 0x444444);
		
		// The thumb is inset by its half width at both ends so it stays inside the track. For a
		// track at x 100 with width 400 and half width 20, scrollPercent 0 centres it at 120 and 1
		// centres it at 480.
		float scrollPercent = halloweenList.scrollPercent;
		float width = anim.getAction(1).getFrame(124).modules[0].halfW;
		anim.getAction(1).getFrame(124).paintFrame(g, area[9].x + width + (area[9].width - width * 2) * scrollPercent, area[9].centerY());
		
		halloweenList.paint(g, 0, 0);
		
		mm.font.setSize(28);
		mm.font.drawString(g, Lan.activity[11][0], area[3].centerX(), area[3].centerY(), 3, 0xffffff);
		
		// Resetting colour and transform makes the next painter start from white and the default
		// matrix.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		// anim is nulled so that a second clear skips it. halloweenList stays referenced, and its
		// own clear releases its sprite.
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (halloweenList != null) {
			halloweenList.clear();
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// Only one region is marked per press, tested in the order close, help, list. The list
		// also receives the press so it can track a drag, and the superclass always receives the
		// event.
		if (area[1].contains(x, y)) {
			cancelPressed = true;
			SoundPlayer.play("btn_close");
		} else if (area[6].contains(x, y)) {
			helpPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[7].contains(x, y)) {
			listPressed = true;
			halloweenList.pointerPressed(x, y);
		}

		return super.pointerPressed(x, y);
	}
	
	@Override
	public boolean pointerDragged(float x, float y) {
		// Drags reach the list only when the press began inside it, so a drag that starts on a
		// button does not scroll the list.
		if (listPressed) {
			halloweenList.pointerDragged(x, y);
		}
		
		return super.pointerDragged(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// A button acts only if the press started on it and the release is still on it. The help
		// text is part 3 of entry 4's Help string in the current language after splitting on | or
		// #, so that string needs at least four parts.
		if (area[1].contains(x, y) && cancelPressed) {
			hide(false);
		} else if (area[6].contains(x, y) && helpPressed) {
			TextDialogSmall.showTextDialog(null, (ExchangeMainDef.datas.get(4).Help[Lan.TYPE]).replace("|", "#").split("#")[3], Lan.common[1][0]);
		}
		
		// The list receives the release whenever the press began in it, even if the pointer has
		// left its area, so it can end its drag.
		if (listPressed) {
			halloweenList.pointerReleased(x, y);
		}
		
		// Flags are cleared on every release, so the next press starts unmarked.
		cancelPressed = false;
		helpPressed = false;
		listPressed = false;
		return super.pointerReleased(x, y);
	}
	
	/**
	 * Rows for ExchangeMainDef entry 4, laid out with the collision areas of frame 8 of action 24
	 * of the UI_Shop sprite, which are kept in uiArea.
	 */
	public class ActivityCommonList extends List {
		
		public ExchangeMainDef.ExchangeMainDefBean mainDef;
		public MGC2MapManager mm;
		public Playerr ui;
		
		public ActivityCommonList(MGC2MapManager mm, CollisionArea ca) {
			super(ca);
			this.mm = mm;
			
			ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);
			// uiArea has to be set before initData runs, because initData uses the width of
			// uiArea[0] as the row width.
			uiArea = ui.getAction(24).getFrame(8).getCollisionAreas();
			
			initData();
		}
		
		@Override
		public void initData() {
			super.clear();
			
			ArrayList<ListItem> listItems = new ArrayList<ListItem>();
			mainDef = ExchangeMainDef.datas.get(4);
			// A row's id is its index in ChildID, and its def is the ExchangeChildDef found under
			// that child id.
			for (int i = 0; i < ExchangeMainDef.datas.get(4).ChildID.size(); i++) {
				ExchangeChildDef.ExchangeChildDefBean d = ExchangeChildDef.datas.get(ExchangeMainDef.datas.get(4).ChildID.get(i));
				ActivityHalloweenItem item = new ActivityHalloweenItem();
				item.id = i;
				item.def = d;
				listItems.add(item);
			}
			
			setListItems(listItems, uiArea[0].getIntWidth(), 0, true);
		}
		
		@Override
		public void clear() {
			super.clear();
			
			if (ui != null) {
				ui.clear();
				ui = null;
			}
		}
		
		class ActivityHalloweenItem extends ListItem {

			private boolean buttonPressed;
			public ExchangeChildDef.ExchangeChildDefBean def;
			
			private boolean tipPressed;
			private float pressX, pressY;
			
			public ActivityHalloweenItem() {
			}
			
			@Override
			public void clear() {
				super.clear();
				def = null;
			}
			
			/**
			 * Only material type 38 can ever be exchanged; any other type, a missing item, too few
			 * items or Times exchanges already recorded returns false. It runs on every paint,
			 * press and release.
			 */
			public boolean couldExchange() {
				if (def.MaterialType == 38) {
					StorageItem i = mm.user.getItem(def.MaterialType, def.MaterialID);
					if (i != null && i.sum >= def.MaterialNumber) {
						ExchangeRecBean rec = mm.user.gameData.getExchangeRecord(def.Id);
						return rec == null || rec.sum < def.Times;
					}
				}
				
				return false;
			}

			@Override
			public void drawItem(Graphics g, float x, float y) {
				// Paints the row at offset x, y with its parts in this order: background, reward
				// name, frame art, clipped reward icon, reward count, description, then the
				// exchange button with its material cost.
				super.drawItem(g, x, y);
				
				ui.getAction(25).getFrame(3).paintNinePatch(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height, 110, 110);

				mm.font.setSize(32);
				String name = def.Reward.getItemName();
				// For type 36 rewards the name comes from StaffDef, and the special variant is
				// chosen when the thousands digit of finalSum is 1. For finalSum 1325 that digit
				// is 1.
				if (def.Reward.type == 36) {
					name = StaffDef.datas.get(def.Reward.id).getName(def.Reward.finalSum / 1000 % 10 == 1);
				}
				// A name wider than uiArea[1] is scaled down to fit: a name 300 wide in an area
				// 200 wide gets scale 2/3.
				if (uiArea[1].width < mm.font.getWidth(name)) {
					mm.font.setScale(uiArea[1].width / mm.font.getWidth(name));
				}
				mm.font.drawString(g, name, x + uiArea[1].centerX(), y + uiArea[1].centerY(), 3, 0xffffff);

				ui.getAction(24).getFrame(8).paintFrame(g, x + uiArea[0].centerX(), y + uiArea[0].centerY());
				
				// draw icon
				g.clipRectF(x + uiArea[6].x, y + uiArea[6].y, uiArea[6].width, uiArea[6].height);
				
				if (def.Reward.type == 36) {
					
					// finalSum packs decimal digits. For 1325, tag is 5, rarity is 2, limited is 3
					// and the thousands flag is 1. Rarity picks dialog frame 69 plus rarity as the
					// badge above the icon.
					byte tag = (byte) (def.Reward.finalSum % 10);
					byte rarity = (byte) (def.Reward.finalSum / 10 % 10);
					byte limited = (byte) (def.Reward.finalSum / 100 % 10);
					
					// staffIconSpecial is set on the shared user object right before drawIcon is
					// called.
					mm.user.staffIconSpecial = (def.Reward.finalSum / 1000 % 10 == 1);
					
					mm.user.drawIcon(g, def.Reward.type, def.Reward.id, x + uiArea[6].centerX(), y + uiArea[6].centerY(), 1f);
					
					mm.dialog.getAction(1).getFrame(rarity + 69).paintFrame(g, x + uiArea[6].centerX(), y + uiArea[6].centerY() - 60, 0, true, 0.9f, 0.9f);
					
				} else {
					mm.user.drawIcon(g, def.Reward.type, def.Reward.id, x + uiArea[6].centerX(), y + uiArea[6].centerY(), 1f, 1f);
				}
				
				g.clipBack();
				
				ui.getAction(22).getFrame(14).paintFrame(g, x + uiArea[4].centerX(), y + uiArea[4].centerY());
				mm.whiteFont.drawString(g, def.Reward.getItemSum() + "", x + uiArea[4].centerX(), y + uiArea[4].centerY(), 3);

				mm.font.setSize(20);
				mm.font.drawStringMultiWithColorMaxLine(g, "#444444" + def.Reward.getItemDesc(), x + uiArea[3].x + 10, y + uiArea[3].y - 10, 20, uiArea[3].width - 20, 4);
				
				// The pressed frame and the smaller text lift (-2 rather than -8 or -10) make the
				// button look pushed down.
				mm.button.getAction(134).frames[buttonPressed ? 1 : 0].paintFrame(g, x + uiArea[7].centerX(), y + uiArea[7].centerY());
				
				mm.font.setSize(24);
				
				// The cost is drawn black when couldExchange holds and red when it does not.
				if (couldExchange()) {
					mm.font.drawString(g, "" + def.MaterialNumber, x + uiArea[7].centerX() - 20, y + uiArea[7].centerY() + (buttonPressed ? -2 : -8), 3, 0);
				} else {
					mm.font.drawString(g, "" + def.MaterialNumber, x + uiArea[7].centerX() - 20, y + uiArea[7].centerY() + (buttonPressed ? -2 : -8), 3, 0xff0000);
				}
				
				mm.font.drawBorderedStringWidth(g, Lan.activity[6][4], x + uiArea[7].centerX() + 77, y + uiArea[7].centerY() + (buttonPressed ? -2 : -10), 3, 0x138200, 0xffffff, 2);
			}
			
			@Override
			public void pointerPressed(float x, float y) {
				// Points are made row-local by subtracting the row's centerX and centerY. The
				// button is tested before the icon, and a press on the icon places the reward tip
				// at the icon's centre in screen coordinates.
				pressX = x;
				pressY = y;
				
				if (uiArea[7].contains(x - centerX, y - centerY)) {
					buttonPressed = true;
					if (couldExchange()) {
						SoundPlayer.play("btn_bubble2");
					} else {
						SoundPlayer.play("dont_allow");
					}
				} else if (uiArea[6].contains(x - centerX, y - centerY)) {
					tipPressed = true;
					mm.tip.setData(def.Reward.type, def.Reward.id, 1).setPosition(uiArea[6].centerX() + centerX, uiArea[6].centerY() + centerY);
				}
			}

			@Override
			public void pointerReleased(float x, float y, boolean vaild) {
				if (vaild) {
					// Only a valid release on the button, after a press on it, acts. The toasts
					// are chosen in order: too few of item 38 id 21 gives the first; any other
					// couldExchange failure gives the second; a StartTime still ahead gives the
					// not-started toast unless this is a desktop test. Otherwise the client is
					// asked to exchange def.Id.
					if (uiArea[7].contains(x - centerX, y - centerY) && buttonPressed) {
		        		mm.setActionTriggered();
		        		
		        		if (mm.user.getItemSum(38, 21) < def.MaterialNumber) {
		        			ToastMessage.showToast(Lan.activity[11][1]);
		        		} else if (!couldExchange()) {
		        			ToastMessage.showToast(Lan.activity[11][2]);
		        		} else if (mainDef.StartTime.after(new Date()) && !MGC2Main.isDesktopTest()) {
							ToastMessage.showToast(Lan.activity[3][2]);
						} else {
		        			mm.client.exchangeItems(def.Id, null);
		        		}
		        		
					} else if (uiArea[6].contains(x - centerX, y - centerY)) {
						
					}
				}
				// buttonPressed is reset on every release, valid or not, so the pressed look does
				// not stay on.
				buttonPressed = false;
			}
		}
	}

}
