// Stand-in for the Umeng update SDK (not served by any registry): the update description handed
// to UmengUpdateListener. The stand-in has no update server, so it carries nothing.
package com.umeng.update;

public class UpdateResponse {
}
