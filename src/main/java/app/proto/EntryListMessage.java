package app.proto;

import java.util.List;

public final class EntryListMessage extends GeneratedMessageLite<EntryListMessage, EntryListMessage.EntryListBuilder>
    implements MessageLiteOrBuilder {
  private int bitField0;
  private int status;
  private boolean enabled;
  private boolean flagged;
  private ProtobufList<Entry> entry_;
  private ProtobufList<NamedMessage> item_;
  private static final EntryListMessage DEFAULT_INSTANCE;
  private static volatile Parser<EntryListMessage> parser;

  private EntryListMessage() {
    entry_ = emptyProtobufList();
    item_ = emptyProtobufList();
  }

  static {
    EntryListMessage local = new EntryListMessage();
    DEFAULT_INSTANCE = local;

    GeneratedMessageLite.registerDefaultInstance(EntryListMessage.class, local);
  }

  public final boolean hasStatus() {
    return (this.bitField0 & 0x1) != 0;
  }

  public final int getStatus() {
    return status;
  }

  public final List<Entry> getEntryList() {
    return this.entry_;
  }

  public final Entry getEntry(int index) {
    return this.entry_.get(index);
  }

  public final int getEntryCount() {
    return this.entry_.size();
  }

  public final List<NamedMessage> getItemList() {
    return this.item_;
  }

  public final NamedMessage getItem(int index) {
    return this.item_.get(index);
  }

  public final int getItemCount() {
    return this.item_.size();
  }

  private void setEntry(int index, Entry.EntryBuilder builder) {
    if (!this.entry_.isModifiable())
      this.entry_ = mutableCopy(this.entry_);
    this.entry_.set(index, (Entry) builder.build());
  }

  private void setItem(int index, NamedMessage.NamedBuilder builder) {
    if (!this.item_.isModifiable())
      this.item_ = mutableCopy(this.item_);
    this.item_.set(index, (NamedMessage) builder.build());
  }

  // Dispatches on the index of the requested generated-message operation.
  @Override
  protected final Object dynamicMethod(int method, Object arg1, Object arg2) {
    switch (MethodSwitchMap.INDEX[method - 1]) {
      case 1:
        return new EntryListMessage();
      case 2:
        return new EntryListBuilder();
      case 3:
        Object[] arrayOfObject = {"", "", "", Entry.class, "", NamedMessage.class, "", ""};
        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", arrayOfObject);
      case 4:
        return DEFAULT_INSTANCE;
      case 5:
        Parser localObject1 = parser;
        if (localObject1 == null)
          synchronized (EntryListMessage.class) {
            localObject1 = parser;
            if (localObject1 == null) {
              localObject1 = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              parser = localObject1;
            }
          }
        return localObject1;
      case 6:
        return (byte) 1;
      case 7:
        return null;
      default:
        throw new UnsupportedOperationException();
    }
  }

  public static final class EntryListBuilder extends GeneratedMessageLite.ExtendableBuilder<EntryListMessage, EntryListBuilder>
      implements MessageLiteOrBuilder {
    private EntryListBuilder() {
      super(EntryListMessage.DEFAULT_INSTANCE);
    }

    public final Entry getEntry(int index) {
      return ((EntryListMessage) this.message).getEntry(index);
    }

    public final NamedMessage getItem(int index) {
      return ((EntryListMessage) this.message).getItem(index);
    }

    public final int getEntryCount() {
      return ((EntryListMessage) this.message).getEntryCount();
    }

    public final int getItemCount() {
      return ((EntryListMessage) this.message).getItemCount();
    }

    public final EntryListBuilder setEntry(int index, Entry.EntryBuilder builder) {
      ensureMutable();
      ((EntryListMessage) this.message).setEntry(index, builder);
      return this;
    }

    public final EntryListBuilder setItem(int index, NamedMessage.NamedBuilder builder) {
      ensureMutable();
      ((EntryListMessage) this.message).setItem(index, builder);
      return this;
    }
  }
}
