// Stand-in for Realm Java: the accessor interface that Realm's annotation processor generates for the
// WorksRB model and its bytecode step makes WorksRB implement.
package io.realm;

public interface cn_melberix_android_kids_lite_db_table_WorksRBRealmProxyInterface {
    String realmGet$id();
    long realmGet$create_time();
    long realmGet$update_time();
    long realmGet$video_course_id();
    long realmGet$video_course_order();
    long realmGet$video_course_package_id();
    String realmGet$video_course_package_type();
    String realmGet$video_course_title();
    long realmGet$author();
    String realmGet$bcm_url();
    long realmGet$cloud_work_id();
    String realmGet$course_step_id();
    String realmGet$course_link_id();
    String realmGet$preview_url();
    String realmGet$course_term_id();
    int realmGet$tool_type();
    void realmSet$id(String value);
    void realmSet$create_time(long value);
    void realmSet$update_time(long value);
    void realmSet$video_course_id(long value);
    void realmSet$video_course_order(long value);
    void realmSet$video_course_package_id(long value);
    void realmSet$video_course_package_type(String value);
    void realmSet$video_course_title(String value);
    void realmSet$author(long value);
    void realmSet$bcm_url(String value);
    void realmSet$cloud_work_id(long value);
    void realmSet$course_step_id(String value);
    void realmSet$course_link_id(String value);
    void realmSet$preview_url(String value);
    void realmSet$course_term_id(String value);
    void realmSet$tool_type(int value);
}
