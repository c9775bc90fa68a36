/*
 * Keeps one SQLiteOpenHelper over the ts_db database, obtained through getInstance. Bulk loads
 * take JSON arrays and drop and recreate a table inside one transaction, so a malformed item rolls
 * back to the previous contents. Single-row methods add, delete or update employees and
 * departments, and lookups rebuild Employee and Department objects from cursors. The empl table
 * carries a comma-separated departments string, while empl_dept holds one row per
 * employee-department pair, written only by addEmployee. Most methods log SQLite errors under
 * TS_LOG and return false, null or a partial list instead of throwing.
 */
package com.renvilia.timestation.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Local SQLite cache of employees (empl, with their departments in empl_dept) and departments
 * (dept). Bulk loads replace a table's whole contents.
 */
public class TSSqlHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "ts_db";
    private static final int DATABASE_VERSION = 1;

    private static Context mCntx;

    /**
     * Holder is initialised on the first call only, so the helper keeps the context passed then;
     * later calls just overwrite mCntx, which the instance no longer reads.
     */
    public static synchronized TSSqlHelper getInstance(Context ctx) {
        mCntx = ctx;
        return TSSqlHelper.Holder.INSTANCE;
    }

    private static class Holder {
        static final TSSqlHelper INSTANCE = new TSSqlHelper(mCntx);
    }

    private TSSqlHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Dropping first makes this a reset that brings both tables back empty. department_id is
     * filled only by updateEmployee, never by the bulk load.
     */
    private void createEmplTable(SQLiteDatabase db){
        db.execSQL("DROP TABLE IF EXISTS empl");
        String create_empl = "CREATE TABLE empl ( e_id LONG PRIMARY KEY, employee_name TEXT, pin TEXT, card_code TEXT, punch_type_id INTEGER, punch_datetime TEXT, punch_datetime_utc TEXT, departments TEXT, department_id TEXT)";

        db.execSQL(create_empl);

        db.execSQL("DROP TABLE IF EXISTS empl_dept");
        db.execSQL("CREATE TABLE empl_dept ( empl_id LONG, dept_id LONG)");
    }

    private void createDepartmentTable(SQLiteDatabase db){
        db.execSQL("DROP TABLE IF EXISTS dept");
        String create_dept = "CREATE TABLE dept ( d_id LONG PRIMARY KEY, dept_name TEXT)";

        db.execSQL(create_dept);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onUpgrade and clearDb also route through here, so each of them erases every cached row.
        db.beginTransaction();
            createEmplTable(db);
            createDepartmentTable(db);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards all cached data instead of migrating it.
        this.onCreate(db);
    }

    public boolean initUploadDepartments(JSONArray objs) {
        boolean res = false;
        // A null or empty array returns false and leaves the old departments in place.
        if(objs!=null && objs.length()>0) {
            SQLiteDatabase db = null;
            try {
                db = this.getWritableDatabase();
                db.beginTransaction();

                // The table is recreated inside the transaction. If the third of five items lacks
                // "name", the JSONException skips setTransactionSuccessful, and endTransaction
                // rolls back the drop and the first two inserts, so the old rows survive.
                createDepartmentTable(db);
                String sql = "INSERT INTO dept(d_id, dept_name) VALUES (?, ?)";

                SQLiteStatement stmt = db.compileStatement(sql);
                for (int i = 0; i < objs.length(); i++) {
                    stmt.bindLong(1, objs.getJSONObject(i).getLong("id"));
                    stmt.bindString(2, objs.getJSONObject(i).getString("name"));

                    stmt.execute();
                    stmt.clearBindings();
                }
                stmt.close();
                db.setTransactionSuccessful();
                res=true;
            } catch (JSONException je) {
                Log.e("TS_LOG", "initUploadDepartments JSONError: " + je.getMessage() + "; " + je.getStackTrace());
            } finally {
                if (db != null)
                    db.endTransaction();
            }
        }
        return res;
    }

    public boolean iniUploadEmployees(JSONArray objs) {
        boolean res = false;
        if(objs!=null && objs.length()>0) {

            SQLiteDatabase db = null;
            try {
                db = this.getWritableDatabase();
                db.beginTransaction();

                // Recreating empl also empties empl_dept. This load writes no empl_dept rows, so
                // those links exist only for employees later added through addEmployee.
                createEmplTable(db);
                String sql = "INSERT INTO empl (e_id, employee_name, pin, card_code, punch_type_id, punch_datetime, punch_datetime_utc, departments) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";

                SQLiteStatement stmt = db.compileStatement(sql);
                for (int i = 0; i < objs.length(); i++) {
                    // getLong and getString throw JSONException for a missing required key, which
                    // aborts and rolls back the whole load.
                    stmt.bindLong(1, objs.getJSONObject(i).getLong("employeeId"));
                    stmt.bindString(2, objs.getJSONObject(i).getString("employeeName"));
                    stmt.bindString(3, objs.getJSONObject(i).getString("pin"));
                    stmt.bindString(4, objs.getJSONObject(i).getString("cardCode"));
                    // Bound as text; a missing key gives an empty string.
                    stmt.bindString(5, objs.getJSONObject(i).optString("punchTypeId"));
                    // Missing keys are stored as the literal text "null", not SQL NULL, so readers
                    // get the string "null".
                    stmt.bindString(6, objs.getJSONObject(i).optString("punchDateTime", "null"));
                    stmt.bindString(7, objs.getJSONObject(i).optString("punchDateTime_UTC", "null"));
                    stmt.bindString(8, objs.getJSONObject(i).optString("departments", "null"));

                    stmt.executeInsert();
                    stmt.clearBindings();
                }
                stmt.close();
                db.setTransactionSuccessful();
                res=true;
            } catch (JSONException je) {
                Log.e("TS_LOG", "iniUploadEmployees JSONError: " + je.getMessage() + "; " + je.getStackTrace());
            } finally {
                if (db != null) {
                    db.endTransaction();
                }

            }
        }
        return res;
    }


    public Employee findEmployeeByPinOrCode(String pin, String card_code) {
        Employee e = null;
        Cursor c;
        String sql = "Select * from empl Where ";
        String[] args = null;
        // A PIN of exactly four characters takes precedence; otherwise a card code of exactly 31
        // characters is used, so pin "12345" falls through to the card check. If neither fits, no
        // condition is appended, the query fails with an SQLiteException caught below, and null is
        // returned.
        if (pin != null && pin.length() == 4) {
            sql = sql + "pin=?";
            args = new String[] { pin };
        } else if (card_code != null && card_code.length() == 31) {
            sql = sql + "card_code=?";
            args = new String[] { card_code };

        }
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            c = db.rawQuery(sql, args);

            // Only the first matching row is used if several share the PIN or card code; no match
            // returns null.
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                e = new Employee();
                e.employeeId = c.getInt(c.getColumnIndex("e_id"));
                e.employeeName = c.getString(c.getColumnIndex("employee_name"));
                e.pin = c.getString(c.getColumnIndex("pin"));
                e.cardCode = c.getString(c.getColumnIndex("card_code"));
                e.punchTypeId = c.getInt(c.getColumnIndex("punch_type_id"));
                e.punchDateTime = c.getString(c.getColumnIndex("punch_datetime"));
                e.punchDateTime_UTC = c.getString(c.getColumnIndex("punch_datetime_utc"));
                e.departments = c.getString(c.getColumnIndex("departments"));
            }
            if (c != null)
                c.close();
        } catch (SQLiteException ex) {
            Log.e("TS_LOG", "findEmployeeByPinOrCode Error: " + ex.getMessage() + "; " + ex.getStackTrace());
        }
        return e;
    }

    /**
     * Writes without a transaction: first the empl row, then one empl_dept row per comma-separated
     * id. For example, departments "3,7" for employee 9 gives rows (9,3) and (9,7). A null
     * departments string throws after the empl row is already written.
     */
    public void addEmployee(Employee e) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("e_id", e.employeeId);
        values.put("employee_name", e.employeeName);
        values.put("pin", e.pin);
        values.put("card_code", e.cardCode);
        values.put("punch_type_id", e.punchTypeId);
        values.put("punch_datetime", e.punchDateTime);
        values.put("punch_datetime_utc", e.punchDateTime_UTC);
        values.put("departments", e.departments);
        db.insert("empl", null, values);

        // An empty string splits into one empty element, so it still yields one empl_dept row with
        // an empty dept_id.
        String[] dl = e.departments.split(",");
        for (int i = 0; i < dl.length; i++)
        {
            ContentValues ved = new ContentValues();
            ved.put("empl_id", e.employeeId);
            ved.put("dept_id", dl[i]);
            db.insert("empl_dept", null, ved);
        }

    }

    public void deleteEmployee(Employee e) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Link rows go first, then the employee row, both matched by employeeId alone.
        db.execSQL("DELETE FROM empl_dept WHERE empl_id = " + String.valueOf(e.employeeId));
        db.execSQL("DELETE FROM empl WHERE e_id = " + String.valueOf(e.employeeId));
    }

    /**
     * Builds the SET clause from the arguments, and a null date-time leaves that column unchanged.
     * Example: (9, 2, null, "X", 5) runs "Update empl set punch_type_id=2, punch_datetime_utc=?,
     * department_id=5 Where e_id=9" with args ["X"]. Args are added in placeholder order, local
     * time before UTC. Returns true once the statement runs, even if no row has that id.
     */
    public boolean updateEmployee(int employee_id, int punch_type_id, String punch_datetime, String punch_datetime_utc, int department_id) {
        boolean res = false;
        String dt = "";
        String dt_uts = "";
        List<Object> args = new ArrayList<>();
        if(punch_datetime!=null){
            dt = "punch_datetime=?, ";
            args.add(punch_datetime);
        }
        if(punch_datetime_utc!=null){
            dt_uts = "punch_datetime_utc=?, ";
            args.add(punch_datetime_utc);
        }

        String sql = "Update empl set punch_type_id=" + String.valueOf(punch_type_id) + ", " + dt + dt_uts + "department_id=" +department_id + " Where e_id=" + String.valueOf(employee_id);
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL(sql, args.toArray());
            res=true;
        } catch (SQLiteException ex) {
            Log.e("TS_LOG", "updateEmployee Error: " + ex.getMessage() + "; " + ex.getStackTrace());
        }
        return res;
    }


    public void addDepartment(Department d)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues vd = new ContentValues();
        vd.put("d_id", d.getId());
        vd.put("dept_name", d.getName());

        // insert reports a clash on d_id by returning -1, which is ignored here, so a duplicate id
        // leaves the existing row unchanged.
        db.insert("dept", null, vd);
    }

    public void deleteDepartment(Department d)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Only the dept row is removed; empl_dept links and employees' departments strings still
        // name this id.
        db.delete("dept", "d_id=?", new String[] { String.valueOf(d.getId())});
    }

    /**
     * Runs one query per id and returns matches in input order, skipping ids absent from dept:
     * ["3","99"] with only 3 stored gives a one-element list. On an SQLiteException the
     * departments found so far are returned.
     */
    public List<Department> getEmployeeDepartments(String[] departments) {

        ArrayList<Department> depts = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            for (String d : departments) {

                Cursor c = db.rawQuery("select d_id, dept_name from dept where d_id=?", new String[] { d });
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    Department dp = new Department(c.getInt(c.getColumnIndex("d_id")), c.getString(c.getColumnIndex("dept_name")));
                    depts.add(dp);
                }
                if (c != null)
                    c.close();
            }
        } catch (SQLiteException ex) {
            Log.e("TS_LOG", "getEmployeeDepartments Error: " + ex.getMessage() + "; " + ex.getStackTrace());
        }
        return depts;
    }

    /**
     * Drops and recreates all three tables through onCreate, so every cached row is lost; errors
     * are only logged.
     */
    public void clearDb() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            onCreate(db);
        } catch (Exception e) {
            Log.e("TS_LOG", "clear db error: " + e.getMessage() + "; " + e.getStackTrace());
        }
    }
}
