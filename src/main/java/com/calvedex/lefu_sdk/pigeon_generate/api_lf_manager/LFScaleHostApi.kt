/*
 * The body-fat scale API that Dart calls (pigeon host API). setUp puts one handler on each channel
 * dev.flutter.pigeon.lefu_sdk.LFScaleHostApi.<method>: it reads the arguments from the message
 * list, calls the implementation and replies [result] or [code, message, details].
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * Methods without a callback are replied to as soon as the implementation returns. Methods with a
 * callback reply only when that callback fires, so an implementation that never calls it leaves
 * the Dart future pending.
 */
interface LFScaleHostApi {
  fun sendKeepAliveCode()
  fun syncDeviceTimeLf()
  fun writeBodyFat(bodyFat: Long)
  fun deleteWifiConfig(callback: (Result<Boolean>) -> Unit)
  fun enterBabyMode(callback: (Result<Long>) -> Unit)
  fun exitBabyMode(callback: (Result<Long>) -> Unit)
  fun changeSN(sn: String, callback: (Result<Boolean>) -> Unit)
  fun otaAction(callback: (Result<Long>) -> Unit)
  fun queryDeviceTime(callback: (Result<String?>) -> Unit)
  fun searchSurroundDevice()
  fun discoverFFF0Service()
  fun stopSearch()
  fun configWifi(wifiInfo: LFWifiInfoModel, callback: (Result<LFNetworkConfigResult>) -> Unit)
  fun queryWifiConfig(callback: (Result<LFWifiInfoModel?>) -> Unit)
  fun findSurroundWifi(callback: (Result<List<LFWifiInfoModel?>?>) -> Unit)
  fun exitWifiQuery()
  fun loadDevice(alfKey: String, alfSecret: String, filePath: String)
  fun setLogEnable(flag: Boolean)
  fun syncTime(callback: (Result<Long>) -> Unit)
  fun changeUnit(unit: LFDeviceUnit, callback: (Result<Long>) -> Unit)
  fun changeDNS(dns: String, callback: (Result<Boolean>) -> Unit)
  fun exitWifiConfig()
  fun deleteDeviceHistoryData()
  fun discoverDeviceInfoService(callback: (Result<LFBluetooth180ADeviceModel?>) -> Unit)
  fun fetchHistoryData(callback: (Result<List<LFBluetoothScaleBaseModel?>?>) -> Unit)
  fun closeHeartRateSwitch(callback: (Result<Long>) -> Unit)
  fun closeImpedanceSwitch(callback: (Result<Long>) -> Unit)
  fun openHeartRateSwitch(callback: (Result<Long>) -> Unit)
  fun openImpedanceSwitch(callback: (Result<Long>) -> Unit)
  fun fetchSwitchStates(callback: (Result<LFSwitchStateResult>) -> Unit)
  fun disconnectDevice(device: LFBluetoothAdvDeviceModel)
  fun connectDevice(device: LFBluetoothAdvDeviceModel)
  fun restoreFactory(callback: (Result<Unit>) -> Unit)
  fun fetchDeviceBatteryInfo(callback: (Result<LFBatteryInfoModel?>) -> Unit)
  fun syncDeviceSetting(settingModel: LFBluetoothDeviceSettingModel)
  fun startLogSync()

  companion object {
    /** The codec used by LFScaleHostApi. */
    val codec: MessageCodec<Any?> by lazy {
      // The handlers cast decoded arguments straight to LFWifiInfoModel, LFBluetoothAdvDeviceModel
      // and LFBluetoothDeviceSettingModel. This codec must therefore decode those values into
      // these classes.
      LFScaleHostApiCodec
    }

    /** Sets up an instance of `LFScaleHostApi` to handle messages through the `binaryMessenger`; null removes the handlers. */
    fun setUp(binaryMessenger: BinaryMessenger, api: LFScaleHostApi?) {
      // For methods without a result: runs the call on the handler's thread and replies [null] on
      // success. If the call or one of its argument casts throws, it replies with wrapError's list
      // instead.
      fun plain(name: String, call: LFScaleHostApi.(List<Any?>) -> Unit) = handle(binaryMessenger, name, api) { args, reply ->
        reply.reply(try { call(args); listOf<Any?>(null) } catch (ex: Throwable) { wrapError(ex) })
      }
      // For methods with a result: hands the implementation a callback. A failed Result is replied
      // as wrapError's list and a success as a wrapped value.
      fun <T> answered(name: String, call: LFScaleHostApi.(List<Any?>, (Result<T>) -> Unit) -> Unit) =
        handle(binaryMessenger, name, api) { args, reply ->
          try {
            call(args) { result ->
              val error = result.exceptionOrNull()
              // A Unit value is turned into null, so restoreFactory's Result<Unit> replies [null],
              // the same as a no-result method. A null value, such as queryDeviceTime finding no
              // time, also replies [null].
              reply.reply(if (error != null) wrapError(error) else wrapResult(result.getOrNull().takeUnless { it == Unit }))
            }
          } catch (ex: Throwable) {
            // Catches throws that happen before the callback is used, including ClassCastException
            // from argument casts such as args[0] as String.
            reply.reply(wrapError(ex))
          }
        }
      plain("sendKeepAliveCode") { sendKeepAliveCode() }
      plain("syncDeviceTimeLf") { syncDeviceTimeLf() }
      // The number may arrive as Int or Long, and toLong widens it (Int 25 becomes 25L). A null
      // argument makes the !! throw, which plain turns into an error reply.
      plain("writeBodyFat") { writeBodyFat(toLong(it[0])!!) }
      answered<Boolean>("deleteWifiConfig") { _, cb -> deleteWifiConfig(cb) }
      answered<Long>("enterBabyMode") { _, cb -> enterBabyMode(cb) }
      answered<Long>("exitBabyMode") { _, cb -> exitBabyMode(cb) }
      answered<Boolean>("changeSN") { args, cb -> changeSN(args[0] as String, cb) }
      answered<Long>("otaAction") { _, cb -> otaAction(cb) }
      answered<String?>("queryDeviceTime") { _, cb -> queryDeviceTime(cb) }
      plain("searchSurroundDevice") { searchSurroundDevice() }
      plain("discoverFFF0Service") { discoverFFF0Service() }
      plain("stopSearch") { stopSearch() }
      answered<LFNetworkConfigResult>("configWifi") { args, cb -> configWifi(args[0] as LFWifiInfoModel, cb) }
      answered<LFWifiInfoModel?>("queryWifiConfig") { _, cb -> queryWifiConfig(cb) }
      answered<List<LFWifiInfoModel?>?>("findSurroundWifi") { _, cb -> findSurroundWifi(cb) }
      plain("exitWifiQuery") { exitWifiQuery() }
      plain("loadDevice") { loadDevice(it[0] as String, it[1] as String, it[2] as String) }
      plain("setLogEnable") { setLogEnable(it[0] as Boolean) }
      answered<Long>("syncTime") { _, cb -> syncTime(cb) }
      // The unit travels as its raw Int code. If ofRaw finds no matching unit, the !! throws,
      // changeUnit is never called, and answered replies with the error.
      answered<Long>("changeUnit") { args, cb -> changeUnit(LFDeviceUnit.ofRaw(args[0] as Int)!!, cb) }
      answered<Boolean>("changeDNS") { args, cb -> changeDNS(args[0] as String, cb) }
      plain("exitWifiConfig") { exitWifiConfig() }
      plain("deleteDeviceHistoryData") { deleteDeviceHistoryData() }
      answered<LFBluetooth180ADeviceModel?>("discoverDeviceInfoService") { _, cb -> discoverDeviceInfoService(cb) }
      answered<List<LFBluetoothScaleBaseModel?>?>("fetchHistoryData") { _, cb -> fetchHistoryData(cb) }
      answered<Long>("closeHeartRateSwitch") { _, cb -> closeHeartRateSwitch(cb) }
      answered<Long>("closeImpedanceSwitch") { _, cb -> closeImpedanceSwitch(cb) }
      answered<Long>("openHeartRateSwitch") { _, cb -> openHeartRateSwitch(cb) }
      answered<Long>("openImpedanceSwitch") { _, cb -> openImpedanceSwitch(cb) }
      answered<LFSwitchStateResult>("fetchSwitchStates") { _, cb -> fetchSwitchStates(cb) }
      plain("disconnectDevice") { disconnectDevice(it[0] as LFBluetoothAdvDeviceModel) }
      plain("connectDevice") { connectDevice(it[0] as LFBluetoothAdvDeviceModel) }
      // A successful Unit result is sent back as [null] by the takeUnless in answered.
      answered<Unit>("restoreFactory") { _, cb -> restoreFactory(cb) }
      answered<LFBatteryInfoModel?>("fetchDeviceBatteryInfo") { _, cb -> fetchDeviceBatteryInfo(cb) }
      plain("syncDeviceSetting") { syncDeviceSetting(it[0] as LFBluetoothDeviceSettingModel) }
      plain("startLogSync") { startLogSync() }
    }

    @Suppress("UNCHECKED_CAST")
    private fun handle(
      binaryMessenger: BinaryMessenger,
      name: String,
      api: LFScaleHostApi?,
      handler: LFScaleHostApi.(List<Any?>, BasicMessageChannel.Reply<Any?>) -> Unit
    ) {
      // Each method gets its own channel, named by the fixed prefix plus the method name. The Dart
      // side must send on exactly these names.
      val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.lefu_sdk.LFScaleHostApi.$name", codec)
      if (api != null) {
        // A null message becomes an empty list. A handler that reads it[0] then throws
        // IndexOutOfBoundsException, which the wrappers report as an error reply.
        channel.setMessageHandler { message, reply -> api.handler(message as List<Any?>? ?: emptyList(), reply) }
      } else {
        // With a null api, plain and answered still run for every method name, but only this
        // branch takes effect and clears each channel's handler.
        channel.setMessageHandler(null)
      }
    }
  }
}
