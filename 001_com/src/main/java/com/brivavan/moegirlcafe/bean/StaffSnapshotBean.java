/*
 * Holds one staff snapshot: its staff id and text, its raw byte data and decoded image, its
 * position, angle and layer, and a hit polygon, plus loaded and changed flags, all through plain
 * accessors.
 */
package com.brivavan.moegirlcafe.bean;

import com.badlogic.gdx.math.Polygon;
import com.brivavan.engine.util.SerializableBean;
import com.brivavan.j2me.lcdui.Image;

public class StaffSnapshotBean extends SerializableBean {

	public int		staffId;
	public String	name	= "";
	public String	note	= "";

	private byte[]	data;
	private Image	img;
	public float	x, y;
	public float	angle;
	/**
	 * Static, so one radius applies to every snapshot.
	 */
	public static int radius = 90;
	public int		layer;
	private boolean	isLoaded;
	private Polygon	polygon;
	private boolean	changed;

	public void setImg(Image img) {
		this.img = img;
	}

	public Image getImg() {
		return img;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public void setLoaded(boolean isLoaded) {
		this.isLoaded = isLoaded;
	}

	public boolean isLoaded() {
		return isLoaded;
	}

	public void setPolygon(Polygon polygon) {
		this.polygon = polygon;
	}

	public Polygon getPolygon() {
		return this.polygon;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	public boolean isChanged() {
		return this.changed;
	}
}
