/*
 * Forwards lifecycle events to an AppLifecycleListener, calling its onMoveToForeground on each
 * ON_START. When a MethodCallsLogger is present, the call is made only if the logger approves it,
 * so the method runs at most once per dispatch.
 */
package com.app.tgtg;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppLifecycleListener_LifecycleAdapter implements GeneratedAdapter {
  public final AppLifecycleListener listener;

  public AppLifecycleListener_LifecycleAdapter(AppLifecycleListener listener) {
    this.listener = listener;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
      boolean callMethodsWithArguments, MethodCallsLogger allCallMethods) {
    boolean hasLogger = allCallMethods != null;
    // No listener method takes arguments, so the pass that asks for argument-taking methods has
    // nothing to do.
    if (callMethodsWithArguments) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      if (hasLogger) {
        // bit 0x1 marks that onMoveToForeground was already called; approveCall sets it
        boolean call_onMoveToForeground = !allCallMethods.approveCall("onMoveToForeground", 0x1);
        if (!call_onMoveToForeground) {
          listener.onMoveToForeground();
        }
      } else {
        listener.onMoveToForeground();
      }
    }
  }
}
