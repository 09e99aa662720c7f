/*
 * Reacts only to JPush's notification-opened broadcast. It copies the notification title and alert
 * text into the extras titleText and pushMessage and starts MessageActivity; every other action is
 * ignored.
 */
package com.telvolio.webapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvolio.webapp.activity.MessageActivity;

import cn.jpush.android.api.JPushInterface;

/**
 * Opens the message screen when the user opens a push notification.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Intent message = new Intent(context, MessageActivity.class);
            message.putExtra("titleText", intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE));
            message.putExtra("pushMessage", intent.getStringExtra(JPushInterface.EXTRA_ALERT));
            // A receiver's context is not an activity, so starting an activity from it needs the
            // new-task flag.
            message.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(message);
        }
    }
}
