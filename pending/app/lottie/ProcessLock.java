/*
 * One holder whose kind picks how the untyped first and second fields are read. acquire opens a
 * file in the app's files directory, takes an exclusive lock, and wraps the channel and lock as
 * kind 3, which release undoes. The kind 1 constructor seeds the state that addOperation fills.
 * Kind 0 gives pair-style equality, hashing and text. get and onDone cast the two fields to
 * provider or service types and delegate to them.
 */
package app.lottie;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.HashSet;
import java.util.Set;

import app.components.ComponentHolder;
import app.components.ComponentSettings;
import app.components.ContextProvider;
import app.functions.ValuePair;
import app.messaging.IntentWorkService;
import app.providers.InstanceProvider;
import app.tasks.AsyncOperation;
import app.tasks.CompletionHandler;
import app.text.TextChecks;

import org.json.JSONException;
import org.json.JSONObject;

// Shared holder whose behaviour depends on kind: 0 is a pair, 1 builds Identify
// property operations, 3 is a cross-process file lock.
public class ProcessLock implements InstanceProvider, CompletionHandler {
  public final int kind;
  public Object first;
  public Object second;

  public ProcessLock(Object first, Object second, int kind) {
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  public ProcessLock(int kind) {
    this.kind = kind;
    if (kind != 1) {
      return;
    }
    // Only kind 1 gets a JSON object of operations and a set of properties already used; every
    // other kind leaves both fields null here.
    first = new JSONObject();
    second = new HashSet<>();
  }

  public static ProcessLock acquire(Context context, String fileName) {
    FileChannel channel = null;
    FileLock lock = null;

    try {
      channel = new RandomAccessFile(new File(context.getFilesDir(), fileName), "rw").getChannel();
      // FileChannel.lock() blocks until no other program holds a lock on the file, so the caller
      // waits here instead of failing.
      lock = channel.lock();

      return new ProcessLock(channel, lock, 3);
    } catch (IOException | Error | OverlappingFileLockException e) {
      // OverlappingFileLockException arises when this same process already holds a lock on the
      // file; every caught failure is logged and falls through to the cleanup below.
      Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
    }

    if (lock != null) {
      try {
        lock.release();
      } catch (IOException ignored) {
      }
    }

    if (channel != null) {
      try {
        channel.close();
      } catch (IOException ignored) {
      }
    }

    // Null tells the caller that no lock was obtained and nothing needs releasing.
    return null;
  }

  /**
   * Meant only for kind 1. Example: ("$set","name","Ann") makes first {"$set":{"name":"Ann"}} and
   * second {name}; a later ("$add","name",1) is dropped because name is already used.
   */
  public void addOperation(String operation, String property, Object value) {
    if (TextChecks.isNullOrEmpty(property)) {
      Log.w("com.amplitude.api.Identify",
          String.format("Attempting to perform operation %s with a null or empty string property, ignoring",
              operation));
      return;
    }
    if (value == null) {
      Log.w("com.amplitude.api.Identify",
          String.format("Attempting to perform operation %s with null value for property %s, ignoring", operation, property));
      return;
    }
    // Once a $clearAll operation is recorded, every later operation is refused.
    if (((JSONObject) first).has("$clearAll")) {
      Log.w("com.amplitude.api.Identify",
          String.format("This Identify already contains a $clearAll operation, ignoring operation %s", operation));
      return;
    }
    if (((Set) second).contains(property)) {
      Log.w("com.amplitude.api.Identify",
          String.format("Already used property %s in previous operation, ignoring operation %s", property, operation));
      return;
    }
    try {
      if (!((JSONObject) first).has(operation)) {
        ((JSONObject) first).put(operation, new JSONObject());
      }
      ((JSONObject) first).getJSONObject(operation).put(property, value);
      ((Set) second).add(property);
    } catch (JSONException e) {
      Log.e("com.amplitude.api.Identify", e.toString());
    }
  }

  /**
   * Meant for the kind 3 holder from acquire: it frees the lock first, then closes its channel.
   */
  public void release() {
    try {
      ((FileLock) second).release();
      ((FileChannel) first).close();
    } catch (IOException e) {
      Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
    }
  }

  @Override
  public boolean equals(Object o) {
    // Kind 0 equals a ValuePair or another kind 0 holder whose first and second are both equal,
    // with nulls matching nulls. Other kinds use identity.
    switch (kind) {
      case 0: {
        boolean holder = o instanceof ProcessLock && ((ProcessLock) o).kind == 0;
        if (holder || o instanceof ValuePair) {
          Object otherFirst = holder ? ((ProcessLock) o).first : ((ValuePair) o).first;
          if (otherFirst == first || (otherFirst != null && otherFirst.equals(first))) {
            Object otherSecond = holder ? ((ProcessLock) o).second : ((ValuePair) o).second;
            if (otherSecond == second || (otherSecond != null && otherSecond.equals(second))) {
              return true;
            }
          }
        }
        return false;
      }
      default:
        return super.equals(o);
    }
  }

  @Override
  public int hashCode() {
    switch (kind) {
      case 0: {
        // XOR of the two hashes, with 0 for null; hashes 5 and 3 give 6, so equal kind 0 holders
        // hash alike.
        int hash = first == null ? 0 : first.hashCode();
        return hash ^ (second != null ? second.hashCode() : 0);
      }
      default:
        return super.hashCode();
    }
  }

  @Override
  public String toString() {
    switch (kind) {
      case 0:
        return "Pair{" + first + " " + second + "}";
      default:
        return super.toString();
    }
  }

  /**
   * Builds a new ComponentHolder on each call from the context provider in first and the settings
   * provider in second.
   */
  @Override
  public Object get() {
    Context context = ((ContextProvider) first).get();
    Object settings = ((InstanceProvider) second).get();
    return new ComponentHolder(context, (ComponentSettings) settings);
  }

  /**
   * Passes the stored Intent and the finished operation to the service held in first.
   */
  @Override
  public void onDone(AsyncOperation operation) {
    ((IntentWorkService) first)._lambda$onStartCommand$1$EnhancedIntentService((Intent) second, operation);
  }
}
