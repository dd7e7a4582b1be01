/*
 * Receives the alarm broadcasts that ServiceStarter schedules and turns each one into a start of
 * PromoService. The broadcast action picks the notification type constant. The language value
 * carried in the extras under "lan" is passed on unchanged. An action that matches none of the
 * seven names is only logged.
 */
package com.brivavan.moegirlcafe2.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PromoReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("=========================PromoReceiver onReceive=========================");
        if (intent != null) System.out.println(intent.getAction());

        // The extras are read before the action is checked. The alarms built by ServiceStarter
        // always carry a bundle holding "lan", and getInt returns 0 if that key is absent.
        Bundle bundle = intent.getExtras();
        int lan = bundle.getInt("lan");

        // The branches differ only in the type constant. Each action suffix maps to a
        // ServiceStarter constant from ALARM_EXPLORE (0) to ALARM_ALERT3 (6). PromoteNotification
        // later uses that number both as the index of the message in its row and as the
        // notification id, so the action strings and constants must stay paired.
        if ("com.brivavan.moegirlcafe2.alarm.action.ALARM_EXPLORE".equals(intent.getAction())) {
            Intent intent1 = new Intent(context, PromoService.class);//这里的第二个参数是启动的服务名
            Bundle bundle1 = new Bundle();
            bundle1.putInt("type", ServiceStarter.ALARM_EXPLORE);
            bundle1.putInt("lan", lan);
            intent1.putExtras(bundle1);
            // PromoService reads "type" and "lan" back out of this intent's extras and passes them
            // on to PromoteNotification.
            context.startService(intent1);
        } else if ("com.brivavan.moegirlcafe2.alarm.action.ALARM_SOLDOUT".equals(intent.getAction())) {
            Intent intent1 = new Intent(context, PromoService.class);//这里的第二个参数是启动的服务名
            Bundle bundle1 = new Bundle();
            bundle1.putInt("type", ServiceStarter.ALARM_SOLDOUT);
            bundle1.putInt("lan", lan);
            intent1.putExtras(bundle1);
            context.startService(intent1);
        } else if ("com.brivavan.moegirlcafe2.alarm.action.ALARM_ENERGYFULL".equals(intent.getAction())) {
            Intent intent1 = new Intent(context, PromoService.class);//这里的第二个参数是启动的服务名
            Bundle bundle1 = new Bundle();
            bundle1.putInt("type", ServiceStarter.ALARM_ENERGYFULL);
            bundle1.putInt("lan", lan);
            intent1.putExtras(bundle1);
            context.startService(intent1);
        } else if ("com.brivavan.moegirlcafe2.alarm.action.ALARM_COOKDONE".equals(intent.getAction())) {
            Intent intent1 = new Intent(context, PromoService.class);//这里的第二个参数是启动的服务名
            Bundle bundle1 = new Bundle();
            bundle1.putInt("type", ServiceStarter.ALARM_COOKDONE);
            bundle1.putInt("lan", lan);
            intent1.putExtras(bundle1);
            context.startService(intent1);
        } else if ("com.brivavan.moegirlcafe2.alarm.action.ALARM_ALERT1".equals(intent.getAction())) {
            Intent intent1 = new Intent(context, PromoService.class);//这里的第二个参数是启动的服务名
            Bundle bundle1 = new Bundle();
            bundle1.putInt("type", ServiceStarter.ALARM_ALERT1);
            bundle1.putInt("lan", lan);
            intent1.putExtras(bundle1);
            context.startService(intent1);
        } else if ("com.brivavan.moegirlcafe2.alarm.action.ALARM_ALERT2".equals(intent.getAction())) {
            Intent intent1 = new Intent(context, PromoService.class);//这里的第二个参数是启动的服务名
            Bundle bundle1 = new Bundle();
            bundle1.putInt("type", ServiceStarter.ALARM_ALERT2);
            bundle1.putInt("lan", lan);
            intent1.putExtras(bundle1);
            context.startService(intent1);
        } else if ("com.brivavan.moegirlcafe2.alarm.action.ALARM_ALERT3".equals(intent.getAction())) {
            Intent intent1 = new Intent(context, PromoService.class);//这里的第二个参数是启动的服务名
            Bundle bundle1 = new Bundle();
            bundle1.putInt("type", ServiceStarter.ALARM_ALERT3);
            bundle1.putInt("lan", lan);
            intent1.putExtras(bundle1);
            context.startService(intent1);
        }
    }
}
