/*
 * A piece of vending furniture that draws itself facing one of two ways, plus a bubble tracking a
 * staff work request or an active work shift. setWorkRecord starts a shift: it places a Seller
 * sprite beside the stand, records the start time and loads the requester's avatar. draw shows a
 * countdown from that time. On the owner's own map, draw also sends the Seller away once the shift
 * has run out. finishWork drops the record, the avatar and the Seller. Effect animations sit in a
 * back list and a front list; step advances them and drops finished ones, and draw paints them
 * under and over everything else.
 */
package com.brivavan.restaurant.map.obj.furniture;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.PlayerCallback;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.WorkRecord;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.effect.Animation;
import com.brivavan.restaurant.effect.BaseBullet;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.person.Seller;
import com.brivavan.restaurant.shader.Shaders;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.Avatar;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;

public class Vending extends Furniture {
	/**
	 * Values for workType: a request counts down 24 hours from friendRequestTime, a working shift
	 * 4 hours.
	 */
	public static final int WORK_TYPE_REQUESTING = 0;
	public static final int WORK_TYPE_WORKING = 1;
	
	/**
	 * Start timestamp in milliseconds for both countdowns; setWorkRecord copies it from
	 * record.time.
	 */
	public long friendRequestTime;
	public int workType;// 该摊位摆摊类型
	public Seller worker;// 摆摊staff
	public WorkRecord record;
	public ArrayList<BaseBullet> animsBack = new ArrayList<BaseBullet>();
	public ArrayList<BaseBullet> animsFront = new ArrayList<BaseBullet>();
	
	/**
	 * Static, so it is shared by every Vending. In design modes 1 and 2, each draw resets it to
	 * false, and it is set true only on the branches that show a working countdown.
	 */
	public static boolean couldBuyItem = false;

	/**
	 * Starts facing direction 3; type 10 is the value draw checks on the selected furniture to dim
	 * this stand.
	 */
	public Vending(MGC2MapManager mm, Map map) {
		super(mm, map);
		anim = new Playerr(Sys.spriteRoot + "Obj_Vending", true, true, Global.spriteAntiAlias, Statics.useBuffer);
		direct = 3;
		type = 10;
		setHeight(208);
		bubbleHeight = 60;
	}

	@Override
	public void updateArea() {
		// direct % 2 picks the frame draw uses: direction 3 gives frame 1 and direction 0 gives
		// frame 0. The frame rectangle is moved to world position.
		Rectangle rect = anim.getAction(id).frames[direct % 2].getRectangle().getRectangle().translate(x, y);
		// Corners go (x,y), (x,bottom), (right,bottom), (right,y), so the collision polygon is
		// just the frame rectangle.
		float[] vertices = new float[] { rect.x, rect.y, rect.x, rect.bottom(), rect.right(), rect.bottom(), rect.right(), rect.y };
		area.setVertices(vertices);
		this.rect.set(area.getBoundingRectangle());
	}

	@Override
	public void draw(Graphics g) {
		// Back effects are painted before the furniture, at offset 0,0, so their own stored
		// coordinates are used.
		for(int i = 0; i < animsBack.size(); i++){
			BaseBullet anim = animsBack.get(i);
			
			anim.paint(g, 0, 0);
		}
		// In manager states 100 and 101, the stand is snapped to the map's vending tile every
		// frame, so it cannot drift from that spot.
		if (map.mm.state == 101 || map.mm.state == 100) {
			setTile(map.getVendingTileX(), map.getVendingTileY());
		}
		if (MGC2MapManager.designMode == 1|| MGC2MapManager.designMode==2) {
			// Saves the alpha because the dimming below changes it; it is restored after the
			// sprite is drawn.
			float a = g.a;
			super.draw(g);
			if ((mm.state == 101 || mm.state == 100) && MGC2MapManager.instance.mapType == 1) {
				if (mm.selectedFurniture != null && mm.selectedFurniture.type == 10) {
					g.setAlpha(0.2F);
				}
			}
			// Only directions 3 and 0 have a frame; any other direction paints no sprite.
			if (direct == 3) {
				anim.getAction(id).frames[1].paintFrame(g, x, y);
			} else if (direct == 0) {
				anim.getAction(id).frames[0].paintFrame(g, x, y);
			}
			// On map type 2, an extra frame from action 23 of mm.fg is drawn 180 px above tile
			// (17,17). The action-count check makes sure index 23 exists.
			if (mm.mapType == 2) {
				float ox = map.getPaintX(17, 17) + map.getMapOffX();
				float oy = map.getPaintY(17, 17) + map.getMapOffY();
				oy += -180;
				if (mm.fg.getActionSum() > 23) {
					mm.fg.getAction(23).frames[1].paintFrame(g, ox, oy);
				}
			}
			g.setAlpha(a);
			couldBuyItem=false;
			// When visiting a system account, the bubble fields are left as they were and nothing
			// is drawn.
			if(mm.visitOthers){
				if (!UserBean.isSystemAccouunt(mm.visit.getUserId())) {
					// Bubble offset from the tile count, e.g. 3 tiles give (3-1)*60*0.5 = 60 px to
					// the left.
					float halfWidth = (tileSpace.length - 1) * 60 * 0.5f;
					if (handled) {
						showBubble = true;
						bubbleType = 110;
						float scale = getWorldScale();
						CollisionArea[] area = bubble.getAction(1).getFrame(5).collides;
						Frame frame = bubble.getAction(2).getFrame(2 + mm.user.getGender());// 走进看的是自己的性别
						// Every bubble element sits at the bubble top (y - height - bubbleHeight)
						// plus the scaled centre of a collision area. Area 0 holds the avatar,
						// area 1 the countdown and area 2 the label.
						frame.paintFrame(g, x - halfWidth, y - height - bubbleHeight + area[0].centerY() * scale, 0, true, scale, scale);
						if (avatar != null) {
							if (avatar.getImage() != null) {
								g.drawImage(avatar.getImage(), x - halfWidth, y - height - bubbleHeight + area[0].centerY() * scale, 77 * scale, 77 * scale, 3);
							} else if (avatar.loadingAvatar()) {
								Frame loadingFrame = bubble.getAction(3).getFrame(0);
								// The fourth argument rises by 45 for every 15 main-loop ticks,
								// e.g. tick 47 gives 3*45 = 135.
								loadingFrame.paintFrame(g, x - halfWidth, y - height - bubbleHeight + area[0].centerY() * scale, (long) (Global.MAIN_LOOP_N / 15) * 45, true, scale, scale);
							}
						}
						bubble.getAction(1).getFrame(5).paintFrame(g, x - halfWidth, y - height - bubbleHeight, 0, true, scale, scale);
						mm.font.setSize(20);
						mm.font.setScale(scale);
						if (workType == WORK_TYPE_REQUESTING) {
							// 86400000 ms is 24 hours. Once the deadline passes, the value goes
							// negative and is still handed to the formatter.
							long waitTime = friendRequestTime + 86400000L - UserBean.getCurrTimeMM();
							mm.font.drawBorderedStringRGBA(g, "" + Tool.mmToTimeHHMM_HM(waitTime, false), x - halfWidth, y - height - bubbleHeight + area[1].centerY() * scale, 3, 0x44000000, 0xFFFFFF);
							mm.font.setSize(16);
							mm.font.setScale(scale);
							mm.font.drawString(g, Lan.friends[7][0], x - halfWidth, y - height - bubbleHeight + area[2].centerY() * scale, 3, 0xFFFFFF);
						} else if (workType == WORK_TYPE_WORKING) {// 正在打工
							couldBuyItem = true;
							// 14400000 ms is 4 hours. In this visiting branch, couldBuyItem turns
							// on even after the time has run out.
							long waitTime = (friendRequestTime + 14400000L - UserBean.getCurrTimeMM());
							mm.font.drawBorderedStringRGBA(g, "" + Tool.mmToTimeHHMM_HM(waitTime, false), x - halfWidth, y - height - bubbleHeight + area[1].centerY() * scale, 3, 0x44000000, 0xFFFFFF);
							mm.font.setSize(16);
							mm.font.setScale(scale);
							mm.font.drawString(g, Lan.friends[7][1], x - halfWidth, y - height - bubbleHeight + area[2].centerY() * scale, 3, 0xFFFFFF);
						}
					} else if (mm.visit.couldRequestWork()) {
						showBubble = true;
						bubbleType = 5;
						float scale = getWorldScale();
						float qScaleX = 1.0f, qScaleY = 1.0f;
						if (!handleBubble.isEnd()) {
							handleBubble.setScale(scale);
							handleBubble.paint(g, x - halfWidth, y - height - bubbleHeight);
							qScaleX = handleBubble.getCurrFrame().moduleScaleX[0];
							qScaleY = handleBubble.getCurrFrame().moduleScaleY[0];
							handleBubble.playAction();
						} else {
							// After the pop-in ends, the last frame of the current action is held.
							handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x - halfWidth, y - height - bubbleHeight, 0, true, scale, scale);
						}
						bubble.getAction(0).getFrame(5).paintFrame(g, x - halfWidth, y - height - bubbleHeight, 0, true, scale * qScaleX, scale * qScaleY);
					} else {
						showBubble = false;
						bubbleType = -1;
					}
				}
			}else{
				if(mm.showBubble){
					float halfWidth = (tileSpace.length - 1) * 60 * 0.5f;
					if (handled) {
						showBubble = true;
						bubbleType = 110;
						float scale = getWorldScale();
						CollisionArea[] area = bubble.getAction(1).getFrame(5).collides;
						// remainTime stays 0 for any other workType, so such a stand never takes
						// the countdown branch below.
						long remainTime = 0;
						if (workType == WORK_TYPE_REQUESTING) {
							remainTime = (friendRequestTime + 86400000L - UserBean.getCurrTimeMM());
						} else if (workType == WORK_TYPE_WORKING) {// 正在打工
							remainTime = (friendRequestTime + 14400000L - UserBean.getCurrTimeMM());
						}
						
						if (workType == WORK_TYPE_REQUESTING) {
							Frame frame = bubble.getAction(2).getFrame(2 + mm.user.getGender());// 走进看的是自己的性别
							frame.paintFrame(g, x - halfWidth, y - height - bubbleHeight + area[0].centerY() * scale, 0, true, scale, scale);
							if (avatar != null) {
								if (avatar.getImage() != null) {
									g.drawImage(avatar.getImage(), x - halfWidth, y - height - bubbleHeight + area[0].centerY() * scale, 77 * scale, 77 * scale, 3);
								} else if (avatar.loadingAvatar()) {
									Frame loadingFrame = bubble.getAction(3).getFrame(0);
									loadingFrame.paintFrame(g, x - halfWidth, y - height - bubbleHeight + area[0].centerY() * scale, (long) (Global.MAIN_LOOP_N / 15) * 45, true, scale, scale);
								}
							}
							bubble.getAction(1).getFrame(5).paintFrame(g, x - halfWidth, y - height - bubbleHeight, 0, true, scale, scale);
							mm.font.setSize(20);
							mm.font.setScale(scale);
							
							mm.font.drawBorderedStringRGBA(g, "" + Tool.mmToTimeHHMM_HM(remainTime, false), x - halfWidth, y - height - bubbleHeight + area[1].centerY() * scale, 3, 0x44000000, 0xFFFFFF);
							mm.font.setSize(16);
							mm.font.setScale(scale);
							mm.font.drawString(g, Lan.friends[7][0], x - halfWidth, y - height - bubbleHeight + area[2].centerY() * scale, 3, 0xFFFFFF);
						} else {
							// A working stand shows the countdown only while time is left and the
							// Seller is still present. With time gone but a record kept, frame 4
							// is shown with no text.
							if(remainTime>0 && worker!=null){
								couldBuyItem = true;
								Frame frame = bubble.getAction(2).getFrame(2 + mm.user.getGender());// 走进看的是自己的性别
								frame.paintFrame(g, x - halfWidth, y - height - bubbleHeight + area[0].centerY() * scale, 0, true, scale, scale);
								if (avatar.getImage() != null) {
									g.drawImage(avatar.getImage(), x - halfWidth, y - height - bubbleHeight + area[0].centerY() * scale, 77 * scale, 77 * scale, 3);
								} else if (avatar.loadingAvatar()) {
									Frame loadingFrame = bubble.getAction(3).getFrame(0);
									loadingFrame.paintFrame(g, x - halfWidth, y - height - bubbleHeight + area[0].centerY() * scale, (long) (Global.MAIN_LOOP_N / 15) * 45, true, scale, scale);
								}
								bubble.getAction(1).getFrame(5).paintFrame(g, x - halfWidth, y - height - bubbleHeight, 0, true, scale, scale);
								mm.font.setSize(20);
								mm.font.setScale(scale);
								
								mm.font.drawBorderedStringRGBA(g, "" + Tool.mmToTimeHHMM_HM(remainTime, false), x - halfWidth, y - height - bubbleHeight + area[1].centerY() * scale, 3, 0x44000000, 0xFFFFFF);
								mm.font.setSize(16);
								mm.font.setScale(scale);
								mm.font.drawString(g, Lan.friends[7][workType == WORK_TYPE_REQUESTING ? 0 : 1], x - halfWidth, y - height - bubbleHeight + area[2].centerY() * scale,
										3, 0xFFFFFF);
							}else if(record!=null){// 打工结束，准备层领取
								Frame frame = bubble.getAction(2).getFrame(2 + mm.user.getGender());// 走进看的是自己的性别
								frame.paintFrame(g, x - halfWidth, y - height - bubbleHeight + area[0].centerY() * scale, 0, true, scale, scale);
								if (avatar.getImage() != null) {
									g.drawImage(avatar.getImage(), x - halfWidth, y - height - bubbleHeight + area[0].centerY() * scale, 77 * scale, 77 * scale, 3);
								} else if (avatar.loadingAvatar()) {
									Frame loadingFrame = bubble.getAction(3).getFrame(0);
									loadingFrame.paintFrame(g, x - halfWidth, y - height - bubbleHeight + area[0].centerY() * scale, (long) (Global.MAIN_LOOP_N / 15) * 45, true, scale, scale);
								}
								
								bubble.getAction(1).getFrame(4).paintFrame(g, x - halfWidth, y - height - bubbleHeight, 0, true, scale, scale);
							}
							// Fires only when time is strictly below zero; isWorkFinished already
							// counts zero as finished. worker is nulled at once so this runs a
							// single time, but the sprite stays on the map until the delayed event
							// removes it.
							if(remainTime<0 && worker!=null){
								worker.leaveMap();
								// A final copy is needed because the callback runs after the
								// worker field has been set to null.
								final Seller _worker = worker;
								worker.doService();
								worker.setActionIdModifiedByDirect(142, 1);
								//等会才移除
								worker.body.setFinishCallback(new PlayerCallback() {
									
									@Override
									public void callback() {
										_worker.setActionIdModifiedByDirect(75, 1);
										// When the leave action finishes, the Seller switches to
										// action 75. The delayed event then drops a spawn effect
										// at its spot and takes it off the map.
										DelayEvent event = new DelayEvent(24,3){
											@Override
											public void doAction() {
												Vending.this.addAnimationBack(Animation.newObject(Sys.spriteRoot + "Effects", 11, _worker.x, _worker.y));
												Vending.this.map.spriteManager.removePerson(_worker);
											}};
										mm.user.events.add(event);
									}
								});
								worker = null;
							}
						}
					}
				}
			}
		} else if (MGC2MapManager.designMode == 0) {
			// Design mode 0 draws the logic tile, and the sprite only at half alpha while
			// selected.
			drawLogicTile(g);
			if (selected) {
				float a = g.a;
				g.setAlpha(0.5f * a);
				if (direct == 3) {
					anim.getAction(id).frames[1].paintFrame(g, x, y);
				} else if (direct == 0) {
					anim.getAction(id).frames[0].paintFrame(g, x, y);
				}
				g.setAlpha(a);
			}
		}
		// Front effects are painted last, over the furniture and bubble.
		for(int i = 0; i < animsFront.size(); i++){
			BaseBullet anim = animsFront.get(i);
			
			anim.paint(g, 0, 0);
		}
	}
	
	/**
	 * Always measures the 4-hour working window, whatever workType holds, and counts exactly zero
	 * remaining as finished.
	 */
	public boolean isWorkFinished(){
		long remainTime = (friendRequestTime + 14400000L - UserBean.getCurrTimeMM());
		
		return remainTime<=0;
	}
	
	/**
	 * record must not be null, since its staff, time and sender are read. The Seller is put one
	 * tile left of the stand, facing direction 3, and added to the sprite manager. The stand is
	 * then marked handled and working, and the old avatar is cleared before the sender's avatar
	 * replaces it.
	 */
	public void setWorkRecord(WorkRecord record){
		this.record = record;
		
		StaffBean staffBean = new StaffBean();
		staffBean.setUserStaff(record.staff);
		worker = new Seller(mm, map, staffBean);
		worker.setTile(tileX-1, tileY);
		worker.setDirection(3);
		worker.setActionIdModifiedByDirect(14, -1);
		map.spriteManager.addPerson(worker);
		
		friendRequestTime = record.time;
		workType = WORK_TYPE_WORKING;
		handled = true;
		if(this.avatar != null){
			this.avatar.clear();
		}
		this.avatar = Avatar.getAvatar(record.from_user_id, 0, mm.user.tryGetModifyAvatarTime(record.from_user_id), 0, 2, true);
	}
	
	/**
	 * Leaves workType, handled and friendRequestTime unchanged; only the record, avatar and Seller
	 * are dropped.
	 */
	public void finishWork(){
		record = null;
		if(avatar!=null){
			avatar.clear();
			avatar = null;
		}
		if(worker!=null){
			map.spriteManager.removePerson(worker);
			worker = null;
		}
	}

	@Override
	public void drawSelect(Graphics g) {
		g.setShader(glowColor);
		// The local id picks the frame (1 for direction 3, otherwise 0), while this.id still picks
		// the action.
		int id = 0;
		if (direct == 3) {
			id = 1;
		} else if (direct == 0) {
			id = 0;
		}
		anim.getAction(this.id).frames[id].paintFrame(g, x - glowSize, y - glowSize);// 左上
		anim.getAction(this.id).frames[id].paintFrame(g, x - glowSize, y);// 左中
		anim.getAction(this.id).frames[id].paintFrame(g, x - glowSize, y + glowSize);// 左下
		anim.getAction(this.id).frames[id].paintFrame(g, x, y - glowSize);// 中上
		anim.getAction(this.id).frames[id].paintFrame(g, x, y + glowSize);// 中下
		anim.getAction(this.id).frames[id].paintFrame(g, x + glowSize, y - glowSize);// 右上
		anim.getAction(this.id).frames[id].paintFrame(g, x + glowSize, y);// 右中
		anim.getAction(this.id).frames[id].paintFrame(g, x + glowSize, y + glowSize);// 右下
		if (g.lastShader == null) {
			g.setShader(Shaders.defaultShader);
		} else {
			g.setShader(g.lastShader);
		}
		anim.getAction(this.id).frames[id].paintFrame(g, x, y);

	}

	@Override
	public void rotate() {
		if (direct == 3) {
			setDirection(0);
		} else if (direct == 0) {
			setDirection(3);
		}
	}
	
	@Override
	public boolean step() {
		for(int i = 0; i < animsBack.size(); i++){
			BaseBullet anim = animsBack.get(i);
			anim.logic();
			// i is stepped back after a removal so the entry that shifts into slot i is not
			// skipped, e.g. in [a,b] with a dead, b is checked next at index 0.
			if(anim.dead){
				animsBack.remove(i);
				i--;
			}
		}
		for(int i = 0; i < animsFront.size(); i++){
			BaseBullet anim = animsFront.get(i);
			anim.logic();
			if(anim.dead){
				animsFront.remove(i);
				i--;
			}
		}
		return super.step();
	}
	
	@Override
	public void clear() {
		// Each effect is cleared before the lists are emptied.
		super.clear();
		for(int i = 0; i < animsBack.size(); i++){
			animsBack.get(i).clear();
		}
		animsBack.clear();
		
		for(int i = 0; i < animsFront.size(); i++){
			animsFront.get(i).clear();
		}
		animsFront.clear();
	}
	
	/**
	 * Animations are stored as BaseBullet, so step and draw handle them only through logic, dead
	 * and paint.
	 */
	public void addAnimationFront(Animation anim){
		animsFront.add(anim);
	}
	
	public void addAnimationBack(Animation anim){
		animsBack.add(anim);
	}
}
