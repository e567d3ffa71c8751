/*
 * Packs three unrelated jobs into one class whose untyped owner, items and config slots change
 * meaning with the method called. schedule reads them as a SchedulerHost, a task and a TimeUnit.
 * execute reads them as a PurchaseFlowHost, stored events and a TransportContext. onResult reads
 * them as the SkuClickListener, its progress view and the tapped item. An instance must be built
 * with objects that fit the method later called, or the casts throw ClassCastException.
 */
package app.listeners;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.view.View;

import com.ralrovik.cameraconnectcast.CCC;
import com.ralrovik.cameraconnectcast.PurchaseActivity;

import scheduling.PurchaseFlowHost;
import app.flags.PreferencesStore;
import app.vision.TypedWrapper;
import animation.ViewPostAction;
import executors.CallableScheduledTask;
import executors.RunnableScheduledTask;
import executors.ScheduledAction;
import executors.SchedulerHost;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import persistence.EventDatabase;
import persistence.EventDatabaseHolder;
import persistence.RetryAlarmEvent;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection;
import com.google.android.datatransport.runtime.time.Clock;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class RetryPurchaseTask implements BooleanCallback, ScheduledAction, CriticalSection {
    public final Object owner;
    public final Object items;
    public final long delayMillis;
    public final Object config;
    /**
     * Picks the schedule path; the four-argument constructor fixes it at 3, and SkuClickListener
     * passes 0.
     */
    public final int tag;

    public RetryPurchaseTask(PurchaseFlowHost owner, Iterable items, TransportContext config, long delayMillis) {
        this.tag = 3;
        this.owner = owner;
        this.items = items;
        this.config = config;
        this.delayMillis = delayMillis;
    }

    @Override
    public ScheduledFuture schedule(TypedWrapper wrapper) {
        // Only tag 1 treats items as a Runnable, and any other tag casts it to Callable. Either
        // way, the host's executor runs the wrapped task after delayMillis in config's unit.
        switch (tag) {
            case 1: {
                SchedulerHost managerHost = (SchedulerHost) owner;
                Runnable task = (Runnable) items;
                TimeUnit unit = (TimeUnit) config;
                return managerHost.executor.schedule(
                        new RunnableScheduledTask(managerHost, task, wrapper, 1), delayMillis, unit);
            }
            default: {
                SchedulerHost managerHost = (SchedulerHost) owner;
                Callable task = (Callable) items;
                TimeUnit unit = (TimeUnit) config;
                return managerHost.executor.schedule(
                        new CallableScheduledTask(managerHost, task, wrapper), delayMillis, unit);
            }
        }
    }

    /**
     * Adds one attempt to each given event, drops events at 16 or more attempts, then schedules
     * the next retry alarm. With no events, only the alarm is set.
     */
    @Override
    public Object execute() {
        PurchaseFlowHost flowHost = (PurchaseFlowHost) owner;
        Iterable events = (Iterable) items;
        TransportContext purchaseCallback = (TransportContext) config;
        EventDatabaseHolder holder = (EventDatabaseHolder) flowHost.eventDatabaseHolder;
        EventDatabase database = (EventDatabase) holder;
        if (events.iterator().hasNext()) {
            String whereClause = "_id in " + EventDatabase.buildIdList(events);
            String updateSql = "UPDATE events SET num_attempts = num_attempts + 1 WHERE " + whereClause;
            SQLiteDatabase sqDb = database.getWritableDatabase();
            // The increment, count and delete share one transaction. If any of them throws,
            // endTransaction runs without setTransactionSuccessful, and all of them roll back
            // together.
            sqDb.beginTransaction();
            try {
                SQLiteStatement stmt = sqDb.compileStatement(updateSql);
                stmt.execute();
                // The count is taken after the increment, so an event bumped from 15 to 16 here is
                // reported per transport_name as MAX_RETRIES_REACHED and then deleted.
                String countSql = "SELECT COUNT(*), transport_name FROM events WHERE "
                        + "num_attempts >= 16 GROUP BY transport_name";
                Cursor cursor = sqDb.rawQuery(countSql, null);
                try {
                    while (cursor.moveToNext()) {
                        int count = cursor.getInt(0);
                        String eventType = cursor.getString(1);
                        database.recordFailure(count, LogEventDropped.Reason.MAX_RETRIES_REACHED, eventType);
                    }
                } finally {
                    cursor.close();
                }
                String deleteSql = "DELETE FROM events WHERE num_attempts >= 16";
                sqDb.compileStatement(deleteSql).execute();
                sqDb.setTransactionSuccessful();
            } finally {
                sqDb.endTransaction();
            }
        }
        // A clock time of 50,000 with delayMillis 30,000 sets the alarm for 80,000.
        long nextRetry = ((Clock) flowHost.clockProvider).getTime() + delayMillis;
        RetryAlarmEvent alarmEvent = new RetryAlarmEvent(nextRetry, purchaseCallback);
        database.scheduleAlarm(alarmEvent);
        return null;
    }

    /**
     * Here delayMillis holds the click time from SkuClickListener, not a delay.
     */
    @Override
    public void onResult(boolean success) {
        SkuClickListener listener = (SkuClickListener) owner;
        View progressView = (View) items;
        CameraItem2 sku = (CameraItem2) config;

        PurchaseActivity purchaseActivity = (PurchaseActivity) listener.activityHolder.source;
        // The progress view action runs no sooner than one second after the click. A result 300 ms
        // after the tap waits 700 ms, and a result 1,500 ms after it is clamped to 0 and runs at
        // once.
        purchaseActivity.handler.postDelayed(new ViewPostAction(progressView, 5),
                Math.max(0L, 1000L - (System.currentTimeMillis() - delayMillis)));

        CCC appInstance = purchaseActivity.cccApplication;
        if (success) {
            appInstance.track("Iab", "Purchase successfull");
            CCC app = purchaseActivity.cccApplication;
            // The dialog needs an active, non-finishing activity, but the flags below are written
            // either way.
            if (!purchaseActivity.isFinishing() && purchaseActivity.isActive) {
                app.track("Iab", "showSuccessDialog");
                purchaseActivity.runOnUiThread(new SuccessDialogRunnable(purchaseActivity, 3));
            }
            PreferencesStore prefs = new PreferencesStore(purchaseActivity.getApplicationContext(), 27);
            String skuName = sku.name;
            if (skuName != null) {
                long currentTime = System.currentTimeMillis();
                // lastCreateTime is now minus 6 h plus 10 min: at 100,000,000 ms it stores
                // 79,000,000.
                long hoursMs = TimeUnit.HOURS.toMillis(6L);
                long totalMs = currentTime - hoursMs;
                long minutesMs = TimeUnit.MINUTES.toMillis(10L);
                long updatedTime = totalMs + minutesMs;
                prefs.putLong("lastCreateTime", updatedTime);
                // An unrecognised name sets no flag, but lastCreateTime is still written; a null
                // name skips both.
                if (skuName.equals("ccc_pro")) {
                    prefs.putBoolean("hasSkuPro", true);
                }
                if (skuName.equals("ccc_lite") || skuName.equals("ccc_lite2")) {
                    prefs.putBoolean("hasSkuLite", true);
                }
                if (skuName.equals("ccc_upgrade")) {
                    prefs.putBoolean("hasSkuUpgrade", true);
                }
                if (skuName.equals("ccc_1year") || skuName.equals("ccc_pro_sub8") ||
                        skuName.equals("ccc_1month_sub") || skuName.equals("ccc_1month_2")) {
                    prefs.putBoolean("hasSkuSubscription", true);
                }
                return;
            }
            return;
        }

        appInstance.track("Iab", "Purchase not successfull");
    }

    /**
     * Used for every tag; delayMillis comes third here, before config.
     */
    public RetryPurchaseTask(Object owner, Object items, long delayMillis, Object config, int tag) {
        this.tag = tag;
        this.owner = owner;
        this.items = items;
        this.delayMillis = delayMillis;
        this.config = config;
    }
}
