/*
 * Makes the widget's image clickable. onUpdate attaches a broadcast PendingIntent carrying
 * CLICK_ACTION to every widget id it is given. When onReceive sees that action, it shows a toast
 * and starts StartNActivity.
 */
package com.gym.test;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.gym.R;
import com.gym.start.StartNActivity;

public class TestWidgetProvider extends AppWidgetProvider {

    public static final String CLICK_ACTION = "com.seewo.homewidgets.action.CLICK";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
        Intent intent = new Intent(CLICK_ACTION);
        // The image view's id doubles as the request code; FLAG_UPDATE_CURRENT reuses a matching
        // existing PendingIntent, updating its extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, R.id.imageView, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.imageView, pendingIntent);
        for (int appWidgetId : appWidgetIds)
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The super call keeps the standard widget broadcasts routed to onUpdate and the other
        // callbacks.
        super.onReceive(context, intent);
        final String action = intent.getAction();
        if (CLICK_ACTION.equals(action)) {
            Toast.makeText(context, "hello dog!", Toast.LENGTH_SHORT).show();
            // NEW_TASK is required because a receiver's context is not an Activity.
            context.startActivity(new Intent(context, StartNActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        }
    }
}
