package com.vallaria.babysong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ChannelsTest extends AppTestBase {

    @Test
    public void launchShowsTheChannelGridFromTheServer() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        MainActivity activity = launch();
        assertNotNull(activity.<DrawerLayout>findViewById(R.id.drawer_layout));
        assertNotNull(activity.getSupportActionBar());
        assertEquals(2, ((GridLayoutManager) activity.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(4, activity.channelAdapter.getItemCount());
        assertEquals(View.GONE, activity.mMainProgressBar.getVisibility());
        TextView name = activity.recyclerView.getChildAt(0).findViewById(R.id.message_txt);
        assertEquals("Lullabies", name.getText().toString());
    }
}
