/*
 * Client request that sets the player's weather. The constructor tags it with the upload-weather
 * message type and stores the weather code and the custom flag.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

/**
 * 自定義天氣
 */
public class UploadWeatherInfoRequest extends Request {

    //1：晴天，2：雨天，3：雪天
    public int weather;

    //false：使用facebook天氣數據，true：customized weather
    public boolean custom;

    public UploadWeatherInfoRequest(){

    }

    /**
     * weather is stored as given; nothing here checks that it is 1, 2 or 3.
     */
    public UploadWeatherInfoRequest(int msgId, int userId, int weather, boolean custom) {
        this.msgType = ProtocalNo.USER_UPLOAD_WEATHER;
        this.msgId = msgId;
        this.userId = userId;
        this.weather = weather;
        this.custom = custom;
    }
}
