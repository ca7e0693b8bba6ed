/*
 * Holds the app's greenDAO database as process-wide static state behind a lazily created
 * singleton. getSession opens the "LetCall" database once and keeps the helper, master and
 * session. Every query method reads that static session, so getSession must have run before any of
 * them. The paged queries take an offset and a limit.
 */
package co.renvanix.android.renvanix.contacts;

import android.content.Context;

import co.renvanix.android.renvanix.db.Contact;
import co.renvanix.android.renvanix.db.DaoSession;
import co.renvanix.android.renvanix.db.RenvaNixLog;
import co.renvanix.android.renvanix.db.RenvaNixLogDao;
import co.renvanix.android.renvanix.db.LetsContactsDao;
import co.renvanix.android.renvanix.db.LetsDaoMaster;

import org.greenrobot.greendao.database.Database;

import java.util.List;

public class DbManager {

    private  static DbManager instance = null;
    private static LetsDaoMaster master ;
    private static DaoSession session;
    private static Database database ;
    private static  LetsDaoMaster.DevOpenHelper helper;
    private static String dbName = "LetCall";
    private String tag = getClass().getName();


    public DaoSession getSession(Context context){

        // Both are null only on first use. Later calls return the existing session and ignore the
        // context passed in.
        if(session == null && helper == null){
            //DaoMaster 는 DB Creation sequence 를 담당한다.
            helper = new LetsDaoMaster.DevOpenHelper(context,dbName);
            //DB create 및 accessing 을 위한 database 생성이 된다.
            database= helper.getWritableDb();
            master = new LetsDaoMaster(database);
            session = master.newSession();

        }
        return session;
    }


    //싱글톤으로 등록해버린다.
    public static synchronized DbManager getInstance(){

        if(instance ==null)
            instance = new DbManager();
        return instance;
    }


    public List<Contact> queryContactsByCondition(String condition){
        //get contacts from the db, most recently called first

        List<Contact> contacts = session.getContactsDao().queryRaw
                (" LEFT JOIN 'LETS_CALL_LOG' J1 ON  T._id = J1." + RenvaNixLogDao.Properties.contactsId.columnName +
                        " where " +  LetsContactsDao.Properties.HasPhoneNumber.columnName + " >= 1  GROUP BY T._id order by  MAX(J1." +
                        RenvaNixLogDao.Properties.callEndTime.columnName +") DESC,  T.name ASC " + condition);

        return contacts;
    }

    /**
     * Returns contacts with a non-null ContactId and a phone number in name order, one page at a
     * time. For example, offset 20 with limit 20 returns the 21st to 40th contacts.
     */
    public List<Contact> getPhoneContacts(int offset, int limit){
        return session.getContactsDao().queryBuilder()
                .where(LetsContactsDao.Properties.ContactId.isNotNull(), LetsContactsDao.Properties.HasPhoneNumber.ge(1))
                .orderAsc(LetsContactsDao.Properties.Name)
                .limit(limit)
                .offset(offset)
                .list();

    }

    public List<RenvaNixLog> getRecentCallLogs(int offset, int limit){
        return session.getLogDao().queryBuilder()
                .orderDesc(RenvaNixLogDao.Properties.callEndTime)
                .limit(limit)
                .offset(offset)
                .list();
    }

    /**
     * Unlike getPhoneContactsByRating, this has no ContactId filter, so rows without one are also
     * returned, highest Rating first.
     */
    public List<Contact> getFavoriteContacts(int offset, int limit){
        return session.getContactsDao().queryBuilder()
                .where(LetsContactsDao.Properties.HasPhoneNumber.ge(1))
                .orderDesc(LetsContactsDao.Properties.Rating)
                .limit(limit)
                .offset(offset)
                .list();

    }

    public List<Contact> getPhoneContactsByRating(int offset, int limit){
        return session.getContactsDao().queryBuilder()
                .where(LetsContactsDao.Properties.ContactId.isNotNull(), LetsContactsDao.Properties.HasPhoneNumber.ge(1))
                .orderDesc(LetsContactsDao.Properties.Rating)
                .limit(limit)
                .offset(offset)
                .list();

    }
}
