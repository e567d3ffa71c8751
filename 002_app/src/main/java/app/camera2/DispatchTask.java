/*
 * A single Runnable that carries out one of many unrelated deferred actions on its target, chosen
 * by mode. The target's runtime type must match the mode, or the casts throw. Actions include
 * restarting Bluetooth discovery, driving side-sheet settling, showing and hiding banners,
 * updating text-field icons, and writing pending metadata keys. The second constructor always
 * builds a mode 8 task that holds a TaskHolder.
 */
package app.camera2;

import android.bluetooth.BluetoothAdapter;

import androidx.appcompat.widget.z4_2;
import androidx.emoji2.text.w_2;

import app.banners.Banner;
import app.banners.BannerCallback;
import app.banners.BannerEvent;
import app.ble.BleManager;
import app.central.BleConnection;
import app.central.ConnectionEvent;
import app.central.ConnectionHandler;
import app.drag.DragHelper;
import app.events.EventDatabase;
import app.executors.TaskRunner;
import app.holders.BannerHolder;
import app.central.TaskHolder;
import app.keys.KeyWriter;
import app.metadata.KeyMap;
import app.metadata.MetadataStore;
import app.recycler.PendingUpdates;
import app.recycler.Refresher;
import app.recycler.ScrollPosition;
import app.runnables.DeferredTask;
import app.sidesheet.SettlingTracker;
import app.textfield.ClearIconDelegate;
import app.textfield.DropdownIconDelegate;

import app.button.MaterialButton;
import app.sidesheet.SideSheetBehavior;
import app.textfield.TextInputLayout;

import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

public final class DispatchTask implements Runnable {
  public final int mode;
  public final Object target;

  public DispatchTask(int mode, Object target) {
    super();
    this.mode = mode;
    this.target = target;
  }

  @Override
  public final void run() {
    switch(this.mode) {
      case 0:
        ((PropertySetCallback)this.target).onCommand((short)8193);
        return;
      case 1:
        ((ParamChangeNotifier)this.target).onCommand((short)8193);
        return;
      case 2:
        // Any discovery already running is cancelled before startDiscovery is called, so the scan
        // is always restarted.
        BluetoothAdapter adapter = (BluetoothAdapter)this.target;
        if(adapter.isDiscovering()) {
          adapter.cancelDiscovery();
        }

        adapter.startDiscovery();
        return;
      case 3:
        ((BleManager)((w_2)this.target).t).setState(8);
        return;
      case 4:
        // posted is cleared on every run, even when no further settling follows.
        SettlingTracker tracker = (SettlingTracker)this.target;
        tracker.posted = false;
        SideSheetBehavior behavior = (SideSheetBehavior)tracker.behavior;
        DragHelper dragHelper = behavior.x;
        // While the drag helper still reports settling, the tracker continues toward the same
        // target state and nothing else happens in this run.
        if(dragHelper != null && dragHelper.continueSettling()) {
          tracker.continueSettling(tracker.targetState);
          return;
        }

        // Once settling ends, w is called with the target state only when the behavior's w field
        // holds 2. Otherwise the run ends with no further call.
        if(behavior.w == 2) {
          behavior.w(tracker.targetState);
          return;
        }
        break;
      case 5:
        ((PendingUpdates)this.target).flush();
        return;
      case 6:
        ((ScrollPosition)this.target).pendingPosition = -1;
        return;
      case 7:
        ((Refresher)this.target).refresh();
        return;
      case 8:
        ((BleManager)((ConnectionHandler)((TaskHolder)this.target).target).callback.t).setState(3);
        return;
      case 9:
        BleConnection connection = ((ConnectionEvent)this.target).connection;
        connection.peripheralCallback.onServicesDiscovered(connection);
        return;
      case 10:
        Banner banner = ((BannerCallback)this.target).banner;
        // animating is cleared before the hide is scheduled, with 3400 passed to scheduleHide.
        banner.animating = false;
        banner.scheduleHide(3400);
        return;
      case 11:
        Banner.release(((BannerEvent)this.target).holder.banner);
        return;
      case 12:
        ((Banner)((BannerHolder)this.target).banner).show();
        return;
      case 13:
        ((ClearIconDelegate)this.target).animateIcon(true);
        return;
      case 14:
        DropdownIconDelegate delegate = (DropdownIconDelegate)this.target;
        // The popup state is read once and used for both the checked state and the stored flag, so
        // the two always agree.
        boolean popupShowing = delegate.autoCompleteView.isPopupShowing();
        delegate.setChecked(popupShowing);
        delegate.popupShowing = popupShowing;
        return;
      case 15:
        ((TextInputLayout)this.target).t.requestLayout();
        return;
      case 16:
        KeyWriter writer = (KeyWriter)this.target;
        // pendingWrite is reset before the snapshot is taken.
        AtomicReference pendingWrite = (AtomicReference)writer.pendingWrite;
        Map map = null;
        pendingWrite.set(null);
        // The marked check, the copy to a map and the unmarking happen under the writer's lock, so
        // each marked state is copied once. The write itself runs after the lock is released.
        synchronized(writer) {
          if(((AtomicMarkableReference)writer.keys).isMarked()) {
            map = ((KeyMap)((AtomicMarkableReference)writer.keys).getReference()).toMap();
            AtomicMarkableReference keys = (AtomicMarkableReference)writer.keys;
            // The same KeyMap reference is kept and only the mark is cleared.
            keys.set((KeyMap)keys.getReference(), false);
          }
        }
        // Nothing is written when the keys were unmarked.
        if(map != null) {
          z4_2 store = (z4_2)writer.store;
          ((MetadataStore)store.p).writeKeys((String)store.r, map, writer.isInternal);
        }
        return;
      case 17:
        // The owner is wrapped in a mode 3 DeferredTask and handed to the owner's t field, cast to
        // EventDatabase, to execute.
        w_2 owner = (w_2)this.target;
        TaskRunner runner = (TaskRunner)owner.t;
        DeferredTask task = new DeferredTask(3, owner);
        ((EventDatabase)runner).execute(task);
        return;
      default:
        // Any mode above 17 passes the target to MaterialButton.a.
        MaterialButton.a((MaterialButton)this.target);
        return;
    }
  }

  public DispatchTask(TaskHolder holder, BleConnection connection) {
    super();
    this.mode = 8;
    this.target = holder;
  }
}
