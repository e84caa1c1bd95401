package unnamed;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.ObjectStreamException;

public final class ResourceRateResponseProto {
   private static Descriptors.FileDescriptor fileDescriptor;
   private static final Descriptors.Descriptor resourceRateResponseDescriptor;
   private static GeneratedMessage.FieldAccessorTable fieldAccessorTable;

   static {
      // Serialized descriptor of ResourceRateResponse.proto
      String[] descriptorData = new String[] { "\n\u001aResourceRateResponse.proto\"?\n\u0014ResourceRateResponse\u0012\u0011\n\tmessageId\u0018\u0001 \u0002(\t\u0012\u0014\n\fresourceRate\u0018\u0002 \u0002(\tBA\n$com.example.tvmanager.netty.innermsgB\u0019ResourceRateResponseProto" };
      Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
         public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
            fileDescriptor = root;
            return null;
         }
      };
      Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
              descriptorData,
              new Descriptors.FileDescriptor[0],
              assigner
      );
      resourceRateResponseDescriptor = getDescriptor().getMessageTypes().get(0);
      fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
              resourceRateResponseDescriptor,
              new String[] { "MessageId", "ResourceRate" }
      );
   }

   public static Descriptors.FileDescriptor getDescriptor() {
      return fileDescriptor;
   }

   public interface ResourceRateResponseOrBuilder extends MessageOrBuilder {
   }

   public static final class ResourceRateResponse extends GeneratedMessage implements ResourceRateResponseOrBuilder {
      private static final long serialVersionUID = 0L;

      public static Parser<ResourceRateResponse> parser = new AbstractParser<ResourceRateResponse>() {
         public ResourceRateResponseProto.ResourceRateResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (new ResourceRateResponseProto.ResourceRateResponse(input, extensionRegistry));
         }
      };

      private final UnknownFieldSet unknownFields;
      private int bitField0;
      private Object messageId;
      private Object resourceRate;
      private ResourceRateResponse(boolean noInit) {
         this.unknownFields = UnknownFieldSet.getDefaultInstance();
      }

      private static final ResourceRateResponse defaultInstance = new ResourceRateResponse(true);
      private byte memoizedIsInitialized = -1;
      private int memoizedSerializedSize = -1;

      static {
         defaultInstance.initFields();
      }

      public static ResourceRateResponse getDefaultInstance() {
         return defaultInstance;
      }

      public ResourceRateResponse getDefaultInstanceForType() {
         return defaultInstance;
      }

      public final UnknownFieldSet getUnknownFields() {
         return unknownFields;
      }

      protected Message.Builder newBuilderForType(GeneratedMessage.BuilderParent builderParent) {
         return this.newBuilder(builderParent);
      }

      private ResourceRateResponse(GeneratedMessage.Builder<?> builder) {
         super(builder);
         this.unknownFields = builder.getUnknownFields();
      }

      private ResourceRateResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         this.initFields();
         UnknownFieldSet.Builder unknownFieldSetBuilder = UnknownFieldSet.newBuilder();

         boolean done = false;
         try {
            while (!done) {
               int tag = input.readTag();
               switch(tag) {
                  case 0:
                     done = true;
                     break;
                  case 10: {
                     ByteString bytes = input.readBytes();
                     bitField0 |= 1;
                     messageId = bytes;
                     break;
                  }
                  case 18: {
                     ByteString bytes = input.readBytes();
                     bitField0 |= 2;
                     resourceRate = bytes;
                     break;
                  }
                  default:
                     if (!this.parseUnknownField(input, unknownFieldSetBuilder, extensionRegistry, tag)) {
                        done = true;
                     }
               }
            }
         } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(this);
         } catch (IOException e) {
            throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this);
         } finally {
            this.unknownFields = unknownFieldSetBuilder.build();
            this.makeExtensionsImmutable();
         }
      }

      protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
         return fieldAccessorTable.ensureFieldAccessorsInitialized(ResourceRateResponseProto.ResourceRateResponse.class, Builder.class);
      }

      public Parser<ResourceRateResponse> getParserForType() {
         return parser;
      }

      public boolean hasMessageId() {
         return (bitField0 & 0x1) == 1;
      }

      public String getMessageId() {
         Object ref = messageId;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
               messageId = s;
            }
            return s;
         }
      }

      public ByteString getMessageIdBytes() {
         Object ref = messageId;
         ByteString b;
         if (ref instanceof String) {
            b = ByteString.copyFromUtf8((String)ref);
            messageId = b;
         } else {
            b = (ByteString)ref;
         }

         return b;
      }

      public boolean hasResourceRate() {
         return (bitField0 & 0x2) == 2;
      }

      public String getResourceRate() {
         Object ref = resourceRate;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
               resourceRate = s;
            }
            return s;
         }
      }

      public ByteString getResourceRateBytes() {
         Object ref = resourceRate;
         ByteString b;
         if (ref instanceof String) {
            b = ByteString.copyFromUtf8((String)ref);
            resourceRate = b;
         } else {
            b = (ByteString)ref;
         }

         return b;
      }

      private void initFields() {
         messageId = "";
         resourceRate = "";
      }

      public final boolean isInitialized() {
         byte isInitialized = memoizedIsInitialized;
         boolean result = false;
         switch(isInitialized) {
            case 1:
               result = true;
               break;
            case 0:
               break;
            default:
               if (!hasMessageId()) {
                  memoizedIsInitialized = 0;
               } else if (!hasResourceRate()) {
                  memoizedIsInitialized = 0;
               } else {
                  memoizedIsInitialized = 1;
                  result = true;
               }
         }
         return result;
      }

      public void writeTo(CodedOutputStream output) throws IOException {
         getSerializedSize();
         if ((bitField0 & 0x1) == 1) {
            output.writeBytes(1, getMessageIdBytes());
         }

         if ((bitField0 & 0x2) == 2) {
            output.writeBytes(2, getResourceRateBytes());
         }

         getUnknownFields().writeTo(output);
      }

      public int getSerializedSize() {
         int size = memoizedSerializedSize;
         if (size != -1) {
            return size;
         } else {
            size = 0;
            if ((bitField0 & 0x1) == 1) {
               size += CodedOutputStream.computeBytesSize(1, getMessageIdBytes());
            }

            if ((bitField0 & 0x2) == 2) {
               size += CodedOutputStream.computeBytesSize(2, getResourceRateBytes());
            }

            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
         }
      }

      protected Object writeReplace() throws ObjectStreamException {
         return super.writeReplace();
      }

      public static ResourceRateResponseProto.ResourceRateResponse.Builder newBuilder() {
         return ResourceRateResponseProto.ResourceRateResponse.Builder.create();
      }

      public ResourceRateResponseProto.ResourceRateResponse.Builder newBuilderForType() {
         return newBuilder();
      }

      public static ResourceRateResponseProto.ResourceRateResponse.Builder newBuilder(ResourceRateResponseProto.ResourceRateResponse prototype) {
         return newBuilder().mergeFromResponse(prototype);
      }

      public ResourceRateResponseProto.ResourceRateResponse.Builder toBuilder() {
         return newBuilder(this);
      }

      protected ResourceRateResponseProto.ResourceRateResponse.Builder newBuilder(GeneratedMessage.BuilderParent parent) {
         return new ResourceRateResponseProto.ResourceRateResponse.Builder(parent);
      }

      public static final class Builder extends GeneratedMessage.Builder<ResourceRateResponseProto.ResourceRateResponse.Builder> implements ResourceRateResponseOrBuilder {
         private int bitField0;
         private Object messageId;
         private Object resourceRate;

         protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return fieldAccessorTable.ensureFieldAccessorsInitialized(ResourceRateResponseProto.ResourceRateResponse.class, ResourceRateResponseProto.ResourceRateResponse.Builder.class);
         }

         private Builder() {
            this.messageId = "";
            this.resourceRate = "";
            this.maybeForceBuilderInitialization();
         }

         private Builder(GeneratedMessage.BuilderParent parent) {
            super(parent);
            this.messageId = "";
            this.resourceRate = "";
            this.maybeForceBuilderInitialization();
         }

         private void maybeForceBuilderInitialization() {
            if (ResourceRateResponse.alwaysUseFieldBuilders) {
            }

         }

         private static ResourceRateResponseProto.ResourceRateResponse.Builder create() {
            return new ResourceRateResponseProto.ResourceRateResponse.Builder();
         }

         public ResourceRateResponseProto.ResourceRateResponse.Builder clear() {
            super.clear();
            messageId = "";
            bitField0 &= -2;
            resourceRate = "";
            bitField0 &= -3;
            return this;
         }

         public ResourceRateResponseProto.ResourceRateResponse.Builder clone() {
            return create().mergeFromResponse(buildPartial());
         }

         public Descriptors.Descriptor getDescriptorForType() {
            return resourceRateResponseDescriptor;
         }

         public ResourceRateResponse getDefaultInstanceForType() {
            return ResourceRateResponse.getDefaultInstance();
         }

         public ResourceRateResponse build() {
            ResourceRateResponse result = buildPartial();
            if (!result.isInitialized()) {
               throw newUninitializedMessageException(result);
            } else {
               return result;
            }
         }

         public ResourceRateResponse buildPartial() {
            ResourceRateResponse result = new ResourceRateResponse(this);
            int from_bitField0_ = bitField0;
            int to_bitField0_ = 0;
            if ((from_bitField0_ & 0x1) == 1) {
               to_bitField0_ |= 1;
            }

            result.messageId = messageId;
            if ((from_bitField0_ & 0x2) == 2) {
               to_bitField0_ |= 2;
            }

            result.resourceRate = resourceRate;
            result.bitField0 = to_bitField0_;
            onBuilt();
            return result;
         }

         public ResourceRateResponseProto.ResourceRateResponse.Builder mergeFrom(Message other) {
            return other instanceof ResourceRateResponse ? mergeFromResponse((ResourceRateResponse)other) : super.mergeFrom(other);
         }

         public ResourceRateResponseProto.ResourceRateResponse.Builder mergeFromResponse(ResourceRateResponse other) {
            if (other == ResourceRateResponse.getDefaultInstance()) {
               return this;
            } else {
               if (other.hasMessageId()) {
                  bitField0 |= 1;
                  messageId = other.messageId;
                  onChanged();
               }

               if (other.hasResourceRate()) {
                  bitField0 |= 2;
                  resourceRate = other.resourceRate;
                  onChanged();
               }

               mergeUnknownFields(other.getUnknownFields());
               return this;
            }
         }

         public final boolean isInitialized() {
            if (!hasMessageId()) {
               return false;
            } else if (!hasResourceRate()) {
               return false;
            } else {
               return true;
            }
         }

         public ResourceRateResponseProto.ResourceRateResponse.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            ResourceRateResponse parsedMessage = null;

            try {
               parsedMessage = ResourceRateResponse.parser.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
               parsedMessage = (ResourceRateResponse)e.getUnfinishedMessage();
               throw e;
            } finally {
               if (parsedMessage != null) {
                  mergeFromResponse(parsedMessage);
               }

            }

            return this;
         }

         public boolean hasMessageId() {
            return (bitField0 & 0x1) == 1;
         }

         public String getMessageId() {
            Object ref = messageId;
            if (!(ref instanceof String)) {
               String s = ((ByteString)ref).toStringUtf8();
               messageId = s;
               return s;
            }
            return (String)ref;
         }

         public ResourceRateResponseProto.ResourceRateResponse.Builder clearMessageId() {
            bitField0 &= -2;
            messageId = ResourceRateResponse.getDefaultInstance().getMessageId();
            onChanged();
            return this;
         }

         public ByteString getMessageIdBytes() {
            Object ref = messageId;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               messageId = b;
               return b;
            }
            return (ByteString)ref;
         }

         public ResourceRateResponseProto.ResourceRateResponse.Builder setMessageIdBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               bitField0 |= 1;
               messageId = value;
               onChanged();
               return this;
            }
         }

         public ResourceRateResponseProto.ResourceRateResponse.Builder setMessageId(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               bitField0 |= 1;
               messageId = value;
               onChanged();
               return this;
            }
         }

         public boolean hasResourceRate() {
            return (bitField0 & 0x2) == 2;
         }

         public String getResourceRate() {
            Object ref = resourceRate;
            if (!(ref instanceof String)) {
               String s = ((ByteString)ref).toStringUtf8();
               resourceRate = s;
               return s;
            }
            return (String)ref;
         }

         public ResourceRateResponseProto.ResourceRateResponse.Builder clearResourceRate() {
            bitField0 &= -3;
            resourceRate = ResourceRateResponse.getDefaultInstance().getResourceRate();
            onChanged();
            return this;
         }

         public ByteString getResourceRateBytes() {
            Object ref = resourceRate;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               resourceRate = b;
               return b;
            }
            return (ByteString)ref;
         }

         public ResourceRateResponseProto.ResourceRateResponse.Builder setResourceRateBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               bitField0 |= 2;
               resourceRate = value;
               onChanged();
               return this;
            }
         }

         public ResourceRateResponseProto.ResourceRateResponse.Builder setResourceRate(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               bitField0 |= 2;
               resourceRate = value;
               onChanged();
               return this;
            }
         }
      }
   }
}
