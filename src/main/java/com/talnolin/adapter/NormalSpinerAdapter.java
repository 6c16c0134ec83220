/*
 * Specializes the spinner adapter for String items, passing the context on to its superclass.
 */
package com.talnolin.adapter;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {

    public NormalSpinerAdapter(Context context) {

        super(context);
    }
}
