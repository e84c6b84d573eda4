/*
 * Shows a list of Audio entries as cards, and what a tap does depends on the hosting context. Each
 * bound holder stores its row position in the card's tag, and onViewClicked reads it back to pick
 * the Audio. Inside MainActivity, a tap makes the whole list MainActivity.playlist, plays the
 * item, shows an interstitial and updates MainActivity.currentIndex. bindAudio later compares that
 * index to decide which row shows the animated equalizer.
 */
package com.vallaria.babysong;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallaria.babysong.entity.Audio;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for audio cards. In MainActivity a tap plays the audio there; from any other context
 * (FavorAudioActivity) it opens VideoPlayerActivity.
 */
public class AudioListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    /**
     * Starts empty so getItemCount is 0 before setAudios. setAudios then stores the caller's list
     * reference itself, not a copy.
     */
    private List<Audio> audios = new ArrayList<>();


    public AudioListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return audios.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ChannelListViewHolder) holder).bindAudio(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.audio_card_item, parent, false);
        return new ChannelListViewHolder(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setAudios(List<Audio> audios, int type) {
        this.audios = audios;
        // Every row is rebound, which also refreshes which one shows the equalizer.
        notifyDataSetChanged();
    }


    class ChannelListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.message_txt)
        TextView message_txt;
        @BindView(R.id.channel_text)
        TextView channel_txt;
        @BindView(R.id.iv_play_eq)
        ImageView iv_play_eq;
        @BindView(R.id.card_view)
        CardView card_view;

        ChannelListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("SetTextI18n")
        void bindAudio(int position) {

            // On a null or empty list the method returns before touching the views, so a recycled
            // holder keeps its old content.
            if (audios == null || audios.size() == 0) return;
            Audio audio = audios.get(position);

            message_txt.setText(audio.getTitle());
            // The tag is the adapter position at bind time: the third row gets 2, and a tap on it
            // then plays audios.get(2).
            card_view.setTag(position);

            // Show the equalizer animation only on the item currently playing in the shown channel
            if (position == MainActivity.currentIndex && context instanceof MainActivity && ((MainActivity) context).isPlaying() && ((MainActivity) context).getChannelId() == ((MainActivity) context).getAudioChannelId()) {
                iv_play_eq.setVisibility(View.VISIBLE);
                AnimationDrawable frameAnimation = (AnimationDrawable) context.getDrawable(R.drawable.playeq_anim);
                frameAnimation.start();
                iv_play_eq.setImageDrawable(frameAnimation);
            } else {


                // Hiding is required because holders are recycled: a view last bound to the
                // playing row would otherwise keep showing the equalizer.
                iv_play_eq.setVisibility(View.GONE);
            }


            // Outside MainActivity, channel_txt is not set here and keeps whatever text it already
            // has.
            if (context instanceof MainActivity)
                channel_txt.setText(((MainActivity) context).getChannelTitle(audio.getChannelid()));


        }


        @OnClick(R.id.card_view)
        public void onViewClicked(View view) {

            switch (view.getId()) {
                case R.id.card_view:
                    int audioIndex = (int) view.getTag();
                    Audio audio = audios.get(audioIndex);
                    // From any other host, the Audio is handed over through the static
                    // VideoPlayerActivity.audio field before the activity starts. The break skips
                    // the playlist, ad and index updates.
                    if (!(context instanceof MainActivity)) {
                        VideoPlayerActivity.audio = audio;
                        context.startActivity(new Intent(context, VideoPlayerActivity.class));
                        break;
                    }
                    MainActivity.playlist = audios;
                    ((MainActivity) context).playAudio(audio);

                    ((MainActivity) context).playCurrentAudio();

                    // The ad is shown after playback has been started, and its close callback does
                    // nothing.
                    InterstitialAdManager.getInstance().show(new InterstitialAdManager.AdClosedListener() {
                        @Override
                        public void onAdClosed() {

                        }
                    });
                    // The tapped row becomes current only after the play calls. Rows show the
                    // equalizer for it the next time they are rebound.
                    MainActivity.currentIndex = audioIndex;

                    break;
            }
        }
    }
}
