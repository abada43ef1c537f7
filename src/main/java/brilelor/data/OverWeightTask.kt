/*
 * Notifies the dispatcher's data listener, if one is set, of an overweight reading.
 */
package brilelor.data

internal class OverWeightTask(
    private val manager: DataDispatcher
) : Runnable {

    override fun run() {
        manager.dataChangeListener?.monitorOverWeight()
    }
}
