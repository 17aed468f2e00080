/*
 * Declares an empty class with no fields or methods.
 */
package cn.melberix.android.kids.lite.module.main.data;

public class MainDataStub {
}
