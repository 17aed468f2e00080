package cn.melberix.android.sketch.model;

import java.io.Serializable;

/**
 * What a sketch screen returns to its caller under "resultInfo": the result code, the saved
 * file, the role name and the centre point chosen.
 */
public class ResultInfo implements Serializable {
    public static final int RESULT_CODE_SUCCESS = 0;

    private int resultCode;
    private String filePath;
    private String roleName;
    private float centerPointX;
    private float centerPointY;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public float getCenterPointX() {
        return centerPointX;
    }

    public void setCenterPointX(float centerPointX) {
        this.centerPointX = centerPointX;
    }

    public float getCenterPointY() {
        return centerPointY;
    }

    public void setCenterPointY(float centerPointY) {
        this.centerPointY = centerPointY;
    }
}
