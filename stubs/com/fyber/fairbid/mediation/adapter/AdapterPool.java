// Stand-in for the FairBid mediation SDK's AdapterPool (not served here; no network): c() keeps what it was handed.
package com.fyber.fairbid.mediation.adapter;

import com.fyber.fairbid.mediation.abstr.NetworkAdapter;

public class AdapterPool {
  public NetworkAdapter adapter;
  public Boolean result;
  public Throwable error;

  public static void c(AdapterPool pool, NetworkAdapter adapter, Boolean result, Throwable error) {
    pool.adapter = adapter;
    pool.result = result;
    pool.error = error;
  }
}
