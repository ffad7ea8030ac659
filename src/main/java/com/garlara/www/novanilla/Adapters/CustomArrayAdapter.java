package com.garlara.www.novanilla.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Rows of plain text. The row layout's root is the TextView itself, which ArrayAdapter fills.
 */
public class CustomArrayAdapter extends ArrayAdapter<String> {

    private Typeface myTypeface;

    public CustomArrayAdapter(Context context, int layoutResourceId, String[] list) {
        super(context, layoutResourceId, list);
        // The font is loaded once here and shared by every row.
        myTypeface = Typeface.createFromAsset(context.getAssets(), "Minecraftia.ttf");
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        TextView text = (TextView) super.getView(position, v, parent);
        text.setTypeface(myTypeface);
        return text;
    }
}
