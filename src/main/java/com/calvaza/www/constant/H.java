/*
 * Holds the address strings that the fragments combine: a default base, two regional bases that
 * replace it, page addresses built on the default base, and two language query parameters.
 */
package com.calvaza.www.constant;

public class H {
    public static final String BASE = "http://d.parttime.example/";
    public static final String SHANGHAI = "http://shanghai.parttime.example/";
    public static final String NEWYORK="http://newyork.parttime.example/";
    public static final String MESSAGE = "http://d.parttime.example/wap/index.php?c=friendmessage";
    public static final String PEOPLE = "http://d.parttime.example/wap/index.php?c=resume";
    public static final String JOB = "http://d.parttime.example/wap/index.php?c=job";

    public static final String MY = "http://d.parttime.example/wap/member/index.php";

    public static final String ADD = "http://d.parttime.example/wap/member/index.php?c=jobadd";
    /**
     * Each ends with an ampersand so that a further query parameter can be appended directly after
     * it.
     */
    public static final String CN="lang=cn&";
    public static final String EN="lang=en&";
}
