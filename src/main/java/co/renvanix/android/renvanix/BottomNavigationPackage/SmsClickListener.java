/*
 * Click handler that opens a messaging screen addressed to every selected recipient. On each
 * click, onClick fetches the application singleton and builds a semicolon-separated number list
 * from the selection: call-log ids on tab 2, contact ids otherwise. It then starts an ACTION_VIEW
 * intent with an sms: URI. Both builder methods read app, so they work only after onClick has set
 * it.
 */
package co.renvanix.android.renvanix.BottomNavigationPackage;


import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.db.Contact;
import co.renvanix.android.renvanix.db.RenvaNixLog;
import co.renvanix.android.renvanix.db.RenvaNixLogDao;
import co.renvanix.android.renvanix.db.LetsContactsDao;
import co.renvanix.android.renvanix.db.LetsNumberDao;
import co.renvanix.android.renvanix.db.PhoneNumber;

public class SmsClickListener implements View.OnClickListener{
    private String className;
    private Context context;
    private RenvaNixApplication app;
    private Intent intent;

    public SmsClickListener(Context ctx) {
        className = getClass().getName();
        this.context = ctx;
    }

    @Override
    public void onClick(View view) {
        intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        StringBuffer phoneNumbers = new StringBuffer();

        app = RenvaNixApplication.getInstance();

        // On tab 2 the selection holds call-log ids. On any other tab it
        // holds contact ids.
        if (app.getCurrentTab() == 2) {
            phoneNumbers.append(buildCallLogNumbers());
        } else {
            phoneNumbers.append(buildContactNumbers());
        }

        // Each number ends with a semicolon, so two recipients give sms:0101234;0205678; and an
        // empty selection gives just sms:.
        intent.setData(Uri.parse("sms:" + phoneNumbers.toString()));
        context.startActivity(intent);

    }

    // 연락처 탭 경우
    public String buildContactNumbers() {
        Contact c;
        PhoneNumber pn;
        RenvaNixLog cl;
        StringBuffer phoneNumbers = new StringBuffer();
        // Unlike buildCallLogNumbers, this method does not drop repeated numbers, so two contacts
        // sharing a number add it twice.
        for (String contactId : app.getSelectedIds()) {
            c = app.getDatabase().getContactsDao().queryBuilder().where(LetsContactsDao.Properties.Id.eq(contactId)).unique();
            // Prefer the number of the last call log in the list, whose getNumberId is the number
            // id, otherwise the first stored number. Contacts with neither are left out.
            if (c.getCallLogs().size() != 0) {
                int callLogSize = c.getCallLogs().size() - 1;
                cl = c.getCallLogs().get(callLogSize);
                long number_id = cl.getNumberId();
                pn = app.getDatabase().getNumberDao().queryBuilder().where(LetsNumberDao.Properties.Id.eq(number_id)).unique();
                phoneNumbers.append(pn.getNumber() + ";");
            } else if (c.getPhoneNumbers().size() != 0) {
                pn = c.getPhoneNumbers().get(0);
                phoneNumbers.append(pn.getNumber() + ";");
            }
        }
        return phoneNumbers.toString();
    }

    // 최근 탭 경우
    public String buildCallLogNumbers(){
        RenvaNixLog clr;
        PhoneNumber pnr;
        StringBuilder phoneNumberInCallLogs = new StringBuilder();
        for (String logId : app.getSelectedIds()) {
            clr = app.getDatabase().getLogDao().queryBuilder().where(RenvaNixLogDao.Properties.id.eq(logId)).unique();
            pnr = app.getDatabase().getNumberDao().queryBuilder().where(LetsNumberDao.Properties.Id.eq(clr.getNumberId())).unique();

            // Putting semicolons on both sides matches only whole numbers. If 0101234; is already
            // present, 101234 looks for ;101234; inside ;0101234; and is still added, while a
            // second 0101234 is skipped.
            if ((";" + phoneNumberInCallLogs).indexOf(";" + pnr.getNumber() + ";") == -1 ) {
                phoneNumberInCallLogs.append(pnr.getNumber() + ";");
            }
        }

        return phoneNumberInCallLogs.toString();
    }
}
