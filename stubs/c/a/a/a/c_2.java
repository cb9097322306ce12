// Stand-in for the Play billing library's client (obfuscated c.a.a.a): the abstract client.
package c.a.a.a;

public abstract class c_2 {
    /** The client is connected to the store service. */
    public abstract boolean b();

    /** Ends the connection. */
    public abstract void a();
}
