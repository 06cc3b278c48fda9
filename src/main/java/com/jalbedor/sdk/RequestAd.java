/*
 * Produces an ad description for a request from one of three sources and passes the text to
 * subclass parse methods: injected test data, a cached JSON string, or a fresh HTTP POST to the ad
 * server. sendRequest chooses the source. When the stream field is set, it returns
 * parseTestString() directly. Otherwise it reads the cached string from BannerInformationCache and
 * contacts the server only when nothing is cached or the cache reports a refresh is due. A fresh
 * reply that parses to a non-null result is written back to the cache along with the current time.
 */
package com.jalbedor.sdk;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public abstract class RequestAd<T> {
	
	/**
	 * Set by subclass constructors. When this is non-null, sendRequest skips both the cache and
	 * the network.
	 */
	InputStream is;

	public T sendRequest(AdRequest request,Context mContext) throws RequestException {
		T result = null;
		String jsonStr = null;
		if (is == null) {// 从网络中获取数据
			Log.d("Parse Real");
		
			// 检查是否有缓存的广告信息
			jsonStr = BannerInformationCache.getBannerInformation(mContext);
			LogUtils.i("AD_LOG_TAG", "start to send Request");
			// A cached string is reused only while checkShouldRequestBanner says it is still
			// current for this moment.
			if (jsonStr == null || BannerInformationCache.checkShouldRequestBanner(mContext, System.currentTimeMillis())) {
				String url = request.getRequestURL();
				LogUtils.i("AD_LOG_TAG", "Ad RequestPerform HTTP Url: " + url);
				DefaultHttpClient client = new DefaultHttpClient();
				// Read and connect timeouts are both 10 seconds, since 10 * 1000 milliseconds.
				HttpConnectionParams.setSoTimeout(client.getParams(), 10 * 1000);
				HttpConnectionParams.setConnectionTimeout(client.getParams(), 10 * 1000);
				// Three request fields are joined with "||", so a user agent "UA", key "K" and
				// location "L" give "UA||K||L".
				String agent = request.getUserAgent()+"||"+request.getAppKey()+"||"+request.getLocationID();
				HttpProtocolParams.setUserAgent(client.getParams(), agent);
				HttpPost httpPost = new HttpPost(url);
				try {
					List<NameValuePair> postData = new ArrayList<NameValuePair>();
					postData.add(new BasicNameValuePair("requestJson", request.getRequestBody(false, "", "0")));

					httpPost.setEntity(new UrlEncodedFormEntity(postData));

					HttpResponse res = client.execute(httpPost);
					int httpStatus = res.getStatusLine().getStatusCode();

					// Any status except exactly 200 counts as failure, including other 2xx codes.
					// The first catch below rethrows this exception unchanged.
					if (httpStatus != 200) {
						throw new RequestException("Server Error. Response code:" + httpStatus);
					}
					BufferedInputStream is = new BufferedInputStream(res.getEntity().getContent());
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buff = new byte[1024];
					int readLength = 0;
					// Copies the body in 1024-byte chunks until read stops returning a positive
					// count. The whole body is then decoded as UTF-8.
					while ((readLength = is.read(buff)) > 0)
						baos.write(buff, 0, readLength);
					byte[] data = baos.toByteArray();
					jsonStr = new String(data, "utf-8");
					baos.close();
					boolean isVideo = request.isVideoRequest();
	  		result = parse(jsonStr, isVideo, mContext);
				// Only a non-null result refreshes the cache, so a reply that parses to null
				// leaves the previous string and timestamp in place.
				if (result != null) {
					BannerInformationCache.saveBannerInformation(jsonStr, mContext);
					BannerInformationCache.saveBannerInformationTimeStamp(System.currentTimeMillis(), mContext);
				}
			} catch (RequestException re) {
				throw re;
			} catch (ClientProtocolException e) {
				throw new RequestException("Error in HTTP request", e);
			} catch (IOException e) {
				throw new RequestException("Error in HTTP request", e);
			} catch (Throwable t) {
				// Any other failure, including runtime errors inside parse, is wrapped so callers
				// only ever see RequestException.
				throw new RequestException("Error in HTTP request", t);
			}
		}else{
			LogUtils.i("AD_LOG_TAG", "got cache,not send Request" );
			// Cached text is always parsed with isVideo false, whatever request.isVideoRequest()
			// would report.
			result = parse(jsonStr, false, mContext);
		}
	
	
	}else {// 使用注入的数据
		LogUtils.i("AD_LOG_TAG", "Parse Injected");
		result = parseTestString();
	}
	// This can be null whenever the chosen parse method returns null.
	return result;
}

abstract T parse(String response, boolean isVideo, Context mContext) throws RequestException;

abstract T parseTestString();
}
