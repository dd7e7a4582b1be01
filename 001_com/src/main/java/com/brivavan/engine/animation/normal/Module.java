package com.brivavan.engine.animation.normal;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.j2me.lcdui.Image;

/**
 * A piece of picture: a region of one of the group's images, drawn width x height. A module has
 * one region per scheme (sprites have one; the avatar's body parts have one per look) and draws
 * the region of currScheme, nothing when currScheme is negative. Images load on first use.
 */
public class Module {
	public int width, height;
	public float halfW, halfH;
	public boolean visible = true;
	public int currScheme;
	/** The image of the region last fetched. */
	public Image image;

	/** The index in the group's modules. */
	int id;
	ActionGroup ag;
	int[] imageIds;
	/** x, y, width, height in the image, four per scheme. */
	int[] clips;
	private TextureRegion[] regions;

	Module(ActionGroup ag, int id, int[] imageIds, int[] clips, int width, int height) {
		this.ag = ag;
		this.id = id;
		this.imageIds = imageIds;
		this.clips = clips;
		this.width = width;
		this.height = height;
		halfW = width / 2f;
		halfH = height / 2f;
		regions = new TextureRegion[imageIds.length];
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/** The region of the current scheme, or null when it has none or its image is not there. */
	public TextureRegion getTextureRegion() {
		int s = currScheme;
		if (regions == null || s < 0 || s >= regions.length) {
			return null;
		}
		if (regions[s] == null) {
			Image img = ag.getImage(imageIds[s]);
			if (img == null || img.getTextureRegion() == null) {
				return null;
			}
			regions[s] = new TextureRegion(img.getTextureRegion().getTexture(), clips[s * 4], clips[s * 4 + 1],
					clips[s * 4 + 2], clips[s * 4 + 3]);
		}
		image = ag.imgSource[imageIds[s]];
		return regions[s];
	}

	/** Forgets the regions, so that they are made again from reloaded images. */
	void release() {
		if (regions != null) {
			regions = new TextureRegion[regions.length];
		}
		image = null;
	}
}
