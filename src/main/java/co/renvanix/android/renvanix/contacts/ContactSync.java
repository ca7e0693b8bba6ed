/*
 * Runs one synchronization pass per forceSync call and picks the work from the detail id of the
 * single service-check row. A value of -1 imports only the newest device contact, a positive value
 * refreshes the one stored contact with that primary key, and any other value scans every raw
 * contact. The scan flags all version records, then clears the flag of each contact still on the
 * device and collects new and newer ones. Flagged contacts are removed first, then insertContacts
 * and updateContacts run; the loaders fill fields, and numbers move between device contacts and
 * placeholder contacts so call logs stay attached. changedCount and callLogCount are instance
 * state shared by all these steps, and notifyChanged uses them to decide whether to broadcast.
 */
package co.renvanix.android.renvanix.contacts;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.util.Log;

import co.renvanix.android.renvanix.R;
import co.renvanix.android.renvanix.db.CounterRecord;
import co.renvanix.android.renvanix.db.DaoSession;
import co.renvanix.android.renvanix.db.LetsAddr;
import co.renvanix.android.renvanix.db.LetsAddrDao;
import co.renvanix.android.renvanix.db.RenvaNixDelete;
import co.renvanix.android.renvanix.db.RenvaNixDeleteDao;
import co.renvanix.android.renvanix.db.RenvaNixLog;
import co.renvanix.android.renvanix.db.RenvaNixLogDao;
import co.renvanix.android.renvanix.db.Contact;
import co.renvanix.android.renvanix.db.LetsContactsDao;
import co.renvanix.android.renvanix.db.LetsEmail;
import co.renvanix.android.renvanix.db.LetsEmailDao;
import co.renvanix.android.renvanix.db.PhoneNumber;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's contact, number, address, email and call-log tables in line with the device's
 * ContactsContract and CallLog providers. A RenvaNixDelete record per contact id holds the last
 * seen raw-contact version and a flag used to find deleted contacts.
 */
public class ContactSync {

    // singleton

    private static ContactSync instance = null;

    // fields

    private DaoSession daoSession;
    /**
     * Class name used as the tag for every Log call and at the start of the opening AppLogger
     * message.
     */
    private String logTag = this.getClass().getName();
    private Context context;
    /**
     * Reset to zero by forceSync. insertContacts and updateContacts take the running value and
     * return it raised, and the delete step adds one per stored contact it removes. Any nonzero
     * value makes notifyChanged broadcast.
     */
    private int changedCount; // 변경된 데이터 수를 기록
    /**
     * Rows read by loadCallLogs during this run. It stays zero on the initial and single-contact
     * paths, and when fullSync is true, because only the full scan without fullSync reads call
     * logs.
     */
    private int callLogCount;
    /**
     * Device id of the newest contact, set only on the initial path. It is zero on the other
     * paths, and notifyChanged sends it as contacts_id.
     */
    private int lastContactId;

    /**
     * The single service-check row, read again at the start of each forceSync. Its detail id picks
     * the path. notifyChanged saves it, and the single-contact path also saves it directly.
     */
    private CounterRecord syncRecord;

    /**
     * Helper shared by all steps: findPhoneNumber and findPhoneNumbers locate stored numbers, and
     * formatPhoneNumber and toJamo build search keys.
     */
    private ContactFormatter phoneResolver;

    /**
     * Copied from the forceSync argument; the run itself reads the parameter, which holds the same
     * value.
     */
    private boolean fullSync;

    /**
     * When true, notifyChanged saves syncRecord and broadcasts even if nothing changed. It is set
     * again on every forceSync call.
     */
    private boolean notifyAlways = false;



    // methods

    public ContactSync(Context context, DaoSession daoSession ) {
        this.context = context;
        this.daoSession = daoSession;

        this.phoneResolver = new ContactFormatter();

    }

    /**
     * Synchronized lazy singleton. The Context and DaoSession of the first call are kept, and the
     * arguments of later calls are ignored.
     */
    public static synchronized ContactSync getInstance(Context context, DaoSession daoSession){

        if(instance==null){
            instance = new ContactSync(context, daoSession);
        }

        return instance;

    }

    /**
     * Synchronized, so two runs on the same instance never overlap while they share the counters
     * and syncRecord. Both counters are reset here, so notifyChanged sees only the changes of this
     * run.
     */
    public synchronized void forceSync(boolean fullSync, boolean notifyAlways){

        this.fullSync = fullSync;
        this.notifyAlways = notifyAlways;

        changedCount = 0;
        callLogCount = 0;

        // limit(1).unique() yields the first service-check row. The code needs that row to exist,
        // because its detail id is read on the next line.
        syncRecord = daoSession.getServiceCheckDao().queryBuilder().limit(1).unique();

        AppLogger.getInstance().log(logTag + " 강제 동기 화 시작  detail id ="+syncRecord.getDetailId());

        // Stays zero unless the initial path finds a contact, so broadcasts from the other paths
        // carry contacts_id 0.
        lastContactId = 0;

        // Path choice: -1 imports only the newest device contact, a positive value refreshes one
        // stored contact, and 0 or any other negative value runs the full scan below.
        if(syncRecord.getDetailId() == -1){ // 초기값

            // 가장 마지막에 추가된 연락처만 조회
            Cursor cursor_ContactsID = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null,
                    ContactsContract.Contacts._ID + " DESC limit 1");
            // The query is limited to one row, so this loop runs at most once. With no device
            // contacts, lastContactId stays 0.
            while (cursor_ContactsID.moveToNext()) {

                int columnIndex = cursor_ContactsID.getColumnIndex(ContactsContract.Contacts._ID);

                lastContactId = cursor_ContactsID.getInt(columnIndex);
                Log.d(logTag, "contactsID =" + lastContactId);

            }

            cursor_ContactsID.close();


            // Non-deleted raw contacts merged into that contact. One device contact may have
            // several, such as one per account, each with its own version.
            Cursor cursor_Contacts = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, null, "deleted= 0 AND contact_id = " + lastContactId, null,
                    ContactsContract.RawContacts.CONTACT_ID + " DESC");

            ArrayList<Contact> insertContacts = new ArrayList<Contact>();

            while (cursor_Contacts.moveToNext()) {
                Contact contact = new Contact();

                contact.setContactId(cursor_Contacts.getString(cursor_Contacts.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID)));
                contact.setName(cursor_Contacts.getString(cursor_Contacts.getColumnIndex(ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY)));
                contact.setVersion(Integer.valueOf(cursor_Contacts.getInt(cursor_Contacts.getColumnIndex(ContactsContract.RawContacts.VERSION))));
                contact.setRawContactId(cursor_Contacts.getString(cursor_Contacts.getColumnIndex(ContactsContract.RawContacts._ID)));

                // 같은 연락처의 raw contact 중 가장 높은 버전만 남긴다
                if(insertContacts.size()  == 0 ){
                    insertContacts.add(contact);
                }else if(insertContacts.get(0).getVersion() < contact.getVersion()){
                    // Later rows only lend their version, so the kept entry has the first row's
                    // name and raw id with the highest version seen. Example: rows with versions
                    // 4, then 9, then 6 leave one entry with version 9.
                    insertContacts.get(0).setVersion(contact.getVersion());
                }

            }


            cursor_Contacts.close();

            // Skipped when no contact was found, which leaves changedCount at 0.
            if(lastContactId !=0){
                changedCount = insertContacts(insertContacts, changedCount);
            }



            // Saves syncRecord and broadcasts only when the insert counted a contact or
            // notifyAlways is set.
            notifyChanged();





        }else  if(syncRecord.getDetailId() > 0) { // 개별 연락처 수정

            // The detail id is matched against the stored contact's primary key Id, not against
            // the device ContactId used on the other paths.
            Contact lastContact = daoSession.getContactsDao().queryBuilder().where( LetsContactsDao.Properties.Id.eq(syncRecord.getDetailId()) ).limit(1).unique();


            Log.d(logTag, " 수 정 시 작");

            // A missing stored contact only clears the detail id, which is saved below, so the
            // next run does a full scan.
            if(lastContact ==  null){
                Log.d(logTag, " 개별 수정 내용 없음");
                syncRecord.setDetailId(Integer.valueOf(0));

            }else {

                Log.d(logTag, "업데이트 이름 ="+lastContact.getName());

                // All live raw contacts of the stored contact's device id; each may carry a
                // different version.
                Cursor cursor_Contacts = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, null, "deleted= 0 AND contact_id = " + lastContact.getContactId(), null,
                        ContactsContract.RawContacts.CONTACT_ID + " DESC");

                ArrayList<Contact> updateContacts = new ArrayList<Contact>();                                   // 수정 내역


                while (cursor_Contacts.moveToNext()) {

                    Contact contact = new Contact();

                    contact.setContactId(cursor_Contacts.getString(cursor_Contacts.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID)));
                    contact.setName(cursor_Contacts.getString(cursor_Contacts.getColumnIndex(ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY)));
                    contact.setVersion(Integer.valueOf(cursor_Contacts.getInt(cursor_Contacts.getColumnIndex(ContactsContract.RawContacts.VERSION))));
                    contact.setRawContactId(cursor_Contacts.getString(cursor_Contacts.getColumnIndex(ContactsContract.RawContacts._ID)));

                    // Version record for this device id. It is raised together with queueing the
                    // update, so a later full scan does not queue the same version again.
                    RenvaNixDelete lastDelete = daoSession.getDeleteDao().queryBuilder().where(RenvaNixDeleteDao.Properties.ContactId.eq(contact.getContactId())).distinct().limit(1).unique();



                    // Compared with the version saved on the stored contact, not with the version
                    // record.
                    if (contact.getVersion() > lastContact.getVersion()) {

                        updateContacts.add(contact);

                        lastDelete.setVersion(contact.getVersion().intValue());
                        daoSession.getDeleteDao().update(lastDelete);

                    }
                }

                cursor_Contacts.close();

                // Each queued raw row adds one to changedCount when its stored contact exists.
                changedCount = updateContacts(updateContacts, changedCount);

                // Clearing the detail id sends the next run to the full scan. It is saved below
                // even when nothing changed, as it is when the stored contact is gone.
                syncRecord.setDetailId(Integer.valueOf(0));

                notifyChanged();
            }
            // Saves the cleared detail id in both cases, whatever notifyChanged's condition
            // decided.
            daoSession.getServiceCheckDao().update(syncRecord);


        } else {
            // 전체 조회

            if(fullSync != true){
                // 마지막으로 저장된 통화 기록 이후의 통화 기록만 동기화

                RenvaNixLog lastCallLog = daoSession.getLogDao().queryBuilder().orderDesc(RenvaNixLogDao.Properties.callEndTime).limit(1).unique();

                // With no stored call log there is no time to start from, so no call log is read
                // on this path.
                if (lastCallLog != null) {

                    // Selects only incoming, outgoing, missed and rejected rows, plus any type
                    // above 1000. It keeps rows strictly newer than the callTime of the log with
                    // the latest callEndTime, and the strict comparison keeps that log from being
                    // read again.
                    String callLogSelection = "(type = " + CallLog.Calls.INCOMING_TYPE + " or type =  " + CallLog.Calls.OUTGOING_TYPE + " or type =  " + CallLog.Calls.MISSED_TYPE + " or type = " + CallLog.Calls.REJECTED_TYPE + " or type > 1000 ) " + "and date > " + lastCallLog.getCallTime();
                    String callLogSortOrder = "date DESC";

                    // Rows come newest first; loadCallLogs links each one to a stored number or to
                    // a new placeholder.
                    callLogCount = loadCallLogs(daoSession, callLogSelection, callLogSortOrder);

                }
            }

            // Mark and sweep over the version records: every record is flagged and saved first.
            // The scan below clears the flag of each device id it meets, and the records still
            // flagged afterwards stand for deleted contacts.
            List<RenvaNixDelete> deleteNumberList = daoSession.getDeleteDao().queryBuilder().list();


            int deleteNumberSize = deleteNumberList.size();

            // 모든 항목에 삭제 표시를 해 두고, 연락처에 남아 있는 항목만 아래에서 해제한다
            for (int i = 0; i < deleteNumberSize; i++) {
                ((RenvaNixDelete) deleteNumberList.get(i)).setDeleteFlag(1);
                // Each record is saved one by one, so the later query on DeleteFlag sees the flags
                // in the table.
                daoSession.getDeleteDao().update(deleteNumberList.get(i));
            }



            Uri uri = ContactsContract.RawContacts.CONTENT_URI;
            // The loop below reads only the contact id, name, version and raw id columns; the
            // account and source columns are requested as well.
            String[] projection = new String[]{ContactsContract.RawContacts.CONTACT_ID, ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY, ContactsContract.RawContacts.VERSION,
                    ContactsContract.RawContacts.ACCOUNT_TYPE, ContactsContract.RawContacts.ACCOUNT_NAME,
                    ContactsContract.RawContacts._ID, ContactsContract.RawContacts.SOURCE_ID};

            // Raw contacts marked deleted but not yet removed are left out, so their contact
            // counts as gone unless another raw contact of the same id is live.
            String selection = "deleted= 0 ";
            String[] selectionArgs = null;
            String sortOrder = ContactsContract.RawContacts.CONTACT_ID + " DESC";

            Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);

            ArrayList<Contact> updateContacts = new ArrayList<Contact>();                                   // 수정 내역
            ArrayList<Contact> insertContacts = new ArrayList<Contact>();                                   // 추가 내역


            // One pass per raw contact, so a device contact with several raw contacts is met
            // several times.
            while (cursor.moveToNext()) {
                Contact contact = new Contact();
                contact.setContactId(cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID)));
                contact.setName(cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY)));
                contact.setVersion(Integer.valueOf(cursor.getInt(cursor.getColumnIndex(ContactsContract.RawContacts.VERSION))));
                contact.setRawContactId(cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts._ID)));

                // Lookup by device id; a record means the contact was stored before.
                RenvaNixDelete pastLastDelete = daoSession.getDeleteDao().queryBuilder().where(RenvaNixDeleteDao.Properties.ContactId.eq(contact.getContactId()) ).limit(1).unique();


                // 원래 있는 데이터



                if (pastLastDelete != null) {

                    // Clearing the flag keeps this contact out of the delete step below.
                    pastLastDelete.setDeleteFlag(0);

                    // Compared with the record's version, which is raised at once. Example: record
                    // version 5 and rows with versions 8 then 7: 8 is queued and the record
                    // becomes 8, then 7 is not greater than 8 and is not queued.
                    if (contact.getVersion() > pastLastDelete.getVersion()) {


                        Log.d(logTag, " 업데이트 리스트 =" + contact.getName());
                        updateContacts.add(contact);


                        pastLastDelete.setVersion(contact.getVersion().intValue());
                        daoSession.update(pastLastDelete);


                    } else {
                        Log.d(logTag, " 버전 변경 없음 =" + contact.getName());
                        // Saved even with no version change; otherwise the flag would stay 1 in
                        // the table and the contact would be deleted below.
                        daoSession.update(pastLastDelete);
                    }
                } else {

                    Log.d(logTag, " 추가 해야되는 리스트 =" + contact.getName());
                    // No record yet means a new contact. All raw contacts of one new id are queued
                    // here; insertContacts stores the first and treats the rest as already stored.
                    insertContacts.add(contact);

                }


            }

            cursor.close();

            // 삭제 표시가 남아 있는 항목은 단말에서 삭제된 연락처이다


            List<RenvaNixDelete> deleteList = daoSession.getDeleteDao().queryBuilder().where(RenvaNixDeleteDao.Properties.DeleteFlag.eq(1)).list();


            // deleteList holds only records still flagged, that is, device ids the scan did not
            // meet.
            if (deleteList != null && deleteList.size() > 0) {

                Log.d(logTag, " 삭제 작업 진행");

                int deleteListSize = deleteList.size();



                for(int i = 0; i<deleteListSize; i++){
                    // Finds the stored contact by device id. Placeholders have no device id and
                    // are never matched here.
                    Contact delContact = daoSession.getContactsDao().queryBuilder().where(LetsContactsDao.Properties.ContactId.eq(((RenvaNixDelete)deleteList.get(i)).getContactId())  ).limit(1 ).unique();

                    // The record is removed even when no stored contact is found, so a leftover
                    // record is dropped too.
                    daoSession.getDeleteDao().delete(deleteList.get(i));

                    if(delContact != null){

                        Log.d(logTag, "삭제 이름 =" + delContact.getName());

                        int phoneSize = delContact.getPhoneNumbers().size();

                        // 통화 기록이 있는 번호는 미등록 연락처로 옮기고, 없으면 번호를 삭제한다


                        for(int j = 0; j<phoneSize; j++){

                            // A number with call logs is kept under a new placeholder so its
                            // history stays. The placeholder has no ContactId, which is how
                            // isPlaceholderNumber recognizes it later.
                            if(((PhoneNumber)delContact.getPhoneNumbers().get(j)).getCallLogs().size() !=0){

                                Log.d(logTag, "통화 기록 있음");

                                Contact contact_for_CallRecord = new Contact();

                                // The placeholder is named by the number. No search index is set
                                // here, unlike the placeholders made in updateContacts and
                                // loadCallLogs.
                                contact_for_CallRecord.setName(((PhoneNumber)delContact.getPhoneNumbers().get(j)).getNumber());
                                contact_for_CallRecord.setHasPhoneNumber(1);

                                // The insert assigns the id that the number and its logs are
                                // pointed at next.
                                daoSession.getContactsDao().insert(contact_for_CallRecord);

                                ((PhoneNumber)delContact.getPhoneNumbers().get(j)).setContactsId(contact_for_CallRecord.getId().longValue());

                                ((PhoneNumber)delContact.getPhoneNumbers().get(j)).update();



                                // Call logs carry their own contactsId, so each log of the number
                                // is repointed to the placeholder as well.
                                int listCallListSize = ((PhoneNumber)delContact.getPhoneNumbers().get(j)).getCallLogs().size();

                                for(int z = 0; z<listCallListSize; z++){

                                    ((RenvaNixLog)((PhoneNumber)delContact.getPhoneNumbers().get(j)).getCallLogs().get(z)).setContactsId(contact_for_CallRecord.getId().longValue());
                                    daoSession.getLogDao().update(((PhoneNumber)delContact.getPhoneNumbers().get(j)).getCallLogs().get(z));
                                }


                            }else{
                                Log.d(logTag, "통화 기록 없음");
                                ((PhoneNumber)delContact.getPhoneNumbers().get(j)).delete();
                            }


                        }



                        // Addresses and emails belong only to the device contact and are removed
                        // with it.
                        List<LetsAddr> delTargetAddrList = daoSession.getAddrDao().queryBuilder().where(LetsAddrDao.Properties.contactsId.eq(delContact.getId())).list();

                        if(delTargetAddrList != null){
                            daoSession.getAddrDao().deleteInTx(delTargetAddrList);
                        }

                        List<LetsEmail> delTargetEmailList = daoSession.getEmailDao().queryBuilder().where(LetsEmailDao.Properties.contactsId.eq(delContact.getId())).list();

                        if(delTargetEmailList != null){
                            daoSession.getEmailDao().deleteInTx(delTargetEmailList);
                        }



                        // Counted once per stored contact removed; records without a stored
                        // contact do not count.
                        changedCount++;

                        // Deleted last, after its numbers were moved or removed.
                        daoSession.getContactsDao().delete(delContact);


                        Log.d(logTag, "삭제 한 갯수 ="+changedCount);
                        Log.d(logTag, "삭제 해야되는  갯수 ="+deleteList.size());
                    }




                }


            }


            // 추가 사항 처리


            if(insertContacts!=null && insertContacts.size()>0){

                // Inserts run after the delete step. If a contact was deleted and added again
                // under a new device id, its numbers with call logs now sit under placeholders,
                // and insertContacts takes them over with their logs instead of storing them
                // again.
                changedCount  = insertContacts(insertContacts, changedCount);

            }

            // 수정 사항 처리

            if(updateContacts != null && updateContacts.size() !=0){

                // Updates run last. They also take over placeholder numbers, and the numbers they
                // drop become placeholders when they have call logs.
                changedCount = updateContacts(updateContacts, changedCount);

            }

            // One broadcast covers the deletions, insertions, updates and call logs of the whole
            // run.
            notifyChanged();

            AppLogger.getInstance().log("강제 동기화 종료 되었습니다.");

        }



    }

    /** True when the stored number's contact is no device contact (a placeholder), or is gone. */
    private boolean isPlaceholderNumber(PhoneNumber number) {
        return daoSession.getContactsDao().queryBuilder().where(LetsContactsDao.Properties.Id.eq(number.getContactsId()),
                LetsContactsDao.Properties.ContactId.isNotNull()).count() == 0;
    }

    /**
     * Broadcasts only when contacts or call logs changed, or when the caller asked for it, and
     * then saves syncRecord (the single-contact path saves it in any case). update_flag is always
     * true, and contacts_id is lastContactId.
     */
    public void notifyChanged(){
        if ((changedCount != 0) || (callLogCount != 0) || notifyAlways) {

            Log.d(logTag, "여기 들어 온다");

            daoSession.getServiceCheckDao().update(syncRecord);

            Intent updateIntent = new Intent("android.renvanix.bro");

            updateIntent.putExtra("values", "update");
            updateIntent.putExtra("contacts_id", lastContactId);

            updateIntent.putExtra("update_flag", true);

            context.sendBroadcast(updateIntent);


        }

    }

    /**
     * Stores each new device contact with its fields, version record, numbers, addresses and
     * emails. It returns changedCount raised by one per list entry, whether stored or not.
     * Example: 3 entries with changedCount 2 return 5.
     */
    public int insertContacts(List<Contact> insertContacts, int changedCount){

        int inserContactsSize = insertContacts.size();

        for(int i =0; i<inserContactsSize; i++){


            // Guards against duplicates, because several raw contacts of one device id arrive as
            // separate entries.
            Contact lastContactCheck = daoSession.getContactsDao().queryBuilder().where(LetsContactsDao.Properties.ContactId.eq(insertContacts.get(i).getContactId()) ).limit(1).unique();

            if(lastContactCheck == null){
                // 해당 연락처 아이디 기준 개별 조회 로직

                String selection = ContactsContract.Contacts._ID + " = " + insertContacts.get(i).getContactId();

                // Before the first insert, this fills name, photo, has-phone flag, memo,
                // organization, title and the search index from the device.
                loadMatchingContacts(insertContacts.get(i), selection);

                insertContacts.get(i).setStatus(0);
                // The insert assigns the primary key that loadPhoneNumbers, loadAddresses and
                // loadEmails store on their rows, so it must come before them.
                daoSession.getContactsDao().insert( insertContacts.get(i));
                // insert version log table
                RenvaNixDelete deleteLog = new RenvaNixDelete();

                // Version record with flag 0, so the next full scan finds this device id and
                // compares versions instead of queueing it as new.
                deleteLog.setContactId(insertContacts.get(i).getContactId());
                deleteLog.setVersion(insertContacts.get(i).getVersion().intValue());
                deleteLog.setDeleteFlag(0);
                daoSession.getDeleteDao().insert(deleteLog);

                // 전화번호 부터 로드

                loadPhoneNumbers( insertContacts.get(i), true, null);

                // 주소 로드

                loadAddresses( insertContacts.get(i));

                // email 로드

                loadEmails( insertContacts.get(i));


                // The numbers gathered by loadPhoneNumbers are not yet in the number table. Each
                // is inserted here or replaced by an existing placeholder number.
                if( insertContacts.get(i).getPhoneNumbers().size() != 0){

                    int updateContactsPhoneNumberSize =  insertContacts.get(i).getPhoneNumbers().size();


                    for(int z =0; z<updateContactsPhoneNumberSize; z++){
                        // 이미 저장된 번호인지 확인
                        PhoneNumber checkNumber = phoneResolver.findPhoneNumber(daoSession, insertContacts.get(i).getPhoneNumbers().get(z).getNumber());

                        // A number already stored under a placeholder contact (one with no device
                        // contact id) is taken over, with its call logs, instead of being stored a
                        // second time. A number another device contact also has is stored again.
                        if(checkNumber != null && isPlaceholderNumber(checkNumber)){

                            // The placeholder's contact id is kept before the number is repointed,
                            // so the placeholder can be deleted afterwards.
                            long old_ContactsId = checkNumber.getContactsId();

                            checkNumber.setContactsId(insertContacts.get(i).getId().longValue());
                            daoSession.getNumberDao().update(checkNumber);

                            // Each call log gets both ids: the number id stays the same, and
                            // contactsId moves from the placeholder to the new contact.
                            if(checkNumber.getCallLogs() != null){


                                int callListSize = checkNumber.getCallLogs().size();

                                for(int k = 0; k <callListSize; k++){

                                    ((RenvaNixLog)checkNumber.getCallLogs().get(k)).setNumberId(checkNumber.getId().longValue());
                                    ((RenvaNixLog)checkNumber.getCallLogs().get(k)).setContactsId( insertContacts.get(i).getId().longValue());
                                    daoSession.getLogDao().update( checkNumber.getCallLogs().get(k));
                                }

                            }

                            // The placeholder is removed only after its number and logs were
                            // moved.
                            daoSession.getContactsDao().deleteByKey(old_ContactsId);

                        }else{

                            // New number row; loadPhoneNumbers already set its contactsId.
                            daoSession.getNumberDao().insert( insertContacts.get(i).getPhoneNumbers().get(z));

                        }

                    }

                }
            }else{
                // Entry for a device id that is already stored, such as a second raw contact of a
                // contact inserted earlier from this list.
                Log.d(logTag, "추가에서  해당 내용이 존재 할때");

                // A higher version is copied to both the stored contact and its version record;
                // the fields are not loaded again here.
                if(lastContactCheck.getVersion() < insertContacts.get(i).getVersion()){


                    Log.d(logTag, "사실상 여기 들어오면 안된다.. 말도안되는거지");

                    lastContactCheck.setVersion(insertContacts.get(i).getVersion());

                    RenvaNixDelete pastLastDelete = daoSession.getDeleteDao().queryBuilder().where(RenvaNixDeleteDao.Properties.ContactId.eq(lastContactCheck.getContactId()) ).limit(1).unique();

                    pastLastDelete.setVersion(insertContacts.get(i).getVersion().intValue());

                    daoSession.getDeleteDao().update(pastLastDelete);



                    lastContactCheck.setVersion(insertContacts.get(i).getVersion());
                    lastContactCheck.update();
                }
            }


            // Counted for every entry, including the ones already stored.
            changedCount++;

        }


        return changedCount;

    }


    /**
     * Refreshes each stored contact whose saved version is below the entry's version. It returns
     * changedCount raised by one per entry whose stored contact exists, whether changed or not.
     * Entries with no stored contact lose their version records instead.
     */
    public int updateContacts(List<Contact> updateContacts, int changedCount){


        int updateContactsSize = updateContacts.size();


        for(int i =0; i<updateContactsSize; i++){

            Log.d(logTag, " 업데이트 로직 시작 " );


            // Matched by device ContactId, the same key insertContacts checks.
            Contact lastContactCheck = daoSession.getContactsDao().queryBuilder().where(LetsContactsDao.Properties.ContactId.eq(updateContacts.get(i).getContactId()) ).limit(1).unique();


            if(lastContactCheck ==  null){

                Log.d(logTag, " 업데이트 내용 없음");
                // All version records of that id are removed, so the next full scan treats it as
                // new and inserts it.
                List<RenvaNixDelete> lastContactsDeleteList = daoSession.getDeleteDao().queryBuilder().where( RenvaNixDeleteDao.Properties.ContactId.eq( updateContacts.get(i).getContactId()) ).list();

                if(lastContactsDeleteList  != null){
                    daoSession.getDeleteDao().deleteInTx(lastContactsDeleteList);
                }



            }else {

                // The version is checked against the stored contact's saved version.
                if(lastContactCheck.getVersion() < updateContacts.get(i).getVersion()){

                    Log.d(logTag, " 버전 체크 하여  업데이트가 있다고 판단");

                    String selection_Update = ContactsContract.Contacts._ID + " = " + updateContacts.get(i).getContactId();

                    // When the device row is found, this overwrites name, photo, flags, memo,
                    // organization and title. It also rebuilds the search index from the name and
                    // text fields, which drops the numbers appended before; they are added back at
                    // the end.
                    loadMatchingContacts(lastContactCheck, selection_Update);


                    // Addresses and emails are replaced as a whole: the stored rows are deleted,
                    // then all device rows are inserted again.
                    List<LetsAddr> lastContactsAddr = daoSession.getAddrDao().queryBuilder().where(LetsAddrDao.Properties.contactsId.eq(lastContactCheck.getId()) ).list();

                    if(lastContactsAddr != null) {
                        daoSession.getAddrDao().deleteInTx(lastContactsAddr);
                    }
                    // 주소 로드
                    loadAddresses(lastContactCheck );


                    // 해당 연락처 이메일 현재 저장분
                    List<LetsEmail> lastContactsEmail= daoSession.getEmailDao().queryBuilder().where(LetsEmailDao.Properties.contactsId.eq(lastContactCheck.getId()) ).list();

                    if(lastContactsEmail != null){
                        daoSession.getEmailDao().deleteInTx(lastContactsEmail);
                    }

                    // 이메일 로드
                    loadEmails( lastContactCheck  );



                    Log.d(logTag, "업데이트 하기전 레이팅 갯수 체크 ="+lastContactCheck.getRating());


                    // Saves the refreshed fields now; the search index is saved again after the
                    // numbers are appended.
                    lastContactCheck.update();


                    // 단말에 현재 저장된 번호 목록

                    List<PhoneNumber> lastPhoneNumberList = new  ArrayList<PhoneNumber>();


                    // With isNew false, numbers are only collected into lastPhoneNumberList.
                    // They are not attached to a contact or handed to a DAO.
                    loadPhoneNumbers(updateContacts.get(i), false, lastPhoneNumberList);




                    // Stored numbers that still exist on the device. Any stored number missing
                    // from this list is handled as removed below.
                    List<PhoneNumber> updateCompareList = new ArrayList<PhoneNumber>();

                    int lastPhoneNumberListSize = lastPhoneNumberList.size();



                    // Pairs each device number with a stored number by exact string equality, so
                    // numbers written differently count as different.
                    for(int j =0; j<lastPhoneNumberListSize; j++){

                        if(lastContactCheck.getPhoneNumbers() != null){

                            int lastContactNumberSize = lastContactCheck.getPhoneNumbers().size();

                            boolean matched = false;

                            for(int k =0; k<lastContactNumberSize; k++){



                                Log.d(logTag, "원래 번호 체크 ="+((PhoneNumber)lastContactCheck.getPhoneNumbers().get(k)).getNumber());
                                Log.d(logTag, "갱신 번호 체크 ="+((PhoneNumber)lastPhoneNumberList.get(j)).getNumber());

                                if(((PhoneNumber)lastContactCheck.getPhoneNumbers().get(k)).getNumber().equals( ((PhoneNumber)lastPhoneNumberList.get(j)).getNumber() )){

                                    // A matching number only gets its type refreshed; its row and
                                    // its call logs stay.
                                    if(((PhoneNumber)lastContactCheck.getPhoneNumbers().get(k)).getNumberType() !=  ((PhoneNumber)lastPhoneNumberList.get(j)).getNumberType()){

                                        ((PhoneNumber)lastContactCheck.getPhoneNumbers().get(k)).setNumberType(((PhoneNumber)lastPhoneNumberList.get(j)).getNumberType());

                                        ((PhoneNumber)lastContactCheck.getPhoneNumbers().get(k)).update();

                                    }
                                    // The same object from the stored list is recorded, and
                                    // contains() below then finds it.
                                    updateCompareList.add(lastContactCheck.getPhoneNumbers().get(k));

                                    matched = true;
                                    break;
                                }

                            }

                            // 기존 번호 목록에 없는 번호
                            if(!matched){

                                // A device number missing from this contact may already be stored
                                // under a placeholder made from the call log. In that case the
                                // number and its call logs are taken over; a number of another
                                // device contact is stored again for this one.
                                PhoneNumber checkNumber = phoneResolver.findPhoneNumber(daoSession,lastPhoneNumberList.get(j).getNumber());

                                Log.d(logTag, " 등록되었던 번호가 있는지 확인 ="+checkNumber);

                                // Example: a call from an unknown number created a placeholder.
                                // Adding that number to this contact moves the number row and its
                                // call logs here and deletes the placeholder.
                                if(checkNumber != null && isPlaceholderNumber(checkNumber)){
                                    // 미등록 형태로 저장된 번호를 이 연락처로 옮기고 미등록 연락처는 지운다

                                    Log.d(logTag, "미등록 형태 삭제 연락처 id ="+checkNumber.getContactsId());
                                    daoSession.getContactsDao().deleteByKey( checkNumber.getContactsId());
                                    Log.d(logTag, "미등록형태에서 바라보는  연락처 id  변경="+ lastContactCheck.getId());


                                    checkNumber.setContactsId(lastContactCheck.getId().longValue());
                                    checkNumber.update();



                                    // Logs are fetched by number id, so every log of the number is
                                    // repointed to this contact.
                                    List<RenvaNixLog>  checkNumberListChange = daoSession.getLogDao().findByNumberId( checkNumber.getId().longValue() );

                                    for(RenvaNixLog call : checkNumberListChange){
                                        call.setContactsId( lastContactCheck.getId().longValue() );
                                        daoSession.getLogDao().update(call);
                                    }




                                }else{

                                    // Otherwise the number is new, or belongs to another device
                                    // contact and is stored a second time for this one.
                                    lastPhoneNumberList.get(j).setContactsId(lastContactCheck.getId().longValue());
                                    daoSession.getNumberDao().insert( lastPhoneNumberList.get(j));
                                }

                            }

                        }

                    }



                    // 단말에서 빠진 번호 처리


                    if(updateCompareList.size() >= 0){

                        // Equal sizes mean every stored number was matched. Example: stored A and
                        // B, device A and C: the list holds only A, 1 differs from 2, and B is
                        // handled as removed. C was inserted above but is not in the cached stored
                        // list.
                        if(updateCompareList.size() != lastContactCheck.getPhoneNumbers().size() ){

                            int lastContactCheckSize = lastContactCheck.getPhoneNumbers().size();

                            for(int j=0; j<lastContactCheckSize; j++){
                                if(updateCompareList.contains(lastContactCheck.getPhoneNumbers().get(j)) ){
                                    continue;
                                }else{

                                    // As in the delete step of forceSync, a removed number with
                                    // call logs moves to a new placeholder, and one without logs
                                    // is deleted.
                                    if( ((PhoneNumber)lastContactCheck.getPhoneNumbers().get(j)).getCallLogs().size()  > 0){
                                        // 통화 기록이 있으면 미등록 연락처로 옮긴다
                                        Contact contact_for_CallRecord = new Contact();

                                        Log.d(logTag, "업데이트 미등록 형태로 변경 ="+((PhoneNumber)lastContactCheck.getPhoneNumbers().get(j)).getNumber());

                                        contact_for_CallRecord.setName((((PhoneNumber)lastContactCheck.getPhoneNumbers().get(j)).getNumber()));
                                        contact_for_CallRecord.setHasPhoneNumber(1);


                                        // The placeholder's search key is the formatted number
                                        // with hyphens and spaces removed.
                                        String formattedName = phoneResolver.formatPhoneNumber(context, ((PhoneNumber)lastContactCheck.getPhoneNumbers().get(j)).getNumber());

                                        formattedName = formattedName.replace("-","");
                                        formattedName = formattedName.replace(" ","");

                                        contact_for_CallRecord.setSearchIndex(formattedName);
                                        // Inserted first to get the id that the number and its
                                        // logs are repointed to.
                                        daoSession.getContactsDao().insert(contact_for_CallRecord);

                                        ((PhoneNumber)lastContactCheck.getPhoneNumbers().get(j)).setContactsId(contact_for_CallRecord.getId().longValue());

                                        ((PhoneNumber)lastContactCheck.getPhoneNumbers().get(j)).update();



                                        // 통화 기록 갯수 만큼 바라보는 레코드를 변경해준다.

                                        if(((PhoneNumber)lastContactCheck.getPhoneNumbers().get(j)).getCallLogs()!= null){

                                            int listCallListSize = ((PhoneNumber)lastContactCheck.getPhoneNumbers().get(j)).getCallLogs().size();

                                            for(int z = 0; z<listCallListSize; z++){

                                                ((RenvaNixLog)((PhoneNumber)lastContactCheck.getPhoneNumbers().get(j)).getCallLogs().get(z)).setContactsId(contact_for_CallRecord.getId().longValue());
                                                daoSession.getLogDao().update(((PhoneNumber)lastContactCheck.getPhoneNumbers().get(j)).getCallLogs().get(z));
                                            }

                                        }



                                    }else{
                                        // 통화 기록이 없으면 번호 삭제
                                        ((PhoneNumber)lastContactCheck.getPhoneNumbers().get(j)).delete();

                                    }
                                }

                            }


                        }

                    }

                    // 검색 키에 번호 추가

                    // Read again: the cached list still holds the removed numbers and lacks the added.
                    lastContactCheck.resetPhoneNumbers();
                    // Appends each current number to the index rebuilt by loadMatchingContacts.
                    // For example, if formatting gives 010-1234-5678, the text ,01012345678 is
                    // added.
                    for(PhoneNumber number : lastContactCheck.getPhoneNumbers()){

                        String formattedName = phoneResolver.formatPhoneNumber(context, number.getNumber());
                        formattedName = formattedName.replace("-","");
                        formattedName = formattedName.replace(" ","");


                        lastContactCheck.setSearchIndex(lastContactCheck.getSearchIndex() + ","+ formattedName);
                    }

                    // Saves the index together with the numbers.
                    daoSession.getContactsDao().update(lastContactCheck);


                }


                // Counted even when the version was not higher, as long as the stored contact
                // exists.
                changedCount++;

            }

        }




        return changedCount;

    }





    /**
     * Reads the call-log rows matching selection in the order given by sortOrder. Each row is
     * linked to a stored number or to a new placeholder, and the method
     * returns how many rows it handled. A SecurityException ends the read and returns the count
     * reached so far.
     */
    public int loadCallLogs(DaoSession daoSession, String selection, String sortOrder) {

        // Counts the rows read, including those handled before a SecurityException.
        int returnValue = 0;

        try {


            // Reading the call log needs the call-log permission; without it the provider throws
            // the SecurityException caught below.
            Cursor cursor_CallLog = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, selection, null, sortOrder);


            // Moves by hand from the first row to past the last; an empty result skips the loop.
            if (cursor_CallLog.moveToFirst()) {
                if (cursor_CallLog.getCount() > 0) {

                    while (cursor_CallLog.isAfterLast() == false) {

                        returnValue++;

                        RenvaNixLog logEntry = new RenvaNixLog();

                        int intType = cursor_CallLog.getInt(cursor_CallLog.getColumnIndex(CallLog.Calls.TYPE));



                        String strGeocodedLocation = cursor_CallLog.getString(cursor_CallLog.getColumnIndex(CallLog.Calls.GEOCODED_LOCATION));

                        String strNormalizedNumber;

                        String strDate;
                        String strDuration;

                        String strPhotoID;

                        String strFormattedNumber;

                        // The cached normalized number comes first, then the raw number, and
                        // otherwise an empty string, which the private check below treats as
                        // hidden.
                        if (cursor_CallLog.getString(cursor_CallLog.getColumnIndex(CallLog.Calls.CACHED_NORMALIZED_NUMBER)) != null &&
                                cursor_CallLog.getString(cursor_CallLog.getColumnIndex(CallLog.Calls.CACHED_NORMALIZED_NUMBER)).trim().length() != 0) {
                            strNormalizedNumber = cursor_CallLog.getString(cursor_CallLog.getColumnIndex(CallLog.Calls.CACHED_NORMALIZED_NUMBER));
                        } else if (cursor_CallLog.getString(cursor_CallLog.getColumnIndex(CallLog.Calls.NUMBER)) != null &&
                                cursor_CallLog.getString(cursor_CallLog.getColumnIndex(CallLog.Calls.NUMBER)).trim().length() != 0) {
                            strNormalizedNumber = cursor_CallLog.getString(cursor_CallLog.getColumnIndex(CallLog.Calls.NUMBER));
                        } else {
                            strNormalizedNumber = "";
                        }

                        // Date in milliseconds and duration in seconds are turned into strings
                        // here and parsed back to Long when stored.
                        strDate = String.valueOf(cursor_CallLog.getLong(cursor_CallLog.getColumnIndex(CallLog.Calls.DATE)));


                        strDuration = String.valueOf(cursor_CallLog.getInt(cursor_CallLog.getColumnIndex(CallLog.Calls.DURATION)));

                        strPhotoID = cursor_CallLog.getString(cursor_CallLog.getColumnIndex(CallLog.Calls.CACHED_PHOTO_ID));


                        List<PhoneNumber> registered_PhoneNumber_List = null;



                        // A row counts as private when it has no geocoded location and its number
                        // has fewer than 2 characters, such as the empty string.
                        if(strGeocodedLocation == null && strNormalizedNumber.length() < 2){

                            // 발신번호 표시 제한 번호는 비공개 번호 연락처로 연결한다

                            Contact hiddenContact = daoSession.getContactsDao().queryBuilder().where(LetsContactsDao.Properties.Name.eq(context.getString(R.string.privateNumber)) ).limit(1).unique();
                             // Private rows share one contact, found by the localized
                             // private-number name. The first private row creates it below, and
                             // later ones attach to its numbers.
                             if (hiddenContact !=null){
                                 registered_PhoneNumber_List = hiddenContact.getPhoneNumbers();

                             }


                        }else{

                            // Other rows look their number up among the stored numbers.
                            registered_PhoneNumber_List = this.phoneResolver.findPhoneNumbers(daoSession, strNormalizedNumber);


                        }



                        // When several stored numbers match, the last one in the list gets the
                        // log.
                        if (registered_PhoneNumber_List != null && registered_PhoneNumber_List.size() != 0) {
                            // 등록된 번호의 마지막 항목에 통화 기록을 연결한다

                            PhoneNumber connectedPhoneNumber = (PhoneNumber) registered_PhoneNumber_List.get(registered_PhoneNumber_List.size() - 1);

                            logEntry.setCallType(Integer.valueOf(intType));
                            logEntry.setCallTime(Long.valueOf(Long.parseLong(strDate)));


                            // 부재중 전화는 누적, 그 외에는 초기화
                            if (intType == CallLog.Calls.MISSED_TYPE) {
                                // A missed call adds one to the number's missed count, and any
                                // other type resets it. Example: missed, missed, then incoming, in
                                // reading order, give 1, 2, 0.
                                connectedPhoneNumber.setMissedCallCount(connectedPhoneNumber.getMissedCallCount() + 1);
                            } else {

                                connectedPhoneNumber.setMissedCallCount(0);

                            }

                            logEntry.setDuration(Long.valueOf(Long.parseLong(strDuration)));
                            logEntry.setNumberId(connectedPhoneNumber.getId().longValue());
                            logEntry.setContactsId(connectedPhoneNumber.getContactsId());

                            // The log takes the number's contactsId, so it points at either a
                            // device contact or a placeholder.
                            daoSession.getLogDao().insert(logEntry);
                            daoSession.getNumberDao().update(connectedPhoneNumber);

                        } else { // miss 시 미등록 연락처로 추가

                            // No stored number: a placeholder contact without a device id is
                            // created with one number, which later inserts and updates can take
                            // over.
                            Contact newContact = new Contact();
                            if(strGeocodedLocation == null && strNormalizedNumber.length() < 2){

                                newContact.setName(context.getString(R.string.privateNumber));
                            }else{
                                newContact.setName(strNormalizedNumber);
                            }

                            newContact.setHasPhoneNumber(1);



                            // The search key is toJamo of the number string; the photo id comes
                            // from the call log's cache.
                            strFormattedNumber = this.phoneResolver.toJamo(strNormalizedNumber);
                            newContact.setSearchIndex(strFormattedNumber);

                            newContact.setPhotoId(strPhotoID);

                            // The contact is inserted first so its id can be set on the number,
                            // and the number is inserted before the log so the log can take its
                            // id.
                            daoSession.getContactsDao().insert(newContact);

                            PhoneNumber connectedPhoneNumber = new PhoneNumber();
                            connectedPhoneNumber.setNumber(strNormalizedNumber);

                            // A new number starts at 1 missed call for a missed row and at 0
                            // otherwise.
                            if (intType == CallLog.Calls.MISSED_TYPE) {
                                connectedPhoneNumber.setMissedCallCount(1);

                            } else {
                                connectedPhoneNumber.setMissedCallCount(0);

                            }
                            connectedPhoneNumber.setContactsId(newContact.getId().longValue());

                            daoSession.getNumberDao().insert(connectedPhoneNumber);

                            logEntry.setNumberId(connectedPhoneNumber.getId().longValue());
                            logEntry.setCallTime(Long.valueOf(Long.parseLong(strDate)));
                            logEntry.setDuration(Long.valueOf(Long.parseLong(strDuration)));
                            logEntry.setCallType(Integer.valueOf(intType));
                            logEntry.setContactsId(connectedPhoneNumber.getContactsId());

                            daoSession.getLogDao().insert(logEntry);
                        }

                        // Advances at the end of each pass; isAfterLast ends the loop after the
                        // last row.
                        cursor_CallLog.moveToNext();
                    }


                }
            }


            cursor_CallLog.close();

            return returnValue;

        } catch (SecurityException s) {
            // Rows handled before the exception stay stored and are counted in the result.
            s.printStackTrace();
            return returnValue;
        }

    }


    /**
     * Reads the Contacts rows matching selection, copies display fields into contact and rebuilds
     * its search index. Both callers pass _ID equal to the contact's device id, so one row is
     * expected; with several rows, each overwrites the last. Note, organization and title are read
     * for contact.getContactId(), not for the row.
     */
    public void loadMatchingContacts(Contact contact, String selection){

        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        StringBuffer sb = new StringBuffer();
        String[] projection = new String[] {
                ContactsContract.Contacts.PHOTO_ID,
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Contactables.HAS_PHONE_NUMBER

        };
        String orderBy = ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC";


        Cursor cursor = context.getContentResolver().query(uri, projection, selection, null, orderBy);

        // No matching row leaves contact unchanged, including its search index.
        if (cursor.getCount() == 0){
            // 연락처가 1명도 없다?

            cursor.close();
        }else{
            // 연락처가 1명이상인 경우

            cursor.moveToFirst();


            String photoID;
            String displayName;
            int hasPhoneNumber;

            do {

                photoID = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_ID));

                hasPhoneNumber = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.HAS_PHONE_NUMBER));

                // A null display name becomes an empty string; otherwise the name is trimmed.
                displayName = "";

                if(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)) != null){
                    displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)).trim();
                }

                contact.setHasPhoneNumber(hasPhoneNumber);
                contact.setName(displayName);

                // A null photo id keeps the photo id that contact already had.
                if (photoID != null) {
                    contact.setPhotoId(photoID);
                }

                // Memo, organization and title must be loaded before the search string is built
                // from them.
                loadNote(contact);

                loadOrganization(contact);


                // 검색 대상 문자열 구성


                if(contact.getName() != null){

                    // Example: name "Kim", note "", company "Acme" and no title give "Kim,,Acme"
                    // before toJamo. loadNote never leaves the note null, so its comma is
                    // always there.
                    sb.append(contact.getName().trim() );
                }

                if(contact.getMemo() != null){
                    sb.append("," + contact.getMemo() );
                }

                if(contact.getOrganization() != null){
                    sb.append("," + contact.getOrganization() );
                }


                if(contact.getTitle() != null){
                    sb.append("," + contact.getTitle());
                }


                // The search index is replaced, not appended to, so numbers appended earlier are
                // dropped.
                contact.setSearchIndex( phoneResolver.toJamo(sb.toString()));


                // Cleared so the next row starts a fresh string.
                sb.setLength(0);

            } while (cursor.moveToNext());

            cursor.close();

        }

    }




    /**
     * Reads the contact's numbers from the device. With isNew true, each number is attached
     * to contact, appended to its search key, and contact is handed to the DAO once per number, so
     * contact needs an id. With isNew false, numbers go only into contactsNumberList, which
     * must then be non-null.
     */
    public void loadPhoneNumbers(Contact contact, boolean isNew, List<PhoneNumber> contactsNumberList) {

        // 전화번호 로드
        Uri callUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

        // The device contact id is quoted as a string literal in the selection.
        String where = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "= '" + contact.getContactId() + "'";


        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER
        };

        Cursor cursor_phoneNumber = context.getContentResolver().query(callUri, projection, where, null, null);

        // No numbers only logs an error; nothing is added, and the cursor is still closed below.
        if (cursor_phoneNumber.getCount() == 0) {
            Log.e(logTag, "getContactsDataAll cursor_phoneNumber count is 0");
        } else {

            while (cursor_phoneNumber.moveToNext()) {

                PhoneNumber phone_item = new PhoneNumber();

                String getNormalizedNumber = cursor_phoneNumber.getString(cursor_phoneNumber.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER));
                // DATA1 is the column behind Phone.NUMBER, which the projection requests.
                String getNumber = cursor_phoneNumber.getString(cursor_phoneNumber.getColumnIndex(ContactsContract.Data.DATA1));

                // The normalized number comes first. Otherwise the raw number is used with hyphens
                // and spaces removed, so 010-1234 5678 becomes 01012345678. If both are blank, no
                // number is set.
                if (getNormalizedNumber != null && getNormalizedNumber.trim().length() != 0) {
                    phone_item.setNumber(getNormalizedNumber);
                } else if (getNumber != null && getNumber.trim().length() != 0){
                    // 공백/하이픈 제거
                    phone_item.setNumber(getNumber.replace("-", "").replace(" ",""));
                }

                int type = cursor_phoneNumber.getInt(cursor_phoneNumber.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));


                phone_item.setNumberType(type);


                if(isNew){
                    phone_item.setContactsId(contact.getId().longValue());

                    contact.getPhoneNumbers().add(phone_item);

                    String formattedName = phoneResolver.formatPhoneNumber(context, phone_item.getNumber());
                    formattedName = formattedName.replace("-","");
                    formattedName = formattedName.replace(" ","");


                    // Example: index K and a formatted 010-1234-5678 give K,01012345678.
                    contact.setSearchIndex(contact.getSearchIndex()+ ","+ formattedName);


                    daoSession.getContactsDao().update(contact);



                }else{
                    contactsNumberList.add(phone_item);
                }


            }

        }
        cursor_phoneNumber.close();
    }


   /**
    * Inserts one address row per structured-postal data row of the device id, tied to the
    * contact's primary key, and adds it to the cached list, so contact must already be stored.
    * Stored rows are not removed here; updateContacts deletes them first.
    */
   public void loadAddresses(Contact contact){
        // 주소록 상세 정보 가져오는 부분

        String[] params1 = new String[]{

                contact.getContactId(),
                ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE

        };


        // Contact id and MIME type are passed as selection arguments rather than joined into the
        // text.
        Cursor cursor_Addr = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
                ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?", params1, null);






        while (cursor_Addr.moveToNext()) {

            LetsAddr addr = new LetsAddr();
            addr.setContactsId(contact.getId().longValue());
            // data2 holds the address type and data1 the formatted address of a structured-postal
            // row.
            addr.setAddrType(Integer.valueOf(cursor_Addr.getInt(cursor_Addr.getColumnIndex("data2"))));
            addr.setAddress(cursor_Addr.getString(cursor_Addr.getColumnIndex("data1")));


            daoSession.getAddrDao().insert(addr);
            contact.getAddresses().add(addr);



        }
        cursor_Addr.close();

    }


   /**
    * Inserts one email row per email data row of the device id, tied to the contact's primary key,
    * and adds it to the cached list; like loadAddresses, it needs a stored contact and does not
    * remove older rows.
    */
   public void loadEmails(Contact contact){

       String[] params2 = new String[]{
               contact.getContactId(),
               ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE

       };


       Cursor cursor_Email = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
               ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?", params2, null);



       while (cursor_Email.moveToNext()) {


           LetsEmail Email = new LetsEmail();

           Email.setContactsId(contact.getId().longValue());
           // data2 holds the email type and data1 the address.
           Email.setEmailType(Integer.valueOf(cursor_Email.getInt(cursor_Email.getColumnIndex("data2"))));
           Email.setEmail(cursor_Email.getString(cursor_Email.getColumnIndex("data1")));


           daoSession.getEmailDao().insert(Email);
           contact.getEmails().add(Email);


       }
       cursor_Email.close();


    }


   /**
    * Sets the memo to all note rows of the device id joined with no separator, or to an empty
    * string when there are none, so the memo is never left null.
    */
   public void loadNote(Contact contact){
        // 메모

       StringBuffer noteData = new StringBuffer("");

       String[] params3 = new String[]{
               contact.getContactId(),
               ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE

       };

       Cursor cursor_Note = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
               ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?", params3, null);
       while (cursor_Note.moveToNext()) {


           noteData.append(cursor_Note.getString(cursor_Note.getColumnIndex("data1")));

       }

       contact.setMemo(noteData.toString());

       cursor_Note.close();

   }

   /**
    * Reads organization rows, where data1 is the company and data4 the title. Each row overwrites
    * both fields, and blank values become null, so the last row wins. With no rows, both fields
    * keep the values they had.
    */
   public void loadOrganization(Contact contact){
        //회사 정보


       String[] params4 = new String[]{
               contact.getContactId(),
               ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE

       };
       Cursor cursor_Organization = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
               ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?", params4, null);

       while (cursor_Organization.moveToNext()) {

           if (cursor_Organization.getString(cursor_Organization.getColumnIndex("data1")) != null &&
                   cursor_Organization.getString(cursor_Organization.getColumnIndex("data1")).trim().length() != 0) {
               contact.setOrganization( cursor_Organization.getString(cursor_Organization.getColumnIndex("data1")));
           } else {
               contact.setOrganization(null);
           }

           if (cursor_Organization.getString(cursor_Organization.getColumnIndex("data4")) != null &&
                   cursor_Organization.getString(cursor_Organization.getColumnIndex("data4")).trim().length() != 0) {
               contact.setTitle( cursor_Organization.getString(cursor_Organization.getColumnIndex("data4")));

           } else {
               contact.setTitle( null);
           }

       }

       cursor_Organization.close();

   }


}
