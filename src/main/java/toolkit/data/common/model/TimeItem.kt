package toolkit.data.common.model

class TimeItem(val minutes: Int, var isSelected: Boolean)
