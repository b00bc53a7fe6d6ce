/*
 * Shows a month-by-month repayment table for the loan amount, month count, yearly rate and EMI
 * passed in the intent, and uses fixed defaults when an extra is absent. A running balance starts
 * at the loan amount. Each month, the interest is the rounded monthly rate times that balance, and
 * the principal is the rounded EMI minus that interest. The balance then drops by the principal
 * before the row is drawn.
 */
package com.talvidex.giri.apartmentcostestimator

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

class tableactivity : AppCompatActivity() {

    companion object {
        const val LOAN_AMOUNT : String = "amount"
        const val MONTHS = "months"
        const val EMI = "emi"
        const val INTEREST = "interest"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tableactivity)

        //loan amount
        val v_loanAmount : Int = intent.getIntExtra(LOAN_AMOUNT, 260000)

        //Number of months
        val v_numberofMonths : Int = intent.getIntExtra(MONTHS, 12)

        //Rate of interest
        val v_rateOfInterest : Double = intent.getDoubleExtra(INTEREST, 10.2)

        //monthly EMI
        val v_emi : Int = intent.getIntExtra(EMI, 8414)


        // This value is carried across iterations, so each month's interest is charged on the
        // balance left after the previous month.
        var v_monthlyLoanAmount: Double = v_loanAmount.toDouble();

        // With the defaults, month 1 gives interest of round(0.0085 * 260000) = 2210, principal of
        // 8414 - 2210 = 6204 and a balance of 253796.
        for(idx : Int in 1..v_numberofMonths) {

            //Calculation starts here
            //Monthly Interest
            val v_interestMonthly =
                    Math.round(((v_rateOfInterest / 100 / 12) * v_monthlyLoanAmount)).toDouble()

            //Monthly Principal ( emi - amount for interest )
            val v_principalMonthly =
                    Math.round(v_emi - v_interestMonthly).toDouble()

            //Monthly Principal Amount remaining ( Loan amount - Monthly Principal )
            val v_principal : Double = v_monthlyLoanAmount - v_principalMonthly

            // Updating the balance before the row is built makes the last column show the balance
            // after this month's payment.
            v_monthlyLoanAmount = v_principal

            //    Populate table rows

            val trow : TableRow = TableRow(this)

            if (idx % 2 == 0) {
                trow.setBackgroundResource(R.color.colorEven)
            } else {
                trow.setBackgroundResource(R.color.colorOdd)
            }

            var tview : TextView = TextView(this)
            tview.text = "" + idx
            trow.addView(tview)

            tview = TextView(this)
            tview.text = "" + v_emi
            trow.addView(tview)

            tview = TextView(this)
            tview.text = "" + v_principalMonthly
            trow.addView(tview)

            tview = TextView(this)
            tview.text = "" + v_interestMonthly
            trow.addView(tview)

            tview = TextView(this)
            tview.text = "" + v_monthlyLoanAmount
            trow.addView(tview)

            var tbl : TableLayout = findViewById(R.id.tableMain1)

            tbl.addView(trow)

        }
    }
}
