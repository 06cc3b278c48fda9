/*
 * Turns the ad server's JSON reply into an AdResponse. When ResponseAction is "ra", parse takes a
 * relay path. It builds a GET or POST from Detail's url, method and prms, sends it, and forwards
 * the raw answer as form field "ra" to Detail.backurl. The reply from backurl is then parsed as an
 * ordinary banner. Otherwise parseBannerURL reads the reply directly, copying Detail fields into a
 * new AdResponse and storing TrackingEvents URL lists in static AdResponse fields that every
 * response shares. Finally parse sets the PVID and records SyncAfter in BannerInformationCache.
 */
package com.jalbedor.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestGeneralAd extends RequestAd<AdResponse> {

	/**
	 * Used only in the user agent of the backurl POST. Unless the String constructor set it, it is
	 * concatenated as the text "null".
	 */
	private String locationID = null;

	public RequestGeneralAd() {

	}

	/**
	 * An instance built this way makes sendRequest return parseTestString(), which is null here.
	 */
	public RequestGeneralAd(InputStream is) {
		this.is = is;
		Log.d("Parse is null"+(this.is == null));
	}

	public RequestGeneralAd(String locationID) {
		this.locationID = locationID;
	}

	/**
	 * Throws RequestException if Detail is missing, because bannerJson is then null. The opt
	 * getters turn absent keys into "" or 0.
	 */
	private AdResponse parseBannerURL(JSONObject json, Context mContext) throws RequestException {
		AdResponse obj = new AdResponse();
		try {
			JSONObject bannerJson = json.optJSONObject("Detail");
			obj.setIsShowCloseButton(bannerJson.optString("IsShowCloseButton"));
			obj.setIsShow(bannerJson.optInt("IsShow"));
			obj.setIsSmartShow(bannerJson.optInt("IsSmartShow"));
			obj.setUrl(bannerJson.optString("Url"));
			obj.setProverb(bannerJson.optString("Proverb"));
			obj.setSyncAfter(bannerJson.optInt("SyncAfter"));

			// Every ad built by this method gets type 5.
			obj.setType(5);

			// Only the exact value "InApp" selects in-app navigation. Anything else, including an
			// absent key, selects Browser.
			if (bannerJson.optString("NavigateType").equals("InApp")) {
				obj.setClickType("InApp");
			} else {
				obj.setClickType("Browser");
			}
			obj.setClickUrl("http://www.baidu.com");
			obj.setCloseButtonLocation(bannerJson.optString("CloseLocation"));
			obj.setBannerHeight(bannerJson.optInt("height"));
			obj.setBannerWidth(bannerJson.optInt("Width"));
			
			// The activity object is optional. Without it, the WebView activity settings keep
			// their AdResponse defaults.
			JSONObject activityobj = json.optJSONObject("activity");
			if(activityobj != null){
				obj.setWebViewActivityCloseButtonLocation(activityobj.optString("CloseButtonLocation"));
				obj.setWebViewActivityHasHead(activityobj.optInt("IsHaveHead"));
			}
			
		} catch (Exception e) {
			throw new RequestException("Cannot parse Response", e);
		} catch (Throwable t) {
			throw new RequestException("Cannot read Response", t);
		}
		// Tracking data is best effort. If TrackingEvents is missing or malformed, the message is
		// printed and obj is still returned. Events handled before the error keep their stored
		// values.
		try {
			JSONArray jarray = json.getJSONArray("TrackingEvents");
			String[] type = new String[jarray.length()];
			JSONArray[] url = new JSONArray[jarray.length()];
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject objunit = jarray.getJSONObject(i);
				type[i] = objunit.getString("eventtype");
				url[i] = objunit.getJSONArray("tracking");
				// Each known event type joins its URLs with a trailing "～", so ["a","b"] becomes
				// "a～b～". The static fields keep this value until a later reply with the same
				// event type overwrites it. Unknown types are ignored.
				switch (type[i]) {
				case "downloadstart":
					String awsturlstart = "";
					try {
						for (int j = 0; j < url[i].length(); j++) {
							awsturlstart = awsturlstart + url[i].getString(j) + "～";
						}
						AdResponse.downloadstart = awsturlstart;
					} catch (Exception e) {
						// If reading an element fails, the partial string is stored with the
						// marker "zz～" appended.
						AdResponse.downloadstart = awsturlstart + "zz～";
						e.printStackTrace();
					}
					System.out.println("下载监控链接downloadstartobjReturn.downloadstart[i]-----" + AdResponse.downloadstart);
					break;
				case "downloadcomplete":
					String awsturlcomplete = "";
					try {
						for (int j = 0; j < url[i].length(); j++) {
							awsturlcomplete = awsturlcomplete + url[i].getString(j) + "～";
						}
						AdResponse.downloadcomplete = awsturlcomplete;
					} catch (Exception e) {
						AdResponse.downloadcomplete = awsturlcomplete + "zz～";
						e.printStackTrace();
					}
					System.out.println("下载监控链接objReturn.downloadcomplete-----" + AdResponse.downloadcomplete);
					break;
				case "installstart":
					String awsturlistart = "";
					try {
						for (int j = 0; j < url[i].length(); j++) {
							awsturlistart = awsturlistart + url[i].getString(j) + "～";
						}
						AdResponse.installstart = awsturlistart;
					} catch (Exception e) {
						AdResponse.installstart = awsturlistart + "zz～";
						e.printStackTrace();
					}
					System.out.println("下载监控链接objReturn.installstart-----" + AdResponse.installstart);
					break;
				case "installcomplete":
					String awsturlicomplete = "";
					try {
						for (int j = 0; j < url[i].length(); j++) {
							awsturlicomplete = awsturlicomplete + url[i].getString(j) + "～";
						}
						AdResponse.installcomplete = awsturlicomplete;
					} catch (Exception e) {
						AdResponse.installcomplete = awsturlicomplete + "zz～";
						e.printStackTrace();
					}
					System.out.println("下载监控链接  objReturn.installcomplete-----" + AdResponse.installcomplete);
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
		} catch (Throwable t) {
			throw new RequestException("Cannot read Response", t);
		}
		return obj;
	}

	/**
	 * Returns null when the third-party service answers with an empty body. Every other failure
	 * becomes a RequestException.
	 */
	private AdResponse parseBannerURLWithThirdParty(JSONObject json, Context mContext) throws RequestException {
		AdResponse obj = null;
		try {
			JSONObject jsonInner = json.optJSONObject("Detail");
			// 读取json后回传的url，请求方式，请求的参数

			String backUrl = jsonInner.optString("backurl");
			String method = jsonInner.optString("method");
			JSONArray prmArray = jsonInner.optJSONArray("prms");

			// 组装请求参数
			List<NameValuePair> params = new LinkedList<NameValuePair>();
			// A missing prms array causes a failure that is wrapped as RequestException. Entries
			// without pname or pvalue contribute "".
			for (int i = 0; i < prmArray.length(); i++) {
				JSONObject jsonInnerParam = prmArray.getJSONObject(i);
				String pname = jsonInnerParam.optString("pname");
				String pvalue = jsonInnerParam.optString("pvalue");
				params.add(new BasicNameValuePair(pname, pvalue));
			}

			String theUrl = jsonInner.optString("url");
			// 创建请求
			HttpUriRequest postRequest = null;
			// Only lowercase "get" or "post" builds a request. For "get", the pairs are
			// URL-encoded into a query, for example "?a=1&b=2". For "post", they are sent as a
			// form body.
			if (method != null && method.equals("get")) {
				String paramStr = "";
				if (params.size() > 0) {
					paramStr = "?" + URLEncodedUtils.format(params, "utf-8");
				}
				postRequest = new HttpGet(theUrl + paramStr);
			} else if (method != null && method.equals("post")) {
				postRequest = new HttpPost(theUrl);
				((HttpPost) postRequest).setEntity(new UrlEncodedFormEntity(params));
			}
			DefaultHttpClient client = new DefaultHttpClient();
			HttpConnectionParams.setSoTimeout(client.getParams(), 10 * 1000);
			HttpConnectionParams.setConnectionTimeout(client.getParams(), 10 * 1000);
			// 执行请求
			HttpResponse httpResp = client.execute(postRequest);
			BufferedInputStream is = new BufferedInputStream(httpResp.getEntity().getContent());
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buff = new byte[1024];
			int readLength = 0;
			while ((readLength = is.read(buff)) > 0)
				baos.write(buff, 0, readLength);
			byte[] data = baos.toByteArray();
			String jsonStr = new String(data, "utf-8");
			baos.close();

			LogUtils.i("AD_LOG_TAG", "third party response" + jsonStr);

			// An empty answer stops the relay before backurl is contacted, and parse then skips
			// both PVID and the cache update.
			if (TextUtils.isEmpty(jsonStr)) {
				return null;
			}

			// 组装回传参数到dsp
			// 构造请求

			HttpPost post = new HttpPost(backUrl);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// The third-party body is forwarded unchanged as the single UTF-8 form field "ra".
			nvps.add(new BasicNameValuePair("ra", jsonStr));
			post.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));

			// The user agent is set on the shared client only here. It therefore applies to the
			// backurl POST but not to the earlier third-party request.
			HttpProtocolParams.setUserAgent(client.getParams(), Utils.getDefaultUserAgentString(mContext) + "||" + Utils.APP_KEY + "||" + locationID);

			// 发起post请求
			HttpResponse res = client.execute(post);
			BufferedInputStream stream = new BufferedInputStream(res.getEntity().getContent());
			ByteArrayOutputStream replyBytes = new ByteArrayOutputStream();
			byte[] replyBuff = new byte[1024];
			int replyLength = 0;
			while ((replyLength = stream.read(replyBuff)) > 0)
				replyBytes.write(replyBuff, 0, replyLength);
			byte[] replyData = replyBytes.toByteArray();
			String replyJson = new String(replyData, "utf-8");
			LogUtils.i("AD_LOG_TAG", "third party response uploaded result" + replyJson);

			replyBytes.close();
			// The backurl reply must have the same shape as a direct banner reply, because the
			// same parser reads it.
			obj = parseBannerURL(new JSONObject(replyJson), mContext);

		} catch (Exception e) {
			throw new RequestException("Cannot parse Response", e);
		} catch (Throwable t) {
			throw new RequestException("Cannot read Response", t);
		}
		return obj;
	}

	@Override
	public AdResponse parse(String responce, boolean isVideo, Context mContext) throws RequestException {
		JSONObject json = null;
		AdResponse obj = null;
		try {
			json = new JSONObject(responce);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (json != null) {
			// 解析responceaction给出的地址
			String responceAction = json.optString("ResponseAction");

			// 如果存在第三方广告，则请求第三方服务，重新组装请求，发起请求
			if (responceAction != null && responceAction.equals("ra")) {
				LogUtils.i("AD_LOG_TAG", "ad start parse with third party");
				obj = parseBannerURLWithThirdParty(json, mContext);
			} else {
				LogUtils.i("AD_LOG_TAG", "ad start parse no third party");
				obj = parseBannerURL(json, mContext);
				System.out.println("json--------->" + json);
			}

			// The PVID comes from the top-level reply, even on the relay path.
			if (obj != null) {
				try {
					String pvid = json.optString("PVID");
					obj.setPVID(pvid);
				} catch (Exception e) {
				}
				// A SyncAfter of zero or less, including an absent key, leaves the stored sync
				// time untouched.
				if (obj.getSyncAfter() > 0) {
					LogUtils.i("AD_LOG_TAG", "save cache,syncAfter " + obj.getSyncAfter());
					BannerInformationCache.saveSyncAterTimeStamp(obj.getSyncAfter(), mContext);
				}
			}
		}
		return obj;
	}

	@Override
	AdResponse parseTestString() {
		return null;
	}
}
