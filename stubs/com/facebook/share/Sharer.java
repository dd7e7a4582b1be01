// Stand-in for the Facebook SDK login, Graph and share (com.facebook): no Facebook account or app here, so login and sharing end as cancelled.
package com.facebook.share;

public interface Sharer {
	/** A finished share; none finishes here. */
	final class Result {
		private Result() {
		}
	}
}
