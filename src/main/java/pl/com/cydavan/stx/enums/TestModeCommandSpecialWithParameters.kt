package pl.com.cydavan.stx.enums

/**
 * Number of a factory command and the parameters sent with it.
 */
class TestModeCommandSpecialWithParameters(val value: Int, val parameters: String)
