/*
 * Sends one progress update for an index to every CameraListener of the controller held by a
 * ProgressRelay. It iterates over a Vector copy, so listeners changing the list during onProgress
 * do not affect this loop.
 */
package app.camera2;

import app.progress.ProgressRelay;

import java.util.Vector;

public final class ProgressNotifier implements Runnable {
  public final ProgressRelay owner;
  public final int index;
  public final float ratio;

  public ProgressNotifier(ProgressRelay owner, int index, float ratio) {
    super();
    this.owner = owner;
    this.index = index;
    this.ratio = ratio;
  }

  @Override
  public final void run() {
    CameraDownloadController controller = (CameraDownloadController)this.owner.controller;
    Vector snapshot = new Vector(controller.listeners);
    for (Object listener : snapshot) {
      ((CameraListener) listener).onProgress(index, ratio);
    }
  }
}
