/*
 * Callback that receives an InsertResult together with an Exception.
 */
package app.analytics;

public interface InsertCallback {
	void onComplete(InsertResult result, Exception e);
}
