/*
 * A serializable bean carrying one work request: the sending and receiving user ids, a timestamp,
 * a device type and a staff uid.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class WorkRequest extends SerializableBean {
    public static final int DEVICE_TYPE_VENDING = 0;

    public int to_user_id;
    public long time;
    public int from_user_id;
    public int device_type;
    public long staff_uid;

}
