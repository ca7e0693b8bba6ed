/*
 * Turns search view and text field input into a keyword, filters stored contacts with a raw SQL
 * query joined to their numbers, and hands the results to the recent or phone contacts adapter by
 * the current tab. The searching flag, mirrored into the application, marks whether a result is
 * showing; when input goes back to empty, both adapters are restored from lists the application
 * holds.
 */
package co.renvanix.android.renvanix.contacts;

import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.db.Contact;
import co.renvanix.android.renvanix.db.DaoSession;
import co.renvanix.android.renvanix.db.LetsContactsDao;
import co.renvanix.android.renvanix.db.LetsNumberDao;

import java.util.List;

public class SearchWatcher implements SearchView.OnQueryTextListener, TextWatcher{
    private DaoSession session;
    /**
     * Lets the restore below run once when input first becomes empty, not on every later empty
     * input.
     */
    private boolean searching;
    private String tag = this.getClass().getName();

    public SearchWatcher(DaoSession session){
        this.session = session;
    }

    public void resetSearchView(SearchView searchView){
        // false clears the text without submitting it.
        searchView.setQuery("", false);
        searchView.setIconified(true);
        // On tab 2, the view is hidden after it is cleared and collapsed.
        if(RenvaNixApplication.getInstance().getCurrentTab() == 2){
            searchView.setVisibility(View.GONE);
        }
    }

    public void runSearch(String keyword) {
        String boolStr = "";
        // On tab 0 there is no extra filter. Any other tab limits results to
        // rows with a contact id and sends them to the phone contacts adapter instead.
        if(RenvaNixApplication.getInstance().getCurrentTab()==0) {
            boolStr = " ";
        }
        else {
            boolStr = "AND  T." + LetsContactsDao.Properties.ContactId.columnName + " IS NOT NULL";
        }
        // The keyword is bound as a selection argument for every LIKE clause.
        String like = "%" + keyword + "%";
        // T is the contact table queryRaw selects from; the LEFT JOIN also keeps contacts with no
        // number row, and GROUP BY returns a contact once even when several of its numbers match.
        // A % or _ in the keyword acts as a LIKE wildcard.
        String sql = " LEFT JOIN 'LETS_NUMBER' J1 ON  T._id = J1."+LetsNumberDao.Properties.ContactsId.columnName+ " where ( T.SEARCH_INDEX LIKE ? " +
                " OR J1.NUMBER LIKE ?" +
                " OR T.NAME LIKE ?"  +
                " OR T.MEMO LIKE ?" +
                " OR T.ORGANIZATION LIKE ?" +
                " OR T.TITLE LIKE ?)" +
                " " +
                " AND  T."+ LetsContactsDao.Properties.HasPhoneNumber.columnName + " >= 1 " +
                boolStr +
                " GROUP BY T._id";

        List<Contact> filteredList = session.getContactsDao().queryRaw(sql, new String [] {like, like, like, like, like, like});

        if(RenvaNixApplication.getInstance().getCurrentTab()==0) {
            RenvaNixApplication.getInstance().getRecentContactsAdapter().showSearchResult(filteredList);
        }
        else {
            RenvaNixApplication.getInstance().getPhoneContactsAdapter().showSearchResult(filteredList);
        }
    }

    public void updateSearch(String keyword){
        //입력한값 검색
        if(keyword.length() != 0) {
            // The flag is set before searching and mirrored to the application.
            searching = true;
            RenvaNixApplication.getInstance().setSearching(searching);
            runSearch(keyword);
        }

        //백스페이스로 ""로 빠져나간경우,
        //처음부터 다시 그려줌.
        else if(searching == true && keyword.length() == 0) {
            // Both adapters are restored, whichever tab the search ran on.
            searching = false;
            RenvaNixApplication.getInstance().setSearching(searching);
            RenvaNixApplication.getInstance().getRecentContactsAdapter().restoreList(RenvaNixApplication.getInstance().getRecordList());
            RenvaNixApplication.getInstance().getPhoneContactsAdapter().restoreList(RenvaNixApplication.getInstance().getContactList());
        }
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // false leaves submit handling to the SearchView.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Only dashes are removed here, so "555-12" matches stored digits "55512"; spaces stay,
        // unlike in onTextChanged.
        updateSearch(query.replace("-",""));
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Dashes and spaces are both removed before searching.
        String search = s.toString().replace("-", "");
        search = search.replace(" ", "");
        updateSearch(search);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
