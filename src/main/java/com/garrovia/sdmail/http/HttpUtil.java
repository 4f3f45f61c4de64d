/*
 * Sends form-encoded POST requests with Apache HttpClient and returns the trimmed UTF-8 body only
 * when the status is 200. Otherwise it returns null, including when there is no network or an
 * exception is thrown. Each call builds a new DefaultHttpClient with fixed timeouts. Cookies are
 * shared through the static cookieList. A call with getCookie true stores whatever cookies the
 * response set, both in memory and in storage under "cookie_name". A call with getCookie false
 * sends those cookies back, loading them from storage first if memory is empty. When the preferred
 * mobile APN is cmwap or uniwap, requests go through a fixed HTTP proxy.
 */
package com.garrovia.sdmail.http;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.garrovia.sdmail.activity.BaseActivity;
import com.garrovia.sdmail.cache.ObjectUtil;
import com.garrovia.sdmail.model.CookieBean;
import com.garrovia.sdmail.util.LogUtil;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.util.ToolsUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * @description HTTP post请求，带cookie的保存与设置
 */
public class HttpUtil {

	/**
	 * Values are in milliseconds: 30 s to connect and 60 s of socket inactivity.
	 */
	private static int timeoutConnection = 30000;
	private static int timeoutSocket = 60000;

	/**
	 * Shared by every call in the process, holding the cookies from the last response that set
	 * any.
	 */
	private static ArrayList<CookieBean> cookieList = new ArrayList<CookieBean>();

	/**
	 * Post请求(HttpClient)
	 * 
	 * @param url
	 *            url地址
	 * @return String
	 */
	public static String requestByPost(Context context, String url,
			ArrayList<NameValuePair> params) {
		// Defaults getCookie to true, so this overload saves response cookies and does not send
		// the stored ones.
		return requestByPost(context, url, params, true);
	}

	/**
	 * Post请求(HttpClient)
	 * 
	 * @param url
	 *            url地址
	 * @return String
	 */
	public static String requestByPost(Context context, String url,
			ArrayList<NameValuePair> params, boolean getCookie) {
		String result = null;

		if (!checkNet(context))
			return null;

		HttpPost request = new HttpPost(url);

		try {
			// The JSESSIONID header is added in both cookie modes whenever a session id is stored.
			if (!ToolsUtil.isEmpty(SharedUtil.getSessionId(context))) {
				request.setHeader("Cookie", "JSESSIONID="
						+ SharedUtil.getSessionId(context));
			}
			request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			LogUtil.i("TAG", "http post url:" + url);
			// Only parameter names are logged, as "&a&b"; values are left out.
			LogUtil.i("TAG", "http post params:" + getParamsString(params));
			HttpResponse response = request(context, request, getCookie);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils
						.toString(response.getEntity(), HTTP.UTF_8).trim();
				LogUtil.i("TAG", "http result:" + result);
			}
		} catch (Exception ex) {
			try {
				// Only IOExceptions are passed to the activity, and only when the context is a
				// BaseActivity; an exception from that handler is caught so the method still
				// returns null.
				if (ex instanceof IOException && context instanceof BaseActivity) {
					((BaseActivity) context).onException(ex);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * 设置cookie，发httpclient请求
	 * 
	 * @param request
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	private static HttpResponse request(Context context,
			HttpRequestBase request, boolean getCookie)
			throws ClientProtocolException, IOException {
		HttpResponse response = null;
		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		// Each new client starts with an empty cookie store, so the only cookies sent are the ones
		// copied in below.
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

		// /////////////设置cookie//////////begin////
		if (getCookie == false) {
			try {
				// The list is read from storage only when it is empty in memory, so after the
				// first load the in-memory copy is what gets sent.
				if (cookieList == null || cookieList.size() == 0) {
					// 如果当前没有cookie，去本地读
					Object obj = ObjectUtil.readObject(context, "cookie_name");
					if (obj != null) {
						cookieList = (ArrayList<CookieBean>) obj;
					}
				}

				if (cookieList != null) {
					String cookies = getCookieBeanString(cookieList);
					LogUtil.i("TAG", "-------cookies set:" + cookies);
					CookieStore store = httpClient.getCookieStore();

					for (int i = 0; i < cookieList.size(); i++) {
						CookieBean bean = cookieList.get(i);
						// Only name, value, domain and path are copied back, so attributes such as
						// expiry are not restored.
						BasicClientCookie c = new BasicClientCookie(
								bean.getName(), bean.getValue());
						c.setDomain(bean.getDomain());
						c.setPath(bean.getPath());
						store.addCookie(c);
					}
				} else {
					LogUtil.i("TAG", "-------cookies set:null");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// /////////////设置cookie///////////end

		if (isCMWAP(context)) {
			// Port 80 with the default scheme; the same execute call is used on both branches, and
			// only the route parameter differs.
			HttpHost proxy = new HttpHost("10.0.0.172", 80, HttpHost.DEFAULT_SCHEME_NAME);
			httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			response = httpClient.execute(request);
		} else {
			response = httpClient.execute(request);
		}

		// 保存Cookie
		if (getCookie == true) {
			try {
				List<Cookie> cookies = httpClient.getCookieStore().getCookies();
				// A response that sets no cookies leaves the earlier list and file untouched.
				if (cookies != null && cookies.size() > 0) {
					if (cookieList != null) {
						// The list is replaced, not merged: if the store holds 2 cookies after
						// this request, cookieList ends up holding exactly those 2.
						cookieList.clear();
						cookieList = null;
					}
					cookieList = new ArrayList<CookieBean>();
					LogUtil.i("TAG", "========cookies get:" + getCookieString(cookies));
					ArrayList<CookieBean> tempList = new ArrayList<CookieBean>();
					for (int i = 0; i < cookies.size(); i++) {
						Cookie c = cookies.get(i);
						CookieBean bean = new CookieBean();
						bean.setName(c.getName());
						bean.setValue(c.getValue());
						bean.setDomain(c.getDomain());
						bean.setPath(c.getPath());
						tempList.add(bean);
						cookieList.add(bean);
					}
					// The key matches the one read in the getCookie == false branch, which is how
					// a later process gets the cookies back.
					ObjectUtil.writeObject(context, "cookie_name", tempList);
				} else {
					LogUtil.i("TAG", "========cookies get: null");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * 拼接参数名（用于日志，不含参数值）
	 * 
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	private static String getParamsString(ArrayList<NameValuePair> params) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < params.size(); i++) {
			NameValuePair pair = params.get(i);
			result.append("&");
			result.append(pair.getName());
		}
		return result.toString();
	}

	/**
	 * 拼接cookie信息（用于日志，不含cookie值）
	 * 
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	private static String getCookieString(List<Cookie> params) {
		// Builds a log line of names, domains and paths only, with no separator between cookies.
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < params.size(); i++) {
			Cookie pair = params.get(i);
			result.append("name=");
			result.append(pair.getName());
			result.append("&demain=");
			result.append(pair.getDomain());
			result.append("&path=");
			result.append(pair.getPath());
		}
		return result.toString();
	}

	/**
	 * 拼接cookie信息（用于日志，不含cookie值）
	 * 
	 * @return
	 */
	private static String getCookieBeanString(ArrayList<CookieBean> params) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < params.size(); i++) {
			CookieBean pair = params.get(i);
			result.append("name=");
			result.append(pair.getName());
			result.append("&demain=");
			result.append(pair.getDomain());
			result.append("&path=");
			result.append(pair.getPath());
		}
		return result.toString();
	}

	// ////////////////以下是工具方法////////////////////
	private static boolean isCMWAP(Context context) {
		boolean isCMWAP = false;
		try {
			ConnectivityManager con = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = con.getActiveNetworkInfo();
			// Wi-Fi returns false at once, so the proxy is used only on mobile data.
			if (networkInfo != null
					&& "WIFI".equals(networkInfo.getTypeName()
							.toUpperCase()))
				return false;
			Cursor cursor = null;
			/** 首选APN */
			final Uri PREFERRED_APN_URI = Uri
					.parse("content://telephony/carriers/preferapn");
			try {
				// A null cursor, or a failed query, ends in the catch and yields false.
				cursor = context.getContentResolver().query(PREFERRED_APN_URI,
						new String[] { "apn" }, null, null, null);
				cursor.moveToFirst();
				if (cursor.isAfterLast())
					return false;
				else {
					// The match is exact and case-sensitive, so only the lowercase APN names
					// "cmwap" and "uniwap" turn on the proxy.
					if ("cmwap".equals(cursor.getString(0))
							|| "uniwap".equals(cursor.getString(0)))
						isCMWAP = true;
					else
						isCMWAP = false;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				isCMWAP = false;
			} finally {
				try {
					if (cursor != null)
						cursor.close();
				} catch (Exception ex) {
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return isCMWAP;
	}

	public static boolean checkNet(Context context) {
		boolean isOk = false;
		try {
			ConnectivityManager con = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkinfo = con.getActiveNetworkInfo();
			// True only when an active network exists and reports itself available; any exception
			// also yields false.
			if (networkinfo == null || !networkinfo.isAvailable()) {
				isOk = false;
			} else {
				isOk = true;
			}
		} catch (Exception ex) {
		}
		return isOk;
	}
}
