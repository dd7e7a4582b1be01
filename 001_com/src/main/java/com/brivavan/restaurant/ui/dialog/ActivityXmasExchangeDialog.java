/*
 * Shows a popup panel listing the exchanges of entry 3 in ExchangeMainDef.datas, each trading a
 * counted material for a reward, and sends the chosen exchange to the client. The outer dialog
 * lays out its parts from the collision areas of one sprite frame, paints the frame, a count from
 * the user's storage and a scrollbar, and routes touches to a close button, a help button or the
 * list. The inner list builds one item per child definition, and each item draws its reward and
 * checks eligibility on every paint and tap. Press flags set in pointerPressed decide what
 * pointerReleased acts on, and every release resets them.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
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

public class ActivityXmasExchangeDialog extends Notification {
	/**
	 * Shared game manager; it supplies fonts, the user's storage, sprites and the network client
	 * to the dialog and its items.
	 */
	public MGC2MapManager mm;

	public Playerr anim;

	private boolean helpPressed, listPressed;
	private boolean cancelPressed;
	/**
	 * Layout rectangles taken from frame 113 of action 0; paint and the touch handlers index them
	 * by fixed positions, with area[7] as the list bounds.
	 */
	public CollisionArea[] area;
	public ActivityXmasList halloweenList;

	public ActivityXmasExchangeDialog(MGC2MapManager mm) {
		super();
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// The areas are read before the list is built because the list takes area[7] as its
		// bounds.
		this.area = anim.getAction(0).getFrame(113).getReformedCollisionAreas();
		halloweenList = new ActivityXmasList(mm, area[7]);
		appear = smallPanel;
	}

	public void initData() {
		halloweenList.initData();

	}

	@Override
	public void paint(Graphics g, float x, float y) {
		super.paint(g, x, y);
		// The nine-patch panels go first so the frame, count and list are drawn over them.
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]); // 面板

		anim.getAction(1).getFrame(13).paintNinePatch(g, area[2]); // 标题面板
		anim.getAction(1).getFrame(15).paintNinePatch(g, area[3]); // 面板
		anim.getAction(1).getFrame(125).paintNinePatch(g, area[9]); // 滚动条槽

		// The close cross is drawn at 0.9 scale while a press on it is held.
		anim.getAction(1).getFrame(14).paintFrame(g, area[1], cancelPressed ? 0.9f : 1f); // 叉
		if (helpPressed) {
			// The help icon is tinted grey while pressed, and the color goes back to white right
			// after.
			g.setColor(0x888888);
			anim.getAction(1).getFrame(126).paintFrame(g, area[6]); // 帮助
			g.setColor(0xffffff);
		} else {
			anim.getAction(1).getFrame(126).paintFrame(g, area[6]); // 帮助

		}

		anim.getAction(0).getFrame(113).paintFrame(g);

		anim.getAction(1).getFrame(154).paintFrame(g, area[4]);
		// This count uses the same fixed type and id that the exchange handler compares against
		// MaterialNumber.
		int count = mm.user.getItemSum(38, 19);
		mm.font.setSize(24);
		mm.font.drawString(g, count + "", area[5].centerX(),
				area[5].centerY(), 3, 0x444444);

		float percent = halloweenList.scrollPercent;
		float offset = anim.getAction(1).getFrame(124).modules[0].halfW;
		// The thumb centre runs from area[9].x + offset to the far end minus offset. For example,
		// with x 100, width 300, half width 20 and percent 0.5, it lands at 100 + 20 + 260 * 0.5 =
		// 250.
		anim.getAction(1).getFrame(124).paintFrame(g, area[9].x + offset + ((area[9].width - offset * 2) * percent), area[9].centerY());

		halloweenList.paint(g, 0, 0);
	
		mm.font.setSize(28);
		mm.font.drawString(g, Lan.activity[10][0], area[3].centerX(),
				area[3].centerY(), 3,
				0xffffff);
		
		// Resets color and transform so drawing after this dialog starts from white and the
		// default matrix.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (halloweenList != null) {
			halloweenList.clear();
		}
	}

	@Override
	public boolean pointerPressed(float inputX, float inputY) {
		// The checks run in order, so only one press flag is set per touch. super is still called
		// in every case.
		if (area[1].contains(inputX, inputY)) {
			cancelPressed = true;
			SoundPlayer.play("btn_close");
		} else if (area[6].contains(inputX, inputY)) {
			helpPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[7].contains(inputX, inputY)) {
			listPressed = true;
			halloweenList.pointerPressed(inputX, inputY);
		}
		return super.pointerPressed(inputX, inputY);
	}

	@Override
	public boolean pointerDragged(float inputX, float inputY) {
		if (listPressed) {
			halloweenList.pointerDragged(inputX, inputY);
		}
		return super.pointerDragged(inputX, inputY);
	}

	@Override
	public boolean pointerReleased(float inputX, float inputY) {
		// An action fires only if the release lands inside the same area where the press began.
		if (area[1].contains(inputX, inputY) && cancelPressed) {
			hide(false);
		} else if (area[6].contains(inputX, inputY) && helpPressed) {
			// The help text has its | separators changed to #, is split on #, and segment index 3
			// is shown. The text therefore needs at least four segments.
			TextDialogSmall.showTextDialog(null, ExchangeMainDef.datas.get(3).Help[Lan.TYPE].replace("|", "#").split("#")[3], Lan.common[1][0]);
		}
		// The list receives the release even when the finger left area[7], so its own drag state
		// can end.
		if (listPressed) {
			halloweenList.pointerReleased(inputX, inputY);
		}
		cancelPressed = false;
		helpPressed = false;
		listPressed = false;
		return super.pointerReleased(inputX, inputY);
	}

	public class ActivityXmasList extends List {
		public ExchangeMainDef.ExchangeMainDefBean mainDef;
		public MGC2MapManager mm;
		public Playerr ui;

		public ActivityXmasList(MGC2MapManager mm, CollisionArea area) {
			super(area);
			this.mm = mm;
			ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);
			uiArea = ui.getAction(24).getFrame(8).getCollisionAreas();

			initData();
		}

		@Override
		public void initData() {
			// Rebuilding clears the old items first, so repeated calls don't duplicate entries.
			super.clear();
			ArrayList<ListItem> objs = new ArrayList<ListItem>();
			mainDef = ExchangeMainDef.datas.get(3);
			// Items keep the order of ChildID. item.id is the position in that order, not the
			// child definition id.
			for (int i = 0; i < ExchangeMainDef.datas.get(3).ChildID.size(); i++) {
				ExchangeChildDef.ExchangeChildDefBean def = ExchangeChildDef.datas.get(ExchangeMainDef.datas.get(3).ChildID.get(i).intValue());
				ActivityHalloweenItem item = new ActivityHalloweenItem();
				item.id = i;
				item.def = def;
				objs.add(item);
			}
			// Each item's width comes from the width of the item frame's first area.
			setListItems(objs, uiArea[0].getIntWidth(), 0, true);
		}

		public void clear() {
			super.clear();
			if (ui != null) {
				ui.clear();
				ui = null;
			}
		}

		class ActivityHalloweenItem extends ListItem {
			public ExchangeChildDef.ExchangeChildDefBean def;

			private boolean buttonPressed, tipPressed;
			private float pressX, pressY;

			public void clear() {
				super.clear();
				def = null;
			}

			// Enough of the required material in storage, and fewer than Times exchanges made, allow
			// the exchange
			public boolean couldExchange() {
				if (def.MaterialType == 38) {
					StorageItem item = mm.user.getItem(def.MaterialType, def.MaterialID);
					if (item != null && item.sum >= def.MaterialNumber) {
						ExchangeRecBean rec = mm.user.gameData.getExchangeRecord(def.Id);
						return rec == null || rec.sum < def.Times;
					}
				}
				return false;
			}

			@Override
			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);
				Frame f = ui.getAction(25).getFrame(3);
				f.paintNinePatch(g, x + uiArea[0].centerX(),
						y + uiArea[0].centerY(), uiArea[0].width,
						uiArea[0].height, 110, 110);
				mm.font.setSize(32);
				String name = def.Reward.getItemName();
				if(def.Reward.type==36){
					// The reward's finalSum packs digits. For example, 1230 gives digit 0 = 0,
					// tens = 3, hundreds = 2, thousands = 1. A thousands digit of 1 selects the
					// special staff name.
					boolean isSpecial = def.Reward.finalSum/1000 %10==1;
					name = StaffDef.datas.get(def.Reward.id).getName(isSpecial);
				}
				// A name wider than its slot is scaled down to fit. For example, a slot 200 wide
				// and a name 250 wide give a scale of 0.8.
				if (uiArea[1].width < mm.font.getWidth(name)) {
					mm.font.setScale(uiArea[1].width / mm.font.getWidth(name));
				}

				mm.font.drawString(g, name, uiArea[1].centerX() + x, uiArea[1].centerY() + y, 3, 0xffffff);
				ui.getAction(24).getFrame(8).paintFrame(g, uiArea[0].centerX() + x, y + uiArea[0].centerY());
				// Clips to the icon slot so the reward icon and badge stay inside it. clipBack
				// restores the earlier clip.
				g.clipRectF(uiArea[6].x + x, uiArea[6].y + y, uiArea[6].width, uiArea[6].height);
				if (def.Reward.type == 36) {
					int num1 = def.Reward.finalSum % 10;
					int num2 = (def.Reward.finalSum / 10) % 10;
					int num3 = (def.Reward.finalSum / 100) % 10;
					boolean isSpecial = def.Reward.finalSum/1000 %10==1;
					// The flag is stored on the shared user object before drawIcon, so each item
					// writes its own value before its icon is drawn.
					mm.user.staffIconSpecial = isSpecial;
					mm.user.drawIcon(g, def.Reward.type, def.Reward.id, uiArea[6].centerX() + x, uiArea[6].centerY() + y, 1);
					// The badge frame is picked by the tens digit. In the 1230 example this is
					// frame 72, drawn 60 above the icon centre.
					mm.dialog.getAction(1).getFrame(69 + num2).paintFrame(g, uiArea[6].centerX() + x, uiArea[6].centerY() + y - 60, 0, true, 0.9f, 0.9f);
				} else {
					mm.user.drawIcon(g, def.Reward.type, def.Reward.id, uiArea[6].centerX() + x, uiArea[6].centerY() + y, 1, 1);
				}
				g.clipBack();

				ui.getAction(22).getFrame(14).paintFrame(g, uiArea[4].centerX() + x, uiArea[4].centerY() + y);
				mm.whiteFont.drawString(g, (def.Reward.getItemSum()) + "", uiArea[4].centerX() + x, uiArea[4].centerY() + y, 3);
				mm.font.setSize(20);
				mm.font.drawStringMultiWithColorMaxLine(g, "#444444" + def.Reward.getItemDesc(), uiArea[3].x + 10 + x, uiArea[3].y - 10 + y, 20, uiArea[3].width - 20, 4);
				mm.button.getAction(133).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[7].centerX() + x, uiArea[7].centerY() + y);
				mm.font.setSize(24);
				// The cost is drawn black when the exchange is allowed and red when it is not.
				if (couldExchange()) {
					mm.font.drawString(g, def.MaterialNumber + "", uiArea[7].centerX() + x - 20, uiArea[7].centerY() + y + (buttonPressed ? -2 : -8), 3, 0);
				} else {
					mm.font.drawString(g, def.MaterialNumber + "", uiArea[7].centerX() + x - 20, uiArea[7].centerY() + y + (buttonPressed ? -2 : -8), 3, 0xff0000);
				}
				mm.font.drawBorderedStringWidth(g, Lan.activity[6][4], 77 + uiArea[7].centerX() + x, uiArea[7].centerY() + y + (buttonPressed ? -2 : -10), 3, 0x138200, 0xffffff, 2);
			}

			@Override
			public void pointerPressed(float inputX, float inputY) {
				pressX = inputX;
				pressY = inputY;
				// Touches are moved into item-local coordinates by subtracting the item centre
				// before they are tested against uiArea.
				if (uiArea[7].contains(inputX - centerX, inputY - centerY)) {
					buttonPressed = true;
					if (couldExchange()) {
						SoundPlayer.play("btn_bubble2");
					} else {
						SoundPlayer.play("dont_allow");
					}
				} else if (uiArea[6].contains(inputX - centerX, inputY - centerY)) {
					tipPressed = true;
					// The reward tip opens on press. A release over the icon does nothing further.
					mm.tip.setData(def.Reward.type, def.Reward.id, 1).setPosition(uiArea[6].centerX() + centerX, uiArea[6].centerY() + centerY);
				}
			}

			@Override
			public void pointerReleased(float inputX, float inputY, boolean insideList) {
				if (insideList) {
					if (uiArea[7].contains(inputX - centerX, inputY - centerY) && buttonPressed) {
						mm.setActionTriggered();
						// Failures are reported in order: too few items of the fixed counted
						// material, then any other couldExchange failure, such as the Times limit,
						// then a start time still in the future. A desktop test build skips the
						// start-time check.
						if (mm.user.getItemSum(38, 19) < def.MaterialNumber) {
							ToastMessage.showToast(Lan.activity[10][1]);
						} else if (!couldExchange()) {
							ToastMessage.showToast(Lan.activity[10][2]);
						} else {
							if (mainDef.StartTime.after(new Date())&&!MGC2Main.isDesktopTest()) {
								ToastMessage.showToast(Lan.activity[3][2]);
							} else {
								// Only this branch sends a request, and the result is handled
								// outside this class.
								mm.client.exchangeItems(def.Id, null);
							}
						}
					} else if (uiArea[6].contains(inputX - centerX, inputY - centerY)) {

					}
				}
				// Cleared on every release, inside or outside the list, so a stale press can't
				// trigger a later exchange.
				buttonPressed = false;
			}
		}
	}
}
