// Stand-in for ExpandableTextView (cn.carbs.android.expandabletextview.library.ExpandableTextView): used
// from XML and only given text, so a plain TextView.
package cn.carbs.android.expandabletextview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ExpandableTextView extends TextView {

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
