/*
 * Connects VideoPlayerActivity's annotated fields to views from its layout and routes taps on the
 * timer icon to onViewClicked; ButterKnife.bind(this) in the activity creates it. The constructor
 * looks up each view by id, checks its type and assigns it to the activity. unbind() reverses this
 * by nulling those fields and removing the click listener, so the binding no longer holds the
 * activity's views.
 */
package com.vallaria.babysong;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
  private VideoPlayerActivity target;

  private View timerClickView;

  public VideoPlayerActivity_ViewBinding(final VideoPlayerActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is absent or of another type; the string names the field in
    // that error.
    target.videoSurfaceContainer = Utils.findRequiredViewAsType(source, R.id.videoSurfaceContainer, "field 'videoSurfaceContainer'", LinearLayout.class);
    target.videoControllerContainer = Utils.findRequiredViewAsType(source, R.id.videoController, "field 'videoControllerContainer'", LinearLayout.class);
    target.iv_audiobg = Utils.findRequiredViewAsType(source, R.id.iv_audiobg, "field 'iv_audiobg'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.iv_timer, "field 'iv_timer' and method 'onViewClicked'");
    target.iv_timer = Utils.castView(view, R.id.iv_timer, "field 'iv_timer'", ImageView.class);
    timerClickView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tv_timer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tv_timer'", TextView.class);
    target.tv_channel_title = Utils.findRequiredViewAsType(source, R.id.tv_channel_title, "field 'tv_channel_title'", TextView.class);
    target.tv_audio_title = Utils.findRequiredViewAsType(source, R.id.tv_audio_title, "field 'tv_audio_title'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoPlayerActivity target = this.target;
    // A second unbind() fails here instead of nulling an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoSurfaceContainer = null;
    target.videoControllerContainer = null;
    target.iv_audiobg = null;
    target.progressBar = null;
    target.iv_timer = null;
    target.tv_timer = null;
    target.tv_channel_title = null;
    target.tv_audio_title = null;

    // Kept in timerClickView so the listener can be removed after the activity's iv_timer field
    // has been nulled.
    timerClickView.setOnClickListener(null);
    timerClickView = null;
  }
}
