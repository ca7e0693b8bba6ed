/*
 * A confirmation dialog that deletes the current selection, which the application singleton holds
 * as string ids. onCreate fills the title and a list of names from the local database. OK sends
 * control by current tab to one of three delete methods, or to deleteCallLogEntry when both
 * contact and callLog are set. Each delete method removes rows from the device contacts or
 * call-log provider and then the matching local rows. notifyUpdate then broadcasts a refresh
 * intent and resets the activity's bottom bar.
 */
package co.renvanix.android.renvanix.BottomNavigationPackage;


import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.MainActivity;
import co.renvanix.android.renvanix.R;
import co.renvanix.android.renvanix.db.Contact;
import co.renvanix.android.renvanix.db.LetsAddr;
import co.renvanix.android.renvanix.db.LetsAddrDao;
import co.renvanix.android.renvanix.db.RenvaNixDelete;
import co.renvanix.android.renvanix.db.RenvaNixDeleteDao;
import co.renvanix.android.renvanix.db.RenvaNixLog;
import co.renvanix.android.renvanix.db.RenvaNixLogDao;
import co.renvanix.android.renvanix.db.LetsContactsDao;
import co.renvanix.android.renvanix.db.LetsEmail;
import co.renvanix.android.renvanix.db.LetsEmailDao;
import co.renvanix.android.renvanix.db.PhoneNumber;
import co.renvanix.android.renvanix.contacts.AppLogger;
import co.renvanix.android.renvanix.contacts.ContactFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Confirmation dialog that lists what will be deleted and deletes it on OK. app.getCurrentTab()
 * picks the source: 0 means RenvaNix contacts, 1 device contacts, 2 recent call logs.
 * app.getSelectedIds() holds the selected ids as strings.
 */
public class DeleteDialog extends Dialog implements View.OnClickListener {
    private String className;
    /**
     * contact and callLog together select single-entry mode, which onCreate and onClick test
     * before looking at the tab.
     */
    private Contact contact;
    private RenvaNixLog callLog;
    /**
     * Holds the names shown in delete_list, one row for each addItem call.
     */
    private DeleteListAdapter adapter;
    private RenvaNixApplication app;
    private MainActivity activity;

    @BindView(R.id.delete_dialog_ok)
    Button delete_dialog_ok;
    @BindView(R.id.delete_dialog_cancel)
    Button delete_dialog_cancel;
    @BindView(R.id.delete_list)
    ListView delete_list;
    @BindView(R.id.delete_title)
    TextView delete_title;

    /**
     * ctx supplies resources and the content resolver; activity is used only to reset its bottom
     * bar in notifyUpdate.
     */
    public DeleteDialog(Context ctx, MainActivity activity) {
        super(ctx);
        className = getClass().getName();
        this.activity = activity;
        app = RenvaNixApplication.getInstance();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_delete);
        // Outside taps do not close the dialog, so only OK or Cancel ends it.
        setCanceledOnTouchOutside(false);
        // Binding needs the content view, so it comes after setContentView and before the button
        // listeners are set.
        ButterKnife.bind(this);
        delete_dialog_ok.setOnClickListener(this);
        delete_dialog_cancel.setOnClickListener(this);
        adapter = new DeleteListAdapter();
        delete_list.setAdapter(adapter);
        // In single-entry mode the list shows just that contact's name under the call-logs title.
        if (callLog != null && contact != null) {
            delete_title.setText(getContext().getString(R.string.delete_callLogs));
            adapter.addItem(contact.getName());
        }
        else if (app.getCurrentTab() == 1 || app.getCurrentTab() == 0) {
            if (app.getCurrentTab() == 0) {
                // The title is plural only for more than one id, so an empty selection gets the
                // singular title and an empty list.
                if (app.getSelectedIds().size() > 1)
                    delete_title.setText(getContext().getString(R.string.delete_LetsContacts));
                else
                    delete_title.setText(getContext().getString(R.string.delete_LetsContact));
            }
            else {
                if (app.getSelectedIds().size() > 1)
                    delete_title.setText(getContext().getString(R.string.delete_contacts));
                else
                    delete_title.setText(getContext().getString(R.string.delete_contact));
            }
            Contact c;
            // Every selected id is a local contact primary key, loaded one by one to list its name
            // in selection order.
            int length = app.getSelectedIds().size();
            List<String> contactIds = app.getSelectedIds();
            for (int i = 0; i < length; i++) {
                c = app.getDatabase().getContactsDao().load(Long.parseLong(contactIds.get(i)));
                adapter.addItem(c.getName());
            }
        }
        // 최근에서 삭제가 눌렸을때
        else if (app.getCurrentTab() == 2) {
            RenvaNixLog call_log = null;
            if (app.getSelectedIds().size() > 1)
                delete_title.setText(getContext().getString(R.string.delete_callLogs));
            else
                delete_title.setText(getContext().getString(R.string.delete_callLog));
            // names removes duplicate contact names, so selecting logs from contacts A, A and B
            // lists A and B once each.
            ArrayList<String> names = new ArrayList<>();
            StringBuilder query = new StringBuilder();
            int length = app.getSelectedIds().size();
            List<String> logIds = app.getSelectedIds();
            for (int i = 0; i < length; i++) {
                call_log = app.getDatabase().getLogDao().load(Long.parseLong(logIds.get(i)));
                // The log's getContactsId value serves as the contact id, the same way the delete
                // methods look the contact up.
                long contactId = call_log.getContactsId();
                Contact c = app.getDatabase().getContactsDao().load(contactId);

                query.append(c.getName());

                // indexOf compares with equals, so two different contacts that share a name are
                // also listed once.
                if (names.indexOf(query.toString()) == -1) {
                    names.add(query.toString());
                    adapter.addItem(query.toString());
                }
                // query is emptied after each pass so the next name is not appended to the
                // previous one.
                query.setLength(0);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // OK always dismisses, whichever delete ran. Tab 0 falls through to
        // deleteContactCallLogs.
        if (view.getId() == R.id.delete_dialog_ok) {
            if (callLog != null && contact != null) {
                // Single-entry mode ignores the tab and the selected ids.
                deleteCallLogEntry();
            } else {
                if(app.getCurrentTab() == 1){
                    // 연락처 삭제 버튼이 눌려 졌을때
                    deleteContacts();
                }
                else if(app.getCurrentTab() == 2) {
                    // 최근 탭에서 삭제 버튼을 눌렀을때
                    deleteCallLogs();
                }
                else {
                    deleteContactCallLogs();
                }
            }
            dismiss();
        }
        else if (view.getId() == R.id.delete_dialog_cancel) {
            dismiss();
        }
    }

    // 선택한 연락처 삭제
    public void deleteContacts() {
        Contact lastContacts = null;
        // Each selected contact id goes through two steps: its raw contacts are removed from the
        // device provider, then the local row is deleted or kept based on its call history.
        int length = app.getSelectedIds().size();
        List<String> contactIds = app.getSelectedIds();
        for (int i = 0; i < length; i++) {
            lastContacts = app.getDatabase().getContactsDao().load(Long.parseLong(contactIds.get(i)));
            // The device contact id is joined into the selection, so every raw contact under that
            // aggregate is removed; delete returns the number of rows it removed.
            int deleteResult = getContext().getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI, ContactsContract.RawContacts.CONTACT_ID + " = " + lastContacts.getContactId(), null);
            if (deleteResult != -1) {
                // Drop the RenvaNixDelete rows recorded for this device contact id.
                List<RenvaNixDelete> deletes = app.getDatabase().getDeleteDao().queryBuilder().where(RenvaNixDeleteDao.Properties.ContactId.eq(lastContacts.getContactId())).list();
                if (deletes != null) {
                    app.getDatabase().getDeleteDao().deleteInTx(deletes);
                }
                // The same row is read again by primary key before its numbers are examined.
                lastContacts = app.getDatabase().getContactsDao().queryBuilder().where(LetsContactsDao.Properties.Id.eq(contactIds.get(i))).unique();
                // A contact with no stored numbers loses its addresses, its emails and its own row
                // at once.
                if (lastContacts.getPhoneNumbers().size() == 0) {
                    List<LetsAddr> addr_list = app.getDatabase().getAddrDao().queryBuilder().where(LetsAddrDao.Properties.contactsId.eq(contactIds.get(i))).list();
                    if (addr_list != null) {
                        app.getDatabase().getAddrDao().deleteInTx(addr_list);
                    }
                    List<LetsEmail> email_list = app.getDatabase().getEmailDao().queryBuilder().where(LetsEmailDao.Properties.contactsId.eq(contactIds.get(i))).list();
                    if (email_list != null) {
                        app.getDatabase().getEmailDao().deleteInTx(email_list);
                    }
                    lastContacts.delete();
                }
                else {
                    // is_deleted stays true only if no number has call logs. Numbers without logs
                    // are deleted. The first number with logs keeps the existing row, renamed to
                    // that number; each later number with logs gets a new contact of its own.
                    // Example: numbers X with no logs, Y with two and Z with one give this result:
                    // X is deleted, the row is renamed Y, and a new contact Z is created and takes
                    // Z's log.
                    boolean is_deleted = true;
                    boolean first_update = true;
                    for (PhoneNumber n : lastContacts.getPhoneNumbers()) {
                        if (n.getCallLogs().size() == 0) {
                            n.delete();
                        } else {
                            if (first_update) {
                                lastContacts.setName(n.getNumber());
                                // Clearing the lookup key and device contact id makes the row
                                // local only, the state that the call-log deletes test with
                                // getContactId() == null.
                                lastContacts.setLookupKey((String) null);
                                lastContacts.setContactId(null);
                                lastContacts.update();
                                first_update = false;
                                is_deleted = false;
                            } else {
                                Contact new_contacts = new Contact();
                                new_contacts.setName(n.getNumber());
                                // After the insert, the new row's id is read and both the number
                                // and all its call logs are repointed to it, so the logs still
                                // resolve to a contact.
                                app.getDatabase().getContactsDao().insert(new_contacts);
                                n.setContactsId(new_contacts.getId());
                                n.update();
                                if (n.getCallLogs() != null && n.getCallLogs().size() > 0) {
                                    int size = n.getCallLogs().size();
                                    for (int k = 0; k < size; k++) {
                                        n.getCallLogs().get(k).setContactsId(new_contacts.getId());
                                        app.getDatabase().getLogDao().update(n.getCallLogs().get(k));
                                    }
                                }
                            }
                        }
                    }
                    // The contact and its addresses and emails are removed only when no number
                    // kept any call history.
                    if (is_deleted) {
                        List<LetsAddr> addr_list = app.getDatabase().getAddrDao().queryBuilder().where(LetsAddrDao.Properties.contactsId.eq(contactIds.get(i))).list();
                        if (addr_list != null) {
                            app.getDatabase().getAddrDao().deleteInTx(addr_list);
                        }
                        List<LetsEmail> email_list = app.getDatabase().getEmailDao().queryBuilder().where(LetsEmailDao.Properties.contactsId.eq(contactIds.get(i))).list();
                        if (email_list != null) {
                            app.getDatabase().getEmailDao().deleteInTx(email_list);
                        }
                        lastContacts.delete();
                    }
                }
            }
        }
        // Of the delete methods, only this one empties the selection itself.
        app.getSelectedIds().clear();
        notifyUpdate();
    }

    // 선택한 통화 기록 삭제
    public void deleteCallLogs() {
        // Deletes the device call-log row whose DATE equals the log's getCallTime value, then the
        // local log.
        RenvaNixLog call_log = null;
        int length = app.getSelectedIds().size();
        List<String> logIds = app.getSelectedIds();
        for (int i = 0; i < length; i++) {
            // Each selected id here is a local call-log primary key, matched against the id
            // property.
            call_log = app.getDatabase().getLogDao().queryBuilder().where(RenvaNixLogDao.Properties.id.eq(logIds.get(i))).unique();
            try {
                int dr = getContext().getContentResolver().delete(android.provider.CallLog.Calls.CONTENT_URI,
                        android.provider.CallLog.Calls.DATE + " = " + call_log.getCallTime(), null);
                // When no device row has exactly that date, the code checks for older device rows.
                // If there are none, the entry counts as deleted anyway. Example: a log at time
                // 1000 with device rows only at 2000 and later gives dr 0, the DATE < 1000 query
                // returns 0 rows, and dr becomes 1.
                if (dr == 0) {
                    Cursor cs = getContext().getContentResolver().query(android.provider.CallLog.Calls.CONTENT_URI, null,
                            android.provider.CallLog.Calls.DATE + " < " + call_log.getCallTime(), null, null);
                    if (cs.getCount() == 0) {
                        dr = 1;
                    }
                    cs.close();
                }
                // dr has to be exactly 1, so if the date matched two device rows, delete returns 2
                // and the local log is kept.
                if (dr == 1) {
                    Contact contacts = app.getDatabase().getContactsDao().queryBuilder().where(LetsContactsDao.Properties.Id.eq(call_log.getContactsId())).unique();
                    // A contact with no device contact id exists only locally. If this log is its
                    // last one, its number, addresses, emails and the contact row go with it. The
                    // count is taken before the log itself is deleted.
                    if (contacts.getContactId() == null) {
                        if (contacts.getCallLogs().size() == 1) {
                            // Only the number this log used is removed by key; the contact's other
                            // numbers stay.
                            app.getDatabase().getNumberDao().deleteByKey(call_log.getNumberId());
                            app.getDatabase().getAddrDao().deleteInTx(contacts.getAddresses());
                            app.getDatabase().getEmailDao().deleteInTx(contacts.getEmails());
                            contacts.delete();
                        }
                    }
                    app.getDatabase().getLogDao().delete(call_log);
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        // The broadcast runs once after the loop, even if no entry was removed.
        notifyUpdate();
    }

    // 통화 기록 하나 삭제
    public void deleteCallLogEntry() {
        // Uses the same date rule as deleteCallLogs for the single callLog field, but notifyUpdate
        // runs only when the entry was actually removed.
        try {
            int dr = getContext().getContentResolver().delete(android.provider.CallLog.Calls.CONTENT_URI,
                    android.provider.CallLog.Calls.DATE + " = " + callLog.getCallTime(), null);
            if (dr == 0) {
                Cursor cs = getContext().getContentResolver().query(android.provider.CallLog.Calls.CONTENT_URI, null,
                        android.provider.CallLog.Calls.DATE + " < " + callLog.getCallTime(), null, null);
                if (cs.getCount() == 0) {
                    dr = 1;
                }
                cs.close();
            }
            if (dr == 1) {
                Contact contacts = app.getDatabase().getContactsDao().queryBuilder().where(LetsContactsDao.Properties.Id.eq(callLog.getContactsId())).unique();
                if (contacts.getContactId() == null) {
                    if (contacts.getCallLogs().size() == 1) {
                        app.getDatabase().getNumberDao().deleteByKey(callLog.getNumberId());
                        app.getDatabase().getAddrDao().deleteInTx(contacts.getAddresses());
                        app.getDatabase().getEmailDao().deleteInTx(contacts.getEmails());
                        contacts.delete();
                    }
                }
                app.getDatabase().getLogDao().delete(callLog);
                notifyUpdate();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    // 업데이트
    public void notifyUpdate() {
        // Receivers registered for this action receive the extras values = "update" and
        // update_flag = true.
        Intent refresh_intent = new Intent("android.renvanix.bro");
        refresh_intent.putExtra("values", "update");
        refresh_intent.putExtra("update_flag", true);
        getContext().sendBroadcast(refresh_intent);
        // The bottom bar is reset on every call, so callers that notify per item reset it several
        // times.
        activity.setBottomNavigationMode(1);
    }

    // 선택한 연락처의 통화 기록 삭제
    public void deleteContactCallLogs() {
        Contact c = null;
        ContactFormatter formatter = new ContactFormatter();
        int length = app.getSelectedIds().size();
        List<String> contactIds = app.getSelectedIds();
        // Used for tab 0. For each selected contact, device call-log rows are removed number by
        // number, then the local logs for that contact.
        for (int i = 0; i < length; i++) {
            c = app.getDatabase().getContactsDao().queryBuilder().where(LetsContactsDao.Properties.Id.eq(contactIds.get(i))).unique();
            try {
                // A contact linked to a device contact keeps its numbers and its row; only its
                // call logs are deleted.
                if (c.getContactId() != null) {
                    List<PhoneNumber> pn_list = c.getPhoneNumbers();
                    for (PhoneNumber n : pn_list) {
                        // For numbers longer than 8 characters, the selection takes the last eight
                        // characters of the device NUMBER column and compares them with
                        // formatter.lastEightDigits of the local number. With 01012345678, the
                        // substr start is 11 - 7 = 4, giving 12345678, so device entries with or
                        // without a prefix can match. Shorter numbers must match exactly.
                        AppLogger.getInstance().log("통화 기록 삭제");
                        // 8자리보다 긴 번호는 끝 8자리로 비교
                        if (n.getNumber().length() > 8)
                        getContext().getContentResolver().delete(android.provider.CallLog.Calls.CONTENT_URI,
                                "  substr("+ CallLog.Calls.NUMBER + ",length("+ CallLog.Calls.NUMBER+")-7," +
                                        "length("+ CallLog.Calls.NUMBER +"))" +
                                        " =  ?", new String[]{String.valueOf(formatter.lastEightDigits(n.getNumber()))});
                        else
                        getContext().getContentResolver().delete(android.provider.CallLog.Calls.CONTENT_URI,
                                android.provider.CallLog.Calls.NUMBER + " = ?", new String[]{n.getNumber()});
                    }
                    // Local logs are deleted after the device rows, whether or not any device row
                    // matched.
                    app.getDatabase().getLogDao().deleteInTx(c.getCallLogs());
                } else {
                    // Contacts known only to RenvaNix lose their logs, numbers, addresses, emails
                    // and the row itself once the device deletes are done.
                    List<PhoneNumber> pn_list = c.getPhoneNumbers();
                    for (PhoneNumber n : pn_list) {
                        if (n.getNumber().length() > 8)
                            getContext().getContentResolver().delete(android.provider.CallLog.Calls.CONTENT_URI,
                                    "  substr("+ CallLog.Calls.NUMBER + ",length("+ CallLog.Calls.NUMBER+")-7," +
                                            "length("+ CallLog.Calls.NUMBER +"))" +
                                            " =  ?", new String[]{String.valueOf(formatter.lastEightDigits(n.getNumber()))});
                        else
                            getContext().getContentResolver().delete(android.provider.CallLog.Calls.CONTENT_URI,
                                    android.provider.CallLog.Calls.NUMBER + " = ?", new String[]{n.getNumber()});
                    }
                    app.getDatabase().getLogDao().deleteInTx(c.getCallLogs());
                    app.getDatabase().getNumberDao().deleteInTx(c.getPhoneNumbers());
                    app.getDatabase().getAddrDao().deleteInTx(c.getAddresses());
                    app.getDatabase().getEmailDao().deleteInTx(c.getEmails());
                    c.delete();
                }
                // Called once per contact inside the loop, so the broadcast and bar reset repeat
                // for each contact; a SecurityException skips both for that contact.
                notifyUpdate();
            }
            catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }
}
