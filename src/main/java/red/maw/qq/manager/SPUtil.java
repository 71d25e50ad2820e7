/*
 * Stores small app values in the private SharedPreferences file named after the package. Low-level
 * get and save methods handle ints, longs and JSON strings, and helpers on top of them keep
 * idiom-game progress, a word collection list and flags for the coin tip, agreement dialog and
 * permission prompt. The low-level methods need BaseApp's instance and throw when it is missing,
 * and the helpers catch that and return a fixed fallback. The collection is a static in-memory
 * list, loaded and saved as JSON on BaseApp's cached thread pool.
 */
package red.maw.qq.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import red.maw.qq.app.BaseApp;

/**
 * sharedpreferences方式本地保存一些数据
 */
public class SPUtil {

    //点赞
    public final static int positive = 1;
    //点踩
    public final static int negative = 0;

    /**
     * Preference key under which the collection is stored as a JSON array of strings.
     */
    private final static String chengyuCollection = "chengyu_collection";

    //成语小游戏当前关卡
    private static final String chengyuXiaoLevel = "chengyu_xiao_level";

    //猜成语一级、二级关卡
    private static final String chengyuCaiLevel = "chengyu_cai_level";
    /**
     * Prefix to which the first-level number is appended. For example, chengyu_cai_sublevel_3
     * holds the sub-level reached in first level 3.
     */
    private static final String chengyuCaiSubLevel = "chengyu_cai_sublevel_";
    /**
     * In-memory copy of the collection. It starts empty and is filled asynchronously by
     * getIdiomCollectionList.
     */
    private static ArrayList<String> collectionList = new ArrayList<>();

    private static final String showPermissionTime = "showPermissionTime";
    private static final String tipCostCoin = "tip_cost_coin";
    private static final String homeAgreementDialogShow = "homeAgreementDialogShow";

    private static String getPacName(Context context) {
        return context.getPackageName();
    }

    /**
     * canGetContext returns true or throws, so the branch body always runs when no exception
     * occurs. commit writes synchronously, and its result is ignored.
     */
    public static void saveJson(String json,String key) throws Exception {
        if(canGetContext()){
            Context context = BaseApp.Companion.getInstance();
            SharedPreferences settings = context.getSharedPreferences(getPacName(context), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(key,json);
            editor.commit();
        }
    }

    public static String getJson(String key) throws Exception {
        if(canGetContext()){
            Context context = BaseApp.Companion.getInstance();
            SharedPreferences settings = context.getSharedPreferences(getPacName(context), Context.MODE_PRIVATE);
            // A missing key reads as an empty string, not null.
            return settings.getString(key, "");
        }else{
            return null;
        }
    }

    public static void saveInt(int number,String key) throws Exception {
        if(canGetContext()){
            Context context = BaseApp.Companion.getInstance();
            SharedPreferences settings = context.getSharedPreferences(getPacName(context), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt(key,number);
            editor.commit();
        }
    }

    public static int getInt(String key,int defaultNum) throws Exception {
        if(canGetContext()){
            Context context = BaseApp.Companion.getInstance();
            SharedPreferences settings = context.getSharedPreferences(getPacName(context), Context.MODE_PRIVATE);
            return settings.getInt(key, defaultNum);
        }else{
            return defaultNum;
        }
    }

    public static void saveLong(long number,String key) throws Exception {
        if(canGetContext()){
            Context context = BaseApp.Companion.getInstance();
            SharedPreferences settings = context.getSharedPreferences(getPacName(context), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putLong(key,number);
            editor.commit();
        }
    }

    public static long getLong(String key,long defaultNum) throws Exception {
        if(canGetContext()){
            Context context = BaseApp.Companion.getInstance();
            SharedPreferences settings = context.getSharedPreferences(getPacName(context), Context.MODE_PRIVATE);
            return settings.getLong(key, defaultNum);
        }else{
            return defaultNum;
        }
    }

    /**
     * 小游戏获取当前关卡 默认为1
     * @return
     */
    public static int getLevelIdiom(){
        try {
            return getInt(chengyuXiaoLevel,1);
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * 通关后设置关卡
     */
    public static void setLevelIdiom(int level){
        // Only raises the stored level: finishing level 2 after reaching 5 leaves 5 stored.
        if(getLevelIdiom()<=level){
            try {
                saveInt(level,chengyuXiaoLevel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 猜成语  默认为1
     * @return
     */
    public static int getCaiLevelIdiom(){
        try {
            return getInt(chengyuCaiLevel,1);
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * 通关后设置一级关卡
     */
    public static void setCaiLevelIdiom(int level){
        // Same only-raise rule as setLevelIdiom, applied to the first-level key.
        if(getCaiLevelIdiom()<=level){
            try {
                saveInt(level,chengyuCaiLevel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 猜成语  获取二级关卡 默认为1
     * @return
     */
    public static int getCaiSubLevelIdiom(int firstLevel){
        int subLevel = 1;
        try {
            subLevel = getInt(chengyuCaiSubLevel+firstLevel, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //二级关卡最多10级，超出时回到1
        subLevel = subLevel>10?1:subLevel;
        return subLevel;
    }

    /**
     * 通关后设置二级关卡
     */
    public static void setCaiSubLevelIdiom(int firstLevel,int subLevel){
        // Compares against the wrapped value from the getter, not the raw stored number.
        if(getCaiSubLevelIdiom(firstLevel)<=subLevel){
            try {
                saveInt(subLevel,chengyuCaiSubLevel+firstLevel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取成语收藏列表
     * @return
     */
    public static ArrayList<String> getIdiomCollectionList(){
        // While the list is empty, a background load starts and the still-empty list is returned
        // at once. Callers see the words only after the task fills this same list object, and an
        // empty saved collection starts a new load on every call.
        if(collectionList.size()==0){
            BaseApp.Companion.getCachedThreadPool().execute(() -> {
                // "[]" is kept only when getJson throws. A missing key gives an empty string,
                // which Gson turns into null, and the null check below covers that case.
                String json = "[]";
                try {
                    json = getJson(chengyuCollection);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<String>>(){}.getType();
                ArrayList<String> list = gson.fromJson(json,type);
                collectionList.clear();
                if(list!=null&&list.size()>0){
                    collectionList.addAll(list);
                }
            });

        }
        return collectionList;
    }

    /**
     * Updates the memory list first, then persists the whole list. Duplicates are not checked, and
     * remove drops only the first equal entry.
     */
    public static void addIdiomCollection(String word){
        collectionList.add(word);
        saveIdiomCollection();
    }

    public static void removeIdiomFromCollection(String word){
        collectionList.remove(word);
        saveIdiomCollection();
    }

    /**
     * Serializes the shared list on a pool thread, so it writes whatever the list holds when the
     * task runs.
     */
    private static void saveIdiomCollection(){
        BaseApp.Companion.getCachedThreadPool().execute(() -> {
            try {
                Gson gson = new Gson();
                saveJson(gson.toJson(collectionList), chengyuCollection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Stored as an int: 1 means the coin tip is shown, and any other value means it is not.
     */
    public static void setCostCoin(int isClose) {
        try {
            saveInt(isClose, tipCostCoin);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否提示需要花费金币
     * @return
     */
    public static boolean getCostCoin() {
        try {
            // A missing key defaults to 1, so the tip shows until setCostCoin stores something
            // else. A read error returns false.
            int temp = getInt(tipCostCoin, 1);
            if (temp == 1) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 是否显示首页用户协议弹框
     * @return
     */
    public static boolean showHomeAgreementDialog() {
        try {
            // The default 0 means the dialog is still due, and setHomeAgreementDialog stores 1 to
            // stop it. A read error returns true, so the dialog shows.
            int temp = getInt(homeAgreementDialogShow, 0);
            return temp== 0;
        } catch (Exception e) {
            return true;
        }
    }

    public static void setHomeAgreementDialog() {
        try {
            saveInt(1, homeAgreementDialogShow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true or throws, never false, which is why every caller wraps it in try.
     */
    public static boolean canGetContext() throws Exception {
        if(BaseApp.Companion.getInstance()==null){
            throw new Exception("LApplication has not register");
        }else{
            return true;
        }
    }

    /**
     * 上次显示申请权限弹框超过1天时，才可显示
     * @return
     */
    public static boolean showPermissionDialog() {
        try {
            // The default of 0 makes the first check true. Example: last shown 25 hours ago gives
            // 90,000,000 ms, which exceeds 86,400,000, so the dialog shows. Because of abs, a
            // stored time more than a day in the future also passes, and any read error returns
            // false.
            long timedif = System.currentTimeMillis() - getLong(showPermissionTime, 0);
            if (Math.abs(timedif) > (24 * 60 * 60 * 1000)) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    public static void setShowPermissionDialog() {
        try {
            saveLong(System.currentTimeMillis(), showPermissionTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The levels are written directly because their setters only raise them.
     */
    public static void clearGameInfo() {
        // Only the sub-level key for first level 1 is reset. Sub-levels of other first levels, the
        // collection and the flags keep their values.
        try {
            saveInt(1,chengyuXiaoLevel);
            saveInt(1,chengyuCaiLevel);
            saveInt(1,chengyuCaiSubLevel+1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
