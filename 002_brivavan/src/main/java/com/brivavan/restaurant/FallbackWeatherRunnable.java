/*
 * Applies and uploads weather type 0, the same as the clear path. WeatherFetcher posts it when no
 * id matched and the wind string is empty.
 */
package com.brivavan.restaurant;

class FallbackWeatherRunnable implements Runnable {
    final WeatherFetcher owner;

    FallbackWeatherRunnable(WeatherFetcher owner) {
        this.owner = owner;
    }

    public void run() {
        MGC2MapManager.instance.initWeatherType(0, true);
        MGC2MapManager.instance.client.uploadWeatherInfo(0, false);
    }
}
