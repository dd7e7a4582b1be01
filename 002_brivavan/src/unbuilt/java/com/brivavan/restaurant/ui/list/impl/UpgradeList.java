/*
 * Shows a fixed, non-scrolling list of three fortune-cat upgrade cards for one staff member, and
 * spends the matching item when a card's button is tapped. The owner calls setStaff before the
 * list is drawn or touched, because each card reads the staff's star, quality and avatar through
 * getNeedSum. Each card draws the owned count beside the cost from getNeedSum and picks one of
 * three button looks from those two numbers. pointerPressed arms the button, and pointerReleased
 * sends the use request only when the button was armed and the cost can still be paid. Success
 * effects are queued on the libGDX render thread from the network callback.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_FortuneCatDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.effect.Animation;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;

public class UpgradeList extends List {

	public Playerr ui;
	public Playerr icon;

	public MGC2MapManager mm;
	private StaffBean staff;

	public UpgradeList(MGC2MapManager mm, CollisionArea listArea) {
		super(listArea);
		this.mm = mm;

		ui = new Playerr(Sys.spriteRoot + "UI_Item", true, true);
		icon = new Playerr(Sys.spriteRoot + "Icon_Cat", true, true);
		// Card layout comes from this frame's collision areas: index 0 is the background, 1 the
		// name, 2 the description, 3 the owned count, 4 the icon and 5 the button.
		uiArea = ui.getAction(7).getFrame(0).getCollisionAreas();
		initData();
	}

	public void setStaff(StaffBean staff) {
		this.staff = staff;
	}

	public void initData() {
		super.clear();
		ArrayList data = new ArrayList();
		// Rebuilds the three cards in a fixed order from definition entries 13, 14 and 15, with
		// item ids 1, 0 and 2 as written, so an id does not follow the definition order.
		FortuneCatItem item=new FortuneCatItem();
		item.id=1;
		item.def=P_FortuneCatDef.datas.get(13);
		data.add(item);
		
		item=new FortuneCatItem();
		item.id=0;
		item.def=P_FortuneCatDef.datas.get(14);
		data.add(item);
		
		item=new FortuneCatItem();
		item.id=2;
		item.def=P_FortuneCatDef.datas.get(15);
		data.add(item);

		// Each row is the card width plus 12 of spacing.
		setListItems(data, uiArea[0].getIntWidth() + 12, 0, true);
		setScrollable(false);
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		// An empty list shows a placeholder frame centered in the list bounds instead of cards.
		if (items.size() == 0)
			mm.lanRes.getAction(28).getFrame(0).paintFrame(g, bounds.centerX(), bounds.centerY());
	}

	@Override
	public void clear() {
		// Both sprite players are released and set to null, so the list must not be drawn after
		// clear.
		super.clear();
		if (ui != null) {
			ui.clear();
			ui = null;
		}
		if(icon!=null){
			icon.clear();
			icon=null;
		}
	}

	class FortuneCatItem extends ListItem {
		public ItemDefBean def;
		private float pressX;
		private float pressY;
		private boolean buttonPressed;

		@Override
		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);

			int fclvl = 7;

			// Owned count of this card's item, read with the fixed first argument 38 and the
			// definition id; pointerReleased repeats the same lookup.
			int sum = mm.user.gameData.getItemSum(38, def.Id);

			int needSum = getNeedSum();

			ui.getAction(0).getFrame(0).paintNinePatch(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(),
					uiArea[0].width, uiArea[0].height, 110, 110);

			mm.font.setSize(32);

			float tw = mm.font.getWidth(def.Name[Lan.TYPE]);
			// A name wider than the name area is shrunk to fit: a 300-wide name in a 150-wide area
			// gets scale 0.5.
			if (tw > uiArea[1].width) {
				float scale = uiArea[1].width / tw;
				mm.font.setScale(scale);
			}
			mm.font.drawString(g, def.Name[Lan.TYPE], uiArea[1].centerX() + x, uiArea[1].centerY() + y, 3, 0xffffff);
			ui.getAction(fclvl).getFrame(0).paintFrame(g, x, y);

			icon.getAction(def.Id).getFrame(0).paintFrame(g, uiArea[4].centerX() + x, uiArea[4].centerY() + y);

			ui.getAction(0).getFrame(1).paintFrame(g, uiArea[3].centerX() + x, uiArea[3].centerY() + y);
			mm.whiteFont.drawString(g, sum + "", x + uiArea[3].centerX(), y + uiArea[3].centerY(), 3, 0.8f);

			float w1 = uiArea[2].width - 20;
			// Languages 2 and 3 wrap the description with font size 16 and a 10 margin; the others
			// use size 20 and a 20 margin.
			if (Lan.TYPE == 2) {
				mm.font.setSize(16);
				w1 = uiArea[2].width - 10;
			} else if (Lan.TYPE == 3) {
				mm.font.setSize(16);
				w1 = uiArea[2].width - 10;
			} else
				mm.font.setSize(20);
			mm.font.drawStringMultiWithColor(g, "#444444" + def.Desc[Lan.TYPE], uiArea[2].x + 10 + x, uiArea[2].y + y,
					20, w1);

			// The 999 sentinel from getNeedSum means no upgrade is possible, so the grey button
			// shows a fixed label. When the count is below the cost, the button stays grey and
			// shows owned/needed. Otherwise it turns green.
			if (needSum >= 999) {
				mm.font.setSize(28);
				mm.button.getAction(99).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + x,
						uiArea[5].centerY() + y);
				// While pressed, the label sits at -2 instead of -10 so it sinks with the pressed
				// button frame.
				mm.font.drawBorderedStringWidth(g, Lan.shop[29][1], uiArea[5].centerX() + x, uiArea[5].centerY() + y
						+ (buttonPressed ? -2 : -10), 3, 0x656565, 0xffffff, 2);
			} else if (sum < needSum) {
				mm.font.setSize(28);
				mm.button.getAction(99).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + x,
						uiArea[5].centerY() + y);
				mm.font.drawBorderedStringWidth(g, Lan.shop[29][0] + "(" + sum + "/" + needSum + ")",
						uiArea[5].centerX() + x, uiArea[5].centerY() + y + (buttonPressed ? -2 : -10), 3, 0x656565,
						0xffffff, 2);
			} else {
				mm.font.setSize(28);
				mm.button.getAction(8).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + x,
						uiArea[5].centerY() + y);
				mm.font.drawBorderedStringWidth(g, Lan.shop[29][0] + "(" + sum + "/" + needSum + ")",
						uiArea[5].centerX() + x, uiArea[5].centerY() + y + (buttonPressed ? -2 : -10), 3, 0x138200,
						0xffffff, 2);

			}

		}

		@Override
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			if (uiArea[5].contains(x - centerX, y - centerY)) {
				buttonPressed = true;
				// The star only picks the sound here; whether anything happens is decided by
				// getNeedSum on release.
				if(staff.getStar()<5){
					SoundPlayer.play("btn_bubble2");
				}else{
					SoundPlayer.play("dont_allow");
				}
			}else if(uiArea[4].contains(x - centerX, y - centerY)){
				// Touching the icon opens the item tip, anchored at the icon's center in list
				// coordinates.
				mm.tip.setData(def.Type, def.Id,1).setPosition(uiArea[4].centerX()+centerX, uiArea[4].centerY()+centerY);
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean actionPerformed) {
			// The release must land on the button after a press there; a press that slid off fails
			// the area check.
			if (actionPerformed && uiArea[5].contains(x - centerX, y - centerY)) {
				if(buttonPressed){
					mm.setActionTriggered();
					// Count and cost are recomputed at release instead of reused from drawing, so
					// the request uses current values.
					int sum = mm.user.gameData.getItemSum(38, def.Id);

					int needSum = getNeedSum();

					if(needSum<999){
						if(sum>=needSum){
							// The star before the request is kept so the callback can tell whether
							// this use raised it.
							final int beforeStar=staff.getStar();
							mm.client.useItem(def.Type, def.Id, needSum, staff.getUid(), new Callback() {
								@Override
								public void callback(int code) {
									if(code==0){
										SoundPlayer.play("combine_finish");
										// Effects are created through postRunnable on the render
										// thread, not inside the network callback.
										Gdx.app.postRunnable(new Runnable() {
											@Override
											public void run() {
												int afterStar=staff.getStar();
												// A raised star plays an extra effect on the slot of
												// the new star; going from star 2 to 3 uses
												// combineContentArea1[3].
												if(afterStar>beforeStar){
													Animation anim = Animation.newObject(Sys.spriteRoot + "Effects", 38,
															mm.combineContentArea1[beforeStar+1].centerX(), mm.combineContentArea1[beforeStar+1].centerY()+1);
													MGC2MapManager.addAnimationUI(anim);
												}
												Animation anim = Animation.newObject(Sys.spriteRoot + "UI_Staff"+MGC2MapManager.getDeviceResStr(), 15,
														mm.combineArea[0].centerX(), mm.combineArea[0].centerY());
												MGC2MapManager.addAnimationUI(anim);
											}
										});
									}
								}});
						}
					}
				}
			}
			// Cleared on every release, so the next press starts unarmed.
			buttonPressed = false;
		}
		
		/**
		 * Maps card and staff state to an item cost. Card 14 indexes UPGRADE_STAR with star 1–4
		 * (star 3 reads index 2), and card 13 indexes UPGRADE_QUALITY with quality 0–3. Card 15
		 * costs 20 only while the staff definition has a special avatar that the staff is not
		 * using. Any other case, such as star 5, returns 999.
		 */
		public int getNeedSum(){
			if(def.Id==14){
				if(staff.getStar()==1){
					return Statics.UPGRADE_STAR[0];
				}else if(staff.getStar()==2){
					return Statics.UPGRADE_STAR[1];
				}else if(staff.getStar()==3){
					return Statics.UPGRADE_STAR[2];
				}else if(staff.getStar()==4){
					return Statics.UPGRADE_STAR[3];
				}
			}else if(def.Id==13){
				if(staff.getQuality()==0){
					return Statics.UPGRADE_QUALITY[0];
				}else if(staff.getQuality()==1){
					return Statics.UPGRADE_QUALITY[1];
				}else if(staff.getQuality()==2){
					return Statics.UPGRADE_QUALITY[2];
				}else if(staff.getQuality()==3){
					return Statics.UPGRADE_QUALITY[3];
				}
			}else if(def.Id==15){
				StaffDef.StaffDefBean staffBean=StaffDef.datas.get(staff.getId());
				if(staffBean.HaveSpecialAvatar&&!staff.isSpecialAvatar()){
					return 20;
				}
			}
			return 999;
		}

	}

}
