/*
 * Shows the family world map as one background sprite: frame 0 gives the tap area of each building
 * and frame 1 gives the area of its name label, both shifted so that a 1920x1080 map is centred on
 * the HUD. init loads the sprites and sets the stage's drag, bounds and pinch-zoom limits, and
 * paint draws the map and a levelled label per building. A tap has two phases: pointerPressed sets
 * a flag for the building under the press, and pointerReleased opens that building's dialog only
 * if the release lands in the same area without dragging, then resets the flags. Storage, kitchen,
 * lottery and the family hall first fetch data through mm.client and open their screen from the
 * reply.
 */
package com.brivavan.restaurant;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.BaseSystem;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.FacilityRecordBean;
import com.brivavan.moegirlcafe.bean.archive.FamilyGameData;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetLotteryStatusResponse;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.AbstractPanel;
import com.brivavan.restaurant.ui.dialog.FamilyDonateDialog;
import com.brivavan.restaurant.ui.dialog.FamilyExpBookDialog;
import com.brivavan.restaurant.ui.dialog.FamilyIngredientsDialog;
import com.brivavan.restaurant.ui.dialog.FamilyKitchenDialog;
import com.brivavan.restaurant.ui.dialog.FamilyPowerDialog;
import com.brivavan.restaurant.ui.dialog.FamilyStorageDialog;
import com.brivavan.restaurant.ui.dialog.FamilyTrainingDialog;
import com.brivavan.restaurant.ui.dialog.FamilyWishDialog;
import com.brivavan.restaurant.user.UserBean;

import java.util.ArrayList;

public class FamilyWorldMap extends BaseSystem {
	public static final int FBUILDING_MAIN=0;
	public static final int FBUILDING_WISH=1;
	public static final int FBUILDING_STAFF=2;
	public static final int FBUILDING_HELI=3;
	public static final int FBUILDING_SHOP=4;
	public static final int FBUILDING_INGRE=5;
	public static final int FBUILDING_POTION=6;
	public static final int FBUILDING_LOTTERY=7;
	public static final int FBUILDING_EXPBOOK=8;
	public static final int FBUILDING_KITCHEN=9;
	public static final int FBUILDING_STORAGE=10;
	public static final int FBUILDING_DONATE=11;
	
	/**
	 * Map size in map pixels; init uses it to centre the map, e.g. if Global.HUDWidth were 1280
	 * then mapOffx = -(1920-1280)/2 = -320.
	 */
	public int mapWidth=1920;
	public int mapHeight=1080;
	public float mapOffx, mapOffy;
	
	// facility type per building, -1 when the building has no facility level
	public static final int[] buildType={
		-1, 		//main building
		0,	//wish
		4,	//staff
		-1,		//heli
		5,	//shop
		1,	//ingre
		2,	//potion
		-1,		//lottery
		3,//expbook
		7,//kitchen
		6,	//storage
		-1,	//donate
	};
	
	/**
	 * Background sprite: frame 0 holds the building areas, frame 1 the label areas, and action 0
	 * frame 0 is the nine-patch drawn behind each label.
	 */
	public Playerr familyMap;
	/**
	 * Only read as a gate: storage and kitchen send their request only when this sprite reports
	 * more than 60 actions.
	 */
	public Playerr dialog;
	/**
	 * Action 2 frame 0 of this sprite is the badge paint draws beside a label when a matching
	 * facility record has finished.
	 */
	public Playerr tab;
	
	/**
	 * Indexed by the FBUILDING_ constants and already shifted by mapOffx/mapOffy, so hit tests
	 * match the painted map.
	 */
	public CollisionArea[] buildingArea;
	public CollisionArea[] nameArea;
	public MGC2MapManager mm;
	
	/**
	 * Set by pointerPressed and checked and reset by pointerReleased. Each check there returns, so
	 * at most one flag is set per press.
	 */
	public boolean buildingMainPressed;
	public boolean buildingWishPressed;
	public boolean buildingStaffPressed;
	public boolean buildingIngrePressed;
	public boolean buildingPotionPressed;
	public boolean buildingExpBookPressed;
	public boolean kitchenPresesed;
	public boolean lotteryPressed;
	public boolean donatePressed;
	public boolean storagePressed;
	
	public boolean shopPressed;
	
	private static final int WORLD_NORMAL=0;
	private static final int WORLD_UPGRADE=1;
	public int state;
	
	/**
	 * Only stores the manager; the sprites and areas are built later in init.
	 */
	public FamilyWorldMap(MGC2MapManager mm) {
		this.mm=mm;
		
	}

	@Override
	public void clear() {
		if (familyMap != null) {
			familyMap.clear();
			familyMap=null;
		}

		if (tab != null) {
			tab.clear();
			tab=null;
		}		

		if (dialog != null) {
			dialog.clear();
			dialog=null;
		}
		
		notifications.clear();
		
	}

	@Override
	public void init() {
		// Negative offsets put the map's centre on the HUD's centre when the map is larger than
		// the HUD.
		mapOffx = -(mapWidth - Global.HUDWidth) / 2;
		mapOffy = -(mapHeight - Global.HUDHeight) / 2;
		
		// Areas are recomputed only when the background is reloaded, so they keep the offsets in
		// effect at that load.
		if (familyMap == null) {
			familyMap=new Playerr(Sys.spriteRoot + "UI_FamilyBg", true, true);
			familyMap.setLinear();
			buildingArea=familyMap.getFrame(0).getReformedCollisionAreas(mapOffx, mapOffy);
			nameArea=familyMap.getFrame(1).getReformedCollisionAreas(mapOffx, mapOffy);
		}
		
		if (tab == null) {
			tab = new Playerr(Sys.spriteRoot + "UI_Tab", true, true, true);
		}

		if (dialog == null) {
			dialog = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true, true);
		}

		int X=(int) mapOffx;
		int Y=(int) mapOffy;

		// Limits the camera to the map's bounds at the same offset the map is painted at, and
		// starts the zoom at its minimum.
		StageApplicationAdapter.instance.setEnableLimitRect(true);
		StageApplicationAdapter.instance.setLimitRect(X,Y, mapWidth, mapHeight);
		StageApplicationAdapter.instance.setPinchZoomSettings(StageApplicationAdapter.instance.minPinchZoom, 1.5f, 0.5f);
		StageApplicationAdapter.instance.targetPinchZoom=StageApplicationAdapter.instance.minPinchZoom;
		StageApplicationAdapter.instance.setEnableDrag(true);
		StageApplicationAdapter.instance.setCameraPos(Global.halfHUDW, Global.halfHUDH);
		
	}

	@Override
	public void paint(Graphics g, float camX, float camY){
		// Painted with the same offsets that init applied to the areas, so labels and taps line up
		// with the picture.
		this.familyMap.getFrame(0).paintFrame(g,mapOffx, mapOffy);
		
		this.mm.font.setSize(32);
		
		// Labels are indexed like buildingArea; a building whose name string is empty gets no
		// label or badge.
		for(int i=0;i<Lan.family[28].length;i++){
			if(Lan.family[28][i].equals("")){
				continue;
			}
			int famLv=this.mm.user.getFamilyData().familyInfoBean.getFamilyLevel();
			String text="";
			// A building with a facility type shows that facility's level, e.g. the shop (i=4)
			// shows getFacilityLevel(5). The main building shows the family level, and the rest
			// show only their name.
			if(buildType[i]>=0){
				text="Lv. "+this.mm.user.getFamilyData().familyInfoBean.getFacilityLevel(buildType[i])+"  "+Lan.family[28][i];
			}
			else{
				if(i==0){
					text="Lv. "+famLv+"  "+Lan.family[28][i];
				}else{
					text=Lan.family[28][i];
				}
			}
			
			// The nine-patch is stretched to the text width plus 60 px padding and to the height
			// of the label area.
			float txtW=this.mm.font.getWidth(text)+60;
			this.familyMap.getAction(0).getFrame(0).paintNinePatch(g, nameArea[i].centerX(), nameArea[i].centerY(), txtW, nameArea[i].height);
			this.mm.font.drawBorderedStringWidthGradual(g, text, nameArea[i].centerX(), nameArea[i].centerY(), 3, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
			// Any exception while scanning the records is swallowed so the rest of the labels
			// still paint.
			try{
				for(int j=0;j<this.mm.user.facilityRecords.size();j++){
					FacilityRecordBean facRec=this.mm.user.facilityRecords.get(j);
					if(facRec.facilityType==buildType[i] && facRec.isFinished(UserBean.getCurrTimeMM())){
						// Badge sits at the label's right edge, 20 px above its centre, at 0.6
						// scale; the break keeps it to one badge per label.
						this.tab.getAction(2).getFrame(0).paintFrame(g, nameArea[i].centerX()+txtW/2-10, nameArea[i].centerY()-20, 0, true, 0.6f, 0.6f);
						break;
					}
				}
			}catch(Exception e){}
		}
		
	}
	
	@Override
	public void pointerDragged(float x, float y, int pointer) {
		
	}

	/**
	 * Checked in a fixed order and the first hit wins, so where areas overlap the earlier check
	 * takes the press.
	 */
	@Override
	public void pointerPressed(float x, float y, int pointer) {
		
		
		if(buildingArea[FBUILDING_MAIN].contains(x, y)){
			buildingMainPressed=true;
			return;
		}
		
		if(buildingArea[FBUILDING_POTION].contains(x, y)){
			buildingPotionPressed=true;
			return;
		}
		
		if(buildingArea[FBUILDING_INGRE].contains(x, y)){
			buildingIngrePressed=true;
			return;
		}
		
		if(buildingArea[FBUILDING_STAFF].contains(x, y)){
			buildingStaffPressed=true;
			return;
		}
		
		if(buildingArea[FBUILDING_WISH].contains(x, y)){
			buildingWishPressed=true;
			return;
		}
		
		if(buildingArea[FBUILDING_LOTTERY].contains(x, y)){
			lotteryPressed=true;
			return;
		}
		
		if(buildingArea[FBUILDING_DONATE].contains(x, y)){
			donatePressed=true;
			return;
		}
		
		if(buildingArea[FBUILDING_EXPBOOK].contains(x, y)){
			buildingExpBookPressed=true;
			return;
		}
		
		if(buildingArea[FBUILDING_SHOP].contains(x, y)){
			shopPressed=true;
			return;
		}
		
		if(buildingArea[FBUILDING_STORAGE].contains(x, y)){
			storagePressed=true;
			return;
		}
		
		if(buildingArea[FBUILDING_KITCHEN].contains(x, y)){
			kitchenPresesed=true;
			return;
		}
		
	}

	@Override
	public void pointerReleased(float x, float y, int pointer) {
		// A release more than 20 px from the press on either axis is a drag, e.g. press (100,100)
		// and release (115,130) gives dy=30, so nothing opens.
		if ((Math.abs(Global.HUDpressX - Global.HUDReleasedX) > 20) || (Math.abs(Global.HUDpressY - Global.HUDReleasedY) > 20)) {
			return;
		}
		
		// The release must be in the same building as the press, so a press that starts elsewhere
		// and ends on a building opens nothing.
		if(this.buildingArea[FBUILDING_MAIN].contains(x, y) && buildingMainPressed){
			showFamilyHall();
		}
		else if(this.buildingArea[FBUILDING_POTION].contains(x, y) && buildingPotionPressed){
			showPotionDialog();
		}
		else if(this.buildingArea[FBUILDING_INGRE].contains(x, y) && buildingIngrePressed){
			showIngreDialog();
		}
		else if(this.buildingArea[FBUILDING_STAFF].contains(x, y) && buildingStaffPressed){
			showTrainingDialog();
		}
		else if(this.buildingArea[FBUILDING_EXPBOOK].contains(x, y) && buildingExpBookPressed){
			showExpBookDialog();
		}
		else if(this.buildingArea[FBUILDING_WISH].contains(x, y) && buildingWishPressed){
			showFamilyWishDialog();
		}
		else if(this.buildingArea[FBUILDING_LOTTERY].contains(x, y) && lotteryPressed){
			showLotteryDialog();
		}
		else if(this.buildingArea[FBUILDING_DONATE].contains(x, y) && donatePressed){
			showFamilyDonateDialog();
		}
		else if(this.buildingArea[FBUILDING_SHOP].contains(x, y) && shopPressed){
			showFamilyShop();
		}
		else if(this.buildingArea[FBUILDING_STORAGE].contains(x, y) && storagePressed){
			if(this.dialog.getActionSum() > 60){
				// Opens the dialog only when the request reports 0. postRunnable defers adding the
				// dialog to the game loop thread.
				mm.client.getFamilyStorage(new Callback(){

					@Override
					public void callback(final int result) {
						
						if(result != 0)return;
						Gdx.app.postRunnable(new Runnable(){

							@Override
							public void run() {
								MGC2MapManager
								.addNotification(new FamilyStorageDialog(mm));
							}});
					}});
				
			}
		}
		else if(this.buildingArea[FBUILDING_KITCHEN].contains(x, y) && kitchenPresesed){
			if(this.dialog.getActionSum() > 60){
				mm.client.getFamilyMenuStatus(new Callback(){

					@Override
					public void callback(final int result) {
						
						if(result != 0)return;
						Gdx.app.postRunnable(new Runnable(){

							@Override
							public void run() {
								MGC2MapManager
								.addNotification(new FamilyKitchenDialog(mm));
							}});
					}});
				
			}
		}
		
		// Cleared after every counted release so the next tap starts with no building selected.
		this.buildingMainPressed=false;
		this.buildingPotionPressed=false;
		this.buildingIngrePressed=false;
		this.buildingStaffPressed=false;
		this.buildingWishPressed=false;
		this.buildingExpBookPressed=false;
		this.lotteryPressed=false;
		this.donatePressed=false;
		this.storagePressed=false;
		this.shopPressed=false;
		
		this.kitchenPresesed=false;
	}

	/**
	 * Does nothing if the family data comes back null. Otherwise, under the loading screen, it
	 * frees this map and hands the manager the new map type, background, state and fetched data.
	 */
	public void showFamilyHall(){
		mm.client.getOwnFamilyData(new Callback() {
			
			@Override
			public void callback(Object obj) {
				if(obj==null)return;
				final FamilyGameData fData=(FamilyGameData) obj;
				mm.showLoading(new Callback() {
					
					@Override
					public void callback(int value) {
						FamilyWorldMap.this.clear();
						mm.setCurrentMapType(3);
						mm.setBackgroundId(1);
						mm.setState(38);
						MGC2Game.instance.mm.initFamilyData(fData, true);
						mm.hideLoading();
					}
				});

			}
		});
	}
	
	/**
	 * Inverse of the stage scale, never below 1, e.g. scale 2 gives 0.5 so 1 is returned, and
	 * scale 0.5 gives 2.
	 */
	public float getWorldScale() {
		float o=1/StageApplicationAdapter.instance.scale;
		if (o < 1) {
			return 1.f;
		}
		return o;
	}

	/**
	 * The first call only requests the rank list and shows nothing; later calls show the cached
	 * dialog once the list is loaded.
	 */
	public void showFamilyRankList() {
		if (!mm.familyListDialog.listInited()) {
			mm.client.getFamilyRank(0, 10, true);
		} else {
			mm.familyListDialog.setVisible(true);
			MGC2MapManager.addNotification(mm.familyListDialog);
		}
	}
	
	public void showLotteryDialog(){
		// The reply is cast to the lottery status response, and its winner and sums refresh the
		// shared lottery panel before it is shown.
		mm.client.getLotteryStatus(new Callback(){

			@Override
			public void callback(final Object obj) {
				Gdx.app.postRunnable(new Runnable(){

					@Override
					public void run() {
						FamilyGetLotteryStatusResponse res=(FamilyGetLotteryStatusResponse) obj;
						mm.familyLucky.refreState(res.winner, res.mySum, res.winnerPaySum);
						mm.familyLucky.setVisible(true);
						MGC2MapManager.addNotification(mm.familyLucky);
					}});
				
			}});
	}
	
	public void showExpBookDialog(){
		// Each tap builds and queues a new dialog instance, and the dialogs below do the same; the
		// shop instead reuses the manager's shared dialog.
		FamilyExpBookDialog dialog = new FamilyExpBookDialog();
		MGC2MapManager.addNotification(dialog);
	}
	
	public void showTrainingDialog(){
		FamilyTrainingDialog dialog = new FamilyTrainingDialog();
		MGC2MapManager.addNotification(dialog);
	}
	
	public void showFamilyShop(){
		mm.familyMysticShopDialog.setVisible(true);
		MGC2MapManager.addNotification(mm.familyMysticShopDialog);
	}
	
	public void showIngreDialog(){
		FamilyIngredientsDialog dialog = new FamilyIngredientsDialog();
		MGC2MapManager.addNotification(dialog);
	}
	
	public void showPotionDialog(){
		FamilyPowerDialog dialog = new FamilyPowerDialog();
		MGC2MapManager.addNotification(dialog);
	}
	
	public void showFamilyWishDialog(){
		FamilyWishDialog dialog = new FamilyWishDialog();
		MGC2MapManager.addNotification(dialog);
	}
	
	public void showFamilyDonateDialog(){
		FamilyDonateDialog dialog = new FamilyDonateDialog();
		MGC2MapManager.addNotification(dialog);
	}
	
	@Override
	public void paintHUD(Graphics g) {
		
	}

	@Override
	public void HUDPointerPressed(float x, float y, int pointer) {
		
	}

	@Override
	public void HUDPointerDragged(float x, float y, int pointer) {
		
	}

	@Override
	public void HUDPointerReleased(float x, float y, int pointer) {
		
	}
	
	/**
	 * Static, so it is shared by all instances and by every init/clear cycle.
	 */
	public static ArrayList<AbstractPanel> notifications=new ArrayList<AbstractPanel>();
	
}
