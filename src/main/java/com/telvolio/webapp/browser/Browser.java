/*
 * Turns the imported WebView into the app's browser view. All four constructors call initBrowser,
 * which sets up settings, cache mode, the JavaScript bridge and the web and chrome clients. Page
 * script calls native code through InJavaScriptLocalObj, registered as "local_telvolio_obj". Its
 * methods check feature flags held in boolean resources, then either update shared fields
 * (description, charset, isQRCodeJSCallbakc), hand off to OverrideUrlUtils, or forward to the
 * WebViewJavaScripteCallback set by setJsCallback. Results go back to the page by posting
 * "javascript:" URLs to loadUrl, and the location updates started by getLocationResult are removed
 * in destroy.
 */
package com.telvolio.webapp.browser;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.telvolio.webapp.MainApplication;
import com.telvolio.webapp.activity.DownLoadManageActivity;
import com.telvolio.webapp.activity.MainActivityFixup;
import com.telvolio.webapp.browser.listeners.PageBeforeStartListeners;
import com.telvolio.webapp.browser.listeners.PageErrorListeners;
import com.telvolio.webapp.browser.listeners.PageReadyListeners;
import com.telvolio.webapp.browser.listeners.PageStartedListeners;
import com.telvolio.webapp.browser.listeners.ReceivedTitleListeners;
import com.telvolio.webapp.ke.R;
import com.telvolio.webapp.modes.LoginItem;
import com.telvolio.webapp.modes.PayModel;
import com.telvolio.webapp.modes.ShareItem;
import com.telvolio.webapp.utils.L;
import com.telvolio.webapp.utils.OverrideUrlUtils;
import com.telvolio.webapp.utils.ResourcesUtil;
import com.telvolio.webapp.utils.Utils;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Browser extends WebView {
    /**
     * Null until setJsCallback is called. Every bridge method that forwards here checks for null
     * first, so without a callback those page requests are silently dropped.
     */
    private WebViewJavaScripteCallback jsCallback; //用于执行原生
    /**
     * Assigned in each constructor after super returns, so it is already set when initBrowser and
     * the bridge methods read it.
     */
    public Context context;
    public static final String errorUrl = "file:///android_asset/error.html";
    public static int FILECHOOSER_RESULTCODE = 1001;

    /**
     * Built from getContext() rather than the context field, because field initializers run before
     * the constructor body assigns context.
     */
    public final ActivityResult activityResult = new ActivityResult(getContext());   // 用于startActivityForResult的帮助类

    /**
     * Set to true by the hasQRCodeCallback bridge method; nothing in this class resets it.
     */
    public boolean isQRCodeJSCallbakc;   // 二维码是否需要回调函数

    /**
     * Filled in initBrowser by casting the application context, which throws ClassCastException if
     * the application is not a MainApplication.
     */
    public MainApplication application = null;  // 用于处理需要用到的Application

    /**
     * Still null when initBrowser builds the chrome client, which is why setVideoFullView also
     * passes the view on to browserChromeClient.
     */
    private FrameLayout mVideo_fullView; // 播放视频的全屏View
    public BrowserChromeClient browserChromeClient; // 处理视频图片等需要的类

    // 文件选择的回调
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadCallback;

    public Browser(Context context) {
        super(context);
        this.context = context;
        initBrowser(context, null);
    }

    public Browser(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initBrowser(context, attrs);
    }

    public Browser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initBrowser(context, attrs);
    }

    public Browser(Context context, AttributeSet attrs, int defStyleAttr,
                   boolean privateBrowsing) {
        // The privateBrowsing flag goes only to the superclass; initBrowser runs the same way as
        // in the other constructors.
        super(context, attrs, defStyleAttr, privateBrowsing);
        this.context = context;
        initBrowser(context, attrs);
    }

    // --------------------------------------------------------------------------------------

    public String getmOriginalUrl() {
        // Returns the last non-script URL passed to loadUrl, or the value given to
        // setmOriginalUrl; null before the first load.
        return mOriginalUrl;
    }

    public void setmOriginalUrl(String mOriginalUrl) {
        this.mOriginalUrl = mOriginalUrl;
    }

    /**
     * loadUrl updates this but loadBaseUrl does not, so script callbacks such as onLocationResult
     * never replace the page address kept here.
     */
    private String mOriginalUrl;

    /**
     * Latest vertical scroll offset in pixels, recorded by onScrollChanged.
     */
    public int top;

    /**
     * Final, so callers register into these shared registries instead of replacing them.
     */
    public final PageBeforeStartListeners pageBeforeStartListeners = new PageBeforeStartListeners();

    public final PageStartedListeners pageStartedListeners = new PageStartedListeners();

    public final PageReadyListeners pageReadyListeners = new PageReadyListeners();

    public final PageErrorListeners pageErrorListeners = new PageErrorListeners();

    public final ReceivedTitleListeners receivedTitleListeners = new ReceivedTitleListeners();

    /**
     * Raw text reported by the page through getDescription; empty until the page calls it.
     */
    public String description = "";

    /**
     * Defaults to utf-8 and is overwritten by getCharset.
     */
    public String charset = "utf-8";

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        this.top = t;
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        if (!url.startsWith("javascript:")) mOriginalUrl = url;
    }

    // 加载地址，但不记录为原始地址
    public void loadBaseUrl(String url) {
        // Used for URLs that must not become the recorded page address.
        super.loadUrl(url);
    }

    private void initBrowser(final Context context, AttributeSet attrs) {
        application = (MainApplication) context.getApplicationContext();

        final WebSettings setting = getSettings();
        setting.setJavaScriptEnabled(true); // 设置支持Javascript
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setSupportMultipleWindows(false); // 设置窗口打开新的链接
        setting.setSupportZoom(true); // 设置支持缩放
        setting.setBuiltInZoomControls(true); // 显示扩大缩小的控制按钮
        setting.setDisplayZoomControls(false);// 扩大缩小按钮控件
        // JELLY_BEAN is API 16, so autoplay without a user gesture is allowed only on API 17 and
        // above.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            setting.setMediaPlaybackRequiresUserGesture(false);// 是否需要手势播放媒体
        }
        // Registered before any page loads, so page script can call methods such as
        // local_telvolio_obj.share(json).
        addJavascriptInterface(new InJavaScriptLocalObj(), "local_telvolio_obj");//支持Js调用本地方法
        boolean isCache = true;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.my_brower);
            // Reads index 0 of the my_brower styleable and defaults to true when the attribute is
            // absent.
            isCache = a.getBoolean(0, true);
            // Returns the TypedArray to the system pool; it must not be read after this.
            a.recycle();
        }

        cacheControl(isCache);

        setting.setAllowFileAccess(true); // 设置允许访问文件数据
        setting.setDomStorageEnabled(true); // 设置支持DomStorage
        // Database storage and geolocation data (below) share the same private "database"
        // directory.
        setting.setDatabasePath(getContext().getDir("database", Context.MODE_PRIVATE).getPath());
        // 1024 * 1024 * 20 = 20,971,520 bytes, i.e. 20 MB.
        setting.setAppCacheMaxSize(1024 * 1024 * 20);// 设置缓冲大小
        // 定位数据库路径
        setting.setGeolocationDatabasePath(getContext().getDir("database", Context.MODE_PRIVATE)
                .getPath());
        setting.setGeolocationEnabled(true);
        setting.setPluginState(WebSettings.PluginState.ON);
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);// 设置渲染的优先级

        setting.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        setting.setUseWideViewPort(true);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        setWebViewClient(new BrowserClient(this));

        // mVideo_fullView is always null here because setVideoFullView can only run after
        // construction.
        browserChromeClient = new BrowserChromeClient(this, mVideo_fullView);
        setWebChromeClient(browserChromeClient);
    }

    private Location mLocation;
    /**
     * Stays null until getLocationResult runs, so destroy checks it before removing updates.
     */
    private LocationManager mLocationManager;

    /**
     * A single final instance, so the listener passed to requestLocationUpdates is the same one
     * destroy removes.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.i("onStatusChanged", "come in");
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.i("onProviderEnabled", "come in");
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.i("onProviderDisabled", "come in");
        }

        @Override
        public void onLocationChanged(Location location) {
            Log.e("位置信息", location.toString());
            mLocation = location;
            // Values are turned into strings with + "", so a latitude of 31.2 becomes "31.2" and
            // the JSON reads {"Latitude":"31.2","Longitude":"121.5"}.
            Map<String, String> locationMap = new HashMap<>();
            locationMap.put("Latitude", mLocation.getLatitude() + "");
            locationMap.put("Longitude", mLocation.getLongitude() + "");
            Gson gson = new Gson();
            final String json = gson.toJson(locationMap);
            // Posted to the view's queue so loadUrl runs with this view's handler; the JSON is
            // placed inside single quotes as the only argument.
            post(new Runnable() {
                @Override
                public void run() {
                    String callback = "javascript:onLocationResult('" + json + "')";
                    loadUrl(callback);
                }
            });
        }
    };

    /**
     * Js调用Android本地方法
     */
    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void getDescription(String html) {
            L.d("====>html=" + html);
            // Stored as received, with no parsing.
            Browser.this.description = html;
        }

        @JavascriptInterface
        public void getCharset(String html) {
            L.d("====>html=" + html);
            // Reduces a content-type string to its charset. For example, "text/html; charset=gbk"
            // becomes "gbk", "gbk" is kept unchanged, and empty input or a bare "charset=" ending
            // falls back to "utf-8".
            if (TextUtils.isEmpty(html)) html = "utf-8";
            final String str = "charset=";
            if (!html.contains(str)) {
                Browser.this.charset = html;
                return;
            }
            // indexOf finds the first "charset=", so everything after it, including any trailing
            // parameters, becomes the charset.
            html = html.substring(html.indexOf(str) + str.length());
            if (TextUtils.isEmpty(html)) html = "utf-8";
            Browser.this.charset = html;
        }

        @JavascriptInterface
        public void share(String share) {
            Gson gson = new Gson();
            try {
                // For empty input Gson returns null, so the field access below throws and the
                // catch shows the format-error toast.
                final ShareItem shareItem = gson.fromJson(share, ShareItem.class);
                // Content is checked before title, so only the first missing field is reported.
                if (shareItem.content == null || shareItem.content.equals("")) {
                    Utils.showToast(context, "分享内容不能为空！");
                } else if (shareItem.title == null || shareItem.title.equals("")) {
                    Utils.showToast(context, "分享标题不能为空！");
                } else {
                    // Sharing is posted to the view's queue; the validation toasts are not.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            OverrideUrlUtils.share(context, shareItem);
                        }
                    });
                }
            } catch (Exception e) {
                Utils.showToast(context, "分享数据格式错误！");
            }
        }

        /**
         * @param order 支付时所用的串
         * @param pay   支付参数的JSON
         */
        @JavascriptInterface
        public void payType(String order, String pay) {
            try {
                // The order string is checked before the JSON is parsed, and on success it becomes
                // the model's forwardurl.
                if (order == null || order.equals("")) {
                    Utils.showToast(context, "支付所用串不能为空（具体生成方式请参考相关平台的技术文档！");
                    return;
                }
                Gson gson = new Gson();
                PayModel payModel = gson.fromJson(pay, PayModel.class);
                // Both paytype and callbackMethod must be non-empty. Unlike share and login, the
                // pay call runs directly rather than being posted.
                if (payModel.getPaytype() == null || payModel.getPaytype().equals("")) {
                    Utils.showToast(context, "支付类型不能为空！");
                } else if (payModel.getCallbackMethod() == null || payModel.getCallbackMethod().equals("")) {
                    Utils.showToast(context, "支付完成之后回调方法不能为空！");
                } else {
                    payModel.setForwardurl(order);
                    OverrideUrlUtils.pay(context, Browser.this, payModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utils.showToast(context, "支付数据格式错误！");
            }
        }

        @JavascriptInterface
        public void login(String login) {
            Gson gson = new Gson();
            try {
                final LoginItem loginItem = gson.fromJson(login, LoginItem.class);
                // Needs a platform plus at least one of forwardurl or callbackMethod. For example,
                // platform "x" with an empty forwardurl and callbackMethod "onLogin" passes.
                if (loginItem.platform == null || loginItem.platform.equals("")) {
                    Utils.showToast(context, "登录平台不能为空！");
                } else if ((loginItem.forwardurl == null || loginItem.forwardurl.equals(""))
                        && (loginItem.callbackMethod == null || loginItem.callbackMethod.equals(""))) {
                    Utils.showToast(context, "登录成功后跳转地址与登录成功后回调的js函数不能同时为空！");
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            OverrideUrlUtils.login(context, Browser.this, loginItem);
                        }
                    });
                }
            } catch (Exception e) {
                Utils.showToast(context, "登录数据格式错误！");
            }
        }

        @JavascriptInterface
        public void qrcoderWithCallback() {
            OverrideUrlUtils.qrcoderWithCallback(context);
        }

        @JavascriptInterface
        public void cleanCache() {
            OverrideUrlUtils.cleanCache(context, Browser.this);
        }

        @JavascriptInterface
        public void openDownLoadFile() {
            try {
                // Looks up the "download_file" boolean by name; an id of 0 means the resource is
                // not defined, and the manager opens only when the flag is also true.
                int resId = ResourcesUtil.getBooleanId(context, "download_file");
                if (resId > 0 && context.getResources().getBoolean(resId)) {
                    DownLoadManageActivity.openDownLoadManageActivity(context);
                }
            } catch (Resources.NotFoundException e) {
                Utils.showToast(context, "未找到下载文件！");
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void downloadFile(String urlStr) {
            // A new listener is created for each call and is not kept.
            BrowserDownLoadListener downLoadListener = new BrowserDownLoadListener(context);
            downLoadListener.downLoadFileByJS(urlStr);
        }

        @JavascriptInterface
        public void hasQRCodeCallback() {
            // The flag stays true for the rest of this view's life.
            isQRCodeJSCallbakc = true;
            if (isQRCodeJSCallbakc) {
                L.d("callback");
            }
        }

        @JavascriptInterface
        public String getDeviceIdentifier() {
            // Returns the identifier synchronously, or "" when the is_imei flag is off;
            // getDeviceIndentify below sends the same value through a page callback instead.
            if (!context.getResources().getBoolean(com.telvolio.kxgsrpx.R.bool.is_imei)) {
                Utils.showToast(context, "您没有开通此功能哦");
                return "";
            }
            return Utils.getIMEI(context);
        }

        @JavascriptInterface
        public void setScreenOrientation(String state) {
            if (!context.getResources().getBoolean(com.telvolio.kxgsrpx.R.bool.is_js_screen)) {
                Utils.showToast(context, "您没有开通此功能哦");
            }else if (!TextUtils.isEmpty(state) && jsCallback != null) {
                jsCallback.onCreenOrientation(state);
            }
        }

        @JavascriptInterface
        public void awakeOtherWebview(){
            if (!context.getResources().getBoolean(com.telvolio.kxgsrpx.R.bool.is_browser)) {
                Utils.showToast(context, "您没有开通此功能哦");
            }else if (jsCallback != null) {
                jsCallback.onAwakeOtherBrowser();
            }
        }


        @JavascriptInterface
        public void controlNavigatorLayout(String state) {
            // Both the is_nav and is_js_navigator flags must be on; if either is off, the toast is
            // shown.
            if (!context.getResources().getBoolean(com.telvolio.kxgsrpx.R.bool.is_nav)||!context.getResources().getBoolean(com.telvolio.kxgsrpx.R.bool.is_js_navigator)) {
                Utils.showToast(context, "您没有开通此功能哦");
            }else if (jsCallback != null) {
                jsCallback.controlNavigatorLayout(state);
            }
        }

        @JavascriptInterface
        public void controlBottomTabLayout(String state) {
            if (!context.getResources().getBoolean(com.telvolio.kxgsrpx.R.bool.is_js_BottomTab)) {
                Utils.showToast(context, "您没有开通此功能哦");
            }else if (jsCallback != null) {
                jsCallback.controlBottomTabLayout(state);
            }
        }

        @JavascriptInterface
        public void controlLeftMenuLayout(String state) {
            // Needs both is_left_menu and is_js_LeftMenu.
            if (!context.getResources().getBoolean(com.telvolio.kxgsrpx.R.bool.is_left_menu)||!context.getResources().getBoolean(com.telvolio.kxgsrpx.R.bool.is_js_LeftMenu)) {
                Utils.showToast(context, "您没有开通此功能哦");
            }else if (jsCallback != null) {
                jsCallback.controlLeftMenuLayout(state);
            }
        }

        @JavascriptInterface
        public void clipboardManager() {
            post(new Runnable() {
                @Override
                public void run() {
                    // Copies the address currently shown, read when the posted task runs.
                    Utils.clipboardManager(getContext(), getUrl());
                }
            });
        }

        @JavascriptInterface
        public void getDeviceIndentify() {
            if (!context.getResources().getBoolean(com.telvolio.kxgsrpx.R.bool.is_imei)) {
                Utils.showToast(context, "您没有开通此功能哦");
            } else {
                final String imei = Utils.getIMEI(context);
                post(new Runnable() {
                    @Override
                    public void run() {
                        // The result goes to the page function onDriverIndentifyResult as a
                        // single-quoted string argument.
                        String callback = "javascript:onDriverIndentifyResult('" + imei + "')";
                        loadUrl(callback);
                    }
                });
            }
        }

        @JavascriptInterface
        public void registerPush(final String alias) {
            // 注册推送的别名设置
            if (!TextUtils.isEmpty(alias)) {
                try {
                    JPushInterface.setAlias(context, alias, new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {
                            Log.d("browser", "gotResult: " + i + "-----" + s + "----");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        @JavascriptInterface
        public void getLocation() {
            if (!context.getResources().getBoolean(com.telvolio.kxgsrpx.R.bool.is_location)) {
                Utils.showToast(context, "您没有开通此功能哦");
                return;
            }
            // The result arrives later, through onLocationResult on the page, each time
            // locationListener receives a fix.
            getLocationResult();
        }

    }

    /**
     * 跟随H5位置变化函数
     */
    private void getLocationResult() {
        // Picks the best enabled provider for fine accuracy at low power and requests updates at
        // least 1000 ms and 1000 m apart. If no provider qualifies, it returns and the page gets
        // no callback.
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // Passing true limits the choice to providers that are currently enabled.
        String mProvider = mLocationManager.getBestProvider(criteria, true);
        if (mProvider == null) return;

        mLocationManager.requestLocationUpdates(mProvider, 1000, 1000, locationListener);
    }

    @Override
    public void destroy() {
        // Location updates are stopped before the view is torn down, because the listener refers
        // back to this view.
        if (mLocationManager != null) mLocationManager.removeUpdates(locationListener);
        super.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back with history navigates back. Inside MainActivityFixup the key is still passed to
        // super; elsewhere it is consumed by returning true. All other keys go straight to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && canGoBack()) {
            Log.d("TAG", getUrl());
            goBack(); // 后退
            if (context instanceof MainActivityFixup) {
                result = super.onKeyDown(keyCode, event);
            } else {
                result = true;
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    public void setVideoFullView(FrameLayout mVideo_fullView) {
        this.mVideo_fullView = mVideo_fullView;
        // Forwards the view to the chrome client, which received null at construction.
        browserChromeClient.setVideoFullView(mVideo_fullView);
    }

    public static int clearCacheFolder(Context context, final File dir,
                                       final long numDays) {
        try {
            // Both WebView databases are deleted on every call, before dir is checked, even when
            // dir is null.
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        int deletedFiles = 0;
        // Returns the count of deleted entries across the whole tree, with subdirectory counts
        // added by recursion.
        if (dir == null || !dir.isDirectory()) {
            return deletedFiles;
        }
        try {
            for (File child : dir.listFiles()) {
                if (child.isDirectory()) {
                    deletedFiles += clearCacheFolder(context, child, numDays);
                }
                // Runs after the recursion, so a directory can be deleted only once its children
                // are gone, since File.delete fails on a non-empty directory.
                if (child.lastModified() < numDays) {
                    if (child.delete()) {
                        deletedFiles++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deletedFiles;
    }

    public void cacheControl(boolean isCache) {
        WebSettings ws = getSettings();
        // 缓存总是开启，参数不起作用
        boolean cacheEnabled = true;
        if (cacheEnabled) {
            // Based on the network state at the time of the call: a non-zero result loads from the
            // network only, while zero (offline) serves only cached data.
            if (Utils.isNetworkAvailable(getContext()) != 0) {
                ws.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存，只从网络获取数据
            } else {
                ws.setCacheMode(WebSettings.LOAD_CACHE_ONLY);// 只使用缓存中的数据
            }
        } else {
            ws.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存，只从网络获取数据
        }
        // App cache and database storage are always turned on together.
        ws.setAppCacheEnabled(cacheEnabled);
        ws.setDatabaseEnabled(cacheEnabled);// 开启DatabaseStorage API
    }

    /**
     * Replaces any earlier callback; passing null turns forwarding off.
     */
    public void setJsCallback(WebViewJavaScripteCallback callback){
        jsCallback = callback;
    }
    /**
     * Implemented by the host screen. The state strings are passed exactly as the page sent them.
     */
    public interface WebViewJavaScripteCallback {
        void onCreenOrientation(String state);

        void onAwakeOtherBrowser();

        void controlNavigatorLayout(String state);

        void controlBottomTabLayout(String state);

        void controlLeftMenuLayout(String state);
    }
}
