// Stand-in for the Play billing library's store service connection: tracks the client's state.
package c.a.a.a;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Sets client state 2 or 0, then reports x.k or x.l.
 */
public class w implements ServiceConnection {
    private final d_2 client;
    private final StateListener listener;

    public w(d_2 client, StateListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        client.a = 2;
        listener.a(x.k);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.a = 0;
        listener.a(x.l);
    }
}
