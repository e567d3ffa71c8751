/*
 * Mutable record for one bulk download job, filled in by EnqueueTask. It holds the destination URI
 * and DocumentFile source, lists of files, titles, tags and payloads, a byte total, and the job's
 * notification, receiver and id.
 */
package app.camera2;

import android.net.Uri;

import java.util.ArrayList;

import app.compat.NotificationBuilder;
import androidx.documentfile.provider.DocumentFile;

public final class QueueEntry {
  public Uri uri;
  public boolean isContent;
  public ArrayList files;
  public ArrayList titles;
  public ArrayList tags;
  public long size;
  public DocumentFile source;
  public ArrayList payloads;
  public NotificationBuilder notification;
  public androidx.mediarouter.app.f_2 listener;
  public int id;
}
