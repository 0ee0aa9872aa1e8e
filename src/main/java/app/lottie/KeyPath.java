package app.lottie;

import com.airbnb.lottie.model.KeyPathElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Class for determining whether a content node should be keyed against a particular KeyPath.
 */
public class KeyPath {
  public final List<String> keys;
  public KeyPathElement resolved;

  public KeyPath(String... keys) {
    this.keys = Arrays.asList(keys);
  }

  public KeyPath(KeyPath keyPath) {
    // The copy is a fresh ArrayList, so addKey can append to it. A list from the varargs
    // constructor is fixed-size and would throw on add.
    keys = new ArrayList<>(keyPath.keys);
    resolved = keyPath.resolved;
  }

  /**
   * Returns a copy of this KeyPath with {@code key} appended to its keys.
   */
  public KeyPath addKey(String key) {
    // The receiver is left unchanged, and the new key goes only on the copy.
    KeyPath newKeyPath = new KeyPath(this);
    newKeyPath.keys.add(key);
    return newKeyPath;
  }

  /** Does this key have a globstar at the end. */
  public final boolean endsWithGlobstar() {
    // Throws IndexOutOfBoundsException when keys is empty.
    return keys.get(keys.size() - 1).equals("**");
  }

  /** Does this key match the content at depth. */
  public boolean matches(String content, int depth) {
    // Content deeper than the key list never matches.
    if (depth >= keys.size()) {
      return false;
    }

    boolean isLastDepth = depth == keys.size() - 1;

    String key = keys.get(depth);
    boolean isGlobstar = key.equals("**");

    if (!isGlobstar) {
      boolean matches = key.equals(content) || key.equals("*");
      // A key matches at the last depth, or one before a trailing globstar. For example, keys [a,
      // b, **] match "b" at depth 1.
      return (isLastDepth || (depth == keys.size() - 2 && endsWithGlobstar())) && matches;
    } else {
      // The content equals the key after this globstar. For example, keys [**, b] match "b" at
      // depth 0, because the globstar matches zero levels.
      boolean isSkippingContentContainerNode = !isLastDepth && keys.get(depth + 1).equals(content);
      if (isSkippingContentContainerNode) {
        // This is a case where there are two depths which match the content.
        return depth == keys.size() - 2 || (depth == keys.size() - 3 && endsWithGlobstar());
      }
      if (isLastDepth) {
        return true;
      }
      // With two or more keys after a mid-path globstar, a single level cannot complete the match.
      if (depth + 1 < keys.size() - 1) {
        return false;
      }
      return keys.get(depth + 1).equals(content);
    }
  }

  /**
   * Does this key partially match the content at depth.
   * This is for content which can contain child content.
   */
  public boolean isPartialMatch(String content, int depth) {
    // Container content always matches.
    if ("__container".equals(content)) {
      return true;
    }

    if (depth >= keys.size()) {
      return false;
    }

    return keys.get(depth).equals(content)
        || keys.get(depth).equals("**")
        || keys.get(depth).equals("*");
  }

  /**
   * How many key depths to advance when the content matches at depth.
   */
  public int skipDepth(String content, int depth) {
    // By default, the __container content match will always propagate
    // so we should report a depth skip of 0
    if ("__container".equals(content)) {
      return 0;
    }
    // There is no bounds check here, so depth must be below keys.size().
    boolean isGlobstar = keys.get(depth).equals("**");
    if (!isGlobstar) {
      return 1;
    } else {
      boolean isAtDeepestDepth = depth == keys.size() - 1;
      if (isAtDeepestDepth) {
        return 0;
      }
      // For keys [**, b], content "b" at depth 0 returns 2, stepping past both the globstar and
      // "b".
      boolean nextContentMatches = keys.get(depth + 1).equals(content);
      if (nextContentMatches) {
        // We want to ignore this element, matching the next should be enough to propagate.
        return 2;
      } else {
        return 0;
      }
    }
  }

  /**
   * Should a match at depth propagate to child content: true unless depth is at or past the
   * last key and that key is not a globstar.
   */
  public boolean isTerminal(String content, int depth) {
    // Container content always propagates.
    if ("__container".equals(content)) {
      return true;
    }
    // Depth must be below keys.size(). Keys [a, b] at depth 1 give false, and keys [a, **] at
    // depth 1 give true.
    return !(depth >= keys.size() - 1 && !keys.get(depth).equals("**"));
  }

  /** Returns a copy of this KeyPath bound to the resolved content. */
  public KeyPath resolve(KeyPathElement layer) {
    KeyPath keyPath = new KeyPath(this);
    keyPath.resolved = layer;
    return keyPath;
  }

  @Override public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("KeyPath{");
    builder.append("keys=").append(keys);
    // Only whether resolved is set is printed, not the resolved content itself.
    builder.append(",resolved=").append(resolved != null);
    builder.append('}');
    return builder.toString();
  }
}
