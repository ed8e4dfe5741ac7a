/*
 * Turns a flat JSON object of string values into unselected selection models, one per key, with
 * the key as type and the value as title.
 */
package co.galrilor.android.plugin.proxycenter.util

import co.galrilor.android.plugin.proxycenter.model.AransactionSelectModel

import org.json.JSONObject

fun String?.parseTagJsonData(): ArrayList<AransactionSelectModel>? {
    return if (null == this) {
        null
    } else try {
        val dataArrayList = ArrayList<AransactionSelectModel>()
        val jsonObject = JSONObject(this)
        val it = jsonObject.keys()
        while (it.hasNext()) {
            val key = it.next() as String
            // A non-string value makes this cast throw, so the call returns null, not a partial
            // list.
            val value = jsonObject.get(key) as String
            val bean = AransactionSelectModel()
            bean.type = key
            bean.title = value
            bean.isSelect = false
            dataArrayList.add(bean)
        }
        dataArrayList
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
