/*
 * Stand-in for the game server, which is not part of this project and cannot be had: a plain Netty
 * server on loopback that lets the client run. It speaks the client's framing (a 4-byte length,
 * then the GZip of [int msgType][fields], as in GameClient), serves the server list (itself) and
 * the HTTP /info probe, keeps accounts, their game data (Accounts; a visitor sees it, a profile
 * shows it) and avatars (the one chosen as the main avatar too) in memory, refuses every payment
 * check (nothing is paid here), answers the player's settings (Settings), the café's requests
 * (Cafe), its clock, tasks and reward claims (Daily) and its market and take-out orders (Trade)
 * against the stored game data and each other request with the response of its type
 * (ProtocolTable). It rebuilds no game rules.
 *
 * Start: main [logicPort [infoPort [loginPort]]], defaults from com.brivavan.restaurant.Statics.
 */
package com.brivavan.stub.server;

import com.brivavan.engine.util.CatBase64;
import com.brivavan.engine.util.CatMD5;
import com.brivavan.engine.util.GZipUtils;
import com.brivavan.moegirlcafe.bean.DetailedUserInfo;
import com.brivavan.moegirlcafe.bean.SpCustomerRecord;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cache.cfg.loader.ServerDefBean;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.cmd.internal.InternalTransferUserGameDataRequest;
import com.brivavan.moegirlcafe.cmd.logic.CreateOrderNoRequest;
import com.brivavan.moegirlcafe.cmd.logic.GetServerListRequest;
import com.brivavan.moegirlcafe.cmd.logic.GetServerListResponse;
import com.brivavan.moegirlcafe.cmd.logic.GetServerTimeResponse;
import com.brivavan.moegirlcafe.cmd.order.SaveGooglePlayOrderStateRequest;
import com.brivavan.moegirlcafe.cmd.server.ServerGetUserGameDataRequest;
import com.brivavan.moegirlcafe.cmd.server.ServerGetUserGameDataResponse;
import com.brivavan.moegirlcafe.cmd.server.ServerSaveUserGameDataRequest;
import com.brivavan.moegirlcafe.cmd.social.VisitRequest;
import com.brivavan.moegirlcafe.cmd.social.VisitResponse;
import com.brivavan.moegirlcafe.cmd.user.AlipaySignOrderRequest;
import com.brivavan.moegirlcafe.cmd.user.ChangeAvatarRequest;
import com.brivavan.moegirlcafe.cmd.user.CheckPaymentRequest;
import com.brivavan.moegirlcafe.cmd.user.FoundSpecialCustomerRequest;
import com.brivavan.moegirlcafe.cmd.user.FoundSpecialCustomerResponse;
import com.brivavan.moegirlcafe.cmd.user.GetAvatarRequest;
import com.brivavan.moegirlcafe.cmd.user.GetAvatarResponse;
import com.brivavan.moegirlcafe.cmd.user.GetDetailedUserInfoRequest;
import com.brivavan.moegirlcafe.cmd.user.GetDetailedUserInfoResponse;
import com.brivavan.moegirlcafe.cmd.user.GetNoticeRequest;
import com.brivavan.moegirlcafe.cmd.user.GetWXAccountRequest;
import com.brivavan.moegirlcafe.cmd.user.GetWXAccountResponse;
import com.brivavan.moegirlcafe.cmd.user.GooglePlayVerifyOrderRequest;
import com.brivavan.moegirlcafe.cmd.user.IOSVerifyOrderRequest;
import com.brivavan.moegirlcafe.cmd.user.LoginRequest;
import com.brivavan.moegirlcafe.cmd.user.LoginResponse;
import com.brivavan.moegirlcafe.cmd.user.RegisterRequest;
import com.brivavan.moegirlcafe.cmd.user.RegisterResponse;
import com.brivavan.moegirlcafe.cmd.user.UploadAvatarRequest;
import com.brivavan.restaurant.Statics;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.LengthFieldPrepender;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.util.CharsetUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class GameServerStub {

	// loopback only: the launcher's local test server entry
	public static final String HOST = "127.0.0.1";
	private static final int MAX_FRAME = 64 * 1024 * 1024;
	// requests that would verify or start a payment: refused
	private static final List<Class<?>> PAYMENT = Arrays.<Class<?>>asList(CheckPaymentRequest.class,
			GooglePlayVerifyOrderRequest.class, IOSVerifyOrderRequest.class, AlipaySignOrderRequest.class,
			CreateOrderNoRequest.class, SaveGooglePlayOrderStateRequest.class);

	private final int[] ports; // logic, info, login; 0 takes a free port
	private final ProtocolTable table;
	private final Accounts accounts = new Accounts();
	private final Cafe cafe = new Cafe(accounts);
	private final Screens screens = new Screens();
	private final Social social = new Social(accounts);
	private final FamilyKitchen kitchen = new FamilyKitchen(social);
	private final Daily daily = new Daily();
	private final Trade trade = new Trade(accounts, social);
	private final Contracts contracts = new Contracts();
	private final Marriages marriages = new Marriages(accounts, social);
	private final FoodTrucks foodTrucks = new FoodTrucks(social);
	private final Masters masters = new Masters(accounts, social);
	private final Matches matches = new Matches(accounts);
	private final Flowers flowers = new Flowers(accounts);
	private final Messages messages = new Messages(accounts);
	private final Settings settings = new Settings(accounts);
	// logged-in game connections and their user ids
	private final ConcurrentHashMap<Channel, Integer> sessions = new ConcurrentHashMap<Channel, Integer>();
	// the avatars uploaded, by user id and position
	private final ConcurrentHashMap<String, byte[]> avatars = new ConcurrentHashMap<String, byte[]>();
	private final ArrayList<Channel> listening = new ArrayList<Channel>();
	private EventLoopGroup group;

	public GameServerStub(int logicPort, int infoPort, int loginPort) throws Exception {
		ports = new int[] { logicPort, infoPort, loginPort };
		table = new ProtocolTable();
	}

	public static void main(String[] args) throws Exception {
		int logic = args.length > 0 ? Integer.parseInt(args[0]) : Statics.LOGIC_SERVER_PORT;
		int info = args.length > 1 ? Integer.parseInt(args[1]) : Statics.HTTP_SERVER_PORT;
		int login = args.length > 2 ? Integer.parseInt(args[2]) : Statics.LOGIN_SERVER_PORT;
		GameServerStub server = new GameServerStub(logic, info, login);
		server.start();
		server.listening.get(0).closeFuture().sync();
	}

	public synchronized void start() throws InterruptedException {
		group = new NioEventLoopGroup();
		boolean ownLoginPort = ports[2] != ports[0];
		final GameHandler game = new GameHandler();
		ChannelInitializer<SocketChannel> framing = new ChannelInitializer<SocketChannel>() {
			@Override
			protected void initChannel(SocketChannel ch) {
				ch.pipeline().addLast(new LengthFieldBasedFrameDecoder(MAX_FRAME, 0, 4, 0, 4), new LengthFieldPrepender(4), game);
			}
		};
		ports[0] = bind(framing, ports[0]);
		// the login server's short links (the server list) take the same framing
		ports[2] = ownLoginPort ? bind(framing, ports[2]) : ports[0];
		ports[1] = bind(new ChannelInitializer<SocketChannel>() {
			@Override
			protected void initChannel(SocketChannel ch) {
				ch.pipeline().addLast(new HttpServerCodec(), new HttpObjectAggregator(65536), new InfoHandler());
			}
		}, ports[1]);
		System.out.println("game server stand-in on " + HOST + ": logic " + ports[0] + ", info " + ports[1] + ", login " + ports[2]);
	}

	private int bind(ChannelInitializer<SocketChannel> init, int port) throws InterruptedException {
		Channel ch;
		try {
			ch = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class).childHandler(init)
					.bind(HOST, port).sync().channel();
		} catch (Exception e) {
			// e.g. the port is taken: nothing stays open
			stop();
			throw e;
		}
		listening.add(ch);
		return ((InetSocketAddress) ch.localAddress()).getPort();
	}

	public synchronized void stop() {
		if (group != null) {
			group.shutdownGracefully().syncUninterruptibly();
			group = null;
			listening.clear();
		}
	}

	public int getLogicPort() {
		return ports[0];
	}

	public int getInfoPort() {
		return ports[1];
	}

	public int getLoginPort() {
		return ports[2];
	}

	// this server as the client's server list shows it
	public ServerDefBean serverDef() {
		ServerDefBean s = new ServerDefBean();
		s.Host = HOST;
		s.server_url = HOST;
		s.Port = ports[0];
		s.logic_port = ports[0];
		s.info_port = ports[1];
		s.onlines = sessions.size();
		return s;
	}

	/**
	 * The answer to one request, or null when no response class has its type.
	 */
	Response handle(Request request, int msgType, Channel channel) throws ReflectiveOperationException {
		Response response = table.answer(request, msgType);
		if (response == null) {
			return null;
		}
		if (request instanceof GetServerListRequest) {
			((GetServerListResponse) response).servers.add(serverDef());
		} else if (request instanceof RegisterRequest) {
			if (accounts.register((RegisterRequest) request, (RegisterResponse) response)) {
				daily.newAccount(((RegisterResponse) response).bean);
				contracts.newAccount(((RegisterResponse) response).bean);
			}
		} else if (request instanceof LoginRequest) {
			int userId = accounts.login((LoginRequest) request, (LoginResponse) response);
			if (userId != 0) {
				sessions.put(channel, userId);
				((LoginResponse) response).myMarketGoods = accounts.get(userId).getMyMarketGoods();
				social.ownFamily(accounts.get(userId));
				masters.login(accounts.get(userId), ((LoginRequest) request).lan);
				((LoginResponse) response).facilityRecords = social.facilityRecords(userId);
				matches.login(accounts.get(userId), (LoginResponse) response);
				((LoginResponse) response).flowers = accounts.get(userId).getFlowerBeans();
				((LoginResponse) response).blockList = social.blockList(userId);
				((LoginResponse) response).workRecord = social.workRecords(userId, false);
				messages.login(userId);
				// the members of the player's family, whom the friends dialog's family tab lists
				if (accounts.get(userId).getFamilyData() != null) {
					((LoginResponse) response).familyList.addAll(accounts.get(userId).getFamilyData().familyInfoBean.members);
				}
			}
		} else if (request instanceof GetWXAccountRequest) {
			accounts.wx(((GetWXAccountRequest) request).authCode, (GetWXAccountResponse) response);
		} else if (PAYMENT.contains(request.getClass())) {
			response.code = Response.FAILED;
		} else if (request instanceof ServerSaveUserGameDataRequest) {
			ServerSaveUserGameDataRequest save = (ServerSaveUserGameDataRequest) request;
			if (save.saveGameData && !accounts.save(save.userId, save.gameData)) {
				response.code = Response.FAILED;
			}
		} else if (request instanceof InternalTransferUserGameDataRequest) {
			if (!accounts.save(request.userId, ((InternalTransferUserGameDataRequest) request).gameData)) {
				response.code = Response.FAILED;
			}
		} else if (request instanceof UploadAvatarRequest) {
			UploadAvatarRequest up = (UploadAvatarRequest) request;
			if (up.avatar != null) {
				avatars.put(up.userId + "/" + up.location, up.avatar);
			}
		} else if (request instanceof ChangeAvatarRequest) {
			// the avatar of a place becomes the main one (place 0), which the player's card and other
			// players show, and the account's data keeps its place and time
			int location = ((ChangeAvatarRequest) request).location;
			byte[] avatar = avatars.get(request.userId + "/" + location);
			GameData data = accounts.get(request.userId);
			if (avatar == null || data == null) {
				response.code = Response.FAILED;
			} else {
				avatars.put(request.userId + "/0", avatar);
				data.userData.avatar = location;
				data.userData.last_modify_avatar_time = System.currentTimeMillis();
			}
		} else if (request instanceof GetAvatarRequest) {
			// the client's codes: 1 no avatar, 0 its cached copy is this one
			GetAvatarRequest get = (GetAvatarRequest) request;
			byte[] avatar = avatars.get(get.toUserId + "/" + get.position);
			if (avatar == null) {
				response.code = 1;
			} else if (CatBase64.encode(CatMD5.getMD5(avatar)).equals(get.md5)) {
				response.code = 0;
			} else {
				((GetAvatarResponse) response).avatar = avatar;
			}
		} else if (request instanceof VisitRequest) {
			// the café of an account the stand-in keeps, or none; another player's visit counted in
			// its data (a profile's visitors), and whether its owner has blocked the visitor
			int owner = ((VisitRequest) request).toUserId;
			GameData data = accounts.get(owner);
			if (data == null) {
				response.code = Response.FAILED;
			} else {
				if (owner != request.userId) {
					data.userData.visitor_count++;
				}
				((VisitResponse) response).bean = data;
				((VisitResponse) response).flowerBeans = data.getFlowerBeans();
				((VisitResponse) response).isBlocked = social.blocked(owner, request.userId);
				((VisitResponse) response).workRecord = social.workRecords(owner, true);
			}
		} else if (request instanceof GetDetailedUserInfoRequest) {
			// the profile of an account the stand-in keeps, or none
			GameData data = accounts.get(((GetDetailedUserInfoRequest) request).toUserId);
			if (data == null) {
				response.code = Response.FAILED;
			} else {
				((GetDetailedUserInfoResponse) response).info = profile(data);
				masters.profile(((GetDetailedUserInfoResponse) response).info, data);
			}
		} else if (request instanceof FoundSpecialCustomerRequest) {
			// the record of the special customer the player found
			SpCustomerRecord rec = new SpCustomerRecord();
			rec.customerId = ((FoundSpecialCustomerRequest) request).custumerId;
			((FoundSpecialCustomerResponse) response).rec = rec;
		} else if (request instanceof GetNoticeRequest) {
			// the stand-in keeps no notices to give
			response.code = Response.FAILED;
		} else if (request instanceof ServerGetUserGameDataRequest) {
			GameData data = accounts.get(request.userId);
			if (data == null) {
				response.code = Response.FAILED;
			} else {
				((ServerGetUserGameDataResponse) response).gameData = data;
			}
		} else if (settings.answer(request, response, accounts.get(request.userId))) {
			// the player's own settings: offline business, friends' remarks, invite code, account
			// (Settings; before Social, which answers the rest of the follow list)
		} else if (masters.answer(request, response, accounts.get(request.userId))) {
			// kept by Masters: the master and apprentice relation
		} else if (social.answer(request, response)) {
			// kept by Social: bindings, names, follows, chat, mail, families
		} else if (matches.answer(request, response, accounts.get(request.userId))) {
			// the match contest's sign-up, scores and ranking (Matches)
		} else if (flowers.answer(request, response, accounts.get(request.userId))) {
			// the staff-room flowers sown, watered, manured and harvested (Flowers)
		} else if (messages.answer(request, response)) {
			// the messages left at cafés (Messages)
		} else {
			GameData data = accounts.get(request.userId);
			if (!kitchen.answer(request, response, data) && !contracts.answer(request, response, data) && !marriages.answer(request, response, data)
					&& !screens.answer(request, response, data) && !cafe.answer(request, response, data)
					&& !daily.answer(request, response, data) && !trade.answer(request, response, data)) {
				foodTrucks.answer(request, response, data);
			}
		}
		if (response instanceof GetServerTimeResponse) {
			social.notifyBits((GetServerTimeResponse) response, request.userId);
			messages.notifyBits((GetServerTimeResponse) response, request.userId);
		}
		return response;
	}

	// what an account's user data shows of it (UserData.getUserInfo), with its sign and the profile
	// that SetProfile keeps
	private static DetailedUserInfo profile(GameData data) throws IllegalAccessException {
		UserInfo user = data.userData.getUserInfo();
		DetailedUserInfo info = new DetailedUserInfo();
		for (Field f : UserInfo.class.getFields()) {
			if (!Modifier.isStatic(f.getModifiers())) {
				f.set(info, f.get(user));
			}
		}
		info.sign = data.userData.sign;
		info.signType = data.userData.signType;
		info.age = data.userData.age;
		info.phoneNumber = data.userData.phone_no;
		info.qq = data.userData.qq;
		info.email = data.userData.email;
		info.visible = data.userData.profile_visible;
		return info;
	}

	@ChannelHandler.Sharable
	private class GameHandler extends SimpleChannelInboundHandler<ByteBuf> {
		@Override
		protected void channelRead0(ChannelHandlerContext ctx, ByteBuf msg) throws Exception {
			byte[] bs = new byte[msg.readableBytes()];
			msg.readBytes(bs);
			bs = GZipUtils.decompress(bs);
			int msgType = new DataInputStream(new ByteArrayInputStream(bs)).readInt();
			Request request = table.read(msgType, Arrays.copyOfRange(bs, 4, bs.length));
			Response response = handle(request, msgType, ctx.channel());
			if (response == null) {
				System.out.println("no response class for msgType " + msgType + ": not answered");
				return;
			}
			System.out.println(request.getClass().getSimpleName() + " -> " + response.getClass().getSimpleName() + " code=" + response.code);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(msgType);
			response.write(out);
			ctx.writeAndFlush(Unpooled.wrappedBuffer(GZipUtils.compress(bytes.toByteArray())));
		}

		@Override
		public void channelInactive(ChannelHandlerContext ctx) {
			Integer userId = sessions.remove(ctx.channel());
			if (userId != null) {
				Cafe.leave(accounts.get(userId));
			}
		}

		@Override
		public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
			System.out.println("game connection " + ctx.channel().remoteAddress() + ": " + cause);
			ctx.close();
		}
	}

	// GameClientHelper.setServers probes http://host:info_port/info for "online=N;limit=M"
	private class InfoHandler extends SimpleChannelInboundHandler<FullHttpRequest> {
		@Override
		protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest request) {
			boolean info = new QueryStringDecoder(request.uri()).path().equals("/info");
			ServerDefBean s = serverDef();
			FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1,
					info ? HttpResponseStatus.OK : HttpResponseStatus.NOT_FOUND,
					Unpooled.copiedBuffer(info ? "online=" + s.onlines + ";limit=" + s.limit : "", CharsetUtil.UTF_8));
			response.headers().set(HttpHeaderNames.CONTENT_TYPE, "text/plain; charset=UTF-8");
			HttpUtil.setContentLength(response, response.content().readableBytes());
			ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
		}
	}
}
