package com.brivavan.moegirlcafe.cache.cfg.loader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.jupiter.api.Test;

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
			Class<?> loader = Class.forName(getClass().getPackage().getName() + "." + name);
			ByteArrayOutputStream printed = new ByteArrayOutputStream();
			List<?> rows;
			System.setErr(new PrintStream(printed, true));
			try {
				// the loaders print a parse failure and keep their old (empty) rows
				rows = (List<?>) (loader == ContractRewardDef.class ? ContractRewardDef.load(-1)
						: loader.getMethod("load").invoke(null));
			} finally {
				System.setErr(err);
			}
			assertEquals("", printed.toString(), name);
			assertFalse(rows.isEmpty(), name);
		}
	}
}
