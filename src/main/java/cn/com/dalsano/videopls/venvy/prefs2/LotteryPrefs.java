/*
 * Keeps two sets of lottery ids in private SharedPreferences files, one for recorded lotteries and
 * one for closed ones. Each id is stored as both key and value, so the key's presence alone
 * carries the meaning. Every write uses commit, so it reaches disk before the method returns.
 */
package cn.com.dalsano.videopls.venvy.prefs2;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.sdk.common.utils.AppLog;

public class LotteryPrefs {

    /**
     * The id is stored as its own value, which is never read; hasLottery checks only whether the
     * key exists. Saving the same id twice leaves a single entry.
     */
    public static void saveLottery(Context context, String lottery) {
        String SPKEY = "VenvyLiveLottery";
        SharedPreferences.Editor editor = context.getSharedPreferences(SPKEY, Context.MODE_PRIVATE).edit();
        editor.putString(lottery, lottery);
        editor.commit();
    }

    public static boolean hasLottery(Context context, String lottery) {
        String SPKEY = "VenvyLiveLottery";
        return context.getSharedPreferences(SPKEY, Context.MODE_PRIVATE).contains(lottery);
    }

    /**
     * Returns true exactly when hasLottery returns false.
     */
    public static boolean isLotteryAbsent(Context context, String lottery) {
        return !hasLottery(context, lottery);
    }

    /**
     * Removing an id that is not stored leaves the file unchanged. Any exception is logged and not
     * rethrown.
     */
    public static void removeLottery(Context context, String lottery) {
        try {
            String SPKEY = "VenvyLiveLottery";
            SharedPreferences.Editor editor = context.getSharedPreferences(SPKEY, Context.MODE_PRIVATE).edit();
            editor.remove(lottery);
            editor.commit();
        } catch (Exception e) {
            AppLog.error("删除抽奖记录出错");
        }
    }

    /**
     * Closed ids live in a separate file, so marking an id closed does not record it as a lottery.
     * clearCloseLottery likewise does not touch the recorded set.
     */
    public static void saveCloseLottery(Context context, String lottery) {
        String SPKEY = "VenvyLiveCloseLottery";
        SharedPreferences.Editor editor = context.getSharedPreferences(SPKEY, Context.MODE_PRIVATE).edit();
        editor.putString(lottery, lottery);
        editor.commit();
    }

    /**
     * Any exception returns false, so a failure reads as "not closed".
     */
    public static boolean hasCloseLottery(Context context, String lottery) {
        try {
            String SPKEY = "VenvyLiveCloseLottery";
            return context.getSharedPreferences(SPKEY, Context.MODE_PRIVATE).contains(lottery);
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Empties the whole closed-lottery file and leaves the recorded-lottery file as it is.
     */
    public static void clearCloseLottery(Context context) {
        try {
            String SPKEY = "VenvyLiveCloseLottery";
            SharedPreferences.Editor editor = context.getSharedPreferences(SPKEY, Context.MODE_PRIVATE).edit();
            editor.clear();
            editor.commit();
        } catch (Exception e) {
            AppLog.error("删除抽奖记录出错");
        }
    }

}
