/*
 * Draws a member report onto A4 pages using a running baseline y, then writes it to a timestamped
 * PDF. The local drawRow shares the current page and y with the method body, and it opens a new
 * page when y passes the bottom margin. Every line after the title and subtitle goes through
 * drawRow. Labels come from string resources. Amounts and dates go through the Bangla converters
 * unless the report is in English.
 */
package com.renlerix.utils

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.os.Environment
import android.widget.Toast
import com.renlerix.R
import com.renlerix.model.Member
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object PdfGenerator {
    private const val PAGE_WIDTH = 595 // A4 in points
    private const val PAGE_HEIGHT = 842
    private const val MARGIN = 40f
    private val COLUMNS = floatArrayOf(MARGIN, 250f, 380f, 480f) // name, date, amount, status

    /**
     * Writes the entries and the balance as an A4 PDF into the app's external Documents folder
     * (Android/data/com.renlerix/files/Documents), tells the user where, and returns the file.
     * Digits and dates are in Bangla unless [isEng].
     */
    fun generateReport(context: Context, members: List<Member>, balance: Int, isEng: Boolean): File {
        val lang = if (isEng) "en" else "bn"
        // Only digits change; the letters in the text stay as they are.
        fun digits(text: String) = if (isEng) text else BanglaUtils.convertToBanglaDigit(text)
        fun taka(amount: Int) = context.getString(R.string.amount_format_taka, digits(amount.toString()))

        val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 18f; typeface = Typeface.DEFAULT_BOLD; color = Color.BLACK }
        val headerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 12f; typeface = Typeface.DEFAULT_BOLD; color = Color.BLACK }
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 11f; color = Color.DKGRAY }

        val document = PdfDocument()
        var pageNumber = 1
        var page = document.startPage(PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, pageNumber).create())
        var y = MARGIN + 10f

        page.canvas.drawText(context.getString(R.string.report_title), MARGIN, y, titlePaint)
        y += 20f
        // Formatted with US month names, so only its digits turn Bangla.
        val generatedAt = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US).format(Date())
        page.canvas.drawText(context.getString(R.string.report_subtitle, digits(generatedAt)), MARGIN, y, textPaint)
        y += 30f

        // Cells go to COLUMNS by index, so a row holds at most four. The check runs before
        // drawing: a row at y 800 is drawn and y becomes 818. That passes 802, so the next row
        // goes onto a new page at y 50.
        fun drawRow(cells: List<String>, paint: Paint) {
            // A row that would not fit starts a new page.
            if (y > PAGE_HEIGHT - MARGIN) {
                document.finishPage(page)
                page = document.startPage(PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, ++pageNumber).create())
                y = MARGIN + 10f
            }
            cells.forEachIndexed { i, cell -> page.canvas.drawText(cell, COLUMNS[i], y, paint) }
            y += 18f
        }

        drawRow(
            listOf(
                context.getString(R.string.report_col_name), context.getString(R.string.report_col_date),
                context.getString(R.string.report_col_amount), context.getString(R.string.report_col_status)
            ),
            headerPaint
        )
        for (m in members) {
            // Any status other than Paid or Expense is printed as due.
            val status = when (m.status) {
                "Paid" -> context.getString(R.string.status_paid)
                "Expense" -> context.getString(R.string.type_expense)
                else -> context.getString(R.string.status_due)
            }
            // Dates that don't parse as dd MMM yyyy are printed as stored.
            drawRow(listOf(m.name, BanglaUtils.formatDate(m.date, lang), taka(m.amount), status), textPaint)
        }
        y += 12f
        // The total fills only the first column, in the title style, after a 12-point gap.
        drawRow(listOf(context.getString(R.string.report_total_balance, taka(balance))), titlePaint)
        document.finishPage(page)

        // Falls back to internal storage when external files aren't available.
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) ?: context.filesDir
        dir.mkdirs()
        val file = File(dir, "RenleRix_Report_${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())}.pdf")
        try {
            FileOutputStream(file).use { document.writeTo(it) }
        } finally {
            document.close()
        }
        Toast.makeText(context, context.getString(R.string.toast_report_generated, file.absolutePath), Toast.LENGTH_LONG).show()
        return file
    }
}
