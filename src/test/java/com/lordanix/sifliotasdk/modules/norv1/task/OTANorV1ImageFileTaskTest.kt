/*
 * Feeds an image push task its device replies by hand (init, then start, then two loss checks)
 * while recording the leading 16-bit value of every packet the task hands to its callback. It
 * checks the opening send order. It then checks that a loss check with frequency 0 changes
 * nothing, and that one with a frequency makes the task resend from the slice count the device
 * reports once the write is done.
 */
package com.lordanix.sifliotasdk.modules.norv1.task

import android.os.Handler
import android.os.Looper
import com.lordanix.siflicore.task.SFTaskBase
import com.lordanix.siflicore.util.ByteUtil
import com.lordanix.sifliotasdk.model.OTAImageFile
import com.lordanix.sifliotasdk.modules.nor.IOTANorTaskCallback
import com.lordanix.sifliotasdk.modules.norv1.model.NorV1PushInfo
import com.lordanix.sifliotasdk.modules.norv1.packet.request.OTANorV1LosCheckRequest
import com.lordanix.sifliotasdk.modules.norv1.packet.response.OTANorV1ImageStartResponse
import com.lordanix.sifliotasdk.modules.norv1.packet.response.OTANorV1imageInitResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OTANorV1ImageFileTaskTest {
    @Test
    fun aLoseCheckWithoutAFrequencyIsIgnoredAndOneWithItResendsFromTheDevicesCount() {
        val dir = RuntimeEnvironment.getApplication().filesDir
        val image = File(dir, "a.img").apply { writeBytes(ByteArray(2000)) }
        val ctrl = File(dir, "ctrl.bin").apply { writeBytes(ByteArray(8)) }
        // A 2000-byte image and an 8-byte control file; the trailing 4 is the frequency that the
        // zero-frequency check below must leave in place.
        val pushInfo = NorV1PushInfo(ctrl.path, listOf(OTAImageFile(1, image.path, 548)), 0, 4)
        val sent = mutableListOf<Int>()
        var last = ByteArray(0)
        val task = OTANorV1ImageFileTask(pushInfo, object : IOTANorTaskCallback {
            override fun sendFileTask(task: SFTaskBase, data: ByteArray) {
                sent += ByteUtil.parseBytesToInt16(data)
                last = data
            }

            override fun waitingDeviceReboot() = Unit
        }, Handler(Looper.getMainLooper()))
        task.stepImageInitRequest()
        task.handleRspPacket(OTANorV1imageInitResponse(0, false))
        // Runs what the init reply posted to the main looper before the start reply is fed in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        task.handleRspPacket(OTANorV1ImageStartResponse(0, 1))
        assertEquals(listOf(0, 2, 6, 10), sent)

        // With frequency 0, neither the stored frequency nor the list of sent packets may change.
        task.handleRspPacket(OTANorV1LosCheckRequest(0, 0, 0))
        assertEquals(4, pushInfo.rspImageFrequency)
        assertEquals(listOf(0, 2, 6, 10), sent)

        // with a frequency, the device back at 0 slices gets slice 1 again once its reply is written
        task.handleRspPacket(OTANorV1LosCheckRequest(0, 4, 0))
        task.onBleWriteDone()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertEquals(10, ByteUtil.parseBytesToInt16(last))
        // The resent packet's slice number is read as a 32-bit value at offset 5.
        assertEquals(1L, ByteUtil.parseBytesToInt32(ByteUtil.copyFrom(last, 5, 4)))
        // Stops the task's timer before the test ends.
        task.stopTimer()
    }
}
