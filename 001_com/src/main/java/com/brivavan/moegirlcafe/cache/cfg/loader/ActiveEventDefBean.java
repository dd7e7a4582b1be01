/*
 * Holds one active event mission row as filled by ActiveEventDef.load: an id, four localized
 * names, monitor settings, difficulty, currency, icon and tips. It also holds five target values,
 * one per level band, and getValue chooses among them.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

public class ActiveEventDefBean {

    /** 任务ID */
    public int Id;
    /** 任务名称 */
    public String[] MissionName;
    /** 监听事件类型 */
    public int MonitorType;
    /** 监听事件ID */
    public int MonitorID;
    /** 任务难度 */
    public int Difficulty;
    /** 任务活力值 */
    public int ActivePoint;

    /** 达成10级时的目标值 */
    public int Level10Value;
    /** 达成20级时的目标值 */
    public int Level20Value;
    /** 达成30级时的目标值 */
    public int Level30Value;
    /** 达成40级时的目标值 */
    public int Level40Value;
    /** 达成50级时的目标值 */
    public int Level50Value;

    /** 提示 */
    public String Tips;
    /** 消耗货币类型 */
    public int CurrencyType;
    /** icon */
    public int Icon;
    /** 达到等级要求 */
    public int TargetState;

    /**
     * MissionName has four slots to match the four strings load reads per row. Tips starts empty
     * rather than null.
     */
    public ActiveEventDefBean() {
        MissionName = new String[4];
        Tips = "";
    }

    /**
     * Picks by upper bound, so level 10 gives Level10Value and level 25 gives Level30Value. Level
     * 0 or below also gives Level10Value, and any level above 40, including 60, gives
     * Level50Value.
     */
    public int getValue(int level) {
        if (level <= 10)
            return Level10Value;
        else if (level <= 20)
            return Level20Value;
        else if (level <= 30)
            return Level30Value;
        else if (level <= 40)
            return Level40Value;
        else
            return Level50Value;
    }
}
