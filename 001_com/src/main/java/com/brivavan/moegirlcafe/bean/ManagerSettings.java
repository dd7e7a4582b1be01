package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_DressDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_FacewearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HairColorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HeadwearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.DressDefBean;

import java.util.ArrayList;

/**
 * The shop manager's looks. hair, face and color index C_HairShapeDef, C_FaceShapeDef and
 * C_HairColorDef; dress, headwear and facewear index C_DressDef, C_HeadwearDef and
 * C_FacewearDef, -1 for none. The text form read by parse is
 * "hair_color_face_dress_headwear_facewear", e.g. "3_1_2_10_-1_-1".
 */
public class ManagerSettings extends SerializableBean {
	public boolean inited;
	public int hair;
	public int color;
	public int face;
	public int dress;
	public int headwear = -1;
	public int facewear = -1;

	public ManagerSettings() {
		super();
	}

	/**
	 * Reads the text form; an empty or broken text leaves the settings unchanged and not inited.
	 */
	public void parse(String str) {
		if (str == null || str.equals("")) {
			return;
		}
		try {
			String[] s = str.split("_");
			int[] v = new int[6];
			for (int i = 0; i < 6; i++) {
				v[i] = Integer.parseInt(s[i].trim());
			}
			hair = v[0];
			color = v[1];
			face = v[2];
			dress = v[3];
			headwear = v[4];
			facewear = v[5];
			inited = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getHairColor() {
		return C_HairColorDef.datas.get(color).HairColor;
	}

	public int getClothesAnim() {
		return getAnim(C_DressDef.datas, dress);
	}

	public int getHeadwearAnim() {
		return getAnim(C_HeadwearDef.datas, headwear);
	}

	public int getFacewearAnim() {
		return getAnim(C_FacewearDef.datas, facewear);
	}

	/** -1, no part, for an id that is not in the table. */
	private static int getAnim(ArrayList<DressDefBean> datas, int id) {
		if (id < 0 || id >= datas.size()) {
			return -1;
		}
		return datas.get(id).AnimID;
	}

	/**
	 * Puts on part id of the given type (-1 takes headwear or facewear off).
	 */
	public void changeAvatar(int type, int id) {
		if (type == 46) {
			hair = id;
		} else if (type == 47) {
			face = id;
		} else if (type == 48) {
			color = id;
		} else if (type == 33) {
			dress = id;
		} else if (type == 34) {
			headwear = id;
		} else if (type == 35) {
			facewear = id;
		}
	}

	public boolean isUsing(DressDefBean def) {
		return get(def.Type) == def.Id;
	}

	private int get(int type) {
		if (type == 46) {
			return hair;
		} else if (type == 47) {
			return face;
		} else if (type == 48) {
			return color;
		} else if (type == 33) {
			return dress;
		} else if (type == 34) {
			return headwear;
		} else if (type == 35) {
			return facewear;
		}
		return -2;
	}

	/**
	 * Whether the part is among gameData's unlocked costumes. Wearing nothing (id -1) needs no
	 * part.
	 */
	public boolean isOwned(GameData gameData, int type, int id) {
		if (id < 0) {
			return true;
		}
		for (int i = 0; i < gameData.unlockedCostumeList.size(); i++) {
			Costume c = gameData.unlockedCostumeList.get(i);
			if (c.type == type && c.id == id) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds the part to gameData's unlocked costumes once; id -1 adds nothing.
	 */
	public void addAvatar(GameData gameData, int type, int id, long uid) {
		if (isOwned(gameData, type, id)) {
			return;
		}
		Costume c = new Costume();
		c.type = type;
		c.id = id;
		c.uid = uid;
		gameData.unlockedCostumeList.add(c);
	}
}
