/*
 * Abstract base for callbacks that receive a result object through callback(Object). Each instance
 * records a sequential id, its creation time in milliseconds and a timeout that defaults to 60000
 * ms and can be changed with setTimeout.
 */
package com.brivavan.moegirlcafe.callback;

public abstract class NettyCallback {
    /**
     * Field initializers run before the constructor body, so the id is the counter value before
     * the increment: the first instance gets 0 and the second gets 1.
     */
    public int callbackId = callbackIndex;
    public Object obj;

    private static int callbackIndex;
    public long time = System.currentTimeMillis();

    public static final int SUCCESS = 0;
    public static final int FAILED = 1;
    public static final int TIMEOUT = 2;

    public NettyCallback() {
        callbackIndex++;
    }

    public abstract void callback(Object obj);

    // 默认超时时间（毫秒）
    public long timeout = 60000L;

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

}
