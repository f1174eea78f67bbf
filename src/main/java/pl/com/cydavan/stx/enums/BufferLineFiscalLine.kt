package pl.com.cydavan.stx.enums

/**
 * Amounts and quantity are kept as strings, empty until set; integer fields use −1 when absent.
 */
class BufferLineFiscalLine : BufferLine() {

    init {
        // The kind is ReceiptLine, not a fiscal-specific value.
        kind = BufferItemKind.ReceiptLine
    }

    /// Typ wiersza paragonu.
    var lineType: FiscalLineType = FiscalLineType.SellOrReturnPackageInReceipt

    /// Numer raportu dobowego.
    var fiscalReportNumber: Int = -1

    /// Numer paragonu.
    var receiptNumber: Int = -1

    /// Numer pozycji na paragonie.
    var receiptItemNumber: Int = -1

    /// Prawdziwe, gdy wiersz jest zwrotem, false = sprzedaż
    var isReturn: Boolean = false

    /// Numer PLU towaru.
    var pluNumber: Int = -1

    /// Ilość sprzedaży.
    var saleQuantity: String = ""

    /// Końcowa wartość sprzedaży.
    var saleAmountFinal: String = ""

    /// Data transakcji.
    var bufferItemDate: DateTimeType = DateTimeType()

    /// Symbol stawki VAT
    var taxRate: TaxRateSymbol = TaxRateSymbol.All

    /// Numer sprzedawcy
    var clerkNumber: Int = -1

    /// Pośrednia wartość sprzedaży.
    var saleAmountTransit: String = ""

    /// Początkowa wartość sprzedaży.
    var saleAmountInit: String = ""

    /// Numer sprzedawcy obsługującego pozycję.
    var salesmanNumber: Int = -1

    /// Kod kreskowy towaru.
    var barcode: String = ""

    /// Numer wydruku.
    var printoutNumber: Int = -1

    /**
     * Starts as a fresh default instance, never null, so callers can read it without checks.
     */
    var priceModification: ReceiptItemSaleDiscountOrSurcharge = ReceiptItemSaleDiscountOrSurcharge()

}
