/*
 * Issues one fire-and-forget GET per tracking URL, optionally extended with device identifiers,
 * and only logs the outcome.
 */
package cn.com.dalsano.videopls.venvy.monitor;

import android.content.Context;
import android.text.TextUtils;

import cn.com.sdk.common.utils.AppLog;
import cn.com.common.core.util.DeviceUtil;
import cn.com.base.net.HttpRequest;
import cn.com.base.net.client.HttpClient;
import cn.com.base.net.client.callback.HttpCallback;

public class UrlReporter {

	protected static void sendMonitor(final Context context, String exposureMontiorUrl, int test, boolean needAdmaster){
		// A null or empty URL is skipped with only a log line.
		if(TextUtils.isEmpty(exposureMontiorUrl)){
            AppLog.log("检测链接为null");
			return;
		}
		boolean sdkVersionLow = needAdmaster;
		StringBuilder url = new StringBuilder(exposureMontiorUrl);
		// When the flag is set, a fixed fragment, then the IMEI, a separator and the IDFA are
		// appended to the end of the URL as they are.
		if(sdkVersionLow){
			// append device identifiers for third-party monitoring
			final String imei = DeviceUtil.getImei(context);
			final String idfa = DeviceUtil.getIdfa(context);

			url.append("0a0,0c");
			url.append(imei);
			url.append(",0d");
			url.append(idfa);
		}
		final String targetUrl = url.toString();
		// The caller's number becomes the request id, so onError can report which entry failed; a
		// response is only logged, never inspected.
		HttpClient.get().url(targetUrl).id(test).build().execute(new HttpCallback() {
			@Override
			public void onResponse(String result, int test) {
				AppLog.e("AdSdk", "---------------三方统计成功---"+result);
			}

			@Override
			public void onError(HttpRequest request, Exception ex, int test) {
				AppLog.e("AdSdk", "---------------三方统计失败---"+targetUrl+"--pos-"+test);
			}
		});
	}
}
