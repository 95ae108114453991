/*
 * Serializes a fixed set of value types to a DataOutputStream and back. writeObject emits a header
 * byte, a null flag and a type tag, then the payload for that type, and readObject reads the same
 * layout and rebuilds the value. Arrays, hashtables and vectors recurse for each element, so
 * nested values keep their own headers. Persistable values are stored as a class name plus their
 * own writeTo data, and are rebuilt by loading that class through persistableClass, calling its
 * no-argument constructor and then readFrom. Counts pass through readLength before any array is
 * allocated.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class StringIo {

   /**
    * Only static methods; no instances are made.
    */
   private StringIo() {
   }

   public static void writeObject(final Object value,
            final DataOutputStream os) throws IOException {
      // Leading byte that readObject reads and discards without checking.
      os.writeByte(1);
      os.writeBoolean(value == null);
      // A null value is just these two bytes, with no type tag.
      if (value == null) { return; }

      if (value instanceof Persistable) {
         // Tag 0: the class name, then the object's own writeTo data; the class needs a public
         // no-argument constructor to be read back.
         os.writeByte(0);
         final Class clazz = value.getClass();
         os.writeUTF(clazz.getName());
         ((Persistable) value).writeTo(os);
      } else if (value instanceof Persistable[]) {
         os.writeByte(1);
         String arrayClassName = value.getClass().getName();
         // Strips the array prefix and the trailing semicolon from the array class name, so
         // "[Lunnamed.Foo;" becomes "unnamed.Foo"; readObject skips this name.
         os.writeUTF(arrayClassName.substring(arrayClassName.lastIndexOf('[') + 2, arrayClassName.length() - 1));
         final Persistable[] items = (Persistable[]) value;
         os.writeInt(items.length);
         // each new element class is written once by name; later elements
         // of a known class refer to it by its 1-based index
         Class prevClass = null;
         int classCounter = 0;
         int classIdx = 0;
         Hashtable classTable = new Hashtable();
         // Example: elements of classes A, A, B, A write index byte 0 plus A's name, then 1, then
         // 0 plus B's name, then 1 found in the table.
         for (int i = 0; i < items.length; i++) {
            final Persistable item = items[i];
            final Class clazz = item.getClass();
            // prevClass changes only when a class is named for the first time, so a table hit does
            // not move it.
            if (clazz == prevClass) {
               os.writeByte(classIdx);
            } else {
               Byte classByte = (Byte) classTable.get(clazz);
               if (classByte != null) {
                  os.writeByte(classByte.byteValue());
               } else {
                  os.writeByte(0);
                  ++classCounter;
                  os.writeUTF(clazz.getName());
                  prevClass = clazz;
                  classIdx = classCounter;
                  classTable.put(clazz, new Byte((byte) classIdx));
               }
            }
            item.writeTo(os);
         }
      } else if (value instanceof Object[]) {
         // Checked after Persistable[], which is also an Object[], so Persistable arrays take the
         // compact form; each element here carries its own full header.
         os.writeByte(2);
         final Object[] items = (Object[]) value;
         os.writeInt(items.length);
         for (int i = 0; i < items.length; i++) {
            writeObject(items[i], os);
         }
      } else if (value instanceof Byte) {
         os.writeByte(3);
         os.writeByte(((Byte) value).byteValue());
      } else if (value instanceof Short) {
         os.writeByte(4);
         os.writeShort(((Short) value).shortValue());
      } else if (value instanceof Integer) {
         os.writeByte(5);
         os.writeInt(((Integer) value).intValue());
      } else if (value instanceof Long) {
         os.writeByte(6);
         os.writeLong(((Long) value).longValue());
      } else if (value instanceof String) {
         os.writeByte(9);
         os.writeUTF((String) value);
      } else if (value instanceof StringBuffer) {
         os.writeByte(10);
         os.writeUTF(((StringBuffer) value).toString());
      } else if (value instanceof Character) {
         os.writeByte(11);
         os.writeChar(((Character) value).charValue());
      } else if (value instanceof Boolean) {
         os.writeByte(12);
         os.writeBoolean(((Boolean) value).booleanValue());
      } else if (value instanceof Date) {
         os.writeByte(13);
         os.writeLong(((Date) value).getTime());
      } else if (value instanceof Calendar) {
         os.writeByte(14);
         // Only the instant in milliseconds is stored; readObject rebuilds it on
         // Calendar.getInstance(), so every other setting comes from that new instance.
         long time = ((Calendar) value).getTime().getTime();
         os.writeLong(time);
      } else if (value instanceof Random) {
         // No state follows the tag; readObject returns a new Random.
         os.writeByte(15);
      } else if (value instanceof Hashtable) {
         os.writeByte(16);
         Hashtable table = (Hashtable) value;
         // Entry count, then each key followed by its value, both written through writeObject.
         os.writeInt(table.size());
         Enumeration e = table.keys();
         Object key;
         while (e.hasMoreElements()) {
            key = e.nextElement();
            writeObject(key, os);
            writeObject(table.get(key), os);
         }
      } else if (value instanceof Vector) {
         // Stack extends Vector, so one branch covers both: 17 marks a Stack and 18 a plain
         // Vector.
         os.writeByte(value instanceof Stack ? 17 : 18);
         Vector vector = (Vector) value;
         final int size = vector.size();
         os.writeInt(size);
         for (int i = 0; i < size; i++) {
            writeObject(vector.elementAt(i), os);
         }
      } else if (value instanceof Image) {
         os.writeByte(19);
         Image img = (Image) value;
         // Encoding 0 means raw pixels: width, height, then the ARGB ints from getRGB row by row;
         // a 10 by 20 image writes 200 ints, which is 800 bytes.
         os.writeByte(0);
         int width = img.getWidth();
         int height = img.getHeight();
         os.writeInt(width);
         os.writeInt(height);
         int[] rgb = new int[width * height];
         img.getRGB(rgb, 0, width, 0, 0, width, height);
         for (int i = 0; i < rgb.length; i++) {
            os.writeInt(rgb[i]);
         }
      } else if (value instanceof Font) {
         os.writeByte(20);
         Font f = (Font) value;
         // Face, style and size as ints; readObject passes them to Font.getFont.
         os.writeInt(f.getFace());
         os.writeInt(f.getStyle());
         os.writeInt(f.getSize());
      } else if (value instanceof Command) {
         os.writeByte(21);
         Command cmd = (Command) value;
         // Type, priority and label; readObject builds a new Command from them, so the result is a
         // different instance.
         os.writeInt(cmd.getCommandType());
         os.writeInt(cmd.getPriority());
         os.writeUTF(cmd.getLabel());
      } else if (value instanceof byte[]) {
         os.writeByte(22);
         byte[] arr = (byte[]) value;
         os.writeInt(arr.length);
         // The length, then the raw bytes with no header per element, as for the other primitive
         // arrays below.
         os.write(arr, 0, arr.length);
      } else if (value instanceof short[]) {
         os.writeByte(23);
         short[] arr = (short[]) value;
         os.writeInt(arr.length);
         for (int i = 0; i < arr.length; i++) {
            os.writeShort(arr[i]);
         }
      } else if (value instanceof int[]) {
         os.writeByte(24);
         int[] arr = (int[]) value;
         os.writeInt(arr.length);
         for (int i = 0; i < arr.length; i++) {
            os.writeInt(arr[i]);
         }
      } else if (value instanceof long[]) {
         os.writeByte(25);
         long[] arr = (long[]) value;
         os.writeInt(arr.length);
         for (int i = 0; i < arr.length; i++) {
            os.writeLong(arr[i]);
         }
      } else if (value instanceof char[]) {
         os.writeByte(28);
         char[] arr = (char[]) value;
         os.writeInt(arr.length);
         for (int i = 0; i < arr.length; i++) {
            os.writeChar(arr[i]);
         }
      } else if (value instanceof boolean[]) {
         os.writeByte(29);
         boolean[] arr = (boolean[]) value;
         os.writeInt(arr.length);
         for (int i = 0; i < arr.length; i++) {
            os.writeBoolean(arr[i]);
         }
      } else {
         // Any other type fails here after the header byte and the null flag have already been
         // written.
         throw new IOException("Cannot serialize " + value.getClass().getName());
      }
   }

   /**
    * Mirrors writeObject: reads the header and null flag, switches on the tag and returns wrappers
    * such as Integer or Boolean for primitive values.
    */
   public static Object readObject(final DataInputStream is)
            throws IOException {
      is.readByte();
      final boolean nil = is.readBoolean();
      if (nil) { return null; }

      final int type = is.readByte();

      switch (type) {
         case 0:
            String classname = is.readUTF();
            Persistable p = null;
            // The class is loaded and checked to be Persistable before newInstance, and any
            // failure to instantiate it is rethrown as IOException.
            Class clazz = persistableClass(classname);
            try {
               p = (Persistable) clazz.newInstance();
            } catch (final Exception e) {
               throw new IOException(e.toString());
            }
            p.readFrom(is);
            return p;
         case 1:
            // The element type name written by writeObject is skipped; the result is always a
            // Persistable[].
            is.readUTF();
            int l = readLength(is);
            Persistable[] plist = new Persistable[l];
            // Table of the classes named so far, with index k stored at slot k - 1. It starts with
            // at most 7 slots and grows by 7 when full, so 8 distinct names in a 20-element array
            // grow it from 7 to 14.
            Class[] classes = new Class[Math.min(l, 7)];
            byte classIdx = 0;

            for (int i = 0; i < plist.length; i++) {
               int itemClassIdx = is.readByte();
               Class elementClass;
               if (itemClassIdx == 0) {
                  // got a class name
                  classname = is.readUTF();
                  elementClass = persistableClass(classname);
                  if (classIdx >= classes.length) {
                     Class[] newClasses = new Class[classes.length + 7];
                     System.arraycopy(classes, 0, newClasses, 0, classes.length);
                     classes = newClasses;
                  }
                  classes[classIdx] = elementClass;
                  ++classIdx;
               } else {
                  // The index must name a class already read, from 1 to classIdx; negative bytes
                  // and forward references are rejected.
                  if (itemClassIdx < 0 || itemClassIdx > classIdx) {
                     throw new IOException("Invalid class index: " + itemClassIdx);
                  }
                  elementClass = classes[itemClassIdx - 1];
               }
               // Each element is a fresh instance filled by its own readFrom; any failure becomes
               // an IOException.
               try {
                  p = (Persistable) elementClass.newInstance();
                  p.readFrom(is);
                  plist[i] = p;
               } catch (final Exception e) {
                  throw new IOException(e.toString());
               }
            }
            return plist;
         case 2:
            // readLength rejects negative counts before allocation.
            int len = readLength(is);
            Object[] alist = new Object[len];
            for (int i = 0; i < alist.length; i++) {
               alist[i] = readObject(is);
            }
            return alist;
         case 3:
            return new Byte(is.readByte());
         case 4:
            return new Short(is.readShort());
         case 5:
            return new Integer(is.readInt());
         case 6:
            return new Long(is.readLong());
         case 9:
            return is.readUTF();
         case 10:
            return new StringBuffer(is.readUTF());
         case 11:
            return new Character(is.readChar());
         case 12:
            return new Boolean(is.readBoolean());
         case 13:
            return new Date(is.readLong());
         case 14:
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date(is.readLong()));
            return cal;
         case 15:
            return new Random();
         case 16:
            int size = readLength(is);
            Hashtable table = new Hashtable(size);
            for (int i = 0; i < size; i++) {
               // Java evaluates arguments left to right, so the key is read before its value,
               // matching the write order.
               table.put(readObject(is), readObject(is));
            }
            return table;
         case 17:
         case 18:
            size = readLength(is);
            // Tag 17 rebuilds a Stack; tag 18 rebuilds a Vector sized to the count.
            Vector vector = type == 17 ? (Vector) new Stack() : new Vector(
                     size);
            for (int i = 0; i < size; i++) {
               final Object item = readObject(is);
               vector.addElement(item);
            }
            return vector;
         case 19:
            // 0: raw ARGB pixels, otherwise an encoded image byte stream
            byte encodingType = is.readByte();
            if( encodingType == 0 ) {
               int width = readLength(is);
               int height = readLength(is);
               // Guards width * height against int overflow: width 65536 with height 65536 exceeds
               // Integer.MAX_VALUE / 65536 = 32767 and is rejected.
               if (width != 0 && height > Integer.MAX_VALUE / width) {
                  throw new IOException("Invalid image size: " + width + "x" + height);
               }
               int[] pixels = new int[width * height];
               for (int i = 0; i < pixels.length; i++) {
                  pixels[i] = is.readInt();
               }
               // With processAlpha set to true, each pixel keeps its alpha byte.
               return Image.createRGBImage(pixels, width, height, true);
            }
            else {
               // Any nonzero encoding is a length-prefixed image byte stream decoded by
               // Image.createImage; writeObject itself only produces encoding 0.
               int imgBuffLen = readLength(is);
               byte[] bArr = new byte[imgBuffLen];
               is.readFully(bArr);

               return Image.createImage(bArr, 0, imgBuffLen);
            }
         case 20:
            int face = is.readInt();
            int style = is.readInt();
            int fontSize = is.readInt();
            return Font.getFont(face, style, fontSize);
         case 21:
            int cmdType = is.readInt();
            int priority = is.readInt();
            String label = is.readUTF();
            // Command's constructor takes the label first, then type and priority, unlike the
            // order in which they were written.
            return new Command(label, cmdType, priority);
         case 22:
            len = readLength(is);
            byte[] barr = new byte[len];
            is.readFully(barr);
            return barr;
         case 23:
            len = readLength(is);
            short[] sarr = new short[len];
            for (int i = 0; i < sarr.length; i++) {
               sarr[i] = is.readShort();
            }
            return sarr;
         case 24:
            len = readLength(is);
            int[] iarr = new int[len];
            for (int i = 0; i < iarr.length; i++) {
               iarr[i] = is.readInt();
            }
            return iarr;
         case 25:
            len = readLength(is);
            long[] larr = new long[len];
            for (int i = 0; i < larr.length; i++) {
               larr[i] = is.readLong();
            }
            return larr;
         case 28:
            len = readLength(is);
            char[] carr = new char[len];
            for (int i = 0; i < carr.length; i++) {
               carr[i] = is.readChar();
            }
            return carr;
         case 29:
            len = readLength(is);
            boolean[] booarr = new boolean[len];
            for (int i = 0; i < booarr.length; i++) {
               booarr[i] = is.readBoolean();
            }
            return booarr;
         // Tags 7, 8, 26 and 27 have no case and also land here.
         default:
            throw new IOException("Unknown type: " + type);
      }
   }

   /**
    * Loads a class by name and requires it to implement Persistable; a missing class or any other
    * class becomes an IOException.
    */
   private static Class persistableClass(final String classname)
            throws IOException {
      final Class clazz;
      try {
         clazz = Class.forName(classname);
      } catch (final ClassNotFoundException e) {
         throw new IOException(e.toString());
      }
      if (!Persistable.class.isAssignableFrom(clazz)) {
         throw new IOException("Not persistable: " + classname);
      }
      return clazz;
   }

   /**
    * Reads an int count and rejects negative values, so a negative array size never reaches an
    * allocation.
    */
   private static int readLength(final DataInputStream is) throws IOException {
      final int len = is.readInt();
      if (len < 0) {
         throw new IOException("Invalid length: " + len);
      }
      return len;
   }
}
