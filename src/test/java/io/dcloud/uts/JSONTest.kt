/*
 * Checks JSON.parse and JSON.stringify: typed parsing into lists of data classes, untyped round
 * trips, null for blank or malformed text, and each stringify branch.
 */
package io.dcloud.uts

import com.alibaba.fastjson.JSONObject
import io.dcloud.uts.json.JsonSelf
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

class JSONTest {
    data class Book(val title: String, val pages: Int)
    class Box(val obj: UTSJSONObject?, val ratio: Double)

    @Test
    fun typedParseKeepsGenericTypes() {
        val books = JSON.parse<List<Book>>("""[{"title":"A","pages":1},{"title":"B","pages":2}]""")
        assertEquals(listOf(Book("A", 1), Book("B", 2)), books)
    }

    @Test
    fun parseToUTSJSONObject() {
        val text = """{"a":1,"b":{"c":[1,2.5,"x"],"d":true}}"""
        assertEquals(text, JSON.stringify(JSON.parse(text)))
        // Blank, truncated and non-JSON text each give null instead of an exception.
        assertNull(JSON.parse(" "))
        assertNull(JSON.parse("""{"a":"""))
        assertNull(JSON.parse("abc"))
    }

    @Test
    fun stringifyBranches() {
        assertEquals("null", JSON.stringify(null))
        assertEquals("[1]", JSON.stringify(object : JsonSelf { override fun toString() = "[1]" }))
        assertEquals("""{"k":"v"}""", JSON.stringify(JSONObject(mapOf<String, Any>("k" to "v"))))
        // A nested UTSJSONObject is written as its entries, and NaN comes out bare rather than
        // quoted.
        assertEquals("""{"obj":{"a":[1]},"ratio":NaN}""", JSON.stringify(Box(JSON.parse("""{"a":[1]}"""), Double.NaN)))
        // For a Thread, stringify returns text with this error prefix instead of JSON.
        assertTrue(JSON.stringify(Thread.currentThread()).startsWith("stringify error: "))
    }
}
