package com.brivavan.restaurant;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivavan.stub.server.GameServerStub;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

// TestLogin's own loop in a JVM of its own (it never ends), pointed at the stand-in on a free
// loopback port through Statics.LOGIC_SERVER_PORT: it counts the server lists that come back.
class TestLoginTest {

	public static class Run {
		public static void main(String[] args) {
			Statics.LOGIC_SERVER_PORT = Integer.parseInt(args[0]);
			TestLogin.main(new String[0]);
		}
	}

	@Test
	void countsTheServerListsOfTheStandIn() throws Exception {
		GameServerStub server = new GameServerStub(0, 0, 0);
		server.start();
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process p = new ProcessBuilder(java, "-Dfile.encoding=UTF-8", "-cp", System.getProperty("java.class.path"),
				Run.class.getName(), "" + server.getLogicPort()).redirectErrorStream(true).start();
		try {
			BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
			String line;
			boolean counted = false;
			long deadline = System.currentTimeMillis() + 60000;
			// the loop prints a line every 30 ms, so the deadline is checked often
			while (!counted && System.currentTimeMillis() < deadline && (line = out.readLine()) != null) {
				counted = line.equals("可用服务器：1 连接次数：3");
			}
			assertTrue(counted, "TestLogin did not count three server lists");
		} finally {
			p.destroyForcibly();
			server.stop();
		}
	}
}
