/*
 * Models one download, persisted by xUtils in the download table; fields marked Transient stay out
 * of the stored row. downState indexes both the label array and the icon array, and the progress,
 * size and speed strings are derived from the total and current byte counts. The local path comes
 * from setSavePath, and the file methods and openFile rely on it, so setSavePath must be called
 * once fileName is set. equals and hashCode use id and url together, so url must be non-null
 * before either is used.
 */
package com.telvolio.webapp.modes;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.telvolio.kxgsrpx.R;
import com.telvolio.webapp.commons.Constants;
import com.telvolio.webapp.utils.Utils;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

@Table(name = "download")
public class DownLoadMode implements Serializable {
    @Transient
    private static final long serialVersionUID = 1L;
    private String url;
    public long id;
    public long total;
    /**
     * Bytes received so far; together with total it drives getProgress, getRatio and the speed
     * delta.
     */
    public long current;
    public String fileName;
    /**
     * Time of the previous progress sample, where 0 means none yet and setSpeed then reports zero.
     * setSpeed does not update this field, so the caller must.
     */
    @Transient
    public long oldTimeMillis;
    /**
     * State codes 0 to 5 double as indexes into DownLoadStates and DownLoadStateIcons.
     */
    @Transient
    public static final int State_Fail = 0;
    @Transient
    public static final int State_Pause = 1;
    @Transient
    public static final int State_DownLoading = 2;
    @Transient
    public static final int State_DownLoadOk = 3;
    @Transient
    public static final int State_wait = 4;
    @Transient
    public static final int State_del = 5;

    /**
     * Labels for states 0 to 4 show an action or a status: the paused state shows Continue and the
     * downloading state shows Pause. There is no entry for State_del, so getDownLoad_text handles
     * that state separately.
     */
    @Transient
    public final String[] DownLoadStates = {"失败", "继续", "暂停", "完成", "等待"};
    /**
     * Six icons, one for each state code from 0 to 5, including the deleted state.
     */
    @Transient
    public final int[] DownLoadStateIcons = {R.mipmap.local_down_fail, R.mipmap.local_down_start, R.mipmap
            .local_down_pause, R.mipmap.local_down_ok, R.mipmap.local_down_pause, R.mipmap.local_down_del_ok};
    /**
     * Cached type icon; 0 means getDownLoadType_icon has not yet computed it.
     */
    @Transient
    public int downLoadType_icon = 0;

    @Transient
    public int downLoadState_icon = DownLoadStateIcons[State_DownLoading];

    @Transient
    public String downLoad_text = "";
    @Transient
    private String speed = "";
    /**
     * Persisted state; new objects start in the waiting state.
     */
    public int downState = State_wait;
    @Transient
    public final int[] DownLoadType_icons = {R.mipmap.local_down_type_doc, R.mipmap.local_down_type_excl, R.mipmap
            .local_down_type_pdf, R.mipmap.local_down_type_ppt, R.mipmap.local_down_type_war, R.mipmap
            .local_down_type_video, R.mipmap.local_down_type_audio, R.mipmap.local_down_type_other};


    public int getProgress() {
        // Uses long arithmetic and multiplies before dividing: 512 bytes of 2048 gives 25. A total
        // of 0 returns 0 instead of dividing by zero.
        return total == 0 ? 0 : (int) (current * 100 / total);
    }

    public String getRatio() {
        // Finished and deleted downloads show the total size only. Other states show current/total
        // in megabytes, so 1048576 of 5242880 bytes gives 1.00M/5.00M.
        if (downState == State_DownLoadOk) {

            return "大小:" + String.format("%.2f", total * 1.0 / 1024 / 1024) + "M";
        } else if (downState == State_del) {
            return "大小:" + String.format("%.2f", total * 1.0 / 1024 / 1024) + "M";
        } else {
            return String.format("%.2f", current * 1.0 / 1024 / 1024) + "M/" + String.format
                    ("%.2f", total * 1.0 / 1024 / 1024) + "M";

        }

    }

    public void setSpeed(long current, long newTimeMillis) {
        if (oldTimeMillis == 0) {
            speed = "0 M/s";
        } else {
            // Compares the new byte count with the stored current, so it must be called before
            // current is updated. For example, 2097152 more bytes over 2000 ms gives 1.000M/s.
            double s = (newTimeMillis - oldTimeMillis) / 1000.0;
            double b = (current - this.current) / (s * 1024 * 1024);
            speed = String.format("%.3f", b) + "M/s";
        }

    }

    public String getSpeed() {
        // Speed is shown only while downloading; every other state yields an empty string.
        if (downState != State_DownLoading) {
            return "";
        }
        return speed;
    }

    public String getTotalStr() {
        return "大小:" + String.format("%.2f", total * 1.0 / 1024 / 1024) + "M";
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean delete(Context mcontext) {
        // Counters and state are reset even when no file exists. The return value is true only if
        // a file existed and was removed.
        clearData();
        if (!TextUtils.isEmpty(savePath)) {
            File file = new File(savePath);
            if (file.exists()) {
                return file.delete();
            }
        }
        return false;
    }

    public boolean fileExists() {
        if (!TextUtils.isEmpty(savePath)) {
            File file = new File(savePath);
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

    public void createFile() {
        // Creates only the file itself, not any missing parent directories; an IOException is
        // printed and swallowed.
        File file = new File(savePath);
        if (!file.exists()) {

            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void clearData() {
        oldTimeMillis = 0L;
        total = 0;
        current = 0;
        downState = State_wait;
    }

    private String savePath;

    public void setSavePath(Context context) {
        String dowloadDir = Constants.getDowloadDir(context);
        // Spaces are stripped from fileName, so "my file.pdf" becomes myfile.pdf in the download
        // directory; fileName must be non-null.
        savePath = dowloadDir + File.separator + fileName.replace(" ", "");
    }

    public String getSavePath() {
        return savePath;
    }

    public String getDownLoad_text() {
        // State_del has no entry in DownLoadStates, so it gets its own label meaning deleted.
        if (downState == State_del) {
            return "已经删除";
        }
        return DownLoadStates[downState];
    }

    public int getDownLoad_icon() {
        return DownLoadStateIcons[downState];
    }

    public String getMimetype() {
        return mimetype;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    private String mimetype;

    public void openFile(Context context) {

        Intent intent = new Intent();
        // NEW_TASK lets a non-Activity context start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(savePath)), mimetype);
        // If no app can handle this type, an exception is raised; it is caught here and shown as a
        // toast saying none was found.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Utils.showToast(context, "未发现可以打开的软件");

        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DownLoadMode that = (DownLoadMode) o;

        // Two records match only when both id and url agree; hashCode combines the same two fields
        // so the two stay consistent.
        return id == that.id && url.equals(that.url);

    }

    @Override
    public int hashCode() {
        int result = url.hashCode();
        // Folds the 64-bit id into 32 bits by xoring its high and low halves.
        result = 31 * result + (int) (id ^ (id >>> 32));
        return result;
    }

    public int getDownLoadType_icon() {
        // The checks run in order and match substrings anywhere in the lowercased name, so the
        // first hit wins. For example, dock_audio.mp3 gets the document icon because doc is tested
        // before audio.
        if (downLoadType_icon == 0) {
            if (TextUtils.isEmpty(fileName)) {
                // An empty name, like a name with no known keyword, gets the last, generic icon.
                downLoadType_icon = DownLoadType_icons[7];
            } else if (fileName.toLowerCase().contains("doc")) {
                downLoadType_icon = DownLoadType_icons[0];
            } else if (fileName.toLowerCase().contains("excel") || fileName.toLowerCase().contains("xls")) {
                downLoadType_icon = DownLoadType_icons[1];
            } else if (fileName.toLowerCase().contains("pdf")) {
                downLoadType_icon = DownLoadType_icons[2];
            } else if (fileName.toLowerCase().contains("ppt")) {
                downLoadType_icon = DownLoadType_icons[3];
            } else if (fileName.toLowerCase().contains("war") || fileName.toLowerCase().contains("zip") || fileName
                    .toLowerCase().contains("rar")) {
                downLoadType_icon = DownLoadType_icons[4];
            } else if (fileName.toLowerCase().contains("video")) {
                downLoadType_icon = DownLoadType_icons[5];
            } else if (fileName.toLowerCase().contains("audio") || fileName.toLowerCase().contains("mp3")) {
                downLoadType_icon = DownLoadType_icons[6];
            } else {
                downLoadType_icon = DownLoadType_icons[7];
            }
        }
        return downLoadType_icon;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
