/*
 * Rates stored device contacts that have at least one call log, by call count: after sorting most
 * calls first, roughly the top fifth get 3, the next two fifths get 2 and the rest get 1. Contacts
 * without a device id or call logs keep their rating.
 */
package co.renvanix.android.renvanix.contacts;

import co.renvanix.android.renvanix.db.Contact;
import co.renvanix.android.renvanix.db.DaoSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactRanker {
    private String tag = this.getClass().getName();
    public ContactRanker(){
    }

    public void rankContacts(DaoSession session){
        List<Contact> list = session.getContactsDao().queryBuilder().list();
        ArrayList<Contact> contactsList = new ArrayList<>();
        int validCount = 0;
        int size = list.size();
        for(int i = 0; i < size; i++){
            if(list.get(i).getContactId() != null){
                if(list.get(i).getCallLogs().size() != 0) {
                    contactsList.add(list.get(i));
                    validCount++;
                }
            }
        }
        // Sorts by call-log count descending; Collections.sort is stable, so ties keep database
        // order.
        Collections.sort(contactsList, new RankComparator());
        // Rounding up can make the three shares exceed validCount. For 7 contacts: 2+3+3=8, one
        // too many.
        int rank1 = (int) Math.ceil(validCount * 0.2); // rank1 -> 0.2
        int rank2 = (int) Math.ceil(validCount * 0.4); // rank2 -> 0.4
        int rank3 = (int) Math.ceil(validCount * 0.4); //rank3 -> 0.4

        /******************** Validate Rank1,2,3 Count ********************/
        int total_rank = rank1+rank2+rank3;

        // Each extra slot is removed in turn from rank3, then rank2, then rank1. For 7 contacts
        // rank3 drops to 2, giving 2, 3, 2; for 1 contact 1+1+1=3 becomes 1, 0, 0.
        if(validCount != total_rank) {
            int rank_subCount = total_rank-validCount;
            for(int i = 0 ; i < rank_subCount; i++){
                switch (i){
                    case 0:
                        rank3 = rank3-1;
                        break;
                    case 1:
                        rank2 = rank2-1;
                        break;
                    case 2:
                        rank1 = rank1-1;
                        break;
                }
            }
        }

        /******************** Validate Rank Complete ********************/
        // Sorted by activity: first rank1 contacts get 3, next rank2 get 2, the rest get 1.
        if(validCount == rank1+rank2+rank3) {
            int rank_size = contactsList.size();
            // Shares are used up in order, so the i-th contact gets 3 while rank1 lasts, then 2
            // while rank2 lasts, then 1.
            for(int i = 0; i < rank_size ; i++){
                if(contactsList.get(i).getContactId() == null){
                    contactsList.get(i).setRating(0);
                    session.getContactsDao().update(contactsList.get(i));
                }

                if(rank1 != 0 && contactsList.get(i).getContactId() != null) {
                    contactsList.get(i).setRating(3);
                    session.getContactsDao().update(contactsList.get(i));
                    rank1 = rank1-1;
                }
                else if(rank2 != 0 && contactsList.get(i).getContactId() != null){
                    contactsList.get(i).setRating(2);
                    session.getContactsDao().update(contactsList.get(i));
                    rank2 = rank2-1;
                }
                else if(rank3 != 0 && contactsList.get(i).getContactId() != null){
                    contactsList.get(i).setRating(1);
                    session.getContactsDao().update(contactsList.get(i));
                    rank3 = rank3-1;
                }
            }
        }
    }

    /**
     * Used with a raw Comparator, so each argument is cast to Contact.
     */
    public class RankComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByCallLogCount((Contact) lhs, (Contact) rhs);
        }
        public int compareByCallLogCount(Contact obj1, Contact obj2) {
            // Returns -1 when obj1 has more call logs, putting busier contacts first.
            if (obj1.getCallLogs().size() > obj2.getCallLogs().size())
                return -1;
            else if (obj1.getCallLogs().size() < obj2.getCallLogs().size())
                return 1;
            else
                return 0;
        }
    }
}
