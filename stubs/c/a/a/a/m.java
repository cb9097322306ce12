// Stand-in for the Play billing library's query timeout: reports it to the details listener.
package c.a.a.a;

public class m implements Runnable {
    private final DetailsListener listener;

    public m(DetailsListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(new g(-3, "Timeout communicating with service."), null);
    }
}
