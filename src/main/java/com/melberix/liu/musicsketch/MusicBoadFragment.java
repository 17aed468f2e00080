/*
 * Runs a score editor in which notes entered on an on-screen keyboard are kept in one list, shown
 * in a horizontally scrolling row and played back with one of three instruments. The `notes` list
 * is shared with the list adapter: keyboard presses append a note or replace the selected one, and
 * adapter callbacks insert blank notes, delete notes or select them. Playback scrolls the row at a
 * constant speed, and the layout manager reports each note that reaches the centre so it can be
 * sounded. The integer `mode` gates nearly every handler. Setup must run in order: onCreate reads
 * the arguments, onCreateView binds and sizes the views, and onViewCreated builds the list and
 * listeners and then loads the saved notes.
 */
package com.melberix.liu.musicsketch;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * The view fields below are filled only by bindViews. The `animating` and `busy` flags block input
 * during background fades and open dialogs.
 */
public class MusicBoadFragment extends Fragment {

    /**
     * Besides showing the notes, this view is the handler used for every delayed runnable in the
     * class, and it reports taps on its empty area.
     */
    EmptyClickRecyclerView noteRecyclerView;
    MusicKeyboardListView keyboardView;
    RelativeLayout rootLayout;
    RelativeLayout optionLayout;
    ImageView bgPiano;
    ImageView bgElec;
    ImageView bgXylo;
    ImageView bgMiddlePiano;
    ImageView bgMiddleElec;
    ImageView bgMiddleXylo;
    ImageView closeButton;
    ImageView replayButton;
    ImageView confirmButton;
    ImageView deleteButton;
    ImageView middleLine;
    ImageView pauseButton;
    ImageView playButton;
    ImageView pianoButton;
    ImageView elecButton;
    ImageView xylophoneButton;
    ImageView instrumentSelector;
    RelativeLayout musicalLayout;
    // 音符列表相关变量
    private final ArrayList<MusicNoteInfo> notes = new ArrayList<>();
    /**
     * Read from the "data" argument. Its instrument and notes seed the editor, and on confirm its
     * notes list is overwritten with the current score.
     */
    private MusicSetResourceInfo resourceInfo;
    private MusicListAdapter listAdapter;
    private MusicListLayoutManager layoutManager;
    /**
     * Both ways of adding a note check this limit: keyboard entry shows a toast, and inserting a
     * blank note only refreshes the list.
     */
    private final int maxNotes = 50;
    // 动画相关变量
    private boolean animating = false;
    /**
     * Set in applyLayoutSizes as 192/768 of the screen height, for example 270 for a height of
     * 1080, and passed to the adapter when it is built.
     */
    private int noteSpacing;
    /**
     * After onCreate, width is the larger side when it comes from the screen fallback. Every
     * layout size in the class is scaled from screenHeight.
     */
    private int screenWidth;
    private int screenHeight;
    public Context context;
    //播放模式相关变量
    private int mode = 0;//0:默认 1：播放中 2：滚动中(播放暂停)

    /**
     * Used as the fade time in ms and also as the playback speed: startPlayback scrolls one item
     * width every animDuration ms.
     */
    private final int animDuration = 500;
    /**
     * Because this starts at 0, a call to switchInstrument(0, …) returns at once, so loading a
     * piano score leaves the background views as they were inflated.
     */
    private int instrumentIndex = 0;//0：钢琴 1：电子琴 2：木琴
    /**
     * When true, a keyboard press replaces the selected note instead of appending one. It is
     * cleared whenever the adapter selection is reset to -99.
     */
    private boolean noteSelected = false;
    /**
     * Set by any keyboard press that gets past the guards, including a replacement. It is read
     * only when closing a score whose resource info is new.
     */
    private boolean notesEdited = false;//是否重新编辑过，区分空乐谱和编辑过都删除的的场景
    /**
     * True while a delete or discard dialog is open. It blocks clicks, empty taps and note
     * deletion, but not keyboard entry or blank-note insertion.
     */
    private boolean busy = false;

    /**
     * Slides the selector frame under the chosen icon over 200 ms. The target X is the icon's left
     * edge minus 12/768 of the screen height, and piano maps to 0. For example, with a height of
     * 768 and the electric icon at left 120, the target is 108.
     */
    private void animateSelector(int instrument, boolean isAnim) {
        int x = 0;
        switch (instrument) {
            case 0:
                break;
            case 1:
                // getLeft is meaningful only after layout. For that reason the first placement in
                // onViewCreated computes its offset from screenHeight instead.
                x = elecButton.getLeft() - 12 * screenHeight / 768;
                break;
            case 2:
                x = xylophoneButton.getLeft() - 12 * screenHeight / 768;
                break;
        }

        ViewCompat.animate(instrumentSelector)
                .translationX(x)
                .setDuration(200)
                .start();
    }

    /**
     * Every later method dereferences these fields, so this must run right after inflation and
     * before applyLayoutSizes and setListeners.
     */
    private void bindViews(View rootView) {
        keyboardView = rootView.findViewById(R.id.ll_keyboard);
        rootLayout = rootView.findViewById(R.id.root);
        noteRecyclerView = rootView.findViewById(R.id.rv_music);
        optionLayout = rootView.findViewById(R.id.rl_option);
        bgMiddlePiano = rootView.findViewById(R.id.bg_middle_piano);
        bgMiddleElec = rootView.findViewById(R.id.bg_middle_elec);
        bgMiddleXylo = rootView.findViewById(R.id.bg_middle_xylo);
        closeButton = rootView.findViewById(R.id.iv_close);
        replayButton = rootView.findViewById(R.id.iv_replay);
        pauseButton = rootView.findViewById(R.id.iv_pause);
        middleLine = rootView.findViewById(R.id.iv_middle_line);
        pianoButton = rootView.findViewById(R.id.iv_piano);
        elecButton = rootView.findViewById(R.id.iv_elec);
        xylophoneButton = rootView.findViewById(R.id.iv_xylophone);
        instrumentSelector = rootView.findViewById(R.id.iv_mucical_select);
        musicalLayout = rootView.findViewById(R.id.rl_musical);
        deleteButton = rootView.findViewById(R.id.iv_delete);
        playButton = rootView.findViewById(R.id.iv_play);
        confirmButton = rootView.findViewById(R.id.iv_confirm);
        bgElec = rootView.findViewById(R.id.bg_elec);
        bgPiano = rootView.findViewById(R.id.bg_piano);
        bgXylo = rootView.findViewById(R.id.bg_xylo);
    }

    /**
     * 获取列表应该滚动的距离
     */
    private int getScrollOffset(int position) {
        // Returns how far right to scroll so that the note at position sits near the screen
        // centre. A lone first note needs no scroll.
        if (notes.size() == 1 && position == 0) {
            return 0;
        }
        // The target point is getCenterOffset(position - 1) item widths plus one and a half
        // widths. With a width of 200 and a centre offset of 3, that is 900. On a 1920-wide screen
        // the centre is 960, so the offset of -60 is clamped to 0 and the list never scrolls
        // backwards here.
        int windowWidth = ScreenUtils.getScreenWidth(getContext());
        int middleLeft = windowWidth / 2;
        int middleIndex = (int) (layoutManager.getCenterOffset(position - 1) * layoutManager.getItemWidth().intValue() + layoutManager.getItemWidth().intValue() + layoutManager.getItemWidth().intValue() / 2);
        int offset = middleIndex - middleLeft;
        return offset < 0 ? 0 : offset;
    }

    /**
     * Changes the active instrument. Selecting the current one does nothing. With isSound true,
     * the score is rewritten for the new instrument and the backgrounds cross-fade. With isSound
     * false, only the keyboard and backgrounds switch, without animation, as on initial load.
     */
    private void switchInstrument(int instrument, boolean isSound) {
        if (instrumentIndex == instrument) {
            return;
        }

        if (isSound) {
            // Note names carry the instrument as a prefix, so each note gets two replace calls,
            // one for each of the other instruments. For example, "xylophone3" becomes "piano3".
            for (MusicNoteInfo item : notes) {
                if (instrument == 0) {
                    item.setNote(item.getNote().replace("electric", "piano"));
                    item.setNote(item.getNote().replace("xylophone", "piano"));
                } else if (instrument == 1) {
                    item.setNote(item.getNote().replace("piano", "electric"));
                    item.setNote(item.getNote().replace("xylophone", "electric"));
                } else {
                    item.setNote(item.getNote().replace("electric", "xylophone"));
                    item.setNote(item.getNote().replace("piano", "xylophone"));
                }
            }

            // Only the attached rows are redrawn here. Each icon's tag holds its list position,
            // and the bounds check skips tags that fall outside the current notes.
            for (int i = 0; i < layoutManager.getChildCount(); i++) {
                View v = layoutManager.getChildAt(i);
                if (v == null) {
                    continue;
                }
                ImageView child = v.findViewById(R.id.iv_note);
                ImageView childShadow = v.findViewById(R.id.iv_note_shadow);
                if (child != null) {
                    int pos = (int) child.getTag();
                    if (pos >= 0 && pos < notes.size())
                        child.setImageResource(SoundResources.noteToDrawable.get(notes.get(pos).getNote()));
                }
                if (childShadow != null) {
                    int pos = (int) childShadow.getTag();
                    if (pos >= 0 && pos < notes.size()) {
                        childShadow.setImageResource(SoundResources.noteToShadowDrawable.get(notes.get(pos).getNote()));
                    }
                }
            }

            // All six backgrounds are hidden first. fadeOutBackground then shows the old pair
            // again at full alpha to fade it out. It must run before instrumentIndex is updated
            // below, because it reads the old index.
            bgPiano.setVisibility(View.GONE);
            bgXylo.setVisibility(View.GONE);
            bgElec.setVisibility(View.GONE);
            bgMiddlePiano.setVisibility(View.GONE);
            bgMiddleElec.setVisibility(View.GONE);
            bgMiddleXylo.setVisibility(View.GONE);

            keyboardView.setMode(instrument, isSound);
            fadeOutBackground(instrumentIndex, isSound);
            fadeInBackground(instrument, isSound);
            instrumentIndex = instrument;

        } else {
            // Same background switch as above, but with isSound false the note names are left
            // untouched and no fade runs.
            bgPiano.setVisibility(View.GONE);
            bgXylo.setVisibility(View.GONE);
            bgElec.setVisibility(View.GONE);
            bgMiddlePiano.setVisibility(View.GONE);
            bgMiddleElec.setVisibility(View.GONE);
            bgMiddleXylo.setVisibility(View.GONE);

            keyboardView.setMode(instrument, isSound);
            fadeOutBackground(instrumentIndex, isSound);
            fadeInBackground(instrument, isSound);
            instrumentIndex = instrument;
        }
    }

    /**
     * Stores the mode and forwards it to the layout manager before updating the buttons. Values
     * other than 0, 1, 2, 4 and 5 are stored without changing any view.
     */
    private void setMode(int mode) {
        this.mode = mode;
        layoutManager.setMode(mode);
        switch (mode) {
            case 0://默认模式
                noteSelected = false;
                replayButton.setVisibility(View.GONE);
                middleLine.setVisibility(View.GONE);
                pauseButton.setVisibility(View.INVISIBLE);
                playButton.setVisibility(View.VISIBLE);

                break;
            case 1://播放模式
                noteSelected = false;
                replayButton.setVisibility(View.GONE);
                middleLine.setVisibility(View.GONE);
                playButton.setVisibility(View.INVISIBLE);
                pauseButton.setVisibility(View.VISIBLE);
                // -99 is the adapter's "no selection" value throughout this class. It is cleared
                // here so no note stays highlighted during playback.
                listAdapter.setSelectPosition(-99);
                replayButton.setVisibility(View.VISIBLE);
                listAdapter.notifyDataSetChanged();
                middleLine.setVisibility(View.VISIBLE);
                listAdapter.stopAnimation();
                break;
            case 2://暂停模式
                // Pausing by drag keeps the pause button visible and only shows the replay button
                // and the centre line.
                noteSelected = false;
                replayButton.setVisibility(View.VISIBLE);
                middleLine.setVisibility(View.VISIBLE);
                break;
            case 4://播放的过程中被其他操作停止
                // Unlike mode 0, modes 4 and 5 leave noteSelected unchanged and only restore the
                // idle buttons.
                replayButton.setVisibility(View.GONE);
                middleLine.setVisibility(View.GONE);
                pauseButton.setVisibility(View.INVISIBLE);
                playButton.setVisibility(View.VISIBLE);
                break;
            case 5://播放的过程点击了删除或关闭
                replayButton.setVisibility(View.GONE);
                middleLine.setVisibility(View.GONE);
                pauseButton.setVisibility(View.INVISIBLE);
                playButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Picks the background pair for the given instrument, falling back to piano for an unknown
     * value. With isAnim it fades the pair from 1 to 0. Without it, the pair is hidden at once.
     */
    private void fadeOutBackground(int instrument, boolean isAnim) {
        ImageView bgSelect = null;
        ImageView midSelect = null;
        switch (instrument) {
            case 0:
                bgSelect = bgPiano;
                midSelect = bgMiddlePiano;
                break;
            case 1:
                bgSelect = bgElec;
                midSelect = bgMiddleElec;
                break;
            case 2:
                bgSelect = bgXylo;
                midSelect = bgMiddleXylo;
                break;
        }
        if (bgSelect == null) {
            bgSelect = bgPiano;
            midSelect = bgMiddlePiano;
        }
        ImageView img = bgSelect;
        ImageView imgMid = midSelect;
        if (isAnim) {
            // 动画
            animating = true;

            img.setVisibility(View.VISIBLE);
            img.setAlpha(1);
            final ImageView finalImg = img;
            ViewCompat.animate(img)
                    .alpha(0)
                    .setDuration(animDuration)
                    .start();
            // The alpha animation leaves the view visible at alpha 0. This runnable hides it after
            // the same 500 ms, and the second one also clears `animating`, so input stays blocked
            // for the whole fade.
            noteRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finalImg.setVisibility(View.GONE);
                }
            }, animDuration);

            imgMid.setVisibility(View.VISIBLE);
            imgMid.setAlpha(1);
            final ImageView finalImg2 = imgMid;
            ViewCompat.animate(imgMid)
                    .alpha(0)
                    .setDuration(animDuration)
                    .start();
            noteRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animating = false;
                    finalImg2.setVisibility(View.GONE);
                }
            }, animDuration);

        } else {
            // 没有动画
            img.setVisibility(View.GONE);
            imgMid.setVisibility(View.GONE);
        }
    }

    /**
     * Always makes the chosen pair visible, with the same piano fallback. Only with isAnim does it
     * reset alpha to 0 and fade it up to 1 over animDuration.
     */
    private void fadeInBackground(int instrument, boolean isAnim) {
        ImageView bgSelect = null;
        ImageView bgMid = null;
        switch (instrument) {
            case 0:
                bgSelect = bgPiano;
                bgMid = bgMiddlePiano;
                break;
            case 1:
                bgSelect = bgElec;
                bgMid = bgMiddleElec;
                break;
            case 2:
                bgSelect = bgXylo;
                bgMid = bgMiddleXylo;
                break;
        }
        if (bgSelect == null) {
            bgSelect = bgPiano;
            bgMid = bgMiddlePiano;
        }
        bgSelect.setVisibility(View.VISIBLE);
        bgMid.setVisibility(View.VISIBLE);
        if (isAnim) {
            bgSelect.setAlpha(0);
            ViewCompat.animate(bgSelect)
                    .alpha(1)
                    .setDuration(animDuration)
                    .start();

            bgMid.setAlpha(0);
            ViewCompat.animate(bgMid)
                    .alpha(1)
                    .setDuration(animDuration)
                    .start();
        }
    }

    /**
     * Scroll time is 100 ms per item width, capped at 250 ms. A zero offset or zero width returns
     * 0, which avoids the division. For example, with a width of 200, an offset of 300 gives 150
     * ms, and 600 gives 300, which is capped to 250.
     */
    private int getScrollDuration(int offset) {
        if (offset == 0 || layoutManager.getItemWidth().intValue() == 0) {
            return 0;
        }
        int duration = offset * 100 / layoutManager.getItemWidth().intValue();
        return duration > 250 ? 250 : duration;
    }

    /**
     * Installs the empty-area listener and one click listener shared by ten views, which
     * dispatches on the view id. Every exit path of that listener calls trackViewOnClick exactly
     * once.
     */
    private void setListeners() {
        // A tap on the empty part of the list only clears the selection, and only when idle (modes
        // 0, 4 or 5) with no fade or dialog active.
        noteRecyclerView.setEmptyClickListener(new EmptyClickRecyclerView.EmptyClickListener() {
            @Override
            public void onEmptyClick() {
                if (animating || busy) {
                    return;
                }
                if (mode == 1) {
                    // 播放中
                    return;
                } else if (mode == 2) {
                    // 暂停中
                    return;
                }

                if (noteSelected) {
                    listAdapter.setSelectPosition(-99);
                    listAdapter.notifyDataSetChanged();
                    noteSelected = false;
                }
            }
        });

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (animating || busy) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                } else if (v.getId() == R.id.iv_play) {
                    // Play is ignored while playing or paused, or when there are no notes. A
                    // single note is sounded directly and stays in mode 0. Otherwise playback
                    // restarts from the left, except in mode 4, where it resumes from the current
                    // offset.
                    if (mode == 1 || mode == 2) {
                        //播放中或暂停中，不做操作
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    } else if (notes.size() == 0) {
                        //没有音符，不做操作
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    } else if (notes.size() == 1) {
                        //只有一个音符，播放这一个
                        if (context != null) {
                            SoundManager soundManager = SoundManager.getInstance(context);
                            soundManager.playNote(notes.get(0).getNote());
                        }
                        noteRecyclerView.stopScroll();
                        // Plays the key-press animation for the lone note and then clears any
                        // selection.
                        keyboardView.findKeyByNote(notes.get(0).getNote()).pressDown(true);
                        setMode(0);
                        listAdapter.setSelectPosition(-99);
                        listAdapter.notifyDataSetChanged();
                    } else {
                        //播放乐谱
                        boolean isReplay = (mode == 4) ? false : true;
                        startPlayback(isReplay);
                    }
                } else if (v.getId() == R.id.iv_piano) {
                    // For each instrument button: when paused, nothing happens. When playing, the
                    // mode is set to 4 and the scroll stopped before switching, so a later play
                    // resumes instead of restarting.
                    if (mode == 2) {
                        //暂停播放时，不做操作
                    } else if (mode == 1) {
                        //播放模式
                        setMode(4);//播放时切换乐器，停止播放
                        noteRecyclerView.stopScroll();
                        switchInstrument(0, true);
                        animateSelector(0, true);
                    } else {
                        switchInstrument(0, true);
                        animateSelector(0, true);
                    }
                } else if (v.getId() == R.id.iv_elec) {
                    if (mode == 2) {//暂停播放，不做操作
                    } else if (mode == 1) {
                        //播放模式
                        setMode(4);//播放时切换乐器，停止播放
                        noteRecyclerView.stopScroll();
                        switchInstrument(1, true);
                        animateSelector(1, true);
                    } else {
                        switchInstrument(1, true);
                        animateSelector(1, true);
                    }
                } else if (v.getId() == R.id.iv_xylophone) {
                    if (mode == 2) {
                        //暂停播放，不做操作
                    } else if (mode == 1) {
                        //播放模式
                        setMode(4);//播放时切换乐器，停止播放
                        noteRecyclerView.stopScroll();
                        switchInstrument(2, true);
                        animateSelector(2, true);
                    } else {
                        switchInstrument(2, true);
                        animateSelector(2, true);
                    }
                } else if (v.getId() == R.id.rl_option) {
                    if (mode == 1) {
                        //播放中，不做操作
                    } else if (mode == 2) {
                        //暂停中，不做操作
                    } else {
                        if (noteSelected) {
                            listAdapter.setSelectPosition(-99);
                            listAdapter.notifyDataSetChanged();
                            noteSelected = false;
                        }
                    }
                } else if (v.getId() == R.id.iv_pause) {
                    // The mode is set to 4 before stopScroll. When the resulting idle state
                    // arrives, the scroll listener then does nothing, because it resumes only in
                    // mode 2, and the position listener stops sounding notes, because it acts only
                    // in mode 1.
                    if (mode == 2) {
                        //暂停播放，不做操作
                    } else if (mode == 1) {
                        //播放模式--暂停播放
                        setMode(4);
                        noteRecyclerView.stopScroll();
                    }
                } else if (v.getId() == R.id.iv_replay) {
                    // Replay acts only in mode 1 and restarts playback from the first note.
                    if (mode == 1) {
                        //播放模式--重新播放
                        startPlayback(true);
                    } else {
                        //不再播放
                    }
                } else if (v.getId() == R.id.iv_delete) {
                    // Delete is ignored while paused or when there are no notes. While playing, it
                    // stops in mode 5 so that cancelling the dialog can resume.
                    if (mode == 2) {
                        //暂停中，不做操作
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (notes.size() == 0) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    if (mode == 1) {
                        //播放模式
                        setMode(5);//播放时点击删除，停止播放
                        noteRecyclerView.stopScroll();
                    }
                    showDeleteDialog();
                } else if (v.getId() == R.id.iv_confirm) {
                    // Saves the score: each note's save name replaces the resource's note list,
                    // the instrument string is taken from instrumentIndex, and the result is
                    // posted as a "midi" resource. The editor is then asked to close.
                    if (mode == 2) {
                        //暂停播放，不做操作
                    } else {
                        //保存乐谱数据
                        resourceInfo.getNotes().clear();
                        for (MusicNoteInfo noteInfo : notes) {
                            resourceInfo.getNotes().add(noteInfo.getSaveName());
                        }
                        SetResourceData data = new SetResourceData();
                        data.setType("midi");
                        if (instrumentIndex == 0) {
                            resourceInfo.setInstrument("piano");
                        } else if (instrumentIndex == 1) {
                            resourceInfo.setInstrument("electric");
                        } else {
                            resourceInfo.setInstrument("xylophone");
                        }
                        data.setArgs(resourceInfo.getSaveInfo());
                        SetResourceBean res = new SetResourceBean(data);
                        EventBus.getDefault().post(res);
                        //关闭乐谱编辑页面
                        EventBus.getDefault().post(new CloseMusicBoardEV());
                    }
                } else if (v.getId() == R.id.iv_close) {
                    // Close is ignored while paused. While playing, it stops in mode 5. A new
                    // score that has been edited asks for confirmation first. Otherwise the editor
                    // closes at once.
                    if (mode == 2) {
                        //暂停播放，不做操作
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    } else if (mode == 1) {
                        //播放模式
                        setMode(5);//播放时点击关闭，停止播放
                        noteRecyclerView.stopScroll();
                    }
                    if (resourceInfo.isIs_new()) {
                        if (notesEdited) {
                            showDiscardDialog();
                        } else {
                            //关闭乐谱编辑页面
                            EventBus.getDefault().post(new CloseMusicBoardEV());
                        }
                    } else {
                        //关闭乐谱编辑页面
                        EventBus.getDefault().post(new CloseMusicBoardEV());
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        playButton.setOnClickListener(listener);
        pianoButton.setOnClickListener(listener);
        elecButton.setOnClickListener(listener);
        xylophoneButton.setOnClickListener(listener);
        optionLayout.setOnClickListener(listener);
        pauseButton.setOnClickListener(listener);
        replayButton.setOnClickListener(listener);
        deleteButton.setOnClickListener(listener);
        confirmButton.setOnClickListener(listener);
        closeButton.setOnClickListener(listener);
    }

    /**
     * Scales every size from a design height of 768 as value * screenHeight / 768, with integer
     * division. For example, with a height of 1080 the keyboard gets 314 * 1080 / 768 = 441. The
     * params are changed in place before the view's first layout.
     */
    private void applyLayoutSizes() {
        /*琴键盘*/
        keyboardView.setScreenSize(screenWidth, screenHeight);
        /*音符间隙*/
        noteSpacing = 192 * screenHeight / 768;

        keyboardView.getLayoutParams().height = 314 * screenHeight / 768;
        /*底部操作区*/
        optionLayout.getLayoutParams().height = 126 * screenHeight / 768;
        /*音符区背景*/
        bgMiddlePiano.getLayoutParams().height = 76 * screenHeight / 768;
        RelativeLayout.LayoutParams tempParams = (RelativeLayout.LayoutParams) bgMiddlePiano.getLayoutParams();
        // Negative bottom margins let each middle background extend below its anchor. The
        // xylophone one uses half the overlap.
        tempParams.bottomMargin = -12 * screenHeight / 768;
        bgMiddleElec.getLayoutParams().height = 76 * screenHeight / 768;
        tempParams = (RelativeLayout.LayoutParams) bgMiddleElec.getLayoutParams();
        tempParams.bottomMargin = -12 * screenHeight / 768;
        bgMiddleXylo.getLayoutParams().height = 76 * screenHeight / 768;
        tempParams = (RelativeLayout.LayoutParams) bgMiddleXylo.getLayoutParams();
        tempParams.bottomMargin = -6 * screenHeight / 768;
        /*关闭按钮*/
        closeButton.getLayoutParams().height = 90 * screenHeight / 768;
        closeButton.getLayoutParams().width = 90 * screenHeight / 768;
        /*确定按钮*/
        confirmButton.getLayoutParams().height = 90 * screenHeight / 768;
        confirmButton.getLayoutParams().width = 90 * screenHeight / 768;
        tempParams = (RelativeLayout.LayoutParams) confirmButton.getLayoutParams();
        tempParams.rightMargin = 44 * screenHeight / 768;
        /*删除按钮*/
        deleteButton.getLayoutParams().height = 72 * screenHeight / 768;
        deleteButton.getLayoutParams().width = 72 * screenHeight / 768;
        tempParams = (RelativeLayout.LayoutParams) deleteButton.getLayoutParams();
        tempParams.rightMargin = 32 * screenHeight / 768;
        /*暂停按钮*/
        pauseButton.getLayoutParams().height = 72 * screenHeight / 768;
        pauseButton.getLayoutParams().width = 72 * screenHeight / 768;
        tempParams = (RelativeLayout.LayoutParams) pauseButton.getLayoutParams();
        tempParams.rightMargin = 32 * screenHeight / 768;
        /*播放按钮*/
        playButton.getLayoutParams().height = 72 * screenHeight / 768;
        playButton.getLayoutParams().width = 72 * screenHeight / 768;
        tempParams = (RelativeLayout.LayoutParams) playButton.getLayoutParams();
        tempParams.rightMargin = 32 * screenHeight / 768;
        /*电子琴icon*/
        elecButton.getLayoutParams().width = 64 * screenHeight / 768;
        elecButton.getLayoutParams().height = 48 * screenHeight / 768;
        tempParams = (RelativeLayout.LayoutParams) elecButton.getLayoutParams();
        tempParams.leftMargin = 44 * screenHeight / 768;
        /*钢琴icon*/
        pianoButton.getLayoutParams().width = 64 * screenHeight / 768;
        pianoButton.getLayoutParams().height = 48 * screenHeight / 768;
        tempParams = (RelativeLayout.LayoutParams) pianoButton.getLayoutParams();
        tempParams.leftMargin = 13 * screenHeight / 768;
        /*木琴icon*/
        xylophoneButton.getLayoutParams().width = 64 * screenHeight / 768;
        xylophoneButton.getLayoutParams().height = 48 * screenHeight / 768;
        tempParams = (RelativeLayout.LayoutParams) xylophoneButton.getLayoutParams();
        tempParams.leftMargin = 44 * screenHeight / 768;
        tempParams.rightMargin = 14 * screenHeight / 768;
        /* 选择乐器区域*/
        tempParams = (RelativeLayout.LayoutParams) musicalLayout.getLayoutParams();
        tempParams.leftMargin = 44 * screenHeight / 768;
        /*icon框框*/
        instrumentSelector.getLayoutParams().width = 88 * screenHeight / 768;
        instrumentSelector.getLayoutParams().height = 72 * screenHeight / 768;
        /*重新播放icon*/
        replayButton.getLayoutParams().height = 76 * screenHeight / 768;
        replayButton.getLayoutParams().width = 76 * screenHeight / 768;
        tempParams = (RelativeLayout.LayoutParams) replayButton.getLayoutParams();
        tempParams.topMargin = 25 * screenHeight / 768;
        /*虚线*/
        middleLine.getLayoutParams().height = 252 * screenHeight / 768;
        middleLine.getLayoutParams().width = 12 * screenHeight / 768;
        tempParams = (RelativeLayout.LayoutParams) middleLine.getLayoutParams();
        tempParams.topMargin = 115 * screenHeight / 768;
    }

    /**
     * The argument keys "data", "witdh" and "height" must match the ones onCreate reads. A width
     * or height of 0 makes onCreate fall back to the screen size.
     */
    public static MusicBoadFragment newInstance(MusicSetResourceInfo bean, int width, int height) {
        Bundle args = new Bundle();
        args.putSerializable("data", bean);
        args.putInt("witdh", width);
        args.putInt("height", height);
        MusicBoadFragment fragment = new MusicBoadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Asks whether to discard a new, edited score. The dialog can be closed only through its
     * buttons: confirm closes the editor, and cancel resumes the interrupted playback when the
     * mode is still 5.
     */
    private void showDiscardDialog() {
        busy = true;
        CleanNotePop popup = new CleanNotePop(getContext());
        popup.setLeftIcon(R.drawable.ic_close_left);
        // 800 ms after opening, if playback had been interrupted, the scroll is stopped again and
        // busy is cleared even though the dialog may still be open.
        noteRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mode == 5) {
                    //如果在播放的时候点击了关闭或删除，播放会据此停止，这里更新UI
                    noteRecyclerView.stopScroll();
                    busy = false;
                }
            }
        }, 800);
        popup.setConfirmListener(new View.OnClickListener() {
                                     @Override
                                     @SensorsDataInstrumented
                                     public void onClick(View v) {
                                         busy = false;
                                         popup.dismiss();
                                         //关闭乐谱编辑页面
                                         EventBus.getDefault().post(new CloseMusicBoardEV());
                                         SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                     }
                                 }
        ).setCancelListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    busy = false;
                                    popup.dismiss();
                                    if (mode == 5) {
                                        startPlayback(false);
                                    }
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            }
        );

        // The dialog ignores back presses and outside touches, so busy is otherwise cleared only
        // by its two buttons.
        new XPopup.Builder(getContext())
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(popup)
                .E();
    }

    /**
     * Asks whether to delete the whole score. It uses the same busy and mode-5 handling as the
     * discard dialog, and its left icon follows the current instrument.
     */
    private void showDeleteDialog() {
        busy = true;
        CleanNotePop popup = new CleanNotePop(getContext());

        noteRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mode == 5) {
                    //如果在播放的时候点击了关闭或删除，播放会据此停止，这里更新UI
                    noteRecyclerView.stopScroll();
                    busy = false;
                }
            }
        }, 800);

        if (instrumentIndex == 0) {
            popup.setLeftIcon(R.drawable.ic_delete_left_piano);
        } else if (instrumentIndex == 1) {
            popup.setLeftIcon(R.drawable.ic_delete_left_elec);
        } else {
            popup.setLeftIcon(R.drawable.ic_delete_left_xylo);
        }
        // Confirming empties the shared list, clears the selection and returns to mode 0.
        // notesEdited is not changed here.
        popup.setConfirmListener(new View.OnClickListener() {
                                     @Override
                                     @SensorsDataInstrumented
                                     public void onClick(View v) {
                                         busy = false;
                                         notes.clear();
                                         listAdapter.setSelectPosition(-99);
                                         listAdapter.notifyDataSetChanged();
                                         setMode(0);
                                         popup.dismiss();
                                         SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                     }
                                 }
        ).setCancelListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    popup.dismiss();
                                    busy = false;
                                    if (mode == 5) {
                                        startPlayback(false);
                                    }
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            }
        );

        new XPopup.Builder(getContext())
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(popup)
                .E();
    }

    /**
     * @param replay 是否从头开始播
     */
    private void startPlayback(boolean replay) {
        // Stops any scroll and enters mode 1, which clears the selection and shows pause, replay
        // and the centre line. The list then scrolls linearly so the position listener sounds each
        // note as it passes the centre.
        noteRecyclerView.stopScroll();
        setMode(1);

        if (replay) {
            // A very large leftward scroll over 100 ms rewinds to the start. The forward scroll is
            // posted 120 ms later so it begins after the rewind.
            int offset = -999999;//把音符列表滚到最左
            noteRecyclerView.smoothScrollBy(offset, 0, null, 100);
            // Travel time is animDuration per item width. For example, a max scroll of 1000 with a
            // width of 200 gives 500 * 1000 / 200 = 2500 ms.
            int duration = animDuration * layoutManager.getMaxScroll() / layoutManager.getItemWidth();
            noteRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    noteRecyclerView.smoothScrollBy(layoutManager.getMaxScroll(), 0, new LinearInterpolator(), duration);
                }
            }, 120);

        } else {
            // Resumes from the current offset at the same speed. For example, with max 1000 and
            // now 600, the remaining 400 px take 1000 ms.
            int max = layoutManager.getMaxScroll();
            int now = layoutManager.getScrollOffset();
            if (now == max) {//本来就已经暂停在终点
                // When already at the end, no scroll happens and so no position callback fires.
                // The last note is therefore played here before returning to mode 0.
                if (notes.size() > 0 && context != null) {//播放最后一个音符，确保声音不缺
                    SoundManager soundManager = SoundManager.getInstance(context);
                    soundManager.playNote(notes.get(notes.size() - 1).getNote());
                }
                setMode(0);
            } else {//继续播放
                int offset = (max - now);
                int duration = animDuration * offset / layoutManager.getItemWidth();
                noteRecyclerView.smoothScrollBy(offset, 0, new LinearInterpolator(), duration);
            }
        }
    }

    /**
     * The context is kept for SoundManager. Each sound call is skipped while it is null.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Requires arguments from newInstance. When either size is missing, the screen size is used
     * with the sides swapped so that width is the larger one. For example, 1080×1920 becomes width
     * 1920 and height 1080.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resourceInfo = (MusicSetResourceInfo) getArguments().getSerializable("data");
        screenWidth = getArguments().getInt("witdh", 0);
        screenHeight = getArguments().getInt("height", 0);
        if (screenWidth == 0 || screenHeight == 0) {
            screenHeight = ScreenUtils.getScreenHeight(getContext());
            screenWidth = ScreenUtils.getScreenWidth(getContext());
            if (screenHeight > screenWidth) {
                int temp = screenWidth;
                screenWidth = screenHeight;
                screenHeight = temp;
            }
        }
    }

    /**
     * applyLayoutSizes must follow bindViews, and it also computes noteSpacing, which
     * onViewCreated needs before building the adapter.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_music_board, container, false);
        bindViews(view);
        applyLayoutSizes();
        return view;
    }

    /**
     * Leaving the screen while playing or drag-paused stops playback in mode 4, so the play button
     * later resumes from the same offset.
     */
    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        if (mode == 1 || mode == 2) {
            setMode(4);
            noteRecyclerView.stopScroll();
        }
        FragmentTrackHelper.trackFragmentPause(this);
    }

    /**
     * Wires the list, keyboard, position and scroll listeners, and then loads the saved score. The
     * adapter is given the same `notes` instance, so every change below is followed by a notify
     * call.
     */
    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        layoutManager = new MusicListLayoutManager();
        noteRecyclerView.setLayoutManager(layoutManager);
        listAdapter = new MusicListAdapter(getContext(), notes,
                noteSpacing, new MusicListAdapter.ItemClickListener() {
            @Override
            public void onAddNoteClick(MusicListAdapter.NoteViewHolder holder) {
                // Inserts a blank note for the current instrument right after the tapped one,
                // selects it and scrolls it toward the centre. This is ignored during a fade,
                // while playing or paused, and at the note limit.
                if (animating) {
                    return;
                }
                if (mode == 1 || mode == 2) {
                    return; // 播放模式或暂停模式，不允许增加音符
                }

                if (notes.size() >= maxNotes) {
                    listAdapter.notifyDataSetChanged();
                    return;
                }
                int position = holder.getAdapterPosition();

                if (instrumentIndex == 0) {
                    notes.add(position + 1, new MusicNoteInfo(false, "piano0"));
                } else if (instrumentIndex == 1) {
                    notes.add(position + 1, new MusicNoteInfo(false, "electric0"));
                } else {
                    notes.add(position + 1, new MusicNoteInfo(false, "xylophone0"));
                }
                int nextPosition = position + 1;
                listAdapter.setSelectPosition(nextPosition); // 将下一个音符设置为选中状态
                listAdapter.notifyItemInserted(nextPosition);
                // Earlier items are rebound as well, so their position tags match the list after
                // the insert.
                listAdapter.notifyItemRangeChanged(0, notes.size() - 1);
                int offset = getScrollOffset(nextPosition);
                int smoothScrollByV1 = getScrollDuration(offset);
                noteRecyclerView.smoothScrollBy(offset, 0, null, smoothScrollByV1);
            }

            // Removes the tapped note and clears the selection. For example, removing index 1 of 3
            // leaves 2 notes and rebinds positions 0 and 1. When one note remains, only item 0 is
            // refreshed, and when none remain the mode returns to 0.
            @Override
            public void onDeleteNoteClick(MusicListAdapter.NoteViewHolder holder) {
                if (animating || busy) {
                    return;
                }
                if (mode == 1 || mode == 2) {
                    return; // 播放模式或暂停模式，不允许删除
                }
                noteSelected = false;
                int position = holder.getAdapterPosition();
                listAdapter.setSelectPosition(-99);

                notes.remove(position);
                listAdapter.notifyItemRemoved(position);
                if (notes.size() == 1) {
                    // 特殊处理：当只剩一个音符时更新它
                    listAdapter.notifyItemChanged(0);
                } else {
                    // 通知数据集中位置的变化
                    listAdapter.notifyItemRangeChanged(0, notes.size());
                }

                if (notes.size() == 0) {
                    setMode(0);
                }
            }

            // Tapping the selected note again deselects it and returns to mode 0. Tapping another
            // note selects it, plays its key animation and sound, and makes the next keyboard
            // press replace it.
            @Override
            public void onNoteClick(MusicListAdapter.NoteViewHolder holder) {
                if (mode == 1 || mode == 2) {
                    return; // 播放模式或暂停模式，不允许点击
                }
                listAdapter.cancelAnimation(); // 取消任何播放动画
                int position = holder.getAdapterPosition();
                if (position == listAdapter.getSelectPosition()) {
                    listAdapter.setSelectPosition(-99);
                    listAdapter.notifyDataSetChanged();
                    noteSelected = false;
                    setMode(0);
                } else {
                    // A holder without a position does not equal the -99 selection, so it reaches
                    // this branch and is ignored here.
                    if (position < 0) {
                        return;
                    }
                    if (keyboardView.findKeyByNote(notes.get(position).getNote()) != null) {
                        keyboardView.findKeyByNote(notes.get(position).getNote()).pressDown(true);//模拟点击键盘
                    }
                    noteSelected = true;

                    if (context != null) {
                        SoundManager soundManager = SoundManager.getInstance(context);
                        soundManager.playNote(notes.get(position).getNote());
                    }
                    listAdapter.setSelectPosition(position);
                    listAdapter.notifyDataSetChanged();
                }
            }
        });
        noteRecyclerView.setAdapter(listAdapter);
        // Change notifications are rebound without the crossfade animation, so refreshing a note's
        // image takes effect immediately.
        RecyclerView.ItemAnimator animator =noteRecyclerView.getItemAnimator();
        if(animator instanceof SimpleItemAnimator){//去掉change动画
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        // Runs when a keyboard key is pressed. If a note is selected, the key's note replaces it
        // and is played. Otherwise the note is appended, played and scrolled into view, or a toast
        // is shown once the limit is reached.
        keyboardView.setAddMusicLitener(new MusicKeyboardListView.OnAddMusicListener() {
            @Override
            public void onAddMusic(MusicKeyboardView keyView) {
                if (animating) {
                    return;
                }
                if (mode == 1 || mode == 2) {
                    return; // 播放模式或暂停模式，不允许添加音符
                }
                notesEdited=true;
                if (noteSelected) {
                    int position = listAdapter.getSelectPosition();
                    // A stale negative selection clears the flag, so the same press falls through
                    // to the append branch below.
                    if(position<0){
                        noteSelected = false;
                    }else {
                        keyView.pressDown(false);//键位回弹到起点
                        String noteName = SoundResources.keyIdToNote.get(keyView.getId());

                        notes.get(position).setNote(noteName);
                        listAdapter.notifyItemChanged(listAdapter.getSelectPosition());
                        if (context != null) {
                            SoundManager soundManager = SoundManager.getInstance(context);
                            soundManager.playNote(noteName);
                        }
                    }
                }
                if (!noteSelected) {
                    if (notes.size() >= maxNotes) {
                        Context con = getContext();
                        if (con != null) {
                            ToastHelper.showToast(con, con.getString(R.string.music_add_limit_hint));
                        }
                        return;
                    }
                    keyView.pressDown(false);//键位回弹到起点
                    String noteName = SoundResources.keyIdToNote.get(keyView.getId());

                    notes.add(new MusicNoteInfo(true, noteName));
                    // The adapter's animation delay is set to the same value as the scroll
                    // duration, so the new note's animation is timed to the scroll toward it.
                    int offset = getScrollOffset(notes.size() - 1);
                    int smoothScrollBy = getScrollDuration(offset);
                    listAdapter.setAnimDelay(smoothScrollBy);
                    listAdapter.notifyItemInserted(notes.size() - 1);
                    listAdapter.notifyDataSetChanged();

                    if (context != null) {

                        SoundManager soundManager = SoundManager.getInstance(context);
                        soundManager.playNote(noteName);
                    }
                    noteRecyclerView.smoothScrollBy(offset, 0, null, smoothScrollBy);
                }

            }
        });

        // Called as a note reaches the centre. It acts only in mode 1, playing that note's key
        // animation and sound. After the last note it returns to mode 0 and, after 50 ms plus the
        // scroll time for half an item, stops the scroll and refreshes the list. For example, a
        // width of 200 gives 50 + 50 = 100 ms.
        layoutManager.setListener(new MusicListLayoutManager.PositionListener() {
            @Override
            public void onPositionSelected(int position) {
                if (mode != 1) {//只在播放模式下处理
                    return;
                }
                if(position<0){
                    return;
                }
                if (keyboardView.findKeyByNote(notes.get(position).getNote()) != null) {
                    keyboardView.findKeyByNote(notes.get(position).getNote()).pressDown(true);//模拟点击键盘

                }
                if (context != null) {
                    SoundManager soundManager = SoundManager.getInstance(context);
                    soundManager.playNote(notes.get(position).getNote());
                }
                if (position == notes.size() - 1) {//最后一个音符，播放完毕
                    setMode(0);
                    noteRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            noteRecyclerView.stopScroll();
                            listAdapter.notifyDataSetChanged();
                        }
                    }, 50 + getScrollDuration(layoutManager.getItemWidth() / 2));
                }
            }
        });

        // Dragging during playback switches to mode 2. When that drag settles, playback resumes
        // from the new offset, so the user can seek by dragging.
        noteRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (mode == 1 && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    //用户移动音符列表时，置为暂停模式
                    setMode(2);
                }
                if (mode == 2 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //暂停模式下的移动停止，重新开始移动
                    startPlayback(false);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        // The listeners use listAdapter, so they are installed only after the adapter and layout
        // manager exist.
        setListeners();
        // Loads the saved score: the instrument is switched without animation, and the selector is
        // offset by 108 or 216 per 768 of height. Each saved entry is prefixed with the instrument
        // name, so instrument "piano" with entry X gives "pianoX". An unrecognised instrument
        // leaves the selector at 0 and the instrument unchanged.
        if (resourceInfo.getNotes() != null) {
            int x = 0;
            switch (resourceInfo.getInstrument()) {
                case "piano":
                    switchInstrument(0, false);
                    break;
                case "electric":
                    switchInstrument(1, false);
                    x = 108 * screenHeight / 768;
                    break;
                case "xylophone":
                    switchInstrument(2, false);
                    x = 216 * screenHeight / 768;
                    break;
            }
            instrumentSelector.setTranslationX(x);

            for (String bean : resourceInfo.getNotes()) {
                notes.add(new MusicNoteInfo(false, resourceInfo.getInstrument() + bean));
            }
            listAdapter.notifyDataSetChanged();
        }
        // Forwards the created view to the analytics helper once all setup is done.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // This and the overrides below only forward lifecycle and visibility changes to the
        // analytics helper after calling super.
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
