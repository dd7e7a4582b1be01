/*
 * Shows an exchange panel where rewards are traded for an item the code reads as type 38, id 22,
 * with its layout rectangles taken from frame 113 of the UI_Dialog sprite. The dialog owns an
 * inner scrolling list whose rows come from child definitions of ExchangeMainDef entry 5; each row
 * draws its reward, cost and an exchange button. Touch handling is split: a press records which
 * region was hit, a drag goes to the list only if the press began inside it, and a release acts on
 * the recorded region and then resets every flag.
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

public class ActivitySummerExchange2017Dialog extends Notification {

	public MGC2MapManager mm;
	public Playerr anim;
	public CollisionArea[] area;
	public ActivityCommonList halloweenList;
	
	public ActivitySummerExchange2017Dialog(MGC2MapManager mm) {
		this.mm=mm;
		this.anim=new Playerr(Sys.spriteRoot+"UI_Dialog",true,true);
		// Region roles as used below: area[1] close button, area[6] help button, area[7] list
		// viewport, area[5] owned-count text, area[9] scroll track; the others are background
		// panels.
		this.area=anim.getAction(0).getFrame(113).getReformedCollisionAreas();
		
		// Built after area is read because the list's bounds are area[7].
		halloweenList=new ActivityCommonList(mm,area[7]);
		
		appear=smallPanel;
	}
	
	/**
	 * Press flags are set only by pointerPressed and cleared on every pointerReleased, so an
	 * action needs both press and release in the same region.
	 */
	private boolean cancelPressed=false;
	private boolean listPressed=false;
	
	private boolean helpPressed=false;
	
	public void initData(){
		halloweenList.initData();
	}
	
	/**
	 * Draw order sets layering: panels and buttons first, then the frame 113 overlay, the owned
	 * count, the scroll thumb, the list rows, and last the title text.
	 */
	public void paint(Graphics g,float offx,float offy){
		super.paint(g, offx, offy);
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[2]);
		anim.getAction(1).getFrame(15).paintNinePatch(g, area[3]);
		
		anim.getAction(1).getFrame(125).paintNinePatch(g, area[9]);
		anim.getAction(1).getFrame(14).paintFrame(g, area[1],cancelPressed?0.9f:1);
		
		// While the help button is held it is painted with colour 0x888888, and the colour goes
		// back to white afterwards.
		if(helpPressed){
			g.setColor(0x888888);
			anim.getAction(1).getFrame(126).paintFrame(g, area[6]);
			g.setColor(0xFFFFFF);
		}else{
			anim.getAction(1).getFrame(126).paintFrame(g, area[6]);
		}
		
		anim.getAction(0).getFrame(113).paintFrame(g);
		anim.getAction(1).getFrame(164).paintFrame(g, area[4]);
		int candySum=mm.user.getItemSum(38, 22);//halloween candy
		mm.font.setSize(24);
		mm.font.drawString(g, ""+candySum, area[5].centerX(), area[5].centerY(), 3, 0x444444);
		
		float scrollPercent=halloweenList.scrollPercent;
		// x is half the thumb module width, so the thumb centre stays within the track: with track
		// x 100, width 400 and x 20, percent 0 gives 120, 0.5 gives 300 and 1 gives 480.
		float x=anim.getAction(1).getFrame(126).modules[0].halfW;
		anim.getAction(1).getFrame(124).paintFrame(g, area[9].x+x+(area[9].width-2*x)*scrollPercent, area[9].centerY());
		
		halloweenList.paint(g, 0, 0);
		
		mm.font.setSize(28);
		mm.font.drawString(g, Lan.activity[12][0], area[3].centerX(), area[3].centerY(), 3, 0xFFFFFF);
		
		// Restores white colour and the default transform so drawing after this dialog starts from
		// a known state.
		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}
	
	public void clear(){
		if(anim!=null){
			anim.clear();
			anim=null;
		}
		if(halloweenList!=null){
			halloweenList.clear();
		}
	}
	
	/**
	 * Only one region claims a press, checked in the order close, help, list; the base class still
	 * receives every press.
	 */
	public boolean pointerPressed(float x, float y) {
		if(area[1].contains(x, y)){
			cancelPressed=true;
			SoundPlayer.play("btn_close");
		}else if(area[6].contains(x, y)){
			helpPressed=true;
			SoundPlayer.play("btn_bubble2");
		}else if(area[7].contains(x, y)){
			listPressed=true;
			halloweenList.pointerPressed(x, y);
		}
		return super.pointerPressed(x, y);
	}

	public boolean pointerDragged(float x, float y) {
		if(listPressed){
			halloweenList.pointerDragged(x, y);
		}
		return super.pointerDragged(x, y);
	}

	/**
	 * Help text is Help[Lan.TYPE] with '|' turned into '#' and then split on '#', taking the
	 * fourth piece; "a|b#c|d" becomes "a#b#c#d" and yields "d".
	 */
	public boolean pointerReleased(float x, float y) {
		if(area[1].contains(x, y) && cancelPressed){
			hide(false);
		}else if(area[6].contains(x, y) && helpPressed){
			TextDialogSmall.showTextDialog(null, ExchangeMainDef.datas.get(5).Help[Lan.TYPE].replace("|", "#").split("#")[3], Lan.common[1][0]);
		}
		
		if(listPressed){
			halloweenList.pointerReleased(x, y);
		}
		
		cancelPressed=false;
		helpPressed=false;
		listPressed=false;
		return super.pointerReleased(x, y);
	}

	public class ActivityCommonList extends List {

		public MGC2MapManager mm;
		public Playerr ui;

		public ActivityCommonList(MGC2MapManager mm, CollisionArea listArea) {
			super(listArea);

			this.mm = mm;
			this.ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"),true,true);
			// uiArea is inherited from List and gives the row layout: [0] row bounds, [1] name,
			// [3] description, [4] reward count, [6] icon, [7] exchange button.
			uiArea = ui.getAction(24).getFrame(8).getCollisionAreas();
			initData();
		}
		public ExchangeMainDef.ExchangeMainDefBean mainDef;
		public void initData() {
			// Empties the current rows first, so calling initData again rebuilds the list instead
			// of appending to it.
			super.clear();

			ArrayList<ActivityCommonItem> items = new ArrayList<ActivityCommonItem>();

			mainDef=ExchangeMainDef.datas.get(5);
			// One row per ChildID of entry 5; item.id is the row's index here, not the child
			// definition id.
			for (int i = 0; i < ExchangeMainDef.datas.get(5).ChildID.size(); i++) {
				ExchangeChildDef.ExchangeChildDefBean def=ExchangeChildDef.datas.get(ExchangeMainDef.datas.get(5).ChildID.get(i).intValue());
				ActivityCommonItem item = new ActivityCommonItem();
				item.id=i;
				item.def=def;
				
				items.add(item);
			}

			setListItems(items, uiArea[0].getIntWidth(), 0,true);
		}
		
		public void clear(){
			super.clear();
			if(ui!=null){
				ui.clear();
				ui=null;
			}
		}

		class ActivityCommonItem extends ListItem {
			private float pressX, pressY;
			public ExchangeChildDef.ExchangeChildDefBean def;
			private boolean buttonPressed = false;
			private boolean tipPressed = false;
			
			public void clear(){
				super.clear();
				def=null;
			}

			/**
			 * True only when the material type is 38, the owned count reaches MaterialNumber, and
			 * the exchange record is absent or below Times. With cost 50, 60 owned, Times 3 and a
			 * record sum of 3, the result is false. Any other material type also gives false.
			 */
			public boolean couldExchange() {
				boolean canExchange = false;
				boolean notReachedMax = true;
				if (def.MaterialType == 38) { // candy
					StorageItem candy = mm.user.getItem(def.MaterialType, def.MaterialID);
					if (candy == null) {
						canExchange = false;
					} else if (candy.sum < def.MaterialNumber) {
						canExchange = false;
					} else {
						canExchange = true;
						
						ExchangeRecBean rec = mm.user.gameData.getExchangeRecord(def.Id);
						notReachedMax = rec == null || rec.sum < def.Times;
					}
				}
				return canExchange && notReachedMax;
			}

			public void drawItem(Graphics g, float dx, float dy) {
				super.drawItem(g, dx, dy);
				
				ui.getAction(25).getFrame(3).paintNinePatch(g, dx + uiArea[0].centerX(), dy + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height, 110, 110);
				
				/**draw exchange name*/
				mm.font.setSize(32);
				String name=def.Reward.getItemName();
				// For type 36 rewards, finalSum packs decimal digits: ones is skill, tens is star,
				// hundreds is hp, and a thousands digit of 1 selects the special skin. For
				// example, 1352 gives skill 2, star 5, hp 3 and the special skin.
				if(def.Reward.type==36){
					boolean greatSkin=(def.Reward.finalSum/1000)%10==1;
					name=StaffDef.datas.get(def.Reward.id).getName(greatSkin);
				}
				// Shrinks text that is too wide for the name box: a 250-wide name in a 200-wide
				// box gets scale 0.8.
				if (uiArea[1].width < mm.font.getWidth(name)) {
					mm.font.setScale(uiArea[1].width/ mm.font.getWidth(name));
				}
				mm.font.drawString(g, name, dx + uiArea[1].centerX(), dy + uiArea[1].centerY(), 3, 0xFFFFFF);
				ui.getAction(24).getFrame(8).paintFrame(g, dx + uiArea[0].centerX(), dy + uiArea[0].centerY());

				/**draw icon*/
				g.clipRectF(uiArea[6].x+dx, uiArea[6].y+dy, uiArea[6].width, uiArea[6].height);
				
				if(def.Reward.type==36){
					int skill=(def.Reward.finalSum%10);
					int star=(def.Reward.finalSum/10)%10;
					int hp=(def.Reward.finalSum/100)%10;
					boolean greatSkin=(def.Reward.finalSum/1000)%10==1;
					// staffIconSpecial is set before drawIcon so the icon reflects the skin digit;
					// the star badge is frame 69+star, drawn 60 units above the icon centre.
					mm.user.staffIconSpecial=greatSkin;
					mm.user.drawIcon(g, def.Reward.type, def.Reward.id, uiArea[6].centerX()+dx, uiArea[6].centerY()+dy, 1);
					mm.dialog.getAction(1).getFrame(69+star).paintFrame(g, uiArea[6].centerX()+dx, uiArea[6].centerY()+dy-60, 0, true, 0.9f, 0.9f);
				}else{
					mm.user.drawIcon(g, def.Reward.type, def.Reward.id, uiArea[6].centerX()+dx, uiArea[6].centerY()+dy, 1, 1);
				}
				g.clipBack();

				/**draw sum*/
				ui.getAction(22).getFrame(14).paintFrame(g, uiArea[4].centerX()+dx, uiArea[4].centerY()+dy);
				mm.whiteFont.drawString(g, def.Reward.getItemSum()+"", uiArea[4].centerX()+dx, uiArea[4].centerY()+dy, 3);

				/**draw description*/
				mm.font.setSize(20);
				mm.font.drawStringMultiWithColorMaxLine(g, "#444444"+def.Reward.getItemDesc(), uiArea[3].x+10+dx, uiArea[3].y-10+dy, 20, uiArea[3].width-20, 4);
				

				/**draw button exchange*/
				mm.button.getAction(135).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[7].centerX() + dx, uiArea[7].centerY() + dy);
				mm.font.setSize(24);
				// The cost is black when the exchange is allowed and red otherwise; its y offset
				// changes from -8 to -2 while the button is held.
				if (couldExchange()) {
					mm.font.drawString(g, def.MaterialNumber + "",
						uiArea[7].centerX() + dx - 20, uiArea[7].centerY() + dy + (buttonPressed ? -2 : -8), 3, 0x000000);
				} else {
					mm.font.drawString(g, def.MaterialNumber + "",
						uiArea[7].centerX() + dx - 20, uiArea[7].centerY() + dy + (buttonPressed ? -2 : -8), 3, 0xFF0000);
				}
				mm.font.drawBorderedStringWidth(g, Lan.activity[6][4], uiArea[7].centerX() + dx + 77,
					uiArea[7].centerY() + dy + (buttonPressed ? -2 : -10), 3, 0x138200, 0xFFFFFF, 2);
			}

			public void pointerPressed(float x, float y) {
				pressX = x;
				pressY = y;
				// Touch points are made row-local by subtracting the row centre before testing
				// uiArea rectangles.
				if (uiArea[7].contains(x - centerX, y - centerY)) {
					buttonPressed = true;
					if (couldExchange()) {
						SoundPlayer.play("btn_bubble2");
					}else{
						SoundPlayer.play("dont_allow");
					}
				}else if(uiArea[6].contains(x - centerX, y - centerY)){
					tipPressed=true;
					// Pressing the icon opens the reward tip at once, placed at the icon's
					// on-screen centre.
					mm.tip.setData(def.Reward.type, def.Reward.id, 1).setPosition(uiArea[6].centerX() + centerX, uiArea[6].centerY() + centerY);
				}
			}

			public void pointerReleased(float x, float y, boolean actionPerformed) {
				if (actionPerformed) {
					if (uiArea[7].contains(x - centerX, y - centerY) && buttonPressed) {
						mm.setActionTriggered();
						int candySum = mm.user.getItemSum(38, 22);
						// Checks run in order: fixed candy count against cost, then couldExchange,
						// which at this point fails only on the Times limit or another material
						// type, then the start time unless in desktop test. Only when all pass is
						// the request sent.
						if (candySum < def.MaterialNumber) {
							ToastMessage.showToast(Lan.activity[12][1]);// no candy
						} else if (!couldExchange()) {
							ToastMessage.showToast(Lan.activity[12][2]);// reached max
						}else if(mainDef.StartTime.after(new Date()) && !MGC2Main.isDesktopTest()){
							ToastMessage.showToast(Lan.activity[3][2]);//	not start
						}
						else {
							mm.client.exchangeItems(def.Id, null);
						}
					}else if(uiArea[6].contains(x - centerX, y - centerY)){
					}
				}
				// The button flag is cleared on every release, whether or not an action happened.
				buttonPressed = false;
			}
		}

	}
}
