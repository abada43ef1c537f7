/*
 * Stand-in for Flutter's StandardMessageCodec: the standard platform-channel byte format (a type byte,
 * then the value; sizes below 254 in one byte, else 254 + u16 or 255 + u32; little-endian numbers,
 * doubles and typed arrays aligned to their size). Subclasses add their own types through writeValue
 * and readValueOfType, as the pigeon codecs do.
 */
package io.flutter.plugin.common;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandardMessageCodec implements MessageCodec<Object> {
  public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();

  /**
   * Type 5 has no constant here, although Flutter's codec uses it for a BigInteger written as hex
   * digits.
   */
  private static final byte NULL = 0, TRUE = 1, FALSE = 2, INT = 3, LONG = 4, DOUBLE = 6, STRING = 7,
      BYTE_ARRAY = 8, INT_ARRAY = 9, LONG_ARRAY = 10, DOUBLE_ARRAY = 11, LIST = 12, MAP = 13,
      FLOAT_ARRAY = 14;

  @Override
  public ByteBuffer encodeMessage(Object message) {
    if (message == null) {
      return null;
    }
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    writeValue(stream, message);
    return ByteBuffer.wrap(stream.toByteArray());
  }

  @Override
  public Object decodeMessage(ByteBuffer message) {
    if (message == null) {
      return null;
    }
    message.order(ByteOrder.LITTLE_ENDIAN);
    Object value = readValue(message);
    if (message.hasRemaining()) {
      throw new IllegalArgumentException("Message corrupted");
    }
    return value;
  }

  protected static void writeSize(ByteArrayOutputStream stream, int value) {
    if (value < 254) {
      stream.write(value);
    } else if (value <= 0xffff) {
      stream.write(254);
      writeLittleEndian(stream, value, 2);
    } else {
      stream.write(255);
      writeLittleEndian(stream, value, 4);
    }
  }

  private static void writeLittleEndian(ByteArrayOutputStream stream, long value, int bytes) {
    for (int i = 0; i < bytes; i++) {
      stream.write((int) (value >>> (8 * i)) & 0xff);
    }
  }

  protected static void writeAlignment(ByteArrayOutputStream stream, int alignment) {
    int mod = stream.size() % alignment;
    for (int i = 0; mod != 0 && i < alignment - mod; i++) {
      stream.write(0);
    }
  }

  protected static void writeBytes(ByteArrayOutputStream stream, byte[] bytes) {
    writeSize(stream, bytes.length);
    stream.write(bytes, 0, bytes.length);
  }

  protected void writeValue(ByteArrayOutputStream stream, Object value) {
    if (value == null || value.equals(null)) {
      stream.write(NULL);
    } else if (value instanceof Boolean) {
      stream.write((Boolean) value ? TRUE : FALSE);
    } else if (value instanceof Double || value instanceof Float) {
      stream.write(DOUBLE);
      writeAlignment(stream, 8);
      writeLittleEndian(stream, Double.doubleToLongBits(((Number) value).doubleValue()), 8);
    } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
      stream.write(INT);
      writeLittleEndian(stream, ((Number) value).intValue(), 4);
    } else if (value instanceof Long) {
      stream.write(LONG);
      writeLittleEndian(stream, (Long) value, 8);
    } else if (value instanceof CharSequence) {
      stream.write(STRING);
      writeBytes(stream, value.toString().getBytes(StandardCharsets.UTF_8));
    } else if (value instanceof byte[]) {
      stream.write(BYTE_ARRAY);
      writeBytes(stream, (byte[]) value);
    } else if (value instanceof int[]) {
      int[] array = (int[]) value;
      stream.write(INT_ARRAY);
      writeSize(stream, array.length);
      writeAlignment(stream, 4);
      for (int n : array) {
        writeLittleEndian(stream, n, 4);
      }
    } else if (value instanceof long[]) {
      long[] array = (long[]) value;
      stream.write(LONG_ARRAY);
      writeSize(stream, array.length);
      writeAlignment(stream, 8);
      for (long n : array) {
        writeLittleEndian(stream, n, 8);
      }
    } else if (value instanceof double[]) {
      double[] array = (double[]) value;
      stream.write(DOUBLE_ARRAY);
      writeSize(stream, array.length);
      writeAlignment(stream, 8);
      for (double d : array) {
        writeLittleEndian(stream, Double.doubleToLongBits(d), 8);
      }
    } else if (value instanceof float[]) {
      float[] array = (float[]) value;
      stream.write(FLOAT_ARRAY);
      writeSize(stream, array.length);
      writeAlignment(stream, 4);
      for (float f : array) {
        writeLittleEndian(stream, Float.floatToIntBits(f), 4);
      }
    } else if (value instanceof List) {
      List<?> list = (List<?>) value;
      stream.write(LIST);
      writeSize(stream, list.size());
      for (Object o : list) {
        writeValue(stream, o);
      }
    } else if (value instanceof Object[]) {
      writeValue(stream, java.util.Arrays.asList((Object[]) value));
    } else if (value instanceof Map) {
      Map<?, ?> map = (Map<?, ?>) value;
      stream.write(MAP);
      writeSize(stream, map.size());
      for (Map.Entry<?, ?> entry : map.entrySet()) {
        writeValue(stream, entry.getKey());
        writeValue(stream, entry.getValue());
      }
    } else {
      // A BigInteger ends up here and is rejected, whereas Flutter's codec writes it as type 5.
      throw new IllegalArgumentException(
          "Unsupported value: '" + value + "' of type '" + value.getClass() + "'");
    }
  }

  protected static int readSize(ByteBuffer buffer) {
    int value = buffer.get() & 0xff;
    if (value < 254) {
      return value;
    } else if (value == 254) {
      return buffer.getChar();
    }
    return buffer.getInt();
  }

  protected static byte[] readBytes(ByteBuffer buffer) {
    byte[] bytes = new byte[readSize(buffer)];
    buffer.get(bytes);
    return bytes;
  }

  protected static void readAlignment(ByteBuffer buffer, int alignment) {
    int mod = buffer.position() % alignment;
    if (mod != 0) {
      buffer.position(buffer.position() + alignment - mod);
    }
  }

  protected Object readValue(ByteBuffer buffer) {
    if (!buffer.hasRemaining()) {
      throw new IllegalArgumentException("Message corrupted");
    }
    buffer.order(ByteOrder.LITTLE_ENDIAN);
    return readValueOfType(buffer.get(), buffer);
  }

  protected Object readValueOfType(byte type, ByteBuffer buffer) {
    switch (type) {
      case NULL:
        return null;
      case TRUE:
        return true;
      case FALSE:
        return false;
      case INT:
        return buffer.getInt();
      case LONG:
        return buffer.getLong();
      case DOUBLE:
        readAlignment(buffer, 8);
        return buffer.getDouble();
      case STRING:
        return new String(readBytes(buffer), StandardCharsets.UTF_8);
      case BYTE_ARRAY:
        return readBytes(buffer);
      case INT_ARRAY: {
        int[] array = new int[readSize(buffer)];
        readAlignment(buffer, 4);
        buffer.asIntBuffer().get(array);
        buffer.position(buffer.position() + 4 * array.length);
        return array;
      }
      case LONG_ARRAY: {
        long[] array = new long[readSize(buffer)];
        readAlignment(buffer, 8);
        buffer.asLongBuffer().get(array);
        buffer.position(buffer.position() + 8 * array.length);
        return array;
      }
      case DOUBLE_ARRAY: {
        double[] array = new double[readSize(buffer)];
        readAlignment(buffer, 8);
        buffer.asDoubleBuffer().get(array);
        buffer.position(buffer.position() + 8 * array.length);
        return array;
      }
      case FLOAT_ARRAY: {
        float[] array = new float[readSize(buffer)];
        readAlignment(buffer, 4);
        buffer.asFloatBuffer().get(array);
        buffer.position(buffer.position() + 4 * array.length);
        return array;
      }
      case LIST: {
        int size = readSize(buffer);
        List<Object> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
          list.add(readValue(buffer));
        }
        return list;
      }
      case MAP: {
        int size = readSize(buffer);
        Map<Object, Object> map = new HashMap<>();
        for (int i = 0; i < size; i++) {
          map.put(readValue(buffer), readValue(buffer));
        }
        return map;
      }
      // A type 5 value is reported as corrupted here, whereas Flutter's codec reads it back as a
      // BigInteger.
      default:
        throw new IllegalArgumentException("Message corrupted");
    }
  }
}
