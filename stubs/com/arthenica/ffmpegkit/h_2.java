/*
 * Stand-in for FFmpegKit's entry point (the library and its native FFmpeg are not served, and FFmpeg
 * is not rebuilt here). d runs the command it is given on one worker thread, as the library runs
 * commands asynchronously, and hands the finished session to the callback on that thread. The run
 * takes the command's -i input and its last argument as the output and copies the input's bytes to
 * the output unchanged: nothing is decoded, filtered or encoded. A missing input, or an output that
 * can't be written, fails the session. a cancels the sessions that have not run yet.
 */
package com.arthenica.ffmpegkit;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class h_2 {
  private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
    Thread thread = new Thread(runnable, "ffmpeg");
    thread.setDaemon(true);
    return thread;
  });
  private static final List<Future<?>> RUNS = new ArrayList<>();

  public interface Callback {
    void apply(Session session);
  }

  public static final class Session {
    private volatile a0_2 state = a0_2.CREATED;

    public a0_2 getState() {
      return state;
    }
  }

  public static synchronized void a() {
    for (Future<?> run : RUNS) {
      run.cancel(false);
    }
    RUNS.clear();
  }

  public static synchronized Session d(String command, Callback callback) {
    Session session = new Session();
    RUNS.add(EXECUTOR.submit(() -> {
      session.state = a0_2.RUNNING;
      session.state = run(arguments(command)) ? a0_2.COMPLETED : a0_2.FAILED;
      callback.apply(session);
    }));
    return session;
  }

  private static boolean run(List<String> arguments) {
    int input = arguments.indexOf("-i");
    if (input < 0 || input + 1 >= arguments.size() - 1) {
      return false;
    }
    File in = new File(arguments.get(input + 1));
    File out = new File(arguments.get(arguments.size() - 1));
    try {
      Files.copy(in.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  /** The command's arguments: split at spaces outside double quotes, the quotes removed. */
  private static List<String> arguments(String command) {
    List<String> arguments = new ArrayList<>();
    StringBuilder current = new StringBuilder();
    boolean quoted = false;
    boolean started = false;
    for (char c : command.toCharArray()) {
      if (c == '"') {
        quoted = !quoted;
        started = true;
      } else if (c == ' ' && !quoted) {
        if (started) {
          arguments.add(current.toString());
          current.setLength(0);
          started = false;
        }
      } else {
        current.append(c);
        started = true;
      }
    }
    if (started) {
      arguments.add(current.toString());
    }
    return arguments;
  }
}
