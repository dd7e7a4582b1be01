package com.brivavan.moegirlcafe2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.engine.util.Callback;
import com.brivavan.restaurant.MGC2GameHandler;
import com.brivavan.util.CatAndroidApplication;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The layer between the libGDX activity base and MGC2Activity. It holds the game handler that the
 * activity, billing and ads talk to once the game is loaded (null until then), and takes the game's
 * analytics reports of MGC2DeviceHandler (levels, payments, items, player). No analytics service is
 * linked into this build, so the reports go nowhere, as on the desktop.
 */
public abstract class UMGameAgentLayer extends CatAndroidApplication {

	public MGC2GameHandler gameHandler;

	public void startLevel(String levelId) {
	}

	public void finishLevel(String levelId) {
	}

	public void failLevel(String levelId) {
	}

	public void pay(double cash, String source, int coin, double bonus, int type) {
	}

	public void pay(double cash, double bonus, int type) {
	}

	public void buy(String item, int itemNumber, double priceInVirtualCurrency) {
	}

	public void use(String item, int itemNumber, double priceInVirtualCurrency) {
	}

	public void bonus(double coins, int source) {
	}

	public void bonus(String item, int itemNumber, double priceInVirtualCurrency, int source) {
	}

	public void recUserInfo(String userId, String userName) {
	}

	public void setPlayerInfo(String playerId, int level, int VIPLevel, String serverName) {
	}

	public void setPlayerLevel(String level) {
	}

	public abstract void showInput(String title, String text, int limit, Callback callback);

	/** Writes a copy of the internal image src scaled by scale, as PNG, to dest on external storage. */
	public void resizeImage(String src, float scale, String dest) {
		try (InputStream in = Gdx.files.internal(src).read()) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
			FileHandle out = Gdx.files.external(dest);
			out.parent().mkdirs();
			try (OutputStream os = out.write(false)) {
				scaled.compress(Bitmap.CompressFormat.PNG, 100, os);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
