// Stand-in for the Facebook SDK login, Graph and share (com.facebook): no Facebook account or app here, so login and sharing end as cancelled.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
	/** Returns true when the result belongs to a Facebook dialog; none is ever opened here. */
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	final class Factory {
		private Factory() {
		}

		public static CallbackManager create() {
			return (requestCode, resultCode, data) -> false;
		}
	}
}
