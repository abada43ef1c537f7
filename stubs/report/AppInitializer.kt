/*
 * Stand-in for the Facebook SDK's instrument report (InstrumentData) under the name the vendored ANR
 * reporter uses: one stored report, read from its file by the served SDK; toString is the JSON that
 * is uploaded.
 */
package report

import com.facebook.internal.instrument.InstrumentData
import java.io.File

class AppInitializer private constructor(private val data: InstrumentData) {
    fun isValid() = data.isValid

    fun compareWith(other: AppInitializer) = data.compareTo(other.data)

    fun delete() = data.clear()

    override fun toString() = data.toString()

    companion object {
        @JvmStatic
        fun fromFile(file: File) = AppInitializer(InstrumentData.Builder.load(file))
    }
}
