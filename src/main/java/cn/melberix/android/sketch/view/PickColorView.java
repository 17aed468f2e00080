/*
 * A color picker panel that combines a straw button, a wheel of base colors and a horizontal list
 * of shades. The static colors table maps base color keys to lists of shades. When the wheel
 * reports a color that is a key, the list is refilled with that key's shades, and tapping a shade
 * passes its color to the PickColorAction. setSelectColor works the other way: it finds the table
 * entry that holds a color and syncs both the wheel and the list to it. After the first layout
 * pass, a posted task widens the background to fit the wheel and shifts the wheel horizontally.
 */
package cn.melberix.android.sketch.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.adapter.ColorChooseAdapter;
import cn.melberix.android.sketch.listener.OnItemClickListener;
import cn.melberix.android.sketch.utils.UiUtil;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Arrays;
import java.util.List;

public class PickColorView extends RelativeLayout {
    private static final String TAG = "PickColorView";

    /**
     * Callbacks to the host. onClickStraw fires on a straw tap that passes the fast-click check.
     * onPickColor receives a tapped shade's color, and this class only ever passes fromUser as
     * false.
     */
    public interface PickColorAction {

        void onClickStraw();

        void onPickColor(@ColorInt int color, boolean fromUser);
    }

    /**
     * May stay null. Every use is null-checked, so with no action set, taps do nothing beyond the
     * straw's click tracking.
     */
    private PickColorAction mPickColorAction;

    /**
     * colors
     */
    public static SparseArray<List<Integer>> colors;

    static {
        // SparseArray keeps its keys in ascending numeric order, so the index order used by
        // setSelectColor follows the keys, not the order of these put calls. A key is not
        // necessarily one of its own shades, and a shade can repeat within a list.
        colors = new SparseArray<>();

        colors.put(-14934094, Arrays.asList(
                -16316830, -16249980, -14934094, -15262757, -15262465, -12302081, -9078789, -5723393
        ));

        colors.put(-12708433, Arrays.asList(
                -14416773, -13957486, -12708433, -12777267, -12121614, -10146305, -7313410, -5402625
        ));

        colors.put(-11267667, Arrays.asList(
                -13761943, -12909182, -11267667, -9630992, -7917573, -6466305, -4684546, -3233281
        ));

        colors.put(-9368662, Arrays.asList(
                -13040808, -11729547, -10811765, -9368662, -7731245, -6155789, -4637186, -3047681
        ));

        colors.put(-5963099, Arrays.asList(
                -12320700, -10420127, -8912776, -5963099, -1765659, -112642, -32257, -21505
        ));

        colors.put(-3407244, Arrays.asList(
                -11927511, -9764803, -7536561, -3407244, -1045876, -114774, -36408, -18977
        ));
        colors.put(-1899962, Arrays.asList(
                -11599848, -8847323, -5570508, -1899962, -385953, -50057, -33885, -21307
        ));
        colors.put(-65536, Arrays.asList(
                -12910592, -10813183, -7929856, -4521984, -784633, -248523, -37266, -157801
        ));
        colors.put(-111101, Arrays.asList(
                -13758976, -11724798, -9494271, -5294847, -111101, -36555, -25228, -16734
        ));
        colors.put(-100605, Arrays.asList(
                -13428992, -11590656, -8767488, -4040192, -100605, -95448, -22177, -13667
        ));
        colors.put(-93181, Arrays.asList(
                -13033216, -11128319, -8107007, -3771646, -93181, -154839, -15504, -74578
        ));
        colors.put(-87037, Arrays.asList(
                -12966144, -11323391, -7578112, -4226815, -87037, -17616, -12435, -7515
        ));
        colors.put(-82173, Arrays.asList(
                -13359360, -12044800, -7838207, -3762944, -82173, -11700, -7542, -2869
        ));
        colors.put(-77053, Arrays.asList(
                -13160960, -11517440, -6388992, -3101440, -77053, -8640, -6025, -3144
        ));
        colors.put(-71677, Arrays.asList(
                -13291264, -11975936, -7569664, -2768128, -4813, -4007, -2944, -2139
        ));
        colors.put(-393981, Arrays.asList(
                -13026816, -11315968, -8092160, -3551998, -393981, -196816, -131198, -65592
        ));
        colors.put(-3607549, Arrays.asList(
                -13089792, -11377664, -8809726, -5780480, -3607549, -2162870, -1179749, -458790
        ));
        colors.put(-6493181, Arrays.asList(
                -13810432, -12689664, -10052608, -7679488, -6493181, -4718802, -2818174, -1769551
        ));
        colors.put(-10166013, Arrays.asList(
                -14793728, -14000128, -12743936, -11289344, -10166013, -7471307, -4653183, -2818126
        ));
        colors.put(-16529392, Arrays.asList(
                -16762364, -16753914, -16743159, -16529392, -16529392, -15272155, -9831309, -5242956
        ));
        colors.put(-16535963, Arrays.asList(
                -16765927, -16694233, -16752328, -16613558, -16535963, -15402088, -9306174, -6225962
        ));
        colors.put(-16541544, Arrays.asList(
                -16767707, -16762567, -16759740, -16752801, -16541544, -16659509, -16711681, -7929857
        ));
        colors.put(-15834972, Arrays.asList(
                -16767418, -16764325, -16761490, -15900766, -16747051, -15034114, -12474374, -8075009
        ));
        colors.put(-15449429, Arrays.asList(
                -16704682, -16571022, -16437879, -15449429, -16562724, -15114501, -11237121, -7031554
        ));
    }

    public PickColorView(Context context) {
        this(context, null);
    }

    public void setAction(PickColorAction action) {
        this.mPickColorAction = action;
    }

    public PickColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * These view fields are assigned once in the constructor. fl_wcv is the container that the
     * posted layout task moves to shift the wheel.
     */
    private ImageView iv_straw;
    private View view_bg;
    private RecyclerView rv_color;
    private WheelColorView wcv;
    private View fl_wcv;
    // adapter
    private ColorChooseAdapter colorAdapter;

    public void setSelectColor(@ColorInt int color) {
        // The scan runs in ascending key order and stops at the first list that contains the
        // color.
        int pos = -1;
        for (int i = 0; i < colors.size(); i++) {
            if (colors.valueAt(i).contains(color)) {
                pos = i;
                break;
            }
        }

        int parentColor;
        // If no list contains the color, this falls back to the same list the adapter starts with.
        if (pos == -1) {
            parentColor = -87037;
        } else {
            parentColor = colors.keyAt(pos);
        }

        wcv.rebuild(parentColor);
        List<Integer> cs = colors.get(parentColor);
        // indexOf takes the first occurrence of a duplicated shade. It yields -1 when the fallback
        // list lacks the color, and that -1 is what setSelectIndex receives. For example, -5963099
        // is found at index 3 of its own key's list, so the wheel is rebuilt on that key and shade
        // 3 is selected.
        int sel_pos = cs.indexOf(color);
        colorAdapter.setSelectIndex(sel_pos);
        colorAdapter.updateColors(cs);
    }

    /**
     * Inflates layout_pick_color into this view itself, so the findViewById lookups below resolve
     * against its children. The one- and two-argument constructors both end up here.
     */
    public PickColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_pick_color, this);
        iv_straw = findViewById(R.id.iv_straw);
        view_bg = findViewById(R.id.view_bg);
        rv_color = findViewById(R.id.rv_color);
        wcv = findViewById(R.id.wcv);
        fl_wcv = findViewById(R.id.fl_wcv);


        // straw
        iv_straw.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped before they reach the action. The click is still
                // reported to the tracker on both paths.
                if (UiUtil.isFastClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (mPickColorAction != null) {
                    mPickColorAction.onClickStraw();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // With reverseLayout set to true, the first shade sits at the right edge and later shades
        // run leftward.
        rv_color.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, true));
        rv_color.setHasFixedSize(true);
        final int dp11 = UiUtil.dp2px(getContext(), 11.0f);
        rv_color.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item gets an 11 dp gap on its right side and none on its left.
                outRect.left = 0;
                outRect.right = dp11;
            }
        });
        // The list starts with the same shades that setSelectColor falls back to.
        colorAdapter = new ColorChooseAdapter(colors.get(-87037), getContext(), false);
        rv_color.setAdapter(colorAdapter);
        // Only a reported color that is a key of the table has a shade list. Any other color
        // leaves the current list unchanged.
        wcv.listener(color -> {
            List<Integer> colorList = PickColorView.colors.get(color);
            if (colorList != null) colorAdapter.updateColors(colorList);
        });

        colorAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                if (mPickColorAction != null) {
                    // The cast relies on every item view the adapter passes to this listener being
                    // a CircleColorView.
                    CircleColorView circleColorView = (CircleColorView) v;
                    mPickColorAction.onPickColor(circleColorView.getColor(), false);
                }
            }
        });
        wcv.setSelectColor(-82173);

        // Posted so it runs after layout, when wcv has a real width and a selection rect to read.
        view_bg.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view_bg.getLayoutParams();
                // The background is made 4 dp wider than the wheel.
                lp.width = wcv.getWidth() + UiUtil.dp2px(getContext(), 4.0f);
                view_bg.setLayoutParams(lp);
                if (wcv.getSelRect() != null) {
                    RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) fl_wcv.getLayoutParams();
                    // Adds 190 dp minus the selection rect's center x to the left margin. At
                    // density 2, 190 dp is 380 px, so a center x of 300 moves the container 80 px
                    // right, and a center beyond 380 moves it left.
                    lp2.leftMargin = (int) (lp2.leftMargin + (UiUtil.dp2px(getContext(), 190.0f) - wcv.getSelRect().centerX()));
                    fl_wcv.setLayoutParams(lp2);
                }

            }
        });
    }
}
