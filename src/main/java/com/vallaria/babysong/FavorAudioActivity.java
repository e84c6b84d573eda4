/*
 * Shows every Audio row stored through the greenDAO AudioDao in a vertical list built with
 * AudioListAdapter. Because this activity is not MainActivity, tapping a card opens
 * VideoPlayerActivity with that audio. The empty layout is made visible when nothing is stored.
 */
package com.vallaria.babysong;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallaria.babysong.entity.Audio;

import java.util.List;

public class FavorAudioActivity extends AppCompatActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.empty_layout)
    RelativeLayout mEmptyLayout;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_msg);
        ButterKnife.bind(this);
        setTitle(R.string.favor_audios);
        // Read synchronously on the main thread, which requires App.onCreate to have created the
        // DAO session.
        List<Audio> audios = App.getDaoSession().getAudioDao().loadAll();

        AudioListAdapter audioListAdapter = new AudioListAdapter(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        audioListAdapter.setAudios(audios, 1);

        recyclerView.setAdapter(audioListAdapter);
        if (audios.size() == 0) {
            mEmptyLayout.setVisibility(View.VISIBLE);
        }

        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // A pull only stops the refresh indicator; the list is not reloaded.
                if (mSwipeLayout.isRefreshing())
                    mSwipeLayout.setRefreshing(false);
            }
        });


    }
}
