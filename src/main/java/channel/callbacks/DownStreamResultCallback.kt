/*
 * Receives either downstream byte data or an ApiAlexaError for the downstream.
 */
package channel.callbacks

import com.calvedex.native_channel.pigeon_generate.api_alexa.ApiAlexaError

interface DownStreamResultCallback{

    fun onDownStreamError(error: ApiAlexaError)

    fun onDownStreamData(bytes: ByteArray)
}
