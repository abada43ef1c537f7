/*
 * The app's entry to the sport plugin: registers the one IdoSportPlugin with the engine, passes the
 * screen-lock state to it, and asks Dart through it whether a sport is running.
 */
package com.vallelia.standrand_project

import io.flutter.embedding.engine.FlutterEngine

class SportHelper private constructor() {

    companion object {
        @JvmStatic
        val instance = SportHelper()

        @JvmStatic
        fun init(engine: FlutterEngine) {
            IdoSportPlugin.init(engine)
        }
    }

    fun setOnLockScreen(isLockScreen: Boolean) {
        IdoSportPlugin.getInstance().isLockScreen = isLockScreen
    }

    fun checkSportStatus(resultCallback: (isSport: Boolean) -> Unit) {
        IdoSportPlugin.getInstance().checkSportStatus(resultCallback)
    }
}
