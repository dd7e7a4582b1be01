/*
 * A message between users, or from the system to a user, carrying a type code, a status code,
 * sender and receiver fields, an attachment and a free-form extra_info string. Every constructor
 * gives the mail a fresh random uuid. extra_info is stored as "k=v;k=v;" text, and the private
 * extraInfos map is a parsed copy of it. Each extra-info read or edit first reparses the string.
 * Edits then rebuild the string from the map and parse it again, so the map and the text stay
 * aligned.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.util.ServerTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class Mail extends SerializableBean {
	public static final int TYPE_SYSTEM_NOTIFY = 0;

	public static final int TYPE_SYSTEM_REWARD = 2;
	public static final int TYPE_SYSTEM_BORROW_STAFF = 3;
	public static final int TYPE_SYSTEM_REQUEST_WORK = 4;
	public static final int TYPE_SYSTEM_BORROW_REPLY_ACCEPTED = 5;
	public static final int TYPE_SYSTEM_BORROW_REPLY_REFUSED = 6;
	public static final int TYPE_SYSTEM_REQUEST_REPLY_ACCEPTED = 7;
	public static final int TYPE_SYSTEM_REQUEST_REPLY_REFUSED = 8;
	public static final int TYPE_SYSTEM_FLOWER_REPLY = 9;
	public static final int TYPE_SYSTEM_INVITE_FRIEND_REPLY = 10;
	public static final int TYPE_SYSTEM_USE_STAFF_REPLY = 11;
	public static final int TYPE_SYSTEM_SEND_GIFT_TO_FRIEND = 12;

	// 发送方为user,接收方为user
	public static final int TYPE_USER_FRIENDS_MSG = 1;
	public static final int TYPE_USER_WISH_REWARD = 13;
	public static final int TYPE_USER_WISH_HELP = 14;
	public static final int TYPE_USER_HELP_RESEARCH = 15;
	public static final int TYPE_USER_PK = 16;
	public static final int TYPE_USER_REQUEST_JOIN_FAMILY = 17;
	public static final int TYPE_USER_REQUEST_MARRY = 18;
	public static final int TYPE_USER_RESPONSE_MARRY = 19;
	public static final int TYPE_USER_MARRY_NOTICE = 20;
	public static final int TYPE_USER_FOODTRUCK_NOTICE = 21;
	public static final int TYPE_USER_REQUEST_MASTER = 22; // 师徒系统

	/**
	 * Every shown constructor replaces this "" with a random UUID string.
	 */
	public String uuid = "";

	public int type;
	public long time;

	public int from_user_id;
	public String from_nick = "";
	public int from_user_family;
	public int to_user_id;
	public String to_nick = "";
	public int to_user_family;
	public String title = "";
	public String content = "";
	/**
	 * Starts as an empty attachment, so callers can dereference it without a null check; the full
	 * constructor only overwrites staff or reward when they are given.
	 */
	public MailAttachment attachment = new MailAttachment();
	public int status;

	public String extra_info = "";
	/**
	 * Not refreshed when extra_info is assigned directly, which is why every reader below calls
	 * parseExtraInfo first.
	 */
	private HashMap<String, String> extraInfos = new HashMap();

	public static final int STATUS_UNREAD = 0;

	public static final int STATUS_READ = 1;

	public static final int STATUS_REWARD_OBTAINED = 2;

	public static final int STATUS_DELETED = 3;

	public static final int STATUS_BORROW_ACCEPTED = 6;

	public static final int STATUS_BORROW_REFUSED = 5;

	public static final int STATUS_REQUEST_ACCEPTED = 8;

	public static final int STATUS_REQUEST_CANCELLED = 9;
	public static final int STATUS_REQUEST_REFUSED = 7;

	public static final int STATUS_WISH_REFUSED = 10;

	/**
	 * Takes time from ServerTool.getCurrTimeMM(); type and status stay 0, which match
	 * TYPE_SYSTEM_NOTIFY and STATUS_UNREAD.
	 */
	public Mail() {
		uuid = UUID.randomUUID().toString();
		this.time = ServerTool.getCurrTimeMM();
	}

	/**
	 * Null nicks fall back to "", but title and content are stored as given, null included.
	 */
	public Mail(int type, long time, int from_user_id, String from_nick, int to_user_id, String to_nick, String title,
			String content, int status, UserStaff staff, ArrayList<RewardBean> reward) {
		uuid = UUID.randomUUID().toString();
		this.type = type;
		this.time = time;
		this.from_user_id = from_user_id;
		if (from_nick != null)
			this.from_nick = from_nick;
		this.to_user_id = to_user_id;
		if (to_nick != null)
			this.to_nick = to_nick;
		this.title = title;
		this.content = content;
		this.status = status;
		if (staff != null)
			attachment.staff = staff;
		if (reward != null)
			attachment.reward = reward;
	}

	public Mail(long time) {
		uuid = UUID.randomUUID().toString();
		this.time = time;
	}

	public String toString() {
		return from_user_id + " " + to_user_id + " " + time + " " + title + " " + content;
	}

	public String getAttachmentString() {
		return attachment.encode();
	}

	/**
	 * Only UNREAD moves to READ; REWARD_OBTAINED, DELETED and the reply statuses are left
	 * untouched.
	 */
	public void setRead() {
		if (status == STATUS_UNREAD) {
			status = STATUS_READ;
		}
	}

	/**
	 * True for DELETED and the six accepted, refused and cancelled statuses; false for UNREAD,
	 * READ, REWARD_OBTAINED and any other value.
	 */
	public static boolean isInVisibleStatus(int status) {
		// STATUS_BORROW_ACCEPTED
		// STATUS_BORROW_REFUSED
		// STATUS_DELETED
		// STATUS_REQUEST_ACCEPTED
		// STATUS_REQUEST_REFUSED
		// STATUS_REQUEST_CANCELLED
		// STATUS_WISH_REFUSED
		return status == STATUS_DELETED || status == STATUS_BORROW_ACCEPTED || status == STATUS_BORROW_REFUSED
				|| status == STATUS_REQUEST_CANCELLED || status == STATUS_REQUEST_ACCEPTED
				|| status == STATUS_REQUEST_REFUSED || status == STATUS_WISH_REFUSED;
	}

	public String getExtraInfo() {
		return extra_info;
	}

	/**
	 * Parsing first picks up direct writes to extra_info, and put replaces an existing key. For
	 * example, "a=1;" plus ("b","2") becomes "a=1;b=2;" or "b=2;a=1;", depending on HashMap order.
	 */
	public void appendExtraInfo(String k, String v) {
		parseExtraInfo();
		extraInfos.put(k, v);
		reformExtraInfo();
		parseExtraInfo();
	}

	/**
	 * A missing key still rewrites extra_info, which can reorder the remaining pairs.
	 */
	public void removeExtraInfo(String k) {
		parseExtraInfo();
		extraInfos.remove(k);
		reformExtraInfo();
		parseExtraInfo();
	}

	public void setExtraInfo(String extra_info) {
		this.extra_info = extra_info;
		parseExtraInfo();
	}

	/**
	 * Pairs are split on ";" and then on "=". An empty value ("k=") is kept as "". A pair with
	 * no "=" throws on kv[1]. The catch then ends parsing and keeps the pairs read so far. An empty
	 * extra_info leaves the map empty. Keys and values must not contain ";" or "=".
	 */
	public void parseExtraInfo() {
		extraInfos.clear();
		try {
			// The trailing ";" that reformExtraInfo writes yields no empty last element, because
			// String.split drops trailing empty strings.
			String[] infos = extra_info.split(";");
			for (int i = 0; i < infos.length; i++) {
				// Extra "=" signs cut the value short: "a=b=c" splits into ["a","b","c"], so "a"
				// maps to "b".
				String[] kv = infos[i].split("=", -1);
				extraInfos.put(kv[0], kv[1]);
			}
		} catch (Exception e) {

		}
	}

	// 由extraInfos重新生成extra_info
	private void reformExtraInfo() {
		// Iteration follows HashMap order, not insertion order, and every pair ends with ";".
		Iterator iter = extraInfos.entrySet().iterator();
		String newInfos = "";
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			Object key = entry.getKey();
			Object val = entry.getValue();
			newInfos += key + "=" + val + ";";
		}
		this.extra_info = newInfos;
	}

	public String getExtraInfo(String k, String defaultV) {
		parseExtraInfo();
		String rel = extraInfos.get(k);
		// An empty value counts as missing. For example, "k=;" with default "x" returns "x".
		if (rel == null || rel.equals(""))
			rel = defaultV;
		return rel;
	}

	public int getFamilyId() {
		// The family id is kept negated in to_user_id, so a to_user_id of -7 gives 7.
		return -to_user_id;
	}
}
