/*
 * Builds and posts status-bar notifications from a custom layout, and plays the vibration, sound
 * or LED cues that a push result asks for. showNotification posts at once. showNotificationSystem
 * first downloads an icon over HTTP in an AsyncTask and posts from onPostExecute. Both post under
 * id 0, so each new one replaces the last. setNotificationConfig chooses among the three cue
 * methods, and the vibrator service is cached in a static field after its first lookup.
 */
package com.zalrezo.gundam.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.widget.RemoteViews;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.model.UmmPushResultInfo;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class NotificationUtil {

    private static Bitmap bitmap;

    @SuppressLint("NewApi")
    public static void showNotification(Context context, String title, String msg, String notificationTitle, Intent intent) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification(R.drawable.ic_launcher, notificationTitle, System.currentTimeMillis());
        RemoteViews contentView = new RemoteViews(context.getPackageName(),
                R.layout.notification_layout);
        contentView.setTextViewText(R.id.notifition_title, title);
        contentView.setTextViewText(R.id.notifition_msg, msg);
        notification.contentView = contentView;
        notification.contentIntent = pendingIntent;
        // Auto-cancel removes the notification when the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        manager.notify(0, notification);
    }

    /**
     * The ico argument is fetched as the icon URL; every object is built on the calling thread,
     * and the notification appears only after the download finishes or fails. AsyncTask.execute is
     * meant to be called from the main thread.
     */
    public static void showNotificationSystem(final Context context, final String title, final String msgBody, final String ico, String notificationTitle, Intent intent) {
        try {
            final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            final Notification notification = new Notification(R.drawable.ic_launcher, notificationTitle, System.currentTimeMillis());

            final RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_layout);

            // onPostExecute runs on the main thread, so the layout is filled and the notification
            // posted there, after doInBackground has set data.
            new AsyncTask<String, String, String>() {
                /**
                 * This notification's icon bytes, empty until a 200 response fills them. Decoding
                 * an empty or unreadable array gives a null bitmap.
                 */
                private byte[] data = new byte[0];

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected String doInBackground(String... params) {
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpGet httpGet = new HttpGet(ico);
                    try {
                        HttpResponse httpResponse = httpClient.execute(httpGet);
                        // Only a 200 response fills data. Other statuses or exceptions leave it empty.
                        if (httpResponse.getStatusLine().getStatusCode() == 200) {
                            data = EntityUtils.toByteArray(httpResponse.getEntity());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Shutting the connection manager down in finally releases its connections
                        // whether the request succeeded, failed or threw.
                        httpClient.getConnectionManager().shutdown();
                    }
                    // The return value is unused; the downloaded bytes reach onPostExecute through
                    // the data field instead.
                    return null;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                    contentView.setImageViewBitmap(R.id.notifition_ico, bm);
                    contentView.setTextViewText(R.id.notifition_title, title);
                    contentView.setTextViewText(R.id.notifition_msg, msgBody);
                    notification.contentView = contentView;
                    notification.contentIntent = pendingIntent;
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    // Id 0 matches showNotification, so whichever method posts last replaces the
                    // other's notification.
                    manager.notify(0, notification);
                }

                @Override
                protected void onProgressUpdate(String... values) {
                    super.onProgressUpdate(values);
                }
            }.execute();
        } catch (Exception e) {
            // Only catches failures while building objects or starting the task; network errors
            // are caught inside doInBackground.
            e.printStackTrace();
        }
    }

    private static Vibrator vibrator;

    /**
     * A null info does nothing. Each flag is checked on its own, so any mix of vibrate, sound and
     * lights can fire, in that order.
     */
    public static void setNotificationConfig(Context context, UmmPushResultInfo ummPushResultInfo) {
        if (ummPushResultInfo != null) {
            if (ummPushResultInfo.isPlayVibrate()) {
                msgVibrator(context);
            }
            if (ummPushResultInfo.isPlaySound()) {
                msgMediaPlayer(context);
            }
            if (ummPushResultInfo.isPlayLights()) {
                msgLights(context);
            }
        }
    }

    /**
     * Plays the default notification sound once and releases the player when playback completes.
     * If create returns null, the call on it throws and the catch absorbs it.
     */
    public static void msgMediaPlayer(Context context) {
        try {
            Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            MediaPlayer mPlayer = MediaPlayer.create(context, alert);
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 震动
     *
     * @param context
     */
    public static void msgVibrator(Context context) {
        // The service is looked up from the first context passed in and reused after that; later
        // contexts are not consulted. The vibration lasts 500 ms.
        if (vibrator == null)
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500);
    }

    /**
     * 指示灯闪烁
     *
     * @param context
     */
    public static void msgLights(Context context) {
        // Posts a light-only notification and cancels it at once under a fixed id. That id differs
        // from the 0 used by the show methods, so the cancel leaves their notification in place.
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        // 闪光颜色
        notification.ledARGB = 0xFFFFFF;
        // 闪光时长
        notification.ledOnMS = 200;
        // 间隔
        notification.ledOffMS = 200;
        notification.flags = Notification.FLAG_SHOW_LIGHTS;
        nm.notify(19871103, notification);
        nm.cancel(19871103);

    }
}
