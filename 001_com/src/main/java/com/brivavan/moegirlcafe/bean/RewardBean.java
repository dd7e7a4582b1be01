/*
 * A reward entry for an item: its kind (type), table row (id), a packed count field (finalSum) and
 * a base probability from which the count can be rolled once. Static lookups turn a type and id
 * into a localized name or description from the loaded config tables, and getSinglePrice reads a
 * unit price the same way. For type 21, finalSum packs a star prefix before the count digits, and
 * for type 36 its decimal digits hold count, star, quality and a special flag. addSum, setSum and
 * subSum rebuild that packing. Rewards serialize to "type_id_finalSum" strings, and decode,
 * decodeList and parse read them back.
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

public class RewardBean extends SerializableBean implements Statics{
	
	/**
	 * Picks both the config table used for names, descriptions and prices and the
	 * Lan.itemName/itemDesc index, and decides how finalSum is unpacked.
	 */
	public int type;
	public int id;
	/**
	 * -1 means the count has not been rolled yet; getSum and calcFinalSum replace it once from
	 * baseProb, while the three-argument constructor and the decoders set it directly.
	 */
	public int finalSum = -1;
	/**
	 * Read only when rolling, describing, copying or comparing; encode and decode strings do not
	 * carry it.
	 */
	public double baseProb;
	
	/**
	 * These two values, like uid, are only held here: copy, sameAs, getCode and toString ignore
	 * them.
	 */
	private UserStaff gashaponStaff;
	private Object userObject;
	public void setGashaponStaff(UserStaff staff) {
		gashaponStaff = staff;
	}
	public UserStaff getGashaponStaff() {
		return gashaponStaff;
	}
	
	public void setUserObject(Object obj) {
		userObject = obj;
	}
	
	public Object getUserObject() {
		return userObject;
	}
	
	public RewardBean(){
		super();
	}
	
	public RewardBean(int type, int id, int sum){
		this.type = type;
		this.id = id;
		this.finalSum = sum;
	}
	
	private long uid = -1;
	public void setUid(long uid) {
		this.uid = uid;
	}
	
	public long getUid() {
		return uid;
	}
	
	/**
	 * The first call fixes the rolled value, so later calls and the string form all see the same
	 * count.
	 */
	public int getSum() {
		if (finalSum == -1) {
			calcFinalSum();
		}
		return finalSum;
	}
	
	/**
	 * 描述该奖励对象
	 */
	public String getDescription() {
		// Because getSum is called here, describing an unrolled reward rolls and stores its count.
		return Lan.itemName[type] + "概率：" + baseProb + " 数量：" + getSum();
	}
	
	public RewardBean copy() {
		// Only type, id, baseProb and finalSum are copied; a copy made before rolling rolls its
		// own count independently of this one.
		RewardBean bean = new RewardBean();
		bean.id = id;
		bean.baseProb = baseProb;
		bean.type = type;
		bean.finalSum = finalSum;
		return bean;
	}
	
	public boolean isSumType() {
		// True for exactly these three type values; no other member of this class calls it.
		return type == 22 || type == 1 || type  == 5;
	}

	public void calcFinalSum() {
		if (finalSum != -1) {
			return ;
		}
		
		// whole hundreds are guaranteed, the remainder is a chance (in 1/10000) for one more
		double prob = baseProb;
		// Example: baseProb 250 gives 2 guaranteed, then (350 % 100) * 100 = 5000 is passed as the
		// chance out of 10000 for a third.
		int sum = ((int)(prob/100)) + (ServerTool.getProb((int)(((prob+100)%100d)*100), 10000)?1:0);
		finalSum = sum;
	}

	public String getTypeName(){
		return Lan.itemName[type];
	}
	
	public String getItemName() {
		return getItemName(type, id);
	}

	public String getItemDesc() {
		return getItemDesc(type, id);
	}
	
	/**
	 * Starts from the generic name for the type and replaces it with the row's Name in language
	 * Lan.TYPE when the id is inside the table. An out-of-range id keeps the generic name, and an
	 * id of -1 returns the generic name at once. Any exception, such as a negative id or a type
	 * past the end of Lan.itemName, yields "type=T id=I".
	 */
	public static String getItemName(int _type, int _id) {
		String str = "";
		try {
			if (_id == -1) {
				return Lan.itemName[_type];
			}
			str = Lan.itemName[_type];
			
			switch (_type) {
			case 6:
				if (F_TableDef.datas.size() > _id) {
					str = F_TableDef.datas.get(_id).Name[Lan.TYPE];
				}
				break;
			case 7:
				if (F_ChairDef.datas.size() > _id) {
					str = F_ChairDef.datas.get(_id).Name[Lan.TYPE];
				}
				break;
			case 8:
				if (F_KitchenDef.datas.size() > _id) {
					str = F_KitchenDef.datas.get(_id).Name[Lan.TYPE];
				}
				break;
			case 9:
				if (F_ContainerDef.datas.size() > _id) {
					str = F_ContainerDef.datas.get(_id).Name[Lan.TYPE];
				}
				break;
			case 10:
				if (F_VendingDef.datas.size() > _id) {
					str = F_VendingDef.datas.get(_id).Name[Lan.TYPE];
				}
				break;
			case 11:
				if (F_FloorDef.datas.size() > _id) {
					str = F_FloorDef.datas.get(_id).Name[Lan.TYPE];
				}
				break;
			case 12:
				if (F_WallDef.datas.size() > _id) {
					str = F_WallDef.datas.get(_id).Name[Lan.TYPE];
				}
				break;
			case 13:
				if (F_DecoDef.datas.size() > _id) {
					str = F_DecoDef.datas.get(_id).Name[Lan.TYPE];
				}
				break;
			case 14:
				if (F_WallDecoDef.datas.size() > _id) {
					str = F_WallDecoDef.datas.get(_id).Name[Lan.TYPE];
				}
				break;
			case 16:
				if (R_OutdoorDef.datas.size() > _id) {
					str = R_OutdoorDef.datas.get(_id).Name[Lan.TYPE];
				}
				break;
			case 15:
				if (R_IndoorDef.datas.size() > _id) {
					str = R_IndoorDef.datas.get(_id).Name[Lan.TYPE];
				}
				break;
			case 17:
				if (F_ShelfDef.datas.size() > _id) {
					str = F_ShelfDef.datas.get(_id).Name[Lan.TYPE];
				}
				break;
			case 28:
				if (P_CardDef.datas.size() > _id) {
					str = P_CardDef.datas.get(_id).Name[Lan.TYPE];
				}
				break;
			case 57:
				// No size check here, so an id past the table throws and the catch returns the
				// "type=57 id=..." text instead of the generic name.
				str = CombineHongBaoDef.datas.get(_id).Name[Lan.TYPE];
				break;
			case 29:
				if (P_GiftPackageDef.datas.size() > _id) {
					str = P_GiftPackageDef.datas.get(_id).Name[Lan.TYPE];
				}
				break;
			case 32:
				if (GiftDef.datas.size() > _id) {
					str = GiftDef.datas.get(_id).Name[Lan.TYPE];
				}
				break;
			case 33://服装
				if (C_DressDef.datas.size() > _id) {
					str = C_DressDef.datas.get(_id).Name[Lan.TYPE];
				}
				break;
			case 21://菜单
			case 41:
				if (MenuDef.datas.size() > _id) {
					str = MenuDef.datas.get(_id).Name[Lan.TYPE];
				}
				break;
			case 42://属性材料
				if (M_MainIngreDef.datas.size() > _id) {
					str = M_MainIngreDef.datas.get(_id).Name[Lan.TYPE];
				}
				break;
			case 43://属性材料
				if (M_AuxiIngreDef.datas.size() > _id) {
					str = M_AuxiIngreDef.datas.get(_id).Name[Lan.TYPE];
				}
				break;
			case 54:
				// Also unchecked; the staff name comes first, then a space, then the generic type
				// name.
				str = StaffDef.datas.get(_id).Name[Lan.TYPE]+" "+str;
				break;
			case 37:
				if (StaffDef.datas.size() > _id) {
					// The staff name is joined to the generic type name with no space between
					// them.
					str = StaffDef.datas.get(_id).Name[Lan.TYPE]+Lan.itemName[_type];
				}
				break;
			case 34:
				if (C_HeadwearDef.datas.size() > _id) {
					str = C_HeadwearDef.datas.get(_id).Name[Lan.TYPE];
				}
				break;
			case 35:
				if (C_FacewearDef.datas.size() > _id) {
					str = C_FacewearDef.datas.get(_id).Name[Lan.TYPE];
				}
				break;
			case 19:
				if (P_VehicleDef.datas.size() > _id) {
					str = P_VehicleDef.datas.get(_id).Name[Lan.TYPE];
				}
				break;
			case 31:
				if (P_ExpBookDef.datas.size() > _id) {
					str = P_ExpBookDef.datas.get(_id).Name[Lan.TYPE];
				}
				break;
			case 36:
				if (StaffDef.datas.size() > _id) {
					str = StaffDef.datas.get(_id).Name[Lan.TYPE];
				}
				break;
			case 38://招财猫
				if (P_FortuneCatDef.datas.size() > _id) {
					str = P_FortuneCatDef.datas.get(_id).Name[Lan.TYPE];
				}
				break;
			case 18://月卡
				if (P_MonthCardDef.datas.size() > _id) {
					str = P_MonthCardDef.datas.get(_id).Name[Lan.TYPE];
				}
				break;
			case 39://礼包
				if (P_PackDef.datas.size() > _id) {
					str = P_PackDef.datas.get(_id).Name[Lan.TYPE];
				}
				break;
			case 40://药水
				if (P_PotionDef.datas.size() > _id) {
					str = P_PotionDef.datas.get(_id).Name[Lan.TYPE];
				}
				break;
			case 45:
				if (StarChance.datas.size() > _id) {
					str = StarChance.datas.get(_id).Name[Lan.TYPE];
				}
				break;				
			case 44:
				// The generic name is followed by the one-based id, so id 0 shows as "name 1".
				str = str + " " + (_id +1);
				break;
			case 46:
				if(C_HairShapeDef.datas.size() > _id)
					str = C_HairShapeDef.datas.get(_id).Name[Lan.TYPE];
				break;
			case 47:
				if(C_FaceShapeDef.datas.size() > _id)
					str = C_FaceShapeDef.datas.get(_id).Name[Lan.TYPE];
				break;
			case 48:
				if(C_HairColorDef.datas.size() > _id)
					str = C_HairColorDef.datas.get(_id).Name[Lan.TYPE];
				break;
			default:
				break;
			}

			return str;
		}catch (Exception e) {
			return "type="+_type+" id="+_id;
		}
	}

	/**
	 * Mirrors getItemName, but takes its text from Lan.itemDesc and the rows' Desc fields. Type 36
	 * uses the staff 简介 field, and type 37 builds the same text as its name. Type 54 has no case
	 * here, so it keeps the generic description.
	 */
	public static String getItemDesc(int _type, int _id) {
		String txt = "";
		try {
			if (_id == -1) {
				return Lan.itemDesc[_type];
			}
			txt = Lan.itemDesc[_type];
			switch (_type) {
			case 6:
				if (F_TableDef.datas.size() > _id) {
					txt = F_TableDef.datas.get(_id).Desc[Lan.TYPE];
				}
				break;
			case 7:
				if (F_ChairDef.datas.size() > _id) {
					txt = F_ChairDef.datas.get(_id).Desc[Lan.TYPE];
				}
				break;
			case 8:
				if (F_KitchenDef.datas.size() > _id) {
					txt = F_KitchenDef.datas.get(_id).Desc[Lan.TYPE];
				}
				break;
			case 9:
				if (F_ContainerDef.datas.size() > _id) {
					txt = F_ContainerDef.datas.get(_id).Desc[Lan.TYPE];
				}
				break;
			case 10:
				if (F_VendingDef.datas.size() > _id) {
					txt = F_VendingDef.datas.get(_id).Desc[Lan.TYPE];
				}
				break;
			case 11:
				if (F_FloorDef.datas.size() > _id) {
					txt = F_FloorDef.datas.get(_id).Desc[Lan.TYPE];
				}
				break;
			case 12:
				if (F_WallDef.datas.size() > _id) {
					txt = F_WallDef.datas.get(_id).Desc[Lan.TYPE];
				}
				break;
			case 13:
				if (F_DecoDef.datas.size() > _id) {
					txt = F_DecoDef.datas.get(_id).Desc[Lan.TYPE];
				}
				break;
			case 17:
				if (F_ShelfDef.datas.size() > _id) {
					txt = F_ShelfDef.datas.get(_id).Desc[Lan.TYPE];
				}
				break;
			case 14:
				if (F_WallDecoDef.datas.size() > _id) {
					txt = F_WallDecoDef.datas.get(_id).Desc[Lan.TYPE];
				}
				break;
			case 16:
				if (R_OutdoorDef.datas.size() > _id) {
					txt = R_OutdoorDef.datas.get(_id).Desc[Lan.TYPE];
				}
				break;
			case 15:
				if (R_IndoorDef.datas.size() > _id) {
					txt = R_IndoorDef.datas.get(_id).Desc[Lan.TYPE];
				}
				break;
			case 36:
				if (StaffDef.datas.size() > _id) {
					txt = StaffDef.datas.get(_id).简介[Lan.TYPE];
				}
				break;
				
			case 57:
				// Unchecked like the name lookup: an out-of-range id ends in the "type=57 id=..."
				// text.
				txt = CombineHongBaoDef.datas.get(_id).Desc[Lan.TYPE];
				break;
				
			case 31:
				if (P_ExpBookDef.datas.size() > _id) {
					txt = P_ExpBookDef.datas.get(_id).Desc[Lan.TYPE];
				}
				break;
			case 28:
				if (P_CardDef.datas.size() > _id) {
					txt = P_CardDef.datas.get(_id).Desc[Lan.TYPE];
				}
				break;
			case 29:
				if (P_GiftPackageDef.datas.size() > _id) {
					txt = P_GiftPackageDef.datas.get(_id).Desc[Lan.TYPE];
				}
				break;
			case 32:
				if (GiftDef.datas.size() > _id) {
					txt = GiftDef.datas.get(_id).Desc[Lan.TYPE];
				}
				break;
			case 34:
				if (C_HeadwearDef.datas.size() > _id) {
					txt = C_HeadwearDef.datas.get(_id).Desc[Lan.TYPE];
				}
				break;
			case 35:
				if (C_FacewearDef.datas.size() > _id) {
					txt = C_FacewearDef.datas.get(_id).Desc[Lan.TYPE];
				}
				break;
			case 33://服装
				if (C_DressDef.datas.size() > _id) {
					txt = C_DressDef.datas.get(_id).Desc[Lan.TYPE];
				}
				break;
			case 43://属性材料
				if (M_AuxiIngreDef.datas.size() > _id) {
					txt = M_AuxiIngreDef.datas.get(_id).Desc[Lan.TYPE];
				}
				break;
			case 42://属性材料
				if (M_MainIngreDef.datas.size() > _id) {
					txt = M_MainIngreDef.datas.get(_id).Desc[Lan.TYPE];
				}
				break;			
			case 21://菜单
			case 41:
				if (MenuDef.datas.size() > _id) {
					txt = MenuDef.datas.get(_id).Desc[Lan.TYPE];
				}
				break;
			case 39://礼包
				if (P_PackDef.datas.size() > _id) {
					txt = P_PackDef.datas.get(_id).Desc[Lan.TYPE];
				}
				break;
			case 40://药水
				if (P_PotionDef.datas.size() > _id) {
					txt = P_PotionDef.datas.get(_id).Desc[Lan.TYPE];
				}
				break;
			case 19:
				if (P_VehicleDef.datas.size() > _id) {
					txt = P_VehicleDef.datas.get(_id).Desc[Lan.TYPE];
				}
				break;
			case 18:
				if (P_MonthCardDef.datas.size() > _id) {
					txt = P_MonthCardDef.datas.get(_id).Desc[Lan.TYPE];
				}
				break;
			case 38:
				if (P_FortuneCatDef.datas.size() > _id) {
					txt = P_FortuneCatDef.datas.get(_id).Desc[Lan.TYPE];
				}
				break;
			case 37:
				if (StaffDef.datas.size() > _id) {
					txt = StaffDef.datas.get(_id).Name[Lan.TYPE]+Lan.itemName[_type];
				}
				break;
			case 44:
				txt += " " + (_id + 1);
				break;
			case 46:
				if(C_HairShapeDef.datas.size() > _id)
					txt = C_HairShapeDef.datas.get(_id).Desc[Lan.TYPE];
				break;
			case 47:
				if(C_FaceShapeDef.datas.size() > _id)
					txt = C_FaceShapeDef.datas.get(_id).Desc[Lan.TYPE];
				break;
			case 48:
				if(C_HairColorDef.datas.size() > _id)
					txt = C_HairColorDef.datas.get(_id).Desc[Lan.TYPE];
				break;
			default:
				break;
			}
			// A row whose text for this language is null gives "" here; getItemName has no such
			// check.
			if (txt == null){
				return "";
			}
			return txt;
		}catch (Exception e) {
			return "type="+_type+" id="+_id;
		}
		
	}
	
	/**
	 * Unit price read from the row's Price field. Type 32 always costs 0. Any type without a case,
	 * and any lookup that throws (bad id, missing row, empty tables), ends at the 9999999 default.
	 */
	public int getSinglePrice() {
		try {
			switch (type){
			case 6:
				return F_TableDef.datas.get(id).Price;
			case 7:
				return F_ChairDef.datas.get(id).Price;
			case 8:
				return F_KitchenDef.datas.get(id).Price;
			case 9:
				return F_ContainerDef.datas.get(id).Price;
			case 10:
				return F_VendingDef.datas.get(id).Price;
			case 11:
				return F_FloorDef.datas.get(id).Price;
			case 12:
				return F_WallDef.datas.get(id).Price;
			case 13:
				return F_DecoDef.datas.get(id).Price;
			case 14:
				return F_WallDecoDef.datas.get(id).Price;
			case 16:
				return R_OutdoorDef.datas.get(id).Price;
			case 15:
				return R_IndoorDef.datas.get(id).Price;
			case 17:
				return F_ShelfDef.datas.get(id).Price;
			case 28:
				return P_CardDef.datas.get(id).Price;
			case 29:
				return P_GiftPackageDef.datas.get(id).Price;
			case 32:
				return 0;
			case 33:
				return C_DressDef.datas.get(id).Price;
			case 34:
				return C_HeadwearDef.datas.get(id).Price;
			case 35:
				return C_FacewearDef.datas.get(id).Price;
			case 42:
				return M_MainIngreDef.datas.get(id).Price;
			case 43:
				return M_AuxiIngreDef.datas.get(id).Price;
			case 21:
				{
					// fails for a malformed sum, which falls back to the default price
					Integer.parseInt(""+(""+finalSum).charAt(0));
					return MenuDef.datas.get(id).Price;
				}
			case 39:
				return P_PackDef.datas.get(id).Price;
			case 40:
				return P_PotionDef.datas.get(id).Price;
			case 38:
				return P_FortuneCatDef.datas.get(id).Price;
			case 18:
				// The month-card row keeps its price in MonthCardPrice, which is cast to int here.
				return (int) P_MonthCardDef.datas.get(id).MonthCardPrice;
			case 45:
				return StarChance.datas.get(id).Price;
			case 19:
				return P_VehicleDef.datas.get(id).Price;
			case 31:
				return P_ExpBookDef.datas.get(id).Price;
			default:
				break;
			}
		}catch (Exception e) {
			// unknown or missing item: use the default price below
		}
		
		return 9999999;
	}
	
	public int getPrice() {
		// Multiplied as a long. At the 9999999 default price, a count above 214 goes past
		// Integer.MAX_VALUE, so the total is capped there.
		return (int) Math.min(Integer.MAX_VALUE, (long) getSinglePrice() * getItemSum());
	}
	
	/**
	 * All four fields must match exactly, baseProb included with ==; an unrolled bean (-1) matches
	 * only another unrolled one.
	 */
	public boolean sameAs(RewardBean bean) {
		if(bean==null)return false;
		return bean.type==type&&bean.id==id&&bean.finalSum==finalSum&&bean.baseProb==baseProb;
	}
	
	public String getCode(){
		if(type==36){
			// For staff only the ones digit is kept, so star, quality and the special digit are
			// lost: finalSum 1325 encodes as "36_id_5".
			return type+"_"+id+"_"+getItemSum();
		}else if(type==21){
			// The star prefix stays in the raw value, so decoding restores both star and count.
			return type+"_"+id+"_"+finalSum;
		}else{
			return type+"_"+id+"_"+finalSum;
		}
	}
	
	public void parse(String str){
		// Needs at least three underscore-separated integers; fewer parts throw
		// ArrayIndexOutOfBoundsException, and non-numbers throw NumberFormatException. baseProb is
		// left unchanged.
		String[] arr = str.split("_");
		type = Integer.parseInt(arr[0]);
		id = Integer.parseInt(arr[1]);
		finalSum = Integer.parseInt(arr[2]);
	}
	
	public static RewardBean decode(String str){
		// Only "" maps to null; a null argument throws from equals, and malformed text throws as
		// in parse.
		if(str.equals(""))return null;
		RewardBean bean = new RewardBean();
		
		String[] arr = str.split("_");
		bean.type = Integer.parseInt(arr[0]);
		bean.id = Integer.parseInt(arr[1]);
		bean.finalSum = Integer.parseInt(arr[2]);
		
		return bean;
	}
	
	public static ArrayList<RewardBean> decodeList(String str){
		if(str.equals("") || str.equalsIgnoreCase("null"))return null;
		ArrayList<RewardBean> list = new ArrayList<RewardBean>();
		// Both "|" and " " act as separators. Adjacent separators leave an empty token, and
		// parsing that token throws; trailing separators are dropped by split.
		str = str.replace("|", " ");
		String[] arr = str.split(" ");
		for(int i=0;i<arr.length;++i){
			RewardBean bean = new RewardBean();
			String[] _arr = arr[i].split("_");
			bean.type = Integer.parseInt(_arr[0]);
			bean.id = Integer.parseInt(_arr[1]);
			bean.finalSum = Integer.parseInt(_arr[2]);
			list.add(bean);
		}
		return list;
	}
	
	//根据type得到物品具体个数
	public int getItemSum(){
		if(type==36){
			// The ones digit holds the count, so 1325 gives 5 and any count of 10 or more cannot
			// be held.
			return finalSum%10;
		}else if(type==21){
			try {
				// Drops the first (star) digit: 315 gives 15. A single digit leaves an empty
				// string, which fails to parse and gives 0. A star of 10 works because 1005 leaves
				// "005", which is 5.
				return Integer.parseInt((""+finalSum).substring(1, (""+finalSum).length()));
			}catch (Exception e) {
				return 0;
			}
		}else{
			return finalSum;
		}
	}
	
	public boolean isSpecialAvatar(){
		// The thousands digit flags it: 1325 gives 1, so it is special.
		return type==36 && finalSum/1000%10==1;
	}
	
	//根据type得到物品星级（若不具备该属性，得到0）
	public int getItemStar(){
		int star = 0;
		// A leading 1 followed by 0 reads as star 10, so 1005 is star 10, count 5 (substring
		// "005"). A two-digit 10 is star 1, count 0, and a bare 1 is star 1.
		if(type==21){
			star = Integer.parseInt(""+(""+finalSum).charAt(0));
			if(star==1 && (""+finalSum).length()>2 && Integer.parseInt(""+(""+finalSum).charAt(1))==0){
				star = 10;
			}
		}else if(type==36){
			// The tens digit: 1325 gives star 2.
			star = finalSum/10%10;
		}
		
		return star;
	}
	
	//根据type得到物品品质（若不具备该属性，得到0）
	public int getItemQuality(){
		int quality = 0;
		
		if(type==36){
			// The hundreds digit, capped at 4: 1725 reads 7 and returns 4.
			quality = finalSum/100%10;
		}
		
		if(quality>4){
			quality = 4;
		}
		
		return quality;
	}
	
	public void addSum(int newSum){
		// The new value is built as text, star then count: star 3, count 15, plus 5 gives "320". A
		// result beyond Integer.MAX_VALUE makes parseInt throw.
		if(type==21){
			int star = getItemStar();
			int sum = getItemSum();
			sum += newSum;
			finalSum = Integer.parseInt(""+star+sum);
		}else{
			// Plain int addition, so for type 36 the added amount lands on the packed digits, not
			// only the count digit.
			finalSum += newSum;
		}
	}
	
	public void setSum(int newSum){
		if(type==21){
			int star = getItemStar();
			// Keeps the current star: star 10 with count 7 becomes "107", which getItemStar reads
			// back as 10.
			finalSum = Integer.parseInt(""+star+newSum);
		}else{
			finalSum = newSum;
		}
	}
	
	public void subSum(int newSum){
		if(type==21){
			int star = getItemStar();
			int sum = getItemSum();
			sum -= newSum;
			// Clamped at 0: star 3, count 2, minus 5 becomes "30", which is count 0.
			if(sum<0)sum=0;
			finalSum = Integer.parseInt(""+star+sum);
		}else{
			finalSum -= newSum;
			if(finalSum<0)finalSum=0;
		}
	}
	
	@Override
	public String toString() {
		// Same text as getCode for every type except 36, which here keeps all its packed digits.
		return type+"_"+id+"_"+finalSum;
	}

}
