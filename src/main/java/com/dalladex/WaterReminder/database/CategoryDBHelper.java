/*
 * Wraps one SQLite file that holds two tables. Records has one row per logged drink, with its
 * time, quantity, date parts, a mug image and the day's hydration plan as text. CustomeMug has
 * rows of custom mug quantity, id and color. The nested SQLiteOpenHelper creates both tables on
 * first open and drops and rebuilds them on upgrade. Callers build the wrapper and call open()
 * before insertRecord or InsertImages, which write through the stored mDb; the query, update and
 * delete methods fetch their own handle from the helper. Lists come back as strings, and the
 * Cursor-returning methods hand the open cursor to the caller.
 */
package com.dalladex.WaterReminder.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class CategoryDBHelper {
    
    /**
     * Both tables live in this one file, which SQLiteOpenHelper opens by this name in the app's
     * database directory.
     */
    private static final String DATABASE_NAME = "recordshistory.db";
    // Table Name
    
    public static final String TABLE_NAME = "CustomeMug";
    private static final String RECORDS_TABLE = "Records"; // Table Name
    
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which drops both
     * tables and loses every stored record and mug.
     */
    private static final int DATABASE_VERSION = 1;
    
    /**
     * Records' primary key. deleteRowRecord, deleteOneRecord and updateQuantity write the literal
     * column name id in their SQL, so renaming this value means changing those statements too.
     */
    public static final String RECORD_ID = "id";
    private static final String KEY_Time = "time";
    private static final String KEY_Quantity = "quantity";
    private static final String KEY_Month = "month";
    private static final String KEY_Year = "year";
    private static final String KEY_Date = "date";
    private static final String KEY_Hydration_Plan = "hydrationplan";
    private static final String KEY_MugBitmap = "mugBitmap";
    
    // Custom mug table column names
    public static String SERIAL_NUMBER = "serialNumber";
    public static String MUG_ID = "mugId";
    public static String QUANTITY = "customequantity";
    public static String COLR = "color";

    private final Context mContext;
  
    private DatabaseHelper mDbHelper;
    /**
     * Set by open() and reassigned by every read method. insertRecord and InsertImages use it as
     * it stands, so they need open() or a read call first.
     */
    private SQLiteDatabase mDb;

    /**
     * Database creation sql statement
     */
    private static final String CREATE_RECORD_TABLE = "CREATE TABLE " + RECORDS_TABLE
            + " (" + RECORD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_Time + " TEXT,"
            + KEY_Quantity + " TEXT," + KEY_Month + " TEXT," + KEY_Year
            + " TEXT," + KEY_Date + " TEXT," + KEY_MugBitmap + " BLOB," + KEY_Hydration_Plan + " TEXT)";

    /**
     * SQLite assigns serialNumber on insert; mugId and color are stored as integers while the
     * quantity is stored as text.
     */
    public static final String CREATE_IMAGES_TABLE = "CREATE TABLE " + TABLE_NAME
            + " (" + SERIAL_NUMBER + " INTEGER PRIMARY KEY AUTOINCREMENT, " + MUG_ID
            + " INTEGER, " + QUANTITY + " TEXT, " + COLR + " INTEGER)";

    /**
     * Only builds the open helper; no database file is opened or created until open() or the first
     * query.
     */
    public CategoryDBHelper(Context context) {
        this.mContext = context;
        mDbHelper = new DatabaseHelper(mContext);
    }

    /**
     * Creates both tables on the first open and, on a version change, discards and rebuilds them;
     * Reset also calls onUpgrade directly.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);

        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs once, when the file doesn't exist yet, inside SQLiteOpenHelper's transaction,
            // so a failure here leaves neither table.
            db.execSQL(CREATE_RECORD_TABLE);
            db.execSQL(CREATE_IMAGES_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {
            // The version numbers are ignored: every upgrade drops all data in both tables and
            // recreates them empty.
            db.execSQL("DROP TABLE IF EXISTS " + RECORDS_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
    }

    public CategoryDBHelper open() throws SQLException {
        // Opens the file, creating it and running onCreate if needed, and keeps the writable
        // handle for the insert methods; returning this lets construction and opening be chained.
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        // insertRecord and InsertImages need open() again after this, since they use mDb without
        // reopening it; read methods reopen through the helper.
        mDbHelper.close();
    }

    /**
     * Stores every field as text except the image bytes. The argument order differs from the
     * column order, but values go in by column name. The row id that insert returns, or -1 on
     * failure, is dropped.
     */
    public void insertRecord(String time, String quantity,String date, String month, String year, String hydrationplan,byte[] image) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_Time, time);
        initialValues.put(KEY_Quantity, quantity);
        initialValues.put(KEY_Month, month);
        initialValues.put(KEY_Year, year);
        initialValues.put(KEY_Date, date);
        initialValues.put(KEY_Hydration_Plan,hydrationplan);
        initialValues.put(KEY_MugBitmap,image);
        mDb.insert(RECORDS_TABLE, null, initialValues);
    }

    public void InsertImages(String quantity, int mugId, int color) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(MUG_ID, mugId);
        initialValues.put(QUANTITY, quantity);
        initialValues.put(COLR, color);
        mDb.insert(TABLE_NAME, null, initialValues);

    }

    /**
     * Returns the time of the first matching row, or "" when none matches.
     */
    public String isExist(String time) {
        String value = "";
        mDb = mDbHelper.getReadableDatabase();
        try {
            Cursor c = mDb.query(RECORDS_TABLE, null, KEY_Time + "=?", new String[]{String.valueOf(time)}, null, null, null);
            if (c == null) {
                return "";
            }
            if (c.moveToFirst())
                value = c.getString(c.getColumnIndex(KEY_Time));
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    public ArrayList<String> getQuantityOnDate(String date) {
        mDb = mDbHelper.getReadableDatabase();
        ArrayList<String> qt = new ArrayList<String>();
        Cursor cursor = mDb.rawQuery("select " + KEY_Quantity + " from " + RECORDS_TABLE + " where " + KEY_Date + "=?", new String[]{String.valueOf(date)});
        // From the cursor's starting position, moveToNext lands on the first row, so rows are read
        // in query order and a date with no records gives an empty list.
        if (cursor.moveToNext()) {
            do {
                qt.add(cursor.getString(0));
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return qt;
    }

    public ArrayList<String> getQuantityOnDate_Year(String Month, String Year) {
        mDb = mDbHelper.getReadableDatabase();
        ArrayList<String> qt = new ArrayList<String>();
        // Month and year are compared as exact text, so they must be written the same way
        // insertRecord stored them.
        Cursor cursor = mDb.rawQuery("select " + KEY_Quantity + " from " + RECORDS_TABLE + " where " + KEY_Month + "=?" + " and " + KEY_Year + "=?", new String[]{String.valueOf(Month), String.valueOf(Year)});
        if (cursor.moveToNext()) {
            do {
                qt.add(cursor.getString(0));
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return qt;
    }
    public void updateHydrationPlan(String date, String hydrationPlan) {

        System.out.println("entered into update hydration plan"+ hydrationPlan + "dat " + date);
        mDb = mDbHelper.getReadableDatabase();
        // The row count for the date decides whether to update; with no record logged that day,
        // the plan is not saved.
        Cursor cursor = mDb.rawQuery("select "+ KEY_Hydration_Plan +" from "+ RECORDS_TABLE + " where " + KEY_Date + "=?", new String[]{String.valueOf(date)});
        System.out.println("cursor---->"+ cursor);
        mDb = mDbHelper.getWritableDatabase();
       if(cursor.getCount() != 0)
       {
           System.out.println("update "+ RECORDS_TABLE + " set " + KEY_Hydration_Plan +"='"+
                   hydrationPlan+"' where "+KEY_Date+"='" + date+"'");
           // Sets the plan on every row of the date, so all of that day's records carry the same
           // plan afterwards.
           mDb.execSQL("update "+ RECORDS_TABLE + " set " + KEY_Hydration_Plan +"=? where "+
                   KEY_Date+"=?", new Object[]{String.valueOf(hydrationPlan), String.valueOf(date)});
       }
        cursor.close();
    }

    public int getHydrationPlan(String date) {
        try{
        mDb = mDbHelper.getReadableDatabase();}
        catch(Exception e){
            e.printStackTrace();
        }
        int hydrationPlan = 0;
        ArrayList<String> hydrationplan = new ArrayList<String>();
        Cursor cursor = mDb.rawQuery("select "+ KEY_Hydration_Plan +" from "+ RECORDS_TABLE + " where " + KEY_Date + "=?", new String[]{String.valueOf(date)});
        // With no row for the date the result stays 0. Otherwise the last row's text is parsed as
        // a float and rounded, so "2500.6" gives 2501; text that isn't a number throws
        // NumberFormatException.
        if (cursor != null && cursor.getCount() != 0) {

            while(cursor.moveToNext()){
                hydrationplan.add(cursor.getString(0));
            }
            // the most recent record's plan is used
            hydrationPlan = Math.round( Float.parseFloat(hydrationplan.get(hydrationplan.size() -1)));
        }
        cursor.close();
        return hydrationPlan;
    }

    public String getLastDate() {
        System.out.println("###### entered into db");
        String  date = null;
        mDb = mDbHelper.getReadableDatabase();
        // With no ORDER BY, the date comes from whichever row SQLite yields last; the result is
        // null when the table is empty.
        Cursor cursor = mDb.rawQuery("select " + KEY_Date + " from " + RECORDS_TABLE, null);
        System.out.println("###### last record is before " + cursor.getCount());
        if (cursor.getCount() != 0) {
            System.out.println("######### last record is after " + cursor.getCount());

            cursor.moveToLast();
            date = cursor.getString(0);
        }
        cursor.close();
        return date;
    }

    public ArrayList<String> getTime_All(String Date) {
        mDb = mDbHelper.getReadableDatabase();
        ArrayList<String> qt = new ArrayList<String>();
        Cursor cursor = mDb.rawQuery("select " + KEY_Time + " from " + RECORDS_TABLE + " where " + KEY_Date + "=?", new String[]{String.valueOf(Date)});
        // Walks from the last row back to the first, so rows timed 08:00 then 09:00 give [09:00,
        // 08:00]. getQuantity_All and getAllIds read forward, so index i in their lists does not
        // line up with index i here.
        if (cursor.moveToLast()) {
            do {
                qt.add(cursor.getString(0));
                System.out.println("in db record is : " + cursor.getString(0));
            }
            while (cursor.moveToPrevious());
        }
        cursor.close();
        return qt;
    }

    public ArrayList<String> getQuantity_All(String Date) {
        mDb = mDbHelper.getReadableDatabase();
        ArrayList<String> qt = new ArrayList<String>();
        Cursor cursor = mDb.rawQuery("select " + KEY_Quantity + " from " + RECORDS_TABLE + " where " + KEY_Date + "=?", new String[]{String.valueOf(Date)});
        if (cursor.moveToFirst()) {
            do {
                qt.add(cursor.getString(0));
                System.out.println("in db record is : " + cursor.getString(0));
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return qt;
    }
    
    public ArrayList<String> getAllIds(String date) {
        mDb = mDbHelper.getReadableDatabase();
        ArrayList<String> id = new ArrayList<String>();
        Cursor cursor = mDb.rawQuery("select " + RECORD_ID
                        + " from " + RECORDS_TABLE
                        + " where " + KEY_Date
                        + "=?"
                , new String[]{String.valueOf(date)});
        if (cursor.moveToFirst()) {
            do {
                id.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return id;
    }
    
    public ArrayList<String> getAllQuantities() {
        mDb = mDbHelper.getReadableDatabase();
        ArrayList<String> quantities = new ArrayList<String>();
        // select * keeps the create order of Records (0 id, 1 time, 2 quantity, 3 month, 4 year, 5
        // date, 6 mugBitmap, 7 hydrationplan), so index 2 is the quantity.
        Cursor cursor = mDb.rawQuery("select * from " + RECORDS_TABLE, null);
        if (cursor.moveToFirst()) {
            do {
                quantities.add(cursor.getString(2));
                System.out.println("in db question is : " + cursor.getString(2));
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return quantities;
    }

    /**
     * Column 0 is the id, so this returns the row ids for the day as strings, last to first like
     * getTime_All, the order of the home screen's log list.
     */
    public ArrayList<String> getRowId_(String day) {
        mDb = mDbHelper.getReadableDatabase();
        ArrayList<String> ids = new ArrayList<String>();
        Cursor cursor = mDb.rawQuery("select * from " + RECORDS_TABLE + " where " + KEY_Date + "=?", new String[]{String.valueOf(day)});
        if (cursor.moveToLast()) {
            do {
                ids.add(cursor.getString(0));
                System.out.println("in db question is : " + cursor.getString(2));
            }
            while (cursor.moveToPrevious());
        }
        cursor.close();
        return ids;
    }

    public Cursor RetrieveImagesFromDB(String Date){
        mDb = mDbHelper.getReadableDatabase();
        // Returns the open cursor of image blobs for the date; the caller reads column 0 and must
        // close it.
        Cursor cursor = mDb.rawQuery("select " + KEY_MugBitmap + " from " + RECORDS_TABLE + " where " + KEY_Date + "=?", new String[]{String.valueOf(Date)});

        return cursor;
    }

    public Cursor RetrieveQuantityFromDB(){
        mDb = mDbHelper.getReadableDatabase();
        // Every custom mug row with all its columns; the caller owns and closes the cursor.
        Cursor cursor = mDb.rawQuery("select * from " + TABLE_NAME,null);

        return cursor;
    }

    public Cursor getAllData() {
        mDb = mDbHelper.getReadableDatabase();
        // All Records columns for every row; the caller owns and closes the cursor.
        Cursor cursor = mDb.rawQuery("select * from " + RECORDS_TABLE, null);
        return cursor;
    }

    /**
     * Deletes the row with this id, one of the ids getRowId_ returns.
     */
    public void deleteRowRecord(int id)
    {
        // Uses its own writable handle rather than mDb, so it works without open(). An
        // SQLException is caught and ignored, so the caller gets no sign of failure, and an id
        // with no row deletes nothing.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            db.execSQL("delete from "+ RECORDS_TABLE +" where id =?", new Object[]{id});
            System.out.println("@@@@@@@@@@ deleting all records");
        } catch (SQLException e) {
        }
        
    }
    public void deleteOneRecord(String id)
    {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            // The id is bound as text; the integer affinity of the id column turns "5" into 5 for
            // the comparison, so the row still matches.
            db.execSQL("delete from "+ RECORDS_TABLE +" where id =?",
                    new Object[]{String.valueOf(id)});


            System.out.println("@@@@@@@@@@ deleting all records");
        } catch (SQLException e) {
        }
    }
    /**
     * Sets the quantity of the row with this id, one of the ids getRowId_ returns.
     */
    public void updateQuantity(String id, String quantity)
    {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            // Updates the one row with this id, storing the quantity as text as insertRecord does.
            db.execSQL("update "+RECORDS_TABLE + " set " + KEY_Quantity + " = ?"
                            + " where id =?",
                    new Object[]{String.valueOf(quantity), String.valueOf(id)});
            System.out.println("@@@@@@@@@@ deleting all records");
        } catch (SQLException e) {
        }
    }
    
    public void deleteAllRecords() {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            // Clears Records only; rows in CustomeMug stay.
            db.execSQL("delete from "+ RECORDS_TABLE);
            System.out.println("@@@@@@@@@@ deleting all records");
        } catch (SQLException e) {
        }
    }

  
    public void Reset(int old_version, int new_version) {
        System.out.println("@@@@@@@@@@ old_version " + old_version + " new_version " + new_version);
        // Drops and recreates both tables whatever the version arguments, which are only printed.
        // It runs on mDb, so open() or a read method must have set it first.
        mDbHelper.onUpgrade(mDb, old_version, new_version);
    }

    /**
     * Deletes every row of the date and returns how many went.
     */
    public Integer deleteRecordData(String date) {
        Integer i = 0;
        System.out.println("@@@@@@@@@@ deleteRecordData date "+date);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // Returns the count that SQLiteDatabase.delete reports, which is 0 when the date had no
        // rows.
        i = db.delete(RECORDS_TABLE, KEY_Date + " = ?",
                new String[]{date});
        return i;
    }

}
