/*
 * Builds paths for saved projects under the app's files directory, one folder per project id
 * holding project.bcm and preview.jpg, plus a random id and a course code string.
 */
package cn.melberix.android.kids.lite.utils;

import cn.melberix.android.kids.lite.KidsApplicationLike;
import cn.melberix.android.kids.lite.module.ide.data.CourseIDE;

import java.util.UUID;

/**
 * @description: 项目的路径
 */
public class ProjectPathUtils {
  /**
   * 生成一个随机数的id
   */
  public static String randomId() {
    // The id is the absolute value of a random UUID's hash, written as decimal digits, so two
    // calls are not guaranteed to differ.
    return "" + Math.abs(UUID.randomUUID().hashCode());
  }


  /**
   * 项目的路径作为根目录
   */
  public static String projectRootDir() {
    return KidsApplicationLike.Companion.getApplication().getFilesDir() + "/project";
  }

  /**
   * 一个项目的文件夹，project.bcm 与 preview.jpg 所在之处
   */
  public static String projectPath(String projectId) {
    return projectRootDir() + "/" + projectId;
  }

  /**
   * 一个项目对应的文件保存的路径
   */
  public static String projectFilePath(String projectId) {
    return KidsApplicationLike.Companion.getApplication().getFilesDir() + "/project/" + projectId + "/project.bcm";
  }

  public static String previewImagePath(String projectId) {
    return KidsApplicationLike.Companion.getApplication().getFilesDir() + "/project/" + projectId + "/preview.jpg";
  }


  public static String courseCode(CourseIDE course) {
    StringBuilder stringBuilder = new StringBuilder();
    // Package types other than NORMAL and ANNUAL get no prefix; e.g. NORMAL with course order 3
    // gives JK-S-P3.
    if ("NORMAL".equals(course.getCourse_package_type())) {
      stringBuilder.append("JK-S-P");
    } else if ("ANNUAL".equals(course.getCourse_package_type())) {
      stringBuilder.append("JK-N-P");
    }
    stringBuilder.append(course.getCourse_order());
    return stringBuilder.toString();
  }

}
