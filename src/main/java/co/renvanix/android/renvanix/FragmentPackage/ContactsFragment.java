package co.renvanix.android.renvanix.FragmentPackage;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.MainActivity;
import co.renvanix.android.renvanix.R;
import co.renvanix.android.renvanix.contacts.DbManager;
import co.renvanix.android.renvanix.db.Contact;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that lists phone contacts in pages of 50, loading more as the list scrolls.
 */
public class ContactsFragment extends Fragment {
  private String className = this.getClass().getName();
  @BindView(R.id.contacts_recycler_view) FastScrollRecyclerView recyclerView;
  public static ContactsFragment instance;
  private List<Contact> contacts;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * Created on first call; every later call returns that same fragment.
   */
  public static ContactsFragment getInstance() {
    if (instance == null) {
      instance = new ContactsFragment();
      return instance;
    } else {
      return instance;
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.contacts_fragment_layout, container, false);
    ButterKnife.bind(this, view);

    final RecyclerViewAdapter adapter =
        new RecyclerViewAdapter(getActivity(), RenvaNixApplication.getInstance().getDatabase());
    final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(manager);
    recyclerView.setAdapter(adapter);
    adapter.setMainActivity((MainActivity) getActivity());
    // Each new view hands its adapter to the application, replacing the one registered before.
    RenvaNixApplication.getInstance().setPhoneContactsAdapter(adapter);
    // Its list, still empty, is the application's contact list from now on, which the reload sizes.
    adapter.addPhoneContacts(new ArrayList<Contact>());
    // Reads the next 50 contacts from the count already shown. For example, after 50 items it
    // reads from offset 50. Nothing is loaded while a search is shown.
    recyclerView.addOnScrollListener(new EndlessScrollListener(manager) {
      @Override public void onLoadMore(int page, int totalItemsCount) {
        // The handler is created on the callback's thread and the throwaway thread reads the page
        // off the UI thread and posts to it. So the adapter change runs on a later pass of that
        // thread's loop, not inside the scroll callback.
        final Handler handler = new Handler(new Handler.Callback() {
          @Override public boolean handleMessage(Message msg) {
            refreshAdapter(adapter, contacts);
            return false;
          }
        });
        Thread checkUpdate = new Thread() {
          public void run() {
            if (!RenvaNixApplication.getInstance().isSearching()) {
              // Tab 1's arrange mode picks the query: 1 uses getPhoneContacts, and any other value
              // uses the by-rating query.
              if (RenvaNixApplication.getInstance().getArrangeModes().get(1) == 1) {
                contacts = DbManager.getInstance().getPhoneContacts(totalItemsCount, 50);
              } else {
                contacts = DbManager.getInstance().getPhoneContactsByRating(totalItemsCount, 50);
              }
            } else {
              return;
            }
            handler.sendEmptyMessage(0);
          }
        };
        checkUpdate.start();
      }
    });
    // The first page (offset 0, 50 rows) is read off the main thread, and onPostExecute adds it on
    // the main thread.
    new AsyncTask() {

      @Override protected Object doInBackground(Object[] params) {
        return DbManager.getInstance().getPhoneContacts(0, 50);
      }

      @Override protected void onPostExecute(Object o) {
        refreshAdapter(adapter, (List<Contact>) o);
        super.onPostExecute(o);
      }
    }.execute(AsyncTask.THREAD_POOL_EXECUTOR);

    return view;
  }

  /**
   * The count is taken before adding, so the old and new sizes bound the inserted range.
   */
  public void refreshAdapter(RecyclerViewAdapter adapter, List<Contact> contact) {

    int beforeSize = adapter.getContactCount();

    adapter.addPhoneContacts(contact);
    adapter.notifyContactsAdded(beforeSize, adapter.getContactCount());

  }
}
