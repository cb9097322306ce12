// Stand-in for the Play billing library's connection-state listener: told the setup or disconnect result.
package c.a.a.a;

public interface StateListener {
    void a(g result);
}
