/*
 * One entry of the app list: label, saved icon file, package, last update time, kind (1 preset,
 * 2 fixed package, 3 installed), whether it can be picked, and its number for the watch.
 */
package com.calvedex.native_channel.models

class AppModel {
    var name: String? = null
    var iconPath: String? = null
    var packageName: String = ""
    var lastUpdateTime: Long = 0
    var type: Int = 0
    var selectable: Boolean = true
    var number: Int = 0
}
