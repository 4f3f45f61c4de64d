// Part of the mall stand-in server (see MallServer).
package mall;

public class SocialRoutes {
    static void register(MallServer s) {
        // The social area adds its endpoints here: friends, circles, asks and offers, and messages.
    }
}
