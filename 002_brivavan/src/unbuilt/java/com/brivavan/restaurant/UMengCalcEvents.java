/*
 * Gathers one player's statistics and reports each one as a named event through
 * MGC2Main.instance.handler. Player info and level go first, then staff counts by star, quality,
 * heart and special avatar, then wardrobe totals, cafe area, finished missions, explore progress,
 * currencies and cafe level. Every event gets a single "sum" or "level" map entry whose text
 * matches the numeric value passed with it. Everything runs in one try block, so an exception
 * stops the remaining events, while those already sent stay sent. The stack trace is printed and
 * nothing is rethrown.
 */
package com.brivavan.restaurant;

import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.HashMap;

public class UMengCalcEvents {
    public UMengCalcEvents() {
    }

    public static void gameDataAnalysis(UserBean user) {
        try {
            //设置用户相关信息
            MGC2Main.instance.handler.setPlayerInfo(MGC2Client.instance.account, 0, user.getGender(), Statics.USER_SOURCE_STR[user.gameData.getUserSource()]);
            //设置玩家等级
            MGC2Main.instance.handler.setPlayerLevel("" + user.getRestaurantLevel());
            //统计人物
            HashMap<String, String> params = new HashMap<>();
            params.put("sum", "" + user.staffList.size());
            MGC2Main.instance.handler.notifyEvents("staff_sum", params, user.staffList.size());
            //统计收集
            params = new HashMap<>();
            params.put("sum", "" + user.gameData.collectionList.size());
            MGC2Main.instance.handler.notifyEvents("collection_sum", params, user.gameData.collectionList.size());
            //统计人物星级，品质等
            int star[] = new int[5];
            int quality[] = new int[6];
            int heart[] = new int[6];
            int isSpecail = 0;
            for (int i = 0; i < user.staffList.size(); i++) {
                StaffBean sb = user.staffList.get(i);
                star[sb.getStar() - 1]++;
                quality[sb.getQuality()]++;
                heart[sb.getFavorablityHeart()]++;
                if (sb.isSpecialAvatar()) isSpecail++;
            }
            for (int i = 0; i < star.length; i++) {
                // Each event gets its own new map rather than having the previous one overwritten.
                params = new HashMap<>();
                params.put("sum", "" + star[i]);
                // Star buckets are reported as staff_1star_sum to staff_5star_sum, which undoes
                // the minus one used when counting.
                MGC2Main.instance.handler.notifyEvents("staff_" + (i + 1) + "star_sum", params, star[i]);
            }
            for (int i = 0; i < quality.length; i++) {
                params = new HashMap<>();
                params.put("sum", "" + quality[i]);
                // Quality names are shifted by one as well, so quality 0 is reported as
                // staff_1quality_sum. Heart names below keep the raw index, giving
                // staff_heart0_sum to staff_heart5_sum.
                MGC2Main.instance.handler.notifyEvents("staff_" + (i + 1) + "quality_sum", params, quality[i]);
            }
            for (int i = 0; i < heart.length; i++) {
                params = new HashMap<>();
                params.put("sum", "" + heart[i]);
                MGC2Main.instance.handler.notifyEvents("staff_heart" + i + "_sum", params, heart[i]);
            }
            params = new HashMap<>();
            params.put("sum", "" + isSpecail);
            MGC2Main.instance.handler.notifyEvents("staff_special_sum", params, isSpecail);
            //衣柜统计
            int sum = 0;
            // Wardrobe totals add each item's getSum() instead of counting entries. Dress, face
            // and head are summed separately, and sum is reset to 0 between them.
            for (int i = 0; i < user.cloth.size(); i++) {
                sum += user.cloth.get(i).getSum();
            }
            params = new HashMap<>();
            params.put("sum", "" + sum);
            MGC2Main.instance.handler.notifyEvents("storage_dress_sum", params, sum);
            sum = 0;
            for (int i = 0; i < user.facewear.size(); i++) {
                sum += user.facewear.get(i).getSum();
            }
            params = new HashMap<>();
            params.put("sum", "" + sum);
            MGC2Main.instance.handler.notifyEvents("storage_face_sum", params, sum);
            sum = 0;
            for (int i = 0; i < user.headwear.size(); i++) {
                sum += user.headwear.get(i).getSum();
            }
            params = new HashMap<>();
            params.put("sum", "" + sum);
            MGC2Main.instance.handler.notifyEvents("storage_head_sum", params, sum);
            //统计咖啡厅面积（土地扩张度）
            params = new HashMap<>();
            // Area is x tiles times y tiles; for example, 8 by 6 is reported as 48.
            params.put("sum", "" + user.gameData.restaurantXTileSum * user.gameData.restaurantYTileSum);
            MGC2Main.instance.handler.notifyEvents("cafe_area", params, user.gameData.restaurantXTileSum * user.gameData.restaurantYTileSum);
            //统计完成的任务
            sum = 0;
            for (int i = 0; i < user.gameData.missions.size(); i++) {
                if (user.gameData.missions.get(i).isFinished()) sum++;
            }
            params = new HashMap<>();
            params.put("sum", "" + sum);
            MGC2Main.instance.handler.notifyEvents("cafe_finished_mission_sum", params, sum);
            //探索关卡进度
            HashMap<String, String> params1 = new HashMap<>();
            // Explore maps 0 and 1 are reported as explore_level1 and explore_level2.
            params1.put("level", "" + user.getExploreMapLevel(0));
            HashMap<String, String> params2 = new HashMap<>();
            params2.put("level", "" + user.getExploreMapLevel(1));
            MGC2Main.instance.handler.notifyEvents("explore_level1", params1, user.getExploreMapLevel(0));
            MGC2Main.instance.handler.notifyEvents("explore_level2", params2, user.getExploreMapLevel(1));
            //统计玩家货币
            params = new HashMap<>();
            params.put("sum", "" + user.getCoins());
            MGC2Main.instance.handler.notifyEvents("user_coins_sum", params, user.getCoins());
            params = new HashMap<>();
            params.put("sum", "" + user.gameData.getTotalCrystals());
            MGC2Main.instance.handler.notifyEvents("user_crystals_sum", params, user.gameData.getTotalCrystals());
            params = new HashMap<>();
            params.put("sum", "" + user.getGp());
            MGC2Main.instance.handler.notifyEvents("user_gp_sum", params, user.getGp());
            params = new HashMap<>();
            params.put("sum", "" + user.getFriendshipValue());
            MGC2Main.instance.handler.notifyEvents("user_friendship_sum", params, user.getFriendshipValue());
            //咖啡厅等级
            params = new HashMap<>();
            params.put("sum", "" + user.getRestaurantLevel());
            MGC2Main.instance.handler.notifyEvents("cafe_level", params, user.getRestaurantLevel());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
