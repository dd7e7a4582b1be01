/*
 * Serializable set of server feature switches, each with its own default, plus the ports of the
 * logic and info servers.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class ServerSettingBean extends SerializableBean{
	public boolean staffListEasterEggOn = false;//彩蛋模式（従者图鉴中隐藏5星可持有配置，星野梦梦妹与没有入职的员工将不会在图鉴中出现）
	public boolean staffDetailsPicOn = false;//提供低星可持有配置（所有大于1星的员工）
	public boolean showContest = true;
	public boolean useFacebookShare = false;
	
	/**
	 * Both ports are 0 until assigned.
	 */
	public int logic_server_port, info_server_port;
}
