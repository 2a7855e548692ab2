// Stand-in for the host platform's product helper: which product the host is. The host example
// is the M2M product, whose devices have offerings.
package net.syralia.dp.apisrvint;

public class ProductHelper {

    public static boolean isM2M() {
        return true;
    }
}
