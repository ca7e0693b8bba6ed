/*
 * Wires a ContactsFragment's recyclerView field to the view found under the given root, and unbind
 * later nulls that field and drops the target.
 */
package co.renvanix.android.renvanix.FragmentPackage;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.renvanix.android.renvanix.R;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

public class ContactsFragment_ViewBinding<T extends ContactsFragment> implements Unbinder {
  protected T target;

  public ContactsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.contacts_recycler_view, "field 'recyclerView'", FastScrollRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
