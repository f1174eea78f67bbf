/*
 * Holds one printed line of up to two text segments, each with its own calligraphy style, plus a
 * justification and a generator. The first secondary constructor fills the first segment and the
 * justification; the second fills both segments and leaves justification None. The generator is
 * Main unless it is set afterwards.
 */
package pl.com.cydavan.stx.enums

class PrinterLine() {

    constructor(text:String = "", caligraph:CalligraphyStyle = CalligraphyStyle.Normal,  justification:TextJustification = TextJustification.None ) : this() {
        // The property initializers run inside the primary constructor, which this() calls first,
        // so these assignments are not overwritten by the defaults declared below.
        firstText = text
        firstCalligraphy = caligraph
        this.justification = justification
    }

    constructor(text:String, firstCalligraphyStyle: CalligraphyStyle, secondText: String, secondCalligraphy: CalligraphyStyle) : this() {
        firstText = text
        firstCalligraphy = firstCalligraphyStyle
        this.secondText = secondText
        this.secondCalligraphy = secondCalligraphy
    }

     var firstText : String = ""
     var secondText : String = ""
     var firstCalligraphy : CalligraphyStyle = CalligraphyStyle.Normal
     var secondCalligraphy : CalligraphyStyle = CalligraphyStyle.Normal
     var justification : TextJustification = TextJustification.None
     var generator : GeneratorType = GeneratorType.Main


}
