/*
 * Assigns FavorAudioActivity's recyclerView, mEmptyLayout and mSwipeLayout from the given source
 * view by id, throwing if any is missing or has the wrong type. unbind nulls the three fields and
 * may run only once; a second call throws IllegalStateException.
 */
package com.vallaria.babysong;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FavorAudioActivity_ViewBinding implements Unbinder {
  private FavorAudioActivity target;

  public FavorAudioActivity_ViewBinding(FavorAudioActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", RelativeLayout.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FavorAudioActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail at the null check.
    this.target = null;

    target.recyclerView = null;
    target.mEmptyLayout = null;
    target.mSwipeLayout = null;
  }
}
