package com.brivavan.moegirlcafe.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brivavan.engine.util.GZipUtils;
import com.brivavan.moegirlcafe.cache.cfg.loader.ServerDefBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.cmd.logic.GetServerListRequest;
import com.brivavan.moegirlcafe.cmd.logic.GetServerListResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class GameClientHelperTest {

	@Test
	void requestIsTheGZippedTypeThenItsFields() throws Exception {
		GetServerListRequest request = new GetServerListRequest(12, -1, 2, 10900, 3);

		DataInputStream in = new DataInputStream(new ByteArrayInputStream(GZipUtils.decompress(GameClientHelper.requestToByteArray(request))));
		assertEquals(101, in.readInt());
		GetServerListRequest read = new GetServerListRequest();
		read.read(in);

		assertEquals(0, in.available());
		assertEquals(Arrays.asList(101, 12, -1, 2, 10900, 3),
				Arrays.asList(read.msgType, read.msgId, read.userId, read.versionType, read.versionCode, read.sourceType));
	}

	@Test
	void responseWithABeanListComesBackAsItsType() throws Exception {
		GetServerListResponse response = new GetServerListResponse();
		response.msgId = 12;
		response.code = Response.SUCCESS;
		ServerDefBean server = new ServerDefBean();
		server.Name = "local";
		server.logic_port = 6100;
		server.source.add(3);
		response.servers.add(server);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(response.msgType);
		response.write(out);

		GetServerListResponse read = (GetServerListResponse) GameClientHelper.arrayToResponse(bytes.toByteArray());

		assertEquals(Arrays.asList(12, Response.SUCCESS, 1), Arrays.asList(read.msgId, read.code, read.servers.size()));
		ServerDefBean s = read.servers.get(0);
		assertEquals(Arrays.asList("local", 6100, Arrays.asList(3)), Arrays.asList(s.Name, s.logic_port, s.source));
	}
}
