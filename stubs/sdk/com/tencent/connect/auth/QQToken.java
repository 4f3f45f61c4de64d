// Stand-in for the Tencent open SDK (not served by any registry): the token, holding the app id.
package com.tencent.connect.auth;

public class QQToken {

	private String appId;

	public QQToken(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}
}
