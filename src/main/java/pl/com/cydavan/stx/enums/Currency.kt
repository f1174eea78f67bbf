/*
 * Currency entry with number, name and conversion rate as a string; paymentName is optional and
 * null until set.
 */
package pl.com.cydavan.stx.enums

class Currency(var number: Int, var name: String, var conversionRate: String){
     var paymentName: String? = null
}
