/*
 * Models a wall-mounted decoration on the map: it loads a sprite set, builds a clickable
 * four-corner polygon and paints one animation frame according to its direction. Each definition
 * lookup uses FM_WallDecoDef when map.type is 3 and F_WallDecoDef otherwise, keyed by
 * storageBean.id. updateArea fills area and rect, which contains and the debug overlay then read.
 * draw paints the frame chosen through animId and adds a glow ring when the item is selected.
 */
package com.brivavan.restaurant.map.obj.furniture;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_WallDecoDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_WallDecoDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.shader.Shaders;

public class WallDeco extends Furniture {
	/**
	 * Indexed by direct, so direct must be 0 to 3; the value is a frame index within the action,
	 * and -1 means directions 0 and 3 paint no frame.
	 */
	public static final int[] animId = new int[] { -1, 1, 0, -1 };

	public WallDeco(MGC2MapManager mm, Map map) {
		super(mm, map);

		this.type = 14;
		if (map.type == 3) {
			this.anim = new Playerr(Sys.spriteRoot + "Obj_fm_walldeco", true, true, Global.spriteAntiAlias, Statics.useBuffer);
		} else {
			// When the handler's version code is above 13350, Obj_WallDeco2 is loaded directly,
			// with an extra trailing flag.
			if (MGC2Main.instance.handler.getVersionCode() > 13350) {
				this.anim = new Playerr(Sys.spriteRoot + "Obj_WallDeco2", true, true, Global.spriteAntiAlias, Statics.useBuffer, true);
			} else {
				// Otherwise the first instance loads the Obj_WallDeco file and reloads it under
				// the Obj_WallDeco2 name. Once that entry is renamed, later instances find the
				// Obj_WallDeco2 name and take the else branch instead of reloading.
				if (Playerr.loadedActionFile.indexOf(Sys.spriteRoot + "Obj_WallDeco2.bin") == -1) {
					this.anim = new Playerr(Sys.spriteRoot + "Obj_WallDeco", true, true, Global.spriteAntiAlias, Statics.useBuffer);

					// Re-register the loaded action file under the new name and reload it in long image format
					final int indx = Playerr.loadedActionFile.indexOf(Sys.spriteRoot + "Obj_WallDeco.bin");
					Playerr.loadedActionFile.set(indx, Sys.spriteRoot + "Obj_WallDeco2.bin");

					this.anim.ag.path = Sys.spriteRoot + "Obj_WallDeco2.bin";
					this.anim.ag.longImageArray = true;
					this.anim.ag.reload();
				} else {
					this.anim = new Playerr(Sys.spriteRoot + "Obj_WallDeco2", true, true, Global.spriteAntiAlias, Statics.useBuffer);
				}
			}
		}
		this.setHeight(240);
		// The bean starts with id 0, uid -1 and type 14, matching this.type, so every definition
		// lookup first resolves id 0 until the bean is changed.
		this.storageBean = new StorageFurniture(0, -1L, (byte) 14, (byte) this.map.type, (byte) 0, (byte) 0, (byte) 0);

	}

	@Override
	public void updateArea() {
		FurnitureDefBean bean;
		if (this.map.type == 3) {
			bean = FM_WallDecoDef.datas.get(this.storageBean.id);
		} else {
			bean = F_WallDecoDef.datas.get(this.storageBean.id);
		}

		// With XTile 3, xTileLength is 120 and yTileLength is 90, so direction 1 gets a base from
		// (x-120, y+90) to (x+60, y). The top edge is the base raised by height.
		final float xTileLength = (bean.XTile - 1) * 60;
		final float yTileLength = bean.XTile * 30;

		float[] vertices = null;
		if (this.direct == 1) {
			vertices = new float[] { this.x - xTileLength, this.y + yTileLength, this.x + 60, this.y, this.x + 60, this.y - this.height, this.x - xTileLength, this.y + yTileLength - this.height, };
		} else if (this.direct == 2) {
			vertices = new float[] { this.x + xTileLength, this.y + yTileLength, this.x - 60, this.y, this.x - 60, this.y - this.height, this.x + xTileLength, this.y + yTileLength - this.height, };
		} else if (this.direct == 3) {
			// Directions 3 and 0 ignore XTile and always span one 60-pixel step: x-120 to x-60 for
			// direction 3 and x-60 to x for direction 0.
			vertices = new float[] { this.x - (30 * 4), this.y + 30, this.x - 60, this.y, this.x - 60, this.y - this.height, this.x - (30 * 4), this.y + 30 - this.height, };

		} else if (this.direct == 0) {
			vertices = new float[] { this.x, this.y + 30, this.x - 60, this.y, this.x - 60, this.y - this.height, this.x, this.y + 30 - this.height, };

		}
		this.area.setVertices(vertices);
		// rect is the axis-aligned bound of the new polygon and must be refreshed after every
		// vertex change.
		this.rect.set(this.area.getBoundingRectangle());
	}

	@Override
	public int getTileLength() {
		FurnitureDefBean bean;
		if (this.map.type == 3) {
			bean = FM_WallDecoDef.datas.get(this.storageBean.id);
		} else {
			bean = F_WallDecoDef.datas.get(this.storageBean.id);
		}
		return bean.XTile;
	}

	@Override
	public void syncStorageBean() {
		// Tile coordinates are narrowed to byte, so values outside -128 to 127 wrap.
		this.setDirection(this.direct);
		this.storageBean.tileX = (byte) this.tileX;
		this.storageBean.tileY = (byte) this.tileY;
	}

	/**
	 * Left empty, so selection shows only through the glow pass in draw.
	 */
	@Override
	public void drawSelect(Graphics g) {

	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);
		// Design mode 2 forces a faint 0.2 alpha over the item's own alpha. Alpha is reset to 1
		// after painting so that later drawing is not faded.
		if (MGC2MapManager.designMode == 2) {
			g.setAlpha(0.2f);
		} else {
			g.setAlpha(this.alpha);
		}

		float dx = 0;
		// Shifts the sprite 60 pixels toward the side the direction 1 and 2 polygons extend to;
		// other directions keep dx at 0.
		if (this.direct == 1) {
			dx = 60;
		} else if (this.direct == 2) {
			dx = -60;
		}
		// Glow outline: the frame drawn around the item with the glow shader
		if (this.selected) {
			if (this.id != -1) {
				if (WallDeco.animId[this.direct] != -1) {
					g.setShader(this.glowColor);
					// The frame is painted at the eight neighbouring offsets of glowSize with the
					// glow shader, then the default shader is restored. The normal frame painted
					// on top leaves only a rim visible.
					this.anim.getAction(this.id).frames[WallDeco.animId[this.direct]].paintFrame(g, this.x + dx - this.glowSize, this.y - this.glowSize, 0, true, this.jumpScaleX, this.jumpScaleY);
					this.anim.getAction(this.id).frames[WallDeco.animId[this.direct]].paintFrame(g, this.x + dx - this.glowSize, this.y, 0, true, this.jumpScaleX, this.jumpScaleY);
					this.anim.getAction(this.id).frames[WallDeco.animId[this.direct]].paintFrame(g, this.x + dx - this.glowSize, this.y + this.glowSize, 0, true, this.jumpScaleX, this.jumpScaleY);
					this.anim.getAction(this.id).frames[WallDeco.animId[this.direct]].paintFrame(g, this.x + dx, this.y - this.glowSize, 0, true, this.jumpScaleX, this.jumpScaleY);
					this.anim.getAction(this.id).frames[WallDeco.animId[this.direct]].paintFrame(g, this.x + dx, this.y + this.glowSize, 0, true, this.jumpScaleX, this.jumpScaleY);
					this.anim.getAction(this.id).frames[WallDeco.animId[this.direct]].paintFrame(g, this.x + dx + this.glowSize, this.y - this.glowSize, 0, true, this.jumpScaleX, this.jumpScaleY);
					this.anim.getAction(this.id).frames[WallDeco.animId[this.direct]].paintFrame(g, this.x + dx + this.glowSize, this.y, 0, true, this.jumpScaleX, this.jumpScaleY);
					this.anim.getAction(this.id).frames[WallDeco.animId[this.direct]].paintFrame(g, this.x + dx + this.glowSize, this.y + this.glowSize, 0, true, this.jumpScaleX, this.jumpScaleY);
					g.setShader(Shaders.defaultShader);
				}
			}
		}

		if (this.id != -1) {
			if (WallDeco.animId[this.direct] != -1) {
				this.anim.getAction(this.id).frames[WallDeco.animId[this.direct]].paintFrame(g, this.x + dx, this.y, 0, true, this.jumpScaleX, this.jumpScaleY);
			}
		}

		g.setAlpha(1f);
		if (Statics.DEBUG_FURNITURE_AREA_ON) {
			g.setColor(1, 1, 0, 0.5f);
			// Debug overlay: the hit polygon filled in half-transparent yellow, then the colour
			// reset to white.
			g.fillPolygon(this.area);
			g.setColor(1, 1, 1, 1);
		}

		if (Statics.DEBUG_ON) {
			this.mm.font.setSize(20);
			// Debug labels show the definition name in the Lan.TYPE language near the sprite's
			// top, with id, uid, tile and direction below it.
			this.mm.font.drawBorderedStringWidth(g, this.mm.user.getFurnitureDefBean(this.storageBean.type, this.storageBean.id, this.map.type == 3).Name[Lan.TYPE], this.x, this.y - this.height + (50), 3, 0, 0xffff00, 2);
			this.mm.font.setSize(12);
			this.mm.font.drawBorderedStringWidth(g, "id[" + this.storageBean.id + "]uid " + this.storageBean.uid + "[" + this.getTileX() + "," + this.getTileY() + "]dir[" + this.direct + "]", this.x, 70 + (this.y - this.height), 3,
					0, 0xffff00, 2);
		}
	}

	@Override
	public boolean contains(float tx, float ty) {
		return this.area.contains(tx, ty);
	}

	public boolean isEmpty() {
		// Uses the same condition that skips painting the frame.
		return this.id == -1;
	}

	@Override
	public float centerX() {
		FurnitureDefBean bean;
		if (this.map.type == 3) {
			bean = FM_WallDecoDef.datas.get(this.storageBean.id);
		} else {
			bean = F_WallDecoDef.datas.get(this.storageBean.id);
		}
		// Returns the midpoint of the span: XTile 3 in direction 1 gives x - 60. Directions 0 and
		// 3 return 0, not x.
		if (this.direct == 1) {
			return this.x - (bean.XTile - 1) * 60 * 0.5f;
		} else if (this.direct == 2) {
			return this.x + (bean.XTile - 1) * 60 * 0.5f;
		}
		return 0;
	}
}
