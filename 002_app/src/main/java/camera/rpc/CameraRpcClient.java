/*
 * Talks JSON-RPC over HTTP to a camera that offers a "camera" service and an "avContent" service.
 * Each call builds a request object with method, params, id and version fields and posts it
 * through HttpTransport to the service URL that findServiceUrl finds in the connection's service
 * list. The reply then goes through checkResponse, which turns an "error" member into a
 * ProtocolException. Malformed JSON anywhere is rethrown as CameraException. The client holds
 * shared state: a running request id, the eventVersion that getEvent sends, and the interval and
 * lastEventTime that takePicture sets and checkResponse reads to wait out a long exposure.
 */
package camera.rpc;

import android.util.Log;

import java.util.Collections;

import errors.CameraException;
import errors.CameraException2;
import errors.ConnectionException;
import errors.ProtocolException;
import network.HttpTransport;
import settings.CandidateSetting;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CameraRpcClient {
    /**
     * Source of the "id" member of every request; an int field starts at 0, so the first request
     * sent carries id 0.
     */
    public int requestId;
    /**
     * Exposure time in milliseconds, set by takePicture; checkResponse reads it to size its wait
     * when the camera answers -25133.
     */
    public int interval;
    /**
     * Sent unchanged as the "version" member of getEvent requests, so it must be set before
     * getEvent is called.
     */
    public String eventVersion;
    /**
     * Wall-clock milliseconds recorded once at the start of takePicture; checkResponse measures
     * elapsed time from it.
     */
    public long lastEventTime;
    /**
     * Its services list is what findServiceUrl searches, so it must be set before any request is
     * made.
     */
    public ConnectHolder connection;

    /**
     * Post-increment hands out the current value and then advances it: successive calls return 0,
     * 1, 2 and so on.
     */
    public int nextId() {
        return this.requestId++;
    }

    /**
     * Returns the strings of the camera service's "result" array in order; an empty array gives an
     * empty list.
     */
    public ArrayList getApplicationList() throws CameraException, ProtocolException {
        ArrayList arrayList = new ArrayList();
        try {
            // Uses an empty params array and protocol version 1.0; the same request shape recurs
            // in most methods below.
            JSONObject put = new JSONObject().put("method", "getApplicationInfo").put("params", new JSONArray()).put("id", nextId()).put("version", "1.0");
            JSONObject response = new JSONObject(HttpTransport.post(findServiceUrl("camera") + "/camera", put.toString()));
            checkResponse(response);
            JSONArray jSONArray = response.getJSONArray("result");
            for (int i = 0; i < jSONArray.length(); i++) {
                arrayList.add(jSONArray.getString(i));
            }
            return arrayList;
        } catch (JSONException e) {
            e.printStackTrace();
            String message = e.getMessage();
            throw new CameraException(message == null ? "json error" : message);
        }
    }

    /**
     * Counts the content under one uri on the avContent service; the target and view values are
     * fixed.
     */
    public int getContentCount(String uri) throws CameraException, ProtocolException {
        try {
            JSONArray jSONArray = new JSONArray();
            jSONArray.put(new JSONObject().put("uri", uri).put("target", "all").put("view", "flat"));
            JSONObject put = new JSONObject().put("method", "getContentCount").put("params", jSONArray).put("version", "1.2").put("id", nextId());
            JSONObject response = new JSONObject(HttpTransport.post(findServiceUrl("avContent") + "/avContent", put.toString()));
            checkResponse(response);
            // Reads only the first object of "result"; a missing or non-integer "count" raises
            // JSONException, which becomes a CameraException.
            return response.getJSONArray("result").getJSONObject(0).getInt("count");
        } catch (JSONException e) {
            e.printStackTrace();
            String message = e.getMessage();
            throw new CameraException(message == null ? "json error" : message);
        }
    }

    /**
     * Fetches one page of content and turns each entry into a ContentItem; entries with no usable
     * original file are dropped, so the list can be shorter than the page.
     */
    public ArrayList getContentList(String dir, int start, SimpleDateFormat sDateFormatter) throws CameraException, ProtocolException {
        ArrayList arrayList = new ArrayList();
        try {
            JSONArray jSONArray = new JSONArray();
            // Page size is fixed at 100 starting at index start, so a caller pages by advancing
            // start by 100, e.g. 0, 100, 200.
            jSONArray.put(new JSONObject().put("uri", dir).put("stIdx", start).put("cnt", 100).put("view", "flat").put("sort", ""));
            JSONObject put = new JSONObject().put("method", "getContentList").put("params", jSONArray).put("version", "1.3").put("id", nextId());
            JSONObject response = new JSONObject(HttpTransport.post(findServiceUrl("avContent") + "/avContent", put.toString()));
            checkResponse(response);
            // The entries sit in the first element of "result", not in "result" itself.
            JSONArray jSONArray2 = response.getJSONArray("result").getJSONArray(0);
            for (int i = 0; i < jSONArray2.length(); i++) {
                ContentItem contentItem = new ContentItem();
                JSONObject jSONObject = jSONArray2.getJSONObject(i);
                JSONObject jSONObject2 = jSONObject.getJSONObject("content");
                contentItem.contentKind = jSONObject.getString("contentKind");
                contentItem.thumbnailUrl = jSONObject2.getString("thumbnailUrl");
                // The movie test decides two things: whether the still URLs are read here, and
                // whether an empty stillObject later counts as the movie file.
                boolean startsWith = contentItem.contentKind.startsWith("movie");
                if (!startsWith) {
                    // The value is discarded, but getString still throws when "smallUrl" is
                    // absent, so a still entry without it fails the whole call.
                    jSONObject2.getString("smallUrl");
                    contentItem.largeUrl = jSONObject2.getString("largeUrl");
                }
                try {
                    // Percent-escapes in the uri are decoded as UTF-8; if decoding throws, the raw
                    // string is kept instead.
                    contentItem.uri = URLDecoder.decode(jSONObject.getString("uri"), StandardCharsets.UTF_8.name());
                } catch (Exception unused) {
                    contentItem.uri = jSONObject.getString("uri");
                }
                try {
                    // Both reads only require the keys to exist; a missing "title" or "folderNo"
                    // ends the whole page with a CameraException.
                    jSONObject.getString("title");
                    jSONObject.getString("folderNo");
                    try {
                        // A fileNo that is not a decimal integer falls back to the entry's
                        // position on this page, e.g. the third entry gets id 2.
                        contentItem.id = Integer.parseInt(jSONObject.getString("fileNo"));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        contentItem.id = i;
                    }
                    try {
                        jSONObject.getBoolean("isPlayable");
                    } catch (JSONException unused2) {
                    }
                    try {
                        jSONObject.getBoolean("isBrowsable");
                    } catch (JSONException unused3) {
                    }
                    try {
                        // A missing isProtected flag counts as unlocked; the two flags read just
                        // above are checked and ignored the same way.
                        contentItem.locked = jSONObject.getBoolean("isProtected");
                    } catch (JSONException unused4) {
                        contentItem.locked = false;
                    }
                    // Each original file is classified by its stillObject; entries without
                    // "fileName" are skipped, and a missing "stillObject" key throws.
                    JSONArray jSONArray3 = jSONObject2.getJSONArray("original");
                    for (int i2 = 0; i2 < jSONArray3.length(); i2++) {
                        JSONObject jSONObject3 = jSONArray3.getJSONObject(i2);
                        String string3 = jSONObject3.getString("stillObject");
                        if (jSONObject3.has("fileName")) {
                            // The empty-stillObject branch applies only to movies. A still with an
                            // empty stillObject falls through to the raw and jpeg tests, matches
                            // neither and is ignored.
                            if (string3.isEmpty() && startsWith) {
                                contentItem.alternate = true;
                                contentItem.thirdFileName = jSONObject3.getString("fileName");
                                contentItem.thirdUrl = jSONObject3.getString("url");
                            } else if ("raw".equals(string3)) {
                                contentItem.secondary = true;
                                contentItem.secondFileName = jSONObject3.getString("fileName");
                                contentItem.secondUrl = jSONObject3.getString("url");
                            } else if ("jpeg".equals(string3)) {
                                contentItem.hasJpeg = true;
                                contentItem.fileName = jSONObject3.getString("fileName");
                                contentItem.url = jSONObject3.getString("url");
                            }
                        }
                    }
                    // Keeps the item only if at least one original file was recognised; a still
                    // whose files are all of another kind never reaches the list.
                    if (contentItem.hasJpeg || contentItem.secondary || contentItem.alternate) {
                        String string4 = jSONObject.getString("createdTime");
                        contentItem.createdTime = string4;
                        try {
                            // An unparsable createdTime is replaced by the current time, so date
                            // is never null for a kept item; the raw string stays in createdTime.
                            contentItem.date = sDateFormatter.parse(string4);
                        } catch (ParseException unused5) {
                            contentItem.date = new Date();
                        }
                        arrayList.add(contentItem);
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    String message2 = e2.getMessage();
                    throw new CameraException(message2 == null ? "json error" : message2);
                }
            }
            return arrayList;
        } catch (JSONException e3) {
            e3.printStackTrace();
            String message3 = e3.getMessage();
            throw new CameraException(message3 == null ? "json error" : message3);
        }
    }

    /**
     * Polls camera state and copies the parts this client uses into a fresh CameraEvent. The flag
     * is sent as the only param, and each call starts from an empty event.
     */
    public CameraEvent getEvent(boolean longPollingBoolean) throws CameraException, ProtocolException {
        CameraEvent cameraEvent = new CameraEvent();
        try {
            JSONObject put = new JSONObject().put("method", "getEvent").put("params", new JSONArray().put(longPollingBoolean)).put("id", nextId()).put("version", this.eventVersion);
            JSONObject response = new JSONObject(HttpTransport.post(findServiceUrl("camera") + "/camera", put.toString()));
            checkResponse(response);
            JSONArray jSONArray = response.getJSONArray("result");
            for (int i = 0; i < jSONArray.length(); i++) {
                // Null slots in the result array are skipped; the other slots are handled by
                // position or by the type of the object they hold.
                if (!jSONArray.isNull(i)) {
                    // Slot 10 is a list of storage entries; recordable-image counts are summed
                    // across every storageInformation entry, e.g. 120 and 80 give 200.
                    if (i == 10 && !jSONArray.isNull(i)) {
                        JSONArray jSONArray2 = jSONArray.getJSONArray(i);
                        for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                            JSONObject jSONObject = jSONArray2.getJSONObject(i2);
                            if ("storageInformation".equals(jSONObject.getString("type"))) {
                                cameraEvent.recordableImages += jSONObject.getInt("numberOfRecordableImages");
                            }
                        }
                    } else {
                        // Slot 5 is a list whose takePicture entries supply new picture URLs.
                        // Because it is an array, the optJSONObject lookup below returns null for
                        // it and the array branch further down runs as well.
                        if (i == 5 && !jSONArray.isNull(i)) {
                            JSONArray jSONArray3 = jSONArray.getJSONArray(i);
                            for (int i3 = 0; i3 < jSONArray3.length(); i3++) {
                                JSONObject jSONObject2 = jSONArray3.getJSONObject(i3);
                                if ("takePicture".equals(jSONObject2.getString("type"))) {
                                    JSONArray jSONArray4 = jSONObject2.getJSONArray("takePictureUrl");
                                    for (int i4 = 0; i4 < jSONArray4.length(); i4++) {
                                        cameraEvent.newObjects.add(jSONArray4.getString(i4));
                                    }
                                }
                            }
                        }
                        // Any other slot that holds an object is dispatched on its "type"; a known
                        // type whose expected keys are missing throws and fails the whole event.
                        JSONObject jSONObject3 = jSONArray.optJSONObject(i);
                        if (jSONObject3 != null) {
                            jSONObject3.toString();
                            String string = jSONObject3.getString("type");
                            if ("availableApiList".equals(string)) {
                                JSONArray jSONArray5 = jSONObject3.getJSONArray("names");
                                for (int i5 = 0; i5 < jSONArray5.length(); i5++) {
                                    cameraEvent.supportedApis.add(jSONArray5.getString(i5));
                                }
                            } else if ("cameraStatus".equals(string)) {
                                cameraEvent.status = jSONObject3.getString("cameraStatus");
                            } else if ("liveviewStatus".equals(string)) {
                                cameraEvent.liveviewStatus = jSONObject3.getBoolean("liveviewStatus");
                            } else if ("cameraFunction".equals(string)) {
                                cameraEvent.currentFunction = jSONObject3.getString("currentCameraFunction");
                                JSONArray jSONArray6 = jSONObject3.getJSONArray("cameraFunctionCandidates");
                                for (int i6 = 0; i6 < jSONArray6.length(); i6++) {
                                    cameraEvent.functionNames.add(jSONArray6.getString(i6));
                                }
                            } else if ("shutterSpeed".equals(string)) {
                                cameraEvent.currentShutter = jSONObject3.getString("currentShutterSpeed");
                                JSONArray jSONArray7 = jSONObject3.getJSONArray("shutterSpeedCandidates");
                                for (int i7 = 0; i7 < jSONArray7.length(); i7++) {
                                    cameraEvent.shutterOptions.add(jSONArray7.getString(i7));
                                }
                            } else if ("exposureMode".equals(string)) {
                                cameraEvent.exposureMode = jSONObject3.getString("currentExposureMode");
                                JSONArray jSONArray8 = jSONObject3.getJSONArray("exposureModeCandidates");
                                for (int i8 = 0; i8 < jSONArray8.length(); i8++) {
                                    cameraEvent.exposureModeCandidates.add(jSONArray8.getString(i8));
                                }
                            } else if ("fNumber".equals(string)) {
                                cameraEvent.fNumber = jSONObject3.getString("currentFNumber");
                                JSONArray jSONArray9 = jSONObject3.getJSONArray("fNumberCandidates");
                                for (int i9 = 0; i9 < jSONArray9.length(); i9++) {
                                    cameraEvent.fNumberCandidates.add(jSONArray9.getString(i9));
                                }
                            } else if ("isoSpeedRate".equals(string)) {
                                cameraEvent.isoSpeedRate = jSONObject3.getString("currentIsoSpeedRate");
                                JSONArray jSONArray10 = jSONObject3.getJSONArray("isoSpeedRateCandidates");
                                for (int i10 = 0; i10 < jSONArray10.length(); i10++) {
                                    cameraEvent.isoSpeedRateCandidates.add(jSONArray10.getString(i10));
                                }
                            } else if ("exposureCompensation".equals(string)) {
                                cameraEvent.exposureCompensation = jSONObject3.getInt("currentExposureCompensation");
                                cameraEvent.rangeMax = jSONObject3.getInt("maxExposureCompensation");
                                cameraEvent.rangeMin = jSONObject3.getInt("minExposureCompensation");
                                cameraEvent.rangeStep = jSONObject3.getInt("stepIndexOfExposureCompensation");
                            } else if ("whiteBalance".equals(string)) {
                                jSONObject3.getBoolean("checkAvailability");
                                cameraEvent.whiteBalanceMode = jSONObject3.getString("currentWhiteBalanceMode");
                                cameraEvent.colorTemperature = jSONObject3.getInt("currentColorTemperature");
                            } else if ("numberOfShots".equals(string)) {
                                // continue only moves to the next slot, so these types are
                                // accepted and ignored.
                                continue;
                            } else if ("recordingTime".equals(string)) {
                                jSONObject3.getInt("recordingTime");
                            } else if ("batteryInfo".equals(string)) {
                                JSONArray jSONArray11 = jSONObject3.getJSONArray("batteryInfo");
                                for (int i11 = 0; i11 < jSONArray11.length(); i11++) {
                                    JSONObject jSONObject4 = jSONArray11.getJSONObject(i11);
                                    // Each battery gives a fraction; its percentage uses integer
                                    // division, and the highest value wins. For example, 2/3 gives
                                    // 66 and 1/4 gives 25, so the level becomes 66 unless it was
                                    // already higher.
                                    int i13 = jSONObject4.getInt("levelNumer");
                                    int i15 = jSONObject4.getInt("levelDenom");
                                    if (i13 > 0 && i15 > 0) {
                                        cameraEvent.batteryLevel = Math.max(cameraEvent.batteryLevel, (i13 * 100) / i15);
                                    }
                                }
                            } else if ("shootMode".equals(string)) {
                                cameraEvent.shootMode = jSONObject3.getString("currentShootMode");
                                JSONArray jSONArray12 = jSONObject3.getJSONArray("shootModeCandidates");
                                for (int i12 = 0; i12 < jSONArray12.length(); i12++) {
                                    cameraEvent.shootModeCandidates.add(jSONArray12.getString(i12));
                                }
                            } else if ("contShootingMode".equals(string)) {
                                cameraEvent.contShootingMode = jSONObject3.getString("contShootingMode");
                                JSONArray jSONArray13 = jSONObject3.getJSONArray("candidate");
                                for (int i13 = 0; i13 < jSONArray13.length(); i13++) {
                                    cameraEvent.contShootingModeCandidates.add(jSONArray13.getString(i13));
                                }
                            } else if ("contShootingSpeed".equals(string)) {
                                cameraEvent.continuousSpeed = jSONObject3.getString("contShootingSpeed");
                                JSONArray jSONArray14 = jSONObject3.getJSONArray("candidate");
                                for (int i14 = 0; i14 < jSONArray14.length(); i14++) {
                                    cameraEvent.continuousSpeedOptions.add(jSONArray14.getString(i14));
                                }
                            } else if ("selfTimer".equals(string)) {
                                cameraEvent.selfTimerSeconds = jSONObject3.getInt("currentSelfTimer");
                                JSONArray jSONArray15 = jSONObject3.getJSONArray("selfTimerCandidates");
                                for (int i15 = 0; i15 < jSONArray15.length(); i15++) {
                                    cameraEvent.selfTimerOptions.add(Integer.valueOf(jSONArray15.getInt(i15)));
                                }
                            } else if ("contShooting".equals(string)) {
                                JSONArray jSONArray16 = jSONObject3.getJSONArray("contShootingUrl");
                                for (int i16 = 0; i16 < jSONArray16.length(); i16++) {
                                    cameraEvent.newContent.add(jSONArray16.getJSONObject(i16).getString("postviewUrl"));
                                }
                            } else if ("colorSetting".equals(string)) {
                                continue;
                            } else if ("sceneSelection".equals(string)) {
                                continue;
                            } else if ("stillQuality".equals(string)) {
                                cameraEvent.stillQuality = jSONObject3.getString("stillQuality");
                                JSONArray jSONArray17 = jSONObject3.getJSONArray("candidate");
                                for (int i17 = 0; i17 < jSONArray17.length(); i17++) {
                                    cameraEvent.stillQualityCandidates.add(jSONArray17.getString(i17));
                                }
                            } else if ("focusMode".equals(string)) {
                                cameraEvent.focusMode = jSONObject3.getString("currentFocusMode");
                                JSONArray jSONArray18 = jSONObject3.getJSONArray("focusModeCandidates");
                                for (int i18 = 0; i18 < jSONArray18.length(); i18++) {
                                    cameraEvent.focusModeCandidates.add(jSONArray18.getString(i18));
                                }
                            } else if ("zoomInformation".equals(string)) {
                                // Only the sign of the position is used: 0 or more marks zoom as
                                // available, a negative value marks it unavailable.
                                int i181 = jSONObject3.getInt("zoomPosition");
                                cameraEvent.zoomAvailable = i181 >= 0;
                            } else {
                                jSONObject3.toString();
                            }
                        } else {
                            // A slot holding an array (other than slot 10) has each element's
                            // "type" read and discarded, so an element without "type" still makes
                            // the call fail.
                            JSONArray optJSONArray = jSONArray.optJSONArray(i);
                            for (int i19 = 0; optJSONArray != null && i19 < optJSONArray.length(); i19++) {
                                optJSONArray.getJSONObject(i19).getString("type");
                            }
                        }
                    }
                }
            }
            return cameraEvent;
        } catch (JSONException e) {
            e.printStackTrace();
            String message = e.getMessage();
            throw new CameraException(message == null ? "json error" : message);
        }
    }

    /**
     * Builds a name-to-MethodType map for one service. If the service is not in the connection's
     * list, no request is sent and the map is empty.
     */
    public HashMap getMethodTypes(String serviceName) throws CameraException, ProtocolException {
        HashMap hashMapGetMethodTypeHashMap = new HashMap();
        String urlFindServiceUrl = findServiceUrl(serviceName);
        if (urlFindServiceUrl != null) {
            try {
                // The single empty-string param is part of the request as sent.
                JSONObject put = new JSONObject().put("method", "getMethodTypes").put("params", new JSONArray().put("")).put("id", nextId()).put("version", "1.0");
                JSONObject response = new JSONObject(HttpTransport.post(urlFindServiceUrl + "/" + serviceName, put.toString()));
                checkResponse(response);
                // This reply uses "results" rather than "result"; each entry is an array whose
                // first element is the method name and whose fourth element is its version.
                JSONArray jSONArray = response.getJSONArray("results");
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONArray jSONArray2 = jSONArray.getJSONArray(i);
                    MethodType methodType = new MethodType();
                    methodType.name = jSONArray2.getString(0);
                    methodType.version = jSONArray2.getString(3);
                    // Keyed by name, so a name listed twice keeps the entry that comes last.
                    hashMapGetMethodTypeHashMap.put(methodType.name, methodType);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                String message = e.getMessage();
                throw new CameraException(message == null ? "json error" : message);
            }
        }
        return hashMapGetMethodTypeHashMap;
    }

    /**
     * Lists the scheme names on the avContent service, taken from the objects in the first element
     * of "result".
     */
    public ArrayList getSchemeList() throws CameraException, ProtocolException {
        ArrayList arrayList = new ArrayList();
        try {
            JSONObject put = new JSONObject().put("method", "getSchemeList").put("params", new JSONArray()).put("id", nextId()).put("version", "1.0");
            JSONObject response = new JSONObject(HttpTransport.post(findServiceUrl("avContent") + "/avContent", put.toString()));
            checkResponse(response);
            JSONArray jSONArray = response.getJSONArray("result").getJSONArray(0);
            for (int i = 0; i < jSONArray.length(); i++) {
                arrayList.add(jSONArray.getJSONObject(i).getString("scheme"));
            }
            return arrayList;
        } catch (JSONException e) {
            e.printStackTrace();
            String message = e.getMessage();
            throw new CameraException(message == null ? "json error" : message);
        }
    }

    /**
     * Lists the sources available under one scheme, such as a storage reachable through it, from
     * the objects in the first element of "result".
     */
    public ArrayList getSourceList(String scheme) throws CameraException, ProtocolException {
        ArrayList arrayList = new ArrayList();
        try {
            JSONObject put = new JSONObject().put("scheme", scheme);
            JSONObject put2 = new JSONObject().put("method", "getSourceList");
            JSONArray jSONArray = new JSONArray();
            // Index 0 of a new array is filled explicitly; the result is the same one-element
            // params array that put would build.
            jSONArray.put(0, put);
            put2.put("params", jSONArray).put("version", "1.0").put("id", nextId());
            JSONObject response = new JSONObject(HttpTransport.post(findServiceUrl("avContent") + "/avContent", put2.toString()));
            checkResponse(response);
            JSONArray jSONArray2 = response.getJSONArray("result").getJSONArray(0);
            for (int i = 0; i < jSONArray2.length(); i++) {
                arrayList.add(jSONArray2.getJSONObject(i).getString("source"));
            }
            return arrayList;
        } catch (JSONException e) {
            e.printStackTrace();
            String message = e.getMessage();
            throw new CameraException(message == null ? "json error" : message);
        }
    }

    /**
     * Linear search for the first service whose type equals the name exactly. It returns that
     * service's action-list URL, or null when none matches; callers append "/" and the service
     * name to it.
     */
    public String findServiceUrl(String serviceName) {
        // Iterates through an unmodifiable view, so the loop cannot change the connection's list.
        Iterator it = Collections.unmodifiableList(this.connection.services).iterator();
        while (it.hasNext()) {
            ServiceEntry next = (ServiceEntry) it.next();
            if (next.type.equals(serviceName)) {
                return next.actionListUrl;
            }
        }
        return null;
    }

    /**
     * Like every setter here, it returns normally only when the reply has no "error" member; an
     * error arrives as ProtocolException.
     */
    public void setCameraFunction(String newFunction) throws CameraException, ProtocolException {
        try {
            JSONObject put = new JSONObject().put("method", "setCameraFunction").put("params", new JSONArray().put(newFunction)).put("id", nextId()).put("version", "1.0");
            checkResponse(new JSONObject(HttpTransport.post(findServiceUrl("camera") + "/camera", put.toString())));
        } catch (JSONException e) {
            e.printStackTrace();
            String message = e.getMessage();
            throw new CameraException(message == null ? "json error" : message);
        }
    }

    public void setWhiteBalance(int colorTemp) throws CameraException, ProtocolException {
        try {
            // The numeric overload always sends the mode "Color Temperature" with the flag true
            // and the Kelvin value, e.g. ["Color Temperature", true, 5500].
            JSONObject put = new JSONObject().put("method", "setWhiteBalance").put("params", new JSONArray().put("Color Temperature").put(true).put(colorTemp)).put("id", nextId()).put("version", "1.0");
            checkResponse(new JSONObject(HttpTransport.post(findServiceUrl("camera") + "/camera", put.toString())));
        } catch (JSONException e) {
            e.printStackTrace();
            String message = e.getMessage();
            throw new CameraException(message == null ? "json error" : message);
        }
    }

    public void setContShootingMode(String newContShootingMode) throws CameraException, ProtocolException {
        try {
            // The mode is wrapped in an object under "contShootingMode", inside the params array.
            JSONObject put = new JSONObject().put("method", "setContShootingMode").put("params", new JSONArray().put(new JSONObject().put("contShootingMode", newContShootingMode))).put("id", nextId()).put("version", "1.0");
            checkResponse(new JSONObject(HttpTransport.post(findServiceUrl("camera") + "/camera", put.toString())));
        } catch (JSONException e) {
            e.printStackTrace();
            String message = e.getMessage();
            throw new CameraException(message == null ? "json error" : message);
        }
    }

    /**
     * The delay goes as a bare integer param; the valid values are the selfTimerOptions reported
     * by getEvent.
     */
    public void setSelfTimer(int newSelfTimer) throws CameraException, ProtocolException {
        try {
            JSONObject put = new JSONObject().put("method", "setSelfTimer").put("params", new JSONArray().put(newSelfTimer)).put("id", nextId()).put("version", "1.0");
            checkResponse(new JSONObject(HttpTransport.post(findServiceUrl("camera") + "/camera", put.toString())));
        } catch (JSONException e) {
            e.printStackTrace();
            String message = e.getMessage();
            throw new CameraException(message == null ? "json error" : message);
        }
    }

    /**
     * Starts a burst; its pictures are reported later through the contShooting entries that
     * getEvent collects into newContent.
     */
    public void startContShooting() throws CameraException, ProtocolException {
        try {
            JSONObject put = new JSONObject().put("method", "startContShooting").put("params", new JSONArray()).put("id", nextId()).put("version", "1.0");
            checkResponse(new JSONObject(HttpTransport.post(findServiceUrl("camera") + "/camera", put.toString())));
        } catch (JSONException e) {
            e.printStackTrace();
            String message = e.getMessage();
            throw new CameraException(message == null ? "json error" : message);
        }
    }

    /**
     * Returns the first string of "result" without further checks.
     */
    public String startLiveview() throws CameraException, ProtocolException {
        try {
            JSONObject put = new JSONObject().put("method", "startLiveview").put("params", new JSONArray()).put("id", nextId()).put("version", "1.0");
            JSONObject response = new JSONObject(HttpTransport.post(findServiceUrl("camera") + "/camera", put.toString()));
            checkResponse(response);
            // A reply whose result holds no string at index 0 raises JSONException and thus
            // CameraException.
            return response.getJSONArray("result").getString(0);
        } catch (JSONException e) {
            e.printStackTrace();
            String message = e.getMessage();
            throw new CameraException(message == null ? "json error" : message);
        }
    }

    /**
     * Sent before shooting calls on the camera service; stopRecMode below sends the matching
     * request.
     */
    public void startRecMode() throws CameraException, ProtocolException {
        try {
            JSONObject put = new JSONObject().put("method", "startRecMode").put("params", new JSONArray()).put("id", nextId()).put("version", "1.0");
            checkResponse(new JSONObject(HttpTransport.post(findServiceUrl("camera") + "/camera", put.toString())));
        } catch (JSONException e) {
            e.printStackTrace();
            String message = e.getMessage();
            throw new CameraException(message == null ? "json error" : message);
        }
    }

    public void stopContShooting() throws CameraException, ProtocolException {
        try {
            JSONObject put = new JSONObject().put("method", "stopContShooting").put("params", new JSONArray()).put("id", nextId()).put("version", "1.0");
            checkResponse(new JSONObject(HttpTransport.post(findServiceUrl("camera") + "/camera", put.toString())));
        } catch (JSONException e) {
            e.printStackTrace();
            String message = e.getMessage();
            throw new CameraException(message == null ? "json error" : message);
        }
    }

    public void stopLiveview() throws CameraException, ProtocolException {
        try {
            JSONObject put = new JSONObject().put("method", "stopLiveview").put("params", new JSONArray()).put("id", nextId()).put("version", "1.0");
            checkResponse(new JSONObject(HttpTransport.post(findServiceUrl("camera") + "/camera", put.toString())));
        } catch (JSONException e) {
            e.printStackTrace();
            String message = e.getMessage();
            throw new CameraException(message == null ? "json error" : message);
        }
    }

    public void stopRecMode() throws CameraException, ProtocolException, ConnectionException, CameraException2 {
        try {
            JSONObject put = new JSONObject().put("method", "stopRecMode").put("params", new JSONArray()).put("id", nextId()).put("version", "1.0");
            checkResponse(new JSONObject(HttpTransport.post(findServiceUrl("camera") + "/camera", put.toString())));
        } catch (JSONException e) {
            e.printStackTrace();
            String message = e.getMessage();
            throw new CameraException(message == null ? "json error" : message);
        }
    }

    public void setZoom(String direction, String movement) throws CameraException, ProtocolException {
        try {
            JSONObject put = new JSONObject().put("method", "actZoom").put("params", new JSONArray().put(direction).put(movement)).put("id", nextId()).put("version", "1.0");
            checkResponse(new JSONObject(HttpTransport.post(findServiceUrl("camera") + "/camera", put.toString())));
        } catch (JSONException e) {
            e.printStackTrace();
            String message = e.getMessage();
            throw new CameraException(message == null ? "json error" : message);
        }
    }

    /**
     * Unlike the other calls, a JSONException here is only printed and swallowed; a camera-side
     * error still propagates as ProtocolException.
     */
    public void cancelTouchAutoFocus() throws ProtocolException {
        try {
            JSONObject put = new JSONObject().put("method", "cancelTouchAFPosition").put("params", new JSONArray()).put("id", nextId()).put("version", "1.0");
            checkResponse(new JSONObject(HttpTransport.post(findServiceUrl("camera") + "/camera", put.toString())));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // A long exposure first answers 40403 (long shooting): checkResponse waits for the shot, then
    // awaitTakePicture returns the picture's URL. interval is the exposure time in ms.
    public ArrayList takePicture(int interval) throws CameraException, ProtocolException {
        // The loop sends actTakePicture once and switches to awaitTakePicture after the
        // long-shooting code. Every later pass re-sends awaitTakePicture until a reply without an
        // error arrives.
        ArrayList arrayList = new ArrayList();
        this.interval = interval;
        // The time is set once, before the first request and not again in the loop. On repeated
        // waits, checkResponse's delay therefore shrinks and reaches zero once twice the interval
        // plus 6000 ms has passed since this point.
        this.lastEventTime = System.currentTimeMillis();
        String method = "actTakePicture";
        try {
            while (true) {
                JSONObject put = new JSONObject().put("method", method).put("params", new JSONArray()).put("id", nextId()).put("version", "1.0");
                JSONObject response = new JSONObject(HttpTransport.post(findServiceUrl("camera") + "/camera", put.toString()));
                try {
                    checkResponse(response);
                } catch (ProtocolException e) {
                    // checkResponse narrows the code to a short, so 40403 arrives here as 40403 −
                    // 65536 = −25133; any other error code leaves the loop.
                    if (e.code != -25133) {
                        throw e;
                    }
                    method = "awaitTakePicture";
                    continue;
                }
                // The URLs sit in the first element of "result"; each string is copied in order
                // into the returned list.
                JSONArray jSONArray = response.getJSONArray("result").getJSONArray(0);
                for (int i = 0; i < jSONArray.length(); i++) {
                    arrayList.add(jSONArray.getString(i));
                }
                return arrayList;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            String message = e.getMessage();
            throw new CameraException(message == null ? "json error" : message);
        }
    }

    /**
     * Reads the current white balance and every supported mode, plus the Kelvin values offered by
     * the first mode that gives a usable range.
     */
    public WhiteBalanceSetting getAvailableWhiteBalance() throws CameraException, ProtocolException {
        WhiteBalanceSetting whiteBalanceSetting = new WhiteBalanceSetting();
        try {
            JSONObject response = callCamera("getAvailableWhiteBalance");
            JSONArray result = response.getJSONArray("result");
            JSONObject current = result.getJSONObject(0);
            whiteBalanceSetting.mode = current.getString("whiteBalanceMode");
            // Modes without a temperature leave value at -1.
            whiteBalanceSetting.value = current.optInt("colorTemperature", -1);
            JSONArray jSONArray = result.getJSONArray(1);
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                String mode = jSONObject.getString("whiteBalanceMode");
                whiteBalanceSetting.modeOptions.add(mode);
                // colorTemperatureRange: [max, min, step], empty for the modes without a temperature
                JSONArray range = jSONObject.optJSONArray("colorTemperatureRange");
                // The isEmpty test lets only the first range that produces values fill the list;
                // ranges with fewer than three numbers are ignored.
                if (range != null && range.length() >= 3 && whiteBalanceSetting.temperatureOptions.isEmpty()) {
                    int max = range.getInt(0);
                    int min = range.getInt(1);
                    // A step of 0 or less is raised to 1, so the loop below always advances.
                    int step = Math.max(1, range.getInt(2));
                    // Values run from min up to max inclusive: min 2500, max 9900 and step 100
                    // give 2500, 2600 … 9900, 75 values. If min exceeds max, nothing is added and
                    // a later mode's range may fill the list.
                    for (int t = min; t <= max; t += step) {
                        whiteBalanceSetting.temperatureOptions.add(Integer.valueOf(t));
                    }
                }
            }
            return whiteBalanceSetting;
        } catch (JSONException e) {
            e.printStackTrace();
            String message = e.getMessage();
            throw new CameraException(message == null ? "json error" : message);
        }
    }

    public CandidateSetting getAvailableColorSetting() throws CameraException, ProtocolException {
        return getAvailableSetting("getAvailableColorSetting", "colorSetting");
    }

    public CandidateSetting getAvailableStillQuality() throws CameraException, ProtocolException {
        return getAvailableSetting("getAvailableStillQuality", "stillQuality");
    }

    // result: [current, [candidates]]; a value is a string or an object holding it under key
    public CandidateSetting getAvailableSetting(String method, String key) throws CameraException, ProtocolException {
        try {
            JSONArray result = callCamera(method).getJSONArray("result");
            Object current = result.get(0);
            // Either shape becomes a string: "Standard" stays "Standard", {"stillQuality":"Fine"}
            // with key "stillQuality" gives "Fine", and a number such as 3 gives "3".
            String value = current instanceof JSONObject ? ((JSONObject) current).getString(key) : String.valueOf(current);
            ArrayList arrayList = new ArrayList();
            JSONArray jSONArray = result.getJSONArray(1);
            for (int i = 0; i < jSONArray.length(); i++) {
                Object candidate = jSONArray.get(i);
                arrayList.add(candidate instanceof JSONObject ? ((JSONObject) candidate).getString(key) : String.valueOf(candidate));
            }
            return new CandidateSetting(value, arrayList);
        } catch (JSONException e) {
            e.printStackTrace();
            String message = e.getMessage();
            throw new CameraException(message == null ? "json error" : message);
        }
    }

    // result: [{aspect, size}, [{aspect, size}, ...]]; the candidates are AspectSize
    public CandidateSetting getAvailableStillSize() throws CameraException, ProtocolException {
        try {
            JSONArray result = callCamera("getAvailableStillSize").getJSONArray("result");
            JSONObject current = result.getJSONObject(0);
            // The current size and each candidate are built from the same two keys; a missing key
            // in any entry fails the whole call.
            AspectSize value = new AspectSize(current.getString("aspect"), current.getString("size"));
            ArrayList arrayList = new ArrayList();
            JSONArray jSONArray = result.getJSONArray(1);
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                arrayList.add(new AspectSize(jSONObject.getString("aspect"), jSONObject.getString("size")));
            }
            return new CandidateSetting(value, arrayList);
        } catch (JSONException e) {
            e.printStackTrace();
            String message = e.getMessage();
            throw new CameraException(message == null ? "json error" : message);
        }
    }

    /**
     * These one-line calls send no params and discard the reply; success means only that
     * checkResponse found no error.
     */
    public void startBulbShooting() throws CameraException, ProtocolException {
        callCamera("startBulbShooting");
    }

    public void stopBulbShooting() throws CameraException, ProtocolException {
        callCamera("stopBulbShooting");
    }

    public void actHalfPressShutter() throws CameraException, ProtocolException {
        callCamera("actHalfPressShutter");
    }

    public void cancelHalfPressShutter() throws CameraException, ProtocolException {
        callCamera("cancelHalfPressShutter");
    }

    public void startMovieRec() throws CameraException, ProtocolException {
        callCamera("startMovieRec");
    }

    public void stopMovieRec() throws CameraException, ProtocolException {
        callCamera("stopMovieRec");
    }

    // x and y in percent of the frame; true when the camera focused there
    public boolean setTouchAutoFocus(double x, double y) throws CameraException, ProtocolException {
        try {
            // result[0] is ignored; focus counts as achieved only if result[1] is an object whose
            // AFResult is true. A missing object or flag gives false.
            JSONObject jSONObject = callCamera("setTouchAFPosition", x, y).getJSONArray("result").optJSONObject(1);
            return jSONObject != null && jSONObject.optBoolean("AFResult", false);
        } catch (JSONException e) {
            e.printStackTrace();
            String message = e.getMessage();
            throw new CameraException(message == null ? "json error" : message);
        }
    }

    public void setShutterSpeed(String newShutterSpeed) throws CameraException, ProtocolException {
        callCamera("setShutterSpeed", newShutterSpeed);
    }

    public void setIsoSpeedRate(String newIsoSpeedRate) throws CameraException, ProtocolException {
        callCamera("setIsoSpeedRate", newIsoSpeedRate);
    }

    public void setFNumber(String newFNumber) throws CameraException, ProtocolException {
        callCamera("setFNumber", newFNumber);
    }

    public void setFocusMode(String newFocusMode) throws CameraException, ProtocolException {
        callCamera("setFocusMode", newFocusMode);
    }

    public void setWhiteBalance(String newWhiteBalanceMode) throws CameraException, ProtocolException {
        // Mode-only form: the flag false and -1 tell the camera that no temperature accompanies
        // the mode, unlike the int overload above.
        callCamera("setWhiteBalance", newWhiteBalanceMode, false, -1);
    }

    public void setContShootingSpeed(String newContShootingSpeed) throws CameraException, ProtocolException {
        // Map.of rejects null, so a null speed throws NullPointerException before any request is
        // built.
        callCamera("setContShootingSpeed", new JSONObject(Map.of("contShootingSpeed", newContShootingSpeed)));
    }

    public void setExposureCompensation(int newExposureCompensation) throws CameraException, ProtocolException {
        callCamera("setExposureCompensation", newExposureCompensation);
    }

    // the live-view stream then carries the focus frames too
    public void setLiveviewFrameInfo() throws CameraException, ProtocolException {
        // Sends {"frameInfo": true} as the only param; there is no call here that turns it off.
        callCamera("setLiveviewFrameInfo", new JSONObject(Map.of("frameInfo", true)));
    }

    /**
     * Deletes one item on the avContent service; the uri is sent as a one-element list under
     * "uri".
     */
    public void deleteContent(String uri) throws CameraException, ProtocolException {
        try {
            // Protocol version 1.1 and the nested shape [{"uri": [uri]}] are specific to this
            // method.
            JSONObject put = new JSONObject().put("method", "deleteContent").put("params", new JSONArray().put(new JSONObject().put("uri", new JSONArray().put(uri)))).put("id", nextId()).put("version", "1.1");
            checkResponse(new JSONObject(HttpTransport.post(findServiceUrl("avContent") + "/avContent", put.toString())));
        } catch (JSONException e) {
            e.printStackTrace();
            String message = e.getMessage();
            throw new CameraException(message == null ? "json error" : message);
        }
    }

    /** Calls a method of the camera service (JSON-RPC, version 1.0) and returns its checked answer. */
    private JSONObject callCamera(String method, Object... params) throws CameraException, ProtocolException {
        try {
            // The varargs become the params array in order: no arguments give [], and
            // setTouchAutoFocus(40.5, 60) sends [40.5, 60].
            JSONObject put = new JSONObject().put("method", method).put("params", new JSONArray(Arrays.asList(params))).put("id", nextId()).put("version", "1.0");
            JSONObject response = new JSONObject(HttpTransport.post(findServiceUrl("camera") + "/camera", put.toString()));
            checkResponse(response);
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            String message = e.getMessage();
            throw new CameraException(message == null ? "json error" : message);
        }
    }

    /**
     * Returns normally when the reply has no "error" member, even if "result" is absent. Otherwise
     * it logs the code and message, waits for the long-shooting code, and always throws
     * ProtocolException with the code.
     */
    public void checkResponse(JSONObject root) throws JSONException, ProtocolException {
        if (root.has("error")) {
            JSONArray jSONArray = root.getJSONArray("error");
            // The error array's first element is the code and its second the message; narrowing to
            // short wraps values above 32767, e.g. 40403 becomes -25133.
            short errorCode = (short) jSONArray.getInt(0);
            Log.w("h", "Error:" + ((int) errorCode) + " " + jSONArray.getString(1));
            // Codes without a branch here are logged only by the line above before being thrown.
            if (errorCode != -25135) {
                if (errorCode != -25133) {
                    if (errorCode != 7) {
                        if (errorCode != 403) {
                            if (errorCode != 1) {
                                if (errorCode != 2) {
                                    if (errorCode != 3) {
                                        if (errorCode != 14) {
                                            if (errorCode != 15) {
                                                if (errorCode != 10) {
                                                    if (errorCode != 11) {
                                                        if (errorCode == 12) {
                                                            Log.w("h", "No such method");
                                                        }
                                                    } else {
                                                        Log.w("h", "No such field");
                                                    }
                                                } else {
                                                    Log.w("h", "No such element");
                                                }
                                            } else {
                                                Log.w("h", "Unsupported operation");
                                            }
                                        } else {
                                            Log.w("h", "Unsupported version");
                                        }
                                    } else {
                                        Log.w("h", "Illegal argument");
                                    }
                                } else {
                                    Log.w("h", "Timeout");
                                }
                            } else {
                                Log.w("h", "Any");
                            }
                        } else {
                            Log.w("h", "Forbidden");
                        }
                    } else {
                        Log.w("h", "Illegal state");
                    }
                } else {
                    try {
                        // wait out the rest of twice the interval plus a margin, measured from the last event
                        long elapsed = System.currentTimeMillis() - this.lastEventTime;
                        // The wait is twice the interval, minus the time since lastEventTime, plus
                        // 6000 ms. With interval 30000 and 1000 ms elapsed, that is 60000 − 1000 +
                        // 6000 = 65000 ms; a negative result means no sleep.
                        long j = this.interval * 2L - elapsed + 6000L;
                        System.out.println("sleep:" + j);
                        if (j > 0) {
                            Thread.sleep(j);
                        }
                    } catch (InterruptedException unused) {
                    }
                }
            } else {
                Log.w("h", "Camera Not Ready");
            }
            // Reached for every error code, including after the wait, so callers such as
            // takePicture decide whether to retry.
            throw new ProtocolException(errorCode);
        }
    }
}
