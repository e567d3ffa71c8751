/*
 * Routes camera requests through a brand-specific LiveViewCallback driver and turns the camera's
 * pending events into tasks posted to a CameraDownloadController. initSession or initDevice
 * chooses the driver with createDriver and stores it in session. Most other methods forward to
 * that driver together with the shared protocol channel, and return early or null while no driver
 * is set. hasPending polls the driver's event list and decodes each event from fixed byte offsets
 * before posting a task. The transfer methods sendTimed, sendTo and releaseAll use the channel's
 * started flag and nextId directly, so begin() runs before a command whenever the channel has not
 * been started.
 */
package app.camera2;

import app.billing.BillingHelper;
import app.billing.BillingProbe;
import app.camera.DeferredCallback;
import errors.CameraException2;
import errors.ConnectionException;
import errors.ProtocolException;
import app.exif.MetadataListener;
import app.exif.OutputStage;
import app.flags.FlagType;
import app.flags.InfoCache;
import app.flags.FlagType2;
import packet.ByteReader;
import camera.CameraApi;
import channel.ChannelPoller;
import sink.DataSink;
import app.vision.TypedWrapper;
import camera.wifi.protocol.RequestPacket;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * {@link Transport} implementation that picks a brand-specific {@link LiveViewCallback}
 * driver for the connected camera and posts camera events to the
 * {@link CameraDownloadController}.
 */
public final class CameraController2 implements Transport {

    /** Connection whose state {@link #isConnected()} reports. */
    public CameraApi transport;
    /** Receives the tasks posted for device events and transfer results. */
    public CameraDownloadController handler;
    /** Brand-specific driver chosen from the device info. */
    public LiveViewCallback session;
    /** Passed to {@link #createDriver} when a driver is chosen. */
    public boolean verbose;

    /** Command channel of the session. */
    public ChannelPoller protocol;

    /** Formats event timestamps before they are parsed again by {@link #dateParser}. */
    public SimpleDateFormat dateFormatter;
    /** Parses the timestamps formatted by {@link #dateFormatter}. */
    public SimpleDateFormat dateParser;

    /**
     * Does nothing until a driver has been chosen; otherwise the driver receives the shared
     * command channel.
     */
    @Override
    public final void reset() throws CameraException2, ProtocolException, ConnectionException {
        if (session != null) {
            session.deleteObject(this.protocol);
        }
    }

    /**
     * Requests a chunk of an object, clamping the count to the driver's limits.
     */
    @Override
    public final void sendRequest(int paramHandle, int offset, int count, DataSink sink)
            throws CameraException2, ProtocolException, ConnectionException {
        // Without a live connection this returns silently, so the caller gets neither data nor an
        // error.
        if (this.transport == null || !this.transport.isConnected()) return;
        // The count is first raised to at least getSessionCount() and then capped at
        // getStorageCount(); for example, a count of 100 with limits of 512 and 4096 sends 512.
        session.sendObjectChunk(this.protocol, paramHandle, offset, Math.min(Math.max(count, session.getSessionCount()), session.getStorageCount()), sink);
    }

    @Override
    public final ByteReader getStatus()
            throws CameraException2, ProtocolException, ConnectionException {
        // Returns null rather than throwing when no driver has been chosen, as do several getters
        // below.
        if (session == null) return null;
        return session.getObjectProperties(this.protocol);
    }

    /**
     * Reads the device info, selects the matching {@link LiveViewCallback} driver and
     * posts the result. On failure, when {@code hasRetried} is set, tries once more
     * after 500 ms with the other fetch mode; otherwise reports the disconnect.
     */
    public final void initSession(boolean reentry, TransferListener done, boolean hasRetried) {
        // Reads the fields into locals once, so the whole attempt, including the retry decision,
        // uses the same controller and connection.
        CameraDownloadController logger = this.handler;
        CameraApi connection = this.transport;
        if (connection == null || !connection.isConnected()) {
            return;
        }
        try {
            // The reentry flag is passed to fetch and is inverted on the retry, so the second
            // attempt uses the other fetch mode.
            ByteReader deviceInfo = this.protocol.fetch(reentry);
            // A null reply counts as a lost device and disconnects at once, without the retry that
            // exceptions get.
            if (deviceInfo == null) {
                logger.disconnect(true);
                return;
            }
            // The raw device-info bytes are wrapped in a RequestPacket and held by a TypedWrapper,
            // which createDriver then reads as the CameraInfo.
            RequestPacket packet = new RequestPacket(deviceInfo.data);
            TypedWrapper detected = new TypedWrapper(23);
            detected.target = packet;
            // The driver is stored before the result is posted, so the posted task and any later
            // call already see the new session.
            this.session = createDriver(detected, verbose);
            // The m_2 task carries tag 18 and the completion listener, so the reply reaches the
            // main thread rather than the calling thread.
            logger.postToMain(new androidx.emoji2.text.m_2(
                    this, detected, done, 18));
        } catch (CameraException2 | ConnectionException | OutOfMemoryError | ProtocolException e) {
            // OutOfMemoryError is caught together with the protocol errors, so a huge or corrupt
            // reply takes the same retry path.
            logger.reportError("Exception","devinfo:" + e.getMessage());
            e.printStackTrace();
            // The retry passes hasRetried as false, so there is at most one retry:
            // initSession(false, l, true) fails, sleeps, calls initSession(true, l, false), and a
            // second failure ends in disconnect(true).
            if (hasRetried) {
                // An interrupt during the pause is swallowed and the retry goes ahead anyway.
                try { Thread.sleep(500); } catch (InterruptedException ie) { }
                initSession(!reentry, done, false);
            } else {
                logger.disconnect(true);
            }
        }
    }

    /**
     * Selects the driver, opens and finishes the session while polling pending events,
     * and posts the result. Retries once like {@link #initSession}; a
     * {@link ProtocolException} is posted with its code instead.
     */
    public final void initDevice(boolean reentry, TransferListener done, boolean hasRetried) {
        CameraDownloadController logger = this.handler;
        CameraApi connection = this.transport;
        if (connection == null || !connection.isConnected()) {
            return;
        }
        try {
            // Here the controller itself is wrapped as the device-info source (tag 22), unlike
            // initSession, which wraps fetched bytes.
            TypedWrapper info = new TypedWrapper(22, this);
            this.session = createDriver(info, verbose);
            // Pending events are drained before and after each of flush (which opens the session)
            // and finish (which closes it), so events raised by each step are dispatched before
            // the result is posted.
            hasPending();
            flush();
            hasPending();
            finish();
            hasPending();
            // Tag 17 distinguishes this result from the tag-18 result that initSession posts.
            logger.postToMain(new androidx.emoji2.text.m_2( this, info, done, 17));
        } catch (CameraException2 | ConnectionException | OutOfMemoryError e) {
            logger.reportError("Exception", "devinfo:" + e.getMessage());
            e.printStackTrace();
            if (hasRetried) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ie) {
                }
                initDevice(!reentry, done, false);
            } else {
                logger.disconnect(true);
            }
        } catch (ProtocolException e) {
            // A protocol error is neither retried nor turned into a disconnect; its response code
            // goes to the main thread in a CommandRunnable.
            logger.postToMain(new CommandRunnable(
                    this, e.code));
        }
    }

    /** Picks the right {@link LiveViewCallback} for the supplied device-info, using
     *  brand strings and model heuristics. */
    public final LiveViewCallback createDriver(CameraInfo cached, boolean useMtp) {
        // Invalid info falls back to the same FlagType(24) driver that the final fallback uses.
        if (!cached.isValid()) {
            return new FlagType(24);
        }
        // Upper-casing with a fixed English locale makes the prefix checks case-insensitive
        // regardless of the device's default locale; the model string is still compared
        // case-sensitively.
        String manufacturer = cached.getManufacturer().toUpperCase(Locale.ENGLISH);
        String model = cached.getModel();

        if (manufacturer.startsWith("CANON")) {
            // The exact-name list is checked before the prefix rules, so the order of these checks
            // decides which driver a model gets.
            if (model.equals("Canon EOS 1300D")
                    || model.equals("Canon EOS Rebel T6")
                    || model.equals("Canon EOS Kiss X80")
                    || model.equals("Canon EOS 1500D")
                    || model.equals("Canon EOS 2000D")
                    || model.equals("Canon EOS Kiss X90")
                    || model.equals("Canon EOS Rebel T7")
                    || model.equals("Canon EOS 3000D")
                    || model.equals("Canon EOS 4000D")
                    || model.equals("Canon EOS Rebel T100")) {
                return new CommandVariant(0, useMtp);
            }
            // The prefix checks match any model whose name begins with these strings, including
            // ones not listed anywhere here.
            if (model.startsWith("Canon EOS M")) {
                return new CommandVariant(2, useMtp);
            }
            if (model.startsWith("Canon EOS-1D")) {
                return new CommandVariant(1, useMtp);
            }
            if (model.equals("Canon EOS 5D")
                    || model.equals("Canon EOS 5D Mark II")
                    || model.equals("Canon EOS 5D Mark III")) {
                return new CommandVariant(1, useMtp);
            }
            // The contains("Rebel") test keeps names that share the R-series prefix but contain
            // "Rebel" out of this branch; such a model falls through to BillingHelper unless the
            // first list matched it.
            if (model.startsWith("Canon EOS R") && !model.contains("Rebel")) {
                // Only these exact names get LargeBufferConfig; every other name in this series
                // gets FeatureLink.
                if (model.equals("Canon EOS R")
                        || model.equals("Canon EOS RP")
                        || model.equals("Canon EOS R5")
                        || model.equals("Canon EOS R6")
                        || model.equals("Canon EOS R3")
                        || model.equals("Canon EOS R5 C")) {
                    return new LargeBufferConfig(useMtp);
                }
                return new FeatureLink(useMtp);
            }
            // Any other model from this manufacturer gets the generic BillingHelper driver.
            return new BillingHelper(useMtp);
        }
        if (manufacturer.startsWith("NIKON")) {
            // The six listed Z models get ExtendedModeConfig, every other name starting with "Z"
            // gets ShutterDelayConfig, and all remaining models get FlagType2.
            if (model.equals("Z 6_2")
                    || model.equals("Z 7_2")
                    || model.equals("Z fc")
                    || model.equals("Z 30")
                    || model.equals("Z 8")
                    || model.equals("Z 9")) {
                return new ExtendedModeConfig(24);
            }
            if (model.startsWith("Z")) {
                return new ShutterDelayConfig(24);
            }
            return new FlagType2(24);
        }
        // This manufacturer gets a single InfoCache driver whatever the model.
        if (manufacturer.startsWith("SONY")) {
            return new InfoCache(25);
        }
        if (manufacturer.startsWith("FUJI")) {
            // The useMtp argument (the verbose field, when called from initSession or initDevice)
            // decides the driver here: false gives a BillingProbe bound to this controller, true
            // gives a StreamFactory.
            if (!useMtp) {
                BillingProbe probe = new BillingProbe(5);
                // The probe starts with index -1 and holds this controller as its owner.
                probe.index = -1;
                probe.owner = this;
                return probe;
            }
            return new StreamFactory(24);
        }
        // Any unrecognised manufacturer gets the generic FlagType(24) driver.
        return new FlagType(24);
    }

    @Override
    public final OutputStage createWriter(OutputStream out,
                                    MetadataListener listener, short compressionQuality) {
        // No null check here: this needs a driver to have been chosen first.
        return session.newWriter(out, listener, compressionQuality);
    }

    @Override
    public final boolean isReady() {
        // Reports true only when a driver exists and reports itself busy.
        return session != null && session.isBusy();
    }

    @Override
    public final HashMap getAttributes() {
        if (session == null) return null;
        return session.getCache();
    }

    /**
     * Polls the pending camera events and posts a task to the controller for each one
     * it recognises. Returns whether any event was handled.
     */
    @Override
    public final boolean hasPending() throws CameraException2, ProtocolException, ConnectionException {
        // Locals are used because the event loop below reads these fields for every file event.
        DateFormat parser = dateParser;
        DateFormat formatter = dateFormatter;
        CameraDownloadController cb = this.handler;
        if (session == null) return false;
        boolean dispatched = false;
        // Each ByteReader is one event fetched by the driver; the driver supplies the list and
        // decodes the event code.
        for (ByteReader eventItem : (List<ByteReader>) session.listStorages(this.protocol)) {
            // Events shorter than 6 bytes are skipped silently and do not count as handled.
            if (eventItem.length() < 6) continue;
            // Codes are compared as shorts, so constants such as 0xC181 are cast to short to match
            // the sign-extended value.
            short code = (short) session.getObjectHandle(eventItem);
            if (code == (short) 0xC181) {
                int paramHandle = eventItem.readInt(8);
                cb.postToMain(new CacheAction(
                        this, paramHandle, 8));
                dispatched = true;
            } else if (code == (short) 0xC182) {
                int paramHandle = eventItem.readInt(8);
                cb.postToMain(new CacheAction(
                        this, paramHandle, 7));
                dispatched = true;
            } else if (code == (short) 0xC189) {
                // When the int at offset 0 equals 0x10, the event carries only a property code and
                // one int, which are posted as a ShortIntAction with tag 1.
                if (eventItem.readInt(0) == 0x10) {
                    short mode = eventItem.readShort(8);
                    int batchedIndex = eventItem.readInt(12);
                    cb.postToMain(new ShortIntAction(
                            this, mode, batchedIndex, 1));
                    dispatched = true;
                } else {
                    short mode = eventItem.readShort(8);
                    // For properties 0xD120 to 0xD123 each value takes 16 bytes starting at offset
                    // 16, so a 48-byte event allows at most (48 - 16) / 16 = 2 values; a larger or
                    // negative count skips the event.
                    if (mode >= (short) 0xD120 && mode <= (short) 0xD123) {
                        int n = eventItem.readInt(12);
                        if (n < 0 || n > (eventItem.length() - 16) / 16) continue;
                        int[] values = new int[n];
                        int p = 16;
                        // Each value is built from four consecutive 4-byte reads, shifting left by
                        // 8 before each OR.
                        for (int i = 0; i < n; i++) {
                            values[i] = 0;
                            for (int j = 0; j < 4; j++) {
                                values[i] <<= 8;
                                values[i] |= eventItem.readInt(p);
                                p += 4;
                            }
                        }
                        cb.postToMain(new ArrayAction(
                                this, mode, values, 0));
                    } else if (mode == (short) 0xD1D3) {
                        // The index and the property are read from offsets 24 and 26 and handed to
                        // a DeferredCallback with tag 2.
                        short index = eventItem.readShort(24);
                        short property = eventItem.readShort(26);
                        cb.postToMain(new DeferredCallback(
                                this, index, property, 2));
                    } else if (mode == (short) 0xD1CB) {
                        // The int at offset 12 is a byte length that must be above 7 and within
                        // the event, so at least one value exists; 24 gives 24 / 4 - 1 = 5 values
                        // read from offset 16.
                        if (eventItem.length() >= 16) {
                            int n = eventItem.readInt(12);
                            if (n <= 7 || n > eventItem.length()) continue;
                            n = n / 4 - 1;
                            int p = 16;
                            int[] values = new int[n];
                            // Reading also stops when the next 4 bytes would run past the event,
                            // leaving any later slots as 0.
                            for (int i = 0; i < n && p + 3 < eventItem.length(); i++ , p += 4) {
                                values[i] = eventItem.readInt(p);
                            }
                            // A first value of 0x06 drops the event without posting it and without
                            // marking it handled.
                            if (values[0] == 0x06) {
                                continue;
                            }
                            cb.postToMain(new ArrayAction(
                                    this, mode, values, 1));
                        }
                    }
                }
            } else if (code == (short) 0xC18A) {
                short property = eventItem.readShort(8);
                // The value list is posted only when the int at offset 12 equals 3, but the event
                // counts as handled either way.
                if (eventItem.readInt(12) == 3) {
                    int avail = 0;
                    ArrayList<Integer> values;
                    int p=0;
                    if (property >= (short) 0xD120 && property <= (short) 0xD123) {
                        // Here the 5 only shapes a capacity hint, which is also capped by the
                        // event length; the loop itself is bounded by the int at offset 0.
                        avail = eventItem.readInt(16) / 5;
                        if (avail < 0) {
                            dispatched = true;
                            continue;
                        }
                        values = new ArrayList<Integer>(Math.min(avail, eventItem.length()));
                        p = 20;
                        int n = 0;
                        int i=0;
                        int fini = eventItem.readInt(0);
                        // Each entry starts with a count word; a count above 1 skips count * 16
                        // bytes, and otherwise the next four words are packed into one value with
                        // the same shift-and-OR rule used above.
                        while (p + 3 < fini) {
                            n = eventItem.readInt(p);
                            p += 4;
                            if (n > 1) {
                                p += n * 16;
                                continue;
                            }
                            n = 0;
                            i=0;
                            while (i<4 && p + 3 < fini) {
                                n <<= 8;
                                n |= eventItem.readInt(p);
                                i++;
                                p += 4;
                            }
                            values.add(n);
                        }
                    } else {
                        avail = eventItem.readInt(16);
                        // A count that would read past the event (for example, above 3 in a
                        // 32-byte event, since (32 - 20) / 4 = 3) or a negative count drops the
                        // list but still marks the event handled.
                        if (avail < 0 || avail > (eventItem.length() - 20) / 4) {
                            dispatched = true;
                            continue;
                        }
                        values =  new ArrayList<Integer>(avail);
                        for (int i = 0; i < avail; i++) {
                            values.add(eventItem.readInt(20 + i * 4));
                        }
                    }
                    cb.postToMain(new ArrayAction(
                            this, property, values, 2));
                }
                dispatched = true;
            } else if (code == (short) 0xC187 || code == (short) 0x4007) {
                // Both codes let the driver fetch the object's info for the handle at offset 8;
                // the returned ImageInfo is not used here.
                int paramHandle = eventItem.readInt(8);
                session.closeObject(paramHandle, this.protocol, cb);
                dispatched = true;
            } else if (code == (short) 0xC1A7) {
                int paramHandle = eventItem.readInt(8);
                final int format = eventItem.readInt(12);
                final short captureDate = eventItem.readShort(16);
                // The file name is ASCII from offset 44; findTerminator gives the position of the
                // four zero bytes after it, and four is added to step past them to the timestamp.
                final boolean thumbnail = eventItem.readByte(24) == 0x21;
                final long sizeFile = eventItem.readLong(28);
                final String nameFile = eventItem.readAscii(44);
                int count = eventItem.findTerminator(44, new byte[]{0x0, 0x0, 0x0, 0x0});
                // An empty name or a missing terminator drops the file without posting it, but the
                // event still counts as handled.
                if (!nameFile.isEmpty() && count  > 0) {
                    count +=4;
                    // The timestamp is in seconds and is multiplied by 1000 for Date; for example,
                    // 1000 becomes 1,000,000 ms.
                    long time = eventItem.readLong(count) * 1000;
                    final Date created = new Date(time);
                    // Formatting with dateFormatter and parsing back with dateParser reinterprets
                    // the time through both formats; if the parse fails, the raw Date is kept.
                    String pivot = formatter.format(created);
                    Date s;
                    try {
                        s = parser.parse(pivot);
                    } catch (Exception e) {
                        s = created;
                    }
                    FileRecord si = new FileRecord(format, captureDate, thumbnail, sizeFile, nameFile, s);
                    cb.postToMain(new QueuedAction(
                            this, paramHandle, si, 1));
                }
                dispatched = true;
            } else if (code == (short) 0xC1B6) {
                int paramHandle = eventItem.readInt(8);
                final int format = eventItem.readInt(12);
                final short captureDate = eventItem.readShort(16);
                final boolean thumbnail = eventItem.readInt(24) == 0x21;
                final long sizeFile = eventItem.readLong(28);
                // In this layout the timestamp sits at the fixed offset 44 and the name follows at
                // 48, so no terminator search is needed.
                long time = eventItem.readLong(44) * 1000;
                final Date created = new Date(time);
                final String nameFile = eventItem.readText(48);
                String pivot = formatter.format(created);
                Date s;
                try {
                    s = parser.parse(pivot);
                } catch (Exception e) {
                    s = created;
                }
                FileRecord si = new FileRecord(format, captureDate, thumbnail, sizeFile, nameFile, s);
                // The QueuedAction tag (0 to 3) tells the controller which of the four file-event
                // layouts produced the record.
                cb.postToMain(new QueuedAction(
                        this, paramHandle, si, 2));
                dispatched = true;
            } else if (code == (short) 0xC188) {
                int paramHandle = eventItem.readInt(8);
                cb.postToMain(new CacheAction(
                        this, paramHandle, 0));
                dispatched = true;
            } else if (code == (short) 0xC1A8) {
                int paramHandle = eventItem.readInt(8);
                final int protocolFormat = eventItem.readInt(12);
                final short versionCode = eventItem.readShort(16);
                final boolean hasAltThumb = eventItem.readByte(24) == 0x21;
                final long fileLength = eventItem.readLong(28);
                String name = eventItem.readAscii(44);
                int count = eventItem.findTerminator(44, new byte[]{0x0, 0x0, 0x0, 0x0});
                if (!name.isEmpty() && count > 0) {
                    count +=4;
                    long time = eventItem.readLong(count) * 1000;
                    final Date created = new Date(time);
                    String pivot = formatter.format(created);
                    Date s;
                    try {
                        s = parser.parse(pivot);
                    } catch (Exception e) {
                        s = created;
                    }
                    FileRecord si = new FileRecord(protocolFormat, versionCode, hasAltThumb, fileLength, name, s);
                    cb.postToMain(new QueuedAction(
                            this, paramHandle, si, 3));
                }
                dispatched = true;
            } else if (code == (short) 0xC1B7) {
                int paramHandle = eventItem.readInt(8);
                final int format = eventItem.readInt(12);
                final short captureDate = eventItem.readShort(16);
                final boolean thumbnail = eventItem.readInt(24) == 0x21;
                final long sizeFile = eventItem.readLong(28);
                long time = eventItem.readLong(44) * 1000;
                final Date created = new Date(time);
                final String nameFile = eventItem.readText(48);
                String pivot = formatter.format(created);
                Date s;
                try {
                    s = parser.parse(pivot);
                } catch (Exception e) {
                    s = created;
                }
                FileRecord si = new FileRecord(format, captureDate, thumbnail, sizeFile, nameFile, s);
                cb.postToMain(new QueuedAction(
                        this, paramHandle, si, 0));
                dispatched = true;
            } else if (code == (short) 0xC1A5) {
                // The driver handles this event itself, and it is not counted as dispatched.
                session.attachListener(cb, eventItem);
            }
            // This second chain is checked for every event, even one already matched above; no
            // code appears in both chains.
            if (code == (short) 0x4002) {
                int paramHandle = eventItem.readInt(2);
                // The delay for this handle comes from the driver, and the task is posted through
                // mainHandler so it runs after that delay.
                long delay = session.getSessionId(cb);
                Runnable eventoPuntero = new CacheAction(
                        this, paramHandle, 1);
                cb.mainHandler.postDelayed(eventoPuntero, delay);
                dispatched = true;
            } else if (code == (short) 0x4003) {
                int paramHandle = eventItem.readInt(2);
                cb.postToMain(new CacheAction(
                        this, paramHandle, 2));
                dispatched = true;
            } else if (code == (short) 0x4006) {
                // For these events the property code sits at offset 2 and the value, when present,
                // at offset 4.
                short property = eventItem.readShort(2);
                boolean ok = session.isSupported(property);
                // The loop runs only for properties the driver does not report as supported, and
                // normally runs once: ok is set after one post.
                while (!ok) {
                    int value;
                    try {
                        // An event shorter than 8 bytes has no value inline, so the value is
                        // fetched from the camera after the code is validated.
                        if (eventItem.length() < 8) {
                            ByteReader.validateCode(property);
                            ByteReader v = protocol.fetchProperty(property);
                            value = v.readInt(0);
                        } else {
                            value = eventItem.readInt(4);
                        }
                    } catch (ProtocolException ex) {
                        // the camera is busy: read the value again
                        if (ex.code == 0x2019) {
                            // Retrying the read is unbounded while the camera keeps answering with
                            // this code.
                            continue;
                        }
                        // Any other failure abandons this property without posting, though the
                        // event still counts as handled.
                        break;
                    } catch (Exception ex) {
                        break;
                    }
                    try {
                        cb.postToMain(new ShortIntAction(
                                this, property, value, 0));
                        // Besides the generic ShortIntAction, each of these three property pairs
                        // also posts a CacheAction with tags 3, 4 and 5 respectively.
                        if (property == (short) 0xD100
                                || property == (short) 0xD1A8) {
                            cb.postToMain(new CacheAction(
                                    this, value, 3));
                        }
                        if (property == (short) 0x5007
                                || property == (short) 0xD1A9) {
                            cb.postToMain(new CacheAction(
                                    this, value, 4));
                        }
                        if (property == (short) 0x500F
                                || property == (short) 0xD1AA) {
                            cb.postToMain(new CacheAction(
                                    this, value, 5));
                        }
                    } catch (Exception ex) {
                    }
                    ok = true;
                }
                dispatched = true;
            } else if (code == (short) 0xC101) {
                int paramHandle = eventItem.readInt(2);
                cb.postToMain(new CacheAction(
                        this, paramHandle, 6));
                dispatched = true;
            } else if (code == (short) 0xC102) {
                dispatched = true;
            }
        }
        // True if at least one event was recognised, even when nothing was posted for it.
        return dispatched;
    }

    /**
     * Requests part of an object. A 64-bit offset is sent when the camera supports
     * operation 0x9174 or 0x9431; otherwise the driver's clamped request is used.
     */
    @Override
    public final void sendTimed(int iter, long val, int block, DataSink sink)
            throws CameraException2, ProtocolException, ConnectionException {
        CameraDownloadController cb =  this.handler;
        if (this.transport != null && this.transport.isConnected()) {
            short op = (short) 0x9174;
            // The controller's list of supported operations decides the request form: 0x9174
            // first, then 0x9431, and otherwise the driver's 32-bit poll.
            if (cb.isSupportedOperation(op)) {
                ChannelPoller slot = this.protocol;
                // Unlike the fallback, these branches only cap the count at getStorageCount() and
                // do not raise it.
                int count = Math.min(block, session.getStorageCount());
                if (!((CameraApi) slot.transport).isConnected()) return;
                // Opens the channel on first use, so the transaction id from nextId belongs to a
                // started session.
                if (!slot.started) slot.begin();
                ((CameraApi) slot.transport).receiveData(sink, op, slot.nextId(),
                        new int[] {iter, (int) (val % 4294967296L), count, 0, (int) (val / 4294967296L)}, -1);
            } else {
                // This operation takes the same words as 0x9174 but puts the high half of the
                // offset before the count; for val = 5,000,000,000 the low half is 705,032,704 and
                // the high half is 1.
                op = (short) 0x9431;
                if (cb.isSupportedOperation(op)) {
                    ChannelPoller slot = this.protocol;
                    int count = Math.min(block, session.getStorageCount());
                    if (!((CameraApi) slot.transport).isConnected()) return;
                    if (!slot.started) slot.begin();
                    ((CameraApi) slot.transport).receiveData(sink, op, slot.nextId(),
                            new int[] {iter, (int) (val % 4294967296L), (int) (val / 4294967296L), count, 0}, -1);
                } else {
                    // Only the low 32 bits of the offset survive the cast, so this path can
                    // address only the first 4 GiB as a signed int.
                    int a = (int) val;

                    // Uses the same raise-then-cap rule as sendRequest.
                    int count = Math.min(Math.max(block, session.getSessionCount()), session.getStorageCount());
                    this.protocol.sendTimedPoll(iter, a, count, sink);
                }
            }
        }
    }

    @Override
    public final byte[] readBytes(int handle, int offset)
            throws CameraException2, ProtocolException, ConnectionException {
        if (session == null) {
            return null;
        }
        ByteReader bp = session.getObjectInfo(this.protocol, handle, offset);
        // Returns the reply's raw bytes, or null when the driver returns nothing.
        return bp != null ? bp.data : null;
    }

    /** The object's thumbnail, read on the camera thread (the only one that talks over the connection); waits up to
     *  {@code timeoutMs} for it, else null. */
    public final byte[] fetchThumbnail(int handle, long timeoutMs) {
        // The second argument to readBytes is fixed at 5000 whatever the timeout.
        FutureTask<byte[]> request = new FutureTask<>(() -> readBytes(handle, 5000));
        // The read runs on the camera thread, so the caller blocks only for the get below and
        // never touches the connection itself.
        handler.runOnCameraThread(request);
        try {
            return request.get(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            // A timeout, interrupt or failed read all end here; cancel(false) does not interrupt a
            // read that has already started.
            request.cancel(false);
            return null;
        }
    }

    @Override
    public final void flush() throws CameraException2, ProtocolException, ConnectionException {
        if (session == null)
            return;
        // Despite its name, flush opens the driver's session; initDevice relies on this, calling
        // it before finish.
        session.openSession(this.protocol);
    }

    @Override
    public final void setTiming(short prop, short intVal)
            throws CameraException2, ProtocolException, ConnectionException {
        if (session == null)
            return;
        session.setShortProperty(this.protocol, prop, intVal);
    }

    @Override
    public final boolean isConnected() {
        // Reports only the transport state, not whether a driver or session exists.
        return this.transport != null && this.transport.isConnected();
    }

    /**
     * Does nothing; releaseAll is the method that closes the session and the connection.
     */
    @Override
    public final void disconnect() {
    }

    @Override
    public final void start()
            throws CameraException2, ProtocolException, ConnectionException {
        if (null == session)
            return;
        // The reset command goes through the driver, which decides how the device is reset.
        session.resetDevice(this.protocol);
    }

    @Override
    public final void setMode(int value, short propertyCode)
            throws CameraException2, ProtocolException, ConnectionException {
        if (session == null)
            return;
        session.setIntProperty(this.protocol, propertyCode, value);
    }

    @Override
    public final int readCount(short propertyCode)
            throws CameraException2, ProtocolException, ConnectionException {
        // There is no null check on session here; a null reply is turned into ProtocolException
        // 0x2002 instead of returning a value.
        ByteReader bp = session.getProperty(this.protocol, propertyCode);
        if (bp == null)
            throw new ProtocolException((short) 0x2002);
        return bp.readInt(0);
    }

    @Override
    public final byte[] readAll() throws CameraException2, ProtocolException,
            ConnectionException {
        return session.readData(this.protocol);
    }

    @Override
    public final ImageInfo openSlot(int entry)
            throws CameraException2, ProtocolException, ConnectionException {
        if (session == null)
            return null;
        CameraDownloadController cb = this.handler;
        // The controller is passed along so the driver can report back while opening the object.
        return session.openObject(entry, this.protocol, cb);
    }

    @Override
    public final void writeText(short prop, String intVal)
            throws CameraException2, ProtocolException, ConnectionException {
        if (session == null)
            return;
        session.setStringProperty(this.protocol, prop, intVal);
    }

    @Override
    public final void selectSlot(int param)
            throws CameraException2, ProtocolException, ConnectionException {
        // The command goes straight to the channel with -1 as its first argument, bypassing the
        // driver, so it works even with no driver set.
        this.protocol.sendCommand(-1, (short) 0x100B, new int[] {param});
    }

    @Override
    public final void writeVector(short prop, int[] intVal)
            throws CameraException2, ProtocolException, ConnectionException {
        if (session == null)
            return;
        session.setArrayProperty(this.protocol, prop, intVal);
    }

    @Override
    public final List listSlots()
            throws CameraException2, ProtocolException, ConnectionException {
        if (session == null)
            return null;
        return session.listDevices(this.protocol);
    }

    /** Issues a single-byte setter for the supplied property. */
    @Override
    public final void writeByte(short prop, byte intVal)
            throws CameraException2, ProtocolException, ConnectionException {
        if (session != null) {
            session.setByteProperty(this.protocol, prop, intVal);
        }
    }

    /** Fetches the object for the supplied handle through the driver. */
    @Override
    public final ImageInfo getSlot(int paramHandle)
            throws CameraException2, ProtocolException, ConnectionException {
        if (session == null)
            return null;
        CameraDownloadController cb = this.handler;
        // This uses the same driver call as the 0xC187 and 0x4007 events in hasPending.
        return session.closeObject(paramHandle, this.protocol, cb);
    }

    /** Delegates to {@link ChannelPoller#sendCommand(int, short, int[])}. */
    @Override
    public final void transferData(int event, short responseCode, int[] data)
            throws CameraException2, ProtocolException, ConnectionException {
        // Skips the driver, so no brand-specific handling applies.
        this.protocol.sendCommand(event, responseCode, data);
    }

    /** Returns the object list reported by the driver. */
    @Override
    public final List listSessions()
            throws CameraException2, ProtocolException, ConnectionException {
        if (session == null)
            return null;
        CameraDownloadController cb = this.handler;
        return session.listObjects(cb, this.protocol);
    }

    /** Closes the session if open, then closes the connection. */
    @Override
    public final void releaseAll() {
        ChannelPoller slot = this.protocol;
        CameraApi transport = (CameraApi) slot.transport;
        // Without a live connection nothing is sent and disconnect is not called.
        if (!transport.isConnected()) return;

        try {
            if (slot.started) {
                try {
                    // The close command waits up to 1500 ms; a protocol error is ignored so the
                    // connection is still closed.
                    transport.sendCommand((short) 0x1003, slot.nextId(), null, 1500);
                } catch (ProtocolException e) {
                }
                // Clearing started and sequence makes the next transfer call begin() again with a
                // fresh sequence.
                slot.started   = false;
                slot.sequence = 0;
            }
        } catch (Exception e) {
        } finally {
            // In finally, so the connection is closed even when sending the close command throws.
            transport.disconnect();
        }
    }

    /** Requests the object with the supplied handle and writes it to the sink, or to the stream when no sink is given. */
    @Override
    public final void sendTo(int paramHandle, OutputStream os, OutputStage sr, MetadataListener SP)
            throws CameraException2, ProtocolException, ConnectionException, IOException {
        ChannelPoller slot = this.protocol;
        // When no OutputStage is given, the stream is wrapped in a TypedWrapper (tag 5) that
        // serves as the DataSink.
        DataSink sink = sr != null ? sr : new TypedWrapper(5, os);
        if (!((CameraApi) slot.transport).isConnected()) return;

        // The channel is started on first use so that nextId issues a valid transaction id.
        if (!slot.started) slot.begin();
                ((CameraApi) slot.transport).receiveData(sink, (short) 0x1009, slot.nextId(),
                        new int[] {paramHandle}, -1);
        // A write failure stored in the wrapper surfaces here as the thrown exception after the
        // transfer returns.
        if (sink instanceof TypedWrapper && ((TypedWrapper) sink).writeError != null) {
            throw ((TypedWrapper) sink).writeError;
        }
    }

    @Override
    public final void finish() throws CameraException2, ProtocolException, ConnectionException {
        if (session != null) {
            // Closes only the driver's session; the connection stays open.
            session.closeSession(this.protocol);
        }
    }
}
