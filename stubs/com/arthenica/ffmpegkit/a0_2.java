/* Stand-in for FFmpegKit's session state (the library is not served): where a session's run stands. */
package com.arthenica.ffmpegkit;

public enum a0_2 {
  CREATED,
  RUNNING,
  FAILED,
  COMPLETED
}
