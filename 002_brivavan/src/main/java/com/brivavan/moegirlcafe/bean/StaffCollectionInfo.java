/*
 * Serializable entry for one staff member in a collection, with id, star count and special and
 * checked flags, exposed both as public fields and through accessors.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class StaffCollectionInfo extends SerializableBean {
    public int id;
    public int star;
    public boolean special;
    public boolean checked;
    public boolean isChecked;

    public int getId() {
        return id;
    }

    public int getStar() {
        return star;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStar(int star) {
		this.star = star;
	}

    public void setSpecial(boolean special) {
        this.special = special;
    }

    public boolean isSpecial() {
        return special;
    }

    /**
     * Reads checked, not isChecked.
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * Keeps the public checked and isChecked fields equal; writing either field directly bypasses
     * this and can leave them different.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        isChecked = checked;
    }
}
