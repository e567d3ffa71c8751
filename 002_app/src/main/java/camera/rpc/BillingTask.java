/*
 * Does one of four jobs chosen by kind, which each constructor fixes, and reuses its four untyped
 * fields for that job's values. Kind 2 holds a GridCell and a Region, prunes the cells of an Order
 * whose rows break an increasing run, and prints its CandidateSetting columns as a table. Kind 1
 * registers session listeners when a task succeeds, kind 3 reports a billing failure and then runs
 * a Runnable, and kind 0 holds nothing. Only toString checks kind, so each other method must be
 * called on an object built for its own job.
 */
package camera.rpc;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.internal.cast.f5_2;
import com.google.android.gms.internal.cast.g0_2;
import com.google.android.gms.internal.cast.l7_2;
import com.google.android.gms.internal.cast.q_2;
import com.google.android.gms.internal.cast.t1_2;
import com.google.android.gms.internal.cast.w1_2;
import com.google.android.gms.internal.cast.y1_2;
import com.google.android.gms.internal.play_billing.t_2;

import java.util.Formatter;
import java.util.concurrent.TimeoutException;

import app.billing.BillingConstants;
import app.billing.BillingReporter;

import columns.CandidateSetting;

import consumer.ResultConsumer;

import geometry.Point;

import grid.GridCell;

import layout.Order;
import layout.Region;

import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;

import util.Preconditions;

import com.google.android.gms.tasks.OnSuccessListener;

public final class BillingTask implements OnSuccessListener {

    public final int kind;
    public Object callback;
    public Object holder;
    public int count;
    public Object target;

    public BillingTask(GridCell metadata, Region region) {
        this.kind = 2;
        this.holder = metadata;
        int columnCount = metadata.columnCount;
        this.count = columnCount;
        this.target = region;
        // callback gets columnCount + 2 slots; toString reads the row count from slot 0, or from
        // slot columnCount + 1 when slot 0 is null.
        this.callback = new CandidateSetting[columnCount + 2];
    }

    /**
     * Works in place on the Order's cells. It refreshes each non-null cell and lets the Order
     * adjust them against the held GridCell. It then checks only the indexes from the start
     * point's to the end point's on the Order's chosen side. A null setting does nothing.
     */
    public void prune(CandidateSetting setting) {
        if (setting != null) {
            Order order = (Order) setting;
            GridCell metadata = (GridCell) this.holder;
            GridCell[] cells = (GridCell[]) order.cells;
            for (GridCell cell : cells) {
                if (cell == null) continue;
                cell.refresh();
            }
            order.adjust(cells, metadata);
            Region region = (Region) order.region;
            Point startPoint = (order.firstSide ? region.firstStart : region.secondStart);
            Point endPoint = (order.firstSide ? region.firstEnd : region.secondEnd);
            int start = order.indexFor((int) startPoint.y);
            int end = order.indexFor((int) endPoint.y);
            // With previousRow at -1, a first cell on row 0 has a gap of 1 and opens the run.
            int previousRow = -1;
            int maxRepeat = 1;
            int repeatCount = 0;
            for (int i = start; i < end; ++i) {
                GridCell cell = cells[i];
                if (cell == null) continue;
                int gap = cell.rowNumber - previousRow;
                // A gap of 0 repeats the current row and is kept; a gap of 1 moves the run on and
                // folds the repeat count into maxRepeat.
                if (gap == 0) {
                    repeatCount++;
                    continue;
                }
                if (gap == 1) {
                    maxRepeat = Math.max(maxRepeat, repeatCount);
                    previousRow = cell.rowNumber;
                    repeatCount = 1;
                    continue;
                }
                // A cell is dropped at once if its row goes backward, reaches the GridCell's
                // rowNumber, or skips more rows than there are indexes before i.
                if (gap < 0 || cell.rowNumber >= metadata.rowNumber || gap > i) {
                    cells[i] = null;
                    continue;
                }
                // With maxRepeat 4, a gap of 3 widens to 3 * 2 = 6 earlier indexes to check.
                if (maxRepeat > 2) {
                    gap *= maxRepeat - 2;
                }
                // Drop the cell if any of the preceding cells within the gap is already filled.
                boolean occupied = gap >= i;
                // A gap of i or more counts as occupied, so i - j never drops below 1. At i = 5, a
                // gap of 2 checks indexes 4 and 3, and the cell stays only if both are null.
                for (int j = 1; j <= gap && !occupied; ++j) {
                    occupied = cells[i - j] != null;
                }
                if (occupied) {
                    cells[i] = null;
                    continue;
                }
                previousRow = cell.rowNumber;
                repeatCount = 1;
            }
        }
    }

    /**
     * Expects kind 3. Logs a failure to the BillingReporter with one code for a TimeoutException
     * and another for any other error, then runs the stored Runnable in both cases.
     */
    public void onError(Throwable throwable) {
        BillingReporter reporter = (BillingReporter) this.target;
        if (throwable instanceof TimeoutException) {
            reporter.logFailure(102, 28, BillingConstants.FAILURE_RESULT);
            t_2.i("BillingClientTesting", "Asynchronous call to Billing Override Service timed out.", throwable);
        } else {
            reporter.logFailure(95, 28, BillingConstants.FAILURE_RESULT);
            t_2.i("BillingClientTesting", "An error occurred while retrieving billing override.", throwable);
        }
        ((Runnable) this.callback).run();
    }

    /**
     * Expects kind 1 and a Bundle result, and mode picks which listeners go on the SessionManager.
     * Modes 2 and 3 add one built on a ConnectHolder, and modes 1 and 2 add one built from the
     * SharedPreferences and the Bundle, so mode 2 gets both and other modes get none. When
     * callbackHost is non-null, each listener is also wrapped in a w1_2 and added to
     * callbackHost.b.
     */
    @Override
    public void onSuccess(Object result) {
        t1_2 source = (t1_2) this.callback;
        String id = (String) this.holder;
        int mode = this.count;
        SharedPreferences sharedPreferences = (SharedPreferences) this.target;
        Bundle bundle = (Bundle) result;
        SessionManager sessionManager = source.a;
        Preconditions.checkNotNull(sessionManager);
        g0_2 callbackHost = source.b;
        block0: {
            if (mode != 3) {
                if (mode != 2) break block0;
                mode = 2;
            }
            q_2 config = source.c;
            ConnectHolder connectHolder = new ConnectHolder(source, config, id);
            sessionManager.addSessionManagerListener(new f5_2(connectHolder), Session.class);
            if (callbackHost != null) {
                w1_2 registration = new w1_2(1, connectHolder);
                g0_2.g.b("register callback = %s", registration);
                Preconditions.checkMainThread("Must be called from the main thread.");
                callbackHost.b.add(registration);
            }
        }
        if (mode == 1 || mode == 2) {
            q_2 config = source.c;
            y1_2 sessionListener = new y1_2(sharedPreferences, source, config, bundle, id);
            sessionManager.addSessionManagerListener(new l7_2(4, sessionListener), Session.class);
            if (callbackHost != null) {
                w1_2 registration = new w1_2(0, sessionListener);
                g0_2.g.b("register callback = %s", registration);
                Preconditions.checkMainThread("Must be called from the main thread.");
                callbackHost.b.add(registration);
            }
        }
    }

    /**
     * Only kind 2 prints a table; other kinds use Object.toString. Each line is one cell index,
     * followed for each slot by ' row|value' in three-digit fields, or by blanks where the slot or
     * its cell is null; row 5 with value 12 prints '   5| 12'.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            default: {
                return super.toString();
            }
            case 2:
        }
        int columnCount = this.count;
        CandidateSetting[] columns = (CandidateSetting[]) this.callback;
        CandidateSetting column = columns[0];
        if (column == null) {
            column = columns[columnCount + 1];
        }
        Formatter formatter = new Formatter();
        try {
            for (int i = 0; i < ((GridCell[]) column.cells).length; ++i) {
                formatter.format("CW %3d:", i);
                for (int j = 0; j < columnCount + 2; ++j) {
                    CandidateSetting current = columns[j];
                    if (current == null) {
                        formatter.format("    |   ", new Object[0]);
                        continue;
                    }
                    GridCell cell = ((GridCell[]) current.cells)[i];
                    if (cell == null) {
                        formatter.format("    |   ", new Object[0]);
                        continue;
                    }
                    formatter.format(" %3d|%3d", cell.rowNumber, cell.value);
                }
                formatter.format("%n", new Object[0]);
            }
            String text = formatter.toString();
            formatter.close();
            return text;
        }
        catch (Throwable throwable) {
            // Closes the Formatter on failure as well, adds any error from close as suppressed,
            // and rethrows the first error.
            try {
                throw throwable;
            }
            catch (Throwable thrown) {
                try {
                    formatter.close();
                }
                catch (Throwable suppressed) {
                    throwable.addSuppressed(suppressed);
                }
                throw thrown;
            }
        }
    }

    public BillingTask() {
        this.kind = 0;
    }

    public BillingTask(t1_2 source, String id, int mode, SharedPreferences sharedPreferences) {
        this.kind = 1;
        this.callback = source;
        this.holder = id;
        this.count = mode;
        this.target = sharedPreferences;
    }

    public BillingTask(BillingReporter reporter, int n, ResultConsumer consumer, Runnable runnable) {
        this.kind = 3;
        this.count = n;
        this.holder = consumer;
        this.callback = runnable;
        this.target = reporter;
    }
}
