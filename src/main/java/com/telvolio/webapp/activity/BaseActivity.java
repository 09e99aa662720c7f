/*
 * Common base for the app's activities. On creation each one registers itself with the shared
 * ScreenManager, applies the screen orientation saved under the key js_orientation, reads the
 * navigation-bar flag and color from resources, and then calls initView, which subclasses override
 * to build their screen. On destroy it unregisters from ScreenManager before the platform teardown
 * runs.
 */
package com.telvolio.webapp.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.telvolio.kxgsrpx.R;
import com.telvolio.webapp.manage.ScreenManager;
import com.telvolio.webapp.utils.SPUtils;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    protected Context mcontext;
    /**
     * 是否显示导航栏
     */
    protected boolean isNavLayout;
    protected int mNavColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcontext = this;
        ScreenManager.getScreenManager().pushActivity(this);
        // 页面设置过的屏幕方向，对之后打开的页面同样生效
        String orientation = SPUtils.get(this, "js_orientation");
        // "2" forces landscape and "1" portrait; any other value, or none saved, leaves the
        // orientation as it was.
        if ("2".equals(orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if ("1".equals(orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        isNavLayout = getResources().getBoolean(R.bool.is_nav);
        mNavColor = ContextCompat.getColor(this, R.color.nav_color);
        // initView runs last, so subclasses can already use mcontext, isNavLayout and mNavColor.
        initView();
    }

    public void initView() {
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onDestroy() {
        ScreenManager.getScreenManager().popActivity(this);
        super.onDestroy();
    }
}
