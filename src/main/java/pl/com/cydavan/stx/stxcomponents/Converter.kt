package pl.com.cydavan.stx.stxcomponents

import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.roundToInt

import pl.com.cydavan.stx.exceptions.CydavanDrException

class Converter {
    companion object {
        /**
         * Puts a point MP digits from the right, left-padding zeros to keep one integer digit: 5,
         * MP 2 gives "0.05"; 1234 gives "12.34"; -5 gives "-0.05".
         */
        fun intToDoubleString(value: Int, MP: Int): String {
            var i = abs(value).toString()
            try {
                while (i.length <= MP) {
                    i = "0$i"
                }
                i = "${i.substring(0, i.length - MP)}.${i.substring(i.length - MP)}"
            } catch (e: Exception) {
                // Reached on a negative MP, where substring fails.
                throw CydavanDrException(0, "$i $MP")
            }
            return if (value < 0) "-$i" else i
        }

        fun intToDouble(value: Int, MP: Int): Double {
            return intToDoubleString(value, MP).toDouble()
        }

        fun doubleToInt(value: Double, digitAfterComa: Int = 2) = (value * (10.0.pow(digitAfterComa.toDouble()))).roundToInt()

        /**
         * Every two hex digits make one byte: "0aFF" gives 0x0A, 0xFF.
         */
        fun hexStringToByteArray(hex: String): ByteArray =
            ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    }
}
