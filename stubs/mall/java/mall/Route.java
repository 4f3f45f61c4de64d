// Part of the mall stand-in server (see MallServer): one endpoint or page.
package mall;

public interface Route {
    /** The reply: serialised with Gson as JSON (a String from a page route is sent as HTML). */
    Object handle(Req r) throws Exception;
}
