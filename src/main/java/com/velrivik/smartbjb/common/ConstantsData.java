/*
 * Holds app-wide static values: a mutable debug switch, a key string with two integer type codes,
 * a fixed URL string, and seven arrays of drawable resource ids. The arrays only store ids
 * generated in R, and nothing here loads or displays an image. Each array lists its resources in
 * ascending numeric suffix order, so a caller can turn a counter into a resource by indexing.
 * Every field is static, so the values are shared by the whole process and no instance is needed.
 */
package com.velrivik.smartbjb.common;

import com.velrivik.smartbjb.R;

public class ConstantsData {

    /**
     * Not final, so any code may reassign it at runtime and every reader sees the changed value;
     * it starts as true.
     */
    public static boolean DEBUG_MODLE = true;
    /**
     * A static final String initialised with a literal is a compile-time constant, so its text is
     * inlined into the classes that read it, and changing it means recompiling them as well.
     */
    public static final String REGTYPE = "regtype";

    /**
     * The two codes differ, 0 and 1, so one int can tell the cases apart; 0 is also the default of
     * an unassigned int field, so TYPE_REG cannot be distinguished from a value that was never
     * set.
     */
    public static final int TYPE_REG = 0;
    public static final int TYPE_FORGET = 1;
    /**
     * A plain absolute URL string, inlined into readers like the other compile-time constants
     * above.
     */
    public static final String tmallurl = "http://www.vendor-shop.example";


    /**
     * Fifteen ids, add_device0 to add_device14, so index i holds add_device{i} and valid indexes
     * run 0 to 14; bounding a counter with n % addDeviceImg.length keeps it in range without
     * hard-coding 15. The array reference is final, but its elements are not, and any code can
     * overwrite an entry for every reader.
     */
    public static final int[] addDeviceImg = {
            R.drawable.add_device0,
            R.drawable.add_device1,
            R.drawable.add_device2,
            R.drawable.add_device3,
            R.drawable.add_device4,
            R.drawable.add_device5,
            R.drawable.add_device6,
            R.drawable.add_device7,
            R.drawable.add_device8,
            R.drawable.add_device9,
            R.drawable.add_device10,
            R.drawable.add_device11,
            R.drawable.add_device12,
            R.drawable.add_device13,
            R.drawable.add_device14
    };

    /**
     * Thirty ids, add_device_lose0 to add_device_lose29, twice the length of addDeviceImg; the two
     * cannot share one index range, because index 20 is valid here but throws
     * ArrayIndexOutOfBoundsException on addDeviceImg.
     */
    public static final int[] addDeviceLoseImg = {
            R.drawable.add_device_lose0,
            R.drawable.add_device_lose1,
            R.drawable.add_device_lose2,
            R.drawable.add_device_lose3,
            R.drawable.add_device_lose4,
            R.drawable.add_device_lose5,
            R.drawable.add_device_lose6,
            R.drawable.add_device_lose7,
            R.drawable.add_device_lose8,
            R.drawable.add_device_lose9,
            R.drawable.add_device_lose10,
            R.drawable.add_device_lose11,
            R.drawable.add_device_lose12,
            R.drawable.add_device_lose13,
            R.drawable.add_device_lose14,
            R.drawable.add_device_lose15,
            R.drawable.add_device_lose16,
            R.drawable.add_device_lose17,
            R.drawable.add_device_lose18,
            R.drawable.add_device_lose19,
            R.drawable.add_device_lose20,
            R.drawable.add_device_lose21,
            R.drawable.add_device_lose22,
            R.drawable.add_device_lose23,
            R.drawable.add_device_lose24,
            R.drawable.add_device_lose25,
            R.drawable.add_device_lose26,
            R.drawable.add_device_lose27,
            R.drawable.add_device_lose28,
            R.drawable.add_device_lose29
    };
    /**
     * Thirty ids, loading0 to loading29, the same length as addDeviceLoseImg, so indexes 0 to 29
     * are valid in both.
     */
    public static final int[] loginingLoadingImg = {
            R.drawable.loading0,
            R.drawable.loading1,
            R.drawable.loading2,
            R.drawable.loading3,
            R.drawable.loading4,
            R.drawable.loading5,
            R.drawable.loading6,
            R.drawable.loading7,
            R.drawable.loading8,
            R.drawable.loading9,
            R.drawable.loading10,
            R.drawable.loading11,
            R.drawable.loading12,
            R.drawable.loading13,
            R.drawable.loading14,
            R.drawable.loading15,
            R.drawable.loading16,
            R.drawable.loading17,
            R.drawable.loading18,
            R.drawable.loading19,
            R.drawable.loading20,
            R.drawable.loading21,
            R.drawable.loading22,
            R.drawable.loading23,
            R.drawable.loading24,
            R.drawable.loading25,
            R.drawable.loading26,
            R.drawable.loading27,
            R.drawable.loading28,
            R.drawable.loading29
    };

    /**
     * Eighteen ids, operate_child_0 to operate_child_17; these names put an underscore before the
     * number, unlike the arrays above, but index i still holds suffix i.
     */
    public static final int[] operateChildImg = {
            R.drawable.operate_child_0,
            R.drawable.operate_child_1,
            R.drawable.operate_child_2,
            R.drawable.operate_child_3,
            R.drawable.operate_child_4,
            R.drawable.operate_child_5,
            R.drawable.operate_child_6,
            R.drawable.operate_child_7,
            R.drawable.operate_child_8,
            R.drawable.operate_child_9,
            R.drawable.operate_child_10,
            R.drawable.operate_child_11,
            R.drawable.operate_child_12,
            R.drawable.operate_child_13,
            R.drawable.operate_child_14,
            R.drawable.operate_child_15,
            R.drawable.operate_child_16,
            R.drawable.operate_child_17
    };

    /**
     * Twenty-four ids, maintain_icon_loading_0 to maintain_icon_loading_23, with valid indexes 0
     * to 23.
     */
    public static final int[] maintainLoadingImg = {
            R.drawable.maintain_icon_loading_0,
            R.drawable.maintain_icon_loading_1,
            R.drawable.maintain_icon_loading_2,
            R.drawable.maintain_icon_loading_3,
            R.drawable.maintain_icon_loading_4,
            R.drawable.maintain_icon_loading_5,
            R.drawable.maintain_icon_loading_6,
            R.drawable.maintain_icon_loading_7,
            R.drawable.maintain_icon_loading_8,
            R.drawable.maintain_icon_loading_9,
            R.drawable.maintain_icon_loading_10,
            R.drawable.maintain_icon_loading_11,
            R.drawable.maintain_icon_loading_12,
            R.drawable.maintain_icon_loading_13,
            R.drawable.maintain_icon_loading_14,
            R.drawable.maintain_icon_loading_15,
            R.drawable.maintain_icon_loading_16,
            R.drawable.maintain_icon_loading_17,
            R.drawable.maintain_icon_loading_18,
            R.drawable.maintain_icon_loading_19,
            R.drawable.maintain_icon_loading_20,
            R.drawable.maintain_icon_loading_21,
            R.drawable.maintain_icon_loading_22,
            R.drawable.maintain_icon_loading_23
    };

    /**
     * Twelve ids numbered from 1, so index i holds personal_photo_normal_{i+1}: index 0 is photo 1
     * and index 11 is photo 12.
     */
    public static final int[] headernormal = {
            R.drawable.personal_photo_normal_1,
            R.drawable.personal_photo_normal_2,
            R.drawable.personal_photo_normal_3,
            R.drawable.personal_photo_normal_4,
            R.drawable.personal_photo_normal_5,
            R.drawable.personal_photo_normal_6,
            R.drawable.personal_photo_normal_7,
            R.drawable.personal_photo_normal_8,
            R.drawable.personal_photo_normal_9,
            R.drawable.personal_photo_normal_10,
            R.drawable.personal_photo_normal_11,
            R.drawable.personal_photo_normal_12
    };
    /**
     * Same length and numbering as headernormal, so one index picks a matching pair: index 4 gives
     * personal_photo_normal_5 there and personal_photo_select_5 here. Editing one array without
     * the other breaks that pairing.
     */
    public static final int[] headerselect = {
            R.drawable.personal_photo_select_1,
            R.drawable.personal_photo_select_2,
            R.drawable.personal_photo_select_3,
            R.drawable.personal_photo_select_4,
            R.drawable.personal_photo_select_5,
            R.drawable.personal_photo_select_6,
            R.drawable.personal_photo_select_7,
            R.drawable.personal_photo_select_8,
            R.drawable.personal_photo_select_9,
            R.drawable.personal_photo_select_10,
            R.drawable.personal_photo_select_11,
            R.drawable.personal_photo_select_12
    };
}
