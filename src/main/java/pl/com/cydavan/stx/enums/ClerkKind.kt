/*
 * Holds one clerk kind's settings under a number and name; the permission pairs and predefined
 * discount and surcharge lists stay null until set, while both report sets start as new instances.
 */
package pl.com.cydavan.stx.enums

class ClerkKind(var number: Int, var name: String){
     var permisions: Array<Pair<ClerkKindPermission, Boolean>>? = null
     var notClearReportSet: NoClearReportSet = NoClearReportSet()
     var clearReportSet: ClearReportSet = ClearReportSet()
     var maxDiscount: String = ""
     var maxSurcharge: String = ""
     var definedPercentDiscount: Array<String>? = null
     var definedValueDiscount: Array<String>? = null
     var definedPercentSurcharge: Array<String>? = null
     var definedValueSurcharge: Array<String>? = null

     /**
      * No-argument form that delegates with number -1 and an empty name.
      */
     constructor() : this(-1, "")
}
