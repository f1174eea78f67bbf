/*
 * Serial data-bit counts 5 to 8, with an internal lookup from a numeric count to its constant.
 */
package pl.com.cydavan.stx.enums

 enum class DataBits constructor(internal val value: Int){
     Five(5),
     Six(6),
     Seven(7),
     Eight(8);

     companion object{
        @Throws(Exception::class)
        internal fun getFromValue(value: Int): DataBits {
            for (e: DataBits in values()){
                if(e.value == value) return e
            }
            // Any other count, such as 9 or 0, throws a plain Exception.
            throw Exception("DataBits UnKnown value")
        }
    }
}
