/*
 * Runs one of several unrelated jobs, chosen by the kind given at construction, on whatever thread
 * executes it. run() casts the untyped target to the type that kind expects. Kind 4 multicasts
 * SSDP search requests from the searcher's local address and hands each reply to parseResponse,
 * which fetches the device description over HTTP and posts a result runnable to the UI thread. The
 * searcher's stop flag, tested and set under the shared search lock, keeps later replies from
 * posting a second result. Kind 6 drains a task queue and resubmits itself when a task throws.
 * Kind 1 reposts the same instance on each animation frame while a fling lasts.
 */
package app.task;

import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import okhttp3.Request;
import com.google.android.gms.tasks.OnCanceledListener;
import androidx.appcompat.widget.o2_2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.firebase.perf.util.Timer;

import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Locale;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Level;

import app.camera.UiTask;
import app.wifi.UiRunnable;
import sheet.SheetBehavior;
import sheet.SheetTask;
import app.wifi.WifiSearcher;

import camera.rpc.ConnectHolder;
import camera.rpc.ServiceEntry;

import network.HttpTransport;
import network.XmlNode;

import transfer.TransferCallback;
import actions.RemoveTask;

import timber.log.Timber;

import view.ViewProperties;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;


import startup.StartTask;

import app.central.BleConnection;
import app.central.ConnectResult;
import app.central.ConnectionHandler;

import concurrent.Task;
import concurrent.TaskInfo;
import concurrent.TaskQueue;

import trace.Trace;

import util.Checks;

import scroll.Fling;
import scroll.FlingRunnable;

import drag.Dispatcher;

import ui.Holder;
import ui.Host;
import ui.Presenter;

import control.Controller;

public final class DispatchRunnable implements Runnable {

    /**
     * Picks the branch in run(). Values 0 to 12 have their own case, and any other value is
     * handled as a sheet settle job.
     */
    public final int kind;
    /**
     * Cast in run() to whatever type the kind expects, so a target of the wrong type throws
     * ClassCastException only when the runnable executes.
     */
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private void searchDevices()
    {
        // Snapshot of the searcher's start counter. If another search starts meanwhile, the
        // counter changes, the loop stops, and this stale run posts no timeout notice.
        int startCount = ((WifiSearcher)target).getStartCount();
        // Set to 1 when the second round of requests goes out, or when setup fails while a search
        // is active. A nonzero value with an unchanged counter makes the method post a timeout
        // notice to the UI.
        int timeout = 0;
        try
        {
            // Standard SSDP multicast group and port.
            InetSocketAddress addr = new InetSocketAddress("239.255.255.250", 1900);
            // Binds to the searcher's resolved local address on an ephemeral port, so requests
            // leave through that interface.
            MulticastSocket socket = new MulticastSocket(new InetSocketAddress(((WifiSearcher)target).getResolvedAddress(),0));
            // Each receive blocks at most 4.4 s and then throws SocketTimeoutException.
            socket.setSoTimeout(4400);
            socket.setReuseAddress(true) ;
            socket.setLoopbackMode(false) ;
            socket.setTimeToLive(4);
            NetworkInterface ni = NetworkInterface.getByInetAddress(((WifiSearcher)target).getResolvedAddress());
            // Joins the group on the interface that owns the local address so replies arrive
            // there. The socket leaves the group after the loop.
            socket.joinGroup(addr, ni);
            // The three M-SEARCH requests differ only in the ST search target, so a device
            // advertising any one of the three service types can answer. MX 1 asks responders to
            // reply within one second.
            byte[] data = (
                    "M-SEARCH * HTTP/1.1\r\n" +
                            "HOST: 239.255.255.250:1900\r\n" +
                            "ST: urn:schemas-canon-com:service:ICPO-SmartPhoneEOSSystemService:1\r\n" +
                            "MAN: \"ssdp:discover\"\r\n" +
                            "MX: 1\r\n" +
                            "\r\n").getBytes(StandardCharsets.UTF_8);
            DatagramPacket packet = new DatagramPacket(data, data.length,addr);
            byte[] data2 = (
                    "M-SEARCH * HTTP/1.1\r\n" +
                            "HOST: 239.255.255.250:1900\r\n" +
                            "ST: urn:schemas-canon-com:service:MobileConnectedCameraService:1\r\n" +
                            "MAN: \"ssdp:discover\"\r\n" +
                            "MX: 1\r\n" +
                            "\r\n").getBytes(StandardCharsets.UTF_8);
            DatagramPacket packet2 = new DatagramPacket(data2, data2.length,addr);
            byte[] data3 = (
                    "M-SEARCH * HTTP/1.1\r\n" +
                            "HOST: 239.255.255.250:1900\r\n" +
                            "ST: urn:schemas-sony-com:service:ScalarWebAPI:1\r\n" +
                            "MAN: \"ssdp:discover\"\r\n" +
                            "MX: 1\r\n" +
                            "\r\n").getBytes(StandardCharsets.UTF_8);
            DatagramPacket packet3 = new DatagramPacket(data3, data3.length,addr);
            int timesSent = 0;
            // One 512-byte buffer is reused for every reply.
            DatagramPacket recv_packet = new DatagramPacket(new byte[512], 512);
            timeout=0;
            // Each round sends all three requests 100 ms apart and then waits for one reply.
            // Because timeout becomes 1 when the second round is sent, the loop runs at most two
            // rounds and reads at most two replies. It stops earlier if the counter changes, the
            // thread is interrupted or a stop is requested. A continue here jumps straight to the
            // while test.
            do
            {
                try{socket.send(packet);}catch(SocketTimeoutException ste){continue;}
                try{Thread.sleep(100);}catch(Exception e){}

                try{socket.send(packet2);}catch(SocketTimeoutException ste){continue;}
                try{Thread.sleep(100);}catch(Exception e){}

                try {
                    socket.send(packet3);
                    Timber.Forest.tag(((WifiSearcher)target).getTag()).d("SSDP discover sent");
                    timesSent++;
                    if(timesSent>=2)
                        timeout=1;
                    socket.receive(recv_packet);
                    // An IOException from parsing or the description fetch escapes to the outer
                    // catch and ends the search.
                    parseResponse(recv_packet);
                }
                catch (SocketTimeoutException ste){
                    continue;
                }
            }
            while(startCount == ((WifiSearcher)target).getStartCount() && !Thread.currentThread().isInterrupted() && !((WifiSearcher)target).getStopRequested() && timeout==0);
            socket.leaveGroup(addr,ni);
            socket.close();
        }
        catch(Exception e)
        {
            // Any setup, send or parse failure lands here. If a search is still active, the
            // failure counts as a timeout, and the 3 s sleep delays the end-of-search handling.
            Timber.Forest.tag(((WifiSearcher)target).getTag()).d(e.toString());
            if (((WifiSearcher)target).getSearching())
                timeout = 1;
            try{Thread.sleep(3000);}catch(Exception e2){}
        }
        Timber.Forest.tag(((WifiSearcher)target).getTag()).d("end search");

        // An interrupted thread posts nothing.
        if (!Thread.currentThread().isInterrupted())
        {
            // A stop, whether requested from outside or set by parseResponse after it reported a
            // device, posts UiRunnable with code 3.
            if (((WifiSearcher)target).getStopRequested())
            {
                ((WifiSearcher)target).getCallbacks().activity.runOnUiThread(new UiRunnable((WifiSearcher)target, 3));
            }
            else
            {
                // Under the search lock, wakes one thread waiting on it. It then posts the timeout
                // notice only if a search is still active, the run ended by timeout, and this run
                // is still the current one.
                synchronized (WifiSearcher.Companion.getSearchLock())
                {
                    WifiSearcher.Companion.getSearchLock().notify();

                    if(((WifiSearcher)target).getSearching() && timeout != 0 && startCount==((WifiSearcher)target).getStartCount())
                    {
                        ((WifiSearcher)target).getCallbacks().activity.runOnUiThread(new UiTask(startCount,16,this));
                    }
                }
            }
        }
    }
    /**
     * Pulls tasks one at a time until nextTask returns null. Only nextTask is called under the
     * queue's monitor, so tasks run without holding it. Timing is measured and logged only when
     * the queue logger accepts FINE.
     */
    private void drainQueue() {
        while (true) {
            Task task;
            synchronized ((TaskQueue)target)
            {
                task = ((TaskQueue) target).nextTask();
            }
            if(task==null) return;
            TaskInfo taskInfo  = task.info;
            Checks.checkNotNull(taskInfo);
            TaskQueue queue = (TaskQueue) target;
            long startTime = -1;
            boolean loggable;
            // startTime stays -1 when logging is off, and it is read only when loggable is true.
            if (TaskQueue.logger.isLoggable(Level.FINE)) {
                startTime = System.nanoTime();
                Trace.log(task, taskInfo, "starting");
                loggable = true;
            } else {
                loggable = false;
            }
            try {
                TaskQueue.runTask(queue, task);
            } catch (Throwable e) {
                try {
                    // Re-run any remaining tasks.
                    ((ThreadPoolExecutor) queue.backend.executor).execute(this);
                    throw e;
                } finally {
                    if (loggable) {
                        long endTime = System.nanoTime();
                        String elapsed = Trace.formatDuration(endTime - startTime);
                        Trace.log(task, taskInfo, "failed a run in " + elapsed);
                    }
                }
            }
            if (loggable) {
                long endTime = System.nanoTime();
                String elapsed = Trace.formatDuration(endTime - startTime);
                Trace.log(task, taskInfo, "finished run in " + elapsed);
            }
        }
    }

    // Reads one SSDP response and reports the answering device.
    public void parseResponse(DatagramPacket packet) throws IOException{
        Hashtable<String, String> map;
        InetAddress ssdp_src = packet.getAddress();
        Timber.Forest.tag(((WifiSearcher)target).getTag()).d("Response from: " + ssdp_src);

        // Reads only the received bytes, decoded with the platform default charset.
        ByteArrayInputStream bais = new ByteArrayInputStream (packet.getData(), 0, packet.getLength());
        BufferedReader reader = new BufferedReader(new InputStreamReader(bais));

        String line = reader.readLine();
        if(line == null)
        {
            return;
        }

        // Only NOTIFY announcements and HTTP search responses are processed. Anything else, such
        // as another host's M-SEARCH, is ignored.
        if(line.startsWith("NOTIFY") || line.startsWith("HTTP"))
        {
            Timber.Forest.tag(((WifiSearcher)target).getTag()).d(line);
        }
        else
        {
            return;
        }
        map = new Hashtable<>();
        // Each header line is split at the first ": ", and lines without it are skipped. Names are
        // upper-cased with the English locale so lookups ignore case, and a repeated header keeps
        // its last value. For example, "Server: X" is stored as SERVER mapped to X.
        while((line=reader.readLine()) != null)
        {
            Timber.Forest.tag(((WifiSearcher)target).getTag()).d(line);
            int p = line.indexOf(": ");
            if(p==-1)
                continue;
            String name = line.substring(0,p);
            String value = line.substring(p+2);
            map.put(name.toUpperCase(Locale.ENGLISH), value);
        }
        // Replies without a SERVER header are dropped.
        if(map.get("SERVER") == null)
            return;
        Timber.Forest.tag(((WifiSearcher)target).getTag()).d("found ip: " + ssdp_src);
        Timber.Forest.tag(((WifiSearcher)target).getTag()).d("port: " + packet.getPort());
        Timber.Forest.tag(((WifiSearcher)target).getTag()).d("location: " + map.get("LOCATION"));
        Timber.Forest.tag(((WifiSearcher)target).getTag()).d("server: " + map.get("SERVER"));
        ConnectHolder device = null;
        // Without a LOCATION header, no description is fetched and the reply falls through to the
        // generic report at the end.
        String uri = map.get("LOCATION");
        if (uri != null)
        {
            Log.d("g", "fetch: " + uri);

            // get device description xml file
            String descriptionXml = "";
            try {
                if (HttpUrl.parse(uri) != null) {
                    ConnectHolder requestBuilder = new ConnectHolder(9);
                    requestBuilder.setUrl(uri);
                    Request request = requestBuilder.build();
                    OkHttpClient client = HttpTransport.client;
                    // Blocking HTTP call on the search thread, made through the
                    // performance-monitoring wrapper.
                    Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
                    if (response.isSuccessful()) {
                        descriptionXml = response.body().string();
                    }
                }
                Log.d ("g", "fetch () get done.");
            } catch (IOException e) {
                Log.e ("g", "fetch: IOException.", e);
                // A null description skips parsing, so device stays null.
                descriptionXml = null;
            }
            // parse xml
            if (descriptionXml != null)
            {
                System.out.println(descriptionXml);
                XmlNode root;
                try {
                    XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                    parser.setInput(new StringReader(descriptionXml));
                    root = XmlNode.parse(parser);
                } catch (XmlPullParserException e) {
                    Log.d(XmlNode.TAG, descriptionXml);
                    Log.e(XmlNode.TAG, "parseXml: XmlPullParserException occured.");
                    e.printStackTrace();
                    // A malformed description falls back to the EMPTY node instead of aborting.
                    root = XmlNode.EMPTY;
                }
                // Only a document whose top element is root builds a device. Its name, model and
                // manufacturer come from the children of the device element.
                if ("root".equals(root.name)) {
                    device = new ConnectHolder(0);
                    device.location = uri;
                    XmlNode deviceNode = root.child("device");
                    device.friendlyName = deviceNode.child("friendlyName").value;
                    device.modelName = deviceNode.child("modelName").value;
                    deviceNode.child("UDN");
                    device.manufacturer = deviceNode.child("manufacturer").value;
                    Log.d("g", (String) device.friendlyName);
                    ArrayList icons = deviceNode.child("iconList").children("icon");
                    for (int i = 0; i < icons.size(); i++) {
                        XmlNode icon = (XmlNode) icons.get(i);
                        if ("image/png".equals(icon.child("mimetype").value)) {
                            String iconUrl = icon.child("url").value;
                            int hostStart = uri.indexOf("://");
                            if (hostStart == -1) {
                                continue;
                            }
                            hostStart += 3;
                            int pathStart = uri.indexOf("/", hostStart);
                            if (pathStart == -1) {
                                continue;
                            }
                            uri.substring(0, pathStart);
                        }
                    }
                    // Each service element in the device-info list becomes a ServiceEntry holding
                    // its type and action-list URL, appended to device.services in document order.
                    ArrayList services = deviceNode.child("X_ScalarWebAPI_DeviceInfo").child("X_ScalarWebAPI_ServiceList")
                            .children("X_ScalarWebAPI_Service");
                    for (int i = 0; i < services.size(); i++) {
                        XmlNode serviceNode = (XmlNode) services.get(i);
                        String serviceType = serviceNode.child("X_ScalarWebAPI_ServiceType").value;
                        String actionListUrl = serviceNode.child("X_ScalarWebAPI_ActionList_URL").value;
                        ServiceEntry entry = new ServiceEntry();
                        entry.type = serviceType;
                        entry.actionListUrl = actionListUrl;
                        ((ArrayList) device.services).add(entry);
                    }
                }
                Log.d ("g", "fetch () parsing XML done.");
            }

            if (device != null)
            {
                Timber.Forest.tag(((WifiSearcher)target).getTag()).d((String)device.friendlyName);
                Timber.Forest.tag(((WifiSearcher)target).getTag()).d((String)device.modelName);
                Timber.Forest.tag(((WifiSearcher)target).getTag()).d((String)device.manufacturer);
                for(ServiceEntry se : Collections.unmodifiableList((ArrayList<ServiceEntry>)device.services))
                {
                    Timber.Forest.tag(((WifiSearcher)target).getTag()).d(se.type);
                }
                // A device whose manufacturer has this prefix but offers no camera service is
                // ignored without stopping the search, so a later reply can still be reported.
                if(((String)device.manufacturer).startsWith("Sony") && !device.hasService("camera"))
                {
                    return;
                }
                else
                {
                    // The stop flag is tested and set under the search lock, so only the first
                    // qualifying reply posts a result. A device with the prefix posts
                    // TransferCallback with the parsed device; any other device posts RemoveTask
                    // with the sender address. Either way the method returns and skips the generic
                    // report below.
                    synchronized (WifiSearcher.Companion.getSearchLock()) {
                        if (!((WifiSearcher)target).getStopRequested()) {
                            ((WifiSearcher)target).setStopRequested(true);
                            if (((String)device.manufacturer).startsWith("Sony")) {

                                ((WifiSearcher)target).getCallbacks().activity.runOnUiThread(new TransferCallback(((WifiSearcher)target).getCallbacks(),14,device));
                            } else {
                                ((WifiSearcher)target).getCallbacks().activity.runOnUiThread(new RemoveTask(((WifiSearcher)target).getCallbacks(),ssdp_src,2,4));
                            }
                        }
                        return;
                    }
                }
            }
            else
            {
                Log.d(((WifiSearcher)target).getTag(),"device is null");
            }
        }

        // Reached when LOCATION is missing or no device could be built. The sender address alone
        // is reported, again only if nothing has been posted yet.
        synchronized (WifiSearcher.Companion.getSearchLock()) {
            if (!((WifiSearcher)target).getStopRequested()) {
                ((WifiSearcher)target).setStopRequested(true);
                ((WifiSearcher)target).getCallbacks().activity.runOnUiThread(new RemoveTask(((WifiSearcher)target).getCallbacks(),ssdp_src,2,4));
            }
        }
    }



    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Calls the cancel listener while holding the task's lock. A null listener means
                // there is nothing to call.
                ListenerTask task = (ListenerTask)target;
                synchronized (task.lock) {
                    final OnCanceledListener taskListener = (OnCanceledListener) task.listener;
                    if (taskListener == null) {
                        return;
                    }
                    taskListener.onCanceled();
                }
                break;
            case 1:
                // One animation frame of a fling. The first frame resets the timing. The fling
                // stops once the ramp-down period after stopTime has passed or shouldAnimate is
                // false; otherwise this frame scrolls and reposts itself.
                final FlingRunnable task1 = (FlingRunnable)target;

                final o2_2 targetView = task1.target;
                Fling flinger = task1.scroller;
                if (task1.animating) {
                    // First frame after a start. A stopTime of -1 means no stop yet, and deltaTime
                    // set to now makes the first elapsed value near zero.
                    if (task1.needsReset) {
                        task1.needsReset = false;
                        final long currentTime = AnimationUtils.currentAnimationTimeMillis();
                        flinger.startTime = currentTime;
                        flinger.stopTime = -1L;
                        flinger.deltaTime = currentTime;
                        flinger.stopValue = 0.5f;
                    }

                    // && binds tighter than ||, so the test reads as (stopped and ramp-down
                    // elapsed) or the fling may not animate.
                    if (flinger.stopTime > 0 &&
                            AnimationUtils.currentAnimationTimeMillis() >
                                    flinger.stopTime + flinger.rampDownDuration
                            || !task1.shouldAnimate()) {
                        task1.animating = false;
                    } else {
                        // Done once per start. needsCancel is cleared first so later frames skip
                        // it.
                        if (task1.needsCancel) {
                            task1.needsCancel = false;

                            final long now = SystemClock.uptimeMillis();

                            // Cancel any touch stream in progress on the target view.
                            final MotionEvent ev = MotionEvent.obtain(now, now,
                                    MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                            targetView.onTouchEvent(ev);
                            ev.recycle();
                        }

                        // A deltaTime of 0 means the reset above never initialised the timing
                        // fields.
                        if (flinger.deltaTime == 0) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }

                        final long systemClock = AnimationUtils.currentAnimationTimeMillis();
                        final float value = flinger.valueAt(systemClock);
                        final long elapsed = systemClock - flinger.deltaTime;
                        flinger.deltaTime = systemClock;
                        // Compute the number of pixels to scroll
                        int delta = (int) (elapsed * (value * 4.0F + -4.0F * value * value) * flinger.targetVelocity);

                        // delta is elapsed × (4v − 4v²) × targetVelocity, and 4v − 4v² peaks at 1
                        // when v is 0.5. For example, 16 ms at v 0.5 with velocity 2 scrolls 32
                        // px, and the int cast truncates toward zero.
                        task1.listView.scrollListBy(delta);

                        WeakHashMap map = ViewProperties.animatorMap;
                        // Reposting this same runnable schedules the next frame. The loop ends
                        // only through the branch that sets animating to false.
                        targetView.postOnAnimation(this);
                    }
                }
                break;
            case 2:
                ((StartTask)target).start();
                break;
            case 3: // bluetooth is off: disconnect all peripherals ourselves
            {

                // Every connection is closed with SUCCESS as its status.
                ConnectResult result = ConnectResult.SUCCESS;

                Object[] args = new Object[0];
                Timber.Forest.i("bluetooth turned off but no automatic disconnects happening, so doing it ourselves", args);

                ConcurrentHashMap peripherals = ((ConnectionHandler)target).connectedPeripherals;
                Timber.Forest.d("disconnect all peripherals because bluetooth is off");
                ConcurrentHashMap autoConnectPeripherals = ((ConnectionHandler)target).unconnectedPeripherals;


                // gatt is cleared before each handleDisconnect. Afterwards both maps and the
                // reconnect records are emptied, so the handler keeps no addresses or callbacks
                // for reconnecting.
                for (BleConnection connection : (Collection<BleConnection>)autoConnectPeripherals.values())
                {
                    connection.gatt = null;
                    connection.handleDisconnect(true, result);
                }
                autoConnectPeripherals.clear();
                for (BleConnection connection : (Collection<BleConnection>)peripherals.values())
                {
                    connection.gatt = null;
                    connection.handleDisconnect(true, result);
                }
                peripherals.clear();
                ((ConnectionHandler)target).reconnectAddresses.clear();
                ((ConnectionHandler)target).reconnectCallbacks.clear();
                ((ConnectionHandler)target).disconnectRunnable = null;
            }
            break;
            case 4:
                // Blocks on sockets, sleeps and HTTP, so it belongs on a background thread.
                searchDevices();
                break;
            case 5:
                // Performs a click on the end icon and skips its drawable state transition.
                View view2 = ((TextInputLayout)target).findViewById(com.google.android.material.R.id.text_input_end_icon);
                view2.performClick();
                view2.jumpDrawablesToCurrentState();
                break;
            case 6:
                // drainQueue resubmits this same instance after a task fails.
                drainQueue();
                break;
            case 7:
                ((Dispatcher) target).setDragState(0);
                break;
            case 8:
                ((Presenter) target).update();
                break;
            case 9:
                ViewGroup viewGroup = ((Host)target).container;
                viewGroup.focusableViewAvailable(viewGroup);
                break;
            case 10:
                ((Holder) target).refresh();
                break;
            case 11:
                AppStartTrace trace = (AppStartTrace)target;
                // Leaves the trace untouched once x is set; otherwise stores a new Timer in y.
                if (trace.x != null)
                    break;
                trace.y = new Timer();
                break;
            case 12:
                Controller controller = (Controller) ((DispatchRunnable) this).target;
                controller.setState(0);
                break;
            default:
                // Any kind outside 0 to 12 lands here. posted is cleared first so the sheet task
                // can be posted again. The task settles further while d0 reports continueSettling;
                // otherwise G is called with the target state when c0 is 2.
                final SheetTask task5 = (SheetTask)target;
                task5.posted = false;
                final SheetBehavior sheetBehavior = (SheetBehavior)task5.behavior;
                if (sheetBehavior.d0 != null && sheetBehavior.d0.continueSettling()) {
                    task5.settleTo(task5.targetState);
                } else {
                    if (sheetBehavior.c0 == 2) {
                        sheetBehavior.G(task5.targetState);
                    }
                }
        }
    }
}
