/*
 * Shows the privacy-policy text under a toolbar whose up arrow, like any menu item, closes the
 * screen. The text size is scaled by the screen density.
 */
package co.renvanix.android.renvanix.LeftNavigationPackage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.renvanix.android.renvanix.R;

import me.biubiubiu.justifytext.library.JustifyTextView;

public class PolicyPage extends AppCompatActivity {
    @BindView(R.id.policy_toolbar) Toolbar toolbar;
    @BindView(R.id.policy_text) JustifyTextView policy_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policy_page);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        float density= getResources().getDisplayMetrics().density;
        int original = 5;
        // Scales 5 by the display density and rounds. For example, density 2.0 gives 10, and 2.625
        // gives 13.125, rounded to 13; the result becomes the justified text view's size.
        int up = Math.round(original *density);

        policy_text.setTextSize(up);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }
}
