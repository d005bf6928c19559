/*
 * Handles Firebase Cloud Messaging events by logging them under the tag MyFirebaseMsgService. A
 * message with a data payload also enqueues a one-time MyWorker job through WorkManager, and that
 * worker reports success at once without doing anything. Refreshed tokens and notification bodies
 * are only logged.
 */
package com.valtavo.sandok;

import android.content.Context;
import android.util.Log;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;


public class MyFirebaseMessagingService extends FirebaseMessagingService {

  public static class MyWorker extends Worker {

    public MyWorker(final Context context, final WorkerParameters params) {
      super(context, params);
    }

    @Override
    public final Result doWork() {
      return Result.success();
    }
  }

  @Override
  public final void onNewToken(final String token) {
    Log.d("MyFirebaseMsgService", "Refreshed token: " + token);
  }

  @Override
  public final void onMessageReceived(final RemoteMessage remoteMessage) {
    Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());
    // The data and notification parts are checked independently, so a message that has both logs
    // both and enqueues the worker.
    if (!remoteMessage.getData().isEmpty()) {
      Log.d("MyFirebaseMsgService",
              "Message data payload: " + remoteMessage.getData());
      // The request carries no input data, so the payload never reaches the worker.
      final OneTimeWorkRequest request = new OneTimeWorkRequest
              .Builder(MyWorker.class)
              .build();

      WorkManager.getInstance(this).enqueue(request);
    }

    if (remoteMessage.getNotification() != null) {
      Log.d("MyFirebaseMsgService",
              "Message Notification Body: " + remoteMessage.getNotification().getBody());
    }
  }
}
