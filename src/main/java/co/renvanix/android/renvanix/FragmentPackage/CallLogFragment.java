/*
 * Shows recent call log entries in a fast-scroll list, loading them from the local database in
 * pages and appending each page to one adapter. When the view is created, the adapter is built,
 * given the host activity, registered with the application object, and fed a first page by a
 * background task. Later pages come from the endless scroll listener, which queries on a worker
 * thread and hands the result back through a Handler. Both paths end in appendToAdapter, which
 * adds the page and notifies only the inserted range.
 */
package co.renvanix.android.renvanix.FragmentPackage;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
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
import co.renvanix.android.renvanix.db.RenvaNixLog;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.List;

public class CallLogFragment extends Fragment {


    @BindView(R.id.call_log_recycler_view)
    FastScrollRecyclerView recyclerView;

    private String tag = getClass().getName();
    private List<RenvaNixLog> callLogs;

    /**
     * Lazily created by getInstance; once set, the same fragment goes to every caller until
     * something assigns this field again.
     */
    public static CallLogFragment instance = null;

    public static CallLogFragment getInstance() {
        return (instance == null) ? instance = new CallLogFragment() : instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.call_log_fragment_layout, container, false);
        ButterKnife.bind(this, rootView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        final CallLogRecyclerAdapter adapter = new CallLogRecyclerAdapter(getContext());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.setMainActivity((MainActivity) getActivity());

        // onLoadMore passes totalItemsCount straight on as the offset of the next query, so paging
        // depends on that count matching the rows already appended.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // A Handler built without a Looper binds to the looper of the thread running
                // onLoadMore, so the append runs there; returning false lets the Handler's own
                // handleMessage see the message too.
                Handler handler = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        // Reads the callLogs field that the worker thread writes; the worker sends
                        // the message only after that write.
                        appendToAdapter(adapter, callLogs);
                        return false;
                    }
                });

                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The query runs on the worker thread, off the UI thread. The current item
                        // count is passed with 50, the same batch size used for the first load. The
                        // page then reaches the adapter through the looper thread.
                        callLogs = DbManager.getInstance().getRecentCallLogs(totalItemsCount, 50);
                        handler.sendEmptyMessage(0);
                    }
                });
                thread.start();
            }
        });

        //set static object
        RenvaNixApplication.getInstance().setCallLogAdapter(adapter);
        // Loads the first page from offset 0 on the thread pool executor rather than the default
        // serial one; onPostExecute then appends it on the UI thread.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return DbManager.getInstance().getRecentCallLogs(0, 50);
            }

            @Override
            protected void onPostExecute(Object o) {
                appendToAdapter(adapter, (List<RenvaNixLog>) o);
                super.onPostExecute(o);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        return rootView;
    }

    /**
     * Example: with 50 rows shown and a 50-entry page, currentSize is 50 and the call becomes
     * notifyItemRangeInserted(50, 50); an empty page notifies a range of length 0.
     */
    public void appendToAdapter(CallLogRecyclerAdapter adapter, List list) {
        int currentSize = adapter.getItemCount();
        adapter.addCallLogs(list);
        adapter.notifyItemRangeInserted(currentSize, adapter.getItemCount() - currentSize);
    }
}
