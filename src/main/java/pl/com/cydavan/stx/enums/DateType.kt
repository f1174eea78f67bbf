/*
 * A private date-only form of DateTimeType. It prints year, month and day as YYMMDD, or as YYMM
 * via toMonthStyle, with zero padding.
 */
package pl.com.cydavan.stx.enums

private class DateType() {
    var year: Int = 0
        set(value) {
            // Same two-digit truncation, so 1999 becomes 99.
            field = value%100
        }
    var month: Int = 0
    var day: Int = 0

    constructor(year: Int = 0, month: Int = 0, dey: Int = 0) : this() {
        this.year = year
        this.month = month
        this.day = dey
    }

    public fun toMonthStyle(): String {
        return unitToStr(this.year) + unitToStr(this.month)
    }

    override public fun toString(): String {
        return unitToStr(this.year) + unitToStr(this.month) + unitToStr(this.day)
    }

    private fun unitToStr(value: Int): String {
        if (value < 10) {
            return "0" + value
        } else {
            return value.toString()
        }
    }
}
