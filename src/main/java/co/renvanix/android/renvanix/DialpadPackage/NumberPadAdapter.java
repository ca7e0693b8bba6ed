/*
 * Builds dialpad keys for a grid from an array of labels, one key per entry. A tap appends the
 * key's label to the shared number field, reformats the whole text with
 * PhoneNumberUtils.formatNumber, then vibrates for 100 ms. A long press on "0" appends "+"
 * instead.
 */
package co.renvanix.android.renvanix.DialpadPackage;

import android.content.Context;
import android.os.Vibrator;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.renvanix.android.renvanix.R;
import co.renvanix.android.renvanix.contacts.AppLogger;

public class NumberPadAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private String[] numbers;
    private Vibrator vibrator;
    /**
     * Shared text field that every key appends to.
     */
    private TextView numberField;
    private TextView numberView;
    private TextView symbolView;
    private String className = getClass().getName();

    public NumberPadAdapter(String[] numbers, Context context, TextView numberField) {
        this.numbers = numbers;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        this.numberField = numberField;
    }

    @Override
    public int getCount() {
        return numbers.length;
    }

    @Override
    public Object getItem(int i) {
        // No item object or id is provided, and each key is built from numbers[position] alone.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Keys are set up only when a new view is inflated, and a recycled view is returned as
            // it is.
            view = inflater.inflate(R.layout.dial_button, viewGroup, false);

            numberView = (TextView) view.findViewById(R.id.number_button);
            symbolView = (TextView) view.findViewById(R.id.number_button_text);

            numberView.setText(numbers[position]);

            if(numbers[position].equals("0")){
                symbolView.setText("+");
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RelativeLayout layout = (RelativeLayout) v;
                    // Relies on the number text being the first child of the key's RelativeLayout.
                    TextView clickedNumber = (TextView) layout.getChildAt(0);
                    String number = clickedNumber.getText().toString();
                    // Example: a field of "555" and a key of "1" give formatNumber("5551"), so the
                    // whole string is reformatted on every press.
                    numberField.setText(PhoneNumberUtils.formatNumber(numberField.getText() + number));
                    vibrator.vibrate(100);
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    AppLogger.getInstance().log("롱클릭");
                    RelativeLayout layout = (RelativeLayout)view;
                    TextView clickedNum = (TextView)layout.getChildAt(0);

                    String number = clickedNum.getText().toString();

                    // The plus is appended as it is, without formatNumber.
                    if(number.equals("0")){
                        numberField.setText(numberField.getText()+"+");
                    }
                    // Returning true consumes the long press for every key, so no tap follows it,
                    // and a long-pressed "0" adds only "+", not "0".
                    return true;
                }
            });
        }

        return view;
    }
}
