/*
 * Shows a dialog listing family dishes for the player to choose from, built from the given fm menu
 * ids. The outer dialog paints the frame, title, footer and close button, and passes presses and
 * drags inside areas[4] to an inner horizontal list. Each list item looks up its FM_MenuDef entry,
 * gets the MenuDef dish it points to, and paints that dish's icon, stats and a choose button.
 * Confirming the button calls client.chooseFamilyMenu with the entry's Id. A result of 0 rebuilds
 * the FamilyDishSelectList given to the constructor and hides this dialog.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.Menu;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_MenuDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.furniture.Kitchen;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.ui.list.impl.FamilyDishSelectList;
import com.brivavan.restaurant.userdata.DishBean;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;
import java.util.Date;

public class FamilyMenuSelectDialog extends Notification {
	private MGC2MapManager mm = MGC2MapManager.instance;
	private Playerr anim;
	private CollisionArea[] areas;
	private FamilyDishSelectList selectList;
	private boolean isClose = false;
	private FamilyNewDishResearchList list;

	public FamilyMenuSelectDialog(FamilyDishSelectList selectList,int[] fmMenuIds) {
		this.selectList = selectList;
		this.anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Layout rectangles from UI_Dialog action 60 frame 2, used by index: 0 panel, 1 title row,
		// 2 close button, 3 footer strip, 4 list bounds.
		areas = anim.getAction(60).getFrame(2).getReformedCollisionAreas();
		list = new FamilyNewDishResearchList(mm,areas[4],fmMenuIds);
		// Items are built here, so the list is filled before the first paint.
		list.initData();
	}

	public void paint(Graphics g, float wox, float woy) {
		super.paint(g, wox, woy);
		mm.dialog.getAction(1).getFrame(2).paintNinePatch(g, areas[0]);
		mm.dialog.getAction(1).getFrame(15).paintNinePatch(g, areas[3]);
		// The close button is drawn at 0.9 scale while a press on it is armed, as press feedback.
		this.anim.getAction(1).getFrame(14).paintFrame(g, this.areas[2], this.isClose ? 0.9f : 1.0f);
		// Title and list are skipped while the dialog is hiding; the panels, close button and
		// footer text are still drawn.
		if(!isHiding()){
			mm.font.setSize(36);
			mm.font.drawBorderedStringWidthGradual(g, Lan.family[36][1], areas[1].x, areas[1].centerY() + woy, 6,
			0x5a0808, 0xfffd00, 0xff7900, 3, true);
			// The list is shifted 30 down when phoneType is 1.
			list.paint(g,wox,woy+(MGC2Main.phoneType==1?30:0));
		}
		mm.font.setSize(28);
		mm.font.drawStringWithColor(g, "#ffffff" + Lan.family[36][3],
				areas[3].centerX(), this.areas[3].centerY(), 3, 9999);
		// Resets colour and transform so that drawing after this dialog starts from defaults.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	public boolean pointerDragged(float x, float y) {
		if(this.areas[4].contains(x, y)){
			list.pointerDragged(x, y);
		}
		return super.pointerDragged(x, y);
	}

	public boolean pointerPressed(float x, float y) {
		if(this.areas[4].contains(x, y)){
			list.pointerPressed(x, y);
		}
		if (this.areas[2].contains(x, y)) {
			// A press only arms closing; the release must also land on areas[2].
			this.isClose = true;
		}
		return super.pointerPressed(x, y);
	}

	public boolean pointerReleased(float x, float y) {
		// Releases go to the list wherever they land, unlike presses and drags, which are filtered
		// by areas[4].
		list.pointerReleased(x, y);
		if (this.areas[2].contains(x, y) && this.isClose) {
			hide(true);
		}
		// Cleared after every release, so a release away from the button cancels the close.
		this.isClose = false;
		return super.pointerReleased(x, y);
	}
	
	public void clear() {
		super.clear();
		if (anim != null) {
			anim.clear();
		}
		if (list != null) {
			list.clear();
		}
		if (areas != null) {
			areas = null;
		}
	}
	class FamilyNewDishResearchList extends List {
		
		/**
		 * Divides pointer coordinates in the item hit tests and multiplies the item width; nothing
		 * shown here changes it from 1.
		 */
		public float scale = 1f;
		public MGC2MapManager mm;
		public Playerr staffAni;
		public Playerr dishAni;
		
		public int[] fmMenuIds;

		public FamilyNewDishResearchList(MGC2MapManager mm, CollisionArea bounds,int[] fmMenuIds) {
			super(bounds);
			this.mm = mm;
			this.fmMenuIds = fmMenuIds;
			this.staffAni = new Playerr(Sys.spriteRoot + "UI_StaffDialog", true, true);
			this.dishAni = new Playerr(Sys.spriteRoot + "UI_Dish" + MGC2MapManager.getDeviceResStr(), true, true);
			// Item-relative layout from UI_Dish action 6 frame 1: 0 card, 1 name, 2 icon, 14
			// choose button, among others.
			this.uiArea = dishAni.getAction(6).getFrame(1).getCollisionAreas();
		}
		
		public float getScale(){
			return scale;
		}
		
		/**
		 * The Kitchen argument is ignored.
		 */
		public void initData(Kitchen k){
			this.initData();
		}
		
		public void initData(){
			super.clear();
			ArrayList<ListItem> items = new ArrayList<ListItem>();
			Date curr = new Date();
			int length = fmMenuIds.length;
			for (int i = 0; i < length; i++) {
				FamilyDishSelectListItem item = new FamilyDishSelectListItem();
				
				FM_MenuDef.FM_MenuDefBean fdb = FM_MenuDef.datas.get(fmMenuIds[i]);
				// The fm entry's MenuID is the key into MenuDef, whose Id becomes the dish shown.
				MenuDef.MenuDefBean mdb = MenuDef.datas.get(fdb.MenuID);
				
				Menu menu = new Menu(mdb.Id,0,0);
				item.dishBean.setMenu(menu);
				item.fmMenuDef = fdb;
				items.add(item);
			}
			// Item width is card width times scale; for example, a 300-wide card at scale 1 gives
			// 300 per item.
			setListItems(items, uiArea[0].getIntWidth()*scale, 0, true);
		}

		public void paint(Graphics g, float wox, float woy) {
			super.paint(g, wox, woy);
		}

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
		 * Items run horizontally: x = listStart + listPos + itemSize * index. For example,
		 * listStart 20, listPos -150 (scrolled), itemSize 300 and index 2 give 470. Height and y
		 * come from the list bounds.
		 */
		public CollisionArea getListRect(int index){
			float xx = listStart + listPos + itemSize * index;
			CollisionArea rect = new CollisionArea();
			rect.x = xx;
			rect.y = bounds.y;
			rect.width = itemSize;
			rect.height = bounds.height;
			return rect;
		}

		class FamilyDishSelectListItem extends ListItem {
			public DishBean dishBean = new DishBean();
			public StaffBean staffBean;
			public StaffBean selectedStaff;
			private boolean buttonPressed;
			private boolean materialEnough = false;
			
			public FM_MenuDef.FM_MenuDefBean fmMenuDef;
			
			private float pressY;
			private float pressX;

			/**
			 * uiArea rectangles are relative to the item, so each one is offset by wox and woy.
			 */
			public void drawItem(Graphics g, float wox, float woy) {
				super.drawItem(g, wox, woy);
				dishAni.getAction(0).getFrame(2).paintNinePatch(g, uiArea[0].centerX()+ wox, uiArea[0].centerY()+ woy, uiArea[0].width,uiArea[0].height, 110, 110);
				dishAni.getAction(1).getFrame(0).paintFrame(g, wox, woy);
				this.dishBean.drawIcon(g, uiArea[2].centerX()+ wox, uiArea[2].centerY()+ woy + 30);
				dishAni.getAction(1).getFrame(22).paintFrame(g,uiArea[12], wox, woy);
				dishAni.getAction(1).getFrame(23).paintFrame(g,uiArea[13], wox, woy);
				if (dishBean.isNewUnlocked()) {
					dishAni.getAction(1).getFrame(21).paintFrame(g, wox, woy);
				}
				mm.font.setSize(24);
				mm.font.drawStringMultiWithColor(g, Lan.dish[1][6], uiArea[18].centerX() + wox, uiArea[18].y + woy, Graphics.HCENTER | Graphics.TOP,uiArea[18].width-20);
				if(Lan.TYPE ==2){
					mm.font.setSize(28);
				}else{
					mm.font.setSize(32);
				}
				// Fits the name into uiArea[1] plus 80: len is available width over text width.
				// For example, 280 / 350 gives 0.8, which at base 32 becomes size 25. The font
				// only ever shrinks.
				float len = (uiArea[1].width+80) /mm.font.getWidth(dishBean.getName());
				if(len<1){
					mm.font.setSize((int)((Lan.TYPE ==2 ? 28 : 32)*len));
				}
				
				mm.font.drawString(g, this.dishBean.getName(), uiArea[1].centerX() + wox,
				uiArea[1].centerY() + woy, 3, 0xffffff);
				
				int size = 24;
				mm.font.setSize(size);
				mm.font.drawBorderedStringWidth(g, "×" + this.dishBean.getSum(),
				uiArea[8].right() - 10 + wox, uiArea[8].bottom() - 10 + woy, Graphics.RIGHT | Graphics.BOTTOM,
				0x036801, 0x01ff00, 2);
				mm.font.drawString(g, "" + Tool.mmToTimeHHMMSS(dishBean.getCookTimeMM(), false), uiArea[11].centerX() + wox + 20, uiArea[11].centerY() + woy, Graphics.HCENTER | Graphics.VCENTER, 0x514a44);
				mm.font.drawString(g, "+" + dishBean.getEXP(), uiArea[12].centerX() + wox + 10, uiArea[12].centerY() + woy, Graphics.HCENTER | Graphics.VCENTER, 0x514a44);
				mm.font.drawString(g, "+" + dishBean.getPrice(), uiArea[13].centerX() + wox + 10, uiArea[13].centerY() + woy, Graphics.HCENTER | Graphics.VCENTER, 0x514a44);
				dishAni.getAction(1).getFrame(28).paintFrame(g, uiArea[14].centerX() + wox, uiArea[14].centerY() + woy);
				dishAni.getAction(1).getFrame(27).paintFrame(g, uiArea[14].x+50+ wox, uiArea[14].centerY() + woy);
				// The AP figure is always drawn as 0 over the dish's AP cost.
				mm.whiteFont.drawString(g, "0/" + this.dishBean.getAPCost(), uiArea[14].centerX() + wox + 10,
				uiArea[14].centerY() + woy, Graphics.HCENTER | Graphics.VCENTER,0.8f);
				
				// Overlays apply only to unlock type -1. If the unlock level is above the
				// restaurant level, the item is dimmed and shows a lock and the required level. If
				// the dish is not studied, it is only dimmed. Otherwise the owned count is shown.
				if(dishBean.getUnlockType()==-1){
					if(dishBean.getUnlockLv() > mm.user.getRestaurantLevel()){
						// The dimming colour carries its own alpha, so the earlier alpha is saved
						// here and restored after setColor(-1).
						float alpha = g.a;
						g.setColor(0x44000000);
						dishAni.getAction(1).getFrame(20).paintFrame(g, wox, woy);
						g.setColor(-1);
						g.setAlpha(alpha);
						dishAni.getAction(1).getFrame(16).paintFrame(g, uiArea[2].centerX()+ wox, uiArea[2].centerY()+ woy);
						mm.font.setSize(20);
						mm.font.drawBoldString(g, "Lv." + dishBean.getUnlockLv(), uiArea[2].centerX()+ wox, uiArea[2].centerY() + woy+20, 3, 0x444444);
					}else if (!dishBean.isStudied()) {
						float alpha = g.a;
						g.setColor(0x44000000);
						dishAni.getAction(1).getFrame(20).paintFrame(g, wox, woy);
						g.setColor(-1);
						g.setAlpha(alpha);
					}else{
						mm.font.setSize(20);
						mm.font.drawBorderedStringWidth(g, Lan.dish[1][9] + mm.user.getDishSum(dishBean.getId()),
								uiArea[2].x+10 + wox, uiArea[2].bottom() - 22 + woy,
								Graphics.LEFT | Graphics.VCENTER, 0x817b73,0xffffff, 3);
					}
				}
				
				if(Lan.TYPE == 2){
					mm.font.setSize(24);
				}else{
					mm.font.setSize(28);
				}
				//按钮
				mm.button.getAction(53).frames[this.buttonPressed ? 1 : 0].paintFrame(g, uiArea[14], wox, woy);
				mm.font.drawBorderedStringWidth(g, Lan.family[36][6], uiArea[14].centerX() + wox,uiArea[14].centerY() + woy+(buttonPressed?-5:-8), Graphics.HCENTER | Graphics.VCENTER, 0x138200,0xffffff, 2);
			}
			
			/**
			 * Maps the screen point into item space by subtracting the item centre and dividing by
			 * scale before each hit test.
			 */
			public void pointerPressed(float x, float y) {
				pressX = x;
				pressY = y;
				CollisionArea r = null;

				r = uiArea[2];
				if (r.contains((x - centerX) / scale, (y - centerY) / scale)) {
					// Long press on the icon: the tip opens only if, when the event fires, the
					// pointer is still down, at least 300 ms have passed since pressTime and the
					// HUD has not been dragged. A tap or a drag therefore does not open it.
					DelayEvent event = new DelayEvent(300, 2) {
						@Override
						public void doAction() {
							if (Global.pointerPressed&&System.currentTimeMillis() - MGC2MapManager.pressTime >= 300 && MGC2MapManager.isHUDNotDragged(Global.HUDcurrX,Global.HUDcurrY)) {
								mm.tip.setData(41, dishBean.getId(),1).setPosition(uiArea[2].centerX()+centerX,uiArea[2].centerY() + centerY);
							}
						}
					};

					mm.user.addEvent(event, false);
					// Returns so a press on the icon cannot also arm the choose button.
					return;
				}
				r = uiArea[14];
				if (r.contains((x - centerX) / scale, (y - centerY) / scale)) {
					SoundPlayer.play("btn_bubble2");
					this.buttonPressed = true;
				}
			}

			public void pointerReleased(float x, float y, boolean b) {
				// Confirms only when the press started on the button and the release is also
				// inside it.
				if (buttonPressed && uiArea[14].contains((x - centerX) / scale, (y - centerY) / scale)) {
					TextMessage.showTextDialog(new Callback() {
						@Override
						public void callback(int i) {
							// Only callback value 10 from the confirm dialog goes on to the server
							// call. Only result 0 from that call refreshes the outer list and
							// hides this dialog.
							if (i == 10) {
								mm.client.chooseFamilyMenu(new Callback() {
									@Override
									public void callback(int i) {
										if (i == 0) {
											FamilyMenuSelectDialog.this.selectList.initData();
											FamilyMenuSelectDialog.this.hide(true);
										}
									}
								}, fmMenuDef.Id);
							}
						}
					}, Lan.common[143][0], Lan.common[143][1], Lan.common[143][2]);
				}
				// Cleared on every release, so the button is drawn unpressed again.
				this.buttonPressed = false;
			}
		}
	}
}
