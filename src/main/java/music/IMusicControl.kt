/*
 * A music player the notification service can ask, found through ServiceLoader: the title it played
 * last for a package, so its own now-playing notifications are not sent to the watch.
 */
package music

interface IMusicControl {
    fun getRecentPlayMusicName(pkgName: String): String
}
