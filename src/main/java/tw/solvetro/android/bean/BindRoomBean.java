package tw.solvetro.android.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 绑定 房屋 Bean
 */

public class BindRoomBean implements Serializable {

    private String RoomID;//房屋标识ID
    private String RoomSign;
    private int UnitSNum;//"单元序号"
    private String UnitName;//"单元命名"

    public String getRoomSign() {
        return RoomSign;
    }

    public void setRoomSign(String roomSign) {
        RoomSign = roomSign;
    }

    public String getRoomID() {
        // A null or empty RoomID reads back as "".
        return TextUtils.isEmpty(RoomID) ? "" : RoomID;
    }

    public void setRoomID(String roomID) {
        RoomID = roomID;
    }

    public int getUnitSNum() {
        return UnitSNum;
    }

    public void setUnitSNum(int unitSNum) {
        UnitSNum = unitSNum;
    }

    public String getUnitName() {
        // A set UnitName is returned as is; an empty or null one falls back to the number, so
        // UnitSNum 3 gives "3单元".
        return TextUtils.isEmpty(UnitName) ? UnitSNum + "单元" : UnitName;
    }
}
