// Stand-in for the FunDapter library's adapter: shows an ArrayList in a list view, inflating the row
// layout for each item and filling its views as the BindDictionary says.
package com.weldato.fundapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class FunDapter<T> extends BaseAdapter {
    private final Context context;
    private final ArrayList<T> data;
    private final int layoutResource;
    private final BindDictionary<T> dictionary;

    public FunDapter(Context context, ArrayList<T> data, int layoutResource, BindDictionary<T> dictionary) {
        this.context = context;
        this.data = data;
        this.layoutResource = layoutResource;
        this.dictionary = dictionary;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layoutResource, parent, false);
        T item = data.get(position);
        for (BindDictionary.StringField<T> field : dictionary.stringFields) {
            TextView text = (TextView) row.findViewById(field.viewId);
            text.setText(field.extractor.getStringValue(item, position));
            if (field.typeface != null) text.setTypeface(field.typeface);
        }
        for (BindDictionary.ImageField<T> field : dictionary.imageFields) {
            field.loader.loadImage(field.extractor.getStringValue(item, position),
                    (ImageView) row.findViewById(field.viewId));
        }
        for (BindDictionary.VisibilityField<T> field : dictionary.visibilityFields) {
            row.findViewById(field.viewId).setVisibility(
                    field.extractor.getBooleanValue(item, position) ? View.VISIBLE : field.falseVisibility);
        }
        return row;
    }
}
