/*
 * Holds version notes in four languages, with a visibility flag and a version id. getVersionDesc
 * chooses by index 0 to 3 and falls back to version_desc for any other index. reform turns null
 * texts into empty strings.
 */
package com.brivavan.moegirlcafe.bean;

public class VersionsDescBean extends ServerSettingBean {
	public boolean visible;
	public String version_desc = "";
	public String version_desc_tw = "";
	public String version_desc_en = "";
	public String version_desc_ja = "";
	public int version_id;

	public String getVersionDesc(int i) {
		if (i == 0) {
			return version_desc;
		}
		if (i == 1) {
			return version_desc_tw;
		}
		if (i == 2) {
			return version_desc_en;
		}
		if (i == 3) {
			return version_desc_ja;
		}
		return version_desc;
	}

	public void reform() {
		if (version_desc == null) {
			version_desc = "";
		}
		if (version_desc_tw == null) {
			version_desc_tw = "";
		}
		if (version_desc_en == null) {
			version_desc_en = "";
		}
		if (version_desc_ja == null) {
			version_desc_ja = "";
		}
	}

}
