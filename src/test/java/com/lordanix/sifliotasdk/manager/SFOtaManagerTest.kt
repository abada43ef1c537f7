/*
 * Pushes firmware through SFOtaManager to a StandInWatch at one MAC address in three forms, Nand,
 * Nor v2 and Nor v1. It checks what the watch ends up holding, the progress and completion
 * reported through Events, and the error codes of failed pushes. Each test gets a fresh input
 * folder, a new watch and the singleton manager set up again with the same callback and high speed
 * mode; stopPush stops it afterwards. awaitDone moves the main looper's clock forward until a push
 * completes. A failure raised during the start call itself is read from events at once.
 */
package com.lordanix.sifliotasdk.manager

import android.bluetooth.BluetoothManager
import android.os.Looper
import com.lordanix.siflicore.blecore.SFBLEManager
import com.lordanix.siflicore.blecore.StandInWatch
import com.lordanix.siflicore.error.SFError
import com.lordanix.siflicore.task.SFTaskBase
import com.lordanix.sifliotasdk.model.OTAImageFileInfo
import com.vallelia.standrand_project.MainActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class SFOtaManagerTest {
    private val mac = "C0:FF:EE:00:00:17"
    private val app get() = RuntimeEnvironment.getApplication()
    private val manager get() = SFOtaManager.getInstance()
    private val bluetooth get() = shadowOf(app.getSystemService(BluetoothManager::class.java)!!.adapter)
    private val events = Events()
    private lateinit var watch: StandInWatch
    private lateinit var dir: File

    /** The caller's callback, held here since the manager holds it weakly. */
    class Events : ISFOtaManagerCallback {
        /**
         * Set by onComplete and cleared by awaitDone, so each push's result is read once.
         */
        var done: Pair<Boolean, SFError?>? = null
        /**
         * Stage, bytes sent and total of each report, kept across all pushes of a test.
         */
        val progress = mutableListOf<Triple<Int, Long, Long>>()
        override fun onComplete(success: Boolean, error: SFError?) {
            done = success to error
        }

        override fun onProgress(stage: Int, progress: Long, total: Long) {
            this.progress += Triple(stage, progress, total)
        }

        override fun onManagerStatusChanged(status: Int) = Unit
    }

    @Before
    fun startAppAndWatch() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        bluetooth.setEnabled(true)
        // The folder is deleted and made again so files from an earlier test don't remain.
        dir = File(app.filesDir, "ota-input").apply { deleteRecursively(); mkdirs() }
        watch = StandInWatch(mac)
        manager.init(app)
        manager.setCallback(events)
        // A test that needs the plain framing turns high speed off itself.
        manager.setUseHighSpeedMode(true)
    }

    @After
    fun stopPush() {
        manager.stop()
        // A stop keeps the manager busy for about half a second, as the stop test shows, so 600 ms
        // of looper time lets that pass.
        idle(600)
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Lets the link, the module threads and the clock run until the push ends. */
    private fun awaitDone(limitMs: Long = 60_000, stepMs: Long = 10): Pair<Boolean, SFError?> {
        var waited = 0L
        // Each turn advances the looper by stepMs and sleeps 2 ms of real time, giving up after
        // limitMs of looper time; events.done!! then fails the test if no completion came.
        while (events.done == null && waited < limitMs) {
            idle(stepMs)
            Thread.sleep(2)
            waited += stepMs
        }
        return events.done!!.also { events.done = null }
    }

    private fun file(name: String, data: ByteArray) = File(dir, name).apply { parentFile!!.mkdirs(); writeBytes(data) }
    /**
     * Seeded by the size, so each size gives the same bytes on every run.
     */
    private fun bytes(size: Int) = Random(size).nextBytes(size)
    /**
     * One name per line with a final newline, followed by four more bytes.
     */
    private fun orderFile(vararg names: String) = (names.joinToString("\n") + "\n").toByteArray() + byteArrayOf(1, 2, 3, 4)

    private val ctrl by lazy { file("ctrl.bin", bytes(64)).path }
    private val image1 by lazy { bytes(1500) }
    private val image2 by lazy { bytes(2000) }
    /**
     * Image 2 is listed before image 1; assertImagesHeld still expects the watch's keys as 1 then
     * 2.
     */
    private val images by lazy { listOf(OTAImageFileInfo(2, file("b.img", image2).path), OTAImageFileInfo(1, file("a.img", image1).path)) }

    private fun assertImagesHeld() {
        assertEquals(listOf(1, 2), watch.images.keys.toList())
        assertArrayEquals(image1, watch.image(1))
        assertArrayEquals(image2, watch.image(2))
    }

    private fun resourceDir(): File {
        // The order file lists the font before the image file, and that is the order they reach
        // the watch.
        file("res/ota_file_list_order.txt", orderFile("/fonts/a.bin", "/img/b.bin"))
        file("res/fonts/a.bin", bytes(25_000))
        file("res/img/b.bin", bytes(100))
        return File(dir, "res")
    }

    @Test
    fun nandPushSendsResourcesInOrderThenImages() {
        val res = resourceDir()
        manager.startOTANand(mac, res.path, ctrl, images, false, 2)
        assertEquals(true to null, awaitDone())
        // The order file itself is sent first, under its own name.
        assertEquals(listOf("/ota_file_list_order.txt", "/fonts/a.bin", "/img/b.bin"), watch.resources.keys.toList())
        assertArrayEquals(File(res, "ota_file_list_order.txt").readBytes(), watch.resources["/ota_file_list_order.txt"])
        assertArrayEquals(File(res, "fonts/a.bin").readBytes(), watch.resources["/fonts/a.bin"])
        assertImagesHeld()
        assertArrayEquals(File(ctrl).readBytes(), watch.ctrl)
        // Only stages 0 and 1 are reported, stage 1 being the images as the Nor v2 test shows. The
        // last report of each stage has bytes sent equal to the total.
        assertEquals(listOf(0, 1), events.progress.map { it.first }.distinct())
        for (stage in 0..1) {
            val last = events.progress.last { it.first == stage }
            assertEquals(last.third, last.second)
        }
    }

    @Test
    fun nandPushOfAZippedFolderWithoutImages() {
        val zip = File(dir, "res.zip")
        ZipOutputStream(zip.outputStream()).use { out ->
            listOf("ota_file_list_order.txt" to orderFile("/empty.bin", "/x/c.bin"), "empty.bin" to ByteArray(0), "x/c.bin" to bytes(300))
                .forEach { (name, data) -> out.putNextEntry(ZipEntry(name)); out.write(data); out.closeEntry() }
        }
        // A zip path is taken in place of the folder, and null ctrl and images make a
        // resources-only push.
        manager.startOTANand(mac, zip.path, null, null, false, 1)
        assertEquals(true to null, awaitDone())
        assertEquals(listOf("/ota_file_list_order.txt", "/empty.bin", "/x/c.bin"), watch.resources.keys.toList())
        // An empty file is still sent, with size 0.
        assertEquals(0, watch.resources["/empty.bin"]!!.size)
        assertTrue(watch.images.isEmpty())
    }

    @Test
    fun nandResumeAfterADroppedLinkSendsNothingTwice() {
        val res = resourceDir()
        // The watch drops the link after 6 data packets, so the first push fails with code 2.
        watch.dropAfterDataPackets = 6
        manager.startOTANand(mac, res.path, ctrl, images, true, 2)
        assertEquals(2, awaitDone().second!!.code)
        // Resume is on (the fifth argument), so the second push continues from what the watch
        // already holds.
        manager.startOTANand(mac, res.path, ctrl, images, true, 2)
        assertEquals(true to null, awaitDone())
        assertImagesHeld()
        // 5 resource packets (1 + 3 + 1) and one packet an image, each sent once
        assertEquals(7, watch.dataPackets)
    }

    @Test
    fun norV2PushEndsWithEndIndAndReportsTheImageStage() {
        // With endMode 2 the watch finishes through an end indication, whose value must be 0.
        watch.endMode = 2
        manager.startOTANorV2(mac, ctrl, images, false, 3)
        assertEquals(true to null, awaitDone())
        assertImagesHeld()
        assertEquals(0, watch.endInd)
        assertEquals(setOf(1), events.progress.map { it.first }.toSet())
        // 3500 is 1500 + 2000, the two images' sizes.
        assertEquals(3500L, events.progress.last().second)
    }

    @Test
    fun norV2ResumeReviewsImagesAfterTheWatchReboots() {
        watch.dropAfterDataPackets = 5
        manager.startOTANorV2(mac, ctrl, images, true, 2)
        assertEquals(2, awaitDone().second!!.code)
        // bootVersion 1 makes the watch appear rebooted to the second push. Still, no packet is
        // sent twice across both pushes, 7 in all.
        watch.bootVersion = 1
        manager.startOTANorV2(mac, ctrl, images, true, 2)
        assertEquals(true to null, awaitDone())
        assertImagesHeld()
        assertEquals(7, watch.dataPackets)
    }

    @Test
    fun norV1InitModesWithAndWithoutReboot() {
        watch.endMode = 0
        // Init modes 0 and 1 each take a whole push, paired with endMode 0 and 1.
        manager.startOTANorV1(mac, ctrl, images, 0, 2)
        assertEquals(true to null, awaitDone())
        assertImagesHeld()
        watch.endMode = 1
        manager.startOTANorV1(mac, ctrl, images, 1, 2)
        assertEquals(true to null, awaitDone())
        assertImagesHeld()
        // 14 is two whole pushes of 7 packets, the total the Nor v1 resume test reaches over its
        // two pushes.
        assertEquals(14, watch.dataPackets)
    }

    @Test
    fun norV1ResumeModeContinuesAfterADroppedLink() {
        watch.dropAfterDataPackets = 4
        manager.startOTANorV1(mac, ctrl, images, 0, 2)
        assertEquals(2, awaitDone().second!!.code)
        // Mode 2 resumes from what the watch kept after the drop at 4 packets.
        manager.startOTANorV1(mac, ctrl, images, 2, 2)
        assertEquals(true to null, awaitDone())
        assertImagesHeld()
        assertEquals(7, watch.dataPackets)
    }

    @Test
    fun norV1ResumeWithNothingHeldFails() {
        // Mode 2 with nothing held on the watch ends with 320.
        manager.startOTANorV1(mac, ctrl, images, 2, 2)
        assertEquals(320, awaitDone().second!!.code)
    }

    @Test
    fun stopEndsThePushAndKeepsTheManagerBusyForHalfASecond() {
        manager.startOTANorV2(mac, ctrl, images, false, 2)
        // The manager is busy as soon as the start call returns.
        assertTrue(manager.isBusy)
        manager.stop()
        // A start while the manager is still busy after stop does nothing: no completion comes and
        // no ctrl file reaches the watch.
        manager.startOTANorV2(mac, ctrl, images, false, 2)
        idle(400)
        // Still busy 400 ms after stop, free after 600.
        assertTrue(manager.isBusy)
        idle(200)
        assertFalse(manager.isBusy)
        assertNull(events.done)
        assertNull(watch.ctrl)
        // Once free, a new push runs to the end.
        manager.startOTANorV2(mac, ctrl, images, false, 2)
        assertEquals(true to null, awaitDone())
    }

    @Test
    fun withoutHighSpeedModePacketsGoInMinimumMtuFrames() {
        manager.setUseHighSpeedMode(false)
        manager.startOTANorV2(mac, ctrl, images, false, 4)
        assertEquals(true to null, awaitDone())
        assertImagesHeld()
        // 23 is BLE's minimum ATT MTU, which leaves at most 20 bytes per write after the 3-byte
        // header.
        assertEquals(23, watch.mtu)
        assertTrue(watch.largestFrame <= 20)
    }

    @Test
    fun errorsEndThePushWithTheirCodes() {
        // An empty MAC fails during the start call, so done is read without awaiting.
        manager.startOTANorV2("", ctrl, images, false, 2)
        assertEquals(15, events.done!!.second!!.code)
        events.done = null

        // Each fault switch on the watch is reset to -1 before the next is set, so only one fault
        // is active per push.
        watch.errorAtCmd = 8
        manager.startOTANorV2(mac, ctrl, images, false, 2)
        val deviceError = awaitDone().second!!
        assertEquals(SFError.DEVICE_ERROR, deviceError.code)
        assertTrue(deviceError.message.endsWith("=7"))

        watch.errorAtCmd = -1
        watch.abortAtCmd = 6
        // A Nand push with no resource folder, only ctrl and images; the abort at command 6 ends
        // it with 230.
        manager.startOTANand(mac, null, ctrl, images, false, 2)
        assertEquals(230, awaitDone().second!!.code)

        watch.abortAtCmd = -1
        watch.shortReplyAtCmd = 32
        manager.startOTANorV2(mac, ctrl, images, false, 2)
        assertEquals(110, awaitDone().second!!.code)

        // Registering null for the MAC ends the push with 8 after a longer wait, so awaitDone
        // steps 100 ms at a time.
        SFBLEManager.putInRange(mac, null)
        manager.startOTANorV2(mac, ctrl, images, false, 2)
        assertEquals(8, awaitDone(stepMs = 100).second!!.code)

        // With Bluetooth off the push ends with 10.
        bluetooth.setEnabled(false)
        manager.startOTANorV2(mac, ctrl, images, false, 2)
        assertEquals(10, awaitDone().second!!.code)
    }

    @Test
    fun resourceFolderErrorsAreReportedAtOnce() {
        // A folder without ota_file_list_order.txt fails during the start call with 140.
        manager.startOTANand(mac, dir.path, null, null, false, 1)
        assertEquals(140, events.done!!.second!!.code)
        // An entry reaching above the folder through /../ gives 160, although the file it names
        // exists.
        file("ota_file_list_order.txt", orderFile("/../outside.bin"))
        file("../outside.bin", bytes(10))
        manager.startOTANand(mac, dir.path, null, null, false, 1)
        assertEquals(160, events.done!!.second!!.code)
    }

    @Test
    fun norV2PushTimesOutWhenTheWatchStaysSilent() {
        // A peripheral that accepts any MTU and stays connected, but answers no write.
        SFBLEManager.putInRange(mac, object : SFBLEManager.Peripheral {
            override fun connect(mtu: Int) = mtu
            override fun write(frame: ByteArray) = emptyList<ByteArray>()
            override fun isConnected() = true
            override fun disconnect() = Unit
        })
        manager.startOTANorV2(mac, ctrl, images, false, 2)
        // Up to 70 s of looper time in 1 s steps, so the push's timeout can pass.
        assertEquals(SFTaskBase.TIMEOUT, awaitDone(70_000, 1000).second!!.code)
    }
}
