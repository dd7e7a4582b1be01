/*
 * Launches the app under Robolectric from SplushActivity and builds MGC2Activity from the intent
 * the splash starts. The tests then drive the game activity's jobs: cover frames, the privacy
 * dialog and Live2D view, a purchase, sharing, alarms set on pause and their notification, the
 * phone permission, native text input and the back-key exit. JUnit makes a new instance for each
 * test, and launch() builds a new activity each time. So the surface flag starts false, and the
 * first frames() call sends the GL surface callbacks that ShadowAndroidGraphics handles. Where an
 * endless animation keeps the main looper busy, tests run up to 100 single tasks instead of
 * idling.
 */
package com.brivavan.moegirlcafe2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.billing.google.GooglePlayBillingV2;
import com.brivavan.engine.util.Callback;
import com.brivavan.moegirlcafe2.notification.PromoService;
import com.brivavan.moegirlcafe2.notification.ServiceStarter;
import com.brivavan.restaurant.MGC2Cover;
import com.brivavan.restaurant.MGC2GameHandler;
import com.brivavan.restaurant.MGC2Main;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The Android app under Robolectric: started from its launcher activity, with the game running in
 * MGC2Activity, and each job the app hands to Android.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowAndroidGraphics.class, ShadowAndroidGraphics.ShadowGLES20.class })
public class MGC2ActivityTest {
	// The launcher activity; it finishes once it has started the game activity.
	private SplushActivity splush;
	// The intent the splash started, reused so MGC2Activity receives whatever the splash put in
	// it.
	private Intent started;
	// Kept so tests can drive the lifecycle, as with pause() and resume().
	private ActivityController<MGC2Activity> controller;
	private MGC2Activity activity;
	// Whether frames() has already sent the surface callbacks for this test's graphics.
	private boolean surface;

	@Before
	public void launch() {
		// Robolectric's media player plays what it is told about: here every sound, ten minutes long.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
		// setup() runs the splash through create, start and resume, and by then it has started the
		// next activity.
		splush = Robolectric.buildActivity(SplushActivity.class).setup().get();
		started = shadowOf(splush).getNextStartedActivity();
		controller = Robolectric.buildActivity(MGC2Activity.class, started).setup();
		activity = controller.get();
	}

	/** The GL view gets no surface here, so the test calls the renderer as the GL thread would. */
	private void frames(int count) {
		// Gdx.graphics is the libGDX graphics that MGC2Activity set up when it was created.
		AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
		// The surface callbacks run only once, before the first frame, as a device's GL thread
		// would send them.
		if (!surface) {
			surface = true;
			graphics.onSurfaceCreated(ShadowAndroidGraphics.GL, null);
			// The viewport takes the view's laid-out width and height.
			graphics.onSurfaceChanged(ShadowAndroidGraphics.GL, graphics.getView().getWidth(), graphics.getView().getHeight());
		}
		for (int i = 0; i < count; i++) {
			// Each call is one game frame, drawn through the shadowed GLES20 that draws nothing.
			graphics.onDrawFrame(ShadowAndroidGraphics.GL);
		}
	}

	private static void idle() {
		// Runs every task due on the main looper; it does not return while an endless animation
		// keeps posting work.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theSplashStartsTheGameActivityWhoseGameShowsItsCover() {
		assertEquals(MGC2Activity.class.getName(), started.getComponent().getClassName());
		assertTrue(splush.isFinishing());
		// A few frames let the game create MGC2Main and switch to its cover.
		frames(3);
		assertEquals(activity, MGC2Main.instance.handler);
		assertTrue(MGC2Main.instance.game.currSubSys instanceof MGC2Cover);
		// The launch prepared the assets (the copies and their marker) and copied the versioned ones.
		File assets = new File(activity.getExternalFilesDir(null), "Android/data/" + activity.getPackageName() + "/assets");
		assertTrue(new File(assets, "timothy/models_1.png").exists());
		// Exactly one marker file, so the prepare step ran once.
		assertEquals(1, assets.list((dir, name) -> name.startsWith(".obb_resources_")).length);
		assertTrue(new File(assets, "sprite/ui_cover_1_mwy.png").exists());
	}

	@Test
	public void afterThePrivacyStepTheLive2DViewIsAttachedAndShowsTheAssistant() {
		// The cover shows its logo, then asks to agree to the privacy policy.
		frames(160);
		AlertDialog privacy = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// the click's task agrees and hands on to the game (idle() would not return, as below)
		for (int i = 0; i < 100 && activity.live2DView == null; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertTrue(activity.live2DView.isAttachedToWindow());
		// The view is attached but stays invisible until a character is shown.
		assertEquals(View.INVISIBLE, activity.live2DView.getVisibility());

		assertTrue(MGC2Main.instance.enableLive2D());
		MGC2Main.instance.handler.showLive2DCharacter(2);
		assertTrue(activity.live2DView.isShown());
	}

	@Test
	public void aPurchaseIsRefusedByTheStoreThatListsNothing() {
		// With no products listed in the test environment, the purchase ends in an error toast.
		activity.googlePurchase(GooglePlayBillingV2.skus[0], "1");
		assertEquals("Error! Item to purchase is not exist.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPictureIsSharedThroughTheChooserWithTheFileProvidersUri() throws Exception {
		File capture = new File(activity.getExternalFilesDir(null), "capture.png");
		// An empty file is enough, because only the intents and the URI are checked, not the
		// image.
		new FileOutputStream(capture).close();
		activity.shareImg(new FileHandle(capture), "Look", "Mika");

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream is a content URI from the app's file provider, not a plain file path.
		assertEquals("com.brivavan.moegirlcafe2.fileprovider", uri.getAuthority());
		assertTrue(uri.getPath().endsWith("/capture.png"));
		assertArrayEquals(new String[] { "support@company.example" }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void pausingALoggedInGameSetsAlarmsWhoseExploreAlarmShowsANotification() throws Exception {
		// A logged-in game whose exploration ends in a minute (logging in needs the game server).
		activity.gameHandler = (MGC2GameHandler) Proxy.newProxyInstance(MGC2GameHandler.class.getClassLoader(),
				new Class<?>[] { MGC2GameHandler.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "isLogined":
						return true;
					case "getExploreFinishTime":
						return 60_000L;
					case "getDishSoldoutTime":
					case "getEnergyFullTime":
					case "getCookdoneTime":
						return 0L;
					default:
						return null;
					}
				});
		// Pausing is what schedules the alarms from the handler's times.
		controller.pause();

		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		// Four alarms are expected even though three of the times are 0.
		assertEquals(4, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm explore = null;
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			// The explore alarm is found by the action of the intent saved in its PendingIntent.
			if (shadowOf(alarm.operation).getSavedIntent().getAction().endsWith("ALARM_EXPLORE")) {
				explore = alarm;
			}
		}
		alarms.fireAlarm(explore);
		// Idling delivers the fired alarm, whose receiver starts PromoService.
		idle();
		Intent start = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals(PromoService.class.getName(), start.getComponent().getClassName());
		// Robolectric only records a started service, so the test builds it and runs its start
		// command itself.
		Robolectric.buildService(PromoService.class, start).create().startCommand(0, 1);

		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = null;
		// Polls for up to five seconds, idling every 10 ms, because the notification does not
		// appear during startCommand itself.
		for (long end = System.currentTimeMillis() + 5000; shown == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
			idle();
			shown = shadowOf(notifications).getNotification(ServiceStarter.ALARM_EXPLORE);
		}
		assertEquals(activity.getString(R.string.app_name), shadowOf(shown).getContentTitle());
		assertEquals("Explore complete! Time to see what you gained!", shadowOf(shown).getContentText());

		controller.resume();
		// Resuming the game clears the notification shown while it was paused.
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void withoutThePhonePermissionTheDeviceInfoAsksForIt() {
		// Without the permission, the info holds a placeholder and the call asks for the phone
		// permission with its own request code.
		assertEquals("deviceId=NO PERMISSION", activity.getDeviceInfo());
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(PermissionManager.TYPE_PHONE, request.requestCode);
		assertArrayEquals(new String[] { Manifest.permission.READ_PHONE_STATE }, request.requestedPermissions);

		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// Once the permission is granted, the same call returns real device fields.
		assertTrue(activity.getDeviceInfo().contains("model="));
	}

	@Test
	public void nativeTextInputHandsTheTextToTheGameOnItsNextFrame() {
		// One frame first, so the game has run before the input opens.
		frames(1);
		final Object[] typed = new Object[1];
		activity.showInput("Name", "Neko", 0, new Callback() {
			public void callback(Object obj) {
				typed[0] = obj;
			}
		});
		assertEquals(View.VISIBLE, activity.editText.getVisibility());
		assertEquals("Neko", activity.editText.getText().toString());

		activity.editText.setText("Mika");
		// Done hides the field at once, but the callback waits for the game's next frame, so the
		// game gets the text on its own turn.
		activity.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(View.INVISIBLE, activity.editText.getVisibility());
		assertNull(typed[0]);
		frames(1);
		assertEquals("Mika", typed[0]);
	}

	@Test
	public void backInTheGameAsksBeforeExitingAndYesFinishes() {
		frames(1);
		// Both key down and key up are sent, as a device sends them.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The game handles the back key during a frame, and only then shows the exit dialog.
		frames(1);

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Exit the game?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Robolectric drives the faded splash spinner's endless rotation for ever, so idle() would
		// not return: the tasks run one by one until the exit that the game asked for is done.
		for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertTrue(activity.isFinishing());
	}
}
