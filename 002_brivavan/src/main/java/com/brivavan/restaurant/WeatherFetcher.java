/*
 * Fetches the current weather for the user's stored latitude and longitude from the OpenWeatherMap
 * API and reduces the reply to one weather type. The reply's weather id is matched against the
 * MGC2MapManager.weatherCode rows first. Only without a match does the wind speed pick a wind or
 * clear type, and an empty wind value falls back to type 0. Each outcome is posted as a small
 * Runnable through Gdx.app.postRunnable, so initWeatherType and uploadWeatherInfo run on the
 * libGDX application thread rather than here.
 */
package com.brivavan.restaurant;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.brivavan.engine.util.Tool;

class WeatherFetcher implements Runnable {
    public void run() {
        try {
            double[] gis = null;
            // For version code 13369, gis stays null, so no request is made.
            if (MGC2Main.instance.handler.getVersionCode() != 13369) {
                gis = new double[]{MGC2MapManager.instance.user.getUserData().userExtraInfo.latitude, MGC2MapManager.instance.user.getUserData().userExtraInfo.lontitude};
            }

            // Both coordinates must lie farther than 1e-5 from zero: a latitude of 0.0 or 0.000005
            // skips the request.
            if (gis != null && Math.abs(gis[0]) > 1.0E-5D && Math.abs(gis[1]) > 1.0E-5D) {
                String[] keys = new String[]{"YOUR_OPENWEATHERMAP_APP_ID_1", "YOUR_OPENWEATHERMAP_APP_ID_2"};
                String query = "http://api.openweathermap.org/data/2.5/weather?lat=" + gis[0] + "&lon=" + gis[1];
                // Each run picks one of the two app ids through Tool.getRandom(keys.length).
                String cityWeather = query + "&appid=" + keys[Tool.getRandom(keys.length)];
                // The logged URL leaves out the appid parameter.
                System.out.println(query + " ");
                String response = HttpUtil.submitGet(cityWeather);
                // A null response ends the run with nothing posted.
                if (response != null) {
                    JsonReader json = new JsonReader();
                    JsonValue root = json.parse(response);
                    JsonValue weatherValue = root.get("weather");
                    JsonValue windValue = root.get("wind");
                    String weather = "";
                    String wind = "";
                    if (weatherValue != null) {
                        // Only the first entry of the weather array is read.
                        weather = weatherValue.get(0).getString("id");
                    }

                    if (windValue != null) {
                        wind = windValue.getString("speed");
                    }

                    System.out.println("weather=" + weather);
                    boolean weatherCatched = false;
                    if (weather != null) {
                        search:
                        for (int i = 0; i < MGC2MapManager.weatherCode.length; ++i) {
                            int[] codes = MGC2MapManager.weatherCode[i];

                            for (int j = 0; j < codes.length; ++j) {
                                // The empty check keeps Integer.parseInt from throwing on a
                                // missing id. A non-numeric id still throws and is caught below.
                                if (!weather.equals("") && codes[j] == Integer.parseInt(weather)) {
                                    int index = i;
                                    Gdx.app.postRunnable(new WeatherTypeRunnable(this, index));
                                    weatherCatched = true;
                                    break search;
                                }
                            }
                        }

                        MGC2MapManager.weatherInited = true;
                    }

                    // Wind decides only when no id matched: above 5.4 picks a wind type, otherwise
                    // clear. An empty wind string takes the fallback instead.
                    if (!weatherCatched && wind != null && !wind.equals("")) {
                        // Example: a speed of 3.2 posts the clear runnable and 12.0 posts the wind
                        // runnable. A non-numeric speed throws NumberFormatException, which is
                        // caught below.
                        float windSpeed = Float.parseFloat(wind);
                        if (windSpeed > 5.4F) {
                            Gdx.app.postRunnable(new WindWeatherRunnable(this, windSpeed));
                        } else {
                            Gdx.app.postRunnable(new ClearWeatherRunnable(this));
                        }

                        MGC2MapManager.weatherInited = true;
                    } else if (!weatherCatched) {
                        Gdx.app.postRunnable(new FallbackWeatherRunnable(this));
                    }
                }
            }
        } catch (Exception e) {
            // Any network or parsing failure is printed and swallowed. Nothing is posted after the
            // throwing point, though a runnable posted earlier still runs.
            e.printStackTrace();
        }

    }
}
