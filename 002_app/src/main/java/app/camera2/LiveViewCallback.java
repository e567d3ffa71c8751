/*
 * Lists the protocol operations a camera session provides. Most take the ChannelPoller that
 * carries the exchange: opening and closing sessions, listing devices, storages and objects,
 * reading object info, thumbnails and data, moving and deleting objects, resetting the device, and
 * setting properties by a short code with int, int array, short, byte or string values. These
 * channel operations declare the three checked exceptions for camera, protocol and connection
 * failures. A few calls, such as isSupported, getStorageCount, getSessionCount, isBusy and
 * getCache, take no channel and declare no exceptions.
 */
package app.camera2;

import app.vision.TypedWrapper;

import channel.ChannelPoller;

import errors.CameraException2;
import errors.ConnectionException;
import errors.ProtocolException;

import packet.ByteReader;

import sink.DataSink;

import app.exif.MetadataListener;
import app.exif.OutputStage;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;

public interface LiveViewCallback {
    void attachListener(CameraDownloadController ctrl, ByteReader btbReader);

    void closeSession(ChannelPoller channel) throws CameraException2, ProtocolException, ConnectionException;

    void deleteObject(ChannelPoller channel) throws CameraException2, ProtocolException, ConnectionException;

    /**
     * Both this method and openObject take a handle and the controller along with the channel, and
     * return an ImageInfo.
     */
    ImageInfo closeObject(int handle, ChannelPoller channel, CameraDownloadController ctrl) throws CameraException2, ProtocolException, ConnectionException;

    ImageInfo openObject(int handle, ChannelPoller channel, CameraDownloadController ctrl) throws CameraException2, ProtocolException, ConnectionException;

    List listDevices(ChannelPoller channel) throws CameraException2, ProtocolException, ConnectionException;

    List listObjects(CameraDownloadController ctrl, ChannelPoller channel) throws CameraException2, ProtocolException, ConnectionException;

    boolean isSupported(short s);

    OutputStage newWriter(OutputStream stream, MetadataListener metadataListener, short s);

    void openSession(ChannelPoller channel) throws CameraException2, ProtocolException, ConnectionException;

    byte[] readData(ChannelPoller channel) throws CameraException2, ProtocolException, ConnectionException;

    ByteReader getProperty(ChannelPoller channel, short s) throws CameraException2, ProtocolException, ConnectionException;

    int getSessionId(CameraDownloadController ctrl);

    ByteReader getObjectProperties(ChannelPoller channel) throws CameraException2, ProtocolException, ConnectionException;

    /**
     * The object is chosen by handleId; formatFilter is passed as a second int alongside it.
     */
    ByteReader getObjectInfo(ChannelPoller channel, int handleId, int formatFilter) throws CameraException2, ProtocolException, ConnectionException;

    /**
     * Reads a handle out of an already received reader, without any channel traffic.
     */
    int getObjectHandle(ByteReader btbReader);

    void moveObject(ChannelPoller channel, int handleId, int targetHandle) throws CameraException2, ProtocolException, ConnectionException;

    void getThumbnail(ChannelPoller channel, int handleId, TypedWrapper typedWrapper) throws CameraException2, ProtocolException, ConnectionException;

    /**
     * Names a byte range by offset and length for the handle and hands it to the given DataSink.
     */
    void sendObjectChunk(ChannelPoller channel, int handleId, int offset, int length, DataSink dataSink) throws CameraException2, ProtocolException, ConnectionException;

    List listStorages(ChannelPoller channel) throws CameraException2, ProtocolException, ConnectionException;

    /**
     * The property setters share a shape: channel, property code, then a value of the type given
     * in the method name.
     */
    void setIntProperty(ChannelPoller channel, short propCode, int value) throws CameraException2, ProtocolException, ConnectionException;

    void setArrayProperty(ChannelPoller channel, short propCode, int[] value) throws CameraException2, ProtocolException, ConnectionException;

    void setShortProperty(ChannelPoller channel, short propCode, short value) throws CameraException2, ProtocolException, ConnectionException;

    void setByteProperty(ChannelPoller channel, short propCode, byte value) throws CameraException2, ProtocolException, ConnectionException;

    void setStringProperty(ChannelPoller channel, short propCode, String value) throws CameraException2, ProtocolException, ConnectionException;

    void resetDevice(ChannelPoller channel) throws CameraException2, ProtocolException, ConnectionException;

    int getStorageCount();

    int getSessionCount();

    boolean isBusy();

    HashMap getCache();
}
