/*
 * Applies weather type 0 locally and uploads it. WeatherFetcher posts it through
 * Gdx.app.postRunnable when no id matched and the wind speed is at most 5.4.
 */
package com.brivavan.restaurant;

class ClearWeatherRunnable implements Runnable {
    final WeatherFetcher owner;

    ClearWeatherRunnable(WeatherFetcher owner) {
        this.owner = owner;
    }

    public void run() {
        MGC2MapManager.instance.initWeatherType(0, true);
        MGC2MapManager.instance.client.uploadWeatherInfo(0, false);
    }
}
