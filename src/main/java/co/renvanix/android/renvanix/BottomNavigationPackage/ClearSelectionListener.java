/*
 * Click handler that cancels the current multi-selection. It empties the shared list of selected
 * ids, resets selection on the adapter for the current tab, and returns the main activity's bottom
 * bar to mode 1.
 */
package co.renvanix.android.renvanix.BottomNavigationPackage;

import android.view.View;

import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.MainActivity;

public class ClearSelectionListener implements View.OnClickListener{
    private String className;
    private MainActivity activity;

    public ClearSelectionListener(MainActivity activity) {
        className = getClass().getName();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Empty the selection first, then reset the adapter for the current tab: 0 for recent,
        // 2 for call logs, anything else for phone contacts.
        RenvaNixApplication.getInstance().getSelectedIds().clear();
        if(RenvaNixApplication.getInstance().getCurrentTab() == 0){
            RenvaNixApplication.getInstance().getRecentContactsAdapter().resetSelection();
        }
        else if (RenvaNixApplication.getInstance().getCurrentTab() == 2) {
            RenvaNixApplication.getInstance().getCallLogAdapter().resetSelection();
        }
        else{
            RenvaNixApplication.getInstance().getPhoneContactsAdapter().resetSelection();
        }
        // Mode 1 is the same value the dialogs in this package set after they have acted on a
        // selection.
        activity.setBottomNavigationMode(1);
    }
}
