/*
 * Provides stateless callbacks for several interfaces; the three shared instances hold no fields,
 * so each behaves the same whichever method is called on it.
 */
package app.callbacks;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.JsonReader;

import bo.app.l1_2;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

import tasks.PendingTask;
import tasks.TaskResults;

public final class SharedCallbacks implements tasks.FailureListener, eventstore.EventStore.Operation, platform.VersionInfo.Extractor, json.ReportJson.Parser, tasks.SuccessChain {
  public static final SharedCallbacks DB_TIMEOUT = new SharedCallbacks();
  public static final SharedCallbacks TARGET_SDK = new SharedCallbacks();
  public static final SharedCallbacks JSON_READER = new SharedCallbacks();

  @Override
  public Object apply(Object obj) {
    Throwable throwable = (Throwable) obj;
    // Never returns normally: the throwable passed in becomes the cause of a
    // SynchronizationException.
    throw new SynchronizationException("Timed out while trying to open db.", throwable);
  }

  @Override
  public String extract(Object obj) {
    ApplicationInfo applicationInfo = ((Context) obj).getApplicationInfo();
    // Yields the target SDK version as decimal text, for example "33", or an empty string when the
    // context has no application info.
    return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
  }

  @Override
  public PendingTask chainResult(Object obj) {
    // Completes at once with a null result, whatever the previous step produced.
    return TaskResults.completed(null);
  }

  @Override
  public Object parse(JsonReader jsonReader) {
    return json.ReportJson.parseObject(jsonReader);
  }

  @Override
  public void onFailure(Exception exc) {
    l1_2.a(exc);
  }
}
