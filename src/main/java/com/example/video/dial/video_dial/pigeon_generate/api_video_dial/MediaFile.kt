/*
 * The picked or recorded file handed back to Dart: its path, a thumbnail path, its kind and the
 * path of a GIF preview, if one was made. It crosses the channel as a positional list.
 */
package com.example.video.dial.video_dial.pigeon_generate.api_video_dial

data class MediaFile(
  val path: String,
  val thumbnailPath: String,
  val type: MediumType,
  val gifPath: String? = null
) {
  companion object {
    @Suppress("LocalVariableName")
    fun fromList(list: List<Any?>): MediaFile {
      val path = list[0] as String
      val thumbnailPath = list[1] as String
      val type = MediumType.ofRaw(list[2] as Int)!!
      val gifPath = list[3] as String?
      return MediaFile(path, thumbnailPath, type, gifPath)
    }
  }

  fun toList(): List<Any?> {
    return listOf(path, thumbnailPath, type.raw, gifPath)
  }
}
