/*
 * Draws one texture region as a single textured quad, with optional mirroring, quarter-turn
 * rotation, centred shear, or four free corners. Each method fills the shared 20-float vertex
 * buffer with four corners and passes it to g.draw. A corner is five floats: x, y, packed tint, u
 * and v. The tint comes from the current r, g, b and a of the Graphics. The buffer is overwritten
 * by every call, so it only holds valid data until the next draw from this class.
 */
package com.brivavan.restaurant;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.j2me.lcdui.Graphics;

public class ExtPainter {

    /**
     * Values for the rotate argument of the first draw method. Any other value, including
     * ROTATE_0, leaves the texture coordinates unrotated.
     */
    public static final int ROTATE_0   = 0;
    public static final int ROTATE_90  = 1;
    public static final int ROTATE_180 = 2;
    public static final int ROTATE_270 = 3;

    /**
     * Offsets into vertices, five per corner. Corner 1 is the bottom-left (x, y), 2 is top-left, 3
     * is top-right and 4 is bottom-right, so U3 is 3 * 5 - 2 = 13.
     */
    public final static int X1 = 0;
    public final static int Y1 = 1;
    public final static int C1 = 2;
    public final static int U1 = 3;
    public final static int V1 = 4;

    public final static int X2 = 5;
    public final static int Y2 = 6;
    public final static int C2 = 7;
    public final static int U2 = 8;
    public final static int V2 = 9;

    public final static int X3 = 10;
    public final static int Y3 = 11;
    public final static int C3 = 12;
    public final static int U3 = 13;
    public final static int V3 = 14;

    public final static int X4 = 15;
    public final static int Y4 = 16;
    public final static int C4 = 17;
    public final static int U4 = 18;
    public final static int V4 = 19;

    /**
     * Scratch buffer reused by every method; g.draw reads it during the same call.
     */
    private static float[] vertices = new float[20];

    /**
     * Mirroring is applied first, then rotation, and both act only on u/v. The quad stays
     * regionWidth*zoom by regionHeight*zoom with its corner at (tx, ty) whatever the rotation, so
     * a non-square region is stretched on quarter turns.
     */
    public static void draw(Graphics g, TextureRegion trr, boolean reverseX,
            boolean reverseY, int rotate, float zoom, float tx, float ty) {
        // Bottom-left corner is (tx, ty); for a 32x16 region at zoom 2 and (10, 20) the opposite
        // corner is (74, 52).
        float x2 = tx + trr.getRegionWidth() * zoom;
        float y2 = ty + trr.getRegionHeight() * zoom;
        // v takes getV2 and v2 takes getV, so bottom corners sample the region's V2 edge and top
        // corners its V edge.
        float u = trr.getU();
        float v = trr.getV2();
        float u2 = trr.getU2();
        float v2 = trr.getV();
        // One packed float tint shared by all four corners.
        float color = Color.toFloatBits(g.r, g.g, g.b, g.a);

        vertices[X1] = tx;
        vertices[Y1] = ty;
        vertices[C1] = color;
        vertices[U1] = u;
        vertices[V1] = v;
        vertices[X2] = tx;
        vertices[Y2] = y2;
        vertices[C2] = color;
        vertices[U2] = u;
        vertices[V2] = v2;
        vertices[X3] = x2;
        vertices[Y3] = y2;
        vertices[C3] = color;
        vertices[U3] = u2;
        vertices[V3] = v2;
        vertices[X4] = x2;
        vertices[Y4] = ty;
        vertices[C4] = color;
        vertices[U4] = u2;
        vertices[V4] = v;

        // Horizontal mirror: left corners take u2 and right corners take u.
        if(reverseX) {
            vertices[U1] = u2;
            vertices[U3] = u;
            vertices[U2] = u2;
            vertices[U4] = u;
        }
        // Vertical mirror: bottom corners take getV and top corners take getV2.
        if(reverseY) {
            vertices[V1] = v2;
            vertices[V3] = v;
            vertices[V2] = v;
            vertices[V4] = v2;
        }
        // Rotation shifts the (u, v) pairs around the corner ring 1-2-3-4 rather than moving
        // positions. The local u is reused as a temporary for both the v and the u cycles.
        switch(rotate) {
        // Each corner takes the coordinates of the next one, so the bottom-left corner now shows
        // what the top-left corner showed.
        case ROTATE_90:
            u = vertices[V1];
            vertices[V1] = vertices[V2];
            vertices[V2] = vertices[V3];
            vertices[V3] = vertices[V4];
            vertices[V4] = u;

            u = vertices[U1];
            vertices[U1] = vertices[U2];
            vertices[U2] = vertices[U3];
            vertices[U3] = vertices[U4];
            vertices[U4] = u;
            break;
        // Half turn: opposite corners 1/3 and 2/4 swap coordinates.
        case ROTATE_180:
            u = vertices[U1];
            vertices[U1] = vertices[U3];
            vertices[U3] = u;
            u = vertices[U2];
            vertices[U2] = vertices[U4];
            vertices[U4] = u;

            v = vertices[V1];
            vertices[V1] = vertices[V3];
            vertices[V3] = v;
            v = vertices[V2];
            vertices[V2] = vertices[V4];
            vertices[V4] = v;
            break;
        // Shift opposite to ROTATE_90: each corner takes the coordinates of the previous one, so
        // top-left now shows what bottom-left showed.
        case ROTATE_270:
            u = vertices[V1];
            vertices[V1] = vertices[V4];
            vertices[V4] = vertices[V3];
            vertices[V3] = vertices[V2];
            vertices[V2] = u;

            u = vertices[U1];
            vertices[U1] = vertices[U4];
            vertices[U4] = vertices[U3];
            vertices[U3] = vertices[U2];
            vertices[U2] = u;
            break;
        }

        // Twenty floats are exactly one quad.
        g.draw(trr.getTexture(), vertices, 0, 20);
    }

    /**
     * Shears around the centre (fx, fy) by pixel amounts. The top edge is offset fskx to the right
     * of the bottom edge. The left edge is raised fsky above the right edge.
     */
    public static void drawSkewTrans(Graphics g, TextureRegion trr, float zoom,
            float fx, float fy, float fskx, float fsky) {
        // Moves fx, fy from the centre to the unsheared bottom-left corner.
        fx = fx - trr.getRegionWidth() * zoom * 0.5f;
        fy = fy - trr.getRegionHeight() * zoom * 0.5f;
        float tx2 = fx + trr.getRegionWidth() * zoom;
        float ty2 = fy + trr.getRegionHeight() * zoom;
        float u = trr.getU();
        float v = trr.getV2();
        float u2 = trr.getU2();
        float v2 = trr.getV();

        float color = Color.toFloatBits(g.r, g.g, g.b, g.a);

        // Example: a 40x20 region at zoom 1, centre (100, 50) and fskx 10 gives corners (75,40),
        // (85,60), (125,60) and (115,40). The centre is unchanged.
        vertices[X1] = fx - fskx * 0.5f;
        vertices[Y1] = fy + fsky * 0.5f;
        vertices[C1] = color;
        vertices[U1] = u;
        vertices[V1] = v;
        vertices[X2] = fx + fskx * 0.5f;
        vertices[Y2] = ty2 + fsky * 0.5f;
        vertices[C2] = color;
        vertices[U2] = u;
        vertices[V2] = v2;
        vertices[X3] = tx2 + fskx * 0.5f;
        vertices[Y3] = ty2 - fsky * 0.5f;
        vertices[C3] = color;
        vertices[U3] = u2;
        vertices[V3] = v2;
        vertices[X4] = tx2 - fskx * 0.5f;
        vertices[Y4] = fy - fsky * 0.5f;
        vertices[C4] = color;
        vertices[U4] = u2;
        vertices[V4] = v;

        g.draw(trr.getTexture(), vertices, 0, 20);

    }

    /**
     * 以角度为错切因子的错切绘制
     */
    public static void drawSkewAngle(Graphics g, TextureRegion trr, float zoom,
            float fx, float fy, float fskx, float fsky) {
        // Converts fy from a top-down to a bottom-up coordinate before centring.
        fy = g.scrHeight - fy;

        float width = trr.getRegionWidth() * zoom;
        float height = trr.getRegionHeight() * zoom;

        fx = fx - width * 0.5f;
        fy = fy - height * 0.5f;
        float tx2 = fx + width;
        float ty2 = fy + height;

        float u = trr.getU();
        float v = trr.getV2();
        float u2 = trr.getU2();
        float v2 = trr.getV();

        float color = Color.toFloatBits(g.r, g.g, g.b, g.a);

        // degrees to radians
        fskx = -(float) Math.tan(fskx * 0.017453292f);
        // An infinite tangent is replaced by 0, meaning no shear on that axis.
        if(Float.isInfinite(fskx)) {
            fskx = 0;
        }
        fsky = (float) Math.tan(fsky * 0.017453292f);
        if(Float.isInfinite(fsky)) {
            fsky = 0;
        }

        // Converts slopes into pixel offsets across the full height and width. At 45° with height
        // 20, fskx becomes -20, so the top edge lands 20 left of the bottom. The negated tangent
        // reverses the horizontal direction compared with drawSkewTrans.
        fskx *= height;
        fsky *= width;

        vertices[X1] = fx - fskx * 0.5f;
        vertices[Y1] = fy + fsky * 0.5f;
        vertices[C1] = color;
        vertices[U1] = u;
        vertices[V1] = v;
        vertices[X2] = fx + fskx * 0.5f;
        vertices[Y2] = ty2 + fsky * 0.5f;
        vertices[C2] = color;
        vertices[U2] = u;
        vertices[V2] = v2;
        vertices[X3] = tx2 + fskx * 0.5f;
        vertices[Y3] = ty2 - fsky * 0.5f;
        vertices[C3] = color;
        vertices[U3] = u2;
        vertices[V3] = v2;
        vertices[X4] = tx2 - fskx * 0.5f;
        vertices[Y4] = fy - fsky * 0.5f;
        vertices[C4] = color;
        vertices[U4] = u2;
        vertices[V4] = v;

        g.draw(trr.getTexture(), vertices, 0, 20);

    }

    /**
     * Same as the other drawSkewAngle, but width and height scale separately. The shear offsets
     * follow the non-uniform size, because tan(fskx) is multiplied by the zoomY height and
     * tan(fsky) by the zoomX width.
     */
    public static void drawSkewAngle(Graphics g, TextureRegion trr,
            float zoomX, float zoomY, float fx, float fy, float fskx, float fsky) {
        // Same flip from top-down to bottom-up y as the uniform-zoom variant.
        fy = g.scrHeight - fy;

        float width = trr.getRegionWidth() * zoomX;
        float height = trr.getRegionHeight() * zoomY;
        fx = fx - width * 0.5f;
        fy = fy - height * 0.5f;
        float tx2 = fx + width;
        float ty2 = fy + height;

        float u = trr.getU();
        float v = trr.getV2();
        float u2 = trr.getU2();
        float v2 = trr.getV();

        float color = Color.toFloatBits(g.r, g.g, g.b, g.a);

        // degrees to radians
        fskx = -(float) Math.tan(fskx * 0.017453292f);
        if(Float.isInfinite(fskx)) {
            fskx = 0;
        }
        fsky = (float) Math.tan(fsky * 0.017453292f);
        if(Float.isInfinite(fsky)) {
            fsky = 0;
        }

        fskx *= height;
        fsky *= width;

        vertices[X1] = fx - fskx * 0.5f;
        vertices[Y1] = fy + fsky * 0.5f;
        vertices[C1] = color;
        vertices[U1] = u;
        vertices[V1] = v;
        vertices[X2] = fx + fskx * 0.5f;
        vertices[Y2] = ty2 + fsky * 0.5f;
        vertices[C2] = color;
        vertices[U2] = u;
        vertices[V2] = v2;
        vertices[X3] = tx2 + fskx * 0.5f;
        vertices[Y3] = ty2 - fsky * 0.5f;
        vertices[C3] = color;
        vertices[U3] = u2;
        vertices[V3] = v2;
        vertices[X4] = tx2 - fskx * 0.5f;
        vertices[Y4] = fy - fsky * 0.5f;
        vertices[C4] = color;
        vertices[U4] = u2;
        vertices[V4] = v;

        g.draw(trr.getTexture(), vertices, 0, 20);

    }

    /**
     * Maps the region onto any four points with no centring or y flip. (x1,y1) gets the u/getV2
     * corner and (x3,y3) the u/getV corner. (x4,y4) gets the u2/getV corner and (x2,y2) the
     * u2/getV2 corner.
     */
    public static void draw(Graphics g, TextureRegion trr, float x3, float y3,
            float x4, float y4, float x1, float y1, float x2, float y2) {
        float u = trr.getU();
        float v = trr.getV2();
        float u2 = trr.getU2();
        float v2 = trr.getV();
        float color = Color.toFloatBits(g.r, g.g, g.b, g.a);

        // The argument order differs from the corner order: corner 2 takes (x3,y3), corner 3 takes
        // (x4,y4) and corner 4 takes (x2,y2).
        vertices[X1] = x1;
        vertices[Y1] = y1;
        vertices[C1] = color;
        vertices[U1] = u;
        vertices[V1] = v;
        vertices[X2] = x3;
        vertices[Y2] = y3;
        vertices[C2] = color;
        vertices[U2] = u;
        vertices[V2] = v2;
        vertices[X3] = x4;
        vertices[Y3] = y4;
        vertices[C3] = color;
        vertices[U3] = u2;
        vertices[V3] = v2;
        vertices[X4] = x2;
        vertices[Y4] = y2;
        vertices[C4] = color;
        vertices[U4] = u2;
        vertices[V4] = v;
        g.draw(trr.getTexture(), vertices, 0, 20);
    }

}
