/*
 * Declares the views of the achievement screen as public final fields shared by two generated
 * subclasses, one for each layout variant. The default variant has no guidelines and passes null
 * for each one, while the sw533dp variant supplies all twenty, so only the Guideline fields are
 * nullable. Each subclass casts entries of its own slot array into this class's parameter order.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.views.LoadView;
import cn.melberix.android.kids.lite.views.ScrollBarView;

public abstract class ActivityAchievementBinding extends ViewDataBinding {
  /**
   * countText comes from slot 4 in the default variant and from slot 13 in the sw533dp variant.
   */
  @NonNull
  public final FontTextView countText;

  @NonNull
  public final FontTextView subtitleText;

  @NonNull
  public final FontTextView titleText;

  @NonNull
  public final FontTextView valueText;

  /**
   * ActivityAchievementBindingImpl passes null for all twenty guidelines, so read them only when
   * the sw533dp binding is in use or after a null check.
   */
  @Nullable
  public final Guideline guidelineOne;

  @Nullable
  public final Guideline guidelineTwo;

  @Nullable
  public final Guideline guidelineThree;

  @Nullable
  public final Guideline guidelineFour;

  @Nullable
  public final Guideline guidelineFive;

  @Nullable
  public final Guideline guidelineSix;

  @Nullable
  public final Guideline guidelineSeven;

  @Nullable
  public final Guideline guidelineEight;

  @Nullable
  public final Guideline guidelineNine;

  @Nullable
  public final Guideline guidelineTen;

  @Nullable
  public final Guideline guidelineEleven;

  @Nullable
  public final Guideline guidelineTwelve;

  /**
   * dividerView interrupts the run of guidelines and sits between guidelineTwelve and
   * guidelineThirteen in parameter order. It comes from slot 10 in the default variant and slot 25
   * in sw533dp.
   */
  @NonNull
  public final View dividerView;

  @Nullable
  public final Guideline guidelineThirteen;

  @Nullable
  public final Guideline guidelineFourteen;

  @Nullable
  public final Guideline guidelineFifteen;

  @Nullable
  public final Guideline guidelineSixteen;

  @Nullable
  public final Guideline guidelineSeventeen;

  @Nullable
  public final Guideline guidelineEighteen;

  @Nullable
  public final Guideline guidelineNineteen;

  @Nullable
  public final Guideline guidelineTwenty;

  /**
   * contentGroup is slot 13 in the default variant and slot 31 in sw533dp.
   */
  @NonNull
  public final Group contentGroup;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ImageView badgeImageOne;

  @NonNull
  public final ImageView badgeImageTwo;

  @NonNull
  public final ImageView badgeImageThree;

  @NonNull
  public final ImageView badgeImageFour;

  @NonNull
  public final ImageView shareImage;

  /**
   * loadView is slot 16 in the default variant and slot 36 in sw533dp.
   */
  @NonNull
  public final LoadView loadView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final ScrollBarView scrollBar;

  /**
   * bottomDividerView is the last parameter: slot 5 in the default variant and slot 15 in sw533dp.
   */
  @NonNull
  public final View bottomDividerView;

  /**
   * Both subclasses pass all thirty-six views by position. Adding, removing or reordering a
   * parameter here means editing both of their super calls.
   */
  protected ActivityAchievementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FontTextView countText, FontTextView subtitleText, FontTextView titleText,
      FontTextView valueText, Guideline guidelineOne, Guideline guidelineTwo,
      Guideline guidelineThree, Guideline guidelineFour, Guideline guidelineFive,
      Guideline guidelineSix, Guideline guidelineSeven, Guideline guidelineEight,
      Guideline guidelineNine, Guideline guidelineTen, Guideline guidelineEleven,
      Guideline guidelineTwelve, View dividerView, Guideline guidelineThirteen,
      Guideline guidelineFourteen, Guideline guidelineFifteen, Guideline guidelineSixteen,
      Guideline guidelineSeventeen, Guideline guidelineEighteen, Guideline guidelineNineteen,
      Guideline guidelineTwenty, Group contentGroup, ImageView backImage,
      ImageView badgeImageOne, ImageView badgeImageTwo, ImageView badgeImageThree,
      ImageView badgeImageFour, ImageView shareImage, LoadView loadView, RecyclerView listView,
      ScrollBarView scrollBar, View bottomDividerView) {
    // Both subclasses pass 0, so no observed fields are tracked.
    super(_bindingComponent, _root, _localFieldCount);
    this.countText = countText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.valueText = valueText;
    this.guidelineOne = guidelineOne;
    this.guidelineTwo = guidelineTwo;
    this.guidelineThree = guidelineThree;
    this.guidelineFour = guidelineFour;
    this.guidelineFive = guidelineFive;
    this.guidelineSix = guidelineSix;
    this.guidelineSeven = guidelineSeven;
    this.guidelineEight = guidelineEight;
    this.guidelineNine = guidelineNine;
    this.guidelineTen = guidelineTen;
    this.guidelineEleven = guidelineEleven;
    this.guidelineTwelve = guidelineTwelve;
    this.dividerView = dividerView;
    this.guidelineThirteen = guidelineThirteen;
    this.guidelineFourteen = guidelineFourteen;
    this.guidelineFifteen = guidelineFifteen;
    this.guidelineSixteen = guidelineSixteen;
    this.guidelineSeventeen = guidelineSeventeen;
    this.guidelineEighteen = guidelineEighteen;
    this.guidelineNineteen = guidelineNineteen;
    this.guidelineTwenty = guidelineTwenty;
    this.contentGroup = contentGroup;
    this.backImage = backImage;
    this.badgeImageOne = badgeImageOne;
    this.badgeImageTwo = badgeImageTwo;
    this.badgeImageThree = badgeImageThree;
    this.badgeImageFour = badgeImageFour;
    this.shareImage = shareImage;
    this.loadView = loadView;
    this.listView = listView;
    this.scrollBar = scrollBar;
    this.bottomDividerView = bottomDividerView;
  }
}
