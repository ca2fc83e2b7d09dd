/*
 * A text view that, from each of its three constructors, replaces its typeface with the
 * opensans_regular.ttf font read from the app's assets.
 */
package cn.jzvd;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewCustom1 extends AppCompatTextView {
    public TextViewCustom1(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init();
    }

    public TextViewCustom1(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public TextViewCustom1(Context context) {
        super(context);
        init();
    }

    public void init() {
        // The style argument 0 is Typeface.NORMAL; createFromAsset reads the asset again for every
        // view created.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "opensans_regular.ttf"), 0);
    }
}
