/*
 * Shows a scrollable list of exchange entries from the first main exchange definition, each
 * trading a material item for a reward, together with the user's material count, a scrollbar knob
 * and a help button. The dialog lays itself out from the collision areas of one sprite frame and
 * passes the list rectangle to an inner List subclass. Pointer events go to the close button, the
 * help button or, when the press began inside the list area, to the list. Each list item draws its
 * reward and checks it against the user's stock and exchange record; on release it checks stock,
 * remaining times and start time before asking the client to run the exchange. Each release clears
 * the press flags, so every gesture starts fresh.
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

public class ActivitySakuraExchangeDialog extends Notification {
	public MGC2MapManager mm;

	public Playerr anim;

	public CollisionArea area[];

	public ActivitySakuraList sakuraList;

	public ActivitySakuraExchangeDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Every region used by paint and the pointer handlers is an index into this array, so the
		// order of the frame's collision areas defines the layout; area[7] bounds the list.
		area = anim.getAction(0).getFrame(95).getReformedCollisionAreas();

		// The list's constructor already calls initData, so entries exist as soon as the dialog is
		// built.
		sakuraList = new ActivitySakuraList(mm, area[7]);
		// 通过 Appear，Disappear的动画来实现Show和Hide
		appear = smallPanel;
	}

	/**
	 * Rebuilds the list entries from the current exchange definitions, for refreshing after
	 * construction.
	 */
	public void initData() {
		sakuraList.initData();
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);

		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[2]);
		anim.getAction(1).getFrame(15).paintNinePatch(g, area[3]);

		anim.getAction(1).getFrame(125).paintNinePatch(g, area[9]);

		// The close button shrinks to 90% while held, as press feedback.
		anim.getAction(1).getFrame(14).paintFrame(g, area[1], cancelPressed ? 0.9f : 1.0f);

		// The help button is tinted grey while held by setting the colour before painting, then
		// reset to white.
		if (helpPressed) {
			g.setColor(0x888888);
			anim.getAction(1).getFrame(126).paintFrame(g, area[6]);
			g.setColor(0xffffff);
		} else {
			anim.getAction(1).getFrame(126).paintFrame(g, area[6]);
		}
		anim.getAction(0).getFrame(95).paintFrame(g);

		// Read on every paint, so the shown count follows the latest stock.
		int sakuraSum = mm.user.getItemSum(38, 9);
		mm.font.setSize(24);
		mm.font.drawString(g, sakuraSum + "", area[5].centerX(), area[5].centerY(), 3, 0x444444);
		// 在这里绘制滚动条
		float curPercent2Sum = sakuraList.scrollPercent;

		// Half the width of the first module of frame 126, used as an inset so the knob's centre
		// stays inside the track ends.
		float indent = anim.getAction(1).getFrame(126).modules[0].halfW;

		// Knob x = track x + indent + usable width × scroll percent; e.g. track width 300, indent
		// 20, percent 0.5 gives x + 20 + 260 × 0.5 = x + 150, the middle.
		anim.getAction(1).getFrame(124).paintFrame(g, area[9].x + indent + (area[9].width - 2.0f * indent) * curPercent2Sum, area[9].centerY());

		sakuraList.paint(g, 0, 0);

		mm.font.setSize(28);
		mm.font.drawString(g, Lan.activity[7][0], area[3].centerX(), area[3].centerY(), 3, 0xffffff);
		g.setColor(0xffffff);
		// Restores white and the default transform so later drawing starts from a known state.
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		// The null checks let clear run more than once without failing.
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (sakuraList != null) {
			sakuraList.clear();
			sakuraList = null;
		}
	}

	private boolean cancelPressed;

	private boolean helpPressed;

	private boolean listPressed;

	@Override
	public boolean pointerPressed(float x, float y) {
		// Targets are tested in the order close, help, list, and only the first hit sets its flag;
		// super runs in every case.
		if (area[1].contains(x, y)) {
			cancelPressed = true;
			SoundPlayer.play("btn_close");
		} else if (area[6].contains(x, y)) {
			helpPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[7].contains(x, y)) {
			listPressed = true;
			sakuraList.pointerPressed(x, y);
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		// Drags reach the list only when the press started inside it, so a drag that begins on a
		// button does not scroll.
		if (listPressed) {
			sakuraList.pointerDragged(x, y);
		}
		return super.pointerDragged(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// An action fires only if press and release both land on the same button; sliding off
		// cancels it.
		if (area[1].contains(x, y) && cancelPressed) {
			hide(false);
		} else if (area[6].contains(x, y) && helpPressed) {
			// The help text is split on both "|" and "#", and the fourth piece is shown; e.g.
			// "a|b#c|d" gives a, b, c, d and shows "d".
			TextDialogSmall.showTextDialog(null, ExchangeMainDef.datas.get(0).Help[Lan.TYPE].replace("|", "#").split("#")[3], Lan.common[1][0]);
		}

		// The release is forwarded even if the pointer has left the list, so a drag that started
		// there can finish.
		if (listPressed) {
			sakuraList.pointerReleased(x, y);
		}
		cancelPressed = false;
		helpPressed = false;
		listPressed = false;
		return super.pointerReleased(x, y);
	}

	public class ActivitySakuraList extends List {

		public Playerr ui;

		public MGC2MapManager mm;

		public ExchangeMainDef.ExchangeMainDefBean mainDef;

		public ActivitySakuraList(MGC2MapManager mm, CollisionArea listArea) {
			super(listArea);
			this.mm = mm;
			ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);
			// Item layout comes from a shop sprite frame; uiArea[0] sets the item width passed to
			// setListItems.
			uiArea = ui.getAction(24).getFrame(8).getCollisionAreas();

			initData();
		}

		@Override
		public void initData() {
			// Old items are cleared first so repeated calls do not duplicate entries.
			super.clear();
			ArrayList<ActivitySakuraItem> items = new ArrayList<ActivitySakuraItem>();

			mainDef = ExchangeMainDef.datas.get(0);
			for (int i = 0; i < ExchangeMainDef.datas.get(0).ChildID.size(); i++) {
				ExchangeChildDef.ExchangeChildDefBean def = ExchangeChildDef.datas.get(mainDef.ChildID.get(i).intValue());
				ActivitySakuraItem item = new ActivitySakuraItem();
				// id is the position in the list, not the child definition's Id, which is what the
				// exchange request uses.
				item.id = i;
				item.def = def;
				items.add(item);
			}
			setListItems(items, uiArea[0].getIntWidth(), 0, true);
		}

		@Override
		public void clear() {
			super.clear();
			if (ui != null) {
				ui.clear();
				ui = null;
			}
		}

		class ActivitySakuraItem extends ListItem {

			public ExchangeChildDef.ExchangeChildDefBean def;

			/**
			 * True only when the material type is 38, the user holds at least MaterialNumber of
			 * it, and the recorded uses are below Times, where a missing record counts as none;
			 * e.g. cost 5, held 7, Times 3, record 3 gives false. Any other material type gives
			 * false.
			 */
			public boolean couldExchange() {
				boolean couldExchange = false;
				boolean exceedExchangeMaxTimes = false;
				if (def.MaterialType == 38) {
					StorageItem item = mm.user.getItem(def.MaterialType, def.MaterialID);
					if (item != null && item.sum >= def.MaterialNumber) {
						couldExchange = true;
						ExchangeRecBean rec = mm.user.gameData.getExchangeRecord(def.Id);
						exceedExchangeMaxTimes = rec != null && rec.sum >= def.Times;
					}
				}
				return couldExchange && !exceedExchangeMaxTimes;
			}

			@Override
			public void clear() {
				super.clear();
				def = null;
			}

			@Override
			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);

				ui.getAction(25).getFrame(3).paintNinePatch(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height, 110, 110);

				mm.font.setSize(32);
				String name = def.Reward.getItemName();
				if (def.Reward.type == 36) {
					boolean staffIconSpecial = def.Reward.finalSum / 1000 % 10 == 1;
					name = StaffDef.datas.get(def.Reward.id).getName(staffIconSpecial);
				}
				// The name is scaled down to fit; e.g. a slot 150 wide and a name 200 wide gives
				// scale 0.75.
				if (uiArea[1].width < mm.font.getWidth(name)) {
					mm.font.setScale(uiArea[1].width / mm.font.getWidth(name));
				}
				mm.font.drawString(g, name, uiArea[1].centerX() + x, uiArea[1].centerY() + y, 3, 0xffffff);

				// 绘制 后面的白色槽
				ui.getAction(24).getFrame(8).paintFrame(g, uiArea[0].centerX() + x, uiArea[0].centerY() + y);
				// Clips to the icon slot so the icon cannot spill over; clipBack below undoes it.
				g.clipRectF(uiArea[6].x + x, uiArea[6].y + y, uiArea[6].width, uiArea[6].height);
				// 绘制icon
				if (def.Reward.type == 36) {
					// finalSum packs staff data in decimal digits: ones give level, tens give
					// stars, hundreds give favour, thousands give the special flag; e.g. 1325
					// gives level 5, star 2, favour 3, special true.
					int staffLv = def.Reward.finalSum % 10;
					int staffStar = def.Reward.finalSum / 10 % 10;
					int staffFavourLv = def.Reward.finalSum / 100 % 10;
					boolean staffIconSpecial = def.Reward.finalSum / 1000 % 10 == 1;
					mm.user.staffIconSpecial = staffIconSpecial;
					mm.user.drawIcon(g, def.Reward.type, def.Reward.id, uiArea[6].centerX() + x, uiArea[6].centerY() + y, 1.0f);

					// The star count picks frame 69 + star (2 stars gives frame 71), drawn 60
					// above the icon centre at 0.9 scale.
					mm.dialog.getAction(1).getFrame(staffStar + 69).paintFrame(g, uiArea[6].centerX() + x, uiArea[6].centerY() + y - 60.0f, 0.0f, true, 0.9f, 0.9f);

				} else {
					mm.user.drawIcon(g, def.Reward.type, def.Reward.id, uiArea[6].centerX() + x, uiArea[6].centerY() + y, 1.0f, 1.0f);
				}

				g.clipBack();
				ui.getAction(22).getFrame(14).paintFrame(g, uiArea[4].centerX() + x, uiArea[4].centerY() + y);
				mm.whiteFont.drawString(g, def.Reward.getItemSum() + "", uiArea[4].centerX() + x, uiArea[4].centerY() + y,
						3);
				mm.font.setSize(20);
				mm.font.drawStringMultiWithColorMaxLine(g, "#444444" + def.Reward.getItemDesc(), uiArea[3].x + 10 + x, uiArea[3].y - 10 + y, 20,
						uiArea[3].width - 20, 4);

				// 绘制exchange 按钮 和 相应的消耗值
				mm.button.getAction(119).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[7].centerX() + x, uiArea[7].centerY() + y);
				mm.font.setSize(24);
				// The cost is black when the exchange is allowed and red otherwise; while pressed
				// the text drops from −8 to −2 to follow the button.
				if (couldExchange()) {
					mm.font.drawString(g, def.MaterialNumber + "", uiArea[7].centerX() + x - 30, uiArea[7].centerY() + y + (buttonPressed ? -2 : -8),
							3, 0x000000);
				} else {
					mm.font.drawString(g, def.MaterialNumber + "", uiArea[7].centerX() + x - 30, uiArea[7].centerY() + y + (buttonPressed ? -2 : -8),
							3, 0xff0000);
				}

				mm.font.drawBorderedStringWidth(g, Lan.activity[6][4], uiArea[7].centerX() + x + 77, uiArea[7].centerY() + y + (buttonPressed ? -2 : -10),
						3, 0x138200, 0xffffff, 2);
			}

			private float pressX, pressY;

			private boolean buttonPressed;

			private boolean tipPressed;

			@Override
			public void pointerPressed(float x, float y) {
				pressX = x;
				pressY = y;
				// Pointer coordinates are made item-local by subtracting the item centre before
				// testing uiArea.
				if (uiArea[7].contains(x - centerX, y - centerY)) {
					buttonPressed = true;
					if (couldExchange()) {
						SoundPlayer.play("btn_bubble2");
					} else {
						SoundPlayer.play("dont_allow");
					}
				} else if (uiArea[6].contains(x - centerX, y - centerY)) {
					tipPressed = true;
					// The tip is placed at the icon centre, converted back to list coordinates.
					mm.tip.setData(def.Reward.type, def.Reward.id, 1).setPosition(uiArea[6].centerX() + centerX, uiArea[6].centerY() + centerY);
				}
			}

			@Override
			public void pointerReleased(float x, float y, boolean actionPerformed) {
				// Nothing runs unless the List reports the release as an action.
				if (actionPerformed) {
					// 执行兑换操作 这个需要等服务器返回数据之后才执行。
					if (uiArea[7].contains(x - centerX, y - centerY) && buttonPressed) {
						mm.setActionTriggered();
						// 如果兑换消耗足够的话 那么 提交给服务器处理。
						int sakuraSum = mm.user.getItemSum(38, 9);
						// Checked in order: not enough material, then not exchangeable (including
						// uses used up), then not started yet (ignored in desktop test); only if
						// all pass is the request sent, and its result arrives from the server.
						if (sakuraSum < def.MaterialNumber) {
							// 这里增加提示玩家准备好 材料
							ToastMessage.showToast(Lan.activity[7][1]);
						} else if (!couldExchange()) {
							// 这里需要判定 兑换是否用完
							ToastMessage.showToast(Lan.activity[7][2]);
						} else if (mainDef.StartTime.after(new Date()) && !MGC2Main.isDesktopTest()) {
							// 温馨提示：还未到指定兑换时间
							ToastMessage.showToast(Lan.activity[3][2]);
						} else {
							mm.client.exchangeItems(def.Id, null);
						}
					} else if (uiArea[6].contains(x - centerX, y - centerY)) {

					}
				}
				// Cleared on every release, whether or not an action ran.
				buttonPressed = false;
			}
		}
	}
}
