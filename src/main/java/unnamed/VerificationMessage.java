/*
 * Message with type code 32 that carries one public string, code, written after the superclass
 * fields and read back in the same order.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class VerificationMessage extends Message {
   public String code;

   public VerificationMessage() {
      super((short) 32);
   }

   public final String toString() {
      return new StringBuffer(256).append("VERIFICATION [").append(code).append(']').toString();
   }

   public final void readFrom(DataInput in) throws IOException {
      super.readFrom(in);
      this.code = in.readUTF();
   }

   public final void writeTo(DataOutput out) throws IOException {
      super.writeTo(out);
      out.writeUTF(this.code);
   }

   public final short size() {
      // Two length-prefix bytes plus the char count: code "1234" adds 6.
      return (short)(super.size() + 2 + this.code.length());
   }

   public final int hashCode() {
      // Unlike ChangeMsisdnMessage, hash and equality bring in the superclass result first, so two
      // instances differ whenever their superclass state differs.
      int result = 31 * super.hashCode() + (this.code == null?0:this.code.hashCode());
      return result;
   }

   public final boolean equals(Object obj) {
      if(this == obj) {
         return true;
      } else if(!super.equals(obj)) {
         return false;
      } else if(this.getClass() != obj.getClass()) {
         return false;
      } else {
         VerificationMessage other = (VerificationMessage)obj;
         if(this.code == null) {
            if(other.code != null) {
               return false;
            }
         } else if(!this.code.equals(other.code)) {
            return false;
         }

         return true;
      }
   }
}
