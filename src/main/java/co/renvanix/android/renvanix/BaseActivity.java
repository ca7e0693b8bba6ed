/*
 * Gives every activity that extends this class a base context wrapped by TypekitContextWrapper, so
 * the Typekit library can apply its fonts to the views those activities inflate.
 */
package co.renvanix.android.renvanix;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.tsengvn.typekit.TypekitContextWrapper;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(TypekitContextWrapper.wrap(newBase));
    }
}
