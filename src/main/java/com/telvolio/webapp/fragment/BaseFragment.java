/*
 * Common base for the app's fragments. onCreate keeps the activity as context, reads the
 * navigation-bar flag, parses assets/nav_menu.json into mNavMenuConfig when it has content, and
 * prepares a loading dialog; once the view exists, initTitle runs and then initData. Subclasses
 * supply initData and both initView forms, which this class never calls.
 */
package com.telvolio.webapp.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telvolio.kxgsrpx.R;
import com.telvolio.webapp.modes.NavMenuConfig;
import com.telvolio.webapp.utils.GsonUtils;
import com.telvolio.webapp.utils.Utils;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected Context context;
    protected View mRootView;
    protected TextView title;
    protected ProgressDialog loadingView;
    /**
     * 是否显示导航栏
     */
    protected boolean isNav;
    /**
     * 导航栏是否带弹出菜单（assets/nav_menu.json）
     */
    protected boolean isNavMenu;
    protected NavMenuConfig mNavMenuConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        isNav = getResources().getBoolean(R.bool.is_nav);
        String menu = Utils.readJsonFileFromAsset(context, "nav_menu.json");
        // An empty or null result leaves mNavMenuConfig null, which makes isNavMenu false.
        if (!TextUtils.isEmpty(menu)) {
            mNavMenuConfig = GsonUtils.jsonToBean(menu, NavMenuConfig.class);
        }
        isNavMenu = mNavMenuConfig != null;
        loadingView = new ProgressDialog(context);
        loadingView.setMessage("加载中...");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitle();
        initData();
    }

    protected void initTitle() {
    }

    protected abstract void initView();

    protected abstract void initView(View v);

    protected abstract void initData();

    @Override
    public void onClick(View v) {
    }
}
