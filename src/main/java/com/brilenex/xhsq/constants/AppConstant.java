/*
 * String key constants, each value equal to its constant's name in lowercase. Since interface
 * fields are public static final, any two constants sharing a value would address the same entry.
 */
package com.brilenex.xhsq.constants;

public interface AppConstant {

    /**
     * App 启动页面
     */
    String KEY_FIRST = "key_first";

    /**
     * 用户地址信息
     */
    String KEY_LOCATION = "key_location";
    String KEY_CHATUSER = "key_chatuser";
    String KEY_HISTORY_DONG = "key_history_dong";
    String KEY_HISTORY_KE = "key_history_ke";

    String KEY_FRAGMENT_INVISIBLE = "key_fragment_invisible";

    String KEY_ADDRESS = "key_address";
    String KEY_INTEREST = "key_interest";
    String KEY_HOBBY = "key_hobby";
    String KEY_HABITS = "key_habits";
    String KEY_FACILITIES = "key_facilities";

}
