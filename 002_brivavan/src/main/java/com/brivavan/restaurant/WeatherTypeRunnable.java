/*
 * Applies and uploads the weather id that MGC2MapManager.weatherIds holds at the matched
 * weatherCode row, so both tables must line up by index.
 */
package com.brivavan.restaurant;

class WeatherTypeRunnable implements Runnable {
    final WeatherFetcher owner;
    private final int index;

    WeatherTypeRunnable(WeatherFetcher owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    public void run() {
        MGC2MapManager.instance.initWeatherType(MGC2MapManager.weatherIds[this.index], true);
        MGC2MapManager.instance.client.uploadWeatherInfo(MGC2MapManager.weatherIds[this.index], false);
    }
}
