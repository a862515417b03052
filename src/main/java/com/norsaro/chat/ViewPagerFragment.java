package com.norsaro.chat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A page of the media pager. It keeps its rootView, and is told when it comes into or goes out of
 * view (onFragmentVisibleChange) as the pager moves.
 */
public abstract class ViewPagerFragment extends Fragment {

    protected View rootView;
    private boolean isFragmentVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // super records a hint that arrives before the view exists, and onViewCreated reports it
        // later. Repeating the same value never fires twice.
        if (rootView != null && isVisibleToUser != isFragmentVisible) {
            isFragmentVisible = isVisibleToUser;
            onFragmentVisibleChange(isVisibleToUser);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers a page that was already visible before its view existed, which setUserVisibleHint
        // skipped.
        if (getUserVisibleHint() && !isFragmentVisible) {
            isFragmentVisible = true;
            onFragmentVisibleChange(true);
        }
    }

    /**
     * Empty by default. Later changes are reported only once the subclass has set rootView.
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
    }
}
