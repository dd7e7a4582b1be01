// Stand-in for the Live2D sample framework (jp.live2d): no Live2D runtime here, so a character shows as a plain placeholder shape.
package jp.live2d.sample;

import android.app.Activity;

public class LAppLive2DManager {
	private LAppView view;
	int modelId;

	public LAppView createView(Activity activity) {
		view = new LAppView(activity, this);
		return view;
	}

	public void setModel(int id) {
		modelId = id;
		if (view != null) {
			view.postInvalidate();
		}
	}
}
