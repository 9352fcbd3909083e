package com.welmelio.pixivhelper;

import java.util.Calendar;

public class Constant {

    /**
     * The New Year offer runs from 1 January through 15 February, local time.
     */
    public static boolean isInNewYear() {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        return month == Calendar.JANUARY
                || (month == Calendar.FEBRUARY && calendar.get(Calendar.DAY_OF_MONTH) <= 15);
    }
}
