/*
 * Runs a two-page introduction in a ViewPager, with one dot indicator per page and Next, Skip and
 * Finish buttons. Each page change highlights the matching dot and, on the last page, swaps Next
 * for Finish. Only Finish stores the first-time preference as "false"; Skip just closes, so
 * MainActivity opens onboarding again the next time it is created.
 */
package com.evdetix.android.goodspeed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.evdetix.android.goodspeed.util.SharedPreferencesUtil;

public class OnboardingActivity extends AppCompatActivity {
    private static final String TAG = OnboardingActivity.class.getName();
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    /**
     * Must match the number of indicator views looked up in onCreate and the pages
     * OnboardingFragment can inflate; a larger value would leave null slots that updateIndicators
     * dereferences.
     */
    private final int TOTAL_PAGES = 2;
    private ImageView[] mIndicators;

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Creates a page fragment tagged with its position, so the fragment can pick its layout.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            return OnboardingFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return TOTAL_PAGES;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mIndicators = new ImageView[TOTAL_PAGES];
        mIndicators[0] = (ImageView) findViewById(R.id.intro_indicator_1);
        mIndicators[1] = (ImageView) findViewById(R.id.intro_indicator_2);
        final ImageButton btnNext = (ImageButton) findViewById(R.id.btnNext);
        Button skipButton = (Button) findViewById(R.id.btnSkip);
        if (skipButton != null) {
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "Onboarding skipped");
                    finish();
                }
            });
        }
        final Button btnFinish = (Button) findViewById(R.id.btnFinish);
        if (btnFinish != null) {
            // Finishing saves the preference before closing, which stops MainActivity from
            // launching onboarding again.
            btnFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "Onboarding finished");
                    setOnboardingFinished();
                    finish();
                }
            });
        }
        mViewPager = (ViewPager) findViewById(R.id.container);
        if (mViewPager != null) {
            mViewPager.setAdapter(mSectionsPagerAdapter);
            if (btnNext != null) {
                btnNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Moves one page forward; on the last page Next is hidden, so it is not
                        // pressed there.
                        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                    }
                });
            }

            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Example: position 1 marks indicator 1 as selected and indicator 0 as
                    // unselected.
                    updateIndicators(position);

                    switch (position) {
                        default:
                            // Every position takes this branch; position 1 is the last page, so it
                            // hides Next and shows Finish, and any other position does the
                            // reverse.
                            if (btnNext != null)
                                btnNext.setVisibility(position == 1 ? View.GONE : View.VISIBLE);

                            if (btnFinish != null)
                                btnFinish.setVisibility(position == 1 ? View.VISIBLE : View.GONE);

                            break;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        }
    }

    private void setOnboardingFinished() {
        SharedPreferencesUtil.saveSharedSetting(this, SharedPreferencesUtil.PREF_USER_FIRST_TIME, "false");
    }

    /**
     * Gives the selected drawable only to the dot at position and the unselected drawable to every
     * other dot.
     */
    private void updateIndicators(int position) {
        for (int i = 0; i < mIndicators.length; i++) {
            mIndicators[i].setBackgroundResource(
                    i == position ? R.drawable.indicator_selected : R.drawable.indicator_unselected
            );
        }
    }
}
