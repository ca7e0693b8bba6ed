/*
 * Does the same binding for MainFragment: the constructor fills recyclerView from the
 * main_recycler_view id under source, and unbind clears it.
 */
package co.renvanix.android.renvanix.FragmentPackage;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.renvanix.android.renvanix.R;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

public class MainFragment_ViewBinding<T extends MainFragment> implements Unbinder {
  protected T target;

  public MainFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent under source or the view is not a
    // FastScrollRecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.main_recycler_view, "field 'recyclerView'", FastScrollRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
