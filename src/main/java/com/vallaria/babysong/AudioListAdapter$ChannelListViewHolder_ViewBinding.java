/*
 * Connects an AudioListAdapter.ChannelListViewHolder to the views of its card layout by id and
 * routes taps on the card to the holder's onViewClicked. The constructor assigns card_view,
 * message_txt, channel_txt and iv_play_eq. unbind nulls those fields, detaches the click listener
 * and may be called only once.
 */
package com.vallaria.babysong;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AudioListAdapter$ChannelListViewHolder_ViewBinding implements Unbinder {
  private AudioListAdapter.ChannelListViewHolder target;

  private View cardView;

  public AudioListAdapter$ChannelListViewHolder_ViewBinding(
      final AudioListAdapter.ChannelListViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the inflated layout, and the description
    // string is what that error names.
    view = Utils.findRequiredView(source, R.id.card_view, "field 'card_view' and method 'onViewClicked'");
    target.card_view = Utils.castView(view, R.id.card_view, "field 'card_view'", CardView.class);
    // Kept so unbind can still reach the card and remove its listener after the holder's card_view
    // field has been nulled.
    cardView = view;
    // The debouncing listener ignores further taps within the same frame, so a rapid double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.message_txt = Utils.findRequiredViewAsType(source, R.id.message_txt, "field 'message_txt'", TextView.class);
    target.channel_txt = Utils.findRequiredViewAsType(source, R.id.channel_text, "field 'channel_txt'", TextView.class);
    target.iv_play_eq = Utils.findRequiredViewAsType(source, R.id.iv_play_eq, "field 'iv_play_eq'", ImageView.class);
  }

  @Override
  public void unbind() {
    AudioListAdapter.ChannelListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.card_view = null;
    target.message_txt = null;
    target.channel_txt = null;
    target.iv_play_eq = null;

    cardView.setOnClickListener(null);
    cardView = null;
  }
}
