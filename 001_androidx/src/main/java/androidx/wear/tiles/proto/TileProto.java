package androidx.wear.tiles.proto;

import androidx.wear.protolayout.expression.proto.VersionProto;
import androidx.wear.protolayout.proto.StateProto;
import androidx.wear.protolayout.proto.TimelineProto;
import androidx.wear.protolayout.protobuf.ByteString;
import androidx.wear.protolayout.protobuf.CodedInputStream;
import androidx.wear.protolayout.protobuf.ExtensionRegistryLite;
import androidx.wear.protolayout.protobuf.GeneratedMessageLite;
import androidx.wear.protolayout.protobuf.InvalidProtocolBufferException;
import androidx.wear.protolayout.protobuf.MessageLiteOrBuilder;
import androidx.wear.protolayout.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class TileProto {
    private TileProto() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Top-level proto to hold a tile.
     */
    public static final class Tile extends GeneratedMessageLite<Tile, Tile.Builder> implements TileOrBuilder {
        public static final int RESOURCES_VERSION_FIELD_NUMBER = 1;
        public static final int TILE_TIMELINE_FIELD_NUMBER = 2;
        public static final int SCHEMA_VERSION_FIELD_NUMBER = 3;
        public static final int FRESHNESS_INTERVAL_MILLIS_FIELD_NUMBER = 4;
        public static final int STATE_FIELD_NUMBER = 5;
        public static final int STATE_FRESHNESS_INTERVAL_MILLIS_FIELD_NUMBER = 6;
        private static final Tile DEFAULT_INSTANCE = new Tile();
        private static volatile Parser<Tile> PARSER;
        private String resourcesVersion_ = "";
        private int bitField0_;
        private TimelineProto.Timeline tileTimeline_;
        private VersionProto.VersionInfo schemaVersion_;
        private long freshnessIntervalMillis_;
        private StateProto.State state_;
        private long stateFreshnessIntervalMillis_;

        static {
            GeneratedMessageLite.registerDefaultInstance(Tile.class, DEFAULT_INSTANCE);
        }

        private Tile() {
        }

        @Override
        public String getResourcesVersion() {
            return this.resourcesVersion_;
        }

        @Override
        public ByteString getResourcesVersionBytes() {
            return ByteString.copyFromUtf8(this.resourcesVersion_);
        }

        private void setResourcesVersion(String value) {
            value.getClass();
            this.resourcesVersion_ = value;
        }

        private void clearResourcesVersion() {
            this.resourcesVersion_ = getDefaultInstance().getResourcesVersion();
        }

        private void setResourcesVersionBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.resourcesVersion_ = value.toStringUtf8();
        }

        @Override
        public boolean hasTileTimeline() {
            return (this.bitField0_ & 1) != 0;
        }

        @Override
        public TimelineProto.Timeline getTileTimeline() {
            TimelineProto.Timeline timeline = this.tileTimeline_;
            return timeline == null ? TimelineProto.Timeline.getDefaultInstance() : timeline;
        }

        private void setTileTimeline(TimelineProto.Timeline value) {
            value.getClass();
            this.tileTimeline_ = value;
            this.bitField0_ |= 1;
        }

        private void mergeTileTimeline(TimelineProto.Timeline value) {
            value.getClass();
            TimelineProto.Timeline prev = this.tileTimeline_;
            if (prev != null && prev != TimelineProto.Timeline.getDefaultInstance()) {
                this.tileTimeline_ = TimelineProto.Timeline.newBuilder(this.tileTimeline_)
                        .mergeFrom(value).buildPartial();
            } else {
                this.tileTimeline_ = value;
            }
            this.bitField0_ |= 1;
        }

        private void clearTileTimeline() {
            this.tileTimeline_ = null;
            this.bitField0_ &= -2;
        }

        @Override
        public boolean hasSchemaVersion() {
            return (this.bitField0_ & 2) != 0;
        }

        @Override
        public VersionProto.VersionInfo getSchemaVersion() {
            VersionProto.VersionInfo versionInfo = this.schemaVersion_;
            return versionInfo == null ? VersionProto.VersionInfo.getDefaultInstance() : versionInfo;
        }

        private void setSchemaVersion(VersionProto.VersionInfo value) {
            value.getClass();
            this.schemaVersion_ = value;
            this.bitField0_ |= 2;
        }

        private void mergeSchemaVersion(VersionProto.VersionInfo value) {
            value.getClass();
            VersionProto.VersionInfo prev = this.schemaVersion_;
            if (prev != null && prev != VersionProto.VersionInfo.getDefaultInstance()) {
                this.schemaVersion_ = VersionProto.VersionInfo.newBuilder(this.schemaVersion_)
                        .mergeFrom(value).buildPartial();
            } else {
                this.schemaVersion_ = value;
            }
            this.bitField0_ |= 2;
        }

        private void clearSchemaVersion() {
            this.schemaVersion_ = null;
            this.bitField0_ &= -3;
        }

        @Override
        public long getFreshnessIntervalMillis() {
            return this.freshnessIntervalMillis_;
        }

        private void setFreshnessIntervalMillis(long value) {
            this.freshnessIntervalMillis_ = value;
        }

        private void clearFreshnessIntervalMillis() {
            this.freshnessIntervalMillis_ = 0L;
        }

        @Override
        public boolean hasState() {
            return (this.bitField0_ & 4) != 0;
        }

        @Override
        public StateProto.State getState() {
            StateProto.State state = this.state_;
            return state == null ? StateProto.State.getDefaultInstance() : state;
        }

        private void setState(StateProto.State value) {
            value.getClass();
            this.state_ = value;
            this.bitField0_ |= 4;
        }

        private void mergeState(StateProto.State value) {
            value.getClass();
            StateProto.State prev = this.state_;
            if (prev != null && prev != StateProto.State.getDefaultInstance()) {
                this.state_ = StateProto.State.newBuilder(this.state_)
                        .mergeFrom(value).buildPartial();
            } else {
                this.state_ = value;
            }
            this.bitField0_ |= 4;
        }

        private void clearState() {
            this.state_ = null;
            this.bitField0_ &= -5;
        }

        @Override
        public long getStateFreshnessIntervalMillis() {
            return this.stateFreshnessIntervalMillis_;
        }

        private void setStateFreshnessIntervalMillis(long value) {
            this.stateFreshnessIntervalMillis_ = value;
        }

        private void clearStateFreshnessIntervalMillis() {
            this.stateFreshnessIntervalMillis_ = 0L;
        }

        public static Tile parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Tile parseFrom(
                ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Tile parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Tile parseFrom(
                ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Tile parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Tile parseFrom(
                byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Tile parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Tile parseFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Tile parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Tile parseDelimitedFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Tile parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Tile parseFrom(
                CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(Tile prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Tile();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = {"bitField0_", "resourcesVersion_", "tileTimeline_",
                            "schemaVersion_", "freshnessIntervalMillis_", "state_",
                            "stateFreshnessIntervalMillis_"};
                    String info =
                            "\0\u0006\0\u0001\u0001\u0006\u0006\0\0\0\u0001\u0208\u0002\u1009\0\u0003\u1009\u0001\u0004\u0003\u0005\u1009\u0002\u0006\u0003";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<Tile> parser = PARSER;
                    if (parser == null) {
                        synchronized (Tile.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static Tile getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Tile> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Tile, Builder> implements TileOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public String getResourcesVersion() {
                return this.instance.getResourcesVersion();
            }

            @Override
            public ByteString getResourcesVersionBytes() {
                return this.instance.getResourcesVersionBytes();
            }

            public Builder setResourcesVersion(String str) {
                copyOnWrite();
                ((Tile) this.instance).setResourcesVersion(str);
                return this;
            }

            public Builder clearResourcesVersion() {
                copyOnWrite();
                ((Tile) this.instance).clearResourcesVersion();
                return this;
            }

            public Builder setResourcesVersionBytes(ByteString value) {
                copyOnWrite();
                ((Tile) this.instance).setResourcesVersionBytes(value);
                return this;
            }

            @Override
            public boolean hasTileTimeline() {
                return this.instance.hasTileTimeline();
            }

            @Override
            public TimelineProto.Timeline getTileTimeline() {
                return this.instance.getTileTimeline();
            }

            public Builder setTileTimeline(TimelineProto.Timeline value) {
                copyOnWrite();
                ((Tile) this.instance).setTileTimeline(value);
                return this;
            }

            public Builder setTileTimeline(TimelineProto.Timeline.Builder builderForValue) {
                copyOnWrite();
                ((Tile) this.instance).setTileTimeline(builderForValue.build());
                return this;
            }

            public Builder mergeTileTimeline(TimelineProto.Timeline value) {
                copyOnWrite();
                ((Tile) this.instance).mergeTileTimeline(value);
                return this;
            }

            public Builder clearTileTimeline() {
                copyOnWrite();
                ((Tile) this.instance).clearTileTimeline();
                return this;
            }

            @Override
            public boolean hasSchemaVersion() {
                return this.instance.hasSchemaVersion();
            }

            @Override
            public VersionProto.VersionInfo getSchemaVersion() {
                return this.instance.getSchemaVersion();
            }

            public Builder setSchemaVersion(VersionProto.VersionInfo value) {
                copyOnWrite();
                ((Tile) this.instance).setSchemaVersion(value);
                return this;
            }

            public Builder setSchemaVersion(VersionProto.VersionInfo.Builder builderForValue) {
                copyOnWrite();
                ((Tile) this.instance).setSchemaVersion(builderForValue.build());
                return this;
            }

            public Builder mergeSchemaVersion(VersionProto.VersionInfo value) {
                copyOnWrite();
                ((Tile) this.instance).mergeSchemaVersion(value);
                return this;
            }

            public Builder clearSchemaVersion() {
                copyOnWrite();
                ((Tile) this.instance).clearSchemaVersion();
                return this;
            }

            @Override
            public long getFreshnessIntervalMillis() {
                return this.instance.getFreshnessIntervalMillis();
            }

            public Builder setFreshnessIntervalMillis(long value) {
                copyOnWrite();
                ((Tile) this.instance).setFreshnessIntervalMillis(value);
                return this;
            }

            public Builder clearFreshnessIntervalMillis() {
                copyOnWrite();
                ((Tile) this.instance).clearFreshnessIntervalMillis();
                return this;
            }

            @Override
            public boolean hasState() {
                return this.instance.hasState();
            }

            @Override
            public StateProto.State getState() {
                return this.instance.getState();
            }

            public Builder setState(StateProto.State value) {
                copyOnWrite();
                ((Tile) this.instance).setState(value);
                return this;
            }

            public Builder setState(StateProto.State.Builder builderForValue) {
                copyOnWrite();
                ((Tile) this.instance).setState(builderForValue.build());
                return this;
            }

            public Builder mergeState(StateProto.State value) {
                copyOnWrite();
                ((Tile) this.instance).mergeState(value);
                return this;
            }

            public Builder clearState() {
                copyOnWrite();
                ((Tile) this.instance).clearState();
                return this;
            }

            @Override
            public long getStateFreshnessIntervalMillis() {
                return this.instance.getStateFreshnessIntervalMillis();
            }

            public Builder setStateFreshnessIntervalMillis(long value) {
                copyOnWrite();
                ((Tile) this.instance).setStateFreshnessIntervalMillis(value);
                return this;
            }

            public Builder clearStateFreshnessIntervalMillis() {
                copyOnWrite();
                ((Tile) this.instance).clearStateFreshnessIntervalMillis();
                return this;
            }
        }
    }

    public interface TileOrBuilder extends MessageLiteOrBuilder {
        /**
         * <code>string resources_version = 1;</code>
         * @return The resourcesVersion.
         */
        String getResourcesVersion();

        /**
         * <code>string resources_version = 1;</code>
         * @return The bytes for resourcesVersion.
         */
        ByteString getResourcesVersionBytes();

        /**
         * <pre>
         * The timeline mapping to this tile.
         * </pre>
         *
         * <code>.androidx.wear.protolayout.proto.Timeline tile_timeline = 2;</code>
         * @return Whether the tileTimeline field is set.
         */
        boolean hasTileTimeline();

        /**
         * <pre>
         * The timeline mapping to this tile.
         * </pre>
         *
         * <code>.androidx.wear.protolayout.proto.Timeline tile_timeline = 2;</code>
         * @return The tileTimeline.
         */
        TimelineProto.Timeline getTileTimeline();

        /**
         * <pre>
         * The schema version of the tile.
         * </pre>
         *
         * <code>.androidx.wear.protolayout.proto.VersionInfo schema_version = 3;</code>
         * @return Whether the schemaVersion field is set.
         */
        boolean hasSchemaVersion();

        /**
         * <pre>
         * The schema version of the tile.
         * </pre>
         *
         * <code>.androidx.wear.protolayout.proto.VersionInfo schema_version = 3;</code>
         * @return The schemaVersion.
         */
        VersionProto.VersionInfo getSchemaVersion();

        /**
         * <pre>
         * Freshness interval for the tile, in milliseconds.
         * </pre>
         *
         * <code>uint64 freshness_interval_millis = 4;</code>
         * @return The freshnessIntervalMillis.
         */
        long getFreshnessIntervalMillis();

        /**
         * <pre>
         * The initial state.
         * </pre>
         *
         * <code>.androidx.wear.protolayout.proto.State state = 5;</code>
         * @return Whether the state field is set.
         */
        boolean hasState();

        /**
         * <pre>
         * The initial state.
         * </pre>
         *
         * <code>.androidx.wear.protolayout.proto.State state = 5;</code>
         * @return The state.
         */
        StateProto.State getState();

        /**
         * <pre>
         * Freshness interval for the state, in milliseconds.
         * </pre>
         *
         * <code>uint64 state_freshness_interval_millis = 6;</code>
         * @return The stateFreshnessIntervalMillis.
         */
        long getStateFreshnessIntervalMillis();
    }
}
