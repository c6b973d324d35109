/*
 * Priority levels and the group name used when queueing the user jobs.
 */
package com.taldatix.iLoans.lmjr.job;

public class JobConfig {
    public static int PRIORITY_DEFAULT = 0;
    public static int PRIORITY_MEDIUM = 10;
    public static int PRIORITY_HIGH = 20;
    
    public static String GROUP_ID = "jobs_group_user";
}
