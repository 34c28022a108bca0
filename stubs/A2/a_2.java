// Stand-in for an AlertDialog builder from a bundled support library (not served here): builds a plain android.app.AlertDialog.
package A2;

import android.app.AlertDialog;
import android.content.Context;

import g.e_2;

public class a_2 {
  public final Object b = new e_2();

  public a_2(Context context) {
    ((e_2) b).a = context;
  }

  public AlertDialog a() {
    e_2 p = (e_2) b;
    return new AlertDialog.Builder(p.a)
        .setTitle(p.d)
        .setMessage(p.f)
        .setPositiveButton(p.g, p.h)
        .setNegativeButton(p.i, null)
        .create();
  }
}
