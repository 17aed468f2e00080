/*
 * Turns an inflated view and a layout id into the matching binding object for this app's layouts,
 * and answers the reverse lookups that the data binding library asks of a mapper. getDataBinder
 * first maps the layout id to an internal index through resIdToIndex. It then picks one of three
 * creator methods by blocks of 50, and that method reads the view's tag to choose the binding
 * class, throwing when the tag does not fit the layout. getLayoutId and convertBrIdToString read
 * two nested lookup tables, each filled once on first use. collectDependencies returns the other
 * mappers this one relies on, and all tables are static, so every instance shares them.
 */
package cn.melberix.android.kids.lite;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.databinding.ActivityAboutBindingImpl;
import cn.melberix.android.kids.lite.databinding.ActivityAccountMgrBindingImpl;
import cn.melberix.android.kids.lite.databinding.ActivityAchievementBindingImpl;
import cn.melberix.android.kids.lite.databinding.ActivityAchievementBindingSw533dpImpl;
import cn.melberix.android.kids.lite.databinding.ActivityAchievementBindingSw600dpImpl;
import cn.melberix.android.kids.lite.databinding.ActivityArtifactHorizontalScreenBindingImpl;
import cn.melberix.android.kids.lite.databinding.ActivityArtifactVerticalScreenBindingImpl;
import cn.melberix.android.kids.lite.databinding.ActivityBabyDetailBindingImpl;
import cn.melberix.android.kids.lite.databinding.ActivityBaseBindingImpl;
import cn.melberix.android.kids.lite.databinding.ActivityBindPhoneBindingImpl;
import cn.melberix.android.kids.lite.databinding.ActivityBindWeChatBindingImpl;
import cn.melberix.android.kids.lite.databinding.ActivityBindWeChatByCodeBindingImpl;
import cn.melberix.android.kids.lite.databinding.ActivityCaptchaBindingImpl;
import cn.melberix.android.kids.lite.databinding.ActivityCodeLinkBindingImpl;
import cn.melberix.android.kids.lite.databinding.ActivityCommonWebBindingImpl;
import cn.melberix.android.kids.lite.databinding.ActivityCourseBindingImpl;
import cn.melberix.android.kids.lite.databinding.ActivityCourseBindingSw533dpImpl;
import cn.melberix.android.kids.lite.databinding.ActivityCourseBindingSw600dpImpl;
import cn.melberix.android.kids.lite.databinding.ActivityCourseCocosPathBindingImpl;
import cn.melberix.android.kids.lite.databinding.ActivityCourseOldBindingImpl;
import cn.melberix.android.kids.lite.databinding.ActivityCoursePreviewBindingImpl;
import cn.melberix.android.kids.lite.databinding.ActivityCourseVideoSignBindingImpl;
import cn.melberix.android.kids.lite.databinding.ActivityCourseWorkDetailBindingImpl;
import cn.melberix.android.kids.lite.databinding.ActivityDeliveryDetailBindingImpl;
import cn.melberix.android.kids.lite.databinding.ActivityGuideVideoBindingImpl;
import cn.melberix.android.kids.lite.databinding.ActivityInteractiveBindingImpl;
import cn.melberix.android.kids.lite.databinding.ActivityInteractiveBindingSw533dpImpl;
import cn.melberix.android.kids.lite.databinding.ActivityInteractiveBindingSw600dpImpl;
import cn.melberix.android.kids.lite.databinding.ActivityLoginAccountBindingImpl;
import cn.melberix.android.kids.lite.databinding.ActivityLoginAccountBindingSw533dpImpl;
import cn.melberix.android.kids.lite.databinding.ActivityLoginAccountBindingSw600dpImpl;
import cn.melberix.android.kids.lite.databinding.ActivityLoginMainBindingImpl;
import cn.melberix.android.kids.lite.databinding.ActivityLoginMainBindingSw533dpImpl;
import cn.melberix.android.kids.lite.databinding.ActivityLoginMainBindingSw600dpImpl;
import cn.melberix.android.kids.lite.databinding.ActivityLoginMainRectBindingImpl;
import cn.melberix.android.kids.lite.databinding.ActivityMathCourseLinkBindingImpl;
import cn.melberix.android.kids.lite.databinding.ActivityMathCourseLinkBindingSw533dpImpl;
import cn.melberix.android.kids.lite.databinding.ActivityMathCourseLinkBindingSw600dpImpl;
import cn.melberix.android.kids.lite.databinding.ActivityMathCourseLinkOldBindingImpl;
import cn.melberix.android.kids.lite.databinding.ActivityMathPreviewBindingImpl;
import cn.melberix.android.kids.lite.databinding.ActivityMathStepsBindingImpl;
import cn.melberix.android.kids.lite.databinding.ActivityMineOrderBindingImpl;
import cn.melberix.android.kids.lite.databinding.ActivityOpenCourseBindingImpl;
import cn.melberix.android.kids.lite.databinding.ActivityOrderDetailBindingImpl;
import cn.melberix.android.kids.lite.databinding.ActivityPhotopickerBindingImpl;
import cn.melberix.android.kids.lite.databinding.ActivityResetBindingImpl;
import cn.melberix.android.kids.lite.databinding.ActivitySettingBindingImpl;
import cn.melberix.android.kids.lite.databinding.ActivityTaskCenterBindingImpl;
import cn.melberix.android.kids.lite.databinding.ActivityWorkDecorateBindingImpl;
import cn.melberix.android.kids.lite.databinding.ActivityWorkDecorateBindingSw600dpImpl;
import cn.melberix.android.kids.lite.databinding.BabyDetailBindingImpl;
import cn.melberix.android.kids.lite.databinding.CommonFragmentBindingImpl;
import cn.melberix.android.kids.lite.databinding.ConfigBindingImpl;
import cn.melberix.android.kids.lite.databinding.CrActivityBindingImpl;
import cn.melberix.android.kids.lite.databinding.CrListActivityBindingImpl;
import cn.melberix.android.kids.lite.databinding.CrNewListActivityBindingImpl;
import cn.melberix.android.kids.lite.databinding.DiscoveryFragmentBindingImpl;
import cn.melberix.android.kids.lite.databinding.EyeKeepBindingImpl;
import cn.melberix.android.kids.lite.databinding.FastEnterBindingImpl;
import cn.melberix.android.kids.lite.databinding.FastEnterBindingSw533dpImpl;
import cn.melberix.android.kids.lite.databinding.FastEnterBindingSw600dpImpl;
import cn.melberix.android.kids.lite.databinding.FormalBindingImpl;
import cn.melberix.android.kids.lite.databinding.FormalBindingSw533dpImpl;
import cn.melberix.android.kids.lite.databinding.FormalBindingSw600dpImpl;
import cn.melberix.android.kids.lite.databinding.FragmentAccountMgrBindingImpl;
import cn.melberix.android.kids.lite.databinding.FragmentArtifactHorizontalScreenLayoutBindingImpl;
import cn.melberix.android.kids.lite.databinding.FragmentArtifactHorizontalScreenViewpagerBindingImpl;
import cn.melberix.android.kids.lite.databinding.FragmentArtifactTabBindingImpl;
import cn.melberix.android.kids.lite.databinding.FragmentArtifactVerticalScreenLayoutBindingImpl;
import cn.melberix.android.kids.lite.databinding.FragmentArtifactVerticalScreenViewpagerBindingImpl;
import cn.melberix.android.kids.lite.databinding.FragmentArtifactVpItemBindingImpl;
import cn.melberix.android.kids.lite.databinding.FragmentBaseBindingImpl;
import cn.melberix.android.kids.lite.databinding.FragmentBindNewPhoneBindingImpl;
import cn.melberix.android.kids.lite.databinding.FragmentBindPhoneNumBindingImpl;
import cn.melberix.android.kids.lite.databinding.FragmentCourseBindingImpl;
import cn.melberix.android.kids.lite.databinding.FragmentDeliveryAddressBindingImpl;
import cn.melberix.android.kids.lite.databinding.FragmentGeneralVideoBindingImpl;
import cn.melberix.android.kids.lite.databinding.FragmentHomeBindingImpl;
import cn.melberix.android.kids.lite.databinding.FragmentIdeLocalBindingImpl;
import cn.melberix.android.kids.lite.databinding.FragmentInteractVideoStepBindingImpl;
import cn.melberix.android.kids.lite.databinding.FragmentInteractVideoStepBindingSw600dpImpl;
import cn.melberix.android.kids.lite.databinding.FragmentInteractiveArtBindingImpl;
import cn.melberix.android.kids.lite.databinding.FragmentInteractiveKidsBindingImpl;
import cn.melberix.android.kids.lite.databinding.FragmentInteractiveOrimagiBindingImpl;
import cn.melberix.android.kids.lite.databinding.FragmentInteractiveVideoBindingImpl;
import cn.melberix.android.kids.lite.databinding.FragmentInteractiveVideoBindingSw533dpImpl;
import cn.melberix.android.kids.lite.databinding.FragmentInteractiveVideoBindingSw600dpImpl;
import cn.melberix.android.kids.lite.databinding.FragmentMengxinWebBindingImpl;
import cn.melberix.android.kids.lite.databinding.FragmentModifyPwdBindingImpl;
import cn.melberix.android.kids.lite.databinding.FragmentNewCourseBindingImpl;
import cn.melberix.android.kids.lite.databinding.FragmentNewCourseBindingSw600dpImpl;
import cn.melberix.android.kids.lite.databinding.FragmentNewCourseChildBindingImpl;
import cn.melberix.android.kids.lite.databinding.FragmentNoOrderHorizontalScreenBindingImpl;
import cn.melberix.android.kids.lite.databinding.FragmentNoOrderVerticalScreenBindingImpl;
import cn.melberix.android.kids.lite.databinding.FragmentNotSupportTypeBindingImpl;
import cn.melberix.android.kids.lite.databinding.FragmentOpenCourseBindingImpl;
import cn.melberix.android.kids.lite.databinding.FragmentParentBindingImpl;
import cn.melberix.android.kids.lite.databinding.FragmentResetPwdBindingImpl;
import cn.melberix.android.kids.lite.databinding.FragmentSettingAccountBindingImpl;
import cn.melberix.android.kids.lite.databinding.FragmentSettingPwdBindingImpl;
import cn.melberix.android.kids.lite.databinding.FragmentStepRenvaTroBindingImpl;
import cn.melberix.android.kids.lite.databinding.FragmentStepRenvaTroBindingSw533dpImpl;
import cn.melberix.android.kids.lite.databinding.FragmentStepRenvaTroBindingSw600dpImpl;
import cn.melberix.android.kids.lite.databinding.FragmentStepVideoTechBindingImpl;
import cn.melberix.android.kids.lite.databinding.FragmentStepVideoTechBindingSw600dpImpl;
import cn.melberix.android.kids.lite.databinding.GameToolFragmentBindingImpl;
import cn.melberix.android.kids.lite.databinding.GeneralVideoBidingImpl;
import cn.melberix.android.kids.lite.databinding.HomeBottomTitleLayoutBindingImpl;
import cn.melberix.android.kids.lite.databinding.HomeOperationBindingImpl;
import cn.melberix.android.kids.lite.databinding.HomeOperationBindingSw533dpImpl;
import cn.melberix.android.kids.lite.databinding.HomeOperationBindingSw600dpImpl;
import cn.melberix.android.kids.lite.databinding.HomeTitleBindingImpl;
import cn.melberix.android.kids.lite.databinding.HomeTopTitleBindingImpl;
import cn.melberix.android.kids.lite.databinding.IrregularCardBindingImpl;
import cn.melberix.android.kids.lite.databinding.ItemArtifactGrowthAnimBindingImpl;
import cn.melberix.android.kids.lite.databinding.ItemArtifactSingleCardBindingImpl;
import cn.melberix.android.kids.lite.databinding.ItemArtifactTopBindingImpl;
import cn.melberix.android.kids.lite.databinding.ItemBarBindingImpl;
import cn.melberix.android.kids.lite.databinding.ItemClassPackageBindingImpl;
import cn.melberix.android.kids.lite.databinding.ItemCourseProsBindingImpl;
import cn.melberix.android.kids.lite.databinding.ItemDeliveryInfoBindingImpl;
import cn.melberix.android.kids.lite.databinding.ItemHomeFormalCourseBindingImpl;
import cn.melberix.android.kids.lite.databinding.ItemHomeH5BindingImpl;
import cn.melberix.android.kids.lite.databinding.ItemHomeInformalCourseBindingImpl;
import cn.melberix.android.kids.lite.databinding.ItemHomeTopAreaBindingImpl;
import cn.melberix.android.kids.lite.databinding.ItemHomeWorksBindingImpl;
import cn.melberix.android.kids.lite.databinding.ItemJustImageBindingImpl;
import cn.melberix.android.kids.lite.databinding.ItemJustImageBindingSw533dpImpl;
import cn.melberix.android.kids.lite.databinding.ItemJustImageBindingSw600dpImpl;
import cn.melberix.android.kids.lite.databinding.ItemNestedRecyclerViewBindingImpl;
import cn.melberix.android.kids.lite.databinding.ItemOpenCourseBindingImpl;
import cn.melberix.android.kids.lite.databinding.ItemOpenCourseTopBindingImpl;
import cn.melberix.android.kids.lite.databinding.LayoutCocosReloadBindingImpl;
import cn.melberix.android.kids.lite.databinding.LayoutCoopConnectBindingImpl;
import cn.melberix.android.kids.lite.databinding.MainConfigShadowBindingImpl;
import cn.melberix.android.kids.lite.databinding.MathLandBidingImpl;
import cn.melberix.android.kids.lite.databinding.MessageCenterBindingImpl;
import cn.melberix.android.kids.lite.databinding.MessageDetailBindingImpl;
import cn.melberix.android.kids.lite.databinding.MineFragmentBidingImpl;
import cn.melberix.android.kids.lite.databinding.MineFragmentBidingSw533dpImpl;
import cn.melberix.android.kids.lite.databinding.MineFragmentBidingSw600dpImpl;
import cn.melberix.android.kids.lite.databinding.MineOrderItemBindingImpl;
import cn.melberix.android.kids.lite.databinding.NormalVideoBidingImpl;
import cn.melberix.android.kids.lite.databinding.OrderItemBindingImpl;
import cn.melberix.android.kids.lite.databinding.PicPreviewBindingImpl;
import cn.melberix.android.kids.lite.databinding.PicPreviewBindingSw600dpImpl;
import cn.melberix.android.kids.lite.databinding.PopMedalDetailBindingImpl;
import cn.melberix.android.kids.lite.databinding.PopupStudyGeneralBindingImpl;
import cn.melberix.android.kids.lite.databinding.PopupStudyGeneralBindingSw533dpImpl;
import cn.melberix.android.kids.lite.databinding.PopupStudyGeneralBindingSw600dpImpl;
import cn.melberix.android.kids.lite.databinding.RecordQABindingImpl;
import cn.melberix.android.kids.lite.databinding.RectMovieBindingImpl;
import cn.melberix.android.kids.lite.databinding.RecyclerEmptyItemArtifact2BindingImpl;
import cn.melberix.android.kids.lite.databinding.RecyclerEmptyItemArtifact2HorizontalScreenBindingImpl;
import cn.melberix.android.kids.lite.databinding.RecyclerEmptyItemArtifact2VerticalScreenBindingImpl;
import cn.melberix.android.kids.lite.databinding.RecyclerEmptyItemArtifactBindingImpl;
import cn.melberix.android.kids.lite.databinding.RecyclerItemArtifactHorizontalScreenBindingImpl;
import cn.melberix.android.kids.lite.databinding.RecyclerItemArtifactVerticalScreenBindingImpl;
import cn.melberix.android.kids.lite.databinding.RunningCheckBindingImpl;
import cn.melberix.android.kids.lite.databinding.SettingBindingImpl;
import cn.melberix.android.kids.lite.databinding.SettingDataBindingImpl;
import cn.melberix.android.kids.lite.databinding.SettingDataBindingSw533dpImpl;
import cn.melberix.android.kids.lite.databinding.SettingDataBindingSw600dpImpl;
import cn.melberix.android.kids.lite.databinding.ShareBindingImpl;
import cn.melberix.android.kids.lite.databinding.SqrMovieBindingImpl;
import cn.melberix.android.kids.lite.databinding.UserFeedBackBidingImpl;
import cn.melberix.android.kids.lite.databinding.ViewArchievementBindingImpl;
import cn.melberix.android.kids.lite.databinding.ViewArchievementEmptyBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance fields; every answer comes from the static tables and the switch statements
 * below, so two instances of this mapper always give the same results for the same input.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps each layout id this mapper handles to an internal index from 1 to 133; the capacity
   * matches the 133 rows put below. SparseIntArray.get returns 0 for a missing key, and no row
   * stores 0, so getDataBinder can read 0 as a layout this mapper does not know.
   */
  private static final SparseIntArray resIdToIndex = new SparseIntArray(133);

  static {
    // Indexes run from 1 to 133 with no gaps, in alphabetical order of layout name. The block
    // edges at 50 and 100 must line up with the three createBindingIds methods, because
    // getDataBinder routes by (index - 1) / 50. Adding a layout needs a row here, a case in the
    // method covering its index, and its tag rows in InnerLayoutIdLookup.
    resIdToIndex.put(R.layout.activity_about, 1);
    resIdToIndex.put(R.layout.activity_account_mgr, 2);
    // Index 3 is one of the layouts with several folder variants; the variants share this single
    // row because they share one layout id, and only the tag tells them apart later.
    resIdToIndex.put(R.layout.activity_achievement, 3);
    resIdToIndex.put(R.layout.activity_artifact_horizontal_screen, 4);
    resIdToIndex.put(R.layout.activity_artifact_vertical_screen, 5);
    resIdToIndex.put(R.layout.activity_baby_detail, 6);
    // Index 7 builds BabyDetailBindingImpl, not a class named after this layout, so a search by
    // layout name alone will not find the case that handles it.
    resIdToIndex.put(R.layout.activity_baby_detail_v3, 7);
    resIdToIndex.put(R.layout.activity_base, 8);
    resIdToIndex.put(R.layout.activity_bind_phone, 9);
    resIdToIndex.put(R.layout.activity_bind_we_chat, 10);
    resIdToIndex.put(R.layout.activity_bind_we_chat_by_code, 11);
    resIdToIndex.put(R.layout.activity_captcha, 12);
    resIdToIndex.put(R.layout.activity_code_link, 13);
    resIdToIndex.put(R.layout.activity_common_web, 14);
    resIdToIndex.put(R.layout.activity_course, 15);
    resIdToIndex.put(R.layout.activity_course_cocos_path, 16);
    resIdToIndex.put(R.layout.activity_course_old, 17);
    resIdToIndex.put(R.layout.activity_course_preview, 18);
    resIdToIndex.put(R.layout.activity_course_video_sign, 19);
    resIdToIndex.put(R.layout.activity_course_work_detail, 20);
    resIdToIndex.put(R.layout.activity_delivery_detail, 21);
    // Index 22 builds MathLandBidingImpl; like several rows here, the binding class name does not
    // follow the layout name, so the case label is the reliable link.
    resIdToIndex.put(R.layout.activity_expand_mathland, 22);
    resIdToIndex.put(R.layout.activity_eye_keep_setting, 23);
    resIdToIndex.put(R.layout.activity_general_video, 24);
    resIdToIndex.put(R.layout.activity_guide_video, 25);
    resIdToIndex.put(R.layout.activity_interactive, 26);
    resIdToIndex.put(R.layout.activity_login_account, 27);
    resIdToIndex.put(R.layout.activity_login_main, 28);
    resIdToIndex.put(R.layout.activity_login_main_rect, 29);
    resIdToIndex.put(R.layout.activity_math_course_link, 30);
    resIdToIndex.put(R.layout.activity_math_course_link_old, 31);
    resIdToIndex.put(R.layout.activity_math_preview, 32);
    resIdToIndex.put(R.layout.activity_math_steps, 33);
    resIdToIndex.put(R.layout.activity_message_center_layout, 34);
    resIdToIndex.put(R.layout.activity_message_detail_layout, 35);
    resIdToIndex.put(R.layout.activity_mine_order, 36);
    resIdToIndex.put(R.layout.activity_open_course, 37);
    resIdToIndex.put(R.layout.activity_order_detail, 38);
    resIdToIndex.put(R.layout.activity_photopicker, 39);
    resIdToIndex.put(R.layout.activity_pic_preview_layout, 40);
    resIdToIndex.put(R.layout.activity_reset, 41);
    resIdToIndex.put(R.layout.activity_runnning_check, 42);
    resIdToIndex.put(R.layout.activity_setting, 43);
    resIdToIndex.put(R.layout.activity_setting_v3_layout, 44);
    resIdToIndex.put(R.layout.activity_task_center, 45);
    resIdToIndex.put(R.layout.activity_user_feed_back_layout, 46);
    resIdToIndex.put(R.layout.activity_work_decorate, 47);
    resIdToIndex.put(R.layout.arc_shar_wx_layout, 48);
    resIdToIndex.put(R.layout.cr_activity, 49);
    resIdToIndex.put(R.layout.cr_list_activity, 50);
    // Index 50 is the last one handled by createBindingIds1to50: (50 - 1) / 50 = 0.
    resIdToIndex.put(R.layout.cr_new_list_activity, 51);
    // Index 51 is the first one handled by createBindingIds51to100: (51 - 1) / 50 = 1.
    resIdToIndex.put(R.layout.expand_irr_item_layout, 52);
    resIdToIndex.put(R.layout.fragment_account_mgr, 53);
    resIdToIndex.put(R.layout.fragment_artifact_horizontal_screen_layout, 54);
    resIdToIndex.put(R.layout.fragment_artifact_horizontal_screen_viewpager, 55);
    resIdToIndex.put(R.layout.fragment_artifact_tab, 56);
    resIdToIndex.put(R.layout.fragment_artifact_vertical_screen_layout, 57);
    resIdToIndex.put(R.layout.fragment_artifact_vertical_screen_viewpager, 58);
    resIdToIndex.put(R.layout.fragment_artifact_vp_item, 59);
    resIdToIndex.put(R.layout.fragment_base, 60);
    resIdToIndex.put(R.layout.fragment_bind_new_phone, 61);
    resIdToIndex.put(R.layout.fragment_bind_phone_num, 62);
    resIdToIndex.put(R.layout.fragment_common_web, 63);
    resIdToIndex.put(R.layout.fragment_course, 64);
    resIdToIndex.put(R.layout.fragment_delivery_address, 65);
    resIdToIndex.put(R.layout.fragment_discovery_step_layout, 66);
    resIdToIndex.put(R.layout.fragment_game_tool_layout, 67);
    resIdToIndex.put(R.layout.fragment_general_video, 68);
    resIdToIndex.put(R.layout.fragment_home, 69);
    resIdToIndex.put(R.layout.fragment_home2, 70);
    resIdToIndex.put(R.layout.fragment_ide_local, 71);
    resIdToIndex.put(R.layout.fragment_interact_video_step, 72);
    resIdToIndex.put(R.layout.fragment_interactive_art, 73);
    resIdToIndex.put(R.layout.fragment_interactive_kids, 74);
    resIdToIndex.put(R.layout.fragment_interactive_orimagi, 75);
    resIdToIndex.put(R.layout.fragment_interactive_video, 76);
    resIdToIndex.put(R.layout.fragment_mengxin_web, 77);
    resIdToIndex.put(R.layout.fragment_mine_layout, 78);
    resIdToIndex.put(R.layout.fragment_modify_pwd, 79);
    resIdToIndex.put(R.layout.fragment_new_course, 80);
    resIdToIndex.put(R.layout.fragment_new_course_child, 81);
    resIdToIndex.put(R.layout.fragment_no_order_horizontal_screen, 82);
    resIdToIndex.put(R.layout.fragment_no_order_vertical_screen, 83);
    resIdToIndex.put(R.layout.fragment_not_support_type, 84);
    resIdToIndex.put(R.layout.fragment_open_course, 85);
    resIdToIndex.put(R.layout.fragment_parent, 86);
    resIdToIndex.put(R.layout.fragment_record_qa_layout, 87);
    resIdToIndex.put(R.layout.fragment_reset_pwd, 88);
    resIdToIndex.put(R.layout.fragment_setting_account, 89);
    resIdToIndex.put(R.layout.fragment_setting_pwd, 90);
    resIdToIndex.put(R.layout.fragment_step_ctrl_video, 91);
    resIdToIndex.put(R.layout.fragment_step_video_tech, 92);
    resIdToIndex.put(R.layout.home2_title_layout, 93);
    resIdToIndex.put(R.layout.home2_top_title_layout, 94);
    resIdToIndex.put(R.layout.home_bottom_title_layout, 95);
    resIdToIndex.put(R.layout.home_fast_enter_item_layout, 96);
    resIdToIndex.put(R.layout.home_formal_class_item_layout, 97);
    resIdToIndex.put(R.layout.home_operation_item_layout, 98);
    resIdToIndex.put(R.layout.home_rect_work_item_layout, 99);
    // Index 100 is the last one of the middle block: (100 - 1) / 50 = 1, still the second creator
    // method.
    resIdToIndex.put(R.layout.home_sqr_work_item_layout, 100);
    // Index 101 starts the third block: (101 - 1) / 50 = 2, so it goes to
    // createBindingIds101to133.
    resIdToIndex.put(R.layout.item_artifact_growth_anim, 101);
    resIdToIndex.put(R.layout.item_artifact_single_card, 102);
    resIdToIndex.put(R.layout.item_artifact_top, 103);
    resIdToIndex.put(R.layout.item_class_package, 104);
    resIdToIndex.put(R.layout.item_course_pros, 105);
    resIdToIndex.put(R.layout.item_delivery_info, 106);
    resIdToIndex.put(R.layout.item_home_formal_course, 107);
    resIdToIndex.put(R.layout.item_home_h5, 108);
    resIdToIndex.put(R.layout.item_home_informal_course, 109);
    resIdToIndex.put(R.layout.item_home_top_area, 110);
    resIdToIndex.put(R.layout.item_home_works, 111);
    resIdToIndex.put(R.layout.item_just_image, 112);
    resIdToIndex.put(R.layout.item_mine_itembar_layout, 113);
    resIdToIndex.put(R.layout.item_nested_recycler_view, 114);
    resIdToIndex.put(R.layout.item_open_course, 115);
    resIdToIndex.put(R.layout.item_open_course_top, 116);
    resIdToIndex.put(R.layout.item_order_mine, 117);
    resIdToIndex.put(R.layout.layout_cocos_reload, 118);
    resIdToIndex.put(R.layout.layout_coop_connect, 119);
    resIdToIndex.put(R.layout.main_config_shadow, 120);
    resIdToIndex.put(R.layout.mine_order_item, 121);
    resIdToIndex.put(R.layout.normal_video_item_layout, 122);
    resIdToIndex.put(R.layout.pop_medal_detail, 123);
    resIdToIndex.put(R.layout.popup_study_general, 124);
    resIdToIndex.put(R.layout.recycler_empty_item_artifact, 125);
    resIdToIndex.put(R.layout.recycler_empty_item_artifact2, 126);
    resIdToIndex.put(R.layout.recycler_empty_item_artifact2_horizontal_screen, 127);
    resIdToIndex.put(R.layout.recycler_empty_item_artifact2_vertical_screen, 128);
    resIdToIndex.put(R.layout.recycler_item_artifact_horizontal_screen, 129);
    resIdToIndex.put(R.layout.recycler_item_artifact_vertical_screen, 130);
    resIdToIndex.put(R.layout.setting_item_bar_layout, 131);
    resIdToIndex.put(R.layout.view_archievement, 132);
    // Index 133 is the top of the last block. An index above it would reach
    // createBindingIds101to133 (up to 150) and match no case, or fall outside every dispatch case,
    // and either way getDataBinder would return null.
    resIdToIndex.put(R.layout.view_archievement_empty, 133);
  }

  /**
   * Builds the binding for internal indexes 1 to 50. Each case accepts only the tag strings listed
   * for its layout, and a matching tag selects one concrete binding class built from the component
   * and the view. Any other tag, including a non-String object, ends in IllegalArgumentException
   * naming the layout and the tag received. An index outside 1..50 matches no case and the method
   * returns null, though getDataBinder never routes one here.
   */
  private final ViewDataBinding createBindingIds1to50(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch (internalId) {
      case 1: {
        // The tag holds the resource folder, a slash, the layout name and the suffix _0. equals is
        // called on the literal, so a non-String tag just fails the test instead of throwing a
        // ClassCastException. Example: a view from activity_about carries
        // "layout/activity_about_0" and gets an ActivityAboutBindingImpl.
        if ("layout/activity_about_0".equals(tag)) {
          return new ActivityAboutBindingImpl(component, view);
        }
        // Reached when the index says activity_about but the tag belongs to another layout or
        // folder; the message embeds the received tag so the mismatch shows in the stack trace.
        throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
      }
      case 2: {
        if ("layout/activity_account_mgr_0".equals(tag)) {
          return new ActivityAccountMgrBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_account_mgr is invalid. Received: " + tag);
      }
      case 3: {
        // Three folders share index 3, so the tag alone picks the class: "layout-sw600dp/..."
        // gives the Sw600dp binding, plain "layout/..." the base binding and "layout-sw533dp/..."
        // the Sw533dp binding. Every test is an exact match, so their order changes no result. A
        // new qualifier folder needs its own test here and its own row in InnerLayoutIdLookup, or
        // its views throw below.
        if ("layout-sw600dp/activity_achievement_0".equals(tag)) {
          return new ActivityAchievementBindingSw600dpImpl(component, view);
        }
        if ("layout/activity_achievement_0".equals(tag)) {
          return new ActivityAchievementBindingImpl(component, view);
        }
        if ("layout-sw533dp/activity_achievement_0".equals(tag)) {
          return new ActivityAchievementBindingSw533dpImpl(component, view);
        }
        // Thrown for any activity_achievement tag from a folder not tested above, for example a
        // folder qualifier other than sw600dp or sw533dp.
        throw new IllegalArgumentException("The tag for activity_achievement is invalid. Received: " + tag);
      }
      case 4: {
        if ("layout/activity_artifact_horizontal_screen_0".equals(tag)) {
          return new ActivityArtifactHorizontalScreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_artifact_horizontal_screen is invalid. Received: " + tag);
      }
      case 5: {
        if ("layout/activity_artifact_vertical_screen_0".equals(tag)) {
          return new ActivityArtifactVerticalScreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_artifact_vertical_screen is invalid. Received: " + tag);
      }
      case 6: {
        if ("layout/activity_baby_detail_0".equals(tag)) {
          return new ActivityBabyDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_baby_detail is invalid. Received: " + tag);
      }
      case 7: {
        if ("layout/activity_baby_detail_v3_0".equals(tag)) {
          // The tag names activity_baby_detail_v3 while the class built is BabyDetailBindingImpl;
          // index 6, activity_baby_detail, builds the separate ActivityBabyDetailBindingImpl.
          return new BabyDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_baby_detail_v3 is invalid. Received: " + tag);
      }
      case 8: {
        if ("layout/activity_base_0".equals(tag)) {
          return new ActivityBaseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_base is invalid. Received: " + tag);
      }
      case 9: {
        if ("layout/activity_bind_phone_0".equals(tag)) {
          return new ActivityBindPhoneBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bind_phone is invalid. Received: " + tag);
      }
      case 10: {
        if ("layout/activity_bind_we_chat_0".equals(tag)) {
          return new ActivityBindWeChatBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bind_we_chat is invalid. Received: " + tag);
      }
      case 11: {
        if ("layout/activity_bind_we_chat_by_code_0".equals(tag)) {
          return new ActivityBindWeChatByCodeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bind_we_chat_by_code is invalid. Received: " + tag);
      }
      case 12: {
        if ("layout/activity_captcha_0".equals(tag)) {
          return new ActivityCaptchaBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_captcha is invalid. Received: " + tag);
      }
      case 13: {
        if ("layout/activity_code_link_0".equals(tag)) {
          return new ActivityCodeLinkBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_code_link is invalid. Received: " + tag);
      }
      case 14: {
        if ("layout/activity_common_web_0".equals(tag)) {
          return new ActivityCommonWebBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_common_web is invalid. Received: " + tag);
      }
      case 15: {
        // Same three-way choice as index 3: "layout-sw600dp/activity_course_0" gives
        // ActivityCourseBindingSw600dpImpl, "layout/activity_course_0" gives
        // ActivityCourseBindingImpl and "layout-sw533dp/activity_course_0" gives
        // ActivityCourseBindingSw533dpImpl.
        if ("layout-sw600dp/activity_course_0".equals(tag)) {
          return new ActivityCourseBindingSw600dpImpl(component, view);
        }
        if ("layout/activity_course_0".equals(tag)) {
          return new ActivityCourseBindingImpl(component, view);
        }
        if ("layout-sw533dp/activity_course_0".equals(tag)) {
          return new ActivityCourseBindingSw533dpImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_course is invalid. Received: " + tag);
      }
      case 16: {
        if ("layout/activity_course_cocos_path_0".equals(tag)) {
          return new ActivityCourseCocosPathBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_course_cocos_path is invalid. Received: " + tag);
      }
      case 17: {
        // activity_course_old keeps its own index and class, apart from the activity_course
        // variants at index 15, so the two layouts never share a binding.
        if ("layout/activity_course_old_0".equals(tag)) {
          return new ActivityCourseOldBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_course_old is invalid. Received: " + tag);
      }
      case 18: {
        if ("layout/activity_course_preview_0".equals(tag)) {
          return new ActivityCoursePreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_course_preview is invalid. Received: " + tag);
      }
      case 19: {
        if ("layout/activity_course_video_sign_0".equals(tag)) {
          return new ActivityCourseVideoSignBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_course_video_sign is invalid. Received: " + tag);
      }
      case 20: {
        if ("layout/activity_course_work_detail_0".equals(tag)) {
          return new ActivityCourseWorkDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_course_work_detail is invalid. Received: " + tag);
      }
      case 21: {
        if ("layout/activity_delivery_detail_0".equals(tag)) {
          return new ActivityDeliveryDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_delivery_detail is invalid. Received: " + tag);
      }
      case 22: {
        if ("layout/activity_expand_mathland_0".equals(tag)) {
          // activity_expand_mathland is served by MathLandBidingImpl; the class name is used as it
          // stands in the import list.
          return new MathLandBidingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_expand_mathland is invalid. Received: " + tag);
      }
      case 23: {
        if ("layout/activity_eye_keep_setting_0".equals(tag)) {
          // activity_eye_keep_setting maps to EyeKeepBindingImpl, another class whose name differs
          // from its layout.
          return new EyeKeepBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_eye_keep_setting is invalid. Received: " + tag);
      }
      case 24: {
        if ("layout/activity_general_video_0".equals(tag)) {
          // activity_general_video builds GeneralVideoBidingImpl, while fragment_general_video at
          // index 68 builds the separate FragmentGeneralVideoBindingImpl.
          return new GeneralVideoBidingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_general_video is invalid. Received: " + tag);
      }
      case 25: {
        if ("layout/activity_guide_video_0".equals(tag)) {
          return new ActivityGuideVideoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_guide_video is invalid. Received: " + tag);
      }
      case 26: {
        // Here the sw533dp test comes first, then sw600dp, then the plain folder. Because each
        // test needs an exact string, this order differs from index 3 without any effect on which
        // class is returned.
        if ("layout-sw533dp/activity_interactive_0".equals(tag)) {
          return new ActivityInteractiveBindingSw533dpImpl(component, view);
        }
        if ("layout-sw600dp/activity_interactive_0".equals(tag)) {
          return new ActivityInteractiveBindingSw600dpImpl(component, view);
        }
        if ("layout/activity_interactive_0".equals(tag)) {
          return new ActivityInteractiveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_interactive is invalid. Received: " + tag);
      }
      case 27: {
        // For activity_login_account the plain-folder test comes first; a tag of
        // "layout-sw600dp/activity_login_account_0" skips it and builds
        // ActivityLoginAccountBindingSw600dpImpl.
        if ("layout/activity_login_account_0".equals(tag)) {
          return new ActivityLoginAccountBindingImpl(component, view);
        }
        if ("layout-sw600dp/activity_login_account_0".equals(tag)) {
          return new ActivityLoginAccountBindingSw600dpImpl(component, view);
        }
        if ("layout-sw533dp/activity_login_account_0".equals(tag)) {
          return new ActivityLoginAccountBindingSw533dpImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login_account is invalid. Received: " + tag);
      }
      case 28: {
        // activity_login_main has the same three folder variants. activity_login_main_rect at
        // index 29 is a separate layout with a single variant and never reaches this case.
        if ("layout/activity_login_main_0".equals(tag)) {
          return new ActivityLoginMainBindingImpl(component, view);
        }
        if ("layout-sw533dp/activity_login_main_0".equals(tag)) {
          return new ActivityLoginMainBindingSw533dpImpl(component, view);
        }
        if ("layout-sw600dp/activity_login_main_0".equals(tag)) {
          return new ActivityLoginMainBindingSw600dpImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login_main is invalid. Received: " + tag);
      }
      case 29: {
        if ("layout/activity_login_main_rect_0".equals(tag)) {
          return new ActivityLoginMainRectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login_main_rect is invalid. Received: " + tag);
      }
      case 30: {
        // Three variants of activity_math_course_link; activity_math_course_link_old at index 31
        // has only a plain-folder variant with its own class.
        if ("layout-sw533dp/activity_math_course_link_0".equals(tag)) {
          return new ActivityMathCourseLinkBindingSw533dpImpl(component, view);
        }
        if ("layout-sw600dp/activity_math_course_link_0".equals(tag)) {
          return new ActivityMathCourseLinkBindingSw600dpImpl(component, view);
        }
        if ("layout/activity_math_course_link_0".equals(tag)) {
          return new ActivityMathCourseLinkBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_math_course_link is invalid. Received: " + tag);
      }
      case 31: {
        if ("layout/activity_math_course_link_old_0".equals(tag)) {
          return new ActivityMathCourseLinkOldBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_math_course_link_old is invalid. Received: " + tag);
      }
      case 32: {
        if ("layout/activity_math_preview_0".equals(tag)) {
          return new ActivityMathPreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_math_preview is invalid. Received: " + tag);
      }
      case 33: {
        if ("layout/activity_math_steps_0".equals(tag)) {
          return new ActivityMathStepsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_math_steps is invalid. Received: " + tag);
      }
      case 34: {
        if ("layout/activity_message_center_layout_0".equals(tag)) {
          // activity_message_center_layout builds MessageCenterBindingImpl, and the next index
          // builds MessageDetailBindingImpl; both class names drop the activity and layout parts
          // of the layout name.
          return new MessageCenterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_message_center_layout is invalid. Received: " + tag);
      }
      case 35: {
        if ("layout/activity_message_detail_layout_0".equals(tag)) {
          return new MessageDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_message_detail_layout is invalid. Received: " + tag);
      }
      case 36: {
        if ("layout/activity_mine_order_0".equals(tag)) {
          return new ActivityMineOrderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_mine_order is invalid. Received: " + tag);
      }
      case 37: {
        if ("layout/activity_open_course_0".equals(tag)) {
          return new ActivityOpenCourseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_open_course is invalid. Received: " + tag);
      }
      case 38: {
        if ("layout/activity_order_detail_0".equals(tag)) {
          return new ActivityOrderDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_order_detail is invalid. Received: " + tag);
      }
      case 39: {
        if ("layout/activity_photopicker_0".equals(tag)) {
          return new ActivityPhotopickerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_photopicker is invalid. Received: " + tag);
      }
      case 40: {
        // Only two folders exist for activity_pic_preview_layout. A tag of
        // "layout-sw533dp/activity_pic_preview_layout_0" matches neither test and throws, unlike
        // layouts that also have a sw533dp variant.
        if ("layout/activity_pic_preview_layout_0".equals(tag)) {
          return new PicPreviewBindingImpl(component, view);
        }
        // The sw600dp variant of the picture preview builds PicPreviewBindingSw600dpImpl; any
        // other folder prefix falls to the throw below.
        if ("layout-sw600dp/activity_pic_preview_layout_0".equals(tag)) {
          return new PicPreviewBindingSw600dpImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pic_preview_layout is invalid. Received: " + tag);
      }
      case 41: {
        if ("layout/activity_reset_0".equals(tag)) {
          return new ActivityResetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_reset is invalid. Received: " + tag);
      }
      case 42: {
        if ("layout/activity_runnning_check_0".equals(tag)) {
          // The layout name activity_runnning_check is used exactly as spelled in the tag; any
          // other spelling of the tag fails this test and throws.
          return new RunningCheckBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_runnning_check is invalid. Received: " + tag);
      }
      case 43: {
        // activity_setting (index 43) and activity_setting_v3_layout (index 44) are separate
        // layouts with separate binding classes.
        if ("layout/activity_setting_0".equals(tag)) {
          return new ActivitySettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
      }
      case 44: {
        // activity_setting_v3_layout builds the SettingData binding family: plain folder gives
        // SettingDataBindingImpl, sw600dp gives SettingDataBindingSw600dpImpl and sw533dp gives
        // SettingDataBindingSw533dpImpl.
        if ("layout/activity_setting_v3_layout_0".equals(tag)) {
          return new SettingDataBindingImpl(component, view);
        }
        if ("layout-sw600dp/activity_setting_v3_layout_0".equals(tag)) {
          return new SettingDataBindingSw600dpImpl(component, view);
        }
        if ("layout-sw533dp/activity_setting_v3_layout_0".equals(tag)) {
          return new SettingDataBindingSw533dpImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_setting_v3_layout is invalid. Received: " + tag);
      }
      case 45: {
        if ("layout/activity_task_center_0".equals(tag)) {
          return new ActivityTaskCenterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_task_center is invalid. Received: " + tag);
      }
      case 46: {
        if ("layout/activity_user_feed_back_layout_0".equals(tag)) {
          // activity_user_feed_back_layout builds UserFeedBackBidingImpl, matching the class name
          // as imported.
          return new UserFeedBackBidingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_user_feed_back_layout is invalid. Received: " + tag);
      }
      case 47: {
        // activity_work_decorate has an sw600dp variant but no sw533dp one, so a sw533dp tag for
        // it throws below.
        if ("layout-sw600dp/activity_work_decorate_0".equals(tag)) {
          return new ActivityWorkDecorateBindingSw600dpImpl(component, view);
        }
        if ("layout/activity_work_decorate_0".equals(tag)) {
          return new ActivityWorkDecorateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_work_decorate is invalid. Received: " + tag);
      }
      case 48: {
        if ("layout/arc_shar_wx_layout_0".equals(tag)) {
          // arc_shar_wx_layout builds ShareBindingImpl; the layout name is matched exactly as
          // written.
          return new ShareBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for arc_shar_wx_layout is invalid. Received: " + tag);
      }
      case 49: {
        if ("layout/cr_activity_0".equals(tag)) {
          return new CrActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cr_activity is invalid. Received: " + tag);
      }
      case 50: {
        // cr_list_activity (index 50) is the last case in this method; cr_new_list_activity at
        // index 51 is handled by createBindingIds51to100.
        if ("layout/cr_list_activity_0".equals(tag)) {
          return new CrListActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cr_list_activity is invalid. Received: " + tag);
      }
    }
    // Reached only if internalId matches no case above; every case either returns a binding or
    // throws, so no valid index in 1..50 gets here.
    return null;
  }

  /**
   * Builds the binding for internal indexes 51 to 100, using the same rule as the first block: an
   * exact tag match picks the class, and a mismatch throws IllegalArgumentException with the
   * layout name and the received tag. An index outside this range returns null.
   */
  private final ViewDataBinding createBindingIds51to100(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch (internalId) {
      case 51: {
        if ("layout/cr_new_list_activity_0".equals(tag)) {
          return new CrNewListActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cr_new_list_activity is invalid. Received: " + tag);
      }
      case 52: {
        if ("layout/expand_irr_item_layout_0".equals(tag)) {
          // expand_irr_item_layout builds IrregularCardBindingImpl, a class name that does not
          // follow the layout name.
          return new IrregularCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for expand_irr_item_layout is invalid. Received: " + tag);
      }
      case 53: {
        if ("layout/fragment_account_mgr_0".equals(tag)) {
          return new FragmentAccountMgrBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_account_mgr is invalid. Received: " + tag);
      }
      case 54: {
        if ("layout/fragment_artifact_horizontal_screen_layout_0".equals(tag)) {
          return new FragmentArtifactHorizontalScreenLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_artifact_horizontal_screen_layout is invalid. Received: " + tag);
      }
      case 55: {
        if ("layout/fragment_artifact_horizontal_screen_viewpager_0".equals(tag)) {
          return new FragmentArtifactHorizontalScreenViewpagerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_artifact_horizontal_screen_viewpager is invalid. Received: " + tag);
      }
      case 56: {
        if ("layout/fragment_artifact_tab_0".equals(tag)) {
          return new FragmentArtifactTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_artifact_tab is invalid. Received: " + tag);
      }
      case 57: {
        if ("layout/fragment_artifact_vertical_screen_layout_0".equals(tag)) {
          return new FragmentArtifactVerticalScreenLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_artifact_vertical_screen_layout is invalid. Received: " + tag);
      }
      case 58: {
        if ("layout/fragment_artifact_vertical_screen_viewpager_0".equals(tag)) {
          return new FragmentArtifactVerticalScreenViewpagerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_artifact_vertical_screen_viewpager is invalid. Received: " + tag);
      }
      case 59: {
        if ("layout/fragment_artifact_vp_item_0".equals(tag)) {
          return new FragmentArtifactVpItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_artifact_vp_item is invalid. Received: " + tag);
      }
      case 60: {
        if ("layout/fragment_base_0".equals(tag)) {
          return new FragmentBaseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_base is invalid. Received: " + tag);
      }
      case 61: {
        if ("layout/fragment_bind_new_phone_0".equals(tag)) {
          return new FragmentBindNewPhoneBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bind_new_phone is invalid. Received: " + tag);
      }
      case 62: {
        if ("layout/fragment_bind_phone_num_0".equals(tag)) {
          return new FragmentBindPhoneNumBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bind_phone_num is invalid. Received: " + tag);
      }
      case 63: {
        if ("layout/fragment_common_web_0".equals(tag)) {
          // fragment_common_web builds CommonFragmentBindingImpl, while activity_common_web at
          // index 14 builds ActivityCommonWebBindingImpl; the two layouts share part of a name but
          // use separate bindings.
          return new CommonFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_common_web is invalid. Received: " + tag);
      }
      case 64: {
        if ("layout/fragment_course_0".equals(tag)) {
          return new FragmentCourseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_course is invalid. Received: " + tag);
      }
      case 65: {
        if ("layout/fragment_delivery_address_0".equals(tag)) {
          return new FragmentDeliveryAddressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_delivery_address is invalid. Received: " + tag);
      }
      case 66: {
        if ("layout/fragment_discovery_step_layout_0".equals(tag)) {
          // fragment_discovery_step_layout builds DiscoveryFragmentBindingImpl, and index 67
          // builds GameToolFragmentBindingImpl from fragment_game_tool_layout.
          return new DiscoveryFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_discovery_step_layout is invalid. Received: " + tag);
      }
      case 67: {
        if ("layout/fragment_game_tool_layout_0".equals(tag)) {
          return new GameToolFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_game_tool_layout is invalid. Received: " + tag);
      }
      case 68: {
        if ("layout/fragment_general_video_0".equals(tag)) {
          return new FragmentGeneralVideoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_general_video is invalid. Received: " + tag);
      }
      case 69: {
        if ("layout/fragment_home_0".equals(tag)) {
          // fragment_home at index 69 and fragment_home2 at index 70 are separate layouts, each
          // with one folder variant and its own binding class.
          return new FragmentHomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
      }
      case 70: {
        if ("layout/fragment_home2_0".equals(tag)) {
          // fragment_home2 is served by ConfigBindingImpl, a class name unrelated to the layout
          // name, so changes to this screen's binding live in that class.
          return new ConfigBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home2 is invalid. Received: " + tag);
      }
      case 71: {
        if ("layout/fragment_ide_local_0".equals(tag)) {
          return new FragmentIdeLocalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ide_local is invalid. Received: " + tag);
      }
      case 72: {
        // fragment_interact_video_step has only sw600dp and plain variants: "layout-sw600dp/..."
        // gives the Sw600dp class, "layout/..." the base class, and any other folder throws.
        if ("layout-sw600dp/fragment_interact_video_step_0".equals(tag)) {
          return new FragmentInteractVideoStepBindingSw600dpImpl(component, view);
        }
        if ("layout/fragment_interact_video_step_0".equals(tag)) {
          return new FragmentInteractVideoStepBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_interact_video_step is invalid. Received: " + tag);
      }
      case 73: {
        if ("layout/fragment_interactive_art_0".equals(tag)) {
          return new FragmentInteractiveArtBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_interactive_art is invalid. Received: " + tag);
      }
      case 74: {
        if ("layout/fragment_interactive_kids_0".equals(tag)) {
          return new FragmentInteractiveKidsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_interactive_kids is invalid. Received: " + tag);
      }
      case 75: {
        if ("layout/fragment_interactive_orimagi_0".equals(tag)) {
          return new FragmentInteractiveOrimagiBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_interactive_orimagi is invalid. Received: " + tag);
      }
      case 76: {
        // Three variants of fragment_interactive_video, tested sw533dp first; each exact tag maps
        // to the binding class with the matching suffix.
        if ("layout-sw533dp/fragment_interactive_video_0".equals(tag)) {
          return new FragmentInteractiveVideoBindingSw533dpImpl(component, view);
        }
        if ("layout/fragment_interactive_video_0".equals(tag)) {
          return new FragmentInteractiveVideoBindingImpl(component, view);
        }
        if ("layout-sw600dp/fragment_interactive_video_0".equals(tag)) {
          return new FragmentInteractiveVideoBindingSw600dpImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_interactive_video is invalid. Received: " + tag);
      }
      case 77: {
        if ("layout/fragment_mengxin_web_0".equals(tag)) {
          return new FragmentMengxinWebBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mengxin_web is invalid. Received: " + tag);
      }
      case 78: {
        // fragment_mine_layout builds the MineFragmentBiding family: plain folder gives
        // MineFragmentBidingImpl, sw600dp gives MineFragmentBidingSw600dpImpl and sw533dp gives
        // MineFragmentBidingSw533dpImpl.
        if ("layout/fragment_mine_layout_0".equals(tag)) {
          return new MineFragmentBidingImpl(component, view);
        }
        if ("layout-sw600dp/fragment_mine_layout_0".equals(tag)) {
          return new MineFragmentBidingSw600dpImpl(component, view);
        }
        if ("layout-sw533dp/fragment_mine_layout_0".equals(tag)) {
          return new MineFragmentBidingSw533dpImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mine_layout is invalid. Received: " + tag);
      }
      case 79: {
        if ("layout/fragment_modify_pwd_0".equals(tag)) {
          return new FragmentModifyPwdBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_modify_pwd is invalid. Received: " + tag);
      }
      case 80: {
        // fragment_new_course has plain and sw600dp variants only; fragment_new_course_child at
        // index 81 is a separate single-variant layout.
        if ("layout/fragment_new_course_0".equals(tag)) {
          return new FragmentNewCourseBindingImpl(component, view);
        }
        if ("layout-sw600dp/fragment_new_course_0".equals(tag)) {
          return new FragmentNewCourseBindingSw600dpImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_course is invalid. Received: " + tag);
      }
      case 81: {
        if ("layout/fragment_new_course_child_0".equals(tag)) {
          return new FragmentNewCourseChildBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_course_child is invalid. Received: " + tag);
      }
      case 82: {
        if ("layout/fragment_no_order_horizontal_screen_0".equals(tag)) {
          return new FragmentNoOrderHorizontalScreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_no_order_horizontal_screen is invalid. Received: " + tag);
      }
      case 83: {
        if ("layout/fragment_no_order_vertical_screen_0".equals(tag)) {
          return new FragmentNoOrderVerticalScreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_no_order_vertical_screen is invalid. Received: " + tag);
      }
      case 84: {
        if ("layout/fragment_not_support_type_0".equals(tag)) {
          return new FragmentNotSupportTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_not_support_type is invalid. Received: " + tag);
      }
      case 85: {
        if ("layout/fragment_open_course_0".equals(tag)) {
          return new FragmentOpenCourseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_open_course is invalid. Received: " + tag);
      }
      case 86: {
        if ("layout/fragment_parent_0".equals(tag)) {
          return new FragmentParentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_parent is invalid. Received: " + tag);
      }
      case 87: {
        if ("layout/fragment_record_qa_layout_0".equals(tag)) {
          // fragment_record_qa_layout builds RecordQABindingImpl, named differently from the
          // layout.
          return new RecordQABindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_record_qa_layout is invalid. Received: " + tag);
      }
      case 88: {
        if ("layout/fragment_reset_pwd_0".equals(tag)) {
          return new FragmentResetPwdBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_reset_pwd is invalid. Received: " + tag);
      }
      case 89: {
        if ("layout/fragment_setting_account_0".equals(tag)) {
          return new FragmentSettingAccountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_setting_account is invalid. Received: " + tag);
      }
      case 90: {
        if ("layout/fragment_setting_pwd_0".equals(tag)) {
          return new FragmentSettingPwdBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_setting_pwd is invalid. Received: " + tag);
      }
      case 91: {
        // fragment_step_ctrl_video is served by the FragmentStepRenvaTro binding family: sw600dp,
        // sw533dp and plain tags each pick the class with the matching suffix, so the class names
        // do not follow the layout name.
        if ("layout-sw600dp/fragment_step_ctrl_video_0".equals(tag)) {
          return new FragmentStepRenvaTroBindingSw600dpImpl(component, view);
        }
        if ("layout-sw533dp/fragment_step_ctrl_video_0".equals(tag)) {
          return new FragmentStepRenvaTroBindingSw533dpImpl(component, view);
        }
        if ("layout/fragment_step_ctrl_video_0".equals(tag)) {
          return new FragmentStepRenvaTroBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_step_ctrl_video is invalid. Received: " + tag);
      }
      case 92: {
        // fragment_step_video_tech has plain and sw600dp variants, giving
        // FragmentStepVideoTechBindingImpl and FragmentStepVideoTechBindingSw600dpImpl.
        if ("layout/fragment_step_video_tech_0".equals(tag)) {
          return new FragmentStepVideoTechBindingImpl(component, view);
        }
        if ("layout-sw600dp/fragment_step_video_tech_0".equals(tag)) {
          return new FragmentStepVideoTechBindingSw600dpImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_step_video_tech is invalid. Received: " + tag);
      }
      case 93: {
        if ("layout/home2_title_layout_0".equals(tag)) {
          // home2_title_layout builds HomeTitleBindingImpl and home2_top_title_layout builds
          // HomeTopTitleBindingImpl, while home_bottom_title_layout keeps a class named after its
          // layout.
          return new HomeTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for home2_title_layout is invalid. Received: " + tag);
      }
      case 94: {
        if ("layout/home2_top_title_layout_0".equals(tag)) {
          return new HomeTopTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for home2_top_title_layout is invalid. Received: " + tag);
      }
      case 95: {
        if ("layout/home_bottom_title_layout_0".equals(tag)) {
          return new HomeBottomTitleLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for home_bottom_title_layout is invalid. Received: " + tag);
      }
      case 96: {
        // home_fast_enter_item_layout builds the FastEnter family; example:
        // "layout-sw533dp/home_fast_enter_item_layout_0" fails the first test and returns
        // FastEnterBindingSw533dpImpl from the second.
        if ("layout-sw600dp/home_fast_enter_item_layout_0".equals(tag)) {
          return new FastEnterBindingSw600dpImpl(component, view);
        }
        if ("layout-sw533dp/home_fast_enter_item_layout_0".equals(tag)) {
          return new FastEnterBindingSw533dpImpl(component, view);
        }
        if ("layout/home_fast_enter_item_layout_0".equals(tag)) {
          return new FastEnterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for home_fast_enter_item_layout is invalid. Received: " + tag);
      }
      case 97: {
        // home_formal_class_item_layout builds the Formal binding family in three folder variants,
        // selected by exact tag like the other multi-folder cases.
        if ("layout-sw600dp/home_formal_class_item_layout_0".equals(tag)) {
          return new FormalBindingSw600dpImpl(component, view);
        }
        if ("layout-sw533dp/home_formal_class_item_layout_0".equals(tag)) {
          return new FormalBindingSw533dpImpl(component, view);
        }
        if ("layout/home_formal_class_item_layout_0".equals(tag)) {
          return new FormalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for home_formal_class_item_layout is invalid. Received: " + tag);
      }
      case 98: {
        // home_operation_item_layout builds the HomeOperation family; the sw533dp test comes first
        // here, which changes nothing because only one test can match.
        if ("layout-sw533dp/home_operation_item_layout_0".equals(tag)) {
          return new HomeOperationBindingSw533dpImpl(component, view);
        }
        if ("layout/home_operation_item_layout_0".equals(tag)) {
          return new HomeOperationBindingImpl(component, view);
        }
        if ("layout-sw600dp/home_operation_item_layout_0".equals(tag)) {
          return new HomeOperationBindingSw600dpImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for home_operation_item_layout is invalid. Received: " + tag);
      }
      case 99: {
        if ("layout/home_rect_work_item_layout_0".equals(tag)) {
          // home_rect_work_item_layout builds RectMovieBindingImpl, and the next index builds
          // SqrMovieBindingImpl from home_sqr_work_item_layout.
          return new RectMovieBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for home_rect_work_item_layout is invalid. Received: " + tag);
      }
      case 100: {
        if ("layout/home_sqr_work_item_layout_0".equals(tag)) {
          // Index 100 is the last case of this method; item_artifact_growth_anim at 101 starts the
          // third block.
          return new SqrMovieBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for home_sqr_work_item_layout is invalid. Received: " + tag);
      }
    }
    // Reached only for an index with no case; each valid index in 51..100 returns or throws first.
    return null;
  }

  /**
   * Builds the binding for internal indexes 101 to 133, using the same tag-matching rule and the
   * same exception for a mismatched tag. With only 33 cases this block is shorter than the other
   * two; an index from 134 to 150 still lands here through the dispatch and returns null.
   */
  private final ViewDataBinding createBindingIds101to133(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch (internalId) {
      case 101: {
        if ("layout/item_artifact_growth_anim_0".equals(tag)) {
          return new ItemArtifactGrowthAnimBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_artifact_growth_anim is invalid. Received: " + tag);
      }
      case 102: {
        if ("layout/item_artifact_single_card_0".equals(tag)) {
          return new ItemArtifactSingleCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_artifact_single_card is invalid. Received: " + tag);
      }
      case 103: {
        if ("layout/item_artifact_top_0".equals(tag)) {
          return new ItemArtifactTopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_artifact_top is invalid. Received: " + tag);
      }
      case 104: {
        if ("layout/item_class_package_0".equals(tag)) {
          return new ItemClassPackageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_class_package is invalid. Received: " + tag);
      }
      case 105: {
        if ("layout/item_course_pros_0".equals(tag)) {
          return new ItemCourseProsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_course_pros is invalid. Received: " + tag);
      }
      case 106: {
        if ("layout/item_delivery_info_0".equals(tag)) {
          return new ItemDeliveryInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_delivery_info is invalid. Received: " + tag);
      }
      case 107: {
        if ("layout/item_home_formal_course_0".equals(tag)) {
          return new ItemHomeFormalCourseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_home_formal_course is invalid. Received: " + tag);
      }
      case 108: {
        if ("layout/item_home_h5_0".equals(tag)) {
          return new ItemHomeH5BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_home_h5 is invalid. Received: " + tag);
      }
      case 109: {
        if ("layout/item_home_informal_course_0".equals(tag)) {
          return new ItemHomeInformalCourseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_home_informal_course is invalid. Received: " + tag);
      }
      case 110: {
        if ("layout/item_home_top_area_0".equals(tag)) {
          return new ItemHomeTopAreaBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_home_top_area is invalid. Received: " + tag);
      }
      case 111: {
        if ("layout/item_home_works_0".equals(tag)) {
          return new ItemHomeWorksBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_home_works is invalid. Received: " + tag);
      }
      case 112: {
        // item_just_image has three variants; a plain "layout/item_just_image_0" tag fails the
        // first two tests and builds ItemJustImageBindingImpl.
        if ("layout-sw600dp/item_just_image_0".equals(tag)) {
          return new ItemJustImageBindingSw600dpImpl(component, view);
        }
        if ("layout-sw533dp/item_just_image_0".equals(tag)) {
          return new ItemJustImageBindingSw533dpImpl(component, view);
        }
        if ("layout/item_just_image_0".equals(tag)) {
          return new ItemJustImageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_just_image is invalid. Received: " + tag);
      }
      case 113: {
        if ("layout/item_mine_itembar_layout_0".equals(tag)) {
          // item_mine_itembar_layout builds ItemBarBindingImpl; setting_item_bar_layout at index
          // 131 is a different layout with its own class.
          return new ItemBarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_mine_itembar_layout is invalid. Received: " + tag);
      }
      case 114: {
        if ("layout/item_nested_recycler_view_0".equals(tag)) {
          return new ItemNestedRecyclerViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_nested_recycler_view is invalid. Received: " + tag);
      }
      case 115: {
        if ("layout/item_open_course_0".equals(tag)) {
          return new ItemOpenCourseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_open_course is invalid. Received: " + tag);
      }
      case 116: {
        if ("layout/item_open_course_top_0".equals(tag)) {
          return new ItemOpenCourseTopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_open_course_top is invalid. Received: " + tag);
      }
      case 117: {
        if ("layout/item_order_mine_0".equals(tag)) {
          // item_order_mine builds OrderItemBindingImpl, while mine_order_item at index 121 builds
          // MineOrderItemBindingImpl; the similar names point to two separate layouts and classes.
          return new OrderItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_order_mine is invalid. Received: " + tag);
      }
      case 118: {
        if ("layout/layout_cocos_reload_0".equals(tag)) {
          return new LayoutCocosReloadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_cocos_reload is invalid. Received: " + tag);
      }
      case 119: {
        if ("layout/layout_coop_connect_0".equals(tag)) {
          return new LayoutCoopConnectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_coop_connect is invalid. Received: " + tag);
      }
      case 120: {
        if ("layout/main_config_shadow_0".equals(tag)) {
          return new MainConfigShadowBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for main_config_shadow is invalid. Received: " + tag);
      }
      case 121: {
        if ("layout/mine_order_item_0".equals(tag)) {
          return new MineOrderItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for mine_order_item is invalid. Received: " + tag);
      }
      case 122: {
        if ("layout/normal_video_item_layout_0".equals(tag)) {
          // normal_video_item_layout builds NormalVideoBidingImpl, with the class name used as it
          // stands.
          return new NormalVideoBidingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for normal_video_item_layout is invalid. Received: " + tag);
      }
      case 123: {
        if ("layout/pop_medal_detail_0".equals(tag)) {
          return new PopMedalDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_medal_detail is invalid. Received: " + tag);
      }
      case 124: {
        // popup_study_general has all three folder variants; the tag's folder prefix picks the
        // PopupStudyGeneral class with the matching suffix.
        if ("layout-sw533dp/popup_study_general_0".equals(tag)) {
          return new PopupStudyGeneralBindingSw533dpImpl(component, view);
        }
        if ("layout-sw600dp/popup_study_general_0".equals(tag)) {
          return new PopupStudyGeneralBindingSw600dpImpl(component, view);
        }
        if ("layout/popup_study_general_0".equals(tag)) {
          return new PopupStudyGeneralBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_study_general is invalid. Received: " + tag);
      }
      case 125: {
        if ("layout/recycler_empty_item_artifact_0".equals(tag)) {
          // recycler_empty_item_artifact at 125 and recycler_empty_item_artifact2 at 126 are
          // separate layouts, and the 2 variants also have horizontal and vertical screen layouts
          // at 127 and 128.
          return new RecyclerEmptyItemArtifactBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_empty_item_artifact is invalid. Received: " + tag);
      }
      case 126: {
        if ("layout/recycler_empty_item_artifact2_0".equals(tag)) {
          return new RecyclerEmptyItemArtifact2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_empty_item_artifact2 is invalid. Received: " + tag);
      }
      case 127: {
        if ("layout/recycler_empty_item_artifact2_horizontal_screen_0".equals(tag)) {
          return new RecyclerEmptyItemArtifact2HorizontalScreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_empty_item_artifact2_horizontal_screen is invalid. Received: " + tag);
      }
      case 128: {
        if ("layout/recycler_empty_item_artifact2_vertical_screen_0".equals(tag)) {
          return new RecyclerEmptyItemArtifact2VerticalScreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_empty_item_artifact2_vertical_screen is invalid. Received: " + tag);
      }
      case 129: {
        if ("layout/recycler_item_artifact_horizontal_screen_0".equals(tag)) {
          return new RecyclerItemArtifactHorizontalScreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_item_artifact_horizontal_screen is invalid. Received: " + tag);
      }
      case 130: {
        if ("layout/recycler_item_artifact_vertical_screen_0".equals(tag)) {
          return new RecyclerItemArtifactVerticalScreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_item_artifact_vertical_screen is invalid. Received: " + tag);
      }
      case 131: {
        if ("layout/setting_item_bar_layout_0".equals(tag)) {
          // setting_item_bar_layout builds SettingBindingImpl, unrelated to
          // ActivitySettingBindingImpl at index 43 and to the SettingData family at index 44.
          return new SettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for setting_item_bar_layout is invalid. Received: " + tag);
      }
      case 132: {
        if ("layout/view_archievement_0".equals(tag)) {
          return new ViewArchievementBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_archievement is invalid. Received: " + tag);
      }
      case 133: {
        if ("layout/view_archievement_empty_0".equals(tag)) {
          // Index 133 is the last case; any new layout added after it needs a new case here or,
          // past 150, a new creator method and a new dispatch case.
          return new ViewArchievementEmptyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_archievement_empty is invalid. Received: " + tag);
      }
    }
    // Reached only for an index from 134 to 150, none of which resIdToIndex currently stores.
    return null;
  }

  /**
   * Single-root lookup. It translates layoutId to an internal index, requires a tag on the view,
   * then routes to the creator method for that index's block of 50. The result is a new binding,
   * an IllegalArgumentException for a tag that does not fit the layout, a RuntimeException for a
   * missing tag, or null for a layout this mapper does not know.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A miss in resIdToIndex gives 0, which fails the check below, so an unknown layout id returns
    // null without reading the view's tag.
    int localizedLayoutId = resIdToIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here; it is the string the
      // creator methods compare against their folder variants.
      final Object tag = view.getTag();
      // Checked before dispatch so a missing tag gives this message instead of the per-layout
      // IllegalArgumentException; without a tag no folder variant can be chosen.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Internal ids are dispatched in blocks of 50 per creator method.
      switch((localizedLayoutId - 1) / 50) {
        // Example: index 50 gives (50 - 1) / 50 = 0 and goes to the first method, 51 gives 50 / 50
        // = 1 and 133 gives 132 / 50 = 2. The minus one keeps each multiple of 50 at the end of
        // its block instead of the start of the next one.
        case 0: {
          return createBindingIds1to50(component, view, localizedLayoutId, tag);
        }
        case 1: {
          // Covers indexes 51 to 100; the method throws for a bad tag instead of returning null.
          return createBindingIds51to100(component, view, localizedLayoutId, tag);
        }
        case 2: {
          // Covers indexes 101 to 150, though only 101 to 133 have cases.
          return createBindingIds101to133(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Returns null for an unknown layout id and for any index whose block has no dispatch case.
    return null;
  }

  /**
   * Multi-root lookup. A null or empty array returns null at once. For a known layout only the
   * first view's tag is checked, and the dispatch switch below has no cases, so every path that
   * does not throw returns null: no layout in this mapper is built from several root views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same table and the same 0-means-unknown rule as the single-view overload.
    int localizedLayoutId = resIdToIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; tags on the other views are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch is empty, so a known layout with a tagged first view still falls through to the
      // null below.
      switch((localizedLayoutId - 1) / 50) {
      }
    }
    return null;
  }

  /**
   * Turns a tag string back into its layout id, the reverse of the tag tests in the creator
   * methods. Folder variants share one id, so "layout-sw600dp/activity_course_0",
   * "layout/activity_course_0" and "layout-sw533dp/activity_course_0" all return the
   * activity_course id. A null or unknown tag gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // The null check comes before the map lookup, so null always gives 0 without loading
    // InnerLayoutIdLookup.
    if (tag == null) {
      return 0;
    }
    // The first access loads InnerLayoutIdLookup and runs its static block, so the 168-row map is
    // built only when a tag is first looked up, not when this class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test is needed before unboxing: returning tmpVal directly when the tag is missing
    // would throw NullPointerException instead of giving 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name stored for a binding variable id; example: 17 gives "viewModel" and 0 gives
   * "_all". An id outside 0..18 returns null, because SparseArray.get returns null for a missing
   * key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call loads InnerBrLookup and fills its table; later calls reuse it.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Each call builds a new list with new instances of three other mappers; nothing is cached
   * between calls. The capacity of 3 matches the number added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // The androidx base adapters mapper is added first; the list keeps the order of these add
    // calls.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new im.zego.videocapture.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class whose table is built when convertBrIdToString first reads sKeys, not when the
   * outer class loads. Keys run from 0 to 18 with no gaps, matching the capacity of 19.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(19);

    static {
      // Id 0 holds "_all"; every later id maps to one variable name, listed in alphabetical order
      // with the capitalised names first.
      sKeys.put(0, "_all");
      sKeys.put(1, "CourseIslandVM");
      sKeys.put(2, "HomeViewModel2");
      sKeys.put(3, "MathStepsViewModel");
      sKeys.put(4, "MessageCenterVM");
      sKeys.put(5, "MessageDetailVM");
      sKeys.put(6, "PicPreviewVM");
      sKeys.put(7, "UserFeedBackVM");
      sKeys.put(8, "baseModel");
      sKeys.put(9, "coopVM");
      sKeys.put(10, "hasMore");
      sKeys.put(11, "info");
      sKeys.put(12, "mineViewModel");
      sKeys.put(13, "order");
      sKeys.put(14, "pros");
      sKeys.put(15, "refreshState");
      sKeys.put(16, "userInfoBean");
      sKeys.put(17, "viewModel");
      // The highest id is 18; adding a variable name means a new row and a larger capacity to keep
      // the table sized to its contents.
      sKeys.put(18, "vm");
    }
  }

  /**
   * Maps each accepted tag to its layout id. It holds 168 rows: the 133 layouts plus 35 extra
   * folder variants, each pointing to the same id as its plain "layout/" row. Its tags are the
   * same 168 strings the creator methods test, so getLayoutId and getDataBinder accept the same
   * set.
   */
  private static class InnerLayoutIdLookup {
    /**
     * A capacity of 168 equals the number of rows put below; adding tags without raising it still
     * works, since HashMap grows as needed.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(168);

    static {
      sKeys.put("layout/activity_about_0", R.layout.activity_about);
      sKeys.put("layout/activity_account_mgr_0", R.layout.activity_account_mgr);
      // Three tags, one value: the folder is lost in this direction, and only getDataBinder tells
      // the variants apart by building different classes.
      sKeys.put("layout-sw600dp/activity_achievement_0", R.layout.activity_achievement);
      sKeys.put("layout/activity_achievement_0", R.layout.activity_achievement);
      sKeys.put("layout-sw533dp/activity_achievement_0", R.layout.activity_achievement);
      sKeys.put("layout/activity_artifact_horizontal_screen_0", R.layout.activity_artifact_horizontal_screen);
      sKeys.put("layout/activity_artifact_vertical_screen_0", R.layout.activity_artifact_vertical_screen);
      sKeys.put("layout/activity_baby_detail_0", R.layout.activity_baby_detail);
      sKeys.put("layout/activity_baby_detail_v3_0", R.layout.activity_baby_detail_v3);
      sKeys.put("layout/activity_base_0", R.layout.activity_base);
      sKeys.put("layout/activity_bind_phone_0", R.layout.activity_bind_phone);
      sKeys.put("layout/activity_bind_we_chat_0", R.layout.activity_bind_we_chat);
      sKeys.put("layout/activity_bind_we_chat_by_code_0", R.layout.activity_bind_we_chat_by_code);
      sKeys.put("layout/activity_captcha_0", R.layout.activity_captcha);
      sKeys.put("layout/activity_code_link_0", R.layout.activity_code_link);
      sKeys.put("layout/activity_common_web_0", R.layout.activity_common_web);
      sKeys.put("layout-sw600dp/activity_course_0", R.layout.activity_course);
      sKeys.put("layout/activity_course_0", R.layout.activity_course);
      sKeys.put("layout-sw533dp/activity_course_0", R.layout.activity_course);
      sKeys.put("layout/activity_course_cocos_path_0", R.layout.activity_course_cocos_path);
      sKeys.put("layout/activity_course_old_0", R.layout.activity_course_old);
      sKeys.put("layout/activity_course_preview_0", R.layout.activity_course_preview);
      sKeys.put("layout/activity_course_video_sign_0", R.layout.activity_course_video_sign);
      sKeys.put("layout/activity_course_work_detail_0", R.layout.activity_course_work_detail);
      sKeys.put("layout/activity_delivery_detail_0", R.layout.activity_delivery_detail);
      sKeys.put("layout/activity_expand_mathland_0", R.layout.activity_expand_mathland);
      sKeys.put("layout/activity_eye_keep_setting_0", R.layout.activity_eye_keep_setting);
      sKeys.put("layout/activity_general_video_0", R.layout.activity_general_video);
      sKeys.put("layout/activity_guide_video_0", R.layout.activity_guide_video);
      sKeys.put("layout-sw533dp/activity_interactive_0", R.layout.activity_interactive);
      sKeys.put("layout-sw600dp/activity_interactive_0", R.layout.activity_interactive);
      sKeys.put("layout/activity_interactive_0", R.layout.activity_interactive);
      sKeys.put("layout/activity_login_account_0", R.layout.activity_login_account);
      sKeys.put("layout-sw600dp/activity_login_account_0", R.layout.activity_login_account);
      sKeys.put("layout-sw533dp/activity_login_account_0", R.layout.activity_login_account);
      sKeys.put("layout/activity_login_main_0", R.layout.activity_login_main);
      sKeys.put("layout-sw533dp/activity_login_main_0", R.layout.activity_login_main);
      sKeys.put("layout-sw600dp/activity_login_main_0", R.layout.activity_login_main);
      sKeys.put("layout/activity_login_main_rect_0", R.layout.activity_login_main_rect);
      sKeys.put("layout-sw533dp/activity_math_course_link_0", R.layout.activity_math_course_link);
      sKeys.put("layout-sw600dp/activity_math_course_link_0", R.layout.activity_math_course_link);
      sKeys.put("layout/activity_math_course_link_0", R.layout.activity_math_course_link);
      sKeys.put("layout/activity_math_course_link_old_0", R.layout.activity_math_course_link_old);
      sKeys.put("layout/activity_math_preview_0", R.layout.activity_math_preview);
      sKeys.put("layout/activity_math_steps_0", R.layout.activity_math_steps);
      sKeys.put("layout/activity_message_center_layout_0", R.layout.activity_message_center_layout);
      sKeys.put("layout/activity_message_detail_layout_0", R.layout.activity_message_detail_layout);
      sKeys.put("layout/activity_mine_order_0", R.layout.activity_mine_order);
      sKeys.put("layout/activity_open_course_0", R.layout.activity_open_course);
      sKeys.put("layout/activity_order_detail_0", R.layout.activity_order_detail);
      sKeys.put("layout/activity_photopicker_0", R.layout.activity_photopicker);
      // Two rows for activity_pic_preview_layout, matching the two tests in case 40; there is no
      // sw533dp row, so that tag gives 0 here.
      sKeys.put("layout/activity_pic_preview_layout_0", R.layout.activity_pic_preview_layout);
      sKeys.put("layout-sw600dp/activity_pic_preview_layout_0", R.layout.activity_pic_preview_layout);
      sKeys.put("layout/activity_reset_0", R.layout.activity_reset);
      sKeys.put("layout/activity_runnning_check_0", R.layout.activity_runnning_check);
      sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
      sKeys.put("layout/activity_setting_v3_layout_0", R.layout.activity_setting_v3_layout);
      sKeys.put("layout-sw600dp/activity_setting_v3_layout_0", R.layout.activity_setting_v3_layout);
      sKeys.put("layout-sw533dp/activity_setting_v3_layout_0", R.layout.activity_setting_v3_layout);
      sKeys.put("layout/activity_task_center_0", R.layout.activity_task_center);
      sKeys.put("layout/activity_user_feed_back_layout_0", R.layout.activity_user_feed_back_layout);
      sKeys.put("layout-sw600dp/activity_work_decorate_0", R.layout.activity_work_decorate);
      sKeys.put("layout/activity_work_decorate_0", R.layout.activity_work_decorate);
      sKeys.put("layout/arc_shar_wx_layout_0", R.layout.arc_shar_wx_layout);
      sKeys.put("layout/cr_activity_0", R.layout.cr_activity);
      sKeys.put("layout/cr_list_activity_0", R.layout.cr_list_activity);
      sKeys.put("layout/cr_new_list_activity_0", R.layout.cr_new_list_activity);
      sKeys.put("layout/expand_irr_item_layout_0", R.layout.expand_irr_item_layout);
      sKeys.put("layout/fragment_account_mgr_0", R.layout.fragment_account_mgr);
      sKeys.put("layout/fragment_artifact_horizontal_screen_layout_0", R.layout.fragment_artifact_horizontal_screen_layout);
      sKeys.put("layout/fragment_artifact_horizontal_screen_viewpager_0", R.layout.fragment_artifact_horizontal_screen_viewpager);
      sKeys.put("layout/fragment_artifact_tab_0", R.layout.fragment_artifact_tab);
      sKeys.put("layout/fragment_artifact_vertical_screen_layout_0", R.layout.fragment_artifact_vertical_screen_layout);
      sKeys.put("layout/fragment_artifact_vertical_screen_viewpager_0", R.layout.fragment_artifact_vertical_screen_viewpager);
      sKeys.put("layout/fragment_artifact_vp_item_0", R.layout.fragment_artifact_vp_item);
      sKeys.put("layout/fragment_base_0", R.layout.fragment_base);
      sKeys.put("layout/fragment_bind_new_phone_0", R.layout.fragment_bind_new_phone);
      sKeys.put("layout/fragment_bind_phone_num_0", R.layout.fragment_bind_phone_num);
      sKeys.put("layout/fragment_common_web_0", R.layout.fragment_common_web);
      sKeys.put("layout/fragment_course_0", R.layout.fragment_course);
      sKeys.put("layout/fragment_delivery_address_0", R.layout.fragment_delivery_address);
      sKeys.put("layout/fragment_discovery_step_layout_0", R.layout.fragment_discovery_step_layout);
      sKeys.put("layout/fragment_game_tool_layout_0", R.layout.fragment_game_tool_layout);
      sKeys.put("layout/fragment_general_video_0", R.layout.fragment_general_video);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      // fragment_home2 keeps its own id here even though its binding class is ConfigBindingImpl;
      // this table links tags to layouts, not to classes.
      sKeys.put("layout/fragment_home2_0", R.layout.fragment_home2);
      sKeys.put("layout/fragment_ide_local_0", R.layout.fragment_ide_local);
      sKeys.put("layout-sw600dp/fragment_interact_video_step_0", R.layout.fragment_interact_video_step);
      sKeys.put("layout/fragment_interact_video_step_0", R.layout.fragment_interact_video_step);
      sKeys.put("layout/fragment_interactive_art_0", R.layout.fragment_interactive_art);
      sKeys.put("layout/fragment_interactive_kids_0", R.layout.fragment_interactive_kids);
      sKeys.put("layout/fragment_interactive_orimagi_0", R.layout.fragment_interactive_orimagi);
      sKeys.put("layout-sw533dp/fragment_interactive_video_0", R.layout.fragment_interactive_video);
      sKeys.put("layout/fragment_interactive_video_0", R.layout.fragment_interactive_video);
      sKeys.put("layout-sw600dp/fragment_interactive_video_0", R.layout.fragment_interactive_video);
      sKeys.put("layout/fragment_mengxin_web_0", R.layout.fragment_mengxin_web);
      sKeys.put("layout/fragment_mine_layout_0", R.layout.fragment_mine_layout);
      sKeys.put("layout-sw600dp/fragment_mine_layout_0", R.layout.fragment_mine_layout);
      sKeys.put("layout-sw533dp/fragment_mine_layout_0", R.layout.fragment_mine_layout);
      sKeys.put("layout/fragment_modify_pwd_0", R.layout.fragment_modify_pwd);
      sKeys.put("layout/fragment_new_course_0", R.layout.fragment_new_course);
      sKeys.put("layout-sw600dp/fragment_new_course_0", R.layout.fragment_new_course);
      sKeys.put("layout/fragment_new_course_child_0", R.layout.fragment_new_course_child);
      sKeys.put("layout/fragment_no_order_horizontal_screen_0", R.layout.fragment_no_order_horizontal_screen);
      sKeys.put("layout/fragment_no_order_vertical_screen_0", R.layout.fragment_no_order_vertical_screen);
      sKeys.put("layout/fragment_not_support_type_0", R.layout.fragment_not_support_type);
      sKeys.put("layout/fragment_open_course_0", R.layout.fragment_open_course);
      sKeys.put("layout/fragment_parent_0", R.layout.fragment_parent);
      sKeys.put("layout/fragment_record_qa_layout_0", R.layout.fragment_record_qa_layout);
      sKeys.put("layout/fragment_reset_pwd_0", R.layout.fragment_reset_pwd);
      sKeys.put("layout/fragment_setting_account_0", R.layout.fragment_setting_account);
      sKeys.put("layout/fragment_setting_pwd_0", R.layout.fragment_setting_pwd);
      // The three fragment_step_ctrl_video rows all return the same id; which FragmentStepRenvaTro
      // class is built depends only on the tag in getDataBinder.
      sKeys.put("layout-sw600dp/fragment_step_ctrl_video_0", R.layout.fragment_step_ctrl_video);
      sKeys.put("layout-sw533dp/fragment_step_ctrl_video_0", R.layout.fragment_step_ctrl_video);
      sKeys.put("layout/fragment_step_ctrl_video_0", R.layout.fragment_step_ctrl_video);
      sKeys.put("layout/fragment_step_video_tech_0", R.layout.fragment_step_video_tech);
      sKeys.put("layout-sw600dp/fragment_step_video_tech_0", R.layout.fragment_step_video_tech);
      sKeys.put("layout/home2_title_layout_0", R.layout.home2_title_layout);
      sKeys.put("layout/home2_top_title_layout_0", R.layout.home2_top_title_layout);
      sKeys.put("layout/home_bottom_title_layout_0", R.layout.home_bottom_title_layout);
      sKeys.put("layout-sw600dp/home_fast_enter_item_layout_0", R.layout.home_fast_enter_item_layout);
      sKeys.put("layout-sw533dp/home_fast_enter_item_layout_0", R.layout.home_fast_enter_item_layout);
      sKeys.put("layout/home_fast_enter_item_layout_0", R.layout.home_fast_enter_item_layout);
      sKeys.put("layout-sw600dp/home_formal_class_item_layout_0", R.layout.home_formal_class_item_layout);
      sKeys.put("layout-sw533dp/home_formal_class_item_layout_0", R.layout.home_formal_class_item_layout);
      sKeys.put("layout/home_formal_class_item_layout_0", R.layout.home_formal_class_item_layout);
      sKeys.put("layout-sw533dp/home_operation_item_layout_0", R.layout.home_operation_item_layout);
      sKeys.put("layout/home_operation_item_layout_0", R.layout.home_operation_item_layout);
      sKeys.put("layout-sw600dp/home_operation_item_layout_0", R.layout.home_operation_item_layout);
      sKeys.put("layout/home_rect_work_item_layout_0", R.layout.home_rect_work_item_layout);
      sKeys.put("layout/home_sqr_work_item_layout_0", R.layout.home_sqr_work_item_layout);
      sKeys.put("layout/item_artifact_growth_anim_0", R.layout.item_artifact_growth_anim);
      sKeys.put("layout/item_artifact_single_card_0", R.layout.item_artifact_single_card);
      sKeys.put("layout/item_artifact_top_0", R.layout.item_artifact_top);
      sKeys.put("layout/item_class_package_0", R.layout.item_class_package);
      sKeys.put("layout/item_course_pros_0", R.layout.item_course_pros);
      sKeys.put("layout/item_delivery_info_0", R.layout.item_delivery_info);
      sKeys.put("layout/item_home_formal_course_0", R.layout.item_home_formal_course);
      sKeys.put("layout/item_home_h5_0", R.layout.item_home_h5);
      sKeys.put("layout/item_home_informal_course_0", R.layout.item_home_informal_course);
      sKeys.put("layout/item_home_top_area_0", R.layout.item_home_top_area);
      sKeys.put("layout/item_home_works_0", R.layout.item_home_works);
      sKeys.put("layout-sw600dp/item_just_image_0", R.layout.item_just_image);
      sKeys.put("layout-sw533dp/item_just_image_0", R.layout.item_just_image);
      sKeys.put("layout/item_just_image_0", R.layout.item_just_image);
      sKeys.put("layout/item_mine_itembar_layout_0", R.layout.item_mine_itembar_layout);
      sKeys.put("layout/item_nested_recycler_view_0", R.layout.item_nested_recycler_view);
      sKeys.put("layout/item_open_course_0", R.layout.item_open_course);
      sKeys.put("layout/item_open_course_top_0", R.layout.item_open_course_top);
      // item_order_mine and mine_order_item have separate rows and ids, matching their separate
      // cases at indexes 117 and 121.
      sKeys.put("layout/item_order_mine_0", R.layout.item_order_mine);
      sKeys.put("layout/layout_cocos_reload_0", R.layout.layout_cocos_reload);
      sKeys.put("layout/layout_coop_connect_0", R.layout.layout_coop_connect);
      sKeys.put("layout/main_config_shadow_0", R.layout.main_config_shadow);
      sKeys.put("layout/mine_order_item_0", R.layout.mine_order_item);
      sKeys.put("layout/normal_video_item_layout_0", R.layout.normal_video_item_layout);
      sKeys.put("layout/pop_medal_detail_0", R.layout.pop_medal_detail);
      sKeys.put("layout-sw533dp/popup_study_general_0", R.layout.popup_study_general);
      sKeys.put("layout-sw600dp/popup_study_general_0", R.layout.popup_study_general);
      sKeys.put("layout/popup_study_general_0", R.layout.popup_study_general);
      sKeys.put("layout/recycler_empty_item_artifact_0", R.layout.recycler_empty_item_artifact);
      sKeys.put("layout/recycler_empty_item_artifact2_0", R.layout.recycler_empty_item_artifact2);
      sKeys.put("layout/recycler_empty_item_artifact2_horizontal_screen_0", R.layout.recycler_empty_item_artifact2_horizontal_screen);
      sKeys.put("layout/recycler_empty_item_artifact2_vertical_screen_0", R.layout.recycler_empty_item_artifact2_vertical_screen);
      sKeys.put("layout/recycler_item_artifact_horizontal_screen_0", R.layout.recycler_item_artifact_horizontal_screen);
      sKeys.put("layout/recycler_item_artifact_vertical_screen_0", R.layout.recycler_item_artifact_vertical_screen);
      sKeys.put("layout/setting_item_bar_layout_0", R.layout.setting_item_bar_layout);
      sKeys.put("layout/view_archievement_0", R.layout.view_archievement);
      // Last row; the table ends with the same layout as resIdToIndex, index 133.
      sKeys.put("layout/view_archievement_empty_0", R.layout.view_archievement_empty);
    }
  }
}
