/*
 * Turns an item-to-content-type function into an index lookup by applying it to items[index].
 */
package DranoBex.pewang.company.ui.screens

class ItemContentTypeAt(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
