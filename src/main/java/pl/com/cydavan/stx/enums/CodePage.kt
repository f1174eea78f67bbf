/*
 * Code pages identified by a numeric value, with lookup by value or by the name toString gives,
 * and conversion to a Java Charset; only CP852 and CP1250 convert, Mazovia throws.
 */
package pl.com.cydavan.stx.enums

import java.nio.charset.Charset

import pl.com.cydavan.stx.exceptions.CydavanDrException

enum class CodePage constructor(val value: Int){
    CP1250(1),
    CP852(0),
    Mazovia(2);

    override fun toString(): String{
        return when(value){
            0 -> "CP852"
            1 -> "CP1250"
            2 -> "Mazovia"
            else -> throw CydavanDrException(0, "Unknown codepage")
        }
    }
    companion object {
        /**
         * first throws NoSuchElementException when nothing matches; the String overload compares
         * against toString, so "CP1250" finds CP1250 but "Cp1250" does not.
         */
        fun from(findValue: Int): CodePage = values().first { it.value == findValue }
        fun from(findValue: String): CodePage = values().first { it.toString() == findValue }
    }
    @Throws(CydavanDrException::class)
    fun toCharset():Charset{
        return when(value){
            0 -> Charset.forName("CP852")
            // Charset.forName throws if the running JVM does not provide the named charset.
            1 -> Charset.forName("Cp1250")
            2 -> throw CydavanDrException(0, "Mazovia is not supported")
            else -> throw CydavanDrException(0, "Unknown codepage")
        }
    }
}
