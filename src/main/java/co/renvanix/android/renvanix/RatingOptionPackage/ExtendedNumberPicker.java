/*
 * A NumberPicker with a transparent selection divider and larger input text. The constructors run
 * setupDivider(), which uses reflection to swap the parent's private divider drawable for a
 * transparent ColorDrawable. Each addView overload adds the child through the parent and then sets
 * any EditText child to a fixed size, 30 here compared with 20 in AmPmNumberPicker.
 */
package co.renvanix.android.renvanix.RatingOptionPackage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

/**
 * 역할 : numberpicker의 글자 크기와 구분선 색을 조절하기 위한 클래스
 */
public class ExtendedNumberPicker extends NumberPicker {
    // *****************************************************************
    // Private Variables
    // *****************************************************************
    private String className = this.getClass().getName();

    // *****************************************************************
    // Constructors
    // *****************************************************************
    public ExtendedNumberPicker(Context context) {
        super(context);

        // This runs after the parent constructor has finished, so the parent's divider already
        // exists when it is replaced.
        this.setupDivider();
    }

    public ExtendedNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setupDivider();
    }

    public ExtendedNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.setupDivider();
    }

    // *****************************************************************
    // Class Methods
    //  - Setup Divider
    //  - Set Divider Color
    // *****************************************************************
    public void setupDivider() {

        try {
            Class.forName("android.widget.NumberPicker");
        } catch (ClassNotFoundException e) {
            // A failed class lookup is printed and does not stop the divider change below.
            e.printStackTrace();
        }

        // 구분선필드

        int dividerColor = Color.TRANSPARENT;

        // Set Divider Color
        this.setDividerColor(this, dividerColor);
    }

    private void setDividerColor(NumberPicker picker, int color) {

        // Fields are read from NumberPicker itself, because this subclass's own declared fields
        // would not include the parent's private divider.
        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();

        for (java.lang.reflect.Field pf : pickerFields) {

            // The field is matched only by this exact name. Without a match nothing is set, and no
            // error is raised.
            if (pf.getName().equals("mSelectionDivider")) {

                // This is needed because the divider field is private in the parent class.
                pf.setAccessible(true);

                try {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    // Errors while setting the field are printed, and the picker keeps its
                    // original divider.
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // The loop stops at the first match, since only one field carries this name.
                break;
            }
        }
    }

    // *****************************************************************
    // addView Methods
    // 설명 : NumberPicker Text size 변환
    // *****************************************************************
    @Override
    public void addView(View child) {
        super.addView(child);

        // Resizing happens after the parent has added the child, in all four overloads alike.
        setEditTextSize(child);
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);

        setEditTextSize(child);
    }

    @Override
    public void addView(View child, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, params);

        setEditTextSize(child);
    }

    @Override
    public void addView(View child, int width, int height) {
        super.addView(child, width, height);

        setEditTextSize(child);
    }

    private void setEditTextSize(View child) {
        if (child instanceof EditText) {

            ((EditText) child).setTextSize(30);
        }
    }
}
