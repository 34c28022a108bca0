// Stand-in for the AlertDialog builder's params from a bundled support library (not served here).
package g;

import android.content.Context;
import android.content.DialogInterface;

public class e_2 {
  public Context a;
  public CharSequence d;
  public CharSequence f;
  public CharSequence g;
  public DialogInterface.OnClickListener h;
  public CharSequence i;
}
