/*
 * Runs an activity for its result through a UI-less ResultFragment attached to the host's fragment
 * manager, and hands the result to a Callback held on that fragment.
 */
package cn.melberix.android.account.util;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Starts an activity for its result from any FragmentActivity, without the host overriding
 * onActivityResult: a headless fragment starts it and hands the result to the callback.
 */
public class ActResultRequest {
    private static final String TAG = "MelbeRixActResultRequest";
    private static final int REQUEST_CODE = 0x4d52;
    private final ResultFragment mFragment;

    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    public ActResultRequest(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // Looks the fragment up by tag, so repeated constructions on one activity share a single
        // fragment.
        ResultFragment fragment = (ResultFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            // Commits at once, so startForResult can run right after the constructor; allowing
            // state loss keeps the commit from throwing once the host has saved its state.
            manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        mFragment = fragment;
    }

    public void startForResult(Intent intent, Callback callback) {
        // The fragment holds one callback, so a second request before the first returns replaces
        // the first callback.
        mFragment.mCallback = callback;
        mFragment.startActivityForResult(intent, REQUEST_CODE);
    }

    public static class ResultFragment extends Fragment {
        private Callback mCallback;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_CODE && mCallback != null) {
                Callback callback = mCallback;
                // Cleared before the call, so a callback that starts another request keeps the new
                // callback in place.
                mCallback = null;
                callback.onActivityResult(resultCode, data);
            }
        }
    }
}
