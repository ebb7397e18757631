/*
 * Activity that only inflates the activity_payment_way layout in onCreate and adds no behaviour of
 * its own.
 */
package com.galnovik.patient.ui.activity.personal;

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
