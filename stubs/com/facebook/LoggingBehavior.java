// Stand-in for the Facebook SDK login, Graph and share (com.facebook): no Facebook account or app here, so login and sharing end as cancelled.
package com.facebook;

public enum LoggingBehavior {
	APP_EVENTS
}
