// Part of the mall stand-in server (see MallServer).
package mall;

public class AccountRoutes {
    static void register(MallServer s) {
        // The account area adds its endpoints here: the account, addresses, favourites, coupons and password recovery.
    }
}
