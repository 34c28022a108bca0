// Stand-in for the embedded event store (no registry serves it): events, metadata, drops in SQLite.
package store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

import metrics.DropReason;
import transport.Event;
import transport.EventContext;

public class EventStore {
  public final StoreConfig config;
  private final SQLiteOpenHelper helper;

  public EventStore(Context context, StoreConfig config) {
    this.config = config;
    this.helper = new SQLiteOpenHelper(context, "events.db", null, 1) {
      @Override
      public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, priority TEXT, payload TEXT)");
        db.execSQL("CREATE TABLE event_metadata (event_id INTEGER, name TEXT, value TEXT)");
        db.execSQL("CREATE TABLE dropped_events (event_key TEXT, reason TEXT, count INTEGER,"
            + " PRIMARY KEY (event_key, reason))");
      }

      @Override
      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
    };
  }

  public SQLiteDatabase getDatabase() {
    return helper.getWritableDatabase();
  }

  /** Events of the context's priority, oldest first, at most limit. */
  public ArrayList<PersistedEvent> loadEvents(SQLiteDatabase db, EventContext context, int limit) {
    ArrayList<PersistedEvent> events = new ArrayList<>();
    try (Cursor cursor = db.query("events", new String[] {"_id", "payload"}, "priority = ?",
        new String[] {context.priority.name()}, null, null, "_id", String.valueOf(limit))) {
      while (cursor.moveToNext()) {
        Event event = new Event(cursor.getString(1), new HashMap<>());
        events.add(new PersistedEvent(cursor.getLong(0), context, event));
      }
    }
    return events;
  }

  public void recordDroppedEvent(long count, DropReason reason, String key) {
    SQLiteDatabase db = getDatabase();
    db.execSQL("INSERT OR IGNORE INTO dropped_events VALUES (?, ?, 0)",
        new Object[] {key, reason.name()});
    db.execSQL("UPDATE dropped_events SET count = count + ? WHERE event_key = ? AND reason = ?",
        new Object[] {count, key, reason.name()});
  }

  /** "(1,2,3)" for the ids 1, 2, 3. */
  public static String toIdList(Iterable<?> ids) {
    StringBuilder sb = new StringBuilder("(");
    for (Object id : ids) {
      sb.append(sb.length() > 1 ? "," : "").append(id);
    }
    return sb.append(')').toString();
  }
}
