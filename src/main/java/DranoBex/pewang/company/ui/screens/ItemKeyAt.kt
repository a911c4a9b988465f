/*
 * Applies key to items[index] so keys can be looked up by position; each key must be non-null.
 */
package DranoBex.pewang.company.ui.screens

class ItemKeyAt(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
