/*
 * Shared price constants: a comma separator and a precision of 2.
 */
package pl.com.cydavan.tools

class Constants {
    companion object{
        val priceSeparator = ","
        val pricePrecision = 2
    }
}
