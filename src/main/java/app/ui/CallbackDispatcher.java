/*
 * One class serves many unrelated callbacks: listener, factory, database-function and
 * critical-section interfaces from the ad, consent, component and event-store libraries. Each
 * callback method casts target and extra to the types it needs. kind chooses the branch only
 * within execute, onComplete and create, and the other methods ignore it. An instance must
 * therefore be invoked only through the interface it was built for, or its casts throw
 * ClassCastException. The longest path is apply, which reads a batch of stored events from SQLite
 * and attaches their metadata rows.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Trace;
import android.view.View;

import com.fyber.fairbid.ads.Banner;
import com.fyber.fairbid.ads.banner.BannerOptions;
import com.fyber.fairbid.ads.banner.BannerView;
import com.fyber.fairbid.common.banner.BannerWrapper;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.h3_2;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.mediation.MediationManager;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.mediation.adapter.AdapterPool;
import com.fyber.fairbid.mediation.request.MediationRequest;
import com.fyber.fairbid.t5;
import com.fyber.fairbid.xa;
import com.google.android.gms.internal.consent_sdk.zza;
import com.google.android.gms.internal.consent_sdk.zzbi;
import com.google.android.gms.internal.consent_sdk.zzbk;
import com.google.android.gms.internal.consent_sdk.zzco;
import com.google.firebase.FirebaseCommonRegistrar;

import ads.ConsentManager;
import banners.BannerRequest;
import callbacks.ActivityCallback;
import components.Component;
import components.ComponentFactory;
import consent.ConsentInfoUpdateListener;
import levels.Priority;
import lifecycle.State;
import lifecycle.StateListener;
import mediation.MediationCallback;
import metrics.DropReason;
import platform.ValueProvider;
import shared.ComponentContainer;
import store.DatabaseFunction;
import store.EventStore;
import store.Metadata;
import store.PersistedEvent;
import store.StoreConfig;
import sync.CriticalSection;
import transport.EventBuilder;
import transport.EventContext;
import upload.Uploader;
import versions.VersionEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import net.branolia.fruitmergeorb.MainActivity;

public final class CallbackDispatcher
        implements ConsentInfoUpdateListener,
                ComponentFactory,
                t5,
                h3_2,
                BannerWrapper.OnSizeChangeListener,
                CriticalSection,
                DatabaseFunction,
                SettableFuture.Listener,
                StateListener {
    /**
     * Branch selector: execute splits on 5 against all other values, onComplete on 9 and 10
     * against all others, and create on 1 against all others.
     */
    public final int kind;
    /**
     * Receiver of the callback. Its type depends on which method and kind the instance is built
     * for.
     */
    public final Object target;
    /**
     * Second argument, cast per method: for example the id list, the drop-count map, a component
     * or a view.
     */
    public final Object extra;

    @Override
    public final Object execute() {
        switch (this.kind) {
            case 5:
                {
                    // Deletes the listed event rows. An empty id list skips the statement
                    // entirely, so no delete with an empty id list is ever compiled. The method
                    // returns null in both cases.
                    EventStore eventStore = ((Uploader) this.target).eventStore;
                    Iterable ids = (Iterable) this.extra;
                    if (ids.iterator().hasNext()) {
                        eventStore.getDatabase()
                                .compileStatement("DELETE FROM events WHERE _id in " + EventStore.toIdList(ids))
                                .execute();
                    }
                    return null;
                }
            default:
                Uploader uploader = (Uploader) this.target;
                // Each entry is recorded as dropped because of an invalid payload.
                for (Map.Entry<String, Integer> entry : ((HashMap<String, Integer>) this.extra)
                        .entrySet()) {
                    // Each map value is widened to a long count. For example, the map {a=3, b=1}
                    // makes two recordDroppedEvent calls, with counts 3 and 1 and keys a and b.
                    long count = entry.getValue().intValue();
                    DropReason reason = DropReason.INVALID_PAYLOD;
                    String key = entry.getKey();
                    uploader.healthStore.recordDroppedEvent(count, reason, key);
                }
                return null;
        }
    }

    @Override
    public void onSizeChange(int width, int height) {
        // Passes the new width and height, together with the stored banner view and child view, to
        // a static BannerView helper.
        BannerView.a((BannerView) this.target, (View) this.extra, width, height);
    }

    @Override
    public void onComplete(Object obj, Throwable th) {
        // Kinds 9 and 10 pass the future's result and error to static helpers of AdDisplay and
        // MediationManager, and every other kind goes to AdapterPool. The result is cast to the
        // type each helper takes, so a mismatched kind throws ClassCastException.
        switch (this.kind) {
            case 9:
                {
                    AdDisplay.a((ActivityProvider) this.target, (AdDisplay.a) this.extra, (Boolean) obj, th);
                    return;
                }
            case 10:
                {
                    MediationManager.a((MediationManager) this.target, (MediationCallback) this.extra, (xa) obj, th);
                    return;
                }
            default:
                {
                    AdapterPool.c((AdapterPool) this.target, (NetworkAdapter) this.extra, (Boolean) obj, th);
                    return;
                }
        }
    }

    @Override
    public void accept(Object obj) {
        // Unboxing a null value throws NullPointerException before Banner.a is reached.
        int value = (Integer) obj;
        Banner.a((BannerOptions) this.target, (Activity) this.extra, value);
    }

    /**
     * Passes one state change to two listeners, target first and extra second. If the first
     * listener throws, the second is never told.
     */
    @Override
    public void onStateChanged(State state) {
        ((StateListener) this.target).onStateChanged(state);
        ((StateListener) this.extra).onStateChanged(state);
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        // If the consent info already allows ad requests, the callback runs at once with a null
        // error. Otherwise a form is loaded through the consent library, with the same callback as
        // its result handler. Both paths end in InitCallback.onResult with kind 0.
        ConsentManager consentManager = (ConsentManager) this.target;
        InitCallback initCallback = new InitCallback((ActivityCallback) this.extra, 0);
        MainActivity mainActivity = (MainActivity) consentManager.activity;
        if (zza.zza(mainActivity).zzb().canRequestAds()) {
            initCallback.onResult(null);
        } else {
            zzbk formLoader = zza.zza(mainActivity).zzc();
            zzco.zza();
            formLoader.zzb(new zzbi(mainActivity, initCallback), initCallback::onResult);
        }
    }

    @Override
    public Object apply(Object obj) {
        // Builds one upload batch: events of the requested priority come first, capped at
        // maxBatchSize. Events of the other priorities are then added, in Priority.values() order,
        // until the cap is reached.
        SQLiteDatabase database = (SQLiteDatabase) obj;
        EventStore eventStore = (EventStore) this.target;
        StoreConfig config = eventStore.config;
        EventContext options = (EventContext) this.extra;
        ArrayList<PersistedEvent> events =
                eventStore.loadEvents(database, options, config.maxBatchSize);
        // Fill the remaining batch space with events of the other priorities.
        for (Priority priority : Priority.values()) {
            if (priority != options.priority) {
                int size = events.size();
                // Example: with maxBatchSize 50 and 30 events of the requested priority, 20 places
                // remain for the next priority. If it supplies 20, remaining becomes 0 and the
                // loop stops.
                int remaining = config.maxBatchSize - size;
                if (remaining <= 0) {
                    break;
                }
                events.addAll(eventStore.loadEvents(database, options.withPriority(priority), remaining));
            }
        }
        // Collects each event's name and value pairs from event_metadata, grouped by event id.
        HashMap<Long, Set<Metadata>> map = new HashMap<>();
        // The WHERE clause lists the batch ids separated by commas, so ids 4, 7 and 9 give
        // "event_id IN (4,7,9)".
        StringBuilder sb = new StringBuilder("event_id IN (");
        for (int i = 0; i < events.size(); i++) {
            sb.append(events.get(i).id);
            if (i < events.size() - 1) {
                sb.append(',');
            }
        }
        sb.append(')');
        Cursor cursor =
                database.query(
                        "event_metadata",
                        new String[] {"event_id", "name", "value"},
                        sb.toString(),
                        null,
                        null,
                        null,
                        null);
        try {
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                Set<Metadata> set = map.get(eventId);
                if (set == null) {
                    set = new HashSet<>();
                    map.put(eventId, set);
                }
                set.add(new Metadata(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            cursor.close();
        }
        // Events that have metadata are rebuilt with it added and replaced in place through the
        // list iterator, so the batch order is kept. Events with no metadata rows stay as loaded.
        ListIterator<PersistedEvent> listIterator = events.listIterator();
        while (listIterator.hasNext()) {
            PersistedEvent persistedEvent = listIterator.next();
            if (map.containsKey(persistedEvent.id)) {
                EventBuilder eventBuilder = persistedEvent.event.toBuilder();
                long eventId = persistedEvent.id;
                Iterator<Metadata> metadataIterator = map.get(eventId).iterator();
                while (metadataIterator.hasNext()) {
                    Metadata metadata = metadataIterator.next();
                    eventBuilder.addMetadata(metadata.name, metadata.value);
                }
                listIterator.set(
                        new PersistedEvent(eventId, persistedEvent.context, eventBuilder.build()));
            }
        }
        return events;
    }

    @Override
    public Object create(ComponentContainer container) {
        switch (this.kind) {
            case 1:
                {
                    // Kind 1 builds a VersionEntry named by target, whose value is the platform
                    // attribute picked by the provider's kind. An attribute that cannot be read
                    // becomes an empty string.
                    Context context = (Context) container.get(Context.class);
                    // Platform attribute selected by the provider's kind.
                    String value;
                    switch (((ValueProvider) this.extra).kind) {
                        case 22:
                            {
                                // Kind 22 reports the app's targetSdkVersion as text, or an empty
                                // string when there is no ApplicationInfo.
                                ApplicationInfo applicationInfo = context.getApplicationInfo();
                                value = applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
                                break;
                            }
                        case 23:
                            {
                                ApplicationInfo applicationInfo = context.getApplicationInfo();
                                // minSdkVersion is read only on API 24 (N) or later, where
                                // ApplicationInfo has that field. Earlier devices get an empty
                                // string.
                                value = applicationInfo != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                                        ? String.valueOf(applicationInfo.minSdkVersion) : "";
                                break;
                            }
                        case 24:
                            {
                                // Device features are checked in the order tv, watch, auto,
                                // embedded, and the first one present wins. Auto is checked only
                                // from API 23 and embedded only from API 26. No match gives an
                                // empty string.
                                int sdkInt = Build.VERSION.SDK_INT;
                                value = context.getPackageManager().hasSystemFeature("android.hardware.type.television")
                                        ? "tv"
                                        : context.getPackageManager().hasSystemFeature("android.hardware.type.watch")
                                        ? "watch"
                                        : sdkInt >= Build.VERSION_CODES.M && context.getPackageManager()
                                        .hasSystemFeature("android.hardware.type.automotive") ? "auto"
                                        : sdkInt >= Build.VERSION_CODES.O && context.getPackageManager()
                                        .hasSystemFeature("android.hardware.type.embedded") ? "embedded" : "";
                                break;
                            }
                        default:
                            {
                                // Any other provider kind reports the installer package of this
                                // app. A null installer name gives an empty string, and a non-null
                                // one goes through FirebaseCommonRegistrar.a.
                                String installerPackageName = context.getPackageManager()
                                        .getInstallerPackageName(context.getPackageName());
                                value = installerPackageName != null ? FirebaseCommonRegistrar.a(installerPackageName) : "";
                                break;
                            }
                    }
                    return new VersionEntry((String) this.target, value);
                }
            default:
                {
                    // Other kinds wrap the component's factory call in a trace section named by
                    // target. The finally block ends the section even when the factory throws, so
                    // begin and end stay paired on this thread.
                    String str = (String) this.target;
                    Component component = (Component) this.extra;
                    try {
                        Trace.beginSection(str);
                        return component.factory.create(container);
                    } finally {
                        Trace.endSection();
                    }
                }
        }
    }

    public CallbackDispatcher(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    /**
     * Passes the activity provider and mediation request, along with the stored banner view and
     * banner request, to a static BannerView helper.
     */
    @Override
    public void a(ActivityProvider activityProvider, MediationRequest mediationRequest) {
        BannerView.a((BannerView) this.target, (BannerRequest) this.extra, activityProvider, mediationRequest);
    }
}
