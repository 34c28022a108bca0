// Stand-in for the FairBid mediation SDK's SettableFuture (not served here; no network): only its listener.
package com.fyber.fairbid.common.concurrency;

public interface SettableFuture {
  interface Listener {
    void onComplete(Object result, Throwable error);
  }
}
