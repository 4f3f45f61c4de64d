// Part of the mall stand-in server (see MallServer): the reply envelope every endpoint carries.
package mall;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {
    private Reply() {
    }

    /** {"query":{"runNumber":1,"reson":""}}; routes put their other keys into it. */
    public static Map<String, Object> ok() {
        return make(1, "");
    }

    /** {"query":{"runNumber":0,"reson":reson}}. */
    public static Map<String, Object> fail(String reson) {
        return make(0, reson);
    }

    private static Map<String, Object> make(int runNumber, String reson) {
        Map<String, Object> q = new LinkedHashMap<>();
        q.put("runNumber", runNumber);
        q.put("reson", reson);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("query", q);
        return m;
    }
}
