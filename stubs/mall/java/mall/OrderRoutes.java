// Part of the mall stand-in server (see MallServer).
package mall;

public class OrderRoutes {
    static void register(MallServer s) {
        // The order area adds its endpoints here: orders, checkout, refunds and the pay gateway pages.
    }
}
