package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class LoginMessage extends Message {
   private String msisdn;
   private String pin;
   private String imei;
   private String model;
   private String osVersion;
   private String language;
   private String appVersion;
   private int platformType;
   private int networkType;

   /**
    * Leaves every string null; writeTo and size need them set first.
    */
   public LoginMessage() {
      super((short) 39);
   }

   public LoginMessage(String msisdn, String pin, String imei, String model, String osVersion, String language, String appVersion, int platformType, int networkType) {
      this();
      this.msisdn = msisdn;
      this.pin = pin;
      this.imei = imei;
      this.model = model;
      this.osVersion = osVersion;
      this.language = language;
      this.appVersion = appVersion;
      this.platformType = platformType;
      this.networkType = networkType;
   }

   /**
    * The pin is not included in this text.
    */
   public final String toString() {
      return new StringBuffer(256).append("LOGIN [").append(this.msisdn).append(',').append(this.imei).append(',').append(this.model).append(',').append(this.osVersion).append(',').append(this.language).append(',').append(this.appVersion).append(',').append(this.platformType).append(',').append(this.networkType).append(']').toString();
   }

   /**
    * Field order must match writeTo exactly, since the stream carries no field tags.
    */
   public final void readFrom(DataInput in) throws IOException {
      super.readFrom(in);
      this.msisdn = in.readUTF();
      this.pin = in.readUTF();
      this.imei = in.readUTF();
      this.model = in.readUTF();
      this.osVersion = in.readUTF();
      this.language = in.readUTF();
      this.appVersion = in.readUTF();
      this.platformType = in.readInt();
      this.networkType = in.readInt();
   }

   public final void writeTo(DataOutput out) throws IOException {
      super.writeTo(out);
      out.writeUTF(this.msisdn);
      out.writeUTF(this.pin);
      out.writeUTF(this.imei);
      out.writeUTF(this.model);
      out.writeUTF(this.osVersion);
      out.writeUTF(this.language);
      out.writeUTF(this.appVersion);
      out.writeInt(this.platformType);
      out.writeInt(this.networkType);
   }

   public final short size() {
      // 14 covers seven 2-byte writeUTF length prefixes and 8 covers the two ints. Char counts
      // equal encoded bytes only for U+0001 to U+007F. Example: msisdn "12345", pin "1234", rest
      // empty gives super.size() + 31.
      return (short)(super.size() + 14 + this.msisdn.length() + this.pin.length() + this.imei.length() + this.model.length() + this.osVersion.length() + this.language.length() + this.appVersion.length() + 8);
   }
}
