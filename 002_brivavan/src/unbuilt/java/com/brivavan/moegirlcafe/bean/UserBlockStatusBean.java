/*
 * Records which features a user is barred from and until when. The type string holds one '0' or
 * '1' character per feature, indexed by the TYPE_ constants, and active_time is the single moment
 * when every flagged block ends. Each isXxxBlocked check needs active_time to be strictly later
 * than the caller's nowDate and the character at that feature's index to be '1'. The matching
 * remaining-time getters return active_time minus nowDate under the same test, and 0 otherwise.
 * Static overloads run the same tests on a type string and end time passed in, and appendRules ORs
 * new flags into type.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class UserBlockStatusBean extends SerializableBean {

	/**
	 * Character positions in type: each check reads the position named here, e.g.
	 * TYPE_PRIVATE_CHAT 4 is read by isPrivateChatBlocked through type.charAt(4).
	 */
	public static final int TYPE_LOGIN=0;
	public static final int TYPE_PUBLIC_CHAT=1;
	public static final int TYPE_VISIT=2;
	public static final int TYPE_MESSAGE=3;
	public static final int TYPE_PRIVATE_CHAT=4;
	public static final int TYPE_SEND_FLOWER=5;
	public static final int TYPE_RATE=6;
	public static final int TYPE_RANK=7;
	public static final int TYPE_SIGN=8;
	public static final int TYPE_MARKET=9;
	public static final int TYPE_CONTEST=10;
	public static final int TYPE_AVATAR=11;
	public static final int TYPE_WATER_FLOWER=12;
	public static final int TYPE_HONGBAO=13;
	public static final int TYPE_MASTER=14;
	
	public int id;
	
	public int userId;
	
	public String reason;
	
	/**
	 * 每一位按顺序对应一种封禁类型，该位为1表示被封禁
	 */
	public String type;
	
	/**
	 * 被禁言的时长
	 */
	public long block_time;
	
	/**
	 * 备注
	 */
	public String remark;
	
	/**
	 * One end time shared by every flag in type, compared with nowDate in whatever unit the caller
	 * uses. A block is live only while active_time > nowDate, so an equal value already counts as
	 * expired.
	 */
	public long active_time;
	
	/**
	 * Starts from the all-'0' default and then replaces it with the given type, so a null type
	 * argument leaves type null and every later check throws NullPointerException on
	 * type.length().
	 */
	public UserBlockStatusBean(String type,long active_time){
		this.reason="";
		this.type="00000000000000000000000000";
		this.remark="";
		this.type=type;
		this.active_time=active_time;
	}
	
	/**
	 * Leaves active_time at 0, so no block is live for any positive nowDate until it is set.
	 */
	public UserBlockStatusBean(){
		this.reason="";
		this.type="00000000000000000000000000";
		this.remark="";
	}
	
	/**
	 * Index 0 (TYPE_LOGIN); isRankBlocked also calls this.
	 */
	public boolean isLoginBlocked(long nowDate){
		boolean b=false;
		if(active_time>nowDate){
			// The length guard makes a type string too short to reach an index read as not blocked
			// instead of throwing, and keeps charAt(0) safe on an empty string.
			if(type.length()>0){
				if(type.charAt(0)=='1')b=true;				
			}
		}
		return b;
	}
	
	public boolean isPublicChatBlocked(long nowDate){
		if(active_time>nowDate){
			if(type.length()>1){
				if(type.charAt(1)=='1')return true;				
			}
		}
		return false;
	}
	
	
	/**查询私聊是否被封禁**/
	public boolean isPrivateChatBlocked(long nowDate){
		if(active_time>nowDate){
			if(type.length()>4){
				if(type.charAt(4)=='1')return true;				
			}
		}
		return false;
	}
	
	/**查询被访问(好友)是否被封禁**/
	public boolean isVisitBlocked(long nowDate){
		// Reads index 2 (TYPE_VISIT) even though it is declared after the index-4 check; positions
		// follow the TYPE_ constants, not the order of the methods.
		if(active_time>nowDate){
			if(type.length()>2){
				if(type.charAt(2)=='1')return true;				
			}
		}
		return false;
	}
	/**查询留言是否被封禁**/
	public boolean isMessageBlocked(long nowDate){
		if(active_time>nowDate){
			if(type.length()>3){
				if(type.charAt(3)=='1')return true;				
			}
		}
		return false;
	}
	
	/**查询送花是否被封禁**/
	public boolean isSendFlowerBlocked(long nowDate){
		if(active_time>nowDate){
			if(type.length()>5){
				if(type.charAt(5)=='1')return true;				
			}
		}
		return false;
	}
	
	public boolean isRateBlocked(long nowDate){
		if(active_time>nowDate){
			if(type.length()>6){
				if(type.charAt(6)=='1')return true;				
			}
		}
		return false;
	}
	
	/**查询是否被禁止上排行榜，被禁止登录时同样视为被禁止**/
	public boolean isRankBlocked(long nowDate){
		boolean b=false;
		if(active_time>nowDate){
			if(type.length()>7){
				if(type.charAt(7)=='1')b= true;				
			}
		}
		if(this.isLoginBlocked(nowDate)||b){
			return true;
		}else{
			return false;
		}
	}
	
	/**查询是否被禁止修改签名**/
	public boolean isSignBlocked(long nowDate){
		if(active_time>nowDate){
			if(type.length()>8){
				if(type.charAt(8)=='1')return true;				
			}
		}
		return false;
	}
	/**查询是否被禁止参与二手店**/
	public boolean isMarketBlocked(long nowDate){
		if(active_time>nowDate){
			if(type.length()>9){
				if(type.charAt(9)=='1')return true;				
			}
		}
		return false;
	}
	/**查询是否被禁止参与发起比赛**/
	public boolean isContestBlocked(long nowDate){
		if(active_time>nowDate){
			if(type.length()>10){
				if(type.charAt(10)=='1')return true;				
			}
		}
		return false;
	}
	/**查询是否被禁止修改头像**/
	public boolean isAvatarBlocked(long nowDate){
		if(active_time>nowDate){
			if(type.length()>11){
				if(type.charAt(11)=='1')return true;				
			}
		}
		return false;
	}
	/**查询是否被禁止浇花**/
	public boolean isWaterFlowerBlocked(long nowDate){
		if(active_time>nowDate){
			if(type.length()>12){
				if(type.charAt(12)=='1')return true;				
			}
		}
		return false;
	}
	/**查询是否被禁止发送红包**/
	public boolean isSendHongbaoBlocked(long nowDate){
		if(active_time>nowDate){
			if(type.length()>13){
				if(type.charAt(13)=='1')return true;				
			}
		}
		return false;
	}
	
	/**
	 * Highest index checked here, 14 (TYPE_MASTER); type must have at least 15 characters before
	 * this flag can ever be set.
	 */
	public boolean isMasterBlocked(long nowDate){
		if(active_time>nowDate){
			if(type.length()>14){
				if(type.charAt(14)=='1')return true;				
			}
		}
		return false;
	}
	
	//=======get active_time===================
	/**get登录封禁剩余时间**/
	public long getLoginBlockedTime(long nowDate){
		boolean b=false;
		if(active_time>nowDate){
			if(type.length()>0){
				if(type.charAt(0)=='1')b=true;				
			}
		}
		if(b){
			return active_time-nowDate;
		}
		return 0;
	}
	
	/**get公共频道封禁剩余时间**/
	public long getPublicChatActiveTime(long nowDate){
		boolean b=false;
		if(active_time>nowDate){
			if(type.length()>1){
				if(type.charAt(1)=='1')b=true;				
			}
		}
		if(b){
			return active_time-nowDate;
		}
		return 0;
	}
	
	/**get私聊被禁言剩余时间**/
	public long getPrivateChatActiveTime(long nowDate){
		boolean b=false;
		if(active_time>nowDate){
			if(type.length()>4){
				if(type.charAt(4)=='1')b=true;				
			}
		}
		if(b){
			return active_time-nowDate;
		}
		return 0;
	}
	/**get访问被禁言剩余时间**/
	public long getVisitActiveTime(long nowDate){
		boolean b=false;
		if(active_time>nowDate){
			if(type.length()>2){
				if(type.charAt(2)=='1')b=true;				
			}
		}
		if(b){
			return active_time-nowDate;
		}
		return 0;
	}
	/**get留言被禁言剩余时间**/
	public long getMessageActiveTime(long nowDate){
		boolean b=false;
		if(active_time>nowDate){
			if(type.length()>3){
				if(type.charAt(3)=='1')b=true;				
			}
		}
		if(b){
			return active_time-nowDate;
		}
		return 0;
	}
	/**get送花被禁言剩余时间**/
	public long getSendFlowerActiveTime(long nowDate){
		boolean b=false;
		if(active_time>nowDate){
			if(type.length()>5){
				if(type.charAt(5)=='1')b=true;				
			}
		}
		if(b){
			return active_time-nowDate;
		}
		return 0;
	}
	/**get评分被禁言剩余时间**/
	public long getRateActiveTime(long nowDate){
		boolean b=false;
		if(active_time>nowDate){
			if(type.length()>6){
				if(type.charAt(6)=='1')b=true;				
			}
		}
		if(b){
			return active_time-nowDate;
		}
		return 0;
	}
	/**get签名被禁言剩余时间**/
	public long getSignActiveTime(long nowDate){
		boolean b=false;
		if(active_time>nowDate){
			if(type.length()>8){
				if(type.charAt(8)=='1')b=true;				
			}
		}
		if(b){
			return active_time-nowDate;
		}
		return 0;
	}
	/**get市场被禁言剩余时间**/
	public long getMarketActiveTime(long nowDate){
		boolean b=false;
		if(active_time>nowDate){
			if(type.length()>9){
				if(type.charAt(9)=='1')b=true;				
			}
		}
		if(b){
			return active_time-nowDate;
		}
		return 0;
	}
	/**get比赛被禁言剩余时间**/
	public long getContestActiveTime(long nowDate){
		boolean b=false;
		if(active_time>nowDate){
			if(type.length()>10){
				if(type.charAt(10)=='1')b=true;				
			}
		}
		if(b){
			return active_time-nowDate;
		}
		return 0;
	}
	/**get修改头像被禁言剩余时间**/
	public long getAvatarActiveTime(long nowDate){
		boolean b=false;
		if(active_time>nowDate){
			if(type.length()>11){
				if(type.charAt(11)=='1')b=true;				
			}
		}
		if(b){
			return active_time-nowDate;
		}
		return 0;
	}
	/**get浇花被禁言剩余时间**/
	public long getWaterFlowerActiveTime(long nowDate){
		boolean b=false;
		if(active_time>nowDate){
			if(type.length()>12){
				if(type.charAt(12)=='1')b=true;				
			}
		}
		if(b){
			return active_time-nowDate;
		}
		return 0;
	}
	
	//======boolean============
	
	public static boolean isLoginBlocked(String _type,long _active_time,long nowDate){
		boolean b=false;
		if(_active_time>nowDate){
			if(_type.length()>0){
				if(_type.charAt(0)=='1')b=true;				
			}
		}
		return b;
	}
	public static boolean isPublicChatBlocked(String _type,long _active_time,long nowDate){
		if(_active_time>nowDate){
			if(_type.length()>1){
				if(_type.charAt(1)=='1')return true;				
			}
		}
		return false;
	}
	public static boolean isPrivateChatBlocked(String _type,long _active_time,long nowDate){
		if(_active_time>nowDate){
			if(_type.length()>4){
				if(_type.charAt(4)=='1')return true;				
			}
		}
		return false;
	}
	public static boolean isVisitBlocked(String _type,long _active_time,long nowDate){
		if(_active_time>nowDate){
			if(_type.length()>2){
				if(_type.charAt(2)=='1')return true;				
			}
		}
		return false;
	}
	public static boolean isMessageBlocked(String _type,long _active_time,long nowDate){
		if(_active_time>nowDate){
			if(_type.length()>3){
				if(_type.charAt(3)=='1')return true;				
			}
		}
		return false;
	}
	public static boolean isSendFlowerBlocked(String _type,long _active_time,long nowDate){
		if(_active_time>nowDate){
			if(_type.length()>5){
				if(_type.charAt(5)=='1')return true;				
			}
		}
		return false;
	}
	public static boolean isRateBlocked(String _type,long _active_time,long nowDate){
		if(_active_time>nowDate){
			if(_type.length()>6){
				if(_type.charAt(6)=='1')return true;				
			}
		}
		return false;
	}
	/**检测公共排行榜**/
	public static boolean isRankBlocked(String _type,long _active_time,long nowDate){
		boolean b=false;
		if(_active_time>nowDate){
			if(_type.length()>7){
				if(_type.charAt(7)=='1')b= true;				
			}
		}
		if(isLoginBlocked(_type,_active_time,nowDate)||b){
			return true;
		}else{
			return false;
		}
	}
	public static boolean isSignBlocked(String _type,long _active_time,long nowDate){
		if(_active_time>nowDate){
			if(_type.length()>8){
				if(_type.charAt(8)=='1')return true;				
			}
		}
		return false;
	}
	public static boolean isMarketBlocked(String _type,long _active_time,long nowDate){
		if(_active_time>nowDate){
			if(_type.length()>9){
				if(_type.charAt(9)=='1')return true;				
			}
		}
		return false;
	}
	public static boolean isContestBlocked(String _type,long _active_time,long nowDate){
		if(_active_time>nowDate){
			if(_type.length()>10){
				if(_type.charAt(10)=='1')return true;				
			}
		}
		return false;
	}
	public static boolean isAvatarBlocked(String _type,long _active_time,long nowDate){
		if(_active_time>nowDate){
			if(_type.length()>11){
				if(_type.charAt(11)=='1')return true;				
			}
		}
		return false;
	}
	public static boolean isWaterFlowerBlocked(String _type,long _active_time,long nowDate){
		if(_active_time>nowDate){
			if(_type.length()>12){
				if(_type.charAt(12)=='1')return true;				
			}
		}
		return false;
	}
	public static boolean isSendHongbaoBlocked(String _type,long _active_time,long nowDate){
		if(_active_time>nowDate){
			if(_type.length()>13){
				if(_type.charAt(13)=='1')return true;				
			}
		}
		return false;
	}
	public static boolean isMasterBlocked(String _type,long _active_time,long nowDate){
		if(_active_time>nowDate){
			if(_type.length()>14){
				if(_type.charAt(14)=='1')return true;				
			}
		}
		return false;
	}
	
	/**
	 * Merges new block flags into type by OR: each position becomes '1' if either string has '1'
	 * there. For example, type "0100" and rules "0010" give "0110". The result keeps type's length
	 * and ignores extra characters in rules, while a rules string shorter than type throws
	 * StringIndexOutOfBoundsException. active_time is not touched, so merged flags expire at the
	 * existing end time.
	 */
	public void appendRules(String rules){
		StringBuffer sb=new StringBuffer();
		for(int i=0;i<type.length();i++){
			char c_old=type.charAt(i);
			char c_new=rules.charAt(i);
			// Any character other than '1' in both strings, not only '0', is written out as '0'.
			if(c_old=='1'||c_new=='1'){
				sb.append('1');
			}else{
				sb.append('0');
			}
		}
		
		type=sb.toString();
	}
}
