package com.brivavan.engine.animation.normal;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.engine.Global;
import com.brivavan.j2me.lcdui.Graphics;

/**
 * One picture of an action: modules placed around the frame origin (locx/locy is a module's
 * top-left corner, modulePosX/modulePosY its centre) and collision areas, all relative to the
 * origin, y growing downward. A module is scaled about its centre by moduleScaleX/Y; the frame
 * is scaled by frameScaleX/Y and the paint call's scale, and turned by rotateAngle and the paint
 * call's angle (degrees, clockwise), all about the origin.
 */
public class Frame {
	public Module[] modules = new Module[0];
	public float[] locx = new float[0], locy = new float[0];
	public float[] modulePosX = new float[0], modulePosY = new float[0];
	public float[] moduleScaleX = new float[0], moduleScaleY = new float[0];
	public float[] moduleTransparency = new float[0];
	/** Each module's own turn in degrees. */
	public int[] rotate = new int[0];
	public float rotateAngle;
	public float frameScaleX = 1, frameScaleY = 1;
	public CollisionArea[] collides = new CollisionArea[0];

	/** Modules drawn tinted by tintColor (setColor). */
	private int[] tintModules;
	private final Color tint = new Color();
	private static final TextureRegion patch = new TextureRegion();

	public Frame() {
	}

	/** Adds a module with its top-left corner at pos, scaled by scaleX, scaleY about its centre. */
	public void addModule(Module m, Vector2 pos, float scaleX, float scaleY) {
		int n = modules.length;
		Module[] ms = new Module[n + 1];
		System.arraycopy(modules, 0, ms, 0, n);
		ms[n] = m;
		modules = ms;
		locx = add(locx, pos.x);
		locy = add(locy, pos.y);
		modulePosX = add(modulePosX, pos.x + m.halfW);
		modulePosY = add(modulePosY, pos.y + m.halfH);
		moduleScaleX = add(moduleScaleX, scaleX);
		moduleScaleY = add(moduleScaleY, scaleY);
		moduleTransparency = add(moduleTransparency, 1);
		int[] r = new int[n + 1];
		System.arraycopy(rotate, 0, r, 0, n);
		rotate = r;
	}

	private static float[] add(float[] a, float v) {
		float[] b = new float[a.length + 1];
		System.arraycopy(a, 0, b, 0, a.length);
		b[a.length] = v;
		return b;
	}

	/**
	 * Tints the modules whose ids (indices in the group's modules) are listed with the colour
	 * 0xRRGGBB; null clears the tint. The frame keeps it for later paints.
	 */
	public void setColor(int[] moduleIds, int rgb) {
		tintModules = moduleIds;
		Color.rgb888ToColor(tint, rgb);
	}

	/** Copies of the collision areas, relative to the frame origin. */
	public CollisionArea[] getCollisionAreas() {
		CollisionArea[] a = new CollisionArea[collides.length];
		for (int i = 0; i < a.length; i++) {
			a[i] = collides[i].clone();
		}
		return a;
	}

	/** Copies of the collision areas as placed on the HUD by paint(g): the origin at the HUD centre. */
	public CollisionArea[] getReformedCollisionAreas() {
		return getReformedCollisionAreas(Global.halfHUDW, Global.halfHUDH);
	}

	/** Copies of the collision areas with the origin at x, y. */
	public CollisionArea[] getReformedCollisionAreas(float x, float y) {
		return getReformedCollisionAreas(0, collides.length - 1, x, y);
	}

	/** Copies of the collision areas from to to (both included) with the origin at x, y. */
	public CollisionArea[] getReformedCollisionAreas(int from, int to, float x, float y) {
		CollisionArea[] a = new CollisionArea[to - from + 1];
		for (int i = 0; i < a.length; i++) {
			a[i] = collides[from + i].clone();
			a[i].x += x;
			a[i].y += y;
		}
		return a;
	}

	/** The box around the modules, relative to the origin. */
	public CollisionArea getRectangle() {
		if (modules.length == 0) {
			return new CollisionArea();
		}
		float x0 = Float.MAX_VALUE, y0 = Float.MAX_VALUE, x1 = -Float.MAX_VALUE, y1 = -Float.MAX_VALUE;
		for (int i = 0; i < modules.length; i++) {
			x0 = Math.min(x0, locx[i]);
			y0 = Math.min(y0, locy[i]);
			x1 = Math.max(x1, locx[i] + modules[i].width);
			y1 = Math.max(y1, locy[i] + modules[i].height);
		}
		return new CollisionArea(x0, y0, x1 - x0, y1 - y0);
	}

	/** Draws the frame with its origin at the HUD centre, where its reformed areas lie. */
	public void paint(Graphics g) {
		paintFrame(g, Global.halfHUDW, Global.halfHUDH);
	}

	/** Draws the frame with its origin at the HUD centre. */
	public void paintFrame(Graphics g) {
		paint(g);
	}

	public void paintFrame(Graphics g, float x, float y) {
		paintFrame(g, x, y, 0, true, 1, 1);
	}

	public void paintFrame(Graphics g, float x, float y, float scale) {
		paintFrame(g, x, y, 0, true, scale, scale);
	}

	public void paintFrame(Graphics g, float x, float y, boolean useAlpha) {
		paintFrame(g, x, y, 0, useAlpha, 1, 1);
	}

	public void paintFrame(Graphics g, float x, float y, boolean useAlpha, float scale) {
		paintFrame(g, x, y, 0, useAlpha, scale, scale);
	}

	/** Draws the frame stretched so that the box around its modules is w x h, centred on x, y. */
	public void paintFrame(Graphics g, float x, float y, float w, float h) {
		CollisionArea r = getRectangle();
		if (r.width <= 0 || r.height <= 0) {
			return;
		}
		float sx = w / r.width, sy = h / r.height;
		paintFrame(g, x - r.centerX() * sx, y - r.centerY() * sy, 0, true, sx, sy);
	}

	/** Draws the frame with its origin at the centre of the area. */
	public void paintFrame(Graphics g, CollisionArea area) {
		paintFrame(g, area.centerX(), area.centerY());
	}

	public void paintFrame(Graphics g, CollisionArea area, float scale) {
		paintFrame(g, area.centerX(), area.centerY(), scale);
	}

	public void paintFrame(Graphics g, CollisionArea area, boolean useAlpha, float scale) {
		paintFrame(g, area.centerX(), area.centerY(), useAlpha, scale);
	}

	/** Draws the frame with its origin dx, dy from the centre of the area. */
	public void paintFrame(Graphics g, CollisionArea area, float dx, float dy) {
		paintFrame(g, area.centerX() + dx, area.centerY() + dy);
	}

	public void paintFrame(Graphics g, CollisionArea area, float dx, float dy, float scale) {
		paintFrame(g, area.centerX() + dx, area.centerY() + dy, scale);
	}

	public void paintFrameFlipX(Graphics g, float x, float y, float scaleX, float scaleY) {
		paintFrameFlipX(g, x, y, 0, true, scaleX, scaleY);
	}

	public void paintFrameFlipX(Graphics g, float x, float y, float angle, boolean useAlpha, float scaleX,
			float scaleY) {
		paintFrame(g, x, y, -angle, useAlpha, -scaleX, scaleY);
	}

	/**
	 * Draws the frame with its origin at x, y, turned by angle degrees and scaled; a negative
	 * scale mirrors. useAlpha applies the modules' own transparency on top of the colour of g.
	 */
	public void paintFrame(Graphics g, float x, float y, float angle, boolean useAlpha, float scaleX, float scaleY) {
		Color c = g.getColor();
		float r = c.r, gr = c.g, b = c.b, a = c.a;
		float sx = scaleX * frameScaleX, sy = scaleY * frameScaleY;
		float turn = angle + (scaleX * scaleY < 0 ? -rotateAngle : rotateAngle);
		float cos = MathUtils.cosDeg(turn), sin = MathUtils.sinDeg(turn);
		for (int i = 0; i < modules.length; i++) {
			Module m = modules[i];
			if (!m.visible) {
				continue;
			}
			TextureRegion region = m.getTextureRegion();
			if (region == null) {
				continue;
			}
			float alpha = useAlpha ? moduleTransparency[i] : 1;
			boolean tinted = isTinted(m.id);
			if (alpha != 1 || tinted) {
				g.setColor(tinted ? r * tint.r : r, tinted ? gr * tint.g : gr, tinted ? b * tint.b : b, a * alpha);
			}
			float cx = (locx[i] + m.halfW) * sx, cy = (locy[i] + m.halfH) * sy;
			float px = x + cx * cos - cy * sin, py = y + cx * sin + cy * cos;
			g.draw(region, px - m.halfW, py - m.halfH, m.halfW, m.halfH, m.width, m.height, sx * moduleScaleX[i],
					sy * moduleScaleY[i], turn + (scaleX * scaleY < 0 ? -rotate[i] : rotate[i]));
			if (alpha != 1 || tinted) {
				g.setColor(r, gr, b, a);
			}
		}
	}

	private boolean isTinted(int id) {
		if (tintModules != null) {
			for (int t : tintModules) {
				if (t == id) {
					return true;
				}
			}
		}
		return false;
	}

	/** The frame at its own size, centred on x, y. */
	public void paintNinePatch(Graphics g, float x, float y) {
		Module m = patchModule();
		if (m != null) {
			ninePatch(g, x, y, m.width, m.height, m.width / 3f, m.height / 3f);
		}
	}

	public void paintNinePatch(Graphics g, CollisionArea area) {
		paintNinePatchP(g, area.centerX(), area.centerY(), area.width, area.height, 1);
	}

	public void paintNinePatch(Graphics g, CollisionArea area, float cornerScale) {
		paintNinePatchP(g, area.centerX(), area.centerY(), area.width, area.height, cornerScale);
	}

	/** Into the area moved by dx, dy. */
	public void paintNinePatch(Graphics g, CollisionArea area, float dx, float dy, float cornerScale) {
		paintNinePatchP(g, area.centerX() + dx, area.centerY() + dy, area.width, area.height, cornerScale);
	}

	/** Stretched to w x h around x, y with the corners at their size in the frame. */
	public void paintNinePatch(Graphics g, float x, float y, float w, float h) {
		paintNinePatchP(g, x, y, w, h, 1);
	}

	/** Stretched to w x h around x, y with corners corner units square. */
	public void paintNinePatch(Graphics g, float x, float y, float w, float h, int corner) {
		ninePatch(g, x, y, w, h, corner, corner);
	}

	/** Stretched to w x h around x, y with corners cornerW x cornerH units. */
	public void paintNinePatch(Graphics g, float x, float y, float w, float h, int cornerW, int cornerH) {
		ninePatch(g, x, y, w, h, cornerW, cornerH);
	}

	/** Stretched to w x h around x, y with the corners at cornerScale of their size in the frame. */
	public void paintNinePatchP(Graphics g, float x, float y, float w, float h, float cornerScale) {
		Module m = patchModule();
		if (m != null) {
			ninePatch(g, x, y, w, h, m.width / 3f * cornerScale, m.height / 3f * cornerScale);
		}
	}

	private Module patchModule() {
		return modules.length > 0 && modules[0].visible ? modules[0] : null;
	}

	/**
	 * The first module cut into three by three: the corners keep cw x ch, the edges stretch along
	 * and the middle both ways to fill w x h centred on x, y.
	 */
	private void ninePatch(Graphics g, float x, float y, float w, float h, float cw, float ch) {
		Module m = patchModule();
		TextureRegion region = m == null ? null : m.getTextureRegion();
		if (region == null || w <= 0 || h <= 0) {
			return;
		}
		cw = Math.min(cw, w / 2);
		ch = Math.min(ch, h / 2);
		int rw = region.getRegionWidth(), rh = region.getRegionHeight();
		int[] sx = { 0, rw / 3, rw - rw / 3, rw }, sy = { 0, rh / 3, rh - rh / 3, rh };
		float[] dx = { x - w / 2, x - w / 2 + cw, x + w / 2 - cw, x + w / 2 };
		float[] dy = { y - h / 2, y - h / 2 + ch, y + h / 2 - ch, y + h / 2 };
		for (int j = 0; j < 3; j++) {
			for (int i = 0; i < 3; i++) {
				if (dx[i + 1] > dx[i] && dy[j + 1] > dy[j] && sx[i + 1] > sx[i] && sy[j + 1] > sy[j]) {
					patch.setRegion(region, sx[i], sy[j], sx[i + 1] - sx[i], sy[j + 1] - sy[j]);
					g.draw(patch, dx[i], dy[j], dx[i + 1] - dx[i], dy[j + 1] - dy[j]);
				}
			}
		}
	}
}
