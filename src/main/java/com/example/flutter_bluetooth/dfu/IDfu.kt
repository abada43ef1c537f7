/*
 * Declares how a DFU session is started, checked for activity and cancelled.
 */
package com.example.flutter_bluetooth.dfu

/**
 * 标准DFU协议
 */
interface IDfu {
    fun startDFU(config: BleDFUConfig, listener: BleDFUState.IListener): Boolean
    fun isInDFU(): Boolean
    fun cancelDFU()
}
