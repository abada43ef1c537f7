/*
 * The camera texts that Dart hands over through translateText, kept by their translation keys.
 */
package app.buildinfo

class UiTextStore {
    private var textKey10491: String? = null
    private var textKey10502: String? = null
    private var textKey433: String? = null

    fun setTextKey10491(text: String?) {
        textKey10491 = text
    }

    fun setTextKey10502(text: String?) {
        textKey10502 = text
    }

    fun setTextKey433(text: String?) {
        textKey433 = text
    }

    /** The toast shown when the watch ends the remote shutter: the text under idoKey10491. */
    fun getStopToastText(): String? = textKey10491
}
