/*
 * Attaches the fragment's recycler view field to the view with id call_log_recycler_view in an
 * inflated layout, and detaches it on unbind; a second unbind throws IllegalStateException because
 * target is already null.
 */
package co.renvanix.android.renvanix.FragmentPackage;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.renvanix.android.renvanix.R;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

public class CallLogFragment_ViewBinding<T extends CallLogFragment> implements Unbinder {
  protected T target;

  public CallLogFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.call_log_recycler_view, "field 'recyclerView'", FastScrollRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
