package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.util.SerializableBean;
import com.brivavan.j2me.lcdui.Image;

import java.util.ArrayList;

/**
 * One <...> block of a notice, mail or activity text: type 0 text, 1 image, 2 progress bar,
 * 3 progress bar with scale marks. rect places it, min, max and splits describe a progress bar.
 */
public class CommonContent extends SerializableBean {
	public int type;
	public String content = "";
	public String scale = "";
	public int min;
	public int max;
	public ArrayList<Integer> splits = new ArrayList<Integer>();
	public transient CollisionArea rect = new CollisionArea();
	public transient Image img;

	public CommonContent() {
		super();
	}

	/**
	 * An image block is loaded once its picture has arrived; every other block is loaded at once.
	 */
	public boolean isLoaded() {
		return type != 1 || img != null;
	}
}
