/*
 * Bundles two objects into one callback whose roles depend on which interface method runs: an
 * event store and a context for a database check, two dispatcher listeners for fan-out, or
 * arguments handed on to static helpers. Each method casts first and second to the types it needs,
 * so an instance only works through the method that matches the objects it was built with.
 */
package app.callbacks;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;

import bo.app.l1_2;

import com.adyen.checkout.components.ui.view.AdyenTextInputEditText;
import com.adyen.checkout.mbway.MBWayView;
import com.facebook.GraphRequest;
import com.google.android.material.textfield.TextInputLayout;

import dispatch.Dispatcher;
import dispatch.Event;

import eventstore.EventStore;

import java.util.List;

import transport.EventContext;

public final class PairedCallback implements tasks.SuccessListener, AdyenTextInputEditText.Listener, GraphRequest.d_2, eventstore.EventStore.Operation, dispatch.Dispatcher.Listener {
  public final Object first;
  public final Object second;

  public PairedCallback(Object obj, Object obj2) {
    this.first = obj;
    this.second = obj2;
  }

  @Override
  public Object apply(Object obj) {
    EventStore store = (EventStore) this.first;
    EventContext context = (EventContext) this.second;
    SQLiteDatabase database = (SQLiteDatabase) obj;
    Long contextId = store.findContextId(database, context);
    // A context with no stored id returns false without querying; otherwise the LIMIT 1 query with
    // HAS_NEXT gives true if any event row references that id.
    return contextId == null ? Boolean.FALSE
        : (Boolean) EventStore.useCursor(store.getDatabase()
        .rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()}), CursorJsonParser.HAS_NEXT);
  }

  @Override
  public void onEvent(Event event) {
    Dispatcher.Listener firstListener = (Dispatcher.Listener) this.first;
    Dispatcher.Listener secondListener = (Dispatcher.Listener) this.second;
    // Listeners run first then second; if the first throws, the second never sees the event.
    firstListener.onEvent(event);
    secondListener.onEvent(event);
  }

  @Override
  public void onSuccess(Object obj) {
    l1_2.a((Context) this.first, (List) this.second, (Void) obj);
  }

  @Override
  public void onTextChanged(Editable editable) {
    MBWayView.a((MBWayView) this.first, (TextInputLayout) this.second, editable);
  }
}
