/*
 * Application object for process-wide ad state: the consent manager shared between activities and
 * a flag that lets Mobile Ads start only once per process.
 */
package net.branolia.fruitmergeorb;

import android.app.Application;

import ads.ConsentManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class FruitMergeOrbApp extends Application {

    // Set by MainActivity when it requests the consent info; read by the consent and privacy flows.
    public static ConsentManager consentManager;

    // Mobile Ads is initialized once per application.
    public final AtomicBoolean adsInitialized = new AtomicBoolean(false);
}
