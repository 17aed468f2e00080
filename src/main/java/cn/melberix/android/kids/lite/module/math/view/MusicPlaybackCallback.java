/*
 * Listens to task audio replayed from resumeGameFlow, stops the bugle animation when it ends or
 * fails, and then starts the fragment's game if it hasn't started.
 */
package cn.melberix.android.kids.lite.module.math.view;

import cn.melberix.android.kids.lite.R;
import cn.melberix.android.kids.lite.audio.BgmPlayer;
import cn.melberix.android.kids.lite.utils.ToastHelper;

class MusicPlaybackCallback implements BgmPlayer.BgmPlaybackListener {
    final DiscoveryStepFragment fragment;

    MusicPlaybackCallback(DiscoveryStepFragment discoveryStepFragment) {
        this.fragment = discoveryStepFragment;
    }

    @Override
    public void onStart() {
        // Unlike the inline listeners, this leaves isMusicLoading as it is, since it is already
        // true when this callback is used.
        this.fragment.binding.bugleView.startAnimation();
    }

    @Override
    public void onFinish() {
        this.fragment.binding.bugleView.stopAnimation();
        this.fragment.isMusicLoading = false;
        if (!this.fragment.isGameStarted) {
            this.fragment.startGameIfReady();
        }
    }

    @Override
    public void onError(String error) {
        ToastHelper.show(this.fragment.getString(R.string.audio_play_error) + error);
        this.fragment.binding.bugleView.stopAnimation();
        this.fragment.isMusicLoading = false;
        if (!this.fragment.isGameStarted) {
            this.fragment.startGameIfReady();
        }
    }
}
