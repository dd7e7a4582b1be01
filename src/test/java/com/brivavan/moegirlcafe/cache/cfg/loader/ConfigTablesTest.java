/*
 * Checks the game's configuration tables. Every shipped table must load from the classpath with
 * rows and without a parse error, and the restaurant level table must climb to at least level 120
 * with a reward for each level. Two loaders are also fed hand-written binary rows with a malformed
 * or empty field. Those rows are built with DataOutputStream in the order each loader reads them.
 * The static lists that loading may replace are put back afterwards, so other tests still see the
 * shipped rows.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.brivavan.restaurant.user.UserBean;

class ConfigTablesTest {

	/**
	 * The loaders of the shipped tables that have rows, in MGC2Main.initGameData's order
	 * (FM_MenuDef writes into the rows of MenuDef).
	 */
	private static final String LOADERS = "ActiveEventDef ActiveRewardDef AdsDef AchievementDef VIP MysticShopDef"
			+ " MarisaShopDef MissionDef MissionChildDef TakeoutOrderDef ItemLimit MarketStorageLimit StaffLimit"
			+ " FurnitureLimit GiftDef P_VehicleDef P_PotionDef P_GiftPackageDef P_MonthCardDef P_PackDef P_ExpBookDef"
			+ " P_CardDef P_FlowerDef P_FortuneCatDef C_HairShapeDef C_HairColorDef C_FaceShapeDef C_DressDef"
			+ " C_FacewearDef C_HeadwearDef Currency MonthReward Expand_Restaurant Explore Explore_AreaLv F_ChairDef"
			+ " F_ContainerDef F_DecoDef F_FloorDef F_ShelfDef F_KitchenDef F_TableDef F_VendingDef F_WallDef"
			+ " F_WallDecoDef R_IndoorDef R_OutdoorDef Invite LevelRewardPkgDef RollWheelData LevelUpReward MenuDef"
			+ " Restaurant RestaurantRate StaffDef StaffGrads StaffClothesDef SkillDef StaffLv StaffRollProp StarChance"
			+ " Theme Tips StaffTrain M_AuxiIngreDef M_MainIngreDef Expand_Family FM_DecoDef FM_DonateShop FM_ExpBook"
			+ " FM_FloorDef FM_Ingre FM_Lv FM_MenuDef FM_Mission FM_Power FM_StorageLimit FM_Training FM_WallDecoDef"
			+ " FM_WallDef FM_Wish FoodTruckDef ContractMainDef ContractRewardDef MasterLvDef MasterGiftDef"
			+ " A_DishOrderLimitDef A_DishSupplyLimitDef";

	@Test
	void eachTableLoadsFromTheClasspathWithItsRows() throws Exception {
		PrintStream err = System.err;
		for (String name : LOADERS.split(" ")) {
			// Each name is resolved as a class in this package, so a name with no loader class
			// fails here with ClassNotFoundException.
			Class<?> loader = Class.forName(getClass().getPackage().getName() + "." + name);
			ByteArrayOutputStream printed = new ByteArrayOutputStream();
			List<?> rows;
			// Since a bad row is reported on System.err rather than thrown, stderr is captured per
			// table and must stay empty; it is restored in finally so that an exception from
			// invoke leaves later output visible.
			System.setErr(new PrintStream(printed, true));
			// ContractRewardDef.load takes an argument, so it is called directly with -1; every
			// other loader has a no-argument static load that is called by reflection.
			try {
				// the loaders print a parse failure and keep their old (empty) rows
				rows = (List<?>) (loader == ContractRewardDef.class ? ContractRewardDef.load(-1)
						: loader.getMethod("load").invoke(null));
			} finally {
				System.setErr(err);
			}
			assertEquals("", printed.toString(), name);
			// An empty list also fails, which catches a table that reports no error but has no
			// rows.
			assertFalse(rows.isEmpty(), name);
		}
	}

	@Test
	void theLevelTableReachesTheHighestLevelTheCodeGatesOnEachWithItsReward() {
		Restaurant.load();
		LevelUpReward.load();
		// The last row's threshold is passed back through getRestaurantLevel to find the top level
		// the table reaches.
		long top = Restaurant.datas.get(Restaurant.datas.size() - 1).Exp;
		// GameData.getMaxKitchenSum's last step is at level 120, the highest the code names
		assertTrue(UserBean.getRestaurantLevel(top) >= 120);
		// Rows are indexed from 0, so for each level below the top, row level is compared with row
		// level - 1.
		for (int level = 1; level < UserBean.getRestaurantLevel(top); level++) {
			// each threshold above the last, and the reward UserBean.addExp shows on leaving the level
			assertTrue(Restaurant.datas.get(level).Exp > Restaurant.datas.get(level - 1).Exp, "level " + level);
			assertFalse(LevelUpReward.datas.get(level).getRewardListCopy().isEmpty(), "level " + level);
		}
	}

	@Test
	void aThemePieceWithoutItsShareLeavesTheOtherPiecesBesideTheirShares() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Fields are written in the order Theme.load reads them; only the tables' string affects
		// the assertions, and the rest just fills out the row.
		out.writeInt(0);
		out.writeInt(1);
		out.writeInt(0);
		for (int i = 0; i < 4; i++) {
			out.writeUTF("theme");
		}
		// the tables' entry 101 lacks its total and roll; the gashapon's help pairs Table with Table_Total
		out.writeUTF("101,102_2_50");
		for (int i = 0; i < 7; i++) {
			out.writeUTF("1_1_1");
		}
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(0);
		out.writeFloat(1);
		out.writeUTF("201501010000");
		out.writeUTF("209912310000");
		out.writeBoolean(true);
		out.writeInt(0);
		out.writeUTF("201501010000");
		out.writeUTF("209912310000");
		ArrayList<Theme.ThemeBean> shipped = Theme.datas;
		try {
			Theme.ThemeBean bean = Theme.load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()))).get(0);
			// Piece 101 is dropped whole instead of taking 102's total and roll: each list has one
			// entry, 102 with total 2 and roll 50.
			assertEquals(List.of(102), bean.Table);
			assertEquals(List.of(2), bean.Table_Total);
			assertEquals(List.of(50), bean.Table_Roll);
		} finally {
			// Puts the shipped rows back whatever load did to the static list.
			Theme.datas = shipped;
		}
	}

	@Test
	void anExplorePlaceThatTriggersNoStoryLoadsWithTheOthers() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(0);
		// The 2 matches the two rows the loop writes and the two rows load returns.
		out.writeInt(2);
		// The first place writes an empty story string and the second writes three stories; load
		// must still read both rows.
		for (String stories : new String[] { "", "3|5|3" }) {
			out.writeInt(1);
			for (int i = 0; i < 8; i++) {
				out.writeUTF("place");
			}
			out.writeInt(1);
			out.writeInt(10);
			out.writeInt(5);
			out.writeInt(90);
			out.writeUTF("0.5_1_20");
			out.writeInt(1);
			out.writeUTF(stories);
			out.writeInt(0);
			out.writeInt(0);
			out.writeInt(0);
		}
		// Explore keeps two static lists, so both are saved and put back to keep the shipped
		// places for other tests.
		ArrayList<ArrayList<Explore.ExploreBean>> shipped = Explore.datas;
		ArrayList<Explore.ExploreBean> shippedByList = Explore.datasByList;
		try {
			List<Explore.ExploreBean> rows = Explore.load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
			assertEquals(2, rows.size());
			assertEquals(0, rows.get(0).SPShow[3]);
			assertEquals(2, rows.get(1).SPShow[3]);
		} finally {
			Explore.datas = shipped;
			Explore.datasByList = shippedByList;
		}
	}
}
