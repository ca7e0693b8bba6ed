package co.renvanix.android.renvanix.FragmentPackage;

import android.graphics.Color;
import android.os.Build;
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

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.view.MaterialIntroView;
import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.MainActivity;
import co.renvanix.android.renvanix.R;
import co.renvanix.android.renvanix.contacts.AppLogger;
import co.renvanix.android.renvanix.contacts.DbManager;
import co.renvanix.android.renvanix.db.Contact;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.List;

/**
 * Fragment for the main contact list. It receives the intro tag through onUserClicked(String).
 */
public class MainFragment extends Fragment implements MaterialIntroListener {
  private String className = this.getClass().getName();
  @BindView(R.id.main_recycler_view) FastScrollRecyclerView recyclerView;
  public static MainFragment instance;
  private List<Contact> contacts;
  private RenvaNixApplication application;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The application is captured here, so onCreateView depends on onCreate having run first.
    application = RenvaNixApplication.getInstance();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.main_fragment_layout, container, false);

    ButterKnife.bind(this, view);

    final RecyclerViewAdapter adapter = new RecyclerViewAdapter(getActivity(), application.getDatabase());
    final LinearLayoutManager manager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(manager);
    recyclerView.setAdapter(adapter);
    adapter.setMainActivity((MainActivity) getActivity());
    application.setRecentContactsAdapter(adapter);
    // An IllegalStateException from adding the scroll listener is only printed. The view is still
    // returned, but without paging.
    try {
        recyclerView.addOnScrollListener(new EndlessScrollListener(manager) {
          @Override public void onLoadMore(int page, final int totalItemsCount) {
            final Handler handler = new Handler(new Handler.Callback() {
              @Override public boolean handleMessage(Message msg) {
                refreshAdapter(adapter, contacts);
                // Runs after each page is added, so the intro check sees the fresh cards.
                // A page that lands after the screen has closed shows none.
                if (getActivity() != null) {
                  showIntroView();
                }
                return false;
              }
            });
            // The page is read on this thread, off the UI thread, and handed to the handler.
            Thread checkUpdate = new Thread() {
              public void run() {
                if (!application.isSearching()) {
                  // When tab 0's arrange mode is 1, a raw SQL clause is used. Any other value reads
                  // favorites, 50 at a time.
                  if (application.getArrangeModes().get(0) == 1) {
                    // Builds "limit 50  offset N". For example, with 10 items shown this is "limit 50
                    // offset 10".
                    contacts = DbManager.getInstance()
                        .queryContactsByCondition("limit " + "50" + "  offset " + totalItemsCount);
                  } else {
                    contacts=DbManager.getInstance().getFavoriteContacts(totalItemsCount, 50);

                  }
                }else {
                  return;
                }
                handler.sendEmptyMessage(0);
              }
            };
            checkUpdate.start();
          }
        });
    }catch (IllegalStateException e){
      e.printStackTrace();
    }

    // The first 10 rows are read on the calling thread before the view is returned.
    adapter.addContacts(DbManager.getInstance().queryContactsByCondition(" limit " + "10"));
    adapter.refresh();

    return view;
  }

  public void refreshAdapter(RecyclerViewAdapter adapter, List<Contact> contact) {

    int beforeSize = adapter.getContactCount();
    adapter.addContacts(contact);
    adapter.notifyContactsAdded(beforeSize, adapter.getContactCount());

  }

  @Override public void onResume() {
    super.onResume();
  }

  public static MainFragment getInstance() {
    if (instance == null) {
      instance = new MainFragment();
      return instance;
    } else {
      return instance;
    }
  }

  public void showIntroView() {
    // The intro points at the second card, so at least two children are needed.
    if(recyclerView.getChildCount()<=1) {
      ((MainActivity) getActivity()).showArrangeIntro();
    }else {
      // If the second card has no card_layout, no intro is shown.
      View view = recyclerView.getChildAt(1).findViewById(R.id.card_layout);
      AppLogger.getInstance().log(" view =" + view);
      if (view != null) {
        AppLogger.getInstance().log("있다");
        // The last argument, "recyclerView_material_intro", is the same literal that
        // onUserClicked(String) checks.
        MaterialIntroView.Builder introBuilder = new MaterialIntroView.Builder(getActivity()).enableIcon(false)
            .setFocusGravity(FocusGravity.CENTER)
            .setFocusType(Focus.ALL).setDelayMillis(0).enableFadeAnimation(true).setListener(this).performClick(true).setInfoText(getString(R.string.IntroView_rating_change)).setTarget(view).setUsageId("recyclerView_material_intro");
        // API 19 and below build as is; newer versions set white text first.
        if (Build.VERSION.SDK_INT <= 19) {
          introBuilder.show();
        } else {
          introBuilder.setTextColor(Color.WHITE).show();
        }
      }
    }
  }

  /**
   * Only the intro tag above leads on to the arrange intro; other strings are ignored.
   */
  @Override public void onUserClicked(String s) {
    if(s.equals("recyclerView_material_intro")){
      ((MainActivity) getActivity()).showArrangeIntro();
    }
  }
}
