/*
 * Looks up a string by key and takes from the caller the default value to return when the key
 * cannot be resolved.
 */
package app.flags;

public interface StringLookup {
  String lookup(String key, String defaultValue);
}
