// Stand-in for the Play billing library's client. There is no store service here: binding finds none,
// so the client never connects and nothing is ever bought through it.
package c.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class d_2 extends c_2 {
    /** Runs the client's queries off the UI thread. */
    public static class Worker {
        ExecutorService pool;

        /** Starts the worker (its thread starts with the first query). */
        public void c() {
            if (pool == null || pool.isShutdown()) {
                pool = Executors.newSingleThreadExecutor(r -> {
                    Thread t = new Thread(r, "billing");
                    t.setDaemon(true);
                    return t;
                });
            }
        }
    }

    /** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a;
    public String b = "stand-in-1";
    public final Worker d = new Worker();
    public final Context e;
    /** The listener the store reports purchases to. */
    public final PurchasesListener f;
    public w g;

    public d_2(boolean pendingPurchases, Context context, PurchasesListener listener) {
        e = context.getApplicationContext();
        f = listener;
    }

    @Override
    public boolean b() {
        return a == 2;
    }

    @Override
    public void a() {
        a = 3;
        if (d.pool != null) {
            d.pool.shutdownNow();
        }
        if (g != null) {
            try {
                e.unbindService(g);
            } catch (IllegalArgumentException ex) {
                c.b.b.a.j.l.i.b("BillingClient", "Service was not bound.");
            }
            g = null;
        }
    }

    public Handler c() {
        return new Handler(Looper.getMainLooper());
    }

    /** The result a call gets when it cannot reach the service now. */
    public g d() {
        return a == 0 || a == 3 ? x.l : x.c;
    }

    /** Runs task on the worker; onTimeout runs on handler when it is not done in time. Null: not started. */
    public Future<?> a(Callable<?> task, long timeoutMs, Runnable onTimeout, Handler handler) {
        if (d.pool == null || d.pool.isShutdown()) {
            return null;
        }
        Future<?> future = d.pool.submit(task);
        handler.postDelayed(() -> {
            if (!future.isDone()) {
                future.cancel(true);
                onTimeout.run();
            }
        }, timeoutMs);
        return future;
    }

    /** Opens the store's purchase screen for one product's details. */
    public g a(Activity activity, Object details) {
        if (!b()) {
            return x.l;
        }
        Intent intent = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
                .putExtra("details", String.valueOf(details));
        if (intent.resolveActivity(e.getPackageManager()) == null) {
            return x.c;
        }
        activity.startActivity(intent);
        return x.k;
    }
}
