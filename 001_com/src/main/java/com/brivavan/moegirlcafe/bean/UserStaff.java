/*
 * Holds one game staff member's saved state: identity, experience, star and quality grade, three
 * stats, energy, work assignment, outfit, gift skill and a key=value extras string. read and write
 * stream the persisted fields in one fixed order, and encode and decode wrap that stream in Base64
 * text. Level is derived from experience through the StaffLv table and capped by star and quality.
 * That cap in turn bounds the stats, while energy is capped through StaffGrads. Staff-room rest is
 * added to energy only when it is read, measured from changeWorkTime, until syncRestEnergy commits
 * it.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.CatBase64;
import com.brivavan.engine.util.SerializableBean;
import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe.cache.cfg.loader.SkillDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffGrads;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffLv;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffTrain;
import com.brivavan.moegirlcafe.util.ServerTool;
import com.brivavan.restaurant.Statics;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class UserStaff extends SerializableBean {

    private int id;
    private long uid;
    private int exp;
    private long changeWorkTime;
    private long lastSendGiftTime;//上一次赠送好感的时间
    private boolean specialAvatar;
    /**
     * Copied by load but not written by write, so a decoded staff starts with 0 here.
     */
    public long lastTouchHeadTime;
    /**礼物**/
    public static final int GIFT_NONE = 0;
    public static final int GIFT_WAITER_SPEED = 1;
    public static final int GIFT_COOK_JAPAN = 2;
    public static final int GIFT_PROMOTER = 3;
    public static final int GIFT_COOK_DRINK = 4;
    public static final int GIFT_COOK_EURO = 5;
    public static final int GIFT_COOK_CHINA = 6;
    public static final int GIFT_COOK_DESSERT = 7;
    public static final int GIFT_COOK_ALL_MASTER = 8;
    public static final int GIFT_WAITER_MORE_POP = 9;//人气
    public static final int GIFT_WAITER_QUICK_ALL = 10;//全体加速
    public static final int GIFT_PROMOTER_ALL_IN = 11;//全员溜进来
    public static final int GIFT_PROMOTER_FRIENDSHIP = 12;//好感度
    public static final int GIFT_PROMOTER_GET_SP = 13;//叫出SP
    public static final int GIFT_WAITER_FAV_PT = 14;//增加SP好感
    public static final int GIFT_WAITER_CLEAR_ALL_PLATES = 15;//全部收盘
    public static final int GIFT_COOK_FINISH_DISH = 16;//加速成品
    public static final int GIFT_COOK_MORE_DISH = 17;//同时出菜数量
    public static final int GIFT_WAITER_MORE_COINS = 18;//小费
    /**
     * Display label for each gift skill id, indexed by the GIFT_ constants above, so a new gift id
     * needs its label at the same index.
     */
    public static final String[] GIFT_STR = {"无", "服务-加速", "厨师-日料", "招待-进店", "厨师-饮料",
            "厨师-西餐", "厨师-中餐", "厨师-甜品", "厨师-全品类", "服务-人气增加", "服务-全体催促",
            "招待-全屏进店", "招待-增加友情值", "招待-召唤SP顾客", "招待-增加SP顾客好感", "招待-全部收盘",
            "厨师-秒菜", "厨师-增加菜品数量", "招待-小费", ""};
    public static final String[] typeName = {"无职位", "厨师", "服务员", "推销", "所有", "研发", "探险",
            "休息", "训练", "借用", "申请打工", "打工中", "外送中", "家族食材", "家族药水", "家族经验书",
            "家族衣服店", "训练设施", "xxx", "餐车贩卖", "餐车推销", "", "", "", "", "", ""};

    private int charm;
    private int cook;
    private int speed;
    private float energy;

    private int quality;
    private int star = 1;
    private int workType;
    private int lastWorkType;
    public boolean cafe;
    /**
     * These codes are what getAttr and the training cost methods take as attr; ATTR_HPOINT has no
     * case in getAttr and yields 0 there.
     */
    public static final int ATTR_COOK = 1, ATTR_SPEED = 0, ATTR_CHARM = 2, ATTR_HPOINT = 3;
    public static final int TYPE_REST = 0, TYPE_COOK = 1, TYPE_WAITER = 2, TYPE_PROMOTER = 3, TYPE_ALL = 104, TYPE_RESEARCH = 5, TYPE_EXPLORE = 6;
    public static final int TYPE_STAFFROOM = 7, TYPE_TRAINING = 8, TYPE_BORROWED = 9, TYPE_REQUESTING_WORK = 10, TYPE_OUTSOURCING = 11, TYPE_TAKEOUT = 12;
    public static final int TYPE_FACILITY_INGRE = 13, TYPE_FACILITY_POTION = 14, TYPE_FACILITY_EXPBOOK = 15, TYPE_FACILITY_DRESS = 16, TYPE_FACILITY_TRAINING = 17;
    public static final int TYPE_ = 18, TYPE_FOODTRUCK_SELL = 19, TYPE_FOODTRUCK_PROMOTE = 20;
    public static final int TYPE_ALL_WORK = 105;
    public static final int TYPE_ALL_NOWORK = 106;
    public static final int TYPE_INCAFE_WORK = 110;
    public static final int TYPE_OUTCAFE_WORK = 111;
    public static final int TYPE_FILTER_COOK = 112;
    public static final int TYPE_FILTER_WAITER = 113;
    public static final int TYPE_FILTER_PROMOTER = 114;
    public static final int TYPE_FILTER_COOK_WORK = 115;
    public static final int TYPE_FILTER_WAITER_WORK = 116;
    public static final int TYPE_FILTER_PROMOTER_WORK = 117;
    public static final int TYPE_FILTER_COOK_NOWORK = 118;
    public static final int TYPE_FILTER_WAITER_NOWORK = 119;
    public static final int TYPE_FILTER_PROMOTER_NOWORK = 120;

    public static final int[] position = {0, 2, 1, 3, 1, 1, 1, 1, 1, 2, 2, 3, 3, 3, 2, 2, 1, 1, 2, 0};
    private long borrowTime;
    private int borrowUserId = -1;

    public static final int STATUS_DISAPPEAR = 0, STATUS_APPEAR = 1;
    private int status;

    public float extraProb;
    public long lastGT;//上一次触发主动技能的时间

    public static final int CAFE_MAIN = 0, CAFE_RAMEN = 1, CAFE_SUSHI = 2, CAFE_DAIFUKU = 3, CAFE_TEPPANYAKI = 4;
    public boolean lock;
    private int sendGiftTimeToday;//今日已赠送礼物次数
    private int giftSkill = 1;
    private int favorabilityPoint;
    private int staffScore;
    private int trainRemain = 100;
    private boolean wakeup;
    private String name = "";
    /**
     * Cache for getLevel, with -1 meaning not yet computed. addExp, setExp's direct path and load
     * clear it, and copy gives the new object -1. setStar and setQuality do not clear it, so a
     * level cached before those calls is still returned until one of the clearing paths runs.
     */
    private int tempLevel = -1;
    private String extraInfo = "";
    /**
     * Parsed view of extraInfo, rebuilt by parseExtraInfo before every lookup or change; only the
     * extraInfo string is serialized.
     */
    private HashMap<String, String> extraInfos = new HashMap<String, String>();
    private long furnitureUid = -1;
    private long clothUid = -1;
    private long headwearUid = -1;
    private long facewearUid = -1;

    @Override
    public void read(DataInputStream din) {
        try {
            id = din.readInt();
            uid = din.readLong();
            exp = din.readInt();
            star = din.readInt();
            energy = din.readFloat();
            quality = din.readInt();
            charm = din.readInt();
            cook = din.readInt();
            speed = din.readInt();
            favorabilityPoint = din.readInt();
            workType = din.readInt();
            lastWorkType = din.readInt();
            changeWorkTime = din.readLong();
            extraInfo = din.readUTF();
            name = din.readUTF();
            clothUid = din.readLong();
            headwearUid = din.readLong();
            facewearUid = din.readLong();
            giftSkill = din.readInt();
            specialAvatar = din.readBoolean();
            furnitureUid = din.readLong();
            borrowTime = din.readLong();
            borrowUserId = din.readInt();
            lastSendGiftTime = din.readLong();
            sendGiftTimeToday = din.readInt();
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.read(din);
    }

    @Override
    public boolean write(DataOutputStream dout) {
        try {
            dout.writeInt(id);
            dout.writeLong(uid);
            dout.writeInt(exp);
            dout.writeInt(star);
            dout.writeFloat(energy);
            dout.writeInt(quality);
            dout.writeInt(charm);
            dout.writeInt(cook);
            dout.writeInt(speed);
            dout.writeInt(favorabilityPoint);
            dout.writeInt(workType);
            dout.writeInt(lastWorkType);
            dout.writeLong(changeWorkTime);
            dout.writeUTF(extraInfo);
            dout.writeUTF(name);
            dout.writeLong(clothUid);
            dout.writeLong(headwearUid);
            dout.writeLong(facewearUid);
            dout.writeInt(giftSkill);
            dout.writeBoolean(specialAvatar);
            dout.writeLong(furnitureUid);
            dout.writeLong(borrowTime);
            dout.writeInt(borrowUserId);
            dout.writeLong(lastSendGiftTime);
            dout.writeInt(sendGiftTimeToday);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return super.write(dout);
    }


    /**
     * Counts gifts per day. If the previous gift fell on an earlier day by ServerTool.mmToDay, the
     * counter restarts at 1; otherwise it increments. The time is then stamped so the next call
     * compares against this gift.
     */
    public void sendGift(long currTimeMM) {
        if (ServerTool.mmToDay(lastSendGiftTime) < ServerTool.mmToDay(currTimeMM)) {
            sendGiftTimeToday = 1;
        } else {
            sendGiftTimeToday++;
        }
        lastSendGiftTime = currTimeMM;
    }

    public int getSendGiftTimeToday() {
        return sendGiftTimeToday;
    }

    /**
     * Maps ATTR_SPEED 0, ATTR_COOK 1 and ATTR_CHARM 2 to the matching stat; any other code gives
     * 0.
     */
    public int getAttr(int attr) {
        switch (attr) {
            case 0:
                return getSpeed();
            case 1:
                return getCook();
            case 2:
                return getCharm();
            default:
                return 0;
        }
    }

    /**
     * Builds a new staff from the identity, progression, stats, work state, extras string, outfit
     * uids and gift skill fields assigned here. Fields not assigned, such as name,
     * favorabilityPoint, furnitureUid and the borrow fields, keep their declared defaults in the
     * copy.
     */
    public UserStaff copy() {
        UserStaff staff = new UserStaff();
        staff.id = id;
        staff.uid = uid;
        staff.exp = exp;
        staff.star = star;
        staff.energy = energy;
        staff.quality = quality;
        staff.charm = charm;
        staff.cook = cook;
        staff.speed = speed;
        staff.workType = workType;
        staff.lastWorkType = lastWorkType;
        staff.changeWorkTime = changeWorkTime;
        staff.extraInfo = extraInfo;
        staff.clothUid = clothUid;
        staff.headwearUid = headwearUid;
        staff.facewearUid = facewearUid;
        staff.giftSkill = giftSkill;
        staff.specialAvatar = specialAvatar;
        staff.tempLevel = -1;
        return staff;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Returns the cached tempLevel when set. Otherwise it converts exp through the StaffLv table,
     * clamps the result to getLevelLimit and caches it. For example, star 2 and quality 1 give a
     * cap of 25, so exp that maps to level 30 returns 25.
     */
    public int getLevel() {
        if (tempLevel != -1) return tempLevel;
        int maxLevel = getLevelLimit();
        int level = getLevel(exp);
        level = level > maxLevel ? maxLevel : level;
        tempLevel = level;
        return level;
    }

    public int getLevelLimit() {
        // Cap = base[star - 1] + step[star - 1] * quality. Star 3 with quality 2 gives 30 + 10 * 2
        // = 50. Star must be 1 to 7 or the array index throws.
        int[] levelLimitBase = new int[]{10, 20, 30, 40, 50, 60, 70};
        int[] levelLimitConfig = new int[]{5, 5, 10, 10, 15, 15, 20};
        return levelLimitBase[star - 1] + levelLimitConfig[star - 1] * quality;
    }

    /**
     * Speed, cook and charm are each capped at five times the level cap, so a cap of 50 allows 250
     * per stat.
     */
    public int getPropLimit() {
        return 5 * getLevelLimit();
    }

    /**
     * Returns progress inside the current level as an integer percent, and 100 once the level
     * reaches the table size. The lower bound is the previous row's Exp, or 300 for level 0 or 1;
     * the upper bound is the row at the level index. Integer division truncates the result.
     */
    public int getLevelPercent() {
        int level = getLevel();
        if (level >= StaffLv.datas.size()) return 100;
        int sum1 = level <= 1 ? 300 : StaffLv.datas.get(level - 1).Exp;
        int sum2 = StaffLv.datas.get(level).Exp;
        return (100 * (exp - sum1) / (sum2 - sum1));
    }

    /**
     * Clamps level to the last table index so any level beyond the table reads the final row.
     */
    public static int getMaxExp(int level) {
        if (level >= StaffLv.datas.size()) {
            level = StaffLv.datas.size() - 1;
        }
        return StaffLv.datas.get(level).Exp;
    }


    /**
     * Returns the index of the first StaffLv row whose Exp exceeds exp, so row i's Exp is what is
     * needed to leave level i. It returns the row count when exp passes every row. With rows 100,
     * 300 and 600, exp 350 gives level 2.
     */
    public static int getLevel(int exp) {
        int maxLevel = StaffLv.datas.size();
        for (int i = 0; i < StaffLv.datas.size(); i++) {
            if (exp < StaffLv.datas.get(i).Exp) {
                return i;
            }
        }
        return maxLevel;
    }

    /**
     * Same capping as the instance getLevel, for a given star and quality, without touching any
     * cache.
     */
    public static int getLevel(int star, int quality, int exp) {
        int[] levelLimitBase = new int[]{10, 20, 30, 40, 50, 60, 70};
        int[] levelLimitConfig = new int[]{5, 5, 10, 10, 15, 15, 20};
        int maxLevel = levelLimitBase[star - 1] + levelLimitConfig[star - 1] * quality;
        int level = getLevel(exp);
        level = level > maxLevel ? maxLevel : level;
        return level;
    }

    public static int getLevelLimit(int star, int quality) {
        int[] levelLimitBase = new int[]{10, 20, 30, 40, 50, 60, 70};
        int[] levelLimitConfig = new int[]{5, 5, 10, 10, 15, 15, 20};
        return levelLimitBase[star - 1] + levelLimitConfig[star - 1] * quality;
    }

    public static int getPropLimit(UserStaff staff) {
        return 5 * staff.getLevelLimit();
    }

    /**
     * Same percentage as getLevelPercent() but for the supplied experience. It uses the uncapped
     * static getLevel, so the star and quality cap is not applied here.
     */
    public int getLevelPercent(int EXP) {
        int level = getLevel(EXP);
        if (level >= StaffLv.datas.size()) return 100;
        int sum1 = level <= 1 ? 300 : StaffLv.datas.get(level - 1).Exp;
        int sum2 = StaffLv.datas.get(level).Exp;
        return (100 * (EXP - sum1) / (sum2 - sum1));
    }

    /**
     * Limit = BasePower + (level - 1) * PowerAdd from the StaffGrads row for the star. With
     * BasePower 100, PowerAdd 5 and level 11 this is 150. A special avatar adds (quality + 1) *
     * 50, so quality 2 adds 150.
     */
    public static int getEnergyLimit(int level, int star, int quality, boolean specialAvatar) {
        int energyLimit = StaffGrads.datas.get(star - 1).BasePower + (level - 1) * StaffGrads.datas.get(star - 1).PowerAdd;
        if (specialAvatar) energyLimit += (quality + 1) * 50;
        return energyLimit;
    }

    public int getStar() {
        return star;
    }

    public int getStarIndex() {
        return star - 1;
    }

    public void setStar(int star) {
        // Caps at 5 but has no lower bound; a star below 1 makes the limit lookups use index -1 or
        // lower.
        this.star = star > 5 ? 5 : star;
    }

    public long getFurnitureUid() {
        return furnitureUid;
    }

    public void setFurnitureUid(long furnitureUid) {
        this.furnitureUid = furnitureUid;
    }

    /**
     * In the staff room this adds 2 per whole minute since changeWorkTime, capped at the limit.
     * For example, 30 minutes 40 seconds adds 60. The stored field is unchanged until
     * syncRestEnergy. In every work type the result is floored at 0, but outside the staff room no
     * upper cap is applied.
     */
    public float getEnergy(long currTime) {
        float energy = this.energy;
        if (getWorkType() == TYPE_STAFFROOM) {
            int restTime = (int) ((currTime - getChangeWorkTime()) / 1000 / 60);
            energy += restTime * 2;
            float energyLimit = getEnergyLimit();
            energy = energy > energyLimit ? energyLimit : energy;
        }
        return energy < 0 ? 0 : energy;
    }

    /**
     * Clamps the stored energy into 0..limit and ignores any pending staff-room rest.
     */
    public float getEnergyWithoutRest() {
        float energyLimit = getEnergyLimit();
        float energy = this.energy;
        energy = energy < 0 ? 0 : energy;
        return energy > energyLimit ? energyLimit : energy;
    }

    /**
     * Caps only the upper end; negative values are stored as given.
     */
    public void setEnergy(float energy) {
        float energyLimit = getEnergyLimit();
        this.energy = energy > energyLimit ? energyLimit : energy;
    }

    public void subEnergy(float energy) {
        // No clamping, so energy can go negative; the getters floor it at 0 when read.
        this.energy -= energy;
    }

    public void addEnergy(float energy) {
        this.energy += energy;
        int energyLimit = getEnergyLimit();
        this.energy = this.energy > energyLimit ? energyLimit : this.energy;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        // Caps at 4. setPinkCard bypasses this with 5, which raises the level cap through step *
        // quality, and so the stat cap too.
        this.quality = quality > 4 ? 4 : quality;
    }

    public void setPinkCard() {
        quality = 5;
    }

    public int getCharm() {
        return charm;
    }

    public void setCharm(int charm) {
        // Clamped against getPropLimit, which depends on star, quality and the table; no lower
        // bound is applied. addCharm and the cook and speed pair below follow the same rule.
        this.charm = charm;
        if (this.charm > getPropLimit()) {
            this.charm = getPropLimit();
        }
    }

    public void addCharm(int charm) {
        this.charm += charm;
        if (this.charm > getPropLimit()) {
            this.charm = getPropLimit();
        }
    }

    public int getCook() {
        return cook;
    }

    public void setCook(int cook) {
        this.cook = cook;
        if (this.cook > getPropLimit()) {
            this.cook = getPropLimit();
        }
    }

    public void addCook(int cook) {
        this.cook += cook;
        if (this.cook > getPropLimit()) {
            this.cook = getPropLimit();
        }
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
        if (this.speed > getPropLimit()) {
            this.speed = getPropLimit();
        }
    }

    public void setFavorabilityPoint(int favorabilityPoint) {
        this.favorabilityPoint = favorabilityPoint;
    }

    public void addSpeed(int speed) {
        this.speed += speed;
        if (this.speed > getPropLimit()) {
            this.speed = getPropLimit();
        }
    }

    public void addFavorabilityPoint(int fp) {
        favorabilityPoint += fp;
    }

    public int getWorkType() {
        return workType;
    }

    public int getLastWork() {
        return lastWorkType;
    }

    public void setWorkType(int workType) {
        // Only an actual change records the previous type and stamps changeWorkTime with server
        // time. Setting the same type keeps the old stamp, so staff-room rest keeps accruing from
        // the original start.
        if (this.workType != workType) {
            this.lastWorkType = this.workType;
            this.workType = workType;
            changeWorkTime = ServerTool.getCurrTimeMM();
        }
    }

    public void setWorkType(int workType, long changeTime) {
        // Unlike the one-argument form, this always overwrites changeWorkTime, even when the type
        // is unchanged.
        if (this.workType != workType) {
            this.lastWorkType = this.workType;
            this.workType = workType;
        }
        this.changeWorkTime = changeTime;
    }

    public long getChangeWorkTime() {
        return changeWorkTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGiftSkill() {
        // Only a 5-star staff exposes its gift skill; below that, 0 is returned whatever is
        // stored.
        if (getStar() == 5) {
            return giftSkill;
        }
        return 0;

    }

    public void setGiftSkill(int skillid) {
        // Zeroing lastGT removes the cooldown, so the new skill can fire on the next check.
        this.lastGT = 0;

        this.giftSkill = skillid;
    }

    public void setRandomGiftSkill() {
        // getRandom(3) chooses one of three branches: 0 gives waiter speed, 1 a cook skill and 2
        // promoter. In the cook branch, GIFT_COOK_ALL_MASTER is chosen when ServerTool.getProb(1,
        // 10000) succeeds; otherwise getRandom(5) picks one of the five cuisines.
        int num = ServerTool.getRandom(3);

        if (num == 0) {
            num = GIFT_WAITER_SPEED;
        } else if (num == 1) {
            if (ServerTool.getProb(1, 10000)) {
                num = GIFT_COOK_ALL_MASTER;
            } else {
                int cookType = ServerTool.getRandom(5);
                switch (cookType) {
                    case 0:
                        num = GIFT_COOK_JAPAN;
                        break;
                    case 1:
                        num = GIFT_COOK_CHINA;
                        break;
                    case 2:
                        num = GIFT_COOK_EURO;
                        break;
                    case 3:
                        num = GIFT_COOK_DESSERT;
                        break;
                    case 4:
                        num = GIFT_COOK_DRINK;
                        break;
                    default:
                        num = cookType;
                        break;
                }
            }

        } else if (num == 2) {
            num = GIFT_PROMOTER;
        }

        setGiftSkill(num);
    }

    public void load(UserStaff uStaff) {
        // Overwrites this staff with another's state. Energy goes through getEnergyWithoutRest, so
        // it is clamped and excludes pending staff-room rest. giftSkill goes through getGiftSkill,
        // so a staff below 5 stars copies 0. The level cache is cleared at the end.
        this.id = uStaff.getId();
        this.uid = uStaff.getUid();
        this.exp = uStaff.getExp();
        this.star = uStaff.getStar();
        this.energy = uStaff.getEnergyWithoutRest();
        this.quality = uStaff.getQuality();
        this.charm = uStaff.getCharm();
        this.cook = uStaff.getCook();
        this.speed = uStaff.getSpeed();
        this.favorabilityPoint = uStaff.getFavorabilityPoint();
        this.workType = uStaff.getWorkType();
        this.lastWorkType = uStaff.getLastWork();
        this.changeWorkTime = uStaff.getChangeWorkTime();
        this.name = uStaff.getName();
        this.clothUid = uStaff.clothUid;
        this.headwearUid = uStaff.headwearUid;
        this.facewearUid = uStaff.facewearUid;
        this.giftSkill = uStaff.getGiftSkill();
        this.specialAvatar = uStaff.isSpecialAvatar();
        this.furnitureUid = uStaff.getFurnitureUid();
        this.lastTouchHeadTime = uStaff.lastTouchHeadTime;
        this.extraProb = uStaff.extraProb;
        tempLevel = -1;
    }

    public void setClothUid(long clothUid) {
        this.clothUid = clothUid;
    }

    public void setHeadwearUid(long headwearUid) {
        this.headwearUid = headwearUid;
    }

    public void setFacewearUid(long facewearUid) {
        this.facewearUid = facewearUid;
    }

    public boolean addExp(int add, boolean increasExp, boolean enableLevelUp) {
        // Experience is always added, but true is returned only when the capped level rises. A
        // staff already at the cap gains exp but nothing else.
        int oldLevel = getLevel();
        this.exp += add;
        // Clearing the cache forces getLevel to recompute from the new exp, and the result is
        // cached again.
        tempLevel = -1;
        int newLevel = getLevel();
        tempLevel = newLevel;
        int levelupTimes = newLevel - oldLevel;

        if (levelupTimes > 0) {
            if (increasExp) {
                // Three random stat points per level gained, so two levels give 6. Each point goes
                // to speed, cook or charm only if that stat is below its cap.
                int chance = levelupTimes * 3;
                int failChance = 0;
                while (chance > 0) {
                    int r = Tool.getRandom(3);
                    if (r == 0 && getSpeed() < getPropLimit()) {
                        addSpeed(1);
                        chance--;
                    } else if (r == 1 && getCook() < getPropLimit()) {
                        addCook(1);
                        chance--;
                    } else if (r == 2 && getCharm() < getPropLimit()) {
                        addCharm(1);
                        chance--;
                    } else {
                        failChance++;
                    }
                    // failChance counts every roll that hit a capped stat, not only consecutive
                    // ones. Once all three stats are capped chance would never drop, so the loop
                    // stops after more than 10 such rolls.
                    if (failChance > 10) break;
                }
            }
            for (int i = 0; i < levelupTimes; i++) {
                // Energy grows once per level gained by that level's number: going from level 4 to
                // 6 adds 6 and then 5, each capped by the limit at the new level.
                addEnergy(newLevel - i);
            }

            // 升级后属性不超过当前上限
            int propLimit = getLevelLimit(getStar(), getQuality()) * 5;
            if (getCharm() > propLimit) {
                setCharm(propLimit);
            }
            if (getCook() > propLimit) {
                setCook(propLimit);
            }
            if (getSpeed() > propLimit) {
                setSpeed(propLimit);
            }

            return true;
        }
        return false;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int EXP, boolean increasExp, boolean enableLevelUp) {
        // When current exp is 0 the value is assigned directly, with no stat or energy gains.
        // Otherwise the difference goes through addExp. A lower EXP gives a negative add; addExp
        // then returns false and nothing gained earlier is taken back.
        if (this.exp == 0) {
            this.exp = EXP;
            tempLevel = -1;
        } else {
            addExp(EXP - this.exp, increasExp, enableLevelUp);
        }

    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void appendExtraInfo(String key, String value) {
        // The value is stored and written even if it is 0 or not numeric, but the next parse drops
        // it, so only nonzero numeric values survive a read.
        parseExtraInfo();
        extraInfos.put(key, value);
        reformExtraInfo();
    }

    public void removeExtraInfo(String key) {
        parseExtraInfo();
        extraInfos.remove(key);
        reformExtraInfo();
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        parseExtraInfo();
    }

    private void parseExtraInfo() {
        // Entries are separated by ';' and key from value by '='. An entry is kept only if its
        // value parses as a double other than 0, so "a=1;b=0;c=x;" keeps only a. An entry without
        // '=' throws an index error, which the inner catch skips.
        extraInfos.clear();
        try {
            // xx1=1;xx2=0;xx3=55;
            String[] st = extraInfo.split(";");
            for (int i = 0; i < st.length; i++) {
                String[] ss = st[i].split("=");
                try {
                    double num = Double.parseDouble(ss[1]);
                    if (num != 0) {
                        extraInfos.put(ss[0], ss[1]);
                    }
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {
        }
    }

    private void reformExtraInfo() {
        // Order follows HashMap iteration, so the rebuilt string can list keys in a different
        // order than they were added; each entry ends with ';'.
        extraInfo = "";
        for (Map.Entry<String, String> entry : extraInfos.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            extraInfo += key + "=" + value + ";";
        }
    }

    public String getExtraInfo(String key) {
        // Returns null when the key is absent or its value was dropped by parsing.
        parseExtraInfo();
        return extraInfos.get(key);
    }

    public String getExtraInfo(String key, String def) {
        parseExtraInfo();
        String value = extraInfos.get(key);
        return value == null ? def : value;
    }

    public int getFavorabilityPoint() {
        return favorabilityPoint;
    }

    public int getFavorabilityHeartSum() {
        // Returns the index of the first FAVOR_HEART threshold above the points, meaning hearts
        // completed, or 5 when every threshold is reached.
        int currfp = favorabilityPoint;
        for (int i = 0; i < Statics.FAVOR_HEART.length; i++) {
            if (Statics.FAVOR_HEART[i] > currfp) {
                return i;
            }

        }
        return 5;//满心
    }

    public int getTrainApCost(int attr, boolean num) {
        // AP cost = round(attr^0.8), so a stat of 32 costs 16. When num is true the compound
        // multiply truncates: 16 becomes 8 and 15 becomes 7.
        int base = (int) (Math.pow(getAttr(attr), 0.8) + 0.5);
        if (num) base *= 0.5;
        return base;
    }


    public int getTrainCoinCost(int train, int attr) {
        // Coin cost is the StaffTrain row's TrainCost times the full AP cost, rounded; TrainCost
        // 10 with AP 16 gives 160.
        int base = getTrainApCost(attr, false);
        return (int) (StaffTrain.datas.get(train).TrainCost * base + 0.5);
    }

    public int getTrainCrystalsCost(int train, int attr) {
        // Depends only on the training row's TrainCost, whatever the stat.
        return StaffTrain.datas.get(train).TrainCost;
    }

    public void setSpecialAvatar(boolean flag) {
        specialAvatar = flag;
    }

    public boolean isSpecialAvatar() {
        return specialAvatar;
    }

    public int getEnergyLimit() {
        // Same formula as the static getEnergyLimit, using this staff's capped, cached level.
        int energyLimit = StaffGrads.datas.get(star - 1).BasePower + (getLevel() - 1) * StaffGrads.datas.get(star - 1).PowerAdd;
        if (isSpecialAvatar()) energyLimit += (quality + 1) * 50;
        return energyLimit;
    }

    public void setBorrowTime(long borrowTime) {
        this.borrowTime = borrowTime;
    }

    public long getBorrowTime() {
        return borrowTime;
    }

    public long getLastTouchHeadTime() {
        return lastTouchHeadTime;
    }

    public void setLastTouchHeadTime(long lastTouchHeadTime) {
        this.lastTouchHeadTime = lastTouchHeadTime;
    }

    public void setBorrowUserId(int borrowUserId) {
        this.borrowUserId = borrowUserId;
    }

    public int getBorrowUserId() {
        return borrowUserId;
    }

    public String encode() {
        // Serializes through write into memory and returns the bytes as CatBase64 text; on failure
        // it returns an empty string.
        try {
            ByteArrayOutputStream bout1 = new ByteArrayOutputStream();
            DataOutputStream dout = new DataOutputStream(bout1);
            write(dout);
            dout.close();
            bout1.flush();

            return CatBase64.encode(bout1.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public UserStaff decode(String encoded) {
        // Fills this instance rather than a new one and returns it; on failure it returns whatever
        // fields were read before the error.
        try {
            byte[] decodeBytes = CatBase64.decode(encoded);
            ByteArrayInputStream bin = new ByteArrayInputStream(decodeBytes);
            DataInputStream din = new DataInputStream(bin);
            read(din);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public static float getFavorablityProgress(float point) {
        // Maps favor points to 0..1 of the heart bar, each heart being 0.2. With thresholds 100
        // and 300 and 200 points, i is 1, giving 0.2 + 100 * 0.2 / 200 = 0.3. Points past every
        // threshold return 1.
        for (int i = 0; i < Statics.FAVOR_HEART.length; i++) {
            if (Statics.FAVOR_HEART[i] > point) {
                if (i == 0) {
                    return point * 0.2f / Statics.FAVOR_HEART[0];
                }
                return i * 0.2f + (point - Statics.FAVOR_HEART[i - 1]) * 0.2f / (Statics.FAVOR_HEART[i] - Statics.FAVOR_HEART[i - 1]);
            }

        }
        return 1;
    }

    public boolean couldChangeWorkType() {
        // Staff exploring, researching, requesting work, borrowed or training cannot be
        // reassigned; every other type can.
        return getWorkType() != TYPE_EXPLORE && getWorkType() != TYPE_RESEARCH && getWorkType() != TYPE_REQUESTING_WORK && getWorkType() != TYPE_BORROWED && getWorkType() != TYPE_TRAINING;
    }

    public void setDressId(int dressId) {
        this.clothId = dressId;
    }

    public void setFacewearId(int facewearId) {
        this.facewearId = facewearId;
    }

    public void setHeadwearId(int headwearId) {
        this.headwearId = headwearId;
    }

    /**
     * These outfit ids are not serialized; only the outfit uids go through read and write.
     */
    private int clothId;
    private int headwearId;
    private int facewearId;

    public int getClothId() {
        return clothId;
    }

    public int getFacewearId() {
        return facewearId;
    }

    public int getHeadwearId() {
        return headwearId;
    }

    public void setStaffScore(int staffScore) {
        this.staffScore = staffScore;
    }

    public int getStaffScore() {
        return staffScore;
    }

    public void syncRestEnergy(long currTimeMM) {
        // Commits pending staff-room rest into stored energy, then restarts the clock so the same
        // minutes are not counted again.
        setEnergy(getEnergy(currTimeMM));
        changeWorkTime = currTimeMM;
    }

    public boolean isRest() {
        // Both types count as resting here, but getEnergy adds regeneration only for
        // TYPE_STAFFROOM.
        return workType == TYPE_REST || workType == TYPE_STAFFROOM;
    }

    public boolean isUsingFacility() {
        return workType == TYPE_FACILITY_TRAINING ||
                workType == TYPE_FACILITY_DRESS ||
                workType == TYPE_FACILITY_EXPBOOK ||
                workType == TYPE_FACILITY_INGRE ||
                workType == TYPE_FACILITY_POTION;
    }

    public void setChangeWorkTime(long time) {
        changeWorkTime = time;
    }

    public boolean executeSkill(long currTimeMM) {
        // Cooldown and chance: the skill fires when lastGT + CD is earlier than server time and a
        // random float falls below the SkillDef Probability. On success it records currTimeMM, not
        // the server time it compared against. Both branches look up the definition by giftSkill.
        if (giftSkill == UserStaff.GIFT_COOK_FINISH_DISH || giftSkill == UserStaff.GIFT_COOK_MORE_DISH) {
            SkillDef.SkillDefBean skillDef = SkillDef.datas.get(giftSkill);
            if (lastGT + skillDef.CD < ServerTool.getCurrTimeMM()) {
                float rndp = Tool.getRandomFloat();
                if (rndp < skillDef.Probability) {
                    this.lastGT = currTimeMM;
                    return true;
                }
            }
        } else {
            SkillDef.SkillDefBean skillDef = SkillDef.datas.get(this.giftSkill);
            if (lastGT + skillDef.CD < ServerTool.getCurrTimeMM()) {
                float rndp = Tool.getRandomFloat();
                if (rndp < skillDef.Probability) {
                    this.lastGT = currTimeMM;
                    return true;
                }
            }
        }

        return false;
    }

    public boolean couldTriggerSkill(int skillid, long time) {
        // Checks only the skill id and the cooldown against the given time, with no random roll
        // and without updating lastGT.
        if (giftSkill == skillid) {
            SkillDef.SkillDefBean skillDef = SkillDef.datas.get(giftSkill);
            if (lastGT + skillDef.CD < time) {
                return true;
            }
        }
        return false;
    }

    public int getTipSum() {
        //基础值+猫娘星级+品质星级+等级+属性
        float sum = 0.8f + getStar() * 5 + (getQuality() + 1) * (getStar() + 2);
        sum += getLevel() / 4.0f;
        sum += (getSpeed() + getCook() + getCharm()) / 150.0f;
        return Math.round(sum * 0.125f);
    }

    public void wakeup() {
        wakeup = true;
    }

    public boolean couldTrain() {
        // trainRemain starts at 100 and is not serialized, so a decoded staff starts again at 100.
        return trainRemain > 0;
    }

    public void subTrainTime() {
        trainRemain--;
    }

    private int qualityProgress;

    public void addQualityProgress(int p) {
        // Promotes only while progress is strictly above 100: 90 + 120 = 210 raises quality twice
        // and leaves 10, while exactly 100 promotes nothing. Quality is then capped at 4 after the
        // progress has already been spent.
        qualityProgress += p;
        while (qualityProgress > 100) {
            quality++;
            qualityProgress = qualityProgress - 100;
        }
        if (quality > 4) {
            quality = 4;
        }
    }

    public static int getPropLimit(int cfgLimit) {
        // Static form of the five-times stat cap for an already known level cap.
        return 5 * cfgLimit;
    }

}
