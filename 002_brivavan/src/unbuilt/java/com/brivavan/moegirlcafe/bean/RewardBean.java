/*
 * Represents one prize-pool reward as a type code, an item id and a count field, finalSum, and
 * turns it into names, descriptions, prices and short text codes. The count is either given
 * directly or rolled once from baseProb by calcFinalSum, reached through getSum, and is then kept.
 * For type 21 finalSum puts star digits ahead of the count; for type 36 its last four decimal
 * digits hold a flag, a quality, a star and a count. getItemSum, getItemStar, getItemQuality and
 * isSpecialAvatar decode that packing, and addSum, setSum and subSum keep the type 21 star in
 * place while changing the count. Names, descriptions and prices come from static definition lists
 * chosen by type and indexed by id, and beans are written as "type_id_finalSum" strings that
 * parse, decode and decodeList read back.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_DressDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_FaceShapeDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_FacewearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HairColorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HairShapeDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HeadwearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.CombineHongBaoDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_ChairDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_ContainerDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_DecoDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_FloorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_KitchenDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_ShelfDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_TableDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_VendingDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_WallDecoDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_WallDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.GiftDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.M_AuxiIngreDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.M_MainIngreDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_CardDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_ExpBookDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_FortuneCatDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_GiftPackageDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_MonthCardDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_PackDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_PotionDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_VehicleDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.R_IndoorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.R_OutdoorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StarChance;
import com.brivavan.moegirlcafe.statics.Statics;
import com.brivavan.moegirlcafe.util.ServerTool;
import com.brivavan.restaurant.lan.Lan;

import java.util.ArrayList;

/**
 * 奖池中获取的物品或奖品
 */
public class RewardBean extends SerializableBean implements Statics {
    /**
     * -1 marks a count not yet resolved: getSum and calcFinalSum roll a value only while it holds
     * -1. A value set by the three-argument constructor or read by parse, decode or decodeList
     * skips the roll. For types 21 and 36 the number packs more than a count; see getItemSum.
     */
    public int finalSum = -1;//最终数量
    /**
     * Chooses which definition list the name, description and price lookups use, and whether
     * finalSum is packed (21 and 36) or a plain count. It also indexes Lan.itemName and
     * Lan.itemDesc directly, so it must lie within those arrays.
     */
    public int type;
    /**
     * Index into the definition list of the current type; -1 makes getItemName and getItemDesc
     * return only the generic text for the type.
     */
    public int id;
    /**
     * Count scaled by 100 for calcFinalSum: the whole hundreds are granted outright and the
     * remainder drives the chance of one more. It is not part of the text codes, so beans rebuilt
     * by parse, decode or decodeList hold 0 here.
     */
    public double baseProb;
    /**
     * The staff, userObject and uid fields are only stored and returned here; no other method of
     * the class reads them, and copy does not carry them over.
     */
    private UserStaff gashaponStaff;
    private Object userObject;
    /**
     * Stays -1 until setUid is called.
     */
    private long uid = -1;

    public RewardBean() {
    }

    /**
     * Stores finalSum as given, so passing -1 leaves the count to be rolled on the first getSum.
     */
    public RewardBean(int type, int id, int finalSum) {
        this.type = type;
        this.id = id;
        this.finalSum = finalSum;
    }

    public void setGashaponStaff(UserStaff s) {
        gashaponStaff = s;
    }

    public UserStaff getGashaponStaff() {
        return gashaponStaff;
    }

    public void setUserObject(Object o) {
        userObject = o;
    }

    public Object getUserObject() {
        return userObject;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }

    /**
     * Resolves the count lazily: the first call on an unresolved bean performs the random roll and
     * later calls return the same stored value. This is the raw finalSum, so for types 21 and 36
     * it is the packed number, not the count from getItemSum.
     */
    public int getSum() {
        if (finalSum == -1) {
            calcFinalSum();
        }
        return finalSum;
    }

    /**
     * Goes through getSum, so describing an unresolved bean fixes its count as a side effect.
     */
    public String getDescription() {
        String desc = Lan.itemName[type] + "概率：" + baseProb + " 数量：" + getSum();
        return desc;
    }

    /**
     * Copies only type, id, baseProb and finalSum; the staff, user object and uid stay at their
     * defaults in the copy. An unresolved source (finalSum -1) gives an unresolved copy, which
     * rolls its own count independently.
     */
    public RewardBean copy() {
        RewardBean bean = new RewardBean();
        bean.id = id;
        bean.baseProb = baseProb;
        bean.type = type;
        bean.finalSum = finalSum;

        return bean;
    }

    /**
     * True only for types 22, 1 and 5.
     */
    public boolean isSumType() {
        return type == 22 || type == 1 || type == 5;
    }

    /**
     * 计算最终数量
     */
    public void calcFinalSum() {
        // Worked example: baseProb 250 gives full 2 and small 50.0, so ServerTool.getProb(5000,
        // 10000) is called and finalSum becomes 3 if it returns true, else 2. baseProb 37.5 gives
        // full 0 and small 37.5, which is passed as 3750. On a bean already resolved the method
        // does nothing.
        if (finalSum == -1) {
            // Divides the double by 100 and truncates to the guaranteed whole count: 250 gives 2
            // and 99.9 gives 0.
            int full = (int) (baseProb / 100);
            // For non-negative baseProb this is the part above the whole hundreds, e.g. 250 gives
            // 50.0 and 37.5 stays 37.5.
            double small = (baseProb + 100) % 100;
            // The remainder is scaled by 100 and the int cast drops anything finer than 0.01, so
            // 12.345 is passed as 1234 against 10000.
            boolean prob = ServerTool.getProb((int) (small * 100), 10000);
            finalSum = full + ((prob) ? 1 : 0);
        }
    }

    public String getTypeName() {
        return Lan.itemName[type];
    }

    public String getItemName() {
        return getItemName(type, id);
    }

    public String getItemDesc() {
        return getItemDesc(type, id);
    }

    /**
     * Starts from the generic Lan.itemName text for the type and replaces it with the Name entry
     * at index Lan.TYPE from the matching definition when the list has an element at id. Types
     * with no case, such as 1, 5 and 22, keep the generic text, and an id of -1 skips the lookup.
     */
    public static String getItemName(int type, int id) {
        String name = "";
        try {
            if (id == -1) {
                name = Lan.itemName[type];
            } else {
                name = Lan.itemName[type];
                switch (type) {
                    case 6:
                        // Each size check leaves an out-of-range id on the generic name instead of
                        // throwing; a negative id other than -1 passes the check, and get then
                        // throws into the catch below.
                        if (F_TableDef.datas.size() > id) {
                            name = F_TableDef.datas.get(id).Name[Lan.TYPE];
                        }
                        break;
                    case 7:
                        if (F_ChairDef.datas.size() > id) {
                            name = F_ChairDef.datas.get(id).Name[Lan.TYPE];
                        }
                        break;
                    case 8:
                        if (F_KitchenDef.datas.size() > id) {
                            name = F_KitchenDef.datas.get(id).Name[Lan.TYPE];
                        }
                        break;
                    case 9:
                        if (F_ContainerDef.datas.size() > id) {
                            name = F_ContainerDef.datas.get(id).Name[Lan.TYPE];
                        }
                        break;
                    case 10:
                        if (F_VendingDef.datas.size() > id) {
                            name = F_VendingDef.datas.get(id).Name[Lan.TYPE];
                        }
                        break;
                    case 11:
                        if (F_FloorDef.datas.size() > id) {
                            name = F_FloorDef.datas.get(id).Name[Lan.TYPE];
                        }
                        break;
                    case 12:
                        if (F_WallDef.datas.size() > id) {
                            name = F_WallDef.datas.get(id).Name[Lan.TYPE];
                        }
                        break;
                    case 13:
                        if (F_DecoDef.datas.size() > id) {
                            name = F_DecoDef.datas.get(id).Name[Lan.TYPE];
                        }
                        break;
                    case 14:
                        if (F_WallDecoDef.datas.size() > id) {
                            name = F_WallDecoDef.datas.get(id).Name[Lan.TYPE];
                        }
                        break;
                    case 15:
                        if (R_IndoorDef.datas.size() > id) {
                            name = R_IndoorDef.datas.get(id).Name[Lan.TYPE];
                        }
                        break;
                    case 16:
                        if (R_OutdoorDef.datas.size() > id) {
                            name = R_OutdoorDef.datas.get(id).Name[Lan.TYPE];
                        }
                        break;
                    case 17:
                        if (F_ShelfDef.datas.size() > id) {
                            name = F_ShelfDef.datas.get(id).Name[Lan.TYPE];
                        }
                        break;
                    case 18:
                        if (P_MonthCardDef.datas.size() > id) {
                            name = P_MonthCardDef.datas.get(id).Name[Lan.TYPE];
                        }
                        break;
                    case 19:
                        if (P_VehicleDef.datas.size() > id) {
                            name = P_VehicleDef.datas.get(id).Name[Lan.TYPE];
                        }
                        break;
                    case 21:
                        if (MenuDef.datas.size() > id) {
                            name = MenuDef.datas.get(id).Name[Lan.TYPE];
                        }
                        break;
                    case 28:
                        if (P_CardDef.datas.size() > id) {
                            name = P_CardDef.datas.get(id).Name[Lan.TYPE];
                        }
                        break;
                    case 29:
                        if (P_GiftPackageDef.datas.size() > id) {
                            name = P_GiftPackageDef.datas.get(id).Name[Lan.TYPE];
                        }
                        break;
                    case 31:
                        if (P_ExpBookDef.datas.size() > id) {
                            name = P_ExpBookDef.datas.get(id).Name[Lan.TYPE];
                        }
                        break;
                    case 32:
                        if (GiftDef.datas.size() > id) {
                            name = GiftDef.datas.get(id).Name[Lan.TYPE];
                        }
                        break;
                    case 33:
                        if (C_DressDef.datas.size() > id) {
                            name = C_DressDef.datas.get(id).Name[Lan.TYPE];
                        }
                        break;
                    case 34:
                        if (C_HeadwearDef.datas.size() > id) {
                            name = C_HeadwearDef.datas.get(id).Name[Lan.TYPE];
                        }
                        break;
                    case 35:
                        if (C_FacewearDef.datas.size() > id) {
                            name = C_FacewearDef.datas.get(id).Name[Lan.TYPE];
                        }
                        break;
                    case 36:
                        if (StaffDef.datas.size() > id) {
                            name = StaffDef.datas.get(id).Name[Lan.TYPE];
                        }
                        break;
                    // Staff name followed directly by the generic type name, with no separator.
                    case 37:
                        if (StaffDef.datas.size() > id) {
                            name = StaffDef.datas.get(id).Name[Lan.TYPE] + Lan.itemName[type];
                        }
                        break;
                    case 38:
                        if (P_FortuneCatDef.datas.size() > id) {
                            name = P_FortuneCatDef.datas.get(id).Name[Lan.TYPE];
                        }
                        break;
                    case 39:
                        if (P_PackDef.datas.size() > id) {
                            name = P_PackDef.datas.get(id).Name[Lan.TYPE];
                        }
                        break;
                    case 40:
                        if (P_PotionDef.datas.size() > id) {
                            name = P_PotionDef.datas.get(id).Name[Lan.TYPE];
                        }
                        break;
                    // Type 41 reads the same MenuDef list as type 21.
                    case 41:
                        if (MenuDef.datas.size() > id) {
                            name = MenuDef.datas.get(id).Name[Lan.TYPE];
                        }
                        break;
                    case 42:
                        if (M_MainIngreDef.datas.size() > id) {
                            name = M_MainIngreDef.datas.get(id).Name[Lan.TYPE];
                        }
                        break;
                    case 43:
                        if (M_AuxiIngreDef.datas.size() > id) {
                            name = M_AuxiIngreDef.datas.get(id).Name[Lan.TYPE];
                        }
                        break;
                    // No definition list: the generic name gets the one-based id appended, so id 2
                    // shows as the name followed by " 3".
                    case 44:
                        name += " " + (id + 1);
                        break;
                    case 45:
                        // StarChance is used for names and prices only; getItemDesc has no type 45
                        // case.
                        if (StarChance.datas.size() > id) {
                            name = StarChance.datas.get(id).Name[Lan.TYPE];
                        }
                        break;
                    case 46:
                        if (C_HairShapeDef.datas.size() > id) {
                            name = C_HairShapeDef.datas.get(id).Name[Lan.TYPE];
                        }
                        break;
                    case 47:
                        if (C_FaceShapeDef.datas.size() > id) {
                            name = C_FaceShapeDef.datas.get(id).Name[Lan.TYPE];
                        }
                        break;
                    case 48:
                        if (C_HairColorDef.datas.size() > id) {
                            name = C_HairColorDef.datas.get(id).Name[Lan.TYPE];
                        }
                        break;
                    // Types 54 and 57 have no size check, so an unknown id reaches the catch and
                    // returns the type/id fallback string. Type 54 puts the staff name before the
                    // generic name, separated by a space.
                    case 54:
                        name = StaffDef.datas.get(id).Name[Lan.TYPE] + " " + name;
                        break;
                    case 57:
                        name = CombineHongBaoDef.datas.get(id).Name[Lan.TYPE];
                        break;
                }
            }
        } catch (Exception e) {
            // Any exception, such as an index outside Lan.itemName or a definition array, yields a
            // text such as "type=36 id=7" instead of propagating.
            name = "type=" + type + " id=" + id;
        }
        return name;
    }

    /**
     * Follows getItemName but uses the Desc fields and Lan.itemDesc; it has no case for types 45
     * and 54, so those keep the generic description.
     */
    public static String getItemDesc(int type, int id) {
        String desc = "";
        try {
            if (id == -1) {
                desc = Lan.itemDesc[type];
            } else {
                desc = Lan.itemDesc[type];
                switch (type) {
                    case 6:
                        if (F_TableDef.datas.size() > id) {
                            desc = F_TableDef.datas.get(id).Desc[Lan.TYPE];
                        }
                        break;
                    case 7:
                        if (F_ChairDef.datas.size() > id) {
                            desc = F_ChairDef.datas.get(id).Desc[Lan.TYPE];
                        }
                        break;
                    case 8:
                        if (F_KitchenDef.datas.size() > id) {
                            desc = F_KitchenDef.datas.get(id).Desc[Lan.TYPE];
                        }
                        break;
                    case 9:
                        if (F_ContainerDef.datas.size() > id) {
                            desc = F_ContainerDef.datas.get(id).Desc[Lan.TYPE];
                        }
                        break;
                    case 10:
                        if (F_VendingDef.datas.size() > id) {
                            desc = F_VendingDef.datas.get(id).Desc[Lan.TYPE];
                        }
                        break;
                    case 11:
                        if (F_FloorDef.datas.size() > id) {
                            desc = F_FloorDef.datas.get(id).Desc[Lan.TYPE];
                        }
                        break;
                    case 12:
                        if (F_WallDef.datas.size() > id) {
                            desc = F_WallDef.datas.get(id).Desc[Lan.TYPE];
                        }
                        break;
                    case 13:
                        if (F_DecoDef.datas.size() > id) {
                            desc = F_DecoDef.datas.get(id).Desc[Lan.TYPE];
                        }
                        break;
                    case 14:
                        if (F_WallDecoDef.datas.size() > id) {
                            desc = F_WallDecoDef.datas.get(id).Desc[Lan.TYPE];
                        }
                        break;
                    case 15:
                        if (R_IndoorDef.datas.size() > id) {
                            desc = R_IndoorDef.datas.get(id).Desc[Lan.TYPE];
                        }
                        break;
                    case 16:
                        if (R_OutdoorDef.datas.size() > id) {
                            desc = R_OutdoorDef.datas.get(id).Desc[Lan.TYPE];
                        }
                        break;
                    case 17:
                        if (F_ShelfDef.datas.size() > id) {
                            desc = F_ShelfDef.datas.get(id).Desc[Lan.TYPE];
                        }
                        break;
                    case 18:
                        if (P_MonthCardDef.datas.size() > id) {
                            desc = P_MonthCardDef.datas.get(id).Desc[Lan.TYPE];
                        }
                        break;
                    case 19:
                        if (P_VehicleDef.datas.size() > id) {
                            desc = P_VehicleDef.datas.get(id).Desc[Lan.TYPE];
                        }
                        break;
                    case 21:
                        if (MenuDef.datas.size() > id) {
                            desc = MenuDef.datas.get(id).Desc[Lan.TYPE];
                        }
                        break;
                    case 28:
                        if (P_CardDef.datas.size() > id) {
                            desc = P_CardDef.datas.get(id).Desc[Lan.TYPE];
                        }
                        break;
                    case 29:
                        if (P_GiftPackageDef.datas.size() > id) {
                            desc = P_GiftPackageDef.datas.get(id).Desc[Lan.TYPE];
                        }
                        break;
                    case 31:
                        if (P_ExpBookDef.datas.size() > id) {
                            desc = P_ExpBookDef.datas.get(id).Desc[Lan.TYPE];
                        }
                        break;
                    case 32:
                        if (GiftDef.datas.size() > id) {
                            desc = GiftDef.datas.get(id).Desc[Lan.TYPE];
                        }
                        break;
                    case 33:
                        if (C_DressDef.datas.size() > id) {
                            desc = C_DressDef.datas.get(id).Desc[Lan.TYPE];
                        }
                        break;
                    case 34:
                        if (C_HeadwearDef.datas.size() > id) {
                            desc = C_HeadwearDef.datas.get(id).Desc[Lan.TYPE];
                        }
                        break;
                    case 35:
                        if (C_FacewearDef.datas.size() > id) {
                            desc = C_FacewearDef.datas.get(id).Desc[Lan.TYPE];
                        }
                        break;
                    // Staff use their 简介 field rather than Desc.
                    case 36:
                        if (StaffDef.datas.size() > id) {
                            desc = StaffDef.datas.get(id).简介[Lan.TYPE];
                        }
                        break;
                    // Type 37 repeats the naming rule, giving the staff name plus the generic type
                    // name rather than a description.
                    case 37:
                        if (StaffDef.datas.size() > id) {
                            desc = StaffDef.datas.get(id).Name[Lan.TYPE] + Lan.itemName[type];
                        }
                        break;
                    case 38:
                        if (P_FortuneCatDef.datas.size() > id) {
                            desc = P_FortuneCatDef.datas.get(id).Desc[Lan.TYPE];
                        }
                        break;
                    case 39:
                        if (P_PackDef.datas.size() > id) {
                            desc = P_PackDef.datas.get(id).Desc[Lan.TYPE];
                        }
                        break;
                    case 40:
                        if (P_PotionDef.datas.size() > id) {
                            desc = P_PotionDef.datas.get(id).Desc[Lan.TYPE];
                        }
                        break;
                    case 41:
                        if (MenuDef.datas.size() > id) {
                            desc = MenuDef.datas.get(id).Desc[Lan.TYPE];
                        }
                        break;
                    case 42:
                        if (M_MainIngreDef.datas.size() > id) {
                            desc = M_MainIngreDef.datas.get(id).Desc[Lan.TYPE];
                        }
                        break;
                    case 43:
                        if (M_AuxiIngreDef.datas.size() > id) {
                            desc = M_AuxiIngreDef.datas.get(id).Desc[Lan.TYPE];
                        }
                        break;
                    case 44:
                        desc += " " + (id + 1);
                        break;
                    case 46:
                        if (C_HairShapeDef.datas.size() > id) {
                            desc = C_HairShapeDef.datas.get(id).Desc[Lan.TYPE];
                        }
                        break;
                    case 47:
                        if (C_FaceShapeDef.datas.size() > id) {
                            desc = C_FaceShapeDef.datas.get(id).Desc[Lan.TYPE];
                        }
                        break;
                    case 48:
                        if (C_HairColorDef.datas.size() > id) {
                            desc = C_HairColorDef.datas.get(id).Desc[Lan.TYPE];
                        }
                        break;
                    case 57:
                        desc = CombineHongBaoDef.datas.get(id).Desc[Lan.TYPE];
                        break;
                }

                // Turns a null definition text into an empty string. This runs only when id is not
                // -1, so a null Lan.itemDesc entry read with id -1 is returned as null.
                if (desc == null) {
                    desc = "";
                }
            }

        } catch (Exception e) {
            // Same type/id fallback text as getItemName for any exception.
            desc = "type=" + type + " id=" + id;
        }

        return desc;
    }

    /**
     * Looks up the unit price by type and id without size checks. An out-of-range id or any other
     * exception is swallowed and leaves the 9999999 default. Types with no case, such as 36, 37,
     * 41, 44, 54 and 57, also keep that default.
     */
    public int getSinglePrice() {
        int price = 9999999;
        try {
            switch (type) {
                case 6:
                    price = F_TableDef.datas.get(id).Price;
                    break;
                case 7:
                    price = F_ChairDef.datas.get(id).Price;
                    break;
                case 8:
                    price = F_KitchenDef.datas.get(id).Price;
                    break;
                case 9:
                    price = F_ContainerDef.datas.get(id).Price;
                    break;
                case 10:
                    price = F_VendingDef.datas.get(id).Price;
                    break;
                case 11:
                    price = F_FloorDef.datas.get(id).Price;
                    break;
                case 12:
                    price = F_WallDef.datas.get(id).Price;
                    break;
                case 13:
                    price = F_DecoDef.datas.get(id).Price;
                    break;
                case 14:
                    price = F_WallDecoDef.datas.get(id).Price;
                    break;
                case 15:
                    price = R_IndoorDef.datas.get(id).Price;
                    break;
                case 16:
                    price = R_OutdoorDef.datas.get(id).Price;
                    break;
                case 17:
                    price = F_ShelfDef.datas.get(id).Price;
                    break;
                // MonthCardPrice is narrowed to int by the cast.
                case 18:
                    price = (int) (P_MonthCardDef.datas.get(id).MonthCardPrice);
                    break;
                case 19:
                    price = P_VehicleDef.datas.get(id).Price;
                    break;
                case 21:
                    // the leading digit of finalSum is the star; parsing it fails for malformed sums
                    String str = finalSum + "";
                    int level = Integer.parseInt(str.charAt(0) + "");
                    price = MenuDef.datas.get(id).Price;
                    break;
                case 28:
                    price = P_CardDef.datas.get(id).Price;
                    break;
                case 29:
                    price = P_GiftPackageDef.datas.get(id).Price;
                    break;
                case 31:
                    price = P_ExpBookDef.datas.get(id).Price;
                    break;
                // Type 32 is priced at 0 without a lookup.
                case 32:
                    price = 0;
                    break;
                case 33:
                    price = C_DressDef.datas.get(id).Price;
                    break;
                case 34:
                    price = C_HeadwearDef.datas.get(id).Price;
                    break;
                case 35:
                    price = C_FacewearDef.datas.get(id).Price;
                    break;
                case 38:
                    price = P_FortuneCatDef.datas.get(id).Price;
                    break;
                case 39:
                    price = P_PackDef.datas.get(id).Price;
                    break;
                case 40:
                    price = P_PotionDef.datas.get(id).Price;
                    break;
                case 42:
                    price = M_MainIngreDef.datas.get(id).Price;
                    break;
                case 43:
                    price = M_AuxiIngreDef.datas.get(id).Price;
                    break;
                case 45:
                    price = StarChance.datas.get(id).Price;
                    break;

            }
        } catch (Exception e) {
        }
        return price;
    }

    /**
     * Multiplies the unit price by getItemSum, so packed types are priced by their count alone:
     * type 21 with finalSum 35 costs 5 times the MenuDef price. The product uses plain int
     * arithmetic with no range check.
     */
    public int getPrice() {
        int price = getSinglePrice();
        int sum = getItemSum();
        return sum * price;
    }

    /**
     * Exact equality on type, id, finalSum and baseProb. The staff, user object and uid are
     * ignored, and a null argument is simply unequal.
     */
    public boolean sameAs(RewardBean rb) {
        if (rb == null) {
            return false;
        }
        if (rb.type == type && rb.id == id && rb.finalSum == finalSum && rb.baseProb == baseProb) {
            return true;
        }
        return false;
    }

    /**
     * Text form "type_id_count". For type 36 only the ones-digit count is written: finalSum 1235
     * with id 4 gives "36_4_5", so decoding it drops the flag, quality and star digits. The type
     * 21 branch yields the same string as the default, and toString keeps the full finalSum.
     */
    public String getCode() {
        String code = type + "_" + id + "_" + finalSum;
        if (type == 36) {
            code = type + "_" + id + "_" + getItemSum();
        } else if (type == 21) {
            code = type + "_" + id + "_" + finalSum;
        }

        return code;
    }

    /**
     * Reads the first three "_"-separated fields as type, id and finalSum. Extra fields are
     * ignored, fewer throw ArrayIndexOutOfBoundsException, and non-numbers throw
     * NumberFormatException. baseProb and the staff, user object and uid fields keep their current
     * values.
     */
    public void parse(String code) {
        String attrs[] = code.split("_");
        type = Integer.parseInt(attrs[0]);
        id = Integer.parseInt(attrs[1]);
        finalSum = Integer.parseInt(attrs[2]);
    }

    /**
     * Same layout as parse but on a new bean. An empty string gives null, while a null argument
     * throws NullPointerException from equals.
     */
    public static RewardBean decode(String code) {
        RewardBean rb;
        if (code.equals("")) {
            rb = null;
        } else {
            rb = new RewardBean();
            String attrs[] = code.split("_");
            rb.type = Integer.parseInt(attrs[0]);
            rb.id = Integer.parseInt(attrs[1]);
            rb.finalSum = Integer.parseInt(attrs[2]);
        }
        return rb;
    }

    /**
     * Accepts several codes separated by "|" or single spaces, e.g. "21_3_35|6_2_1" gives two
     * beans. Empty text or "null" in any letter case gives null rather than an empty list. Two
     * separators in a row leave an empty entry, which makes Integer.parseInt throw
     * NumberFormatException.
     */
    public static ArrayList<RewardBean> decodeList(String code) {
        ArrayList<RewardBean> rewards;
        if (code.equals("") || code.equalsIgnoreCase("null")) {
            rewards = null;
        } else {
            rewards = new ArrayList<>();
            String gifts[] = code.replace("|", " ").split(" ");
            for (int j = 0; j < gifts.length; j++) {
                RewardBean rb = new RewardBean();
                String attrs[] = gifts[j].split("_");
                rb.type = Integer.parseInt(attrs[0]);
                rb.id = Integer.parseInt(attrs[1]);
                rb.finalSum = Integer.parseInt(attrs[2]);

                rewards.add(rb);
            }

        }
        return rewards;
    }

    /**
     * Extracts the count: type 36 takes the ones digit, so 1235 gives 5; type 21 drops the leading
     * star digit; any other type returns finalSum unchanged.
     */
    public int getItemSum() {
        int sum = 0;
        if (type == 36) {
            sum = finalSum % 10;
        } else if (type == 21) {
            // all digits after the leading star digit
            try {
                // 35 gives 5, and 1012 gives 12 because parsing drops the leading zero. A
                // single-digit value leaves an empty substring, so parseInt throws and the count
                // stays 0.
                sum = Integer.parseInt((finalSum + "").substring(1, (finalSum + "").length()));
            } catch (Exception e) {

            }
        } else {
            sum = finalSum;
        }
        return sum;
    }

    /**
     * Only type 36 can be special: true when the thousands digit is 1, e.g. 1235, while 235 or
     * 2235 give false.
     */
    public boolean isSpecialAvatar() {
        boolean flag = false;
        if (type == 36) {
            flag = ((finalSum / 1000) % 10) == 1;
        }
        return flag;
    }

    /**
     * For type 21 finalSum must be non-negative: a leading "-", as in the unresolved -1, makes
     * parseInt throw NumberFormatException, and the exception reaches callers such as addSum,
     * setSum and subSum.
     */
    public int getItemStar() {
        int star = 0;
        if (type == 21) {
            // The leading digit is the star, except that a leading "10" followed by a count is
            // read as star 10. For example, 35 gives 3, 10 gives 1 and 105 gives 10.
            star = Integer.parseInt((finalSum + "").charAt(0) + "");
            if (star == 1 && (finalSum + "").length() > 2
                    && Integer.parseInt((finalSum + "").charAt(1) + "") == 0) {
                star = 10;
            }
        } else if (type == 36) {
            // Type 36 keeps its star in the tens digit, so 1235 gives 3; other types give 0.
            star = (finalSum / 10) % 10;
        }
        return star;
    }

    /**
     * Type 36 only: the hundreds digit capped at 4, so 1235 gives 2 and 1735 gives 4; every other
     * type gives 0.
     */
    public int getItemQuality() {
        int quality = 0;
        if (type == 36) {
            quality = (finalSum / 100) % 10;
        }
        if (quality > 4) {
            quality = 4;
        }
        return quality;
    }

    /**
     * For type 21 the value is rebuilt as text with the star digits before the new count: 35 plus
     * 2 gives 37, and 39 plus 3 gives 312 (star 3, count 12), which getItemStar and getItemSum
     * read back as 3 and 12.
     */
    public void addSum(int addSum) {
        if (type == 21) {
            int star = getItemStar();
            int sum = getItemSum();
            sum += addSum;
            finalSum = Integer.parseInt(star + "" + sum);
        } else {
            // Other types add to finalSum directly, so a type 36 value of 1235 plus 1 becomes
            // 1236, changing the ones-digit count.
            finalSum += addSum;
        }
    }

    /**
     * Type 21 keeps the current star and replaces the count, e.g. star 3 with setSum(12) gives
     * 312; a negative count builds text such as "3-2" and parseInt throws. Other types overwrite
     * the whole finalSum, including any packed digits of type 36.
     */
    public void setSum(int sum) {
        if (type == 21) {
            int star = getItemStar();
            finalSum = Integer.parseInt(star + "" + sum);
        } else {
            finalSum = sum;
        }
    }

    /**
     * Floors at zero: for type 21 the count stops at 0 while the star stays, so 35 minus 9 gives
     * 30; for other types the whole finalSum stops at 0.
     */
    public void subSum(int subSum) {
        if (type == 21) {
            int star = getItemStar();
            int sum = getItemSum();
            sum -= subSum;
            if (sum < 0) {
                sum = 0;
            }
            finalSum = Integer.parseInt(star + "" + sum);

        } else {
            finalSum -= subSum;
            if (finalSum < 0) {
                finalSum = 0;
            }
        }
    }

    /**
     * Unlike getCode, writes the raw finalSum for every type, so a type 36 bean keeps its packed
     * digits and decode restores type, id and finalSum exactly.
     */
    @Override
    public String toString() {
        String code = type + "_" + id + "_" + finalSum;
        return code;
    }

}
