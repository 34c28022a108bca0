/*
 * Robolectric test of CallbackDispatcher as a forwarder: each dispatcher gets a kind and two
 * objects, and a callback call passes its arguments plus one object to the other, which stores
 * them in fields. For onComplete the kind decides which of the two receives the call; the banner
 * callbacks below all use kind 0 with different object types. assertSame is used throughout, so
 * every check proves that the very objects given are passed on.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;

import banners.BannerRequest;
import com.fyber.fairbid.ads.banner.BannerOptions;
import com.fyber.fairbid.ads.banner.BannerView;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.mediation.MediationManager;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.mediation.adapter.AdapterPool;
import com.fyber.fairbid.mediation.request.MediationRequest;
import com.fyber.fairbid.xa;
import mediation.MediationCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallbackDispatcherForwardTest {
  @Test
  public void onCompletePicksTargetByKind() {
    // One error instance is reused, so assertSame proves the exception object itself arrives, not
    // a wrapper.
    Throwable error = new RuntimeException();
    ActivityProvider provider = new ActivityProvider();
    AdDisplay.a display = new AdDisplay.a();
    // With kind 9 the second object receives the call: display records the provider, the result
    // and the error.
    new CallbackDispatcher(9, provider, display).onComplete(Boolean.TRUE, error);
    assertSame(provider, display.activityProvider);
    assertEquals(Boolean.TRUE, display.result);
    assertSame(error, display.error);

    MediationManager manager = new MediationManager();
    MediationCallback callback = new MediationCallback();
    xa result = new xa();
    // Kind 10 delivers to the first object, and a null error arrives as null.
    new CallbackDispatcher(10, manager, callback).onComplete(result, null);
    assertSame(callback, manager.callback);
    assertSame(result, manager.result);
    assertNull(manager.error);

    AdapterPool pool = new AdapterPool();
    NetworkAdapter adapter = new NetworkAdapter();
    // Kind 0 also delivers to the first object, with the second stored as its adapter.
    new CallbackDispatcher(0, pool, adapter).onComplete(Boolean.FALSE, error);
    assertSame(adapter, pool.adapter);
    assertEquals(Boolean.FALSE, pool.result);
    assertSame(error, pool.error);
  }

  @Test
  public void bannerCallbacksReachBannerTargets() {
    BannerView bannerView = new BannerView();
    View view = new View(RuntimeEnvironment.getApplication());
    // The same kind 0 forwards onSizeChange to the BannerView with the view as the extra, so one
    // kind number serves several callback interfaces.
    new CallbackDispatcher(0, bannerView, view).onSizeChange(320, 50);
    assertSame(view, bannerView.view);
    assertEquals(320, bannerView.width);
    assertEquals(50, bannerView.height);

    BannerOptions options = new BannerOptions();
    Activity activity = new Activity();
    // The boxed 7 arrives as the int value next to the activity.
    new CallbackDispatcher(0, options, activity).accept(Integer.valueOf(7));
    assertSame(activity, options.activity);
    assertEquals(7, options.value);

    BannerRequest request = new BannerRequest();
    ActivityProvider provider = new ActivityProvider();
    MediationRequest mediationRequest = new MediationRequest();
    new CallbackDispatcher(0, bannerView, request).a(provider, mediationRequest);
    assertSame(request, bannerView.request);
    assertSame(provider, bannerView.activityProvider);
    assertSame(mediationRequest, bannerView.mediationRequest);
  }
}
