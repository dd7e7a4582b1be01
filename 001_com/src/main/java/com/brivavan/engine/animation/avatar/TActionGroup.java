package com.brivavan.engine.animation.avatar;

import com.badlogic.gdx.graphics.Pixmap;
import com.brivavan.engine.animation.normal.ActionGroup;
import com.brivavan.engine.animation.normal.Module;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The data of an avatar file (path ending in ".tim"): an ActionGroup file whose modules are the
 * body parts, each with one region per scheme (look), followed by the scheme groups:
 * <pre>
 * short groups; per group: short schemes; per scheme: short entries;
 *               per entry: short module index, short scheme of that module
 * </pre>
 * A scheme gives some modules a look; the modules it leaves out hold -1 in Scheme.schemes.
 */
public class TActionGroup extends ActionGroup {
	/** Set by readMore while the super constructor reads the file, so it has no initializer. */
	public SchemeGroup[] groups;

	public TActionGroup(String path, boolean antiAlias, boolean useBuffer) {
		super(path, true, antiAlias, useBuffer, false, null);
	}

	@Override
	protected void readMore(DataInputStream in, Module[] modules) throws IOException {
		SchemeGroup[] gs = new SchemeGroup[in.readShort()];
		for (int i = 0; i < gs.length; i++) {
			gs[i] = new SchemeGroup();
			gs[i].schemes = new Scheme[in.readShort()];
			for (int j = 0; j < gs[i].schemes.length; j++) {
				Scheme s = gs[i].schemes[j] = new Scheme();
				s.schemes = new int[modules.length];
				java.util.Arrays.fill(s.schemes, -1);
				for (int n = in.readShort(); n > 0; n--) {
					int m = in.readShort();
					s.schemes[m] = in.readShort();
				}
			}
		}
		groups = gs;
	}

	@Override
	protected Pixmap.Format textureFormat() {
		return TPlayerr.useRGBA4444 ? Pixmap.Format.RGBA4444 : Pixmap.Format.RGBA8888;
	}
}
