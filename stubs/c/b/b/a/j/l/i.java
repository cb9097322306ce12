// Stand-in for the billing library's logger (obfuscated c.b.b.a.j.l.i), writing to android.util.Log.
package c.b.b.a.j.l;

import android.util.Log;

public class i {
    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void b(String tag, String msg) {
        Log.w(tag, msg);
    }
}
