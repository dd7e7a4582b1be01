/*
 * Holds one chat message as a serializable record, with an attach string for data that depends on
 * the message type. reformTypes matches the text content against keyword groups. Where the
 * sender's GameData supports the match, it retypes the message as a sale, job, watering or
 * fertilising post and fills attach; otherwise it restores the old type. parseAttachInfo later
 * turns a sale's attach into GoodsBean entries, or a job's attach into vendingId. The flower
 * getters read back the key=value pairs that reformTypes writes.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.util.ServerTool;

import java.util.ArrayList;
import java.util.Date;

public class ChatRecordBean extends SerializableBean {


	public int id;
	public int from_user_id; // 发送者id
	public String from_user_nick = ""; // 发送者昵称

	public int to_user_id; // 接收者id
	public String to_user_nick = ""; // 接受者昵称
	public int gender;// 性别

	public int channel; // 聊天频道
	public int subChannel;// 自动回复分频道
	public int family; // 家族id

	public int type; // 消息类型
	public int vipLevel; // VIP等级
	public long time; // 发送时间
	private String timeStr = "";
	public String content = ""; // 文字内容
	public byte[] voice = new byte[1]; // 语音数据
	public int voice_sec = 1; // 语音时长
	private boolean requested;
	public long avatar_update_time;// 图片更新时间
	public int lan = -1; // languege
	public int hbType;// 0-随机红包，1-非随机红包
	public int hbSum;
	public int hbTC;// 红包可领取个数
	public boolean winner;
	public String attach = "";
	public boolean use_coins;
	public int masterLv;

	public static final int CHANNEL_PUBLIC = 0;// 世界频道
	public static final int CHANNEL_FAMILY = 1;// 家族频道
	public static final int CHANNEL_PRIVATE = 2;// 私聊频道

	public static final int TYPE_USER_TEXT = 0;// 普通文本消息
	public static final int TYPE_SYSTEM = 1; // 系统消息
	public static final int TYPE_USER_VOICE = 2;// 语音消息
	public static final int TYPE_USER_HONGBAO = 3;// 红包消息
	public static final int TYPE_INVITE_CODE = 4;// 邀请码消息
	public static final int TYPE_SELL = 5;// 拍卖行出售消息
	public static final int TYPE_WORK = 6;// 员工招工.
	public static final int TYPE_DIAMOND_TREE = 7;
	public static final int TYPE_GASHAPON_MACHINE = 8;
	public static final int TYPE_FLOWER_WATER = 9;
	public static final int TYPE_FLOWER_FERT = 10;

	public static final int PACKAGE_LUCKY = 0;// 0-手气包
	public static final int PACKAGE_NORMAL = 1;// 普通包

	private int vendingId;
	private ArrayList<GoodsBean> goods = new ArrayList<GoodsBean>();

	private boolean expired = false;

	
	public void setTimeStr(String str){
		timeStr = str;
	}
	public String getTimeStr(){
		return timeStr;
	}
	
	public String toString() {
		return "[id]" + id + "\t[" + channel + "][time]"
				+ new Date(time).toGMTString() + "\t["
				+ from_user_nick + "]:" + content;
	}

	/**
	 * Swaps null back to empty defaults for voice, timeStr, both nicknames and attach; content is
	 * left as it is.
	 */
	public void reform() {
		if (voice == null)
			voice = new byte[1];
		if (timeStr == null)
			timeStr = "";
		if (from_user_nick == null)
			from_user_nick = "";
		if (to_user_nick == null)
			to_user_nick = "";
		if (attach == null)
			attach = "";
	}

	/**
	 * Empties the list that parseAttachInfo fills; the null check covers a null passed to
	 * setGoods.
	 */
	public void clear() {
		if (goods != null)
			goods.clear();
	}

	public int getHongbaoId() {
		return id;
	}

	/**
	 * The copy refers to the same voice array as the source. timeStr, goods, vendingId, winner,
	 * use_coins, masterLv, requested and expired keep their defaults in the copy.
	 */
	public ChatRecordBean makeCopy(){
		ChatRecordBean record = new ChatRecordBean();
		record.id = this.id;
		record.from_user_id = this.from_user_id;
		record.from_user_nick = this.from_user_nick;
		record.to_user_id = this.to_user_id;
		record.to_user_nick = this.to_user_nick;
		record.gender = this.gender;
		record.channel = this.channel;
		record.subChannel = this.subChannel;
		record.family = this.family;
		record.type = this.type;
		record.vipLevel = this.vipLevel;
		record.time = this.time;
		record.content = this.content;
		record.voice = this.voice;
		record.voice_sec = this.voice_sec;
		record.avatar_update_time = this.avatar_update_time;
		record.lan = this.lan;
		record.hbType = this.hbType;
		record.hbSum = this.hbSum;
		record.hbTC = this.hbTC;
		record.attach = this.attach;
		
		return record;
	}
	public void setVendingId(int id) {
		this.vendingId = id;
	}

	public int getVendingId() {
		return this.vendingId;
	}

	public void setGoods(ArrayList<GoodsBean> g) {
		this.goods = g;
	}

	public ArrayList<GoodsBean> getGoods() {
		return this.goods;
	}
	
	/**
	 * Keyword groups are tried in order: sale, job, watering, fertilising. A text with both a sale
	 * word and a water word becomes a sale. The second phase checks the tentative type against
	 * GameData and either fills attach or restores oldType and oldSubChannel.
	 */
	public void reformTypes(GameData d, boolean isRobot){
		int oldType = type;
        int oldSubChannel = subChannel;
		if(content.contains("售") || content.contains("卖") || content.contains("求秒") || content.contains("海鲜") || content.contains("谷物")
				|| content.contains("调味") || content.contains("果蔬") || content.contains("肉类") || content.contains("低价") || content.contains("原价") || content.contains("上架")
				|| content.contains("来买") || content.contains("販") || content.contains("売") || content.contains("賣") || content.contains("低價") || content.contains("原價") || content.contains("來買")
				|| content.contains("sell") || content.contains("sale")){
			type = ChatRecordBean.TYPE_SELL; 
		    subChannel = 5;
		}else if(content.contains("招工") || content.contains("打工") || content.contains("募集") || content.contains("アルバイト") || content.contains("仕事")
				|| content.contains("work") || content.contains("job")){
			type = ChatRecordBean.TYPE_WORK;
            subChannel = 5;
		}else if(content.contains("浇水") || content.contains("互水") || content.contains("澆水") || content.contains("回水")
				|| content.contains("求水") || content.contains("water") || content.contains("Water")|| content.contains("水やり")){
			type = ChatRecordBean.TYPE_FLOWER_WATER;
            subChannel = 6;
		}else if(content.contains("施肥") || content.contains("互肥") || content.contains("施肥") || content.contains("回肥")
				|| content.contains("fertilize") || content.contains("fert") || content.contains("Fert") || content.contains("施肥せひ") || content.contains("肥料")){
			// Without VIP 8 or auto_fert, the message is forced to plain text. A VIP with no
			// flower whose manure plus auto_fert_sum*10 reaches qualityValue[4] keeps its earlier
			// type.
			if(d.getVipLevel()>=8&&d.getUserStatus().auto_fert){
				ArrayList<StaffFlowerBean> boxes = d.getFlowerBeans();
				StaffFlowerBean gameBox=null;
				for (int i = 0; i < boxes.size(); i++) {
					StaffFlowerBean box = boxes.get(i);
					if (box.isGrowing(ServerTool.getCurrTimeMM()) && !box.isManureFull()&&box.manure+d.getUserStatus().auto_fert_sum*10>=StaffFlowerBean.qualityValue[4]) {
						gameBox = box;
						break;
					}
				}
				if(gameBox!=null){
					type = ChatRecordBean.TYPE_FLOWER_FERT;
					subChannel = 6;
				}
			}else{
				type=TYPE_USER_TEXT;
			}
		}
		
		if(type == ChatRecordBean.TYPE_SELL){
			// Starts from whatever attach already holds; an empty result means nothing to
			// advertise, so the retype is undone.
			String goodsStr = attach;
			//上架物品
			if(!isRobot){
				int upItems = 0;
				ArrayList<GoodsBean> g = d.getMyMarketGoods();
				// The loop is entered while upItems <= 5, so up to six unsold goods (buyer_id ==
				// -1) are appended as type_id_finalSum joined by '|'. For example, (1,20,3) and
				// (2,5,1) on an empty attach give '1_20_3|2_5_1'.
				for(int i=0;i<g.size() && upItems <= 5;i++){
					GoodsBean goods = g.get(i);
					if(goods.buyer_id == -1){
						if(!goodsStr.equals(""))goodsStr = goodsStr + "|";
						goodsStr = goodsStr + goods.item.type + "_" + goods.item.id + "_" + goods.item.finalSum;
						upItems++;
					}
				}

			}
			
			if(goodsStr.equals("")){
				type = oldType;
		        subChannel = oldSubChannel;
			}else{
				attach = goodsStr;
			}
		}else if(type == ChatRecordBean.TYPE_WORK){
			// A vending id of -1 means there is none, so the job retype is undone.
			int vid=d.getVendingId();
			if(vid!=-1)attach=""+vid;
			else{
				type = oldType;
		        subChannel = oldSubChannel;
			}
		}else if(type == ChatRecordBean.TYPE_FLOWER_WATER){
			ArrayList<StaffFlowerBean> boxes = d.getFlowerBeans();
			StaffFlowerBean gameBox=null;
			for (int i = 0; i < boxes.size(); i++) {
				StaffFlowerBean box = boxes.get(i);
				// Takes the first growing flower that still lacks water; robots are checked with
				// time zone 0 instead of the user's.
				if (box.isGrowing(ServerTool.getCurrTimeMM())&&!box.isWaterFull(0, ServerTool.getCurrTimeMM(), isRobot?0:d.getTimeZone())) {
					gameBox = box;
					break;
				}
			}
			if(gameBox==null){
				type = oldType;
		        subChannel = oldSubChannel;
			}else{
				// 1: 不足1天, 2: 不足4天, 3: 4天及以上
				int st=1;
				// 345600000 ms is four days and 86400000 ms is one day. A flower started two days
				// ago gets sta=2, and one started five days ago gets sta=3.
				if(ServerTool.getCurrTimeMM()-gameBox.start_time>=345600000L)st=3;
				else if(ServerTool.getCurrTimeMM()-gameBox.start_time>=86400000L)st=2;
				// Writes the pairs that getFlowerId, getUserLevel, autoFeedback and
				// getFlowerStatus parse, e.g. id=12;lv=30;auto=true;sta=2.
				attach="id="+gameBox.id+";lv="+d.getRestaurantLevel()+";auto="+d.userData.userStatus.auto_water+";sta="+st;
			}
		}else if(type == ChatRecordBean.TYPE_FLOWER_FERT){
			ArrayList<StaffFlowerBean> boxes = d.getFlowerBeans();
			StaffFlowerBean gameBox=null;
			for (int i = 0; i < boxes.size(); i++) {
				StaffFlowerBean box = boxes.get(i);
				// Takes the first growing flower not full of manure, which can differ from the
				// flower matched in the VIP check.
				if (box.isGrowing(ServerTool.getCurrTimeMM())&&!box.isManureFull()) {
					gameBox = box;
					break;
				}
			}
			if(gameBox==null){
				type = oldType;
		        subChannel = oldSubChannel;
			}else{
				int st=1;
				if(ServerTool.getCurrTimeMM()-gameBox.start_time>=345600000L)st=3;
				else if(ServerTool.getCurrTimeMM()-gameBox.start_time>=86400000L)st=2;
				attach="id="+gameBox.id+";lv="+d.getRestaurantLevel()+";auto="+d.getUserStatus().auto_fert+";sta="+st;
			}
		}
	}
	
	/**
	 * Any parse failure demotes the message to plain text.
	 */
	public void parseAttachInfo() {
		// 解析售卖物品信息
		if (type == ChatRecordBean.TYPE_SELL) {
			try {
				// '|' becomes a space before splitting, so each space-separated piece becomes one
				// RewardBean. Goods added before a failing piece stay in the list.
				String[] s = attach.replace("|", " ").split(" ");
				for (int i = 0; i < s.length; i++) {
					RewardBean item = new RewardBean();
					item.parse(s[i]);
					GoodsBean g = new GoodsBean();
					g.item = item;
					goods.add(g);
				}
			} catch (Exception e) {
				type=TYPE_USER_TEXT;
			}
		} else if (type == ChatRecordBean.TYPE_WORK) {
			try {

				int id = Integer.parseInt(attach);
				setVendingId(id);
			} catch (Exception e) {
				type=TYPE_USER_TEXT;
			}

		}

	}
	public void setExpired(boolean v){
		this.expired = v;
	}
	
	public boolean isExpired(){
		return this.expired;
	}

	public void setRequested(boolean flag) {
		requested=flag;
	}

	public boolean isRequested() {
		return requested;
	}
	/**
	 * Scans the ';'-separated key=value pairs and returns the first id value, or 0 if there is
	 * none. A non-numeric value throws NumberFormatException.
	 */
	public int getFlowerId(){
		String[] temp=attach.split(";");
		for(int i=0;i<temp.length;i++){
			String[] temp1=temp[i].split("=");
			if(temp1[0].equals("id"))return Integer.parseInt(temp1[1]);
		}
		return 0;
	}
	
	/**
	 * Same scan for lv, defaulting to 10.
	 */
	public int getUserLevel(){
		String[] temp=attach.split(";");
		for(int i=0;i<temp.length;i++){
			String[] temp1=temp[i].split("=");
			if(temp1[0].equals("lv"))return Integer.parseInt(temp1[1]);
		}
		return 10;
	}
	
	/**
	 * Boolean.parseBoolean gives false for any value other than 'true' (case ignored); a missing
	 * auto pair also gives false.
	 */
	public boolean autoFeedback(){
		String[] temp=attach.split(";");
		for(int i=0;i<temp.length;i++){
			String[] temp1=temp[i].split("=");
			if(temp1[0].equals("auto"))return Boolean.parseBoolean(temp1[1]);
		}
		return false;
	}
	
	/**
	 * Reads the age band that reformTypes wrote (1 under a day, 2 under four days, 3 otherwise),
	 * defaulting to 1.
	 */
	public int getFlowerStatus(){
		String[] temp=attach.split(";");
		for(int i=0;i<temp.length;i++){
			String[] temp1=temp[i].split("=");
			if(temp1[0].equals("sta"))return Integer.parseInt(temp1[1]);
		}
		return 1;
	}
	
	/**
	 * Same scan for style, returning 20 when attach has no style pair.
	 */
	public int getFlowerStyleId(){
		String[] temp=attach.split(";");
		for(int i=0;i<temp.length;i++){
			String[] temp1=temp[i].split("=");
			if(temp1[0].equals("style"))return Integer.parseInt(temp1[1]);
		}
		return 20;
	}
	
}
