/*
 * Edits a styled text entry and returns it to the caller. onCreate builds the color picker,
 * restores any TextVO passed as the text extra, then watches edits so the text and background
 * colors are reapplied on each change. Tapping the picker's tag-0 item toggles background mode,
 * and any other item selects a color position. A KeyboardHeightProvider reports height changes
 * while the screen is resumed, and the picker's bottom margin is raised by the measured keyboard
 * height. finish(View) packs the text and color into mTextVO and returns it with result code 1234.
 */
package cn.melberix.android.sketch.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.sketch.Constants;
import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.adapter.ColorSelectAdapter;
import cn.melberix.android.sketch.model.ColorSpan;
import cn.melberix.android.sketch.model.TextVO;
import cn.melberix.android.sketch.utils.CEditText;
import cn.melberix.android.sketch.utils.KeyboardHeightObserver;
import cn.melberix.android.sketch.utils.KeyboardHeightProvider;
import cn.melberix.android.sketch.utils.LogUtils;
import cn.melberix.android.sketch.utils.SoftInputUtils;
import cn.melberix.android.sketch.utils.ValidateUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class EditActivity extends BaseActivity implements KeyboardHeightObserver {
    /**
     * Mirrors the background flag for the adapter: 4001 with a background, 4000 without. It is
     * flipped by the tag-0 picker item and restored in setLastText.
     */
    private int textColorType = 4000;
    /**
     * The initial 6 is replaced in init by the list size minus 6.
     */
    private int textColorPosition = 6;
    private TextVO mTextVO;
    private RecyclerView rvTextColor;
    private ColorSelectAdapter textColorAdapter;
    private ArrayList<Integer> textColorList;
    private CEditText mEditText;
    String beforeText;
    String afterText;
    /**
     * Cursor position captured before each edit, used to put the cursor back when the text grows
     * past 100.
     */
    private int lastIndex = 0;

    private KeyboardHeightProvider keyboardHeightProvider;
    /**
     * The first large height rise measured above the baseline. Once positive it is never
     * remeasured, and it is used as the picker's bottom margin.
     */
    private int keyBoardHeight = 0;
    private int screenHeight;
    private boolean isInit = true;
    /**
     * Height from the first keyboard callback, which later heights are compared against; isInit
     * marks that this baseline is not yet taken.
     */
    private int hidePopBottom = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        keyboardHeightProvider = new KeyboardHeightProvider(this);
        // init must run first because setLastText uses mTextVO, textColorAdapter and mEditText.
        init();
        setLastText();
        // Posted so the provider starts only after onCreate has returned.
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                keyboardHeightProvider.start();
            }
        });
        // The watcher is added after setLastText, so restoring the text does not trigger it;
        // setLastText applies colors itself.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeText = s.toString();
                lastIndex = mEditText.getSelectionStart();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                afterText = s.toString();
                // Only an actual change reapplies colors; edits that leave the text equal are
                // ignored.
                if(!beforeText.equals(afterText)){
                    // Above 100, as measured by ValidateUtils.getStringLength, only the cursor is
                    // moved back to where it was, clamped to the current text length. The text itself
                    // is not cut here.
                    if (ValidateUtils.getStringLength(afterText)>100){
                        // The restored cursor is clamped to the new length. For example, lastIndex
                        // 5 with text of length 3 selects 3.
                        if (lastIndex<afterText.length()){
                            mEditText.setSelection(lastIndex);
                        }else{
                            mEditText.setSelection(afterText.length());
                        }
                    }
                    setBackgroundText();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mEditText.setFocusable(true);
        mEditText.requestFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the provider started in onCreate.
        keyboardHeightProvider.close();
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        // The first callback only records the baseline and never sets a margin from a measured
        // height.
        if (isInit){
            hidePopBottom = height;
            isInit = false;
        }else if (keyBoardHeight<=0 && height>hidePopBottom && height - hidePopBottom > screenHeight / 4) {
            keyBoardHeight = height -hidePopBottom;
        }
        // With the same numbers, a later height of 300 gives 200, which is not above 500, so the
        // margin goes back to 0. The cast requires rvTextColor's parent to be a RelativeLayout.
        if (height - hidePopBottom > screenHeight / 4) {
            if(rvTextColor!=null){
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)rvTextColor.getLayoutParams();
                layoutParams.setMargins(0,0,0,keyBoardHeight);
                rvTextColor.setLayoutParams(layoutParams);
            }
        } else {
            if(rvTextColor!=null){
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)rvTextColor.getLayoutParams();
                layoutParams.setMargins(0,0,0,0);
                rvTextColor.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The observer is attached only between onResume and onStop, so callbacks arriving while
        // stopped are not handled.
        keyboardHeightProvider.setKeyboardHeightObserver(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        keyboardHeightProvider.setKeyboardHeightObserver(null);
    }

    @Override
    public void finish() {
        super.finish();
        // Applies to every close path, including close(View) and finish(View).
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
    }

    private void init(){
        mTextVO = new TextVO();
        textColorList = Constants.getColor();
        textColorAdapter = new ColorSelectAdapter(this,textColorList);
        // The default selection is the sixth color from the end: for 10 colors, position 4.
        textColorPosition = textColorList.size() - 6;
        textColorAdapter.setSelectPosition(textColorPosition);
        rvTextColor = findViewById(R.id.rv_text_color_select);
        rvTextColor.setLayoutManager(new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false));
        rvTextColor.setAdapter(textColorAdapter);
        mEditText = findViewById(R.id.editText);
        rvTextColor.setFocusable(true);
        // The item tag must hold an Integer, since it is cast to int.
        textColorAdapter.setColorSelecListener(v -> {
            int value = (int)v.getTag();
            // Tag 0 changes the background state instead of selecting a color. It writes 0 into
            // mTextVO's color position, but textColorPosition stays as it was.
            if (value == 0){
                mTextVO.setColorPosition(value);
                mTextVO.changeBackgroundStatus();
                if(textColorType == 4000){
                    textColorType = 4001;
                    textColorAdapter.setColorType(textColorType);
                }else{
                    textColorType = 4000;
                    textColorAdapter.setColorType(textColorType);
                }
                textColorAdapter.notifyDataSetChanged();
            }else{
                textColorPosition = value;
                textColorAdapter.setSelectPosition(value);
            }
            setBackgroundText();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Set here before the posted provider start, so keyboard callbacks always compare against
        // a real height.
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        textColorAdapter.setScreenHeight(screenHeight);
        LogUtils.d("height:"+screenHeight);
    }

    private void setBackgroundText(){
        setText();
    }

    private void setLastText(){
        // A null extra means a new entry: the default colors are applied and all text is selected
        // so that typing replaces it.
        TextVO text = (TextVO) getIntent().getSerializableExtra("text");
        if (text != null){
            textColorPosition = text.getColorPosition();
            // Restoring a previous TextVO sets the color type to match its background flag (4001
            // when on, 4000 when off) and copies its color position, text and background flag.
            textColorType = text.isHasBackground() ? 4001 : 4000;
            textColorAdapter.setColorType(textColorType);
            textColorAdapter.setSelectPosition(textColorPosition);
            mEditText.setText(text.getText());
            mTextVO.setHasBackground(text.isHasBackground());
            // Marks the returned TextVO as an update of the one passed in.
            mTextVO.setUpdate(true);
            setBackgroundText();
            SoftInputUtils.openSoftInput(mEditText);
        }else{
            setBackgroundText();
            mEditText.selectAll();
            SoftInputUtils.openSoftInput(mEditText);
        }
    }

    /**
     * With a background, the text takes a contrasting color and the background the selected one;
     * without a background (or with empty text) the background is transparent.
     */
    private void setText(){
        // Both colors start as the selected color. With a background, the text takes index size-3,
        // or size-1 when the selection is itself size-3. For 10 colors, position 2 gives text
        // color 7, and position 7 gives text color 9.
        int textColorResult = Constants.getColor().get(textColorPosition);
        int backgroundColorResult = Constants.getColor().get(textColorPosition);
        if (mTextVO.isHasBackground()){
            int backgroundColorIndex = textColorPosition==Constants.getColor().size() - 3? Constants.getColor().size()-1:Constants.getColor().size() - 3;
            textColorResult = Constants.getColor().get(backgroundColorIndex);
            backgroundColorResult = Constants.getColor().get(textColorPosition);
        }
        // Whitespace-only text counts as empty, so no background block is drawn for it.
        if (TextUtils.isEmpty(mEditText.getText().toString().trim())||!mTextVO.isHasBackground()){
            backgroundColorResult = Color.TRANSPARENT;
        }
        mEditText.setTextColor(textColorResult);
        mEditText.setBackgroundColors(backgroundColorResult);
        LogUtils.d("back:"+backgroundColorResult);
    }


    private void setText2(){
        int cursorPosition = mEditText.getSelectionEnd();
        mEditText.setTextColor(Constants.getColor().get(textColorPosition));
        mEditText.setBackgroundColor(Constants.getColor().get(textColorPosition));
        if (mTextVO.isHasBackground()){
            int backgroundColorIndex = textColorPosition==Constants.getColor().size() - 3? Constants.getColor().size()-1:Constants.getColor().size() - 3;
            mEditText.setTextColor(Constants.getColor().get(backgroundColorIndex));
            mEditText.setBackgroundColor(Constants.getColor().get(textColorPosition));
        }
        if (TextUtils.isEmpty(mEditText.getText().toString().trim())||!mTextVO.isHasBackground()){
            mEditText.setBackgroundColor(Color.TRANSPARENT);
        }
        mEditText.setText(mEditText.getText());
        mEditText.setSelection(cursorPosition);
    }

    private void setText1(){
        int cursorPosition = mEditText.getSelectionEnd();
        int textColorResult = Constants.getColor().get(textColorPosition);
        int backgroundColorResult = Constants.getColor().get(textColorPosition);
        if (mTextVO.isHasBackground()){
            int backgroundColorIndex = textColorPosition==Constants.getColor().size() - 3? Constants.getColor().size()-1:Constants.getColor().size() - 3;
            textColorResult = Constants.getColor().get(backgroundColorIndex);
            backgroundColorResult = Constants.getColor().get(textColorPosition);
        }
        if (TextUtils.isEmpty(mEditText.getText().toString().trim())||!mTextVO.isHasBackground()){
            backgroundColorResult = Color.TRANSPARENT;
        }
        SpannableString spanString = new SpannableString(mEditText.getText());
        LogUtils.d("span:"+spanString);
        ColorSpan color = new ColorSpan(textColorResult,backgroundColorResult);
        spanString.setSpan(color, 0, mEditText.getText().length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanString.setSpan(color, 0, mEditText.getText().length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mEditText.setText(spanString);
        mEditText.setSelection(cursorPosition);
    }

    /**
     * Leaves without setting a result, so the caller gets no edited text.
     */
    public void close(View view){
        finish();
    }

    public void finish(View v) {
        Intent intent = new Intent();
        // The text and the current color position are copied in here; the background flag was
        // already set by the picker or by setLastText.
        mTextVO.setText(mEditText.getText().toString());
        mTextVO.setColorPosition(textColorPosition);
        intent.putExtra("text",mTextVO);
        LogUtils.d("text:"+mEditText.getText().toString());
        setResult(1234,intent);
        finish();
    }

    @SensorsDataInstrumented
    public void onClick(View v){
        // Reopens the soft keyboard on tap, logs whether the input method is active, and reports
        // the click to the analytics SDK.
        SoftInputUtils.openSoftInput(mEditText);
        LogUtils.d("is:"+((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).isActive());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
