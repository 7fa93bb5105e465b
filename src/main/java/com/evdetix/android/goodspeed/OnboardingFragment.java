/*
 * Shows one onboarding page, chosen by a page number passed in its arguments. newInstance stores
 * the number in the arguments, onCreate reads it back, and onCreateView inflates the matching
 * layout; positions other than 0 and 1 reuse the first page's layout.
 */
package com.evdetix.android.goodspeed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Fragment showing one onboarding page.
 */
public class OnboardingFragment extends Fragment {
    public static final String ARG_PAGE = "page";
    private int mPageNumber;
    private Button mSignUp;

    /**
     * Returns a new instance of this fragment for the given page
     * number.
     */
    public static OnboardingFragment newInstance(int pageNumber) {
        // Keeping the page in the arguments bundle lets it survive the framework recreating the
        // fragment.
        OnboardingFragment fragment = new OnboardingFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework needs this empty public constructor to re-create the fragment; code should use
     * newInstance so the arguments are set.
     */
    public OnboardingFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null if the fragment was built without newInstance, and this line
        // would then throw.
        mPageNumber = getArguments().getInt(ARG_PAGE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView;
        switch (mPageNumber) {
            case 0:
                rootView = inflater.inflate(R.layout.fragment_onboarding_page_1, container, false);
                break;
            case 1:
                rootView = inflater.inflate(R.layout.fragment_onboarding_page_2, container, false);
                break;
            // Unknown page numbers fall back to the first page's layout.
            default:
                rootView = inflater.inflate(R.layout.fragment_onboarding_page_1, container, false);
                break;
        }
        return rootView;
    }

    public int getPageNumber() {
        return mPageNumber;
    }
}
