package io.dcloud.uts

import com.alibaba.fastjson.JSONObject
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * A JSON object as JSON.parse gives it: the keys and values that fastjson parsed, in their order.
 */
class UTSJSONObject {
    /**
     * Insertion order is kept, so keys are written back in the order they were parsed.
     */
    private val map = LinkedHashMap<String, Any?>()

    // Takes the entries of a parsed object; nested objects and arrays stay as fastjson gave them
    fun fillJSON(json: Any?) {
        if (json is Map<*, *>) {
            // Keys pass through toString(), a repeated key keeps its last value, and input that is
            // not a Map adds nothing.
            json.forEach { (key, value) -> map[key.toString()] = value }
        }
    }

    fun toJSONObject(): JSONObject = JSONObject(map)
}

/**
 * Writes a UTSJSONObject met inside another value as the JSON object it holds.
 */
class UTSJSONJsonSerializer : JsonSerializer<UTSJSONObject> {
    /**
     * Goes through fastjson's own text, which Gson then re-reads into a tree.
     */
    override fun serialize(src: UTSJSONObject, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonParser.parseString(src.toJSONObject().toJSONString())
}

/**
 * Keeps Gson's reflection off UTSJSONObject's own fields: its entries are UTSJSONJsonSerializer's work.
 */
class DynamicMapStrategy : ExclusionStrategy {
    /**
     * Skips every field UTSJSONObject declares, so reflection never writes the private map as a
     * member.
     */
    override fun shouldSkipField(f: FieldAttributes): Boolean = f.declaringClass == UTSJSONObject::class.java

    override fun shouldSkipClass(clazz: Class<*>): Boolean = false
}
