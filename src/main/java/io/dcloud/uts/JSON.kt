/*
 * Converts between JSON text and objects. Parsing first checks the text with Gson in isJson, then
 * parses it with fastjson and fills a UTSJSONObject. The reified parse helpers instead deserialize
 * straight into the requested type through Gson. stringify picks a serializer by the runtime type
 * of its input. No state is shared between calls.
 */
package io.dcloud.uts

import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import io.dcloud.uts.json.JsonSelf

object JSON {
    private fun isJson(jsonStr: String?): Boolean {
        // null、空白字符串或空字符串返回false
        if (jsonStr.isNullOrBlank()) return false
        val gson = Gson()
        val isObject = try {
            // 尝试解析字符串为JSON对象
            gson.fromJson(jsonStr, Any::class.java)
            true
        } catch (e: JsonSyntaxException) {
            false
        }
        val isArray = try {
            // 尝试解析为JSON数组
            gson.fromJson(jsonStr, Array<Any>::class.java)
            true
        } catch (e: JsonSyntaxException) {
            false
        }
        // 既不是JSON对象也不是JSON数组时返回false
        return isObject || isArray
    }
    /**
     * The anonymous TypeToken subclass captures the whole reified T, so a generic type such as
     * List<String> keeps its type argument.
     */
    inline fun <reified T> Gson.parse(json: String): T = fromJson(json, object : TypeToken<T>() {}.type)
    inline fun <reified T> parse(json: String): T = Gson().parse<T>(json)

    // alibaba JSON.parse
    // Parses the string into a UTSJSONObject; returns null for blank or invalid JSON
    @JvmName("parse_2")
    fun parse(inputString: String): UTSJSONObject? {
        if (inputString.isBlank()) {
            return null
        }
        // Input that passes is parsed three times: twice by Gson inside isJson, then once by
        // fastjson.
        if (!isJson(inputString)) {
            return null
        }
        val obj: UTSJSONObject = UTSJSONObject()
        // Input has already passed the lenient Gson check, and fastjson does the actual parse;
        // text that fastjson rejects is invalid too.
        val jsonObject = try {
            com.alibaba.fastjson.JSON.parse(inputString)
        } catch (e: com.alibaba.fastjson.JSONException) {
            return null
        }
        // fastjson's result may be an object, an array or a scalar value.
        obj.fillJSON(jsonObject)
        return obj
    }
    /*
    * invoke stringify(object: object)
    * */
    fun stringify(inputObject: Any?): String {

        // Null becomes the literal JSON text null.
        if (inputObject == null) {
            return "null";
        }
        if(inputObject is JsonSelf) {
            return inputObject.toString()
        }
        if(inputObject is UTSJSONObject) {
            return inputObject.toJSONObject().toJSONString()
        }
        if(inputObject is JSONObject) {
            return inputObject.toJSONString()
        }

        // serializeSpecialFloatingPointValues lets NaN and Infinity be written out rather than
        // rejected by Gson.
        var gson: Gson = GsonBuilder().serializeSpecialFloatingPointValues()
            .setExclusionStrategies(DynamicMapStrategy())
            .registerTypeAdapter(UTSJSONObject::class.java, UTSJSONJsonSerializer())
            .create()
        try {
            return gson.toJson(inputObject)
        } catch (e: java.lang.Exception) {
            // Failures are not rethrown; the caller gets this prefix followed by the object's
            // toString.
            return "stringify error: " + inputObject
        }
    }
}
