// Stand-in for a FairBid mediation SDK internal callback (not served here; no network).
package com.fyber.fairbid;

public interface t5 {
  void accept(Object obj);
}
