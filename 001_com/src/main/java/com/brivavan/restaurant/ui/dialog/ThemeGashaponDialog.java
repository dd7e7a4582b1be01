/*
 * Runs a theme's furniture gashapon dialog with two pages: an info page and a reward page. The
 * info page shows coin and crystal balances, two roll buttons with prices scaled by the current
 * price rate, a scrollable list of the theme's contents, a collection button and, in larger
 * layouts, a help icon that lists drop chances. Each button acts only when its press and its
 * release both land in its area. A roll first checks the balance, and for crystal themes asks for
 * confirmation. It then starts a random roll animation. When paint sees that animation end, it
 * asks the server for the results, stores them in the shared static list, deducts the price and
 * switches to the reward page. That page reveals the won cards one after another with a flash.
 * setData must run before the first paint or touch, because both use bean and content.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.freetype.FairyFont;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.ThemeRollBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.Theme;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.impl.ThemeGashaponList;
import com.brivavan.restaurant.ui.list.impl.ThemeList;
import com.brivavan.restaurant.user.UserBean;

import java.util.ArrayList;

public class ThemeGashaponDialog extends Notification {
	
	public UserBean user;
	public Playerr GashaponPlayer;
	public Playerr uishop;
	// 主区域
	public CollisionArea ThemeContentArea[];
	/**
	 * Areas from frame 5 of action 10: index 1 is the reward page's close button, and indices 2 to
	 * 12 are the slots for up to 11 result cards.
	 */
	private CollisionArea rollAreas[];
	/**
	 * Each pressed flag is set in pointerPressed when a touch starts inside its area and cleared
	 * in pointerReleased, so an action runs only when the release lands in the same area.
	 */
	private boolean closePressed;
	private boolean coinPressed;
	private boolean crystalsPressed;
	private boolean rollStaffPressed;
	private boolean rollStaff1Pressed;
	private boolean helpPressed;

	private Theme.ThemeBean bean;
	/**
	 * The same player object as mm.roll, assigned in the constructor; its isEnd state decides when
	 * the server request is sent.
	 */
	public Playerr roll;
	private ThemeGashaponList content;
	private int themeType;
	private MGC2MapManager mm;
	
	private boolean listPressed;
	private ThemeList themelist;
	
	
	/**
	 * Pressed flag for the reward page's close button, which is kept apart from the info page's
	 * closePressed.
	 */
	private boolean closePressed1;
	private final int PageType_Info = 0;
	private final int PageType_Reward = 1;
	/**
	 * The dialog starts on the info page; setState is the only method that changes the page.
	 */
	private int pageType = PageType_Info;
	
	
	/**
	 * Both area arrays come from the gashapon sprite's action 10; the code reads indices up to 19
	 * of ThemeContentArea without a length check, so that frame must supply at least 20 areas.
	 */
	public ThemeGashaponDialog(MGC2MapManager mm, ThemeList themelist) {
		this.mm = mm;
		this.user = mm.user;
		this.themelist = themelist;
		GashaponPlayer = new Playerr(Sys.spriteRoot + "UI_Gashapon" + MGC2MapManager.getDeviceResStr(), true, true);
		uishop = new Playerr(Sys.spriteRoot + "UI_Shop", true, true);
		ThemeContentArea = GashaponPlayer.getAction(10).getFrameId(4)
				.getReformedCollisionAreas();
		
		rollAreas = GashaponPlayer.getAction(10).getFrameId(5)
				.getReformedCollisionAreas();
		this.roll = mm.roll;
	}
	
	/**
	 * Resets through initData, which only calls the inherited clear(); bean, content and the page
	 * type are left as they were.
	 */
	public void reInit() {
		initData();
	}

	private void initData() {
		clear();
	}

	/**
	 * priceRate stays 1 unless the current time is in the half-open window [StartTimeMM,
	 * EndTimeMM), where it becomes bean.PriceRate. For example, with Price {100, 900} and
	 * PriceRate 0.8 inside the window, the buttons show 80 and 720, and the same values are
	 * checked and charged.
	 */
	public void setData(Theme.ThemeBean b) {
		this.bean = b;
		// The contents list is bound to area 16 and rebuilt on every setData call, so switching
		// themes drops the old list's scroll state.
		content = new ThemeGashaponList(mm, bean, ThemeContentArea[16]);
		content.setData(bean);
		
		priceRate = 1f;
		if (UserBean.getCurrTimeMM() >= bean.StartTimeMM 
				&& UserBean.getCurrTimeMM() < bean.EndTimeMM) {
			priceRate = bean.PriceRate;
		}
	}

	@Override
	public void paint(Graphics g, float cameraX, float cameraY) {
		// Tiles the background with one frame on a 120 by 119 pixel grid, 17 columns wide and
		// gridLine rows tall.
		mm.roll.setLinear(false);
		for(int i=0; i<17; i++)
		for(int j=0; j<MGC2Main.gridLine; j++)
		mm.roll.getAction(5).getFrame(29).paintFrame(g, i *120, j * 119);
		
		g.flush();
		
		mm.lanRes.getAction(39).getFrame(0).paintFrame(g, ThemeContentArea[7].centerX(), ThemeContentArea[7].centerY());
		GashaponPlayer.getAction(10).getFrameId(4).paint(g);
		
		
		
		// Only the frame in which the animation goes from running to ended enters the inner block.
		// Every later frame skips the outer test because isEnd is already true, so the request is
		// sent once per roll.
		if(!roll.isEnd()){
			roll.playAction();
			if(roll.isEnd()){
				//抽奖动画完成，扣钱开奖
				System.err.println("抽奖类型："+rolltype + " themeid:"+bean.Id);
				// The callback clears rolling even on a null result, so the buttons unlock again.
				// A non-null list replaces the shared results. Only a non-empty list charges the
				// user and opens the reward page, so that page always has at least one entry.
				mm.client.rollThemeFurniture(bean.Id, rolltype, new Callback() {
					
					@Override
					public void callback(Object o) {
						rolling = false;
						if(o != null){
							arraylist.clear();
							ArrayList ls = (ArrayList) o;
							for(int i=0; i<ls.size(); i++){
								ThemeRollBean b = (ThemeRollBean) ls.get(i);
								arraylist.add(b);
							}
							rolling = false;
							
							if(arraylist.size()>0){
								// rolltype 0 selects Price[0] and any other value selects
								// Price[1], matching the single and multi buttons.
								int price = (rolltype==0?0:1);
								price = bean.Price[price];
								// The cast truncates; with a rate of 0.8 and a base price of 95,
								// 76 is charged, the same figure the button shows.
								price = (int) (priceRate * price);
								if(bean.CurrencyType==2){
									user.subCrystals(price);
								}else{
									mm.user.addCoins(-price);
								}
								setState(PageType_Reward);
							}
						}
						
					}
				});
				
				
			}
		}
		// While the request is pending after the animation has ended, the last frame is held in
		// place so the capsule does not vanish or replay.
		if(rolling&&roll.isEnd()){
			roll.getCurrAction().getLastFrame().paintFrame(g
					, ThemeContentArea[6].centerX(), ThemeContentArea[6].centerY()-60);
			
		}else{
			roll.paint(g, ThemeContentArea[6].centerX(), ThemeContentArea[6].centerY()-60);
		}
		
		//关闭
		mm.lanRes.getAction(0).getFrame(38).paintFrame(g, ThemeContentArea[8]
				, closePressed ? 0.9f : 1);
		
		// Frame ids of the two currency icons drawn in areas 13 and 14.
		int[] rollIconIds = {17, 18};
		
		roll.getAction(5).getFrame(24).paintNinePatch(g, ThemeContentArea[0]);
		//金币钻石背景条
		roll.getAction(5).getFrame(25).paintFrame(g, ThemeContentArea[1]);
		roll.getAction(5).getFrame(25).paintFrame(g, ThemeContentArea[2]);
		//加号
		roll.getAction(5).getFrame(26).paintFrame(g, ThemeContentArea[11]
				, coinPressed ? 0.9f : 1);
		roll.getAction(5).getFrame(26).paintFrame(g, ThemeContentArea[12]
				, crystalsPressed ? 0.9f : 1);
		for(int i=0; i<2; i++){
			roll.getAction(5).getFrame(rollIconIds[i]).paintFrame(g, ThemeContentArea[13+i]);
		}
		
		mm.font.setSize(28);
		float w = mm.font.getWidth(user.getCoins()+"");
		// Shrinks the balance text only when it is wider than its bar: text 150 wide in a 120-wide
		// bar gets scale 0.8, while narrower text keeps scale 1.
		float ss = ThemeContentArea[1].width / w;
		mm.font.setScale(w > ThemeContentArea[1].width ? ss : 1);
		mm.font.drawString(g, user.getCoins()+"", ThemeContentArea[1].centerX(),
				ThemeContentArea[1].centerY(), 3, 0x444444);
		
		mm.font.setSize(28);
		w = mm.font.getWidth(user.getCrystals()+"");
		ss = ThemeContentArea[2].width / w;
		mm.font.setScale(w > ThemeContentArea[2].width ? ss : 1);
		mm.font.drawString(g, user.getCrystals()+"", ThemeContentArea[2].centerX(),
				ThemeContentArea[2].centerY(), 3, 0x444444);
		
		// Button art depends on the currency: type 2 uses action 36 and type 1 uses action 35; any
		// other type draws no roll buttons, but their areas still take touches.
		if(bean.CurrencyType==2){
			mm.button.getAction(36).getFrame(rollStaffPressed ? 1 : 0).paintFrame(g, ThemeContentArea[9].centerX(), ThemeContentArea[9].centerY());
			mm.button.getAction(36).getFrame(rollStaff1Pressed ? 1 : 0).paintFrame(g, ThemeContentArea[10].centerX(), ThemeContentArea[10].centerY());
		}else if(bean.CurrencyType==1){
			mm.button.getAction(35).getFrame(rollStaffPressed ? 1 : 0).paintFrame(g, ThemeContentArea[9].centerX(), ThemeContentArea[9].centerY());
			mm.button.getAction(35).getFrame(rollStaff1Pressed ? 1 : 0).paintFrame(g, ThemeContentArea[10].centerX(), ThemeContentArea[10].centerY());
		}
		
		mm.shop.getAction(25).getFrame(1).paintNinePatch(g, ThemeContentArea[3]);
		mm.shop.getAction(25).getFrame(2).paintNinePatch(g, ThemeContentArea[15]);
		// Layouts with 23 or more areas put the collection button at 21 and its label at 22, and
		// add a help icon at 20. Smaller layouts use areas 4 and 5 and have no help icon.
		if(ThemeContentArea.length >= 23){
			//套装收录按钮
			mm.shop.getAction(25).getFrame(6).paintNinePatch(g, ThemeContentArea[21]);
			mm.dialog.getAction(1).getFrame(126).paintFrame(g, ThemeContentArea[20], helpPressed ? 0.9f : 1);
			mm.font.setSize(28);
			mm.font.drawString(g, Lan.shop[28][2], ThemeContentArea[22].centerX(),
					ThemeContentArea[22].centerY(), 3, 0xFFFFFF);
			
		}else{
			//套装收录按钮
			mm.shop.getAction(25).getFrame(6).paintNinePatch(g, ThemeContentArea[4]);
			mm.font.setSize(28);
			mm.font.drawString(g, Lan.shop[28][2], ThemeContentArea[5].centerX(),
					ThemeContentArea[5].centerY(), 3, 0xFFFFFF);
		}
		content.paint(g, cameraX, cameraY);
		{
			// Label outline colour: type 1 currency uses the second colour, and every other type
			// keeps the first.
			int oColor = 0x9F278A;
			if(bean.CurrencyType==1){
				oColor = 0x935400;
			}
			mm.font.setSize(24);
			// Labels sit 45 pixels above the price areas 18 and 19 and shift 6 pixels down while
			// their button is held, moving with the pressed button art; the prices below move 8
			// pixels instead of 2.
			mm.font.drawBorderedStringWidth(g, Lan.shop[28][3],
					ThemeContentArea[9].centerX(),
					ThemeContentArea[18].centerY()
					+ (rollStaffPressed ? 6 : 0)-45, 17,
					oColor, 0xFFFFFF, 3);
			
			mm.font.setSize(24);
			mm.font.drawBorderedStringWidth(g, Lan.shop[28][4],
					ThemeContentArea[10].centerX(),
					ThemeContentArea[19].centerY()
					+ (rollStaff1Pressed ? 6 : 0)-45, 17,
					oColor, 0xFFFFFF, 3);
			
			mm.font.setSize(24);
			// Displayed prices use the same truncated product as the charge, so what is shown
			// matches what is deducted.
			mm.font.drawString(g, ""+(int)(bean.Price[0]*priceRate), ThemeContentArea[18].centerX(),
					ThemeContentArea[18].centerY() + (rollStaffPressed ? 8 : 2), 3, 0);
			
			mm.font.setSize(24);
			mm.font.drawString(g, ""+(int)(bean.Price[1]*priceRate), ThemeContentArea[19].centerX(),
					ThemeContentArea[19].centerY() + (rollStaff1Pressed ? 8 : 2), 3, 0);
		}
		
		
		
		
		
		g.setColor(0xFFFFFF);
		// Resets the transform so the reward overlay is drawn in screen coordinates, whatever the
		// earlier frames left set.
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
		
		// The reward page dims the whole screen at half alpha and draws its own close button at
		// rollAreas[1] on top of the info page, which is still painted underneath.
		if(pageType == PageType_Reward){//奖励显示
			aniRotate += 1.2f;
			g.setColor(0x000000);
			g.setAlpha(0.5f);
			g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
			g.setColor(1f, 1f, 1f, 1f);
			// Card layout from the shop sprite: area 0 gives the card size, while areas 1, 2 and 3
			// give the name, icon and count positions as offsets from the card's centre.
			CollisionArea itemAreas[] =  uishop.getAction(26).getFrame(11).getCollisionAreas();
			mm.button.getAction(24).getFrame(closePressed1 ? 1:0).paintFrame(g, rollAreas[1]);
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidth(g, Lan.roll[1][0], rollAreas[1].centerX()+30, rollAreas[1].centerY() + (closePressed1?-2:-6),
					3, 0x138200, 0xffffff, 2);
			
			// More than one result fills the grid slots in order, and any result past the eleventh
			// is not drawn; exactly one result takes the centred layout below.
			if(arraylist.size() > 1){
				for(int i=0; i<arraylist.size(); i++){
					if(i < 11){
						CollisionArea tmpArea = rollAreas[i+2];
						// Reveals the cards one by one: card 0 shows at once, and each later card
						// appears once the previous card's flash value drops below 1. Since values
						// start at 2 and lose 0.2 per frame, that is about five or six frames per
						// card.
						if(i == 0||cardFlash[i-1]< 1f){
							ThemeRollBean b = arraylist.get(i);
							uishop.getAction(25).getFrame(5).paintNinePatch(g, tmpArea.centerX(), tmpArea.centerY(), itemAreas[0].width-5, itemAreas[0].height+35, 80, 80);
						
							//名字
							mm.font.setSize(24);
							FurnitureDefBean fb = mm.user.getFurnitureDefBean(b.type, b.id, false);
							mm.font.setSize(24);
							float ww = mm.font.getWidth(fb.GroupName[Lan.TYPE]);
							if(ww > itemAreas[1].width){
								mm.font.setScale(itemAreas[1].width/ww);
							}
							mm.font.drawString(g, fb.GroupName[Lan.TYPE],
									tmpArea.centerX() + itemAreas[1].centerX()
									, tmpArea.centerY() + itemAreas[1].centerY()-10, 3, 0xFFFFFF);
							
							//图标背景遮罩
							uishop.getAction(24).getFrame(2).paintFrame(g, tmpArea.centerX() + itemAreas[2].centerX()-3
									, tmpArea.centerY() + itemAreas[2].centerY()+60, itemAreas[2].width-2, itemAreas[2].height+5);
							//图标
							mm.user.drawIcon(g, b.type, b.id, tmpArea.centerX() + itemAreas[2].centerX()
									, tmpArea.centerY() + itemAreas[2].centerY()+5, 0.7f);
							
							uishop.getAction(22).getFrame(14).paintFrame(g, tmpArea.centerX() + itemAreas[3].centerX()-5
									, tmpArea.centerY() + itemAreas[3].centerY()+2, itemAreas[3].width, itemAreas[3].height);
							
							mm.font.drawString(g, "x "+b.sum, tmpArea.centerX() + itemAreas[3].centerX()-3
									, tmpArea.centerY() + itemAreas[3].centerY()+2, 3, 0xFFFFFF);
						}
						// A card's flash starts once the previous flash is below 1.2, slightly
						// before that card appears, so the flash covers its entrance. The value
						// also drops only while this test holds, so flashes run in sequence.
						if(cardFlash[i] > 0&&(i == 0||cardFlash[i-1]< 1.2f)){
							//闪闪
							float alpha = cardFlash[i];
							if(cardFlash[i] > 1f)alpha = 1;
							g.setAlpha(alpha);
							float fIndex = cardFlash[i];
							float rateXY = 1;
							if(cardFlash[i] > 1.5f){
								rateXY += ((fIndex-1.5f)*0.7f);
							}
							roll.getAction(5).getFrame(13).paintFrame(g, tmpArea.centerX(), tmpArea.centerY(), 0, false, rateXY * 0.75f, rateXY * 0.75f);
							g.setAlpha(1f);
							// Values keep falling below zero by one step at most, since the test
							// above stops decrementing once the value is not positive.
							cardFlash[i]-=0.2f;
						}
					}
					
				}
				
			}else{
				g.setFilter(true);
				roll.getAction(5).getFrame(16).paintFrame(g, Global.halfHUDW, Global.halfHUDH, Global.MAIN_LOOP_N,false, 0.75f, 0.75f);
				roll.getAction(5).getFrame(13).paintFrame(g, Global.halfHUDW, Global.halfHUDH, 0, false, 0.72f, 0.72f);
				g.setFilter(false);
				// The single card is centred on the screen using the card size from itemAreas[0].
				CollisionArea tmpArea = new CollisionArea(Global.scrWidth/2-itemAreas[0].width/2.0f, Global.scrHeight/2-itemAreas[0].height/2.0f
						, itemAreas[0].width, itemAreas[0].height);
				ThemeRollBean b = arraylist.get(0);
				uishop.getAction(25).getFrame(5).paintNinePatch(g, tmpArea.centerX()+2, tmpArea.centerY(), tmpArea.width-10, tmpArea.height+30, 80, 80);
			
				//名字
				mm.font.setSize(24);
				FurnitureDefBean fb = mm.user.getFurnitureDefBean(b.type, b.id,false);
				mm.font.setSize(24);
				float ww = mm.font.getWidth(fb.GroupName[Lan.TYPE]);
				if(ww > itemAreas[1].width){
					mm.font.setScale(itemAreas[1].width/ww);
				}
				mm.font.drawString(g, fb.GroupName[Lan.TYPE],
						tmpArea.centerX() + itemAreas[1].centerX()
						, tmpArea.centerY() + itemAreas[1].centerY()-5, 3, 0xFFFFFF);
				
				//图标背景遮罩
				uishop.getAction(24).getFrame(2).paintFrame(g, tmpArea.centerX() + itemAreas[2].centerX()
						, tmpArea.centerY() + itemAreas[2].centerY()+60, itemAreas[2].width-6, itemAreas[2].height);
				//图标
				mm.user.drawIcon(g, b.type, b.id, tmpArea.centerX() + itemAreas[2].centerX()
						, tmpArea.centerY() + itemAreas[2].centerY(), 0.7f);
				
				uishop.getAction(22).getFrame(14).paintFrame(g, tmpArea.centerX() + itemAreas[3].centerX()-5
						, tmpArea.centerY() + itemAreas[3].centerY(), itemAreas[3].width, itemAreas[3].height);
				
				mm.font.drawString(g, "x "+b.sum, tmpArea.centerX() + itemAreas[3].centerX()-5
						, tmpArea.centerY() + itemAreas[3].centerY(), 3, 0xFFFFFF);
				// The same flash as in the grid, applied to slot 0 only, with no wait on an
				// earlier card.
				if(cardFlash[0] > 0){
					//闪闪
					float alpha = cardFlash[0];
					if(cardFlash[0] > 1f)alpha = 1;
					g.setAlpha(alpha);
					float fIndex = cardFlash[0];
					float rateXY = 1;
					if(cardFlash[0] > 1.5f){
						rateXY += ((fIndex-1.5f)*0.7f);
					}
					roll.getAction(5).getFrame(13).paintFrame(g, tmpArea.centerX(), tmpArea.centerY(), 0, false, rateXY * 0.75f, rateXY * 0.75f);
					g.setAlpha(1f);
					cardFlash[0]-=0.2f;
				}
				
				
			}
		}
	}
	
	/**
	 * One flash value per card slot; setState refills all eleven with 2 whenever the reward page
	 * opens, which restarts the reveal.
	 */
	private float cardFlash[] = new float[11];
	
	private float aniRotate;
	
	/**
	 * Static, so every instance of this dialog shares and overwrites the latest roll results; the
	 * list is cleared only when a non-null server result arrives.
	 */
	public static ArrayList<ThemeRollBean> arraylist = new ArrayList<ThemeRollBean>();
	@Override
	public boolean pointerPressed(float x, float y) {
		if(pageType == PageType_Info){
			if (ThemeContentArea[8].contains(x, y)) {
				closePressed = true;
				SoundPlayer.play("btn_close");
			}
			if (ThemeContentArea[11].contains(x, y)) {
				coinPressed = true;
			}
			if (ThemeContentArea[12].contains(x, y)) {
				crystalsPressed = true;
			}
			if (ThemeContentArea[9].contains(x, y)&&!rolling) {
				rollStaffPressed = true;
			}
			if (ThemeContentArea[10].contains(x, y)&&!rolling) {
				rollStaff1Pressed = true;
			}
			if(ThemeContentArea[3].contains(x, y)){
				content.pointerPressed(x, y);
			}
			if(ThemeContentArea.length>=21&&ThemeContentArea[20].contains(x, y)){
				helpPressed = true;
			}
		}else if(pageType == PageType_Reward){
			if(rollAreas[1].contains(x, y)){
				closePressed1 = true;
				SoundPlayer.play("btn_close");
			}
		}
		
		return super.pointerPressed(x, y);
	}
	
	
	@Override
	public boolean pointerDragged(float x, float y) {
		if(pageType == PageType_Info){
			if(ThemeContentArea[3].contains(x, y))content.pointerDragged(x, y);
		}
		return super.pointerDragged(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		if(pageType == PageType_Info){
			if (ThemeContentArea[8].contains(x, y) && closePressed) {
				
				SoundPlayer.play("btn_close");
				dismiss();
			}
			// The coin and crystal plus buttons close this dialog before opening the purchase
			// dialog.
			if (ThemeContentArea[11].contains(x, y)&&coinPressed) {
				dismiss();
				mm.showCoinsDialog();
			}
			if (ThemeContentArea[12].contains(x, y)&&crystalsPressed) {
				dismiss();
				mm.showCrystalsDialog();
			}
			// rolltype is set before the balance check, so a refused roll still changes it; it is
			// read only when an animation finishes. No currency is deducted here. The charge
			// happens in paint's callback after the animation and the server reply.
			if (ThemeContentArea[9].contains(x, y)&&rollStaffPressed&&!rolling) {
				rolltype = 0;
				int basePrice = bean.Price[0];
				int price = (int) (priceRate * basePrice);
				if(bean.CurrencyType==2){
					if(user.getCrystals()< price){
						ToastMessage.showToast(Lan.info[0][1]);
					}else{	
						// Crystal rolls go through a confirmation dialog, and only the choice
						// value 10 starts the roll; coin rolls start without asking.
						TextMessage.showTextDialog(new Callback() {
							@Override
							public void callback(int selected) {
								if(selected == 10){
									System.out.println("抽一次");
									rolling = true;
									// Picks one of the random roll animations; rolling stays true
									// from here until the server callback, which blocks both roll
									// buttons.
									roll.setAction(Tool.getRandom(4), 1);
								}
							}
						}, Lan.common[150][0].replace("{0}", ""+price).replace("{1}", "1")
						, Lan.common[150][1], Lan.common[150][2]);
					}
				}else{
					
					if(user.getCoins()< price){
						ToastMessage.showToast(Lan.info[0][0]);
					}else{	
						System.out.println("抽一次");
						rolling = true;
						roll.setAction(Tool.getRandom(4), 1);
					}
				}
			}
			if (ThemeContentArea[10].contains(x, y)&&rollStaff1Pressed&&!rolling) {
				//抽十次
				rolltype = 1;
				int basePrice = bean.Price[1];
				// The multi roll follows the same path as the single roll, with Price[1] and
				// rolltype 1.
				int price = (int) (priceRate * basePrice);
				if(bean.CurrencyType==2){
					if( user.getCrystals() < price){
						ToastMessage.showToast(Lan.info[0][1]);
					}else{	
					
						//支付
						TextMessage.showTextDialog(new Callback() {
							@Override
							public void callback(int selected) {
								if(selected == 10){
									System.out.println("抽十次");
									rolling = true;
									roll.setAction(Tool.getRandom(4), 1);
								}
							}
						}, Lan.common[150][0].replace("{0}", ""+price).replace("{1}", "11")
						, Lan.common[150][1], Lan.common[150][2]);
					}
				}else{
					if( user.getCoins() < price){
						ToastMessage.showToast(Lan.info[0][0]);
					}else{	
						System.out.println("抽十次");
						rolling = true;
						roll.setAction(Tool.getRandom(4), 1);
					}
				}
				
			}
			// Sums the weights of all eight categories, then lists every item with its category
			// label and its weight as a percentage of that sum, to two decimals; weights 3 and 7
			// give 30.00% and 70.00%. Each Total list is walked by index into the matching item
			// list, so each pair must have the same length.
			if(ThemeContentArea.length>=21&&ThemeContentArea[20].contains(x, y)&&helpPressed){
				//弹出帮助说明
				int total = 0;
				for(int i=0; i<bean.Table_Total.size(); i++){
					total += bean.Table_Total.get(i);
					int itemId = bean.Table_Total.get(i);
				}
				for(int i=0; i<bean.Chair_Total.size(); i++){
					total += bean.Chair_Total.get(i);
					int itemId = bean.Chair_Total.get(i);
				}
				for(int i=0; i<bean.Kitchen_Total.size(); i++){
					total += bean.Kitchen_Total.get(i);
					int itemId = bean.Kitchen_Total.get(i);
				}
				for(int i=0; i<bean.Container_Total.size(); i++){
					total += bean.Container_Total.get(i);
					int itemId = bean.Container_Total.get(i);
				}
				for(int i=0; i<bean.Floor_Total.size(); i++){
					total += bean.Floor_Total.get(i);
					int itemId = bean.Floor_Total.get(i);
				}
				for(int i=0; i<bean.WallDeco_Total.size(); i++){
					total += bean.WallDeco_Total.get(i);
					int itemId = bean.WallDeco_Total.get(i);
				}
				for(int i=0; i<bean.Deco_Total.size(); i++){
					total += bean.Deco_Total.get(i);
					int itemId = bean.Deco_Total.get(i);
				}
				for(int i=0; i<bean.Wall_Total.size(); i++){
					total += bean.Wall_Total.get(i);
					int itemId = bean.Wall_Total.get(i);
				}
				String bgS = "";
				
				int ci = 0;
				// The category number passed to getFurnitureDefBean also indexes Lan.itemName, so
				// the label matches the category looked up.
				for(int i=0; i<bean.Table_Total.size(); i++){
					bgS += mm.user.gameData.getFurnitureDefBean(6, bean.Table.get(i)).Name[Lan.TYPE]
							+"("+Lan.itemName[6]+") × "
							+Tool.scaleNum(2, ((bean.Table_Total.get(i) * 100+ 0.0) / (total + 0.0)))+"%";
					ci ++;
					if(ci % 1 == 0)bgS += "\n";
				}
				
				for(int i=0; i<bean.Chair_Total.size(); i++){
					bgS += mm.user.gameData.getFurnitureDefBean(7, bean.Chair.get(i)).Name[Lan.TYPE]
							+"("+Lan.itemName[7]+") × "
							+Tool.scaleNum(2, ((bean.Chair_Total.get(i) * 100+ 0.0) / (total + 0.0)))+"%";
					ci ++;
					if(ci % 1 == 0)bgS += "\n";
				}
				
				for(int i=0; i<bean.Kitchen_Total.size(); i++){
					bgS += mm.user.gameData.getFurnitureDefBean(8, bean.Kitchen.get(i)).Name[Lan.TYPE]
							+"("+Lan.itemName[8]+") × "
							+Tool.scaleNum(2, ((bean.Kitchen_Total.get(i) * 100+ 0.0) / (total + 0.0)))+"%";
					ci ++;
					if(ci % 1 == 0)bgS += "\n";
				}
				
				for(int i=0; i<bean.Container_Total.size(); i++){
					bgS += mm.user.gameData.getFurnitureDefBean(9, bean.Container.get(i)).Name[Lan.TYPE]
							+"("+Lan.itemName[9]+") × "
							+Tool.scaleNum(2, ((bean.Container_Total.get(i) * 100+ 0.0) / (total + 0.0)))+"%";
					ci ++;
					if(ci % 1 == 0)bgS += "\n";
				}
				
				for(int i=0; i<bean.Floor_Total.size(); i++){
					bgS += mm.user.gameData.getFurnitureDefBean(11, bean.Floor.get(i)).Name[Lan.TYPE]
							+"("+Lan.itemName[11]+") × "
							+Tool.scaleNum(2, ((bean.Floor_Total.get(i) * 100+ 0.0) / (total + 0.0)))+"%";
					ci ++;
					if(ci % 1 == 0)bgS += "\n";
				}
				
				for(int i=0; i<bean.Wall_Total.size(); i++){
					bgS += mm.user.gameData.getFurnitureDefBean(12, bean.Wall.get(i)).Name[Lan.TYPE]
							+"("+Lan.itemName[12]+") × "
							+Tool.scaleNum(2, ((bean.Wall_Total.get(i) * 100+ 0.0) / (total + 0.0)))+"%";
					ci ++;
					if(ci % 1 == 0)bgS += "\n";
				}
				
				for(int i=0; i<bean.Deco_Total.size(); i++){
					bgS += mm.user.gameData.getFurnitureDefBean(13, bean.Deco.get(i)).Name[Lan.TYPE]
							+"("+Lan.itemName[13]+") × "
							+Tool.scaleNum(2, ((bean.Deco_Total.get(i) * 100+ 0.0) / (total + 0.0)))+"%";
					ci ++;
					if(ci % 1 == 0)bgS += "\n";
				}
				
				for(int i=0; i<bean.WallDeco_Total.size(); i++){
					bgS += mm.user.gameData.getFurnitureDefBean(14, bean.WallDeco.get(i)).Name[Lan.TYPE]
							+"("+Lan.itemName[14]+") × "
							+Tool.scaleNum(2, ((bean.WallDeco_Total.get(i) * 100+ 0.0) / (total + 0.0)))+"%";
					ci ++;
					if(ci % 1 == 0)bgS += "\n";
				}
				// The full list is put into the theme's help template together with the theme's
				// name.
				bgS = Lan.common[144][0].replace("{0}", bean.Name[Lan.TYPE]).replace("{1}", bgS);
				
				// Adds a daily draw cap line only for users whose source counts as China, for
				// crystal themes, and only when the cap is below 999999.
				if(Statics.isChinaSUser(mm.user.gameData.getUserSource())
						&& mm.client.dailyRollThemeMax < 999999
						&&bean.CurrencyType==2){
					bgS += "\n" + "每日最高抽取次数"
							+mm.client.getRollThemeMax(mm.user.gameData.getUserSource())+"次。";
				}
				TextDialogMM.showTextDialog(null,32, bgS, Lan.common[144][1]);
			}
			
			// Release events go to the list wherever they land, unlike presses and drags, which
			// are limited to area 3.
			content.pointerReleased(x, y);
			closePressed = false;
			coinPressed = false;
			helpPressed = false;
			crystalsPressed = false;
			rollStaffPressed = false;
			rollStaff1Pressed = false;
			listPressed = false;
		}else if(pageType == PageType_Reward){
			// Closing the reward page returns to the info page instead of dismissing the dialog.
			if(rollAreas[1].contains(x, y)){
				SoundPlayer.play("btn_close");
				setState(PageType_Info);
			}
			closePressed1 = false;
			closePressed = false;
		}
		
		return super.pointerReleased(x, y);
	}
	
	/**
	 * Set when a roll starts and cleared in the server callback, even on a null result; while
	 * true, presses on the roll buttons are ignored.
	 */
	private boolean rolling = false;
	/**
	 * Also selects which Price entry is charged when the results arrive.
	 */
	private int rolltype = 0;// 0-抽一次 1-抽十次
	/**
	 * Multiplier on both prices, set by setData; every display, balance check and charge uses the
	 * truncated product.
	 */
	private float priceRate = 1;
	
	/**
	 * Entering the reward page replaces the flash array with all values at 2, so the staggered
	 * reveal starts from the first card; returning to the info page leaves it unchanged.
	 */
	private void setState(int pageType) {
		this.pageType = pageType;
		if(pageType == PageType_Reward){
			cardFlash = new float[11];
			for(int i=0; i<cardFlash.length; i++){
				cardFlash[i] = 2;
			}
		}
	}
	
}
