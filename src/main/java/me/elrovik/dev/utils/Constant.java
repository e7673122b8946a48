/*
 * Time spans in milliseconds plus a table of channel labels with int codes. Products that could
 * pass the int range start with a long literal (1L, 30L, 365L); the others, such as DAY_7 at
 * 604,800,000, stay below 2,147,483,647, so computing them in int and widening to long afterwards
 * is exact.
 */
package me.elrovik.dev.utils;

public class Constant {

    public final static long HOUR_1 = 1 * 60 * 60 * 1000;// 1小时

    public final static long HOUR_10 = 10 * 60 * 60 * 1000;// 10小时

    public final static long HOUR_24 = 24 * 60 * 60 * 1000;// 24小时

    public final static long MINUTE_1 = 1 * 60 * 1000;// 1分钟

    public final static long MINUTE_10 = 10 * 60 * 1000;

    public final static long MINUTE_20 = 20 * 60 * 1000;// 20分钟

    public final static long MINUTE_30 = 30 * 60 * 1000;// 30分钟

    public final static long MINUTE_60 = 1 * 60 * 60 * 1000;// 60分钟

    public final static long MONTH_1 = 1L * 30 * 24 * 60 * 60 * 1000;// 1月30天

    public final static long DAY_1 = 1 * 24 * 60 * 60 * 1000;//1天

    public final static long DAY_2 = 2 * 24 * 60 * 60 * 1000;//2天

    public final static long DAY_3 = 3 * 24 * 60 * 60 * 1000;//3天

    public final static long DAY_7 = 7 * 24 * 60 * 60 * 1000;//7天

    public final static long DAY_30 = 30L * 24 * 60 * 60 * 1000;//30天

    public final static long SECOND_1 = 1 * 1000;// 1秒

    public final static long SECOND_10 = 10 * 1000;// 10秒

    public final static long SECOND_20 = 20 * 1000;// 20秒

    public final static long SECOND_30 = 30 * 1000;// 30秒

    public final static long SECOND_60 = 60 * 1000;// 60秒

    public final static long YEAR_1 = 365L * 24 * 60 * 60 * 1000 * 30;// 30年

    public final static long YEAR_100 = 100L * 365 * 24 * 60 * 60 * 1000 * 30;// 3000年

    public Constant() {

    }

    /**
     * Each row is a display label followed by its int code; rows are Object arrays, so callers
     * must cast the second entry to Integer.
     */
    public static final Object[][] CHANNLES = { { "团队号", 0x107 }, { "移动开发", 0x110 }, { "个人号", 0x10F }, { "Java", 0x101 },
            { "前端", 0x108 }, { "后端", 0x10D }, { "测试", 0x10A }, { "其它", 0x10E } };
}
