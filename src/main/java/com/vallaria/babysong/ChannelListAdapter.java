/*
 * Lists Channel entries as cards, each with a name and a loaded icon. A tap asks the hosting
 * MainActivity to load that channel's audios and remember it as the current channel. Each bound
 * holder stores the channel id, not the position, in the card tag, so the click handler needs no
 * list lookup. The host context is cast to MainActivity on every tap, so the adapter works only
 * inside MainActivity.
 */
package com.vallaria.babysong;

import android.annotation.SuppressLint;
import android.content.Context;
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

import com.vallaria.babysong.entity.Channel;
import com.vallaria.babysong.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChannelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    private List<Channel> channels = new ArrayList<>();


    public ChannelListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ChannelListViewHolder) holder).bindChannel(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.channel_card_item, parent, false);
        return new ChannelListViewHolder(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setChannels(List<Channel> channels, int type) {
        // The caller's list is stored by reference, and every row is rebound.
        this.channels = channels;
        notifyDataSetChanged();
    }


    class ChannelListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.message_txt)
        TextView message_txt;
        @BindView(R.id.iv_list_icon)
        ImageView iv_list_icon;
        @BindView(R.id.card_view)
        CardView card_view;

        ChannelListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("SetTextI18n")
        void bindChannel(int position) {

            // A null or empty list leaves the holder's views as they were.
            if (channels == null || channels.size() == 0) return;
            Channel channel = channels.get(position);

            message_txt.setText(channel.getName());
            // For example, a channel with id 7 tags its card 7, and a tap then calls loadAudios(7)
            // followed by setCurrentChannelId(7).
            card_view.setTag(channel.getChannelid());

            // Icon loading is handed to ImageLoader, along with the default channel mipmap
            // resource.
            ImageLoader.loadImage(context, channel.getImageurl(), iv_list_icon, R.mipmap.default_channal_image);

        }


        @OnClick(R.id.card_view)
        public void onViewClicked(View view) {

            switch (view.getId()) {
                case R.id.card_view:
                    ((MainActivity) context).loadAudios((int) view.getTag());
                    ((MainActivity) context).setCurrentChannelId((int) view.getTag());
                    break;
            }
        }
    }
}
