/*
 * Holds a date and time as two-digit fields and converts to and from the fixed YYMMDDhhmmss text.
 * The string constructor parses six two-character slices. toString, toDate and toMonthStyle join
 * the leading fields back with zero padding.
 */
package pl.com.cydavan.stx.enums

class DateTimeType() {
    var year: Int = 0
        set(value) {
            // Keeps only the last two digits, also when set through a constructor, so 2024 becomes
            // 24.
            field = value%100
        }
    var month: Int = 0
    var day: Int = 0
    var hour: Int = 0
    var min: Int = 0
    var sec: Int = 0

    constructor(year: Int = 0, month: Int = 0, dey: Int = 0) : this() {
        this.year = year
        this.month = month
        this.day = dey
    }

    // Format: YYMMDDhhmmss
    constructor(fullDate: String) : this() {
        // A string shorter than twelve characters, or with a non-digit pair, throws here.
        this.year = fullDate.substring(0,2).toInt()
        this.month = fullDate.substring(2,4).toInt()
        this.day = fullDate.substring(4,6).toInt()
        this.hour = fullDate.substring(6,8).toInt()
        this.min = fullDate.substring(8,10).toInt()
        this.sec = fullDate.substring(10,12).toInt()
    }

    public fun toMonthStyle(): String {
        return unitToStr(this.year) + unitToStr(this.month)
    }

    public fun toDate(): String {
        return unitToStr(this.year) + unitToStr(this.month) + unitToStr(this.day)
    }

    override public fun toString(): String {
        return unitToStr(this.year) + unitToStr(this.month) + unitToStr(this.day) + unitToStr(this.hour) + unitToStr(this.min) + unitToStr(this.sec)
    }

    private fun unitToStr(value: Int): String {
        // Pads single digits, so 7 prints as 07 and each field stays two characters wide.
        if (value < 10) {
            return "0" + value
        } else {
            return value.toString()
        }
    }
}
