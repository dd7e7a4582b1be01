package com.brivavan.j2me.lcdui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.HdpiUtils;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.ShortArray;
import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.CollisionArea;

import java.util.ArrayList;

/**
 * The drawing surface every paint gets: a libGDX PolygonSpriteBatch with the J2ME-style calls of
 * the game on top. Coordinates grow downward from the top-left corner of the screen (scrWidth x
 * scrHeight logical units); translate moves that origin, and the clip calls keep a stack of clip
 * rectangles that GL's scissor test enforces.
 * <p>
 * draw(Texture|TextureRegion, x, y[, w, h]) and draw(TextureRegion, x, y, originX, originY, w, h,
 * scaleX, scaleY, rotation) take these y-down coordinates too (rotation turns clockwise on screen).
 * The projection itself is libGDX's y-up one, so draw(Texture, float[] vertices, offset, count)
 * takes raw vertices with y = scrHeight - y, as ExtPainter writes them.
 */
public class Graphics extends PolygonSpriteBatch {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;

	/** The identity transform, which paints put back when they are done. */
	public static final Matrix4 defaultTransformMatrix = new Matrix4();
	public static DynamicTexture dynamic;

	/** The current colour, also set on the batch. */
	public float r = 1, g = 1, b = 1, a = 1;
	/** The RGB value of the current colour. */
	public int hexColor = 0xFFFFFF;
	/** The custom shader that was set before the current one (null for the default shader). */
	public ShaderProgram lastShader;
	public float scrWidth, scrHeight;

	private OrthographicCamera camera;
	private ShaderProgram currentShader;
	private float tx, ty;
	private Rectangle clip;
	private final ArrayList<Rectangle> clipStack = new ArrayList<Rectangle>();
	private int vpX, vpY, vpW, vpH;
	private float sr = 1, sg = 1, sb = 1, sa = 1;
	private final Texture white;
	private final TextureRegion whiteRegion;
	private final TextureRegion part = new TextureRegion();
	private final Matrix4 tmpMatrix = new Matrix4();
	private final Vector3 tmp1 = new Vector3(), tmp2 = new Vector3();
	private final EarClippingTriangulator triangulator = new EarClippingTriangulator();

	/** Texture that sprite modules are packed into at run time (see initDynamicTexture). */
	public static class DynamicTexture {
		public Texture texture;
	}

	/**
	 * Creates the dynamic texture, width x height in the given format, filtered linearly when
	 * linear is set. padding, duplicateBorder and maxBytes describe how modules are packed into it.
	 */
	public static void initDynamicTexture(int width, int height, Pixmap.Format format, int padding,
			boolean duplicateBorder, int maxBytes, boolean linear) {
		if (dynamic != null && dynamic.texture != null) {
			dynamic.texture.dispose();
		}
		dynamic = new DynamicTexture();
		dynamic.texture = new Texture(width, height, format);
		TextureFilter f = linear ? TextureFilter.Linear : TextureFilter.Nearest;
		dynamic.texture.setFilter(f, f);
	}

	/**
	 * The ARGB colour argb with its red, green and blue scaled by r, g and b and then by k.
	 */
	public static int mixColor(int argb, float r, float g, float b, float k) {
		int cr = Math.round(((argb >> 16) & 0xFF) * r * k);
		int cg = Math.round(((argb >> 8) & 0xFF) * g * k);
		int cb = Math.round((argb & 0xFF) * b * k);
		return (argb & 0xFF000000) | (clamp255(cr) << 16) | (clamp255(cg) << 8) | clamp255(cb);
	}

	private static int clamp255(int v) {
		return v < 0 ? 0 : v > 255 ? 255 : v;
	}

	/** size vertices, defaultShader null for libGDX's default shader. */
	public Graphics(int size, ShaderProgram defaultShader) {
		super(size, defaultShader);
		Pixmap p = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		p.setColor(Color.WHITE);
		p.fill();
		white = new Texture(p);
		p.dispose();
		whiteRegion = new TextureRegion(white);
		setScreen(Global.scrWidth, Global.scrHeight);
		setViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	/** The logical size of the screen this Graphics draws on. */
	public void setScreen(int width, int height) {
		scrWidth = width;
		scrHeight = height;
	}

	/** The camera whose combined matrix becomes the projection at each begin. */
	public void setCamera(OrthographicCamera camera) {
		this.camera = camera;
		setProjectionMatrix(camera.combined);
	}

	/** The GL viewport, in screen pixels, that the clip rectangles are mapped to. */
	public void setViewport(int x, int y, int width, int height) {
		vpX = x;
		vpY = y;
		vpW = width;
		vpH = height;
	}

	public void begin() {
		if (camera != null) {
			setProjectionMatrix(camera.combined);
		}
		super.begin();
		applyClip();
	}

	public void end() {
		super.end();
		Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
	}

	public void dispose() {
		super.dispose();
		white.dispose();
	}

	// ---- colour ----

	public void setColor(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
		hexColor = Math.round(r * 255) << 16 | Math.round(g * 255) << 8 | Math.round(b * 255);
		super.setColor(r, g, b, a);
	}

	public void setColor(Color color) {
		setColor(color.r, color.g, color.b, color.a);
	}

	/** RGB, or ARGB when the top byte is set; without it the colour is opaque. */
	public void setColor(int color) {
		int alpha = color >>> 24;
		setColor(color, alpha == 0 ? 1f : alpha / 255f);
	}

	public void setColor(int rgb, float alpha) {
		setColor(((rgb >> 16) & 0xFF) / 255f, ((rgb >> 8) & 0xFF) / 255f, (rgb & 0xFF) / 255f, alpha);
	}

	public void setAlpha(float alpha) {
		setColor(r, g, b, alpha);
	}

	public void storeColor() {
		sr = r;
		sg = g;
		sb = b;
		sa = a;
	}

	public void setStoredColor() {
		setColor(sr, sg, sb, sa);
	}

	// ---- blending and shaders ----

	/** Brightens what lies below by the colour drawn (additive blending) until turned off. */
	public void setColorDodge(boolean on) {
		setBlendFunction(GL20.GL_SRC_ALPHA, on ? GL20.GL_ONE : GL20.GL_ONE_MINUS_SRC_ALPHA);
	}

	/** Screen blending (the colour drawn lightens what lies below) until turned off. */
	public void setFilter(boolean on) {
		if (on) {
			setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_COLOR);
		} else {
			setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}
	}

	public void setShader(ShaderProgram shader) {
		lastShader = currentShader;
		currentShader = shader;
		super.setShader(shader);
	}

	// ---- translation and clipping ----

	public void translate(float x, float y) {
		tx += x;
		ty += y;
	}

	public float getTranslateX() {
		return tx;
	}

	public float getTranslateY() {
		return ty;
	}

	/** Clips to the given rectangle; clipBack returns to the clip before. */
	public void setClipF(float x, float y, float w, float h) {
		pushClip(new Rectangle(x + tx, y + ty, w, h));
	}

	public void setClipF(CollisionArea area) {
		setClipF(area.x, area.y, area.width, area.height);
	}

	/** Clips to the part of the given rectangle inside the current clip; clipBack returns. */
	public void clipRectF(float x, float y, float w, float h) {
		Rectangle rect = new Rectangle(x + tx, y + ty, w, h);
		if (clip != null) {
			float x1 = Math.max(rect.x, clip.x), y1 = Math.max(rect.y, clip.y);
			float x2 = Math.min(rect.x + rect.width, clip.x + clip.width);
			float y2 = Math.min(rect.y + rect.height, clip.y + clip.height);
			rect.set(x1, y1, Math.max(0, x2 - x1), Math.max(0, y2 - y1));
		}
		pushClip(rect);
	}

	public void clipBack() {
		clip = clipStack.isEmpty() ? null : clipStack.remove(clipStack.size() - 1);
		applyClip();
	}

	/** No clip at all, whatever was pushed. */
	public void resetClip() {
		clipStack.clear();
		clip = null;
		applyClip();
	}

	/** Whether the rectangle overlaps the current clip (always, without a clip). */
	public boolean inClipArea(float x, float y, float w, float h) {
		if (clip == null) {
			return true;
		}
		x += tx;
		y += ty;
		return x < clip.x + clip.width && x + w > clip.x && y < clip.y + clip.height && y + h > clip.y;
	}

	private void pushClip(Rectangle rect) {
		clipStack.add(clip);
		clip = rect;
		applyClip();
	}

	private void applyClip() {
		if (!isDrawing()) {
			return;
		}
		flush();
		if (clip == null) {
			Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
			return;
		}
		Matrix4 m = tmpMatrix.set(getProjectionMatrix()).mul(getTransformMatrix());
		Vector3 p1 = tmp1.set(clip.x, scrHeight - clip.y - clip.height, 0).prj(m);
		Vector3 p2 = tmp2.set(clip.x + clip.width, scrHeight - clip.y, 0).prj(m);
		float x1 = vpX + (Math.min(p1.x, p2.x) + 1) * 0.5f * vpW;
		float x2 = vpX + (Math.max(p1.x, p2.x) + 1) * 0.5f * vpW;
		float y1 = vpY + (Math.min(p1.y, p2.y) + 1) * 0.5f * vpH;
		float y2 = vpY + (Math.max(p1.y, p2.y) + 1) * 0.5f * vpH;
		Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
		HdpiUtils.glScissor(Math.round(x1), Math.round(y1), Math.max(0, Math.round(x2 - x1)), Math.max(0, Math.round(y2 - y1)));
	}

	// ---- y-down drawing of textures and regions ----

	private float upX(float x) {
		return x + tx;
	}

	private float upY(float y, float h) {
		return scrHeight - (y + ty) - h;
	}

	public void draw(Texture texture, float x, float y) {
		draw(texture, x, y, texture.getWidth(), texture.getHeight());
	}

	public void draw(Texture texture, float x, float y, float w, float h) {
		super.draw(texture, upX(x), upY(y, h), w, h);
	}

	public void draw(TextureRegion region, float x, float y) {
		draw(region, x, y, region.getRegionWidth(), region.getRegionHeight());
	}

	public void draw(TextureRegion region, float x, float y, float w, float h) {
		super.draw(region, upX(x), upY(y, h), w, h);
	}

	public void draw(TextureRegion region, float x, float y, float originX, float originY, float w, float h,
			float scaleX, float scaleY, float rotation) {
		super.draw(region, upX(x), upY(y, h), originX, h - originY, w, h, scaleX, scaleY, -rotation);
	}

	private static float anchorX(float x, float w, int anchor) {
		return (anchor & HCENTER) != 0 ? x - w / 2 : (anchor & RIGHT) != 0 ? x - w : x;
	}

	private static float anchorY(float y, float h, int anchor) {
		return (anchor & VCENTER) != 0 ? y - h / 2 : (anchor & BOTTOM) != 0 ? y - h : y;
	}

	/** The region at its size, placed by the anchor. */
	public void draw(TextureRegion region, float x, float y, int anchor) {
		float w = region.getRegionWidth(), h = region.getRegionHeight();
		draw(region, anchorX(x, w, anchor), anchorY(y, h, anchor), w, h);
	}

	public void drawImage(Image img, float x, float y, int anchor) {
		drawImage(img, x, y, img.getWidth(), img.getHeight(), anchor);
	}

	public void drawImage(Image img, float x, float y, float w, float h, int anchor) {
		TextureRegion region = img.getTextureRegion();
		if (region != null) {
			draw(region, anchorX(x, w, anchor), anchorY(y, h, anchor), w, h);
		}
	}

	/** The left part (percent from 0 to 1) of the region, placed as the whole region would be. */
	public void drawRegionPercent(TextureRegion region, float x, float y, int anchor, float percent) {
		drawRegionPercent(region, x, y, 1, anchor, percent);
	}

	public void drawRegionPercent(TextureRegion region, float x, float y, float scale, int anchor, float percent) {
		// a module whose image is not (or no longer) loaded draws nothing, as in a frame
		if (region == null) {
			return;
		}
		float p = Math.max(0, Math.min(1, percent));
		float w = region.getRegionWidth() * scale, h = region.getRegionHeight() * scale;
		part.setRegion(region);
		part.setU2(region.getU() + (region.getU2() - region.getU()) * p);
		draw(part, anchorX(x, w, anchor), anchorY(y, h, anchor), w * p, h);
	}

	// ---- shapes in the current colour ----

	public void fillRect(float x, float y, float w, float h) {
		draw(whiteRegion, x, y, w, h);
	}

	/** Fills in the given colour (as setColor(int), times the current alpha), keeping the current one. */
	public void fillRect(float x, float y, float w, float h, int color) {
		float or = r, og = g, ob = b, oa = a;
		int oh = hexColor;
		int alpha = color >>> 24;
		setColor(color, (alpha == 0 ? 1f : alpha / 255f) * oa);
		fillRect(x, y, w, h);
		setColor(or, og, ob, oa);
		hexColor = oh;
	}

	/** Covers the whole screen, also when a transform shrinks what is drawn. */
	public void fill() {
		super.draw(whiteRegion, -scrWidth, -scrHeight, scrWidth * 3, scrHeight * 3);
	}

	public void drawRect(float x, float y, float w, float h) {
		fillRect(x, y, w, 1);
		fillRect(x, y + h - 1, w, 1);
		fillRect(x, y, 1, h);
		fillRect(x + w - 1, y, 1, h);
	}

	public void drawLine(float x1, float y1, float x2, float y2) {
		float dx = x2 - x1, dy = y2 - y1;
		float len = (float) Math.sqrt(dx * dx + dy * dy);
		float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
		draw(whiteRegion, x1, y1 - 0.5f, 0, 0.5f, len, 1, 1, 1, angle);
	}

	/**
	 * A pie of the ellipse w x h centred on (x, y), from startAngle to endAngle degrees,
	 * counter-clockwise on screen from three o'clock.
	 */
	public void fillArc(float x, float y, float w, float h, float startAngle, float endAngle) {
		float sweep = endAngle - startAngle;
		int n = Math.max(2, (int) Math.ceil(Math.abs(sweep) / 6));
		float[] points = new float[(n + 2) * 2];
		points[0] = x;
		points[1] = y;
		for (int i = 0; i <= n; i++) {
			double t = Math.toRadians(startAngle + sweep * i / n);
			points[2 + i * 2] = x + (float) Math.cos(t) * w / 2;
			points[3 + i * 2] = y - (float) Math.sin(t) * h / 2;
		}
		short[] triangles = new short[n * 3];
		for (int i = 0; i < n; i++) {
			triangles[i * 3] = 0;
			triangles[i * 3 + 1] = (short) (i + 1);
			triangles[i * 3 + 2] = (short) (i + 2);
		}
		fillTriangles(points, triangles, triangles.length);
	}

	public void fillPolygon(Polygon polygon) {
		float[] points = polygon.getTransformedVertices();
		ShortArray triangles = triangulator.computeTriangles(points);
		fillTriangles(points, triangles.items, triangles.size);
	}

	/** Triangles over y-down points (x, y pairs) in the current colour. */
	private void fillTriangles(float[] points, short[] triangles, int count) {
		int n = points.length / 2;
		float color = Color.toFloatBits(r, g, b, a);
		float u = whiteRegion.getU(), v = whiteRegion.getV();
		float[] vertices = new float[n * 5];
		for (int i = 0; i < n; i++) {
			vertices[i * 5] = upX(points[i * 2]);
			vertices[i * 5 + 1] = upY(points[i * 2 + 1], 0);
			vertices[i * 5 + 2] = color;
			vertices[i * 5 + 3] = u;
			vertices[i * 5 + 4] = v;
		}
		draw(white, vertices, 0, vertices.length, triangles, 0, count);
	}

	/** Opaque black bands of the given size around the rectangle, hiding what is drawn outside it. */
	public void drawOverlay(float x, float y, float w, float h, float size) {
		setColor(0, 0, 0, 1);
		fillRect(x - size, y - size, w + size * 2, size);
		fillRect(x - size, y + h, w + size * 2, size);
		fillRect(x - size, y, size, h);
		fillRect(x + w, y, size, h);
	}
}
