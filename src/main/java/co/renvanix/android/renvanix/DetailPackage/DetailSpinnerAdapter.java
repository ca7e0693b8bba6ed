/*
 * Shows a list of phone-number strings in a spinner, passing each through
 * ContactFormatter.formatPhoneNumber before display. The closed spinner row gets an expand icon
 * and 18sp centred text, while each drop-down row gets 16sp black text on white. Both kinds of row
 * are inflated from the same detail_spinner_item layout, and only the closed row sets its image
 * view.
 */
package co.renvanix.android.renvanix.DetailPackage;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import co.renvanix.android.renvanix.R;
import co.renvanix.android.renvanix.contacts.ContactFormatter;

import java.util.ArrayList;

public class DetailSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    /**
     * Every adapter method reads this list by position, and setItems replaces it.
     */
    private ArrayList<String> items;
    private Context context;
    private LayoutInflater inflater;
    private ContactFormatter resolver;

    public DetailSpinnerAdapter(Context context,ArrayList<String> items) {
        this.items = items;
        this.context=context;
        this.inflater= LayoutInflater.from(context);
        this.resolver = new ContactFormatter();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id matches the same number only while the list
        // order stays unchanged.
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call and any recycled convertView is not used, so no
        // earlier row state carries over.
        convertView = inflater.inflate(R.layout.detail_spinner_item,null);

        TextView view =(TextView)convertView.findViewById(R.id.textView);

        String number = items.get(position);
        number = resolver.formatPhoneNumber(context,number);

        view.setText(number);
        view.setGravity(Gravity.CENTER);
        view.setPadding(16,16,16,16);
        view.setBackgroundColor(Color.WHITE);
        view.setTextSize(16);
        view.setTextColor(Color.parseColor("#000000"));

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        convertView = inflater.inflate(R.layout.detail_spinner_item,null);
        ImageView dropdownVIew = (ImageView)convertView.findViewById(R.id.imageView2);
        TextView view =(TextView)convertView.findViewById(R.id.textView);

        String number = items.get(position);
        number = resolver.formatPhoneNumber(context,number);

        dropdownVIew.setImageResource(R.drawable.ic_expand_more_black_36dp);
        view.setText(number);
        view.setGravity(Gravity.CENTER);
        view.setPadding(16,16,16,16);
        view.setTextSize(18);

        return convertView;
    }
    public void setItems(ArrayList<String> items){
        this.items = items;
    }
}
