/*
 * Receives push messages. onMessage reads subject, message and url extras and stores them with
 * CommonClass.addNewNotification. It then posts a system notification that opens ActivityMain with
 * a "page" extra. When a registration key arrives, onRegistered saves it and then submits it with
 * a CommonClass.addPushKey task.
 */
package bralevia.hindi.jokes;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import bralevia.hindi.jokes.miscellaneous.CommonClass;

public class GCMIntentService extends GCMBaseIntentService {


    // CONSTANTS
    public static final String SUBJECT = "pushSUB";
    public static final String MESSAGE = "pushMSG";
    public static final String URL = "pushURL";
    
    public static final String MSG_NOTIFICATION = "message";
    
    public static final String MSG_NEW_APP = "new app";
    public static final String MSG_UPDATE = "update";
    

    @Override
    protected void onError(Context context, String errorId) {

        Log.e("GCM", "ERROR : " + errorId);

    }

    @Override
    protected void onMessage(Context context, Intent intent) {

        String msgSubject = intent.getStringExtra("subject");
        String message = intent.getStringExtra("message");
        String url = intent.getStringExtra("url");

        Log.w("GCM", "SUBJECT: " + msgSubject + " \nMESSAGE: " + message);

        // NOTIFICATION
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notif = new Notification(R.drawable.ic_launcher,
                getString(R.string.app_name), System.currentTimeMillis());

        Intent intent2 = new Intent(context, ActivityMain.class);
        intent2.putExtra("page", "page_splash");
        // With CLEAR_TOP and SINGLE_TOP, an ActivityMain already in the task gets the intent, and
        // activities above it are closed, instead of a second copy being started.
        intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Log.i("GCM", "pushMsg = " + message);

        // FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent and replaces its extras
        // with those of the latest message.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent2,
                PendingIntent.FLAG_UPDATE_CURRENT);

        CommonClass.addNewNotification(context, msgSubject, message, url);
        
        notif.setLatestEventInfo(context, getString(R.string.app_name),
                message, pi);

        notif.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
        notif.flags |= Notification.FLAG_AUTO_CANCEL;
        // Every message is posted with id 0, so a new push replaces the previous notification
        // instead of stacking.
        nm.notify(0, notif);
 
    }

    @Override
    protected String[] getSenderIds(Context context) {

        // Exactly one sender id is used, read from string resources.
        return new String[]{getString(R.string.not_sender_id)};
    }

    @Override
    protected void onRegistered(Context context, String RegKey) {

        Log.w("GCM", " REGISTED");

        // Save the registration key and submit it.
        CommonClass.setSessionPushKey(context, RegKey);
        
        new CommonClass.addPushKey(context, RegKey).execute();
        
        
    }

    @Override
    protected void onUnregistered(Context context, String regId) {

    }
}
