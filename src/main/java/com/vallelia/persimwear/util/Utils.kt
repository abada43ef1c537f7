/*
 * Stateless helpers that render bytes as a space-separated hex dump and copy a JSON object's
 * top-level entries into a map.
 */
package com.vallelia.persimwear.util

import org.json.JSONObject

object Utils {

    fun bytesToHexString(src: ByteArray?): String? {
        val stringBuilder = StringBuilder("")
        // Null or empty input gives null, not an empty string.
        if (src == null || src.isEmpty()) {
            return null
        }
        for (element in src) {
            val v = element.toInt() and 0xFF
            val hv = Integer.toHexString(v)
            // Pads one-digit values, so byte 10 becomes "0a "; every byte, the last one too, is
            // followed by a space.
            if (hv.length < 2) {
                stringBuilder.append(0)
            }
            stringBuilder.append(hv)
            stringBuilder.append(" ")
        }
        return stringBuilder.toString()
    }

    fun jsonObjectToMap(jsonObject: JSONObject):Map<Any,Any>{
        val map = HashMap<Any,Any>()
        val  iter = jsonObject.keys()
        while (iter.hasNext()){
            val key = iter.next()
            // Nested JSONObject or JSONArray values are stored as they are, not turned into maps.
            map[key] = jsonObject[key]
        }
        return map

    }
}
