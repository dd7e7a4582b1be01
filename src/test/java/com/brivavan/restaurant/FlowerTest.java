package com.brivavan.restaurant;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.util.Callback;
import com.brivavan.moegirlcafe.bean.StaffFlowerBean;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.furniture.Furniture;
import com.brivavan.restaurant.map.obj.staffroom.objs.StaffFlowerDeco;
import com.brivavan.restaurant.ui.dialog.SelectSeedDialog;
import com.brivavan.restaurant.ui.dialog.StaffFlowerDialog;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.UserInfoDialog;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.user.UserBean;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// A flower in the staff room, from the game's start (HeadlessGame) against the game server
// stand-in: an empty flower bed's bubble opens the seeds, the one tapped is sown into it; a friend
// visiting waters it from its bubble and manures it from its dialog (StaffFlowerDialog); once its
// seven days are over, the owner's HARVEST there gives the staff it grew.
class FlowerTest {

	private static HeadlessGame game;

	@BeforeAll
	static void start() throws Exception {
		game = HeadlessGame.get();
	}

	@AfterAll
	static void stop() {
		game.stop();
	}

	@Test
	void aFlowerIsSownWateredAndManuredByAFriendAndHarvested() throws Exception {
		game.register("gardener1", "secret1");
		MGC2MapManager mm = MGC2MapManager.instance;
		int owner = mm.user.getUserId();
		Map room = mm.user.SRMap;
		// a flower bed just outside the staff room and a seed (staff 1), as rewards earned: saved as the server saves an account
		mm.user.gameData.storageFurnitureList.add(new StorageFurniture(200, mm.user.gameData.getNextUID(), (byte) 16,
				StorageFurniture.USE_IN_STAFFROOM, (byte) room.getEndXTile(), (byte) room.getStartYTile(), (byte) 0));
		mm.user.gameData.addSeed(1, 1);
		save(mm.user);
		game.login("gardener1", "secret1");
		game.passRealNameCheck();
		StaffFlowerDeco bed = bed(MGC2MapManager.instance.user);
		tapBubble(bed, SelectSeedDialog.class);
		SelectSeedDialog seeds = (SelectSeedDialog) game.top();
		game.tap(seeds.area[5].centerX() - 366, seeds.area[5].y + 61);
		game.until("the flower sown", () -> bed.flowerBean != null);
		assertEquals(1, bed.flowerBean.staff_id);
		game.until("the seeds closed", () -> !seeds.visible);

		// a friend with a fertilizer visits: the watering bubble waters, the dialog's FERTILIZE manures
		game.register("gardener2", "secret1");
		MGC2MapManager.instance.user.gameData.addItem(38, 18, 1);
		save(MGC2MapManager.instance.user);
		mm = MGC2MapManager.instance;
		UserInfoDialog profile = new UserInfoDialog(mm);
		profile.setData(owner);
		MGC2MapManager.addNotification(profile);
		MGC2MapManager visiting = mm;
		game.until("the visit asked", () -> {
			game.tap(profile.area[16]);
			return profile.hiding;
		});
		game.until("the friend's café", () -> visiting.visitOthers && game.inCafe());
		game.until("the visit's board", () -> !visiting.danmuManager.isOwnCafe());
		int friend = mm.user.getUserId();
		StaffFlowerDeco visited = bed(mm.visit);
		game.until("the flower watered", () -> {
			if (visited.bubbleType == 21) {
				tap(visited, visited.height + visited.bubbleHeight);
			}
			return visited.flowerBean.isWatered(friend, UserBean.getCurrTimeMM(), 0);
		});
		tapBubble(visited, StaffFlowerDialog.class);
		StaffFlowerDialog dialog = (StaffFlowerDialog) game.top();
		game.until("the flower manured", () -> {
			if (dialog.area != null) {
				game.tap(dialog.area[23]);
			}
			return visited.flowerBean.manure == 10;
		});

		// its seven days over, as the owner's data keeps it: HARVEST, and its OK
		game.login("gardener1", "secret1");
		game.passRealNameCheck();
		UserBean home = MGC2MapManager.instance.user;
		StaffFlowerBean flower = home.gameData.getFlowerBeans().get(0);
		assertEquals(10, flower.manure);
		flower.start_time -= 8 * 24 * 3600 * 1000L;
		save(home);
		game.login("gardener1", "secret1");
		game.passRealNameCheck();
		UserBean owned = MGC2MapManager.instance.user;
		int staff = owned.staffList.size();
		StaffFlowerDeco grown = bed(owned);
		game.until("the flower's dialog", () -> {
			tap(grown, 10);
			return game.top() instanceof StaffFlowerDialog && ((StaffFlowerDialog) game.top()).area != null;
		});
		game.tap(((StaffFlowerDialog) game.top()).area[5]);
		game.until("the harvest asked", () -> game.top() instanceof TextMessage);
		game.tap(((TextMessage) game.top()).area[2]);
		game.until("the staff harvested", () -> owned.staffList.size() == staff + 1 && grown.flowerBean == null);
	}

	// the staff room of the café shown, its flower bed
	private static StaffFlowerDeco bed(UserBean cafe) throws InterruptedException {
		MGC2MapManager.instance.setCurrentMapType(MGC2MapManager.MAP_STAFFROOM);
		for (Furniture f : cafe.SRMap.furnitureManager.getFurnitures()) {
			if (f instanceof StaffFlowerDeco) {
				return (StaffFlowerDeco) f;
			}
		}
		throw new AssertionError("no flower bed");
	}

	// the bed's bubble tapped until the dialog comes
	private static void tapBubble(StaffFlowerDeco bed, Class<?> dialog) throws InterruptedException {
		game.until(dialog.getSimpleName(), () -> {
			tap(bed, bed.height + bed.bubbleHeight);
			return dialog.isInstance(game.top());
		});
	}

	private static void tap(StaffFlowerDeco bed, float above) {
		Vector2 p = StageApplicationAdapter.instance.convertPt2HUD(bed.x, bed.y - above);
		game.tap(p.x, p.y);
	}

	// as the server saves an account; the stall asked after it on the same connection, so that the
	// save is kept before the next login reads it
	private static void save(UserBean user) throws Exception {
		game.saveAccount(user);
		AtomicBoolean saved = new AtomicBoolean();
		MGC2Client.instance.getMyMarketGoods(new Callback() {
			@Override
			public void callback(Object goods) {
				saved.set(true);
			}
		});
		game.until("the account saved", saved::get);
	}
}
