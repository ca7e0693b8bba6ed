/*
 * Click handler that opens a DeleteDialog for the stored context and activity. A new dialog opens
 * only if none has been opened yet or the last one is no longer showing, so repeated taps do not
 * stack dialogs. Each new dialog reads the current tab and selection when it is shown.
 */
package co.renvanix.android.renvanix.BottomNavigationPackage;

import android.content.Context;
import android.view.View;

import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.MainActivity;

public class DeleteDialogClickListener implements View.OnClickListener {
    private String className;
    private DeleteDialog deleteDialog;
    private Context context;
    private RenvaNixApplication app;
    private MainActivity activity;

    public DeleteDialogClickListener(Context context, MainActivity activity) {
        className = getClass().getName();
        this.context = context;
        this.activity = activity;
        app = RenvaNixApplication.getInstance();
    }

    @Override
    public void onClick(View view) {
        if(deleteDialog == null || !deleteDialog.isShowing()){
            deleteDialog = new DeleteDialog(context, activity);
            deleteDialog.show();
        }
    }
}
