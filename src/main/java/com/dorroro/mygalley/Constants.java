package com.dorroro.mygalley;

/**
 * 常量 类：
 *
 */
public class Constants {


    // 每行显示的图片个数
    public static final int COLUMN_COUNT = 4;
    // 显示的图片的总个数
    public static final int PICTURE_TOTAL_COUNT = 10000;
    // 每次加载的图片的个数
    public static final int PICTURE_COUNT_PER_LOAD = 200;
    // 加载更多图片的通知码
    public static final int HANDLER_WHAT = 1;
    // 消息延迟时间
    public static final int MESSAGE_DELAY = 200;


}
