package app.camera2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import app.compat.NotificationBuilder;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import app.listeners.DatabaseCleanupTask;

import com.ralrovik.cameraconnectcast.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

public final class EnqueueTask implements Runnable {
  public final CameraDownloadController owner;
  public final Uri uri;
  public final ArrayList files;
  public final ArrayList titles;
  public final ArrayList tags;
  public final long size;
  public final ArrayList payloads;

  public EnqueueTask(CameraDownloadController owner, Uri uri, ArrayList files, ArrayList titles, ArrayList tags, long size, ArrayList payloads) {
    super();
    this.owner = owner;
    this.uri = uri;
    this.files = files;
    this.titles = titles;
    this.tags = tags;
    this.size = size;
    this.payloads = payloads;
  }

  @Override
  public final void run() {
    CameraDownloadController controller = owner;
    NotificationManager notificationManager = controller.notificationManager;
    LinkedList bulkJobs = controller.bulkJobs;
    Handler mainHandler = controller.mainHandler;
    Context context = controller.context;
    Transport transport = controller.ptpSession;
    // Tags and payloads are not checked for emptiness, only files and titles.
    if(transport != null && transport.isConnected()) {
      ArrayList fileList = files;
      if(!fileList.isEmpty()) {
        ArrayList titleList = titles;
        if(!titleList.isEmpty()) {
          QueueEntry entry = new QueueEntry();
          entry.uri = uri;
          if(entry.uri.toString().startsWith("content://")) {
            entry.source = DocumentFile.fromTreeUri(context, entry.uri);
          } else {
            entry.isContent = true;
            File file = new File(entry.uri.getPath());
            entry.source = DocumentFile.fromFile(file);
          }

          entry.files = fileList;
          entry.titles = titleList;
          entry.tags = tags;
          entry.size = size;
          // The id takes the current maxRetries value before it is incremented. For example, a
          // counter at 4 gives id 4 and leaves 5. The id also serves as the notification id and
          // the broadcast action.
          entry.id = controller.maxRetries++;
          entry.payloads = payloads;
          // Handles are recorded as active before the merge check, so both merged and new jobs
          // register them.
          controller.activeHandles.addAll(fileList);
          // append to the last queued job when it targets the same destination
          if(controller.currentIndex != -1 && !bulkJobs.isEmpty()) {
            QueueEntry last = (QueueEntry)bulkJobs.getLast();
            // A merge needs equal isContent and an equal URI. The merged entry's counter value is
            // still used up, but it gets no notification or receiver of its own.
            if(last.isContent == entry.isContent && last.uri.equals(entry.uri)) {
              last.files.addAll(entry.files);
              last.titles.addAll(entry.titles);
              last.tags.addAll(entry.tags);
              last.payloads.addAll(entry.payloads);
              last.size += entry.size;
              NotificationBuilder lastBuilder = last.notification;
              // The title shows the combined count after the addAll calls. For example, 3 queued
              // files plus 2 new ones gives 5.
              String text = context.getResources().getString(R.string.bulk_queued, "" + last.files.size());
              lastBuilder.contentTitle = NotificationBuilder.limitLength(text);
              notificationManager.notify(last.id, last.notification.build());
              mainHandler.post(new DatabaseCleanupTask(controller, fileList, 1));
              mainHandler.post(new CameraActionTask(controller, 5));
              return;
            }
          }

          // The action string is the entry id, and the receiver filters on that same string, so
          // this job's cancel broadcast reaches only this job's receiver.
          Intent intent = new Intent("" + entry.id);
          int sdk = Build.VERSION.SDK_INT;
          // FLAG_ONE_SHOT lets the intent fire once, and FLAG_IMMUTABLE is required for
          // PendingIntents on recent Android versions.
          PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
          androidx.mediarouter.app.f_2 receiver = new androidx.mediarouter.app.f_2(8, controller);
          try {
            ContextCompat.registerReceiver(context, receiver, new IntentFilter("" + entry.id), ContextCompat.RECEIVER_NOT_EXPORTED);
          } catch (Exception e) {
            // If registration throws, the task returns without posting a notification or queueing
            // the entry.
            return;
          }

          entry.listener = receiver;
          NotificationBuilder builder = new NotificationBuilder(context, "Queued");
          entry.notification = builder;
          builder.contentTitle = NotificationBuilder.limitLength(context.getResources().getString(R.string.bulk_queued, "" + entry.files.size()));
          builder.subText = NotificationBuilder.limitLength("0 %");
          // The notification starts at 0 % with indeterminate progress. The broadcast is set as
          // its deleteIntent, so dismissing the notification sends the cancel broadcast.
          Notification notification = builder.notification;
          notification.icon = 2131231432;
          builder.color = -12552006;
          builder.setFlag(16, false);
          builder.setProgress(100, 0, true);
          builder.priority = 3;
          builder.setLargeIcon(null);
          notification.deleteIntent = broadcast;
          // The explicit cancel action is added only on API levels 26 to 32.
          if(sdk >= 26 && sdk < 33) {
            entry.notification.addAction(2131231035, broadcast, context.getString(android.R.string.cancel));
          }

          notificationManager.notify(entry.id, entry.notification.build());
          mainHandler.post(new DatabaseCleanupTask(controller, fileList, 2));
          // A currentIndex other than -1 means a job is running, so the new entry waits in
          // bulkJobs. Otherwise it becomes the active entry and its transfer counters are reset.
          if(controller.currentIndex != -1) {
            bulkJobs.add(entry);
            mainHandler.post(new CameraActionTask(controller, 6));
            return;
          }

          controller.activeEntry = entry;
          controller.currentIndex = 0;
          controller.currentOffset = 0L;
          controller.bytesTransferred = 0L;

          // Files are tried in order until openNextFile returns true. For example, if the first
          // two fail and the third opens, currentIndex ends at 2.
          while(controller.currentIndex < controller.activeEntry.files.size()) {
            if(controller.openNextFile()) {
              break;
            }

            ++controller.currentIndex;
          }

          // When no file could be opened, currentIndex equals the file count and the job's
          // notification is cancelled.
          if(controller.currentIndex >= controller.activeEntry.files.size()) {
            notificationManager.cancel(controller.activeEntry.id);
          }

          // The two follow-up actions go to different queues: mode 7 to the main handler and mode
          // 8 to the dispatcher.
          mainHandler.post(new CameraActionTask(controller, 7));
          controller.postToDispatcher(new CameraActionTask(controller, 8));
        }
      }
    }

  }
}
