/*
 * Maps a wind speed to a weather type, then applies and uploads it: below 10.7 gives 1, below 17.1
 * gives 8, and anything higher gives 9. WeatherFetcher only posts speeds above 5.4, so 12.0 yields
 * 8.
 */
package com.brivavan.restaurant;

class WindWeatherRunnable implements Runnable {
    final WeatherFetcher owner;
    private final float windSpeed;

    WindWeatherRunnable(WeatherFetcher owner, float windSpeed) {
        this.owner = owner;
        this.windSpeed = windSpeed;
    }

    public void run() {
        if (this.windSpeed < 10.7F) {
            MGC2MapManager.instance.initWeatherType(1, true);
            MGC2MapManager.instance.client.uploadWeatherInfo(1, false);
        } else if (this.windSpeed < 17.1F) {
            MGC2MapManager.instance.initWeatherType(8, true);
            MGC2MapManager.instance.client.uploadWeatherInfo(8, false);
        } else {
            MGC2MapManager.instance.initWeatherType(9, true);
            MGC2MapManager.instance.client.uploadWeatherInfo(9, false);
        }

    }
}
