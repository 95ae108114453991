/*
 * Message with type code 33 that carries a single string; readFrom and writeTo handle the
 * superclass fields first and then the string, so the two methods must keep the same order.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class ChangeMsisdnMessage extends Message {

   private String msisdn;

   public ChangeMsisdnMessage() {
      super((short) 33);
   }

   public final void readFrom(DataInput in) throws IOException {
      super.readFrom(in);
      this.msisdn = in.readUTF();
   }

   public final void writeTo(DataOutput out) throws IOException {
      super.writeTo(out);
      out.writeUTF(this.msisdn);
   }

   public final short size() {
      // Two bytes for the writeUTF length prefix plus the char count; for example "0712" adds 6 to
      // super.size().
      return (short)(super.size() + 2 + this.msisdn.length());
   }

   public final String toString() {
      return new StringBuffer(256).append("CHANGE_MSISDN [").append(this.msisdn).append(']').toString();
   }

   public final int hashCode() {
      byte seed = 1;
      // Only msisdn feeds the hash, which matches equals, since equals also ignores superclass
      // state.
      int result = 31 * seed + (this.msisdn == null?0:this.msisdn.hashCode());
      return result;
   }

   public final boolean equals(Object obj) {
      if(this == obj) {
         return true;
      } else if(obj == null) {
         return false;
      } else if(this.getClass() != obj.getClass()) {
         return false;
      } else {
         ChangeMsisdnMessage other = (ChangeMsisdnMessage)obj;
         if(this.msisdn == null) {
            if(other.msisdn != null) {
               return false;
            }
         } else if(!this.msisdn.equals(other.msisdn)) {
            return false;
         }

         return true;
      }
   }
}
