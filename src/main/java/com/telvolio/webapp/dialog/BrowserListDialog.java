/*
 * Asks the package manager which activities handle an http link, shows their labels as a list, and
 * opens the url set through setUrl in the chosen app by naming its package and activity. When none
 * exist it shows a toast and dismisses itself during onCreate, before any dialog is built.
 */
package com.telvolio.webapp.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.telvolio.webapp.utils.Utils;

import java.util.List;

/**
 * Lists the installed apps that open web links and opens the url in the chosen one.
 */
public class BrowserListDialog extends DialogFragment {
    private String url;
    private List<ResolveInfo> browsers;

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        browsers = getActivity().getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), 0);
        if (browsers.isEmpty()) {
            Utils.showToast(getActivity(), "没有找到可以打开网页的浏览器");
            // With showsDialog false, onCreateDialog is not run for the empty list.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        PackageManager pm = getActivity().getPackageManager();
        CharSequence[] names = new CharSequence[browsers.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = browsers.get(i).loadLabel(pm);
        }
        return new AlertDialog.Builder(getActivity()).setTitle("选择浏览器")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // Naming the class sends the url straight to the chosen app, with no
                        // system chooser in between.
                        intent.setClassName(browsers.get(which).activityInfo.packageName,
                                browsers.get(which).activityInfo.name);
                        startActivity(intent);
                    }
                }).create();
    }
}
