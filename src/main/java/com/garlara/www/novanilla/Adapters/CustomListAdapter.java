/*
 * Shows player names as rows, each with the name drawn in a font loaded from assets and a button
 * that removes that row. The adapter keeps the caller's list, which is also handed to
 * ArrayAdapter. Changes made through the row buttons and through add therefore go into that one
 * list, and notifyDataSetChanged redraws the rows. getWhiteList returns the same list. Because the
 * class implements Insertable, a library list view can insert a row at a chosen index through add.
 */
package com.garlara.www.novanilla.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.garlara.www.novanilla.R;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.nhaarman.listviewanimations.util.Insertable;

import java.util.ArrayList;

public class CustomListAdapter extends ArrayAdapter<String> implements Insertable {

    private Context context;
    private int layoutResourceId;
    private DynamicListView dynamicListView;
    private ArrayList<String> list = null;
    private Typeface myTypeface;

    public CustomListAdapter(Context context, int layoutResourceId, ArrayList list) {
        super(context, layoutResourceId, list);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.list = list;
        // The font is loaded once per adapter rather than once per row, and the asset must be
        // present for construction to succeed.
        myTypeface = Typeface.createFromAsset(context.getAssets(), "Minecraftia.ttf");
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        View view = v;
        // A recycled row is reused as it is, and a new row is inflated only when none is passed
        // in.
        if(view == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(layoutResourceId, null);
        }

        TextView text = (TextView) view.findViewById(R.id.playerName);
        text.setText(list.get(position));
        text.setTypeface(myTypeface);

        Button button = (Button) view.findViewById(R.id.removePlayer);
        // Every call to getView sets a fresh listener, so the position it captures always belongs
        // to the row now on screen. A click removes that index from the list and redraws.
        button.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                list.remove(position);
                notifyDataSetChanged();
            }
        });

        return view;
    }

    @Override
    public void add(int index, @NonNull Object object) {
        // Any object is stored as its String.valueOf text. The list is notified here, so the new
        // row shows at once.
        list.add(index, String.valueOf(object));
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so the caller sees every removal and insertion.
     */
    public ArrayList getWhiteList() {
        return list;
    }
}
