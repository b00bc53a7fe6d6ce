/*
 * Reads a chit amount, a commission percentage, a total month count and a current month from the
 * screen, then fills a table with one row per candidate amount, stepping down from the amount left
 * after commission. onCreate only sets the layout and prints bitwise ANDs to standard output.
 * resetIt clears the amount field, and doIt does all the reading, checking and table building.
 * Blank fields fall back to defaults, and doIt empties the table on every call, so pressing it
 * again replaces the rows instead of adding to them.
 */
package com.talvidex.giri.apartmentcostestimator

import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.EditText
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast

class MainActivity : AppCompatActivity() {

    /**
     * These key strings are the same values as the ones in tableactivity's companion object.
     */
    companion object {
        const val LOAN_AMOUNT : String = "amount"
        const val MONTHS = "months"
        const val EMI = "emi"
        const val INTEREST = "interest"
    }



    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        //Low level concepts

        // 7 = 0111
        // 1 = 0001

        // 1
        // 7 has 1 ON so ANDing gives 1



        var numbers: Array<String> = arrayOf("1","2","4","8","16","64")
        // ANDing 7 (binary 0111) with each entry keeps only that entry's lowest three bits, so 1,
        // 2 and 4 print as themselves and 8, 16 and 64 print 0.
        var n : Int = 7

        for(idx:Int in 0..numbers.size-1){
            var n2number : Int = numbers[idx].toInt()
            val ans : Int = n.and(n2number)    //AND operation
            System.out.println(numbers[idx] + ":" + ans)
        }

        //    7 0111
        // ANDing gives -> 1
        // numbers[0] -> 1 = 0001
        //    0001
        // ANDing gives 1


    }

    fun resetIt(view:View){
        findViewById<EditText>(R.id.inputChitAmount).setText("")
    }

    fun doIt(view:View){

        // Clearing first removes the header and rows from any earlier press, so each call draws
        // one fresh table.
        findViewById<TableLayout>(R.id.tableLoan1).removeAllViews()//	Removes all the views from this ViewGroup.

        // A blank field falls back to 1000000; any other text goes through toInt, which throws
        // NumberFormatException on input that is not a whole number.
        var v_inputChitAmount : Int = findViewById<EditText>(R.id.inputChitAmount).text.toString().trim().let {
            if (it.isBlank()) {
                1000000
            } else {
                it.toInt()
            }
        }

        // Only zero is rejected here; a negative amount passes through to the calculations.
        if(v_inputChitAmount==0){

            Toast.makeText(this, "Invalid Chit Amount", Toast.LENGTH_LONG).show()

        } else {

            // A blank commission defaults to 5.0 percent, a blank total to 20 months and a blank
            // current month to 1.
            var v_inputCommision = findViewById<EditText>(R.id.inputCommision).text.toString().trim().let {
                if(it.isBlank()){
                    5.0
                }else{
                    it.toDouble()
                }
            }

            var v_months = findViewById<EditText>(R.id.months).text.toString().trim().let {
                if (it.isBlank()) {
                    20
                } else {
                    it.toInt()
                }
            }

            var v_cmonth = findViewById<EditText>(R.id.cmonth).text.toString().trim().let {
                if (it.isBlank()) {
                    1
                } else {
                    it.toInt()
                }
            }

            // Equal values are allowed and handled separately below, because the remaining-month
            // count v_months - v_cmonth is zero in that case.
            if (v_months < v_cmonth) {
                Toast.makeText(this, "Current Month should be lower than total months", Toast.LENGTH_LONG).show()
            } else {

                //calculating commision for Chit Amount
                var v_commision : Double = ((v_inputChitAmount/100.0) * v_inputCommision)

                //calculating monthly amount
                var v_monthlyAmount = v_inputChitAmount/v_months

                //beat amount
                var v_beatreq = 700000

                //chit amount after commission
                var v_start = v_inputChitAmount-v_commision

                //handle full amount just by reducing commision
                if (v_months == v_cmonth) {
                    // With equal months nothing is drawn, so the table stays empty after the clear
                    // above; with the defaults the toast shows 950000.0, which is 1000000 minus
                    // the 5% commission.
                    var myToast = Toast.makeText(this, "Take full amount " + v_start + " after commission detected. No Need to calculate interest.", Toast.LENGTH_LONG)
                    myToast.show()
                } else {
                    var v_bidc : Double = v_inputChitAmount-v_commision-v_beatreq
                    var d : Double = (((v_bidc/(v_months-v_cmonth))/v_beatreq)*100)
                    // Rows step down by this 500 each time, and the count round(v_start / 500 / 2)
                    // stops them at about half of v_start: with the defaults, 950000 gives 950
                    // rows, the last at 475000.
                    var v_minstep : Int = 500

                    //handle beat lesss then actual amount
                    var v_iterateCount : Long = Math.round(v_start/v_minstep/2)

                    //set Table Main heading starts -----------
                    var trow : TableRow = TableRow(this)
                    // The header row gets five cells, one for each column that the data rows add
                    // below, in the same order.
                    var tview : TextView = TextView(this)
                    tview.text =  "#"
                    tview.setTextColor( Color.parseColor("#ffffff") );
                    tview.setBackgroundColor(   Color.parseColor("#303F9F") );
                    trow.addView(tview)


                    tview = TextView(this)
                    tview.text =  "வட்டி"
                    tview.setTextColor( Color.parseColor("#ffffff") );
                    tview.setBackgroundColor(   Color.parseColor("#303F9F") );
                    trow.addView(tview)

                    tview = TextView(this)
                    tview.text = "\u0b8f\u0bb2\u0ba4\u0bcd\u0ba4\u0bc6\u0bbe\u0b95\u0bc8"
                    tview.setTextColor( Color.parseColor("#ffffff") );
                    tview.setBackgroundColor(   Color.parseColor("#303F9F") );
                    trow.addView(tview)

                    tview = TextView(this)
                    tview.text = "தவணை"
                    tview.setTextColor( Color.parseColor("#ffffff") );
                    tview.setBackgroundColor(   Color.parseColor("#303F9F") );
                    trow.addView(tview)

                    tview = TextView(this)
                    tview.text = "டெபாசிட் செய்தால்"
                    tview.setTextColor( Color.parseColor("#ffffff") );
                    tview.setBackgroundColor(   Color.parseColor("#303F9F") );
                    trow.addView(tview)

                    var  tbl : TableLayout = findViewById(R.id.tableLoan1)

                    tbl.addView(trow)

                    //set Table Main heading ends ----------



                    for(idx : Int in 1..v_iterateCount.toInt()){

                        //caluclate beat amount everytime we go through iteration
                        var v_beatreq : Double = v_start-(idx*v_minstep)

                        //doing woth each beat amount
                        var v_bidc : Double = v_inputChitAmount-v_commision-v_beatreq
                        // The loop-local v_beatreq and v_bidc shadow the earlier ones, so each row
                        // uses its own amount. With the defaults, row 1 has v_beatreq 949500 and
                        // v_bidc 500, giving (500 / 19) / 949500 * 100 ≈ 0.0028, shown as 0.00;
                        // row 950 has 475000 for both and gives 100 / 19 ≈ 5.26.
                        var v_percent : Double = (((v_bidc/(v_months-v_cmonth))/v_beatreq)*100)
                        // This spreads v_bidc over all months, not just the remaining ones, so row
                        // 1 gives 500 / 20 = 25 and a v_nextmonth of 50000 - 25 = 49975.
                        var v_split_each : Double = v_bidc/v_months

                        //next months calculation starts
                        var v_nextmonth = v_monthlyAmount - v_split_each

                        // Adds 1% of the row's amount for each remaining month: 949500 + 9495 * 19
                        // = 1129905 for row 1 with the defaults.
                        var v_si = (v_beatreq+(0.01*v_beatreq)*(v_months-v_cmonth))


                        trow = TableRow(this)

                        // Even and odd rows take alternating background colours from resources.
                        if (idx % 2 == 0) {
                            trow.setBackgroundResource(R.color.colorEven)
                        } else {
                            trow.setBackgroundResource(R.color.colorOdd)
                        }

                        tview = TextView(this)
                        tview.text = "" + idx
                        trow.addView(tview)

                        tview = TextView(this)
                        tview.text = String.format("%.2f", v_percent)
                        trow.addView(tview)

                        tview = TextView(this)
                        // toInt truncates toward zero, so fractions are dropped rather than
                        // rounded.
                        tview.text = "" + v_beatreq.toInt()
                        trow.addView(tview)

                        tview = TextView(this)
                        tview.text = "" + v_nextmonth.toInt()
                        trow.addView(tview)

                        tview = TextView(this)
                        tview.text = "" + v_si.toInt()
                        tview.setPadding(0, 20, 0, 20)
                        trow.addView(tview)

                        findViewById<TableLayout>(R.id.tableLoan1).addView(trow)
                    }
                }
            }
        }
    }
}
