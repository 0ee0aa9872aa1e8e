/*
 * Reads stored data back in two forms: apply walks a database cursor, either turning each row into
 * an event context or only checking whether a row exists, and parse turns a JSON object with
 * Base64 contents into a file payload. The four shared instances differ only in kind, which only
 * apply consults, so parse and onFailure behave the same on every instance.
 */
package app.callbacks;

import android.database.Cursor;
import android.util.Base64;
import android.util.JsonReader;

import bo.app.l1_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import payload.FilePayload;

import priority.Priorities;

import strings.StringConcat;

import transport.EventContext;
import transport.EventContextImpl;

/* Shared cursor and JSON callback; kind selects what apply does with a cursor. */
public final class CursorJsonParser implements tasks.FailureListener, eventstore.EventStore.Operation, json.ReportJson.Parser {
  public static final CursorJsonParser FILE_READER = new CursorJsonParser(0);
  public static final CursorJsonParser READ_CONTEXTS = new CursorJsonParser(1);
  public static final CursorJsonParser HAS_NEXT = new CursorJsonParser(2);
  public static final CursorJsonParser ERROR_LOGGER = new CursorJsonParser(3);
  /**
   * Only 1 selects row-to-context conversion in apply; every other value, including 0 and 3, falls
   * through to the single moveToNext check.
   */
  public final int kind;

  public CursorJsonParser(int i) {
    this.kind = i;
  }

  @Override
  public Object apply(Object obj) {
    switch (this.kind) {
      case 1: {
        Cursor cursor = (Cursor) obj;
        ArrayList list = new ArrayList<>();
        // Each row holds name, priority and Base64 extras of one event context
        while (cursor.moveToNext()) {
          EventContext.Builder builder = EventContext.builder();
          // Column 0 is never read; columns 1 to 3 must hold name, numeric priority and optional
          // extras, in that order.
          builder.setName(cursor.getString(1));
          builder.setPriority(Priorities.fromValue(cursor.getInt(2)));
          String extras = cursor.getString(3);
          // A null extras column stays null rather than becoming an empty array; otherwise it is
          // decoded with the default Base64 flags.
          byte[] bytes = extras == null ? null : Base64.decode(extras, 0);
          // The cast assumes EventContext.builder returns the implementation builder, because
          // extras is set on its field directly; any other builder type throws ClassCastException.
          EventContextImpl.Builder implBuilder = (EventContextImpl.Builder) builder;
          implBuilder.extras = bytes;
          list.add(implBuilder.build());
        }
        return list;
      }
      default:
        // Advances once and reports whether a row was there, so a LIMIT 1 query gives true exactly
        // when at least one match exists.
        return ((Cursor) obj).moveToNext();
    }
  }

  @Override
  public Object parse(JsonReader jsonReader) throws IOException {
    jsonReader.beginObject();
    String filename = null;
    byte[] contents = null;
    while (jsonReader.hasNext()) {
      String name = jsonReader.nextName();
      if (!name.equals("filename")) {
        if (!name.equals("contents")) {
          jsonReader.skipValue();
          continue;
        }
        contents = Base64.decode(jsonReader.nextString(), 2);
        Objects.requireNonNull(contents, "Null contents");
        continue;
      }
      filename = jsonReader.nextString();
      Objects.requireNonNull(filename, "Null filename");
    }
    jsonReader.endObject();
    // Each missing property is appended with a leading space; with both absent the message reads
    // "Missing required properties: filename contents".
    String missing;
    if (filename == null) {
      missing = " filename";
    } else {
      missing = "";
    }
    if (contents == null) {
      missing = StringConcat.concat(missing, " contents");
    }
    if (!missing.isEmpty()) {
      throw new IllegalStateException(StringConcat.concat("Missing required properties:", missing));
    }
    return new FilePayload(filename, contents, null);
  }

  @Override
  public void onFailure(Exception exc) {
    l1_2.b(exc);
  }
}
