// Example: a receipt printed on the stand-in printer of stubs/, over a loopback socket.
package example

import java.net.InetAddress
import java.net.Socket
import pl.com.cydavan.CydavanDr
import pl.com.cydavan.stx.enums.ReceiptItem
import pl.com.cydavan.stx.enums.TaxRateSymbol
import stubs.StandInPrinter

fun main() {
    StandInPrinter().use { printer ->
        // The open receipt's total, which closeReceipt reads before it closes.
        printer.answer("SAR", "D\u001EA10,00\u001EE14,50")
        Socket(InetAddress.getLoopbackAddress(), printer.port).use { socket ->
            socket.soTimeout = 100
            val driver = CydavanDr(socket.getOutputStream(), socket.getInputStream())
            driver.logOnConsole = false
            driver.openReceipt()
            driver.addReceiptItem(ReceiptItem("Bread", TaxRateSymbol.A, 450, 1, 0, "pcs", 450))
            driver.addReceiptItem(ReceiptItem("Milk", TaxRateSymbol.B, 500, 2, 0, "l", 1000))
            driver.addPayment(1, "Cash", 1450)
            driver.closeReceipt()
        }
        printer.received.forEach { println(it.toString().replace(StandInPrinter.RS, '/').replace(StandInPrinter.US, ':')) }
    }
}
