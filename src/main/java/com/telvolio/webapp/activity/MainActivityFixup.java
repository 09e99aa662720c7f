/*
 * Builds the app's main screen: a web-page tab host driven by the bottom.json asset, an optional
 * left drawer holding its own browser, JPush setup, a two-step back-to-exit rule and a version
 * check. initView runs the setup in a fixed order: splash, page data, push, EventBus, resource
 * flags, then layout, drawer and tabs, because the drawer and tab builders read the flags. Tab
 * fragments are found through the current tab tag, which links drawer animation, activity results
 * and tab reselect to the visible WebFragmentFixup. The update check waits until EventBus has
 * delivered both a splash-dismissed and a page-finished CheckUpdate event.
 */
package com.telvolio.webapp.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonParseException;
import com.telvolio.kxgsrpx.R;
import com.telvolio.webapp.browser.Browser;
import com.telvolio.webapp.dialog.CustomDialog;
import com.telvolio.webapp.fragment.OnTabReselectListener;
import com.telvolio.webapp.fragment.SplashFragment;
import com.telvolio.webapp.fragment.WebFragmentFixup;
import com.telvolio.webapp.manage.ScreenManager;
import com.telvolio.webapp.modes.CheckUpdate;
import com.telvolio.webapp.modes.InitDataMode;
import com.telvolio.webapp.modes.MenuItem2;
import com.telvolio.webapp.modes.Menus2;
import com.telvolio.webapp.presenter.PageDataPresenter;
import com.telvolio.webapp.utils.GsonUtils;
import com.telvolio.webapp.utils.L;
import com.telvolio.webapp.utils.ResourcesUtil;
import com.telvolio.webapp.utils.SPUtils;
import com.telvolio.webapp.utils.SelectorUtils;
import com.telvolio.webapp.utils.UpDateControl;
import com.telvolio.webapp.utils.Utils;
import com.telvolio.webapp.views.DrawerLayoutFixup;
import com.telvolio.webapp.views.MainView;
import com.telvolio.webapp.views.MyFragmentTabHost;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

/**
 * 1、初始化软件，包括加载数据
 * 2、关联第三方推送
 * 3、管理左侧边栏的行为
 * 4、管理底部菜单的行为
 * 5、触发版本更新
 */
public class MainActivityFixup extends BaseActivity implements MainView, TabHost.OnTabChangeListener, View.OnTouchListener {
	/**
	 * Drawer whose first child is the main content; the slide listener moves and scales that
	 * child.
	 */
	private DrawerLayoutFixup mDrawerLayout;
	/**
	 * Parsed bottom.json; stays null until loadProperties assigns it.
	 */
	private Menus2 menus2;
	/**
	 * Tab host whose tabs are tagged "tab0", "tab1", … in menu order; getCurrentFragment finds
	 * fragments by these tags.
	 */
	private MyFragmentTabHost mTabHost;
	/**
	 * 是否按照左侧边栏
	 */
	private boolean isLeftMenu;
	/**
	 * 是否按照底部菜单
	 */
	private boolean isBottomMenu;
	/**
	 * 是否退出
	 */
	private boolean mIsExit; //再点一次退出程序时加入

	/**
	 * Set by a CheckUpdate event whose getDialogOrPage() is 0. It is never reset, so once the page
	 * flag is also set, every later event runs the update check again.
	 */
	private boolean ifSplashDismiss = false;
	/**
	 * Created in initView; checkUpDate is only called from onEventMainThread.
	 */
	private UpDateControl upDateControl;
	/**
	 * 当前的 Fragment 对象
	 */
	private WebFragmentFixup currentFragment;
	/**
	 * Set by a CheckUpdate event whose getDialogOrPage() is 1; paired with ifSplashDismiss.
	 */
	private boolean ifPageFinished = false;
	/**
	 * 左侧菜单的背景图片
	 */
	private String[] mBackgroudRes;
	/**
	 * Exit dialog, created lazily on the first confirmed exit and reused after that.
	 */
	private CustomDialog customDialog;

	@Override
	public void initView() {
		// 展示启动画面
		SplashFragment splashFragment = new SplashFragment();
		// Shown before setContentView, so the splash covers the screen while the layout and tabs
		// are built.
		splashFragment.show(getFragmentManager(), "splashFragment");



		// 初始化启动页面的数据
		PageDataPresenter presenter = new PageDataPresenter(this);
		presenter.initPageData(mcontext);
		if (getResources().getBoolean(R.bool.is_push_message)) {
			JPushInterface.setDebugMode(true);   // 测试时打开日志
			JPushInterface.init(this);   // 初始化 JPush
		}

		// Balanced by unregister in onDestroy; registration is what lets CheckUpdate events reach
		// onEventMainThread.
		EventBus.getDefault().register(this);
		// 初始化配置文件
		initConfig();
		// Must come after initConfig, because initLeftMenu and initBottom need the view tree and
		// read isLeftMenu and isBottomMenu.
		setContentView(R.layout.activity_main_fixup);
		// 初始化左侧菜单
		initLeftMenu();
		// 初始化底部菜单
		initBottom();
		//检查新版本
		upDateControl = new UpDateControl(mcontext);

	}


	/**
	 * 初始化配置文件
	 */
	private void initConfig() {
		// 是否启动左侧边栏
		isLeftMenu = getResources().getBoolean(R.bool.is_left_menu);
		// When false, tabs are still built from bottom.json but the tab host is hidden, and
		// indicators get no colours, icons or titles.
		isBottomMenu = getResources().getBoolean(R.bool.is_bottom_menu);
	}


	/**
	 * 初始化左侧菜单
	 */
	private void initLeftMenu() {
		// 初始化左侧边栏
		mDrawerLayout = (DrawerLayoutFixup) findViewById(R.id.id_drawerLayout);
		// With a transparent scrim, the content can slide or zoom beside the drawer without being
		// dimmed.
		mDrawerLayout.setScrimColor(Color.TRANSPARENT); // 去掉半透明阴影

		// 如果开启左侧菜单
		if (isLeftMenu) {
			((Browser) mDrawerLayout.findViewById(R.id.leftBrowser)).loadUrl(getString(R.string.left_menu_url));
			// 如果是侧滑效果
			if (getResources().getBoolean(R.bool.is_left_menu_zoom) || getResources().getBoolean(R.bool.is_left_menu_move)) {
				// 获取背景图片
				mBackgroudRes = getResources().getStringArray(R.array.main_backgroud);
				// Entry 0 of main_backgroud is a colour string and entry 1 a mipmap name. An empty
				// colour selects the image, otherwise the colour is parsed and the image is
				// ignored.
				if (TextUtils.isEmpty(mBackgroudRes[0])) {
					mDrawerLayout.setBackgroundResource(ResourcesUtil.getMipmapId(this, mBackgroudRes[1]));
				} else {
					mDrawerLayout.setBackgroundColor(Color.parseColor(mBackgroudRes[0]));
				}
				// 打开手势滑动
				mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				// The slide listener is installed only when zoom or move is enabled; a plain left
				// menu gets the drawer's default behaviour and no lock-mode change.
				initEvents();
			}
		} else {
			// 禁止手势滑动
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}
	}


	private void initEvents() {
		// Zoom wins over move: if is_left_menu_zoom is true, the move branch is never reached.
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerClosed(View drawerView) {
				// 侧边栏关闭事件
				L.d("closed");
				((WebFragmentFixup) getCurrentFragment()).setBrowserLayerType(View.LAYER_TYPE_NONE);
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				// 侧边栏打开事件
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				// 侧边栏滑动事件
				View mContent = mDrawerLayout.getChildAt(0);
				View mMenu = drawerView;
				// slideOffset runs from 0 (closed) to 1 (open), so scale runs from 1 to 0.
				float scale = 1 - slideOffset;
				// Content shrinks from 1.0 to 0.8; at slideOffset 0.5, scale is 0.5 and rightScale
				// is 0.9.
				float rightScale = 0.8f + scale * 0.2f;

				if (!getResources().getBoolean(R.bool.is_left_menu_zoom)) {
					// 0.6 - 1.0 平移
					if (getResources().getBoolean(R.bool.is_left_menu_move)) {
						Log.d("tag", "slideOffset:" + slideOffset + ",scale:" + scale + ",rightScale:" + rightScale);
						// Menu alpha goes from 0.6 when closed to 1.0 when open; at offset 0.5 it
						// is 0.8.
						ViewHelper.setAlpha(mMenu, 0.6f + 0.4f * (1 - scale));
						// Content moves right by the menu width times the offset, so at 0.5 it
						// moves half the menu width.
						ViewHelper.setTranslationX(mContent, mMenu.getMeasuredWidth() * (1 - scale));  // 可设置在对应坐标平移

						// Pivot at the left edge and vertical middle, so any scaling keeps the
						// content's left edge fixed.
						ViewHelper.setPivotX(mContent, 0);
						ViewHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);

						mContent.invalidate();
					}
				} else {
					// 缩放效果
					if (drawerView.getTag().equals("LEFT")) {
						((WebFragmentFixup) getCurrentFragment()).setBrowserLayerType(View.LAYER_TYPE_SOFTWARE);
						// Menu grows from 0.7 to 1.0 as it opens; at offset 0.5 it is 0.85.
						float leftScale = 1 - 0.3f * scale;
						ViewHelper.setScaleX(mMenu, leftScale);
						ViewHelper.setScaleY(mMenu, leftScale);
						ViewHelper.setScaleX(mContent, rightScale);
						ViewHelper.setScaleY(mContent, rightScale);
						ViewHelper.setAlpha(mMenu, 0.6f + 0.4f * (1 - scale));
						ViewHelper.setPivotX(mContent, 0);
						ViewHelper.setTranslationX(mContent, mMenu.getMeasuredWidth() * (1 - scale));  // 可设置在对应坐标平移

						ViewHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
						mContent.postInvalidate();
					}
				}
			}

			@Override
			public void onDrawerStateChanged(int newState) {
				// 侧边栏状态改变事件
				L.d("newState:" + newState);
			}
		});
	}

	private void initBottom() {
		mTabHost = (MyFragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setOnTabChangedListener(this);
		// setup must come before loadProperties, which adds tabs to this host.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		// setShowDividers needs API 11 or higher, so it is called only above GINGERBREAD_MR1 (API
		// 10).
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			mTabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
		}

		// 加载配置文件，如果有配置文件的情况，按照配置文件的起始index 定位
		loadProperties();
		if (menus2 != null) {
			// The start tab comes from getDefIndex in bottom.json; tab 0 is used when menus2 is
			// null.
			mTabHost.setCurrentTab(menus2.getDefIndex());
		} else {
			mTabHost.setCurrentTab(0);
		}
		// 未开启底部菜单时隐藏TabHost
		if (!isBottomMenu) {
			// Tabs still exist and hold fragments; only the bar is hidden.
			mTabHost.setVisibility(View.GONE);
		}
	}

	/**
	 * 读取配置文件
	 */

	private void loadProperties() {
		// bottom.json is required: empty content throws JsonParseException, which aborts
		// initBottom.
		String json = Utils.readJsonFileFromAsset(this, "bottom.json");
		if (TextUtils.isEmpty(json)) {
			throw new JsonParseException("json 解析异常");
		}
		menus2 = GsonUtils.jsonToBean(json, Menus2.class);
		int index = 0;
		int textTabCount = 0, iconTabCount = 0;
		// Tab styles are 1 icon with text, 2 icon only and 3 text only; this flag is true when
		// every item is style 3 or every item is style 2.
		boolean isAllTextOrIcon = false;
		// 判断是否纯文字或者纯图标
		if (isBottomMenu) {
			for (MenuItem2 item2 : menus2.getItems()) {
				if (item2.getStyle() == 3) {
					textTabCount++;
				}
				if (item2.getStyle() == 2) {
					iconTabCount++;
				}
			}
			if (textTabCount == menus2.getItems().size() || iconTabCount == menus2.getItems().size()) {
				isAllTextOrIcon = true;
			}
		}
		// 遍历菜单
		for (MenuItem2 item : menus2.getItems()) {
			// The tag "tab" + index is what getCurrentFragment later matches against.
			TabHost.TabSpec spec = mTabHost.newTabSpec("tab" + index);
			// 配置Tab
			View indicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
			if (isBottomMenu) {
				int norColor = Color.parseColor(menus2.getItemNormalColor());
				int checkedColor = Color.parseColor(menus2.getItemPressColor());
				indicator.setBackgroundDrawable(SelectorUtils.generatorDrawableState(norColor, checkedColor));
				TextView title = (TextView) indicator.findViewById(R.id.tab_title);
				ImageView tabIcon = (ImageView) indicator.findViewById(R.id.ivTabIcon);
				// 如果是图文的情况下:1 ：带图文本，2：图标，3：文本，title隐藏，图片显示，文本正常显示
				if (item.getStyle() == 1 || item.getStyle() == 3) {
					// In a text-only bar the icon is removed and the title takes the full 45dp
					// height, so the text sits centred.
					if (isAllTextOrIcon) {
						tabIcon.setVisibility(View.GONE);
						LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(this,45));
						title.setLayoutParams(params);
					}

					String textNormalColor = menus2.getTextNormalColor();
					String textPressColor = menus2.getTextPressColor();
					ColorStateList textStateColor = SelectorUtils.createColorStateList(Color.parseColor(textNormalColor), Color.parseColor(textPressColor));
					title.setTextColor(textStateColor);
					title.setText(item.getName());
				}
				if (item.getStyle() == 1 || item.getStyle() == 2) {
					// 配置图标
					StateListDrawable iconStateDrawable = SelectorUtils.generatorDrawableState(
							this, item.getIconNormal(), item.getIconPress());
					tabIcon.setImageDrawable(iconStateDrawable);
					// 纯图片，文字不显示
					if (item.getStyle() == 2) {
						title.setVisibility(View.GONE);
					}
					// 居中显示大图标
					if (item.getStyle() == 2) {
						LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(this,45));
						tabIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						tabIcon.setLayoutParams(params);
					}
				}
			}
			spec.setIndicator(indicator);
			// Returns an empty placeholder view; the page itself is the WebFragmentFixup added
			// below.
			spec.setContent(new TabHost.TabContentFactory() {
				@Override
				public View createTabContent(String tag) {
					return new View(MainActivityFixup.this);
				}
			});
			Bundle bundle = new Bundle();
			// 第一次加载，其余容器在切换的时候在加载
			bundle.putBoolean("isFirstLoad", index == 0);
			bundle.putString("titleText", item.getTitle());
			bundle.putString("url", item.getUrl());
			mTabHost.addTab(spec, WebFragmentFixup.class, bundle);
			// 设置tabWidget触摸事件，触发刷新操作
			mTabHost.getTabWidget().getChildAt(index).setOnTouchListener(this);
			index++;
		}
	}

	/**
	 * 获取当前fragment
	 *
	 * @return
	 */
	public Fragment getCurrentFragment() {
		// Returns null before a fragment with the current tab tag has been attached.
		return getSupportFragmentManager().findFragmentByTag(mTabHost.getCurrentTabTag());
	}

	@Override
	public void onBackPressed() {
		// A second back press within 2000 ms of the first exits, either at once or after the
		// dialog is confirmed. A single press only arms the flag.
		if (mIsExit) {

			if (getResources().getBoolean(R.bool.is_exit_dialog)) {
				if (customDialog == null) {
					customDialog = new CustomDialog(mcontext, "确定退出吗？", "取消", "确定", null, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Clears the stored "js_orientation" value before finishing every
							// activity tracked by ScreenManager, as the direct-exit path does too.
							SPUtils.remove(MainActivityFixup.this, "js_orientation");
							ScreenManager.getScreenManager().finishAllActivity();
						}
					});
				}
				customDialog.show();
			} else {
				SPUtils.remove(this, "js_orientation");

				ScreenManager.getScreenManager().finishAllActivity();
			}
		} else {
			mIsExit = true;
			// Disarms the exit flag after 2 seconds, so a slower second press starts the cycle
			// again.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mIsExit = false;
				}
			}, 2000);
		}
	}

	@Override
	public void initMainDatas(InitDataMode response) {
		L.d(response.toString());
	}

	@Override
	public void error(String msg, Object tag) {
	}


	/**
	 * 注意 Fragment managed by v4 support library receives onActivityResult() callbacks
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1000 returns a JS callback name and data, which go back to the current page
		// instead of to the fragment.
		if (requestCode == 1000 && data != null) {
			final String jsCallback = data.getStringExtra("callback");
			final String content = data.getStringExtra("data");
			// 转义后再放入 JS 字符串
			final String safeContent = content == null ? null : content.replace("\\", "\\\\").replace("'", "\\'")
					.replace("\n", "\\n").replace("\r", "\\r");
			((WebFragmentFixup) getCurrentFragment()).getBrowser().post(new Runnable() {
				@Override
				public void run() {
					// For callback "cb" and data x this loads javascript:cb('x') into the current
					// tab's browser.
					String url = "javascript:" + jsCallback + "('" + safeContent + "')";
					((WebFragmentFixup) getCurrentFragment()).getBrowser().loadUrl(url);
				}
			});
		} else {
			// All other results go to the current fragment, then to any Umeng SSO handler
			// registered for the request code.
			currentFragment = (WebFragmentFixup) getCurrentFragment();
			if (currentFragment != null) {
				currentFragment.onActivityResult(requestCode, resultCode, data);
			}
			UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig().getSsoHandler(requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops EventBus from delivering events to this destroyed activity.
		EventBus.getDefault().unregister(this);
		((Browser) findViewById(R.id.leftBrowser)).destroy();


		if (upDateControl != null) {
			upDateControl.destory();
		}
		if (customDialog != null) {
			customDialog.dismiss();
			customDialog = null;
		}
	}

	/**
	 * 图片展示框启动页面关闭提示检查更新
	 *
	 * @param checkUpdate checkUpdate
	 */

	public void onEventMainThread(CheckUpdate checkUpdate) {
		// Value 1 marks page finished and value 0 marks splash dismissed. The check runs only once
		// both have arrived, in either order.
		if (checkUpdate.getDialogOrPage() == 1) {
			ifPageFinished = true;
		}
		if (checkUpdate.getDialogOrPage() == 0) {
			ifSplashDismiss = true;
		}
		if (ifSplashDismiss && ifPageFinished) {

			upDateControl.checkUpDate();
		}

	}

	/**
	 * 打开左侧菜单事件
	 */
	public void openLeftMenu() {
		if (isLeftMenu) {
			// Posting runs the drawer change on the UI thread after pending layout. Nothing
			// happens when the left menu is off.
			mDrawerLayout.post(new Runnable() {
				@Override
				public void run() {
					mDrawerLayout.openDrawer(Gravity.LEFT);
				}
			});
		}
	}

	/**
	 * 关闭左侧菜单
	 */
	public void closeLeftMenu() {
		// Closes only when the left menu is enabled and the start drawer is open.
		if (isLeftMenu && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
			mDrawerLayout.post(new Runnable() {
				@Override
				public void run() {
					mDrawerLayout.closeDrawers();
				}
			});
		}
	}

	/**
	 * visible should be a View visibility constant such as View.VISIBLE or View.GONE; it is
	 * applied on the UI thread through post.
	 */
	public void controlBottomTabLayout(final int visible) {
		mTabHost.post(new Runnable() {
			@Override
			public void run() {
				mTabHost.setVisibility(visible);
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction()== MotionEvent.ACTION_DOWN){

			// Pressing the tab that is already selected asks its fragment to reselect (refresh).
			// Returning true consumes the touch so the tab host does nothing more with it. Other
			// touches return false and switch tabs normally.
			if(v.equals( mTabHost.getCurrentTabView())){
				Fragment f = getCurrentFragment();
				if (f instanceof OnTabReselectListener) {
					((OnTabReselectListener) f).onTabReselect();
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onTabChanged(String tabId) {
		// Also calls onTabReselect on the newly current fragment after each tab switch.
		Fragment f = getCurrentFragment();
		if (f instanceof OnTabReselectListener) {
			((OnTabReselectListener) f).onTabReselect();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// A showing exit dialog is resized for the new configuration before the superclass handles
		// the change.
		if (customDialog != null && customDialog.isShowing()) {

			customDialog.resetSize();
		}
		super.onConfigurationChanged(newConfig);
	}

}
