/*
 * Holds one chat message and converts it to and from a typed form. reformTypes scans the text for
 * keywords and picks a sell, work, flower-water or flower-fert type and subChannel. It then writes
 * the matching payload from GameData into attach, and falls back to the previous type when no
 * payload can be built. parseAttachInfo reads a sell or work attach back into goods or vendingId,
 * and the getters at the end read the key=value attach of flower messages. reform replaces null
 * fields with defaults so these string operations can run.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.util.ServerTool;

import java.util.ArrayList;
import java.util.Date;

public class ChatRecordBean extends SerializableBean {
	/**
	 * Values for type; reformTypes and parseAttachInfo branch on TYPE_SELL, TYPE_WORK,
	 * TYPE_FLOWER_WATER and TYPE_FLOWER_FERT.
	 */
	public static final int TYPE_USER_TEXT = 0;
	public static final int TYPE_SYSTEM = 1;
	public static final int TYPE_USER_VOICE = 2;
	public static final int TYPE_USER_HONGBAO = 3;
	public static final int TYPE_INVITE_CODE = 4;
	public static final int TYPE_SELL = 5;
	public static final int TYPE_WORK = 6;
	public static final int TYPE_DIAMOND_TREE = 7;
	public static final int TYPE_GASHAPON_MACHINE = 8;
	public static final int TYPE_FLOWER_WATER = 9;
	public static final int TYPE_FLOWER_FERT = 10;

	public static final int PACKAGE_LUCKY = 0;
	public static final int PACKAGE_NORMAL = 1;

	public static final int CHANNEL_PUBLIC = 0;
	public static final int CHANNEL_FAMILY = 1;
	public static final int CHANNEL_PRIVATE = 2;

	public int id;
	public int from_user_id;
	public String from_user_nick = "";
	public int to_user_id;
	public String to_user_nick = "";
	public int gender;
	public int channel;
	public int subChannel;
	public int family;
	public int type;
	public int vipLevel;
	public long time;
	private String timeStr = "";
	public String content = "";
	/**
	 * Defaults to a one-byte array, and reform puts that back when the field is null.
	 */
	public byte[] voice = new byte[1];
	public int voice_sec = 1;
	public int lan = -1;

	public boolean use_coins;
	public long avatar_update_time;

	public int hbType;
	public int hbSum;
	public int hbTC;
	public boolean winner;

	/**
	 * Payload whose format depends on type: '|'-joined type_id_sum items for sell, a vending id
	 * for work, and ';'-joined key=value pairs for flower messages.
	 */
	public String attach = "";
	private int vendingId;
	private ArrayList<GoodsBean> goods = new ArrayList<GoodsBean>();

	private boolean expired = false;
	private boolean requested = false;

	public int masterLv;

	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}

	public String getTimeStr() {
		return timeStr;
	}

	@Override
	public String toString() {
		// time is read as epoch milliseconds by new Date.
		return "[id]" + id + "\t[" + channel + "]" + "[time]"
				+ new Date(time).toGMTString() + "\t" + "[" + from_user_nick
				+ "]" + ":" + content;
	}

	/**
	 * Restores default values for the nullable string and array fields, so later calls such as
	 * attach.split or attach.equals do not meet null.
	 */
	public void reform() {
		if (voice == null) {
			voice = new byte[1];
		}
		if (timeStr == null) {
			timeStr = "";
		}
		if (from_user_nick == null) {
			from_user_nick = "";
		}
		if (to_user_nick == null) {
			to_user_nick = "";
		}

		if (attach == null) {
			attach = "";
		}
	}

	/**
	 * Only empties the goods list that parseAttachInfo fills; every other field keeps its value.
	 */
	public void clear() {
		if(goods != null)
			goods.clear();
	}

	public int getHongbaoId() {
		return id;
	}

	/**
	 * Copies only the fields listed here. winner, use_coins, masterLv, timeStr, vendingId, goods
	 * and the expired/requested flags keep their defaults, and voice refers to the same array
	 * object rather than a copy.
	 */
	public ChatRecordBean makeCopy() {
		ChatRecordBean bean = new ChatRecordBean();
		bean.id = id;
		bean.from_user_id = from_user_id;
		bean.from_user_nick = from_user_nick;
		bean.to_user_id = to_user_id;
		bean.to_user_nick = to_user_nick;
		bean.gender = gender;
		bean.channel = channel;
		bean.subChannel = subChannel;
		bean.family = family;
		bean.type = type;
		bean.vipLevel = vipLevel;
		bean.time = time;
		bean.content = content;
		bean.voice = voice;
		bean.voice_sec = voice_sec;
		bean.avatar_update_time = avatar_update_time;
		bean.lan = lan;
		bean.hbType = hbType;
		bean.hbSum = hbSum;
		bean.hbTC = hbTC;
		bean.attach = attach;
		return bean;
	}

	public void setVendingId(int vendingId) {
		this.vendingId = vendingId;
	}

	public int getVendingId() {
		return vendingId;
	}

	public void setGoods(ArrayList<GoodsBean> goods) {
		this.goods = goods;
	}

	public ArrayList<GoodsBean> getGoods() {
		return goods;
	}

	/**
	 * fromServer skips building a sell list from the local market, and it makes the water check
	 * use time zone 0 instead of gameData's.
	 */
	public void reformTypes(GameData gameData, boolean fromServer) {
		// Saved so each branch below can roll back when it finds nothing to attach.
		int tempType = type;
		int tempSubChannel = subChannel;
		// 售卖商品
		if (content.contains("售") || content.contains("卖")
				|| content.contains("求秒") || content.contains("海鲜")
				|| content.contains("谷物") || content.contains("调味")
				|| content.contains("果蔬") || content.contains("肉类")
				|| content.contains("低价") || content.contains("原价")
				|| content.contains("上架") || content.contains("来买")
				|| content.contains("販") || content.contains("売")
				|| content.contains("賣") || content.contains("低價")
				|| content.contains("原價") || content.contains("來買")
				|| content.contains("sell") || content.contains("sale")) {
			// Sell keywords are tested first, so a message containing both 'sell' and 'water'
			// becomes TYPE_SELL. String.contains is case-sensitive, so 'Sell' does not match.
			type = TYPE_SELL;
			subChannel = 5;
		}
		// 招工
		else if (content.contains("招工") || content.contains("打工")
				|| content.contains("募集") || content.contains("アルバイト")
				|| content.contains("仕事") || content.contains("work")
				|| content.contains("job")) {
			type = TYPE_WORK;
			subChannel = 5;
		}
		// 求水
		else if (content.contains("浇水") || content.contains("互水")
				|| content.contains("澆水") || content.contains("回水")
				|| content.contains("求水") || content.contains("water")
				|| content.contains("Water") || content.contains("水やり")) {
			type = TYPE_FLOWER_WATER;
			subChannel = 6;
		}
		// 求肥
		else if (content.contains("施肥") || content.contains("互肥")
				|| content.contains("施肥") || content.contains("回肥")
				|| content.contains("fertilize") || content.contains("fert")
				|| content.contains("Fert") || content.contains("施肥せひ")
				|| content.contains("肥料")) {
			// Fert is chosen only for VIP level 8 or above with auto_fert on, and only when some
			// growing, not-full flower's manure plus auto_fert_sum*10 reaches qualityValue[4].
			// Below VIP 8 or without auto_fert, type is forced to TYPE_USER_TEXT. A qualifying
			// user with no such flower keeps the incoming type.
			if (gameData.getVipLevel() >= 8
					&& gameData.getUserStatus().auto_fert) {
				StaffFlowerBean flower = null;
				ArrayList<StaffFlowerBean> flowers = gameData.getFlowerBeans();
				for (int i = 0; i < flowers.size(); i++) {
					StaffFlowerBean b = flowers.get(i);
					if (b.isGrowing(ServerTool.getCurrTimeMM())
							&& !b.isManureFull()
							&& b.manure
									+ gameData.getUserStatus().auto_fert_sum
									* 10 >= StaffFlowerBean.qualityValue[4]) {
						flower = b;
						break;
					}
				}
				if (flower != null) {
					type = TYPE_FLOWER_FERT;
					subChannel = 6;
				}
			} else {
				type = TYPE_USER_TEXT;
			}
		}
		if (type == TYPE_SELL) {
			// The local copy starts from the existing attach, so new items are appended after any
			// already there, and the field is written only if the result is non-empty.
			String attach = this.attach;
			if (!fromServer) {
				ArrayList<GoodsBean> goods = gameData.getMyMarketGoods();
				int sum = 0;
				for (int i = 0; i < goods.size(); i++) {
					GoodsBean b = goods.get(i);
					// Only goods with buyer_id -1 are listed, each as type_id_finalSum. sum is
					// checked after it is incremented, so the loop stops after the sixth item.
					if(b.buyer_id == -1){
						if(!attach.equals("")){
							attach += "|";
						}
						attach += b.item.type+"_"+b.item.id+"_"+b.item.finalSum;
						sum++;
						if(sum > 5){
							break;
						}
					}
				}
			}
			// With fromServer true nothing is appended, so an empty incoming attach reverts the
			// type and subChannel.
			if (attach.equals("")) {
				type = tempType;
				subChannel = tempSubChannel;
			} else {
				this.attach = attach;
			}
		} else if (type == TYPE_WORK) {
			int vendingId = gameData.getVendingId();
			// A vendingId of -1 leaves nothing to attach, so the type rolls back.
			if (vendingId != -1) {
				this.attach = "" + vendingId;
			} else {
				type = tempType;
				subChannel = tempSubChannel;
			}
		} else if (type == TYPE_FLOWER_WATER) {
			StaffFlowerBean flower = null;
			ArrayList<StaffFlowerBean> flowers = gameData.getFlowerBeans();
			for (int i = 0; i < flowers.size(); i++) {
				StaffFlowerBean bean = flowers.get(i);
				if (bean.isGrowing(ServerTool.getCurrTimeMM())) {
					// Picks the first growing flower whose water is not full.
					if (!bean.isWaterFull(
							0,
							ServerTool.getCurrTimeMM(),
							fromServer ? 0 : gameData.getTimeZone())) {
						flower = bean;
						break;
					}
				}
			}
			if (flower == null) {
				type = tempType;
				subChannel = tempSubChannel;
			} else {
				// Status comes from the flower's age since start_time: under 86,400,000 ms (one
				// day) gives 1, under four days gives 2, and anything older gives 3; for example,
				// two days old gives 2. Both products fit in an int.
				int status = 3;
				if (ServerTool.getCurrTimeMM() - flower.start_time < 1 * 24 * 60 * 60 * 1000) {
					status = 1;
				} else if (ServerTool.getCurrTimeMM() - flower.start_time < 4 * 24 * 60 * 60 * 1000) {
					status = 2;
				}
				// Writes id, restaurant level, auto_water and status as
				// id=..;lv=..;auto=..;sta=.., the layout the getters below parse.
				this.attach = "id=" + flower.id + ";lv="
						+ gameData.getRestaurantLevel() + ";" + "auto="
						+ gameData.userData.userStatus.auto_water + ";" + "sta="
						+ status;
			}
		} else if (type == TYPE_FLOWER_FERT) {
			// Unlike the keyword test above, this picks the first growing flower that is simply
			// not manure-full.
			StaffFlowerBean flower = null;
			ArrayList<StaffFlowerBean> flowers = gameData.getFlowerBeans();
			for (int i = 0; i < flowers.size(); i++) {
				StaffFlowerBean bean = flowers.get(i);
				if (bean.isGrowing(ServerTool.getCurrTimeMM())) {
					if (bean.isManureFull()) {
						continue;
					} else {
						flower = bean;
						break;
					}
				}
			}
			if (flower == null) {
				type = tempType;
				subChannel = tempSubChannel;
			} else {
				int status = 3;
				if (ServerTool.getCurrTimeMM() - flower.start_time < 1 * 24 * 60 * 60 * 1000) {
					status = 1;
				} else if (ServerTool.getCurrTimeMM() - flower.start_time < 4 * 24 * 60 * 60 * 1000) {
					status = 2;
				}
				// Same layout as the water case, with auto_fert as the auto value.
				this.attach = "id=" + flower.id + ";lv="
						+ gameData.getRestaurantLevel() + ";" + "auto="
						+ gameData.userData.userStatus.auto_fert + ";" + "sta="
						+ status;
			}
		}
	}

	/**
	 * Call this after type and attach are set. Goods are appended, not replaced, so parsing twice
	 * duplicates entries unless clear runs first.
	 */
	public void parseAttachInfo() {
		if (type == TYPE_SELL) {
			try {
				// Each '|'-separated piece is handed to RewardBean.parse. Any exception downgrades
				// the message to TYPE_USER_TEXT, and goods added before the failure stay in the
				// list.
				String[] items = attach.replace("|", " ").split(" ");
				for (int i = 0; i < items.length; i++) {
					RewardBean bean = new RewardBean();
					bean.parse(items[i]);
					GoodsBean goodsBean = new GoodsBean();
					goodsBean.item = bean;
					goods.add(goodsBean);
				}
			} catch (Exception e) {
				type = TYPE_USER_TEXT;
			}
		} else if (type == TYPE_WORK) {
			try {
				// A non-numeric attach makes parseInt throw, which downgrades the message to plain
				// text.
				int vendingId = Integer.parseInt(attach);
				setVendingId(vendingId);
			} catch (Exception e) {
				type = TYPE_USER_TEXT;
			}
		}
	}

	public void setExpired(boolean expired) {
		this.expired = expired;
	}

	public boolean isExpired() {
		return expired;
	}

	public void setRequested(boolean requested) {
		this.requested = requested;
	}

	public boolean isRequested() {
		return requested;
	}

	/**
	 * Scans the ';'-separated pairs for the first key 'id' and returns 0 when there is none. A
	 * value that is not an integer throws NumberFormatException.
	 */
	public int getFlowerId() {
		String[] ids = attach.split(";");
		for (int i = 0; i < ids.length; i++) {
			String[] pair = ids[i].split("=");
			if (pair[0].equals("id")) {
				return Integer.parseInt(pair[1]);
			}
		}
		return 0;
	}

	/**
	 * Same scan for 'lv', defaulting to 10.
	 */
	public int getUserLevel() {
		String[] ids = attach.split(";");
		for (int i = 0; i < ids.length; i++) {
			String[] pair = ids[i].split("=");
			if (pair[0].equals("lv")) {
				return Integer.parseInt(pair[1]);
			}
		}
		return 10;
	}

	/**
	 * Reads 'auto' with Boolean.parseBoolean, which gives false for anything other than 'true' in
	 * any letter case.
	 */
	public boolean autoFeedback() {
		String[] ids = attach.split(";");
		for (int i = 0; i < ids.length; i++) {
			String[] pair = ids[i].split("=");
			if (pair[0].equals("auto")) {
				return Boolean.parseBoolean(pair[1]);
			}
		}
		return false;
	}

	/**
	 * Reads 'sta', the 1-3 age status written by reformTypes, defaulting to 1.
	 */
	public int getFlowerStatus() {
		String[] ids = attach.split(";");
		for (int i = 0; i < ids.length; i++) {
			String[] pair = ids[i].split("=");
			if (pair[0].equals("sta")) {
				return Integer.parseInt(pair[1]);
			}
		}
		return 1;
	}

	/**
	 * Reads 'style', defaulting to 20 when no such pair is present.
	 */
	public int getFlowerStyleId() {
		String[] ids = attach.split(";");
		for (int i = 0; i < ids.length; i++) {
			String[] pair = ids[i].split("=");
			if (pair[0].equals("style")) {
				return Integer.parseInt(pair[1]);
			}
		}
		return 20;
	}

}
