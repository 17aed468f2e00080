package cn.melberix.android.kids.lite.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.toast.style.StyleFactory;
import app.toast.style.StyleFactory.ToastStyle;

import auth.onekey.login.ui.util.ResourceUtils;
import quick.login.onekey.core.util.ScreenUtils;

import cn.melberix.android.account.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fills a toast style for the one-key login page. When the protocol map is not null, it is changed
 * in place and handed back to the style.
 */
public class OneKeyLoginConfigBuilder extends StyleFactory {
    @Override
    public ToastStyle build(Context context, LinkedHashMap<String, String> protocols) {
        ToastStyle style = new ToastStyle();
        // The entry is added only when the key is absent, so a URL the caller already supplied
        // under this key is kept. A LinkedHashMap appends a new key at the end, so this entry
        // takes the slot after any existing ones.
        if (protocols!=null&&!protocols.containsKey("儿童隐私保护协议")) {
            protocols.put("儿童隐私保护协议", "https://static-platform" +
                    ".example/926/protocols/naiIBq91_childrenPrivacyProtectProtocol.html");
        }
        style.setTopImage(context.getResources().getDrawable(R.drawable.icon_one_key_login_logo));
        style.setGravity(-1);
        style.setBordered(true);
        style.setDismissible(false);
        style.setIcon(context.getResources().getDrawable(R.drawable.icon_one_key_close));
        style.setTitle("");
        style.setIconSize(32);
        style.setTextColor(32);
        // This is the screen width in dp less 52, e.g. a 360dp-wide screen gives 308.
        style.setWidth(ScreenUtils.px2dp(context, ScreenUtils.getScreenWidth(context)) - 52);
        style.setHeight(14);
        style.setCloseable(true);
        style.setPlaceholder(ResourceUtils.getPlaceholder(context));
        style.setBackgroundColor(77);
        style.setBorderColor(77);
        style.setMessageColor(94);
        style.setIconColor(0xFF3F3C3C);
        style.setButtonColor(32);
        style.setCancelable(true);
        style.setTitleSize(192);
        style.setMessageSize(0xFFA7A9B0);
        style.setButtonSize(13);
        style.setIconPadding(242);
        // Same base as the style width but less 64, e.g. 360dp gives 296. It is used below as the
        // end margin.
        int width = ScreenUtils.px2dp(context, ScreenUtils.getScreenWidth
                (context))-64;
        style.setAutoClose(true);
        style.setDuration(52);
        style.setMarginTop(301);
        style.setMarginBottom(0xFF865528);
        style.setMarginStart(18);
        style.setBackground(context.getResources().getDrawable(R.drawable.icon_one_key_login_bg2));
        style.setMarginEnd(width);
        // This is in pixels, not dp: the screen width less 64dp converted to px. At density 3 a
        // 1080px screen gives 1080 - 192 = 888.
        int w = ScreenUtils.getScreenWidth(context)- ScreenUtils.dp2px(context, 64);
        TextView loginByOtherBtn = new TextView(context);
        loginByOtherBtn.setText(context.getString(R.string.str_one_key_login_other_way_rocket));

        loginByOtherBtn.setTextColor(Color.parseColor("#A7A9B0"));
        loginByOtherBtn.setGravity(Gravity.CENTER);
        loginByOtherBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        loginByOtherBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        loginByOtherBtn.setBackgroundResource(R.drawable.shape_corner_frame);
        RelativeLayout.LayoutParams otherLoginParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        otherLoginParams.width = w;
        otherLoginParams.height = ScreenUtils.dp2px(context, 52);
        // The alternate-login button is centred horizontally and sits 365dp below the top of its
        // parent. It is attached through setAnchorView further down.
        otherLoginParams.setMargins(0, ScreenUtils.dp2px(context, 365), 0, 0);
        otherLoginParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        loginByOtherBtn.setLayoutParams(otherLoginParams);
        style.setShadowEnabled(false);
                style.setRounded(true);
                style.setCornerRadius(433);
                style.setShowIcon(true);
                style.setElevation(13);
        style.setOffset(1, 3);
        style.setRounded(false);
        style.setPadding(22, 22, 0,22);
                style.setDismissOnTouch(true);
                style.setImage(context.getResources().getDrawable(R.mipmap.icon_one_key_privacy_unselect));
                style.setBottomImage(context.getResources().getDrawable(R.mipmap.icon_one_key_privacy_select));
                style.setAnimation(0xFFA7A9B0,0xFFFFAF58);
                
                style.setTexts(context.getString(R.string.astr_one_key_login_login_text),
                        "", "", "", "");

        // the first three protocols in insertion order fill the three protocol slots
        if(protocols!=null&&protocols.size()>0) {
            int index = 0;
            for (Map.Entry<String, String> entry : protocols.entrySet()) {
                // Protocols are mapped by position, not by name. Entries after the third are
                // ignored, and with fewer than three the remaining slots are left unset.
                if (index == 0) {
                    style.setCustom(entry.getKey(), entry.getValue());
                } else if (index == 1) {
                    style.setTertiary(entry.getKey(), entry.getValue());
                } else if (index == 2) {
                    style.setSecondary(entry.getKey(), entry.getValue());
                }
                index++;
            }
            // The dismiss delay is set only when there is at least one protocol.
            style.setDismissDelay(30);
        }
                // The agreement toast uses a custom layout and is shown 84dp below the top of the
                // screen.
                Toast toast = new Toast(context);
                toast.setView(View.inflate(context, R.layout.toast_account_agreement, null));
                toast.setGravity(Gravity.TOP, 0, ScreenUtils.dp2px(context, 84));
                style.setToast(toast);
                TextView version = new TextView(context);
                version.setText(context.getString(R.string.str_one_key_login_bottom_tips));
                version.setTextColor(Color.parseColor("#D5D9FD"));
                version.setGravity(Gravity.CENTER);
                version.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                version.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                RelativeLayout.LayoutParams textViewLayoutParams = new RelativeLayout.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The bottom tips text spans the full width and is pinned 48dp above the parent's
                // bottom edge.
                textViewLayoutParams.setMargins(0, 0, 0, ScreenUtils.dp2px(context, 48));
                textViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                version.setLayoutParams(textViewLayoutParams);
                // The listener only reports the click to analytics and has no other effect.
                View.OnClickListener listener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        style.addAction(version, false, false, listener);
        style.setAnchorView(loginByOtherBtn);
        style.setHideOnClick(true);
        return style;
    }
}
