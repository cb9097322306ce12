// Stand-in for the Play billing library's product-details listener.
package c.a.a.a;

import java.util.List;

public interface DetailsListener {
    void a(g result, List<?> details);
}
