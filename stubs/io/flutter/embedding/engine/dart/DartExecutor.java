/*
 * Stand-in for Flutter's DartExecutor. No Dart VM runs here: the executor is the messenger between
 * the app's channel handlers and a Dart side that whoever drives the app (the start command, a test)
 * plays through setDartHandler and sendFromDart. A message to Dart with no Dart side gets an empty reply.
 */
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DartExecutor implements BinaryMessenger {
  private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
  private volatile DartHandler dartHandler;
  private DartEntrypoint entrypoint;

  public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
    entrypoint = dartEntrypoint;
  }

  public boolean isExecutingDart() {
    return entrypoint != null;
  }

  @Override
  public void send(String channel, ByteBuffer message) {
    send(channel, message, null);
  }

  @Override
  public void send(String channel, ByteBuffer message, BinaryReply callback) {
    DartHandler dart = dartHandler;
    BinaryReply reply = callback != null ? callback : r -> { };
    if (dart != null) {
      dart.onMessage(channel, rewound(message), reply);
    } else {
      reply.reply(null);
    }
  }

  @Override
  public void setMessageHandler(String channel, BinaryMessageHandler handler) {
    if (handler == null) {
      handlers.remove(channel);
    } else {
      handlers.put(channel, handler);
    }
  }

  /** Sets the Dart side, which sees every message the app sends to Dart. */
  public void setDartHandler(DartHandler handler) {
    dartHandler = handler;
  }

  /** Delivers a message from the Dart side to the app's handler of the channel. */
  public void sendFromDart(String channel, ByteBuffer message, BinaryReply reply) {
    BinaryMessageHandler handler = handlers.get(channel);
    if (handler == null) {
      reply.reply(null);
    } else {
      handler.onMessage(rewound(message), r -> reply.reply(rewound(r)));
    }
  }

  public boolean hasHandler(String channel) {
    return handlers.containsKey(channel);
  }

  private static ByteBuffer rewound(ByteBuffer buffer) {
    if (buffer != null) {
      buffer.rewind();
    }
    return buffer;
  }

  /** The Dart side of the messenger. */
  public interface DartHandler {
    void onMessage(String channel, ByteBuffer message, BinaryReply reply);
  }

  public static class DartEntrypoint {
    public final String pathToBundle;
    public final String dartEntrypointFunctionName;

    public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
      this.pathToBundle = pathToBundle;
      this.dartEntrypointFunctionName = dartEntrypointFunctionName;
    }

    public static DartEntrypoint createDefault() {
      return new DartEntrypoint("flutter_assets", "main");
    }
  }
}
