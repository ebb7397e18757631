/*
 * Shows the payment-way layout in a plain AppCompat activity that has no other logic or data.
 */
package com.galnovik.patient.ui.personal;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galnovik.patient.R;

public class PaymentWayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_way);
    }
}
