/*
 * Sends one form-encoded POST per call to the address in a RequestParams and returns the reply as
 * a JSON object, or null on failure. Each call builds a new HTTP client, so cookies do not live in
 * memory between calls. Instead, requests whose type is not "online" get req and reql cookies
 * rebuilt from PrefStore, and after the exchange saveCookies writes any returned req or reql
 * cookies back to PrefStore and AdState.sessionId. AppConfig.decrypt is applied to the address and
 * the reply, AppConfig.encrypt to the payload. One lazily created instance is shared through
 * getInstance.
 */
package com.mt.airad;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used for sending request to server.
 */
final class AdRequester {
    private static AdRequester instance = null;
    private PrefStore prefStore;

    private AdRequester() {
        // Read once here; if PrefStore has no instance at this point the field stays null for this
        // object's lifetime, which is why each use below checks it.
        prefStore = PrefStore.getInstance();
    }

    protected static AdRequester getInstance() {
        if (instance == null) {
            instance = new AdRequester();
        }

        return instance;
    }


    /**
     * Runs after an exchange. A cookie named req stores its value, domain and the current day of
     * year in PrefStore and sets AdState.sessionId. A cookie named reql stores only its value. All
     * other cookies are ignored, and nothing is saved when prefStore is null.
     */
    private void saveCookies(AbstractHttpClient httpclient) {
        List<Cookie> cookies = httpclient.getCookieStore().getCookies();
        if (!cookies.isEmpty()) {
            for (int i = 0; i < cookies.size(); i++) {
                if (prefStore != null) {
                    if (cookies.get(i).getName().equals("req")) {
                        AdState.sessionId = cookies.get(i).getValue();
                        prefStore.put("req session id", cookies.get(i).getValue());
                        prefStore.put("session domain", cookies.get(i).getDomain());
                        // Stored as a day number within the year, 1 to 366, not as a full date.
                        prefStore.put("session modified day of year",
                                Integer.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_YEAR)));
                    } else if (cookies.get(i).getName().equals("reql")) {
                        prefStore.put("reql", cookies.get(i).getValue());
                    }
                }
            }
        }
    }


    /**
     * @param rp request parameters
     * @return JSONObject
     */
    protected final JSONObject sendRequest(RequestParams rp) {
        // Stays null unless a 200 response with a body parses as a JSON object; callers get this
        // null on every failure path.
        JSONObject respObj = null;
        ClientConnectionManager cm = null;
        try {
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.DEFAULT_CONTENT_CHARSET);
            HttpProtocolParams.setUserAgent(params, "airad-1.3.2/java/android");
            // Makes the client send an Expect: 100-continue header before the request body.
            HttpProtocolParams.setUseExpectContinue(params, true);

            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

            // A fresh connection manager per call. The finally block shuts it down whether the
            // request returns or throws.
            cm = new ThreadSafeClientConnManager(params, schemeRegistry);
            AbstractHttpClient httpclient = new DefaultHttpClient(cm, params);

            Logger.debug("address:" + rp.url);
            Logger.debug("cookie size:" + httpclient.getCookieStore().getCookies().size());
            // "online" requests go out without restored session cookies.
            if (!rp.type.equals("online")) {
                // The store belongs to a client built a few lines above, so it normally holds no
                // cookies and this branch runs. When prefStore is null, both cookies get null
                // values and no domain.
                if (httpclient.getCookieStore().getCookies().size()<=1) {
                    CookieStore store = httpclient.getCookieStore();
                    BasicClientCookie reqCookie = new BasicClientCookie("req",
                            prefStore != null ? prefStore.get("req session id") : null);
                    if (prefStore != null) {
                        reqCookie.setDomain(prefStore.get("session domain"));
                    }
                    reqCookie.setPath("/");
                    BasicClientCookie reqlCookie = new BasicClientCookie("reql",
                            prefStore != null ? prefStore.get("reql") : null);
                    if (prefStore != null) {
                        reqlCookie.setDomain(prefStore.get("session domain"));
                    }
                    reqlCookie.setPath("/");
                    store.addCookie(reqCookie);
                    store.addCookie(reqlCookie);
                }
            }

            // The address posted to is AppConfig.decrypt applied to rp.url, not rp.url as given.
            HttpPost httppost = new HttpPost(AppConfig.decrypt(rp.url));

            HttpParams httpParams = new BasicHttpParams();
            // Only the connect timeout comes from rp.timeout, in milliseconds. These params
            // replace the request's own params when set below.
            HttpConnectionParams.setConnectionTimeout(httpParams, rp.timeout);

            Logger.debug(rp.type + ": " + rp.payload);
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            // The whole payload travels in a single form field named data, first passed through
            // AppConfig.encrypt, then URL-encoded as UTF-8.
            nvps.add(new BasicNameValuePair("data", AppConfig.encrypt(rp.payload)));
            httppost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
            httppost.setParams(httpParams);
            HttpResponse response = httpclient.execute(httppost);
            int statusCode = response.getStatusLine().getStatusCode();

            // Any status other than 200 is only logged, and respObj stays null.
            if (statusCode == HttpStatus.SC_OK) {
                String response_str = EntityUtils.toString(response.getEntity());
                if (response_str != null) {
                    Logger.debug(rp.type + ": " + AppConfig.decrypt(response_str));
                    // A reply that does not decode to a JSON object throws JSONException, which is
                    // caught below and leaves respObj null.
                    respObj = new JSONObject(AppConfig.decrypt(response_str));
                } else {
                    Logger.debug(rp.type + "is null");
                }
            } else {
                Logger.debug(rp.type + " failed cause of the statusCode is " + statusCode);
            }

            // Runs after non-200 replies as well, but is skipped when an earlier step throws, so
            // stored cookies stay as they were on those paths.
            saveCookies(httpclient);
        } catch (ClientProtocolException e) {
            // Each caught type logs a different number of dots so they can be told apart in the
            // log, and the method then returns null. Exception types not listed here propagate to
            // the caller.
            Logger.error(rp.type, e);
            Logger.warn(".");
        } catch (IOException e) {
            Logger.error(rp.type, e);
            Logger.warn("..");
        } catch (JSONException e) {
            Logger.error(rp.type, e);
            Logger.warn("...");
        } catch (NullPointerException e) {
            Logger.error(rp.type, e);
            Logger.warn("....");
        } catch (ParseException e) {
            Logger.error(rp.type, e);
            Logger.warn(".....");
        } catch (IllegalStateException e) {
            Logger.error(rp.type, e);
            Logger.warn("......");
        } finally {
            if (cm != null) {
                cm.shutdown();
            }
        }

        return respObj;
    }
}
