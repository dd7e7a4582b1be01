package com.brivavan.stub.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.brivavan.engine.util.CatBase64;
import com.brivavan.engine.util.CatMD5;
import com.brivavan.moegirlcafe.bean.UserExtraInfo;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClient;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.cmd.logic.BuyExpandRequest;
import com.brivavan.moegirlcafe.cmd.logic.BuyExpandResponse;
import com.brivavan.moegirlcafe.cmd.user.LoginRequest;
import com.brivavan.moegirlcafe.cmd.user.LoginResponse;
import com.brivavan.moegirlcafe.cmd.user.RegisterRequest;
import com.brivavan.moegirlcafe.cmd.user.RegisterResponse;

import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// The stand-in on a free loopback port, reached as MGC2Client reaches the game server: a request's
// bytes from GameClientHelper.requestToByteArray go out through GameClientHelper.sendRequest on the
// game channel, and the answer comes back through GameClient and arrayToResponse to the callback.
class GameServerStubTest {

	private static GameServerStub server;

	@BeforeAll
	static void start() throws Exception {
		server = new GameServerStub(0, 0, 0);
		server.start();
		GameClientHelper.gameChannel = GameClient.createChannel(GameServerStub.HOST, server.getLogicPort());
	}

	@AfterAll
	static void stop() {
		GameClientHelper.gameChannel.close();
		server.stop();
	}

	private interface Make {
		Request make(int callbackId);
	}

	private static Object send(Make make) throws Exception {
		final ArrayBlockingQueue<Object> answers = new ArrayBlockingQueue<Object>(1);
		NettyCallback callback = new NettyCallback() {
			@Override
			public void callback(Object obj) {
				answers.add(obj);
			}
		};
		Request request = make.make(callback.callbackId);
		GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback);
		Object answer = answers.poll(20, TimeUnit.SECONDS);
		assertNotNull(answer, "no answer to " + request.getClass().getSimpleName());
		return answer;
	}

	private static RegisterResponse register(final String account, final String password) throws Exception {
		return (RegisterResponse) send(new Make() {
			public Request make(int id) {
				return new RegisterRequest(id, 0, account, password, "com.brivavan.moegirlcafe2", "", "auto@game.example", "", "",
						new UserExtraInfo(), 13520);
			}
		});
	}

	// the password goes as MGC2Client.login sends it
	private static LoginResponse login(final String account, final String password) throws Exception {
		return (LoginResponse) send(new Make() {
			public Request make(int id) {
				long loginTime = System.currentTimeMillis();
				String cipher = CatBase64.encode(CatMD5.getMD5(loginTime + password + loginTime));
				return new LoginRequest(id, account, cipher, "", 0, loginTime, false, false, 13520, 3, "", "com.brivavan.moegirlcafe2",
						"", 8, 0, "", new UserExtraInfo(), false);
			}
		});
	}

	@Test
	void registerOnceThenLogInWithTheRightPasswordOnly() throws Exception {
		RegisterResponse registered = register("tester", "secret1");
		assertEquals(Response.SUCCESS, registered.code);
		// a new cafe: its furniture and first staff
		assertFalse(registered.bean.storageFurnitureList.isEmpty());
		assertEquals(2, registered.bean.staffList.size());

		assertEquals(RegisterResponse.USER_DUPLICATE, register("tester", "other").code);
		// MGC2Client.login shows "wrong password" for 100
		assertEquals(100, login("tester", "wrong").code);

		LoginResponse first = login("tester", "secret1");
		assertEquals(Arrays.asList(Response.SUCCESS, registered.bean.getUserId(), true),
				Arrays.asList(first.code, first.bean.getUserId(), first.isFirstLogin));
		assertEquals(registered.bean.storageFurnitureList.size(), first.bean.storageFurnitureList.size());
		assertFalse(login("tester", "secret1").isFirstLogin);
	}

	@Test
	void otherRequestGetsItsResponseWithTheSharedFields() throws Exception {
		BuyExpandResponse response = (BuyExpandResponse) send(new Make() {
			public Request make(int id) {
				return new BuyExpandRequest(id, 100, 1, 8, 9, 4, 5);
			}
		});
		assertEquals(Arrays.asList(Response.SUCCESS, 8, 9, 4, 5), Arrays.asList(response.code, response.tileXSum, response.tileYSum,
				response.staffRoomTileXSum, response.staffRoomTileYSum));
	}
}
