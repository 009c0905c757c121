/*
 * Style choice: an id, a drawable resource and a mutable selection flag.
 */
package toolkit.data.common.model

class StyleItem(val styleId: Int, val image: Int, var isSelected: Boolean)
