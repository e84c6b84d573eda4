/*
 * Binds eighteen MainActivity view fields by id from a source view and attaches click listeners to
 * four of them: the timer icon, the playing container, the pause button and the random button.
 * Every listener calls the same target.onViewClicked, so that method must tell the views apart by
 * id. unbind reverses the work: it nulls all target fields, detaches the four listeners and throws
 * if it is called again.
 */
package com.vallaria.babysong;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * The four clickable views are also held here because unbind nulls the target's fields before
   * detaching listeners and needs its own references.
   */
  private View timerView;

  private View playingContainerView;

  private View pauseButtonView;

  private View randomButtonView;

  /**
   * Each findRequired call throws if the id is absent or the view has another type, so the layout
   * must contain all eighteen ids.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbar_title'", TextView.class);
    // Typed only as ViewGroup, so any container type in the layout satisfies the cast.
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.playerView, "field 'mPlayerView'", ViewGroup.class);
    target.videoSurfaceContainer = Utils.findRequiredViewAsType(source, R.id.videoSurfaceContainer, "field 'videoSurfaceContainer'", LinearLayout.class);
    target.videoControllerContainer = Utils.findRequiredViewAsType(source, R.id.videoControllerContainer, "field 'videoControllerContainer'", LinearLayout.class);
    target.iv_audiobg = Utils.findRequiredViewAsType(source, R.id.iv_audiobg, "field 'iv_audiobg'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    // The description names both the field and the handler, so an error about a missing timer view
    // reports both.
    view = Utils.findRequiredView(source, R.id.iv_timer, "field 'iv_timer' and method 'onViewClicked'");
    target.iv_timer = Utils.castView(view, R.id.iv_timer, "field 'iv_timer'", ImageView.class);
    timerView = view;
    // Debounced: taps within the same frame reach onViewClicked once, and all four clickable views
    // share that handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_timer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tv_timer'", TextView.class);
    target.tv_channel_title = Utils.findRequiredViewAsType(source, R.id.tv_channel_title, "field 'tv_channel_title'", TextView.class);
    target.tv_audio_title = Utils.findRequiredViewAsType(source, R.id.tv_audio_title, "field 'tv_audio_title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    // Taken without a type check, so mEmptyLayout is a plain View of whatever kind the layout
    // declares.
    target.mEmptyLayout = Utils.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mMainProgressBar = Utils.findRequiredViewAsType(source, R.id.main_progressBar, "field 'mMainProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.playing_container, "field 'playing_container' and method 'onViewClicked'");
    target.playing_container = Utils.castView(view, R.id.playing_container, "field 'playing_container'", LinearLayout.class);
    playingContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPlayingIcon = Utils.findRequiredViewAsType(source, R.id.playingIcon, "field 'mPlayingIcon'", ImageView.class);
    target.tv_player_audio_title = Utils.findRequiredViewAsType(source, R.id.tv_player_audio_title, "field 'tv_player_audio_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pause_button, "field 'mPauseButton' and method 'onViewClicked'");
    target.mPauseButton = Utils.castView(view, R.id.pause_button, "field 'mPauseButton'", ImageButton.class);
    pauseButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_random, "field 'mBtn_random' and method 'onViewClicked'");
    // The random button is cast only to TextView, so the layout may use any TextView subclass,
    // such as a Button.
    target.mBtn_random = Utils.castView(view, R.id.btn_random, "field 'mBtn_random'", TextView.class);
    randomButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar_title = null;
    target.mPlayerView = null;
    target.videoSurfaceContainer = null;
    target.videoControllerContainer = null;
    target.iv_audiobg = null;
    target.progressBar = null;
    target.iv_timer = null;
    target.tv_timer = null;
    target.tv_channel_title = null;
    target.tv_audio_title = null;
    target.recyclerView = null;
    target.mEmptyLayout = null;
    target.mMainProgressBar = null;
    target.playing_container = null;
    target.mPlayingIcon = null;
    target.tv_player_audio_title = null;
    target.mPauseButton = null;
    target.mBtn_random = null;

    // The anonymous listeners capture the final target, so detaching them stops these views from
    // referencing the activity.
    timerView.setOnClickListener(null);
    timerView = null;
    playingContainerView.setOnClickListener(null);
    playingContainerView = null;
    pauseButtonView.setOnClickListener(null);
    pauseButtonView = null;
    randomButtonView.setOnClickListener(null);
    randomButtonView = null;
  }
}
