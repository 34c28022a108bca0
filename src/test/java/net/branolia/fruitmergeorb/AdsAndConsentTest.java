/*
 * Robolectric tests of the consent and ad flow through the real MainActivity: start() runs create,
 * start and resume, while beforeConsent() returns an activity that is not yet created but has a
 * fresh consent manager. They check that Mobile Ads starts only after the consent info has arrived
 * and only once, what the privacy button reports before and after that, and which interstitial a
 * show spends depending on low memory.
 */
package net.branolia.fruitmergeorb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ads.ConsentManager;

import android.app.ActivityManager;
import android.content.Context;

import app.ui.ButtonClickListener;
import app.ui.InitCallback;

import callbacks.ActivityCallback;

import com.fyber.fairbid.ads.Interstitial;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsAndConsentTest {

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** An activity that Android has made but not yet created, so consent has not been asked for. */
    private static MainActivity beforeConsent() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        // Set by hand because onCreate, which normally sets it, has not run.
        FruitMergeOrbApp.consentManager = new ConsentManager(activity);
        return activity;
    }

    @Test
    public void consentAtStartInitialisesMobileAdsOnceAndOnlyAfterConsent() {
        // The static slot is reset, so an ad left by another test cannot pass the null check
        // below.
        MainActivity.interstitialAd = null;
        MainActivity waiting = beforeConsent();
        // InitCallback kind 0 with a null result before consent must neither initialise Mobile Ads
        // nor load an ad.
        new InitCallback(new ActivityCallback(waiting), 0).onResult(null);
        assertFalse(((FruitMergeOrbApp) waiting.getApplication()).adsInitialized.get());
        assertNull(MainActivity.interstitialAd);

        // A full start completes consent, which sets the flag and loads the first interstitial.
        MainActivity activity = start();
        assertTrue(activity.app.adsInitialized.get());
        InterstitialAd loaded = MainActivity.interstitialAd;
        assertNotNull(loaded);
        // A second activity leaves the loaded ad in place, so initialisation and the first load
        // happen once per application.
        start();
        assertSame(loaded, MainActivity.interstitialAd);
    }

    @Test
    public void privacyOptionsToastTheirErrorAndNothingOnSuccess() {
        // Kind 3 is the privacy action; before consent it toasts its error text.
        new ButtonClickListener(beforeConsent(), 3).onClick(null);
        assertEquals("Privacy options are not available yet", ShadowToast.getTextOfLatestToast());

        // After consent the click adds no toast: the count stays at the one shown above.
        start().findViewById(R.id.privacy_button).performClick();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void interstitialShowsTheGoogleAdFirstAndOnlyTheMediatedOneInLowMemory() {
        MainActivity activity = start();
        InterstitialAd first = MainActivity.interstitialAd;
        // Outside low memory the Google ad is shown and replaced by a fresh load, while the
        // mediated ad stays available.
        activity.showInterstitialAd();
        assertNotNull(MainActivity.interstitialAd);
        assertNotSame(first, MainActivity.interstitialAd);
        assertTrue(Interstitial.isAvailable(activity.interstitialAdId));

        ActivityManager activityManager =
                (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // Changed before start(), so the new activity reads true from isLowRamDevice in onCreate.
        shadowOf(activityManager).setIsLowRamDevice(true);
        MainActivity low = start();
        InterstitialAd loaded = MainActivity.interstitialAd;
        // Now the Google ad is left untouched, and the mediated ad is the one spent.
        low.showInterstitialAd();
        assertSame(loaded, MainActivity.interstitialAd);
        assertFalse(Interstitial.isAvailable(low.interstitialAdId));
    }
}
