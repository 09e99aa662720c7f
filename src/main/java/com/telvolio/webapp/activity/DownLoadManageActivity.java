/*
 * Lists every download row saved in the database and lets the user pause, resume, delete or open
 * each one. Rows whose url has a live entry in BrowserDownLoadListener.running are replaced by
 * that live object, so the background thread's changes to progress and state show up without
 * reloading. While any row waits or downloads, refresh reposts itself every 500 ms to redraw the
 * list; a click on a row's state or delete view changes that row and redraws at once.
 */
package com.telvolio.webapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.telvolio.kxgsrpx.R;
import com.telvolio.webapp.browser.BrowserDownLoadListener;
import com.telvolio.webapp.modes.DownLoadMode;

import java.util.List;

/**
 * 下载列表
 */
public class DownLoadManageActivity extends BaseActivity {
    /**
     * Rows shown by the adapter; some may be the same objects that download threads are changing.
     */
    private List<DownLoadMode> downloads;
    private BaseAdapter adapter;
    private final Handler handler = new Handler();
    /**
     * One shared instance, so removeCallbacks can cancel a redraw that is already queued.
     */
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen.
     */
    public static void openDownLoadManageActivity(Context context) {
        Intent intent = new Intent(context, DownLoadManageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        downloads = DbUtils.create(this).findAll(DownLoadMode.class);
        // 正在下载的任务显示其本身，以便看到实时进度
        for (int i = 0; i < downloads.size(); i++) {
            // Example: if the second saved row's url is downloading now, index 1 becomes the
            // running object, whose current and downState move as bytes arrive.
            DownLoadMode running = BrowserDownLoadListener.running.get(downloads.get(i).getUrl());
            if (running != null) {
                downloads.set(i, running);
            }
        }
        ListView listView = new ListView(this);
        adapter = new DownLoadAdapter();
        listView.setAdapter(adapter);
        setContentView(listView);
        refresh();
    }

    private void refresh() {
        adapter.notifyDataSetChanged();
        // Clearing the queued redraw first keeps at most one pending, even when a click also calls
        // refresh.
        handler.removeCallbacks(refresh);
        for (DownLoadMode mode : downloads) {
            // One unfinished row is enough to schedule the next redraw; when none remain, polling
            // stops.
            if (mode.downState == DownLoadMode.State_wait || mode.downState == DownLoadMode.State_DownLoading) {
                handler.postDelayed(refresh, 500);
                return;
            }
        }
    }

    @Override
    public void onClick(View view) {
        DownLoadMode mode = (DownLoadMode) view.getTag();
        if (view.getId() == R.id.delete) {
            // The row stays in the list until the next initView; State_del also makes a running
            // download thread skip saving it back.
            mode.delete(this);
            mode.downState = DownLoadMode.State_del;
            DbUtils.create(this).delete(mode);
        } else if (mode.downState == DownLoadMode.State_DownLoading) {
            // The download loop checks downState before each read, so its thread stops after the
            // current chunk and saves State_Pause with the bytes reached.
            mode.downState = DownLoadMode.State_Pause;
        } else if (mode.downState == DownLoadMode.State_Pause || mode.downState == DownLoadMode.State_Fail) {
            // The same object is passed, so start puts it back in running and the thread sends a
            // Range request from mode.current if the file still exists.
            new BrowserDownLoadListener(this).start(mode);
        } else if (mode.downState == DownLoadMode.State_DownLoadOk) {
            mode.openFile(this);
        }
        refresh();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(refresh);
        super.onDestroy();
    }

    private class DownLoadAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return downloads.size();
        }

        @Override
        public Object getItem(int position) {
            return downloads.get(position);
        }

        @Override
        public long getItemId(int position) {
            return downloads.get(position).id;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.item_download, parent, false);
            }
            DownLoadMode mode = downloads.get(position);
            ((ImageView) view.findViewById(R.id.type_icon)).setImageResource(mode.getDownLoadType_icon());
            ((TextView) view.findViewById(R.id.name)).setText(mode.fileName);
            ((TextView) view.findViewById(R.id.size)).setText(mode.getRatio());
            ((ProgressBar) view.findViewById(R.id.progress)).setProgress(mode.getProgress());
            ((TextView) view.findViewById(R.id.speed)).setText(mode.getSpeed());
            ((ImageView) view.findViewById(R.id.state_icon)).setImageResource(mode.getDownLoad_icon());
            ((TextView) view.findViewById(R.id.state_text)).setText(mode.getDownLoad_text());
            // Both views carry the row for onClick, which tells them apart by id: delete, or
            // anything else as the state button.
            for (int id : new int[]{R.id.state, R.id.delete}) {
                view.findViewById(id).setTag(mode);
                view.findViewById(id).setOnClickListener(DownLoadManageActivity.this);
            }
            return view;
        }
    }
}
