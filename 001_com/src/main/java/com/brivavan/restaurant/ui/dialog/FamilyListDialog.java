/*
 * Shows a family browser with a name input box, a search button, a create button that appears only
 * while the user is in no family, a close button, and a FamilyList. The list is built by setData
 * or addData, which callers run once data arrives, and paint dereferences familyList, so one of
 * them must run first. On release, search either sends a name query and marks searchData, or with
 * an empty box restores the user's own familyBeans. The input box opens the platform text input,
 * and its callback stores the typed name. When a release leaves the list past its lower limit and
 * no search is active, the next page of families is requested.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.FamilyInfoBean;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.impl.FamilyList;

import java.util.ArrayList;

public class FamilyListDialog extends Notification {

	private MGC2MapManager mapManager;
	private Playerr anim;
	private CollisionArea[] areas;

	public FamilyList familyList;
	private ArrayList<FamilyInfoBean> familyInfoBeans;
	private String strFamilyName = "";
	private boolean inputPressed;
	private boolean listInited;
	private boolean closePressed = false;
	public boolean searchData;

	private ArrayList<Integer> myRequests;


	private boolean seachPressed = false;
    private boolean createPressed = false;

	/**
	 * Each call builds a new FamilyList and replaces the previous one. The list sits 20 units
	 * below the top of areas[5] and is 40 units shorter and 5 narrower, so a 300-tall area gives a
	 * 260-tall list.
	 */
	public void setData(ArrayList<FamilyInfoBean> familyBeans, ArrayList<Integer> requestList) {
		familyInfoBeans = familyBeans;
		myRequests = requestList;
		CollisionArea listArea = new CollisionArea(areas[5].x,areas[5].y+20, areas[5].width-5,areas[5].height-40);
		familyList = new FamilyList(listArea,familyBeans, requestList);
		familyList.initData();
		listInited = true;
	}

	
	

	@Override
	public void setVisible(boolean b) {
		// Showing the dialog clears a pending search flag, so listInited can report true again.
		super.setVisible(b);
		if(b) searchData = false;
	}

	public boolean listInited(){
		// Returns true only after setData has run and while no search request is outstanding.
		return listInited && !searchData;
	}
	
	public void addData(ArrayList<FamilyInfoBean> familyBeans, ArrayList<Integer> requestList) {
        // The first batch goes through setData to create the list, and later batches are appended
        // to it.
        if (familyList == null) {
            setData(familyBeans, requestList);
        } else {
          familyList.addData(familyBeans,requestList);
        }
       
		
	}

	public FamilyListDialog(MGC2MapManager mapManager) {
		this.mapManager = mapManager;
		 anim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
	    areas = anim.getAction(0).getFrame(0).getReformedCollisionAreas();

		
		
	}

	
	
	@Override
	public void paint(Graphics g, float transX, float transY) {
		super.paint(g, transX, transY);

		this.mapManager.dialog.getAction(1).getFrame(2).paintNinePatch(g, areas[6]);
		this.mapManager.dialog.getAction(1).getFrame(13).paintNinePatch(g, areas[5]);
		anim.getAction(1).getFrame(0).paintFrame(g, areas[1], closePressed ? 0.9f : 1f);

		// Frame 1 is the pressed look and frame 0 the normal look.
		mapManager.button.getAction(42).getFrame(seachPressed ? 1 : 0).paintFrame(g, areas[3]);
		
		
		float len = mapManager.font.getWidth(Lan.family[0][0]);
		float lenLimit = areas[3].width-20;
		// A label wider than its button minus 20 units is scaled down to fit. A 200-wide label on
		// a 150-wide button gets scale 130/200 = 0.65.
		if(len > lenLimit){
			this.mapManager.font.setScale(lenLimit/len);
		}
		// The label is lifted 6 units normally and 2 when pressed, so it moves down with the
		// pressed button.
		this.mapManager.font.drawBorderedStringWidth(g, Lan.family[0][0], areas[3].centerX(), areas[3].centerY() + (seachPressed ? -2 : -6), 3, 0x138200,
				0xFFFFFF,  2);
		
		
		
		// The create button is drawn, and in pointerPressed armed, only while the user has no
		// family.
		if(!mapManager.user.isInFamily()){
			mapManager.button.getAction(9).getFrame(createPressed ? 1 : 0).paintFrame(g, areas[4]);
			this.mapManager.font.setSize(32);
			len = mapManager.font.getWidth(Lan.family[0][1]);
			lenLimit = areas[4].width-20;
			if(len > lenLimit){
				this.mapManager.font.setScale(lenLimit/len);
			}
			this.mapManager.font.drawBorderedStringWidth(g, Lan.family[0][1], areas[4].centerX(), areas[4].centerY() + (createPressed ? -4 : -10), 3, 0x935400,
					0xFFFFFF, 2);
		}
		
		mapManager.dialog.getAction(1).getFrame(48).paintNinePatch(g, areas[2].centerX(),areas[2].centerY(),areas[2].width, areas[2].height, 20, 20);
		this.mapManager.font.setSize(24);
		// An empty box shows the grey placeholder. Otherwise the typed name is drawn in black,
		// then white is restored with the current alpha kept.
		if(strFamilyName.equals("")){
			len = mapManager.font.getWidth(Lan.family[0][2]);
			lenLimit = areas[2].width-20;
			if(len > lenLimit){
				this.mapManager.font.setScale(lenLimit/len);
			}
			this.mapManager.font.drawString(g, Lan.family[0][2], areas[2].x+10, areas[2].centerY() - 8,  20,0x656565);
		} else{
			g.setColor(0, g.a);
			len = mapManager.font.getWidth(strFamilyName);
			lenLimit = areas[2].width-20;
			if(len > lenLimit){
				this.mapManager.font.setScale(lenLimit/len);
			}
			this.mapManager.font.drawString(g, strFamilyName, areas[2].x+10, areas[2].centerY() - 8,  20);
			g.setColor(1f, 1f, 1f, g.a);
		}

		familyList.paint(g, transX, transY);

		if (!isHiding()) {
			this.mapManager.font.setSize(32);
			this.mapManager.font.drawBorderedStringWidthGradual(g, Lan.family[0][3], areas[0].x, areas[0].centerY() + transY, 6, 0x5A0808,
					0xFFFD00, 0xFF7900, 3, true);
		}
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		if (areas[5].contains(x, y)) {
			familyList.pointerDragged(x, y);
		}
		return super.pointerDragged(x, y);
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// These are separate ifs, so one press can arm several buttons whose areas overlap, and
		// the list also sees presses inside areas[5].
		if (areas[1].contains(x, y)) {
			closePressed = true;
		}
		if (areas[2].contains(x, y)) {
			inputPressed = true;
		}
		if (areas[3].contains(x, y)) {
			seachPressed = true;
		}
		if (areas[4].contains(x, y) && !mapManager.user.isInFamily()) {
			createPressed = true;
		}
		if (areas[5].contains(x, y)) {
			familyList.pointerPressed(x, y);
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {

		if (areas[1].contains(x, y) && closePressed) {
			hide(false);
		}
		if (areas[3].contains(x, y) && seachPressed) {
			// A non-empty name sends a search, marks searchData and empties the box. An empty box
			// ends search mode and rebuilds the list of the dialog held by the map manager from
			// the user's familyBeans and the stored requests.
			if(!strFamilyName.equals("")){
				searchData = true;
				MGC2Client.instance.SendSeachFamily(strFamilyName, null);
				strFamilyName = "";
			} else{
				searchData = false;
				mapManager.familyListDialog.setData(mapManager.user.familyBeans, myRequests);
			}
		}
		if (areas[4].contains(x, y)) {
			if(createPressed){
				MGC2MapManager.addNotification(new FamilyCreateDialog(mapManager, this));
			}
			
		}
		if (areas[2].contains(x, y)) {
			if(inputPressed){
				MGC2Main.instance.handler.showInput(Lan.family[0][1], strFamilyName, new Callback() {
					@Override
					public void callback(Object value) {
						// A null result leaves the current text unchanged.
						if (value != null) {
							strFamilyName = value.toString();
						}
					}
				});
			}
		}

		// exceedDownLimit is read only after the list has handled this release.
		familyList.pointerReleased(x, y);
		
		// Paging is skipped while search results are shown, so they are not mixed with the next
		// page of the general list.
		if (familyList.exceedDownLimit && !searchData) {
			mapManager.client.getNextFamilyPage(10);
		}
		// All press flags are cleared on every release, whatever area it landed in.
		inputPressed = false;
		createPressed = false;
		seachPressed = false;
		closePressed = false;
		return super.pointerReleased(x, y);
	}

	@Override
	public void clear() {
		super.clear();
		if (anim != null) {
			anim.clear();
		}
		if (areas != null) {
			areas = null;
		}
		if (familyList != null) {
			familyList.clear();
		}
	}

}
