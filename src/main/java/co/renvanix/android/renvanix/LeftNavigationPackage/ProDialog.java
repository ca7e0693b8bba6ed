/*
 * Shows an upgrade prompt with one button; clicking it starts the subscription purchase through
 * the MainActivity passed in, then closes the dialog. The dialog has no title and a transparent
 * window background, and ignores touches outside it.
 */
package co.renvanix.android.renvanix.LeftNavigationPackage;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.renvanix.android.renvanix.MainActivity;
import co.renvanix.android.renvanix.R;

public class ProDialog extends Dialog implements View.OnClickListener{
    @BindView(R.id.pro_btn) Button pro_btn;
    /**
     * Kept so the click handler can start the purchase on the activity that created the dialog.
     */
    private MainActivity mainActivity;

    public ProDialog(@NonNull Context context, MainActivity mainActivity) {
        super(context);
        this.mainActivity = mainActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.dialog_pro);
        setCanceledOnTouchOutside(false);
        ButterKnife.bind(this);

        pro_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click reaches here, since the pro button is the only view given this listener.
        mainActivity.buySubscription();
        this.dismiss();
    }
}
