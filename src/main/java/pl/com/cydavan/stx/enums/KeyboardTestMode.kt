package pl.com.cydavan.stx.enums

/**
 * Number of the device's keyboard test mode, sent as it is.
 */
class KeyboardTestMode(val value: Int)
