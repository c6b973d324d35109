package com.taldatix.tally.bean;

import org.litepal.crud.DataSupport;

/**
 * A message row of the bookkeeping part. Clearing local data deletes every row.
 */
public class Message extends DataSupport {

    private int id;
    private String title;
    private String content;
    private String user_name;
    private long createDate;
}
