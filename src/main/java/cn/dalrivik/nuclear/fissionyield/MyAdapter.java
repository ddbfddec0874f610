/*
 * Adapts a list of maps to list rows of one text and one checkbox, keeping each row's two views in
 * a ViewHolder stored in the row's tag so recycled rows skip the lookups. The checked state lives
 * in the public static isSelected map, keyed by position. Each new adapter rebuilds that map, and
 * it outlives the adapter, which is why AppTestBase nulls it between tests.
 */
package cn.dalrivik.nuclear.fissionyield;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Rows of a text and a checkbox for LibChoiceActivity. The checked state of each row is kept by
 * position in the static isSelected map, which the constructor fills from the given selection
 * (1 is checked).
 */
public class MyAdapter extends BaseAdapter {

    public static HashMap<Integer, Boolean> isSelected;

    private List<HashMap<String, Object>> list;
    private int layout;
    private String[] from;
    private int[] to;
    private LayoutInflater inflater;

    /**
     * Only index 0 of from and indexes 0 and 1 of to are read: from[0] is the map key of the row
     * text, to[0] the TextView id and to[1] the CheckBox id.
     */
    public MyAdapter(Context context, List<HashMap<String, Object>> list, int layout, String[] from,
                     int[] to, ArrayList<Integer> isSelected) {
        this.list = list;
        this.layout = layout;
        this.from = from;
        this.to = to;
        this.inflater = LayoutInflater.from(context);
        MyAdapter.isSelected = new HashMap<>();
        // An entry is true only when it equals 1, so a selection of [1, 0, 0] checks row 0 alone;
        // positions past the selection's size get no entry.
        for (int i = 0; i < isSelected.size(); i++) {
            MyAdapter.isSelected.put(i, isSelected.get(i) == 1);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are stable only while the list keeps its
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(layout, parent, false);
            holder = new ViewHolder();
            holder.tv = (TextView) convertView.findViewById(to[0]);
            holder.cb = (CheckBox) convertView.findViewById(to[1]);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv.setText(list.get(position).get(from[0]).toString());
        // The box is set on every bind, since a recycled row still shows the box of the position
        // it last held.
        holder.cb.setChecked(isSelected.get(position));
        return convertView;
    }
}
