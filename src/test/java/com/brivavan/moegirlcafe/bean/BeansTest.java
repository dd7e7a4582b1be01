/*
 * Checks four bean behaviours: copying a furniture piece, a reward's star and count after taking
 * away and adding, a staff's level bar past the last level, and padding short per-user lists in an
 * archive.
 */
package com.brivavan.moegirlcafe.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.brivavan.moegirlcafe.bean.archive.UserIdListBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffLv;

class BeansTest {

	@Test
	void aFloorOfTheRamenShopIsMadeAndCopiedForArranging() {
		// as Floor makes it on a ramen map, and as the arrangement keeps a copy
		StorageFurniture floor = new StorageFurniture(0, -1L, (byte) 11, StorageFurniture.USE_IN_CAFE_RAMEN, (byte) 0, (byte) 0, (byte) 0);
		assertTrue(floor.copy().sameAs(floor));
	}

	@Test
	void aStarOneDishSoldOutKeepsItsStar() {
		RewardBean dish = new RewardBean(21, 3, 15);
		dish.subSum(5);
		dish.addSum(2);
		assertEquals(Arrays.asList(1, 2), Arrays.asList(dish.getItemStar(), dish.getItemSum()));
	}

	@Test
	void aStaffPastTheLastLevelShowsAFullBar() {
		// StaffLv's rows have to be loaded first, since the experience is read from its last row.
		StaffLv.load();
		UserStaff staff = new UserStaff();
		staff.setStar(5);
		staff.setQuality(4);
		staff.setExp(StaffLv.datas.get(StaffLv.datas.size() - 1).Exp, false, false);
		assertEquals(100, staff.getLevelPercent());
	}

	@Test
	void anArchiveWithShortFriendshipAndTeamListsTakesBoth() {
		// an archive saved before the friendship and team lists held every user
		UserIdListBean list = new UserIdListBean();
		list.userDatas.addAll(Arrays.asList(5, 7));
		list.addFriendship(7, 3);
		list.setTeam(7, 2);
		// userDatas holds 5 and then 7, so user 7 sits at index 1; both lists are padded with 0
		// for user 5, and 3 and 2 land at index 1.
		assertEquals(Arrays.asList(Arrays.asList(0, 3), Arrays.asList(0, 2)), Arrays.asList(list.userFreindship, list.team));
	}
}
