/*
 * Shows a full-screen splash image that cannot be cancelled and closes it after SHOW_MILLIS, 3000
 * ms. The close is posted when the view is created; on any dismissal the pending close is removed
 * and a CheckUpdate with value 0 is posted on the default EventBus, so subscribers learn the
 * splash is gone.
 */
package com.telvolio.webapp.fragment;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvolio.kxgsrpx.R;
import com.telvolio.webapp.modes.CheckUpdate;

import de.greenrobot.event.EventBus;

/**
 * 启动画面：全屏图片，几秒后自动关闭
 */
public class SplashFragment extends DialogFragment {
    private static final long SHOW_MILLIS = 3000;
    private final Handler handler = new Handler();
    private final Runnable close = new Runnable() {
        @Override
        public void run() {
            // Allowing state loss lets the dismiss go through even after the activity has saved
            // its state.
            dismissAllowingStateLoss();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = new ImageView(getActivity());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(R.mipmap.splash);
        handler.postDelayed(close, SHOW_MILLIS);
        return image;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Removing the close covers dismissals that happen before the timer fires.
        handler.removeCallbacks(close);
        EventBus.getDefault().post(new CheckUpdate(0));
    }
}
