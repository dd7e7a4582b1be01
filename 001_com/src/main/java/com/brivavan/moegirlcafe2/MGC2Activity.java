/*
 * Hosts the libGDX game inside an Android activity and answers the game's platform requests
 * through the MGC2DeviceHandler methods. Those requests cover resource preparation, ads, Google
 * and Facebook sign-in and sharing, native text input, Live2D characters, device identifiers,
 * notifications and voice recording. onCreate sets up an immersive fullscreen window, inflates the
 * layout and calls loadGame. loadGame copies OBB and startup files to external storage, builds
 * MGC2Main, stacks the game view and native editor in the layout, then starts billing, the
 * Facebook SDK and mobile ads. Much of the work is posted to the UI thread with runOnUiThread,
 * while ad callbacks and timed reloads share volatile ad fields. The static instance is assigned
 * inside loadGame, so getInstance returns null before that point; onActivityResult is where crop,
 * gallery, sign-in, billing and Facebook results all arrive.
 */
package com.brivavan.moegirlcafe2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.brivavan.android.MultiInputProcessor;
import com.brivavan.billing.google.GooglePlayBillingV2;
import com.brivavan.engine.Global;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe2.notification.ServiceStarter;
import com.brivavan.restaurant.MGC2DeviceHandler;
import com.brivavan.restaurant.MGC2GameHandler;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.userdata.FacebookUserBean;
import com.brivavan.restaurant.userdata.GoogleUserBean;
import com.brivavan.util.AndroidTools;
import com.brivavan.util.Share;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.LoggingBehavior;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.common.Image;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.rewarded.OnUserEarnedRewardListener;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardItem;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import jp.live2d.sample.LAppLive2DManager;
import jp.live2d.sample.LAppView;
import jp.live2d.utils.android.FileManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that is also the libGDX Application and the MGC2DeviceHandler the game calls for
 * platform work; the static getInstance hands the most recently loaded activity to code that holds
 * no reference to it.
 */
public class MGC2Activity extends UMGameAgentLayer implements Application, MGC2DeviceHandler {
    private static final String TAG = "Restaurant2";

    /**
     * App id passed to InitializationConfig in initGoogleMobileAds when the mobile ads SDK is
     * initialized.
     */
    public static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";

    public static final String ADMOB_AD_UNIT_ID_INSTALL = "YOUR_ADMOB_NATIVE_AD_UNIT_ID";

    public static final String ADMOB_AD_UNIT_ID_INSTALL2 = "YOUR_ADMOB_NATIVE_AD_UNIT_ID_2";

    /**
     * Request code for the gallery pick started by startAvatarImagePicker; onActivityResult
     * matches it to send the picked image either to GIF reading or to cropping.
     */
    private static final int REQ_CODE_GET_IMAGE = 1001;

    /**
     * Assigned only near the end of loadGame; dialogs, the crop start and getUUID read it through
     * getInstance, and getUUID checks for null before using it.
     */
    private static MGC2Activity instance;

    private RelativeLayout layout;// 可以放多个界面到布局里面叠加起来显示
    private View gameView;// 游戏界面
    /**
     * Owns the editor that replaces the layout's own input field; it is created in loadGame, so
     * showInput, hideInput, onPause and onDestroy check it for null first.
     */
    private NativeTextInputController nativeTextInput;
    private int pressBackTime;// 返回键按下的累计
    private int pressMenuTime;// 菜单键按下的累计
    private long textfieldVisibleTime;
    public EditText editText;

    public LAppLive2DManager live2DMgr;// live2d子系统
    public LAppView live2DView;// live2d显示控件
    private boolean showLive2d;
    private int live2dModelId;
    private boolean visible;// live2d角色显示状态
    private boolean showScreenLog;
    private boolean lastTimeTextEditVisible = true;
    private boolean gameLoaded;
    private boolean needCopyRes;
    /**
     * When true, loadGame runs prepareObbResources before comparing the stored and asset resource
     * versions.
     */
    private boolean useObb = true;

    /**
     * Starts empty and is set to the package name in loadGame; every external path built from it
     * (admob images, voice file, country cache, menu share image) relies on loadGame having run.
     */
    public String gameRoot = "";

    private boolean isLaterInited;

    public boolean sendSuccess = false;

    private boolean feedbackInited = false;

    private int defineSource = -1;

    /**
     * Marker file name is this prefix plus version code and resource version, e.g. version code 12
     * and resource version 5 give .obb_resources_12_5; after a successful copy every other marker
     * with this prefix is deleted.
     */
    private static final String OBB_MARK_PREFIX = ".obb_resources_";
    /**
     * Relative paths that must all exist with nonzero length under the external assets root; they
     * are copied from the main OBB (looked up under mgc2/ first, then at the zip root) or, failing
     * that, from APK assets under mgc2/.
     */
    private static final String[] OBB_RESOURCE_PATHS = new String[] {
            "sprite/cr_sprite.zip",
            "sprite/icon_theme_0.png",
            "sprite/icon_staff_0.png",
            "sprite/icon_dress_0.png",
            "sprite/icon_dish_0.png",
            "sprite/bg.png",
            "sprite/ui_card_0.png",
            "sprite/bg02.png",
            "sprite/ui_gashapon_0.png",
            "sprite/ui_explore_0.png",
            "sprite/jz_map1.png",
            "timothy/models.tim",
            "timothy/models_0.png",
            "timothy/models_1.png"
    };

    /**
     * Key/value pairs read once from the asset mgc2/add/props by initResProps; getProp returns the
     * default for keys not found here.
     */
    private HashMap<String, String> resProps = new HashMap<String, String>();

    /**
     * Cached by getServerUrl on its first call; once non-null, later calls return it without
     * reading the channel meta-data again.
     */
    public String currServerUrl;

    /**
     * Copied from SDK_INT in onCreate and read by onWindowFocusChanged and getTotalMemory; it is 0
     * until onCreate runs.
     */
    private int currentApiVersion;

    /**
     * Stamped when the interstitial records an impression and read when it is dismissed to work
     * out the time-based reward; volatile so a value written in one ad callback is seen by the
     * next.
     */
    private volatile long interstitialAdOpenTime;

    ///////////////////////////////////////////////////////Google Play///////////////////////////////////////////////////////////

    private static final String ZERO_UUID = "00000000-0000-0000-0000-000000000000";
    /**
     * Preference file and key holding the random UUID that getOrCreateFallbackDeviceId stores when
     * the UUID derived from build fields equals ZERO_UUID.
     */
    private static final String DEVICE_ID_PREFERENCES = "device_identity";
    private static final String DEVICE_ID_KEY = "fallback_device_id";
    /**
     * Appended to the package name to form the process name that isTiebaProcess compares with,
     * ignoring case.
     */
    private static final String TIEBA_PROCESS = ":remote";
    /**
     * Upper bound in pixels for the longest side of a decoded share image;
     * decodeFacebookShareBitmap doubles the sample size until the image fits.
     */
    private static final int FACEBOOK_SHARE_IMAGE_MAX_DIMENSION = 2048;

    /**
     * Request code for the explicit Google sign-in intent; onActivityResult reads a sign-in result
     * only for this code.
     */
    private static int RC_SIGN_IN = 9001;

    /**
     * Indexed by the typeId passed to uploadGoogleLeaderboard, so typeId must be 0 to 3 or the
     * lookup throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] leaderboardIds = new String[] {
            "CgkIwM_Br6MZEAIQAQ",
            "CgkIwM_Br6MZEAIQygE",
            "CgkIwM_Br6MZEAIQygE",
            "CgkIwM_Br6MZEAIQzAE"
    };
    /**
     * Indexed by the typeId passed to unlockGoogleAchievement; typeId must be below the array
     * length.
     */
    public static final String[] achievementIds = {"CgkIwM_Br6MZEAIQAg", "CgkIwM_Br6MZEAIQBw", "CgkIwM_Br6MZEAIQCA",
            "CgkIwM_Br6MZEAIQCQ", "CgkIwM_Br6MZEAIQCg", "CgkIwM_Br6MZEAIQCw", "CgkIwM_Br6MZEAIQDA",
            "CgkIwM_Br6MZEAIQDQ", "CgkIwM_Br6MZEAIQDg", "CgkIwM_Br6MZEAIQDw", "CgkIwM_Br6MZEAIQEA",
            "CgkIwM_Br6MZEAIQEQ", "CgkIwM_Br6MZEAIQEg", "CgkIwM_Br6MZEAIQEw", "CgkIwM_Br6MZEAIQFA",
            "CgkIwM_Br6MZEAIQFQ", "CgkIwM_Br6MZEAIQFg", "CgkIwM_Br6MZEAIQFw", "CgkIwM_Br6MZEAIQGA",
            "CgkIwM_Br6MZEAIQGQ", "CgkIwM_Br6MZEAIQGg", "CgkIwM_Br6MZEAIQGw", "CgkIwM_Br6MZEAIQHA",
            "CgkIwM_Br6MZEAIQHQ", "CgkIwM_Br6MZEAIQHg", "CgkIwM_Br6MZEAIQHw", "CgkIwM_Br6MZEAIQIA",
            "CgkIwM_Br6MZEAIQIQ", "CgkIwM_Br6MZEAIQIg", "CgkIwM_Br6MZEAIQIw", "CgkIwM_Br6MZEAIQJA",
            "CgkIwM_Br6MZEAIQJQ", "CgkIwM_Br6MZEAIQJg", "CgkIwM_Br6MZEAIQJw", "CgkIwM_Br6MZEAIQKA",
            "CgkIwM_Br6MZEAIQKQ", "CgkIwM_Br6MZEAIQKg", "CgkIwM_Br6MZEAIQKw", "CgkIwM_Br6MZEAIQLA",
            "CgkIwM_Br6MZEAIQLQ", "CgkIwM_Br6MZEAIQLg", "CgkIwM_Br6MZEAIQLw", "CgkIwM_Br6MZEAIQMA",
            "CgkIwM_Br6MZEAIQMQ", "CgkIwM_Br6MZEAIQMg", "CgkIwM_Br6MZEAIQMw", "CgkIwM_Br6MZEAIQNA",
            "CgkIwM_Br6MZEAIQNQ", "CgkIwM_Br6MZEAIQNg", "CgkIwM_Br6MZEAIQNw", "CgkIwM_Br6MZEAIQOA",
            "CgkIwM_Br6MZEAIQOQ", "CgkIwM_Br6MZEAIQOg", "CgkIwM_Br6MZEAIQOw", "CgkIwM_Br6MZEAIQPA",
            "CgkIwM_Br6MZEAIQPQ", "CgkIwM_Br6MZEAIQPg", "CgkIwM_Br6MZEAIQPw", "CgkIwM_Br6MZEAIQQA",
            "CgkIwM_Br6MZEAIQQQ", "CgkIwM_Br6MZEAIQQg", "CgkIwM_Br6MZEAIQQw", "CgkIwM_Br6MZEAIQRA",
            "CgkIwM_Br6MZEAIQRQ", "CgkIwM_Br6MZEAIQRg", "CgkIwM_Br6MZEAIQRw", "CgkIwM_Br6MZEAIQSA",
            "CgkIwM_Br6MZEAIQSQ", "CgkIwM_Br6MZEAIQSg", "CgkIwM_Br6MZEAIQSw", "CgkIwM_Br6MZEAIQTA",
            "CgkIwM_Br6MZEAIQTQ", "CgkIwM_Br6MZEAIQTg", "CgkIwM_Br6MZEAIQTw", "CgkIwM_Br6MZEAIQUA",
            "CgkIwM_Br6MZEAIQUQ", "CgkIwM_Br6MZEAIQUg", "CgkIwM_Br6MZEAIQUw", "CgkIwM_Br6MZEAIQVA",
            "CgkIwM_Br6MZEAIQVQ", "CgkIwM_Br6MZEAIQVg", "CgkIwM_Br6MZEAIQVw", "CgkIwM_Br6MZEAIQWA",
            "CgkIwM_Br6MZEAIQWQ", "CgkIwM_Br6MZEAIQWg", "CgkIwM_Br6MZEAIQWw", "CgkIwM_Br6MZEAIQXA",
            "CgkIwM_Br6MZEAIQXQ", "CgkIwM_Br6MZEAIQXg", "CgkIwM_Br6MZEAIQXw", "CgkIwM_Br6MZEAIQYA",
            "CgkIwM_Br6MZEAIQYQ", "CgkIwM_Br6MZEAIQYg", "CgkIwM_Br6MZEAIQYw", "CgkIwM_Br6MZEAIQZA",
            "CgkIwM_Br6MZEAIQZQ", "CgkIwM_Br6MZEAIQZg", "CgkIwM_Br6MZEAIQZw", "CgkIwM_Br6MZEAIQaA",
            "CgkIwM_Br6MZEAIQaQ", "CgkIwM_Br6MZEAIQag", "CgkIwM_Br6MZEAIQaw", "CgkIwM_Br6MZEAIQbA",
            "CgkIwM_Br6MZEAIQbQ", "CgkIwM_Br6MZEAIQbg", "CgkIwM_Br6MZEAIQbw", "CgkIwM_Br6MZEAIQcA",
            "CgkIwM_Br6MZEAIQcQ", "CgkIwM_Br6MZEAIQcg", "CgkIwM_Br6MZEAIQcw", "CgkIwM_Br6MZEAIQdA",
            "CgkIwM_Br6MZEAIQdQ", "CgkIwM_Br6MZEAIQdg", "CgkIwM_Br6MZEAIQdw", "CgkIwM_Br6MZEAIQeA",
            "CgkIwM_Br6MZEAIQeQ", "CgkIwM_Br6MZEAIQeg", "CgkIwM_Br6MZEAIQew", "CgkIwM_Br6MZEAIQfA",
            "CgkIwM_Br6MZEAIQfQ", "CgkIwM_Br6MZEAIQfg", "CgkIwM_Br6MZEAIQfw", "CgkIwM_Br6MZEAIQgAE",
            "CgkIwM_Br6MZEAIQgQE", "CgkIwM_Br6MZEAIQggE", "CgkIwM_Br6MZEAIQgwE", "CgkIwM_Br6MZEAIQhAE",
            "CgkIwM_Br6MZEAIQhQE", "CgkIwM_Br6MZEAIQhgE", "CgkIwM_Br6MZEAIQhwE", "CgkIwM_Br6MZEAIQiAE",
            "CgkIwM_Br6MZEAIQiQE", "CgkIwM_Br6MZEAIQigE", "CgkIwM_Br6MZEAIQiwE", "CgkIwM_Br6MZEAIQjAE",
            "CgkIwM_Br6MZEAIQjQE", "CgkIwM_Br6MZEAIQjgE", "CgkIwM_Br6MZEAIQjwE", "CgkIwM_Br6MZEAIQkAE",
            "CgkIwM_Br6MZEAIQkQE", "CgkIwM_Br6MZEAIQkgE", "CgkIwM_Br6MZEAIQkwE", "CgkIwM_Br6MZEAIQlAE",
            "CgkIwM_Br6MZEAIQlQE", "CgkIwM_Br6MZEAIQlgE", "CgkIwM_Br6MZEAIQlwE", "CgkIwM_Br6MZEAIQmAE",
            "CgkIwM_Br6MZEAIQmQE", "CgkIwM_Br6MZEAIQmgE", "CgkIwM_Br6MZEAIQmwE", "CgkIwM_Br6MZEAIQnAE",
            "CgkIwM_Br6MZEAIQnQE", "CgkIwM_Br6MZEAIQngE", "CgkIwM_Br6MZEAIQnwE", "CgkIwM_Br6MZEAIQoAE",
            "CgkIwM_Br6MZEAIQoQE", "CgkIwM_Br6MZEAIQogE", "CgkIwM_Br6MZEAIQowE", "CgkIwM_Br6MZEAIQpAE",
            "CgkIwM_Br6MZEAIQpQE", "CgkIwM_Br6MZEAIQpgE", "CgkIwM_Br6MZEAIQpwE", "CgkIwM_Br6MZEAIQqAE",
            "CgkIwM_Br6MZEAIQqQE", "CgkIwM_Br6MZEAIQqgE", "CgkIwM_Br6MZEAIQqwE", "CgkIwM_Br6MZEAIQrAE",
            "CgkIwM_Br6MZEAIQrQE", "CgkIwM_Br6MZEAIQrgE", "CgkIwM_Br6MZEAIQrwE", "CgkIwM_Br6MZEAIQsAE",
            "CgkIwM_Br6MZEAIQsQE", "CgkIwM_Br6MZEAIQsgE", "CgkIwM_Br6MZEAIQswE", "CgkIwM_Br6MZEAIQtAE",
            "CgkIwM_Br6MZEAIQtQE", "CgkIwM_Br6MZEAIQtgE", "CgkIwM_Br6MZEAIQtwE", "CgkIwM_Br6MZEAIQuAE",
            "CgkIwM_Br6MZEAIQuQE", "CgkIwM_Br6MZEAIQugE", "CgkIwM_Br6MZEAIQuwE", "CgkIwM_Br6MZEAIQvAE",
            "CgkIwM_Br6MZEAIQvQE", "CgkIwM_Br6MZEAIQvgE", "CgkIwM_Br6MZEAIQvwE", "CgkIwM_Br6MZEAIQwAE",
            "CgkIwM_Br6MZEAIQwQE", "CgkIwM_Br6MZEAIQwgE", "CgkIwM_Br6MZEAIQwwE", "CgkIwM_Br6MZEAIQxAE",
            "CgkIwM_Br6MZEAIQxQE", "CgkIwM_Br6MZEAIQxgE", "CgkIwM_Br6MZEAIQxwE", "CgkIwM_Br6MZEAIQyAE",
            "CgkIwM_Br6MZEAIQyQE"};

    /**
     * Read alongside CODE: _getUserSource returns USER[i] for the first index i whose CODE entry
     * is contained in the upper-cased country, and 16 when no entry matches.
     */
    public static final int[] USER = {1, 16, 1, 1, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 1,
            16, 1, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 1, 16, 16, 16, 16,
            16, 16, 1, 16, 16, 16, 16, 16, 16, 16, 16, 16, 1, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 1, 16, 16, 16, 16,
            16, 1, 16, 16, 16, 16, 1, 16, 1, 16, 16, 16, 16, 16, 16, 1, 16, 1, 16, 16, 16, 16, 16, 16, 1, 16, 16, 16,
            16, 16, 16, 16, 1, 16, 16, 16, 1, 1, 1, 16, 16, 16, 1, 16, 16, 16, 16, 16, 1, 16, 16, 16, 1, 16, 16, 16, 16,
            16, 16, 16, 1, 1, 16, 16, 1, 16, 16};

    public static final String[] COUNTRY = {"\u9999\u6e2f", "\u82f1\u56fd", "\u4e2d\u56fd", "\u4e2d\u56fd",
            "\u963f\u5c14\u5df4\u5c3c\u4e9a", "\u963f\u5c14\u53ca\u5229\u4e9a", "\u963f\u6839\u5ef7",
            "\u963f\u62c9\u4f2f\u8054\u5408\u914b\u957f\u56fd", "\u963f\u9c81\u5df4", "\u963f\u66fc",
            "\u963f\u585e\u62dc\u7586", "\u57c3\u53ca", "\u7231\u5c14\u5170", "\u7231\u6c99\u5c3c\u4e9a",
            "\u5b89\u54e5\u62c9", "\u5b89\u63d0\u74dc\u53ca\u5df4\u5e03\u8fbe", "\u5965\u5730\u5229", "\u6fb3\u6d32",
            "\u5df4\u5e03\u4e9a\u65b0\u51e0\u5185\u4e9a", "\u5df4\u54c8\u9a6c", "\u5df4\u57fa\u65af\u5766",
            "\u5df4\u62c9\u572d", "\u5df4\u6797", "\u5df4\u62ff\u9a6c", "\u5df4\u897f", "\u767d\u4fc4\u7f57\u65af",
            "\u4fdd\u52a0\u5229\u4e9a", "\u8d1d\u91cc\u65af", "\u8d1d\u5b81", "\u6bd4\u5229\u65f6", "\u51b0\u5c9b",
            "\u6ce2\u5170", "\u6ce2\u65af\u5c3c\u4e9a\u548c\u9ed1\u585e\u54e5\u7ef4\u90a3", "\u73bb\u5229\u7ef4\u4e9a",
            "\u535a\u8328\u74e6\u7eb3", "\u5e03\u5409\u7eb3\u6cd5\u7d22", "\u4e39\u9ea6", "\u5fb7\u56fd",
            "\u591a\u54e5\u5171\u548c\u56fd", "\u591a\u7c73\u5c3c\u52a0\u5171\u548c\u56fd", "\u4fc4\u7f57\u65af",
            "\u5384\u74dc\u591a", "\u6cd5\u56fd", "\u83f2\u5f8b\u5bbe", "\u6590\u6d4e", "\u82ac\u5170",
            "\u4f5b\u5f97\u89d2", "\u54e5\u4f26\u6bd4\u4e9a", "\u54e5\u65af\u8fbe\u9ece\u52a0", "\u53e4\u5df4",
            "\u54c8\u8428\u514b", "\u6d77\u5730", "\u8377\u5170", "\u8377\u5c5e\u5b89\u5730\u5217\u65af",
            "\u6d2a\u90fd\u62c9\u65af", "\u5409\u5c14\u5409\u65af", "\u51e0\u5185\u4e9a\u6bd4\u7ecd",
            "\u52a0\u62ff\u5927", "\u52a0\u84ec", "\u8fe6\u7eb3", "\u67ec\u57d4\u5be8",
            "\u6377\u514b\u5171\u548c\u56fd", "\u5580\u9ea6\u9686", "\u5361\u5854\u5c14", "\u79d1\u7279\u8fea\u74e6",
            "\u79d1\u5a01\u7279", "\u514b\u7f57\u57c3\u897f\u4e9a", "\u80af\u5c3c\u4e9a", "\u62c9\u8131\u7ef4\u4e9a",
            "\u9ece\u5df4\u5ae9", "\u7acb\u9676\u5b9b", "\u8001\u631d\u5bee\u56fd", "\u5217\u652f\u6566\u58eb\u767b",
            "\u5362\u68ee\u5821", "\u5362\u65fa\u8fbe", "\u7f57\u9a6c\u5c3c\u4e9a", "\u9a6c\u8033\u4ed6",
            "\u9a6c\u6765\u897f\u4e9a", "\u9a6c\u91cc", "\u9a6c\u5176\u987f", "\u6bdb\u91cc\u88d8\u65af",
            "\u7f8e\u56fd", "\u5b5f\u52a0\u62c9\u56fd", "\u79d8\u9c81", "\u7f05\u7538", "\u6469\u5c14\u591a\u74e6",
            "\u6469\u6d1b\u54e5", "\u83ab\u6851\u6bd4\u514b", "\u58a8\u897f\u54e5", "\u7eb3\u7c73\u6bd4\u4e9a",
            "\u5357\u975e", "\u5357\u97e9", "\u5c3c\u52a0\u62c9\u74dc", "\u5c3c\u6cca\u5c14", "\u5c3c\u65e5\u5c14",
            "\u5c3c\u65e5\u5229\u4e9a", "\u7ebd\u897f\u5170", "\u632a\u5a01", "\u8461\u8404\u7259",
            "\u5343\u91cc\u8fbe\u548c\u591a\u5df4\u54e5", "\u65e5\u672c", "\u745e\u5178", "\u745e\u58eb",
            "\u8428\u5c14\u74e6\u591a", "\u585e\u5c14\u7ef4\u4e9a", "\u585e\u5185\u52a0\u5c14",
            "\u585e\u6d66\u8def\u65af", "\u6c99\u7279\u963f\u62c9\u4f2f", "\u65af\u91cc\u5170\u5361",
            "\u65af\u6d1b\u4f10\u514b", "\u65af\u6d1b\u6587\u5c3c\u4e9a", "\u82cf\u4e39", "\u5854\u5409\u514b",
            "\u53f0\u6e7e", "\u6cf0\u56fd", "\u5766\u6851\u5c3c\u4e9a", "\u7a81\u5c3c\u897f\u4e9a",
            "\u571f\u8033\u5176", "\u571f\u5e93\u66fc", "\u5371\u5730\u9a6c\u62c9", "\u59d4\u5185\u745e\u62c9",
            "\u4e4c\u5e72\u8fbe", "\u4e4c\u514b\u5170", "\u4e4c\u62c9\u572d", "\u4e4c\u5179\u522b\u514b",
            "\u5e0c\u814a", "\u897f\u73ed\u7259", "\u6d25\u5df4\u5e03\u97e6", "\u65b0\u52a0\u5761",
            "\u5308\u7259\u5229", "\u7259\u4e70\u52a0", "\u4e9a\u7f8e\u5c3c\u4e9a", "\u4e5f\u95e8", "\u4f0a\u6717",
            "\u4ee5\u8272\u5217", "\u610f\u5927\u5229", "\u5370\u5ea6", "\u5370\u5ea6\u5c3c\u897f\u4e9a",
            "\u82f1\u56fd", "\u7ea6\u65e6", "\u8d8a\u5357", "\u8d5e\u6bd4\u4e9a", "\u667a\u5229"};
    /**
     * Scanned from index 0 by substring: the first CODE[i] found inside the upper-cased country
     * string wins, so for "jp" upper-cased to "JP" the scan stops at the index of "JP" and the
     * USER value at that index is returned.
     */
    public static final String[] CODE = {"HK", "GB", "ZH", "CN", "AL", "DZ", "AR", "AE", "AW", "OM", "AZ", "EG", "IE",
            "EE", "AO", "AB", "AT", "AU", "PG", "BS", "PK", "PY", "BH", "PA", "BR", "BY", "BG", "BZ", "BJ", "BE", "IS",
            "PL", "BA", "BO", "BW", "BF", "DK", "DE", "TG", "DO", "RU", "EC", "FR", "PH", "FJ", "FI", "CV", "CO", "CR",
            "CU", "KZ", "HT", "NL", "AN", "HN", "KG", "GW", "CA", "GA", "GH", "KH", "CZ", "CM", "QA", "CI", "KW", "HR",
            "KE", "LV", "LB", "LT", "LA", "LI", "LU", "RW", "RO", "MT", "MY", "ML", "MK", "MU", "US", "BD", "PE", "MM",
            "MD", "MA", "MZ", "MX", "NA", "ZA", "KR", "NI", "NP", "NE", "NG", "NZ", "NO", "PT", "TT", "JP", "SE", "CH",
            "SV", "RS", "SN", "CY", "SA", "LK", "SK", "SI", "SD", "TJ", "TW", "TH", "TZ", "TN", "TR", "TM", "GT", "VE",
            "UG", "UA", "UY", "UZ", "GR", "ES", "ZW", "SG", "HU", "JM", "AM", "YE", "IR", "IL", "IT", "IN", "ID", "UK",
            "JO", "VN", "ZM", "CL"};

    public GoogleApiClient.ConnectionCallbacks googleConnectCallback;

    /**
     * Stored by loginWithGoogle and set to null by performGoogleLoginCallback after a successful
     * player lookup; its free flag stops a second delivery to a callback already used.
     */
    public Callback googleLoginCallback;

    //////////////////////////////////////////////facebook/////////////////////////////////////////////////////

    public CallbackManager facebookCallbackManager;

    //////////////////////////////////////////////facebook/////////////////////////////////////////////////

    private Callback nativeInstallAdCallback;
    /**
     * Stored by refreshAdmobNativeContentAds; that method only records it and invokes nothing.
     */
    private Callback nativeInstallAd2Callback;
    /**
     * Native ad read by the getNativeInstallAd* getters, each of which returns null while this is
     * null; isAdmobNativeInstallAdsEnabled reports whether it is set.
     */
    private NativeAd installAd;

    /**
     * Runs its body at most once by flipping locationSDKInited; every later call returns at once.
     */
    @Override
    public void initLocationSDK() {
        if (locationSDKInited) {
            return;
        }

        locationSDKInited = true;
    }

    /**
     * Only records the callback for later; no ad is loaded and the callback is not called here.
     */
    @Override
    public void refreshAdmobNativeContentAds(Callback callback) {
        this.nativeInstallAd2Callback = callback;
    }

    /**
     * Renders the drawable into a fixed 400x200 ARGB bitmap and writes it as PNG to
     * Android/data/<gameRoot>/admob/<name taken from url> under libGDX external storage. The
     * drawable is stretched to that size whatever its intrinsic size, and write errors are printed
     * rather than thrown.
     */
    private void saveBitmap(Drawable drawable, String url) {
        String fileName = Tool.getFileName(url);

        FileHandle fileHandle = Gdx.files.external("Android/data/" + gameRoot + "/admob/" + fileName);

        drawable.getIntrinsicWidth();
        drawable.getIntrinsicHeight();

        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        drawable.setBounds(0, 0, 400, 200);
        drawable.draw(canvas);

        // The parent folder must exist before the FileOutputStream is opened, otherwise opening
        // fails with FileNotFoundException and nothing is saved.
        if (!fileHandle.file().getParentFile().exists()) {
            fileHandle.file().getParentFile().mkdirs();
        }
        try {
            FileOutputStream fOut = new FileOutputStream(fileHandle.file());
            // The inner try/finally closes the stream even when compress or flush throws; the
            // outer catches only print the trace.
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
            } finally {
                fOut.close();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Frees the pixel memory once the PNG is written; the bitmap must not be used after this.
        bitmap.recycle();
    }

    /**
     * Called from the initialization callback in initGoogleMobileAds after the interstitial and
     * rewarded loads are started; its body is empty, so no native ad is requested.
     */
    public void initAdmobNativeAds() {
    }

    @Override
    public boolean isAdmobNativeContentAdsEnabled() {
        return false;
    }

    @Override
    public void showAdmobNativeContentAds() {
    }

    @Override
    public void loginWithApple(Callback authorizationCallback) {
    }

    @Override
    public String getAppleUserToken() {
        return "";
    }

    /**
     * Calls back 0 at once without any token work.
     */
    @Override
    public void refreshAppleIdToken(Callback callback) {
        callback.callback(0);
    }

    /**
     * Calls back 0 at once, so the caller continues straight away.
     */
    @Override
    public void doAfterPrivacy(Callback callback) {
        callback.callback(0);
    }

    /**
     * Shows the privacy page in a non-cancelable dialog built on the UI thread. With showDecline
     * true the dialog is skipped once an earlier Agree stored show_privacy=false, and in that case
     * the callback is not called; Decline finishes the activity. With showDecline false it always
     * appears, with a single Confirm button. Agree or Confirm stores show_privacy=false and calls
     * back 0.
     */
    @Override
    public void showPrivacyWeb(final boolean showDecline, final Callback callback) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Preferences live in a file named after the package plus ".privacy", apart from
                // the other preference files this activity uses.
                final SharedPreferences sp = getSharedPreferences(getPackageName() + ".privacy", Context.MODE_PRIVATE);
                // 已同意过隐私政策时不再弹出
                if (!sp.getBoolean("show_privacy", true) && showDecline) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getInstance(), AlertDialog.THEME_HOLO_LIGHT).setCancelable(false);
                WebView webView = new WebView(getInstance());
                // Overview mode with a wide viewport scales the page to fit the dialog width
                // instead of showing it at desktop width.
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setUseWideViewPort(true);
                // Setting a plain WebViewClient keeps link navigation inside this WebView rather
                // than handing it to an external browser.
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl("https://studio.example/privacy-policy.html");
                builder.setView(webView);
                if (showDecline) {
                    builder.setNegativeButton("Decline and Exit", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                }
                builder.setPositiveButton(showDecline ? "Agree" : "Confirm", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putBoolean("show_privacy", false);
                        // commit writes the flag synchronously, so it is stored before the
                        // callback lets the game continue.
                        editor.commit();
                        callback.callback(0);
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Same dialog and page as showPrivacyWeb, but nothing is stored and there is no skip check, so
     * it appears on every call; Agree or Confirm calls back 0 and Decline finishes the activity.
     */
    @Override
    public void showAgreementWeb(final boolean showDecline, final Callback callback) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getInstance(), AlertDialog.THEME_HOLO_LIGHT).setCancelable(false);
                WebView webView = new WebView(getInstance());
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl("https://studio.example/privacy-policy.html");
                builder.setView(webView);
                if (showDecline) {
                    builder.setNegativeButton("Decline and Exit", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                }
                builder.setPositiveButton(showDecline ? "Agree" : "Confirm", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.callback(0);
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * True only while installAd holds an ad.
     */
    @Override
    public boolean isAdmobNativeInstallAdsEnabled() {
        return installAd != null;
    }

    @Override
    public void showAdmobNativeInstallAds() {
    }

    @Override
    public void refreshAdmobNativeInstallAds(Callback callback) {
        this.nativeInstallAdCallback = callback;
    }

    @Override
    public String getNativeInstallAdHeadline() {
        if (installAd != null) {
            return installAd.getHeadline().toString();
        }
        return null;
    }

    @Override
    public String getNativeInstallAdBody() {
        if (installAd != null) {
            return installAd.getBody().toString();
        }
        return null;
    }

    @Override
    public String getNativeInstallAdCallToAction() {
        if (installAd != null) {
            return installAd.getCallToAction().toString();
        }
        return null;
    }

    /**
     * Returns a list with at most one URL, taken from the ad's main image; when that image also
     * has a drawable it is saved through saveBitmap under a name taken from the URL. Returns null,
     * not an empty list, when no ad is held.
     */
    @Override
    public ArrayList<String> getNativeInstallAdImageUrl() {
        if (installAd != null) {
            ArrayList<String> images = new ArrayList<>();
            Image image = installAd.getImage();
            if (image != null) {
                if (image.getUri() != null) {
                    images.add(image.getUri().toString());

                    if (image.getDrawable() != null) {
                        saveBitmap(image.getDrawable(), image.getUri().toString());
                    }

                }
            }
            return images;
        }
        return null;
    }

    /**
     * Saves the icon drawable under a name taken from its URI before returning that URI string, so
     * the image file is written each time the URL is asked for.
     */
    @Override
    public String getNativeInstallAdIconUrl() {
        if (installAd != null && installAd.getIcon() != null) {
            saveBitmap(installAd.getIcon().getDrawable(), installAd.getIcon().getUri().toString());
            return installAd.getIcon().getUri().toString();
        }
        return null;
    }

    @Override
    public String getNativeInstallAdPrice() {
        if (installAd != null) {
            return installAd.getPrice().toString();
        }
        return null;
    }

    @Override
    public String getNativeInstallAdStarRating() {
        if (installAd != null) {
            return installAd.getStarRating().toString();
        }
        return null;
    }

    @Override
    public String getNativeInstallAdStore() {
        if (installAd != null) {
            return installAd.getStore().toString();
        }
        return null;
    }

    @Override
    public String getNativeContentAdAdvertiser() {
        return null;
    }

    @Override
    public ArrayList<String> getNativeContentAdImageUrl() {
        return null;
    }

    @Override
    public String getNativeContentAdLogoUrl() {
        return null;
    }

    @Override
    public String getNativeContentAdBody() {
        return null;
    }

    @Override
    public String getNativeContentAdCallToAction() {
        return null;
    }

    @Override
    public String getNativeContentAdHeadline() {
        return null;
    }

    @Override
    public int getAndroidSDKVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * Reuses the subscriber id, including its generated fallback, as the value reported for this
     * identifier.
     */
    @Override
    public String getIDFA() {
        return getISubscriberId();
    }

    /**
     * Sets a title-less, fullscreen, keep-screen-on window with immersive flags, inflates the game
     * layout and hands off to loadGame, which does the rest of the start-up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView further down, or the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 获得当前窗体
        Window window = getWindow();

        // 设置当前窗体为全屏显示
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        // 保持屏幕常亮
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        currentApiVersion = android.os.Build.VERSION.SDK_INT;
        System.out.println("MGC2Activity.onCreate() currentApiVersion = " + currentApiVersion);

        // From API 19 immersive sticky mode is used; the listener below puts the flags back
        // whenever the system clears the fullscreen bit, for example after the user swipes the
        // bars into view.
        if (currentApiVersion >= 19) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @SuppressLint("InlinedApi")
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // 状态栏重新显示时，恢复沉浸式全屏
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    }
                }
            });
        }

        // On API 28 and up, a status bar taller than 20 px causes the decor flags to be replaced
        // by only LAYOUT_STABLE and LAYOUT_FULLSCREEN, and the window is allowed to draw into the
        // cutout along short edges; onWindowFocusChanged later reapplies the full immersive set
        // when focus returns.
        if (currentApiVersion >= 28) {
            int statusBarHeight = getStatusBarHeight(this);
            if (statusBarHeight > 20) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                final WindowManager.LayoutParams params = getWindow().getAttributes();
                if (Build.VERSION.SDK_INT >= 28) {
                    params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                }
                getWindow().setAttributes(params);
            }
        }

        // Inflated with a null parent and set as the content view; loadGame later adds the game
        // view and editor into this layout, which is why loadGame must come after setContentView.
        layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.game, null);
        setContentView(layout);

        loadGame();

    }

    /**
     * Returns true only when resources were copied during this call. It returns false both when
     * the marker for this version code and resource version exists with every file present, and
     * when preparation fails, so the caller cannot tell those two apart. On success, other markers
     * are deleted and the current one is created.
     */
    private boolean prepareObbResources(long resourceVersion) {
        File externalAssetsRoot = getExternalAssetsRoot();
        File marker = new File(externalAssetsRoot, OBB_MARK_PREFIX + getVersionCode() + "_" + resourceVersion);
        // The marker alone is not enough: a file deleted or emptied since the last run forces
        // another copy.
        if (marker.exists() && areObbResourcesReady(externalAssetsRoot)) {
            return false;
        }

        // mkdirs is only tried when the root is missing; if it fails, nothing is copied and
        // loadGame carries on with whatever is already on disk.
        if (!externalAssetsRoot.exists() && !externalAssetsRoot.mkdirs()) {
            System.out.println("OBB assets root create failed: " + externalAssetsRoot);
            return false;
        }

        long time = System.currentTimeMillis();
        // The main OBB is tried first; APK assets are used when the OBB file is missing or lacks
        // one of the entries.
        boolean ok = copyObbResourcesFromMainObb(externalAssetsRoot);
        if (!ok) {
            ok = copyObbResourcesFromApkAssets(externalAssetsRoot);
        }
        // Both copiers accept a zero-length source, so readiness is checked again to reject empty
        // files before the marker is written.
        if (ok && areObbResourcesReady(externalAssetsRoot)) {
            clearOldObbMarkers(externalAssetsRoot, marker.getName());
            // If creating the marker fails, the trace is only printed; the next launch then finds
            // no marker and runs preparation again.
            try {
                marker.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            System.out.println("OBB resources prepared, cost=" + (System.currentTimeMillis() - time));
            return true;
        }

        System.out.println("OBB resources prepare failed");
        return false;
    }

    /**
     * Joins Android/data/<package>/assets/ onto the root from getLibGdxExternalRoot, so the full
     * path nests that folder under the app's external files directory or under the external
     * storage root.
     */
    private File getExternalAssetsRoot() {
        return new File(getLibGdxExternalRoot(), "Android/data/" + getPackageName() + "/assets/");
    }

    /**
     * getExternalFilesDir returns null when shared storage is unavailable; the external storage
     * root is used then.
     */
    private File getLibGdxExternalRoot() {
        File externalFilesDir = getExternalFilesDir(null);
        if (externalFilesDir != null) {
            return externalFilesDir;
        }

        return Environment.getExternalStorageDirectory();
    }

    /**
     * Copies one APK asset to the same relative path under the external assets root; it returns
     * nothing, so loadGame does not see whether the copy worked.
     */
    private void copyAssetToExternalAssets(String assetPath, String relativePath) {
        AndroidTools.copyFromAssetsToSDCard(this, assetPath, new File(getExternalAssetsRoot(), relativePath).getAbsolutePath());
    }

    /**
     * Follows the main.<versionCode>.<package>.obb naming inside the OBB directory; version code
     * 12 and package com.example give main.12.com.example.obb, and a version code of 0 from a
     * failed lookup gives main.0.<package>.obb.
     */
    private File getMainObbFile() {
        return new File(getObbDir(), "main." + getVersionCode() + "." + getPackageName() + ".obb");
    }

    /**
     * A single missing or zero-length file makes the whole set not ready.
     */
    private boolean areObbResourcesReady(File assetsRoot) {
        for (String path : OBB_RESOURCE_PATHS) {
            File target = new File(assetsRoot, path);
            if (!target.exists() || target.length() <= 0L) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the main OBB as a zip and copies each listed entry. A missing or directory entry
     * throws inside the loop, which is caught and returned as false so the caller falls back to
     * APK assets; files copied before the failure stay on disk.
     */
    private boolean copyObbResourcesFromMainObb(File assetsRoot) {
        File obbFile = getMainObbFile();
        if (!obbFile.exists()) {
            System.out.println("OBB file missing: " + obbFile);
            return false;
        }

        try {
            ZipFile zipFile = new ZipFile(obbFile);
            try {
                for (String path : OBB_RESOURCE_PATHS) {
                    // An entry is looked up first under an mgc2/ prefix and then at the zip root,
                    // so either packing layout works.
                    ZipEntry entry = zipFile.getEntry("mgc2/" + path);
                    if (entry == null) {
                        entry = zipFile.getEntry(path);
                    }
                    if (entry == null || entry.isDirectory()) {
                        throw new IOException("OBB entry missing: " + path);
                    }

                    File targetFile = new File(assetsRoot, path);
                    copyZipEntry(zipFile, entry, targetFile);
                }
            } finally {
                zipFile.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Opens each path under mgc2/ in APK assets and copies it with no size check (-1L); one
     * missing asset throws, is caught, and makes the whole fallback report false.
     */
    private boolean copyObbResourcesFromApkAssets(File assetsRoot) {
        try {
            for (String path : OBB_RESOURCE_PATHS) {
                InputStream inputStream = getAssets().open("mgc2/" + path);
                try {
                    copyInputStreamToFile(inputStream, new File(assetsRoot, path), -1L);
                } finally {
                    inputStream.close();
                }
            }
            System.out.println("OBB resources copied from APK assets fallback");
            return true;
        } catch (Exception e) {
            System.out.println("APK assets fallback unavailable for OBB resources");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Skips the copy when the target already has the entry's uncompressed size; getSize returns -1
     * when the size is unknown, which always forces a copy.
     */
    private void copyZipEntry(ZipFile zipFile, ZipEntry entry, File targetFile) throws IOException {
        long expectedSize = entry.getSize();
        if (targetFile.exists() && expectedSize >= 0L && targetFile.length() == expectedSize) {
            return;
        }

        InputStream inputStream = zipFile.getInputStream(entry);
        try {
            copyInputStreamToFile(inputStream, targetFile, expectedSize);
        } finally {
            inputStream.close();
        }
    }

    /**
     * Writes to <target>.tmp, checks the byte count when expectedSize is not negative, then
     * replaces the target by deleting it and renaming the temp file, and marks the result
     * read-only. A failed size check leaves the old target untouched and removes the temp file.
     */
    private void copyInputStreamToFile(InputStream inputStream, File targetFile, long expectedSize) throws IOException {
        File parent = targetFile.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Create parent failed: " + parent);
        }

        // Each finished copy is marked read-only below, so write permission is given back before
        // the old file is replaced.
        if (targetFile.exists()) {
            targetFile.setWritable(true);
        }

        // The temp file sits beside the target, so the rename below stays within the same
        // directory.
        File tmpFile = new File(targetFile.getAbsolutePath() + ".tmp");
        FileOutputStream outputStream = new FileOutputStream(tmpFile);
        long totalRead = 0L;
        try {
            byte[] buffer = new byte[256 * 1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
                totalRead += len;
            }
        } finally {
            outputStream.flush();
            outputStream.close();
        }

        // Example: expected 1000 bytes, read 998, so the temp file is deleted and an IOException
        // reports both numbers.
        if (expectedSize >= 0L && totalRead != expectedSize) {
            tmpFile.delete();
            throw new IOException("OBB copy size mismatch: " + targetFile + ", expected=" + expectedSize + ", actual=" + totalRead);
        }

        // File.renameTo does not reliably overwrite an existing file on every platform, so the old
        // target is deleted first.
        if (targetFile.exists() && !targetFile.delete()) {
            tmpFile.delete();
            throw new IOException("Delete old file failed: " + targetFile);
        }

        if (!tmpFile.renameTo(targetFile)) {
            tmpFile.delete();
            throw new IOException("Rename temp file failed: " + targetFile);
        }
        // Marked read-only so the file is not changed between launches; the next replace restores
        // write permission first.
        targetFile.setReadOnly();
        System.out.println("copy obb resource -> " + targetFile);
    }

    /**
     * Deletes every marker except keepMarkerName, leaving one version marker; listFiles returns
     * null when the directory cannot be listed, and the method then returns doing nothing.
     */
    private void clearOldObbMarkers(File assetsRoot, String keepMarkerName) {
        File[] files = assetsRoot.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(OBB_MARK_PREFIX) && !file.getName().equals(keepMarkerName)) {
                file.delete();
            }
        }
    }

    /**
     * Looks up the platform dimension status_bar_height by name; the lookup yields 0 when no such
     * resource exists, and then the result stays 0.
     */
    @SuppressLint("InternalInsetResource")
    public static int getStatusBarHeight(Context context) {
        int result = 0;

        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            // 根据资源ID获取响应的尺寸值
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 准备OBB资源；资源版本高于已初始化的版本时，把启动所需的图片拷贝到外部目录，然后初始化引擎
     */
    public void loadGame() {
        // gameLoaded makes loadGame run once per activity instance; a later call returns without
        // building views again.
        if (gameLoaded) {
            return;
        }
        gameLoaded = true;

        // Accelerometer and compass are off, the wakelock is on, immersive mode is on, and useGL30
        // false keeps the GLES 2 context.
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useAccelerometer = false;
        cfg.useCompass = false;
        cfg.useWakelock = true;
        cfg.useImmersiveMode = true;
        cfg.useGL30 = false;

        // Props must be loaded before getProp reads res_version just below.
        initResProps();

        long time = System.currentTimeMillis();
        SharedPreferences sp = getSharedPreferences(this.getPackageName() + "mgc2", Context.MODE_PRIVATE);

        // Example: stored 3 and props 5 means the startup files below are copied and 5 is saved
        // once MGC2Main builds; a missing res_version key reads as "0", so nothing is copied.
        long initedVersion = sp.getLong("res_version", 0);
        long assetsVersion = Long.parseLong(getProp("res_version", "0"));
        System.out.println("Initializing res... initedVersion=" + initedVersion + " assetsVersion=" + assetsVersion);

        // resLoadFinished is false while the copies below run and true once they end;
        // isResLoadFinished reports it.
        resLoadFinished = false;

        System.out.println(getExternalFilesDir(null));

        // gameRoot is set here, so every external path built from it depends on loadGame having
        // run.
        gameRoot = this.getPackageName();

        // needCopyRes becomes true when OBB files were copied now or when startup files are copied
        // below; the game reads it through isNeedCopyRes.
        if (useObb) {
            if (prepareObbResources(assetsVersion)) {
                needCopyRes = true;
            }
        }

        // asset版本高于已初始化的版本时需要拷贝
        if (initedVersion < assetsVersion) {
            // 拷贝到SD卡
            System.out.println("SD卡文件不存在或者版本低于apk内版本，需要拷贝到SD卡");

            // Each copy places a file under sprite/ in the external assets root, next to the OBB
            // set, before the engine is created.
            copyAssetToExternalAssets("mgc2/sprite/x_0_1.png", "sprite/x_0_1.png");
            copyAssetToExternalAssets("mgc2/sprite/ui_buttons_0.png", "sprite/ui_buttons_0.png");
            copyAssetToExternalAssets("mgc2/sprite/icon_cat_0.png", "sprite/icon_cat_0.png");
            copyAssetToExternalAssets("mgc2/sprite/ui_logo.png", "sprite/ui_logo.png");
            copyAssetToExternalAssets("mgc2/sprite/cover.png", "sprite/cover.png");
            copyAssetToExternalAssets("mgc2/sprite/ui_cover_0.png", "sprite/ui_cover_0.png");
            copyAssetToExternalAssets("mgc2/sprite/ui_cover_1_en.png", "sprite/ui_cover_1_en.png");
            copyAssetToExternalAssets("mgc2/sprite/ui_cover_1_ja.png", "sprite/ui_cover_1_ja.png");
            copyAssetToExternalAssets("mgc2/sprite/ui_cover_1_tw.png", "sprite/ui_cover_1_tw.png");
            copyAssetToExternalAssets("mgc2/sprite/ui_cover_1.png", "sprite/ui_cover_1.png");

            copyAssetToExternalAssets("mgc2/sprite/UI_Buttons.bin", "sprite/UI_Buttons.bin");
            copyAssetToExternalAssets("mgc2/sprite/UI_Logo.bin", "sprite/UI_Logo.bin");
            copyAssetToExternalAssets("mgc2/sprite/UI_Cover_EN.bin", "sprite/UI_Cover_EN.bin");
            copyAssetToExternalAssets("mgc2/sprite/UI_Cover_JA.bin", "sprite/UI_Cover_JA.bin");
            copyAssetToExternalAssets("mgc2/sprite/UI_Cover_TW.bin", "sprite/UI_Cover_TW.bin");
            copyAssetToExternalAssets("mgc2/sprite/UI_Cover.bin", "sprite/UI_Cover.bin");

            copyAssetToExternalAssets("mgc2/sprite/ui_cover_1_mwy.png", "sprite/ui_cover_1_mwy.png");

            needCopyRes = true;
        }
        resLoadFinished = true;

        // 初始化引擎
        MGC2Main main = null;
        // res_version is saved only after MGC2Main builds without throwing, so a failed load
        // repeats the copy on the next launch.
        try {
            main = new MGC2Main(this);
            gameHandler = (MGC2GameHandler) main;
            System.out.println("Game project loaded OK, cost=" + (System.currentTimeMillis() - time));

            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("res_version", assetsVersion);
            editor.commit();
        } catch (Exception e) {
            System.out.println("Game project load failed");
            e.printStackTrace();
        }

        gameView = this.initializeForView(main, cfg);
        // The layout's own input field is hidden, and its layout params are reused below to place
        // the controller's editor, so the XML still sets position and size.
        EditText editText = (EditText) findViewById(R.id.input);
        editText.setVisibility(View.INVISIBLE);

        nativeTextInput = new NativeTextInputController(this, gameView);
        this.editText = nativeTextInput.getEditor();

        // Order of addView sets stacking: the game view first, then the editor on top of it.
        layout.addView(gameView);
        layout.addView(this.editText, editText.getLayoutParams());

        initFeedbackAgent();

        // The only place instance is set; calls to getInstance before this line return null.
        instance = this;

        ///////////////////////////////////////////////Google Play///////////////////////////////////////////////////
        GooglePlayBillingV2.init(this);

        ///////////////////////////////////////////Facebook///////////////////////////////////////////////
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Auto-init is enabled and the SDK fully initialized right after sdkInitialize, with debug
        // output and APP_EVENTS logging turned on.
        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.fullyInitialize();
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);

        // onActivityResult forwards every result to this manager, which is how Facebook login and
        // share callbacks are reached.
        facebookCallbackManager = CallbackManager.Factory.create();

        // The spinner starts rotating and the init overlay is shown above the game view;
        // hideSplash later fades the spinner and hides the spinner, the bg image and the copying
        // text.
        TextView copying = (TextView) findViewById(R.id.copying);
        ProgressBar logo = (ProgressBar) findViewById(R.id.logo);
        Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
        logo.startAnimation(rotateAnim);
        final RelativeLayout initView = (RelativeLayout) findViewById(R.id.initView);
        initView.setVisibility(View.VISIBLE);
        initView.bringToFront();

        // Ads are started last; initialization runs on a background thread so loadGame does not
        // wait for it.
        initGoogleMobileAds();

    }

    /**
     * Reads force_optimize from getPreferences, a file named after the activity class, defaulting
     * to false; editOptimizationOption writes the same key.
     */
    @Override
    public boolean isForceOptimize() {
        return this.getPreferences(Context.MODE_PRIVATE).getBoolean("force_optimize", false);
    }

    @Override
    public void editOptimizationOption(boolean enable) {
        SharedPreferences.Editor editor = this.getPreferences(Context.MODE_PRIVATE).edit();
        editor.putBoolean("force_optimize", enable);
        editor.commit();
    }

    @Override
    public boolean isNeedCopyRes() {
        return needCopyRes;
    }

    /**
     * Guards initGoogleMobileAds so the SDK is initialized once per activity instance.
     */
    private volatile boolean googleMobileAdsInitialized;

    /**
     * Check and set happen inside one synchronized block, so two concurrent callers cannot both
     * start initialization.
     */
    private void initGoogleMobileAds() {
        synchronized (this) {
            if (this.googleMobileAdsInitialized) {
                return;
            }
            this.googleMobileAdsInitialized = true;
        }

        new Thread(new Runnable() {

            @Override
            public void run() {
                InitializationConfig initRequest = new InitializationConfig.Builder(ADMOB_APP_ID).build();

                // When the SDK reports initialization, an interstitial load, an immediate rewarded
                // load and the native-ad step are started.
                MobileAds.initialize(getApplicationContext(), initRequest, initializationStatus -> {
                    loadInterstitialAd();
                    loadRewardedVideoAds(0);
                    initAdmobNativeAds();
                });
            }
        }).start();
    }

    /**
     * Waits 30 s on a new thread, then requests a new interstitial on the UI thread; it is called
     * after load failure, show failure and dismissal, and an interruption only ends the wait
     * sooner.
     */
    private void reloadInterstitialAds() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(30000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        System.out.println("===============================================request ad after failed!");
                        loadInterstitialAd();
                    }
                });
            }
        }).start();
    }

    /**
     * Set true on load; isInterstitialAdLoaded() checks mInterstitialAd instead of this field.
     */
    private volatile boolean isInterstitialAdLoaded;

    /**
     * Current loaded interstitial or null; set to null on dismissal, show failure and load
     * failure, which is what isInterstitialAdLoaded() reports.
     */
    private volatile InterstitialAd mInterstitialAd;

    /**
     * The request is made on the UI thread; the load callback keeps the ad and attaches the event
     * callback that drives reloads and the time-based reward.
     */
    private void loadInterstitialAd() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AdRequest adRequest = new AdRequest.Builder("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID").build();
                InterstitialAd.load(adRequest, new AdLoadCallback<InterstitialAd>() {

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        AdLoadCallback.super.onAdLoaded(ad);
                        System.out.println("===============================================ad loaded!");
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        isInterstitialAdLoaded = true;
                        mInterstitialAd = ad;

                        mInterstitialAd.setAdEventCallback(new InterstitialAdEventCallback() {

                            @Override
                            public void onAdClicked() {
                                System.out.println("Interstitial ad was clicked.");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                System.out.println("Interstitial ad dismissed fullscreen content.");
                                mInterstitialAd = null;

                                // A new interstitial is requested 30 s after each dismissal, so
                                // one is usually ready for the next show.
                                reloadInterstitialAds();

                                // 按观看时长奖励，每3秒1个，最多5个
                                int interval = (int) (System.currentTimeMillis() - interstitialAdOpenTime) / 3000;
                                // The reward is the number of whole 3-second steps from impression
                                // to dismissal, capped at 5: 7.5 s gives 2, 20 s gives 6 capped to
                                // 5, and under 3 s gives nothing.
                                if (interval < 1) {
                                    return;
                                }
                                if (interval > 5) {
                                    interval = 5;
                                }
                                final int crystals = interval;
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        gameHandler.getVideoReward(crystals);
                                    }
                                });
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(FullScreenContentError adError) {
                                System.out.println("Interstitial ad failed to show fullscreen content.");
                                mInterstitialAd = null;

                                reloadInterstitialAds();

                            }

                            @Override
                            public void onAdImpression() {
                                System.out.println("Interstitial ad recorded an impression.");
                                // Time is stamped at the impression, and the dismissal handler
                                // measures the reward from this moment.
                                interstitialAdOpenTime = System.currentTimeMillis();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                System.out.println("Interstitial ad showed fullscreen content.");

                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        AdLoadCallback.super.onAdFailedToLoad(loadAdError);
                        // Handle the error
                        mInterstitialAd = null;

                        System.out.println("===============================================ad load failed!");

                        reloadInterstitialAds();
                    }
                });
            }
        });
    }

    /**
     * Based on the ad reference that the callbacks set to null, not on the isInterstitialAdLoaded
     * field.
     */
    @Override
    public boolean isInterstitialAdLoaded() {
        return mInterstitialAd != null;
    }

    @Override
    public void showInterstitialAd() {
        // Checked on the caller's thread and again on the UI thread, since a callback can clear
        // mInterstitialAd between the two.
        if (isInterstitialAdLoaded()) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(getInstance());
                    }
                }
            });
        }
    }

    /**
     * Currently loaded rewarded ad or null; set to null on dismissal and show failure, and read by
     * isRewardedVideoAdLoaded.
     */
    private volatile RewardedAd rewardedAd;

    /**
     * Sleeps delay ms on a new thread, then loads on the UI thread; a delay of 0 still goes
     * through the new thread. Load failure, dismissal and show failure each schedule another load
     * after 15 s, so a new ad is requested after every use or failure.
     */
    private void loadRewardedVideoAds(long delay) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                }
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        AdRequest adRequest = new AdRequest.Builder("YOUR_ADMOB_REWARDED_AD_UNIT_ID").build();
                        RewardedAd.load(adRequest, new AdLoadCallback<RewardedAd>() {

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                AdLoadCallback.super.onAdFailedToLoad(loadAdError);
                                System.out.println(loadAdError.toString());

                                rewardedAd = null;

                                // Retries after 15 s with no limit on the number of attempts.
                                loadRewardedVideoAds(15000);
                            }

                            @Override
                            public void onAdLoaded(RewardedAd ad) {
                                AdLoadCallback.super.onAdLoaded(ad);
                                rewardedAd = ad;
                                System.out.println("Reward ad was loaded.");

                                rewardedAd.setAdEventCallback(new RewardedAdEventCallback() {

                                    @Override
                                    public void onAdClicked() {
                                        System.out.println("Reward ad was clicked.");
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        System.out.println("Reward ad dismissed fullscreen content.");
                                        rewardedAd = null;

                                        loadRewardedVideoAds(15000);
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(FullScreenContentError adError) {
                                        System.out.println("Reward ad failed to show fullscreen content.");
                                        rewardedAd = null;

                                        loadRewardedVideoAds(15000);
                                    }

                                    @Override
                                    public void onAdImpression() {
                                        System.out.println("Reward ad recorded an impression.");
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        System.out.println("Reward ad showed fullscreen content.");
                                    }
                                });

                            }
                        });
                    }
                });
            }
        }).start();

    }

    @Override
    public boolean isRewardedVideoAdLoaded() {
        return rewardedAd != null;
    }

    /**
     * Does nothing when no rewarded ad is loaded; the check runs on the UI thread just before
     * showing.
     */
    @Override
    public void showRewardedVideoAd() {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (rewardedAd != null) {
                    Activity activityContext = getInstance();
                    rewardedAd.show(activityContext, new OnUserEarnedRewardListener() {

                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            // Handle the reward.
                            Log.d(TAG, "The user earned the reward.");
                            int rewardAmount = rewardItem.getAmount();
                            String rewardType = rewardItem.getType();

                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // Passes 0 to getVideoReward, whereas the interstitial path
                                    // passes a count from 1 to 5.
                                    gameHandler.getVideoReward(0);
                                }
                            });

                        }
                    });
                }
            }
        });

    }

    /**
     * Returns at once when sendSuccess is true; otherwise it only prints the key.
     */
    @Override
    public void submitMissionComplete(String missionKey, String secureKey) {
        if (sendSuccess) {
            return;
        }

        System.out.println("missionKey=" + missionKey);
    }

    /**
     * Written only by loadGame around its copy phase; read by isResLoadFinished.
     */
    private boolean resLoadFinished;

    @Override
    public boolean isResLoadFinished() {
        return resLoadFinished;
    }

    /**
     * Immersive flags are applied again whenever the window gains focus, since dialogs and other
     * windows can clear them while focused.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (currentApiVersion >= 19 && hasFocus) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * Copies until end of stream, then closes both streams; if an exception is thrown, the trace
     * is printed and the closes below the loop are skipped.
     */
    public static void copyStream(InputStream in, OutputStream out, int bufferSize) {
        try {
            byte[] buffer = new byte[bufferSize];
            int len = 0;
            while ((len = in.read(buffer)) != -1)
                out.write(buffer, 0, len);
            in.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads mgc2/add/props line by line; each line is split on "=" and parts 0 and 1 are stored,
     * so res_version=5 maps res_version to "5". Any exception, including a missing asset, is
     * printed, and entries read before it are kept.
     */
    private void initResProps() {
        try {
            BufferedReader asset = new BufferedReader(new InputStreamReader(getAssets().open("mgc2/add/props")));

            try {
                for (String line = asset.readLine(); line != null; line = asset.readLine()) {
                    // Only the text before the first "=" and between the first and second "=" are
                    // used.
                    String[] values = line.split("=");
                    resProps.put(values[0], values[1]);
                }
            } finally {
                asset.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the value from resProps, or defaultValue when the key is absent.
     */
    @Override
    public String getProp(String key, String defaultValue) {
        try {
            String value = resProps.get(key);
            if (value != null) {
                return value;
            }
        } catch (Exception e) {
        }
        return defaultValue;
    }

    /**
     * Fades the spinner to transparent over 500 ms while keeping its rotation by running both in
     * one AnimationSet; when the fade ends, the spinner, the background image and the copying text
     * are set GONE.
     */
    @Override
    public void hideSplash() {
        System.out.println("==========================================MGCActivity.hideSplash()");
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                final ProgressBar logoImage = (ProgressBar) findViewById(R.id.logo);
                final ImageView bgImage = (ImageView) MGC2Activity.getInstance().findViewById(R.id.bg);
                final TextView copying = (TextView) MGC2Activity.getInstance().findViewById(R.id.copying);
                AlphaAnimation outAnim = new AlphaAnimation(1, 0);

                outAnim.setDuration(500);
                Animation logoImageAnim = logoImage.getAnimation();
                AnimationSet animSet = new AnimationSet(true);
                animSet.addAnimation(logoImageAnim);
                animSet.addAnimation(outAnim);
                logoImage.startAnimation(animSet);

                outAnim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        logoImage.setVisibility(View.GONE);
                        bgImage.setVisibility(View.GONE);
                        copying.setVisibility(View.GONE);
                    }
                });

            }
        });
    }

    /**
     * Posts _delayInit to the UI thread; _delayInit posts again, so the Live2D setup runs on a
     * later UI loop pass.
     */
    @Override
    public void delayInit() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                _delayInit();
            }
        });
    }

    /**
     * Sets isLaterInited, then, when the game enables Live2D, builds the manager and view sized to
     * the left half of the HUD, adds it to the layout, loads model 0, hides the view, and
     * registers it with the input processor so it receives touches. The cast needs the current
     * libGDX input processor to be a MultiInputProcessor.
     */
    public void _delayInit() {
        isLaterInited = true;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (gameHandler.enableLive2D()) {
                    // Live2D初始化
                    FileManager.init(getInstance());
                    live2DMgr = new LAppLive2DManager();
                    live2DView = live2DMgr.createView(MGC2Activity.getInstance());
                    // The area spans Global.halfHUDW wide and Global.HUDHeight tall from the
                    // origin.
                    live2DView.setAvailableRect(0, 0, Global.halfHUDW, Global.HUDHeight);
                    layout.addView(live2DView);
                    live2DMgr.setModel(0);
                    live2DView.setVisibility(View.INVISIBLE);
                    ((MultiInputProcessor) Gdx.input.getInputProcessor()).registerInputProcessor(live2DView);

                    System.out.println("===================================init live2d==========================================");
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Skips when Live2D is off or the same model is already visible; the view must already exist
     * from _delayInit. live2dModelId changes at once on the caller's thread, while visible flips
     * later on the UI thread.
     */
    @Override
    public void showLive2DCharacter(final int id) {
        if (!gameHandler.enableLive2D()) {
            return;
        }
        if (visible && live2dModelId == id) {
            return;
        }
        // Written before the UI post, so a second call with the same id can still get past the
        // check while visible is not yet true.
        live2dModelId = id;
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                visible = true;
                live2DMgr.setModel(id);
                live2DView.setVisibility(View.VISIBLE);

                live2DView.bringToFront();
            }
        });
    }

    /**
     * Skips when Live2D is off or the character is not shown; the view is hidden on the UI thread
     * and visible is cleared there.
     */
    @Override
    public void hideLive2DCharacter() {
        if (!gameHandler.enableLive2D()) {
            return;
        }
        if (!visible) {
            return;
        }
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                visible = false;
                live2DView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Back first closes the native editor when it is shown and consumes the key; otherwise Back
     * and Menu only count presses and fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            pressBackTime++;
            System.out.println("pressBackTime=" + pressBackTime);

            // isShown is true only when the editor and all its parents are visible.
            if (this.editText != null && this.editText.isShown()) {
                nativeTextInput.cancel();

                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            System.out.println("pressMenuTime=" + pressMenuTime);
            pressMenuTime++;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Yes schedules notifications from the current timers, logs out of the game, dismisses the
     * dialog and exits libGDX; No only dismisses.
     */
    @Override
    public void showExitDialog() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                final AlertDialog dlg = new AlertDialog.Builder(MGC2Activity.this).create();

                dlg.setMessage(getString(R.string.str_exit));
                dlg.setButton(getString(R.string.str_yes), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Must run before logout, because registerPushNotification returns early
                        // once gameHandler.isLogined() is false.
                        registerPushNotification();
                        gameHandler.logout();

                        dlg.dismiss();
                        Gdx.app.exit();
                    }
                });
                dlg.setButton2(getString(R.string.str_no), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dlg.dismiss();
                    }
                });
                dlg.show();
            }
        });
    }

    /**
     * Builds the dialog on the UI thread; the button's listener is empty, so pressing it only
     * triggers the dialog's default dismissal.
     */
    public void showDialog(String content, String ok) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                final AlertDialog dlg = new AlertDialog.Builder(MGC2Activity.this).create();

                dlg.setMessage(content);
                dlg.setButton(ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dlg.show();
            }
        });
    }

    /**
     * Always calls back 0.
     */
    @Override
    public void getFeedbackUnreadSum(Callback cb) {
        cb.callback(0);
    }

    /**
     * Returns null until loadGame has run.
     */
    public static MGC2Activity getInstance() {
        return instance;
    }

    /**
     * Returns 0 if the package lookup fails; the value is used in the OBB file name and the marker
     * name.
     */
    @Override
    public int getVersionCode() {
        int VerCode = 0;
        try {
            VerCode = getContext().getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return VerCode;
    }

    /**
     * Falls back to "1.0.0" if the package lookup fails.
     */
    @Override
    public String getVersionName() {
        String VerName = "1.0.0";
        try {
            VerName = getContext().getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return VerName;
    }

    public void initTapJoy(boolean init) {
    }

    public void preLoadTapJoy() {
    }

    @Override
    public void enterTapJoyOffers() {
    }

    public void updateTapjoyBalance() {
    }

    @Override
    public void shareGame() {
        Share.shareText(this, getString(R.string.share_game_title), getString(R.string.share_email_title), getString(R.string.str_share), "");

    }

    /**
     * 最近一次截屏保存的文件
     */
    private File lastCapturedFile;

    /**
     * Shares the last screen capture through the share helper and calls back 0 at once, without
     * waiting for the share to finish.
     */
    @Override
    public void shareGameViaShareSDK(String title, Callback cb) {
        shareScreenCapture(title);

        cb.callback(0);
    }

    /**
     * Captures the requested area into a file at path through AndroidTools and keeps that file in
     * lastCapturedFile for the share methods. A texture is built only when needTex is true;
     * otherwise, and on any error, null is returned. isIpadUI is not read.
     */
    @Override
    public Texture makeScreenShot(String path, int x, int y, int w, int h, boolean needTex, boolean isIpadUI) {
        Texture tex = null;
        try {
            lastCapturedFile = AndroidTools.makeCapture(path, 1, x, y, w, h);
            FileHandle fileHandle = new FileHandle(lastCapturedFile);
            if (needTex) {
                tex = new Texture(fileHandle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tex;
    }

    /**
     * 
     * 获取手机的系统语言
     * 
     */
    @Override
    public int getSystemLanguage() {
        Locale espania = new Locale("es");
        Locale italian = new Locale("it");
        Locale russia = new Locale("ru");
        Locale chinese = new Locale("zh");
        Locale simplifiedChinese = new Locale("zh", "Hans");
        Locale hongkong = new Locale("zh", "HK");
        Locale singapore = new Locale("zh", "SG");
        Locale locale = getResources().getConfiguration().locale;
        // The locale is rebuilt from language and country only, dropping script and variant, so
        // equals compares plain language/country pairs: zh_TW gives 1, ja_JP gives 3, and pt_BR
        // falls to the default 2.
        locale = new Locale(locale.getLanguage(), locale.getCountry());
        System.out.println("system language =" + locale.getLanguage() + " , country=" + locale.getCountry());
        if (locale.equals(Locale.ENGLISH) || locale.equals(Locale.US) || locale.equals(Locale.UK) || locale.equals(Locale.CANADA)) {
            return 2; // 英语

        } else if (locale.equals(Locale.CHINA) || locale.equals(simplifiedChinese) || locale.equals(singapore) || locale.equals(chinese)
                || locale.equals(Locale.CHINESE) || locale.equals(Locale.PRC) || locale.equals(Locale.SIMPLIFIED_CHINESE)) {
            return 0; // 简体中文

        } else if (locale.equals(Locale.TAIWAN) || locale.equals(hongkong) || locale.equals(Locale.TRADITIONAL_CHINESE)) {
            return 1; // 繁体中文

        } else if (locale.equals(Locale.JAPAN) || locale.equals(Locale.JAPANESE)) {
            return 3; // 日语
        } else if (locale.equals(Locale.KOREA) || locale.equals(Locale.KOREAN)) {
            return 4; // 韩语

        } else if (locale.equals(Locale.GERMAN) || locale.equals(Locale.GERMANY)) {
            return 5; // 德语
        } else if (locale.equals(Locale.FRANCE) || locale.equals(Locale.FRENCH)) {
            return 7; // 法语
        } else if (locale.equals(espania)) {
            return 8; // 西班牙语
        } else if (locale.equals(russia)) {
            return 6; // 俄语
        } else if (locale.equals(italian) || locale.equals(Locale.ITALIAN)) {
            return 9; // 意大利语
        } else {
            return 2;
        }
    }

    /**
     * Set by uploadMyLocation only when a city is given, and returned by getMyLocationDescription.
     */
    private String myLocationDescription = "";

    /**
     * Forwards every result to the Facebook manager and billing first, then handles three request
     * codes of its own: the crop result, the gallery pick and Google sign-in.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Facebook login and share callbacks are only reached through this forwarding.
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data);

        // Pass on the activity result to the helper for handling
        GooglePlayBillingV2.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                try {
                    // 限制512000字节大小
                    DataInputStream dis = new DataInputStream(getContentResolver().openInputStream(resultUri));
                    try {
                        // available() is taken as the file size; 512000 bytes (2048000/4) or more
                        // is refused with a toast and a null callback, while a 300000-byte crop is
                        // read fully and delivered as a byte array.
                        int size = dis.available();
                        if (size < 2048000 / 4) {
                            byte[] buf = new byte[size];

                            dis.readFully(buf);
                            if (selectAvatarCallback != null) {
                                selectAvatarCallback.callback(buf);
                            }
                        } else {
                            showToast(getString(R.string.str_gif_too_big));
                            if (selectAvatarCallback != null) {
                                selectAvatarCallback.callback(null);
                            }
                        }
                    } finally {
                        dis.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }
        // A picked GIF is read directly without cropping; any other pick goes to the square crop,
        // whose result comes back through the crop request code above.
        if (requestCode == REQ_CODE_GET_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            imageUri = data.getData();
            if (imageUri == null) {
                return;
            }
            if (isGif) {
                getGifImage();

            } else {
                startAvatarCrop(imageUri);
            }
        }

        // Check if this was the result of starting the sign in intent
        if (requestCode == RC_SIGN_IN) {
            // On success the account goes to the player lookup; on failure the status message, or
            // a default text when it is empty, is shown in an OK dialog.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                // The signed in account is stored in the result.
                GoogleSignInAccount signedInAccount = result.getSignInAccount();

                performGoogleLoginCallback(signedInAccount);

            } else {
                String message = result.getStatus().getStatusMessage();
                if (message == null || message.isEmpty()) {
                    message = "Google Play Sign-in failed.";
                }
                new AlertDialog.Builder(this).setMessage(message).setNeutralButton(android.R.string.ok, null).show();
            }
        }
    }

    /**
     * Reads imageUri with the same 512000-byte limit as the crop branch, delivering the bytes or
     * null to selectAvatarCallback.
     */
    private void getGifImage() {
        try {
            // 限制512000字节大小
            DataInputStream dis = new DataInputStream(getContentResolver().openInputStream(imageUri));
            try {
                int size = dis.available();
                if (size < 2048000 / 4) {
                    byte[] buf = new byte[size];

                    dis.readFully(buf);
                    if (selectAvatarCallback != null) {
                        selectAvatarCallback.callback(buf);
                    }
                } else {
                    showToast(getString(R.string.str_gif_too_big));
                    if (selectAvatarCallback != null) {

                        selectAvatarCallback.callback(null);
                    }
                }
            } finally {
                dis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startAvatarImagePicker(String type) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, type);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQ_CODE_GET_IMAGE);
    }

    /**
     * Square crop with a fixed 1:1 ratio and flipping allowed, asking for 400x400 output; started
     * on instance, so this activity's onActivityResult gets the crop result.
     */
    private void startAvatarCrop(Uri uri) {
        CropImage.activity(uri).setAllowFlipping(true).setAspectRatio(1, 1).setRequestedSize(400, 400).setFixAspectRatio(true).start(instance);

    }

    /**
     * Set by the chooser before the picker starts and read in onActivityResult to choose between
     * GIF reading and cropping.
     */
    private boolean isGif;
    private Uri imageUri;
    private Callback selectAvatarCallback;

    /**
     * With gif true, a dialog lets the user choose a still picture or a GIF; otherwise the image
     * picker opens directly. The stored callback later receives the image bytes, or null when the
     * file is too large.
     */
    @Override
    public void selectAvatarImage(final boolean gif, Callback callback) {
        this.selectAvatarCallback = callback;

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (gif) {
                    new AlertDialog.Builder(getInstance()).setTitle(getString(R.string.str_sethead))
                            .setNegativeButton(getString(R.string.str_selectpic), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    isGif = false;
                                    startAvatarImagePicker("image/*");
                                }
                            }).setPositiveButton(getString(R.string.str_selectgif), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    isGif = true;
                                    startAvatarImagePicker("image/gif");
                                }
                            }).show();
                } else {
                    isGif = false;
                    startAvatarImagePicker("image/*");
                }
            }
        });
    }

    @Override
    public void showToast(final String msg) {
        MGC2Activity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getInstance(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean isIPad() {
        return false;
    }

    /**
     * The editor is closed before super.onPause; then the game is paused and notifications are
     * scheduled from its timers, with any error only printed.
     */
    @Override
    protected void onPause() {
        System.out.println("MGC2Activity.onPause()");
        if (this.nativeTextInput != null) {
            nativeTextInput.cancel();
        }
        super.onPause();

        try {
            if (gameHandler != null) {
                gameHandler.pauseGame();
            }

            registerPushNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Resumes the game and cancels the notifications scheduled in onPause, since the player is
     * back in the game.
     */
    @Override
    protected void onResume() {
        System.out.println("MGC2Activity.onResume()");

        super.onResume();
        try {
            if (gameHandler != null) {
                gameHandler.resumeGame();
            }
            ServiceStarter.cancel(getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when a Google account from an earlier sign-in is still cached.
     */
    private boolean isSignedIn() {
        return GoogleSignIn.getLastSignedInAccount(getContext()) != null;
    }

    /**
     * Stores the callback, then tries silent sign-in with the games options; success goes to
     * performGoogleLoginCallback, and failure opens the sign-in UI, whose result returns through
     * RC_SIGN_IN.
     */
    @Override
    public void loginWithGoogle(Callback googleLoginCallback) {
        this.googleLoginCallback = googleLoginCallback;

        System.out.println("login with google");
        // 先尝试静默登录，失败时弹出登录界面
        GoogleSignInClient client = GoogleSignIn.getClient(getInstance(), GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        client.silentSignIn().addOnCompleteListener(getInstance(), new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                if (task.isSuccessful()) {
                    GoogleSignInAccount account = task.getResult();
                    performGoogleLoginCallback(account);
                } else {
                    // Player will need to sign-in explicitly using via UI
                    startSignInIntent();
                }
            }
        });
    }

    /**
     * Fetches the current Play Games player and delivers a GoogleUserBean with id, name and, when
     * present, avatar URL. A failed fetch opens the sign-in UI again. After a success the stored
     * callback is set to null, so a later completion finds nothing to call.
     */
    private void performGoogleLoginCallback(final GoogleSignInAccount account) {
        Games.getPlayersClient(getContext(), account).getCurrentPlayer().addOnCompleteListener(this, new OnCompleteListener<Player>() {
            @Override
            public void onComplete(@NonNull Task<Player> task) {
                if (task.isSuccessful()) {
                    Player player = task.getResult();
                    System.out.println("performGoogleLoginCallback");
                    System.out.println("Player Id = " + player.getPlayerId());
                    System.out.println("Player Name = " + player.getDisplayName());

                    GoogleUserBean user = new GoogleUserBean();
                    user.id = player.getPlayerId();
                    user.name = player.getDisplayName();
                    if (player.getIconImageUri() != null) {
                        user.avatarUrl = player.getIconImageUri().toString();
                    }

                    if (googleLoginCallback != null) {
                        // free marks a callback already used; such a callback is not called again.
                        if (!googleLoginCallback.free) {

                            googleLoginCallback.callback(user);
                        } else {
                            System.out.println("google sign in， 已经callback一次了");
                        }
                    }

                    // Cleared even when the callback was skipped, so each login request delivers
                    // at most once.
                    googleLoginCallback = null;
                } else {
                    startSignInIntent();
                }
            }
        });
    }

    /**
     * The sign-in result comes back to onActivityResult under RC_SIGN_IN.
     */
    private void startSignInIntent() {
        GoogleSignInClient signInClient = GoogleSignIn.getClient(getInstance(), GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        Intent intent = signInClient.getSignInIntent();
        startActivityForResult(intent, RC_SIGN_IN);
    }

    /**
     * Submits with the last signed-in account; typeId picks the leaderboard id.
     */
    @Override
    public void uploadGoogleLeaderboard(int typeId, int value) {
        GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(getContext());
        Games.getLeaderboardsClient(MGC2Activity.getInstance(), googleSignInAccount).submitScore(MGC2Activity.leaderboardIds[typeId], value);
    }

    /**
     * Unlocks with the last signed-in account; typeId picks the achievement id.
     */
    @Override
    public void unlockGoogleAchievement(int typeId) {
        GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(getContext());
        Games.getAchievementsClient(MGC2Activity.getInstance(), googleSignInAccount).unlock(MGC2Activity.achievementIds[typeId]);
    }

    /**
     * Reuses a cached token that has not expired; otherwise registers the login callback and opens
     * Facebook login asking for public_profile. Cancel and error show a toast and call back null.
     * Any exception thrown here is printed, and the callback is not called for it.
     */
    @Override
    public void loginWithFacebook(final Callback callback) {
        try {
            AccessToken lastAccessToken = AccessToken.getCurrentAccessToken();
            if (lastAccessToken != null && !lastAccessToken.isExpired()) {
                _loginWithFacebook(lastAccessToken, callback);
                System.out.println("使用缓存记录登录");
                return;
            }
            System.out.println("弹窗登录");

            LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    System.out.println("登录成功！");
                    AccessToken token = loginResult.getAccessToken();

                    _loginWithFacebook(token, callback);
                }

                @Override
                public void onCancel() {
                    showToast("Login cancelled");
                    System.out.println("登录取消！");
                    callback.callback(null);
                }

                @Override
                public void onError(FacebookException exception) {
                    showToast("Login failed error: " + exception.toString());
                    System.out.println("登录失败，错误=" + exception.toString());
                    callback.callback(null);
                }
            });
            // The login result reaches the registered callback through onActivityResult forwarding
            // to facebookCallbackManager.
            LoginManager.getInstance().logInWithReadPermissions(MGC2Activity.getInstance(), Arrays.asList("public_profile"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Without a current token, calls back null at once. Otherwise it asks for friends with the
     * fields id, name and link and calls back the list of ids; entries whose parsing throws are
     * skipped, and a null array calls back null.
     */
    @Override
    public void getFacebookFriends(final Callback callback) {
        AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
        if (currentAccessToken == null) {
            callback.callback(null);
            return;
        }
        GraphRequest graphRequest = GraphRequest.newMyFriendsRequest(currentAccessToken, new GraphRequest.GraphJSONArrayCallback() {
            @Override
            public void onCompleted(JSONArray array, GraphResponse response) {
                System.out.println("get friends list " + array);
                if (array != null) {
                    ArrayList<String> friendIds = new ArrayList<String>();
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            JSONObject jsonObject = array.getJSONObject(i);
                            System.out.println(jsonObject.toString());
                            String id = jsonObject.getString("id");
                            if (id != null) {
                                friendIds.add(id);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    callback.callback(friendIds);
                } else {
                    callback.callback(null);
                }
            }
        });
        Bundle params = new Bundle();
        params.putString("fields", "id,name,link");
        graphRequest.setParameters(params);
        graphRequest.executeAsync();
    }

    /**
     * Downloads the 180x180 profile picture on the calling thread and calls back the bytes; with
     * no current profile, or on any error, it calls back null.
     */
    @Override
    public void getFacebookAvatar(Callback callback) {
        Profile profile = Profile.getCurrentProfile();
        if (profile != null) {
            Uri avatarUri = profile.getProfilePictureUri(180, 180);

            try {
                System.out.println("facebook avatar uri=" + avatarUri.toString());

                HttpURLConnection conn = (HttpURLConnection) new URL(avatarUri.toString()).openConnection();
                try {
                    conn.setRequestMethod("GET"); // 请求方式
                    conn.setDoOutput(false);
                    conn.setDoInput(true);

                    conn.connect();
                    InputStream is = conn.getInputStream();
                    DataInputStream dis = new DataInputStream(is);

                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    try {
                        int temp = 0;
                        // Reads 1 KB chunks until read returns -1, writing only the bytes actually
                        // read.
                        while (temp != -1) {
                            byte[] buf = new byte[1024];
                            (temp) = (dis.read(buf));
                            if (temp != -1) {
                                bos.write(buf, 0, temp);
                            }
                        }
                    } finally {
                        dis.close();
                    }

                    callback.callback(bos.toByteArray());
                } finally {
                    conn.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.callback(null);
            }

        } else {
            callback.callback(null);
        }
    }

    /**
     * Requests /me with the fields id, name and link and fills a FacebookUserBean. The id is
     * required: if it is missing the outer catch prints the error and the callback is never
     * called. Each other field is read in its own try, so absent ones keep their defaults.
     */
    private void _loginWithFacebook(AccessToken currentAccessToken, final Callback callback) {
        System.out.println(currentAccessToken);

        GraphRequest graphRequest = GraphRequest.newMeRequest(currentAccessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject json, GraphResponse response) {
                System.out.println("facebook user object=" + json);
                try {
                    FacebookUserBean bean = new FacebookUserBean();
                    bean.id = "" + json.getString("id");

                    // birthday is split on "/" with parts stored as day, month, year in that
                    // order, so "12/05/1990" gives day 12, month 5, year 1990; any other shape is
                    // ignored.
                    try {
                        String birthday = json.getString("birthday");
                        String[] date = birthday.split("/");
                        if (date.length == 3) {
                            bean.birthdayDay = Integer.parseInt(date[0]);
                            bean.birthdayMonth = Integer.parseInt(date[1]);
                            bean.birthdayYear = Integer.parseInt(date[2]);
                        }
                    } catch (Exception e) {
                    }

                    try {
                        bean.first_name = json.getString("first_name");
                    } catch (Exception e) {
                    }

                    try {
                        bean.last_name = json.getString("last_name");
                    } catch (Exception e) {
                    }

                    try {
                        bean.link = json.getString("link");
                    } catch (Exception e) {
                    }

                    try {
                        JSONObject location = json.getJSONObject("location");
                        bean.location_id = location.getLong("id");
                        bean.location_name = location.getString("name");
                    } catch (Exception e) {
                    }

                    try {
                        bean.locale = json.getString("locale");
                    } catch (Exception e) {
                    }

                    try {
                        bean.name = json.getString("name");
                    } catch (Exception e) {
                    }

                    try {
                        bean.timezone = json.getInt("timezone");
                    } catch (Exception e) {
                    }

                    try {
                        bean.updated_time = json.getString("updated_time");
                    } catch (Exception e) {
                    }

                    try {
                        bean.verified = json.getString("verified");
                    } catch (Exception e) {
                    }

                    callback.callback(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Only id, name and link are requested, so the other fields are set only if the response
        // carries them anyway.
        Bundle params = new Bundle();
        params.putString("fields", "id,name,link");
        graphRequest.setParameters(params);
        graphRequest.executeAsync();
    }

    /**
     * Reads the image bounds first, then decodes with a power-of-two sample size so the longest
     * side is at most 2048. A 5000x3000 image gives 5000 > 2048, so 2; 2500 > 2048, so 4; 1250
     * fits, so it decodes at 1250x750. Returns null for a null path or an unreadable file.
     */
    private static Bitmap decodeFacebookShareBitmap(String path) {
        if (path == null) {
            Log.e(TAG, "Cannot decode a Facebook share image with a null path");
            return null;
        }

        // Decode bounds first, then decode with an inSampleSize so the longest
        // side stays within FACEBOOK_SHARE_IMAGE_MAX_DIMENSION.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // inJustDecodeBounds fills only outWidth and outHeight and does not allocate pixels.
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            Log.e(TAG, "Cannot read Facebook share image bounds: " + path);
            return null;
        }

        // The sample size doubles each loop because BitmapFactory works with powers of two.
        int sampleSize = 1;
        int largestDimension = Math.max(bounds.outWidth, bounds.outHeight);
        while (largestDimension / sampleSize > FACEBOOK_SHARE_IMAGE_MAX_DIMENSION) {
            sampleSize <<= 1;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            Log.e(TAG, "Cannot decode Facebook share image: " + path);
        }
        return bitmap;
    }

    /**
     * Decodes the image and builds the content on the calling thread, then shows the share dialog
     * on the UI thread; nothing happens if decoding fails.
     */
    @Override
    public void shareWithFacebook(String imgPath, String url) {
        Bitmap bmp = decodeFacebookShareBitmap(imgPath);
        if (bmp == null) {
            return;
        }
        SharePhoto photo = new SharePhoto.Builder().setBitmap(bmp).build();
        final SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).setContentUrl(Uri.parse(url)).build();
        final ShareDialog shareDialog = new ShareDialog(this);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareDialog.show(content);
            }
        });
    }

    /**
     * Shares lastCapturedFile with a link. Calls back 1 when there is no capture or it cannot be
     * decoded; after showing, success calls back 0 and cancel or error call back 1. The share
     * callback is registered under request code 124 and reached through onActivityResult
     * forwarding.
     */
    @Override
    public void shareScreenshotWithFacebook(String url, Callback callback) {
        Bitmap bmp = decodeFacebookShareBitmap(lastCapturedFile == null ? null : lastCapturedFile.getPath());
        if (bmp == null) {
            if (callback != null) {
                callback.callback(1);
            }
            return;
        }

        System.out.println("MGC2Activity.shareScreenshotWithFacebook(bitmap=" + bmp + ")");

        SharePhoto photo = new SharePhoto.Builder().setBitmap(bmp).build();
        final SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).setContentUrl(Uri.parse(url)).build();

        final ShareDialog shareDialog = new ShareDialog(this);
        // When the dialog cannot show this content, no dialog opens and no callback is made.
        if (shareDialog.canShow(content)) {
            shareDialog.registerCallback(facebookCallbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    callback.callback(0);
                }

                @Override
                public void onCancel() {
                    callback.callback(1);
                }

                @Override
                public void onError(FacebookException error) {
                    callback.callback(1);
                }
            }, 124);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shareDialog.show(content);
                }
            });
        }
    }

    @Override
    public void inviteFacebookFriends(final String appLinkUrl, final String imgPath) {
    }

    @Override
    public void likeWithFacebook(String url, Callback callback) {
        openUrl(url);
        callback.callback(0);
    }

    /**
     * Closes the editor, runs super.onDestroy while tolerating only the NullPointerException
     * raised inside the keyboard height provider's close, then kills the process, so static fields
     * such as instance do not carry over to the next launch.
     */
    @Override
    protected void onDestroy() {
        if (nativeTextInput != null) {
            nativeTextInput.cancel();
        }
        try {
            super.onDestroy();
        } catch (NullPointerException e) {
            if (!isKeyboardHeightProviderCloseCrash(e)) {
                throw e;
            }
            e.printStackTrace();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Matches on class name and method name anywhere in the stack trace; any other
     * NullPointerException is thrown again by the caller.
     */
    private boolean isKeyboardHeightProviderCloseCrash(NullPointerException exception) {
        StackTraceElement[] stack = exception.getStackTrace();
        if (stack == null) {
            return false;
        }

        for (StackTraceElement element : stack) {
            if ("com.badlogic.gdx.backends.android.keyboardheight.AndroidXKeyboardHeightProvider".equals(element.getClassName())
                    && "close".equals(element.getMethodName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when the player is not logged in; otherwise reads four finish times from the
     * game, prints them, and passes them to ServiceStarter. Any exception, such as gameHandler
     * being null, is printed.
     */
    @Override
    public void registerPushNotification() {
        try {
            if (!gameHandler.isLogined()) {
                return;
            }
            long exploreTime = gameHandler.getExploreFinishTime();
            long dishSoldoutTime = gameHandler.getDishSoldoutTime();
            long energyTime = gameHandler.getEnergyFullTime();
            long allDishDoneTime = gameHandler.getCookdoneTime();
            System.out.println(Tool.mmToTimeHHMMSS(exploreTime, false) + "后宣传完毕");
            System.out.println(Tool.mmToTimeHHMMSS(dishSoldoutTime, false) + "后菜品卖出完毕");
            System.out.println(Tool.mmToTimeHHMMSS(energyTime, false) + "后体力恢复完毕");
            System.out.println(Tool.mmToTimeHHMMSS(allDishDoneTime, false) + "后全部做菜完毕");

            ServiceStarter.start(getInstance(), exploreTime, dishSoldoutTime, energyTime, allDishDoneTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void copyFinish(String completeTxt) {
    }

    @Override
    public void notifyEvents(String eventName) {
    }

    @Override
    public void notifyEvents(String eventName, HashMap<String, String> map) {
    }

    /**
     * Adds the count to the caller's map under "__ct__", changing that map; a null map returns
     * without doing anything.
     */
    @Override
    public void notifyEvents(String eventName, HashMap<String, String> map, long times) {
        if (map == null) {
            return;
        }
        map.put("__ct__", String.valueOf(times));
    }

    @Override
    public String createAlipayOrder(String subject, String body, String amountString, String orderId, String device, String gameRole) {
        return "not support.";
    }

    @Override
    public void startLocate() {
    }

    @Override
    public boolean isGisPermissionGranted() {
        return true;
    }

    /**
     * Shares lastCapturedFile, the file saved by the latest makeScreenShot.
     */
    @Override
    public void shareScreenCapture(String title) {
        Share.sharePic(this, lastCapturedFile, getString(R.string.share_title), getString(R.string.share_email_title), title, getString(R.string.email));
    }

    @Override
    public void feedback() {
    }

    @Override
    public void sendFeedback(String gameRole) {
        Share.shareText(this, gameRole, gameRole, gameRole, getString(R.string.email));
    }

    /**
     * Copies the file into Pictures under the external storage root, keeping its name, then shows
     * a toast with the full destination path.
     */
    @Override
    public void saveImage(FileHandle fileHandle) {
        fileHandle.copyTo(new FileHandle(
                new File(Environment.getExternalStorageDirectory().getPath() + "/Pictures/" + fileHandle.file().getName())));
        showToast(getString(R.string.str_pic_saved_to) + Environment.getExternalStorageDirectory().getPath() + "/Pictures/"
                + fileHandle.file().getName());
    }

    @Override
    public void shareImg(FileHandle fileHandle, String title, String gameRole) {
        Share.sharePic(this, fileHandle.file(), title, title, gameRole, getString(R.string.email));
    }

    @Override
    public String getPhoneNumber() {
        return "0";
    }

    /**
     * Returns the stored random UUID, creating and storing a new one when it is missing, empty or
     * equal to ZERO_UUID; apply writes in the background, and the new value is returned at once.
     */
    private String getOrCreateFallbackDeviceId() {
        SharedPreferences preferences = getSharedPreferences(DEVICE_ID_PREFERENCES, Context.MODE_PRIVATE);
        String deviceId = preferences.getString(DEVICE_ID_KEY, null);
        if (deviceId == null || deviceId.length() == 0 || ZERO_UUID.equals(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString(DEVICE_ID_KEY, deviceId).apply();
        }
        return deviceId;
    }

    /**
     * Returns the stored temp_imei, or builds a new one from "9" followed by 14 values from
     * Tool.getRandom(10) when it is missing, empty or equal to the placeholder literal checked
     * below, and stores it.
     */
    private String getOrCreateFallbackSubscriberId() {
        SharedPreferences preferences = this.getPreferences(Context.MODE_PRIVATE);
        String subscriberId = preferences.getString("temp_imei", null);
        if (subscriberId == null || subscriberId.length() == 0 || "000000000000000".equals(subscriberId)) {
            StringBuilder buffer = new StringBuilder();
            buffer.append("9");
            for (int i = 0; i < 14; i++) {
                buffer.append("" + Tool.getRandom(10));
            }
            subscriberId = buffer.toString();
            preferences.edit().putString("temp_imei", subscriberId).apply();
        }
        return subscriberId;
    }

    /**
     * Without READ_PHONE_STATE, asks for it through PermissionManager with 1002 and returns a
     * no-permission marker string. With permission, joins the device id, model and OS values into
     * one string, each part prefixed by its key. Any exception gives an empty string.
     */
    @Override
    public String getDeviceInfo() {
        TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

        String tmDevice = "";
        try {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                PermissionManager.checkPermission(this, 1002);
                tmDevice = "deviceId=NO PERMISSION";

                System.out.println("tmDevice=" + tmDevice);
                return tmDevice;
            }

            // The key/value parts are joined with no separator between them.
            tmDevice += "deviceId=" + tm.getDeviceId();
            tmDevice += "model=" + android.os.Build.MODEL;
            tmDevice += "os=" + android.os.Build.VERSION.SDK + "," + android.os.Build.VERSION.RELEASE;
        } catch (Exception e) {

            e.printStackTrace();
            tmDevice = "";
        }

        System.out.println("deviceInfo = " + tmDevice);

        return tmDevice;
    }

    /**
     * Uses the telephony device id when permission is granted; otherwise, or when the id is null,
     * empty, the text "null" or the placeholder literal, falls back to getUUID.
     */
    @Override
    @SuppressLint("HardwareIds")
    public String _getDeviceId() {
        String deviceId = null;
        try {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                PermissionManager.checkPermission(this, 1002);

                deviceId = getUUID();
                System.out.println("deviceId=" + deviceId);
                return deviceId;
            }
            TelephonyManager manager = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                deviceId = manager.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("deviceId = " + deviceId);

        // An id that is unusable in any of these four ways is replaced by the UUID built from
        // build fields.
        if (deviceId == null || deviceId.length() == 0 || "null".equals(deviceId) || "000000000000000".equals(deviceId)) {
            deviceId = getUUID();
            System.out.println("uuid = " + deviceId);
        }
        return deviceId;
    }

    /**
     * 根据设备的硬件信息和序列号生成UUID
     * 
     * @return a UUID.
     */
    @SuppressLint("HardwareIds")
    public static String getUUID() {
        // "35" is followed by the length mod 10 of each of 13 build fields, one digit each (a
        // BOARD length of 12 adds 2); the hashCode of this string and of the serial become the
        // UUID's high and low halves.
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
                + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10)
                + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10)
                + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);

        String serial = null;
        try {
            // From API 26 reading the serial needs READ_PHONE_STATE; without it, or before the
            // activity exists, a constant text stands for the serial, and the id then depends on
            // the build fields alone.
            if (Build.VERSION.SDK_INT >= 26) {
                MGC2Activity activity = MGC2Activity.getInstance();
                if (activity == null || ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED) {
                    serial = "serial";
                } else {
                    serial = Build.getSerial();
                }
            } else {
                serial = Build.SERIAL;
            }

            // Both halves come from int hash codes widened to long, so each half is a
            // sign-extended 32-bit value.
            UUID deviceUuid = new UUID(m_szDevIDShort.hashCode(), serial.hashCode());
            String uuid = deviceUuid.toString();
            // A result equal to ZERO_UUID is replaced by a stored random UUID, or a fresh one
            // before the activity exists.
            if (ZERO_UUID.equals(uuid)) {
                MGC2Activity activity = MGC2Activity.getInstance();
                if (activity == null) {
                    return UUID.randomUUID().toString();
                }
                return activity.getOrCreateFallbackDeviceId();
            }
            return uuid;

        } catch (Exception exception) {
            // Any failure, such as getSerial throwing, builds the UUID again with the constant
            // serial text.
            UUID deviceUuid = new UUID(m_szDevIDShort.hashCode(), "serial".hashCode());
            String uuid = deviceUuid.toString();
            if (ZERO_UUID.equals(uuid)) {
                MGC2Activity activity = MGC2Activity.getInstance();
                if (activity == null) {
                    return UUID.randomUUID().toString();
                }
                return activity.getOrCreateFallbackDeviceId();
            }
            return uuid;
        }
    }

    /**
     * Without permission, returns the stored fallback id. With permission, uses the SIM subscriber
     * id, or, when that is null, empty or the placeholder, the stored temp_imei. Exceptions also
     * go to the fallback.
     */
    @Override
    @SuppressLint("HardwareIds")
    public String getISubscriberId() {
        String subscriberId = null;
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                PermissionManager.checkPermission(this, 1002);

                subscriberId = getOrCreateFallbackSubscriberId();
                System.out.println("subscriberId = " + subscriberId);
                return subscriberId;
            }
            subscriberId = tm.getSubscriberId();
            if (subscriberId == null || subscriberId.equals("000000000000000") || subscriberId.equals("")) {
                StringBuffer buf = new StringBuffer();
                buf.append("9");
                for (int i = 0; i < 14; i++) {
                    buf.append("" + Tool.getRandom(10));
                }

                SharedPreferences preference = this.getPreferences(Context.MODE_PRIVATE);
                // Because buf is only the getString default, a new value is kept only when
                // temp_imei was absent; an id already stored is returned, so it stays the same
                // across calls.
                subscriberId = preference.getString("temp_imei", buf.toString());
                SharedPreferences.Editor editor = preference.edit();
                editor.putString("temp_imei", subscriberId);
                editor.commit();
            }

        } catch (Exception e) {
            e.printStackTrace();
            subscriberId = getOrCreateFallbackSubscriberId();
        }

        System.out.println("subscriberId = " + subscriberId);
        return subscriberId;
    }

    @Override
    public void inviteFriends(String title, String gameRole) {
        Share.shareText(this, title, title, gameRole, "");

    }

    /**
     * Opens a deep link with key URL-encoded into its last query value; qqNumber is not read. When
     * no app can handle it, a toast is shown and false is returned.
     */
    @Override
    public boolean joinQQGroup(int qqNumber, String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            showToast("未安装手机QQ或版本太低");
            return false;
        }

        return true;
    }

    ///////////////////////////////////////位置数据发到服务器//////////////////////////////////////////
    private double myLocation[] = new double[2];
    private boolean locationSDKInited = false;

    /**
     * Returns the same array that uploadMyLocation writes into, so callers see later updates;
     * index 0 is longitude and 1 is latitude.
     */
    @Override
    public double[] getGISLocationByBaidu() {
        return myLocation;
    }

    /**
     * Coordinates and description are cached only when city is not null, but the call is always
     * passed on to the game handler.
     */
    @Override
    public void uploadMyLocation(double lon, double lat, String country, String city) {
        if (city != null) {
            myLocationDescription = city;
            myLocation[0] = lon;
            myLocation[1] = lat;
        }
        gameHandler.uploadMyLocation(lon, lat, country, city);
    }

    @Override
    public String getMyLocationDescription() {
        return myLocationDescription;
    }

    /**
     * Passes a limit of 0 to the four-argument overload.
     */
    @Override
    public void showInput(String title, String text, Callback callback) {
        showInput(title, text, 0, callback);
    }

    /**
     * Posted to the UI thread; nothing is shown before loadGame has created the controller.
     */
    @Override
    public void showInput(final String title, final String text, final int limit, final Callback callback) {
        runOnUiThread(() -> {
            if (nativeTextInput != null) {
                nativeTextInput.show(title, text, limit, callback);
            }
        });
    }

    @Override
    public void hideInput() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (nativeTextInput != null) {
                    nativeTextInput.cancel();
                }
            }
        });
    }

    /**
     * Available memory in bytes, or 0 if the query throws.
     */
    @Override
    public long getAvailableMemory() {
        try {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            return mi.availMem;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Total memory in bytes from API 16; below it a fixed 2 GiB is reported. Since
     * currentApiVersion is 0 before onCreate, an earlier call also returns 2 GiB. Any exception
     * gives 0.
     */
    @Override
    public long getTotalMemory() {
        try {
            if (currentApiVersion >= 16) {
                ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(mi);
                return mi.totalMem;
            } else {
                return 2L * 1024L * 1024L * 1024L;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Test entries are added only when the manifest's UMENG_CHANNEL meta-data equals BetaTest;
     * their ids match the cases in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String channel = getAppMetaData(this, "UMENG_CHANNEL");
        System.out.println("channel=" + channel);

        if ("BetaTest".equals(channel)) {
            menu.add(0, 1, 1, "shareSDK分享");
            menu.add(0, 2, 2, "分享到Facebook");
            menu.add(0, 20, 20, "邀請Facebook好友");
            menu.add(0, 30, 30, "免費鑽石");
            menu.add(0, 99, 99, "退出");
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns true for every item, unknown ids included, so none reach the default menu handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case 1:
            shareGameViaShareSDK("分享测试", new Callback());

            break;
        case 2:
            shareWithFacebook(Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + gameRoot + "/activity_img/61_tw.jpg",
                    "https://app.example/invite");

            break;
        case 20:
            inviteFacebookFriends("https://app.example/invite", "https://res.studio.example/feature1024500.jpg");

            break;
        case 30:
            enterTapJoyOffers();

            break;
        case 99:
            Gdx.app.exit();

            break;

        default:
            break;
        }
        return true;
    }

    /**
     * Any active network that is not Wi-Fi, such as Ethernet, is reported as 2.
     */
    @Override
    public int getNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1; // WiFi
            }
            return 2; // 移动网络
        }
        return 0; // 无网络

    }

    @Override
    public boolean shouldCheckRes() {
        return true;
    }

    @Override
    public void removeStrong(Object obj) {
    }

    @Override
    public void addStrong(Object obj) {
    }

    @Override
    public void miPayment(String productCode, String productName, int price, int count, int roleType, String roleServerType, String userId, String serverId) {

    }

    private void initFeedbackAgent() {

    }

    /**
     * Returns a country cached in a UTF file under the external assets path; otherwise uses the
     * SIM country ISO, then the locale's country, and writes that value to the cache. A cached
     * value always wins, so later SIM changes are not seen.
     */
    @Override
    public String getUserCountry() {
        String country = null;
        try {
            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + gameRoot + "/" + "assets/country_global_version");
            if (file.exists()) {
                DataInputStream dis = new DataInputStream(new FileInputStream(file));
                country = dis.readUTF();
                dis.close();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        if (country != null) {
            return country;
        }

        // The SIM value is lower case (e.g. "jp") while the locale country is upper case;
        // _getUserSource upper-cases the result before matching either way.
        TelephonyManager mTelephonyMgr = (TelephonyManager) getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        country = mTelephonyMgr.getSimCountryIso();
        if (country == null || country.equals("")) {
            Locale locale = getInstance().getResources().getConfiguration().locale;
            country = locale.getCountry();

        }

        // The cache is written even when the value is an empty locale country.
        try {
            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + gameRoot + "/" + "assets/country_global_version");
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            DataOutputStream dos = new DataOutputStream(new FileOutputStream(file));
            dos.writeUTF(country);
            dos.close();
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        return country;
    }

    @Override
    public void ucSdkSubmitExtendData(int type, String paramString1, String paramString2, int levelo, long a, long balance) {

    }

    @Override
    public void ucPayment(String paramString1, String paramString2, int paramsCode, Callback callback) {

    }

    /**
     * Hands the order type and id to GooglePlayBillingV2; the result comes back through billing's
     * onActivityResult forwarding.
     */
    @Override
    public void googlePurchase(final String orderType, final String orderId) {
        GooglePlayBillingV2.purchase(orderType, orderId);
    }

    /**
     * Passes the signed data and signature to the game handler for checking.
     */
    public boolean checkGooglePlaySignAsync(String base64, String sign) {
        return gameHandler.checkGooglePlaySignAsync(base64, sign);
    }

    /**
     * Returns the first signing certificate as hex text from toCharsString, or an empty string on
     * error.
     */
    @Override
    public String getSignature() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return packageInfo.signatures[0].toCharsString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public void anySDKLoginOut() {
    }

    @Override
    public void loginWithAnySdk(Callback callback) {
    }

    @Override
    public void AnySdkPayment(String productId, String productName, String count, String price, String roleId, String userId, Callback callback) {
    }

    @Override
    public void qihooPayment(String productId, String productName, String payName, String count, int multiUnit, String username, String userId,
            Callback callback) {
    }

    @Override
    public void baiduPayment(String productId, String productName, String region, Callback callback) {
    }

    @Override
    public void hwPayment(String productId, int num, Callback callback) {
    }

    @Override
    public void hwGlobalPayment(String productName, String productId, int newRegionLevel, Callback callback) {
    }

    @Override
    public void vivoPaymentV2(String productName, String productDesc, String price, String count, int roleId, int roleLevel, int extUid, int zoneId,
            String extInfo, String vivoOrder, String vivoTransNo, Callback callback) {
    }

    @Override
    public void vivoPaymentV3(String productName, String productDesc, String price, String count, int roleId, int roleLevel, int extUid, int zoneId,
            String extInfo, String vivoOrder, String vivoTransNo, HashMap<String, String> txnParams, Callback callback) {
    }

    @Override
    public void vivoPayment(String productName, String productDesc, int price, int count, int roleId, String extInfo, String vivoOrder,
            String vivoTransNo, Callback callback) {
    }

    @Override
    public void loginWithVivoAccount(Callback callback) {
    }

    @Override
    public void loginWithMiAccount(Callback callback) {
    }

    @Override
    public void loginWithMZ(Callback callback) {
    }

    @Override
    public void loginWithOPPO(Callback callback) {
    }

    @Override
    public void loginWithUC(Callback callback) {
    }

    @Override
    public void makePaymentAlipay(String subject, String price, Callback callback) {

    }

    @Override
    public void loginWithBaiduAccount(Callback callback) {
    }

    @Override
    public void loginWithHonorAccount(Callback callback) {
    }

    @Override
    public void loginWithLenovo(Callback callback) {
    }

    @Override
    public void loginWithTXQQ(Callback callback) {
    }

    @Override
    public void loginWithTXWX(Callback callback) {
    }

    @Override
    public void loginWithOtherAccount(Callback callback) {
    }

    @Override
    public void loginWithHWAccount(Callback callback) {
    }

    @Override
    public void loginWith360Account(Callback callback) {
    }

    @Override
    public void iosPurchase(String string, String string2) {
    }

    @Override
    public void checkIOSOrder() {
    }

    @Override
    public void logoutGoogleAccount() {
    }

    @Override
    public void checkUnConsumedOrder() {
    }

    @Override
    public void setToDesktop(FileHandle texturePath, boolean removeOld) {
    }

    @Override
    public boolean openDinamiyUpdate() {
        return true;
    }

    @Override
    public boolean isEmulator() {
        return false;
    }

    @Override
    public void getNearbyUsers(int count, final double latitude, final double longitude, final Callback callback) {
    }

    @Override
    public int getIOSVersion() {
        return 13;
    }

    /**
     * 3600000 ms is one hour.
     */
    @Override
    public long getMinAlarmInteval() {
        return 3600000L;
    }

    @Override
    public int getVerifiedStatus() {
        return 0;
    }

    @Override
    public boolean isCanTingMengWuYu() {
        return false;
    }

    @Override
    public boolean showCapda() {
        return false;
    }

    @Override
    public boolean showPrivacyOnCover() {
        return false;
    }

    /**
     * Scans the installed packages one by one comparing package names; on newer Android versions,
     * package visibility rules can leave some packages out of this list.
     */
    @Override
    public boolean isInstalledPackage(String packageName) {
        List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            if (packages.get(i).applicationInfo.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getUserSource() {
        return _getUserSource();
    }

    /**
     * Gets the country through getInstance, so it needs loadGame to have run; it returns the USER
     * value for the first contained CODE entry, or 16 when none matches.
     */
    public static int _getUserSource() {
        String country = getInstance().getUserCountry();
        for (int i = 0; i != CODE.length; i++) {
            // contains is used, so a longer country text such as "JPN" still matches "JP".
            if (country.toUpperCase(Locale.US).contains(CODE[i])) {
                return USER[i];
            }
        }
        System.out.println("使用默认国家代码：US");
        return 16;
    }

    /**
     * Returns the string under key from the application's manifest meta-data, or null when the
     * package, the meta-data or the key is missing.
     */
    public static String getAppMetaData(Context ctx, String key) {
        try {
            PackageManager pm = ctx.getPackageManager();
            if (pm != null) {
                ApplicationInfo ai = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                if (ai != null && ai.metaData != null) {
                    return ai.metaData.getString(key);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Resolved once and kept in currServerUrl: TokyoTest picks the test host, and anything else,
     * including GooglePlay and a missing channel, picks the main host.
     */
    @Override
    public String getServerUrl() {
        if (currServerUrl != null) {
            return currServerUrl;
        }

        String channel = getAppMetaData(this, "UMENG_CHANNEL");
        System.out.println("channel=" + channel);

        if ("GooglePlay".equals(channel)) {
            currServerUrl = "api.studio.example";
        } else if ("TokyoTest".equals(channel)) {
            currServerUrl = "apitest.studio.example";
        } else {
            currServerUrl = "api.studio.example";
        }

        return currServerUrl;
    }

    // 获取位置
    @Override
    public double[] getGISLocationBySystem() {
        // Asks for location permission with 1004 and, only if it is already granted, returns
        // {latitude, longitude} from the last known fix; that order is the reverse of myLocation's
        // {longitude, latitude}. Returns null without permission or without a fix.
        System.out.println("getGISLocationBySystem");
        PermissionManager.checkPermission(MGC2Activity.getInstance(), 1004);

        if (PermissionManager.isGrantedPermission(MGC2Activity.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            System.out.println("getGISLocationBySystem1");
            LocationManager locationManager = (LocationManager) MGC2Activity.getInstance().getSystemService(Context.LOCATION_SERVICE);
            // 获取所有可用的位置提供器
            List<String> providers = locationManager.getProviders(true);
            String locationProvider = "";
            // GPS is preferred over the network provider when both are enabled.
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                // 如果是GPS
                locationProvider = LocationManager.GPS_PROVIDER;
            } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                // 如果是Network
                locationProvider = LocationManager.NETWORK_PROVIDER;
            } else {
                System.out.println("没有可用的位置提供器");
            }

            // Only a cached fix is read; no new location request is made here.
            Location l = locationManager.getLastKnownLocation(locationProvider);
            if (l != null) {
                System.out.println("getGISLocationBySystem gps = " + l.getLatitude() + " - " + l.getLongitude());
                return new double[] { l.getLatitude(), l.getLongitude() };
            }

            // After the chosen provider gives nothing, the network provider is asked directly.
            l = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (l != null) {
                System.out.println("getGISLocationBySystem net = " + l.getLatitude() + " - " + l.getLongitude());
                return new double[] { l.getLatitude(), l.getLongitude() };
            }
        }
        System.out.println("getGISLocationBySystem = null");
        return null;
    }

    /**
     * Builds a page deep link for the Facebook app; the https page URL is used only if creating
     * that first intent throws.
     */
    @Override
    public void openFacebookPage(String fbPageUrl) {
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + fbPageUrl));
        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + fbPageUrl));
        }
        startActivity(intent);
    }

    @Override
    public boolean isWeChatInstalled() {
        return true;
    }

    @Override
    public void loginWithWX(Callback callback) {
        showToast("暂不支持");
    }

    @Override
    public void createWXOrder(int imageId, int page, Callback callback) {
        showToast("暂不支持");
    }

    public void showServerList() {

    }

    @Override
    public void showTieBa() {

    }

    /**
     * Finds this process in the running list by pid and compares its name with <package>:remote,
     * ignoring case; returns false when the service or list is unavailable or the pid is not
     * listed.
     */
    public boolean isTiebaProcess() {
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();
            int pid = android.os.Process.myPid();
            String remoteProcessName = getPackageName() + TIEBA_PROCESS;
            if (appList != null) {
                for (int i=0; i<appList.size(); i++) {
                    if (appList.get(i).pid == pid) {
                        String myProcessName = appList.get(i).processName;
                        return myProcessName != null && myProcessName.equalsIgnoreCase(remoteProcessName);
                    }
                }
            }
        }
        return false;
    }

    /**
     * On a background thread: exits libGDX, waits one second, then starts the package's launch
     * intent with CLEAR_TOP.
     */
    @Override
    public void restartGame() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The app exits before the new launch intent is started, and the one-second wait
                // lies between the two.
                Gdx.app.exit();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Intent intent = MGC2Activity.this.getPackageManager()
                        .getLaunchIntentForPackage(MGC2Activity.this.getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }).start();

    }

    /**
     * Recorder for the current voice clip; startRecord replaces it and finishRecord releases it
     * and sets it to null.
     */
    private ExtAudioRecorder extAudioRecorder;

    /**
     * Asks for microphone permission with 1003 and records only if it is already granted,
     * releasing any earlier recorder first. Output goes to
     * Android/data/<gameRoot>/voice/tempVoice.wav under external storage, with the folder and file
     * created beforehand.
     */
    @Override
    public void startRecord() {
        PermissionManager.checkPermission(MGC2Activity.getInstance(), 1003);

        if (PermissionManager.isGrantedPermission(MGC2Activity.getInstance(), Manifest.permission.RECORD_AUDIO)) {
            if (extAudioRecorder != null) {
                extAudioRecorder.release();
                extAudioRecorder = null;
            }

            extAudioRecorder = ExtAudioRecorder.getInstanse(false);
            try {
                new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + gameRoot + "/voice/").mkdirs();
                new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + gameRoot + "/voice/tempVoice.wav")
                        .createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            extAudioRecorder.setOutputFile(Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + gameRoot + "/voice/tempVoice.wav");
            extAudioRecorder.prepare();
            extAudioRecorder.start();
        }
    }

    /**
     * Stops and releases the recorder, then reads the WAV file back. Without a started recorder
     * the stop call throws, which is caught and gives the toast and null.
     */
    @Override
    public byte[] finishRecord() {
        try {
            extAudioRecorder.stop();

            extAudioRecorder.release();
            extAudioRecorder = null;

            DataInputStream in = new DataInputStream(
                    new FileInputStream(new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + gameRoot + "/voice/tempVoice.wav")));
            int size = in.available();
            // 1024 * 256 = 262144 bytes; a larger file is refused with a toast and null.
            if (size > 1024 * 256) {
                // 录制文件大于256k
                in.close();
                showToast(getString(R.string.str_cant_rec_voice));
                return null;
            }
            byte[] buf = new byte[size];

            in.readFully(buf);
            in.close();

            return buf;
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.str_cant_rec_voice));

            return null;
        }

    }

    @Override
    public boolean isTiebaLiked() {

        return isTiebaLiked;
    }

    @Override
    public boolean isTiebaCheckin() {

        return isCheckin;
    }

    public static boolean isTiebaLiked;

    public static boolean isCheckin;

    /**
     * Launches a VIEW intent for the URL; a failure, such as no app handling it, is only printed.
     */
    @Override
    public void openUrl(String url) {
        try {
            Intent mIntent = new Intent();
            mIntent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            mIntent.setData(content_url);
            startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recreates the activity directly; no dialog is shown.
     */
    @Override
    public void showRestartGameDialog() {
        recreate();
    }

}
