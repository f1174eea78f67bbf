/*
 * Abstract mutable taxi record in which only the side number may be null.
 */
package pl.com.cydavan.stx.enums

abstract class TaxiData(
    var plateNumber : String,
    var startDate : DateTimeType,
    var endDate : DateTimeType,
    var distance : Int,
    var sideNumber : String? = null
)
