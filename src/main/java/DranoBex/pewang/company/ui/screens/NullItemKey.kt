/*
 * A function object that ignores its argument and always returns null.
 */
package DranoBex.pewang.company.ui.screens

object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
