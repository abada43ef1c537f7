/*
 * Checks KorreDeviceManager against a NutritionScale after the Korre delegate connects. Each
 * call's effect is asserted either through callback names recorded by ScaleEvents or through the
 * scale's own state: clock, unit, zero count, foods, food users and firmware. Calls that give no
 * awaited callback are followed by settle() so the writes reach the scale before it is read.
 * Adding codes to scale.refusing drives the failure paths, and scale.leave() drops the link.
 */
package com.norveto.brilelor.business.korre

import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.vo.PPUnitType
import com.norveto.brilelor.ScaleEvents
import com.norveto.brilelor.ScaleEvents.Companion.settle
import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack
import com.norveto.brilelor.business.ble.listener.PPFoodHistoryDataInterface
import com.norveto.brilelor.business.ble.listener.PPFoodInfoInterface
import com.norveto.brilelor.business.ble.listener.PPFoodUserInfoInterface
import com.norveto.brilelor.business.ble.listener.PPUserInfoInterface
import com.norveto.brilelor.business.torre.listener.OnDFUStateListener
import com.norveto.brilelor.vo.PPKorreFoodInfo
import com.norveto.brilelor.vo.PPKorreUserModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.ble.NutritionScale
import java.io.File

/** The Korre nutrition scales through their manager: clock, unit, zero, foods, food users, food history, firmware. */
@RunWith(RobolectricTestRunner::class)
class KorreDeviceManagerTest {
    private val mac = "AA:BB:CC:DD:EE:81"
    private val events = ScaleEvents()
    private val manager get() = KorreDeviceManager.getInstance()
    private lateinit var scale: NutritionScale
    /**
     * The arguments follow the order that PPKorreFoodInfo's toString prints below: number, remote
     * id, weight, calories, protein, total fat, saturated fat, trans fat, carbohydrates, fibre,
     * sugars, cholesterol, sodium. The portion weighs 250 g.
     */
    private val apple = PPKorreFoodInfo(2, "apple", 250.0, 130.0, 1.3, 0.5, 0.1, 0.0, 34.5, 6.0, 26.0, 0.0, 2.5)
    private val ann = PPKorreUserModel("u1", "m1", 2000, 850)

    @Before
    fun start() {
        ScaleEvents.startApp()
        scale = NutritionScale("Korre", mac).also { it.advertise() }
        ScaleEvents.connect(KorreDelegate.getInstanceKorre(), PPDeviceModel("Korre", mac), events)
    }

    /**
     * Logs "sent <result>" so that await("sent") can wait on the write.
     */
    private fun result() = PPBleSendResultCallBack { events.calls.add("sent $it") }

    @Test
    fun theClockIsSetAndTheScaleConfirmsIt() {
        manager.syncTimeKorre { events.calls.add("time $it") }
        assertEquals("time true", events.await("time"))
        // The scale clock must land within 5 seconds of the phone's current epoch second.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - scale.clockSeconds) < 5)
        events.calls.clear()
        // With the scale refusing that code, the same call must now report false.
        scale.refusing.add("01")
        manager.syncTimeKorre { events.calls.add("time $it") }
        assertEquals("time false", events.await("time"))
    }

    @Test
    fun unitZeroAndFoodManagementReachTheScale() {
        manager.syncUnitKorre(PPUnitType.PPUnitOZ, result())
        events.await("sent")
        // PPUnitOZ is expected to arrive as unit code 6.
        assertEquals(6, scale.unit)
        manager.toZero()
        manager.startFoodManager(result())
        // Neither toZero nor the food-manager start is awaited, so settle lets both writes reach
        // the scale before it is inspected.
        settle()
        assertEquals(1, scale.zeroed)
        assertTrue(scale.foodManaging)
        manager.endFoodManager(null)
        settle()
        assertFalse(scale.foodManaging)
    }

    @Test
    fun aFoodSentIsListedPer100GramsAndDeleted() {
        val foods = events.of(PPFoodInfoInterface::class.java)
        manager.syncFoodInfo(apple, foods)
        events.await("syncFoodInfoSuccess")
        manager.getFoodList(foods)
        // The apple was stored as 250 g but is listed per 100 g, with every nutrient scaled by
        // 100/250: 130 kcal becomes 52.0, 34.5 g of carbohydrate becomes 13.8 and 2.5 of sodium
        // becomes 1.0.
        assertEquals(
            "getFoodListSuccess [PPKorreFoodInfo(foodNo=2, foodRemoteId=apple, foodWeight=100.0, calories=52.0, protein=0.52, " +
                "totalFat=0.2, saturatedFat=0.04, transFat=0.0, totalCarbohydrates=13.8, dietaryFiber=2.4, sugars=10.4, " +
                "cholesterol=0.0, sodium=1.0)]",
            events.await("getFoodListSuccess")
        )
        manager.deleteFood(2, foods)
        events.await("deleteFoodSuccess")
        // Deleting the same number a second time fails because food 2 is already gone.
        manager.deleteFood(2, foods)
        events.await("deleteFoodFail")
        // Clearing the log keeps the next syncFoodInfoSuccess await from matching the earlier
        // entry.
        events.calls.clear()
        manager.syncFoodInfo(apple, foods)
        events.await("syncFoodInfoSuccess")
        manager.deleteAllFood(foods)
        settle()
        assertTrue(scale.foods.isEmpty())
    }

    @Test
    fun theNutrientsOfTheFoodOnTheScaleAreSavedAsAFood() {
        val foods = events.of(PPFoodInfoInterface::class.java)
        // The nutrients go out as number 0 named pear; currentFoodSave then stores them, and the
        // listing must start with exactly that entry.
        manager.syncFoodNutrient(apple.copy(foodNo = 0, foodRemoteId = "pear"), foods)
        events.await("syncFoodInfoSuccess")
        manager.currentFoodSave()
        manager.getFoodList(foods)
        assertTrue(events.await("getFoodListSuccess").startsWith("getFoodListSuccess [PPKorreFoodInfo(foodNo=0, foodRemoteId=pear, "))
    }

    @Test
    fun aRefusedFoodOrListFails() {
        val foods = events.of(PPFoodInfoInterface::class.java)
        // Both the food sync and the food list are refused, so neither call may change the scale's
        // food list.
        scale.refusing.addAll(listOf("1A", "19"))
        manager.syncFoodInfo(apple, foods)
        events.await("syncFoodInfoFail")
        manager.getFoodList(foods)
        events.await("getFoodListFail")
        assertTrue(scale.foods.isEmpty())
    }

    @Test
    fun foodUsersAreSentListedConfirmedAndDeleted() {
        val users = events.of(PPUserInfoInterface::class.java)
        // Each of these users shares either its user id or its member id with ann, so the later
        // deletes show which key each one removes.
        for (user in listOf(ann, PPKorreUserModel("u1", "m2", 1800, 0), PPKorreUserModel("u2", "m1", 2500, 100))) {
            events.calls.clear()
            manager.syncFoodUserInfo(user, users)
            events.await("syncUserInfoSuccess")
        }
        manager.getFoodUserList(events.of(PPFoodUserInfoInterface::class.java))
        assertEquals(
            "getFoodUserListSuccess [PPKorreUserModel{u1, m1, 2000, 850},PPKorreUserModel{u1, m2, 1800, 0},PPKorreUserModel{u2, m1, 2500, 100}]",
            events.await("getFoodUserListSuccess")
        )
        manager.confirmCurrentFoodUser(ann, users)
        events.await("confirmCurrentUserInfoSuccess")
        manager.deleteFoodUserInfo(ann, users)
        assertTrue(events.await("deleteUserInfoSuccess").contains("userID=u1, memberID=m1"))
        manager.confirmCurrentFoodUser(ann, users)
        events.await("confirmCurrentUserInfoFail")
        // After ann is deleted the scale holds (u1,m2) and (u2,m1); deleting all of user u1
        // removes (u1,m2) and leaves one.
        manager.deleteAllFoodUserInfo(PPKorreUserModel("u1", "m2", 0, 0), users)
        settle()
        assertEquals(1, scale.foodUsers.size)
    }

    @Test
    fun foodHistoryIsTheWholeUsersOrOneMembers() {
        val now = System.currentTimeMillis() / 1000
        scale.foodHistory.add(NutritionScale.FoodRecord("u1", "m1", now - 60, 120.5, 4))
        scale.foodHistory.add(NutritionScale.FoodRecord("u1", "m2", now, -3.0, 6))
        scale.foodHistory.add(NutritionScale.FoodRecord("u2", "m1", now, 80.0, 4))
        val history = events.of(PPFoodHistoryDataInterface::class.java)
        manager.syncUserFoodHistory(PPKorreUserModel("u1", "m1", 0, 0), history)
        events.await("monitorHistoryEnd")
        // A user-wide request returns both u1 records, m1 and m2, but not u2's. The second to
        // fourth words of each entry are weight, g and unit: a FoodRecord unit of 4 comes back as
        // PPUnitG, a unit of 6 as PPUnitOZ, and the negative weight is kept.
        assertEquals(listOf("120.5 g PPUnitG", "-3.0 g PPUnitOZ"), events.named("monitorHistoryData").map { it.split(" ").drop(1).take(3).joinToString(" ") })
        events.calls.clear()
        manager.syncMemberFoodHistory(PPKorreUserModel("u1", "m2", 0, 0), history)
        events.await("monitorHistoryEnd")
        // Narrowed to member m2, only the one matching record of u1 is returned.
        assertEquals(1, events.named("monitorHistoryData").size)
    }

    @Test
    fun foodHistoryFailsWhenRefusedOrNotSent() {
        val history = events.of(PPFoodHistoryDataInterface::class.java)
        scale.refusing.add("24")
        manager.syncMemberFoodHistory(ann, history)
        // Refusing that code makes the member request fail; after leave, the user request fails
        // too.
        events.await("monitorHistoryFail")
        events.calls.clear()
        scale.leave()
        manager.syncUserFoodHistory(ann, history)
        events.await("monitorHistoryFail")
    }

    @Test
    fun aFirmwareUpdateGoesToTheScale() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "korre.bin").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        manager.startDFU(file.path, events.of(OnDFUStateListener::class.java))
        events.await("onDfuSucess")
        // The four file bytes must reach the scale unchanged, read back as hex.
        assertEquals("01020304", scale.firmware)
    }
}
