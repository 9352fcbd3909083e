/*
 * Profile data of a user, filled and stored as JSON through Gson, plus helpers that turn gender,
 * region and job into display text via Android string resources. The counters start at zero, and
 * the two flags start false.
 */
package com.welmelio.pixivhelper.user;

import android.content.Context;

import com.welmelio.pixivhelper.R;
import com.google.gson.Gson;

import java.io.Serializable;

public class Profile implements Serializable {

    public int address_id;
    public String background_image_url;
    public String birth;
    public String country_code;
    public String gender;
    public String homepage;
    public String job;
    public int job_id;
    public String region;
    public String twitter_account;
    public String twitter_url;
    public String webpage;
    public int total_follow_users = 0;
    public int total_follower = 0;
    public int total_mypixiv_users = 0;
    public int total_illusts = 0;
    public int total_manga = 0;
    public int total_novels = 0;
    public int total_illust_bookmarks_public = 0;
    /**
     * Sums illusts, manga and novels only; bookmarks and follow counts are not included.
     */
    public int totoalWorks() {
        return total_illusts + total_manga + total_novels;
    }

    public boolean is_premium = false;
    public boolean is_using_custom_profile_image  = false;
    /**
     * Joins localized gender, region and job with slashes, skipping empty parts. For example
     * gender "female", region empty and job "Student" gives "<female text>/Student". An
     * unrecognized gender such as "other" writes nothing and adds no slash, so the result is
     * "region/job".
     */
    public String extraInfo(Context activity) {
        StringBuilder lines = new StringBuilder();
        if(gender != null && !gender.equals("")) {
            if(gender.equals("male")) {
                lines.append(activity.getString(R.string.male));
            } else if(gender.equals("female")) {
                lines.append(activity.getString(R.string.female));
            }
            // && binds tighter than ||, so the slash is added when a gender text was written and
            // either region or job is non-empty.
            if(lines.length() > 0 && (region != null && !region.equals("") || job != null && !job.equals("")))
                lines.append("/");
        }

        if(region != null && !region.equals("")) {
            lines.append(region);

            if(job != null && !job.equals(""))
             lines.append("/");

        }
        if(job != null && !job.equals("")) {
            lines.append(job);

        }
        return lines.toString();
    }

    /**
     * Expects gender to be non-null, unlike extraInfo; returns "" for any value other than "male"
     * or "female".
     */
    public String genderValue(Context activity) {
        if(gender.equals("male")) {
            return activity.getString(R.string.male);
        } else if(gender.equals("female")) {
            return activity.getString(R.string.female);
        }
        return "";
    }

    /**
     * jsonValue and fromJson round-trip the object through default Gson.
     */
    public String jsonValue() {
        return new Gson().toJson(this);
    }

    public static Profile fromJson(String json) {
        return  new Gson().fromJson(json, Profile.class);
    }

}
