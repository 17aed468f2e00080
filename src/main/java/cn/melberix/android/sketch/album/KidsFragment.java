/*
 * Runs a stack of child screens inside fl_content: an album, then a sketch screen for the chosen
 * photo, then a cut screen built from that sketch. Each screen is added on top with addFragment
 * and recorded on the child back stack, and back() removes the top one. When nothing is left,
 * back() reports cancel through Setting.chooseFileListener. The album is built in
 * onActivityCreated from the values given to create(). Anchor values and the help listener are
 * read only when goCut runs, so they must be set before then.
 */
package cn.melberix.android.sketch.album;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.activity.ICutFragment;
import cn.melberix.android.sketch.album.entity.Photo;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

import java.util.ArrayList;

public class KidsFragment extends Fragment {

    /**
     * Set only by create(). These values live in fields, not fragment arguments, so the framework
     * does not restore them with saved state.
     */
    private boolean isShowCamera;
    private ImageEngine imageEngine;
    /**
     * Stays null until goAlbum runs; onActivityCreated checks for null to decide whether to build
     * the album.
     */
    public AlbumFragment albumFragment;
    public View rootView;
    private boolean isActor;
    private ChooseFileListener chooseFileListener;

    /**
     * Popup placement for the cut screen, handed to it in goCut; these stay zero or false until
     * setAnchorParams is called.
     */
    private boolean isPad;
    private int anchorWidth;
    private int anchorHeight;
    private int anchorBottom;
    private IHelpDialogStateChangeListener iHelpDialogStateChangeListener;

    /**
     * Adds rather than replaces, so lower screens remain underneath. The named back stack entry is
     * what back() and onActivityCreated pop.
     */
    private void addFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fl_content, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commitAllowingStateLoss();
    }

    public static KidsFragment create(boolean isShowCamera, boolean isActor,
                                      @NonNull ImageEngine imageEngine,
                                      ChooseFileListener chooseFileListener) {
        KidsFragment kidsFragment = new KidsFragment();
        kidsFragment.setAlbumArguments(isShowCamera,isActor, imageEngine, chooseFileListener);
        return kidsFragment;
    }
    /**
     * Removes only the top screen. For example, with the album and sketch on the stack (count 2),
     * one call leaves just the album. Cancel goes to the shared Setting listener, not the one
     * passed to create(), and is skipped if that listener is null.
     */
    private void back(){
        if (getChildFragmentManager().getBackStackEntryCount() >0){
            getChildFragmentManager().popBackStack();
        }else {
            if (Setting.chooseFileListener != null){
                Setting.chooseFileListener.onChancel();
            }
        }
    }

    /**
     * Opens a single-selection album built from the create() values. Its result opens the sketch
     * screen; the isVideo flag is not used.
     */
    private void goAlbum(){
        albumFragment = MelbeRixAlbum.createAlbum(this, isShowCamera, imageEngine)
                .single()
                .isActor(isActor)
                .bindChooseFileListener(chooseFileListener)
                .start(new SelectCallback() {
            @Override
            public void onResult(ArrayList<Photo> photos, boolean isVideo) {
                // goSketch reads the first photo before Result.clear() runs.
                goSketch(photos);
                Result.clear();
            }
        });
        addFragment(albumFragment, "AlbumFragment");
    }

    private void setAlbumArguments(boolean isShowCamera, boolean isActor,
              ImageEngine imageEngine,ChooseFileListener chooseFileListener) {
        this.isShowCamera = isShowCamera;
        this.imageEngine = imageEngine;
        this.isActor = isActor;
        this.chooseFileListener = chooseFileListener;
    }

    /**
     * Reads the cutout bitmap from the sketch screen at call time and stacks the cut screen above
     * it. A click there goes back one screen.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void goCut(SketchFragmentForKids loadFragment){
        ICutFragment iCutFragment = new ICutFragment();
        iCutFragment.bindBitmap(loadFragment.getCutoutBitmapInfo(), new OnSketchClick() {
            @Override
            public void onClick(View view, Fragment fragment) {
                back();
            }
        });
        iCutFragment.setPopParams(isPad,anchorWidth,anchorHeight,anchorBottom);
        iCutFragment.setHelpDialogStateChangeListener(iHelpDialogStateChangeListener);
        addFragment(iCutFragment, "ICutFragment");
    }

    /**
     * Needs at least one photo: an empty list throws at get(0). Only the first photo is used.
     */
    public void goSketch(ArrayList<Photo> photos) {
        addFragment(SketchFragmentForKids.createScaleFragment(photos.get(0), isActor, new OnSketchClick() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view, Fragment fragment) {
                // Any view other than close opens the cut screen, and the cast assumes the clicked
                // fragment is the sketch screen.
                if (view.getId() == R.id.iv_close) {
                    back();
                } else {
                    goCut((SketchFragmentForKids)fragment);
                }
            }
        }), "SketchFragmentForKids");
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The album is added here, after onCreateView has supplied fl_content. An album restored
        // with this fragment has lost its callback, so it and the screens above it give way to a
        // new one.
        if (albumFragment == null) {
            // The pop runs immediately, so the old album and everything above it are gone before
            // goAlbum adds the new one. If there is no such entry, nothing is popped.
            getChildFragmentManager().popBackStackImmediate("AlbumFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            goAlbum();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with no parent, so the container does not supply layout params for the root
        // view.
        rootView = inflater.inflate(R.layout.kids_album, null);
        return rootView;
    }

    /**
     * Values are in pixels. A cut screen that is already open keeps the values it copied when it
     * was created.
     */
    public void setAnchorParams(boolean isPad,@Px int anchorWidth,@Px int anchorHeight, @Px int anchorBottom) {
        this.isPad = isPad;
        this.anchorWidth = anchorWidth;
        this.anchorHeight = anchorHeight;
        this.anchorBottom = anchorBottom;
    }

    public void setHelpDialogStateChangeListener(IHelpDialogStateChangeListener iHelpDialogStateChangeListener) {
        this.iHelpDialogStateChangeListener = iHelpDialogStateChangeListener;
    }

    /**
     * Each lifecycle override below calls super first and then reports the event to the Sensors
     * Data tracker.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
