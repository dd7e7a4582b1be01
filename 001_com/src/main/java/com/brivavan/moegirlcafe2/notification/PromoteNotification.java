/*
 * Builds and posts one localized reminder notification per request, chosen by a type index and a
 * language code. init stores the context, type and language in static fields. A worker thread then
 * sends a message to the static handler, whose handleMessage calls startNotificationPromote, and
 * that method starts another thread that calls showNotification. The values travel through shared
 * statics, not the message, so the handler path uses whatever the latest init stored. Posting
 * cancels the app's earlier notifications first, so a new reminder replaces the one before it.
 */
package com.brivavan.moegirlcafe2.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.brivavan.moegirlcafe2.R;

public class PromoteNotification {
    /**
     * Set by init and read later on the handler and worker threads. Nothing here clears them.
     */
    public static Context context;
    public static int type;
    public static int lan;

    private static final int SHOW_NOTIFICATION = 1;
    private static final int SHOW_UNLOCK_DIALOG = 2;//显示解锁对话框


    /**
     * Reassigned on every call to showNotification and cancelNotification.
     */
    public static NotificationManager notificationManager;

    /**
     * Only SHOW_NOTIFICATION triggers work. Any other what value falls through to default and does
     * nothing.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_NOTIFICATION:
                    startNotificationPromote();
                    break;
                default:
                    break;
            }
        }
    };

    public static int TYPE_CN = 0;
    public static int TYPE_TW = 1;
    public static int TYPE_EN = 2;
    public static int TYPE_JP = 3;

    /**
     * Rows are picked by the lanId that startNotificationPromote computes: row 0 is traditional
     * Chinese, row 1 simplified Chinese, row 2 English and row 3 Japanese. Each row holds seven
     * messages in the order of the ServiceStarter type constants. So type 0 is the explore
     * message, and types 4 to 6 are the one-, two- and three-day absence reminders.
     */
    public static String push[][] = new String[][]{
            {
                    "店長大人~宣傳結束啦，快去看看這次都有什麼收穫吧~",
                    "店長大人~菜品馬上就要全部賣完了，趕快回來做新的料理吧~",
                    "店長大人~休息室的店員的體力都回滿啦，快去給他們安排工作吧~",
                    "店長大人~菜品全部烹飪完畢，可以開始做新的料理啦~",

                    "店長大人今天還沒有來過店裡呢，快回來管理您的餐廳吧！",
                    "店長大人已經兩天沒回來了，人家超寂寞的說……",
                    "店長大人就算再忙，也要記得常回餐廳看看呀~",
            },
            {
                    "店长大人~宣传结束啦，快去看看这次都有什么收获吧~",
                    "店长大人~菜品马上就要全部卖完了，赶快回来做新的料理吧~",
                    "店长大人~休息室的店员体力回满啦，快去给他们安排工作吧~",
                    "店长大人~菜品全部烹饪完毕，可以开始做新的料理啦~",
                    "店长大人今天还没有来过店里呢，快回来管理您的餐厅吧！",
                    "店长大人已经两天没回来了，人家超寂寞的说……",
                    "店长大人就算再忙，也要记得常回餐厅看看呀~",
            },
            {
                    "Explore complete! Time to see what you gained!",
                    "All dishes will be sold out soon! Now you can make new dishes!",
                    "Your resting employees have fully recovered! Put them back to work!",
                    "All cooking tasks are completed! Try cooking something else!",

                    "You haven't been to your cafe today, why not stop by and give us some work to do?",
                    "Two days in a row without seeing you? What torture is this?",
                    "Manager SAMA, have you forgotten us?"
            },
            {
                    "店長さん～、宣伝終了です、収穫を見に行きましょう～",
                    "店長さん～、料理は売り切れています、早く新しいのを作りましょう～",
                    "店長さん～、休憩室の店員はすでに体力全快です、仕事をさせましょう～",
                    "店長さん～、全ての料理は調理完了です、新しいのを作りましょう～",
                    "店長さん、今日はまだ一度も店に来ていませんんよ～",
                    "店長さんはもう二日来てないです…、寂しいよ～",
                    "店長さんはいくら忙しくても、たまには店に来てくださいね～"
            }
    };

    /**
     * One entry for each row of push, in the same order.
     */
    public static String subTitle[] = new String[]{
            "開始遊戲！", "开始游戏！", "Start Game!", "Start Game!"
    };

    /**
     * type and lan are not checked here. type must be 0 to 6 to index a message row later.
     */
    public static void init(Context context, int type, int lan) {
        System.out.println("PromoteNotification.init()");
        PromoteNotification.context = context;
        PromoteNotification.type = type;
        PromoteNotification.lan = lan;
        // The notification itself is started through the handler
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(SHOW_NOTIFICATION);
            }
        }).start();
    }

    private static void startNotificationPromote() {
        System.out.println("PromoteNotification.startNotificationPromote()");
        // The lan code is remapped to a row: 0 selects row 1, 1 selects row 0, 3 selects row 3,
        // and any other value, 2 included, keeps the English row 2. For example, lan 1 gives lanId
        // 0, so tips is the traditional Chinese row and the subtitle is the first entry.
        int lanId = 2;
        switch (lan) {
            case 0: {
                lanId = 1;
                break;
            }
            case 3: {
                lanId = 3;
                break;
            }
            case 1: {
                lanId = 0;
                break;
            }
        }
        final String[] tips = push[lanId];
        // A final copy is needed because the anonymous Runnable can capture only effectively final
        // locals, and lanId is reassigned in the switch.
        final int lanId_ = lanId;
        new Thread(new Runnable() {
            public void run() {
                System.out.println("PromoteNotification.startNotificationPromote(thread)");
                // type is read from the static field when the thread runs. It serves as both the
                // message index and the notification id.
                showNotification(context, subTitle[lanId_], R.mipmap.ic_launcher, tips[type], type);

            }
        }).start();
    }


    public static void showNotification(Context context, String subTitle, int icon, String tip, int notificationId) {
        try {
            // An exception raised while building or posting is caught below and printed, so it
            // does not reach the calling thread.
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null)
                return;
            notificationManager.cancelAll();//先清除之前的通知，把栈中自己程序生成的通知都清除，这样最下面一个只有当前在执行的通知内容
            Intent it = new Intent(context, NotificationActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT means all notifications share one
            // PendingIntent, and each one opens NotificationActivity.
            PendingIntent pIntent = PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification.Builder builder = new Notification.Builder(context);
            builder.setContentText(tip);
            builder.setContentTitle(context.getString(R.string.app_name));
            builder.setSmallIcon(icon);// 通知的图标
            builder.setTicker("新消息");
            // Auto-cancel removes the notification once the user taps it.
            builder.setAutoCancel(true);
            builder.setWhen(System.currentTimeMillis());
            builder.setContentIntent(pIntent);
            Notification notification = builder.build();
            //通过通知栏管理器来显示这条通知栏
            notificationManager.notify(notificationId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every notification this app has posted. ServiceStarter.cancel calls it.
     */
    public static void cancelNotification(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null)
            return;
        notificationManager.cancelAll();//先清除之前的通知，把栈中自己程序生成的通知都清除，这样最下面一个只有当前在执行的通知内容
    }


}
