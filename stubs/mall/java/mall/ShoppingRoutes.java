// Part of the mall stand-in server (see MallServer).
package mall;

public class ShoppingRoutes {
    static void register(MallServer s) {
        // The shopping area adds its endpoints here: browsing, search, store pages, group buys and the cart.
    }
}
