/*
 * Converts between fixed-point integers and doubles with a given number of decimal places.
 */
package pl.com.cydavan.stx.enums

import pl.com.cydavan.stx.exceptions.CydavanDrException
import kotlin.math.roundToInt

/**
 * Puts a decimal point MP digits from the right: 1234 with MP 2 gives 12.34, and 5 pads to 0.05 (-5 to -0.05).
 */
@Throws(CydavanDrException::class)
internal fun intToDouble(value: Int, MP: Int): Double {
    var valueString = Math.abs(value).toString()
    try {
        // Pads until the length exceeds MP, which leaves at least one digit before the point, so 5
        // with MP 2 becomes 005.
        while (valueString.length <= MP) {
            valueString = "0" + valueString
        }
        valueString = valueString.substring(0, valueString.length - MP) + "." + valueString.substring(valueString.length - MP)
        return if (value < 0) -valueString.toDouble() else valueString.toDouble()
    } catch (e: Exception) {
        // Any failure, such as a negative MP, is rethrown with code 0 and the digits and MP as
        // text.
        throw CydavanDrException(0, valueString + " " + MP)
    }
}

internal fun doubleToInt(value: Double, digitAfterComa: Int = 2): Int {
    // Scales and rounds to the nearest integer, so 3.5 with two digits gives 350.
    return (value * Math.pow(10.0, digitAfterComa.toDouble())).roundToInt()
}
