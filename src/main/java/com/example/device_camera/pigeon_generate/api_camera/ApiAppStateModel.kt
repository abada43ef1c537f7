/*
 * The app's lifecycle state as Dart reports it to setAppLifecycleState. It crosses the channel as a
 * one-element list holding the state's raw code.
 */
package com.example.device_camera.pigeon_generate.api_camera

data class ApiAppStateModel(val state: ApiAppStateType) {
  companion object {
    fun fromList(list: List<Any?>): ApiAppStateModel {
      return ApiAppStateModel(ApiAppStateType.ofRaw(list[0] as Int)!!)
    }
  }
  fun toList(): List<Any?> {
    return listOf(state.raw)
  }
}
