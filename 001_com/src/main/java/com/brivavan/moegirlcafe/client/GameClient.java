package com.brivavan.moegirlcafe.client;

import com.brivavan.engine.util.GZipUtils;
import com.brivavan.moegirlcafe.cmd.Response;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.LengthFieldPrepender;
import io.netty.handler.timeout.ReadTimeoutHandler;
import io.netty.util.concurrent.DefaultEventExecutorGroup;
import io.netty.util.concurrent.DefaultThreadFactory;
import io.netty.util.concurrent.EventExecutorGroup;

import java.util.concurrent.ConcurrentLinkedQueue;

// Netty transport of the game protocol. Both ways a frame is a 4-byte big-endian length, then the
// GZip-compressed bytes of [int msgType][fields]. Answers reach GameClientHelper.manageResponse on
// one dispatch thread in arrival order, off the I/O threads, so a callback may send and connect.
public class GameClient {
	// debug switch: while set, MGC2Client's push handler drops the pushes
	public static boolean simulateNetworkError = false;
	// messages sent with msgFlow wait here and leave one per FLOW_INTERVAL ms while the game channel is up
	public static final ConcurrentLinkedQueue<byte[]> msgRow = new ConcurrentLinkedQueue<byte[]>();
	private static final long FLOW_INTERVAL = 50;
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int MAX_FRAME = 64 * 1024 * 1024;
	// seconds a short link waits for its answer before it is closed
	private static final int SHORT_LINK_TIMEOUT = 30;

	private static EventLoopGroup group;
	private static EventExecutorGroup dispatcher;
	private static Thread flowThread;

	// the open channel, or null when it cannot connect within CONNECT_TIMEOUT
	public static Channel createChannel(String host, int port) {
		return connect(host, port, false);
	}

	// without msgFlow the message goes out at once, or is dropped when the game channel is down
	public static void sendMsg(byte[] bytes, boolean msgFlow) {
		if (msgFlow) {
			msgRow.add(bytes);
			startFlow();
			return;
		}
		Channel ch = GameClientHelper.gameChannel;
		if (ch != null && ch.isActive()) {
			ch.writeAndFlush(Unpooled.wrappedBuffer(bytes));
		} else {
			System.out.println("游戏连接不可用，消息未发送");
		}
	}

	// one message on a new connection that closes after its answer; null when it cannot connect
	public static Channel sendMsgShortLink(String host, int port, byte[] bytes) {
		Channel ch = connect(host, port, true);
		if (ch != null) {
			ch.writeAndFlush(Unpooled.wrappedBuffer(bytes));
		}
		return ch;
	}

	private static Channel connect(String host, int port, final boolean shortLink) {
		Bootstrap b = new Bootstrap().group(group()).channel(NioSocketChannel.class)
				.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, CONNECT_TIMEOUT)
				.option(ChannelOption.TCP_NODELAY, true)
				.handler(new ChannelInitializer<SocketChannel>() {
					@Override
					protected void initChannel(SocketChannel ch) {
						if (shortLink) {
							ch.pipeline().addLast(new ReadTimeoutHandler(SHORT_LINK_TIMEOUT));
						}
						ch.pipeline().addLast(new LengthFieldBasedFrameDecoder(MAX_FRAME, 0, 4, 0, 4));
						ch.pipeline().addLast(new LengthFieldPrepender(4));
						ch.pipeline().addLast(dispatcher, new ResponseHandler(shortLink));
					}
				});
		try {
			ChannelFuture f = b.connect(host, port);
			if (f.awaitUninterruptibly(CONNECT_TIMEOUT + 1000) && f.isSuccess()) {
				return f.channel();
			}
			f.channel().close();
			System.out.println("无法连接服务器[" + host + ":" + port + "] " + f.cause());
		} catch (Exception e) {
			System.out.println("无法连接服务器[" + host + ":" + port + "] " + e);
		}
		return null;
	}

	private static synchronized EventLoopGroup group() {
		if (group == null) {
			group = new NioEventLoopGroup(2, new DefaultThreadFactory("game-client", true));
			dispatcher = new DefaultEventExecutorGroup(1, new DefaultThreadFactory("game-dispatch", true));
		}
		return group;
	}

	private static synchronized void startFlow() {
		if (flowThread != null) {
			return;
		}
		flowThread = new Thread(new Runnable() {
			public void run() {
				while (true) {
					Channel ch = GameClientHelper.gameChannel;
					if (!msgRow.isEmpty() && ch != null && ch.isActive()) {
						ch.writeAndFlush(Unpooled.wrappedBuffer(msgRow.poll()));
					}
					try {
						Thread.sleep(FLOW_INTERVAL);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}, "game-msg-flow");
		flowThread.setDaemon(true);
		flowThread.start();
	}

	private static class ResponseHandler extends SimpleChannelInboundHandler<ByteBuf> {
		private final boolean shortLink;

		ResponseHandler(boolean shortLink) {
			this.shortLink = shortLink;
		}

		@Override
		protected void channelRead0(ChannelHandlerContext ctx, ByteBuf msg) {
			byte[] bs = new byte[msg.readableBytes()];
			msg.readBytes(bs);
			if (shortLink) {
				ctx.close();
			}
			try {
				Response response = GameClientHelper.arrayToResponse(GZipUtils.decompress(bs));
				GameClientHelper.manageResponse(response);
			} catch (Exception e) {
				// an unknown msgType or a broken frame loses this answer only
				e.printStackTrace();
			}
		}

		@Override
		public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
			System.out.println("连接异常[" + ctx.channel().remoteAddress() + "] " + cause);
			ctx.close();
		}
	}
}
