/*
 * Keeps a scrolling list of chat records: each record becomes one row whose height depends on its
 * wrapped text and its type, and each row paints itself and reacts to taps according to its type.
 * addRecord wraps a ChatRecordBean in a ChatListItem, sizes the row, keeps at most 200 rows and
 * scrolls to the end when needed. drawItem paints the avatar, bubble, name line, content and a
 * per-type action panel. It also finishes a long press that pointerPressed started, by appending
 * an @mention to mm.chatDialog.content. pointerReleased either opens the sender's info dialog or
 * runs the type's action through mm.client, then clears the press state. The rows share mm.font,
 * whose size is set again before each measured or drawn text because other draws change it.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.Action;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.ChatRecordBean;
import com.brivavan.moegirlcafe.bean.GoodsBean;
import com.brivavan.moegirlcafe.bean.StaffFlowerBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_VendingDef;
import com.brivavan.moegirlcafe.util.ServerTool;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.furniture.Decorate;
import com.brivavan.restaurant.ui.dialog.FriendMarketDialog;
import com.brivavan.restaurant.ui.dialog.MyMarketDialog;
import com.brivavan.restaurant.ui.dialog.UserInfoDialog;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.Avatar;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;
import java.util.Date;

public class ChatPublicList extends List {
	public MGC2MapManager mm;
	/**
	 * Starts at 45 but the constructor replaces it with the font height at size 32; it is the
	 * height of one wrapped text line in row sizing and in the action panel offsets.
	 */
	public float itemHeight=45;
	public float itemWidth;
	/**
	 * Layout rectangles relative to a row's top edge, used by role: 0 avatar and bubble, 1 name
	 * line, 2 content, 3 action panel or voice button, 4 nickname tap area, 5 red bag, 7 action
	 * button tap area.
	 */
	public CollisionArea[] itemArea;
	/**
	 * Set to 70 in the constructor and added as the base height of every row in addRecord.
	 */
	public float rectSize;
	public float lineHeight=45;
	
	public Decorate flowerDeco;
	
	/**
	 * The font size must be 32 before getHeight is read, so that itemHeight matches the size that
	 * addRecord uses to count wrapped lines. initData runs last because it passes itemHeight to
	 * setListItems.
	 */
	public ChatPublicList(MGC2MapManager mm, CollisionArea ca, CollisionArea[] area) {
		super(ca);
		this.mm=mm;
		itemWidth=ca.width;
		mm.font.setSize(32);
		lineHeight=itemHeight=mm.font.getHeight();
		rectSize=70;
		itemArea=area;
		initData();
	}
	
	@Override
	public void setVisible(boolean visible){
		super.setVisible(visible);
	}
	
	/**
	 * One row of the list; besides its record and avatar it holds the per-row press and voice
	 * playback state that drawItem and the pointer handlers share.
	 */
	class ChatListItem extends ListItem{
		public Avatar avatar;
		public ChatRecordBean bean;

		private boolean triggeredAt;

		/**
		 * Time in milliseconds at which the nickname area was pressed; 0 means no press is
		 * pending.
		 */
		private long pressTime;
		/**
		 * Set by the voice download callback to now plus voice_sec*1000; while it lies in the
		 * future the row shows the playing animation instead of the play button.
		 */
		private long soundFinishTime;
		/**
		 * True from the tap on the voice button until the download callback runs; while true the
		 * button is drawn a second time with a grey colour.
		 */
		private boolean voiceDownloadPressed;
		/**
		 * Wrapped line count of the content, computed in addRecord; it pushes the action panel
		 * below the text.
		 */
		public int line;
		
		ChatListItem(){
		}

		/**
		 * Expects setBean to have been called first, as addRecord does, because bean is
		 * dereferenced without a check.
		 */
		@Override
		public void clear() {
			bean.clear();
			bean=null;
			if(avatar!=null){
				avatar.clear();
				avatar=null;
			}
		}
		
		/**
		 * The avatar is looked up by sender id and avatar_update_time.
		 */
		public void setBean(ChatRecordBean beanz){
			bean=beanz;
			avatar=Avatar.getAvatar(bean.from_user_id,0,bean.avatar_update_time, 0, 2, true);
		}

		/**
		 * Each vertical position subtracts half of itemSize, turning the row's centre y into its
		 * top edge so the itemArea rectangles line up; pointerPressed applies the same shift with
		 * centerY.
		 */
		@Override
		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);
			mm.font.setSize(32);
			Action dialogAction = mm.chatDialog.anim.getAction(1);
			Frame dialog2 = dialogAction.getFrame(59);
			float W_BUBBLE_EDGE=dialog2.modules[0].halfW;
			
			// The image is drawn 4 pixels smaller than area 0 in each direction.
			if(avatar.getImage()!=null){
				g.drawImage(avatar.getImage(), x+itemArea[0].centerX(), y+itemArea[0].centerY()-itemSize*0.5f, itemArea[0].width-4, itemArea[0].height-4, 3);
			}else{
				// While the avatar loads, a placeholder chosen by mm.user.getGender() is drawn
				// with a spinner frame on top. Its fifth argument steps by 45 every 15 loop ticks
				// because of integer division: at MAIN_LOOP_N 47 it is 47/15*45 = 135.
				if (avatar.loadingAvatar()) {
					Frame chatNode=mm.bubble.getAction(2).getFrame(mm.user.getGender()==0?0:1);
					chatNode.paintFrame(g, x+itemArea[0].centerX(), y+itemArea[0].centerY()-itemSize*0.5f, itemArea[0].width-4, itemArea[0].height-4);
					mm.bubble.getAction(3).getFrame(0).paintFrame(
							g,x+itemArea[0].centerX(), y+itemArea[0].centerY()-itemSize*0.5f,(Global.MAIN_LOOP_N/15L*45L),true, 1f, 1f);
				}else{
					Frame chatNode=mm.bubble.getAction(2).getFrame(mm.user.getGender()==0?0:1);
					chatNode.paintFrame(g, x+itemArea[0].centerX(), y+itemArea[0].centerY()-itemSize*0.5f, itemArea[0].width-4, itemArea[0].height-4);
				}
			}
			// The time text carries its own colour tag. With Statics.DEBUG_ON it is replaced by
			// the full local date and the sender id.
			String timeStr = " #BBBBBB" + bean.getTimeStr();
			String timeStr2=Statics.DEBUG_ON?"    "+new Date(bean.time).toLocaleString()+" userid="+bean.from_user_id:timeStr;
			// System messages always use bubble frame 59 and draw both the name line and the
			// content with one colour tag.
			if(bean.type==ChatRecordBean.TYPE_SYSTEM){//system message
				mm.chatDialog.anim.getAction(1).getFrame(59).paintNinePatch(g, x+itemArea[0].centerX(), y+itemArea[0].centerY()-itemSize*0.5f, itemArea[0].width, itemArea[0].height);
				mm.font.drawStringWithColor(g, "#f76d6a["+bean.from_user_nick+"]"+timeStr2, x+itemArea[1].x, y+itemArea[1].centerY()-itemSize*0.5f, 6, 99999);
				// Content wraps at itemWidth-100, the same width addRecord uses to count lines, so
				// the drawn text fits the row height.
				mm.font.drawStringWithColor(g, "#f76d6a"+bean.content, x+itemArea[2].x, y+itemArea[2].y-itemSize*0.5f, 20, itemWidth-100);
				
			}else if(bean.type==ChatRecordBean.TYPE_USER_TEXT){//chat message
				// For winners the bubble is tinted with g.setColor before painting, and the colour
				// is reset to 0xffffff afterwards so later drawing in the row is not tinted.
				if (bean.winner) {
					g.setColor(0xff7fe2, g.a);
					mm.chatDialog.anim.getAction(1).getFrame(59).paintNinePatch(g, x+itemArea[0].centerX(), y+itemArea[0].centerY()-itemSize*0.5f, itemArea[0].width, itemArea[0].height);
					g.setColor(0xffffff, g.a);
				} else {
					// Senders with vipLevel above 0 get bubble frame 60 instead of 59.
					mm.chatDialog.anim.getAction(1).getFrame(bean.vipLevel>0?60:59).paintNinePatch(g, x+itemArea[0].centerX(), y+itemArea[0].centerY()-itemSize*0.5f, itemArea[0].width, itemArea[0].height);
				}
				// The winner badge is placed 20 pixels to the right of the measured width of the
				// winner-style name string.
				if (bean.winner) {
					String name = "#ff7fe2["+bean.from_user_nick+"#ff7fe2]"+timeStr2;
					float width = mm.font.getWidth(name);
					Frame f = mm.chatDialog.anim.getAction(35).getFrame(0);
					f.paintFrame(g, x+itemArea[1].x+width+20, y+itemArea[1].centerY()-itemSize*0.5f, 0.5f);
				}
				// The VIP badge sits at the bottom-right corner of area 0, shifted 12.5 right and
				// 6 down.
				if (bean.vipLevel>0) {
					Frame f = mm.dialog.getAction(1).getFrame(121);
					f.paintFrame(g, x+itemArea[0].right()+12.5f, y+itemArea[0].bottom()-itemSize*0.5f+6, 0.5f);
				}
				if (bean.winner) {
					mm.font.drawStringWithColor(g, "#ff7fe2["+bean.from_user_nick+"#ff7fe2]"+timeStr2, x+itemArea[1].x, y+itemArea[1].centerY()-itemSize*0.5f, 6, 99999);
				} else {
					// The colour tag differs when the sender is the current user. The closing
					// bracket repeats the tag, so a '#' tag inside the nickname does not carry
					// over to the bracket and time.
					mm.font.drawStringWithColor(g, (bean.from_user_id!=mm.user.getUserId()?"#4e72ff[": "#21ae00[")+bean.from_user_nick+(bean.from_user_id!=mm.user.getUserId()?"#4e72ff]":"#21ae00]")+timeStr2, x+itemArea[1].x, y+itemArea[1].centerY()-itemSize*0.5f, 6, 99999);
				}
				// The badge frame index is masterLv itself. The x offset is always measured from
				// the winner-style name string plus 70, so the badge clears a winner badge when
				// there is one.
				if (bean.masterLv > 2) {
					String name = "#ff7fe2["+bean.from_user_nick+"#ff7fe2]"+timeStr2;
					float width = mm.font.getWidth(name);
					Frame f = mm.chatDialog.anim.getAction(54).getFrame(bean.masterLv);
					f.paintFrame(g, x+itemArea[1].x+width+70, y+itemArea[1].centerY()-itemSize*0.5f, 1);
				}
				
								
				mm.font.drawStringWithColor(g, "#595959"+bean.content, x+itemArea[2].x, y+itemArea[2].y-itemSize*0.5f, 20, itemWidth-100);
				
			}else if (bean.type==ChatRecordBean.TYPE_INVITE_CODE || bean.type==ChatRecordBean.TYPE_SELL || bean.type==ChatRecordBean.TYPE_WORK || bean.type==ChatRecordBean.TYPE_FLOWER_WATER || bean.type==ChatRecordBean.TYPE_FLOWER_FERT || bean.type==7 || bean.type==8) {//messages with an action button
				if (bean.winner) {
					g.setColor(0xff7fe2, g.a);
					mm.chatDialog.anim.getAction(1).getFrame(59).paintNinePatch(g, x+itemArea[0].centerX(), y+itemArea[0].centerY()-itemSize*0.5f, itemArea[0].width, itemArea[0].height);
					g.setColor(0xffffff, g.a);
				} else {
					mm.chatDialog.anim.getAction(1).getFrame(bean.vipLevel>0?60:59).paintNinePatch(g, x+itemArea[0].centerX(), y+itemArea[0].centerY()-itemSize*0.5f, itemArea[0].width, itemArea[0].height);
				}
				if (bean.winner) {
					String name = "#ff7fe2["+bean.from_user_nick+"#ff7fe2]"+timeStr2;
					float width = mm.font.getWidth(name);
					Frame f = mm.chatDialog.anim.getAction(35).getFrame(0);
					f.paintFrame(g, x+itemArea[1].x+width+20, y+itemArea[1].centerY()-itemSize*0.5f, 0.5f);
				}
				if (bean.vipLevel>0) {
					Frame f = mm.dialog.getAction(1).getFrame(121);
					f.paintFrame(g, x+itemArea[0].right()+12.5f, y+itemArea[0].bottom()-itemSize*0.5f+6, 0.5f);
				}
				if (bean.winner) {
					mm.font.drawStringWithColor(g, "#ff7fe2["+bean.from_user_nick+"#ff7fe2]"+timeStr2, x+itemArea[1].x, y+itemArea[1].centerY()-itemSize*0.5f, 6, 99999);
				} else {
					mm.font.drawStringWithColor(g, 
							(bean.from_user_id!=mm.user.getUserId()?"#4e72ff[": "#21ae00[")+
									bean.from_user_nick+
									(bean.from_user_id!=mm.user.getUserId()?"#4e72ff]": "#21ae00]")+
									timeStr2, x+itemArea[1].x, y+itemArea[1].centerY()-itemSize*0.5f, 6, 99999);
				}
				if (bean.masterLv > 2) {
					String name = "#ff7fe2["+bean.from_user_nick+"#ff7fe2]"+timeStr2;
					float width = mm.font.getWidth(name);
					Frame f = mm.chatDialog.anim.getAction(54).getFrame(bean.masterLv);
					f.paintFrame(g, x+itemArea[1].x+width+70, y+itemArea[1].centerY()-itemSize*0.5f, 1);
				}
				mm.font.drawStringWithColor(g, "#595959"+bean.content, x+itemArea[2].x, y+itemArea[2].y-itemSize*0.5f, 20, itemWidth-100);
				
				// The collision rectangles of frame 132 lay out the panel for every action type: 0
				// gives the panel size, 1 the icon slot, 2 the description text and 3 the button
				// label.
				Frame btnFrame=mm.chatDialog.anim.getAction(1).getFrame(132);
				CollisionArea[] btnArea = btnFrame.collides;
				
				if (bean.type==ChatRecordBean.TYPE_SELL) {//market goods
					// Moves the panel below the wrapped text: with itemHeight 40 and three lines,
					// btnY = 40*2+80 = 160.
					float btnY=itemHeight*(line-1)+80;
					boolean exp = bean.isExpired();
					mm.chatDialog.anim.getAction(1).getFrame(135).paintNinePatch(g, x+240+itemArea[3].centerX(), y+itemArea[3].centerY()-itemSize*0.5f+btnY, btnArea[0].width, btnArea[0].height);

					Frame btn = mm.chatDialog.anim.getAction(1).getFrame(132);
					btn.paintFrame(g, x+240+itemArea[3].centerX(), y+itemArea[3].centerY()-itemSize*0.5f+btnY);
					
					// The first good is drawn large with its item count. The loop then draws goods
					// at indices 1 to 5 small, 60 pixels apart, so at most six goods appear.
					if (bean.getGoods()!=null && bean.getGoods().size()>0) {
						GoodsBean gdsBean=bean.getGoods().get(0);
						mm.chatDialog.anim.getAction(1).getFrame(90).paintFrame(g, x+240+itemArea[3].centerX()+btnArea[1].centerX(), y+itemArea[3].centerY()-itemSize*0.5f+btnArea[1].centerY()+btnY , 0.55f);

						mm.whiteFont.drawString(g, "x"+gdsBean.item.getItemSum(), x+240+itemArea[3].centerX()+btnArea[1].centerX(), y+itemArea[3].centerY()-itemSize*0.5f+btnArea[1].centerY()+btnY+42f, 3, 0.6f);
						mm.user.drawIcon(g, gdsBean.item.type, gdsBean.item.id, x+240+itemArea[3].centerX()+btnArea[1].centerX(), y+itemArea[3].centerY()-itemSize*0.5f+btnArea[1].centerY()+btnY+5, 0.45f);
						
						// The break at index 6 caps the small icons, whatever the size of the
						// list.
						for(int i=1;i<bean.getGoods().size();i++){
							if(i>=6) break;
							gdsBean=bean.getGoods().get(i);
							mm.chatDialog.anim.getAction(1).getFrame(90).paintFrame(g, x+240+itemArea[3].centerX()+btnArea[1].centerX()+30+i*60, y+itemArea[3].centerY()-itemSize*0.5f+btnArea[1].centerY()+btnY+30, 0.3f);
							mm.user.drawIcon(g, gdsBean.item.type, gdsBean.item.id, x+240+itemArea[3].centerX()+btnArea[1].centerX()+30+i*60, y+itemArea[3].centerY()-itemSize*0.5f+btnArea[1].centerY()+btnY+35, 0.25f);
						}						
					}
					
					// The label font is 22 unless Lan.TYPE is 0 or 1, in which case it is 24.
					if(Lan.TYPE!=0 && Lan.TYPE!=1){
						mm.font.setSize(22);
					}else{
						mm.font.setSize(24);
					}
					// The button label changes to Lan.chat[4][7] once the record is expired.
					mm.font.drawBorderedStringWidth(g, exp?Lan.chat[4][7]:Lan.chat[4][1], x+240+itemArea[3].centerX()+btnArea[3].centerX(), y+itemArea[3].centerY()-itemSize*0.5f+btnArea[3].centerY()+btnY,3, 0x138200, 0xffffff, 1);
					
					mm.font.drawStringMulti(g, Lan.chat[4][5], x+240+itemArea[3].centerX()+btnArea[2].x, y+itemArea[3].centerY()-itemSize*0.5f+btnArea[2].y+btnY, 6, 0x666666, btnArea[2].width+20);
					
				}else if(bean.type==ChatRecordBean.TYPE_WORK){//好友员工
					float btnY=itemHeight*(line-1)+80;
					mm.chatDialog.anim.getAction(1).getFrame(135).paintNinePatch(g, x+240+itemArea[3].centerX(), y+itemArea[3].centerY()-itemSize*0.5f+btnY, btnArea[0].width, btnArea[0].height);
					mm.chatDialog.anim.getAction(1).getFrame(135).paintNinePatch(g, x+240+itemArea[3].centerX()+btnArea[1].centerX(), y+itemArea[3].centerY()-itemSize*0.5f+btnArea[1].centerY()+btnY, btnArea[1].width, btnArea[1].height);

					Frame btn = mm.chatDialog.anim.getAction(1).getFrame(133);
					btn.paintFrame(g, x+240+itemArea[3].centerX(), y+itemArea[3].centerY()-itemSize*0.5f+btnY);
					// If the icon, the label or the F_VendingDef lookup throws, the exception is
					// printed and the rest of the panel is skipped for this frame; the header is
					// already drawn.
					try {
						mm.user.drawIcon(g, 10, bean.getVendingId(), x+240+itemArea[3].centerX()+btnArea[1].centerX(), y+itemArea[3].centerY()-itemSize*0.5f+btnArea[1].centerY()+btnY,0.55f);

						mm.font.setSize(24);
						// Label priority is requested first, then expired, then the default offer
						// text.
						mm.font.drawBorderedStringWidth(g, bean.isRequested()?Lan.friends[7][0]:(bean.isExpired()?Lan.chat[4][7]:Lan.chat[4][2]), x+240+itemArea[3].centerX()+btnArea[3].centerX(), y+itemArea[3].centerY()-itemSize*0.5f+btnArea[3].centerY()+btnY,3, 0x935400, 0xffffff, 1);

						// The "{0}" placeholder is filled with the vending definition's name in
						// the Lan.TYPE column.
						String str = Lan.chat[4][6].replace("{0}", F_VendingDef.datas.get(bean.getVendingId()).Name[Lan.TYPE]);
						mm.font.drawStringMulti(g, str, x+240+itemArea[3].centerX()+btnArea[2].x, y+itemArea[3].centerY()-itemSize*0.5f+btnArea[2].centerY()+btnY, 6, 0x666666, btnArea[2].width);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}else if (bean.type==ChatRecordBean.TYPE_FLOWER_WATER || bean.type==ChatRecordBean.TYPE_FLOWER_FERT) {//9: water flower, 10: manure flower
					// Water and fertiliser share this layout; the same btnY rule places the panel
					// under the text.
					float btnY=itemHeight*(line-1)+80;
					mm.chatDialog.anim.getAction(1).getFrame(135).paintNinePatch(g, x+240+itemArea[3].centerX(), y+itemArea[3].centerY()-itemSize*0.5f+btnY, btnArea[0].width, btnArea[0].height);
					mm.chatDialog.anim.getAction(1).getFrame(135).paintNinePatch(g, x+240+itemArea[3].centerX()+btnArea[1].centerX(), y+itemArea[3].centerY()-itemSize*0.5f+btnArea[1].centerY()+btnY, btnArea[1].width, btnArea[1].height);
					
					// Watering uses frame 133 and fertilising frame 132; the label colour also
					// differs between the two.
					Frame btn = mm.chatDialog.anim.getAction(1).getFrame(bean.type==ChatRecordBean.TYPE_FLOWER_WATER?133:132);
					btn.paintFrame(g, x+240+itemArea[3].centerX(), y+itemArea[3].centerY()-itemSize*0.5f+btnY);
					try {
						// The flower icon comes from furnitureIcon[16]: the action is the flower
						// style and the frame its status. Statuses above 1 are drawn 20 pixels
						// lower.
						mm.furnitureIcon[16].getAction(bean.getFlowerStyleId()).getFrame(bean.getFlowerStatus()).paintFrame(g, 
							x+240+itemArea[3].centerX()+btnArea[1].centerX(), y+((bean.getFlowerStatus()<=1)?0:20)+itemArea[3].centerY()-itemSize*0.5f+btnArea[1].centerY()+btnY, 0,true, 0.55f,0.55f);
							
						mm.font.setSize(24);
						mm.font.drawBorderedStringWidth(g, bean.isRequested()?Lan.chat[4][8]:(bean.type==ChatRecordBean.TYPE_FLOWER_WATER?Lan.chat[5][0]:Lan.chat[5][1]), x+240+itemArea[3].centerX()+btnArea[3].centerX(), y+itemArea[3].centerY()-itemSize*0.5f+btnArea[3].centerY()+btnY,3, bean.type==ChatRecordBean.TYPE_FLOWER_WATER?0x935400:0x138200, 0xffffff, 1);
						mm.font.drawStringMulti(g, bean.type==ChatRecordBean.TYPE_FLOWER_WATER?Lan.chat[5][2]:Lan.chat[5][3], x+240+itemArea[3].centerX()+btnArea[2].x, y+itemArea[3].centerY()-itemSize*0.5f+btnArea[2].centerY()+btnY, 6, 0x666666, btnArea[2].width);

					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}else if (bean.type==7) {
					// Types 7 and 8 differ only in the furnitureIcon[18] action (0 or 1) and their
					// label and description strings.
					float btnY=itemHeight*(line-1)+80;
					mm.chatDialog.anim.getAction(1).getFrame(135).paintNinePatch(g, x+240+itemArea[3].centerX(), y+itemArea[3].centerY()-itemSize*0.5f+btnY, btnArea[0].width, btnArea[0].height);
					mm.chatDialog.anim.getAction(1).getFrame(135).paintNinePatch(g, x+240+itemArea[3].centerX()+btnArea[1].centerX(), y+itemArea[3].centerY()-itemSize*0.5f+btnArea[1].centerY()+btnY, btnArea[1].width, btnArea[1].height);
					
					Frame btn = mm.chatDialog.anim.getAction(1).getFrame(133);
					btn.paintFrame(g, x+240+itemArea[3].centerX(), y+itemArea[3].centerY()-itemSize*0.5f+btnY);
					try {
						// The vertical offset still reads getFlowerStatus, as the flower panel
						// does.
						mm.furnitureIcon[18].getAction(0).getFrame(0).paintFrame(g, 
							x+240+itemArea[3].centerX()+btnArea[1].centerX(), y+((bean.getFlowerStatus()<=1)?0:20)+itemArea[3].centerY()-itemSize*0.5f+btnArea[1].centerY()+btnY, 0,true, 0.55f,0.55f);
						mm.font.setSize(24);
						mm.font.drawBorderedStringWidth(g, bean.isRequested()?Lan.chat[4][8]:Lan.chat[4][3], x+240+itemArea[3].centerX()+btnArea[3].centerX(), y+itemArea[3].centerY()-itemSize*0.5f+btnArea[3].centerY()+btnY,3, 0x935400, 0xffffff, 1);
						mm.font.drawStringMulti(g, Lan.chat[5][4], x+240+itemArea[3].centerX()+btnArea[2].x, y+itemArea[3].centerY()-itemSize*0.5f+btnArea[2].centerY()+btnY, 6, 0x666666, btnArea[2].width);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}else if (bean.type==8) {
					float btnY=itemHeight*(line-1)+80;
					mm.chatDialog.anim.getAction(1).getFrame(135).paintNinePatch(g, x+240+itemArea[3].centerX(), y+itemArea[3].centerY()-itemSize*0.5f+btnY, btnArea[0].width, btnArea[0].height);
					mm.chatDialog.anim.getAction(1).getFrame(135).paintNinePatch(g, x+240+itemArea[3].centerX()+btnArea[1].centerX(), y+itemArea[3].centerY()-itemSize*0.5f+btnArea[1].centerY()+btnY, btnArea[1].width, btnArea[1].height);
					
					Frame btn = mm.chatDialog.anim.getAction(1).getFrame(133);
					btn.paintFrame(g, x+240+itemArea[3].centerX(), y+itemArea[3].centerY()-itemSize*0.5f+btnY);
					try {
						mm.furnitureIcon[18].getAction(1).getFrame(0).paintFrame(g, 
							x+240+itemArea[3].centerX()+btnArea[1].centerX(), y+((bean.getFlowerStatus()<=1)?0:20)+itemArea[3].centerY()-itemSize*0.5f+btnArea[1].centerY()+btnY, 0,true, 0.55f,0.55f);
						mm.font.setSize(24);
						mm.font.drawBorderedStringWidth(g, bean.isRequested()?Lan.chat[4][8]:Lan.chat[4][4], x+240+itemArea[3].centerX()+btnArea[3].centerX(), y+itemArea[3].centerY()-itemSize*0.5f+btnArea[3].centerY()+btnY,3, 0x935400, 0xffffff, 1);
						mm.font.drawStringMulti(g, Lan.chat[5][5], x+240+itemArea[3].centerX()+btnArea[2].x, y+itemArea[3].centerY()-itemSize*0.5f+btnArea[2].centerY()+btnY, 6, 0x666666, btnArea[2].width);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}else if(bean.type==ChatRecordBean.TYPE_USER_VOICE){//voice
				// Voice rows share the text row's header; the content is replaced by the duration
				// and a play control in area 3.
				if (bean.winner) {
					g.setColor(0xff7fe2, g.a);
					mm.chatDialog.anim.getAction(1).getFrame(59).paintNinePatch(g, x+itemArea[0].centerX(), y+itemArea[0].centerY()-itemSize*0.5f, itemArea[0].width, itemArea[0].height);
					g.setColor(0xffffff, g.a);
				} else {
					mm.chatDialog.anim.getAction(1).getFrame(bean.vipLevel>0?60:59).paintNinePatch(g, x+itemArea[0].centerX(), y+itemArea[0].centerY()-itemSize*0.5f, itemArea[0].width, itemArea[0].height);
				}
				if (bean.winner) {
					String name = "#ff7fe2["+bean.from_user_nick+"#ff7fe2]"+timeStr2;
					float width = mm.font.getWidth(name);
					Frame f = mm.chatDialog.anim.getAction(35).getFrame(0);
					f.paintFrame(g, x+itemArea[1].x+width+20, y+itemArea[1].centerY()-itemSize*0.5f, 0.5f);
				}
				if (bean.vipLevel>0) {
					Frame f = mm.dialog.getAction(1).getFrame(121);
					f.paintFrame(g, x+itemArea[0].right()+12.5f, y+itemArea[0].bottom()-itemSize*0.5f+6, 0.5f);
				}
				if (bean.winner) {
					mm.font.drawStringWithColor(g, "#ff7fe2["+bean.from_user_nick+"#ff7fe2]"+timeStr2, x+itemArea[1].x, y+itemArea[1].centerY()-itemSize*0.5f, 6, 99999);
				} else {
					mm.font.drawStringWithColor(g, (bean.from_user_id!=mm.user.getUserId()?"#4e72ff[": "#21ae00[")+bean.from_user_nick+(bean.from_user_id!=mm.user.getUserId()?"#4e72ff]": "#21ae00]")+timeStr2, x+itemArea[1].x, y+itemArea[1].centerY()-itemSize*0.5f, 6, 99999);
				}
				if (bean.masterLv > 2) {
					String name = "#ff7fe2["+bean.from_user_nick+"#ff7fe2]"+timeStr2;
					float width = mm.font.getWidth(name);
					Frame f = mm.chatDialog.anim.getAction(54).getFrame(bean.masterLv);
					f.paintFrame(g, x+itemArea[1].x+width+70, y+itemArea[1].centerY()-itemSize*0.5f, 1);
				}
				Frame btn;
				// Shows voice_sec followed by two apostrophes, 120 pixels into area 2.
				mm.font.drawStringWithColor(g, "#bbbbbb "+bean.voice_sec+"''", x+itemArea[2].x+120, y+itemArea[2].centerY()-itemSize*0.5f, 6, itemWidth-100);
				
				// Playback is not tracked; the row animates until soundFinishTime passes. Action
				// 10 is set on the shared mm.chatDialog.anim object and painted at area 3.
				if (soundFinishTime-System.currentTimeMillis()>0) {
					mm.chatDialog.anim.playAction(10,-1);
					mm.chatDialog.anim.paint(g, x+itemArea[3].centerX(), y+itemArea[3].centerY()-itemSize*0.5f);
				}else {
					btn = mm.chatDialog.anim.getAction(11).getFrame(0);
					btn.paintFrame(g, x+itemArea[3].centerX(), y+itemArea[3].centerY()-itemSize*0.5f);
					// Painting the same frame again under a grey colour marks the button as
					// pressed while the download runs; the colour is then reset to white.
					if (voiceDownloadPressed) {
						g.setColor(0x888888,g.a);
						btn = mm.chatDialog.anim.getAction(11).getFrame(0);
						btn.paintFrame(g, x+itemArea[3].centerX(), y+itemArea[3].centerY()-itemSize*0.5f);
						g.setColor(0xffffff,g.a);
					}
				}
				
			}else if(bean.type==ChatRecordBean.TYPE_USER_HONGBAO){// red bag
				// Red bag rows share the same header; the content is drawn inside the red bag
				// frame instead of the bubble text area.
				if (bean.winner) {
					g.setColor(0xff7fe2, g.a);
					mm.chatDialog.anim.getAction(1).getFrame(59).paintNinePatch(g, x+itemArea[0].centerX(), y+itemArea[0].centerY()-itemSize*0.5f, itemArea[0].width, itemArea[0].height);
					g.setColor(0xffffff, g.a);
				} else {
					mm.chatDialog.anim.getAction(1).getFrame(bean.vipLevel>0?60:59).paintNinePatch(g, x+itemArea[0].centerX(), y+itemArea[0].centerY()-itemSize*0.5f, itemArea[0].width, itemArea[0].height);
				}
				if (bean.winner) {
					String name = "#ff7fe2["+bean.from_user_nick+"#ff7fe2]"+timeStr2;
					float width = mm.font.getWidth(name);
					Frame f = mm.chatDialog.anim.getAction(35).getFrame(0);
					f.paintFrame(g, x+itemArea[1].x+width+20, y+itemArea[1].centerY()-itemSize*0.5f, 0.5f);
				}
				if (bean.vipLevel>0) {
					Frame f = mm.dialog.getAction(1).getFrame(121);
					f.paintFrame(g, x+itemArea[0].right()+12.5f, y+itemArea[0].bottom()-itemSize*0.5f+6, 0.5f);
				}
				if (bean.winner) {
					mm.font.drawStringWithColor(g, "#ff7fe2["+bean.from_user_nick+"#ff7fe2]"+timeStr2, x+itemArea[1].x, y+itemArea[1].centerY()-itemSize*0.5f, 6, 99999);
				} else {
					mm.font.drawStringWithColor(g, (bean.from_user_id!=mm.user.getUserId()?"#4e72ff[": "#21ae00[")+bean.from_user_nick+(bean.from_user_id!=mm.user.getUserId()?"#4e72ff]": "#21ae00]")+timeStr2, x+itemArea[1].x, y+itemArea[1].centerY()-itemSize*0.5f, 6, 99999);
				}
				if (bean.masterLv > 2) {
					String name = "#ff7fe2["+bean.from_user_nick+"#ff7fe2]"+timeStr2;
					float width = mm.font.getWidth(name);
					Frame f = mm.chatDialog.anim.getAction(54).getFrame(bean.masterLv);
					f.paintFrame(g, x+itemArea[1].x+width+70, y+itemArea[1].centerY()-itemSize*0.5f, 1);
				}
				// The red bag frame is drawn 120 pixels below the top of area 5, and its text 20
				// pixels above that.
				Frame btn = mm.chatDialog.anim.getAction(1).getFrame(136);
				btn.paintFrame(g, x+itemArea[5].centerX(), y+itemArea[5].y-itemSize*0.5f+120);
				
				// This size stays on mm.font until the next setSize; drawItem sets 32 again at its
				// start.
				mm.font.setSize(20);
				mm.font.drawStringWithColor(g, bean.content, x+itemArea[5].centerX(), y+itemArea[5].y-itemSize*0.5f+120-20, 17, 170);
			}
			
			// a long press on the nickname appends an @mention to the chat input
			if(pressTime>0 && System.currentTimeMillis()-pressTime>1000){
				// The check runs while drawing, so the mention is appended on the first frame
				// after a hold longer than 1000 ms, even before release. Zeroing pressTime makes
				// it fire once per press.
				pressTime=0;
				// Only the part of the nickname before its first '#' is used, dropping colour
				// tags: "Ann#ff0000" becomes "@Ann".
				if(bean.from_user_nick.indexOf("#")!=-1)
					mm.chatDialog.content+="#0000ff@"+bean.from_user_nick.substring(0, bean.from_user_nick.indexOf("#"))+"#444444";
				else
					mm.chatDialog.content+="#0000ff@"+bean.from_user_nick+"#444444";
				// Stops the release that ends this press from also opening the user dialog.
				triggeredAt = true;				
			}
		}
		
		@Override
		public void pointerPressed(float x0, float y0) {
			// Only these five types start a long press. System, flower, invite and 7/8 rows never
			// set pressTime, so they never produce a mention.
			if(bean.type==ChatRecordBean.TYPE_USER_TEXT || bean.type==ChatRecordBean.TYPE_USER_VOICE || bean.type==ChatRecordBean.TYPE_USER_HONGBAO || bean.type==ChatRecordBean.TYPE_SELL || bean.type==ChatRecordBean.TYPE_WORK){
				// Screen coordinates become row-local by subtracting centerX and centerY and
				// adding half of itemSize, matching the shift used in drawItem.
				if(itemArea[4].contains(x0-centerX,y0-centerY+itemSize*0.5f)){
					pressTime = System.currentTimeMillis();
				}
			}
		}

		@Override
		public void pointerReleased(float x0, float y0, boolean b) {
			// Actions run only when b is true, but the press state below is reset in either case.
			if(b){
				if(bean.type==ChatRecordBean.TYPE_USER_TEXT){
					// A nickname tap opens UserInfoDialog for the sender unless a long press
					// already produced a mention. The same block is repeated for each type below.
					if(!triggeredAt && itemArea[4].contains(x0-centerX,y0-centerY+itemSize*0.5f)){//user nickname
						UserInfoDialog dialog=new UserInfoDialog(mm);
						dialog.setCallback(new Callback(){
							@Override
							public void callback(int state) {
								// Callback state 10 hides the chat dialog.
								if(state==10){
									mm.chatDialog.setVisible(false);
								}
							}
						});
						dialog.setData(bean.from_user_id);
						MGC2MapManager.addNotification(dialog);
					}
					
				}else if(bean.type==ChatRecordBean.TYPE_SYSTEM){
					if(!triggeredAt && itemArea[4].contains(x0-centerX,y0-centerY+itemSize*0.5f)){//user nickname
						UserInfoDialog dialog=new UserInfoDialog(mm);
						dialog.setCallback(new Callback(){
							@Override
							public void callback(int state) {
								if(state==10){
									mm.chatDialog.setVisible(false);
								}
							}
						});
						dialog.setData(bean.from_user_id);
						MGC2MapManager.addNotification(dialog);
					}
				}else if(bean.type==ChatRecordBean.TYPE_USER_VOICE){//voice
					if(!triggeredAt && itemArea[4].contains(x0-centerX,y0-centerY+itemSize*0.5f)){//user nickname
						UserInfoDialog dialog=new UserInfoDialog(mm);
						dialog.setCallback(new Callback(){
							@Override
							public void callback(int state) {
								if(state==10){
									mm.chatDialog.setVisible(false);
								}
							}
						});
						dialog.setData(bean.from_user_id);
						MGC2MapManager.addNotification(dialog);
						
					}else if(itemArea[3].contains(x0-centerX,y0-centerY+itemSize*0.5f)){//voice play
						// The flag stays true until the download callback, so the pressed look
						// lasts for the whole download.
						voiceDownloadPressed=true;
						mm.client.downloadVoice(bean, new Callback(){
							@Override
							public void callback(int state) {
								voiceDownloadPressed=false;
								// For voice_sec 5 the animation runs for 5000 ms after the
								// download callback.
								soundFinishTime=System.currentTimeMillis()+bean.voice_sec*1000;
							}
						});
					}
				}else if(bean.type==ChatRecordBean.TYPE_USER_HONGBAO){//red bag
					if(!triggeredAt && itemArea[4].contains(x0-centerX,y0-centerY+itemSize*0.5f)){//user nickname
						UserInfoDialog dialog=new UserInfoDialog(mm);
						dialog.setCallback(new Callback(){
							@Override
							public void callback(int state) {
								if(state==10){
									mm.chatDialog.setVisible(false);
								}
							}
						});
						dialog.setData(bean.from_user_id);
						MGC2MapManager.addNotification(dialog);
					}else if(itemArea[5].contains(x0-centerX,y0-centerY+itemSize*0.5f)){// red bag
						// The record and the tap coordinates are passed on to
						// mm.client.qiangHongBao.
						mm.client.qiangHongBao(bean,x0,y0);
					}
				}else if(bean.type==ChatRecordBean.TYPE_SELL){//market goods
					// The tap test moves itemArea[7] down by btnY plus 50.
					float btnY=itemHeight*(line-1);
					if(!triggeredAt && itemArea[4].contains(x0-centerX,y0-centerY+itemSize*0.5f)){//user nickname
						UserInfoDialog dialog=new UserInfoDialog(mm);
						dialog.setCallback(new Callback(){
							@Override
							public void callback(int state) {
								if(state==10){
									mm.chatDialog.setVisible(false);
								}
							}
						});
						dialog.setData(bean.from_user_id);
						MGC2MapManager.addNotification(dialog);
					}else if(itemArea[7].contains(x0-centerX,y0-centerY+itemSize*0.5f-50-btnY) && !bean.isExpired()){//button
						// Taps on the user's own market fetch their goods. Nothing opens if a
						// MyMarketDialog is already among the notifications.
						if(bean.from_user_id==mm.user.getUserId()){//my market
							mm.client.getMyMarketGoods(new Callback() {
								@Override
								public void callback(Object data) {
									for(int i=0;i<MGC2MapManager.notifications.size();i++){
										if(MGC2MapManager.notifications.get(i) instanceof MyMarketDialog){
											return;
										}
									}
									// The goods are stored and the dialog is built inside
									// Gdx.app.postRunnable, so that work runs on the libGDX
									// application thread.
									Gdx.app.postRunnable(new Runnable(){
										@Override
										public void run() {
											ArrayList<GoodsBean> goods=(ArrayList<GoodsBean>)data;
											mm.user.gameData.setMyMarketGoods(goods);
											MyMarketDialog dialog=new MyMarketDialog(mm);
											dialog.setVisibleCallback(new Callback(){
												@Override
												public void callback(int state) {
												}
											});
											MGC2MapManager.addNotification(dialog);
										}
									});
								}
							});
						}else{//other market
							// Taps on someone else's market open a FriendMarketDialog with a
							// single page of that user's goods.
							mm.client.viewFriendMarketGoods(bean.from_user_id, new Callback() {
								@Override
								public void callback(Object data) {
									Gdx.app.postRunnable(new Runnable(){
										@Override
										public void run() {
											ArrayList<GoodsBean> goods=(ArrayList<GoodsBean>)data;
											// The record is marked expired unless some good still
											// has buyer_id -1; an empty goods list also marks it
											// expired, since the loop never runs.
											boolean expiredOrNot = true;
											for(int i=0;i<goods.size();i++){
												if(goods.get(i).buyer_id==-1) {//no buyer yet
													expiredOrNot=false;
													break;
												}
											}
											if(expiredOrNot) {
												bean.setExpired(true);
											}
											ArrayList<ArrayList<GoodsBean>> list=new ArrayList<ArrayList<GoodsBean>>();
											list.add(goods);
											FriendMarketDialog dialog=new FriendMarketDialog(mm, null, list, 0,bean.from_user_nick);
											dialog.setDoubleConfirm(true);
											MGC2MapManager.addNotification(dialog);
										}
									});
								}
							});
						}
					}
				}else if(bean.type==ChatRecordBean.TYPE_WORK){//staff request
					float btnY=itemHeight*(line-1);
					if(!triggeredAt && itemArea[4].contains(x0-centerX,y0-centerY+itemSize*0.5f)){//user nickname
						UserInfoDialog dialog=new UserInfoDialog(mm);
						dialog.setCallback(new Callback(){
							@Override
							public void callback(int state) {
								if(state==10){
									mm.chatDialog.setVisible(false);
								}
							}
						});
						dialog.setData(bean.from_user_id);
						MGC2MapManager.addNotification(dialog);
					}else if(itemArea[7].contains(x0-centerX,y0-centerY+itemSize*0.5f-50-btnY) && !bean.isExpired() && bean.from_user_id!=mm.user.getUserId()){//button
						// Opens the shared requestWorkDialog with a minimum energy of 0 and turns
						// off stage dragging. Dragging is turned back on in the callback that
						// receives the chosen staff.
						mm.requestWorkDialog.setMinEnergy(0);
						mm.requestWorkDialog.setVisible(true);
						MGC2MapManager.addNotification(mm.requestWorkDialog);
						StageApplicationAdapter.instance.setEnableDrag(false);
						mm.requestWorkDialog.orderStaffList();
						mm.requestWorkDialog.setCallback(new Callback(){
							@Override
							public void callback(Object data) {
								StageApplicationAdapter.instance.setEnableDrag(true);
								StaffBean staffBean=(StaffBean)data;
								// The request carries the chosen staff, the sender's id, family
								// and nickname.
								mm.client.requestWork(staffBean,bean.from_user_id,bean.family, bean.from_user_nick, false, new Callback() {
									@Override
									public void callback(int data) {
										// Result 0 marks the record requested, which changes its
										// label; any other result marks it expired, which disables
										// the button.
										if(data==0){
											bean.setRequested(true);
										}else{
											bean.setExpired(true);
										}
									}
								});
							}
						});
					}
				}else if(bean.type==ChatRecordBean.TYPE_FLOWER_WATER){//water flower
					float btnY=itemHeight*(line-1);
					if(!triggeredAt && itemArea[4].contains(x0-centerX,y0-centerY+itemSize*0.5f)){//user nickname
						UserInfoDialog dialog=new UserInfoDialog(mm);
						dialog.setCallback(new Callback(){
							@Override
							public void callback(int state) {
								if(state==10){
									mm.chatDialog.setVisible(false);
								}
							}
						});
						dialog.setData(bean.from_user_id);
						MGC2MapManager.addNotification(dialog);
					}else if(itemArea[7].contains(x0-centerX,y0-centerY+itemSize*0.5f-50-btnY) && !bean.isExpired() && bean.from_user_id!=mm.user.getUserId()){//button
						// Picks the first flower whose water is not full at
						// ServerTool.getCurrTimeMM(); fBean stays null if the list is empty or
						// every flower is full.
						ArrayList<StaffFlowerBean> flowerBeans = mm.user.gameData.getFlowerBeans();
						StaffFlowerBean fBean=null;
						for(int i=0;i<flowerBeans.size();i++){
							StaffFlowerBean fb = flowerBeans.get(i);
							if(!fb.isWaterFull(0, ServerTool.getCurrTimeMM(), 0)){
								fBean=fb;
								break;
							}
						}
						// A value that grows with the sender's level: level 20 gives 20^1.3 ≈
						// 49.13, /10 = 4.913, rounded to 5.
						int sc = (int)(Math.round(Math.pow(bean.getUserLevel(), 1.3f)/10.0));
						mm.client.waterFlowerChat(bean.from_user_id, false,bean.autoFeedback(),
								sc,fBean,bean.getFlowerId());
						// The record is marked requested at once, without waiting for a reply, so
						// the label switches to Lan.chat[4][8].
						bean.setRequested(true);
					}
				}else if(bean.type==ChatRecordBean.TYPE_FLOWER_FERT){//manure flower
					float btnY=itemHeight*(line-1);
					if(!triggeredAt && itemArea[4].contains(x0-centerX,y0-centerY+itemSize*0.5f)){//user nickname
						UserInfoDialog dialog=new UserInfoDialog(mm);
						dialog.setCallback(new Callback(){
							@Override
							public void callback(int state) {
								if(state==10){
									mm.chatDialog.setVisible(false);
								}
							}
						});
						dialog.setData(bean.from_user_id);
						MGC2MapManager.addNotification(dialog);
					}else if(itemArea[7].contains(x0-centerX,y0-centerY+itemSize*0.5f-50-btnY) && !bean.isExpired() && bean.from_user_id!=mm.user.getUserId()){//button
						// Fertilising sends only the sender id and flower id and marks the record
						// requested at once.
						mm.client.manureFlowerChat(bean.from_user_id, false, bean.getFlowerId());
						bean.setRequested(true);
					}
				}else if(bean.type==7){//card reward, kind 0
					// Unlike the work and flower types, 7 and 8 have no check against the user's
					// own records.
					float btnY=itemHeight*(line-1);
					if(!triggeredAt && itemArea[4].contains(x0-centerX,y0-centerY+itemSize*0.5f)){//user nickname
						UserInfoDialog dialog=new UserInfoDialog(mm);
						dialog.setCallback(new Callback(){
							@Override
							public void callback(int state) {
								if(state==10){
									mm.chatDialog.setVisible(false);
								}
							}
						});
						dialog.setData(bean.from_user_id);
						MGC2MapManager.addNotification(dialog);
					}else if(itemArea[7].contains(x0-centerX,y0-centerY+itemSize*0.5f-50-btnY) && !bean.isExpired()){//button
						// Kind 0 for type 7 and kind 1 for type 8, with an empty Callback.
						mm.client.getMonthCardReward(bean.from_user_id, 0,false,false, new Callback());
						bean.setRequested(true);
					}
				}else if(bean.type==8){//card reward, kind 1
					float btnY=itemHeight*(line-1);
					if(!triggeredAt && itemArea[4].contains(x0-centerX,y0-centerY+itemSize*0.5f)){//user nickname
						UserInfoDialog dialog=new UserInfoDialog(mm);
						dialog.setCallback(new Callback(){
							@Override
							public void callback(int state) {
								if(state==10){
									mm.chatDialog.setVisible(false);
								}
							}
						});
						dialog.setData(bean.from_user_id);
						MGC2MapManager.addNotification(dialog);
					}else if(itemArea[7].contains(x0-centerX,y0-centerY+itemSize*0.5f-50-btnY) && !bean.isExpired()){//button
						mm.client.getMonthCardReward(bean.from_user_id, 1,false,false, new Callback());
						bean.setRequested(true);
					}
				}
			}
			// Always cleared, so each press starts fresh whether or not an action ran.
			pressTime=0;
			triggeredAt=false;
		}
		
	}
	
	@Override
	public void initData(){
		// Empties the base list and installs an empty item list with the current itemHeight; the
		// constructor calls it after itemHeight is known.
		super.clear();
		setListItems(new ArrayList<ListItem>(), itemHeight, 1, true);
	}

	/**
	 * Returns the records in row order, oldest first, since addRecord appends and trims from the
	 * front. Every item is cast to ChatListItem, so the list must hold only rows added by
	 * addRecord.
	 */
	public ArrayList<ChatRecordBean> getBeans() {
		ArrayList<ChatRecordBean> beans=new ArrayList<ChatRecordBean>();
		for (int i=0;i<items.size();i++) {
			ChatListItem chatItem=(ChatListItem) items.get(i);
			beans.add(chatItem.bean);
		}
		return beans;
	}

	public void addRecord(ChatRecordBean bean) {
		Date d=new Date(bean.time);
		int h=d.getHours();
		int m=d.getMinutes();
		int s=d.getSeconds();
		// Family channel records show the full local date and time instead of their own time
		// string.
		if(bean.channel==ChatRecordBean.CHANNEL_FAMILY)
			bean.setTimeStr(d.toLocaleString());
		
		// The row is added before its height is known; itemSize and line are filled in right
		// after, before the next draw.
		ChatListItem item=new ChatListItem();
		item.setBean(bean);
		add(item);
		mm.font.setSize(32);
		
		// The count is taken at font size 32 and width itemWidth-100, the same size and width
		// drawItem uses for the content.
		int line=mm.font.freeType.getLineStringMultiWithColor(bean.content, itemWidth-100);
		// With itemHeight 40: a red bag row is 310 whatever its text, a two-line action row
		// 70+80+140 = 290, a voice row 170, and a two-line text row 150.
		if (bean.type==ChatRecordBean.TYPE_USER_HONGBAO) {
			item.itemSize =rectSize+240;
		}else if (bean.type==ChatRecordBean.TYPE_INVITE_CODE || bean.type==ChatRecordBean.TYPE_SELL || bean.type==ChatRecordBean.TYPE_WORK || bean.type==ChatRecordBean.TYPE_FLOWER_WATER || bean.type==ChatRecordBean.TYPE_FLOWER_FERT || bean.type==7 || bean.type==8) {
			item.itemSize =rectSize+itemHeight*line+140;
		}else if(bean.type==ChatRecordBean.TYPE_USER_VOICE){
			item.itemSize =rectSize+100;
		}else{
			item.itemSize =rectSize+itemHeight*line;
		}
		item.line = line;

		// Keeps at most 200 rows by dropping the oldest from the front.
		while (items.size()>200) {
			remove(0);
		}
		// Scrolls to the newest row when the chat dialog is hidden or the view is within 300 of
		// the end, so a user reading older messages is not moved.
		if(!mm.chatDialog.isVisible() || getDistanceToEnd()<300){
			toEnd();
		}
	}
	

}
