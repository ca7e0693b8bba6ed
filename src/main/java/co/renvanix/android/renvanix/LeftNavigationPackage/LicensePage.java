/*
 * Shows the licence layout under a toolbar that serves as the action bar and shows an up arrow.
 * Choosing any options item closes the screen.
 */
package co.renvanix.android.renvanix.LeftNavigationPackage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.renvanix.android.renvanix.R;

/**
 * Open-source licences screen; the up arrow closes it.
 */
public class LicensePage extends AppCompatActivity {
    @BindView(R.id.license_toolbar) Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.license_page);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item id is checked, so every item finishes the activity, the up arrow included.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
