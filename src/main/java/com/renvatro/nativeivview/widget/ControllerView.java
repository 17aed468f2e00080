/*
 * Inflates a player control overlay and drives it from a bound NativeIVView. The overlay has a
 * start button, a loading indicator, and a control panel holding play/pause, a speed label and a
 * speed list. bindPlayer must run before any button is clicked, since each click calls the player.
 * It registers a callback whose events show or hide these views and swap the play/pause icon. The
 * control panel hides itself five seconds after being shown, and choosing a speed updates the
 * label, the highlight and the player together.
 */
package com.renvatro.nativeivview.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvatro.comment.PlayerCallback;
import com.renvatro.comment.PlayerCallbackDefaults;
import com.renvatro.ivview.R;
import com.renvatro.nativeivview.NativeIVView;
import com.renvatro.nativeivview.model.ComponentData;
import com.renvatro.nativeivview.timer.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ControllerView extends RelativeLayout {


    private String logTag = "ControllerView";
    /**
     * Set only by bindPlayer; every click handler and toggleControls read it without a null check.
     */
    private NativeIVView player;
    // Never assigned, so the branch that uses it in onReady() is unreachable.
    private ComponentData.ReadyListener readyListener;

    private ImageView startButton;
    private ProgressBar loadingIndicator;
    private FrameLayout controlPanel;
    private ImageView playPauseButton;
    private TextView speedButton;
    private RecyclerView speedList;

    private float containerHeight = 667;

    List<Float> speeds;
    SpeedAdapter speedAdapter;
    /**
     * Index into speeds; 3 selects 1.0, so the label starts as 1.0X.
     */
    int selectedSpeedIndex = 3;
    private float controlWidth = 82;
    private float controlHeight = 35;

    /**
     * Posted with a delay on the loading indicator and cancelled by the callbacks that end
     * loading, so the indicator appears only if none of them comes first.
     */
    private Runnable showLoadingTask = new Runnable() {
        @Override
        public void run() {
            loadingIndicator.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Milliseconds the control panel stays up after setControlsVisible(true).
     */
    private long hideDelay = 5000;

    Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            setControlsVisible(false);
        }
    };


    public ControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private int dpToPx(float dpValue) {
        float scale = getResources().getDisplayMetrics().density; // 设备像素密度
        // For example, 6 dp at density 2.75 gives 6 * 2.75 + 0.5 = 17.0, so 17 px.
        int pxValue = (int) (dpValue * scale + 0.5f); // 乘以密度，四舍五入
        return pxValue;
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout's views to it, so the findViewById
        // calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.ive_control_view_player_control, this);
        startButton = findViewById(R.id.ive_control_iv_start);
        loadingIndicator = findViewById(R.id.ive_control_iv_loading);

        controlPanel = findViewById(R.id.ive_control_view);
        playPauseButton = findViewById(R.id.ive_control_iv_start_pause);
        speedButton = findViewById(R.id.ive_control_iv_tv_ratio);
        speedList = findViewById(R.id.ive_control_ratiolist);

        // Must follow the lookups, since it uses speedButton and speedList.
        initSpeedList();


        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Toggles by asking the player for its current state rather than tracking that
                // state here.
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.play();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        startButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                player.play();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        speedButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Each tap flips the speed list between shown and gone.
                speedList.setVisibility(speedList.getVisibility() == VISIBLE ? GONE : VISIBLE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    private void initSpeedList() {
        speeds = new ArrayList<>();
        // Listed from fastest to slowest; positions in this list are the adapter positions and the
        // values of selectedSpeedIndex.
        speeds.add(2.0f);
        speeds.add(1.5f);
        speeds.add(1.25f);
        speeds.add(1.0f);
        speeds.add(0.5f);

        // Float concatenation gives labels such as 1.0X and 1.25X.
        speedButton.setText(speeds.get(selectedSpeedIndex) + "X");

        speedList.setLayoutManager(new LinearLayoutManager(getContext()));
        speedAdapter = new SpeedAdapter();
        speedList.setAdapter(speedAdapter);
    }


    /**
     * Binds the provided player to this view.
     */
    public void bindPlayer(NativeIVView player) {
        this.player = player;
        player.setCustomPlayCtrlListener(new PlayerCallback() {

            @Override
            public void start() {
                Logger.log(logTag, "onEnd() ");
                // Hiding the indicator and cancelling the pending show task together keep a queued
                // showLoadingTask from showing the spinner afterwards.
                loadingIndicator.setVisibility(GONE);
                loadingIndicator.removeCallbacks(showLoadingTask);
                playPauseButton.setImageResource(R.drawable.ic_play_icon);
            }

            @Override
            public void setSpeed(float speed) {
                Logger.log(logTag, "onSpeed() ");
            }

            @Override
            public void onData(Object data) {
                Logger.log(logTag, "onPlay() ");
                loadingIndicator.setVisibility(GONE);
                loadingIndicator.removeCallbacks(showLoadingTask);
                // This event also hides the start button and switches the play/pause image to
                // ic_stop_icon.
                startButton.setVisibility(GONE);
                playPauseButton.setImageResource(R.drawable.ic_stop_icon);
            }

            @Override
            public void restart() {
                Logger.log(logTag, "onIdle() ");
                // Resets the overlay so that no panel, start button or spinner remains.
                controlPanel.setVisibility(GONE);
                startButton.setVisibility(GONE);
                loadingIndicator.setVisibility(GONE);
                loadingIndicator.removeCallbacks(showLoadingTask);
            }

            @Override
            public void onEvent(int code, String message, Object data) {
                Logger.log(logTag, "onError() ");
            }

            @Override
            public void setVolume(float volume) {
                Logger.log(logTag, "onVolume() ");
            }

            @Override
            public void releaseResources() {
                Logger.log(logTag, "onBuffer() ");
                startButton.setVisibility(GONE);
                // The spinner shows only after 500 ms, and only if start, onData, restart, onPause
                // or onReady do not cancel it first.
                loadingIndicator.postDelayed(showLoadingTask, 500);
            }

            @Override
            public void onPause() {
                Logger.log(logTag, "onPause() ");
                loadingIndicator.setVisibility(GONE);
                loadingIndicator.removeCallbacks(showLoadingTask);
                playPauseButton.setImageResource(R.drawable.ic_play_icon);
            }

            @Override
            public void onReady() {
                Logger.log(logTag, "onReady() ");
                if (readyListener != null) {
                    throw null;
                }
                loadingIndicator.setVisibility(GONE);
                loadingIndicator.removeCallbacks(showLoadingTask);
                playPauseButton.setImageResource(R.drawable.ic_play_icon);
            }


            @Override
            public void stop() {
                // Delegates to the default behaviour in PlayerCallbackDefaults and changes no
                // view.
                PlayerCallbackDefaults.stop(this);
            }

        });

    }

    /**
     * While the start button is visible, a tap starts playback instead of toggling the panel.
     */
    public void toggleControls() {
        if (startButton.getVisibility() == View.VISIBLE) {
            player.play();
        } else {
            if (controlPanel.getVisibility() == View.VISIBLE) {
                setControlsVisible(false);
            } else {
                setControlsVisible(true);
            }
        }
    }


    /**
     * Does nothing while the view is detached, since getHandler() is then null. Showing restarts
     * the 5 s hide timer, so repeated calls keep the panel up. Hiding also closes the speed list
     * and cancels the timer.
     */
    public void setControlsVisible(boolean visible) {
        if (visible) {
            if (controlPanel != null && getHandler() != null) {
                controlPanel.setVisibility(VISIBLE);
                getHandler().removeCallbacks(hideControlsTask);
                getHandler().postDelayed(hideControlsTask, hideDelay);
            }
        } else {
            if (controlPanel != null && getHandler() != null) {
                controlPanel.setVisibility(GONE);
                speedList.setVisibility(GONE);
                getHandler().removeCallbacks(hideControlsTask);
            }
        }
    }

    private class SpeedAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            // The list is fixed at the five entries added in initSpeedList.
            return speeds.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView textView = (TextView) holder.itemView;
            float speed = speeds.get(position);
            textView.setText(speed + "X");

            // Only the selected row is blue; notifyDataSetChanged after a click rebinds every row,
            // so the old highlight turns white.
            if (position == selectedSpeedIndex) {
                textView.setTextColor(Color.BLUE);
            } else {
                textView.setTextColor(Color.WHITE);
            }


            textView.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Uses the position and speed captured when this row was bound; the speed list
                    // is not modified after initSpeedList.
                    selectedSpeedIndex = position;
                    speedAdapter.notifyDataSetChanged();
                    speedButton.setText(speed + "X");
                    speedList.setVisibility(GONE);

                    player.setSpeed(speed);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            // Full-width rows with 6 dp of padding above and below, converted with dpToPx.
            tv.setPadding(0, dpToPx(6), 0, dpToPx(6));
            tv.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            return new SpeedViewHolder(tv);
        }
    }

    /**
     * Holds only the TextView row; binding reads holder.itemView directly.
     */
    private class SpeedViewHolder extends RecyclerView.ViewHolder {

        public SpeedViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
