/*
 * Gathers the nonempty texts of every shown TextView under a view, by a depth-first walk in child
 * order, so tests can assert on what a screen displays without knowing its view ids.
 */
package com.renvilia.timestation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Test helper: the texts that a screen shows, in view order. */
final class Screens {

    static List<String> texts(View v) {
        List<String> res = new ArrayList<>();
        collect(v, res);
        return res;
    }

    private static void collect(View v, List<String> res) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            res.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), res);
    }
}
