// Stand-in for Fragmentation (me.yokeyword.fragmentation.SupportFragment): a support Fragment told when it
// becomes visible to the user (resumed, not hidden, user-visible hint set).
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;

public class SupportFragment extends Fragment {
    private boolean supportVisible;

    public void onSupportVisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchSupportVisible(!isHidden() && getUserVisibleHint());
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchSupportVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchSupportVisible(!hidden && isResumed() && getUserVisibleHint());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            dispatchSupportVisible(isVisibleToUser && !isHidden());
        }
    }

    private void dispatchSupportVisible(boolean visible) {
        if (visible == supportVisible) {
            return;
        }
        supportVisible = visible;
        // Fragmentation also calls onSupportInvisible when the fragment stops being visible; this
        // stub has no such hook.
        if (visible) {
            onSupportVisible();
        }
    }
}
