/*
 * Login request with type code 39 that carries seven strings and two ints. readFrom and writeTo
 * handle the superclass fields first and then the same nine fields in the same order, and size
 * estimates the resulting encoded length.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class LoginMessage extends Message {
   private String username;
   private String password;
   private String msisdn;
   private String product;
   private String distributor;
   private String locale;
   private String platform;
   private int version;
   private int networkType;

   public LoginMessage() {
      super((short) 39);
   }

   public LoginMessage(String username, String password, String msisdn, String product, String distributor, String locale, String platform, int version, int networkType) {
      // Calls the no-argument constructor so that the type code is set before the fields are
      // assigned.
      this();
      this.username = username;
      this.password = password;
      this.msisdn = msisdn;
      this.product = product;
      this.distributor = distributor;
      this.locale = locale;
      this.platform = platform;
      this.version = version;
      this.networkType = networkType;
   }

   /**
    * The password is not included in this text.
    */
   public final String toString() {
      return new StringBuffer(256).append("LOGIN [").append(this.username).append(',').append(this.msisdn).append(',').append(this.product).append(',').append(this.distributor).append(',').append(this.locale).append(',').append(this.platform).append(',').append(this.version).append(',').append(this.networkType).append(']').toString();
   }

   /**
    * Reads exactly what writeTo writes, field for field; reordering either side breaks the other.
    */
   public final void readFrom(DataInput in) throws IOException {
      super.readFrom(in);
      this.username = in.readUTF();
      this.password = in.readUTF();
      this.msisdn = in.readUTF();
      this.product = in.readUTF();
      this.distributor = in.readUTF();
      this.locale = in.readUTF();
      this.platform = in.readUTF();
      this.version = in.readInt();
      this.networkType = in.readInt();
   }

   /**
    * writeUTF needs a non-null string, so all seven strings must be set before writing; a string
    * longer than 65535 encoded bytes raises UTFDataFormatException.
    */
   public final void writeTo(DataOutput out) throws IOException {
      super.writeTo(out);
      out.writeUTF(this.username);
      out.writeUTF(this.password);
      out.writeUTF(this.msisdn);
      out.writeUTF(this.product);
      out.writeUTF(this.distributor);
      out.writeUTF(this.locale);
      out.writeUTF(this.platform);
      out.writeInt(this.version);
      out.writeInt(this.networkType);
   }

   public final short size() {
      // 14 covers seven 2-byte writeUTF length prefixes and 8 covers the two ints. Char counts
      // equal encoded bytes only for U+0001 to U+007F. Example: username "12345", password "1234", rest
      // empty gives super.size() + 31.
      return (short)(super.size() + 14 + this.username.length() + this.password.length() + this.msisdn.length() + this.product.length() + this.distributor.length() + this.locale.length() + this.platform.length() + 8);
   }
}
