/*
 * Stand-in for the game server's account store; the game server is not part of this project.
 * Accounts and their game data live in memory only, for as long as the stand-in runs: register
 * makes an account with a new cafe (GameData.init) and its menu (a locked entry per dish), login
 * checks the password the way the client sends it and hands the game data over, and a save
 * request replaces it. A password account is bound; a guest or channel account (a name with '#':
 * the client registers it before each sign-in) is answered with its own data when it registers
 * again with its password, is bound to the account name and password it is given, and logs in
 * under them; the real name and ID number given are kept, and a new password replaces the old. A
 * WeChat openid is given an account of its own (wx), with a password made for it once. A social
 * sign-in linked to an account (link: "WX#" + openid) logs in to it with the password that sign-in
 * gives, its type and id kept in the account's data; a deleted account logs in no more and is found
 * by no search.
 */
package com.brivavan.stub.server;

import com.brivavan.engine.util.CatBase64;
import com.brivavan.engine.util.CatMD5;
import com.brivavan.moegirlcafe.bean.Menu;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffGrads;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffLv;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffRollProp;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.cmd.user.BindAccountResponse;
import com.brivavan.moegirlcafe.cmd.user.GetWXAccountResponse;
import com.brivavan.moegirlcafe.cmd.user.LinkSocialAccountRequest;
import com.brivavan.moegirlcafe.cmd.user.LinkSocialAccountResponse;
import com.brivavan.moegirlcafe.cmd.user.LoginRequest;
import com.brivavan.moegirlcafe.cmd.user.LoginResponse;
import com.brivavan.moegirlcafe.cmd.user.RegisterRequest;
import com.brivavan.moegirlcafe.cmd.user.RegisterResponse;
import com.brivavan.restaurant.Statics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class Accounts {

	// the client's login answer: 100 shows "wrong password", 102 "no such account"
	public static final int LOGIN_WRONG_PASSWORD = 100;
	public static final int LOGIN_NO_ACCOUNT = 102;
	// ids below this are the developer and sample-shop accounts that the client names
	private static final int FIRST_USER_ID = 100;

	private static class Account {
		String name;
		String password;
		int userId;
		long regTime;
		GameData data;
		boolean loggedIn;
	}

	private final HashMap<String, Account> byName = new HashMap<String, Account>();
	private final HashMap<Integer, Account> byId = new HashMap<Integer, Account>();
	// WeChat openid -> the password of its account
	private final HashMap<String, String> wxPasswords = new HashMap<String, String>();
	// a social sign-in linked to an account -> the password that sign-in gives (null: not yet known)
	private final HashMap<String, String> links = new HashMap<String, String>();
	private int nextUserId = FIRST_USER_ID;

	public Accounts() {
		// the tables that a new cafe's first staff come from (GameData.init)
		if (StaffDef.datas.isEmpty()) {
			StaffDef.load();
		}
		if (StaffRollProp.datas.isEmpty()) {
			StaffRollProp.load();
		}
		if (StaffLv.datas.isEmpty()) {
			StaffLv.load();
		}
		if (StaffGrads.datas.isEmpty()) {
			StaffGrads.load();
		}
		// and the menu, one entry a dish, each still to be unlocked
		if (MenuDef.datas.isEmpty()) {
			MenuDef.load();
		}
		// the developers' café, which the follow tab's card visits (its menu: feedback)
		RegisterRequest developer = new RegisterRequest();
		developer.account = "developer#";
		developer.password = Long.toString(System.nanoTime());
		nextUserId = Statics.DEVELOPER_USER_ID;
		register(developer, new RegisterResponse());
		byId.get(Statics.DEVELOPER_USER_ID).data.userData.nick_name = "Developers";
		nextUserId = FIRST_USER_ID;
	}

	// true when a new account is made
	public synchronized boolean register(RegisterRequest request, RegisterResponse response) {
		// a name typed into the register dialog (a guest's or a channel's holds '#') is 6-16 letters
		// or digits, as the dialog asks; the client shows 101 as the account's format refused
		if (!request.account.contains("#") && !request.account.matches("[A-Za-z0-9]{6,16}")) {
			response.code = 101;
			return false;
		}
		Account known = byName.get(request.account);
		if (known != null && links.containsKey(request.account) && links.get(request.account) == null) {
			// a link whose sign-in password the stand-in could not know: the first one given
			links.put(request.account, request.password);
		}
		if (known != null && request.account.contains("#") && password(request.account, known).equals(request.password)) {
			response.bean = known.data;
			return false;
		}
		if (known != null) {
			response.code = RegisterResponse.USER_DUPLICATE;
			return false;
		}
		Account a = new Account();
		a.name = request.account;
		a.password = request.password;
		a.userId = nextUserId;
		a.regTime = System.currentTimeMillis();
		try {
			ArrayList<Menu> menus = new ArrayList<Menu>();
			for (int i = 0; i < MenuDef.datas.size(); i++) {
				menus.add(new Menu(MenuDef.datas.get(i).Id, 0, 0));
			}
			a.data = new GameData(menus);
			a.data.userData.init(a.userId);
			a.data.userData.source = request.source;
			a.data.userData.setRegTime(a.regTime);
			if (request.extraInfo != null) {
				a.data.setUsetExtraInfo(request.extraInfo);
			}
			a.data.setVersionCode(request.versionNo);
			a.data.init();
			a.data.account_bind = !request.account.contains("#");
		} catch (RuntimeException e) {
			// e.g. the staff tables under /def are missing
			e.printStackTrace();
			response.code = Response.FAILED;
			return false;
		}
		nextUserId++;
		byName.put(request.account, a);
		byId.put(a.userId, a);
		response.bean = a.data;
		return true;
	}

	/**
	 * Fills the answer and returns the user id, or 0 when the login is refused. The client sends
	 * Base64(MD5(loginTime + password + loginTime)), or the password itself for channel sign-ins.
	 */
	public synchronized int login(LoginRequest request, LoginResponse response) {
		Account a = byName.get(request.userName);
		if (a == null) {
			response.code = LOGIN_NO_ACCOUNT;
			return 0;
		}
		String password = password(request.userName, a);
		String cipher = CatBase64.encode(CatMD5.getMD5(request.loginTime + password + request.loginTime));
		if (!cipher.equals(request.password) && !password.equals(request.password)) {
			response.code = LOGIN_WRONG_PASSWORD;
			return 0;
		}
		response.bean = a.data;
		response.regTime = a.regTime;
		response.serverTime = System.currentTimeMillis();
		// kept for the lists of players: a player's café sends customers only while its owner has logged in lately
		a.data.userData.last_login_time = response.serverTime;
		response.isFirstLogin = !a.loggedIn;
		// this is the launcher's local test server
		response.testServer = true;
		a.loggedIn = true;
		return a.userId;
	}

	// the password that logs in under the name: a linked sign-in's own (once known), else the account's
	private String password(String name, Account a) {
		String linked = links.get(name);
		return linked != null ? linked : a.password;
	}

	public synchronized GameData get(int userId) {
		Account a = byId.get(userId);
		return a == null ? null : a.data;
	}

	// the accounts with a name whose account name or nickname holds the text ("" finds them all)
	public synchronized ArrayList<GameData> find(String text) {
		ArrayList<GameData> list = new ArrayList<GameData>();
		for (Account a : byId.values()) {
			if (byName.get(a.name) == a && !a.data.userData.nick_name.isEmpty() && (a.name.contains(text) || a.data.userData.nick_name.contains(text))) {
				list.add(a.data);
			}
		}
		return list;
	}

	/**
	 * The bind requests: a guest account takes the account name and password (BindAccount), and
	 * the real name and ID number are kept (BindIDNumber); BindAccountAndIDNumber does both. A
	 * null account or name leaves that part as it is.
	 */
	public synchronized void bind(int userId, String account, String password, String name, String idNumber, Response response) {
		Account a = byId.get(userId);
		if (a == null) {
			response.code = Response.FAILED;
			return;
		}
		if (account != null) {
			if (byName.containsKey(account)) {
				response.code = BindAccountResponse.ERROR_ACCOUNT_DUPLICATE;
				return;
			}
			if (a.data.account_bind) {
				response.code = BindAccountResponse.ERROR_ACCOUNT_ALREADY_BIND;
				return;
			}
			byName.remove(a.name);
			a.name = account;
			a.password = password;
			byName.put(account, a);
			a.data.account_bind = true;
		}
		if (name != null) {
			a.data.userData.userExtraInfo.name = name;
			a.data.userData.userExtraInfo.idNumber = idNumber;
		}
	}

	public synchronized void changePassword(int userId, String password, Response response) {
		Account a = byId.get(userId);
		if (a == null || password == null || password.isEmpty()) {
			response.code = Response.FAILED;
		} else {
			a.password = password;
		}
	}

	// the account a WeChat openid signs in with (the client registers it as "WX#" + the account)
	public synchronized void wx(String openid, GetWXAccountResponse response) {
		if (openid == null || openid.isEmpty()) {
			response.code = Response.FAILED;
			return;
		}
		response.account = openid;
		response.pwd = wxPasswords.computeIfAbsent(openid, k -> UUID.randomUUID().toString());
	}

	// the account's names (its own and linked sign-ins) are dropped: it logs in no more; other
	// players' lists keep its data
	public synchronized void delete(int userId, Response response) {
		Account a = byId.get(userId);
		if (a == null || byName.get(a.name) != a) {
			response.code = Response.FAILED;
			return;
		}
		byName.values().removeIf(x -> x == a);
		links.keySet().retainAll(byName.keySet());
	}

	/**
	 * Links a social sign-in (its account name, "WX#" + openid) to the account, whose name and
	 * password the request gives: that sign-in logs in to it from now on with the password it gives
	 * (a WeChat openid's from wx), and the account's data keeps its type and id. A sign-in that
	 * reaches another account answers 1 with that account's name, to be moved with force (that
	 * account no longer reached by it); a link the account had before is dropped.
	 */
	public synchronized void link(int userId, LinkSocialAccountRequest request, LinkSocialAccountResponse response) {
		Account a = byId.get(userId);
		String social = request.socialAccount;
		if (a == null || social == null || social.indexOf('#') < 1 || !a.name.equals(request.account)
				|| !a.password.equals(request.password)) {
			response.code = Response.FAILED;
			return;
		}
		Account other = byName.get(social);
		if (other != null && other != a) {
			if (!request.force) {
				response.code = 1;
				response.couldForceUnlink = true;
				response.account = other.name;
				return;
			}
			if (social.equals(other.data.userData.social_type + "#" + other.data.userData.social_id)) {
				other.data.userData.social_type = "";
				other.data.userData.social_id = "";
			}
		}
		String old = a.data.userData.social_type + "#" + a.data.userData.social_id;
		if (links.containsKey(old) && byName.get(old) == a) {
			byName.remove(old);
			links.remove(old);
		}
		String type = social.substring(0, social.indexOf('#'));
		String id = social.substring(social.indexOf('#') + 1);
		byName.put(social, a);
		links.put(social, type.equals("WX") ? wxPasswords.get(id) : null);
		a.data.userData.social_type = type;
		a.data.userData.social_id = id;
	}

	// false when there is no such account
	public synchronized boolean save(int userId, GameData data) {
		Account a = byId.get(userId);
		if (a == null || data == null) {
			return false;
		}
		a.data = data;
		return true;
	}
}
