/*
 * Edits the child profile: nickname, sex, birthday and avatar. The nickname watcher, the sex popup
 * and the birthday picker write into the view model's observables. Each sets the editable flag
 * only when the new value differs from the user info last loaded. An avatar is picked in the image
 * grid and allowed to upload only on Wi-Fi. It then takes an upload token, a Qiniu upload, a
 * preview in the avatar view, and a separate account update carrying the new URL. Save builds one
 * update from the inputs, reports changed fields to the event tracker against the cached user
 * info, and closes the screen on success. Network callbacks post their toasts and view changes
 * through a handler created with the activity.
 */
package cn.melberix.android.kids.lite.module.parentcenter.view;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.melberix.android.account.bean.UpdateInformationVO;
import cn.melberix.android.account.bean.UserInfoVO;
import im.zego.videocapture.R;
import cn.melberix.android.kids.lite.audio.SoundPoolManager;
import cn.melberix.android.kids.lite.base.activity.BaseActivity;
import cn.melberix.android.kids.lite.common.util.KeyboardUtils;
import cn.melberix.android.kids.lite.common.util.TimeUtils;
import cn.melberix.android.kids.lite.data.base.BaseRepository;
import cn.melberix.android.kids.lite.databinding.BabyDetailBinding;
import cn.melberix.android.kids.lite.module.mine.view.SexSelectPopup;
import cn.melberix.android.kids.lite.module.parentcenter.data.TokenInfo;
import cn.melberix.android.kids.lite.module.parentcenter.data.UpdateNickNameEvent;
import cn.melberix.android.kids.lite.module.parentcenter.data.UploadToken;
import cn.melberix.android.kids.lite.module.parentcenter.model.UpdateAvatarEvent;
import cn.melberix.android.kids.lite.module.parentcenter.viewmodel.BabyDetailViewModel;
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper;
import cn.melberix.android.kids.lite.utils.EventTracker;
import cn.melberix.android.kids.lite.utils.NetworkUtils;
import cn.melberix.android.kids.lite.utils.ToastHelper;
import cn.melberix.android.kids.lite.utils.QiniuUploads;
import cn.melberix.android.kids.lite.views.SimpleToolbar;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 编辑宝贝资料页面, 包括切换头像,输入昵称,点击头像可以显示相册
 */
public class BabyDetailActivity extends BaseActivity<BabyDetailBinding, BabyDetailViewModel> implements View.OnClickListener, SimpleToolbar.BackListener {
    /**
     * This is the image grid's result, passed back to the grid when it opens again; only the first
     * item's path is uploaded.
     */
    private ArrayList<ImageItem> selectedImages;
    /**
     * Created in init; uploadImages relies on it being set before any picked image comes back.
     */
    private UploadManager uploadManager;
    /**
     * It is created along with the activity, so it posts to the thread the activity was built on.
     * The callbacks use it to move their toasts and view updates there.
     */
    private final Handler handler = new Handler();
    /**
     * Built lazily by the first showPickerView call and reused after that.
     */
    private TimePickerView timePicker;
    /**
     * It stays null until a date is picked. Save sends a birthday only when it is non-null, so an
     * untouched birthday is left out of the update.
     */
    private Date birthday;
    /**
     * The sex selection popup, created in init; each item it picks goes to onPopupItemSelected.
     */
    private SexSelectPopup avatarPopup;


    /**
     * This reads the saved sex from the loaded user info, where 1 means male, not the pending
     * choice in the isMale observable. The user info must already be loaded, because get()
     * returning null makes getSex throw.
     */
    private boolean isMale() {
        return mDataBinding.getViewModel().getUserInfo().get().getSex() == 1;
    }

    /**
     * 格式化日期
     *
     * @param date 日期
     * @return String 格式化字符串
     */
    private String formatDate(Date date) {
        // The pattern gives a four-digit year, then a two-digit month and day, joined by hyphens,
        // in the default time zone. isBirthdayChanged compares this text with the saved birthday.
        Log.d("getTime()", "choice date millis: " + date.getTime());
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 初始化图片选择器
     */
    private void initImagePicker() {
        // ImagePicker is a singleton, so these settings apply to every ImageGridActivity opened
        // afterwards. Single-pick mode with a circular crop of 800 by 800 pixels saves a 1000 by
        // 1000 pixel file.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                         //显示照相按钮
        imagePicker.setCrop(true); //是否裁剪
        imagePicker.setMultiMode(false);                           //允许多选
        imagePicker.setSelectLimit(9);                               //选中数量限制
        imagePicker.setStyle(CropImageView.Style.CIRCLE);              //裁剪框的形状
        imagePicker.setFocusWidth(800);                         //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                         //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                              //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                              //保存文件的高度。单位像素
        imagePicker.setSaveRectangle(false); //是否按矩形区域保存
    }

    /**
     * 选择生日
     */
    private void showTimePicker(CharSequence date) {

        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        // The wheel starts at the date parsed from the given text. Null, empty or unparsable text
        // leaves it on the current date; a ParseException is only printed.
        if (date != null && !TextUtils.isEmpty(date.toString())) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date parse = sdf.parse(date.toString());
                if (parse != null) {
                    selectedDate.setTime(parse);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The range runs from January 1 (month index 0) of the current year minus 20 up to now. A
        // date outside it cannot be chosen.
        Calendar startDate = Calendar.getInstance();
        int year = startDate.get(Calendar.YEAR) - 20;
        startDate.set(year, 0, 1);

        Calendar endDate = Calendar.getInstance();

        //时间选择器
        timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            // The Date is kept for save. Its formatted text goes to the view model, and the save
            // state turns on only when that text differs from the saved birthday.
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                BabyDetailActivity.this.birthday = date;
                String dateText = formatDate(date);
                mDataBinding.getViewModel().getBirthday().set(dateText);
                if (isBirthdayChanged(dateText))
                    mDataBinding.getViewModel().getIsEditable().set(true);
                Log.i("pvTime", "onTimeSelect");
            }
        }).setLayoutRes(R.layout.layout_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvSubmit = v.findViewById(R.id.tv_finish);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // returnData fires onTimeSelect with the wheel's date, so it must run
                            // before dismiss or the choice is lost.
                            timePicker.returnData();
                            timePicker.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    }
                );
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                 @Override
                 public void onTimeSelectChanged(Date date) {
                     Log.i("pvTime", "onTimeSelectChanged");
                 }
             }
        ).setDate(selectedDate).setRangDate(startDate, endDate)
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        Log.i("pvTime", "onCancelClickListener");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setBgColor(getResources().getColor(im.zego.videocapture.R.color.white))
                .setTitleBgColor(getResources().getColor(im.zego.videocapture.R.color.white))
                .setLabel(getString(R.string.text_year),
                        getString(R.string.text_month),
                        getString(R.string.text_day),
                        getString(R.string.text_hours),
                        getString(R.string.text_min),
                        getString(R.string.text_second))
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(3)
                .build();

        //弹出时间选择器, 自定义样式
        Dialog mDialog = timePicker.getDialog();
        // In dialog mode the picker gets a full-width container at the bottom of the screen, a
        // slide animation style and a 0.3 dim behind it.
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            timePicker.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.sex_picker_dialog_anim); //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);   //改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    /**
     * Position 0 means male and position 1 female; any other position is ignored. The save state
     * turns on only when the pick differs from the saved sex. For example, saved sex 1 with
     * position 1 picked makes isMale() true, so save turns on. The flag is never turned back off
     * here.
     */
    private void onPopupItemSelected(int position) {
        if (position == 1) {
            SoundPoolManager.getInstance2().playDefault(R.raw.choosesticker);
            mDataBinding.getViewModel().getIsMale().set(false);
            //如果连续点击同一个性别,不能弹出保存按钮
            if (isMale()) mDataBinding.getViewModel().getIsEditable().set(true);
        } else if (position == 0) {
            SoundPoolManager.getInstance2().playDefault(R.raw.choosesticker);
            mDataBinding.getViewModel().getIsMale().set(true);
            if (!isMale()) mDataBinding.getViewModel().getIsEditable().set(true);
        }
    }


    /**
     * 弹出时间选择器控件
     *
     * @param view view
     * @param date date
     */
    private void showPickerView(View view, CharSequence date) {
        // Only the first call builds the picker, so the date text passed to later calls is not
        // used; they show the existing picker.
        if (timePicker == null) {
            showTimePicker(date);
            timePicker.show(view);
        } else {
            timePicker.show(view);
        }
    }

    /**
     * 获取昵称焦点
     */
    private void focusNickName() {
        // The input is made visible, given focus, and its caret is placed after the last character
        // before the keyboard opens.
        mDataBinding.nicknameInput.setVisibility(View.VISIBLE);
        mDataBinding.nicknameInput.requestFocus();
        mDataBinding.nicknameInput.setSelection(mDataBinding.nicknameInput.getText().length());
        KeyboardUtils.showKeyboard(mDataBinding.nicknameInput);
    }

    /**
     * 打开相册
     */
    private void openImageGrid() {
        // Request code 1002 is the one onActivityResult checks before it uploads the result.
        Intent intent = new Intent(BabyDetailActivity.this, ImageGridActivity.class);
        intent.putExtra("IMAGES", selectedImages);
        startActivityForResult(intent, 1002);

    }

    /**
     * 发送修改的头像到服务器
     *
     * @param url url
     */
    private void updateAvatar(String url) {
        // Only the avatar URL is sent. On success an UpdateAvatarEvent carries the new URL; on
        // failure a toast is shown, the saved avatar is shown again, and the event is logged.
        UpdateInformationVO updateInformationVO = new UpdateInformationVO();
        updateInformationVO.avatar_url(url);
        MelbeRixAccountHelper.INSTANCE.changeAccountInfo(updateInformationVO, new MelbeRixAccountHelper.ResultCallback<UserInfoVO>() {
            @Override
            public void onSuccess(UserInfoVO data) {
                Log.i("BabyDetailActivity", "update avatar success");
                EventBus.getDefault().post(new UpdateAvatarEvent(url));
            }

            @Override
            public void onFailure(String code, String errorMsg) {
                Log.i("BabyDetailActivity", "update avatar fail");
                handler.post(() -> {
                    ToastHelper.showRes(R.string.text_avatar_upload_fail);
                    UserInfoVO userInfoVO = mViewModel.getUserInfo().get();
                    // Glide refuses to start a load for a destroyed activity, so the saved avatar
                    // is shown again only while the activity is alive.
                    if (userInfoVO != null && !isDestroyed()) {
                        Glide.with(BabyDetailActivity.this).load(userInfoVO.getAvatar_url()).into(mDataBinding.avatarImage);
                    }
                });
            }
        });
    }

    /**
     * 七牛上传图片
     *
     * @param uploadToken 上传凭证
     */
    private void uploadImages(UploadToken uploadToken) {
        // Only the first token and the first selected image are used. An empty or null token list
        // shows an upload error toast and no upload starts.
        List<TokenInfo> data = uploadToken.getData();
        String bucketUrl = uploadToken.getBucket_url();
        if (data != null && !data.isEmpty()) {
            TokenInfo tokenInfo = data.get(0);
            ToastHelper.showRes(R.string.text_avatar_uploading);
            // The file is stored under the filename the token names. The last argument passes no
            // upload options.
            uploadManager.put(selectedImages.get(0).path, tokenInfo.getFilename(), tokenInfo.getToken(), new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    if (info.isOK()) {
                        handler.post(() -> ToastHelper.showResStyled(R.string.text_avatar_upload_success, true));
                        // The public address is the bucket root and the key joined by a slash:
                        // root B and key K give B/K.
                        String url = bucketUrl + "/" + key;
                        if (!isDestroyed()) {
                            Glide.with(BabyDetailActivity.this).load(url).into(mDataBinding.avatarImage);
                        }
                        // The avatar is saved to the account here at once, apart from the save
                        // button. The save state turns on afterwards so the rest of the profile
                        // can be saved.
                        updateAvatar(url);
                        mDataBinding.getViewModel().getIsEditable().set(true);
                    } else {
                        handler.post(() -> ToastHelper.showRes(R.string.text_avatar_upload_fail));
                    }
                }
            }, null);
        } else {
            handler.post(() -> ToastHelper.showRes(R.string.text_upload_error));
        }
    }

    /**
     * mViewModel must already be set by initViews when this runs, or the layout binds to null.
     */
    @Override
    protected void initEvents() {
        mDataBinding.setViewModel(mViewModel);
    }

    /**
     * The view model is created directly here and not taken from a provider, so a new one is made
     * every time this runs.
     */
    @Override
    protected void initViews() {
        mViewModel = new BabyDetailViewModel();
    }

    /**
     * The user info is requested first and the upload manager created, then the click targets are
     * wired. The ID text shows the account's user id, and the nickname watchers, the image picker
     * settings and the sex popup are set up after that.
     */
    @Override
    protected void init() {
        mViewModel.refresh();
        uploadManager = QiniuUploads.newUploadManager();
        mDataBinding.bottomCard.setOnClickListener(this);
        mDataBinding.headerLayout.setOnClickListener(this);
        mDataBinding.birthdayLayout.setOnClickListener(this);
        mDataBinding.cancelText.setOnClickListener(this);
        mDataBinding.saveText.setOnClickListener(this);
        mDataBinding.avatarLayout.setOnClickListener(this);
        //显示用户id
        mDataBinding.genderText.setText(String.valueOf("ID " + MelbeRixAccountHelper.getUserId()));

        //监听昵称输入框
        mDataBinding.nicknameInput.addTextChangedListener(new TextWatcher() {
            // The view model's nickname and the plain nickname text follow every edit.
            @Override
            public void afterTextChanged(Editable s) {
                // Text longer than 20 characters is cut to its first 20. The setText call runs
                // this watcher again with the shorter text, which then takes the else branch.
                String string = s.toString();
                //判断字符,如果超过20个字符,不能输入
                if (s.toString().length() > 20) {
                    String substring = string.substring(0, 20);
                    mDataBinding.getViewModel().getNickname().set(substring);
                    mDataBinding.nicknameInput.setText(substring);
                    mDataBinding.nicknameInput.setSelection(substring.length());
                    mDataBinding.getViewModel().getIsEditable().set(true);
                    // The cut text is mirrored to the plain nickname text, which is shown again
                    // after a successful save.
                    mDataBinding.saveText.setText(substring);
                } else {
                    mDataBinding.getViewModel().getNickname().set(string);
                    mDataBinding.saveText.setText(string);
                    // Typing text equal to the saved nickname does not turn the save state on, but
                    // it also does not turn it off after an earlier change.
                    if (isNickNameChanged(s.toString()))
                        mDataBinding.getViewModel().getIsEditable().set(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The plain nickname text stays hidden while the input is edited.
                mDataBinding.saveText.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mDataBinding.saveText.setVisibility(View.INVISIBLE);
            }
        });

        //焦点变化时隐藏昵称文本
        mDataBinding.nicknameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Both gaining and losing focus hide the plain text; only a successful save makes
                // it visible again.
                mDataBinding.saveText.setVisibility(View.INVISIBLE);
            }
        });
        // The popup is created once here and shown again on each sex click.
        initImagePicker();
        avatarPopup = new SexSelectPopup(this);
        avatarPopup.initPopup();
        avatarPopup.setSexSelectListener(this::onPopupItemSelected);
    }

    /**
     * 判断生日是否改变
     *
     * @return boolean
     */
    public boolean isBirthdayChanged(String date2) {

        boolean equals;
        try {
            // The saved birthday is in seconds; multiplying by 1000L gives milliseconds for
            // TimeUtils. Any exception, such as user info not yet loaded, counts as unchanged and
            // returns false.
            long beginTime = mDataBinding.getViewModel().getUserInfo().get().getBirthday() * 1000L;
            String date1 = TimeUtils.formatDate(beginTime);
            equals = TextUtils.equals(date1, date2);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return !equals;
    }


    /**
     * 判断昵称是否改变
     *
     * @return boolean
     */
    public boolean isNickNameChanged(String nickname) {

        //获取到的用户信息,不能为空
        UserInfoVO mUserInfo = mDataBinding.getViewModel().getUserInfo().get();
        // With no loaded user info the nickname counts as unchanged, so the save state is not
        // turned on.
        if (mUserInfo == null) {
            return false;
        }
        return !TextUtils.equals(nickname, mUserInfo.getNickname());
    }

    /**
     * 拿到选择的相片后,开始接着上传
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Result code 1004 is the one the image grid returns with picked items; any other result,
        // a cancel included, returns quietly.
        super.onActivityResult(requestCode, resultCode, data);
        //只处理图片选择器的返回结果
        if (resultCode != 1004) {
            return;
        }
        //添加图片返回
        if (data != null && requestCode == 1002) {
            // With data present and request code 1002, the picked items replace the previous
            // selection. Any other request code, or no data, shows the pick-failed toast.
            selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            if (selectedImages != null && selectedImages.size() != 0) {
                // An upload starts only when the device is online and on Wi-Fi; otherwise a Wi-Fi
                // hint is shown and the picked image is not uploaded.
                if (NetworkUtils.isNetworkConnected(BabyDetailActivity.this) && NetworkUtils.isWifiConnected(BabyDetailActivity.this)) {
                    //拿到图片数据, 请求服务器获取七牛token
                    mViewModel.fetchUploadToken(new BaseRepository.Callback2<UploadToken>() {
                        @Override
                        public void onError(int code, String msg) {
                            handler.post(() -> ToastHelper.showRes(R.string.text_upload_error));
                        }

                        @Override
                        public void onSuccess(UploadToken result) {
                            if (result != null) {
                                uploadImages(result);
                            } else {
                                handler.post(() -> ToastHelper.showRes(R.string.text_upload_error));
                            }
                        }
                    });
                } else {
                    handler.post(() -> ToastHelper.showRes(R.string.text_tip_wifi_connect));
                }
            } else {
                Log.i("BabyDetailActivity", "no selected img");
            }

        } else {
            ToastHelper.showRes(R.string.get_pic_fail);
        }
    }


    @Override
    public void onBack() {
        finish();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            //点击确定/保存按钮, 保存资料
            case R.id.save_text:
                //上传需要保存的数据到服务器. 头像数据已经在上传七牛的时候, 上传过服务器了
                SoundPoolManager.getInstance2().playDefault(R.raw.choosesticker);
                // Without cached user info these defaults stand: 0, an empty name and sex -1.
                // Every input then counts as changed when reporting.
                long birthday = 0;
                String nick_Name = "";

                UserInfoVO userInfoVO = MelbeRixAccountHelper.INSTANCE.getCachedUserInfo();
                int currentSex = -1;
                if (userInfoVO != null) {
                    birthday = userInfoVO.getBirthday();
                    currentSex = userInfoVO.getSex();
                    nick_Name = userInfoVO.getNickname();
                }

                UpdateInformationVO updateInformationVO = new UpdateInformationVO();
                if (this.birthday != null) {
                    // Milliseconds divided by 1000 give the seconds the account service stores.
                    updateInformationVO.birthday(this.birthday.getTime() / 1000);
                }

                String currentNickName = mDataBinding.nicknameInput.getText().toString();
                // The nickname and sex are always sent, even when unchanged; the birthday is sent
                // only when one was picked.
                updateInformationVO.nickname(currentNickName);

                //判断男女
                int currentSexInInput = 0;
                // The observable is unboxed here, so it must hold a value; a null would throw.
                Boolean isMale = mViewModel.getIsMale().get();
                if (isMale) {
                    updateInformationVO.sex(1);
                    currentSexInInput = 1;
                } else {
                    currentSexInInput = 0;
                    updateInformationVO.sex(currentSexInInput);
                }

                // 修改资料需上报统计

                if (this.birthday != null) {
                    // Both sides are in seconds. A birthday picked but equal to the cached one is
                    // sent but not reported.
                    long birthday_ = this.birthday.getTime() / 1000;
                    if (birthday_ != birthday) {
                        EventTracker.INSTANCE.reportBirthday(this.birthday.getTime() / 1000);
                    }
                }

                if (currentSexInInput != currentSex) {
                    // One of two fixed labels is reported, chosen by whether the sex in the input
                    // is 1.
                    String sex = currentSexInInput == 1 ? "\u7537" : "\u5973";
                    EventTracker.INSTANCE.reportGender(sex);
                }

                // The reported nickname is the text in the input, compared with the cached
                // nickname.
                if (!nick_Name.equals(currentNickName)) {
                    EventTracker.INSTANCE.reportNickname(currentNickName);
                }

                // On success the new user info is posted on EventBus, and the remaining work moves
                // to the handler's thread. There the input is hidden, the plain text shown, a
                // nickname event posted with the input text, a toast shown and the screen closed.
                // On failure only the server's message is shown, and the screen stays open.
                MelbeRixAccountHelper.INSTANCE.changeAccountInfo(updateInformationVO, new MelbeRixAccountHelper.ResultCallback<UserInfoVO>() {
                    @Override
                    public void onSuccess(UserInfoVO data) {
                        //保存成功后, 隐藏编辑框, 显示文本 // 弹出toast
                        Log.i("BabyDetailActivity", "save success " + data.toString());
                        EventBus.getDefault().post(data);
                        handler.post(() -> {
                            mDataBinding.nicknameInput.setVisibility(View.INVISIBLE);
                            mDataBinding.saveText.setVisibility(View.VISIBLE);

                            //发送更新昵称事件
                            EventBus.getDefault().post(new UpdateNickNameEvent(mDataBinding.nicknameInput.getText().toString()));
                            ToastHelper.showRes(R.string.text_personal_info_savesuccess);
                            finish();
                        });
                    }

                    @Override
                    public void onFailure(String code, String errorMsg) {
                        Log.i("BabyDetailActivity", "save fail " + " s: " + code + "s1: " + errorMsg);
                        //保存失败的提示
                        handler.post(() -> ToastHelper.show(errorMsg));
                    }
                });
                break;

            case R.id.baby_nick_name_text_layout:
                //获取昵称输入焦点
                focusNickName();
                break;
            case R.id.name_text:
                //获取昵称输入焦点
                focusNickName();
                break;


            // The sex popup is anchored to cancelText.
            case R.id.baby_sex_layout:
                //显示性别选择器
                this.avatarPopup.showAtAnchor(mDataBinding.cancelText);
                break;

            // The picker's first date is taken from the titleText view's current text.
            case R.id.baby_birthday_layout:
                //显示生日选择器
                showPickerView(v, mDataBinding.titleText.getText());
                break;


            case R.id.user_head_portrait_layout_bg:
                //打开相册
                openImageGrid();
                break;

            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The album opens when the result for request code 1001 has its first permission granted;
        // a denial, or an empty result, does nothing.
        if (requestCode == 1001 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openImageGrid();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user info is reloaded every time the screen returns to the front, such as coming
        // back from the image grid.
        mViewModel.refresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs before onResume's refresh, so this shows the avatar of the user info
        // already held; with none held it loads nothing.
        UserInfoVO userInfoVO = mViewModel.getUserInfo().get();
        if (userInfoVO != null && !isDestroyed()) {
            Glide.with(this).load(userInfoVO.getAvatar_url()).into(mDataBinding.avatarImage);
        }
    }

    @Override
    protected int contentViewId() {
        return R.layout.activity_baby_detail_v3;
    }
}
