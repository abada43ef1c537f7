/*
 * Routes a CfScale's profile to a V4Delegate by hand. The Bluetooth client connects, the delegate
 * is bound to the client and the device, and BleProfileDispatcher hands it the scale's profile.
 * After that, weight reaches the data-change listener set on ScaleDataProcessor's dispatcher, the
 * battery level lands on the device model, and both update requests reach the scale until it
 * leaves.
 */
package com.norveto.brilelor.business.v4

import app.ble.BleProfileDispatcher
import brilelor.data.ScaleDataProcessor
import com.dornenex.ppbase.PPDeviceModel
import com.norveto.brilelor.PPBluetoothKit
import com.norveto.brilelor.ScaleEvents
import com.norveto.brilelor.business.ble.listener.PPDataChangeListener
import com.norveto.brilelor.business.ota.OnOTAStateListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.ble.CfScale

/** A V4 scale's profile routed to its delegate: weighing, battery and the firmware-update requests. */
@RunWith(RobolectricTestRunner::class)
class V4DelegateTest {
    private val mac = "AA:BB:CC:DD:EE:AA"
    private val events = ScaleEvents()

    @Before
    fun start() {
        ScaleEvents.startApp()
    }

    @Test
    fun theRoutedScaleWeighsReportsItsBatteryAndTakesUpdateRequests() {
        val scale = CfScale("V4", mac).apply { battery = 64; advertise() }
        val device = PPDeviceModel("V4", mac).apply { deviceFuncType = 0x03 }
        val client = PPBluetoothKit.getBluetoothClient()!!
        client.connect(mac) { _, _ -> }
        val delegate = V4Delegate().apply { bindBleClient(client); bindDevice(device) }
        BleProfileDispatcher.dispatchV4Profile(scale.profile(), delegate)
        ScaleDataProcessor.getInstance().dispatcher.dataChangeListener = events.of(PPDataChangeListener::class.java)
        // Settling lets the routed profile's work finish, so the device model shows the scale's
        // 64.
        ScaleEvents.settle()
        assertEquals(64, device.devicePower)
        scale.weigh(50.0, 0, 0)
        // 50.0 kg arrives in hundredths as 5000.
        assertEquals("monitorLockData 5000/0/0/Unit_KG $mac", events.await("monitorLockData"))
        delegate.startUserOTA(events.of(OnOTAStateListener::class.java))
        events.await("onStartUpdate")
        delegate.startLocalOTA(events.of(OnOTAStateListener::class.java))
        ScaleEvents.settle()
        // Both update requests must have reached the scale.
        assertTrue(scale.updateRequested && scale.testUpdateRequested)
        scale.leave()
        delegate.startUserOTA(events.of(OnOTAStateListener::class.java))
        // Once the scale has left, a user update fails with code 0.
        assertEquals("onUpdateFail 0", events.await("onUpdateFail"))
    }
}
