/*
 * Robolectric tests that drive emiActivity through its intent and buttons, then read back the text
 * of its views. Each test starts a fresh activity, either with a FINAL_ESTIMATE extra or with the
 * manifest's launcher intent. It then edits fields, clicks goEMI or detailView and checks the
 * shown figures, the latest toast, or the intent recorded by the activity's shadow. The detail
 * test also starts tableactivity with that recorded intent, so both activities are checked
 * together through the extras they pass.
 */
package com.talvidex.giri.apartmentcostestimator

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TableLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EmiActivityTest {

    /**
     * setup() runs the activity through create, start and resume, so its fields are already filled
     * when a test reads them.
     */
    private fun start(intent: Intent): emiActivity =
        Robolectric.buildActivity(emiActivity::class.java, intent).setup().get()

    private fun withEstimate(estimate: Int) =
        Intent(RuntimeEnvironment.getApplication(), emiActivity::class.java).putExtra(emiActivity.FINAL_ESTIMATE, estimate)

    /**
     * Texts come back in the order the ids are given, so one list comparison checks every view in
     * its place.
     */
    private fun emiActivity.shown(vararg ids: Int) = ids.map { findViewById<TextView>(it).text.toString() }

    private val figures = intArrayOf(R.id.monthlyEMI, R.id.payableAmount, R.id.interestAmount, R.id.interestPercentage)

    @Test
    fun estimateFillsTheLoanAndGoEmiComputesAgain() {
        val activity = start(withEstimate(1000000))
        // An estimate of 1000000 is expected to prefill a loan of 850000 over 120 months at 10.2
        // percent.
        assertEquals(listOf("1000000", "850000", "120", "10.2"),
            activity.shown(R.id.estimationAmount, R.id.loanAmount, R.id.numberOfMonths, R.id.rateOfInterest))
        // The interest figure is payable minus loan: 1359259 - 850000 = 509259.
        assertEquals(listOf("11327", "1359259", "509259", "37"), activity.shown(*figures))

        activity.findViewById<EditText>(R.id.loanAmount).setText("200000")
        activity.findViewById<EditText>(R.id.numberOfMonths).setText("24")
        activity.findViewById<EditText>(R.id.rateOfInterest).setText("12")
        activity.findViewById<Button>(R.id.goEMI).performClick()
        // The recomputed figures must come from the edited fields, not the prefilled ones: 225953
        // - 200000 = 25953 interest.
        assertEquals(listOf("9415", "225953", "25953", "11"), activity.shown(*figures))
    }

    @Test
    fun launcherStartsWithAZeroEstimate() {
        val activity = start(launcherIntent(emiActivity::class.java))
        // The launcher intent carries no FINAL_ESTIMATE extra, so the estimate, the loan and the
        // EMI all show 0.
        assertEquals(listOf("0", "0", "0"), activity.shown(R.id.estimationAmount, R.id.loanAmount, R.id.monthlyEMI))
    }

    @Test
    fun detailViewOpensTheRepaymentTable() {
        val activity = start(withEstimate(1000000))
        activity.findViewById<Button>(R.id.detailView).performClick()

        // Robolectric records a started activity instead of launching it, so the intent is read
        // back from the shadow.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(tableactivity::class.java.name, next.component!!.className)
        // A non-null resolution shows that the manifest declares the table activity for this
        // intent.
        assertNotNull(activity.packageManager.resolveActivity(next, 0))
        assertEquals(listOf(850000, 120, 11327), listOf(tableactivity.LOAN_AMOUNT, tableactivity.MONTHS, tableactivity.EMI).map { next.getIntExtra(it, -1) })
        assertEquals(10.2, next.getDoubleExtra(tableactivity.INTEREST, -1.0), 0.0)

        val table = Robolectric.buildActivity(tableactivity::class.java, next).setup().get().findViewById<TableLayout>(R.id.tableMain1)
        assertEquals(120, table.childCount)
        // Row 0 is month 1: interest of 10.2 / 12 percent on 850000 is 7225, principal is 11327 -
        // 7225 = 4102, and the balance is 850000 - 4102 = 845898.
        assertEquals(listOf("1", "11327", "4102.0", "7225.0", "845898.0"), table.cells(0))
        // Month 2 starts from the lower balance, so interest falls to 7190 and principal rises to
        // 4137.
        assertEquals(listOf("2", "11327", "4137.0", "7190.0", "841761.0"), table.cells(1))
    }

    @Test
    fun zeroRateGivesNoEmiAndOpensNothing() {
        val activity = start(withEstimate(1000000))
        activity.findViewById<EditText>(R.id.rateOfInterest).setText("0")
        activity.findViewById<Button>(R.id.goEMI).performClick()
        // A zero rate shows an EMI of 0 instead of failing, and detailView then refuses it.
        assertEquals("0", activity.shown(R.id.monthlyEMI).single())

        activity.findViewById<Button>(R.id.detailView).performClick()
        assertEquals("Invalid EMI Amount", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun clearedFieldsToastInsteadOfCrashing() {
        for ((id, message) in listOf(R.id.loanAmount to "Invalid Loan Amount",
                R.id.numberOfMonths to "Invalid Number of Months", R.id.rateOfInterest to "Invalid Rate of Interest")) {
            val activity = start(withEstimate(1000000))
            activity.findViewById<EditText>(id).setText("")
            activity.findViewById<Button>(R.id.goEMI).performClick()
            assertEquals(message, ShadowToast.getTextOfLatestToast())
            // A rejected goEMI leaves the earlier EMI of 11327 on screen, so detailView must check
            // the fields again, and it gives the same toast.
            assertEquals("11327", activity.shown(R.id.monthlyEMI).single())
            activity.findViewById<Button>(R.id.detailView).performClick()
            assertEquals(message, ShadowToast.getTextOfLatestToast())
            assertNull(shadowOf(activity).nextStartedActivity)
        }

        val activity = start(withEstimate(1000000))
        // Zero months gets past the blank-field checks, but detailView still reports it as an
        // invalid EMI.
        activity.findViewById<EditText>(R.id.numberOfMonths).setText("0")
        activity.findViewById<Button>(R.id.goEMI).performClick()
        activity.findViewById<Button>(R.id.detailView).performClick()
        assertEquals("Invalid EMI Amount", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
