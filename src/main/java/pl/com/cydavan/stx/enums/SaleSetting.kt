/*
 * Sale parameters identified by the letters A to J, with H unused. getFromValue throws a plain
 * Exception for any other character, including H and lowercase letters.
 */
package pl.com.cydavan.stx.enums

enum class SaleSetting(internal val fieldDes: Char) {
    MaxDiscount('A'),
    MaxSurcharge('B'),
    MaxReceiptTotal('C'),
    EquivalentExchangeRate('D'),
    BarcodeLengh('E'),
    MaxDrawerTotal('F'),
    BarcodeLeadingChar('G'),
    BarcodeTrailingChar('I'),
    LogoutTime('J');

    companion object {
        @Throws(Exception::class)
        internal fun getFromValue(des: Char): SaleSetting {
            for (value in values()) {
                if (value.fieldDes == des) {
                    return value
                }
            }
            throw Exception("undefinded descriptor")
        }
    }
}
