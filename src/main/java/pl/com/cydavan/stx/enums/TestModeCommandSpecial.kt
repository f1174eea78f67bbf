package pl.com.cydavan.stx.enums

/**
 * Number of a factory command, sent as it is.
 */
class TestModeCommandSpecial(val value: Int)
