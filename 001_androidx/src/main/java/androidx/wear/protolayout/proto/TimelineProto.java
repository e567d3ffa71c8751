package androidx.wear.protolayout.proto;

import androidx.wear.protolayout.protobuf.AbstractMessageLite;
import androidx.wear.protolayout.protobuf.ByteString;
import androidx.wear.protolayout.protobuf.CodedInputStream;
import androidx.wear.protolayout.protobuf.ExtensionRegistryLite;
import androidx.wear.protolayout.protobuf.GeneratedMessageLite;
import androidx.wear.protolayout.protobuf.Internal;
import androidx.wear.protolayout.protobuf.InvalidProtocolBufferException;
import androidx.wear.protolayout.protobuf.MessageLiteOrBuilder;
import androidx.wear.protolayout.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class TimelineProto {

  private TimelineProto() {}

  public static void registerAllExtensions(ExtensionRegistryLite registry) {}

  public interface TimeIntervalOrBuilder extends MessageLiteOrBuilder {

    long getStartMillis();

    long getEndMillis();
  }

  public static final class TimeInterval
      extends GeneratedMessageLite<TimeInterval, TimeInterval.Builder>
      implements TimeIntervalOrBuilder {

    private TimeInterval() {}

    public static final int START_MILLIS_FIELD_NUMBER = 1;

    private long startMillis_;

    @Override
    public long getStartMillis() {
      return startMillis_;
    }

    private void setStartMillis(long value) {

      startMillis_ = value;
    }

    private void clearStartMillis() {

      startMillis_ = 0L;
    }

    public static final int END_MILLIS_FIELD_NUMBER = 2;

    private long endMillis_;

    @Override
    public long getEndMillis() {
      return endMillis_;
    }

    private void setEndMillis(long value) {

      endMillis_ = value;
    }

    private void clearEndMillis() {

      endMillis_ = 0L;
    }

    public static TimeInterval parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static TimeInterval parseFrom(
        ByteBuffer data, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static TimeInterval parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static TimeInterval parseFrom(
        ByteString data, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static TimeInterval parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static TimeInterval parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static TimeInterval parseFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static TimeInterval parseFrom(
        InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static TimeInterval parseDelimitedFrom(InputStream input) throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static TimeInterval parseDelimitedFrom(
        InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static TimeInterval parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static TimeInterval parseFrom(
        CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(TimeInterval prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder
        extends GeneratedMessageLite.Builder<TimeInterval, Builder>
        implements TimeIntervalOrBuilder {

      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      @Override
      public long getStartMillis() {
        return instance.getStartMillis();
      }

      public Builder setStartMillis(long value) {
        copyOnWrite();
        instance.setStartMillis(value);
        return this;
      }

      public Builder clearStartMillis() {
        copyOnWrite();
        instance.clearStartMillis();
        return this;
      }

      @Override
      public long getEndMillis() {
        return instance.getEndMillis();
      }

      public Builder setEndMillis(long value) {
        copyOnWrite();
        instance.setEndMillis(value);
        return this;
      }

      public Builder clearEndMillis() {
        copyOnWrite();
        instance.clearEndMillis();
        return this;
      }
    }

    @Override
    protected final Object dynamicMethod(
        MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE:
          {
            return new TimeInterval();
          }
        case NEW_BUILDER:
          {
            return new Builder();
          }
        case BUILD_MESSAGE_INFO:
          {
            Object[] objects = new Object[] {
              "startMillis_",
              "endMillis_",
            };
            String info =
                "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0002\u0002"
                    + "\u0002";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
          }

        case GET_DEFAULT_INSTANCE:
          {
            return DEFAULT_INSTANCE;
          }

        case GET_PARSER:
          {
            Parser<TimeInterval> parser = PARSER;
            if (parser == null) {
                synchronized (TimeInterval.class) {
                parser = PARSER;
                if (parser == null) {
                    PARSER =
                        parser =
                        new GeneratedMessageLite.DefaultInstanceBasedParser(
                            DEFAULT_INSTANCE);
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

    private static final TimeInterval DEFAULT_INSTANCE;

    static {
      TimeInterval defaultInstance = new TimeInterval();

      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        TimeInterval.class, defaultInstance);
    }

    public static TimeInterval getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<TimeInterval> PARSER;

    public static Parser<TimeInterval> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface TimelineEntryOrBuilder extends MessageLiteOrBuilder {

    boolean hasValidity();

    TimeInterval getValidity();

    boolean hasLayout();

    LayoutElementProto.Layout getLayout();
  }

  public static final class TimelineEntry
      extends GeneratedMessageLite<TimelineEntry, TimelineEntry.Builder>
      implements TimelineEntryOrBuilder {

    private TimelineEntry() {}

    private int bitField0_;
    public static final int VALIDITY_FIELD_NUMBER = 1;

    private TimeInterval validity_;

    @Override
    public boolean hasValidity() {
      return ((bitField0_ & 1) != 0);
    }

    @Override
    public TimeInterval getValidity() {
      return validity_ == null ? TimeInterval.getDefaultInstance() : validity_;
    }

    private void setValidity(TimeInterval value) {
      value.getClass();
      validity_ = value;
            bitField0_ |= 0x00000001;
    }

    private void mergeValidity(TimeInterval value) {
      value.getClass();
      if (validity_ != null &&
          validity_ != TimeInterval.getDefaultInstance()) {
        validity_ =
          TimeInterval.newBuilder(validity_).mergeFrom(value).buildPartial();
      } else {
        validity_ = value;
      }
            bitField0_ |= 0x00000001;
    }

    private void clearValidity() {  validity_ = null;
            bitField0_ = (bitField0_ & ~0x00000001);
    }

    public static final int LAYOUT_FIELD_NUMBER = 2;

    private LayoutElementProto.Layout layout_;

    @Override
    public boolean hasLayout() {
      return ((bitField0_ & 2) != 0);
    }

    @Override
    public LayoutElementProto.Layout getLayout() {
      return layout_ == null ? LayoutElementProto.Layout.getDefaultInstance() : layout_;
    }

    private void setLayout(LayoutElementProto.Layout value) {
      value.getClass();
      layout_ = value;
            bitField0_ |= 0x00000002;
    }

    private void mergeLayout(LayoutElementProto.Layout value) {
      value.getClass();
      if (layout_ != null &&
          layout_ != LayoutElementProto.Layout.getDefaultInstance()) {
        layout_ =
          LayoutElementProto.Layout.newBuilder(layout_).mergeFrom(value).buildPartial();
      } else {
        layout_ = value;
      }
            bitField0_ |= 0x00000002;
    }

    private void clearLayout() {  layout_ = null;
            bitField0_ = (bitField0_ & ~0x00000002);
    }

    public static TimelineEntry parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static TimelineEntry parseFrom(
        ByteBuffer data, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static TimelineEntry parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static TimelineEntry parseFrom(
        ByteString data, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static TimelineEntry parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static TimelineEntry parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static TimelineEntry parseFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static TimelineEntry parseFrom(
        InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static TimelineEntry parseDelimitedFrom(InputStream input) throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static TimelineEntry parseDelimitedFrom(
        InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static TimelineEntry parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static TimelineEntry parseFrom(
        CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(TimelineEntry prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder
        extends GeneratedMessageLite.Builder<TimelineEntry, Builder>
        implements TimelineEntryOrBuilder {

      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      @Override
      public boolean hasValidity() {
        return instance.hasValidity();
      }

      @Override
      public TimeInterval getValidity() {
        return instance.getValidity();
      }

      public Builder setValidity(TimeInterval value) {
        copyOnWrite();
        instance.setValidity(value);
        return this;
      }

      public Builder setValidity(
        TimeInterval.Builder builderForValue) {
        copyOnWrite();
        instance.setValidity(builderForValue.build());
        return this;
      }

      public Builder mergeValidity(TimeInterval value) {
        copyOnWrite();
        instance.mergeValidity(value);
        return this;
      }

      public Builder clearValidity() { copyOnWrite();
        instance.clearValidity();
        return this;
      }

      @Override
      public boolean hasLayout() {
        return instance.hasLayout();
      }

      @Override
      public LayoutElementProto.Layout getLayout() {
        return instance.getLayout();
      }

      public Builder setLayout(LayoutElementProto.Layout value) {
        copyOnWrite();
        instance.setLayout(value);
        return this;
      }

      public Builder setLayout(
        LayoutElementProto.Layout.Builder builderForValue) {
        copyOnWrite();
        instance.setLayout(builderForValue.build());
        return this;
      }

      public Builder mergeLayout(LayoutElementProto.Layout value) {
        copyOnWrite();
        instance.mergeLayout(value);
        return this;
      }

      public Builder clearLayout() { copyOnWrite();
        instance.clearLayout();
        return this;
      }
    }

    @Override
    protected final Object dynamicMethod(
        MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE:
          {
            return new TimelineEntry();
          }
        case NEW_BUILDER:
          {
            return new Builder();
          }
        case BUILD_MESSAGE_INFO:
          {
            Object[] objects = new Object[] {
              "bitField0_",
              "validity_",
              "layout_",
            };
            String info =
                "\u0000\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u1009\u0000"
                    + "\u0002\u1009\u0001";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
          }

        case GET_DEFAULT_INSTANCE:
          {
            return DEFAULT_INSTANCE;
          }

        case GET_PARSER:
          {
            Parser<TimelineEntry> parser = PARSER;
            if (parser == null) {
                synchronized (TimelineEntry.class) {
                parser = PARSER;
                if (parser == null) {
                    PARSER =
                        parser =
                        new GeneratedMessageLite.DefaultInstanceBasedParser(
                            DEFAULT_INSTANCE);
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

    private static final TimelineEntry DEFAULT_INSTANCE;

    static {
      TimelineEntry defaultInstance = new TimelineEntry();

      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        TimelineEntry.class, defaultInstance);
    }

    public static TimelineEntry getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<TimelineEntry> PARSER;

    public static Parser<TimelineEntry> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface TimelineOrBuilder extends MessageLiteOrBuilder {

    List<TimelineEntry> getTimelineEntriesList();

    TimelineEntry getTimelineEntries(int index);

    int getTimelineEntriesCount();
  }

  public static final class Timeline
      extends GeneratedMessageLite<Timeline, Timeline.Builder>
      implements TimelineOrBuilder {

    private Timeline() {}

    public static final int TIMELINE_ENTRIES_FIELD_NUMBER = 1;

    private Internal.ProtobufList<TimelineEntry> timelineEntries_ =
        emptyProtobufList();

    @Override
    public List<TimelineEntry> getTimelineEntriesList() {
      return timelineEntries_;
    }

    public List<? extends TimelineEntryOrBuilder> getTimelineEntriesOrBuilderList() {
      return timelineEntries_;
    }

    @Override
    public int getTimelineEntriesCount() {
      return timelineEntries_.size();
    }

    @Override
    public TimelineEntry getTimelineEntries(int index) {
      return timelineEntries_.get(index);
    }

    public TimelineEntryOrBuilder getTimelineEntriesOrBuilder(
        int index) {
      return timelineEntries_.get(index);
    }

    private void ensureTimelineEntriesIsMutable() {
      Internal.ProtobufList<TimelineEntry> tmp = timelineEntries_;
      if (!tmp.isModifiable()) {
        timelineEntries_ = mutableCopy(tmp);
       }
    }

    private void setTimelineEntries(
        int index, TimelineEntry value) {
      value.getClass();
  ensureTimelineEntriesIsMutable();
      timelineEntries_.set(index, value);
    }

    private void addTimelineEntries(TimelineEntry value) {
      value.getClass();
  ensureTimelineEntriesIsMutable();
      timelineEntries_.add(value);
    }

    private void addTimelineEntries(
        int index, TimelineEntry value) {
      value.getClass();
  ensureTimelineEntriesIsMutable();
      timelineEntries_.add(index, value);
    }

    private void addAllTimelineEntries(
        Iterable<? extends TimelineEntry> values) {
      ensureTimelineEntriesIsMutable();
      AbstractMessageLite.addAll(
          values, timelineEntries_);
    }

    private void clearTimelineEntries() {
      timelineEntries_ = emptyProtobufList();
    }

    private void removeTimelineEntries(int index) {
      ensureTimelineEntriesIsMutable();
          timelineEntries_.remove(index);
    }

    public static Timeline parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Timeline parseFrom(
        ByteBuffer data, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Timeline parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Timeline parseFrom(
        ByteString data, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Timeline parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Timeline parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Timeline parseFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Timeline parseFrom(
        InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Timeline parseDelimitedFrom(InputStream input) throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Timeline parseDelimitedFrom(
        InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Timeline parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Timeline parseFrom(
        CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Timeline prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder
        extends GeneratedMessageLite.Builder<Timeline, Builder>
        implements TimelineOrBuilder {

      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      @Override
      public List<TimelineEntry> getTimelineEntriesList() {
        return Collections.unmodifiableList(
            instance.getTimelineEntriesList());
      }

      @Override
      public int getTimelineEntriesCount() {
        return instance.getTimelineEntriesCount();
      }

      @Override
      public TimelineEntry getTimelineEntries(int index) {
        return instance.getTimelineEntries(index);
      }

      public Builder setTimelineEntries(
          int index, TimelineEntry value) {
        copyOnWrite();
        instance.setTimelineEntries(index, value);
        return this;
      }

      public Builder setTimelineEntries(
          int index, TimelineEntry.Builder builderForValue) {
        copyOnWrite();
        instance.setTimelineEntries(index,
            builderForValue.build());
        return this;
      }

      public Builder addTimelineEntries(TimelineEntry value) {
        copyOnWrite();
        instance.addTimelineEntries(value);
        return this;
      }

      public Builder addTimelineEntries(
          int index, TimelineEntry value) {
        copyOnWrite();
        instance.addTimelineEntries(index, value);
        return this;
      }

      public Builder addTimelineEntries(
          TimelineEntry.Builder builderForValue) {
        copyOnWrite();
        instance.addTimelineEntries(
            builderForValue.build());
        return this;
      }

      public Builder addTimelineEntries(
          int index, TimelineEntry.Builder builderForValue) {
        copyOnWrite();
        instance.addTimelineEntries(index,
            builderForValue.build());
        return this;
      }

      public Builder addAllTimelineEntries(
          Iterable<? extends TimelineEntry> values) {
        copyOnWrite();
        instance.addAllTimelineEntries(values);
        return this;
      }

      public Builder clearTimelineEntries() {
        copyOnWrite();
        instance.clearTimelineEntries();
        return this;
      }

      public Builder removeTimelineEntries(int index) {
        copyOnWrite();
        instance.removeTimelineEntries(index);
        return this;
      }
    }

    @Override
    protected final Object dynamicMethod(
        MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE:
          {
            return new Timeline();
          }
        case NEW_BUILDER:
          {
            return new Builder();
          }
        case BUILD_MESSAGE_INFO:
          {
            Object[] objects = new Object[] {
              "timelineEntries_",
              TimelineEntry.class,
            };
            String info =
                "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
          }

        case GET_DEFAULT_INSTANCE:
          {
            return DEFAULT_INSTANCE;
          }

        case GET_PARSER:
          {
            Parser<Timeline> parser = PARSER;
            if (parser == null) {
                synchronized (Timeline.class) {
                parser = PARSER;
                if (parser == null) {
                    PARSER =
                        parser =
                        new GeneratedMessageLite.DefaultInstanceBasedParser(
                            DEFAULT_INSTANCE);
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

    private static final Timeline DEFAULT_INSTANCE;

    static {
      Timeline defaultInstance = new Timeline();

      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        Timeline.class, defaultInstance);
    }

    public static Timeline getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Timeline> PARSER;

    public static Parser<Timeline> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
}
