/*
 * Stand-in for Flutter's StandardMethodCodec: a method call is the method name then the arguments; a
 * reply envelope is 0 then the result, or 1 then code, message and details.
 */
package io.flutter.plugin.common;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class StandardMethodCodec {
  public static final StandardMethodCodec INSTANCE = new StandardMethodCodec(StandardMessageCodec.INSTANCE);
  private final StandardMessageCodec messageCodec;

  public StandardMethodCodec(StandardMessageCodec messageCodec) {
    this.messageCodec = messageCodec;
  }

  public ByteBuffer encodeMethodCall(MethodCall call) {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    messageCodec.writeValue(stream, call.method);
    messageCodec.writeValue(stream, call.arguments);
    return ByteBuffer.wrap(stream.toByteArray());
  }

  public MethodCall decodeMethodCall(ByteBuffer message) {
    message.order(ByteOrder.LITTLE_ENDIAN);
    Object method = messageCodec.readValue(message);
    Object arguments = messageCodec.readValue(message);
    if (method instanceof String && !message.hasRemaining()) {
      return new MethodCall((String) method, arguments);
    }
    throw new IllegalArgumentException("Method call corrupted");
  }

  public ByteBuffer encodeSuccessEnvelope(Object result) {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    stream.write(0);
    messageCodec.writeValue(stream, result);
    return ByteBuffer.wrap(stream.toByteArray());
  }

  public ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage, Object errorDetails) {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    stream.write(1);
    messageCodec.writeValue(stream, errorCode);
    messageCodec.writeValue(stream, errorMessage);
    messageCodec.writeValue(stream, errorDetails);
    return ByteBuffer.wrap(stream.toByteArray());
  }

  /** The result of a success envelope; an error envelope throws a FlutterException. */
  public Object decodeEnvelope(ByteBuffer envelope) {
    envelope.order(ByteOrder.LITTLE_ENDIAN);
    byte flag = envelope.get();
    if (flag == 0) {
      Object result = messageCodec.readValue(envelope);
      if (!envelope.hasRemaining()) {
        return result;
      }
    } else if (flag == 1) {
      Object code = messageCodec.readValue(envelope);
      Object message = messageCodec.readValue(envelope);
      Object details = messageCodec.readValue(envelope);
      if (code instanceof String && (message == null || message instanceof String)
          && !envelope.hasRemaining()) {
        throw new FlutterException((String) code, (String) message, details);
      }
    }
    throw new IllegalArgumentException("Envelope corrupted");
  }

  /** An error reply decoded from an envelope. */
  public static class FlutterException extends RuntimeException {
    /**
     * Flutter declares FlutterException as a top-level class of io.flutter.plugin.common, but this
     * stub nests it in the codec, so code that catches it must name
     * StandardMethodCodec.FlutterException.
     */
    public final String code;
    public final Object details;

    FlutterException(String code, String message, Object details) {
      super(message);
      this.code = code;
      this.details = details;
    }
  }
}
