package com.talvidex.giri.apartmentcostestimator

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

class emiActivity : AppCompatActivity() {

    companion object {
        const val FINAL_ESTIMATE : String = "total_count"
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_emi)

        //get shared intent values from MAIN
        var estimateAmountFromIntent : Int = intent.getIntExtra(FINAL_ESTIMATE,0)
        // If the extra is missing the estimate is 0, so the loan field is prefilled with "0".
        var estimationAmount : TextView = findViewById<TextView>(R.id.estimationAmount)
        estimationAmount.text = estimateAmountFromIntent.toString()

        //85% amount calculation offer for Loan
        var v_loanAmount : String = Math.round( estimateAmountFromIntent.toDouble() * 0.85).toString()

        //setting loan amount
        var loanAmount : EditText = findViewById(R.id.loanAmount)
        // For example, an estimate of 1000000 gives round(850000.0) = "850000".
        loanAmount.setText(v_loanAmount)

        //setting default number of months and rate of interest
        findViewById<EditText>(R.id.numberOfMonths).setText("120")
        findViewById<EditText>(R.id.rateOfInterest).setText("10.2")


        //calling emi logic for the first time like page load
        getEMI(this)


        //on button click of goEMI button
        findViewById<Button>(R.id.goEMI).setOnClickListener({
            // Inside this lambda, this is the activity, because the lambda has no receiver.
            getEMI(this)
        })

    }


    fun getEMI (view:emiActivity){

        // A field that holds no number shows a toast and leaves the figures as they were.
        var v_loanAmount         : Double = Math.round( findViewById<EditText>(R.id.loanAmount).text.toString().toDoubleOrNull() ?: return Toast.makeText(this, "Invalid Loan Amount", Toast.LENGTH_SHORT).show() ).toDouble()
        var v_numberofMonths     : Double = findViewById<EditText>(R.id.numberOfMonths).text.toString().toDoubleOrNull() ?: return Toast.makeText(this, "Invalid Number of Months", Toast.LENGTH_SHORT).show()
        var v_rateOfInterest     : Double = findViewById<EditText>(R.id.rateOfInterest).text.toString().toDoubleOrNull() ?: return Toast.makeText(this, "Invalid Rate of Interest", Toast.LENGTH_SHORT).show()

        //monthly interest ratio
        var v_monthlyInterestRatio                : Double = v_rateOfInterest/100/12


        // EMI = [P x R x (1+R)^N]/[(1+R)^N-1]

        // P = Loan Amount
        // R = Monthly Interest Ratio
        // N = Number of months


        // EMI = [P x R x (Med)^N]/Bot

        // EMI = [P x R x Sp]`

        // Med = (1+R)^N
        // Bot = Med-1
        // Sp  = Med/Bot

        //Final amount to pay after Months
        // v_fullAmount = v_emi * v_numberofMonths
        // tobePay = v_fullAmount - v_loanAmount

        //Interest percentage returned
        // (v_fullAmount - v_loanAmount)/v_fullAmount * 100

        // Medium

        var Med: Double = Math.pow(1+v_monthlyInterestRatio,v_numberofMonths)

        // Bottom

        var Bot:Double = Med-1

        // Sp

        var sp:Double  =Med/Bot

        // EMI = [P x R x Sp]`

        var v_emi : Double = v_loanAmount * v_monthlyInterestRatio * sp

        //Final amount to pay after Months

        var v_fullAmount : Double  =  v_numberofMonths * v_emi

        // Interest track

        var v_interest : Double  = v_fullAmount - v_loanAmount

        // Interest Yield Percentage back

        var v_yieldInterest : Double  =  (v_fullAmount - v_loanAmount)/v_fullAmount *100



        //put value on screen

        findViewById<TextView>(R.id.monthlyEMI).text = Math.round(v_emi).toString()
        // For 850000 at 10.2% over 120 months: R = 0.0085, (1+R)^120 ≈ 2.761 and sp ≈ 1.568. That
        // gives an EMI of about 11327 and a payable amount of about 1359240.
        findViewById<TextView>(R.id.payableAmount).text = Math.round(v_fullAmount).toString()
        findViewById<TextView>(R.id.interestAmount).text = Math.round(v_interest).toString()
        // With the same inputs, the interest is about 509240, which is roughly 37% of the payable
        // amount.
        findViewById<TextView>(R.id.interestPercentage).text = Math.round(v_yieldInterest).toString()

    }
    fun gotoDetailView(view:View){

        // This uses toIntOrNull, so the loan field must hold a whole number here, even though getEMI
        // accepts decimals; a field that holds none shows a toast.
        var amount : Int =  findViewById<EditText>(R.id.loanAmount).text.toString().toIntOrNull() ?: return Toast.makeText(this, "Invalid Loan Amount", Toast.LENGTH_SHORT).show()
        var months : Int = findViewById<EditText>(R.id.numberOfMonths).text.toString().toIntOrNull() ?: return Toast.makeText(this, "Invalid Number of Months", Toast.LENGTH_SHORT).show()
        var interest : Double =  findViewById<EditText>(R.id.rateOfInterest).text.toString().toDoubleOrNull() ?: return Toast.makeText(this, "Invalid Rate of Interest", Toast.LENGTH_SHORT).show()
        // The displayed, already rounded EMI is what gets passed on to the table. One beyond Int
        // (0 months makes it infinite) counts as 0.
        var emi : Int = findViewById<TextView>(R.id.monthlyEMI).text.toString().toIntOrNull() ?: 0

        // A zero rate makes Bot 0 and the EMI NaN, and Math.round(NaN) shows as 0. This check then
        // stops the table from opening, as it does for an EMI beyond Int.
        if(emi<=0){
            var myToast = Toast.makeText(this,"Invalid EMI Amount",Toast.LENGTH_SHORT)
            myToast.show()
        }else {
            //go to next activity
            val tableIntent: Intent = Intent(this, tableactivity::class.java)
            // The keys come from tableactivity so that sender and receiver agree. The value types
            // (Int, Int, Double, Int) must match the getters used there.
            tableIntent.putExtra(tableactivity.LOAN_AMOUNT, amount)
            tableIntent.putExtra(tableactivity.MONTHS, months)
            tableIntent.putExtra(tableactivity.INTEREST, interest)
            tableIntent.putExtra(tableactivity.EMI, emi)
            startActivity(tableIntent)
        }
    }
}
