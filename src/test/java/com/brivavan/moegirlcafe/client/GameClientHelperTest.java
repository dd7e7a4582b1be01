/*
 * Checks the byte layout GameClientHelper uses to send requests and read responses. The request
 * test decompresses what requestToByteArray returns, reads the int type by hand and hands the rest
 * to the request's own read(). The response test builds bytes in roundTrip and checks that
 * arrayToResponse returns the matching response class. The two response classes with bean lists
 * keep their nested lists and the fields after them.
 */
package com.brivavan.moegirlcafe.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brivavan.engine.util.GZipUtils;
import com.brivavan.moegirlcafe.bean.FamilyInfoBean;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.cache.cfg.loader.ServerDefBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetRankResponse;
import com.brivavan.moegirlcafe.cmd.logic.GetServerListRequest;
import com.brivavan.moegirlcafe.cmd.logic.GetServerListResponse;
import com.brivavan.moegirlcafe.cmd.user.CheckInResponse;
import com.brivavan.moegirlcafe.cmd.user.GetUserInfosRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class GameClientHelperTest {

	@Test
	void requestIsTheGZippedTypeThenItsFields() throws Exception {
		// Each argument is distinct, so a swapped field fails the list comparison below. The -1
		// also checks that a negative int comes back unchanged.
		GetServerListRequest request = new GetServerListRequest(12, -1, 2, 10900, 3);

		// The whole payload is gzipped, including the leading type int, so it must be decompressed
		// before anything can be read.
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(GZipUtils.decompress(GameClientHelper.requestToByteArray(request))));
		// The type int is taken off first, so read() starts at the request's own fields.
		assertEquals(101, in.readInt());
		GetServerListRequest read = new GetServerListRequest();
		read.read(in);

		// Nothing left over means read() consumed exactly what was written, with no trailing
		// bytes.
		assertEquals(0, in.available());
		assertEquals(Arrays.asList(101, 12, -1, 2, 10900, 3),
				Arrays.asList(read.msgType, read.msgId, read.userId, read.versionType, read.versionCode, read.sourceType));

		// a list travels as its length, then its items
		GetUserInfosRequest infos = new GetUserInfosRequest(13, 7, new ArrayList<Integer>(Arrays.asList(3, 5)), 20, true);
		in = new DataInputStream(new ByteArrayInputStream(GZipUtils.decompress(GameClientHelper.requestToByteArray(infos))));
		// The type int again comes first, here for the user-infos request.
		assertEquals(308, in.readInt());
		GetUserInfosRequest readInfos = new GetUserInfosRequest();
		readInfos.read(in);
		// Both ids come back in order, so the length prefix and the items line up.
		assertEquals(Arrays.asList(3, 5), readInfos.userIds);
		// The int and boolean written after the list still read correctly, so the list took no
		// more and no fewer bytes than it wrote.
		assertEquals(Arrays.asList(13, 7, 20, true), Arrays.asList(readInfos.msgId, readInfos.userId, readInfos.maxResult, readInfos.isDetailed));
	}

	@Test
	void responsesWithBeanListsComeBackAsTheirTypes() throws Exception {
		// The response carries a list of ServerDefBean, and each bean has its own int list, so the
		// test covers a list inside a list.
		GetServerListResponse servers = new GetServerListResponse();
		servers.msgId = 12;
		servers.code = Response.SUCCESS;
		ServerDefBean server = new ServerDefBean();
		server.Name = "local";
		server.logic_port = 6100;
		server.source.add(3);
		servers.servers.add(server);
		GetServerListResponse readServers = roundTrip(servers);
		// A size of 1 shows the list length survived, not just the scalar fields.
		assertEquals(Arrays.asList(12, Response.SUCCESS, 1), Arrays.asList(readServers.msgId, readServers.code, readServers.servers.size()));
		ServerDefBean s = readServers.servers.get(0);
		assertEquals(Arrays.asList("local", 6100, Arrays.asList(3)), Arrays.asList(s.Name, s.logic_port, s.source));

		// StorageFurniture writes its own layout inside the reflected list, and the field after it still lines up.
		CheckInResponse checkIn = new CheckInResponse();
		StorageFurniture chair = new StorageFurniture();
		chair.uid = 77L;
		chair.id = 5;
		chair.type = 2;
		checkIn.furnitures.add(chair);
		checkIn.checkinStatus = "1101";
		CheckInResponse readCheckIn = roundTrip(checkIn);
		StorageFurniture f = readCheckIn.furnitures.get(0);
		// The type field is a byte, so the expected value is cast to compare equal.
		assertEquals(Arrays.asList(77L, 5, (byte) 2, "1101"), Arrays.asList(f.uid, f.id, f.type, readCheckIn.checkinStatus));

		FamilyGetRankResponse rank = new FamilyGetRankResponse();
		FamilyInfoBean family = new FamilyInfoBean();
		family.name = "cats";
		family.members.add(100);
		rank.familyBeans.add(family);
		rank.myRequests.add(9);
		// A bean list comes first, then a plain int list, so a misread bean would shift
		// myRequests.
		FamilyGetRankResponse readRank = roundTrip(rank);
		assertEquals(Arrays.asList("cats", Arrays.asList(100), Arrays.asList(9)),
				Arrays.asList(readRank.familyBeans.get(0).name, readRank.familyBeans.get(0).members, readRank.myRequests));
	}

	/**
	 * Writes the uncompressed layout that arrayToResponse parses: the response's int type, then
	 * its fields. The cast assumes arrayToResponse builds the class that this type belongs to.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Response> T roundTrip(T response) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(response.msgType);
		response.write(out);
		return (T) GameClientHelper.arrayToResponse(bytes.toByteArray());
	}
}
