/*
 * Mutable device identity, empty or zero until filled; the tests show readDeviceType filling it
 * from XTR answer fields and subfields.
 */
package pl.com.cydavan.stx.enums

class DeviceInfo {
    var fMCUName: String = ""
    var additionalIdentificationInfo: String = ""
    var fatFS: String = ""
    var rTOS: String = ""
    var hW: String = ""
    var subGroup: String = ""
    var group: String = ""
    var firmVersionName: String = ""
    var modelName: String = ""
    var fMCUNumber: Int = 0
    var firmVersionNumber: Int = 0
    var modelNumber: Int = 0
}
