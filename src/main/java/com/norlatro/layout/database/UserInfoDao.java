/*
 * Stores and reads saved login records in the SQLite table User_info through UserDatabaseHelper.
 * Writers turn a UserInfo into ContentValues and encrypt a non-empty password with PasswordCipher.
 * Readers rebuild UserInfo objects from a cursor and decrypt the password the same way. Each
 * reader then sorts its rows by last_login_time, compared as text, newest first. The single-record
 * readers return a copy of the first row, or an empty UserInfo when no row matches, while
 * getRecentUsers returns the list and trims it. Every method goes through the one dbHelper field,
 * so close must be the last call made on an instance.
 */
package com.norlatro.layout.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.util.PasswordCipher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UserInfoDao {
    /**
     * Column names are also written as raw text inside the selection strings below, such as
     * account=? and login_type=?, so renaming a constant here does not change those clauses.
     */
    public static final String TABLE_NAME = "User_info";
    public static final String COL_ACCOUNT = "account";
    public static final String COL_COUNTRY_CODE = "countrycode";
    public static final String COL_USER_ID = "userid";
    public static final String COL_USER_NAME = "username";
    public static final String COL_PASSWORD = "password";
    public static final String COL_IMG = "img";
    public static final String COL_EMAIL = "email";
    public static final String COL_TEL = "tel";
    public static final String COL_NIKENAME = "nikename";
    public static final String COL_TOKEN = "token";
    public static final String COL_BOX_TOKEN = "box_token";
    public static final String COL_ACCESS_TOKEN = "access_token";
    public static final String COL_REFRESH_TOKEN = "refresh_token";
    public static final String COL_LOGIN_TYPE = "login_type";
    public static final String COL_LAST_LOGIN_TIME = "last_login_time";
    /**
     * Only id is declared as a key, and there is no unique constraint on account or login type.
     * Uniqueness per account and type comes only from saveUser deleting before it inserts.
     * login_type is declared as text, which is why every query binds it as a string such as "2".
     */
    public static final String CREATE_TABLE_SQL = "create table if not exists " + TABLE_NAME +
            "(id integer primary key autoincrement," +
            COL_ACCOUNT + " text not null," +
            COL_COUNTRY_CODE + " text," +
            COL_PASSWORD + " text," +
            COL_USER_NAME + " text," +
            COL_USER_ID + " text," +
            COL_IMG + " text," +
            COL_EMAIL + " text," +
            COL_TEL + " text," +
            COL_NIKENAME + " text," +
            COL_TOKEN + " text," +
            COL_BOX_TOKEN + " text," +
            COL_ACCESS_TOKEN + " text," +
            COL_REFRESH_TOKEN + " text," +
            COL_LAST_LOGIN_TIME + " text," +
            COL_LOGIN_TYPE + " text" +
            ");";
    /**
     * close sets this to null, after which every other method throws NullPointerException.
     */
    private UserDatabaseHelper dbHelper;

    public UserInfoDao(Context context) {
        // databaseName is a static field, so this assignment changes the name for every later
        // reader of UserDatabaseHelper.databaseName, not only for this helper.
        UserDatabaseHelper.databaseName = "NorlaTroSDK_SY.db";
        dbHelper = new UserDatabaseHelper(context, UserDatabaseHelper.databaseName);
    }

    //保存插入指定类
    public void saveUser(UserInfo user) {
        // A null user or an empty account writes nothing. This also keeps the not-null account
        // column from receiving null.
        if (user == null || TextUtils.isEmpty(user.getAccount())) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        //先删除相同账号和登录类型的再插入
        db.delete(TABLE_NAME, "account=? AND login_type=?", new String[]{user.getAccount(), String.valueOf(user.getLoginType())});
        // Because the delete runs first, a repeat save replaces the old row entirely and the new
        // row gets a fresh autoincrement id. Any column the new UserInfo leaves null becomes null,
        // even if the old row had a value.
        values.put(COL_ACCOUNT, user.getAccount());
        values.put(COL_COUNTRY_CODE, user.getCountryCode());
        values.put(COL_USER_ID, user.getUserId());
        values.put(COL_USER_NAME, user.getUserName());
        // An empty password leaves the column null. getRecentUsers skips rows with a null
        // password, so such an account is not listed there.
        if (!TextUtils.isEmpty(user.getPassword())) {
            values.put(COL_PASSWORD, PasswordCipher.encrypt(user.getPassword()));
        }
        values.put(COL_IMG, user.getAvatarPicture());
        values.put(COL_EMAIL, user.getBindEmail());
        values.put(COL_NIKENAME, user.getNikeName());
        values.put(COL_TOKEN, user.getToken());
        values.put(COL_BOX_TOKEN, user.getBoxToken());
        values.put(COL_ACCESS_TOKEN, user.getAccessToken());
        values.put(COL_REFRESH_TOKEN, user.getRefreshToken());
        values.put(COL_LAST_LOGIN_TIME, user.getLastLoginTime());
        // The login type is stored as text, so type 2 becomes "2". This matches the string
        // arguments the readers bind for login_type=?.
        values.put(COL_LOGIN_TYPE, "" + user.getLoginType());
        // The insert result is not checked, so a failed insert after the delete leaves no row for
        // this account and type.
        db.insert(TABLE_NAME, null, values);
        values.clear();
    }

    //返回最近登录的用户信息
    public UserInfo getLatestUser() {
        // Reads every row, whatever its login type, and builds one UserInfo per row before
        // choosing the newest.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<UserInfo> userInfos = new ArrayList<UserInfo>();
        UserInfo userInfo;
        // No ORDER BY is given, so the cursor order is unspecified and the sort below alone
        // decides the result.
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            userInfo = new UserInfo();
            userInfo.setAccount(cursor.getString(cursor.getColumnIndex(COL_ACCOUNT)));
            userInfo.setCountryCode(cursor.getString(cursor.getColumnIndex(COL_COUNTRY_CODE)));
            userInfo.setUserId(cursor.getString(cursor.getColumnIndex(COL_USER_ID)));
            userInfo.setUserName(cursor.getString(cursor.getColumnIndex(COL_USER_NAME)));
            // Only a non-empty stored password is decrypted. Otherwise the password stays as the
            // new UserInfo had it.
            if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(COL_PASSWORD)))) {
                userInfo.setPassword(PasswordCipher.decrypt(cursor.getString(cursor.getColumnIndex(COL_PASSWORD))));
            }
            userInfo.setAvatarPicture(cursor.getString(cursor.getColumnIndex(COL_IMG)));
            userInfo.setBindEmail(cursor.getString(cursor.getColumnIndex(COL_EMAIL)));
            userInfo.setNikeName(cursor.getString(cursor.getColumnIndex(COL_NIKENAME)));
            userInfo.setToken(cursor.getString(cursor.getColumnIndex(COL_TOKEN)));
            userInfo.setBoxToken(cursor.getString(cursor.getColumnIndex(COL_BOX_TOKEN)));
            userInfo.setAccessToken(cursor.getString(cursor.getColumnIndex(COL_ACCESS_TOKEN)));
            userInfo.setRefreshToken(cursor.getString(cursor.getColumnIndex(COL_REFRESH_TOKEN)));
            userInfo.setLastLoginTime(cursor.getString(cursor.getColumnIndex(COL_LAST_LOGIN_TIME)));
            // Every row must hold a numeric login_type, because Integer.parseInt throws
            // NumberFormatException on null or on non-numeric text.
            userInfo.setLoginType(Integer.parseInt(cursor.getString(cursor.getColumnIndex(COL_LOGIN_TYPE))));
            userInfos.add(userInfo);
        }
        cursor.close();
        // Sorting is skipped for zero or one row, since the first element is already the answer.
        if (userInfos.size() > 1) {
            Collections.sort(userInfos, new Comparator<UserInfo>() {
                @Override
                public int compare(UserInfo lhs, UserInfo rhs) {
                    String lhsTime = lhs.getLastLoginTime();
                    String rhsTime = rhs.getLastLoginTime();
                    // A null last_login_time, or one made only of spaces, is replaced by
                    // "1000000", so compareTo never runs on null. Tabs or other whitespace are not
                    // stripped and count as a real value.
                    if (lhs.getLastLoginTime() == null ||
                            (lhs.getLastLoginTime() != null && TextUtils.isEmpty(lhs.getLastLoginTime().replaceAll(" ", "")))) {
                        lhsTime = "1000000";
                    }
                    if (rhs.getLastLoginTime() == null ||
                            (rhs.getLastLoginTime() != null && TextUtils.isEmpty(rhs.getLastLoginTime().replaceAll(" ", "")))) {
                        rhsTime = "1000000";
                    }
                    // The arguments are reversed so the sort is descending, and the strings are
                    // compared character by character, not as numbers. For example, "1700000000"
                    // and "1000000" differ at the second character, and '7' beats '0', so the
                    // "1700000000" row comes first. But "999" sorts ahead of "1000000" because '9'
                    // beats '1'. Collections.sort is stable, so ties keep the cursor order.
                    return rhsTime.compareTo(lhsTime);
                }
            });
        }

        // When no row is found, a fresh UserInfo is returned rather than null, so callers must
        // check its fields, not the reference.
        if (userInfos.size() > 0) {
            try {
                // Returns a copy of the first sorted element instead of the list entry itself.
                return (UserInfo) userInfos.get(0).clone();
            } catch (CloneNotSupportedException e) {
                // Used only when clone throws CloneNotSupportedException, to build the copy
                // through UserInfo's copying constructor.
                return new UserInfo(userInfos.get(0), true);
            }
        } else return new UserInfo();
    }

    //返回登录类型为2的最近登录用户信息
    public UserInfo getLatestUserType2() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<UserInfo> userInfos = new ArrayList<UserInfo>();
        UserInfo userInfo;
        // Follows the same steps as getLatestUser, but only for rows whose login_type text equals
        // "2".
        Cursor cursor = db.query(TABLE_NAME, null, "login_type=?", new String[]{"2"}, null, null, null);
        while (cursor.moveToNext()) {
            userInfo = new UserInfo();
            userInfo.setAccount(cursor.getString(cursor.getColumnIndex(COL_ACCOUNT)));
            userInfo.setCountryCode(cursor.getString(cursor.getColumnIndex(COL_COUNTRY_CODE)));
            userInfo.setUserId(cursor.getString(cursor.getColumnIndex(COL_USER_ID)));
            userInfo.setUserName(cursor.getString(cursor.getColumnIndex(COL_USER_NAME)));
            if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(COL_PASSWORD)))) {
                userInfo.setPassword(PasswordCipher.decrypt(cursor.getString(cursor.getColumnIndex(COL_PASSWORD))));
            }
            userInfo.setAvatarPicture(cursor.getString(cursor.getColumnIndex(COL_IMG)));
            userInfo.setBindEmail(cursor.getString(cursor.getColumnIndex(COL_EMAIL)));
            userInfo.setNikeName(cursor.getString(cursor.getColumnIndex(COL_NIKENAME)));
            userInfo.setToken(cursor.getString(cursor.getColumnIndex(COL_TOKEN)));
            userInfo.setBoxToken(cursor.getString(cursor.getColumnIndex(COL_BOX_TOKEN)));
            userInfo.setAccessToken(cursor.getString(cursor.getColumnIndex(COL_ACCESS_TOKEN)));
            userInfo.setRefreshToken(cursor.getString(cursor.getColumnIndex(COL_REFRESH_TOKEN)));
            userInfo.setLastLoginTime(cursor.getString(cursor.getColumnIndex(COL_LAST_LOGIN_TIME)));
            userInfo.setLoginType(Integer.parseInt(cursor.getString(cursor.getColumnIndex(COL_LOGIN_TYPE))));
            userInfos.add(userInfo);
        }
        cursor.close();
        if (userInfos.size() > 1) {
            Collections.sort(userInfos, new Comparator<UserInfo>() {
                @Override
                public int compare(UserInfo lhs, UserInfo rhs) {
                    String lhsTime = lhs.getLastLoginTime();
                    String rhsTime = rhs.getLastLoginTime();
                    if (lhs.getLastLoginTime() == null ||
                            (lhs.getLastLoginTime() != null && TextUtils.isEmpty(lhs.getLastLoginTime().replaceAll(" ", "")))) {
                        lhsTime = "1000000";
                    }
                    if (rhs.getLastLoginTime() == null ||
                            (rhs.getLastLoginTime() != null && TextUtils.isEmpty(rhs.getLastLoginTime().replaceAll(" ", "")))) {
                        rhsTime = "1000000";
                    }
                    return rhsTime.compareTo(lhsTime);
                }
            });
        }

        if (userInfos.size() > 0) {
            try {
                return (UserInfo) userInfos.get(0).clone();
            } catch (CloneNotSupportedException e) {
                return new UserInfo(userInfos.get(0), true);
            }
        } else return new UserInfo();
    }

    //返回登录类型为1的最近登录用户信息
    public UserInfo getLatestUserType1() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<UserInfo> userInfos = new ArrayList<UserInfo>();
        UserInfo userInfo;
        // Follows the same steps as getLatestUser, but only for rows whose login_type text equals
        // "1".
        Cursor cursor = db.query(TABLE_NAME, null, "login_type=?", new String[]{"1"}, null, null, null);
        while (cursor.moveToNext()) {
            userInfo = new UserInfo();
            userInfo.setAccount(cursor.getString(cursor.getColumnIndex(COL_ACCOUNT)));
            userInfo.setCountryCode(cursor.getString(cursor.getColumnIndex(COL_COUNTRY_CODE)));
            userInfo.setUserId(cursor.getString(cursor.getColumnIndex(COL_USER_ID)));
            userInfo.setUserName(cursor.getString(cursor.getColumnIndex(COL_USER_NAME)));
            if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(COL_PASSWORD)))) {
                userInfo.setPassword(PasswordCipher.decrypt(cursor.getString(cursor.getColumnIndex(COL_PASSWORD))));
            }
            userInfo.setAvatarPicture(cursor.getString(cursor.getColumnIndex(COL_IMG)));
            userInfo.setBindEmail(cursor.getString(cursor.getColumnIndex(COL_EMAIL)));
            userInfo.setNikeName(cursor.getString(cursor.getColumnIndex(COL_NIKENAME)));
            userInfo.setToken(cursor.getString(cursor.getColumnIndex(COL_TOKEN)));
            userInfo.setBoxToken(cursor.getString(cursor.getColumnIndex(COL_BOX_TOKEN)));
            userInfo.setAccessToken(cursor.getString(cursor.getColumnIndex(COL_ACCESS_TOKEN)));
            userInfo.setRefreshToken(cursor.getString(cursor.getColumnIndex(COL_REFRESH_TOKEN)));
            userInfo.setLastLoginTime(cursor.getString(cursor.getColumnIndex(COL_LAST_LOGIN_TIME)));
            userInfo.setLoginType(Integer.parseInt(cursor.getString(cursor.getColumnIndex(COL_LOGIN_TYPE))));
            userInfos.add(userInfo);
        }
        cursor.close();
        if (userInfos.size() > 1) {
            Collections.sort(userInfos, new Comparator<UserInfo>() {
                @Override
                public int compare(UserInfo lhs, UserInfo rhs) {
                    String lhsTime = lhs.getLastLoginTime();
                    String rhsTime = rhs.getLastLoginTime();
                    if (lhs.getLastLoginTime() == null ||
                            (lhs.getLastLoginTime() != null && TextUtils.isEmpty(lhs.getLastLoginTime().replaceAll(" ", "")))) {
                        lhsTime = "1000000";
                    }
                    if (rhs.getLastLoginTime() == null ||
                            (rhs.getLastLoginTime() != null && TextUtils.isEmpty(rhs.getLastLoginTime().replaceAll(" ", "")))) {
                        rhsTime = "1000000";
                    }
                    return rhsTime.compareTo(lhsTime);
                }
            });
        }

        if (userInfos.size() > 0) {
            try {
                return (UserInfo) userInfos.get(0).clone();
            } catch (CloneNotSupportedException e) {
                return new UserInfo(userInfos.get(0), true);
            }
        } else return new UserInfo();
    }

    //返回登录类型为3的最近登录用户信息
    public UserInfo getLatestUserType3() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<UserInfo> userInfos = new ArrayList<UserInfo>();
        UserInfo userInfo;
        // Follows the same steps as getLatestUser, but only for rows whose login_type text equals
        // "3".
        Cursor cursor = db.query(TABLE_NAME, null, "login_type=?", new String[]{"3"}, null, null, null);
        while (cursor.moveToNext()) {
            userInfo = new UserInfo();
            userInfo.setAccount(cursor.getString(cursor.getColumnIndex(COL_ACCOUNT)));
            userInfo.setCountryCode(cursor.getString(cursor.getColumnIndex(COL_COUNTRY_CODE)));
            userInfo.setUserId(cursor.getString(cursor.getColumnIndex(COL_USER_ID)));
            userInfo.setUserName(cursor.getString(cursor.getColumnIndex(COL_USER_NAME)));
            if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(COL_PASSWORD)))) {
                userInfo.setPassword(PasswordCipher.decrypt(cursor.getString(cursor.getColumnIndex(COL_PASSWORD))));
            }
            userInfo.setAvatarPicture(cursor.getString(cursor.getColumnIndex(COL_IMG)));
            userInfo.setBindEmail(cursor.getString(cursor.getColumnIndex(COL_EMAIL)));
            userInfo.setNikeName(cursor.getString(cursor.getColumnIndex(COL_NIKENAME)));
            userInfo.setToken(cursor.getString(cursor.getColumnIndex(COL_TOKEN)));
            userInfo.setBoxToken(cursor.getString(cursor.getColumnIndex(COL_BOX_TOKEN)));
            userInfo.setAccessToken(cursor.getString(cursor.getColumnIndex(COL_ACCESS_TOKEN)));
            userInfo.setRefreshToken(cursor.getString(cursor.getColumnIndex(COL_REFRESH_TOKEN)));
            userInfo.setLastLoginTime(cursor.getString(cursor.getColumnIndex(COL_LAST_LOGIN_TIME)));
            userInfo.setLoginType(Integer.parseInt(cursor.getString(cursor.getColumnIndex(COL_LOGIN_TYPE))));
            userInfos.add(userInfo);
        }
        cursor.close();
        if (userInfos.size() > 1) {
            Collections.sort(userInfos, new Comparator<UserInfo>() {
                @Override
                public int compare(UserInfo lhs, UserInfo rhs) {
                    String lhsTime = lhs.getLastLoginTime();
                    String rhsTime = rhs.getLastLoginTime();
                    if (lhs.getLastLoginTime() == null ||
                            (lhs.getLastLoginTime() != null && TextUtils.isEmpty(lhs.getLastLoginTime().replaceAll(" ", "")))) {
                        lhsTime = "1000000";
                    }
                    if (rhs.getLastLoginTime() == null ||
                            (rhs.getLastLoginTime() != null && TextUtils.isEmpty(rhs.getLastLoginTime().replaceAll(" ", "")))) {
                        rhsTime = "1000000";
                    }
                    return rhsTime.compareTo(lhsTime);
                }
            });
        }

        if (userInfos.size() > 0) {
            try {
                return (UserInfo) userInfos.get(0).clone();
            } catch (CloneNotSupportedException e) {
                return new UserInfo(userInfos.get(0), true);
            }
        } else return new UserInfo();
    }

    /**
     * Returns the saved users, newest first, excluding login type 4 and rows with no stored
     * password. When more than 20 match, the table is cut back so that the list keeps only the
     * first 20.
     */
    public ArrayList<UserInfo> getRecentUsers() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<UserInfo> userInfos = new ArrayList<UserInfo>();
        UserInfo userInfo;
        // String.valueOf(4) binds "4", which matches the text that saveUser stores with "" +
        // loginType.
        Cursor cursor = db.query(TABLE_NAME, null, "login_type!=? AND password is not null", new String[]{String.valueOf(4)}, null, null, null);
        while (cursor.moveToNext()) {
            userInfo = new UserInfo();
            userInfo.setUserId(cursor.getString(cursor.getColumnIndex(COL_USER_ID)));
            userInfo.setAccount(cursor.getString(cursor.getColumnIndex(COL_ACCOUNT)));
            userInfo.setCountryCode(cursor.getString(cursor.getColumnIndex(COL_COUNTRY_CODE)));
            userInfo.setUserName(cursor.getString(cursor.getColumnIndex(COL_USER_NAME)));
            if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(COL_PASSWORD)))) {
                userInfo.setPassword(PasswordCipher.decrypt(cursor.getString(cursor.getColumnIndex(COL_PASSWORD))));
            }
            userInfo.setAvatarPicture(cursor.getString(cursor.getColumnIndex(COL_IMG)));
            userInfo.setBindEmail(cursor.getString(cursor.getColumnIndex(COL_EMAIL)));
            userInfo.setNikeName(cursor.getString(cursor.getColumnIndex(COL_NIKENAME)));
            userInfo.setToken(cursor.getString(cursor.getColumnIndex(COL_TOKEN)));
            userInfo.setBoxToken(cursor.getString(cursor.getColumnIndex(COL_BOX_TOKEN)));
            userInfo.setAccessToken(cursor.getString(cursor.getColumnIndex(COL_ACCESS_TOKEN)));
            userInfo.setRefreshToken(cursor.getString(cursor.getColumnIndex(COL_REFRESH_TOKEN)));
            userInfo.setLastLoginTime(cursor.getString(cursor.getColumnIndex(COL_LAST_LOGIN_TIME)));
            userInfo.setLoginType(Integer.parseInt(cursor.getString(cursor.getColumnIndex(COL_LOGIN_TYPE))));
            userInfos.add(userInfo);
        }
        cursor.close();
        // The comparator here is the same text-based, newest-first ordering used by the
        // single-record readers.
        if (userInfos.size() > 1) {
            Collections.sort(userInfos, new Comparator<UserInfo>() {
                @Override
                public int compare(UserInfo lhs, UserInfo rhs) {
                    String lhsTime = lhs.getLastLoginTime();
                    String rhsTime = rhs.getLastLoginTime();
                    if (lhs.getLastLoginTime() == null ||
                            (lhs.getLastLoginTime() != null && TextUtils.isEmpty(lhs.getLastLoginTime().replaceAll(" ", "")))) {
                        lhsTime = "1000000";
                    }
                    if (rhs.getLastLoginTime() == null ||
                            (rhs.getLastLoginTime() != null && TextUtils.isEmpty(rhs.getLastLoginTime().replaceAll(" ", "")))) {
                        rhsTime = "1000000";
                    }
                    return rhsTime.compareTo(lhsTime);
                }
            });
        }

        // Trimming happens after the sort, so the entries dropped are the ones with the oldest
        // last_login_time. The loop walks from the end downward so earlier indices stay valid
        // while entries are removed. With 23 entries, indices 22, 21 and 20 go and 20 remain.
        if (userInfos.size() > 20) {
            for (int index = userInfos.size() - 1; index > 19; index--) {
                // deleteByAccount removes every row with that account, of any login type. That
                // includes rows this query excluded and rows of the same account still among the
                // first 20 returned.
                deleteByAccount(userInfos.get(index).getAccount());
                userInfos.remove(index);
            }
        }
        return userInfos;
    }

    public void deleteByAccountAndType(String oid, int type) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Removes only the row for this account and login type and leaves the account's rows of
        // other types.
        db.delete(TABLE_NAME, "account=? AND login_type=?", new String[]{oid, String.valueOf(type)});
    }

    public void deleteAllExcept(String oid) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Keeps every row of oid, across all login types, and deletes all other rows.
        // String.valueOf returns a non-null oid unchanged but turns a null oid into the text
        // "null".
        db.delete(TABLE_NAME, "account!=?", new String[]{String.valueOf(oid)});
    }

    /**
     * Inserts a full row when no row has this account under any login type. Otherwise it updates
     * only username, and password if non-empty, on the row matching both account and login type.
     */
    public void saveOrUpdateUser(UserInfo user) {
        if (user == null || TextUtils.isEmpty(user.getAccount())) {
            return;
        }
        ContentValues values;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, "account=?", new String[]{user.getAccount()}, null, null, null);
        // The existence check is by account alone. If the account exists only under a different
        // login type, the update below matches no row and nothing is written.
        if (cursor.getCount() < 1) {
            values = new ContentValues();
            values.put(COL_ACCOUNT, user.getAccount());
            values.put(COL_COUNTRY_CODE, user.getCountryCode());
            values.put(COL_USER_ID, user.getUserId());
            values.put(COL_USER_NAME, user.getUserName());
            if (!TextUtils.isEmpty(user.getPassword())) {
                values.put(COL_PASSWORD, PasswordCipher.encrypt(user.getPassword()));
            }
            values.put(COL_IMG, user.getAvatarPicture());
            values.put(COL_EMAIL, user.getBindEmail());
            values.put(COL_NIKENAME, user.getNikeName());
            values.put(COL_TOKEN, user.getToken());
            values.put(COL_BOX_TOKEN, user.getBoxToken());
            values.put(COL_ACCESS_TOKEN, user.getAccessToken());
            values.put(COL_REFRESH_TOKEN, user.getRefreshToken());
            values.put(COL_LAST_LOGIN_TIME, user.getLastLoginTime());
            values.put(COL_LOGIN_TYPE, "" + user.getLoginType());
            db.insert(TABLE_NAME, null, values);
            values.clear();
        } else {
            // On the update path only these two columns change, and tokens, last_login_time and
            // the other columns keep their stored values.
            values = new ContentValues();
            values.put(COL_USER_NAME, user.getUserName());
            if (!TextUtils.isEmpty(user.getPassword())) {
                values.put(COL_PASSWORD, PasswordCipher.encrypt(user.getPassword()));
            }
            // A null username here overwrites the stored username with null, while an empty
            // password leaves the stored one untouched.
            db.update(TABLE_NAME, values, "account=? AND login_type=?", new String[]{user.getAccount(), String.valueOf(user.getLoginType())});
            values.clear();
        }
        // The cursor is used only for getCount and is closed after the write.
        cursor.close();
    }

    /**
     * 根据account获取UserInfo
     */
    public UserInfo getLatestUserByAccount(String account) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<UserInfo> userInfos = new ArrayList<UserInfo>();
        UserInfo userInfo;
        // Rows of every login type for this account are read, so the newest row across types wins
        // after the sort.
        Cursor cursor = db.query(TABLE_NAME, null, "account=?", new String[]{account}, null, null, null);
        while (cursor.moveToNext()) {
            userInfo = new UserInfo();
            userInfo.setAccount(cursor.getString(cursor.getColumnIndex(COL_ACCOUNT)));
            userInfo.setCountryCode(cursor.getString(cursor.getColumnIndex(COL_COUNTRY_CODE)));
            userInfo.setUserId(cursor.getString(cursor.getColumnIndex(COL_USER_ID)));
            userInfo.setUserName(cursor.getString(cursor.getColumnIndex(COL_USER_NAME)));
            if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(COL_PASSWORD)))) {
                userInfo.setPassword(PasswordCipher.decrypt(cursor.getString(cursor.getColumnIndex(COL_PASSWORD))));
            }
            userInfo.setAvatarPicture(cursor.getString(cursor.getColumnIndex(COL_IMG)));
            userInfo.setBindEmail(cursor.getString(cursor.getColumnIndex(COL_EMAIL)));
            userInfo.setNikeName(cursor.getString(cursor.getColumnIndex(COL_NIKENAME)));
            userInfo.setToken(cursor.getString(cursor.getColumnIndex(COL_TOKEN)));
            userInfo.setBoxToken(cursor.getString(cursor.getColumnIndex(COL_BOX_TOKEN)));
            userInfo.setAccessToken(cursor.getString(cursor.getColumnIndex(COL_ACCESS_TOKEN)));
            userInfo.setRefreshToken(cursor.getString(cursor.getColumnIndex(COL_REFRESH_TOKEN)));
            userInfo.setLastLoginTime(cursor.getString(cursor.getColumnIndex(COL_LAST_LOGIN_TIME)));
            userInfo.setLoginType(Integer.parseInt(cursor.getString(cursor.getColumnIndex(COL_LOGIN_TYPE))));
            userInfos.add(userInfo);
        }
        cursor.close();
        if (userInfos.size() > 1) {
            Collections.sort(userInfos, new Comparator<UserInfo>() {
                @Override
                public int compare(UserInfo lhs, UserInfo rhs) {
                    String lhsTime = lhs.getLastLoginTime();
                    String rhsTime = rhs.getLastLoginTime();
                    if (lhs.getLastLoginTime() == null ||
                            (lhs.getLastLoginTime() != null && TextUtils.isEmpty(lhs.getLastLoginTime().replaceAll(" ", "")))) {
                        lhsTime = "1000000";
                    }
                    if (rhs.getLastLoginTime() == null ||
                            (rhs.getLastLoginTime() != null && TextUtils.isEmpty(rhs.getLastLoginTime().replaceAll(" ", "")))) {
                        rhsTime = "1000000";
                    }
                    return rhsTime.compareTo(lhsTime);
                }
            });
        }

        if (userInfos.size() > 0) {
            try {
                return (UserInfo) userInfos.get(0).clone();
            } catch (CloneNotSupportedException e) {
                return new UserInfo(userInfos.get(0), true);
            }
        } else return new UserInfo();
    }

    /**
     * 根据account进行更新用户信息
     */
    public void updateUserByAccount(UserInfo user) {
        // Writes only the fields that are non-empty in user, so a blank field never erases a
        // stored value. The change applies to every row of the account, across login types.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (user == null || TextUtils.isEmpty(user.getAccount())) {
            return;
        }
        // account itself is never put into values, so this method cannot rename an account.
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(user.getPassword())) {
            values.put(COL_PASSWORD, PasswordCipher.encrypt(user.getPassword()));
        }
        if (!TextUtils.isEmpty(user.getCountryCode())) {
            values.put(COL_COUNTRY_CODE, user.getCountryCode());
        }
        if (!TextUtils.isEmpty(user.getUserName())) {
            values.put(COL_USER_NAME, user.getUserName());
        }
        if (!TextUtils.isEmpty(user.getAvatarPicture())) {
            values.put(COL_IMG, user.getAvatarPicture());
        }
        if (!TextUtils.isEmpty(user.getBindEmail())) {
            values.put(COL_EMAIL, user.getBindEmail());
        }
        if (!TextUtils.isEmpty(user.getNikeName())) {
            values.put(COL_NIKENAME, user.getNikeName());
        }
        if (!TextUtils.isEmpty(user.getUserId())) {
            values.put(COL_USER_ID, user.getUserId());
        }
        if (!TextUtils.isEmpty(user.getToken())) {
            values.put(COL_TOKEN, user.getToken());
        }
        if (!TextUtils.isEmpty(user.getBoxToken())) {
            values.put(COL_BOX_TOKEN, user.getBoxToken());
        }
        if (!TextUtils.isEmpty(user.getAccessToken())) {
            values.put(COL_ACCESS_TOKEN, user.getAccessToken());
        }
        if (!TextUtils.isEmpty(user.getRefreshToken())) {
            values.put(COL_REFRESH_TOKEN, user.getRefreshToken());
        }
        if (!TextUtils.isEmpty(user.getLastLoginTime())) {
            values.put(COL_LAST_LOGIN_TIME, user.getLastLoginTime());
        }
        // A login type of 0 is treated as unset and leaves login_type alone. Any other value is
        // written to all rows of the account, so two rows of one account can end up with the same
        // type.
        if (user.getLoginType() != 0) {
            values.put(COL_LOGIN_TYPE, "" + user.getLoginType());
        }
        // If no field was set, values is empty and Android's SQLiteDatabase.update throws
        // IllegalArgumentException, so callers must supply at least one non-empty field.
        db.update(TABLE_NAME, values, "account=?", new String[]{user.getAccount()});
        values.clear();
    }

    /**
     * 根据account 进行数据删除
     */
    public void deleteByAccount(String account) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Deletes all rows for the account, whatever their login type. getRecentUsers calls this
        // to trim its list.
        db.delete(TABLE_NAME, "account=?", new String[]{account});
    }

    /**
     * Keeps only the row matching both account and type and deletes every other row. For example,
     * with rows (a,1), (a,2) and (b,1), calling with a and 1 leaves only (a,1).
     */
    public void deleteOtherAccounts(String account, int type) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        // moveToLast returns true only when the table has at least one row, so the delete runs
        // only on a non-empty table.
        if (cursor.moveToLast()) {
            db.delete(TABLE_NAME, "account!=? OR login_type!=?", new String[]{account, String.valueOf(type)});
        }
        cursor.close();
    }

    /**
     * 根据account和type进行用户信息更新
     *
     * @param user
     */
    public void updateUserByAccountAndType(UserInfo user) {
        // Applies the same non-empty-field rules as updateUserByAccount, but the update is
        // narrowed to the single account and login-type pair.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (user == null || TextUtils.isEmpty(user.getAccount())) {
            return;
        }
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(user.getPassword())) {
            values.put(COL_PASSWORD, PasswordCipher.encrypt(user.getPassword()));
        }
        if (!TextUtils.isEmpty(user.getCountryCode())) {
            values.put(COL_COUNTRY_CODE, user.getCountryCode());
        }
        if (!TextUtils.isEmpty(user.getUserName())) {
            values.put(COL_USER_NAME, user.getUserName());
        }
        if (!TextUtils.isEmpty(user.getAvatarPicture())) {
            values.put(COL_IMG, user.getAvatarPicture());
        }
        if (!TextUtils.isEmpty(user.getBindEmail())) {
            values.put(COL_EMAIL, user.getBindEmail());
        }
        if (!TextUtils.isEmpty(user.getNikeName())) {
            values.put(COL_NIKENAME, user.getNikeName());
        }
        if (!TextUtils.isEmpty(user.getUserId())) {
            values.put(COL_USER_ID, user.getUserId());
        }

        if (!TextUtils.isEmpty(user.getToken())) {
            values.put(COL_TOKEN, user.getToken());
        }
        if (!TextUtils.isEmpty(user.getBoxToken())) {
            values.put(COL_BOX_TOKEN, user.getBoxToken());
        }
        if (!TextUtils.isEmpty(user.getAccessToken())) {
            values.put(COL_ACCESS_TOKEN, user.getAccessToken());
        }
        if (!TextUtils.isEmpty(user.getRefreshToken())) {
            values.put(COL_REFRESH_TOKEN, user.getRefreshToken());
        }
        if (!TextUtils.isEmpty(user.getLastLoginTime())) {
            values.put(COL_LAST_LOGIN_TIME, user.getLastLoginTime());
        }
        // The row is selected by this same login type, so writing login_type here sets it to the
        // value it already has.
        if (user.getLoginType() != 0) {
            values.put(COL_LOGIN_TYPE, "" + user.getLoginType());
        }
        // Rows are chosen by account and the user's own login type, so a type of 0 selects rows
        // stored as "0". As in updateUserByAccount, empty values make Android's update throw
        // IllegalArgumentException.
        db.update(TABLE_NAME, values, "account=? AND login_type=?", new String[]{user.getAccount(), String.valueOf(user.getLoginType())});
        values.clear();
    }

    public void close() {
        // Both handles are fetched first so that each can be checked with isOpen. Fetching may
        // open the database if it is not already open.
        SQLiteDatabase rdb = this.dbHelper.getReadableDatabase();
        SQLiteDatabase wdb = this.dbHelper.getWritableDatabase();
        if (rdb.isOpen()) {
            rdb.close();
        }
        if (wdb.isOpen()) {
            wdb.close();
        }
        // The helper's own close follows the handle closes, so any database it still holds is
        // released as well.
        this.dbHelper.close();
        // Nulling the helper makes any later call on this DAO fail with NullPointerException
        // instead of reopening the database.
        this.dbHelper = null;
    }

}
