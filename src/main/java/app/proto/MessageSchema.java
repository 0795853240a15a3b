package app.proto;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

final class MessageSchema<T> implements Schema<T> {
  private final boolean hasExtensions;
  private final ExtensionSchema<?> extensionSchema;
  private final UnknownFieldSchema<?, ?> unknownFields;
  private final MessageInfo messageInfo;

  private MessageSchema(UnknownFieldSchema<?, ?> unknownFields,
                        ExtensionSchema<?> extensionSchema,
                        MessageInfo messageInfo) {
    this.unknownFields = unknownFields;
    this.hasExtensions = extensionSchema.hasExtensions(messageInfo);
    this.extensionSchema = extensionSchema;
    this.messageInfo = messageInfo;
  }

  static <T> MessageSchema<T> create(UnknownFieldSchema<?, ?> unknownFields,
                                     ExtensionSchema<?> extensionSchema,
                                     MessageInfo messageInfo) {
    return new MessageSchema<T>(unknownFields, extensionSchema, messageInfo);
  }

  @Override
  public final void mergeFrom(T message, T other) {
    MergeUtil.mergeUnknownFields(unknownFields, message, other);
    if (hasExtensions) {
      MergeUtil.mergeExtensions(extensionSchema, message, other);
    }
  }

  @Override
  public final int getSerializedSize(T message) {
    int size = 0;
    UnknownFieldSchema<?, ?> unknownFieldSchema = unknownFields;
    
    size += ((UnknownFieldSchema) unknownFieldSchema).getSerializedSizeAsMessageSet(unknownFieldSchema.getFromMessage(message));
    if (hasExtensions) {
      size += extensionSchema.getExtensions(message).getMessageSetSerializedSize();
    }
    return size;
  }

  @Override
  public final boolean isInitialized(T message) {
    return extensionSchema.getExtensions(message).isInitialized();
  }

  @Override
  public final T newInstance() {
    return (T) messageInfo.newBuilderForType().buildPartial();
  }

  @Override
  public final boolean isEqual(T message, T other) {
    if (!unknownFields.getFromMessage(message).equals(unknownFields.getFromMessage(other))) {
      return false;
    }
    if (hasExtensions) {
      return extensionSchema.getExtensions(message).equals(extensionSchema.getExtensions(other));
    }
    return true;
  }

  @Override
  public final void makeImmutable(T message) {
    unknownFields.makeImmutable(message);
    extensionSchema.makeImmutable(message);
  }

  @Override
  public final int computeHashCode(T message) {
    int hashCode = unknownFields.getFromMessage(message).hashCode();
    if (hasExtensions) {
      hashCode = (hashCode * 53) + extensionSchema.getExtensions(message).hashCode();
    }
    return hashCode;
  }

  @Override
  public final void writeTo(T message, Writer writer) throws IOException {
    
    Iterator extensionLowerIt = extensionSchema.getExtensions(message).iterator();

    // Any extension present ends in a NullPointerException.
    if (extensionLowerIt.hasNext()) {
      ((FieldDescriptor) ((Map.Entry) extensionLowerIt.next()).getKey()).getLiteJavaType();
      throw null;
    }
    ((UnknownFieldSchema) unknownFields).writeAsMessageSetTo(unknownFields.getFromMessage(message), writer);
  }

  @Override
  public final void mergeFromBytes(T message, byte[] data, int position, int limit, ExtensionRegistryLite registry)
      throws IOException {
    GeneratedMessageLite generatedMessage = (GeneratedMessageLite) message;
    UnknownFieldSetLite unknownFields = generatedMessage.unknownFields;
    if (unknownFields == UnknownFieldSetLite.getDefaultInstance()) {
      unknownFields = UnknownFieldSetLite.newInstance();
      generatedMessage.unknownFields = unknownFields;
    }
    ((GeneratedMessageLite.ExtendableMessage) message).ensureExtensionsAreMutable();

    GeneratedMessageLite.GeneratedExtension extension;
    extension = null;
    while (position < limit) {
      position = ArrayDecoder.decodeVarint32(data, position, registry);
      int tag = registry.intValue;
      // tag 11 opens a message-set item group
      if (tag != 11) {
        if ((tag & 7) == 2) {
          extension = (GeneratedMessageLite.GeneratedExtension) extensionSchema.findExtensionByNumber(registry.extensionRegistry, messageInfo, tag >>> 3);
          if (extension != null) {
            ExtensionChecker.getInstance();
            throw new NoSuchMethodError();
          } else {
            position = ArrayDecoder.decodeUnknownField(tag, data, position, limit, unknownFields, registry);
          }
        } else {
          position = ArrayDecoder.skipField(tag, data, position, limit, registry);
        }
      } else {
        int fieldNumber = 0;
        ByteString rawBytes = null;
        while (position < limit) {
          position = ArrayDecoder.decodeVarint32(data, position, registry);
          int tmpTag = registry.intValue;
          int tmpFieldNumber = tmpTag >>> 3;
          int tmpWireType = tmpTag & 7;
          if (tmpFieldNumber == 2) {
            if (tmpWireType == 0) {
              position = ArrayDecoder.decodeVarint32(data, position, registry);
              fieldNumber = registry.intValue;
              extension = (GeneratedMessageLite.GeneratedExtension) extensionSchema.findExtensionByNumber(registry.extensionRegistry, messageInfo, fieldNumber);
              continue;
            }
          } else if (tmpFieldNumber == 3) {
            if (extension != null) {
              ExtensionChecker.getInstance();
              throw new NoSuchMethodError();
            } else if (tmpWireType == 2) {
              position = ArrayDecoder.decodeBytes(data, position, registry);
              rawBytes = (ByteString) registry.objectValue;
              continue;
            }
          }
          // tag 12 closes the item group
          if (tmpTag == 12) {
            break;
          }
          position = ArrayDecoder.skipField(tmpTag, data, position, limit, registry);
        }
        if (rawBytes != null) {
          unknownFields.storeField(fieldNumber << 3 | 2, rawBytes);
        }
      }
    }

    if (position != limit) {
      throw InvalidProtocolBufferException.malformed();
    }
  }
}
