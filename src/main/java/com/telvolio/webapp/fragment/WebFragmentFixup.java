/*
 * Hosts a Browser web view that loads the url from the fragment arguments, with an optional
 * navigation bar, left-menu button and drop-down action menu. Page-start, page-ready, page-error
 * and title listeners on the browser drive the loading dialog, pull-to-refresh state, error layout
 * and title text. These callbacks share isFirstLoad and isPullRefreshAction, which decide when the
 * loading dialog appears. JavaScript callbacks from the page can switch orientation, show or hide
 * the nav bar, bottom tabs and left menu, and open a browser chooser. The fragment stays
 * registered on the EventBus from onCreate to onDestroy, and lifecycle calls are passed on to the
 * browser.
 */
package com.telvolio.webapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvolio.kxgsrpx.R;
import com.telvolio.webapp.activity.MainActivityFixup;
import com.telvolio.webapp.browser.Browser;
import com.telvolio.webapp.browser.listeners.PageErrorListeners;
import com.telvolio.webapp.browser.listeners.PageReadyListeners;
import com.telvolio.webapp.browser.listeners.PageStartedListeners;
import com.telvolio.webapp.browser.listeners.ReceivedTitleListeners;
import com.telvolio.webapp.dialog.BrowserListDialog;
import com.telvolio.webapp.modes.CheckUpdate;
import com.telvolio.webapp.modes.NavMenuConfig;
import com.telvolio.webapp.modes.ShareItem;
import com.telvolio.webapp.utils.L;
import com.telvolio.webapp.utils.OverrideUrlUtils;
import com.telvolio.webapp.utils.ResourcesUtil;
import com.telvolio.webapp.utils.SPUtils;
import com.telvolio.webapp.utils.Utils;
import com.telvolio.webapp.views.ActionMenuPopuWindow;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class WebFragmentFixup extends BaseFragment implements AdapterView.OnItemClickListener, OnTabReselectListener,PtrHandler,View.OnLongClickListener, Browser.WebViewJavaScripteCallback {
	private static final String TAG = "webfragmentfixup";
	private Browser browser;
	private String url;
	private View layoutError;
	/**
	 * Read from the arguments. While true, page starts skip the loading dialog and the next
	 * page-ready posts a CheckUpdate event. It turns false after the first page-ready or page
	 * error.
	 */
	private boolean isFirstLoad = true;
	private ImageView imgReload;
	/**
	 * A non-empty title from the arguments stays fixed. An empty one sets isTitle false, so titles
	 * reported by the page replace it.
	 */
	private String titleText = "";
	private boolean isTitle = true;
	private MainActivityFixup mMainActivity;
	/**
	 * Set by pull refresh and tab reselect so the next page start does not show the loading
	 * dialog; cleared when the page is ready.
	 */
	private boolean isPullRefreshAction;
	private boolean is_Refresh;
	private RelativeLayout mNavigateLayout;
	//导航栏左边按钮
	private ImageView mLeftMenu;
	//导航栏右边按钮
	private ImageView share;
	//是否使用左侧布局
	private boolean isLeftMenu;
	//分享弹出框资源
	private ActionMenuPopuWindow popuWindow;
	private boolean showDialogFlag;
	/**
	 * On a back key press it steps the browser back when history allows. It returns false in every
	 * case, so the event is never consumed and other handlers still see it.
	 */
	private View.OnKeyListener backlistener= new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() != KeyEvent.ACTION_DOWN)// 只处理按下的事件
				return false;
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (canGoback())
					browser.goBack();
			}

			return false;
		}
	};


	/*
	 * 下拉刷新
	 */
	private PtrClassicFrameLayout mSwipeLayout;

	public static WebFragmentFixup newInstance() {
		return new WebFragmentFixup();
	}

	public void setBrowserLayerType(int type){
		if(browser != null)
			browser.setLayerType(type,null);
	}
	@Override
    public void onAttach(Activity activity){
	    super.onAttach(activity);
		// The host must be a MainActivityFixup; any other activity makes this cast throw
		// ClassCastException.
		this.mMainActivity = (MainActivityFixup) activity;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so onEventMainThread receives events for
		// the fragment's whole lifetime.
		EventBus.getDefault().register(this);
		Bundle bundle = getArguments();
		// Without arguments, url stays null, isFirstLoad stays true and no popup menu is built.
		if (bundle != null) {
			//初始化弹出框内容
			if(isNav && isNavMenu){
				if(mNavMenuConfig != null){
					// The popup exists only when the nav bar, the nav menu and a menu config are
					// all present; onClick checks for it before showing it.
					popuWindow = new ActionMenuPopuWindow(
							getContext(),mNavMenuConfig.getNavigtionMenu());
					//注册item点击回调事件
					popuWindow.onEventCallback(this);
				}
			}

			isFirstLoad = bundle.getBoolean("isFirstLoad");
			titleText = bundle.getString("titleText");
			if (TextUtils.isEmpty(titleText))
				isTitle = false;
			url = bundle.getString("url");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A cached root view is detached from its old parent before reuse, because a view that
		// still has a parent cannot be added to a new container. initView runs only on a fresh
		// inflate, so the browser listeners are not added twice.
		if (mRootView != null) {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if(parent != null)
				parent.removeView(mRootView);
		} else {
			Log.d("tag","fragment oncreate()()()()---------------------------------------");
			mRootView = inflater.inflate(R.layout.fragment_web, container, false);
			initView(mRootView);
		}
		return mRootView;
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		// Uses getView(), so this only works once onCreateView has returned the root view.
		title = (TextView) getView().findViewById(R.id.navTitle);
		title.setText(titleText);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initView(View v) {
		if (!isNav)
			v.findViewById(R.id.navLayout).setVisibility(View.GONE);
		else{
			//初始化页面导航栏
	        mNavigateLayout = (RelativeLayout) v.findViewById(R.id.navLayout);
	        mNavigateLayout.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.nav_color));
	        //页面弹出框菜单
			if(isNavMenu && mNavMenuConfig != null && !mNavMenuConfig.getNavigtionMenu().isEmpty()) {
				share = (ImageView) v.findViewById(R.id.share);
				share.setImageResource(ResourcesUtil.getMipmapId(getContext(), getString(R.string.nav_right_icon)));
				share.setOnClickListener(this);
				share.setVisibility(View.VISIBLE);
			}
			//是否显示左侧滑动
			isLeftMenu = getResources().getBoolean(R.bool.is_left_menu);
			if(isLeftMenu){
				mLeftMenu = (ImageView) v.findViewById(R.id.ivOpenLeft);
				mLeftMenu.setImageResource(ResourcesUtil.getMipmapId(getContext(),getString(R.string.nav_left_icon)));
				mLeftMenu.setVisibility(View.VISIBLE);
				mLeftMenu.setOnClickListener(this);
			}
		}

		browser = (Browser) v.findViewById(R.id.browser);
		browser.getView().setVerticalScrollBarEnabled(false);
		// 注入页面js回调接口
		browser.setJsCallback(this);

		// 设置视频全屏播放
		browser.setVideoFullView((FrameLayout) getActivity().findViewById(R.id.frameLayout));
		layoutError = v.findViewById(R.id.layoutError);
		imgReload = (ImageView) v.findViewById(R.id.imgReload);
		imgReload.setOnClickListener(this);
		// Starts loading the url from the arguments; a null url here means no arguments were
		// given.
		browser.loadUrl(url);
		browser.getView().setOnKeyListener(backlistener);

		//下拉刷新
		mSwipeLayout = (PtrClassicFrameLayout) v.findViewById(R.id.id_swipe_ly);
		is_Refresh = getResources().getBoolean(R.bool.is_Refresh);
		// Pull to refresh is switched on or off by a boolean resource.
		mSwipeLayout.setEnabled(is_Refresh);
		mSwipeLayout.setPtrHandler(this);				//下拉刷新
		mSwipeLayout.setBackgroundColor(Color.WHITE);

		// On each finished page: check for updates only on the first load, end any refresh, and
		// hide the dialog only while the fragment is resumed. The error layout is hidden if the
		// browser is shown. appFinishiLoad is then called in the page through a posted runnable,
		// so it runs after this callback returns.
		browser.pageReadyListeners.add(new PageReadyListeners.PageReadyListener() {

			@Override
			public void run(Context context, Browser browser, String url) {
				//首次加载完成后检查更新
				if(WebFragmentFixup.this.isFirstLoad){
					EventBus.getDefault().post(new CheckUpdate(1));
				}
				Log.d(TAG, "browser.pageReadyListeners------" + url);
				WebFragmentFixup.this.isFirstLoad = false;
				WebFragmentFixup.this.mSwipeLayout.refreshComplete();
				WebFragmentFixup.this.isPullRefreshAction = false;
				if (loadingView != null && WebFragmentFixup.this.isResumed()) {
					loadingView.dismiss();
				}
				if (browser.isShown()) {
					layoutError.setVisibility(View.GONE);
				}
				//通知已经加载完毕
				browser.post(new Runnable() {
					@Override
					public void run() {
						browser.loadUrl("javascript:appFinishiLoad()");
					}
				});
			}
		});
		// When isNetworkAvailable returns 0, a toast is shown and the refresh is ended. Otherwise
		// the dialog is shown unless the load came from a pull refresh or is the first load.
		browser.pageStartedListeners.add(new PageStartedListeners.PageStartedListener() {

			@Override
			public void run(Context context, Browser browser, String url, Bitmap favicon) {
				Log.d(TAG, "browser.pageStartedListeners------" + url);
				if (Utils.isNetworkAvailable(context) == 0) {
					Utils.showToast(context, "暂无网络");
					WebFragmentFixup.this.mSwipeLayout.refreshComplete();
				} else if(loadingView != null && !WebFragmentFixup.this.isPullRefreshAction && !WebFragmentFixup.this.isFirstLoad){
					Log.d(TAG, "run: loadingView.show()------------");
					loadingView.show();

				}
				showDialogFlag = true;

			}
		});
		// Marks the first load as over so later page starts show the dialog. The error layout
		// stays visible until a page-ready finds the browser shown; imgReload in onClick reloads
		// the page.
		browser.pageErrorListeners.add(new PageErrorListeners.PageErrorListener() {

			@Override
			public void run(Context context, Browser browser, String url) {
				WebFragmentFixup.this.isFirstLoad = false;
				if (loadingView != null)
					loadingView.dismiss();
				WebFragmentFixup.this.mSwipeLayout.refreshComplete();
				if (!layoutError.isShown()) {
					layoutError.setVisibility(View.VISIBLE);
				}
			}
		});

		browser.receivedTitleListeners.add(new ReceivedTitleListeners.ReceivedTitleListener() {
			@Override
			public void run(Context context, Browser browser, String title) {
				// Page titles are used only when the arguments gave no title.
				if (!WebFragmentFixup.this.isTitle) {
					titleText = title;
					WebFragmentFixup.this.title.setText(titleText);
				}
			}
		});

		browser.setOnLongClickListener(this);
	}

	@Override
	protected void initData() {
	}

	public Browser getBrowser() {
		return browser;
	}

	public void setBrowser(Browser browser) {
		this.browser = browser;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		browser.activityResult.run(requestCode, resultCode, data);
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// A pull is allowed only while browser.top is zero or less; for example, a top of 120
		// blocks the gesture.
		return  browser.top <= 0;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		if (Utils.isNetworkAvailable(context) == 0) {
			Utils.showToast(context, "暂无网络");
			mSwipeLayout.refreshComplete();
		} else {
			isPullRefreshAction = true;
			// On the error page a refresh goes back instead of reloading. isPullRefreshAction is
			// already set, so the loading dialog stays hidden.
			if (browser != null && browser.getUrl() != null
					&& Browser.errorUrl.equals(browser.getUrl())) {
				// 从错误页面到非错误页面
				browser.goBack();
				return ;
			}
			if (browser != null) {
				Log.d(TAG, "onRefreshBegin: browser.reload()--------------");
				browser.reload();
			}

		}
	}


	@Override
	public void onTabReselect() {
		if (browser != null) {
			String currentUrl = browser.getUrl();
			// Loads the start url again only when the current url is non-empty and differs from
			// getmOriginalUrl(); reselecting on that page does nothing.
			if (!TextUtils.isEmpty(currentUrl) && !browser.getmOriginalUrl().equals(currentUrl)) {
				isPullRefreshAction = true;
					Log.d(TAG, "onTabReselect: mSwipeLayout.autoRefresh------------");
					browser.loadUrl(url);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.imgReload:
				browser.setVisibility(View.VISIBLE);
				browser.reload();
				break;
			case R.id.ivOpenLeft:
				mMainActivity.openLeftMenu();
				break;
			case R.id.share:
				if(popuWindow != null)
					popuWindow.showAsDropDown(share,0,-5);
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the same menu list the popup was built from. Id 100 shares the
		// page, 200 starts QR scanning, and any other id just closes the popup.
		NavMenuConfig.NavigtionMenu itemData = mNavMenuConfig.getNavigtionMenu().get(position);
		switch (itemData.getId()){
			case 100:
				String title = browser.getTitle();
				// The page description is the share text, and the page title is used when the
				// description is empty.
				String content = browser.description;
				if(TextUtils.isEmpty(content)){
					content = title;
				}
				L.d(content);
				String targetUrl = browser.getUrl();
				ShareItem item = new ShareItem(title,content,
						String.valueOf(R.mipmap.ic_launcher),targetUrl);
				OverrideUrlUtils.share(context,item);
				break;
			case 200:
				OverrideUrlUtils.qrcoderWithCallback(getContext());
				break;
		}
		popuWindow.dismiss();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Closes any loading dialog left open before the browser resumes.
		if (loadingView != null)
			loadingView.dismiss();
		if (browser != null){
			browser.onResume();
		}
	}

	@Override
	public void onPause() {
		if (loadingView != null)
			loadingView.dismiss();
		if (browser != null)
			browser.onPause();
		super.onPause();
	}

	public boolean canGoback() {
		return browser != null && browser.canGoBack();
	}

	@Override
	public void onDestroyView() {
		if (loadingView != null)
			loadingView.dismiss();
		super.onDestroyView();
	}



	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onCreenOrientation(String state) {
		// "2" selects landscape and "1" selects portrait. Any other value leaves the orientation
		// as it is but is still saved under "js_orientation".
		if ("2".equals(state)){
			//切换成横屏状态
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		if ("1".equals(state)){
			//切换成竖屏模式
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		SPUtils.put(context,"js_orientation",state);


	}

	@Override
	public void onAwakeOtherBrowser() {
		final BrowserListDialog browserListDialog = new BrowserListDialog();
		// setUrl goes onto the browser's message queue, so it runs after show() below has been
		// called.
		browser.post(new Runnable() {
			@Override
			public void run() {
				browserListDialog.setUrl(browser.getUrl());
			}
		});
		browserListDialog.show(getFragmentManager(), "browserListDialog");
	}

	//动态修改导航栏视图隐藏与显示
	@Override
	public void controlNavigatorLayout(String state) {
		// Changes are posted to the layout's queue rather than applied at once. "1" shows the bar,
		// "0" hides it, and any other value is ignored.
		if(isNav && mNavigateLayout != null){
			if("1".equals(state)){
				mNavigateLayout.post(new Runnable() {
					@Override
					public void run() {
						mNavigateLayout.setVisibility(View.VISIBLE);

					}
				});
			}
			if("0".equals(state)){
				mNavigateLayout.post(new Runnable() {
					@Override
					public void run() {
						mNavigateLayout.setVisibility(View.GONE);
					}
				});

			}
		}

	}

	@Override
	public void controlBottomTabLayout(String state) {
		// Bottom tabs change only when the is_bottom_menu resource is true; "1" shows them and "0"
		// hides them.
		if(getResources().getBoolean(R.bool.is_bottom_menu)){
			if("1".equals(state)){
				mMainActivity.controlBottomTabLayout(View.VISIBLE);
			}
			if("0".equals(state)){
				mMainActivity.controlBottomTabLayout(View.GONE);
			}
		}

	}

	@Override
	public void controlLeftMenuLayout(String state) {
		// Left menu control is gated by the same is_left_menu flag that initView uses to show the
		// left button.
		if(getResources().getBoolean(R.bool.is_left_menu)){
			if("1".equals(state)){
				mMainActivity.openLeftMenu();
			}
			if("0".equals(state)){
				mMainActivity.closeLeftMenu();
			}
		}

	}

	@Override
	public boolean onLongClick(View v) {

		// Returning false leaves the long click unconsumed, so default handling still runs.
		return false;
	}

	@MainThread
	public void onEventMainThread(String clearCache){
		// Only the exact string "clearCache" clears the browser cache; any other String event is
		// ignored.
		if(clearCache.equals("clearCache"))
			OverrideUrlUtils.cleanCache(context,browser);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (browser != null) browser.destroy();
		// The isRegistered check avoids unregistering a subscriber that is not on the bus.
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
	}
}
