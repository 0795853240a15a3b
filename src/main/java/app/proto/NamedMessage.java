package app.proto;

import java.util.List;

public final class NamedMessage extends GeneratedMessageLite<NamedMessage, NamedMessage.NamedBuilder> implements MessageLiteOrBuilder {
  private static volatile Parser<NamedMessage> parser;
  private static final NamedMessage DEFAULT_INSTANCE = new NamedMessage();
  private int bitField0;
  private int status;
  private boolean hasFlag;
  private Settings settings;
  private boolean enabled;
  private boolean flagged;
  private boolean locked;
  private String name = "";
  private ProtobufList<Item> items = GeneratedMessageLite.emptyProtobufList();

  static {
    GeneratedMessageLite.registerDefaultInstance(NamedMessage.class, DEFAULT_INSTANCE);
  }

  private NamedMessage() {
  }

  private void setName(String name) {
    if (name == null)
      throw new NullPointerException();
    this.bitField0 |= 2;
    this.name = name;
  }

  private void setItem(int index, Item item) {
    if (item == null)
      throw new NullPointerException();
    if (!this.items.isModifiable())
      this.items = GeneratedMessageLite.mutableCopy(this.items);
    this.items.set(index, item);
  }

  public final Item getItem(int index) {
    return this.items.get(index);
  }

  public final int getItemCount() {
    return this.items.size();
  }

  public final List<Item> getItemList() {
    return this.items;
  }

  public final boolean hasStatus() {
    return (this.bitField0 & 1) != 0;
  }

  public final int getStatus() {
    return this.status;
  }

  public final String getName() {
    return this.name;
  }

  public final boolean hasSettings() {
    return (this.bitField0 & 8) != 0;
  }

  public final Settings getSettings() {
    Settings localSettings = this.settings;
    return localSettings == null ? Settings.getDefaultInstance() : localSettings;
  }

  public final boolean isEnabled() {
    return this.enabled;
  }

  public final boolean isFlagged() {
    return this.flagged;
  }

  public final boolean hasExtra() {
    return (this.bitField0 & 0x40) != 0;
  }

  public final boolean isLocked() {
    return this.locked;
  }

  public static NamedBuilder newBuilder() {
    return (NamedBuilder)DEFAULT_INSTANCE.createBuilder();
  }

  // Dispatches on the index of the requested generated-message operation.
  @Override
  protected final Object dynamicMethod(int method, Object arg0, Object arg1) {
    switch (MethodSwitchMap.INDEX[method - 1]){
      case 1:
        return new NamedMessage();
      case 2:
        return new NamedBuilder();
      case 3:
        Object[] arrayOfObject = new Object[10];
        arrayOfObject[0] = "";
        arrayOfObject[1] = "";
        arrayOfObject[2] = "";
        arrayOfObject[3] = "";
        arrayOfObject[4] = Item.class;
        arrayOfObject[5] = "";
        arrayOfObject[6] = "";
        arrayOfObject[7] = "";
        arrayOfObject[8] = "";
        arrayOfObject[9] = "";
        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", arrayOfObject);
      case 4:
        return DEFAULT_INSTANCE;
      case 5:
        Parser tmp = parser;
        if (tmp == null)
          synchronized (NamedMessage.class){
            tmp = parser;
            if (tmp == null) {
              tmp = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              parser = tmp;
            }
          }
        return tmp;
      case 6:
        return (byte) 1;
      case 7:
        return null;
      default:
        throw new UnsupportedOperationException();
    }
  }

  public static final class NamedBuilder extends GeneratedMessageLite.ExtendableBuilder<NamedMessage, NamedBuilder> implements MessageLiteOrBuilder {
    private NamedBuilder() {
      super(NamedMessage.DEFAULT_INSTANCE);
    }

    public final NamedBuilder setName(String name) {
      ensureMutable();
      ((NamedMessage)this.message).setName(name);
      return this;
    }

    public final String getName() {
      return ((NamedMessage)this.message).getName();
    }

    public final int getItemCount() {
      return ((NamedMessage)this.message).getItemCount();
    }

    public final Item getItemAt(int index) {
      return ((NamedMessage)this.message).getItem(index);
    }

    public final NamedBuilder setItemAt(int index, Item item) {
      ensureMutable();
      ((NamedMessage)this.message).setItem(index, item);
      return this;
    }
  }
}
