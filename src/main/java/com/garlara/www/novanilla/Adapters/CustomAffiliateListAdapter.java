/*
 * Shows one affiliate name per list row in the Minecraftia font, reusing a recycled row when the
 * list passes one in and inflating the row layout only when it does not.
 */
package com.garlara.www.novanilla.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garlara.www.novanilla.R;

import java.util.ArrayList;

/**
 * Rows of affiliate names. Clicks are handled by the list's item click listener.
 */
public class CustomAffiliateListAdapter extends ArrayAdapter<String> {

    private Context context;
    private int layoutResourceId;
    private ArrayList<String> list = null;
    private Typeface myTypeface;

    public CustomAffiliateListAdapter(Context context, int layoutResourceId, ArrayList<String> list) {
        super(context, layoutResourceId, list);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.list = list;
        // The font is read from assets once per adapter and shared by every row it fills.
        myTypeface = Typeface.createFromAsset(context.getAssets(), "Minecraftia.ttf");
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        View view = v;
        // A recycled row already has this layout, so only a fresh row is inflated.
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(layoutResourceId, null);
        }

        // The row layout must hold a TextView with id name, or the next line fails on null.
        TextView text = (TextView) view.findViewById(R.id.name);
        // The list is the same one given to the superclass, so row positions match its count.
        text.setText(list.get(position));
        text.setTypeface(myTypeface);

        return view;
    }
}
