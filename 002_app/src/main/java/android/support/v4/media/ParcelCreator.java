package android.support.v4.media;

import android.content.Intent;
import android.content.IntentSender;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ResultReceiver;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.cast.AdBreakClipInfo;
import com.google.android.gms.cast.AdBreakInfo;
import com.google.android.gms.cast.AdBreakStatus;
import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CredentialsData;
import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.MediaError;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLiveSeekableRange;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueContainerMetadata;
import com.google.android.gms.cast.MediaQueueData;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.TextTrackStyle;
import com.google.android.gms.cast.VastAdsRequest;
import com.google.android.gms.cast.VideoInfo;
import com.google.android.gms.cast.zzam;
import com.google.android.gms.cast.zzao;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.images.WebImage;
import com.google.android.gms.internal.measurement.b5_2;
import com.google.firebase.perf.util.Timer;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import checks.NullChecks;
import receiver.ResultReceiverInterface;
import receiver.ResultReceiverProxy;
import receiver.ResultReceiverStub;
import utils.ObjectUtils;

/**
 * Parcelable creator shared by several parcelable types; {@code kind} selects the type
 * that is read from the parcel or allocated as an array.
 */
public final class ParcelCreator implements Parcelable.Creator {
  public final int kind;

  public ParcelCreator(int kind) {
    this.kind = kind;
  }

  @Override
  public final Object createFromParcel(Parcel parcel) {
    switch (kind) {
      case 0: {
          return new MediaBrowserCompat$MediaItem(parcel);
      }
      case 1: {
          return
              MediaDescriptionCompat.a(MediaDescription.CREATOR.createFromParcel(parcel));
      }
      case 2: {
          return new MediaMetadataCompat(parcel);
      }
      case 3: {
          return new RatingCompat(parcel.readInt(), parcel.readFloat());
      }
      case 4: {
          return new ActivityResult(parcel);
      }
      case 5: {
          NullChecks.checkParameterNotNull("inParcel", parcel);
          Parcelable intentSender = parcel.readParcelable(
              IntentSender.class.getClassLoader());
          NullChecks.checkNotNull(intentSender);
          IntentSender sender = (IntentSender) intentSender;
          Intent intent = (Intent) parcel.readParcelable(Intent.class.getClassLoader());
          int flagsMask = parcel.readInt();
          int flagsValues = parcel.readInt();
          return new IntentSenderRequest(sender, intent, flagsMask, flagsValues);
      }
      case 6: {
          int end = b5_2.r0(parcel);
          String stringField2 = null;
          String stringField3 = null;
          String stringField4 = null;
          String stringField5 = null;
          Uri uri = null;
          String stringField7 = null;
          long longField8 = 0;
          String stringField9 = null;
          ArrayList<Scope> scopes = null;
          String stringField11 = null;
          String stringField12 = null;
          while (parcel.dataPosition() < end) {
            // Moves over the position.
            int readInt = parcel.readInt();
            switch ((char) readInt) {
              case '\u0002': {
                stringField2 = b5_2.n(parcel, readInt);
                break;
              }
              case '\u0003': {
                stringField3 = b5_2.n(parcel, readInt);
                break;
              }
              case '\u0004': {
                stringField4 = b5_2.n(parcel, readInt);
                break;
              }
              case '\u0005': {
                stringField5 = b5_2.n(parcel, readInt);
                break;
              }
              case '\u0006': {
                uri = (Uri) b5_2.m(parcel, readInt, Uri.CREATOR);
                break;
              }
              case '\u0007': {
                stringField7 = b5_2.n(parcel, readInt);
                break;
              }
              case '\b': {
                longField8 = b5_2.W(parcel, readInt);
                break;
              }
              case '\t': {
                stringField9 = b5_2.n(parcel, readInt);
                break;
              }
              case '\n': {
                scopes = b5_2.q(parcel, readInt, Scope.CREATOR);
                break;
              }
              case '\u000b': {
                stringField11 = b5_2.n(parcel, readInt);
                break;
              }
              case '\f': {
                stringField12 = b5_2.n(parcel, readInt);
                break;
              }
              default: {
                b5_2.n0(parcel, readInt);
                break;
              }
            }
          }
          b5_2.s(parcel, end);
          return new GoogleSignInAccount(stringField2, stringField3, stringField4, stringField5,
              uri, stringField7, longField8, stringField9, scopes, stringField11, stringField12);
      }
      case 7: {
          ResultReceiver resultReceiver = new ResultReceiver();
          IBinder binder = parcel.readStrongBinder();
          // Static read; the value itself is not used.
          int transactionCode = ResultReceiverStub.transactionCode;
          ResultReceiverInterface receiverInterface = null;
          if (binder != null) {
            IInterface localInterface = binder.queryLocalInterface(ResultReceiverInterface.DESCRIPTOR);
            if (localInterface != null && localInterface instanceof ResultReceiverInterface) {
              receiverInterface = (ResultReceiverInterface) localInterface;
            } else {
              ResultReceiverProxy proxy = new ResultReceiverProxy();
              receiverInterface = proxy;
              proxy.remote = binder;
            }
          }
          resultReceiver.p = receiverInterface;
          return resultReceiver;
      }
      case 8: {
          long firstTime = parcel.readLong();
          long secondTime = parcel.readLong();
          return new Timer(firstTime, secondTime);
      }
      case 9: {
          int end = b5_2.r0(parcel);
          long contentDurationMs = 0;
          long watchedDurationMs = 0;
          String id = null;
          String contentId = null;
          String contentType = null;
          String clickThroughUrl = null;
          String contentUrl = null;
          String posterUrl = null;
          String title = null;
          String description = null;
          String stringField12 = null;
          VastAdsRequest vastAdsRequest = null;
          while (parcel.dataPosition() < end) {
            // Moves over the position.
            int readInt = parcel.readInt();
            switch ((char) readInt) {
              case '\u0002': {
                id = b5_2.n(parcel, readInt);
                break;
              }
              case '\u0003': {
                contentId = b5_2.n(parcel, readInt);
                break;
              }
            case '\u0004': {
                contentDurationMs = b5_2.W(parcel, readInt);
                break;
              }
              case '\u0005': {
                contentType = b5_2.n(parcel, readInt);
                break;
              }
              case '\u0006': {
                clickThroughUrl = b5_2.n(parcel, readInt);
                break;
              }
              case '\u0007': {
                contentUrl = b5_2.n(parcel, readInt);
                break;
              }
              case '\b': {
                posterUrl = b5_2.n(parcel, readInt);
                break;
              }
              case '\t': {
                title = b5_2.n(parcel, readInt);
                break;
              }
              case '\n': {
                description = b5_2.n(parcel, readInt);
                break;
              }
              case '\u000b': {
                watchedDurationMs = b5_2.W(parcel, readInt);
                break;
              }
              case '\f': {
                stringField12 = b5_2.n(parcel, readInt);
                break;
              }
              case '\r': {
                vastAdsRequest = (VastAdsRequest) b5_2.m(parcel, readInt,
                    VastAdsRequest.CREATOR);
                break;
              }
              default: {
                b5_2.n0(parcel, readInt);
                break;
              }
            }
          }
          b5_2.s(parcel, end);

          return new AdBreakClipInfo(
              id,
              contentId,
              contentDurationMs,
              contentType,
              clickThroughUrl,
              contentUrl,
              posterUrl,
              title,
              description,
              watchedDurationMs,
              stringField12,
              vastAdsRequest);
      }
      case 10: {
          String stringField1 = null;
          int end = b5_2.r0(parcel);
          String stringField2 = null;
          while (parcel.dataPosition() < end) {
            // Moves over the position.
            int readInt = parcel.readInt();
            switch ((char) readInt) {
              case '\u0001': {
                stringField1 = b5_2.n(parcel, readInt);
                break;
              }
              case '\u0002': {
                stringField2 = b5_2.n(parcel, readInt);
                break;
              }
              default: {
                b5_2.n0(parcel, readInt);
                break;
              }
            }
          }
          b5_2.s(parcel, end);
          return new CredentialsData(stringField1, stringField2);
      }
      case 11: {
          int end = b5_2.r0(parcel);
          float x = 0.0F;
          float y = 0.0F;
          float z = 0.0F;
          while (parcel.dataPosition() < end) {
            // Moves over the position.
            int readInt = parcel.readInt();
            switch ((char) readInt) {
              case '\u0002': {
                x = b5_2.P(parcel, readInt);
                break;
              }
              case '\u0003': {
                y = b5_2.P(parcel, readInt);
                break;
              }
              case '\u0004': {
                z = b5_2.P(parcel, readInt);
                break;
              }
              default: {
                b5_2.n0(parcel, readInt);
                break;
              }
            }
          }
          b5_2.s(parcel, end);
          return new zzam(x, y, z);
      }
      case 12: {
          zzam maxAxesValue = null;
          int end = b5_2.r0(parcel);
          zzam minAxesValue = null;
          while (parcel.dataPosition() < end) {
            // Moves over the position.
            int readInt = parcel.readInt();
            switch ((char) readInt) {
              case '\u0002': {
                minAxesValue = (zzam) b5_2.m(parcel, readInt, zzam.CREATOR);
                break;
              }
              case '\u0003': {
                maxAxesValue = (zzam) b5_2.m(parcel, readInt, zzam.CREATOR);
                break;
              }
              default: {
                b5_2.n0(parcel, readInt);
                break;
              }
            }
          }
          b5_2.s(parcel, end);
          return new zzao(minAxesValue, maxAxesValue);
      }
      case 13: {
          long longField2 = 0;
          String stringField3 = null;
          String[] strings = null;
          int end = b5_2.r0(parcel);
          boolean booleanField5 = false;
          boolean booleanField7 = false;
          boolean booleanField8 = false;
          long startTime = 0;
          while (parcel.dataPosition() < end) {
            // Moves over the position.
            int readInt = parcel.readInt();
            switch ((char) readInt) {
              case '\u0002': {
                longField2 = b5_2.W(parcel, readInt);
                break;
              }
              case '\u0003': {
                stringField3 = b5_2.n(parcel, readInt);
                break;
              }
              case '\u0004': {
                startTime = b5_2.W(parcel, readInt);
                break;
              }
              case '\u0005': {
                booleanField5 = b5_2.L(parcel, readInt);
                break;
              }
              case '\u0006': {
                int size = b5_2.X(parcel, readInt);
                int dataPosition = parcel.dataPosition();
                if (size == 0) {
                  strings = null;
                  break;
                }
                String[] stringArray = parcel.createStringArray();
                parcel.setDataPosition(dataPosition + size);
                strings = stringArray;
                break;
              }
              case '\u0007': {
                booleanField7 = b5_2.L(parcel, readInt);
                break;
              }
              case '\b': {
                booleanField8 = b5_2.L(parcel, readInt);
                break;
              }
              default: {
                b5_2.n0(parcel, readInt);
                break;
              }
            }
          }
          b5_2.s(parcel, end);
          return new AdBreakInfo(longField2, stringField3, startTime, booleanField5, strings,
              booleanField7, booleanField8);
      }
      case 14: {
          String stringField3 = null;
          int end = b5_2.r0(parcel);
          boolean booleanField2 = false;
          CredentialsData credentialsData = null;
          boolean booleanField4 = false;
          while (parcel.dataPosition() < end) {
            // Moves over the position.
            int readInt = parcel.readInt();
            switch ((char) readInt) {
              case '\u0002': {
                booleanField2 = b5_2.L(parcel, readInt);
                break;
              }
              case '\u0003': {
                stringField3 = b5_2.n(parcel, readInt);
                break;
              }
              case '\u0004': {
                booleanField4 = b5_2.L(parcel, readInt);
                break;
              }
              case '\u0005': {
                credentialsData = (CredentialsData) b5_2.m(parcel, readInt,
                    CredentialsData.CREATOR);
                break;
              }
              default: {
                b5_2.n0(parcel, readInt);
                break;
              }
            }
          }
          b5_2.s(parcel, end);
          return new LaunchOptions(booleanField2, stringField3, booleanField4, credentialsData);
      }
      case 15: {
          String stringField2 = null;
          long longField3 = 0;
          String stringField5 = null;
          int end = b5_2.r0(parcel);
          Integer integerField4 = null;
          String stringField6 = null;
          while (parcel.dataPosition() < end) {
            // Moves over the position.
            int readInt = parcel.readInt();
            switch ((char) readInt) {
              case '\u0002': {
                stringField2 = b5_2.n(parcel, readInt);
                break;
              }
              case '\u0003': {
                longField3 = b5_2.W(parcel, readInt);
                break;
              }
              case '\u0004': {
                integerField4 = b5_2.V(parcel, readInt);
                break;
              }
              case '\u0005': {
                stringField5 = b5_2.n(parcel, readInt);
                break;
              }
              case '\u0006': {
                stringField6 = b5_2.n(parcel, readInt);
                break;
              }
              default: {
                b5_2.n0(parcel, readInt);
                break;
              }
            }
          }
          b5_2.s(parcel, end);
          Pattern pattern = ObjectUtils.pattern;
          JSONObject jSONObjectOrNull;
          if (stringField6 == null) {
            jSONObjectOrNull = null;
          } else {
            try {
              jSONObjectOrNull = new JSONObject(stringField6);
            } catch (JSONException e) {
              jSONObjectOrNull = null;
            }
          }
          return new MediaError(stringField2, longField3, integerField4, stringField5,
              jSONObjectOrNull);
      }
      case 16: {
          long longField6 = 0;
          int intField3 = 0;
          String stringField2 = null;
          MediaMetadata mediaMetadata = null;
          ArrayList<MediaTrack> mediaTracks = null;
          TextTrackStyle textTrackStyle = null;
          String stringField4 = null;
          ArrayList<AdBreakInfo> adBreaks = null;
          ArrayList<AdBreakClipInfo> adBreakClips = null;
          String stringField9 = null;
          String stringField12 = null;
          VastAdsRequest vastAdsRequest = null;
          long longField14 = 0;
          String stringField15 = null;
          String stringField16 = null;
          String stringField17 = null;
          String stringField18 = null;
          int end = b5_2.r0(parcel);
          while (parcel.dataPosition() < end) {
            // Moves over the position.
            int readInt = parcel.readInt();
            switch ((char) readInt) {
              case '\u0002': {
                stringField2 = b5_2.n(parcel, readInt);
                break;
              }
              case '\u0003': {
                intField3 = b5_2.U(parcel, readInt);
                break;
              }
              case '\u0004': {
                stringField4 = b5_2.n(parcel, readInt);
                break;
              }
              case '\u0005': {
                mediaMetadata = (MediaMetadata) b5_2.m(parcel, readInt,
                    MediaMetadata.CREATOR);
                break;
              }
              case '\u0006': {
                longField6 = b5_2.W(parcel, readInt);
                break;
              }
              case '\u0007': {
                mediaTracks = b5_2.q(parcel, readInt,
                    MediaTrack.CREATOR);
                break;
              }
              case '\b': {
                textTrackStyle = (TextTrackStyle) b5_2.m(parcel, readInt,
                    TextTrackStyle.CREATOR);
                break;
              }
              case '\t': {
                stringField9 = b5_2.n(parcel, readInt);
                break;
              }
              case '\n': {
                adBreaks = b5_2.q(parcel, readInt,
                    AdBreakInfo.CREATOR);
                break;
              }
              case '\u000b': {
                adBreakClips = b5_2.q(parcel, readInt,
                    AdBreakClipInfo.CREATOR);
                break;
              }
              case '\f': {
                stringField12 = b5_2.n(parcel, readInt);
                break;
              }
              case '\r': {
                vastAdsRequest = (VastAdsRequest) b5_2.m(parcel, readInt,
                    VastAdsRequest.CREATOR);
                break;
              }
              case '\u000e': {
                longField14 = b5_2.W(parcel, readInt);
                break;
              }
              case '\u000f': {
                stringField15 = b5_2.n(parcel, readInt);
                break;
              }
              case '\u0010': {
                stringField16 = b5_2.n(parcel, readInt);
                break;
              }
              case '\u0011': {
                stringField17 = b5_2.n(parcel, readInt);
                break;
              }
              case '\u0012': {
                stringField18 = b5_2.n(parcel, readInt);
                break;
              }
              default: {
                b5_2.n0(parcel, readInt);
                break;
              }
            }
          }
          b5_2.s(parcel, end);
          return new MediaInfo(
              stringField2,
              intField3,
              stringField4,
              mediaMetadata,
              longField6,
              mediaTracks,
              textTrackStyle,
              stringField9,
              adBreaks,
              adBreakClips,
              stringField12,
              vastAdsRequest,
              longField14,
              stringField15,
              stringField16,
              stringField17,
              stringField18);
      }
      case 17: {
          long longField2 = 0;
          long longField3 = 0;
          int end = b5_2.r0(parcel);
          boolean booleanField4 = false;
          boolean booleanField5 = false;
          while (parcel.dataPosition() < end) {
            // Moves over the position.
            int readInt = parcel.readInt();
            switch ((char) readInt) {
              case '\u0002': {
                longField2 = b5_2.W(parcel, readInt);
                break;
              }
              case '\u0003': {
                longField3 = b5_2.W(parcel, readInt);
                break;
              }
              case '\u0004': {
                booleanField4 = b5_2.L(parcel, readInt);
                break;
              }
              case '\u0005': {
                booleanField5 = b5_2.L(parcel, readInt);
                break;
              }
              default: {
                b5_2.n0(parcel, readInt);
                break;
              }
            }
          }
          b5_2.s(parcel, end);
          return new MediaLiveSeekableRange(longField2, longField3, booleanField4, booleanField5);
      }
      case 18: {
          long startTime = 0;
          MediaInfo mediaInfo = null;
          MediaQueueData mediaQueueData = null;
          Boolean autoplay = null;
          long[] longArray = null;
          String customData = null;
          String credentials = null;
          String stringField10 = null;
          String atvCredentials = null;
          String stringField12 = null;
          long longField13 = 0;
          double playbackRate = 0;
          int end = b5_2.r0(parcel);
          while (parcel.dataPosition() < end) {
            // Moves over the position.
            int readInt = parcel.readInt();
            switch ((char) readInt) {
              case '\u0002': {
                mediaInfo = (MediaInfo) b5_2.m(parcel, readInt,
                    MediaInfo.CREATOR);
                break;
              }
              case '\u0003': {
                mediaQueueData = (MediaQueueData) b5_2.m(parcel, readInt,
                    MediaQueueData.CREATOR);
                break;
              }
              case '\u0004': {
                autoplay = b5_2.M(parcel, readInt);
                break;
              }
              case '\u0005': {
                startTime = b5_2.W(parcel, readInt);
                break;
              }
              case '\u0006': {
                playbackRate = b5_2.O(parcel, readInt);
                break;
              }
              case '\u0007': {
                longArray = b5_2.l(parcel, readInt);
                break;
              }
              case '\b': {
                customData = b5_2.n(parcel, readInt);
                break;
              }
              case '\t': {
                credentials = b5_2.n(parcel, readInt);
                break;
              }
              case '\n': {
                stringField10 = b5_2.n(parcel, readInt);
                break;
              }
              case '\u000b': {
                atvCredentials = b5_2.n(parcel, readInt);
                break;
              }
              case '\f': {
                stringField12 = b5_2.n(parcel, readInt);
                break;
              }
              case '\r': {
                longField13 = b5_2.W(parcel, readInt);
                break;
              }
              default: {
                b5_2.n0(parcel, readInt);
                break;
              }
            }
          }
          b5_2.s(parcel, end);
          Object loadRequestConstant = MediaLoadRequestData.C;
          Pattern pattern = ObjectUtils.pattern;
          JSONObject jSONObjectOrNull;
          if (customData == null) {
            jSONObjectOrNull = null;
          } else {
            try {
              jSONObjectOrNull = new JSONObject(customData);
            } catch (JSONException e) {
              jSONObjectOrNull = null;
            }
          }
          return new MediaLoadRequestData(mediaInfo, mediaQueueData, autoplay, startTime,
              playbackRate, longArray, jSONObjectOrNull, credentials, stringField10, atvCredentials,
              stringField12, longField13);
      }
      case 19: {
          Bundle bundle = null;
          int end = b5_2.r0(parcel);
          int i = 0;
          ArrayList<WebImage> images = null;
          while (parcel.dataPosition() < end) {
            // Moves over the position.
            int readInt = parcel.readInt();
            switch ((char) readInt) {
              case '\u0002': {
                images = b5_2.q(parcel, readInt,
                    WebImage.CREATOR);
                break;
              }
              case '\u0003': {
                bundle = b5_2.h(parcel, readInt);
                break;
              }
              case '\u0004': {
                i = b5_2.U(parcel, readInt);
                break;
              }
              default: {
                b5_2.n0(parcel, readInt);
                break;
              }
            }
          }
          b5_2.s(parcel, end);
          return new MediaMetadata(images, bundle, i);
      }
      case 20: {
          String stringField3 = null;
          double duration = 0;
          int i = 0;
          ArrayList<WebImage> images = null;
          ArrayList<MediaMetadata> metadataList = null;
          int end = b5_2.r0(parcel);
          while (parcel.dataPosition() < end) {
            // Moves over the position.
            int readInt = parcel.readInt();
            switch ((char) readInt) {
              case '\u0002': {
                i = b5_2.U(parcel, readInt);
                break;
              }
              case '\u0003': {
                stringField3 = b5_2.n(parcel, readInt);
                break;
              }
              case '\u0004': {
                metadataList = b5_2.q(parcel, readInt,
                    MediaMetadata.CREATOR);
                break;
              }
              case '\u0005': {
                images = b5_2.q(parcel, readInt,
                    WebImage.CREATOR);
                break;
              }
              case '\u0006': {
                duration = b5_2.O(parcel, readInt);
                break;
              }
              default: {
                b5_2.n0(parcel, readInt);
                break;
              }
            }
          }
          b5_2.s(parcel, end);
          MediaQueueContainerMetadata containerMetadata = new MediaQueueContainerMetadata();
          containerMetadata.p = i;
          containerMetadata.q = stringField3;
          containerMetadata.r = metadataList;
          containerMetadata.s = images;
          containerMetadata.t = duration;
          return containerMetadata;
      }
      case 21: {
          String stringField2 = null;
          String stringField3 = null;
          int end = b5_2.r0(parcel);
          int intField4 = 0;
          MediaQueueContainerMetadata mediaQueueContainerMetadata = null;
          ArrayList<MediaQueueItem> queueItems = null;
          int intField7 = 0;
          boolean booleanField11 = false;
          long longField10 = 0;
          int intField9 = 0;
          String stringField5 = null;
          while (parcel.dataPosition() < end) {
            // Moves over the position.
            int readInt = parcel.readInt();
            switch ((char) readInt) {
              case '\u0002': {
                stringField2 = b5_2.n(parcel, readInt);
                break;
              }
              case '\u0003': {
                stringField3 = b5_2.n(parcel, readInt);
                break;
              }
              case '\u0004': {
                intField4 = b5_2.U(parcel, readInt);
                break;
              }
              case '\u0005': {
                stringField5 = b5_2.n(parcel, readInt);
                break;
              }
              case '\u0006': {
                mediaQueueContainerMetadata = (MediaQueueContainerMetadata) b5_2
                    .m(parcel, readInt, MediaQueueContainerMetadata.CREATOR);
                break;
              }
              case '\u0007': {
                intField7 = b5_2.U(parcel, readInt);
                break;
              }
              case '\b': {
                queueItems = b5_2.q(parcel, readInt,
                    MediaQueueItem.CREATOR);
                break;
              }
              case '\t': {
                intField9 = b5_2.U(parcel, readInt);
                break;
              }
              case '\n': {
                longField10 = b5_2.W(parcel, readInt);
                break;
              }
              case '\u000b': {
                booleanField11 = b5_2.L(parcel, readInt);
                break;
              }
              default: {
                b5_2.n0(parcel, readInt);
                break;
              }
            }
          }
          b5_2.s(parcel, end);
          MediaQueueData mediaQueueData = new MediaQueueData();
          mediaQueueData.p = stringField2;
          mediaQueueData.q = stringField3;
          mediaQueueData.r = intField4;
          mediaQueueData.s = stringField5;
          mediaQueueData.t = mediaQueueContainerMetadata;
          mediaQueueData.u = intField7;
          mediaQueueData.v = queueItems;
          mediaQueueData.w = intField9;
          mediaQueueData.x = longField10;
          mediaQueueData.y = booleanField11;
          return mediaQueueData;
      }
      case 22: {
        double startTime = 0;
        double doubleField6 = 0;
        double playbackDuration = 0;
        int end = b5_2.r0(parcel);
        String stringField9 = null;
        boolean booleanField4 = false;
        long[] longArray = null;
        int intField3 = 0;
        MediaInfo mediaInfo = null;
        while (parcel.dataPosition() < end) {
            // Moves over the position.
            int readInt = parcel.readInt();
            switch ((char) readInt) {
              case '\u0002': {
                mediaInfo = (MediaInfo) b5_2.m(parcel, readInt,
                    MediaInfo.CREATOR);
                break;
              }
              case '\u0003': {
                intField3 = b5_2.U(parcel, readInt);
                break;
              }
              case '\u0004': {
                booleanField4 = b5_2.L(parcel, readInt);
                break;
              }
              case '\u0005': {
                startTime = b5_2.O(parcel, readInt);
                break;
              }
              case '\u0006': {
                doubleField6 = b5_2.O(parcel, readInt);
                break;
              }
              case '\u0007': {
                playbackDuration = b5_2.O(parcel, readInt);
                break;
              }
              case '\b': {
                longArray = b5_2.l(parcel, readInt);
                break;
              }
              case '\t': {
                stringField9 = b5_2.n(parcel, readInt);
                break;
              }
              default: {
                b5_2.n0(parcel, readInt);
                break;
              }
            }
          }
          b5_2.s(parcel, end);
          return new MediaQueueItem(
              mediaInfo,
              intField3,
              booleanField4,
              startTime,
              doubleField6,
              playbackDuration,
              longArray,
              stringField9);
      }
      case 23: {
          String stringField15 = null;
          double doubleField5 = 0;
          double doubleField10 = 0;
          long longField3 = 0;
          long longField8 = 0;
          long longField9 = 0;
          boolean booleanField11 = false;
          boolean booleanField18 = false;
          int end = b5_2.r0(parcel);
          int intField4 = 0;
          int intField6 = 0;
          int intField7 = 0;
          int intField13 = 0;
          int intField14 = 0;
          int intField16 = 0;
          MediaInfo mediaInfo = null;
          long[] longArray = null;
          AdBreakStatus adBreakStatus = null;
          VideoInfo videoInfo = null;
          MediaLiveSeekableRange mediaLiveSeekableRange = null;
          MediaQueueData mediaQueueData = null;
          ArrayList<MediaQueueItem> queueItems = null;
          while (parcel.dataPosition() < end) {
            // Moves over the position.
            int readInt = parcel.readInt();
            switch ((char) readInt) {
              case '\u0002': {
                mediaInfo = (MediaInfo) b5_2.m(parcel, readInt,
                    MediaInfo.CREATOR);
                break;
              }
              case '\u0003': {
                longField3 = b5_2.W(parcel, readInt);
                break;
              }
              case '\u0004': {
                intField4 = b5_2.U(parcel, readInt);
                break;
              }
              case '\u0005': {
                doubleField5 = b5_2.O(parcel, readInt);
                break;
              }
              case '\u0006': {
                intField6 = b5_2.U(parcel, readInt);
                break;
              }
              case '\u0007': {
                intField7 = b5_2.U(parcel, readInt);
                break;
              }
              case '\b': {
                longField8 = b5_2.W(parcel, readInt);
                break;
              }
              case '\t': {
                longField9 = b5_2.W(parcel, readInt);
                break;
              }
              case '\n': {
                doubleField10 = b5_2.O(parcel, readInt);
                break;
              }
              case '\u000b': {
                booleanField11 = b5_2.L(parcel, readInt);
                break;
              }
              case '\f': {
                longArray = b5_2.l(parcel, readInt);
                break;
              }
              case '\r': {
                intField13 = b5_2.U(parcel, readInt);
                break;
              }
              case '\u000e': {
                intField14 = b5_2.U(parcel, readInt);
                break;
              }
              case '\u000f': {
                stringField15 = b5_2.n(parcel, readInt);
                break;
              }
              case '\u0010': {
                intField16 = b5_2.U(parcel, readInt);
                break;
              }
              case '\u0011': {
                queueItems = b5_2.q(parcel, readInt,
                    MediaQueueItem.CREATOR);
                break;
              }
              case '\u0012': {
                booleanField18 = b5_2.L(parcel, readInt);
                break;
              }
              case '\u0013': {
                adBreakStatus = (AdBreakStatus) b5_2.m(parcel, readInt,
                    AdBreakStatus.CREATOR);
                break;
              }
              case '\u0014': {
                videoInfo = (VideoInfo) b5_2.m(parcel, readInt,
                    VideoInfo.CREATOR);
                break;
              }
              case '\u0015': {
                mediaLiveSeekableRange = (MediaLiveSeekableRange) b5_2
                    .m(parcel, readInt, MediaLiveSeekableRange.CREATOR);
                break;
              }
              case '\u0016': {
                mediaQueueData = (MediaQueueData) b5_2.m(parcel, readInt,
                    MediaQueueData.CREATOR);
                break;
              }
              default: {
                b5_2.n0(parcel, readInt);
                break;
              }
            }
          }
          b5_2.s(parcel, end);
          return new MediaStatus(
              mediaInfo,
              longField3,
              intField4,
              doubleField5,
              intField6,
              intField7,
              longField8,
              longField9,
              doubleField10,
              booleanField11,
              longArray,
              intField13,
              intField14,
              stringField15,
              intField16,
              queueItems,
              booleanField18,
              adBreakStatus,
              videoInfo,
              mediaLiveSeekableRange,
              mediaQueueData);
      }
      case 24: {
          long startTime = 0;
          long longField3 = 0;
          String stringField4 = null;
          String stringField5 = null;
          long longField6 = 0;
          int end = b5_2.r0(parcel);
          while (parcel.dataPosition() < end) {
            // Moves over the position.
            int readInt = parcel.readInt();
            switch ((char) readInt) {
              case '\u0002': {
                startTime = b5_2.W(parcel, readInt);
                break;
              }
              case '\u0003': {
                longField3 = b5_2.W(parcel, readInt);
                break;
              }
              case '\u0004': {
                stringField4 = b5_2.n(parcel, readInt);
                break;
              }
              case '\u0005': {
                stringField5 = b5_2.n(parcel, readInt);
                break;
              }
              case '\u0006': {
                longField6 = b5_2.W(parcel, readInt);
                break;
              }
              default: {
                b5_2.n0(parcel, readInt);
                break;
              }
            }
          }
          b5_2.s(parcel, end);
          return new AdBreakStatus(startTime, longField3, stringField4, stringField5, longField6);
      }
      case 25: {
          String stringField4 = null;
          String stringField5 = null;
          String stringField6 = null;
          int end = b5_2.r0(parcel);
          long id = 0;
          int type = 0;
          int intField8 = 0;
          String stringField7 = null;
          String stringField10 = null;
          ArrayList<String> stringList = null;
          while (parcel.dataPosition() < end) {
            // Moves over the position.
            int readInt = parcel.readInt();
            switch ((char) readInt) {
              case '\u0002': {
                id = b5_2.W(parcel, readInt);
                break;
              }
              case '\u0003': {
                type = b5_2.U(parcel, readInt);
                break;
              }
              case '\u0004': {
                stringField4 = b5_2.n(parcel, readInt);
                break;
              }
              case '\u0005': {
                stringField5 = b5_2.n(parcel, readInt);
                break;
              }
              case '\u0006': {
                stringField6 = b5_2.n(parcel, readInt);
                break;
              }
              case '\u0007': {
                stringField7 = b5_2.n(parcel, readInt);
                break;
              }
              case '\b': {
                intField8 = b5_2.U(parcel, readInt);
                break;
              }
              case '\t': {
                stringList = b5_2.o(parcel, readInt);
                break;
              }
              case '\n': {
                stringField10 = b5_2.n(parcel, readInt);
                break;
              }
              default: {
                b5_2.n0(parcel, readInt);
                break;
              }
            }
          }
          b5_2.s(parcel, end);
          Pattern pattern = ObjectUtils.pattern;
          JSONObject jSONObjectOrNull;
          if (stringField10 == null) {
            jSONObjectOrNull = null;
          } else {
            try {
              jSONObjectOrNull = new JSONObject(stringField10);
            } catch (JSONException e) {
              jSONObjectOrNull = null;
            }
          }
          return new MediaTrack(
              id, type, stringField4, stringField5, stringField6, stringField7, intField8,
              stringList, jSONObjectOrNull);
      }
      case 26: {
          String stringField2 = null;
          int end = b5_2.r0(parcel);
          Uri uri = null;
          Boolean booleanField10 = null;
          Boolean booleanField11 = null;
          String stringField3 = null;
          String stringField6 = null;
          String stringField8 = null;
          String stringField9 = null;
          int intField12 = 0;
          ArrayList<String> stringList = null;
          while (parcel.dataPosition() < end) {
            // Moves over the position.
            int readInt = parcel.readInt();
            switch ((char) readInt) {
              case '\u0002': {
                stringField2 = b5_2.n(parcel, readInt);
                break;
              }
              case '\u0003': {
                stringField3 = b5_2.n(parcel, readInt);
                break;
              }
              case '\u0004': {
                // The image list is read but not passed on.
                b5_2.q(parcel, readInt, WebImage.CREATOR);
                break;
              }
              case '\u0005': {
                stringList = b5_2.o(parcel, readInt);
                break;
              }
              case '\u0006': {
                stringField6 = b5_2.n(parcel, readInt);
                break;
              }
              case '\u0007': {
                uri = (Uri) b5_2.m(parcel, readInt, Uri.CREATOR);
                break;
              }
              case '\b': {
                stringField8 = b5_2.n(parcel, readInt);
                break;
              }
              case '\t': {
                stringField9 = b5_2.n(parcel, readInt);
                break;
              }
              case '\n': {
                booleanField10 = b5_2.M(parcel, readInt);
                break;
              }
              case '\u000b': {
                booleanField11 = b5_2.M(parcel, readInt);
                break;
              }
              case '\f': {
                intField12 = b5_2.U(parcel, readInt);
                break;
              }
              default: {
                b5_2.n0(parcel, readInt);
                break;
              }
            }
          }
          b5_2.s(parcel, end);
          return new ApplicationMetadata(stringField2, stringField3, stringList, stringField6, uri,
              stringField8, stringField9, booleanField10, booleanField11, intField12);
      }
      case 27: {
          float sizeRatio = 0.0F;
          int end = b5_2.r0(parcel);
          int fontGenericFamily = 0;
          int fontStyle = 0;
          int foregroundColor = 0;
          int backgroundColor = 0;
          int edgeType = 0;
          int edgeColor = 0;
          int windowType = 0;
          int windowColor = 0;
          int windowRoundedCornerRadius = 0;
          String stringField10 = null;
          String language = null;
          while (parcel.dataPosition() < end) {
            // Moves over the position.
            int readInt = parcel.readInt();
            switch ((char) readInt) {
              case '\u0002': {
                sizeRatio = b5_2.P(parcel, readInt);
                break;
              }
              case '\u0003': {
                fontGenericFamily = b5_2.U(parcel, readInt);
                break;
              }
              case '\u0004': {
                fontStyle = b5_2.U(parcel, readInt);
                break;
              }
              case '\u0005': {
                foregroundColor = b5_2.U(parcel, readInt);
                break;
              }
              case '\u0006': {
                backgroundColor = b5_2.U(parcel, readInt);
                break;
              }
              case '\u0007': {
                edgeType = b5_2.U(parcel, readInt);
                break;
              }
              case '\b': {
                edgeColor = b5_2.U(parcel, readInt);
                break;
              }
              case '\t': {
                windowType = b5_2.U(parcel, readInt);
                break;
              }
              case '\n': {
                stringField10 = b5_2.n(parcel, readInt);
                break;
              }
              case '\u000b': {
                windowColor = b5_2.U(parcel, readInt);
                break;
              }
              case '\f': {
                windowRoundedCornerRadius = b5_2.U(parcel, readInt);
                break;
              }
              case '\r': {
                language = b5_2.n(parcel, readInt);
                break;
              }
              default: {
                b5_2.n0(parcel, readInt);
                break;
              }
            }
          }
          b5_2.s(parcel, end);
          return new TextTrackStyle(
              sizeRatio,
              fontGenericFamily,
              fontStyle,
              foregroundColor,
              backgroundColor,
              edgeType,
              edgeColor,
              windowType,
              stringField10,
              windowColor,
              windowRoundedCornerRadius,
              language);
      }
      case 28: {
          String stringField2 = null;
          int end = b5_2.r0(parcel);
          String stringField3 = null;
          while (parcel.dataPosition() < end) {
            // Moves over the position.
            int readInt = parcel.readInt();
            switch ((char) readInt) {
              case '\u0002': {
                stringField2 = b5_2.n(parcel, readInt);
                break;
              }
              case '\u0003': {
                stringField3 = b5_2.n(parcel, readInt);
                break;
              }
              default: {
                b5_2.n0(parcel, readInt);
                break;
              }
            }
          }
          b5_2.s(parcel, end);
          return new VastAdsRequest(stringField2, stringField3);
      }
      default: {
          int end = b5_2.r0(parcel);
          int intField2 = 0;
          int intField3 = 0;
          int intField4 = 0;
          while (parcel.dataPosition() < end) {
            // Moves over the position.
            int readInt = parcel.readInt();
            switch ((char) readInt) {
              case '\u0002': {
                intField2 = b5_2.U(parcel, readInt);
                break;
              }
              case '\u0003': {
                intField3 = b5_2.U(parcel, readInt);
                break;
              }
              case '\u0004': {
                intField4 = b5_2.U(parcel, readInt);
                break;
              }
              default: {
                b5_2.n0(parcel, readInt);
                break;
              }
            }
          }
          b5_2.s(parcel, end);
          return new VideoInfo(intField2, intField3, intField4);
      }
    }
  }

  @Override
  public final Object[] newArray(int i) {
    switch (kind) {
      case 0: {
        return new MediaBrowserCompat$MediaItem[i];
      }
      case 1: {
        return new MediaDescriptionCompat[i];
      }
      case 2: {
        return new MediaMetadataCompat[i];
      }
      case 3: {
        return new RatingCompat[i];
      }
      case 4: {
        return new ActivityResult[i];
      }
      case 5: {
        return new IntentSenderRequest[i];
      }
      case 6: {
        return new GoogleSignInAccount[i];
      }
      case 7: {
        return new ResultReceiver[i];
      }
      case 8: {
        return new Timer[i];
      }
      case 9: {
        return new AdBreakClipInfo[i];
      }
      case 10: {
        return new CredentialsData[i];
      }
      case 11: {
        return new zzam[i];
      }
      case 12: {
        return new zzao[i];
      }
      case 13: {
        return new AdBreakInfo[i];
      }
      case 14: {
        return new LaunchOptions[i];
      }
      case 15: {
        return new MediaError[i];
      }
      case 16: {
        return new MediaInfo[i];
      }
      case 17: {
        return new MediaLiveSeekableRange[i];
      }
      case 18: {
        return new MediaLoadRequestData[i];
      }
      case 19: {
        return new MediaMetadata[i];
      }
      case 20: {
        return new MediaQueueContainerMetadata[i];
      }
      case 21: {
        return new MediaQueueData[i];
      }
      case 22: {
        return new MediaQueueItem[i];
      }
      case 23: {
        return new MediaStatus[i];
      }
      case 24: {
        return new AdBreakStatus[i];
      }
      case 25: {
        return new MediaTrack[i];
      }
      case 26: {
        return new ApplicationMetadata[i];
      }
      case 27: {
        return new TextTrackStyle[i];
      }
      case 28: {
        return new VastAdsRequest[i];
      }
      default: {
        return new VideoInfo[i];
      }
    }
  }
}
