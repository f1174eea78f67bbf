/*
 * Mutable Wi-Fi settings record; only the password is nullable, defaulting to null.
 */
package pl.com.cydavan.stx.enums

class WiFiData
    (
    var ssid: String,
    var dhcpActive: Boolean,
    var ipAddres: String,
    var ipMask: String,
    var ipGateway: String,
    var ipDns: String,
    var additionalDns: String,
    var password: String? = null
    )
