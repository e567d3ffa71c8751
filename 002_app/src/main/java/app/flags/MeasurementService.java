/*
 * Binder interface to the remote measurement service. Most calls carry a zzr argument beside their
 * payload: user properties, events, conditional properties, default parameters or session state.
 * ServiceSendTask reads an instance from ServiceRegistrar.service and passes it to
 * sendPayloadToService. Only some methods declare RemoteException; the rest are declared without
 * checked exceptions.
 */
package app.flags;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzaf;
import measurement.internal.zzah;
import measurement.internal.zzao;
import measurement.internal.zzbg;
import measurement.internal.zzoo;
import measurement.internal.zzpl;
import measurement.internal.zzr;

import java.util.List;

public interface MeasurementService extends IInterface {
  List getUserPropertiesForApp(String namespace, String name, boolean includeInternal, zzr info) throws RemoteException;

  void setUserProperty(zzpl property, zzr info);

  void clearData(zzr info) throws android.os.RemoteException;

  zzao getSessionInfo(zzr info) throws RemoteException;

  void setDefaultEventParameters(Bundle params, zzr info);

  String getAppInstanceId(zzr info) throws RemoteException;

  List getConditionalUserProperties(String uri, String name, zzr info) throws RemoteException;

  void resetAnalyticsData(zzr info);

  void logEvent(zzbg event, zzr info);

  /**
   * Unlike its neighbours, this call takes no zzr, only a time and three strings.
   */
  void logEventAtTime(long time, String tag, String action, String param);

  void beginSession(zzr info);

  void endSession(zzr info) throws android.os.RemoteException;

  void initializeApp(zzr info);

  void unregisterApp(zzr info);

  void configureApp(zzr info, zzaf data);

  /**
   * Returns bytes built for a zzbg event and a tag string rather than sending anything.
   */
  byte[] computeEventPayload(zzbg event, String tag) throws RemoteException;

  /**
   * Returns nothing; any results arrive through the supplied ListCallback.
   */
  void retrieveEventData(zzr info, Bundle extras, ListCallback callback);

  List getConditionalUserPropertiesForOrigin(String origin, String tag, String regex) throws RemoteException;

  List getUserProperties(String tag, String event, String type, boolean includeInternal) throws RemoteException;

  void logConditionalUserProperty(zzah data, zzr info);

  void unregisterClient(zzr info);

  /**
   * Registers an EventListener together with a zzoo argument for the given app info.
   */
  void registerListener(zzr info, zzoo state, EventListener listener);
}
