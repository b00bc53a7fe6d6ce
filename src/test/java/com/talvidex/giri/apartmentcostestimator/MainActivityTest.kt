/*
 * Robolectric tests of MainActivity's chit calculation. Each test launches the activity through
 * its manifest launcher intent, types into the four input fields and taps calculate. It then
 * checks the rows built in tableLoan1, the latest toast, or what reset leaves behind. The two
 * top-level helpers at the end are shared with EmiActivityTest, which uses them to start
 * activities as the launcher would and to read table cells as strings.
 */
package com.talvidex.giri.apartmentcostestimator

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.widget.Button
import android.widget.EditText
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.PrintStream

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun launch(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, launcherIntent(MainActivity::class.java)).setup().get()

    /**
     * An empty string leaves a field blank, and blank fields still produce a full table, as the
     * next test shows.
     */
    private fun MainActivity.enter(amount: String, commission: String, months: String, current: String) {
        findViewById<EditText>(R.id.inputChitAmount).setText(amount)
        findViewById<EditText>(R.id.inputCommision).setText(commission)
        findViewById<EditText>(R.id.months).setText(months)
        findViewById<EditText>(R.id.cmonth).setText(current)
        findViewById<Button>(R.id.calculate).performClick()
    }

    @Test
    fun startPrintsTheBitAndLines() {
        // Standard output is swapped only for the launch and restored in finally, so a failing
        // launch cannot leave later tests writing into this buffer.
        val out = ByteArrayOutputStream()
        val saved = System.out
        System.setOut(PrintStream(out, true))
        try {
            launch()
        } finally {
            System.setOut(saved)
        }
        // Only lines that contain a colon are compared, so other output during launch is ignored;
        // the six lines must appear in exactly this order.
        assertEquals(listOf("1:1", "2:2", "4:4", "8:0", "16:0", "64:0"), out.toString().lines().filter { ':' in it })
    }

    @Test
    fun blankFieldsFillTheTableAndASecondTapRebuildsIt() {
        val activity = launch()
        val table = activity.findViewById<TableLayout>(R.id.tableLoan1)
        activity.enter("", "", "", "")
        activity.findViewById<Button>(R.id.calculate).performClick()

        // A second tap must rebuild the table, not append to it: the count stays at 951, which is
        // a five-cell header row plus 950 data rows.
        assertEquals(951, table.childCount)
        assertEquals(5, table.cells(0).size)
        assertEquals(listOf("1", "0.00", "949500", "49975", "1129905"), table.cells(1))
        assertEquals(listOf("950", "5.26", "475000", "26250", "565250"), table.cells(950))
        val colours = activity.resources
        // Data rows alternate colours, starting with colorOdd on row 1.
        assertEquals(colours.getColor(R.color.colorOdd, null), ((table.getChildAt(1).background) as ColorDrawable).color)
        assertEquals(colours.getColor(R.color.colorEven, null), ((table.getChildAt(2).background) as ColorDrawable).color)
    }

    @Test
    fun checksToastAndBuildNoRows() {
        val activity = launch()
        val table = activity.findViewById<TableLayout>(R.id.tableLoan1)

        activity.enter("0", "", "", "")
        assertEquals("Invalid Chit Amount", ShadowToast.getTextOfLatestToast())

        // A current month of 21 out of 20 is rejected, while 20 out of 20 is reported as taking
        // the full amount, with nothing computed.
        activity.enter("", "", "20", "21")
        assertEquals("Current Month should be lower than total months", ShadowToast.getTextOfLatestToast())

        activity.enter("", "", "20", "20")
        assertEquals("Take full amount 950000.0 after commission detected. No Need to calculate interest.",
            ShadowToast.getTextOfLatestToast())
        // Each failing check toasts and returns before adding any row, so the table stays empty
        // after all three.
        assertEquals(0, table.childCount)
    }

    @Test
    fun resetClearsTheAmount() {
        val activity = launch()
        val amount = activity.findViewById<EditText>(R.id.inputChitAmount)
        amount.setText("250000")
        activity.findViewById<Button>(R.id.reset).performClick()
        assertEquals("", amount.text.toString())
    }
}

/** The MAIN/LAUNCHER intent that the manifest gives [activity], as the launcher starts it. */
fun launcherIntent(activity: Class<*>): Intent {
    val context = RuntimeEnvironment.getApplication()
    val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
    // single throws unless exactly one launcher entry has this class name, so a test fails at once
    // when the manifest does not list the activity as a launcher.
    val entry = context.packageManager.queryIntentActivities(launcher, 0).single { it.activityInfo.name == activity.name }
    // Copying the launcher intent keeps its action, category and package while naming the
    // component explicitly.
    return Intent(launcher).setClassName(entry.activityInfo.packageName, entry.activityInfo.name)
}

/** The texts of the cells in [row] of a table that an activity filled. */
fun TableLayout.cells(row: Int) =
    (getChildAt(row) as TableRow).let { r -> (0 until r.childCount).map { (r.getChildAt(it) as TextView).text.toString() } }
