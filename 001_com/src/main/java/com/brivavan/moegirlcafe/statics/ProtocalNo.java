/*
 * Holds integer codes as public static final int fields on one class, with no methods, no state
 * and nothing to call in any order. The codes are grouped by name prefix into numeric bands:
 * INTERNAL 1–7, SERVER 50–51, UTIL 100–102, COMMON 200–207, SOCIAL 300–399 and 3000–3022, FAMILY
 * 400–447, EXPLORE 500–504, USER 600–699 and 1050–1077, DISH 700–715, STAFF 801–823, SHOP 900–917,
 * STORAGE 1000–1013, and GM 1200–1250. Every value in the class is distinct across all prefixes,
 * so an int taken from here names exactly one field. In several places the declaration order
 * differs from numeric order, so a field's position in the file says nothing about its value.
 */
package com.brivavan.moegirlcafe.statics;

/**
 * Each field is a compile-time constant, so javac copies its value into every class that reads it.
 * A renumbered code only takes effect in classes that are recompiled against this one. The fields
 * can also be used as case labels in a switch on an int. That is one reason a new constant must
 * take a value no other field holds: two equal labels in one switch are a compile error (duplicate
 * case label), and the two names would no longer be told apart at run time.
 */
public class ProtocalNo {
	/**
	 * COMMON runs 200–207 with no holes. The next free COMMON value is 208, and nothing else is
	 * claimed until SOCIAL starts at 300.
	 */
	public static final int COMMON_CHECK_FILE = 200;
	public static final int COMMON_DOWNLOAD_RES = 201;
	public static final int COMMON_GET_CHECKLIST = 202;
	public static final int COMMON_UPLOAD_LOG = 203;
	public static final int COMMON_UPLOAD_FEEDBACK = 204;
	public static final int COMMON_REC_EVENT = 205;
	public static final int COMMON_DOWNLOAD_DYNAMIC_RES = 206;
	/**
	 * This is its own code, not a flag on COMMON_CHECK_FILE. The values 207 and 200 are unrelated
	 * ints, so matching on one never matches the other.
	 */
	public static final int COMMON_CHECK_FILE_V2 = 207;
	
	/**
	 * UTIL occupies 100–102, which sits between SERVER at 50–51 and COMMON at 200.
	 */
	public static final int UTIL_SERVER_TIME = 100;
	public static final int UTIL_SERVER_LIST = 101;
	public static final int UTIL_SERVER_GEN_CAPTCHA = 102;
	
	/**
	 * SHOP runs 900–917. No constant holds 901, so the sequence goes straight from 900 to 902. The
	 * band has room up to 999 before STORAGE begins at 1000.
	 */
	public static final int SHOP_BUY_FURNITURE = 900;
	public static final int SHOP_BUY_CURRENCY = 902;
	public static final int SHOP_BUY_EXPAND = 903;
	public static final int SHOP_BUY_COSTUME = 904;
	public static final int SHOP_BUY_ITEMS = 905;
	
	/**
	 * 906–908 continue the SHOP sequence without a break after 905.
	 */
	public static final int SHOP_BUY_GIFT_PACKAGE = 906;
	public static final int SHOP_OPEN_GIFT_PACKAGE = 907;
	public static final int SHOP_OPEN_GAME_PACKAGE = 908;	
	
	/**
	 * 909–914 follow on directly. The two names at 914 and 915 are kept as they stand.
	 */
	public static final int SHOP_REFRESH_MYSTIC_SHOP = 909;
	public static final int SHOP_BUY_MYSTIC_ITEM = 910;
	public static final int SHOP_CALL_MYSTIC_SHOP = 911;
	public static final int SHOP_VENDING_SELL = 912;
	public static final int SHOP_ROLL_FURNITURE = 913;
	public static final int SHOP_BUY_MORISA_ITEM = 914;

	/**
	 * 915–917 close the SHOP band, so 918 is the next free SHOP value.
	 */
	public static final int SHOP_REFRESH_MARISA_SHOP = 915;
	public static final int SHOP_BUY_TURNIP = 916;
	public static final int SHOP_SELL_TURNIP = 917;
	
	
	
	/**
	 * SERVER holds just 50 and 51. The band sits between INTERNAL, which ends at 7, and UTIL,
	 * which starts at 100.
	 */
	public static final int SERVER_GET_GAME_DATA = 50;
	public static final int SERVER_SAVE_GAME_DATA = 51;
	
	/**
	 * INTERNAL is the lowest band, 1–7. No constant in the class equals 0, which is Java's default
	 * for an int field. An int that was never assigned therefore matches none of these names.
	 */
	public static final int INTERNAL_KICK_PLAYER_FROM_ALL_SERVER = 1;
	public static final int INTERNAL_KICK_PLAYER = 2;	
	public static final int INTERNAL_BROADCAST = 3; // 跨服广播
	public static final int INTERNAL_NOTIFY_REFRESH_MAIL = 4;
	public static final int INTERNAL_GET_USER_GAME_DATA = 5;
	public static final int INTERNAL_REALNAME_CHECK = 6;
	/**
	 * 7 is the last INTERNAL value. Values 8–49 stay free up to SERVER_GET_GAME_DATA at 50.
	 */
	public static final int INTERNAL_TRANSFER_GAMEDATA = 7;	// 服务器间传递玩家存档
	
	
	/**
	 * DISH runs 700–715. No constant holds 701 or 702, so the band jumps from 700 straight to 703.
	 */
	public static final int DISH_COOKING = 700; // 做菜
	public static final int DISH_UPGRADE = 703; // 升级菜品
	public static final int DISH_COOKING_IS_COMPLETE = 704; // 烹饪完成
	public static final int DISH_UPGRADE_IS_COMPLETE = 705; // 升级完成
	public static final int DISH_MOVE_DISH = 706; // 移动菜品
	/**
	 * 707 has no existing comment and sits between 706 and 708 in the DISH run.
	 */
	public static final int DISH_SUB_STORAGE_DISH = 707;
	public static final int DISH_CANCEL_COOKING = 708; // 取消烹饪
	public static final int DISH_CANCEL_DISH_GPGRADE = 709; // 取消菜品升级
	public static final int DISH_IMMEDIATELY_COMPLETE_COOKING = 710; // 立即完成做菜
	public static final int DISH_IMMEDIATELY_COMPLETE_UPGRADE = 711; // 立即完成升级
	public static final int DISH_REMOVE_STORAGE_DISH = 712; // 从存贮溜走一些菜
	public static final int DISH_IMMEDIATELY_SELL_STORAGE_DISH = 713; // 直接卖掉存贮的菜
	public static final int DISH_SELL_DISH = 714; // 直接卖掉存贮的菜
	/**
	 * 715 is the top DISH value. STAFF begins at 801, so 716–800 are free.
	 */
	public static final int DISH_REMOVE_UPGRADE = 715; // 清除菜品升级
	
	
	/**
	 * STAFF starts at 801, not 800; no field holds 800. The band runs without holes to 823.
	 */
	public static final int STAFF_RECRUIT_STAFF = 801;
	public static final int STAFF_CHANGE_COSTUME = 802;
	public static final int STAFF_COMBINE_STAFF = 803;
	public static final int STAFF_GET_COLLECTION_LIST = 804;
	public static final int STAFF_TRAIN = 805; // 调教
	public static final int STAFF_UPDATE_COLLECTION = 806;
	public static final int STAFF_SERVICE = 807;
	public static final int STAFF_CHANGEWORK = 808; // 更换工作
	public static final int STAFF_UPDATE_SINGLE_STAFFINFO = 809; // 更新单个员工信息
	public static final int STAFF_GET_BORROWED = 810;
	public static final int STAFF_CHANGE_STAFF_NAME = 811; // 更改女仆的名字
	public static final int STAFF_TAKEOFF_COSTUME = 812; // 脱掉女仆的衣服
	public static final int STAFF_UNLOCK_SP_CUSTOMER = 813; // 特殊顾客
	public static final int STAFF_SEND_GIFT = 814; // 送女仆礼物
	public static final int STAFF_SP_CUSTOEMR_EAT = 815; // 特殊顾客
	public static final int STAFF_SEND_TO_WORK = 816;
	public static final int STAFF_COLLECTION_PIC_NEED_UPDATE = 817;
	public static final int STAFF_HANDLE = 818; // 服务端特殊处理一些事情(航线相关)
	public static final int STAFF_SYNC_WORK = 819; // 同步工作(主要是航线)
	public static final int STAFF_LOCK = 820; // 锁定女仆
	public static final int STAFF_SET_FAV_STAFF = 821; // 设置优先车位
	public static final int STAFF_CHANGE_SKILL = 822; // 更改技能
	/**
	 * 823 closes STAFF. SHOP starts at 900, so 824–899 are free.
	 */
	public static final int STAFF_CHECK_SKILL = 823; // 检查技能
	
	
	
	
	
	/**
	 * STORAGE runs 1000–1013 with no holes. The next STORAGE value would be 1014, well below the
	 * second USER band at 1050.
	 */
	public static final int STORAGE_UPDATE_FURNITURES = 1000;
	public static final int STORAGE_DROP_ITEM = 1001;
	public static final int STORAGE_SELL_STORAGECOSTUME = 1002;
	public static final int STORAGE_SELL_STORAGEFURNITURE = 1003;
	public static final int STORAGE_USE_POTION = 1004;
	public static final int STORAGE_EXPAND_ITEM_STORAGE = 1005;
	public static final int STORAGE_EXPAND_STAFF_STORAGE = 1006;
	public static final int STORAGE_EXPAND_FURNITURE_STORAGE = 1007;
	public static final int STORAGE_GET_ITEMS = 1008;
	public static final int STORAGE_USE_ITEM = 1009;
	public static final int STORAGE_USE_EXP_BOOK = 1010; // 使用加经验道具
	public static final int STORAGE_EXCHANGE_STAFF = 1011;
	public static final int STORAGE_GET_REWARD = 1012; // 获取
	/**
	 * 1013 is the last STORAGE value.
	 */
	public static final int STORAGE_EXPAND_MARKET_STORAGE = 1013; // 扩展市场存贮
	
	
	
	
	/**
	 * EXPLORE is 500 and then 502–504. No constant holds 501.
	 */
	public static final int EXPLORE_START = 500;
	public static final int EXPLORE_IS_COMPLETE = 502;
	public static final int EXPLORE_GET_REWARD = 503;
	public static final int EXPLORE_IMMEDIATELY_COMPLETE = 504;
	
	
	/**
	 * FAMILY runs 400–447. No constant holds 418, so FAMILY_DISSOLUTION_FAMILY at 417 is followed
	 * by FAMILY_USE_FACILITIES at 419.
	 */
	public static final int FAMILY_DONATE = 400; // 捐款
	public static final int FAMILY_BUY_ITEM = 401; // 从家族商店购买道具
	public static final int FAMILY_MAKE_WISH = 402; // 神龛许愿
	public static final int FAMILY_UPGRADE_FACILITY = 403; // 升级家族设施
	public static final int FAMILY_EXPAND_FAMILY = 404; // 扩展家族人数
	public static final int FAMILY_GET_FAMILY_RANK = 405; // 获取家族排名
	public static final int FAMILY_REQUEST_JOIN_FAMILY = 406; // 申请加入家族
	public static final int FAMILY_VISIT_FAMILY = 407; // 拜访家族
	public static final int FAMILY_SEARCH_FAMILY = 408; // 搜索家族
	public static final int FAMILY_CREATE_FAMILY = 409; // 创建家族
	public static final int FAMILY_QUIT_FAMILY = 410; // 退出家族
	public static final int FAMILY_SET_FAMILY_AVATAR = 411; // 设置家族标志
	public static final int FAMILY_SET_JOIN_FAMILY_CONDITION = 412; // 设置家族加入条件
	public static final int FAMILY_HANDLE_USER_REQUEST = 413; // 处理用户发过来的申请
	public static final int FAMILY_SET_MANAGER = 414; // 设置入族管理员
	public static final int FAMILY_SET_FAMILY_NOTICE = 415; // 设置家族宣言
	public static final int FAMILY_SET_FAMILY_TITLES = 416; // 设置家族的职位
	public static final int FAMILY_DISSOLUTION_FAMILY = 417; // 解散家族
	public static final int FAMILY_USE_FACILITIES = 419; // 使用家族设施
	public static final int FAMILY_GET_FACILITY_REWARD = 420; // 获取家族设施的奖励
	public static final int FAMILY_GET_REQUEST_MAIL = 421; // 获取用户申请列表
	public static final int FAMILY_GET_OWN_FAMILY_DATA = 422; // 返回自己家族的数据
	public static final int FAMILY_REFRESH_SHOP_ITEM = 423; // 刷新道具数据
	public static final int FAMILY_KICK_FAMILY = 424; // 将某些家族其他成员踢出
	/**
	 * 425 has no existing comment and continues the FAMILY run after 424.
	 */
	public static final int FAMILY_CANCEL_REQUEST = 425;
	public static final int FAMILY_GET_MISSION_REWARD = 426; // 获得任务奖励
	public static final int FAMILY_GET_FRIENDSHIP = 427; // 获得家族友好
	public static final int FAMILY_BUY_LOTTERY = 428; // 购买彩票
	public static final int FAMILY_GET_WIN_LOTTERY_REC = 429;
	public static final int FAMILY_SET_DONATE_NOTICE = 430; // 设置家族娱乐规则
	public static final int FAMILY_GET_LOTTERY_STATUS = 431; // 得到彩票状态
	public static final int FAMILY_CHANGE_OWNER = 432; // 转移族长
	public static final int FAMILY_CREATE_IMPEACHMENT = 433; // 发起弹劾
	public static final int FAMILY_SIGN_IMPEACHMENT = 434; // 签名弹劾
	public static final int FAMILY_CHANGE_FAMILY_NAME = 435; // 更改族名
	public static final int FAMILY_BUY_LOTTERY_COINS = 436; // 购买辅助彩票
	public static final int FAMILY_GET_WIN_LOTTERY_COINS_REC = 437; // 获辅助彩票中纪录
	public static final int FAMILY_GET_LOTTERY_COINS_STATUS = 438; // 得到彩票状态
	public static final int FAMILY_SEND_NOTICE = 439; // 发邮件
	public static final int FAMILY_CHOOSE_FAMILY_MENU = 440; // 选择菜单
	public static final int FAMILY_UPGRADE_FAMILY_MENU = 441; // 升级菜单
	/**
	 * 442 and 443 have no existing comment. They sit in order between 441 and 444.
	 */
	public static final int FAMILY_DONATE_GOODS = 442;
	public static final int FAMILY_SENDOUT_GOODS = 443;
	public static final int FAMILY_GET_STORAGE_REC = 444; // 捐赠记录
	public static final int FAMILY_GET_STORAGE_ITEMS = 445; // 捐赠式样
	public static final int FAMILY_DISH_IMMEDIATELY_COMPLETE_UPGRADE = 446; // 快速完成菜谱升级
	/**
	 * 447 is the last FAMILY value. EXPLORE starts at 500, so 448–499 are free.
	 */
	public static final int FAMILY_GET_FAMILY_MENU_STATUS = 447;
	
	
	/**
	 * The first USER block is declared starting at 602, but the band's lowest values, USER_LOGIN
	 * at 600 and USER_REGISTER at 601, appear further down, after 630. The extra spaces before the
	 * equals signs only align the columns and have no effect on the values.
	 */
	public static final int USER_FILL_USERINFO          = 602;
	public static final int USER_UPATE_USER_DATA         = 603;
	public static final int USER_SET_NICKNAME            = 604;
	public static final int USER_CHANGE_AVATAR           = 605;
	public static final int USER_CHANGE_SIGN             = 606; // 更改签名
	public static final int USER_GET_AVATAR              = 607;
	/**
	 * 610 follows 607; no constant holds 608 or 609.
	 */
	public static final int USER_UPLOAD_AVATAR           = 610; // 上传头像url
	public static final int USER_GET_VIP_REWARD          = 611; // 领取vip礼包
	public static final int USER_DELETE_AVATAR           = 612; // 删除头像
	public static final int USER_ADD_FEVER_PROGRESS      = 613;
	public static final int USER_RESTAURANT_LVUP         = 614; // 餐厅升级
	public static final int USER_SET_CAFE_NAME           = 615; // 设置店名
	
	public static final int USER_GET_CAFE_NAME           = 616; // 获取店名
	public static final int USER_CHECKIN                 = 617; // 签到
	public static final int USER_RE_CHECKIN              = 618; // 补签
	public static final int USER_CHECK_ACTIVITY          = 619; // 检查活动
	public static final int USER_CHECK_ACHIEVEMENT       = 620; // 检查成就
	public static final int USER_CHECK_MISSION           = 621; // 检查任务(推主线)
	public static final int USER_FINISH_MISSION          = 622; // 完成任务(推主线)
	public static final int USER_SYNC_MONITOR            = 623; // 同步用户数据
	public static final int USER_UPDATE_SETTINGS         = 624;
	public static final int USER_CHECK_REDEEM_CODE       = 625; // 检查兑换码
	public static final int USER_LOGOUT                  = 626; // 玩家登出
	public static final int USER_UPDATE_EXTRA_INFO       = 627; // 更新data line中的额外信息
	public static final int USER_EXECUTE_SCRIPT          = 628;
	public static final int USER_ACCEPT_MISSION          = 629; // 接受任务(推主线)
	public static final int USER_CHECK_PAYMENT           = 630; // 检查购买情况
	/**
	 * These are the two lowest USER values, although they are declared after 630. Moving them in
	 * the file would change nothing, because each initializer is a literal that depends on no
	 * other field.
	 */
	public static final int USER_LOGIN                   = 600; // 登录
	public static final int USER_REGISTER                = 601; // 注册
	/**
	 * 632 follows 630 in this block. No constant anywhere in the class holds 631.
	 */
	public static final int USER_SIGN_ALIPAY_ORDER       = 632; // 创建支付宝订单
	public static final int USER_GET_NOTICE              = 633; // 获取公告
	public static final int USER_UPLOAD_PICTURE          = 634; // 上传图片请求
	public static final int USER_CHANGE_PICTURE          = 635;
	public static final int USER_OFFLINE_REVNUE          = 636;
	public static final int USER_RESET_FEVER             = 637; // 重置fever time
	public static final int USER_ROLL_WHEEL              = 638; // 抽幸运星
	
	public static final int USER_SET_PROFILE             = 639; // 设置个人资料
	public static final int USER_GET_LEVEL_REWARD        = 640; // 获取等级奖励
	public static final int USER_GET_DAILY_ACTIVE_REWARD = 641; // 获取活跃度奖励
	public static final int USER_SET_MANAGER             = 642; // 设置店长
	public static final int USER_GET_REVENUE_REC         = 643; // 获取收益记录
	public static final int USER_START_ADS               = 644; // 看电视广告
	public static final int USER_MANAGER_CHANGE_DRESS    = 645; // 店长换装
	public static final int USER_BIND_PHONE_NUMBER       = 646; // 绑定手机号码
	public static final int USER_VERIFY_PHONE_NUMBER     = 647; // 校验手机号码
	public static final int USER_CHECK_GOOGLEPLAY_ORDER  = 648; // 校验订单
	public static final int USER_CREATE_ORDER_NO         = 649; // 创建订单
	/**
	 * 650 ends this run. 651 continues in the block below.
	 */
	public static final int USER_SAVE_GOOGLEPLAY_ORDER_STATE = 650; // 确认订单
	
	/**
	 * 651–656 continue the USER sequence without a hole.
	 */
	public static final int USER_SYNC_DATA               = 651;
	public static final int USER_LINK_SOCIAL_ACCOUNT     = 652; // 绑定社交账号
	public static final int USER_BIND_ACCOUNT     = 653; // 绑定账号
	public static final int USER_GET_SNAPSHOT     = 654; // 获取最新游戏数据
	public static final int USER_SEND_FEEDBACK     = 655; // 提交反馈
	public static final int USER_USE_FURNITURE	   = 656; // 使用装饰品
	
	/**
	 * 657–672 follow on directly, in numeric order.
	 */
	public static final int USER_FOUND_SPECIAL_CUSTOMER = 657; // 特殊顾客
	public static final int USER_FENG_NA				 = 658; // 祈福(给女仆)
	public static final int USER_EXCHANGE_ITEMS			 = 659;
	public static final int USER_GET_UC_ACCOUNT			 = 660; // 获取uc账号
	public static final int USER_GET_WX_ACCOUNT			 = 661; // 获取微信账号
	public static final int USER_GET_360_ACCOUNT		 = 662; // 获取360账号
	public static final int USER_UPDATE_ANALYSE			 = 663; // 分析
	public static final int USER_CHANGE_ASSISTANT		 = 664; // 更改女仆skin
	public static final int USER_GET_MONTH_CARD_REWARD	 = 665; // 领取月卡奖励
	public static final int USER_SEARCH_ACCOUNT_INFOS	 = 666; // 通过账号搜索用户信息
	public static final int USER_UNLOCK_PARKING_PLACE    = 667; // 解锁船泊位
	public static final int USER_USE_VEHICLE	 		 = 668; // 使用船
	public static final int USER_CHANGE_OFFLINE_RULES	 = 669; // 更改协助规则
	public static final int USER_GET_VIDEO_REWARD	 	 = 670; // 获取协助视屏奖励
	public static final int USER_GET_QUESTION_REWARD     = 671; // 获取协助问答奖励
	public static final int USER_UPLOAD_REC	 			 = 672; // 上传用户录像
	
	/**
	 * 675 is declared before 673 and 674. Further down, 677 is declared before 676. Numeric order
	 * is 673, 674, 675, 676, 677, and each field is independent of its position in the file.
	 */
	public static final int USER_BOX_COMBINE_ITEM	 	 = 675; // 道具合成
	public static final int USER_CHANGE_PASSWORD	 	 = 673; // 更改密码
	public static final int USER_UPLOAD_WEATHER	 		 = 674; // 上传天气
	public static final int USER_GET_MATCH_SCORE	 	 = 677; // 开始匹配
	public static final int USER_JOIN_MATCH	 			 = 676; // 开始比赛
	public static final int USER_GET_MATCH_RULE	 		 = 678; // 获取匹配规则
	public static final int USER_GET_MATCH_RANKING_DATA	 = 679; // 获取排行榜
	public static final int USER_CHANGE_MARRY_NICK	 	 = 680; // 更改结婚昵称
	public static final int USER_GET_MARRY_MISSION	 	 = 681; // 获取结婚任务
	public static final int USER_GET_MARRY_STATUS		 = 682; // 获取结婚状态,用来显示icon等
	public static final int USER_HANDLE_MARRY_REQUEST	 = 683; // 处理结婚请求
	public static final int USER_FINISH_MARRY_MISSION	 = 684; // 女仆完成奖励
	public static final int USER_REFRESH_MARRY_MISSION	 = 685; // 刷新婚礼任务
	public static final int USER_GET_MARRY_MISSION_SCORE	 = 686; // 领取婚礼奖励
	public static final int USER_BLESS_MARRY				 = 687; // 祝福结婚
	public static final int USER_REQUEST_MARRY				 = 688; // 求婚
	public static final int USER_REQUEST_DIVORCE			 = 689; // 离婚
	/**
	 * 690 continues the run of USER codes that begins at 680.
	 */
	public static final int USER_UNLOCK_MARRY_DISH			 = 690; // 解婚nv
	public static final int USER_CHANGE_MESSAGE_PERMISSION	 = 691; // 会话权限
	public static final int USER_BIND_ACCOUNT_AND_ID_NUMBER	 = 692; // 绑定账号和身份证
	public static final int USER_BIND_ID_NUMBER				 = 693; // 绑定身份证
	public static final int USER_GET_CROSS_PROMOTE_DATA	 	 = 694; // 获取交叉推广数据
	public static final int USER_GET_CROSS_PROMOTE_REWARD	 = 695; // 获取交叉推广奖励
	public static final int USER_DELETE_ACCOUNT				 = 696; // 删除账号
	public static final int USER_CHANGE_SERVER	 		 = 697; // 更改服务器
	public static final int USER_UNBIND_SOCIAL	 		 = 698; // 解绑社交账号
	/**
	 * 699 is the top of the first USER band. 700 is DISH_COOKING, so USER could not continue
	 * upward without a collision. The remaining USER codes sit in 1050–1077.
	 */
	public static final int USER_CHECK_IOS_ORDER	 		 = 699; // IOS订单检查
	
	/**
	 * 1074 is declared here, apart from the rest of the 1050–1077 block. Numerically it falls
	 * between USER_MASTER_BOARD_STATUS at 1073 and USER_UNLOCK_THEME_LOCATION at 1075.
	 */
	public static final int USER_ADD_MERIT	 		 = 1074;
	
	
	/**
	 * The second USER band starts at 1050. This sits above STORAGE, which ends at 1013, and below
	 * GM, which starts at 1200. No constant holds 1052, so 1051 is followed by 1053.
	 */
	public static final int USER_CONTRACT_PURCHAGE_LEVEL=1050; // 出租购买阶段
	public static final int USER_CONTRACT_OBTAIN_REWARD	=1051; // 出租收取奖励 
	public static final int USER_CONTRACT_FINISH_MISSION=1053; // 出租完成任务
	
	/**
	 * 1054–1073 follow without a hole, in numeric order.
	 */
	public static final int USER_SEND_APPRENTICE_REQUEST=1054; //  发送拜师请求
	public static final int USER_HANDLE_APPRENTICE_REQUEST=1055; //  通过拜师请求
	public static final int USER_OBTAIN_APPRENTICE_REWARD=1056; // 获取徒弟通关奖励  
	public static final int USER_OBTAIN_MASTER_LEVEL_REWARD=1057; // 获取徒弟等级奖励
	public static final int USER_KICK_DISCIPLE=1058; //  踢出徒弟
	public static final int USER_REBELLION_MASTER=1059; // 背叛师父
	public static final int USER_GET_MASTER_INFO	 		 = 1060; // 获取师父信息
	public static final int USER_FINISH_MASTER_MISSION	 		 = 1061; // 完成徒弟任务
	public static final int USER_SEND_GRADUATE_PACKAGE = 1062; // 发级大礼包
	public static final int USER_ALL_APPRENTICE = 1063; // 获取所有徒弟
	public static final int USER_UPDATE_MASTER_SIGN = 1064;
	public static final int USER_LOCK_APPRENTICE = 1065;
	public static final int USER_GET_APPRENTICE_BEAN = 1066; // 接收徒弟的菜谱奖励
	public static final int USER_SAVE_THEME = 1067; // 保存用户修改的主题数据
	public static final int USER_LOAD_THEME = 1068; // 加载用户的主题数据
	public static final int USER_PURCHASE_THEME_GRID = 1069; // 购买可摆放span
	public static final int USER_BIND_ID_NUMBER_CHECK = 1070; // 检测用户是否绑定id_number
	public static final int USER_COLLECT_RANK = 1071; // 获取猫猫收集排行榜
	public static final int USER_MY_FAMILY_COLLECT_SCORE = 1072; // 我们族的猫猫收集进度
	public static final int USER_MASTER_BOARD_STATUS = 1073; // 留言板信息
	/**
	 * 1077 is declared before 1076 and 1075. 1077 is the highest USER value, so 1078 is the next
	 * free one in this band.
	 */
	public static final int USER_COLLECT_BLESS = 1077; // 收集祝福
	public static final int USER_NAME_THEME = 1076; // 命名主题
	
	/**
	 * 1075 is declared last of the three, yet it lies between 1074 and 1076.
	 */
	public static final int USER_UNLOCK_THEME_LOCATION=1075; // 解锁主题位置
	
	
	 
	/**
	 * GM covers 1200–1250, and every value in that range is held by exactly one field (51 fields).
	 * A new GM code therefore has to start at 1251.
	 */
	public static final int GM_CREATE_REDEEM_CODE		 = 1200;
	public static final int GM_BROADCAST		 	 	 = 1201;
	
	/**
	 * 1227–1229, 1245, 1225 and 1248 are declared ahead of 1202. Their values still slot into the
	 * single run from 1200 to 1250.
	 */
	public static final int GM_SEARCH_MATCH				  = 1227;		// 搜索比赛
	public static final int GM_ADD_CONTEST_SCORE		  = 1228;		// 给与用户比赛积分
	public static final int GM_ADD_FAMILY_CONTEST_SCORE		  = 1248;		// 给与家族用户比赛积分
	public static final int GM_TRANSFER_USER		 	  = 1229;		// 迁移用户数据
	public static final int GM_CLEAR_WEEK_LADDER		  = 1245;		// 清除周阶梯
	public static final int GM_LOGIN				  = 1225;
	
	/**
	 * 1202–1219 follow each other without a hole.
	 */
	public static final int GM_SEARCH_USERS		 	 	 = 1202;
	public static final int GM_SEND_MAILS		 	 	 = 1203;
	public static final int GM_KICK_ALL_PLAYERS			  = 1204;
	public static final int GM_MAINTAIN_SERVER      	  = 1205;
	public static final int GM_DOWNLOAD_USER_DATA   	  = 1206;
	public static final int GM_UPDATE_RES			 	  = 1207;
	public static final int GM_BLOCK_USER			 	  = 1208;
	public static final int GM_KICK_USER			 	  = 1209;
	public static final int GM_SEARCH_ORDERS		 	  = 1210;
	public static final int GM_ADD_REDEEM_LINK			  = 1211;
	public static final int GM_GET_REDEEM_LINK			  = 1212;
	public static final int GM_GET_ACTIVITY_LOG		 	  = 1213;
	public static final int GM_REWRITE_USER_DATA		  = 1214;
	public static final int GM_SEND_SYS_MAILS		 	  = 1215;
	public static final int GM_GET_ANALYSE_DATA		 	  = 1216;
	public static final int GM_MAKEUP_ORDER		 		  = 1217;	
	public static final int GM_SEND_UPDATE_INFO		 	  = 1218;
	public static final int GM_BIND_ACCOUNT		 		  = 1219;
	
	/**
	 * 1220–1224 continue directly after 1219.
	 */
	public static final int GM_REFRESH_DAILY_EVENT		  = 1220;
	public static final int GM_CONSILE_CMD		 		  = 1221;
	public static final int GM_ACTIVE_ACTIVITY			  = 1222;
	public static final int GM_ADD_ACTIVITY			 	  = 1223;
	public static final int GM_ADD_MATCH_RULE		 	  = 1224;
	
	/**
	 * 1226 lies between GM_LOGIN at 1225 and GM_SEARCH_MATCH at 1227, both declared above.
	 */
	public static final int GM_SWITCH_SERVER_TEAM		  = 1226;		// 更换服务器队伍
	
	/**
	 * 1230–1233 follow GM_TRANSFER_USER at 1229.
	 */
	public static final int GM_GET_REPORT_LIST			  = 1230;
	public static final int GM_GET_BLOCK_LIST			  = 1231;
	public static final int GM_UPDATE_BLOCK_REMARK		  = 1232;
	public static final int GM_UPDATE_REPORT_REMARK		  = 1233;
	
	/**
	 * 1234–1238 continue the run.
	 */
	public static final int GM_ADD_CHATBLOCK		 	  = 1234;
	public static final int GM_BLOCK_IP_DEVICE		 	  = 1235;
	public static final int GM_CHANGE_TIMEZONE		 	  = 1236;
	public static final int GM_DELETE_BIND			 	  = 1237;
	public static final int GM_UPDATE_CHECKIN			  = 1238;
	
	/**
	 * 1239–1243 continue the run.
	 */
	public static final int GM_SET_STATIC_VALUES		  = 1239;
	public static final int GM_TRANSFER_ALL_PLAYERS		  = 1240;
	public static final int GM_CHANGE_ORDER_STATUS		  = 1241;
	public static final int GM_LIMIT_MARKET		 	  	  = 1242;
	public static final int GM_MARK_SCRIPT_USER			  = 1243;
	
	/**
	 * 1244 and 1246 bracket GM_CLEAR_WEEK_LADDER, which holds 1245 and is declared near the top of
	 * the GM block. Both names are used as they stand.
	 */
	public static final int GM_BLOCK123			 	  	  = 1244;
	public static final int GM_BLOCK2				 	  = 1246;
	public static final int GM_UNBIND_PHONE				  = 1247;
			
	/**
	 * 1250 is declared before 1249. 1250 is the highest GM value.
	 */
	public static final int GM_CLEAR_MESSAGE_FROM		  = 1250;		// 清除发过来消息
	public static final int GM_CLEAR_MESSAGE			  = 1249;		// 清除全部消息
	
	
	/**
	 * The first SOCIAL band runs 300–399. No constant holds 302–305, 310, 317, 341 or 342.
	 */
	public static final int SOCIAL_SEND_FLOWER         = 300;
	public static final int SOCIAL_SOCIAL_REC_HANDLE   = 301;
	/**
	 * 306 follows 301 because 302–305 carry no constant.
	 */
	public static final int SOCIAL_ADD_FREINDSHIP_VALUE  = 306;
	public static final int SOCIAL_VISIT_FRIEND          = 307; // 访问朋友
	public static final int SOCIAL_GET_USER_INFO         = 308; // 通过id获取用户信息
	public static final int SOCIAL_FIND_USER_BY_NICK     = 309; // 通过昵称获取用户信息
	/**
	 * 311 follows 309 because 310 carries no constant.
	 */
	public static final int SOCIAL_USER_ALL_FOLLOW       = 311; // 获取用户的所有Follow
	public static final int SOCIAL_USER_ALLFANS          = 312;
	public static final int SOCIAL_FOLLOW                = 313; // 跟随 follow
	public static final int SOCIAL_CANCEL_FOLLOW         = 314; // 取消跟随 cancel follow
	public static final int SOCIAL_SEND_MAIL             = 315;
	public static final int SOCIAL_GET_ALLMAIL           = 316; // 获取所有邮件
	/**
	 * 318 follows 316 because 317 carries no constant.
	 */
	public static final int SOCIAL_UPDATE_MAIL_STATUS    = 318; // 更新邮件状态
	public static final int SOCIAL_SEND_MESSAGE          = 319; // 传消息
	public static final int SOCIAL_GET_MESSAGE           = 320; // 获取消息
	public static final int SOCIAL_REMOVE_MESSAGE        = 321; // 移除消息
	public static final int SOCIAL_GET_RECOMMEND_USERS   = 322; // 推荐用户
	public static final int SOCIAL_GET_RECENT_VISIT      = 323; // 最近访客
	public static final int SOCIAL_READ_MAILS            = 324; // 获取系统广播
	public static final int SOCIAL_DELETE_FANS           = 325; // 删除粉丝
	public static final int SOCIAL_RATE_USER             = 326; // 评分用户
	public static final int SOCIAL_RANK                  = 327; // 获取排名
	public static final int SOCIAL_GET_DETAILED_USER_INFO  = 328;
	/**
	 * These four are declared as 331, 330, 332, 329. In numeric order they run 329, 330, 331, 332,
	 * after 328.
	 */
	public static final int SOCIAL_FINISH_WORK              = 331;
	public static final int SOCIAL_SEND_REQUEST_MAIL         = 330;
	public static final int SOCIAL_GET_MAIL_REWARD       = 332; // 获取邮件奖励
	public static final int SOCIAL_CANCEL_REQUEST_WORK   = 329; // 取消邮件
	public static final int SOCIAL_CLEAR_HANDLE          = 333;
	public static final int SOCIAL_GET_NEARBY_USERS      = 334; // 获得附近的朋友
	public static final int SOCIAL_USE_PROMO_CODE        = 335;
	public static final int SOCIAL_GET_FRIEND_VALUE      = 336; // 获取友好度数值
	public static final int SOCIAL_GET_USER_BY_NAME      = 337; // 通过名字获取其他游戏账号
	public static final int SOCIAL_ADD_CHAT_REC          = 338; // 添加聊天记录
	public static final int SOCIAL_GET_CHAT_REC          = 339; // 得到聊天记录
	public static final int SOCIAL_DOWNLOAD_VOICE_CHAT   = 340; // 下载语音聊天
	/**
	 * 343 follows 340 because 341 and 342 carry no constant.
	 */
	public static final int SOCIAL_SEND_GIFT_TO_FRIEND   = 343; // 给朋友发送礼物
	public static final int SOCIAL_SEND_WISH_TO_FRIENDS  = 344; // 发送心愿到朋友粉丝
	public static final int SOCIAL_REMOVE_WISH           = 345; // 移除心愿
	public static final int SOCIAL_HELP_WITH_WISH        = 346; // 帮助用户完成心愿
	public static final int SOCIAL_GET_FRIENDS_WISHES    = 347; // 获取朋友所有愿望
	public static final int SOCIAL_ADD_WISH              = 348; // 加一个愿望
	public static final int SOCIAL_ADD_CHAT_SESSION      = 349;
	public static final int SOCIAL_GET_PRIVATE_CHAT_MSG  = 350; // 得到私有聊天记录
	public static final int SOCIAL_HELP_WITH_RESEARCH   = 351; // 帮助研究
	public static final int SOCIAL_SEND_TAKEOUT_ORDER_HELP = 352; // 发送外卖订单求助
	public static final int SOCIAL_HELP_FRIEND_TAKEOUT_ORDER = 353; // 帮助朋友的外卖订单
	public static final int SOCIAL_CREATE_TAKEOUT_ORDER  = 354; // 创建外卖订单
	public static final int SOCIAL_FILL_TAKEOUT_ORDER    = 355; // 填充外卖订单
	public static final int SOCIAL_SEND_TAKEOUT_ORDER    = 356;
	public static final int SOCIAL_GET_TAKEOUT_ORDER_REWARD = 357; // 完成外卖订单
	public static final int SOCIAL_REMOVE_FRIEND_TAKEOUT_ORDER_HELP = 358; // 移除帮助外卖当地好友
	public static final int SOCIAL_REFRESH_TAKEOUT_ORDER = 359;
	public static final int SOCIAL_UPDATE_ALL_TAKEOUT_ORDER = 360; // 更新所有外卖订单
	public static final int SOCIAL_FINISH_TAKEOUT_ORDER = 361; // 完成外卖订单
	public static final int SOCIAL_GET_FRIENDS_TAKEOUT_ORDERS = 362; // 获取朋友的外卖订单
	
	/**
	 * 363–372 continue in order straight after 362.
	 */
	public static final int SOCIAL_PUBLISH_GOODS = 363; // 发布交易
	public static final int SOCIAL_UNPUBLISH_GOODS = 364;
	public static final int SOCIAL_PURCHASE_GOODS = 365; // 购买商品goods
	public static final int SOCIAL_VIEW_MARKET = 366; // 查看市场
	public static final int SOCIAL_VIEW_FRIENDS_GOODS = 367; // 查看朋友家的数据
	public static final int SOCIAL_GET_MY_GOODS = 368; // 得到自己的物品
	public static final int SOCIAL_GET_MY_REVENUE = 369; // 得到自己的家当
	public static final int SOCIAL_UNLOCK_PLACE = 370; // 解锁地点(收集好友数据解锁)
	public static final int SOCIAL_SEND_MARKET_GOODS_TO_CONTAINER = 371; // 放市场的物品放入邮箱
	public static final int SOCIAL_DROP_MARKET_STORAGE_ITEMS = 372; // 丢弃市场存贮的物品
	/**
	 * 374 is declared before 373.
	 */
	public static final int SOCIAL_BATCH_UPDATE_MAIL_STATUS = 374; // 全部更新邮件状态
	public static final int SOCIAL_GET_BATCH_MAIL_REWARD = 373; // 获取multi mail的信息
	
	/**
	 * 375–399 continue without a hole.
	 */
	public static final int SOCIAL_PK = 375; // 开打
	public static final int SOCIAL_CAFE_CONTEST = 376; // cafe联赛(不是活动)
	public static final int SOCIAL_ADD_TO_BLOCK_LIST = 377; // 添加黑名单
	public static final int SOCIAL_REPORT_USER = 378; // 举报用户
	public static final int SOCIAL_DELETE_BLACKLIST = 379; // 删除黑名单
	public static final int SOCIAL_GET_INVITE_USERS= 380; // 获得邀请名单,要验证的
	public static final int SOCIAL_QIANGHONGBAO= 381; // 抢红包
	public static final int SOCIAL_GET_HONGBAO_RESULT= 382; // 获取红包结果
	public static final int SOCIAL_CLEAR_UNLIKE= 383; // 清除不喜欢
	public static final int SOCIAL_WATER_FLOWER= 384; // 给花浇水
	public static final int SOCIAL_HARVEST_FLOWER= 385;
	public static final int SOCIAL_SOW_FLOWER= 386;
	public static final int SOCIAL_UPDATE_FLOWER= 387;
	
	public static final int SOCIAL_AUTO_WATER= 388; // 自动浇水
	public static final int SOCIAL_GET_MANURE= 389; // 领取化肥
	public static final int SOCIAL_CHANGE_FOLLOW_GROUP= 390; // 修改follow的分组
	public static final int SOCIAL_LOCK_MESSAGE= 391; // 锁定消息
	public static final int SOCIAL_BUY_FOODTRUCK= 392; // 购买外卖车
	public static final int SOCIAL_UNLOCK_FOODTRUCK_PARKING_PLACE= 393; // 解锁泊车位
	public static final int SOCIAL_FILL_INGRE= 394; // 填成分
	public static final int SOCIAL_UPGRADE_FOODTRUCK= 395; // 升级外卖车
	public static final int SOCIAL_LOCK_UNLOCK_PARKING_PLACE= 396; // 解锁泊车位
	public static final int SOCIAL_FOODTRUCK_START_SELL= 397; // 开始卖(开始时间算)
	public static final int SOCIAL_FOODTRUCK_START_PROMOTE= 398; // 开始宣传
	/**
	 * 399 is the last value of the first SOCIAL band. 400 is FAMILY_DONATE, so the remaining
	 * SOCIAL codes use 3000–3022 instead.
	 */
	public static final int SOCIAL_GET_FOODTRUCK_REWARD= 399; // 获取外卖车奖励
	/**
	 * 3001 is declared before 3000. The second SOCIAL band is 3000–3022, and every value in it is
	 * held by exactly one field.
	 */
	public static final int SOCIAL_REFRESH_FOODTRUCK_PARKING_PLACE= 3001; // 刷新停车场
	public static final int SOCIAL_FINISH_FOODTRUCK_UPGRADE = 3000;
	public static final int SOCIAL_SEND_HONGBAO_TO_FRIEND = 3003; // 给朋友发送礼物
	public static final int SOCIAL_SET_FOODTRUCK_PARKING_PLACE_PASSWORD = 3002;
	public static final int SOCIAL_GET_COMBINE_HONGBAO_REWARD = 3004;
	/**
	 * Pairs in this block are declared high-first: 3011 before 3010, and 3013 before 3012.
	 */
	public static final int SOCIAL_DEPOSIT_FERT = 3011; // 存肥料
	public static final int SOCIAL_GET_DETAILED_USER_INFOS = 3010; // 请求用户信息
	public static final int SOCIAL_GET_FRIEND_REMARKS = 3013; // 获取用户的备注
	public static final int SOCIAL_SET_REMARK = 3012;
	public static final int SOCIAL_SET_GROUP_REMARK = 3014; // 设置群组
	
	/**
	 * 3005–3008 are declared after 3014, yet they fill the space between 3004 and 3009.
	 */
	public static final int SOCIAL_ES_BUY = 3005; // 主动去买
	public static final int SOCIAL_ES_SELL = 3006;
	public static final int SOCIAL_ES_CANCEL = 3007;
	public static final int SOCIAL_RATE_US_GP = 3008; // google play评分

	/**
	 * 3009 completes the sequence from 3000 to 3014.
	 */
	public static final int SOCIAL_UPLOAD_ACTION = 3009; //  上传动作
	
	/**
	 * 3015–3022 are declared in order.
	 */
	public static final int SOCIAL_PUBLISH_ORDER = 3015;
	public static final int SOCIAL_GET_MY_PUBLISH_ORDER_LIST = 3016;
	public static final int SOCIAL_OBTAIN_ORDER_OBJECTS = 3017;
	public static final int SOCIAL_UNLOCK_ORDER_LEVEL = 3018;
	public static final int SOCIAL_FILL_DISH_ORDER = 3019;
	public static final int SOCIAL_RETRIEVE_DISH_ORDER = 3020;
	public static final int SOCIAL_GET_ALL_DISH_ORDER = 3021;
	/**
	 * 3022 is the highest value in the class, so a new SOCIAL code would take 3023.
	 */
	public static final int SOCIAL_ACTIVE_ORDER_SYSTEM= 3022;
	
}
