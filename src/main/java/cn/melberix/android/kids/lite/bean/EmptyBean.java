/*
 * Declares a class with no fields or methods, so it carries no data.
 */
package cn.melberix.android.kids.lite.bean;

public class EmptyBean {

}
