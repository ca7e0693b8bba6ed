package co.renvanix.android.renvanix.BottomNavigationPackage;

import android.view.View;

import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.MainActivity;

/**
 * Cancels multi-select and returns the bar to its normal mode.
 */
public class ClearSelectionListener implements View.OnClickListener{
    private String className;
    private MainActivity activity;

    public ClearSelectionListener(MainActivity activity) {
        className = getClass().getName();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Empty the selection first, then reset the adapter for the current mode: 0 for contacts,
        // 2 for call logs, anything else for recent.
        RenvaNixApplication.getInstance().getNames().clear();
        if(RenvaNixApplication.getInstance().getPendingCount() == 0){
            RenvaNixApplication.getInstance().getContactAdapter().resetSelection();
        }
        else if (RenvaNixApplication.getInstance().getPendingCount() == 2) {
            RenvaNixApplication.getInstance().getCallLogAdapter().resetSelection();
        }
        else{
            RenvaNixApplication.getInstance().getRecentAdapter().resetSelection();
        }
        // Mode 1 restores the normal bar.
        activity.setBottomNavigationMode(1);
    }
}
