/*
 * Builds a three-row activity panel for a combine-red-envelope event whose type comes from the
 * server value "hongbao_type". The rows are one description row, then two exchange rows, one for
 * that type and one for the type after it. The constructor loads three sprite sets and reads
 * layout rectangles from frames 4 and 6 of the UI sprite's first action before initData runs,
 * because every row sizes and draws itself from those rectangles. Each exchange row checks the
 * user's category-57 storage items to show collected pieces, and reads a per-type exchanged flag
 * to choose its button state. clear frees the sprite sets, so no row may be drawn afterwards.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.CommonContent;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.bean.TimeDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.CombineHongBaoDef;
import com.brivavan.restaurant.MGC2Desktop_CN;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;

import java.util.ArrayList;

public class ActivityPanelCombineHongbaoList extends List {

	public MGC2MapManager mm;

	public Playerr icon;
	public Playerr ui;
	public Playerr anim;

	public CollisionArea[] uiArea;
	public CollisionArea[] btnItemArea;

	/**
	 * Id of the first definition whose ActiveType equals the server type; it stays 0 when nothing
	 * matches, and the debug overlay shows it.
	 */
	public int hongbaoId;

	public ActivityPanelCombineHongbaoList(MGC2MapManager mm, CollisionArea area) {
		super(area);
		this.mm = mm;
		icon = new Playerr(Sys.spriteRoot + "Icon_Mission", true, true);
		ui = new Playerr(Sys.spriteRoot + "UI_Activity", true, true);
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);

		// Area 0 of frame 4 gives the row height, and areas 3 and 4 give the description widths;
		// the frame 6 areas lay out each exchange row.
		uiArea = ui.getAction(0).getFrame(4).getCollisionAreas();
		btnItemArea = ui.getAction(0).getFrame(6).getCollisionAreas();

		// A failure while building items is printed rather than thrown, so the panel still exists,
		// possibly with no rows.
		try {
			initData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {
		// super.clear drops the old rows only; this.clear would also null the sprite sets that the
		// rows draw with.
		super.clear();
		ArrayList<ListItem> items = new ArrayList<ListItem>();

		// Defaults to type 0 when the server sent no value.
		int hongbao_type = MGC2Client.serverValues.getIntValue("hongbao_type", 0);
		int i;
		for (i = 0; i < CombineHongBaoDef.datas.size(); i++) {
			CombineHongBaoDef.CombineHongbaoDefBean def = CombineHongBaoDef.datas.get(i);
			if (def.ActiveType == hongbao_type) {
				hongbaoId = def.Id;
				break;
			}
		}

		ActivityPanelItem item = new ActivityPanelItem();
		item.id = 0;
		// The description comes from the list entry at position hongbaoId, so an Id of 5 reads
		// datas.get(5).
		item.setContent(CombineHongBaoDef.datas.get(hongbaoId));
		items.add(item);

		ActivityPanelButtonItem item1 = new ActivityPanelButtonItem();
		item1.setSize(uiArea[0].getHeight());
		item1.id = hongbao_type;
		item1.hongbaoType = hongbao_type;
		// Row height is the button-row area height plus 20 px of spacing.
		item1.itemSize = btnItemArea[0].height + 20;
		item1.itemArea = btnItemArea;
		for (i = 0; i < CombineHongBaoDef.datas.size(); i++) {
			CombineHongBaoDef.CombineHongbaoDefBean def = CombineHongBaoDef.datas.get(i);
			if (def.ActiveType == item1.hongbaoType) {
				item1.def = def;
				break;
			}
		}
		items.add(item1);

		// Second exchange row for the next type, so a server type of 2 gives rows for types 2 and
		// 3.
		item1 = new ActivityPanelButtonItem();
		item1.setSize(uiArea[0].getHeight());
		item1.id = hongbao_type + 1;
		item1.hongbaoType = hongbao_type + 1;
		item1.itemSize = btnItemArea[0].height + 20;
		item1.itemArea = btnItemArea;
		for (i = 0; i < CombineHongBaoDef.datas.size(); i++) {
			CombineHongBaoDef.CombineHongbaoDefBean def = CombineHongBaoDef.datas.get(i);
			if (def.ActiveType == item1.hongbaoType) {
				item1.def = def;
				break;
			}
		}
		items.add(item1);

		setListItems(items, uiArea[0].getHeight(), 1, true);
	}

	@Override
	public void clear() {
		super.clear();
		if (ui != null) {
			ui.clear();
			ui = null;
		}
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (icon != null) {
			icon.clear();
			icon = null;
		}

	}

	class ActivityPanelItem extends ListItem {

		private float pressX;
		private float pressY;

		private boolean buttonPressed;
		public ArrayList<CommonContent> contents;

		public ActivityPanelItem() {
		}

		@Override
		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);

			// offY grows by each drawn text block's height so the next block starts below it.
			float offY = 0;
			float w = uiArea[4].width;
			ui.getAction(1).getFrame(0).paintNinePatch(g, x, y + offY, w, itemSize - offY);
			mm.font.setSize(24);
			// Only type 0 (text) blocks are drawn here, although setContent reserves height for
			// types 1 to 3 as well.
			for (int i = 0; i < contents.size(); i++) {
				CommonContent content = contents.get(i);
				if (content.type == 0) {
					mm.font.setSize(24);
					// Text is inset 20 px from the left and 10 px from the top, wrapped to the
					// width minus 40; the returned line count advances offY.
					int line = mm.font.drawStringMultiWithColor(g, content.content, x - 0.5f * w + 20, y - 0.5f * itemSize + 10 + offY, 20, w - 40);
					offY += line * mm.font.getHeight();
				} else if (content.type == 1) {
				} else if (content.type == 2) {
					continue;
				} else if (content.type == 3) {
					continue;
				}
			}

			// Debug builds print the event Id in red near the lower-right corner.
			if (Statics.DEBUG_ON) {

				String text = "#ff0000[红包id]=" + hongbaoId;
				mm.font.setSize(24);
				mm.font.drawStringMultiWithColor(g, text, x + w / 2.0f - 20, centerY + itemSize / 2.0f - 42, 24, w - 40);
			}

		}

		public void setContent(CombineHongBaoDef.CombineHongbaoDefBean def) {
			// CR-LF and LF breaks become a literal backslash-n pair before parsing, since the
			// regex replacement "\\\\n" emits a backslash followed by n.
			String desc = def.ActiveDesc[Lan.TYPE].replaceAll("\r\n", "\\\\n").replaceAll("\n", "\\\\n");
			contents = def.parse(desc);

			// Height starts at 48 and grows per block: text adds 24 per wrapped line plus 20, an
			// image adds its rect height, type 2 adds 80 and type 3 adds 100. Text blocks of 3 and
			// 1 lines give 48 + 92 + 44 = 184.
			float height = 48;
			for (int i = 0; i < def.getContents().size(); i++) {
				CommonContent content = (CommonContent) def.getContents().get(i);
				if (content.type == 0) {
					mm.font.setSize(24);
					ArrayList<String> texts = new ArrayList<String>();
					try {
						texts = mm.font.cutLine(content.content, uiArea[3].width - 40, true);
					} catch (Exception e) {
						e.printStackTrace();
						texts = new ArrayList<String>();
					}
					height += texts.size() * 24 + 20;
				} else if (content.type == 1) {
					height += content.rect.height;
				} else if (content.type == 2) {
					height += 80;
				} else if (content.type == 3) {
					height += 100;
				}
			}
			setSize(height);
		}

		@Override
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
		}

		@Override
		public void pointerReleased(float x, float y, boolean actionPerformed) {
			buttonPressed = false;
		}
	}

	/**
	 * One exchange row. Area 0 is the background, 1 the button, and 2 onwards the piece slots; 6
	 * holds a fixed frame and 7 the reward icon. All areas are relative to the row centre.
	 */
	class ActivityPanelButtonItem extends ListItem {

		private float pressX;
		private float pressY;

		private boolean buttonPressed;
		public CollisionArea[] itemArea;

		public int hongbaoType;
		public CombineHongBaoDef.CombineHongbaoDefBean def;

		public ActivityPanelButtonItem() {
		}

		@Override
		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);

			ui.getAction(1).getFrame(0).paintNinePatch(g, x + itemArea[0].centerX(), y + itemArea[0].centerY(), itemArea[0].width, itemArea[0].height);

			CombineHongBaoDef.CombineHongbaoDefBean thisDef = null;

			// index counts matching definitions, so the nth matching piece lands in area n+2;
			// thisDef ends up as the last match.
			int index = 0;
			for (int i = 0; i < CombineHongBaoDef.datas.size(); i++) {
				CombineHongBaoDef.CombineHongbaoDefBean def = CombineHongBaoDef.datas.get(i);
				if (def.ActiveType == hongbaoType) {
					thisDef = def;
					StorageItem item = mm.user.getItem(57, def.Id);
					if (item != null && item.sum > 0) {
						// An owned piece is drawn from action 47 for language type 0 and 48
						// otherwise, using the definition Id as the frame, with its count beneath;
						// a missing piece gets frame 0 of action 46.
						anim.getAction(Lan.TYPE == 0 ? 47 : 48).getFrame(def.Id).paintFrame(g, itemArea[index + 2].centerX() + x, itemArea[index + 2].centerY() + y);
						mm.activityFont.drawString(g, "x" + item.sum, x + itemArea[index + 2].centerX(), y + itemArea[index + 2].bottom(), 3);
					} else {
						anim.getAction(46).getFrame(0).paintFrame(g, itemArea[index + 2].centerX() + x, itemArea[index + 2].centerY() + y);
					}

					index++;
				}
			}

			anim.getAction(46).getFrame(1).paintFrame(g, itemArea[6].centerX() + x, itemArea[6].centerY() + y);

			mm.user.drawIcon(g, thisDef.Exchange.type, thisDef.Exchange.id, x + itemArea[7].centerX(), y + itemArea[7].centerY(), 0.75f);
			mm.font.setSize(24);
			// The exchanged flag is indexed by type and wins over the collection state, so an
			// exchanged row never shows the ready label.
			boolean exchanged = mm.user.gameData.combineHongbao[hongbaoType];
			String exchangeStr;
			if(exchanged) {
				exchangeStr = Lan.activity[0][2];
			}else if(!hongbaoCollected(hongbaoType)) {
				exchangeStr = Lan.activity[0][0];
			}else {
				exchangeStr = Lan.activity[0][1];
			}
			float strWidth = mm.font.getWidth(exchangeStr);
			// When the label is wider than the button frame's first module minus 20 px, the font
			// is scaled down to fit.
			float buttonWidth = mm.button.getAction(41).getFrame(0).modules[0].width-20;
			if (strWidth > buttonWidth) {
				mm.font.setScale(buttonWidth / strWidth);
			}

			// Each state (exchanged, not collected, ready) uses its own button action and label
			// border colour; the label sits 3 px lower while pressed.
			if(exchanged){
				mm.button.getAction(100).getFrame(buttonPressed ? 1 : 0).paintFrame(g, itemArea[1].centerX() + x, itemArea[1].centerY() + y);
				mm.font.drawBorderedStringWidth(g, exchangeStr, itemArea[1].centerX() + x, itemArea[1].centerY() + y + (buttonPressed ? -3 : -6), 3, 0x656565, 0xFFFFFF, 2);
			}else if(!hongbaoCollected(hongbaoType)){
				mm.button.getAction(41).getFrame(buttonPressed ? 1 : 0).paintFrame(g, itemArea[1].centerX() + x, itemArea[1].centerY() + y);
				mm.font.drawBorderedStringWidth(g, exchangeStr, itemArea[1].centerX() + x, itemArea[1].centerY() + y + (buttonPressed ? -3 : -6), 3, 0x138200, 0xFFFFFF, 2);
			}else {
				mm.button.getAction(48).getFrame(buttonPressed ? 1 : 0).paintFrame(g, itemArea[1].centerX() + x, itemArea[1].centerY() + y);
				mm.font.drawBorderedStringWidth(g, exchangeStr, itemArea[1].centerX() + x, itemArea[1].centerY() + y + (buttonPressed ? -3 : -6), 3, 0x935400, 0xFFFFFF, 2);
			}
		}

		/**
		 * True only when every definition of this type has a positive owned count; if no
		 * definition matches, the loop finds nothing to reject and returns true.
		 */
		public boolean hongbaoCollected(int hongbaoType) {
			for (int i = 0; i < CombineHongBaoDef.datas.size(); i++) {
				CombineHongBaoDef.CombineHongbaoDefBean def = CombineHongBaoDef.datas.get(i);
				if (def.ActiveType == hongbaoType) {
					StorageItem item = mm.user.getItem(57, def.Id);
					if (item == null || item.sum <= 0) {
						return false;
					}
				}
			}
			return true;
		}

		@Override
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			// Touch points are made relative to the row centre before the hit tests.
			if (itemArea[1].contains(x - centerX, y - centerY)) {
				buttonPressed = true;
				boolean exchanged = mm.user.gameData.combineHongbao[hongbaoType];
				if(exchanged){
					SoundPlayer.play("dont_allow");
				}else {
					SoundPlayer.play("btn_bubble2");
				}
			}

			// Tapping the reward icon opens a tooltip for the exchange reward at the touch point,
			// using the def set in initData.
			if (itemArea[7].contains(x - centerX, y - centerY)) {
				mm.tip.setData(def.Exchange.type, def.Exchange.id, def.Exchange.getSum()).setPosition(x, y);
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean actionPerformed) {
			// Release acts only when the list counts it as an action, the point is inside the
			// button, and the press also began on the button.
			if (actionPerformed) {
				if (itemArea[1].contains(x - centerX, y - centerY)) {
					if (buttonPressed) {
						mm.setActionTriggered();
						boolean exchanged = mm.user.gameData.combineHongbao[hongbaoType];
						if(exchanged){
							ToastMessage.showToast(Lan.activity[3][0]);
						}else {
							// With pieces still missing, nothing happens beyond marking the action
							// as triggered.
							if(!hongbaoCollected(hongbaoType)) {
								
							}else {
								System.out.println(TimeDef.TIME_SPRING_HONGBAO_END.getTime() - (UserBean.getCurrTimeMM() + 36000000L));
								// Exchange is allowed once the end time is earlier than now plus
								// 36,000,000 ms (10 h); an end time 8 h ahead gives 8 h < 10 h, so
								// it is allowed.
								boolean canExchange = TimeDef.TIME_SPRING_HONGBAO_END.getTime() < (UserBean.getCurrTimeMM() + 36000000L);
								// On desktop with test mode on, the time check is skipped.
								if((Application.ApplicationType.Desktop == Gdx.app.getType()) && MGC2Desktop_CN.DESKTOP_TEST_MODE){
									canExchange = true;
								}
								if(canExchange) {
									mm.client.getCombineHongbaoReward(hongbaoType);
								}else {
									ToastMessage.showToast(Lan.activity[1][10]);
								}
							}
						}
					}
				}
			}
			// Pressed state is cleared on every release, whether or not it acted.
			buttonPressed = false;
		}
	}

}
