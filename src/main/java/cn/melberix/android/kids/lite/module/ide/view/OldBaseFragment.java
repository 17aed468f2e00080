/*
 * An abstract base fragment that inflates getLayoutId(), lets subclasses bind views in initView2,
 * and calls initData once the host activity is created. It registers with the default EventBus in
 * onCreate and unregisters in onDestroy, so subscriptions cover the fragment's whole life,
 * including periods when it has no view.
 */
package cn.melberix.android.kids.lite.module.ide.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import cn.melberix.android.kids.lite.http.rxlive.RxFragment;
import cn.melberix.android.kids.lite.module.main.data.NullEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class OldBaseFragment extends RxFragment {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so views bound in initView2 already exist.
        initData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        initView2(view);
        return view;
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected abstract int getLayoutId();

    protected void initView2(View view) {
    }

    protected abstract void initData();

    @Subscribe
    public void onNullEvent(NullEvent nullEvent) {

    }
}
