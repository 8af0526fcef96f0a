/*
 * Builds the My Work screen: a header with only a back button, and a two-page ViewPager whose
 * adapter gives an image list for page 0 and a video list for page 1.
 */
package com.sydedor.effect.lightroom.video.editor.app.PG;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sydedor.effect.lightroom.video.editor.app.PG.Fragments.SavedImageList;
import com.sydedor.effect.lightroom.video.editor.app.PG.Fragments.SavedVideoList;
import com.sydedor.effect.lightroom.video.editor.app.R;

/**
 * The user's saved work in two tabs, Images and Videos. The adapter still calls
 * setUserVisibleHint, which SavedVideoList uses to release its players.
 */
public class MyWorkAlbum extends LocalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_work_album);
        // Registers this screen as the current activity that getActivity returns.
        updateActivity(this);
        ((TextView) findViewById(R.id.header_name)).setText("My Work");
        // INVISIBLE rather than GONE hides the unused next button but keeps its space in the
        // header.
        findViewById(R.id.ll_next).setVisibility(View.INVISIBLE);
        findViewById(R.id.ll_back).setOnClickListener(view -> finish());

        ViewPager pager = findViewById(R.id.pager);
        // FragmentPagerAdapter calls getItem only when a page has no fragment yet, so each list is
        // created once and then kept.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 yields the video list; getCount limits positions to 0
                // and 1.
                return position == 0 ? new SavedImageList() : new SavedVideoList();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Images" : "Videos";
            }
        });
    }
}
