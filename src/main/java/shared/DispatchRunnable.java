/*
 * Runnable that carries an interstitial show onto the UI thread; run casts owner to
 * InterstitialShower, so any other owner throws ClassCastException.
 */
package shared;

import app.ui.InterstitialShower;

/**
 * Kind 6, handed on by InterstitialShower kind 0, runs on the UI thread and shows an interstitial
 * through InterstitialShower kind 1.
 */
public final class DispatchRunnable implements Runnable {
  public final int kind;
  public final Object owner;

  public DispatchRunnable(Object owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final void run() {
    new InterstitialShower(((InterstitialShower) this.owner).activity, 1).run();
  }
}
