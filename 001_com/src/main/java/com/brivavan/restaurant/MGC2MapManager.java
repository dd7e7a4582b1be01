package com.brivavan.restaurant;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.MusicPlayer;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.BaseSystem;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.avatar.TPlayerr;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.AniFontV2;
import com.brivavan.engine.util.AntiCrackNum;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.engine.util.Tool;
import com.brivavan.freetype.FairyFont;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.moegirlcafe.bean.StaffCollectionInfo;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.archive.FamilyGameData;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContractMainDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetRankResponse;
import com.brivavan.moegirlcafe.sequence.ExploreSequence;
import com.brivavan.restaurant.effect.AnimPartyTime;
import com.brivavan.restaurant.effect.BaseBullet;
import com.brivavan.restaurant.effect.DanMuManager;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.event.DisposableEvent;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.MapUtils;
import com.brivavan.restaurant.map.business.Business;
import com.brivavan.restaurant.map.business.CustomerCreator;
import com.brivavan.restaurant.map.obj.CObject;
import com.brivavan.restaurant.map.obj.Vehicle;
import com.brivavan.restaurant.map.obj.furniture.Chair;
import com.brivavan.restaurant.map.obj.furniture.DishContainer;
import com.brivavan.restaurant.map.obj.furniture.Floor;
import com.brivavan.restaurant.map.obj.furniture.Furniture;
import com.brivavan.restaurant.map.obj.furniture.Kitchen;
import com.brivavan.restaurant.map.obj.furniture.Table;
import com.brivavan.restaurant.map.obj.furniture.Wall;
import com.brivavan.restaurant.map.obj.furniture.WallDeco;
import com.brivavan.restaurant.map.obj.person.Assistant;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.map.obj.person.Cook;
import com.brivavan.restaurant.map.obj.person.Customer;
import com.brivavan.restaurant.map.obj.person.DeliveryMan;
import com.brivavan.restaurant.map.obj.person.FamilyRester;
import com.brivavan.restaurant.map.obj.person.Manager;
import com.brivavan.restaurant.map.obj.person.Promoter;
import com.brivavan.restaurant.map.obj.person.Rester;
import com.brivavan.restaurant.map.obj.person.Staff;
import com.brivavan.restaurant.map.obj.person.Waiter;
import com.brivavan.restaurant.mission.MissionManager;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.AbstractPanel;
import com.brivavan.restaurant.ui.ActionAdapter;
import com.brivavan.restaurant.ui.ActivityLeftMenu;
import com.brivavan.restaurant.ui.AvatarHTab;
import com.brivavan.restaurant.ui.DishHTab;
import com.brivavan.restaurant.ui.FriendRightMenu;
import com.brivavan.restaurant.ui.HTab;
import com.brivavan.restaurant.ui.IconMenuDish;
import com.brivavan.restaurant.ui.IconMenuStaff;
import com.brivavan.restaurant.ui.InputBottomMenu;
import com.brivavan.restaurant.ui.LeftMenu;
import com.brivavan.restaurant.ui.MainBottomMenu;
import com.brivavan.restaurant.ui.VTab;
import com.brivavan.restaurant.ui.dialog.ActivityDialog;
import com.brivavan.restaurant.ui.dialog.ChatDialog;
import com.brivavan.restaurant.ui.dialog.CheckInDialog;
import com.brivavan.restaurant.ui.dialog.CombineSelectItemDialog;
import com.brivavan.restaurant.ui.dialog.ConnectingDialog;
import com.brivavan.restaurant.ui.dialog.ContractDialog;
import com.brivavan.restaurant.ui.dialog.ExitDialog;
import com.brivavan.restaurant.ui.dialog.ExploreDialog;
import com.brivavan.restaurant.ui.dialog.FamilyListDialog;
import com.brivavan.restaurant.ui.dialog.FamilyLuckyDialog;
import com.brivavan.restaurant.ui.dialog.FamilyMain;
import com.brivavan.restaurant.ui.dialog.FamilyMysticShopDialog;
import com.brivavan.restaurant.ui.dialog.FeedbackDialog;
import com.brivavan.restaurant.ui.dialog.FriendsDialog;
import com.brivavan.restaurant.ui.dialog.MailDialog;
import com.brivavan.restaurant.ui.dialog.MarisaShopDialog;
import com.brivavan.restaurant.ui.dialog.MarketDialog;
import com.brivavan.restaurant.ui.dialog.MasterDialog;
import com.brivavan.restaurant.ui.dialog.MissionDialog;
import com.brivavan.restaurant.ui.dialog.MissionMenu;
import com.brivavan.restaurant.ui.dialog.MonthCardCrystalsDialog;
import com.brivavan.restaurant.ui.dialog.MonthCardGashaponDialog;
import com.brivavan.restaurant.ui.dialog.MyOrderDialog;
import com.brivavan.restaurant.ui.dialog.MysticShopDialog;
import com.brivavan.restaurant.ui.dialog.OfflineBusinessDialog;
import com.brivavan.restaurant.ui.dialog.RollWheelDialog;
import com.brivavan.restaurant.ui.dialog.SelectCurrencyDialog;
import com.brivavan.restaurant.ui.dialog.SelectGiftDialog;
import com.brivavan.restaurant.ui.dialog.SendGiftToFriendDialog;
import com.brivavan.restaurant.ui.dialog.StaffBorrowDialog;
import com.brivavan.restaurant.ui.dialog.StaffPickDetailsDialog;
import com.brivavan.restaurant.ui.dialog.StaffPickDialog;
import com.brivavan.restaurant.ui.dialog.TipDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.dialog.TrainStaffDialog;
import com.brivavan.restaurant.ui.dialog.UsePotionDialog;
import com.brivavan.restaurant.ui.dialog.WishDialog;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.impl.DishResearchList;
import com.brivavan.restaurant.ui.list.impl.DishSelectList;
import com.brivavan.restaurant.ui.list.impl.MessageList;
import com.brivavan.restaurant.ui.list.impl.StaffList;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.AdmobNativeAdBean;
import com.brivavan.restaurant.userdata.Avatar;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;

/**
 * The café screen: the map of the player's restaurant (or of a friend's, a staff room or a family
 * room), its people and furniture, and the HUD over it with its menus and the dialogs of the game.
 *
 * MGC2Game creates it once, before the client; the cover hands over to it after login with
 * setCurrSys(instance, false, true), which runs init. While the game shows its loading screen it
 * calls loadResource every other frame: each call does one step (sprites, fonts, maps, dialogs,
 * menus) and the last one sets loadFinished. The frame loop then calls logic, paint (the world, in
 * map coordinates) and paintHUD (the HUD, y downward from the top-left), and hands the touches on:
 * the HUD first (dialogs from the top one down, then the menus), then the map when nothing on the
 * HUD took the touch.
 *
 * state says which screen the HUD shows (STATE_*). Dialogs live in the static notifications list;
 * each is painted while visible, offered HUD input from the last one back, and dropped once
 * dismissed. Effects go to one of the animation lists: on the map, on the HUD or on top of the UI.
 */
public class MGC2MapManager extends BaseSystem {

	public static MGC2MapManager instance;

	// ---------------------------------------------------------------- states

	/** The café with its menus. */
	public static final int STATE_NORMAL = 0;
	/** The staff screen: the list of staff and the details of the selected one. */
	public static final int STATE_STAFF = 1;
	/** The furniture shop. */
	public static final int STATE_SHOP = 2;
	/** The theme shop. */
	public static final int STATE_THEME = 3;
	/** The storage. */
	public static final int STATE_STORAGE = 4;
	/** The dress-up screen of the selected staff. */
	public static final int STATE_DRESS = 5;
	/** The combine (upgrade) screen of the selected staff. */
	public static final int STATE_COMBINE = 6;
	/** The picture just taken, with its share buttons. */
	public static final int STATE_SHOT = 7;
	/** The café's message board: the player's own café's (msgList) or the visited café's (friendsMsgList). */
	public static final int STATE_MESSAGE = 8;
	/** The dish a kitchen cooks next. */
	public static final int STATE_DISH_SELECT = 11;
	/** The dish research screen. */
	public static final int STATE_DISH = 12;
	/** The staff roll (gashapon). */
	public static final int STATE_ROLL = 14;
	/** Picking the dish container a dish is moved to. */
	public static final int STATE_SELECT_CONTAINER = 27;
	/** The collection card of one staff. */
	public static final int STATE_COLLECTION = 28;
	/** Visiting a friend's café. */
	public static final int STATE_VISIT = 31;
	/** The family room. */
	public static final int STATE_FAMILY_ROOM = 38;
	/** The family world map. */
	public static final int STATE_FAMILY_WORLD = 43;
	/** Arranging the café: the furniture can be picked up. */
	public static final int STATE_ARRANGE = 100;
	/** Arranging with one piece picked up and its buttons around it. */
	public static final int STATE_ARRANGE_SELECTED = 101;
	/** The shop opened on its shelves. */
	public static final int STATE_SHOP_SHELF = 230;
	/** The market, opened from a food truck. */
	public static final int STATE_MARKET = 233;

	/** Where the piece being placed comes from. */
	public static final int NEW_FURNITURE_SHOP = 0;
	public static final int NEW_FURNITURE_STORAGE = 1;
	public static final int EXIST_FURNITURE = 2;

	public static final int ADTYPE_INSTALL = 0;
	public static final int ADTYPE_CONTENT = 1;

	/** Map types, as Map.RESTAURANT, STAFFROOM and FAMILYROOM. */
	public static final int MAP_RESTAURANT = 1;
	public static final int MAP_STAFFROOM = 2;
	public static final int MAP_FAMILYROOM = 3;

	/** Frames of party time. */
	public static final int FEVER_FRAMES = 900;
	/** The fever progress that starts a party. */
	public static final int FEVER_FULL = 500;

	// ---------------------------------------------------------------- static switches

	/** 1 draws the furniture, 2 draws it faded, 0 draws the logic tiles instead. */
	public static int designMode = 1;
	/** 1 fades the furniture and hides whoever sits, 2 fades the people. */
	public static int viewMode = 0;
	/** When the pointer last went down on the HUD. */
	public static long pressTime;
	public static boolean showUmbrella;
	public static boolean showDanmu = true;
	/** Set while a dialog takes its picture, so the scrolling messages are not in it. */
	public static boolean hideDanmuByDialog;

	/** The weather in use, 0 clear. */
	public static int weatherType;
	public static boolean weatherInited;
	/** Weather codes of the weather service, grouped by the weather type they show as. */
	public static int[][] weatherCode = {
			{ 800, 801 },
			{ 802, 803, 804, 701, 711, 721, 731, 741, 751, 761 },
			{ 300, 301, 302, 310, 311, 312, 313, 314, 321, 500, 501, 520, 521 },
			{ 502, 503, 504, 522, 531 },
			{ 200, 201, 202, 210, 211, 212, 221, 230, 231, 232 },
			{ 600, 601, 602, 611, 612, 615, 616, 620, 621, 622, 511 },
			{ 762, 771, 781, 900, 901, 902, 905 },
			{ 903, 904 },
	};
	/** The weather type shown for each group of weatherCode. */
	public static int[] weatherIds = { 0, 1, 2, 3, 4, 5, 6, 7 };

	/** The dialogs over the map; see addNotification. */
	public static ArrayList<AbstractPanel> notifications = new ArrayList<AbstractPanel>();

	/** Effects drawn on the restaurant map, on its HUD, over the whole UI, and on the staff room. */
	public static ArrayList<BaseBullet> animationsNormal = new ArrayList<BaseBullet>();
	public static ArrayList<BaseBullet> animationsHUD = new ArrayList<BaseBullet>();
	public static ArrayList<BaseBullet> animationsUI = new ArrayList<BaseBullet>();
	public static ArrayList<BaseBullet> animations_SR_normal = new ArrayList<BaseBullet>();
	public static ArrayList<BaseBullet> animations_SR_HUD = new ArrayList<BaseBullet>();

	// ---------------------------------------------------------------- the game

	public UserBean user;
	/** The friend whose café is shown while visitOthers is set. */
	public UserBean visit;
	public MGC2Client client;
	public MissionManager missionManager;
	public boolean visitOthers;
	public long startVisitTime;
	public int state;
	private int lastState;
	/** 1 restaurant, 2 staff room, 3 family room. */
	public int mapType = MAP_RESTAURANT;
	private int backgroundId;
	public boolean loadFinished;
	private int loadStep;
	public boolean isPaused;
	public boolean dontDrawOutside = true;
	public boolean hideObjsBedindWall;
	public boolean showBubble = true;
	public boolean showFollowBubble = true;
	public boolean showRateBubble = true;
	public boolean showContestBubble = true;
	public long lastHandleTime;

	// ---------------------------------------------------------------- fonts

	public FairyFont font;
	public AniFontV2 whiteFont;
	public AniFontV2 activityFont;
	public AniFontV2 greenFont;
	public AniFontV2 yellowFont;
	public AniFontV2 vipFont;
	public AniFontV2 achieveFont;
	public AniFontV2 friendsLvFont;
	public AniFontV2 familyLvFont;
	public AniFontV2 familyWishLvFont;
	public AniFontV2 freeFlowerFont;
	public AniFontV2 familyriliFont;
	public AniFontV2 dishWhiteFont;
	public AniFontV2 dishGreenFont;

	// ---------------------------------------------------------------- sprites

	public Playerr button;
	public Playerr bubble;
	public Playerr lanRes;
	public Playerr dialog;
	public Playerr mainui;
	public Playerr menuLayout;
	public Playerr staffIconRect;
	public Playerr staffIcon;
	public Playerr catIcon;
	public Playerr achievement;
	public Playerr[] furnitureIcon;
	public Playerr dressIcon;
	public Playerr giftIcon;
	public Playerr expBookIcon;
	public Playerr potionIcon;
	public Playerr vehicleIcon;
	public Playerr cardIcon;
	public Playerr giftPkgIcon;
	public Playerr menuIcon;
	public Playerr mainMaterialIcon;
	public Playerr auxiMaterialIcon;
	public Playerr rewardIcon;
	public Playerr missionIcon;
	public Playerr shop;
	public Playerr dress;
	public Playerr currency;
	public Playerr roll;
	public Playerr staff;
	public Playerr card;
	public Playerr infos;
	public Playerr rank;
	public Playerr train;
	public Playerr dish;
	public Playerr progress;
	public Playerr bg;
	public Playerr fg;
	public Playerr floor;
	public Playerr wall;
	public TPlayerr body;
	public TPlayerr dressBody;
	public Avatar ownFamilyAvatar;
	public Avatar borrowedAvatar;
	public Texture screenshot;
	public String userMsgs = "";
	public Image[] cgImage = new Image[64];
	public boolean[] cgImageLoading = new boolean[64];

	// ---------------------------------------------------------------- layout areas

	/** World areas of the background: street points, parking places, the shop front. */
	public CollisionArea[] bgArea;
	/** World areas that see through the back walls. */
	public CollisionArea[] behindWallArea;
	public CollisionArea[] mainuiTop0;
	public CollisionArea[] mainuiLeftTop0;
	public CollisionArea[] mainuiLeftTop1;
	public CollisionArea[] staffContentArea;
	public CollisionArea[] combineArea;
	public CollisionArea[] combineContentArea0;
	public CollisionArea[] combineContentArea1;
	public CollisionArea[] rollTypeArea;
	public CollisionArea[] rollArea;
	public CollisionArea[] rollResult1Area;
	public CollisionArea[] shotArea;
	public CollisionArea[] screenArea;
	public CollisionArea wishTreeArea;

	// ---------------------------------------------------------------- dialogs

	public TipDialog tip;
	public ConnectingDialog connectingDialog;
	public StaffPickDialog staffPickDialog;
	public StaffPickDialog requestWorkDialog;
	public StaffPickDetailsDialog staffDetailPickDialog;
	public ChatDialog chatDialog;
	public MissionDialog missionDialog;
	public ActivityDialog activityDialog;
	public MailDialog mailDialog;
	public FriendsDialog friendsDialog;
	public SelectGiftDialog selectGiftDialog;
	public CombineSelectItemDialog combineSelectItemDialog;
	public ExploreDialog exploreDialog;
	public ContractDialog contractDialog;
	public CheckInDialog checkinDialog;
	public OfflineBusinessDialog offlineDialog;
	public RollWheelDialog rollWheelDialog;
	public FamilyListDialog familyListDialog;
	public FamilyMysticShopDialog familyMysticShopDialog;
	public FamilyMain familyMain;
	public FamilyLuckyDialog familyLucky;
	public MasterDialog masterDialog;
	public MyOrderDialog myOrderDialog;
	public MysticShopDialog mysticShopDialog;
	public MarisaShopDialog marisaShopDialog;
	public WishDialog wishDialog;
	public TrainStaffDialog trainStaffDialog;
	public SendGiftToFriendDialog sendGiftDialog;
	public StaffBorrowDialog borrowDialog;
	public MonthCardCrystalsDialog monthcardCrystalsDialog;
	public MonthCardGashaponDialog monthcardGashaponDialog;
	public FeedbackDialog feedbackSimpleDialog;
	public MissionMenu missionMenu;

	// ---------------------------------------------------------------- menus, tabs and lists

	public MainBottomMenu businessEnterMenu;
	public MainBottomMenu businessContentMenu;
	public MainBottomMenu staffEnterMenu;
	public MainBottomMenu staffContentMenu;
	public MainBottomMenu kitchenMenu;
	public MainBottomMenu staffMenu;
	public MainBottomMenu staffActionMenu;
	public MainBottomMenu backMenu;
	public MainBottomMenu designSelectGroup;
	public MainBottomMenu designMoveGroup;
	public MainBottomMenu friendMenu;
	public MainBottomMenu masterMenu;
	public MainBottomMenu familyRequestMenu;
	public MainBottomMenu familyUpgradeMenu;
	public ActivityLeftMenu activityMenu;
	/** The activity column in the family room, with the way back to the café. */
	public com.brivavan.restaurant.ui.ActivityLeftMenuFamily familyActivityMenu;
	/** Café, staff room and family room; the one on screen is lit. */
	public com.brivavan.restaurant.ui.Switch3BottomMenu mapSwitchMenu;
	/** The next café of the list the visit started from. */
	public com.brivavan.restaurant.ui.VisitNextBottomMenu visitNextMenu;
	/** The next family while visiting families. */
	public com.brivavan.restaurant.ui.VisitNextFamilyBottomMenu visitNextFamilyMenu;
	public FriendRightMenu rightMenuOwn;
	public FriendRightMenu rightMenuFriend;
	public FriendRightMenu rightMenuFriend2;
	public FriendRightMenu rightMenuDeveloper;
	public InputBottomMenu inputMenu;
	public IconMenuStaff iconMenuStaff;
	public IconMenuDish iconMenuDish;
	/** Shows the menus again when a dialog opened from them is hidden. */
	public Callback menuOutCallback;

	public HTab shopTab;
	public VTab[] shopVTab;
	public List[][] shopLists;
	/** The shop's expansion list: the café's, and the family room's when the shop is opened there. */
	private List[] expandLists;
	public HTab storageTab;
	public VTab[] storageVTab;
	public List[][] storageLists;
	// the family room's shop and storage, swapped in for the café's while they show there
	private HTab familyShopTab, familyStorageTab;
	private VTab[] familyShopVTab, familyStorageVTab;
	private List[][] familyShopLists, familyStorageLists;
	private boolean familyScreens;
	public HTab staffTab;
	public StaffList staffList;
	public DishHTab dishResearchTab;
	public DishResearchList[] dishResearchList;
	public DishHTab dishSelectTab;
	public DishSelectList[] dishSelectList;
	public AvatarHTab dressTab;
	public MessageList msgList;
	public MessageList friendsMsgList;

	// ---------------------------------------------------------------- people and selection

	public Manager manager;
	public Assistant assistant;
	public FamilyWorldMap family;
	/** The family whose world map is visited, when it is not the player's own. */
	public FamilyGameData visitFamilyData;
	public DanMuManager danmuManager;
	public ArrayList<DeliveryMan> deliveries = new ArrayList<DeliveryMan>();
	public AdmobNativeAdBean nativeInstallAdBean;
	public AdmobNativeAdBean nativeInstallAdBean2;

	public Furniture selectedFurniture;
	public int designFrom = EXIST_FURNITURE;
	public boolean couldPlaceFurniture = true;
	public boolean buyingFurniture;
	public DishContainer selectedContainer;
	public StaffBean selectedStaffBean;
	public StaffCollectionInfo selectedCollection;
	public CPerson selectedPerson;
	public int selectedType;
	public int selectedCloth = -1;
	public int rollMainType;
	public int rankType;
	public String msgContent = "";
	/** What the selected staff eats when combining: staff and experience books. */
	public ArrayList<Object> food = new ArrayList<Object>();
	public boolean[] showFoodCard = new boolean[10];
	public boolean combineStarted;
	public int combineAddSpeed, combineAddCook, combineAddCharm;
	/** The dress-up preview: costume, hair colour, clothes, headwear, facewear, face. */
	private int[] preview = { -1, -1, -1, -1, -1, -1 };

	/** Frames of party time left. */
	public AntiCrackNum feverRemain = new AntiCrackNum(0);
	private boolean partyTime;

	/** Size of the buttons around the piece being placed, and how close a touch must come. */
	public float buttonScale = 1f;
	public float buttonRadius = 60f;

	private ArrayList<String> tutorials = new ArrayList<String>();
	private boolean actionTriggered;
	private boolean blockMapHandle;
	private boolean forceSortRestaurant = true;
	private boolean forceSortStaffRoom = true;
	private boolean forceSortFamilyRoom = true;

	private boolean HUDHandled;
	private boolean HUDPressed;
	private MainBottomMenu pressedMenu;
	private boolean mapPressed;
	private boolean mapDragged;
	private float mapPressX, mapPressY;
	private CObject pressedObject;
	private boolean movingFurniture;
	// from the point pressed on the piece held to its own tile's point, which a drag keeps (a wall's
	// or wall decoration's slot is the one under the pointer)
	private float grabX, grabY;
	private int designButtonPressed = -1;
	private int[] selectedOrgTile = new int[2];
	private int selectedOrgDirect;
	private StorageFurniture selectedOrgBean;
	/** The floor, wall or wall decoration where the piece held was picked up: a move swaps with it. */
	private Furniture selectedOrgPiece;

	/** The cloud cover drawn while the map is swapped underneath. */
	private int loadingCover;
	private boolean visitLoading;
	private Callback loadingCallback;
	private Callback backCallback;
	private static final int LOADING_COVER_FRAMES = 8;

	private ArrayList<CObject> drawList = new ArrayList<CObject>();
	private String currentBgm;

	/** The cover's dialogs use the font already, before the first login. */
	public MGC2MapManager() {
		instance = this;
		font = MGC2Game.font;
	}

	// ================================================================ life cycle

	/**
	 * Called when the cover hands over after login: takes the client and its user and restarts
	 * loading; MGC2Game's loading screen then drives loadResource.
	 */
	@Override
	public void init() {
		instance = this;
		client = MGC2Client.instance;
		if (client != null && client.user != null) {
			user = client.user;
			user.setMapManager(this);
		}
		visit = null;
		visitOthers = false;
		mapType = MAP_RESTAURANT;
		backgroundId = 0;
		state = STATE_NORMAL;
		loadFinished = false;
		loadStep = 0;
		isPaused = false;
		partyTime = false;
		feverRemain.setValue(0);
		loadingCover = 0;
		visitLoading = false;
		if (!MGC2Game.showLoading) {
			// Entered without the loading screen: load everything at once.
			while (!loadFinished) {
				loadResource();
			}
		}
	}

	/**
	 * One step of loading per call; the game's loading screen calls it until loadFinished. A step
	 * whose objects already exist (a second login) keeps them.
	 */
	public void loadResource() {
		if (loadFinished) {
			return;
		}
		try {
			switch (loadStep) {
			case 0:
				loadFonts();
				break;
			case 1:
				loadUISprites();
				break;
			case 2:
				loadIconSprites();
				break;
			case 3:
				loadScreenSprites();
				break;
			case 4:
				loadAreas();
				break;
			case 5:
				loadUser();
				break;
			case 6:
				loadMenus();
				break;
			case 7:
				loadDialogs();
				break;
			case 8:
				loadDialogs2();
				break;
			case 9:
				loadLists();
				break;
			case 10:
				finishLoading();
				break;
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			throw e;
		}
		loadStep++;
	}

	private static final char[] NUMBER_CHARS = "0123456789/+-x%v.:LV l".toCharArray();

	private AniFontV2 newNumberFont(int action) {
		return new AniFontV2(new Playerr(Sys.spriteRoot + "UI_Num", true, true), action, NUMBER_CHARS, 24);
	}

	private void loadFonts() {
		font = MGC2Game.font;
		if (whiteFont == null) {
			whiteFont = newNumberFont(0);
			activityFont = newNumberFont(1);
			greenFont = newNumberFont(2);
			yellowFont = newNumberFont(3);
			vipFont = newNumberFont(4);
			achieveFont = newNumberFont(5);
			friendsLvFont = newNumberFont(6);
			familyLvFont = newNumberFont(7);
			familyWishLvFont = newNumberFont(8);
			freeFlowerFont = newNumberFont(9);
			familyriliFont = newNumberFont(10);
			dishWhiteFont = newNumberFont(11);
			dishGreenFont = newNumberFont(12);
		}
	}

	private Playerr sprite(String name) {
		return new Playerr(Sys.spriteRoot + name, true, true);
	}

	private void loadUISprites() {
		if (button != null) {
			return;
		}
		button = sprite("UI_Buttons");
		bubble = sprite("Effect_Bubble");
		lanRes = sprite("UI_Lan" + getLanResStr());
		dialog = sprite("UI_Dialog");
		mainui = sprite("UI_Main" + getDeviceResStr());
		menuLayout = sprite("UI_Menu" + getDeviceResStr());
		staffIconRect = sprite("UI_StaffIcon");
		progress = sprite("UI_Progress");
	}

	private void loadIconSprites() {
		if (staffIcon != null) {
			return;
		}
		staffIcon = sprite("Icon_Staff");
		catIcon = sprite("Icon_Cat");
		achievement = sprite("Icon_Achievement");
		// One icon sprite per furniture type, indexed by the type (6 table ... 18 month card).
		furnitureIcon = new Playerr[CObject.typeStr.length];
		for (int i = 0; i < furnitureIcon.length; i++) {
			if (CObject.typeStr[i].startsWith("Icon_")) {
				furnitureIcon[i] = sprite(CObject.typeStr[i]);
			}
		}
		dressIcon = sprite("Icon_Dress");
		giftIcon = sprite("Icon_Gift");
		expBookIcon = sprite("Icon_ExpBook");
		potionIcon = sprite("Icon_Potion");
		vehicleIcon = sprite("Icon_Vehicle");
		cardIcon = sprite("Icon_Card");
		giftPkgIcon = sprite("Icon_GiftPkg");
		menuIcon = sprite("Icon_Dish");
		mainMaterialIcon = sprite("Icon_MainMaterial");
		auxiMaterialIcon = sprite("Icon_AuxiMaterial");
		rewardIcon = sprite("Icon_Reward");
		missionIcon = sprite("Icon_Mission");
	}

	private void loadScreenSprites() {
		if (shop != null) {
			return;
		}
		shop = sprite(getLanResStr("UI_Shop"));
		dress = sprite("UI_Dressup" + getDeviceResStr());
		currency = sprite("Icon_Currency");
		roll = sprite("UI_Gashapon" + getDeviceResStr());
		staff = sprite("UI_Staff");
		card = sprite("UI_Card");
		infos = sprite("UI_Infos" + getDeviceResStr());
		rank = sprite("UI_Rank");
		train = sprite("UI_Train");
		dish = sprite("UI_Dish");
		bg = sprite("Background");
		fg = sprite("Foreground");
		floor = sprite("Obj_Floor");
		wall = sprite("Obj_Wall");
		body = new TPlayerr(Sys.avatarRoot + Statics.staffBodyPath, Statics.useTimothyBuffer);
		dressBody = new TPlayerr(Sys.avatarRoot + Statics.staffBodyPath, Statics.useTimothyBuffer);
		dressBody.setAction(0, -1);
		if (Statics.antiAlias) {
			floor.setLinear(false);
			wall.setLinear(false);
			progress.setLinear(false);
		}
	}

	/**
	 * Layout areas. HUD layouts are taken already placed on the HUD (getReformedCollisionAreas);
	 * the background's areas are world points.
	 */
	private void loadAreas() {
		bgArea = bg.getAction(0).getFrame(0).getCollisionAreas();
		behindWallArea = bg.getAction(0).getFrame(1).getCollisionAreas();
		mainuiTop0 = mainui.getAction(1).getFrame(0).getReformedCollisionAreas();
		mainuiLeftTop0 = mainui.getAction(1).getFrame(1).getReformedCollisionAreas();
		mainuiLeftTop1 = mainui.getAction(1).getFrame(2).getReformedCollisionAreas();
		screenArea = mainui.getAction(1).getFrame(3).getReformedCollisionAreas();
		staffContentArea = staff.getAction(0).getFrame(0).getReformedCollisionAreas();
		combineArea = staff.getAction(0).getFrame(1).getReformedCollisionAreas();
		combineContentArea0 = staff.getAction(0).getFrame(2).getReformedCollisionAreas();
		combineContentArea1 = staff.getAction(0).getFrame(3).getReformedCollisionAreas();
		rollTypeArea = roll.getAction(0).getFrame(0).getReformedCollisionAreas();
		rollArea = roll.getAction(0).getFrame(1).getReformedCollisionAreas();
		rollResult1Area = roll.getAction(0).getFrame(2).getReformedCollisionAreas();
		shotArea = mainui.getAction(1).getFrame(4).getReformedCollisionAreas();
		wishTreeArea = bgArea.length > 20 ? bgArea[20] : bgArea[bgArea.length - 1];
	}

	/** The player's maps, people and events. */
	private void loadUser() {
		if (client == null) {
			client = MGC2Client.instance;
		}
		if (client.user != null) {
			user = client.user;
		}
		user.setMapManager(this);
		user.initMaps();
		user.initCustomerCreator(true);
		deliveries.clear();
		initRestaurantData(user.gameData);
		initStaffRoomData(user.gameData);
		if (user.getFamilyData() != null) {
			initFamilyData(user.getFamilyData(), true);
		}
		if (danmuManager == null) {
			danmuManager = new DanMuManager(this);
		}
		if (family == null) {
			family = new FamilyWorldMap(this);
		}
		if (ownFamilyAvatar == null && user.getFamilyId() > 0) {
			ownFamilyAvatar = Avatar.getAvatar(user.getFamilyId(), Avatar.TYPE_FAMILY, 0, 0, Avatar.SIZE_SMALL, true);
		}
		weatherType = user.gameData.customWeather ? user.gameData.weather : weatherType;
	}

	private CollisionArea[] menuAreas(int frame) {
		return menuLayout.getAction(0).getFrame(frame).getCollisionAreas();
	}

	/** Items of a menu layout frame: area 0 is the bar behind them, the rest are the items. */
	private CollisionArea[] items(CollisionArea[] a, int count) {
		int n = Math.max(0, Math.min(count, a.length - 1));
		CollisionArea[] r = new CollisionArea[n];
		for (int i = 0; i < n; i++) {
			r[i] = a[i + 1];
		}
		return r;
	}

	private int[] icons(int... ids) {
		return ids;
	}

	private MainBottomMenu bottomMenu(int frame, int[] icon, ActionAdapter l) {
		CollisionArea[] a = menuAreas(frame);
		MainBottomMenu m = new MainBottomMenu(this, a[0], items(a, icon.length), icon);
		m.setActionListener(l);
		return m;
	}

	/**
	 * The menus. The layout of each is one frame of the UI_Menu sprite; the icons are frames of
	 * lanRes action 0.
	 */
	private void loadMenus() {
		if (businessEnterMenu != null) {
			return;
		}
		// The café's bottom bar: business, staff and friends.
		businessEnterMenu = bottomMenu(0, icons(0, 1, 2), new ActionAdapter() {
			public void actionPerformed(int id) {
				onBusinessEnterMenu(id);
			}
		});
		// Business, a column sliding in from the left: achievements, expand, shop, storage, dish
		// research, arrange.
		CollisionArea[] ba = items(menuAreas(1), 6);
		businessContentMenu = new LeftMenu(this, ba, ba, icons(4, 5, 6, 7, 8, 9));
		businessContentMenu.setActionListener(new ActionAdapter() {
			public void actionPerformed(int id) {
				onBusinessContentMenu(id);
			}
		});
		// Staff, a row sliding in from the right: the staff list, roll, explore, train.
		CollisionArea[] sa = items(menuAreas(2), 4);
		staffEnterMenu = new com.brivavan.restaurant.ui.SwitchMenu(this, sa, sa, icons(10, 11, 12, 13));
		staffEnterMenu.setActionListener(new ActionAdapter() {
			public void actionPerformed(int id) {
				onStaffEnterMenu(id);
			}
		});
		// The selected staff: dress up, combine, potion, change work, gift.
		staffContentMenu = bottomMenu(3, icons(14, 15, 16, 17, 18), new ActionAdapter() {
			public void actionPerformed(int id) {
				onStaffContentMenu(id);
			}
		});
		// A kitchen: research, dishes.
		kitchenMenu = bottomMenu(4, icons(19, 20), new ActionAdapter() {
			public void actionPerformed(int id) {
				onKitchenMenu(id);
			}
		});
		// A staff on the map: details, change work, gift.
		staffMenu = bottomMenu(5, icons(21, 17, 18), new ActionAdapter() {
			public void actionPerformed(int id) {
				onStaffMenu(id);
			}
		});
		// Actions on a friend's staff while visiting: borrow, gift.
		staffActionMenu = bottomMenu(6, icons(22, 18), new ActionAdapter() {
			public void actionPerformed(int id) {
				onStaffActionMenu(id);
			}
		});
		// Back, shown on every screen other than the café.
		backMenu = bottomMenu(7, icons(23), new ActionAdapter() {
			public void actionPerformed(int id) {
				back();
			}
		});
		// Arranging: confirm, cancel, the piece's storage and the floor / wall tools.
		designSelectGroup = bottomMenu(8, icons(24, 25, 26), new ActionAdapter() {
			public void actionPerformed(int id) {
				onDesignSelectGroup(id);
			}
		});
		designMoveGroup = bottomMenu(9, icons(27, 28, 29), new ActionAdapter() {
			public void actionPerformed(int id) {
				onDesignMoveGroup(id);
			}
		});
		friendMenu = bottomMenu(10, icons(30), new ActionAdapter() {
			public void actionPerformed(int id) {
				showFriendsDialog();
			}
		});
		masterMenu = bottomMenu(11, icons(31), new ActionAdapter() {
			public void actionPerformed(int id) {
				masterDialog.initData(false);
				showDialog(masterDialog);
			}
		});
		familyRequestMenu = bottomMenu(12, icons(32), new ActionAdapter() {
			public void actionPerformed(int id) {
				// its badge counts the join requests (family mails) not yet answered: they open first
				if (user.getUnreadSum(user.familyMails) > 0) {
					com.brivavan.restaurant.ui.dialog.FamilyMailDialog requests = new com.brivavan.restaurant.ui.dialog.FamilyMailDialog(MGC2MapManager.this);
					requests.initData();
					showDialog(requests);
					return;
				}
				showFamilyMain();
			}
		});
		familyUpgradeMenu = bottomMenu(13, icons(33), new ActionAdapter() {
			public void actionPerformed(int id) {
				// the family's facilities, each upgraded from the family's funds
				addNotification(new com.brivavan.restaurant.ui.dialog.FamilyBuildtDialog(MGC2MapManager.this));
			}
		});

		// The left column: activity, level reward, novice package, contest, chat, contract.
		CollisionArea[] a = menuAreas(14);
		activityMenu = new ActivityLeftMenu(this, items(a, 6), items(a, 6), icons(34, 35, 36, 37, 110, 39));
		activityMenu.setActionListener(new ActionAdapter() {
			public void actionPerformed(int id) {
				onActivityMenu(id);
			}
		});

		// The right column of the own café: mail, explore, market, takeout, mission, and the café's messages (the visit's message icon).
		a = menuAreas(15);
		rightMenuOwn = new FriendRightMenu(this, items(a, 6), items(a, 6), icons(40, 41, 42, 43, 44, 46));
		rightMenuOwn.setActionListener(new ActionAdapter() {
			public void actionPerformed(int id) {
				onRightMenuOwn(id);
			}
		});
		// The right column while visiting: follow, message, gift, market (the second set, shown
		// while a flower wants care, the same).
		a = menuAreas(16);
		rightMenuFriend = new FriendRightMenu(this, items(a, 4), items(a, 4), icons(45, 46, 47, 42));
		rightMenuFriend.setMode2Icon(icons(45, 46, 47, 42));
		rightMenuFriend.setActionListener(new ActionAdapter() {
			public void actionPerformed(int id) {
				onRightMenuFriend(id);
			}
		});
		// Helping a friend: request work, borrow staff, flowers, takeout; shown instead of the
		// column above for a followed friend (MGC2Client), so with its unfollow, message, gift and
		// market beside it.
		a = menuAreas(17);
		rightMenuFriend2 = new FriendRightMenu(this, items(a, 9), items(a, 9), icons(49, 50, 51, 52, 53, 48, 46, 47, 42));
		rightMenuFriend2.setMode2Icon(icons(49, 50, 54, 52, 53, 48, 46, 47, 42));
		rightMenuFriend2.setActionListener(new ActionAdapter() {
			public void actionPerformed(int id) {
				onRightMenuFriend2(id);
			}
		});
		// Visiting the developers' café: feedback only.
		a = menuAreas(18);
		rightMenuDeveloper = new FriendRightMenu(this, items(a, 1), items(a, 1), icons(55));
		rightMenuDeveloper.setActionListener(new ActionAdapter() {
			public void actionPerformed(int id) {
				showDialog(feedbackSimpleDialog == null ? (feedbackSimpleDialog = new FeedbackDialog(MGC2MapManager.this)) : feedbackSimpleDialog);
			}
		});

		inputMenu = new InputBottomMenu(this, menuAreas(19));
		inputMenu.setActionListener(new ActionAdapter() {
			public void actionPerformed(int id) {
				onInputMenu(id);
			}
		});
		inputMenu.menuIn = false;

		a = menuAreas(22);
		mapSwitchMenu = new com.brivavan.restaurant.ui.Switch3BottomMenu(this, a[0], items(a, 3), icons(3, 56, 57));
		mapSwitchMenu.setActionListener(new ActionAdapter() {
			public void actionPerformed(int id) {
				onMapSwitch(id);
			}
		});
		a = menuAreas(23);
		familyActivityMenu = new com.brivavan.restaurant.ui.ActivityLeftMenuFamily(this, items(a, 5), items(a, 5), icons(34, 35, 36, 110, 23));
		familyActivityMenu.setActionListener(new ActionAdapter() {
			public void actionPerformed(int id) {
				if (id == 4) {
					backToOwnCafe(new Callback());
				} else {
					onActivityMenu(id == 3 ? 4 : id);
				}
			}
		});
		a = menuAreas(24);
		visitNextMenu = new com.brivavan.restaurant.ui.VisitNextBottomMenu(this, a[0], items(a, 2), icons(58, 59));
		visitNextMenu.setActionListener(new ActionAdapter() {
			public void actionPerformed(int id) {
				if (visitNextMenu.avatar != null && visit != null) {
					client.visit(visitNextMenu.avatar.getUserId(), client.currVisitType, client.fromState, Global.halfHUDW, Global.halfHUDH,
							new Callback());
				}
			}
		});
		visitNextMenu.menuIn = false;
		a = menuAreas(25);
		visitNextFamilyMenu = new com.brivavan.restaurant.ui.VisitNextFamilyBottomMenu(this, a[0], items(a, 2), icons(58, 60));
		visitNextFamilyMenu.setActionListener(new ActionAdapter() {
			public void actionPerformed(int id) {
				if (visitNextFamilyMenu.avatar != null) {
					client.visitFamily(visitNextFamilyMenu.avatar.getUserId(), false);
				}
			}
		});
		visitNextFamilyMenu.menuIn = false;
		// the menus that come in only on their own screens start out of it, at rest
		MainBottomMenu[] out = { businessContentMenu, staffEnterMenu, staffContentMenu, kitchenMenu, staffMenu,
				staffActionMenu, backMenu, designSelectGroup, designMoveGroup, friendMenu, familyRequestMenu,
				familyUpgradeMenu, rightMenuFriend, rightMenuFriend2, rightMenuDeveloper, familyActivityMenu };
		for (MainBottomMenu m : out) {
			m.menuIn = false;
			m.menuOffsetIndex = 0;
		}

		iconMenuStaff = new IconMenuStaff(this, menuAreas(20));
		iconMenuStaff.setActionListener(new ActionAdapter() {
			public void actionPerformed(int id) {
				onStaffMenu(0);
			}
		});
		iconMenuStaff.menuOut();
		iconMenuDish = new IconMenuDish(this, menuAreas(21));
		iconMenuDish.setActionListener(new ActionAdapter() {
			public void actionPerformed(int id) {
				onKitchenMenu(0);
			}
		});
		iconMenuDish.menuOut();

		menuOutCallback = new Callback() {
			@Override
			public void callback(int visible) {
				// 0 shown, 1 hidden: the café's menus go out while the dialog is up.
				if (visible == 0) {
					menuOutAll();
				} else if (state == STATE_NORMAL) {
					refreshMenuStatus();
				}
			}
		};
	}

	private void loadDialogs() {
		if (tip != null) {
			return;
		}
		// the café's mission column first, under the dialogs that its icons make visible
		missionMenu = new MissionMenu(this);
		missionMenu.initData();
		addNotification(missionMenu);
		tip = hidden(new TipDialog(this));
		connectingDialog = hidden(new ConnectingDialog());
		staffPickDialog = new StaffPickDialog(this);
		requestWorkDialog = new StaffPickDialog(this);
		// a work request sends an idle or resting staff, as the other pickers of staff to send out
		requestWorkDialog.setTypeOnShow(0, 7);
		staffDetailPickDialog = new StaffPickDetailsDialog(this);
		chatDialog = hidden(new ChatDialog(this));
		missionDialog = hidden(new MissionDialog(this));
		mailDialog = hidden(new MailDialog(this));
		friendsDialog = hidden(new FriendsDialog(this));
		selectGiftDialog = new SelectGiftDialog(this);
		combineSelectItemDialog = new CombineSelectItemDialog(this);
		exploreDialog = hidden(new ExploreDialog(this));
		checkinDialog = hidden(new CheckInDialog(this));
		offlineDialog = hidden(new OfflineBusinessDialog(this));
		rollWheelDialog = hidden(new RollWheelDialog(this));
	}

	private void loadDialogs2() {
		if (activityDialog != null) {
			return;
		}
		activityDialog = hidden(new ActivityDialog(this));
		contractDialog = hidden(new ContractDialog(this));
		familyListDialog = new FamilyListDialog(this);
		familyMysticShopDialog = new FamilyMysticShopDialog(this);
		familyMain = new FamilyMain();
		familyLucky = new FamilyLuckyDialog();
		masterDialog = new MasterDialog(this);
		myOrderDialog = new MyOrderDialog(this);
		mysticShopDialog = new MysticShopDialog(this);
		marisaShopDialog = new MarisaShopDialog(this);
		wishDialog = new WishDialog(this);
		trainStaffDialog = new TrainStaffDialog(this);
		sendGiftDialog = new SendGiftToFriendDialog(this);
		borrowDialog = new StaffBorrowDialog(this);
		monthcardCrystalsDialog = new MonthCardCrystalsDialog(this);
		monthcardGashaponDialog = new MonthCardGashaponDialog(this);
		familyMain.setVisible(false);
		familyLucky.setVisible(false);
	}

	/** Adds the dialog to notifications hidden, where the code that shows it expects it. */
	private <T extends AbstractPanel> T hidden(T panel) {
		panel.setVisible(false);
		addNotification(panel);
		return panel;
	}

	// ---------------------------------------------------------------- screens' tabs and lists

	/** Shop tabs: services, café furniture, staff room, decoration, others. */
	private static final int[][] SHOP_TYPES = { {}, { 8, 9, 6, 7 }, { 15, 16 }, { 11, 12, 14, 13 }, { 10, 17 } };
	/** Food type shown on each dish research tab. */
	public static final int[] DISH_TAB_TYPES = { 1, 3, 5, 4, 2, 6 };
	public com.brivavan.restaurant.ui.list.impl.DressList[] dressLists;

	private ArrayList<com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean> furnitureDefs(int type) {
		switch (type) {
		case 6:
			return com.brivavan.moegirlcafe.cache.cfg.loader.F_TableDef.datas;
		case 7:
			return com.brivavan.moegirlcafe.cache.cfg.loader.F_ChairDef.datas;
		case 8:
			return com.brivavan.moegirlcafe.cache.cfg.loader.F_KitchenDef.datas;
		case 9:
			return com.brivavan.moegirlcafe.cache.cfg.loader.F_ContainerDef.datas;
		case 10:
			return com.brivavan.moegirlcafe.cache.cfg.loader.F_VendingDef.datas;
		case 11:
			return com.brivavan.moegirlcafe.cache.cfg.loader.F_FloorDef.datas;
		case 12:
			return com.brivavan.moegirlcafe.cache.cfg.loader.F_WallDef.datas;
		case 13:
			return com.brivavan.moegirlcafe.cache.cfg.loader.F_DecoDef.datas;
		case 14:
			return com.brivavan.moegirlcafe.cache.cfg.loader.F_WallDecoDef.datas;
		case 15:
			return com.brivavan.moegirlcafe.cache.cfg.loader.R_IndoorDef.datas;
		case 16:
			return com.brivavan.moegirlcafe.cache.cfg.loader.R_OutdoorDef.datas;
		case 17:
			return com.brivavan.moegirlcafe.cache.cfg.loader.F_ShelfDef.datas;
		default:
			return com.brivavan.moegirlcafe.cache.cfg.loader.P_MonthCardDef.datas;
		}
	}

	private String[] typeNames(int[] types) {
		String[] s = new String[types.length];
		for (int i = 0; i < types.length; i++) {
			s[i] = Lan.itemName[types[i]];
		}
		return s;
	}

	private HTab newHTab(CollisionArea area, String[] titles) {
		HTab t = new HTab(this, area);
		t.setContent(titles, null);
		t.showAllTabContent(true);
		t.setCurrTab(0);
		return t;
	}

	private VTab newVTab(CollisionArea[] area, String[] titles) {
		VTab t = new VTab(this, area);
		t.setContent(titles, null);
		t.setCurrTab(0);
		return t;
	}

	/**
	 * The shop's and storage's tabs and lists of the room they show in: in the family room the shop's
	 * items (its 擴建 the family room's) and the family's floors, walls and decorations (the family
	 * tables' rows, bought and stored as the family's: ShopList and StorageFurnitureList on a map of
	 * type 3), and the storage of those.
	 */
	private void useRoomScreens(boolean family) {
		if (family == familyScreens) {
			return;
		}
		if (familyShopTab == null) {
			List[] shop = new List[SHOP_TYPES[3].length], storage = new List[SHOP_TYPES[3].length];
			for (int j = 0; j < shop.length; j++) {
				ArrayList<com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean> defs = com.brivavan.moegirlcafe.bean.archive.FamilyGameData.getFurnitureDefList(SHOP_TYPES[3][j]);
				shop[j] = new com.brivavan.restaurant.ui.list.impl.ShopList(this, screenArea[2], defs, user.FAMap);
				storage[j] = new com.brivavan.restaurant.ui.list.impl.StorageFurnitureList(this, screenArea[2], defs, user.FAMap);
			}
			familyShopTab = newHTab(screenArea[1], new String[] { Lan.itemName[2], Lan.itemName[13] });
			familyShopVTab = new VTab[] { shopVTab[0], shopVTab[3] };
			familyShopLists = new List[][] { shopLists[0], shop };
			familyStorageTab = newHTab(screenArea[1], new String[] { Lan.itemName[13] });
			familyStorageVTab = new VTab[] { storageVTab[2] };
			familyStorageLists = new List[][] { storage };
		}
		familyScreens = family;
		HTab tab = shopTab;
		shopTab = familyShopTab;
		familyShopTab = tab;
		tab = storageTab;
		storageTab = familyStorageTab;
		familyStorageTab = tab;
		VTab[] vtab = shopVTab;
		shopVTab = familyShopVTab;
		familyShopVTab = vtab;
		vtab = storageVTab;
		storageVTab = familyStorageVTab;
		familyStorageVTab = vtab;
		List[][] lists = shopLists;
		shopLists = familyShopLists;
		familyShopLists = lists;
		lists = storageLists;
		storageLists = familyStorageLists;
		familyStorageLists = lists;
	}

	/** The lists of the full-screen panels: shop, storage, staff, dishes, dress-up, messages. */
	private void loadLists() {
		if (shopLists != null) {
			return;
		}
		CollisionArea[] panel = screenArea;
		CollisionArea listArea = panel[2];

		// shop
		shopLists = new List[SHOP_TYPES.length][];
		expandLists = new List[] { new com.brivavan.restaurant.ui.list.impl.ExpandRestaurantList(this, listArea, com.brivavan.moegirlcafe.cache.cfg.loader.Expand_Restaurant.datas),
				new com.brivavan.restaurant.ui.list.impl.ExpandFamilyList(this, listArea, com.brivavan.moegirlcafe.cache.cfg.loader.Expand_Family.datas) };
		shopLists[0] = new List[] {
				new com.brivavan.restaurant.ui.list.impl.ShopMonthCardList(this, listArea, com.brivavan.moegirlcafe.cache.cfg.loader.P_MonthCardDef.datas),
				new com.brivavan.restaurant.ui.list.impl.ShopPotionList(this, listArea, com.brivavan.moegirlcafe.cache.cfg.loader.P_PotionDef.datas),
				new com.brivavan.restaurant.ui.list.impl.ShopVehicleList(this, listArea, com.brivavan.moegirlcafe.cache.cfg.loader.P_VehicleDef.datas), expandLists[0] };
		for (int t = 1; t < SHOP_TYPES.length; t++) {
			shopLists[t] = new List[SHOP_TYPES[t].length];
			for (int j = 0; j < SHOP_TYPES[t].length; j++) {
				int type = SHOP_TYPES[t][j];
				Map m = (type == 15 || type == 16) ? user.SRMap : user.map;
				shopLists[t][j] = new com.brivavan.restaurant.ui.list.impl.ShopList(this, listArea, furnitureDefs(type), m);
			}
		}

		// storage: the furniture groups of the shop, then the items and the clothes
		storageLists = new List[SHOP_TYPES.length + 1][];
		for (int t = 1; t < SHOP_TYPES.length; t++) {
			storageLists[t - 1] = new List[SHOP_TYPES[t].length];
			for (int j = 0; j < SHOP_TYPES[t].length; j++) {
				int type = SHOP_TYPES[t][j];
				Map m = (type == 15 || type == 16) ? user.SRMap : user.map;
				storageLists[t - 1][j] = new com.brivavan.restaurant.ui.list.impl.StorageFurnitureList(this, listArea, furnitureDefs(type), m);
			}
		}
		storageLists[4] = new List[] {
				new com.brivavan.restaurant.ui.list.impl.StoragePotionList(this, listArea),
				new com.brivavan.restaurant.ui.list.impl.StorageExpBookList(this, listArea),
				new com.brivavan.restaurant.ui.list.impl.StorageGiftPkgList(this, listArea),
				new com.brivavan.restaurant.ui.list.impl.StorageVehicleList(this, listArea),
				new com.brivavan.restaurant.ui.list.impl.StorageFortuneCatList(this, listArea),
				new com.brivavan.restaurant.ui.list.impl.StorageCardList(this, listArea) };
		storageLists[5] = new List[] {
				new com.brivavan.restaurant.ui.list.impl.StorageDressList(this, listArea, 33, com.brivavan.moegirlcafe.cache.cfg.loader.C_DressDef.datas),
				new com.brivavan.restaurant.ui.list.impl.StorageDressList(this, listArea, 34, com.brivavan.moegirlcafe.cache.cfg.loader.C_HeadwearDef.datas),
				new com.brivavan.restaurant.ui.list.impl.StorageDressList(this, listArea, 35, com.brivavan.moegirlcafe.cache.cfg.loader.C_FacewearDef.datas) };

		// staff
		staffList = new StaffList(this, staff.getAction(1).getFrame(0).getCollisionAreas(), staffContentArea[0]);

		// dishes: research and the dish a kitchen cooks, one list per food type
		dishResearchList = new DishResearchList[DISH_TAB_TYPES.length];
		dishSelectList = new DishSelectList[DISH_TAB_TYPES.length];
		for (int i = 0; i < DISH_TAB_TYPES.length; i++) {
			dishResearchList[i] = new DishResearchList(this, listArea, DISH_TAB_TYPES[i]);
			dishSelectList[i] = new DishSelectList(this, listArea, DISH_TAB_TYPES[i]);
		}

		// dress-up of the selected staff
		dressLists = new com.brivavan.restaurant.ui.list.impl.DressList[] {
				new com.brivavan.restaurant.ui.list.impl.DressList(this, listArea, com.brivavan.moegirlcafe.cache.cfg.loader.C_DressDef.datas),
				new com.brivavan.restaurant.ui.list.impl.DressList(this, listArea, com.brivavan.moegirlcafe.cache.cfg.loader.C_HeadwearDef.datas),
				new com.brivavan.restaurant.ui.list.impl.DressList(this, listArea, com.brivavan.moegirlcafe.cache.cfg.loader.C_FacewearDef.datas) };

		msgList = new MessageList(this, panel[3]);
		friendsMsgList = new MessageList(this, panel[3]);
		loadTabs();
	}

	/**
	 * The panels' tabs, in the words of the language of the day: built with the lists, and again at a
	 * language switch (LanguageSettingsDialog.setLanguage), which keeps the lists as they are; the
	 * family room's are built again at its next shop or storage.
	 */
	public void loadTabs() {
		CollisionArea tabArea = screenArea[1];
		CollisionArea[] vtabArea = shop.getAction(0).getFrame(1).getReformedCollisionAreas();
		useRoomScreens(false);
		familyShopTab = null;
		String[] shopTitles = { Lan.itemName[2], Lan.itemName[8], Lan.itemName[15], Lan.itemName[13], Lan.itemName[17] };
		shopVTab = new VTab[SHOP_TYPES.length];
		storageVTab = new VTab[SHOP_TYPES.length + 1];
		shopVTab[0] = newVTab(vtabArea, new String[] { Lan.itemName[18], Lan.itemName[40], Lan.itemName[19], Lan.shop[21][0] });
		for (int t = 1; t < SHOP_TYPES.length; t++) {
			shopVTab[t] = newVTab(vtabArea, typeNames(SHOP_TYPES[t]));
			storageVTab[t - 1] = newVTab(vtabArea, typeNames(SHOP_TYPES[t]));
		}
		storageVTab[4] = newVTab(vtabArea, new String[] { Lan.itemName[40], Lan.itemName[31], Lan.itemName[29], Lan.itemName[19], Lan.itemName[38], Lan.itemName[28] });
		storageVTab[5] = newVTab(vtabArea, new String[] { Lan.itemName[33], Lan.itemName[34], Lan.itemName[35] });
		shopTab = newHTab(tabArea, shopTitles);
		storageTab = newHTab(tabArea, new String[] { Lan.itemName[8], Lan.itemName[15], Lan.itemName[13], Lan.itemName[17], Lan.itemName[20], Lan.itemName[33] });
		staffTab = newHTab(tabArea, Lan.staff[19]);
		staffTab.setOnChanged(new Callback() {
			@Override
			public void callback(int tab) {
				// the tabs in UserStaff.position's order: all, then a cook's, waiter's, promoter's filter
				if (staffList != null) {
					staffList.filterStaffList(tab == 0 ? UserStaff.TYPE_ALL : UserStaff.TYPE_FILTER_COOK + tab - 1);
				}
			}
		});
		staffTab.setCurrTab(0); // the list shows all again, as the tab does
		String[] dishTitles = new String[DISH_TAB_TYPES.length];
		for (int i = 0; i < dishTitles.length; i++) {
			dishTitles[i] = Lan.menuTypeName[DISH_TAB_TYPES[i]];
		}
		dishResearchTab = new DishHTab(this, tabArea);
		dishResearchTab.setContent(dishTitles, dish.getAction(2));
		dishResearchTab.setCurrTab(0);
		dishSelectTab = new DishHTab(this, tabArea);
		dishSelectTab.setContent(dishTitles, dish.getAction(2));
		dishSelectTab.setCurrTab(0);
		dressTab = new AvatarHTab(this, tabArea);
		dressTab.setContent(new String[] { Lan.itemName[33], Lan.itemName[34], Lan.itemName[35] }, null, 0);
		dressTab.showAllTabContent(true);
		dressTab.setCurrTab(0);
		// CHAT's, MAIL's and FRIENDS' tabs, worded when those dialogs were built, after a switch (CHAT's tab
		// holds another language's table): CHAT's and MAIL's tabs made again, the dialogs keeping their
		// records and mails; FRIENDS built anew, as showFriendsDialog does (its lists read the user's), its
		// new fans' count kept
		if (chatDialog.chatTab.title != Lan.chat[1]) {
			chatDialog.chatTab.setContent(Lan.chat[1], null);
			chatDialog.chatTab.showAllTabContent(true);
			mailDialog.mailTab = new MailDialog(this).mailTab;
			mailDialog.setUnreadMail();
			int fans = friendsDialog.friendsTab.notifySum[1];
			notifications.remove(friendsDialog);
			friendsDialog = hidden(new FriendsDialog(this));
			friendsDialog.friendsTab.setNotifySum(1, fans);
			friendsDialog.friendsTab.setClearNotifyWhenSelect(true);
		}
	}

	private void finishLoading() {
		if (missionManager == null) {
			missionManager = new MissionManager(this);
		}
		// the missions open at the player's level (a new café's first one)
		user.refreshMissionStatus(true);
		refreshStorageList();
		refreshMenuStatus();
		// the friends dialog's lists: follows, fans, recommended players
		client.initDialogData();
		msgList.setData(user.messageBean, true);
		if (danmuManager != null && user.messageList != null) {
			danmuManager.init(user.messageList, true);
		}
		showFollowBubble = MGC2Main.getPreferences().getBoolean("follow_bubble", true);
		showContestBubble = MGC2Main.getPreferences().getBoolean("contest_bubble", true);
		showRateBubble = MGC2Main.getPreferences().getBoolean("rate_bubble", true);
		setCurrentMapType(MAP_RESTAURANT);
		setBackgroundId(0);
		setState(STATE_NORMAL);
		loadFinished = true;
		setSceneMoveable();
		// the login's requests and its dialogs: offline revenue, check-in, roll wheel, chat, mail
		client.initialRequest(true);
		// the match contest's sign-up, when the login found one open for the player
		if (client.shouldJoinContest && showContestBubble) {
			askJoinContest();
		}
	}

	@Override
	public void clear() {
		// The map manager stays alive between logins; logoutGame releases the player's data.
	}

	/**
	 * Leaves the café after the player logs out or is kicked: the dialogs are dropped, the maps
	 * and the player released, and the next init loads everything again.
	 */
	public void logoutGame() {
		loadFinished = false;
		loadStep = 0;
		missionManagerStop();
		for (int i = notifications.size() - 1; i > -1; i--) {
			AbstractPanel p = notifications.remove(i);
			try {
				p.clear();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		animationsNormal.clear();
		animationsHUD.clear();
		animationsUI.clear();
		animations_SR_normal.clear();
		animations_SR_HUD.clear();
		deliveries.clear();
		if (visit != null) {
			visit.clearAll();
			visit = null;
		}
		visitOthers = false;
		if (user != null && user.map != null) {
			user.map.clearAll();
			user.SRMap.clearAll();
			user.FAMap.clearAll();
		}
		tip = null;
		activityDialog = null;
		shopLists = null;
		familyShopTab = null;
		familyScreens = false;
		businessEnterMenu = null;
		missionManager = null;
		manager = null;
		assistant = null;
		selectedFurniture = null;
		selectedPerson = null;
		selectedStaffBean = null;
		state = STATE_NORMAL;
		partyTime = false;
		MusicPlayer.stop("bgm");
		MusicPlayer.stop("bgm_fever");
	}

	private void missionManagerStop() {
		if (missionManager != null) {
			ArrayList<String> names;
			synchronized (missionManager.scripts) {
				names = new ArrayList<String>(missionManager.scripts.keySet());
			}
			for (int i = 0; i < names.size(); i++) {
				missionManager.stopMission(names.get(i));
			}
			missionManager.clear();
		}
	}

	/** Rebuilds the HUD for the new screen shape; the layouts are read again from the sprites. */
	public void onScreenChanged() {
		StageApplicationAdapter.instance.HUD.setViewport(Global.HUDWidth, Global.HUDHeight, MGC2Main.keepAspectRatio);
		OrthographicCamera camera = StageApplicationAdapter.instance.HUD.getCamera();
		StageApplicationAdapter.instance.HUD.getSpriteBatch().setScreen(Global.HUDWidth, Global.HUDHeight);
		StageApplicationAdapter.instance.HUD.getSpriteBatch().setCamera(camera);
		if (!loadFinished) {
			return;
		}
		mainui = sprite("UI_Main" + getDeviceResStr());
		menuLayout = sprite("UI_Menu" + getDeviceResStr());
		loadAreas();
		businessEnterMenu = null;
		loadMenus();
		refreshMenuStatus();
		getCurrentMap().updateViewport();
		centerShop(1f);
	}

	// ================================================================ resources

	private static Boolean padLayouts;

	/**
	 * The suffix of the sprites laid out for the screen's shape: "_Pad" on 4:3 screens when the
	 * pad layouts ship, none otherwise.
	 */
	public static String getDeviceResStr() {
		if (MGC2Main.phoneType == 1) {
			if (padLayouts == null) {
				padLayouts = Gdx.files != null && Gdx.files.internal(Sys.spriteRoot + "UI_Main_Pad.bin").exists();
			}
			if (padLayouts) {
				return "_Pad";
			}
		}
		return "";
	}

	/** The suffix of the sprites that carry text: none for simplified Chinese. */
	public static String getLanResStr() {
		switch (Lan.TYPE) {
		case 1:
			return "_TW";
		case 2:
			return "_EN";
		case 3:
			return "_JA";
		default:
			return "";
		}
	}

	public static String getLanResStr(String name) {
		return name + getLanResStr();
	}

	/** The contract table row with this number, or null. */
	public static ContractMainDef.ContractMainDefBean getContractMainDef(int no) {
		for (int i = 0; i < ContractMainDef.datas.size(); i++) {
			ContractMainDef.ContractMainDefBean b = ContractMainDef.datas.get(i);
			if (b.Id == no) {
				return b;
			}
		}
		return null;
	}

	// ================================================================ notifications and effects

	/**
	 * Puts the panel on top: an equal panel already listed is taken out first, so it is drawn
	 * last and asked first for input, and never listed twice. One already shown (its list given
	 * a next page) stays where it is, under the dialogs opened from it.
	 */
	public static void addNotification(AbstractPanel ap) {
		if (ap == null) {
			return;
		}
		for (int i = 0; i < notifications.size(); i++) {
			if (notifications.get(i).equals(ap)) {
				if (ap.visible && !ap.hiding && ap.appearIndex > 0) {
					return;
				}
				notifications.remove(i);
				i--;
			}
		}
		ap.dismissed = false;
		notifications.add(ap);
		if (instance != null) {
			instance.setSceneMoveable();
		}
	}

	public static void removeNotification(AbstractPanel ap) {
		notifications.remove(ap);
		ap.clear();
		if (instance != null) {
			instance.setSceneMoveable();
		}
	}

	/** Moves a listed panel to the top, or lists it there. */
	public static void placeOnTop(AbstractPanel ap) {
		notifications.remove(ap);
		notifications.add(ap);
	}

	/** The map can be dragged exactly when no visible panel blocks it and nothing holds it. */
	public void setSceneMoveable() {
		boolean block = blockMapHandle;
		for (int i = 0; i < notifications.size(); i++) {
			if (notifications.get(i).block()) {
				block = true;
				break;
			}
		}
		if (state == STATE_ARRANGE_SELECTED && movingFurniture) {
			block = true;
		}
		if (StageApplicationAdapter.instance != null) {
			StageApplicationAdapter.instance.setEnableDrag(!block);
		}
	}

	public void setBlockMapHandle(boolean block) {
		blockMapHandle = block;
		setSceneMoveable();
	}

	/** The top visible panel that blocks what is under it, or null. */
	private AbstractPanel getBlockingPanel() {
		for (int i = notifications.size() - 1; i > -1; i--) {
			AbstractPanel p = notifications.get(i);
			if (p.block()) {
				return p;
			}
		}
		return null;
	}

	public static void addAnimationNormal(BaseBullet b) {
		animationsNormal.add(b);
	}

	public static void addAnimationHUD(BaseBullet b) {
		animationsHUD.add(b);
	}

	public static void addAnimationUI(BaseBullet b) {
		animationsUI.add(b);
	}

	public static void addAnimation_SR_normal(BaseBullet b) {
		animations_SR_normal.add(b);
	}

	public static void addAnimation_SR_HUD(BaseBullet b) {
		animations_SR_HUD.add(b);
	}

	/** Steps the effects of a list and drops the finished ones. */
	private static void stepAnimations(ArrayList<BaseBullet> list) {
		for (int i = 0; i < list.size(); i++) {
			BaseBullet b = list.get(i);
			if (b == null || b.dead) {
				list.remove(i);
				i--;
				continue;
			}
			try {
				b.logic();
			} catch (Exception e) {
				e.printStackTrace();
				b.dead = true;
			}
		}
	}

	private static void paintAnimations(ArrayList<BaseBullet> list, Graphics g, float x, float y) {
		for (int i = 0; i < list.size(); i++) {
			BaseBullet b = list.get(i);
			if (b != null && !b.dead) {
				b.paint(g, x, y);
			}
		}
	}

	/** The effects that lie on the floor of the café, under the people and the furniture. */
	public void drawAnimations_Floor(Graphics g, int x, int y) {
		for (int i = 0; i < animationsNormal.size(); i++) {
			BaseBullet b = animationsNormal.get(i);
			if (b != null && !b.dead && b.filterDraw) {
				b.paint(g, x, y);
			}
		}
	}

	// ================================================================ states

	/**
	 * Switches the HUD to another screen. The menus of the café are put away and the ones of the
	 * new screen brought in; leaving the arrange states puts a piece still held back where it was.
	 */
	public void setState(int newState) {
		if (newState != STATE_ARRANGE_SELECTED && (state == STATE_ARRANGE || state == STATE_ARRANGE_SELECTED)
				&& newState != STATE_ARRANGE) {
			cancelSelectedFurniture();
		}
		if (newState != STATE_ARRANGE_SELECTED) {
			// the shop's and storage's hold on the map (a wall piece or vending machine held) ends with the hold
			blockMapHandle = false;
		}
		lastState = state;
		state = newState;
		useRoomScreens(inFamilyRoom() && (newState == STATE_SHOP || newState == STATE_STORAGE));
		actionTriggered = false;
		if (missionManager != null) {
			missionManager.notifyAction(-1);
		}
		MGC2Main.instance.handler.hideInput();
		menuOutAll();
		switch (newState) {
		case STATE_NORMAL:
			designMode = 1;
			if (visitOthers) {
				state = STATE_VISIT;
			}
			refreshMenuStatus();
			break;
		case STATE_VISIT:
			refreshMenuStatus();
			break;
		case STATE_STAFF:
			// the staff as the user holds them now (a flower's harvest or a rented staff come since the list was built)
			staffList.reload();
			staffList.orderStaffList(1);
			staffContentMenu.menuIn();
			backMenu.menuIn();
			break;
		case STATE_SHOP:
		case STATE_SHOP_SHELF:
			if (newState == STATE_SHOP_SHELF) {
				state = STATE_SHOP;
				shopTab.setCurrTab(4);
				shopVTab[4].setCurrTab(1);
			}
			shopLists[0][3] = expandLists[inFamilyRoom() ? 1 : 0];
			for (int i = 0; i < shopLists.length; i++) {
				for (int j = 0; j < shopLists[i].length; j++) {
					// a ShopList is built once: its folded items share the group lists that
					// initData's clear empties
					if (!(shopLists[i][j] instanceof com.brivavan.restaurant.ui.list.impl.ShopList)) {
						shopLists[i][j].initData();
					}
				}
			}
			backMenu.menuIn();
			break;
		case STATE_THEME:
			showThemeDialog();
			backMenu.menuIn();
			break;
		case STATE_STORAGE:
			// the costumes' tab dresses the staff picked on the staff screen, else the first
			if (selectedStaffBean == null && user.staffList.size() > 0) {
				selectedStaffBean = user.staffList.get(0);
			}
			refreshStorageList();
			backMenu.menuIn();
			break;
		case STATE_DRESS:
			refreshDressList();
			backMenu.menuIn();
			break;
		case STATE_COMBINE:
			food.clear();
			backMenu.menuIn();
			break;
		case STATE_SHOT:
			backMenu.menuIn();
			break;
		case STATE_DISH:
			for (int i = 0; i < dishResearchList.length; i++) {
				// only an idle kitchen is kept (as the list picks one): else the list picks one itself, or says no cook is free
				Kitchen k = dishResearchList[i].kitchen;
				if (k != null && !(k.myCook != null && k.cookingTask == null && k.researchTask == null && k.storageDishBean == null)) dishResearchList[i].setKitchen(null);
				dishResearchList[i].initData();
			}
			backMenu.menuIn();
			break;
		case STATE_ROLL:
		case STATE_DISH_SELECT:
			backMenu.menuIn();
			break;
		case STATE_SELECT_CONTAINER:
		case STATE_COLLECTION:
			backMenu.menuIn();
			break;
		case STATE_FAMILY_ROOM:
			designMode = 1;
			familyActivityMenu.menuIn();
			familyRequestMenu.menuIn();
			if (user.isFamilyOwner()) {
				familyUpgradeMenu.menuIn();
			}
			// the join requests that its FAMILY button counts, as the client's poll asks for them; the
			// business column, which furnishes the family room (its shop, storage and arranging), for
			// those who manage the family's stock, as the family storage's send-out and donate are theirs
			if (user.isFamilyOwner() || user.isFamilyVice()) {
				client.getFamilyMailList();
				businessContentMenu.menuIn();
			}
			break;
		case STATE_FAMILY_WORLD:
			if (family != null) {
				family.init();
			}
			backMenu.menuIn();
			if (visitFamilyData != null) {
				visitNextFamilyMenu.menuIn();
			}
			break;
		case STATE_ARRANGE:
			designMode = 1;
			client.prepareDataBeforeCafeArrangement(isFamilyFurniture());
			designMoveGroup.menuIn();
			break;
		case STATE_ARRANGE_SELECTED:
			designSelectGroup.menuIn();
			break;
		case STATE_MARKET:
			state = lastState;
			showMarketDialog();
			refreshMenuStatus();
			break;
		default:
			backMenu.menuIn();
			break;
		}
		setSceneMoveable();
	}

	/** The café screens: the map is live and its people work. */
	public boolean isRunningState() {
		return !isPaused && (state == STATE_NORMAL || state == STATE_VISIT || state == STATE_FAMILY_ROOM
				|| state == STATE_SELECT_CONTAINER);
	}

	public boolean isArrangeState() {
		return state == STATE_ARRANGE || state == STATE_ARRANGE_SELECTED;
	}

	/** States that belong to the family: its room and its world map. */
	public boolean isFamilyState(int s) {
		return s == STATE_FAMILY_ROOM || s == STATE_FAMILY_WORLD;
	}

	public boolean inFamilyRoom() {
		return mapType == MAP_FAMILYROOM;
	}

	public boolean isPartyTime() {
		return partyTime;
	}

	/** While the cloud cover of a map change is up. */
	public boolean isVisitLoading() {
		return visitLoading;
	}

	/**
	 * Opens the screen of a state, as the activity, mission and contract tables name them; with
	 * close the dialog it was chosen from is hidden first.
	 */
	public void jump(int target, boolean close) {
		if (close) {
			for (int i = notifications.size() - 1; i > -1; i--) {
				AbstractPanel p = notifications.get(i);
				if (p.isVisible() && p.block() && !(p instanceof ConnectingDialog)) {
					p.hide(false);
					break;
				}
			}
		}
		if (isFamilyState(target)) {
			if (target == STATE_FAMILY_WORLD) {
				client.getMyFamilyData(new Callback());
			} else if (family != null) {
				family.showFamilyHall();
			}
			return;
		}
		if (visitOthers && target != STATE_VISIT) {
			final int t = target;
			backToOwnCafe(new Callback() {
				@Override
				public void callback(int v) {
					setState(t);
				}
			});
			return;
		}
		setState(target);
	}

	/** Goes back to the café, or from the café's own screens to the café. */
	public void back() {
		switch (state) {
		case STATE_DRESS:
		case STATE_COMBINE:
			setState(STATE_STAFF);
			break;
		case STATE_FAMILY_ROOM:
		case STATE_FAMILY_WORLD:
			backToOwnCafe(new Callback());
			break;
		case STATE_VISIT:
			backToOwnCafe(new Callback());
			break;
		case STATE_ARRANGE_SELECTED:
			cancelSelectedFurniture();
			setState(STATE_ARRANGE);
			break;
		case STATE_ARRANGE:
			finishArrangement();
			break;
		case STATE_STORAGE:
			// the arrange bar's storage goes back to arranging, whose DONE sends what changed there
			setState(lastState == STATE_ARRANGE ? STATE_ARRANGE : inFamilyRoom() ? STATE_FAMILY_ROOM : STATE_NORMAL);
			break;
		default:
			// the family room's screens (its shop, storage) go back to the family room
			setState(inFamilyRoom() ? STATE_FAMILY_ROOM : STATE_NORMAL);
			break;
		}
	}

	/**
	 * Returns to the player's own café from a friend's or from the family, then runs the callback.
	 * When already home it runs at once.
	 */
	public void backToOwnCafe(final Callback callback) {
		if (visitOthers) {
			backCallback = callback;
			client.comeBack();
		} else if (mapType == MAP_FAMILYROOM || state == STATE_FAMILY_WORLD) {
			showLoading(new Callback() {
				@Override
				public void callback(int v) {
					if (family != null) {
						family.clear();
					}
					setCurrentMapType(MAP_RESTAURANT);
					setBackgroundId(0);
					setState(STATE_NORMAL);
					centerShop(1f);
					hideLoading();
					if (callback != null) {
						callback.callback(0);
					}
				}
			});
		} else if (callback != null) {
			callback.callback(0);
		}
	}

	public void setActionTriggered() {
		actionTriggered = true;
	}

	public boolean isActionTriggered() {
		return actionTriggered;
	}

	public void resetActionTrigger() {
		actionTriggered = false;
	}

	// ================================================================ the maps

	/** The user whose café is on screen: the friend while visiting, else the player. */
	public UserBean getCurrentUser() {
		return visitOthers && visit != null ? visit : user;
	}

	/** The map on screen: restaurant, staff room or family room of the current user. */
	public Map getCurrentMap() {
		UserBean u = getCurrentUser();
		if (mapType == MAP_STAFFROOM) {
			return u.SRMap;
		} else if (mapType == MAP_FAMILYROOM) {
			return user.FAMap;
		}
		return u.map;
	}

	/** Sets the map on screen; its view (limits and zoom) is set anew only when the map changes. */
	public void setCurrentMapType(int type) {
		boolean changed = type != mapType;
		mapType = type;
		Map m = getCurrentMap();
		if (m != null && changed) {
			m.updateViewport();
		}
		forceSortRestaurant = forceSortStaffRoom = forceSortFamilyRoom = true;
	}

	/** The background: 0 the street of the café, 1 the family room, -1 none. */
	public void setBackgroundId(int id) {
		backgroundId = id;
	}

	/** The use type stored on furniture placed on the map on screen. */
	public byte getCurrentUseType() {
		if (mapType == MAP_STAFFROOM) {
			return StorageFurniture.USE_IN_STAFFROOM;
		} else if (mapType == MAP_FAMILYROOM) {
			return StorageFurniture.USE_IN_FAMILYROOM;
		}
		return StorageFurniture.USE_IN_CAFE;
	}

	/** Furniture bought or placed now belongs to the family room. */
	public boolean isFamilyFurniture() {
		return mapType == MAP_FAMILYROOM;
	}

	public void initRestaurantData(GameData data) {
		UserBean u = data == user.gameData ? user : (visit != null && data == visit.gameData ? visit : user);
		buildMap(u, u.map, data.storageFurnitureList, StorageFurniture.USE_IN_CAFE, data.getRestaurantXTileSum(),
				data.getRestaurantYTileSum());
		// the customers' ways lead to this café's door
		CustomerCreator.initCustomerPath(u.map);
		// each staff in the kept costumes that name her, as a purchase or a change dresses her
		for (int i = 0; i < data.storageCostumeList.size(); i++) {
			StaffBean sb = u.getStaff(data.storageCostumeList.get(i).staffUid);
			if (sb != null) {
				u.changeClothes(sb, data.storageCostumeList.get(i));
			}
		}
		// The staff at work in the café; those at rest go to the staff room, built next.
		for (int i = 0; i < u.staffList.size(); i++) {
			StaffBean sb = u.staffList.get(i);
			if (sb.getWorkType() != UserStaff.TYPE_STAFFROOM) {
				addWorker(u, sb, sb.getWorkType());
			}
		}
		restoreKitchens(u, data);
		if (data.managerSettings != null && data.managerSettings.inited) {
			Manager m = new Manager(this, u.map);
			m.setAvatar(data.managerSettings);
			m.startWorkflow();
			u.map.spriteManager.addPerson(m);
			if (u == user) {
				manager = m;
				Statics.MANAGER_CREATED = true;
			}
		}
		if (u == user) {
			UserStaff us = new UserStaff();
			us.setId(user.getAssistantId());
			us.setUid(-2);
			StaffBean ab = new StaffBean();
			ab.setUserStaff(us);
			assistant = new Assistant(this, user.map, ab);
			assistant.startWorkflow();
			user.map.spriteManager.addPerson(assistant);
		}
		// Parked takeout vehicles. One out on an order comes back as one sent now (MGC2Client.sendTakeoutOrder):
		// its delivery man on the road back at the order's end, then its bubble; the bubble at once if it has ended.
		u.map.vehicles.clear();
		for (int i = 0; i < data.vehicles.size(); i++) {
			if (data.vehicles.get(i).placeId != -1) {
				final Vehicle v = new Vehicle(this, u.map);
				v.setVehicleBean(data.vehicles.get(i));
				u.map.vehicles.add(v);
				com.brivavan.moegirlcafe.bean.TakeoutOrderBean o = data.getTakeoutOrdersByVehicleUid(v.v.uid);
				if (u == user && o != null && o.total_status == com.brivavan.moegirlcafe.bean.TakeoutOrderBean.STATUS_TOTAL_SENDING) {
					v.setTakeoutOrderBean(o);
					v.couldShowBubble = o.isFinished(UserBean.getCurrTimeMM());
					if (!v.couldShowBubble) {
						final DeliveryMan man = new DeliveryMan(this, u.map, u.getStaff(o.staff_uid));
						man.order = o;
						man.backupWorkflow(v.v);
						v.v.status = 1;
						deliveries.add(man);
						com.brivavan.restaurant.event.task.TakeoutOrderTask t = new com.brivavan.restaurant.event.task.TakeoutOrderTask();
						t.finishTime = o.finish_time;
						t.bean = o;
						t.setFinishCallback(new Callback() {
							public void callback(int arg) {
								man.startGoBack(v.v);
							}
						});
						u.events.add(t);
					}
				}
			}
		}
		u.map.updateViewport();
		forceSortRestaurant = true;
	}

	/** The dishes kept on the counters and kitchens, and the cooking and research under way. */
	private void restoreKitchens(UserBean u, GameData data) {
		for (int i = 0; i < u.storageDishList.size(); i++) {
			com.brivavan.restaurant.userdata.StorageDishBean d = u.storageDishList.get(i);
			Furniture f = u.map.furnitureManager.getFurniture(d.storageBean.furnitureUid);
			if (f instanceof DishContainer) {
				((DishContainer) f).setDish(d);
			} else if (f instanceof Kitchen) {
				((Kitchen) f).createDish(d);
			}
		}
		// only the player's own cooking is asked after
		for (int i = 0; u == user && i < data.cookSequenceList.size(); i++) {
			com.brivavan.moegirlcafe.sequence.CookingSequence sq = data.cookSequenceList.get(i);
			Furniture f = u.map.furnitureManager.getFurniture(sq.furnitureUid);
			if (f instanceof Kitchen) {
				final com.brivavan.restaurant.event.task.CookingTask t = new com.brivavan.restaurant.event.task.CookingTask();
				t.startTime = sq.startTime;
				t.finishTime = sq.getFinishTime();
				t.sequence = sq;
				t.kitchen = (Kitchen) f;
				t.setFinishCallback(new Callback() {
					public void callback(int type) {
						client.checkDishFinish(t);
					}
				});
				u.events.add(t);
				t.kitchen.cookingTask = t;
			}
		}
		// explorations still out: checkExploreFinish asks at their end, as for one started now (ExploreDialog)
		for (int i = 0; u == user && i < data.exploreSequenceList.size(); i++) {
			final com.brivavan.moegirlcafe.sequence.ExploreSequence sq = data.exploreSequenceList.get(i);
			if (sq.status != ExploreSequence.EXPLORE_DONE && u.getExploreTask(sq) == null) {
				com.brivavan.restaurant.event.task.ExploreTask t = new com.brivavan.restaurant.event.task.ExploreTask();
				t.startTime = sq.startTime;
				t.finishTime = sq.startTime + u.getExploreTime(sq.placeId);
				t.sequence = sq;
				t.setFinishCallback(new Callback() {
					public void callback(int result) {
						client.checkExploreFinish(sq);
					}
				});
				u.events.add(t);
			}
		}
		for (int i = 0; i < data.dishUpgradeSequenceList.size(); i++) {
			com.brivavan.moegirlcafe.sequence.DishUpgradeSequence sq = data.dishUpgradeSequenceList.get(i);
			Furniture f = u.map.furnitureManager.getFurniture(sq.kitchenUid);
			if (f instanceof Kitchen) {
				com.brivavan.restaurant.event.task.DishUpgradeTask t = new com.brivavan.restaurant.event.task.DishUpgradeTask();
				t.dishBean = u.getDish(sq.dishId);
				t.dishBean.startResearch(sq.startTime, u.getStaff(sq.staffUid));
				t.startTime = sq.startTime;
				t.finishTime = t.dishBean.finishResearchTime;
				t.sequence = sq;
				t.kitchen = (Kitchen) f;
				u.events.add(t);
				t.kitchen.researchTask = t;
			}
		}
	}

	public void initStaffRoomData(GameData data) {
		UserBean u = data == user.gameData ? user : (visit != null && data == visit.gameData ? visit : user);
		buildMap(u, u.SRMap, data.storageFurnitureList, StorageFurniture.USE_IN_STAFFROOM, data.getStaffRoomXTileSum(),
				data.getStaffRoomYTileSum());
		for (int i = 0; i < u.staffList.size(); i++) {
			StaffBean sb = u.staffList.get(i);
			if (sb.getWorkType() == UserStaff.TYPE_STAFFROOM) {
				addWorker(u, sb, 7);
			}
		}
		forceSortStaffRoom = true;
	}

	/**
	 * The family room: its furniture and the members who are in it (its bean's member list, the
	 * viewer among them). own is false for a visited family, whose data leaves the player's own as it was.
	 */
	public void initFamilyData(FamilyGameData data, boolean own) {
		if (data == null) {
			return;
		}
		visitFamilyData = own ? null : data;
		if (own) {
			user.gameData.setFamilyData(data);
		}
		// its pieces grouped by kind, as the family room's storage lists them and the shop counts them
		data.preLoad();
		buildMap(user, user.FAMap, data.storageFurnitureList, StorageFurniture.USE_IN_FAMILYROOM, data.familyRoomXTileSum,
				data.familyRoomYTileSum);
		java.util.List<com.brivavan.moegirlcafe.bean.UserInfo> members = data.familyInfoBean.getMemberInfos();
		for (int i = 0; i < members.size(); i++) {
			com.brivavan.moegirlcafe.bean.UserInfo info = members.get(i);
			int job = data.familyInfoBean.isOwner(info.userId) ? 0 : (data.familyInfoBean.isVice(info.userId) ? 1 : 3);
			FamilyRester r = new FamilyRester(this, user.FAMap, info, Lan.family[5][job], job);
			user.FAMap.spriteManager.addPerson(r);
			r.startWorkflow();
		}
		if (ownFamilyAvatar != null) {
			ownFamilyAvatar.reload();
		}
		forceSortFamilyRoom = true;
		if (mapType == MAP_FAMILYROOM) {
			centerShop(1f);
		}
	}

	/**
	 * Lays out one map: the shop's size, its floor and walls (defaults where the data has none)
	 * and the furniture of the data placed on it.
	 */
	private void buildMap(UserBean u, Map map, ArrayList<StorageFurniture> list, byte useType, int xSum, int ySum) {
		map.clearAll();
		map.spriteManager.clearAll();
		map.setShopGrid(xSum, ySum);
		map.initFloorAndWallGrid();
		map.floorManager.fill(map.type == MAP_FAMILYROOM ? 9 : (map.type == MAP_STAFFROOM ? 5 : 1));
		ArrayList<StorageFurniture> decos = new ArrayList<StorageFurniture>();
		for (int i = 0; i < list.size(); i++) {
			StorageFurniture sf = list.get(i);
			if (sf.useType != useType && !(useType == StorageFurniture.USE_IN_CAFE && sf.useType == StorageFurniture.USE_IN_CAFE_2)) {
				continue;
			}
			if (sf.type == 11) {
				Floor f = getFloor(map, sf.tileX, sf.tileY);
				if (f != null) {
					f.setFurnitureBean(sf);
				}
			} else if (sf.type == 12) {
				int side = sf.direct == 1 ? 1 : 2;
				int index = side == 1 ? sf.tileY - (map.shopBottomY - map.shopTileYSum) - 1 : sf.tileX - (map.shopBottomX - map.shopTileXSum) - 1;
				Wall w = (Wall) map.furnitureManager.createFurniture(sf);
				if (index >= 0 && index < map.wallManager.walls[side].length) {
					map.wallManager.addWall(w, side, index);
				}
			} else if (sf.type == 14) {
				decos.add(sf);
			} else {
				Furniture f = map.furnitureManager.createFurniture(sf);
				map.furnitureManager.addFurniture(f, sf.tileX, sf.tileY, true);
			}
		}
		// Sides without a stored wall get the default wallpaper.
		for (int side = 0; side < 4; side++) {
			for (int j = 0; j < map.wallManager.walls[side].length; j++) {
				if (map.wallManager.walls[side][j] == null) {
					StorageFurniture sf = u.createDefaultWallStorageBean();
					sf.direct = (byte) side;
					sf.useType = useType;
					Wall w = (Wall) map.furnitureManager.createFurniture(sf);
					w.setDirection(side);
					map.wallManager.addWall(w, side, j);
					w.storageBean.uid = -1L;
				}
			}
		}
		for (int i = 0; i < decos.size(); i++) {
			StorageFurniture sf = decos.get(i);
			Wall w = map.wallManager.getWallFromTile(sf.tileX, sf.tileY);
			if (w != null) {
				w.wallDeco.setFurnitureBean(sf);
				w.wallDeco.setDirection(w.direct);
				w.wallDeco.setTile(w.tileX, w.tileY);
			}
		}
		map.wallManager.setInCafe(true);
		map.furnitureManager.refreshAllRelations();
		map.furnitureManager.updateTile();
		map.floorManager.notifyUpdateArea();
		map.saveDepth();
		map.updateViewport();
	}

	private Floor getFloor(Map map, int x, int y) {
		Floor[][] d = map.floorManager.floorData;
		if (d != null && y >= 0 && y < d.length && x >= 0 && x < d[y].length) {
			return d[y][x];
		}
		return null;
	}

	/** Puts a staff to work on the map that matches the work type. */
	private void addWorker(UserBean u, StaffBean sb, int workType) {
		if (workType == UserStaff.TYPE_WAITER) {
			Waiter w = new Waiter(this, u.map, sb);
			u.map.spriteManager.addPerson(w);
			w.startWorkflow();
		} else if (workType == UserStaff.TYPE_COOK || workType == UserStaff.TYPE_RESEARCH) {
			Kitchen k = null;
			long fid = sb.getUserStaff().getFurnitureUid();
			if (fid != -1) {
				Furniture f = u.map.furnitureManager.getFurniture(fid);
				if (f instanceof Kitchen) {
					k = (Kitchen) f;
				}
			}
			if (k == null || k.myCook != null) {
				k = Map.findFreeKitchen(u.map);
			}
			if (k != null) {
				Cook c = new Cook(this, u.map, sb);
				u.map.spriteManager.addPerson(c);
				c.startWorkflow(k);
			}
		} else if (workType == UserStaff.TYPE_PROMOTER) {
			Promoter p = new Promoter(this, u.map, sb);
			u.map.spriteManager.addPerson(p);
			p.startWorkflow();
		} else if (workType == UserStaff.TYPE_STAFFROOM) {
			Rester r = new Rester(this, u.SRMap, sb);
			u.SRMap.spriteManager.addPerson(r);
			r.startWorkflow();
		}
	}

	/**
	 * Grows a map by one row or column, as bought: its grid, floors and walls move with it (the new
	 * row's floors laid by Map.expand) and the new wall slots get the default wallpaper. The view is
	 * left as it is: Map.updateViewport's limits do not depend on the size, and it would set the zoom.
	 */
	public void expand(Map map, int xSum, int ySum) {
		map.expand(xSum, ySum);
		map.setShopGrid(map.shopTileXSum + (xSum > 0 ? 1 : 0), map.shopTileYSum + (ySum > 0 ? 1 : 0));
		if (map.type == MAP_RESTAURANT) {
			CustomerCreator.initCustomerPath(map);
		}
		for (int side = 0; side < 4; side++) {
			for (int j = 0; j < map.wallManager.walls[side].length; j++) {
				if (map.wallManager.walls[side][j] == null) {
					StorageFurniture sf = map.user.createDefaultWallStorageBean();
					sf.direct = (byte) side;
					Wall w = (Wall) map.furnitureManager.createFurniture(sf);
					w.setDirection(side);
					map.wallManager.addWall(w, side, j);
					w.storageBean.uid = -1L;
				}
			}
		}
		map.wallManager.setInCafe(true);
		map.furnitureManager.updateTile();
		map.saveDepth();
		forceSort(true);
	}

	/** Sorts the people and furniture of every map again on the next frame. */
	public void forceSort(boolean b) {
		forceSortRestaurant = b;
		forceSortStaffRoom = b;
		forceSortFamilyRoom = b;
	}

	public void setForceSortRestaurant(boolean b) {
		forceSortRestaurant = b;
	}

	public void setForceSortStaffRoom(boolean b) {
		forceSortStaffRoom = b;
	}

	/**
	 * After the furniture moved: people recompute their paths, walking ones from where they are. A
	 * restart ends each waiter's job, as Map.resetAllRestStaff ends the staff room's: her steps still
	 * to come are dropped, her order goes back at the step it reached (a menu taken: the dish is
	 * fetched next) and she starts anew, free; one carrying a dish off the counter takes it on. A cook
	 * without a stove (hers stored, or none free at the login) goes to a free one.
	 */
	public void adjustStaffLogicPath(boolean restart) {
		Map m = user.map;
		m.furnitureManager.updateTile();
		m.saveDepth();
		for (int i = 0; i < m.spriteManager.personList.size(); i++) {
			CPerson p = m.spriteManager.personList.get(i);
			if (p.inPath() && !m.passable(p.getTileX(), p.getTileY())) {
				p.clearPath();
			}
		}
		if (restart) {
			user.events.removeIf(e -> e.eventType == DelayEvent.TYPE_BUSINESS_WAITER);
			for (int i = 0; i < m.spriteManager.waiterList.size(); i++) {
				Waiter w = m.spriteManager.waiterList.get(i);
				Customer c = w.myCustomer;
				Business b = w.business;
				if (w.storageDishBean != null && c != null && c.state == Customer.STATE_WAITING_FOOD) {
					w.clearPath();
					int[][] p = w.getPathToFurniture(c.myTable);
					if (p != null) {
						w.setPath(p);
					}
					w.setState(Waiter.STATE_SEND_DISH);
					continue;
				}
				if (b != null && b.type == 4 && c != null && c.state == Customer.STATE_WAITING_FOOD
						&& m.spriteManager.waiterList.stream().noneMatch(o -> o.storageDishBean != null && o.myCustomer == c)) {
					b = new Business(0);
					b.customer = c;
				}
				w.business = null;
				if (b != null && b.type == 1 && w.state == Waiter.STATE_GOTO_TABLE_TO_CLEAR) {
					user.businessManager.addBusiness(b);
				} else if (b != null && b.type != 1 && c != null
						&& c.state == (b.type == 4 ? Customer.STATE_WAITING_WAITER : Customer.STATE_WAITING_FOOD)) {
					// first in the queue, in place of the customer's other orders, so that she takes it up again
					// before a later one: a fetch left behind an order that she took first holds up the queue
					// (BusinessManager.step) until a customer leaves
					user.businessManager.cancelOrder(c);
					user.businessManager.businessQueue.add(0, b);
				}
				w.startWorkflow();
			}
			// a cook without a stove goes to a free one, as at the café's start (addWorker)
			for (int i = 0; i < user.staffList.size(); i++) {
				StaffBean sb = user.staffList.get(i);
				Staff s = m.spriteManager.getStaff(sb.getUid());
				Kitchen k = Map.findFreeKitchen(m);
				if (s == null && sb.getWorkType() == UserStaff.TYPE_COOK) {
					addWorker(user, sb, 1);
				} else if (s instanceof Cook && ((Cook) s).myKitchen == null && k != null) {
					((Cook) s).startWorkflow(k);
				}
			}
		}
		forceSortRestaurant = true;
	}

	// ================================================================ camera

	/** Centres the camera on the shop of the map on screen, at the given zoom. */
	public void centerShop(float scale) {
		Map m = getCurrentMap();
		if (m == null) {
			return;
		}
		if (state == STATE_FAMILY_WORLD) {
			StageApplicationAdapter.instance.setCameraPos(Global.halfHUDW, Global.halfHUDH);
			return;
		}
		m.updateViewport();
		int[] c = m.getStoreCenter();
		float x = m.getPaintX(c[0], c[1]) + m.getMapOffX();
		float y = m.getPaintY(c[0], c[1]) + m.getMapOffY() - 60;
		StageApplicationAdapter.instance.setCameraPos(x, y);
		StageApplicationAdapter.instance.targetPinchZoom = scale;
	}

	public void centerShop() {
		centerShop(StageApplicationAdapter.instance.targetPinchZoom);
	}

	/**
	 * Centres the camera on a world point, as near as the map's limits let it. Returns true when
	 * the camera cannot follow there once the zoom has settled, so a moving focus can stop.
	 */
	public boolean centerShopBy(float x, float y) {
		StageApplicationAdapter a = StageApplicationAdapter.instance;
		a.setCameraPos(x, y);
		return a.limitCamera() && a.scale == a.targetPinchZoom;
	}

	/** Whether a HUD point is still where the pointer went down, within a small slop. */
	public static boolean isHUDNotDragged(float x, float y) {
		return Math.abs(x - Global.HUDpressX) < 20 && Math.abs(y - Global.HUDpressY) < 20;
	}

	// ================================================================ arranging furniture

	/**
	 * Puts a new piece (from the shop or the storage) on the map at the tile and picks it up, so
	 * the player places it. A floor, wall or wall decoration takes the place of the one at the tile,
	 * which comes back if the new piece is cancelled.
	 */
	public void createNewFurnitureFromStorage(Furniture f, int tileX, int tileY, int from) {
		Map m = f.map;
		f.storageBean.useType = getCurrentUseType();
		Furniture placed = f;
		if (f.type == 11) {
			Floor old = getFloor(m, tileX, tileY);
			if (old == null) {
				return;
			}
			selectedOrgBean = old.storageBean;
			selectedOrgDirect = old.direct;
			old.setFurnitureBean(f.storageBean);
			old.setTile(tileX, tileY);
			placed = old;
		} else if (f.type == 12) {
			Wall old = m.wallManager.getWallFromTile(tileX, tileY);
			if (old == null) {
				return;
			}
			selectedOrgBean = old.storageBean;
			selectedOrgDirect = old.direct;
			old.setFurnitureBean(f.storageBean);
			old.setDirection(old.direct);
			placed = old;
		} else if (f.type == 14) {
			Wall old = m.wallManager.getWallFromTile(tileX, tileY);
			if (old == null) {
				return;
			}
			selectedOrgBean = old.wallDeco.storageBean;
			selectedOrgDirect = old.direct;
			old.wallDeco.setFurnitureBean(f.storageBean);
			old.wallDeco.setDirection(f.direct);
			old.wallDeco.setTile(old.tileX, old.tileY);
			placed = old.wallDeco;
		} else {
			selectedOrgBean = null;
			f.setTile(tileX, tileY);
			if (m.furnitureManager.getFurniture(f.getUid()) != f) {
				m.furnitureManager.addFurniture(f, tileX, tileY, true);
			}
		}
		placed.jump();
		pickUp(placed, from);
	}

	/**
	 * Picks up a piece: it glows, shows its buttons around it and follows the pointer until it is
	 * confirmed or cancelled. A new piece not yet on the map is put on the first free tile near the
	 * middle of the shop, a new floor laid on the middle tile.
	 */
	public void setSelectedFurniture(Furniture f, int from) {
		if (f != null && from != EXIST_FURNITURE && f.type == 11 && getFloor(f.map, f.tileX, f.tileY) != f) {
			// a new floor is laid on the middle of the shop (where the caller centres the view), the player moves it on
			int[] c = f.map.getStoreCenter();
			f.setTile(c[0], c[1]);
			createNewFurnitureFromStorage(f, c[0], c[1], from);
			return;
		}
		if (f != null && from != EXIST_FURNITURE && f.type != 11 && f.type != 12 && f.type != 14
				&& f.map.furnitureManager.getFurniture(f.getUid()) != f) {
			Map m = f.map;
			f.storageBean.useType = getCurrentUseType();
			int[] c = m.getStoreCenter();
			int[] t = findFreeTile(m, f, c[0], c[1]);
			f.setTile(t[0], t[1]);
			m.furnitureManager.addFurniture(f, t[0], t[1], true);
			selectedOrgBean = null;
			f.jump();
		}
		pickUp(f, from);
	}

	private void pickUp(Furniture f, int from) {
		if (selectedFurniture != null && selectedFurniture != f) {
			selectedFurniture.setSelected(false);
		}
		selectedFurniture = f;
		selectedOrgPiece = f;
		designFrom = from;
		if (f != null) {
			if (from == EXIST_FURNITURE) {
				selectedOrgBean = null;
			}
			selectedOrgTile[0] = f.tileX;
			selectedOrgTile[1] = f.tileY;
			if (from == EXIST_FURNITURE || (f.type != 11 && f.type != 12 && f.type != 14)) {
				selectedOrgDirect = f.direct;
			}
			f.setSelected(true);
			checkPlace();
			if (state != STATE_ARRANGE_SELECTED) {
				if (state != STATE_ARRANGE) {
					setState(STATE_ARRANGE);
				}
				setState(STATE_ARRANGE_SELECTED);
			}
		}
		forceSort(true);
	}

	/** The free tile nearest to (cx, cy), spiralling out; (cx, cy) itself when none is free. */
	private int[] findFreeTile(Map m, Furniture f, int cx, int cy) {
		for (int r = 0; r < 12; r++) {
			for (int dx = -r; dx <= r; dx++) {
				for (int dy = -r; dy <= r; dy++) {
					if (Math.max(Math.abs(dx), Math.abs(dy)) != r) {
						continue;
					}
					int tx = cx + dx, ty = cy + dy;
					if (m.inStoreArea(tx, ty) && m.furnitureManager.canAddFurniture(f, tx, ty, f.getMinGap())) {
						return new int[] { tx, ty };
					}
				}
			}
		}
		return new int[] { cx, cy };
	}

	/** Whether the piece held fits where it is; it glows red where it does not. */
	private void checkPlace() {
		Furniture f = selectedFurniture;
		if (f == null) {
			return;
		}
		Map m = f.map;
		if (f.type == 11 || f.type == 12 || f.type == 14) {
			couldPlaceFurniture = true;
		} else {
			// The piece itself is lifted out of the grid while it is tested.
			boolean wasVisible = f.isVisible();
			f.setVisible(false);
			m.furnitureManager.updateTile();
			couldPlaceFurniture = m.furnitureManager.canAddFurniture(f, f.tileX, f.tileY, f.getMinGap())
					&& (m.inStoreArea(f.tileX, f.tileY) || f.type == 10 && m.passable(f)) || (f.type == 16 && m.furnitureManager.canAddFurniture(f, f.tileX, f.tileY, 0));
			f.setVisible(wasVisible);
			m.furnitureManager.updateTile();
		}
		f.setGlowColor(couldPlaceFurniture ? com.brivavan.restaurant.shader.Shaders.yellowShader
				: com.brivavan.restaurant.shader.Shaders.redShader);
	}

	/**
	 * Puts the piece held down where it is. A piece from the shop is bought first; the placement
	 * itself goes to the server with the whole arrangement when arranging ends.
	 */
	private void confirmSelectedFurniture() {
		confirmSelectedFurniture(null);
	}

	/** As confirmSelectedFurniture, then runs then once the piece is down (a new one once bought). */
	private void confirmSelectedFurniture(final Runnable then) {
		final Furniture f = selectedFurniture;
		if (f == null) {
			return;
		}
		checkPlace();
		if (!couldPlaceFurniture) {
			SoundPlayer.play("dont_allow_putdown");
			return;
		}
		if (designFrom == NEW_FURNITURE_SHOP && f.storageBean.uid == -1L) {
			if (buyingFurniture) {
				return;
			}
			final FurnitureDefBean def = getCurrentUser().getFurnitureDefBean(f.storageBean, isFamilyFurniture());
			client.buyFurniture(isFamilyFurniture(), def, 1, new Callback() {
				@Override
				public void callback(Object o) {
					@SuppressWarnings("unchecked")
					ArrayList<StorageFurniture> list = (ArrayList<StorageFurniture>) o;
					if (list == null || list.size() == 0 || selectedFurniture != f) {
						return;
					}
					StorageFurniture bought = list.get(0);
					bought.useType = f.storageBean.useType;
					bought.tileX = f.storageBean.tileX;
					bought.tileY = f.storageBean.tileY;
					bought.direct = (byte) f.direct;
					f.setFurnitureBean(bought);
					f.setDirection(bought.direct);
					putDown(f, then);
				}

				@Override
				public void callback(int code) {
					if (code != 0) {
						cancelSelectedFurniture();
						setState(STATE_ARRANGE);
					}
				}
			});
			return;
		}
		putDown(f, then);
	}

	private void putDown(Furniture f, Runnable then) {
		Map m = f.map;
		f.setSelected(false);
		f.storageBean.useType = getCurrentUseType();
		f.syncStorageBean();
		m.furnitureManager.updateTile();
		refreshSeats(m, f);
		m.saveDepth();
		if (selectedOrgBean != null && selectedOrgBean != f.storageBean) {
			selectedOrgBean.useType = StorageFurniture.NOT_IN_USE;
		}
		client.setFurnitureMoved(true);
		selectedFurniture = null;
		selectedOrgBean = null;
		adjustStaffLogicPath(false);
		refreshStorageList();
		setState(STATE_ARRANGE);
		SoundPlayer.play("select");
		if (then != null) {
			then.run();
		}
	}

	/** Puts the piece held back where it was picked up, or takes a new one off the map again. */
	private void cancelSelectedFurniture() {
		Furniture f = selectedFurniture;
		if (f == null) {
			return;
		}
		f.setSelected(false);
		Map m = f.map;
		if (designFrom == EXIST_FURNITURE && f != selectedOrgPiece) {
			// a floor, wall or wall decoration moved: the two swapped back
			swapPieces(f, selectedOrgPiece);
			f = selectedOrgPiece;
		}
		if (designFrom == EXIST_FURNITURE) {
			f.setDirection(selectedOrgDirect);
			f.setTile(selectedOrgTile[0], selectedOrgTile[1]);
			f.syncStorageBean();
		} else if (f.type == 11 || f.type == 12 || f.type == 14) {
			if (f.storageBean.uid != -1L) {
				f.storageBean.useType = StorageFurniture.NOT_IN_USE;
			}
			putBackOrg(f);
		} else {
			if (f.storageBean.uid != -1L) {
				f.storageBean.useType = StorageFurniture.NOT_IN_USE;
			}
			m.furnitureManager.removeFurniture(f);
			f.clear();
		}
		m.furnitureManager.updateTile();
		m.saveDepth();
		selectedFurniture = null;
		couldPlaceFurniture = true;
		selectedOrgBean = null;
		refreshStorageList();
		forceSort(true);
	}

	/** The piece that a new floor, wall or wall decoration was laid over, back in its place. */
	private void putBackOrg(Furniture f) {
		if (selectedOrgBean != null) {
			f.setFurnitureBean(selectedOrgBean);
			f.setDirection(selectedOrgDirect);
			if (f.type == 14 && selectedOrgBean.uid == -1L) {
				f.setId(-1);
			}
			f.syncStorageBean();
		}
	}

	/** Two floors, walls or wall decorations change places (their pieces, as a theme's load swaps them). */
	private void swapPieces(Furniture a, Furniture b) {
		if (a.type == 11) {
			a.map.floorManager.swapFloor((Floor) a, (Floor) b);
		} else if (a.type == 12) {
			a.map.wallManager.swapWall((Wall) a, (Wall) b);
		} else {
			a.map.wallManager.swapDecotate((WallDeco) a, (WallDeco) b);
		}
	}

	/** Ends arranging: the changes go to the server, then the café runs again. */
	private void finishArrangement() {
		finishArrangement(isFamilyFurniture() ? STATE_FAMILY_ROOM : STATE_NORMAL);
	}

	/** The changes go to the server, then the screen that follows: the café, or the storage that sells what was stored. */
	private void finishArrangement(final int next) {
		if (selectedFurniture != null) {
			cancelSelectedFurniture();
		}
		final boolean family = isFamilyFurniture();
		if (client.needUpdateArrangement(family)) {
			client.updateCafeArrangement(new Callback() {
				@Override
				public void callback(int code) {
					// the answer comes on the network thread; the screen changes on the render thread
					Gdx.app.postRunnable(() -> {
						adjustStaffLogicPath(true);
						setState(next);
					});
				}
			}, family ? 1 : 0);
		} else {
			setState(next);
		}
	}

	/** Takes a piece off the map into storage. */
	public void takeInFurniture(Furniture f) {
		takeInFurnitureToStorage(f, true);
	}

	/**
	 * Takes a piece off the map: a floor, wall or wall decoration gives way to the default one.
	 * refresh brings the drawing order up to date at once, and the storage after the caller's
	 * other moves; a caller taking many pieces passes false.
	 */
	public void takeInFurnitureToStorage(Furniture f, boolean refresh) {
		if (f == null) {
			return;
		}
		Map m = f.map;
		StorageFurniture sf = f.storageBean;
		if (sf != null && sf.uid != -1L) {
			sf.useType = StorageFurniture.NOT_IN_USE;
		}
		if (f.type == 11) {
			f.setFurnitureBean(m.user.createDefaultFloorStorageBean());
		} else if (f.type == 12) {
			StorageFurniture d = m.user.createDefaultWallStorageBean();
			d.direct = (byte) f.direct;
			f.setFurnitureBean(d);
			f.setDirection(d.direct);
		} else if (f.type == 14) {
			f.setFurnitureBean(m.user.createDefaultWallDecoStorageBean());
			f.setId(-1);
		} else {
			if (f.type == 8 && ((Kitchen) f).myCook != null) {
				// its cook is let go, as SpriteManager.removePerson lets a cook's kitchen go
				((Kitchen) f).myCook.setMyKitchen(null);
				((Kitchen) f).setMyCook(null);
			}
			m.furnitureManager.removeFurniture(f);
			f.clear();
		}
		if (f == selectedFurniture) {
			selectedFurniture = null;
			couldPlaceFurniture = true;
		}
		if (client != null) {
			client.setFurnitureMoved(true);
		}
		if (refresh) {
			m.furnitureManager.updateTile();
			refreshSeats(m, null);
			m.saveDepth();
			// once the caller's other moves are done: a theme's load puts pieces taken in back at once,
			// and moves the tables and chairs it keeps, which are bound again then
			Gdx.app.postRunnable(new Runnable() {
				public void run() {
					refreshSeats(m, null);
					refreshStorageList();
				}
			});
			forceSort(true);
		}
	}

	/**
	 * Binds the chairs and tables again, f's or (f null) all: a customer seated at a chair bound again
	 * is sent off, and his seat freed with his table's dish (resetState), as his leaving would. All are
	 * first let go, as at the café's start: a chair still bound to a table it was moved from would keep
	 * the chair moved there from it.
	 */
	private void refreshSeats(Map m, Furniture f) {
		ArrayList<Chair> freed = new ArrayList<Chair>();
		for (Chair c : m.furnitureManager.chairs) {
			Table t = c.myTable;
			if (c.person != null && (f == null || f == c || f == t)) {
				if (t != null) {
					t.resetState();
				}
				freed.add(c);
			}
			if (f == null && t != null) {
				t.setMyChair(null);
				c.setMyTable(null);
			}
		}
		if (f == null) {
			m.furnitureManager.refreshAllRelations();
		} else {
			m.furnitureManager.refreshRelations(f);
		}
		for (Chair c : freed) {
			c.resetState();
		}
	}

	/**
	 * Drags the piece held to the tile under the world point. A floor goes from tile to tile, a
	 * wall or wall decoration along the walls: one picked up on the map changes places with the
	 * piece it comes to (which takes its place where it was picked up), a new one is laid there
	 * as createNewFurnitureFromStorage lays it, the piece it leaves put back.
	 */
	private void moveSelectedFurnitureTo(float x, float y) {
		Furniture f = selectedFurniture;
		if (f == null) {
			return;
		}
		if (f.type == 11 || f.type == 12 || f.type == 14) {
			Furniture to;
			if (f.type == 11) {
				int[] t = f.map.getTile(x, y);
				to = f.map.floorManager.getFloor(t[0], t[1]);
			} else {
				// a decoration's whole span stays on the wall
				Wall w = f.map.wallManager.getWall(x, f.type == 14 ? f.getTileLength() : 1);
				to = w == null || !w.isVisible() ? null : f.type == 14 ? w.wallDeco : w;
			}
			if (to == null || to == f) {
				return;
			}
			f.setSelected(false);
			if (designFrom == EXIST_FURNITURE) {
				if (f != selectedOrgPiece) {
					swapPieces(f, selectedOrgPiece);
				}
				if (to != selectedOrgPiece) {
					swapPieces(selectedOrgPiece, to);
				}
			} else {
				swapPieces(f, to);
				StorageFurniture under = f.storageBean;
				putBackOrg(f);
				selectedOrgBean = under;
				selectedOrgDirect = to.direct;
			}
			selectedFurniture = to;
			to.setSelected(true);
			checkPlace();
			forceSort(true);
			return;
		}
		int[] t = f.map.getTile(x, y);
		if (t[0] != f.tileX || t[1] != f.tileY) {
			f.setTile(t[0], t[1]);
			checkPlace();
			forceSort(true);
		}
	}

	// ================================================================ the frame

	@Override
	public void logic() {
		if (!loadFinished) {
			return;
		}
		// Dialogs: a dismissed one is dropped, the visible ones step.
		for (int i = 0; i < notifications.size(); i++) {
			AbstractPanel ap = notifications.get(i);
			if (ap.visible) {
				ap.logic();
			}
			if (ap.dismissed) {
				notifications.remove(i);
				ap.clear();
				// the feedback dialog kept for its next opening drops its sprites: the next one is new
				if (ap == feedbackSimpleDialog) {
					feedbackSimpleDialog = null;
				}
				i--;
				setSceneMoveable();
			}
		}
		if (missionManager != null) {
			missionManager.logic();
			startTutorials();
		}
		if (isPaused) {
			return;
		}
		stepLoadingCover();

		// The maps' people wait off the café's screens (the shop, the staff list...), as their
		// running-mode events do: a waiter stepped without them would serve the same dish again.
		UserBean u = getCurrentUser();
		stepEvents(user.events);
		stepEvents(user.globalEvents);
		if (u != user) {
			stepEvents(u.events);
		}
		if (isRunningState()) {
			u.step();
			u.stepStaffRoom();
		}
		if (state == STATE_NORMAL && !visitOthers && user.map.spriteManager.getBusinessmanSum() == 0) {
			client.callMysticShop();
		}
		if (mapType == MAP_FAMILYROOM && user.FAMap != null && isRunningState()) {
			user.stepFamilyRoom();
		}
		for (int i = 0; i < deliveries.size(); i++) {
			DeliveryMan d = deliveries.get(i);
			if (d.cleared) {
				deliveries.remove(i);
				i--;
				continue;
			}
			d.step();
		}
		if (partyTime) {
			feverRemain.subValue(1);
			if (feverRemain.getValue() < 0) {
				feverRemain.setValue(0);
			}
		}
		stepAnimations(animationsNormal);
		stepAnimations(animationsHUD);
		stepAnimations(animationsUI);
		stepAnimations(animations_SR_normal);
		stepAnimations(animations_SR_HUD);
	}

	/**
	 * Steps the timed events, then drops the finished ones: a task acts in the step where its time
	 * is reached. Running-mode events wait off the café.
	 */
	private void stepEvents(ArrayList<DisposableEvent> events) {
		for (int i = 0; i < events.size(); i++) {
			DisposableEvent e = events.get(i);
			if (e != null && e.isRunningModeOnly() && !isRunningState()) {
				continue;
			}
			try {
				if (e != null) {
					e.step();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				e.setFinished(true);
			}
			if ((e == null || e.isFinished()) && i < events.size() && events.get(i) == e) {
				events.remove(i);
				i--;
			}
		}
	}

	/** The tutorial scripts the server still expects, started one by one when they may run. */
	public void setTutorials(ArrayList<String> list) {
		tutorials.clear();
		if (list != null) {
			tutorials.addAll(list);
		}
	}

	private void startTutorials() {
		if (tutorials.size() == 0 || missionManager.isScriptRunning() || visitOthers || state != STATE_NORMAL) {
			return;
		}
		for (int i = 0; i < tutorials.size(); i++) {
			String s = tutorials.get(i);
			if (user.isScriptFinished(s)) {
				tutorials.remove(i);
				i--;
			} else if (missionManager.couldTriggerTutorial(s)) {
				tutorials.remove(i);
				missionManager.startMission(s);
				return;
			}
		}
	}

	// ---------------------------------------------------------------- the world

	@Override
	public void paint(Graphics g, float camX, float camY) {
		if (!loadFinished) {
			return;
		}
		if (state == STATE_FAMILY_WORLD) {
			if (family != null && family.familyMap != null) {
				family.paint(g, camX, camY);
			}
			return;
		}
		Map m = getCurrentMap();
		if (m == null || m.floorManager.floorData == null) {
			return;
		}
		// The background: the street round the café, or the family room's hall.
		if (backgroundId >= 0 && bg.getActionSum() > 0) {
			int a = Math.min(backgroundId, bg.getActionSum() - 1);
			bg.getAction(a).getFrame(0).paintFrame(g, m.getMapOffX(), m.getMapOffY());
		}
		m.floorManager.paint(g);
		drawAnimations_Floor(g, 0, 0);
		if (m.type == MAP_RESTAURANT) {
			m.wallManager.paintStair(g);
		}

		drawNormalLevel(g, m, true, false);
		if (fg.getActionSum() > 0 && m.type == MAP_RESTAURANT) {
			fg.getAction(0).getFrame(0).paintFrame(g, m.getMapOffX(), m.getMapOffY());
		}

		// Names and bubbles, then the effects (a staff's words among them) over everything on the map.
		if (designMode != 0 && !isArrangeState()) {
			for (int i = 0; i < drawList.size(); i++) {
				drawList.get(i).drawName0(g);
			}
			for (int i = 0; i < drawList.size(); i++) {
				drawList.get(i).drawName1(g);
			}
		}
		if (showBubble && !isArrangeState()) {
			for (int i = 0; i < drawList.size(); i++) {
				drawList.get(i).drawBubbles(g);
			}
		}
		ArrayList<BaseBullet> anims = m.type == MAP_STAFFROOM ? animations_SR_normal : animationsNormal;
		for (int i = 0; i < anims.size(); i++) {
			BaseBullet b = anims.get(i);
			if (b != null && !b.dead && !b.filterDraw) {
				b.paint(g, 0, 0);
			}
		}
		if (isArrangeState() && selectedFurniture != null) {
			selectedFurniture.drawSelect(g);
		}
	}

	/**
	 * The standing level of a map: whatever is behind the back walls, the walls (with walls),
	 * the café's furniture and people in depth order, the street in front, and the vehicles and
	 * delivery men; with names the names and bubbles over them.
	 */
	public void drawNormalLevel(Graphics g, Map m, boolean walls, boolean names) {
		sortMap(m);
		Rectangle view = dontDrawOutside && m == getCurrentMap() ? m.getCurrentRectangle() : null;
		boolean own = m == user.map;
		drawObjects(g, m.behindWallObjs, view);
		if (own) {
			for (int i = 0; i < deliveries.size(); i++) {
				if (deliveries.get(i).behindWall) {
					deliveries.get(i).draw(g);
				}
			}
		}
		if (walls) {
			m.wallManager.paint(g);
		}
		drawObjects(g, m.cafeObjs, view);
		drawObjects(g, m.frontWallObjs, view);
		if (m.type == MAP_RESTAURANT) {
			for (int i = 0; i < m.vehicles.size(); i++) {
				m.vehicles.get(i).draw(g);
			}
			// a friend's truck parked at a parking place (GameData.getParkingTruckByParkingPlaceId): its picture there
			UserBean owner = own ? user : visit;
			for (int i = 0; owner != null && i + 24 < bgArea.length && i < owner.gameData.foodTruckParkingPlace.length; i++) {
				com.brivavan.moegirlcafe.bean.FoodTruck parked = owner.gameData.getParkingTruckByParkingPlaceId(i);
				if (parked != null) {
					owner.drawIcon(g, 56, parked.id, bgArea[i + 24].centerX(), bgArea[i + 24].centerY(), 1f);
				}
			}
		}
		if (own) {
			for (int i = 0; i < deliveries.size(); i++) {
				if (!deliveries.get(i).behindWall) {
					deliveries.get(i).draw(g);
				}
			}
		}
		if (names) {
			for (int i = 0; i < drawList.size(); i++) {
				drawList.get(i).drawName0(g);
			}
			for (int i = 0; i < drawList.size(); i++) {
				drawList.get(i).drawName1(g);
			}
			for (int i = 0; i < drawList.size(); i++) {
				drawList.get(i).drawBubbles(g);
			}
		}
	}

	/**
	 * Orders the people and furniture of a map for drawing. The full sort runs when asked for or
	 * when something changed tile; in between the order is kept.
	 */
	private Map sortedMap;

	private void sortMap(Map m) {
		boolean force = sortedMap != m;
		if (m.type == MAP_RESTAURANT) {
			force |= forceSortRestaurant;
			forceSortRestaurant = false;
		} else if (m.type == MAP_STAFFROOM) {
			force |= forceSortStaffRoom;
			forceSortStaffRoom = false;
		} else {
			force |= forceSortFamilyRoom;
			forceSortFamilyRoom = false;
		}
		ArrayList<CObject> all = new ArrayList<CObject>();
		ArrayList<com.brivavan.restaurant.map.obj.furniture.Furniture> blocks = m.furnitureManager.blocks;
		for (int i = 0; i < blocks.size(); i++) {
			CObject o = blocks.get(i);
			if (o.type == 11 || o.type == 12) {
				continue;
			}
			force |= o.tileChanged;
			all.add(o);
		}
		ArrayList<CPerson> persons = m.spriteManager.personList;
		for (int i = 0; i < persons.size(); i++) {
			CObject o = persons.get(i);
			force |= o.tileChanged;
			all.add(o);
		}
		if (!force && all.size() == drawList.size()) {
			return;
		}
		sortedMap = m;
		for (int i = 0; i < all.size(); i++) {
			all.get(i).tileChanged = false;
		}
		drawList = MapUtils.sortAllItem(all);
		m.behindWallObjs.clear();
		m.cafeObjs.clear();
		m.frontWallObjs.clear();
		for (int i = 0; i < drawList.size(); i++) {
			CObject o = drawList.get(i);
			int layer;
			if (m.type == MAP_RESTAURANT && m.inBehindWallArea(o.btmTileX - 1, o.btmTileY - 1)) {
				layer = Map.BEHIND;
				m.behindWallObjs.add(o);
			} else if (m.type == MAP_RESTAURANT && m.inFrontWallArea(o.btmTileX - 1, o.btmTileY - 1)) {
				layer = Map.FRONT;
				m.frontWallObjs.add(o);
			} else {
				layer = Map.INCAFE;
				m.cafeObjs.add(o);
			}
			o.setLayer(layer);
		}
	}

	private void drawObjects(Graphics g, ArrayList<CObject> list, Rectangle view) {
		for (int i = 0; i < list.size(); i++) {
			CObject o = list.get(i);
			if (!o.isVisible() || o.cleared) {
				continue;
			}
			if (view != null && (o.x < view.x - 300 || o.x > view.x + view.width + 300 || o.y < view.y - 100
					|| o.y > view.y + view.height + 500)) {
				continue;
			}
			if (hideObjsBedindWall && o.behindWall()) {
				continue;
			}
			o.draw(g);
		}
	}

	// ---------------------------------------------------------------- the HUD

	@Override
	public void paintHUD(Graphics g) {
		if (!loadFinished) {
			return;
		}
		NotifyMessageReset();
		switch (state) {
		case STATE_NORMAL:
		case STATE_VISIT:
		case STATE_SELECT_CONTAINER:
			paintCafeHUD(g);
			break;
		case STATE_FAMILY_ROOM:
			paintCafeHUD(g);
			break;
		case STATE_STAFF:
			paintStaffScreen(g);
			break;
		case STATE_SHOP:
			paintTabScreen(g, shopTab, shopVTab, shopLists);
			break;
		case STATE_STORAGE:
			paintTabScreen(g, storageTab, storageVTab, storageLists);
			// the themes are the café's arrangements
			if (!familyScreens) {
				paintPanelButton(g, panelButton(sideColumn(), 1), Lan.storage[22][0]);
				paintPanelButton(g, panelButton(sideColumn(), 0), Lan.storage[22][1]);
			}
			break;
		case STATE_DISH:
			paintDishScreen(g);
			break;
		case STATE_MESSAGE:
			paintPanel(g);
			messageBoard().paint(g, 0, 0);
			break;
		case STATE_DISH_SELECT:
			paintPanel(g);
			dishSelectTab.paint(g, 0, 0);
			dishSelectList[Math.max(0, Math.min(dishSelectTab.currTab0, dishSelectList.length - 1))].paint(g, 0, 0);
			break;
		case STATE_DRESS:
			paintDressScreen(g);
			break;
		case STATE_COMBINE:
			paintCombineScreen(g);
			break;
		case STATE_SHOT:
			paintShotScreen(g);
			break;
		case STATE_ROLL:
			paintRollScreen(g);
			break;
		case STATE_THEME:
			paintPanel(g);
			if (themeList != null) {
				themeList.paint(g, 0, 0);
			}
			break;
		case STATE_COLLECTION:
			paintPanel(g);
			if (selectedCollection != null) {
				drawStaffCardFav(g, selectedCollection.id, selectedCollection.star, 0, selectedCollection.special, 0,
						screenArea[2].centerX(), screenArea[2].centerY(), 1.5f,
						false, 0);
			}
			break;
		case STATE_ARRANGE:
		case STATE_ARRANGE_SELECTED:
			paintArrangeHUD(g);
			break;
		default:
			break;
		}
		paintMenus(g);
		paintAnimations(mapType == MAP_STAFFROOM ? animations_SR_HUD : animationsHUD, g, 0, 0);
		if (showDanmu && !hideDanmuByDialog && danmuManager != null && (state == STATE_NORMAL || state == STATE_VISIT)) {
			danmuManager.paint(g);
		}
		paintNotifications(g);
		paintAnimations(animationsUI, g, 0, 0);
		if (missionManager != null) {
			missionManager.paintHUD(g);
		}
		paintLoadingCover(g);
	}

	/** The banners advance one at a time; each frame lets the next one move. */
	private void NotifyMessageReset() {
		com.brivavan.restaurant.ui.dialog.NotifyMessage.moved = false;
		com.brivavan.restaurant.ui.dialog.AchievementMessage.moved = false;
		com.brivavan.restaurant.ui.dialog.ServerNotice.moved = false;
		com.brivavan.restaurant.ui.dialog.ChatMessage.moved = false;
	}

	/**
	 * The visible dialogs in list order, each begun in opaque white (the notices draw their words in
	 * the colour they find); one that blocks keeps the map from being dragged.
	 */
	private void paintNotifications(Graphics g) {
		g.setColor(0xffffff);
		g.setAlpha(1f);
		for (int i = 0; i < notifications.size(); i++) {
			AbstractPanel ap = notifications.get(i);
			if (ap.visible) {
				ap.paint(g, 0, 0);
				g.setColor(0xffffff);
				g.setAlpha(1f);
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}
	}

	private void paintMenus(Graphics g) {
		MainBottomMenu[] menus = { businessEnterMenu, businessContentMenu, staffEnterMenu, staffContentMenu, kitchenMenu,
				staffMenu, staffActionMenu, backMenu, designSelectGroup, designMoveGroup, friendMenu, familyRequestMenu,
				familyUpgradeMenu, rightMenuOwn, rightMenuFriend, rightMenuFriend2, rightMenuDeveloper, activityMenu, inputMenu,
				mapSwitchMenu, familyActivityMenu, visitNextMenu, visitNextFamilyMenu };
		for (int i = 0; i < menus.length; i++) {
			// the next-friend bar reads the friend visited: drawn only while visiting (comeBack
			// drops the friend as the bar starts sliding out)
			if (menus[i] != null && (menus[i] != visitNextMenu || visitOthers)) {
				menus[i].paint(g, 0, 0);
			}
		}
		if (masterMenu != null && state == STATE_NORMAL && user.getRestaurantLevel() >= 10) {
			masterMenu.paint(g, 0, 0);
		}
		if (iconMenuStaff != null) {
			iconMenuStaff.paint(g, 0, 0);
		}
		if (iconMenuDish != null) {
			iconMenuDish.paint(g, 0, 0);
		}
	}

	/**
	 * The café's HUD: the player's level, experience and party bar on the left, the money on top;
	 * while visiting, the friend's name and level instead.
	 */
	private void paintCafeHUD(Graphics g) {
		UserBean u = getCurrentUser();
		CollisionArea[] left = visitOthers ? mainuiLeftTop1 : mainuiLeftTop0;
		mainui.getAction(1).getFrame(visitOthers ? 2 : 1).paint(g);
		// The player's (or friend's) avatar, name and level.
		Avatar av = u.getAvatar(0);
		if (av != null && av.getImage() != null) {
			g.drawImage(av.getImage(), left[0].centerX(), left[0].centerY(), left[0].width, left[0].height, 3);
		}
		font.setSize(24);
		font.drawBorderedStringWidth(g, u.getNickName(), left[1].x, left[1].centerY(), Graphics.LEFT | Graphics.VCENTER, 0x5A3A1A,
				0xffffff, 2);
		whiteFont.drawString(g, "" + u.getRestaurantLevel(), left[2].centerX(), left[2].centerY(), 3, 1f);
		if (!visitOthers) {
			// Experience towards the next level, and the fever that starts a party.
			drawBar(g, left[4], u.getRestaurantLevelPercent() / 100f, 0);
			float fever = partyTime ? feverRemain.getValue() / (float) FEVER_FRAMES : u.getFeverProgress() / (float) FEVER_FULL;
			drawBar(g, left[3], Math.min(1f, fever), 1);
			if (!partyTime && u.getFeverProgress() >= FEVER_FULL) {
				mainui.getAction(0).getFrame(2).paintFrame(g, left[3].right(), left[3].centerY(), Global.MAIN_LOOP_N % 20 < 10 ? 1f : 1.1f);
			}
			// Money, friendship and popularity.
			mainui.getAction(1).getFrame(0).paint(g);
			whiteFont.drawString(g, "" + u.getGp(), mainuiTop0[5].centerX(), mainuiTop0[5].centerY(), 3, 0.8f);
			whiteFont.drawString(g, "" + u.getFriendshipValue(), mainuiTop0[6].centerX(), mainuiTop0[6].centerY(), 3, 0.8f);
			whiteFont.drawString(g, "" + u.getCoins(), mainuiTop0[7].centerX(), mainuiTop0[7].centerY(), 3, 0.8f);
			whiteFont.drawString(g, "" + u.getCrystals(), mainuiTop0[8].centerX(), mainuiTop0[8].centerY(), 3, 0.8f);
			vipFont.drawString(g, "" + u.getVipLevel(), left[5].centerX(), left[5].centerY(), 3, 0.8f);
		} else {
			font.setSize(22);
			font.drawBorderedStringWidth(g, u.gameData.userData.cafe_name, left[3].x, left[3].centerY(),
					Graphics.LEFT | Graphics.VCENTER, 0x5A3A1A, 0xffffff, 2);
		}
	}

	/** A bar frame of mainui action 0 filled to the fraction, type 0 experience, 1 fever. */
	private void drawBar(Graphics g, CollisionArea a, float fraction, int type) {
		mainui.getAction(0).getFrame(0).paintNinePatch(g, a.centerX(), a.centerY(), a.width, a.height);
		if (fraction > 0) {
			g.setClipF(a.x, a.y, a.width * Math.min(1f, fraction), a.height);
			mainui.getAction(0).getFrame(1 + type * 2).paintNinePatch(g, a.centerX(), a.centerY(), a.width, a.height);
			g.clipBack();
		}
	}

	/** The frame of a full-screen panel: the backdrop and the title bar. */
	private void paintPanel(Graphics g) {
		g.setColor(0x000000, 0.5f);
		g.fillRect(0, 0, Global.HUDWidth, Global.HUDHeight);
		g.setColor(0xffffff);
		dialog.getAction(1).getFrame(2).paintNinePatch(g, screenArea[0]);
	}

	private void paintTabScreen(Graphics g, HTab tab, VTab[] vtab, List[][] lists) {
		paintPanel(g);
		int t = Math.max(0, Math.min(tab.currTab0, lists.length - 1));
		tab.paint(g, 0, 0);
		vtab[t].paint(g, 0, 0);
		int v = Math.max(0, Math.min(vtab[t].currTab1, lists[t].length - 1));
		lists[t][v].paint(g, 0, 0);
	}

	private void paintStaffScreen(Graphics g) {
		paintPanel(g);
		staffTab.paint(g, 0, 0);
		staffList.paint(g, 0, 0);
		if (selectedStaffBean != null) {
			StaffBean sb = selectedStaffBean;
			float cx = staffContentArea[1].centerX(), cy = staffContentArea[1].centerY();
			drawStaffCardNormal(g, sb.getUserStaff(), true, cx, cy, 1f, sb.getWorkTypeOnShow());
			// her name above the card (the card's badge is her job), her stats below it
			font.setSize(28);
			font.drawBorderedStringWidth(g, sb.getName(), cx, cy - 110, 3, 0x5A3A1A, 0xffffff, 2);
			font.setSize(24);
			String[] stats = { Lan.staff[5][0] + "  " + sb.getSpeed(), Lan.staff[5][1] + "  " + sb.getCook(),
					Lan.staff[5][2] + "  " + sb.getCharm(), Lan.itemName[4] + "  " + (int) sb.getEnergy() + "/" + sb.getEnergyLimit() };
			for (int i = 0; i < stats.length; i++) {
				font.drawBorderedStringWidth(g, stats[i], cx, cy + 100 + 34 * i, 3, 0x5A3A1A, 0xffffff, 2);
			}
			// a skill to change only at five stars (UserStaff.getGiftSkill), as ChangeSkillDialog shows it
			if (sb.getGiftSkill() > 0) {
				paintPanelButton(g, panelButton(staffContentArea[1], 0), Lan.staff[18][0]);
			}
		}
	}

	private void paintDishScreen(Graphics g) {
		paintPanel(g);
		dishResearchTab.paint(g, 0, 0);
		int t = Math.max(0, Math.min(dishResearchTab.currTab0, dishResearchList.length - 1));
		dishResearchList[t].paint(g, 0, 0);
	}

	private void paintDressScreen(Graphics g) {
		paintPanel(g);
		dressTab.paint(g, 0, 0);
		int t = Math.max(0, Math.min(dressTab.currTab0, dressLists.length - 1));
		dressLists[t].paint(g, 0, 0);
		if (selectedStaffBean != null) {
			if (selectedCloth != -1) {
				// the list's pick (type 3 clothes, 4 headwear, 5 facewear) tried on
				preview[selectedType - 1] = selectedCloth;
				paintPanelButton(g, panelButton(sideColumn(), 0), Lan.shop[20][0]);
			}
			applyPreview(dressBody, selectedStaffBean);
			dressBody.playAction();
			dressBody.paint(g, staffContentArea[1].centerX(), staffContentArea[1].bottom());
		}
	}

	private void paintCombineScreen(Graphics g) {
		paintPanel(g);
		if (selectedStaffBean != null) {
			drawStaffCardNormal(g, selectedStaffBean.getUserStaff(), true, combineArea[0].centerX(), combineArea[0].centerY(), 1f,
					selectedStaffBean.getWorkTypeOnShow());
			for (int i = 0; i < food.size() && i + 1 < combineContentArea0.length; i++) {
				Object o = food.get(i);
				if (o instanceof StaffBean && (i >= showFoodCard.length || showFoodCard[i] || !combineStarted)) {
					drawStaffCardNormal(g, ((StaffBean) o).getUserStaff(), false, combineContentArea0[i + 1].centerX(),
							combineContentArea0[i + 1].centerY(), 0.6f, -1);
				}
			}
			paintPanelButton(g, panelButton(combineArea[0], 1), Lan.storage[15][3]);
			paintPanelButton(g, panelButton(combineArea[0], 0), Lan.storage[15][0]);
		}
	}

	/** A button of a full-screen panel, the i-th from the bottom of the panel's area. */
	private CollisionArea panelButton(CollisionArea panel, int i) {
		return new CollisionArea(panel.centerX() - 95, panel.bottom() - 60 * (i + 1), 190, 50);
	}

	/** The panel's column left of its list. */
	private CollisionArea sideColumn() {
		return new CollisionArea(screenArea[0].x, screenArea[2].y, screenArea[2].x - screenArea[0].x, screenArea[2].height);
	}

	private void paintPanelButton(Graphics g, CollisionArea a, String label) {
		button.getAction(3).getFrame(0).paintFrame(g, a);
		font.setSize(24);
		font.drawBorderedStringWidth(g, label, a.centerX(), a.centerY() - 5, 3, 0x138200, 0xffffff, 2);
	}

	private void paintShotScreen(Graphics g) {
		g.setColor(0x000000, 0.7f);
		g.fillRect(0, 0, Global.HUDWidth, Global.HUDHeight);
		g.setColor(0xffffff);
		if (screenshot != null) {
			g.draw(screenshot, shotArea[0].x, shotArea[0].y, shotArea[0].width, shotArea[0].height);
		}
		font.setSize(24);
		font.drawStringMulti(g, userMsgs, shotArea[1].x, shotArea[1].y, Graphics.LEFT | Graphics.TOP, 0xffffff, shotArea[1].width);
		// share, back, save, Facebook
		for (int i = 2; i < shotArea.length && i < 6; i++) {
			paintPanelButton(g, shotArea[i], Lan.shot[0][i - 2]);
		}
	}

	private void paintRollScreen(Graphics g) {
		paintPanel(g);
		roll.getAction(1).getFrame(rollMainType).paint(g);
		for (int i = 0; i < rollTypeArea.length && i < 3; i++) {
			roll.getAction(2).getFrame(i == rollMainType ? 1 : 0).paintFrame(g, rollTypeArea[i]);
		}
		font.setSize(28);
		for (int i = 0; i < rollArea.length && i < 2; i++) {
			button.getAction(3).getFrame(0).paintNinePatch(g, rollArea[i]);
			// the name of the roll the button buys (its StarChance row)
			font.drawBorderedStringWidth(g, com.brivavan.moegirlcafe.cache.cfg.loader.StarChance.datas.get(rollMainType * 2 + i).Name[Lan.TYPE],
					rollArea[i].centerX(), rollArea[i].centerY() - 8, 3, 0x138200, 0xffffff, 2);
		}
	}

	/** Arranging: the buttons round the piece held (UI_Buttons action 139, one frame a type), on the HUD where the piece shows. */
	private void paintArrangeHUD(Graphics g) {
		if (state != STATE_ARRANGE_SELECTED || selectedFurniture == null) {
			return;
		}
		int[] types = getDesignButtons(selectedFurniture);
		float[][] dv = getDesignButtonOffsets(selectedFurniture);
		Vector2 pos = StageApplicationAdapter.instance.convertPt2HUD(selectedFurniture.x, selectedFurniture.y);
		float hudScale = StageApplicationAdapter.instance.scale;
		for (int i = 0; i < types.length && i < dv.length; i++) {
			if (types[i] < 0) {
				continue;
			}
			boolean enabled = designButtonEnabled(i, types[i]);
			if (!enabled) {
				g.setAlpha(0.4f);
			}
			button.getAction(139).getFrame(types[i]).paintFrame(g, pos.x + dv[i][0] * hudScale, pos.y + dv[i][1] * hudScale,
					designButtonPressed == i ? 0.9f * buttonScale : buttonScale);
			g.setAlpha(1f);
		}
	}

	/**
	 * The button type in each slot round the piece held: 0 move, 1 confirm, 2 cancel, 3 fill the
	 * whole floor or every wall with it, 4 buy one more, 5 rotate, 6 back to storage; -1 none.
	 */
	private int[] getDesignButtons(Furniture f) {
		int type = f.type;
		if (designFrom == NEW_FURNITURE_SHOP) {
			if (type == 11) {
				return new int[] { 0, 1, 2, -1, 3, 4, -1, -1 };
			} else if (type == 10) {
				return new int[] { -1, 1, 2, -1, -1, -1, -1, -1 };
			} else if (type == 12) {
				return new int[] { 0, 1, 2, -1, 3, 4, -1, -1 };
			} else if (type == 14) {
				return new int[] { 0, 1, 2, 4, -1, -1, -1, -1 };
			}
			return new int[] { 0, 1, 2, 5, -1, -1, -1, -1 };
		} else if (designFrom == NEW_FURNITURE_STORAGE) {
			if (type == 11) {
				return new int[] { 0, 1, 2, -1, -1, -1, 3, 6 };
			} else if (type == 10) {
				return new int[] { -1, 1, 2, 6, -1, -1, -1, -1 };
			} else if (type == 12) {
				return new int[] { 0, 1, 2, -1, -1, -1, 3, 6 };
			} else if (type == 14) {
				return new int[] { 0, 1, 2, -1, -1, -1, 4, 6 };
			}
			return new int[] { 0, 1, 2, -1, -1, -1, 5, 6 };
		}
		if (type == 11) {
			return new int[] { 0, 1, 2, 3, 4, 6, -1, -1 };
		} else if (type == 10) {
			return new int[] { -1, 1, 2, 6, -1, -1, -1, -1 };
		} else if (type == 12) {
			return new int[] { 0, 1, 2, -1, -1, -1, 3, 6 };
		} else if (type == 14) {
			return new int[] { 0, 1, 2, -1, -1, -1, 4, 6 };
		}
		return new int[] { 0, 1, 2, 4, 5, 6, -1, -1 };
	}

	/** A piece that does not fit can only be cancelled or moved on. */
	private boolean designButtonEnabled(int slot, int type) {
		return couldPlaceFurniture || (type != 1 && type != 3 && type != 4);
	}

	/** Where the button slots sit round the piece, in HUD units before the map's zoom. */
	private float[][] getDesignButtonOffsets(Furniture f) {
		float hudScale = StageApplicationAdapter.instance.scale;
		float bs = buttonScale / hudScale;
		float height = (f.height < 80 ? 80 : f.height);
		float[][] dv = new float[][] { { 0, 80 * bs }, { 120 * bs, 0 }, { -120 * bs, 0 }, { 0, -(120 + height * hudScale) * bs },
				{ 120 * bs, -(80 + height * hudScale) * bs }, { -120 * bs, -(80 + height * hudScale) * bs },
				{ 80 * bs, -(80 + height * hudScale) * bs }, { -80 * bs, -(80 + height * hudScale) * bs } };
		if (f.type == 12 || f.type == 14) {
			for (int i = 0; i < dv.length; i++) {
				if (f.direct == 2) {
					dv[i][0] -= 30;
				} else if (f.direct == 1) {
					dv[i][0] += 30;
				}
			}
		}
		return dv;
	}

	/** The slot of the design button under the HUD point, or -1. */
	private int getDesignButtonAt(float x, float y) {
		if (selectedFurniture == null) {
			return -1;
		}
		int[] types = getDesignButtons(selectedFurniture);
		float[][] dv = getDesignButtonOffsets(selectedFurniture);
		Vector2 pos = StageApplicationAdapter.instance.convertPt2HUD(selectedFurniture.x, selectedFurniture.y);
		float hudScale = StageApplicationAdapter.instance.scale;
		for (int i = 0; i < types.length && i < dv.length; i++) {
			if (types[i] >= 0 && Tool.getDistance(x, y, pos.x + dv[i][0] * hudScale, pos.y + dv[i][1] * hudScale) < buttonRadius) {
				return i;
			}
		}
		return -1;
	}

	// ---------------------------------------------------------------- the cloud cover

	/**
	 * Covers the screen, then runs the callback once it is fully covered (there the map can be
	 * swapped); hideLoading lifts the cover again.
	 */
	public void showLoading(Callback callback) {
		loadingCallback = callback;
		visitLoading = true;
		if (loadingCover >= LOADING_COVER_FRAMES) {
			// the callback builds the map: on the render thread, as a network answer (the family
			// hall's data) may come while the cover is still up
			Gdx.app.postRunnable(this::runLoadingCallback);
		}
	}

	public void hideLoading() {
		visitLoading = false;
		if (backCallback != null) {
			final Callback c = backCallback;
			backCallback = null;
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					c.callback(0);
				}
			});
		}
	}

	private void runLoadingCallback() {
		Callback c = loadingCallback;
		loadingCallback = null;
		if (c != null) {
			try {
				c.callback(0);
			} catch (Exception e) {
				e.printStackTrace();
				visitLoading = false;
			}
		}
	}

	private void stepLoadingCover() {
		if (visitLoading) {
			if (loadingCover < LOADING_COVER_FRAMES) {
				loadingCover++;
				if (loadingCover == LOADING_COVER_FRAMES) {
					runLoadingCallback();
				}
			}
		} else if (loadingCover > 0) {
			loadingCover--;
		}
	}

	private void paintLoadingCover(Graphics g) {
		if (loadingCover <= 0) {
			return;
		}
		float a = loadingCover / (float) LOADING_COVER_FRAMES;
		g.setColor(0xf4efe2, a);
		g.fillRect(0, 0, Global.HUDWidth, Global.HUDHeight);
		g.setColor(0xffffff);
		if (loadingCover >= LOADING_COVER_FRAMES) {
			bubble.getAction(3).getFrame(0).paintFrame(g, Global.halfHUDW, Global.halfHUDH, (Global.MAIN_LOOP_N / 3) * 45, true, 1, 1);
		}
	}

	// ================================================================ input

	/** The HUD layers that can take a touch, top first. */
	private MainBottomMenu[] getMenus() {
		return new MainBottomMenu[] { visitNextFamilyMenu, visitNextMenu, mapSwitchMenu, familyActivityMenu, inputMenu, activityMenu, rightMenuDeveloper, rightMenuFriend2, rightMenuFriend, rightMenuOwn,
				familyUpgradeMenu, familyRequestMenu, friendMenu, masterMenu, designMoveGroup, designSelectGroup, backMenu,
				staffActionMenu, staffMenu, kitchenMenu, staffContentMenu, staffEnterMenu, businessContentMenu, businessEnterMenu };
	}

	/** The full-screen panel of the state takes every touch that reaches it. */
	private boolean isScreenState() {
		switch (state) {
		case STATE_STAFF:
		case STATE_SHOP:
		case STATE_STORAGE:
		case STATE_DISH:
		case STATE_DISH_SELECT:
		case STATE_DRESS:
		case STATE_COMBINE:
		case STATE_SHOT:
		case STATE_ROLL:
		case STATE_THEME:
		case STATE_COLLECTION:
		case STATE_MESSAGE:
			return true;
		default:
			// explore's screen shows over the café's, with its menus put away
			return exploreDialog != null && exploreDialog.isVisible();
		}
	}

	private AbstractPanel pressedPanel;
	private int pressedWidget = -1;
	private List pressedList;

	@Override
	public void HUDPointerPressed(float x, float y, int pointer) {
		if (!loadFinished || pointer > 0) {
			return;
		}
		pressTime = System.currentTimeMillis();
		HUDHandled = true;
		HUDPressed = true;
		pressedMenu = null;
		pressedPanel = null;
		pressedList = null;
		pressedWidget = -1;
		designButtonPressed = -1;
		if (loadingCover > 0) {
			return;
		}
		if (missionManager != null && missionManager.HUDPointerPressed(x, y)) {
			return;
		}
		// a dialog already fading out takes no touch: the one under it gets it (the wheel's CLOSE right after its reward's OK)
		for (int i = notifications.size() - 1; i > -1; i--) {
			AbstractPanel ap = notifications.get(i);
			if (ap.visible && !ap.isHiding() && ap.pointerPressed(x, y)) {
				pressedPanel = ap;
				return;
			}
		}
		if (getBlockingPanel() != null) {
			return;
		}
		MainBottomMenu[] menus = getMenus();
		for (int i = 0; i < menus.length; i++) {
			MainBottomMenu m = menus[i];
			if (m != null && m.isShown() && m.pointerPressed(x - Global.halfHUDW, y - Global.halfHUDH)) {
				pressedMenu = m;
				return;
			}
		}
		if (iconMenuStaff != null && iconMenuStaff.checkSelectedMenu(x - Global.halfHUDW, y - Global.halfHUDH, false)) {
			return;
		}
		if (iconMenuDish != null && iconMenuDish.checkSelectedMenu(x - Global.halfHUDW, y - Global.halfHUDH, false)) {
			return;
		}
		if (isScreenState()) {
			screenPressed(x, y);
			return;
		}
		if (state == STATE_ARRANGE_SELECTED) {
			designButtonPressed = getDesignButtonAt(x, y);
			if (designButtonPressed >= 0) {
				SoundPlayer.play("btn_bubble2");
				return;
			}
		}
		if ((state == STATE_NORMAL || state == STATE_FAMILY_ROOM) && !visitOthers) {
			pressedWidget = hudWidgetAt(x, y);
			if (pressedWidget >= 0) {
				return;
			}
		}
		// Nothing on the HUD: the map gets the touch. The mission column, offered every press, turns the
		// map's drag off at each (MissionMenu.pointerPressed): a press off its buttons and list drags the
		// map unless a panel blocks it.
		HUDHandled = false;
		CollisionArea[] column = missionMenu == null ? null : missionMenu.iconListArea;
		if (column != null && !column[0].contains(x, y) && !column[1].contains(x, y) && !column[2].contains(x, y)) {
			setSceneMoveable();
		}
	}

	@Override
	public void HUDPointerDragged(float x, float y, int pointer) {
		if (!loadFinished || pointer > 0) {
			return;
		}
		if (missionManager != null && missionManager.HUDPointerDragged(x, y)) {
			return;
		}
		if (pressedPanel != null) {
			if (pressedPanel.visible) {
				pressedPanel.pointerDragged(x, y);
			}
			return;
		}
		for (int i = notifications.size() - 1; i > -1; i--) {
			AbstractPanel ap = notifications.get(i);
			if (ap.visible && ap.pointerDragged(x, y)) {
				return;
			}
		}
		if (pressedMenu != null) {
			pressedMenu.pointerDragged(x - Global.halfHUDW, y - Global.halfHUDH);
			return;
		}
		if (pressedList != null) {
			pressedList.pointerDragged(x, y);
		}
	}

	@Override
	public void HUDPointerReleased(float x, float y, int pointer) {
		if (!loadFinished || pointer > 0) {
			return;
		}
		HUDPressed = false;
		if (loadingCover > 0) {
			return;
		}
		if (missionManager != null && missionManager.HUDPointerReleased(x, y)) {
			clearPress();
			return;
		}
		// the list as it stood at the touch: a dialog that a release adds again (the connecting one)
		// shifts the others, and one that lets touches through (explore's) would take it twice
		AbstractPanel[] shown = notifications.toArray(new AbstractPanel[0]);
		for (int i = shown.length - 1; i > -1; i--) {
			AbstractPanel ap = shown[i];
			if (ap.visible && !ap.isHiding() && ap.pointerReleased(x, y)) {
				clearPress();
				return;
			}
		}
		if (pressedPanel != null || getBlockingPanel() != null) {
			clearPress();
			return;
		}
		if (pressedMenu != null) {
			MainBottomMenu m = pressedMenu;
			clearPress();
			m.pointerReleased(x - Global.halfHUDW, y - Global.halfHUDH);
			return;
		}
		if (iconMenuStaff != null && iconMenuStaff.checkSelectedMenu(x - Global.halfHUDW, y - Global.halfHUDH, true)) {
			clearPress();
			return;
		}
		if (iconMenuDish != null && iconMenuDish.checkSelectedMenu(x - Global.halfHUDW, y - Global.halfHUDH, true)) {
			clearPress();
			return;
		}
		if (isScreenState()) {
			screenReleased(x, y);
			clearPress();
			return;
		}
		if (state == STATE_ARRANGE_SELECTED && designButtonPressed >= 0) {
			int slot = designButtonPressed;
			clearPress();
			if (getDesignButtonAt(x, y) == slot && selectedFurniture != null) {
				onDesignButton(getDesignButtons(selectedFurniture)[slot]);
			}
			return;
		}
		if (pressedWidget >= 0 && hudWidgetAt(x, y) == pressedWidget) {
			int w = pressedWidget;
			clearPress();
			onHudWidget(w);
			return;
		}
		clearPress();
	}

	private void clearPress() {
		pressedWidget = -1;
		pressedMenu = null;
		pressedPanel = null;
		pressedList = null;
		designButtonPressed = -1;
	}

	/**
	 * The café HUD's own buttons: 0 the party bar, 1 coins, 2 crystals, 3 the player's avatar, 4
	 * the VIP level, 5 the name, 6 the level.
	 */
	private int hudWidgetAt(float x, float y) {
		if (mainuiLeftTop0 == null) {
			return -1;
		}
		if (mainuiLeftTop0[3].contains(x, y)) {
			return 0;
		}
		if (mainuiTop0[7].contains(x, y)) {
			return 1;
		}
		if (mainuiTop0[8].contains(x, y)) {
			return 2;
		}
		if (mainuiLeftTop0[0].contains(x, y)) {
			return 3;
		}
		if (mainuiLeftTop0[5].contains(x, y)) {
			return 4;
		}
		if (mainuiLeftTop0[1].contains(x, y)) {
			return 5;
		}
		if (mainuiLeftTop0[2].contains(x, y)) {
			return 6;
		}
		return -1;
	}

	private void onHudWidget(int w) {
		setActionTriggered();
		if (w == 0) {
			startParty();
		} else if (w == 1) {
			showCoinsDialog();
		} else if (w == 2) {
			showCrystalsDialog();
		} else if (w == 3) {
			// the main avatar, the one the card shows (a reference of its own: the dialog clears it)
			Avatar a = Avatar.getAvatar(user.getUserId(), 0, user.getUserData().last_modify_avatar_time, 0, 1, true);
			addNotification(new com.brivavan.restaurant.ui.dialog.AvatarDialog(this).setData(a, 0, true));
		} else if (w == 4 && user.getVipLevel() > 0) {
			addNotification(new com.brivavan.restaurant.ui.dialog.VIPDialog(this, user.getVipLevel()));
		} else if (w == 4) {
			// no VIP level yet: the top-up, where VIP exp is earned
			showCrystalsDialog();
		} else if (w == 5) {
			com.brivavan.restaurant.ui.dialog.SetProfileDialog d = new com.brivavan.restaurant.ui.dialog.SetProfileDialog(this);
			d.setData(user.getUserId());
			addNotification(d);
		} else if (w == 6) {
			addNotification(new com.brivavan.restaurant.ui.dialog.ExtraSettingsDialog(this));
		}
	}

	/** A press on a full-screen panel: its tabs, then its list. */
	private void screenPressed(float x, float y) {
		switch (state) {
		case STATE_STAFF:
			if (!staffTab.pointerPressed(x, y)) {
				pressList(staffList, x, y);
			}
			break;
		case STATE_SHOP:
			tabScreenPressed(shopTab, shopVTab, shopLists, x, y);
			break;
		case STATE_STORAGE:
			tabScreenPressed(storageTab, storageVTab, storageLists, x, y);
			break;
		case STATE_DISH:
			if (!dishResearchTab.pointerPressed(x, y)) {
				pressList(dishResearchList[Math.max(0, Math.min(dishResearchTab.currTab0, dishResearchList.length - 1))], x, y);
			}
			break;
		case STATE_DISH_SELECT:
			if (!dishSelectTab.pointerPressed(x, y)) {
				pressList(dishSelectList[Math.max(0, Math.min(dishSelectTab.currTab0, dishSelectList.length - 1))], x, y);
			}
			break;
		case STATE_DRESS:
			if (!dressTab.pointerPressed(x, y)) {
				pressList(dressLists[Math.max(0, Math.min(dressTab.currTab0, dressLists.length - 1))], x, y);
			}
			break;
		case STATE_THEME:
			pressList(themeList, x, y);
			break;
		case STATE_MESSAGE:
			pressList(messageBoard(), x, y);
			break;
		default:
			break;
		}
	}

	private void tabScreenPressed(HTab tab, VTab[] vtab, List[][] lists, float x, float y) {
		if (tab.pointerPressed(x, y)) {
			return;
		}
		int t = Math.max(0, Math.min(tab.currTab0, lists.length - 1));
		if (vtab[t].pointerPressed(x, y)) {
			return;
		}
		int v = Math.max(0, Math.min(vtab[t].currTab1, lists[t].length - 1));
		pressList(lists[t][v], x, y);
	}

	private void pressList(List l, float x, float y) {
		if (l != null && x >= l.bounds.x && x <= l.bounds.right() && y >= l.bounds.y && y <= l.bounds.bottom()) {
			pressedList = l;
			l.pointerPressed(x, y);
		}
	}

	private void screenReleased(float x, float y) {
		if (pressedList != null) {
			pressedList.pointerReleased(x, y);
			return;
		}
		switch (state) {
		case STATE_STAFF:
			staffTab.pointerReleased(x, y);
			if (selectedStaffBean != null && selectedStaffBean.getGiftSkill() > 0 && panelButton(staffContentArea[1], 0).contains(x, y)) {
				com.brivavan.restaurant.ui.dialog.ChangeSkillDialog d = new com.brivavan.restaurant.ui.dialog.ChangeSkillDialog(this);
				d.setStaff(selectedStaffBean);
				addNotification(d);
			}
			break;
		case STATE_SHOP:
			shopTab.pointerReleased(x, y);
			shopVTab[Math.max(0, Math.min(shopTab.currTab0, shopVTab.length - 1))].pointerReleased(x, y);
			break;
		case STATE_STORAGE:
			storageTab.pointerReleased(x, y);
			storageVTab[Math.max(0, Math.min(storageTab.currTab0, storageVTab.length - 1))].pointerReleased(x, y);
			if (familyScreens) {
				break;
			} else if (panelButton(sideColumn(), 1).contains(x, y)) {
				addNotification(new com.brivavan.restaurant.ui.dialog.SaveThemeDialog(this));
			} else if (panelButton(sideColumn(), 0).contains(x, y)) {
				// a theme is loaded as an arrangement: the layout before it is kept for DONE to
				// compare with, and BACK goes on to ARRANGE
				client.prepareDataBeforeCafeArrangement(isFamilyFurniture());
				lastState = STATE_ARRANGE;
				// the slots as the server keeps them
				client.loadAllThemes(new Callback() {
					@Override
					public void callback(int v) {
						// the answer comes on the network thread; the dialog loads its images on the render thread
						Gdx.app.postRunnable(() -> addNotification(new com.brivavan.restaurant.ui.dialog.LoadThemeDialog(MGC2MapManager.this)));
					}
				});
			}
			break;
		case STATE_DISH:
			dishResearchTab.pointerReleased(x, y);
			break;
		case STATE_DISH_SELECT:
			dishSelectTab.pointerReleased(x, y);
			break;
		case STATE_DRESS:
			dressTab.pointerReleased(x, y);
			if (selectedCloth != -1 && panelButton(sideColumn(), 0).contains(x, y)) {
				client.buyClothes(selectedType, selectedCloth, null, selectedStaffBean, false, new Callback() {
					@Override
					public void callback(int result) {
						refreshDressList();
					}
				});
			}
			break;
		case STATE_COMBINE:
			onCombineScreen(x, y);
			break;
		case STATE_SHOT:
			onShotScreen(x, y);
			break;
		case STATE_ROLL:
			onRollScreen(x, y);
			break;
		default:
			break;
		}
	}

	private void onShotScreen(float x, float y) {
		if (shotArea.length > 3 && shotArea[3].contains(x, y)) {
			if (screenshot != null) {
				screenshot.dispose();
				screenshot = null;
			}
			setState(lastState == STATE_SHOT ? STATE_NORMAL : lastState);
		} else if (shotArea.length > 2 && shotArea[2].contains(x, y) && screenshot != null) {
			MGC2Main.instance.handler.shareScreenCapture(Sys.sdCardRootSuffix + "MGC2_CAFE_TEMP");
		} else if (shotArea.length > 4 && shotArea[4].contains(x, y) && screenshot != null) {
			MGC2Main.instance.handler.saveImage(Gdx.files.external(Sys.sdCardRootSuffix + "MGC2_CAFE_TEMP.png"));
		} else if (shotArea.length > 5 && shotArea[5].contains(x, y) && screenshot != null) {
			MGC2Main.instance.handler.shareScreenshotWithFacebook(Sys.sdCardRootSuffix + "MGC2_CAFE_TEMP", new Callback());
		}
	}

	/** Combining: the staff and books to eat are put in, then eaten by the staff selected. */
	private void onCombineScreen(float x, float y) {
		if (selectedStaffBean == null || combineStarted) {
			return;
		}
		final ArrayList<StaffBean> staffs = new ArrayList<StaffBean>();
		final ArrayList<com.brivavan.moegirlcafe.bean.StorageItem> books = new ArrayList<com.brivavan.moegirlcafe.bean.StorageItem>();
		for (int i = 0; i < food.size(); i++) {
			if (food.get(i) instanceof StaffBean) {
				staffs.add((StaffBean) food.get(i));
			} else {
				books.add((com.brivavan.moegirlcafe.bean.StorageItem) food.get(i));
			}
		}
		if (panelButton(combineArea[0], 1).contains(x, y)) {
			com.brivavan.restaurant.ui.dialog.StaffMultiPickDialog d = new com.brivavan.restaurant.ui.dialog.StaffMultiPickDialog(this);
			d.setMainCard(selectedStaffBean);
			staffs.add(selectedStaffBean);
			d.list0.setExcept(staffs, books);
			d.list1.setExcept(staffs, books);
			d.list0.orderStaffList(0);
			d.setCallback(new Callback() {
				@Override
				public void callback(Object picked) {
					food.addAll((ArrayList<?>) picked);
				}
			});
			addNotification(d);
		} else if (panelButton(combineArea[0], 0).contains(x, y) && food.size() == 0) {
			ToastMessage.showToast(Lan.storage[15][1]);
		} else if (panelButton(combineArea[0], 0).contains(x, y)) {
			combineStarted = true;
			client.combine(selectedStaffBean, books, staffs, 0, x, y, new Callback() {
				@Override
				public void callback(Object staff) {
					// the staff eaten leave, the books are used up
					for (int i = 0; i < staffs.size(); i++) {
						user.removeStaff(staffs.get(i));
					}
					for (int i = 0; i < books.size(); i++) {
						user.subItem(books.get(i).type, books.get(i).id, 1);
					}
					selectedStaffBean.setUserStaff((UserStaff) staff);
					food.clear();
					staffList.reload();
				}
			});
		}
	}

	private void onRollScreen(float x, float y) {
		for (int i = 0; i < rollTypeArea.length && i < 3; i++) {
			if (rollTypeArea[i].contains(x, y)) {
				rollMainType = i;
				SoundPlayer.play("btn_bubble2");
				return;
			}
		}
		for (int i = 0; i < rollArea.length && i < 2; i++) {
			if (rollArea[i].contains(x, y)) {
				setActionTriggered();
				// a price that the held coins (crystals) do not cover says which, as the training does
				com.brivavan.moegirlcafe.cache.cfg.loader.StarChance.StarChanceBean row = com.brivavan.moegirlcafe.cache.cfg.loader.StarChance.datas.get(rollMainType * 2 + i);
				if (row.CurrencyType == 1 && user.getCoins() < row.Price || row.CurrencyType == 2 && user.getTotalCrystalsSum() < row.Price) {
					ToastMessage.showToast(Lan.info[0][row.CurrencyType - 1]);
					return;
				}
				client.rollStaff(new Callback() {
					@Override
					public void callback(Object staffs) {
						staffList.reload();
						// each staff drawn shown as a staff gained is shown, the last drawn on top
						for (Object staff : (ArrayList<?>) staffs) {
							com.brivavan.restaurant.ui.dialog.GetStaffDialog drawn = new com.brivavan.restaurant.ui.dialog.GetStaffDialog(MGC2MapManager.this);
							drawn.setData(((StaffBean) staff).getUserStaff());
							addNotification(drawn);
						}
					}
				}, rollMainType * 2 + i);
				return;
			}
		}
	}

	// ---------------------------------------------------------------- the map

	@Override
	public void pointerPressed(float x, float y, int pointer) {
		if (!loadFinished || pointer > 0) {
			return;
		}
		mapPressed = false;
		if (HUDHandled || loadingCover > 0) {
			return;
		}
		if (missionManager != null && missionManager.pointerPressed(x, y)) {
			return;
		}
		if (state == STATE_FAMILY_WORLD) {
			family.pointerPressed(x, y, pointer);
			return;
		}
		mapPressed = true;
		mapDragged = false;
		mapPressX = x;
		mapPressY = y;
		movingFurniture = false;
		if (state == STATE_ARRANGE_SELECTED && selectedFurniture != null) {
			// A press on the piece held drags it, anywhere else moves the map.
			if (selectedFurniture.contains(x, y)) {
				movingFurniture = true;
				grabX = selectedFurniture.type == 12 || selectedFurniture.type == 14 ? 0 : selectedFurniture.x - x;
				grabY = selectedFurniture.y - y;
				setSceneMoveable();
			}
		}
	}

	@Override
	public void pointerDragged(float x, float y, int pointer) {
		if (!mapPressed || pointer > 0) {
			return;
		}
		if (missionManager != null && missionManager.pointerDragged(x, y)) {
			return;
		}
		if (Math.abs(x - mapPressX) > 15 || Math.abs(y - mapPressY) > 15) {
			mapDragged = true;
		}
		if (movingFurniture) {
			moveSelectedFurnitureTo(x + grabX, y + grabY);
		}
	}

	@Override
	public void pointerReleased(float x, float y, int pointer) {
		if (pointer > 0) {
			return;
		}
		if (state == STATE_FAMILY_WORLD && !HUDHandled) {
			family.pointerReleased(x, y, pointer);
			return;
		}
		boolean wasMoving = movingFurniture;
		movingFurniture = false;
		setSceneMoveable();
		if (!mapPressed) {
			return;
		}
		mapPressed = false;
		if (missionManager != null && missionManager.pointerReleased(x, y)) {
			return;
		}
		if (wasMoving || !isHUDNotDragged(Global.HUDReleasedX, Global.HUDReleasedY)) {
			return;
		}
		tapMap(x, y);
	}

	/** A tap on the map: bubbles first, then the people and furniture under it. */
	private void tapMap(float x, float y) {
		Map m = getCurrentMap();
		if (isArrangeState()) {
			tapArrange(m, x, y);
			return;
		}
		if (!isRunningState()) {
			return;
		}
		lastHandleTime = System.currentTimeMillis();
		// Bubbles, front-most first (the mystic shop's seller keeps his sign's flag himself; a staff's QTE bubble is her own inBubbleArea's).
		for (int i = drawList.size() - 1; i > -1; i--) {
			CObject o = drawList.get(i);
			if ((o.showBubble || o instanceof com.brivavan.restaurant.map.obj.person.Businessman || o instanceof Staff) && o.inBubbleArea(x, y)) {
				tapBubble(o, x, y);
				return;
			}
		}
		for (int i = drawList.size() - 1; i > -1; i--) {
			CObject o = drawList.get(i);
			if (o instanceof Customer && o.inBubbleArea(x, y)) {
				tapCustomer((Customer) o);
				return;
			}
		}
		for (int i = 0; i < m.vehicles.size(); i++) {
			Vehicle v = m.vehicles.get(i);
			if (v.couldShowBubble && v.inBubbleArea(x, y)) {
				v.setBubbleClicked(true);
				client.getTakeoutOrderReward(v.order, new Callback());
				return;
			}
		}
		// A person, then a piece of furniture.
		CPerson p = m.spriteManager.getStaff(x, y);
		Furniture f = m.getFurniture(x, y);
		// the cook standing over his own kitchen leaves the tap on the kitchen there
		if (p instanceof Staff && !(p instanceof Manager) && !(p instanceof Assistant) && !(f instanceof Kitchen && ((Kitchen) f).myCook == p)) {
			selectPerson(p);
			return;
		}
		if (state == STATE_SELECT_CONTAINER) {
			if (f instanceof DishContainer) {
				selectedContainer = (DishContainer) f;
				setState(STATE_NORMAL);
			}
			return;
		}
		if (f instanceof Kitchen && !visitOthers) {
			selectKitchen((Kitchen) f);
			return;
		}
		if (openFlower(f)) {
			return;
		}
		if (f instanceof com.brivavan.restaurant.map.obj.furniture.Shelf && !visitOthers) {
			// the stall as the server keeps it now, with what was sold since login (as the chat's goods row asks it)
			client.getMyMarketGoods(new Callback() {
				public void callback(final Object goods) {
					Gdx.app.postRunnable(new Runnable() {
						public void run() {
							if (goods instanceof ArrayList) {
								user.gameData.setMyMarketGoods((ArrayList<com.brivavan.moegirlcafe.bean.GoodsBean>) goods);
							}
							// opened here and now, not a frame later as enterShelf opens it: answers to several taps made before it
							// opened, landing in one frame, each found none open and each opened one, the last over what opened since
							if (notifications.stream().noneMatch(n -> n instanceof com.brivavan.restaurant.ui.dialog.MyMarketDialog)) {
								addNotification(new com.brivavan.restaurant.ui.dialog.MyMarketDialog(MGC2MapManager.this));
							}
						}
					});
				}
			});
			return;
		}
		// the food trucks' parking places on the street (MissionManager.getFoodTruckArea): at home the
		// trucks' setting (bought, upgraded, filled), at a visited café the trucks to send to that place
		UserBean owner = visitOthers ? visit : user;
		for (int i = 0; mapType == MAP_RESTAURANT && i + 24 < bgArea.length && i < owner.gameData.foodTruckParkingPlace.length; i++) {
			if (bgArea[i + 24].contains(x, y) && owner.gameData.foodTruckParkingPlace[i]) {
				// at home, a friend's truck parked there (GameData.getParkingTruckByParkingPlaceId): its owner's card, to promote it
				com.brivavan.moegirlcafe.bean.FoodTruck parked = visitOthers ? null : user.gameData.getParkingTruckByParkingPlaceId(i);
				if (parked != null) {
					com.brivavan.restaurant.ui.dialog.UserInfoAndPromoteDialog card = new com.brivavan.restaurant.ui.dialog.UserInfoAndPromoteDialog(this, parked);
					card.setData(parked.user_id);
					addNotification(card);
					return;
				}
				addNotification(visitOthers ? new com.brivavan.restaurant.ui.dialog.foodtruck.FoodTruckSelectDialog(this, i)
						: new com.brivavan.restaurant.ui.dialog.foodtruck.FoodTruckSettingDialog(this));
				return;
			}
		}
		if (f instanceof DishContainer && !visitOthers) {
			DishContainer c = (DishContainer) f;
			selectPerson(null);
			iconMenuDish.setData(IconMenuDish.TYPE_DISH_CONTAINER, c.storageDishBean, 0, 0);
			iconMenuDish.menuIn();
			return;
		}
		selectPerson(null);
	}

	private void tapBubble(CObject o, float x, float y) {
		SoundPlayer.play("pop_break");
		if (o instanceof Kitchen && !visitOthers) {
			final Kitchen k = (Kitchen) o;
			if (k.checkMoveDish(x, y, true)) {
				return;
			}
			// research done: the server levels the dish up and the kitchen is free again
			if (k.researchTask != null && k.researchTask.isFinished()) {
				client.checkResearchFinish(k.researchTask, new Callback() {
					public void callback(int result) {
						if (result == 0) {
							// on the render thread, which draws the kitchen's research
							Gdx.app.postRunnable(() -> k.researchTask = null);
						}
					}
				});
				return;
			}
			if (k.bubbleType == 8) {
				openDishSelect(k);
				return;
			}
			// a kitchen at work: its bubble selects it, for its menu and the dish with its time
			if (k.cookingTask != null || k.researchTask != null) {
				selectKitchen(k);
				return;
			}
		}
		if (o instanceof Assistant) {
			((Assistant) o).checkBubble();
			return;
		}
		if (o instanceof com.brivavan.restaurant.map.obj.furniture.Vending && visitOthers && o.bubbleType == 5) {
			requestWork();
			return;
		}
		if (o instanceof com.brivavan.restaurant.map.obj.person.Businessman) {
			showDialog(mysticShopDialog);
			return;
		}
		if (o instanceof Staff && o.bubbleType >= 101 && o.bubbleType <= 103) {
			((Staff) o).checkQTE();
			return;
		}
		if (o instanceof Customer) {
			tapCustomer((Customer) o);
			return;
		}
		// at a visited café a flower's watering bubble (type 21, StaffFlowerDeco) waters it
		if (o instanceof com.brivavan.restaurant.map.obj.staffroom.objs.StaffFlowerDeco && visitOthers && o.bubbleType == 21) {
			client.waterFlower(visit.getUserId(), visit.isBlocked, false, 0, null, (com.brivavan.restaurant.map.obj.staffroom.objs.StaffFlowerDeco) o);
			return;
		}
		if (openFlower(o)) {
			return;
		}
		// at a visited café a staff's help bubble (type 110) or a kitchen's (type 3) is the help given
		// (getFriendValue: friendship for a staff, coins for a kitchen), recorded as the visit's action
		if (visitOthers && !o.handled && o.handleBubble != null && o.handleBubble.currActionId != 28
				&& (o instanceof Staff && o.bubbleType == 110 || o instanceof Kitchen && o.bubbleType == 3)) {
			client.getFriendValue(visit.getUserId(), visit.getFamilyId(), o instanceof Staff ? 0 : 1, o.x, o.y,
					o instanceof Staff ? ((Staff) o).staffBean.getUid() : ((Kitchen) o).getUid());
		}
		// The rest play the bubble's pop and act when it ends.
		o.setBubbleClicked(true);
		if (o.handleBubble != null && o.handleBubble.currActionId != 28) {
			o.handleBubble.setAction(28, 1);
		}
	}

	/**
	 * A flower growing in the staff room (its bubble or itself) opens its dialog, at home and at a visited café;
	 * an empty flower bed at home (its bubble, type 20) opens the seeds, the one chosen sown into it.
	 */
	private boolean openFlower(CObject o) {
		if (!(o instanceof com.brivavan.restaurant.map.obj.staffroom.objs.StaffFlowerDeco)) {
			return false;
		}
		com.brivavan.restaurant.map.obj.staffroom.objs.StaffFlowerDeco deco = (com.brivavan.restaurant.map.obj.staffroom.objs.StaffFlowerDeco) o;
		if (deco.flowerBean == null) {
			if (!visitOthers) {
				addNotification(new com.brivavan.restaurant.ui.dialog.SelectSeedDialog(this, deco));
			}
			return !visitOthers;
		}
		addNotification(new com.brivavan.restaurant.ui.dialog.StaffFlowerDialog(this, deco.flowerBean, deco, !visitOthers));
		return true;
	}

	private void tapCustomer(Customer c) {
		if (c.checkCombo()) {
			return;
		}
		if (c.isAskingForGift()) {
			com.brivavan.restaurant.ui.dialog.SendGiftToCustomerDialog d = new com.brivavan.restaurant.ui.dialog.SendGiftToCustomerDialog(this);
			d.setCustomerId(c);
			addNotification(d);
		} else if (c.isTriggerMission()) {
			// the special customer's mission (user.missionTriggerd) is taken and its script starts
			client.acceptMission(c.triggerMissionId);
			c.bubbleCountdown = 0;
		} else if (c.isTriggerFollow()) {
			final Customer player = c;
			com.brivavan.restaurant.ui.dialog.ConfirmFollowDialog d = new com.brivavan.restaurant.ui.dialog.ConfirmFollowDialog(c.info.getUserInfo().nick_name);
			d.setCallback(new Callback() {
				public void callback(int code) {
					if (code == 10) {
						client.addFollow(player.info, true, new Callback());
					}
				}
			});
			c.bubbleCountdown = 0;
			addNotification(d);
		} else if (c.isTriggerFriendship()) {
			c.setBubbleClicked(true);
			Vector2 pt = StageApplicationAdapter.instance.convertPt2HUD(c.x, c.y);
			addAnimationHUD(com.brivavan.restaurant.effect.RewardAnim.newObject(3, pt.x, pt.y,
					com.brivavan.restaurant.effect.RewardAnim.R_FRIEND_CLICK, true));
		} else {
			c.setBubbleClicked(true);
		}
	}

	/** Shows the icon and the menu of a staff on the map; null puts them away. */
	private void selectPerson(CPerson p) {
		if (selectedPerson != null) {
			selectedPerson.setSelected(false);
		}
		selectedPerson = p;
		iconMenuDish.menuOut();
		kitchenMenu.menuOut();
		if (p instanceof Staff) {
			Staff s = (Staff) p;
			s.setSelected(true);
			selectedStaffBean = s.staffBean;
			iconMenuStaff.setData(s);
			iconMenuStaff.menuIn();
			if (visitOthers) {
				staffActionMenu.menuIn();
			} else {
				staffMenu.menuIn();
			}
			friendMenu.menuOut();
			businessEnterMenu.menuOut();
			businessContentMenu.menuOut();
			staffEnterMenu.menuOut();
		} else {
			iconMenuStaff.menuOut();
			staffMenu.menuOut();
			staffActionMenu.menuOut();
			if (state == STATE_NORMAL) {
				refreshMenuStatus();
			}
		}
	}

	private Kitchen selectedKitchen;

	private void selectKitchen(Kitchen k) {
		selectPerson(null);
		selectedKitchen = k;
		// a research or a cooking leaves no dish on the kitchen until its end: the icon shows the dish being made
		com.brivavan.restaurant.userdata.StorageDishBean making = new com.brivavan.restaurant.userdata.StorageDishBean();
		if (k.researchTask != null) {
			making.dishBean = k.researchTask.dishBean;
			iconMenuDish.setData(IconMenuDish.TYPE_KITCHEN_RESEARCH, making, k.researchTask.startTime, k.researchTask.finishTime);
		} else if (k.cookingTask != null) {
			making.dishBean = user.getDish(k.cookingTask.sequence.dishId);
			iconMenuDish.setData(IconMenuDish.TYPE_KITCHEN_COOK, making, k.cookingTask.startTime, k.cookingTask.finishTime);
		} else {
			iconMenuDish.setData(IconMenuDish.TYPE_KITCHEN_COOK, k.storageDishBean, 0, 0);
		}
		iconMenuDish.menuIn();
		kitchenMenu.menuIn();
		friendMenu.menuOut();
		businessEnterMenu.menuOut();
		businessContentMenu.menuOut();
		staffEnterMenu.menuOut();
	}

	/** Arranging: a tap picks up the piece under it, or puts the one held where it was tapped. */
	private void tapArrange(Map m, float x, float y) {
		if (state == STATE_ARRANGE_SELECTED && selectedFurniture != null) {
			if (!selectedFurniture.contains(x, y)) {
				moveSelectedFurnitureTo(x, y);
			}
			return;
		}
		Furniture f = m.getFurniture(x, y);
		if (f == null) {
			Wall w = m.wallManager.getWall(x, y);
			if (w != null) {
				WallDeco d = m.wallManager.getWallDeco(x, y);
				f = d != null && d.id != -1 ? d : w;
			}
		}
		if (f == null) {
			int[] t = m.getTile(x, y);
			Floor fl = m.floorManager.getFloor(t[0], t[1]);
			if (fl != null && fl.storageBean.uid != -1L) {
				f = fl;
			}
		}
		if (f != null) {
			SoundPlayer.play("select");
			setSelectedFurniture(f, EXIST_FURNITURE);
		}
	}

	/** What a design button does; the types are those of getDesignButtons. */
	private void onDesignButton(int type) {
		Furniture f = selectedFurniture;
		if (f == null) {
			// nothing held (the shop refused a vending machine after entering placement): the bar leaves it
			setState(STATE_ARRANGE);
			return;
		}
		setActionTriggered();
		switch (type) {
		case 0:
			// The piece follows the next drag.
			movingFurniture = false;
			break;
		case 1:
			confirmSelectedFurniture();
			break;
		case 2:
			cancelSelectedFurniture();
			setState(STATE_ARRANGE);
			break;
		case 3:
			fillWithSelected(f);
			break;
		case 4:
			buyAnother(f);
			break;
		case 5:
			if (f.type != 11 && f.type != 12 && f.type != 14) {
				f.rotate();
				checkPlace();
				forceSort(true);
			}
			break;
		case 6:
			takeInFurnitureToStorage(f, true);
			selectedFurniture = null;
			setState(STATE_ARRANGE);
			break;
		}
	}

	/** Lays the floor or wallpaper held over the whole floor or every wall, buying what is missing. */
	private void fillWithSelected(Furniture f) {
		if (f.type != 11 && f.type != 12) {
			return;
		}
		final Map m = f.map;
		final FurnitureDefBean def = getCurrentUser().getFurnitureDefBean(f.storageBean, isFamilyFurniture());
		int need = 0;
		if (f.type == 12) {
			need = m.wallManager.walls[1].length + m.wallManager.walls[2].length - (m.type == MAP_STAFFROOM ? 2 : 0);
		} else {
			for (int i = 0; i < m.floorManager.floorData.length; i++) {
				for (int j = 0; j < m.floorManager.floorData[i].length; j++) {
					if (m.inStoreArea(j, i, 0, false)) {
						need++;
					}
				}
			}
		}
		ArrayList<StorageFurniture> owned = user.getFurnitures(isFamilyFurniture(), def.Type, def.Id);
		int free = 0;
		for (int i = 0; owned != null && i < owned.size(); i++) {
			if (owned.get(i).useType == 0 || owned.get(i).useType == getCurrentUseType()) {
				free++;
			}
		}
		cancelSelectedFurniture();
		setState(STATE_ARRANGE);
		com.brivavan.restaurant.ui.dialog.BuyFurnitureDialog d = new com.brivavan.restaurant.ui.dialog.BuyFurnitureDialog(this);
		d.setData(def, Math.max(0, need - free), false, m.type == MAP_FAMILYROOM);
		d.setCallback(new FurnitureBuyCallback(this, d, def, f.type == 12, m));
		addNotification(d);
	}

	/** Puts the piece held down (a new one bought first), then holds one more of it next to it, to be bought on OK. */
	private void buyAnother(final Furniture f) {
		final FurnitureDefBean def = getCurrentUser().getFurnitureDefBean(f.storageBean, isFamilyFurniture());
		final Map m = f.map;
		Runnable hold = () -> {
			Furniture copy = m.furnitureManager.createFurniture(user.createTempFurniture(def));
			copy.setDirection(f.direct);
			if (def.Type == 11 || def.Type == 12 || def.Type == 14) {
				// laid over the piece, then moved on to the next tile (in the café) or slot, as a drag moves it
				createNewFurnitureFromStorage(copy, f.tileX, f.tileY, NEW_FURNITURE_SHOP);
				int s = def.Type != 11 || m.inStoreArea(f.tileX + 1, f.tileY) ? 1 : -1;
				moveSelectedFurnitureTo(f.x + 60 * s, f.y + 30 * s);
				if (selectedFurniture == f) {
					moveSelectedFurnitureTo(f.x - 60 * s, f.y - 30 * s);
				}
			} else {
				setSelectedFurniture(copy, NEW_FURNITURE_SHOP);
			}
		};
		if (selectedFurniture == f && designFrom != EXIST_FURNITURE) {
			confirmSelectedFurniture(hold);
		} else {
			cancelSelectedFurniture();
			hold.run();
		}
	}

	@Override
	public void keyDown(int keycode) {
		if (loadFinished && Gdx.app.getType() == com.badlogic.gdx.Application.ApplicationType.Desktop) {
			FunctionTest.keyDown(this, keycode);
		}
		if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
			for (int i = notifications.size() - 1; i > -1; i--) {
				AbstractPanel p = notifications.get(i);
				if (p.visible && p.block()) {
					p.hide(false);
					return;
				}
			}
			if (state == STATE_NORMAL && !visitOthers) {
				addNotification(new ExitDialog());
			} else {
				back();
			}
		}
	}

	// ================================================================ menus

	/** Puts every menu of the café away. */
	private void menuOutAll() {
		MainBottomMenu[] menus = getMenus();
		for (int i = 0; i < menus.length; i++) {
			if (menus[i] != null && menus[i] != activityMenu && menus[i] != rightMenuOwn) {
				menus[i].menuOut();
			}
		}
		if (activityMenu != null) {
			activityMenu.menuOut();
			rightMenuOwn.menuOut();
		}
		if (iconMenuStaff != null) {
			iconMenuStaff.menuOut();
			iconMenuDish.menuOut();
		}
		if (missionMenu != null) {
			missionMenu.menuOut();
		}
	}

	/**
	 * Brings in the menus that belong to the screen now shown and brings their unread badges up
	 * to date.
	 */
	public void refreshMenuStatus() {
		if (businessEnterMenu == null || user == null) {
			return;
		}
		if (state == STATE_NORMAL && !visitOthers) {
			if (mapType == MAP_FAMILYROOM) {
				familyRequestMenu.menuIn();
				familyActivityMenu.menuIn();
			} else {
				mapSwitchMenu.setSelected(mapType - 1);
				mapSwitchMenu.menuIn();
				businessEnterMenu.menuIn();
				activityMenu.menuIn();
				rightMenuOwn.menuIn();
				friendMenu.menuIn();
				if (user.getRestaurantLevel() >= 10) {
					masterMenu.menuIn();
				}
				if (missionMenu != null) {
					missionMenu.menuIn();
				}
			}
			rightMenuOwn.setUnread(0, user.getAllUnreadMailSum());
			friendMenu.setUnread(0, user.newFansIds.size());
			businessEnterMenu.setUnread(0, businessContentMenu.getAllUnreadSum());
			if (activityDialog != null) {
				activityMenu.setUnread(0, activityDialog.getRewardableSum());
			}
		} else if (state == STATE_VISIT || visitOthers) {
			backMenu.menuIn();
			inputMenu.menuIn();
			visitNextMenu.menuIn();
			if (visit != null) {
				if (UserBean.isSystemAccouunt(visit.getUserId())) {
					rightMenuDeveloper.menuIn();
				} else if (visit.isMyFollow() || visit.isInFamily(user.getFamilyId())) {
					rightMenuFriend2.menuIn();
				} else {
					rightMenuFriend.menuIn();
				}
			}
		} else if (state == STATE_FAMILY_ROOM) {
			familyRequestMenu.menuIn();
			familyActivityMenu.menuIn();
			if (user.isFamilyOwner()) {
				familyUpgradeMenu.menuIn();
			}
			if (user.isFamilyOwner() || user.isFamilyVice()) {
				businessContentMenu.menuIn();
			}
		}
		refreshContractMenuStatus();
	}

	/** The contract entry of the activity column: shown while a contract runs. */
	public void refreshContractMenuStatus() {
		if (activityMenu == null || contractDialog == null) {
			return;
		}
		ContractMainDef.ContractMainDefBean b = getContractMainDef(user.gameData.contract.no);
		long now = UserBean.getCurrTimeMM();
		boolean running = b != null && b.StartTime.getTime() < now && b.EndTime.getTime() + 3 * 60 * 60 * 1000L > now;
		if (!running) {
			activityMenu.setUnread(5, 0);
		}
	}

	private void onBusinessEnterMenu(int id) {
		switch (id) {
		case 0:
			// Business opens its own row; the bar stays.
			if (businessContentMenu.menuIn) {
				businessContentMenu.menuOut();
			} else {
				staffEnterMenu.menuOut();
				businessContentMenu.menuIn();
			}
			break;
		case 1:
			if (staffEnterMenu.menuIn) {
				staffEnterMenu.menuOut();
			} else {
				businessContentMenu.menuOut();
				staffEnterMenu.menuIn();
			}
			break;
		case 2:
			showFriendsDialog();
			break;
		}
	}

	/** Between the café, the staff room upstairs and the family's room. */
	private void onMapSwitch(int id) {
		if (id == 2) {
			// the server's word on the player's family, so one joined during the run opens its map
			client.getSelfRank(new Callback() {
				@Override
				public void callback(int code, Object data) {
					if (((FamilyGetRankResponse) data).myFamilyId > 0) {
						jump(STATE_FAMILY_WORLD, false);
					} else {
						client.getFamilyRank(0, 20, true);
					}
				}
			});
			return;
		}
		final int to = id == 1 ? MAP_STAFFROOM : MAP_RESTAURANT;
		if (to == mapType || (to == MAP_STAFFROOM && !user.couldGoToStaffRoom())) {
			return;
		}
		showLoading(new Callback() {
			@Override
			public void callback(int v) {
				setCurrentMapType(to);
				mapSwitchMenu.setSelected(to - 1);
				centerShop(1f);
				hideLoading();
			}
		});
	}

	private void onBusinessContentMenu(int id) {
		businessContentMenu.setUnread(id, 0);
		businessEnterMenu.setUnread(0, businessContentMenu.getAllUnreadSum());
		switch (id) {
		case 0:
			com.brivavan.restaurant.ui.dialog.AchievementDialog achievements = new com.brivavan.restaurant.ui.dialog.AchievementDialog(this);
			achievements.initData();
			addNotification(achievements);
			break;
		case 1:
			if (inFamilyRoom()) {
				client.showExpandFamilyFurnituresDialog();
			} else {
				client.showExpandFurnituresDialog();
			}
			break;
		case 2:
			setState(STATE_SHOP);
			break;
		case 3:
			setState(STATE_STORAGE);
			break;
		case 4:
			setState(STATE_DISH);
			break;
		case 5:
			setState(STATE_ARRANGE);
			break;
		}
	}

	private void onStaffEnterMenu(int id) {
		switch (id) {
		case 0:
			setState(STATE_STAFF);
			break;
		case 1:
			setState(STATE_ROLL);
			break;
		case 2:
			menuOutAll();
			showDialog(exploreDialog);
			break;
		case 3:
			if (selectedStaffBean == null && user.staffList.size() > 0) {
				selectedStaffBean = user.staffList.get(0);
			}
			if (selectedStaffBean != null) {
				trainStaffDialog.setStaffBean(selectedStaffBean);
				showDialog(trainStaffDialog);
			}
			break;
		}
	}

	private void onStaffContentMenu(int id) {
		if (selectedStaffBean == null) {
			ToastMessage.showToast(Lan.staff[11][0]);
			return;
		}
		switch (id) {
		case 0:
			setPreview(-1, -1, -1, -1, -1, -1);
			selectedCloth = -1;
			setState(STATE_DRESS);
			break;
		case 1:
			setState(STATE_COMBINE);
			break;
		case 2:
			showPotionFor(selectedStaffBean);
			break;
		case 3:
			// a staff borrowed from a friend (rented, work type 9): sent to work, or back, from its own dialog
			if (selectedStaffBean.getWorkType() == UserStaff.TYPE_BORROWED) {
				com.brivavan.restaurant.ui.dialog.SendStaffToWorkDialog send = new com.brivavan.restaurant.ui.dialog.SendStaffToWorkDialog(this);
				send.setData(selectedStaffBean.getUserStaff());
				addNotification(send);
				break;
			}
			Staff onMap = user.map.spriteManager.getStaff(selectedStaffBean.getUid());
			if (onMap == null) {
				onMap = user.SRMap.spriteManager.getStaff(selectedStaffBean.getUid());
			}
			if (onMap == null && selectedStaffBean.getWorkType() == UserStaff.TYPE_REST) {
				// an idle staff is on no map: the work ring opens on her at the middle of the café seen
				onMap = new Staff(this, user.map);
				onMap.staffBean = selectedStaffBean;
				onMap.x = StageApplicationAdapter.instance.camera.position.x;
				onMap.y = Global.scrHeight - StageApplicationAdapter.instance.camera.position.y;
			}
			if (onMap != null) {
				addNotification(new com.brivavan.restaurant.ui.dialog.ChangeWorkDialog(this, onMap));
			} else {
				ToastMessage.showToast(Lan.staff[0][1]);
			}
			break;
		case 4:
			com.brivavan.restaurant.ui.dialog.SendGiftToStaffBeanDialog d = new com.brivavan.restaurant.ui.dialog.SendGiftToStaffBeanDialog(this);
			d.setStaff(selectedStaffBean);
			addNotification(d);
			break;
		}
	}

	private void onKitchenMenu(int id) {
		Kitchen k = selectedKitchen;
		selectPerson(null);
		if (k == null) {
			return;
		}
		if (id == 0) {
			// Research: the dish list opens on the kitchen.
			for (int i = 0; i < dishResearchList.length; i++) {
				dishResearchList[i].setKitchen(k);
			}
			setState(STATE_DISH);
		} else {
			openDishSelect(k);
		}
	}

	/** The dishes the kitchen may cook; the one chosen is cooked next. */
	private void openDishSelect(Kitchen k) {
		for (int i = 0; i < dishSelectList.length; i++) {
			dishSelectList[i].initData(k);
		}
		setState(STATE_DISH_SELECT);
	}

	private void onStaffMenu(int id) {
		CPerson p = selectedPerson;
		if (!(p instanceof Staff)) {
			return;
		}
		Staff s = (Staff) p;
		selectPerson(null);
		switch (id) {
		case 0:
			setSelectedStaffBean(s.staffBean);
			setState(STATE_STAFF);
			break;
		case 1:
			addNotification(new com.brivavan.restaurant.ui.dialog.ChangeWorkDialog(this, s));
			break;
		case 2:
			com.brivavan.restaurant.ui.dialog.SendGiftToStaffDialog d = new com.brivavan.restaurant.ui.dialog.SendGiftToStaffDialog(this);
			d.setStaff(s);
			addNotification(d);
			break;
		}
	}

	private void onStaffActionMenu(int id) {
		CPerson p = selectedPerson;
		selectPerson(null);
		if (id == 0) {
			if (visit != null) {
				borrowDialog.setData(visit.staffList);
				showDialog(borrowDialog);
			}
		} else if (p instanceof Staff) {
			com.brivavan.restaurant.ui.dialog.SendGiftToStaffDialog d = new com.brivavan.restaurant.ui.dialog.SendGiftToStaffDialog(this);
			d.setStaff((Staff) p);
			addNotification(d);
		}
	}

	private void onDesignSelectGroup(int id) {
		onDesignButton(id == 0 ? 1 : (id == 1 ? 2 : 6));
	}

	/** The arrange bar: done, the storage, and the faded view of the furniture. */
	private void onDesignMoveGroup(int id) {
		if (id == 0) {
			finishArrangement();
		} else if (id == 1) {
			// what was stored so far goes to the server first, so that the storage can sell it
			finishArrangement(STATE_STORAGE);
		} else {
			designMode = designMode == 2 ? 1 : 2;
		}
	}

	private void onActivityMenu(int id) {
		switch (id) {
		case 0:
			activityDialog.initData();
			showDialog(activityDialog);
			break;
		case 1:
			com.brivavan.restaurant.ui.dialog.LevelPackageDialog levelGift = new com.brivavan.restaurant.ui.dialog.LevelPackageDialog(this);
			levelGift.init();
			addNotification(levelGift);
			break;
		case 2:
			addNotification(new com.brivavan.restaurant.ui.dialog.NovicePackageDialog(this));
			break;
		case 3:
			// the match contest for a player signed up (the icon's gate: the contest's info), else the café rating
			if (user.getContestInfoBean() != null) {
				showContest();
			} else {
				addNotification(new com.brivavan.restaurant.ui.dialog.CafeContestDialog(this));
			}
			break;
		case 4:
			activityMenu.setUnread(4, 0);
			showDialog(chatDialog);
			break;
		case 5:
			contractDialog.initData();
			showDialog(contractDialog);
			break;
		}
	}

	/** The contest's sign-up, asked once a login: its OK joins the match (getContestInfo) and opens the contest. */
	private void askJoinContest() {
		// the login sets the flag only while a contest is open, so it is spent here, not left for the next account
		client.shouldJoinContest = false;
		com.brivavan.restaurant.ui.dialog.ConfirmJoinContestDialog d = new com.brivavan.restaurant.ui.dialog.ConfirmJoinContestDialog();
		d.setCallback(new Callback() {
			public void callback(int code) {
				if (code == 10) {
					client.getContestInfo(new Callback() {
						public void callback(Object info) {
							Gdx.app.postRunnable(new Runnable() {
								public void run() {
									showContest();
								}
							});
						}
					});
				}
			}
		});
		addNotification(d);
	}

	/** The match contest: its rules, ranking (visiting a ranked player), rewards and the player's record. */
	private void showContest() {
		com.brivavan.restaurant.ui.dialog.ContestDialog d = new com.brivavan.restaurant.ui.dialog.ContestDialog(this);
		d.setInfo(user.getContestInfoBean());
		addNotification(d);
	}

	private void onRightMenuOwn(int id) {
		rightMenuOwn.setUnread(id, 0);
		switch (id) {
		case 0:
			mailDialog.initData();
			showDialog(mailDialog);
			break;
		case 1:
			menuOutAll();
			showDialog(exploreDialog);
			break;
		case 2:
			showMarketDialog();
			break;
		case 3:
			showDialog(hidden(new com.brivavan.restaurant.ui.dialog.TakeoutOrderDialog(this)));
			break;
		case 4:
			missionDialog.missionIconList2.initData();
			missionDialog.missionList.initData();
			showDialog(missionDialog);
			break;
		case 5:
			showMessageBoard();
			break;
		}
	}

	/** The board of the café shown: a friend's while visiting, else the player's own. */
	private MessageList messageBoard() {
		return visitOthers ? friendsMsgList : msgList;
	}

	/** The café's messages on the full-screen panel, each with its writer; back returns to the café. */
	private void showMessageBoard() {
		messageBoard().initData();
		setState(STATE_MESSAGE);
	}

	private void onRightMenuFriend(int id) {
		if (visit == null) {
			return;
		}
		switch (id) {
		case 0:
			if (visit.isMyFollow()) {
				client.cancelFollow(visit, new Callback());
			} else {
				client.addFollow(visit, new Callback());
			}
			break;
		case 1:
			showMessageBoard();
			break;
		case 2:
			sendGiftDialog.setFriendId(visit.getUserId());
			showDialog(sendGiftDialog);
			break;
		case 3:
			showMarketDialog();
			break;
		}
	}

	private void onRightMenuFriend2(int id) {
		if (visit == null) {
			return;
		}
		switch (id) {
		case 0:
			// the request shows on the friend's vending machine, brought into view; one already on it is only shown
			if (visit.map.furnitureManager.vendings.size() > 0) {
				centerShopBy(visit.map.furnitureManager.vendings.get(0).x, visit.map.furnitureManager.vendings.get(0).y);
			}
			if (visit.map.furnitureManager.vendings.size() == 0 || visit.couldRequestWork()) {
				requestWork();
			}
			break;
		case 1:
			borrowDialog.setData(visit.staffList);
			showDialog(borrowDialog);
			break;
		case 2:
			// The flowers grow in the staff room upstairs.
			showLoading(new Callback() {
				@Override
				public void callback(int v) {
					setCurrentMapType(MAP_STAFFROOM);
					centerShop(1f);
					hideLoading();
				}
			});
			break;
		case 3:
			showDialog(hidden(new com.brivavan.restaurant.ui.dialog.TakeoutOrderFriendDialog(this)));
			break;
		case 4:
			// the player's wishes and the followed friends' ones, as they stand now
			wishDialog.initData();
			wishDialog.setVisible(true);
			addNotification(wishDialog);
			break;
		default:
			onRightMenuFriend(id - 5);
			break;
		}
	}

	/** The staff picker of a work request to the café visited: the staff chosen is sent to work there. */
	private void requestWork() {
		requestWorkDialog.setMinEnergy(0);
		requestWorkDialog.setVisible(true);
		addNotification(requestWorkDialog);
		requestWorkDialog.orderStaffList();
		requestWorkDialog.setCallback(new Callback() {
			@Override
			public void callback(Object staff) {
				if (visit != null) {
					client.requestWork((StaffBean) staff, visit.getUserId(), visit.getFamilyId(), visit.getUserData().nick_name, false, new Callback());
				}
			}
		});
	}

	/**
	 * Asks the player for a line of text; the callback gets what was typed. The caller checks the
	 * length against maxLength.
	 */
	public void input(String title, String defaultInput, int maxLength, Callback callback) {
		MGC2Main.instance.handler.showInput(title, defaultInput, callback);
	}

	/** The message bar under a visited café: the danmu switch, settings, typing and sending. */
	private void onInputMenu(int id) {
		switch (id) {
		case 0:
			showDanmu = !showDanmu;
			MGC2Main.getPreferences().putBoolean("show_danmu", showDanmu);
			MGC2Main.getPreferences().flush();
			break;
		case 1:
			showDialog(chatDialog);
			break;
		case 2:
			input("", msgContent, 30, new Callback() {
				@Override
				public void callback(Object o) {
					if (o != null) {
						String s = o.toString();
						msgContent = s.length() > 30 ? s.substring(0, 30) : s;
					}
				}
			});
			break;
		case 3:
			if (visit != null && msgContent.length() > 0) {
				client.sendMessage(msgContent, null, visit.getUserId(), 0, user.getDanMuStyle(), user.getDanMuColor(), false, "", false, true);
				msgContent = "";
			}
			break;
		}
	}

	/** Shows a dialog the map holds, on top of the others. */
	private void showDialog(AbstractPanel d) {
		if (d == null) {
			return;
		}
		d.setVisible(true);
		addNotification(d);
	}

	private void showFamilyMain() {
		// as the café's FAMILY: the family's map, or for one in no family (visiting a family) the family list
		if (user.getFamilyData() == null) {
			onMapSwitch(2);
			return;
		}
		familyMain.initData();
		showDialog(familyMain);
	}

	private void showFriendsDialog() {
		friendMenu.setUnread(0, 0);
		// the dialog fixes its tabs when built: a family joined or left in this run builds it anew
		if (friendsDialog.friendsTab.title.length != (user.getFamilyId() > 0 ? 9 : 8)) {
			notifications.remove(friendsDialog);
			friendsDialog = new FriendsDialog(this);
			// its members, which the login fetches, for a family joined in this run
			if (user.getFamilyId() > 0) {
				client.getOwnFamilyData(new Callback() {
					@Override
					public void callback(final Object family) {
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								user.familyUsers.clear();
								user.setFamilyList(new ArrayList<com.brivavan.moegirlcafe.bean.UserInfo>(((FamilyGameData) family).familyInfoBean.getMemberInfos()));
								friendsDialog.refreshFamilyList();
							}
						});
					}
				});
			}
		}
		showDialog(friendsDialog);
	}

	// ================================================================ dialogs the game opens

	public void showCoinsDialog() {
		SelectCurrencyDialog d = new SelectCurrencyDialog(this);
		d.shopTab.setCurrTab(0);
		d.shopVTab[0].setCurrTab(1);
		addNotification(d);
	}

	public void showCrystalsDialog() {
		SelectCurrencyDialog d = new SelectCurrencyDialog(this);
		d.shopTab.setCurrTab(0);
		d.shopVTab[0].setCurrTab(0);
		addNotification(d);
	}

	/** The shop, opened on its potions. */
	public void showPotionDialog() {
		setState(STATE_SHOP);
		shopTab.setCurrTab(0);
		shopVTab[0].setCurrTab(1);
	}

	private void showPotionFor(StaffBean sb) {
		UsePotionDialog d = new UsePotionDialog(this);
		d.setData(sb);
		addNotification(d);
	}

	public void showMarketDialog() {
		MarketDialog d = new MarketDialog(this);
		// the market kept from the last answer, until the minute's refresh asks again
		d.refreshItems();
		addNotification(d);
	}

	public com.brivavan.restaurant.ui.list.impl.ThemeList themeList;

	/** The theme shop. */
	public void showThemeDialog() {
		if (state != STATE_THEME) {
			setState(STATE_THEME);
			return;
		}
		if (themeList == null) {
			themeList = new com.brivavan.restaurant.ui.list.impl.ThemeList(this, screenArea[2],
					com.brivavan.moegirlcafe.cache.cfg.loader.Theme.datas);
		}
		themeList.initData();
	}

	/** Shows the ad the assistant offers, when one is loaded. */
	public void showAdmobNativeAds(int type) {
		if (type == ADTYPE_INSTALL) {
			MGC2Main.instance.handler.showAdmobNativeInstallAds();
		} else {
			MGC2Main.instance.handler.showAdmobNativeContentAds();
		}
	}

	// ================================================================ lists the client refreshes

	public void refreshStorageList() {
		if (storageLists == null) {
			return;
		}
		for (int i = 0; i < storageLists.length; i++) {
			for (int j = 0; j < storageLists[i].length; j++) {
				storageLists[i][j].initData();
			}
		}
	}

	public void refreshDressList() {
		if (storageLists != null) {
			for (int j = 0; j < storageLists[5].length; j++) {
				storageLists[5][j].initData();
			}
		}
		if (dressLists != null) {
			for (int i = 0; i < dressLists.length; i++) {
				dressLists[i].initData(selectedStaffBean);
			}
		}
	}

	/** The family storage dialogs on screen read the family's storage again. */
	public void refreshFamilyStorageList() {
		// the family's furniture sold from the family room's storage
		refreshStorageList();
		for (int i = 0; i < notifications.size(); i++) {
			AbstractPanel p = notifications.get(i);
			if (p instanceof com.brivavan.restaurant.ui.dialog.FamilyStorageDialog) {
				((com.brivavan.restaurant.ui.dialog.FamilyStorageDialog) p).list.initData();
			}
		}
	}

	/** The special customers' tab of the collection after one was found. */
	public void initSpCustomerTab() {
		if (exploreDialog != null) {
			exploreDialog.initData();
		}
	}

	/** After a roll: the free roll of the day, when there is one, shows on the staff menu. */
	public void checkRollFreeStaff() {
		boolean free = UserBean.getCurrTimeMM() >= user.getNextCoinRollTime() || UserBean.getCurrTimeMM() >= user.getNextCrystalRollTime();
		staffEnterMenu.setUnread(1, free ? 1 : 0);
		businessEnterMenu.setUnread(1, staffEnterMenu.getAllUnreadSum());
	}

	/** Turns every card of the roll result face up at once. */
	public void openAllCard() {
		com.brivavan.restaurant.effect.RollCardResultAnim.executeAll(animationsUI);
		com.brivavan.restaurant.effect.RollCardResultAnim.executeAll(animationsHUD);
		com.brivavan.restaurant.effect.RollThemeResultAnim.executeAll(animationsUI);
		com.brivavan.restaurant.effect.RollThemeResultAnim.executeAll(animationsHUD);
	}

	public void setSelectedStaffBean(StaffBean sb) {
		selectedStaffBean = sb;
		food.clear();
		setPreview(-1, -1, -1, -1, -1, -1);
	}

	/**
	 * What the dress-up screen tries on the selected staff: costume, hair colour, clothes,
	 * headwear, facewear and face; -1 keeps what the staff wears.
	 */
	public void setPreview(int costume, int hairColor, int clothes, int headwear, int facewear, int face) {
		int[] v = { costume, hairColor, clothes, headwear, facewear, face };
		for (int i = 0; i < v.length; i++) {
			if (v[i] != -1 || (costume == -1 && hairColor == -1 && clothes == -1 && headwear == -1 && facewear == -1 && face == -1)) {
				preview[i] = v[i];
			}
		}
	}

	private void applyPreview(TPlayerr p, StaffBean sb) {
		p.setCurrScheme(sb.isSpecialAvatar() ? 6 : 2, sb.getId());
		if (preview[0] != -1) {
			p.setCurrScheme(2, preview[0]);
		}
		p.coverScheme(3, preview[2] != -1 ? com.brivavan.moegirlcafe.cache.cfg.loader.C_DressDef.datas.get(preview[2]).AnimID : sb.getClothesAnim());
		p.coverScheme(4, preview[3] != -1 ? com.brivavan.moegirlcafe.cache.cfg.loader.C_HeadwearDef.datas.get(preview[3]).AnimID : sb.getHeadwearAnim());
		p.coverScheme(5, preview[4] != -1 ? com.brivavan.moegirlcafe.cache.cfg.loader.C_FacewearDef.datas.get(preview[4]).AnimID : sb.getFacewearAnim());
		p.setScale(1.2f);
	}

	// ================================================================ staff cards

	/** Clears the emotion the shared body shows before it is drawn for another staff. */
	public void resetEmo(TPlayerr p) {
		CPerson.setEmo(p, -1, true);
	}

	/**
	 * The card of a staff of the table, not of the player: id, stars, quality and special
	 * picture, and its favour filled to fav; with work the badge of workType.
	 */
	public void drawStaffCardFav(Graphics g, int staffId, int star, int quality, boolean special, float fav, float x, float y,
			float scale, boolean work, int workType) {
		staffIconRect.getAction(3).getFrame(quality + (special ? 6 : 0)).paintFrame(g, x, y, scale);
		if (staffIcon.getAction(0).frames.length > staffId) {
			staffIcon.getAction(0).getFrame(staffId).paintFrame(g, x, y - 16 * scale, scale);
		}
		staffIconRect.getAction(5).getFrame(star).paintFrame(g, x - 30 * scale, y - 48 * scale, scale);
		if (work && workType > 0 && staffIconRect.getAction(10).frames.length > workType) {
			staffIconRect.getAction(10).getFrame(workType).paintFrame(g, x + 40 * scale, y - 50 * scale, scale);
		}
		drawCardBar(g, x, y, scale, fav, 2, (int) (fav * 100) + "%");
	}

	/** A staff's card: its quality frame, picture and stars; with work the word badge of its job (action 10). */
	public void drawStaffCardNormal(Graphics g, UserStaff s, boolean work, float x, float y, float scale, int workType) {
		if (s == null) {
			return;
		}
		staffIconRect.getAction(3).getFrame(s.getQuality() + (s.isSpecialAvatar() ? 6 : 0)).paintFrame(g, x, y, scale);
		if (staffIcon.getAction(0).frames.length > s.getId()) {
			staffIcon.getAction(0).getFrame(s.getId()).paintFrame(g, x, y - 16 * scale, scale);
		}
		staffIconRect.getAction(5).getFrame(s.getStar()).paintFrame(g, x - 30 * scale, y - 48 * scale, scale);
		whiteFont.drawString(g, "Lv." + s.getLevel(), x, y + 50 * scale, 3, 0.6f * scale);
		if (work && workType > 0 && staffIconRect.getAction(10).frames.length > workType) {
			staffIconRect.getAction(10).getFrame(workType).paintFrame(g, x + 40 * scale, y - 50 * scale, scale);
		}
	}

	/** The card with the staff's energy bar under it. */
	public void drawStaffCardEnergy(Graphics g, UserStaff s, boolean work, float x, float y, float scale, int workType) {
		drawStaffCardNormal(g, s, work, x, y, scale, workType);
		float limit = UserStaff.getEnergyLimit(s.getLevel(), s.getStar(), s.getQuality(), s.isSpecialAvatar());
		float energy = s.getEnergy(UserBean.getCurrTimeMM());
		drawCardBar(g, x, y, scale, limit > 0 ? energy / limit : 0, 1, (int) energy + "/" + (int) limit);
	}

	public void drawStaffCardEnergyAndWorkType(Graphics g, StaffBean sb, boolean work, float x, float y, float scale, int workType) {
		drawStaffCardNormal(g, sb.getUserStaff(), true, x, y, scale, workType);
		float limit = sb.getEnergyLimit();
		drawCardBar(g, x, y, scale, limit > 0 ? sb.getEnergy() / limit : 0, 1, (int) sb.getEnergy() + "/" + (int) limit);
	}

	/** The card with the staff's favour towards the next heart. */
	public void drawStaffCardFav(Graphics g, StaffBean sb, boolean work, float x, float y, float scale, int workType) {
		drawStaffCardNormal(g, sb.getUserStaff(), work, x, y, scale, workType);
		float p = sb.getFavorablityProgress();
		drawCardBar(g, x, y, scale, p, 2, (int) (p * 100) + "%");
	}

	/** The bar under a card, left of the card's right corner, where the pickers draw the staff's skill badge. */
	private void drawCardBar(Graphics g, float x, float y, float scale, float fraction, int frame, String text) {
		float by = y + 74 * scale;
		x -= 16 * scale;
		staffIconRect.getAction(7).getFrame(0).paintFrame(g, x, by, scale);
		g.drawRegionPercent(staffIconRect.getAction(7).getFrame(frame).modules[0].getTextureRegion(), x, by, scale, 3,
				Math.max(0, Math.min(1, fraction)));
		whiteFont.drawString(g, text, x, by, 3, 0.5f * scale);
	}

	// ================================================================ party, pause, music, weather

	/** Starts a party when the fever bar is full. */
	private void startParty() {
		if (partyTime || user.getFeverProgress() < FEVER_FULL) {
			return;
		}
		Vector2 pt = new Vector2(mainuiLeftTop0[3].centerX(), mainuiLeftTop0[3].centerY());
		client.resetFeverProgress(pt.x, pt.y, new Callback() {
			@Override
			public void callback(final int code) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						if (code == 0) {
							user.resetFeverProgress();
							setFever(true);
						}
					}
				});
			}
		});
	}

	/** Party time: customers pour in while feverRemain counts down, with its own music. */
	public void setFever(boolean on) {
		partyTime = on;
		if (on) {
			feverRemain.setValue(FEVER_FRAMES);
			addAnimationUI(new AnimPartyTime());
		} else {
			feverRemain.setValue(0);
		}
		setBgm();
	}

	/** Plays the music of the moment: the party's, or the café's. */
	public void setBgm() {
		String want = partyTime ? "bgm_fever" : "bgm";
		if (currentBgm != null && !currentBgm.equals(want)) {
			MusicPlayer.stop(currentBgm);
		}
		MusicPlayer.stop("title");
		currentBgm = want;
		if (MGC2Main.getPreferences().getBoolean("bgm", true) && MGC2Client.isAppRunning) {
			MusicPlayer.play(want);
		}
	}

	public void pauseBgm() {
		if (currentBgm != null) {
			MusicPlayer.stop(currentBgm);
		}
	}

	public void resumeBgm() {
		setBgm();
	}

	/** The app went to the background: the café stops and the music with it. */
	public void pause() {
		isPaused = true;
		pauseBgm();
	}

	public void resume() {
		isPaused = false;
		if (loadFinished) {
			resumeBgm();
		}
	}

	/**
	 * The weather over the café. own is true for the player's café, whose weather is kept; a
	 * visited café shows its owner's.
	 */
	public void initWeatherType(int type, boolean own) {
		if (own) {
			weatherType = type;
			weatherInited = true;
		}
		// Rain and storms open the customers' umbrellas.
		showUmbrella = type == 2 || type == 3 || type == 4;
		Map m = getCurrentMap();
		if (m != null) {
			for (int i = 0; i < m.spriteManager.customerList.size(); i++) {
				m.spriteManager.customerList.get(i).initWeatherSettings(true);
			}
		}
	}

	// ================================================================ the family

	/** Opens the family world map with the family's data, then runs the callback. */
	public void enterFamilyWorldMap(final FamilyGameData data, final boolean own, final Callback callback) {
		showLoading(new Callback() {
			@Override
			public void callback(int v) {
				if (own) {
					user.gameData.setFamilyData(data);
					visitFamilyData = null;
				} else {
					visitFamilyData = data;
				}
				setBackgroundId(-1);
				setState(STATE_FAMILY_WORLD);
				// 我的家族 in the family list comes here with the list open
				if (familyListDialog.isVisible()) {
					familyListDialog.hide(false);
				}
				hideLoading();
				if (callback != null) {
					callback.callback(0);
				}
			}
		});
	}
}
