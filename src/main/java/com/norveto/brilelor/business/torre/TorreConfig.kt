/*
 * Settings and field helpers of the Torre scale family. BorreHelper holds the one copy of the
 * shared ones (MTU, id lengths, id, weight, time, heart-rate and impedance fields); this object
 * hands them on and adds the time of the last F2 traffic.
 */
package com.norveto.brilelor.business.torre

import com.norveto.brilelor.business.borre.BorreHelper

object TorreConfig {
    val normalMtuLen: Int get() = BorreHelper.normalMtuLen
    val userIdMormalLen: Int get() = BorreHelper.userIdMormalLen
    val memberIdMormalLen: Int get() = BorreHelper.memberIdMormalLen

    /** When a frame last went to or came from the scale on F2 (ms). */
    @Volatile
    var lastSendOrReceiveDataTime: Long = 0

    fun getUseridHex(uid: String?, memberId: String?): String = BorreHelper.getUseridHex(uid, memberId)
    fun weightKgToHex(weight: Double): String = BorreHelper.weightKgToHex(weight)
    fun getTime(hex: String): String = BorreHelper.getTime(hex)
    fun getTimeL(hex: String): Long = BorreHelper.getTimeL(hex)
    fun getWeightKgInt(hex: String): Int = BorreHelper.getWeightKgInt(hex)
    fun getHeartRate(hex: String): Int = BorreHelper.getHeartRate(hex)
    fun getImpedance(hex: String): Int = BorreHelper.getImpedance(hex)
}
