/*
 * Mutable holder pairing one key string with one value string.
 */
package app.analytics;

public class StringPair {
	public String key;
	public String value;
}
