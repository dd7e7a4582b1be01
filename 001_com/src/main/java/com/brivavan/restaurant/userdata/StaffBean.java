/*
 * Wraps one UserStaff record together with its StaffDef entry, the three worn costume slots and a
 * few view-side values such as workTypeOnShow, tempEnergy and the cached name. Most getters pass
 * straight through to the record. Level, level cap and favorability progress are computed here
 * from the StaffLv table, star and quality, and Statics.FAVOR_HEART. setUserStaff (or setProperty)
 * must run before any method that reads bean or def, because those fields start null.
 */
package com.brivavan.restaurant.userdata;

import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_DressDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_FacewearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HeadwearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffLv;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.user.UserBean;

public class StaffBean {

	private UserStaff bean;
	private StaffDef.StaffDefBean def;

	public StorageCostume clothes;
	public StorageCostume headwear;
	public StorageCostume facewear;
	public Mail requestMail;
	public float tempEnergy;

	private boolean isNewRolled = false;
	private int workTypeOnShow;

	public StaffDef.StaffDefBean getDef() {
		return def;
	}

	/**
	 * With no clothes worn, a special avatar reports -1 and any other staff reports its gender
	 * value as the default dress id.
	 */
	public int getClothesId() {
		if (clothes == null) {
			if (bean.isSpecialAvatar()) {
				return -1;
			} else {
				return getGender();
			}
		}
		return clothes.id;
	}

	public int getFacewearId() {
		if (facewear == null)
			return -1;
		return facewear.id;
	}

	public int getHeadwearId() {
		if (headwear == null)
			return -1;
		return headwear.id;
	}

	public int getClothesAnim() {
		if (clothes == null) {
			// Staff ids 86 to 88 also get no default animation when unclothed, the same as special
			// avatars.
			if (bean.isSpecialAvatar() || getId() == 86 || getId() == 87 || getId() == 88)
				return -1;
			return this.getGender();
		} else
			return C_DressDef.datas.get(clothes.id).AnimID;
	}

	public int getFacewearAnim() {
		if (facewear == null)
			return -1;
		return C_FacewearDef.datas.get(facewear.id).AnimID;
	}

	public int getHeadwearAnim() {
		if (headwear == null)
			return -1;
		return C_HeadwearDef.datas.get(headwear.id).AnimID;
	}

	/**
	 * Type codes match getClothesId(int): 3 is body clothes, 4 is headwear and 5 is facewear; any
	 * other type gives 0.
	 */
	public static int getDressAnimId(int type, int id) {
		if (type == 3) {
			return C_DressDef.datas.get(id).AnimID;
		} else if (type == 5) {
			return C_FacewearDef.datas.get(id).AnimID;
		} else if (type == 4) {
			return C_HeadwearDef.datas.get(id).AnimID;
		}
		return 0;
	}

	public long getClothesUid() {
		if (clothes == null)
			return -1;
		return clothes.uid;
	}

	public long getHeadwearUid() {
		if (headwear == null)
			return -1;
		return headwear.uid;
	}

	public long getFacewearUid() {
		if (facewear == null)
			return -1;
		return facewear.uid;
	}

	/**
	 * Each setter also stamps this staff's uid on the costume, and StorageCostumeSet reads that
	 * stamp to count the costume as taken; passing null throws.
	 */
	public void setClothes(StorageCostume clothes) {
		this.clothes = clothes;
		clothes.staffUid = this.getUid();
	}

	public void setHeadWear(StorageCostume headwear) {
		this.headwear = headwear;
		headwear.staffUid = this.getUid();
	}

	public void setFaceWear(StorageCostume facewear) {
		this.facewear = facewear;
		facewear.staffUid = this.getUid();
	}

	/**
	 * An id of -1 falls back to definition entry 0; calling setWorkType with the record's own work
	 * type syncs workTypeOnShow with it.
	 */
	public void setUserStaff(UserStaff bean) {
		this.bean = bean;
		if (bean.getId() == -1) {
			this.def = StaffDef.datas.get(0);
		} else
			this.def = StaffDef.datas.get(bean.getId());
		this.setWorkType(bean.getWorkType());
	}

	public UserStaff getUserStaff() {
		return bean;
	}

	/**
	 * Energy is read at the current time after the subtraction and clamped to 0, so it never stays
	 * negative.
	 */
	public void subEnergy(float energy) {
		bean.subEnergy(energy);
		if (bean.getEnergy(UserBean.getCurrTimeMM()) < 0) {
			bean.setEnergy(0);
		}
	}

	public void addExp(int exp) {
		bean.addExp(exp, false, false);
	}

	public int getAttr(int id) {
		return bean.getAttr(id);
	}

	public int getLevel() {
		return bean.getLevel();
	}

	public int getLevelPercent() {
		return bean.getLevelPercent();
	}

	/**
	 * Returns the index of the first StaffLv row whose Exp exceeds e, or the table size if e
	 * reaches every threshold.
	 */
	public static int getLevel(int e) {
		for (int i = 0; i < StaffLv.datas.size(); i++) {
			if (e < StaffLv.datas.get(i).Exp)
				return i;
		}
		return StaffLv.datas.size();
	}

	/**
	 * Same search as getLevel(int), but only the first max-level rows are scanned and the result
	 * never exceeds the star and quality cap.
	 */
	public static int getLevel(UserStaff s) {
		int e = s.getExp();
		int ml = getMaxLevel(s);
		for (int i = 0; i < StaffLv.datas.size() && i < ml; i++) {
			if (e < StaffLv.datas.get(i).Exp)
				return i;
		}
		return ml;
	}

	/**
	 * Scans the whole table, then caps the result at ml.
	 */
	public static int getLevel(int ml, int e) {
		int l = StaffLv.datas.size();
		for (int i = 0; i < StaffLv.datas.size(); i++) {
			if (e < StaffLv.datas.get(i).Exp) {
				l = i;
				break;
			}
		}

		if (l > ml)
			l = ml;
		return l;
	}

	/**
	 * The lower bound is 300 exp for levels 0 and 1, otherwise the previous row's Exp; the result
	 * is the percent of the span up to row l's Exp, and a capped level reports 100.
	 */
	public static int getLevelPercent(int ml, int e) {
		int l = getLevel(ml, e);
		if (l >= ml)
			return 100;
		else {

			int lexp = 300;
			int nexp = 0;
			if (l <= 1) {
				lexp = 300;
			} else
				lexp = StaffLv.datas.get(l - 1).Exp;

			nexp = StaffLv.datas.get(l).Exp;

			return (e - lexp) * 100 / (nexp - lexp);
		}
	}

	/**
	 * Star must be 1 to 7 or the array index throws; for star 3 and quality 2 the cap is 30 + 10 *
	 * 2 = 50.
	 */
	public static int getMaxLevel(UserStaff bean) {
		int[] MAX = new int[] { 10, 20, 30, 40, 50, 60, 70 };
		int[] PER_QUA = new int[] { 5, 5, 10, 10, 15, 15, 20 };
		return MAX[bean.getStar() - 1] + PER_QUA[bean.getStar() - 1] * bean.getQuality();
	}

	public int getMaxLevel() {
		int[] MAX = new int[] { 10, 20, 30, 40, 50, 60, 70 };
		int[] PER_QUA = new int[] { 5, 5, 10, 10, 15, 15, 20 };
		return MAX[this.getStar() - 1] + PER_QUA[this.getStar() - 1] * this.getQuality();
	}

	public static int getPropLimit(UserStaff bean) {
		return UserStaff.getPropLimit(bean);
	}

	public static int getPropLimit(int maxLevel) {
		return UserStaff.getPropLimit(maxLevel);
	}

	/**
	 * For the 50 cap above this gives 250.
	 */
	public int getPropLimit() {
		return this.getMaxLevel() * 5;
	}

	public int getWorkType() {
		return bean.getWorkType();
	}

	public int getStar() {
		return bean.getStar();
	}

	public int getSpecialStar() {
		// Special avatars are shifted up by 5, so a 3-star special avatar reports 8.
		return bean.getStar() + (bean.isSpecialAvatar() ? 5 : 0);
	}

	public int getQuality() {
		return bean.getQuality();
	}

	public int getId() {
		return bean.getId();
	}

	/**
	 * Also stores the value in tempEnergy as a side effect.
	 */
	public float getEnergy() {
		return tempEnergy = bean.getEnergy(UserBean.getCurrTimeMM());
	}

	public int getCook() {
		return bean.getCook();
	}

	public int getCharm() {
		return bean.getCharm();
	}

	public int getSpeed() {
		return bean.getSpeed();
	}

	private String name = null;

	/**
	 * The name is built once on first read; call updateName after the stored name changes.
	 */
	public String getName() {
		if (name == null)
			updateName();
		return name;
	}

	public void updateName() {
		// An empty stored name falls back to the definition's name for this avatar kind.
		if (bean.getName().equals(""))
			this.name = def.getName(this.isSpecialAvatar());
		else
			this.name = bean.getName();
	}

	public int getGender() {
		return def.Gender;
	}

	/**
	 * Only the record is replaced; def and workTypeOnShow keep their old values, unlike
	 * setUserStaff.
	 */
	public void setProperty(UserStaff bean) {
		this.bean = bean;

	}

	public long getUid() {
		return bean.getUid();
	}

	public void setWorkType(int workType) {
		this.bean.setWorkType(workType);
		setWorkTypeOnShow(workType);
	}

	public void setWorkType(int workType, long lastWorkType) {
		this.bean.setWorkType(workType, lastWorkType);
		setWorkTypeOnShow(workType);
	}

	/**
	 * Sets only the displayed value and leaves the record untouched.
	 */
	public void setWorkTypeOnShow(int workTypeOnShow) {
		this.workTypeOnShow = workTypeOnShow;
	}

	public int getWorkTypeOnShow() {
		return workTypeOnShow;
	}

	public int getEnergyLimit() {
		return bean.getEnergyLimit();
	}

	public static int getEnergyLimit(UserStaff bean) {
		return bean.getEnergyLimit();
	}

	public int getClothesId(int type) {
		if (type == 3) {// 身
			return this.getClothesId();
		} else if (type == 4) {// 头
			return this.getHeadwearId();
		} else if (type == 5) {// 小物件
			return this.getFacewearId();
		}
		return 0;
	}

	public void addEnergy(float energy) {
		this.bean.addEnergy(energy);
	}

	public int getLastWorkType() {
		return this.bean.getLastWork();
	}

	// skill 0 = speed, 1 = cook, 2 = charm; unlocked at 200
	public boolean skillAvailable(int skill) {
		if (skill == 0) {
			if (this.getSpeed() >= 200)
				return true;
		} else if (skill == 1) {
			if (this.getCook() >= 200) {
				return true;
			}
		} else if (skill == 2) {
			if (this.getCharm() >= 200)
				return true;
		}
		return false;
	}

	public static boolean skillAvailable(UserStaff bean, int skill) {
		if (skill == 0) {
			if (bean.getSpeed() >= 200)
				return true;
		} else if (skill == 1) {
			if (bean.getCook() >= 200) {
				return true;
			}
		} else if (skill == 2) {
			if (bean.getCharm() >= 200)
				return true;
		}
		return false;
	}

	public int getExp() {
		return bean.getExp();
	}

	public int getFavorablityPoint() {
		return bean.getFavorabilityPoint();
	}

	/**
	 * Returns the count of thresholds at or below the points, or 5 once every threshold is
	 * reached.
	 */
	public int getFavorablityHeart() {
		float fp = bean.getFavorabilityPoint();
		for (int i = 0; i < Statics.FAVOR_HEART.length; i++) {
			if (Statics.FAVOR_HEART[i] > fp) {

				return i;
			}
		}
		return 5;
	}

	/**
	 * Each heart band fills one fifth of the bar, and the value is linear inside its band, e.g.
	 * halfway between the second and third thresholds gives 0.4 + 0.1 = 0.5.
	 */
	public float getFavorablityProgress() {
		float fp = bean.getFavorabilityPoint();
		for (int i = 0; i < Statics.FAVOR_HEART.length; i++) {
			if (Statics.FAVOR_HEART[i] > fp) {
				if (i == 0) {
					return fp * 0.2f / Statics.FAVOR_HEART[0];
				} else {
					return i * 0.2f + (fp - Statics.FAVOR_HEART[i - 1]) * 0.2f / (Statics.FAVOR_HEART[i] - Statics.FAVOR_HEART[i - 1]);
				}
			}
		}
		return 1.0f;
	}

	public static float getFavorablityProgress(float fp) {
		return UserStaff.getFavorablityProgress(fp);
	}

	public int getLevelLimit() {
		return getMaxLevel(getUserStaff());
	}

	public boolean isSpecialAvatar() {
		return bean.isSpecialAvatar();
	}

	public int getGiftSkill() {
		return bean.getGiftSkill();
	}

	public boolean isBoy() {
		return getGender() == 0;
	}

	public long getLastTouchHeadTime() {
		return bean.getLastTouchHeadTime();
	}

	public void setLastTouchheadTime(long time) {
		bean.setLastTouchHeadTime(time);
	}

	public void setNewRolled(boolean isNewRolled) {
		this.isNewRolled = isNewRolled;
	}

	public boolean isNewRolled() {
		return isNewRolled;
	}

	public boolean isUsingFacility() {
		return bean.isUsingFacility();
	}

	public boolean isLocked() {
		return bean.lock;
	}

	public boolean couldTriggerSkill(int type) {
		return bean.couldTriggerSkill(type, UserBean.getCurrTimeMM());
	}

	/**
	 * Base energy is 30 + 10 * (star - 1) for stars 1 to 7, e.g. star 4 gives 60, and any other
	 * star gives 0.
	 */
	public static int getBaseEnergy(int star) {
		int energy = 0;
		switch (star) {
		case 1:
			energy = 30;
			break;
		case 2:
			energy = 40;
			break;
		case 3:
			energy = 50;
			break;
		case 4:
			energy = 60;
			break;
		case 5:
			energy = 70;
			break;
		case 6:
			energy = 80;
			break;
		case 7:
			energy = 90;
			break;
		}
		return energy;
	}

}
