/*
 * Holds one staff member's persistent state: identity, experience, star and quality grade, three
 * attributes, energy, work assignment, outfit ids, gift skill and a key=value extra-info string.
 * read and write serialize the fields in a fixed order, and encode/decode wrap them in Base64.
 * Level comes from exp through the StaffLv table and is capped by a star/quality limit. That
 * capped limit drives the attribute cap of five points per level, and the current level drives the
 * energy cap from StaffGrads. getLevel caches its result in tempLevel, which addExp, setExp, copy
 * and load reset to -1. Work-type changes record the previous type and a timestamp, which
 * getEnergy uses to add staff-room rest recovery.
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
import java.util.Iterator;
import java.util.Map;

public class UserStaff extends SerializableBean {


    public static final int TYPE_ALL = 104;
    public static final int TYPE_ALL_WORK = 105;
    public static final int TYPE_ALL_NOWORK = 106;

    public static final int CAFE_MAIN = 0;
    public static final int CAFE_RAMEN = 1;
    public static final int CAFE_SUSHI = 2;
    public static final int CAFE_DAIFUKU = 3;
    public static final int CAFE_TEPPANYAKI = 4;

    public boolean cafe;

    public static final int TYPE_REST = 0;
    public static final int TYPE_COOK = 1;
    public static final int TYPE_WAITER = 2;

    public static final int TYPE_PROMOTER = 3;
    public static final int TYPE_REQUESTING_WORK = 10;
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

    public static final int TYPE_FOODTRUCK_SELL = 19;
    public static final int TYPE_FOODTRUCK_PROMOTE = 20;

    public static final int TYPE_RESEARCH = 5;
    public static final int TYPE_EXPLORE = 6;
    public static final int TYPE_STAFFROOM = 7;
    public static final int TYPE_TRAINING = 8;
    public static final int TYPE_BORROWED = 9;
    public static final int TYPE_OUTSOURCING = 11;
    public static final int TYPE_TAKEOUT = 12;

    public static final int TYPE_FACILITY_INGRE = 13;
    public static final int TYPE_FACILITY_POTION = 14;
    public static final int TYPE_FACILITY_EXPBOOK = 15;
    public static final int TYPE_FACILITY_DRESS = 16;
    public static final int TYPE_FACILITY_TRAINING = 17;

    public static final int TYPE_ = 18;

    public static final int ATTR_SPEED = 0;
    public static final int ATTR_COOK = 1;
    public static final int ATTR_CHARM = 2;
    public static final int ATTR_HPOINT = 3;

    public static final int STATUS_DISAPPEAR = 0;
    public static final int STATUS_APPEAR = 1;

    private int status;

    private long uid;

    private int id;

    private int exp;
    /**
     * The level-limit arrays and the StaffGrads lookups all index with star - 1, so star must be
     * at least 1. The default of 1 keeps a freshly built object usable before read or setStar
     * runs.
     */
    private int star = 1;

    private float energy;

    /**
     * setQuality and addQualityProgress keep this at 4 or below, but setPinkCard writes 5
     * directly. Quality multiplies the per-star step in the level limit and sizes the
     * special-avatar energy bonus.
     */
    private int quality;

    private int charm;

    private int speed;

    /**
     * Counts the trainings left: couldTrain checks it and subTrainTime decrements it. It is not
     * written by write or set by copy, so a new or decoded object starts at 100.
     */
    private int trainRemain = 100;

    private int cook;

    private int workType;

    private int lastWorkType;

    private int borrowUserId = -1;

    private int favorabilityPoint;

    public boolean lock;

    public static final int[] position = {0, 2, 1, 3, 1, 1, 1, 1, 1, 2, 2, 3, 3, 3, 2, 2, 1, 1, 2, 0};

    /**
     * Holds the serialized form "key=value;key=value;". extraInfos is a parsed view that every
     * getter and mutator rebuilds from this string.
     */
    private String extraInfo = "";
    private HashMap<String, String> extraInfos = new HashMap<String, String>();

    /**
     * Millisecond time of the last work change. getEnergy measures staff-room rest from it, and
     * syncRestEnergy moves it forward after storing the recovered energy.
     */
    private long changeWorkTime;

    private String name = "";

    private long clothUid = -1;

    private long headwearUid = -1;

    private long facewearUid = -1;

    private int giftSkill = 1;
    /**
     * Time of the gift skill's last trigger, compared against the skill's CD. setGiftSkill zeroes
     * it so a newly assigned skill starts off cooldown.
     */
    public long lastGT;

    private long furnitureUid = -1;

    private int staffScore;

    private boolean specialAvatar;

    private boolean wakeup;

    private long lastSendGiftTime;
    private int sendGiftTimeToday;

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
            // borrowTime is declared further down the class; its position here, between
            // furnitureUid and borrowUserId, must match write.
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
    public boolean write(DataOutputStream dou) {
        try {
            dou.writeInt(id);
            dou.writeLong(uid);
            dou.writeInt(exp);
            dou.writeInt(star);
            dou.writeFloat(energy);
            dou.writeInt(quality);
            dou.writeInt(charm);
            dou.writeInt(cook);
            dou.writeInt(speed);
            dou.writeInt(favorabilityPoint);
            dou.writeInt(workType);
            dou.writeInt(lastWorkType);
            dou.writeLong(changeWorkTime);
            dou.writeUTF(extraInfo);
            dou.writeUTF(name);
            dou.writeLong(clothUid);
            dou.writeLong(headwearUid);
            dou.writeLong(facewearUid);
            dou.writeInt(giftSkill);
            dou.writeBoolean(specialAvatar);
            dou.writeLong(furnitureUid);
            dou.writeLong(borrowTime);
            dou.writeInt(borrowUserId);
            dou.writeLong(lastSendGiftTime);
            dou.writeInt(sendGiftTimeToday);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return super.write(dou);
    }

    public int getSendGiftTimeToday() {
        return sendGiftTimeToday;
    }

    /**
     * ATTR_HPOINT and any unrecognised id fall to the default branch and yield 0. Training costs
     * derived from such an id are therefore based on a value of 0.
     */
    public int getAttr(int id) {
        int result = 0;
        switch (id) {
            case ATTR_SPEED:
                result = getSpeed();
                break;
            case ATTR_COOK:
                result = getCook();
                break;
            case ATTR_CHARM:
                result = getCharm();
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Keeps a per-day gift count using the day buckets from ServerTool.mmToDay. If the last gift
     * fell on an earlier day the count restarts at 1; otherwise it increments. For example, two
     * gifts today followed by one tomorrow give counts 1, 2, then 1.
     */
    public void sendGift(long currentTime) {
        if (ServerTool.mmToDay(lastSendGiftTime) < ServerTool.mmToDay(currentTime)) {
            sendGiftTimeToday = 1;
        } else {
            sendGiftTimeToday++;
        }
        lastSendGiftTime = currentTime;
    }

    /**
     * A value of -1 means the capped level has not been computed since the last reset.
     */
    private int tempLevel = -1;

    public static final int GIFT_NONE = 0;
    public static final int GIFT_WAITER_SPEED = 1;
    public static final int GIFT_COOK_JAPAN = 2;
    public static final int GIFT_PROMOTER = 3;
    public static final int GIFT_COOK_DRINK = 4;
    public static final int GIFT_COOK_EURO = 5;
    public static final int GIFT_COOK_CHINA = 6;
    public static final int GIFT_COOK_DESSERT = 7;
    public static final int GIFT_COOK_ALL_MASTER = 8;
    public static final int GIFT_WAITER_MORE_POP = 9;
    public static final int GIFT_WAITER_QUICK_ALL = 10;
    public static final int GIFT_PROMOTER_ALL_IN = 11;
    public static final int GIFT_PROMOTER_FRIENDSHIP = 12;
    public static final int GIFT_PROMOTER_GET_SP = 13;
    public static final int GIFT_WAITER_FAV_PT = 14;
    public static final int GIFT_WAITER_CLEAR_ALL_PLATES = 15;
    public static final int GIFT_COOK_FINISH_DISH = 16;
    public static final int GIFT_COOK_MORE_DISH = 17;
    public static final int GIFT_WAITER_MORE_COINS = 18;

    /**
     * Indexed by the GIFT_ codes 0 through 18, with one trailing empty entry after them.
     */
    public static final String[] GIFT_STR = new String[]{"无",//
            "服务-加速",//
            "厨师-日料",//
            "招待-进店",//
            "厨师-饮料",//
            "厨师-西餐",//
            "厨师-中餐",//
            "厨师-甜品",//
            "厨师-全品类",//
            "服务-人气增加",//
            "服务-全体催促",//
            "招待-全屏进店",//
            "招待-增加友情值",//
            "招待-召唤SP顾客",//
            "招待-增加SP顾客好感",//
            "招待-全部收盘",//
            "厨师-秒菜",//
            "厨师-增加菜品数量",//
            "招待-小费",//
            ""};

    /**
     * Below five stars this reports GIFT_NONE. The stored giftSkill is still kept and serialized,
     * so it takes effect again once the staff reaches five stars.
     */
    public int getGiftSkill() {
        return getStar() == 5 ? giftSkill : GIFT_NONE;
    }

    public void setGiftSkill(int giftSkill) {
        lastGT = 0;
        this.giftSkill = giftSkill;
    }

    /**
     * Picks one of three roles uniformly. The cook role first makes the rare getProb(1, 10000)
     * check for GIFT_COOK_ALL_MASTER, then maps getRandom(5) values 0 to 4 onto five cuisines.
     * Only codes 1 to 8 can come from here; higher codes are assigned only through setGiftSkill.
     */
    public void setRandomGiftSkill() {
        int gift = 0;
        int r = ServerTool.getRandom(3);
        if (r == 0) {
            gift = GIFT_WAITER_SPEED;
        } else if (r == 1)// 厨师
        {
            boolean nb = ServerTool.getProb(1, 10000);// 叮，您摸到了传说
            if (nb) {
                gift = GIFT_COOK_ALL_MASTER;
            } else {
                r = ServerTool.getRandom(5);// 0 1 2 3 4
                if (r == 0)
                    gift = GIFT_COOK_JAPAN;
                else if (r == 1)
                    gift = GIFT_COOK_CHINA;
                else if (r == 2)
                    gift = GIFT_COOK_EURO;
                else if (r == 3)
                    gift = GIFT_COOK_DESSERT;
                else if (r == 4)
                    gift = GIFT_COOK_DRINK;
            }
        } else if (r == 2) {
            gift = GIFT_PROMOTER;
        }
        setGiftSkill(gift);
    }

    /**
     * Both branches apply the same test. The cooldown must have expired against the server clock,
     * and a random float must fall below the skill's Probability; on success lastGT becomes
     * currTimeMM. For example, with CD 30000 and lastGT 100000, a roll is possible only after time
     * 130000. Precondition: SkillDef.datas holds an entry for the raw giftSkill value, which
     * getGiftSkill's star check does not filter here.
     */
    public boolean executeSkill(long currTimeMM) {
        if (giftSkill == GIFT_COOK_FINISH_DISH || giftSkill == GIFT_COOK_MORE_DISH) {
            SkillDef.SkillDefBean skill = SkillDef.datas.get(giftSkill);
            if (lastGT + skill.CD < ServerTool.getCurrTimeMM()) {
                float r = Tool.getRandomFloat();
                if (r < skill.Probability) {
                    lastGT = currTimeMM;
                    return true;
                }
            }
        } else {
            SkillDef.SkillDefBean skill = SkillDef.datas.get(giftSkill);
            if (lastGT + skill.CD < ServerTool.getCurrTimeMM()) {
                float r = Tool.getRandomFloat();
                if (r < skill.Probability) {
                    lastGT = currTimeMM;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks only that the staff owns skill id and that its cooldown has expired at the given
     * time. It makes no probability roll and does not update lastGT, so calling it has no side
     * effects.
     */
    public boolean couldTriggerSkill(int id, long currTimeMM) {
        if (giftSkill == id) {
            SkillDef.SkillDefBean skill = SkillDef.datas.get(id);
            if (lastGT + skill.CD < currTimeMM) {
                return true;
            }
        }
        return false;
    }

    public void setBorrowTime(long borrowTime) {
        this.borrowTime = borrowTime;
    }

    public long getBorrowTime() {
        return borrowTime;
    }

    public boolean isSpecialAvatar() {
        return specialAvatar;
    }

    public void setSpecialAvatar(boolean specialAvatar) {
        this.specialAvatar = specialAvatar;
    }

    /**
     * Builds a new object from the serialized fields plus name, with tempLevel set to -1 so the
     * copy recomputes its level. Fields that write does not emit, such as lastGT, lock and
     * trainRemain, start at their declared defaults.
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
        staff.name = name;
        staff.favorabilityPoint = favorabilityPoint;
        staff.furnitureUid = furnitureUid;
        staff.borrowTime = borrowTime;
        staff.borrowUserId = borrowUserId;
        staff.lastSendGiftTime = lastSendGiftTime;
        staff.sendGiftTimeToday = sendGiftTimeToday;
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
     * Returns the cached level if there is one. Otherwise it takes the uncapped table level and
     * clamps it to the star/quality limit. For example, a 2-star, quality-1 staff has a limit of
     * 20 + 5 * 1 = 25, so exp worth level 30 yields 25.
     */
    public int getLevel() {
        if (tempLevel != -1) return tempLevel;

        int limit = getLevelLimit();
        int level = getLevel(exp);
        if (level > limit) level = limit;
        tempLevel = level;
        return level;
    }

    public int getLevelLimit() {
        return getLevelLimit(star, quality);
    }

    public int getPropLimit() {
        return getPropLimit(this);
    }

    /**
     * Gives the percentage of progress from the previous table threshold, or 300 at level 1 or
     * below, toward the current level's threshold. For example, with thresholds of 1000 and 1500
     * and exp of 1250, the result is 50. It reads entry level directly, so the level must be below
     * the table size.
     */
    public int getLevelPercent() {
        int level = getLevel();

        int lastLevelExp = 0;
        if (level <= 1) {
            lastLevelExp = 300;
        } else {
            lastLevelExp = StaffLv.datas.get(level - 1).Exp;
        }
        int per = (exp - lastLevelExp) * 100 / (StaffLv.datas.get(level).Exp - lastLevelExp);

        return per;
    }


    /**
     * Levels at or past the end of the table are clamped to the last entry's Exp.
     */
    public static int getMaxExp(int lv) {
        int index = lv >= StaffLv.datas.size() ? StaffLv.datas.size() - 1 : lv;
        return StaffLv.datas.get(index).Exp;
    }

    /**
     * 根据经验获取等级，不考虑等级上限
     */
    public static int getLevel(int exp) {
        // Returns the index of the first entry whose Exp exceeds exp, or the table size if none
        // does. For example, with thresholds 100, 300 and 600, exp 350 gives 2, exp 50 gives 0 and
        // exp 700 gives 3.
        int lv = StaffLv.datas.size();
        for (int i = 0; i < StaffLv.datas.size(); i++) {
            if (exp < StaffLv.datas.get(i).Exp) {
                lv = i;
                break;
            }
        }

        return lv;
    }

    /**
     * Uses the same limit formula as getLevelLimit and clamps the uncapped level to it. Star must
     * be between 1 and 7 to index the arrays. For example, star 3 and quality 2 give a limit of 30
     * + 10 * 2 = 50.
     */
    public static int getLevel(int star, int quality, int exp) {
        int idx = star - 1;
        int limit = (new int[]{10, 20, 30, 40, 50, 60, 70})[idx] + (new int[]{5, 5, 10, 10, 15, 15, 20})[idx] * quality;
        int level = getLevel(exp);
        if (level > limit) level = limit;
        return level;
    }

    /**
     * The base is ten per star, plus a per-quality step that grows every two stars. For example,
     * star 5 and quality 4 give 50 + 15 * 4 = 110.
     */
    public static int getLevelLimit(int star, int quality) {
        int idx = star - 1;
        int limit = (new int[]{10, 20, 30, 40, 50, 60, 70})[idx] + (new int[]{5, 5, 10, 10, 15, 15, 20})[idx] * quality;
        return limit;
    }

    public static int getPropLimit(UserStaff staff) {
        int level = staff.getLevelLimit();
        return getPropLimit(level);
    }

    /**
     * The attribute cap is five points per level of the limit, not per current level. For example,
     * a limit of 25 caps each attribute at 125.
     */
    public static int getPropLimit(int level) {
        return 5 * level;
    }

    /**
     * Unlike the no-argument version, this returns 100 when exp is past the last threshold instead
     * of reading beyond the table. The level here is uncapped.
     */
    public int getLevelPercent(int exp) {
        int level = getLevel(exp);
        if (level >= StaffLv.datas.size()) return 100;

        int lastLevelExp = 0;
        if (level <= 1) {
            lastLevelExp = 300;
        } else {
            lastLevelExp = StaffLv.datas.get(level - 1).Exp;
        }
        int per = (exp - lastLevelExp) * 100 / (StaffLv.datas.get(level).Exp - lastLevelExp);

        return per;
    }

    /**
     * The cap is BasePower + PowerAdd * (level - 1), plus 50 * (quality + 1) for a special avatar.
     * For example, base 100, add 5, level 10 and quality 2 on a special avatar give 100 + 45 + 150
     * = 295.
     */
    public static int getEnergyLimit(int level, int star, int quality, boolean specialAvatar) {
        int baseLevel = StaffGrads.datas.get(star - 1).BasePower;
        int result = baseLevel + StaffGrads.datas.get(star - 1).PowerAdd * (level - 1);
        if (specialAvatar) {
            result += 50 * (quality + 1);
        }
        return result;
    }


    public int getStar() {
        return star;
    }

    public int getStarIndex() {
        return star - 1;
    }

    /**
     * Caps star at 5, the grade getGiftSkill requires; lower values are not checked. The cached
     * level is not reset here.
     */
    public void setStar(int star) {
        if (star > 5) star = 5;
        this.star = star;
    }


    public long getFurnitureUid() {
        return furnitureUid;
    }

    public void setFurnitureUid(long furnitureUid) {
        this.furnitureUid = furnitureUid;
    }

    /**
     * In the staff room, energy recovers 2 points per full minute since changeWorkTime, capped at
     * the energy limit. For example, 150 seconds count as 2 minutes and add 4. The result is only
     * computed; syncRestEnergy stores it. Negative stored energy reads as 0 in every work type.
     */
    public float getEnergy(long currTime) {
        float ret = energy;
        if (getWorkType() == TYPE_STAFFROOM) {
            // 休息室中每分钟恢复2点体力
            int rest = (int) ((currTime - getChangeWorkTime()) / 60000);
            rest *= 2;
            ret += rest;
            int limit = this.getEnergyLimit();
            if (ret > limit) ret = limit;
        }
        if (ret < 0) ret = 0;
        return ret;
    }


    /**
     * Clamps the stored value to between 0 and the current limit, ignoring any staff-room
     * recovery.
     */
    public float getEnergyWithoutRest() {
        float ret = energy;
        if (ret < 0) ret = 0;
        int limit = this.getEnergyLimit();
        if (ret > limit) ret = limit;
        return ret;
    }

    /**
     * Only the upper bound is enforced. A negative value is stored as is, and the getters read it
     * as 0.
     */
    public void setEnergy(float energy) {
        int limit = this.getEnergyLimit();
        this.energy = energy > limit ? limit : energy;
    }

    /**
     * Has no lower bound, so energy can go negative. The energy getters floor it at 0.
     */
    public void subEnergy(float sub) {
        energy -= sub;
    }

    public void addEnergy(float add) {
        energy += add;
        int limit = this.getEnergyLimit();
        if (energy > limit) {
            energy = limit;
        }
    }

    public int getQuality() {
        return quality;
    }

    /**
     * Caps quality at 4, while setPinkCard can exceed that. The cached level is not reset here.
     */
    public void setQuality(int quality) {
        if (quality > 4) quality = 4;
        this.quality = quality;
    }

    /**
     * Quality 5 also raises the level limit. For example, a 1-star staff gets 10 + 5 * 5 = 35.
     */
    public void setPinkCard() {
        quality = 5;
    }

    public int getCharm() {
        return charm;
    }

    /**
     * The cap comes from getPropLimit, which depends on star and quality rather than current
     * level. The same cap applies in setCook, setSpeed and the add variants.
     */
    public void setCharm(int charm) {
        this.charm = charm;
        if (this.charm > getPropLimit()) this.charm = getPropLimit();
    }

    public void addCharm(int charm) {
        this.charm += charm;
        if (this.charm > getPropLimit()) this.charm = getPropLimit();
    }

    public int getCook() {
        return cook;
    }

    public void setCook(int cook) {
        this.cook = cook;
        if (this.cook > getPropLimit()) this.cook = getPropLimit();
    }

    public void addCook(int cook) {
        this.cook += cook;
        if (this.cook > getPropLimit()) this.cook = getPropLimit();
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
        if (this.speed > getPropLimit()) this.speed = getPropLimit();
    }

    public void setFavorabilityPoint(int favorabilityPoint) {
        this.favorabilityPoint = favorabilityPoint;
    }

    public void addSpeed(int speed) {
        this.speed += speed;
        if (this.speed > getPropLimit()) this.speed = getPropLimit();

    }

    public void addFavorabilityPoint(int point) {
        this.favorabilityPoint += point;
    }

    public int getWorkType() {
        return workType;
    }

    public int getLastWork() {
        return lastWorkType;
    }

    /**
     * Has an effect only when the type actually changes. Re-setting the same type neither touches
     * lastWorkType nor restarts the clock. Leaving the staff room through this method drops any
     * unstored rest recovery, so call syncRestEnergy first to keep it.
     */
    public void setWorkType(int workType) {

        if (this.workType != workType) {
            this.lastWorkType = this.workType;
            this.workType = workType;
            this.changeWorkTime = ServerTool.getCurrTimeMM();
        }

    }

    /**
     * Unlike the one-argument form, this always overwrites changeWorkTime with t, even when the
     * type is unchanged.
     */
    public void setWorkType(int workType, long t) {

        if (this.workType != workType) {
            this.lastWorkType = this.workType;
            this.workType = workType;
        }
        this.changeWorkTime = t;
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

    /**
     * Pulls state through the source's getters. Energy arrives clamped and without rest recovery,
     * and the gift skill becomes GIFT_NONE if the source is below five stars. It also carries
     * lastTouchHeadTime and extraProb, which copy does not set, but not extraInfo or the borrow
     * fields.
     */
    public void load(UserStaff f1) {
        this.id = f1.getId();
        this.uid = f1.getUid();
        this.exp = f1.getExp();
        this.star = f1.getStar();
        this.energy = f1.getEnergyWithoutRest();
        this.quality = f1.getQuality();
        this.charm = f1.getCharm();
        this.cook = f1.getCook();
        this.speed = f1.getSpeed();
        this.favorabilityPoint = f1.getFavorabilityPoint();
        this.workType = f1.getWorkType();
        this.lastWorkType = f1.getLastWork();
        this.changeWorkTime = f1.getChangeWorkTime();
        this.name = f1.getName();
        this.clothUid = f1.getClothId();
        this.headwearUid = f1.getHeadwearId();
        this.facewearUid = f1.getFacewearId();
        this.giftSkill = f1.getGiftSkill();
        this.specialAvatar = f1.isSpecialAvatar();
        this.furnitureUid = f1.getFurnitureUid();

        this.lastTouchHeadTime = f1.lastTouchHeadTime;
        this.extraProb = f1.extraProb;

        this.tempLevel = -1;
    }

    public void setClothUid(long clothId) {
        this.clothUid = clothId;
    }


    public void setHeadwearUid(long headwearId) {
        this.headwearUid = headwearId;

    }

    public void setFacewearUid(long facewearId) {
        this.facewearUid = facewearId;


    }

    /**
     * Computes the capped level before and after adding exp. For each level gained, fromServer
     * runs three random attribute points, and every gain runs energy refills. For example, going
     * from level 5 to 7 gives 6 attribute points and then addEnergy(7) and addEnergy(6), each
     * capped by the new energy limit. It returns whether at least one level was gained.
     */
    public boolean addExp(int exp, boolean fromServer, boolean fromCrystal) {

        int lv1 = getLevel();
        this.exp += exp;
        tempLevel = -1;
        int lv2 = getLevel();

        tempLevel = lv2;
        int levelup = lv2 - lv1;
        boolean b = levelup > 0;

        if (b) {
            if (fromServer) {
                // 每升一级随机分配3点属性
                int sum = levelup * 3;
                int cnt = 0;
                while (sum > 0) {
                    int r = Tool.getRandom(3);
                    boolean done = false;
                    if (r == 0) {
                        if (getSpeed() < getPropLimit()) {
                            addSpeed(1);
                            done = true;
                        }
                    } else if (r == 1) {
                        if (getCook() < getPropLimit()) {
                            addCook(1);
                            done = true;
                        }
                    } else if (r == 2) {
                        if (getCharm() < getPropLimit()) {
                            addCharm(1);
                            done = true;
                        }
                    }

                    if (done) {
                        sum--;
                    } else if (++cnt > 10) {
                        break;
                    }
                }

            }

            // Level lv2 - i is added for each of the levelup steps, counting down from the new
            // level.
            for (int i = 0; i < levelup; i++)
                addEnergy(lv2 - i);
        }

        if (b) {

            // Re-clamps every attribute to five times the level limit, the same cap that
            // getPropLimit gives.
            int limit = getLevelLimit(getStar(), getQuality());
            if (getCharm() > limit * 5) setCharm(limit * 5);
            if (getCook() > limit * 5) setCook(limit * 5);
            if (getSpeed() > limit * 5) setSpeed(limit * 5);

        }
        return b;
    }

    public int getExp() {
        return exp;
    }

    /**
     * When the current exp is 0, the value is stored directly with no level-up rewards. Otherwise
     * the difference goes through addExp, so a lower target subtracts exp and grants nothing.
     */
    public void setExp(int exp, boolean fromServer, boolean fromCrystal) {
        if (this.exp == 0) {
            this.exp = exp;
            tempLevel = -1;
        } else
            addExp(exp - this.exp, fromServer, fromCrystal);
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * Parses the string, updates the map and then rewrites the string. The rewritten order follows
     * HashMap iteration order, not insertion order.
     */
    public void appendExtraInfo(String key,String value){
        parseExtraInfo();
        extraInfos.put(key, value);
        reformExtraInfo();
    }

    public void removeExtraInfo(String key) {
        parseExtraInfo();
        extraInfos.remove(key);
        reformExtraInfo();
    }

    /**
     * Stores the raw string as given. Entries that parsing would drop stay in the string until a
     * later append or remove rewrites it.
     */
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        parseExtraInfo();
    }

    /**
     * Splits on ";" and then on "=". It keeps only entries whose value parses as a nonzero number;
     * zero, non-numeric and "="-less parts are skipped silently. For example, "a=1;b=0;c=x;"
     * yields only a=1, so appending a text value or a zero makes that key disappear on the next
     * parse.
     */
    private void parseExtraInfo() {
        extraInfos.clear();
        try {
            String[] infos = extraInfo.split(";");
            for (int i = 0; i < infos.length; i++) {
                String info = infos[i];
                String[] kv = info.split("=");
                try {
                    if (Double.parseDouble(kv[1]) != 0) extraInfos.put(kv[0], kv[1]);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the string as one "key=value;" segment per map entry, or as an empty string when
     * the map is empty.
     */
    private void reformExtraInfo() {
        Iterator<Map.Entry<String, String>> iterator = extraInfos.entrySet().iterator();
        String newInfos = "";
        while (iterator.hasNext()) {
            Map.Entry<String, String> n = iterator.next();
            Object k = n.getKey();
            Object v = n.getValue();
            newInfos = String.valueOf(newInfos) + String.valueOf(k) + "=" + String.valueOf(v) + ";";
        }
        extraInfo = newInfos;
    }

    /**
     * Returns null when the key is absent, and also when the stored value is zero or non-numeric,
     * because parsing drops those entries.
     */
    public String getExtraInfo(String name) {
        parseExtraInfo();
        String info = extraInfos.get(name);
        return info;
    }

    public String getExtraInfo(String name, String d) {
        parseExtraInfo();
        String info = extraInfos.get(name);
        return info == null ? d : info;
    }


    public int getFavorabilityPoint() {
        return favorabilityPoint;
    }


    /**
     * Returns the index of the first FAVOR_HEART threshold that exceeds the current points, or 5
     * when none does. For example, if the first two thresholds are at or below the points and the
     * third is above them, the result is 2.
     */
    public int getFavorabilityHeartSum() {

        for (int j = 0; j < Statics.FAVOR_HEART.length; j++)
            if (Statics.FAVOR_HEART[j] > favorabilityPoint)
                return j;

        return 5;
    }

    /**
     * The cost is val^0.8 + 0.5, truncated, which rounds to the nearest integer; the crystal path
     * halves the value before truncating. For example, an attribute of 32 gives 16 + 0.5, which
     * truncates to 16, or 8.25, which truncates to 8, with crystals.
     */
    public int getTrainApCost(int attr, boolean isCrystal) {

        int val = getAttr(attr);
        double cost = Math.pow(val, 0.8) + 0.5;
        if (isCrystal) {
            cost *= 0.5;
        }

        return (int) (cost);
    }

    /**
     * Multiplies the non-crystal point cost by the training type's TrainCost. For example,
     * TrainCost 10 and a point cost of 16 give 160 coins.
     */
    public int getTrainCoinCost(int tarinType, int attr) {
        int value = getTrainApCost(attr, false);
        int m = StaffTrain.datas.get(tarinType).TrainCost;
        double coin = m * value + 0.5;
        return (int) (coin);
    }

    /**
     * The crystal price is the flat TrainCost of the training type and does not depend on the
     * attribute value.
     */
    public int getTrainCrystalsCost(int tarinType, int attr) {

        return StaffTrain.datas.get(tarinType).TrainCost;
    }

    /**
     * Matches the static getEnergyLimit but uses the current capped level, so its result follows
     * the tempLevel cache.
     */
    public int getEnergyLimit() {
        int baseLevel = StaffGrads.datas.get(star - 1).BasePower;
        int level = this.getLevel() - 1;
        int result = baseLevel + StaffGrads.datas.get(star - 1).PowerAdd * (level);
        if (specialAvatar) {
            result += 50 * (quality + 1);
        }
        return result;
    }

    private long borrowTime;

    public long getLastTouchHeadTime() {
        return lastTouchHeadTime;
    }

    public void setLastTouchHeadTime(long lastTouchHeadTime) {
        this.lastTouchHeadTime = lastTouchHeadTime;
    }

    /**
     * Not serialized; among the copy methods, only load carries it over.
     */
    public long lastTouchHeadTime;

    public void setBorrowUserId(int borrowUserId) {
        this.borrowUserId = borrowUserId;
    }

    public int getBorrowUserId() {
        return borrowUserId;
    }

    /**
     * Writes the fields through write into an in-memory buffer and Base64-encodes the bytes. It
     * returns an empty string if an exception reaches this method.
     */
    public String encode() {
        try {
            ByteArrayOutputStream bou = new ByteArrayOutputStream();
            DataOutputStream dou = new DataOutputStream(bou);

            write(dou);
            dou.close();
            bou.flush();
            byte[] b = bou.toByteArray();

            return CatBase64.encode(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads into this object and returns it for chaining. If the input is malformed, fields from
     * the failure point onward keep their previous values.
     */
    public UserStaff decode(String str) {
        try {
            byte[] b = CatBase64.decode(str);

            ByteArrayInputStream bin = new ByteArrayInputStream(b);
            DataInputStream din = new DataInputStream(bin);
            read(din);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Maps points onto 0 to 1, with each heart band worth 0.2 and linear progress inside a band;
     * the first band runs from 0. For example, in band 1, between thresholds 100 and 300, 200
     * points give 0.2 + 100 * 0.2 / 200 = 0.3. At or above the last threshold the result is 1.0.
     */
    public static float getFavorablityProgress(float appear_point) {
        for (int j = 0; j < Statics.FAVOR_HEART.length; j++) {
            if (Statics.FAVOR_HEART[j] > appear_point) {
                if (j == 0)
                    return appear_point * 0.2f / (float) Statics.FAVOR_HEART[0];
                else
                    return j * 0.2f + (appear_point - (float) Statics.FAVOR_HEART[j - 1]) * 0.2f / (Statics.FAVOR_HEART[j] - (float) Statics.FAVOR_HEART[j - 1]);
            }
        }
        return 1.0f;
    }

    /**
     * Locks the assignment while the staff is exploring, researching, requesting work, borrowed or
     * training.
     */
    public boolean couldChangeWorkType() {
        return getWorkType() != TYPE_EXPLORE && getWorkType() != TYPE_RESEARCH
                && getWorkType() != TYPE_REQUESTING_WORK && getWorkType() != TYPE_BORROWED
                && getWorkType() != TYPE_TRAINING;
    }

    /**
     * These int ids are kept apart from the clothUid, headwearUid and facewearUid fields and are
     * not serialized.
     */
    public void setDressId(int dressId) { //影响显示
        this.clothId = dressId;
    }

    public void setFacewearId(int facewearId) { //影响显示
        this.facewearId = facewearId;
    }

    public void setHeadwearId(int headwearId) { //影响显示
        this.headwearId = headwearId;
    }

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

    /**
     * Stores the staff-room recovery and then restarts the clock. The order matters: getEnergy
     * must read the old changeWorkTime before it is moved, and moving it prevents the same minutes
     * from being counted twice. For example, 10 minutes in the staff room store 20 more energy.
     */
    public void syncRestEnergy(long currTimeMM) {
        setEnergy(getEnergy(currTimeMM));
        changeWorkTime = currTimeMM;
    }

    private int clothId;
    private int facewearId;
    private int headwearId;

    /**
     * The indexes match the work-type codes 0 to 20, with empty entries up to index 26. The
     * 100-plus filter codes fall outside the array.
     */
    public static final String[] typeName = new String[]{
            "无职位",
            "厨师",
            "服务员",
            "推销",
            "所有",
            "研发",
            "探险",
            "休息",
            "训练",
            "借用",
            "申请打工",
            "打工中",
            "外送中",
            "家族食材",
            "家族药水",
            "家族经验书",
            "家族衣服店",
            "训练设施",
            "xxx",
            "餐车贩卖",
            "餐车推销",
            "",
            "",
            "",
            "",
            "",
            "",
    };

    /**
     * Both codes count as resting, but getEnergy adds recovery only for TYPE_STAFFROOM.
     */
    public boolean isRest() {
        return workType == TYPE_REST || workType == TYPE_STAFFROOM;
    }

    public boolean isUsingFacility() {
        return workType == TYPE_FACILITY_TRAINING || workType == TYPE_FACILITY_DRESS || workType == TYPE_FACILITY_EXPBOOK
                || workType == TYPE_FACILITY_INGRE || workType == TYPE_FACILITY_POTION;
    }

    public void setChangeWorkTime(long currTimeMM) {
        this.changeWorkTime = currTimeMM;
    }

    /**
     * For example, star 3, quality 1, level 20 and an attribute sum of 150 give 0.8 + 15 + 10 + 5
     * + 1 = 31.8. Multiplied by 0.125 that is 3.975, which rounds to 4.
     */
    public int getTipSum() {
        float v = 0.8f + star * 5 + (quality + 1) * (star + 2) + getLevel() / 4f + (speed + cook + charm) / 150f;
        return Math.round(v * 0.125f);
    }

    public float extraProb;

    public void wakeup() {

        wakeup = true;

    }

    public boolean couldTrain() {
        return trainRemain > 0;
    }

    public void subTrainTime() {
        trainRemain--;
    }

    private int qualityProgress;

    /**
     * Each full 100 above the threshold raises quality by one, and the remainder is kept. Because
     * the test is strictly greater than 100, exactly 100 does not promote; for example, 250 adds 2
     * quality and leaves 50. Quality is then capped at 4, and the accumulated progress is not
     * serialized.
     */
    public void addQualityProgress(int progress) {
        qualityProgress += progress;
        while (qualityProgress > 100) {
            quality++;
            qualityProgress -= 100;
        }
        if (quality > 4) quality = 4;
    }
}
