/*
 * The kinds of media Dart asks for and gets back, sent over the channel as their raw codes.
 */
package com.example.video.dial.video_dial.pigeon_generate.api_video_dial

enum class MediumType(val raw: Int) {
  IMAGE(0),
  VIDEO(1),
  ALL(2);

  companion object {
    fun ofRaw(raw: Int): MediumType? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
