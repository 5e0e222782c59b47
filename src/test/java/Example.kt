/*
 * Parses typed and untyped JSON, sums the typed prices, then writes both parsed values back as
 * JSON text.
 */
import io.dcloud.uts.JSON

data class Item(val name: String, val price: Double)

fun main() {
    val items = JSON.parse<List<Item>>("""[{"name":"pen","price":1.5},{"name":"ink","price":4}]""")
    println(items.sumOf { it.price })
    val order = JSON.parse("""{"id":7,"tags":["new"]}""")
    println(JSON.stringify(order))
    println(JSON.stringify(items))
}
