/*
 * Lists the ranking categories with the mode string each one sends, resolves a localized label for
 * each from string resources, and builds the category lists offered to the user. types and
 * rankings pick between a full list that includes R18 modes and a normal list without them by
 * asking Authorize.canShowR18Content, so callers get R18 modes only when that check passes. Every
 * list method builds a new array on each call, so a caller can change its result without affecting
 * later calls.
 */
package com.welmelio.pixivhelper.illust;

import android.content.Context;

import androidx.annotation.NonNull;

import com.welmelio.pixivhelper.Authorize;
import com.welmelio.pixivhelper.R;

public enum RankingMode {

    walkthrough("walkthrough"),
    recommended("recommended"),
    day("day"),
    dayAI("day_ai"),
    dayMale("day_male"),
    dayFemale("day_female"),
    weekOriginal("week_original"),
    weekRookie("week_rookie"),
    week("week"),
    month("month"),
    dayManga("day_manga"),
    weekRookieManga("week_rookie_manga"),
    weekManga("week_manga"),
    monthManga("month_manga"),

    dayR18("day_r18"),
    dayMaleR18("day_male_r18"),
    dayFemaleR18("day_female_r18"),
    /**
     * The raw value puts ai after r18, unlike dayAI whose raw value is day_ai.
     */
    dayAIR18("day_r18_ai"),
    weekR18("week_r18"),
    weekR18G("week_r18g");

    private String rawValue;

    RankingMode(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }

    /**
     * Each of the twenty constants has its own case, so the default branch returning the
     * walkthrough label is reached by no current constant; a newly added constant without a case
     * would silently show that label.
     */
    public String localeName(@NonNull Context context) {
        switch (this) {
            case walkthrough:
                return context.getString(R.string.walkthrough);
            case recommended:
                return context.getString(R.string.recommended);
            case day:
                return context.getString(R.string.day);
            case dayR18:
                return context.getString(R.string.day_r18);
            case week:
                return context.getString(R.string.week);
            case weekOriginal:
                return context.getString(R.string.week_original);
            case weekRookie:
                return context.getString(R.string.week_rookie);
            case weekR18G:
                return context.getString(R.string.week_r18g);
            case month:
                return context.getString(R.string.month);
            case dayMale:
                return context.getString(R.string.day_male);
            case dayFemale:
                return context.getString(R.string.day_female);
            case weekR18:
                return context.getString(R.string.week_r18);
            case dayManga:
                return context.getString(R.string.day_manga);
            case weekManga:
                return context.getString(R.string.week_manga);
            case weekRookieManga:
                return context.getString(R.string.week_rookie_manga);
            case monthManga:
                return context.getString(R.string.month_manga);
            case dayMaleR18:
                return context.getString(R.string.day_male_r18);
            case dayFemaleR18:
                return context.getString(R.string.day_female_r18);
            case dayAI:
                return context.getString(R.string.day_ai);
            case dayAIR18:
                return context.getString(R.string.day_ai_r18);
            default:
                return context.getString(R.string.walkthrough);
        }
    }

    /**
     * Rows are grouped by period: row 0 is daily with walkthrough first, row 1 weekly, row 2
     * monthly, giving lengths 8, 6 and 2. recommended, dayR18, dayAIR18 and weekR18G appear in no
     * row.
     */
    public static RankingMode[][] allTypes() {
        return new RankingMode[][]{
                new RankingMode[]{walkthrough, day, dayAI, dayMale, dayFemale, dayMaleR18, dayFemaleR18, dayManga},
                new RankingMode[]{week, weekR18, weekManga, weekRookie, weekRookieManga, weekOriginal},
                new RankingMode[]{month, monthManga}
        };
    }
    /**
     * Same rows as allTypes minus dayMaleR18, dayFemaleR18 and weekR18, so the row lengths are 6,
     * 5 and 2.
     */
    public static RankingMode[][] normalTypes() {
        return new RankingMode[][]{
                new RankingMode[]{walkthrough, day, dayAI, dayMale, dayFemale, dayManga},
                new RankingMode[]{week, weekManga, weekRookie, weekRookieManga, weekOriginal},
                new RankingMode[]{month, monthManga}
        };
    }

    /**
     * Example: when canShowR18Content returns false, the first row has six modes starting with
     * walkthrough and ending with dayManga.
     */
    public static RankingMode[][] types(Context context) {
        return Authorize.canShowR18Content(context) ? allTypes() : normalTypes();
    }

    /**
     * Flattens the allTypes rows in the same order, giving 16 modes.
     */
    public static RankingMode[] allRankings() {
        return new RankingMode[]{walkthrough, day, dayAI, dayMale, dayFemale, dayMaleR18, dayFemaleR18, dayManga, week, weekR18, weekManga, weekRookie, weekRookieManga, weekOriginal, month, monthManga};
    }

    /**
     * Flattens the normalTypes rows in the same order, giving 13 modes.
     */
    public static RankingMode[] normalRankings() {
        return new RankingMode[]{walkthrough, day, dayAI, dayMale, dayFemale, dayManga, week, weekManga, weekRookie, weekRookieManga, weekOriginal, month, monthManga};
    }

    /**
     * Only the four manga modes, ordered daily, monthly, weekly, then rookie weekly.
     */
    public static RankingMode[] mangaTypes() {
        RankingMode[] res = new RankingMode[]{
                dayManga,
                monthManga,
                weekManga,
                weekRookieManga
        };
        return res;
    }

    /**
     * With full the list has six modes including dayAI; otherwise the same order without dayAI,
     * five modes.
     */
    public static RankingMode[] illustTypes(boolean full) {
        RankingMode[] res = new RankingMode[]{
                day,
                dayAI,
                week,
                month,
                dayMale,
                dayFemale
        };
        if (full) {
            return res;
        } else {
            res = new RankingMode[]{
                    day,
                    week,
                    month,
                    dayMale,
                    dayFemale
            };
            return res;
        }
    }

    /**
     * With full the list has nine modes including dayAI; otherwise eight without it, and both
     * start with recommended, weekRookie and weekOriginal.
     */
    public static RankingMode[] normalSynthesisTypes(boolean full) {
        RankingMode[] res = new RankingMode[]{
                recommended,
                weekRookie,
                weekOriginal,
                day,
                dayAI,
                week,
                month,
                dayMale,
                dayFemale
        };
        if (full) {
            return res;
        } else {
            res = new RankingMode[]{
                    recommended,
                    weekRookie,
                    weekOriginal,
                    day,
                    week,
                    month,
                    dayMale,
                    dayFemale
            };
            return res;
        }
    }

    /**
     * Both branches build the same six-mode list in the same order, so full does not change the
     * result.
     */
    public static RankingMode[] R18Types(boolean full) {
        RankingMode[] res = new RankingMode[]{
                dayMaleR18,
                dayFemaleR18,
                dayR18,
                dayAIR18,
                weekR18,
                weekR18G
        };
        if (full) {
            return res;
        } else {
            res = new RankingMode[]{
                    dayMaleR18,
                    dayFemaleR18,
                    dayR18,
                    dayAIR18,
                    weekR18,
                    weekR18G
            };
            return res;
        }
    }

    /**
     * Flat counterpart of types, using the same R18 check to choose between 16 and 13 modes.
     */
    public static RankingMode[] rankings(Context context) {
        return Authorize.canShowR18Content(context) ? allRankings() : normalRankings();
    }
}
