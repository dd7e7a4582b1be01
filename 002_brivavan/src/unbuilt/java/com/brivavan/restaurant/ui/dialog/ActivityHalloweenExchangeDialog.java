/*
 * Lets the player trade a stored material for the rewards of exchange definition 2. The outer
 * dialog takes its layout from the collision areas of one sprite frame. It paints the frame, the
 * material balance and a scroll thumb, and sends pointer events to its cancel and help buttons or
 * to the inner list. The list builds one item per child id of that definition. Each item paints
 * its reward and uses couldExchange to colour its cost. On release it checks balance, limit and
 * start time before asking the client to exchange. Pressed flags set on press are read on release
 * and then cleared.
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

public class ActivityHalloweenExchangeDialog extends Notification {
	public Playerr anim;

	/**
	 * Layout rectangles from action 0 frame 113: index 1 is the cancel button, 3 the title, 5 the
	 * balance text, 6 the help button, 7 the list bounds and 9 the scroll track.
	 */
	public CollisionArea[] area;
	public ActivityHalloweenList halloweenList;

	public MGC2MapManager mm;

	/**
	 * These flags are set only when a press lands inside the matching area and are cleared on
	 * every release, so a control reacts only if press and release both hit it.
	 */
	private boolean cancelPressed;

	private boolean helpPressed;

	private boolean listPressed;

	public ActivityHalloweenExchangeDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(0).getFrame(113).getReformedCollisionAreas();
		// The list is bounded by area[7], and its constructor already runs initData once.
		halloweenList = new ActivityHalloweenList(mm, area[7]);
		appear = smallPanel;
	}

	public void initData() {
		halloweenList.initData();
	}

	@Override
	public void paint(Graphics g, float off_x, float off_y) {
		super.paint(g, off_x, off_y);

		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);

		anim.getAction(1).getFrame(13).paintNinePatch(g, area[2]);

		anim.getAction(1).getFrame(15).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(125).paintNinePatch(g, area[9]);
		// Drawn at 90% scale while held, as press feedback.
		anim.getAction(1).getFrame(14).paintFrame(g, area[1], cancelPressed ? .9f : 1f);

		if (helpPressed) {
			// Grey colour is set while the help icon is held and set back to white so later draws
			// are not tinted.
			g.setColor(0x888888);
			anim.getAction(1).getFrame(126).paintFrame(g, area[6]);
			g.setColor(0xffffff);
		} else {
			anim.getAction(1).getFrame(126).paintFrame(g, area[6]);
		}

		anim.getAction(0).getFrame(113).paintFrame(g);

		anim.getAction(1).getFrame(148).paintFrame(g, area[4]);
		// Same material (type 38, id 16) that pointerReleased checks against each item's cost.
		int candySum = mm.user.getItemSum(38, 16);
		mm.font.setSize(24);
		mm.font.drawString(g, candySum + "", area[5].centerX(), area[5].centerY(), 3, 0x444444);
		float scrollPercent = halloweenList.scrollPercent;
		float blockOffx = anim.getAction(1).getFrame(126).modules[0].halfW;
		// The thumb centre runs from track left plus half the thumb width to track right minus it;
		// e.g. x 100, width 400, halfW 20, percent 0.5 gives 100+20+360*0.5 = 300, the track
		// middle.
		anim.getAction(1).getFrame(124).paintFrame(g, area[9].x + blockOffx + (area[9].width - 2 * blockOffx) * scrollPercent, area[9].centerY());

		halloweenList.paint(g, 0, 0);

		mm.font.setSize(28);
		mm.font.drawString(g, Lan.activity[9][0], area[3].centerX(), area[3].centerY(), 3, 0xffffff);

		// Colour and transform are reset so painters that run later start from defaults.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		super.clear();
		halloweenList.clear();
		if (anim != null) {
			anim.clear();
			// Nulling anim makes a second clear skip the release.
			anim = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {

		// Only the first matching area sets a flag, tested in order cancel, help, list; the base
		// handler always runs.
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
		// Drags reach the list only when the press started inside it.
		if (listPressed) {
			halloweenList.pointerDragged(x, y);
		}
		return super.pointerDragged(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		if (area[1].contains(x, y) && cancelPressed) {
			hide(false);
		} else if (area[6].contains(x, y) && helpPressed) {
			// The current language's Help text of definition 2 has '|' turned into '#', then is
			// split on '#', and segment index 3 is shown.
			TextDialogSmall.showTextDialog(null, ExchangeMainDef.datas.get(2).Help[Lan.TYPE].replace("|", "#").split("#")[3], Lan.common[1][0]);
		}

		// List release is forwarded before the flags are cleared below.
		if (listPressed) {
			halloweenList.pointerReleased(x, y);
		}
		cancelPressed = false;
		helpPressed = false;
		listPressed = false;
		return super.pointerReleased(x, y);
	}

	public class ActivityHalloweenList extends List {

		public MGC2MapManager mm;

		public Playerr ui;

		public ExchangeMainDef.ExchangeMainDefBean mainDef;

		public ActivityHalloweenList(MGC2MapManager mm, CollisionArea listArea) {
			super(listArea);
			this.mm = mm;

			ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);
			// Item layout relative to the item origin: 0 card, 1 name, 3 description, 4 quantity,
			// 6 icon, 7 exchange button.
			uiArea = ui.getAction(24).getFrame(8).getCollisionAreas();
			initData();
		}

		@Override
		public void initData() {
			// This calls List's clear, not this class's override, so the ui sprite survives a
			// rebuild.
			super.clear();
			ArrayList<ActivityHalloweenItem> items = new ArrayList<ActivityHalloweenItem>();

			mainDef = ExchangeMainDef.datas.get(2);

			for (int i = 0; i < ExchangeMainDef.datas.get(2).ChildID.size(); i++) {
				ExchangeChildDef.ExchangeChildDefBean def = ExchangeChildDef.datas.get(ExchangeMainDef.datas.get(2).ChildID.get(i).intValue());
				ActivityHalloweenItem item = new ActivityHalloweenItem();
				// id is the position in ChildID; the exchange id sent to the client is def.Id.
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

		class ActivityHalloweenItem extends ListItem {
			public ExchangeChildDef.ExchangeChildDefBean def;

			private boolean tipPressed;

			private boolean buttonPressed;

			private float pressX, pressY;

			@Override
			public void clear() {
				super.clear();
				def = null;
			}

			/**
			 * Only material type 38 with a stored sum of at least MaterialNumber, and fewer than
			 * Times exchanges recorded, yields true. A missing item or any other type is false.
			 */
			public boolean couldExchange() {
				boolean couldExchange = false;
				boolean exceedExchangeMaxTimes = false;
				if (def.MaterialType == 38) {
					StorageItem item = mm.user.getItem(def.MaterialType, def.MaterialID);
					if (item != null && (item.sum >= def.MaterialNumber)) {
						couldExchange = true;

						ExchangeRecBean rec = mm.user.gameData.getExchangeRecord(def.Id);
						// No record means no exchanges yet; with Times 3 a record sum of 3 blocks
						// further exchanges.
						exceedExchangeMaxTimes = rec != null && rec.sum >= def.Times;
					}
				}

				return couldExchange && !exceedExchangeMaxTimes;
			}

			@Override
			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);

				ui.getAction(25).getFrame(3).paintNinePatch(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height, 110, 110);

				mm.font.setSize(32);
				String name = def.Reward.getItemName();
				if (def.Reward.type == 36) {
					// For staff rewards the thousands digit of finalSum picks the variant name;
					// finalSum 1052 gives 1052/1000 = 1, so true.
					boolean isXMas = def.Reward.finalSum / 1000 % 10 == 1 ? true : false;
					name = StaffDef.datas.get(def.Reward.id).getName(isXMas);
				}

				// Long names are scaled to fit, e.g. a 250-wide name in a 200-wide slot gets scale
				// 0.8.
				if (uiArea[1].width < mm.font.getWidth(name)) {
					mm.font.setScale(uiArea[1].width / mm.font.getWidth(name));
				}
				mm.font.drawString(g, name, uiArea[1].centerX() + x, uiArea[1].centerY() + y, 3, 0xffffff);

				ui.getAction(24).getFrame(8).paintFrame(g, uiArea[0].centerX() + x, uiArea[0].centerY() + y);

				// The icon is clipped to uiArea[6] until clipBack.
				g.clipRectF(uiArea[6].x + x, uiArea[6].y + y, uiArea[6].width, uiArea[6].height);
				if (def.Reward.type == 36) {
					int ones = (def.Reward.finalSum % 10);
					// The tens digit picks the star badge frame, so 1052 gives star 5 and frame
					// 74.
					int star = ((def.Reward.finalSum / 10) % 10);
					int hundreds = (def.Reward.finalSum / 100) % 10;
					boolean isHalloween = (def.Reward.finalSum / 1000) % 10 == 1 ? true : false;
					// The flag is written on the shared user object before drawIcon and stays set
					// afterwards.
					mm.user.staffIconSpecial = isHalloween;
					mm.user.drawIcon(g, def.Reward.type, def.Reward.id, uiArea[6].centerX() + x, uiArea[6].centerY() + y, 1);
					mm.dialog.getAction(1).getFrame(star + 69).paintFrame(g, uiArea[6].centerX() + x, uiArea[6].centerY() + y - 60, 0, true, .9f, .9f);
				} else {

					mm.user.drawIcon(g, def.Reward.type, def.Reward.id, uiArea[6].centerX() + x, uiArea[6].centerY() + y, 1, 1);
				}
				g.clipBack();

				ui.getAction(22).getFrame(14).paintFrame(g, uiArea[4].centerX() + x, uiArea[4].centerY() + y);
				mm.whiteFont.drawString(g, "" + (def.Reward.getItemSum()), uiArea[4].centerX() + x, uiArea[4].centerY() + y, 3);

				mm.font.setSize(20);
				mm.font.drawStringMultiWithColorMaxLine(g, "#444444" + def.Reward.getItemDesc(), uiArea[3].x + 10 + x, uiArea[3].y - 10 + y, 20, uiArea[3].width - 20, 4);

				mm.button.getAction(130).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[7].centerX() + x, uiArea[7].centerY() + y);
				mm.font.setSize(24);
				// The cost is black when the exchange is possible and red otherwise; the text
				// drops lower while the button is held.
				if (couldExchange()) {
					mm.font.drawString(g, "" + def.MaterialNumber, uiArea[7].centerX() + x - 20, uiArea[7].centerY() + y + (buttonPressed ? -2 : -8), 3, 0);
				} else {
					mm.font.drawString(g, "" + def.MaterialNumber, uiArea[7].centerX() + x - 20, uiArea[7].centerY() + y + (buttonPressed ? -2 : -8), 3, 0xff0000);
				}

				mm.font.drawBorderedStringWidth(g, Lan.activity[6][4], uiArea[7].centerX() + x + 77, uiArea[7].centerY() + y + (buttonPressed ? -2 : -10), 3, 0x138200, 0xffffff, 2);

			}

			@Override
			public void pointerPressed(float x, float y) {
				pressX = x;
				pressY = y;
				// Touch points are shifted by the item's centre because uiArea is laid out
				// relative to the item.
				if (uiArea[7].contains(x - centerX, y - centerY)) {
					buttonPressed = true;
					if (couldExchange()) {
						SoundPlayer.play("btn_bubble2");
					} else {
						SoundPlayer.play("dont_allow");
					}
				} else if (uiArea[6].contains(x - centerX, y - centerY)) {
					tipPressed = true;
					// The reward tip opens on press, positioned at the icon in list coordinates.
					mm.tip.setData(def.Reward.type, def.Reward.id, 1).setPosition(uiArea[6].centerX() + centerX, uiArea[6].centerY() + centerY);
				}

			}

			@Override
			public void pointerReleased(float x, float y, boolean actionPerformed) {
				// actionPerformed comes from the list and gates every action on release.
				if (actionPerformed) {
					if (uiArea[7].contains(x - centerX, y - centerY) && buttonPressed) {
						mm.setActionTriggered();

						// Checks run in order: balance of 38/16 against the cost, then
						// couldExchange, then start time, which is skipped in desktop tests. E.g.
						// cost 50 with 30 held shows toast [9][1].
						int sakuraSum = mm.user.getItemSum(38, 16);
						if (sakuraSum < def.MaterialNumber) {
							ToastMessage.showToast(Lan.activity[9][1]);
						} else if (!couldExchange()) {
							ToastMessage.showToast(Lan.activity[9][2]);
						} else if (mainDef.StartTime.after(new Date())&&!MGC2Main.isDesktopTest()) {
							ToastMessage.showToast(Lan.activity[3][2]);
						} else {
							// Only here, after all checks pass, is the exchange sent to the client
							// with the child definition id.
							mm.client.exchangeItems(def.Id, null);
						}
					} else if (uiArea[6].contains(x - centerX, y - centerY)) {

					}
				}

				// Cleared on every release so the button art returns to its normal frame.
				buttonPressed = false;
			}

		}
	}

}
