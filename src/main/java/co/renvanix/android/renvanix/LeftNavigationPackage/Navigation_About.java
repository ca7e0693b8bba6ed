/*
 * Shows the about screen: a toolbar with an up arrow and three text links. Each link's click
 * starts its own activity for the privacy policy, the terms or the open-source licenses. Any
 * action-bar item, including the up arrow, closes this screen.
 */
package co.renvanix.android.renvanix.LeftNavigationPackage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.renvanix.android.renvanix.R;

public class Navigation_About extends AppCompatActivity implements View.OnClickListener{
    @BindView(R.id.about_toolbar)       Toolbar toolbar;
    @BindView(R.id.privacy_policy)      TextView privacy_policy;
    @BindView(R.id.terms_of_service)    TextView terms_of_service;
    @BindView(R.id.open_source_libraries) TextView open_source_libraries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_about);
        ButterKnife.bind(this);
        // Installs the toolbar as the action bar, so the up arrow enabled next appears on it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        privacy_policy.setOnClickListener(this);
        terms_of_service.setOnClickListener(this);
        open_source_libraries.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, not only home, finishes the activity; the base call still runs for its
        // default handling.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.privacy_policy :
                startActivity(new Intent(this, PolicyPage.class));
                break;
            case R.id.terms_of_service :
                startActivity(new Intent(this, TermsPage.class));
                break;
            case R.id.open_source_libraries:
                startActivity(new Intent(this, LicensePage.class));
                break;

        }
    }
}
