/*
 * Each test builds real collaborators on the Robolectric SQLite database or a component container,
 * calls one CallbackDispatcher entry point and checks its effect: the batch returned by apply, row
 * deletes and dropped-event counts from execute, values or components from create, and fan-out
 * from onStateChanged.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import components.Component;
import levels.Priority;
import lifecycle.State;
import lifecycle.StateListener;
import platform.ValueProvider;
import shared.ComponentContainer;
import store.EventStore;
import store.PersistedEvent;
import store.StoreConfig;
import transport.EventContext;
import upload.Uploader;
import versions.VersionEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTrace;

/** CallbackDispatcher as the embedded event store, uploader and component runtime call it. */
@RunWith(RobolectricTestRunner.class)
public class CallbackDispatcherStoreTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void applyBuildsOneBatchRequestedPriorityFirstWithMetadata() {
    // The config value 5 caps the batch: seven rows are stored, but five come back.
    EventStore store = new EventStore(context, new StoreConfig(5));
    SQLiteDatabase db = store.getDatabase();
    // Rows get ids 1 to 7 in insertion order, so ids 3, 5 and 6 are VERY_LOW, ids 2, 4 and 7 are
    // HIGHEST, and id 1 is the only DEFAULT.
    String[] priorities =
        {"DEFAULT", "HIGHEST", "VERY_LOW", "HIGHEST", "VERY_LOW", "VERY_LOW", "HIGHEST"};
    for (int i = 0; i < priorities.length; i++) {
      db.execSQL("INSERT INTO events (priority, payload) VALUES (?, ?)",
          new Object[] {priorities[i], "p" + (i + 1)});
    }
    // Metadata rows are event id, key and value: event 5 gets two entries, event 2 one, and the
    // rest none, which shows as {}.
    Object[][] metadata = {{5, "m", "1"}, {5, "n", "2"}, {2, "x", "y"}};
    for (Object[] row : metadata) {
      db.execSQL("INSERT INTO event_metadata VALUES (?, ?, ?)", row);
    }

    // The context's priority is the one served first.
    EventContext request = new EventContext(Priority.VERY_LOW);
    Object batch = new CallbackDispatcher(0, store, request).apply(db);

    // VERY_LOW first, then DEFAULT (only one), then the oldest HIGHEST fills the last place.
    List<String> seen = new ArrayList<>();
    for (Object item : (List<?>) batch) {
      PersistedEvent e = (PersistedEvent) item;
      // Each line joins id, priority, payload and metadata, so one list comparison checks both
      // order and content.
      seen.add(e.id + " " + e.context.priority + " " + e.event.payload + " " + e.event.metadata);
    }
    assertEquals(List.of("3 VERY_LOW p3 {}", "5 VERY_LOW p5 {m=1, n=2}", "6 VERY_LOW p6 {}",
        "1 DEFAULT p1 {}", "2 HIGHEST p2 {x=y}"), seen);
  }

  @Test
  public void executeDeletesGivenRowsOrAddsUpDroppedCounts() {
    EventStore store = new EventStore(context, new StoreConfig(10));
    SQLiteDatabase db = store.getDatabase();
    for (String payload : new String[] {"p1", "p2", "p3"}) {
      db.execSQL("INSERT INTO events (priority, payload) VALUES (?, ?)",
          new Object[] {"DEFAULT", payload});
    }
    Uploader uploader = new Uploader(store, store);

    // Kind 5 deletes exactly the listed ids: 1 and 3 go and only row 2 is left.
    new CallbackDispatcher(5, uploader, List.of(1L, 3L)).execute();
    assertEquals(List.of("2"), column(db, "SELECT _id FROM events"));

    HashMap<String, Integer> counts = new HashMap<>(Map.of("a", 2, "b", 1));
    CallbackDispatcher record = new CallbackDispatcher(0, uploader, counts);
    // Running the same kind 0 dispatcher twice adds the counts again instead of replacing them: a
    // becomes 2 + 2 = 4 and b 1 + 1 = 2, both under the same reason.
    record.execute();
    record.execute();
    assertEquals(List.of("a INVALID_PAYLOD 4", "b INVALID_PAYLOD 2"), column(db, "SELECT"
        + " event_key || ' ' || reason || ' ' || count FROM dropped_events ORDER BY event_key"));
  }

  @Test
  public void createGivesVersionEntriesOrRunsComponentFactoryInTraceSection() {
    // The container hands out the application context for Context.class, which the value providers
    // read.
    ComponentContainer container = new ComponentContainer(Map.of(Context.class, context));
    // Target and min SDK come from src/main/AndroidManifest.xml.
    assertEquals("34", version(container, 22));
    assertEquals("24", version(container, 23));
    // Kind 24 is empty until the device reports the television feature, then tv.
    assertEquals("", version(container, 24));
    PackageManager packageManager = context.getPackageManager();
    shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_TELEVISION, true);
    assertEquals("tv", version(container, 24));
    // Kind 0 is empty while no installer is recorded; once one is set, its slash and both spaces
    // become underscores.
    assertEquals("", version(container, 0));
    packageManager.setInstallerPackageName(context.getPackageName(), "com.example/my store");
    assertEquals("com.example_my_store", version(container, 0));

    // The factory records the trace sections open while it runs and returns the container it gets.
    List<String> sections = new ArrayList<>();
    Component component = new Component(c -> {
      sections.addAll(ShadowTrace.getCurrentSections());
      return c;
    });
    // Kind 0 with a name and a component runs the factory inside a trace section of that name and
    // returns its result; the empty list checked next shows the section is closed afterwards.
    assertSame(container, new CallbackDispatcher(0, "component", component).create(container));
    assertEquals(List.of("component"), sections);
    assertTrue(ShadowTrace.getCurrentSections().isEmpty());
  }

  @Test
  public void onStateChangedReachesTargetThenExtraWithSameState() {
    List<Object> calls = new ArrayList<>();
    StateListener target = s -> calls.addAll(List.of("target", s));
    StateListener extra = s -> calls.addAll(List.of("extra", s));
    State state = new State();

    // Kind 0 calls the first listener and then the second with the same state object; the recorded
    // order shows target before extra.
    new CallbackDispatcher(0, target, extra).onStateChanged(state);

    assertEquals(List.of("target", state, "extra", state), calls);
  }

  /**
   * Kind 1 with a name and a ValueProvider creates a VersionEntry under that name; the helper
   * checks the name and returns the value, so each assertion above reads as kind to value.
   */
  private static String version(ComponentContainer container, int providerKind) {
    ValueProvider provider = new ValueProvider(providerKind);
    Object entry = new CallbackDispatcher(1, "lib", provider).create(container);
    assertEquals("lib", ((VersionEntry) entry).name);
    return ((VersionEntry) entry).value;
  }

  /**
   * Collects column 0 of every row as a string; try-with-resources closes the cursor before the
   * list is returned.
   */
  private static List<String> column(SQLiteDatabase db, String sql) {
    List<String> values = new ArrayList<>();
    try (Cursor cursor = db.rawQuery(sql, null)) {
      while (cursor.moveToNext()) {
        values.add(cursor.getString(0));
      }
    }
    return values;
  }
}
