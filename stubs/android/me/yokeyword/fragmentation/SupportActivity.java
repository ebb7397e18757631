// Stand-in for Fragmentation (me.yokeyword.fragmentation.SupportActivity): the host activity base.
package me.yokeyword.fragmentation;

import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {
}
