/*
 * Keeps an AnalyticsClient alongside a shared instance slot and a session timeout.
 */
package app.analytics;

import java.util.concurrent.TimeUnit;

public class SessionTracker {

	// Five minutes, in milliseconds
	public static final long sessionTimeoutMillis = TimeUnit.MINUTES.toMillis(5);

	/**
	 * Volatile, so a write here is seen by other threads.
	 */
	public static volatile SessionTracker instance;

	public final AnalyticsClient client;

	public SessionTracker(AnalyticsClient client) {
		this.client = client;
	}
}
