/*
 * Main screen after login. It sets the toolbar, shows the banner, and hosts the Beranda, Info and
 * Video tabs in a ViewPager, where TabAdapter builds each page's fragment. onCreate puts the
 * coordinator view in a static field, so fragments can use it only after this activity is created.
 * The inbox button replaces this screen with MessageInbox.
 */
package mobile.pilpres.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import mobile.pilpres.R;
import mobile.pilpres.view.banner.Banner;
import mobile.pilpres.view.fragment.HomeFragment;
import mobile.pilpres.view.fragment.InfoFragment;
import mobile.pilpres.view.fragment.VideoFragment;
import mobile.pilpres.view.message.MessageInbox;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /** InfoFragment shows its snackbars here. */
    public static View coordinatorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Stored statically, so it refers to the view of the most recently created MainActivity.
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        new Banner().showBanner(this);

        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new TabAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        // setupWithViewPager makes one tab per adapter page and labels it with getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        findViewById(R.id.inboxButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.inboxButton:
                startActivity(new Intent(this, MessageInbox.class));
                // finish removes this screen, so coming back from the inbox needs a new
                // MainActivity.
                finish();
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                break;
        }
    }

    public class TabAdapter extends FragmentPagerAdapter {
        /**
         * The titles array sets both the page count and the tab labels. A new page needs a title
         * here and a case in getItem.
         */
        private final String[] titles = {"Beranda", "Info", "Video"};

        TabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when a page's fragment is not already in the
            // FragmentManager. Position 2 and any higher value fall to VideoFragment.
            switch (position) {
                case 0:
                    return new HomeFragment();
                case 1:
                    return new InfoFragment();
                default:
                    return new VideoFragment();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes titles directly, so position must stay below getCount.
            return titles[position];
        }
    }
}
