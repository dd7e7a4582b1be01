/*
 * Parses a yyyyMMddHHmm string into a Date through its field setters, then prints it as GMT text,
 * locale text and epoch milliseconds.
 */
package com.brivavan.restaurant;

import java.util.Date;

public class TestTime {
    public static void main(String[] args) {
        String receiveTime = "201901030000";

        Date rewardTime = new Date();
        // Date counts years from 1900 and months from 0: "201901" gives year 119 and month 0.
        rewardTime.setYear(Integer.parseInt(receiveTime.substring(0, 4)) - 1900);
        rewardTime.setMonth(Integer.parseInt(receiveTime.substring(4, 6)) - 1);
        rewardTime.setDate(Integer.parseInt(receiveTime.substring(6, 8)));
        rewardTime.setHours(Integer.parseInt(receiveTime.substring(8, 10)));
        rewardTime.setMinutes(Integer.parseInt(receiveTime.substring(10, 12)));
        rewardTime.setSeconds(0);
        System.out.println(rewardTime.toGMTString());
        System.out.println(rewardTime.toLocaleString());
        System.out.println(rewardTime.getTime());
    }
}
