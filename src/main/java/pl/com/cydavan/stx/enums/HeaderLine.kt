package pl.com.cydavan.stx.enums

/**
 * Base of the online header lines; each subclass fixes its type.
 */
abstract class HeaderLine {
    abstract val type: HeaderLineType
    var fontWide: Boolean = false
    var fontHight: Boolean = false
    var centerText: Boolean = false
}
