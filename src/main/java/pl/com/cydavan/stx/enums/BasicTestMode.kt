package pl.com.cydavan.stx.enums

/**
 * Number of the device's basic test mode, sent as it is.
 */
class BasicTestMode(val value: Int)
