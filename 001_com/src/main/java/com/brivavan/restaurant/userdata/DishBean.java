/*
 * Joins a player's Menu entry with its static MenuDef row, which is looked up by menu id. It draws
 * the dish through five sprite players, each indexed by the dish id. setMenu must run before any
 * draw or getter, because def stays null until then. Current values such as price, sum and star
 * come from the Menu. Next-star values come from the def tables indexed by star. The research
 * fields hold a start and end time that are checked against UserBean.getCurrTimeMM.
 */
package com.brivavan.restaurant.userdata;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.Menu;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.user.UserBean;

public class DishBean {
    private Menu menu;
    private MenuDef.MenuDefBean def;

    /**
     * Each new bean, including one made by copy, loads its own five players. After clear nulls
     * them, no draw or icon getter may be called.
     */
    public Playerr ani = new Playerr(Sys.spriteRoot + "Obj_Dish", true, true, Global.spriteAntiAlias, Statics.useBuffer);
    public Playerr plate = new Playerr(Sys.spriteRoot + "Obj_Plate", true, true, Global.spriteAntiAlias, Statics.useBuffer);
    public Playerr icon = new Playerr(Sys.spriteRoot + "Icon_Dish", true, true);
    public Playerr smallIcon = new Playerr(Sys.spriteRoot + "Icon_DishSmall", true, true, Global.spriteAntiAlias, Statics.useBuffer);
    public Playerr containerIcon = new Playerr(Sys.spriteRoot + "Obj_DishOnContainer", true, true, Global.spriteAntiAlias, Statics.useBuffer);

    public StaffBean researchStaff;
    public long startResearchTime;
    public long finishResearchTime;

    public void setMenu(Menu menu) {
        this.menu = menu;
        def = MenuDef.datas.get(menu.id);
    }

    public Menu getMenu() {
        return menu;
    }


    public void draw(Graphics g, float x, float y, float scale) {
        ani.getFrame(def.Id).paintFrame(g, x, y, 0, true, scale, scale);
    }


    public void draw(Graphics g, float x, float y, float scaleX, float scaleY) {
        ani.getFrame(def.Id).paintFrame(g, x, y, 0, true, scaleX, scaleY);
    }


    /**
     * Ignores the dish id and always paints frame 0 of action 0.
     */
    public void drawTray(Graphics g, float x, float y, float scale) {
        ani.getAction(0).getFrame(0).paintFrame(g, x, y, 0, true, scale, scale);
    }


    public void drawContainerDish(Graphics g, float x, float y, int sum, float scaleX, float scaleY) {
        // The container sheet has three frames per dish. For Id 4 the frames are 12 to 14: a sum
        // of 150 picks 12, 50 picks 13, and 10 or less picks 14. A sum of exactly 100 still picks
        // 13.
        int index = def.Id * 3 + 2;
        if (sum > 100) {
            index = def.Id * 3;
        } else if (sum > 10) {
            index = def.Id * 3 + 1;
        }

        containerIcon.getFrame(index).paintFrame(g, x, y, 0, true, scaleX, scaleY);
    }


    public void drawPlate(Graphics g, float x, float y, float scale) {
        plate.getFrame(def.Id).paintFrame(g, x, y, 0, true, scale, scale);
    }


    public void drawIcon(Graphics g, float x, float y) {
        drawIcon(g, x, y, 1);
    }


    public void drawIcon(Graphics g, float x, float y, float scale) {
        icon.getFrame(def.Id).paintFrame(g, x, y, scale);
    }


    public void drawSmallIcon(Graphics g, float x, float y, float scale) {
        smallIcon.getFrame(def.Id).paintFrame(g, x, y, scale);
    }

    public Frame getIcon() {
        return icon.getFrame(def.Id);
    }

    public Frame getSmallIcon() {
        return smallIcon.getFrame(def.Id);
    }

    public void clear() {
        if (ani != null) {
            ani.clear();
            ani = null;
        }
        if (plate != null) {
            plate.clear();
            plate = null;
        }
        if (icon != null) {
            icon.clear();
            icon = null;
        }
        if (smallIcon != null) {
            smallIcon.clear();
            smallIcon = null;
        }
        if (containerIcon != null) {
            containerIcon.clear();
            containerIcon = null;
        }
    }

    /**
     * The copy shares the same Menu object, so star and exp changes show in both. The research
     * fields and isNewUnlocked are not carried over.
     */
    public DishBean copy() {
        DishBean bean = new DishBean();
        bean.menu = menu;
        bean.def = def;
        return bean;
    }

    /**
     * Remaining time in milliseconds, cast to int before formatting. Returns an empty string once
     * the finish time is reached, or when it is 0.
     */
    public String getFinishResearchTime() {
        long currTime = UserBean.getCurrTimeMM();
        if (currTime < finishResearchTime) {
            return Tool.mmToTimeHHMMSS((int) (finishResearchTime - currTime), false);
        } else {
            return "";
        }
    }

    /**
     * Gives the share left, not the share done. With start 0, finish 1000 and now 250, the result
     * is 750 * 100 / 1000 = 75. It falls toward 0 at the finish and goes negative after it. Equal
     * times, such as both 0 after stopResearch, return 0 and avoid dividing by zero.
     */
    public int getFinishResearchPercent() {
        if (startResearchTime == finishResearchTime)
            return 0;
        long currTime = UserBean.getCurrTimeMM();
        return (int) ((finishResearchTime - currTime) * 100L / (finishResearchTime - startResearchTime));
    }

    public void startResearch(long researchStartTime, StaffBean researchStaff) {
        this.startResearchTime = researchStartTime;
        this.researchStaff = researchStaff;
        // The duration comes from the Menu's current research time, fixed at the moment research
        // starts.
        this.finishResearchTime = researchStartTime + getResearchTimeMM();
    }

    public void stopResearch() {
        this.startResearchTime = 0;
        this.researchStaff = null;
        this.finishResearchTime = 0;
    }

    public boolean isResearching() {
        // A finish time of 0 means no research has been started.
        return finishResearchTime != 0 && UserBean.getCurrTimeMM() < finishResearchTime;
    }

    /**
     * Clears the times but keeps researchStaff set.
     */
    public void levelUp() {
        menu.addStar(1);
        startResearchTime = 0;
        finishResearchTime = 0;
    }

    public int getDishId() {
        return def.Id;
    }

    public long getCookTimeMM() {
        return menu.getCookTimeMM();
    }

    public int getAPCost() {
        return menu.getDishApCost();
    }

    public int getEXP() {
        return menu.getDishExp();
    }

    public int getNextEXP() {
        // getStarIndex is star - 1, so the index used here equals the current star.
        return def.EXP[getStarIndex() + 1];
    }

    public String getName() {
        return def.Name[Lan.TYPE];
    }

    public long getResearchTimeMM() {
        return menu.getResearchTimeMM();
    }

    public int getPrice() {
        return menu.getDishPrice();
    }

    /**
     * Unlike getNextEXP and getNextSum, this value does not depend on the star.
     */
    public int getNextPrice() {
        return def.Price;
    }

    public int getNextSum() {
        return def.Number[getStarIndex() + 1];
    }

    public int getUnlockLv() {
        return def.UnlockLv;
    }

    public int getId() {
        return def.Id;
    }

    public int getSum() {
        return menu.getDishSum();
    }

    public int getResearchApCost() {
        return menu.getResearchApCost();
    }

    public int getStar() {
        return menu.star;
    }

    public int getStarIndex() {
        return menu.star - 1;
    }

    public int getFoodType() {
        return def.FoodType;
    }

    public int getFoodEXP() {
        return menu.exp;
    }

    public int getFoodEXPLimit() {
        return menu.getExpLimit();
    }

    public void addFoodExp(int exp) {
        setFoodExp(menu.exp + exp);
    }

    /**
     * Caps exp at StarEXP[star - 1]. For example, at star 2 with StarEXP[1] = 500, setting 620
     * stores 500.
     */
    public void setFoodExp(int exp) {
        menu.exp = exp;
        if (menu.exp > def.StarEXP[getStar() - 1]) {
            menu.exp = def.StarEXP[getStar() - 1];
        }
    }

    /**
     * Requires the dish to be studied, no research start time recorded, and a star below 5.
     */
    public boolean couldUpgrade() {
        if (!menu.studied) {
            return false;
        }
        if (startResearchTime > 0) {
            return false;
        }
        return menu.star < 5;
    }

    public int getUnlockType() {
        return menu.getDishUnlockType();
    }

    public boolean isUnlocked() {
        return menu.isUnlocked();
    }

    public MenuDef.MenuDefBean getMenuDef() {
        return def;
    }

    private boolean isNewUnlocked;

    public void setIsNewUnlocked(boolean isNewUnlocked) {
        this.isNewUnlocked = isNewUnlocked;
    }

    public boolean isNewUnlocked() {
        return isNewUnlocked;
    }

    public boolean isStudied() {
        return menu.isStudied();
    }

    public int getUpgradeNeedSum(int star, int exp) {
        return menu.getUpgradeNeedSum(star, exp);
    }

}
