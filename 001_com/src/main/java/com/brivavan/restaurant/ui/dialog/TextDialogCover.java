/*
 * Modal dialog that wraps a text into lines, shows them in a scrollable list, and offers one or
 * two buttons that report to the callback: 10 for the first option and 11 for the second.
 * showTextDialog builds the dialog and queues it inside Gdx.app.postRunnable. Holding the first
 * button for more than five seconds clears MGC2Cover.forceUpdate and reports 11 instead. When
 * options has any length other than 1 or 2, no buttons are drawn or accepted.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.freetype.FairyFont;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2Cover;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class TextDialogCover extends Notification {
	
	private boolean okPressed;
	private boolean cancelPressed;
	private boolean listPressed;
	public String content;
	
	/**
	 * Wrap width in pixels; lines are cut at 990 - 36 = 954.
	 */
	private static final int contentLength = 990;
	public ArrayList<String> lines;
	public Playerr anim;
	public CollisionArea[] area;
	public TextList list;
	private FairyFont font;
	public String[] options;
	public Playerr button;
	
	public TextDialogCover(FairyFont font,int fontSize,String content,String... options) {
		this.content = content;
		this.options = options;
		this.font = font;
		// The size must be set before measuring and cutting lines, because both use the font's
		// current size. The font stays at this size afterwards.
		font.setSize(fontSize);
		int contentLength = (int) font.getWidth(content);
		int pages = contentLength/TextDialogCover.contentLength;
		int loi = contentLength%TextDialogCover.contentLength;

		lines = font.cutLine(content, TextDialogCover.contentLength-36, true);
		

		anim = new Playerr(Sys.spriteRoot + "UI_Cover"+MGC2MapManager.getLanResStr(), true, true, true);
		area = anim.getAction(0).getFrame(5).getReformedCollisionAreas();
		
		button = new Playerr(Sys.spriteRoot + "UI_Buttons", true, true);
		
		// The text list uses area[5] passed through bigger(-36, -36).
		list = new TextList(area[5].bigger(-36, -36),lines,fontSize);

		appear = smallPanel;
	}

	/**
	 * Creation and queuing run inside Gdx.app.postRunnable, on the application thread, rather than
	 * on the caller's thread.
	 */
	public static void showTextDialog(final Callback callback,final int fontSize, final String content,final String... options){
		Gdx.app.postRunnable(new Runnable() {
			
			@Override
			public void run() {
				TextDialogCover dialog = new TextDialogCover(MGC2MapManager.instance.font, fontSize, content, options);
				dialog.setCallback(callback);
				MGC2MapManager.addNotification(dialog);
			}
		});
	}
	
	@Override
	public void paint(Graphics g, float cx, float cy) {
		super.paint(g, cx, cy);
		anim.getAction(1).getFrame(1).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(6).paintNinePatch(g, area[1]);
		anim.getAction(1).getFrame(7).paintNinePatch(g, area[5]);
		
		// The lines are drawn in grey; white is restored afterwards for the buttons.
		g.setColor(0x444444,g.a);
		list.paint(g, 0, 0);
		g.setColor(0xFFFFFF,g.a);
		
		// A single option uses area[4]; two options use area[2] and area[3]. Labels sit 40px right
		// of the button centre and rise 8px when not pressed.
		if(options.length==1){
			button.getAction(24).frames[okPressed?1:0].paintFrame(g, area[4]);
			font.setSize(28);
			font.drawBorderedStringWidth(g, options[0], area[4].centerX()+40, area[4].centerY()+(okPressed?0:-8), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xFFFFFF,2);
		}else if(options.length==2){
			button.getAction(24).frames[okPressed?1:0].paintFrame(g, area[2]);
			button.getAction(25).frames[cancelPressed?1:0].paintFrame(g, area[3]);

			font.setSize(28);
			font.drawBorderedStringWidth(g, options[0],area[2].centerX()+40,area[2].centerY()+(okPressed?0:-8),Graphics.HCENTER|Graphics.VCENTER,0x138200, 0xFFFFFF,2);
			font.drawBorderedStringWidth(g, options[1],area[3].centerX()+40,area[3].centerY()+(cancelPressed?0:-8),Graphics.HCENTER|Graphics.VCENTER,0xD72020, 0xFFFFFF,2);
		}
		
		// holding OK for more than 5 seconds cancels the forced update
		if(pressOKTime>0&&System.currentTimeMillis()-pressOKTime>5000&&okPressed){
			// The cancel-update hold is checked during paint, so it fires while the finger is
			// still down. Zeroing pressOKTime keeps it from firing again.
			pressOKTime = 0;
			MGC2Cover.forceUpdate = false;
			ToastMessage.showToast("cancel update!");
			if(callback!=null) callback.callback(11);
			if(MGC2MapManager.instance!=null) MGC2MapManager.instance.setActionTriggered();
			hide(true);
		}
		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (button != null) {
			button.clear();
			button = null;
		}
	}
	
	/**
	 * Set only when the first button is pressed; paint uses it to time the hold.
	 */
	private long pressOKTime;
	@Override
	public boolean pointerPressed(float x, float y) {
		if(options.length==1){
			if(area[4].contains(x, y)){
				okPressed = true;
				SoundPlayer.play("btn_bubble2");
				pressOKTime = System.currentTimeMillis();
			}
		}else if(options.length==2){
			if(area[2].contains(x, y)){
				okPressed = true;
				SoundPlayer.play("btn_bubble2");
				pressOKTime = System.currentTimeMillis();
			}else if(area[3].contains(x, y)){
				cancelPressed = true;
				SoundPlayer.play("btn_bubble2");
			}
		}
		// The list press is tested separately from the buttons, so a press can set both.
		if(area[5].contains(x, y)){
			listPressed = true;
		}
		if(listPressed){
			list.pointerPressed(x, y);
		}
		return super.pointerPressed(x, y);
	}
	
	@Override
	public boolean pointerReleased(float x, float y) {
		// Release must land on the same button that was pressed. Each path reports its code, marks
		// the action as triggered on the map manager if one exists, and hides the dialog.
		if(options.length==1){
			if(okPressed&&area[4].contains(x, y)){
				if(callback!=null) callback.callback(10);
				if(MGC2MapManager.instance!=null) MGC2MapManager.instance.setActionTriggered();
				hide(true);
			}
		}else if(options.length==2){
			if(okPressed&&area[2].contains(x, y)){
				if(callback!=null) callback.callback(10);
				if(MGC2MapManager.instance!=null) MGC2MapManager.instance.setActionTriggered();
				hide(true);
			}else if(cancelPressed&&area[3].contains(x, y)){
				if(callback!=null) callback.callback(11);
				if(MGC2MapManager.instance!=null) MGC2MapManager.instance.setActionTriggered();
				hide(true);
			}
		}
		if(listPressed){
			list.pointerReleased(x, y);
		}
		
		// The flags reset on every release, so a drag off a button cancels it.
		okPressed = false;
		cancelPressed = false;
		listPressed = false;
		return super.pointerReleased(x, y);
	}
	
	@Override
	public boolean pointerDragged(float x, float y) {
		if(listPressed){
			list.pointerDragged(x, y);
		}
		return super.pointerDragged(x, y);
	}
	
	public class TextList extends List {
		private ArrayList<String> lines;
		public float itemWidth,itemHeight;
		public int fontSize;
		
		public TextList(CollisionArea area, ArrayList<String> lines,int fontSize) {
			super(area);
			this.itemWidth = area.width;
			this.fontSize = fontSize;
			// Each line's height is the font size plus 3; size 24 gives 27.
			this.itemHeight = fontSize+3;
			this.lines = lines;
			
			// Called once from the constructor. initData appends to items without clearing them,
			// so a second call would duplicate the lines.
			initData();
		}

		@Override
		public void initData() {
			for(int i=0;i<lines.size();i++){
				TextListItem item = new TextListItem();
				item.content = lines.get(i);
				item.itemSize = itemHeight;
				items.add(item);
			}
			
			this.setListItems(items, itemHeight, 1, true);
		}

		class TextListItem extends ListItem {
			public String content;
			
			@Override
			public void drawItem(Graphics g, float cx, float cy) {
				super.drawItem(g, cx, cy);
				
				font.setSize(fontSize);
				// cx and cy are the item centre, so half the width and half the height are
				// subtracted to reach the top-left corner. "#444444" is prepended to the line
				// before drawing.
				font.drawStringWithColor(g, "#444444"+content, cx-itemWidth*0.5f, cy-itemHeight*0.5f, Graphics.LEFT | Graphics.TOP, 99999);
			}

			@Override
			public void clear() {
				
			}
			
		}
	}
}
