package com.brivavan.restaurant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessFileHandle;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.Global;
import com.brivavan.engine.HeadlessGdx;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.server.ServerSaveUserGameDataRequest;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.AbstractPanel;
import com.brivavan.restaurant.ui.dialog.BindIDNumberDialogCover;
import com.brivavan.restaurant.ui.dialog.ChangeWorkDialog;
import com.brivavan.restaurant.ui.dialog.CheckInDialog;
import com.brivavan.restaurant.ui.dialog.OfflineBusinessDialog;
import com.brivavan.restaurant.ui.dialog.RollWheelDialog;
import com.brivavan.restaurant.ui.dialog.SetShopManagerDialog;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.StaffBean;
import com.brivavan.stub.server.GameServerStub;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.function.BooleanSupplier;

// The game from its own start, as MGC2Desktop_CN.startGame joins it: MGC2Main with the desktop
// handler in a Desktop application of 1600x900 (libGDX's headless backend, with a GL that draws
// nothing), the launcher's local test server pointed at the game server stand-in on free loopback
// ports. The client keeps its state in statics, as one game a process, so the tests share this one.
// They run the frames and play: taps, and text typed into the prompts.
public class HeadlessGame {

	private static HeadlessGame game;

	private final GameServerStub server;
	public final MGC2Main main;
	private final Window app;
	private final File prefs;

	// what the player types into the next text prompts
	public final ArrayDeque<String> typed = new ArrayDeque<String>();
	// whether the last login asked for the manager's look
	public boolean managerAsked;

	private class Window extends HeadlessApplication {
		final Input input = new MockInput() {
			@Override
			public void getTextInput(TextInputListener listener, String title, String text, String hint) {
				listener.input(typed.remove());
			}
		};

		Preferences pref;

		Window(ApplicationListener listener) {
			super(listener, new HeadlessApplicationConfiguration());
		}

		// the test runs the frames on its own thread
		@Override
		protected void mainLoop() {
		}

		@Override
		public ApplicationType getType() {
			return ApplicationType.Desktop;
		}

		@Override
		public Input getInput() {
			return input;
		}

		// a new player's settings
		@Override
		public Preferences getPreferences(String name) {
			if (pref == null) {
				pref = new HeadlessPreferences(new HeadlessFileHandle(new File(prefs, name), FileType.Absolute));
			}
			return pref;
		}
	}

	// the game, started at its first use; a test class takes it and stops it when it is done
	public static HeadlessGame get() throws Exception {
		if (game == null) {
			game = new HeadlessGame();
		} else {
			// each test class starts as a new start would: not kicked, and its first search not held back
			// by the last class's (MGC2Client takes one search in 3 seconds)
			MGC2Client.instance.kicked = false;
			MGC2Client.instance.lastSearchTime = 0;
		}
		return game;
	}

	private HeadlessGame() throws Exception {
		prefs = Files.createTempDirectory("mgc2-prefs").toFile();
		server = new GameServerStub(0, 0, 0);
		server.start();
		// the launcher: no login server, the local test server, its port
		Statics.USE_LOGIN_SERVER = false;
		MGC2Desktop_CN.SERVER_HOST = GameServerStub.HOST;
		Statics.LOGIC_SERVER_PORT = server.getLogicPort();
		Statics.LOGIN_SERVER_PORT = server.getLoginPort();

		main = new MGC2Main(new MGC2Desktop_CN());
		app = new Window(main);
		Gdx.input = app.input;
		Gdx.graphics = new MockGraphics() {
			@Override
			public int getWidth() {
				return 1600;
			}

			@Override
			public int getHeight() {
				return 900;
			}

			@Override
			public int getBackBufferWidth() {
				return 1600;
			}

			@Override
			public int getBackBufferHeight() {
				return 900;
			}
		};
		Gdx.gl = Gdx.gl20 = HeadlessGdx.gl();
		main.create();
	}

	// kicked, the client stops calling the server until the next get(), so no other test meets it
	public void stop() {
		MGC2Client.instance.kicked = true;
	}

	public void frame() {
		app.executeRunnables();
		main.render();
	}

	public void until(String what, BooleanSupplier done) throws InterruptedException {
		// a minute of frames, however slow the machine is
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end;) {
			try {
				if (done.getAsBoolean()) {
					return;
				}
			} catch (java.util.ConcurrentModificationException e) {
				// an answer's thread changed the dialogs the check reads: checked again after the frame
			}
			frame();
			Thread.sleep(2);
		}
		fail("no " + what + " (cover state " + MGC2Cover.state + ")");
	}

	// the screen that an arrangement's DONE or storage button goes to, once the arrangement's answer
	// has ended: it posts the screen first and hides its connecting dialog last
	public void untilArranged(String what, BooleanSupplier shown) throws InterruptedException {
		until(what, () -> shown.getAsBoolean() && !MGC2MapManager.instance.client.isConnectDialogVisible());
	}

	public void tap(CollisionArea a) {
		tap(a.centerX(), a.centerY());
	}

	public void tap(float x, float y) {
		main.touchDown((int) x, (int) y, 0, 0);
		frame();
		main.touchUp((int) x, (int) y, 0, 0);
		frame();
	}

	// a menu's item, where the HUD draws it
	public void tapMenu(CollisionArea a) {
		tap(a.centerX() + Global.halfHUDW, a.centerY() + Global.halfHUDH);
	}

	// STAFF, STAFF, an idle staff's card, WORK, and the work chosen on the ring that opens on her
	public StaffBean sendToWork(int workType) throws InterruptedException {
		MGC2MapManager mm = MGC2MapManager.instance;
		if (!mm.staffEnterMenu.menuIn) {
			tapMenu(mm.businessEnterMenu.area[1]);
		}
		until("the staff row", () -> mm.staffEnterMenu.isShown());
		tapMenu(mm.staffEnterMenu.area[0]);
		assertEquals(MGC2MapManager.STATE_STAFF, mm.state);
		frame();
		ListItem cards = mm.staffList.items.get(0);
		for (int i = 0; mm.selectedStaffBean == null || mm.selectedStaffBean.getWorkType() != UserStaff.TYPE_REST; i++) {
			tap(cards.centerX + mm.staffList.uiArea[i].centerX(), cards.centerY + mm.staffList.uiArea[i].centerY());
		}
		StaffBean staff = mm.selectedStaffBean;
		tapMenu(mm.staffContentMenu.area[3]);
		ChangeWorkDialog ring = (ChangeWorkDialog) top();
		for (int i = 0; i < 30; i++) {
			frame();
		}
		int slot = 0;
		while (ChangeWorkDialog.workType[slot] != workType) {
			slot++;
		}
		Vector2 head = StageApplicationAdapter.instance.convertPt2HUD(ring.staff.x, ring.staff.y - ring.staff.height / 2);
		tap(head.x + 150 * MathUtils.sinDeg(72 * slot + 180), head.y + 150 * MathUtils.cosDeg(72 * slot + 180));
		until("the staff at work", () -> staff.getWorkType() == workType);
		return staff;
	}

	// the top dialog of the cover, or of the café once it is shown
	public AbstractPanel top() {
		java.util.List<AbstractPanel> list = main.game.currSubSys == MGC2MapManager.instance ? MGC2MapManager.notifications : MGC2Cover.notifications;
		for (int i = list.size() - 1; i >= 0; i--) {
			AbstractPanel p = list.get(i);
			if (p.visible) {
				return p;
			}
		}
		return null;
	}

	// a toast of the café showing the text
	public boolean toast(String text) {
		// a copy: a toast shown from the network's thread joins the list while it is read
		for (Object p : MGC2MapManager.notifications.toArray()) {
			if (p instanceof ToastMessage && text.equals(((ToastMessage) p).content)) {
				return true;
			}
		}
		return false;
	}

	public boolean inCafe() {
		return MGC2MapManager.instance != null && main.game.currSubSys == MGC2MapManager.instance && !MGC2Game.showLoading;
	}

	// The user's data saved as the server saves an account (what a test gives the account, as earned).
	public void saveAccount(UserBean user) throws Exception {
		ServerSaveUserGameDataRequest save = new ServerSaveUserGameDataRequest(0, user.getUserId(), user.gameData, false, true, false, "");
		GameClientHelper.sendRequest(save, GameClientHelper.requestToByteArray(save), new NettyCallback() {
			@Override
			public void callback(Object o) {
			}
		});
	}

	// The cover's main menu or login form, logging out of a café first.
	private MGC2Cover cover() throws InterruptedException {
		if (inCafe()) {
			main.logout();
			// the cover shows at once; the logout is done once the server has answered it
			until("cover", () -> main.game.currSubSys == MGC2Cover.instance && !MGC2Client.instance.logined);
		}
		until("cover menu", () -> MGC2Cover.state == MGC2Cover.STATE_MAIN || MGC2Cover.state == MGC2Cover.STATE_LOGIN);
		return MGC2Cover.instance;
	}

	// Logs in from the cover's login form; the café opens, unless the real-name prompt asks first.
	public void login(String account, String password) throws InterruptedException {
		MGC2Cover cover = cover();
		if (MGC2Cover.state == MGC2Cover.STATE_MAIN) {
			tap(cover.mainArea[2]);
		}
		typed.add(account);
		tap(cover.loginArea[1]);
		typed.add(password);
		tap(cover.loginArea[2]);
		tap(cover.loginArea[3]);
		until("café or the real-name prompt", () -> inCafe() || top() instanceof TextMessage);
	}

	// Registers a new account from the cover, which logs in and opens its café.
	public void register(String account, String password) throws InterruptedException {
		sendRegister(account, password);
		passRealNameCheck();
	}

	// The cover's register dialog, filled in and sent.
	public void sendRegister(String account, String password) throws InterruptedException {
		MGC2Cover cover = cover();
		if (MGC2Cover.state == MGC2Cover.STATE_LOGIN) {
			tap(cover.loginArea[6]);
		}
		tap(cover.mainArea[1]);
		assertEquals(MGC2Cover.STATE_REG, MGC2Cover.state);
		typed.add(account);
		tap(cover.regArea[4]);
		typed.add(password);
		tap(cover.regArea[5]);
		tap(cover.regArea[8]);
	}

	// After a login: outside the hours a new account without an ID number may play, the cover asks
	// for the player's name and ID number.
	public void passRealNameCheck() throws InterruptedException {
		until("café or the real-name prompt", () -> inCafe() || top() instanceof TextMessage);
		if (top() instanceof TextMessage) {
			tap(((TextMessage) top()).area[2]);
			until("real-name dialog", () -> top() instanceof BindIDNumberDialogCover);
			BindIDNumberDialogCover id = (BindIDNumberDialogCover) top();
			typed.add("王小明");
			tap(id.area[5]);
			typed.add("11010519491231002X");
			tap(id.area[6]);
			tap(id.area[7]);
		}
		until("café", this::inCafe);
		closeStartUpDialogs();
	}

	// What the café shows on a login, closed as a player closes it: the offline revenue, the
	// check-in, the wheel, and a new café's manager (a random name, OK).
	void closeStartUpDialogs() throws InterruptedException {
		until("the check-in", () -> top() instanceof CheckInDialog || top() instanceof OfflineBusinessDialog);
		if (top() instanceof OfflineBusinessDialog) {
			tap(((OfflineBusinessDialog) top()).area[4]);
			until("the check-in", () -> top() instanceof CheckInDialog);
		}
		tap(((CheckInDialog) top()).uiArea[0]);
		// the check-in hands on to the day's wheel while a spin is left
		until("the wheel or what follows", () -> !(top() instanceof CheckInDialog));
		if (top() instanceof RollWheelDialog) {
			tap(((RollWheelDialog) top()).area[5]);
		}
		managerAsked = !MGC2MapManager.instance.user.gameData.getManagerSettings().inited;
		if (managerAsked) {
			until("the manager's look", () -> top() instanceof SetShopManagerDialog);
			SetShopManagerDialog manager = (SetShopManagerDialog) top();
			tap(manager.area[9]);
			tap(manager.area[30]);
			until("the manager", () -> MGC2MapManager.instance.user.gameData.getManagerSettings().inited);
		}
		until("the café's own menus", () -> MGC2MapManager.notifications.stream().noneMatch(p -> p.block()));
	}
}
