/*
 * Builds a hex frame text piece by piece: newBuilder with the start, append each field.
 */
package util

class ByteStringEncoder private constructor(start: String) {
    private val builder = StringBuilder(start)

    fun append(hex: String): ByteStringEncoder {
        builder.append(hex)
        return this
    }

    override fun toString(): String = builder.toString()

    companion object {
        @JvmStatic
        fun newBuilder(start: String): ByteStringEncoder = ByteStringEncoder(start)
    }
}
