/*
 * Keeps an in-memory list of strings and shows each one as a row in the platform's one-line text
 * layout. addItem appends to the list and redraws it. getCount, getItem and getView all read that
 * same list by position.
 */
package co.renvanix.android.renvanix.BottomNavigationPackage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Names listed in the delete dialog, one row each.
 */
public class DeleteListAdapter extends BaseAdapter {
    private ArrayList<String> items = new ArrayList<>();

    /**
     * Notifying after the append makes the list view call getCount and getView again, so the new
     * row shows up without more calls from the caller.
     */
    public void addItem(String item) {
        items.add(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so an id names a slot in the list, not a particular
        // string.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled row is reused and a new one is inflated only when none is offered. The
        // TextView cast below holds because the root of simple_list_item_1 is a TextView.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(android.R.layout.simple_list_item_1, viewGroup, false);
        }
        ((TextView) view).setText(items.get(position));
        return view;
    }
}
