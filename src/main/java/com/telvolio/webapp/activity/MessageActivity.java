/*
 * Shows a pushed message: the title and text come from the launching intent's "titleText" and
 * "pushMessage" extras. The navigation bar with a back icon appears only when the inherited
 * isNavLayout flag is set. Back opens MainActivityFixup when just one activity remains tracked.
 */
package com.telvolio.webapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvolio.kxgsrpx.R;
import com.telvolio.webapp.manage.ScreenManager;
import com.telvolio.webapp.utils.ResourcesUtil;

/**
 * 推送消息展示页面
 */
public class MessageActivity extends BaseActivity {
	private Bundle mBundle;
	private String mStrTitle;
	private RelativeLayout mNavLayout;
	private TextView mTitle;
	private TextView tv_msg;
	private String pushMessage;
	private ImageView mBackAction;

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_message);
		mTitle= (TextView) findViewById(R.id.navTitle);
		tv_msg= (TextView) findViewById(R.id.msg);
		mNavLayout= (RelativeLayout) findViewById(R.id.navLayout);
		// Extras may be absent; the title and message then stay null, so the views show no text.
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			mStrTitle = mBundle.getString("titleText");
			pushMessage = mBundle.getString("pushMessage");
		}

		if (!isNavLayout) {
			mNavLayout.setVisibility(View.GONE);
		}else {
			mTitle = (TextView) findViewById(R.id.navTitle);
			// mNavColor is inherited from BaseActivity.
			mNavLayout.setBackgroundColor(mNavColor);
			if (mBundle != null) {
				mStrTitle = mBundle.getString("titleText");
			}
			mTitle.setText(mStrTitle);

			mBackAction = (ImageView) findViewById(R.id.ivBack);
			mBackAction.setImageResource(ResourcesUtil.getMipmapId(this,getString(R.string.nav_back_icon)));
			mBackAction.setVisibility(View.VISIBLE);
			// The activity itself is the click listener; onClick sends the back icon to
			// onBackPressed.
			mBackAction.setOnClickListener(this);
		}
		tv_msg.setText(pushMessage);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ivBack:
				onBackPressed();
				break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Counts activities tracked by ScreenManager. When one remains, the main screen is started
		// before finishing, so leaving the message still leads to the home page.
		int num = ScreenManager.getScreenManager().getActivityListSize();
		if (num == 1) {
			// 进入首页
			Intent intent = new Intent(this, MainActivityFixup.class);
			startActivity(intent);
			finish();
		} else if (num > 1 || num == 0) {
			// 直接销毁页面
			finish();
		}
	}
}
