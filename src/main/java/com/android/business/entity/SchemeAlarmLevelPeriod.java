/*
 * An immutable time window within a day, with an alarm level number, parsed from seven decimal
 * strings; the getters turn each end of the window into seconds since midnight.
 */
package com.android.business.entity;

public class SchemeAlarmLevelPeriod extends DataInfo {
    public final int beginhour;
    public final int beginmin;
    public final int beginsec;
    public final int endhour;
    public final int endmin;
    public final int endsec;
    public final int level;
    /**
     * Integer.parseInt throws NumberFormatException on null or non-numeric text; no range check is
     * done, so an hour of 25 or -1 is kept as given.
     */
    public SchemeAlarmLevelPeriod(String beginhour, String beginmin, String beginsec, String endhour, String endmin, String endsec, String level){
        this.beginhour = Integer.parseInt(beginhour);
        this.beginmin = Integer.parseInt(beginmin);
        this.beginsec = Integer.parseInt(beginsec);
        this.endhour = Integer.parseInt(endhour);
        this.endmin = Integer.parseInt(endmin);
        this.endsec = Integer.parseInt(endsec);
        this.level = Integer.parseInt(level);
    }

    // 时分秒换算成当天的秒数
    public long getBeginTimeStamp(){
        // For 08:30:15 this gives 8*3600 + 30*60 + 15 = 30615.
        return this.beginhour * 3600 + this.beginmin * 60 + this.beginsec;
    }

    public long getEndTimeStamp(){
        return this.endhour * 3600 + this.endmin * 60 + this.endsec;
    }
}
