package androidx.wear.protolayout.proto;

import androidx.wear.protolayout.expression.proto.DynamicProto;
import androidx.wear.protolayout.protobuf.ByteString;
import androidx.wear.protolayout.protobuf.CodedInputStream;
import androidx.wear.protolayout.protobuf.ExtensionRegistryLite;
import androidx.wear.protolayout.protobuf.GeneratedMessageLite;
import androidx.wear.protolayout.protobuf.Internal;
import androidx.wear.protolayout.protobuf.InvalidProtocolBufferException;
import androidx.wear.protolayout.protobuf.MapEntryLite;
import androidx.wear.protolayout.protobuf.MapFieldLite;
import androidx.wear.protolayout.protobuf.MessageLiteOrBuilder;
import androidx.wear.protolayout.protobuf.Parser;
import androidx.wear.protolayout.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Map;

/** Holder class for resource protos. */
public final class ResourceProto {
    private ResourceProto() {}

    public static void registerAllExtensions(ExtensionRegistryLite registry) {}

    public static final class Resources extends GeneratedMessageLite<Resources, Resources.Builder>
            implements ResourcesOrBuilder {
        private Resources() {}

        public static final int VERSION_FIELD_NUMBER = 1;
        private String version_ = "";

        @Override
        public String getVersion() {
            return version_;
        }

        @Override
        public ByteString getVersionBytes() {
            return ByteString.copyFromUtf8(version_);
        }

        private void setVersion(String value) {
            value.getClass();
            version_ = value;
        }

        private void clearVersion() {
            version_ = getDefaultInstance().getVersion();
        }

        private void setVersionBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            version_ = value.toStringUtf8();
        }

        public static final int ID_TO_IMAGE_FIELD_NUMBER = 2;

        private static final class IdToImageDefaultEntryHolder {
            static final MapEntryLite<String, ImageResource> defaultEntry =
                    MapEntryLite.newDefaultInstance(
                            WireFormat.FieldType.STRING,
                            "",
                            WireFormat.FieldType.MESSAGE,
                            ImageResource.getDefaultInstance());
        }

        private MapFieldLite<String, ImageResource> idToImage_ = MapFieldLite.emptyMapField();

        private MapFieldLite<String, ImageResource> internalGetIdToImage() {
            return idToImage_;
        }

        // Copies the map on first write so the shared empty instance is never modified.
        private MapFieldLite<String, ImageResource> internalGetMutableIdToImage() {
            if (!idToImage_.isMutable()) {
                idToImage_ = idToImage_.mutableCopy();
            }
            return idToImage_;
        }

        @Override
        public int getIdToImageCount() {
            return internalGetIdToImage().size();
        }

        @Override
        public boolean containsIdToImage(String key) {
            key.getClass();
            return internalGetIdToImage().containsKey(key);
        }

        @Override
        @Deprecated
        public Map<String, ImageResource> getIdToImage() {
            return getIdToImageMap();
        }

        @Override
        public Map<String, ImageResource> getIdToImageMap() {
            return Collections.unmodifiableMap(internalGetIdToImage());
        }

        @Override
        public ImageResource getIdToImageOrDefault(String key, ImageResource defaultValue) {
            key.getClass();
            Map<String, ImageResource> map = internalGetIdToImage();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        @Override
        public ImageResource getIdToImageOrThrow(String key) {
            key.getClass();
            Map<String, ImageResource> map = internalGetIdToImage();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        private Map<String, ImageResource> getMutableIdToImageMap() {
            return internalGetMutableIdToImage();
        }

        public static Resources parseFrom(
                java.nio.ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static Resources parseFrom(
                java.nio.ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static Resources parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static Resources parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static Resources parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static Resources parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static Resources parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static Resources parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static Resources parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static Resources parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static Resources parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static Resources parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(Resources prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends androidx.wear.protolayout.protobuf.GeneratedMessageLite.Builder<
                Resources, Builder> implements ResourcesOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public String getVersion() {
                return instance.getVersion();
            }
            @Override
            public ByteString getVersionBytes() {
                return instance.getVersionBytes();
            }
            public Builder setVersion(
                    String value) {
                copyOnWrite();
                ((Resources) instance).setVersion(value);
                return this;
            }
            public Builder clearVersion() {
                copyOnWrite();
                ((Resources) instance).clearVersion();
                return this;
            }
            public Builder setVersionBytes(
                    ByteString value) {
                copyOnWrite();
                ((Resources) instance).setVersionBytes(value);
                return this;
            }

            @Override
            public int getIdToImageCount() {
                return ((Resources) instance).getIdToImageMap().size();
            }
            @Override
            public boolean containsIdToImage(String key) {
                key.getClass();
                return ((Resources) instance).getIdToImageMap().containsKey(key);
            }
            public Builder clearIdToImage() {
                copyOnWrite();
                ((Resources) instance).getMutableIdToImageMap().clear();
                return this;
            }
            public Builder removeIdToImage(String key) {
                key.getClass();
                copyOnWrite();
                ((Resources) instance).getMutableIdToImageMap().remove(key);
                return this;
            }
            @Override
            @Deprecated
            public Map<String, ImageResource> getIdToImage() {
                return getIdToImageMap();
            }
            @Override
            public Map<String, ImageResource> getIdToImageMap() {
                return Collections.unmodifiableMap(((Resources) instance).getIdToImageMap());
            }
            @Override
            public ImageResource getIdToImageOrDefault(String key, ImageResource defaultValue) {
                key.getClass();
                Map<String, ImageResource> map = ((Resources) instance).getIdToImageMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }
            @Override
            public ImageResource getIdToImageOrThrow(String key) {
                key.getClass();
                Map<String, ImageResource> map = ((Resources) instance).getIdToImageMap();
                if (!map.containsKey(key)) {
                    throw new IllegalArgumentException();
                }
                return map.get(key);
            }
            public Builder putIdToImage(String key, ImageResource value) {
                key.getClass();
                value.getClass();
                copyOnWrite();
                ((Resources) instance).getMutableIdToImageMap().put(key, value);
                return this;
            }
            public Builder putAllIdToImage(Map<String, ImageResource> values) {
                copyOnWrite();
                ((Resources) instance).getMutableIdToImageMap().putAll(values);
                return this;
            }
        }
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new Resources();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    // Field names and map entry referenced by the encoded schema string.
                    Object[] objects = {"version_", "idToImage_", IdToImageDefaultEntryHolder.defaultEntry};
                    java.lang.String info =
                            "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0001\u0000\u0000\u0001\u0208\u00022";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<Resources> parser = PARSER;
                    if (parser == null) {
                        synchronized (Resources.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<Resources>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }

        private static final Resources DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new Resources();
            GeneratedMessageLite.registerDefaultInstance(
                    Resources.class, DEFAULT_INSTANCE);
        }

        public static Resources getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<Resources> PARSER;

        public static Parser<Resources> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface ResourcesOrBuilder
            extends MessageLiteOrBuilder {

        String getVersion();

        ByteString getVersionBytes();

        int getIdToImageCount();

        boolean containsIdToImage(String key);

        @Deprecated
        Map<String, ImageResource> getIdToImage();

        Map<String, ImageResource> getIdToImageMap();

        ImageResource getIdToImageOrDefault(String key, ImageResource defaultValue);

        ImageResource getIdToImageOrThrow(String key);
    }

    public enum AnimatedImageFormat implements Internal.EnumLite {
        ANIMATED_IMAGE_FORMAT_UNDEFINED(0),
        ANIMATED_IMAGE_FORMAT_AVD(1),
        UNRECOGNIZED(-1),
        ;

        public static final int ANIMATED_IMAGE_FORMAT_UNDEFINED_VALUE = 0;
        public static final int ANIMATED_IMAGE_FORMAT_AVD_VALUE = 1;

        @Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static AnimatedImageFormat valueOf(int value) {
            return forNumber(value);
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         */
        public static AnimatedImageFormat forNumber(int value) {
            switch (value) {
                case 0:
                    return ANIMATED_IMAGE_FORMAT_UNDEFINED;
                case 1:
                    return ANIMATED_IMAGE_FORMAT_AVD;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<AnimatedImageFormat> internalGetValueMap() {
            return internalValueMap;
        }

        private static final Internal.EnumLiteMap<AnimatedImageFormat> internalValueMap =
                new Internal.EnumLiteMap<AnimatedImageFormat>() {
                    @Override
                    public AnimatedImageFormat findValueByNumber(int number) {
                        return AnimatedImageFormat.forNumber(number);
                    }
                };

        public static Internal.EnumVerifier internalGetVerifier() {
            return AnimatedImageFormatVerifier.INSTANCE;
        }

        private static final class AnimatedImageFormatVerifier implements Internal.EnumVerifier {
            static final Internal.EnumVerifier INSTANCE = new AnimatedImageFormatVerifier();

            @Override
            public boolean isInRange(int number) {
                return AnimatedImageFormat.forNumber(number) != null;
            }
        }

        private final int value;

        AnimatedImageFormat(int value) {
            this.value = value;
        }
    }

    public static final class AndroidImageResourceByResId
            extends GeneratedMessageLite<AndroidImageResourceByResId, AndroidImageResourceByResId.Builder>
            implements AndroidImageResourceByResIdOrBuilder {
        private AndroidImageResourceByResId() {}

        public static final int RESOURCE_ID_FIELD_NUMBER = 1;
        private int resourceId_;

        @Override
        public int getResourceId() {
            return resourceId_;
        }

        private void setResourceId(int value) {

            resourceId_ = value;
        }

        private void clearResourceId() {

            resourceId_ = 0;
        }

        public static AndroidImageResourceByResId parseFrom(
                java.nio.ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static AndroidImageResourceByResId parseFrom(
                java.nio.ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static AndroidImageResourceByResId parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static AndroidImageResourceByResId parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static AndroidImageResourceByResId parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static AndroidImageResourceByResId parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static AndroidImageResourceByResId parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static AndroidImageResourceByResId parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static AndroidImageResourceByResId parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static AndroidImageResourceByResId parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static AndroidImageResourceByResId parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static AndroidImageResourceByResId parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(AndroidImageResourceByResId prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends androidx.wear.protolayout.protobuf.GeneratedMessageLite.Builder<
                AndroidImageResourceByResId, Builder> implements AndroidImageResourceByResIdOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public int getResourceId() {
                return instance.getResourceId();
            }
            public Builder setResourceId(int value) {
                copyOnWrite();
                ((AndroidImageResourceByResId) instance).setResourceId(value);
                return this;
            }
            public Builder clearResourceId() {
                copyOnWrite();
                ((AndroidImageResourceByResId) instance).clearResourceId();
                return this;
            }
        }
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new AndroidImageResourceByResId();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    // Field names referenced by the encoded schema string.
                    Object[] objects = {"resourceId_"};
                    java.lang.String info =
                            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0004";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<AndroidImageResourceByResId> parser = PARSER;
                    if (parser == null) {
                        synchronized (AndroidImageResourceByResId.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<AndroidImageResourceByResId>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }

        private static final AndroidImageResourceByResId DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new AndroidImageResourceByResId();
            GeneratedMessageLite.registerDefaultInstance(
                    AndroidImageResourceByResId.class, DEFAULT_INSTANCE);
        }

        public static AndroidImageResourceByResId getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<AndroidImageResourceByResId> PARSER;

        public static Parser<AndroidImageResourceByResId> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
    public interface AndroidImageResourceByResIdOrBuilder
            extends MessageLiteOrBuilder {

        int getResourceId();
    }

    public static final class AndroidAnimatedImageResourceByResId
            extends GeneratedMessageLite<
                    AndroidAnimatedImageResourceByResId,
                    AndroidAnimatedImageResourceByResId.Builder>
            implements AndroidAnimatedImageResourceByResIdOrBuilder {
        private AndroidAnimatedImageResourceByResId() {}

        private int bitField0_;
        public static final int ANIMATED_IMAGE_FORMAT_FIELD_NUMBER = 1;

        private int animatedImageFormat_;

        @Override
        public int getAnimatedImageFormatValue() {
            return animatedImageFormat_;
        }

        @Override
        public AnimatedImageFormat getAnimatedImageFormat() {
            AnimatedImageFormat result = AnimatedImageFormat.forNumber(animatedImageFormat_);
            return result == null ? AnimatedImageFormat.UNRECOGNIZED : result;
        }

        private void setAnimatedImageFormatValue(int value) {
            animatedImageFormat_ = value;
        }

        private void setAnimatedImageFormat(AnimatedImageFormat value) {
            animatedImageFormat_ = value.getNumber();
        }

        private void clearAnimatedImageFormat() {

            animatedImageFormat_ = 0;
        }

        public static final int RESOURCE_ID_FIELD_NUMBER = 2;
        private int resourceId_;

        @Override
        public int getResourceId() {
            return resourceId_;
        }

        private void setResourceId(int value) {

            resourceId_ = value;
        }

        private void clearResourceId() {

            resourceId_ = 0;
        }

        public static final int START_TRIGGER_FIELD_NUMBER = 3;
        private TriggerProto.Trigger startTrigger_;

        @Override
        public boolean hasStartTrigger() {
            return ((bitField0_ & 0x00000001) != 0);
        }

        @Override
        public TriggerProto.Trigger getStartTrigger() {
            return startTrigger_ == null ? TriggerProto.Trigger.getDefaultInstance() : startTrigger_;
        }

        private void setStartTrigger(TriggerProto.Trigger value) {
            value.getClass();
            startTrigger_ = value;
            bitField0_ |= 0x00000001;
        }

        private void mergeStartTrigger(TriggerProto.Trigger value) {
            value.getClass();
            if (startTrigger_ != null && startTrigger_ != TriggerProto.Trigger.getDefaultInstance()) {
                startTrigger_ = TriggerProto.Trigger.newBuilder(startTrigger_).mergeFrom(value).buildPartial();
            } else {
                startTrigger_ = value;
            }
            bitField0_ |= 0x00000001;
        }

        private void clearStartTrigger() {
            startTrigger_ = null;
            bitField0_ = (bitField0_ & ~0x00000001);
        }

        public static AndroidAnimatedImageResourceByResId parseFrom(java.nio.ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static AndroidAnimatedImageResourceByResId parseFrom(
                java.nio.ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static AndroidAnimatedImageResourceByResId parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static AndroidAnimatedImageResourceByResId parseFrom(
                ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static AndroidAnimatedImageResourceByResId parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static AndroidAnimatedImageResourceByResId parseFrom(
                byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static AndroidAnimatedImageResourceByResId parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static AndroidAnimatedImageResourceByResId parseFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static AndroidAnimatedImageResourceByResId parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static AndroidAnimatedImageResourceByResId parseDelimitedFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static AndroidAnimatedImageResourceByResId parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static AndroidAnimatedImageResourceByResId parseFrom(
                CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(AndroidAnimatedImageResourceByResId prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<
                        AndroidAnimatedImageResourceByResId,
                        AndroidAnimatedImageResourceByResId.Builder>
                implements AndroidAnimatedImageResourceByResIdOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public int getAnimatedImageFormatValue() {
                return instance.getAnimatedImageFormatValue();
            }

            public Builder setAnimatedImageFormatValue(int value) {
                copyOnWrite();
                instance.setAnimatedImageFormatValue(value);
                return this;
            }

            @Override
            public AnimatedImageFormat getAnimatedImageFormat() {
                return instance.getAnimatedImageFormat();
            }

            public Builder setAnimatedImageFormat(AnimatedImageFormat value) {
                copyOnWrite();
                instance.setAnimatedImageFormat(value);
                return this;
            }

            public Builder clearAnimatedImageFormat() {
                copyOnWrite();
                instance.clearAnimatedImageFormat();
                return this;
            }

            @Override
            public int getResourceId() {
                return instance.getResourceId();
            }

            public Builder setResourceId(int value) {
                copyOnWrite();
                instance.setResourceId(value);
                return this;
            }

            public Builder clearResourceId() {
                copyOnWrite();
                instance.clearResourceId();
                return this;
            }

            @Override
            public boolean hasStartTrigger() {
                return instance.hasStartTrigger();
            }

            @Override
            public TriggerProto.Trigger getStartTrigger() {
                return instance.getStartTrigger();
            }

            public Builder setStartTrigger(TriggerProto.Trigger value) {
                copyOnWrite();
                instance.setStartTrigger(value);
                return this;
            }

            public Builder setStartTrigger(TriggerProto.Trigger.Builder builderForValue) {
                copyOnWrite();
                instance.setStartTrigger(builderForValue.build());
                return this;
            }

            public Builder mergeStartTrigger(TriggerProto.Trigger value) {
                copyOnWrite();
                instance.mergeStartTrigger(value);
                return this;
            }

            public Builder clearStartTrigger() {
                copyOnWrite();
                instance.clearStartTrigger();
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    {
                        return new AndroidAnimatedImageResourceByResId();
                    }
                case NEW_BUILDER:
                    {
                        return new Builder();
                    }
                case BUILD_MESSAGE_INFO:
                    {
                        // Field names referenced by the encoded schema string.
                        Object[] objects = {"bitField0_", "animatedImageFormat_", "resourceId_", "startTrigger_"};
                        java.lang.String info =
                                "\u0000\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\f"
                                    + "\u0002\u0004\u0003\u1009\u0000";
                        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                    }
                case GET_DEFAULT_INSTANCE:
                    {
                        return DEFAULT_INSTANCE;
                    }
                case GET_PARSER:
                    {
                        Parser<AndroidAnimatedImageResourceByResId> parser =
                                PARSER;
                        if (parser == null) {
                            synchronized (AndroidAnimatedImageResourceByResId.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser =
                                            new DefaultInstanceBasedParser<
                                                    AndroidAnimatedImageResourceByResId>(
                                                    DEFAULT_INSTANCE);
                                    PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    }
                case GET_MEMOIZED_IS_INITIALIZED:
                    {
                        return (byte) 1;
                    }
                case SET_MEMOIZED_IS_INITIALIZED:
                    {
                        return null;
                    }
            }
            throw new UnsupportedOperationException();
        }

        private static final AndroidAnimatedImageResourceByResId DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new AndroidAnimatedImageResourceByResId();
            GeneratedMessageLite.registerDefaultInstance(
                    AndroidAnimatedImageResourceByResId.class, DEFAULT_INSTANCE);
        }

        public static AndroidAnimatedImageResourceByResId getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<AndroidAnimatedImageResourceByResId>
                PARSER;

        public static Parser<AndroidAnimatedImageResourceByResId> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface AndroidAnimatedImageResourceByResIdOrBuilder
            extends
            MessageLiteOrBuilder {

        int getAnimatedImageFormatValue();

        AnimatedImageFormat getAnimatedImageFormat();

        int getResourceId();

        boolean hasStartTrigger();

        TriggerProto.Trigger getStartTrigger();
    }

    public static final class AndroidSeekableAnimatedImageResourceByResId
            extends GeneratedMessageLite<
                    AndroidSeekableAnimatedImageResourceByResId,
                    AndroidSeekableAnimatedImageResourceByResId.Builder>
            implements AndroidSeekableAnimatedImageResourceByResIdOrBuilder {
        private AndroidSeekableAnimatedImageResourceByResId() {}

        private int bitField0_;
        public static final int ANIMATED_IMAGE_FORMAT_FIELD_NUMBER = 1;

        private int animatedImageFormat_;

        @Override
        public int getAnimatedImageFormatValue() {
            return animatedImageFormat_;
        }

        @Override
        public AnimatedImageFormat getAnimatedImageFormat() {
            AnimatedImageFormat result = AnimatedImageFormat.forNumber(animatedImageFormat_);
            return result == null ? AnimatedImageFormat.UNRECOGNIZED : result;
        }

        private void setAnimatedImageFormatValue(int value) {
            animatedImageFormat_ = value;
        }

        private void setAnimatedImageFormat(AnimatedImageFormat value) {
            animatedImageFormat_ = value.getNumber();
        }

        private void clearAnimatedImageFormat() {

            animatedImageFormat_ = 0;
        }

        public static final int RESOURCE_ID_FIELD_NUMBER = 2;
        private int resourceId_;

        @Override
        public int getResourceId() {
            return resourceId_;
        }

        private void setResourceId(int value) {

            resourceId_ = value;
        }

        private void clearResourceId() {

            resourceId_ = 0;
        }

        public static final int PROGRESS_FIELD_NUMBER = 3;
        private DynamicProto.DynamicFloat progress_;

        @Override
        public boolean hasProgress() {
            return ((bitField0_ & 0x00000001) != 0);
        }

        @Override
        public DynamicProto.DynamicFloat getProgress() {
            return progress_ == null ? DynamicProto.DynamicFloat.getDefaultInstance() : progress_;
        }

        private void setProgress(DynamicProto.DynamicFloat value) {
            value.getClass();
            progress_ = value;
            bitField0_ |= 0x00000001;
        }

        private void mergeProgress(DynamicProto.DynamicFloat value) {
            value.getClass();
            if (progress_ != null && progress_ != DynamicProto.DynamicFloat.getDefaultInstance()) {
                progress_ =
                        DynamicProto.DynamicFloat.newBuilder(progress_).mergeFrom(value).buildPartial();
            } else {
                progress_ = value;
            }
            bitField0_ |= 0x00000001;
        }

        private void clearProgress() {
            progress_ = null;
            bitField0_ = (bitField0_ & ~0x00000001);
        }

        public static AndroidSeekableAnimatedImageResourceByResId parseFrom(
                java.nio.ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static AndroidSeekableAnimatedImageResourceByResId parseFrom(
                java.nio.ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static AndroidSeekableAnimatedImageResourceByResId parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static AndroidSeekableAnimatedImageResourceByResId parseFrom(
                ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static AndroidSeekableAnimatedImageResourceByResId parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static AndroidSeekableAnimatedImageResourceByResId parseFrom(
                byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static AndroidSeekableAnimatedImageResourceByResId parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static AndroidSeekableAnimatedImageResourceByResId parseFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static AndroidSeekableAnimatedImageResourceByResId parseDelimitedFrom(
                InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static AndroidSeekableAnimatedImageResourceByResId parseDelimitedFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static AndroidSeekableAnimatedImageResourceByResId parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static AndroidSeekableAnimatedImageResourceByResId parseFrom(
                CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(AndroidSeekableAnimatedImageResourceByResId prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<
                        AndroidSeekableAnimatedImageResourceByResId,
                        AndroidSeekableAnimatedImageResourceByResId.Builder>
                implements AndroidSeekableAnimatedImageResourceByResIdOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public int getAnimatedImageFormatValue() {
                return instance.getAnimatedImageFormatValue();
            }

            public Builder setAnimatedImageFormatValue(int value) {
                copyOnWrite();
                instance.setAnimatedImageFormatValue(value);
                return this;
            }

            @Override
            public AnimatedImageFormat getAnimatedImageFormat() {
                return instance.getAnimatedImageFormat();
            }

            public Builder setAnimatedImageFormat(AnimatedImageFormat value) {
                copyOnWrite();
                instance.setAnimatedImageFormat(value);
                return this;
            }

            public Builder clearAnimatedImageFormat() {
                copyOnWrite();
                instance.clearAnimatedImageFormat();
                return this;
            }

            @Override
            public int getResourceId() {
                return instance.getResourceId();
            }

            public Builder setResourceId(int value) {
                copyOnWrite();
                instance.setResourceId(value);
                return this;
            }

            public Builder clearResourceId() {
                copyOnWrite();
                instance.clearResourceId();
                return this;
            }

            @Override
            public boolean hasProgress() {
                return instance.hasProgress();
            }

            @Override
            public DynamicProto.DynamicFloat getProgress() {
                return instance.getProgress();
            }

            public Builder setProgress(DynamicProto.DynamicFloat value) {
                copyOnWrite();
                instance.setProgress(value);
                return this;
            }

            public Builder setProgress(DynamicProto.DynamicFloat.Builder builderForValue) {
                copyOnWrite();
                instance.setProgress(builderForValue.build());
                return this;
            }

            public Builder mergeProgress(DynamicProto.DynamicFloat value) {
                copyOnWrite();
                instance.mergeProgress(value);
                return this;
            }

            public Builder clearProgress() {
                copyOnWrite();
                instance.clearProgress();
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    {
                        return new AndroidSeekableAnimatedImageResourceByResId();
                    }
                case NEW_BUILDER:
                    {
                        return new Builder();
                    }
                case BUILD_MESSAGE_INFO:
                    {
                        // Field names referenced by the encoded schema string.
                        Object[] objects = {"bitField0_", "animatedImageFormat_", "resourceId_", "progress_"};
                        java.lang.String info =
                                "\u0000\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\f"
                                        + "\u0002\u0004\u0003\u1009\u0000";
                        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                    }
                case GET_DEFAULT_INSTANCE:
                    {
                        return DEFAULT_INSTANCE;
                    }
                case GET_PARSER:
                    {
                        Parser<AndroidSeekableAnimatedImageResourceByResId>
                                parser = PARSER;
                        if (parser == null) {
                            synchronized (AndroidSeekableAnimatedImageResourceByResId.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser =
                                            new DefaultInstanceBasedParser<
                                                    AndroidSeekableAnimatedImageResourceByResId>(
                                                    DEFAULT_INSTANCE);
                                    PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    }
                case GET_MEMOIZED_IS_INITIALIZED:
                    {
                        return (byte) 1;
                    }
                case SET_MEMOIZED_IS_INITIALIZED:
                    {
                        return null;
                    }
            }
            throw new UnsupportedOperationException();
        }

        private static final AndroidSeekableAnimatedImageResourceByResId DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new AndroidSeekableAnimatedImageResourceByResId();
            GeneratedMessageLite.registerDefaultInstance(
                    AndroidSeekableAnimatedImageResourceByResId.class, DEFAULT_INSTANCE);
        }

        public static AndroidSeekableAnimatedImageResourceByResId getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<
                AndroidSeekableAnimatedImageResourceByResId>
                PARSER;

        public static Parser<AndroidSeekableAnimatedImageResourceByResId> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface AndroidSeekableAnimatedImageResourceByResIdOrBuilder
            extends
            MessageLiteOrBuilder {

        int getAnimatedImageFormatValue();

        AnimatedImageFormat getAnimatedImageFormat();

        int getResourceId();

        boolean hasProgress();

        DynamicProto.DynamicFloat getProgress();
    }

    public static final class AndroidLottieResourceByResId
            extends GeneratedMessageLite<AndroidLottieResourceByResId, AndroidLottieResourceByResId.Builder>
            implements AndroidLottieResourceByResIdOrBuilder {
        private AndroidLottieResourceByResId() {}

        private int bitField0_;
        public static final int RAW_RESOURCE_ID_FIELD_NUMBER = 1;
        private int rawResourceId_;

        @Override
        public int getRawResourceId() {
            return rawResourceId_;
        }

        private void setRawResourceId(int value) {

            rawResourceId_ = value;
        }

        private void clearRawResourceId() {

            rawResourceId_ = 0;
        }

        public static final int PROGRESS_FIELD_NUMBER = 2;
        private DynamicProto.DynamicFloat progress_;

        @Override
        public boolean hasProgress() {
            return ((bitField0_ & 0x00000001) != 0);
        }

        @Override
        public DynamicProto.DynamicFloat getProgress() {
            return progress_ == null ? DynamicProto.DynamicFloat.getDefaultInstance() : progress_;
        }

        private void setProgress(DynamicProto.DynamicFloat value) {
            value.getClass();
            progress_ = value;
            bitField0_ |= 0x00000001;
        }

        private void mergeProgress(DynamicProto.DynamicFloat value) {
            value.getClass();
            if (progress_ != null && progress_ != DynamicProto.DynamicFloat.getDefaultInstance()) {
                progress_ =
                        DynamicProto.DynamicFloat.newBuilder(progress_).mergeFrom(value).buildPartial();
            } else {
                progress_ = value;
            }
            bitField0_ |= 0x00000001;
        }

        private void clearProgress() {
            progress_ = null;
            bitField0_ = (bitField0_ & ~0x00000001);
        }

        public static final int START_TRIGGER_FIELD_NUMBER = 3;
        private TriggerProto.Trigger startTrigger_;

        @Override
        public boolean hasStartTrigger() {
            return ((bitField0_ & 0x00000002) != 0);
        }

        @Override
        public TriggerProto.Trigger getStartTrigger() {
            return startTrigger_ == null ? TriggerProto.Trigger.getDefaultInstance() : startTrigger_;
        }

        private void setStartTrigger(TriggerProto.Trigger value) {
            value.getClass();
            startTrigger_ = value;
            bitField0_ |= 0x00000002;
        }

        private void mergeStartTrigger(TriggerProto.Trigger value) {
            value.getClass();
            if (startTrigger_ != null && startTrigger_ != TriggerProto.Trigger.getDefaultInstance()) {
                startTrigger_ =
                        TriggerProto.Trigger.newBuilder(startTrigger_).mergeFrom(value).buildPartial();
            } else {
                startTrigger_ = value;
            }
            bitField0_ |= 0x00000002;
        }

        private void clearStartTrigger() {
            startTrigger_ = null;
            bitField0_ = (bitField0_ & ~0x00000002);
        }

        public static AndroidLottieResourceByResId parseFrom(
                java.nio.ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static AndroidLottieResourceByResId parseFrom(
                java.nio.ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static AndroidLottieResourceByResId parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static AndroidLottieResourceByResId parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static AndroidLottieResourceByResId parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static AndroidLottieResourceByResId parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static AndroidLottieResourceByResId parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static AndroidLottieResourceByResId parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static AndroidLottieResourceByResId parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static AndroidLottieResourceByResId parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static AndroidLottieResourceByResId parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static AndroidLottieResourceByResId parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(AndroidLottieResourceByResId prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends androidx.wear.protolayout.protobuf.GeneratedMessageLite.Builder<
                AndroidLottieResourceByResId, Builder> implements AndroidLottieResourceByResIdOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public int getRawResourceId() {
                return instance.getRawResourceId();
            }
            public Builder setRawResourceId(int value) {
                copyOnWrite();
                ((AndroidLottieResourceByResId) instance).setRawResourceId(value);
                return this;
            }
            public Builder clearRawResourceId() {
                copyOnWrite();
                ((AndroidLottieResourceByResId) instance).clearRawResourceId();
                return this;
            }

            @Override
            public boolean hasProgress() {
                return instance.hasProgress();
            }
            @Override
            public DynamicProto.DynamicFloat getProgress() {
                return instance.getProgress();
            }
            public Builder setProgress(DynamicProto.DynamicFloat value) {
                copyOnWrite();
                ((AndroidLottieResourceByResId) instance).setProgress(value);
                return this;
            }
            public Builder setProgress(DynamicProto.DynamicFloat.Builder builderForValue) {
                copyOnWrite();
                ((AndroidLottieResourceByResId) instance).setProgress(builderForValue.build());
                return this;
            }
            public Builder mergeProgress(DynamicProto.DynamicFloat value) {
                copyOnWrite();
                ((AndroidLottieResourceByResId) instance).mergeProgress(value);
                return this;
            }
            public Builder clearProgress() {
                copyOnWrite();
                ((AndroidLottieResourceByResId) instance).clearProgress();
                return this;
            }

            @Override
            public boolean hasStartTrigger() {
                return instance.hasStartTrigger();
            }
            @Override
            public TriggerProto.Trigger getStartTrigger() {
                return instance.getStartTrigger();
            }
            public Builder setStartTrigger(TriggerProto.Trigger value) {
                copyOnWrite();
                ((AndroidLottieResourceByResId) instance).setStartTrigger(value);
                return this;
            }
            public Builder setStartTrigger(
                    TriggerProto.Trigger.Builder builderForValue) {
                copyOnWrite();
                ((AndroidLottieResourceByResId) instance).setStartTrigger(builderForValue.build());
                return this;
            }
            public Builder mergeStartTrigger(TriggerProto.Trigger value) {
                copyOnWrite();
                ((AndroidLottieResourceByResId) instance).mergeStartTrigger(value);
                return this;
            }
            public Builder clearStartTrigger() {
                copyOnWrite();
                ((AndroidLottieResourceByResId) instance).clearStartTrigger();
                return this;
            }
        }
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new AndroidLottieResourceByResId();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    // Field names referenced by the encoded schema string.
                    Object[] objects = {"bitField0_", "rawResourceId_", "progress_", "startTrigger_"};
                    java.lang.String info =
                            "\u0000\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0004\u0002\u1009"
                                    + "\u0000\u0003\u1009\u0001";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<AndroidLottieResourceByResId> parser = PARSER;
                    if (parser == null) {
                        synchronized (AndroidLottieResourceByResId.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<AndroidLottieResourceByResId>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }

        private static final AndroidLottieResourceByResId DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new AndroidLottieResourceByResId();
            GeneratedMessageLite.registerDefaultInstance(
                    AndroidLottieResourceByResId.class, DEFAULT_INSTANCE);
        }

        public static AndroidLottieResourceByResId getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<AndroidLottieResourceByResId> PARSER;

        public static Parser<AndroidLottieResourceByResId> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface AndroidLottieResourceByResIdOrBuilder
            extends MessageLiteOrBuilder {

        int getRawResourceId();

        boolean hasProgress();

        DynamicProto.DynamicFloat getProgress();

        boolean hasStartTrigger();

        TriggerProto.Trigger getStartTrigger();
    }

    public static final class AndroidImageResourceByName
            extends GeneratedMessageLite<AndroidImageResourceByName, AndroidImageResourceByName.Builder>
            implements AndroidImageResourceByNameOrBuilder {
        private AndroidImageResourceByName() {}

        public static final int NAME_FIELD_NUMBER = 1;
        private String name_ = "";

        @Override
        public String getName() {
            return name_;
        }

        @Override
        public ByteString getNameBytes() {
            return ByteString.copyFromUtf8(name_);
        }

        private void setName(String value) {
            value.getClass();

            name_ = value;
        }

        private void clearName() {

            name_ = getDefaultInstance().getName();
        }

        private void setNameBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            name_ = value.toStringUtf8();
        }

        public static AndroidImageResourceByName parseFrom(
                java.nio.ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static AndroidImageResourceByName parseFrom(
                java.nio.ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static AndroidImageResourceByName parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static AndroidImageResourceByName parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static AndroidImageResourceByName parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static AndroidImageResourceByName parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static AndroidImageResourceByName parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static AndroidImageResourceByName parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static AndroidImageResourceByName parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static AndroidImageResourceByName parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static AndroidImageResourceByName parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static AndroidImageResourceByName parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(AndroidImageResourceByName prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends androidx.wear.protolayout.protobuf.GeneratedMessageLite.Builder<
                AndroidImageResourceByName, Builder> implements AndroidImageResourceByNameOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public String getName() {
                return instance.getName();
            }
            @Override
            public ByteString getNameBytes() {
                return instance.getNameBytes();
            }
            public Builder setName(
                    String value) {
                copyOnWrite();
                ((AndroidImageResourceByName) instance).setName(value);
                return this;
            }
            public Builder clearName() {
                copyOnWrite();
                ((AndroidImageResourceByName) instance).clearName();
                return this;
            }
            public Builder setNameBytes(
                    ByteString value) {
                copyOnWrite();
                ((AndroidImageResourceByName) instance).setNameBytes(value);
                return this;
            }
        }
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new AndroidImageResourceByName();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    // Field names referenced by the encoded schema string.
                    Object[] objects = {"name_"};
                    java.lang.String info =
                            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<AndroidImageResourceByName> parser = PARSER;
                    if (parser == null) {
                        synchronized (AndroidImageResourceByName.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<AndroidImageResourceByName>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }

        private static final AndroidImageResourceByName DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new AndroidImageResourceByName();
            GeneratedMessageLite.registerDefaultInstance(
                    AndroidImageResourceByName.class, DEFAULT_INSTANCE);
        }

        public static AndroidImageResourceByName getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<AndroidImageResourceByName> PARSER;

        public static Parser<AndroidImageResourceByName> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
    public interface AndroidImageResourceByNameOrBuilder
            extends MessageLiteOrBuilder {

        String getName();

        ByteString
                getNameBytes();
    }

    public static final class InlineImageResource
            extends GeneratedMessageLite<InlineImageResource, InlineImageResource.Builder>
            implements InlineImageResourceOrBuilder {
        private InlineImageResource() {}

        public static final int DATA_FIELD_NUMBER = 1;
        private ByteString data_ = ByteString.EMPTY;

        @Override
        public ByteString getData() {
            return data_;
        }

        private void setData(ByteString value) {
            value.getClass();

            data_ = value;
        }

        private void clearData() {

            data_ = getDefaultInstance().getData();
        }

        public static final int WIDTH_PX_FIELD_NUMBER = 2;
        private int widthPx_;

        @Override
        public int getWidthPx() {
            return widthPx_;
        }

        private void setWidthPx(int value) {

            widthPx_ = value;
        }

        private void clearWidthPx() {

            widthPx_ = 0;
        }

        public static final int HEIGHT_PX_FIELD_NUMBER = 3;
        private int heightPx_;

        @Override
        public int getHeightPx() {
            return heightPx_;
        }

        private void setHeightPx(int value) {

            heightPx_ = value;
        }

        private void clearHeightPx() {

            heightPx_ = 0;
        }

        public static final int FORMAT_FIELD_NUMBER = 4;
        private int format_;

        @Override
        public int getFormatValue() {
            return format_;
        }

        @Override
        public ImageFormat getFormat() {
            ImageFormat result = ImageFormat.forNumber(format_);
            return result == null ? ImageFormat.UNRECOGNIZED : result;
        }

        private void setFormatValue(int value) {
            format_ = value;
        }

        private void setFormat(ImageFormat value) {
            format_ = value.getNumber();
        }

        private void clearFormat() {

            format_ = 0;
        }

        public static InlineImageResource parseFrom(
                java.nio.ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static InlineImageResource parseFrom(
                java.nio.ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static InlineImageResource parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static InlineImageResource parseFrom(
                ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static InlineImageResource parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static InlineImageResource parseFrom(
                byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static InlineImageResource parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static InlineImageResource parseFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static InlineImageResource parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static InlineImageResource parseDelimitedFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static InlineImageResource parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static InlineImageResource parseFrom(
                CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(InlineImageResource prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends androidx.wear.protolayout.protobuf.GeneratedMessageLite.Builder<
                InlineImageResource, Builder> implements InlineImageResourceOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public ByteString getData() {
                return instance.getData();
            }
            public Builder setData(ByteString value) {
                copyOnWrite();
                ((InlineImageResource) instance).setData(value);
                return this;
            }
            public Builder clearData() {
                copyOnWrite();
                ((InlineImageResource) instance).clearData();
                return this;
            }

            @Override
            public int getWidthPx() {
                return instance.getWidthPx();
            }
            public Builder setWidthPx(int value) {
                copyOnWrite();
                ((InlineImageResource) instance).setWidthPx(value);
                return this;
            }
            public Builder clearWidthPx() {
                copyOnWrite();
                ((InlineImageResource) instance).clearWidthPx();
                return this;
            }

            @Override
            public int getHeightPx() {
                return instance.getHeightPx();
            }
            public Builder setHeightPx(int value) {
                copyOnWrite();
                ((InlineImageResource) instance).setHeightPx(value);
                return this;
            }
            public Builder clearHeightPx() {
                copyOnWrite();
                ((InlineImageResource) instance).clearHeightPx();
                return this;
            }

            @Override
            public int getFormatValue() {
                return instance.getFormatValue();
            }
            public Builder setFormatValue(int value) {
                copyOnWrite();
                ((InlineImageResource) instance).setFormatValue(value);
                return this;
            }
            @Override
            public ImageFormat getFormat() {
                return instance.getFormat();
            }
            public Builder setFormat(ImageFormat value) {
                copyOnWrite();
                ((InlineImageResource) instance).setFormat(value);
                return this;
            }
            public Builder clearFormat() {
                copyOnWrite();
                ((InlineImageResource) instance).clearFormat();
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    {
                        return new InlineImageResource();
                    }
                case NEW_BUILDER:
                    {
                        return new Builder();
                    }
                case BUILD_MESSAGE_INFO:
                    {
                        // Field names referenced by the encoded schema string.
                        Object[] objects = {"data_", "widthPx_", "heightPx_", "format_"};
                        java.lang.String info =
                                "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\n"
                                        + "\u0002\u0004\u0003\u0004\u0004\f";
                        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                    }
                case GET_DEFAULT_INSTANCE:
                    {
                        return DEFAULT_INSTANCE;
                    }
                case GET_PARSER:
                    {
                        Parser<InlineImageResource> parser = PARSER;
                        if (parser == null) {
                            synchronized (InlineImageResource.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser =
                                            new DefaultInstanceBasedParser<InlineImageResource>(
                                                    DEFAULT_INSTANCE);
                                    PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    }
                case GET_MEMOIZED_IS_INITIALIZED:
                    {
                        return (byte) 1;
                    }
                case SET_MEMOIZED_IS_INITIALIZED:
                    {
                        return null;
                    }
            }
            throw new UnsupportedOperationException();
        }

        private static final InlineImageResource DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new InlineImageResource();
            GeneratedMessageLite.registerDefaultInstance(
                    InlineImageResource.class, DEFAULT_INSTANCE);
        }

        public static InlineImageResource getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<InlineImageResource> PARSER;

        public static Parser<InlineImageResource> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
    public interface InlineImageResourceOrBuilder
            extends MessageLiteOrBuilder {

        ByteString getData();

        int getWidthPx();

        int getHeightPx();

        int getFormatValue();

        ImageFormat getFormat();
    }

    public enum ImageFormat implements Internal.EnumLite {
        IMAGE_FORMAT_UNDEFINED(0),
        IMAGE_FORMAT_RGB_565(1),
        IMAGE_FORMAT_ARGB_8888(2),
        UNRECOGNIZED(-1),
        ;

        public static final int IMAGE_FORMAT_UNDEFINED_VALUE = 0;
        public static final int IMAGE_FORMAT_RGB_565_VALUE = 1;
        public static final int IMAGE_FORMAT_ARGB_8888_VALUE = 2;

        @Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ImageFormat valueOf(int value) {
            return forNumber(value);
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         */
        public static ImageFormat forNumber(int value) {
            switch (value) {
                case 0:
                    return IMAGE_FORMAT_UNDEFINED;
                case 1:
                    return IMAGE_FORMAT_RGB_565;
                case 2:
                    return IMAGE_FORMAT_ARGB_8888;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<ImageFormat> internalGetValueMap() {
            return internalValueMap;
        }

        private static final Internal.EnumLiteMap<ImageFormat> internalValueMap =
                new Internal.EnumLiteMap<ImageFormat>() {
                    @Override
                    public ImageFormat findValueByNumber(int number) {
                        return ImageFormat.forNumber(number);
                    }
                };

        public static Internal.EnumVerifier internalGetVerifier() {
            return ImageFormatVerifier.INSTANCE;
        }

        private static final class ImageFormatVerifier implements Internal.EnumVerifier {
            static final Internal.EnumVerifier INSTANCE = new ImageFormatVerifier();

            @Override
            public boolean isInRange(int number) {
                return ImageFormat.forNumber(number) != null;
            }
        }

        private final int value;

        ImageFormat(int value) {
            this.value = value;
        }
    }

    public static final class AndroidImageResourceByContentUri
            extends GeneratedMessageLite<AndroidImageResourceByContentUri, AndroidImageResourceByContentUri.Builder>
            implements AndroidImageResourceByContentUriOrBuilder {
        private AndroidImageResourceByContentUri() {}

        public static final int CONTENT_URI_FIELD_NUMBER = 1;
        private String contentUri_ = "";

        @Override
        public String getContentUri() {
            return contentUri_;
        }

        @Override
        public ByteString getContentUriBytes() {
            return ByteString.copyFromUtf8(contentUri_);
        }

        private void setContentUri(String value) {
            value.getClass();

            contentUri_ = value;
        }

        private void clearContentUri() {

            contentUri_ = getDefaultInstance().getContentUri();
        }

        private void setContentUriBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            contentUri_ = value.toStringUtf8();
        }

        public static AndroidImageResourceByContentUri parseFrom(
                java.nio.ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static AndroidImageResourceByContentUri parseFrom(
                java.nio.ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static AndroidImageResourceByContentUri parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static AndroidImageResourceByContentUri parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static AndroidImageResourceByContentUri parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static AndroidImageResourceByContentUri parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static AndroidImageResourceByContentUri parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static AndroidImageResourceByContentUri parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static AndroidImageResourceByContentUri parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static AndroidImageResourceByContentUri parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static AndroidImageResourceByContentUri parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static AndroidImageResourceByContentUri parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(AndroidImageResourceByContentUri prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends androidx.wear.protolayout.protobuf.GeneratedMessageLite.Builder<
                AndroidImageResourceByContentUri, Builder> implements AndroidImageResourceByContentUriOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public String getContentUri() {
                return instance.getContentUri();
            }
            @Override
            public ByteString getContentUriBytes() {
                return instance.getContentUriBytes();
            }
            public Builder setContentUri(
                    String value) {
                copyOnWrite();
                ((AndroidImageResourceByContentUri) instance).setContentUri(value);
                return this;
            }
            public Builder clearContentUri() {
                copyOnWrite();
                ((AndroidImageResourceByContentUri) instance).clearContentUri();
                return this;
            }
            public Builder setContentUriBytes(
                    ByteString value) {
                copyOnWrite();
                ((AndroidImageResourceByContentUri) instance).setContentUriBytes(value);
                return this;
            }
        }
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new AndroidImageResourceByContentUri();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    // Field names referenced by the encoded schema string.
                    Object[] objects = {"contentUri_"};
                    java.lang.String info =
                            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<AndroidImageResourceByContentUri> parser = PARSER;
                    if (parser == null) {
                        synchronized (AndroidImageResourceByContentUri.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<AndroidImageResourceByContentUri>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }

        private static final AndroidImageResourceByContentUri DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new AndroidImageResourceByContentUri();
            GeneratedMessageLite.registerDefaultInstance(
                    AndroidImageResourceByContentUri.class, DEFAULT_INSTANCE);
        }

        public static AndroidImageResourceByContentUri getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<AndroidImageResourceByContentUri> PARSER;

        public static Parser<AndroidImageResourceByContentUri> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
    public interface AndroidImageResourceByContentUriOrBuilder
            extends MessageLiteOrBuilder {

        String getContentUri();

        ByteString
                getContentUriBytes();
    }

    public static final class HttpImageResource
            extends GeneratedMessageLite<HttpImageResource, HttpImageResource.Builder>
            implements HttpImageResourceOrBuilder {
        private HttpImageResource() {}

        public static final int URL_FIELD_NUMBER = 1;
        private String url_ = "";

        @Override
        public String getUrl() {
            return url_;
        }

        @Override
        public ByteString getUrlBytes() {
            return ByteString.copyFromUtf8(url_);
        }

        private void setUrl(String value) {
            value.getClass();

            url_ = value;
        }

        private void clearUrl() {

            url_ = getDefaultInstance().getUrl();
        }

        private void setUrlBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            url_ = value.toStringUtf8();
        }

        public static final int WIDTH_PX_FIELD_NUMBER = 2;
        private int widthPx_;

        @Override
        public int getWidthPx() {
            return widthPx_;
        }

        private void setWidthPx(int value) {

            widthPx_ = value;
        }

        private void clearWidthPx() {

            widthPx_ = 0;
        }

        public static final int HEIGHT_PX_FIELD_NUMBER = 3;
        private int heightPx_;

        @Override
        public int getHeightPx() {
            return heightPx_;
        }

        private void setHeightPx(int value) {

            heightPx_ = value;
        }

        private void clearHeightPx() {

            heightPx_ = 0;
        }

        public static final int FORMAT_FIELD_NUMBER = 4;
        private int format_;

        @Override
        public int getFormatValue() {
            return format_;
        }

        @Override
        public ImageFormat getFormat() {
            ImageFormat result = ImageFormat.forNumber(format_);
            return result == null ? ImageFormat.UNRECOGNIZED : result;
        }

        private void setFormatValue(int value) {
            format_ = value;
        }

        private void setFormat(ImageFormat value) {
            format_ = value.getNumber();
        }

        private void clearFormat() {

            format_ = 0;
        }

        public static final int PLACEHOLDER_IMAGE_RESOURCE_ID_FIELD_NUMBER = 5;
        private String placeholderImageResourceId_ = "";

        @Override
        public String getPlaceholderImageResourceId() {
            return placeholderImageResourceId_;
        }

        @Override
        public ByteString getPlaceholderImageResourceIdBytes() {
            return ByteString.copyFromUtf8(placeholderImageResourceId_);
        }

        private void setPlaceholderImageResourceId(String value) {
            value.getClass();

            placeholderImageResourceId_ = value;
        }

        private void clearPlaceholderImageResourceId() {

            placeholderImageResourceId_ = getDefaultInstance().getPlaceholderImageResourceId();
        }

        private void setPlaceholderImageResourceIdBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            placeholderImageResourceId_ = value.toStringUtf8();
        }

        public static HttpImageResource parseFrom(
                java.nio.ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static HttpImageResource parseFrom(
                java.nio.ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static HttpImageResource parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static HttpImageResource parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static HttpImageResource parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static HttpImageResource parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static HttpImageResource parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static HttpImageResource parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static HttpImageResource parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static HttpImageResource parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static HttpImageResource parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static HttpImageResource parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(HttpImageResource prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends androidx.wear.protolayout.protobuf.GeneratedMessageLite.Builder<
                HttpImageResource, Builder> implements HttpImageResourceOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public String getUrl() {
                return instance.getUrl();
            }
            @Override
            public ByteString getUrlBytes() {
                return instance.getUrlBytes();
            }
            public Builder setUrl(
                    String value) {
                copyOnWrite();
                ((HttpImageResource) instance).setUrl(value);
                return this;
            }
            public Builder clearUrl() {
                copyOnWrite();
                ((HttpImageResource) instance).clearUrl();
                return this;
            }
            public Builder setUrlBytes(
                    ByteString value) {
                copyOnWrite();
                ((HttpImageResource) instance).setUrlBytes(value);
                return this;
            }

            @Override
            public int getWidthPx() {
                return instance.getWidthPx();
            }
            public Builder setWidthPx(int value) {
                copyOnWrite();
                ((HttpImageResource) instance).setWidthPx(value);
                return this;
            }
            public Builder clearWidthPx() {
                copyOnWrite();
                ((HttpImageResource) instance).clearWidthPx();
                return this;
            }

            @Override
            public int getHeightPx() {
                return instance.getHeightPx();
            }
            public Builder setHeightPx(int value) {
                copyOnWrite();
                ((HttpImageResource) instance).setHeightPx(value);
                return this;
            }
            public Builder clearHeightPx() {
                copyOnWrite();
                ((HttpImageResource) instance).clearHeightPx();
                return this;
            }

            @Override
            public int getFormatValue() {
                return instance.getFormatValue();
            }
            public Builder setFormatValue(int value) {
                copyOnWrite();
                ((HttpImageResource) instance).setFormatValue(value);
                return this;
            }
            @Override
            public ImageFormat getFormat() {
                return instance.getFormat();
            }
            public Builder setFormat(ImageFormat value) {
                copyOnWrite();
                ((HttpImageResource) instance).setFormat(value);
                return this;
            }
            public Builder clearFormat() {
                copyOnWrite();
                ((HttpImageResource) instance).clearFormat();
                return this;
            }

            @Override
            public String getPlaceholderImageResourceId() {
                return instance.getPlaceholderImageResourceId();
            }
            @Override
            public ByteString getPlaceholderImageResourceIdBytes() {
                return instance.getPlaceholderImageResourceIdBytes();
            }
            public Builder setPlaceholderImageResourceId(
                    String value) {
                copyOnWrite();
                ((HttpImageResource) instance).setPlaceholderImageResourceId(value);
                return this;
            }
            public Builder clearPlaceholderImageResourceId() {
                copyOnWrite();
                ((HttpImageResource) instance).clearPlaceholderImageResourceId();
                return this;
            }
            public Builder setPlaceholderImageResourceIdBytes(
                    ByteString value) {
                copyOnWrite();
                ((HttpImageResource) instance).setPlaceholderImageResourceIdBytes(value);
                return this;
            }
        }
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new HttpImageResource();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    // Field names referenced by the encoded schema string.
                    Object[] objects = {"url_", "widthPx_", "heightPx_", "format_", "placeholderImageResourceId_"};
                    java.lang.String info =
                            "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0208"
                                    + "\u0002\u0004\u0003\u0004\u0004\f\u0005\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<HttpImageResource> parser = PARSER;
                    if (parser == null) {
                        synchronized (HttpImageResource.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<HttpImageResource>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }

        private static final HttpImageResource DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new HttpImageResource();
            GeneratedMessageLite.registerDefaultInstance(
                    HttpImageResource.class, DEFAULT_INSTANCE);
        }

        public static HttpImageResource getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<HttpImageResource> PARSER;

        public static Parser<HttpImageResource> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
   }
    public interface HttpImageResourceOrBuilder
            extends MessageLiteOrBuilder {

        String getUrl();

        ByteString
                getUrlBytes();

        int getWidthPx();

        int getHeightPx();

        int getFormatValue();

        ImageFormat getFormat();

        String getPlaceholderImageResourceId();

        ByteString
                getPlaceholderImageResourceIdBytes();
    }

    public static final class ImageResource extends GeneratedMessageLite<ImageResource, ImageResource.Builder>
            implements ImageResourceOrBuilder {
        private ImageResource() {}

        // Presence bits for the message fields below, one bit per field in field-number order.
        private int bitField0_;
        public static final int ANDROID_RESOURCE_BY_RES_ID_FIELD_NUMBER = 1;
        private AndroidImageResourceByResId androidResourceByResId_;

        @Override
        public boolean hasAndroidResourceByResId() {
            return ((bitField0_ & 0x00000001) != 0);
        }

        @Override
        public AndroidImageResourceByResId getAndroidResourceByResId() {
            return androidResourceByResId_ == null
                    ? AndroidImageResourceByResId.getDefaultInstance()
                    : androidResourceByResId_;
        }

        private void setAndroidResourceByResId(AndroidImageResourceByResId value) {
            value.getClass();
            androidResourceByResId_ = value;
            bitField0_ |= 0x00000001;
        }

        private void mergeAndroidResourceByResId(AndroidImageResourceByResId value) {
            value.getClass();
            if (androidResourceByResId_ != null
                    && androidResourceByResId_ != AndroidImageResourceByResId.getDefaultInstance()) {
                androidResourceByResId_ =
                        AndroidImageResourceByResId.newBuilder(androidResourceByResId_)
                                .mergeFrom(value)
                                .buildPartial();
            } else {
                androidResourceByResId_ = value;
            }
            bitField0_ |= 0x00000001;
        }

        private void clearAndroidResourceByResId() {
            androidResourceByResId_ = null;
            bitField0_ = (bitField0_ & ~0x00000001);
        }

        public static final int INLINE_RESOURCE_FIELD_NUMBER = 2;
        private InlineImageResource inlineResource_;

        @Override
        public boolean hasInlineResource() {
            return ((bitField0_ & 0x00000002) != 0);
        }

        @Override
        public InlineImageResource getInlineResource() {
            return inlineResource_ == null
                    ? InlineImageResource.getDefaultInstance()
                    : inlineResource_;
        }

        private void setInlineResource(InlineImageResource value) {
            value.getClass();
            inlineResource_ = value;
            bitField0_ |= 0x00000002;
        }

        private void mergeInlineResource(InlineImageResource value) {
            value.getClass();
            if (inlineResource_ != null
                    && inlineResource_ != InlineImageResource.getDefaultInstance()) {
                inlineResource_ =
                        InlineImageResource.newBuilder(inlineResource_).mergeFrom(value).buildPartial();
            } else {
                inlineResource_ = value;
            }
            bitField0_ |= 0x00000002;
        }

        private void clearInlineResource() {
            inlineResource_ = null;
            bitField0_ = (bitField0_ & ~0x00000002);
        }

        public static final int ANDROID_RESOURCE_BY_NAME_FIELD_NUMBER = 3;
        private AndroidImageResourceByName androidResourceByName_;

        @Override
        public boolean hasAndroidResourceByName() {
            return ((bitField0_ & 0x00000004) != 0);
        }

        @Override
        public AndroidImageResourceByName getAndroidResourceByName() {
            return androidResourceByName_ == null
                    ? AndroidImageResourceByName.getDefaultInstance()
                    : androidResourceByName_;
        }

        private void setAndroidResourceByName(AndroidImageResourceByName value) {
            value.getClass();
            androidResourceByName_ = value;
            bitField0_ |= 0x00000004;
        }

        private void mergeAndroidResourceByName(AndroidImageResourceByName value) {
            value.getClass();
            if (androidResourceByName_ != null
                    && androidResourceByName_ != AndroidImageResourceByName.getDefaultInstance()) {
                androidResourceByName_ =
                        AndroidImageResourceByName.newBuilder(androidResourceByName_)
                                .mergeFrom(value)
                                .buildPartial();
            } else {
                androidResourceByName_ = value;
            }
            bitField0_ |= 0x00000004;
        }

        private void clearAndroidResourceByName() {
            androidResourceByName_ = null;
            bitField0_ = (bitField0_ & ~0x00000004);
        }

        public static final int HTTP_RESOURCE_FIELD_NUMBER = 4;
        private HttpImageResource httpResource_;

        @Override
        public boolean hasHttpResource() {
            return ((bitField0_ & 0x00000008) != 0);
        }

        @Override
        public HttpImageResource getHttpResource() {
            return httpResource_ == null ? HttpImageResource.getDefaultInstance() : httpResource_;
        }

        private void setHttpResource(HttpImageResource value) {
            value.getClass();
            httpResource_ = value;
            bitField0_ |= 0x00000008;
        }

        private void mergeHttpResource(HttpImageResource value) {
            value.getClass();
            if (httpResource_ != null
                    && httpResource_ != HttpImageResource.getDefaultInstance()) {
                httpResource_ =
                        HttpImageResource.newBuilder(httpResource_).mergeFrom(value).buildPartial();
            } else {
                httpResource_ = value;
            }
            bitField0_ |= 0x00000008;
        }

        private void clearHttpResource() {
            httpResource_ = null;
            bitField0_ = (bitField0_ & ~0x00000008);
        }

        public static final int ANDROID_CONTENT_URI_FIELD_NUMBER = 5;
        private AndroidImageResourceByContentUri androidContentUri_;

        @Override
        public boolean hasAndroidContentUri() {
            return ((bitField0_ & 0x00000010) != 0);
        }

        @Override
        public AndroidImageResourceByContentUri getAndroidContentUri() {
            return androidContentUri_ == null
                    ? AndroidImageResourceByContentUri.getDefaultInstance()
                    : androidContentUri_;
        }

        private void setAndroidContentUri(AndroidImageResourceByContentUri value) {
            value.getClass();
            androidContentUri_ = value;
            bitField0_ |= 0x00000010;
        }

        private void mergeAndroidContentUri(AndroidImageResourceByContentUri value) {
            value.getClass();
            if (androidContentUri_ != null
                    && androidContentUri_ != AndroidImageResourceByContentUri.getDefaultInstance()) {
                androidContentUri_ =
                        AndroidImageResourceByContentUri.newBuilder(androidContentUri_)
                                .mergeFrom(value)
                                .buildPartial();
            } else {
                androidContentUri_ = value;
            }
            bitField0_ |= 0x00000010;
        }

        private void clearAndroidContentUri() {
            androidContentUri_ = null;
            bitField0_ = (bitField0_ & ~0x00000010);
        }

        public static final int ANDROID_ANIMATED_RESOURCE_BY_RES_ID_FIELD_NUMBER = 6;
        private AndroidAnimatedImageResourceByResId androidAnimatedResourceByResId_;

        @Override
        public boolean hasAndroidAnimatedResourceByResId() {
            return ((bitField0_ & 0x00000020) != 0);
        }

        @Override
        public AndroidAnimatedImageResourceByResId getAndroidAnimatedResourceByResId() {
            return androidAnimatedResourceByResId_ == null
                    ? AndroidAnimatedImageResourceByResId.getDefaultInstance()
                    : androidAnimatedResourceByResId_;
        }

        private void setAndroidAnimatedResourceByResId(
                AndroidAnimatedImageResourceByResId value) {
            value.getClass();
            androidAnimatedResourceByResId_ = value;
            bitField0_ |= 0x00000020;
        }

        private void mergeAndroidAnimatedResourceByResId(
                AndroidAnimatedImageResourceByResId value) {
            value.getClass();
            if (androidAnimatedResourceByResId_ != null
                    && androidAnimatedResourceByResId_
                            != AndroidAnimatedImageResourceByResId.getDefaultInstance()) {
                androidAnimatedResourceByResId_ =
                        AndroidAnimatedImageResourceByResId.newBuilder(
                                        androidAnimatedResourceByResId_)
                                .mergeFrom(value)
                                .buildPartial();
            } else {
                androidAnimatedResourceByResId_ = value;
            }
            bitField0_ |= 0x00000020;
        }

        private void clearAndroidAnimatedResourceByResId() {
            androidAnimatedResourceByResId_ = null;
            bitField0_ = (bitField0_ & ~0x00000020);
        }

        public static final int ANDROID_SEEKABLE_ANIMATED_RESOURCE_BY_RES_ID_FIELD_NUMBER = 7;
        private AndroidSeekableAnimatedImageResourceByResId
                androidSeekableAnimatedResourceByResId_;

        @Override
        public boolean hasAndroidSeekableAnimatedResourceByResId() {
            return ((bitField0_ & 0x00000040) != 0);
        }

        @Override
        public AndroidSeekableAnimatedImageResourceByResId
                getAndroidSeekableAnimatedResourceByResId() {
            return androidSeekableAnimatedResourceByResId_ == null
                    ? AndroidSeekableAnimatedImageResourceByResId.getDefaultInstance()
                    : androidSeekableAnimatedResourceByResId_;
        }

        private void setAndroidSeekableAnimatedResourceByResId(
                AndroidSeekableAnimatedImageResourceByResId value) {
            value.getClass();
            androidSeekableAnimatedResourceByResId_ = value;
            bitField0_ |= 0x00000040;
        }

        private void mergeAndroidSeekableAnimatedResourceByResId(
                AndroidSeekableAnimatedImageResourceByResId value) {
            value.getClass();
            if (androidSeekableAnimatedResourceByResId_ != null
                    && androidSeekableAnimatedResourceByResId_
                            != AndroidSeekableAnimatedImageResourceByResId
                                    .getDefaultInstance()) {
                androidSeekableAnimatedResourceByResId_ =
                        AndroidSeekableAnimatedImageResourceByResId.newBuilder(
                                        androidSeekableAnimatedResourceByResId_)
                                .mergeFrom(value)
                                .buildPartial();
            } else {
                androidSeekableAnimatedResourceByResId_ = value;
            }
            bitField0_ |= 0x00000040;
        }

        private void clearAndroidSeekableAnimatedResourceByResId() {
            androidSeekableAnimatedResourceByResId_ = null;
            bitField0_ = (bitField0_ & ~0x00000040);
        }

        public static final int ANDROID_LOTTIE_RESOURCE_BY_RES_ID_FIELD_NUMBER = 8;
        private AndroidLottieResourceByResId androidLottieResourceByResId_;

        @Override
        public boolean hasAndroidLottieResourceByResId() {
            return ((bitField0_ & 0x00000080) != 0);
        }

        @Override
        public AndroidLottieResourceByResId getAndroidLottieResourceByResId() {
            return androidLottieResourceByResId_ == null
                    ? AndroidLottieResourceByResId.getDefaultInstance()
                    : androidLottieResourceByResId_;
        }

        private void setAndroidLottieResourceByResId(AndroidLottieResourceByResId value) {
            value.getClass();
            androidLottieResourceByResId_ = value;
            bitField0_ |= 0x00000080;
        }

        private void mergeAndroidLottieResourceByResId(AndroidLottieResourceByResId value) {
            value.getClass();
            if (androidLottieResourceByResId_ != null
                    && androidLottieResourceByResId_
                            != AndroidLottieResourceByResId.getDefaultInstance()) {
                androidLottieResourceByResId_ =
                        AndroidLottieResourceByResId.newBuilder(androidLottieResourceByResId_)
                                .mergeFrom(value)
                                .buildPartial();
            } else {
                androidLottieResourceByResId_ = value;
            }
            bitField0_ |= 0x00000080;
        }

        private void clearAndroidLottieResourceByResId() {
            androidLottieResourceByResId_ = null;
            bitField0_ = (bitField0_ & ~0x00000080);
        }

        public static ImageResource parseFrom(
                java.nio.ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static ImageResource parseFrom(
                java.nio.ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ImageResource parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static ImageResource parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ImageResource parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static ImageResource parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ImageResource parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static ImageResource parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ImageResource parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static ImageResource parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ImageResource parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static ImageResource parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(ImageResource prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends androidx.wear.protolayout.protobuf.GeneratedMessageLite.Builder<
                ImageResource, Builder> implements ImageResourceOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasAndroidResourceByResId() {
                return instance.hasAndroidResourceByResId();
            }
            @Override
            public AndroidImageResourceByResId getAndroidResourceByResId() {
                return instance.getAndroidResourceByResId();
            }
            public Builder setAndroidResourceByResId(AndroidImageResourceByResId value) {
                copyOnWrite();
                ((ImageResource) instance).setAndroidResourceByResId(value);
                return this;
            }
            public Builder setAndroidResourceByResId(
                    AndroidImageResourceByResId.Builder builderForValue) {
                copyOnWrite();
                ((ImageResource) instance).setAndroidResourceByResId(
                        builderForValue.build());
                return this;
            }
            public Builder mergeAndroidResourceByResId(AndroidImageResourceByResId value) {
                copyOnWrite();
                ((ImageResource) instance).mergeAndroidResourceByResId(value);
                return this;
            }
            public Builder clearAndroidResourceByResId() {
                copyOnWrite();
                ((ImageResource) instance).clearAndroidResourceByResId();
                return this;
            }

            @Override
            public boolean hasInlineResource() {
                return instance.hasInlineResource();
            }
            @Override
            public InlineImageResource getInlineResource() {
                return instance.getInlineResource();
            }
            public Builder setInlineResource(InlineImageResource value) {
                copyOnWrite();
                ((ImageResource) instance).setInlineResource(value);
                return this;
            }
            public Builder setInlineResource(
                    InlineImageResource.Builder builderForValue) {
                copyOnWrite();
                ((ImageResource) instance).setInlineResource(
                        builderForValue.build());
                return this;
            }
            public Builder mergeInlineResource(InlineImageResource value) {
                copyOnWrite();
                ((ImageResource) instance).mergeInlineResource(value);
                return this;
            }
            public Builder clearInlineResource() {
                copyOnWrite();
                ((ImageResource) instance).clearInlineResource();
                return this;
            }

            @Override
            public boolean hasAndroidResourceByName() {
                return instance.hasAndroidResourceByName();
            }
            @Override
            public AndroidImageResourceByName getAndroidResourceByName() {
                return instance.getAndroidResourceByName();
            }
            public Builder setAndroidResourceByName(AndroidImageResourceByName value) {
                copyOnWrite();
                ((ImageResource) instance).setAndroidResourceByName(value);
                return this;
            }
            public Builder setAndroidResourceByName(
                    AndroidImageResourceByName.Builder builderForValue) {
                copyOnWrite();
                ((ImageResource) instance).setAndroidResourceByName(
                        builderForValue.build());
                return this;
            }
            public Builder mergeAndroidResourceByName(AndroidImageResourceByName value) {
                copyOnWrite();
                ((ImageResource) instance).mergeAndroidResourceByName(value);
                return this;
            }
            public Builder clearAndroidResourceByName() {
                copyOnWrite();
                ((ImageResource) instance).clearAndroidResourceByName();
                return this;
            }

            @Override
            public boolean hasHttpResource() {
                return instance.hasHttpResource();
            }
            @Override
            public HttpImageResource getHttpResource() {
                return instance.getHttpResource();
            }
            public Builder setHttpResource(HttpImageResource value) {
                copyOnWrite();
                ((ImageResource) instance).setHttpResource(value);
                return this;
            }
            public Builder setHttpResource(
                    HttpImageResource.Builder builderForValue) {
                copyOnWrite();
                ((ImageResource) instance).setHttpResource(builderForValue.build());
                return this;
            }
            public Builder mergeHttpResource(HttpImageResource value) {
                copyOnWrite();
                ((ImageResource) instance).mergeHttpResource(value);
                return this;
            }
            public Builder clearHttpResource() {
                copyOnWrite();
                ((ImageResource) instance).clearHttpResource();
                return this;
            }

            @Override
            public boolean hasAndroidContentUri() {
                return instance.hasAndroidContentUri();
            }
            @Override
            public AndroidImageResourceByContentUri getAndroidContentUri() {
                return instance.getAndroidContentUri();
            }
            public Builder setAndroidContentUri(AndroidImageResourceByContentUri value) {
                copyOnWrite();
                ((ImageResource) instance).setAndroidContentUri(value);
                return this;
            }
            public Builder setAndroidContentUri(
                    AndroidImageResourceByContentUri.Builder builderForValue) {
                copyOnWrite();
                ((ImageResource) instance).setAndroidContentUri(
                        builderForValue.build());
                return this;
            }
            public Builder mergeAndroidContentUri(AndroidImageResourceByContentUri value) {
                copyOnWrite();
                ((ImageResource) instance).mergeAndroidContentUri(value);
                return this;
            }
            public Builder clearAndroidContentUri() {
                copyOnWrite();
                ((ImageResource) instance).clearAndroidContentUri();
                return this;
            }

            @Override
            public boolean hasAndroidAnimatedResourceByResId() {
                return instance.hasAndroidAnimatedResourceByResId();
            }
            @Override
            public AndroidAnimatedImageResourceByResId getAndroidAnimatedResourceByResId() {
                return instance.getAndroidAnimatedResourceByResId();
            }
            public Builder setAndroidAnimatedResourceByResId(
                    AndroidAnimatedImageResourceByResId value) {
                copyOnWrite();
                ((ImageResource) instance).setAndroidAnimatedResourceByResId(value);
                return this;
            }
            public Builder setAndroidAnimatedResourceByResId(
                    AndroidAnimatedImageResourceByResId.Builder builderForValue) {
                copyOnWrite();
                ((ImageResource) instance).setAndroidAnimatedResourceByResId(
                        builderForValue.build());
                return this;
            }
            public Builder mergeAndroidAnimatedResourceByResId(
                    AndroidAnimatedImageResourceByResId value) {
                copyOnWrite();
                ((ImageResource) instance).mergeAndroidAnimatedResourceByResId(value);
                return this;
            }
            public Builder clearAndroidAnimatedResourceByResId() {
                copyOnWrite();
                ((ImageResource) instance).clearAndroidAnimatedResourceByResId();
                return this;
            }

            @Override
            public boolean hasAndroidSeekableAnimatedResourceByResId() {
                return instance.hasAndroidSeekableAnimatedResourceByResId();
            }
            @Override
            public AndroidSeekableAnimatedImageResourceByResId
                    getAndroidSeekableAnimatedResourceByResId() {
                return instance.getAndroidSeekableAnimatedResourceByResId();
            }
            public Builder setAndroidSeekableAnimatedResourceByResId(
                    AndroidSeekableAnimatedImageResourceByResId value) {
                copyOnWrite();
                ((ImageResource) instance).setAndroidSeekableAnimatedResourceByResId(value);
                return this;
            }
            public Builder setAndroidSeekableAnimatedResourceByResId(
                    AndroidSeekableAnimatedImageResourceByResId.Builder builderForValue) {
                copyOnWrite();
                ((ImageResource) instance).setAndroidSeekableAnimatedResourceByResId(
                        builderForValue.build());
                return this;
            }
            public Builder mergeAndroidSeekableAnimatedResourceByResId(
                    AndroidSeekableAnimatedImageResourceByResId value) {
                copyOnWrite();
                ((ImageResource) instance).mergeAndroidSeekableAnimatedResourceByResId(value);
                return this;
            }
            public Builder clearAndroidSeekableAnimatedResourceByResId() {
                copyOnWrite();
                ((ImageResource) instance).clearAndroidSeekableAnimatedResourceByResId();
                return this;
            }

            @Override
            public boolean hasAndroidLottieResourceByResId() {
                return instance.hasAndroidLottieResourceByResId();
            }
            @Override
            public AndroidLottieResourceByResId getAndroidLottieResourceByResId() {
                return instance.getAndroidLottieResourceByResId();
            }
            public Builder setAndroidLottieResourceByResId(
                    AndroidLottieResourceByResId value) {
                copyOnWrite();
                ((ImageResource) instance).setAndroidLottieResourceByResId(value);
                return this;
            }
            public Builder setAndroidLottieResourceByResId(
                    AndroidLottieResourceByResId.Builder builderForValue) {
                copyOnWrite();
                ((ImageResource) instance).setAndroidLottieResourceByResId(
                        builderForValue.build());
                return this;
            }
            public Builder mergeAndroidLottieResourceByResId(
                    AndroidLottieResourceByResId value) {
                copyOnWrite();
                ((ImageResource) instance).mergeAndroidLottieResourceByResId(value);
                return this;
            }
            public Builder clearAndroidLottieResourceByResId() {
                copyOnWrite();
                ((ImageResource) instance).clearAndroidLottieResourceByResId();
                return this;
            }
        }
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ImageResource();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    // Field names referenced by the encoded schema string.
                    Object[] objects = {"bitField0_", "androidResourceByResId_", "inlineResource_",
                            "androidResourceByName_", "httpResource_", "androidContentUri_",
                            "androidAnimatedResourceByResId_", "androidSeekableAnimatedResourceByResId_",
                            "androidLottieResourceByResId_"};
                    java.lang.String info =
                            "\u0000\b\u0000\u0001\u0001\b\b\u0000\u0000\u0000\u0001\u1009\u0000\u0002"
                                    + "\u1009\u0001\u0003\u1009\u0002\u0004\u1009\u0003\u0005\u1009\u0004\u0006"
                                    + "\u1009\u0005\u0007\u1009\u0006\b\u1009\u0007";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<ImageResource> parser = PARSER;
                    if (parser == null) {
                        synchronized (ImageResource.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<ImageResource>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }

        private static final ImageResource DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new ImageResource();
            GeneratedMessageLite.registerDefaultInstance(
                    ImageResource.class, DEFAULT_INSTANCE);
        }

        public static ImageResource getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<ImageResource> PARSER;

        public static Parser<ImageResource> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
    public interface ImageResourceOrBuilder
            extends MessageLiteOrBuilder {

        boolean hasAndroidResourceByResId();

        AndroidImageResourceByResId getAndroidResourceByResId();

        boolean hasInlineResource();

        InlineImageResource getInlineResource();

        boolean hasAndroidResourceByName();

        AndroidImageResourceByName getAndroidResourceByName();

        boolean hasHttpResource();

        HttpImageResource getHttpResource();

        boolean hasAndroidContentUri();

        AndroidImageResourceByContentUri getAndroidContentUri();

        boolean hasAndroidAnimatedResourceByResId();

        AndroidAnimatedImageResourceByResId getAndroidAnimatedResourceByResId();

        boolean hasAndroidSeekableAnimatedResourceByResId();

        AndroidSeekableAnimatedImageResourceByResId getAndroidSeekableAnimatedResourceByResId();

        boolean hasAndroidLottieResourceByResId();

        AndroidLottieResourceByResId getAndroidLottieResourceByResId();
    }

}
