/*
 * Shows an animated score contest between the player's cafe and a visited friend's cafe. The
 * constructor loads the dialog and effect sprites, takes layout rectangles from two sprite frames,
 * dresses four avatar bodies from each side's two top favourite staff, averages the three scores
 * per side, decides the winner and reports it to the client. After that, paint runs every frame
 * and advances the shared step counter, which drives the intro slide, the counting bars, the
 * sounds and the result stamp. A win confirmed through pointerReleased starts a white flash. When
 * the flash ends, paint draws both cafes, takes a screenshot and switches the map manager to state
 * 7.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.avatar.TPlayerr;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_DressDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_FacewearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HeadwearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.Avatar;

public class PKDialog extends Notification{
	/**
	 * Multiplied by 0.8 each frame after step 50 and clamped at 1: 3, 2.4, 1.92, 1.536, 1.2288,
	 * then 0.983 becomes 1 at step 55, which also sets couldShowResult.
	 */
	public float resultScale = 3;
	
	public MGC2MapManager mm;
	public Playerr anim;
	public Playerr flash;
	/**
	 * Layout rectangles for the friend's panel (indices 0 to 11), plus shared spots: 12 for the
	 * result stamp, 13 for the intro band row, 14 for the OK button.
	 */
	public CollisionArea area[];
	/**
	 * Layout rectangles for the player's own panel, indexed the same way as area for 0 to 11.
	 */
	public CollisionArea area1[];
	/**
	 * Indices 0 and 1 hold the visited friend's top two staff and are drawn flipped; 2 and 3 hold
	 * the player's own.
	 */
	public TPlayerr body[];
	
	/**
	 * Each total is the integer average of the three part scores, e.g. 10, 10 and 11 give 31/3 =
	 * 10.
	 */
	public int myDishScore,myStaffScore,myCafeScore,myScore,myRateLevel;
	public int friendDishScore,friendStaffScore,friendCafeScore,friendScore,friendRateLevel;
	
	public boolean win;
	
	private boolean okPressed;
	
	/**
	 * Set when the white flash has faded out, so the next paint renders both cafes and captures
	 * the screen.
	 */
	private boolean readyToShot;
	/**
	 * Alpha of the full-screen white overlay; set to 1 on a confirmed win and lowered by 0.1 per
	 * frame.
	 */
	private float splushWhite;
	
	private boolean prepareToShot;
	
	/**
	 * Frame counter advanced once per paint; negative values are the slide-in, 0 to 29 the
	 * collision flash, 50 the result sound, and above 50 the shrinking stamp. Bar values also
	 * count up with it.
	 */
	public int step = -20;
	/**
	 * Length of the slide-in in frames; it matches the magnitude of step's start value so the
	 * bands start at the screen edges.
	 */
	public int stepInMax = 20;
	
	/**
	 * Becomes true once the result stamp reaches full size; it gates the OK button and any closing
	 * by touch.
	 */
	public boolean couldShowResult;
	
	public PKDialog(MGC2MapManager mm){
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog",true,true);
		flash = new Playerr(Sys.spriteRoot + "Effects",true,true);
		
		// Collision areas of two action-0 frames are used only as layout rectangles for the two
		// score panels.
		area = anim.getAction(0).getFrame(87).getReformedCollisionAreas();
		area1 = anim.getAction(0).getFrame(88).getReformedCollisionAreas();
		
		body = new TPlayerr[4];
		
		for(int i=0;i<body.length;i++){
			body[i] = new TPlayerr(Sys.avatarRoot + Statics.staffBodyPath,
					Statics.useTimothyBuffer);
		}
		
		// The inherited appear table drives the fade-in of the dim backdrop in paint.
		appear = smallPanel;
		
		// Each side's first and second favourite staff; setAvatar skips a null staff and leaves
		// that body undressed.
		UserStaff visitTopStaff = mm.visit.gameData.getTopFavStaff(0);
		UserStaff visitTopStaff1 = mm.visit.gameData.getTopFavStaff(1);
		UserStaff topStaff = mm.user.gameData.getTopFavStaff(0);
		UserStaff topStaff1 = mm.user.gameData.getTopFavStaff(1);
		
		setAvatar(mm.visit,body[0],visitTopStaff);
		setAvatar(mm.visit,body[1],visitTopStaff1);
		setAvatar(mm.user,body[2],topStaff);
		setAvatar(mm.user,body[3],topStaff1);
		
		myDishScore = mm.user.gameData.getDishScore();
		myStaffScore = mm.user.gameData.getStaffScore();
		myCafeScore = mm.user.gameData.getFurnitureScore();
		myScore = (myDishScore + myStaffScore + myCafeScore)/3;
		myRateLevel = mm.user.gameData.getCafeRateLevel();
		
		friendDishScore = mm.visit.gameData.getDishScore();
		friendStaffScore = mm.visit.gameData.getStaffScore();
		friendCafeScore = mm.visit.gameData.getFurnitureScore();
		friendScore = (friendDishScore + friendStaffScore + friendCafeScore)/3;
		friendRateLevel = mm.visit.gameData.getCafeRateLevel();
		
		// A tie counts as a loss, since only a strictly higher average wins.
		win = myScore > friendScore;
		
		// Sent from the constructor, so each new dialog reports its result once, before the first
		// frame is drawn.
		mm.client.sendPKResult(win);
	}
	
	/**
	 * Applies scheme 6 for special avatars, otherwise scheme 2, keyed on the staff definition id,
	 * then overlays clothes, headwear and facewear from the owner's storage. Slots 10 and 39 are
	 * saved beforehand. They are cleared to -1 when the staff has a headwear id, and put back
	 * otherwise. previousDaiId and previousDaiBackId are instance fields that each call
	 * overwrites.
	 */
	private void setAvatar(UserBean user, TPlayerr body, UserStaff visitTopStaff) {
		if(visitTopStaff != null){
			if(visitTopStaff.isSpecialAvatar()){
				body.setCurrScheme(6,visitTopStaff.getId());
			}
			else{
				body.setCurrScheme(2,visitTopStaff.getId());
			}
			
			previousDaiId = body.currScheme[10];
			previousDaiBackId = body.currScheme[39];
			if (body.ag.modules[10].visible) {
				daimaoAvailable = true;
			}
			if(visitTopStaff.isSpecialAvatar()){
				body.setCurrScheme(6,visitTopStaff.getId());
			}
			else{
				body.setCurrScheme(2,visitTopStaff.getId());
			}
			
			body.coverScheme(3,getClothesAnim(user, visitTopStaff));
			body.coverScheme(4,getHeadwearAnim(user, visitTopStaff));
			body.coverScheme(5,getFacewearAnim(user, visitTopStaff));
			if(visitTopStaff.getHeadwearId() != -1){
				body.currScheme[10] = -1;
				body.currScheme[39] = -1;
			}
			else{
				body.currScheme[10] = previousDaiId;
				body.currScheme[39] = previousDaiBackId;
			}
		}
	}
	
	/**
	 * Returns the AnimID of the first stored costume of type 33 bound to this staff's uid. With no
	 * match it returns -1 for special avatars and the staff definition's Gender value otherwise.
	 * The user passed in must be the one whose storage holds that staff's costumes.
	 */
	public int getClothesAnim(UserBean user,UserStaff userstaff){
		StaffDef.StaffDefBean staff = StaffDef.datas.get(userstaff.getId());
		int dressAnim = 0; 
		// 更新服装数据
		for ( int i = 0; i < user.gameData.storageCostumeList.size(); i ++ ) {
			StorageCostume storageCostume = user.gameData.storageCostumeList.get(i);
			if ( storageCostume.type == 33
					&& storageCostume.staffUid == userstaff.getUid() ) {
				dressAnim = C_DressDef.datas.get(
								storageCostume.id)
							.AnimID;
				return dressAnim;
			}
		}
		dressAnim = userstaff.isSpecialAvatar() ? -1 : staff.Gender;
		return dressAnim;
	}
	
	
	/**
	 * Same scan as getClothesAnim but for type 35; the first match wins and -1 means no facewear.
	 */
	public int getFacewearAnim(UserBean user,UserStaff userstaff){
		StaffDef.StaffDefBean staff = StaffDef.datas.get(userstaff.getId());
		int facewearAnim = -1; 
		// 更新脸饰数据
		for ( int i = 0; i < user.gameData.storageCostumeList.size(); i ++ ) {
			StorageCostume storageCostume = user.gameData.storageCostumeList.get(i);
			if ( storageCostume.type == 35
					&& storageCostume.staffUid == userstaff.getUid() ) {
				facewearAnim = C_FacewearDef.datas.get(
								storageCostume.id)
							.AnimID;
				break;
			}
		}
		return facewearAnim;
	}
	
	/**
	 * Same scan for type 34; later duplicates for the same staff are ignored and -1 means no
	 * headwear.
	 */
	public int getHeadwearAnim(UserBean user, UserStaff userstaff) {
		StaffDef.StaffDefBean staff = StaffDef.datas.get(userstaff.getId());
		int headwearAnim = -1;
		// 更新帽子数据
		for (int i = 0; i < user.gameData.storageCostumeList.size(); i++) {
			StorageCostume storageCostume = user.gameData.storageCostumeList
					.get(i);
			if (storageCostume.type == 34
					&& storageCostume.staffUid == userstaff.getUid()) {
				headwearAnim = C_HeadwearDef.datas.get(storageCostume.id).AnimID;
 				break;
			}
		}
		return headwearAnim;

	}
	
	/**
	 * Order matters: the dim backdrop comes first, then the optional cafe render for the
	 * screenshot, the two panels, the intro and result effects, the OK button, the capture, and
	 * finally the white flash on top. The transform is reset at the end.
	 */
	public void paint(Graphics g,float offx,float offy){
		super.paint(g,offx,offy);
		
		// The pre-increment moves one appear entry per frame while the backdrop alpha ramps
		// linearly; with five entries, the first drawn frame uses a quarter of baseAlpha.
		if(appearIndex < appear.length - 1){
			float appearPos = appear[++appearIndex];
			float appearAlpha = baseAlpha * appearIndex / (appear.length - 1);
			g.setColor(0x44000000, appearAlpha);
			g.fill();
			g.setColor(0xFFFFFF);
		}
		else{
			// Once the fade-in is done, the backdrop stays at full baseAlpha unless the dialog is
			// hiding.
			if(!hiding){
				g.setColor(0x44000000, baseAlpha);
				g.fill();
				g.setColor(0xFFFFFF);
			}
		}
		
		// Set on every frame the dialog is shown; each path that closes the dialog clears it
		// again.
		MGC2MapManager.hideDanmuByDialog = true;
		
		// Capture frame: it tiles a background frame over a 17 by gridLine grid, draws both cafes
		// at half scale side by side and shifts the panels down 180 pixels. The shift is undone
		// before the screenshot.
		if(readyToShot){
			mm.roll.setLinear(false);
			for(int i=0;i<17;i++){
				for(int j=0;j<MGC2Main.gridLine;j++){
					mm.roll.getAction(5).getFrame(29).paintFrame(g,i*120,j*119);
				}
			}
			g.flush();
			
			// Selects the foreground action from the restaurant's tile sums, e.g. 10 + 10 - 14 =
			// action 6.
			int currAction = mm.user.gameData.getCurrExpandRestaurantBean().AreaXTileSum + mm.user.gameData.getCurrExpandRestaurantBean().AreaYTileSum - 14;
	        boolean haveVending = true;
	        if (mm.user.map.furnitureManager.vendings.size() == 0) {
	            haveVending = false;
	        }
	        int fgOffset = -180;
	        
	        float locX = (float)mm.user.map.getPaintX(17, 17)+mm.user.map.getMapOffX();
	        float locY = (float)mm.user.map.getPaintY(17, 17)+mm.user.map.getMapOffY()+fgOffset;
	        
			float scale = 0.5f;
			float mapOffsetX1 = -2100;
			float mapOffsetX2 = - 600;
			
			// A wider cafe is drawn higher, e.g. an AreaXTileSum of 10 gives 1350 - 300 = 1050.
			float mapOffsetY1 = 1350-mm.user.gameData.getCurrExpandRestaurantBean().AreaXTileSum*30;
			float mapOffsetY2 = 1350-mm.visit.gameData.getCurrExpandRestaurantBean().AreaXTileSum*30;
			
			transform.setToScaling(scale, scale,1);
			g.setTransformMatrix(transform);
			// Centres the player's map at its offset; the exactly inverse translate below returns
			// to the same origin before the friend's cafe is placed.
			g.translate(-mm.user.map.mapWidth / 2-mapOffsetX1, -mm.user.map.mapHeight / 2-mapOffsetY1);
			
			mm.user.map.floorManager.paint(g);
			mm.drawAnimations_Floor(g, 0, 0);
			mm.drawNormalLevel(g, mm.user.map, true, false);
	        // Foreground frame 5 needs a shop of at least 9 by 9 tiles and at least one vending
	        // machine; otherwise frame 4 is used.
	        if (mm.user.map.shopTileXSum>=9 && mm.user.map.shopTileYSum>=9 && haveVending) {
	        	mm.fg.getAction(currAction).getFrame(5).paintFrame(g,locX,locY);
	        }else{
	        	mm.fg.getAction(currAction).getFrame(4).paintFrame(g,locX,locY);
	        }
	        
	        g.translate(mm.user.map.mapWidth / 2+mapOffsetX1, mm.user.map.mapHeight / 2+mapOffsetY1);
	        
	        currAction = mm.visit.gameData.getCurrExpandRestaurantBean().AreaXTileSum + mm.visit.gameData.getCurrExpandRestaurantBean().AreaYTileSum - 14;
	        haveVending = true;
	        if (mm.visit.map.furnitureManager.vendings.size() == 0) {
	            haveVending = false;
	        }
	        locX = (float)mm.visit.map.getPaintX(17, 17)+mm.visit.map.getMapOffX();
	        locY = (float)mm.visit.map.getPaintY(17, 17)+mm.visit.map.getMapOffY()+fgOffset;
			
			
			g.translate(-mm.visit.map.mapWidth / 2-mapOffsetX2, -mm.visit.map.mapHeight / 2-mapOffsetY2);
			mm.visit.map.floorManager.paint(g);
			mm.drawAnimations_Floor(g, 0, 0);
			mm.drawNormalLevel(g, mm.visit.map, true, false);
	        if (mm.visit.map.shopTileXSum>=9 && mm.visit.map.shopTileYSum>=9 && haveVending) {
	        	mm.fg.getAction(currAction).getFrame(5).paintFrame(g,locX,locY);
	        }else{
	        	mm.fg.getAction(currAction).getFrame(4).paintFrame(g,locX,locY);
	        }
	        g.translate(mm.visit.map.mapWidth / 2+mapOffsetX2, mm.visit.map.mapHeight / 2+mapOffsetY2);
			
			// Scale returns to 1 before the panels, so they draw at normal size over the shrunken
			// cafes.
			transform.setToScaling(1,1,1);
			g.setTransformMatrix(transform);
			
			g.translate(0, 180);
		}
		
		// Incremented before the drawing below, so the first frame already sees step -19.
		step++;
		
		if(mm.visitOthers && mm.visit != null){
			
			// Bars scale against the higher score, so the leader's bar fills areas[9]; with 60
			// against 80, the lower bar stops at three quarters height.
			int hiScore = Math.max(myScore,friendScore);
			// 好友积分条
			Avatar vAvatar = mm.visit.getAvatar(0);
			CollisionArea areas[] = area;
			
			anim.getAction(1).getFrame(112).paintNinePatch(g,areas[0].centerX(),areas[0].centerY(),areas[0].width,areas[0].height,1,4);
			anim.getAction(1).getFrame(38).paintNinePatch(g,areas[1]);
			anim.getAction(1).getFrame(61).paintNinePatch(g,areas[4]);
			anim.getAction(1).getFrame(61).paintNinePatch(g,areas[6]);
			
			// Shows the loaded picture if there is one. While it loads, a placeholder and a
			// spinner turning 45 degrees every 15 main-loop ticks are shown. Otherwise a
			// gender-based default frame is used.
			if(vAvatar.getImage() != null){
				g.drawImage(vAvatar.getImage(),areas[2].centerX(),areas[2].centerY(),
						areas[2].width, areas[2].height, Graphics.HCENTER | Graphics.VCENTER);
			}else if(vAvatar.loadingAvatar()){
				mm.bubble.getAction(2).getFrame(0).paintFrame(g,areas[2].centerX(),areas[2].centerY(),
						areas[2].width, areas[2].height);
				mm.bubble.getAction(3).getFrame(0).paintFrame(g,areas[2].centerX(),areas[2].centerY(),
						Global.MAIN_LOOP_N / 15L * 45L,true,1,1);
			}else{
				mm.bubble.getAction(2).getFrame(mm.visit.getGender()==0?0:1).paintFrame(g,areas[2].centerX(),areas[2].centerY(),
						areas[2].width, areas[2].height);
			}
			
			anim.getAction(1).getFrame(50).paintFrame(g,areas[2]);
			
			if(step < 0){
				body[0].playAction(166,-1);
				body[1].playAction(167,-1);
				
				body[0].paintFlipX(g,areas[10].centerX(),areas[10].centerY());
				body[1].paintFlipX(g,areas[11].centerX(),areas[11].centerY());
			} 
			else {
				// The shown value follows step until it reaches the side's score, e.g. a score of
				// 37 counts 0 to 37 over steps 0 to 37 and then holds.
				int visitScore = friendScore;
				if(step < friendScore){
					visitScore = step;
				}
				float scrollHeight = areas[9].getHeight() * visitScore / hiScore;
				mm.vipFont.drawString(g,visitScore + "",areas[9].centerX(),areas[8].centerY(),Graphics.HCENTER | Graphics.VCENTER);
				
				anim.getAction(1).getFrame(114).paintNinePatch(g,areas[9].centerX(),areas[9].bottom() - scrollHeight/2,areas[9].width,scrollHeight);
				
				// When the higher score is reached both sides switch to one-shot actions in
				// opposite pairs: one side gets 168/169 and the other gets 122/88, depending on
				// win.
				if(step < hiScore){
					body[0].playAction(166,-1);
					body[1].playAction(167,-1);
				}else{
					if(win){
						body[0].playAction(168,1);
						body[1].playAction(169,1);
					}else{
						body[0].playAction(122,1);
						body[1].playAction(88,1);
					}
					
				}
				
				body[0].paintFlipX(g,areas[10].centerX(),areas[10].centerY());
				body[1].paintFlipX(g,areas[11].centerX(),areas[11].centerY());
			}
			
			// The breakdown numbers and the rate-level frame appear only after step 50, together
			// with the result stamp.
			if(step > 50){
				g.setColor(0xFFDB00);
				mm.whiteFont.drawString(g,friendDishScore + "",areas[4].centerX() + 40,areas[4].centerY(),Graphics.HCENTER | Graphics.VCENTER);
				g.setColor(0xFF52FF);
				mm.whiteFont.drawString(g,friendStaffScore + "",areas[5].centerX() + 40,areas[5].centerY(),Graphics.HCENTER | Graphics.VCENTER);
				g.setColor(0x00FF00);
				mm.whiteFont.drawString(g,friendCafeScore + "",areas[6].centerX() + 40,areas[6].centerY(),Graphics.HCENTER | Graphics.VCENTER);
			
				g.setColor(0xFFFFFF);
				anim.getAction(2).getFrame(friendRateLevel).paintFrame(g,areas[7].centerXInt() + 40,areas[7].centerYInt(),0.5f);
			}
			
			mm.font.setSize(24);
			mm.font.drawBorderedStringWidth(g,mm.visit.getNickName(),areas[3].centerX(),areas[3].centerY(),Graphics.HCENTER | Graphics.VCENTER,0xC06A47,0xFFFFFF,2,true);
			mm.font.drawString(g,Lan.cafeContest[1][0],areas[4].x + 20,areas[4].centerY(),Graphics.LEFT | Graphics.VCENTER,0x90682D);
			mm.font.drawString(g,Lan.cafeContest[1][1],areas[5].x + 20,areas[5].centerY(),Graphics.LEFT | Graphics.VCENTER,0x90682D);
			mm.font.drawString(g,Lan.cafeContest[1][2],areas[6].x + 20,areas[6].centerY(),Graphics.LEFT | Graphics.VCENTER,0x90682D);
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g,Lan.cafeContest[1][3],areas[7].x + 20,areas[7].centerY(),Graphics.LEFT | Graphics.VCENTER,0x747168,0xFFFFFF,2);
			
			//我的积分条
			Avatar avatar = mm.user.getAvatar(0);
			// The player's panel repeats the friend's drawing on area1, but uses background frame
			// 113 and unflipped bodies.
			areas = area1;
			
			
			anim.getAction(1).getFrame(113).paintNinePatch(g,areas[0].centerX(),areas[0].centerY(),areas[0].width,areas[0].height,1,4);
			anim.getAction(1).getFrame(38).paintNinePatch(g,areas[1]);
			anim.getAction(1).getFrame(61).paintNinePatch(g,areas[4]);
			anim.getAction(1).getFrame(61).paintNinePatch(g,areas[6]);
			
			if(avatar.getImage() != null){
				g.drawImage(avatar.getImage(),areas[2].centerX(),areas[2].centerY(),
						areas[2].width, areas[2].height, Graphics.HCENTER | Graphics.VCENTER);
			}else if(avatar.loadingAvatar()){
				mm.bubble.getAction(2).getFrame(0).paintFrame(g,areas[2].centerX(),areas[2].centerY(),
						areas[2].width, areas[2].height);
				mm.bubble.getAction(3).getFrame(0).paintFrame(g,areas[2].centerX(),areas[2].centerY(),
						Global.MAIN_LOOP_N / 15L * 45L,true,1,1);
			}else{
				mm.bubble.getAction(2).getFrame(mm.user.getGender()==0?0:1).paintFrame(g,areas[2].centerX(),areas[2].centerY(),
						areas[2].width, areas[2].height);
			}
			
			anim.getAction(1).getFrame(50).paintFrame(g,areas[2]);
			
			if(step < 0){
				body[2].playAction(166,-1);
				body[3].playAction(167,-1);
				
				body[2].paint(g,areas[10].centerX(),areas[10].centerY());
				body[3].paint(g,areas[11].centerX(),areas[11].centerY());
			}
			else {
				int visitScore = myScore;
				if(step < myScore){
					visitScore = step;
				}
				float scrollHeight = areas[9].getHeight() * visitScore / hiScore;
				mm.vipFont.drawString(g,visitScore + "",areas[9].centerX(),areas[8].centerY(),Graphics.HCENTER | Graphics.VCENTER);
				
				anim.getAction(1).getFrame(114).paintNinePatch(g,areas[9].centerX(),areas[9].bottom() - scrollHeight/2,areas[9].width,scrollHeight);
				
				if(step < hiScore){
					body[2].playAction(166,-1);
					body[3].playAction(167,-1);
				}else{
					if(win){
						body[2].playAction(122,1);
						body[3].playAction(88,1);
					}else{
						body[2].playAction(168,1);
						body[3].playAction(169,1);
					}
					
				}
				
				body[2].paint(g,areas[10].centerX(),areas[10].centerY());
				body[3].paint(g,areas[11].centerX(),areas[11].centerY());
			}
			
			if(step > 50){
				g.setColor(0xFFDB00);
				mm.whiteFont.drawString(g,myDishScore + "",areas[4].centerX() + 40,areas[4].centerY(),Graphics.HCENTER | Graphics.VCENTER);
				g.setColor(0xFF52FF);
				mm.whiteFont.drawString(g,myStaffScore + "",areas[5].centerX() + 40,areas[5].centerY(),Graphics.HCENTER | Graphics.VCENTER);
				g.setColor(0x00FF00);
				mm.whiteFont.drawString(g,myCafeScore + "",areas[6].centerX() + 40,areas[6].centerY(),Graphics.HCENTER | Graphics.VCENTER);
			
				g.setColor(0xFFFFFF);
				anim.getAction(2).getFrame(myRateLevel).paintFrame(g,areas[7].centerXInt() + 40,areas[7].centerYInt(),0.5f);
			}
			
			mm.font.setSize(24);
			mm.font.drawBorderedStringWidth(g,mm.user.getNickName(),areas[3].centerX(),areas[3].centerY(),Graphics.HCENTER | Graphics.VCENTER,0xC06A47,0xFFFFFF,2,true);
			mm.font.drawString(g,Lan.cafeContest[1][0],areas[4].x + 20,areas[4].centerY(),Graphics.LEFT | Graphics.VCENTER,0x90682D);
			mm.font.drawString(g,Lan.cafeContest[1][1],areas[5].x + 20,areas[5].centerY(),Graphics.LEFT | Graphics.VCENTER,0x90682D);
			mm.font.drawString(g,Lan.cafeContest[1][2],areas[6].x + 20,areas[6].centerY(),Graphics.LEFT | Graphics.VCENTER,0x90682D);
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g,Lan.cafeContest[1][3],areas[7].x + 20,areas[7].centerY(),Graphics.LEFT | Graphics.VCENTER,0x747168,0xFFFFFF,2);
			
			
			if(step < 0){
				// Bands slide in from both edges toward the centre; at step -19, off is
				// halfHUDW/20, and at step -1 it is 19/20 of halfHUDW.
				float off = (stepInMax + step) * (Global.halfHUDW / stepInMax);
				anim.getAction(1).getFrame(110).paintFrame(g,off,area[13].centerY());
				anim.getAction(1).getFrame(111).paintFrame(g,Global.HUDWidth - off,area[13].centerY());
			}else if(step == 0){
				SoundPlayer.play("pk_crush");
				flash.setAction(37, 1);
			}
			else if(step < 30){
				if(step == 10){
					SoundPlayer.play("pk_start");
				}
				float preAlpha = g.a;
				// The bands fade out at the centre, e.g. step 15 gives alpha 0.5, while the flash
				// effect plays until it ends.
				float alpha = (float)(30 - step) / 30f;
				if(alpha > 1){
					alpha = 1;
				}
				g.setAlpha(alpha);
				anim.getAction(1).getFrame(110).paintFrame(g,Global.halfHUDW,area[13].centerY());
				anim.getAction(1).getFrame(111).paintFrame(g,Global.halfHUDW,area[13].centerY());
				g.setAlpha(1);
				
				if(!flash.isEnd()){
					flash.setScale(2);
					flash.paint(g,area[13]);
					flash.playAction(37, 1);
				}
			}else if(step == 50){
				if(win){
					SoundPlayer.play("pk_win");
				}else{
					SoundPlayer.play("pk_lose");
				}
			}else if(step > 50){
				resultScale *= 0.8f;
				if(resultScale < 1){
					resultScale = 1;
					
					couldShowResult = true;
				}
				mm.lanRes.getAction(35).getFrame(win?0:1).paintFrame(g,area[12],resultScale);
			}
		}
		
		// The button is hidden on the capture frame so it does not appear in the screenshot; the
		// pressed state lowers the label by 5 pixels.
		if(couldShowResult && !readyToShot){
			mm.button.getAction(9).getFrame(okPressed?1:0).paintFrame(g,area[14]);
			mm.font.setSize(28);
			mm.font .drawBorderedStringWidth(g,Lan.cafeContest[0][win?0:1],area[14].centerX(),area[14].centerY() + (okPressed?-5:-10),Graphics.HCENTER | Graphics.VCENTER,0x935400,0xFFFFFF,2);
		}
		
		if(readyToShot){
			readyToShot = false;
			
			// Undoes the 180 pixel shift so later drawing and the capture use the normal origin.
			g.translate(0, -180);
			g.flush();
			
			String path = Sys.sdCardRootSuffix + "MGC2_CAFE_TEMP";
			mm.screenshot = MGC2Main.instance.handler.makeScreenShot(path,0,0,Global.HUDWidth,Global.HUDHeight,true,true);
			// The message template gets its {0} placeholder replaced by the player's promo code.
			mm.userMsgs = Lan.shot[1][2].replace("{0}",mm.user.getPromoCode());
			
			prepareToShot = false;
			this.setVisible(false);
			MGC2MapManager.hideDanmuByDialog = false;
			mm.setState(7);
		}
		
		// Starting from 1 and losing 0.1 per frame, the overlay fades out in about ten frames. It
		// then releases any earlier screenshot and arms readyToShot, so the capture happens on the
		// next paint.
		if(splushWhite > 0){
			g.setAlpha(splushWhite);
			g.fillRect(0, 0,Global.HUDWidth,Global.HUDHeight);
			g.setAlpha(1f);
			splushWhite -= 0.1f;
			if(splushWhite <= 0){
				if(mm.screenshot != null){
					mm.screenshot.dispose();
					mm.screenshot = null;
				}
				
				readyToShot = true;
			}
		}
		
		
		// Resets colour and transform so the half-scale matrix used for the cafes cannot leak into
		// later drawing.
		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}
	
	/**
	 * Releases the sprites and nulls them so a second call does nothing; paint dereferences them,
	 * so it must not run after this.
	 */
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if(flash != null){
			flash.clear();
			flash = null;
		}

		if(body != null){
			for(int i=0;i<body.length;i++){
				body[i].clear();
			}
			body = null;
		}
		
		
	}
	/**
	 * Only a press inside the OK button area arms okPressed; every press is still passed to the
	 * base class.
	 */
	public boolean pointerPressed(float x, float y) {
		
		if(area[14].contains(x,y)){
			okPressed = true;
			SoundPlayer.play("btn_bubble2");
		}
		
		return super.pointerPressed(x, y);
	}
	/**
	 * Before couldShowResult is set, no release closes the dialog. After that, a release anywhere
	 * but a confirmed OK closes it. A confirmed OK on a win keeps the dialog open and starts the
	 * white flash, and the capture path later hides it.
	 */
	public boolean pointerReleased(float x, float y) {
		if(area[14].contains(x,y) && okPressed && couldShowResult){
			if(win){
				splushWhite = 1;
			}else{
				this.setVisible(false);
				MGC2MapManager.hideDanmuByDialog = false;
			}
		}else{
			if(couldShowResult){
				this.setVisible(false);
				MGC2MapManager.hideDanmuByDialog = false;
			}
		}
		
		okPressed = false;
		
		return super.pointerReleased(x, y);
	}
	
	
	/**
	 * Scratch values kept by setAvatar between saving and restoring scheme slots 10 and 39.
	 */
	private int previousDaiId;
	private int previousDaiBackId;
	
	/**
	 * Set to true when any dressed body has module 10 visible; nothing here resets it.
	 */
	public boolean daimaoAvailable;
}
