/*
 * RecyclerView adapter that shows MusicNoteInfo items as note images sized from itemSize. Each
 * bind picks drawables from SoundResources by note key, and items flagged to animate get a delayed
 * scale, fade and spring entry. The item at selectPosition shows its shadow and its delete and add
 * buttons, and one shared ValueAnimator moves it in a small circle. Clicks are passed, with the
 * holder, to ItemClickListener. setSelectPosition does not notify the adapter, so callers must
 * rebind items themselves.
 */
package com.melberix.liu.musicsketch;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.NoteViewHolder> {
    /**
     * One animator is shared by all holders, so at most one item moves at a time; rotatingHolder
     * records which one.
     */
    private ValueAnimator rotationAnimator;
    private NoteViewHolder rotatingHolder;
    private int animDelay = 500;
    private int itemSize = 0;
    /**
     * -99 means nothing is selected; any negative value acts the same in onBindViewHolder.
     */
    private int selectPosition = -99;

    public MusicListAdapter(Context context, ArrayList<MusicNoteInfo> data, int size, ItemClickListener itemClickListener) {
        inflater = LayoutInflater.from(context);
        this.itemClickListener = itemClickListener;
        this.context = context;
        items = data;
        itemSize = size;
    }

    private final ItemClickListener itemClickListener;
    private final LayoutInflater inflater;
    private final Context context;
    private final ArrayList<MusicNoteInfo> items;


    /**
     * Hides the note, then after animDelay clears the item's flag so a rebind will not replay the
     * entry. It then animates scale from 0.85 to 1 and alpha from 0 to 1 over 400 ms, and requests
     * an 800 ms spring move from 10 px below to the rest position.
     */
    private void animateItemIn(NoteViewHolder holder, int position) {
        holder.noteView.setVisibility(View.GONE);
        final MusicNoteInfo noteInfo = items.get(position);
        holder.noteView.postDelayed(new Runnable() {
            @Override
            public void run() {
                noteInfo.setShouldAnimate(false);
                holder.noteView.setVisibility(View.VISIBLE);
                holder.noteView.setScaleX(0.85f);
                holder.noteView.setScaleY(0.85f);
                holder.noteView.setAlpha(0f);
                holder.noteView.setTranslationY(10f);
                ViewCompat.animate(holder.noteView)
                        .scaleX(1f)
                        .scaleY(1f)
                        .alpha(1f)
                        .setDuration(400)
                        .start();
                ViewCompat.animate(holder.noteView)
                        .translationY(0f)
                        .setDuration(800)
                        .setInterpolator(new SpringInterpolator())
                        .start();
            }
        }, animDelay);
    }

    /**
     * The value runs from 0 to 45000 over 45000 ms, one unit per millisecond, with a null (linear)
     * interpolator, and repeats forever. f % 900 gives a 900 ms period, and π·f/450 turns it into
     * a full turn. Note and shadow trace a 5 px circle. For example, f = 225 gives π/2, so x = -5
     * and y = 0.
     */
    private void startRotationAnimation(NoteViewHolder holder) {

        if (rotationAnimator == null) {
            rotationAnimator = ValueAnimator.ofFloat(0, 45000).setDuration(45000);
            rotationAnimator.setInterpolator(null);
        } else {
            // Reuse ends the running cycle and detaches the old holder's listener before the new
            // holder's listener is attached.
            rotationAnimator.end();
            rotationAnimator.removeAllUpdateListeners();
        }
        rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                f = f % 900;
                double radians = Math.PI * f / 450;
                float x = -(float) (5 * Math.sin(radians));
                float y = -(float) (5 * Math.cos(radians));
                holder.noteView.setTranslationX(x);
                holder.noteView.setTranslationY(y);
                holder.noteShadowView.setTranslationX(x);
                holder.noteShadowView.setTranslationY(y);
            }
        });
        rotatingHolder = holder;
        rotationAnimator.setRepeatCount(-1);
        rotationAnimator.start();
        holder.itemView.requestLayout();

    }


    class NoteViewHolder extends RecyclerView.ViewHolder {
        ImageView noteView;
        ImageView noteShadowView;
        ImageView addNoteView;
        ImageView deleteNoteView;


        public NoteViewHolder(@NonNull View itemView) {
            super(itemView);
            noteView = itemView.findViewById(R.id.iv_note);
            noteShadowView = itemView.findViewById(R.id.iv_note_shadow);
            addNoteView = itemView.findViewById(R.id.iv_add_note);
            deleteNoteView = itemView.findViewById(R.id.iv_delete_note);

        }


    }

    /**
     * Only detaches listeners; the animator keeps running, and the views stay at their last
     * offset.
     */
    public void cancelAnimation() {
        if (rotationAnimator != null) {
            rotationAnimator.removeAllUpdateListeners();
        }
    }

    /**
     * Ends the animator as well as detaching, so nothing runs afterwards.
     */
    public void stopAnimation() {
        if (rotationAnimator != null) {
            rotationAnimator.end();
            rotationAnimator.removeAllUpdateListeners();
        }
    }

    /**
     * The item is itemSize wide and 288/192 = 1.5 times as tall; buttons and margins scale against
     * 252. For itemSize 192, the item is 288 tall and each button is 192 × 68 / 252 = 51 px.
     */
    private void layoutViewHolder(NoteViewHolder holder) {
        holder.itemView.getLayoutParams().width = itemSize;
        holder.itemView.getLayoutParams().height = itemSize * 288 / 192;
        holder.noteView.getLayoutParams().height = itemSize;
        holder.noteView.getLayoutParams().height = itemSize;
        holder.noteShadowView.getLayoutParams().height = itemSize;
        holder.noteShadowView.getLayoutParams().height = itemSize;
        holder.addNoteView.getLayoutParams().width = itemSize * 68 / 252;
        holder.addNoteView.getLayoutParams().height = itemSize * 68 / 252;
        holder.deleteNoteView.getLayoutParams().width = itemSize * 68 / 252;
        holder.deleteNoteView.getLayoutParams().height = itemSize * 68 / 252;
        ((RelativeLayout.LayoutParams) holder.addNoteView.getLayoutParams()).rightMargin = itemSize * 36 / 252;
        ((RelativeLayout.LayoutParams) holder.deleteNoteView.getLayoutParams()).leftMargin = itemSize * 36 / 252;
        ((RelativeLayout.LayoutParams) holder.addNoteView.getLayoutParams()).bottomMargin = itemSize * 50 / 252;
        ((RelativeLayout.LayoutParams) holder.deleteNoteView.getLayoutParams()).bottomMargin = itemSize * 50 / 252;
        ((RelativeLayout.LayoutParams) holder.noteView.getLayoutParams()).topMargin = itemSize * 30 / 252;
        ((RelativeLayout.LayoutParams) holder.noteShadowView.getLayoutParams()).topMargin = itemSize * 30 / 252;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Every note key must have an entry in both SoundResources maps, because each lookup result is
     * passed on as an int resource id.
     */
    @Override
    public void onBindViewHolder(NoteViewHolder holder, @SuppressLint("RecyclerView") int position) {
        MusicNoteInfo resourceInfo = items.get(position);
        layoutViewHolder(holder);
        holder.noteView.setImageResource(SoundResources.noteToDrawable.get(resourceInfo.getNoteKey()));
        holder.noteShadowView.setImageResource(SoundResources.noteToShadowDrawable.get(resourceInfo.getNoteKey()));
        if (!items.get(position).shouldAnimate()) {
            holder.noteView.setVisibility(View.VISIBLE);
        } else {
            animateItemIn(holder, position);
        }

        // With nothing selected, any bind detaches the rotation listeners, which stops the moving
        // item.
        if (selectPosition < 0 && rotationAnimator != null) {
            rotationAnimator.removeAllUpdateListeners();
        }

        holder.noteView.setTag(position);
        holder.noteShadowView.setTag(position);

        if (holder.getAdapterPosition() == selectPosition) {
            holder.noteShadowView.setVisibility(View.VISIBLE);
            // At 50 or more items the add button stays hidden, which caps how many notes can be
            // added from the selected item.
            if (items.size() >= 50) {
                holder.addNoteView.setVisibility(View.GONE);
            } else {
                holder.addNoteView.setVisibility(View.VISIBLE);
            }
            holder.deleteNoteView.setVisibility(View.VISIBLE);
            startRotationAnimation(holder);

        } else {
            holder.noteShadowView.setVisibility(View.GONE);
            // Listeners are detached only if this holder was the one rotating, so a recycled
            // holder stops moving without affecting another.
            if (rotationAnimator != null && rotatingHolder == holder) {
                rotationAnimator.removeAllUpdateListeners();
                rotatingHolder = null;
            }
            // Clears the leftover rotation offsets, so a holder that was selected before rests in
            // place.
            holder.noteView.clearAnimation();
            holder.noteView.setTranslationY(0);
            holder.noteView.setTranslationX(0);
            holder.deleteNoteView.setVisibility(View.GONE);
            holder.addNoteView.setVisibility(View.GONE);
        }
        // The listeners are rebuilt on each bind and pass the holder, so callers can read its
        // current position at click time.
        holder.noteView.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onNoteClick(holder);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        holder.deleteNoteView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onDeleteNoteClick(holder);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        holder.addNoteView.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onAddNoteClick(holder);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoteViewHolder(inflater.inflate(R.layout.item_music_list, parent, false));
    }

    /**
     * Applies only to entry animations posted after the call.
     */
    public void setAnimDelay(int delay) {
        animDelay = delay;
    }

    /**
     * Does not rebind anything; the rotation and buttons change only when the affected items are
     * bound again.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public interface ItemClickListener {
        void onNoteClick(NoteViewHolder holder);

        void onDeleteNoteClick(NoteViewHolder holder);

        void onAddNoteClick(NoteViewHolder holder);
    }

}
