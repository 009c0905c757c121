/*
 * Delay choice in seconds with a mutable selection flag for TimeAdapter.
 */
package toolkit.data.common.model

class TimeItem(val seconds: Int, var isSelected: Boolean)
